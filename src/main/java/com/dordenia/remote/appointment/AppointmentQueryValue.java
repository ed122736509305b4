/*
 * A serializable query result that pairs an appointment with its patient, the total procedure
 * price, a first-treatment-plan flag and the procedure code keys. BY_START_DATE_TIME_ASCENDING
 * orders results by appointment start time and places null results first.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.ProcedureCodeDBKey;

import java.io.Serializable;
import java.util.Comparator;

public class AppointmentQueryValue implements Serializable {
    static final long serialVersionUID = 0;

    private Appointment mAppointment;
    private Patient mPatient;
    private int mTotalProcedurePrice;
    private boolean mIsFirstTreatmentPlan;
    private ProcedureCodeDBKey[] mProcedureCodeKeys;

    /**
     * Null results sort before any non-null one, and two nulls count as equal.
     */
    public static final Comparator<AppointmentQueryValue> BY_START_DATE_TIME_ASCENDING =
                                         new Comparator<AppointmentQueryValue>() {
        @Override
        public int compare(AppointmentQueryValue o1, AppointmentQueryValue o2) {
            // For example, with o1 null and o2 non-null this returns -1, so the null entry comes
            // first.
            if (o1 == null) {
                return o2 == null ? 0 : -1;
            }

            if (o2 == null) {
                return 1;
            }

            // Both non-null values must hold an appointment; a null appointment on o1 or o2 throws
            // NullPointerException here.
            return o1.getAppointment().getStartTime().compareTo(o2.getAppointment().getStartTime());
        }
    };

    /**
     * This constructor leaves the flag false and the procedure code keys null.
     */
    public AppointmentQueryValue(Appointment appointment, Patient patient, int totalProcedurePrice) {
        mAppointment = appointment;
        mPatient = patient;
        mTotalProcedurePrice = totalProcedurePrice;
    }

    public AppointmentQueryValue(Appointment appointment, Patient patient, int totalProcedurePrice,
            boolean isFirstTreatmentPlan, ProcedureCodeDBKey[] procedureCodeKeys) {
        mAppointment = appointment;
        mPatient = patient;
        mTotalProcedurePrice = totalProcedurePrice;
        mIsFirstTreatmentPlan = isFirstTreatmentPlan;
        mProcedureCodeKeys = procedureCodeKeys;
    }

    public AppointmentQueryValue() {
    }

    public Appointment getAppointment() {
        return mAppointment;
    }

    public void setAppointment(Appointment appointment) {
        this.mAppointment = appointment;
    }

    public Patient getPatient() {
        return mPatient;
    }

    public void setPatient(Patient patient) {
        this.mPatient = patient;
    }

    public int getTotalProcedurePrice() {
        return mTotalProcedurePrice;
    }

    public void setTotalProcedurePrice(int price) {
        this.mTotalProcedurePrice = price;
    }

    public boolean IsFirstTreatmentPlan() {
        return mIsFirstTreatmentPlan;
    }

    public void setFirstTreatmentPlan(boolean isFirstTreatmentPlan) {
        this.mIsFirstTreatmentPlan = isFirstTreatmentPlan;
    }

    public ProcedureCodeDBKey[] getProcedureCodeDBKeys() {
        return mProcedureCodeKeys;
    }

    /**
     * Sets the whole array that getProcedureCodeDBKeys returns, even though the method name is
     * singular.
     */
    public void setProcedureCodeDBKey(ProcedureCodeDBKey[] procedureCodeKeys) {
        mProcedureCodeKeys = procedureCodeKeys;
    }
}
