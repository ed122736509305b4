/*
 * Renders a patient in a Swing list as one line of columns. customize accepts three kinds of
 * value: an extended key with phones, birth date, clinic and practitioner; a plain key with name
 * only; or a full patient record with name, phones and birth date. It passes whatever fields it
 * has to renderText, which fits each column with bringToSize. When the index is below zero, only
 * the name is returned.
 */
package com.dordenia.client.patient;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.PhoneNumberTextField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import javax.swing.JList;

public class PatientListCellRenderer extends LookAndFeelListCellRenderer {
    /**
     * Fills the 15-character phone column when no phone is marked default.
     */
    private static final String SPACE_15 = "               ";
    private static final PhoneNumber[] EMPTY_PHONES = new PhoneNumber[0];
  
    /** Creates a new instance of PatientListCellRenderer */
    public PatientListCellRenderer(int size) {
        super(size, true);
    }
    
    public PatientListCellRenderer() {
        this(75);
    }    

    @Override    
    public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Any other kind of value leaves the current text unchanged.
        if (value instanceof PatientExtendedDBKey) {
            PatientExtendedDBKey key = (PatientExtendedDBKey)value;
            PersonalName pName = key.getPersonalName();
            PhoneNumber[] phones = key.getPhoneNumbers();
            DayDate birthDay = key.getBirthDay();
            EntityName clinicName = key.getClinicLocationName();
            EntityName practitionerName = key.getInHouseProfessionalName();
            setText(renderText(pName, phones, birthDay, clinicName, practitionerName, index));
        } else if (value instanceof PatientDBKey) {
            PatientDBKey key = (PatientDBKey)value;
            PersonalName pName = key.getPersonalName();
            setText(renderText(pName, EMPTY_PHONES, null, null, null, index));            
        } else if (value instanceof Patient) {
            Patient patient = (Patient) value;
            PersonalName pName = patient.getPersonalName();
            PhoneNumber[] phones = patient.getPhoneNumbers();
            DayDate birthDay = patient.getBirthDay();
            setText(renderText(pName, phones, birthDay, null, null, index));
        }
    }
    
    private String renderText(PersonalName pName, PhoneNumber[] phones, DayDate birthDay, EntityName clinicName, EntityName practitionerName, int index) {
        StringBuffer buf = new StringBuffer(50);
        buf.append(pName.getLast());
        buf.append(", ");
        buf.append(pName.getFirst());
        buf.append(' ');
        buf.append(pName.getMiddle());
        if (index<0) {  //prevents heavy computation on viewing because the displayed entry is index = -1 it appears
            return buf.toString();
        }
        String name = bringToSize(buf.toString(), 30, true);

        PhoneNumber defaultPhone = null;
        // Searches from the end and stops at the first phone marked default, so if several are
        // marked, the one latest in the array is shown.
        next_phone:
        for (int i = phones.length-1; i >= 0; i--) {
            PhoneNumber next = phones[i];
            if (next.isDefault())  {
                defaultPhone = next;
                break next_phone;
            }
        }
        String phone = (defaultPhone==null) ? SPACE_15 : bringToSize(PhoneNumberTextField.formatNorthAmericanNumber(defaultPhone), 15, true);
        // A missing clinic name becomes an empty string, still brought to size 20.
        String clinic = bringToSize((clinicName==null) ? "" : clinicName.getSimple(), 20, true);
        
        buf = new StringBuffer(50);
        if (practitionerName != null) {
            buf.append(practitionerName.getLast());
            buf.append(", ");
            buf.append(practitionerName.getFirst());
        }
        if (index<0) {
            return buf.toString();
        }
        String practitioner = bringToSize(buf.toString(), 30, true);
        
        // The columns, in order, are name (30), phone (15), clinic (20), birth date or 10 blanks,
        // five spaces, then practitioner (30). Name, phone and clinic are joined by single spaces,
        // but clinic and date are not separated.
        buf = new StringBuffer(90);
        buf.append(name);
        buf.append(' ');
        buf.append(phone);
        buf.append(' ');
        buf.append(clinic);
        
        // A present birth date uses the date format from DateField as it is, with no sizing.
        String dob = (birthDay==null) ? bringToSize("", 10, true) : DateField.getDateFormat().format(birthDay.toDate());
        buf.append(dob);
        buf.append("     ");
        buf.append(practitioner);
        return buf.toString();
    }
}
