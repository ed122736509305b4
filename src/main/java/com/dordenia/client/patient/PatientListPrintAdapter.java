/*
 * Wraps one patient query result and exposes one formatted getter per column for a printed patient
 * list, plus a timestamp for the printout. The last-appointment, last-task and phone getters
 * return null when the underlying value is missing, so those cells can stay empty.
 */
package com.dordenia.client.patient;

import com.dordenia.client.custom.PhoneField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.patient.PatientQueryValue;
import com.dordenia.remote.util.PhoneNumber;

import java.util.Date;

public class PatientListPrintAdapter {

    private PatientQueryValue mPatient;
    
    public PatientListPrintAdapter(PatientQueryValue patient) {
        mPatient = patient;
    }
    
    public String getPatientName() {
        return PersonalNameTableCellRenderer.renderName(mPatient.getPersonalName(), false, false);
    }
    
    public String getPatientClinicName() {
        return mPatient.getLocationKey().getName();
    }

    public String getPro() {
        return EntityNameTableCellRenderer.renderName(mPatient.getInHouseProKey().getEntityName(), true, true);
    }
    
    /**
     * Divides the stored balance by 100; for example, 12345 becomes 123.45.
     */
    public Double getBalance() {
        return new Double(mPatient.getAccountBalance() / 100d);
    }
    
    public String getLastAppt() {
        Date lastApptDate = mPatient.getLastAppointmentDate();
        if (lastApptDate == null)  return null;
        return DateField.getShortDateFormat().format(lastApptDate);
    }
    
    public String getLastTask() {
        Date lastTaskDate = mPatient.getLastTaskRequestDate();
        if (lastTaskDate == null) return null;
        return DateField.getShortDateFormat().format(lastTaskDate);
    }
    
    public String getPatientHomePhoneNumber() {
        PhoneNumber phone = mPatient.getPhoneNumber();
        if (phone == null) {
            return null;
        } else {
            return PhoneField.formatNumberAndExtension(mPatient.getPhoneNumber());
        }
    }
    
    /**
     * Builds "Printed " followed by the current date and time and four trailing spaces.
     */
    public String getPrintedDateTime() {
        StringBuffer buf = new StringBuffer(20);
        buf.append("Printed ");
        buf.append(DateField.getDateTimeFormat().format(new Date()));
        buf.append("    ");
        return buf.toString();
    }
}
