/*
 * Persists a payment application that ties a currency payment to a funder transfer, extending
 * PaymentAppP with a single transfer relationship. The creating constructor links the transfer,
 * then refreshes the transfer's status, the payment's status and the funder's dated balances, in
 * that order. getPaidItem follows the transfer to its original funder transaction and reports that
 * as the item paid.
 */
package com.dordenia.persist.clinic;

import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class TransferPaymentAppP
    extends PaymentAppP
{
    /**
     * Schema id for this class; the transfer relationship loader passes it to bind itself to this
     * class.
     */
    private static int CID =
        com.matisse.MtDatabase.
        allocCID(new MtClass.Loader("com.dordenia.persist.clinic." +
                                    "TransferPaymentAppP"));
    public static MtClass getClass(
        com.matisse.MtDatabase theDB) {
        return (MtClass)theDB.getCachedObject(CID);
    }
    public TransferPaymentAppP(com.matisse.MtDatabase theDB,
                               int theMtOid) {
        super(theDB, theMtOid);
    }
    protected TransferPaymentAppP(MtClass mtCls) {
        super(mtCls);
    }
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> instanceIterator(
        com.matisse.MtDatabase theDB) {
        return getClass(theDB).instanceIterator(TransferPaymentAppP.class);
    }
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> instanceIterator(
        com.matisse.MtDatabase theDB, int noObjPerBuffer) {
        return getClass(theDB).instanceIterator(noObjPerBuffer,
                                                TransferPaymentAppP.class);
    }
    public static long getInstanceNumber(com.matisse.MtDatabase theDB) {
        return getClass(theDB).getInstanceNumber();
    }
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> ownInstanceIterator(
        com.matisse.MtDatabase theDB) {
        return getClass(theDB).ownInstanceIterator(TransferPaymentAppP.class);
    }
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> ownInstanceIterator(
        com.matisse.MtDatabase theDB, int noObjPerBuffer) {
        return getClass(theDB).ownInstanceIterator(noObjPerBuffer,
                                                   TransferPaymentAppP.class);
    }
    public static long getOwnInstanceNumber(com.matisse.MtDatabase theDB) {
        return getClass(theDB).getOwnInstanceNumber();
    }
    /**
     * Relationship 'transfer'
     */
    private static int transferCID =
        com.matisse.MtDatabase.allocCID(new MtRelationship.Loader("transfer",
                                                                  TransferPaymentAppP.CID));
    /**
     * Resolves the transfer relationship in theDB through transferCID.
     */
    public static MtRelationship
        getTransferRelationship(com.matisse.MtDatabase theDB) {
        return (MtRelationship)theDB.getCachedObject(transferCID);
    }
    /** Gets value of transfer. */
    public final com.dordenia.persist.clinic.FunderTransferP getTransfer() {
        // Returns the single linked transfer, cast to FunderTransferP.
        return (com.dordenia.persist.clinic.FunderTransferP)getSuccessor(getTransferRelationship(getMtDatabase()));
    }
    /** Sets value of transfer. */
    public final void setTransfer(
                                  com.dordenia.persist.clinic.FunderTransferP value) {
        // Links one transfer; the constructor sets it before any status update runs.
        setSuccessor(getTransferRelationship(getMtDatabase()), value);
    }
    /** Removes all values of transfer. */
    public final void clearTransfer() {
        // Unlinks the transfer, after which getPaidItem has no transfer to follow.
        clearSuccessors(getTransferRelationship(getMtDatabase()));
    }
    /**
     * Creates a new transferPaymentApp instance.
     *
     * @param clinicKey
     *            ClinicDBKey
     * @param payment
     *            CurrencyTranP
     * @param transfer
     *            FunderTransferP
     * @param amountInCents
     *            int
     */
    public TransferPaymentAppP(com.dordenia.remote.clinic.ClinicDBKey clinicKey,
                               CurrencyTranP payment,
                               FunderTransferP transfer, int amountInCents) {
        // The schema class is taken from the transfer's database, so transfer must not be null;
        // the payment, clinic key and amount go to PaymentAppP.
        super(com.dordenia.persist.clinic.TransferPaymentAppP.getClass(transfer.getMtDatabase()),
              clinicKey, payment, amountInCents);
        // The link is set first, before the status and balance updates below.
        setTransfer(transfer);
        // Updates the transfer's status, passing true.
        transfer.updateStatus(true);
        payment.updateStatus();
        // The transfer must have a pay plan with a funder; this application is handed over so the
        // funder's dated balances can include it.
        transfer.getPayPlan().getFunder().updateDatedBalancesAddPaymentApp(this);
    }
    @Override
    public IPayableItemP getPaidItem() {
        // Reads through the linked transfer, so a transfer must be set when this is called.
        return getTransfer().getOriginalFunderTran();
    }
}
