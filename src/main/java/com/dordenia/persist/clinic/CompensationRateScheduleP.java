/*
 * Stores a clinic's compensation rate schedule as a Matisse database object: one resource, one
 * location, four default rates (one each for appointment types, task types, procedure codes and
 * product charge types), and an ordered list of exception rates. Static CID fields register the
 * class, each relationship and the compound (clinic, id) index once when the class loads, and
 * every accessor resolves them against the object's current database. Creation, update and
 * deletion check an ItemPermission through AccessController before changing data, and update and
 * delete remove the existing rate objects first. Rate lookup tries the exception list and then
 * falls back to the default for the key's kind, while getTransient and the key methods build the
 * remote-side copies.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.CompensationRateSchedule;
import com.dordenia.remote.resource.CompensationRateScheduleDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleExtendedDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

import javax.security.auth.Subject;

/**
 * Also implements IPermissibleItem so permission checks can ask, through isRelated, whether a
 * subject has a relationship to this schedule.
 */
public class CompensationRateScheduleP extends ObjectP implements IPermissibleItem {

    /**
     * The CID is allocated once per class load and is not tied to a database; getClass turns it
     * into that database's MtClass through the database's object cache.
     */
    private static int CID =
        MtDatabase.allocCID(new MtClass.Loader(CompensationRateScheduleP.class.getName()));

    public static MtClass getClass(MtDatabase db) {
        return (MtClass)db.getCachedObject(CID);
    }

    public CompensationRateScheduleP(MtDatabase db, int oid) {
        super(db, oid);
    }

    protected CompensationRateScheduleP(MtClass cls) {
        super(cls);
    }

    /**
     * The iterator overloads and the instance counts all go through the MtClass from getClass(db),
     * and the bs overloads pass bs on to the library unchanged.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(CompensationRateScheduleP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int bs) {
        return getClass(db).instanceIterator(bs, CompensationRateScheduleP.class);
    }

    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(CompensationRateScheduleP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int bs) {
        return getClass(db).ownInstanceIterator(bs, CompensationRateScheduleP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Each relationship gets its own CID bound to this class's CID, and its getter resolves it
     * lazily in whichever database is asked.
     */
    private static int resourceCID =
        MtDatabase.allocCID(new MtRelationship.Loader("resource", CID));

