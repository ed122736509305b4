package com.dordenia.conversion.util;

import java.util.ArrayList;

/**
 * A parsed data record.  Individual elements/fields may be accessed from the record.
 */
public class ParsedRecord {

    /** The TAB_CHAR character used as an element separator. */
    private static final char TAB_CHAR = '\t';
    
    private ArrayList<String> mElements;
    private int mSequenceNumber;
    

    /**
     * Constructs a record using the elements in the supplied ArrayList
     * and saving the supplied sequence number. 
     */
    ParsedRecord(ArrayList<String> elements, int sequenceNumber)
    {
        // The list is stored without copying, so later changes by the caller show up in this
        // record.
        mElements = elements;
        mSequenceNumber = sequenceNumber;
    }
    
    /**
     * Returns an integer value representing the order in which
     * this record was returned by its source.
     */
    public int getSequenceNumber() {
        return mSequenceNumber;
    }
    
    /**
     * Returns the element at the supplied index.
     * If the index is >= the number of elements in this record
     * then the empty string is returned.
     * If the element is null then a zero length String is returned.
     * 
     * @param index    the 0-based index of the element
     * @return         the element (or a zero-length String)
     */
    public String elementAt(int index)
    {
        // Only indexes past the end map to ""; a negative index still throws from ArrayList.get.
        if (index >= mElements.size())
            return "";
        
        String value = mElements.get(index);
        if (value == null)
            return "";
        else
            return value.trim();
    }
    
    /**
     * Returns a representation of this ParsedRecord containing
     * the sequence number and all of the elements which are
     * separated with a TAB character.
     */
    @Override
    public String toString()
    {
        // With sequence 7 and elements "a" and "b" this gives "<7>\ta\tb". A null element prints
        // as "null".
        final StringBuffer buf = new StringBuffer(5000);
        buf.append('<');
        buf.append(mSequenceNumber);
        buf.append('>');
        buf.append(TAB_CHAR);
        for (int i = 0; i < mElements.size(); i++)
        {
            buf.append(mElements.get(i));
            buf.append(TAB_CHAR);
        }
        // Removes the trailing tab; with no elements it removes the tab after ">", leaving "<7>".
        buf.deleteCharAt(buf.length()-1);
        
        return buf.toString();
    }
    
    /**
     * Returns an integer value representing the number of elements
     * parsed from this record.
     */
    public int getElementCount() {
        return mElements.size();
    }
}
