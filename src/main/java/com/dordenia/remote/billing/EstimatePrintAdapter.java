/*
 * Presents an estimate document and its account advice as flat getter properties for printing,
 * turning integer amounts kept in hundredths into Double currency values by dividing by 100. The
 * outer class reads the document and advice held in its fields on each call, and builds inner
 * adapters for funders, services, procedures, taxes and providers on demand, each wrapping parts
 * of the document. The current funder is the pay plan at the document's pay-plan sequence index.
 * Plans before that index are treated as other funders, and their amounts are subtracted from the
 * estimate. Because the adapters are inner classes, each keeps a reference to the enclosing
 * adapter and can reach its patient data.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * From the printing perspective, the Estimate data consists of the document and some info from the account advice
 */
public class EstimatePrintAdapter implements Serializable {

    /**
     * Kept at zero; changing it makes adapters serialized earlier unreadable by Java
     * serialization.
     */
    static final long serialVersionUID = 0L;

    /**
     * Multiplies each service's per-unit amount by its volume and adds the products as an integer
     * in hundredths, then divides by 100 once at the end. Example: 2500 at volume 3 plus 1000 at
     * volume 1 gives 8500, returned as 85.0. A null array yields 0.0, but null elements inside the
     * array are not skipped.
     */
    public static Double calculateTotalAmountExcludingTax(EstimateDocService[] services) {
        if (services == null) {
            return 0.0;
        }
        // The running total stays in hundredths, so rounding only happens in the final division.
        int total = 0;
        for (EstimateDocService s : services) {
            total += s.getAmountExcludingTax() * s.getVolume();
        }
        return (double) total / 100.0;
    }

    /**
     * Adds each service's tax amount without multiplying by volume, unlike the amount excluding
     * tax above. Example: taxes of 325 and 130 give 455, returned as 4.55. A null array yields
     * 0.0.
     */
    public static Double calculateTotalAmountOfTax(EstimateDocService[] services) {
        if (services == null) {
            return 0.0;
        }
        int total = 0;
        for (EstimateDocService s : services) {
            total += s.getAmountOfTax();
        }
        return (double) total / 100.0;
    }

    /**
     * E invoice layout names containing FR need to convert "." to ","
     * @return locale formatted number
     */
    private static String localeFormattedNumber(String layoutCodeName, String numberString) {
        // A null layout name leaves the string unchanged. Otherwise the layout test is a
        // case-sensitive substring match, and every period in the string is replaced, so "12.50"
        // becomes "12,50".
        if (layoutCodeName != null) {
            if (layoutCodeName.contains("FR")) {
                numberString = numberString.replace(".", ",");
            }
        }
        return numberString;
    }

    private String mSubmitterExternalID; // this doesn't come with the data, it is handled by anyone who sets up the print adapter's data
    /**
     * Supplies the posted date, sequence number, pre-auth framework flag, key and net amount;
     * those getters dereference it without a check.
     */
    private EstimateAdvice mAdvice;

    /**
     * Source of most printed values; the getters dereference it without null checks, so the
     * constructor must receive a non-null document.
     */
    private EstimateDocument mDocument;

    /**
     * May be null, in which case translateFeeCode returns fee codes unchanged.
     */
    private ProcedureCodeTranslator mProcedureCodeTranslator;

    /**
     * Starts from session and other services with their tax and subtracts what earlier funders
     * cover. Only when the advice flags a pre-auth framework does it add the framework fee and the
     * framework's supplementary and other services. Example: session 100.00 + 13.00 tax, other
     * 50.00 + 6.50 tax, earlier funders 40.00 + 5.20 tax gives 124.30. Each getter already returns
     * currency units, so the sum is not rescaled.
     */
    public double calculateEstimateAmount() {
        double estimatedAmountIncludingTax = getSessionServicesAmountExcludingTax()
                + getSessionServicesAmountOfTax()
                + getOtherServicesAmountExcludingTax()
                + getOtherServicesAmountOfTax()
                - getOtherFundersAmountExcludingTax()
                - getOtherFundersAmountOfTax();
        // In this branch the framework service must exist, because its fee getter returns null
        // when it is absent and adding that null throws on unboxing.
        if (getIsPreAuthFramework()) {
            estimatedAmountIncludingTax = estimatedAmountIncludingTax + getPreAuthorizedFrameworkEstimatedFee()
                    + getPreAuthFrameworkOtherServicesAmountExcludingTax()
                    + getPreAuthFrameworkOtherServicesAmountOfTax()
                    + getPreAuthFrameworkSupplServicesAmountExcludingTax()
                    + getPreAuthFrameworkSupplServicesAmountOfTax();
        }
        return estimatedAmountIncludingTax;
    }

    /**
     * Clamps the estimate at zero, so a document whose earlier funders cover more than the
     * services prints 0. For example, 80.00 of services against 95.00 of funder coverage gives
     * -15.00, returned as 0.0.
     */
    public Double getCalculateEstimateAmount() {
        double _estimateAmount = calculateEstimateAmount();
        _estimateAmount = _estimateAmount > 0 ? _estimateAmount : 0;
        return _estimateAmount;
    }

    /**
     * Wraps one pay plan copy and divides its amounts by 100. When the patient is the plan holder,
     * it answers the plan-holder name and birth date from the enclosing adapter's patient data.
     */
    public class FunderAdapter implements Serializable {
        /**
         * Not checked for null; every getter dereferences it.
         */
        EstimateDocPayPlan mPlan;

        public FunderAdapter(EstimateDocPayPlan plan) {
            mPlan = plan;
        }

        public Double getAmountExcludingTax() {
            return new Double((double) mPlan.getAmountExcludingTax() / 100.0);
        }

        public Double getAmountOfTax() {
            return new Double((double) mPlan.getAmountOfTax() / 100.0);
        }

        public boolean isPublicFunder() {
            return mPlan.isPublic();
        }

        /**
         * Splits the plan's layout names on the pipe character and reports an exact,
         * case-sensitive match with any entry. A null list gives false. Example: "A|B" matches "B"
         * but not "b".
         */
        public boolean hasEInvoiceLayoutName(String eInvoiceLayoutName) {
            boolean hasEInvoiceLayoutName = false;
            if (mPlan.getEInvoiceLayoutNames() != null) {
                String[] eInvoiceLayOutNames = StringUtilities.split(mPlan.getEInvoiceLayoutNames(), "|");
                for (int i = 0; i < eInvoiceLayOutNames.length; i++) {
                    if (eInvoiceLayOutNames[i].equals(eInvoiceLayoutName)) {
                        hasEInvoiceLayoutName = true;
                        break;
                    }
                }
            }
            return hasEInvoiceLayoutName;
        }

        public String getFunderName() {
            return mPlan.getFunderName();
        }

        public String getFunderCategory() {
            return mPlan.getFunderCategory();
        }

        public String getFunderExternalID() {
            return mPlan.getFunderExternalID();
        }

        public String getFunderBranchExternalID() {
            return mPlan.getFunderBranchExternalID();
        }

        public String getPolicyID() {
            return mPlan.getPolicyID();
        }

        public String getMemberID() {
            return mPlan.getMemberID();
        }

        public Address getFunderAddress() {
            return mPlan.getFunderAddress();
        }

        public EntityName getAdjusterName() {
            return mPlan.getAdjusterEntityName();
        }

        /**
         * The adjuster name parts return null rather than failing when the plan has no adjuster
         * name.
         */
        public String getAdjusterNameFirst() {
            EntityName name = mPlan.getAdjusterEntityName();
            return name == null ? null : name.getFirst();
        }

        public String getAdjusterNameMiddle() {
            EntityName name = mPlan.getAdjusterEntityName();
            return name == null ? null : name.getMiddle();
        }

        public String getAdjusterNameLast() {
            EntityName name = mPlan.getAdjusterEntityName();
            return name == null ? null : name.getLast();
        }

        /**
         * Both adjuster phone lookups search the same phone list; this one selects the default
         * entry and the next selects the fax entry.
         */
        public PhoneNumber getAdjusterPhoneRegular() {
            return PhoneNumber.findDefault(mPlan.getAdjusterPhones());
        }

        public PhoneNumber getAdjusterPhoneFax() {
            return PhoneNumber.findFax(mPlan.getAdjusterPhones());
        }

        /**
         * Compares the plan's relationship code with the self constant. This flag decides whether
         * the plan-holder getters below read the plan or the patient.
         */
        public Boolean getIsPatientRelationshipToPlanHolderSelf() {
            boolean isSelf = mPlan.getPatientRelationToPlanHolder() == PayPlan.RELATIONSHIP_TO_HOLDER_SELF;
            return new Boolean(isSelf);
        }

