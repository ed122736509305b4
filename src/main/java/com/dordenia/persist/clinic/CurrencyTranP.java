/*
 * Maps one stored currency transaction (a payment or a refund) onto a Matisse database object and
 * turns it into a CurrencyTran for callers. Static IDs set up when the class loads find the schema
 * descriptors for its attributes and relationships, and the typed getters and setters read and
 * write through them. The business constructor fills the base account entry, then the description
 * and pay type, then refreshes status and the owner's dated balances. Whether the entry is a
 * payment comes only from the sign of its amount, and applied totals, status and deletion all walk
 * the appliedBy applications.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.PaymentApp;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class CurrencyTranP
    extends com.dordenia.persist.clinic.AccountEntryTranP

{
    /**
     * Allocated during static initialization, which runs in textual order, so this must stay above
     * every attribute and relationship ID below; each of their loaders reads CurrencyTranP.CID and
     * would otherwise get 0.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.CurrencyTranP"));

    /**
     * Returns the class descriptor that the database caches under CID; the business constructor
     * uses it to create new instances in the owner location's database.
     */
    static public MtClass getClass(MtDatabase db)
    {
        return (MtClass) db.getCachedObject(CID);
    }

    /**
     * Binds a wrapper to an object that already exists, by its oid, without creating a new one.
     */
    public CurrencyTranP(MtDatabase db, int oid)
    {
        super(db, oid);
    }

    protected CurrencyTranP(MtClass mtCls)
    {
        super(mtCls);
    }

    /**
     * Walks the instances stored under this class's descriptor, typed as CurrencyTranP, in
     * contrast to the own-instance variants below.
     */
    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(CurrencyTranP.class);
    }

    /**
     * Same walk, with numObjPerBuffer passed to the descriptor as the buffer size.
     */
    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).instanceIterator(numObjPerBuffer, CurrencyTranP.class);
    }

    static public long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Uses the descriptor's own-instance query rather than the general instance query above.
     */
    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(CurrencyTranP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, CurrencyTranP.class);
    }

    static public long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Each attribute and relationship gets a static ID like this, and its accessors resolve the
     * descriptor through getMtDatabase() on every call rather than holding it in a field.
     */
    private static int receiptSequenceNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("receiptSequenceNumber", CurrencyTranP.CID));

    public static MtAttribute getReceiptSequenceNumberAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(receiptSequenceNumberCID);
    }

    /**
     * Reads the stored integer through the resolved attribute; this class never sets it, and
     * getTransient takes the sequence number from the linked receipt instead.
     */
    public final int getReceiptSequenceNumber()
    {
        return getInteger(getReceiptSequenceNumberAttribute(getMtDatabase()));
    }

    public final void setReceiptSequenceNumber(int val)
    {
        setInteger(getReceiptSequenceNumberAttribute(getMtDatabase()), val);
    }

    /**
     * Removing the value differs from setting it; isReceiptSequenceNumberDefaultValue reports
     * whether the attribute holds its default.
     */
    public final void removeReceiptSequenceNumber()
    {
        removeValue(getReceiptSequenceNumberAttribute(getMtDatabase()));
    }

    public final boolean isReceiptSequenceNumberDefaultValue()
    {
        return isDefaultValue(getReceiptSequenceNumberAttribute(getMtDatabase()));
    }

    private static int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description", CurrencyTranP.CID));

    public static MtAttribute getDescriptionAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(descriptionCID);
    }

    public final String getDescription()
    {
        return getString(getDescriptionAttribute(getMtDatabase()));
    }

    /**
     * The business constructor never passes null here, because it sends the description through
     * ConvertPersistent.nullToEmpty first.
     */
    public final void setDescription(String val)
    {
        setString(getDescriptionAttribute(getMtDatabase()), val);
    }

    public final void removeDescription()
    {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isDescriptionDefaultValue()
    {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }

    private static int receiptPrintedCID = MtDatabase.allocCID(new MtAttribute.Loader("receiptPrinted", CurrencyTranP.CID));

    public static MtAttribute getReceiptPrintedAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(receiptPrintedCID);
    }

    public final boolean getReceiptPrinted()
    {
        return getBoolean(getReceiptPrintedAttribute(getMtDatabase()));
    }

    /**
     * Normally changed through updatePrinted, which also runs the base update and refreshes status
     * around the write.
     */
    public final void setReceiptPrinted(boolean val)
    {
        setBoolean(getReceiptPrintedAttribute(getMtDatabase()), val);
    }

    public final void removeReceiptPrinted()
    {
        removeValue(getReceiptPrintedAttribute(getMtDatabase()));
    }

    public final boolean isReceiptPrintedDefaultValue()
    {
        return isDefaultValue(getReceiptPrintedAttribute(getMtDatabase()));
    }

    private static int cancelledCID = MtDatabase.allocCID(new MtAttribute.Loader("cancelled", CurrencyTranP.CID));

    public static MtAttribute getCancelledAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(cancelledCID);
    }

    public final boolean getCancelled()
    {
        return getBoolean(getCancelledAttribute(getMtDatabase()));
    }

    /**
     * updateCancelled is the path that also runs the base update and refreshes status;
     * calculateTransientStatus reads this flag for payments only.
     */
    public final void setCancelled(boolean val)
    {
        setBoolean(getCancelledAttribute(getMtDatabase()), val);
    }

    public final void removeCancelled()
    {
        removeValue(getCancelledAttribute(getMtDatabase()));
    }

    public final boolean isCancelledDefaultValue()
    {
        return isDefaultValue(getCancelledAttribute(getMtDatabase()));
    }

    private static int handledByCID = MtDatabase.allocCID(new MtRelationship.Loader("handledBy", CurrencyTranP.CID));

    public static MtRelationship getHandledByRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(handledByCID);
    }

    /**
     * getTransient dereferences this pay type directly, so an entry read that way needs handledBy
     * to be set.
     */
    public final PayTypeP getHandledBy()
    {
        return (PayTypeP) getSuccessor(getHandledByRelationship(getMtDatabase()));
    }

    /**
     * A single-successor relationship: setting it replaces the current pay type, and
     * clearHandledBy leaves none.
     */
    public final void setHandledBy(PayTypeP succ)
    {
        setSuccessor(getHandledByRelationship(getMtDatabase()), succ);
    }

    public final void clearHandledBy()
    {
        clearSuccessors(getHandledByRelationship(getMtDatabase()));
    }

    private static int appliedByCID = MtDatabase.allocCID(new MtRelationship.Loader("appliedBy", CurrencyTranP.CID));

    public static MtRelationship getAppliedByRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(appliedByCID);
    }

    /**
     * The payment applications behind every amount computed below; an entry with none gives an
     * empty array, so the loops add nothing.
     */
    public final PaymentAppP[] getAppliedBy()
    {
        return (PaymentAppP[]) getSuccessors(getAppliedByRelationship(getMtDatabase()), PaymentAppP.class);
    }

    public final int getAppliedBySize()
    {
        return getSuccessorSize(getAppliedByRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> appliedByIterator()
    {
        return successorIterator(getAppliedByRelationship(getMtDatabase()), PaymentAppP.class);
    }

    /**
     * Replaces the whole list, whereas the append, prepend and remove methods change it one member
     * or one array at a time.
     */
    public final void setAppliedBy(PaymentAppP[] succs)
    {
        setSuccessors(getAppliedByRelationship(getMtDatabase()), succs);
    }

    public final void prependAppliedBy(PaymentAppP succ)
    {
        prependSuccessor(getAppliedByRelationship(getMtDatabase()), succ);
    }

    public final void appendAppliedBy(PaymentAppP succ)
    {
        appendSuccessor(getAppliedByRelationship(getMtDatabase()), succ);
    }

    public final void appendAppliedBy(PaymentAppP[] succs)
    {
        addSuccessors(getAppliedByRelationship(getMtDatabase()), succs);
    }

    public void removeAppliedBy(PaymentAppP[] succs)
    {
        removeSuccessors(getAppliedByRelationship(getMtDatabase()), succs);
    }

    public void removeAppliedBy(PaymentAppP succ)
    {
        removeSuccessor(getAppliedByRelationship(getMtDatabase()), succ);
    }

    public final void clearAppliedBy()
    {
        clearSuccessors(getAppliedByRelationship(getMtDatabase()));
    }

    private static int receiptCID = MtDatabase.allocCID(new MtRelationship.Loader("receipt", CurrencyTranP.CID));

    public static MtRelationship getReceiptRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(receiptCID);
    }

    /**
     * getTransient calls this twice, once to test for null and once to read the sequence number.
     */
    public final ReceiptAdviceP getReceipt()
    {
        return (ReceiptAdviceP) getSuccessor(getReceiptRelationship(getMtDatabase()));
    }

    public final void setReceipt(ReceiptAdviceP succ)
    {
        setSuccessor(getReceiptRelationship(getMtDatabase()), succ);
    }

    public final void clearReceipt()
    {
        clearSuccessors(getReceiptRelationship(getMtDatabase()));
    }

    private static int voidReceiptsCID = MtDatabase.allocCID(new MtRelationship.Loader("voidReceipts", CurrencyTranP.CID));

    public static MtRelationship getVoidReceiptsRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(voidReceiptsCID);
    }

    /**
     * A list of receipts kept apart from the single current receipt above.
     */
    public final ReceiptAdviceP[] getVoidReceipts()
    {
        return (ReceiptAdviceP[]) getSuccessors(getVoidReceiptsRelationship(getMtDatabase()), ReceiptAdviceP.class);
    }

    public final int getVoidReceiptsSize()
    {
        return getSuccessorSize(getVoidReceiptsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> voidReceiptsIterator()
    {
        return successorIterator(getVoidReceiptsRelationship(getMtDatabase()), ReceiptAdviceP.class);
    }

    public final void setVoidReceipts(ReceiptAdviceP[] succs)
    {
        setSuccessors(getVoidReceiptsRelationship(getMtDatabase()), succs);
    }

    public final void prependVoidReceipts(ReceiptAdviceP succ)
    {
        prependSuccessor(getVoidReceiptsRelationship(getMtDatabase()), succ);
    }

    public final void appendVoidReceipts(ReceiptAdviceP succ)
    {
        appendSuccessor(getVoidReceiptsRelationship(getMtDatabase()), succ);
    }

    public final void appendVoidReceipts(ReceiptAdviceP[] succs)
    {
        addSuccessors(getVoidReceiptsRelationship(getMtDatabase()), succs);
    }

    public void removeVoidReceipts(ReceiptAdviceP[] succs)
    {
        removeSuccessors(getVoidReceiptsRelationship(getMtDatabase()), succs);
    }

    public void removeVoidReceipts(ReceiptAdviceP succ)
    {
        removeSuccessor(getVoidReceiptsRelationship(getMtDatabase()), succ);
    }

    public final void clearVoidReceipts()
    {
        clearSuccessors(getVoidReceiptsRelationship(getMtDatabase()));
    }

    private static int refundCID = MtDatabase.allocCID(new MtRelationship.Loader("refund", CurrencyTranP.CID));

    public static MtRelationship getRefundRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(refundCID);
    }

    /**
     * refund and refundFor both point at another CurrencyTranP and are set separately; nothing in
     * this class sets one when the other changes.
     */
    public final CurrencyTranP getRefund()
    {
        return (CurrencyTranP) getSuccessor(getRefundRelationship(getMtDatabase()));
    }

    public final void setRefund(CurrencyTranP succ)
    {
        setSuccessor(getRefundRelationship(getMtDatabase()), succ);
    }

    public final void clearRefund()
    {
        clearSuccessors(getRefundRelationship(getMtDatabase()));
    }

    private static int refundForCID = MtDatabase.allocCID(new MtRelationship.Loader("refundFor", CurrencyTranP.CID));

    public static MtRelationship getRefundForRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(refundForCID);
    }

    public final CurrencyTranP getRefundFor()
    {
        return (CurrencyTranP) getSuccessor(getRefundForRelationship(getMtDatabase()));
    }

    public final void setRefundFor(CurrencyTranP succ)
    {
        setSuccessor(getRefundForRelationship(getMtDatabase()), succ);
    }

    public final void clearRefundFor()
    {
        clearSuccessors(getRefundForRelationship(getMtDatabase()));
    }

    private static int compensationTransCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationTrans", CurrencyTranP.CID));

    public static MtRelationship getCompensationTransRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(compensationTransCID);
    }

    /**
     * The same many-successor accessor pattern as appliedBy, typed to PaymentCompensationTranP.
     */
    public final PaymentCompensationTranP[] getCompensationTrans()
    {
        return (PaymentCompensationTranP[]) getSuccessors(getCompensationTransRelationship(getMtDatabase()), PaymentCompensationTranP.class);
    }

    public final int getCompensationTransSize()
    {
        return getSuccessorSize(getCompensationTransRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> compensationTransIterator()
    {
        return successorIterator(getCompensationTransRelationship(getMtDatabase()), PaymentCompensationTranP.class);
    }

    public final void setCompensationTrans(PaymentCompensationTranP[] succs)
    {
        setSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public final void prependCompensationTrans(PaymentCompensationTranP succ)
    {
        prependSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
    }

    public final void appendCompensationTrans(PaymentCompensationTranP succ)
    {
        appendSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
    }

    public final void appendCompensationTrans(PaymentCompensationTranP[] succs)
    {
        addSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public void removeCompensationTrans(PaymentCompensationTranP[] succs)
    {
        removeSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public void removeCompensationTrans(PaymentCompensationTranP succ)
    {
        removeSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
    }

    public final void clearCompensationTrans()
    {
        clearSuccessors(getCompensationTransRelationship(getMtDatabase()));
    }


    /**
     * PaymentReceiptSequenceNumber type: the id used to get the receipt advice sequence number for payment entries
     */
    public static final String PAYMENT_RECEIPT_SEQUENCE_NUMBER_TYPE = "PaymentReceiptSequenceNumber";
    /**
     * RefundReceiptSequenceNumber type: the id used to get the receipt advice sequence number for refund entries
     */
    public static final String REFUND_RECEIPT_SEQUENCE_NUMBER_TYPE = "RefundReceiptSequenceNumber";

    /**
     * Builds a new stored entry from business values and passes the owner location's database
     * class to the base constructor.
     */
    public CurrencyTranP(ClinicDBKey clinicKey,
                         int entryId,
                         DayDate entryDay,
                         Date postedDateTime,
                         EntityP owner,
                         ClinicLocationP ownerLoc,
                         ClinicLocationP recordingLoc,
                         int infoAmount,
                         int amount,
                         Date glPostedDate,
                         PayTypeP paidWith,
                         String description) throws PersistenceException
    {
        // ownerLoc must be non-null, since its database chooses where the new object is created
        // before any field is written.
        super(getClass(ownerLoc.getMtDatabase()),
              clinicKey, entryId, owner, ownerLoc, recordingLoc,
              entryDay, postedDateTime,
              infoAmount,
              amount,
              glPostedDate);

        // The base fields are written first, then the description, then the pay type; updateStatus
        // runs once they are all in place.
        setDescription(ConvertPersistent.nullToEmpty(description));
        setHandledBy(paidWith);
        updateStatus();
        // The owner's dated balances are updated last, after the amounts and status are in place,
        // and this entry is passed in whole.
        owner.updateDatedBalances(this);
    }

    /**
     * Takes a detached snapshot with the base entry fields, the pay type name, the receipt
     * sequence and the applied total, computing status and applied amount afresh on every call.
     */
    public CurrencyTran getTransient()
    {
        // The same sign rule as isPayment: an amount of 0 counts as a payment, and only a positive
        // amount is a refund.
        boolean isPayment = getAmountInCents() <= 0;

        // The receipt sequence stays null until a ReceiptAdviceP is linked, so callers can tell a
        // missing receipt from one numbered 0.
        Integer currentReceiptSeq = (getReceipt() == null) ? null : new Integer(getReceipt().getSequenceNumber());

        return new CurrencyTran(getId(),
                                getCreationTimeDate(),
                                getLastChangeTimeDate(),
                                getInfoAmountInCents(),
                                getAmountInCents(),
                                getEffectiveDay(),
                                getPostedDateTime(),
                                getOwner().getEntityDBKey(),
                                getEntryLocation().getDBKey(),
                                getOwnerLocation().getDBKey(),
                                calculateTransientStatus(),
                                getDateGLPostedDate(),

                                getHandledBy().getName(),
                                currentReceiptSeq,

                                getDescription(),
                                isPayment,
                                getAmountApplied(),
                                getHeadOfficeBills(),
                                getCreatedByUserKey());

    }

    /**
     * @param receiptPrinted specifies whether receipt is printed
     */
    public void updatePrinted(boolean receiptPrinted)
    {
        // The base update runs before the flag is written, and updateStatus after, so any status
        // it derives sees the new printed value.
        super.update();
        setReceiptPrinted(receiptPrinted);
        updateStatus();
    }


    /**
     * Cancel a payment
     */
    public void updateCancelled()
    {
        // Cancelling only sets the flag; applications are left as they are, so getAmountApplied
        // still counts them unless they are cancelled themselves.
        super.update();
        setCancelled(true);
        updateStatus();
    }


    /**
     * @return true if this is a payment
     */
    public boolean isPayment()
    {
        // The test is on the sign alone; for example -2500 and 0 both return true, while 1 returns
        // false.
        if(getAmountInCents() <= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * @return the payment transient type (4) for a payment and the refund transient type (5) for a refund
     */
    @Override
    public byte getTransientType()
    {
        // Chooses between the two transient type codes by the same sign test, so a zero-amount
        // entry gets 4.
        return isPayment()? (byte) 4 : (byte) 5;
    }


    /**
     * @return the cancelled status (10) if a cancelled payment,
     *         the fully applied status (11) if payment is fully applied or any refund,
     *         or the open status (0) if a partially or un-applied payment
     */
    @Override
    public byte calculateTransientStatus()
    {
        byte status;

        // A refund never reaches the cancelled or applied checks and is 11 even with its cancelled
        // flag set.
        if(isPayment())
        {
            // Cancellation is checked before the applied total, so a cancelled payment is 10 even
            // when fully applied.
            if(getCancelled())
            {
                status = 10;
            }
            else if(getAmountApplied() ==  getAmountInCents())
            {
                status = 11;
            }
            else
            {
                status = 0;
            }
        }
        else
        {
            status = 11;
        }

        return status;
    }


    /**
     * @return the transient this persistent represents
     */
    @Override
    public PersistentObject getTransientObject()
    {
        // Delegates to getTransient, so callers of the generic interface get the same CurrencyTran
        // snapshot.
        return getTransient();
    }


    /**
     * @return the transient account entry for this persistent
     */
    @Override
    public AccountEntry getTransientAccountEntry()
    {
        return getTransient();
    }


    /**
     * @return the transient payment applications for this persistent
     */
    public PaymentApp[] getTransientPaymentApps()
    {
        // Keeps the order of appliedBy and turns every application into a transient, cancelled
        // ones included.
        PaymentAppP[] paymentAppsP = getAppliedBy();
        ArrayList<PaymentApp> list = new ArrayList<PaymentApp>(paymentAppsP.length);

        for(PaymentAppP appP : paymentAppsP)
        {
            list.add(appP.getTransientPaymentApp());
        }

        // The list is presized to the array length, so the result has exactly one entry per
        // application.
        return list.toArray(new PaymentApp[list.size()]);
    }

   /**
     * Checks to see if this payment is applied to the given entry
     * @param  payableItem The entry being paid
     * @return true - applied,
     *         false -not applied
     */
    public boolean isAppliedTo(AccountEntryTranP payableItem)
    {
        // Returns on the first match, so later applications to the same item are not examined.
        PaymentAppP[] paymentAppsP = getAppliedBy();

        for(PaymentAppP appP : paymentAppsP)
        {
            // Cancelled applications are skipped before the paid item is read; the match uses
            // equals on the paid item.
            if (!appP.isCancelled() &&
                appP.getPaidItem().equals(payableItem))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * @return the amount applied by non-cancelled payment applications
     *
     */
    public int getAmountApplied()
    {
        // Only this sum of live applications decides the fully-applied status and isFullyApplied.
        PaymentAppP[] paymentAppsP = getAppliedBy();
        int amount = 0;

        for(PaymentAppP appP : paymentAppsP)
        {
            if(!appP.isCancelled())
            {
                // Adds each signed application amount as stored; int addition wraps silently on
                // overflow.
                amount += appP.getAmountInCents();
            }
        }

        return amount;
    }


    /**
     * @param day the day the applied amount is wanted for
     * @return the amount of the applications to items effective on or before the day, cancelled
     *         or not; a cancelled payment is told apart by its own flag
     */
    public int calculateTotalAppliedAmount(GregorianCalendar day)
    {
        // Converts the calendar to a DayDate so the comparison below is by day, not by time of
        // day.
        DayDate endDay = DayDate.toDayDate(day);
        int amount = 0;

        // Unlike getAmountApplied, this loop has no cancelled check, so cancelled applications are
        // counted too.
        for(PaymentAppP appP : getAppliedBy())
        {
            // Not after the end day means on or before it; for an end day of 10 March, an item
            // effective 10 March is counted and one effective 11 March is not.
            if(!appP.getPaidItem().getEffectiveDay().after(endDay))
            {
                amount += appP.getAmountInCents();
            }
        }

        return amount;
    }


    /**
     * @param day the day the applied amount is wanted for
     * @return the amount of the non-cancelled applications to items effective on or before the day
     */
    public int calculateTotalAppliedAmountOld(GregorianCalendar day)
    {
        DayDate endDay = DayDate.toDayDate(day);
        int amount = 0;

        for(PaymentAppP appP : getAppliedBy())
        {
            // Here both a cancelled application and an item effective after the end day are
            // excluded; for example, with live applications of 300 and 200 where the second paid
            // item falls a day past the end, the result is 300.
            if(!appP.isCancelled() && !appP.getPaidItem().getEffectiveDay().after(endDay))
            {
                amount += appP.getAmountInCents();
            }
        }

        return amount;
    }


    /**
     * @return true if a payment was fully applied
     */
    public boolean isFullyApplied()
    {
        // Checks only the sum against the amount, with no payment or cancelled test, so it can
        // disagree with calculateTransientStatus for cancelled entries and refunds.
        if(getAmountApplied() ==  getAmountInCents())
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Deletes this payment and all its payment applications
     *
     * @param dbMgr DBManager
     * @throws PersistenceException error deleting payment and payment application
     */
    @Override
    public void delete(DBManager dbMgr) throws PersistenceException
    {
        // The applications are read while this entry still exists, so each one can be found and
        // deleted before the entry itself.
        PaymentAppP[] paymentAppsP = getAppliedBy();

        for(int i = 0; i < paymentAppsP.length; i++)
        {
            paymentAppsP[i].delete();
        }

        // The base delete runs only after every application delete has returned.
        super.delete(dbMgr);
    }

}
