package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocPayPlan;
import com.dordenia.remote.billing.EstimateDocProcedure;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.StringUtilities;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * MtMatisseGen java features generator
 */
public class EstimateDocPayPlanP extends BaseP { // MtMatisseGen

    /** MtClassID -- Persitent class associated to this class. */
    private static int CID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtClass.Loader("com.dordenia.persist.clinic.EstimateDocPayPlanP"));

    /**
     * Template getClass function.
     * 
     * @param db (MtDatabase) the database that contains the class.
     * @return (MtClass) the MtClass object performing the call.
     */
    public static MtClass getClass(MtDatabase db) { // MtMatisseGen
        // Returns the class descriptor cached under the CID allocated at class load. The copy
        // constructor calls this to create new instances in a given database.
        return (MtClass) db.getCachedObject(CID); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Constructor using an existing object in the database.
     * 
     * @param db (MtDatabase)
     * @param mtOid (int) the internal Matisse object identifier.
     */
    public EstimateDocPayPlanP(MtDatabase db, int mtOid) { // MtMatisseGen
        // Wraps an object that already exists in the database. Nothing is created or copied.
        super(db,mtOid); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Protected constructor using a previously created MtClass object.
     * 
     * @param mtCls (MtClass)
     */
    protected EstimateDocPayPlanP(MtClass mtCls) { // MtMatisseGen
        // Used by subclasses that create a new persistent object from their own class descriptor.
        super(mtCls); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Iterate over all instances of this class and its subclasses.
     *
     * @param db (MtDatabase) the database.
     * @return (MtObjectIterator&lt;EstimateDocPayPlanP&gt;)
     *     an object iterator over all instances of the class.
     *     The caller is responsible to declare a local variable of the right type
     *     in order to avoid any cast on return from next() method.
     */
    public static <E extends MtObject> // MtMatisseGen
    MtObjectIterator<E> instanceIterator(MtDatabase db) { // MtMatisseGen
        // Includes instances of subclasses. Use ownInstanceIterator to visit only objects of
        // exactly this class.
        return getClass(db).instanceIterator(EstimateDocPayPlanP.class); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Iterate over all instances of this class and its subclasses.
     *
     * @param db (MtDatabase) the database.
     * @param numObjPerBuffer (int)
     *   the number of objects of this class (including the sub-classes objects) the implementation needs to prefetch.
     *   If different than 0, and if the application node is set in client/server mode,
     *   an array of numObjPerBuffer objects of this class is pre-allocated and possibly pre-filled by the implementation and served to the user.
     *   Otherwise (if 0, or in centralized mode), no object is pre-allocated.
     * @return (MtObjectIterator&lt;EstimateDocPayPlanP&gt;)
     *     an object iterator over all instances of the class.
     *     The caller is responsible to declare a local variable of the right type
     *     in order to avoid any cast on return from next() method.
     */
    public static <E extends MtObject> // MtMatisseGen
    MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) { // MtMatisseGen
        // A buffer size of 0 disables prefetching; prefetching applies only in client/server mode.
        return getClass(db).instanceIterator(numObjPerBuffer, EstimateDocPayPlanP.class); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Return the total number of instances of the class, counting instances of direct subclasses only.
     * <p>The returned value can be approximate only.</p>
     * @param db (MtDatabase) the database.
     * @return (long) the total number of instances, counting instances of direct subclasses only.
     */
    public static
    long getInstanceNumber(MtDatabase db) { // MtMatisseGen
        // The count may be approximate and covers only direct subclasses, so do not use it as an
        // exact total.
        return getClass(db).getInstanceNumber(); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Iterate over all the instances of exactly this class.
     *
     * @param db (MtDatabase) the database.
     * @return (MtObjectIterator&lt;EstimateDocPayPlanP&gt;)
     *     an object iterator over all instances of the class.
     *     The caller is responsible to declare a local variable of the right type
     *     in order to avoid any cast on return from next() method.
     */
    public static <E extends MtObject> // MtMatisseGen
    MtObjectIterator<E> ownInstanceIterator(MtDatabase db) { // MtMatisseGen
        // Excludes subclass instances, unlike instanceIterator.
        return getClass(db).ownInstanceIterator(EstimateDocPayPlanP.class); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Iterate over all the instances of exactly this class.
     *
     * @param db (MtDatabase) the database.
     * @param numObjPerBuffer (int)
     *   the number of objects of this class (including the sub-classes objects) the implementation needs to prefetch.
     *   If different than 0, and if the application node is set in client/server mode,
     *   an array of numObjPerBuffer objects of this class is pre-allocated and possibly pre-filled by the implementation and served to the user.
     *   Otherwise (if 0, or in centralized mode), no object is pre-allocated.
     * @return (MtObjectIterator&lt;EstimateDocPayPlanP&gt;)
     *     an object iterator over all instances of the class.
     *     The caller is responsible to declare a local variable of the right type
     *     in order to avoid any cast on return from next() method.
     */
    public static <E extends MtObject> // MtMatisseGen
    MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) { // MtMatisseGen
        return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateDocPayPlanP.class); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Return the total number of instances that are instances of this class only.
     * <p>The returned value can be approximate only.</p>
     * @param db (MtDatabase) the database.
     * @return (long) the total number of instances that are instances of this class only.
     */
    public static
    long getOwnInstanceNumber(MtDatabase db) { // MtMatisseGen
        return getClass(db).getOwnInstanceNumber(); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Attribute and relationship loaders are registered against EstimateDocPayPlanP.CID. They must
     * stay declared after CID so that it is already allocated when these static initialisers run.
     */
    private static int funderNameCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("funderName", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute funderName defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getFunderNameAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(funderNameCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns funderName.
    @return funderName as a String.
     */
    public final
    String getFunderName() { // MtMatisseGen
        return getString(getFunderNameAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets funderName.
    @param val funderName as a String
     */
    public final
    void setFunderName(String val) { // MtMatisseGen
        setString(getFunderNameAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to funderName.
     */
    public final
    void removeFunderName() { // MtMatisseGen
        removeValue(getFunderNameAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether funderName is initialized with its default value.
     @return whether is funderName is initialized with its default value.
     */
    public final
    boolean isFunderNameDefaultValue() { // MtMatisseGen
        return isDefaultValue(getFunderNameAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int policyIDCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("policyID", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute policyID defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getPolicyIDAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(policyIDCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns policyID.
    @return policyID as a String.
     */
    public final
    String getPolicyID() { // MtMatisseGen
        return getString(getPolicyIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets policyID.
    @param val policyID as a String
     */
    public final
    void setPolicyID(String val) { // MtMatisseGen
        setString(getPolicyIDAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to policyID.
     */
    public final
    void removePolicyID() { // MtMatisseGen
        removeValue(getPolicyIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether policyID is null.
    @return whether policyID is null.
     */
    public final
    boolean isPolicyIDNull() { // MtMatisseGen
        return isNull(getPolicyIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether policyID is initialized with its default value.
     @return whether is policyID is initialized with its default value.
     */
    public final
    boolean isPolicyIDDefaultValue() { // MtMatisseGen
        return isDefaultValue(getPolicyIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int claimIDCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("claimID", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute claimID defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getClaimIDAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(claimIDCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns claimID.
    @return claimID as a String.
     */
    public final
    String getClaimID() { // MtMatisseGen
        return getString(getClaimIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets claimID.
    @param val claimID as a String
     */
    public final
    void setClaimID(String val) { // MtMatisseGen
        setString(getClaimIDAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to claimID.
     */
    public final
    void removeClaimID() { // MtMatisseGen
        removeValue(getClaimIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether claimID is null.
    @return whether claimID is null.
     */
    public final
    boolean isClaimIDNull() { // MtMatisseGen
        return isNull(getClaimIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether claimID is initialized with its default value.
     @return whether is claimID is initialized with its default value.
     */
    public final
    boolean isClaimIDDefaultValue() { // MtMatisseGen
        return isDefaultValue(getClaimIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int memberIDCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("memberID", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute memberID defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getMemberIDAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(memberIDCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns memberID.
    @return memberID as a String.
     */
    public final
    String getMemberID() { // MtMatisseGen
        return getString(getMemberIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets memberID.
    @param val memberID as a String
     */
    public final
    void setMemberID(String val) { // MtMatisseGen
        setString(getMemberIDAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to memberID.
     */
    public final
    void removeMemberID() { // MtMatisseGen
        removeValue(getMemberIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether memberID is null.
    @return whether memberID is null.
     */
    public final
    boolean isMemberIDNull() { // MtMatisseGen
        return isNull(getMemberIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether memberID is initialized with its default value.
     @return whether is memberID is initialized with its default value.
     */
    public final
    boolean isMemberIDDefaultValue() { // MtMatisseGen
        return isDefaultValue(getMemberIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int eInvoiceLayoutNamesCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("eInvoiceLayoutNames", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute eInvoiceLayoutNames defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getEInvoiceLayoutNamesAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(eInvoiceLayoutNamesCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns eInvoiceLayoutNames.
    @return eInvoiceLayoutNames as a String.
     */
    public final
    String getEInvoiceLayoutNames() { // MtMatisseGen
        return getString(getEInvoiceLayoutNamesAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets eInvoiceLayoutNames.
    @param val eInvoiceLayoutNames as a String
     */
    public final
    void setEInvoiceLayoutNames(String val) { // MtMatisseGen
        setString(getEInvoiceLayoutNamesAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to eInvoiceLayoutNames.
     */
    public final
    void removeEInvoiceLayoutNames() { // MtMatisseGen
        removeValue(getEInvoiceLayoutNamesAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether eInvoiceLayoutNames is null.
    @return whether eInvoiceLayoutNames is null.
     */
    public final
    boolean isEInvoiceLayoutNamesNull() { // MtMatisseGen
        return isNull(getEInvoiceLayoutNamesAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether eInvoiceLayoutNames is initialized with its default value.
     @return whether is eInvoiceLayoutNames is initialized with its default value.
     */
    public final
    boolean isEInvoiceLayoutNamesDefaultValue() { // MtMatisseGen
        return isDefaultValue(getEInvoiceLayoutNamesAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int patientRelationToPlanHolderCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("patientRelationToPlanHolder", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute patientRelationToPlanHolder defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getPatientRelationToPlanHolderAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(patientRelationToPlanHolderCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns patientRelationToPlanHolder.
    @return patientRelationToPlanHolder as a int.
     */
    public final
    int getPatientRelationToPlanHolder() { // MtMatisseGen
        // Returned as a plain int code copied from the source plan. This class attaches no meaning
        // to the value.
        return getInteger(getPatientRelationToPlanHolderAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets patientRelationToPlanHolder.
    @param val patientRelationToPlanHolder as a int
     */
    public final
    void setPatientRelationToPlanHolder(int val) { // MtMatisseGen
        // There is no isNull accessor for this attribute, unlike the String attributes. Unset and
        // default are told apart only through isPatientRelationToPlanHolderDefaultValue.
        setInteger(getPatientRelationToPlanHolderAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to patientRelationToPlanHolder.
     */
    public final
    void removePatientRelationToPlanHolder() { // MtMatisseGen
        removeValue(getPatientRelationToPlanHolderAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    /** Returns whether patientRelationToPlanHolder is initialized with its default value.
     @return whether is patientRelationToPlanHolder is initialized with its default value.
     */
    public final
    boolean isPatientRelationToPlanHolderDefaultValue() { // MtMatisseGen
        return isDefaultValue(getPatientRelationToPlanHolderAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int planHolderDOBCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("planHolderDOB", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute planHolderDOB defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getPlanHolderDOBAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(planHolderDOBCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns planHolderDOB.
    @return planHolderDOB as a GregorianCalendar.
     */
    public final
    GregorianCalendar getPlanHolderDOB() { // MtMatisseGen
        return getDate(getPlanHolderDOBAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets planHolderDOB.
    @param val planHolderDOB as a GregorianCalendar
     */
    public final
    void setPlanHolderDOB(GregorianCalendar val) { // MtMatisseGen
        setDate(getPlanHolderDOBAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to planHolderDOB.
     */
    public final
    void removePlanHolderDOB() { // MtMatisseGen
        removeValue(getPlanHolderDOBAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether planHolderDOB is null.
    @return whether planHolderDOB is null.
     */
    public final
    boolean isPlanHolderDOBNull() { // MtMatisseGen
        return isNull(getPlanHolderDOBAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether planHolderDOB is initialized with its default value.
     @return whether is planHolderDOB is initialized with its default value.
     */
    public final
    boolean isPlanHolderDOBDefaultValue() { // MtMatisseGen
        return isDefaultValue(getPlanHolderDOBAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int funderExternalIDCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("funderExternalID", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute funderExternalID defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getFunderExternalIDAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(funderExternalIDCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns funderExternalID.
    @return funderExternalID as a String.
     */
    public final
    String getFunderExternalID() { // MtMatisseGen
        return getString(getFunderExternalIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets funderExternalID.
    @param val funderExternalID as a String
     */
    public final
    void setFunderExternalID(String val) { // MtMatisseGen
        setString(getFunderExternalIDAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to funderExternalID.
     */
    public final
    void removeFunderExternalID() { // MtMatisseGen
        removeValue(getFunderExternalIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether funderExternalID is null.
    @return whether funderExternalID is null.
     */
    public final
    boolean isFunderExternalIDNull() { // MtMatisseGen
        return isNull(getFunderExternalIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether funderExternalID is initialized with its default value.
     @return whether is funderExternalID is initialized with its default value.
     */
    public final
    boolean isFunderExternalIDDefaultValue() { // MtMatisseGen
        return isDefaultValue(getFunderExternalIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int funderBranchExternalIDCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("funderBranchExternalID", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute funderBranchExternalID defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getFunderBranchExternalIDAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(funderBranchExternalIDCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns funderBranchExternalID.
    @return funderBranchExternalID as a String.
     */
    public final
    String getFunderBranchExternalID() { // MtMatisseGen
        return getString(getFunderBranchExternalIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets funderBranchExternalID.
    @param val funderBranchExternalID as a String
     */
    public final
    void setFunderBranchExternalID(String val) { // MtMatisseGen
        setString(getFunderBranchExternalIDAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to funderBranchExternalID.
     */
    public final
    void removeFunderBranchExternalID() { // MtMatisseGen
        removeValue(getFunderBranchExternalIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether funderBranchExternalID is null.
    @return whether funderBranchExternalID is null.
     */
    public final
    boolean isFunderBranchExternalIDNull() { // MtMatisseGen
        return isNull(getFunderBranchExternalIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether funderBranchExternalID is initialized with its default value.
     @return whether is funderBranchExternalID is initialized with its default value.
     */
    public final
    boolean isFunderBranchExternalIDDefaultValue() { // MtMatisseGen
        return isDefaultValue(getFunderBranchExternalIDAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int funderCategoryCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("funderCategory", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute funderCategory defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getFunderCategoryAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(funderCategoryCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns funderCategory.
    @return funderCategory as a String.
     */
    public final
    String getFunderCategory() { // MtMatisseGen
        return getString(getFunderCategoryAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets funderCategory.
    @param val funderCategory as a String
     */
    public final
    void setFunderCategory(String val) { // MtMatisseGen
        setString(getFunderCategoryAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to funderCategory.
     */
    public final
    void removeFunderCategory() { // MtMatisseGen
        removeValue(getFunderCategoryAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether funderCategory is null.
    @return whether funderCategory is null.
     */
    public final
    boolean isFunderCategoryNull() { // MtMatisseGen
        return isNull(getFunderCategoryAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Returns whether funderCategory is initialized with its default value.
     @return whether is funderCategory is initialized with its default value.
     */
    public final
    boolean isFunderCategoryDefaultValue() { // MtMatisseGen
        return isDefaultValue(getFunderCategoryAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int isPublicCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("isPublic", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute isPublic defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getIsPublicAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(isPublicCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns isPublic.
    @return isPublic as a boolean.
     */
    public final
    boolean getIsPublic() { // MtMatisseGen
        // Booleans have no isNull accessor, so an unset value reads as the attribute default.
        return getBoolean(getIsPublicAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets isPublic.
    @param val isPublic as a boolean
     */
    public final
    void setIsPublic(boolean val) { // MtMatisseGen
        setBoolean(getIsPublicAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to isPublic.
     */
    public final
    void removeIsPublic() { // MtMatisseGen
        removeValue(getIsPublicAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    /** Returns whether isPublic is initialized with its default value.
     @return whether is isPublic is initialized with its default value.
     */
    public final
    boolean isIsPublicDefaultValue() { // MtMatisseGen
        return isDefaultValue(getIsPublicAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int exhaustedCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtAttribute.Loader("exhausted", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent attribute exhausted defined for the class.
     * @param db (MtDatabase) the database in which to lookup the attribute.
     * @return (MtAttribute) the persistent attribute.
     */
    public static
    MtAttribute getExhaustedAttribute(MtDatabase db) { // MtMatisseGen
        return (MtAttribute) db.getCachedObject(exhaustedCID); // MtMatisseGen
    } // MtMatisseGen

    /** Returns exhausted.
    @return exhausted as a boolean.
     */
    public final
    boolean getExhausted() { // MtMatisseGen
        // For non-public plans this is never written by the copy constructor, so it reads as the
        // attribute default.
        return getBoolean(getExhaustedAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /** Sets exhausted.
    @param val exhausted as a boolean
     */
    public final
    void setExhausted(boolean val) { // MtMatisseGen
        setBoolean(getExhaustedAttribute(getMtDatabase()), val); // MtMatisseGen
    } // MtMatisseGen

    /** Removes value associated to exhausted.
     */
    public final
    void removeExhausted() { // MtMatisseGen
        removeValue(getExhaustedAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    /** Returns whether exhausted is initialized with its default value.
     @return whether is exhausted is initialized with its default value.
     */
    public final
    boolean isExhaustedDefaultValue() { // MtMatisseGen
        return isDefaultValue(getExhaustedAttribute(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen



    private static int funderAddressCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtRelationship.Loader("funderAddress", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent relationship funderAddress defined for the class.
     * @param db (MtDatabase) the database in which to lookup the relationship.
     * @return (MtRelationship) the persistent relationship.
     */
    public static
    MtRelationship getFunderAddressRelationship(MtDatabase db) { // MtMatisseGen
        return (MtRelationship) db.getCachedObject(funderAddressCID); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Return the successor of funderAddress.
     * @return (AddressP) the result object.
     */
    public final
    AddressP getFunderAddress() { // MtMatisseGen
        // Returns null when no address is linked. getTransient relies on AddressP.getTransient to
        // handle that.
        return (AddressP) getSuccessor(getFunderAddressRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Set the successor of funderAddress.
     * If the succ argument is null, it is the same as a call to clearFunderAddress().
     * @param succ (AddressP) the new successor.
     */
    public final
    void setFunderAddress(AddressP succ) { // MtMatisseGen
        // Passing null clears the link instead of storing a null successor.
        setSuccessor(getFunderAddressRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /** Remove all successor of the the funderAddress relationship. This is exactly the same as
     * <code>setFunderAddress((AddressP)null)</code>.
     */
    public final
    void clearFunderAddress() { // MtMatisseGen
        clearSuccessors(getFunderAddressRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    private static int planHolderNameCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtRelationship.Loader("planHolderName", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent relationship planHolderName defined for the class.
     * @param db (MtDatabase) the database in which to lookup the relationship.
     * @return (MtRelationship) the persistent relationship.
     */
    public static
    MtRelationship getPlanHolderNameRelationship(MtDatabase db) { // MtMatisseGen
        return (MtRelationship) db.getCachedObject(planHolderNameCID); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Return the successor of planHolderName.
     * @return (EntityNameP) the result object.
     */
    public final
    EntityNameP getPlanHolderName() { // MtMatisseGen
        return (EntityNameP) getSuccessor(getPlanHolderNameRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Set the successor of planHolderName.
     * If the succ argument is null, it is the same as a call to clearPlanHolderName().
     * @param succ (EntityNameP) the new successor.
     */
    public final
    void setPlanHolderName(EntityNameP succ) { // MtMatisseGen
        setSuccessor(getPlanHolderNameRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /** Remove all successor of the the planHolderName relationship. This is exactly the same as
     * <code>setPlanHolderName((EntityNameP)null)</code>.
     */
    public final
    void clearPlanHolderName() { // MtMatisseGen
        clearSuccessors(getPlanHolderNameRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    private static int planHolderAddressCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtRelationship.Loader("planHolderAddress", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent relationship planHolderAddress defined for the class.
     * @param db (MtDatabase) the database in which to lookup the relationship.
     * @return (MtRelationship) the persistent relationship.
     */
    public static
    MtRelationship getPlanHolderAddressRelationship(MtDatabase db) { // MtMatisseGen
        return (MtRelationship) db.getCachedObject(planHolderAddressCID); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Return the successor of planHolderAddress.
     * @return (AddressP) the result object.
     */
    public final
    AddressP getPlanHolderAddress() { // MtMatisseGen
        return (AddressP) getSuccessor(getPlanHolderAddressRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Set the successor of planHolderAddress.
     * If the succ argument is null, it is the same as a call to clearPlanHolderAddress().
     * @param succ (AddressP) the new successor.
     */
    public final
    void setPlanHolderAddress(AddressP succ) { // MtMatisseGen
        setSuccessor(getPlanHolderAddressRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /** Remove all successor of the the planHolderAddress relationship. This is exactly the same as
     * <code>setPlanHolderAddress((AddressP)null)</code>.
     */
    public final
    void clearPlanHolderAddress() { // MtMatisseGen
        clearSuccessors(getPlanHolderAddressRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    private static int planHolderDefaultPhoneCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtRelationship.Loader("planHolderDefaultPhone", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent relationship planHolderDefaultPhone defined for the class.
     * @param db (MtDatabase) the database in which to lookup the relationship.
     * @return (MtRelationship) the persistent relationship.
     */
    public static
    MtRelationship getPlanHolderDefaultPhoneRelationship(MtDatabase db) { // MtMatisseGen
        return (MtRelationship) db.getCachedObject(planHolderDefaultPhoneCID); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Return the successor of planHolderDefaultPhone.
     * @return (PhoneNumberP) the result object.
     */
    public final
    PhoneNumberP getPlanHolderDefaultPhone() { // MtMatisseGen
        return (PhoneNumberP) getSuccessor(getPlanHolderDefaultPhoneRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Set the successor of planHolderDefaultPhone.
     * If the succ argument is null, it is the same as a call to clearPlanHolderDefaultPhone().
     * @param succ (PhoneNumberP) the new successor.
     */
    public final
    void setPlanHolderDefaultPhone(PhoneNumberP succ) { // MtMatisseGen
        setSuccessor(getPlanHolderDefaultPhoneRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /** Remove all successor of the the planHolderDefaultPhone relationship. This is exactly the same as
     * <code>setPlanHolderDefaultPhone((PhoneNumberP)null)</code>.
     */
    public final
    void clearPlanHolderDefaultPhone() { // MtMatisseGen
        clearSuccessors(getPlanHolderDefaultPhoneRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    private static int adjusterEntityNameCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtRelationship.Loader("adjusterEntityName", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent relationship adjusterEntityName defined for the class.
     * @param db (MtDatabase) the database in which to lookup the relationship.
     * @return (MtRelationship) the persistent relationship.
     */
    public static
    MtRelationship getAdjusterEntityNameRelationship(MtDatabase db) { // MtMatisseGen
        return (MtRelationship) db.getCachedObject(adjusterEntityNameCID); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Return the successor of adjusterEntityName.
     * @return (EntityNameP) the result object.
     */
    public final
    EntityNameP getAdjusterEntityName() { // MtMatisseGen
        return (EntityNameP) getSuccessor(getAdjusterEntityNameRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Set the successor of adjusterEntityName.
     * If the succ argument is null, it is the same as a call to clearAdjusterEntityName().
     * @param succ (EntityNameP) the new successor.
     */
    public final
    void setAdjusterEntityName(EntityNameP succ) { // MtMatisseGen
        setSuccessor(getAdjusterEntityNameRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /** Remove all successor of the the adjusterEntityName relationship. This is exactly the same as
     * <code>setAdjusterEntityName((EntityNameP)null)</code>.
     */
    public final
    void clearAdjusterEntityName() { // MtMatisseGen
        clearSuccessors(getAdjusterEntityNameRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    private static int adjusterPhonesCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtRelationship.Loader("adjusterPhones", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent relationship adjusterPhones defined for the class.
     * @param db (MtDatabase) the database in which to lookup the relationship.
     * @return (MtRelationship) the persistent relationship.
     */
    public static
    MtRelationship getAdjusterPhonesRelationship(MtDatabase db) { // MtMatisseGen
        return (MtRelationship) db.getCachedObject(adjusterPhonesCID); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Return all successors of adjusterPhones.
     * @return (PhoneNumberP[]) the result object.
     */
    public final
    PhoneNumberP[] getAdjusterPhones() { // MtMatisseGen
        // Returns an array of every adjuster phone. delete() walks this array to remove each
        // phone.
        return (PhoneNumberP[]) getSuccessors(getAdjusterPhonesRelationship(getMtDatabase()), PhoneNumberP.class); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Return the number of successors of adjusterPhones.
     * @return (int) number of collection elements.
     */
    public final
    int getAdjusterPhonesSize() { // MtMatisseGen
        // Counts successors without materialising the array.
        return getSuccessorSize(getAdjusterPhonesRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Return an iterator over successors of adjusterPhones relationship.
     * @return (MtObjectIterator&lt;PhoneNumberP&gt;)
     *     an object iterator over the collection.
     *     The caller is responsible to declare a local variable of the right type
     *     in order to avoid any cast on return from next() method.
     */
    public final
    <E extends MtObject>MtObjectIterator<E> adjusterPhonesIterator() { // MtMatisseGen
        return successorIterator(getAdjusterPhonesRelationship(getMtDatabase()), PhoneNumberP.class); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Set the successors of adjusterPhones.
     * If the succs argument is null or empty, it is the same as a call to clearAdjusterPhones().
     * @param succs (PhoneNumberP[]) the new successors.
     */
    public final
    void setAdjusterPhones(PhoneNumberP[] succs) { // MtMatisseGen
        // A null or empty array clears the relationship, the same as clearAdjusterPhones.
        setSuccessors(getAdjusterPhonesRelationship(getMtDatabase()), succs); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Add a successor at the beginning of adjusterPhones.
     * @param succ (PhoneNumberP) the new successor.
     */
    public final
    void prependAdjusterPhones(PhoneNumberP succ) { // MtMatisseGen
        prependSuccessor(getAdjusterPhonesRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Add a successor at the end of adjusterPhones.
     * @param succ (PhoneNumberP) the new successor.
     */
    public final
    void appendAdjusterPhones(PhoneNumberP succ) { // MtMatisseGen
        appendSuccessor(getAdjusterPhonesRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Add several successors at the end of adjusterPhones.
     * @param succs (PhoneNumberP[]) the new successors.
     */
    public final
    void appendAdjusterPhones(PhoneNumberP[] succs) { // MtMatisseGen
        addSuccessors(getAdjusterPhonesRelationship(getMtDatabase()), succs); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Remove some of the successors of the adjusterPhones relationship.
     * @param succs (PhoneNumberP[]) the successors to remove.
     */
    public
    void removeAdjusterPhones(PhoneNumberP[] succs) { // MtMatisseGen
        removeSuccessors(getAdjusterPhonesRelationship(getMtDatabase()), succs); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Remove one of the successors of the adjusterPhones relationship.
     * @param succ (PhoneNumberP) the successor to remove.
     */
    public
    void removeAdjusterPhones(PhoneNumberP succ) { // MtMatisseGen
        removeSuccessor(getAdjusterPhonesRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /** Remove all successors of the the adjusterPhones relationship. This is exactly the same as
     * <code>setAdjusterPhones((PhoneNumberP[])null)</code>.
     */
    public final
    void clearAdjusterPhones() { // MtMatisseGen
        clearSuccessors(getAdjusterPhonesRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    private static int adjusterDefaultPhoneCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtRelationship.Loader("adjusterDefaultPhone", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent relationship adjusterDefaultPhone defined for the class.
     * @param db (MtDatabase) the database in which to lookup the relationship.
     * @return (MtRelationship) the persistent relationship.
     */
    public static
    MtRelationship getAdjusterDefaultPhoneRelationship(MtDatabase db) { // MtMatisseGen
        return (MtRelationship) db.getCachedObject(adjusterDefaultPhoneCID); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Return the successor of adjusterDefaultPhone.
     * @return (PhoneNumberP) the result object.
     */
    public final
    PhoneNumberP getAdjusterDefaultPhone() { // MtMatisseGen
        return (PhoneNumberP) getSuccessor(getAdjusterDefaultPhoneRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Set the successor of adjusterDefaultPhone.
     * If the succ argument is null, it is the same as a call to clearAdjusterDefaultPhone().
     * @param succ (PhoneNumberP) the new successor.
     */
    public final
    void setAdjusterDefaultPhone(PhoneNumberP succ) { // MtMatisseGen
        setSuccessor(getAdjusterDefaultPhoneRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /** Remove all successor of the the adjusterDefaultPhone relationship. This is exactly the same as
     * <code>setAdjusterDefaultPhone((PhoneNumberP)null)</code>.
     */
    public final
    void clearAdjusterDefaultPhone() { // MtMatisseGen
        clearSuccessors(getAdjusterDefaultPhoneRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen


    private static int estimatedAmountsServiceCID =
            MtDatabase.allocCID( // MtMatisseGen
                    new MtRelationship.Loader("estimatedAmountsService", EstimateDocPayPlanP.CID));

    /**
     * Return the persistent relationship estimatedAmountsService defined for the class.
     * @param db (MtDatabase) the database in which to lookup the relationship.
     * @return (MtRelationship) the persistent relationship.
     */
    public static
    MtRelationship getEstimatedAmountsServiceRelationship(MtDatabase db) { // MtMatisseGen
        return (MtRelationship) db.getCachedObject(estimatedAmountsServiceCID); // MtMatisseGen
    } // MtMatisseGen


    /**
     * Return the successor of estimatedAmountsService.
     * @return (EstimateDocServiceP) the result object.
     */
    public final
    EstimateDocServiceP getEstimatedAmountsService() { // MtMatisseGen
        // Returns null when no service was stored. getTransient substitutes a placeholder in that
        // case.
        return (EstimateDocServiceP) getSuccessor(getEstimatedAmountsServiceRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen

    /**
     * Set the successor of estimatedAmountsService.
     * If the succ argument is null, it is the same as a call to clearEstimatedAmountsService().
     * @param succ (EstimateDocServiceP) the new successor.
     */
    public final
    void setEstimatedAmountsService(EstimateDocServiceP succ) { // MtMatisseGen
        setSuccessor(getEstimatedAmountsServiceRelationship(getMtDatabase()), succ); // MtMatisseGen
    } // MtMatisseGen

    /** Remove all successor of the the estimatedAmountsService relationship. This is exactly the same as
     * <code>setEstimatedAmountsService((EstimateDocServiceP)null)</code>.
     */
    public final
    void clearEstimatedAmountsService() { // MtMatisseGen
        clearSuccessors(getEstimatedAmountsServiceRelationship(getMtDatabase())); // MtMatisseGen
    } // MtMatisseGen




    /**
     * Creates an EstimateDocPayPlanP based on a PayPlanP instance.
     *
     * @param clinicKey key to the current clinic database. 
     * @param plan the PayPlanP instance to clone into a EstimateDocPayPlanP.
     * @param estimatedService the estimated service amounts for this plan, may be null. 
     * @return a new EstimateDocPayPlanP.  Or null if the <code>plan</code> argument is null. 
     */
    public static EstimateDocPayPlanP create(ClinicDBKey clinicKey, PayPlanP plan, EstimateDocService estimatedService) {
        // The single-plan create always passes false, so a public plan copied this way is stored
        // as not exhausted. Use the array form to carry a real exhaustion flag.
        boolean isPublicPlanExhausted = false;
        // A null plan returns null without creating anything in the database.
        return (plan == null)? null : new EstimateDocPayPlanP(clinicKey, plan, estimatedService, isPublicPlanExhausted);
    }    


    /**
     * Returns a transient DTO representation of a EstimateDocPayPlanP.
     *
     * @param plan the EstimateDocPayPlanP instance to convert into a EstimateDocPayPlan DTO.
     * @return a new EstimateDocPayPlan.  Or null if the <code>plan</code> argument is null. 
     */
    public static EstimateDocPayPlan getTransient(EstimateDocPayPlanP plan) {
        // Null in gives null out, so callers can pass an unset relationship directly.
        return (plan == null)? null : plan.getTransient(); 
    }


    /**
     * Creates EstimateDocPayPlanP[] based on PayPlanP[] instance.
     *
     * @param clinicKey key to the current clinic database. 
     * @param plans the PayPlanP[] instance to clone into an EstimateDocPayPlanP[].
     * @param estimatedServices the estimated service amounts, one per plan.
     * @param isPublicPlanExhausted whether public cover is exhausted; stored only on public plans.
     * @return a new EstimateDocPayPlanP[].  Or null if the <code>plans</code> argument is null or empty. 
     */
    public static EstimateDocPayPlanP[] create(ClinicDBKey clinicKey, PayPlanP[] plans, EstimateDocService[] estimatedServices, boolean isPublicPlanExhausted) { 

        // Null and empty input both give null, never an empty array, so callers must check for
        // null before iterating.
        if (plans == null || plans.length == 0) {
            return null;
        } else {
            EstimateDocPayPlanP[] plansP = new EstimateDocPayPlanP[plans.length]; 
            // The estimatedServices array must be non-null and at least as long as plans. A
            // shorter array throws ArrayIndexOutOfBoundsException part way through, after the
            // earlier plans have already been made persistent. Individual entries may be null.
            for (int i=0; i < plansP.length; i++) {
                // make persistent
                plansP[i] = new EstimateDocPayPlanP(clinicKey, plans[i], estimatedServices[i], isPublicPlanExhausted);
            }

            return plansP;
        }
    }



    /**
     * Returns transient DTO representations of a EstimateDocPayPlanP[].
     *
     * @param plansP the EstimateDocPayPlanP[] instance to convert into an EstimateDocPayPlan[] DTO.
     * @return a new EstimateDocPayPlan[].  Or null if the <code>plansP</code> argument is null or empty. 
     */
    public static EstimateDocPayPlan[] getTransient(EstimateDocPayPlanP[] plansP) {

        // Null and empty input both give null. Every element of a non-empty array must be
        // non-null, or getTransient throws NullPointerException on it.
        if (plansP == null || plansP.length == 0) {
            return null;
        } else {
            EstimateDocPayPlan[] plans = new EstimateDocPayPlan[plansP.length]; 
            for (int i=0; i < plans.length; i++) {
                // make transient
                plans[i] = plansP[i].getTransient();
            }

            return plans;
        }
    }


    
    /**
     * Copy constructor for a PayPlanP.
     *
     * @param clinicKey key to the current clinic database. 
     * @param pPlan the persistent object PayPlanP.
     * @param estimatedService the estimated service amounts for the plan, may be null.
     * @param isPublicPayPlanExhausted whether public cover is exhausted; stored only on public plans.
     */
    public EstimateDocPayPlanP(ClinicDBKey clinicKey, PayPlanP pPlan, EstimateDocService estimatedService, boolean isPublicPayPlanExhausted) {
        // The new object is created in the same database as the source plan. The class descriptor
        // has to come from that database for the attributes set below to resolve.
        super(getClass(pPlan.getMtDatabase()), clinicKey);

        // The plan must have a funder. getFunder() is dereferenced here and again below without a
        // null check.
        this.setFunderName(pPlan.getFunder().getName());
        // This is the same database the superclass constructor used. It is reused for the child
        // objects and for the DOB attribute lookup.
        MtDatabase db = pPlan.getMtDatabase();
        AddressP funderAddress = pPlan.getFunder().getAddress();
        // The funder address is stored as a new AddressP built in the plan's database and clinic.
        // It is not a link to the funder's own address object.
        this.setFunderAddress(new AddressP(db, clinicKey, funderAddress) ); 

        this.setPolicyID(pPlan.getPolicyID());                
        this.setClaimID(pPlan.getClaimID());                
        this.setMemberID(pPlan.getMemberID());     

        this.setPatientRelationToPlanHolder(pPlan.getPatientRelationToPlanHolder());                

                
        // store the e-invoice layout names of the funder's agents, joined with '|'
        List<String> invoiceLayoutNames = new ArrayList<String>();
        // Every agent adds one entry, so the joined string has one segment per agent in getEAgents
        // order.
        for (EAgentP agent : pPlan.getFunder().getEAgents()) {
            invoiceLayoutNames.add(agent.getEInvoiceLayoutName());
        }
        // Layout names follow the order of the funder's agents. For example, two agents with
        // layout names X and Y give "X|Y". A name that itself contains '|' cannot be told apart
        // after joining.
        String eInvoiceLayoutNames = StringUtilities.join("|", invoiceLayoutNames.toArray(new String[0])); 
        this.setEInvoiceLayoutNames(eInvoiceLayoutNames);

                
        // A plan with no separate holder uses its own patient as the holder. All holder fields
        // below (date of birth, name, address, phone) are therefore always filled from one patient
        // record.
        PatientP planHolder = (pPlan.getPlanHolder() == null)? pPlan.getPatient() :  pPlan.getPlanHolder();

        Date dobDate = planHolder.getDateOfBirthDate();
        GregorianCalendar dobCal = ConvertPersistent.toGregorianCalendar(dobDate);
        // A missing date of birth is stored as an explicit null instead of being left unset.
        // getTransient checks isPlanHolderDOBNull before calling getPlanHolderDOB, so this becomes
        // a null DayDate in the transfer object.
        if (dobCal == null)
            this.setNull(getPlanHolderDOBAttribute(db));
        else
            this.setPlanHolderDOB(dobCal);
        // The holder name is stored as a new EntityNameP built from the holder's entity name.
        // delete() removes it with this object.
        this.setPlanHolderName(new EntityNameP(clinicKey, planHolder.getEntityName()));
                
        // The holder address is stored as a new AddressP, which delete() removes with this object.
        this.setPlanHolderAddress(new AddressP(db, clinicKey, planHolder.getAddress()));
                
        // The default phone is linked only when create returns a phone. Otherwise the relationship
        // stays empty, and getTransient passes null to PhoneNumberP.getTransient.
        PhoneNumberP defaultPhone = PhoneNumberP.create(planHolder.getDefaultPhone());
        if (defaultPhone != null)
            this.setPlanHolderDefaultPhone(defaultPhone);
                
                
        // set the funder stuff
        this.setFunderExternalID(pPlan.getFunder().getReferenceID());
        this.setFunderBranchExternalID(pPlan.getFunder().getBranchReferenceID());
        this.setFunderCategory(pPlan.getFunder().getCategory());
                
        // The public flag is always stored and decides whether the exhaustion flag below is
        // written.
        boolean isPublic = pPlan.getFunder().getIsPublic();                        
        this.setIsPublic(isPublic);
        // Exhausted is written only for public funders. For any other funder the attribute keeps
        // its schema default, and getTransient still reads it, so non-public plans report that
        // default and never the argument passed in.
        if (isPublic)
            this.setExhausted(isPublicPayPlanExhausted);  //only do this if ispublic


        // set adjuster details
        ResourceP adjuster = pPlan.getAdjuster();
        // Without an adjuster, the adjuster name, phones and default phone are all left empty.
        // getTransient then receives null or empty values for them.
        if (adjuster != null) {
            this.setAdjusterEntityName( EntityNameP.create(clinicKey, adjuster.getEntityName()) );

            // These copies become the adjuster phones of this document. The default phone set
            // below is one of these same objects, so delete() removes it with the rest of the
            // list.
            PhoneNumberP[] adjPhones = PhoneNumberP.create(pPlan.getAdjusterPhones());
            this.setAdjusterPhones(adjPhones);

            // The index is looked up in the source plan's phone array but applied to adjPhones, so
            // this relies on PhoneNumberP.create returning one copy per source phone in the same
            // order. A negative index means the default phone is not among the adjuster phones,
            // and the default-phone relationship stays empty.
            int adjusterDefaultPhoneIndex = PhoneNumberP.findPhoneIndex(pPlan.getAdjusterPhones(), pPlan.getAdjusterDefaultPhone());
            if (adjusterDefaultPhoneIndex >= 0)
                this.setAdjusterDefaultPhone( adjPhones[adjusterDefaultPhoneIndex] );
        }



                
        // The estimated service is persisted only when one is supplied. When it is absent,
        // getTransient substitutes a placeholder service instead of returning null.
        if (estimatedService != null) {
            EstimateDocServiceP serviceP = new EstimateDocServiceP(db, clinicKey, estimatedService);
            this.setEstimatedAmountsService(serviceP);
        }
                

    }



    /*
     * Transforms this persistent object into a transient EstimateDocPayPlan DTO.
     */
    public EstimateDocPayPlan getTransient() {

        EstimateDocServiceP serviceP = getEstimatedAmountsService();
        EstimateDocService service;
        // With no stored service, the transfer object gets a service holding exactly one empty
        // procedure. Consumers therefore always see at least one procedure and never a null
        // service.
        if (serviceP == null) {            
            // no stored service: return an empty service holding a single empty procedure
            EstimateDocProcedure procs[] = {new EstimateDocProcedure()};
            service = new EstimateDocService(); 
            service.setProcedures(procs);
        } else {
            service = serviceP.getTransient();
        }


        // This is the '|'-joined list built in the copy constructor, passed through unchanged.
        String eInvoiceLayoutNames = getEInvoiceLayoutNames();

        // Arguments are positional and must stay in the order the EstimateDocPayPlan constructor
        // expects. Several neighbouring values share the type String, so a swap would still
        // compile.
        return new EstimateDocPayPlan(getFunderName(), AddressP.getTransient(getFunderAddress()), 
                        getPolicyID(), getClaimID(), getMemberID(), this.getPatientRelationToPlanHolder(),
                        DayDate.toDayDate((isPlanHolderDOBNull())? null : getPlanHolderDOB()), 
                        getFunderExternalID(), getFunderBranchExternalID(), getFunderCategory(),
                        EntityNameP.getTransient(getPlanHolderName()), 
                        (getPlanHolderAddress() == null)? null : getPlanHolderAddress().getTransient(), 
                        PhoneNumberP.getTransient(getPlanHolderDefaultPhone()),                                 
                        EntityNameP.getTransient(getAdjusterEntityName()), 
                        PhoneNumberP.getTransient(getAdjusterPhones(), getAdjusterDefaultPhone()), 
                        getIsPublic(), getExhausted(), eInvoiceLayoutNames,
                        service );
    }


    public void delete() {

        // Owned child objects are deleted while this object still exists, because their getters
        // read relationships of this object. After remove() those relationships can no longer be
        // followed.
        if (getFunderAddress() !=null)
            getFunderAddress().delete();

        if (getPlanHolderName() !=null)
            getPlanHolderName().delete();

        if (getPlanHolderAddress() !=null)
            getPlanHolderAddress().delete();

        if (getPlanHolderDefaultPhone() !=null)
            getPlanHolderDefaultPhone().delete();

        // The adjuster name is deleted only when one was stored; plans without an adjuster leave
        // it empty.
        if (getAdjusterEntityName() !=null)
          getAdjusterEntityName().delete();
        
        // The default adjuster phone is one of these list entries, so it is deleted here and not
        // separately.
        if (getAdjusterPhones() != null)
            for (PhoneNumberP phone : getAdjusterPhones())
                phone.delete();
                
        // remove this object itself
        this.remove();
    }





}
