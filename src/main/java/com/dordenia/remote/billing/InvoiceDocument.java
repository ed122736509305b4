/*
 * Holds a serializable snapshot of the data an invoice is rendered from: funder, billing provider,
 * billing period, estimate and adjudication values, and copies of the patient, treatment plan, pay
 * plans and charges. Most accessors either return a stored field or forward the call to the
 * patient, treatment plan or pay plan copy. Those copies must be set, by the long constructor or
 * by their setters, before any forwarding getter is called. Two methods walk the charge copies and
 * join their transfer transactions into one new array. Nothing here validates, copies or
 * synchronizes what it stores.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Represents all information needed to generate an invoice document (formatted
 * invoice) - contains aggregations of other classes that contain specific
 * information needed for invoices
 */

public class InvoiceDocument implements Serializable {
	
	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private FunderDBKey mFunderKey;
	private Address mFunderAddress;
	private ClinicLocationDBKey mOwnerLocationKey;
	private Date mIssuedDate;
	/**
	 * Kept as the same array object the caller supplied and handed back as-is, so changing an
	 * element anywhere changes this document's aging summary too.
	 */
	private int[] mAgingSummary;
	private String mMessage;
	private int mTotalClinicChargeAmount; // the total clinic charge amount in
											// the billing period
	
	private String mLocalUseText;

	private boolean mAssignmentAccepted;
	private boolean mBillingProviderSignatureOnFile;
	private EntityName mBillingName;
	private Address mBillingAddress;
	private TaxID mBillingTaxID;
	private PhoneNumber mBillingPhoneNumber;
	private String mBillingReferenceID;
	private String mBillingGroupReferenceID;
	private boolean mBillingIsGroup;
	/**
	 * Neither constructor assigns this field, so it stays null until setExternalFacilityID is
	 * called.
	 */
	private String mExternalFacilityID;
	/**
	 * Read by every patient getter, such as getPatientDOB, getPatientName and getPatientAccountID,
	 * without a null check, so a null value makes each of them throw NullPointerException.
	 */
	private InvoiceDocumentPatient mPatientCopy; // patient copy at time pay
													// plan was created
	private int mPayPlanSeq;
	/**
	 * Each treatment-plan getter, such as getInjuryDate or isAutoAccident, dereferences this field
	 * directly, so when it is null those getters throw NullPointerException instead of returning
	 * null.
	 */
	private InvoiceDocumentTreatmentPlan mTreatmentPlanCopy; // tplan copy at
																// time pay plan
																// was created,
																// null if pay
																// plan is
																// one-time
																// service
	private InvoiceDocumentPayPlan mPayPlanCopy; // pay plan copy at time
													// invoice document was
													// created
	private InvoiceDocumentPayPlan mPrimaryPayPlanCopy; // if exists
	private InvoiceDocumentPayPlan mSecondaryPayPlanCopy; // if exists
	private InvoiceDocumentPayPlan mTertiaryPayPlanCopy; // if exists
	/**
	 * Both getTransferTransInvoiced and getTransferTransOfOtherFunders read this array's length
	 * and call a method on each element, so the array and its elements must be non-null for them
	 * to work.
	 */
	private InvoiceDocumentCharge[] mChargeCopies;
	private DayDate mBillingPeriodStartDay;
	private DayDate mBillingPeriodEndDay;
	private InvoiceDocumentResource[] mRenderingProviderCopies;
	/**
	 * Boxed Integer, unlike the int amount fields, so it can hold null; code that unboxes the
	 * getter's result has to check for null first.
	 */
	private Integer mSubmisssionOriginalExternalRecordID;
	private Date mSubmissionOriginalSentDate;
	private boolean mFirstInvoice;
	private boolean mLastInvoice;
	private String mEstimateFunderAssignedNumber; // FunderAssignedNumber might
													// be null when using fixed
													// invoice ID's
	private String mFunderAssignedInvoiceNumber;
	private boolean mConflictOfInterest;
	private String mConflictOfInterestDetails;
	private boolean mPreAuthFramework;
	private boolean mAttachmentBeingSent;
	private DayDate mEstimateEffectiveDay;
	private int mEstimateApprovedAmount;
	private int mPreviouslyBilledUnderEstimateAmount;
	private Date mRequestMessageSubmittedDate;
	private int mAdjudicationExpectedPaymentAmountTotal;
	private Date mAdjudicationExpectedPaymentDate;
	private InvoiceDocumentAdjudicationNote[] mInvoiceDocumentAdjudicationNotes;
	private String mAdjudicationPayeeRelationshipRoleCode;
	private String mAdjudicationPayeeName;
	private String mAdjudicationPayeeAddress;
	private boolean mFacilityIsPayee;

