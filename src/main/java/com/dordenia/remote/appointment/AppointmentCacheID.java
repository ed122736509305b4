/*
 * Identifies one cached appointment query result by day, resource ID and clinic location ID,
 * keeping only the numeric IDs from the keys it is given. Both equals and hashCode read these
 * three fields. An instance can therefore serve as a hash key only while the setters leave it
 * unchanged.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;

import java.io.Serializable;

/**
 * Used as a cache result key supplied to a query object.
 */
public class AppointmentCacheID implements Serializable {

    private DayDate mDayDate;
    private int mResourceID;
    private int mClinicLocationID;

    /**
     * Both keys must be non-null. Only their IDs are kept, so keys that differ only in name build
     * equal cache IDs.
     */
    public AppointmentCacheID(DayDate day, ResourceDBKey resourceKey, ClinicLocationDBKey locationKey) {
        mDayDate = day;
        mResourceID = resourceKey.getID();
        mClinicLocationID = locationKey.getID();
    }

    public AppointmentCacheID() {
    }

    @Override
    public int hashCode() {
        // The hash is the String hash of a letter-tagged concatenation of date parts, resource ID
        // and location ID. mDayDate must be set, or this throws NullPointerException.
        StringBuffer buf = new StringBuffer(20);
        buf.append(new StringBuilder("Y").append(mDayDate.getYear()).toString());
        buf.append(new StringBuilder("M").append(mDayDate.getDay()).toString());
        buf.append(new StringBuilder("D").append(mDayDate.getDay()).toString());
        buf.append(new StringBuilder("R").append(mResourceID).toString());
        buf.append(new StringBuilder("L").append(mClinicLocationID).toString());
        return buf.toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppointmentCacheID) {
            AppointmentCacheID parm = (AppointmentCacheID) obj;
            // This instance's mDayDate must be non-null. The IDs compare by value, so a resource
            // key with ID 7 matches any other with ID 7.
            if (mDayDate.equals(parm.mDayDate) && mResourceID == parm.mResourceID && mClinicLocationID == parm.mClinicLocationID) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("DayDate: ").append(mDayDate).append(" Resource ").append(mResourceID).append(" Location ").append(mClinicLocationID).toString();
    }

    public int getResourceID() {
        return mResourceID;
    }

    public void setResourceID(int resourceID) {
        this.mResourceID = resourceID;
    }

    public DayDate getDayDate() {
        return mDayDate;
    }

    public void setDayDate(DayDate dayDate) {
        this.mDayDate = dayDate;
    }

    public int getClinicLocationID() {
        return mClinicLocationID;
    }

    public void setClinicLocationID(int clinicLocationID) {
        this.mClinicLocationID = clinicLocationID;
    }
}
