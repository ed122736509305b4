/*
 * Maps a product charge type onto a Matisse persistent class. It holds a description, a price in
 * cents and two GL account strings, plus four successor relationships: transactions, prices,
 * compensation rates and default procedures. Two composite indexes are keyed by clinic id together
 * with either a search name or a numeric id. Each accessor resolves its schema descriptor from the
 * database cache through a CID allocated when the class loads, then reads or writes through
 * inherited methods. Creation and update both check an ItemPermission through AccessController and
 * then share a private update that normalizes inputs; deletion refuses while transactions exist,
 * deletes default procedures, then removes the object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.ProductChargeType;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

import javax.security.auth.Subject;

public class ProductChargeTypeP extends NamedObjectP implements IChargeableTypeP, IProcedureOwnerP {

	private static final long serialVersionUID = 1L;

	/**
	 * Allocated during static initialization; the attribute, relationship and index CIDs below
	 * pass this value to their loaders, and static initializers run in textual order, so this
	 * field must stay above them.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ProductChargeTypeP"));

	/**
	 * Each MtDatabase resolves its own cached class descriptor from the shared CID, so the result
	 * belongs to the database passed in.
	 */
	public static MtClass getClass(MtDatabase p_db) {
		return (MtClass) p_db.getCachedObject(CID);
	}

	/**
	 * Binds this wrapper to an object that already exists in the database under the given oid.
	 */
	public ProductChargeTypeP(MtDatabase p_db, int p_oid) {
		super(p_db, p_oid);
	}

	/**
	 * Used when creating a new instance of the given class rather than binding to an existing oid.
	 */
	protected ProductChargeTypeP(MtClass mtCls) {
		super(mtCls);
	}

	/**
	 * Iterates instances of this class and its subclasses; the ownInstance variants below cover
	 * only instances whose class is exactly this one.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase p_db) {
		return ((MtClass) getClass(p_db)).instanceIterator(ProductChargeTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase p_db, int p_numObjPerBuffer) {
		return ((MtClass) getClass(p_db)).instanceIterator(p_numObjPerBuffer, ProductChargeTypeP.class);
	}

	public static long getInstanceNumber(MtDatabase p_db) {
		return ((MtClass) getClass(p_db)).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase p_db) {
		return ((MtClass) getClass(p_db)).ownInstanceIterator(ProductChargeTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase p_db, int p_numObjPerBuffer) {
		return ((MtClass) getClass(p_db)).ownInstanceIterator(p_numObjPerBuffer, ProductChargeTypeP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase p_db) {
		return ((MtClass) getClass(p_db)).getOwnInstanceNumber();
	}

	/**
	 * Same pattern for every attribute below: a CID is allocated once and resolved per database on
	 * each access.
	 */
	private static int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description", CID));

	public static MtAttribute getDescriptionAttribute(MtDatabase p_db) {
		return (MtAttribute) p_db.getCachedObject(descriptionCID);
	}

	/**
	 * Description is stored as null rather than as an empty string by the private update, and
	 * getTransient turns null back into an empty string.
	 */
	public final String getDescription() {
		return getString(getDescriptionAttribute(getMtDatabase()));
	}

	public final void setDescription(String val) {
		setString(getDescriptionAttribute(getMtDatabase()), val);
	}

	public final void removeDescription() {
		removeValue(getDescriptionAttribute(getMtDatabase()));
	}

	public final boolean isDescriptionNull() {
		return isNull(getDescriptionAttribute(getMtDatabase()));
	}

	public final boolean isDescriptionDefaultValue() {
		return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
	}

	/**
	 * Price is a plain int of cents, so unlike the string attributes there is no null check
	 * accessor.
	 */
	private static int priceInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("priceInCents", CID));

	public static MtAttribute getPriceInCentsAttribute(MtDatabase p_db) {
		return (MtAttribute) p_db.getCachedObject(priceInCentsCID);
	}

	public final int getPriceInCents() {
		return getInteger(getPriceInCentsAttribute(getMtDatabase()));
	}

	public final void setPriceInCents(int val) {
		setInteger(getPriceInCentsAttribute(getMtDatabase()), val);
	}

	public final void removePriceInCents() {
		removeValue(getPriceInCentsAttribute(getMtDatabase()));
	}

	public final boolean isPriceInCentsDefaultValue() {
		return isDefaultValue(getPriceInCentsAttribute(getMtDatabase()));
	}

	/**
	 * Holds the revenue GL account as text: written with GLAccountNumber.toString and parsed back
	 * with GLAccountNumber.toGLAccountNumber in getTransient.
	 */
	private static int gLAccountRevenueStringCID = MtDatabase.allocCID(new MtAttribute.Loader("GLAccountRevenueString", CID));

	public static MtAttribute getGLAccountRevenueStringAttribute(MtDatabase p_db) {
		return (MtAttribute) p_db.getCachedObject(gLAccountRevenueStringCID);
	}

	public final String getGLAccountRevenueString() {
		return getString(getGLAccountRevenueStringAttribute(getMtDatabase()));
	}

	public final void setGLAccountRevenueString(String val) {
		setString(getGLAccountRevenueStringAttribute(getMtDatabase()), val);
	}

	public final void removeGLAccountRevenueString() {
		removeValue(getGLAccountRevenueStringAttribute(getMtDatabase()));
	}

	public final boolean isGLAccountRevenueStringNull() {
		return isNull(getGLAccountRevenueStringAttribute(getMtDatabase()));
	}

	public final boolean isGLAccountRevenueStringDefaultValue() {
		return isDefaultValue(getGLAccountRevenueStringAttribute(getMtDatabase()));
	}

	/**
	 * Refund GL account, stored and converted the same way as the revenue account.
	 */
	private static int gLAccountRefundStringCID = MtDatabase.allocCID(new MtAttribute.Loader("GLAccountRefundString", CID));

	public static MtAttribute getGLAccountRefundStringAttribute(MtDatabase p_db) {
		return (MtAttribute) p_db.getCachedObject(gLAccountRefundStringCID);
	}

	public final String getGLAccountRefundString() {
		return getString(getGLAccountRefundStringAttribute(getMtDatabase()));
	}

	public final void setGLAccountRefundString(String val) {
		setString(getGLAccountRefundStringAttribute(getMtDatabase()), val);
	}

	public final void removeGLAccountRefundString() {
		removeValue(getGLAccountRefundStringAttribute(getMtDatabase()));
	}

	public final boolean isGLAccountRefundStringNull() {
		return isNull(getGLAccountRefundStringAttribute(getMtDatabase()));
	}

	public final boolean isGLAccountRefundStringDefaultValue() {
		return isDefaultValue(getGLAccountRefundStringAttribute(getMtDatabase()));
	}

	/**
	 * Charge transactions that use this type; delete refuses to run while this relationship has
	 * any successors.
	 */
	private static int productChargeTransCID = MtDatabase.allocCID(new MtRelationship.Loader("productChargeTrans", CID));

	public static MtRelationship getProductChargeTransRelationship(MtDatabase p_db) {
		return (MtRelationship) p_db.getCachedObject(productChargeTransCID);
	}

	/**
	 * Returns the successors as a typed array; delete reads only element 0 after checking that the
	 * size is positive.
	 */
	public final ProductChargeTranP[] getProductChargeTrans() {
		return (ProductChargeTranP[]) getSuccessors(getProductChargeTransRelationship(getMtDatabase()), ProductChargeTranP.class);
	}

	public final int getProductChargeTransSize() {
		return getSuccessorSize(getProductChargeTransRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> productChargeTransIterator() {
		return successorIterator(getProductChargeTransRelationship(getMtDatabase()), ProductChargeTranP.class);
	}

	public final void setProductChargeTrans(ProductChargeTranP[] succs) {
		setSuccessors(getProductChargeTransRelationship(getMtDatabase()), succs);
	}

	public final void prependProductChargeTrans(ProductChargeTranP succ) {
		prependSuccessor(getProductChargeTransRelationship(getMtDatabase()), succ);
	}

	public final void appendProductChargeTrans(ProductChargeTranP succ) {
		appendSuccessor(getProductChargeTransRelationship(getMtDatabase()), succ);
	}

	public final void appendProductChargeTrans(ProductChargeTranP[] succs) {
		addSuccessors(getProductChargeTransRelationship(getMtDatabase()), succs);
	}

	public void removeProductChargeTrans(ProductChargeTranP[] succs) {
		removeSuccessors(getProductChargeTransRelationship(getMtDatabase()), succs);
	}

	public void removeProductChargeTrans(ProductChargeTranP succ) {
		removeSuccessor(getProductChargeTransRelationship(getMtDatabase()), succ);
	}

	public final void clearProductChargeTrans() {
		clearSuccessors(getProductChargeTransRelationship(getMtDatabase()));
	}

	/**
	 * Price entries for this type; getPrices exposes them through the chargeable type interface.
	 */
	private static int productChargeTypePricesCID = MtDatabase.allocCID(new MtRelationship.Loader("productChargeTypePrices", CID));

	public static MtRelationship getProductChargeTypePricesRelationship(MtDatabase p_db) {
		return (MtRelationship) p_db.getCachedObject(productChargeTypePricesCID);
	}

	public final ProductChargeTypePriceP[] getProductChargeTypePrices() {
		return (ProductChargeTypePriceP[]) getSuccessors(getProductChargeTypePricesRelationship(getMtDatabase()), ProductChargeTypePriceP.class);
	}

	public final int getProductChargeTypePricesSize() {
		return getSuccessorSize(getProductChargeTypePricesRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> productChargeTypePricesIterator() {
		return successorIterator(getProductChargeTypePricesRelationship(getMtDatabase()), ProductChargeTypePriceP.class);
	}

	public final void setProductChargeTypePrices(ProductChargeTypePriceP[] succs) {
		setSuccessors(getProductChargeTypePricesRelationship(getMtDatabase()), succs);
	}

	public final void prependProductChargeTypePrices(ProductChargeTypePriceP succ) {
		prependSuccessor(getProductChargeTypePricesRelationship(getMtDatabase()), succ);
	}

	public final void appendProductChargeTypePrices(ProductChargeTypePriceP succ) {
		appendSuccessor(getProductChargeTypePricesRelationship(getMtDatabase()), succ);
	}

	public final void appendProductChargeTypePrices(ProductChargeTypePriceP[] succs) {
		addSuccessors(getProductChargeTypePricesRelationship(getMtDatabase()), succs);
	}

	public void removeProductChargeTypePrices(ProductChargeTypePriceP[] succs) {
		removeSuccessors(getProductChargeTypePricesRelationship(getMtDatabase()), succs);
	}

	public void removeProductChargeTypePrices(ProductChargeTypePriceP succ) {
		removeSuccessor(getProductChargeTypePricesRelationship(getMtDatabase()), succ);
	}

	public final void clearProductChargeTypePrices() {
		clearSuccessors(getProductChargeTypePricesRelationship(getMtDatabase()));
	}

	/**
	 * Compensation rate successors for this type, kept through the same successor operations as
	 * the other relationships.
	 */
	private static int compRatesCID = MtDatabase.allocCID(new MtRelationship.Loader("compRates", CID));

	public static MtRelationship getCompRatesRelationship(MtDatabase p_db) {
		return (MtRelationship) p_db.getCachedObject(compRatesCID);
	}

	public final ProductChargeTypeCompensationRateP[] getCompRates() {
		return (ProductChargeTypeCompensationRateP[]) getSuccessors(getCompRatesRelationship(getMtDatabase()), ProductChargeTypeCompensationRateP.class);
	}

	public final int getCompRatesSize() {
		return getSuccessorSize(getCompRatesRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> compRatesIterator() {
		return successorIterator(getCompRatesRelationship(getMtDatabase()), ProductChargeTypeCompensationRateP.class);
	}

	public final void setCompRates(ProductChargeTypeCompensationRateP[] succs) {
		setSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
	}

	public final void prependCompRates(ProductChargeTypeCompensationRateP succ) {
		prependSuccessor(getCompRatesRelationship(getMtDatabase()), succ);
	}

	public final void appendCompRates(ProductChargeTypeCompensationRateP succ) {
		appendSuccessor(getCompRatesRelationship(getMtDatabase()), succ);
	}

	public final void appendCompRates(ProductChargeTypeCompensationRateP[] succs) {
		addSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
	}

	public void removeCompRates(ProductChargeTypeCompensationRateP[] succs) {
		removeSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
	}

	public void removeCompRates(ProductChargeTypeCompensationRateP succ) {
		removeSuccessor(getCompRatesRelationship(getMtDatabase()), succ);
	}

	public final void clearCompRates() {
		clearSuccessors(getCompRatesRelationship(getMtDatabase()));
	}

	/**
	 * Default procedures owned by this type; getProcedures, delete, deleteDefaultProcedures and
	 * getTransient all read this relationship.
	 */
	private static int defaultProceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultProcedures", CID));

	public static MtRelationship getDefaultProceduresRelationship(MtDatabase p_db) {
		return (MtRelationship) p_db.getCachedObject(defaultProceduresCID);
	}

	public final ProductChargeTypeProcedureP[] getDefaultProcedures() {
		return (ProductChargeTypeProcedureP[]) getSuccessors(getDefaultProceduresRelationship(getMtDatabase()), ProductChargeTypeProcedureP.class);
	}

	public final int getDefaultProceduresSize() {
		return getSuccessorSize(getDefaultProceduresRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> defaultProceduresIterator() {
		return successorIterator(getDefaultProceduresRelationship(getMtDatabase()), ProductChargeTypeProcedureP.class);
	}

	public final void setDefaultProcedures(ProductChargeTypeProcedureP[] succs) {
		setSuccessors(getDefaultProceduresRelationship(getMtDatabase()), succs);
	}

	public final void prependDefaultProcedures(ProductChargeTypeProcedureP succ) {
		prependSuccessor(getDefaultProceduresRelationship(getMtDatabase()), succ);
	}

	public final void appendDefaultProcedures(ProductChargeTypeProcedureP succ) {
		appendSuccessor(getDefaultProceduresRelationship(getMtDatabase()), succ);
	}

	public final void appendDefaultProcedures(ProductChargeTypeProcedureP[] succs) {
		addSuccessors(getDefaultProceduresRelationship(getMtDatabase()), succs);
	}

	public void removeDefaultProcedures(ProductChargeTypeProcedureP[] succs) {
		removeSuccessors(getDefaultProceduresRelationship(getMtDatabase()), succs);
	}

	public void removeDefaultProcedures(ProductChargeTypeProcedureP succ) {
		removeSuccessor(getDefaultProceduresRelationship(getMtDatabase()), succ);
	}

	public final void clearDefaultProcedures() {
		clearSuccessors(getDefaultProceduresRelationship(getMtDatabase()));
	}

	/**
	 * Composite index whose key is clinic id followed by search name, so every lookup builds an
	 * Integer first and a String second in that order.
	 */
	private static int productChargeTypeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.productChargeTypeName"));

	public static MtIndex getProductChargeTypeNameIndex(MtDatabase p_db) {
		return (MtIndex) p_db.getCachedObject(productChargeTypeNameIndexCID);
	}

	/**
	 * Returns the single match or null; lookupId depends on that null to detect a missing object.
	 */
	public static ProductChargeTypeP lookupProductChargeTypeName(MtDatabase p_db, int p_clinicId, String p_searchName) {
		return (ProductChargeTypeP) getProductChargeTypeNameIndex(p_db).lookup(new Object[] { new Integer(p_clinicId), p_searchName }, getClass(p_db));
	}

	/**
	 * Returns every object matching the key as an array, for cases where more than one may share
	 * it.
	 */
	public static ProductChargeTypeP[] lookupObjectsProductChargeTypeName(MtDatabase p_db, int p_clinicId, String p_searchName) {
		return (ProductChargeTypeP[]) getProductChargeTypeNameIndex(p_db).lookupObjects(new Object[] { new Integer(p_clinicId), p_searchName },
				getClass(p_db), ProductChargeTypeP.class);
	}

	/**
	 * Short form of the range iterator: it filters to this class and passes 1 as direction and 0
	 * as buffer size, the values the longer overload takes as parameters.
	 */
	public static <E extends MtObject> MtObjectIterator<E> productChargeTypeNameIterator(MtDatabase p_db, int p_fromClinicId,
			String p_fromSearchName, int p_toClinicId, String p_toSearchName) {
		return getProductChargeTypeNameIndex(p_db).iterator(new Object[] { new Integer(p_fromClinicId), p_fromSearchName },
				new Object[] { new Integer(p_toClinicId), p_toSearchName }, getClass(p_db), 1, 0, ProductChargeTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> productChargeTypeNameIterator(MtDatabase p_db, int p_fromClinicId,
			String p_fromSearchName, int p_toClinicId, String p_toSearchName, MtClass p_filterClass, int p_direction, int p_numObjPerBuffer) {
		return getProductChargeTypeNameIndex(p_db).iterator(new Object[] { new Integer(p_fromClinicId), p_fromSearchName },
				new Object[] { new Integer(p_toClinicId), p_toSearchName }, p_filterClass, p_direction, p_numObjPerBuffer, ProductChargeTypeP.class);
	}

	/**
	 * Composite index keyed by clinic id and then the numeric id, so ids only need to be unique
	 * within a clinic.
	 */
	private static int productChargeTypeIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.ProductChargeTypeId"));

	public static MtIndex getProductChargeTypeIdIndex(MtDatabase p_db) {
		return (MtIndex) p_db.getCachedObject(productChargeTypeIdIndexCID);
	}

	public static ProductChargeTypeP lookupProductChargeTypeId(MtDatabase p_db, int p_clinicId, int p_id) {
		return (ProductChargeTypeP) getProductChargeTypeIdIndex(p_db).lookup(new Object[] { new Integer(p_clinicId), new Integer(p_id) }, getClass(p_db));
	}

	public static ProductChargeTypeP[] lookupObjectsProductChargeTypeId(MtDatabase p_db, int p_clinicId, int p_id) {
		return (ProductChargeTypeP[]) getProductChargeTypeIdIndex(p_db).lookupObjects(new Object[] { new Integer(p_clinicId), new Integer(p_id) },
				getClass(p_db), ProductChargeTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> productChargeTypeIdIterator(MtDatabase p_db, int p_fromClinicId, int p_fromId,
			int p_toClinicId, int p_toId) {
		return getProductChargeTypeIdIndex(p_db).iterator(new Object[] { new Integer(p_fromClinicId), new Integer(p_fromId) },
				new Object[] { new Integer(p_toClinicId), new Integer(p_toId) }, getClass(p_db), 1, 0, ProductChargeTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> productChargeTypeIdIterator(MtDatabase p_db, int p_fromClinicId, int p_fromId,
			int p_toClinicId, int p_toId, MtClass p_filterClass, int p_direction, int p_numObjPerBuffer) {
		return getProductChargeTypeIdIndex(p_db).iterator(new Object[] { new Integer(p_fromClinicId), new Integer(p_fromId) },
				new Object[] { new Integer(p_toClinicId), new Integer(p_toId) }, p_filterClass, p_direction, p_numObjPerBuffer, ProductChargeTypeP.class);
	}

	public static final String PERSISTENT_TYPE = "ProductChargeTypeP";

	/**
	 * Turns the null that the index lookup returns on a miss into PersistenceException
	 * OBJECT_NOT_FOUND, so callers never receive null.
	 */
	public static ProductChargeTypeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {

		ProductChargeTypeP result = lookupProductChargeTypeId(db, clinicKey.getID(), id);
		if (result != null)
			return result;
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);

	}

	public static MtObjectIterator<ProductChargeTypeP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
		Integer clinicId = new Integer(clinicKey.getID());
		return getProductChargeTypeNameIndex(db).iterator(new Object[] { clinicId, "" },
				new Object[] { clinicId, "\uffff" }, getClass(db), 1, 0);
	}

	/**
	 * Not persisted; it is false on every freshly loaded wrapper, set only inside delete, and
	 * reported through isBeingDeleted.
	 */
	private transient boolean mBeingDeleted = false;

	// Create
	public ProductChargeTypeP(final MtDatabase db, ClinicDBKey clinicKey, final int objId, BillingCRG.CreateProductChargeTypeCR cr) {
		// Java requires the super call to come first, so the name and its lowercase copy are
		// passed to NamedObjectP before the create permission is checked.
		super(getClass(db), clinicKey, objId, cr.getName(), cr.getName().toLowerCase());
		ItemPermission p = new ItemPermission(getClass().getName(), "create");
		AccessController.checkPermission(p);
		// Remaining attributes go through the same private update used by the update path, so both
		// paths normalize values in the same way.
		update(cr.getStatus(), cr.getDescription(), cr.getPrice(), cr.getGLRevenue(), cr.getGLRefund());
	}

	// Update
	public void update(BillingCRG.UpdateProductChargeTypeCR cr) {
		// Permission is checked before any attribute is written, so a denied caller leaves the
		// object unchanged.
		ItemPermission p = new ItemPermission(getClass().getName(), "update");
		AccessController.checkPermission(p);
		ProductChargeType type = cr.getProductChargeType();

		// Name and lowercase name go to NamedObjectP first, then the remaining fields come from
		// the same transient object.
		super.update(type.getName(), type.getName().toLowerCase());
		update(type.getArchiveStatus(), type.getDescription(),
				type.getPrice(), type.getGLAccountRevenue(), type.getGLAccountRefund());
	}

	/**
	 * Archive status is stored as its level number, an empty description becomes null, and each GL
	 * account number is stored as text.
	 */
	private void update(ArchiveStatus status, String description, int priceInCents, GLAccountNumber glRevenue, GLAccountNumber glRefund) {
		setArchiveStatus(status.getLevel());
		setDescription(ConvertPersistent.emptyToNull(description));
		setPriceInCents(priceInCents);
		setGLAccountRevenueString(GLAccountNumber.toString(glRevenue));
		setGLAccountRefundString(GLAccountNumber.toString(glRefund));
	}

	public void delete(DBManager dbManager) throws PersistenceException {
		ItemPermission p = new ItemPermission(getClass().getName(), "delete");
		AccessController.checkPermission(p);
		// Deletion is blocked while any transaction refers to this type; the first transaction's
		// transient form is attached to the exception so the caller can report what is in the way.
		if (getProductChargeTransSize() > 0) {
			Object one = getProductChargeTrans()[0].getTransientObject();
			throw new PersistenceException(one, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
		}
		// Set before the procedures are deleted so that anything checking isBeingDeleted during
		// those deletions sees true.
		mBeingDeleted = true;
		for (ProcedureP proc : getDefaultProcedures()) {
			proc.delete(dbManager);
		}
		// NamedObjectP's delete runs first; remove() then takes this object out of the database.
		super.delete(dbManager);
		remove();
	}

	public ProductChargeType getTransient() {
		String description = ConvertPersistent.nullToEmpty(getDescription());

		int price = getPriceInCents();
		ProcedureP[] procs = getProcedures();
		// Only the first default procedure reaches the transient; if there are none, or the array
		// is empty, proc is null.
		Procedure proc = (ArrayUtilities.isEmpty(procs)) ? null : procs[0].getTransient();
		GLAccountNumber glRevenue = GLAccountNumber.toGLAccountNumber(getGLAccountRevenueString());
		GLAccountNumber glRefund = GLAccountNumber.toGLAccountNumber(getGLAccountRefundString());

		// The stored archive level is mapped back to an ArchiveStatus, and the creation and
		// last-change dates come from the persistent base.
		return new ProductChargeType(getId(), ArchiveStatus.getStatus(getArchiveStatus()), getName(), description,
				price, proc, glRevenue, glRefund, getCreationTimeDate(), getLastChangeTimeDate());
	}

	public PersistentObject getTransientObject() {
		return getTransient();
	}

	/**
	 * Builds a fresh key from the id and name on every call; getKey, getExtendedKey and
	 * getProcedureOwnerKey all return this same key.
	 */
	public ProductChargeTypeDBKey getDBKey() {
		return new ProductChargeTypeDBKey(getId(), getName());
	}

	public IDBKey getKey() {
		return getDBKey();
	}

	public IDBKey getExtendedKey() {
		return getDBKey();
	}

	@Override
	public PriceP createPrice(ClinicLocationP specificLocation, ResourceP procProvider, ResourceTypeP specificResourceType,
			ProcedureModCodeP modCode, ProcedureQuantityMeasureTypeP qmType, int amountInCents, TaxTranTypeP[] taxTypes,
			boolean includeInPayPlanCoverageTotals) {
		// A price tied to a specific location uses that location's clinic key; otherwise it falls
		// back to this type's own clinic key.
		return new ProductChargeTypePriceP(getMtDatabase(), (specificLocation != null) ? specificLocation.getClinicKey() : getClinicKey(),
				specificLocation, procProvider, specificResourceType, amountInCents, taxTypes, this, includeInPayPlanCoverageTotals);
	}

	@Override
	public boolean isLocatedAt(ClinicLocationDBKey locKey) {
		// Returns false for every location key.
		return false;
	}

	@Override
	public PriceP[] getPrices() {
		return getProductChargeTypePrices();
	}

	@Override
	public PatientP getPatientOfOwner() {
		// Has no patient, so this always returns null.
		return null;
	}

	@Override
	public boolean isBeingDeleted() {
		// True only after delete has passed its transaction check, until the wrapper is discarded.
		return mBeingDeleted;
	}

	@Override
	public ProcedureP[] getProcedures() {
		// Default procedures serve as this owner's procedures.
		return getDefaultProcedures();
	}

	@Override
	public ProcedureP createProcedure(int newId, Procedure procModel, ProcedureQuantityMeasureTypeP quantityMeasureType, ProcedureCodeP procedureCode,
			ProcedureModCodeP[] procModCodes, ResourceP renderingProvider, ResourceTypeP renderingProviderCustomType,
			ClinicLocationP renderingLocation, IcdCodeP[] icdCodes, ServicePlaceCodeP servicePlaceCode, ServiceTypeCodeP serviceTypeCode,
			ResourceP externalFacility, DBManager dbManager) throws PersistenceException {
		// The new procedure is created with this type as its owner.
		ProductChargeTypeProcedureP proc = new ProductChargeTypeProcedureP(this.getClinicKey(), newId, procModel, quantityMeasureType, procedureCode,
				procModCodes, renderingProvider, renderingProviderCustomType, renderingLocation, icdCodes, servicePlaceCode, serviceTypeCode,
				externalFacility, this);
		// Raises an owned-object event carrying the procedure's last-change date; this class's
		// eventHappened does nothing with it.
		eventHappened(new OwnedObjectEvent(proc, proc.getLastChangeTimeDate()), dbManager);
		return proc;
	}

	@Override
	public boolean isCharged() {
		// Always reports false.
		return false;
	}

	@Override
	public CompensationRateP findRate(CompensationRateScheduleP scheduleP) {
		// Returns the first rate in schedule order whose isRateFor accepts this type; if none
		// matches, the schedule's default rate for this type is used.
		for (CompensationRateP rate : scheduleP.getRates()) {
			if (rate.isRateFor(this)) {
				return rate;
			}
		}
		return scheduleP.findDefaultRate(this);
	}

	@Override
	public void eventHappened(OwnedObjectEvent evt, DBManager dbManager) {
	}

	/**
	 * Runs the same deletion loop as delete, but without the permission check, the transaction
	 * guard or setting mBeingDeleted.
	 */
	public void deleteDefaultProcedures(DBManager dbManager) throws PersistenceException {
		for (ProcedureP proc : getDefaultProcedures()) {
			proc.delete(dbManager);
		}
	}

	@Override
	public IProcedureOwnerDBKey getProcedureOwnerKey() {
		return getDBKey();
	}

	@Override
	public boolean isRelated(Subject subject, String subjectClass) {
		// Always returns false, whatever subject or class is passed.
		return false;
	}

}
