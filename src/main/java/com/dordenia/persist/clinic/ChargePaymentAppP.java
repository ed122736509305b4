/*
 * Persists the application of part of a payment, in cents, to one charge transaction. The creating
 * constructor links the charge and then updates dependent state in a fixed order: the charge's
 * status, then the payment's status, and finally the charge owner's dated balances with this new
 * application. getPaidItem exposes the linked charge as the item this application pays.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class ChargePaymentAppP extends com.dordenia.persist.clinic.PaymentAppP{
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ChargePaymentAppP"));
	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}
	public ChargePaymentAppP(MtDatabase db, int oid) {
		super(db, oid);
	}
	protected ChargePaymentAppP (MtClass mtCls) {
		super(mtCls);
	}
	public static <E extends MtObject>  MtObjectIterator<E> instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(com.dordenia.persist.clinic.ChargePaymentAppP.class);
	}
	public static <E extends MtObject>  MtObjectIterator<E> instanceIterator(
			MtDatabase db,
			int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, com.dordenia.persist.clinic.ChargePaymentAppP.class);
	}
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}
	public static <E extends MtObject>  MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(com.dordenia.persist.clinic.ChargePaymentAppP.class);
	}
	public static <E extends MtObject>  MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db,
			int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, com.dordenia.persist.clinic.ChargePaymentAppP.class);
	}
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

    // chargeTran relationship
    private static int chargeTranCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeTran", ChargePaymentAppP.CID));
    public static MtRelationship getChargeTranRelationship(MtDatabase db) {
	return (MtRelationship)db.getCachedObject(chargeTranCID);
    }
    /**
     * The relationship holds a single successor: this returns the linked charge, setChargeTran
     * replaces it and clearChargeTran removes it.
     */
    public final com.dordenia.persist.clinic.ChargeTranP getChargeTran() {
	return (com.dordenia.persist.clinic.ChargeTranP)getSuccessor(getChargeTranRelationship(getMtDatabase()));
    }
    public final void setChargeTran(com.dordenia.persist.clinic.ChargeTranP succ) {
	setSuccessor(getChargeTranRelationship(getMtDatabase()), succ);
    }
    public final void clearChargeTran() {
	clearSuccessors(getChargeTranRelationship(getMtDatabase()));
    }

    // create method
    public ChargePaymentAppP(ClinicDBKey key, CurrencyTranP payment, ChargeTranP chargeTran, int amountInCents) {
	// The database is taken from payment, so a null payment throws NullPointerException before
	// anything is stored; payment and amount go to PaymentAppP.
	super(getClass(payment.getMtDatabase()), key, payment, amountInCents);
	// The link is set before the status updates and the balance update, so all three run with this
	// application already attached to the charge.
	setChargeTran(chargeTran);
	  chargeTran.updateStatus();
	
	  payment.updateStatus();
	
		// Runs last, after both statuses are refreshed, and passes this fully linked application
		// to the owner's dated-balance update.
		chargeTran.getOwner().updateDatedBalancesAddPaymentApp(this);
    }

    @Override
    public IPayableItemP getPaidItem() {
	return getChargeTran();
    }
}
