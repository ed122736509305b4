package com.dordenia.client.custom.mandatory;

import com.dordenia.remote.database.PersistentObject;

import java.util.List;

/**
 * Contract for UI classes that mark mandatory fields while the user edits and pre-validate them.
 * The two checkMandatoryFields overloads either check the form itself or check a given persistent
 * object.
 */
public interface IMandatoryFieldsSupport 
{	
	/**
	 * Enables all components in the UI class to perform pre-validation of mandatory
	 * fields.
	 * 
	 * @return  true if the pre-validation was successfully enabled for all mandatory fields.
	 */
	public boolean enableMandatoryFieldsSupport();
	
	
	/**
	 * Disables any resources used to perform pre-validation for mandatory fields.
	 * This should remove all document listeners, appearance instrumentation, etc.
	 */
	public void disableMandatoryFieldsSupport();
	
	
	/**
	 * Performs pre-validation of mandatory fields for the implementing class. 
	 * 
	 * @return  a list of all invalid field names or an empty list if all mandatory fields are valid.
	 */
	public List<String> checkMandatoryFields();
	
	
	/**
	 * Performs pre-validation of mandatory fields for the implementing class. 
	 * 
	 * @param  patient the persistent object to check
	 * 
	 * @return  true if all mandatory fields were valid
	 */
	public <T extends PersistentObject> boolean checkMandatoryFields(T patient);
}
