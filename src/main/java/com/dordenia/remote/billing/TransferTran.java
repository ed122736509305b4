/*
 * Holds one transfer account entry that is also a payable item. The constructor passes the shared
 * account-entry fields to AccountEntryTran and keeps the transfer-specific data in plain fields
 * with getters and setters: the payment plan, the invoice link, the chargeable item, the paid and
 * tax amounts, the rendering provider and the funder adjudication details. Its only arithmetic is
 * the payable amount, which is the entry amount plus the stored tax amount; getNetOwingAmount
 * returns the same value. Several interface methods are redirected: the transfer transaction key
 * is the entry's own key, the effective date is the posted date-time, and the tax type name is
 * always null.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

/**
 * Unlike TransferTaxTran it also implements IPayableItem; getType and getRenderingType both report
 * TRANSFER_TRAN_TYPE, so code branching on either sees the same kind.
 */
public class TransferTran extends AccountEntryTran implements IBasicTransferTran, IPayableItem, IPayableItemDetail
{
	/**
	 * Fixed at 0; changing it makes Java serialization reject forms written with the old value.
	 */
	static final long serialVersionUID = 0;

	// Properties
	private DayDate mServiceDate;
	private EntityDBKey mTransferEntityKey;
	private String mChargeDescription;
	private PayPlanDBKey mPaymentPlanKey;
	private String mPlanPolicyID;
	private AccountEntryDBKey mInvoiceKey;
	private Integer mInvoiceSequenceNumber;
	private DayDateTime mInvoicePostedDateTime;
	private boolean mNeverInvoice;
	private IChargeable mChargeable;
	/**
	 * Stored as given; no method here subtracts it from the payable or owing amount.
	 */
	private int mPaidAmount;
	private String mFunderAssignedProviderRefID;
	private AccountEntryDBKey mChargeKey;
	private String mFeeCode;
	private EntityName mRenderingProviderName;
	private String mRenderingProviderDesignations;
	private boolean mDisplayRenderingProvider;
	/**
	 * Kept alongside mTaxAmount but not used to derive it; getPayableAmount reads only mTaxAmount,
	 * so changing the rate alone leaves the payable amount unchanged.
	 */
	private double mEffectiveTaxRate;
	private int mTaxAmount;
	private boolean mIncludeInPayPlanCoverageTotals;
	private String mRenderingProviderTypeAbbr;
	private boolean mAdjudicated;
	private String mFunderAssignedInvoiceNumber;
	// Elements relevant to disposition by a third party payer
	private String mAdjudicatedMessageCode;
	private String mAdjudicatedMessageDescription;


	/**
	 * Arguments are positional and several adjacent ones share a type (keys, Strings, booleans),
	 * so a swapped pair still compiles. The first group goes to AccountEntryTran and the rest are
	 * stored unchanged, with no checks.
	 */
	public TransferTran(int dbID, Date creationDate, Date lastChangeDate, int modNum, int amount
		, DayDate effectiveDate, DayDateTime postedDateTime, EntityDBKey ownerEntityKey, EntityDBKey transferEntityKey
		, ClinicLocationDBKey clinicLocationKey, ClinicLocationDBKey billedClinicLocationKey, DayDate serviceDate
		, byte status, Date glPostDate, String chargeDescription, PayPlanDBKey paymentPlanKey, String planPolicyID
		, AccountEntryDBKey invoiceKey, Integer invoiceSequenceNumber, DayDateTime invoicePostedDateTime
		, boolean bNeverInvoice, IChargeable chargeable, int paidAmount, String l_funderAssignedProviderRefID
	  , AccountEntryDBKey chargeKey, String feeCode, EntityName renderingProviderName, String renderingProviderDesignations
	  , boolean displayRenderingProvider, double effectiveTaxRate, int taxAmount, boolean bIncludeInPayPlanCoverageTotals
	  , String renderingProviderTypeAbbr, boolean bAdjudicated, String funderAssignedInvoiceNumber, String adjudicatedMessageCode
	  , String adjudicatedMessageDescription
	  , boolean headOfficeIsBiller, UserDBKey userDBKey) 
	{
		super(dbID, creationDate, lastChangeDate, modNum, amount, effectiveDate, postedDateTime, ownerEntityKey
			, clinicLocationKey, billedClinicLocationKey, status, glPostDate, headOfficeIsBiller, userDBKey);
		mTransferEntityKey = transferEntityKey;
		mServiceDate = serviceDate;
		mChargeDescription = chargeDescription;
		mPaymentPlanKey = paymentPlanKey;
		mPlanPolicyID = planPolicyID;
		mInvoiceKey = invoiceKey;
		mInvoiceSequenceNumber = invoiceSequenceNumber;
		mInvoicePostedDateTime = invoicePostedDateTime;
		mNeverInvoice = bNeverInvoice;
		mChargeable = chargeable;
		mPaidAmount = paidAmount;
		mFunderAssignedProviderRefID = l_funderAssignedProviderRefID;
		mChargeKey = chargeKey;
		mFeeCode = feeCode;
		mDisplayRenderingProvider = displayRenderingProvider;
		mRenderingProviderName = renderingProviderName;
		mRenderingProviderDesignations = renderingProviderDesignations;
		mEffectiveTaxRate = effectiveTaxRate;
		mTaxAmount = taxAmount;
		mIncludeInPayPlanCoverageTotals = bIncludeInPayPlanCoverageTotals;
		mRenderingProviderTypeAbbr = renderingProviderTypeAbbr;
		mAdjudicated = bAdjudicated;
		mFunderAssignedInvoiceNumber = funderAssignedInvoiceNumber;
		mAdjudicatedMessageCode = adjudicatedMessageCode;
		mAdjudicatedMessageDescription = adjudicatedMessageDescription;
	}
	
