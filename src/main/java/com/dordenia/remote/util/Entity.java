package com.dordenia.remote.util;

import com.dordenia.remote.database.PersistentObject;

import java.util.Arrays;
import java.util.Date;

/**
 * The full information of a entity such as physician and patient.
 */
public abstract class Entity extends PersistentObject {
    /** public, an entity's Preferred contact type is the primary phone phone number and or primary email. */
    public static final Integer PRIMARY_CONTACT = 1;
    /** public, an entity's Preferred contact type is the alternate phone phone number and or secondary email. */
    public static final Integer ALTERNATE_CONTACT = 2;
    
    static final long serialVersionUID = 0;
    /**
     * The arrays below are stored and returned by reference, never copied. Changes made through a
     * returned array change this entity.
     */
    private PhoneNumber[] mPhoneNumbers;
    private PhoneNumber[] mAlternatePhoneNumbers;
    private Address mAddress;
    private Address mAlternateAddress;
    private EmailAddress[] mEmailAddresses;
    private EmailAddress[] mAlternateEmailAddresses;
    private String mMemo;
    private String mAlternateMemo;
    private Integer mPreferredContact;

    /**
     * An entity describes a person/physician/patient with identifying information such as name and address .
     * <br>with contact information such as phone numbers and email addresses and other information.
     *  @param id int, a unique identifier assigned to the object - corresponds to a database primary key
     *  @param status ArchiveStatus - the status of the entity : active, deleted, archived
     *  @param phoneNumbers PhoneNumber[] - contact phone number(s) - home, office, cell, fax
     *  @param address Address - the address of the entity - associated with the primary entity number
     *  @param emailAddresses EmailAddress[] - the email addresses of the entity
     *  @param memoTexts String - text messages about entity - such as description, not medical notes
     *  @param creationTime Date - date and time this object was created in the database
     *  @param changeTime Date - date and time this object was changed in the database
     */
    public Entity(int id, ArchiveStatus status, PhoneNumber[] phoneNumbers, Address address, EmailAddress[] emailAddresses, String memoTexts, Date creationTime, Date changeTime) {
        super(id, status, creationTime, changeTime);
        setPhoneNumbers(phoneNumbers);
        setAddress(address);
        setEmailAddresses(emailAddresses);
        setMemo(memoTexts);
        // The two shorter constructors always prefer the primary contact and leave all alternate
        // fields null.
        setPreferredContact(PRIMARY_CONTACT);
    }
 
    /**
     * An entity describes a person/physician/patient with identifying information such as name and address .
     * <br>with contact information such as phone numbers and email addresses and other information.
     *  @param id int, a unique identifier assigned to the object - corresponds to a database primary key
     *  @param status ArchiveStatus - the status of the entity : active, deleted, archived
     *  @param phoneNumbers PhoneNumber[] - contact phone number(s) - home, office, cell, fax
     *  @param address Address - the address of the entity - associated with the primary entity number
     *  @param emailAddresses EmailAddress[] - the email addresses of the entity
     *  @param creationTime Date - date and time this object was created in the database
     *  @param changeTime Date - date and time this object was changed in the database
     */
    public Entity(int id, ArchiveStatus status, PhoneNumber[] phoneNumbers, Address address, EmailAddress[] emailAddresses, Date creationTime, Date changeTime) {
        // This constructor does not set mMemo, so it stays null, and getMemo returns it through
        // ConvertPersistent.nullToEmpty.
        super(id, status, creationTime, changeTime);
        setPhoneNumbers(phoneNumbers);
        setAddress(address);
        setEmailAddresses(emailAddresses);
        setPreferredContact(PRIMARY_CONTACT);
    }

