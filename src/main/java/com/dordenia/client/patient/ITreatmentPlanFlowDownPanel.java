package com.dordenia.client.patient;

import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.util.List;

/**
 * Interface for <code>TreatmentPlanFlowDownPanel</code> so that the class can be queried for
 * information about its contents.
 */
public interface ITreatmentPlanFlowDownPanel
{
	/**
	 * Shows the work order tab.
	 */
	public void showWorkOrderTab() ;

	/**
	 * Sets the treatment plan of interest in the flow down panel.
	 * @param treatmentPlanKey key of the treatment plan.
	 */
	public void setSelectedTreatmentPlan(TreatmentPlanDBKey treatmentPlanKey) ;

	/**
	 * Sets the work order item of interest in the flow down panel.
	 * @param workOrderKey key of the work order.
	 */
	public void setSelectedWorkOrder(WorkOrderDBKey workOrderKey) ;

	/**
	 * Sets the task of interest in the flow down panel.
	 * @param taskKey key of the task.
	 */
	public void setSelectedTask(TaskDBKey taskKey) ;
	
	/**
	 * Sets the appointment of interest in the flow down panel.
	 * @param appointmentKey key of the appointment.
	 */
	public void setSelectedAppointment(AppointmentDBKey appointmentKey) ;

	/**
	 * Shows the appointment tab.
	 */
	public void showAppointmentTab() ;
	
	/**
	 * Sets the patient for whom to display treatment plans and work orders.
	 * @param patient the patient for which to display the information.
	 * @param forceReload if <code>true</code> then the given patient is force loaded.
	 * @return response from viewing & populating treatment plans and work orders.
	 */
	public RequestResponse setPatient(Patient patient, boolean forceReload) ;
	
	/**
	 * Enables the state of selection on the panel.
	 * @param enabled true to enable, false to disable.
	 */
	public void setEnabled(boolean enabled) ;
	
	/**
	 * Used to check if all the mandatory fields of a panel are filled up or not.
	 * @return a boolean representing if the mandatory fields are filled up or not.
	 * <code>true</code> if all the fields are filled up.
	 */
	public boolean checkMandatoryFields() ;
	
	/**
	 * Returns the current treatment plans shown in the panel.
	 * @return list of treatment plan keys.
	 */
	public List<TreatmentPlanDBKey> getTreatmentPlans() ;
}
