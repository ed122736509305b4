/*
 * Persists, in a Matisse database, the receipt details for one charge: a single link to the charge
 * transaction, plus lists of credit and transfer transactions, on top of the payment applications
 * that the superclass keeps. Static CID fields register the class and each relationship with the
 * database when the class loads. Each accessor then fetches the matching descriptor from the
 * database's object cache before it reads or changes successors. getTransientObject flattens the
 * stored graph into a ReceiptChargeInfo value by gathering the charge, its taxes, the tax credits
 * and the charge's own credits, the transfers and their tax transfers. delete deletes every
 * payment application before removing this object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.billing.ReceiptChargeInfo;
import com.dordenia.remote.billing.TaxTran;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Arrays;

public class ReceiptChargeInfoP extends ReceiptPayableItemInfoP {           
    /**
     * Allocated first because the relationship loaders below pass ReceiptChargeInfoP.CID, and Java
     * runs static initializers in textual order; moving this line below them would hand those
     * loaders an unset value.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ReceiptChargeInfoP"));

    public static MtClass getClass(MtDatabase db) 
    { return (MtClass) db.getCachedObject(CID); }

    public ReceiptChargeInfoP(MtDatabase db, int _id) { super(db, _id); }

    protected ReceiptChargeInfoP(MtClass mtCls) { super (mtCls); }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    { return getClass(db).instanceIterator(ReceiptChargeInfoP.class); }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
    { return getClass(db).instanceIterator(numObjPerBuffer, ReceiptChargeInfoP.class); }

    //These two operations return the size and should be used wisely for performance reasons
    public static long getInstanceNumber(MtDatabase db) 
    { return getClass(db).getInstanceNumber(); }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    { return getClass(db).ownInstanceIterator(ReceiptChargeInfoP.class); }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
    { return getClass(db).ownInstanceIterator(numObjPerBuffer, ReceiptChargeInfoP.class); }

    //These two operations return the size and should be used wisely for performance reasons
    public static long getOwnInstanceNumber(MtDatabase db) 
    { return getClass(db).getOwnInstanceNumber(); }


    //Relationship instance accessors for chargeTran
    private static int chargeTranCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeTran", 
                            			  ReceiptChargeInfoP.CID));

    /**
     * Each relationship accessor resolves its descriptor through this cache lookup on every call,
     * keyed by the CID allocated at class load.
     */
    public static MtRelationship getChargeTranRelationship(MtDatabase db) 
    { return (MtRelationship) db.getCachedObject(chargeTranCID); }

    /**
     * The cast assumes the relationship only ever holds a ChargeTranP; a successor of any other
     * type would throw ClassCastException here.
     */
    public final ChargeTranP getChargeTran() 
    { return (ChargeTranP) getSuccessor(getChargeTranRelationship(getMtDatabase())); }

    public final void setChargeTran ( ChargeTranP succ )
    { setSuccessor(getChargeTranRelationship(getMtDatabase()), succ); }

    public final void clearChargeTran () 
    { clearSuccessors(getChargeTranRelationship(getMtDatabase())); }

    //Relationship instance accessors for creditTrans
    private static int creditTransCID = MtDatabase.allocCID(new MtRelationship.Loader("creditTrans", 
                            			  ReceiptChargeInfoP.CID));

    public static MtRelationship getCreditTransRelationship(MtDatabase db) 
    { return (MtRelationship) db.getCachedObject(creditTransCID); }

    /**
     * Passing CreditTranP.class lets getSuccessors build an array of that element type, which the
     * cast to CreditTranP[] depends on.
     */
    public final CreditTranP[] getCreditTrans() { 
	return (CreditTranP[]) getSuccessors(getCreditTransRelationship(getMtDatabase()),
					     CreditTranP.class);
    }

    /**
     * Returns the count without building the successor array, the same way delete checks the
     * payment applications before fetching them.
     */
    public final int getCreditTransSize() 
    { return getSuccessorSize(getCreditTransRelationship(getMtDatabase())); }

    public final <E extends MtObject> MtObjectIterator<E> creditTransIterator() { 
	return successorIterator(getCreditTransRelationship(getMtDatabase()), 
				 CreditTranP.class); 
    }

    public final void setCreditTrans ( CreditTranP[] succs )
    { setSuccessors(getCreditTransRelationship(getMtDatabase()), succs); }

    public final void prependCreditTrans ( CreditTranP succ ) 
    { prependSuccessor(getCreditTransRelationship(getMtDatabase()), succ); }

    public final void appendCreditTrans ( CreditTranP succ ) 
    { appendSuccessor(getCreditTransRelationship(getMtDatabase()), succ); }

    /**
     * The array overload goes through addSuccessors, while the single-element overload uses
     * appendSuccessor.
     */
    public final void appendCreditTrans ( CreditTranP[] succs ) 
    { addSuccessors(getCreditTransRelationship(getMtDatabase()), succs); }

    /**
     * Unlike the other accessors, both remove overloads are not final, so subclasses may override
     * them.
     */
    public void removeCreditTrans ( CreditTranP[] succs ) 
    { removeSuccessors(getCreditTransRelationship(getMtDatabase()), succs); }

    public void removeCreditTrans ( CreditTranP succ ) 
    { removeSuccessor(getCreditTransRelationship(getMtDatabase()), succ); }

    public final void clearCreditTrans () 
    { clearSuccessors(getCreditTransRelationship(getMtDatabase())); }

    //Relationship instance accessors for transferTrans
    private static int transferTransCID = MtDatabase.allocCID(new MtRelationship.Loader("transferTrans", 
                            			  ReceiptChargeInfoP.CID));

    public static MtRelationship getTransferTransRelationship(MtDatabase db) 
    { return (MtRelationship) db.getCachedObject(transferTransCID); }

    public final TransferTranP[] getTransferTrans() { 
	return (TransferTranP[]) getSuccessors(getTransferTransRelationship(getMtDatabase()),
					       TransferTranP.class);
    }

    public final int getTransferTransSize() 
    { return getSuccessorSize(getTransferTransRelationship(getMtDatabase())); }

    public final <E extends MtObject> MtObjectIterator<E> transferTransIterator() { 
	return successorIterator(getTransferTransRelationship(getMtDatabase()), 
				 TransferTranP.class); 
    }

    public final void setTransferTrans ( TransferTranP[] succs )
    { setSuccessors(getTransferTransRelationship(getMtDatabase()), succs); }

    public final void prependTransferTrans ( TransferTranP succ ) 
    { prependSuccessor(getTransferTransRelationship(getMtDatabase()), succ); }

    public final void appendTransferTrans ( TransferTranP succ ) 
    { appendSuccessor(getTransferTransRelationship(getMtDatabase()), succ); }

    public final void appendTransferTrans ( TransferTranP[] succs ) 
    { addSuccessors(getTransferTransRelationship(getMtDatabase()), succs); }

    public void removeTransferTrans ( TransferTranP[] succs ) 
    { removeSuccessors(getTransferTransRelationship(getMtDatabase()), succs); }

    public void removeTransferTrans ( TransferTranP succ ) 
    { removeSuccessor(getTransferTransRelationship(getMtDatabase()), succ); }

    public final void clearTransferTrans () 
    { clearSuccessors(getTransferTransRelationship(getMtDatabase())); }

    /*************************************************************************************/
    /*  Other  Methods                                                                   */
    /*************************************************************************************/

    public ReceiptChargeInfoP (ClinicDBKey clinicKey, ChargeTranP charge, 
				PaymentAppP[] paymentApps, 
				CreditTranP[] credits,
				TransferTranP[] transfers) {
	// The class descriptor is read from the charge's database, so charge must not be null, and the
	// payment applications are handed to the superclass before any link below is set.
	super(getClass(charge.getMtDatabase()), clinicKey, paymentApps);
	setChargeTran(charge);
	setCreditTrans(credits);
	setTransferTrans(transfers);
    }

    /**
     * Requires the charge link to be set, because chargeP is dereferenced at once. The credits in
     * the result are each tax's credits that reduce the net charge, taken from the last tax back
     * to the first, followed by this object's own credits. For taxes [T0, T1] with credits [a] and
     * [b, c] and own credits [d], the order is b, c, a, d.
     */
    public ReceiptChargeInfo getTransientObject() {
	ChargeTranP chargeP = getChargeTran();
	PayableItemPaymentApp[] paymentApps = getTransientPaymentApps();
	ChargeTran charge = chargeP.getTransientCharge();
	TaxTranP[] taxesP = chargeP.getTaxTrans();
	TaxTran[] taxes = 
	    (TaxTran[]) ObjectP.getTransientObjects(taxesP, TaxTran.class);
	// credits include those of each tax that reduce the net charge, followed by the charge's own credits
	ArrayList<AccountEntryTranP> creditList = new ArrayList<AccountEntryTranP>();
	// Walks backwards, so the reducing credits of the last tax come first; the taxes array itself
	// keeps its stored order.
	for (int i = taxesP.length-1; i>=0; --i) {
	    TaxTranP nextTax = taxesP[i];
	    CreditTaxTranP[] taxCredits = nextTax.getCreditsReducingNetCharge();
	    creditList.addAll(Arrays.asList(taxCredits));
	}
	creditList.addAll(Arrays.asList(getCreditTrans()));
	// The list is typed as AccountEntryTranP so that CreditTaxTranP entries and CreditTranP
	// entries fit in one array.
	AccountEntryTranP[] creditsP = creditList.toArray(new AccountEntryTranP[creditList.size()]);
	// Each element's transient form must be a CreditTran for this cast of the converted array to
	// hold.
	CreditTran[] credits = 
	    (CreditTran[]) ObjectP.getTransientObjects(creditsP, CreditTran.class);
	TransferTran[] transferTrans = 
	    (TransferTran[]) ObjectP.getTransientObjects(getTransferTrans(), TransferTran.class);
	// Tax transfers are gathered from the transfers separately, not stored on this object.
	TransferTaxTran[] transferTaxTrans = getTransientTaxTransfers();
	return new ReceiptChargeInfo(paymentApps, charge, credits, transferTrans, taxes, transferTaxTrans);
    }

    /**
     * Collects the tax transfers of every transfer, from the last transfer back to the first,
     * keeping each transfer's own order. Transfers [A, B], where A holds [a1] and B holds [b1,
     * b2], give [b1, b2, a1]. If there are no transfers, the result is an empty array.
     */
    private TransferTaxTran[] getTransientTaxTransfers() {
	TransferTranP[] transferTransP = getTransferTrans();
	ArrayList<TransferTaxTran> list = new ArrayList<TransferTaxTran>();
	for (int i = transferTransP.length - 1; i >= 0; --i) {
	    TransferTranP next = transferTransP[i];
	    TransferTaxTranP[] taxTransP = next.getTaxTransfers();
	    TransferTaxTran[] taxTrans = (TransferTaxTran[]) ObjectP.getTransientObjects(taxTransP,
		    TransferTaxTran.class);
	    list.addAll(Arrays.asList(taxTrans));
	}
	return list.toArray(new TransferTaxTran[list.size()]);
    }

    @Override
    public void delete() {
	// The size check avoids building the payment application array when there are none.
	if (this.getPaymentAppsSize() > 0) {
	    ReceiptPaymentAppP[] apps = getPaymentApps();
	    for (int i = 0; i < apps.length; ++i) {
		// Payment applications are deleted one by one before remove(). No delete is called on the
		// charge, credit or transfer objects.
		apps[i].delete();
	    }
	}
	remove();
    }

}
