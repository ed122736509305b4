/*
 * Holds a serializable snapshot of one estimate: copies of the pay plans, treatment plan, patient,
 * conditions, limitations, goals, services and provider resources, plus billing and funder contact
 * details and adjudication results. Either the full constructor fills every field at once, or the
 * no-argument constructor leaves fields null, zero or false for the setters to fill. All services
 * live in one array, and the type-specific getters filter it through getServicesByType, so the
 * services must be set before any of them is called. The referring-provider getters read through
 * the treatment-plan copy instead of keeping their own fields. Arrays and objects are stored and
 * returned as the same references, with no copying in this class.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wrapper for a copy of an Estimate document
 */
public class EstimateDocument implements Serializable
{
	private Date mIssuedDate;
	// General message to the payer
	private String mMessage;
	// Message about the 'Services' section of the document
	private String mServicesMessage;
	private String mClinicLocationReferenceID;
	
	// Reference to the PayPlan Seq within the EstimateDocTreatmentPlan's PayPlans

	private int mPayPlanSeq;
	
	private EstimateDocPayPlan[] mPayPlanCopies;
	private EstimateDocTreatmentPlan mTreatmentPlanCopy;
	private EstimateDocPatient mPatientCopy;
	private EstimateDocConditions mConditions;
	private EstimateDocLimitations mLimitations;
	private EstimateDocGoals mGoals;
	// All services in the same array
	private EstimateDocService[] mServices;
	private EstimateDocResource[] mProviderResourceCopies;
	
	private Address mFunderAddress;
	/**
	 * The billing name, address, phone, fax and email are filled from the clinic-location
	 * arguments of the constructor and setters, so they describe the clinic location.
	 */
	private EntityName mBillingName;
	private Address mBillingAddress;
	private PhoneNumber mBillingPhoneNumber;
	private PhoneNumber mBillingFaxNumber;
	private EmailAddress mBillingEmailAddress;
	
	private String mFunderAssignedEstimateNumber;
	private boolean mAttachmentsBeingSent;

	private int mAdjudicationEstimatedPaymentAmountTotal;
	private EstimateDocumentAdjudicationNote[] mEstimateDocumentAdjudicationNotes;
	private Date mRequestMessageSubmittedDate;

	/**
	 * Assigns each argument straight to its field with no checks, so null arrays and objects are
	 * kept as given, and the five clinicLocation arguments become the billing fields.
	 */
	public EstimateDocument(Date issuedDate, String message, String servicesMessage,
				String clinicLocationReferenceID, int payPlanSeq, EstimateDocPayPlan[] payPlanCopies, EstimateDocTreatmentPlan treatmentPlanCopy,
					EstimateDocPatient patientCopy, EstimateDocConditions conditions, EstimateDocLimitations limitations,
					EstimateDocGoals goals, EstimateDocService[] services,
					EstimateDocResource[] providerResources,
					Address funderAddress, EntityName clinicLocationName, Address clinicLocationAddress,
					PhoneNumber clinicLocationPhoneNumber, PhoneNumber clinicLocationFaxNumber, EmailAddress clinicLocationEmail,
					String funderAssignedEstimateNumber, boolean attachmentsBeingSent,
					int adjudicationEstimatedPaymentAmountTotal, EstimateDocumentAdjudicationNote[] estimateDocumentAdjudicationNotes,
					Date requestMessageSubmittedDate)
	{
		mIssuedDate = issuedDate;
		mMessage = message;
		mServicesMessage = servicesMessage;
		mClinicLocationReferenceID = clinicLocationReferenceID;
		mPayPlanSeq = payPlanSeq;
		mPayPlanCopies = payPlanCopies;
		mTreatmentPlanCopy = treatmentPlanCopy;
		mPatientCopy = patientCopy;
		mConditions = conditions;
		mLimitations = limitations;
		mGoals = goals;
		mServices = services;
		mProviderResourceCopies = providerResources;
		mFunderAddress = funderAddress;
		mBillingName = clinicLocationName;
		mBillingAddress = clinicLocationAddress;
		mBillingPhoneNumber = clinicLocationPhoneNumber;
		mBillingFaxNumber = clinicLocationFaxNumber;
		mBillingEmailAddress = clinicLocationEmail;
		mFunderAssignedEstimateNumber = funderAssignedEstimateNumber;
		mAttachmentsBeingSent = attachmentsBeingSent;
		mAdjudicationEstimatedPaymentAmountTotal = adjudicationEstimatedPaymentAmountTotal;
		mEstimateDocumentAdjudicationNotes = estimateDocumentAdjudicationNotes;
		mRequestMessageSubmittedDate = requestMessageSubmittedDate;
	}
	
