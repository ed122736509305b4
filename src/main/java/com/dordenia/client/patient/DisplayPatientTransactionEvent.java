package com.dordenia.client.patient;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.patient.PatientDBKey;

/**
 * This event is put on the queue to request the display of the indicated patient
 * and account entry.
 */
public class DisplayPatientTransactionEvent extends DisplayPatientEvent
{
	/**
	 *  The account entry to display.
	 */
	private AccountEntry mEntry; 
	/**
	 * Initializes the event.
	 * @param patientKey the DB Key of the patient to display.
	 * @param entry the account entry to display.
	 */
	public DisplayPatientTransactionEvent(PatientDBKey patientKey, AccountEntry entry)
	{
		super(patientKey);
		mEntry = entry;
	}
	/**
	 * Returns the entry given to the constructor, which may be null.
	 */
	public AccountEntry getEntry(){
		return mEntry;
	}

}
