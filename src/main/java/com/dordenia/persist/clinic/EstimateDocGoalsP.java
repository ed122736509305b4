/*
 * Maps an estimate's documentation goals between a stored Matisse object and the transient
 * EstimateDocGoals value. Each stored field gets a descriptor id, allocated when the class loads,
 * and a set of accessors. Each accessor looks the descriptor up in the object's database and then
 * reads, writes, removes or tests the value through inherited methods. Six booleans and two
 * strings are plain attributes, while six text answers are ConditionalTextP objects linked as
 * single successors of named relationships. The key-taking constructor copies a transient value
 * into this object and new linked texts, getTransient copies everything back, and delete disposes
 * of the linked texts before this object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocGoals;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * A class representing estimate documentation goals.
 */
public class EstimateDocGoalsP extends BaseP {
    // Base stuff, constructors, etc.
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
            "com.dordenia.persist.clinic.EstimateDocGoalsP"));

    /**
     * CID is allocated once, from a loader naming this class. Every attribute and relationship
     * loader below passes CID as its owner, so it must remain the first static field: Java runs
     * static initializers in textual order, and a later position would hand those loaders the
     * default 0. The descriptor is fetched from the cache of whichever database is passed in.
     */
    public static MtClass getClass(MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    /**
     * Hands a database and an object id straight to the base class, filling no fields. The
     * key-taking constructor further down copies every field from a transient value.
     */
    public EstimateDocGoalsP(MtDatabase db, int oid) {
        super(db, oid);
    }

    /**
     * Takes only a class descriptor. The key-taking constructor instead passes getClass(db)
     * together with a ClinicDBKey to a different base constructor.
     */
    protected EstimateDocGoalsP(MtClass cl) {
        super(cl);
    }

    /**
     * Looks up the class descriptor for db and passes EstimateDocGoalsP.class so the iterator's
     * elements are typed for the caller.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db) {
        return getClass(db).instanceIterator(EstimateDocGoalsP.class);
    }

    /**
     * Same lookup as the overload above, with a bufferSize added as the descriptor's iterator
     * expects.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int bufferSize) {
        return getClass(db).instanceIterator(bufferSize,
                EstimateDocGoalsP.class);
    }

    /**
     * The count is read from the class descriptor rather than by walking an iterator.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Same pattern as the plain iterators, but through the descriptor's own-instance methods.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db) {
        return getClass(db).ownInstanceIterator(EstimateDocGoalsP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int bufferSize) {
        return getClass(db).ownInstanceIterator(bufferSize,
                EstimateDocGoalsP.class);
    }

    /**
     * Count counterpart of ownInstanceIterator, again read from the descriptor.
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    // Boolean attribute isPainReduction
    private static int isPainReductionCID = MtDatabase
            .allocCID(new MtAttribute.Loader("isPainReduction", CID));

    /**
     * Every accessor of this attribute calls this with getMtDatabase(). The descriptor is
     * therefore resolved against the object's own database on each call instead of being kept on
     * the instance.
     */
    public static MtAttribute getIsPainReductionAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isPainReductionCID);
    }

    /**
     * Returns a primitive boolean, so unlike the string attributes there is no null test for this
     * field.
     */
    public final boolean getIsPainReduction() {
        return getBoolean(getIsPainReductionAttribute(getMtDatabase()));
    }

    public final void setIsPainReduction(boolean value) {
        setBoolean(getIsPainReductionAttribute(getMtDatabase()), value);
    }

    /**
     * Goes through removeValue rather than setBoolean, so it acts on the stored value itself
     * instead of writing false.
     */
    public final void removeIsPainReduction() {
        removeValue(getIsPainReductionAttribute(getMtDatabase()));
    }

    /**
     * Delegates to isDefaultValue with the same descriptor, so it answers for this one attribute
     * only.
     */
    public final boolean isIsPainReductionDefaultValue() {
        return isDefaultValue(getIsPainReductionAttribute(getMtDatabase()));
    }

    // Boolean attribute isIncreaseInStrength
    private static int isIncreaseInStrengthCID = MtDatabase
            .allocCID(new MtAttribute.Loader("isIncreaseInStrength", CID));

    public static MtAttribute getIsIncreaseInStrengthAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isIncreaseInStrengthCID);
    }

    /**
     * Same get, set, remove and default-test pattern as isPainReduction, bound to its own
     * descriptor id.
     */
    public final boolean getIsIncreaseInStrength() {
        return getBoolean(getIsIncreaseInStrengthAttribute(getMtDatabase()));
    }

    public final void setIsIncreaseInStrength(boolean value) {
        setBoolean(getIsIncreaseInStrengthAttribute(getMtDatabase()), value);
    }

    public final void removeIsIncreaseInStrength() {
        removeValue(getIsIncreaseInStrengthAttribute(getMtDatabase()));
    }

    public final boolean isIsIncreaseInStrengthDefaultValue() {
        return isDefaultValue(getIsIncreaseInStrengthAttribute(getMtDatabase()));
    }

    // Boolean attribute isIncreaseRangeOfMotion
    private static int isIncreaseRangeOfMotionCID = MtDatabase
            .allocCID(new MtAttribute.Loader("isIncreaseRangeOfMotion", CID));

    public static MtAttribute getIsIncreaseRangeOfMotionAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isIncreaseRangeOfMotionCID);
    }

    /**
     * Read through getBoolean like the other flags. The constructor copies it from
     * value.isIncreaseRangeOfMotion() and getTransient passes it third.
     */
    public final boolean getIsIncreaseRangeOfMotion() {
        return getBoolean(getIsIncreaseRangeOfMotionAttribute(getMtDatabase()));
    }

    public final void setIsIncreaseRangeOfMotion(boolean value) {
        setBoolean(getIsIncreaseRangeOfMotionAttribute(getMtDatabase()), value);
    }

    public final void removeIsIncreaseRangeOfMotion() {
        removeValue(getIsIncreaseRangeOfMotionAttribute(getMtDatabase()));
    }

    public final boolean isIsIncreaseRangeOfMotionDefaultValue() {
        return isDefaultValue(getIsIncreaseRangeOfMotionAttribute(getMtDatabase()));
    }

    // Boolean attribute isReturnToNormalLiving
    private static int isReturnToNormalLivingCID = MtDatabase
            .allocCID(new MtAttribute.Loader("isReturnToNormalLiving", CID));

    public static MtAttribute getIsReturnToNormalLivingAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isReturnToNormalLivingCID);
    }

    /**
     * Fourth boolean in the EstimateDocGoals constructor order used by getTransient, so its
     * position there must not move.
     */
    public final boolean getIsReturnToNormalLiving() {
        return getBoolean(getIsReturnToNormalLivingAttribute(getMtDatabase()));
    }

    public final void setIsReturnToNormalLiving(boolean value) {
        setBoolean(getIsReturnToNormalLivingAttribute(getMtDatabase()), value);
    }

    public final void removeIsReturnToNormalLiving() {
        removeValue(getIsReturnToNormalLivingAttribute(getMtDatabase()));
    }

    public final boolean isIsReturnToNormalLivingDefaultValue() {
        return isDefaultValue(getIsReturnToNormalLivingAttribute(getMtDatabase()));
    }

    // Boolean attribute isReturnToModifiedWork
    private static int isReturnToModifiedWorkCID = MtDatabase.allocCID(
            new MtAttribute.Loader("isReturnToModifiedWork", CID));

    public static MtAttribute getIsReturnToModifiedWorkAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isReturnToModifiedWorkCID);
    }

    /**
     * Fifth boolean, kept in the same order in the key-taking constructor and in getTransient.
     */
    public final boolean getIsReturnToModifiedWork() {
        return getBoolean(getIsReturnToModifiedWorkAttribute(getMtDatabase()));
    }

    public final void setIsReturnToModifiedWork(boolean value) {
        setBoolean(getIsReturnToModifiedWorkAttribute(getMtDatabase()), value);
    }

    public final void removeIsReturnToModifiedWork() {
        removeValue(getIsReturnToModifiedWorkAttribute(getMtDatabase()));
    }

    public final boolean isIsReturnToModifiedWorkDefaultValue() {
        return isDefaultValue(getIsReturnToModifiedWorkAttribute(getMtDatabase()));
    }

    // Boolean attribute isReturnToPreInjuryWork
    private static int isReturnToPreInjuryWorkCID = MtDatabase.allocCID(
            new MtAttribute.Loader("isReturnToPreInjuryWork", CID));

    public static MtAttribute getIsReturnToPreInjuryWorkAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isReturnToPreInjuryWorkCID);
    }

    /**
     * Sixth and last boolean before the string arguments in getTransient.
     */
    public final boolean getIsReturnToPreInjuryWork() {
        return getBoolean(getIsReturnToPreInjuryWorkAttribute(getMtDatabase()));
    }

    public final void setIsReturnToPreInjuryWork(boolean value) {
        setBoolean(getIsReturnToPreInjuryWorkAttribute(getMtDatabase()), value);
    }

    public final void removeIsReturnToPreInjuryWork() {
        removeValue(getIsReturnToPreInjuryWorkAttribute(getMtDatabase()));
    }

    public final boolean isIsReturnToPreInjuryWorkDefaultValue() {
        return isDefaultValue(getIsReturnToPreInjuryWorkAttribute(getMtDatabase()));
    }

    // String attribute progressEvaluation
    private static int progressEvaluationCID = MtDatabase
            .allocCID(new MtAttribute.Loader("progressEvaluation", CID));

    public static MtAttribute getProgressEvaluationAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(progressEvaluationCID);
    }

    /**
     * Read through getString. A reference value can be absent, which is why this attribute, unlike
     * the booleans, also has an isNull test.
     */
    public final String getProgressEvaluation() {
        return getString(getProgressEvaluationAttribute(getMtDatabase()));
    }

    /**
     * The key-taking constructor calls this with whatever value.getProgressEvaluation() returns,
     * without checking it first.
     */
    public final void setProgressEvaluation(String value) {
        setString(getProgressEvaluationAttribute(getMtDatabase()), value);
    }

    public final void removeProgressEvaluation() {
        removeValue(getProgressEvaluationAttribute(getMtDatabase()));
    }

    /**
     * Delegates to isNull for this descriptor. Use it to tell an absent value apart from one that
     * is present.
     */
    public final boolean isProgressEvaluationNull() {
        return isNull(getProgressEvaluationAttribute(getMtDatabase()));
    }

    public final boolean isProgressEvaluationDefaultValue() {
        return isDefaultValue(getProgressEvaluationAttribute(getMtDatabase()));
    }

    // String attribute previousPlanImpact
    private static int previousPlanImpactCID = MtDatabase
            .allocCID(new MtAttribute.Loader("previousPlanImpact", CID));

    public static MtAttribute getPreviousPlanImpactAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(previousPlanImpactCID);
    }

    /**
     * Second string, passed right after progressEvaluation in getTransient.
     */
    public final String getPreviousPlanImpact() {
        return getString(getPreviousPlanImpactAttribute(getMtDatabase()));
    }

    public final void setPreviousPlanImpact(String value) {
        setString(getPreviousPlanImpactAttribute(getMtDatabase()), value);
    }

    public final void removePreviousPlanImpact() {
        removeValue(getPreviousPlanImpactAttribute(getMtDatabase()));
    }

    /**
     * Same null test as progressEvaluation, on this attribute's own descriptor.
     */
    public final boolean isPreviousPlanImpactNull() {
        return isNull(getPreviousPlanImpactAttribute(getMtDatabase()));
    }

    public final boolean isPreviousPlanImpactDefaultValue() {
        return isDefaultValue(getPreviousPlanImpactAttribute(getMtDatabase()));
    }

    // Relationship otherGoals
    private static int otherGoalsCID = MtDatabase
            .allocCID(new MtRelationship.Loader("otherGoals", CID));

    /**
     * Relationship descriptors are allocated against CID like the attributes, but are cast to
     * MtRelationship and used with the successor methods.
     */
    public static MtRelationship getOtherGoalsRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(otherGoalsCID);
    }

    /**
     * The successor is cast to ConditionalTextP, so anything else linked here would throw
     * ClassCastException at this call.
     */
    public final ConditionalTextP getOtherGoals() {
        return (ConditionalTextP) getSuccessor(getOtherGoalsRelationship(getMtDatabase()));
    }

    /**
     * Links a single successor through setSuccessor. The constructor calls this only with a
     * non-null result of createConditionalText.
     */
    public final void setOtherGoals(ConditionalTextP otherGoals) {
        setSuccessor(getOtherGoalsRelationship(getMtDatabase()), otherGoals);
    }

    /**
     * Acts only on the link, through clearSuccessors. delete() below deletes the linked text
     * object itself, separately.
     */
    public final void clearOtherGoals() {
        clearSuccessors(getOtherGoalsRelationship(getMtDatabase()));
    }

    // Relationship otherFunctionalGoals
    private static int otherFunctionalGoalsCID = MtDatabase
            .allocCID(new MtRelationship.Loader("otherFunctionalGoals", CID));

    public static MtRelationship getOtherFunctionalGoalsRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(otherFunctionalGoalsCID);
    }

    /**
     * Same single-successor read and cast as getOtherGoals, over the otherFunctionalGoals
     * relationship.
     */
    public final ConditionalTextP getOtherFunctionalGoals() {
        return (ConditionalTextP) getSuccessor(
                getOtherFunctionalGoalsRelationship(getMtDatabase()));
    }

    public final void setOtherFunctionalGoals(ConditionalTextP otherFunctionalGoals) {
        setSuccessor(getOtherFunctionalGoalsRelationship(getMtDatabase()),
                otherFunctionalGoals);
    }

    public final void clearOtherFunctionalGoals() {
        clearSuccessors(getOtherFunctionalGoalsRelationship(getMtDatabase()));
    }

    // Relationship barriersToRecoveryResponse
    private static int barriersToRecoveryResponseCID = MtDatabase
            .allocCID(new MtRelationship.Loader("barriersToRecoveryResponse", CID));

    public static MtRelationship getBarriersToRecoveryResponseRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(barriersToRecoveryResponseCID);
    }

    /**
     * Read twice by delete(): once for its null test and once to delete the object.
     */
    public final ConditionalTextP getBarriersToRecoveryResponse() {
        return (ConditionalTextP) getSuccessor(
                getBarriersToRecoveryResponseRelationship(getMtDatabase()));
    }

    public final void setBarriersToRecoveryResponse(
            ConditionalTextP barriersToRecoveryResponse) {
        setSuccessor(getBarriersToRecoveryResponseRelationship(getMtDatabase()),
                barriersToRecoveryResponse);
    }

    public final void clearBarriersToRecoveryResponse() {
        clearSuccessors(getBarriersToRecoveryResponseRelationship(getMtDatabase()));
    }

    // Relationship barriersToRecoveryRecommendationsResponse
    private static int barriersToRecoveryRecommendationsResponseCID = MtDatabase
            .allocCID(new MtRelationship.Loader(
                    "barriersToRecoveryRecommendationsResponse", CID));

    public static MtRelationship getBarriersToRecoveryRecommendationsResponseRelationship(
            MtDatabase db) {
        return (MtRelationship) db.getCachedObject(
                barriersToRecoveryRecommendationsResponseCID);
    }

    /**
     * Longest relationship name. The helper call is split across lines, but it is the same
     * getSuccessor-and-cast pattern.
     */
    public final ConditionalTextP getBarriersToRecoveryRecommendationsResponse() {
        return (ConditionalTextP) getSuccessor(
                getBarriersToRecoveryRecommendationsResponseRelationship(
                        getMtDatabase()));
    }

    /**
     * Called from the constructor with the text built from
     * value.getBarriersToRecoveryRecommendationsResponse().
     */
    public final void setBarriersToRecoveryRecommendationsResponse(
            ConditionalTextP barriersToRecoveryRecommendationsResponse) {
        setSuccessor(
                getBarriersToRecoveryRecommendationsResponseRelationship(
                        getMtDatabase()),
                barriersToRecoveryRecommendationsResponse);
    }

    public final void clearBarriersToRecoveryRecommendationsResponse() {
        clearSuccessors(getBarriersToRecoveryRecommendationsResponseRelationship(
                getMtDatabase()));
    }

    // Relationship concurrentTreatmentResponse
    private static int concurrentTreatmentResponseCID = MtDatabase.allocCID(
            new MtRelationship.Loader("concurrentTreatmentResponse", CID));

    public static MtRelationship getConcurrentTreatmentResponseRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(concurrentTreatmentResponseCID);
    }

    /**
     * Fifth text answer, passed fifth among the ConditionalTextP arguments in getTransient.
     */
    public final ConditionalTextP getConcurrentTreatmentResponse() {
        return (ConditionalTextP) getSuccessor(
                getConcurrentTreatmentResponseRelationship(getMtDatabase()));
    }

    public final void setConcurrentTreatmentResponse(
            ConditionalTextP concurrentTreatmentResponse) {
        setSuccessor(getConcurrentTreatmentResponseRelationship(getMtDatabase()),
                concurrentTreatmentResponse);
    }

    public final void clearConcurrentTreatmentResponse() {
        clearSuccessors(getConcurrentTreatmentResponseRelationship(getMtDatabase()));
    }

    // Relationship consistencyResponse
    private static int consistencyResponseCID = MtDatabase
            .allocCID(new MtRelationship.Loader("consistencyResponse", CID));

    public static MtRelationship getConsistencyResponseRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(consistencyResponseCID);
    }

    /**
     * Last relationship. It is converted last in getTransient and deleted last, just before
     * remove().
     */
    public final ConditionalTextP getConsistencyResponse() {
        return (ConditionalTextP) getSuccessor(
                getConsistencyResponseRelationship(getMtDatabase()));
    }

    public final void setConsistencyResponse(
            ConditionalTextP consistencyResponse) {
        setSuccessor(getConsistencyResponseRelationship(getMtDatabase()),
                consistencyResponse);
    }

    public final void clearConsistencyResponse() {
        clearSuccessors(getConsistencyResponseRelationship(getMtDatabase()));
    }

    // Transform objects
    public static EstimateDocGoals getTransient(
            EstimateDocGoalsP estimateDocGoals) {
        // A null persistent object maps to a freshly built default EstimateDocGoals, so callers
        // get a value back even when nothing is stored; otherwise it delegates to the instance
        // method.
        if (estimateDocGoals == null)
            return new EstimateDocGoals();
        else
            return estimateDocGoals.getTransient();
    }

    /**
     * value must not be null, because its getters are called right after super and a null would
     * throw NullPointerException. The eight plain attributes are copied first. Then each of the
     * six text answers is passed to createConditionalText with the same db and key, and linked
     * only when a non-null object comes back.
     */
    public EstimateDocGoalsP(MtDatabase db, ClinicDBKey key,
            EstimateDocGoals value) {
        // getClass(db) supplies this class's descriptor along with the key, and the setters below
        // write into the object this call sets up.
        super(EstimateDocGoalsP.getClass(db), key);

        setIsPainReduction(value.isPainReduction());
        setIsIncreaseInStrength(value.isIncreaseInStrength());
        setIsIncreaseRangeOfMotion(value.isIncreaseRangeOfMotion());
        setIsReturnToNormalLiving(value.isReturnToNormalLiving());
        setIsReturnToModifiedWork(value.isReturnToModifiedWork());
        setIsReturnToPreInjuryWork(value.isReturnToPreInjuryWork());
        setProgressEvaluation(value.getProgressEvaluation());
        setPreviousPlanImpact(value.getPreviousPlanImpact());

        // With a null result the setter is skipped, so no otherGoals link exists and delete()
        // later skips this relationship as well.
        ConditionalTextP otherGoals = ConditionalTextP.createConditionalText(db, key,
                value.getOtherGoals());
        if (otherGoals != null) {
            setOtherGoals(otherGoals);
        }

        ConditionalTextP otherFunctionalGoals = ConditionalTextP
                .createConditionalText(db, key, value.getOtherFunctionalGoals());
        if (otherFunctionalGoals != null) {
            setOtherFunctionalGoals(otherFunctionalGoals);
        }

        // Same build-then-link step. The result is named barriers, but it belongs to
        // barriersToRecoveryResponse, not to the recommendations relationship handled next.
        ConditionalTextP barriers = ConditionalTextP.createConditionalText(db, key,
                value.getBarriersToRecoveryResponse());
        if (barriers != null) {
            setBarriersToRecoveryResponse(barriers);
        }

        ConditionalTextP barriersRecoms = ConditionalTextP.createConditionalText(db, key,
                value.getBarriersToRecoveryRecommendationsResponse());
        if (barriersRecoms != null) {
            setBarriersToRecoveryRecommendationsResponse(barriersRecoms);
        }

        // Builds the concurrent-treatment text from the transient value and links it only when one
        // is returned.
        ConditionalTextP concurrents = ConditionalTextP.createConditionalText(db, key,
                value.getConcurrentTreatmentResponse());
        if (concurrents != null) {
            setConcurrentTreatmentResponse(concurrents);
        }

        // Last of the six text answers, handled exactly like the others.
        ConditionalTextP consistency = ConditionalTextP.createConditionalText(db, key,
                value.getConsistencyResponse());
        if (consistency != null) {
            setConsistencyResponse(consistency);
        }

    }

    public EstimateDocGoals getTransient() {

        // Argument order must match the EstimateDocGoals constructor: six booleans, then two
        // strings, then six converted texts in relationship order. Swapping two booleans would
        // still compile and silently exchange those fields. Each linked text is converted through
        // ConditionalTextP.getTransient.
        return new EstimateDocGoals(getIsPainReduction(), getIsIncreaseInStrength(),
                getIsIncreaseRangeOfMotion(), getIsReturnToNormalLiving(),
                getIsReturnToModifiedWork(), getIsReturnToPreInjuryWork(),
                getProgressEvaluation(), getPreviousPlanImpact(),
                ConditionalTextP.getTransient(getOtherGoals()),
                ConditionalTextP.getTransient(getOtherFunctionalGoals()),
                ConditionalTextP.getTransient(getBarriersToRecoveryResponse()),
                ConditionalTextP.getTransient(getBarriersToRecoveryRecommendationsResponse()),
                ConditionalTextP.getTransient(getConcurrentTreatmentResponse()),
                ConditionalTextP.getTransient(getConsistencyResponse()));
    }

    public void delete() {
        // Linked texts are reached through this object's relationships, so they are deleted before
        // remove() acts on this object. Each relationship getter runs twice, once for the null
        // test and once to delete, and reads the link again each time.
        if (getOtherGoals() != null)
            getOtherGoals().delete();
        if (getOtherFunctionalGoals() != null)
            getOtherFunctionalGoals().delete();

        if (getBarriersToRecoveryResponse() != null) {
            getBarriersToRecoveryResponse().delete();
        }
        if (getBarriersToRecoveryRecommendationsResponse() != null) {
            getBarriersToRecoveryRecommendationsResponse().delete();
        }
        if (getConcurrentTreatmentResponse() != null) {
            getConcurrentTreatmentResponse().delete();
        }

        if (getConsistencyResponse() != null) {
            getConsistencyResponse().delete();
        }

        // Runs after all six linked texts have been handled, so it is the last step of delete().
        remove();
    }
}