	// **************************** INITIALIZING CONSTRUCTOR ****************************
	public InvoiceDocument(InvoiceDocumentPatient patientCopy, InvoiceDocumentTreatmentPlan treatmentPlanCopy,
			InvoiceDocumentPayPlan payPlanCopy, int payPlanSeq, InvoiceDocumentPayPlan primaryPayPlanCopy,
			InvoiceDocumentPayPlan secondaryPayPlanCopy, InvoiceDocumentPayPlan tertiaryPayPlanCopy,
			InvoiceDocumentCharge[] chargeCopies, FunderDBKey funderKey, Address funderAddress,
			ClinicLocationDBKey ownerLocationKey, Date issuedDate, int[] agingSummary, String message,
			int totalClinicChargeAmount, boolean isAssignmentAccepted, boolean isBillingProviderSignatureOnFile,
			String billingReferenceID, String billingGroupReferenceID, boolean billingIsGroup, EntityName billingName,
			Address billingAddress, PhoneNumber billingPhoneNumber, TaxID taxID, String managingProDesignations,
			DayDate billingPeriodStartDay, DayDate billingPeriodEndDay,
			InvoiceDocumentResource[] renderingProviderCopies, Integer submisssionOriginalExternalRecordID,
			Date submissionOriginalSentDate, boolean firstInvoice, boolean lastInvoice,
			String estimateFunderAssignedNumber, String funderAssignedInvoiceNumber, boolean isConflictOfInterest,
			String conflictOfInterestDetails, boolean isPreAuthFramework, boolean isAttachmentsBeingSent,
			DayDate estimateEffectiveDay, int estimateApprovedAmount, int previouslyBilledUnderEstimateAmount,
			Date requestMessageSubmittedDate, int adjudicationExpectedPaymentAmountTotal,
			Date adjudicationExpectedPaymentDate, InvoiceDocumentAdjudicationNote[] invoiceDocumentAdjudicationNotes,
			String adjudicationPayeeRelationshipRoleCode, String adjudicationPayeeName, String adjudicationPayeeAddress,
			boolean facilityIsPayee) {

		// The constructor stores the caller's references directly, arrays included, so later
		// changes made through those references show up in this document.
		mPatientCopy = patientCopy;
		mTreatmentPlanCopy = treatmentPlanCopy;
		mPayPlanCopy = payPlanCopy;
		mPayPlanSeq = payPlanSeq;
		mPrimaryPayPlanCopy = primaryPayPlanCopy;
		mSecondaryPayPlanCopy = secondaryPayPlanCopy;
		mTertiaryPayPlanCopy = tertiaryPayPlanCopy;
		mChargeCopies = chargeCopies;
		mFunderKey = funderKey;
		mFunderAddress = funderAddress;
		mOwnerLocationKey = ownerLocationKey;
		mIssuedDate = issuedDate;
		mAgingSummary = agingSummary;
		mMessage = message;
		mTotalClinicChargeAmount = totalClinicChargeAmount;
		// Local-use text starts as the same string as the message. After construction they are
		// separate fields, so setMessage leaves getLocalUseText unchanged and setLocalUseText
		// leaves getMessage unchanged.
		mLocalUseText = message;
		mAssignmentAccepted = isAssignmentAccepted;
		mBillingProviderSignatureOnFile = isBillingProviderSignatureOnFile;
		mBillingReferenceID = billingReferenceID;
		mBillingGroupReferenceID = billingGroupReferenceID;
		mBillingIsGroup = billingIsGroup;
		mBillingName = billingName;
		mBillingAddress = billingAddress;
		mBillingTaxID = taxID;
		mBillingPhoneNumber = billingPhoneNumber;
		mBillingPeriodStartDay = billingPeriodStartDay;
		mBillingPeriodEndDay = billingPeriodEndDay;
		mRenderingProviderCopies = renderingProviderCopies;
		mSubmisssionOriginalExternalRecordID = submisssionOriginalExternalRecordID;
		mSubmissionOriginalSentDate = submissionOriginalSentDate;
		mFirstInvoice = firstInvoice;
		mLastInvoice = lastInvoice;
		mEstimateFunderAssignedNumber = estimateFunderAssignedNumber;
		mFunderAssignedInvoiceNumber = funderAssignedInvoiceNumber;
		mConflictOfInterest = isConflictOfInterest;
		mConflictOfInterestDetails = conflictOfInterestDetails;
		mPreAuthFramework = isPreAuthFramework;
		mAttachmentBeingSent = isAttachmentsBeingSent;
		mEstimateEffectiveDay = estimateEffectiveDay;
		mEstimateApprovedAmount = estimateApprovedAmount;
		mPreviouslyBilledUnderEstimateAmount = previouslyBilledUnderEstimateAmount;
		mRequestMessageSubmittedDate = requestMessageSubmittedDate;
		mAdjudicationExpectedPaymentAmountTotal = adjudicationExpectedPaymentAmountTotal;
		mAdjudicationExpectedPaymentDate = adjudicationExpectedPaymentDate;
		mInvoiceDocumentAdjudicationNotes = invoiceDocumentAdjudicationNotes;
		mAdjudicationPayeeRelationshipRoleCode = adjudicationPayeeRelationshipRoleCode;
		mAdjudicationPayeeName = adjudicationPayeeName;
		mAdjudicationPayeeAddress = adjudicationPayeeAddress;
		mFacilityIsPayee = facilityIsPayee;
	}

