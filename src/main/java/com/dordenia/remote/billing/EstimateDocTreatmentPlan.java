/*
 * Carries the treatment-plan section of an estimate document: cause flags, diagnosis code arrays,
 * injury and signature dates, plan duration and visit counts. It also holds EstimateDocResource
 * copies for the managing and referring providers, and most members store and return values by
 * reference. The referring-provider wrappers at the end delegate to the held EstimateDocResource,
 * so they work only once that copy is set. Their writes change the same object that any other
 * holder of it sees.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;

public class EstimateDocTreatmentPlan implements Serializable{
	
	//private fields
	private boolean mCauseAutoAccident;
	/**
	 * The six cause flags are independent; nothing here clears one when another is set, so several
	 * may be true at once.
	 */
	private boolean mCauseEmployment;
	private boolean mCauseOther;
	private boolean mCauseGovernment;
	private boolean mCauseThirdParty;
	private boolean mCausePrivate;
	
	/**
	 * Managing provider's details; unlike the referring provider it has no field-level wrappers
	 * here, so callers work on the returned object.
	 */
	private EstimateDocResource mManagingProviderCopy;
	/**
	 * Backing object for all the referring-provider wrappers below. They read from and write into
	 * this same instance, which the constructor and setter store by reference.
	 */
	private EstimateDocResource mReferringProviderCopy;

	 
	/**
	 * Diagnosis code names and their descriptions are held in two separate arrays, with no length
	 * or pairing checks in this class.
	 */
	private String[] mIcdCodeNames;
	private String[] mIcdCodeDescriptions;
	private DayDate mInjuredDate;
	/**
	 * The signature flag and its date are set independently, so the date may be null or set
	 * whatever the flag holds.
	 */
	private boolean mManagingProviderSignatureOnFile;

	private DayDate mManagingProviderSignatureOnFileDate;
	/**
	 * Plain counts with no range check; the empty constructor leaves them at 0.
	 */
	private int mDurationInWeeks;
	private int mAlreadyProvidedTreatmentVisits;
	/**
	 * Independent of the referring-provider copy; nothing here links this flag to whether a
	 * referring provider is set.
	 */
	private boolean mFirstInitiatingProvider;
	private ConditionalText mManagingProviderConflictOfInterest;

