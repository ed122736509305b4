package com.dordenia.client.patient;

import com.dordenia.remote.patient.PatientDBKey;

/**
 * This event is put on the queue to request the display of the indicated patient.
 */
public class DisplayPatientEvent
{
	/**
	 * The DB Key of the patient to display.
	 */
	private PatientDBKey mPatientKey ;

	/**
	 * Initializes the event.
	 * @param patientKey the DB Key of the patient to display.
	 */
	public DisplayPatientEvent(PatientDBKey patientKey)
	{
		// The key is stored as given; null is not rejected.
		mPatientKey = patientKey ;
	}

	/**
	 * Returns the key of the patient to display.
	 * @return <code>PatientDBKey</code>
	 */
	public PatientDBKey getPatientKey()
	{
		return mPatientKey ;
	}
}
