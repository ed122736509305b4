package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.util.Comparator;
import java.util.Date;

public interface IPayableItem
{
    /**
     * Orders by effective day, then by posted date-time within a day. Null items sort before
     * non-null ones. A non-null item must have a non-null effective day and posted date-time.
     */
    public static final Comparator<IPayableItem> IPAYABLE_ITEM_BY_EFFECTIVE_DATE = new Comparator<IPayableItem>()
            {
        @Override
        public int compare(IPayableItem tranA, IPayableItem tranB)
        {
            if (tranA == null)
            {
                return (tranB == null) ? 0 : -1;
            }
            else
            {
                if (tranB == null)
                {
                    return 1;
                }
                else
                {
                    DayDate effA = tranA.getEffectiveDay();
                    DayDate effB = tranB.getEffectiveDay();
                    // On equal days the posted time decides, so same-day items follow their
                    // posting order.
                    int comp = effA.compareTo(effB);
                    if (comp == 0)
                    {
                        return tranA.getPostedDateTime().compareTo(tranB.getPostedDateTime());
                    }
                    else
                    {
                        return comp;
                    }
                }
            }
        }
            };

            public DayDate getEffectiveDay();

            public Date getPostedDateTime();

            /** same as EffectiveDay if normal bill, but differs for pre-dated Charges and for Credit Adjustments */
            public Date getServiceDate();

            public Integer getInvoiceSequenceNumber();

            public EntityName getTransferEntityName();   // "FirstName LastName" or Charge's OperationType's abbr

            /** type of Charge or InsurerTransfer */
            public String getDescription();

            public int getPayableAmount();

            /** AmountIncurred for Method, Insurance for InsurerTransfer, -PaidAmount for Return */
            public int getNetOwingAmount();

            /** balance around all Charges will always = all Payments. Note if MethodDebit, CashDebit & CashCredit have null Payment */
            public int getPaidAmount();

            public int getInfoAmount();

            public double getEffectiveTaxRate();

            /**
             * Paid amount is the only value this interface lets callers change, which matters for
             * the balance rule noted on getPaidAmount.
             */
            void setPaidAmount(int paidAmount);

            //  return null for transfer trans, delayed disbursement/reversals, method returns, or migrated Trans
            public AccountEntryDBKey getDBKey();

            public ClinicLocationDBKey getOwnerLocationKey();

            public ClinicLocationDBKey getEntryLocationKey();
}
