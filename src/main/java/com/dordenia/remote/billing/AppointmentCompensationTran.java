/*
 * A compensation transaction for an appointment. It adds an appointment type name to the fields
 * CompensationTran keeps and reports that name as its description. Its rendering type is
 * COMPENSATION_TRAN_TYPE.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

/**
 * Compensation for an appointment.
 *
 */
public class AppointmentCompensationTran extends CompensationTran {

    static final long serialVersionUID = 0;

    private String mAppointmentTypeName;

    public AppointmentCompensationTran(int dbId, Date creationDate, Date changeDate,
            UserDBKey posterKey, int infoAmount, int amount, DayDate effectiveDate,
            DayDateTime postedDate, EntityDBKey ownerKey, ClinicLocationDBKey entryLocationKey,
            ClinicLocationDBKey ownerLocationKey, byte financialStatus, Date glPostedDate, boolean isCancelled,
            DayDate serviceDate, EntityName patientName, String appointmentTypeName,
            boolean headOfficeBills) {
        // posterKey arrives fourth but goes last to CompensationTran, after patientName and
        // headOfficeBills; keep that mapping when changing parameters.
        super(dbId, creationDate, changeDate, infoAmount, amount, effectiveDate, postedDate,
                ownerKey, entryLocationKey, ownerLocationKey, financialStatus, glPostedDate, serviceDate, isCancelled, patientName,
                headOfficeBills, posterKey);
        mAppointmentTypeName = appointmentTypeName;
    }

    /**
     * Leaves the appointment type name null, so getDescription returns null until it is set.
     */
    public AppointmentCompensationTran() {
    }

    @Override
    public String getDescription() {
        // The description is the appointment type name itself, so setAppointmentTypeName changes
        // both values.
        return(mAppointmentTypeName);
    }

    @Override
    public byte getRenderingType() {
        return(COMPENSATION_TRAN_TYPE);
    }
    
    public String getAppointmentTypeName() {
        return mAppointmentTypeName;
    }

    public void setAppointmentTypeName (String appointmentTypeName) {
        mAppointmentTypeName = appointmentTypeName;
    }
    
}
