package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.InvoiceDocumentInjury;
import com.dordenia.remote.billing.InvoiceDocumentTreatmentPlan;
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

/**
 * Persistent invoice-side copy of a treatment plan. The public constructor copies plan and
 * provider values into this object's own attributes and owned objects, and getTransient turns them
 * into an InvoiceDocumentTreatmentPlan. Strings missing on a provider are stored as null and read
 * back as empty strings.
 */
public class InvoiceDocumentTreatmentPlanP extends
		BaseP {
	
	// Get the CID
	private static int CID = MtDatabase.allocCID(
							new MtClass.Loader("com.dordenia.persist.clinic.InvoiceDocumentTreatmentPlanP"));
	/**
	@return The Matisse class for objects of this class.
	@param db The Matisse database.
	*/
	static public MtClass getClass(MtDatabase db) {
		// The class id is allocated once, when the class is initialised. Each call resolves it
		// through the given database's object cache, so the MtClass returned belongs to that db.
		return (MtClass)db.getCachedObject(CID);
	}
	
	/**
	Create an InvoiceDocumentTreatmentPlanP object for an existing Matisse object.
	@param db The Matisse database.
	@param oid The Matisse object ID of an existing Matisse object.
	*/
	public InvoiceDocumentTreatmentPlanP(MtDatabase db, int oid) {
		// Wraps an object already stored under oid. Nothing is created or written.
		super(db, oid);
	}
	
	/**
	Create an InvoiceDocumentTreatmentPlanP instance for a given Matisse class.
	@param cls The Matisse class for objects that are instances of InvoiceDocumentTreatmentPlanP.
	*/
	protected InvoiceDocumentTreatmentPlanP(MtClass cls) {
		// Creates a new stored object of class cls. It is protected so that subclasses can pass
		// their own Matisse class.
		super(cls);
	}
	
	/**
	Get an iterator over instances of this class .
	@param db The Matisse database.
	*/
	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
		// Includes instances of subclasses. ownInstanceIterator below leaves them out.
		return getClass(db).instanceIterator(InvoiceDocumentTreatmentPlanP.class);
	}
	/**
	Get an iterator over instances of this class .
	@param db The Matisse database.
	@param buffSize Size of the buffer to be used.
	*/
	static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
			int buffSize) {
		// buffSize is passed to Matisse unchanged. The iteration covers the same objects as the
		// overload without it.
		return getClass(db).instanceIterator(buffSize, InvoiceDocumentTreatmentPlanP.class);
	}
	/**
	Get the number of instances of this class .
	@param db The Matisse database.
	*/
	static public long getInstanceNumber(MtDatabase db) {
		// Counts subclass instances too, matching instanceIterator.
		return getClass(db).getInstanceNumber();
	}
	
	/**
	Get an iterator over own instances of this class .
	@param db The Matisse database.
	*/
	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		// Covers only direct instances of this class, not those of subclasses.
		return getClass(db).ownInstanceIterator(InvoiceDocumentTreatmentPlanP.class);
	}
	/**
	Get an iterator over own instances of this class .
	@param db The Matisse database.
	@param buffSize Size of the buffer to be used.
	*/
	static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
			int buffSize) {
		return getClass(db).ownInstanceIterator(buffSize, InvoiceDocumentTreatmentPlanP.class);
	}
	/**
	Get the number of own instances of this class .
	@param db The Matisse database.
	*/
	static public long getOwnInstanceNumber(MtDatabase db) {
		// Counts only direct instances, matching ownInstanceIterator.
		return getClass(db).getOwnInstanceNumber();
	}
	
	/* Attributes */
	// treatmentPlanKeyID
	private static int treatmentPlanKeyIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("treatmentPlanKeyID", CID));
	/**
	@return The Matisse entity for attribute <code>treatmentPlanKeyID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getTreatmentPlanKeyIDAttribute(MtDatabase db) {
		// Every attribute and relationship below follows this pattern. Its id is allocated at
		// class load, and each accessor resolves it against this object's own database on every
		// call.
		return (MtAttribute)db.getCachedObject(treatmentPlanKeyIDCID);
	} 
	
	/**
	@return <code>treatmentPlanKeyID</code> 
			(Matisse integer).
	*/
	final public int getTreatmentPlanKeyID() {
		// Holds plan.getId() from the source plan as a plain integer, not a relationship. The
		// document therefore keeps no link to the plan object, and delete() never reaches it.
		return getInteger(getTreatmentPlanKeyIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>treatmentPlanKeyID</code> 
			(Matisse integer).
	*/
	final public void setTreatmentPlanKeyID(int val) {
		setInteger(getTreatmentPlanKeyIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>treatmentPlanKeyID</code> to its default value.
	*/
	final public void removeTreatmentPlanKeyID() {
		removeValue(getTreatmentPlanKeyIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>treatmentPlanKeyID</code> its default value? (Matisse integer).
	*/
	final public boolean isTreatmentPlanKeyIDDefaultValue() {
		return isDefaultValue(getTreatmentPlanKeyIDAttribute(getMtDatabase()));
	}
	
	// injuryCause
	private static int injuryCauseCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("injuryCause", CID));
	/**
	@return The Matisse entity for attribute <code>injuryCause</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getInjuryCauseAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(injuryCauseCID);
	} 
	
	/**
	@return <code>injuryCause</code> 
			(Matisse string).
	*/
	final public String getInjuryCause() {
		// Holds the injury cause code. The isCause... methods compare it with fixed codes, and a
		// null value makes each of them return false.
		return getString(getInjuryCauseAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>injuryCause</code> 
			(Matisse string).
	*/
	final public void setInjuryCause(String val) {
		setString(getInjuryCauseAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>injuryCause</code> to its default value.
	*/
	final public void removeInjuryCause() {
		removeValue(getInjuryCauseAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>injuryCause</code> null? (Matisse string).
	*/
	final public boolean isInjuryCauseNull() {
		return isNull(getInjuryCauseAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>injuryCause</code> its default value? (Matisse string).
	*/
	final public boolean isInjuryCauseDefaultValue() {
		return isDefaultValue(getInjuryCauseAttribute(getMtDatabase()));
	}
	
	// causeAutoAccident
	private static int causeAutoAccidentCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("causeAutoAccident", CID));
	/**
	@return The Matisse entity for attribute <code>causeAutoAccident</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getCauseAutoAccidentAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(causeAutoAccidentCID);
	} 
	
	/**
	@return <code>causeAutoAccident</code> 
			(Matisse boolean).
	*/
	final public boolean getCauseAutoAccident() {
		return getBoolean(getCauseAutoAccidentAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>causeAutoAccident</code> 
			(Matisse boolean).
	*/
	final public void setCauseAutoAccident(boolean val) {
		setBoolean(getCauseAutoAccidentAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>causeAutoAccident</code> to its default value.
	*/
	final public void removeCauseAutoAccident() {
		removeValue(getCauseAutoAccidentAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>causeAutoAccident</code> its default value? (Matisse boolean).
	*/
	final public boolean isCauseAutoAccidentDefaultValue() {
		return isDefaultValue(getCauseAutoAccidentAttribute(getMtDatabase()));
	}
	
	// causeEmployment
	private static int causeEmploymentCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("causeEmployment", CID));
	/**
	@return The Matisse entity for attribute <code>causeEmployment</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getCauseEmploymentAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(causeEmploymentCID);
	} 
	
	/**
	@return <code>causeEmployment</code> 
			(Matisse boolean).
	*/
	final public boolean getCauseEmployment() {
		return getBoolean(getCauseEmploymentAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>causeEmployment</code> 
			(Matisse boolean).
	*/
	final public void setCauseEmployment(boolean val) {
		setBoolean(getCauseEmploymentAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>causeEmployment</code> to its default value.
	*/
	final public void removeCauseEmployment() {
		removeValue(getCauseEmploymentAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>causeEmployment</code> its default value? (Matisse boolean).
	*/
	final public boolean isCauseEmploymentDefaultValue() {
		return isDefaultValue(getCauseEmploymentAttribute(getMtDatabase()));
	}
	
	// causeOther
	private static int causeOtherCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("causeOther", CID));
	/**
	@return The Matisse entity for attribute <code>causeOther</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getCauseOtherAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(causeOtherCID);
	} 
	
	/**
	@return <code>causeOther</code> 
			(Matisse boolean).
	*/
	final public boolean getCauseOther() {
		return getBoolean(getCauseOtherAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>causeOther</code> 
			(Matisse boolean).
	*/
	final public void setCauseOther(boolean val) {
		setBoolean(getCauseOtherAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>causeOther</code> to its default value.
	*/
	final public void removeCauseOther() {
		removeValue(getCauseOtherAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>causeOther</code> its default value? (Matisse boolean).
	*/
	final public boolean isCauseOtherDefaultValue() {
		return isDefaultValue(getCauseOtherAttribute(getMtDatabase()));
	}
	
	// causeGovernment
	private static int causeGovernmentCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("causeGovernment", CID));
	/**
	@return The Matisse entity for attribute <code>causeGovernment</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getCauseGovernmentAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(causeGovernmentCID);
	} 
	
	/**
	@return <code>causeGovernment</code> 
			(Matisse boolean).
	*/
	final public boolean getCauseGovernment() {
		return getBoolean(getCauseGovernmentAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>causeGovernment</code> 
			(Matisse boolean).
	*/
	final public void setCauseGovernment(boolean val) {
		setBoolean(getCauseGovernmentAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>causeGovernment</code> to its default value.
	*/
	final public void removeCauseGovernment() {
		removeValue(getCauseGovernmentAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>causeGovernment</code> its default value? (Matisse boolean).
	*/
	final public boolean isCauseGovernmentDefaultValue() {
		return isDefaultValue(getCauseGovernmentAttribute(getMtDatabase()));
	}
	
	// causeThirdParty
	private static int causeThirdPartyCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("causeThirdParty", CID));
	/**
	@return The Matisse entity for attribute <code>causeThirdParty</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getCauseThirdPartyAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(causeThirdPartyCID);
	} 
	
	/**
	@return <code>causeThirdParty</code> 
			(Matisse boolean).
	*/
	final public boolean getCauseThirdParty() {
		return getBoolean(getCauseThirdPartyAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>causeThirdParty</code> 
			(Matisse boolean).
	*/
	final public void setCauseThirdParty(boolean val) {
		setBoolean(getCauseThirdPartyAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>causeThirdParty</code> to its default value.
	*/
	final public void removeCauseThirdParty() {
		removeValue(getCauseThirdPartyAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>causeThirdParty</code> its default value? (Matisse boolean).
	*/
	final public boolean isCauseThirdPartyDefaultValue() {
		return isDefaultValue(getCauseThirdPartyAttribute(getMtDatabase()));
	}
	
	// causePrivate
	private static int causePrivateCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("causePrivate", CID));
	/**
	@return The Matisse entity for attribute <code>causePrivate</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getCausePrivateAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(causePrivateCID);
	} 
	
	/**
	@return <code>causePrivate</code> 
			(Matisse boolean).
	*/
	final public boolean getCausePrivate() {
		return getBoolean(getCausePrivateAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>causePrivate</code> 
			(Matisse boolean).
	*/
	final public void setCausePrivate(boolean val) {
		setBoolean(getCausePrivateAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>causePrivate</code> to its default value.
	*/
	final public void removeCausePrivate() {
		removeValue(getCausePrivateAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>causePrivate</code> its default value? (Matisse boolean).
	*/
	final public boolean isCausePrivateDefaultValue() {
		return isDefaultValue(getCausePrivateAttribute(getMtDatabase()));
	}
	
	// autoAccidentLocation
	private static int autoAccidentLocationCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("autoAccidentLocation", CID));
	/**
	@return The Matisse entity for attribute <code>autoAccidentLocation</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getAutoAccidentLocationAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(autoAccidentLocationCID);
	} 
	
	/**
	@return <code>autoAccidentLocation</code> 
			(Matisse string).
	*/
	final public String getAutoAccidentLocation() {
		// Stored as null when the plan's location is empty, because the constructor applies
		// emptyToNull. getTransient turns null back into an empty string.
		return getString(getAutoAccidentLocationAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>autoAccidentLocation</code> 
			(Matisse string).
	*/
	final public void setAutoAccidentLocation(String val) {
		setString(getAutoAccidentLocationAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>autoAccidentLocation</code> to its default value.
	*/
	final public void removeAutoAccidentLocation() {
		removeValue(getAutoAccidentLocationAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>autoAccidentLocation</code> null? (Matisse string).
	*/
	final public boolean isAutoAccidentLocationNull() {
		return isNull(getAutoAccidentLocationAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>autoAccidentLocation</code> its default value? (Matisse string).
	*/
	final public boolean isAutoAccidentLocationDefaultValue() {
		return isDefaultValue(getAutoAccidentLocationAttribute(getMtDatabase()));
	}
	
	// dateSimilarIllness
	private static int dateSimilarIllnessCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("dateSimilarIllness", CID));
	/**
	@return The Matisse entity for attribute <code>dateSimilarIllness</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getDateSimilarIllnessAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateSimilarIllnessCID);
	} 
	
	/**
	@return <code>dateSimilarIllness</code> 
			(Matisse long).
	*/
	final public long getDateSimilarIllness() {
		// A raw long copied from the plan. getTransient converts it with DayDate.toDayDate.
		return getLong(getDateSimilarIllnessAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>dateSimilarIllness</code> 
			(Matisse long).
	*/
	final public void setDateSimilarIllness(long val) {
		setLong(getDateSimilarIllnessAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>dateSimilarIllness</code> to its default value.
	*/
	final public void removeDateSimilarIllness() {
		removeValue(getDateSimilarIllnessAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>dateSimilarIllness</code> its default value? (Matisse long).
	*/
	final public boolean isDateSimilarIllnessDefaultValue() {
		return isDefaultValue(getDateSimilarIllnessAttribute(getMtDatabase()));
	}
	
	// dateUnableToWorkFrom
	private static int dateUnableToWorkFromCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("dateUnableToWorkFrom", CID));
	/**
	@return The Matisse entity for attribute <code>dateUnableToWorkFrom</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getDateUnableToWorkFromAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateUnableToWorkFromCID);
	} 
	
	/**
	@return <code>dateUnableToWorkFrom</code> 
			(Matisse long).
	*/
	final public long getDateUnableToWorkFrom() {
		return getLong(getDateUnableToWorkFromAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>dateUnableToWorkFrom</code> 
			(Matisse long).
	*/
	final public void setDateUnableToWorkFrom(long val) {
		setLong(getDateUnableToWorkFromAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>dateUnableToWorkFrom</code> to its default value.
	*/
	final public void removeDateUnableToWorkFrom() {
		removeValue(getDateUnableToWorkFromAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>dateUnableToWorkFrom</code> its default value? (Matisse long).
	*/
	final public boolean isDateUnableToWorkFromDefaultValue() {
		return isDefaultValue(getDateUnableToWorkFromAttribute(getMtDatabase()));
	}
	
	// dateUnableToWorkTo
	private static int dateUnableToWorkToCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("dateUnableToWorkTo", CID));
	/**
	@return The Matisse entity for attribute <code>dateUnableToWorkTo</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getDateUnableToWorkToAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateUnableToWorkToCID);
	} 
	
	/**
	@return <code>dateUnableToWorkTo</code> 
			(Matisse long).
	*/
	final public long getDateUnableToWorkTo() {
		return getLong(getDateUnableToWorkToAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>dateUnableToWorkTo</code> 
			(Matisse long).
	*/
	final public void setDateUnableToWorkTo(long val) {
		setLong(getDateUnableToWorkToAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>dateUnableToWorkTo</code> to its default value.
	*/
	final public void removeDateUnableToWorkTo() {
		removeValue(getDateUnableToWorkToAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>dateUnableToWorkTo</code> its default value? (Matisse long).
	*/
	final public boolean isDateUnableToWorkToDefaultValue() {
		return isDefaultValue(getDateUnableToWorkToAttribute(getMtDatabase()));
	}
	
	// referringProviderReferenceID
	private static int referringProviderReferenceIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("referringProviderReferenceID", CID));
	/**
	@return The Matisse entity for attribute <code>referringProviderReferenceID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getReferringProviderReferenceIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(referringProviderReferenceIDCID);
	} 
	
	/**
	@return <code>referringProviderReferenceID</code> 
			(Matisse string).
	*/
	final public String getReferringProviderReferenceID() {
		// Chosen by getBillingBestReferenceID for the funder and eAgent given when the document
		// was built. Building the document for another funder can yield a different value for the
		// same resource.
		return getString(getReferringProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>referringProviderReferenceID</code> 
			(Matisse string).
	*/
	final public void setReferringProviderReferenceID(String val) {
		setString(getReferringProviderReferenceIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>referringProviderReferenceID</code> to its default value.
	*/
	final public void removeReferringProviderReferenceID() {
		removeValue(getReferringProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referringProviderReferenceID</code> null? (Matisse string).
	*/
	final public boolean isReferringProviderReferenceIDNull() {
		return isNull(getReferringProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referringProviderReferenceID</code> its default value? (Matisse string).
	*/
	final public boolean isReferringProviderReferenceIDDefaultValue() {
		return isDefaultValue(getReferringProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	// referringProviderNationalID
	private static int referringProviderNationalIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("referringProviderNationalID", CID));
	/**
	@return The Matisse entity for attribute <code>referringProviderNationalID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getReferringProviderNationalIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(referringProviderNationalIDCID);
	} 
	
	/**
	@return <code>referringProviderNationalID</code> 
			(Matisse string).
	*/
	final public String getReferringProviderNationalID() {
		return getString(getReferringProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>referringProviderNationalID</code> 
			(Matisse string).
	*/
	final public void setReferringProviderNationalID(String val) {
		setString(getReferringProviderNationalIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>referringProviderNationalID</code> to its default value.
	*/
	final public void removeReferringProviderNationalID() {
		removeValue(getReferringProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referringProviderNationalID</code> null? (Matisse string).
	*/
	final public boolean isReferringProviderNationalIDNull() {
		return isNull(getReferringProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referringProviderNationalID</code> its default value? (Matisse string).
	*/
	final public boolean isReferringProviderNationalIDDefaultValue() {
		return isDefaultValue(getReferringProviderNationalIDAttribute(getMtDatabase()));
	}
	
	// referringProviderTypeAbbreviation
	private static int referringProviderTypeAbbreviationCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("referringProviderTypeAbbreviation", CID));
	/**
	@return The Matisse entity for attribute <code>referringProviderTypeAbbreviation</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getReferringProviderTypeAbbreviationAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(referringProviderTypeAbbreviationCID);
	} 
	
	/**
	@return <code>referringProviderTypeAbbreviation</code> 
			(Matisse string).
	*/
	final public String getReferringProviderTypeAbbreviation() {
		return getString(getReferringProviderTypeAbbreviationAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>referringProviderTypeAbbreviation</code> 
			(Matisse string).
	*/
	final public void setReferringProviderTypeAbbreviation(String val) {
		setString(getReferringProviderTypeAbbreviationAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>referringProviderTypeAbbreviation</code> to its default value.
	*/
	final public void removeReferringProviderTypeAbbreviation() {
		removeValue(getReferringProviderTypeAbbreviationAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referringProviderTypeAbbreviation</code> null? (Matisse string).
	*/
	final public boolean isReferringProviderTypeAbbreviationNull() {
		return isNull(getReferringProviderTypeAbbreviationAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referringProviderTypeAbbreviation</code> its default value? (Matisse string).
	*/
	final public boolean isReferringProviderTypeAbbreviationDefaultValue() {
		return isDefaultValue(getReferringProviderTypeAbbreviationAttribute(getMtDatabase()));
	}
	
	// referringProviderLicensingBodyOID
	private static int referringProviderLicensingBodyOIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("referringProviderLicensingBodyOID", CID));
	/**
	@return The Matisse entity for attribute <code>referringProviderLicensingBodyOID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getReferringProviderLicensingBodyOIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(referringProviderLicensingBodyOIDCID);
	} 
	
	/**
	@return <code>referringProviderLicensingBodyOID</code> 
			(Matisse string).
	*/
	final public String getReferringProviderLicensingBodyOID() {
		// Taken from the first licensing body of the referring resource only. It stays unset when
		// the plan has no referring resource or that resource has no licensing bodies.
		return getString(getReferringProviderLicensingBodyOIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>referringProviderLicensingBodyOID</code> 
			(Matisse string).
	*/
	final public void setReferringProviderLicensingBodyOID(String val) {
		setString(getReferringProviderLicensingBodyOIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>referringProviderLicensingBodyOID</code> to its default value.
	*/
	final public void removeReferringProviderLicensingBodyOID() {
		removeValue(getReferringProviderLicensingBodyOIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referringProviderLicensingBodyOID</code> null? (Matisse string).
	*/
	final public boolean isReferringProviderLicensingBodyOIDNull() {
		return isNull(getReferringProviderLicensingBodyOIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referringProviderLicensingBodyOID</code> its default value? (Matisse string).
	*/
	final public boolean isReferringProviderLicensingBodyOIDDefaultValue() {
		return isDefaultValue(getReferringProviderLicensingBodyOIDAttribute(getMtDatabase()));
	}
	
	// managingProviderReferenceID
	private static int managingProviderReferenceIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("managingProviderReferenceID", CID));
	/**
	@return The Matisse entity for attribute <code>managingProviderReferenceID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getManagingProviderReferenceIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(managingProviderReferenceIDCID);
	} 
	
	/**
	@return <code>managingProviderReferenceID</code> 
			(Matisse string).
	*/
	final public String getManagingProviderReferenceID() {
		return getString(getManagingProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>managingProviderReferenceID</code> 
			(Matisse string).
	*/
	final public void setManagingProviderReferenceID(String val) {
		setString(getManagingProviderReferenceIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>managingProviderReferenceID</code> to its default value.
	*/
	final public void removeManagingProviderReferenceID() {
		removeValue(getManagingProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProviderReferenceID</code> null? (Matisse string).
	*/
	final public boolean isManagingProviderReferenceIDNull() {
		return isNull(getManagingProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProviderReferenceID</code> its default value? (Matisse string).
	*/
	final public boolean isManagingProviderReferenceIDDefaultValue() {
		return isDefaultValue(getManagingProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	// managingProviderNationalID
	private static int managingProviderNationalIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("managingProviderNationalID", CID));
	/**
	@return The Matisse entity for attribute <code>managingProviderNationalID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getManagingProviderNationalIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(managingProviderNationalIDCID);
	} 
	
	/**
	@return <code>managingProviderNationalID</code> 
			(Matisse string).
	*/
	final public String getManagingProviderNationalID() {
		return getString(getManagingProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>managingProviderNationalID</code> 
			(Matisse string).
	*/
	final public void setManagingProviderNationalID(String val) {
		setString(getManagingProviderNationalIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>managingProviderNationalID</code> to its default value.
	*/
	final public void removeManagingProviderNationalID() {
		removeValue(getManagingProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProviderNationalID</code> null? (Matisse string).
	*/
	final public boolean isManagingProviderNationalIDNull() {
		return isNull(getManagingProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProviderNationalID</code> its default value? (Matisse string).
	*/
	final public boolean isManagingProviderNationalIDDefaultValue() {
		return isDefaultValue(getManagingProviderNationalIDAttribute(getMtDatabase()));
	}
	
	// managingProviderTypeAbbreviation
	private static int managingProviderTypeAbbreviationCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("managingProviderTypeAbbreviation", CID));
	/**
	@return The Matisse entity for attribute <code>managingProviderTypeAbbreviation</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getManagingProviderTypeAbbreviationAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(managingProviderTypeAbbreviationCID);
	} 
	
	/**
	@return <code>managingProviderTypeAbbreviation</code> 
			(Matisse string).
	*/
	final public String getManagingProviderTypeAbbreviation() {
		return getString(getManagingProviderTypeAbbreviationAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>managingProviderTypeAbbreviation</code> 
			(Matisse string).
	*/
	final public void setManagingProviderTypeAbbreviation(String val) {
		setString(getManagingProviderTypeAbbreviationAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>managingProviderTypeAbbreviation</code> to its default value.
	*/
	final public void removeManagingProviderTypeAbbreviation() {
		removeValue(getManagingProviderTypeAbbreviationAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProviderTypeAbbreviation</code> null? (Matisse string).
	*/
	final public boolean isManagingProviderTypeAbbreviationNull() {
		return isNull(getManagingProviderTypeAbbreviationAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProviderTypeAbbreviation</code> its default value? (Matisse string).
	*/
	final public boolean isManagingProviderTypeAbbreviationDefaultValue() {
		return isDefaultValue(getManagingProviderTypeAbbreviationAttribute(getMtDatabase()));
	}
	
	// managingProviderLicensingBodyOID
	private static int managingProviderLicensingBodyOIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("managingProviderLicensingBodyOID", CID));
	/**
	@return The Matisse entity for attribute <code>managingProviderLicensingBodyOID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getManagingProviderLicensingBodyOIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(managingProviderLicensingBodyOIDCID);
	} 
	
	/**
	@return <code>managingProviderLicensingBodyOID</code> 
			(Matisse string).
	*/
	final public String getManagingProviderLicensingBodyOID() {
		// Taken from the first licensing body of the managing professional only.
		return getString(getManagingProviderLicensingBodyOIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>managingProviderLicensingBodyOID</code> 
			(Matisse string).
	*/
	final public void setManagingProviderLicensingBodyOID(String val) {
		setString(getManagingProviderLicensingBodyOIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>managingProviderLicensingBodyOID</code> to its default value.
	*/
	final public void removeManagingProviderLicensingBodyOID() {
		removeValue(getManagingProviderLicensingBodyOIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProviderLicensingBodyOID</code> null? (Matisse string).
	*/
	final public boolean isManagingProviderLicensingBodyOIDNull() {
		return isNull(getManagingProviderLicensingBodyOIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProviderLicensingBodyOID</code> its default value? (Matisse string).
	*/
	final public boolean isManagingProviderLicensingBodyOIDDefaultValue() {
		return isDefaultValue(getManagingProviderLicensingBodyOIDAttribute(getMtDatabase()));
	}
	
	// managingProDesignations
	private static int managingProDesignationsCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("managingProDesignations", CID));
	/**
	@return The Matisse entity for attribute <code>managingProDesignations</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getManagingProDesignationsAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(managingProDesignationsCID);
	} 
	
	/**
	@return <code>managingProDesignations</code> 
			(Matisse string).
	*/
	final public String getManagingProDesignations() {
		// Copied from the managing professional's designations, including when that professional
		// came from the patient's in-house fallback.
		return getString(getManagingProDesignationsAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>managingProDesignations</code> 
			(Matisse string).
	*/
	final public void setManagingProDesignations(String val) {
		setString(getManagingProDesignationsAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>managingProDesignations</code> to its default value.
	*/
	final public void removeManagingProDesignations() {
		removeValue(getManagingProDesignationsAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProDesignations</code> null? (Matisse string).
	*/
	final public boolean isManagingProDesignationsNull() {
		return isNull(getManagingProDesignationsAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>managingProDesignations</code> its default value? (Matisse string).
	*/
	final public boolean isManagingProDesignationsDefaultValue() {
		return isDefaultValue(getManagingProDesignationsAttribute(getMtDatabase()));
	}
	
	// orderingProviderReferenceID
	private static int orderingProviderReferenceIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("orderingProviderReferenceID", CID));
	/**
	@return The Matisse entity for attribute <code>orderingProviderReferenceID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getOrderingProviderReferenceIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(orderingProviderReferenceIDCID);
	} 
	
	/**
	@return <code>orderingProviderReferenceID</code> 
			(Matisse string).
	*/
	final public String getOrderingProviderReferenceID() {
		// Set only when the plan has an ordering resource.
		return getString(getOrderingProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>orderingProviderReferenceID</code> 
			(Matisse string).
	*/
	final public void setOrderingProviderReferenceID(String val) {
		setString(getOrderingProviderReferenceIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>orderingProviderReferenceID</code> to its default value.
	*/
	final public void removeOrderingProviderReferenceID() {
		removeValue(getOrderingProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>orderingProviderReferenceID</code> null? (Matisse string).
	*/
	final public boolean isOrderingProviderReferenceIDNull() {
		return isNull(getOrderingProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>orderingProviderReferenceID</code> its default value? (Matisse string).
	*/
	final public boolean isOrderingProviderReferenceIDDefaultValue() {
		return isDefaultValue(getOrderingProviderReferenceIDAttribute(getMtDatabase()));
	}
	
	// orderingProviderNationalID
	private static int orderingProviderNationalIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("orderingProviderNationalID", CID));
	/**
	@return The Matisse entity for attribute <code>orderingProviderNationalID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getOrderingProviderNationalIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(orderingProviderNationalIDCID);
	} 
	
	/**
	@return <code>orderingProviderNationalID</code> 
			(Matisse string).
	*/
	final public String getOrderingProviderNationalID() {
		return getString(getOrderingProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>orderingProviderNationalID</code> 
			(Matisse string).
	*/
	final public void setOrderingProviderNationalID(String val) {
		setString(getOrderingProviderNationalIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>orderingProviderNationalID</code> to its default value.
	*/
	final public void removeOrderingProviderNationalID() {
		removeValue(getOrderingProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>orderingProviderNationalID</code> null? (Matisse string).
	*/
	final public boolean isOrderingProviderNationalIDNull() {
		return isNull(getOrderingProviderNationalIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>orderingProviderNationalID</code> its default value? (Matisse string).
	*/
	final public boolean isOrderingProviderNationalIDDefaultValue() {
		return isDefaultValue(getOrderingProviderNationalIDAttribute(getMtDatabase()));
	}
	
	// referrenceHospitalRefID
	private static int referrenceHospitalRefIDCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("referrenceHospitalRefID", CID));
	/**
	@return The Matisse entity for attribute <code>referrenceHospitalRefID</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getReferrenceHospitalRefIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(referrenceHospitalRefIDCID);
	} 
	
	/**
	@return <code>referrenceHospitalRefID</code> 
			(Matisse string).
	*/
	final public String getReferrenceHospitalRefID() {
		// Holds the referring hospital's billing reference ID. It is null when the plan has no
		// referring hospital resource.
		return getString(getReferrenceHospitalRefIDAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>referrenceHospitalRefID</code> 
			(Matisse string).
	*/
	final public void setReferrenceHospitalRefID(String val) {
		setString(getReferrenceHospitalRefIDAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>referrenceHospitalRefID</code> to its default value.
	*/
	final public void removeReferrenceHospitalRefID() {
		removeValue(getReferrenceHospitalRefIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referrenceHospitalRefID</code> null? (Matisse string).
	*/
	final public boolean isReferrenceHospitalRefIDNull() {
		return isNull(getReferrenceHospitalRefIDAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>referrenceHospitalRefID</code> its default value? (Matisse string).
	*/
	final public boolean isReferrenceHospitalRefIDDefaultValue() {
		return isDefaultValue(getReferrenceHospitalRefIDAttribute(getMtDatabase()));
	}
	
	// dateOpened
	private static int dateOpenedCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("dateOpened", CID));
	/**
	@return The Matisse entity for attribute <code>dateOpened</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getDateOpenedAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateOpenedCID);
	} 
	
	/**
	@return <code>dateOpened</code> 
			(Matisse long).
	*/
	final public long getDateOpened() {
		return getLong(getDateOpenedAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>dateOpened</code> 
			(Matisse long).
	*/
	final public void setDateOpened(long val) {
		setLong(getDateOpenedAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>dateOpened</code> to its default value.
	*/
	final public void removeDateOpened() {
		removeValue(getDateOpenedAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>dateOpened</code> its default value? (Matisse long).
	*/
	final public boolean isDateOpenedDefaultValue() {
		return isDefaultValue(getDateOpenedAttribute(getMtDatabase()));
	}
	
	// dateClosed
	private static int dateClosedCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("dateClosed", CID));
	/**
	@return The Matisse entity for attribute <code>dateClosed</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getDateClosedAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateClosedCID);
	} 
	
	/**
	@return <code>dateClosed</code> 
			(Matisse long).
	*/
	final public long getDateClosed() {
		return getLong(getDateClosedAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>dateClosed</code> 
			(Matisse long).
	*/
	final public void setDateClosed(long val) {
		setLong(getDateClosedAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>dateClosed</code> to its default value.
	*/
	final public void removeDateClosed() {
		removeValue(getDateClosedAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>dateClosed</code> its default value? (Matisse long).
	*/
	final public boolean isDateClosedDefaultValue() {
		return isDefaultValue(getDateClosedAttribute(getMtDatabase()));
	}
	
	// dateInjured
	private static int dateInjuredCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("dateInjured", CID));
	/**
	@return The Matisse entity for attribute <code>dateInjured</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getDateInjuredAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateInjuredCID);
	} 
	
	/**
	@return <code>dateInjured</code> 
			(Matisse long).
	*/
	final public long getDateInjured() {
		return getLong(getDateInjuredAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>dateInjured</code> 
			(Matisse long).
	*/
	final public void setDateInjured(long val) {
		setLong(getDateInjuredAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>dateInjured</code> to its default value.
	*/
	final public void removeDateInjured() {
		removeValue(getDateInjuredAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>dateInjured</code> its default value? (Matisse long).
	*/
	final public boolean isDateInjuredDefaultValue() {
		return isDefaultValue(getDateInjuredAttribute(getMtDatabase()));
	}
	
	// icdCodeNames
	private static int icdCodeNamesCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("icdCodeNames", CID));
	/**
	@return The Matisse entity for attribute <code>icdCodeNames</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getIcdCodeNamesAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(icdCodeNamesCID);
	} 
	
	/**
	@return <code>icdCodeNames</code> 
			(Matisse vector&lt;string&gt;.
	*/
	final public String[] getIcdCodeNames() {
		// Written together with icdCodeDescriptions, both from one icdCodes array in the
		// constructor. Update the two together so that readers can pair them by index.
		return getStrings(getIcdCodeNamesAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>icdCodeNames</code> 
			(Matisse vector&lt;string&gt;.
	*/
	final public void setIcdCodeNames(String[] val) {
		setStrings(getIcdCodeNamesAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>icdCodeNames</code> to its default value.
	*/
	final public void removeIcdCodeNames() {
		removeValue(getIcdCodeNamesAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>icdCodeNames</code> null? (Matisse vector&lt;string&gt;).
	*/
	final public boolean isIcdCodeNamesNull() {
		return isNull(getIcdCodeNamesAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>icdCodeNames</code> its default value? (Matisse vector&lt;string&gt;).
	*/
	final public boolean isIcdCodeNamesDefaultValue() {
		return isDefaultValue(getIcdCodeNamesAttribute(getMtDatabase()));
	}
	
	// icdCodeDescriptions
	private static int icdCodeDescriptionsCID = 
					MtDatabase.allocCID(
						new MtAttribute.Loader
							("icdCodeDescriptions", CID));
	/**
	@return The Matisse entity for attribute <code>icdCodeDescriptions</code>. For 
			use with <code>getValue</code>, <code>setValue</code>, 
			<code>removeValue</code>, <code>isDefaultValue</code>, and <code>isNull</code>.
	@param db The Matisse database.
	*/
	static public MtAttribute getIcdCodeDescriptionsAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(icdCodeDescriptionsCID);
	} 
	
	/**
	@return <code>icdCodeDescriptions</code> 
			(Matisse vector&lt;string&gt;.
	*/
	final public String[] getIcdCodeDescriptions() {
		// Passed to the transient object as stored, without null-to-empty conversion.
		return getStrings(getIcdCodeDescriptionsAttribute(getMtDatabase()));
	}
	
	/**
	@param val <code>icdCodeDescriptions</code> 
			(Matisse vector&lt;string&gt;.
	*/
	final public void setIcdCodeDescriptions(String[] val) {
		setStrings(getIcdCodeDescriptionsAttribute(getMtDatabase()), val);
	}
	
	/**
	Set <code>icdCodeDescriptions</code> to its default value.
	*/
	final public void removeIcdCodeDescriptions() {
		removeValue(getIcdCodeDescriptionsAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>icdCodeDescriptions</code> null? (Matisse vector&lt;string&gt;).
	*/
	final public boolean isIcdCodeDescriptionsNull() {
		return isNull(getIcdCodeDescriptionsAttribute(getMtDatabase()));
	}
	
	/**
	@return Is <code>icdCodeDescriptions</code> its default value? (Matisse vector&lt;string&gt;).
	*/
	final public boolean isIcdCodeDescriptionsDefaultValue() {
		return isDefaultValue(getIcdCodeDescriptionsAttribute(getMtDatabase()));
	}
	
	/* Relationships */
	// referringProviderName
	private static int referringProviderNameCID = 
					MtDatabase.allocCID(
						new MtRelationship.Loader
							("referringProviderName", CID));
	/**
	@return The Matisse entity for relationship <code>referringProviderName</code>.
	@param db The Matisse database.
	*/
	static public MtRelationship getReferringProviderNameRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(referringProviderNameCID);
	} 
	
	/**
	@return The <code>referringProviderName</code> successor, <code>null</code> 
			if none.
	*/
	final public EntityNameP getReferringProviderName() {
		// Null when the plan had no referring resource at creation time. getTransient passes that
		// null through as a null EntityName.
		return (EntityNameP)
			getSuccessor(getReferringProviderNameRelationship(getMtDatabase()));
	}
	
	/**
	Set the <code>referringProviderName</code> successor.
	@param succ the referringProviderName successor.
	*/
	final public void setReferringProviderName(EntityNameP succ) {
		// The EntityNameP linked here is owned by this document and is deleted by delete(). This
		// setter deletes nothing, so replacing the successor leaves the previous name object in
		// the database.
		setSuccessor(getReferringProviderNameRelationship(getMtDatabase()), succ);
	}												
	
	/**
	Remove the <code>referringProviderName</code> successor.
	*/
	final public void clearReferringProviderName() {
		clearSuccessors(getReferringProviderNameRelationship(getMtDatabase()));
	}
	
	// managingProviderName
	private static int managingProviderNameCID = 
					MtDatabase.allocCID(
						new MtRelationship.Loader
							("managingProviderName", CID));
	/**
	@return The Matisse entity for relationship <code>managingProviderName</code>.
	@param db The Matisse database.
	*/
	static public MtRelationship getManagingProviderNameRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(managingProviderNameCID);
	} 
	
	/**
	@return The <code>managingProviderName</code> successor, <code>null</code> 
			if none.
	*/
	final public EntityNameP getManagingProviderName() {
		// The public constructor always sets this, using the patient's in-house professional when
		// the plan has no managing professional.
		return (EntityNameP)
			getSuccessor(getManagingProviderNameRelationship(getMtDatabase()));
	}
	
	/**
	Set the <code>managingProviderName</code> successor.
	@param succ the managingProviderName successor.
	*/
	final public void setManagingProviderName(EntityNameP succ) {
		// Same ownership rule as setReferringProviderName: delete() removes whatever name object
		// is linked here.
		setSuccessor(getManagingProviderNameRelationship(getMtDatabase()), succ);
	}												
	
	/**
	Remove the <code>managingProviderName</code> successor.
	*/
	final public void clearManagingProviderName() {
		clearSuccessors(getManagingProviderNameRelationship(getMtDatabase()));
	}
	
	// orderingProviderName
	private static int orderingProviderNameCID = 
					MtDatabase.allocCID(
						new MtRelationship.Loader
							("orderingProviderName", CID));
	/**
	@return The Matisse entity for relationship <code>orderingProviderName</code>.
	@param db The Matisse database.
	*/
	static public MtRelationship getOrderingProviderNameRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(orderingProviderNameCID);
	} 
	
	/**
	@return The <code>orderingProviderName</code> successor, <code>null</code> 
			if none.
	*/
	final public EntityNameP getOrderingProviderName() {
		// Null when the plan had no ordering resource at creation time.
		return (EntityNameP)
			getSuccessor(getOrderingProviderNameRelationship(getMtDatabase()));
	}
	
	/**
	Set the <code>orderingProviderName</code> successor.
	@param succ the orderingProviderName successor.
	*/
	final public void setOrderingProviderName(EntityNameP succ) {
		setSuccessor(getOrderingProviderNameRelationship(getMtDatabase()), succ);
	}												
	
	/**
	Remove the <code>orderingProviderName</code> successor.
	*/
	final public void clearOrderingProviderName() {
		clearSuccessors(getOrderingProviderNameRelationship(getMtDatabase()));
	}
	
	// injuries
	private static int injuriesCID = 
					MtDatabase.allocCID(
						new MtRelationship.Loader
							("injuries", CID));
	/**
	@return The Matisse entity for relationship <code>injuries</code>.
	@param db The Matisse database.
	*/
	static public MtRelationship getInjuriesRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(injuriesCID);
	} 
	
	/**
	@return The <code>injuries</code> successors.
	*/
	final public InvoiceDocumentInjuryP[] getInjuries() {
		// getTransient and delete() read .length on this result without a null check. They rely on
		// an empty array when there are no injuries.
		return (InvoiceDocumentInjuryP[])
			getSuccessors(getInjuriesRelationship(getMtDatabase()), 
						InvoiceDocumentInjuryP.class);
	}
	
	/**
	@return The number of <code>injuries</code> successors.
	*/
	final public int getInjuriesSize() {
		// Counts successors without loading them into an array.
		return getSuccessorSize(getInjuriesRelationship(getMtDatabase()));
	}
	
	/**
	@return An iterator over <code>injuries</code> successors.
	*/
	final public <E extends MtObject> MtObjectIterator<E> injuriesIterator() {
		// An alternative to getInjuries for walking the successors without building the whole
		// array.
		return successorIterator(getInjuriesRelationship(getMtDatabase()),
								 InvoiceDocumentInjuryP.class);
	}
	
	/**
	Set the <code>injuries</code> successors.
	@param succs the injuries successors.
	*/
	final public void setInjuries(InvoiceDocumentInjuryP[] succs) {
		// Replaces the whole list. Injury objects that drop out of it are unlinked but not
		// deleted.
		setSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
	}
	
	/**
	Prepend an injuries successor.
	@param succ the injuries successor.
	*/
	final public void prependInjuries(InvoiceDocumentInjuryP succ) {
		// Adds at the front, so the order returned by getInjuries changes accordingly.
		prependSuccessor(getInjuriesRelationship(getMtDatabase()), succ);
	}
	/**
	 * Adds one injury at the end of the list.
	 */
	public final void appendInjuries(InvoiceDocumentInjuryP succ) {
		appendSuccessor(this.getInjuriesRelationship(getMtDatabase()), succ);
	}
	
	/**
	Append injuries successors.
	@param succs the injuries successors.
	*/
	final public void appendInjuries(InvoiceDocumentInjuryP[] succs) {
		// Adds all given injuries through addSuccessors, unlike the single-object overload above,
		// which uses appendSuccessor.
		addSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
	}
	
	/**
	Remove the given <code>injuries</code> successors.
	*/
	public void removeInjuries(InvoiceDocumentInjuryP[] succs) {
		// Only unlinks the given injuries. The objects themselves stay stored.
		removeSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
	}
	
	/**
	Remove the given <code>injuries</code> successor.
	*/
	public void removeInjuries(InvoiceDocumentInjuryP succ) {
		// Only unlinks the injury. Use InvoiceDocumentInjuryP.delete to remove the object.
		removeSuccessor(getInjuriesRelationship(getMtDatabase()), succ);
	}

	/**
	Remove the <code>injuries</code> successors.
	*/
	final public void clearInjuries() {
		// Unlinks every injury without deleting any. delete() below is the path that removes them.
		clearSuccessors(getInjuriesRelationship(getMtDatabase()));
	}
	
	
	/**
	 * @param clinicKey
	 * @param plan
	 * @param funder
	 * @param eAgent
	 */
	public InvoiceDocumentTreatmentPlanP(ClinicDBKey clinicKey,
			TreatmentPlanP plan, FunderP funder, EAgentP eAgent) {
		// The document is created with the class from the plan's database, so it lives in the same
		// database as the plan. Every value is copied now, so later edits to the plan, its
		// resources or its codes do not reach this document.
		super(getClass(plan.getMtDatabase()), clinicKey);
		// Keeps only the plan's id, not a relationship to it.
		this.setTreatmentPlanKeyID(plan.getId());
		this.setInjuryCause(plan.getInjuryCause());
		// Only this location is passed through emptyToNull here. The other strings are stored as
		// the plan and resources return them.
		this.setAutoAccidentLocation(ConvertPersistent.emptyToNull(plan.getAutoAccidentLocation()));
		this.setDateSimilarIllness(plan.getDateSimilarIllness());
		this.setDateUnableToWorkFrom(plan.getDateUnableToWorkFrom());
		this.setDateUnableToWorkTo(plan.getDateUnableToWorkTo());
		// The referring block runs only when the plan names a referring resource. Otherwise every
		// referring attribute stays at its default and the name relationship stays empty.
		ResourceP refPro = plan.getReferringResource();
		if (refPro != null) {
			// A fresh EntityNameP copy owned by this document. delete() deletes it, so linking the
			// resource's own name object here would make delete() remove that object too.
			EntityNameP refProName = new EntityNameP(clinicKey, refPro.getEntityName());
			this.setReferringProviderName(refProName);
			// The reference ID depends on funder and eAgent as well as on the resource.
			String refProRefID = refPro.getBillingBestReferenceID(funder, eAgent);
			this.setReferringProviderReferenceID(refProRefID);
			this.setReferringProviderNationalID(refPro.getNationalReferenceID());
			this.setReferringProviderTypeAbbreviation(refPro.getType().getAbbreviation());
			LicensingBodyP[] licensingBodies = refPro.getLicensingBodies();
			// The first licensing body is read only when ArrayUtilities.isValid accepts the array.
			// Otherwise the OID stays unset.
			if (ArrayUtilities.isValid(licensingBodies)) {
				// Only the first licensing body is used. Any others are ignored.
				LicensingBodyP licensingBody = licensingBodies[0];
				this.setReferringProviderLicensingBodyOID(licensingBody.getExternalOID());
			}
		}
		// Falls back to the patient's in-house professional. From here on mgmtPro is dereferenced
		// without a null check, so the plan must supply one of the two.
		ResourceP mgmtPro = plan.getManagingProfessional();
		if (mgmtPro == null) {
			mgmtPro = plan.getPatient().getInHouseProfessional();
		}
		// A separate name copy owned by this document, like the referring name.
		this.setManagingProviderName(new EntityNameP(clinicKey, mgmtPro
				.getEntityName()));
		String mgmtProRefID = mgmtPro.getBillingBestReferenceID(funder, eAgent);
		this.setManagingProviderReferenceID(mgmtProRefID);
		this.setManagingProviderNationalID(mgmtPro.getNationalReferenceID());
		this.setManagingProviderTypeAbbreviation(mgmtPro.getType().getAbbreviation());
		LicensingBodyP[] licensingBodies = mgmtPro.getLicensingBodies();
		if (ArrayUtilities.isValid(licensingBodies)) {
			LicensingBodyP licensingBody = licensingBodies[0];
			this.setManagingProviderLicensingBodyOID(licensingBody.getExternalOID());
		}
		// The ordering block records the name, reference ID and national ID only, with no type
		// abbreviation or licensing body. It is skipped when the plan has no ordering resource.
		ResourceP ordPro = plan.getOrderingResource();
		if (ordPro != null) {
			EntityNameP ordProName = new EntityNameP(clinicKey, ordPro.getEntityName());
			this.setOrderingProviderName(ordProName);
			String ordProRefID = ordPro.getBillingBestReferenceID(funder, eAgent);
			this.setOrderingProviderReferenceID(ordProRefID);
			this.setOrderingProviderNationalID(ordPro.getNationalReferenceID());
		}
		// Dates are copied as raw longs, with no conversion on the way in.
		this.setDateOpened(plan.getDateOpened());
		this.setDateClosed(plan.getDateClosed());
		this.setDateInjured(plan.getDateInjured());
		// Uses the same resolved mgmtPro as above, including the in-house fallback.
		this.setManagingProDesignations(mgmtPro.getDesignations());
		IcdCodeP[] icdCodes = plan.getIcdCodes();
		// Names and descriptions are both derived from the same icdCodes array.
		String[] icdNames = CodeTypeP.getCodeNames(icdCodes);
		String[] icdDescriptions = CodeTypeP.getCodeDescriptions(icdCodes);
		this.setIcdCodeNames(icdNames);
		this.setIcdCodeDescriptions(icdDescriptions);
		// plan.getInjuries() must not return null, because its length is read directly. An empty
		// array leaves the injuries relationship unset, which getTransient reads as zero injuries.
		InjuryP[] injuries = plan.getInjuries();
		if (injuries.length > 0) {
			InvoiceDocumentInjuryP[] idInjuries = new InvoiceDocumentInjuryP[injuries.length];
			for (int i = 0; i < injuries.length; i++) {
				// Each injury is copied through its transient form into a new
				// InvoiceDocumentInjuryP owned by this document. Deleting the document therefore
				// leaves the plan's InjuryP objects alone.
				idInjuries[i] = new InvoiceDocumentInjuryP(plan.getMtDatabase(), clinicKey, injuries[i].getTransient());
			}
			this.setInjuries(idInjuries);
		}
		ResourceP refHospital = plan.getReferringHospitalResource();
		// A missing referring hospital gives a null ID, which getTransient reads back as an empty
		// string.
		String refHospitalBillingID = refHospital == null ? null : refHospital.getBillingBestReferenceID(funder, eAgent);
		this.setReferrenceHospitalRefID(refHospitalBillingID);
	}
	
	/**
	 * Builds a detached value object from the stored state. Every string goes through nullToEmpty,
	 * except the ICD arrays, which are passed as stored. Provider names are null wherever their
	 * relationship is empty.
	 */
	public InvoiceDocumentTreatmentPlan getTransient() {
		// The six cause flags are derived from the injuryCause code each time this method runs.
		boolean isCauseAutoAccident = isCauseAutoAccident();
		boolean isCauseEmployment = isCauseEmployment();
		boolean isCauseOther = isCauseOtherInjury();
		boolean isCauseGovernment = isCauseGovernment();
		boolean isCauseThirdParty = isCauseThirdParty();
		boolean isCausePrivate = isCausePrivate();
		// Reverses the emptyToNull applied in the constructor, so callers see an empty string
		// rather than null.
		String autoAccidentLocation = ConvertPersistent
				.nullToEmpty(this.getAutoAccidentLocation());
		// Stored longs are converted with DayDate.toDayDate, and no other check is made on them.
		DayDate similarIllnessDay = DayDate.toDayDate(this.getDateSimilarIllness());
		DayDate unableToWorkFromDay = DayDate.toDayDate(this.getDateUnableToWorkFrom());
		DayDate unableToWorkToDay = DayDate.toDayDate(this.getDateUnableToWorkTo());
		EntityNameP refProNameP = this.getReferringProviderName();
		// A referring name is present only when the plan had a referring resource, so null here is
		// a normal case.
		EntityName referringProviderName = refProNameP == null ? null
				: refProNameP.getTransient();
		String referringProviderRefID = ConvertPersistent
				.nullToEmpty(this.getReferringProviderReferenceID());
		String referringProviderNationalID = ConvertPersistent
				.nullToEmpty(this.getReferringProviderNationalID());
		String referringProviderTypeAbbreviation = ConvertPersistent
				.nullToEmpty(this.getReferringProviderTypeAbbreviation());
		String referringProviderLicensingBodyOID = ConvertPersistent
				.nullToEmpty(this.getReferringProviderLicensingBodyOID());
		EntityNameP mgProNameP = this.getManagingProviderName();
		// The public constructor always links a managing name, but the null check also covers
		// objects built through the other constructors.
		EntityName managingProviderName = mgProNameP == null ? null
				: mgProNameP.getTransient();
		String managingProviderRefID = ConvertPersistent
				.nullToEmpty(this.getManagingProviderReferenceID());
		String managingProviderNationalID = ConvertPersistent
				.nullToEmpty(this.getManagingProviderNationalID());
		String managingProviderTypeAbbreviation = ConvertPersistent
				.nullToEmpty(this.getManagingProviderTypeAbbreviation());
		String managingProviderLicensingBodyOID = ConvertPersistent
				.nullToEmpty(this.getManagingProviderLicensingBodyOID());
		EntityNameP ordProNameP = this.getOrderingProviderName();
		EntityName orderingProviderName = ordProNameP == null ? null
				: ordProNameP.getTransient();
		String orderingProviderRefID = ConvertPersistent
				.nullToEmpty(this.getOrderingProviderReferenceID());
		String orderingProviderNationalID = ConvertPersistent
				.nullToEmpty(this.getOrderingProviderNationalID());
		DayDate openedDay = DayDate.toDayDate(this.getDateOpened());
		DayDate closedDay = DayDate.toDayDate(this.getDateClosed());
		DayDate injuredDay = DayDate.toDayDate(this.getDateInjured());
		String managingProDesignations = ConvertPersistent
				.nullToEmpty(this.getManagingProDesignations());
		String[] icdCodeNames = this.getIcdCodeNames();
		String[] icdCodeDescriptions = this.getIcdCodeDescriptions();
		String referrenceHospitalRefID = ConvertPersistent
				.nullToEmpty(this.getReferrenceHospitalRefID());
		// Relies on getInjuries returning an empty array, not null, when there are none. In that
		// case the loop yields an empty idInjuries.
		InvoiceDocumentInjuryP[] idInjuriesP = this.getInjuries();
		InvoiceDocumentInjury[] idInjuries = new InvoiceDocumentInjury[idInjuriesP.length];
		for (int i = 0; i < idInjuriesP.length; i++) {
			idInjuries[i] = idInjuriesP[i].getTransient();
		}
		// The arguments are positional and mostly Strings, so a swapped pair still compiles. Note
		// that referrenceHospitalRefID comes after the referring licensing body OID, not in
		// attribute order.
		InvoiceDocumentTreatmentPlan invoiceDocTreatmentPlan = new InvoiceDocumentTreatmentPlan(
				isCauseAutoAccident, isCauseEmployment, isCauseOther,
				isCauseGovernment, isCauseThirdParty, isCausePrivate,
				autoAccidentLocation, similarIllnessDay, unableToWorkFromDay,
				unableToWorkToDay, referringProviderName,
				referringProviderRefID, referringProviderNationalID,
				referringProviderTypeAbbreviation,
				referringProviderLicensingBodyOID, referrenceHospitalRefID,
				managingProviderName, managingProviderRefID,
				managingProviderNationalID, managingProviderTypeAbbreviation,
				managingProviderLicensingBodyOID, orderingProviderName,
				orderingProviderRefID, orderingProviderNationalID, openedDay,
				closedDay, injuredDay, managingProDesignations, icdCodeNames,
				icdCodeDescriptions, idInjuries);
		return invoiceDocTreatmentPlan;
	}
	
	/**
	 * Deletes the objects this document owns, namely the three EntityNameP copies and the injury
	 * copies, and then the document itself. The plan and the resources it was copied from are not
	 * touched.
	 */
	public void delete() {
		// Each getter is called again for the delete. A relationship left empty (no referring or
		// ordering resource) is simply skipped.
		if (getReferringProviderName() != null) {
			getReferringProviderName().delete();
		}
		if (getManagingProviderName() != null) {
			getManagingProviderName().delete();
		}
		if (getOrderingProviderName() != null) {
			getOrderingProviderName().delete();
		}
		// An empty injuries relationship skips the static delete call entirely.
		if (getInjuries().length > 0) {
			InvoiceDocumentInjuryP.delete(getInjuries());
		}
		// Runs last, because the owned objects are reached through this object's relationships and
		// must be deleted before it is removed.
		this.remove();
	}

	/**
	 * @return Returns the isCauseAutoAccident.
	 */
	public boolean isCauseAutoAccident() {
		// Null-safe, since equals on the literal returns false for a null cause.
		String injuryCause = getInjuryCause();
		if ("MVA".equals(injuryCause)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return Returns the isCauseEmployment.
	 */
	public boolean isCauseEmployment() {
		// True only for the exact code "WRI". Case and surrounding spaces matter.
		String injuryCause = getInjuryCause();
		if ("WRI".equals(injuryCause)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCauseGovernment() {
		// True only for the exact code "GOV".
		String injuryCause = getInjuryCause();
		if ("GOV".equals(injuryCause)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return Returns the isCauseOther.
	 */
	public boolean isCauseOtherInjury() {
		// The name differs from the causeOther attribute. getTransient passes this result as the
		// isCauseOther argument.
		String injuryCause = getInjuryCause();
		if ("OTH".equals(injuryCause)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return Returns the isCausePrivate.
	 */
	public boolean isCausePrivate() {
		// True only for the exact code "PRI".
		String injuryCause = getInjuryCause();
		if ("PRI".equals(injuryCause)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCauseThirdParty() {
		String injuryCause = getInjuryCause();
		if ("TPP".equals(injuryCause)) {
			return true;
		} else {
			return false;
		}
	}

}
