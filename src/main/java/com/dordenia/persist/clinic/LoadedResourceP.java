package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

/**
 * Persistent loaded resource stored in the Matisse database. Each instance owns one LoadCapacityP,
 * which the creating constructor makes and delete() removes. It also holds an ordered list of
 * TaskTypeP successors, and while that list is non-empty, delete() refuses to run. Instances are
 * reachable through two indexes, keyed by (clinicId, searchName) and by (clinicId, id).
 */
public class LoadedResourceP extends NamedObjectP {
    /**
     * Object identifier for the LoadedResourceP class or any of its subclasses.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.LoadedResourceP"));
    
    /**
     * Gets LoadedResourceP class using a specified database object.
     * @param db a reference to the database
     * @return the LoadedResourceP class
     */
    public static MtClass getClass(MtDatabase db) {
        // CID is allocated once when the class loads. Each call resolves it against the cache of
        // the database passed in, so one CID serves whichever database is in use.
        return ((MtClass)db.getCachedObject(CID));
    }
    
    /**
     * Constructs a LoadedResourceP instance from an existing MT object on the database.
     * @param db a reference to the database
     * @param mtOid an existing MT object identifier
     */
    public LoadedResourceP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }
    
    /**
     * Opens a LoadedResourceP object using a specified opened MT class reference.
     * This constructor is reserved for internal use only.
     * @param mtCls a read only reference to the object's MT class
     */
    protected LoadedResourceP(MtClass mtCls) {
        super(mtCls);
    }
    
    /**
     * A special iterator which supports concurrent updates to the serialized instances.
     * The iterator will include only the instances of LoadedResourceP class or
     * any of its subclasses.
     * @param db a reference to the database
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return (getClass(db).instanceIterator(LoadedResourceP.class));
    }
    
    /**
     * A special iterator which supports concurrent updates to the serialized instances.
     * The iterator will include only the instances of LoadedResourceP class or
     * any of its subclasses.
     * @param db a reference to the database
     * @param numObjPerBuffer the number of instances to be returned by
     *                        the iterator in one network transfer
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return (getClass(db).instanceIterator(numObjPerBuffer, LoadedResourceP.class));
    }
    
    /**
     * @param db a reference to the database
     * @return the number of serialized instances of LoadedResourceP class that
     *         exist directly in the database.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return (getClass(db).getInstanceNumber());
    }
    
    /**
     * A special iterator which supports concurrent updates to the serialized instances.
     * The iterator will include only the instances of exactly LoadedResourceP class with
     * no subclasses.
     * @param db a reference to the database
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return (getClass(db).ownInstanceIterator(LoadedResourceP.class));
    }
    
    /**
     * A special iterator which supports concurrent updates to the serialized instances.
     * The iterator will include only the instances of exactly LoadedResourceP class with
     * no subclasses.
     * @param db a reference to the database
     * @param numObjPerBuffer the number of instances to be returned by
     *                        the iterator in one network transfer
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return (getClass(db).ownInstanceIterator(numObjPerBuffer, LoadedResourceP.class));
    }
    
    /**
     * @param db a reference to the database
     * @return the number of serialized instances of exactly LoadedResourceP class with
     *         no subclasses that exist directly in the database.
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return (getClass(db).getOwnInstanceNumber());
    }
    
    /**
     * Object identifier for the description attribute.
     */
    private static int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description", CID));
    
    /**
     * Gets description attribute for LoadedResourceP class using a specified database object.
     * @param db a reference to the database
     * @return description attribute for LoadedResourceP class
     */
    public static MtAttribute getDescriptionAttribute(MtDatabase db) {
        return ((MtAttribute)db.getCachedObject(descriptionCID));
    }
    
    /**
     * The description of the Loadable Resource.
     * @return the description attribute
     */
    final public String getDescription() {
        // Reads the stored value on every call; nothing is cached in this Java object.
        return (getString(getDescriptionAttribute(getMtDatabase()
            )));
    }
    
    /**
     * The description of the Loadable Resource.
     * @param val the description attribute
     */
    final public void setDescription(String val) {
        setString(getDescriptionAttribute(getMtDatabase()
            ), val);
    }
    
    /**
     * The description of the Loadable Resource.
     */
    final public void removeDescription() {
        removeValue(getDescriptionAttribute(getMtDatabase()
            ));
    }
    
    /**
     * The description of the Loadable Resource.
     * @return true if the value is not set or false if it isn't
     */
    final public boolean isDescriptionNull() {
        return (isNull(getDescriptionAttribute(getMtDatabase()
            ))); 
    }
    
    /**
     * The description of the Loadable Resource.
     * @return true if the attribute stores its default Java value or false
     *         if it does not
     */
    final public boolean isDescriptionDefaultValue() {
        return (isDefaultValue(getDescriptionAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Object identifier for the capacity relationship from a specific LoadedResourceP object.
     */
    private static int capacityCID = MtDatabase.allocCID(new MtRelationship.Loader("capacity", CID));
    
    /**
     * Gets capacity relationship for LoadedResourceP class using a specified database object.
     * @param db a reference to the database
     * @return capacity relationship for LoadedResourceP class
     */
    public static MtRelationship getCapacityRelationship(MtDatabase db) {
        return ((MtRelationship)db.getCachedObject(capacityCID));
    }
    
    /**
     * Gets capacity relationship for a specific LoadedResourceP object.
     * @return the capacity relationship for this object
     */
    final public LoadCapacityP getCapacity() {
        // Cast to LoadCapacityP: the capacity successor is always created as a LoadCapacityP by
        // the constructor below. update(LoadCapacity), delete() and getTransient() all dereference
        // this result.
        return ((LoadCapacityP)getSuccessor(getCapacityRelationship(getMtDatabase()
            )));
    }
    
    /**
     * Sets capacity relationship for a specific LoadedResourceP object.
     * @param succ a reference to an object which will be the successor of
     * this object in the capacity relationship
     */
    final public void setCapacity(LoadCapacityP succ) {
        setSuccessor(getCapacityRelationship(getMtDatabase()
            ), succ);
    }
    
    /**
     * Removes past capacity relationship for a specific LoadedResourceP object.
     */
    final public void clearCapacity() {
        clearSuccessors(getCapacityRelationship(getMtDatabase()
            ));
    }
    
    /**
     * Object identifier for the taskTypes relationship from a specific LoadedResourceP object.
     */
    private static int taskTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("taskTypes", CID));
    
    /**
     * Gets taskTypes relationship for LoadedResourceP class using a specified database object.
     * @param db a reference to the database
     * @return taskTypes relationship for LoadedResourceP class
     */
    public static MtRelationship getTaskTypesRelationship(MtDatabase db) {
        return ((MtRelationship)db.getCachedObject(taskTypesCID));
    }
    
    /**
     * Gets taskTypes relationships for a specific LoadedResourceP object.
     * @return the taskTypes relationships for this object
     */
    final public TaskTypeP[] getTaskTypes() {
        // delete() reads element 0 of this array, and only after getTaskTypesSize() has shown it
        // is non-empty.
        return ((TaskTypeP[])getSuccessors(getTaskTypesRelationship(getMtDatabase()
            ), TaskTypeP.class));
    }
    
    /**
     * @return the size of taskTypes relationship for a specific LoadedResourceP object.
     */
    final public int getTaskTypesSize() {
        // delete() uses this count as its guard: any value above zero blocks deletion.
        return (getSuccessorSize(getTaskTypesRelationship(getMtDatabase()
            )));
    }
    
    /**
     * Returns an iterator from the taskTypes relationship for a specific
     * LoadedResourceP object.
     * @return a newly allocated iterator
     */
    final public <E extends MtObject>MtObjectIterator<E> taskTypesIterator() {
        return (successorIterator(getTaskTypesRelationship(getMtDatabase()
            ), TaskTypeP.class));
    }
    
    /**
     * Sets taskTypes relationship for a specific LoadedResourceP object.
     * @param succs an array of references to objects which will be successors
     * of this object in the taskTypes relationship
     */
    final public void setTaskTypes(TaskTypeP[] succs) {
        setSuccessors(getTaskTypesRelationship(getMtDatabase()
            ), succs);
    }
    
    /**
     * Prepends a successor to the taskTypes relationship for a specific
     * LoadedResourceP object.
     * @param succ a reference to an object which will be a successor of
     * this object in the taskTypes relationship
     */
    final public void prependTaskTypes(TaskTypeP succ) {
        // The relationship keeps its order, so prepending and appending give different results
        // from getTaskTypes().
        prependSuccessor(getTaskTypesRelationship(getMtDatabase()
            ), succ);
    }
    
    /**
     * Appends a successor to the taskTypes relationship for a specific
     * LoadedResourceP object.
     * @param succ a reference to an object which will be a successor of
     * this object in the taskTypes relationship
     */
    final public void appendTaskTypes(TaskTypeP succ) {
        appendSuccessor(getTaskTypesRelationship(getMtDatabase()
            ), succ);
    }
    
    /**
     * Appends an array of successors to the taskTypes relationship for a specific
     * LoadedResourceP object.
     * @param succs an array of references to objects which will be successors
     * of this object in the taskTypes relationship
     */
    final public void appendTaskTypes(TaskTypeP[] succs) {
        addSuccessors(getTaskTypesRelationship(getMtDatabase()
            ), succs);
    }
    
    /**
     * Removes an array of successors from the taskTypes relationship for a specific
     * LoadedResourceP object.
     * @param succs an array of references to objects which will no longer be successors
     * of this object in the taskTypes relationship
     */
    public void removeTaskTypes(TaskTypeP[] succs) {
        removeSuccessors(getTaskTypesRelationship(getMtDatabase()
            ), succs);
    }
    
    /**
     * Removes a successor from the taskTypes relationship for a specific
     * LoadedResourceP object.
     * @param succ a reference to an object which will be no longer a successor of
     * this object in the taskTypes relationship
     */
    public void removeTaskTypes(TaskTypeP succ) {
        removeSuccessor(getTaskTypesRelationship(getMtDatabase()
            ), succ);
    }
    
    /**
     * Removes past taskTypes relationship for a specific LoadedResourceP object.
     */
    final public void clearTaskTypes() {
        clearSuccessors(getTaskTypesRelationship(getMtDatabase()
            ));
    }
    
    /**
     * Constant representing the loadedResourceName index.
     */
    private static int loadedResourceNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.loadedResourceName"));
    
    /**
     * Gets loadedResourceName index using a specified database object.
     * @param db a reference to the database
     * @return loadedResourceName index
     */
    public static MtIndex getLoadedResourceNameIndex(MtDatabase db) {
        return ((MtIndex)db.getCachedObject(loadedResourceNameIndexCID));
    }
    
    /**
     * Looks up an instance of LoadedResourceP using the loadedResourceName index.
     * @param db a reference to the database
     * @param clinicId a value for the field clinicId
     * @param searchName a value for the field searchName
     * @return the first instance of LoadedResourceP in loadedResourceName index for a
     *         specified set of field values
     */
    public static LoadedResourceP lookupLoadedResourceName(MtDatabase db, int clinicId, String searchName) {
        // The key array must follow the index field order, clinicId first and then searchName.
        // lookupId treats a null result from this kind of lookup as "not found".
        return ((LoadedResourceP)getLoadedResourceNameIndex(db).lookup(new Object[] {new Integer(clinicId), searchName}, getClass(db)));
    }
    
    /**
     * Looks up instances of LoadedResourceP using the loadedResourceName index.
     * @param db a reference to the database
     * @param clinicId a value for the field clinicId
     * @param searchName a value for the field searchName
     * @return the instances of LoadedResourceP in loadedResourceName index for a
     *         specified set of field values
     */
    public static LoadedResourceP[] lookupObjectsLoadedResourceName(MtDatabase db, int clinicId, String searchName) {
        return ((LoadedResourceP[])getLoadedResourceNameIndex(db).lookupObjects(new Object[] {new Integer(clinicId), searchName} , getClass(db), LoadedResourceP.class));
    }
    
    /**
     * Returns an iterator through instances of LoadedResourceP using the loadedResourceName index.
     * @param db a reference to the database
     * @param fromClinicId the lower limit value for the field clinicId
     * @param fromSearchName the lower limit value for the field searchName
     * @param toClinicId the higher limit value for the field clinicId
     * @param toSearchName the higher limit value for the field searchName
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> loadedResourceNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName) {
        // Always iterates forward (direction 1) and passes 0 in the numObjPerBuffer position. Use
        // the longer overload to choose the direction, buffer size or filter class.
        return (getLoadedResourceNameIndex(db).iterator(new Object[] {new Integer(fromClinicId), fromSearchName}, new Object[] {new Integer(toClinicId), toSearchName}, getClass(db), 1, 0, LoadedResourceP.class));
    }
    
    /**
     * Returns an iterator through instances of LoadedResourceP using the loadedResourceName index.
     * @param db a reference to the database
     * @param fromClinicId the lower limit value for the field clinicId
     * @param fromSearchName the lower limit value for the field searchName
     * @param toClinicId the higher limit value for the field clinicId
     * @param toSearchName the higher limit value for the field searchName
     * @param filterClass a reference to a class whose instances will be seen by the
     *                    iterator
     * @param direction an integer value representing a direction for the iterator
     *                  (1 = forward, -1 = backward)
     * @param numObjPerBuffer the number of instances to be returned by the iterator
     *                        in one network transfer
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> loadedResourceNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer) {
        return (getLoadedResourceNameIndex(db).iterator(new Object[] {new Integer(fromClinicId), fromSearchName}, new Object[] {new Integer(toClinicId), toSearchName}, filterClass, direction, numObjPerBuffer, LoadedResourceP.class));
    }
    
    /**
     * Constant representing the loadedResourceId index.
     */
    private static int loadedResourceIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.loadedResourceId"));
    
    /**
     * Gets loadedResourceId index using a specified database object.
     * @param db a reference to the database
     * @return loadedResourceId index
     */
    public static MtIndex getLoadedResourceIdIndex(MtDatabase db) {
        return ((MtIndex)db.getCachedObject(loadedResourceIdIndexCID));
    }
    
    /**
     * Looks up an instance of LoadedResourceP using the loadedResourceId index.
     * @param db a reference to the database
     * @param clinicId a value for the field clinicId
     * @param id a value for the field id
     * @return the first instance of LoadedResourceP in loadedResourceId index for a
     *         specified set of field values
     */
    public static LoadedResourceP lookupLoadedResourceId(MtDatabase db, int clinicId, int id) {
        // Both key parts are boxed in index order (clinicId, id). An id is only meaningful
        // together with its clinic.
        return ((LoadedResourceP)getLoadedResourceIdIndex(db).lookup(new Object[] {new Integer(clinicId), new Integer(id)}, getClass(db)));
    }
    
    /**
     * Looks up instances of LoadedResourceP using the loadedResourceId index.
     * @param db a reference to the database
     * @param clinicId a value for the field clinicId
     * @param id a value for the field id
     * @return the instances of LoadedResourceP in loadedResourceId index for a
     *         specified set of field values
     */
    public static LoadedResourceP[] lookupObjectsLoadedResourceId(MtDatabase db, int clinicId, int id) {
        return ((LoadedResourceP[])getLoadedResourceIdIndex(db).lookupObjects(new Object[] {new Integer(clinicId), new Integer(id)} , getClass(db), LoadedResourceP.class));
    }
    
    /**
     * Returns an iterator through instances of LoadedResourceP using the loadedResourceId index.
     * @param db a reference to the database
     * @param fromClinicId the lower limit value for the field clinicId
     * @param fromId the lower limit value for the field id
     * @param toClinicId the higher limit value for the field clinicId
     * @param toId the higher limit value for the field id
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> loadedResourceIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId) {
        return (getLoadedResourceIdIndex(db).iterator(new Object[] {new Integer(fromClinicId), new Integer(fromId)}, new Object[] {new Integer(toClinicId), new Integer(toId)}, getClass(db), 1, 0, LoadedResourceP.class));
    }
    
    /**
     * Returns an iterator through instances of LoadedResourceP using the loadedResourceId index.
     * @param db a reference to the database
     * @param fromClinicId the lower limit value for the field clinicId
     * @param fromId the lower limit value for the field id
     * @param toClinicId the higher limit value for the field clinicId
     * @param toId the higher limit value for the field id
     * @param filterClass a reference to a class whose instances will be seen by the
     *                    iterator
     * @param direction an integer value representing a direction for the iterator
     *                  (1 = forward, -1 = backward)
     * @param numObjPerBuffer the number of instances to be returned by the iterator
     *                        in one network transfer
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> loadedResourceIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
        return (getLoadedResourceIdIndex(db).iterator(new Object[] {new Integer(fromClinicId), new Integer(fromId)}, new Object[] {new Integer(toClinicId), new Integer(toId)}, filterClass, direction, numObjPerBuffer, LoadedResourceP.class));
    }
    
    /**
     * The type of this persistent object.
     */
	public static final String PERSISTENT_TYPE = ("LoadedResourceP");
	
	/**
	 * Looks up an instance of LoadedResourceP using the loadedResourceId index.
	 * @param db a reference to the database with the loaded resource
	 * @param clinicKey the key for the owning clinic
	 * @param id the unique id for the loaded resource
	 * @throws PersistenceException if no such object exists in the database
	 */
	public static LoadedResourceP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
	    // clinicKey must be non-null, because getID() is called on it directly.
	    LoadedResourceP result = lookupLoadedResourceId(db, clinicKey.getID(), id);
	    if (result != null) {
	        return (result);
	    } else {
	        // A missing resource is reported as PersistenceException code 0 rather than as a null
	        // return, so callers never need to null-check the result.
	        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	    }
	}
	
	/**
	 * Returns an iterator through instances of LoadedResourceP using the loadedResourceName index.
	 * @param db a reference to the database with the loaded resources
     * @param clinicKey the key for the clinic that owns the requested resources
	 */
	public static MtObjectIterator<LoadedResourceP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
		// The same boxed clinicId goes into both bounds, which confines the range to that one
		// clinic.
		Integer clinicId = new Integer(clinicKey.getID());
        return getLoadedResourceNameIndex(db).iterator(
                new Object[] { clinicId, "" },
		        new Object[] { clinicId, "\uffff" },
		        getClass(db), 1, 0);
	}
	
	/**
	 * Creates a new LoadedResourceP object.
	 * @param db a reference to the database for this clinic
	 * @param clinicKey the key for the owning clinic
	 * @param id the unique id for the loaded resource
	 * @param name the short name for the loaded resource
	 * @param description the description for the loaded resource 
	 * @param loadCapacity the capacity for this loaded resource
	 */
	public LoadedResourceP(MtDatabase db, ClinicDBKey clinicKey, int id, String name,
                           String description,
                           LoadCapacity loadCapacity) {
	    // Java requires the superclass call to come first, so the base object is built before the
	    // create permission below is checked. name must be non-null. It is passed twice, the
	    // second time lowercased with the default locale.
	    super(getClass(db), clinicKey, id, name, name.toLowerCase());
	    // getClass() with no argument is Object.getClass(), not the static getClass(db). The
	    // permission is therefore named after the runtime class, and a subclass is checked under
	    // its own name.
	    ItemPermission p = new ItemPermission(getClass().getName(), "create");
	    // Throws AccessControlException when the permission is denied, so the description and
	    // capacity below are never set in that case.
	    AccessController.checkPermission(p);
	    setDescription(description);
	    // Every resource gets its own new LoadCapacityP. That is why update changes it in place
	    // and delete removes it together with this object.
	    setCapacity(new LoadCapacityP(db, clinicKey, loadCapacity));
	}
	
	/**
	 * Updates this loaded resource object with new values
     * @param name new name for the loaded resource
     * @param description new description for the loaded resource
     * @param loadCapacity new load capacity for the loaded resource
	 */
	public void update(String name, String description,
                       LoadCapacity loadCapacity) {
	    ItemPermission p = new ItemPermission(getClass().getName(), "update");
	    AccessController.checkPermission(p);
        // Runs after the update permission check above. name must be non-null and is lowercased
        // with the default locale, as in the constructor.
        super.update(name, name.toLowerCase());
	    setDescription(description);
	    // Resolves to the private overload. The capacity object is modified, not replaced.
	    update(loadCapacity);
	}
	
	/**
	 * Updates the capacity for this loaded resource.
	 * @param loadCapacity load capacity for the loaded resource
	 */
	private void update(LoadCapacity loadCapacity) {
	    // Keeps the same LoadCapacityP linked and copies the new values into it. This relies on
	    // the capacity link that the creating constructor always sets.
	    getCapacity().update(loadCapacity);
	}
	
	/**
	 * Deletes this loaded resource object from the database
	 * @param manager a DB manager for this database
	 * @throws PersistenceException if this object is referenced by other resources
	 */
	public void delete(DBManager manager) throws PersistenceException {
	    ItemPermission p = new ItemPermission(getClass().getName(), "delete");
	    AccessController.checkPermission(p);
	    // Deletion is refused while any task type is still linked. Only the key of the first
	    // linked task type is reported, with code 6, even when several are linked.
	    if (getTaskTypesSize() > 0) {
	        TaskTypeDBKey key = getTaskTypes()[0].getDBKey();
	        throw new PersistenceException((IDBKey) key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
	    }
	    // The capacity is deleted before this object is removed, while getCapacity() can still
	    // reach it through the relationship. It was created for this resource alone.
	    getCapacity().delete();
	    remove();
	}
	
	/**
	 * Gets the transient state for the loaded resource represented by this
	 * persistent object.
	 */
	public LoadedResource getTransient() {
	    // Full transient form, including description and capacity. This reads the linked
	    // LoadCapacityP, so a capacity must be present.
	    return (new LoadedResource(getId(), getName(), 
	                               getDescription(), 
	                               getCapacity().getTransient(),
	                               getCreationTimeDate(), getLastChangeTimeDate()));
	}
	
	/**
	 * Returns the same full transient as getTransient(), typed as PersistentObject.
	 */
	public PersistentObject getTransientObject() {
	    return getTransient();
	}
	
	/**
	 * Gets transient state for the loaded resource represented by the persistent
	 * loaded resource.  Minimum state required for key.
	 */
	public LoadedResource getTransientKey() {
	    // Reduced transient without description or capacity. It never touches the LoadCapacityP.
	    return (new LoadedResource(getId(), getName(),
	                               getCreationTimeDate(), getLastChangeTimeDate()));
	}
	
	public LoadedResourceDBKey getDBKey() {
	    // The key carries only id and name, not the clinic. Finding the object again through
	    // lookupId therefore still needs a ClinicDBKey.
	    return (new LoadedResourceDBKey(getId(), getName()));
	}
	
	public IDBKey getKey() {
	    return (getDBKey());
	}
	
	/**
	 * The extended key is identical to the plain key for this type.
	 */
	public IDBKey getExtendedKey() {
	    return (getDBKey());
	}
}
