/*
 * Carries a summary of a stored form entry beside the id and name held by DBKey: effective day,
 * completed and copied flags, owner, form type, last modifier and last update time. It names
 * FormEntryP as its persistent class. The comparator orders these keys by effective day and then
 * by name.
 */
package com.dordenia.remote.form;

import com.dordenia.persist.clinic.FormEntryP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;

import java.util.Comparator;
import java.util.Date;

/**
 * Key for objects represented by <code>FormEntryP</code>.
 */
public class FormEntryDBKey extends DBKey {

    static final long serialVersionUID = 0L;
    
    /**
     * Sort by effective day and then name.
     */
    public static final Comparator<FormEntryDBKey> SORT_BY_EFFECTIVE_DATE_BY_NAME = new Comparator<FormEntryDBKey>() {
        // Null keys sort before any non-null key, and two nulls count as equal.
        public int compare( FormEntryDBKey aKey, FormEntryDBKey bKey ) {
            if ( aKey == null ) {
                if ( bKey == null ) {
                    return 0;
                }
                return -1;
            }
            if ( bKey == null ) {
                return 1;
            }

            DayDate aDay = aKey.getEffectiveDay();
            DayDate bDay = bKey.getEffectiveDay();
            // The day decides the order only when both days are present and differ. If either day
            // is null or the days are equal, the names decide; e.g. keys on the same day named "B"
            // and "A" give a positive result.
            if ( aDay != null && bDay != null && !( aDay.compareTo( bDay ) == 0) ) {
                return aDay.compareTo( bDay   );
            }

            String aName = aKey.getName();
            String bName = bKey.getName();

            // Both names must be non-null here. String.compareTo is case-sensitive, so "a" sorts
            // after "Z".
            return aName.compareTo( bName );
        }
    };
    
    /**
     * Effective Date
     */
    private DayDate mEffectiveDay;

    /**
     * Is form completed
     */
    private boolean mCompleted;

    /**
     * Is form copied
     */
    private boolean mCopied;

    /**
     * Owner of the form entry
     */
    private IFormEntryOwnerDBKey mOwnerKey;

    /**
     * User who last modified 
     */
    private UserDBKey mUserModifiedDBKey;
    
    /**
     * Last update date-time
     */
    private Date mLastUpdateDateTime;
    
    /**
     * Type of the form
     */
    private FormTypeDBKey mTypeKey;
    

    /**
     * Creates a new key.
     */
    public FormEntryDBKey(int id,  
                          String name, 
                          DayDate effectiveDay, 
                          boolean isComplete, 
                          IFormEntryOwnerDBKey ownerKey,
                          boolean isCopied,
                          UserDBKey userModifiedDBKey,
                          Date lastUpdateDateTime,
                          FormTypeDBKey typeKey) {
        // Every field is stored as given; none is checked for null.
        super(id, name);
        mEffectiveDay = effectiveDay;
        mCompleted = isComplete;
        mOwnerKey = ownerKey;
        mCopied = isCopied;
        mUserModifiedDBKey = userModifiedDBKey;
        mLastUpdateDateTime = lastUpdateDateTime;
        mTypeKey = typeKey;
    }

    /**
     * Creates a new key.
     */
    public FormEntryDBKey(int id) {
        // Uses the decimal id as the name, e.g. id 42 gets the name "42"; every other field of
        // this class stays null or false.
        super(id, String.valueOf(id));
    }

    /**
     * Leaves every field of this class null or false.
     */
    public FormEntryDBKey() {
        super();
    }

    public Class<FormEntryP> getPersistentClass() {
        return FormEntryP.class;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public boolean isCopied() {
        return mCopied;
    }

    public void setCompleted(boolean complete) {
        mCompleted = complete;
    }

    public DayDate getEffectiveDay() {
        return mEffectiveDay;
    }

    public void setEffectiveDay(DayDate effectiveDay) {
        mEffectiveDay = effectiveDay;
    }

    public IFormEntryOwnerDBKey getOwnerKey() {
        return mOwnerKey;
    }

    public void setOwnerKey(IFormEntryOwnerDBKey ownerKey) {
        mOwnerKey = ownerKey;
    }

    public UserDBKey getUserModifiedDBKey() {
        return mUserModifiedDBKey;
    }

    /**
     * Writes the same field as setUserModifiedDBKey.
     */
    public void setmUserModifiedDBKey(UserDBKey userModifiedDBKey) {
        mUserModifiedDBKey = userModifiedDBKey;
    }

    public Date getLastUpdateDateTime() {
        return mLastUpdateDateTime;
    }

    public void setLastUpdateDateTime(Date lastUpdateDateTime) {
        mLastUpdateDateTime = lastUpdateDateTime;
    }

    public FormTypeDBKey getTypeKey() {
        return mTypeKey;
    }

    public void setTypeKey(FormTypeDBKey typeKey) {
        mTypeKey = typeKey;
    }

    public void setCopied(boolean copied) {
        mCopied = copied;
    }

    public void setUserModifiedDBKey(UserDBKey userModifiedDBKey) {
        mUserModifiedDBKey = userModifiedDBKey;
    }

}
