/*
 * Converts each row of a wrapped record source into a 37-column patient record. Names, street and
 * city are title-cased, an eight-character birth date is reformatted, and a combined
 * city-and-province column is split apart. hasNext and next share a one-record lookahead in
 * mNextRecord, which is filled by calculateNext. After mEndOfFile is set, next returns null.
 */
package com.dordenia.conversion.util;

import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.StringUtilities;

import java.util.ArrayList;

/**
 * This returns parsed patient records built from an underlying parsed record source.
 */
public class DialogMedicalPatientRecordSource implements
        IParsedRecordSource
{
    private IParsedRecordSource mSource;
    private ParsedRecord mNextRecord = null;
    private boolean mEndOfFile = false;
    
    public DialogMedicalPatientRecordSource(IParsedRecordSource src)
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
        // Column 0 holds the client ID. Any row whose ID reads "ClientID" is treated as a header,
        // and the row after it is used instead. A header with nothing after it ends the source.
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
        final StringBuilder notes = new StringBuilder(128); // nothing is appended
        final String firstName = StringUtilities.toTitleCase(curr.elementAt(1).trim());
        final String initials = curr.elementAt(2).trim();
        final String lastName = StringUtilities.toTitleCase(curr.elementAt(3).trim());
        final String phn = curr.elementAt(4).trim();
        String dob = curr.elementAt(8);
        // Eight characters are read as year, month and day, e.g. "19800315" becomes "1980/03/15".
        // Values of any other length pass through unchanged.
        if (dob.length() == 8) // insert date separators
        {
            final StringBuilder str2 = new StringBuilder();
            str2.append(dob.substring(0, 4));
            str2.append('/');
            str2.append(dob.substring(4, 6));
            str2.append('/');
            str2.append(dob.substring(6, 8));
            dob = str2.toString();
        }
        
        final String gender = curr.elementAt(10).trim();
        
        String addressLine1 = StringUtilities.toTitleCase(curr.elementAt(13).trim());
        String cityAndProvince = curr.elementAt(14).trim();
        // Commas split first. If that gives fewer than two parts, spaces are used instead. So
        // "Calgary AB" gives ["Calgary", "AB"], and "Red Deer,AB" gives ["Red Deer", "AB"].
        final String[] comp = cityAndProvince.split(",");
        String[] comp2 = comp;
        if (comp.length < 2)
            comp2 = cityAndProvince.split(" ");
        String city = null;
        String province = null;
        if (comp2.length > 1)
        {
            // Only the last part is looked up, first as a Canadian code and then as a US one. The
            // stored province is the name of whichever ProvinceCode matches.
            final ProvinceCode pc = ProvinceCode.lookup(CountryCode.CA, comp2[comp2.length - 1]);
            if (null == pc)
            {
                final ProvinceCode pc2 = ProvinceCode.lookup(CountryCode.US, comp2[comp2.length - 1]);
                province = pc2 == null ? null : pc2.getName();
            }
            else
                province = pc.getName();
            
            final StringBuilder str2 = new StringBuilder();
            if (null == province)
            {
                province = "";
                city = cityAndProvince;
            }
            else
            {
                // Every part except the last is joined with single spaces. comp2 has at least two
                // parts here, so there is always a trailing space for deleteCharAt to remove.
                for (int i = 0; i < comp2.length - 1; i++)
                {
                    str2.append(comp2[i]);
                    str2.append(' ');
                }
                str2.deleteCharAt(str2.length() - 1);
                city = str2.toString();
            }
            city = StringUtilities.toTitleCase(city);
        }
        else
        {
            // A single part means no province can be separated, so the whole column is the city.
            city = StringUtilities.toTitleCase(cityAndProvince);
            province = "";
        }
        
        String postalCode = curr.elementAt(16).trim();
        String workPhone = curr.elementAt(18).trim();
        String homePhone = curr.elementAt(19).trim();
        
        // create the patient record
        final ArrayList<String> elements = new ArrayList<String>(20);
        // Positions 0 to 36. Columns with no source get "" so each field keeps its index. Country
        // stays empty, initials go to 3 and the PHN goes to 18.
        elements.add(0, oldID);
        elements.add(1, lastName);
        elements.add(2, firstName);
        elements.add(3, initials);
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
        elements.add(17, "");
        elements.add(18, phn);
        elements.add(19, "");
        elements.add(20, "");
        elements.add(21, "");
        elements.add(22, "");
        elements.add(23, "");
        elements.add(24, "");
        elements.add(25, "");
        elements.add(26, notes.toString());
        elements.add(27, "");
        elements.add(28, "");
        elements.add(29, "");
        elements.add(30, "");
        elements.add(31, "");
        elements.add(32, "");
        elements.add(33, "");
        elements.add(34, "");
        elements.add(35, "");
        elements.add(36, "");
        
        // Carries over the sequence number of the source row used.
        mNextRecord = new ParsedRecord(elements, curr.getSequenceNumber());
    }
}
