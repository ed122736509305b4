/*
 * Persists one charge line of an invoice document in a Matisse object database, keeping a snapshot
 * of the rendering provider, procedure copies, rendering address and adjudication figures next to
 * links to the live charge and its funder transfers. The main constructor copies provider and
 * procedure data from the charge once, at creation. The other constructor makes a substitution
 * item that holds only adjudication values and a service day. getTransient turns the stored object
 * into an InvoiceDocumentCharge, mixing the snapshot fields with amounts, taxes and descriptions
 * read live from the linked charge and transfers. delete removes the name, address and procedure
 * copies this object created before removing itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IBasicTransferTran;
import com.dordenia.remote.billing.InvoiceDocumentCharge;
import com.dordenia.remote.billing.InvoiceDocumentProcedure;
import com.dordenia.remote.billing.InvoiceDocumentTax;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.StringUtilities;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Every accessor below delegates to inherited typed helpers (getString, setInteger, getSuccessor
 * and so on), passing the schema descriptor looked up for this object's own database.
 */
public class InvoiceDocumentChargeP extends BaseP {
    /**
     * Class id allocated once when the class loads, from a loader that names this persistent
     * class. Each database resolves it to a cached MtClass through getClass.
     */
    private static int gCID = MtDatabase
            .allocCID(new MtClass.Loader(
                    "com.dordenia.persist.clinic.InvoiceDocumentChargeP"));

    /**
     * All of the static iterator and count methods start here, fetching this class's descriptor
     * from the given database's object cache under gCID.
     */
    public static MtClass getClass(MtDatabase db) {
        return (MtClass) (Object) db.getCachedObject(gCID);
    }

    /**
     * Takes a database and the oid of an already stored object and hands both to BaseP; no
     * attributes are set here.
     */
    public InvoiceDocumentChargeP(MtDatabase db, int oid) {
        super(db, oid);
    }

