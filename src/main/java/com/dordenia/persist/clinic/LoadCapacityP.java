package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.workflow.LoadCapacity;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Persistent weekly load capacity. It holds one integer per day in the dailyCapacities list
 * attribute and links to a single LoadedResourceP through the resource relationship.
 */
public class LoadCapacityP extends BaseP {

    /**
     * <code>MtClass</code> that corresponds to this class
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.LoadCapacityP"));

    /**
     * Returns the class of this persistent capable instance.
     * 
     * @param db The database connection to use.
     */
    public static MtClass getClass(MtDatabase db) {
        return (MtClass)db.getCachedObject(CID);
    }

    /**
     * Database constructor, builds a persistent representation of an empty
     * instance. This constructor will be called only by the Matisse database
     * connection to instantiate objects as part of their deswizzlification,
     * i.e. when OIDs are converted memory pointers. Don't call the constructor
     * explicitly!
     * 
     * @param db The database connection to use.
     * @param mtOid The oid associated to this instance.
     */
    public LoadCapacityP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    /**
     * Internal constructor for use with <code>newInstance</code> only.
     * 
     * @param mtCls the <code>MtClass</code> to be used for instance creation.
     */
    protected LoadCapacityP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Returns a <code>MtObjectIterator</code> that iterates over all
     * <i>in-memory</i> instances of the class <code>LoadCapacityP</code>.
     * This iterator operates only on a snapshot of the instances contained in
     * the database at the time of its creation; if any instance is allocated
     * or freed after its creation and before it is closed those changes are
     * not reflected by the iterator (UIDs of instances in the database that
     * were freed before the iterator was open may be reused).
     * 
     * @param db The database connection to use.
     * @return The <code>MtObjectIterator</code> over instances of this class.
     * @see MtClass#instanceIterator(Class)
     * @see #instanceIterator (MtDatabase, int)
     * @see #getInstanceNumber(MtDatabase)
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(LoadCapacityP.class);
    }

    /**
     * Returns a <code>MtObjectIterator</code> that iterates over all
     * <i>in-memory</i> instances of the class <code>LoadCapacityP</code>. If
     * a positive <code>valuesPerClass</code> is specified, this iterator may
     * substantially speed up operations on large numbers of instances by
     * pre-fetching and holding some or all of the data for the iterated
     * objects in a buffer to reduce database access. This iterator operates
     * only on a snapshot of the instances contained in the database at the
     * time of its creation; if any instance is allocated or freed after its
     * creation and before it is closed those changes are not reflected by the
     * iterator (UIDs of instances in the database that were freed before the
     * iterator was open may be reused).
     * 
     * @param db The database connection to use.
     * @param valuesPerClass Number of values of <code>LoadCapacityP</code>
     *        instances to be pre-fetched; constraints, if any, apply. See
     *        {@link MtClass#instanceIterator(int, Class)}
     * @return The <code>MtObjectIterator</code> over instances of this class.
     * @see MtClass#instanceIterator(int, Class)
     * @see #instanceIterator(MtDatabase)
     * @see #getInstanceNumber(MtDatabase)
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int valuesPerClass) {
        return getClass(db).instanceIterator(valuesPerClass, LoadCapacityP.class);
    }

    /**
     * Returns the number of all <i>in-memory</i> instances of the class
     * <code>LoadCapacityP</code>.
     * 
     * @param db The database connection to use.
     * @return The total number of instances of this class.
     * @see MtClass#getInstanceNumber()
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Returns a <code>MtObjectIterator</code> that iterates over all
     * <i>in-memory</i> <b>exact</b> instances of the class
     * <code>LoadCapacityP</code>, i.e. the instances <b>created</b> as
     * exact <code>LoadCapacityP</code>. This iterator operates only on a
     * snapshot of the instances contained in the database at the time of its
     * creation; if any instance is allocated or freed after its creation and
     * before it is closed those changes are not reflected by the iterator
     * (UIDs of instances in the database that were freed before the iterator
     * was open may be reused).
     * 
     * @param db The database connection to use.
     * @return The <code>MtObjectIterator</code> over exact instances of
     *         this class.
     * @see MtClass#ownInstanceIterator(Class)
     * @see #ownInstanceIterator (MtDatabase, int)
     * @see #getOwnInstanceNumber(MtDatabase)
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(LoadCapacityP.class);
    }

    /**
     * Returns a <code>MtObjectIterator</code> that iterates over all
     * <i>in-memory</i> <b>exact</b> instances of the class
     * <code>LoadCapacityP</code>, i.e. the instances <b>created</b> as
     * exact <code>LoadCapacityP</code>. If a positive
     * <code>valuesPerClass</code> is specified, this iterator may
     * substantially speed up operations on large numbers of instances by
     * pre-fetching and holding some or all of the data for the iterated
     * objects in a buffer to reduce database access. This iterator operates
     * only on a snapshot of the instances contained in the database at the
     * time of its creation; if any instance is allocated or freed after its
     * creation and before it is closed those changes are not reflected by the
     * iterator (UIDs of instances in the database that were freed before the
     * iterator was open may be reused).
     * 
     * @param db The database connection to use.
     * @param valuesPerClass Number of values of <code>LoadCapacityP</code>
     *        instances to be pre-fetched; constraints, if any, apply. See
     *        {@link MtClass#ownInstanceIterator(int, Class)}
     * @return The <code>MtObjectIterator</code> over exact instances of
     *         this class.
     * @see MtClass#ownInstanceIterator(int, Class)
     * @see #ownInstanceIterator(MtDatabase)
     * @see #getOwnInstanceNumber(MtDatabase)
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int valuesPerClass) {
        return getClass(db).ownInstanceIterator(valuesPerClass, LoadCapacityP.class);
    }

    /**
     * Returns the number of all <i>in-memory</i> <b>exact</b> instances of
     * the class <code>LoadCapacityP</code>, i.e. the instances
     * <b>created</b> as exact <code>LoadCapacityP</code>.
     * 
     * @param db The database connection to use.
     * @return The total number of exact instances of this class.
     * @see MtClass#getOwnInstanceNumber()
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    
    /**
     * <code>MtAttribute</code> that corresponds to the attribute dailyCapacities.
     *
     * @see #getDailyCapacitiesAttribute(MtDatabase)
     */
    private static int dailyCapacitiesCID;
    static {
        // CID is assigned by its field initializer, which appears earlier in the file and so runs
        // before this block.
        dailyCapacitiesCID = MtDatabase.allocCID(new MtAttribute.Loader("dailyCapacities",
                CID));
    }

    /**
     * Returns the attribute attribute dailyCapacities for this persistent class
     * <code>LoadCapacityP</code>.
     *
     * @param db The database connection to use.
     */
    public static MtAttribute getDailyCapacitiesAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(dailyCapacitiesCID);
    }

    /**
     * Gets the attribute <code>dailyCapacities</code> as defined within this
     * instance's class.
     *
     * @return The int[] value of the attribute.
     */
    public final int[] getDailyCapacities() {
        // Position i of this list pairs with LoadCapacity.WEEK[i]. Both update and getTransient
        // depend on that pairing.
        return getIntegers(getDailyCapacitiesAttribute(getMtDatabase()));
    }

    /**
     * Sets the attribute <code>dailyCapacities</code> as defined within this instance's
     * class.
     *
     * @param val The value to set for the attribute.
     */
    public final void setDailyCapacities(int[] val) {
        setIntegers(getDailyCapacitiesAttribute(getMtDatabase()), val);
    }

    /**
     * Removes the attribute <code>dailyCapacities</code> as defined within this
     * instance's class.
     *
     */
    public final void removeDailyCapacities() {
        removeValue(getDailyCapacitiesAttribute(getMtDatabase()));
    }

    /**
     * Queries whether an attribute <code>dailyCapacities</code> as defined within this
     * instance's class has a default value.
     *
     * @return <tt>true</tt> if this value has the default value;
     *         <tt>false</tt> otherwise.
     */
    public final boolean isDailyCapacitiesDefaultValue() {
        return isDefaultValue(getDailyCapacitiesAttribute(getMtDatabase()));
    }

    /**
     * Returns the number of elements of the attribute <code>dailyCapacities</code>
     * as defined within this instance's class.
     *
     * @return The number of elements of the attribute.
     */
    public final long getDailyCapacitiesSize() {
        // The size is a long, matching the long offsets used by the element accessors.
        return getListSize(getDailyCapacitiesAttribute(getMtDatabase()));
    }
    
   /**
     * Gets values of a list attribute as defined within this instance's class.
     * 
     * @param value The array that gets the value of the attribute.
     * @param offset The offset after the first element of the attribute list.
     * @param len The number of elements to be retrieved.
     * @return The number of elements actually retrieved.
     */
    public final int getDailyCapacitiesElements(int[] value, long offset, int len) {
        // The library call takes len before offset, the reverse of this method's parameter order.
        return getIntegersElements(getDailyCapacitiesAttribute(getMtDatabase()), value, len, offset);
    }

    
    /**
     * Sets values for a list of attributes as defined within this instance's class.
     *
     * @param values The array with new values for the attribute
     * @param offset The offset after the first element of the attribute list.
     * @param len The number of elements that should be set. It has to be
     *	        between 1 and <code><b>values</b>.length</code>, and  
     *          <code>offset</code> + <code>len</code> must be less than 
     *          the list size.
     * @param discardAfter if set to <code>true</code> all existing elements 
     *          with an index greater than <code>offset</code> + <code>len</code> 
     *          are discarded
     */
    public final void setDailyCapacitiesElements(int[] values, long offset, int len, boolean discardAfter) {
        // As above, len comes before offset, followed by discardAfter.
        setIntegersElements(getDailyCapacitiesAttribute(getMtDatabase()), values, len, offset, discardAfter);
    }

      /**
     * <code>MtRelationship</code> that corresponds to the relationship resource.
     *
     * @see #getResourceRelationship(MtDatabase)
     */
    private static int resourceCID;
    static {
        resourceCID = MtDatabase.allocCID(new MtRelationship.Loader("resource",
                CID));
    }

    /**
     * Returns the relationship relationship resource for this persistent
     * class <code>LoadCapacityP</code>.
     *
     * @param db The database connection to use.
     */
    public static MtRelationship getResourceRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(resourceCID);
    }

    /**
     * Returns the first successor of the relationship <code>resource</code>
     * as defined within the class of this object.
     *
     * @return The object that is related to this object within the
     *         specified relationship.
     */
    public final LoadedResourceP getResource() {
        // This returns the first successor only. The resource relationship is handled as a single
        // link through setResource and getResource.
        return (LoadedResourceP) getSuccessor(getResourceRelationship(getMtDatabase()));
    }
    /**
     * Sets a successor for the relationship <code>resource</code>: all
     * related entities are disconnected and a new successor connection is
     * established.
     *
     * <p>
     * Note: the previously related entities are <b>not</b> deleted; only
     * the relationship is cancelled.
     * </p>
     *
     * @param succ The successor to be used.
     */
    public final void setResource(LoadedResourceP succ) {
        // This replaces any current link. The previously linked resource itself is kept.
        setSuccessor(getResourceRelationship(getMtDatabase()), succ);
    }

     
    /**
     * Disconnects all the related entities within the relationship
     * <code>resource</code>.
     */
    public final void clearResource() {
        clearSuccessors(getResourceRelationship(getMtDatabase()));
    }

   
    
      /**
     * Creates a persistent load capacity instance for the given clinic and
     * fills it from the transient load capacity.
     *
     * @param db The database connection to use.
     */
    public LoadCapacityP (MtDatabase db, ClinicDBKey clinicKey, LoadCapacity loadCapacity) {
        super(getClass(db), clinicKey);
        // The capacities are filled through update, so construction and later updates share one
        // day-to-slot mapping.
        this.update(loadCapacity);        
    }
    
    /**
     * Updates the attributes of the persistent load capacity instance 
     * with the transient instance represented by the parameter.
     *
     * @param loadCapacity The transient load capacity instance to be converted to
     *            a persistent instance.
     */
    public void update(LoadCapacity loadCapacity) {
        // The stored list decides how many days are copied. With 7 stored slots, indices 6 down to
        // 0 take the capacities of WEEK[6] through WEEK[0]. An empty list copies nothing. WEEK
        // must have at least as many entries as the list has slots. Each slot is independent, so
        // the descending loop order has no effect on the result.
        int[] dailyCapacities = getDailyCapacities();
        for( int i=dailyCapacities.length -1; i>=0; i--) {
            dailyCapacities[i] = loadCapacity.getDayCapacity(LoadCapacity.WEEK[i]);
        } 
        // The array is written back so the stored list holds the new values.
        setDailyCapacities(dailyCapacities);
    }
    
     


    /**
     * Deletes the persistent load capacity instance
     */
    public void delete() {
        remove();
    }    
    
    /**
     * Returns the transient representation of the load capacity instance.
     */
    public LoadCapacity getTransient() {
        // This starts from a fresh transient object, so days beyond the stored list length keep
        // the values LoadCapacity gives them by default.
        LoadCapacity loadCapacity = new LoadCapacity();
        int[] dailyCapacities = getDailyCapacities();
        for( int i=dailyCapacities.length -1; i>=0; i--) {
            // This is the reverse of update: stored slot i sets the capacity of WEEK[i].
            loadCapacity.setDayCapacity(LoadCapacity.WEEK[i], dailyCapacities[i]);
        } 
        return loadCapacity;
    }
}