//constructor	
	public EstimateDocTreatmentPlan(boolean causeAutoAccident, boolean causeEmployment, boolean causeOther, 
			boolean causeGovernment, boolean causeThirdParty, boolean causePrivate, 
			EstimateDocResource managingProviderCopy, EstimateDocResource referringProviderCopy, String[] icdCodeNames, String[] icdCodeDescriptions,
			DayDate injuredDate, boolean managingProviderSignatureOnFile, 
			DayDate managingProviderSignatureOnFileDate, int durationInWeeks, int alreadyProvidedTreatmentVisits,
			boolean firstInitiatingProvider, ConditionalText managingProviderConflictOfInterest) {
		// Assigns every argument as given. The referring-provider copy is stored last, which has
		// no effect because no step reads another field.
		this.mCauseAutoAccident = causeAutoAccident;
		this.mCauseEmployment = causeEmployment;
		this.mCauseOther = causeOther;
		this.mCauseGovernment = causeGovernment;
		this.mCauseThirdParty = causeThirdParty;
		this.mCausePrivate = causePrivate;
		this.mManagingProviderCopy = managingProviderCopy;
		this.mIcdCodeNames = icdCodeNames;
		this.mIcdCodeDescriptions = icdCodeDescriptions;
		this.mInjuredDate = injuredDate;
		this.mManagingProviderSignatureOnFile = managingProviderSignatureOnFile;
		this.mManagingProviderSignatureOnFileDate = managingProviderSignatureOnFileDate;
		this.mDurationInWeeks = durationInWeeks;
		this.mAlreadyProvidedTreatmentVisits = alreadyProvidedTreatmentVisits;
		this.mFirstInitiatingProvider = firstInitiatingProvider;
		this.mManagingProviderConflictOfInterest = managingProviderConflictOfInterest;
		this.mReferringProviderCopy = referringProviderCopy;
	}
	
	//empty constructor
	public EstimateDocTreatmentPlan() {

	}

	public String[] getIcdCodeNames() {
		return mIcdCodeNames;
	}

	public void setIcdCodeNames(String[] icdCodeNames) {
		this.mIcdCodeNames = icdCodeNames;
	}

	public String[] getIcdCodeDescriptions() {
		return mIcdCodeDescriptions;
	}

	public void setIcdCodeDescriptions(String[] icdCodeDescriptions) {
		this.mIcdCodeDescriptions = icdCodeDescriptions;
	}

	public DayDate getInjuredDate() {
		return mInjuredDate;
	}

	public void setInjuredDate(DayDate injuredDate) {
		this.mInjuredDate = injuredDate;
	}

	public boolean isCauseAutoAccident() {
		return mCauseAutoAccident;
	}

	public void setCauseAutoAccident(boolean causeAutoAccident) {
		this.mCauseAutoAccident = causeAutoAccident;
	}

	public boolean isCauseEmployment() {
		return mCauseEmployment;
	}

	public void setCauseEmployment(boolean causeEmployment) {
		this.mCauseEmployment = causeEmployment;
	}
		
	public boolean isCauseOther() {
		return mCauseOther;
	}

	public void setCauseOther(boolean causeOther) {
		this.mCauseOther = causeOther;
	}

	public boolean isCauseGovernment() {
		return mCauseGovernment;
	}

	public void setCauseGovernment(boolean causeGovernment) {
		this.mCauseGovernment = causeGovernment;
	}
	
	public boolean isCausePrivate() {
		return mCausePrivate;
	}

	public void setCausePrivate(boolean causePrivate) {
		this.mCausePrivate = causePrivate;
	}
	
	public boolean isCauseThirdParty() {
		return mCauseThirdParty;
	}

	public void setCauseThirdParty(boolean causeThirdParty) {
		this.mCauseThirdParty = causeThirdParty;
	}
	
	public boolean isManagingProviderSignatureOnFile() {
		return mManagingProviderSignatureOnFile;
	}

	public void setManagingProviderSignatureOnFile(boolean managingProviderSignatureOnFile) {
		this.mManagingProviderSignatureOnFile = managingProviderSignatureOnFile;
	}
	
	public DayDate getManagingProviderSignatureOnFileDate() {
		return mManagingProviderSignatureOnFileDate;
	}

	public void setManagingProviderSignatureOnFileDate(DayDate managingProviderSignatureOnFileDate) {
		this.mManagingProviderSignatureOnFileDate = managingProviderSignatureOnFileDate;
	}
	
	public int getDurationInWeeks() {
		return mDurationInWeeks;
	}

	public void setDurationInWeeks(int durationInWeeks) {
		this.mDurationInWeeks = durationInWeeks;
	}
	
	public int getAlreadyProvidedTreatmentVisits() {
		return mAlreadyProvidedTreatmentVisits;
	}

	public void setAlreadyProvidedTreatmentVisits(int alreadyProvidedTreatmentVisits) {
		this.mAlreadyProvidedTreatmentVisits = alreadyProvidedTreatmentVisits;
	}
		
	public boolean isFirstInitiatingProvider() {
		return mFirstInitiatingProvider;
	}

	public void setFirstInitiatingProvider(boolean firstInitiatingProvider) {
		this.mFirstInitiatingProvider = firstInitiatingProvider;
	}


	public ConditionalText getManagingProviderConflictOfInterest() {
		return mManagingProviderConflictOfInterest;
	}

	public void setManagingProviderConflictOfInterest(ConditionalText managingProviderConflictOfInterest) {
		this.mManagingProviderConflictOfInterest = managingProviderConflictOfInterest;
	}
	
	public EstimateDocResource getManagingProviderCopy() {
		return this.mManagingProviderCopy;
	}
	
	public void setManagingProviderCopy(EstimateDocResource managingProviderCopy) {
		this.mManagingProviderCopy = managingProviderCopy;
	}

	public EstimateDocResource getReferringProviderCopy() {
		return mReferringProviderCopy;
	}

	/**
	 * Replacing the copy redirects all referring-provider wrappers to the new object. Passing null
	 * makes the wrapper getters return null and the wrapper setters do nothing.
	 */
	public void setReferringProviderCopy(EstimateDocResource mReferringProviderCopy) {
		this.mReferringProviderCopy = mReferringProviderCopy;
	}
	
	//wrappers that only get or set information if referringProviderCopy is not null
	public EntityName getReferringProviderName() {
		// Starts at null and stays null when no referring-provider copy is held.
		EntityName name = null;
		if (this.mReferringProviderCopy != null) {
			name = this.mReferringProviderCopy.getEntityName();
		}
		return name;	
	}

	/**
	 * Does nothing when no copy is held, so call setReferringProviderCopy first or the name is
	 * lost.
	 */
	public void setReferringProviderName(EntityName mReferringProviderName) {
		if (this.mReferringProviderCopy != null) {
			this.mReferringProviderCopy.setEntityName(mReferringProviderName);
		}
	}

	/**
	 * The reference ID is the copy's funder-assigned ID, so setting either one changes the other.
	 */
	public String getReferringProviderReferenceID() {
		String referenceID = null;
		if (this.mReferringProviderCopy != null) {
			referenceID = this.mReferringProviderCopy.getFunderAssignedID();
		}
		return referenceID;
	}

	public void setReferringProviderReferenceID(String mReferringProviderReferenceID) {
		if (this.mReferringProviderCopy != null) {
			this.mReferringProviderCopy.setFunderAssignedID(mReferringProviderReferenceID);
		}
	}
		
	/**
	 * Null when no copy is held, otherwise the copy's national ID.
	 */
	public String getReferringProviderNationalID() {
		String nationalID = null;
		if (this.mReferringProviderCopy != null) {
			nationalID = this.mReferringProviderCopy.getNationalID();
		}
		return nationalID;
	}

	
	/**
	 * Without a copy the value is dropped with no error.
	 */
	public void setReferringProviderNationalID(String mReferringProviderNationalID) {
		if (this.mReferringProviderCopy != null) {
			this.mReferringProviderCopy.setNationalID(mReferringProviderNationalID);
		}
	}
	
	public String getReferringProviderTypeAbbreviation() {
		String abbr = null;
		if (this.mReferringProviderCopy != null) {
			abbr = this.mReferringProviderCopy.getTypeAbbr();
		}
		return abbr;
	}
	
	/**
	 * Read-only wrapper with no matching setter here, so the licensing body OID is changed through
	 * getReferringProviderCopy().setLicensingBodyOID.
	 */
	public String getReferringProviderLicensingBodyOID() {
		String licensingBodyOID = null;
		if (this.mReferringProviderCopy != null) {
			licensingBodyOID = this.mReferringProviderCopy.getLicensingBodyOID();

		}
		return licensingBodyOID;
	}

	/**
	 * Writes the copy's type abbreviation, which getReferringProviderTypeAbbreviation reads back;
	 * with no copy it has no effect.
	 */
	public void setReferringProviderTypeAbbreviation(String mReferringProviderTypeAbbreviation) {
		if (this.mReferringProviderCopy != null) {
			this.mReferringProviderCopy.setTypeAbbr(mReferringProviderTypeAbbreviation);
		}
	}
	
	/**
	 * Returns the copy's own Address object, so changes to it alter the stored copy.
	 */
	public Address getReferringProviderAddress() {
		Address address = null;
		if (this.mReferringProviderCopy != null) {
			address = this.mReferringProviderCopy.getAddress();
		}
		return address;
	}
	
	/**
	 * Ignored when no copy is held, like the other wrapper setters.
	 */
	public void setReferringProviderAddress(Address mReferringProviderAddress) {
		if (this.mReferringProviderCopy != null) {
			this.mReferringProviderCopy.setAddress(mReferringProviderAddress);
		}
	}

}
