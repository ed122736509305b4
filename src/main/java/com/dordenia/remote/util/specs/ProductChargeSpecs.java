package com.dordenia.remote.util.specs;

import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.resource.ResourceDBKey;

/**
 * This struct holds the patient, location, pay plans and managing professional for a product
 * charge. It keys the patient directly and carries no price, unlike the other specs.
 */
public class ProductChargeSpecs extends PersistentObject {
	
	/**
	 * Part of the serialized form. Changing it keeps copies serialized earlier from loading.
	 */
	private static final long serialVersionUID = 1L;
	
	private PatientExtendedDBKey mPatientExtendedKey;
	private ClinicLocationDBKey mPatientLocationKey;
	private PayPlan[] mPayPlans;
	private ResourceDBKey mManagingProfessionalKey;

	/**
	 * @return the patientExtendedKey
	 */
	public PatientExtendedDBKey getPatientExtendedKey() {
		return mPatientExtendedKey;
	}

	/**
	 * @param patientExtendedKey the patientExtendedKey to set
	 */
	public void setPatientExtendedKey(PatientExtendedDBKey patientExtendedKey) {
		this.mPatientExtendedKey = patientExtendedKey;
	}

	/**
	 * @return the patientLocationKey
	 */
	public ClinicLocationDBKey getPatientLocationKey() {
		return mPatientLocationKey;
	}

	/**
	 * @param patientLocationKey the patientLocationKey to set
	 */
	public void setPatientLocationKey(ClinicLocationDBKey patientLocationKey) {
		this.mPatientLocationKey = patientLocationKey;
	}

	/**
	 * @return the payPlans
	 */
	public PayPlan[] getPayPlans() {
		return mPayPlans;
	}

	/**
	 * @param plans the payPlans to set
	 */
	public void setPayPlans(PayPlan[] plans) {
		// The array is stored as given, not copied, so later changes by the caller show through
		// getPayPlans.
		this.mPayPlans = plans;
	}

	/**
	 * @return the managingProfessionalKey
	 */
	public ResourceDBKey getManagingProfessionalKey() {
		return mManagingProfessionalKey;
	}

	/**
	 * @param managingProfessionalKey the managingProfessionalKey to set
	 */
	public void setManagingProfessionalKey(ResourceDBKey managingProfessionalKey) {
		this.mManagingProfessionalKey = managingProfessionalKey;
	}

}