    /**
     * An entity describes a person/physician/patient with identifying information such as name and address .
     * <br>with contact information such as phone numbers and email addresses and other information.
     * <p>
     * This Constructor sets the primary and alternate contact info.
     * 
     * @param id int - unique identifier assigned to the object - corresponds to a database primary key
     * @param status ArchiveStatus - the status of the entity : active, deleted, archived
     * @param phoneNumbers PhoneNumber[] - contact phone number(s) - home, office, cell, fax
     * @param alternatePhoneNumbers PhoneNumber[]- alternate phone phone for this entity
     * @param address Address - the address of the entity - associated with the primary entity number
     * @param alternateAddress Address - address for alternate contact for this physician
     * @param emailAddresses EmailAddress[] - the email addresses of the  entity - primary
     * @param alternateEmailAddresses EmailAddress[] - the alternate email addresses of the  entity
     * @param memoTexts String - text messages about entity - such as description, not medical notes
     * @param memoAlternateTexts String - text messages about the alternate contact on entity
     * @param preferred Integer - the primary or alternate preferred contact way for entity.
     * @param creationTime Date - date and time this object was created in the database
     * @param changeTime Date - date and time this object was changed in the database
     */
    public Entity(int id, ArchiveStatus status, PhoneNumber[] phoneNumbers, PhoneNumber[] alternatePhoneNumbers, Address address, Address alternateAddress, EmailAddress[] emailAddresses, EmailAddress[] alternateEmailAddresses, String memoTexts, String memoAlternateTexts, Integer preferred, Date creationTime, Date changeTime) {
        super(id, status, creationTime, changeTime);
        setPhoneNumbers(phoneNumbers);
        setAlternatePhoneNumbers(alternatePhoneNumbers);
        setAddress(address);
        setAlternateAddress(alternateAddress);
        setEmailAddresses(emailAddresses);
        setAlternateEmailAddresses(alternateEmailAddresses);
        setMemo(memoTexts);
        setAlternateMemo(memoAlternateTexts);
        // The value is stored as given, with no check against PRIMARY_CONTACT or
        // ALTERNATE_CONTACT, and may be null.
        setPreferredContact(preferred);
    }

    /**
     * Constructor - no parameter, does nothing
     */
    public Entity() {
    }

    /**
     * getEntityName - returns the formatted name for this entity
     *  @return EntityName - the formatted name for this entity
     */
    public abstract EntityName getEntityName();
    
    /**
     * mutator for default phone numbers
     *  @param phoneNumbers PhoneNumber[] - the phone numbers of the physician - home, office, cell, fax
     */
    public void setPhoneNumbers(PhoneNumber[] phoneNumbers) {
        this.mPhoneNumbers = phoneNumbers;
    }

    /**
     * accessor for phone numbers
     *  @return PhoneNumber[] - the phone numbers of the physician - home, office, cell, fax
     */
    public PhoneNumber[] getPhoneNumbers() {
        return mPhoneNumbers;
    }

    /**
     * Gets the default phone number, searching from the end of the array.
     * @return PhoneNumber - the last phone number marked default, or null if there is none.
     */
    public PhoneNumber getDefaultPhoneNumber() {
        // Elements must be non-null. The search runs from the end, so the last default wins.
        // Unlike getDefaultEmailAddress, there is no fallback to the first element: no default
        // means null.
        if (mPhoneNumbers == null) return null;
        
        for (int i = mPhoneNumbers.length-1; i >=0; i--)
        {
            if (mPhoneNumbers[i].isDefault()) {
                return mPhoneNumbers[i];
            }
        }
        return null;
    }

    /**
     * mutator for address
     *  @param address Address - the address of the physician - associated with the primary phone number
     */
    public void setAddress(Address address) {
        this.mAddress = address;
    }

    /**
     * accessor for primary address
     *  @return Address - the address of the entity  - associated with the primary phone number
     */
    public Address getAddress() {
        return this.mAddress;
    }

    /**
     * EntityDBKey - abstract method that returns a subclass of EntityDBKey for this concrete instance
     * 
     * @return EntityDBKey - the database key of the entity being implemented by the concrete 
     * subclass
     */
    public abstract EntityDBKey getEntityDBKey();

    /**
     * accessor for alternate address
     *  @return Address - the second address of this entity.
     */
    public Address getAlternateAddress() {
        return mAlternateAddress;
    }

