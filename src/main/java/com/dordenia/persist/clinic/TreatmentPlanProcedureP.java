package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientMessage;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

/**
 * Persistent procedure owned by a treatment plan. getOwner, getOwnerKey and getPatientOfOwner all
 * go through the treatmentPlan relationship. A null treatmentPlan fails in the constructor's super
 * call, because the plan's database selects the class.
 */
public class TreatmentPlanProcedureP
extends ProcedureP
{
	
	/**
	 * The loader names this class by a string, so that string does not follow a rename of the
	 * class. getClass(MtDatabase) then resolves the id separately in each database's cache.
	 */
	private static int CID =
		MtDatabase.allocCID(
			new MtClass.Loader(
				"com.dordenia.persist.clinic.TreatmentPlanProcedureP"));
	
	/**
	 * Returns the MtClass object for this class.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @return MtClass object for this class.
	 */
	public static MtClass
	getClass (MtDatabase db)
	{
		return (MtClass) db.getCachedObject (CID);
	}
	
	/**
	 * Constructs a TreatmentPlanProcedureP object for the given database/OID.
	 * Should never be called directly - use database.getCachedObject to
	 * access persistent objects.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @param mtOid MtObject identifier (OID).
	 */
	public
	TreatmentPlanProcedureP (MtDatabase db, int mtOid)
	{
		super (db, mtOid);
	}
	
	/**
	 * Constructs a TreatmentPlanProcedureP object for the given class.
	 * 
	 * @param mtCls MtClass object.
	 */
	protected
	TreatmentPlanProcedureP (MtClass mtCls)
	{
		super (mtCls);
	}
	
	/**
	 * Returns an <code>MtObjectIterator</code> over all instances of
	 * class <code>TreatmentPlanProcedureP</code>
	 * and its subclasses.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @return MtObjectIterator over all instances.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	instanceIterator
	    (MtDatabase db)
	{
		return getClass (db).instanceIterator (TreatmentPlanProcedureP.class);
	}
	
	/**
	 * Returns an <code>MtObjectIterator</code> over all instances of
	 * class <code>TreatmentPlanProcedureP</code> and its subclasses.
	 * <code>numObjPerBuffer</code> controls the number of objects copied
	 * at one time from the server to the client.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @param numObjPerBuffer
	 * @return MtObjectIterator over all instances.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	instanceIterator
	    (MtDatabase db, int numObjPerBuffer)
	{
		return getClass (db).instanceIterator (
		    numObjPerBuffer, TreatmentPlanProcedureP.class);
	}
	/**
	 * Returns the number of instances of class
	 * TreatmentPlanProcedureP and of its subclasses.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @return The number of instances.
	 */
	public static long
	getInstanceNumber
	    (MtDatabase db)
	{
		return getClass (db).getInstanceNumber();
	}
	
	/**
	 * Returns an <code>MtObjectIterator</code> over all instances of
	 * class <code>TreatmentPlanProcedureP</code> but not its subclasses.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @return <code>MtObjectIterator</code> over all instances.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	ownInstanceIterator
	    (MtDatabase db)
	{
		return getClass (db).ownInstanceIterator (TreatmentPlanProcedureP.class);
	}
	/**
	 * Returns an <code>MtObjectIterator</code> over all instances of
	 * class <code>TreatmentPlanProcedureP</code> but not of its subclasses.
	 * <code>numObjPerBuffer</code> controls the number of objects copied
	 * at one time from the server to the client.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @param numObjPerBuffer
	 * @return <code>MtObjectIterator</code> over all instances.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	ownInstanceIterator
	    (MtDatabase db, int numObjPerBuffer)
	{
		return getClass (db).ownInstanceIterator (
		    numObjPerBuffer, TreatmentPlanProcedureP.class);
	}
	
	/**
	 * Returns the number of instances of class
	 * <code>TreatmentPlanProcedureP</code> but not of its subclasses.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @return The number of instances.
	 */
	public static long
	getOwnInstanceNumber
	    (MtDatabase db)
	{
		return getClass (db).getOwnInstanceNumber();
	}
	
	/**
	 * Java initialises static fields in textual order, so this must stay below CID. Moved above
	 * it, the relationship would be allocated against an uninitialised CID of 0.
	 */
	private static int treatmentPlanCID =
		MtDatabase.allocCID (
			new MtRelationship.Loader (
				"treatmentPlan",
				CID));	
	
	/**
	 * Returns the <code>MtRelationship</code> object representing
	 * the treatmentPlan relationship.
	 * 
	 * @param db MtDatabase object, most certainly a Clinic object.
	 * @return MtRelationship object for the treatmentPlan
	 *         relationship.
	 */
	public static MtRelationship
	getTreatmentPlanRelationship (MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject (treatmentPlanCID);
	}
	
	/**
	 * Returns a reference to the successor via the
	 * <code>treatmentPlan</code> relationship.
	 * 
	 * @return Reference to the successor via the <code>treatmentPlan</code>
	 *         relationship.
	 */
	@Override
	public final TreatmentPlanP
	getTreatmentPlan ()
	{
		return (TreatmentPlanP) getSuccessor (getTreatmentPlanRelationship (getMtDatabase()));
	}
	
	/**
	 * Sets <code>succ</code> as successor via the <code>treatmentPlan</code>
	 * relationship.
	 * 
	 * @param succ <code>TreatmentPlanP</code> object to be added as successor.
	 */
	public final void
	setTreatmentPlan (TreatmentPlanP succ)
	{
		setSuccessor (getTreatmentPlanRelationship (getMtDatabase()), succ);
	}
	
	/**
	 * Clears the successor via the <code>treatmentPlan</code> relationship.
	 */
	public final void
	clearTreatmentPlan ()
	{
		clearSuccessors (getTreatmentPlanRelationship (getMtDatabase()));
	}
	
	/**
	 * Constructs a <code>TreatmentPlanProcedureP</code> and initializes it.
	 *
	 * @param clinicKey Key of the clinic
	 * @param id A unique ID for this procedure.
	 * @param procParm Transient version of this object.
	 * @param measure A measure for this procedure (time, quantity, etc.).
	 * @param procedureCode The CPT procedure code for this procedure.
	 * @param procedureModCodes Zero or more HCFA modifiers to the CPT
	 *        procedure code.
	 * @param renderingProvider Resource (person or system) who performed
	 *        the procedure. Must not be null.
	 * @param renderingProviderType Type of resource that performed the
	 *        procedure.
	 * @param renderingLocation This is the ClinicLocation at which the
	 *        service is rendered (between the patient and the provider).
	 * @param icdCodes One or more ICD-9 CM codes used to identify the
	 *        diagnosis or reason for the procedure.
	 * @param servicePlaceCode This is the HCFA Service Place code for this
	 *        billable procedure.
	 * @param serviceTypeCode This is the HCFA Service Type code for this
	 *        billable procedure.
	 * @param externalFacility External facility of this procedure.
	 * @param treatmentPlan TreatmentPlanP parent of this procedure.
	 * @exception <code>PersistenceException</code> for invalid data.
	 */
	public
	TreatmentPlanProcedureP
	    (ClinicDBKey clinicKey,
	     int id,
	     Procedure procParm,
	    ProcedureQuantityMeasureTypeP measure,
	    ProcedureCodeP procedureCode,
	    ProcedureModCodeP[] procedureModCodes,
	    ResourceP renderingProvider,
	    ResourceTypeP renderingProviderType,
	    ClinicLocationP renderingLocation,
	    IcdCodeP[] icdCodes,
	    ServicePlaceCodeP servicePlaceCode,
	    ServiceTypeCodeP serviceTypeCode,
	    ResourceP externalFacility,
	    TreatmentPlanP treatmentPlan)
	throws PersistenceException
	{
		// We use the database of the treatment plan to get the correct clinic database.
		super (getClass (treatmentPlan.getMtDatabase()),
		    clinicKey,
		    id,
		    procParm,
		    measure,
		    procedureCode,
		    procedureModCodes,
		    renderingProvider,
		    renderingProviderType,
		    renderingLocation,
		    icdCodes,
		    servicePlaceCode,
		    serviceTypeCode,
		    externalFacility);
		
		// Don't allow the create unless the user/system is allowed to create at the rendering location.
		ItemPermission p = new ItemPermission (getClass().getName(), "create", renderingLocation);
		// getClass() here is Object.getClass(), not the static getClass(MtDatabase). The
		// permission therefore names the runtime class, which differs for subclasses. A denial
		// throws AccessControlException after the base constructor has already run, since Java
		// requires the super call first.
		AccessController.checkPermission (p);
		
		// This runs only after the permission check, so a caller without create rights gets the
		// security exception even when renderingProvider is null.
		if (renderingProvider == null)
		{
			IResponseMessage msg = new PatientMessage (PatientMessage.PROCEDURE_MUST_HAVE_RENDERING_PROVIDER);
			RequestResponse response =  new RequestResponse (msg);
			// Thrown before setTreatmentPlan, so the plan never gains a link to a procedure
			// rejected here.
			throw new PersistenceException (response);
		}
		
		// Set the parent treatment plan.
		setTreatmentPlan (treatmentPlan);
	}
	
	/**
	 * Gets the transient version of this persistent object.
	 *
	 * @return Transient version of this object.
	 */
	@Override
	public PersistentObject
	getTransientObject()
	{
		return getTransient();
	}
	
	/**
	 * @return The IProcedureOwner that contains this procedure.
	 */
	@Override
	public IProcedureOwnerP
	getOwner()
	{
		// This is the same object getTreatmentPlan returns, typed as the owner interface.
		return getTreatmentPlan();
	}
	
	/**
	 * @return The IProcedureOwner key that contains this procedure.
	 */
	@Override
	public IProcedureOwnerDBKey
	getOwnerKey()
	{
		// This dereferences the plan, so it throws NullPointerException once clearTreatmentPlan
		// has run. getPatientOfOwner follows the same rule.
		return getTreatmentPlan().getDBKey();
	}
	
	/**
	 * @return The PatientP of the owner.
	 */
	@Override
	public PatientP
	getPatientOfOwner()
	{
		return getTreatmentPlan().getPatient();
	}
	
}
