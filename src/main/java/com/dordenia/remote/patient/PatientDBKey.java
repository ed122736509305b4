/*
 * Identifies a patient record by integer id, optionally with the patient's personal name, and maps
 * to the PatientP persistent class. The personal name also supplies the entity name that is handed
 * up to EntityDBKey.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.PatientP;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;
import com.dordenia.remote.util.PersonalName;

public class PatientDBKey
	extends EntityDBKey
	implements IFormEntryOwnerDBKey, IExternalDocumentOwnerDBKey
{
	/////////////////////////// Class Variables //////////////////////
	static final long serialVersionUID = 0L;
	
	////////////////////////// Instance Variables //////////////////////
	private PersonalName mPersonalName;
	
	//////////////////////////// Methods //////////////////////////
	//////////////////////////// Constructors //////////////////////
	public PatientDBKey(int id, PersonalName personalName)
	{
		// With no personal name the entity name falls back to the id as text, so id 42 gives "42".
		// getPersonalName still returns null in that case.
		super(id,
			( personalName == null ) 
			? 
			new EntityName( String.valueOf(id) )
			:
			new EntityName(personalName)
		);
		mPersonalName = personalName;
	}
	
	public PatientDBKey(int id)
	{
		// Delegates with a null name, so the id-as-text entity name is used.
		this(id, null);
	}
	
	public PatientDBKey()
	{
		super();
	}
	
	////////////////////////// Accessor Methods ///////////////////////
	public PersonalName getPersonalName()
	{
		return mPersonalName;
	}
	
	public void setPersonalName(PersonalName name)
	{
		mPersonalName = name;
	}
	
	////////////////////////// Interface Methods //////////////////////
	/**
	 * Return Patient as persistent class.
	 **/
	public Class getPersistentClass()
	{
		return PatientP.class;
	}
}
