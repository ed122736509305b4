package com.dordenia.remote.patient;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;

/**
 * Interface to a remote object associated with one or more procedures.
 */
public interface IProcedureOwner {
	public DayDate getServiceDay();
	public ResourceDBKey getRenderingProviderKey();
	/**
	 * Its type extends IProcedureHolderDBKey, so an owner key is accepted wherever a procedure
	 * holder key is.
	 */
	public IProcedureOwnerDBKey getProcedureOwnerKey();
	public ClinicLocationDBKey getDefaultRenderingLocationKey();
	public TreatmentPlanDBKey getTreatmentPlanKey();
	public PatientDBKey getPatientKey();
}
