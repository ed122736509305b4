package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.LicensingBody;
import com.dordenia.remote.resource.LicensingBodyDBKey;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.StringUtilities;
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
 * Persistent licensing body stored as a Matisse class. It holds the string attributes province,
 * type, specialty, description and externalOID, plus a to-many resources relationship. Entries are
 * found through two indexes whose keys begin with the clinic id.
 */
public class LicensingBodyP extends
        EntityP {

    /**
     * Version of the class file.
     */
    private static final long serialVersionUID = 1L;

    /**
     * <code>MtClass</code> that corresponds to this class
     */
    private static int CID;
    static {
        // The class handle is allocated while the class loads. The static blocks below pass CID to
        // their attribute and relationship loaders, so this block must stay first in the file.
        CID = MtDatabase.allocCID(new MtClass.Loader(
                "com.dordenia.persist.clinic.LicensingBodyP"));
    }

    /**
     * Returns the class of this persistent capable instance.
     *
     * @param db The database connection to use.
     */
    public static MtClass getClass(MtDatabase db) {
        // CID is only a handle. The MtClass is fetched from the given connection on every call, so
        // the result belongs to that connection.
        return (MtClass) db.getCachedObject(CID);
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
    public LicensingBodyP(MtDatabase db,
            int mtOid) {
        super(db, mtOid);
    }

    /**
     * Internal constructor for use with <code>newInstance</code> only.
     *
     * @param mtCls the <code>MtClass</code> to be used for instance creation.
     */
    protected LicensingBodyP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Returns a <code>MtObjectIterator</code> that iterates over all
     * <i>in-memory</i> instances of the class <code>LicensingBodyP</code>. This
     * iterator operates only on a snapshot of the instances contained in the
     * database at the time of its creation; if any instance is allocated or
     * freed after its creation and before it is closed those changes are not
     * reflected by the iterator (UIDs of instances in the database that were
     * freed before the iterator was open may be reused).
     *
     * @param db The database connection to use.
     * @return The <code>MtObjectIterator</code> over instances of this class.
     * @see MtClass#instanceIterator(Class)
     * @see #instanceIterator (MtDatabase, int)
     * @see #getInstanceNumber(MtDatabase)
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db) {
        return getClass(db).instanceIterator(LicensingBodyP.class);
    }

    /**
     * Returns a <code>MtObjectIterator</code> that iterates over all
     * <i>in-memory</i> instances of the class <code>LicensingBodyP</code>. If a
     * positive <code>valuesPerClass</code> is specified, this iterator may
     * substantially speed up operations on large numbers of instances by
     * pre-fetching and holding some or all of the data for the iterated objects
     * in a buffer to reduce database access. This iterator operates only on a
     * snapshot of the instances contained in the database at the time of its
     * creation; if any instance is allocated or freed after its creation and
     * before it is closed those changes are not reflected by the iterator (UIDs
     * of instances in the database that were freed before the iterator was open
     * may be reused).
     *
     * @param db The database connection to use.
     * @param valuesPerClass Number of values of <code>LicensingBodyP</code>
     *            instances to be pre-fetched; constraints, if any, apply. See
     *            {@link MtClass#instanceIterator(int, Class)}
     * @return The <code>MtObjectIterator</code> over instances of this class.
     * @see MtClass#instanceIterator(int, Class)
     * @see #instanceIterator(MtDatabase)
     * @see #getInstanceNumber(MtDatabase)
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int valuesPerClass) {
        return getClass(db).instanceIterator(valuesPerClass, LicensingBodyP.class);
    }

    /**
     * Returns the number of all <i>in-memory</i> instances of the class
     * <code>LicensingBodyP</code>.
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
     * <code>LicensingBodyP</code>, i.e. the instances <b>created</b> as exact
     * <code>LicensingBodyP</code>. This iterator operates only on a snapshot of
     * the instances contained in the database at the time of its creation; if
     * any instance is allocated or freed after its creation and before it is
     * closed those changes are not reflected by the iterator (UIDs of instances
     * in the database that were freed before the iterator was open may be
     * reused).
     *
     * @param db The database connection to use.
     * @return The <code>MtObjectIterator</code> over exact instances of this
     *         class.
     * @see MtClass#ownInstanceIterator(Class)
     * @see #ownInstanceIterator (MtDatabase, int)
     * @see #getOwnInstanceNumber(MtDatabase)
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db) {
        return getClass(db).ownInstanceIterator(LicensingBodyP.class);
    }

    /**
     * Returns a <code>MtObjectIterator</code> that iterates over all
     * <i>in-memory</i> <b>exact</b> instances of the class
     * <code>LicensingBodyP</code>, i.e. the instances <b>created</b> as exact
     * <code>LicensingBodyP</code>. If a positive <code>valuesPerClass</code> is
     * specified, this iterator may substantially speed up operations on large
     * numbers of instances by pre-fetching and holding some or all of the data
     * for the iterated objects in a buffer to reduce database access. This
     * iterator operates only on a snapshot of the instances contained in the
     * database at the time of its creation; if any instance is allocated or
     * freed after its creation and before it is closed those changes are not
     * reflected by the iterator (UIDs of instances in the database that were
     * freed before the iterator was open may be reused).
     *
     * @param db The database connection to use.
     * @param valuesPerClass Number of values of <code>LicensingBodyP</code>
     *            instances to be pre-fetched; constraints, if any, apply. See
     *            {@link MtClass#ownInstanceIterator(int, Class)}
     * @return The <code>MtObjectIterator</code> over exact instances of this
     *         class.
     * @see MtClass#ownInstanceIterator(int, Class)
     * @see #ownInstanceIterator(MtDatabase)
     * @see #getOwnInstanceNumber(MtDatabase)
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int valuesPerClass) {
        return getClass(db).ownInstanceIterator(valuesPerClass, LicensingBodyP.class);
    }

    /**
     * Returns the number of all <i>in-memory</i> <b>exact</b> instances of the
     * class <code>LicensingBodyP</code>, i.e. the instances <b>created</b> as
     * exact <code>LicensingBodyP</code>.
     *
     * @param db The database connection to use.
     * @return The total number of exact instances of this class.
     * @see MtClass#getOwnInstanceNumber()
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * <code>MtAttribute</code> that corresponds to the attribute province.
     *
     * @see #getProvinceAttribute(MtDatabase)
     */
    private static int provinceCID;
    static {
        // This uses CID, so it depends on the class block above having already run. Static blocks
        // run in textual order.
        provinceCID = MtDatabase.allocCID(new MtAttribute.Loader("province",
                CID));
    }

    /**
     * Returns the attribute attribute province for this persistent class
     * <code>LicensingBodyP</code>.
     *
     * @param db The database connection to use.
     */
    public static MtAttribute getProvinceAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(provinceCID);
    }

    /**
     * Gets the attribute <code>province</code> as defined within this instance's
     * class.
     *
     * @return The String value of the attribute.
     */
    public final String getProvince() {
        return getString(getProvinceAttribute(getMtDatabase()));
    }

    /**
     * Sets the attribute <code>province</code> as defined within this instance's
     * class.
     *
     * @param val The value to set for the attribute.
     */
    public final void setProvince(String val) {
        setString(getProvinceAttribute(getMtDatabase()), val);
    }

    /**
     * Removes the attribute <code>province</code> as defined within this
     * instance's class.
     *
     */
    public final void removeProvince() {
        removeValue(getProvinceAttribute(getMtDatabase()));
    }

    /**
     * Queries whether an attribute <code>province</code> as defined within this
     * instance's class has a default value.
     *
     * @return <tt>true</tt> if this value has the default value;
     *         <tt>false</tt> otherwise.
     */
    public final boolean isProvinceDefaultValue() {
        return isDefaultValue(getProvinceAttribute(getMtDatabase()));
    }

    /**
     * <code>MtAttribute</code> that corresponds to the attribute type.
     *
     * @see #getTypeAttribute(MtDatabase)
     */
    private static int typeCID;
    static {
        typeCID = MtDatabase.allocCID(new MtAttribute.Loader("type", CID));
    }

    /**
     * Returns the attribute attribute type for this persistent class
     * <code>LicensingBodyP</code>.
     *
     * @param db The database connection to use.
     */
    public static MtAttribute getTypeAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(typeCID);
    }

    /**
     * Gets the attribute <code>type</code> as defined within this instance's
     * class.
     *
     * @return The String value of the attribute.
     */
    public final String getType() {
        return getString(getTypeAttribute(getMtDatabase()));
    }

    /**
     * Sets the attribute <code>type</code> as defined within this instance's
     * class.
     *
     * @param val The value to set for the attribute.
     */
    public final void setType(String val) {
        setString(getTypeAttribute(getMtDatabase()), val);
    }

    /**
     * Removes the attribute <code>type</code> as defined within this instance's
     * class.
     *
     */
    public final void removeType() {
        removeValue(getTypeAttribute(getMtDatabase()));
    }

    /**
     * Queries whether an attribute <code>type</code> as defined within this
     * instance's class has a default value.
     *
     * @return <tt>true</tt> if this value has the default value;
     *         <tt>false</tt> otherwise.
     */
    public final boolean isTypeDefaultValue() {
        return isDefaultValue(getTypeAttribute(getMtDatabase()));
    }

    /**
     * <code>MtAttribute</code> that corresponds to the attribute specialty.
     *
     * @see #getSpecialtyAttribute(MtDatabase)
     */
    private static int specialtyCID;
    static {
        specialtyCID = MtDatabase.allocCID(new MtAttribute.Loader("specialty",
                CID));
    }

    /**
     * Returns the attribute attribute specialty for this persistent class
     * <code>LicensingBodyP</code>.
     *
     * @param db The database connection to use.
     */
    public static MtAttribute getSpecialtyAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(specialtyCID);
    }

    /**
     * Gets the attribute <code>specialty</code> as defined within this instance's
     * class.
     *
     * @return The String value of the attribute.
     */
    public final String getSpecialty() {
        return getString(getSpecialtyAttribute(getMtDatabase()));
    }

    /**
     * Sets the attribute <code>specialty</code> as defined within this instance's
     * class.
     *
     * @param val The value to set for the attribute.
     */
    public final void setSpecialty(String val) {
        setString(getSpecialtyAttribute(getMtDatabase()), val);
    }

    /**
     * Removes the attribute <code>specialty</code> as defined within this
     * instance's class.
     *
     */
    public final void removeSpecialty() {
        removeValue(getSpecialtyAttribute(getMtDatabase()));
    }

    /**
     * Queries whether an attribute <code>specialty</code> as defined within this
     * instance's class has a default value.
     *
     * @return <tt>true</tt> if this value has the default value;
     *         <tt>false</tt> otherwise.
     */
    public final boolean isSpecialtyDefaultValue() {
        return isDefaultValue(getSpecialtyAttribute(getMtDatabase()));
    }

    /**
     * <code>MtAttribute</code> that corresponds to the attribute description.
     *
     * @see #getDescriptionAttribute(MtDatabase)
     */
    private static int descriptionCID;
    static {
        descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader(
                "description", CID));
    }

    /**
     * Returns the attribute attribute description for this persistent class
     * <code>LicensingBodyP</code>.
     *
     * @param db The database connection to use.
     */
    public static MtAttribute getDescriptionAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(descriptionCID);
    }

    /**
     * Gets the attribute <code>description</code> as defined within this
     * instance's class.
     *
     * @return The String value of the attribute.
     */
    public final String getDescription() {
        return getString(getDescriptionAttribute(getMtDatabase()));
    }

    /**
     * Sets the attribute <code>description</code> as defined within this instance's
     * class.
     *
     * @param val The value to set for the attribute.
     */
    public final void setDescription(String val) {
        setString(getDescriptionAttribute(getMtDatabase()), val);
    }

    /**
     * Removes the attribute <code>description</code> as defined within this
     * instance's class.
     *
     */
    public final void removeDescription() {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }

    /**
     * Queries whether an attribute <code>description</code> as defined within
     * this instance's class is <code>null</code>.
     *
     * @return <tt>true</tt> if this value is <code>null</code>;
     *         <tt>false</tt> otherwise.
     */
    public final boolean isDescriptionNull() {
        return isNull(getDescriptionAttribute(getMtDatabase()));
    }

    /**
     * Queries whether an attribute <code>description</code> as defined within this
     * instance's class has a default value.
     *
     * @return <tt>true</tt> if this value has the default value;
     *         <tt>false</tt> otherwise.
     */
    public final boolean isDescriptionDefaultValue() {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }

    /**
     * <code>MtAttribute</code> that corresponds to the attribute externalOID.
     *
     * @see #getExternalOIDAttribute(MtDatabase)
     */
    private static int externalOIDCID;
    static {
        externalOIDCID = MtDatabase.allocCID(new MtAttribute.Loader(
                "externalOID", CID));
    }

    /**
     * Returns the attribute attribute externalOID for this persistent class
     * <code>LicensingBodyP</code>.
     *
     * @param db The database connection to use.
     */
    public static MtAttribute getExternalOIDAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(externalOIDCID);
    }

    /**
     * Gets the attribute <code>externalOID</code> as defined within this
     * instance's class.
     *
     * @return The String value of the attribute.
     */
    public final String getExternalOID() {
        return getString(getExternalOIDAttribute(getMtDatabase()));
    }

    /**
     * Sets the attribute <code>externalOID</code> as defined within this instance's
     * class.
     *
     * @param val The value to set for the attribute.
     */
    public final void setExternalOID(String val) {
        setString(getExternalOIDAttribute(getMtDatabase()), val);
    }

    /**
     * Removes the attribute <code>externalOID</code> as defined within this
     * instance's class.
     *
     */
    public final void removeExternalOID() {
        removeValue(getExternalOIDAttribute(getMtDatabase()));
    }

    /**
     * Queries whether an attribute <code>externalOID</code> as defined within this
     * instance's class has a default value.
     *
     * @return <tt>true</tt> if this value has the default value;
     *         <tt>false</tt> otherwise.
     */
    public final boolean isExternalOIDDefaultValue() {
        return isDefaultValue(getExternalOIDAttribute(getMtDatabase()));
    }

    /**
     * <code>MtRelationship</code> that corresponds to the relationship resources.
     *
     * @see #getResourcesRelationship(MtDatabase)
     */
    private static int resourcesCID;
    static {
        // The relationship loader is bound to the class CID, like the attribute loaders above.
        resourcesCID = MtDatabase.allocCID(new MtRelationship.Loader("resources",
                CID));
    }

    /**
     * Returns the relationship relationship resources for this persistent
     * class <code>LicensingBodyP</code>.
     *
     * @param db The database connection to use.
     */
    public static MtRelationship getResourcesRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(resourcesCID);
    }

    /**
     * Returns all successors of the relationship <code>resources</code>
     * as defined within the class of this object.
     *
     * @return The objects that are related to this object within the
     *         specified relationship.
     */
    public final ResourceP[] getResources() {
        // The cast holds because ResourceP.class is passed, so the successors come back in an
        // array of that type.
        return (ResourceP[]) getSuccessors(getResourcesRelationship(getMtDatabase()),
                ResourceP.class);
    }

    /**
     * Returns the number of related elements of this object within the
     * relationship <code>resources</code> as defined by this object's class.
     *
     * @return The number of related entities.
     */
    public final int getResourcesSize() {
        return getSuccessorSize(getResourcesRelationship(getMtDatabase()));
    }

    /**
     * Returns a <code>MtObjectIterator</code> for this instance to the
     * successors of the relationship relationship <code>resources</code>.
     *
     * @return The <code>MtObjectIterator</code> to the successors.
     */
    public final <E extends MtObject> MtObjectIterator<E> resourcesIterator() {
        return successorIterator(getResourcesRelationship(getMtDatabase()),
                ResourceP.class);
    }

    /**
     * Sets the successors for the relationship <code>resources</code>: all
     * related entities are disconnected and new successor connections are
     * established.
     *
     * <p>
     * Note: the previously related entities are <b>not</b> deleted; only
     * the relationship is cancelled.
     * </p>
     *
     * @param succs The array of successors to be used.
     */
    public final void setResources(ResourceP[] succs) {
        setSuccessors(getResourcesRelationship(getMtDatabase()), succs);
    }

    /**
     * Establishes an new connection to the first successor.
     *
     * <p>
     * This method has no effects if the relationship is already set, or if
     * you try to add more than one succ to a to-one relationship.
     * </p>
     *
     * @param succ The succ to be added.
     */
    public final void prependResources(ResourceP succ) {
        prependSuccessor(getResourcesRelationship(getMtDatabase()), succ);
    }

    /**
     * Establishes an new connection to the last successor.
     *
     * <p>
     * This method has no effects if the relationship is already set, or if
     * you try to add more than one succ to a to-one relationship.
     * </p>
     *
     * @param succ The succ to be added.
     */
    public final void appendResources(ResourceP succ) {
        appendSuccessor(getResourcesRelationship(getMtDatabase()), succ);
    }

    /**
     * Establishes connections to all the given successors within the
     * relationship <code>resources</code>.
     *
     * @param succs The array of successors to be added.
     */
    public final void appendResources(ResourceP[] succs) {
        addSuccessors(getResourcesRelationship(getMtDatabase()), succs);
    }

    /**
     * Disconnects the specified connections from the successors of the
     * relationship relationship <code>resources</code>.
     *
     * @param succs The array of successors to be removed.
     */
    public void removeResources(ResourceP[] succs) {
        removeSuccessors(getResourcesRelationship(getMtDatabase()), succs);
    }

    /**
     * Disconnects the specified connection from the successors of the
     * relationship relationship <code>resources</code>.
     *
     * @param succ The succ to be removed.
     */
    public void removeResources(ResourceP succ) {
        removeSuccessor(getResourcesRelationship(getMtDatabase()), succ);
    }

    /**
     * Disconnects all the related entities within the relationship
     * <code>resources</code> as defined by this object's class.
     */
    public final void clearResources() {
        clearSuccessors(getResourcesRelationship(getMtDatabase()));
    }

    /**
     * <code>MtIndex</code> that corresponds to the index LicensingBody Name.
     *
     * @see #getLicensingBodyNameIndex(MtDatabase)
     */
    private static int licensingBodyNameIndexCID;
    static {
        // Index loaders are found by their full index name, not by the class CID.
        licensingBodyNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
                "com.dordenia.persist.clinic.licensingBodyName"));
    }

    /**
     * Returns the index for LicensingBody with the significant fields clinic, search name.
     *
     * @param db The database connection to use.
     */
    public static MtIndex getLicensingBodyNameIndex(MtDatabase db) {
        return (MtIndex) db.getCachedObject(licensingBodyNameIndexCID);
    }

    /**
     * Returns a persistent object within the index Licensing Body with the
     * search key <code>clinic, searchName</code>.
     *
     * @param db The database connection to use.
     * @return The object associated to the specified search key.
     * @see MtIndex#lookup(Object[], MtClass)
     */
    public static LicensingBodyP lookupLicensingBodyName(MtDatabase db,
            int clinicId, String searchName) {
        // The key order must match the index fields, clinic id first and search name second. A
        // null result means there is no match, and lookupId relies on that.
        return (LicensingBodyP) getLicensingBodyNameIndex(db).lookup(new Object[] {
                new Integer(clinicId), searchName }, getClass(db));
    }

    /**
     * Returns persistent objects within index Licensing Body with the
     * search key <code>clinic, searchName</code>.
     *
     * @param db The database connection to use.
     * @return The objects associated to the specified search key.
     * @see MtIndex#lookupObjects(Object[], MtClass, Class)
     */
    public static LicensingBodyP[] lookupObjectsLicensingBodyName(
            MtDatabase db, int clinicId, String searchName) {
        // Use this overload when several entries can share the same clinic and search name.
        return (LicensingBodyP[]) getLicensingBodyNameIndex(db).lookupObjects(
                new Object[] { new Integer(clinicId), searchName },
                getClass(db), LicensingBodyP.class);
    }

    /**
     * Returns an iterator over objects of the index Licensing Body within the range
     * with bounds <code>clinic, fromSearchName</code> (inclusive) and
     * <code>clinic, toSearchName</code> (inclusive).
     *
     * @param db The database connection to use.
     * @param fromClinicId The clinicId of the inclusive start of the range.
     * @param fromSearchName The searchName of the inclusive start of the range.
     * @param toClinicId The clinicId of the inclusive end of the range.
     * @param toSearchName The searchName of the inclusive end of the range.
     * @return An iterator over objects within the range.
     * @see MtIndex#iterator(Object[], Object[], MtClass, int, int)
     */
    public static <E extends MtObject> MtObjectIterator<E> licensingBodyNameIterator(
            MtDatabase db, int fromClinicId, String fromSearchName,
            int toClinicId, String toSearchName) {
        // Both bounds compare as whole two-part keys. For example, from (5, "a") to (7, "m") also
        // yields every name of clinic 6. This call passes inclusion 1 and valuesPerClass 0, in the
        // positions the longer overload exposes as parameters.
        return (MtObjectIterator<E>) getLicensingBodyNameIndex(db).iterator(
                new Object[] { new Integer(fromClinicId), fromSearchName },
                new Object[] { new Integer(toClinicId), toSearchName },
                getClass(db), 1, 0, LicensingBodyP.class);
    }

    /**
     * Returns an iterator over objects of the index Licensing Body within the range
     * with bounds <code>(clinic, fromSearchName)</code> (inclusive) and
     * <code>(clinic, toSearchName)</code> (inclusive).
     *
     * @param db The database connection to use.
     * @param fromClinicId The clinicId of the inclusive start of the range.
     * @param fromSearchName The searchName of the inclusive start of the range.
     * @param toClinicId The clinicId of the inclusive end of the range.
     * @param toSearchName The searchName of the inclusive end of the range.
     * @param filterClass If non-<code>null</code>,
     *            the <code>Class</code> used to restrict the objects,
     *            contained in the range, that can be obtained from this iterator,
     *            to instances of this class or one of its subclasses.
     * @param inclusion The desired inclusion type for the instances belonging
     *            to the specified Class as defined by {@link MtIterator}
     * @param valuesPerClass The desired number of values of instances of the iterated class
     *            to be pre-fetched; constraints, if any, apply. See
     *            {@link MtIterator#getValuesPerClass}
     * @see MtIndex#iterator(Object[], Object[], MtClass, int, int)
     * @return An iterator over objects within the range.
     */
    public static <E extends MtObject> MtObjectIterator<E> licensingBodyNameIterator(
            MtDatabase db, int fromClinicId, String fromSearchName,
            int toClinicId, String toSearchName, MtClass filterClass,
            int inclusion, int valuesPerClass) {
        // filterClass replaces getClass(db) from the shorter overload, so passing null here lifts
        // the class restriction.
        return (MtObjectIterator<E>) getLicensingBodyNameIndex(db).iterator(
                new Object[] { new Integer(fromClinicId), fromSearchName },
                new Object[] { new Integer(toClinicId), toSearchName },
                filterClass, inclusion, valuesPerClass, LicensingBodyP.class);
    }

    /**
     * <code>MtIndex</code> that corresponds to the index LicensingBody ID.
     *
     * @see #getLicensingBodyIdIndex(MtDatabase)
     */
    private static int licensingBodyIdIndexCID;
    static {
        licensingBodyIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
                "com.dordenia.persist.clinic.licensingBodyId"));
    }

    /**
     * Name of the persistent type.
     */
    public static final String PERSISTENT_TYPE = "LicensingBodyP";

    /**
     * Returns the index for LicensingBody with the significant fields clinic, ID.
     *
     * @param db The database connection to use.
     */
    public static MtIndex getLicensingBodyIdIndex(MtDatabase db) {
        return (MtIndex) db.getCachedObject(licensingBodyIdIndexCID);
    }

    /**
     * Returns a persistent object within the index Licensing Body with the
     * search key <code>clinic, search ID</code>.
     *
     * @param db The database connection to use.
     * @return The object associated to the specified search key.
     * @see MtIndex#lookup(Object[], MtClass)
     */
    public static LicensingBodyP lookupLicensingBodyId(MtDatabase db,
            int clinicId, int id) {
        // The key is (clinic id, entity id), both boxed, in index field order.
        return (LicensingBodyP) getLicensingBodyIdIndex(db).lookup(new Object[] {
                new Integer(clinicId), new Integer(id) }, getClass(db));
    }

    /**
     * Returns Licensing Body objects within index Licensing Body with the
     * search key <code>clinic, search ID</code>.
     *
     * @param db The database connection to use.
     * @return The objects associated to the specified search key.
     * @see MtIndex#lookupObjects(Object[], MtClass, Class)
     */
    public static LicensingBodyP[] lookupObjectsLicensingBodyId(MtDatabase db,
            int clinicId, int id) {
        return (LicensingBodyP[]) getLicensingBodyIdIndex(db).lookupObjects(new Object[] {
                new Integer(clinicId), new Integer(id) }, getClass(db),
                LicensingBodyP.class);
    }

    /**
     * Returns an iterator over objects of the index Licensing Body within the range
     * with bounds <code>clinic, fromId</code> (inclusive) and
     * <code>clinic, toId</code> (inclusive).
     *
     * @param db The database connection to use.
     * @param fromClinicId The clinicId of the inclusive start of the range.
     * @param fromId The ID of the inclusive start of the range.
     * @param toClinicId The clinicId of the inclusive end of the range.
     * @param toId The ID of the inclusive end of the range.
     * @return An iterator over objects within the range.
     * @see MtIndex#iterator(Object[], Object[], MtClass, int, int)
     */
    public static <E extends MtObject> MtObjectIterator<E> licensingBodyIdIterator(
            MtDatabase db, int fromClinicId, int fromId, int toClinicId,
            int toId) {
        // This spans whole composite keys, as in the name iterator above. To stay inside one
        // clinic, give the same clinic id for both bounds.
        return (MtObjectIterator<E>) getLicensingBodyIdIndex(db).iterator(
                new Object[] { new Integer(fromClinicId), new Integer(fromId) },
                new Object[] { new Integer(toClinicId), new Integer(toId) },
                getClass(db), 1, 0, LicensingBodyP.class);
    }

    /**
     * Returns an iterator over objects of the index Licensing Body within the range
     * with bounds <code>(clinic, fromId)</code> (inclusive) and
     * <code>(clinic, toId)</code> (inclusive).
     *
     * @param db The database connection to use.
     * @param fromClinicId The clinicId of the inclusive start of the range.
     * @param fromId The ID of the inclusive start of the range.
     * @param toClinicId The clinicId of the inclusive end of the range.
     * @param toId The ID of the inclusive end of the range.
     * @param filterClass If non-<code>null</code>,
     *            the <code>Class</code> used to restrict the objects,
     *            contained in the range, that can be obtained from this iterator,
     *            to instances of this class or one of its subclasses.
     * @param inclusion The desired inclusion type for the instances belonging
     *            to the specified Class as defined by {@link MtIterator}
     * @param valuesPerClass The desired number of values of instances of the iterated class
     *            to be pre-fetched; constraints, if any, apply. See
     *            {@link MtIterator#getValuesPerClass}
     * @see MtIndex#iterator(Object[], Object[], MtClass, int, int)
     * @return An iterator over objects within the range.
     */
    public static <E extends MtObject> MtObjectIterator<E> licensingBodyIdIterator(
            MtDatabase db, int fromClinicId, int fromId, int toClinicId,
            int toId, MtClass filterClass, int inclusion, int valuesPerClass) {
        return (MtObjectIterator<E>) getLicensingBodyIdIndex(db).iterator(
                new Object[] { new Integer(fromClinicId), new Integer(fromId) },
                new Object[] { new Integer(toClinicId), new Integer(toId) },
                filterClass, inclusion, valuesPerClass, LicensingBodyP.class);
    }

    /**
     * Creates a new, empty persistent instance of this class.
     *
     * @param db The database connection to use.
     */
    public LicensingBodyP(MtDatabase db) {
        // Unlike the full constructor, this one performs no 'create' permission check and sets no
        // attributes.
        super(getClass(db));
    }

    /**
     * Constructs a persistent LicensingBody instance that refers to the
     * specified values.
     * The current user needs the 'create' item permission for this class.
     *
     * @param db The database connection to use.
     * @param clinicKey The key of the clinic the Licensing Body is within
     * @param id The unique ID for the persistent LicensingBody instance.
     * @param name The locale independent name of the persistent LicensingBody instance.
     * @param description The description of the LicensingBody
     * @param externalOID The external ID of the LicensingBody
     * @param manager EM context
     * @throws PersistenceException If the LicensingBody could not be created.
     */
    public LicensingBodyP(MtDatabase db, ClinicDBKey clinicKey, int id, String province, String type,
            String specialty, String name, String description, String externalOID, DBManager manager)
            throws PersistenceException {
        // The search name is the lower-cased name, for example "Dental Board" becomes "dental
        // board". When StringUtilities.isValid rejects the name, the search name is "" instead.
        // Java requires this super call first, so the base entity exists before the permission
        // check below runs.
        super(getClass(db), clinicKey, id, name,
                (StringUtilities.isValid(name) ? name.toLowerCase() : ""),
                null, null, null, null,
                -1, null, null, null,
                null, null, Integer.valueOf(-1), manager);

        // The permission is named after the runtime class, so a subclass is checked under its own
        // name.
        ItemPermission p = new ItemPermission(getClass().getName(), "create");
        // A denied check throws AccessControlException out of the constructor before any of the
        // attributes below are set.
        AccessController.checkPermission(p);

        // Now set the indexed attributes
       
        setProvince(province);
        // These setters run only after the permission check has passed. They write the values that
        // getTransient later reads back.
        setType(type);
        setSpecialty(specialty);
        setName(name);
        setDescription(description);
        setExternalOID(externalOID);
    }

    /**
     * Updates the persistent LicensingBody instance with the specified attributes.
     * If the properties of this object have already been set then they
     * will be overwritten.
     *
     * @param name The locale independent name of the LicensingBody instance.
     * @param description The description of the LicensingBody
     * @param externalOID The external ID of the LicensingBody
     */
    public void update(String province, String type, String specialty, String name, String description,
                       String externalOID) {
        // The name must not be null, because it is lower-cased here without a guard. The name and
        // its lower-cased search name, for example "Dental Board" and "dental board", go to the
        // base class together.
        super.update(name, name.toLowerCase());

        ItemPermission p = new ItemPermission(getClass().getName(), "update");
        // A denied check throws AccessControlException before the five attributes below change.
        AccessController.checkPermission(p);

        // Now set the indexed attributes

        setProvince(province);
        setType(type);
        setSpecialty(specialty);
        setDescription(description);
        setExternalOID(externalOID);
    }

    /**
     * Returns the inherited description tagged with this persistent class.
     */
    @Override
    public String toString() {
        // The suffix marks the concrete type in log output built from the base description.
        return super.toString() + "[LicensingBodyP]";
    }

    /**
     * Get the key for this object to be used by the remote layer.
     */
    public LicensingBodyDBKey getDBKey() {
        // A new key is built on every call from the current id and name. After a rename, earlier
        // keys keep the old name.
        EntityName entityName = new EntityName(getName());
        return new LicensingBodyDBKey(getId(), entityName);
    }

    /**
     * Gets the universal key to be used by the remote layer.
     */
    @Override
    public IDBKey getKey() {
        // getKey, getExtendedKey and getEntityDBKey all return the same LicensingBodyDBKey.
        return getDBKey();
    }

    /**
     * Implementation of the abstract method 'getExtendedKey' to generate an extended key
     * for persistent objects that uses the object name for easier tracing and
     * debugging purposes.
     *
     * @return The newly created {@link IDBKey}
     */
    @Override
    public IDBKey getExtendedKey() {
        return getDBKey();
    }

    /**
     * This is the same key as getKey, returned as an EntityDBKey.
     */
    @Override
    public EntityDBKey getEntityDBKey() {
        return getDBKey();
    }

    /**
     * Gets the persistent licensing body object with the search key
     * consisting of the ID of the clinic and the id of the licensing body instance.
     *
     * @param db A valid Matisse connection.
     * @param clinicKey The ID-DBKey of the clinic that provides this persistent
     *            licensing body instance.
     */
    public static LicensingBodyP lookupId(MtDatabase db,
            ClinicDBKey clinicKey, int id) throws PersistenceException {
        // clinicKey must not be null, because its id is read here.
        LicensingBodyP result = lookupLicensingBodyId(db, clinicKey.getID(), id);
        if (result != null) {
            return result;
        }
        else {
            // A missing entry is reported as an exception, never as a null return.
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }
    }


       /**
     * Returns a <code>MtObjectIterator</code> that iterates over all
     * <i>in-memory</i> instances for a Clinic.
     *
     * @param db A valid Matisse connection.
     * @param clinicKey The key of the clinic the name belongs to
     */
    public static MtObjectIterator<ScheduleAnnotationP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
        // This walks the ID index from (clinic, Integer.MIN_VALUE) to (clinic, Integer.MAX_VALUE).
        // Every int id lies in that range, so every entry of that one clinic is covered. For
        // example, clinic 12 spans (12, MIN) to (12, MAX).
        return (MtObjectIterator<ScheduleAnnotationP>) getLicensingBodyIdIndex(db).iterator(
                new Object[] {new Integer(clinicKey.getID()), Integer.valueOf(Integer.MIN_VALUE)},
                new Object[] {new Integer(clinicKey.getID()), Integer.valueOf(Integer.MAX_VALUE)}, getClass(db), 1, 0);
    }


    /**
     * Gets the transient representation of this persistent object.
     */
    public LicensingBody getTransient() {
        String province = getProvince();
        String type = getType();
        String specialty = getSpecialty();
        String name = getName();
        String description = getDescription();
        String externalOID = getExternalOID();
        Date creationDate = getCreationTimeDate();
        Date lastChangeDate = getLastChangeTimeDate();

        // The arguments must follow the LicensingBody constructor order: key, province, type,
        // specialty, name, description, externalOID, creation date, last change date.
        return new LicensingBody(getDBKey(), province, type, specialty, name, description,
                externalOID,  creationDate, lastChangeDate);
    }

    /**
     * Creates an equivalent of this object that is transient and not bound to the
     * persistent layer anymore.
     *
     * @return The newly created {@link PersistentObject} of class LicensingBody
     */
    @Override
    public PersistentObject getTransientObject() {
        return getTransient();
    }

    /**
     * A licensing body always reports no clinic location, so callers must handle null.
     */
    @Override
    public ClinicLocationP getClinicLocation() {
        return null;
    }

    /**
     * Licensing bodies keep no dated balances; does nothing.
     *
     * @param entry The Accounting entry that caused this method to be
     *            invoked.
     */
    @Override
    public void updateDatedBalances(AccountEntryTranP entry) {
    }

    /**
     * Licensing bodies keep no dated balances; does nothing.
     *
     * @param paymentApp The payment application that caused this method to be
     *            invoked.
     */
    @Override
    public void updateDatedBalancesAddPaymentApp(PaymentAppP paymentApp) {
    }

    /**
     * Licensing bodies keep no dated balances; does nothing.
     *
     * @param paymentApp The payment application that caused this method to be
     *            invoked.
     */
    @Override
    public void updateDatedBalancesRemovePaymentApp(PaymentAppP paymentApp) {
    }

}
