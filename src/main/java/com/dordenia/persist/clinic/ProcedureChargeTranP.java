package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.ProcedureChargeTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

/**
 * A charge transaction linked through Matisse relationships to one procedure code and any number
 * of procedures. Several methods dereference the procedure code, so it must be linked whenever
 * they run.
 */
public class ProcedureChargeTranP extends ChargeTranP implements IProcedureHolderP {

/** Persistent class serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Returns a reference to the class metaobject for ProcedureChargeTranP. This
	 * method is convenient for calling Schema Manipulation Interface methods.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader(
		"com.dordenia.persist.clinic.ProcedureChargeTranP"));

	public static MtClass getClass(MtDatabase db) {
	    return (MtClass) db.getCachedObject(CID);
	}

	/** 
	 * Creates an instance of this class by calling MtAgent factory method.
	 */
	public ProcedureChargeTranP(MtDatabase db, int mtOid) {
	    super(db, mtOid);
	}

	/** 
	 * Creates an instance of this class by directly passing parameters to MtAgent 
	 * constructor.
	 */
	protected ProcedureChargeTranP(MtClass mtCls) {
	    super(mtCls);
	}

	/** Returns a class extent iterator for this class */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) { 
	    return getClass(db).<ProcedureChargeTranP,E>instanceIterator(ProcedureChargeTranP.class); }

	/** Returns a class extent iterator fetching objects in groups */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
	    int numObjPerBuffer) { 
	    return getClass(db).<ProcedureChargeTranP,E>instanceIterator(numObjPerBuffer, 
	        ProcedureChargeTranP.class); }

	/** Returns the size of the class extent */
	public static long getInstanceNumber(MtDatabase db) { 
	    return getClass(db).getInstanceNumber(); }

	/** Returns a class extent iterator for this class (ignoring subclasses) */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) { 
	    return getClass(db).<ProcedureChargeTranP,E>ownInstanceIterator(ProcedureChargeTranP.class); }

	/** Returns a class extent iterator (ignoring subclasses) fetching objects in groups */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
	    int numObjPerBuffer) { 
	    return getClass(db).<ProcedureChargeTranP,E>ownInstanceIterator(numObjPerBuffer, 
	        ProcedureChargeTranP.class); }

	/** Returns the size of the class extent (ignoring subclasses) */
	public static long getOwnInstanceNumber(MtDatabase db) { 
	    return getClass(db).getOwnInstanceNumber(); }

	/**
	 * Returns a reference to the relationship metaobject for procedures. This
	 * method is convenient for calling Schema Manipulation Interface methods.
	 */
	private static int proceduresCID = MtDatabase.allocCID(new MtRelationship.Loader(
		"procedures", ProcedureChargeTranP.CID));

	/**
	 * Returns a reference to the relationship metaobject for procedures. This
	 * method is convenient for calling Schema Manipulation Interface methods.
	 */
	public static MtRelationship getProceduresRelationship(MtDatabase db) {
	    return (MtRelationship) db.getCachedObject(proceduresCID);
	}

	/**
	 * Returns all objects which are on the "destination" end of the "procedures"
	 * relationship from this object.
	 */
	@Override
	public final ProcedureP[] getProcedures() {
	    return (ProcedureP[]) getSuccessors(getProceduresRelationship(
		getMtDatabase()), ProcedureP.class); }

	/** 
	 * Returns the number of objects on the "destination" end of the "procedures"
	 * relationship from this object.
	 */
	public final int getProceduresSize() {
	    return getSuccessorSize(getProceduresRelationship(
		getMtDatabase())); }

	/**
	 * Returns iterator of all objects on the "destination" end of the "procedures"
	 * relationship from this object.
	 */
	public final <E extends MtObject> MtObjectIterator<E> proceduresIterator() {
	    return successorIterator(getProceduresRelationship(getMtDatabase()),
	        ProcedureP.class); }

	/** 
	 * Sets as successors of this object in the relationship "procedures" the objects
	 * specified by <CODE>succs</CODE> parameter. All other existing objects are
	 * removed, so the new list of successors is exactly the same as <CODE>succs</CODE>.
	 */
	public final void setProcedures(ProcedureP[] succs) {
	    // Replaces the whole list, so a newly constructed charge holds exactly the given
	    // procedures, in the given order.
	    setSuccessors(getProceduresRelationship(getMtDatabase()), 
	        succs); }

	/** Appends <CODE>succ</CODE> object to the top of the list of the "procedures"
	 * relationship successors.
	 */
	public final void prependProcedures(ProcedureP succ) {
	    prependSuccessor(getProceduresRelationship(getMtDatabase()), 
	        succ); }

	/** Appends <CODE>succ</CODE> object to the list of the "procedures"
	 * relationship successors.
	 */
	public final void appendProcedures(ProcedureP succ) {
	    appendSuccessor(getProceduresRelationship(getMtDatabase()), 
	        succ); }

	/** Appends <CODE>succs</CODE> object to the list of the "procedures"
	 * relationship successors. Objects in <CODE>succs</CODE> array are appended in the
	 * same order they are specified in <CODE>succs</CODE>.
	 */
	public final void appendProcedures(ProcedureP[] succs) {
	    addSuccessors(getProceduresRelationship(getMtDatabase()), 
	        succs); }

	public void removeProcedures(ProcedureP[] succs) {
	    removeSuccessors(getProceduresRelationship(getMtDatabase()), 
	        succs); }

	public void removeProcedures(ProcedureP succ) {
	    removeSuccessor(getProceduresRelationship(getMtDatabase()), 
	        succ); }

	/** Clears all the "procedures" relationship successors from this object. */
	public final void clearProcedures() {
	    clearSuccessors(getProceduresRelationship(getMtDatabase())); }

