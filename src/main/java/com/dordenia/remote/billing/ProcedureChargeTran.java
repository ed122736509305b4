/*
 * Records a charge for a procedure code on top of ChargeTran, which takes the amounts, dates,
 * locations, provider details and payment totals. The only extra state is the procedure code key.
 * getChargeable combines that key with the inherited amounts and the rendering provider into a new
 * Chargeable. Invoice sequence number and transfer entity name are always null for this kind of
 * transaction.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class ProcedureChargeTran extends ChargeTran {
	static final long serialVersionUID 	= 0L;
    private ProcedureCodeDBKey mProcedureCodeKey;

    public ProcedureChargeTran(int pKeyId,
                               Date pCreateTs,
                               Date pLastChangeTs,
                               int pInfoAmount,
                               int pActualAmount,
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
                               ProcedureCodeDBKey pProcCodeKey,
                               UserDBKey pDBKey,
                               int pTotalPaymentAmount,
                               int pTotalTransferAmount,
                               boolean pHeadOffice ) {
        // Arguments reach ChargeTran in a different order than they arrive: the service day moves
        // ahead of the net and tax amounts. Keep this mapping in step with the superclass
        // signature when adding parameters.
        super(pKeyId,
              pCreateTs,
              pLastChangeTs,
              pInfoAmount,
              pActualAmount,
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
              pDBKey,
              pTotalPaymentAmount,
              pTotalTransferAmount,
              pHeadOffice);
        mProcedureCodeKey = pProcCodeKey;
    }
    /**
     * Default constructor for bean classes.
     */
    public ProcedureChargeTran() {
    }

    /**
     * Builds a new Chargeable on every call, so it reflects the amounts and owing balances at call
     * time. The procedure code key must be set first: after the no-argument constructor it is
     * null, and the name lookup below throws NullPointerException.
     */
    public IChargeable getChargeable() {
        String chargeableItemName = mProcedureCodeKey.getName();
        ResourceDBKey proKey = getRenderingProviderKey();
        // With no rendering provider the chargeable gets a null resource type key instead of
        // failing.
        ResourceTypeDBKey proTypeKey = (proKey == null ? null : proKey.getTypeKey());
        // The item name comes from the procedure code key, and the transaction's own DBKey is
        // passed so the chargeable can point back to this charge.
        Chargeable chargeable = new Chargeable(chargeableItemName,
                                               mProcedureCodeKey,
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
     * Payable item text is the inherited transaction description unchanged.
     */
    public String getPayableItemDescription() {
        return getDescription();
    }

    /**
     * Null means no invoice sequence number for procedure charges.
     */
    public Integer getInvoiceSequenceNumber() {
        return null;
    }

    /**
     * Procedure charges have no transfer entity, so null is returned.
     */
    public EntityName getTransferEntityName() {
        return null;
    }

    public ProcedureCodeDBKey getProcedureCodeKey() {
        return mProcedureCodeKey;
    }

    public void setProcedureCodeKey(ProcedureCodeDBKey pProcedureCodeKey) {
        mProcedureCodeKey = pProcedureCodeKey;
    }
}
