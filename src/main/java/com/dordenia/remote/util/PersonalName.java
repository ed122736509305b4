/*
 * Personal name made of a title type key and first, middle and last parts. Setters pass the parts
 * through ConvertPersistent.emptyToNull, and getters pass them through nullToEmpty. setLast throws
 * on an empty last name, so the four-argument constructor needs one. Sorting compares the last,
 * first and middle parts in that order, ignoring case.
 */
package com.dordenia.remote.util;

import java.io.Serializable;

public class PersonalName implements Serializable, Comparable {

    static final long serialVersionUID = 0;
  
    public PersonalName(PersonalNameTitleTypeDBKey title, 
            String first, String middle, String last) { 
        this.setTitleTypeKey(title);
        this.setFirst(first);
        this.setMiddle(middle);
        this.setLast(last);
    }

    public PersonalName() {
        super();
    }

    public String getFirst() {
        return ConvertPersistent.nullToEmpty(mFirst);
    }



    public String getMiddle() {
        return ConvertPersistent.nullToEmpty(mMiddle);
    }

    public String getLast() {
        return ConvertPersistent.nullToEmpty(mLast);
    }

    public void setFirst(String first) {
        this.mFirst = ConvertPersistent.emptyToNull(first);
    }

    public void setMiddle(String middle) {
        this.mMiddle = ConvertPersistent.emptyToNull(middle);
    }

    public void setLast(String last) {
        // The empty check runs before storing, so the constructor throws IllegalArgumentException
        // for an empty last name.
        if (ConvertPersistent.isEmpty(last)) {
            throw new IllegalArgumentException("invalid last name");
        }
        this.mLast = ConvertPersistent.emptyToNull(last);
    }

    public String toString() {
        // Reads the fields directly rather than through the getters; with the no-argument
        // constructor this gives "null:null:null".
        return mLast + ":" + mMiddle + ":" + mFirst;
    }
    
    /**
     * Copies the raw fields, which bypasses the setLast check; a null argument throws
     * NullPointerException.
     */
    public void update(PersonalName other) {
        mFirst = other.mFirst;
        mMiddle = other.mMiddle;
        mLast = other.mLast;
        this.setTitleTypeKey(other.getTitleTypeKey());
    }

    /**
     * @param key the title type key to set
     */
    public void setTitleTypeKey(PersonalNameTitleTypeDBKey key) {
        this.mTitleTypeKey = key;
    }
    
    public PersonalNameTitleTypeDBKey getTitleTypeKey() {
        return mTitleTypeKey;
    }
    
    public String getTitle() {
        // Gives the title key's name, or null when no key is set.
        return mTitleTypeKey != null ? mTitleTypeKey.getName() : null;
    }

    public int compareTo(Object o) {

        // The cast runs before the null check: a null argument returns 1, and a non-PersonalName
        // argument throws ClassCastException.
        PersonalName other = (PersonalName) o;
        if (other == null) {
            return 1;
        }

        int order = 0;

        // For example, "Smith, Ann" and "smith, Bob" have equal last names when case is ignored,
        // so the first name decides and Ann sorts first.
        order = getLast().compareToIgnoreCase(other.getLast());
        if (order != 0) {
            return order;
        }

        order = getFirst().compareToIgnoreCase(other.getFirst());
        if (order != 0) {
            return order;
        }

        order = getMiddle().compareToIgnoreCase(other.getMiddle());
        return order;
    }

    private PersonalNameTitleTypeDBKey mTitleTypeKey;
    private String mFirst;
    private String mMiddle;
    private String mLast;
}
