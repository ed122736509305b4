/*
 * Identifies a stored form type by the id and name held by DBKey, adds an active flag, and names
 * FormTypeP as its persistent class.
 */
package com.dordenia.remote.form;

import com.dordenia.persist.clinic.FormTypeP;
import com.dordenia.remote.database.DBKey;

/**
 * Key for objects represented by <code>FormTypeP</code>.
 */
public class FormTypeDBKey extends DBKey {

    static final long serialVersionUID = 0L;
    
    private boolean mActive;

    /**
     * Creates a new key.
     */
    public FormTypeDBKey(int id, String name, boolean active) {
        super(id, name);
        mActive = active;
    }

    /**
     * Creates a new key.
     */
    public FormTypeDBKey(int id, String name) {
        // Keys built from an id and name count as active.
        this(id, name, true);
    }

    public FormTypeDBKey() {
        super();
    }

    public FormTypeDBKey(int id) {
        // Uses the decimal id as the name and leaves the key inactive, since mActive keeps its
        // false default.
        super(id, String.valueOf(id));
    }

    public Class getPersistentClass() {
        return FormTypeP.class;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }
}
