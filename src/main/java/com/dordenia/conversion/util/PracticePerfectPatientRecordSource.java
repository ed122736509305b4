/*
 * Converts each row of a wrapped record source into a patient record, taking contact details,
 * address, birth date, gender and a provider field from fixed columns. It also prints some raw
 * values to standard output. hasNext and next share a one-record lookahead in mNextRecord, which
 * is filled by calculateNext. After mEndOfFile is set, next returns null.
 */
package com.dordenia.conversion.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This returns parsed patient records built from an underlying parsed record source.
 */
public class PracticePerfectPatientRecordSource implements
        IParsedRecordSource
{
    private IParsedRecordSource mSource;
    private ParsedRecord mNextRecord = null;
    private boolean mEndOfFile = false;
    
    public PracticePerfectPatientRecordSource(IParsedRecordSource src)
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
        // A row whose column 0 reads "ClientID" is treated as a header, and the row after it is
        // converted instead. A header with nothing after it ends the source.
        String str = curr.elementAt(0).trim();
        if (str.equals("ClientID"))
        {
            if (!mSource.hasNext())
            {
                mEndOfFile = true;
                return;
            }
            curr = mSource.next();
            str = curr.elementAt(0).trim();
        }
        
        final String oldID = str;
        StringBuilder notes = new StringBuilder(128);
        final String lastName = curr.elementAt(3).trim();
        final String firstName = curr.elementAt(2).trim();
        // Every converted row prints its names, and below it the raw column 25, to standard
        // output.
        System.out.println("last, first: " + lastName + ", " + firstName);
        String homePhone = curr.elementAt(8).trim();
        final String workPhone = curr.elementAt(10).trim();
        
        String otherPhone = curr.elementAt(11).trim();
        
        final String email = curr.elementAt(16).trim();
        
        final String addressLine1 = curr.elementAt(12).trim();
        final String city = curr.elementAt(13).trim();
        final String province = curr.elementAt(14).trim();
        final String postalCode = curr.elementAt(15).trim();
        
        // Column 25 feeds two fields. The text before its first comma becomes the in-house
        // provider last name, e.g. "Smith, Jane" gives "Smith". The whole column is also appended
        // to the notes.
        final String inhouseProLastName = curr.elementAt(25).split(",")[0].trim();
        System.out.println("inhouseProLastName: " + curr.elementAt(25));
        String dob = curr.elementAt(6);
        final String gender = curr.elementAt(4).trim();
        
        // Day/month/year dates are rewritten as year/month/day, e.g. "15/03/1980" becomes
        // "1980/03/15". SimpleDateFormat is lenient by default, so "31/02/1980" rolls over into
        // March instead of failing. Empty or unparseable text throws ParseException and is kept as
        // read.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            Date parsedDate = sdf1.parse(dob);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            dob= sdf2.format(parsedDate);
        }
        catch(ParseException pe)
        {
            // keep the date of birth as it was read
        }
        
        String disciplinaryIncident = curr.elementAt(25).trim();
        notes.append(disciplinaryIncident);
        
        
        // create the patient record
        final ArrayList<String> elements = new ArrayList<String>(20);
        elements.add(0, oldID);
        elements.add(1, lastName);
        elements.add(2, firstName);
        elements.add(3, "");
        elements.add(4, "");
        elements.add(5, addressLine1);
        elements.add(6, "");
        elements.add(7, city);
        elements.add(8, province);
        elements.add(9, "");
        elements.add(10, postalCode);
        elements.add(11, workPhone);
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
        // Notes hold only the full column 25 text.
        elements.add(26, notes.toString());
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
        // add(36, ...) inserts rather than replaces. The "" added just before shifts to index 37,
        // so otherPhone ends up at 36 and the record has 38 elements.
        elements.add(36, otherPhone);
        
        // Carries over the sequence number of the source row used.
        mNextRecord = new ParsedRecord(elements, curr.getSequenceNumber());
    }
}