	/**
	 * Leaves this class's fields at their Java defaults, so until setters run getPayableAmount is
	 * just getAmount() plus 0, and getFunderName or getTransferEntityName throw
	 * NullPointerException.
	 */
	public TransferTran() { }

	public byte getType() { 
		return TRANSFER_TRAN_TYPE;
	}

	public byte getRenderingType() {
		return TRANSFER_TRAN_TYPE;
	}

	/**
	 * Adds the stored tax to the entry amount: amount 10000 with tax 1300 gives 11300. Both are
	 * ints, so a sum beyond Integer.MAX_VALUE wraps to a negative value without error.
	 */
	public int getPayableAmount() {
		return getAmount() + mTaxAmount;
	}


	/**
	 * Returns the same value as getPayableAmount; mPaidAmount is not deducted, so an entry of
	 * 11300 with 11300 paid still reports 11300.
	 */
	public int getNetOwingAmount() {
		return getPayableAmount();
	}

	/**
	 * Converts the stored DayDate to a Date on each call; a null service date returns null.
	 */
	public Date getServiceDate() {
		return mServiceDate == null ? null : mServiceDate.toDate();
	}

	public String getDescription() {
		return mChargeDescription;
	}

	public String getChargeDescription() {
		return mChargeDescription;
	}


	public EntityDBKey getTransferEntityKey() {
		return mTransferEntityKey;
	}

	/**
	 * Uses getEntityName on the key, while getFunderName uses getName; neither checks for a null
	 * key.
	 */
	public EntityName getTransferEntityName() {
		return mTransferEntityKey.getEntityName();
	}

	// A transfer is its own transfer transaction
	public AccountEntryDBKey getTransferTranKey() {
		return getDBKey();
	}

	public void setChargeDescription(String description) {
		mChargeDescription = description;
	}


	/**
	 * Null clears the date; any other Date is wrapped in a new DayDate.
	 */
	public void setServiceDate(Date date) {
		mServiceDate = date == null ? null : new DayDate(date);

	}

	public void setTransferEntityKey(EntityDBKey key) {
		mTransferEntityKey = key;
	}

	public PayPlanDBKey getPaymentPlanKey() {
		return mPaymentPlanKey;
	}

	public String getPlanPolicyID() {
		return mPlanPolicyID;
	}

	public void setPaymentPlanKey(PayPlanDBKey paymentPlanKey) {
		mPaymentPlanKey = paymentPlanKey;
	}

	public void setPlanPolicyID(String planPolicyID) {
		mPlanPolicyID = planPolicyID;
	}

	public boolean isNeverInvoice() {
		return mNeverInvoice;
	}

	public void setNeverInvoice(boolean neverInvoice) {
		mNeverInvoice = neverInvoice;
	}

	public Integer getInvoiceSequenceNumber() {
		return mInvoiceSequenceNumber;
	}

	public DayDateTime getInvoicePostedDateTime() {
		return mInvoicePostedDateTime;
	}
	
	public void setInvoicePostedDateTime(DayDateTime invoicePostedDateTime)
	{
		mInvoicePostedDateTime = invoicePostedDateTime;
	}

	public void setInvoiceSequenceNumber(Integer invoiceSequenceNumber) {
		mInvoiceSequenceNumber = invoiceSequenceNumber;
	}

	public AccountEntryDBKey getInvoiceKey() {
		return mInvoiceKey;
	}

	public void setInvoiceKey(AccountEntryDBKey invoiceKey) {
		mInvoiceKey = invoiceKey;
	}

	/**
	 * Returns the stored IChargeable as is; this class never reads or changes it.
	 */
	public IChargeable getChargeable() {
		return mChargeable;
	}

	public void setChargeable(IChargeable chargeable) {
		mChargeable = chargeable;
	}

