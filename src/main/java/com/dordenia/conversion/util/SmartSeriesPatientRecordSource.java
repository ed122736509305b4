/*
 * Converts each patient row of a fixed-column export into the 37-element patient record layout,
 * reading rows lazily from a wrapped IParsedRecordSource. calculateNext fills a single pending
 * slot shared by hasNext and next, and next clears it; the end-of-file flag stops any further
 * reads. Along the way it splits names of the form "Last, First I", reformats ddMMMyy birth dates,
 * and separates a trailing province word from the city. A leading row whose first column is
 * "fileno" is dropped as the header.
 */
package com.dordenia.conversion.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SmartSeriesPatientRecordSource
    implements IParsedRecordSource
{
    /** the underlying raw/parsed source */
    private IParsedRecordSource mSource = null;
    /** next element that is to be returned */
    private ParsedRecord mNextRecord = null;
    /** internal end-of-file indicator */
    private boolean mEndOfFile = false;

    public SmartSeriesPatientRecordSource(IParsedRecordSource parent)
    {
        mSource = parent;
    }


    public boolean hasNext()
    {
        // Calls after the end return false without touching the wrapped source.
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
        String oldID = record.elementAt(0).trim();
        // If the header is the last row, the source ends with nothing pending.
        if (oldID.equals("fileno")) {
            // skip first record (header)
            if (!mSource.hasNext()) {
                mEndOfFile = true;
                return;
            }
            record = mSource.next();
            oldID = record.elementAt(0).trim();
        }
        String fullName = record.elementAt(1).trim();
        // Names arrive as "Last, First I": "Smith, John A" gives last name "Smith" and the
        // remainder "John A". Text after a second comma is dropped, and a name without a comma
        // becomes the last name alone.
        String [] names = fullName.split(",");
        String lastName = (names.length > 0 ? names[0].trim() : "");
        String firstNameAndInitial = (names.length > 1 ? names[1].trim() : "");
        String middleName;
        String firstName;
        // A trailing one-letter initial is split off only when the part is longer than three
        // characters and its second-to-last character is a space. "John A" gives first "John" and
        // middle "A", while "J A" stays whole as the first name.
        if (firstNameAndInitial.length() > 3) {
            if (firstNameAndInitial.charAt(firstNameAndInitial.length()-2) == ' ') {
                middleName = firstNameAndInitial.substring(firstNameAndInitial.length()-1);
                firstName = firstNameAndInitial.substring(0, firstNameAndInitial.length()-2);
            }
            else {
                middleName = "";
                firstName = firstNameAndInitial;
            }            
        }
        else {
            middleName = "";
            firstName = firstNameAndInitial;
        }
        // Phone and health number are passed through untrimmed.
        String homePhone = record.elementAt(2);
        String phn = record.elementAt(3);
        // birth date comes in ddMMMyy format
        String dobStr = record.elementAt(4);
        try {
            // "05Mar72" becomes "1972/03/05". Two-digit years fall within the 100 years before
            // the current date. An unparseable date is kept as given.
            SimpleDateFormat dobFormat = new SimpleDateFormat("ddMMMyy");
            Calendar centuryStart = Calendar.getInstance();
            centuryStart.add(Calendar.YEAR, -100);
            dobFormat.set2DigitYearStart(centuryStart.getTime());
            Date birthDate = dobFormat.parse(dobStr);
            dobStr = (new SimpleDateFormat("yyyy/MM/dd")).format(birthDate);
        }
        catch (Exception e) {
            
        }
        String sex = record.elementAt(5).trim();
        String addressLine1 = record.elementAt(6).trim();
        String cityAndProv = record.elementAt(7).trim();
        // The last space-separated word is the province and the rest is the city: "Port Moody BC"
        // gives province "BC" and city "Port Moody", because the substring drops the province plus
        // the one space before it. A single word such as "Vancouver" becomes the province with an
        // empty city, and an empty column leaves both empty.
        String [] cityAndProvParts = cityAndProv.split(" ");
        String province;
        String city;
        if (cityAndProvParts.length > 1) {
            province = cityAndProvParts[cityAndProvParts.length-1];
            city = cityAndProv.substring(0,cityAndProv.length()-province.length()-1);
        }
        else if (cityAndProvParts.length == 1) {
            province = cityAndProvParts[0];
            city = "";
        }
        else {
            province = "";
            city = "";
        }
        String postalCode = record.elementAt(8).trim();
        // NOTE: this element may not be there!! Be defensive!
        String inhouseProLastName = (record.getElementCount() == 9 ? 
            "" : record.elementAt(9));
        
        // Each add index equals the current list size, so these calls append the 37 values in
        // target order; the initial capacity of 10 only affects growth.
        ArrayList<String> patientElements = new ArrayList<String>(10);
        
        patientElements.add(0,oldID); // patient_id
        patientElements.add(1,lastName); // last_name
        patientElements.add(2,firstName); // first_name
        patientElements.add(3,middleName); // middle_name
        patientElements.add(4,""); // profession 
        patientElements.add(5,addressLine1); // address_1
        patientElements.add(6,""); // address_2
        patientElements.add(7,city); // city
        patientElements.add(8,province); // province
        patientElements.add(9,""); // country
        patientElements.add(10,postalCode); // postal_code
        patientElements.add(11,""); // work_phone
        patientElements.add(12,homePhone); // home_phone
        patientElements.add(13,""); // cell_phone
        patientElements.add(14,""); // fax 
        patientElements.add(15,dobStr); // dob
        patientElements.add(16,sex); // sex
        patientElements.add(17,""); // email
        patientElements.add(18,phn); // phn_num
        patientElements.add(19,""); // insurance_id
        patientElements.add(20,""); // employer_name
        patientElements.add(21,""); // employer_addr_1 
        patientElements.add(22,""); // employer_addr_2
        patientElements.add(23,""); // employer_city 
        patientElements.add(24,""); // employer_province
        patientElements.add(25,""); // employer_country
        patientElements.add(26,""); // employer_postal_code
        // The primary professional from column 9 goes to position 27. It is left empty when the
        // row had exactly nine columns; with any other column count, column 9 is read as given.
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
        
        // The sequence number is that of the row actually converted, which is the one after the
        // header when a header was skipped.
        mNextRecord = new ParsedRecord(patientElements, record.getSequenceNumber());
    }
}
