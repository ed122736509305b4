/*
 * Keeps an abstract charge entry in a patient's account ledger as a Matisse persistent object that
 * extends the account-entry base. Each attribute and relationship has a class-level id that is
 * resolved through the database cache, and typed accessors read or write that slot on the current
 * object. The constructor fills these slots, copies the rendering provider's name, designations
 * and national id as they are at creation, and then registers the charge in the patient's history
 * and dated balances. The arithmetic methods sum the related tax, credit, funder-transfer and
 * payment-application entries by adding signed amounts. They combine those sums into owing, paid
 * and status figures, either as of now or as of a given day.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

abstract public class ChargeTranP extends AccountEntryTranP implements
        IPayableItemP {
    /**
     * The class id is allocated once, when the class loads. Every attribute and relationship id
     * below is allocated against it, so it must be set first; being the first static field
     * guarantees that, because static initialisers run in textual order.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
            "com.dordenia.persist.clinic.ChargeTranP"));

    /**
     * Fetches the persistent class metadata from the database's object cache by the allocated id,
     * not by name.
     */
    static public MtClass getClass(MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    public ChargeTranP(MtDatabase db, int id) {
        super(db, id);
    }

    protected ChargeTranP(MtClass cls) {
        super(cls);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db) {
        // Iterates stored instances through the class metadata, typed to this class. The own
        // variants below call the matching own-instance methods and counts on the same metadata.
        return getClass(db).instanceIterator(ChargeTranP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int bufSize) {
        // Passes the buffer size straight through to the metadata iterator.
        return getClass(db).instanceIterator(bufSize, ChargeTranP.class);
    }

    static public long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db) {
        return getClass(db).ownInstanceIterator(ChargeTranP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int bufSize) {
        return getClass(db).ownInstanceIterator(bufSize, ChargeTranP.class);
    }

    static public long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Every attribute follows the same pattern: a static id allocated against CID, a static getter
     * that resolves it through the cache, and instance accessors that resolve the metadata again
     * on each call through getMtDatabase. remove clears the stored value, and isDefaultValue asks
     * whether the attribute holds its schema default.
     */
    static private int descriptionCID = MtDatabase
            .allocCID(new MtAttribute.Loader("description", CID));

    /**
     * Get the metadata object for the "description" attribute.
     */
    static public MtAttribute getDescriptionAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(descriptionCID);
    }

    final public String getDescription() {
        // For charges built by the constructor below this is never null, because a null
        // description is stored as an empty string.
        return (String) getString(getDescriptionAttribute(getMtDatabase()));
    }

    public final void setDescription(String val) {
        setString(getDescriptionAttribute(getMtDatabase()), val);
    }

    public final void removeDescription() {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isDescriptionDefaultValue() {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }

    static private int cancelledCID = MtDatabase
            .allocCID(new MtAttribute.Loader("cancelled", CID));

    /**
     * Get the metadata object for the "cancelled" attribute.
     */
    static public MtAttribute getCancelledAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(cancelledCID);
    }

    final public boolean getCancelled() {
        // Backs isCancelled, which calculateTransientStatus checks before looking at any balance.
        return (boolean) getBoolean(getCancelledAttribute(getMtDatabase()));
    }

    public final void setCancelled(boolean val) {
        setBoolean(getCancelledAttribute(getMtDatabase()), val);
    }

    public final void removeCancelled() {
        removeValue(getCancelledAttribute(getMtDatabase()));
    }

    public final boolean isCancelledDefaultValue() {
        return isDefaultValue(getCancelledAttribute(getMtDatabase()));
    }

    static private int displayRenderingProviderInDescriptionCID = MtDatabase
            .allocCID(new MtAttribute.Loader(
                    "displayRenderingProviderInDescription", CID));

    /**
     * Get the metadata object for the "displayRenderingProviderInDescription"
     * attribute.
     */
    static public MtAttribute getDisplayRenderingProviderInDescriptionAttribute(
            MtDatabase db) {
        return (MtAttribute) db
                .getCachedObject(displayRenderingProviderInDescriptionCID);
    }

    final public boolean getDisplayRenderingProviderInDescription() {
        // isDisplayRenderingProviderInDescription wraps this getter with an isNull check, so an
        // unset value reads as false there.
        return (boolean) getBoolean(getDisplayRenderingProviderInDescriptionAttribute(getMtDatabase()));
    }

    public final void setDisplayRenderingProviderInDescription(boolean val) {
        setBoolean(getDisplayRenderingProviderInDescriptionAttribute(getMtDatabase()),
                val);
    }

    public final void removeDisplayRenderingProviderInDescription() {
        removeValue(getDisplayRenderingProviderInDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isDisplayRenderingProviderInDescriptionNull() {
        // Only three attributes here expose an isNull check: this one and the two
        // rendering-provider strings.
        return isNull(getDisplayRenderingProviderInDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isDisplayRenderingProviderInDescriptionDefaultValue() {
        return isDefaultValue(getDisplayRenderingProviderInDescriptionAttribute(getMtDatabase()));
    }

    static private int includeInPayPlanCoverageTotalsCID = MtDatabase
            .allocCID(new MtAttribute.Loader(
                    "includeInPayPlanCoverageTotals", CID));

    /**
     * Get the metadata object for the "includeInPayPlanCoverageTotals"
     * attribute.
     */
    static public MtAttribute getIncludeInPayPlanCoverageTotalsAttribute(
            MtDatabase db) {
        return (MtAttribute) db
                .getCachedObject(includeInPayPlanCoverageTotalsCID);
    }

    final public boolean getIncludeInPayPlanCoverageTotals() {
        // Set once in the constructor from its argument; no method in this class reads it.
        return (boolean) getBoolean(getIncludeInPayPlanCoverageTotalsAttribute(getMtDatabase()));
    }

    public final void setIncludeInPayPlanCoverageTotals(boolean val) {
        setBoolean(getIncludeInPayPlanCoverageTotalsAttribute(getMtDatabase()), val);
    }

    public final void removeIncludeInPayPlanCoverageTotals() {
        removeValue(getIncludeInPayPlanCoverageTotalsAttribute(getMtDatabase()));
    }

    public final boolean isIncludeInPayPlanCoverageTotalsDefaultValue() {
        return isDefaultValue(getIncludeInPayPlanCoverageTotalsAttribute(getMtDatabase()));
    }

    static private int renderingProviderDesignationsCID = MtDatabase
            .allocCID(new MtAttribute.Loader(
                    "renderingProviderDesignations", CID));

    /**
     * Get the metadata object for the "renderingProviderDesignations"
     * attribute.
     */
    static public MtAttribute getRenderingProviderDesignationsAttribute(
            MtDatabase db) {
        return (MtAttribute) db
                .getCachedObject(renderingProviderDesignationsCID);
    }

    final public String getRenderingProviderDesignations() {
        // Copied from the provider's designations when the charge is created, and null when no
        // provider is given. It is a stored string, not a live read of the resource.
        return (String) getString(getRenderingProviderDesignationsAttribute(getMtDatabase()));
    }

    public final void setRenderingProviderDesignations(String val) {
        setString(getRenderingProviderDesignationsAttribute(getMtDatabase()), val);
    }

    public final void removeRenderingProviderDesignations() {
        removeValue(getRenderingProviderDesignationsAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderDesignationsNull() {
        return isNull(getRenderingProviderDesignationsAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderDesignationsDefaultValue() {
        return isDefaultValue(getRenderingProviderDesignationsAttribute(getMtDatabase()));
    }

    static private int renderingProviderNationalIDCID = MtDatabase
            .allocCID(new MtAttribute.Loader(
                    "renderingProviderNationalID", CID));

    /**
     * Get the metadata object for the "renderingProviderNationalID" attribute.
     */
    static public MtAttribute getRenderingProviderNationalIDAttribute(
            MtDatabase db) {
        return (MtAttribute) db
                .getCachedObject(renderingProviderNationalIDCID);
    }

    final public String getRenderingProviderNationalID() {
        // A creation-time copy of the provider's national reference id, in the same way as the
        // designations; null when there is no provider.
        return (String) getString(getRenderingProviderNationalIDAttribute(getMtDatabase()));
    }

    public final void setRenderingProviderNationalID(String val) {
        setString(getRenderingProviderNationalIDAttribute(getMtDatabase()), val);
    }

    public final void removeRenderingProviderNationalID() {
        removeValue(getRenderingProviderNationalIDAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderNationalIDNull() {
        return isNull(getRenderingProviderNationalIDAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderNationalIDDefaultValue() {
        return isDefaultValue(getRenderingProviderNationalIDAttribute(getMtDatabase()));
    }

    static private int isPreAuthFrameworkCID = MtDatabase
            .allocCID(new MtAttribute.Loader(
                    "isPreAuthFramework", CID));

    /**
     * Get the metadata object for the "isPreAuthFramework" attribute.
     */
    static public MtAttribute getIsPreAuthFrameworkAttribute(
            MtDatabase db) {
        return (MtAttribute) db
                .getCachedObject(isPreAuthFrameworkCID);
    }

    final public boolean getIsPreAuthFramework() {
        // Set from the constructor argument; nothing in this class branches on it.
        return (boolean) getBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase()));
    }

    public final void setIsPreAuthFramework(boolean val) {
        setBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase()), val);
    }

    public final void removeIsPreAuthFramework() {
        removeValue(getIsPreAuthFrameworkAttribute(getMtDatabase()));
    }

    public final boolean isIsPreAuthFrameworkDefaultValue() {
        return isDefaultValue(getIsPreAuthFrameworkAttribute(getMtDatabase()));
    }

    /**
     * Every to-many relationship follows one pattern. getSuccessors returns a typed array; size
     * and the iterator read without building that array; set replaces the whole list; prepend and
     * append insert at either end; the array append adds several at once; remove and clear detach
     * successors. The totals below re-read the list in full on each call.
     */
    static private int creditTransCID = MtDatabase
            .allocCID(new MtRelationship.Loader(
                    "creditTrans", CID));

    /**
     * Get the metadata object for the "creditTrans" relationship.
     */
    static public MtRelationship getCreditTransRelationship(
            MtDatabase db) {
        return (MtRelationship) db
                .getCachedObject(creditTransCID);
    }

    final public CreditTranP[] getCreditTrans() {
        // Summed by getAmountNontaxCredits and related methods, which filter on
        // getReducesNetChargeAmount. delete removes every credit before the charge itself.
        return (CreditTranP[]) getSuccessors(getCreditTransRelationship(getMtDatabase()),
                CreditTranP.class);
    }

    final public int getCreditTransSize() {
        return getSuccessorSize(getCreditTransRelationship(getMtDatabase()));
    }

    final public <E extends MtObject> MtObjectIterator<E> creditTransIterator() {
        return successorIterator(getCreditTransRelationship(getMtDatabase()),
                CreditTranP.class);
    }

    public final void setCreditTrans(CreditTranP[] succs) {
        setSuccessors(getCreditTransRelationship(getMtDatabase()), succs);
    }

    public final void prependCreditTrans(CreditTranP succ) {
        prependSuccessor(getCreditTransRelationship(getMtDatabase()), succ);
    }

    public final void appendCreditTrans(CreditTranP succ) {
        appendSuccessor(getCreditTransRelationship(getMtDatabase()), succ);
    }

    public final void appendCreditTrans(CreditTranP[] succs) {
        addSuccessors(getCreditTransRelationship(getMtDatabase()), succs);
    }

    public void removeCreditTrans(CreditTranP[] succs) {
        removeSuccessors(getCreditTransRelationship(getMtDatabase()), succs);
    }

    public void removeCreditTrans(CreditTranP succ) {
        removeSuccessor(getCreditTransRelationship(getMtDatabase()), succ);
    }

    public final void clearCreditTrans() {
        clearSuccessors(getCreditTransRelationship(getMtDatabase()));
    }

    static private int funderTransfersCID = MtDatabase
            .allocCID(new MtRelationship.Loader(
                    "funderTransfers", CID));

    /**
     * Get the metadata object for the "funderTransfers" relationship.
     */
    static public MtRelationship getFunderTransfersRelationship(
            MtDatabase db) {
        return (MtRelationship) db
                .getCachedObject(funderTransfersCID);
    }

    final public FunderTransferP[] getFunderTransfers() {
        // Drives every transfer total. Any entry here makes delete refuse. The current totals skip
        // cancelled entries, but the as-of totals still walk them.
        return (FunderTransferP[]) getSuccessors(getFunderTransfersRelationship(getMtDatabase()),
                FunderTransferP.class);
    }

    final public int getFunderTransfersSize() {
        return getSuccessorSize(getFunderTransfersRelationship(getMtDatabase()));
    }

    final public <E extends MtObject> MtObjectIterator<E> funderTransfersIterator() {
        return successorIterator(getFunderTransfersRelationship(getMtDatabase()),
                FunderTransferP.class);
    }

    public final void setFunderTransfers(FunderTransferP[] succs) {
        setSuccessors(getFunderTransfersRelationship(getMtDatabase()), succs);
    }

    public final void prependFunderTransfers(FunderTransferP succ) {
        prependSuccessor(getFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendFunderTransfers(FunderTransferP succ) {
        appendSuccessor(getFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendFunderTransfers(FunderTransferP[] succs) {
        addSuccessors(getFunderTransfersRelationship(getMtDatabase()), succs);
    }

    public void removeFunderTransfers(FunderTransferP[] succs) {
        removeSuccessors(getFunderTransfersRelationship(getMtDatabase()), succs);
    }

    public void removeFunderTransfers(FunderTransferP succ) {
        removeSuccessor(getFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void clearFunderTransfers() {
        clearSuccessors(getFunderTransfersRelationship(getMtDatabase()));
    }

    static private int taxTransCID = MtDatabase
            .allocCID(new MtRelationship.Loader(
                    "taxTrans", CID));

    /**
     * Get the metadata object for the "taxTrans" relationship.
     */
    static public MtRelationship getTaxTransRelationship(
            MtDatabase db) {
        return (MtRelationship) db
                .getCachedObject(taxTransCID);
    }

    final public TaxTranP[] getTaxTrans() {
        // Order matters: getTaxAmountByType and getTaxTransferredAmountByType index their results
        // by position in this list.
        return (TaxTranP[]) getSuccessors(getTaxTransRelationship(getMtDatabase()),
                TaxTranP.class);
    }

    final public int getTaxTransSize() {
        return getSuccessorSize(getTaxTransRelationship(getMtDatabase()));
    }

    final public <E extends MtObject> MtObjectIterator<E> taxTransIterator() {
        return successorIterator(getTaxTransRelationship(getMtDatabase()),
                TaxTranP.class);
    }

    public final void setTaxTrans(TaxTranP[] succs) {
        setSuccessors(getTaxTransRelationship(getMtDatabase()), succs);
    }

    public final void prependTaxTrans(TaxTranP succ) {
        prependSuccessor(getTaxTransRelationship(getMtDatabase()), succ);
    }

    public final void appendTaxTrans(TaxTranP succ) {
        appendSuccessor(getTaxTransRelationship(getMtDatabase()), succ);
    }

    public final void appendTaxTrans(TaxTranP[] succs) {
        addSuccessors(getTaxTransRelationship(getMtDatabase()), succs);
    }

    public void removeTaxTrans(TaxTranP[] succs) {
        removeSuccessors(getTaxTransRelationship(getMtDatabase()), succs);
    }

    public void removeTaxTrans(TaxTranP succ) {
        removeSuccessor(getTaxTransRelationship(getMtDatabase()), succ);
    }

    public final void clearTaxTrans() {
        clearSuccessors(getTaxTransRelationship(getMtDatabase()));
    }

    static private int paymentsCID = MtDatabase
            .allocCID(new MtRelationship.Loader(
                    "payments", CID));

    /**
     * Get the metadata object for the "payments" relationship.
     */
    static public MtRelationship getPaymentsRelationship(
            MtDatabase db) {
        return (MtRelationship) db
                .getCachedObject(paymentsCID);
    }

    final public ChargePaymentAppP[] getPayments() {
        // Cancelled applications stay in this list. getAmountPaid, getAmountPaidAsOf and
        // getPaymentsNotCancelled skip them, but getLastPayment and getAllButLastPayment do not.
        return (ChargePaymentAppP[]) getSuccessors(getPaymentsRelationship(getMtDatabase()),
                ChargePaymentAppP.class);
    }

    final public int getPaymentsSize() {
        return getSuccessorSize(getPaymentsRelationship(getMtDatabase()));
    }

    final public <E extends MtObject> MtObjectIterator<E> paymentsIterator() {
        return successorIterator(getPaymentsRelationship(getMtDatabase()),
                ChargePaymentAppP.class);
    }

    public final void setPayments(ChargePaymentAppP[] succs) {
        setSuccessors(getPaymentsRelationship(getMtDatabase()), succs);
    }

    public final void prependPayments(ChargePaymentAppP succ) {
        prependSuccessor(getPaymentsRelationship(getMtDatabase()), succ);
    }

    public final void appendPayments(ChargePaymentAppP succ) {
        appendSuccessor(getPaymentsRelationship(getMtDatabase()), succ);
    }

    public final void appendPayments(ChargePaymentAppP[] succs) {
        addSuccessors(getPaymentsRelationship(getMtDatabase()), succs);
    }

    public void removePayments(ChargePaymentAppP[] succs) {
        removeSuccessors(getPaymentsRelationship(getMtDatabase()), succs);
    }

    public void removePayments(ChargePaymentAppP succ) {
        removeSuccessor(getPaymentsRelationship(getMtDatabase()), succ);
    }

    public final void clearPayments() {
        clearSuccessors(getPaymentsRelationship(getMtDatabase()));
    }

    static private int renderingProviderResourceCID = MtDatabase
            .allocCID(new MtRelationship.Loader(
                    "renderingProviderResource", CID));

    /**
     * Get the metadata object for the "renderingProviderResource"
     * relationship.
     */
    static public MtRelationship getRenderingProviderResourceRelationship(
            MtDatabase db) {
        // The to-one relationships follow their own pattern: getSuccessor returns the single
        // linked object, set replaces it, and clear detaches it.
        return (MtRelationship) db
                .getCachedObject(renderingProviderResourceCID);
    }

    @Override
    final public ResourceP getRenderingProviderResource() {
        // Returns the live resource link. The name, designations and national-id fields hold
        // copies taken when the charge was created.
        return (ResourceP) getSuccessor(getRenderingProviderResourceRelationship(getMtDatabase()));
    }

    public final void setRenderingProviderResource(ResourceP succ) {
        setSuccessor(getRenderingProviderResourceRelationship(getMtDatabase()), succ);
    }

    public final void clearRenderingProviderResource() {
        clearSuccessors(getRenderingProviderResourceRelationship(getMtDatabase()));
    }

    static private int renderingProviderNameCID = MtDatabase
            .allocCID(new MtRelationship.Loader(
                    "renderingProviderName", CID));

    /**
     * Get the metadata object for the "renderingProviderName" relationship.
     */
    static public MtRelationship getRenderingProviderNameRelationship(
            MtDatabase db) {
        return (MtRelationship) db
                .getCachedObject(renderingProviderNameCID);
    }

    final public EntityNameP getRenderingProviderName() {
        // A separate EntityNameP built for this charge in the constructor. delete removes it only
        // when a provider is still linked and that provider's current name differs from it.
        return (EntityNameP) getSuccessor(getRenderingProviderNameRelationship(getMtDatabase()));
    }

    public final void setRenderingProviderName(EntityNameP succ) {
        setSuccessor(getRenderingProviderNameRelationship(getMtDatabase()), succ);
    }

    public final void clearRenderingProviderName() {
        clearSuccessors(getRenderingProviderNameRelationship(getMtDatabase()));
    }

    public ChargeTranP(MtClass entityClass, ClinicDBKey clinicKey, int id,
                       PatientP ptP, ClinicLocationP ptLocP, ClinicLocationP entryLocP,
                       DayDate effDay, Date dateTimePosted, int estimateAmount, int amount,
                       Date glPostedDate, String description, boolean displayRenderingPro,
                       ResourceP renderingPro, boolean includeInPayPlanCoverageTotals, boolean isPreAuthFramework,
                       boolean headOfficeBills)
            throws PersistenceException {
        super(entityClass, clinicKey, id, ptP, ptLocP, entryLocP, effDay,
                dateTimePosted, estimateAmount, amount, glPostedDate);
        // A null description becomes an empty string, so a freshly built charge returns a non-null
        // value from getDescription and getChargeDescription.
        setDescription(ConvertPersistent.nullToEmpty(description));
        setDisplayRenderingProviderInDescription(displayRenderingPro);
        // Store the rendering provider data as of this charge's creation
        setRenderingProviderResource(renderingPro);
        // A new EntityNameP is created from the provider's current name rather than linking the
        // provider's own name object. With no provider, the name, designations and national id are
        // all stored as null.
        setRenderingProviderName(renderingPro == null ? null
                : new EntityNameP(clinicKey, renderingPro.getEntityName()));
        setRenderingProviderDesignations(renderingPro == null ? null
                : renderingPro.getDesignations());
        setRenderingProviderNationalID(renderingPro == null ? null
                : renderingPro.getNationalReferenceID());
        // Latched here at creation time
        setIncludeInPayPlanCoverageTotals(includeInPayPlanCoverageTotals);
        setIsPreAuthFramework(isPreAuthFramework);
        // The head-office flag is inherited from the base class. updateStatus later copies it onto
        // each tax entry.
        setHeadOfficeBills(headOfficeBills);
        // Add this entry to the ledger view and update the account balances
        // variables
        ptP.appendChargeHistoryViewAccountEntries(this);
        // These ledger calls come after every setter, so the patient's history view and dated
        // balances see the charge with all its attributes in place. ptP must not be null here.
        ptP.updateDatedBalances(this);
    }

    // ***************************************************************************
    // General purpose getters/setters
    // ***************************************************************************
    public abstract double getQuantity();

    public int getAmountPlusTaxLessTransfers() {
        // The "less" is done by addition, with transfers entering as signed amounts. For example,
        // a 10000 charge with 1300 tax and transfers summing to -4000 gives 7300.
        return getAmountPlusTax() + getAmountTotalTransfers();
    }

    public int getAmountPlusTaxLessTransfersAsOf(GregorianCalendar effDay) {
        // Same sum, but transfers count only as far as they are effective on effDay, through
        // getAmountTotalTransfersAsOf.
        return getAmountPlusTax() + getAmountTotalTransfersAsOf(effDay);
    }

    public int getAmountPlusTax() {
        // Charge amount plus every tax entry. Credits and transfers are not applied here.
        int amount = getAmountInCents();
        amount += getAmountTax();
        return amount;
    }

    public int getAmountTax() {
        // Sums every tax entry's amount; an empty tax list gives 0. The backward loop does not
        // affect the sum.
        int amount = 0;
        TaxTranP[] taxTrans = getTaxTrans();
        for (int iTax = taxTrans.length - 1; iTax >= 0; --iTax)
            amount += taxTrans[iTax].getAmountInCents();
        return amount;
    }

    public int getTaxTransferredAmount() {
        // Add tax transferred for each funder item
        int amount = 0;
        // Only uncancelled funder transfers count. Each contributes the total tax of its original
        // patient-side transfer; reversals are never read here.
        FunderTransferP[] transfers = getFunderTransfers();
        for (int iTrans = transfers.length - 1; iTrans >= 0; --iTrans) {
            FunderTransferP nextTransfer = transfers[iTrans];
            if (nextTransfer.isCancelled())
                continue;
            TransferTranP patientTransfer = nextTransfer
                    .getOriginalPatientTran();
            amount += patientTransfer.getTotalTaxAmount();
        }
        return amount;
    }

    public int[] getTaxTransferredAmountByType() {
        TaxTranP[] taxTrans = getTaxTrans();
        // Slot i collects tax transfer i of every uncancelled funder transfer. Each patient
        // transfer's tax transfers must therefore be in the same order as this charge's tax
        // entries and be no longer than that list.
        int[] amounts = new int[taxTrans.length];
        // Add transferred amount for each funder item
        FunderTransferP[] transfers = getFunderTransfers();
        for (FunderTransferP nextTransfer : transfers) {
            if (nextTransfer.isCancelled())
                continue;
            TransferTranP patientTransfer = nextTransfer
                    .getOriginalPatientTran();
            TransferTaxTranP[] taxTransfers = patientTransfer.getTaxTransfers();
            for (int iTax = 0; iTax < taxTransfers.length; ++iTax)
                amounts[iTax] += taxTransfers[iTax].getAmountInCents();
        }
        return amounts;
    }

    public int[] getTaxAmountByType() {
        // Returns per-type tax amounts in tax-list order, matching slot for slot the arrays from
        // getTaxTransferredAmountByType.
        TaxTranP[] taxTrans = getTaxTrans();
        int[] amounts = new int[taxTrans.length];
        for (int iTax = 0; iTax < taxTrans.length; ++iTax)
            amounts[iTax] = taxTrans[iTax].getAmountInCents();
        return amounts;
    }

    public int[] getTaxNotTransferredAmountByType() {
        // Adds rather than subtracts because transferred amounts are signed. For example, 1300 tax
        // with -500 transferred gives 800 for that slot.
        int[] totals = getTaxAmountByType();
        int[] transferred = getTaxTransferredAmountByType();
        int[] remainder = new int[totals.length];
        for (int iTax = 0; iTax < totals.length; ++iTax)
            remainder[iTax] = totals[iTax] + transferred[iTax];
        return remainder;
    }

    int getAmountNontaxTransfers() {
        // Less non-taxable amount for each funder item
        int amount = 0;
        // Sums the non-tax amount of each uncancelled funder transfer's original patient-side
        // entry. It is package-private and feeds getAmountTotalTransfers and
        // getAmountNontaxNetOwing.
        FunderTransferP[] transfers = getFunderTransfers();
        for (int iTrans = transfers.length - 1; iTrans >= 0; --iTrans) {
            FunderTransferP nextTransfer = transfers[iTrans];
            if (nextTransfer.isCancelled())
                continue;
            TransferTranP patientTransfer = nextTransfer
                    .getOriginalPatientTran();
            amount += patientTransfer.getAmountInCents();
        }
        return amount;
    }

    int getAmountNontaxTransfersAsOf(GregorianCalendar effDay) {
        // Less non-taxable amount for each funder item
        int amount = 0;
        // Unlike the current total, cancelled transfers are walked too. The original counts once
        // it is effective on or before effDay, and its reversal is added once that is also
        // effective.
        for (FunderTransferP nextTransfer : getFunderTransfers()) {
            TransferTranP patientTransfer = nextTransfer
                    .getOriginalPatientTran();
            // If the initial charge transfer hasn't occurred then ignore it.
            if (effDay.before(patientTransfer.getEffectiveCal()))
                continue;
            // An entry whose effective time equals effDay is not before it, so it is counted.
            amount += patientTransfer.getAmountInCents();
            // If the initial charge transfer has been reversed, but not as of
            // this date, then include it.
            if (nextTransfer.isCancelled()) {
                patientTransfer = nextTransfer.getReversalPatientTran();
                // Example: an original of -3000 effective on the 5th with its reversal effective
                // on the 10th gives -3000 as of the 7th. As of the 12th it gives -3000 plus the
                // reversal amount.
                if (!effDay.before(patientTransfer.getEffectiveCal()))
                    amount += patientTransfer.getAmountInCents();
            }
        }
        return amount;
    }

    public int getTaxTransferredAmountAsOf(GregorianCalendar effDay) {
        // Add tax transferred for each funder item
        int amount = 0;
        // Tax counterpart of getAmountNontaxTransfersAsOf with the same inclusion rules, summing
        // getTotalTaxAmount instead of the plain amount.
        for (FunderTransferP nextTransfer : getFunderTransfers()) {
            TransferTranP patientTransfer = nextTransfer
                    .getOriginalPatientTran();
            // If the initial charge transfer hasn't occurred then ignore it.
            if (effDay.before(patientTransfer.getEffectiveCal()))
                continue;
            amount += patientTransfer.getTotalTaxAmount();
            // If the initial charge transfer has been reversed, but not as of
            // this date, then include it.
            if (nextTransfer.isCancelled()) {
                patientTransfer = nextTransfer.getReversalPatientTran();
                if (!effDay.before(patientTransfer.getEffectiveCal()))
                    amount += patientTransfer.getTotalTaxAmount();
            }
        }
        return amount;
    }

    // Returns the total nontax amount paid to this charge by the funders
    public int getAmountNontaxTransferPaid() {
        // Add non-taxable amount paid for each funder item
        int amount = 0;
        // Only uncancelled transfers count, and each reports its own non-tax paid figure.
        FunderTransferP[] transfers = getFunderTransfers();
        for (int iTrans = transfers.length - 1; iTrans >= 0; --iTrans) {
            FunderTransferP nextTransfer = transfers[iTrans];
            if (nextTransfer.isCancelled())
                continue;
            amount += nextTransfer.getAmountNontaxPaid();
        }
        return amount;
    }

    // Returns the total amount paid toward this charge by the patient
    public int getAmountPaid() {
        // Skips cancelled applications. The result carries the applications' sign, which is why
        // calculateNetBalance adds it to the owing amount.
        int amount = 0;
        for (ChargePaymentAppP appP : getPayments()) {
            if (!appP.isCancelled())
                amount += appP.getAmountInCents();
        }
        return amount;
    }

    public int getAmountPaidAsOf(GregorianCalendar effDay) {
        // Counts an uncancelled application when its payment is effective on or before effDay. A
        // cancelled application is dropped whatever its dates, unlike the reversed transfers
        // above.
        int amount = 0;
        for (ChargePaymentAppP appP : getPayments()) {
            if (!appP.isCancelled())
                if (!effDay.before(appP.getPayment().getEffectiveCal()))
                    amount += appP.getAmountInCents();
        }
        return amount;
    }

    // calculates the portion of the payments applied to this charge that was
    // applied to
    // its nontax amount;
    public int getAmountNontaxPaid() {
        // Splits the paid amount pro rata: tax share = tax × paid ÷ (amount + tax). For example,
        // tax 1300, total 11300 and paid -5000 give a tax share of about -575.22 and a non-tax
        // share of -4424.78, which rounds to -4425.
        int paidAmt = getAmountPaid();
        int taxAmt = getAmountTax();
        // With no tax, the whole payment is non-tax and the division is skipped.
        if (taxAmt == 0)
            return paidAmt;
        int totalAmt = getAmountPlusTax();
        double taxPaidAmt = (double) taxAmt * (double) paidAmt
                / (double) totalAmt;
        double nontaxPaidAmt = (double) paidAmt - taxPaidAmt;
        // Adding or subtracting 0.5 before the truncating cast rounds half away from zero for both
        // signs; for example, -4424.5 becomes -4425.
        int rounded = (int) (nontaxPaidAmt < 0 ? nontaxPaidAmt - 0.5
                : nontaxPaidAmt + 0.5);
        return rounded;
    }

    int getAmountTotalTransfers() {
        // Signed sum of tax and non-tax transfers as of now; both parts exclude cancelled
        // transfers.
        return getTaxTransferredAmount() + getAmountNontaxTransfers();
    }

    int getAmountTotalTransfersAsOf(GregorianCalendar effDay) {
        return getTaxTransferredAmountAsOf(effDay)
                + getAmountNontaxTransfersAsOf(effDay);
    }

    /**
     * Returns the total tax amount owing for this charge by the patient (i.e.
     * the tax amount not covered by funders.)
     */
    int getAmountTaxNetOwing() {
        // All three terms are signed and simply added. For example, tax 1300, tax credits -300 and
        // tax transferred -500 give 500.
        return getAmountTax() + getAmountTaxCredits() + getTaxTransferredAmount();
    }

    private int getAmountTotalCredits() {
        // Only credits flagged as reducing the net charge enter this total, both on the charge and
        // on its tax entries.
        return getAmountNontaxCredits() + getAmountTaxCredits();
    }

    public int getAmountNontaxCredits() {
        // Credits not flagged as reducing the net charge are summed separately by
        // getAmountCreditsNontaxNotReducingNetCharge.
        int amount = 0;
        CreditTranP[] credits = getCreditTrans();
        for (int iCred = credits.length - 1; iCred >= 0; --iCred) {
            CreditTranP next = credits[iCred];
            if (next.getReducesNetChargeAmount())
                amount += next.getAmountInCents();
        }
        return amount;
    }

    int getAmountTaxCredits() {
        // Walks each tax entry's own credit list and keeps the credits that reduce the net charge.
        int amount = 0;
        TaxTranP[] taxTrans = getTaxTrans();
        for (int iTax = taxTrans.length - 1; iTax >= 0; --iTax) {
            TaxTranP nextTax = taxTrans[iTax];
            CreditTaxTranP[] taxCredits = nextTax.getCreditTrans();
            for (int iCredit = taxCredits.length - 1; iCredit >= 0; --iCredit) {
                CreditTaxTranP next = taxCredits[iCredit];
                if (next.getReducesNetChargeAmount())
                    amount += next.getAmountInCents();
            }
        }
        return amount;
    }

    public CreditTranP[] getCreditsReducingNetCharge() {
        // The list is filled while walking backwards, so the returned array is in reverse
        // relationship order.
        LinkedList<CreditTranP> list = new LinkedList<CreditTranP>();
        CreditTranP[] credits = getCreditTrans();
        for (int iCred = credits.length - 1; iCred >= 0; --iCred) {
            if (credits[iCred].getReducesNetChargeAmount())
                list.add(credits[iCred]);
        }
        return list.toArray(new CreditTranP[list.size()]);
    }

    public int getAmountCreditsNontaxNotReducingNetCharge() {
        // Complement of getAmountNontaxCredits: the two together sum every credit linked directly
        // to the charge.
        CreditTranP[] credits = getCreditTrans();
        int amount = 0;
        for (int i = credits.length - 1; i >= 0; --i)
            if (!credits[i].getReducesNetChargeAmount())
                amount += credits[i].getAmountInCents();
        return amount;
    }

    // Returns the total amount currently owing toward this charge by the
    // patient
    // (i.e. charge amount minus amount paid by funders and amount credited)
    public int getAmountTotalNetOwing() {
        // Payments are excluded; isPaid and calculateNetBalance add getAmountPaid separately. For
        // example, 11300 with -2000 transfers and -300 credits gives 9000.
        return getAmountPlusTaxLessTransfers() + getAmountTotalCredits();
    }

    public int getAmountTotalNetOwingAsOf(GregorianCalendar effDay) {
        // Only the transfers are dated here. Every credit that reduces the net charge counts,
        // whatever its effective day.
        return getAmountPlusTaxLessTransfersAsOf(effDay) + getAmountTotalCredits();
    }

    // Returns the total nontax amount of this charge that is currently owing
    public int getAmountNontaxNetOwing() {
        // Non-tax counterpart: amount plus non-tax credits plus uncancelled non-tax transfers,
        // with payments not included.
        return getAmountInCents() + getAmountNontaxCredits()
                + getAmountNontaxTransfers();
    }

    // Returns the GL account number for revenue generated by this charge
    public abstract GLAccountNumber getGLAccountRevenue();

    /**
     * Returns the GL account number for credit/refund generated against this charge
     */
    public abstract GLAccountNumber getGLAccountRefund();

    public abstract TreatmentPlanP getTreatmentPlanOfChargeable();

    public abstract IChargeableTypeKey getChargeableTypeKey();

    public abstract NamedObjectP getChargeableType();

    public abstract ClinicLocationP getRenderingLocation();

    // ***************************************************************************
    // Account Entry methods
    // ***************************************************************************

    @Override
    public abstract DayDate getServiceDay();

    public abstract void cancel(DBManager dbManager);

    public abstract ChargeTran getTransientCharge();

    public abstract IChargeOwnerP[] getChargeOwners();

    @Override
    public String getChargeDescription() {
        // For payable-item use, the charge description is the stored description attribute.
        return getDescription();
    }

    @Override
    public PatientP getTransferPatient() {
        // This base class reports no transfer patient for a charge.
        return null;
    }

    @Override
    public IPayableItem getTransientPayableItem() {
        // The transient payable item is whatever the subclass builds as its transient charge.
        return getTransientCharge();
    }

    @Override
    public abstract byte getTransientChargeType();

    public ResourceP getBillingProvider() {
        // Falls back in order: the linked rendering provider, the plan's ordering resource, its
        // managing professional, and finally the patient's in-house professional, which may itself
        // be null. Going past the first step requires getTreatmentPlanOfChargeable to return a
        // plan, and it is fetched again at each step.
        ResourceP pro = getRenderingProviderResource(); // use attribute if we can...
        if (pro != null)
            return pro;
        pro = getTreatmentPlanOfChargeable().getOrderingResource(); // maybe the TP is ordered?
        if (pro != null)
            return pro;
        pro = getTreatmentPlanOfChargeable().getManagingProfessional(); // How about managing professional of TP?
        if (pro != null)
            return pro;
        pro = getTreatmentPlanOfChargeable().getPatient().getInHouseProfessional(); // If nothing else, get the IHP
        return pro;
    }

    public boolean isCancelled() {
        return getCancelled();
    }

    public boolean isPaid() {
        // Paid when the applications cover the net owing, which is the same as
        // calculateNetBalance() <= 0. For example, net 11300 with applications of -11300 gives
        // 11300 <= 11300, which is true; overpayment also counts as paid.
        if (getAmountTotalNetOwing() <= -getAmountPaid())
            return true;
        return false;
    }

    public boolean isPaidAsOf(GregorianCalendar effDay) {
        // Same test, using the as-of owing and the as-of paid amounts.
        if (getAmountTotalNetOwingAsOf(effDay) <= -getAmountPaidAsOf(effDay))
            return true;
        return false;
    }

    /**
     * Determines the transient status of this charge from its cancellation
     * and payment state.
     */
    @Override
    public byte calculateTransientStatus() {
        // Cancellation is checked before any balance, so a cancelled charge gets this code
        // whatever it owes.
        if (isCancelled())
            return 10;
        int net = getAmountTotalNetOwing();
        // paid is the negated application sum, so it is positive when money has been applied. For
        // example, net 11300 with applications of -5000 gives paid 5000; that is neither equal to
        // nor above the net, so the paid > 0 branch is taken.
        int paid = -getAmountPaid();
        if (net == paid)
            return 11;
        if (net < paid)
            return 14;
        if (paid > 0)
            return 12;
        return 0;
    }

    // Returns very last payment, if any, for this charge
    public CurrencyTranP getLastPayment() {
        ChargePaymentAppP[] paymentAppsP = getPayments();
        // Returns null for no applications. Cancelled applications are not filtered out, and a
        // single application is returned without comparing dates.
        if (ArrayUtilities.isEmpty(paymentAppsP))
            return null;
        if (paymentAppsP.length == 1)
            return paymentAppsP[0].getPayment();
        CurrencyTranP last = null;
        // This start value is overwritten on the first pass, because last is still null then.
        long dateTimePostedOfLast = DayDateTime.toLong((Date) null);
        for (PaymentAppP appP : paymentAppsP) {
            if (last == null) {
                last = appP.getPayment();
                dateTimePostedOfLast = last.getDateTimePosted();
                continue;
            }
            // The strict comparison keeps the first-seen payment among those posted at the same
            // time.
            if (dateTimePostedOfLast < appP.getPayment().getDateTimePosted()) {
                last = appP.getPayment();
                dateTimePostedOfLast = last.getDateTimePosted();
            }
        }
        return last;
    }

    // Returns all payments except the very last one, if any, for this charge
    public CurrencyTranP[] getAllButLastPayment() {
        ChargePaymentAppP[] paymentAppsP = getPayments();
        // A null or empty payment list gives an empty array.
        if (ArrayUtilities.isEmpty(paymentAppsP))
            return new CurrencyTranP[0];
        CurrencyTranP last = getLastPayment();
        ArrayList<CurrencyTranP> allButLast = new ArrayList<CurrencyTranP>(
                paymentAppsP.length - 1);
        for (PaymentAppP appP : paymentAppsP) {
            CurrencyTranP next = appP.getPayment();
            // Compared with equals, so every application that points at the last payment is
            // dropped, not just one.
            if (next.equals(last))
                continue;
            allButLast.add(next);
        }
        return allButLast.toArray(new CurrencyTranP[allButLast.size()]);
    }

    boolean isDisplayRenderingProviderInDescription() {
        MtDatabase db = getMtDatabase();
        boolean is = false;
        // An unset attribute reads as false instead of going through the getter.
        if (!isNull(getDisplayRenderingProviderInDescriptionAttribute(db)))
            is = getDisplayRenderingProviderInDescription();
        return is;
    }

    @Override
    public void delete(DBManager dbManager) throws PersistenceException {
        // Any funder transfer blocks deletion before anything is removed. The exception carries
        // the key of the first transfer's original funder entry.
        if (getFunderTransfersSize() > 0) {
            AccountEntryDBKey key = getFunderTransfers()[0]
                    .getOriginalFunderTran().getDBKey();
            throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        // Dependent entries go before super.delete removes the charge. Credits and tax entries are
        // deleted through dbManager; payment applications are deleted directly.
        if (getCreditTransSize() > 0) {
            CreditTranP[] items = getCreditTrans();
            for (int i = items.length - 1; i >= 0; --i)
                items[i].delete(dbManager);
        }
        if (getTaxTransSize() > 0) {
            TaxTranP[] items = getTaxTrans();
            for (int i = items.length - 1; i >= 0; --i)
                items[i].delete(dbManager);
        }
        if (getPaymentsSize() > 0) {
            ChargePaymentAppP[] items = getPayments();
            for (int i = items.length - 1; i >= 0; --i)
                items[i].delete();
        }
        // The copied name is deleted only when a provider is still linked and the name no longer
        // equals that provider's current name. With no linked provider, it is left in place.
        EntityNameP proName = getRenderingProviderName();
        if (proName != null) {
            ResourceP pro = getRenderingProviderResource();
            if (pro != null && !proName.equals(pro.getEntityName()))
                proName.delete();
        }
        super.delete(dbManager);
    }

    protected double calculateEffectiveTaxRate() {
        // Sums each tax entry's calculation rate; for example, 0.05 and 0.08 give 0.13. With no
        // tax entries it returns 0.
        double rate = 0;
        TaxTranP[] taxTrans = getTaxTrans();
        for (int i = taxTrans.length - 1; i >= 0; --i)
            rate += taxTrans[i].getRateForCalculation();
        return rate;
    }

    /**
     * Id of the treatment plan the charged item belongs to, or 0 when there is none.
     */
    public int getTreatmentPlanID() {
        TreatmentPlanP plan = getTreatmentPlanOfChargeable();
        return plan == null ? 0 : plan.getId();
    }

    /**
     * Whether a payment, credit, tax credit or patient-side transfer of this charge is effective
     * after the given day; the balance of the charge as of that day then differs from today's.
     */
    public boolean hasActivityAfter(GregorianCalendar day) {
        // The day is converted to a DayDate, so comparisons are by day and activity on that day
        // itself is not "after". Credits count whatever their net-charge flag; cancelled
        // applications are skipped; a reversal is checked only when present.
        DayDate endDay = DayDate.toDayDate(day);
        for (ChargePaymentAppP app : getPaymentsNotCancelled())
            if (app.getPayment().getEffectiveDay().after(endDay))
                return true;
        for (CreditTranP credit : getCreditTrans())
            if (credit.getEffectiveDay().after(endDay))
                return true;
        for (TaxTranP tax : getTaxTrans())
            for (CreditTaxTranP credit : tax.getCreditTrans())
                if (credit.getEffectiveDay().after(endDay))
                    return true;
        for (FunderTransferP transfer : getFunderTransfers()) {
            if (transfer.getOriginalPatientTran().getEffectiveDay().after(endDay))
                return true;
            TransferTranP reversal = transfer.getReversalPatientTran();
            if (reversal != null && reversal.getEffectiveDay().after(endDay))
                return true;
        }
        return false;
    }

    /**
     * The amount still owed on this charge: the net owing less the payments applied to it
     * (applications carry the opposite sign), so a paid charge gives 0.
     */
    public int calculateNetBalance() {
        return getAmountTotalNetOwing() + getAmountPaid();
    }

    public ChargePaymentAppP[] getPaymentsNotCancelled() {
        ChargePaymentAppP[] apps = getPayments();
        // A null or empty array is returned as given rather than copied.
        if (ArrayUtilities.isEmpty(apps))
            return apps;
        ArrayList<ChargePaymentAppP> list = new ArrayList<ChargePaymentAppP>(
                apps.length);
        for (ChargePaymentAppP app : apps)
            if (!app.isCancelled())
                list.add(app);
        return list.toArray(new ChargePaymentAppP[list.size()]);
    }

    @Override
    public void updateStatus() {
        // The base status is updated first. Then each tax entry receives the charge's head-office
        // flag and recomputes its own status.
        super.updateStatus();
        final boolean headOfficeBills = getHeadOfficeBills();
        for (TaxTranP tax : getTaxTrans()) {
            tax.setHeadOfficeBills(headOfficeBills);
            tax.updateStatus();
        }
    }
}
