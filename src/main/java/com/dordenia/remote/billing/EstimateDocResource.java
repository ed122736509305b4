/*
 * Holds one party's name, address and four identifier strings as a serializable value for estimate
 * documents. EstimateDocTreatmentPlan keeps two of these, one for the managing provider and one
 * for the referring provider. Its referring-provider wrappers read and write this object's fields
 * directly.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;

public class EstimateDocResource implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private EntityName mEntityName;
	private Address mAddress;
	private String mNationalID;
	private String mFunderAssignedID;
	private String mTypeAbbr;
	private String mLicensingBodyOID;
		
	/**
	 * Stores each argument by reference without checks, so null arguments stay null.
	 */
	public EstimateDocResource(EntityName entityName, Address address, String nationalID, String funderAssignedID,
			String typeAbbr, String licensingBodyOID) {
		this.mEntityName = entityName;
		this.mAddress = address;
		this.mNationalID = nationalID;
		this.mFunderAssignedID = funderAssignedID;
		this.mTypeAbbr = typeAbbr;
		this.mLicensingBodyOID = licensingBodyOID;
	}
	
	/**
	 * Leaves every field null, so callers must fill it through the setters before the getters
	 * return anything.
	 */
	public EstimateDocResource() {

	}

	public EntityName getEntityName() {
		return this.mEntityName;
	}
	
	public void setEntityName(EntityName entityName) {
		this.mEntityName = entityName;
	}

	public Address getAddress() {
		return this.mAddress;
	}
	
	public void setAddress(Address mAddress) {
		this.mAddress = mAddress;
	}

	public String getNationalID() {
		return this.mNationalID;
	}

	public void setNationalID(String nationalID) {
		this.mNationalID = nationalID;
	}

	public String getFunderAssignedID() {
		return this.mFunderAssignedID;
	}

	public void setFunderAssignedID(String funderAssignedID) {
		this.mFunderAssignedID = funderAssignedID;
	}
	
	public String getTypeAbbr() {
		return this.mTypeAbbr;
	}
	
	public void setTypeAbbr(String typeAbbr) {
		this.mTypeAbbr = typeAbbr;
	}
	
	public String getLicensingBodyOID() {
		return this.mLicensingBodyOID;
	}
	
	public void setLicensingBodyOID(String mLicensingBodyOID) {
		this.mLicensingBodyOID = mLicensingBodyOID;
	}
}