	/**
	 * Leaves every field at its Java default (null references, zero amounts, false flags). Until
	 * the copies and charge array are set through the setters, the forwarding getters and the two
	 * transfer-transaction methods throw NullPointerException.
	 */
	public InvoiceDocument() {
		super();
	}

	/**
	 * The funder reference, branch reference and category come from the pay plan copy at call
	 * time, not from the stored funder key or funder address.
	 */
	public String getFunderReferenceID() {
		return mPayPlanCopy.getFunderReferenceID();
	}

	public String getFunderBranchReferenceID() {
		return mPayPlanCopy.getFunderBranchReferenceID();
	}

	public String getFunderCategory() {
		return mPayPlanCopy.getFunderCategory();
	}

	/**
	 * Builds the list in charge order and appends each charge's transactions in their own order.
	 * For example, three charges returning two items, null and three items give a five-entry
	 * result whose first two entries come from the first charge. An empty charge array gives an
	 * empty array, never null.
	 */
	public IBasicTransferTran[] getTransferTransInvoiced() {
		ArrayList<IBasicTransferTran> list = new ArrayList<>();
		InvoiceDocumentCharge charge;
		IBasicTransferTran[] next;

		for (int i = 0; i < mChargeCopies.length; ++i) {
			charge = mChargeCopies[i];
			next = charge.getTransferTrans();
			// A charge returning null adds nothing; without this check Arrays.asList would throw
			// NullPointerException on the null array.
			if (next != null)
				list.addAll(Arrays.asList(next));
		} // for i

		// Passing an array already sized to the list makes toArray fill and return that same
		// array, typed as IBasicTransferTran[] rather than Object[].
		return list.toArray(new IBasicTransferTran[list.size()]);
	}

	/**
	 * Uses the same walk and null skipping as getTransferTransInvoiced, but collects each charge's
	 * getTransferTransOfOtherFunders result; no charges means an empty array.
	 */
	public IBasicTransferTran[] getTransferTransOfOtherFunders() {
		ArrayList<IBasicTransferTran> list = new ArrayList<>();
		InvoiceDocumentCharge charge;
		IBasicTransferTran[] next;

		for (int i = 0; i < mChargeCopies.length; ++i) {
			charge = mChargeCopies[i];
			next = charge.getTransferTransOfOtherFunders();
			if (next != null)
				list.addAll(Arrays.asList(next));
		} // for i

		return list.toArray(new IBasicTransferTran[list.size()]);
	}

