/*
 * Stores a price schedule entry for a product charge type. PriceP holds the location, resource,
 * resource type, amount and tax criteria, and this class adds a link to the product charge type.
 * Because product charges carry no procedure quantity measure or modifier code, both keys are
 * reported as null. Match scoring also drops those two criteria and delegates to PriceP's
 * four-criterion form. The remote copy is built from the charge type's key.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class ProductChargeTypePriceP extends PriceP {

    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ProductChargeTypePriceP"));

    public static MtClass getClass(final MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    public ProductChargeTypePriceP(final MtDatabase db, final int mtOid) {
        super(db, mtOid);
    }

    protected ProductChargeTypePriceP(final MtClass mtCls) {
        super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db) {
        return getClass(db).instanceIterator(ProductChargeTypePriceP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db,
            final int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, ProductChargeTypePriceP.class);
    }

    public static long getInstanceNumber(final MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db) {
        return getClass(db).ownInstanceIterator(ProductChargeTypePriceP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db,
            final int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, ProductChargeTypePriceP.class);
    }

    public static long getOwnInstanceNumber(final MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Registered against this class's CID, so it resolves only in a database where this class's
     * schema is present.
     */
    private static int productChargeTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("productChargeType", CID));

    public static MtRelationship getProductChargeTypeRelationship(final MtDatabase db) {
        return (MtRelationship) db.getCachedObject(productChargeTypeCID);
    }

    public final ProductChargeTypeP getProductChargeType() {
        return (ProductChargeTypeP) getSuccessor(getProductChargeTypeRelationship(getMtDatabase()));
    }

    public final void setProductChargeType(final ProductChargeTypeP succ) {
        setSuccessor(getProductChargeTypeRelationship(getMtDatabase()), succ);
    }

    public final void clearProductChargeType() {
        clearSuccessors(getProductChargeTypeRelationship(getMtDatabase()));
    }

    public ProductChargeTypePriceP(final MtDatabase db, final ClinicDBKey clinicKey, final ClinicLocationP specLocation,
            final ResourceP specResource, final ResourceTypeP specResourceType, final int amountInCents,
            final TaxTranTypeP[] taxTypes, final ProductChargeTypeP productChargeType,
            final boolean includeInPayPlanCoverageTotals) {
        // The amount is in cents, and the tax types and pay-plan coverage flag are passed
        // unchanged to PriceP. The charge type is attached only after the base object exists.
        super(getClass(db), clinicKey, specLocation, specResource, specResourceType, amountInCents, taxTypes,
                includeInPayPlanCoverageTotals);

        setProductChargeType(productChargeType);
    }

    @Override
    public void delete() throws PersistenceException {
        // Deletion maps directly to removing the persistent object, with no further cleanup in
        // this class.
        remove();
    }

    @Override
    public PriceSchedulePrice getTransient() {
        // The price snapshot is keyed by the product charge type. A price without a linked type
        // fails here before any snapshot is built.
        final IChargeableTypeKey chargeTypeKey = getProductChargeType().getDBKey();
        return getTransient(chargeTypeKey);
    }

    @Override
    protected ProcedureQuantityMeasureTypeDBKey getProcedureQuantityMeasureTypeKey() {
        return null;
    }

    @Override
    protected ProcedureModCodeDBKey getProcedureModCodeKey() {
        return null;
    }

    @Override
    public int calculateMatchLevel(final PriceScheduleP schedule, final ClinicLocationP specLoc,
            final ResourceP specResource, final ResourceTypeP specResourceType,
            final ProcedureModCodeP specModCode, final ProcedureQuantityMeasureTypeP specMeasure) {
        return super.calculateMatchLevel(schedule, specLoc, specResource, specResourceType);
    }

}
