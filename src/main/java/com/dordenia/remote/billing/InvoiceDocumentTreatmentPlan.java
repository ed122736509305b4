/*
 * Holds a fixed copy of a treatment plan's claim details, taken when an invoice is issued: cause
 * flags, accident and work-absence days, the referring, managing and ordering providers' names and
 * identifiers, plan days, ICD codes and injuries. Each field is a private value with a plain
 * getter and setter pair, and no setter validates, converts or derives anything. The full
 * constructor fills the object by calling the setters in turn, while the no-argument constructor
 * leaves everything at Java defaults for later setter calls. The class is Serializable, so every
 * non-null value it holds, including the injury array's elements, must be serializable as well.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;

/** A snapshot of the treatment plan details when the invoice is issued
 */
public class InvoiceDocumentTreatmentPlan implements Serializable {
	/**
	 * A fixed stream identifier lets Java serialization read older streams after compatible
	 * changes such as added fields, which then come back as defaults; changing a field's type
	 * still makes old streams unreadable.
	 */
	private static final long
		serialVersionUID = 1L;
	
	/**
	 * Six independent cause flags; nothing here makes them exclusive, so any combination can be
	 * stored, from all false to all true.
	 */
	private boolean
		mCauseAutoAccident,
		mCauseEmployment,
		mCauseOther,
		mCauseGovernment,
		mCauseThirdParty, 
		mCausePrivate;
	
	private String
		mAutoAccidentLocation;
	
	/**
	 * Days of a similar earlier illness and the start and end of time off work; any of them may be
	 * null, and no order between the from and to days is checked.
	 */
	private DayDate
		mSimilarIllnessDay,
		mUnableToWorkFromDay,
		mUnableToWorkToDay;
	
	private EntityName
		mReferringProviderName;
	
	/**
	 * Referring provider identifiers plus a hospital reference id kept beside them; each is stored
	 * exactly as passed, null included.
	 */
	private String
		mReferringProviderReferenceID,
		mReferringProviderNationalID,
		mReferringProviderTypeAbbreviation,
		mReferringProviderLicensingBodyOID,
		mReferrenceHospitalRefID;
	/**
	 * The only field the full constructor does not fill: it stays null unless
	 * setReferringProviderAddress is called.
	 */
	private Address 
		mReferringProviderAddress;
	
	private EntityName
		mManagingProviderName;
	
	private String
		mManagingProviderReferenceID,
		mManagingProviderNationalID,
		mManagingProviderTypeAbbreviation,
		mManagingProviderLicensingBodyOID;
	
	private EntityName
		mOrderingProviderName;
	
	/**
	 * Unlike the referring and managing providers, the ordering provider carries only a reference
	 * id and a national id, with no type abbreviation or licensing body.
	 */
	private String
		mOrderingProviderReferenceID,
		mOrderingProviderNationalID;
	
	private DayDate
		mOpenedDay, // day the treatment plan was created
		mClosedDay, 
		mInjuredDay;
	
	private String
		mManagingProDesignations;
	/**
	 * ICD code names and descriptions as two separate arrays, stored by reference, so later writes
	 * through the caller's array change this object too.
	 */
	private String[]
		mIcdCodeNames,
		mIcdCodeDescriptions;
	/**
	 * Injury entries, kept by reference like the ICD arrays; a null array and an empty one are
	 * each stored as given.
	 */
	private InvoiceDocumentInjury[] mInjuries;
	