    /**
     * mutator for alternate address
     *  @param alternateAddress Address - the second address of this entity.
     */
    public void setAlternateAddress(Address alternateAddress) {
        this.mAlternateAddress = alternateAddress;
    }

    /**
     * accessor for default email address
     *  @return EmailAddress - the default EmailAddress for this entity
     */
    public EmailAddress getDefaultEmailAddress()
    {
        // A null or empty array gives null. The first flagged entry wins, and with none flagged,
        // element 0 is returned. Elements must be non-null.
        if (this.mEmailAddresses == null || this.mEmailAddresses.length < 1)
            return null;
        for (EmailAddress email: this.mEmailAddresses)
            if  (email.isDefault()) 
                return  email;
        
        return this.mEmailAddresses[0]; // first email becomes default
    }
    
    /**
     * accessor for email addresses
     *  @return EmailAddress[] - the email addresses of the physician - default first
     */
    public EmailAddress[] getEmailAddresses() {
        return mEmailAddresses;
    }
    
    /**
     * mutator for email addresses
     *  @param emailAddresses EmailAddress[] - the email addresses of the physician - default first
     */
    public void setEmailAddresses(EmailAddress[] emailAddresses) {
    	this.mEmailAddresses = emailAddresses;
    }
    
    /**
     * accessor for default alternate email address
     *  @return EmailAddress - the default alternate email address of the physician.
     */
    public EmailAddress getDefaultAlternateEmailAddress() {
        // This follows the same rules as getDefaultEmailAddress, applied to the alternate list.
        if (this.mAlternateEmailAddresses == null || this.mAlternateEmailAddresses.length < 1)
            return null;
        for ( EmailAddress email : this.mAlternateEmailAddresses)
            if (email.isDefault()) return email;
        return this.mAlternateEmailAddresses[0]; // first email becomes default
    }
    /**
     * accessor for alternate email addresses
     *  @return EmailAddress[] - the alternate email addresses of the physician - default first
     */
    public EmailAddress[] getAlternateEmailAddresses() {
        return mAlternateEmailAddresses;
    }
    
    /**
     * mutator for alternate email addresses
     *  @param alternateEmailAddresses EmailAddress[] - the alternate email addresses of the physician - default first
     */
    public void setAlternateEmailAddresses(EmailAddress[] alternateEmailAddresses) {
        this.mAlternateEmailAddresses = alternateEmailAddresses;
    }
    
    /**
     * accessor for alternate phone numbers
     *  @return PhoneNumber[] - the alternate phone numbers of the physician - home, office, cell, fax
     */
    public PhoneNumber[] getAlternatePhoneNumbers() {
        return mAlternatePhoneNumbers;
    }

    /**
     * mutator for alternate phone numbers
     *  @param alternatePhoneNumbers PhoneNumber[] - the alternate phone numbers of the physician - home, office, cell, fax
     */
    public void setAlternatePhoneNumbers(PhoneNumber[] alternatePhoneNumbers) {
        this.mAlternatePhoneNumbers = alternatePhoneNumbers;
    }

    /**
     * setMemo - mutator for text messages about this entity - such as description, not medical notes
     *  @param memoTexts String - text messages about the physician - such as description, not medical notes
     */
    public void setMemo(String memoTexts) {
        // The memo is stored through emptyToNull and read back through nullToEmpty, so equals and
        // hashCode see the stored form. The alternate memo gets no such conversion.
        this.mMemo = ConvertPersistent.emptyToNull(memoTexts);
    }

    /**
     * getMemo - accessor for text messages about the physician - such as description, not medical notes
     * @return String
     */
    public String getMemo() {
        return ConvertPersistent.nullToEmpty(mMemo);
    }

    /**
     * accessor for text messages about the alternate contact of this entity
     *  @return String - text messages about the alternate contact
     */
    public String getAlternateMemo() {
        // The alternate memo is returned exactly as stored, so it may be null.
        return mAlternateMemo;
    }