	/**
	 * Default constructor.
	 */
	public EstimateDocument()
	{
		// Do nothing
	}
	
	public Date getIssuedDate()
	{
		return mIssuedDate;
	}
	
	public void setIssuedDate(Date date)
	{
		mIssuedDate = date;
	}
	
	public String getMessage()
	{
		return mMessage;
	}
	
	public void setMessage(String message)
	{
		mMessage = message;
	}
	
	public String getServicesMessage()
	{
		return mServicesMessage;
	}

	public void setServicesMessage(String servicesMessage)
	{
		mServicesMessage = servicesMessage;
	}

	public String getClinicLocationReferenceID()
	{
		return mClinicLocationReferenceID;
	}

	public void setClinicLocationReferenceID(String clinicLocationReferenceID)
	{
		mClinicLocationReferenceID = clinicLocationReferenceID;
	}

	public EstimateDocTreatmentPlan getTreatmentPlanCopy()
	{
		return mTreatmentPlanCopy;
	}

	public void setTreatmentPlanCopy(EstimateDocTreatmentPlan treatmentPlanCopy)
	{
		mTreatmentPlanCopy = treatmentPlanCopy;
	}
	
	public EstimateDocPatient getPatientCopy()
	{
		return mPatientCopy;
	}
	
	public void setPatientCopy(EstimateDocPatient patientCopy)
	{
		mPatientCopy = patientCopy;
	}
	
	public EstimateDocConditions getConditions()
	{
		return mConditions;
	}
	
	public void setConditions(EstimateDocConditions conditions)
	{
		mConditions = conditions;
	}
	
	public EstimateDocLimitations getLimitations()
	{
		return mLimitations;
	}
	
	public void setLimitations(EstimateDocLimitations limitations)
	{
		mLimitations = limitations;
	}

	public EstimateDocGoals getGoals()
	{
		return mGoals;
	}

	public void setGoals(EstimateDocGoals goals)
	{
		mGoals = goals;
	}
	
	/**
	 * Only the first PAF-typed service is used and any further PAF entries are ignored; when there
	 * is none the result is null, not an empty array.
	 */
	public EstimateDocService getPreAuthFrameworkService()
	{
		// Return the first PAF service, if any
		EstimateDocService[] services = getServicesByType(EstimateDocService.Type.PAF);
		// The type passed is never null here, so getServicesByType returns an array, and this
		// check catches the case where no service matches.
		if(ArrayUtilities.isEmpty(services))
		{
			return null;
		}
		return services[0];
	}
	
	/**
	 * Unlike the PAF getter, this and the following type getters return every match, as a new
	 * array that is empty rather than null when nothing matches.
	 */
	public EstimateDocService[] getPreAuthSupplServices()
	{
		return getServicesByType(EstimateDocService.Type.PAS);
	}
	
	public EstimateDocService[] getPreAuthOtherServices()
	{
		return getServicesByType(EstimateDocService.Type.PAO);
	}
	
	public EstimateDocService[] getSessionServices()
	{
		return getServicesByType(EstimateDocService.Type.SES);
	}
	
	public EstimateDocService[] getOtherServices()
	{
		return getServicesByType(EstimateDocService.Type.OTH);
	}
	
	/**
	 * Builds a new array of the services whose type equals the given one, keeping their order in
	 * mServices; for example, services typed SES, PAS, SES asked for SES yield the first and
	 * third. A null type returns null. mServices is iterated directly, so it must be set first.
	 */
	private EstimateDocService[] getServicesByType(EstimateDocService.Type type)
	{
		if(type == null)
		{
			return null;
		}
		EstimateDocService[] services = this.getServices();
		// Sized to the full service count, the most that can match.
		List<EstimateDocService> list = new ArrayList<EstimateDocService>(services.length);
		for(EstimateDocService service : services)
		{
			// Calling equals on the requested type means a service whose type is null simply fails
			// to match.
			if(type.equals(service.getType()))
			{
				list.add(service);
			}
		}
		// The result is a fresh array, so a caller changing it does not change mServices.
		return list.toArray(new EstimateDocService[list.size()]);
	}
	
	public EstimateDocResource[] getProviderResourceCopies()
	{
		return mProviderResourceCopies;
	}
	
	public void setProviderResourceCopies(EstimateDocResource[] providerResourceCopies)
	{
		mProviderResourceCopies = providerResourceCopies;
	}
	
	public Address getFunderAddress()
	{
		return mFunderAddress;
	}

	public void setFunderAddress(Address funderAddress)
	{
		mFunderAddress = funderAddress;
	}