	/**
	 * Arguments are matched purely by position across 31 parameters, many of them adjacent
	 * Strings, booleans or DayDates, so two swapped arguments of the same type compile without any
	 * error and land in the wrong fields.
	 */
	public InvoiceDocumentTreatmentPlan(
		boolean causeAutoAccident,
		boolean causeEmployment, 
		boolean causeOther, 
		boolean causeGovernment,
		boolean causeThirdParty,
		boolean causePrivate,
		String autoAccidentLocation,
		DayDate similarIllnessDay,
		DayDate unableToWorkFromDay,
		DayDate unableToWorkToDay,
		EntityName referringProviderName,
		String referringProviderRefID,
		String referringProviderNationalID,
		String referringProviderTypeAbbreviation,
		String referringProviderLicensingBodyOID,
		String referrenceHospitalRefID,
		EntityName managingProviderName,
		String managingProviderRefID,
		String managingProviderNationalID,
		String managingProviderTypeAbbreviation,
		String managingProviderLicensingBodyOID,
		EntityName orderingProviderName,
		String orderingProviderRefID,
		String orderingProviderNationalID,
		DayDate openedDay,
		DayDate closedDay,
		DayDate injuredDay,
		String managingProDesignations,
		String[] icdCodeNames,
		String[] icdCodeDescriptions,
		InvoiceDocumentInjury[] injuries
	) {
		// Filling fields through the setters rather than direct assignment means any check or
		// conversion later added to a setter applies to constructed objects as well.
		setCauseAutoAccident(causeAutoAccident);
		setCauseEmployment(causeEmployment);
		setCauseOther(causeOther);
		setCauseGovernment(causeGovernment);
		setCauseThirdParty(causeThirdParty);
		setCausePrivate(causePrivate);
		setAutoAccidentLocation(autoAccidentLocation);
		setSimilarIllnessDay(similarIllnessDay);
		setUnableToWorkFromDay(unableToWorkFromDay);
		setUnableToWorkToDay(unableToWorkToDay);
		setReferringProviderName(referringProviderName);
		setReferringProviderReferenceID(referringProviderRefID);
		setReferringProviderNationalID(referringProviderNationalID);
		setReferringProviderTypeAbbreviation(referringProviderTypeAbbreviation);
		setReferringProviderLicensingBodyOID(referringProviderLicensingBodyOID);
		setReferrenceHospitalRefID(referrenceHospitalRefID);
		setManagingProviderName(managingProviderName);
		setManagingProviderReferenceID(managingProviderRefID);
		setManagingProviderNationalID(managingProviderNationalID);
		setManagingProviderTypeAbbreviation(managingProviderTypeAbbreviation);
		setManagingProviderLicensingBodyOID(managingProviderLicensingBodyOID);
		setOrderingProviderName(orderingProviderName);
		setOrderingProviderReferenceID(orderingProviderRefID);
		setOrderingProviderNationalID(orderingProviderNationalID);
		setOpenedDay(openedDay);
		setClosedDay(closedDay);
		setInjuredDay(injuredDay);
		setManagingProDesignations(managingProDesignations);
		setIcdCodeNames(icdCodeNames);
		setIcdCodeDescriptions(icdCodeDescriptions);
		setInjuries(injuries);
	}
	
	/**
	 * Leaves all six cause flags false and every reference field null, so a caller fills the
	 * object afterwards through the setters.
	 */
	public InvoiceDocumentTreatmentPlan() {
		;
	}

	public String getAutoAccidentLocation() {
		return(mAutoAccidentLocation);
	}

	public void setAutoAccidentLocation(String autoAccidentState) {
		mAutoAccidentLocation = autoAccidentState;
	}

	public boolean isCauseAutoAccident() {
		return(mCauseAutoAccident);
	}

	public void setCauseAutoAccident(boolean causeAutoAccident) {
		mCauseAutoAccident = causeAutoAccident;
	}

	public boolean isCauseEmployment() {
		return(mCauseEmployment);
	}

	public void setCauseEmployment(boolean causeEmployment) {
		mCauseEmployment = causeEmployment;
	}

	public boolean isCauseOther() {
		return(mCauseOther);
	}

	public void setCauseOther(boolean causeOther) {
		mCauseOther = causeOther;
	}

	public boolean isCauseGovernment() {
		return(mCauseGovernment);
	}

	public void setCauseGovernment(boolean causeGovernment) {
		mCauseGovernment = causeGovernment;
	}

	public boolean isCausePrivate() {
		return(mCausePrivate);
	}

	public void setCausePrivate(boolean causePrivate) {
		mCausePrivate = causePrivate;
	}

	public boolean isCauseThirdParty() {
		return(mCauseThirdParty);
	}

	public void setCauseThirdParty(boolean causeThirdParty) {
		mCauseThirdParty = causeThirdParty;
	}

	public DayDate getClosedDay() {
		return(mClosedDay);
	}

	public void setClosedDay(DayDate closedDay) {
		mClosedDay = closedDay;
	}

	public DayDate getInjuredDay() {
		return(mInjuredDay);
	}

	public void setInjuredDay(DayDate injuredDay) {
		mInjuredDay = injuredDay;
	}

	public EntityName getManagingProviderName() {
		return(mManagingProviderName);
	}

	public void setManagingProviderName(EntityName managingProviderName) {
		mManagingProviderName = managingProviderName;
	}
	
	public String getManagingProviderReferenceID() {
		return(mManagingProviderReferenceID);
	}


	public void setManagingProviderReferenceID(String managingProviderRefID) {
		mManagingProviderReferenceID = managingProviderRefID;
	}

	public DayDate getOpenedDay() {
		return(mOpenedDay);
	}

	public void setOpenedDay(DayDate openedDay) {
		mOpenedDay = openedDay;
	}

	public EntityName getOrderingProviderName() {
		return(mOrderingProviderName);
	}

	public void setOrderingProviderName(EntityName orderingProviderName) {
		mOrderingProviderName = orderingProviderName;
	}

	public String getOrderingProviderReferenceID() {
		return(mOrderingProviderReferenceID);
	}

	public void setOrderingProviderReferenceID(String orderingProviderRefID) {
		mOrderingProviderReferenceID = orderingProviderRefID;
	}

	public EntityName getReferringProviderName() {
		return(mReferringProviderName);
	}

	public void setReferringProviderName(EntityName referringProviderName) {
		mReferringProviderName = referringProviderName;
	}

	public String getReferringProviderReferenceID() {
		return(mReferringProviderReferenceID);
	}

