package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.PatientReportTypeP;
import com.dordenia.remote.database.DBKey;

/**
 * Key for a patient report type, persisted as PatientReportTypeP.
 */
public class PatientReportTypeDBKey
	extends DBKey
{
	/////////////////////////////// Class Variables////////////////////////
	static final long serialVersionUID = 0L;
	
	/////////////////////////////// Methods ///////////////////////////////
	/////////////////////////////// Constructors /////////////////////////
	/**
	 * Constructor with id and name.
	 **/
	public PatientReportTypeDBKey(int id, String name)
	{
		super(id, name);
	}
	
	/**
	 * Constructor with safe default for name.
	 **/
	public PatientReportTypeDBKey(int id)
	{
		// The name defaults to the id as text, e.g. id 3 gives "3".
		this(id, String.valueOf(id));
	}
	
	/**
	 * No Arg constructor.
	 **/
	public PatientReportTypeDBKey()
	{
		super();
	}
	
	//////////////////////// Interface Implementations ///////////////////////////////
	public Class getPersistentClass()
	{
		// Ties this key to the persistent report type class.
		return PatientReportTypeP.class;
	}

	/////////////////////// End Interface Implementations ////////////////////////////
}
