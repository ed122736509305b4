/*
 * Stores one invoice line for a billed procedure as a Matisse persistent object and turns it back
 * into a plain InvoiceDocumentProcedure. The long constructor copies data out of a live ProcedureP
 * and its linked objects at creation time: codes, names, abbreviations, reference IDs, the
 * provider's position in the invoice resource list, the date and the procedure id. Most of this is
 * flattened into scalar, string and string-array attributes. The one exception is the external
 * facility name, which is kept as an EntityNameP successor that this object creates and deletes.
 * Each attribute and the relationship are registered once through static CIDs at class load. Every
 * accessor resolves its descriptor through the database the instance belongs to, so the getters
 * and setters only work on an object bound to a database.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.InvoiceDocumentProcedure;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Persistent invoice procedure record. Its state lives entirely in database attributes addressed
 * through the static CIDs below, not in Java fields, so reading or writing any value goes through
 * the owning MtDatabase.
 */
public class InvoiceDocumentProcedureP extends BaseP {

	//-------------
	// Constructors
	//-------------

	static private int   CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.InvoiceDocumentProcedureP"));
    /**
     * Resolves the class CID to this database's cached MtClass descriptor. The constructor, the
     * instance iterators and the instance counts all depend on this lookup.
     */
    static        public MtClass getClass(MtDatabase db) {return (MtClass)db.getCachedObject(CID);}

	/**
	 * Wraps an object that already exists in the database, identified by its oid; nothing is
	 * written.
	 */
	public InvoiceDocumentProcedureP(MtDatabase db, int mtOid) {super(db, mtOid);}

	/**
	 * Creates a new instance of the given class; it is meant for subclasses.
	 */
	protected InvoiceDocumentProcedureP(MtClass mtCls) {super(mtCls);}

	//---------
	// Instance
	//---------

	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {return getClass(db).instanceIterator(InvoiceDocumentProcedureP.class);}

	/**
	 * Same iteration as the one-argument form, but reads numObjPerBuffer objects per fetch.
	 * Instances of subclasses are included.
	 */
	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {return getClass(db).instanceIterator(numObjPerBuffer, InvoiceDocumentProcedureP.class);}

	/**
	 * Counts instances through the MtClass descriptor, using the same scope as instanceIterator,
	 * so subclass instances are counted.
	 */
	static public long getInstanceNumber(MtDatabase db) { return getClass(db).getInstanceNumber();}
	
	/**
	 * The own variants call Matisse's ownInstanceIterator, which leaves out instances of
	 * subclasses.
	 */
	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {return getClass(db).ownInstanceIterator(InvoiceDocumentProcedureP.class);}

	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {return getClass(db).ownInstanceIterator(numObjPerBuffer, InvoiceDocumentProcedureP.class);}

	static public long getOwnInstanceNumber(MtDatabase db) { return getClass(db).getOwnInstanceNumber();}

	//------
	// Field
	//------

	static private int emergencyCID = MtDatabase.allocCID(new MtAttribute.Loader("emergency", CID));

