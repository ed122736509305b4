package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.PatientMessage;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeExtendedDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.ServicePlaceCodeDBKey;
import com.dordenia.remote.patient.ServiceTypeCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.security.auth.Subject;

public abstract class ProcedureP extends ObjectP implements IChargeOwnerP, IPermissibleItem {

    private static final long serialVersionUID = 1L;
    /**
     * The class ID is allocated once when this class loads. getClass resolves it through the
     * database's object cache, so each database returns its own schema class.
     */
    private static int CID = MtDatabase.allocCID( new MtClass.Loader( "com.dordenia.persist.clinic.ProcedureP" ) );
    public static MtClass getClass( MtDatabase db ) { return (MtClass) db.getCachedObject(CID); }

    public ProcedureP( MtDatabase db, int oid ) { super(db, oid); }

    protected ProcedureP( MtClass mtCls ) { super(mtCls); }

    /**
     * This class method returns an Iterator object that traverses the extent of this class that were created in
     * this database.
         * The caller is responsible for deleting this Iterator when it is no longer in use.  See MtIterator.remove().
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator ( MtDatabase db ) {
        // This covers instances of this class and its subclasses. The own-extent iterators below
        // cover direct instances only.
        return getClass( db ).instanceIterator( ProcedureP.class );
    }

    /**
     * This class method returns an Iterator object that traverses the extent of this class that were created in
     * this database.
         * Each read from the database returns numObjPerBuffer instances.
     * The caller is responsible for deleting this Iterator when it is no longer in use.  See MtIterator.remove().
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator ( MtDatabase db, int numObjPerBuffer ) {
        return getClass( db ).instanceIterator( numObjPerBuffer, ProcedureP.class );
    }

    /**
     * This class method returns the number of instances of this class that were created in this database.
     */
    public static long getInstanceNumber( MtDatabase db ) {
        return getClass( db ).getInstanceNumber();
    }

    /**
     * This class method returns an Iterator object that traverses the own extent of this class in this database.
         * The caller is responsible for deleting this Iterator when it is no longer in use.  See MtIterator.remove().
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator ( MtDatabase db ) {
        return getClass( db ).ownInstanceIterator( ProcedureP.class );
    }

    /**
     * This class method returns an Iterator object that traverses the own extent of this class in this database.
         * Each read from the database returns numObjPerBuffer instances.
     * The caller is responsible for deleting this Iterator when it is no longer in use.  See MtIterator.remove().
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator ( MtDatabase db, int numObjPerBuffer ) {
        return getClass( db ).ownInstanceIterator( numObjPerBuffer, ProcedureP.class );
    }

    /**
     * This class method returns the number of own instances of this class in this database.
     */
    public static long getOwnInstanceNumber( MtDatabase db ) {
        return getClass( db ).getOwnInstanceNumber();
    }

    /**
     * The renderingDate attribute.
     * This is the date the procedure was rendered.
     */
    private static int renderingDateCID = MtDatabase.allocCID( new MtAttribute.Loader( "renderingDate", ProcedureP.CID ) );
    public static MtAttribute getRenderingDateAttribute( MtDatabase db ) { return (MtAttribute) db.getCachedObject(renderingDateCID); }
    /**
     * This is the date that the procedure was rendered.
     */
    public final GregorianCalendar getRenderingDate() { return getDate( getRenderingDateAttribute( getMtDatabase() ) ); }
    /**
     * Modifier for attribute renderingDate.
     */
    public final void setRenderingDate(GregorianCalendar val) { setDate( getRenderingDateAttribute( getMtDatabase() ), val ); }
    /**
     * Remove the value of attribute renderingDate.
     */
    public final void removeRenderingDate() { removeValue( getRenderingDateAttribute( getMtDatabase() ) ); }
    public final boolean isRenderingDateDefaultValue() { return isDefaultValue( getRenderingDateAttribute( getMtDatabase() ) ); }

    /**
     * The emergency attribute.
     * This is true if this is an emergency procedure.
     */
    private static int emergencyCID = MtDatabase.allocCID( new MtAttribute.Loader( "emergency", ProcedureP.CID ) );
    public static MtAttribute getEmergencyAttribute( MtDatabase db ) { return (MtAttribute) db.getCachedObject(emergencyCID); }
    /**
     * This is true if this is an emergency procedure.
     */
    public final boolean getEmergency() { return getBoolean( getEmergencyAttribute( getMtDatabase() ) ); }
    /**
     * Modifier for attribute emergency.
     */
    public final void setEmergency(boolean val) { setBoolean( getEmergencyAttribute( getMtDatabase() ), val ); }
    /**
     * Remove the value of attribute emergency.
     */
    public final void removeEmergency() { removeValue( getEmergencyAttribute( getMtDatabase() ) ); }
    public final boolean isEmergencyDefaultValue() { return isDefaultValue( getEmergencyAttribute( getMtDatabase() ) ); }

    /**
     * The quantity attribute.
     * The quantity is the number of units for which this procedure was rendered.
     */
    private static int quantityCID = MtDatabase.allocCID( new MtAttribute.Loader( "quantity", ProcedureP.CID ) );
    public static MtAttribute getQuantityAttribute( MtDatabase db ) { return (MtAttribute) db.getCachedObject(quantityCID); }
    /**
     * The quantity is the number of units for which this procedure was rendered.
     */
    public final double getQuantity() { return getDouble( getQuantityAttribute( getMtDatabase() ) ); }
    /**
     * Modifier for attribute quantity.
     */
    public final void setQuantity(double val) { setDouble( getQuantityAttribute( getMtDatabase() ), val ); }
    /**
     * Remove the value of attribute quantity.
     */
    public final void removeQuantity() { removeValue( getQuantityAttribute( getMtDatabase() ) ); }
    public final boolean isQuantityDefaultValue() { return isDefaultValue( getQuantityAttribute( getMtDatabase() ) ); }

    /**
     * The price attribute.
     * This is the price, in cents per the procedure quantity measure, for this procedure.
     */
    private static int priceCID = MtDatabase.allocCID( new MtAttribute.Loader( "price", ProcedureP.CID ) );
    public static MtAttribute getPriceAttribute( MtDatabase db ) { return (MtAttribute) db.getCachedObject(priceCID); }
    /**
     * This is the price, in cents per the procedure quantity measure, for this procedure.
     */
    public final int getPrice() { return getInteger( getPriceAttribute( getMtDatabase() ) ); }
    /**
     * Modifier for attribute price.
     */
    public final void setPrice(int val) { setInteger( getPriceAttribute( getMtDatabase() ), val ); }
    /**
     * Remove the value of attribute price.
     */
    public final void removePrice() { removeValue( getPriceAttribute( getMtDatabase() ) ); }
    public final boolean isPriceDefaultValue() { return isDefaultValue( getPriceAttribute( getMtDatabase() ) ); }