    /**
     * Creates a new instance from a class descriptor; for subclasses that pass their own
     * descriptor.
     */
    protected InvoiceDocumentChargeP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Iterates the stored instances of this class. The "own" variants further down use the class's
     * own-instance calls, which in Matisse leave out instances of subclasses.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db) {
        return getClass(db).instanceIterator(InvoiceDocumentChargeP.class);
    }

    /**
     * Same iteration, but numObjPerBuffer sets how many objects each fetch buffer holds.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer,
                InvoiceDocumentChargeP.class);
    }

    /**
     * Counts stored instances, using the class descriptor's count rather than walking an iterator.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db) {
        return getClass(db).ownInstanceIterator(InvoiceDocumentChargeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer,
                InvoiceDocumentChargeP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Loaders of this kind are registered against gCID. Static initialisers run in text order, so
     * gCID has to stay declared above every one of them or it would still be zero when they run.
     */
    private static int gRenderingProviderIndexCID = MtDatabase
            .allocCID(new MtAttribute.Loader("renderingProviderIndex",
                    InvoiceDocumentChargeP.gCID));

    /**
     * Each attribute getter resolves its descriptor per call from the object's current database,
     * so the same static id works against any open database.
     */
    public static MtAttribute getRenderingProviderIndexAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db
                .getCachedObject(gRenderingProviderIndexCID);
    }

    /**
     * Holds the rendering provider's position in the invoice's list of rendering resources, found
     * with indexOf in the main constructor. For example, with resources [A, B, C] and provider B
     * it stores 1; a provider missing from the list stores -1.
     */
    public final int getRenderingProviderIndex() {
        return getInteger(getRenderingProviderIndexAttribute(getMtDatabase()));
    }

    public final void setRenderingProviderIndex(int val) {
        setInteger(getRenderingProviderIndexAttribute(getMtDatabase()), val);
    }

    public final void removeRenderingProviderIndex() {
        removeValue(getRenderingProviderIndexAttribute(getMtDatabase()));
    }

    /**
     * getTransient uses this null test to pass a null index when no provider was present at
     * creation, because the main constructor then never sets the attribute.
     */
    public final boolean isRenderingProviderIndexNull() {
        return isNull(getRenderingProviderIndexAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderIndexDefaultValue() {
        return isDefaultValue(getRenderingProviderIndexAttribute(getMtDatabase()));
    }

    /**
     * Reference id picked for the charge's funder and e-agent by the resource's
     * getBillingBestReferenceID at creation, so later changes to the resource do not alter it.
     */
    private static int gRenderingProviderRefIDCID = MtDatabase
            .allocCID(new MtAttribute.Loader("renderingProviderRefID",
                    InvoiceDocumentChargeP.gCID));

    public static MtAttribute getRenderingProviderRefIDAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db
                .getCachedObject(gRenderingProviderRefIDCID);
    }

    public final String getRenderingProviderRefID() {
        return getString(getRenderingProviderRefIDAttribute(getMtDatabase()));
    }

    public final void setRenderingProviderRefID(String val) {
        setString(getRenderingProviderRefIDAttribute(getMtDatabase()), val);
    }

    public final void removeRenderingProviderRefID() {
        removeValue(getRenderingProviderRefIDAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderRefIDNull() {
        return isNull(getRenderingProviderRefIDAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderRefIDDefaultValue() {
        return isDefaultValue(getRenderingProviderRefIDAttribute(getMtDatabase()));
    }

    /**
     * National reference id copied from the rendering resource when the line was created.
     */
    private static int gRenderingProviderNationalIDCID = MtDatabase
            .allocCID(new MtAttribute.Loader("renderingProviderNationalID",
                    InvoiceDocumentChargeP.gCID));

    public static MtAttribute getRenderingProviderNationalIDAttribute(
            MtDatabase db) {
        return (MtAttribute) (Object) db
                .getCachedObject(gRenderingProviderNationalIDCID);
    }

    public final String getRenderingProviderNationalID() {
        return getString(getRenderingProviderNationalIDAttribute(getMtDatabase()));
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

    /**
     * CLIA value copied from the rendering resource at creation.
     */
    private static int gRenderingProviderCLIACID = MtDatabase.allocCID(new MtAttribute.Loader(
            "renderingProviderCLIA", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getRenderingProviderCLIAAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gRenderingProviderCLIACID);
    }

    public final String getRenderingProviderCLIA() {
        return getString(getRenderingProviderCLIAAttribute(getMtDatabase()));
    }

    public final void setRenderingProviderCLIA(String val) {
        setString(getRenderingProviderCLIAAttribute(getMtDatabase()), val);
    }

    public final void removeRenderingProviderCLIA() {
        removeValue(getRenderingProviderCLIAAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderCLIANull() {
        return isNull(getRenderingProviderCLIAAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderCLIADefaultValue() {
        return isDefaultValue(getRenderingProviderCLIAAttribute(getMtDatabase()));
    }


    /**
     * Abbreviation of the rendering resource's type, copied at creation and passed straight
     * through by getTransient.
     */
    private static int gRenderingProviderTypeAbbrCID = MtDatabase
            .allocCID(new MtAttribute.Loader("renderingProviderTypeAbbr",
                    InvoiceDocumentChargeP.gCID));

    public static MtAttribute getRenderingProviderTypeAbbrAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gRenderingProviderTypeAbbrCID);
    }

    public final String getRenderingProviderTypeAbbr() {
        return getString(getRenderingProviderTypeAbbrAttribute(getMtDatabase()));
    }

    public final void setRenderingProviderTypeAbbr(String val) {
        setString(getRenderingProviderTypeAbbrAttribute(getMtDatabase()), val);
    }

    public final void removeRenderingProviderTypeAbbr() {
        removeValue(getRenderingProviderTypeAbbrAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderTypeAbbrNull() {
        return isNull(getRenderingProviderTypeAbbrAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderTypeAbbrDefaultValue() {
        return isDefaultValue(getRenderingProviderTypeAbbrAttribute(getMtDatabase()));
    }
    
    
    /**
     * External OID of the rendering resource's first licensing body. It is only set when the
     * resource's licensing-body array passes ArrayUtilities.isValid.
     */
    private static int gRenderingProviderLicensingBodyOIDCID = MtDatabase
    .allocCID(new MtAttribute.Loader("renderingProviderLicensingBodyOID",
            InvoiceDocumentChargeP.gCID));

    public static MtAttribute getRenderingProviderLicensingBodyOIDAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gRenderingProviderLicensingBodyOIDCID);
    }

    public final String getRenderingProviderLicensingBodyOID() {
        return getString(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()));
    }

    public final void setRenderingProviderLicensingBodyOID(String val) {
        setString(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()), val);
    }

    public final void removeRenderingProviderLicensingBodyOID() {
        removeValue(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderLicensingBodyOIDNull() {
        return isNull(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()));
    }

    public final boolean isRenderingProviderLicensingBodyOIDDefaultValue() {
        return isDefaultValue(getRenderingProviderLicensingBodyOIDAttribute(getMtDatabase()));
    }
    
    
    
    /**
     * Copied from the charge in the main constructor and passed to the transient as
     * preAuthFramework.
     */
    private static int gIsPreAuthFrameworkCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "isPreAuthFramework", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getIsPreAuthFrameworkAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db
                .getCachedObject(gIsPreAuthFrameworkCID);
    }

    public final boolean getIsPreAuthFramework() {
        return getBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase()));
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
     * Set only for procedure charges, from the procedure code's fee code. getTransient returns
     * this stored value, while the procedure code name it sends alongside is read live.
     */
    private static int gProcedureFeeCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "procedureFeeCodeName", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getProcedureFeeCodeNameAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gProcedureFeeCodeNameCID);
    }

    public final String getProcedureFeeCodeName() {
        return getString(getProcedureFeeCodeNameAttribute(getMtDatabase()));
    }

    public final void setProcedureFeeCodeName(String val) {
        setString(getProcedureFeeCodeNameAttribute(getMtDatabase()), val);
    }

    public final void removeProcedureFeeCodeName() {
        removeValue(getProcedureFeeCodeNameAttribute(getMtDatabase()));
    }

    public final boolean isProcedureFeeCodeNameNull() {
        return isNull(getProcedureFeeCodeNameAttribute(getMtDatabase()));
    }

    public final boolean isProcedureFeeCodeNameDefaultValue() {
        return isDefaultValue(getProcedureFeeCodeNameAttribute(getMtDatabase()));
    }


    /**
     * The adjudication values are not written by the main constructor, and the substitution
     * constructor sets only the flag and the service day. Both transient forms pass all of them
     * through unchanged.
     */
    private static int gAdjudicationFeeCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "adjudicationFeeCodeName", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getAdjudicationFeeCodeNameAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationFeeCodeNameCID);
    }

    public final String getAdjudicationFeeCodeName() {
        return getString(getAdjudicationFeeCodeNameAttribute(getMtDatabase()));
    }

    public final void setAdjudicationFeeCodeName(String val) {
        setString(getAdjudicationFeeCodeNameAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationFeeCodeName() {
        removeValue(getAdjudicationFeeCodeNameAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationFeeCodeNameNull() {
        return isNull(getAdjudicationFeeCodeNameAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationFeeCodeNameDefaultValue() {
        return isDefaultValue(getAdjudicationFeeCodeNameAttribute(getMtDatabase()));
    }



    /**
     * Service description passed as the last argument to both InvoiceDocumentCharge constructors.
     */
    private static int gAdjudicationServiceDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "adjudicationServiceDescription", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getAdjudicationServiceDescriptionAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationServiceDescriptionCID);
    }

    public final String getAdjudicationServiceDescription() {
        return getString(getAdjudicationServiceDescriptionAttribute(getMtDatabase()));
    }

    public final void setAdjudicationServiceDescription(String val) {
        setString(getAdjudicationServiceDescriptionAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationServiceDescription() {
        removeValue(getAdjudicationServiceDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationServiceDescriptionNull() {
        return isNull(getAdjudicationServiceDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationServiceDescriptionDefaultValue() {
        return isDefaultValue(getAdjudicationServiceDescriptionAttribute(getMtDatabase()));
    }

    /**
     * The amount fields are plain ints passed through unchanged; nothing in this class adds them
     * up or checks their range.
     */
    private static int gAdjudicationSubmittedAmountCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "adjudicationSubmittedAmount", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getAdjudicationSubmittedAmountAttribute(
			MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationSubmittedAmountCID);
    }

    public final int getAdjudicationSubmittedAmount() {
        return getInteger(getAdjudicationSubmittedAmountAttribute(getMtDatabase()));
    }

    public final void setAdjudicationSubmittedAmount(int val) {
        setInteger(getAdjudicationSubmittedAmountAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationSubmittedAmount() {
        removeValue(getAdjudicationSubmittedAmountAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationSubmittedAmountDefaultValue() {
        return isDefaultValue(getAdjudicationSubmittedAmountAttribute(getMtDatabase()));
    }

    private static int gAdjudicationEligibleAmountCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "adjudicationEligibleAmount", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getAdjudicationEligibleAmountAttribute(
			MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationEligibleAmountCID);
    }

    public final int getAdjudicationEligibleAmount() {
        return getInteger(getAdjudicationEligibleAmountAttribute(getMtDatabase()));
    }

    public final void setAdjudicationEligibleAmount(int val) {
        setInteger(getAdjudicationEligibleAmountAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationEligibleAmount() {
        removeValue(getAdjudicationEligibleAmountAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationEligibleAmountDefaultValue() {
        return isDefaultValue(getAdjudicationEligibleAmountAttribute(getMtDatabase()));
    }

    private static int gAdjudicationDeductibleAmountCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "adjudicationDeductibleAmount", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getAdjudicationDeductibleAmountAttribute(
			MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationDeductibleAmountCID);
    }

    public final int getAdjudicationDeductibleAmount() {
        return getInteger(getAdjudicationDeductibleAmountAttribute(getMtDatabase()));
    }

    public final void setAdjudicationDeductibleAmount(int val) {
        setInteger(getAdjudicationDeductibleAmountAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationDeductibleAmount() {
        removeValue(getAdjudicationDeductibleAmountAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationDeductibleAmountDefaultValue() {
        return isDefaultValue(getAdjudicationDeductibleAmountAttribute(getMtDatabase()));
    }

    /**
     * Stored as an int and passed through as is; this class applies no percentage arithmetic to
     * it.
     */
    private static int gAdjudicationCoinsurancePercentagePayableAtCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "adjudicationCoinsurancePercentagePayableAt", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getAdjudicationCoinsurancePercentagePayableAtAttribute(
			MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationCoinsurancePercentagePayableAtCID);
    }

    public final int getAdjudicationCoinsurancePercentagePayableAt() {
        return getInteger(getAdjudicationCoinsurancePercentagePayableAtAttribute(getMtDatabase()));
    }

    public final void setAdjudicationCoinsurancePercentagePayableAt(int val) {
        setInteger(getAdjudicationCoinsurancePercentagePayableAtAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationCoinsurancePercentagePayableAt() {
        removeValue(getAdjudicationCoinsurancePercentagePayableAtAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationCoinsurancePercentagePayableAtDefaultValue() {
        return isDefaultValue(getAdjudicationCoinsurancePercentagePayableAtAttribute(getMtDatabase()));
    }

    private static int gAdjudicationExpectedPaidAmountCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "adjudicationExpectedPaidAmount", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getAdjudicationExpectedPaidAmountAttribute(
			MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationExpectedPaidAmountCID);
    }

    public final int getAdjudicationExpectedPaidAmount() {
        return getInteger(getAdjudicationExpectedPaidAmountAttribute(getMtDatabase()));
    }

    public final void setAdjudicationExpectedPaidAmount(int val) {
        setInteger(getAdjudicationExpectedPaidAmountAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationExpectedPaidAmount() {
        removeValue(getAdjudicationExpectedPaidAmountAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationExpectedPaidAmountDefaultValue() {
        return isDefaultValue(getAdjudicationExpectedPaidAmountAttribute(getMtDatabase()));
    }

    /**
     * String array of note ids. Unlike the int amounts it has a null test of its own.
     */
    private static int gAdjudicationNoteIdsCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "adjudicationNoteIds", InvoiceDocumentChargeP.gCID));

    public static MtAttribute getAdjudicationNoteIdsAttribute(MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationNoteIdsCID);
    }

    public final String[] getAdjudicationNoteIds() {
        return getStrings(getAdjudicationNoteIdsAttribute(getMtDatabase()));
    }

    public final void setAdjudicationNoteIds(String[] val) {
        setStrings(getAdjudicationNoteIdsAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationNoteIds() {
        removeValue(getAdjudicationNoteIdsAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationNoteIdsNull() {
        return isNull(getAdjudicationNoteIdsAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationNoteIdsDefaultValue() {
        return isDefaultValue(getAdjudicationNoteIdsAttribute(getMtDatabase()));
    }
    
    
    
    
    /**
     * When true, getTransient skips every charge-based field and builds the reduced substitution
     * form. The substitution constructor always sets it to true.
     */
    private static int gAdjudicationSubstitutionItemCID = MtDatabase.allocCID(new MtAttribute.Loader(
    "adjudicationSubstitutionItem", InvoiceDocumentChargeP.gCID));
    
    public static MtAttribute getAdjudicationSubstitutionItemAttribute(
            MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationSubstitutionItemCID);
    }
    
    public final boolean getAdjudicationSubstitutionItem() {
        return getBoolean(getAdjudicationSubstitutionItemAttribute(getMtDatabase()));
    }
    
    public final void setAdjudicationSubstitutionItem(boolean val) {
        setBoolean(getAdjudicationSubstitutionItemAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationSubstitutionItem() {
        removeValue(getAdjudicationSubstitutionItemAttribute(getMtDatabase()));
    }
    
    public final boolean isAdjudicationSubstitutionItemDefaultValue() {
        return isDefaultValue(getAdjudicationSubstitutionItemAttribute(getMtDatabase()));
    }
    
    
    
    
    /**
     * Stored as a GregorianCalendar. The substitution constructor converts in with
     * DayDate.toCalendar and getTransientFunderSubstitutionCharge converts back with
     * DayDate.toDayDate.
     */
    private static int gAdjudicationServiceDayCID = MtDatabase.allocCID(new MtAttribute.Loader(
    "adjudicationServiceDay", InvoiceDocumentChargeP.gCID));
    
    public static MtAttribute getAdjudicationServiceDayAttribute(
            MtDatabase db) {
        return (MtAttribute) (Object) db.getCachedObject(gAdjudicationServiceDayCID);
    }
    
    public final GregorianCalendar getAdjudicationServiceDay() {
        return getDate(getAdjudicationServiceDayAttribute(getMtDatabase()));
    }
    
    public final void setAdjudicationServiceDay(GregorianCalendar val) {
        setDate(getAdjudicationServiceDayAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationServiceDay() {
        removeValue(getAdjudicationServiceDayAttribute(getMtDatabase()));
    }
    
    public final boolean isAdjudicationServiceDayNull() {
        return isNull(getAdjudicationServiceDayAttribute(getMtDatabase()));
    }
    
    public final boolean isAdjudicationServiceDayDefaultValue() {
        return isDefaultValue(getAdjudicationServiceDayAttribute(getMtDatabase()));
    }
    
    
    
    

    /**
     * Single link to the live charge. getTransient, createTransientTax and the main constructor
     * all dereference it without a null check, so every non-substitution item needs it set.
     */
    private static int gChargeCID = MtDatabase.allocCID(new MtRelationship.Loader(
            "charge", InvoiceDocumentChargeP.gCID));

    public static MtRelationship getChargeRelationship(MtDatabase db) {
        return (MtRelationship) (Object) db.getCachedObject(gChargeCID);
    }

    /**
     * The stored successor is cast to ChargeTranP; getTransient then tests it for
     * ProcedureChargeTranP and TaskChargeTranP subtypes.
     */
    public final ChargeTranP getCharge() {
        return (ChargeTranP) getSuccessor(getChargeRelationship(getMtDatabase()));
    }

    public final void setCharge(ChargeTranP succ) {
        setSuccessor(getChargeRelationship(getMtDatabase()), succ);
    }

    public final void clearCharge() {
        clearSuccessors(getChargeRelationship(getMtDatabase()));
    }

    /**
     * Transfers of the invoiced funder. The first one supplies the fee code and procedure
     * description, and all of them feed the summed amounts, the tax split and the transient
     * transfer list.
     */
    private static int gFunderTransfersCID = MtDatabase.allocCID(new MtRelationship.Loader(
            "funderTransfers", InvoiceDocumentChargeP.gCID));

    public static MtRelationship getFunderTransfersRelationship(MtDatabase db) {
        return (MtRelationship) (Object) db.getCachedObject(gFunderTransfersCID);
    }

    /**
     * Returns a typed array; the transfer sums in this class walk it in the stored order.
     */
    public final FunderTransferP[] getFunderTransfers() {
        return (FunderTransferP[]) getSuccessors(getFunderTransfersRelationship(getMtDatabase()), FunderTransferP.class);
    }

    public final int getFunderTransfersSize() {
        return getSuccessorSize(getFunderTransfersRelationship(getMtDatabase()));
    }

    /**
     * Streams successors instead of building the full array, for callers that only walk the list.
     */
    public final <E extends MtObject> MtObjectIterator<E> funderTransfersIterator() {
        return successorIterator(getFunderTransfersRelationship(getMtDatabase()), FunderTransferP.class);
    }

    public final void setFunderTransfers(FunderTransferP[] succs) {
        setSuccessors(getFunderTransfersRelationship(getMtDatabase()), succs);
    }

    /**
     * prepend and append place the transfer at the front or back. The order matters, because the
     * first transfer decides the fee code in getTransient.
     */
    public final void prependFunderTransfers(FunderTransferP succ) {
        prependSuccessor(getFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendFunderTransfers(FunderTransferP succ) {
        appendSuccessor(getFunderTransfersRelationship(getMtDatabase()), succ);
    }

    /**
     * Array append goes through addSuccessors rather than appendSuccessor.
     */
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

    /**
     * Transfers belonging to other funders. They only reach the transient as converted transaction
     * records and are never summed or used for taxes.
     */
    private static int gFunderTransfersOfOtherFundersCID = MtDatabase.allocCID(new MtRelationship.Loader(
            "funderTransfersOfOtherFunders", InvoiceDocumentChargeP.gCID));

    public static MtRelationship getFunderTransfersOfOtherFundersRelationship(MtDatabase db) {
        return (MtRelationship) (Object) db.getCachedObject(gFunderTransfersOfOtherFundersCID);
    }

    public final FunderTransferP[] getFunderTransfersOfOtherFunders() {
        return (FunderTransferP[]) getSuccessors(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()), FunderTransferP.class);
    }

    public final int getFunderTransfersOfOtherFundersSize() {
        return getSuccessorSize(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> funderTransfersOfOtherFundersIterator() {
        return successorIterator(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()), FunderTransferP.class);
    }

    public final void setFunderTransfersOfOtherFunders(FunderTransferP[] succs) {
        setSuccessors(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()), succs);
    }

    public final void prependFunderTransfersOfOtherFunders(FunderTransferP succ) {
        prependSuccessor(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()), succ);
    }

    public final void appendFunderTransfersOfOtherFunders(FunderTransferP succ) {
        appendSuccessor(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()), succ);
    }

    public final void appendFunderTransfersOfOtherFunders(FunderTransferP[] succs) {
        addSuccessors(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()), succs);
    }

    public void removeFunderTransfersOfOtherFunders(FunderTransferP[] succs) {
        removeSuccessors(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()), succs);
    }

    public void removeFunderTransfersOfOtherFunders(FunderTransferP succ) {
        removeSuccessor(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()), succ);
    }

    public final void clearFunderTransfersOfOtherFunders() {
        clearSuccessors(getFunderTransfersOfOtherFundersRelationship(getMtDatabase()));
    }

	/**
	 * Copies of the charge's procedures, one per procedure, built in the main constructor. delete
	 * removes them together with this object.
	 */
	private static int gProcedureCopiesCID = MtDatabase
			.allocCID(new MtRelationship.Loader("procedureCopies",
					InvoiceDocumentChargeP.gCID));

	public static MtRelationship getProcedureCopiesRelationship(MtDatabase db) {
		return (MtRelationship) (Object) db
				.getCachedObject(gProcedureCopiesCID);
	}

	/**
	 * getTransient converts these copies one by one in this order.
	 */
	public final InvoiceDocumentProcedureP[] getProcedureCopies() {
		return (InvoiceDocumentProcedureP[]) getSuccessors(
				getProcedureCopiesRelationship(getMtDatabase()),
				InvoiceDocumentProcedureP.class);
	}

	public final int getProcedureCopiesSize() {
		return getSuccessorSize(getProcedureCopiesRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> procedureCopiesIterator() {
		return successorIterator(
				getProcedureCopiesRelationship(getMtDatabase()),
				InvoiceDocumentProcedureP.class);
	}

	public final void setProcedureCopies(InvoiceDocumentProcedureP[] succs) {
		setSuccessors(getProcedureCopiesRelationship(getMtDatabase()), succs);
	}

	public final void prependProcedureCopies(InvoiceDocumentProcedureP succ) {
		prependSuccessor(getProcedureCopiesRelationship(getMtDatabase()), succ);
	}

	public final void appendProcedureCopies(InvoiceDocumentProcedureP succ) {
		appendSuccessor(getProcedureCopiesRelationship(getMtDatabase()), succ);
	}

	public final void appendProcedureCopies(InvoiceDocumentProcedureP[] succs) {
		addSuccessors(getProcedureCopiesRelationship(getMtDatabase()), succs);
	}

	public void removeProcedureCopies(InvoiceDocumentProcedureP[] succs) {
		removeSuccessors(getProcedureCopiesRelationship(getMtDatabase()), succs);
	}

	public void removeProcedureCopies(InvoiceDocumentProcedureP succ) {
		removeSuccessor(getProcedureCopiesRelationship(getMtDatabase()), succ);
	}

	public final void clearProcedureCopies() {
		clearSuccessors(getProcedureCopiesRelationship(getMtDatabase()));
	}

    /**
     * Name object made for this line in the main constructor, always a new EntityNameP, so
     * deleting it in delete leaves the charge's own name in place.
     */
    private static int gRenderingProviderNameCID = MtDatabase.allocCID(new MtRelationship.Loader(
            "renderingProviderName", InvoiceDocumentChargeP.gCID));

    public static MtRelationship getRenderingProviderNameRelationship(MtDatabase db) {
        return (MtRelationship) (Object) db.getCachedObject(gRenderingProviderNameCID);
    }

    public final EntityNameP getRenderingProviderName() {
        return (EntityNameP) getSuccessor(getRenderingProviderNameRelationship(getMtDatabase()));
    }

    /**
     * Replacing the name does not delete the earlier EntityNameP.
     */
    public final void setRenderingProviderName(EntityNameP succ) {
        setSuccessor(getRenderingProviderNameRelationship(getMtDatabase()), succ);
    }

    public final void clearRenderingProviderName() {
        clearSuccessors(getRenderingProviderNameRelationship(getMtDatabase()));
    }

	/**
	 * Address made for this line as a new AddressP, either from the first procedure's external
	 * facility or from the charge's rendering location.
	 */
	private static int gRenderingAddressCID = MtDatabase
			.allocCID(new MtRelationship.Loader("renderingAddress",
					InvoiceDocumentChargeP.gCID));

	public static MtRelationship getRenderingAddressRelationship(MtDatabase db) {
		return (MtRelationship) (Object) db.getCachedObject(gRenderingAddressCID);
	}

	public final AddressP getRenderingAddress() {
		return (AddressP) getSuccessor(getRenderingAddressRelationship(getMtDatabase()));
	}

	public final void setRenderingAddress(AddressP succ) {
		setSuccessor(getRenderingAddressRelationship(getMtDatabase()), succ);
	}

	public final void clearRenderingAddress() {
		clearSuccessors(getRenderingAddressRelationship(getMtDatabase()));
	}

    /**
     * Snapshots a live charge into a new invoice line. charge and payPlan are dereferenced at
     * once, so both must be non-null. invoiceRenderingResources is handed to Arrays.asList
     * whenever the charge has a rendering provider, so it must be non-null in that case. Transfers
     * are linked before the charge.
     */
    @SuppressWarnings("unchecked")
    public InvoiceDocumentChargeP(MtDatabase db, ClinicDBKey clinicKey, ChargeTranP charge,
    		PayPlanP payPlan, FunderTransferP[] transfers, FunderTransferP[] transfersOfOtherFunders,
    		ResourceP[] invoiceRenderingResources, EAgentP eAgent){
    	// Creates the stored object under this class's descriptor for the given clinic before any
    	// attribute is set.
    	super(getClass(db), clinicKey);
    	setFunderTransfers(transfers);
    	setFunderTransfersOfOtherFunders(transfersOfOtherFunders);
    	setCharge(charge);
    	// With no rendering provider, none of the provider fields are written. The index then
    	// stays null, which getTransient reports as a null index.
    	ResourceP renderingPro = charge.getRenderingProviderResource();
    	// The funder from the pay plan is used both for the provider's reference id and for each
    	// procedure copy.
    	FunderP funder = payPlan.getFunder();
    	if(renderingPro != null){
    		// Both branches build a fresh EntityNameP, so the invoice line always owns its own
    		// copy and never shares the charge's name object.
    		EntityNameP proName = charge.getRenderingProviderName();
    		
    		// Without a name on the charge, fall back to the resource's own name
    		proName = proName == null ?
    				new EntityNameP (clinicKey, renderingPro.getEntityName()) :
    					new EntityNameP(clinicKey, proName);

    		setRenderingProviderName(proName);
            setRenderingProviderNationalID(renderingPro.getNationalReferenceID());
            // The chosen reference id depends on the funder and eAgent, so the same provider can
            // store a different id on invoices for different funders.
            String renderingProRefID = renderingPro.getBillingBestReferenceID(funder, eAgent);
            setRenderingProviderRefID(renderingProRefID);
            setRenderingProviderCLIA(renderingPro.getCLIA());
            // indexOf compares with equals and returns -1 when the provider is not in the list.
            // That -1 is stored, not null.
            int proIndex = Arrays.asList(invoiceRenderingResources).indexOf(renderingPro);
            setRenderingProviderIndex(proIndex);                
            setRenderingProviderTypeAbbr(renderingPro.getType().getAbbreviation());
        
            // Only element 0 is used; any other licensing bodies are ignored.
            LicensingBodyP[] licensingBodies = renderingPro.getLicensingBodies();
            if(ArrayUtilities.isValid(licensingBodies)){
                 LicensingBodyP licensingBody = licensingBodies[0];
                 setRenderingProviderLicensingBodyOID( licensingBody.getExternalOID());

            }
                    
    	}
    	// Read before the branch because both the procedure path and the non-procedure path can
    	// fall back to the location's address.
    	ClinicLocationP renderingLocation = charge.getRenderingLocation();
    	// Procedure charges get one InvoiceDocumentProcedureP per procedure, each built with the
    	// same funder, resource list and e-agent.
    	if (charge instanceof ProcedureChargeTranP){
    		ProcedureChargeTranP procCharge = (ProcedureChargeTranP) charge;
    		ProcedureP[] procs = procCharge.getProcedures();
    		InvoiceDocumentProcedureP[] procCopies = new InvoiceDocumentProcedureP[procs.length];
    		for (int i=0;i<procs.length;i++){
    			procCopies[i] = new InvoiceDocumentProcedureP(clinicKey, procs[i], funder, invoiceRenderingResources, eAgent);
    			// When there is at least one transfer, the first transfer's fee-code description
    			// replaces each copy's procedure description, but only if it passes
    			// StringUtilities.isValid.
    			if (!ArrayUtilities.isEmpty(transfers)){
    				String procedureCodeDescription = transfers[0].getFeeCodeDescription();
    				if (StringUtilities.isValid(procedureCodeDescription))
    					procCopies[i].setProcedureCodeDescription(procedureCodeDescription);
    			}
    		}
    		// The array is linked only after every copy is built, so a failure part way through
    		// leaves no partial relationship set.
    		setProcedureCopies(procCopies);
    		setProcedureFeeCodeName(procCharge.getProcedureCode().getFeeCode());
			// The first procedure's external facility decides the address for the whole charge.
			// This line expects procs to hold at least one element.
			ResourceP extFacility = procs[0].getExternalFacility();
			if (extFacility == null)
				setRenderingAddress(new AddressP(db, clinicKey, renderingLocation.getAddress()));
			else 
				setRenderingAddress(new AddressP(db, clinicKey, extFacility.getAddress()));
    	}else{
    		// Charges that are not procedure charges always take the rendering location's address.
    		setRenderingAddress(new AddressP(db, clinicKey, renderingLocation.getAddress()));
    	}
    	
		// Copied last, from the charge; getTransient reads back this stored value.
		setIsPreAuthFramework(charge.getIsPreAuthFramework());

    }
    
    /**
     * Builds an adjudication-only substitution item with no charge, transfers, name or address.
     * Because the substitution flag is set, getTransient never reaches the charge-based code for
     * this object.
     */
    public InvoiceDocumentChargeP(MtDatabase db, ClinicDBKey clinicKey, 
    								DayDate adjudicationServiceDay) {
    	super(getClass(db), clinicKey);
    	setAdjudicationSubstitutionItem(true);
    	setAdjudicationServiceDay(DayDate.toCalendar(adjudicationServiceDay));
    }

	/**
	 * Picks the form from the stored flag. Substitution items go to the reduced constructor;
	 * others need the charge link set.
	 */
	public InvoiceDocumentCharge getTransient(){
		if(getAdjudicationSubstitutionItem())
			return getTransientFunderSubstitutionCharge();
		
    	// From here the method mixes fields stored at creation (name, ids, address, index) with
    	// values read live from the charge (amounts, days, descriptions, designations).
    	ChargeTranP chargeTranP = getCharge();
    	EntityNameP renProNameP = getRenderingProviderName();
    	// The name and address may be absent, because the main constructor sets the name only when
    	// the charge had a rendering provider; a missing one becomes null.
    	EntityName renderingProviderName = (renProNameP == null) ?
    			null : 
    				renProNameP.getTransient();
    	String renderingProviderNatID = ConvertPersistent.nullToEmpty(getRenderingProviderNationalID());
    	String renderingProviderRefID = ConvertPersistent.nullToEmpty(getRenderingProviderRefID());    	
        String renderingProviderCLIA = ConvertPersistent.nullToEmpty(getRenderingProviderCLIA());

    	// Designations and the display flag come from the live charge, not from the snapshot, so
    	// edits to the charge show up on later renderings.
    	String renderingProviderDesignations = ConvertPersistent.nullToEmpty(chargeTranP.getRenderingProviderDesignations());
        String renderingProviderLicensingBodyOID = ConvertPersistent.nullToEmpty(getRenderingProviderLicensingBodyOID());
        boolean displayRenderingPro = chargeTranP.isDisplayRenderingProviderInDescription();

       	AddressP renAddressP = getRenderingAddress();
    	Address renderingAddress = (renAddressP == null) ? 
    			null :
    				renAddressP.getTransient();
    	
    	// The provider key is read from the charge each time, not from the values copied at
    	// creation. A charge without a rendering provider gives a null key.
    	ResourceP renderingProResource = chargeTranP.getRenderingProviderResource();
    	ResourceDBKey renderingProviderKey = (renderingProResource == null) ? null : renderingProResource.getDBKey();

    	// A task charge offers its task type name as a fallback fee code; every other charge
    	// offers null.
    	String chargeFeeCode = (chargeTranP instanceof TaskChargeTranP) ?
    	((TaskChargeTranP)chargeTranP).getTaskTypeName() :
    		null;
   	
    	// Only the first funder transfer's fee code is considered.
    	String transferFeeCode = (getFunderTransfersSize() > 0) ?
    			getFunderTransfers()[0].getFeeCode() :
    				null;
   	// The transfer's code wins unless StringUtilities.isBlank reports it blank. For example, a
   	// task charge with a blank transfer code gets the task type name, and a non-task charge with a
   	// blank transfer code gets null.
   	String feeCode = (StringUtilities.isBlank(transferFeeCode)) ?
   			chargeFeeCode :
   				transferFeeCode;

    	AnatomicalPosition placementPosition;
    	String serialNumber;
    	// Placement position and serial number exist only for task charges; all other charges pass
    	// null for both.
    	if (chargeTranP instanceof TaskChargeTranP) {
    		TaskChargeTranP taskCharge = (TaskChargeTranP) chargeTranP;
    		String taskPlacementPosition = taskCharge.getTaskPlacementPosition();
    		placementPosition = 
    			AnatomicalPosition.toTransientPlacementPosition(taskPlacementPosition);
    		serialNumber = taskCharge.getTaskSerialNumber();
    	} else {
    		placementPosition = null;
    		serialNumber = null;
    	}    	
    	
    	// Days, amounts and description are read live from the charge at each call.
    	DayDate serviceDay = chargeTranP.getServiceDay();
    	DayDate effectiveDay = chargeTranP.getEffectiveDay();
    	int chargeAmount = chargeTranP.getAmountInCents();
    	int chargePaidAmount = chargeTranP.getAmountPaid();
    	String chargeDescription = chargeTranP.getDescription();
    	// Both sums cover only this line's own funder transfers, not those of other funders.
    	int transferAmount = calculateTransferNontaxAmount();
    	int adjustedTransferAmount = calculateAdjustedTransferNontaxAmount();
    	int chargeAmountPlusTax = chargeTranP.getAmountPlusTax();
    	
    	// Gives one entry per tax on the charge, each with the share carried by this line's
    	// transfers.
    	InvoiceDocumentTax[] taxes = createTransientTax();

        String procedureFeeCodeName = getProcedureFeeCodeName();
        
        // Left null for charges that are not procedure charges.
        String procedureCodeName = null;
        if (chargeTranP instanceof ProcedureChargeTranP){
        	ProcedureChargeTranP procCharge = (ProcedureChargeTranP) chargeTranP;

    		procedureCodeName = procCharge.getProcedureCode().getName();
    	}
        // Each stored copy becomes its transient form in the stored order; an empty relationship
        // gives an empty array.
        InvoiceDocumentProcedureP[] procCopiesP = getProcedureCopies();
        InvoiceDocumentProcedure[] procCopies = new InvoiceDocumentProcedure[procCopiesP.length];
        for(int i=0; i<procCopiesP.length; i++)
			procCopies[i] = procCopiesP[i].getTransient();
        
        MtDatabase db = getMtDatabase();
    	// The null test tells "never set" apart from a stored -1. Never set becomes null; -1 and
    	// real positions are boxed.
    	Integer renderingProIndex = (isNull(getRenderingProviderIndexAttribute(db))) ?
        		null : 
        			new Integer((getRenderingProviderIndex()));
    	// Both transfer lists are flattened the same way, each original transaction followed by
    	// its tax transfers.
    	IBasicTransferTran[] transferTrans = getAllTransientTrans(getFunderTransfers());
    	IBasicTransferTran[] transferTransOfOtherFunders = getAllTransientTrans(getFunderTransfersOfOtherFunders());
    	double quantity = chargeTranP.getQuantity();
    	int chargeKeyID = chargeTranP.getId();
        String renderingProviderTypeAbbr = getRenderingProviderTypeAbbr();
        boolean preAuthFramework = getIsPreAuthFramework();
    	// Arguments are positional and must follow the InvoiceDocumentCharge constructor's
    	// parameter order exactly.
    	return new InvoiceDocumentCharge(renderingProviderKey, feeCode, serviceDay, effectiveDay,
    			chargeAmount, chargePaidAmount, chargeDescription, chargeAmountPlusTax,
    			transferAmount, adjustedTransferAmount, renderingProIndex, 
    			renderingProviderName, renderingProviderNatID, renderingProviderRefID, renderingProviderCLIA, 
    			renderingProviderLicensingBodyOID, renderingAddress, taxes, procedureCodeName, 
    			procedureFeeCodeName, procCopies, transferTrans, transferTransOfOtherFunders, 
                renderingProviderDesignations, displayRenderingPro, 
    			quantity, chargeKeyID, renderingProviderTypeAbbr, preAuthFramework,
    			placementPosition, serialNumber, 
    			getAdjudicationFeeCodeName(), getAdjudicationSubstitutionItem(), getAdjudicationSubmittedAmount(),
    			getAdjudicationEligibleAmount(), getAdjudicationDeductibleAmount(), getAdjudicationCoinsurancePercentagePayableAt(),
    			getAdjudicationExpectedPaidAmount(), getAdjudicationNoteIds(), getAdjudicationServiceDescription());
    }
    
    /**
     * Reduced form for substitution items: the service day plus the adjudication fields, with
     * nothing read from a charge or transfers.
     */
    public InvoiceDocumentCharge getTransientFunderSubstitutionCharge() {
		return new InvoiceDocumentCharge(DayDate.toDayDate(getAdjudicationServiceDay()), 
				getAdjudicationFeeCodeName(), getAdjudicationSubstitutionItem(), getAdjudicationSubmittedAmount(),
				getAdjudicationEligibleAmount(), getAdjudicationDeductibleAmount(), getAdjudicationCoinsurancePercentagePayableAt(),
				getAdjudicationExpectedPaidAmount(), getAdjudicationNoteIds(), getAdjudicationServiceDescription());
	}

	/**
	 * Adds up the amount in cents of each transfer's original funder transaction. For example,
	 * originals of 1500 and 2500 give 4000; no transfers give 0.
	 */
	private int calculateTransferNontaxAmount() {
    	FunderTransferP[] transfers = getFunderTransfers();
    	int transferAmt = 0;
    	for(int iTransfer = 0; iTransfer < transfers.length; iTransfer++)
    		transferAmt+=transfers[iTransfer].getOriginalFunderTran().getAmountInCents();
    	return transferAmt;
    }
    
    /**
     * Same sum, but each transfer first goes to its final adjustment transfer and takes that one's
     * original funder transaction. Two transfers whose final adjustments originate from 1200 and
     * 2500 give 3700.
     */
    private int calculateAdjustedTransferNontaxAmount() {
    	FunderTransferP[] transfers = getFunderTransfers();
    	int transferAmt = 0;
    	for(int iTransfer = 0; iTransfer < transfers.length; iTransfer++)
    		transferAmt+=transfers[iTransfer].getFinalAdjustmentTransfer().getOriginalFunderTran().getAmountInCents();
    	return transferAmt;
    }
    
    /**
     * For each tax on the charge, in the charge's order, adds up the tax transfers under this
     * line's transfers whose tax transaction equals that tax. For example, taxes T1 and T2 with
     * tax transfers of 50 and 70 on T1 give T1 = 120 and T2 = 0.
     */
    private InvoiceDocumentTax[] createTransientTax() {
    	TaxTranP[] taxesP = getCharge().getTaxTrans();
    	InvoiceDocumentTax[] taxes = new InvoiceDocumentTax[taxesP.length];
    	FunderTransferP[] transfers = getFunderTransfers();
    	for(int iTax = 0; iTax < taxesP.length; iTax++) {
    		TaxTranP nextTaxP = taxesP[iTax];
    		int transferTaxAmt = 0;
    		// Each transfer is searched through its original funder transaction, the same
    		// transaction the non-tax sum uses.
    		for(int iTransfer = 0; iTransfer < transfers.length; iTransfer++) {
    			TransferTaxTranP[] taxTransfers = transfers[iTransfer].getOriginalFunderTran().
    			getTaxTransfers();
    			for(int iTaxTran = 0; iTaxTran < taxTransfers.length; iTaxTran++)
    				if(taxTransfers[iTaxTran].getTaxTran().equals(nextTaxP))
    					transferTaxAmt += taxTransfers[iTaxTran].getAmountInCents();
    		}
    		// Each entry pairs the transient tax with the summed transfer amount; a tax with no
    		// matching transfers still gets an entry with 0.
    		Tax nextTax = nextTaxP.getTransientTax();
    		taxes[iTax] = new InvoiceDocumentTax(nextTax, transferTaxAmt);
    	}
    	return taxes;
    }
    
    /**
     * Flattens the transfers into one list, placing each original funder transaction directly
     * before its tax transfers. Two transfers, the first with two tax transfers and the second
     * with none, give [tran1, tax1a, tax1b, tran2].
     */
    private IBasicTransferTran[] getAllTransientTrans(FunderTransferP[] funderTransfers) {
		// The starting capacity is one slot per transfer; the list grows when tax transfers are
		// added.
		ArrayList<IBasicTransferTran> transferList = new ArrayList<IBasicTransferTran> (funderTransfers.length);
    	for(int iTran =0; iTran < funderTransfers.length; iTran++){
			TransferTranP transferTran = funderTransfers[iTran].getOriginalFunderTran();
			TransferTaxTranP[] taxTransferTrans= transferTran.getTaxTransfers();
			transferList.add(transferTran.getTransient());
			for(int iTax=0; iTax< taxTransferTrans.length; iTax++)
				transferList.add(taxTransferTrans[iTax].getTransient());
		}
		// An empty input gives an empty array, never null.
		IBasicTransferTran[] transferTrans = transferList.toArray(new IBasicTransferTran[transferList.size()]);
    	return transferTrans;
    }


  
    
//  Deletes the owned name, address and procedure copies before removing this object
public void delete()
{   
    // The name and address were made fresh for this line in the main constructor, so deleting them
    // here does not touch the charge's own name or the location or facility addresses.
    if (getRenderingProviderName() != null)
    	getRenderingProviderName().delete();
    if (getRenderingAddress() != null)
    	getRenderingAddress().delete();
    
    // Procedure copies are deleted one at a time; an empty relationship skips the loop.
    InvoiceDocumentProcedureP[] procedures = getProcedureCopies();
    if (!ArrayUtilities.isEmpty(procedures)){
    	for (InvoiceDocumentProcedureP invoiceDocumentProcedureP : procedures)
			invoiceDocumentProcedureP.delete();
    }
    
    // Runs last because the dependents are found through this object's relationships, which have
    // to be read before the object is removed.
    remove();
}  


}
