package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Abstract persistent base for receipt items that carry payment applications. The "paymentApps"
 * relationship holds one ReceiptPaymentAppP for each payment applied to the item. Each subclass
 * must supply its own delete().
 */
public abstract class ReceiptPayableItemInfoP extends BaseP
{
	//	 CLOS START
	// ************************************************************************
	// Member declarations
	// ************************************************************************

	static private int CID = MtDatabase
			.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ReceiptPayableItemInfoP"));
	
	/**
	 * Returns the corresponding Matisse class.
	 * 
	 * @param db
	 *            The database to fetch the class from.
	 * @return The Matisse class for this object.
	 */
	public static MtClass getClass(MtDatabase db)
	{
		// The descriptor is fetched by the CID allocated at class load, so the same CID serves
		// every open database.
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

	public ReceiptPayableItemInfoP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}
	protected ReceiptPayableItemInfoP(MtClass mtCls)
	{
		super(mtCls);
	}
	/**
	 * Iterates instances of this class including subclass instances. ownInstanceIterator covers
	 * only direct instances.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db)
	{
		return getClass(db).instanceIterator(ReceiptPayableItemInfoP.class);
	}

	/**
	 * numObjPerBuffer sets how many objects are fetched into each buffer.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer,
				ReceiptPayableItemInfoP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(ReceiptPayableItemInfoP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
				ReceiptPayableItemInfoP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * This must stay below CID because static fields initialize in textual order. Declared above
	 * it, the loader would receive CID while it is still 0.
	 */
	private static int paymentAppsCID = MtDatabase
			.allocCID(new MtRelationship.Loader("paymentApps", CID));
	
