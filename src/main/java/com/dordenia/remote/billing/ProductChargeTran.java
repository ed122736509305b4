/*
 * Records a charge for a product charge type on top of ChargeTran, keeping the product type key as
 * its only extra field. getChargeable combines that key with the inherited amounts, owing
 * balances, service date and rendering provider type into a new Chargeable. Invoice sequence
 * number and transfer entity name are always null.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class ProductChargeTran extends ChargeTran {
	static final long serialVersionUID 	= 0L;
    private ProductChargeTypeDBKey mTypeKey;

    public ProductChargeTran(int pKeyId,
                             Date pCreateTs,
                             Date pLastChangeTs,
                             int pAmount,
                             DayDate pEffectiveDay,
                             DayDateTime pActionDateTime,
                             EntityDBKey pOwnerDBKey,
                             ClinicLocationDBKey pEntryLocationDBKey,
                             ClinicLocationDBKey pOwnerLocationDBKey,
                             byte pStatusCode,
                             Date pGlPostedDate,
                             String pDescription,
                             int pNetNontaxAmount,
                             int pNetTaxAmount,
                             int pTaxAmount,
                             boolean pIsCancelled,
                             int pPaidAmount,
                             DayDate pServiceDay,
                             int pNontaxCreditsNotReducingNetAmount,
                             ResourceDBKey pRenderingProviderKey,
                             String pRenderingProviderFullNameWithDesignations, 
                             String pRenderingProviderNationalID,
                             boolean pDisplayRenderingProvider, 
                             double pEffectiveTaxRate,
                             boolean pIncludeInPayPlanCoverageTotals,
                             ProductChargeTypeDBKey pType,
                             UserDBKey pUserDBKey,
                             int pTotalPaymentAmount,
                             int pTotalTransferAmount,
                             boolean pHeadOffice ) {
        // A single amount feeds both the info and actual amount arguments, so the two never differ
        // for a product charge built here; pAmount 2500 sets both to 2500. The other arguments are
        // reordered as in ProcedureChargeTran, with the service day moved ahead of the net and tax
        // amounts.
        super(pKeyId,
              pCreateTs,
              pLastChangeTs,
              pAmount,
              pAmount,
              pEffectiveDay,
              pActionDateTime,
              pOwnerDBKey,
              pEntryLocationDBKey,
              pOwnerLocationDBKey,
              pStatusCode,
              pGlPostedDate,
              pDescription,
              pServiceDay,
              pNetNontaxAmount,
              pNetTaxAmount,
              pTaxAmount,
              pIsCancelled,
              pPaidAmount,
              pNontaxCreditsNotReducingNetAmount,
              pRenderingProviderKey,
              pRenderingProviderFullNameWithDesignations,
              pRenderingProviderNationalID,
              pDisplayRenderingProvider,
              pEffectiveTaxRate,
              pIncludeInPayPlanCoverageTotals, 
              pUserDBKey,
              pTotalPaymentAmount,
              pTotalTransferAmount,
              pHeadOffice);
        mTypeKey = pType;
    }

    /**
     * Default constructor for bean classes.
     */
    public ProductChargeTran() {
    }

    /**
     * Produces a new Chargeable on each call from the current amounts. The type key must be set
     * beforehand: after the no-argument constructor it is null, and mTypeKey.getName() below
     * throws NullPointerException.
     */
    public IChargeable getChargeable() {
        ResourceDBKey proKey = getRenderingProviderKey();
        // A charge without a rendering provider passes a null resource type key rather than
        // failing.
        ResourceTypeDBKey proTypeKey = (proKey == null ? null : proKey.getTypeKey());
        // The product type's name becomes the item name, and this transaction's DBKey lets the
        // chargeable refer back to the charge.
        Chargeable chargeable = new Chargeable(mTypeKey.getName(), 
                                               mTypeKey,
                                               getAmount(),
                                               getTaxAmount(),
                                               getNontaxNetOwingAmount(),
                                               getTaxNetOwingAmount(),
                                               DayDate.toDayDate(getServiceDate()), 
                                               getDBKey(),
                                               proTypeKey );
        return chargeable;
    }

    /**
     * Uses the inherited description as the payable item text.
     */
    public String getPayableItemDescription() {
        return getDescription();
    }

    /**
     * Product charges carry no invoice sequence number, so null is returned.
     */
    public Integer getInvoiceSequenceNumber() {
        return null;
    }

    /**
     * No transfer entity applies, so null is returned.
     */
    public EntityName getTransferEntityName() {
        return null;
    }

    public ProductChargeTypeDBKey getTypeKey() {
        return mTypeKey;
    }

    public void setTypeKey(ProductChargeTypeDBKey pTypeKey) {
        mTypeKey = pTypeKey;
    }
}
