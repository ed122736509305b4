package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Records the part of one payment (a CurrencyTranP reached through "payment") applied to a receipt
 * item. "receiptPayableItemInfo" links back to the items.
 */
public class ReceiptPaymentAppP extends BaseP
{
	//	 CLOS START
	// ************************************************************************
	// Member declarations
	// ************************************************************************

	static private int CID = MtDatabase
			.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ReceiptPaymentAppP"));
	
	/**
	 * Returns the corresponding Matisse class.
	 * 
	 * @param db
	 *            The database to fetch the class from.
	 * @return The Matisse class for this object.
	 */
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass) db.getCachedObject(CID);
	}

	/**
	 * Constructs a proxy handling a real object retrieved from the database.
	 * 
	 * @param db
	 *            The database to fetch the object from.
	 * @param mtOid
	 *            The database ID of the object to fetch.
	 */

	public ReceiptPaymentAppP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}
	protected ReceiptPaymentAppP(MtClass mtCls)
	{
		super(mtCls);
	}
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db)
	{
		return getClass(db).instanceIterator(ReceiptPaymentAppP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer,
				ReceiptPaymentAppP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(ReceiptPaymentAppP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
				ReceiptPaymentAppP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * Declared after CID because its loader needs CID to be initialized already.
	 */
	private static int appliedAmountCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"appliedAmount", CID));

	/**
	 * Returns the attribute corresponding to the "appliedAmount" role in the
	 * Persistence Model.
	 * 
	 * @param db
	 *            The database to fetch the attribute from.
	 * @return The Matisse attribute corresponding to "appliedAmount".
	 */
	public static MtAttribute getAppliedAmountAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(appliedAmountCID);
	}

	/**
	 * Provides read access to the "appliedAmount" role in the Persistence
	 * Model.
	 * 
	 * @return The integer value stored in "appliedAmount".
	 */
	public final int getAppliedAmount()
	{
		// The amount is stored as an int in cents, as the constructor copies getAmountInCents().
		// For example, 12.50 is stored as 1250. The largest value, 2147483647, is 21474836.47 in
		// whole units.
		return getInteger(getAppliedAmountAttribute(getMtDatabase()));
	}

	/**
	 * Provides write access to the "appliedAmount" role in the Persistence
	 * Model.
	 * 
	 * @param val
	 *            The integer value to be stored in "appliedAmount".
	 */
	public final void setAppliedAmount(int val)
	{
		setInteger(getAppliedAmountAttribute(getMtDatabase()), val);
	}

	/**
	 * Removes the stored value of the "appliedAmount" role in the Persistence
	 * Model.
	 */
	public final void removeAppliedAmount()
	{
		// After removal, the attribute no longer holds a stored value of its own.
		removeValue(getAppliedAmountAttribute(getMtDatabase()));
	}

	/**
	 * Checks if the value of the "appliedAmount" role in the Persistence Model
	 * is its default value.
	 * 
	 * @return <code>true</code> if the value of the "appliedAmount" role is its
	 *         default value, <code>false</code> otherwise.
	 */
	public final boolean isAppliedAmountDefaultValue()
	{
		return isDefaultValue(getAppliedAmountAttribute(getMtDatabase()));
	}

	/**
	 * Navigates back from this application to the ReceiptPayableItemInfoP objects that list it.
	 */
	private static int receiptPayableItemInfoCID = MtDatabase
			.allocCID(new MtRelationship.Loader("receiptPayableItemInfo", CID));
	
	/**
	 * Returns the relationship corresponding to the "receiptPayableItemInfo"
	 * role in the Persistence Model.
	 * 
	 * @param db
	 *            The database to fetch the relationship from.
	 * @return The Matisse relationship corresponding to
	 *         "receiptPayableItemInfo".
	 */
	public static MtRelationship getReceiptPayableItemInfoRelationship(
			MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(receiptPayableItemInfoCID);
	}
	/**
	 * Provides read access to the "receiptPayableItemInfo" role in the
	 * Persistence Model.
	 * 
	 * @return An array of ReceiptPayableItemInfoP representing the objects
	 *         reached by traversing the "receiptPayableItemInfo" relationship
	 *         from this object.
	 */
	public final ReceiptPayableItemInfoP[] getReceiptPayableItemInfo()
	{
		return (ReceiptPayableItemInfoP[]) getSuccessors(
				getReceiptPayableItemInfoRelationship(getMtDatabase()),
				ReceiptPayableItemInfoP.class);
	}
	/**
	 * Returns the number of ReceiptPayableItemInfoP objects linked to this
	 * object through the "receiptPayableItemInfo" relationship.
	 * 
	 * @return The number of ReceiptPayableItemInfoP objects linked to this
	 *         object through the "receiptPayableItemInfo" relationship.
	 */
	public final int getReceiptPayableItemInfoSize()
	{
		return getSuccessorSize(getReceiptPayableItemInfoRelationship(getMtDatabase()));
	}
	/**
	 * Returns an iterator over the ReceiptPayableItemInfoP objects linked to this
	 * object through the "receiptPayableItemInfo" relationship.
	 * 
	 * @return An iterator over the ReceiptPayableItemInfoP objects linked to this
	 *         object through the "receiptPayableItemInfo" relationship.
	 */
	public final <E extends MtObject> MtObjectIterator<E> receiptPayableItemInfoIterator()
	{
		return successorIterator(getReceiptPayableItemInfoRelationship(getMtDatabase()),
				ReceiptPayableItemInfoP.class);
	}
	/**
	 * Sets the ReceiptPayableItemInfoP objects to be linked to this object through the
	 * "receiptPayableItemInfo" relationship.
	 * 
	 * @param succs
	 *            Contains the successor objects to add the "receiptPayableItemInfo"
	 *            relationship.
	 */
	public final void setReceiptPayableItemInfo(ReceiptPayableItemInfoP[] succs)
	{
		setSuccessors(getReceiptPayableItemInfoRelationship(getMtDatabase()), succs);
	}
	/**
	 * Sets the new first ReceiptPayableItemInfoP to be linked to this object through the
	 * "receiptPayableItemInfo" relationship. The former first ReceiptPayableItemInfoP, if 
	 * any, will be the second one.
	 * 
	 * @param succ
	 *            The successor object to add the "receiptPayableItemInfo" relationship.
	 */
	public final void prependReceiptPayableItemInfo(ReceiptPayableItemInfoP succ)
	{
		prependSuccessor(getReceiptPayableItemInfoRelationship(getMtDatabase()), succ);
	}
	/**
	 * Appends the additional successor ReceiptPayableItemInfoP to be linked to this object 
	 * through the "receiptPayableItemInfo" relationship.
	 * 
	 * @param succ
	 *           The successor object to add the "receiptPayableItemInfo" relationship.
	 */
	public final void appendReceiptPayableItemInfo(ReceiptPayableItemInfoP succ)
	{
		appendSuccessor(getReceiptPayableItemInfoRelationship(getMtDatabase()), succ);
	}
	/**
	 * Appends the additional successors ReceiptPayableItemInfoP to be linked to this object 
	 * through the "receiptPayableItemInfo" relationship.
	 * 
	 * @param succs
	 *            Contains the successor objects to add the "receiptPayableItemInfo" relationship.
	 */
	public final void appendReceiptPayableItemInfo(ReceiptPayableItemInfoP[] succs)
	{
		addSuccessors(getReceiptPayableItemInfoRelationship(getMtDatabase()), succs);
	}
	/**
	 * Remove the specified ReceiptPayableItemInfoP from the "receiptPayableItemInfo" relationship.
	 * @param succs   The successors to remove.
	 */
	public void removeReceiptPayableItemInfo(ReceiptPayableItemInfoP[] succs)
	{
		removeSuccessors(getReceiptPayableItemInfoRelationship(getMtDatabase()), succs);
	}
	/**
	 * Remove the specified ReceiptPayableItemInfoP from the "receiptPayableItemInfo" relationship.
	 * 
	 * @param succ   The successor to remove.
	 */
	public void removeReceiptPayableItemInfo(ReceiptPayableItemInfoP succ)
	{
		removeSuccessor(getReceiptPayableItemInfoRelationship(getMtDatabase()), succ);
	}
	/**
	 * Unlink all ReceiptPayableItemInfoP objects linked to this object through the
	 * "receiptPayableItemInfo" relationship.
	 */
	public final void clearReceiptPayableItemInfo()
	{
		clearSuccessors(getReceiptPayableItemInfoRelationship(getMtDatabase()));
	}
	/**
	 * Single-successor relationship: an application refers to at most one payment.
	 */
	private static int paymentCID = MtDatabase.allocCID(new MtRelationship.Loader("payment",
			CID));
	
	/**
	 * Returns the relationship corresponding to the "payment" role in the
	 * Persistence Model.
	 * 
	 * @param db
	 *            The database to fetch the relationship from.
	 * @return The Matisse relationship corresponding to "payment".
	 */
	public static MtRelationship getPaymentRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(paymentCID);
	}
	/**
	 * Provides read access to the "payment" role in the Persistence Model.
	 * 
	 * @return A CurrencyTranP representing the object reached by traversing
	 *         the "payment" relationship from this object.
	 */
	public final CurrencyTranP getPayment()
	{
		return (CurrencyTranP) getSuccessor(getPaymentRelationship(getMtDatabase()));
	}
	/**
	 * Sets the successor CurrencyTranP to be linked to this object through the 
	 * "payment" relationship.
	 * 
	 * @param succ
	 *            The successor object to add the "payment" relationship. 
	 *            Note that the old successor is unlinked.
	 */
	public final void setPayment(CurrencyTranP succ)
	{
		// Any previously linked payment is unlinked, so there is never more than one.
		setSuccessor(getPaymentRelationship(getMtDatabase()), succ);
	}
	/**
	 * Unlink all CurrencyTranP objects linked to this object through the
	 * "payment" relationship.
	 */
	public final void clearPayment()
	{
		// Unlinks the payment but leaves the CurrencyTranP itself in place.
		clearSuccessors(getPaymentRelationship(getMtDatabase()));
	}
	// CLOS END
	public ReceiptPaymentAppP(ClinicDBKey clinicKey, PaymentAppP paymentApp)
	{
		// The class is looked up in paymentApp's database, so the new object is created in that
		// same database. paymentApp must not be null.
		super(getClass(paymentApp.getMtDatabase()), clinicKey);
		// The amount is copied at construction. Later changes to paymentApp do not reach this
		// record.
		setAppliedAmount(paymentApp.getAmountInCents());
		// paymentApp must have a payment. getPayment() is called again on the next line.
		setPayment(paymentApp.getPayment());
		// The status update runs only after the link is made. Moving it above setPayment would
		// update the payment before this application is attached.
		paymentApp.getPayment().updateStatus();
	}
	public PayableItemPaymentApp getTransient()
	{
		// A payment must be linked here, or calling getTransient() on the result fails.
		CurrencyTran payment = getPayment().getTransient();
		// Pairs the payment's transient form with the applied amount in cents.
		PayableItemPaymentApp app = new PayableItemPaymentApp(
				payment, getAppliedAmount());
		return app;
	}
	/**
	 * Only this object is removed. Unlike the constructor, this does not call updateStatus() on
	 * the payment.
	 */
	public void delete()
	{
		
		remove();
	}
}
