package com.dordenia.remote.util.specs;

import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.resource.ResourceDBKey;

/**
 * This struct contains necessary information to complete a charge for a set of procedures.
 */
public class ProcedureCombinedChargeSpecs extends PersistentObject {
	/**
	 * Part of the serialized form. Changing it keeps copies serialized earlier from loading.
	 */
	private static final long serialVersionUID = 1;
	
	/**
	 * All procedures share one owner, set of pay plans, professional and location. Unlike
	 * ProcedureChargeSpecs, there is no price field here.
	 */
	private Procedure[] mProcedures;
	private IProcedureOwner mOwner;	// The object which is the owner of the procedures, e.g. Order
	private PayPlan[] mPayPlans;
	private ResourceDBKey mManagingProfessionalKey;
	private ClinicLocationDBKey mPatientLocationKey;
	private ProcedureCode mDefaultChargeCode;

	/**
	 * @return Returns the procedures.
	 */
	public Procedure[] getProcedures() {
		return mProcedures;
	}
	/**
	 * @param procedures The procedures to set.
	 */
	public void setProcedures(Procedure[] procedures) {
		// The array is stored as given, not copied, so later changes by the caller show through
		// getProcedures. setPayPlans behaves the same way.
		this.mProcedures = procedures;
	}
	/**
	 * @return Returns the object which owns the procedures.
	 */
	public IProcedureOwner getOwner() {
		return mOwner;
	}
	/**
	 * @param owner The procedure owner to set.
	 */
	public void setOwner(IProcedureOwner owner) {
		this.mOwner = owner;
	}
	/**
	 * @return Returns the payPlans.
	 */
	public PayPlan[] getPayPlans() {
		return mPayPlans;
	}
	/**
	 * @param payPlans The payPlans to set.
	 */
	public void setPayPlans(PayPlan[] payPlans) {
		this.mPayPlans = payPlans;
	}
	/**
	 * @return Returns the managingProfessionalKey.
	 */
	public ResourceDBKey getManagingProfessionalKey() {
		return mManagingProfessionalKey;
	}
	/**
	 * @param managingProfessionalKey The managingProfessionalKey to set.
	 */
	public void setManagingProfessionalKey(ResourceDBKey managingProfessionalKey) {
		this.mManagingProfessionalKey = managingProfessionalKey;
	}
	/**
	 * @return Returns the patientLocationKey.
	 */
	public ClinicLocationDBKey getPatientLocationKey() {
		return mPatientLocationKey;
	}
	/**
	 * @param patientLocationKey The patientLocationKey to set.
	 */
	public void setPatientLocationKey(ClinicLocationDBKey patientLocationKey) {
		this.mPatientLocationKey = patientLocationKey;
	}
	/**
	 * @return Returns the defaultChargeCode.
	 */
	public ProcedureCode getDefaultChargeCode() {
		return mDefaultChargeCode;
	}
	/**
	 * @param defaultChargeCode The defaultChargeCode to set.
	 */
	public void setDefaultChargeCode(ProcedureCode defaultChargeCode) {
		this.mDefaultChargeCode = defaultChargeCode;
	}
}
