/*
 * Converts each row of a twelve-column patient export (ID, full name, address, city, province,
 * country, postal code, three phones, birth date, email) into a 37-element patient record in the
 * layout sketched inside calculateNext. It wraps another IParsedRecordSource and reads from it
 * lazily. hasNext and next both call calculateNext only when no converted record is pending, and
 * next hands back the pending record and clears it. A row whose first column is the literal "ID"
 * is dropped as the header. Once the wrapped source runs dry, the end-of-file flag stays set and
 * no further reads happen.
 */
package com.dordenia.conversion.util;

import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.StringUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SimplyAccountingPatientRecordSource
    implements IParsedRecordSource
{
    /** the underlying raw/parsed source */
    private IParsedRecordSource mSource = null;
    /** next element that is to be returned */
    private ParsedRecord mNextRecord = null;
    /** internal end-of-file indicator */
    private boolean mEndOfFile = false;


    public SimplyAccountingPatientRecordSource(IParsedRecordSource parent)
    {
        mSource = parent;
    }


    public boolean hasNext()
    {
        // Once the flag is set, this check returns before calculateNext runs, so the wrapped
        // source is not asked again after it has reported its end.
        if (mEndOfFile) {
            return false;
        }
        if (mNextRecord == null) {
            calculateNext();
        }
        // A null here after calculateNext means the wrapped source had no further data row,
        // including the case where only the header row was left.
        return (mNextRecord != null);
    }


    public ParsedRecord next()
    {
        // next may be called without hasNext; at end of input it returns null.
        if (mNextRecord == null) {
            calculateNext();
        }
        ParsedRecord record = mNextRecord;
        // Clearing the slot makes the following hasNext or next convert a fresh row.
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
         * ID,Name,Address,City,State/Prov,Country,Postal,Home Phone,Work Phone,Cell Phone,Birth date,Email
         * 
         * paid_renewal_record_format,1000
         * patient_id,last_name,first_name,middle_name,profession,address_1,address_2,city,province,country,postal_code,work_phone,home_phone,fax,cell_phone,DOB,sex,email,phn_num,insurance_id,employer_name,employer_addr_1,employer_addr_2,employer_city,employer_province,employer_country,employer_postal_code,employee_id,insurance_id,insurance_member_id,insurance_name,insurance_address1,insurance_address2,insurance_city,insurance_number,insurance_postal_code,insurance_number3,insurance_number4,notes,referred_by,guardian_last_name,guardian_first_name,ICBC_claimno,AdminFee,pat_contact_id,is_pro_contact,is_guardian_contact,leave_paper_files,ICBC_injuryDate
         */

        String oldID = record.elementAt(0).trim();
        // Only the trimmed first column is compared, and at most one such row is skipped per call;
        // if the header is the last row, the source ends with nothing pending.
        if (oldID.equals("ID")) {
            // skip first record (header)
            if (!mSource.hasNext()) {
                mEndOfFile = true;
                return;
            }
            record = mSource.next();
            oldID = record.elementAt(0).trim();
        }
        String fullName = record.elementAt(1).trim();
        // The first space-separated word becomes the first name, the last word the last name, and
        // anything between them the middle name: "Mary Ann Lee" gives first "Mary", middle "Ann",
        // last "Lee". A single word such as "Lee" yields only a last name. An empty name yields an
        // empty last name, because splitting an empty string gives one empty element.
        String [] names = fullName.split(" ");
        String lastName = names[names.length-1];
        String firstName = "";
        String middleName = "";
        if (names.length > 1) {
            firstName = names[0];
            if (names.length > 2) {
                StringBuilder bldr = new StringBuilder();
                // Doubled spaces produce empty tokens, which become extra spaces in the middle
                // name; the trim below removes those at the ends.
                for (int i=1; i<names.length-1; i++) {
                    bldr.append(names[i]);
                    bldr.append(' ');
                }
                middleName = bldr.toString();
                middleName = middleName.trim();
            }
        }
        String addressLine1 = record.elementAt(2).trim();
        String city = record.elementAt(3).trim();
        String provinceName = record.elementAt(4).trim();
        String countryName = record.elementAt(5).trim();
        CountryCode countryCode = CountryCode.get(countryName);
        // An unknown country name, or one whose code has a negative ID, falls back to Canada, and
        // the province lookup below is then done against Canada.
        if (countryCode == null || countryCode.getID() < 0) {
            countryCode = CountryCode.CA;
        }
        ProvinceCode provCode = ProvinceCode.lookup(countryCode, provinceName);
        // When the province lookup finds nothing, the province text from the file is kept as
        // written.
        String province = (provCode == null ? provinceName : provCode.getName());
        String postalCode = record.elementAt(6).trim();
        // Canada is written as an empty country; any other country uses the name from CountryCode
        // rather than the raw column text.
        String country = (countryCode == CountryCode.CA ? "" : 
            countryCode.getName());
        String homePhone = record.elementAt(7).trim();
        String workPhone = record.elementAt(8).trim();
        String cellPhone = record.elementAt(9).trim();
        String dobString = record.elementAt(10).trim();
        String dob = "";
        if (StringUtilities.isBlank(dobString)) {
            dob = "";
        }
        else {
            Date dobDate = null;
            // Two input forms are tried in turn: "Mar 05, 1972" matches the first pattern and
            // "03/05/1972" the second, and both become "1972/03/05". Text matching neither pattern
            // is passed through unchanged.
            try {
                dobDate = (new SimpleDateFormat("MMM dd, yyyy")).parse(dobString);
            }
            catch (ParseException excep) {
                try {
                    dobDate = (new SimpleDateFormat("MM/dd/yyyy")).parse(dobString);
                }
                catch (ParseException excep2) {
                    dobDate = null;
                }
            }
            dob = (dobDate == null ? dobString : (new SimpleDateFormat("yyyy/MM/dd")).format(dobDate));
        }
        String email = record.elementAt(11).trim();
        
        // The capacity is only a starting size. Each add index equals the current list size, so
        // these calls append 37 values in target column order.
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
        patientElements.add(9,country); // country
        patientElements.add(10,postalCode); // postal_code
        patientElements.add(11,workPhone); // work_phone
        patientElements.add(12,homePhone); // home_phone
        patientElements.add(13,cellPhone); // cell_phone
        patientElements.add(14,""); // fax 
        patientElements.add(15,dob); // dob
        patientElements.add(16,""); // sex
        patientElements.add(17,email); // email
        patientElements.add(18,""); // phn_num
        patientElements.add(19,""); // insurance_id
        patientElements.add(20,""); // employer_name
        patientElements.add(21,""); // employer_addr_1 
        patientElements.add(22,""); // employer_addr_2
        patientElements.add(23,""); // employer_city 
        patientElements.add(24,""); // employer_province
        patientElements.add(25,""); // employer_country
        patientElements.add(26,""); // employer_postal_code
        patientElements.add(27,""); // employee_id
        patientElements.add(28,""); // insurance_id
        patientElements.add(29,""); // insurance_member_id
        patientElements.add(30,""); // insurance_name
        patientElements.add(31,""); // insurance_address1
        patientElements.add(32,""); // insurance_address2
        patientElements.add(33,""); // insurance_city
        patientElements.add(34,""); // insurance_number
        patientElements.add(35,""); // insurance_postal_code;
        patientElements.add(36,""); // n/a
        
        // The sequence number is taken from the row actually converted, which is the second row
        // read when a header was skipped.
        mNextRecord = new ParsedRecord(patientElements, record.getSequenceNumber());
    }
}
