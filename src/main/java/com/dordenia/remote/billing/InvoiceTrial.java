/*
 * Carries the part of an invoice needed to work out an estimate: funder, issue date, pay plan and
 * treatment plan copies, patient details, billing entity, layout names, estimate id and
 * authorization details. It can be built from explicit values, copied from an issued
 * InvoiceDocument, or created empty and filled through the setters, and each path leaves a
 * different set of fields unset. Values are kept by reference with plain getters and setters, and
 * since the class is Serializable every non-null value it holds must be serializable too.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.PersonalName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** A partial Invoice to be used for creating estimates
 */
public class InvoiceTrial implements Serializable {
	private static final long
		serialVersionUID = 1L;
	
	private FunderDBKey
		mFunderKey;
	
	/**
	 * java.util.Date is mutable and is kept by reference, so later changes to the caller's Date
	 * object show up here.
	 */
	private Date
		mIssuedDate;
	
	private InvoiceDocumentPayPlan
		mPayPlanCopy;
	
	/**
	 * Held by reference; when built from a document this is whatever object the document's getter
	 * returned.
	 */
	private InvoiceDocumentTreatmentPlan
		mTreatmentPlanCopy;
		
	private PersonalName
		mPatientName;
	
	private DayDate
		mPatientDOBDay;
	
	private String
		mMessage;
	
	private EntityDBKey
		mBillingEntityKey;
	private String
		mDefaultLayoutName,
		mDefaultEInvoiceLayoutName,
		mEstimateExternalID;
	private boolean
		mPreAuthFramework,
		mFacilityIsPayee;
	
	/**
	 * Authorization details for the estimate; the document-copying constructor does not assign
	 * this, so it stays null there.
	 */
	private List<EstimateAuthDetail> mEstimateAuthDetails;
	
	private String
		mFunderCategory;
	
	/**
	 * Sets every field except the pre-authorization and facility-payee flags, which stay false
	 * until their setters run; the list passed as payPlanDetails becomes the estimate
	 * authorization details.
	 */
	public InvoiceTrial(
		FunderDBKey funderKey,
		Date issuedDate,
		InvoiceDocumentPayPlan payPlanCopy,
		InvoiceDocumentTreatmentPlan treatmentPlanCopy,
		PersonalName patientName,
		DayDate patientDOBDay,
		String message,
		EntityDBKey billingEntityKey,
		String defaultLayoutName,
		String defaultEInvoiceLayoutName,
		String estimateExternalID,
		List<EstimateAuthDetail> payPlanDetails,
		String funderCategory
	) {
		mFunderKey = funderKey;
		mIssuedDate = issuedDate;
		mPayPlanCopy = payPlanCopy;
		mTreatmentPlanCopy = treatmentPlanCopy;
		mPatientName = patientName;
		mPatientDOBDay = patientDOBDay;
		mMessage = message;
		mBillingEntityKey = billingEntityKey;
		mDefaultLayoutName = defaultLayoutName;
		mDefaultEInvoiceLayoutName = defaultEInvoiceLayoutName;
		mEstimateExternalID = estimateExternalID;
		mEstimateAuthDetails = payPlanDetails;
		mFunderCategory = funderCategory;
	}
	
	/**
	 * Reads funder, date, plan copies, patient, message, estimate id and both flags from the
	 * document; the authorization details and funder category are not assigned and remain null.
	 */
	public InvoiceTrial(InvoiceDocument doc) {
		// copy an issued invoice into a new trial invoice
		mFunderKey = doc.getFunderKey();
		mIssuedDate = doc.getIssuedDate();
		mPayPlanCopy = doc.getPayPlanCopy();
		mTreatmentPlanCopy = doc.getTreatmentPlanCopy();
		mPatientName = doc.getPatientName();
		mPatientDOBDay = doc.getPatientDOB();
		mMessage = doc.getMessage();
		// The billing entity and both layout names are not taken from the document and stay null
		// until their setters are called.
		mBillingEntityKey = null;
		mDefaultLayoutName = null;
		mDefaultEInvoiceLayoutName = null;
		// The document's funder-assigned estimate number becomes this trial's external estimate
		// id.
		mEstimateExternalID = doc.getEstimateFunderAssignedNumber();
		mPreAuthFramework = doc.isPreAuthFramework();
		mFacilityIsPayee = doc.isFacilityIsPayee();
	}
	
