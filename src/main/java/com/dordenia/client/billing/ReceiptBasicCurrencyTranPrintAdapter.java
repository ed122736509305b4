/*
 * Wraps one CurrencyTran for a receipt print. It formats the posted date-time with the shared date
 * format, builds the description from the payment type name, and scales the amount and the applied
 * amount from hundredths to Double.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.util.StringUtilities;

import java.text.DateFormat;

public class ReceiptBasicCurrencyTranPrintAdapter {
    private DateFormat mDateFormat = DateField.getDateFormat();
    private CurrencyTran mCurrencyTran;

    public ReceiptBasicCurrencyTranPrintAdapter(CurrencyTran currencyTran) {
        mCurrencyTran = currencyTran;
    }

    public String getReceivedDate() {
        return mDateFormat.format(mCurrencyTran.getPostedDateTime());
    }

    /**
     * With a description the result is "Type: description"; with an empty description it is the
     * payment type name alone.
     */
    public String getDescription() {
        StringBuffer buf = new StringBuffer(50);
        buf.append(mCurrencyTran.getPaymentTypeName());
        String desc = mCurrencyTran.getDescription();
        if (!StringUtilities.isEmpty(desc)) {
            buf.append(':');
            buf.append(' ');
            buf.append(desc);
        }
        return buf.toString();
    }

    public Double getAmount() {
        return new Double((double) mCurrencyTran.getAmount() / 100);
    }

    /**
     * For example, an applied amount of 500 is returned as 5.0.
     */
    public Double getApplied() {
        return new Double((double) mCurrencyTran.getAppliedAmount() / 100);
    }

}
