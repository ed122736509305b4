/*
 * A persistent, permission-checked record of an appointment booking. It holds the clinic location,
 * rendering provider, treatment plan, type, procedures, duration, memo, task keys, price, recall
 * day and per-time booking entries. Most members are plain accessors. isLocatedAt matches by
 * clinic location key, and isRelated grants no relationship. The start time is stored as a
 * DayDateTime but is read and written as a GregorianCalendar. getServiceDay and
 * getDefaultRenderingLocationKey are derived from the start time and clinic location.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.workflow.TaskDBKey;

import java.util.Collection;
import java.util.GregorianCalendar;

import javax.security.auth.Subject;

/**
 * An appointment presented as a type, treatment plan, rendering location, start time,
 * procedures performed, price, etc.
 */
public class AppointmentGroup extends PersistentObject implements
        IPermissibleItem {
    private static final long serialVersionUID = 1L;
    private ClinicLocationDBKey mClinicLocationKey;
    private DayDateTime    mStartTime;
    private ResourceDBKey mRenderingProviderKey;
    private TreatmentPlanDBKey mTreatmentPlanKey;
    private AppointmentType  mType;
    private Procedure[] mProcedures;
    private int mDuration;
    private String mMemo;
    /**
     * This field has no access modifier, so other classes in this package can read and write it
     * directly without going through setTaskKeys.
     */
    Collection<TaskDBKey>  mTaskKeys;
    private int mPrice;
    /**
     * Stored next to mPrice, but nothing in this class ties the flag to the price value.
     */
    private boolean mHasDefaultPrice;
    private DayDate mRecallDay;
    /**
     * Each entry holds a start time with its own booking, override and conflict state.
     */
    private AppointmentInfo[] mAppointmentInfo;

    public AppointmentGroup() {
    }

    public AppointmentGroup(ClinicLocationDBKey clinicLocationKey, DayDateTime startTime,
            ResourceDBKey resourceKey, TreatmentPlanDBKey treatmentPlanKey,
            Procedure[] procedures, AppointmentType type, int duration,
            String memo, Collection<TaskDBKey> taskKeys, int price, boolean hasDefaultPrice,
            DayDate recallDay, AppointmentInfo[] appointmentInfo) {
        // The arrays and the collection are stored by reference, not copied, so later changes made
        // by the caller show through the getters.
        mClinicLocationKey = clinicLocationKey;
        mStartTime = startTime;
        mRenderingProviderKey = resourceKey;
        mTreatmentPlanKey = treatmentPlanKey;
        mProcedures = procedures;
        mType = type;
        mDuration = duration;
        mMemo = memo;
        mTaskKeys = taskKeys;
        mPrice = price;
        mHasDefaultPrice = hasDefaultPrice;
        mRecallDay = recallDay;
        mAppointmentInfo = appointmentInfo;
    }

    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        // A null key never matches, even when this group has no clinic location either.
        if (locKey == null) {
            return false;
        }
        // Equality is tested with the caller's key, so the key class decides what counts as the
        // same location.
        return (locKey.equals(getClinicLocationKey()));
    }

    public DayDate getServiceDay() {
        // The service day is the calendar day taken from the stored start time.
        return DayDate.toDayDate(getStartTime());
    }

    /**
     * The clinic location doubles as the default rendering location; there is no separate field
     * for it.
     */
    public ClinicLocationDBKey getDefaultRenderingLocationKey() {
        return getClinicLocationKey();
    }

    @Override
    public boolean isRelated(Subject subject, String relationship) {

        // Returns false for every subject and relationship, so no relationship check passes on an
        // appointment group.
        return false;
    }

    public ResourceDBKey getRenderingProviderKey() {
        return mRenderingProviderKey;
    }

    public void setRenderingProviderKey(ResourceDBKey resourceKey) {
        mRenderingProviderKey = resourceKey;
    }

    public GregorianCalendar getStartTime() {
        // Converts on every read, so callers get a GregorianCalendar rather than the stored
        // DayDateTime.
        return (mStartTime == null) ? null : mStartTime.toCalendar();
    }

    public void setStartTime(GregorianCalendar startTime) {
        // A null calendar clears the start time; any other value is wrapped in a DayDateTime.
        mStartTime = (startTime == null) ? null : new DayDateTime(startTime);
    }

    public ClinicLocationDBKey getClinicLocationKey() {
        return mClinicLocationKey;
    }

    public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
        mClinicLocationKey = clinicLocationKey;
    }

    public TreatmentPlanDBKey getTreatmentPlanKey() {
        return mTreatmentPlanKey;
    }

    public void setTreatmentPlanKey(TreatmentPlanDBKey treatmentPlanKey) {
        mTreatmentPlanKey = treatmentPlanKey;
    }

    public AppointmentType getType() {
        return mType;
    }

    public void setType(AppointmentType type) {
        mType = type;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getMemo() {
        return mMemo;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    public Collection<TaskDBKey> getTaskKeys() {
        return mTaskKeys;
    }

    public void setTaskKeys(Collection<TaskDBKey> taskKeys) {
        mTaskKeys = taskKeys;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public boolean isHasDefaultPrice() {
        return mHasDefaultPrice;
    }

    public void setHasDefaultPrice(boolean hasDefaultPrice) {
        mHasDefaultPrice = hasDefaultPrice;
    }

    public DayDate getRecallDay() {
        return mRecallDay;
    }

    public void setRecallDay(DayDate recallDay) {
        mRecallDay = recallDay;
    }

    public AppointmentInfo[] getAppointmentInfo() {
        return mAppointmentInfo;
    }

    public void setAppointmentInfo(AppointmentInfo[] appointmentInfo) {
        mAppointmentInfo = appointmentInfo;
    }

    public Procedure[] getProcedures() {
        return mProcedures;
    }

    public void setProcedures(Procedure[] procedures) {
        mProcedures = procedures;
    }
}
