/*
 * Records a resource's total load on one day, holding the date as a DayDate while callers pass and
 * receive plain Date values. The constructor and setDate wrap the date, and getDate unwraps it
 * through toDate, with null passing through unchanged both ways.
 */
package com.dordenia.remote.workflow;

import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;

import java.util.Date;

/**
 * ResourceDayLoad represents how a Resource is loaded on a given day.
 */
public class ResourceDayLoad extends PersistentObject {

    static final long serialVersionUID = 0L;

    private DayDate mDayDate;
    private int mTotalLoad = 0;
    private LoadedResource mResource;

    public ResourceDayLoad(int id, LoadedResource resource, Date dateLoaded,
                           int totalLoad, Date creationDate, Date changedDate) {
        super(id, creationDate, changedDate);

        mResource = resource;
        // Goes through setDate so that a null date stays null instead of being wrapped.
        setDate(dateLoaded);
        mTotalLoad = totalLoad;
    }

    public ResourceDayLoad() {
    }


    /**
     * getLoad and getTotalLoad read the same field, and setLoad and setTotalLoad both write it.
     */
    public int getLoad() {
        return mTotalLoad;
    }

    public void setLoad(int load) {
        mTotalLoad = load;
    }

    public Date getDate() {
        return mDayDate == null ? null : mDayDate.toDate();
    }

    public LoadedResource getResource() {
        return mResource;
    }

    /**
     * Prints the date as epoch milliseconds, or "null" when no date is set.
     */
    public String toString() {
        return new StringBuilder("ResourceDayLoad: ")
            .append(getResource())
            .append(" ")
            .append(getDate() == null ? null : getDate().getTime())
            .append(" ")
            .append(getLoad())
            .toString();

    }

    public int getTotalLoad() {
        return mTotalLoad;
    }

    public void setDate(Date date) {
        mDayDate = date == null ? null : new DayDate(date);
    }

    public void setResource(LoadedResource resource) {
        mResource = resource;
    }

    public void setTotalLoad(int totalLoad) {
        mTotalLoad = totalLoad;
    }
}
