/*
 * Base for persistent objects that carry a name. setName rejects null, so each constructor that
 * takes a name requires one. compareTo delegates to the case-insensitive INamed.BY_NAME_ASCENDING
 * comparator. The static helpers select entries from an array by exact name match.
 */
package com.dordenia.remote.util;

import com.dordenia.remote.database.PersistentObject;

import java.lang.reflect.Array;
import java.util.Date;

/**
 * All Persistent Objects that have a name.
 * 
 * Abstract class that implements the INamed interface. 
 */
 
public abstract class NamedType extends PersistentObject implements INamed {
    
    static final long serialVersionUID = 0;

    /**
     * Scans the array in order and returns the first element whose name equals selectedName
     * case-sensitively; it returns null when nothing matches or when either argument is null.
     */
    public static <T extends NamedType> T getSelectionByName(T[] mTypes, String selectedName) {
        if ((selectedName == null) || (mTypes == null)) {
            return null;
        }
        for (T t : mTypes) {
            // Calling equals on selectedName tolerates an element with a null name, but a null
            // element in the array throws NullPointerException.
            if (selectedName.equals(t.getName())) {
                return t;
            }
        }
        return null;
    }
    
    public static <T extends NamedType> T[] getSelectionByName(T[] mTypes, String[] selectedNames) {
        if ((selectedNames == null) || (mTypes == null)) {
            return null;
        }
        // The array is created with the runtime element type of mTypes, so the result has the
        // caller's concrete type. For example, names {"a", "x"} matched against items named only
        // "a" give {itemA, null}.
        T[] matches = (T[])Array.newInstance(mTypes.getClass().getComponentType(), selectedNames.length);
        for (int i = 0; i < matches.length; ++i) {
            matches[i] = getSelectionByName(mTypes, selectedNames[i]);
        }
        return matches;
    }
    
    protected NamedType(
            int id, ArchiveStatus archiveStatus, String name,
            Date creationDateTime, Date lastChangedDateTime) { 
        super(id, archiveStatus, creationDateTime, lastChangedDateTime);
        setName(name);
    }
    
    protected NamedType(int id,
            String name,
            Date creationDateTime, Date lastChangedDateTime) { 
        // The archive status defaults to ACTIVE.
        this(id, ArchiveStatus.ACTIVE, name, creationDateTime, lastChangedDateTime);
    }

    /**
     * Does not call setName, so the name stays null until it is set.
     */
    public NamedType() {
        super();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        if (name == null) {
            throw new RuntimeException("Attempt to create NamedType with null name");
        }
        this.mName = name;
    }
    
    public int compareTo(INamed other) {
        return INamed.BY_NAME_ASCENDING.compare(this, other);
    }
    
    public String toString() {
        // For example, a name "Dog" gives "Dog of class" followed by the class name.
        return getName() + " of class " + this.getClass().getName();
    }
    
    private String mName;
}