/**
	 * Returns a reference to the relationship metaobject for procedureCode. This
	 * method is convenient for calling Schema Manipulation Interface methods.
	 */
	private static int procedureCodeCID = MtDatabase.allocCID(new MtRelationship.Loader(
		"procedureCode", ProcedureChargeTranP.CID));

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
	 * Creates a new ProcedureChargeTranP object
	 *
	 * @param clinicKey The clinic creating an instance of this object
	 * @param id The ID of this item
	 * @param patient The patient my created procedure charges are applied to.
	 * @param ownerLocation The facility associated with this object
	 * @param entryLocation The clinic where this charge was entered in the system
	 * @param effectiveDay The date upon which this item will accrue
	 * @param postedDateTime The date and time that this charge was entered into
	 *     the system.
	 * @param description The description for this object
	 * @param amount The amount of money affecting the system generated
	 *     by this charge.
	 * @param displayRenderingProvider Controls whether the name of the
	 *     rendering provider is displayed to the user or not
	 * @param renderingProvider The person who had rendering provided this charge
	 * @param includeInPayPlanCoverageTotals True if this charge amount should be
	 *     treated as income to the pay plan, false if the pay plan should act as
	 *     though this charge never happened.
	 */
	public ProcedureChargeTranP(
		ClinicDBKey clinicKey,
		int id,
		PatientP patient,
		ClinicLocationP ownerLocation,
		ClinicLocationP entryLocation,
		DayDate effectiveDay,
		Date postedDateTime,
		String description,
		int amount,
		boolean displayRenderingProvider,
		ResourceP renderingProvider,
		boolean includeInPayPlanCoverageTotals,
		boolean isPreAuthFramework,
		DayDate serviceDay,
		ProcedureCodeP procedureCode,
		ProcedureP[] procedures,
		boolean headOfficeBills,
		DBManager manager) throws PersistenceException {
	    // The Matisse class is taken from ownerLocation's database, so ownerLocation must not be
	    // null. The amount fills two argument positions of the base constructor.
	    super(getClass(ownerLocation.getMtDatabase()), clinicKey, id, patient,
		ownerLocation, entryLocation, effectiveDay, postedDateTime, amount,
		amount, null, description, displayRenderingProvider, renderingProvider,
		includeInPayPlanCoverageTotals,
		isPreAuthFramework,
		headOfficeBills);
	    // Stored as a long; getServiceDay converts it back to a DayDate.
	    setDateServiced(DayDate.toLong(serviceDay));
	    // Both links are set before any procedure is notified, so a procedure handling the event
	    // already finds this charge linked to it and to its code.
	    setProcedures(procedures);
	    setProcedureCode(procedureCode);
	    // procedures must not be null, since its length is read. An empty array leaves the charge
	    // with no procedures and sends no events. Each event is stamped with this charge's
	    // creation time.
	    for (int i=0; i<procedures.length; i++) {
	        procedures[i].eventHappened(
	            new OwnedObjectEvent(this, this.getCreationTimeDate()), manager);
	    }
	    // Status is recomputed only after all links and notifications are in place.
	    updateStatus();
	}

	/**
	 * Creates a new ProcedureChargeTranP object
	 *
	 * @param clinicKey The clinic creating an instance of this object
	 * @param id The ID of this item
	 * @param patient The patient my created procedure charges are applied to.
	 * @param ownerLocation The clinic associated with this object
	 * @param entryLocation The clinic where this charge was entered in the system
	 * @param effectiveDay The date upon which this item will accrue
	 * @param postedDateTime The date and time that this charge was entered into
	 *     the system.
	 * @param description The description for this object
	 * @param amount The amount of money affecting the system generated
	 *     by this charge.
	 * @param displayRenderingProvider Controls whether the name of the
	 *     rendering provider is displayed to the user or not
	 * @param renderingProvider The person who had rendering provided this charge
	 * @param includeInPayPlanCoverageTotals True if this charge amount should be
	 *     treated as income to the pay plan, false if the pay plan should act as
	 *     though this charge never happened.
	 */
	public ProcedureChargeTranP(
		ClinicDBKey clinicKey,
		int id,
		PatientP patient,
		ClinicLocationP ownerLocation,
		ClinicLocationP entryLocation,
		DayDate effectiveDay,
		Date postedDateTime,
		String description,
		int amount,
		boolean displayRenderingProvider,
		ResourceP renderingProvider,
		boolean includeInPayPlanCoverageTotals,
		boolean isPreAuthFramework,
		DayDate serviceDay,
		ProcedureP procedure,
		boolean headOfficeBills,
		DBManager manager) throws PersistenceException {
		// Single-procedure form. procedure must not be null, and its own procedure code becomes
		// this charge's procedure code.
		this(clinicKey, id, patient, ownerLocation, entryLocation, effectiveDay,
		    postedDateTime, description, amount, displayRenderingProvider,
		    renderingProvider, includeInPayPlanCoverageTotals, isPreAuthFramework,
		    serviceDay, procedure.getProcedureCode(), new ProcedureP[] {procedure},
		    headOfficeBills,
		    manager);
	}
        
	@Override
	public DayDate getServiceDay() {
	    return DayDate.toDayDate(getDateServiced());
	}

	@Override
	public GLAccountNumber getGLAccountRevenue() {
	    // TODO get the GL account number from a persistent object
	    return null;
	}

	@Override
	public GLAccountNumber getGLAccountRefund() {
	    // TODO get the GL account number from a persistent object
	    return null;
	}

	/**
	 * Builds the ProcedureChargeTran view of this charge. It requires a linked procedure code,
	 * because getProcedureCode() returns null when none is linked and is dereferenced below.
	 */
	public ProcedureChargeTran getTransient() {
             int netOwingNontaxAmount = getAmountNontaxNetOwing();
            
            int netOwingTaxAmount = getAmountTaxNetOwing();
                
            DayDate serviceDay = getServiceDay();
        
            int nontaxCreditsNotReducingNetAmount = getAmountCreditsNontaxNotReducingNetCharge();
        
            ResourceP renderingPro = getRenderingProviderResource();
        
            // A charge without a rendering provider yields a null key. The name is attached to the
            // key only when both the provider and its name exist.
            ResourceDBKey renderingProviderKey = (renderingPro == null ? null : 
                                                  renderingPro.getDBKey());
        
            if (renderingProviderKey != null) {
                EntityNameP proName = getRenderingProviderName();
                if (proName != null) {
                    renderingProviderKey.setEntityName(proName.getTransient());
                }
            }
            
            String renderingProviderDesignations = getRenderingProviderDesignations();
        
            boolean displayRenderingProvider = isDisplayRenderingProviderInDescription();
        
            ProcedureCodeDBKey procCodeKey =
                   getProcedureCode().getDBKey();
        	
	    return new ProcedureChargeTran(getId(), getCreationTimeDate(),
		getLastChangeTimeDate(), getInfoAmountInCents(),	getAmountInCents(), 
                getEffectiveDay(), getPostedDateTime(), 
                getOwner().getEntityDBKey(),
                getEntryLocation().getDBKey(), 
                getOwnerLocation().getDBKey(), getTransientStatus(), getDateGLPostedDate(), 
                getDescription(), netOwingNontaxAmount, netOwingTaxAmount, getAmountTax(), isCancelled(), getAmountPaid(), serviceDay, 
                nontaxCreditsNotReducingNetAmount, 
                renderingProviderKey, renderingProviderDesignations, getRenderingProviderNationalID(), 
                displayRenderingProvider, calculateEffectiveTaxRate(), getIncludeInPayPlanCoverageTotals(), 
                procCodeKey, getCreatedByUserKey(),
                getAmountPaid(), getAmountTotalTransfers(), getHeadOfficeBills());
        }

	@Override
	public byte getTransientType() {
	    return 2;
	}

	@Override
	public PersistentObject getTransientObject() {
	    return getTransient();
	}

	@Override
	public AccountEntry getTransientAccountEntry() {
	    return getTransient();
	}

	@Override
	public ChargeTran getTransientCharge() {
	    return getTransient();
	}

	@Override
	public TreatmentPlanP getTreatmentPlanOfChargeable() {
	    // Returns null when no procedures are linked. Otherwise only the first procedure's
	    // treatment plan is used, even if later procedures have different plans.
	    if (getProceduresSize() == 0) return null;
	    return getProcedures()[0].getTreatmentPlan();
	}

	@Override
	public IChargeableTypeKey getChargeableTypeKey() {
	    // Throws NullPointerException if no procedure code is linked.
	    return getProcedureCode().getDBKey();
	}

	@Override
	public ClinicLocationP getRenderingLocation() {
	    // The entry location, not the owner location, serves as the rendering location.
	    return getEntryLocation();
	}

        /**
         * Cancels the charge associated with this object and updates the procedure
         * status of each of the procedures associated with it.
         */
	@Override
	public void cancel(DBManager manager) {
	    // Cancellation runs in this order: mark cancelled, detach all procedures, notify each
	    // detached procedure, then recompute status.
	    super.update();
	    setCancelled(true);
	    // The procedures are read before the relationship is cleared, so they can still be
	    // notified afterwards; when they handle the event, this charge no longer holds them.
	    // Events here carry the last-change time, not the creation time.
	    ProcedureP[] procs = getProcedures();
	    clearProcedures();
	    for (int i=0; i<procs.length; i++) {
	        procs[i].eventHappened(
	            new OwnedObjectEvent(this, this.getLastChangeTimeDate()), manager);
	    }
	    updateStatus();
	}

	/**
	 * The charge type of the charge as specified by the ChargeTran
	 * static data members.
	 */
	@Override
	public byte getTransientChargeType() {
		return 4;
	}
    
        @Override
        public NamedObjectP getChargeableType() {
            // Returns null when no procedure code is linked.
            return getProcedureCode();
        }
        
        @Override
        public double getQuantity() {
            // This is the sum of all procedure quantities, 0 when none are linked. For example,
            // quantities 1.5 and 2 give 3.5.
            ProcedureP[] procs = getProcedures();
            double total = 0;
            for(int i = 0; i < procs.length; i++) {
                total += procs[i].getQuantity();
            }
            return total;
        }
        
        @Override
        public IChargeOwnerP[] getChargeOwners() {
            // This is an array cast, checked against the component type of the array getProcedures
            // returns, not its elements. It throws ClassCastException if that type is not an
            // IChargeOwnerP.
            return (IChargeOwnerP[])getProcedures();
        }
}
