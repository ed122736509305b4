package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * A compensation rate that applies to one procedure code, linked by the constructor.
 */
public class ProcedureCodeCompensationRateP extends CompensationRateP {

	/**
	 * Returns a reference to the class metaobject for
	 * ProcedureCodeCompensationRateP. This method is convenient for calling 
	 * Schema Manipulation Interface methods.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader(
		"com.dordenia.persist.clinic.ProcedureCodeCompensationRateP"));

	public static MtClass getClass(MtDatabase db) {
	    // Resolves the class metaobject from the database cache, using the CID allocated once when
	    // the class loads.
	    return (MtClass) db.getCachedObject(CID);
	}

	/** 
	 * Creates an instance of this class by calling MtAgent factory method.
	 */
	public ProcedureCodeCompensationRateP(MtDatabase db, int mtOid) {
	    super(db, mtOid);
	}

	/** 
	 * Creates an instance of this class by directly passing parameters to MtAgent 
	 * constructor.
	 */
	protected ProcedureCodeCompensationRateP(MtClass mtCls) {
	    super(mtCls);
	}

	/** Returns a class extent iterator for this class */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) { 
	    return getClass(db).<ProcedureCodeCompensationRateP,E>instanceIterator(ProcedureCodeCompensationRateP.class); }

	/** Returns a class extent iterator fetching objects in groups */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
	    int numObjPerBuffer) { 
	    return getClass(db).<ProcedureCodeCompensationRateP,E>instanceIterator(numObjPerBuffer, 
	        ProcedureCodeCompensationRateP.class); }

	/** Returns the size of the class extent */
	public static long getInstanceNumber(MtDatabase db) { 
	    return getClass(db).getInstanceNumber(); }

	/** Returns a class extent iterator for this class (ignoring subclasses) */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) { 
	    return getClass(db).<ProcedureCodeCompensationRateP,E>ownInstanceIterator(ProcedureCodeCompensationRateP.class); }

	/** Returns a class extent iterator (ignoring subclasses) fetching objects in groups */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
	    int numObjPerBuffer) { 
	    return getClass(db).<ProcedureCodeCompensationRateP,E>ownInstanceIterator(numObjPerBuffer, 
	        ProcedureCodeCompensationRateP.class); }

	/** Returns the size of the class extent (ignoring subclasses) */
	public static long getOwnInstanceNumber(MtDatabase db) { 
	    return getClass(db).getOwnInstanceNumber(); }

	/**
	 * Returns a reference to the relationship metaobject for procedureCode. This
	 * method is convenient for calling Schema Manipulation Interface methods.
	 */
	private static int procedureCodeCID = MtDatabase.allocCID(new MtRelationship.Loader(
		"procedureCode", ProcedureCodeCompensationRateP.CID));

	/**
	 * Returns a reference to the relationship metaobject for procedureCode. This
	 * method is convenient for calling Schema Manipulation Interface methods.
	 */
	public static MtRelationship getProcedureCodeRelationship(MtDatabase db) {
	    return (MtRelationship) db.getCachedObject(procedureCodeCID);
	}

	/** 
	 * Returns an object which is on the "destination" end of the "procedureCode"
	 * relationship from this object, or <CODE>null</CODE> if no such object exists.
	 */
	public final ProcedureCodeP getProcedureCode() {
	    return (ProcedureCodeP) getSuccessor(getProcedureCodeRelationship(
		getMtDatabase())); }

	/** 
	 * Sets as successor of this object in the relationship "procedureCode" the object
	 * specified by <CODE>succ</CODE> parameter. All other existing objects are
	 * removed, so the new list of successors contains only the <CODE>succ</CODE> object.
	 */
	public final void setProcedureCode(ProcedureCodeP succ) {
	    setSuccessor(getProcedureCodeRelationship(getMtDatabase()), 
	        succ); }

	/** Clears the "procedureCode" relationship successor from this object. */
	public final void clearProcedureCode() {
	    clearSuccessors(getProcedureCodeRelationship(getMtDatabase())); }

	/**
	 * Creates a new ProcedureCodeCompensationRateP object
	 *
	 * @param clinicKey The clinic in which this object is associated
	 * @param rate The compensation schedule rate to associate with the
	 *    procedure code
	 * @param procCode The procedure code with which this compensation
	 *    rate is associated
	 */
	public ProcedureCodeCompensationRateP(
	    MtDatabase db,
	    ClinicDBKey clinicKey, 
	    CompensationRateScheduleRate rate,
	    ProcedureCodeP procCode ) {
	    // The code is linked after the base constructor runs. getChargeableTypeKey and isRateFor
	    // both dereference it, so procCode must not be null for them to work.
	    super(getClass(db), clinicKey, rate);
	    setProcedureCode(procCode);
	}

	@Override
	public IChargeableTypeKey getChargeableTypeKey() {
	    // Throws NullPointerException if the procedure code link is absent or has been cleared.
	    return getProcedureCode().getDBKey();
	}

	/**
	 * This function is used to determine if the object knows of a rate
	 * for a specific chargeable type object.
	 *
	 * @param typeP The chargeable type to check
	 * @return True if this rate's procedure code equals the given chargeable type
	 */
	@Override
	public boolean isRateFor(IChargeableTypeP typeP) {
	    // Matching goes through ProcedureCodeP.equals with typeP as the argument, so a null typeP
	    // reaches equals instead of being rejected here. A missing procedure code throws
	    // NullPointerException.
	    return getProcedureCode().equals(typeP);
	}


}
