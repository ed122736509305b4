package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.PatientReportP;
import com.dordenia.remote.database.DBKey;

/**
 * Key for a patient report, persisted as PatientReportP.
 */
public class PatientReportDBKey
	extends DBKey
{
	static final long serialVersionUID = 0L;

	/**
	 * Constructor specification of id and name.
	 **/
	public PatientReportDBKey(int id, String name)
	{
		super(id, name);
	}
	
	/**
	 * Constructor specify id with safe default
	 * info for name.(stringified id).
	 **/
	public PatientReportDBKey(int id)
	{
		// The name defaults to the id as text, e.g. id 7 gives "7".
		this(id, String.valueOf(id));
	}
	
	/**
	 * No Arg constructor required.
	 **/
	public PatientReportDBKey()
	{
		super();
	}
	
	////////////// Interface Implementations ///////////////////////////////////////////

	public Class getPersistentClass()
	{
		return PatientReportP.class;
	}
		
	// End Interface Implementations //////////////////////////////////////////////////
}
