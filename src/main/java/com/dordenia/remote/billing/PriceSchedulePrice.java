/*
 * Holds one price in cents for a chargeable item, with its tax type keys and a pay plan totals
 * flag. It also holds location, resource, resource type, procedure modifier and measure type keys
 * that select when the price applies. Two static comparators order prices: BY_SPEC_NAME by the
 * names of those selecting keys, and BY_CHARGE_TYPE_BY_CHARGE_NAME by kind of chargeable item and
 * then by its name. Instances are mutable beans, and the constructor and setters store the given
 * references as they are.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Contains prices for a specific chargeable item (Product or Procedure)
 * based on the following variables:
 *   - location where work qualifying for charge is performed
 *   - resource or resource type performing work qualifying for charge
 *   - procedure code modifier (for procedure code charges only)
 *   - procedure measure type (for procedure code charges only)
 */
public class PriceSchedulePrice implements Serializable {
    /**
     * Whole cents as an int, so 12.50 is stored as 1250.
     */
    private int mAmountInCents;
    private TaxTypeDBKey[] mTaxTypeKeys;
    private IChargeableTypeKey mChargeableTypeKey;

    private ResourceTypeDBKey mSpecResourceTypeKey;
    private ResourceDBKey mSpecResourceKey;
    private ClinicLocationDBKey mSpecLocationKey;
    private ProcedureModCodeDBKey mSpecProcModCodeKey;
    private ProcedureQuantityMeasureTypeDBKey mSpecProcQMTypeKey;

    private boolean mIncludeInPayPlanCoverageTotals;

    /**
     * Parameter order differs from field order: location, modifier, measure type, then resource
     * and resource type. Positional calls must follow this list, not the field declarations.
     */
    public PriceSchedulePrice(int pAmountInCents,
                              TaxTypeDBKey[] pTaxTypeKeys,
                              IChargeableTypeKey pChargeableTypeKey,
                              ClinicLocationDBKey pSpecLocationKey,
                              ProcedureModCodeDBKey pSpecProcModCodeKey,
                              ProcedureQuantityMeasureTypeDBKey pSpecProcQMTypeKey,
                              ResourceDBKey pSpecResourceKey,
                              ResourceTypeDBKey pSpecResourceTypeKey,
                              boolean pIncludeInPayPlanCoverageTotals) {
        mAmountInCents = pAmountInCents;
        // The array reference is kept as given, so later changes to the caller's array show up
        // here and through getTaxTypeKeys.
        mTaxTypeKeys = pTaxTypeKeys;
        mChargeableTypeKey = pChargeableTypeKey;
        mSpecLocationKey = pSpecLocationKey;
        mSpecProcModCodeKey = pSpecProcModCodeKey;
        mSpecProcQMTypeKey = pSpecProcQMTypeKey;
        mSpecResourceKey = pSpecResourceKey;
        mSpecResourceTypeKey = pSpecResourceTypeKey;
        mIncludeInPayPlanCoverageTotals = pIncludeInPayPlanCoverageTotals;
    }

    /**
     * Leaves the amount 0, every key and the tax array null, and the pay plan flag false.
     */
    public PriceSchedulePrice() {
    }

    public int getAmountInCents() {
        return mAmountInCents;
    }

    public void setAmountInCents(int pAmountInCents) {
        mAmountInCents = pAmountInCents;
    }

    public IChargeableTypeKey getChargeableTypeKey() {
        return mChargeableTypeKey;
    }

    public void setChargeableTypeKey(IChargeableTypeKey pChargeableTypeKey) {
        mChargeableTypeKey = pChargeableTypeKey;
    }

    public ClinicLocationDBKey getSpecLocationKey() {
        return mSpecLocationKey;
    }

    public void setSpecLocationKey(ClinicLocationDBKey pSpecLocationKey) {
        mSpecLocationKey = pSpecLocationKey;
    }

    public ProcedureModCodeDBKey getSpecProcModCodeKey() {
        return mSpecProcModCodeKey;
    }

    public void setSpecProcModCodeKey(ProcedureModCodeDBKey pSpecProcModCodeKey) {
        mSpecProcModCodeKey = pSpecProcModCodeKey;
    }

