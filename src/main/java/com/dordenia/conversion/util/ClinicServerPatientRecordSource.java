/*
 * Converts each row of a wrapped record source into a 37-column patient record, taking ID, names,
 * phone, address, email, in-house provider, birth date and gender from fixed source columns.
 * hasNext and next share a one-record lookahead. Whichever runs first calls calculateNext, which
 * stores the converted row in mNextRecord, and next hands it out and clears it. Once the wrapped
 * source is exhausted, mEndOfFile stays set and next returns null.
 */
package com.dordenia.conversion.util;

import java.util.ArrayList;

/**
 * This returns parsed patient records built from an underlying parsed record source.
 */
public class ClinicServerPatientRecordSource implements
        IParsedRecordSource
{
    private IParsedRecordSource mSource;
    private ParsedRecord mNextRecord = null;
    private boolean mEndOfFile = false;
    
    public ClinicServerPatientRecordSource(IParsedRecordSource src)
    {
        mSource = src;
    }
    
    public boolean hasNext()
    {
        if (mEndOfFile)
            return false;
        
        if (null == mNextRecord)
            calculateNext();
        
        if (null != mNextRecord)
            return true;
        else
            return false;
    }
    
    /**
     * Works without a prior hasNext call. After the end it returns null, because calculateNext
     * then leaves mNextRecord empty.
     */
    public ParsedRecord next()
    {
        if (null == mNextRecord)
            calculateNext();
        
        ParsedRecord curr = mNextRecord;
        mNextRecord = null;
        return curr;
    }
    
    private void calculateNext()
    {
        if (mEndOfFile)
            return;
        
        if (!mSource.hasNext())
        {
            mEndOfFile = true;
            return;
        }
        
        ParsedRecord curr = mSource.next();
        // Column 45 holds the patient ID. Every row is tested, so any row whose ID reads "Patient
        // ID" is treated as a header and replaced by the row after it. Short rows yield "" from
        // elementAt instead of an index error.
        String str = curr.elementAt(45).trim();
        if (str.equals("Patient ID"))
        {
            // A header with nothing after it ends the source without producing a record.
            if (!mSource.hasNext())
            {
                mEndOfFile = true;
                return;
            }
            curr = mSource.next();
            str = curr.elementAt(45).trim();
        }
        
        String oldID = str;
        String firstName = curr.elementAt(1).trim();
        String lastName = curr.elementAt(2).trim();
        String middleName = curr.elementAt(3).trim();
        
        String homePhone = curr.elementAt(4).trim();
        // One trailing x is stripped, e.g. "555-1234x" becomes "555-1234".
        if (homePhone.endsWith("x"))
            homePhone = homePhone.substring(0, homePhone.length() - 1);
        
        String addressLine1 = curr.elementAt(5).trim();
        String addressLine2 = curr.elementAt(6).trim();
        String city = curr.elementAt(7).trim();
        String province = curr.elementAt(8).trim();
        String country = curr.elementAt(9).trim();
        String postalCode = curr.elementAt(10).trim();
        
        String email = curr.elementAt(11).trim();
        
        String inhouseProLastName = curr.elementAt(12).trim();
        // Only a comma after the first character triggers the cut, which keeps the text before the
        // first comma. "Smith, Jane" gives "Smith", but ",Smith" is left unchanged.
        if (inhouseProLastName.indexOf(',') > 0)
        {
            String[] comp = inhouseProLastName.split(",");
            inhouseProLastName = comp[0];
        }
        
        String dob = curr.elementAt(22);
        String gender = curr.elementAt(24).trim();
        
        // create the patient record
        ArrayList<String> elements = new ArrayList<String>(10);
        // The layout has positions 0 to 36. Unused columns get "" so later fields keep their
        // index.
        elements.add(0, oldID);
        elements.add(1, lastName);
        elements.add(2, firstName);
        elements.add(3, middleName);
        elements.add(4, "");
        elements.add(5, addressLine1);
        elements.add(6, addressLine2);
        elements.add(7, city);
        elements.add(8, province);
        elements.add(9, country);
        elements.add(10, postalCode);
        elements.add(11, "");
        elements.add(12, homePhone);
        elements.add(13, "");
        elements.add(14, "");
        elements.add(15, dob);
        elements.add(16, gender);
        elements.add(17, email);
        elements.add(18, "");
        elements.add(19, "");
        elements.add(20, "");
        elements.add(21, "");
        elements.add(22, "");
        elements.add(23, "");
        elements.add(24, "");
        elements.add(25, "");
        elements.add(26, "");
        elements.add(27, inhouseProLastName);
        elements.add(28, "");
        elements.add(29, "");
        elements.add(30, "");
        elements.add(31, "");
        elements.add(32, "");
        elements.add(33, "");
        elements.add(34, "");
        elements.add(35, "");
        elements.add(36, "");
        
        // Carries over the source row's sequence number rather than counting converted records.
        mNextRecord = new ParsedRecord(elements, curr.getSequenceNumber());
    }
}
