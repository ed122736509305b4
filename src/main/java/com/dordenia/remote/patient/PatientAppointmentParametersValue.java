/*
 * Carries a patient's scheduling context: the keys of their treatment plans, the most recent plan
 * and appointment type, and the keys of tasks that have no appointment yet. The fields are filled
 * by the four-argument constructor or by the setters. The getters return them exactly as stored,
 * so arrays are shared with callers. getTreatmentPlanKeysActive is the only method that computes
 * anything: it filters the stored plans against today's date and leaves the stored array
 * unchanged.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.workflow.TaskExtendedDBKey;

import java.io.Serializable;
import java.util.Date;

public class PatientAppointmentParametersValue
	implements Serializable
{
	//////////////////////////// Class Variables //////////////////////////
	static final long serialVersionUID = 0L;
	
	///////////////////////////// Instance Variables //////////////////////
	private TreatmentPlanDBKey mTreatmentPlanKeys[];
	private TreatmentPlanDBKey mMostRecentTreatmentPlanKey;
	private AppointmentTypeDBKey mMostRecentAppointmentTypeKey;
	private TaskExtendedDBKey mUnappointedTaskKeys[];
	
	///////////////////////////// Methods //////////////////////////////////
	///////////////////////////// Constructors /////////////////////////////
	public PatientAppointmentParametersValue(TreatmentPlanDBKey treatmentPlanKeys[]
		, TreatmentPlanDBKey mostRecentPlanKey
		, AppointmentTypeDBKey mostRecentAppointmentTypeKey
		, TaskExtendedDBKey unappointedTaskKeys[]
	)
	{
		mTreatmentPlanKeys = treatmentPlanKeys;
		mMostRecentTreatmentPlanKey = mostRecentPlanKey;
		mMostRecentAppointmentTypeKey = mostRecentAppointmentTypeKey;
		mUnappointedTaskKeys = unappointedTaskKeys;
	}
	
	/**
	 * Leaves every field null, so setTreatmentPlanKeys must be called before
	 * getTreatmentPlanKeysActive can read the plan array.
	 */
	public PatientAppointmentParametersValue()
	{
		super();
	}
	
	///////////////////////////// Accesssor Methods ////////////////////////
	public TreatmentPlanDBKey[] getTreatmentPlanKeysActive()
	{
		// Builds a shorter copy each time a plan reports closed for today, so the field keeps
		// every plan. An empty array comes back as is. Example: with plans [A, B, C] and B closed,
		// at i=1 A is copied to index 0 and C to index 1. Then i drops to 0 and the loop's
		// increment rechecks index 1, which now holds C.
		DayDate today = new DayDate(new Date());
		TreatmentPlanDBKey[] keys = mTreatmentPlanKeys;
		for (int i = 0; i < keys.length; i++)
		{
			if ( keys[i].isClosed(today) )
			{
				// drop the closed plan and re-check the same index
				TreatmentPlanDBKey[] newKeys = new TreatmentPlanDBKey[ keys.length - 1 ];
				System.arraycopy(keys, 0, newKeys, 0, i);
				// When the closed plan is the last element there is no tail to copy; for example,
				// i=2 in a length-3 array would give a zero-length copy.
				if ( i < keys.length - 1 )
				{
					System.arraycopy(keys, ( i + 1 ), newKeys, i, ( newKeys.length - i ) );					
				}
				i--;
				keys = newKeys;
			}	
		}
		return keys;
	}
	
	public AppointmentTypeDBKey getMostRecentAppointmentTypeKey()
	{
		return mMostRecentAppointmentTypeKey;
	}
	
	public TreatmentPlanDBKey getMostRecentTreatmentPlan()
	{
		return mMostRecentTreatmentPlanKey;
	}
	
	public TreatmentPlanDBKey[] getTreatmentPlanKeys()
	{
		return mTreatmentPlanKeys;
	}
		
	public TaskExtendedDBKey[] getUnappointedTaskKeys()
	{
		return mUnappointedTaskKeys;
	}
	
	public void setMostRecentAppointmentTypeKey(AppointmentTypeDBKey mostRecentAppointmentTypeKey)
	{
		mMostRecentAppointmentTypeKey = mostRecentAppointmentTypeKey;
	}
	
	public void setMostRecentTreatmentPlanKey(TreatmentPlanDBKey mostRecentTreatmentPlanKey)
	{
		mMostRecentTreatmentPlanKey = mostRecentTreatmentPlanKey;
	}

	public void setTreatmentPlanKeys(TreatmentPlanDBKey[] treatmentPlanKeys)
	{
		mTreatmentPlanKeys = treatmentPlanKeys;
	}
		
	public void setUnappointedTaskKeys(TaskExtendedDBKey[] unappointedTaskKeys)
	{
		mUnappointedTaskKeys = unappointedTaskKeys;
	}
	
	/**
	 * @return most recent Treatment Plan, may be null
	 **/	
	public TreatmentPlanDBKey getMostRecentTreatmentPlanKey()
	{
		// Returns the same field as getMostRecentTreatmentPlan.
		return mMostRecentTreatmentPlanKey;
	}
}
