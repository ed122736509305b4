/*
 * Abstract base for a charge posted to an account, adding to AccountEntryTran the amounts owed,
 * paid and taxed, the service date and the rendering provider details. Owing amounts are kept
 * split into a nontax and a tax part and are summed on read, while the payable amount is derived
 * from the base amount plus tax. Subclasses supply the chargeable item through getChargeable, and
 * the getters serve the IPayableItem contract. Every field can be set after construction, so the
 * derived values reflect whatever was last stored.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public abstract class ChargeTran extends AccountEntryTran implements IPayableItem  {
    static final long serialVersionUID = 0;

    /**
     * Byte codes naming the kind of charge; 0 marks an unknown kind.
     */
    public static final byte CHARGE_TYPE_UNKNOWN = 0;
    public static final byte CHARGE_TYPE_APPOINTMENT = 1;
    public static final byte CHARGE_TYPE_TASK = 2;
    public static final byte CHARGE_TYPE_PRODUCT = 3;
    public static final byte CHARGE_TYPE_PROCEDURE = 4;

    private String mDescription;
    private DayDate mServiceDate;
    /**
     * The nontax and tax owing parts are stored apart; getNetOwingAmount adds them, e.g. 4000
     * nontax and 520 tax give 4520.
     */
    private int mNontaxNetOwingAmount;
    private int mTaxNetOwingAmount;
    private int mTaxAmount;
    private boolean mCancelled;
    private int mPaidAmount;
    /**
     * Nontax credits that have not been taken off mNontaxNetOwingAmount;
     * getRemainingUncreditedNonTaxCharge adds them back onto it.
     */
    private int mNontaxCreditsNotReducingNetAmount;
    private ResourceDBKey mRenderingProviderKey;
    private String mRenderingProviderDesignations;
    private String mRenderingProviderNationalID;
    private boolean mDisplayRenderingProvider;
    /**
     * Kept as given; no method here derives it from mTaxAmount and the amount.
     */
    private double mEffectiveTaxRate;
    private boolean mIncludeInPayPlanCoverageTotals;
    private int mTotalPaymentAmount;
    private int mTotalTransferAmount;
    
	/**
	 * Hands the account-entry fields, including the head-office flag and user key, to
	 * AccountEntryTran and stores the charge fields as given, with no checks on the amounts or
	 * keys.
	 */
	public ChargeTran(int DBKey, Date creationDateTime,
            Date lastChangeDateTime, int amountRemaining, int amount,
            DayDate effectiveDate, DayDateTime postedDateTime,
            EntityDBKey ownerKey, ClinicLocationDBKey entryLocationKey,
            ClinicLocationDBKey ownerLocationKey,
            byte status, Date glPostedDate, String description,
            DayDate serviceDate, int netNontaxAmount, int netTaxAmount,
            int taxAmount, boolean isCancelled, int paidAmount,
            int nontaxCreditsNotReducingNetAmount,
            ResourceDBKey renderingProviderKey,
            String renderingProviderDesignations,
            String renderingProviderNationalID,
            boolean displayRenderingProvider, double effectiveTaxRate,
            boolean includeInPayPlanCoverageTotals,
            UserDBKey userDBKey,
            int totalPaymentAmount,
            int totalTransferAmount,
            boolean headOfficeBills
            )
	{
        super(DBKey, creationDateTime, lastChangeDateTime, amountRemaining, amount,
              effectiveDate, postedDateTime, ownerKey, entryLocationKey, ownerLocationKey, status,
              glPostedDate,headOfficeBills,userDBKey);
        mDescription = description;
        mServiceDate = serviceDate;
        mNontaxNetOwingAmount = netNontaxAmount;
        mTaxNetOwingAmount = netTaxAmount;
        mTaxAmount = taxAmount;
        mCancelled = isCancelled;
        mPaidAmount = paidAmount;
        mNontaxCreditsNotReducingNetAmount = nontaxCreditsNotReducingNetAmount;
        mRenderingProviderKey = renderingProviderKey;
        mRenderingProviderDesignations = renderingProviderDesignations;
        mRenderingProviderNationalID = renderingProviderNationalID;
        mDisplayRenderingProvider = displayRenderingProvider;
        mEffectiveTaxRate = effectiveTaxRate;
        mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
        mTotalPaymentAmount = totalPaymentAmount;
        mTotalTransferAmount = totalTransferAmount;
	}

	/**
	 * Adds the nontax credits that did not reduce the net back onto the nontax net owing, e.g.
	 * 3000 owing plus 500 such credits returns 3500; tax amounts play no part.
	 */
	public int getRemainingUncreditedNonTaxCharge(){
		int remainingUncreditedCharge = getNontaxNetOwingAmount() + getNontaxCreditsNotReducingNetAmount();
		
		return remainingUncreditedCharge;
	}
	
	/**
	 * allow for the current chargeable on a treatment plan or visit to be determined
	 */
	public abstract IChargeable getChargeable();

    /**
     * Leaves every charge field at its default: null strings and keys, zero amounts, false flags.
     */
    public ChargeTran() {
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

	/**
	 * Returns the same type code for all charges; the rendering type below is what tells taxed
	 * from untaxed.
	 */
	@Override
	public byte getType() {
		return CHARGE_TRAN_TYPE;
	}

    @Override
    public byte getRenderingType() {
		// Only an exact zero tax picks the untaxed code, so any nonzero tax, negative included,
		// renders as taxed.
		if(getTaxAmount()==0)
		{
			return CHARGE_UNTAXED_TRAN_TYPE;
		}
		return CHARGE_TAXED_TRAN_TYPE;
	}
    @Override
    public int getPayableAmount() {
        // Base amount plus tax, e.g. an amount of 10000 with 1300 tax gives 11300.
        return getAmount() + mTaxAmount;
    }    

    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public Date getServiceDate() {
        // The DayDate is converted to a Date on each call; a null service date stays null.
        return mServiceDate == null ? null : mServiceDate.toDate();
    }    

    public void setServiceDate(Date date) {
        // Null clears the service date; otherwise the Date is wrapped in a new DayDate.
        mServiceDate = date == null ? null : new DayDate(date);
    }

    public boolean isTaxed(){
    	// True only for a positive tax amount, so zero and negative tax both count as untaxed
    	// here.
    	if(mTaxAmount > 0){
    		return true;
    	}
    	return false;
    }

    @Override
    public int getNetOwingAmount() {
        return mNontaxNetOwingAmount + mTaxNetOwingAmount;
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }

    public void setCancelled(boolean cancelled) {
        mCancelled = cancelled;
    }

    @Override
    public int getPaidAmount() {
        return mPaidAmount;
    }    

    @Override
    public void setPaidAmount(int paidAmount) {
        mPaidAmount = paidAmount;
    }

    public int getTaxAmount() {
        return mTaxAmount;
    }    

    public void setTaxAmount(int taxAmount) {
        mTaxAmount = taxAmount;
    }

    public int getNontaxNetOwingAmount() {
        return mNontaxNetOwingAmount;
    }

    public void setNontaxNetOwingAmount(int nontaxNetAmount) {
        mNontaxNetOwingAmount = nontaxNetAmount;
    }

    public int getTaxNetOwingAmount() {
        return mTaxNetOwingAmount;
    }

    public void setTaxNetOwingAmount(int taxNetAmount) {
        mTaxNetOwingAmount = taxNetAmount;
    }

    public int getNontaxCreditsNotReducingNetAmount() {
        return mNontaxCreditsNotReducingNetAmount;
    }

    public void setNontaxCreditsNotReducingNetAmount(int nontaxCreditsNotReducingNetAmount) {
        mNontaxCreditsNotReducingNetAmount = nontaxCreditsNotReducingNetAmount;
    }

    public ResourceDBKey getRenderingProviderKey() {
        return mRenderingProviderKey;
    }

    public void setRenderingProviderKey(ResourceDBKey renderingProviderKey) {
        mRenderingProviderKey = renderingProviderKey;
    }

    public String getRenderingProviderDesignations() {
        return mRenderingProviderDesignations;
    }

    public void setRenderingProviderDesignations(String renderingProviderDesignations) {
        mRenderingProviderDesignations = renderingProviderDesignations;
    }

    public boolean isDisplayRenderingProvider() {
        return mDisplayRenderingProvider;
    }

    public void setDisplayRenderingProvider(boolean renderedByManagingPro) {
        mDisplayRenderingProvider = renderedByManagingPro;
    }

    public void setEffectiveTaxRate(double effectiveTaxRate) {
        mEffectiveTaxRate = effectiveTaxRate;
    }

    @Override
    public double getEffectiveTaxRate() {
		return mEffectiveTaxRate;
	}

    public boolean isIncludeInPayPlanCoverageTotals() {
        return mIncludeInPayPlanCoverageTotals;
    }

    public void setIncludeInPayPlanCoverageTotals(boolean includeInPayPlanCoverageTotals) {
		mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
	}

    public String getRenderingProviderNationalID() {
        return mRenderingProviderNationalID;
    }

    public void setRenderingProviderNationalID(String renderingProviderNationalID) {
        mRenderingProviderNationalID = renderingProviderNationalID;
    }

    /**
     * The total payment and transfer amounts are kept as given and are not derived from
     * mPaidAmount or the owing fields.
     */
    public int getTotalPaymentAmount() {
        return mTotalPaymentAmount;
    }
    public void setTotalPaymentAmount(int totalPaymentAmount) {
        mTotalPaymentAmount = totalPaymentAmount;
    }
    public int getTotalTransferAmount() {
        return mTotalTransferAmount;
    }
    public void setTotalTransferAmount(int totalTransferoAmount) {
        mTotalTransferAmount = totalTransferoAmount;
    }
}
