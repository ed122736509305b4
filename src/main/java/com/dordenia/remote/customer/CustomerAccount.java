package com.dordenia.remote.customer;

import com.dordenia.remote.customer.PricePackageAuthRuleSet.PricePackageLevel;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;

import java.io.Serializable;
import java.util.Date;

/**
 * Provides information about a customer account. Built on the server from CustomerAccountP and
 * sent to the client, which may edit it and send it back in an update request.
 * <p>
 * The customer (business) name is the name of the customer account key. Date-times arrive as the
 * stored long values, where Long.MIN_VALUE means not set, and are held here as null when not set.
 */
public class CustomerAccount implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private CustomerAccountDBKey customerAccountKey;
	private String customerEmailAddress;
	private String customerAccountUUID;
	private String partnerId;
	private String partnerCustomerAccountId;
	private String address1;
	private String address2;
	private String businessEmailAddress;
	private String city;
	private String country;
	private String fax;
	private String firstName;
	private String lastName;
	private String mobilePhone;
	private String phoneNumber;
	private String postalCode;
	private String registrationNumber;
	private String termsAcceptedIpAddress;
	private String title;
	private Float timeZone;
	private String province;
	private long lastChangeDate;
	private String clinicDatabase;
	/** PricePackageLevel code */
	private int clinicFeatureActivationLevel;
	private boolean subscribed;
	private String customerId;
	private int billableStatus;
	private DayDate closedDateTime;
	private String closedReason;
	private String referralDetails;
	private Date registrationDateTime;
	private DayDateTime activationDateTime;
	private Date trialStartDateTime;
	private Date subscriptionDateTime;
	private Date lastInvoiceDateTime;
	private Date lastPaymentDateTime;
	private String paymentProcessorCode;
	private String currencyCode;
	private boolean selfBook;
	private Date selfBookOfferingDateTime;
	private boolean scheduleSharing;
	private Date scheduleSharingOfferingDateTime;
	private boolean hasUnpaidInvoice;
	private String initialResourceTypeName;
	/** Never null: an account without profiles has an empty array. */
	private CustomerProfile[] profiles = new CustomerProfile[0];
	
	/**
	 * Checks a customer registration number against the rules of the customer's partner. No
	 * partner sets a format the number must follow, so every number is accepted.
	 * 
	 * @param partnerID the partner of the customer account
	 * @param registrationNumber the number to check
	 * 
	 * @throws IllegalArgumentException with a message for the user when the number is not valid
	 */
	public static void validateCustomerRegistrationNumber(PartnerID partnerID, String registrationNumber)
		throws IllegalArgumentException
	{
	}
	
	/**
	 * The arguments are positional and follow CustomerAccountP.getTransient. The long date-times
	 * are the stored values; Long.MIN_VALUE means not set.
	 */
	public CustomerAccount(CustomerAccountDBKey customerAccountKey,
			String customerEmailAddress,
			String customerAccountUUID,
			String partnerId, String partnerCustomerAccountId,
			String address1,
			String address2,
			String businessEmailAddress,
			String city,
			String country,
			String fax,
			String firstName,
			String lastName,
			String mobilePhone,
			String phoneNumber,
			String postalCode,
			String registrationNumber,
			String termsAcceptedIpAddress,
			String title,
			float timeZone,
			String province,
			long lastChangeDate,
			String clinicDatabase,
			int clinicFeatureActivationLevel,
			boolean subscribed,
			String customerId,
			int billableStatus,
			DayDate closedDateTime,
			String closedReason,
			String referralDetails,
			long registrationDateTime,
			long activationDateTime,
			long trialStartDateTime,
			long subscriptionDateTime,
			long lastInvoiceDateTime,
			long lastPaymentDateTime,
			String paymentProcessorCode,
			String currencyCode,
			boolean selfBook,
			Date selfBookOfferingDateTime,
			boolean scheduleSharing,
			Date scheduleSharingOfferingDateTime,
			boolean hasUnpaidInvoice,
			String initialResourceTypeName)
	{
		this.customerAccountKey = customerAccountKey;
		this.customerEmailAddress = customerEmailAddress;
		this.customerAccountUUID = customerAccountUUID;
		this.partnerId = partnerId;
		this.partnerCustomerAccountId = partnerCustomerAccountId;
		this.address1 = address1;
		this.address2 = address2;
		this.businessEmailAddress = businessEmailAddress;
		this.city = city;
		this.country = country;
		this.fax = fax;
		this.firstName = firstName;
		this.lastName = lastName;
		this.mobilePhone = mobilePhone;
		this.phoneNumber = phoneNumber;
		this.postalCode = postalCode;
		this.registrationNumber = registrationNumber;
		this.termsAcceptedIpAddress = termsAcceptedIpAddress;
		this.title = title;
		this.timeZone = Float.valueOf(timeZone);
		this.province = province;
		this.lastChangeDate = lastChangeDate;
		this.clinicDatabase = clinicDatabase;
		this.clinicFeatureActivationLevel = clinicFeatureActivationLevel;
		this.subscribed = subscribed;
		this.customerId = customerId;
		this.billableStatus = billableStatus;
		this.closedDateTime = closedDateTime;
		this.closedReason = closedReason;
		this.referralDetails = referralDetails;
		this.registrationDateTime = ConvertPersistent.toDate(registrationDateTime);
		this.activationDateTime = DayDateTime.toDayDateTime(activationDateTime);
		this.trialStartDateTime = ConvertPersistent.toDate(trialStartDateTime);
		this.subscriptionDateTime = ConvertPersistent.toDate(subscriptionDateTime);
		this.lastInvoiceDateTime = ConvertPersistent.toDate(lastInvoiceDateTime);
		this.lastPaymentDateTime = ConvertPersistent.toDate(lastPaymentDateTime);
		this.paymentProcessorCode = paymentProcessorCode;
		this.currencyCode = currencyCode;
		this.selfBook = selfBook;
		this.selfBookOfferingDateTime = selfBookOfferingDateTime;
		this.scheduleSharing = scheduleSharing;
		this.scheduleSharingOfferingDateTime = scheduleSharingOfferingDateTime;
		this.hasUnpaidInvoice = hasUnpaidInvoice;
		this.initialResourceTypeName = initialResourceTypeName;
	}
	
	public CustomerAccountDBKey getCustomerAccountKey()
	{
		return customerAccountKey;
	}
	public void setCustomerAccountKey(CustomerAccountDBKey customerAccountKey)
	{
		this.customerAccountKey = customerAccountKey;
	}
	
	/**
	 * The customer name is the name of the account key, so setCustomerAccountKey changes it.
	 */
	public String getCustomerName()
	{
		return customerAccountKey.getName();
	}
	
	public String getCustomerEmailAddress()
	{
		return customerEmailAddress;
	}
	public void setCustomerEmailAddress(String customerEmailAddress)
	{
		this.customerEmailAddress = customerEmailAddress;
	}
	
	public String getCustomerAccountUUID()
	{
		return customerAccountUUID;
	}
	
	public String getPartnerId()
	{
		return partnerId;
	}
	
	public String getPartnerCustomerAccountId()
	{
		return partnerCustomerAccountId;
	}
	
	public String getAddress1()
	{
		return address1;
	}
	public void setAddress1(String address1)
	{
		this.address1 = address1;
	}
	
	public String getAddress2()
	{
		return address2;
	}
	public void setAddress2(String address2)
	{
		this.address2 = address2;
	}
	
	public String getBusinessEmailAddress()
	{
		return businessEmailAddress;
	}
	
	public String getCity()
	{
		return city;
	}
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public String getCountry()
	{
		return country;
	}
	public void setCountry(String country)
	{
		this.country = country;
	}
	
	public String getFax()
	{
		return fax;
	}
	public void setFax(String fax)
	{
		this.fax = fax;
	}
	
	public String getFirstName()
	{
		return firstName;
	}
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}
	
	public String getLastName()
	{
		return lastName;
	}
	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
	
	public String getMobilePhone()
	{
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone)
	{
		this.mobilePhone = mobilePhone;
	}
	
	public String getPhoneNumber()
	{
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
	
	public String getPostalCode()
	{
		return postalCode;
	}
	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}
	
	public String getRegistrationNumber()
	{
		return registrationNumber;
	}
	public void setRegistrationNumber(String registrationNumber)
	{
		this.registrationNumber = registrationNumber;
	}
	
	/**
	 * @return the time zone as an offset from GMT in hours, e.g. -3.5
	 */
	public Float getTimeZone()
	{
		return timeZone;
	}
	
	public String getProvince()
	{
		return province;
	}
	public void setProvince(String province)
	{
		this.province = province;
	}
	
	/**
	 * @return the stored last change time in epoch milliseconds; the update request compares it
	 * with the stored one
	 */
	public long getLastChangeDate()
	{
		return lastChangeDate;
	}
	
	/**
	 * @return the level for the stored PricePackageLevel code, or null for a code without a level
	 */
	public PricePackageLevel getClinicFeatureActivationLevel()
	{
		return PricePackageLevel.getLevel(clinicFeatureActivationLevel);
	}
	/**
	 * @return the PricePackageLevel code
	 */
	public int getClinicFeatureActivationLevelInteger()
	{
		return clinicFeatureActivationLevel;
	}
	/**
	 * A null level throws NullPointerException.
	 */
	public void setClinicFeatureActivationLvl(PricePackageLevel level)
	{
		this.clinicFeatureActivationLevel = level.getCode();
	}
	
	public boolean isSubscribed()
	{
		return subscribed;
	}
	
	/**
	 * @return the customer id of the first profile; null when the account had no profiles
	 */
	public String getCustomerId()
	{
		return customerId;
	}
	
	public int getBillableStatus()
	{
		return billableStatus;
	}
	public void setBillableStatus(int billableStatus)
	{
		this.billableStatus = billableStatus;
	}
	
	public DayDate getClosedDateTime()
	{
		return closedDateTime;
	}
	/**
	 * @param closedDateTime the closing day; null when the account is not closed
	 */
	public void setClosedDateTime(DayDate closedDateTime)
	{
		this.closedDateTime = closedDateTime;
	}
	
	public String getClosedReason()
	{
		return closedReason;
	}
	public void setClosedReason(String closedReason)
	{
		this.closedReason = closedReason;
	}
	
	/** @return null when not set */
	public Date getRegistrationDateTime()
	{
		return registrationDateTime;
	}
	
	/** @return null when not set */
	public DayDateTime getActivationDateTime()
	{
		return activationDateTime;
	}
	
	/** @return null when not set */
	public Date getTrialStartDateTime()
	{
		return trialStartDateTime;
	}
	
	/** @return null when not set */
	public Date getSubscriptionDateTime()
	{
		return subscriptionDateTime;
	}
	
	/** @return null when not set */
	public Date getLastInvoiceDateTime()
	{
		return lastInvoiceDateTime;
	}
	
	/** @return null when not set */
	public Date getLastPaymentDateTime()
	{
		return lastPaymentDateTime;
	}
	
	public String getPaymentProcessorCode()
	{
		return paymentProcessorCode;
	}
	
	public String getCurrencyCode()
	{
		return currencyCode;
	}
	
	public boolean isSelfBook()
	{
		return selfBook;
	}
	public void setSelfBook(boolean selfBook)
	{
		this.selfBook = selfBook;
	}
	
	/** @return null when self-booking was never offered */
	public Date getSelfBookOfferingDateTime()
	{
		return selfBookOfferingDateTime;
	}
	public void setSelfBookOfferingDateTime(Date selfBookOfferingDateTime)
	{
		this.selfBookOfferingDateTime = selfBookOfferingDateTime;
	}
	
	public boolean isScheduleSharing()
	{
		return scheduleSharing;
	}
	public void setScheduleSharing(boolean scheduleSharing)
	{
		this.scheduleSharing = scheduleSharing;
	}
	
	/** @return null when schedule sharing was never offered */
	public Date getScheduleSharingOfferingDateTime()
	{
		return scheduleSharingOfferingDateTime;
	}
	
	/**
	 * @return true if at least one customer invoice is not fully paid
	 */
	public boolean isHasUnpaidInvoice()
	{
		return hasUnpaidInvoice;
	}
	
	/**
	 * @return the name of the resource type created with the first clinic; may be blank
	 */
	public String getInitialResourceTypeName()
	{
		return initialResourceTypeName;
	}
	
	public CustomerProfile[] getProfiles()
	{
		return profiles;
	}
	public void setProfiles(CustomerProfile[] profiles)
	{
		this.profiles = profiles;
	}
	
	/**
	 * Uses the account key only, like equals.
	 */
	@Override
	public int hashCode()
	{
		return (customerAccountKey == null) ? 0 : customerAccountKey.hashCode();
	}
	
	/**
	 * Two accounts are equal when they are of the exact same class and have equal account keys.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomerAccount other = (CustomerAccount) obj;
		if (customerAccountKey == null)
			return other.customerAccountKey == null;
		return customerAccountKey.equals(other.customerAccountKey);
	}
}
