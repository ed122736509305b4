/*
 * Wraps one ReceiptChargeInfo and exposes its charge as formatted strings and Double amounts for a
 * receipt print. Money values are stored as integer hundredths and divided by 100, so 1999 becomes
 * 19.99. The multi-line transfer text and the amount columns are built from the same date-sorted
 * list, so line n of one matches line n of the other. The tax total line strings come in
 * precomputed from the caller as an array.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryTran;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.ReceiptChargeInfo;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.util.StringUtilities;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

public class ReceiptBasicChargePrintAdapter {
    /**
     * Used when there are several tax summaries, or when a single summary has an empty name.
     */
    private final static String LABEL_MULTIPLE_TAX = "T";

    private DateFormat mDateFormat = DateField.getDateFormat();
    private ReceiptChargeInfo mChargeInfo;
    private ChargeTran mCharge;
    /**
     * Indexes 0, 1 and 2 are read by the three total-line getters, so the array needs at least
     * three elements.
     */
    private String[] mTaxTotalLines;
    private AccountEntryDescriptionRenderer mDescriptionRenderer = new AccountEntryDescriptionRenderer(AccountEntryDescriptionRenderer.NEUTRAL_PARM, null);
    
    public ReceiptBasicChargePrintAdapter(ReceiptChargeInfo chargeInfo
    		, String[] taxTotalLines) {
		mChargeInfo = chargeInfo;
		mCharge = chargeInfo.getCharge();
		mTaxTotalLines = taxTotalLines;
    }
    
    /**
     * @return service date, else an empty string
     */
    public String getProvidedDate() {
    	// never returns null
        Date providedDate = mCharge.getServiceDate();
        String providedDateString = providedDate == null ? "" : mDateFormat.format(providedDate);
    	return providedDateString;
    }

    public String getDescription() {
        String description = mDescriptionRenderer.renderDescription(mCharge);
        return description;
    }

    /**
     * Merges the non-tax credits with the transfers, sorts them by effective date and writes one
     * line per entry. A transfer line is the rendered entity name, a comma, a space and the policy
     * ID; any other entry is cast to CreditTran and contributes its description.
     */
    public String getTransferDescription() {
    	CreditTran[] credits = mChargeInfo.getNontaxCredits();
    	TransferTran[] trans = mChargeInfo.getTransferTrans();
    	AccountEntryTran[] both = new AccountEntryTran[credits.length + trans.length];
    	System.arraycopy(credits, 0, both, 0, credits.length);
    	System.arraycopy(trans, 0, both, credits.length, trans.length);
        StringBuffer lines = new StringBuffer(100);
        // Arrays.sort on objects is stable, so entries with equal dates keep credits ahead of
        // transfers, matching the order in getTransferAmounts.
        Arrays.sort(both, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
        for (int iTrans = 0; iTrans < both.length; ++iTrans) {
        	AccountEntryTran next = both[iTrans];
        	// type 0 is a transfer transaction
        	if (next.getType() == AccountEntry.TRANSFER_TRAN_TYPE) {
	        	TransferTran tran = (TransferTran) next;
	            lines.append(EntityNameTableCellRenderer.renderName(tran.getTransferEntityKey().getEntityName()));
	            String policyID = tran.getPlanPolicyID();
	            lines.append(',');
	            lines.append(' ');
	            // StringBuffer appends a null policy ID as the text "null".
	            lines.append(policyID);
	        	
	        	lines.append(StringUtilities.LINE_SEPARATOR);
        	}
        	else {
                CreditTran tran = (CreditTran) next;
                lines.append(tran.getDescription());
                lines.append(StringUtilities.LINE_SEPARATOR);
            }
        }
        // remove last line separator
        if (lines.length() > 0)
        	lines.deleteCharAt(lines.length() - 1);

        return lines.toString();
    }

    /**
     * Builds the same merged and sorted array as getTransferDescription, then writes one dollar
     * string per entry so the amounts line up with the descriptions.
     */
    public String getTransferAmounts() {
    	CreditTran[] credits = mChargeInfo.getNontaxCredits();
    	TransferTran[] trans = mChargeInfo.getTransferTrans();
    	AccountEntryTran[] both = new AccountEntryTran[credits.length + trans.length];
    	System.arraycopy(credits, 0, both, 0, credits.length);
    	System.arraycopy(trans, 0, both, credits.length, trans.length);
        StringBuffer lines = new StringBuffer(20);
        Arrays.sort(both, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
        for (int iTrans = 0; iTrans < both.length; ++iTrans) {
        	lines.append(LookAndFeelListCellRenderer.toDollarString(both[iTrans].getAmount()));
        	lines.append(StringUtilities.LINE_SEPARATOR);
        }
        // remove last line separator
        if (lines.length() > 0)
        	lines.deleteCharAt(lines.length() - 1);

        return lines.toString();
    }

    public Double getAmount() {
        return new Double((double) mCharge.getAmount() / 100);
    }

    /**
     * No summaries gives "". One summary named "GST" gives "G". One summary with an empty name, or
     * two or more summaries, gives "T".
     */
    public String getTaxLetter() {
        ReceiptChargeInfo.TaxSummary[] taxSums = mChargeInfo.getTaxSummaries();
        if (taxSums.length > 0) {
            String taxName = taxSums.length == 1 ? taxSums[0].getName() : LABEL_MULTIPLE_TAX;
            String taxLetter = taxName.length() == 0 ? LABEL_MULTIPLE_TAX : taxName.substring(0,1);
            return taxLetter;
        }
        else {
            return "";
        }
    }

    /**
     * Uses the charge's non-tax net owing, scaled from hundredths.
     */
    public Double getNet() {
        return new Double((double) mCharge.getNontaxNetOwingAmount() / 100);
    }

    public String getTaxTotalLines() {
        return mTaxTotalLines[0];
    }

    public String getTaxAmountTotalLines() {
        return mTaxTotalLines[1];
    }

    /**
     * Sums every summary's amount as an int before dividing; the order does not matter, and an
     * empty array gives 0.0.
     */
    public Double getTaxAmount() {
        ReceiptChargeInfo.TaxSummary[] taxSums = mChargeInfo.getTaxSummaries();
        int total = 0;
        for (int iTax = taxSums.length - 1; iTax >= 0; --iTax) {
            ReceiptChargeInfo.TaxSummary nextSum = taxSums[iTax];
            total += nextSum.getAmount();
        }
        return new Double((double) total / 100);
    }

    public String getTaxNetTotalLines() {
        return mTaxTotalLines[2];
    }

    /**
     * Same summing as getTaxAmount, but over each summary's net amount.
     */
    public Double getTaxNet() {
        ReceiptChargeInfo.TaxSummary[] taxSums = mChargeInfo.getTaxSummaries();
        int total = 0;
        for (int iTax = taxSums.length - 1; iTax >= 0; --iTax) {
            ReceiptChargeInfo.TaxSummary nextSum = taxSums[iTax];
            total += nextSum.getNetAmount();
        }
        return new Double((double) total / 100);
    }

}
