/*
 * Carries one charge line of an invoice document as a serializable set of values: amounts, service
 * and effective days, the rendering provider's details, taxes, procedure data, transfer
 * transactions and adjudication results. Nothing is computed from these values; the constructors
 * and setters store what they are given, and the getters return the same values. Three static
 * comparators order charges: by service day then effective day, by service day then substitution
 * flag, or by description. The substitution flag ties these together, since it makes
 * BY_DESCRIPTION read the adjudication service description instead of the charge description and
 * it decides ties in the service-day-and-substitution order.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Instances are mutable and unsynchronized, and any field can be replaced through its setter after
 * construction.
 */
public class InvoiceDocumentCharge implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Orders by service day, and by effective day only when the service days compare equal, using
     * the null-first helper below for both keys. Example: two charges on the same service day,
     * where the first has no effective day and the second has one, give -1, so the first sorts
     * ahead.
     */
    public static final Comparator<InvoiceDocumentCharge> BY_SERVICE_DAY_BY_EFFECTIVE_DAY =
            new Comparator<InvoiceDocumentCharge>() {
                @Override
                public int compare(final InvoiceDocumentCharge tranA, final InvoiceDocumentCharge tranB) {
                    DayDate dayA = tranA.getServiceDay();
                    DayDate dayB = tranB.getServiceDay();

                    int result = compare(dayA, dayB);
                    if (result != 0)
                        return result;

                    DayDate effDateA = tranA.getEffectiveDay();
                    DayDate effDateB = tranB.getEffectiveDay();

                    // Returns 0 when both effective days are equal or both null, so such charges
                    // keep the relative order a stable sort such as List.sort gives them.
                    result = compare(effDateA, effDateB);

                    return result;
                }

                // A null date sorts before any non-null date, and two null dates compare as equal.
                // Two non-null dates go to DayDate.compareTo.
                private int compare(final DayDate dateA, final DayDate dateB) {
                    if (dateA == null)
                        return dateB == null ? 0 : -1;
                    if (dateB == null)
                        return 1;
                    return dateA.compareTo(dateB);
                }
            };

    /**
     * Orders by service day and breaks a tie using only the first charge's substitution flag. Its
     * own date helper treats nulls differently from the helper in BY_SERVICE_DAY_BY_EFFECTIVE_DAY.
     */
    public static final Comparator<InvoiceDocumentCharge> BY_SERVICE_DAY_BY_SUBSTITUTION_STATUS =
            new Comparator<InvoiceDocumentCharge>() {
                @Override
                public int compare(final InvoiceDocumentCharge tranA, final InvoiceDocumentCharge tranB) {
                    DayDate dayA = tranA.getServiceDay();
                    DayDate dayB = tranB.getServiceDay();

                    int result = compare(dayA, dayB);
                    if (result != 0)
                        return result;

                    // A tie never returns 0: a substitution item as the first argument gives 1,
                    // and anything else gives -1. Example: on the same service day, substitution
                    // item A against regular charge B yields 1, so A is placed after B.
                    return tranA.isAdjudicationSubstitutionItem() ? 1 : -1;
                }

                // A null first date gives -1 whatever the second date is; otherwise
                // DayDate.compareTo decides, and the second date is passed to it even when it is
                // null.
                private int compare(final DayDate dateA, final DayDate dateB) {
                    if (dateA == null)
                        return -1;
                    return dateA.compareTo(dateB);
                }
            };

    /**
     * Orders by the description each charge would show: the adjudication service description for a
     * substitution item, and the charge description otherwise. Example: substitution item A with
     * adjudication description "b" against regular charge B with charge description "a" compares
     * "b" to "a", which gives a positive result, so B sorts first.
     */
    public static final Comparator<InvoiceDocumentCharge> BY_DESCRIPTION = new Comparator<InvoiceDocumentCharge>() {
        @Override
        public int compare(final InvoiceDocumentCharge tranA, final InvoiceDocumentCharge tranB) {
            final String descrA = tranA.isAdjudicationSubstitutionItem() ? tranA.getAdjudicationServiceDescription()
                    : tranA.getChargeDescription();
            final String descrB = tranB.isAdjudicationSubstitutionItem() ? tranB.getAdjudicationServiceDescription()
                    : tranB.getChargeDescription();

            // The first description is checked for null before the second. A null
            // description sorts first, and two null descriptions compare as equal.
            if (descrA == null)
                return descrB == null ? 0 : -1;
            if (descrB == null)
                return 1;

            // String.compareTo is case-sensitive, so for ASCII text every uppercase letter sorts
            // before any lowercase letter, and a description that is a prefix of another sorts
            // first.
            int result = descrA.compareTo(descrB);

            return result;
        }
    };

    /**
     * Kept alongside the provider's name, IDs and address fields below; the class never checks
     * that those fields agree with this key.
     */
    private ResourceDBKey mRenderingProviderKey;

    private String mFeeCode;
    /**
     * Primary sort key of both service-day comparators.
     */
    private DayDate mServiceDay;
    /**
     * Secondary sort key of BY_SERVICE_DAY_BY_EFFECTIVE_DAY, used only when service days tie.
     */
    private DayDate mEffectiveDay;

    /**
     * Amounts are plain ints stored as given, and no field is derived from another, so
     * mChargeAmountPlusTax is not recomputed when mChargeAmount or mTaxes change.
     */
    private int mChargeAmount;
    private int mChargePaidAmount;
    private String mChargeDescription;
    private int mChargeAmountPlusTax;
    private int mChargeTransferAmount;
    private int mChargeAdjustedTransferAmount;
    private int mChargeKeyID;

    /**
     * Boxed so that it can hold null, which a primitive int field could not.
     */
    private Integer mRenderingProviderIndex;
    private EntityName mRenderingProviderName;
    private String mRenderingProviderNationalRefID;
    private String mRenderingProviderFunderAssignedRefID;
    private String mRenderingProviderCLIA;
    private Address mRenderingProviderAddress;
    private String mRenderingProviderDesignations;
    private String mRenderingProviderTypeAbbr;
    private String mRenderingProviderLicensingBodyOID;

    private boolean mPreAuthFramework;
    private boolean mDisplayRenderingProviderInDescription;

    /**
     * Array fields hold the caller's array reference: neither the constructor nor the setter
     * copies it, so later changes by the caller show through here, and null is stored as is.
     */
    private InvoiceDocumentTax[] mTaxes;

    private String mProcedureFeeCodeName; // name of master fee code of procedure
    /**
     * A non-null value marks this charge as a procedure charge in isProcedureCharge.
     */
    private String mProcedureCodeName;

    /**
     * More than one element makes isProcedureCombinedCharge return true.
     */
    private InvoiceDocumentProcedure[] mProcedureCopies;

    private IBasicTransferTran[] mTransferTrans;
    private IBasicTransferTran[] mTransferTransOfOtherFunders;

    /**
     * Held as a double, so fractional quantities are kept.
     */
    private double mQuantity;

    private AnatomicalPosition mPlacementPosition;
    private String mSerialNumber;

    private String mAdjudicationFeeCodeName;

    /**
     * Switches BY_DESCRIPTION to mAdjudicationServiceDescription and decides ties in
     * BY_SERVICE_DAY_BY_SUBSTITUTION_STATUS.
     */
    private boolean mAdjudicationSubstitutionItem;

    /**
     * Adjudication amounts are stored as given; the class does not compute the expected paid
     * amount from the submitted, eligible, deductible or coinsurance values.
     */
    private int mAdjudicationSubmittedAmount;
    private int mAdjudicationEligibleAmount;
    private int mAdjudicationDeductibleAmount;
    private int mAdjudicationCoinsurancePercentagePayableAt;
    private int mAdjudicationExpectedPaidAmount;
    private String[] mAdjudicationNoteIds;
    private String mAdjudicationServiceDescription;

    /**
     * Sets every field through its setter, and each setter only assigns, so the order of the calls
     * does not matter. The parameter order differs from the field order, for example
     * procedureCodeName comes before procedureFeeCodeName and the licensing-body OID comes before
     * the address, so positional callers must follow this signature exactly.
     */
    public InvoiceDocumentCharge(final ResourceDBKey renderingProviderKey, final String feeCode,
            final DayDate serviceDay, final DayDate effectiveDay, final int chargeAmount,
            final int chargePaidAmount, final String chargeDescription, final int chargeAmountPlusTax,
            final int chargeTransferAmount, final int chargeAdjustedTransferAmount, final Integer renderingProIndex,
            final EntityName renderingProviderName, final String renderingProviderNatID,
            final String renderingProviderRefID, final String renderingProviderCLIA,
            final String renderingProviderLicensingBodyOID, final Address renderingAddress,
            final InvoiceDocumentTax[] taxes, final String procedureCodeName, final String procedureFeeCodeName,
            final InvoiceDocumentProcedure[] procedureCopies, final IBasicTransferTran[] transferTrans,
            final IBasicTransferTran[] transferTransOfOtherFunders, final String renderingProviderDesignations,
            final boolean displayRenderingProviderInDescription, final double quantity, final int chargeKeyID,
            final String renderingProviderTypeAbbr, final boolean preAuthFramework,
            final AnatomicalPosition placementPosition, final String serialNumber, final String adjudicationFeeCodeName,
            final boolean isAdjudicationSubstitutionItem, final int adjudicationSubmittedAmount,
            final int adjudicationEligibleAmount, final int adjudicationDeductibleAmount,
            final int adjudicationCoinsurancePercentagePayableAt, final int adjudicationExpectedPaidAmount,
            final String[] adjudicationNoteIds, final String adjudicationServiceDescription) {
        setRenderingProviderKey(renderingProviderKey);
        setFeeCode(feeCode);
        setServiceDay(serviceDay);
        setEffectiveDay(effectiveDay);

        setChargeAmount(chargeAmount);
        setChargePaidAmount(chargePaidAmount);
        setChargeDescription(chargeDescription);
        setChargeAmountPlusTax(chargeAmountPlusTax);

        setRenderingProviderIndex(renderingProIndex);
        setRenderingProviderName(renderingProviderName);
        // The parameter renderingProviderNatID fills the national ref ID, and
        // renderingProviderRefID fills the funder-assigned ref ID.
        setRenderingProviderNationalRefID(renderingProviderNatID);
        setRenderingProviderFunderAssignedRefID(renderingProviderRefID);
        setRenderingProviderCLIA(renderingProviderCLIA);
        setRenderingProviderLicensingBodyOID(renderingProviderLicensingBodyOID);
        setRenderingProviderAddress(renderingAddress);

        setTaxes(taxes);

        setProcedureCodeName(procedureCodeName);
        setProcedureFeeCodeName(procedureFeeCodeName);

        setProcedureCopies(procedureCopies);

        setTransferTrans(transferTrans);
        setTransferTransOfOtherFunders(transferTransOfOtherFunders);

        setChargeTransferAmount(chargeTransferAmount);
        setChargeAdjustedTransferAmount(chargeAdjustedTransferAmount);

        setRenderingProviderDesignations(renderingProviderDesignations);
        setDisplayRenderingProviderInDescription(displayRenderingProviderInDescription);

        setQuantity(quantity);

        setChargeKeyID(chargeKeyID);

        setRenderingProviderTypeAbbr(renderingProviderTypeAbbr);

        setPreAuthFramework(preAuthFramework);
        setPlacementPosition(placementPosition);
        setSerialNumber(serialNumber);

        setAdjudicationFeeCodeName(adjudicationFeeCodeName);
        setAdjudicationSubstitutionItem(isAdjudicationSubstitutionItem);
        setAdjudicationSubmittedAmount(adjudicationSubmittedAmount);
        setAdjudicationEligibleAmount(adjudicationEligibleAmount);
        setAdjudicationDeductibleAmount(adjudicationDeductibleAmount);
        setAdjudicationCoinsurancePercentagePayableAt(adjudicationCoinsurancePercentagePayableAt);
        setAdjudicationExpectedPaidAmount(adjudicationExpectedPaidAmount);
        setAdjudicationNoteIds(adjudicationNoteIds);
        setAdjudicationServiceDescription(adjudicationServiceDescription);
    }

    /**
     * Builds an adjudication-only charge: only the service day and the adjudication fields are
     * set, and every other field stays null, zero or false. Such a charge is not a procedure
     * charge and has no effective day for BY_SERVICE_DAY_BY_EFFECTIVE_DAY. Unless it is flagged as
     * a substitution item, BY_DESCRIPTION reads its null charge description, which sorts first.
     */
    public InvoiceDocumentCharge(final DayDate serviceDay, final String adjudicationFeeCodeName,
            final boolean isAdjudicationSubstitutionItem, final int adjudicationSubmittedAmount,
            final int adjudicationEligibleAmount, final int adjudicationDeductibleAmount,
            final int adjudicationCoinsurancePercentagePayableAt, final int adjudicationExpectedPaidAmount,
            final String[] adjudicationNoteIds, final String adjudicationServiceDescription) {
        setServiceDay(serviceDay);
        setAdjudicationFeeCodeName(adjudicationFeeCodeName);
        setAdjudicationSubstitutionItem(isAdjudicationSubstitutionItem);
        setAdjudicationSubmittedAmount(adjudicationSubmittedAmount);
        setAdjudicationEligibleAmount(adjudicationEligibleAmount);
        setAdjudicationDeductibleAmount(adjudicationDeductibleAmount);
        setAdjudicationCoinsurancePercentagePayableAt(adjudicationCoinsurancePercentagePayableAt);
        setAdjudicationExpectedPaidAmount(adjudicationExpectedPaidAmount);
        setAdjudicationNoteIds(adjudicationNoteIds);
        setAdjudicationServiceDescription(adjudicationServiceDescription);
    }

    /**
     * Leaves every field at its Java default of null references, zero numbers and false flags
     * until the setters supply values.
     */
    public InvoiceDocumentCharge() {
    }

    /**
     * True exactly when a procedure code name is set; an empty string still counts as set.
     */
    public boolean isProcedureCharge() {
        if (mProcedureCodeName != null) {
            return true;
        }
        return false;
    }

    /**
     * Needs a non-null array with at least two copies, so null, empty and single-element arrays
     * give false. Example: length 2 gives true, and length 1 gives false.
     */
    public boolean isProcedureCombinedCharge() {
        if (mProcedureCopies != null && mProcedureCopies.length > 1) {
            return true;
        }
        return false;
    }

    public Address getRenderingProviderAddress() {
        return mRenderingProviderAddress;
    }

    public void setRenderingProviderAddress(final Address renderingProviderAddress) {
        this.mRenderingProviderAddress = renderingProviderAddress;
    }

    public String getRenderingProviderCLIA() {
        return mRenderingProviderCLIA;
    }

    public void setRenderingProviderCLIA(final String renderingProviderCLIA) {
        this.mRenderingProviderCLIA = renderingProviderCLIA;
    }

    public EntityName getRenderingProviderName() {
        return mRenderingProviderName;
    }

    public void setRenderingProviderName(final EntityName renderingProviderName) {
        this.mRenderingProviderName = renderingProviderName;
    }

    public String getRenderingProviderNationalRefID() {
        return mRenderingProviderNationalRefID;
    }

    public void setRenderingProviderNationalRefID(final String renderingProviderRefID) {
        this.mRenderingProviderNationalRefID = renderingProviderRefID;
    }

    public String getRenderingProviderFunderAssignedRefID() {
        return mRenderingProviderFunderAssignedRefID;
    }

    public void setRenderingProviderFunderAssignedRefID(final String renderingProviderFunderAssignedRefID) {
        this.mRenderingProviderFunderAssignedRefID = renderingProviderFunderAssignedRefID;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through it affect this charge.
     */
    public InvoiceDocumentTax[] getTaxes() {
        return mTaxes;
    }

    public void setTaxes(final InvoiceDocumentTax[] taxes) {
        mTaxes = taxes;
    }

    public ResourceDBKey getRenderingProviderKey() {
        return mRenderingProviderKey;
    }

    public void setRenderingProviderKey(final ResourceDBKey renderingProviderKey) {
        mRenderingProviderKey = renderingProviderKey;
    }

    public int getChargeAmount() {
        return mChargeAmount;
    }

    public void setChargeAmount(final int chargeAmount) {
        mChargeAmount = chargeAmount;
    }

    /**
     * Returned as stored; it is not computed from the charge amount and the taxes.
     */
    public int getChargeAmountPlusTax() {
        return mChargeAmountPlusTax;
    }

    public void setChargeAmountPlusTax(final int chargeAmountPlusTax) {
        mChargeAmountPlusTax = chargeAmountPlusTax;
    }

    public String getChargeDescription() {
        return mChargeDescription;
    }

    public void setChargeDescription(final String chargeDescription) {
        mChargeDescription = chargeDescription;
    }

    public int getChargePaidAmount() {
        return mChargePaidAmount;
    }

    public void setChargePaidAmount(final int chargePaidAmount) {
        mChargePaidAmount = chargePaidAmount;
    }

    public String getFeeCode() {
        return mFeeCode;
    }

    public void setFeeCode(final String feeCode) {
        mFeeCode = feeCode;
    }

    public DayDate getServiceDay() {
        return mServiceDay;
    }

    public void setServiceDay(final DayDate serviceDay) {
        mServiceDay = serviceDay;
    }

    /**
     * Returns the stored array itself; its length is what isProcedureCombinedCharge checks.
     */
    public InvoiceDocumentProcedure[] getProcedureCopies() {
        return mProcedureCopies;
    }

    public void setProcedureCopies(final InvoiceDocumentProcedure[] procedureCopies) {
        mProcedureCopies = procedureCopies;
    }

    public String getProcedureCodeName() {
        return mProcedureCodeName;
    }

    /**
     * Setting null here makes isProcedureCharge return false.
     */
    public void setProcedureCodeName(final String procedureCodeName) {
        mProcedureCodeName = procedureCodeName;
    }

    public Integer getRenderingProviderIndex() {
        return mRenderingProviderIndex;
    }

    public void setRenderingProviderIndex(final Integer renderingProviderIndex) {
        mRenderingProviderIndex = renderingProviderIndex;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public IBasicTransferTran[] getTransferTrans() {
        return mTransferTrans;
    }

    public void setTransferTrans(final IBasicTransferTran[] transferTrans) {
        mTransferTrans = transferTrans;
    }

    public IBasicTransferTran[] getTransferTransOfOtherFunders() {
        return mTransferTransOfOtherFunders;
    }

    public void setTransferTransOfOtherFunders(final IBasicTransferTran[] transferTransOfOtherFunders) {
        mTransferTransOfOtherFunders = transferTransOfOtherFunders;
    }

    public DayDate getEffectiveDay() {
        return mEffectiveDay;
    }

    /**
     * The value passed as effectiveDate becomes mEffectiveDay, the secondary sort key.
     */
    public void setEffectiveDay(final DayDate effectiveDate) {
        mEffectiveDay = effectiveDate;
    }

    public int getChargeTransferAmount() {
        return mChargeTransferAmount;
    }

    /**
     * Stores the value passed as chargeNetAmount as the transfer amount.
     */
    public void setChargeTransferAmount(final int chargeNetAmount) {
        mChargeTransferAmount = chargeNetAmount;
    }

    public String getRenderingProviderDesignations() {
        return mRenderingProviderDesignations;
    }

    public void setRenderingProviderDesignations(final String renderingProviderDesignations) {
        mRenderingProviderDesignations = renderingProviderDesignations;
    }

    public boolean isDisplayRenderingProviderInDescription() {
        return mDisplayRenderingProviderInDescription;
    }

    public void setDisplayRenderingProviderInDescription(final boolean displayRenderingProviderInDescription) {
        mDisplayRenderingProviderInDescription = displayRenderingProviderInDescription;
    }

    public double getQuantity() {
        return mQuantity;
    }

    public void setQuantity(final double quantity) {
        mQuantity = quantity;
    }

    public int getChargeKeyID() {
        return mChargeKeyID;
    }

    public void setChargeKeyID(final int chargeKeyID) {
        mChargeKeyID = chargeKeyID;
    }

    public String getRenderingProviderTypeAbbr() {
        return mRenderingProviderTypeAbbr;
    }

    public void setRenderingProviderTypeAbbr(final String renderingProviderTypeAbbr) {
        mRenderingProviderTypeAbbr = renderingProviderTypeAbbr;
    }

    public boolean isPreAuthFramework() {
        return mPreAuthFramework;
    }

    public void setPreAuthFramework(final boolean preAuthFramework) {
        mPreAuthFramework = preAuthFramework;
    }

    public String getProcedureFeeCodeName() {
        return mProcedureFeeCodeName;
    }

    public void setProcedureFeeCodeName(final String procedureFeeCodeName) {
        mProcedureFeeCodeName = procedureFeeCodeName;
    }

    public int getChargeAdjustedTransferAmount() {
        return mChargeAdjustedTransferAmount;
    }

    public void setChargeAdjustedTransferAmount(final int chargeAdjustedTransferAmount) {
        mChargeAdjustedTransferAmount = chargeAdjustedTransferAmount;
    }

    public AnatomicalPosition getPlacementPosition() {
        return mPlacementPosition;
    }

    public void setPlacementPosition(final AnatomicalPosition placementPosition) {
        mPlacementPosition = placementPosition;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(final String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getAdjudicationFeeCodeName() {
        return mAdjudicationFeeCodeName;
    }

    public void setAdjudicationFeeCodeName(final String adjudicationFeeCodeName) {
        this.mAdjudicationFeeCodeName = adjudicationFeeCodeName;
    }

    /**
     * Read by BY_DESCRIPTION and BY_SERVICE_DAY_BY_SUBSTITUTION_STATUS, so changing it changes
     * where the charge sorts under both.
     */
    public boolean isAdjudicationSubstitutionItem() {
        return mAdjudicationSubstitutionItem;
    }

    public void setAdjudicationSubstitutionItem(final boolean isAdjudicationSubstitutionItem) {
        this.mAdjudicationSubstitutionItem = isAdjudicationSubstitutionItem;
    }

    public int getAdjudicationSubmittedAmount() {
        return mAdjudicationSubmittedAmount;
    }

    public void setAdjudicationSubmittedAmount(final int adjudicationSubmittedAmount) {
        this.mAdjudicationSubmittedAmount = adjudicationSubmittedAmount;
    }

    public int getAdjudicationEligibleAmount() {
        return mAdjudicationEligibleAmount;
    }

    public void setAdjudicationEligibleAmount(final int adjudicationEligibleAmount) {
        this.mAdjudicationEligibleAmount = adjudicationEligibleAmount;
    }

    public int getAdjudicationDeductibleAmount() {
        return mAdjudicationDeductibleAmount;
    }

    public void setAdjudicationDeductibleAmount(final int adjudicationDeductibleAmount) {
        this.mAdjudicationDeductibleAmount = adjudicationDeductibleAmount;
    }

    public int getAdjudicationCoinsurancePercentagePayableAt() {
        return mAdjudicationCoinsurancePercentagePayableAt;
    }

    public void setAdjudicationCoinsurancePercentagePayableAt(final int adjudicationCoinsurancePercentagePayableAt) {
        this.mAdjudicationCoinsurancePercentagePayableAt = adjudicationCoinsurancePercentagePayableAt;
    }

    public int getAdjudicationExpectedPaidAmount() {
        return mAdjudicationExpectedPaidAmount;
    }

    public void setAdjudicationExpectedPaidAmount(final int adjudicationExpectedPaidAmount) {
        this.mAdjudicationExpectedPaidAmount = adjudicationExpectedPaidAmount;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getAdjudicationNoteIds() {
        return mAdjudicationNoteIds;
    }

    public void setAdjudicationNoteIds(final String[] adjudicationNoteIds) {
        this.mAdjudicationNoteIds = adjudicationNoteIds;
    }

    /**
     * BY_DESCRIPTION uses this in place of the charge description when the substitution flag is
     * set.
     */
    public String getAdjudicationServiceDescription() {
        return mAdjudicationServiceDescription;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field.
     */
    public void setAdjudicationServiceDescription(final String mAdjudicationServiceDescription) {
        this.mAdjudicationServiceDescription = mAdjudicationServiceDescription;
    }

    public String getRenderingProviderLicensingBodyOID() {
        return mRenderingProviderLicensingBodyOID;
    }

    /**
     * The parameter has the same name as the field, so only the this. qualifier makes the
     * assignment update the field.
     */
    public void setRenderingProviderLicensingBodyOID(final String mRenderingProviderLicensingBodyOID) {
        this.mRenderingProviderLicensingBodyOID = mRenderingProviderLicensingBodyOID;
    }

}
