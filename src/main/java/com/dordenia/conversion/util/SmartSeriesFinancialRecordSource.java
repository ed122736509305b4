package com.dordenia.conversion.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Turns each transaction row into a charge record and, when the balance shows money received, a
 * payment record that follows it immediately. Both records carry the source row's sequence number
 * and use eight columns: invoice/service number, blank, date, description (charge only), blank,
 * amount, "0", patient ID.
 */
public class SmartSeriesFinancialRecordSource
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

    public SmartSeriesFinancialRecordSource(IParsedRecordSource parent)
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
     * Calculate the next financial record element, storing it in the member
     * variable mNextRecord. This gets called whenever no next record is
     * pending.
     * A single source record may be both a charge AND a payment, so the
     * payment part is kept as transient state - mAlmostNextRecord - and
     * returned right after the charge.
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
            
            String serviceDateStr = record.elementAt(2);
            String invoiceServiceNumber = record.elementAt(3);
            String patientNameAndID = record.elementAt(4);
            String chargeDescription = record.elementAt(7);
            String chargeAmountStr = record.elementAt(9);
            // NOTE: there is no explicit payment amount field.  Have to 
            //   calculate this following the charge amount (see below)
            String balanceStr = record.elementAt(10);
            
            ArrayList<String> chargeElements = new ArrayList<String>(10);
            
            chargeElements.add(0,invoiceServiceNumber);
            chargeElements.add(1,"");
            try {
                // "05Mar12" becomes "2012/03/05". Two-digit years fall within 80 years before and
                // 20 after the current date. An unparseable date passes through unchanged.
                Date serviceDate = (new SimpleDateFormat("ddMMMyy")).parse(serviceDateStr);
                chargeElements.add(2,(new SimpleDateFormat("yyyy/MM/dd")).format(serviceDate));
            }
            catch (Exception e) {
                chargeElements.add(2,serviceDateStr);
            }
            chargeElements.add(3,chargeDescription);
            chargeElements.add(4,"");
            chargeElements.add(5,chargeAmountStr);
            chargeElements.add(6,"0");
            
            // The ID is the text inside the last pair of brackets: "Smith, J (1234)" gives "1234".
            // Empty brackets, or a ')' before the '(', leave the whole cell as the ID.
            int lastOpenBracketPos = patientNameAndID.lastIndexOf('(');
            int lastCloseBracketPos = patientNameAndID.lastIndexOf(')');
            String patientID = null;   
            if (lastOpenBracketPos >= 0 && lastCloseBracketPos >= 0 
                && (lastCloseBracketPos-lastOpenBracketPos >= 2)) {            
                patientID = patientNameAndID.substring(lastOpenBracketPos+1, lastCloseBracketPos);
                chargeElements.add(7,patientID);
            }
            else {
                // bad record, but just copy through
                patientID = patientNameAndID;
                chargeElements.add(7,patientID);
            }
            
            float chargeAmt = 0.0f;
            float balanceAmt = 0.0f;
            try {
                chargeAmt = Float.parseFloat(chargeAmountStr);
            }
            catch (NumberFormatException err) {
                // An unparseable charge counts as zero.
                chargeAmt = 0.0f;
            }
            String paymentAmountStr = null;
            try {
                balanceAmt = Float.parseFloat(balanceStr);
            }
            catch (NumberFormatException err) {
                // If the balance does not parse, it counts as zero. Its raw text then becomes the
                // payment amount, which is emitted only when the charge is positive.
                paymentAmountStr = balanceStr;
            }
            // Payment is inferred as balance minus charge. A charge of 50.00 with a balance of
            // 20.00 gives -30.0, written as "-30.0". A zero or positive result produces no payment
            // record.
            float paymentAmount = balanceAmt - chargeAmt;
            
            /*
             * NOTE: a single record may result in BOTH a charge amount and
             * a payment amount.
             */
            
            // store the charges for the next record
            mNextRecord = new ParsedRecord(chargeElements, record.getSequenceNumber());
            
            if (paymentAmount < 0) {
                paymentAmountStr = (paymentAmountStr == null
                    ? new BigDecimal(Float.toString(balanceAmt)).subtract(
                        new BigDecimal(Float.toString(chargeAmt))).toPlainString()
                    : paymentAmountStr);
                ArrayList<String> paymentElements;
                paymentElements = new ArrayList<String>(10);
                paymentElements.add(0,chargeElements.get(0));
                paymentElements.add(1,"");
                paymentElements.add(2,chargeElements.get(2));
                paymentElements.add(3,"");
                paymentElements.add(4,"");
                paymentElements.add(5,paymentAmountStr);
                paymentElements.add(6,"0");
                paymentElements.add(7,patientID);
                
                // next one up
                mAlmostNextRecord = new ParsedRecord(paymentElements, record.getSequenceNumber());
            }
        }
    }
}