    /**
     * mutator for text messages about the alternate contact of this entity
     *  @param  alternateMemo String - text messages about the alternate contact
     */
    public void setAlternateMemo(String alternateMemo) {
        this.mAlternateMemo = alternateMemo;
    }

    /**
     * accessor for the preferred contact way of an entity.
     * @return Integer, PRIMARY_CONTACT or ALTERNATE_CONTACT
     */
    public Integer getPreferredContact() {
        return mPreferredContact;
    }

    /**
     * mutator for the preferred contact way of an entity.
     * @param preferredContact Integer, use PRIMARY_CONTACT or ALTERNATE_CONTACT
     */
    public void setPreferredContact(Integer preferredContact) {
         this.mPreferredContact = preferredContact;
    }

    /**
     * Sets the given email as the only value for the email array, or an empty array if it is null.
     * @param address EmailAddress - the address to make the primary address of this entity.
     */
    public void setEmailAddress (EmailAddress address) {
    	// A null argument stores a zero-length array, not null. getEmailAddresses then returns an
    	// empty array and getDefaultEmailAddress returns null.
    	EmailAddress[] emailAddresses;
    	if (address != null) {
    		emailAddresses = new EmailAddress[1];
    		emailAddresses[0] = address;
    	}
    	else {
    		emailAddresses = new EmailAddress[0];
    	}
    	setEmailAddresses(emailAddresses);
    }
	/**
	 * hashCode and equals cover the same fields, and any new field must be added to both.
	 * Arrays.hashCode gives 0 for a null array and hashes element by element.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((mAddress == null) ? 0 : mAddress.hashCode());
		result = prime * result
				+ ((mAlternateAddress == null) ? 0 : mAlternateAddress
						.hashCode());
		result = prime
				* result
				+ Arrays.hashCode(mAlternateEmailAddresses);
		result = prime * result
				+ ((mAlternateMemo == null) ? 0 : mAlternateMemo.hashCode());
		result = prime * result + Arrays.hashCode(mAlternatePhoneNumbers);
		result = prime * result + Arrays.hashCode(mEmailAddresses);
		result = prime * result + ((mMemo == null) ? 0 : mMemo.hashCode());
		result = prime * result + Arrays.hashCode(mPhoneNumbers);
		result = prime
				* result
				+ ((mPreferredContact == null) ? 0 : mPreferredContact
						.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass comparison runs first, so PersistentObject state must also match.
		if (!super.equals(obj))
			return false;
		// Entities of different concrete subclasses are never equal, and this check makes the cast
		// below valid.
		if (getClass() != obj.getClass())
			return false;
		Entity other = (Entity) obj;
		if (mAddress == null) {
			if (other.mAddress != null)
				return false;
		} else if (!mAddress.equals(other.mAddress))
			return false;
		if (mAlternateAddress == null) {
			if (other.mAlternateAddress != null)
				return false;
		} else if (!mAlternateAddress.equals(other.mAlternateAddress))
			return false;
		// Arrays.equals compares element by element, so two different array instances holding
		// equal addresses count as equal. Order matters.
		if (!Arrays.equals(mAlternateEmailAddresses,
				other.mAlternateEmailAddresses))
			return false;
		if (mAlternateMemo == null) {
			if (other.mAlternateMemo != null)
				return false;
		} else if (!mAlternateMemo.equals(other.mAlternateMemo))
			return false;
		if (!Arrays.equals(mAlternatePhoneNumbers, other.mAlternatePhoneNumbers))
			return false;
		if (!Arrays.equals(mEmailAddresses, other.mEmailAddresses))
			return false;
		if (mMemo == null) {
			if (other.mMemo != null)
				return false;
		} else if (!mMemo.equals(other.mMemo))
			return false;
		if (!Arrays.equals(mPhoneNumbers, other.mPhoneNumbers))
			return false;
		if (mPreferredContact == null) {
			if (other.mPreferredContact != null)
				return false;
		} else if (!mPreferredContact.equals(other.mPreferredContact))
			return false;
		return true;
	}
	
}// END class Entity
