package com.dordenia.client.patient;

import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;

/**
 * This event is put on the queue to request the display of the indicated Patient/TreatmentPlan/Workorder/Task .
 */
public class DisplayPatientTaskEvent extends DisplayPatientEvent
{
	/**
	 * The DB Key of the treatment plan.
	 */
	private TreatmentPlanDBKey mTreatmentPlanKey ;
	
	/**
	 * The DB Key of the work order.
	 */
	private WorkOrderDBKey mWorkOrderKey ;
	
	/**
	 * The DB Key of the task.
	 */
	private TaskDBKey mTaskKey ;

	/**
	 * Initializes the event.
	 * @param patientKey the DB Key of the patient .
	 * @param planKey the DB Key of the treatment plan.
	 * @param workOrderKey the DB Key of Work order.
	 * @param taskKey the DB Key of the task.
	 */
	public DisplayPatientTaskEvent(PatientDBKey patientKey, TreatmentPlanDBKey planKey, WorkOrderDBKey workOrderKey, TaskDBKey taskKey)
	{
		// All four keys are stored unchecked; any may be null, and nothing verifies that the plan,
		// work order and task belong to the patient.
		super(patientKey) ;
		mTreatmentPlanKey = planKey ;
		mWorkOrderKey = workOrderKey ;
		mTaskKey = taskKey ;
	}

	/**
	 * Returns the key of the treatment plan.
	 * @return <code>TreatmentPlanDBKey</code>
	 */
	public TreatmentPlanDBKey getTreatmentPlanKey()
	{
		return mTreatmentPlanKey ;
	}
	
	/**
	 * Returns the key of the work order to display.
	 * @return <code>WorkOrderDBKey</code>
	 */
	public WorkOrderDBKey getWorkOrderKey()
	{
		return mWorkOrderKey ;
	}
	
	/**
	 * Returns the key of the task to display.
	 * @return <code>TaskDBKey</code>
	 */
	public TaskDBKey getTaskKey()
	{
		return mTaskKey ;
	}
}
