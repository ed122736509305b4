/*
 * Maps a price schedule onto a Matisse database object. It reaches its class, relationships and
 * indexes through IDs allocated once per class and looked up in the database's object cache. A
 * schedule links to at most one location, a list of prices and the treatment plans that use it,
 * and is indexed by clinic id plus either a search name or a numeric id. Creating, updating and
 * deleting each check an ItemPermission through AccessController. An update replaces the prices
 * and reprices the plans that are still open; the schedule is also converted into transient
 * PriceSchedule objects and keys.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.PriceSchedule;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.billing.PriceScheduleExtendedDBKey;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Date;

import javax.security.auth.Subject;

public class PriceScheduleP extends NamedObjectP implements IPermissibleItem {

	//
	// class
	//
	
	private static int CID = MtDatabase.allocCID(
		new MtClass.Loader("com.dordenia.persist.clinic.PriceScheduleP"));

	/**
	 * Each static accessor below goes through this class descriptor, fetched from the database
	 * cache with the ID allocated when the class loaded.
	 */
	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}

	//
	// constructors
	//
	
	public PriceScheduleP(MtDatabase db, int mtOid) {
		super(db, mtOid);
	}
	protected PriceScheduleP(MtClass mtCls) {
		super(mtCls);
	}
	
	public static <E extends MtObject> MtObjectIterator<E>
	instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(PriceScheduleP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E>
	instanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer,
			PriceScheduleP.class);
	}
	public static long
	getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}
	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(PriceScheduleP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
			PriceScheduleP.class);
	}
	public static long
	getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * Static fields initialize in textual order, so CID is already allocated when this
	 * relationship loader is bound to it.
	 */
	private static int locationCID = MtDatabase.allocCID(
		new MtRelationship.Loader("location", CID));
	
	public static MtRelationship getLocationRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(
			locationCID);
	}
	/**
	 * Returns null for an unscoped schedule; the constructor, update, getTransient, getExtendedKey
	 * and isLocatedAt all treat null as "no location".
	 */
	public final ClinicLocationP
	getLocation() {
		return (ClinicLocationP) getSuccessor(
			getLocationRelationship(getMtDatabase()));
	}
	public final void setLocation(ClinicLocationP succ){
		setSuccessor(getLocationRelationship(getMtDatabase()), succ);
	}
	public final void clearLocation() {
		clearSuccessors(getLocationRelationship(getMtDatabase()));
	}

	/**
	 * The PriceP objects in this relationship are owned by the schedule: update and delete destroy
	 * them rather than just unlinking them.
	 */
	private static int pricesCID = MtDatabase.allocCID( 
		new MtRelationship.Loader("prices", CID));

	public static MtRelationship getPricesRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(pricesCID);
	}
	/**
	 * The cast works because the element class is passed in, so the returned array's runtime type
	 * is PriceP[].
	 */
	public final PriceP[]
	getPrices() {
		return (PriceP[])
			getSuccessors(getPricesRelationship(getMtDatabase()), PriceP.class);
	}
	public final int getPricesSize() {
		return getSuccessorSize(getPricesRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> pricesIterator() {
		return successorIterator(getPricesRelationship(getMtDatabase()), 
			PriceP.class);
	}
	public final void setPrices(PriceP[] succs) {
		setSuccessors(getPricesRelationship(getMtDatabase()), succs);
	}
	public final void prependPrices(PriceP succ) {
		prependSuccessor(getPricesRelationship(getMtDatabase()), succ);
	} 
	public final void appendPrices(PriceP succ) {
		appendSuccessor(getPricesRelationship(getMtDatabase()), succ);
	}
	public final void appendPrices(PriceP[] succs) {
		addSuccessors(getPricesRelationship(getMtDatabase()), succs);
	} 
	public void removePrices(PriceP[] succs) {
		removeSuccessors(getPricesRelationship(getMtDatabase()), succs);
	}
 	public void removePrices(PriceP succ) {
		removeSuccessor(getPricesRelationship(getMtDatabase()), succ);
	}
	public final void clearPrices() {
		clearSuccessors(getPricesRelationship(getMtDatabase()));
	}

	/**
	 * Plans reached here are repriced by update, and their number is reported in the extended key.
	 */
	private static int treatmentPlansCID = MtDatabase.allocCID( 
		new MtRelationship.Loader("treatmentPlans", CID));

	public static MtRelationship getTreatmentPlansRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(treatmentPlansCID);
	}
	public final TreatmentPlanP[]
	getTreatmentPlans() {
		return (TreatmentPlanP[])
			getSuccessors(getTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class);
	}
	public final int getTreatmentPlansSize() {
		return getSuccessorSize(getTreatmentPlansRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> treatmentPlansIterator() {
		return successorIterator(getTreatmentPlansRelationship(getMtDatabase()), 
			TreatmentPlanP.class);
	}
	public final void setTreatmentPlans(TreatmentPlanP[] succs) {
		setSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
	}
	public final void prependTreatmentPlans(TreatmentPlanP succ) {
		prependSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
	} 
	public final void appendTreatmentPlans(TreatmentPlanP succ) {
		appendSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
	}
	public final void appendTreatmentPlans(TreatmentPlanP[] succs) {
		addSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
	} 
	public void removeTreatmentPlans(TreatmentPlanP[] succs) {
		removeSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
	}
 	public void removeTreatmentPlans(TreatmentPlanP succ) {
		removeSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
	}
	public final void clearTreatmentPlans() {
		clearSuccessors(getTreatmentPlansRelationship(getMtDatabase()));
	}

	//
	// index: priceScheduleName
	//

    private static int priceScheduleNameIndexCID = MtDatabase.allocCID(
        new MtIndex.Loader("com.dordenia.persist.clinic.priceScheduleName"));
        
    public static MtIndex getPriceScheduleNameIndex(MtDatabase db) {
        return (MtIndex) db.getCachedObject(priceScheduleNameIndexCID);
    }
    
    /**
     * The key is composite, clinic id first and search name second, so the same name can exist in
     * different clinics; the constructor and update store name.toLowerCase() alongside the plain
     * name.
     */
    public static PriceScheduleP
    lookupPriceScheduleName(MtDatabase db, int clinicId, String searchName) {
        return (PriceScheduleP)
            getPriceScheduleNameIndex(db).lookup(
                new Object[] { new Integer(clinicId), searchName }, getClass(db));
    }
    
    public static PriceScheduleP[]
    lookupObjectsPriceScheduleName(MtDatabase db, int clinicId, String searchName) {
        return (PriceScheduleP[])
            getPriceScheduleNameIndex(db).lookupObjects(
                new Object[] { new Integer(clinicId), searchName }, getClass(db),
                PriceScheduleP.class);
    }        
    
    /**
     * Short form of the next overload that passes this class as the filter plus fixed direction
     * and buffer arguments.
     */
    public static <E extends MtObject> MtObjectIterator<E>
    priceScheduleNameIterator(MtDatabase db, int fromClinicId, String fromSearchName,
    int toClinicId, String toSearchName) {
        return getPriceScheduleNameIndex(db).iterator(
            new Object[] { new Integer(fromClinicId), fromSearchName },
            new Object[] { new Integer(toClinicId), toSearchName },
            getClass(db), 1, 0, PriceScheduleP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E>
    priceScheduleNameIterator(MtDatabase db, int fromClinicId, String fromSearchName,
    int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer) {
        return getPriceScheduleNameIndex(db).iterator(
            new Object[] { new Integer(fromClinicId), fromSearchName },
            new Object[] { new Integer(toClinicId), toSearchName },
            filterClass, direction, numObjPerBuffer, PriceScheduleP.class);
    }
   	
	//
	// index: priceScheduleId
    //
    
    private static int priceScheduleIdIndexCID = MtDatabase.allocCID(
		new MtIndex.Loader("com.dordenia.persist.clinic.priceScheduleId"));
	
	public static MtIndex getPriceScheduleIdIndex(MtDatabase db) {
		return (MtIndex) db.getCachedObject(priceScheduleIdIndexCID);
	}

	public static PriceScheduleP
	lookupPriceScheduleId(MtDatabase db, int clinicId, int id) {
		return (PriceScheduleP)
			getPriceScheduleIdIndex(db).lookup(
				new Object[] { new Integer(clinicId), new Integer(id) }, getClass(db));
	}
	
	public static PriceScheduleP[]
	lookupObjectsPriceScheduleId(MtDatabase db, int clinicId, int id) {
		return (PriceScheduleP[])
			getPriceScheduleIdIndex(db).lookupObjects(
				new Object[] { new Integer(clinicId), new Integer(id) }, getClass(db),
				PriceScheduleP.class);
	}		
		
	/**
	 * The range compares whole (clinic id, id) pairs, so a range that spans clinics also yields
	 * schedules of the clinics in between.
	 */
	public static <E extends MtObject> MtObjectIterator<E>
	priceScheduleIdIterator(MtDatabase db, int fromClinicId, int fromId,
	int toClinicId, int toId) {
		return getPriceScheduleIdIndex(db).iterator(
			new Object[] { new Integer(fromClinicId), new Integer(fromId) },
			new Object[] { new Integer(toClinicId), new Integer(toId) },
			getClass(db), 1, 0, PriceScheduleP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E>
	priceScheduleIdIterator(MtDatabase db, int fromClinicId, int fromId,
	int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
		return getPriceScheduleIdIndex(db).iterator(
			new Object[] { new Integer(fromClinicId), new Integer(fromId) },
			new Object[] { new Integer(toClinicId), new Integer(toId) },
			filterClass, direction, numObjPerBuffer, PriceScheduleP.class);
	}
	
	/**
	 * Counts the schedules of one clinic by running the id index over every possible id for that
	 * clinic and skipping to the end. For example, clinic 7 with ids 1, 4 and 9 gives the range
	 * (7, MIN_VALUE) to (7, MAX_VALUE), and skip returns 3.
	 */
	public static long
	getObjectNumber(MtDatabase db, ClinicDBKey clinicKey) {
	    MtObjectIterator<PriceScheduleP> it = priceScheduleIdIterator(db, 
	        clinicKey.getID(), Integer.MIN_VALUE, clinicKey.getID(), Integer.MAX_VALUE);
        try {
            return it.skip(Integer.MAX_VALUE);
        } finally {
            // Closing in finally releases the iterator even if skip throws.
            it.close();
        }
	}

	/**
	 * Unlike lookupPriceScheduleId, a missing schedule is reported by throwing OBJECT_NOT_FOUND
	 * rather than returning null.
	 */
	public static PriceScheduleP
	lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
	throws PersistenceException {
	    PriceScheduleP result = lookupPriceScheduleId(db, clinicKey.getID(), id);
	    if (result != null) return result;
	    throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}

	public static MtObjectIterator<PriceScheduleP>
	nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
	    Integer clinicId = new Integer(clinicKey.getID());
	    return getPriceScheduleNameIndex(db).iterator(
            new Object[] { clinicId, "" },
            new Object[] { clinicId, "\uffff" },
            getClass(db), 1, 0);
	}
	
	//
	// constructor
	//
	
    public PriceScheduleP(
    MtDatabase db, ClinicDBKey clinicKey, int id, ArchiveStatus status,
    String name,
    ClinicLocationP location, PriceP[] prices) {
        // Java requires the superclass call first, so the object exists before the permission
        // check; a null name throws here on toLowerCase.
        super(getClass(db), clinicKey, id, status, name, name.toLowerCase());
        // A null location gives a null location key, so the permission is checked without a
        // location scope.
        ClinicLocationDBKey locKey = (location == null) ? null : location.getDBKey();
        ItemPermission p = new ItemPermission(getClass().getName(), 
            "create", locKey);
        // checkPermission throws a SecurityException on refusal, before any location or prices are
        // linked.
        AccessController.checkPermission(p);
        if (location != null)
		    setLocation(location);
		// The given prices become this schedule's list.
		setPrices(prices);
    }

	public void
	update(
    ArchiveStatus status,
	String name,
	ClinicLocationP location, PriceP[] prices) 
	throws PersistenceException {        
        // The permission is checked against this existing object before anything changes.
        ItemPermission p = new ItemPermission(getClass().getName(), 
            "update", this);
        AccessController.checkPermission(p);
        super.update(status, name, name.toLowerCase());
		// A null location clears an existing link, and nothing is done when none is set.
		if (location == null) {
			if (getLocation() != null)
				clearLocation();
		} else
			setLocation(location);
		// Every PriceP now linked is deleted first, so the array passed in must hold replacement
		// objects rather than the entries being removed.
		deletePrices();
		setPrices(prices);
		TreatmentPlanP[] tPlans = getTreatmentPlans();
		// Today is taken once, so every plan is compared against the same day.
		DayDate nowDay = new DayDate(new java.util.Date());
		for (int iPlan = 0; iPlan < tPlans.length; iPlan++) {
			TreatmentPlanP nextPlan = tPlans[iPlan];
			DayDate closedDay = nextPlan.getClosedDay();
			// A plan is repriced when it has no closed day or closes after today. One that closed
			// today or earlier keeps its charges, because after() is false for an equal day.
			if (closedDay == null || closedDay.after(nowDay) ) {
				IChargeOwnerP[] chargeOwners = nextPlan.getChargeOwners(true, true);
				for (int iOwner = 0; iOwner < chargeOwners.length; iOwner++)
					chargeOwners[iOwner].updatePriceFromSchedule();
			}
		}
	}

	/**
	 * Looks at the prices attached to the chargeable type, not this schedule's own list, and asks
	 * each price how well it matches this schedule and the given specifics. The strict comparison
	 * keeps the first of equal levels. For example, levels [-1, 2, 2] return the second price, and
	 * [-1, -3] return null because the best level is negative.
	 */
	public PriceP findPrice(IChargeableTypeP chargeableType,
	ClinicLocationP specLoc, ResourceP specResource,
	ResourceTypeP specResourceType, ProcedureModCodeP specModCode,
	ProcedureQuantityMeasureTypeP specQMType) {
		if (chargeableType == null)
			return null;
		PriceP[] prices = chargeableType.getPrices();
		// A type with no prices returns null before prices[0] is read.
		if (prices == null || prices.length == 0)
			return null;
		PriceP bestPrice = prices[0];
		int currentLevel = bestPrice.calculateMatchLevel(this, specLoc,
			specResource, specResourceType, specModCode, specQMType);
		for (int i = 1; i < prices.length; i++) {
			int level = prices[i].calculateMatchLevel(this, specLoc,
				specResource, specResourceType, specModCode, specQMType);
			if (level > currentLevel) {
				currentLevel = level;
				bestPrice = prices[i];
			}
		}
		if (currentLevel < 0)
			return null;
		else
			return bestPrice;
	}

	/**
	 * Deletes the price objects themselves; the relationship is left for the caller to reset or
	 * for remove to drop.
	 */
	private void
	deletePrices() throws PersistenceException {
		PriceP[] prices=getPrices();
		for (int i=0; i<prices.length; i++)
			prices[i].delete();
	}
	
    /**
     * After the permission check, the owned prices are deleted before the schedule removes itself.
     * Linked treatment plans are not touched here.
     */
    public void delete(DBManager manager) throws PersistenceException {
        ItemPermission p = new ItemPermission(getClass().getName(), 
            "delete", this);
        AccessController.checkPermission(p);
        deletePrices();
	    remove();
    }

    //
    // transients and keys
    //

	public static final String PERSISTENT_TYPE = "PriceScheduleP";
	
	/**
	 * Builds the client-side copy, with a null location key for an unscoped schedule and the
	 * prices converted one by one.
	 */
	public PriceSchedule
	getTransient() {
	    ClinicLocationP loc = getLocation();
	    ClinicLocationDBKey locKey = (loc == null) ? null : loc.getDBKey();
	    PriceSchedulePrice[] prices = getTransientPrices();
	    return new PriceSchedule(getId(), getTransientArchiveStatus(), getName(),
	        locKey, prices, getCreationTimeDate(), getLastChangeTimeDate());
	}
	
	/**
	 * Keeps the order of getPrices, so index i of the result corresponds to price i of the
	 * relationship.
	 */
	private PriceSchedulePrice[]
	getTransientPrices() {
	    PriceP[] pricesP = getPrices();
	    PriceSchedulePrice[] prices = new PriceSchedulePrice[pricesP.length];
	    for (int i=0; i<prices.length; i++)
	        prices[i] = pricesP[i].getTransient();
	    return prices;
	}
	
	public PersistentObject
	getTransientObject() {
		return getTransient();
	}

	/**
	 * The plain key carries only id and name; getExtendedKey adds location, plan count and archive
	 * status.
	 */
	public PriceScheduleDBKey 
	getDBKey() {
		return new PriceScheduleDBKey(getId(), getName());
	}

	public IDBKey getKey() {
		return getDBKey();
	}
	
	public IDBKey
	getExtendedKey() { 
		ClinicLocationP loc = getLocation();
		ClinicLocationDBKey locKey = (loc == null) ? null : loc.getDBKey();
		// The plan count is read from the relationship size without loading the plans.
		int tPlanCount = getTreatmentPlansSize();
		return new PriceScheduleExtendedDBKey(getId(), getName(), locKey,
			tPlanCount, getTransientArchiveStatus());
	}

	//
	// related objects
	//

    public boolean
    isRelated(Subject subject, String relationshipName) { 
        // no related objects
        return false;
    }

    //
    // isLocatedAt
    //

    public boolean
    isLocatedAt(ClinicLocationDBKey locKey) {
        // A null location scope never matches.
        if (locKey == null)
            return false;
        ClinicLocationP location = getLocation();
        // An unscoped schedule also answers false, so location-scoped checks do not select it.
        if (location == null)
            // unscoped item is in all/any location
            return false; // so it doesn't match the location scope
        // Only the ids are compared; the key's other fields are ignored.
        if (location.getId() == locKey.getID())
            return true; // it is at the right location
        return false;
    }

}
