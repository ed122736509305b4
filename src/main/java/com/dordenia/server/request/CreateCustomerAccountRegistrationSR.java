package com.dordenia.server.request;

import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ReferralDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;

/**
 * Request that registers a new customer account from the sign-up fields below. process passes this
 * object itself to the customer manager. The fields are private, so any field added here reaches
 * that call only through a getter.
 */
public class CreateCustomerAccountRegistrationSR extends BaseSR{

	/**
	 * Kept fixed so serialized requests stay compatible. Changing it makes instances written with
	 * the old value fail to deserialize.
	 */
	static final long serialVersionUID = 0L;

	private String mCustomerEmailAddress;
	private String mPartnerID;
	private String mPartnerCustomerAccountID;
	private String mCustomerName;
	private String mAddress1;
	private String mAddress2;
	private String mBusinessEmailAddress;
	private String mCity;
	private String mCountry;
	private String mFax;
	private String mFirstName;
	private String mLastName;
	private String mMobilePhone;
	private String mPhoneNumber;
	private String mPostalCode;
	private String mRegistrationNumber;
	private String mTermAcceptedIpAddress;
	private String mTitle;
	/**
	 * Boxed so the time zone can be absent. It is null until setTimeZone is called, so unboxing it
	 * without a check can throw NullPointerException.
	 */
	private Float mTimeZone;
	private String mProvince;
	private String mDatabase;
	private String mPaymentProcessorCode;
	private String mCurrencyCode;	
	private String mReferralDetails;
	/**
	 * Null or negative means no referral: getReferralDBKey returns null for either.
	 */
	private Integer mReferralID;
	/**
	 * Null unless setFeatureActivationLevel is called. It is not part of toString output.
	 */
	private PricePackageAuthRuleSet.PricePackageLevel mFeatureActivationLevel;
	
	public CreateCustomerAccountRegistrationSR() {
		super();
	}

	public CreateCustomerAccountRegistrationSR(String p_serverName) {
		super(p_serverName, false);
	}	

	/**
	 * Creates the customer account registration.
	 *
	 * @param srml	The SystemRequestManager to utilize for processing the request.
	 */
	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException
	{
		// Assumes the concrete SystemRequestManager. Any other ISystemRequestManagerLocal
		// implementation fails here with ClassCastException.
		SystemRequestManager rml = (SystemRequestManager) srml;
		
		// Whatever the manager returns is wrapped as the response payload. A PersistenceException
		// propagates to the caller unchanged.
		return new RequestResponse(rml.getCustomerManager().createCustomerAccountRegistration(this));
	}

	/**
	 * @return the partnerID
	 */
	public String getPartnerID() {
		return mPartnerID;
	}

	/**
	 * @param partnerID the partnerID to set
	 */
	public void setPartnerID(String partnerID) {
		mPartnerID = partnerID;
	}

	/**
	 * @return the partnerCustomerAccountID
	 */
	public String getPartnerCustomerAccountID() {
		return mPartnerCustomerAccountID;
	}

	/**
	 * @param partnerCustomerAccountID the partnerCustomerAccountID to set
	 */
	public void setPartnerCustomerAccountID(String partnerCustomerAccountID) {
		mPartnerCustomerAccountID = partnerCustomerAccountID;
	}

	/**
	 * @return the customerEmailAddress
	 */
	public String getCustomerEmailAddress() {
		return mCustomerEmailAddress;
	}

