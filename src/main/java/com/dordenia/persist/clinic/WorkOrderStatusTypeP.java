/*
 * Persistent Matisse class for work order status types. It holds two boolean attributes (default
 * and complete), a workOrders relationship to WorkOrderP, and two composite indexes keyed by
 * clinic id plus name, or clinic id plus id. The class, attribute, relationship and index
 * descriptors are registered once through static allocCID calls and fetched from each database's
 * cache, so every accessor resolves its descriptor through getMtDatabase() before it reads or
 * writes. The static lookups and iterators query those indexes for one clinic, and getDefaultType
 * scans a clinic's id index for a status flagged as default. The clinic-aware constructor, update
 * and delete check an ItemPermission before changing data, and delete refuses while work orders
 * still use the status or while it is the default.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.workflow.WorkOrderStatusType;
import com.dordenia.remote.workflow.WorkOrderStatusTypeDBKey;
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
import java.util.Date;

/** 
 * 
 * Definition of persistent data.
 *
 */
 @SuppressWarnings("unused")
public class WorkOrderStatusTypeP
	extends NamedObjectP
{
	// Metadata

		//----- Class Metadata

			private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.WorkOrderStatusTypeP"));
			/**
			 * Static overload, separate from Object.getClass(): returns this class's descriptor
			 * from the given database's cache under the CID allocated when the class loads. Every
			 * static query below passes this descriptor to the index.
			 */
			public static MtClass getClass(MtDatabase mtDB) {
				return (MtClass) mtDB.getCachedObject(CID);
			}

			
		//----- Constructors

			public WorkOrderStatusTypeP(
				MtDatabase mtDB, 
				int mtOid
				) 
			{
				// Binds an instance to an existing stored object identified by its oid in the
				// given database.
				super(mtDB, mtOid);
			}
			
			/**
			 * Creates a new stored object of the given class descriptor; the public clinic-aware
			 * constructor reaches the superclass the same way, passing getClass(mtDB).
			 */
			protected WorkOrderStatusTypeP(
				MtClass mtCls
				) 
			{
				super(mtCls);
			}


		//----- Instance Iterator

			@SuppressWarnings("unchecked")
			public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB) {
				return getClass(mtDB).instanceIterator(WorkOrderStatusTypeP.class);
			}
			
			@SuppressWarnings("unchecked")
			public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB, int bufferSize) {
				// The bufferSize argument is handed unchanged to the library iterator.
				return getClass(mtDB).instanceIterator(bufferSize, WorkOrderStatusTypeP.class);
			}
		
			public static long getInstanceNumber(MtDatabase mtDB) {
				return getClass(mtDB).getInstanceNumber();
			}
		

		//----- Own Instance Iterate

			@SuppressWarnings("unchecked")
			public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB) {
				return getClass(mtDB).ownInstanceIterator(WorkOrderStatusTypeP.class);
			}
		
			@SuppressWarnings("unchecked")
			public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB, int bufferSize) {
				return getClass(mtDB).ownInstanceIterator(bufferSize, WorkOrderStatusTypeP.class);
			}

			public static long getOwnInstanceNumber(MtDatabase mtDB) {
				return getClass(mtDB).getOwnInstanceNumber();
			}
		
	// Persistent Members
		
		//----- Attributes 

			/** 
			 *  Indicates if this is the default status.
			 *  
			 */
			private static int isDefaultCID = MtDatabase.allocCID(new MtAttribute.Loader("isDefault",CID));
			/**
			 * Descriptor of the isDefault attribute, which marks the clinic's default status;
			 * getDefaultType and delete both read it through getIsDefault.
			 */
			public static MtAttribute getIsDefaultAttribute(MtDatabase mtDB) {
				return (MtAttribute) mtDB.getCachedObject(isDefaultCID);
			}

			/* 
			 *  Access method for IsDefault
			 *  
			 * 
			 * @return boolean val;
			 */
			public final boolean getIsDefault() {
				return getBoolean(getIsDefaultAttribute(getMtDatabase()));
			}

			/** 
			 *  Set method for IsDefault
			 *  
			 * 
			 * @param boolean val;
			 */
			public final void setIsDefault(boolean val) {
				setBoolean(getIsDefaultAttribute(getMtDatabase()), val);
			}

			/** 
			 *  Remove method for IsDefault
			 *  
			 * 
			 */
			public final void removeIsDefault() {
				removeValue(getIsDefaultAttribute(getMtDatabase()));
			}

			/** 
			 *  Check if attribute has default value for IsDefault
			 *  
			 * 
			 */
			public final boolean isIsDefaultDefaultValue() {
				// Reports whether the stored value is the schema default for the attribute. This
				// is unrelated to the "default status" meaning of isDefault itself.
				return isDefaultValue(getIsDefaultAttribute(getMtDatabase()));
			}

			/** 
			 *  Indicates if this type of status is considered a "completed" status
			 *  
			 */
			private static int isCompleteCID = MtDatabase.allocCID(new MtAttribute.Loader("isComplete",CID));
			/**
			 * Descriptor of the isComplete attribute; it is copied into both transient forms
			 * alongside isDefault.
			 */
			public static MtAttribute getIsCompleteAttribute(MtDatabase mtDB) {
				return (MtAttribute) mtDB.getCachedObject(isCompleteCID);
			}

			/* 
			 *  Access method for IsComplete
			 *  
			 * 
			 * @return boolean val;
			 */
			public final boolean getIsComplete() {
				return getBoolean(getIsCompleteAttribute(getMtDatabase()));
			}

			/** 
			 *  Set method for IsComplete
			 *  
			 * 
			 * @param boolean val;
			 */
			public final void setIsComplete(boolean val) {
				setBoolean(getIsCompleteAttribute(getMtDatabase()), val);
			}

			/** 
			 *  Remove method for IsComplete
			 *  
			 * 
			 */
			public final void removeIsComplete() {
				removeValue(getIsCompleteAttribute(getMtDatabase()));
			}

			/** 
			 *  Check if attribute has default value for IsComplete
			 *  
			 * 
			 */
			public final boolean isIsCompleteDefaultValue() {
				return isDefaultValue(getIsCompleteAttribute(getMtDatabase()));
			}

		//----- Relationships 

			private static int workOrdersCID = MtDatabase.allocCID(new MtRelationship.Loader("workOrders",CID));
			/**
			 * Descriptor of the workOrders relationship; every successor method below resolves it
			 * per call from the current database.
			 */
			public static MtRelationship getWorkOrdersRelationship(MtDatabase mtDB) {
				return (MtRelationship) mtDB.getCachedObject(workOrdersCID);
			}

			/** 
			 *  Access to successors from role workOrders
			 *  
			 * @return Array of com.dordenia.persist.clinic.WorkOrderP
			 */
			public final WorkOrderP[] getWorkOrders() 
			{
				// Returns the linked work orders as a typed array. delete reads element 0 to
				// report which order blocks the deletion.
				return (WorkOrderP[]) getSuccessors(getWorkOrdersRelationship(getMtDatabase()), 
														com.dordenia.persist.clinic.WorkOrderP.class);
			}

			/** 
			 *  Access to successor size from role workOrders
			 *  
			 * @return Number of successors in role workOrders
			 */
			@SuppressWarnings("unused")
			public final int getWorkOrdersSize() 
			{
				// Successor count used by delete: any value above zero prevents removing this
				// status.
				return getSuccessorSize(getWorkOrdersRelationship(getMtDatabase()));
			}

			/** 
			 *  Iterator for successors from role workOrders
			 *  
			 * @return Iterator over com.dordenia.persist.clinic.WorkOrderP
			 */
			public final <E extends MtObject> MtObjectIterator<E> workOrdersIterator()
			{
				return successorIterator(getWorkOrdersRelationship(getMtDatabase()),
										com.dordenia.persist.clinic.WorkOrderP.class);
			}

			/** 
			 *  Sets all successors for the given role
			 *  
			 * 
			 * @param com.dordenia.persist.clinic.WorkOrderP[]
			 */
			@SuppressWarnings("unused")
			public final void setWorkOrders(WorkOrderP[] mtSuccessors)
			{
				// Replaces the whole successor list with the given array, unlike the append and
				// prepend methods, which add to it.
				setSuccessors(getWorkOrdersRelationship(getMtDatabase()), mtSuccessors);
			}

			/** 
			 *  Prepends new successor for the given role
			 *  
			 * 
			 * @param com.dordenia.persist.clinic.WorkOrderP
			 */
			public final void prependWorkOrders(WorkOrderP mtSuccessor)
			{
				prependSuccessor(getWorkOrdersRelationship(getMtDatabase()), mtSuccessor);
			}

			/** 
			 *  Appends new successor for the given role
			 *  
			 * 
			 * @param com.dordenia.persist.clinic.WorkOrderP
			 */
			public final void appendWorkOrders(WorkOrderP mtSuccessor)
			{
				appendSuccessor(getWorkOrdersRelationship(getMtDatabase()), mtSuccessor);
			}

			/** 
			 *  Appends new successors for the given role
			 *  
			 * 
			 * @param com.dordenia.persist.clinic.WorkOrderP[]
			 */
			public final void appendWorkOrders(WorkOrderP[] mtSuccessors)
			{
				// Array form of append; it adds all given work orders through addSuccessors rather
				// than one appendSuccessor call per element.
				addSuccessors(getWorkOrdersRelationship(getMtDatabase()), mtSuccessors);
			}

			/** 
			 *  Removes successors from the given role
			 *  
			 * 
			 * @param com.dordenia.persist.clinic.WorkOrderP[]
			 */
			public void removeWorkOrders(WorkOrderP[] mtSuccessors)
			{
				// Unlike the other relationship methods, the two remove methods are not final, so
				// subclasses may override them.
				removeSuccessors(getWorkOrdersRelationship(getMtDatabase()), mtSuccessors);
			}

			/** 
			 *  Removes successor from the given role
			 *  
			 * 
			 * @param com.dordenia.persist.clinic.WorkOrderP
			 */
			public void removeWorkOrders(WorkOrderP mtSuccessor)
			{
				removeSuccessor(getWorkOrdersRelationship(getMtDatabase()), mtSuccessor);
			}

			/** 
			 *  Removes all successors from the given role
			 *  
			 */
			@SuppressWarnings("unused")
			public final void clearWorkOrders()
			{
				// Empties the relationship; afterwards getWorkOrdersSize returns zero and delete
				// no longer blocks on work orders.
				clearSuccessors(getWorkOrdersRelationship(getMtDatabase()));
			}

		//----- Indexes 

			private static int workOrderStatusTypeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.workOrderStatusTypeName"));
			public static MtIndex getWorkOrderStatusTypeNameIndex(MtDatabase mtDB) {
				return (MtIndex) mtDB.getCachedObject(workOrderStatusTypeNameIndexCID);
			}

			@SuppressWarnings("unused")
			public static WorkOrderStatusTypeP lookupWorkOrderStatusTypeName(
				MtDatabase mtDB,
				int clinicId,
				String searchName
				) 
			{
				// Looks up one status by the composite key {clinic id, name}, where the name is
				// matched against the index; callers receive a WorkOrderStatusTypeP or whatever
				// the index returns when nothing matches.
				return (WorkOrderStatusTypeP) getWorkOrderStatusTypeNameIndex(mtDB).lookup(
					new Object[] {new Integer(clinicId), searchName},
					getClass(mtDB)
					);
			}

			@SuppressWarnings("unused")
			public static WorkOrderStatusTypeP[] lookupObjectsWorkOrderStatusTypeName(
				MtDatabase mtDB,
				int clinicId,
				String searchName
				) 
			{

				// Same composite key as above, but returns every matching object as an array
				// instead of a single one.
				return (WorkOrderStatusTypeP[]) getWorkOrderStatusTypeNameIndex(mtDB).lookupObjects(
					new Object[] {new Integer(clinicId), searchName },
					getClass(mtDB),
					WorkOrderStatusTypeP.class
					);
			}

			public static <E extends MtObject> MtObjectIterator<E> workOrderStatusTypeNameIterator(
				MtDatabase mtDB,
				int fromClinicId,
				String fromSearchName,
				int toClinicId,
				String toSearchName
				) 
			{
				// The constants 1 and 0 fill the direction and bufferSize slots that the longer
				// overload below takes from its caller.
				return getWorkOrderStatusTypeNameIndex(mtDB).iterator(
					new Object[] {new Integer(fromClinicId), fromSearchName},
					new Object[] {new Integer(toClinicId), toSearchName},
					getClass(mtDB),
					1,
					0,
					WorkOrderStatusTypeP.class
					);
			}
			/**
			 * Full range form: the caller picks the class filter, the iteration direction and the
			 * buffer size.
			 */
			public static <E extends MtObject> MtObjectIterator<E> workOrderStatusTypeNameIterator(
				MtDatabase mtDB,
				int fromClinicId,
				String fromSearchName,
				int toClinicId,
				String toSearchName,
				MtClass filterCls,
				int direction,
				int bufferSize
				) 
			{
				return getWorkOrderStatusTypeNameIndex(mtDB).iterator(
					new Object[] {new Integer(fromClinicId), fromSearchName},
					new Object[] {new Integer(toClinicId), toSearchName},
					filterCls,
					direction,
					bufferSize,
					WorkOrderStatusTypeP.class
					);
			}

			private static int workOrderStatusTypeIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.workOrderStatusTypeId"));
			/**
			 * Simple class name exposed as a constant for code that needs the persistent type as
			 * text.
			 */
			public static final String PERSISTENT_TYPE = "WorkOrderStatusTypeP";

			public static MtIndex getWorkOrderStatusTypeIdIndex(MtDatabase mtDB) {
				return (MtIndex) mtDB.getCachedObject(workOrderStatusTypeIdIndexCID);
			}

			@SuppressWarnings("unused")
			public static WorkOrderStatusTypeP lookupWorkOrderStatusTypeId(
				MtDatabase mtDB,
				int clinicId,
				int id
				) 
			{
				// Id index lookup on the key {clinic id, id}; lookupId relies on a null result to
				// detect a missing status.
				return (WorkOrderStatusTypeP) getWorkOrderStatusTypeIdIndex(mtDB).lookup(
					new Object[] {new Integer(clinicId), new Integer(id)},
					getClass(mtDB)
					);
			}

			@SuppressWarnings("unused")
			public static WorkOrderStatusTypeP[] lookupObjectsWorkOrderStatusTypeId(
				MtDatabase mtDB,
				int clinicId,
				int id
				) 
			{

				return (WorkOrderStatusTypeP[]) getWorkOrderStatusTypeIdIndex(mtDB).lookupObjects(
					new Object[] {new Integer(clinicId), new Integer(id)},
					getClass(mtDB),
					WorkOrderStatusTypeP.class
					);
			}

			/**
			 * Range over the id index between two {clinic id, id} pairs, using this class as
			 * filter, direction 1 and buffer size 0.
			 */
			public static <E extends MtObject> MtObjectIterator<E> workOrderStatusTypeIdIterator(
				MtDatabase mtDB,
				int fromClinicId,
				int fromId,
				int toClinicId,
				int toId
				) 
			{
				return getWorkOrderStatusTypeIdIndex(mtDB).iterator(
					new Object[] {new Integer(fromClinicId), new Integer(fromId)},
					new Object[] {new Integer(toClinicId), new Integer(toId)},
					getClass(mtDB),
					1,
					0,
					WorkOrderStatusTypeP.class
					);
			}
			public static <E extends MtObject> MtObjectIterator<E> workOrderStatusTypeIdIterator(
				MtDatabase mtDB,
				int fromClinicId,
				int fromId,
				int toClinicId,
				int toId,
				MtClass filterCls,
				int direction,
				int bufferSize
				) 
			{
				return getWorkOrderStatusTypeIdIndex(mtDB).iterator(
					new Object[] {new Integer(fromClinicId), new Integer(fromId)},
					new Object[] {new Integer(toClinicId), new Integer(toId)},
					filterCls,
					direction,
					bufferSize,
					WorkOrderStatusTypeP.class
					);
			}
		

	///////////////////////////////////////////////////////////////////////////
	//                  Overrides and Utilities
	///////////////////////////////////////////////////////////////////////////	

	/**
	 * Look up a WorkOrderStatusType by clinic key and id. If there is no
	 * object then throw a PersistenceException indicating that the object
	 * was not found.
	 * @throws PersistenceException If the object was not found
	 */
	public static WorkOrderStatusTypeP lookupId(
		MtDatabase mtDB, ClinicDBKey clinicKey, int Id)
		throws PersistenceException  
	{
		// clinicKey is dereferenced here, so callers must pass a non-null key; only the clinic's
		// numeric id reaches the index.
		WorkOrderStatusTypeP result =
		    WorkOrderStatusTypeP.lookupWorkOrderStatusTypeId(mtDB, clinicKey.getID(), Id);

		if(result != null)
		{
			return result;
		}
		else
		{
			// object not found
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
		}
	}
	
	public static MtObjectIterator<WorkOrderStatusTypeP> workOrderStatusTypeIdIterator(	MtDatabase mtDB,
																				 		ClinicDBKey clinicKey) 
	{
		// A null clinic key yields a null iterator rather than an exception.
		if(clinicKey == null)
			return null;
		int clinicId = clinicKey.getID();
		// Both bounds pin the clinic id and spread the id from Integer.MIN_VALUE to
		// Integer.MAX_VALUE, so every id of that clinic falls in range. For clinic 7 the range
		// runs from {7, MIN_VALUE} to {7, MAX_VALUE}, and entries of clinic 6 or 8 stay outside
		// it.
		return getWorkOrderStatusTypeIdIndex(mtDB).iterator(
			new Object[] {new Integer(clinicId), new Integer(Integer.MIN_VALUE)},
			new Object[] {new Integer(clinicId), new Integer(Integer.MAX_VALUE)},
			getClass(mtDB),
			1,
			0,
			WorkOrderStatusTypeP.class
			);
	}

	/**
	 * Unlike the id iterator above, this method does not check clinicKey for null before calling
	 * getID.
	 */
	public static MtObjectIterator<WorkOrderStatusTypeP> nameIteratorForClinic(MtDatabase mtDB, ClinicDBKey clinicKey)
	{
		Integer clinicId = new Integer(clinicKey.getID());
		
		// The clinic id is fixed at both ends of the name range, so only that clinic's names are
		// visited. This call omits the class token that the other iterator calls pass.
		return getWorkOrderStatusTypeNameIndex(mtDB).iterator
			(
				new Object[] {clinicId, ""},
				new Object[] {clinicId, "\uffff"},
				getClass(mtDB),
				1,
				0
			);
	}

	/**
	 * Walks the clinic's statuses through the id iterator and returns the first one whose
	 * isDefault flag is set. If several are flagged, the one met first in iteration order wins; if
	 * none is, null is returned.
	 */
	public static WorkOrderStatusTypeP getDefaultType(MtDatabase mtDB, ClinicDBKey clinicKey)
	{
		WorkOrderStatusTypeP status = null;
		MtObjectIterator<WorkOrderStatusTypeP> it = workOrderStatusTypeIdIterator(mtDB, clinicKey);
		while(it.hasNext())
		{
			status = (WorkOrderStatusTypeP) it.next();
			if(status.getIsDefault())
			{
				// The iterator is closed on both exit paths, the early return here and the
				// fall-through below.
				it.close();
				return status;
			}
		}
		it.close();
		return null;
	}
	
	/**
	 * Creates a status type; requires the create permission.
	 */
	public WorkOrderStatusTypeP(	MtDatabase mtDB, 
									ClinicDBKey clinicKey,
									int id, 
									String name,
									boolean isDefault,
									boolean isComplete ) 
	{
		// Java requires the super call first, so the base object is built before the permission
		// check runs. The lower-cased name is passed as the lookup name, so name must not be null.
		super(getClass(mtDB), clinicKey, id, name, name.toLowerCase());

		// The permission target is the runtime class name, so a subclass is checked under its own
		// name rather than this one.
		ItemPermission p = new ItemPermission(this.getClass().getName(), "create");
		AccessController.checkPermission(p);
		
		setIsDefault(isDefault);
		setIsComplete(isComplete);
	}

	public void update(String name, boolean isDefault, boolean isComplete)
	{
		// Same runtime-class-name permission scheme as creation, but for the "update" action.
		ItemPermission p = new ItemPermission(this.getClass().getName(), "update");
		AccessController.checkPermission(p);
		
		// the lookup name is the lower-cased name
		super.update(name, name.toLowerCase());
		// Both flags are overwritten on every update, so callers must pass the current values they
		// want to keep.
		setIsDefault(isDefault);
		setIsComplete(isComplete);
	}
	
	/**
	 * Statuses may be deleted as long as there are no work orders
	 * with that status and the status is not the default one.
	 */
	@Override
	public void delete(DBManager manager) throws PersistenceException  
	{
		// The permission is checked before any state is inspected, so an unauthorized caller gets
		// no information about linked work orders.
		ItemPermission p = new ItemPermission(this.getClass().getName(), "delete");
		AccessController.checkPermission(p);
		
		// check to see if any WorkOrders still have this status
		
		if(getWorkOrdersSize() > 0)
		{
			// not allowed to delete a status if there are workorders with that status
			
			Object wo = getWorkOrders()[0].getTransientKey();

			// The blocking work order's transient key travels inside the exception, letting the
			// caller identify one order that still uses this status.
			throw new PersistenceException(wo, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);	
		}
		
		// The default status can never be deleted, even when no work orders reference it; only
		// work orders are checked before it.
		if(getIsDefault())
		{
			throw new PersistenceException("can not delete default status", PersistenceException.OBJECT_CAN_NOT_BE_DELETED);	
		}
		
		// The superclass delete runs first and remove() runs last, so the object is removed only
		// if both guards and the superclass step succeed.
		super.delete(manager);
		remove();
	}

	/**
	 * Get the transient object.
	 */
	public WorkOrderStatusType getTransient() 
	{
		// Builds a detached value object; the creation and change times are wrapped into new Date
		// instances.
		return new WorkOrderStatusType(	getId(), 
										getName(), 
										getIsDefault(), 
										getIsComplete(), 
										new Date(getCreationTime()),
										new Date(getLastChangeTime()));
	}

	/**
	 * Get the transient object (override)
	 */
	@Override
	public PersistentObject getTransientObject() { 
		// Routes the generic PersistentObject accessor to the typed transient builder.
		return getTransient();
	} 

	/**
	 * Return transient key
	 */
	public WorkOrderStatusType getTransientKey()  
	{
		// Builds the same full WorkOrderStatusType as getTransient, including both flags and both
		// timestamps, and delete uses it as the payload when it refuses.
		return new WorkOrderStatusType(	getId(), 
										getName(), 
										getIsDefault(), 
										getIsComplete(), 
										new Date(getCreationTime()),
										new Date(getLastChangeTime()));	
	}
	
	/**
	 * Key built from id and name.
	 */
	@Override
	public IDBKey getKey() 
	{
		// The database key carries only the id and the current name, without the clinic id.
		return new WorkOrderStatusTypeDBKey(getId(), getName());
	}

	@Override
	public IDBKey getExtendedKey() {
		
		// No extra fields are added, so the extended key equals getKey().
		return getKey();
	}
	
}
