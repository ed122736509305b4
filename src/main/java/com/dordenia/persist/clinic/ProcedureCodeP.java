/*
 * Maps a procedure code stored in the object database to the application's transient
 * ProcedureCode, and back again. When the class loads, static fields allocate handles for the
 * class, its three attributes, six relationships and two indexes. Each instance accessor fetches
 * its handle from the database cache through getMtDatabase() before it reads or writes. update
 * copies a transient code in, while getTransient and the key methods copy one out. delete refuses
 * to remove a code that procedures, charges or prices still reference, and the static lookups and
 * iterators search a name index and a name-plus-status index whose first key part is the clinic
 * id.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.CodeType;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * The constructors pass id, clinic key, archive status, name and description up to CodeTypeP, and
 * the getters for them are inherited. This class adds only the procedure-specific attributes, the
 * relationships, the index lookups and the pricing and rate overrides at the end.
 */
public class ProcedureCodeP extends CodeTypeP implements IChargeableTypeP {

    /**
     * Allocated once when the class loads. Every attribute and relationship loader below passes
     * CID as its owner, so this field must stay ahead of them, because static initializers run in
     * textual order.
     */
    static private int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ProcedureCodeP"));
    
    /**
     * Fetches the class descriptor from the database's object cache by CID. Each static iterator,
     * count and index lookup here starts from this descriptor, and the lookups also use it as
     * their class filter.
     */
    static public MtClass getClass(MtDatabase mtDb) {
        return (MtClass) mtDb.getCachedObject(CID);
    }

    public ProcedureCodeP(MtDatabase mtDb, int id) {
        super(mtDb, id);
    }

    protected ProcedureCodeP(MtClass mcls) {
        super(mcls);
    }

