/*
 * Holds a rendering or referring person's index, name, national and funder-assigned identifiers,
 * CLIA value, type abbreviation and licensing body identifier as plain values. The full
 * constructor writes the fields directly, the setters replace them one at a time, and the getters
 * return each stored value unchanged.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.EntityName;

import java.io.Serializable;

/**
 * This class represents a frozen snapshot of a rendering or
 * referring person at the point of encounter completion, for claims purposes.
 */
public class InvoiceDocumentResource
	implements Serializable
	{
	/**
	 * Fixed serialization version; changing it breaks the reading of streams written under the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	public InvoiceDocumentResource
		(
		int index, EntityName name, String nationalID, String funderAssignedID, 
		String clia, String typeAbbreviation, String licensingBodyOID
		)
		{
		// Fields are assigned directly, so overriding a setter in a subclass does not affect
		// construction.
		mIndex = index;
		mName = name;
		mNationalID = nationalID;
		mFunderAssignedID = funderAssignedID;
		mCLIA = clia;
		mTypeAbbreviation = typeAbbreviation;
		mLicensingBodyOID = licensingBodyOID;
		}
	/**
	 * Leaves the index at zero and every other field null.
	 */
	public InvoiceDocumentResource()
		{
		}
	
	public String getCLIA()
		{
		return mCLIA;
		}
	public void setCLIA(String s)
		{
		mCLIA = s;
		}
	public String getFunderAssignedID()
		{
		return mFunderAssignedID;
		}
	public void setFunderAssignedID(String s)
		{
		mFunderAssignedID = s;
		}
	/**
	 * The index is stored as given, with no check for range or uniqueness.
	 */
	public int getIndex()
		{
		return mIndex;
		}
	public void setIndex(int index)
		{
		mIndex = index;
		}
	public EntityName getName()
		{
		return mName;
		}
	public void setName(EntityName name)
		{
		mName = name;
		}
	public String getNationalID()
		{
		return mNationalID;
		}
	public void setNationalID(String nationalID)
		{
		mNationalID = nationalID;
		}
	public String getTypeAbbreviation()
		{
		return mTypeAbbreviation;
		}
	public void setTypeAbbreviation(String abbreviation)
		{
		mTypeAbbreviation = abbreviation;
		}
	public String getLicensingBodyOID() {
		return mLicensingBodyOID;
	}
	public void setLicensingBodyOID(String mLicensingBodyOID) {
		// The this. prefix is needed because the parameter shadows the field of the same name.
		this.mLicensingBodyOID = mLicensingBodyOID;
	}
	private int mIndex;
	private EntityName mName;
	private	String mNationalID;
	private String mFunderAssignedID;
	private String mCLIA;
	private String mTypeAbbreviation;
	private String mLicensingBodyOID;
	}