    /**
     * The hasDefaultPrice attribute.
     * True if this procedure obtained its price from a PriceSchedule.
     */
    private static int hasDefaultPriceCID = MtDatabase.allocCID( new MtAttribute.Loader( "hasDefaultPrice", ProcedureP.CID ) );
    public static MtAttribute getHasDefaultPriceAttribute( MtDatabase db ) { return (MtAttribute) db.getCachedObject(hasDefaultPriceCID); }
    /**
     * True if this procedure obtained its price from a PriceSchedule.
     */
    public final boolean getHasDefaultPrice() { return getBoolean( getHasDefaultPriceAttribute( getMtDatabase() ) ); }
    /**
     * Modifier for attribute hasDefaultPrice.
     */
    public final void setHasDefaultPrice(boolean val) { setBoolean( getHasDefaultPriceAttribute( getMtDatabase() ), val ); }
    /**
     * Remove the value of attribute hasDefaultPrice.
     */
    public final void removeHasDefaultPrice() { removeValue( getHasDefaultPriceAttribute( getMtDatabase() ) ); }
    public final boolean isHasDefaultPriceDefaultValue() { return isDefaultValue( getHasDefaultPriceAttribute( getMtDatabase() ) ); }

    /**
     * The quantityMeasureType relationship.
     */
    private static int quantityMeasureTypeCID = MtDatabase.allocCID( new MtRelationship.Loader( "quantityMeasureType", ProcedureP.CID ) );
    public static MtRelationship getQuantityMeasureTypeRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(quantityMeasureTypeCID); }
    /**
     * This is the measure over which the quantity supplied is relevant.  For example, a measure might be 
     * per unit, per ounce, per pound, per gallon, etc.
     * @link aggregationByValue
     * @property transient
     * @label quantityMeasureType
     */
    public final ProcedureQuantityMeasureTypeP getQuantityMeasureType() { return (ProcedureQuantityMeasureTypeP) getSuccessor(getQuantityMeasureTypeRelationship(getMtDatabase())); }
    /**
     * This is the measure over which the quantity supplied is relevant.  For example, a measure might be 
     * per unit, per ounce, per pound, per gallon, etc.
     */
    public final void setQuantityMeasureType(ProcedureQuantityMeasureTypeP succ) { setSuccessor(getQuantityMeasureTypeRelationship(getMtDatabase()), succ); }
    public final void clearQuantityMeasureType() { clearSuccessors(getQuantityMeasureTypeRelationship(getMtDatabase())); }

    /**
     * The procedureCode relationship.
     */
    private static int procedureCodeCID = MtDatabase.allocCID( new MtRelationship.Loader( "procedureCode", ProcedureP.CID ) );
    public static MtRelationship getProcedureCodeRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(procedureCodeCID); }
    /**
     * This is the code that identifies what procedure was done.  This is the primary identifier of the
     * procedure.
     * @link aggregationByValue
     * @property transient
     * @label procedureCode
     */
    public final ProcedureCodeP getProcedureCode() { return (ProcedureCodeP) getSuccessor(getProcedureCodeRelationship(getMtDatabase())); }
    /**
     * This is the code that identifies what procedure was done.  This is the primary identifier of the
     * procedure.
     */
    public final void setProcedureCode(ProcedureCodeP succ) { setSuccessor(getProcedureCodeRelationship(getMtDatabase()), succ); }
    public final void clearProcedureCode() { clearSuccessors(getProcedureCodeRelationship(getMtDatabase())); }

    /**
     * The procedureModCodes relationship.
     */
    private static int procedureModCodesCID = MtDatabase.allocCID( new MtRelationship.Loader( "procedureModCodes", ProcedureP.CID ) );
    public static MtRelationship getProcedureModCodesRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(procedureModCodesCID); }
    /**
     * These are the procedure modifier codes that further specify the type of procedure that was done.
     * @link aggregationByValue
     * @property transient
     * @label procedureModCodes
     */
    public final ProcedureModCodeP[] getProcedureModCodes() { return (ProcedureModCodeP[]) getSuccessors(getProcedureModCodesRelationship(getMtDatabase()), ProcedureModCodeP.class); }
    public final int getProcedureModCodesSize() { return getSuccessorSize(getProcedureModCodesRelationship(getMtDatabase())); }
    public final <E extends MtObject> MtObjectIterator<E> procedureModCodesIterator() { return successorIterator( getProcedureModCodesRelationship(getMtDatabase()), ProcedureModCodeP.class ); }
    /**
     * These are the procedure modifier codes that further specify the type of procedure that was done.
     */
    public final void setProcedureModCodes(ProcedureModCodeP[] succs) { setSuccessors(getProcedureModCodesRelationship(getMtDatabase()), succs); }
    public final void prependProcedureModCodes(ProcedureModCodeP succ) { prependSuccessor(getProcedureModCodesRelationship(getMtDatabase()), succ); }
    public final void appendProcedureModCodes(ProcedureModCodeP succ) { appendSuccessor(getProcedureModCodesRelationship(getMtDatabase()), succ); }
    public final void appendProcedureModCodes(ProcedureModCodeP[] succs) { addSuccessors(getProcedureModCodesRelationship(getMtDatabase()), succs); }
    public void removeProcedureModCodes(ProcedureModCodeP[] succs) { removeSuccessors( getProcedureModCodesRelationship(getMtDatabase()), succs); }
    public void removeProcedureModCodes(ProcedureModCodeP succ) { removeSuccessor( getProcedureModCodesRelationship(getMtDatabase()), succ); }
    public final void clearProcedureModCodes() { clearSuccessors(getProcedureModCodesRelationship(getMtDatabase())); }

    /**
     * The icdCodes relationship.
     */
    private static int icdCodesCID = MtDatabase.allocCID( new MtRelationship.Loader( "icdCodes", ProcedureP.CID ) );
    public static MtRelationship getIcdCodesRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(icdCodesCID); }
    /**
     * A procedure may specify zero or more ICD codes.
     * @link aggregationByValue
     * @property transient
     * @label icdCodes
     */
    public final IcdCodeP[] getIcdCodes() { return (IcdCodeP[]) getSuccessors(getIcdCodesRelationship(getMtDatabase()), IcdCodeP.class); }
    public final int getIcdCodesSize() { return getSuccessorSize(getIcdCodesRelationship(getMtDatabase())); }
    public final <E extends MtObject> MtObjectIterator<E> icdCodesIterator() { return successorIterator( getIcdCodesRelationship(getMtDatabase()), IcdCodeP.class ); }
    /**
     * A procedure may specify zero or more ICD codes.
     */
    public final void setIcdCodes(IcdCodeP[] succs) { setSuccessors(getIcdCodesRelationship(getMtDatabase()), succs); }
    public final void prependIcdCodes(IcdCodeP succ) { prependSuccessor(getIcdCodesRelationship(getMtDatabase()), succ); }
    public final void appendIcdCodes(IcdCodeP succ) { appendSuccessor(getIcdCodesRelationship(getMtDatabase()), succ); }
    public final void appendIcdCodes(IcdCodeP[] succs) { addSuccessors(getIcdCodesRelationship(getMtDatabase()), succs); }
    public void removeIcdCodes(IcdCodeP[] succs) { removeSuccessors( getIcdCodesRelationship(getMtDatabase()), succs); }
    public void removeIcdCodes(IcdCodeP succ) { removeSuccessor( getIcdCodesRelationship(getMtDatabase()), succ); }
    public final void clearIcdCodes() { clearSuccessors(getIcdCodesRelationship(getMtDatabase())); }

    /**
     * The servicePlaceCode relationship.
     */
    private static int servicePlaceCodeCID = MtDatabase.allocCID( new MtRelationship.Loader( "servicePlaceCode", ProcedureP.CID ) );
    public static MtRelationship getServicePlaceCodeRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(servicePlaceCodeCID); }
    /**
     * An optional code indicating where the service was done.
     * @link aggregationByValue
     * @property transient
     * @label servicePlaceCode
     */
    public final ServicePlaceCodeP getServicePlaceCode() { return (ServicePlaceCodeP) getSuccessor(getServicePlaceCodeRelationship(getMtDatabase())); }
    /**
     * An optional code indicating where the service was done.
     */
    public final void setServicePlaceCode(ServicePlaceCodeP succ) { setSuccessor(getServicePlaceCodeRelationship(getMtDatabase()), succ); }
    public final void clearServicePlaceCode() { clearSuccessors(getServicePlaceCodeRelationship(getMtDatabase())); }

    /**
     * The serviceTypeCode relationship.
     */
    private static int serviceTypeCodeCID = MtDatabase.allocCID( new MtRelationship.Loader( "serviceTypeCode", ProcedureP.CID ) );
    public static MtRelationship getServiceTypeCodeRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(serviceTypeCodeCID); }
    /**
     * An optional code indicating the type of service rendered.
     * @link aggregationByValue
     * @property transient
     * @label serviceTypeCode
     */
    public final ServiceTypeCodeP getServiceTypeCode() { return (ServiceTypeCodeP) getSuccessor(getServiceTypeCodeRelationship(getMtDatabase())); }
    /**
     * An optional code indicating the type of service rendered.
     */
    public final void setServiceTypeCode(ServiceTypeCodeP succ) { setSuccessor(getServiceTypeCodeRelationship(getMtDatabase()), succ); }
    public final void clearServiceTypeCode() { clearSuccessors(getServiceTypeCodeRelationship(getMtDatabase())); }

    /**
     * The externalFacility relationship.
     */
    private static int externalFacilityCID = MtDatabase.allocCID( new MtRelationship.Loader( "externalFacility", ProcedureP.CID ) );
    public static MtRelationship getExternalFacilityRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(externalFacilityCID); }
    /**
     * This is reference to the external facility where this procedure was done, if it wasn't at this clinic.
     * Only external facilities are allowed here, not those at this clinic.
     */
    public final ResourceP getExternalFacility() { return (ResourceP) getSuccessor(getExternalFacilityRelationship(getMtDatabase())); }
    /**
     * This is reference to the external facility where this procedure was done, if it wasn't at this clinic.
     * Only external facilities are allowed here, not those at this clinic.
     */
    public final void setExternalFacility(ResourceP succ) { setSuccessor(getExternalFacilityRelationship(getMtDatabase()), succ); }
    public final void clearExternalFacility() { clearSuccessors(getExternalFacilityRelationship(getMtDatabase())); }

    /**
     * The chargeTran relationship.
     */
    private static int chargeTranCID = MtDatabase.allocCID( new MtRelationship.Loader( "chargeTran", ProcedureP.CID ) );
    public static MtRelationship getChargeTranRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(chargeTranCID); }
    /**
     * If this procedure has been charged to a patient account, this is the chargeTran that reflects that charge.
     * @link aggregationByValue
     * @property transient
     * @label chargeTran
     */
    public final ProcedureChargeTranP getChargeTran() { return (ProcedureChargeTranP) getSuccessor(getChargeTranRelationship(getMtDatabase())); }
    /**
     * If this procedure has been charged to a patient account, this is the chargeTran that reflects that charge.
     */
    public final void setChargeTran(ProcedureChargeTranP succ) { setSuccessor(getChargeTranRelationship(getMtDatabase()), succ); }
    public final void clearChargeTran() { clearSuccessors(getChargeTranRelationship(getMtDatabase())); }

    /**
     * The renderingProvider relationship.
     */
    private static int renderingProviderCID = MtDatabase.allocCID( new MtRelationship.Loader( "renderingProvider", ProcedureP.CID ) );
    public static MtRelationship getRenderingProviderRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(renderingProviderCID); }
    /**
     * This is the provider who rendered the procedure.
     * But it can be an external provider.
     * @link aggregationByValue
     * @property transient
     * @label renderingProvider
     */
    public final ResourceP getRenderingProvider() { return (ResourceP) getSuccessor(getRenderingProviderRelationship(getMtDatabase())); }
    /**
     * This is the provider who rendered the procedure.
     * But it can be an external provider.
     */
    public final void setRenderingProvider(ResourceP succ) { setSuccessor(getRenderingProviderRelationship(getMtDatabase()), succ); }
    public final void clearRenderingProvider() { clearSuccessors(getRenderingProviderRelationship(getMtDatabase())); }

    /**
     * The renderingProviderType relationship.
     */
    private static int renderingProviderTypeCID = MtDatabase.allocCID( new MtRelationship.Loader( "renderingProviderType", ProcedureP.CID ) );
    public static MtRelationship getRenderingProviderTypeRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(renderingProviderTypeCID); }
    /**
     * Optionally, this is the ResourceType of the rendering provider.  It is required to be a published
     * ResourceType, since the important thing to in this attribute is link up to the
     * HHS-published list of provider types that can accompany transmission of procedures (e.g., on a 
     * claim form).
     * @link aggregationByValue
     * @property transient
     * @label renderingProviderType
     */
    public final ResourceTypeP getRenderingProviderType() { return (ResourceTypeP) getSuccessor(getRenderingProviderTypeRelationship(getMtDatabase())); }
    /**
     * Optionally, this is the ResourceType of the rendering provider.  It is required to be a published
     * ResourceType, since the important thing to in this attribute is link up to the
     * HHS-published list of provider types that can accompany transmission of procedures (e.g., on a 
     * claim form).
     */
    public final void setRenderingProviderType(ResourceTypeP succ) { setSuccessor(getRenderingProviderTypeRelationship(getMtDatabase()), succ); }
    public final void clearRenderingProviderType() { clearSuccessors(getRenderingProviderTypeRelationship(getMtDatabase())); }

    /**
     * The renderingLocation relationship.
     */
    private static int renderingLocationCID = MtDatabase.allocCID( new MtRelationship.Loader( "renderingLocation", ProcedureP.CID ) );
    public static MtRelationship getRenderingLocationRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(renderingLocationCID); }
    /**
     * This gives the location where this procedure was rendered.  It is normally the ClinicLocation at 
     * which the provider is working, but it doesn't have to be.
     * @link aggregationByValue
     * @property transient
     * @label renderingLocation
     */
    public final ClinicLocationP getRenderingLocation() { return (ClinicLocationP) getSuccessor(getRenderingLocationRelationship(getMtDatabase())); }
    /**
     * This gives the location where this procedure was rendered.  It is normally the ClinicLocation at 
     * which the provider is working, but it doesn't have to be.
     */
    public final void setRenderingLocation(ClinicLocationP succ) { setSuccessor(getRenderingLocationRelationship(getMtDatabase()), succ); }
    public final void clearRenderingLocation() { clearSuccessors(getRenderingLocationRelationship(getMtDatabase())); }

    /**
     * The compensationTran relationship.
     */
    private static int compensationTranCID = MtDatabase.allocCID( new MtRelationship.Loader( "compensationTran", ProcedureP.CID ) );
    public static MtRelationship getCompensationTranRelationship( MtDatabase db ) { return (MtRelationship) db.getCachedObject(compensationTranCID); }
    /**
     * The ProcedureCompensationTran for this Procedure if the entity compensated by some other party is different from the
     * entity billed by this clinic.
     * @link aggregationByValue
     * @property transient
     * @label compensationTran
     */
    public final ProcedureCompensationTranP getCompensationTran() { return (ProcedureCompensationTranP) getSuccessor(getCompensationTranRelationship(getMtDatabase())); }
    /**
     * The ProcedureCompensationTran for this Procedure if the entity compensated by some other party is different from the
     * entity billed by this clinic.
     */
    public final void setCompensationTran(ProcedureCompensationTranP succ) { setSuccessor(getCompensationTranRelationship(getMtDatabase()), succ); }
    public final void clearCompensationTran() { clearSuccessors(getCompensationTranRelationship(getMtDatabase())); }

    /**
     * The procedureId index.
     * @key-define clinicId ClinicalEntityP.getId()
     * @key-define id ProcedureP.getId()
     */
    private static int procedureIdIndexCID = MtDatabase.allocCID( new MtIndex.Loader( "com.dordenia.persist.clinic.procedureId" ) );
    /**
     * The procedureId index is keyed by clinic ID, then procedure ID, so range iteration orders by
     * clinic first.
     */
    public static MtIndex getProcedureIdIndex( MtDatabase db ) { return (MtIndex) db.getCachedObject(procedureIdIndexCID); }
    /**
     * Returns the instance of ProcedureP that matches the specified key values in the procedureId index.
     */
    public static ProcedureP lookupProcedureId( MtDatabase db, int clinicId, int id ) {
        // lookup returns a single match. lookupObjectsProcedureId below returns every match for
        // the same key.
        return (ProcedureP) getProcedureIdIndex(db).lookup(
            new Object [] {
                new Integer(clinicId),
                new Integer(id)
            },
            getClass(db));
    }

    /**
     * Returns an array that contains the instances of ProcedureP that match the specified key values in the procedureId index.
     */
    public static ProcedureP[] lookupObjectsProcedureId( MtDatabase db, int clinicId, int id ) {
        return (ProcedureP[]) getProcedureIdIndex(db).lookupObjects(
            new Object [] {
                new Integer(clinicId),
                new Integer(id)
            },
            getClass(db),
            ProcedureP.class);
    }

    /**
     * Returns an Iterator object for traversing the extent of this class over the specified range of key values in the prodecureId index.
         * The caller is responsible for deleting this Iterator when it is no longer in use.  See MtIterator.remove().
     * The begin and end key values of the iterator range are included in the iteration.
     * @param fromClinicId parameter of the begin key value
     * @param fromId parameter of the begin key value
     * @param toClinicId parameter of the end key value
     * @param toId parameter of the end key value
     * @return MtIterator iterating over instances in the range
     */
    public static <E extends MtObject> MtObjectIterator<E> procedureIdIterator( MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId ) {
        // Ranges compare the clinic ID first. From (5, 100) to (6, 10), for example, the range
        // includes every procedure of clinic 5 from ID 100 up and clinic 6 up to ID 10.
        return getProcedureIdIndex(db).iterator(
            new Object [] {
                new Integer(fromClinicId),
                new Integer(fromId)
            },
            new Object [] {
                new Integer(toClinicId),
                new Integer(toId)
            },
            getClass(db),
            1,
            0,
            ProcedureP.class );
    }

    /**
     * Returns an MtIterator object for traversing the extent of this class over the specified range of key values in the prodecureId index.
         * The caller is responsible for deleting this MtIterator when it is no longer in use.  See MtIterator.remove().
     * Takes additional parameters to control the inclusion of the range end points, 
     * to filter by class and to specify the number of objects that are read per I/O operation.
     * @param fromClinicId parameter of the begin key value
     * @param fromId parameter of the begin key value
     * @param toClinicId parameter of the end key value
     * @param toId parameter of the end key value
     * @param filterClass the MtIterator returns only instances of this MCMapClass or a subclass thereof.
     * @param boundaryMode specifies whether the begin and end key values of the range are included in the iteration
     * @param numObjPerBuffer specifies the number of objects that are read per I/O operation
     * @return MtIterator iterating over instances in the range
     * @see com.matisse.MtIterator#OPEN_OPEN
     * @see com.matisse.MtIterator#OPEN_CLOSED
     * @see com.matisse.MtIterator#CLOSED_OPEN
     * @see com.matisse.MtIterator#CLOSED_CLOSED
     */
    public static <E extends MtObject> MtObjectIterator<E> procedureIdIterator( MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int boundaryMode, int numObjPerBuffer ) {
        return getProcedureIdIndex(db).iterator(
            new Object [] {
                new Integer(fromClinicId),
                new Integer(fromId)
            },
            new Object [] {
                new Integer(toClinicId),
                new Integer(toId)
            },
            filterClass,
            boundaryMode,
            numObjPerBuffer,
            ProcedureP.class );
    }

    /**
     * The procedureRenderingDate index.
     * @key-define clinicId ClinicalEntityP.getId()
     * @key-define renderingDate ProcedureP.getRenderingDate()
     */
    private static int procedureRenderingDateIndexCID = MtDatabase.allocCID( new MtIndex.Loader( "com.dordenia.persist.clinic.procedureRenderingDate" ) );
    public static final String PERSISTENT_TYPE = "ProcedureP";
    /**
     * The rendering date index is keyed by clinic ID, then rendering date. Dates are converted
     * with calendarToShortList to match the stored key form.
     */
    public static MtIndex getProcedureRenderingDateIndex( MtDatabase db ) { return (MtIndex) db.getCachedObject(procedureRenderingDateIndexCID); }
    /**
     * Returns the instance of ProcedureP that matches the specified key values in the procedureRenderingDate index.
     */
    public static ProcedureP lookupProcedureRenderingDate( MtDatabase db, int clinicId, GregorianCalendar renderingDate ) {
        // Several procedures can share a clinic and rendering date, so this returns only one of
        // them. Use lookupObjectsProcedureRenderingDate to get all of them.
        return (ProcedureP) getProcedureRenderingDateIndex(db).lookup(
            new Object [] {
                new Integer(clinicId),
                calendarToShortList(renderingDate)
            },
            getClass(db));
    }

    /**
     * Returns an array that contains the instances of ProcedureP that match the specified key values in the procedureRenderingDate index.
     */
    public static ProcedureP[] lookupObjectsProcedureRenderingDate( MtDatabase db, int clinicId, GregorianCalendar renderingDate ) {
        return (ProcedureP[]) getProcedureRenderingDateIndex(db).lookupObjects(
            new Object [] {
                new Integer(clinicId),
                calendarToShortList(renderingDate)
            },
            getClass(db),
            ProcedureP.class);
    }

    /**
     * Returns an Iterator object for traversing the extent of this class over the specified range of key values in the prodecureRenderingDate index.
         * The caller is responsible for deleting this Iterator when it is no longer in use.  See MtIterator.remove().
     * The begin and end key values of the iterator range are included in the iteration.
     * @param fromClinicId parameter of the begin key value
     * @param fromRenderingDate parameter of the begin key value
     * @param toClinicId parameter of the end key value
     * @param toRenderingDate parameter of the end key value
     * @return MtIterator iterating over instances in the range
     */
    public static <E extends MtObject> MtObjectIterator<E> procedureRenderingDateIterator( MtDatabase db, int fromClinicId, GregorianCalendar fromRenderingDate, int toClinicId, GregorianCalendar toRenderingDate ) {
        // Iteration runs from (fromClinicId, fromRenderingDate) to (toClinicId, toRenderingDate)
        // in key order. With different clinic IDs, the range spans every date of the clinics in
        // between.
        return getProcedureRenderingDateIndex(db).iterator(
            new Object [] {
                new Integer(fromClinicId),
                calendarToShortList(fromRenderingDate)
            },
            new Object [] {
                new Integer(toClinicId),
                calendarToShortList(toRenderingDate)
            },
            getClass(db),
            1,
            0,
            ProcedureP.class );
    }

    /**
     * Returns an MtIterator object for traversing the extent of this class over the specified range of key values in the prodecureRenderingDate index.
         * The caller is responsible for deleting this MtIterator when it is no longer in use.  See MtIterator.remove().
     * Takes additional parameters to control the inclusion of the range end points, 
     * to filter by class and to specify the number of objects that are read per I/O operation.
     * @param fromClinicId parameter of the begin key value
     * @param fromRenderingDate parameter of the begin key value
     * @param toClinicId parameter of the end key value
     * @param toRenderingDate parameter of the end key value
     * @param filterClass the MtIterator returns only instances of this MCMapClass or a subclass thereof.
     * @param boundaryMode specifies whether the begin and end key values of the range are included in the iteration
     * @param numObjPerBuffer specifies the number of objects that are read per I/O operation
     * @return MtIterator iterating over instances in the range
     * @see com.matisse.MtIterator#OPEN_OPEN
     * @see com.matisse.MtIterator#OPEN_CLOSED
     * @see com.matisse.MtIterator#CLOSED_OPEN
     * @see com.matisse.MtIterator#CLOSED_CLOSED
     */
    public static <E extends MtObject> MtObjectIterator<E> procedureRenderingDateIterator( MtDatabase db, int fromClinicId, GregorianCalendar fromRenderingDate, int toClinicId, GregorianCalendar toRenderingDate, MtClass filterClass, int boundaryMode, int numObjPerBuffer ) {
        return getProcedureRenderingDateIndex(db).iterator(
            new Object [] {
                new Integer(fromClinicId),
                calendarToShortList(fromRenderingDate)
            },
            new Object [] {
                new Integer(toClinicId),
                calendarToShortList(toRenderingDate)
            },
            filterClass,
            boundaryMode,
            numObjPerBuffer,
            ProcedureP.class );
    }

    /**
     * Unlike lookupProcedureId, this never returns null. A missing procedure throws
     * PersistenceException(0).
     */
    public static ProcedureP lookupId(
                MtDatabase db, ClinicDBKey clinicKey,
                int id )
            throws PersistenceException {
        // The index key is the clinic's ID together with the procedure ID, so IDs need only be
        // unique within one clinic.
        ProcedureP result = lookupProcedureId(db, clinicKey.getID(), id );
        if ( result != null ) {
            return result;
        } else {
            throw new PersistenceException( PersistenceException.OBJECT_NOT_FOUND );
        }
    }

    /**
     * The result has the same length and order as the input. Every element must be non-null and
     * meet the preconditions of getExtendedDBKey.
     */
    public static ProcedureExtendedDBKey[] getExtendedKeys( ProcedureP[] procedures) {
        ProcedureExtendedDBKey[] keys = new ProcedureExtendedDBKey[procedures.length];
        for ( int i = 0; i < procedures.length; i++ ) {
            keys[i] = procedures[i].getExtendedDBKey();
        }
        return keys;
    }

    /**
     * A new procedure gets all its fields through the same updateInternal path as an update. No
     * ItemPermission is checked on creation.
     */
    ProcedureP( MtClass mtClass,
                ClinicDBKey clinicKey, int id,
                Procedure procParm,
                ProcedureQuantityMeasureTypeP measure,
                ProcedureCodeP procedureCode,
                ProcedureModCodeP[] procedureModCodes,
                ResourceP renderingProvider,
                ResourceTypeP renderingProviderType,
                ClinicLocationP renderingLocation,
                IcdCodeP[] icdCodes,
                ServicePlaceCodeP servicePlaceCode,
                ServiceTypeCodeP serviceTypeCode,
                ResourceP externalFacility)
            throws PersistenceException {
        super( mtClass,
            clinicKey, id);
        updateInternal(procParm, measure, procedureCode, procedureModCodes,
                    renderingProvider, renderingProviderType,
                    renderingLocation, icdCodes, servicePlaceCode,
                    serviceTypeCode, externalFacility);
    }

    /**
     * This lighter update takes only quantity, price, default-price flag, measure, procedure code
     * and modifier codes from the key. The rendering date, emergency flag, ICD codes, provider,
     * location and facility are left as they are. No ItemPermission is checked here, and
     * super.update() is called without an archive status.
     */
    public void update(
             ProcedureExtendedDBKey procKey,
             ProcedureQuantityMeasureTypeP measure,
             ProcedureCodeP procedureCode,
             ProcedureModCodeP[] procedureModCodes,
             DBManager manager )  {
        super.update();
        // Quantity, price and the default-price flag are frozen while an uncancelled charge
        // transaction exists. After that charge is cancelled, they follow the key's values again.
        // The relationships below are updated whether or not the procedure is charged.
        if ( !isCharged() ) {
            setQuantity(procKey.getQuantity());
            setPrice(procKey.getPrice());
            setHasDefaultPrice(procKey.isHasDefaultPrice());
        }

        // Each relationship follows the same rule: null clears it, and only when something is set,
        // while non-null replaces it.
        if ( measure == null ) {
            if ( getQuantityMeasureType() != null ) {
                clearQuantityMeasureType();
            }
        } else {
            setQuantityMeasureType(measure);
        }
        
        if ( procedureCode == null ) {
            if ( getProcedureCode() != null ) {
                clearProcedureCode();
            }
        } else {
            setProcedureCode(procedureCode);
        }
        
        // A null array clears all modifier codes. Any other array, even an empty one, replaces the
        // whole list in the order given.
        if ( procedureModCodes == null ) {
            if ( getProcedureModCodes() != null ) {
                clearProcedureModCodes();
            }
        } else {
            setProcedureModCodes(procedureModCodes);
        }
        
        // The owner is told after all fields are written, with this procedure and its new last
        // change time.
        getOwner().eventHappened(new OwnedObjectEvent(this, getLastChangeTimeDate() ), manager );
    }

    public void update(
             Procedure procedure,
             ProcedureQuantityMeasureTypeP measure,
             ProcedureCodeP procedureCode,
             ProcedureModCodeP[] procedureModCodes,
             ResourceP renderingProvider,
             ResourceTypeP renderingProviderType,
             ClinicLocationP renderingLocation,
             IcdCodeP[] icdCodes,
             ServicePlaceCodeP servicePlaceCode,
             ServiceTypeCodeP serviceTypeCode,
             ResourceP externalFacility,
             DBManager manager ) throws PersistenceException {

        // The archive status is applied and the update permission is checked before any field is
        // written, so a caller without permission changes nothing through updateInternal.
        super.update( procedure.getArchiveStatus() );
        ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
        AccessController.checkPermission(p);

        updateInternal(procedure, measure, procedureCode, procedureModCodes,
                    renderingProvider, renderingProviderType,
                    renderingLocation, icdCodes, servicePlaceCode,
                    serviceTypeCode, externalFacility);

        // The same update permission is checked a second time, now against the object as changed
        // by updateInternal. If this check fails, the owner is not notified of the change.
        p = new ItemPermission(this.getClass().getName(), "update", this);
        AccessController.checkPermission(p);
        // The event time is the last change time just written by update, so the owner sees when
        // this change happened.
        getOwner().eventHappened(new OwnedObjectEvent(this, getLastChangeTimeDate() ), manager );
    }

    public void delete(DBManager manager) throws PersistenceException {
        ItemPermission p = new ItemPermission(this.getClass().getName(), "delete", this);
        AccessController.checkPermission(p);

        // A charged procedure can be deleted only when its price is zero and its charge
        // transaction also covers other procedures. Anything else, such as a priced procedure or
        // the last procedure on its charge, throws with the charge's account entry attached. A
        // cancelled charge does not count as charged, so it never blocks deletion.
        if ( isCharged() && (getPrice() > 0 || getChargeTran().getProcedures().length == 1) ) {
            AccountEntry obj = getChargeTran().getTransientAccountEntry();
            throw new PersistenceException(obj, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        // The owner is read before remove(), while this object still exists in the database.
        IProcedureOwnerP owner = getOwner();
        
        remove(); // remove ourself from database
        // When the owner is itself being deleted, no event is sent. Otherwise the event carries no
        // object, because this one is gone, and the current time instead of a last-change time.
        if ( ! owner.isBeingDeleted() ) {
            owner.eventHappened(new OwnedObjectEvent(null, new Date()), manager); 
        }
    }

    private void updateInternal(Procedure procedure,
                ProcedureQuantityMeasureTypeP measure,
                ProcedureCodeP procedureCode,
                ProcedureModCodeP[] procedureModCodes,
                ResourceP renderingProvider,
                ResourceTypeP renderingProviderType,
                ClinicLocationP renderingLocation,
                IcdCodeP[] icdCodes,
                ServicePlaceCodeP servicePlaceCode,
                ServiceTypeCodeP serviceTypeCode,
                ResourceP externalFacility)
         throws PersistenceException {
        // The rendering date is always written from the procedure's rendering day. It also feeds
        // the rendering date index.
        setRenderingDate(DayDate.toCalendarNeverNull(procedure.getRenderingDay()));
        setEmergency(procedure.isEmergency());
        // Same charged rule as in update(ProcedureExtendedDBKey, ...). Once an active charge
        // exists, these three values keep what was charged. The rendering date and emergency flag
        // above are still written.
        if ( !isCharged() ) {
            setQuantity(procedure.getQuantity());
            setPrice(procedure.getPrice());
            setHasDefaultPrice(procedure.isHasDefaultPrice());
        }

        if ( measure == null ) {
            if ( getQuantityMeasureType() != null ) {
                clearQuantityMeasureType();
            }
        } else {
            setQuantityMeasureType(measure);
        }
        
        if ( procedureCode == null ) {
            if ( getProcedureCode() != null ) {
                clearProcedureCode();
            }
        } else {
            setProcedureCode(procedureCode);
        }
        
        // Same rule as for the other relationships. An array always replaces the whole list, and
        // only null clears it.
        if ( procedureModCodes == null ) {
            if ( getProcedureModCodes() != null ) {
                clearProcedureModCodes();
            }
        } else {
            setProcedureModCodes(procedureModCodes);
        }
        
        // An ICD array replaces the whole list in the given order. Its first element is the one
        // exposed as the primary ICD code in the extended key.
        if ( icdCodes == null ) {
            if ( getIcdCodes() != null ) {
               clearIcdCodes();
            }
        } else {
            setIcdCodes(icdCodes);
        }
        
        if ( servicePlaceCode == null ) {
            if ( getServicePlaceCode() != null ) {
               clearServicePlaceCode();
            }
        } else {
            setServicePlaceCode(servicePlaceCode);
        }

        if ( serviceTypeCode == null ) {
            if ( getServiceTypeCode() != null ) {
               clearServiceTypeCode();
            }
        } else {
            setServiceTypeCode(serviceTypeCode);
        }

        if ( externalFacility == null ) {
            if ( getExternalFacility() != null ) {
               clearExternalFacility();
            }
        } else {
            setExternalFacility(externalFacility);
        }

        // This check runs after the code, date, quantity and other relationships above have
        // already been written on this object, so those writes have happened by the time it
        // throws. Only the rendering provider is protected this way. Every other relationship here
        // is cleared on null.
        if ( renderingProvider == null ) {
            if ( getRenderingProvider() != null ) {
                // a rendering provider, once set, cannot be removed
                IResponseMessage msg = new PatientMessage( PatientMessage.PROCEDURE_MUST_HAVE_RENDERING_PROVIDER );
                RequestResponse response = new RequestResponse( msg );
                throw new PersistenceException(response);
            }
        } else {
            setRenderingProvider(renderingProvider);
        }
        
        if ( renderingProviderType == null ) {
            if ( getRenderingProviderType() != null ) {
                clearRenderingProviderType();
            }
        } else {
            setRenderingProviderType(renderingProviderType);
        }
        
        if ( renderingLocation == null ) {
            if ( getRenderingLocation() != null ) {
                clearRenderingLocation();
            }
        } else {
            setRenderingLocation(renderingLocation);
        }
    }

    //---------------------------------------------------------------------------------
    // DATA OBJECT METHODS
    //---------------------------------------------------------------------------------
    public Procedure getTransient() {
        ClinicLocationP renderingLoc = getRenderingLocation();
        ClinicLocationDBKey renderingLocKey = renderingLoc == null ? null : renderingLoc.getDBKey();
        // This requires a procedure code. A procedure without one throws here, before the
        // description is built.
        ProcedureCodeExtendedDBKey procCodeKey = (ProcedureCodeExtendedDBKey) getProcedureCode().getExtendedKey();
        ProcedureModCodeDBKey[] procModCodekeys = ProcedureModCodeP.createKeys( getProcedureModCodes() );
        IcdCodeDBKey[] icdCodeKeys = IcdCodeP.createIcdCodeKeys( getIcdCodes() );
        ServicePlaceCodeP spCode = getServicePlaceCode();
        ServicePlaceCodeDBKey servicePlaceCodeKey = spCode == null ? null : spCode.getDBKey();
        ServiceTypeCodeP stCode = getServiceTypeCode();
        ServiceTypeCodeDBKey serviceTypeCodeKey = stCode == null ? null : stCode.getDBKey();
        boolean emergency = getEmergency();
        IProcedureOwnerDBKey ownerKey = getOwnerKey();
        ResourceP renderingPro = getRenderingProvider();
        ResourceDBKey renderingProKey = renderingPro == null ? null : renderingPro.getDBKey();
        int price = getPrice();
        boolean hasDefaultPrice = getHasDefaultPrice();
        double quantity = getQuantity();
        DayDate renderingDay = DayDate.toDayDate(getRenderingDate());
        ResourceP fac = getExternalFacility();
        ResourceDBKey externalFacilityKey = fac == null ? null : fac.getDBKey();
        ProcedureQuantityMeasureTypeP measure = getQuantityMeasureType();
        // A missing measure is sent out as a placeholder key with ID -1 instead of null, so the
        // transient always carries a measure key.
        ProcedureQuantityMeasureTypeDBKey measureKey = measure == null ?
            new ProcedureQuantityMeasureTypeDBKey(-1, "Invalid", "*") :
            measure.getDBKey();
        ResourceTypeP renderingProType = getRenderingProviderType();
        ResourceTypeDBKey renderingProTypeKey = renderingProType == null ? null : renderingProType.getDBKey();
        TreatmentPlanP tPlan = getTreatmentPlan();
        TreatmentPlanDBKey tPlanKey = tPlan == null ? null : tPlan.getDBKey();
        // The charged day is filled only for an uncancelled charge transaction. Otherwise it is
        // null.
        DayDate chargedDay = isCharged() ? getChargeTran().getEffectiveDay() : null;
        // The abbreviation comes from the rendering provider's resource type, not from the
        // renderingProviderType relationship. It is null when there is no provider.
        String renderingProTypeAbbr = getRenderingProvider() == null ? null : getRenderingProvider().getType().getAbbreviation();

        return new Procedure( getId(), getCreationTimeDate(), getLastChangeTimeDate(),
                renderingLocKey,
                renderingDay,
                procCodeKey,
                procModCodekeys,
                icdCodeKeys,
                servicePlaceCodeKey,
                serviceTypeCodeKey,
                emergency,
                ownerKey,
                renderingProKey,
                price,
                hasDefaultPrice,
                quantity,
                externalFacilityKey,
                measureKey,
                renderingProTypeKey,
                renderingProTypeAbbr,
                chargedDay,
                createDescription(),
                tPlanKey );
    }

    /**
     * Only an uncancelled charge transaction counts. A cancelled one leaves the procedure editable
     * and deletable as if it were never charged.
     */
    public boolean isCharged() {
        ChargeTranP tran = getChargeTran();
        if ( tran != null && !tran.isCancelled() ) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isCharged, applied to the compensation transaction.
     */
    public boolean isCompensated() {
        CompensationTranP tran = getCompensationTran();
        if ( tran != null && !tran.isCancelled() ) {
            return true;
        }
        return false;
    }

    /**
     * This requires a procedure code. Modifier keys are listed in the same order as the
     * relationship.
     */
    public ProcedureDBKey getDBKey() {
        return new ProcedureDBKey(
                getId(),
                getProcedureCode().getDBKey(),
                getProcedureModCodeKeys());
    }

    /**
     * This builds the code description followed by each modifier description, joined by "; ". For
     * example, a code described as A with modifiers B and C gives "A; B; C". With no modifiers, it
     * is just the code description.
     */
    private String createDescription() {
        StringBuffer buf = new StringBuffer(100);
        buf.append( getProcedureCode().getDescription() );
        ProcedureModCodeP[] modCodes = getProcedureModCodes();
        for ( int i=0; i < modCodes.length; i++ ) {
            buf.append("; ");
            buf.append( modCodes[i].getDescription() );
        }
        return buf.toString();
    }

    /**
     * Unlike getTransient, this requires a procedure code, a treatment plan and a quantity measure
     * type, and throws if any is missing. Only the first ICD code is carried, or null when there
     * are none.
     */
    public ProcedureExtendedDBKey getExtendedDBKey() {
        IcdCodeDBKey icd1CodeKey = getIcdCodesSize() > 0 ? getIcdCodes()[0].getDBKey() : null;
        ResourceDBKey renderingProKey = getRenderingProvider() == null ? null : getRenderingProvider().getDBKey();
        // This is taken from the rendering provider's own resource type, as in getTransient.
        String renderingProTypeAbbr = getRenderingProvider() == null ? null : getRenderingProvider().getType().getAbbreviation();
        ServicePlaceCodeDBKey servicePlaceCodeKey = getServicePlaceCode() == null ? null : getServicePlaceCode().getDBKey();
        boolean isCharged = isCharged();

        return new ProcedureExtendedDBKey(
                getId(),
                (ProcedureCodeExtendedDBKey) getProcedureCode().getExtendedKey(),
                getProcedureModCodeKeys(),
                isCharged,
                getRenderingDay(),
                getTreatmentPlan().getDBKey(),
                getPrice(),
                getQuantity(),
                getQuantityMeasureType() == null ? new ProcedureQuantityMeasureTypeDBKey(-1, "Invalid", "*") : getQuantityMeasureType().getDBKey(),
                getHasDefaultPrice(),
                icd1CodeKey,
                renderingProKey,
                renderingProTypeAbbr,
                servicePlaceCodeKey);
    }

    public IDBKey getKey() {
        return getDBKey();
    }

    public IDBKey getExtendedKey() {
        return getExtendedDBKey();
    }

    /**
     * The keys keep the stored order of the modifier codes. The array is empty when there are
     * none.
     */
    private ProcedureModCodeDBKey[] getProcedureModCodeKeys() {
        ProcedureModCodeP[] codes  = getProcedureModCodes();
        ProcedureModCodeDBKey[] keys = new ProcedureModCodeDBKey[codes.length];
        for ( int i = 0; i < keys.length ; i++ ) {
            keys[i]= codes[i].getDBKey();
        }
        return keys;
    }

    /**
     * This is the day part of the rendering date, the same value put into the transient and the
     * extended key.
     */
    public DayDate getRenderingDay() {
        return DayDate.toDayDate(getRenderingDate());
    }

    /**
     * This returns at most one transaction, never null. It is an empty array when there is no
     * charge or the charge is cancelled.
     */
    public ChargeTranP[] getActiveChargeTrans() {
        ChargeTranP charge = getChargeTran();
        if ( charge != null && !charge.isCancelled() ) {
            return new ChargeTranP[] {charge};
        }
        return new ChargeTranP[] {};
    }

    /**
     * Subclasses decide who owns the procedure and which treatment plan it belongs to. Events,
     * owner keys and schedule pricing all go through these.
     */
    public abstract IProcedureOwnerP  getOwner();
    public abstract IProcedureOwnerDBKey getOwnerKey();
    public abstract TreatmentPlanP getTreatmentPlan();


    /**
     * Events from owned objects are passed straight on to this procedure's owner.
     */
    public void eventHappened(OwnedObjectEvent event, DBManager manager) {
        getOwner().eventHappened(event, manager);
    }

    /**
     * This reprices only procedures whose price came from a schedule, and it needs a treatment
     * plan with a price schedule. If any of these is missing, the price is left untouched.
     */
    public void updatePriceFromSchedule() {
        if ( !getHasDefaultPrice() ) {
            // price was not set by schedule so nothing to update
            return;
        }
        TreatmentPlanP tPlan = getTreatmentPlan();
        if ( tPlan == null ) {
            return;
        }
        PriceScheduleP schedule = tPlan.getPriceSchedule();
        if ( schedule == null ) {
            return;
        }

        IChargeableTypeP chargeableType = getProcedureCode();
        ClinicLocationP specLoc = getRenderingLocation();
        ResourceP specResource = getRenderingProvider();
        // The resource type comes from the rendering provider's own type, not from the
        // renderingProviderType relationship.
        ResourceTypeP specResourceType = specResource == null ? null : specResource.getType();
        // Only the first modifier code takes part in the price lookup. Any further modifier codes
        // are ignored.
        ProcedureModCodeP specModCode = getProcedureModCodesSize() == 0 ? null : getProcedureModCodes()[0];
        ProcedureQuantityMeasureTypeP specQMType = getQuantityMeasureType();

        PriceP price  = schedule.findPrice(chargeableType, specLoc, specResource, specResourceType, specModCode, specQMType);
        // When the schedule has no matching price, the price becomes 0 rather than keeping its old
        // value. The default-price flag stays true either way.
        if ( price == null ) {
            setPrice(0);
        } else {
            setPrice(price.getAmountInCents());
        }
    }

    /**
     * No subject is ever related to a procedure through any relationship name.
     */
    public boolean isRelated(Subject subject, String relationshipName) {
        return false;
    }

    /**
     * A null key never matches. A procedure with no rendering location counts as located at every
     * location. Otherwise the location IDs must be equal.
     */
    public boolean isLocatedAt( ClinicLocationDBKey locKey ) {
        if (locKey == null) {
            return false;
        }
        ClinicLocationP loc = getRenderingLocation();
        return loc == null ? true : loc.getId() == locKey.getID();
    }

    /**
     * This does nothing unless an uncancelled compensation transaction is linked. The reversal
     * takes three steps. First, a credit transaction is created that points at the original and
     * carries its amount negated, for example 2500 cents becomes -2500. Next, the original is
     * cancelled. Last, the link is cleared, so a second call returns early.
     */
    public void reverseCompensation( DBManager dbManager, DayDate effectiveDay) throws PersistenceException {

        if (!isCompensated()) {
            return;
        }

        ProcedureCompensationTranP origTranP = getCompensationTran();
        // The credit's ID is drawn from the "AccountEntry" sequence of this procedure's clinic.
        // The other values, such as clinic, owner and entry location, are copied from the original
        // transaction.
        int nextID = dbManager.getNextID(getClinicKey(), "AccountEntry");
        // The effective day is the one passed in, while the entry date is always the current time.
        new CompensationCreditTranP(origTranP.getClinicKey(), nextID, origTranP.getOwner(), origTranP.getEntryLocation(), effectiveDay, new java.util.Date()/* entry date */,origTranP.getInfoAmountInCents(),-origTranP.getAmountInCents(), null /*ProblemP*/, "", origTranP);
        origTranP.cancel( dbManager );
        clearCompensationTran();
    }

}
