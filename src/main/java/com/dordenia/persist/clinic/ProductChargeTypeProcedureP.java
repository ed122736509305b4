/*
 * Stores a procedure whose owner is a product charge type instead of a treatment plan. ProcedureP
 * holds the codes, provider, location and diagnosis data. This class links the type and reports it
 * as the procedure's owner and owner key. Creation checks an ItemPermission through the Java
 * AccessController before the type is attached. Because no treatment plan or patient sits behind
 * this owner, the treatment plan and patient queries return null, so callers must handle null from
 * both.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

/**
 * Persists a procedure owned by a product charge type.
 */
public class ProductChargeTypeProcedureP extends ProcedureP {

    private static int CID = MtDatabase.allocCID(
            new MtClass.Loader("com.dordenia.persist.clinic.ProductChargeTypeProcedureP"));

    public static MtClass getClass(final MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    public ProductChargeTypeProcedureP(final MtDatabase db, final int mtOid) {
        super(db, mtOid);
    }

    protected ProductChargeTypeProcedureP(final MtClass mtCls) {
        super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db) {
        return getClass(db).instanceIterator(ProductChargeTypeProcedureP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db,
            final int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, ProductChargeTypeProcedureP.class);
    }

    public static long getInstanceNumber(final MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db) {
        return getClass(db).ownInstanceIterator(ProductChargeTypeProcedureP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db,
            final int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, ProductChargeTypeProcedureP.class);
    }

    public static long getOwnInstanceNumber(final MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Allocated with CID as the owner, so the relationship resolves alongside this class's
     * descriptor in the same database.
     */
    private static int productChargeTypeCID =
            MtDatabase.allocCID(new MtRelationship.Loader("productChargeType", CID));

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

    public ProductChargeTypeProcedureP(final ClinicDBKey clinicKey, final int id, final Procedure procParm,
            final ProcedureQuantityMeasureTypeP measure, final ProcedureCodeP procedureCode,
            final ProcedureModCodeP[] procedureModCodes, final ResourceP renderingProvider,
            final ResourceTypeP renderingProviderType, final ClinicLocationP renderingLocation,
            final IcdCodeP[] icdCodes, final ServicePlaceCodeP servicePlaceCode,
            final ServiceTypeCodeP serviceTypeCode, final ResourceP externalFacility,
            ProductChargeTypeP chargeType) throws PersistenceException {
        // The schema class is resolved from the charge type's database, so chargeType must not be
        // null. The clinic key and ID are given by the caller rather than derived.
        super(getClass(chargeType.getMtDatabase()), clinicKey, id, procParm, measure, procedureCode, procedureModCodes,
                renderingProvider, renderingProviderType, renderingLocation, icdCodes, servicePlaceCode, serviceTypeCode,
                externalFacility);
        // The permission is named after the runtime class and the "create" action. checkPermission
        // throws if the current access control context does not grant it, in which case the charge
        // type link below is never set.
        ItemPermission p = new ItemPermission(this.getClass().getName(), "create");

        AccessController.checkPermission(p);
        setProductChargeType(chargeType);
    }

    @Override
    public PersistentObject getTransientObject() {
        return getTransient();
    }

    @Override
    public TreatmentPlanP getTreatmentPlan() {
        // This procedure has no treatment plan, so callers that follow the treatment plan chain
        // receive null.
        return null;
    }

    @Override
    public IProcedureOwnerP getOwner() {
        // The product charge type acts as the owner, so the owner and the owner key both come from
        // the single linked type.
        return getProductChargeType();
    }

    @Override
    public IProcedureOwnerDBKey getOwnerKey() {
        return getProductChargeType().getDBKey();
    }

    @Override
    public PatientP getPatientOfOwner() {
        // There is no patient behind a product charge type owner, so this returns null.
        return null;
    }

}