        /**
         * Raw relationship code, boxed; getPatientRelationshipToPlanHolderString maps it to a
         * label.
         */
        public Integer getPatientRelationshipToPlanHolder() {
            return new Integer(mPlan.getPatientRelationToPlanHolder());
        }

        public String getClaimID() {
            return mPlan.getClaimID();
        }

        /**
         * For a self relationship the patient's name from the document is used, and the plan's own
         * holder name is ignored.
         */
        public EntityName getPlanHolderName() {
            return (getIsPatientRelationshipToPlanHolderSelf().booleanValue()) ? getPatientName() : mPlan.getPlanHolderName();
        }

        /**
         * The plan-holder name must be non-null here, since the name part is read without a check.
         */
        public String getPlanHolderNameFirst() {
            return getPlanHolderName().getFirst();
        }

        public String getPlanHolderNameMiddle() {
            return getPlanHolderName().getMiddle();
        }

        public String getPlanHolderNameLast() {
            return getPlanHolderName().getLast();
        }

        /**
         * A self relationship returns the patient's birth date; otherwise the plan's day value is
         * converted with DayDate.
         */
        public Date getPlanHolderDOB() {
            return getIsPatientRelationshipToPlanHolderSelf().booleanValue() ? getPatientDOB() : DayDate.toDate(mPlan.getPlanHolderDOB());
        }
    }

    /**
     * Wraps one service together with the document's provider resource array, which its procedure
     * adapters use to resolve rendering providers by index.
     */
    public class ServiceAdapter implements Serializable {

        private EstimateDocResource[] mResources;

        private EstimateDocService mService;

        public ServiceAdapter(EstimateDocService service, EstimateDocResource[] resources) {
            mService = service;
            mResources = resources;
        }

        public String getExternalServiceID() {
            return mService.getExternalServiceID();
        }

        public Integer getInternalServiceIDInteger() {
            return new Integer(mService.getIndex());
        }

        /**
         * Returns the service type name, the same value as getServiceTypeName, so the procedure
         * code printed for a service is its type name.
         */
        public String getProcedureCode() {
            return mService.getServiceTypeName();
        }

        public String getServiceTypeName() {
            return mService.getServiceTypeName();
        }

        public EstimateDocService.Type getType() {
            return mService.getType();
        }

        public String getPlacement() {
            return AnatomicalPosition.toString(mService.getPlacementPosition());
        }

        /**
         * Estimated Fee code for the service adapter.
         * 
         * @return code.
         */
        public String getFeeCode() {
            // Service-level fee code; each procedure adapter reports its own fee code name
            // separately.
            return mService.getFeeCode();
        }

        /**
         * Per-unit amount before volume is applied, so 2500 prints as 25.0 whatever the volume.
         */
        public Double getAmountPerServiceExcludingTax() {
            return new Double((double) mService.getAmountExcludingTax() / 100.0);
        }

        public Double getAmountOfTaxPerService() {
            return new Double((double) mService.getAmountOfTax() / 100.0);
        }

        public String getProcedureCodeDescription() {
            return mService.getServiceTypeDescription();
        }

        public String getServiceTypeDescription() {
            return mService.getServiceTypeDescription();
        }

        /**
         * Reads only the first procedure, so the service must have at least one. It returns that
         * procedure's first mod code description, or null when there are none.
         */
        public String getProcedureModCodeDescription() {
            String[] descs = mService.getProcedures()[0].getModCodeDescriptions();
            return (descs != null && descs.length > 0) ? descs[0] : null;
        }

        public Integer getVolume() {
            return new Integer(mService.getVolume());
        }

        /**
         * Adds the funder's estimated amount across all procedures, substitution items included,
         * in hundredths before dividing by 100. Example: 1200 and 800 give 20.0.
         */
        public Double getEstimatedFunderAmountExcludingTax() {
            int amt = 0;
            EstimateDocProcedure[] procs = mService.getProcedures();
            for (EstimateDocProcedure proc : procs) {
                amt += proc.getEstimatedFunderAmountExcludingTax();
            }
            return new Double((double) amt / 100.0);
        }

        /**
         * Skips procedures flagged as adjudication substitution items. The list is sized for all
         * procedures but holds only the kept ones, in service order.
         */
        public List<ProcedureAdapter> getProcedures() {
            EstimateDocResource pros[] = mResources;
            EstimateDocProcedure[] procs = mService.getProcedures();
            List<ProcedureAdapter> procList = new ArrayList<ProcedureAdapter>(procs.length);
            for (EstimateDocProcedure proc : procs) {
                if (!proc.isAdjudicationSubstitutionItem()) {
                    procList.add(new ProcedureAdapter(mService, proc, pros));
                }
            }
            return procList;
        }

        /**
         * Same as getProcedures but keeps substitution items, in the order the service lists them.
         */
        public List<ProcedureAdapter> getProceduresIncludingSubstitutions() {
            EstimateDocResource pros[] = mResources;
            EstimateDocProcedure[] procs = mService.getProcedures();
            List<ProcedureAdapter> procList = new ArrayList<ProcedureAdapter>(procs.length);
            for (EstimateDocProcedure proc : procs) {
                procList.add(new ProcedureAdapter(mService, proc, pros));
            }
            return procList;
        }
    }

    /**
     * Wraps one procedure with its owning service, which supplies volume and description, and with
     * the shared provider resources, which supply the rendering provider.
     */
    public class ProcedureAdapter implements Serializable {

        EstimateDocResource[] mResources;

        EstimateDocProcedure mProcedure;

        EstimateDocService mService;

        public ProcedureAdapter(EstimateDocService service, EstimateDocProcedure proc, EstimateDocResource[] resources) {
            mProcedure = proc;
            mResources = resources;
            mService = service;
        }

        /**
         * Return the adjudication note refs as string separated by a comma ", ".
         */
        public String getAdjudicationNoteIds() {
            // Sorts the ids as strings, so "10" comes before "9", then drops repeats. Example: ids
            // "B", "A", "A" become "A, B". An array that ArrayUtilities reports as empty gives an
            // empty string.
            StringBuilder stringBuilder = new StringBuilder();

            String[] ids = mProcedure.getAdjudicationNoteIds();
            // Arrays.sort reorders the array returned by the procedure itself rather than a copy.
            if (!ArrayUtilities.isEmpty(ids)) {
                // sort the array so the comma delimited ids list can be sorted by "lowest to greatest"
                Arrays.sort(ids);
                // Wrapping both sides in ", " prevents partial matches. With "A1, " already built,
                // id "A" looks for ", A, " in ", A1, ", finds nothing, and is appended.
                for (String noteId : ids) {
                    // skip ids already in the list, matching whole entries only
                    if (!(", " + stringBuilder.toString()).contains(", " + noteId + ", ")) {
                        stringBuilder.append(noteId).append(", ");
                    }
                }
                // take out the last ", " at the end
                int sbLength = stringBuilder.length();
                // The first id is always appended and each append ends with ", ", so trimming the
                // last two characters stays within bounds.
                stringBuilder.delete(sbLength - 2, sbLength);
            }

            return stringBuilder.toString();
        }

        /**
         * Returns the estimated payment amount, or 0 if it is not positive.
         * 
         * @return The estimated payment.
         */
        public Integer getAdjudicationEstimatedPaymentAmount() {
            // A negative value is clamped to 0, and a missing procedure gives 0. The amount is
            // returned unscaled, unlike the Double getters that divide by 100.
            Integer adjudicationEstimatedPaymentAmount = 0;
            if (mProcedure != null) {
                adjudicationEstimatedPaymentAmount = mProcedure.getAdjudicationEstimatedPaymentAmount() > 0 ? mProcedure.getAdjudicationEstimatedPaymentAmount() : 0;
            }

            return adjudicationEstimatedPaymentAmount;
        }

        /**
         * Coinsurance percentage, clamped like the other adjudication values, so -5 or a null
         * procedure gives 0.
         */
        public Integer getAdjudicationCoinsurancePercentagePayableAt() {
            Integer coinsuranceAt = 0;
            if (mProcedure != null) {
                coinsuranceAt = mProcedure.getAdjudicationCoinsurancePercentagePayableAt() > 0 ? mProcedure.getAdjudicationCoinsurancePercentagePayableAt() : 0;
            }

            return coinsuranceAt;
        }