    public static MtRelationship getResourceRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(resourceCID);
    }

    /**
     * The resource is a single-successor link, so set replaces any previous resource and clear
     * leaves getResource returning whatever getSuccessor gives for an empty link.
     */
    public final ResourceP getResource() {
        return (ResourceP)getSuccessor(getResourceRelationship(getMtDatabase()));
    }

    public final void setResource(ResourceP succ) {
        setSuccessor(getResourceRelationship(getMtDatabase()), succ);
    }

    public final void clearResource() {
        clearSuccessors(getResourceRelationship(getMtDatabase()));
    }

    private static int locationCID =
        MtDatabase.allocCID(new MtRelationship.Loader("location", CID));

    public static MtRelationship getLocationRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(locationCID);
    }

    /**
     * The location link drives the create permission check, getExtendedKey and isLocatedAt, and
     * those readers treat a missing location as null.
     */
    public final ClinicLocationP getLocation() {
        return (ClinicLocationP)getSuccessor(getLocationRelationship(getMtDatabase()));
    }

    public final void setLocation(ClinicLocationP succ) {
        setSuccessor(getLocationRelationship(getMtDatabase()), succ);
    }

    public final void clearLocation() {
        clearSuccessors(getLocationRelationship(getMtDatabase()));
    }

    private static int appointmentTypeDefaultRateCID = MtDatabase.allocCID(new MtRelationship.Loader("appointmentTypeDefaultRate", CID));

    public static MtRelationship getAppointmentTypeDefaultRateRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(appointmentTypeDefaultRateCID);
    }

    /**
     * The four default-rate links each hold at most one CompensationRateP, and findRate and
     * findDefaultRate choose among them by the runtime class of their argument.
     */
    public final CompensationRateP getAppointmentTypeDefaultRate() {
        return (CompensationRateP)getSuccessor(getAppointmentTypeDefaultRateRelationship(getMtDatabase()));
    }

    public final void setAppointmentTypeDefaultRate(CompensationRateP succ) {
        setSuccessor(getAppointmentTypeDefaultRateRelationship(getMtDatabase()), succ);
    }

    public final void clearAppointmentTypeDefaultRate() {
        clearSuccessors(getAppointmentTypeDefaultRateRelationship(getMtDatabase()));
    }

    private static int taskTypeDefaultRateCID = MtDatabase.allocCID(new MtRelationship.Loader("taskTypeDefaultRate", CID));

    public static MtRelationship getTaskTypeDefaultRateRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(taskTypeDefaultRateCID);
    }

    public final CompensationRateP getTaskTypeDefaultRate() {
        return (CompensationRateP)getSuccessor(getTaskTypeDefaultRateRelationship(getMtDatabase()));
    }

    public final void setTaskTypeDefaultRate(CompensationRateP succ) {
        setSuccessor(getTaskTypeDefaultRateRelationship(getMtDatabase()), succ);
    }

    public final void clearTaskTypeDefaultRate() {
        clearSuccessors(getTaskTypeDefaultRateRelationship(getMtDatabase()));
    }

    private static int procedureCodeDefaultRateCID = MtDatabase.allocCID(new MtRelationship.Loader("procedureCodeDefaultRate", CID));

    public static MtRelationship getProcedureCodeDefaultRateRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(procedureCodeDefaultRateCID);
    }

    public final CompensationRateP getProcedureCodeDefaultRate() {
        return (CompensationRateP)getSuccessor(getProcedureCodeDefaultRateRelationship(getMtDatabase()));
    }

    public final void setProcedureCodeDefaultRate(CompensationRateP succ) {
        setSuccessor(getProcedureCodeDefaultRateRelationship(getMtDatabase()), succ);
    }

    public final void clearProcedureCodeDefaultRate() {
        clearSuccessors(getProcedureCodeDefaultRateRelationship(getMtDatabase()));
    }

    private static int productChargeTypeDefaultRateCID = MtDatabase.allocCID(new MtRelationship.Loader("productChargeTypeDefaultRate", CID));

    public static MtRelationship getProductChargeTypeDefaultRateRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(productChargeTypeDefaultRateCID);
    }

    public final CompensationRateP getProductChargeTypeDefaultRate() {
        return (CompensationRateP)getSuccessor(getProductChargeTypeDefaultRateRelationship(getMtDatabase()));
    }

    public final void setProductChargeTypeDefaultRate(CompensationRateP succ) {
        setSuccessor(getProductChargeTypeDefaultRateRelationship(getMtDatabase()), succ);
    }

    public final void clearProductChargeTypeDefaultRate() {
        clearSuccessors(getProductChargeTypeDefaultRateRelationship(getMtDatabase()));
    }

    /**
     * The rates relationship is an ordered list of exception rates that override the defaults for
     * specific chargeable types; getTransientExceptionRates keeps this order.
     */
    private static int ratesCID = MtDatabase.allocCID(new MtRelationship.Loader("rates", CID));

    public static MtRelationship getRatesRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(ratesCID);
    }

    /**
     * Returns a fresh array of the current successors, which deleteRates, findRate and
     * getTransientExceptionRates all iterate.
     */
    public final CompensationRateP[] getRates() {
        return (CompensationRateP[])getSuccessors(getRatesRelationship(getMtDatabase()), CompensationRateP.class);
    }

    public final int getRatesSize() {
        return getSuccessorSize(getRatesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> ratesIterator() {
        return successorIterator(getRatesRelationship(getMtDatabase()), CompensationRateP.class);
    }

    /**
     * setRates replaces the whole list, while the prepend and append methods add to it; none of
     * them removes the replaced rate objects from the database.
     */
    public final void setRates(CompensationRateP[] succ) {
        setSuccessors(getRatesRelationship(getMtDatabase()), succ);
    }

    public final void prependRates(CompensationRateP succ) {
        prependSuccessor(getRatesRelationship(getMtDatabase()), succ);
    }

    public final void appendRates(CompensationRateP succ) {
        appendSuccessor(getRatesRelationship(getMtDatabase()), succ);
    }

    public final void appendRates(CompensationRateP[] succ) {
        addSuccessors(getRatesRelationship(getMtDatabase()), succ);
    }

    public void removeRates(CompensationRateP[] succ) {
        removeSuccessors(getRatesRelationship(getMtDatabase()), succ);
    }

    public void removeRates(CompensationRateP succ) {
        removeSuccessor(getRatesRelationship(getMtDatabase()), succ);
    }

    public final void clearRates() {
        clearSuccessors(getRatesRelationship(getMtDatabase()));
    }

    /**
     * The index key is the pair (clinic oid, schedule id), so ids only need to be unique within
     * one clinic.
     */
    private static int compRateScheduleIdIndexCID =
        MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.compRateScheduleId"));

    public static MtIndex getCompRateScheduleIdIndex(MtDatabase db) {
        return (MtIndex)db.getCachedObject(compRateScheduleIdIndexCID);
    }

    /**
     * Returns the single schedule with exactly this clinic and id; lookupId builds on it and turns
     * a miss into an exception.
     */
    public static CompensationRateScheduleP lookupCompRateScheduleId(MtDatabase db,
                                                           int clinicOid,
                                                           int id) {
        return (CompensationRateScheduleP)getCompRateScheduleIdIndex(db).lookup(new Object[] { new Integer(clinicOid),
                                                                                     new Integer(id)},
                                                                   getClass(db));
    }

    /**
     * Same key as lookupCompRateScheduleId, but returns every match as an array instead of one
     * object.
     */
    public static CompensationRateScheduleP[] lookupObjectsCompRateScheduleId(MtDatabase db,
                                                                    int clinicOid,
                                                                    int id) {
        return (CompensationRateScheduleP[])getCompRateScheduleIdIndex(db).lookupObjects(new Object[] { new Integer(
                                                                                                                   clinicOid),
                                                                                               new Integer(id)},
                                                                               getClass(db),
                                                                               CompensationRateScheduleP.class);
    }

    /**
     * Walks index entries from (clinicOidFrom, idFrom) to (clinicOidTo, idTo); by the position of
     * the arguments in the longer overload, 1 and 0 are the options and the blocking size.
     */
    public static <E extends MtObject> MtObjectIterator<E> compRateScheduleIdIterator(MtDatabase db,
                                                                           int clinicOidFrom,
                                                                           int idFrom,
                                                                           int clinicOidTo,
                                                                           int idTo) {
        return getCompRateScheduleIdIndex(db).iterator(new Object[] { new Integer(clinicOidFrom),
                                                                 new Integer(idFrom)},
                                                 new Object[] { new Integer(clinicOidTo),
                                                                new Integer(idTo)},
                                                 getClass(db),
                                                 1, 0,
                                                 CompensationRateScheduleP.class);
    }

    /**
     * Lets the caller choose the class filter, options and blocking size that the shorter overload
     * fixes.
     */
    public static <E extends MtObject> MtObjectIterator<E> compRateScheduleIdIterator(MtDatabase db,
                                                                           int clinicOidFrom,
                                                                           int idFrom,
                                                                           int clinicOidTo,
                                                                           int idTo,
                                                                           MtClass refMtObjClass,
                                                                           int options,
                                                                           int blockingSize) {
        return getCompRateScheduleIdIndex(db).iterator(new Object[] { new Integer(clinicOidFrom),
                                                                 new Integer(idFrom)},
                                                 new Object[] { new Integer(clinicOidTo),
                                                                new Integer(idTo)},
                                                 refMtObjClass, options, blockingSize,
                                                 CompensationRateScheduleP.class);
    }

    /**
     * Counts one clinic's schedules by iterating the index from (clinic, Integer.MIN_VALUE) to
     * (clinic, Integer.MAX_VALUE), which covers every possible id for that clinic, and returning
     * how many entries skip passed over.
     */
    public static long getObjectNumber(MtDatabase db, ClinicDBKey clinicKey) {
        MtObjectIterator<PriceScheduleP> it = compRateScheduleIdIterator(db, clinicKey.getID(), Integer.MIN_VALUE,
                                                           clinicKey.getID(), Integer.MAX_VALUE);
        // The finally block closes the iterator even if skip throws, so the index cursor is
        // released on every path.
        try {
            return it.skip(Integer.MAX_VALUE);
        } finally {
            it.close();
        }
    }

    public static final String PERSISTENT_TYPE = "CompensationRateScheduleP";

    /**
     * Unlike lookupCompRateScheduleId, a miss here is not null but a PersistenceException with
     * OBJECT_NOT_FOUND, so callers can rely on a non-null result.
     */
    public static CompensationRateScheduleP lookupId(MtDatabase db,
                                     ClinicDBKey clinicKey,
                                     int id) throws PersistenceException {
        CompensationRateScheduleP result = lookupCompRateScheduleId(db, clinicKey.getID(), id);
        if (result != null)
            return result;
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }

    public CompensationRateScheduleP(MtDatabase db,
                               ClinicDBKey clinicKey,
                               int id,                               
                               ResourceP resourceP,
                               ArchiveStatus archiveStatus,
                               ClinicLocationP location,
                               CompensationRateP apptTypeDefaultRate,
                               CompensationRateP taskTypeDefaultRate,
                               CompensationRateP procedureCodeDefaultRate,
                               CompensationRateP productChargeTypeDefaultRate,
                               CompensationRateP[] rates) {
    	// The parent constructor receives the class, clinic, id and archive status; the
    	// relationships below are set only after it returns.
    	super(getClass(db), clinicKey, id, archiveStatus);
    	// location must not be null here, because its key is read to scope the create permission
    	// to that clinic location.
    	ClinicLocationDBKey locKey = location.getDBKey();
    	ItemPermission p = new ItemPermission(this.getClass().getName(), "create", locKey);
    	// If the caller lacks the create permission for this location, checkPermission throws a
    	// SecurityException before any relationship is linked.
    	AccessController.checkPermission(p);
	    setResource(resourceP);
	    setLocation(location);
	    setAppointmentTypeDefaultRate(apptTypeDefaultRate);
            setTaskTypeDefaultRate(taskTypeDefaultRate);
	    setProcedureCodeDefaultRate(procedureCodeDefaultRate);
            setProductChargeTypeDefaultRate(productChargeTypeDefaultRate);
	    // The rate objects passed in become this schedule's own, because update and delete later
	    // remove them from the database through deleteRates.
	    setRates(rates);
    }

    public void update(ArchiveStatus archiveStatus,
    			CompensationRateP apptTypeDefaultRate,
                  CompensationRateP taskTypeDefaultRate,
    			CompensationRateP procedureCodeDefaultRate,
                  CompensationRateP productChargeTypeDefaultRate,
    			CompensationRateP[] rates)
    throws PersistenceException {
    	// Unlike creation, the update permission is checked against this schedule itself, which
    	// lets isRelated decide relationship-based rules such as soleProvider.
    	ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
    	AccessController.checkPermission(p);
    	super.update(archiveStatus);
    	// The old default and exception rate objects are removed before the new ones are linked,
    	// so passing a rate that is currently attached would hand over an object that has just
    	// been removed.
    	deleteRates();
    	setAppointmentTypeDefaultRate(apptTypeDefaultRate);
     	setTaskTypeDefaultRate(taskTypeDefaultRate);
	    setProcedureCodeDefaultRate(procedureCodeDefaultRate);
	    setProductChargeTypeDefaultRate(productChargeTypeDefaultRate);
    	setRates(rates);
    }
    
    /**
     * Removes every rate this schedule links to: the four defaults, then each exception rate. It
     * does not clear the links, so callers either relink them (update) or remove the schedule
     * (delete).
     */
    private void deleteRates() {
    	deleteRate(getAppointmentTypeDefaultRate());
     	deleteRate(getTaskTypeDefaultRate());
     	deleteRate(getProductChargeTypeDefaultRate());
    	deleteRate(getProcedureCodeDefaultRate());
    	for (CompensationRateP rate : getRates()) {
    		deleteRate(rate);
    	}
    }
    
    /**
     * Each default link may be empty, so a null rate is skipped instead of dereferenced.
     */
    private void deleteRate(CompensationRateP rate) {
    	if (rate != null) {
    		rate.remove();
    	}
    }
    
    /**
     * Resolves the rate for a chargeable key. An exception rate whose key equals the argument wins
     * and the first such match is returned; otherwise the default for the key's exact class is
     * used.
     */
    public CompensationRateP findRate(IChargeableTypeKey chargeableTypeKey) {
        if (chargeableTypeKey == null) {
            return null;
        }
        for (CompensationRateP rate : getRates()) {
            if (rate.getChargeableTypeKey().equals(chargeableTypeKey)) {
                return rate;
            }
        }
        // The class test is exact equality, not instanceof, so a subclass of one of these key
        // types falls through to null. For example, a TaskTypeDBKey with no matching exception
        // rate returns getTaskTypeDefaultRate().
        Class<?> chargeableTypeKeyClass = chargeableTypeKey.getClass();
        if (chargeableTypeKeyClass.equals(AppointmentTypeDBKey.class)) {
            return getAppointmentTypeDefaultRate();
        } 
        else if (chargeableTypeKeyClass.equals(TaskTypeDBKey.class)) {
            return getTaskTypeDefaultRate();
        } 
        else if (chargeableTypeKeyClass.equals(ProcedureCodeDBKey.class)) {
            return getProcedureCodeDefaultRate();
        } 
        else if (chargeableTypeKeyClass.equals(ProductChargeTypeDBKey.class)) {
            return getProductChargeTypeDefaultRate();
        }
        return null;
    }    
    
    /**
     * The delete permission check comes first, then the owned rates are removed while their links
     * can still be read, and only then is the schedule itself removed.
     */
    public void delete(DBManager dbManager)
       throws PersistenceException {
    	ItemPermission p = new ItemPermission(this.getClass().getName(), "delete", this);
    	AccessController.checkPermission(p);
    	
    	deleteRates();    	
    	remove();
    }

    /**
     * The location may be absent and becomes a null key, but all four default rates are
     * dereferenced, so each must be set or this throws NullPointerException.
     */
    public CompensationRateSchedule getTransient() {
    	ClinicLocationP loc = getLocation();
		ClinicLocationDBKey locKey = loc == null ? null : loc.getDBKey();
        return new CompensationRateSchedule(getId(),
        								 getTransientArchiveStatus(),
        								 locKey,
        	                             getAppointmentTypeDefaultRate().getTransient(),
        	                             getTaskTypeDefaultRate().getTransient(),
                                         getProcedureCodeDefaultRate().getTransient(),
                                         getProductChargeTypeDefaultRate().getTransient(),
        	                             getTransientExceptionRates(),
        	                             getCreationTimeDate(),
        	                             getLastChangeTimeDate());
    }

    /**
     * Converts each exception rate to its transient form one for one, so index i in the result
     * matches index i in getRates(); an empty list gives an empty array.
     */
    private CompensationRateScheduleRate[] getTransientExceptionRates() {
    	CompensationRateP[] ratesP = getRates();
    	CompensationRateScheduleRate[] rates = new CompensationRateScheduleRate[ratesP.length];
    	
    	for (int i=0; i < rates.length; i++) {
    		rates[i] = ratesP[i].getTransient();
    	}
    	return rates;    		
    }

    public PersistentObject getTransientObject() {
        return getTransient();
    }
    
    /**
     * The key carries only the schedule id, not the clinic, so it identifies the schedule only
     * within a clinic.
     */
    public CompensationRateScheduleDBKey getDBKey() {
    	return new CompensationRateScheduleDBKey(getId());
    }
    
    public IDBKey getKey() {
    	return getDBKey();
    }
    
    /**
     * Adds the location key (null when no location is set) and the transient archive status to the
     * id.
     */
    public IDBKey getExtendedKey() {
    	ClinicLocationP loc = getLocation();
    	ClinicLocationDBKey locKey = loc == null ? null : loc.getDBKey();
    	return new CompensationRateScheduleExtendedDBKey(getId(), locKey, getTransientArchiveStatus());
    }
    
    /**
     * Only the soleProvider relationship is recognised: it holds when the subject has the
     * represents relationship with this schedule's resource. Any other relationship name returns
     * false.
     */
    public boolean isRelated(Subject subject, String relationship) {
    	if ("soleProvider".equals(relationship)) {
    		    ResourceP res = getResource();
    		    return res.isRelated(subject, "represents");
    	}
    	return false;    	
    }

    /**
     * A null type returns null; otherwise the lookup is handed to the type object, which receives
     * this schedule to search.
     */
    public CompensationRateP findRate(IChargeableTypeP targetTypeP) {
        if (targetTypeP == null) {
            return null;
        }
        return targetTypeP.findRate(this);
    }
    
    /**
     * Picks a default rate by the exact runtime class of the type object and ignores exception
     * rates. For example, a TaskTypeP gets getTaskTypeDefaultRate() even if an exception rate
     * exists for it.
     */
    public CompensationRateP findDefaultRate(IChargeableTypeP targetTypeP) {
        if (targetTypeP == null) {
            return null;
        }
        Class<?> typeClass = targetTypeP.getClass();
        if (typeClass.equals(AppointmentTypeP.class)) {
            return getAppointmentTypeDefaultRate();
        }
        else if (typeClass.equals(TaskTypeP.class)) {
            return getTaskTypeDefaultRate();
        }
        else if (typeClass.equals(ProcedureCodeP.class)) {
            return getProcedureCodeDefaultRate();
        }
        else if (typeClass.equals(ProductChargeTypeP.class)) {
            return getProductChargeTypeDefaultRate();
        }
        else {
            throw new RuntimeException("Invalid targetTypeP " + 
                    (targetTypeP == null ? null : targetTypeP.getClass().getName()) + 
                    " received by CompensationRateP.findDefaultRate(IChargeableTypeP)"); 
        }
    }
    
    /**
     * Compares the linked location's id with the key's id. A null key, or a schedule with no
     * location, is never located anywhere and returns false.
     */
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        if (locKey == null) {
            return false;
        }
        ClinicLocationP location = getLocation();
        if (location == null) {
            return false;
        }
        if (location.getId() == locKey.getID()) {
            return true;
        }
        return false;
    }  
}
