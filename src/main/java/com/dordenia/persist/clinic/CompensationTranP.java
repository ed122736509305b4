package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

/**
 * Abstract base for compensation transactions. Each transaction holds its own patient name and
 * service date, and its status follows the cancelled flag.
 */
public abstract class
CompensationTranP
	extends AccountEntryTranP
{

	/**
	 * Allocated at class load. cancelledCID, patientNameCID and creditTransCID read CID during
	 * initialization, so they must stay declared after it.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.CompensationTranP"));

	/** Get the generated <code>MtClass</code> for CompensationTranP. 
	  * @param db 
	  * @return The generated <code>MtClass</code> for CompensationTranP. 
	  */ 
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass) db.getCachedObject(CID);
	}

	/** Create a <code>CompensationTranP</code>. 
	  * This constructor is used when creating <code>CompensationTranP</code> while passing pid. 
	  * @param db 
	  * @param mtOid 
	  */ 
	public
	CompensationTranP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}

	/** Create a <code>CompensationTranP</code>. 
	  * This constructor is used when creating <code>CompensationTranP</code> without passing pid. 
	  * @param mtCls 
	  */ 
	protected
	CompensationTranP(MtClass mtCls)
	{
		super(mtCls);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationTranP. 
	  * This call includes the subclasses of CompensationTranP. 
	  * @param db 
	  * @return A iterator through all the instances of CompensationTranP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(CompensationTranP.class);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationTranP. 
	  * This call includes the subclasses of CompensationTranP. 
	  * @param db 
	  * @param numObjPerBuffer 
	  * @return A iterator through all the instances of CompensationTranP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, CompensationTranP.class);
	}

	/** Get the number of instances of CompensationTranP. 
	  * This call includes the subclasses of CompensationTranP. 
	  * @param db 
	  * @return The number of instances of CompensationTranP. 
	  */ 
	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationTranP. 
	  * This call excludes the subclasses of CompensationTranP. 
	  * @param db 
	  * @return A iterator through all the instances of CompensationTranP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(CompensationTranP.class);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationTranP. 
	  * This call excludes the subclasses of CompensationTranP. 
	  * @param db 
	  * @param numObjPerBuffer 
	  * @return A iterator through all the instances of CompensationTranP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, CompensationTranP.class);
	}

	/** Get the number of instances of CompensationTranP. 
	  * Get the number of the instances of CompensationTranP. 
	  * This call excludes the subclasses of CompensationTranP. 
	  * @param db 
	  * @return The number of instances of CompensationTranP. 
	  */ 
	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}


	private static int cancelledCID = MtDatabase.allocCID(new MtAttribute.Loader("cancelled", CID));

	/** Get the <code>MtAttribute</code> "cancelled".
	  * @param db 
	  * @return The MtAttribute "cancelled". 
	  */ 
	public static MtAttribute getCancelledAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(cancelledCID);
	}

	/** Get cancelled.
	  * @return Present value of cancelled.
	  */ 
	public final boolean getCancelled()
	{
		return getBoolean(getCancelledAttribute(getMtDatabase()));
	}

	/** Set cancelled.
	  * Set newVal to cancelled. If the old value is the same as newVal, the attribute is not written. So the last change time is not updated.
	  * @param val A new value of cancelled. 
	  */ 
	public final void setCancelled(boolean val)
	{
		setBoolean(getCancelledAttribute(getMtDatabase()), val);
	}

	/** Remove cancelled. Set the system default value (0) to cancelled and remove this object from the name hash map. If this value is null,  nothing is done.
	  */ 
	public final void removeCancelled()
	{
		// The default is false, so after removal the transaction reads as not cancelled and its
		// status becomes 11.
		removeValue(getCancelledAttribute(getMtDatabase()));
	}

	/** Return whether the setting value of "cancelled" is the default value (0).
	  * @return True if the setting value of "cancelled" is the default value (0).
	  */ 
	public final boolean isCancelledDefaultValue()
	{
		return isDefaultValue(getCancelledAttribute(getMtDatabase()));
	}

	private static int patientNameCID = MtDatabase.allocCID(new MtRelationship.Loader("patientName", CID));

	/** Get the <code>MtRelationship</code> "patientName".
	  * @param db 
	  * @return The MtRelationship "patientName". 
	  */ 
	public static MtRelationship getPatientNameRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(patientNameCID);
	}

	/** patientNameに結びついたobject idを取得する。
	  * Get the object identifier of the object which "patientName" valued to. 
	  * @return The object identifier of the object which "patientName" valued to. 
	  */ 
	public final EntityNameP getPatientName()
	{
		return ((EntityNameP) getSuccessor(getPatientNameRelationship(getMtDatabase())));
	}

	/** patientNameにobject idを結びつける。
	  * Valuate the object to "patientName". Keep an inverse relationship mutually. 
	  * @param succ The object to valuate. 
	  */ 
	public final void setPatientName(EntityNameP succ)
	{
		setSuccessor(getPatientNameRelationship(getMtDatabase()), succ);
	}

	/** patientNameと該オブジェクトの関係を断つ。
	  * Clear the relationship "patientName" and the valuating object. 
	  */ 
	public final void clearPatientName()
	{
		clearSuccessors(getPatientNameRelationship(getMtDatabase()));
	}

	private static int creditTransCID = MtDatabase.allocCID(new MtRelationship.Loader("creditTrans", CID));

	/** Get the <code>MtRelationship</code> "creditTrans".
	  * @param db 
	  * @return The MtRelationship "creditTrans". 
	  */ 
	public static MtRelationship getCreditTransRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(creditTransCID);
	}

	/** Get all the object identifiers of the objects which "creditTrans" valued to. 
	  * @return All the object identifiers of the objects which "creditTrans" valued to. 
	  */ 
	public final CompensationCreditTranP[] getCreditTrans()
	{
		return ((CompensationCreditTranP[]) getSuccessors(getCreditTransRelationship(getMtDatabase()), CompensationCreditTranP.class));
	}

	/** All the number of objects which is related for creditTrans. 
	  * @return The number of objects which is related for creditTrans. 
	  */ 
	public final int getCreditTransSize()
	{
		return getSuccessorSize(getCreditTransRelationship(getMtDatabase()));
	}

	/** Get the iterator for successors of credit trans. 
	  * @return An iterator for successors of credit trans. 
	  */ 
	public final <E extends MtObject> MtObjectIterator<E> creditTransIterator()
	{
		return successorIterator(getCreditTransRelationship(getMtDatabase()), CompensationCreditTranP.class);
	}

	/** Valuate all the elements of a CompensationCreditTranP array to creditTrans. 
	  * Keep the order of the arrays and inverse relationships mutually. 
	  * @param succs The array of CompensationCreditTranP that will be valuate. 
	  */ 
	public final void setCreditTrans(CompensationCreditTranP succs[])
	{
		setSuccessors(getCreditTransRelationship(getMtDatabase()), succs);
	}

	/** Add a CompensationCreditTranP object to the credit trans relationship. 
	  * Insert the object into the array to the order. Keep an inverse relationship mutually. 
	  * @param succ 
	  */ 
	public final void prependCreditTrans(CompensationCreditTranP succ)
	{
		prependSuccessor(getCreditTransRelationship(getMtDatabase()), succ);
	}

	/** Add a CompensationCreditTranP object to the credit trans relationship. 
	  * Append the object into the array to the order. Keep an inverse relationship mutually. 
	  * @param succ 
	  */ 
	public final void appendCreditTrans(CompensationCreditTranP succ)
	{
		appendSuccessor(getCreditTransRelationship(getMtDatabase()), succ);
	}

	/** Add the object identifiers of the all objects as successors to the credit trans relationship. 
	  * Keep an inverse relationship mutually. 
	  * @param succs 
	  */ 
	public final void appendCreditTrans(CompensationCreditTranP succs[])
	{
		addSuccessors(getCreditTransRelationship(getMtDatabase()), succs);
	}

	/** Remove the successors of the credit trans relationship. 
	  * Keep an inverse relationship mutually. 
	  * @param succs 
	  */ 
	public void removeCreditTrans(CompensationCreditTranP succs[])
	{
		removeSuccessors(getCreditTransRelationship(getMtDatabase()), succs);
	}

	/** Remove the successor of the credit trans relationship. 
	  * Keep an inverse relationship mutually. 
	  * @param succ 
	  */ 
	public void removeCreditTrans(CompensationCreditTranP succ)
	{
		removeSuccessor(getCreditTransRelationship(getMtDatabase()), succ);
	}

	/** Delete all the successors of credit trans. Remove the successors of creditTrans, also remove the objects themselves. 
	  */ 
	public final void clearCreditTrans()
	{
		clearSuccessors(getCreditTransRelationship(getMtDatabase()));
	}

	public
	CompensationTranP(MtClass classP, ClinicDBKey clinicKey, int id,
			EntityP owner,
			ClinicLocationP ownerLocation,
			ClinicLocationP entryLocation,
			DayDate effectiveDay,
			Date postedDateTime,
			int infoAmount,
			int amount,
			Date glPostedDate,
			EntityNameP patientName,
			DayDate serviceDay)
		throws
		PersistenceException
	{
		super(classP, clinicKey, id,
			owner,
			ownerLocation,
			entryLocation,
			effectiveDay,
			postedDateTime,
			infoAmount,
			amount,
			glPostedDate);

		// A new EntityNameP built from the given name, owned by this transaction rather than
		// shared with the caller.
		setPatientName(new EntityNameP(clinicKey, patientName));
		// Stored as a long through DayDate.toLong. getServiceDay converts it back with
		// DayDate.toDayDate, so the two conversions must stay paired.
		setDateServiced(DayDate.toLong(serviceDay));

		// Runs last, after the superclass and the fields above are set, because the owner is
		// handed this transaction. Moving the call earlier could let the balance update see a
		// transaction without its patient name or service date.
		owner.updateDatedBalances(this);
	}

	public DayDate
	getServiceDay()
	{
		// The inverse of the DayDate.toLong conversion done in the constructor.
		return DayDate.toDayDate(getDateServiced());
	}

	@Override
	public byte
	calculateTransientStatus()
	{
		// Gives 10 when cancelled and 11 otherwise, while CompensationStatementAdviceP always
		// gives 11. The check goes through isCancelled, so a subclass that overrides it changes
		// the status as well.
		return (isCancelled() ? (byte) 10 : (byte) 11);
	}

	public boolean
	isCancelled()
	{
		// Public and not final, unlike getCancelled, so subclasses may redefine what counts as
		// cancelled.
		return getCancelled();
	}
}
