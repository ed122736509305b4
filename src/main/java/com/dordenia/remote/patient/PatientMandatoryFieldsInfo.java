/*
 * Gathers which required fields are missing for a patient and, optionally, for their treatment
 * plan and pay plan. It then answers whether anything at all is missing. hasMandatoryInfo combines
 * three checks: the patient's own list of invalid field names, and the two nested infos. Each
 * nested info counts only when it is present and its own hasMandatoryInfo reports missing data.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.billing.PayPlanMandatoryFieldsInfo;

import java.io.Serializable;

public class PatientMandatoryFieldsInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private PatientDBKey mPatientDBKey;
	private String[] mInvalidFields;
	private TreatmentPlanMandatoryFieldsInfo mTreatmentPlanMandatoryFieldsInfo;
	private PayPlanMandatoryFieldsInfo mPayPlanMandatoryFieldsInfo;
	
	public PatientMandatoryFieldsInfo () {
		super();
	}
	
	/**
	 * Without plan infos, only the patient check can report missing data.
	 */
	public PatientMandatoryFieldsInfo (PatientDBKey patientDBKey, String[] invalidFields) {
		super();
		
		mPatientDBKey = patientDBKey;
		mInvalidFields = invalidFields;
	}
	
	public PatientMandatoryFieldsInfo (PatientDBKey patientDBKey, String[] invalidFields, TreatmentPlanMandatoryFieldsInfo tPlanInfo, PayPlanMandatoryFieldsInfo payPlanInfo) {
		super();
		
		mPatientDBKey = patientDBKey;
		mInvalidFields = invalidFields;
		mTreatmentPlanMandatoryFieldsInfo = tPlanInfo;
		mPayPlanMandatoryFieldsInfo = payPlanInfo;
	}

	public PatientDBKey getPatientDBKey() {
		return mPatientDBKey;
	}

	public void setPatientDBKey(PatientDBKey patientDBKey) {
		this.mPatientDBKey = patientDBKey;
	}

	public String[] getInvalidFields() {
		return mInvalidFields;
	}

	public void setInvalidFields(String[] invalidFields) {
		this.mInvalidFields = invalidFields;
	}

	public TreatmentPlanMandatoryFieldsInfo getTreatmentPlanMandatoryFieldsInfo() {
		return mTreatmentPlanMandatoryFieldsInfo;
	}

	public void setTreatmentPlanMandatoryFieldsInfo(
			TreatmentPlanMandatoryFieldsInfo treatmentPlanMandatoryFieldsInfo) {
		this.mTreatmentPlanMandatoryFieldsInfo = treatmentPlanMandatoryFieldsInfo;
	}

	public PayPlanMandatoryFieldsInfo getPayPlanMandatoryFieldsInfo() {
		return mPayPlanMandatoryFieldsInfo;
	}

	public void setPayPlanMandatoryFieldsInfo(
			PayPlanMandatoryFieldsInfo payPlanMandatoryFieldsInfo) {
		this.mPayPlanMandatoryFieldsInfo = payPlanMandatoryFieldsInfo;
	}
	
	/**
	 * Short-circuits in the order patient, treatment plan, pay plan. Once an earlier check is
	 * true, the later nested infos are not consulted.
	 */
	public boolean hasMandatoryInfo () {
		return (
			hasPatientMandatoryInfo() || hasTreatmentPlanMandatoryInfo() ||	hasPayPlanMandatoryInfo()
		);
	}
	
	public boolean hasPatientMandatoryInfo () {
		// A null array and an empty array both mean nothing is missing; one entry is enough to
		// make this true.
		return (
			mInvalidFields!=null && mInvalidFields.length>0
		);
	}
	
	public boolean hasTreatmentPlanMandatoryInfo () {
		// A null treatment-plan info counts as nothing missing rather than failing.
		return (
			mTreatmentPlanMandatoryFieldsInfo!=null && mTreatmentPlanMandatoryFieldsInfo.hasMandatoryInfo()
		);
	}
	
	public boolean hasPayPlanMandatoryInfo () {
		// A null pay-plan info likewise counts as nothing missing.
		return (
			mPayPlanMandatoryFieldsInfo!=null && mPayPlanMandatoryFieldsInfo.hasMandatoryInfo()
		);
	}
}
