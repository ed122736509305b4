package com.dordenia.conversion.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Emits one payment record per source row, using the eight-column layout of the financial source:
 * invoice/service number, blank, date, blank, blank, amount, "0", patient ID. mAlmostNextRecord is
 * never set here, so next() always leaves nothing pending.
 */
public class SmartSeriesPaymentRecordSource
    implements IParsedRecordSource
{
    /** the underlying raw/parsed source */
    private IParsedRecordSource mSource = null;
    /** next element that is to be returned */
    private ParsedRecord mNextRecord = null;
    /** almost next element used to store next payment record */
    private ParsedRecord mAlmostNextRecord = null;
    /** internal end-of-file indicator */
    private boolean mEndOfFile = false;

    public SmartSeriesPaymentRecordSource(IParsedRecordSource parent)
    {
        mSource = parent;
    }


    public boolean hasNext()
    {
        if (mEndOfFile) {
            return false;
        }
        // NOTE: cannot use mAlmostNextRecord here, which is transient
        // state only
        if (mNextRecord == null) {
            calculateNext();
        }
        return (mNextRecord != null);
    }


    public ParsedRecord next()
    {
        // NOTE: cannot use mAlmostNextRecord here, which is transient
        // state only
        if (mNextRecord == null) {
            calculateNext();
        }
        ParsedRecord record = mNextRecord;
        // move mAlmostNextRecord into the mNextRecord position (which
        // it may be null)
        mNextRecord = mAlmostNextRecord;
        mAlmostNextRecord = null;
        return record;
    }

    
    /**
     * Calculate the next patient payment element, storing it in the 
     * member variable mNextRecord. This gets called whenever no next
     * record is pending.
     */
    private void calculateNext()
    {
        if (mEndOfFile) {
            return;
        }
        // yeah, we could do this with recursion, but Java need not explode
        // the stack for something that can be accomplished by loop
        while (mNextRecord == null) {
            if (!mSource.hasNext()) {
                mEndOfFile = true;
                return;
            }
            ParsedRecord record = mSource.next();
            String transDateStr = record.elementAt(2);
            String patientNameAndID = record.elementAt(4);
            // The amount is copied as text, with no parsing or sign change.
            String paymentAmountStr = record.elementAt(5);
            // NOTE: this seems to be the GROUP (Invoice = Service)
            String invoiceServiceNumber = record.elementAt(8);
            
            ArrayList<String> paymentElements = new ArrayList<String>(10);
            
            paymentElements.add(0,invoiceServiceNumber);
            paymentElements.add(1,"");
            try {
                // "05Mar12" becomes "2012/03/05"; an unparseable date passes through unchanged.
                Date transDate = (new SimpleDateFormat("ddMMMyy")).parse(transDateStr);
                paymentElements.add(2,(new SimpleDateFormat("yyyy/MM/dd")).format(transDate));
            }
            catch (Exception e) {
                paymentElements.add(2,transDateStr);
            }
            paymentElements.add(3,"");
            paymentElements.add(4,"");
            paymentElements.add(5,paymentAmountStr);
            paymentElements.add(6,"0");
            
            // The ID is the text inside the last pair of brackets. Empty or misordered brackets
            // leave the whole cell as the ID.
            int lastOpenBracketPos = patientNameAndID.lastIndexOf('(');
            int lastCloseBracketPos = patientNameAndID.lastIndexOf(')');
            String patientID = null;
            if (lastOpenBracketPos >= 0 && lastCloseBracketPos >= 0 
                && (lastCloseBracketPos-lastOpenBracketPos >= 2)) {            
                patientID = patientNameAndID.substring(lastOpenBracketPos+1, lastCloseBracketPos);
                paymentElements.add(7,patientID);
            }
            else {
                // bad record, but just copy through
                patientID = patientNameAndID;
                paymentElements.add(7,patientID);
            }
            
            mNextRecord = new ParsedRecord(paymentElements, record.getSequenceNumber());
        }
    }
}