        public Integer getAdjudicationDeductibleAmount() {
            Integer deductible = 0;
            if (mProcedure != null) {
                deductible = mProcedure.getAdjudicationDeductibleAmount() > 0 ? mProcedure.getAdjudicationDeductibleAmount() : 0;
            }

            return deductible;
        }

        public Integer getAdjudicationEligibleAmount() {
            Integer eligibleAmount = 0;
            if (mProcedure != null) {
                eligibleAmount = mProcedure.getAdjudicationEligibleAmount() > 0 ? mProcedure.getAdjudicationEligibleAmount() : 0;
            }

            return eligibleAmount;
        }

        /**
         * Returns an empty string, never null, when either the procedure or its description is
         * missing.
         */
        public String getAdjudicationServiceDescription() {
            String serviceDescription = "";
            if (mProcedure != null) {
                serviceDescription = mProcedure.getAdjudicationServiceDescription() == null ? "" : mProcedure.getAdjudicationServiceDescription();
            }

            return serviceDescription;
        }

        /**
         * Substitution items always report 0, as do a missing procedure and non-positive amounts.
         */
        public Integer getAdjudicationSubmittedAmount() {
            Integer adjudicationSubmittedAmount = 0;
            if (mProcedure != null && !mProcedure.isAdjudicationSubstitutionItem()) {
                adjudicationSubmittedAmount = mProcedure.getAdjudicationSubmittedAmount() > 0 ? mProcedure.getAdjudicationSubmittedAmount() : 0;
            }

            return adjudicationSubmittedAmount;
        }

        public String getExternalProcedureID() {
            return mProcedure.getExternalProcedureID();
        }

        public String getProcedureCode() {
            return mProcedure.getCodeName();
        }

        /**
         * The Estimated fee Code for the procedure.
         * 
         * @return code.
         */
        public String getFeeCode() {
            return mProcedure.getFeeCodeName();
        }

        public String getProcedureCodeDecription() {
            return mProcedure.getCodeDescription();
        }

        public String getServiceCodeDescription() {
            return mService.getServiceTypeDescription();
        }

        /**
         * Returns a new mutable list on each call, empty when the procedure has no mod code names.
         */
        public List<String> getProcedureModCodes() {
            return mProcedure.getModCodeNames() == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(mProcedure.getModCodeNames()));
        }

        public String[] getModCodeDescriptions() {
            return mProcedure.getModCodeDescriptions();
        }

        /**
         * Indexes the shared resource array with the procedure's rendering provider index, which
         * must be within its bounds. The same lookup backs the ID, type, province and licensing
         * body getters below.
         */
        public EstimateDocResource getRenderingProvider() {
            return mResources[mProcedure.getRenderingProviderIndex()];
        }

        public Integer getRenderingProviderIndex() {
            return new Integer(mProcedure.getRenderingProviderIndex());
        }

        public String getRenderingProviderNationalID() {
            return mResources[mProcedure.getRenderingProviderIndex()].getNationalID();
        }

        public String getRenderingProviderFunderAssignedID() {
            return mResources[mProcedure.getRenderingProviderIndex()].getFunderAssignedID();
        }

        public String getRenderingProviderTypeAbbr() {
            return mResources[mProcedure.getRenderingProviderIndex()].getTypeAbbr();
        }

        /**
         * Null when the rendering provider has no address.
         */
        public String getRenderingProviderProvince() {
            final Address address = mResources[mProcedure.getRenderingProviderIndex()].getAddress();
            return address != null ? address.getProvince() : null;
        }

        public String getRenderingProviderLicensingBodyOID() {
            return mResources[mProcedure.getRenderingProviderIndex()].getLicensingBodyOID();
        }

        /**
         * Measure quantity widened to Double as stored, with no division by 100.
         */
        public Double getQuantity() {
            return new Double(mProcedure.getMeasureQuantity());
        }

        /**
         * Volume comes from the owning service, so all procedures of one service share it.
         */
        public Integer getVolume() {
            return new Integer(mService.getVolume());
        }

        public Double getUnitPrice() {
            return new Double((double) mProcedure.getUnitPrice() / 100.0);
        }

        public String getMeasureTypeAbbr() {
            return mProcedure.getMeasureTypeAbbr();
        }

        public String getMeasureTypeName() {
            return mProcedure.getMeasureTypeName();
        }

        /**
         * Builds a fresh list of tax adapters; a null tax array gives an empty list.
         */
        public List<TaxAdapter> getTaxes() {
            EstimateDocTax taxes[] = mProcedure.getTaxes();
            List<TaxAdapter> taxList = new ArrayList<TaxAdapter>();
            if (taxes == null) {
                return taxList;
            }
            for (EstimateDocTax doc : taxes) {
                taxList.add(new TaxAdapter(doc));
            }
            return taxList;
        }

        /**
         * Unit price times the service volume, divided by 100; taxes are not included. Example:
         * 1500 at volume 2 gives 30.0.
         */
        public Double getTotalCostAmountExcludingTaxes() {
            return new Double((double) calculateTotalCostAmountExcludingTaxes() / 100);
        }

        /**
         * Integer product in hundredths; the caller does the division.
         */
        private int calculateTotalCostAmountExcludingTaxes() {
            return mProcedure.getUnitPrice() * mService.getVolume();
        }