    public ProcedureQuantityMeasureTypeDBKey getSpecProcQMTypeKey() {
        return mSpecProcQMTypeKey;
    }

    public void setSpecProcQMTypeKey(ProcedureQuantityMeasureTypeDBKey pSpecProcQMTypeKey) {
        mSpecProcQMTypeKey = pSpecProcQMTypeKey;
    }

    public ResourceDBKey getSpecResourceKey() {
        return mSpecResourceKey;
    }

    public void setSpecResourceKey(ResourceDBKey pSpecResourceKey) {
        mSpecResourceKey = pSpecResourceKey;
    }

    public ResourceTypeDBKey getSpecResourceTypeKey() {
        return mSpecResourceTypeKey;
    }

    public void setSpecResourceTypeKey(ResourceTypeDBKey pSpecResourceTypeKey) {
        mSpecResourceTypeKey = pSpecResourceTypeKey;
    }

    public TaxTypeDBKey[] getTaxTypeKeys() {
        return mTaxTypeKeys;
    }

    public void setTaxTypeKeys(TaxTypeDBKey[] pTaxTypes) {
        mTaxTypeKeys = pTaxTypes;
    }

    public boolean isIncludeInPayPlanCoverageTotals() {
        return mIncludeInPayPlanCoverageTotals;
    }

    public void setIncludeInPayPlanCoverageTotals(boolean pIncludeInPayPlanCoverageTotals) {
        mIncludeInPayPlanCoverageTotals = pIncludeInPayPlanCoverageTotals;
    }

    /**
     * Compares the location names first, then resource, then resource type, then procedure
     * modifier, then measure type, and the first non-zero result decides. The chargeable type key
     * and the amount are never looked at, so two prices for different items with the same
     * selecting keys compare as equal.
     */
    public static final Comparator<PriceSchedulePrice> BY_SPEC_NAME = new Comparator<PriceSchedulePrice>() {

        public int compare( PriceSchedulePrice p1, PriceSchedulePrice p2 ) {
            int result = DBKey.compareNames(p1.getSpecLocationKey(), p2.getSpecLocationKey());
            if (result != 0) {
                return result;
            }
            result = DBKey.compareNames(p1.getSpecResourceKey(), p2.getSpecResourceKey());
            if (result != 0) {
                return result;
            }
            result = DBKey.compareNames(p1.getSpecResourceTypeKey(), p2.getSpecResourceTypeKey());
            if (result != 0) {
                return result;
            }
            result = DBKey.compareNames(p1.getSpecProcModCodeKey(), p2.getSpecProcModCodeKey());
            if (result != 0) {
                return result;
            }
            return DBKey.compareNames(p1.getSpecProcQMTypeKey(), p2.getSpecProcQMTypeKey());
        }
    };

    public static final Comparator<PriceSchedulePrice> BY_CHARGE_TYPE_BY_CHARGE_NAME = new Comparator<PriceSchedulePrice>() {

        public int compare( PriceSchedulePrice p1, PriceSchedulePrice p2 ) {

            // Subtraction cannot overflow because each sequence is between 0 and 4. A procedure
            // code against a task type gives 1 - 3 = -2, which places the procedure price first.
            int result = getTypeSequence(p1.getChargeableTypeKey()) - getTypeSequence(p2.getChargeableTypeKey());
            if (result != 0) {
                return result;
            }

            // Only reached when both keys fall in the same kind, so names are compared within one
            // group.
            return DBKey.compareNames(p1.getChargeableTypeKey(), p2.getChargeableTypeKey());
        }

        // Ranks appointment types 0, procedure codes 1, product charge types 2 and task types 3.
        // Anything else gets 4 and sorts last, and so does a null key, since instanceof is false
        // for null.
        private int getTypeSequence(IChargeableTypeKey pChargeTypeKey) {
            if (pChargeTypeKey instanceof AppointmentTypeDBKey) {
                return 0;
            } else if (pChargeTypeKey instanceof ProcedureCodeDBKey) {
                return 1;
            } else  if (pChargeTypeKey instanceof ProductChargeTypeDBKey) {
                return 2;
            } else  if (pChargeTypeKey instanceof TaskTypeDBKey) {
                return 3;
            } else {
                return 4;
            }
        }
    };

}
