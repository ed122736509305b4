/*
 * Holds one tax-transfer account entry. The constructor passes the shared account-entry fields to
 * AccountEntryTran and keeps the tax-specific data in plain fields with getters and setters: the
 * tax type name, the invoice link, the charge and transfer transaction it belongs to, the
 * rendering provider and the funder adjudication details. The class keeps no rules between fields.
 * It only converts the service date between Date and DayDate and redirects a few interface
 * methods, so the effective date, applied amount and funder name come from other state. Instances
 * are either built whole by the long constructor or created empty and filled through setters.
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
 * Both getType and getRenderingType report TRANSFER_TAX_TRAN_TYPE, so code that branches on either
 * code treats this entry the same way.
 */
public class TransferTaxTran extends AccountEntryTran implements IBasicTransferTran, IPayableItemDetail
{
	static final long serialVersionUID = 0;

	// Properties
	private DayDate mServiceDate;
	/**
	 * Key of the entity the tax is transferred to; getFunderName reads its name, so it must be set
	 * before that call.
	 */
	private EntityDBKey mTransferEntityKey;
	private String mChargeDescription;
	private AccountEntryDBKey mInvoiceKey;
	private Integer mInvoiceSequenceNumber;
	private DayDateTime mInvoicePostedDateTime;
	private boolean mNeverInvoice;
	private String mTaxTypeName;
	/**
	 * Points to a separate transfer transaction that this tax belongs to, unlike TransferTran,
	 * which returns its own key from the same getter.
	 */
	private AccountEntryDBKey mTransferTranKey;
	private String mFunderAssignedProviderRefID;
	private AccountEntryDBKey mChargeKey;
	private String mFeeCode;
	private EntityName mRenderingProviderName;
	private String mRenderingProviderDesignations;
	private boolean mRenderedByManagingPro;
	private boolean mIncludeInPayPlanCoverageTotals;
	private String mRenderingProviderTypeAbbr;
	private boolean mAdjudicated;
	private String mFunderAssignedInvoiceNumber;
	private String mAdjudicatedMessageCode;
	private String mAdjudicatedMessageDescription;

	/**
	 * Arguments are positional and several adjacent ones share a type (keys, Strings, booleans),
	 * so a swapped pair still compiles. The first group goes to AccountEntryTran and the rest are
	 * stored unchanged, with no checks.
	 */
	public TransferTaxTran(int dbID, Date creationDate, Date lastChangeDate, int modNum, int amount
		, DayDate effectiveDate, DayDateTime postedDateTime, EntityDBKey ownerEntityKey, EntityDBKey transferEntityKey
		, ClinicLocationDBKey clinicLocationKey, ClinicLocationDBKey billedClinicLocationKey, DayDate serviceDate
	  , byte status, Date glPostDate, String chargeDescription, AccountEntryDBKey invoiceKey, Integer invoiceSequenceNumber
	  , DayDateTime invoicePostedDateTime, boolean bNeverInvoice, String taxName, AccountEntryDBKey transferTranDBKey
	  , String l_funderAssignedProviderRefID, AccountEntryDBKey chargeKey, String feeCode, EntityName renderingProviderName
	  , String renderingProviderDesignations, boolean renderedByManagingPro, boolean includeInPayPlanCoverageTotals
	  , String renderingProviderTypeAbbr, boolean adjudicated, String funderAssignedInvoiceNumber
	  , String adjudicatedMessageCode, String adjudicatedMessageDescription
	  , boolean headOfficeIsBiller, UserDBKey userDBKey) 
	{
		super(dbID, creationDate, lastChangeDate, modNum, amount, effectiveDate, postedDateTime, ownerEntityKey
			, clinicLocationKey, billedClinicLocationKey, status, glPostDate, headOfficeIsBiller, userDBKey);
		mTransferEntityKey = transferEntityKey;
		mServiceDate = serviceDate;
		mChargeDescription = chargeDescription;
		mInvoiceKey = invoiceKey;
		mInvoiceSequenceNumber = invoiceSequenceNumber;
		mInvoicePostedDateTime = invoicePostedDateTime;
		mNeverInvoice = bNeverInvoice;
		mTaxTypeName = taxName;
		mTransferTranKey = transferTranDBKey;
		mFunderAssignedProviderRefID = l_funderAssignedProviderRefID;
		mChargeKey = chargeKey;
		mFeeCode = feeCode;
		mRenderingProviderName = renderingProviderName;
		mRenderingProviderDesignations = renderingProviderDesignations;
		mRenderedByManagingPro = renderedByManagingPro;
		mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
		mRenderingProviderTypeAbbr = renderingProviderTypeAbbr;
		mAdjudicated = adjudicated;
		mFunderAssignedInvoiceNumber = funderAssignedInvoiceNumber;
		mAdjudicatedMessageCode = adjudicatedMessageCode;
		mAdjudicatedMessageDescription = adjudicatedMessageDescription;
	}
	