	public void setReferringProviderReferenceID(String referringProviderRefID) {
		mReferringProviderReferenceID = referringProviderRefID;
	}

	public DayDate getSimilarIllnessDay() {
		return(mSimilarIllnessDay);
	}

	public void setSimilarIllnessDay(DayDate similarIllnessDay) {
		mSimilarIllnessDay = similarIllnessDay;
	}

	public DayDate getUnableToWorkFromDay() {
		return(mUnableToWorkFromDay);
	}

	public void setUnableToWorkFromDay(DayDate unableToWorkFromDay) {
		mUnableToWorkFromDay = unableToWorkFromDay;
	}

	public DayDate getUnableToWorkToDay() {
		return(mUnableToWorkToDay);
	}

	public void setUnableToWorkToDay(DayDate unableToWorkToDay) {
		mUnableToWorkToDay = unableToWorkToDay;
	}

	public String getManagingProDesignations() {
		return(mManagingProDesignations);
	}

	public void setManagingProDesignations(String managingProDesignations) {
		mManagingProDesignations = managingProDesignations;
	}

	/**
	 * Returns the stored array itself rather than a copy, so writing to its elements changes this
	 * object.
	 */
	public String[] getIcdCodeNames() {
		return(mIcdCodeNames);
	}

	public void setIcdCodeNames(String[] icdCodeNames) {
		mIcdCodeNames = icdCodeNames;
	}

	public String[] getIcdCodeDescriptions() {
		return(mIcdCodeDescriptions);
	}

	public void setIcdCodeDescriptions(String[] icdCodeDescriptions) {
		mIcdCodeDescriptions = icdCodeDescriptions;
	}

	/**
	 * Returns the same array the setter received, without copying, so callers see and share its
	 * elements.
	 */
	public InvoiceDocumentInjury[] getInjuries() {
		return(mInjuries);
	}

	public void setInjuries(InvoiceDocumentInjury[] injuries) {
		mInjuries = injuries;
	}

	public String getReferringProviderNationalID() {
		return(mReferringProviderNationalID);
	}

	public void setReferringProviderNationalID(String referringProviderNationalID) {
		mReferringProviderNationalID = referringProviderNationalID;
	}

	public String getReferringProviderTypeAbbreviation() {
		return mReferringProviderTypeAbbreviation;
	}

	public void setReferringProviderTypeAbbreviation(
			String mReferringProviderTypeAbbreviation) {
		// The parameter has the same name as the field, so this. is what makes the assignment
		// reach the field; without it the parameter would be assigned to itself and the field
		// would stay unchanged.
		this.mReferringProviderTypeAbbreviation = mReferringProviderTypeAbbreviation;
	}

	public String getReferrenceHospitalRefID() {
		return mReferrenceHospitalRefID;
	}

	public void setReferrenceHospitalRefID(String mReferrenceHospitalRefID) {
		// The parameter shadows the field here as well, so this. is required for the field to
		// receive the value.
		this.mReferrenceHospitalRefID = mReferrenceHospitalRefID;
	}

	public Address getReferringProviderAddress() {
		return mReferringProviderAddress;
	}

	public void setReferringProviderAddress(Address mReferringProviderAddress) {
		// this. selects the field over the same-named parameter; dropping it would leave the
		// address unset.
		this.mReferringProviderAddress = mReferringProviderAddress;
	}

	public String getManagingProviderNationalID() {
		return(mManagingProviderNationalID);
	}

	public void setManagingProviderNationalID(String managingProviderNationalID) {
		mManagingProviderNationalID = managingProviderNationalID;
	}

	public String getManagingProviderTypeAbbreviation() {
		return mManagingProviderTypeAbbreviation;
	}

	public void setManagingProviderTypeAbbreviation(
			String mManagingProviderTypeAbbreviation) {
		// The parameter again shadows the field, so the this. prefix is what stores the value.
		this.mManagingProviderTypeAbbreviation = mManagingProviderTypeAbbreviation;
	}

	public String getOrderingProviderNationalID() {
		return(mOrderingProviderNationalID);
	}

	public void setOrderingProviderNationalID(String orderingProviderNationalID) {
		mOrderingProviderNationalID = orderingProviderNationalID;
	}

	public String getReferringProviderLicensingBodyOID() {
		return mReferringProviderLicensingBodyOID;
	}

	public void setReferringProviderLicensingBodyOID(
			String mReferringProviderLicensingBodyOID) {
		// The same-named parameter hides the field, so the assignment needs this. to take effect.
		this.mReferringProviderLicensingBodyOID = mReferringProviderLicensingBodyOID;
	}

	public String getManagingProviderLicensingBodyOID() {
		return mManagingProviderLicensingBodyOID;
	}

	public void setManagingProviderLicensingBodyOID(
			String mManagingProviderLicensingBodyOID) {
		// this. targets the field rather than the same-named parameter it is hidden by.
		this.mManagingProviderLicensingBodyOID = mManagingProviderLicensingBodyOID;
	}
}