	public EntityName getBillingName()
	{
		return mBillingName;
	}

	public void setBillingName(EntityName clinicLocationName)
	{
		mBillingName = clinicLocationName;
	}

	public Address getBillingAddress()
	{
		return mBillingAddress;
	}

	public void setBillingAddress(Address clinicLocationAddress)
	{
		mBillingAddress = clinicLocationAddress;
	}

	public PhoneNumber getBillingPhoneNumber()
	{
		return mBillingPhoneNumber;
	}

	public void setBillingPhoneNumber(PhoneNumber clinicLocationPhoneNumber)
	{
		mBillingPhoneNumber = clinicLocationPhoneNumber;
	}
	
	public String getFunderAssignedEstimateNumber()
	{
		return mFunderAssignedEstimateNumber;
	}
	
	public void setFunderAssignedEstimateNumber(String funderAssignedEstimateNumber)
	{
		mFunderAssignedEstimateNumber = funderAssignedEstimateNumber;
	}

	public boolean isAttachmentsBeingSent()
	{
		return mAttachmentsBeingSent;
	}

	public void setAttachmentsBeingSent(boolean attachmentsBeingSent)
	{
		mAttachmentsBeingSent = attachmentsBeingSent;
	}

	public int getPayPlanSeq()
	{
		return mPayPlanSeq;
	}

	/**
	 * Not checked against the pay plan copies; any int is stored.
	 */
	public void setPayPlanSeq(int payPlanSeq)
	{
		mPayPlanSeq = payPlanSeq;
	}

	public EstimateDocPayPlan[] getPayPlanCopies()
	{
		return mPayPlanCopies;
	}

	public void setPayPlanCopies(EstimateDocPayPlan[] payPlanCopies)
	{
		mPayPlanCopies = payPlanCopies;
	}

	public PhoneNumber getBillingFaxNumber()
	{
		return mBillingFaxNumber;
	}

	public void setBillingFaxNumber(PhoneNumber billingFaxNumber)
	{
		mBillingFaxNumber = billingFaxNumber;
	}

	public EmailAddress getBillingEmailAddress()
	{
		return mBillingEmailAddress;
	}

	public void setBillingEmailAddress(EmailAddress billingEmailAddress)
	{
		mBillingEmailAddress = billingEmailAddress;
	}
	
	/**
	 * Returns the stored array itself, the same one the type-filtered getters read from.
	 */
	public EstimateDocService[] getServices()
	{
		return mServices;
	}
	
	/**
	 * Replaces the array that every type-filtered getter reads from.
	 */
	public void setServices(EstimateDocService[] services)
	{
		mServices = services;
	}

	/**
	 * This and the other referring-provider getters delegate to the treatment-plan copy, so that
	 * copy must be set before any of them is called.
	 */
	public String getReferringProviderNationalID()
	{
		return mTreatmentPlanCopy.getReferringProviderNationalID();
	}

	public EntityName getReferringProviderEntityName()
	{
		return mTreatmentPlanCopy.getReferringProviderName();
	}
	
	public String getReferringProviderTypeAbbreviation()
	{
		return mTreatmentPlanCopy.getReferringProviderTypeAbbreviation();
	}
	
	public String getReferringProviderLicensingBodyOID()
	{
		return mTreatmentPlanCopy.getReferringProviderLicensingBodyOID();
	}

	public Address getReferringProviderAddress()
	{
		return mTreatmentPlanCopy.getReferringProviderAddress();
	}
	
	public int getAdjudicationEstimatedPaymentAmountTotal()
	{
		return mAdjudicationEstimatedPaymentAmountTotal;
	}

	public void setAdjudicationEstimatedPaymentAmountTotal(int adjudicationEstimatedPaymentAmount)
	{
		mAdjudicationEstimatedPaymentAmountTotal = adjudicationEstimatedPaymentAmount;
	}

	public EstimateDocumentAdjudicationNote[] getEstimateDocumentAdjudicationNotes()
	{
		return mEstimateDocumentAdjudicationNotes;
	}

	public void setEstimateDocumentAdjudicationNotes(EstimateDocumentAdjudicationNote[] estimateDocumentAdjudicationNotes)
	{
		mEstimateDocumentAdjudicationNotes = estimateDocumentAdjudicationNotes;
	}

	public Date getRequestMessageSubmittedDate()
	{
		return mRequestMessageSubmittedDate;
	}

	public void setRequestMessageSubmittedDate(Date requestMessageSubmittedDate)
	{
		mRequestMessageSubmittedDate = requestMessageSubmittedDate;
	}
}