	/**
	 * Leaves this class's fields at their Java defaults (null, false, 0) until setters run;
	 * getFunderName throws NullPointerException until a transfer entity key is set.
	 */
	public TransferTaxTran() { }

	public byte getType() { 
		return TRANSFER_TAX_TRAN_TYPE;
	}

	public byte getRenderingType() {
		return TRANSFER_TAX_TRAN_TYPE;
	}

	/**
	 * Converts the stored DayDate back to a Date on each call; a null service date returns null
	 * rather than throwing.
	 */
	public Date getServiceDate() {
		return mServiceDate == null ? null : mServiceDate.toDate();
	}

	/**
	 * Returns the same field as getChargeDescription, so setChargeDescription changes both.
	 */
	public String getDescription() {
		return mChargeDescription;
	}

	public String getChargeDescription() {
		return mChargeDescription;
	}


	public EntityDBKey getTransferEntityKey() {
		return mTransferEntityKey;
	}

	public void setChargeDescription(String description) {
		mChargeDescription = description;
	}


	/**
	 * Null clears the service date instead of being passed to DayDate; any other Date is wrapped
	 * in a new DayDate.
	 */
	public void setServiceDate(Date date) {
		mServiceDate = date == null ? null : new DayDate(date);

	}

	public void setTransferEntityKey(EntityDBKey key) {
		mTransferEntityKey = key;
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

	public void setInvoiceSequenceNumber(Integer invoiceSequenceNumber) {
		mInvoiceSequenceNumber = invoiceSequenceNumber;
	}

	public AccountEntryDBKey getInvoiceKey() {
		return mInvoiceKey;
	}

	public void setInvoiceKey(AccountEntryDBKey invoiceKey) {
		mInvoiceKey = invoiceKey;
	}

	public DayDateTime getInvoicePostedDateTime() {
		return mInvoicePostedDateTime;
	}

	/**
	 * Sets the value that getInvoicePostedDateTime reads back, despite the shorter name.
	 */
	public void setInvoicePostedDate(DayDateTime invoicePostedDate) {
		mInvoicePostedDateTime = invoicePostedDate;
	}
	
	public String getTaxTypeName()
	{
		return mTaxTypeName;
	}
	
	public void setTaxTypeName(String ttName)
	{
		mTaxTypeName = ttName;
	}


	public AccountEntryDBKey getTransferTranKey() {
		return mTransferTranKey;
	}

	public void setTransferTranKey(AccountEntryDBKey transferKey) {
		mTransferTranKey = transferKey;
	}

	/**
	 * The full entry amount counts as applied; no part is held back.
	 */
	@Override
	public int getAppliedAmount() {
		return getAmount();
	}

	/**
	 * No payment type applies to a tax transfer, so callers must accept null.
	 */
	@Override
	public String getPaymentTypeName() {
		return null;
	}

	/**
	 * Reports the posted date-time, not the effective date handed to the constructor, so anything
	 * that sorts or filters by effective date sees when the entry was posted.
	 */
	@Override
	public Date getEffectiveDate() {
		return getPostedDateTime();
	}
	
	/**
	 * Reads the name straight from the transfer entity key with no null check, so a null key
	 * throws NullPointerException.
	 */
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

	public boolean isRenderedByManagingPro() {
		return mRenderedByManagingPro;
	}

	public void setRenderedByManagingPro(boolean renderedByManagingPro) {
		mRenderedByManagingPro = renderedByManagingPro;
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
	
	/**
	 * Only a stored flag; nothing in this class computes totals from it.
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
	 * Stored independently of the adjudicated message code and description; setting one does not
	 * change the others.
	 */
	public boolean isAdjudicated() {
		return mAdjudicated;
	}

	public void setAdjudicated(boolean adjudicated) {
		mAdjudicated = adjudicated;
	}
}
