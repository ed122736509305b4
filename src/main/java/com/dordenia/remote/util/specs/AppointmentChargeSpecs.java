package com.dordenia.remote.util.specs;

import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.Resource;

/**
 * This struct contains necessary information to complete a charge for "work" done in an
 * appointment, including codes indicating the work, a determination of how much the work is
 * worth and a list of people who should pay for the service.
 */
public class AppointmentChargeSpecs extends PersistentObject {
	/**
	 * Part of the serialized form. Changing it keeps copies serialized earlier from loading.
	 */
	static final long serialVersionUID = 0;
	
	private AppointmentType mAppointmentType;
	private Price mPrice;
	private PayPlan[] mPayPlans;
	/**
	 * Holds the Resource itself, where the procedure and product specs hold only a ResourceDBKey.
	 */
	private Resource mManagingProfessional;
	private ClinicLocationDBKey mPatientLocationKey;

	/**
	 * @return Returns the appointmentType.
	 */
	public AppointmentType getAppointmentType() {
		return mAppointmentType;
	}
	/**
	 * @param appointmentType The appointmentType to set.
	 */
	public void setAppointmentType(AppointmentType appointmentType) {
		this.mAppointmentType = appointmentType;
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
	 * @return Returns array of PayPlans.
	 */
	public PayPlan[] getPayPlans() {
		return mPayPlans;
	}
	/**
	 * @param payPlans The array of PayPlans to set.
	 */
	public void setPayPlans(PayPlan[] payPlans) {
		// The array is stored as given, not copied, so later changes by the caller show through
		// getPayPlans. All fields stay null until set.
		this.mPayPlans = payPlans;
	}
	
	/**
	 * @return Returns the managingProfessional.
	 */
	public Resource getManagingProfessional() {
		return mManagingProfessional;
	}
	/**
	 * @param managingProfessional The managingProfessional to set.
	 */
	public void setManagingProfessional(Resource managingProfessional) {
		this.mManagingProfessional = managingProfessional;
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
