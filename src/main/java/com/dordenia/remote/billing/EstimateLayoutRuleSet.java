/*
 * Decides, for a pair of estimate layout name and e-invoice layout name, which fields an estimate
 * must carry and which values it accepts. isValid checks the pair and the constructor refuses any
 * pair it rejects, so each instance holds an accepted combination that cannot change, since there
 * are no setters. The requirement and limit methods then branch on the stored e-invoice name, the
 * injury-date check also on the estimate layout name, and several return the same answer for every
 * combination.
 */
package com.dordenia.remote.billing;

public class EstimateLayoutRuleSet
{
	public static final String LAYOUT_NAME_OCF18 = "Ontario OCF-18";
	public static final String LAYOUT_NAME_OCF23 = "Ontario OCF-23";
	public static final String LAYOUT_NAME_ESTIMATE = "Estimate";

	private String mEstimateLayoutName;
	private String mEInvoiceLayoutName;
	
	/**
	 * Accepted pairs: HCAI with OCF-18, OCF-23 or a null layout; two further e-invoice names with
	 * any layout, null included; Ontario ADP with Estimate or null; no e-invoice layout with any
	 * of the three named layouts but not null. Anything else fails, so (Estimate, HCAI) and (null,
	 * null) both give false.
	 */
	public static boolean isValid(String layoutName, String eInvoiceLayoutName)
	{
		if("HCAI".equals(eInvoiceLayoutName))
		{
			return LAYOUT_NAME_OCF18.equals(layoutName)
					|| LAYOUT_NAME_OCF23.equals(layoutName)
					|| layoutName == null;
		}
		else if("TELUS Health".equals(eInvoiceLayoutName) || "TELUS Health WSIB".equals(eInvoiceLayoutName))
		{
			return true;
		}
		else if("Ontario ADP".equals(eInvoiceLayoutName))
		{
			return LAYOUT_NAME_ESTIMATE.equals(layoutName) 
					|| layoutName == null;
		}
		else if(eInvoiceLayoutName == null)
		{
			// Without an e-Invoice layout, the estimate layout must be one of the known ones
			return LAYOUT_NAME_ESTIMATE.equals(layoutName)
					|| LAYOUT_NAME_OCF18.equals(layoutName)
					|| LAYOUT_NAME_OCF23.equals(layoutName);
		}
		else
		{
			return false;
		}
	}

	public EstimateLayoutRuleSet(String layoutName, String eInvoiceLayoutName)
	{
		// Check the combination once more
		if(!isValid(layoutName, eInvoiceLayoutName))
		{
			throw new IllegalArgumentException("invalid layout combination. Layout: " + layoutName + "  e-Layout: " + eInvoiceLayoutName);
		}
		
		mEstimateLayoutName = layoutName;
		mEInvoiceLayoutName = eInvoiceLayoutName;
	}
	
	public boolean hasMessageTextLimit()
	{
		return "HCAI".equals(mEInvoiceLayoutName);
	}

	/**
	 * Returning Integer.MAX_VALUE rather than a marker value lets a caller compare a message
	 * length against the result without first asking hasMessageTextLimit.
	 */
	public int getMessageTextLimit()
	{
		if("HCAI".equals(mEInvoiceLayoutName))
		{
			return 2000;
		}
		// For layouts with no message text limit, return MAX_VALUE.
		return Integer.MAX_VALUE;
	}

	public boolean hasServicePlaceCodeRequirement()
	{
		return false;
	}

	public boolean hasPatientDOBRequirement()
	{
		return "HCAI".equals(mEInvoiceLayoutName);
	}

	public boolean hasPatientGenderRequirement()
	{
		return "HCAI".equals(mEInvoiceLayoutName);
	}

	public boolean hasPatientProvinceRequirement()
	{
		// Unlike the other patient requirements, this is also true for one of the two layouts that
		// accept any estimate layout, but not for the other.
		return "HCAI".equals(mEInvoiceLayoutName) || "TELUS Health".equals(mEInvoiceLayoutName);
	}

	public boolean hasInjuryDateRequirement()
	{
		// This early return wins over the layout-name rule below: an OCF-18 estimate under this
		// e-invoice layout needs no injury date, while OCF-18 with no e-invoice layout does.
		if("TELUS Health".equals(mEInvoiceLayoutName))
		{
			return false;
		}
		// Required for HCAI and for the OCF-18 and OCF-23 layouts
		return "HCAI".equals(mEInvoiceLayoutName) || LAYOUT_NAME_OCF18.equals(mEstimateLayoutName) || LAYOUT_NAME_OCF23.equals(mEstimateLayoutName);
	}

	public boolean hasBodyAreaCodeRequirement()
	{
		return false;
	}

	public boolean hasAnatomicalPositionCodeRequirement()
	{
		return false;
	}

	public boolean hasInjuryNatureCodeRequirement()
	{
		return false;
	}

	public boolean hasSubmissionExternalRecordID()
	{
		return false;
	}

	public int getMaximumSubmissionExternalRecordID()
	{
		return 2147483647;
	}
	
	/**
	 * Example: start 100 with 5 valid and 2 cancelled gives 100 + 5 + 2 + 1 = 108, returned as is
	 * since it is not above the maximum.
	 */
	public int calculateNextSubmissionExternalRecordID(int startID, int currentLastEstimateValidCount, int currentLastEstimateCancelledCount)
	{
		// Next ID follows the valid and cancelled counts, wrapping around past the maximum
		int next = startID + currentLastEstimateValidCount + currentLastEstimateCancelledCount + 1;
		final int max = getMaximumSubmissionExternalRecordID();
		return next <= max ? next : next - max;
	}

	public String parseResponseExternalRecordID(String externalRecordID)
	{
		return null;
	}

	public boolean hasFormatForVoidedEEstimate()
	{
		return true;
	}

	public boolean hasLocationFacilityIDRequirement()
	{
		return false;
	}

	public boolean hasEAgentSubmitterNumericRequirement()
	{
		// An HCAI requirement
		return "HCAI".equals(mEInvoiceLayoutName);
	}

	public boolean hasEAgentNumericProviderIdRequirement()
	{
		// An HCAI requirement
		return "HCAI".equals(mEInvoiceLayoutName);
	}

	/**
	 * Follows the format getter, which returns null here, so this is false.
	 */
	public boolean hasPayPlanPolicyIDFormat()
	{
		return getPayPlanPolicyIDFormat() != null;
	}

	public boolean hasPayPlanMemberIDFormat()
	{
		return getPayPlanMemberIDFormat() != null;
	}

	public String getPayPlanMemberIDFormat()
	{
		return null;
	}
	
	/**
	 * Only null is rejected; any non-null string, the empty one included, passes.
	 */
	public boolean isValidPayPlanPolicyID(String payPlanPolicyID)
	{
		if(payPlanPolicyID == null)
		{
			return false;
		}
		return true;
	}

	public String getPayPlanPolicyIDFormat()
	{
		return null;
	}

	public boolean hasTreatmentPlanCauseRequirement()
	{
		return "HCAI".equals(mEInvoiceLayoutName);
	}

	/**
	 * Under HCAI only an auto-accident cause is valid; under every other layout any cause passes.
	 */
	public boolean isValidTreatmentPlanCause(boolean isAutoAccident)
	{
		if("HCAI".equals(mEInvoiceLayoutName))
		{
			return isAutoAccident;
		}
		return true;
	}
}
