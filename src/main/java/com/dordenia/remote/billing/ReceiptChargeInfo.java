/*
 * Builds the receipt view of one charge: the charge itself, its transfers, the credits that carry
 * no tax type, and one summary per tax name. The full constructor splits the given credits in two.
 * Those with a null tax type name go to the nontax list, and the rest fold into the tax summaries
 * along with the tax and transfer-tax transactions. Payment applications are held by the
 * ReceiptPayableItemInfo superclass. BY_SERVICE_DATE orders instances by their charge's service
 * date, and the setters and no-arg constructor let each field be filled or replaced directly.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

public class ReceiptChargeInfo extends ReceiptPayableItemInfo {
    private ChargeTran mCharge;
    /**
     * Credits whose tax type name is null, in reverse of the order they were passed in; null after
     * the no-arg constructor until setNontaxCredits is called.
     */
    private CreditTran[] mNontaxCredits;
    private TransferTran[] mTransferTrans;
    private TaxSummary[] mTaxSummaries;

    public ReceiptChargeInfo(PayableItemPaymentApp[] paymentApps, ChargeTran charge, CreditTran[] credits,
                             TransferTran[] transferTrans, TaxTran[] taxes, TransferTaxTran[] transferTaxTrans) {
        super(paymentApps);
        mCharge = charge;
        // Both helpers read the same credits array, so each credit lands in exactly one place:
        // nontax credits here, tax-typed credits inside a summary. The credits, taxes and
        // transfer-tax arrays must be non-null because their lengths are read directly.
        mNontaxCredits = findNontaxCredits(credits);
        mTransferTrans = transferTrans;
        mTaxSummaries = createTaxSummaries(taxes, transferTaxTrans, credits);
    }

    public ReceiptChargeInfo() {
    }

    private CreditTran[] findNontaxCredits(CreditTran[] credits) {
        LinkedList list = new LinkedList();
        // Walks backwards, so the returned array reverses the input order; an empty input gives an
        // empty array.
        for (int i = credits.length - 1; i >= 0; i--) {
            final CreditTran next = credits[i];
            if (next.getTaxTypeName() == null) {
                list.add(next);
            }
        }
        return (CreditTran[]) list.toArray(new CreditTran[list.size()]);
    }

    /**
     * Merges amounts per tax name in a Hashtable, so every name must be non-null. Taxes and
     * tax-typed credits add to both the amount and the net amount, while transfer taxes add only
     * to the net amount. For example, a tax of 500 named GST, a GST credit of amount -100 and a
     * GST transfer tax of 200 give amount 400 and net 600. A transfer tax whose name has no tax or
     * credit starts its summary at amount 0.
     */
    private TaxSummary[] createTaxSummaries(TaxTran[] taxes, TransferTaxTran[] transferTaxTrans, CreditTran[] credits) {
        final Hashtable taxTable = new Hashtable(11);
        for (int i = taxes.length - 1; i >= 0; i--) {
            final TaxTran next = taxes[i];
            final String name = next.getTaxName();
            final int amount = next.getAmount();
            TaxSummary sum = (TaxSummary) taxTable.get(name);
            if (sum == null) {
                sum = new TaxSummary(name, amount, amount);
                taxTable.put(name, sum);
            } else {
                sum.setAmount(sum.getAmount() + amount);
                sum.setNetAmount(sum.getNetAmount() + amount);
            }
        }
        for (int i = credits.length - 1; i >= 0; i--) {
            final CreditTran next = credits[i];
            final String name = next.getTaxTypeName();
            if (name != null) {
                final int amount = next.getAmount();
                TaxSummary sum = (TaxSummary) taxTable.get(name);
                if (sum == null) {
                    sum = new TaxSummary(name, amount, amount);
                    taxTable.put(name, sum);
                } else {
                    sum.setAmount(sum.getAmount() + amount);
                    sum.setNetAmount(sum.getNetAmount() + amount);
                }
            }
        }
        for (int i = 0; i < transferTaxTrans.length; i++) {
            final TransferTaxTran next = transferTaxTrans[i];
            final String name = next.getTaxTypeName();
            final int amount = next.getAmount();
            TaxSummary sum = (TaxSummary) taxTable.get(name);
            if (sum == null) {
                sum = new TaxSummary(name, 0, amount);
                taxTable.put(name, sum);
            } else {
                sum.setNetAmount(sum.getNetAmount() + amount);
            }
        }
        // Output order follows the Hashtable's enumeration and is neither sorted by name nor tied
        // to input position.
        TaxSummary[] summaries = new TaxSummary[taxTable.size()];
        int i = 0;
        for (final Enumeration en = taxTable.elements();
             en.hasMoreElements(); ) {
            summaries[i++] = (TaxSummary) en.nextElement();
        }
        return summaries;
    }

    /**
     * Return the computed sum of all nontax credit amounts.
     */
    public int calculateTotalNontaxCreditAmount() {
        // Returns 0 for an empty array; amounts are summed as getAmount reports them, sign
        // included.
        int total = 0;
        for (int i = mNontaxCredits.length - 1; i >= 0; i--) {
            total += mNontaxCredits[i].getAmount();
        }
        return total;
    }

    public ChargeTran getCharge() {
        return mCharge;
    }

    public void setCharge(ChargeTran charge) {
        mCharge = charge;
    }

    public CreditTran[] getNontaxCredits() {
        return mNontaxCredits;
    }

    public void setNontaxCredits(CreditTran[] nontaxCredits) {
        mNontaxCredits = nontaxCredits;
    }

    public TaxSummary[] getTaxSummaries() {
        return mTaxSummaries;
    }

    public void setTaxSummaries(TaxSummary[] taxSummaries) {
        mTaxSummaries = taxSummaries;
    }

    public TransferTran[] getTransferTrans() {
        return mTransferTrans;
    }

    public void setTransferTrans(TransferTran[] transferTrans) {
        mTransferTrans = transferTrans;
    }

    /**
     * Raw comparator for ReceiptChargeInfo instances: null instances sort first, then charges
     * whose service date is null, then ascending dates. Each non-null instance must have a
     * non-null charge.
     */
    public static final Comparator BY_SERVICE_DATE = new Comparator() {
        public int compare(Object a, Object b) {
            final ReceiptChargeInfo aInfo = (ReceiptChargeInfo) a;
            final ReceiptChargeInfo bInfo = (ReceiptChargeInfo) b;
            if (a == null) {
                return b == null ? 0 : -1;
            }
            if (b == null) {
                return 1;
            }
            final Date aDate = aInfo.getCharge().getServiceDate();
            final Date bDate = bInfo.getCharge().getServiceDate();
            if (aDate == null) {
                return bDate == null ? 0 : -1;
            }
            if (bDate == null) {
                return 1;
            }
            return aDate.compareTo(bDate);
        }
    };

    /**
     * Per-tax-name totals built by createTaxSummaries: amount sums taxes and tax-typed credits,
     * and net amount adds transfer taxes on top of that.
     */
    public static class TaxSummary implements Serializable {
        String mName;
        int mAmount;
        int mNetAmount;

        TaxSummary(String name, int amount, int netAmount) {
            mName = name;
            mAmount = amount;
            mNetAmount = netAmount;
        }

        public TaxSummary() {
        }

        public int getAmount() {
            return mAmount;
        }

        public void setAmount(int amount) {
            mAmount = amount;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public int getNetAmount() {
            return mNetAmount;
        }

        public void setNetAmount(int netAmount) {
            mNetAmount = netAmount;
        }

    }
}