	/**
	 * Returns simple entity name of adjuster for display purposes, or null if
	 * there is no adjuster
	 */
	public String getAdjustor() {
		// Unlike getAdjusterEntityName, this checks for a missing adjuster name and returns null
		// rather than calling getSimple on null.
		EntityName name = mPayPlanCopy.getAdjusterEntityName();
		return (name == null) ? null : name.getSimple();
	}

	public EntityName getAdjusterEntityName() {
		return mPayPlanCopy.getAdjusterEntityName();
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public int[] getAgingSummary() {
		return mAgingSummary;
	}

	public Date getIssuedDate() {
		return mIssuedDate;
	}

	/**
	 * Gives the same value as getPlanHolderEmployerName, since both read the employer name from
	 * the pay plan copy.
	 */
	public String getEmployer() {
		return mPayPlanCopy.getEmployerName();
	}

	/**
	 * Like every treatment-plan getter here, this reads the copy at call time, so it reflects
	 * whichever copy setTreatmentPlanCopy last stored.
	 */
	public DayDate getInjuryDate() {
		return mTreatmentPlanCopy.getInjuredDay();
	}

	public EntityName getManagingProviderName() {
		return mTreatmentPlanCopy.getManagingProviderName();
	}

	public String getManagingProviderTypeAbbreviation() {
		return mTreatmentPlanCopy.getManagingProviderTypeAbbreviation();
	}

	public String getManagingProviderLicensingBodyOID() {
		return mTreatmentPlanCopy.getManagingProviderLicensingBodyOID();
	}

	/**
	 * Returns only the message field, which is independent of the local-use text once the object
	 * is built.
	 */
	public String getMessage() {
		return mMessage;
	}

	public ClinicLocationDBKey getOwnerLocationKey() {
		return mOwnerLocationKey;
	}

	/**
	 * Patient values are read from the patient copy at call time; replacing it with setPatientCopy
	 * changes what these getters return.
	 */
	public DayDate getPatientDOB() {
		return mPatientCopy.getDOBDay();
	}

	public PersonalName getPatientName() {
		return mPatientCopy.getName();
	}

	public String getPolicyID() {
		return mPayPlanCopy.getPolicyID();
	}

	/**
	 * Claim, policy and member IDs all come from the pay plan copy, not from the primary,
	 * secondary or tertiary pay plan copies.
	 */
	public String getClaimID() {
		return mPayPlanCopy.getClaimID();
	}
	
	public String getPolicyMemberID() {
		return mPayPlanCopy.getMemberID();
	}
	
	/*
	 * Referred By fields
	 */
	public EntityName getReferredBy() {
		// Gives the same value as getReferringProviderName; both read the referring provider name
		// from the treatment plan copy.
		return mTreatmentPlanCopy.getReferringProviderName();
	}

	/**
	 * Stores the caller's array by reference, so later changes to that array appear in
	 * getAgingSummary.
	 */
	public void setAgingSummary(int[] agingSummary) {
		this.mAgingSummary = agingSummary;
	}

	public void setIssuedDate(Date issuedDate) {
		this.mIssuedDate = issuedDate;
	}

	/**
	 * Changes only the message; the local-use text keeps whatever the constructor or
	 * setLocalUseText gave it.
	 */
	public void setMessage(String message) {
		this.mMessage = message;
	}

	public void setOwnerLocationKey(ClinicLocationDBKey ownerLocationKey) {
		this.mOwnerLocationKey = ownerLocationKey;
	}

	public Address getFunderAddress() {
		return mFunderAddress;
	}

	public Address getPatientAddress() {
		return mPatientCopy.getAddress();
	}

	public void setFunderAddress(Address funderAddress) {
		this.mFunderAddress = funderAddress;
	}

	public FunderDBKey getFunderKey() {
		return mFunderKey;
	}

	public void setFunderKey(FunderDBKey funderKey) {
		this.mFunderKey = funderKey;
	}

	/**
	 * Stored as given; nothing in this class recomputes it from the charge copies, so replacing
	 * the charges does not update it.
	 */
	public int getTotalClinicChargeAmount() {
		return mTotalClinicChargeAmount;
	}

	public void setTotalClinicChargeAmount(int totalClinicChargeAmount) {
		this.mTotalClinicChargeAmount = totalClinicChargeAmount;
	}

	/**
	 * Read from the treatment plan copy rather than from a field of this class.
	 */
	public String getManagingProDesignations() {
		return mTreatmentPlanCopy.getManagingProDesignations();
	}

	public boolean isAssignmentAccepted() {
		return mAssignmentAccepted;
	}

	public void setAssignmentAccepted(boolean assignmentAccepted) {
		mAssignmentAccepted = assignmentAccepted;
	}

	public boolean isAutoAccident() {
		return mTreatmentPlanCopy.isCauseAutoAccident();
	}

	public String getAutoAccidentLocation() {
		return mTreatmentPlanCopy.getAutoAccidentLocation();
	}

	public boolean isEmploymentInjury() {
		return mTreatmentPlanCopy.isCauseEmployment();
	}

	public String getBillingGroupReferenceID() {
		return mBillingGroupReferenceID;
	}

	public void setBillingGroupReferenceID(String groupProviderID) {
		mBillingGroupReferenceID = groupProviderID;
	}

	public boolean isBillingIsGroup() {
		return mBillingIsGroup;
	}

	public void setBillingIsGroup(boolean billingIsGroup) {
		mBillingIsGroup = billingIsGroup;
	}

	public String getLocalUseText() {
		return mLocalUseText;
	}

	public void setLocalUseText(String localUseText) {
		this.mLocalUseText = localUseText;
	}

	public boolean isOtherCause() {
		return mTreatmentPlanCopy.isCauseOther();
	}

	public String getPatientAccountID() {
		return mPatientCopy.getAccountID();
	}

	public EmploymentStatus getPatientEmploymentStatus() {
		return mPatientCopy.getEmploymentStatus();
	}

	public int getPatientGenderCode() {
		return mPatientCopy.getGenderCode();
	}

	public byte getPatientMaritalStatus() {
		return mPatientCopy.getMaritalStatus();
	}

	/**
	 * Returns the patient's relation to the plan holder
	 */
	public byte getPatientRelationToPlanHolder() {
		// Passes the pay plan copy's byte code through unchanged; no mapping to a named value
		// happens here.
		return mPayPlanCopy.getPatientRelationToPlanHolder();
	}

	public String getPlanAuthorizationNumber() {
		return mPayPlanCopy.getAuthorizationNumber();
	}

	public Address getPlanHolderAddress() {
		return mPayPlanCopy.getPlanHolderAddress();
	}

	public PhoneNumber getPlanHolderDefaultPhone() {
		return mPayPlanCopy.getDefaultPlanHolderPhoneNumber();
	}

	public DayDate getPlanHolderDOB() {
		return mPayPlanCopy.getPlanHolderDOBDay();
	}

	public String getPlanHolderEmployerName() {
		return mPayPlanCopy.getEmployerName();
	}

	public byte getPlanHolderGenderCode() {
		return mPayPlanCopy.getPlanHolderGenderCode();
	}

	public PersonalName getPlanHolderName() {
		return mPayPlanCopy.getPlanHolderName();
	}

	public boolean isPlanHolderSignatureOnFile() {
		return mPayPlanCopy.isPlanHolderSignatureOnFile();
	}

	public String getPlanName() {
		return mPayPlanCopy.getPlanTypeName();
	}

	public boolean isBillingProviderSignatureOnFile() {
		return mBillingProviderSignatureOnFile;
	}

	public void setBillingProviderSignatureOnFile(boolean providerSignatureOnFile) {
		mBillingProviderSignatureOnFile = providerSignatureOnFile;
	}

	public EntityName getReferringProviderName() {
		return mTreatmentPlanCopy.getReferringProviderName();
	}

	public Address getReferringProviderAddress() {
		return mTreatmentPlanCopy.getReferringProviderAddress();
	}

	public String getReferringProviderNationalID() {
		return mTreatmentPlanCopy.getReferringProviderNationalID();
	}

	public DayDate getSimilarIllnessDay() {
		return mTreatmentPlanCopy.getSimilarIllnessDay();
	}

	public DayDate getTreatmentPlanClosedDay() {
		return mTreatmentPlanCopy.getClosedDay();
	}

	public DayDate getTreatmentPlanOpenedDay() {
		return mTreatmentPlanCopy.getOpenedDay();
	}

	/*
	 * Unable To Work From/To entries
	 */

	public DayDate getUnableToWorkFromDay() {
		return mTreatmentPlanCopy.getUnableToWorkFromDay();
	}

	public DayDate getUnableToWorkToDay() {
		return mTreatmentPlanCopy.getUnableToWorkToDay();
	}

	/**
	 * The billing reference ID, group reference ID and group flag are separate fields; no setter
	 * checks that they agree with one another.
	 */
	public String getBillingReferenceID() {
		return mBillingReferenceID;
	}

	public void setBillingReferenceID(String providerFunderAssignedID) {
		mBillingReferenceID = providerFunderAssignedID;
	}

	public String getExternalFacilityID() {
		return mExternalFacilityID;
	}

	public void setExternalFacilityID(String externalFacilityFunderAssignedID) {
		mExternalFacilityID = externalFacilityFunderAssignedID;
	}

	public String getReferringProviderReferenceID() {
		return mTreatmentPlanCopy.getReferringProviderReferenceID();
	}

	public DayDate getPatientSignatureDay() {
		return mPatientCopy.getSignatureOnFileDay();
	}

	public boolean isPatientSignatureOnFile() {
		return mPatientCopy.isSignatureOnFile();
	}

	public Address getBillingAddress() {
		return mBillingAddress;
	}

	public void setBillingAddress(Address billingAddress) {
		this.mBillingAddress = billingAddress;
	}

	public EntityName getBillingName() {
		return mBillingName;
	}

	public void setBillingName(EntityName billingName) {
		this.mBillingName = billingName;
	}

	public TaxID getBillingTaxID() {
		return mBillingTaxID;
	}

	public void setBillingTaxID(TaxID billingTaxID) {
		this.mBillingTaxID = billingTaxID;
	}

	public PhoneNumber getBillingPhoneNumber() {
		return mBillingPhoneNumber;
	}

	public void setBillingPhoneNumber(PhoneNumber billingPhoneNumber) {
		this.mBillingPhoneNumber = billingPhoneNumber;
	}

	/**
	 * Returns the array itself, so replacing its elements changes what the two
	 * transfer-transaction methods return afterwards.
	 */
	public InvoiceDocumentCharge[] getChargeCopies() {
		return mChargeCopies;
	}

	/**
	 * Storing null here makes getTransferTransInvoiced and getTransferTransOfOtherFunders throw
	 * NullPointerException, because they read the array's length without a check.
	 */
	public void setChargeCopies(InvoiceDocumentCharge[] chargeCopies) {
		this.mChargeCopies = chargeCopies;
	}

	public InvoiceDocumentPatient getPatientCopy() {
		return mPatientCopy;
	}

	public void setPatientCopy(InvoiceDocumentPatient patientCopy) {
		this.mPatientCopy = patientCopy;
	}

	/**
	 * All forwarding pay plan getters read this copy; the primary, secondary and tertiary copies
	 * below are only stored and returned.
	 */
	public InvoiceDocumentPayPlan getPayPlanCopy() {
		return mPayPlanCopy;
	}

	public void setPayPlanCopy(InvoiceDocumentPayPlan payPlanCopy) {
		this.mPayPlanCopy = payPlanCopy;
	}

	public InvoiceDocumentTreatmentPlan getTreatmentPlanCopy() {
		return mTreatmentPlanCopy;
	}

	public void setTreatmentPlanCopy(InvoiceDocumentTreatmentPlan treatmentPlanCopy) {
		this.mTreatmentPlanCopy = treatmentPlanCopy;
	}

	public int getPayPlanSeq() {
		return mPayPlanSeq;
	}

	public void setPayPlanSeq(int payPlanSeq) {
		this.mPayPlanSeq = payPlanSeq;
	}

	/**
	 * May be null; within this class nothing reads this copy except this getter.
	 */
	public InvoiceDocumentPayPlan getPrimaryPayPlanCopy() {
		return mPrimaryPayPlanCopy;
	}

	public void setPrimaryPayPlanCopy(InvoiceDocumentPayPlan primaryPayPlanCopy) {
		this.mPrimaryPayPlanCopy = primaryPayPlanCopy;
	}

	public InvoiceDocumentPayPlan getSecondaryPayPlanCopy() {
		return mSecondaryPayPlanCopy;
	}

	public void setSecondaryPayPlanCopy(InvoiceDocumentPayPlan secondaryPayPlanCopy) {
		this.mSecondaryPayPlanCopy = secondaryPayPlanCopy;
	}

	public InvoiceDocumentPayPlan getTertiaryPayPlanCopy() {
		return mTertiaryPayPlanCopy;
	}

	public void setTertiaryPayPlanCopy(InvoiceDocumentPayPlan tertiaryPayPlanCopy) {
		this.mTertiaryPayPlanCopy = tertiaryPayPlanCopy;
	}

	/**
	 * Start and end days are stored independently; nothing here checks that the start day falls on
	 * or before the end day.
	 */
	public DayDate getBillingPeriodEndDay() {
		return mBillingPeriodEndDay;
	}

	public void setBillingPeriodEndDay(DayDate billingPeriodEndDay) {
		this.mBillingPeriodEndDay = billingPeriodEndDay;
	}

	public DayDate getBillingPeriodStartDay() {
		return mBillingPeriodStartDay;
	}

	public void setBillingPeriodStartDay(DayDate billingPeriodStartDay) {
		this.mBillingPeriodStartDay = billingPeriodStartDay;
	}

	public InvoiceDocumentResource[] getRenderingProviderCopies() {
		return mRenderingProviderCopies;
	}

	public void setRenderingProviderCopies(InvoiceDocumentResource[] renderingProviderCopies) {
		this.mRenderingProviderCopies = renderingProviderCopies;
	}

	/**
	 * Can return null, because the field is a boxed Integer.
	 */
	public Integer getSubmisssionOriginalExternalRecordID() {
		return mSubmisssionOriginalExternalRecordID;
	}

	public void setSubmisssionOriginalExternalRecordID(Integer submisssionOriginalExternalRecordID) {
		this.mSubmisssionOriginalExternalRecordID = submisssionOriginalExternalRecordID;
	}

	public Date getSubmissionOriginalSentDate() {
		return mSubmissionOriginalSentDate;
	}

	public void setSubmissionOriginalSentDate(Date submissionOriginalDeliveredDate) {
		this.mSubmissionOriginalSentDate = submissionOriginalDeliveredDate;
	}

	public boolean isFirstInvoice() {
		return mFirstInvoice;
	}

	public void setFirstInvoice(boolean firstInvoice) {
		this.mFirstInvoice = firstInvoice;
	}

	public boolean isLastInvoice() {
		return mLastInvoice;
	}

	public void setLastInvoice(boolean lastInvoice) {
		this.mLastInvoice = lastInvoice;
	}

	public boolean isConflictOfInterest() {
		return mConflictOfInterest;
	}

	public void setConflictOfInterest(boolean conflictOfInterest) {
		this.mConflictOfInterest = conflictOfInterest;
	}

	public String getConflictOfInterestDetails() {
		return mConflictOfInterestDetails;
	}

	public void setConflictOfInterestDetails(String conflictOfInterestDetails) {
		this.mConflictOfInterestDetails = conflictOfInterestDetails;
	}

	public boolean isPreAuthFramework() {
		return mPreAuthFramework;
	}

	public void setPreAuthFramework(boolean preAuthFramework) {
		this.mPreAuthFramework = preAuthFramework;
	}

	public String getFunderAssignedInvoiceNumber() {
		return mFunderAssignedInvoiceNumber;
	}

	public void setFunderAssignedInvoiceNumber(String funderAssignedInvoiceNumber) {
		this.mFunderAssignedInvoiceNumber = funderAssignedInvoiceNumber;
	}

	public String getEstimateFunderAssignedNumber() {
		return mEstimateFunderAssignedNumber;
	}

	public void setEstimateFunderAssignedNumber(String tPlanAuthFunderAssignedNumber) {
		this.mEstimateFunderAssignedNumber = tPlanAuthFunderAssignedNumber;
	}

	public boolean isAttachmentBeingSent() {
		return mAttachmentBeingSent;
	}

	public void setAttachmentBeingSent(boolean attachmentBeingSent) {
		this.mAttachmentBeingSent = attachmentBeingSent;
	}

	public DayDate getEstimateEffectiveDay() {
		return mEstimateEffectiveDay;
	}

	public void setEstimateEffectiveDay(DayDate estimateEffectiveDate) {
		this.mEstimateEffectiveDay = estimateEffectiveDate;
	}

	/**
	 * The approved and previously billed estimate amounts are separate stored ints; this class
	 * neither subtracts one from the other nor compares them with the charge total.
	 */
	public int getEstimateApprovedAmount() {
		return mEstimateApprovedAmount;
	}

	public void setEstimateApprovedAmount(int estimateApprovedAmount) {
		this.mEstimateApprovedAmount = estimateApprovedAmount;
	}

	public int getPreviouslyBilledUnderEstimateAmount() {
		return mPreviouslyBilledUnderEstimateAmount;
	}

	public void setPreviouslyBilledUnderEstimateAmount(int previouslyBilledUnderEstimate) {
		this.mPreviouslyBilledUnderEstimateAmount = previouslyBilledUnderEstimate;
	}

	public Date getRequestMessageSubmittedDate() {
		return mRequestMessageSubmittedDate;
	}

	public void setRequestMessageSubmittedDate(Date requestMessageSubmittedDate) {
		this.mRequestMessageSubmittedDate = requestMessageSubmittedDate;
	}

	public int getAdjudicationExpectedPaymentAmountTotal() {
		return mAdjudicationExpectedPaymentAmountTotal;
	}

	public void setAdjudicationExpectedPaymentAmountTotal(int adjudicationExpectedPaymentAmountTotal) {
		this.mAdjudicationExpectedPaymentAmountTotal = adjudicationExpectedPaymentAmountTotal;
	}

	public Date getAdjudicationExpectedPaymentDate() {
		return mAdjudicationExpectedPaymentDate;
	}

	public void setAdjudicationExpectedPaymentDate(Date adjudicationExpectedPaymentDate) {
		this.mAdjudicationExpectedPaymentDate = adjudicationExpectedPaymentDate;
	}

	/**
	 * Returns the stored array itself, so changes to its elements affect this document.
	 */
	public InvoiceDocumentAdjudicationNote[] getInvoiceDocumentAdjudicationNotes() {
		return mInvoiceDocumentAdjudicationNotes;
	}

	public void setInvoiceDocumentAdjudicationNotes(
			InvoiceDocumentAdjudicationNote[] invoiceDocumentAdjudicationNotes) {
		this.mInvoiceDocumentAdjudicationNotes = invoiceDocumentAdjudicationNotes;
	}

	public String getAdjudicationPayeeRelationshipRoleCode() {
		return mAdjudicationPayeeRelationshipRoleCode;
	}

	public void setAdjudicationPayeeRelationshipRoleCode(String adjudicationPayeeRelationshipRoleCode) {
		this.mAdjudicationPayeeRelationshipRoleCode = adjudicationPayeeRelationshipRoleCode;
	}

	public String getAdjudicationPayeeName() {
		return mAdjudicationPayeeName;
	}

	/**
	 * The parameter has the same name as the field, so the this prefix is what makes the
	 * assignment reach the field; without it the parameter would be assigned to itself and the
	 * field would stay unchanged.
	 */
	public void setAdjudicationPayeeName(String mAdjudicationPayeeName) {
		this.mAdjudicationPayeeName = mAdjudicationPayeeName;
	}

	public String getAdjudicationPayeeAddress() {
		return mAdjudicationPayeeAddress;
	}

	/**
	 * As in setAdjudicationPayeeName, the parameter has the field's name, and only the this prefix
	 * makes the field receive the value.
	 */
	public void setAdjudicationPayeeAddress(String mAdjudicationPayeeAddress) {
		this.mAdjudicationPayeeAddress = mAdjudicationPayeeAddress;
	}

	public boolean isFacilityIsPayee() {
		return mFacilityIsPayee;
	}

	public void setFacilityIsPayee(boolean facilityIsPayee) {
		this.mFacilityIsPayee = facilityIsPayee;
	}

	
} // class
