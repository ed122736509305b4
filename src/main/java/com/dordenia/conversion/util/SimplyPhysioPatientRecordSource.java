/*
 * Turns each patient row of a wide clinic export into the 37-element patient record layout,
 * pulling rows lazily from a wrapped IParsedRecordSource. hasNext and next share one
 * pending-record slot: calculateNext fills it only when it is empty, next returns and clears it,
 * and the end-of-file flag stops further reads. Name, address, phone, birth date, sex and health
 * number columns are copied across by fixed position. Employer, contact, relationship, occupation,
 * hospital number and family doctor are folded into one multi-line notes value by
 * appendLineIfNotBlankToNotes. A leading row whose first column is "ClientID" is dropped as the
 * header.
 */
package com.dordenia.conversion.util;

import java.util.ArrayList;

public class SimplyPhysioPatientRecordSource
    implements IParsedRecordSource
{
    /** the underlying raw/parsed source */
    private IParsedRecordSource mSource = null;
    /** next element that is to be returned */
    private ParsedRecord mNextRecord = null;
    /** internal end-of-file indicator */
    private boolean mEndOfFile = false;


    public SimplyPhysioPatientRecordSource(IParsedRecordSource parent)
    {
        mSource = parent;
    }


    public boolean hasNext()
    {
        // After the wrapped source has reported its end, no further reads are attempted.
        if (mEndOfFile) {
            return false;
        }
        if (mNextRecord == null) {
            calculateNext();
        }
        return (mNextRecord != null);
    }


    public ParsedRecord next()
    {
        if (mNextRecord == null) {
            // next may be called without hasNext; it returns null once input is exhausted.
            calculateNext();
        }
        ParsedRecord record = mNextRecord;
        mNextRecord = null;
        return record;
    }

    
    /**
     * Calculate the next patient record element, storing it in the member
     * variable mNextRecord. This gets called whenever no next record is
     * pending.
     */
    private void calculateNext()
    {
        if (mEndOfFile) {
            return;
        }
        if (!mSource.hasNext()) {
            mEndOfFile = true;
            return;
        }

        ParsedRecord record = mSource.next();
        
        /*
         * ClientID, Family Name, First Name, Middle Name, , Address, City, Province, Postal/Zip Code, Employer, Home Phone, Work Phone, DOB, Sex, , , , Referral By Name, Referral By Address, Referral By Phone, , Occupation, Communication Consent, , Carrier ID, Hospital Num, Email Address, Family Dr, Cell Phone, Age, , Lead Therapist, , , , AHS Number, 
         */

        /*
         * paid_renewal_record_format,1000
         * patient_id,last_name,first_name,middle_name,profession,address_1,address_2,city,province,country,postal_code,work_phone,home_phone,fax,cell_phone,DOB,sex,email,phn_num,insurance_id,employer_name,employer_addr_1,employer_addr_2,employer_city,employer_province,employer_country,employer_postal_code,employee_id,insurance_id,insurance_member_id,insurance_name,insurance_address1,insurance_address2,insurance_city,insurance_number,insurance_postal_code,insurance_number3,insurance_number4,notes,referred_by,guardian_last_name,guardian_first_name,ICBC_claimno,AdminFee ,pat_contact_id,is_pro_contact,is_guardian_contact,leave_paper_files,ICBC_injuryDate
         */

        String oldID = record.elementAt(0).trim();
        // Only the first column decides whether a row is the header; if the header is the last
        // row, the source ends here with no record pending.
        if (oldID.equals("ClientID")) {
            // skip first record (header)
            if (!mSource.hasNext()) {
                mEndOfFile = true;
                return;
            }
            record = mSource.next();
            oldID = record.elementAt(0).trim();
        }
        // Notes collect labelled lines in the order the columns are read. For example, employer
        // "Acme" and occupation "Nurse" give "Employer: Acme", a line break, then "Occupation:
        // Nurse".
        StringBuilder notes = new StringBuilder(128);
        String lastName = record.elementAt(1).trim();
        String firstName = record.elementAt(2).trim();
        String middleName = record.elementAt(3).trim();
        // Column 4 is not read at all. Columns are taken by fixed position, so a change in the
        // export's column order shifts every field after it.
        String addressLine1 = record.elementAt(5).trim();
        String addressLine2 = record.elementAt(6).trim();
        String city = record.elementAt(7).trim();
        String province = record.elementAt(8).trim();
        String postalCode = record.elementAt(9).trim();
        String employer = record.elementAt(10).trim();
        appendLineIfNotBlankToNotes(notes, "Employer: ", employer);
        String homePhone = record.elementAt(11).trim();
        String workPhone = record.elementAt(12).trim();
        // The birth date is neither trimmed nor reformatted; it goes out exactly as exported.
        String dobStr = record.elementAt(13);
        String sex = record.elementAt(14).trim();
        String phn = record.elementAt(16).trim();
        String contactName = record.elementAt(17).trim();
        appendLineIfNotBlankToNotes(notes, "Contact: ", contactName);
        String contactRelationship = record.elementAt(18).trim();
        appendLineIfNotBlankToNotes(notes, "Contact Relationship: ", contactRelationship);
        String occupation = record.elementAt(19).trim();
        appendLineIfNotBlankToNotes(notes, "Occupation: ", occupation);
        String hospitalNumber = record.elementAt(22).trim();
        appendLineIfNotBlankToNotes(notes, "Hospital Number: ", hospitalNumber);
        String email = record.elementAt(23).trim();
        String familyDoctor = record.elementAt(24).trim();
        appendLineIfNotBlankToNotes(notes, "Family Doctor: ", familyDoctor);
        String cellPhone = record.elementAt(25).trim();
        // Only the first space-separated word of this column is kept, so "Smith Jane" becomes
        // "Smith"; an empty column stays empty.
        String inhouseProLastName = record.elementAt(27).trim();
        inhouseProLastName = (inhouseProLastName.length() == 0 ? "" :
            inhouseProLastName.split(" ")[0]);
        
        // Each add index equals the list's current size, so the 37 values are appended in target
        // column order; the capacity of 20 is only an initial size.
        ArrayList<String> patientElements = new ArrayList<String>(20);
        patientElements.add(0,oldID); // patient_id
        patientElements.add(1,lastName); // last_name
        patientElements.add(2,firstName); // first_name
        patientElements.add(3,middleName); // middle_name
        patientElements.add(4,""); // profession 
        patientElements.add(5,addressLine1); // address_1
        patientElements.add(6,addressLine2); // address_2
        patientElements.add(7,city); // city
        patientElements.add(8,province); // province
        patientElements.add(9,""); // country
        patientElements.add(10,postalCode); // postal_code
        patientElements.add(11,workPhone); // work_phone
        patientElements.add(12,homePhone); // home_phone
        patientElements.add(13,cellPhone); // cell_phone
        patientElements.add(14,""); // fax 
        patientElements.add(15,dobStr); // dob
        patientElements.add(16,sex); // sex
        patientElements.add(17,email); // email
        patientElements.add(18,phn); // phn_num
        patientElements.add(19,""); // insurance_id
        patientElements.add(20,""); // employer_name
        patientElements.add(21,""); // employer_addr_1 
        patientElements.add(22,""); // employer_addr_2
        patientElements.add(23,""); // employer_city 
        patientElements.add(24,""); // employer_province
        patientElements.add(25,""); // employer_country
        // Position 26 carries the gathered notes, and position 27 carries the first word taken
        // from column 27.
        patientElements.add(26,notes.toString()); // notes
        patientElements.add(27,inhouseProLastName); // "inhouse"/primary professional
        patientElements.add(28,""); // guardian_last_name 
        patientElements.add(29,""); // guardian_first_name
        patientElements.add(30,""); // ICBC_claimno
        patientElements.add(31,""); // AdminFee
        patientElements.add(32,""); // pat_contact_id
        patientElements.add(33,""); // is_pro_contact
        patientElements.add(34,""); // is_guardian_contact
        patientElements.add(35,""); // leave_paper_files
        patientElements.add(36,""); // ICBC_injuryDate

        // The sequence number comes from the row actually converted, which is the one after the
        // header when a header was skipped.
        mNextRecord = new ParsedRecord(patientElements, record.getSequenceNumber());
    }

    
    /**
     * Appends one line of label plus value to the builder, with a line break before it unless the
     * builder is still empty, and returns the same builder. An empty value leaves the builder
     * untouched. Callers trim values first, so whitespace-only columns are skipped as well.
     */
    private StringBuilder appendLineIfNotBlankToNotes(
        StringBuilder notes, 
        String attributeName, 
        String attributeVal)
    {
        if (attributeVal.length() == 0) {
            // leave notes unchanged
            return notes;
        }
        // The separator goes only between lines, so the notes never begin with a line break.
        if (notes.length() > 0) {
            notes.append('\n');
        }
        notes.append(attributeName);
        notes.append(attributeVal);
        return notes;
    }

}
