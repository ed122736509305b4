package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * A price for one procedure code. It can be narrowed to one procedure modifier code and one
 * quantity measure. When either is unset, calculateMatchLevel accepts any requested value for it.
 */
public class ProcedureCodePriceP extends PriceP {
    
    /**
	 * Returns a reference to the class metaobject for ProcedureCodePriceP. This
	 * method is convenient for calling Schema Manipulation Interface methods.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader(
		"com.dordenia.persist.clinic.ProcedureCodePriceP"));

	public static MtClass getClass(MtDatabase db) {
	    return (MtClass) db.getCachedObject(CID);
	}

	/** 
	 * Creates an instance of this class by calling MtAgent factory method.
	 */
	public ProcedureCodePriceP(MtDatabase db, int mtOid) {
	    super(db, mtOid);
	}

	/** 
	 * Creates an instance of this class by directly passing parameters to MtAgent 
	 * constructor.
	 */
	protected ProcedureCodePriceP(MtClass mtCls) {
	    super(mtCls);
	}

	/** Returns a class extent iterator for this class */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) { 
	    return getClass(db).<ProcedureCodePriceP,E>instanceIterator(ProcedureCodePriceP.class); }

	/** Returns a class extent iterator fetching objects in groups */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
	    int numObjPerBuffer) { 
	    return getClass(db).<ProcedureCodePriceP,E>instanceIterator(numObjPerBuffer, 
	        ProcedureCodePriceP.class); }

	/** Returns the size of the class extent */
	public static long getInstanceNumber(MtDatabase db) { 
	    return getClass(db).getInstanceNumber(); }

	/** Returns a class extent iterator for this class (ignoring subclasses) */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) { 
	    return getClass(db).<ProcedureCodePriceP,E>ownInstanceIterator(ProcedureCodePriceP.class); }

	/** Returns a class extent iterator (ignoring subclasses) fetching objects in groups */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
	    int numObjPerBuffer) { 
	    return getClass(db).<ProcedureCodePriceP,E>ownInstanceIterator(numObjPerBuffer, 
	        ProcedureCodePriceP.class); }

	/** Returns the size of the class extent (ignoring subclasses) */
	public static long getOwnInstanceNumber(MtDatabase db) { 
	    return getClass(db).getOwnInstanceNumber(); }

	/**
	 * Returns a reference to the relationship metaobject for procedureCode. This
	 * method is convenient for calling Schema Manipulation Interface methods.
	 */
	private static int procedureCodeCID = MtDatabase.allocCID(new MtRelationship.Loader(
		"procedureCode", ProcedureCodePriceP.CID));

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
	 * Returns a reference to the relationship metaobject for
	 * specProcedureModCode. This method is convenient for calling Schema 
	 * Manipulation Interface methods.
	 */
	private static int specProcedureModCodeCID = MtDatabase.allocCID(new MtRelationship.Loader(
		"specProcedureModCode", ProcedureCodePriceP.CID));

	/**
	 * Returns a reference to the relationship metaobject for
	 * specProcedureModCode. This method is convenient for calling Schema 
	 * Manipulation Interface methods.
	 */
	public static MtRelationship getSpecProcedureModCodeRelationship(MtDatabase db) {
	    return (MtRelationship) db.getCachedObject(specProcedureModCodeCID);
	}

	/** 
	 * Returns an object which is on the "destination" end of the 
	 * "specProcedureModCode" relationship from this object, or <CODE>null</CODE>
	 * if no such object exists.
	 */
	public final ProcedureModCodeP getSpecProcedureModCode() {
	    return (ProcedureModCodeP) getSuccessor(getSpecProcedureModCodeRelationship(
		getMtDatabase())); }

	/** 
	 * Sets as successor of this object in the relationship "specProcedureModCode" 
	 * the object specified by <CODE>succ</CODE> parameter. All other existing 
	 * objects are removed, so the new list of successors contains only the 
	 * <CODE>succ</CODE> object.
	 */
	public final void setSpecProcedureModCode(ProcedureModCodeP succ) {
	    setSuccessor(getSpecProcedureModCodeRelationship(getMtDatabase()), 
	        succ); }

	/** Clears the "specProcedureModCode" relationship successor from this object. */
	public final void clearSpecProcedureModCode() {
	    clearSuccessors(getSpecProcedureModCodeRelationship(getMtDatabase())); }