	/**
	 * @param customerEmailAddress the customerEmailAddress to set
	 */
	public void setCustomerEmailAddress(String customerEmailAddress) {
		mCustomerEmailAddress = customerEmailAddress;
	}

	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return mCustomerName;
	}

	/**
	 * @param customerName the customerName to set
	 */
	public void setCustomerName(String customerName) {
		mCustomerName = customerName;
	}

	/**
	 * @return the address1
	 */
	public String getAddress1() {
		return mAddress1;
	}

	/**
	 * @param address1 the address1 to set
	 */
	public void setAddress1(String address1) {
		mAddress1 = address1;
	}

	/**
	 * @return the address2
	 */
	public String getAddress2() {
		return mAddress2;
	}

	/**
	 * @param address2 the address2 to set
	 */
	public void setAddress2(String address2) {
		mAddress2 = address2;
	}

	/**
	 * @return the businessEmailAddress
	 */
	public String getBusinessEmailAddress() {
		return mBusinessEmailAddress;
	}

	/**
	 * @param businessEmailAddress the businessEmailAddress to set
	 */
	public void setBusinessEmailAddress(String businessEmailAddress) {
		mBusinessEmailAddress = businessEmailAddress;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return mCity;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		mCity = city;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return mCountry;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		mCountry = country;
	}

	/**
	 * @return the fax
	 */
	public String getFax() {
		return mFax;
	}

	/**
	 * @param fax the fax to set
	 */
	public void setFax(String fax) {
		mFax = fax;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return mFirstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return mLastName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	/**
	 * @return the mobilePhone
	 */
	public String getMobilePhone() {
		return mMobilePhone;
	}

	/**
	 * @param mobilePhone the mobilePhone to set
	 */
	public void setMobilePhone(String mobilePhone) {
		mMobilePhone = mobilePhone;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	/**
	 * @return the postalCode
	 */
	public String getPostalCode() {
		return mPostalCode;
	}

	/**
	 * @param postalCode the postalCode to set
	 */
	public void setPostalCode(String postalCode) {
		mPostalCode = postalCode;
	}

	/**
	 * @return the registrationNumber
	 */
	public String getRegistrationNumber() {
		return mRegistrationNumber;
	}

	/**
	 * @param registrationNumber the registrationNumber to set
	 */
	public void setRegistrationNumber(String registrationNumber) {
		mRegistrationNumber = registrationNumber;
	}

	/**
	 * @return the termAcceptedIpAddress
	 */
	public String getTermAcceptedIpAddress() {
		return mTermAcceptedIpAddress;
	}

	/**
	 * @param termAcceptedIpAddress the termAcceptedIpAddress to set
	 */
	public void setTermAcceptedIpAddress(String termAcceptedIpAddress) {
		mTermAcceptedIpAddress = termAcceptedIpAddress;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	public Float getTimeZone() {
		return mTimeZone;
	}


	public void setTimeZone(Float timeZone) {
		mTimeZone = timeZone;
	}


	public String getDatabase() {
		return mDatabase;
	}

	public void setDatabase(String database) {
		mDatabase = database;
	}
	/**
	 * @return the province
	 */
	public String getProvince() {
		return mProvince;
	}
	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		mProvince = province;
	}
	
	public String getPaymentProcessorCode() {
		return mPaymentProcessorCode;
	}

	public void setPaymentProcessorCode(String paymentProcessorCode) {
		mPaymentProcessorCode = paymentProcessorCode;
	}
	
	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		mCurrencyCode = currencyCode;
	}

	public void setReferralDetails(String referralDetails) {
		mReferralDetails = referralDetails;
	}
	public String getReferralDetails() {
		return mReferralDetails;
	}
	
	/**
	 * A key is built only for a non-negative id. For example, 0 gives a key for 0, while -1 or
	 * null gives null, so callers must null-check the result.
	 */
	public ReferralDBKey getReferralDBKey() {
		return mReferralID != null && mReferralID >= 0 ? new ReferralDBKey(mReferralID.intValue()) : null;
	}
	
	public void setReferralID(Integer referralID) {
		mReferralID = referralID;
	}

	/**
	 * Returns the raw value, including null and negative ids that getReferralDBKey ignores.
	 */
	public Integer getReferralID() {
		return mReferralID;
	}
	
	/**
	 * Should not be called.
	 */
	public String getResourceTypeName() {
		return "";
	}

	/**
	 * Should not be called.
	 */
	public void setResourceTypeName() {
		throw new RuntimeException("not implemented - see CreateCustomerAccountRegistrationSR.getResourceTypeName()");
	}

	/**
	 * Prints every contact field and the terms-acceptance IP address, so whatever logs this string
	 * records them too.
	 */
	@Override
	public String toString()
	  {
	    StringBuilder builder = new StringBuilder();
	    builder.append("CreateCustomerAccountSR [mPartnerID=").append(this.mPartnerID).append(", mPartnerCustomerAccountID=").append(this.mPartnerCustomerAccountID).append(", mCustomerEmailAddress=").append(this.mCustomerEmailAddress).append(", mCustomerName=").append(this.mCustomerName).append(", getClinicKey()=");builder.append(getClinicKey()).append(", getClientAddress()=").append(getClientAddress()).append(", getRequestID()=");builder.append(getRequestID()).append(", getRequestUserName()=").append(getRequestUserName());
	    builder.append("address1="+mAddress1+", ");
	    builder.append("address2="+mAddress2+", ");
	    builder.append("businessEmailAddress="+mBusinessEmailAddress+", ");
	    builder.append("city="+mCity+", ");
	    builder.append("country="+mCountry+", ");
	    builder.append("fax="+mFax+", ");
	    builder.append("firstName="+mFirstName+", ");
	    builder.append("lastName="+mLastName+", ");
	    builder.append("mobilePhone="+mMobilePhone+", ");
	    builder.append("phoneNumber="+mPhoneNumber+", ");
	    builder.append("postalCode="+mPostalCode+", ");
	    builder.append("registrationNumber="+mRegistrationNumber+", ");
	    builder.append("termAcceptedIpAddress="+mTermAcceptedIpAddress+", ");
	    builder.append("title="+mTitle+", ");	    
	    builder.append("timeZone="+mTimeZone+", ");
	    builder.append("province="+mProvince+", ");
	    builder.append("database="+mDatabase+", ");
	    builder.append("paymentProcessorCode="+mPaymentProcessorCode+", ");
	    builder.append("currencyCode="+mCurrencyCode+", ");
	    builder.append(", getRequestName()=").append(getRequestName()).append(", getSessionID()=").append(this.getSessionID()).append(", getDbName()=");
	    builder.append(this.getDbName()).append(", ");
	    // The value printed after this label is mReferralID.
	    builder.append("referredSourceTypeID ");
	    builder.append(mReferralID+", ");
	    builder.append("referralDetails="+this.getReferralDetails()+"] ");
	    return builder.toString();
	  }

	public PricePackageAuthRuleSet.PricePackageLevel getFeatureActivationLevel() {
		return this.mFeatureActivationLevel;
	}

	public void setFeatureActivationLevel(PricePackageAuthRuleSet.PricePackageLevel level) {
		this.mFeatureActivationLevel = level;
	}
	
}
