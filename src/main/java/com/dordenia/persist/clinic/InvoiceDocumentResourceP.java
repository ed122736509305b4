/*
 * Stores, in a Matisse database, one resource as it appears on an invoice: its position on the
 * invoice, its name and its identifiers. Static initializers register the class, then each
 * attribute and relationship by name, and keep the returned ids. Every accessor resolves its
 * descriptor from the database cache through those ids on each call. The building constructor
 * copies the values out of a ResourceP once, so later edits to the resource do not reach this
 * record. getTransient turns records into remote InvoiceDocumentResource objects, and delete
 * removes the name object this record owns before removing the record itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.InvoiceDocumentResource;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.EntityName;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class InvoiceDocumentResourceP extends BaseP {
	/**
	 * Each attribute and relationship id below is registered with this id as its owning class. So
	 * it must stay declared above them, because static fields are initialized in textual order.
	 */
	private static int CID =
			MtDatabase.allocCID(new MtClass.Loader(
					"com.dordenia.persist.clinic.InvoiceDocumentResourceP"));
	/**
	 * Takes a database argument, so it overloads Object.getClass() rather than overriding it. It
	 * returns this class's descriptor as cached by pDB.
	 */
	public static MtClass getClass(MtDatabase pDB) {
		return (MtClass)pDB.getCachedObject(CID);
	}

	/**
	 * Wraps an object already stored in pDB at pIndex. No attribute is set here.
	 */
	public InvoiceDocumentResourceP(MtDatabase pDB, int pIndex) {
		super(pDB, pIndex);
	}

	/**
	 * Passes the class descriptor to BaseP, so a subclass can hand over its own descriptor.
	 */
	protected InvoiceDocumentResourceP(MtClass pClass) {
		super(pClass);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase pDB) { 
		return getClass(pDB).instanceIterator(
				InvoiceDocumentResourceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase pDB, int pNumObjPerBuffer) { 
		// Same as the one-argument form, but pNumObjPerBuffer is forwarded to the Matisse iterator
		// as its buffer size.
		return getClass(pDB).instanceIterator(pNumObjPerBuffer,
				InvoiceDocumentResourceP.class);
	}

	public static long getInstanceNumber(MtDatabase pDB) {
		return getClass(pDB).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase pDB) { 
		return getClass(pDB).ownInstanceIterator(
				InvoiceDocumentResourceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase pDB, int pNumObjPerBuffer) { 
		return getClass(pDB).ownInstanceIterator(pNumObjPerBuffer,
				InvoiceDocumentResourceP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase pDB) {
		return getClass(pDB).getOwnInstanceNumber();
	}

	private static int indexCID =
			MtDatabase.allocCID(new MtAttribute.Loader(
							"index",
							CID));
	public static MtAttribute getIndexAttribute(MtDatabase pDB) {
		return (MtAttribute)pDB.getCachedObject(indexCID);
	}

	/**
	 * Holds the indexWithinInvoice passed to the building constructor, which is the record's
	 * position on its invoice.
	 */
	public final int getIndex() {
		return getInteger(getIndexAttribute(getMtDatabase()));
	}

	public final void setIndex(int pVal) {
		setInteger(getIndexAttribute(getMtDatabase()), pVal);
	}

	/**
	 * Removes the stored value. After this, isIndexDefaultValue can be used to tell whether the
	 * attribute holds its default.
	 */
	public final void removeIndex() {
		removeValue(getIndexAttribute(getMtDatabase()));
	}

	public final boolean isIndexDefaultValue() {
		return isDefaultValue(getIndexAttribute(getMtDatabase()));
	}

	private static int nationalIDCID =
			MtDatabase.allocCID(new MtAttribute.Loader(
							"nationalID",
							CID));
	public static MtAttribute getNationalIDAttribute(MtDatabase pDB) {
		return (MtAttribute)pDB.getCachedObject(nationalIDCID);
	}

	public final String getNationalID() {
		return getString(getNationalIDAttribute(getMtDatabase()));
	}

	public final void setNationalID(String pVal) {
		setString(getNationalIDAttribute(getMtDatabase()), pVal);
	}

	public final void removeNationalID() {
		removeValue(getNationalIDAttribute(getMtDatabase()));
	}

	/**
	 * Each string attribute has a null check as well as a remove. The building constructor stores
	 * whatever the resource returns, so any of these may be null.
	 */
	public final boolean isNationalIDNull() {
		return isNull(getNationalIDAttribute(getMtDatabase()));
	}

	public final boolean isNationalIDDefaultValue() {
		return isDefaultValue(getNationalIDAttribute(getMtDatabase()));
	}

	private static int funderAssignedIDCID =
			MtDatabase.allocCID(new MtAttribute.Loader(
							"funderAssignedID",
							CID));
	public static MtAttribute getFunderAssignedIDAttribute(MtDatabase pDB) {
		return (MtAttribute)pDB.getCachedObject(funderAssignedIDCID);
	}

	public final String getFunderAssignedID() {
		return getString(getFunderAssignedIDAttribute(getMtDatabase()));
	}

	public final void setFunderAssignedID(String pVal) {
		setString(getFunderAssignedIDAttribute(getMtDatabase()), pVal);
	}

	public final void removeFunderAssignedID() {
		removeValue(getFunderAssignedIDAttribute(getMtDatabase()));
	}

	public final boolean isFunderAssignedIDNull() {
		return isNull(getFunderAssignedIDAttribute(getMtDatabase()));
	}

	public final boolean isFunderAssignedIDDefaultValue() {
		return isDefaultValue(getFunderAssignedIDAttribute(getMtDatabase()));
	}

	private static int cliaIDCID =
			MtDatabase.allocCID(new MtAttribute.Loader("cliaID", CID));
	public static MtAttribute getCliaIDAttribute(MtDatabase pDB) {
		return (MtAttribute)pDB.getCachedObject(cliaIDCID);
	}

	public final String getCliaID() {
		return getString(getCliaIDAttribute(getMtDatabase()));
	}

	public final void setCliaID(String pVal) {
		setString(getCliaIDAttribute(getMtDatabase()), pVal);
	}

	public final void removeCliaID() {
		removeValue(getCliaIDAttribute(getMtDatabase()));
	}

	public final boolean isCliaIDNull() {
		return isNull(getCliaIDAttribute(getMtDatabase()));
	}

	public final boolean isCliaIDDefaultValue() {
		return isDefaultValue(getCliaIDAttribute(getMtDatabase()));
	}

	private static int typeAbbreviationCID =
			MtDatabase.allocCID(new MtAttribute.Loader(
							"typeAbbreviation",
							CID));
	public static MtAttribute getTypeAbbreviationAttribute(MtDatabase pDB) {
		return (MtAttribute)pDB.getCachedObject(typeAbbreviationCID);
	}

	public final String getTypeAbbreviation() {
		return getString(getTypeAbbreviationAttribute(getMtDatabase()));
	}

	public final void setTypeAbbreviation(String pVal) {
		setString(getTypeAbbreviationAttribute(getMtDatabase()), pVal);
	}

	public final void removeTypeAbbreviation() {
		removeValue(getTypeAbbreviationAttribute(getMtDatabase()));
	}

	public final boolean isTypeAbbreviationNull() {
		return isNull(getTypeAbbreviationAttribute(getMtDatabase()));
	}

	public final boolean isTypeAbbreviationDefaultValue() {
		return isDefaultValue(getTypeAbbreviationAttribute(getMtDatabase()));
	}

	/**
	 * Filled only when the resource has licensing bodies. Otherwise it is left unset by the
	 * building constructor.
	 */
	private static int licensingBodyOIDCID =
			MtDatabase.allocCID(new MtAttribute.Loader(
							"licensingBodyOID",
							CID));
	public static MtAttribute getLicensingBodyOIDAttribute(MtDatabase pDB) {
		return (MtAttribute)pDB.getCachedObject(licensingBodyOIDCID);
	}

	public final String getLicensingBodyOID() {
		return getString(getLicensingBodyOIDAttribute(getMtDatabase()));
	}

	public final void setLicensingBodyOID(String pVal) {
		setString(getLicensingBodyOIDAttribute(getMtDatabase()), pVal);
	}

	public final void removeLicensingBodyOID() {
		removeValue(getLicensingBodyOIDAttribute(getMtDatabase()));
	}

	public final boolean isLicensingBodyOIDNull() {
		return isNull(getLicensingBodyOIDAttribute(getMtDatabase()));
	}

	public final boolean isLicensingBodyOIDDefaultValue() {
		return isDefaultValue(getLicensingBodyOIDAttribute(getMtDatabase()));
	}

	private static int entityNameCID =
			MtDatabase.allocCID(new MtRelationship.Loader("entityName", CID));
	public static MtRelationship getEntityNameRelationship(MtDatabase pDB) {
		return (MtRelationship)pDB.getCachedObject(entityNameCID);
	}

	/**
	 * May return null when no successor is set. delete checks for this, but getTransient does not.
	 */
	public final EntityNameP getEntityName() {
		return (EntityNameP)getSuccessor(getEntityNameRelationship(getMtDatabase()));
	}

	public final void setEntityName(EntityNameP pSucc) {
		setSuccessor(getEntityNameRelationship(getMtDatabase()), pSucc);
	}

	public final void clearEntityName() {
		clearSuccessors(getEntityNameRelationship(getMtDatabase()));
	}

	/**
	 * Converts element by element, so the result has the same length and order as the input. For
	 * example, three records give three transients, with copies[i] built from copiesP[i]. An empty
	 * array gives an empty array. A null array, or a null element, throws NullPointerException.
	 */
	static InvoiceDocumentResource[] 
		getTransient(InvoiceDocumentResourceP[] copiesP) 
	{
		InvoiceDocumentResource[] copies = 
			new InvoiceDocumentResource[copiesP.length];
		for ( int i = 0; i < copiesP.length; i++ ) {
			copies[i] = copiesP[i].getTransient(); }
		return copies;
	}


	public InvoiceDocumentResourceP(ClinicDBKey clinicKey,
			ResourceP resource, int indexWithinInvoice,
			String assignedID, String typeAbbreviation)
	{
		// The new object is created in the same database as resource, so resource must not be
		// null.
		super(getClass(resource.getMtDatabase()), clinicKey);
		this.setIndex(indexWithinInvoice);
		// A fresh EntityNameP is built from the resource's name instead of pointing at the
		// resource's own name object. This makes the record independent of the resource, and it is
		// why delete removes that name object.
		setEntityName(new EntityNameP(clinicKey, resource.getEntityName()));
		// These identifier copies are snapshots; changing the resource afterwards does not update
		// this record.
		setNationalID(resource.getNationalReferenceID());
		setFunderAssignedID(assignedID);
		setCliaID(resource.getCLIA());
		setTypeAbbreviation(typeAbbreviation);
		// Only the first licensing body's OID is kept.
		LicensingBodyP[] licensingBodies = resource.getLicensingBodies();
		if ( ArrayUtilities.isValid(licensingBodies) ) {
			// Element 0 is read only after ArrayUtilities.isValid accepts the array. When it does
			// not, licensingBodyOID keeps no value.
			LicensingBodyP licensingBody = licensingBodies[0];
			setLicensingBodyOID(licensingBody.getExternalOID()); }
	}

	public InvoiceDocumentResource getTransient() {
		// Needs the entityName successor set, which the building constructor always does. A record
		// created through the other constructors without a name throws NullPointerException here.
		EntityName name = getEntityName().getTransient();
		return new InvoiceDocumentResource(getIndex(), name,
				getNationalID(), getFunderAssignedID(),
				getCliaID(), getTypeAbbreviation(),
				getLicensingBodyOID());
	}

	/**
	 * The owned name object is deleted first, while this record still links to it. Calling
	 * remove() first would leave no record to reach the name through.
	 */
	public void delete() {
		if ( this.getEntityName() != null ) {
			this.getEntityName().delete(); }
		remove();
	}

}