    /**
     * Iterates over instances of this class typed as ProcedureCodeP; the numObjs overload forwards
     * that count to the library call unchanged. The own variants below call ownInstanceIterator
     * and getOwnInstanceNumber on the same descriptor instead.
     */
    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb) {
        return getClass(mtDb).instanceIterator(ProcedureCodeP.class);
    }
    
    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb, int numObjs) {
        return getClass(mtDb).instanceIterator(numObjs, ProcedureCodeP.class);
    }
    
    static public long getInstanceNumber(MtDatabase mtDb) {
        return getClass(mtDb).getInstanceNumber();
    }
    
    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb) {
        return getClass(mtDb).ownInstanceIterator(ProcedureCodeP.class);
    }
    
    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb, int numObjs) {
        return getClass(mtDb).ownInstanceIterator(numObjs, ProcedureCodeP.class);
    }
    
    static public long getOwnInstanceNumber(MtDatabase mtDb) {
        return getClass(mtDb).getOwnInstanceNumber();
    }
    /**
     * Each attribute follows the same pattern. A static CID comes from a loader that names the
     * attribute under this class, and a static getter pulls the descriptor from the cache.
     * Instance methods look the descriptor up again on every call before they get, set, remove or
     * test the value.
     */
    private static int isPreAuthFrameworkCID = MtDatabase.allocCID(new MtAttribute.Loader("isPreAuthFramework", CID));
    public static MtAttribute getIsPreAuthFrameworkAttribute(MtDatabase mtDb) { return (MtAttribute) mtDb.getCachedObject(isPreAuthFrameworkCID); }
    public final boolean getIsPreAuthFramework() { return getBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase())); }
    public final void setIsPreAuthFramework(boolean newVal) { setBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase()), newVal); }
    public final void removeIsPreAuthFramework() { removeValue(getIsPreAuthFrameworkAttribute(getMtDatabase())); }
    public final boolean isIsPreAuthFrameworkDefaultValue() { return isDefaultValue(getIsPreAuthFrameworkAttribute(getMtDatabase())); }
    /**
     * Same pattern as isPreAuthFramework: a boolean attribute with get, set, remove and
     * default-value test.
     */
    private static int isProductCID = MtDatabase.allocCID(new MtAttribute.Loader("isProduct", CID));
    public static MtAttribute getIsProductAttribute(MtDatabase mtDb) { return (MtAttribute) mtDb.getCachedObject(isProductCID); }
    public final boolean getIsProduct() { return getBoolean(getIsProductAttribute(getMtDatabase())); }
    public final void setIsProduct(boolean newVal) { setBoolean(getIsProductAttribute(getMtDatabase()), newVal); }
    public final void removeIsProduct() { removeValue(getIsProductAttribute(getMtDatabase())); }
    public final boolean isIsProductDefaultValue() { return isDefaultValue(getIsProductAttribute(getMtDatabase())); }
    /**
     * feeCode is the only String attribute here, and the only one that gets an isNull test in
     * addition to the default-value test.
     */
    private static int feeCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("feeCode", CID));
    public static MtAttribute getFeeCodeAttribute(MtDatabase mtDb) { return (MtAttribute) mtDb.getCachedObject(feeCodeCID); }
    public final String getFeeCode() { return getString(getFeeCodeAttribute(getMtDatabase())); }
    public final void setFeeCode(String newVal) { setString(getFeeCodeAttribute(getMtDatabase()), newVal); }
    public final void removeFeeCode() { removeValue(getFeeCodeAttribute(getMtDatabase())); }
    public final boolean isFeeCodeNull() { return isNull(getFeeCodeAttribute(getMtDatabase())); }
    public final boolean isFeeCodeDefaultValue() { return isDefaultValue(getFeeCodeAttribute(getMtDatabase())); }
    /**
     * Each relationship follows the same pattern: a static CID and cached descriptor, then methods
     * to read the successors as an array, a count or an iterator, and to set, prepend, append,
     * remove or clear them.
     */
    private static int proceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("procedures", CID));
    public static MtRelationship getProceduresRelationship(MtDatabase mtDb) { return (MtRelationship) mtDb.getCachedObject(proceduresCID); }

    /**
     * getSuccessors is told the element class, so the array it returns can be cast to ProcedureP[]
     * rather than a generic object array.
     */
    public final com.dordenia.persist.clinic.ProcedureP[] getProcedures() {
        return (com.dordenia.persist.clinic.ProcedureP[]) getSuccessors(getProceduresRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureP.class);
    }

    /**
     * Returns only the count, without building the array. delete uses this to test for dependents
     * cheaply.
     */
    public final int getProceduresSize() {
        return getSuccessorSize(getProceduresRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> proceduresIterator() {
        return successorIterator(getProceduresRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureP.class);
    }

    public final void setProcedures(com.dordenia.persist.clinic.ProcedureP[] succs) {
        setSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public final void prependProcedures(com.dordenia.persist.clinic.ProcedureP newSucc) {
        prependSuccessor(getProceduresRelationship(getMtDatabase()), newSucc);
    }

    public final void appendProcedures(com.dordenia.persist.clinic.ProcedureP newSucc) {
        appendSuccessor(getProceduresRelationship(getMtDatabase()), newSucc);
    }

    /**
     * The array overload goes through addSuccessors in one call rather than appending each element
     * separately.
     */
    public final void appendProcedures(com.dordenia.persist.clinic.ProcedureP[] succs) {
        addSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    /**
     * Unlike the other relationship mutators, the remove methods are not final, so a subclass can
     * override them.
     */
    public void removeProcedures(com.dordenia.persist.clinic.ProcedureP[] succs) {
        removeSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeProcedures(com.dordenia.persist.clinic.ProcedureP succ) {
        removeSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void clearProcedures() {
        clearSuccessors(getProceduresRelationship(getMtDatabase()));
    }

    /**
     * Links this code to ProcedureChargeTranP objects; delete blocks while this relationship is
     * non-empty.
     */
    private static int procedureChargesCID = MtDatabase.allocCID(new MtRelationship.Loader("procedureCharges", CID));
    public static MtRelationship getProcedureChargesRelationship(MtDatabase mtDb) { return (MtRelationship) mtDb.getCachedObject(procedureChargesCID); }

    public final com.dordenia.persist.clinic.ProcedureChargeTranP[] getProcedureCharges() {
        return (com.dordenia.persist.clinic.ProcedureChargeTranP[]) getSuccessors(getProcedureChargesRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureChargeTranP.class);
    }

    public final int getProcedureChargesSize() {
        return getSuccessorSize(getProcedureChargesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> procedureChargesIterator() {
        return successorIterator(getProcedureChargesRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureChargeTranP.class);
    }

    public final void setProcedureCharges(com.dordenia.persist.clinic.ProcedureChargeTranP[] succs) {
        setSuccessors(getProcedureChargesRelationship(getMtDatabase()), succs);
    }

    public final void prependProcedureCharges(com.dordenia.persist.clinic.ProcedureChargeTranP newSucc) {
        prependSuccessor(getProcedureChargesRelationship(getMtDatabase()), newSucc);
    }

    public final void appendProcedureCharges(com.dordenia.persist.clinic.ProcedureChargeTranP newSucc) {
        appendSuccessor(getProcedureChargesRelationship(getMtDatabase()), newSucc);
    }

    public final void appendProcedureCharges(com.dordenia.persist.clinic.ProcedureChargeTranP[] succs) {
        addSuccessors(getProcedureChargesRelationship(getMtDatabase()), succs);
    }

    public void removeProcedureCharges(com.dordenia.persist.clinic.ProcedureChargeTranP[] succs) {
        removeSuccessors(getProcedureChargesRelationship(getMtDatabase()), succs);
    }

    public void removeProcedureCharges(com.dordenia.persist.clinic.ProcedureChargeTranP succ) {
        removeSuccessor(getProcedureChargesRelationship(getMtDatabase()), succ);
    }

    public final void clearProcedureCharges() {
        clearSuccessors(getProcedureChargesRelationship(getMtDatabase()));
    }

    /**
     * Links this code to its ProcedureCodePriceP objects. getPrices returns this list, and delete
     * blocks while it is non-empty.
     */
    private static int procedureCodePricesCID = MtDatabase.allocCID(new MtRelationship.Loader("procedureCodePrices", CID));
    public static MtRelationship getProcedureCodePricesRelationship(MtDatabase mtDb) { return (MtRelationship) mtDb.getCachedObject(procedureCodePricesCID); }

    public final com.dordenia.persist.clinic.ProcedureCodePriceP[] getProcedureCodePrices() {
        return (com.dordenia.persist.clinic.ProcedureCodePriceP[]) getSuccessors(getProcedureCodePricesRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureCodePriceP.class);
    }

    public final int getProcedureCodePricesSize() {
        return getSuccessorSize(getProcedureCodePricesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> procedureCodePricesIterator() {
        return successorIterator(getProcedureCodePricesRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureCodePriceP.class);
    }

    public final void setProcedureCodePrices(com.dordenia.persist.clinic.ProcedureCodePriceP[] succs) {
        setSuccessors(getProcedureCodePricesRelationship(getMtDatabase()), succs);
    }

    public final void prependProcedureCodePrices(com.dordenia.persist.clinic.ProcedureCodePriceP newSucc) {
        prependSuccessor(getProcedureCodePricesRelationship(getMtDatabase()), newSucc);
    }

    public final void appendProcedureCodePrices(com.dordenia.persist.clinic.ProcedureCodePriceP newSucc) {
        appendSuccessor(getProcedureCodePricesRelationship(getMtDatabase()), newSucc);
    }

    public final void appendProcedureCodePrices(com.dordenia.persist.clinic.ProcedureCodePriceP[] succs) {
        addSuccessors(getProcedureCodePricesRelationship(getMtDatabase()), succs);
    }

    public void removeProcedureCodePrices(com.dordenia.persist.clinic.ProcedureCodePriceP[] succs) {
        removeSuccessors(getProcedureCodePricesRelationship(getMtDatabase()), succs);
    }

    public void removeProcedureCodePrices(com.dordenia.persist.clinic.ProcedureCodePriceP succ) {
        removeSuccessor(getProcedureCodePricesRelationship(getMtDatabase()), succ);
    }

    public final void clearProcedureCodePrices() {
        clearSuccessors(getProcedureCodePricesRelationship(getMtDatabase()));
    }

    /**
     * Links this code to ProcedureCodeCompensationRateP objects. findRate does not read this list;
     * it searches the schedule it is given.
     */
    private static int compRatesCID = MtDatabase.allocCID(new MtRelationship.Loader("compRates", CID));
    public static MtRelationship getCompRatesRelationship(MtDatabase mtDb) { return (MtRelationship) mtDb.getCachedObject(compRatesCID); }

    public final com.dordenia.persist.clinic.ProcedureCodeCompensationRateP[] getCompRates() {
        return (com.dordenia.persist.clinic.ProcedureCodeCompensationRateP[]) getSuccessors(getCompRatesRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureCodeCompensationRateP.class);
    }

    public final int getCompRatesSize() {
        return getSuccessorSize(getCompRatesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> compRatesIterator() {
        return successorIterator(getCompRatesRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureCodeCompensationRateP.class);
    }

    public final void setCompRates(com.dordenia.persist.clinic.ProcedureCodeCompensationRateP[] succs) {
        setSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
    }

    public final void prependCompRates(com.dordenia.persist.clinic.ProcedureCodeCompensationRateP newSucc) {
        prependSuccessor(getCompRatesRelationship(getMtDatabase()), newSucc);
    }

    public final void appendCompRates(com.dordenia.persist.clinic.ProcedureCodeCompensationRateP newSucc) {
        appendSuccessor(getCompRatesRelationship(getMtDatabase()), newSucc);
    }

    public final void appendCompRates(com.dordenia.persist.clinic.ProcedureCodeCompensationRateP[] succs) {
        addSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
    }

    public void removeCompRates(com.dordenia.persist.clinic.ProcedureCodeCompensationRateP[] succs) {
        removeSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
    }

    public void removeCompRates(com.dordenia.persist.clinic.ProcedureCodeCompensationRateP succ) {
        removeSuccessor(getCompRatesRelationship(getMtDatabase()), succ);
    }

    public final void clearCompRates() {
        clearSuccessors(getCompRatesRelationship(getMtDatabase()));
    }

    /**
     * Links this code to ProcedureCompensationTranP objects through the same accessor pattern.
     */
    private static int compensationTransCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationTrans", CID));
    public static MtRelationship getCompensationTransRelationship(MtDatabase mtDb) { return (MtRelationship) mtDb.getCachedObject(compensationTransCID); }

    public final com.dordenia.persist.clinic.ProcedureCompensationTranP[] getCompensationTrans() {
        return (com.dordenia.persist.clinic.ProcedureCompensationTranP[]) getSuccessors(getCompensationTransRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureCompensationTranP.class);
    }

    public final int getCompensationTransSize() {
        return getSuccessorSize(getCompensationTransRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> compensationTransIterator() {
        return successorIterator(getCompensationTransRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureCompensationTranP.class);
    }

    public final void setCompensationTrans(com.dordenia.persist.clinic.ProcedureCompensationTranP[] succs) {
        setSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public final void prependCompensationTrans(com.dordenia.persist.clinic.ProcedureCompensationTranP newSucc) {
        prependSuccessor(getCompensationTransRelationship(getMtDatabase()), newSucc);
    }

    public final void appendCompensationTrans(com.dordenia.persist.clinic.ProcedureCompensationTranP newSucc) {
        appendSuccessor(getCompensationTransRelationship(getMtDatabase()), newSucc);
    }

    public final void appendCompensationTrans(com.dordenia.persist.clinic.ProcedureCompensationTranP[] succs) {
        addSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public void removeCompensationTrans(com.dordenia.persist.clinic.ProcedureCompensationTranP[] succs) {
        removeSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public void removeCompensationTrans(com.dordenia.persist.clinic.ProcedureCompensationTranP succ) {
        removeSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
    }

    public final void clearCompensationTrans() {
        clearSuccessors(getCompensationTransRelationship(getMtDatabase()));
    }

    /**
     * Links this code to its ProcedureCodeTranslationP objects. getTransient copies these into the
     * transient code, and delete deletes them along with this code.
     */
    private static int procedureCodeTranslationsCID = MtDatabase.allocCID(new MtRelationship.Loader("procedureCodeTranslations", CID));
    public static MtRelationship getProcedureCodeTranslationsRelationship(MtDatabase mtDb) { return (MtRelationship) mtDb.getCachedObject(procedureCodeTranslationsCID); }

    public final com.dordenia.persist.clinic.ProcedureCodeTranslationP[] getProcedureCodeTranslations() {
        return (com.dordenia.persist.clinic.ProcedureCodeTranslationP[]) getSuccessors(getProcedureCodeTranslationsRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureCodeTranslationP.class);
    }

    public final int getProcedureCodeTranslationsSize() {
        return getSuccessorSize(getProcedureCodeTranslationsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> procedureCodeTranslationsIterator() {
        return successorIterator(getProcedureCodeTranslationsRelationship(getMtDatabase()), com.dordenia.persist.clinic.ProcedureCodeTranslationP.class);
    }

    public final void setProcedureCodeTranslations(com.dordenia.persist.clinic.ProcedureCodeTranslationP[] succs) {
        setSuccessors(getProcedureCodeTranslationsRelationship(getMtDatabase()), succs);
    }

    public final void prependProcedureCodeTranslations(com.dordenia.persist.clinic.ProcedureCodeTranslationP newSucc) {
        prependSuccessor(getProcedureCodeTranslationsRelationship(getMtDatabase()), newSucc);
    }

    public final void appendProcedureCodeTranslations(com.dordenia.persist.clinic.ProcedureCodeTranslationP newSucc) {
        appendSuccessor(getProcedureCodeTranslationsRelationship(getMtDatabase()), newSucc);
    }

    public final void appendProcedureCodeTranslations(com.dordenia.persist.clinic.ProcedureCodeTranslationP[] succs) {
        addSuccessors(getProcedureCodeTranslationsRelationship(getMtDatabase()), succs);
    }

    public void removeProcedureCodeTranslations(com.dordenia.persist.clinic.ProcedureCodeTranslationP[] succs) {
        removeSuccessors(getProcedureCodeTranslationsRelationship(getMtDatabase()), succs);
    }

    public void removeProcedureCodeTranslations(com.dordenia.persist.clinic.ProcedureCodeTranslationP succ) {
        removeSuccessor(getProcedureCodeTranslationsRelationship(getMtDatabase()), succ);
    }

    /**
     * Empties the relationship only. Compare the no-argument removeProcedureCodeTranslations
     * further down, which deletes each translation object instead.
     */
    public final void clearProcedureCodeTranslations() {
        clearSuccessors(getProcedureCodeTranslationsRelationship(getMtDatabase()));
    }

    /**
     * The index is loaded by its full name rather than by this class's CID. Its keys have two
     * parts, clinic id then name, so every key array passed to it must list them in that order.
     */
    private static int procedureCodeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.procedureCodeName"));
    public static MtIndex getProcedureCodeNameIndex(MtDatabase mtDb) { return (MtIndex) mtDb.getCachedObject(procedureCodeNameIndexCID); }

    /**
     * Returns a single match for clinicID plus name, with the int boxed to match the index's key
     * types. lookupName relies on this call returning null when there is no match.
     */
    static public com.dordenia.persist.clinic.ProcedureCodeP lookupProcedureCodeName(MtDatabase mtDb, int clinicID, String name) {
        return (com.dordenia.persist.clinic.ProcedureCodeP) getProcedureCodeNameIndex(mtDb).lookup(new Object[]{new Integer(clinicID), name}, getClass(mtDb));
    }

    /**
     * Same key as lookupProcedureCodeName, but returns every matching object as an array rather
     * than one.
     */
    static public com.dordenia.persist.clinic.ProcedureCodeP[] lookupObjectsProcedureCodeName(MtDatabase mtDb, int clinicID, String name) {
        return (com.dordenia.persist.clinic.ProcedureCodeP[]) getProcedureCodeNameIndex(mtDb).lookupObjects(new Object[]{new Integer(clinicID), name}, getClass(mtDb), com.dordenia.persist.clinic.ProcedureCodeP.class);
    }

    /**
     * Walks the index between the two composite keys. This short overload passes this class as the
     * filter, 1 as direction and 0 as hints, the same values the clinic-scoped iterators below
     * use.
     */
    static public <E extends MtObject> MtObjectIterator<E> procedureCodeNameIterator(MtDatabase mtDb, int fromClinicID, String fromName, int toClinicID, String toName) {
        return getProcedureCodeNameIndex(mtDb).iterator(new Object[]{new Integer(fromClinicID), fromName}, new Object[]{new Integer(toClinicID), toName}, getClass(mtDb), 1, 0, ProcedureCodeP.class);
    }

    /**
     * Same range walk, with the filter class, direction and hints supplied by the caller.
     */
    static public <E extends MtObject> MtObjectIterator<E> procedureCodeNameIterator(MtDatabase mtDb, int fromClinicID, String fromName, int toClinicID, String toName, MtClass filterClass, int direction, int hints) {
        return getProcedureCodeNameIndex(mtDb).iterator(new Object[]{new Integer(fromClinicID), fromName}, new Object[]{new Integer(toClinicID), toName}, filterClass, direction, hints, ProcedureCodeP.class);
    }

    /**
     * A three-part index: clinic id, name, then archive status as a byte. Key arrays must follow
     * that order.
     */
    private static int procedureCodeNameAndStatusIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.procedureCodeNameAndStatus"));
    public static MtIndex getProcedureCodeNameAndStatusIndex(MtDatabase mtDb) { return (MtIndex) mtDb.getCachedObject(procedureCodeNameAndStatusIndexCID); }

    /**
     * Exact lookup on all three key parts; the status byte is boxed to Byte to match the index.
     */
    static public com.dordenia.persist.clinic.ProcedureCodeP lookupProcedureCodeNameAndStatus(MtDatabase mtDb, int clinicID, String name, byte archiveStatus) {
        return (com.dordenia.persist.clinic.ProcedureCodeP) getProcedureCodeNameAndStatusIndex(mtDb).lookup(new Object[]{new Integer(clinicID), name, new Byte(archiveStatus)}, getClass(mtDb));
    }

    static public com.dordenia.persist.clinic.ProcedureCodeP[] lookupObjectsProcedureCodeNameAndStatus(MtDatabase mtDb, int clinicID, String name, byte archiveStatus) {
        return (com.dordenia.persist.clinic.ProcedureCodeP[]) getProcedureCodeNameAndStatusIndex(mtDb).lookupObjects(new Object[]{new Integer(clinicID), name, new Byte(archiveStatus)}, getClass(mtDb), com.dordenia.persist.clinic.ProcedureCodeP.class);
    }

    /**
     * Range walk between two three-part keys, using the same filter, direction and hint defaults
     * as procedureCodeNameIterator.
     */
    static public <E extends MtObject> MtObjectIterator<E> procedureCodeNameAndStatusIterator(MtDatabase mtDb, int fromClinicID, String fromName, byte fromArchiveStatus, int toClinicID, String toName, byte toArchiveStatus) {
        return getProcedureCodeNameAndStatusIndex(mtDb).iterator(new Object[]{new Integer(fromClinicID), fromName, new Byte(fromArchiveStatus)}, new Object[]{new Integer(toClinicID), toName, new Byte(toArchiveStatus)}, getClass(mtDb), 1, 0, ProcedureCodeP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> procedureCodeNameAndStatusIterator(MtDatabase mtDb, int fromClinicID, String fromName, byte fromArchiveStatus, int toClinicID, String toName, byte toArchiveStatus, MtClass filterClass, int direction, int hints) {
        return getProcedureCodeNameAndStatusIndex(mtDb).iterator(new Object[]{new Integer(fromClinicID), fromName, new Byte(fromArchiveStatus)}, new Object[]{new Integer(toClinicID), toName, new Byte(toArchiveStatus)}, filterClass, direction, hints, ProcedureCodeP.class);
    }

    /**
     * Finds a code by numeric id within one clinic and guarantees that the result is a procedure
     * code. Any other outcome becomes a PersistenceException with code 0.
     */
    static public com.dordenia.persist.clinic.ProcedureCodeP lookupId(MtDatabase db, com.dordenia.remote.clinic.ClinicDBKey clinicKey, int procedureCodeId)
        throws com.dordenia.remote.database.PersistenceException
    {
        // lookupCodeId is declared to return a CodeTypeP, so the result can belong to a different
        // subclass. A null result also fails the instanceof test and ends up in the throw below.
        com.dordenia.persist.clinic.CodeTypeP codeType = lookupCodeId(db, clinicKey.getID(), procedureCodeId);
        if (codeType instanceof com.dordenia.persist.clinic.ProcedureCodeP) {
            return (com.dordenia.persist.clinic.ProcedureCodeP) codeType;
        } else {
            // the code with this id is of another code type
            throw new com.dordenia.remote.database.PersistenceException(0);
        }
    }

    static public com.dordenia.persist.clinic.ProcedureCodeP lookupName(MtDatabase db, com.dordenia.remote.clinic.ClinicDBKey clinicKey, String procedureCodeName)
        throws com.dordenia.remote.database.PersistenceException
    {
        // Uses the two-part name index, so archive status plays no part in this lookup. A missing
        // name leads to a PersistenceException with code 0 rather than a null return.
        com.dordenia.persist.clinic.ProcedureCodeP procedureCode = lookupProcedureCodeName(db, clinicKey.getID(), procedureCodeName);
        if (procedureCode != null) {
            return procedureCode;
        } else {
            throw new com.dordenia.remote.database.PersistenceException(0);
        }
    }

    static public MtObjectIterator<ProcedureCodeP> nameIteratorForClinic(MtDatabase db, com.dordenia.remote.clinic.ClinicDBKey clinicKey) {
        Integer clinicID = Integer.valueOf(clinicKey.getID());
        return getProcedureCodeNameIndex(db).iterator(new Object[] { clinicID, "" }, new Object[] { clinicID, "\uffff" }, getClass(db), 1, 0);
    }

    static public MtObjectIterator<com.dordenia.persist.clinic.ProcedureCodeP> nameAndStatusIteratorForClinic(MtDatabase db, com.dordenia.remote.clinic.ClinicDBKey clinicKey, byte archiveStatus) {
        // The same clinic id object is used in both bounds, so the range never crosses into a
        // neighbouring clinic's keys.
        Integer clinicID = Integer.valueOf(clinicKey.getID());
        Byte status = Byte.valueOf(archiveStatus);
        // The status byte is placed third in both bounds to match the three-part key order of the
        // name-and-status index.
        return getProcedureCodeNameAndStatusIndex(db).iterator(new Object[] { clinicID, "", status }, new Object[] { clinicID, "\uffff",  status }, getClass(db), 1, 0);
    }

    // Keeps references to setters that are only called through reflection
    static public void reminderForReflectedMethods(MtDatabase db, boolean b) {
        // The body runs only when b is true. Any PersistenceException thrown by lookupName is
        // caught and discarded here.
        if (b) {
            try {
                ProcedureCodeP.lookupName(db, null, null).setFeeCode(null);
                ProcedureCodeP.lookupName(db, null, null).setIsPreAuthFramework(false);
                ProcedureCodeP.lookupName(db, null, null).setIsProduct(false);
            } catch (PersistenceException e) {
            }
        }
    }

    /**
     * Creates a new stored code. getClass(db) hands the superclass constructor this class's
     * descriptor, so the new object is stored as a ProcedureCodeP.
     */
    public ProcedureCodeP(MtDatabase db, com.dordenia.remote.clinic.ClinicDBKey clinicKey, int id, com.dordenia.remote.util.ArchiveStatus archiveStatus, String name, String description) {
        super(getClass(db), clinicKey, id, archiveStatus, name, description);
    }

    /**
     * Copies a transient code's fields into this stored object. The shared fields are handled by
     * super.update, followed by the three procedure-specific attributes.
     */
    @Override
    public void update(CodeType codeType) {
        super.update(codeType);
        // codeType must be a ProcedureCode. Any other CodeType fails this cast after super.update
        // has already written the shared fields.
        com.dordenia.remote.patient.ProcedureCode procedureCode = (com.dordenia.remote.patient.ProcedureCode) codeType;
        setIsPreAuthFramework(procedureCode.isPreAuthFramework());
        setIsProduct(procedureCode.isProduct());
        setFeeCode(procedureCode.getFeeCode());
    }

    /**
     * Calls delete() on each linked translation object. The overloads that take arguments only
     * call removeSuccessor(s) on the relationship. The size check skips building the array when
     * there are no translations.
     */
    public void removeProcedureCodeTranslations() {
        if (getProcedureCodeTranslationsSize() > 0) {
            com.dordenia.persist.clinic.ProcedureCodeTranslationP[] procedureCodeTranslationsP = getProcedureCodeTranslations();
            for (com.dordenia.persist.clinic.ProcedureCodeTranslationP procedureCodeTranslation : procedureCodeTranslationsP)
            {
                procedureCodeTranslation.delete();
            }
        }
    }

    /**
     * Builds the transient ProcedureCode, including a transient copy of each stored translation.
     */
    public com.dordenia.remote.patient.ProcedureCode getTransient() {
        com.dordenia.persist.clinic.ProcedureCodeTranslationP[] procedureCodeTranslationsP = getProcedureCodeTranslations();
        java.util.List<com.dordenia.remote.patient.ProcedureCodeTranslation> translations = new java.util.ArrayList<com.dordenia.remote.patient.ProcedureCodeTranslation>();
        // The list stays empty unless ArrayUtilities.isValid accepts the array, and it is then
        // passed on as a zero-length array rather than null.
        if (com.dordenia.remote.util.ArrayUtilities.isValid(procedureCodeTranslationsP)) {
            for (com.dordenia.persist.clinic.ProcedureCodeTranslationP procedureCodeTranslation : procedureCodeTranslationsP)
            {
                translations.add(procedureCodeTranslation.getTransient());
            }
        }
        // Argument order matters for the transient constructor: id, archive status, name,
        // description, the two flags, fee code, creation and change times, then translations. With
        // two stored translations, the last argument is an array of length 2 in relationship
        // order.
        return new com.dordenia.remote.patient.ProcedureCode(getId(), getTransientArchiveStatus(), getName(), getDescription(), getIsPreAuthFramework(), getIsProduct(), getFeeCode(), getCreationTimeDate(), getLastChangeTimeDate(), translations.toArray(new com.dordenia.remote.patient.ProcedureCodeTranslation[translations.size()]));
    }

    @Override
    public com.dordenia.remote.database.PersistentObject getTransientObject() {
        return getTransient();
    }

    /**
     * The short key holds only id and name, while getExtendedKey also carries description and the
     * pre-auth flag.
     */
    public com.dordenia.remote.patient.ProcedureCodeDBKey getDBKey() {
        return new com.dordenia.remote.patient.ProcedureCodeDBKey(getId(), getName());
    }

    @Override
    public com.dordenia.remote.database.IDBKey getKey() {
        return getDBKey();
    }

    @Override
    public com.dordenia.remote.database.IDBKey getExtendedKey() {
        // Built fresh on each call from the current attribute values, so it reflects any change
        // made since the previous call.
        return new com.dordenia.remote.patient.ProcedureCodeExtendedDBKey(getId(), getName(), getDescription(), getIsPreAuthFramework());
    }

    /**
     * Refuses deletion while other objects depend on this code, and otherwise deletes its
     * translations before deleting the code itself.
     */
    @Override
    public void delete(com.dordenia.server.database.DBManager manager)
        throws com.dordenia.remote.database.PersistenceException
    {
        // The checks run in the order procedures, charges, prices. Each throws code 6 with the
        // first dependent's key, so the caller learns about one blocker at a time.
        if (getProceduresSize() > 0) {
            throw new com.dordenia.remote.database.PersistenceException(getProcedures()[0].getDBKey(), 6);
        }
        if (getProcedureChargesSize() > 0) {
            throw new com.dordenia.remote.database.PersistenceException(getProcedureCharges()[0].getDBKey(), 6);
        }
        if (getProcedureCodePricesSize() > 0) {
            // Unlike the two checks above, this one passes the price's transient object to the
            // exception rather than a DB key.
            throw new com.dordenia.remote.database.PersistenceException(getProcedureCodePrices()[0].getTransient(), 6);
        }
        // The translations are deleted only after all three checks have passed, so a blocked
        // delete leaves them in place. They go through delete(manager), unlike
        // removeProcedureCodeTranslations(), which calls delete() with no arguments.
        if (getProcedureCodeTranslationsSize() > 0) {
            com.dordenia.persist.clinic.ProcedureCodeTranslationP[] procedureCodeTranslationsP = getProcedureCodeTranslations();
            for (com.dordenia.persist.clinic.ProcedureCodeTranslationP procedureCodeTranslation : procedureCodeTranslationsP) {
                procedureCodeTranslation.delete(manager);
            }
        }
        // Runs last, after every dependent check and every translation deletion has completed.
        super.delete(manager);
    }

    /**
     * Creates and links a ProcedureCodePriceP owned by this code, passing this as the owner
     * argument.
     */
    @Override
    public com.dordenia.persist.clinic.PriceP createPrice(ClinicLocationP specLocation, ResourceP specResource, ResourceTypeP specResourceType, ProcedureModCodeP specProcModCode, ProcedureQuantityMeasureTypeP specQMType, int amountInCents, TaxTranTypeP[] taxTypes, boolean includeInPayPlanCoverageTotals) {
        // A price tied to a location takes that location's clinic key; when specLocation is null,
        // this code's own clinic key is used instead.
        return new com.dordenia.persist.clinic.ProcedureCodePriceP(
                getMtDatabase(), 
                (specLocation != null) ? specLocation.getClinicKey() : getClinicKey(),
                    specLocation, specResource, specResourceType, specProcModCode, specQMType, 
                    amountInCents, taxTypes, this, includeInPayPlanCoverageTotals);
    }

    @Override
    public com.dordenia.persist.clinic.PriceP[] getPrices() {
        // Returns the procedureCodePrices successors unchanged; Java array covariance lets the
        // ProcedureCodePriceP[] be returned as PriceP[].
        return getProcedureCodePrices();
    }

    @Override
    public com.dordenia.persist.clinic.CompensationRateP findRate(CompensationRateScheduleP schedule)
    {
        // Scans the schedule's rates in order and returns the first one whose isRateFor accepts
        // this code. Later matches are never examined.
        for (CompensationRateP rate : schedule.getRates()) {
            if (rate.isRateFor(this)) {
                return rate;
            }
        }
        // Reached only when no rate in the schedule matched; the fallback is whatever
        // findDefaultRate returns for this code.
        return schedule.findDefaultRate(this);
    }
}
