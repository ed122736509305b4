/*
 * Converts each row of a wrapped record source into a 42-column patient record. Two typed phone
 * numbers are sorted into home, mobile, work and other slots, each is tagged with a type prefix,
 * and extra details are gathered into a notes column. hasNext and next share a one-record
 * lookahead in mNextRecord, which is filled by calculateNext. After mEndOfFile is set, next
 * returns null.
 */
package com.dordenia.conversion.util;

import com.dordenia.remote.util.StringUtilities;

import java.util.ArrayList;

/**
 * This returns parsed patient records built from an underlying parsed record source.
 */
public class QuickBooksPatientRecordSource implements
        IParsedRecordSource
{
    private IParsedRecordSource mSource;
    private ParsedRecord mNextRecord = null;
    private boolean mEndOfFile = false;
    
    public QuickBooksPatientRecordSource(IParsedRecordSource src)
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
        String str = curr.elementAt(0).trim();
        // A row whose ID column is "ID" in any letter case is treated as a header, and the next
        // row is used instead. A header with nothing after it ends the source.
        if (str.equalsIgnoreCase("ID"))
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
        String firstName = curr.elementAt(2).trim();
        String middleName = "";
        
        String lastName = curr.elementAt(1).trim();
        
        StringBuilder notesStringBuilder = new StringBuilder();
        
        String firstPhone = "";
        String altPhone = "";
        String workPhone = "";
        String otherPhone = "";
        
        String phoneType1 = "";
        String phoneType2 = "";
        
        // The label in column 15 describes the number in column 14. After lower-casing, it is
        // matched by substring in the order home, then mobile or cell, then work, e.g. "Cell
        // Phone" fills altPhone. Any other label, including an empty one, counts as other. A
        // non-blank other number is added to the notes as a new line such as "--fax: 555-1234".
        phoneType1 = curr.elementAt(15).trim().toLowerCase();
        if(phoneType1.contains("home"))
        {
            //home
            firstPhone = curr.elementAt(14).trim();
        }else if((phoneType1.contains("mobile")) || (phoneType1.contains("cell"))){
            //mobile
            altPhone = curr.elementAt(14).trim();
        }else if(phoneType1.contains("work")){
            //work
            workPhone = curr.elementAt(14).trim();
        }else{
            //other
            otherPhone = curr.elementAt(14).trim();
            if(!StringUtilities.isBlank(otherPhone))
            {
                notesStringBuilder.append("\r\n--" + phoneType1+": " + otherPhone);    
            }
        }
        
        // The second pair (number in 16, type in 17) is sorted the same way and overwrites any
        // slot the first pair filled. For example, with two home numbers only the second is kept.
        // Its other-type note line starts with "----".
        phoneType2 = curr.elementAt(17).trim().toLowerCase();
        if(phoneType2.contains("home"))
        {
            //home
            firstPhone = curr.elementAt(16).trim();
        }else if((phoneType2.contains("mobile")) || (phoneType2.contains("cell"))){
            //mobile
            altPhone = curr.elementAt(16).trim();
        }else if(phoneType2.contains("work")){
            //work
            workPhone = curr.elementAt(16).trim();
        }else{
            //other
            otherPhone = curr.elementAt(16).trim();
            if(!StringUtilities.isBlank(otherPhone))
            {
                notesStringBuilder.append("\r\n----" + phoneType2+": " + otherPhone);    
            }
        }
        
        // Column 18 becomes the work phone only when neither pair supplied one.
        if(StringUtilities.isBlank(workPhone))
            workPhone = curr.elementAt(18).trim();
        
        String h_firstPhone = "";
        String m_altPhone = "";
        String w_workPhone = ""; 
        String o_otherPhone = "";
        
        // A number starting with a digit gets a type prefix, e.g. a home "403-555-1234" becomes
        // "h:403-555-1234". Values starting with anything else, such as "(403) 555-1234", are kept
        // as is. charAt(0) is read only after the blank check passes.
        if((!StringUtilities.isBlank(firstPhone)))
        {
            if(Character.isDigit(firstPhone.charAt(0)))
            {
                h_firstPhone = "h:" + firstPhone;
            }else{
                h_firstPhone = firstPhone;
            }
        }
        if((!StringUtilities.isBlank(altPhone)))
        {
            if(Character.isDigit(altPhone.charAt(0)))
            {
                m_altPhone = "c:" + altPhone;
            }else{
                m_altPhone = altPhone;
            }
        }
        if((!StringUtilities.isBlank(workPhone)))
        {  
            if(Character.isDigit(workPhone.charAt(0)))
            {
                w_workPhone = "w:" + workPhone;
            }else{
                w_workPhone = workPhone;
            }
        }
        if((!StringUtilities.isBlank(otherPhone)))
        {  
            if(Character.isDigit(otherPhone.charAt(0)))
            {
                o_otherPhone = "o:" + otherPhone;
            }else{
                o_otherPhone = otherPhone;
            }
        }
 
        String dob = curr.elementAt(5).trim();
        String gender = curr.elementAt(4).trim();
        
        String addressLine1 = curr.elementAt(6).trim();
        String addressLine2 = curr.elementAt(7).trim();
        
        String cityAndProvince = "";
        // The city comes straight from column 8, and the province stays empty.
        String city = curr.elementAt(8).trim();
        String province = "";
        if(!StringUtilities.isBlank(cityAndProvince))
        {
            if(cityAndProvince.contains(","))
            {
                city = cityAndProvince.split(",")[0].trim();
                province = cityAndProvince.split(",")[1].trim();
            }
        }
        
        String postalCode = curr.elementAt(9).trim();
        // Every record gets the fixed country "CA".
        String country = "CA";
        
        // Email is read from column 3.
        String email = curr.elementAt(3).trim();
     
        String note = "";
        notesStringBuilder.append(note);
        
        // A VIP type from column 20 is added as its own notes line. The notes always end with a
        // line break, so a record with nothing to note stores just "\r\n".
        String vipType = curr.elementAt(20).trim();
        if(!StringUtilities.isBlank(vipType))
        {
            notesStringBuilder.append("\r\nVIP Type: "+ vipType);   
        }
        
        notesStringBuilder.append("\r\n");
        
        // create the patient record
        final ArrayList<String> elements = new ArrayList<String>(10);
        // Positions 0 to 41. Work phone goes to 11, prefixed home to 12, prefixed mobile to 13 and
        // notes to 26. The other unfilled positions hold "" so every field keeps its index.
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
        elements.add(11, w_workPhone);
        elements.add(12, h_firstPhone);
        elements.add(13, m_altPhone);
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
        elements.add(26, notesStringBuilder.toString());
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
        elements.add(37, "");
        elements.add(38, "");
        elements.add(39, "");
        elements.add(40, "");
        elements.add(41, "");
        
        // Carries over the sequence number of the source row used.
        mNextRecord = new ParsedRecord(elements, curr.getSequenceNumber());
    }
}