        /**
         * Adds each tax amount in hundredths, then divides by 100. Example: 130 and 65 give 1.95,
         * and no taxes give 0.0.
         */
        public Double getTotalTaxAmount() {
            int totalTax = 0;
            if (mProcedure.getTaxes() == null) {
                return new Double((double) 0 / 100);
            }
            for (EstimateDocTax tax : mProcedure.getTaxes()) {
                totalTax = totalTax + tax.getAmount();
            }

            return new Double((double) totalTax / 100);
        }

    }

    /**
     * Presents one procedure tax: the amount divided by 100 and the rate boxed without scaling.
     */
    public class TaxAdapter implements Serializable {
        private EstimateDocTax mTax;

        public TaxAdapter(EstimateDocTax tax) {
            mTax = tax;
        }

        public String getName() {
            return mTax.getName();
        }

        public Double getAmount() {
            return new Double((double) mTax.getAmount() / 100);
        }

        public Float getRate() {
            return new Float(mTax.getRate());
        }
    }

    /**
     * Presents one provider resource; the name and title getters require a non-null entity name.
     */
    public class ProviderAdapter implements Serializable {

        private EstimateDocResource mResourceCopy;

        public ProviderAdapter(EstimateDocResource resourceCopy) {
            mResourceCopy = resourceCopy;
        }

        public EntityName getName() {
            return mResourceCopy.getEntityName();
        }

        public String getNameFirst() {
            return mResourceCopy.getEntityName().getFirst();
        }

        public String getNameMiddle() {
            return mResourceCopy.getEntityName().getMiddle();
        }

        public String getNameLast() {
            return mResourceCopy.getEntityName().getLast();
        }

        public String getTypeAbbr() {
            return mResourceCopy.getTypeAbbr();
        }

        public String getNationalID() {
            return mResourceCopy.getNationalID();
        }

        public String getFunderAssignedID() {
            return mResourceCopy.getFunderAssignedID();
        }

        /**
         * Null when the name carries no title type key; otherwise the key's name.
         */
        public String getTitle() {
            String title = null;
            PersonalNameTitleTypeDBKey key = mResourceCopy.getEntityName().getTitleTypeKey();
            if (key != null) {
                title = key.getName();
            }
            return title;
        }

        /**
         * Labels and values are appended one after another with no separator between fields.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("first: ").append(getNameFirst());
            sb.append("middle: ").append(getNameMiddle());
            sb.append("family: ").append(getNameLast());
            sb.append("title: ").append(getTitle());
            sb.append("typeAbbr: ").append(getTypeAbbr());
            return sb.toString();
        }
    }
    
    /**
     * Format used for the printed date strings
     */
    private SimpleDateFormat mDateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd"); 
    
    /**
     * Stores the four references without copying or checking them. The translator may be null, but
     * most getters dereference the advice or the document.
     */
    public EstimatePrintAdapter(EstimateAdvice advice, EstimateDocument document, ProcedureCodeTranslator translator, String submitterExternalId) {
        super();
        mAdvice = advice;
        mDocument = document;
        mProcedureCodeTranslator = translator;
        mSubmitterExternalID = submitterExternalId;
    }

    /**
     * Sorts the notes by id and writes one line per note: the id, three spaces, the text and a
     * newline. The document must return a non-null array whose notes have non-null ids, and the
     * sort reorders that array itself.
     */
    public String getAdjudicationNotes() {
        StringBuilder stringBuilder = new StringBuilder();
        EstimateDocumentAdjudicationNote[] estimateDocumentAdjudicationNotes = mDocument.getEstimateDocumentAdjudicationNotes();
        // this is used to sort out EstimateDocumentAdjudicationNotes
        Comparator<EstimateDocumentAdjudicationNote> estimateDocumentAdjudicationNoteSortByID = new Comparator<EstimateDocumentAdjudicationNote>() {
            @Override
            public int compare(EstimateDocumentAdjudicationNote obj1, EstimateDocumentAdjudicationNote obj2) {
                return obj1.getId().compareTo(obj2.getId());
            }
        };
        Arrays.sort(estimateDocumentAdjudicationNotes, estimateDocumentAdjudicationNoteSortByID);
        for (int i = 0; i < estimateDocumentAdjudicationNotes.length; i++) {
            stringBuilder.append(String.valueOf(estimateDocumentAdjudicationNotes[i].getId()) + "   "
                    + estimateDocumentAdjudicationNotes[i].getText() + "\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the document total unscaled, with negatives clamped to 0.
     */
    public Integer getAdjudicationEstimatedPaymentAmountTotal() {
        Integer adjudicationEstimatedPaymentAmountTotal = mDocument.getAdjudicationEstimatedPaymentAmountTotal() > 0 ? mDocument
                .getAdjudicationEstimatedPaymentAmountTotal() : 0;

        return adjudicationEstimatedPaymentAmountTotal;
    }

    public Date getEstimateDate() {
        return mAdvice.getPostedDateTime();
    }

    public String getFunderAssignedEstimateNumber() {
        return mDocument.getFunderAssignedEstimateNumber();
    }

    /**
     * Net amount comes from the advice, not the document, divided by 100, so 12345 gives 123.45.
     */
    public Double getNetAmountIncludingTax() {
        return new Double((double) mAdvice.getInfoAmount() / 100);
    }

    /**
     * Covers tax on other and session services only, whereas getTotalAmountExcludingTax also adds
     * pre-auth framework groups.
     */
    public Double getTotalTaxAmount() {
        double taxTotal = calculateTotalAmountOfTax(mDocument.getOtherServices());
        taxTotal += calculateTotalAmountOfTax(mDocument.getSessionServices());
        return new Double(taxTotal);
    }

    /**
     * Adds the pre-auth supplementary and other services and the framework service's amount to the
     * other and session totals. The framework service's amount is added without multiplying by its
     * volume.
     */
    public Double getTotalAmountExcludingTax() {
        double total = calculateTotalAmountExcludingTax(mDocument.getOtherServices());
        total += calculateTotalAmountExcludingTax(mDocument.getSessionServices());
        total += calculateTotalAmountExcludingTax(mDocument.getPreAuthOtherServices());
        total += calculateTotalAmountExcludingTax(mDocument.getPreAuthSupplServices());

        EstimateDocService pafService = mDocument.getPreAuthFrameworkService();
        if (pafService != null) {
            total += (double) mDocument.getPreAuthFrameworkService().getAmountExcludingTax() / 100.0;
        }
        return new Double(total);
    }

    /**
     * Same values as getOtherServicesAmountExcludingTax and getOtherServicesAmountOfTax; all of
     * them read the document's other services.
     */
    public Double getNonsessionServicesAmountExcludingTax() {
        return calculateTotalAmountExcludingTax(mDocument.getOtherServices());
    }

    public Double getNonsessionServicesAmountOfTax() {
        return calculateTotalAmountOfTax(mDocument.getOtherServices());
    }

    /**
     * Wraps this adapter in a one-element list for callers that need a collection of estimates.
     */
    public List<EstimatePrintAdapter> getEstimateData() {
        List<EstimatePrintAdapter> list = new ArrayList<EstimatePrintAdapter>();
        list.add(this);
        return list;
    }

    public AccountEntryDBKey getAdviceKey() {
        return mAdvice.getDBKey();
    }

    /**
     * Same value as getBillingName; the billing name must be non-null.
     */
    public String getOrganizationName() {
        return mDocument.getBillingName().getSimple();
    }

    public Address getOrganizationAddress() {
        return mDocument.getBillingAddress();
    }

    /**
     * The organization address getters require a non-null billing address, unlike the funder and
     * patient address getters, which fall back to an empty string.
     */
    public String getOrganizationStreetAddress1() {
        return mDocument.getBillingAddress().getStreetAddress1();
    }

    public String getOrganizationStreetAddress2() {
        return mDocument.getBillingAddress().getStreetAddress2();
    }

    public String getOrganizationCity() {
        return mDocument.getBillingAddress().getCity();
    }

    public String getOrganizationProvince() {
        return mDocument.getBillingAddress().getProvince();
    }

    public String getOrganizationPostalCode() {
        return mDocument.getBillingAddress().getPostalCode();
    }

    public PhoneNumber getOrganizationPhone() {
        return mDocument.getBillingPhoneNumber();
    }

    /**
     * Organization phone and fax parts return null when the number is missing, whereas adjuster
     * and patient phone parts return an empty string.
     */
    public String getOrganizationPhoneRegularArea() {
        PhoneNumber pn = mDocument.getBillingPhoneNumber();
        return pn == null ? null : pn.getAreaCode();
    }

    public String getOrganizationPhoneRegularExchange() {
        PhoneNumber pn = mDocument.getBillingPhoneNumber();
        return pn == null ? null : pn.getExchange();
    }

    public String getOrganizationPhoneRegularLocal() {
        PhoneNumber pn = mDocument.getBillingPhoneNumber();
        return pn == null ? null : pn.getLocal();
    }

    public String getOrganizationPhoneRegularExt() {
        PhoneNumber pn = mDocument.getBillingPhoneNumber();
        return pn == null ? null : pn.getExtension();
    }

    public String getOrganizationPhoneFaxArea() {
        PhoneNumber pn = mDocument.getBillingFaxNumber();
        return pn == null ? null : pn.getAreaCode();
    }

    public String getOrganizationPhoneFaxExchange() {
        PhoneNumber pn = mDocument.getBillingFaxNumber();
        return pn == null ? null : pn.getExchange();
    }

    public String getOrganizationPhoneFaxLocal() {
        PhoneNumber pn = mDocument.getBillingFaxNumber();
        return pn == null ? null : pn.getLocal();
    }

    /**
     * Empty string when no billing email address is set.
     */
    public String getOrganizationEmail() {
        EmailAddress email = mDocument.getBillingEmailAddress();
        return email == null ? "" : email.getAddress();
    }

    public Boolean getIsPreAuthFramework() {
        return new Boolean(mAdvice.isPreAuthFramework());
    }

    public Integer getSequenceNumber() {
        return new Integer(mAdvice.getSequenceNumber());
    }

    /**
     * Requires the patient copy and its key to be present.
     */
    public Integer getPatientKeyID() {
        return new Integer(mDocument.getPatientCopy().getPatientKey().getID());
    }

    public Boolean getIsAttachmentsBeingSent() {
        return new Boolean(mDocument.isAttachmentsBeingSent());
    }

    /**
     * The current funder is the plan at index payPlanSeq, so the sequence must be a valid index
     * into the pay plan copies. A new adapter is built on each call, so each funder getter below
     * repeats this lookup.
     */
    public FunderAdapter getFunder() {
        return new FunderAdapter(mDocument.getPayPlanCopies()[mDocument.getPayPlanSeq()]);
    }

    /**
     * Joins first, middle and last names with single spaces, treating a null part as empty: first
     * "X", no middle and last "Z" give "X  Z" with two spaces. A null plan-holder name gives an
     * empty string.
     */
    public String getPlanHolderNameString() {
        FunderAdapter funderAdapter = new FunderAdapter(mDocument.getPayPlanCopies()[mDocument.getPayPlanSeq()]);
        String planHolderNameString = "";

        if (funderAdapter != null) {
            EntityName entityName = funderAdapter.getPlanHolderName();
            if (entityName != null) {
                planHolderNameString = (entityName.getFirst() == null ? "" : entityName.getFirst()) + " "
                        + (entityName.getMiddle() == null ? "" : entityName.getMiddle()) + " "
                        + (entityName.getLast() == null ? "" : entityName.getLast());
            }
        }

        return planHolderNameString;
    }

    /**
     * Always returns an empty string.
     */
    public String getDependentID() {
        return "";
    }

    /**
     * Maps relationship codes 0 to 3 to fixed English labels; any other code prints as an empty
     * string.
     */
    public String getPatientRelationshipToPlanHolderString() {
        FunderAdapter funderAdapter = new FunderAdapter(mDocument.getPayPlanCopies()[mDocument.getPayPlanSeq()]);
        String result = "";

        if (funderAdapter != null) {
            switch (funderAdapter.getPatientRelationshipToPlanHolder()) {
                case 0:
                    result = "Insured member";
                    break;
                case 1:
                    result = "Spouse";
                    break;
                case 2:
                    result = "Child";
                    break;
                case 3:
                    result = "Other";
                    break;
                default:
                    result = "";
                    break;
            }
        }

        return result;
    }

    /**
     * Formats the submitted date as four-digit year, month and day joined by dashes, or returns an
     * empty string when the date is missing.
     */
    public String getRequestMessageSubmittedDate() {
        final Date date = mDocument.getRequestMessageSubmittedDate();
        if (date != null) {
            return mDateFormatYYYYMMDD.format(date);
        }
        return "";
    }

    /**
     * True when at least one plan precedes the current one, which is exactly when getOtherFunders
     * returns entries.
     */
    public Boolean getIsAnotherFunder() {
        return new Boolean(mDocument.getPayPlanSeq() > 0);
    }

    /**
     * Category of the first earlier funder, or null when there is none; the next getter does the
     * same for the second.
     */
    public String getOtherFunder1Category() {
        List<FunderAdapter> otherFunders = getOtherFunders();
        return otherFunders.size() <= 0 ? null : otherFunders.get(0).getFunderCategory();
    }

    public String getOtherFunder2Category() {
        List<FunderAdapter> otherFunders = getOtherFunders();
        return otherFunders.size() <= 1 ? null : otherFunders.get(1).getFunderCategory();
    }

    /**
     * Collects the plans at indexes 0 up to, but not including, payPlanSeq, in document order.
     * Example: with three plans and payPlanSeq 2, plans 0 and 1 are returned; with payPlanSeq 0
     * the list is empty.
     */
    public List<FunderAdapter> getOtherFunders() {
        List<FunderAdapter> list = new ArrayList<FunderAdapter>();
        EstimateDocPayPlan[] plans = mDocument.getPayPlanCopies();
        for (int i = 0; i < mDocument.getPayPlanSeq(); i++) {
            final EstimateDocPayPlan plan = plans[i];
            list.add(new FunderAdapter(plan));
        }
        return list;
    }

    /**
     * Unlike getOtherFunders, this takes every plan except the current one, including plans after
     * it. Example: with three plans and payPlanSeq 1, plans 0 and 2 are returned.
     */
    public List<FunderAdapter> getOtherFunders_2() {
        List<FunderAdapter> list = new ArrayList<FunderAdapter>();
        EstimateDocPayPlan[] plans = mDocument.getPayPlanCopies();
        for (int i = 0; i < plans.length; i++) {
            if (i != mDocument.getPayPlanSeq()) {
                final EstimateDocPayPlan plan = plans[i];
                list.add(new FunderAdapter(plan));
            }
        }
        return list;
    }

    /**
     * Amount plus tax of the first earlier funder, already in currency units, or 0.0 when there is
     * none.
     */
    public Double getOtherFunder1AmountIncludingTax() {
        List<FunderAdapter> funders = getOtherFunders();
        if (funders.size() < 1) {
            return new Double(0);
        }
        FunderAdapter funder = funders.get(0);
        return new Double(funder.getAmountExcludingTax().doubleValue() + funder.getAmountOfTax().doubleValue());
    }

    public Double getOtherFunder2AmountIncludingTax() {
        List<FunderAdapter> funders = getOtherFunders();
        if (funders.size() < 2) {
            return new Double(0);
        }
        FunderAdapter funder = funders.get(1);
        return new Double(funder.getAmountExcludingTax().doubleValue() + funder.getAmountOfTax().doubleValue());
    }

    /**
     * Adds the already divided amounts of all earlier funders; calculateEstimateAmount subtracts
     * this total and the matching tax total.
     */
    public Double getOtherFundersAmountExcludingTax() {
        List<FunderAdapter> funders = getOtherFunders();
        double total = 0;
        for (FunderAdapter funder : funders) {
            total += funder.getAmountExcludingTax();
        }
        return new Double(total);
    }

    public Double getOtherFundersAmountOfTax() {
        List<FunderAdapter> funders = getOtherFunders();
        double total = 0;
        for (FunderAdapter funder : funders) {
            total += funder.getAmountOfTax();
        }
        return new Double(total);
    }

    /**
     * Each plan-holder and funder getter below builds the current funder adapter afresh and
     * forwards to it.
     */
    public Date getPlanHolderDOB() {
        return getFunder().getPlanHolderDOB();
    }

    public String getPlanHolderNameFirst() {
        return getFunder().getPlanHolderNameFirst();
    }

    public String getPlanHolderNameLast() {
        return getFunder().getPlanHolderNameLast();
    }

    public Boolean getIsPatientRelationshipToPlanHolderSelf() {
        return getFunder().getIsPatientRelationshipToPlanHolderSelf();
    }

    public String getPlanHolderPolicyID() {
        return getFunder().getPolicyID();
    }

    public String getPlanHolderClaimID() {
        return getFunder().getClaimID();
    }

    public String getPlanHolderMemberID() {
        return getFunder().getMemberID();
    }

    /**
     * Birth date of the plan holder, or of the patient for a self relationship, formatted with
     * dashes; empty when missing.
     */
    public String getPlanHolderDOBString() {
        final Date date = getFunder().getPlanHolderDOB();
        if (date != null) {
            return mDateFormatYYYYMMDD.format(date);
        }
        return "";
    }

    /**
     * True only when payPlanSeq is exactly 1, that is, when exactly one plan precedes the current
     * one.
     */
    public Boolean getIsPrimaryPayPlan() {
        return mDocument.getPayPlanSeq() == 1 ? Boolean.TRUE : Boolean.FALSE;
    }

    public String getFunderName() {
        return getFunder().getFunderName();
    }

    public String getFunderExternalID() {
        return getFunder().getFunderExternalID();
    }

    public String getFunderBranchExternalID() {
        return getFunder().getFunderBranchExternalID();
    }

    /**
     * Funder address parts fall back to an empty string when the plan has no address.
     */
    public String getFunderStreetAddress1() {
        Address addr = getFunder().getFunderAddress();
        return addr == null ? "" : addr.getStreetAddress1();
    }

    public String getFunderStreetAddress2() {
        Address addr = getFunder().getFunderAddress();
        return addr == null ? "" : addr.getStreetAddress2();

    }

    public String getFunderCity() {
        Address addr = getFunder().getFunderAddress();
        return addr == null ? "" : addr.getCity();
    }

    public String getFunderProvince() {
        Address addr = getFunder().getFunderAddress();
        return addr == null ? "" : addr.getProvince();
    }

    public String getFunderPostalCode() {
        Address addr = getFunder().getFunderAddress();
        return addr == null ? "" : addr.getPostalCode();
    }

    public String getAdjusterNameLast() {
        return getFunder().getAdjusterNameLast();
    }

    public String getAdjusterNameFirst() {
        return getFunder().getAdjusterNameFirst();
    }

    public String getAdjusterNameMiddle() {
        return getFunder().getAdjusterNameMiddle();
    }

    /**
     * Adjuster phone parts return an empty string when no matching phone is found.
     */
    public String getAdjusterPhoneRegularArea() {
        PhoneNumber pn = getFunder().getAdjusterPhoneRegular();
        return pn == null ? "" : pn.getAreaCode();
    }

    public String getAdjusterPhoneRegularExchange() {
        PhoneNumber pn = getFunder().getAdjusterPhoneRegular();
        return pn == null ? "" : pn.getExchange();
    }

    public String getAdjusterPhoneRegularLocal() {
        PhoneNumber pn = getFunder().getAdjusterPhoneRegular();
        return pn == null ? "" : pn.getLocal();
    }

    public String getAdjusterPhoneRegularExt() {
        PhoneNumber pn = getFunder().getAdjusterPhoneRegular();
        return pn == null ? "" : pn.getExtension();
    }

    public String getAdjusterPhoneFaxArea() {
        PhoneNumber pn = getFunder().getAdjusterPhoneFax();
        return pn == null ? "" : pn.getAreaCode();
    }

    public String getAdjusterPhoneFaxExchange() {
        PhoneNumber pn = getFunder().getAdjusterPhoneFax();
        return pn == null ? "" : pn.getExchange();
    }

    public String getAdjusterPhoneFaxLocal() {
        PhoneNumber pn = getFunder().getAdjusterPhoneFax();
        return pn == null ? "" : pn.getLocal();
    }

    /**
     * Treatment-plan getters require a treatment plan copy on the document; the day value is
     * converted with DayDate.
     */
    public Date getInjuryDate() {
        return DayDate.toDate(mDocument.getTreatmentPlanCopy().getInjuredDate());
    }

    public boolean isCauseAutoAccident() {
        return mDocument.getTreatmentPlanCopy().isCauseAutoAccident();
    }

    public boolean isCauseEmployment() {
        return mDocument.getTreatmentPlanCopy().isCauseEmployment();
    }

    /**
     * The name and title getters below dereference the managing provider and its name without
     * checks, while the ID and type getters return null when the provider is missing.
     */
    public EstimateDocResource getManagingProvider() {
        return mDocument.getTreatmentPlanCopy().getManagingProviderCopy();
    }

    public String getManagingProviderNameFirst() {
        return mDocument.getTreatmentPlanCopy().getManagingProviderCopy().getEntityName().getFirst();
    }

    public String getManagingProviderNameLast() {
        return mDocument.getTreatmentPlanCopy().getManagingProviderCopy().getEntityName().getLast();
    }

    public String getManagingProviderNameMiddle() {
        return mDocument.getTreatmentPlanCopy().getManagingProviderCopy().getEntityName().getMiddle();
    }

    public PersonalNameTitleTypeDBKey getManagingProviderTitleTypeKey() {
        return mDocument.getTreatmentPlanCopy().getManagingProviderCopy().getEntityName().getTitleTypeKey();
    }

    /**
     * Null when the managing provider's name carries no title type key.
     */
    public String getManagingProviderTitle() {
        final PersonalNameTitleTypeDBKey titleTypeKey = getManagingProviderTitleTypeKey();
        if (titleTypeKey != null) {
            return titleTypeKey.getName();
        }
        return null;
    }

    public String getManagingProviderFunderAssignedID() {
        final EstimateDocResource pro = mDocument.getTreatmentPlanCopy().getManagingProviderCopy();
        return pro == null ? null : pro.getFunderAssignedID();
    }

    public String getManagingProviderNationalID() {
        final EstimateDocResource pro = mDocument.getTreatmentPlanCopy().getManagingProviderCopy();
        return pro == null ? null : pro.getNationalID();
    }

    public String getManagingProviderTypeAbbr() {
        final EstimateDocResource pro = mDocument.getTreatmentPlanCopy().getManagingProviderCopy();
        return pro == null ? null : pro.getTypeAbbr();
    }

    /**
     * Yes-or-no answers with explanations come from ConditionalText: the flag comes from isSet and
     * the text from getText, and both getters return null when the answer is absent.
     */
    public Boolean getIsManagingProviderConflictOfInterestExists() {
        final ConditionalText ct = mDocument.getTreatmentPlanCopy().getManagingProviderConflictOfInterest();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getManagingProviderConflictOfInterestDetails() {
        final ConditionalText ct = mDocument.getTreatmentPlanCopy().getManagingProviderConflictOfInterest();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsManagingProviderSignatureOnFile() {
        return new Boolean(mDocument.getTreatmentPlanCopy().isManagingProviderSignatureOnFile());
    }

    public Date getManagingProviderSignatureOnFileDate() {
        return DayDate.toDate(mDocument.getTreatmentPlanCopy().getManagingProviderSignatureOnFileDate());
    }

    public Boolean getIsFirstInitiatingProvider() {
        return new Boolean(mDocument.getTreatmentPlanCopy().isFirstInitiatingProvider());
    }

    /**
     * The conditions section must be present for these getters.
     */
    public Boolean getIsEmployedAtTimeOfInjury() {
        return new Boolean(mDocument.getConditions().isEmployedAtTimeOfInjury());
    }

    public Boolean getIsPriorConditionResponse() {
        final ConditionalText ct = mDocument.getConditions().getPriorConditions();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getPriorConditionExplanation() {
        final ConditionalText ct = mDocument.getConditions().getPriorConditions();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsPriorConditionInvOrTreatResponse() {
        final ConditionalText ct = mDocument.getConditions().getPriorConditionsInvOrTreat();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getPriorConditionInvOrTreatExplanation() {
        final ConditionalText ct = mDocument.getConditions().getPriorConditionsInvOrTreat();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsConcurrentConditionResponse() {
        final ConditionalText ct = mDocument.getConditions().getConcurrentConditions();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getConcurrentConditionExplanation() {
        final ConditionalText ct = mDocument.getConditions().getConcurrentConditions();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsPreAuthorizedFrameworkResponse() {
        final ConditionalText ct = mDocument.getConditions().getPreAuthorizedFramework();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getPreAuthorizedFrameworkExplanation() {
        final ConditionalText ct = mDocument.getConditions().getPreAuthorizedFramework();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsLimitationToEmployment() {
        return mDocument.getLimitations().getIsToEmployment();
    }

    public Boolean getIsLimitationToNormalLife() {
        return mDocument.getLimitations().getIsToNormalLife();
    }

    public String getLimitationImpactOnAbilities() {
        return mDocument.getLimitations().getImpactOnAbilities();
    }

    public Boolean getIsModifiedEmploymentResponse() {
        final ConditionalText ct = mDocument.getLimitations().getModifiedEmployment();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getModifiedEmploymentExplanation() {
        final ConditionalText ct = mDocument.getLimitations().getModifiedEmployment();
        return ct == null ? null : ct.getText();
    }

    /**
     * Goal flags are boxed from primitive booleans, so they are never null.
     */
    public Boolean getIsGoalPainReduction() {
        return new Boolean(mDocument.getGoals().isPainReduction());
    }

    public Boolean getIsGoalIncreaseInStrength() {
        return new Boolean(mDocument.getGoals().isIncreaseInStrength());
    }

    public Boolean getIsGoalIncreaseRangeOfMotion() {
        return new Boolean(mDocument.getGoals().isIncreaseRangeOfMotion());
    }

    /**
     * Unlike the other conditional answers, a missing entry reads as false rather than null.
     */
    public Boolean getIsGoalOther() {
        final ConditionalText ct = mDocument.getGoals().getOtherGoals();
        return ct == null ? Boolean.FALSE : new Boolean(ct.isSet());
    }

    public String getGoalOtherDescription() {
        final ConditionalText ct = mDocument.getGoals().getOtherGoals();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsGoalReturnToNormalLiving() {
        return new Boolean(mDocument.getGoals().isReturnToNormalLiving());
    }

    public Boolean getIsGoalReturnToModifiedWork() {
        return new Boolean(mDocument.getGoals().isReturnToModifiedWork());
    }

    public Boolean getIsGoalReturnToPreInjuryWork() {
        return new Boolean(mDocument.getGoals().isReturnToPreInjuryWork());
    }

    public Boolean getIsFunctionalGoalOther() {
        final ConditionalText ct = mDocument.getGoals().getOtherFunctionalGoals();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getFunctionalGoalOtherDescription() {
        final ConditionalText ct = mDocument.getGoals().getOtherFunctionalGoals();
        return ct == null ? null : ct.getText();
    }

    public String getProgressEvaluation() {
        return mDocument.getGoals().getProgressEvaluation();
    }

    public String getPreviousPlanImpact() {
        return mDocument.getGoals().getPreviousPlanImpact();
    }

    public Boolean getIsBarriersToRecoveryResponse() {
        final ConditionalText ct = mDocument.getGoals().getBarriersToRecoveryResponse();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getBarriersToRecoveryExplanation() {
        final ConditionalText ct = mDocument.getGoals().getBarriersToRecoveryResponse();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsBarriersToRecoveryRecommendationsResponse() {
        final ConditionalText ct = mDocument.getGoals().getBarriersToRecoveryRecommendationsResponse();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getBarriersToRecoveryRecommendationsExplanation() {
        final ConditionalText ct = mDocument.getGoals().getBarriersToRecoveryRecommendationsResponse();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsConcurrentTreatmentResponse() {
        final ConditionalText ct = mDocument.getGoals().getConcurrentTreatmentResponse();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getConcurrentTreatmentExplanation() {
        final ConditionalText ct = mDocument.getGoals().getConcurrentTreatmentResponse();
        return ct == null ? null : ct.getText();
    }

    public Boolean getIsConsistencyResponse() {
        final ConditionalText ct = mDocument.getGoals().getConsistencyResponse();
        return ct == null ? null : new Boolean(ct.isSet());
    }

    public String getConsistencyExplanation() {
        final ConditionalText ct = mDocument.getGoals().getConsistencyResponse();
        return ct == null ? null : ct.getText();
    }

    /**
     * Duration and visit counts are boxed from the treatment plan as stored.
     */
    public Integer getTreatmentPlanDurationInWeeks() {
        return new Integer(mDocument.getTreatmentPlanCopy().getDurationInWeeks());
    }

    public Integer getAlreadyProvidedTreatmentVisits() {
        return new Integer(mDocument.getTreatmentPlanCopy().getAlreadyProvidedTreatmentVisits());
    }

    /**
     * Copies the code names into a new mutable list; the treatment plan must return a non-null
     * array, and the same holds for the descriptions below.
     */
    public List<String> getTreatmentPlanIcdCodes() {
        return new ArrayList<String>(Arrays.asList(mDocument.getTreatmentPlanCopy().getIcdCodeNames()));
    }

    public List<String> getTreatmentPlanIcdCodeDescriptions() {
        return new ArrayList<String>(Arrays.asList(mDocument.getTreatmentPlanCopy().getIcdCodeDescriptions()));
    }

    public String getServicesMessage() {
        return mDocument.getServicesMessage();
    }

    /**
     * Fee code of the framework service, or null when the document has none.
     */
    public String getPreAuthorizedFrameworkType() {
        EstimateDocService service = mDocument.getPreAuthFrameworkService();
        return service == null ? null : service.getFeeCode();
    }

    /**
     * Each service list getter delegates to createServiceList with one group of the document.
     */
    public List<ServiceAdapter> getPreAuthorizedFrameworkSupplServices() {
        return createServiceList(mDocument.getPreAuthSupplServices());
    }

    public List<ServiceAdapter> getPreAuthorizedFrameworkOtherServices() {
        return createServiceList(mDocument.getPreAuthOtherServices());
    }

    public List<ServiceAdapter> getOtherServices() {
        return createServiceList(mDocument.getOtherServices());
    }

    public List<ServiceAdapter> getSessionServices() {
        return createServiceList(mDocument.getSessionServices());
    }

    public List<ServiceAdapter> getServices() {
        return createServiceList(mDocument.getServices());
    }

    /**
     * A null group gives an empty list; otherwise one adapter per service in document order, all
     * sharing the same provider resource array.
     */
    private List<ServiceAdapter> createServiceList(EstimateDocService[] services) {
        if (services == null) {
            return new ArrayList<ServiceAdapter>();
        }
        EstimateDocResource pros[] = mDocument.getProviderResourceCopies();
        List<ServiceAdapter> serviceList = new ArrayList<ServiceAdapter>(services.length);
        for (EstimateDocService service : services) {
            serviceList.add(new ServiceAdapter(service, pros));
        }
        return serviceList;
    }

    /**
     * Other services only, without substitution items.
     */
    public List<ProcedureAdapter> getProcedures() {
        return createProcAdapterList(mDocument.getOtherServices(), false);
    }

    /**
     * Other services without substitution items, followed by session services with their
     * substitution items kept, since the second call passes true.
     */
    public List<ProcedureAdapter> getNonPafProcedures() {
        List<ProcedureAdapter> procList = createProcAdapterList(mDocument.getOtherServices(), false);
        procList.addAll(createProcAdapterList(mDocument.getSessionServices(), true));
        return procList;
    }

    /**
     * Other services, including substitution items.
     */
    public List<ProcedureAdapter> getProceduresIncludingSubstitutions() {
        return createProcAdapterList(mDocument.getOtherServices(), true);
    }

    /**
     * Other and session services, both with substitution items, other services first.
     */
    public List<ProcedureAdapter> getNonPafProceduresIncludingSubstitutions() {
        List<ProcedureAdapter> procList = createProcAdapterList(mDocument.getOtherServices(), true);
        procList.addAll(createProcAdapterList(mDocument.getSessionServices(), true));
        return procList;
    }

    /**
     * Flattens the procedures of each service in order, pairing each procedure with its owning
     * service. When isIncludeSubstitutions is false, procedures flagged as substitution items are
     * skipped. A null service array gives an empty list, but each service must return a non-null
     * procedure array.
     */
    private List<ProcedureAdapter> createProcAdapterList(EstimateDocService[] services, boolean isIncludeSubstitutions) {
        List<ProcedureAdapter> procList = new ArrayList<ProcedureAdapter>();
        if (services == null) {
            return procList;
        }
        EstimateDocResource[] pros = mDocument.getProviderResourceCopies();
        for (EstimateDocService service : services) {
            EstimateDocProcedure[] procs = service.getProcedures();
            for (EstimateDocProcedure proc : procs) {
                if (isIncludeSubstitutions) {
                    procList.add(new ProcedureAdapter(service, proc, pros));
                } else {
                    if (!proc.isAdjudicationSubstitutionItem()) {
                        procList.add(new ProcedureAdapter(service, proc, pros));
                    }
                }
            }
        }

        return procList;
    }

    /**
     * One provider adapter per resource copy, in document order; a null array gives an empty list.
     */
    public List<ProviderAdapter> getRenderingProviders() {
        EstimateDocResource pros[] = mDocument.getProviderResourceCopies();
        List<ProviderAdapter> proList = new ArrayList<ProviderAdapter>();
        if (pros == null) {
            return proList;
        }
        for (EstimateDocResource pro : pros) {
            proList.add(new ProviderAdapter(pro));
        }
        return proList;
    }

    /**
     * Treats the first resource copy as the rendering provider; returns null when there are none
     * or the first entry is null.
     */
    public EntityName getRenderingProviderName() {
        EntityName renderingProviderName = null;
        EstimateDocResource pros[] = mDocument.getProviderResourceCopies();
        if (pros != null && pros.length > 0) {
            if (pros[0] != null) {
                renderingProviderName = pros[0].getEntityName();
            }
        }
        return renderingProviderName;
    }

    /**
     * National ID of the first resource copy, or an empty string when it is unavailable.
     */
    public String getRenderingProvider() {
        EstimateDocResource pros[] = mDocument.getProviderResourceCopies();
        if (pros != null && pros.length > 0) {
            if (pros[0] != null) {
                return pros[0].getNationalID();
            }
        }
        return "";
    }

    /**
     * Framework service's amount divided by 100, or null when the document has no framework
     * service. calculateEstimateAmount needs this to be non-null whenever the pre-auth flag is
     * set.
     */
    public Double getPreAuthorizedFrameworkEstimatedFee() {
        EstimateDocService service = mDocument.getPreAuthFrameworkService();
        return service == null ? null : new Double((double) service.getAmountExcludingTax() / 100);
    }

    /**
     * The group totals below delegate to the static helpers, so a missing group counts as 0.0.
     */
    public Double getPreAuthFrameworkSupplServicesAmountExcludingTax() {
        return calculateTotalAmountExcludingTax(mDocument.getPreAuthSupplServices());
    }

    public Double getPreAuthFrameworkOtherServicesAmountExcludingTax() {
        return calculateTotalAmountExcludingTax(mDocument.getPreAuthOtherServices());
    }

    public Double getSessionServicesAmountExcludingTax() {
        return calculateTotalAmountExcludingTax(mDocument.getSessionServices());
    }

    public Double getOtherServicesAmountExcludingTax() {
        return calculateTotalAmountExcludingTax(mDocument.getOtherServices());
    }

    public Double getPreAuthFrameworkSupplServicesAmountOfTax() {
        return calculateTotalAmountOfTax(mDocument.getPreAuthSupplServices());
    }

    public Double getPreAuthFrameworkOtherServicesAmountOfTax() {
        return calculateTotalAmountOfTax(mDocument.getPreAuthOtherServices());
    }

    public Double getSessionServicesAmountOfTax() {
        return calculateTotalAmountOfTax(mDocument.getSessionServices());
    }

    public Double getOtherServicesAmountOfTax() {
        return calculateTotalAmountOfTax(mDocument.getOtherServices());
    }

    /**
     * Patient getters require a patient copy on the document.
     */
    public Boolean getIsSignatureWaivedByFunder() {
        return new Boolean(mDocument.getPatientCopy().isSignatureWaivedByFunder());
    }

    public Boolean getIsPatientSignatureOnFile() {
        return new Boolean(mDocument.getPatientCopy().isSignatureOnFile());
    }

    public Date getPatientSignatureOnFileDate() {
        return DayDate.toDate(mDocument.getPatientCopy().getSignatureOnFileDay());
    }

    /**
     * FunderAdapter also uses this name as the plan-holder name when the patient is the plan
     * holder.
     */
    public EntityName getPatientName() {
        return mDocument.getPatientCopy().getPatientKey().getEntityName();
    }
    
    
    /**
     * Joins the patient's name parts with single spaces, as getPlanHolderNameString does, so a
     * missing middle name leaves two spaces.
     */
    public String getPatientNameString() {
        EntityName entityName = mDocument.getPatientCopy().getPatientKey().getEntityName();
        String planHolderNameString = "";
        
        if (entityName != null) {
                planHolderNameString = (entityName.getFirst() == null ? "" : entityName.getFirst()) + " "
                        + (entityName.getMiddle() == null ? "" : entityName.getMiddle()) + " "
                        + (entityName.getLast() == null ? "" : entityName.getLast());
        }
        return planHolderNameString;
    }

    /**
     * The patient key and its entity name must be present.
     */
    public String getPatientNameFirst() {
        return mDocument.getPatientCopy().getPatientKey().getEntityName().getFirst();
    }

    public String getPatientNameMiddle() {
        return mDocument.getPatientCopy().getPatientKey().getEntityName().getMiddle();
    }

    public String getPatientNameLast() {
        return mDocument.getPatientCopy().getPatientKey().getEntityName().getLast();
    }

    public Date getPatientDOB() {
        return DayDate.toDate(mDocument.getPatientCopy().getDOB());
    }

    /**
     * Formats the converted birth date with dashes, or returns an empty string when DayDate yields
     * null.
     */
    public String getPatientDOBString() {
        final Date date = getPatientDOB();
        if (date != null) {
            return mDateFormatYYYYMMDD.format(date);
        }
        return "";
    }

    /**
     * Each gender flag compares the stored code with one GenderCode constant; getPatientGender
     * returns the raw int code.
     */
    public Boolean getIsPatientMale() {
        return new Boolean(mDocument.getPatientCopy().getGenderCode() == GenderCode.MALE);
    }

    public Boolean getIsPatientFemale() {
        return new Boolean(mDocument.getPatientCopy().getGenderCode() == GenderCode.FEMALE);
    }

    public Boolean getIsPatientGenderUnknown() {
        return new Boolean(mDocument.getPatientCopy().getGenderCode() == GenderCode.UNKNOWN);
    }

    public int getPatientGender() {
        return mDocument.getPatientCopy().getGenderCode();
    }

    public PhoneNumber getPatientPhoneRegular() {
        return mDocument.getPatientCopy().getPhoneNumber();
    }

    /**
     * Empty string when the patient has no phone number.
     */
    public String getPatientPhoneRegularArea() {
        PhoneNumber pn = mDocument.getPatientCopy().getPhoneNumber();
        return pn == null ? "" : pn.getAreaCode();
    }

    public String getPatientPhoneRegularExchange() {
        PhoneNumber pn = mDocument.getPatientCopy().getPhoneNumber();
        return pn == null ? "" : pn.getExchange();
    }

    public String getPatientPhoneRegularLocal() {
        PhoneNumber pn = mDocument.getPatientCopy().getPhoneNumber();
        return pn == null ? "" : pn.getLocal();
    }

    public String getPatientPhoneRegularExt() {
        PhoneNumber pn = mDocument.getPatientCopy().getPhoneNumber();
        return pn == null ? "" : pn.getExtension();
    }

    /**
     * Patient address parts, country included, fall back to an empty string when there is no
     * address.
     */
    public String getPatientStreetAddress1() {
        Address addr = mDocument.getPatientCopy().getAddress();
        return addr == null ? "" : addr.getStreetAddress1();
    }

    public String getPatientStreetAddress2() {
        Address addr = mDocument.getPatientCopy().getAddress();
        return addr == null ? "" : addr.getStreetAddress2();
    }

    public String getPatientCity() {
        Address addr = mDocument.getPatientCopy().getAddress();
        return addr == null ? "" : addr.getCity();
    }

    public String getPatientProvince() {
        Address addr = mDocument.getPatientCopy().getAddress();
        return addr == null ? "" : addr.getProvince();
    }

    public String getPatientPostalCode() {
        Address addr = mDocument.getPatientCopy().getAddress();
        return addr == null ? "" : addr.getPostalCode();
    }

    public String getPatientCountry() {
        Address addr = mDocument.getPatientCopy().getAddress();
        return addr == null ? "" : addr.getCountry();
    }

    /**
     * Requires a non-null employment status, and returns one of the shared Boolean constants.
     */
    public Boolean getIsEmployed() {
        EmploymentStatus status = mDocument.getPatientCopy().getEmploymentStatus();
        return status.isEmployed() ? Boolean.TRUE : Boolean.FALSE;
    }

    public String getPatientPublicHealthID() {
        return mDocument.getPatientCopy().getPublicHealthID();
    }

    public String getClinicLocationReferenceID() {
        return mDocument.getClinicLocationReferenceID();
    }

    /**
     * Not read from the advice or the document; it holds whatever the constructor or the setter
     * last stored.
     */
    public String getSubmitterExternalID() {
        return mSubmitterExternalID;
    }

    public void setSubmitterExternalID(String submitterExternalId) {
        mSubmitterExternalID = submitterExternalId;
    }

    /**
     * Simple form of the billing name, the same value as getOrganizationName.
     */
    public String getBillingName() {
        return mDocument.getBillingName().getSimple();
    }

    public String getMessage() {
        return mDocument.getMessage();
    }

    public String getReferringProviderNationalID() {
        return mDocument.getReferringProviderNationalID();
    }

    public EntityName getReferringProviderEntityName() {
        return mDocument.getReferringProviderEntityName();
    }

    /**
     * Null when the document has no referring provider address.
     */
    public String getReferringProviderProvince() {
        Address address = getReferringProviderAddress();
        if (address != null) {
            return address.getProvince();
        }
        return null;
    }

    public String getReferringProviderTypeAbbreviation() {
        return mDocument.getReferringProviderTypeAbbreviation();
    }

    public String getReferringProviderLicensingBodyOID() {
        return mDocument.getReferringProviderLicensingBodyOID();
    }

    public Address getReferringProviderAddress() {
        return mDocument.getReferringProviderAddress();
    }

    /**
     * Checks only plans that precede the current funder. payPlanSeq 0 gives false; 1 checks plan
     * 0; 2 checks plan 0 and, only when it is not public, plan 1. A non-public plan leaves the
     * result false, and a sequence of 3 or more also gives false. Example: plan 0 private and plan
     * 1 public and exhausted, with payPlanSeq 2, gives true.
     */
    public boolean isPublicPayPlanExhausted() {
        boolean publicPayPlanExhausted = false;
        EstimateDocPayPlan[] payPlans = mDocument.getPayPlanCopies();
		int payPlanSeq = mDocument.getPayPlanSeq();
        switch (payPlanSeq) {
            case 0:
                // no public
                publicPayPlanExhausted = false;
                break;
            case 1:
            	EstimateDocPayPlan payPlan = payPlans[0];
            	if (payPlan.isPublic()) {
            		publicPayPlanExhausted = payPlan.isExhausted();
            	}
            	break;
            case 2:
            	payPlan = payPlans[0];
            	if (payPlan.isPublic()) {
            		publicPayPlanExhausted = payPlan.isExhausted();
            		// Stops at the first public plan, so plan 1 is not examined when plan 0 is
            		// public.
            		break;
            	}
            	payPlan = payPlans[1];
        		if (payPlan.isPublic()) {
        			publicPayPlanExhausted = payPlan.isExhausted();
        		}
            	break;
            default:
                break;
        }
        return publicPayPlanExhausted;
    }

    public ProcedureCodeTranslator getProcedureCodeTranslator() {
        return mProcedureCodeTranslator;
    }

    /**
     * Replacing the translator only affects later translateFeeCode calls.
     */
    public void setProcedureCodeTranslator(ProcedureCodeTranslator translator) {
        mProcedureCodeTranslator = translator;
    }
    
    /**
     * Keeps the original fee code when no translator is set or when the translated code fails
     * StringUtilities.isValid; otherwise returns the code translated for the named layout.
     */
    public String translateFeeCode(String feeCode, String eInvoiceLayoutName) {
        String translatedCode = feeCode;
        if (mProcedureCodeTranslator != null) {
            String code = mProcedureCodeTranslator.translateProcedureCodeForEClaimLayout(feeCode, eInvoiceLayoutName);
            if (StringUtilities.isValid(code)) {
                translatedCode = code;
            }
        }
        return translatedCode;
    }

}
