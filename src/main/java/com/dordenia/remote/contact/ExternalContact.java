/*
 * Data holder for an external contact. It extends Entity with a name, a byte gender code and a
 * relationship TYPE_CODE. The full constructor passes the contact channels, memos, default contact
 * type and dates up to Entity, always with ArchiveStatus.ACTIVE, and then stores its three own
 * fields. The blank constructor leaves those fields at their Java defaults. Setters let callers
 * fill or change each field afterwards in any order.
 */
package com.dordenia.remote.contact;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;

import java.util.Date;

/**
 * An external contact, such as an emergency contact or guardian, with a name, gender and relationship type.
 **/

public class ExternalContact extends Entity { 
	private static final long serialVersionUID = 1L;
	
	/*
	 * Gender codes
	 */
	public static final byte GENDER_CODE_UNKNOWN = 0;
	/**
	 * The gender codes are plain bytes, and setGenderCode stores any byte without checking it
	 * against them; the field's default of 0 equals GENDER_CODE_UNKNOWN.
	 */
	public static final byte GENDER_CODE_MALE = 1;
	public static final byte GENDER_CODE_FEMALE = 2;
	
	private EntityName mEntityName;
	public static enum ROLE_CODE { EMERGENCY, GUARDIAN };
	public static enum TYPE_CODE { UNKNOWN, PARENT, CHILD, SPOUSE, SIBLING, OTHER_FAMILY_MEMBER, FRIEND, OTHER }; 
	
	/*
	 * 
	 * Members
	 * 
	 */
	private byte mGenderCode;
	/**
	 * This stays null after the blank constructor, and the full constructor can also store null,
	 * so callers of getRelationshipTypeCode must allow for it.
	 */
	private TYPE_CODE mRelationshipTypeCode = null;
	
	public ExternalContact(int aId, EntityName aEntityName,
			Address aTransientAddress,
			byte aTransientGenderCode,
			TYPE_CODE aTransientExternalContactRelationshipType,
			PhoneNumber[] aTransientPhoneNumbers,
			EmailAddress[] aTransientEmailAddress, String aTransientAlphaMemo,
			Address aTransientAlternateAddress,
			EmailAddress[] aTransientAlternateEmailAddress,
			PhoneNumber[] aTransientAlternatePhoneNumbers,
			String aTransientAlternateMemo,
			Integer aDefaultContactTypeCode, Date aCreationDate,
			Date aChangedDate) {
		// The argument order here differs from this constructor's: phones come first, then
		// addresses, emails and memos, and the archive status is fixed rather than taken from the
		// caller.
		super(aId, ArchiveStatus.ACTIVE, aTransientPhoneNumbers, aTransientAlternatePhoneNumbers, aTransientAddress,
				aTransientAlternateAddress, aTransientEmailAddress, aTransientAlternateEmailAddress, 
				aTransientAlphaMemo, aTransientAlternateMemo, aDefaultContactTypeCode, aCreationDate,
				aChangedDate);
		
		mEntityName = aEntityName;
		mGenderCode = aTransientGenderCode;
		mRelationshipTypeCode = aTransientExternalContactRelationshipType;

	}

	/**
	 * Blank constructor
	 */
	public ExternalContact() {
		
	}
	
	/**
	 * @return always null
	 */
	@Override
	@Deprecated
	public EntityDBKey getEntityDBKey() {return null;};
	
	public byte getGenderCode() {
		return mGenderCode;
	}
	
	public void setGenderCode(byte aGenderCode) {
		mGenderCode = aGenderCode;
	}
	
	@Override
	public EntityName getEntityName() {
		return mEntityName;
	}
	public void setEntityName(EntityName aEntityName) {
		mEntityName = aEntityName;
	}

	/**
	 * @return the relationshipTypeCode
	 */
	public TYPE_CODE getRelationshipTypeCode() {
		return mRelationshipTypeCode;
	}

	/**
	 * @param aRelationshipTypeCode the relationshipTypeCode to set
	 */
	public void setRelationshipTypeCode(TYPE_CODE aRelationshipTypeCode) {
		this.mRelationshipTypeCode = aRelationshipTypeCode;
	}

}
