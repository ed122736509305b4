package com.dordenia.remote.util;

import java.io.Serializable;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * The email address to a mail entity such as to a physician or patient.
 */
public class EmailAddress implements Serializable  {
    
    private static final long serialVersionUID = 0;
    private String mAddress;
    private EmailAddressType mType;
    private boolean mDefault;
    
    /**
     * validate() - if valid address does nothing else throws exception.
     * @param address String, the address to be used as an internet address, but checked if valid.
     * @throws AddressException if address is not valid.
     */
    private static void validate(String address)
            throws AddressException {
        // Null is rejected with the same exception type, so callers handle a single exception for
        // every invalid input.
        if (address == null)
            throw new AddressException();
        // The address is parsed with strict checking only to trigger AddressException on bad
        // syntax. The created object is discarded.
        new InternetAddress(address, true);
    }
    
    /*
     * Constructor
     * 
     * @param address
     *            Short string representing the E-mail address of the user
     * @param type
     *            EmailAddressType, the type of the email address
     * @param isDefault
     *            true if this address shall be taken as the default address
     */
    public EmailAddress(String address, EmailAddressType type, boolean isDefault) throws AddressException {
        validate(address);
        mAddress = address;
        mType = type;
        mDefault = isDefault;
    }
    
    /** creates a new one without validating the address. the type data is not set */
    public EmailAddress(String address) {
        // The address is not validated here, and setAddress does not validate either. Only the
        // three-argument constructor checks the address.
        mAddress = address;
        mType = null;
        mDefault = false;
    }
    /**
     * default construct, does no initialization.
     */
    public EmailAddress() {
    }
    
    /**
     * Get Email Address
     * @return String, returns the value of address
     */
    public String getAddress() {
        return mAddress;
    }
    
    /**
     * toString() 
     * @return String, "[class name]: [address]" 
     */
    @Override
    public String toString() {
        // getClass() gives the runtime class, so subclasses print their own name.
        return getClass().getName() + ": " + mAddress;
    }
    
    /**
     * setAddress
     * @param address String, String to be set. 
     */
    public void setAddress(String address) {
        this.mAddress = address;
    }
    
    /** 
     * getType()
     * @return EmailAddressType, The object type for emails. 
     */
    public EmailAddressType getType() {
        return mType;
    }
    
    /**
     * setType
     * @param Type EmailAddressType, The object type for emails
     */
    public void setType(EmailAddressType Type) {
        this.mType = Type;
    }
    
    /**
     * isDefault 
     * @return boolean, True if this is the default email address.
     */
    public boolean isDefault() {
        return mDefault;
    }
    
    /**
     * set default
     * @param isDefault boolean, true is this is the default email address
     */
    public void setDefault(boolean isDefault) {
        this.mDefault = isDefault;
    }
    
    /** @return EmailAddress - the default email address if there is one */
    public static EmailAddress findDefault(EmailAddress[] email) {
    
        // A null or empty array gives null. Otherwise the first entry flagged default wins. With
        // no flagged entry, a one-element array still yields its only address, while longer arrays
        // give null. Elements must be non-null.
        if (email==null || email.length==0) return null;
        for (int i=0; i < email.length; i++)
            if (email[i].isDefault()) return email[i];
        return (email.length==1) ? email[0] : null;
    }
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mAddress == null) ? 0 : mAddress.hashCode());
		// 1231 and 1237 are the hash values Boolean uses for true and false. hashCode and equals
		// use the same three fields and must change together.
		result = prime * result + (mDefault ? 1231 : 1237);
		result = prime * result + ((mType == null) ? 0 : mType.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass() means a subclass instance never equals a plain EmailAddress.
		if (getClass() != obj.getClass())
			return false;
		EmailAddress other = (EmailAddress) obj;
		if (mAddress == null) {
			if (other.mAddress != null)
				return false;
		} else if (!mAddress.equals(other.mAddress))
			return false;
		if (mDefault != other.mDefault)
			return false;
		if (mType == null) {
			if (other.mType != null)
				return false;
		} else if (!mType.equals(other.mType))
			return false;
		return true;
	}


       
    
}// END class EmailAddress