	/**
	 * Leaves every reference null and both flags false.
	 */
	public InvoiceTrial() {
		;
	}

	public FunderDBKey getFunderKey() {
		return(mFunderKey);
	}

	public void setFunderKey(FunderDBKey funderKey) {
		mFunderKey = funderKey;
	}
	
	public java.util.Date getIssuedDate() {
		return(mIssuedDate);
	}


	public void setIssuedDate(java.util.Date issuedDate) {
		mIssuedDate = issuedDate;
	}
	
	public String getMessage() {
		return(mMessage);
	}
	
	public void setMessage(String message) {
		mMessage = message;
	}
	
	public DayDate getPatientDOBDay() {
		 return(mPatientDOBDay);
	 }


	 public void setPatientDOBDay(DayDate patientDOBDay) {
		 mPatientDOBDay = patientDOBDay;
	 }
	 
	 public PersonalName getPatientName() {
		 return(mPatientName);
	 }


	 public void setPatientName(PersonalName patientName) {
		 mPatientName = patientName;
	 }
	 
	 public InvoiceDocumentPayPlan getPayPlanCopy() {
		 return(mPayPlanCopy);
	 }


	 public void setPayPlanCopy(InvoiceDocumentPayPlan payPlanCopy) {
		 mPayPlanCopy = payPlanCopy;
	 }

	 public InvoiceDocumentTreatmentPlan getTreatmentPlanCopy() {
		 return(mTreatmentPlanCopy);
	 }


	 public void setTreatmentPlanCopy(InvoiceDocumentTreatmentPlan treatmentPlanCopy) {
		 mTreatmentPlanCopy = treatmentPlanCopy;
	 }

	 public EntityDBKey getBillingEntityKey() {
		 return(mBillingEntityKey);
	 }


	 public void setBillingEntityKey(EntityDBKey billingEntityKey) {
		 mBillingEntityKey = billingEntityKey;
	 }
	 
	public String getDefaultLayoutName() {
		return(mDefaultLayoutName);
	}

	public void setDefaultLayoutName(String defaultLayout) {
		mDefaultLayoutName = defaultLayout;
	}

	public String getDefaultEInvoiceLayoutName() {
		return mDefaultEInvoiceLayoutName;
	}

	public void setDefaultEInvoiceLayoutName(String defaultEInvoiceLayoutName) {
		mDefaultEInvoiceLayoutName = defaultEInvoiceLayoutName;
	}

	public String getEstimateExternalID() {
		return(mEstimateExternalID);
	}

	public void setEstimateExternalID(String estimateExternalNumbertextField) {
		mEstimateExternalID = estimateExternalNumbertextField;
	}

	public boolean isPreAuthFramework() {
		return(mPreAuthFramework);
	}

	public void setPreAuthFramework(boolean preAuthFramework) {
		mPreAuthFramework = preAuthFramework;
	}

	public List<EstimateAuthDetail> getEstimateAuthDetails() {
		return mEstimateAuthDetails;
	}
	
	public void setEstimateAuthDetails(List<EstimateAuthDetail> payPlanDetails) {
		mEstimateAuthDetails = payPlanDetails;
	}
	
	public String getFunderCategory() {
		return(mFunderCategory);
	}

	public void setFunderCategory(String funderCategory) {
		mFunderCategory = funderCategory;
	}
	
	public boolean isFacilityIsPayee() {
		return mFacilityIsPayee;
	}
	
	/**
	 * Returns the same field as isFacilityIsPayee, so both accessor names give the same value.
	 */
	public boolean getFacilityIsPayee() {
		return mFacilityIsPayee;
	}

	public void setFacilityIsPayee(boolean mFacilityIsPayee) {
		this.mFacilityIsPayee = mFacilityIsPayee;
	}
}
