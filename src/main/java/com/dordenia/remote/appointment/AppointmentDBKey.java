/*
 * Database key for one appointment that also carries a summary of it: start time, type name, price
 * in cents, a first-in-treatment-plan flag and a memo. With that data it can act as the owner key
 * for charges, form entries and procedures. The detail getters map onto these fields: the short
 * description is the DBKey name, the long description is the memo, the amount is the price, the
 * type is a fixed tag, and the completion date is the start time. The start time is held as a
 * DayDateTime and turned into a Date only when read.
 */
package com.dordenia.remote.appointment;

import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.remote.billing.IChargeOwnerDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.util.DayDateTime;

import java.util.Date;

/**
 * A unique identifier for an Appointment
 */
public class AppointmentDBKey extends DBKey implements IChargeOwnerDBKey,
        IFormEntryOwnerDBKey, IProcedureOwnerDBKey {
    private DayDateTime mStartDateTime;
    private String      mTypeName;
    private int         mPriceInCents;
    private boolean     mFirstInTreatmentPlan;
    private String      mMemo;

    public AppointmentDBKey(int id, Date startTime, String typeName, int priceInCents, boolean firstInTreatmentPlan,
            String memo) {
        super(id, typeName);
        // A null start time stays null. Any other value is wrapped in a DayDateTime, which
        // getStartTime converts back with toDate.
        mStartDateTime = startTime == null ? null : new DayDateTime(startTime);
        mTypeName = typeName;
        mPriceInCents = priceInCents;
        mFirstInTreatmentPlan = firstInTreatmentPlan;
        mMemo = memo;
    }

    /**
     * Only the id and name reach DBKey. Start time, type name and memo stay null, the price stays
     * 0 and the flag stays false.
     */
    public AppointmentDBKey(int id, String name) {
        super(id, name);
    }

    /**
     * DBKey's no-argument constructor runs implicitly, and every field here keeps its default
     * value.
     */
    public AppointmentDBKey() {

    }

    public AppointmentDBKey(int id) {
        // For id 42 this gives the name and type name "42", no start time, a price of 0, a false
        // flag and an empty memo.
        this(id, null, String.valueOf(id), 0, false, "");
    }

    /*
     *  Description of the detail.
     *
     */
    public String getDetailShortDescription() {
        // Returns the name given to DBKey, which the full constructor sets to the type name.
        // setTypeName changes only mTypeName, so it does not alter this value.
        return getName();
    }

    /*
     *  Description of the detail. May be null.
     *
     */
    public String getDetailLongDescription() {
        return mMemo;
    }

    /*
     *  Amount associated with the detail.
     *
     */
    public int getDetailAmount() {
        return mPriceInCents;
    }

    /*
     *  Type of the detail.
     *
     */
    public String getDetailType() {
        // The same tag is returned for every appointment key, whatever its fields hold.
        return "Appt";
    }

    /*
     *  *Estimated* date of completion
     *
     */
    public Date getDetailCompletionDate() {
        // The start time serves as the estimate, so this is null whenever no start time was set.
        return getStartTime();
    }

    public Date getStartTime() {
        return mStartDateTime == null ? null : mStartDateTime.toDate();
    }

    public DayDateTime getStartDateTime() {
        return mStartDateTime;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public boolean isFirstInTreatmentPlan() {
        return mFirstInTreatmentPlan;
    }

    @Override
    public Class getPersistentClass() {
        return AppointmentP.class;
    }

    public String getMemo() {
        return mMemo;
    }

    public int getPriceInCents() {
        return mPriceInCents;
    }

    public void setFirstInTreatmentPlan(boolean firstInTreatmentPlan) {
        mFirstInTreatmentPlan = firstInTreatmentPlan;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    public void setPriceInCents(int priceInCents) {
        mPriceInCents = priceInCents;
    }

    public void setStartDateTime(DayDateTime startTime) {
        // Stores the DayDateTime as given, so getStartTime reflects it on the next call.
        mStartDateTime = startTime;
    }

    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }
}
