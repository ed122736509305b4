/*
 * Describes a kind of patient report: a NamedType with an id, a name, and creation and change
 * dates, plus a program string. getDBKey turns it into a PatientReportTypeDBKey using the id
 * alone.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.NamedType;

import java.util.Date;

public class PatientReportType
	extends NamedType
{
	/////////////////////////// Class Variables ///////////////////////////
	static final long serialVersionUID = 0L;
	
	//////////////////////////// Instance Variables ///////////////////////
	private String mProgram;
	
	//////////////////////////// Methods //////////////////////////////////
	//////////////////////////// Constructors /////////////////////////////
	public PatientReportType(int id, String name, String program, Date creationDate, Date changedDate)
	{
		super(id, name, creationDate, changedDate);
		setProgram(program);
	}
	
	public PatientReportType()
	{
		super();
	}
	
	///////////////////////////// Accessor Methods ////////////////////////
	public void setProgram(String program)
	{
		mProgram = program;
	}
	
	public String getProgram()
	{
		return mProgram;
	}
	
	public PatientReportTypeDBKey getDBKey()
	{
		// The key's name is the id as text, so id 7 gives "7" rather than this type's name.
		return new PatientReportTypeDBKey(getID());
	}
}
