package com.dordenia.remote.user;

import java.util.Date;

/**
 * The key to access user type objects, with principal count and dates
 */
public class UserTypeExtendedDBKey extends UserTypeDBKey {
    static final long serialVersionUID = 0L;

    /**
     * These values are held exactly as given. The Date references are stored as passed, not
     * copied, so later changes to the caller's Date objects show through here.
     */
    private int mPrincipalsCount;
    private Date mCreationDate;
    private Date mChangedDate;

    // constructor
    public UserTypeExtendedDBKey(int id, String description, int principalsCount, Date creationDate, Date changedDate) {
        super(id,description);
        mPrincipalsCount = principalsCount;
        mCreationDate = creationDate;
        mChangedDate = changedDate;
    }

    /**
     * Constructor
     */
    public UserTypeExtendedDBKey() {
    }

    /**
     * Number of assigned principals.
     *
     * @return int Size
     */
    public int getPrincipalsCount() {
        return mPrincipalsCount;
    }

    /**
     * Set the number of assigned principals.
     *
     * @param count int
     */
    public void setPrincipalsCount(int count) {
        mPrincipalsCount = count;
    }

    /**
     * @return creation date
     */
    public Date getCreationDate() {
        return mCreationDate;
    }

    /**
     * @param date creation date
     */
    public void setCreationDate(Date date) {
        // Null is accepted and stored as is.
        mCreationDate = date;
    }

    /**
     * @return changed date
     */
    public Date getChangedDate() {
        return mChangedDate;
    }

    /**
     * @param date changed date
     */
    public void setChangedDate(Date date) {
        mChangedDate = date;
    }
}