	public int getPaidAmount() {
		return mPaidAmount;
	}

	public void setPaidAmount(int paidAmount) {
		mPaidAmount = paidAmount;
	}

	/**
	 * Reports the bare entry amount without mTaxAmount, so it is smaller than getPayableAmount
	 * whenever tax is positive: 10000 against 11300 in the example above.
	 */
	@Override
	public int getAppliedAmount() {
		return getAmount();
	}

	/**
	 * No payment type applies to a transfer, so callers get null.
	 */
	@Override
	public String getPaymentTypeName() {
		return null;
	}

	/**
	 * Reports the posted date-time instead of the effective date given to the constructor, so
	 * date-based ordering or filtering sees the posting moment.
	 */
	@Override
	public Date getEffectiveDate() {
		return getPostedDateTime();
	}

	/**
	 * Always null here; a named tax type is carried by TransferTaxTran instead.
	 */
	public String getTaxTypeName() 
	{
		return null;
	}
	
	public String getFunderName()
	{
		return getTransferEntityKey().getName();
	}

	public String getFunderAssignedProviderRefID() {
		return mFunderAssignedProviderRefID;
	}

	public void setFunderAssignedProviderRefID(String ref) {

		mFunderAssignedProviderRefID = ref;
	}

	public AccountEntryDBKey getChargeKey() {
		return mChargeKey;
	}

	public void setChargeKey(AccountEntryDBKey chargeKey) {
		mChargeKey = chargeKey;
	}

	public String getFeeCode() {
		return mFeeCode;
	}

	public void setFeeCode(String feeCode) {
		mFeeCode = feeCode;
	}

	public boolean isDisplayRenderingProvider() {
		return mDisplayRenderingProvider;
	}

	public void setDisplayRenderingProvider(boolean displayRenderingProvider) {
		mDisplayRenderingProvider = displayRenderingProvider;
	}

	public String getRenderingProviderDesignations() {
		return mRenderingProviderDesignations;
	}

	public void setRenderingProviderDesignations(
			String renderingProviderDesignations) {
		mRenderingProviderDesignations = renderingProviderDesignations;
	}

	public EntityName getRenderingProviderName() {
		return mRenderingProviderName;
	}

	public void setRenderingProviderName(EntityName renderingProviderName) {
		mRenderingProviderName = renderingProviderName;
	}
	
	public double getEffectiveTaxRate()
	{
		return mEffectiveTaxRate;
	}

	public void setEffectiveTaxRate(double effectiveTaxRate) {
		mEffectiveTaxRate = effectiveTaxRate;
	}

	/**
	 * This is the value getPayableAmount adds to the entry amount, so setTaxAmount changes the
	 * payable and net owing amounts at once.
	 */
	public int getTaxAmount() 
	{
		return mTaxAmount;
	}
	
	public void setTaxAmount(int taxAmount)
	{
		mTaxAmount = taxAmount;
	}
	
	/**
	 * Only a stored flag; no totals are computed in this class.
	 */
	public boolean isIncludeInPayPlanCoverageTotals() {
		return mIncludeInPayPlanCoverageTotals;
	}

	public void setIncludeInPayPlanCoverageTotals(boolean bIncludeInPayPlanCoverageTotals) {
		mIncludeInPayPlanCoverageTotals = bIncludeInPayPlanCoverageTotals;
	}

	public String getRenderingProviderTypeAbbr() {
		return mRenderingProviderTypeAbbr;
	}

	public void setRenderingProviderTypeAbbr(String renderingProviderTypeAbbr) {
		mRenderingProviderTypeAbbr = renderingProviderTypeAbbr;
	}

	public String getFunderAssignedInvoiceNumber() {
		return mFunderAssignedInvoiceNumber;
	}

	public void setFunderAssignedInvoiceNumber(String funderAssignedInvoiceNumber) {
		mFunderAssignedInvoiceNumber = funderAssignedInvoiceNumber;
	}

	public String getAdjudicatedMessageCode() {
		return mAdjudicatedMessageCode;
	}

	public void setAdjudicatedMessageCode(String adjudicatedMessageCode) {
		mAdjudicatedMessageCode = adjudicatedMessageCode;
	}

	public String getAdjudicatedMessageDescription() {
		return mAdjudicatedMessageDescription;
	}

	public void setAdjudicatedMessageDescription(String adjudicatedMessageDescription) {
		mAdjudicatedMessageDescription = adjudicatedMessageDescription;
	}

	/**
	 * Independent of the adjudicated message code and description; setting one leaves the others
	 * unchanged.
	 */
	public boolean isAdjudicated() {
		return mAdjudicated;
	}

	public void setAdjudicated(boolean bAdjudicated) {
		mAdjudicated = bAdjudicated;
	}
}
