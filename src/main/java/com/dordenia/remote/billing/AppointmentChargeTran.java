/*
 * A charge transaction for an appointment that adds an appointment type key to the fields
 * ChargeTran keeps. getChargeable turns the charge into a Chargeable. It takes the name and key
 * from the appointment type, the amount, tax and net owing figures from the inherited getters, and
 * the service date converted to a DayDate. It also includes this transaction's own key and the
 * rendering provider's type key, when a provider is set. The charge has no transfer entity name
 * and no invoice sequence number. Its payable item description is the inherited description.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

/**
 * Charge for an appointment.
 *
 */
public class AppointmentChargeTran extends ChargeTran {

    static final long serialVersionUID = 0;

    private AppointmentTypeDBKey mServiceTypeKey;

    public AppointmentChargeTran(int dbId, Date creationDate, Date changeDate,int infoAmount,
            int amount, DayDate effectiveDate, DayDateTime postedDate,
            EntityDBKey accountKey, ClinicLocationDBKey entryLocationKey, ClinicLocationDBKey ownerLocationKey,
            byte financialStatus, Date glPostedDate, String description, int netNontaxAmount,
            int netTaxAmount, int taxAmount, boolean isCancelled, int paidAmount, DayDate serviceDate,
            int nontaxCredits, ResourceDBKey renderingProviderKey, String renderingProviderDesignations,
            String renderingProviderNationalID, boolean displayRenderingProvider,
            double effectiveTaxRate, boolean includeInPayPlanCoverageTotals, AppointmentTypeDBKey serviceTypeKey, 
            UserDBKey posterKey, int totalPaymentAmount, int totalTransferAmount, boolean headOfficeBills)
    {
        // ChargeTran takes serviceDate right after description, ahead of the amount fields, while
        // this constructor takes it after paidAmount. Keep the positions matched when parameters
        // are added.
        super(dbId, creationDate, changeDate, infoAmount, amount, effectiveDate, postedDate, accountKey, entryLocationKey, ownerLocationKey,
                financialStatus, glPostedDate, description, serviceDate, netNontaxAmount, netTaxAmount, taxAmount, isCancelled, paidAmount,
                nontaxCredits, renderingProviderKey, renderingProviderDesignations, renderingProviderNationalID,
                displayRenderingProvider, effectiveTaxRate, includeInPayPlanCoverageTotals, posterKey, totalPaymentAmount,
                totalTransferAmount, headOfficeBills);
        mServiceTypeKey = serviceTypeKey;

    }

    /**
     * Leaves mServiceTypeKey null; getChargeable calls getName on it without a check, so the key
     * must be set first.
     */
    public AppointmentChargeTran() {
    }

	@Override
	public IChargeable getChargeable() {
		ResourceDBKey proKey = getRenderingProviderKey();
		// Without a rendering provider the Chargeable gets a null provider type key instead of
		// failing.
		ResourceTypeDBKey proTypeKey = proKey == null ? null : proKey.getTypeKey();
		// The display name comes from the appointment type key. The key itself is also passed, so
		// both reflect the type at the time of the call.
		return(new Chargeable (mServiceTypeKey.getName(), mServiceTypeKey, getAmount(), getTaxAmount(), getNontaxNetOwingAmount(), getTaxNetOwingAmount(), 
				DayDate.toDayDate (getServiceDate()), getDBKey(), proTypeKey));
	}

	@Override
	public EntityName getTransferEntityName() {
		// Always null: appointment charges carry no transfer entity name.
		return(null);
	}

	@Override
	public Integer getInvoiceSequenceNumber() {
		// Always null: no invoice sequence number applies to appointment charges.
		return null;
	}

	public AppointmentTypeDBKey getServiceTypeKey() {
		return mServiceTypeKey;
	}

	public void setServiceTypeKey(AppointmentTypeDBKey serviceTypeKey) {
		this.mServiceTypeKey = serviceTypeKey;
	}
	
	/**
	 * Returns the inherited description, so setting the description also changes this value.
	 */
	public String getPayableItemDescription() {
		return(getDescription());
	}

    
}