	/**
	 * Every attribute getter below follows this pattern: the CID allocated at class load is turned
	 * into the MtAttribute cached by the given database.
	 */
	static public MtAttribute getEmergencyAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(emergencyCID);}

	/**
	 * Copied from the procedure's emergency flag when the record is built.
	 */
	public final boolean getEmergency() {return getBoolean(getEmergencyAttribute(getMtDatabase()));}

	public final void setEmergency(boolean val) {setBoolean(getEmergencyAttribute(getMtDatabase()), val);}

	/**
	 * The remove methods drop the stored value, and the attribute falls back to its default; the
	 * is...DefaultValue methods report that state.
	 */
	public final void removeEmergency() {removeValue(getEmergencyAttribute(getMtDatabase()));}

	public final boolean isEmergencyDefaultValue() {return isDefaultValue(getEmergencyAttribute(getMtDatabase()));}

	//------
	// Field
	//------

	static private int quantityCID = MtDatabase.allocCID(new MtAttribute.Loader("quantity", CID));

	static public MtAttribute getQuantityAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(quantityCID);}

	/**
	 * Quantity is a double, so fractional amounts stay as they were on the source procedure.
	 */
	public final double getQuantity() {return getDouble(getQuantityAttribute(getMtDatabase()));}

	public final void setQuantity(double val) {setDouble(getQuantityAttribute(getMtDatabase()), val);}

	public final void removeQuantity() {removeValue(getQuantityAttribute(getMtDatabase()));}

	public final boolean isQuantityDefaultValue() {return isDefaultValue(getQuantityAttribute(getMtDatabase()));}
	
	//------
	// Field
	//------

	static private int priceCID = MtDatabase.allocCID(new MtAttribute.Loader("price", CID));

	static public MtAttribute getPriceAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(priceCID);}

	/**
	 * Price is stored as an int, exactly as ProcedureP.getPrice returned it, with no conversion.
	 */
	public final int getPrice() {return getInteger(getPriceAttribute(getMtDatabase()));}

	public final void setPrice(int val) {setInteger(getPriceAttribute(getMtDatabase()), val);}

	public final void removePrice() {removeValue(getPriceAttribute(getMtDatabase()));}

	public final boolean isPriceDefaultValue() {return isDefaultValue(getPriceAttribute(getMtDatabase()));}	
	
	//------
	// Field
	//------

	static private int quantityMeasureTypeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("quantityMeasureTypeName", CID));

	static public MtAttribute getQuantityMeasureTypeNameAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(quantityMeasureTypeNameCID);}

	/**
	 * May hold null when the source procedure had no quantity measure type.
	 */
	public final String getQuantityMeasureTypeName() {return getString(getQuantityMeasureTypeNameAttribute(getMtDatabase()));}

	public final void setQuantityMeasureTypeName(String val) {setString(getQuantityMeasureTypeNameAttribute(getMtDatabase()), val);}

	public final void removeQuantityMeasureTypeName() {removeValue(getQuantityMeasureTypeNameAttribute(getMtDatabase()));}

	public final boolean isQuantityMeasureTypeNameDefaultValue() {return isDefaultValue(getQuantityMeasureTypeNameAttribute(getMtDatabase()));}	

	
	//------
	// Field
	//------

	static private int quantityMeasureTypeAbbrevCID = MtDatabase.allocCID(new MtAttribute.Loader("quantityMeasureTypeAbbrev", CID));

	static public MtAttribute getQuantityMeasureTypeAbbrevAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(quantityMeasureTypeAbbrevCID);}

	public final String getQuantityMeasureTypeAbbrev() {return getString(getQuantityMeasureTypeAbbrevAttribute(getMtDatabase()));}

	public final void setQuantityMeasureTypeAbbrev(String val) {setString(getQuantityMeasureTypeAbbrevAttribute(getMtDatabase()), val);}

	public final void removeQuantityMeasureTypeAbbrev() {removeValue(getQuantityMeasureTypeAbbrevAttribute(getMtDatabase()));}

	public final boolean isQuantityMeasureTypeAbbrevDefaultValue() {return isDefaultValue(getQuantityMeasureTypeAbbrevAttribute(getMtDatabase()));}
	
	
	//------
	// Field
	//------

	static private int procedureCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("procedureCodeName", CID));

	static public MtAttribute getProcedureCodeNameAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(procedureCodeNameCID);}

	/**
	 * The procedure code name is always taken from proc.getProcedureCode(), which the constructor
	 * requires to be non-null.
	 */
	public final String getProcedureCodeName() {return getString(getProcedureCodeNameAttribute(getMtDatabase()));}

	public final void setProcedureCodeName(String val) {setString(getProcedureCodeNameAttribute(getMtDatabase()), val);}

	public final void removeProcedureCodeName() {removeValue(getProcedureCodeNameAttribute(getMtDatabase()));}

	public final boolean isProcedureCodeNameDefaultValue() {return isDefaultValue(getProcedureCodeNameAttribute(getMtDatabase()));}	
	

	//------
	// Field
	//------

	static private int feeCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("feeCodeName", CID));

	static public MtAttribute getFeeCodeNameAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(feeCodeNameCID);}

	public final String getFeeCodeName() {return getString(getFeeCodeNameAttribute(getMtDatabase()));}

	public final void setFeeCodeName(String val) {setString(getFeeCodeNameAttribute(getMtDatabase()), val);}

	public final void removeFeeCodeName() {removeValue(getFeeCodeNameAttribute(getMtDatabase()));}

	/**
	 * Only the string fields that the constructor may leave unset or set to null get an isNull
	 * check. They are fee code, provider type abbreviation, licensing OID, external facility ID,
	 * service place, service type and provider ID.
	 */
	public final boolean isFeeCodeNameNull() {return isNull(getFeeCodeNameAttribute(getMtDatabase()));}

	public final boolean isFeeCodeNameDefaultValue() {return isDefaultValue(getFeeCodeNameAttribute(getMtDatabase()));}
	
	//------
	// Field
	//------

	static private int procedureModCodeNamesCID = MtDatabase.allocCID(new MtAttribute.Loader("procedureModCodeNames", CID));

	static public MtAttribute getProcedureModCodeNamesAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(procedureModCodeNamesCID);}

	/**
	 * The array holds one name per modifier code of the source procedure, produced by
	 * CodeTypeP.getCodeNames.
	 */
	public final String[] getProcedureModCodeNames() {return getStrings(getProcedureModCodeNamesAttribute(getMtDatabase()));}

	public final void setProcedureModCodeNames(String[] val) {setStrings(getProcedureModCodeNamesAttribute(getMtDatabase()), val);}

	public final void removeProcedureModCodeNames() {removeValue(getProcedureModCodeNamesAttribute(getMtDatabase()));}

	public final boolean isProcedureModCodeNamesDefaultValue() {return isDefaultValue(getProcedureModCodeNamesAttribute(getMtDatabase()));}	
	
	
	//------
	// Field
	//------

	static private int icdCodeNamesCID = MtDatabase.allocCID(new MtAttribute.Loader("icdCodeNames", CID));

	static public MtAttribute getIcdCodeNamesAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(icdCodeNamesCID);}

	/**
	 * Holds the names of the procedure's ICD codes, converted in the same way as the modifier
	 * codes.
	 */
	public final String[] getIcdCodeNames() {return getStrings(getIcdCodeNamesAttribute(getMtDatabase()));}

	public final void setIcdCodeNames(String[] val) {setStrings(getIcdCodeNamesAttribute(getMtDatabase()), val);}

	public final void removeIcdCodeNames() {removeValue(getIcdCodeNamesAttribute(getMtDatabase()));}

	public final boolean isIcdCodeNamesDefaultValue() {return isDefaultValue(getIcdCodeNamesAttribute(getMtDatabase()));}	

	//------
	// Field
	//------

	static private int renderingProviderIndexCID = MtDatabase.allocCID(new MtAttribute.Loader("renderingProviderIndex", CID));

	static public MtAttribute getRenderingProviderIndexAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(renderingProviderIndexCID);}

	/**
	 * This is the zero-based position of the rendering provider in the invoiceRenderingResources
	 * array given to the constructor, or -1 when the provider was absent or not in that array.
	 */
	public final int getRenderingProviderIndex() {return getInteger(getRenderingProviderIndexAttribute(getMtDatabase()));}

	public final void setRenderingProviderIndex(int val) {setInteger(getRenderingProviderIndexAttribute(getMtDatabase()), val);}

	public final void removeRenderingProviderIndex() {removeValue(getRenderingProviderIndexAttribute(getMtDatabase()));}

	public final boolean isRenderingProviderIndexDefaultValue() {return isDefaultValue(getRenderingProviderIndexAttribute(getMtDatabase()));}	
	
	//------
	// Field
	//------

	static private int renderingProviderTypeAbbreviationCID = MtDatabase.allocCID(new MtAttribute.Loader("renderingProviderTypeAbbreviation", CID));

	static public MtAttribute getRenderingProviderTypeAbbreviationAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(renderingProviderTypeAbbreviationCID);}

	public final String getRenderingProviderTypeAbbreviation() {return getString(getRenderingProviderTypeAbbreviationAttribute(getMtDatabase()));}

	public final void setRenderingProviderTypeAbbreviation(String val) {setString(getRenderingProviderTypeAbbreviationAttribute(getMtDatabase()), val);}

	public final void removeRenderingProviderTypeAbbreviation() {removeValue(getRenderingProviderTypeAbbreviationAttribute(getMtDatabase()));}

	public final boolean isRenderingProviderTypeAbbreviationNull() {return isNull(getRenderingProviderTypeAbbreviationAttribute(getMtDatabase()));}

	public final boolean isRenderingProviderTypeAbbreviationDefaultValue() {return isDefaultValue(getRenderingProviderTypeAbbreviationAttribute(getMtDatabase()));}	

	
	//------
	// Field
	//------

	static private int renderingProviderLicensingBodyOIDCID = MtDatabase.allocCID(new MtAttribute.Loader("renderingProviderLicensingBodyOID", CID));

	static public MtAttribute getRenderingProviderLicensingBodyOIDAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(renderingProviderLicensingBodyOIDCID);}

	/**
	 * Only the external OID of the provider's first licensing body is kept; it stays unset when
	 * there is no provider or no usable licensing body.
	 */
	public final String getRenderingProviderLicensingBodyOID() {return getString(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()));}

	public final void setRenderingProviderLicensingBodyOID(String val) {setString(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()), val);}

	public final void removeRenderingProviderLicensingBodyOID() {removeValue(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()));}

	public final boolean isRenderingProviderLicensingBodyOIDNull() {return isNull(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()));}

	public final boolean isRenderingProviderLicensingBodyOIDDefaultValue() {return isDefaultValue(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()));}	

	
	//------
	// Field
	//------

	static private int externalFacilityIDCID = MtDatabase.allocCID(new MtAttribute.Loader("externalFacilityID", CID));

	static public MtAttribute getExternalFacilityIDAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(externalFacilityIDCID);}

	/**
	 * It is written only when the procedure had an external facility; the value is the facility's
	 * billing reference ID for the given funder and agent.
	 */
	public final String getExternalFacilityID() {return getString(getExternalFacilityIDAttribute(getMtDatabase()));}

	public final void setExternalFacilityID(String val) {setString(getExternalFacilityIDAttribute(getMtDatabase()), val);}

	public final void removeExternalFacilityID() {removeValue(getExternalFacilityIDAttribute(getMtDatabase()));}

	public final boolean isExternalFacilityIDNull() {return isNull(getExternalFacilityIDAttribute(getMtDatabase()));}

	public final boolean isExternalFacilityIDDefaultValue() {return isDefaultValue(getExternalFacilityIDAttribute(getMtDatabase()));}
	
	//------
	// Field
	//------

	static private int servicePlaceCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("servicePlaceCodeName", CID));

	static public MtAttribute getServicePlaceCodeNameAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(servicePlaceCodeNameCID);}

	public final String getServicePlaceCodeName() {return getString(getServicePlaceCodeNameAttribute(getMtDatabase()));}

	public final void setServicePlaceCodeName(String val) {setString(getServicePlaceCodeNameAttribute(getMtDatabase()), val);}

	public final void removeServicePlaceCodeName() {removeValue(getServicePlaceCodeNameAttribute(getMtDatabase()));}

	public final boolean isServicePlaceCodeNameNull() {return isNull(getServicePlaceCodeNameAttribute(getMtDatabase()));}

	public final boolean isServicePlaceCodeNameDefaultValue() {return isDefaultValue(getServicePlaceCodeNameAttribute(getMtDatabase()));}	
	
	//------
	// Field
	//------

	static private int serviceTypeCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("serviceTypeCodeName", CID));

	static public MtAttribute getServiceTypeCodeNameAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(serviceTypeCodeNameCID);}

	/**
	 * It holds null when the source procedure had no service type code.
	 */
	public final String getServiceTypeCodeName() {return getString(getServiceTypeCodeNameAttribute(getMtDatabase()));}

	public final void setServiceTypeCodeName(String val) {setString(getServiceTypeCodeNameAttribute(getMtDatabase()), val);}

	public final void removeServiceTypeCodeName() {removeValue(getServiceTypeCodeNameAttribute(getMtDatabase()));}

	public final boolean isServiceTypeCodeNameNull() {return isNull(getServiceTypeCodeNameAttribute(getMtDatabase()));}

	public final boolean isServiceTypeCodeNameDefaultValue() {return isDefaultValue(getServiceTypeCodeNameAttribute(getMtDatabase()));}	
	
	//------
	// Field
	//------

	static private int renderingDateCID = MtDatabase.allocCID(new MtAttribute.Loader("renderingDate", CID));

	static public MtAttribute getRenderingDateAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(renderingDateCID);}

	/**
	 * getTransient converts this calendar to a DayDate, so any time-of-day part is not carried to
	 * the transient object.
	 */
	public final GregorianCalendar getRenderingDate() {return getDate(getRenderingDateAttribute(getMtDatabase()));}

	public final void setRenderingDate(GregorianCalendar val) {setDate(getRenderingDateAttribute(getMtDatabase()), val);}

	public final void removeRenderingDate() {removeValue(getRenderingDateAttribute(getMtDatabase()));}

	public final boolean isRenderingDateDefaultValue() {return isDefaultValue(getRenderingDateAttribute(getMtDatabase()));}	
	

	//------
	// Field
	//------

	static private int procedureCodeDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("procedureCodeDescription", CID));

	static public MtAttribute getProcedureCodeDescriptionAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(procedureCodeDescriptionCID);}

	public final String getProcedureCodeDescription() {return getString(getProcedureCodeDescriptionAttribute(getMtDatabase()));}

	public final void setProcedureCodeDescription(String val) {setString(getProcedureCodeDescriptionAttribute(getMtDatabase()), val);}

	public final void removeProcedureCodeDescription() {removeValue(getProcedureCodeDescriptionAttribute(getMtDatabase()));}

	public final boolean isProcedureCodeDescriptionDefaultValue() {return isDefaultValue(getProcedureCodeDescriptionAttribute(getMtDatabase()));}
	
	//------
	// Field
	//------

	static private int procedureModCodeDescriptionsCID = MtDatabase.allocCID(new MtAttribute.Loader("procedureModCodeDescriptions", CID));

	static public MtAttribute getProcedureModCodeDescriptionsAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(procedureModCodeDescriptionsCID);}

	/**
	 * These are parallel to getProcedureModCodeNames, since both are derived from the same
	 * proc.getProcedureModCodes() array.
	 */
	public final String[] getProcedureModCodeDescriptions() {return getStrings(getProcedureModCodeDescriptionsAttribute(getMtDatabase()));}

	public final void setProcedureModCodeDescriptions(String[] val) {setStrings(getProcedureModCodeDescriptionsAttribute(getMtDatabase()), val);}

	public final void removeProcedureModCodeDescriptions() {removeValue(getProcedureModCodeDescriptionsAttribute(getMtDatabase()));}

	public final boolean isProcedureModCodeDescriptionsDefaultValue() {return isDefaultValue(getProcedureModCodeDescriptionsAttribute(getMtDatabase()));}
	
	//------
	// Field
	//------

	static private int renderingProviderIDCID = MtDatabase.allocCID(new MtAttribute.Loader("renderingProviderID", CID));

	static public MtAttribute getRenderingProviderIDAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(renderingProviderIDCID);}

	/**
	 * When the procedure had no rendering provider this is the empty string, not null.
	 */
	public final String getRenderingProviderID() {return getString(getRenderingProviderIDAttribute(getMtDatabase()));}

	public final void setRenderingProviderID(String val) {setString(getRenderingProviderIDAttribute(getMtDatabase()), val);}

	public final void removeRenderingProviderID() {removeValue(getRenderingProviderIDAttribute(getMtDatabase()));}

	public final boolean isRenderingProviderIDNull() {return isNull(getRenderingProviderIDAttribute(getMtDatabase()));}

	public final boolean isRenderingProviderIDDefaultValue() {return isDefaultValue(getRenderingProviderIDAttribute(getMtDatabase()));}	
	
	//------
	// Field
	//------

	static private int procedureKeyIDCID = MtDatabase.allocCID(new MtAttribute.Loader("procedureKeyID", CID));

	static public MtAttribute getProcedureKeyIDAttribute(MtDatabase db) {return (MtAttribute)db.getCachedObject(procedureKeyIDCID);}

	/**
	 * This is the id of the source procedure, so the invoice line can be matched back to it.
	 */
	public final int getProcedureKeyID() {return getInteger(getProcedureKeyIDAttribute(getMtDatabase()));}

	public final void setProcedureKeyID(int val) {setInteger(getProcedureKeyIDAttribute(getMtDatabase()), val);}

	public final void removeProcedureKeyID() {removeValue(getProcedureKeyIDAttribute(getMtDatabase()));}

	public final boolean isProcedureKeyIDDefaultValue() {return isDefaultValue(getProcedureKeyIDAttribute(getMtDatabase()));}

	//-------------
	// Relationship
	//-------------

	static private int  externalFacilityNameCID = MtDatabase.allocCID(new MtRelationship.Loader("externalFacilityName", CID));
	/**
	 * This is the single-successor link to the EntityNameP owned by this record. It is set only by
	 * the constructor when there is an external facility, and it is deleted in delete().
	 */
	static public   MtRelationship getExternalFacilityNameRelationship(MtDatabase db) {return (MtRelationship)db.getCachedObject(externalFacilityNameCID);}
	/**
	 * Returns null when no facility name was linked; getTransient and delete both check for that.
	 */
	public final EntityNameP getExternalFacilityName() {return (EntityNameP)getSuccessor(getExternalFacilityNameRelationship(getMtDatabase()));}
	public final void   setExternalFacilityName(EntityNameP succ) {setSuccessor(getExternalFacilityNameRelationship(getMtDatabase()), succ);}
	/**
	 * This only unlinks the successor; the EntityNameP object itself stays in the database.
	 */
	public final void   clearExternalFacilityName() {clearSuccessors(getExternalFacilityNameRelationship(getMtDatabase()));}

	//--------------
	// Constructors
	//--------------

	public InvoiceDocumentProcedureP(ClinicDBKey clinicKey, ProcedureP proc, FunderP funder, ResourceP[] invoiceRenderingResources, EAgentP eAgent) {
		// The class is looked up in proc's database, so the new record is created in the same
		// database as the procedure it copies.
		super(getClass(proc.getMtDatabase()), clinicKey);

		// scalars
		setEmergency(proc.getEmergency());
		// The stored scalars are snapshots; later changes to proc are not reflected in this
		// record.
		setQuantity(proc.getQuantity());
		setPrice(proc.getPrice());
		
		// measure types
		setQuantityMeasureTypeName(proc.getQuantityMeasureType() == null ? null : proc.getQuantityMeasureType().getName());
		// A null measure type leaves both name and abbreviation null instead of failing.
		setQuantityMeasureTypeAbbrev(proc.getQuantityMeasureType() == null ? null : proc.getQuantityMeasureType().getAbbreviation());

		// entity names
		ResourceP extFacility = proc.getExternalFacility();
		// Without an external facility both the name link and the ID stay unset. getTransient then
		// yields a null EntityName and an empty facility ID.
		if(extFacility != null) {
			// A new EntityNameP is created for every record rather than shared, which is why
			// delete() removes it together with this object.
			setExternalFacilityName(new EntityNameP(clinicKey, extFacility.getEntityName()));
			// The reference ID depends on the funder and agent passed in, so the same facility can
			// store different IDs on different invoices.
			String extFacRefID = extFacility.getBillingBestReferenceID(funder, eAgent);
			setExternalFacilityID(extFacRefID);
		}
		
		// procedure code & mods
		ProcedureCodeP   procCodeP = proc.getProcedureCode();
		// This assumes the procedure has a procedure code; a null code throws a
		// NullPointerException here and no record is built.
		setFeeCodeName(procCodeP.getFeeCode());
		setProcedureCodeName(procCodeP.getName());
		ProcedureModCodeP[] modCodes  = proc.getProcedureModCodes();
		// This converts the modifier code objects to their names; the array is then stored as it
		// is.
		String[]      modCodeNames  = CodeTypeP.getCodeNames(modCodes);
		setProcedureModCodeNames(modCodeNames);

		// ICD codes
		IcdCodeP[] icdCodes = proc.getIcdCodes();
		String[] icdCodeNames = CodeTypeP.getCodeNames(icdCodes);
		setIcdCodeNames(icdCodeNames);

		// service type code
		ServiceTypeCodeP typeCode = proc.getServiceTypeCode();
		// A null type code stores null, which getTransient turns into an empty string.
		setServiceTypeCodeName(typeCode == null ? null : typeCode.getName());

		// service place code
		ServicePlaceCodeP placeCode = proc.getServicePlaceCode();
		// Handled like the service type: a null place code is stored as null and read back as "".
		setServicePlaceCodeName(placeCode == null ? null : placeCode.getName());

		// rendering provider
		ResourceTypeP proType = proc.getRenderingProviderType();
		// Unlike the other lookups, the provider type is not null-checked, so proc must have a
		// rendering provider type.
		setRenderingProviderTypeAbbreviation(proType.getAbbreviation());

		// the rendering provider may be missing
		ResourceP renderingPro = proc.getRenderingProvider();
		// A missing provider leaves the licensing OID unset, gives index -1 and gives an empty
		// provider ID.
		if (renderingPro != null) {
			LicensingBodyP[] licensingBodies = renderingPro.getLicensingBodies();
			// When there are several licensing bodies, only element 0 is used, and only when
			// ArrayUtilities.isValid accepts the array.
			if(ArrayUtilities.isValid(licensingBodies)) {
				LicensingBodyP licensingBody = licensingBodies[0];
				setRenderingProviderLicensingBodyOID(licensingBody.getExternalOID());
			}
		}
		
		// see which resource was designated as the rendering provider
		// (index in the resource table)
		int renderingProIndex = Arrays.asList(invoiceRenderingResources).indexOf(renderingPro);
		// indexOf compares with equals. For example, with resources [A, B, C] and provider B the
		// stored index is 1, and with a provider not in the array it is -1. Arrays.asList needs a
		// non-null array, so a null invoiceRenderingResources throws here.
		setRenderingProviderIndex(renderingProIndex);
		
		// needed by getTransient()
		setRenderingDate(proc.getRenderingDate());
		// The procedure code is fetched again here; it is the same non-null precondition as above.
		setProcedureCodeDescription(proc.getProcedureCode().getDescription());
		// The descriptions come from a second call to getProcedureModCodes and line up index by
		// index with the stored modifier names.
		String[] modCodeDescriptions = CodeTypeP.getCodeDescriptions(proc.getProcedureModCodes());
		setProcedureModCodeDescriptions(modCodeDescriptions);
		// An absent provider is stored as "" rather than left unset, so the transient provider ID
		// is never null for records built by this constructor.
		String proRefID = renderingPro == null ? "" : renderingPro.getBillingBestReferenceID(funder, eAgent);
		setRenderingProviderID(proRefID);
		setProcedureKeyID(proc.getId());
	}

	/**
	 * Builds a detached InvoiceDocumentProcedure from the stored attributes only; no source
	 * procedure or resource is consulted again.
	 */
	public InvoiceDocumentProcedure getTransient() {
		boolean emergency = getEmergency();
		double quantity = getQuantity();
		int price = getPrice();
		String procedureCodeName = getProcedureCodeName();
		String procedureFeeCodeName = getFeeCodeName();
		String[] procedureModCodeNames = getProcedureModCodeNames();
		String[] icdCodeNames = getIcdCodeNames();
		String renderingProviderTypeAbbreviation = getRenderingProviderTypeAbbreviation();
		String renderingProviderLicensingBodyOID = getRenderingProviderLicensingBodyOID();			
		// Facility ID, service place and service type can be unset or null in storage, so they
		// pass through nullToEmpty. The other strings are handed on exactly as stored.
		String externalFacilityID = ConvertPersistent.nullToEmpty(getExternalFacilityID());
		String servicePlaceCodeName = ConvertPersistent.nullToEmpty(getServicePlaceCodeName());
		String serverTypeCodeName = ConvertPersistent.nullToEmpty(getServiceTypeCodeName());
		EntityNameP extFacNameP = getExternalFacilityName();
		// The owned EntityNameP is converted to its transient form, or null when no facility was
		// recorded.
		EntityName externalFacilityName = extFacNameP == null ? null : extFacNameP.getTransient();
		String measureName = getQuantityMeasureTypeName();
		String measureAbbrev = getQuantityMeasureTypeAbbrev();		
		int renderingProIndex = getRenderingProviderIndex();
		// Converts the stored calendar to the day-only DayDate used by the transient object.
		DayDate renderingDay = DayDate.toDayDate(getRenderingDate());
		String procedureCodeDescription = getProcedureCodeDescription();
		String[] procedureModCodeDescriptions = getProcedureModCodeDescriptions();
		String renderingProID = getRenderingProviderID();
		int procedureKeyID = getProcedureKeyID();

		// The arguments are positional, so this order must match the InvoiceDocumentProcedure
		// constructor; serverTypeCodeName carries the service type code name.
		InvoiceDocumentProcedure proc = new InvoiceDocumentProcedure(emergency,
				quantity, price,
				procedureCodeName, procedureFeeCodeName,
				procedureModCodeNames, icdCodeNames,
				renderingProviderTypeAbbreviation,
				renderingProviderLicensingBodyOID,
				externalFacilityID, 
				servicePlaceCodeName, serverTypeCodeName,
				externalFacilityName,
				renderingProIndex,
				measureName,
				measureAbbrev,
				renderingDay,
				procedureCodeDescription,
				procedureModCodeDescriptions,
				renderingProID,
				procedureKeyID);		
		
		// The returned object is built fresh on each call, so changing it does not write back to
		// this record.
		return proc;
	}
	
	/**
	 * Deletes this record together with the EntityNameP it created; objects it only copied values
	 * from, such as the procedure or resources, are left alone.
	 */
	public void delete() {
		// delete children
		if(getExternalFacilityName() != null) {
			// The child is deleted while the link can still be read, since after remove() this
			// object's successors are no longer reachable through it.
			getExternalFacilityName().delete();
		}

		// Removes this object itself from the database once its owned child is gone.
		remove();        
	}
	
}