/**
	 * Returns a reference to the relationship metaobject for
	 * specQuantityMeasure. This method is convenient for calling Schema 
	 * Manipulation Interface methods.
	 */
	private static int specQuantityMeasureCID = MtDatabase.allocCID(new MtRelationship.Loader(
		"specQuantityMeasure", ProcedureCodePriceP.CID));

	/**
	 * Returns a reference to the relationship metaobject for
	 * specQuantityMeasure. This method is convenient for calling Schema 
	 * Manipulation Interface methods.
	 */
	public static MtRelationship getSpecQuantityMeasureRelationship(MtDatabase db) {
	    return (MtRelationship) db.getCachedObject(specQuantityMeasureCID);
	}

	/** 
	 * Returns an object which is on the "destination" end of the 
	 * "specQuantityMeasure" relationship from this object, or <CODE>null</CODE>
	 * if no such object exists.
	 */
	public final ProcedureQuantityMeasureTypeP getSpecQuantityMeasure() {
	    return (ProcedureQuantityMeasureTypeP) getSuccessor(getSpecQuantityMeasureRelationship(
		getMtDatabase())); }

	/** 
	 * Sets as successor of this object in the relationship "specQuantityMeasure" 
	 * the object specified by <CODE>succ</CODE> parameter. All other existing 
	 * objects are removed, so the new list of successors contains only the 
	 * <CODE>succ</CODE> object.
	 */
	public final void setSpecQuantityMeasure(ProcedureQuantityMeasureTypeP succ) {
	    setSuccessor(getSpecQuantityMeasureRelationship(getMtDatabase()), 
	        succ); }

	/** Clears the "specQuantityMeasure" relationship successor from this object. */
	public final void clearSpecQuantityMeasure() {
	    clearSuccessors(getSpecQuantityMeasureRelationship(getMtDatabase())); }

    /**
     * Creates a ProcedureCodePriceP object
     *
     * @param clinicKey The clinic associated with the object
     * @param specLocation A specific location that this price applies
     *    to.
     * @param specResource A specific resource to which this price
     *    applies.
     * @param specResourceType A specific resource type to which this price
     *    applies.
     * @param specProcModCode The specific procedure modifier
     *    code which is associated with this price
     * @param amountInCents The price defined in cents
     * @param includeInPayPlanCoverageTotals True if the transactions created 
     *    using this price should be included by default in pay plan coverage 
     *    totals
     */
    public ProcedureCodePriceP(
        MtDatabase db,
        ClinicDBKey clinicKey, 
        ClinicLocationP specLocation,
        ResourceP specResource,
        ResourceTypeP specResourceType,      
        ProcedureModCodeP specProcModCode,
        ProcedureQuantityMeasureTypeP specQMType,
        int amountInCents,
        TaxTranTypeP[] taxTypes,
        ProcedureCodeP code, 
        boolean includeInPayPlanCoverageTotals ) {
    	// The base class receives the location, resource, amount, tax and pay-plan settings. Only
    	// the procedure code and the two optional narrowings are linked here.
    	super(getClass(db), clinicKey, specLocation, specResource, specResourceType, amountInCents, taxTypes, includeInPayPlanCoverageTotals);
	setProcedureCode(code);
        // A null modifier or measure is left unlinked, which makes this price match any requested
        // modifier or measure.
        if (specProcModCode != null) setSpecProcedureModCode(specProcModCode);
        if (specQMType != null) setSpecQuantityMeasure(specQMType);
    }

    /**
	 * Remove this.
	 */
	@Override
	public void delete() throws PersistenceException {
		remove();
	}
    
    @Override
    public PriceSchedulePrice getTransient() {
        
        // Requires a linked procedure code, whose key identifies the chargeable type in the
        // transient price.
        IChargeableTypeKey chargeTypeKey = getProcedureCode().getDBKey();
        return getTransient(chargeTypeKey);
    }
    
    @Override
    protected ProcedureQuantityMeasureTypeDBKey getProcedureQuantityMeasureTypeKey() {
        ProcedureQuantityMeasureTypeP type = getSpecQuantityMeasure();
        // Null when no measure is linked.
        return type == null ? null : type.getDBKey();
    }
    
    @Override
    protected ProcedureModCodeDBKey getProcedureModCodeKey() {
        ProcedureModCodeP code = getSpecProcedureModCode();
        // Null when no modifier code is linked.
        return code == null ? null : code.getDBKey();
    }
    
    @Override
    public int calculateMatchLevel(PriceScheduleP schedule, ClinicLocationP specLoc, ResourceP specResource,
                                    ResourceTypeP specResourceType, ProcedureModCodeP specModCode,
                                    ProcedureQuantityMeasureTypeP specMeasure) {
        // The base class scores location, resource and resource type. A negative level means no
        // match and is returned unchanged, without checking the modifier or measure.
        int level = super.calculateMatchLevel(schedule, specLoc, specResource, specResourceType);
        if (level < 0) return level;
        // A price that names a modifier code returns -1 for any other requested modifier and adds
        // 10 on a match. Because the measure adds only 1, a modifier match outranks a measure
        // match between prices at the same base level.
        ProcedureModCodeP modCode = getSpecProcedureModCode();
        if (modCode != null) {
            if (modCode.equals(specModCode)) {
                level += 10;
            } else {
                return -1;
            }
        }
        // The measure is checked the same way but adds 1. For example, base level 3 with both
        // matching gives 3 + 10 + 1 = 14. With neither set on the price it stays 3, and a
        // different measure gives -1.
        ProcedureQuantityMeasureTypeP measure = getSpecQuantityMeasure();
        if (measure != null) {
            if (measure.equals(specMeasure)) {
                level += 1;
            } else {
                return -1;
            }
        }
        return level;
    }
}
