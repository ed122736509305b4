package com.dordenia.remote.patient;

import java.io.Serializable;

/**
 * A titled report kept on a patient, optionally of a patient report type.
 */
public class PatientReport
	implements Serializable
{
	/////////////////////////// Class Variables ///////////////////////////
	static final long serialVersionUID = 0L;
	
	//////////////////////////// Instance Variables ///////////////////////
	private PatientReportType mType;
	private String mTitle;
	private String mContent;
	
	//////////////////////////// Constructors /////////////////////////////
	/**
	 * @param type the report type; null for a report without a type
	 */
	public PatientReport(PatientReportType type, String title, String content)
	{
		mType = type;
		mTitle = title;
		mContent = content;
	}
	
	///////////////////////////// Accessor Methods ////////////////////////
	public PatientReportType getType()
	{
		return mType;
	}
	
	public String getTitle()
	{
		return mTitle;
	}
	
	public void setTitle(String title)
	{
		mTitle = title;
	}
	
	public String getContent()
	{
		return mContent;
	}
	
	public void setContent(String content)
	{
		mContent = content;
	}
}