	/**
	 * Returns the relationship corresponding to the "paymentApps" role in the
	 * Persistence Model.
	 * 
	 * @param db
	 *            The database to fetch the relationship from.
	 * @return The Matisse relationship corresponding to "paymentApps".
	 */
	public static MtRelationship getPaymentAppsRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(paymentAppsCID);
	}
	/**
	 * Provides read access to the "paymentApps" role in the Persistence Model.
	 * 
	 * @return An array of ReceiptPaymentAppP representing the objects reached by
	 *         traversing the "paymentApps" relationship from this object.
	 */
	public final ReceiptPaymentAppP[] getPaymentApps()
	{
		return (ReceiptPaymentAppP[]) getSuccessors(
				getPaymentAppsRelationship(getMtDatabase()),
				ReceiptPaymentAppP.class);
	}
	/**
	 * Returns the number of ReceiptPaymentAppP objects linked to this object
	 * through the "paymentApps" relationship.
	 * 
	 * @return The number of ReceiptPaymentAppP objects linked to this object
	 *         through the "paymentApps" relationship.
	 */
	public final int getPaymentAppsSize()
	{
		return getSuccessorSize(getPaymentAppsRelationship(getMtDatabase()));
	}
	/**
	 * Returns an iterator over the ReceiptPaymentAppP objects linked to this
	 * object through the "paymentApps" relationship.
	 * 
	 * @return An iterator over the ReceiptPaymentAppP objects linked to this
	 *         object through the "paymentApps" relationship.
	 */
	public final <E extends MtObject> MtObjectIterator<E> paymentAppsIterator()
	{
		return successorIterator(getPaymentAppsRelationship(getMtDatabase()),
				ReceiptPaymentAppP.class);
	}
	/**
	 * Sets the ReceiptPaymentAppP objects to be linked to this object through the
	 * "paymentApps" relationship.
	 * 
	 * @param succs
	 *            Contains the successor objects to add the "paymentApps"
	 *            relationship.
	 */
	public final void setPaymentApps(ReceiptPaymentAppP [] succs)
	{
		// Replaces the whole successor list. Use appendPaymentApps to add without dropping
		// existing links.
		setSuccessors(getPaymentAppsRelationship(getMtDatabase()), succs);
	}
	/**
	 * Sets the new first ReceiptPaymentAppP to be linked to this object through the
	 * "paymentApps" relationship. The former first ReceiptPaymentAppP, if any, will
	 * be the second one.
	 * 
	 * @param succ
	 *            The successor object to add the "paymentApps" relationship.
	 */
	public final void prependPaymentApps (ReceiptPaymentAppP succ)
	{
		// Inserts at the front, so the current first successor becomes the second.
		prependSuccessor(getPaymentAppsRelationship(getMtDatabase()), succ);
	}
	/**
	 * Appends the additional successor ReceiptPaymentAppP to be linked to this object 
	 * through the "paymentApps" relationship.
	 * 
	 * @param succ
	 *           The successor object to add the "paymentApps" relationship.
	 */
	public final void appendPaymentApps (ReceiptPaymentAppP succ)
	{
		appendSuccessor(getPaymentAppsRelationship(getMtDatabase()), succ);
	}
	/**
	 * Appends the additional successors ReceiptPaymentAppP to be linked to this object 
	 * through the "paymentApps" relationship.
	 * 
	 * @param succs
	 *            Contains the successor objects to add the "paymentApps" relationship.
	 */
	public final void appendPaymentApps (ReceiptPaymentAppP [] succs)
	{
		addSuccessors(getPaymentAppsRelationship(getMtDatabase()), succs);
	}
	/**
	 * Remove the specified ReceiptPaymentAppP from the "paymentApps" relationship.
	 * @param succs   The successors to remove.
	 */
	public void removePaymentApps (ReceiptPaymentAppP [] succs)
	{
		removeSuccessors(getPaymentAppsRelationship(getMtDatabase()), succs);
	}
	/**
	 * Remove the specified ReceiptPaymentAppP from the "paymentApps" relationship.
	 * 
	 * @param succ   The successor to remove.
	 */
	public void removePaymentApps (ReceiptPaymentAppP succ)
	{
		removeSuccessor(getPaymentAppsRelationship(getMtDatabase()), succ);
	}
	/**
	 * Unlink all ReceiptPaymentAppP objects linked to this object through the
	 * "paymentApps" relationship.
	 */
	public final void clearPaymentApps()
	{
		// Only the links are cleared here. No ReceiptPaymentAppP is deleted by this call.
		clearSuccessors(getPaymentAppsRelationship(getMtDatabase()));
	}
	// CLOS END
	public ReceiptPayableItemInfoP(MtClass mtClass, ClinicDBKey clinicKey, PaymentAppP [] paymentApps)
	{
		// The super call must run first because createReceiptPaymentApps reads getClinicKey(),
		// which the base constructor stores.
		super(mtClass, clinicKey);
		// Each source application becomes a new receipt-side copy. For example, three PaymentAppP
		// give three new ReceiptPaymentAppP, linked in the same order.
		setPaymentApps(createReceiptPaymentApps(paymentApps));
	}
	private ReceiptPaymentAppP [] createReceiptPaymentApps(PaymentAppP [] paymentApps)
	{
		// A null array is treated as empty, so the item is created with no payment applications
		// instead of failing.
		ReceiptPaymentAppP [] apps = new ReceiptPaymentAppP[paymentApps == null ? 0 : paymentApps.length];
		for (int i = 0; i < apps.length; ++i)
		{
			PaymentAppP next = paymentApps[i];
			// A null element throws NullPointerException inside the ReceiptPaymentAppP
			// constructor. That constructor also updates the status of each payment.
			apps[i] = new ReceiptPaymentAppP(getClinicKey(), next);
		}
		return apps;
	}
	/**
	 * The result has the same length and order as getPaymentApps().
	 */
	protected PayableItemPaymentApp [] getTransientPaymentApps()
	{
		ReceiptPaymentAppP [] appsP = getPaymentApps();
		PayableItemPaymentApp [] apps = new PayableItemPaymentApp[appsP.length];
		for (int i = 0; i < apps.length; ++i)
		{
			apps[i] = appsP[i].getTransient();
		}
		return apps;
	}

	/**
	 * Subclasses decide what deleting an item removes.
	 */
	public abstract void delete();
}
