package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.PersonalName;

import java.io.Serializable;
import java.util.Date;

/**
 * Pairs an invoice trial with its funder transfer parms. Most getters delegate to the invoice
 * trial and throw NullPointerException while it is null.
 */
public class InvoiceAndTransferParmsTrial implements Serializable
{
	private InvoiceTrial mInvoiceTrial;
	private FunderTransferParm[] mFunderTransferParms;	

	/**
	 * Constructor for InvoiceAndTransferParmsTrial.
	 */
	public InvoiceAndTransferParmsTrial(InvoiceTrial invoiceTrial, FunderTransferParm[] transferParms)
	{
		super();
		this.mInvoiceTrial = invoiceTrial;
		this.mFunderTransferParms = transferParms;
		
	}
	
	/**
	 * Leaves both the trial and the parms null; set them before calling any delegating getter or
	 * calculatePreAuthFramework.
	 */
	public InvoiceAndTransferParmsTrial() {
	}

	/**
	 * True if the invoice trial or any of the transfer parms uses the pre-auth framework.
	 */
	public boolean calculatePreAuthFramework()
	{
		// The trial is checked first and short-circuits. An empty parms array gives false unless
		// the trial is pre-auth, and a null array throws NullPointerException.
		if(this.mInvoiceTrial.isPreAuthFramework())
		{
			return true;
		}
		for (FunderTransferParm parm : this.mFunderTransferParms)
		{
			if(parm.isPreAuthFramework())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the funderKey.
	 * @return FunderDBKey
	 */
	public FunderDBKey getFunderKey()
	{
		return mInvoiceTrial.getFunderKey();
	}

	public Date getIssuedDate()
	{
		return mInvoiceTrial.getIssuedDate();
	}

	public String getMessage()
	{
		return mInvoiceTrial.getMessage();
	}

	public DayDate getPatientDOBDay()
	{
		return mInvoiceTrial.getPatientDOBDay();
	}

	public PersonalName getPatientName()
	{
		return mInvoiceTrial.getPatientName();
	}

	/**
	 * Returns the payPlanCopy.
	 * @return InvoiceDocumentPayPlan
	 */
	public InvoiceDocumentPayPlan getPayPlanCopy()
	{
		return mInvoiceTrial.getPayPlanCopy();
	}

	/**
	 * Returns the treatmentPlanCopy.
	 * @return InvoiceDocumentTreatmentPlan
	 */
	public InvoiceDocumentTreatmentPlan getTreatmentPlanCopy()
	{
		return mInvoiceTrial.getTreatmentPlanCopy();
	}

	/**
	 * Returns the billingEntityKey.
	 * @return EntityDBKey
	 */
	public EntityDBKey getBillingEntityKey()
	{
		return mInvoiceTrial.getBillingEntityKey();
	}

	/**
	 * Returns the defaultLayoutName.
	 * @return String
	 */
	public String getDefaultLayoutName()
	{
		return mInvoiceTrial.getDefaultLayoutName();
	}

	/**
	 * Returns the defaultEInvoiceLayoutName.
	 * @return String
	 */
	public String getDefaultEInvoiceLayoutName()
	{
		return mInvoiceTrial.getDefaultEInvoiceLayoutName();
	}

	public FunderTransferParm[] getFunderTransferParms()
	{
		// Returns the held array itself, so element changes by the caller show up here.
		return mFunderTransferParms;
	}
	
	public void setFunderTransferParms(FunderTransferParm[] parms)
	{
		mFunderTransferParms = parms;
	}

	public String getFunderCategory()
	{
		return mInvoiceTrial.getFunderCategory();
	}

	/**
	 * @return Returns the mInvoiceTrial.
	 */
	public InvoiceTrial getInvoiceTrial()
	{
		return mInvoiceTrial;
	}
	
	/**
	 * @param invoiceTrial The mInvoiceTrial to set.
	 */
	public void setInvoiceTrial(InvoiceTrial invoiceTrial)
	{
		mInvoiceTrial = invoiceTrial;
	}
}
