package com.dordenia.remote.util.specs;

import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.resource.ResourceDBKey;

/**
 *	This struct contains necessary information to complete a charge for a
 *	procedure.
 */
public class ProcedureChargeSpecs extends PersistentObject {
	/**
	 * Part of the serialized form. Changing it keeps copies serialized earlier from loading.
	 */
	static final long serialVersionUID = 0;
	
	private Procedure mProcedure;
	private IProcedureOwner mOwner;	// The object which is the owner of the procedure, e.g. Order
	private Price mPrice;
	private PayPlan[] mPayPlans;
	/**
	 * Only the key is kept here, unlike AppointmentChargeSpecs, which holds the Resource.
	 */
	private ResourceDBKey mManagingProfessionalKey;
	private ClinicLocationDBKey mPatientLocationKey;

	/**
	 * @return Returns the procedure.
	 */
	public Procedure getProcedure() {
		return mProcedure;
	}
	/**
	 * @param procedure The procedure to set.
	 */
	public void setProcedure(Procedure procedure) {
		this.mProcedure = procedure;
	}
	/**
	 * @return Returns the object which owns this procedure.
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
	 * @return Returns the price.
	 */
	public Price getPrice() {
		return mPrice;
	}
	/**
	 * @param price The price to set.
	 */
	public void setPrice(Price price) {
		this.mPrice = price;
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
		// The array is stored as given, not copied, so later changes by the caller show through
		// getPayPlans. All fields stay null until set.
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
}
