/*
 * Describes one funder plan on an estimate: the funder's name, address, IDs and category, the plan
 * holder's identity and contacts, the adjuster, public and exhausted flags, e-invoice layout
 * names, and the estimated service priced under this plan. The static containsFunderCategory scans
 * an array of plans for a category. The two amount getters pass straight through to the attached
 * EstimateDocService, so that service must be set before either is called. Every other member only
 * stores and returns values.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;

public class EstimateDocPayPlan implements Serializable
{
	private String mFunderName;
	private Address mFunderAddress;
	private String mPolicyID;
	private String mClaimID;
	private String mMemberID;
	/**
	 * The patient's relation to the plan holder is an int code stored as passed, with no range
	 * check; it is 0 after the no-argument constructor.
	 */
	private int mPatientRelationToPlanHolder;
	private DayDate mPlanHolderDOB;
	private String mFunderExternalID;
	private String mFunderBranchExternalID;
	private String mFunderCategory;
	private EntityName mPlanHolderName;
	private Address mPlanHolderAddress;
	private PhoneNumber mPlanHolderDefaultPhone;
	private EntityName mAdjusterEntityName;
	/**
	 * The array reference is kept as given, so the constructor, setter and getter share one array
	 * with the caller, and changes to its elements show here too.
	 */
	private PhoneNumber[] mAdjusterPhones;
	private boolean mPublic;
	private boolean mExhausted;
	private String mEInvoiceLayoutNames;
	/**
	 * Source of getAmountExcludingTax and getAmountOfTax; this object holds no amounts of its own.
	 */
	private EstimateDocService mEstimatedService;

	/**
	 * Returns true at the first plan whose funder category equals the given one. It uses
	 * category.equals, so a plan with a null category never matches. A null array, a null category
	 * or an empty array gives false, and each element must be non-null. Example: for plans with
	 * categories null and "X", searching for "X" skips the first plan and returns true on the
	 * second.
	 */
	public static boolean containsFunderCategory(EstimateDocPayPlan[] payPlans, String category)
	{
		if (payPlans == null || category == null)
			return false;
		for(EstimateDocPayPlan payPlan : payPlans)
		{
			if (category.equals(payPlan.getFunderCategory()))
				return true;
			}
		return false;
		}

	/**
	 * Copies each argument into its field unchanged; no value is validated, and the phone array is
	 * not copied.
	 */
	public EstimateDocPayPlan
	(String funderName, Address funderAddress, String policyID, String claimID,
	 String memberID,
	 int patientRelationToPlanHolder,
	 DayDate planHolderDOB,
	 String funderExternalID,
	 String funderBranchExternalID,
	 String funderCategory,
	 EntityName planHolderName,
	 Address planHolderAddress,
	 PhoneNumber planHolderDefaultPhone,
	 EntityName adjusterEntityName,
	 PhoneNumber[] adjusterPhones,
	 boolean isPublic,
		 boolean isExhausted,
		 String eInvoiceLayoutNames,
		 EstimateDocService estimatedService)
	{
		mFunderName = funderName;
		mFunderAddress = funderAddress;
		mPolicyID = policyID;
		mClaimID = claimID;
		mMemberID = memberID;
		mPatientRelationToPlanHolder = patientRelationToPlanHolder;
		mPlanHolderDOB = planHolderDOB;
		mFunderExternalID = funderExternalID;
		mFunderBranchExternalID = funderBranchExternalID;
		mFunderCategory = funderCategory;
		mPlanHolderName = planHolderName;
		mPlanHolderAddress = planHolderAddress;
		mPlanHolderDefaultPhone = planHolderDefaultPhone;
		mAdjusterEntityName = adjusterEntityName;
		mAdjusterPhones = adjusterPhones;
		mPublic = isPublic;
		mExhausted = isExhausted;
		mEstimatedService = estimatedService;
		mEInvoiceLayoutNames = eInvoiceLayoutNames;
		}

	/**
	 * Leaves the flags false, the relation code 0 and every reference, including the estimated
	 * service, null.
	 */
	public EstimateDocPayPlan()
	{
	}

	/**
	 * @return the funderName
	 */
	public String getFunderName()
	{
		return mFunderName;
	}

	/**
	 * @param funderName the funderName to set
	 */
	public void setFunderName(String funderName)
	{
		this.mFunderName = funderName;
	}

	/**
	 * @return the policyID
	 */
	public String getPolicyID()
	{
		return mPolicyID;
	}

	/**
	 * @param policyID the policyID to set
	 */
	public void setPolicyID(String policyID)
	{
		this.mPolicyID = policyID;
	}

	/**
	 * @return the claimID
	 */
	public String getClaimID()
	{
		return mClaimID;
	}

	/**
	 * @param claimID the claimID to set
	 */
	public void setClaimID(String claimID)
	{
		this.mClaimID = claimID;
	}

	/**
	 * @return the patientRelationToPlanHolder
	 */
	public int getPatientRelationToPlanHolder()
	{
		return mPatientRelationToPlanHolder;
	}

	/**
	 * @param patientRelationToPlanHolder the patientRelationToPlanHolder to set
	 */
	public void setPatientRelationToPlanHolder(int patientRelationToPlanHolder)
	{
		this.mPatientRelationToPlanHolder = patientRelationToPlanHolder;
	}

	/**
	 * @return the planHolderDOB
	 */
	public DayDate getPlanHolderDOB()
	{
		return mPlanHolderDOB;
	}

	/**
	 * @param planHolderDOB the planHolderDOB to set
	 */
	public void setPlanHolderDOB(DayDate planHolderDOB)
	{
		this.mPlanHolderDOB = planHolderDOB;
	}

	/**
	 * @return the funderExternalID
	 */
	public String getFunderExternalID()
	{
		return mFunderExternalID;
	}

	/**
	 * @param funderExternalID the funderExternalID to set
	 */
	public void setFunderExternalID(String funderExternalID)
	{
		this.mFunderExternalID = funderExternalID;
	}

	/**
	 * @return the funderBranchExternalID
	 */
	public String getFunderBranchExternalID()
	{
		return mFunderBranchExternalID;
	}

	/**
	 * @param funderBranchExternalID the funderBranchExternalID to set
	 */
	public void setFunderBranchExternalID(String funderBranchExternalID)
	{
		this.mFunderBranchExternalID = funderBranchExternalID;
	}

	/**
	 * @return the funderCategory
	 */
	public String getFunderCategory()
	{
		return mFunderCategory;
	}

	/**
	 * @param funderCategory the funderCategory to set
	 */
	public void setFunderCategory(String funderCategory)
	{
		this.mFunderCategory = funderCategory;
	}

	/**
	 * @return the planHolderName
	 */
	public EntityName getPlanHolderName()
	{
		return mPlanHolderName;
	}

	/**
	 * @param planHolderName the planHolderName to set
	 */
	public void setPlanHolderName(EntityName planHolderName)
	{
		this.mPlanHolderName = planHolderName;
	}

	/**
	 * @return the planHolderAddress
	 */
	public Address getPlanHolderAddress()
	{
		return mPlanHolderAddress;
	}

	/**
	 * @param planHolderAddress the planHolderAddress to set
	 */
	public void setPlanHolderAddress(Address planHolderAddress)
	{
		this.mPlanHolderAddress = planHolderAddress;
	}

	/**
	 * @return the planHolderDefaultPhone
	 */
	public PhoneNumber getPlanHolderDefaultPhone()
	{
		return mPlanHolderDefaultPhone;
	}

	/**
	 * @param planHolderDefaultPhone the planHolderDefaultPhone to set
	 */
	public void setPlanHolderDefaultPhone(PhoneNumber planHolderDefaultPhone)
	{
		this.mPlanHolderDefaultPhone = planHolderDefaultPhone;
	}

	/**
	 * @return the adjusterEntityName
	 */
	public EntityName getAdjusterEntityName()
	{
		return mAdjusterEntityName;
	}

	/**
	 * @param adjusterEntityName the adjusterEntityName to set
	 */
	public void setAdjusterEntityName(EntityName adjusterEntityName)
	{
		this.mAdjusterEntityName = adjusterEntityName;
	}

	/**
	 * @return the adjusterPhones
	 */
	public PhoneNumber[] getAdjusterPhones()
	{
		return mAdjusterPhones;
	}

	/**
	 * @param adjusterPhones the adjusterPhones to set
	 */
	public void setAdjusterPhones(PhoneNumber[] adjusterPhones)
	{
		this.mAdjusterPhones = adjusterPhones;
	}

	/**
	 * @return the amountExcludingTax
	 */
	public int getAmountExcludingTax()
	{
		// Delegates to the estimated service. With none set, as after the no-argument constructor,
		// the call throws NullPointerException.
		return mEstimatedService.getAmountExcludingTax();
	}

	/**
	 * @return the amountOfTax
	 */
	public int getAmountOfTax()
	{
		// Same delegation and precondition as getAmountExcludingTax.
		return mEstimatedService.getAmountOfTax();
	}

	public EstimateDocService getEstimatedService()
	{
		return mEstimatedService;
	}

	/**
	 * Replaces the service that both amount getters read, so the amounts they report change with
	 * it.
	 */
	public void setEstimatedService(EstimateDocService estimatedService)
	{
		mEstimatedService = estimatedService;
	}

	public Address getFunderAddress()
	{
		return mFunderAddress;
	}

	public void setFunderAddress(Address funderAddress)
	{
		mFunderAddress = funderAddress;
	}

	public String getMemberID()
	{
		return mMemberID;
	}

	public void setMemberID(String memberID)
	{
		mMemberID = memberID;
	}

	/**
	 * isPublic and isExhausted are independent booleans; the class never combines them.
	 */
	public boolean isPublic()
	{
		return mPublic;
	}

	public void setPublic(boolean isPublic)
	{
		mPublic = isPublic;
	}

	public boolean isExhausted()
{
	return mExhausted;
}

	public void setExhausted(boolean isExhausted)
{
	mExhausted = isExhausted;
}

	public String getEInvoiceLayoutNames()
	{
		return mEInvoiceLayoutNames;
	}

	/**
	 * Stores the layout names string as given; any format inside it is left to the code that reads
	 * it.
	 */
	public void setEInvoiceLayoutNames(String el)
	{
		mEInvoiceLayoutNames = el;
	}
}
