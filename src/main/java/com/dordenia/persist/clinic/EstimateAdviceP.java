package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.EstimateLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Persistent estimate advice for one funder account. It keeps voiding time, sent flag,
 * adjudication state and links to its document, pay plan and treatment plan, and is indexed by
 * clinic ID plus sequence number. Its transient status code is derived from these fields in
 * calculateTransientStatus.
 */
public class EstimateAdviceP extends AccountEntryAdviceP implements IFunderAccountAdviceP {

	/**
	 * Regular constructor.
	 * 
	 * @param db
	 *            the database instance
	 * @param mtOid
	 *            the object id
	 */
	public EstimateAdviceP(MtDatabase db, int mtOid) {
		super(db, mtOid);
	}

	/**
	 * Constructor used to give more specific subclasses of this new class the
	 * chance to pass in a specific subclass of MtClass.
	 */
	protected EstimateAdviceP(MtClass mtCls) {
		super(mtCls);
	}

	/**
	 * Returns an iterator over the instances of this class, including
	 * subclasses objects.
	 *
	 * @param db
	 *            the database instance
	 * @return an object iterator
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
	        MtDatabase db) {
		return getClass(db).instanceIterator(EstimateAdviceP.class);
	}

	/**
	 * Returns an iterator over the instances of this class, including
	 * subclasses objects.
	 *
	 * @param db
	 *            the database instance
	 * @param numObjPerBuffer
	 *            the number of objects that are read from the DB at once
	 * @return an object iterator
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
	        MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, EstimateAdviceP.class);
	}

	/**
	 * Returns the number of instances of this class, including subclasses
	 * objects.
	 *
	 * @param db
	 *            the database instance
	 * @return the number of instances
	 */
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	/**
	 * Returns an iterator over the instances of this class, not including
	 * subclasses objects.
	 *
	 * @param db
	 *            the database instance
	 * @return an object iterator
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
	        MtDatabase db) {
		return getClass(db).ownInstanceIterator(EstimateAdviceP.class);
	}

	/**
	 * Returns an iterator over the instances of this class, not including
	 * subclasses objects.
	 *
	 * @param db
	 *            the database instance
	 * @param numObjPerBuffer
	 *            the number of objects that are read from the DB at once
	 * @return an object iterator
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
	        MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateAdviceP.class);
	}

	/**
	 * Returns the number of instances of this class, not including subclasses
	 * objects.
	 *
	 * @param db
	 *            the database instance
	 * @return the number of instances
	 */
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	// ----------------------------------------------------------------------
	//
	// CLASS: EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of this class. */
	private static int CID = MtDatabase
	        .allocCID(new MtClass.Loader("com.dordenia.persist.clinic.EstimateAdviceP"));

	/** Returns the MtClass instance of this class. */
	public static MtClass getClass(MtDatabase db) {
		// CID is read by the attribute, relationship and index loaders during static
		// initialisation. Its declaration must stay above theirs.
		return (MtClass) db.getCachedObject(CID);
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: timeVoided-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int timeVoidedCID = MtDatabase
	        .allocCID(new MtAttribute.Loader("timeVoided", CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getTimeVoidedAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(timeVoidedCID);
	}

	/** Getter function. */
	public final GregorianCalendar getTimeVoided() {
		// Null means the advice has not been voided; isVoided relies on this.
		return getTimestamp(getTimeVoidedAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setTimeVoided(GregorianCalendar val) {
		setTimestamp(getTimeVoidedAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeTimeVoided() {
		removeValue(getTimeVoidedAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is null. */
	public final boolean isTimeVoidedNull() {
		return isNull(getTimeVoidedAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isTimeVoidedDefaultValue() {
		return isDefaultValue(getTimeVoidedAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: sent-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int sentCID = MtDatabase.allocCID(new MtAttribute.Loader("sent",
	        CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getSentAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(sentCID);
	}

	/** Getter function. */
	public final boolean getSent() {
		return getBoolean(getSentAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setSent(boolean val) {
		setBoolean(getSentAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeSent() {
		removeValue(getSentAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isSentDefaultValue() {
		return isDefaultValue(getSentAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: adjustedAmount-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int adjustedAmountCID = MtDatabase
	        .allocCID(new MtAttribute.Loader("adjustedAmount", CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getAdjustedAmountAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(adjustedAmountCID);
	}

	/** Getter function. */
	public final int getAdjustedAmount() {
		// Compared against getInfoAmountInCents when deriving adjudication status.
		return getInteger(getAdjustedAmountAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setAdjustedAmount(int val) {
		setInteger(getAdjustedAmountAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeAdjustedAmount() {
		removeValue(getAdjustedAmountAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isAdjustedAmountDefaultValue() {
		return isDefaultValue(getAdjustedAmountAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: adjudicationMessage-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int adjudicationMessageCID = MtDatabase
	        .allocCID(new MtAttribute.Loader("adjudicationMessage", CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getAdjudicationMessageAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(adjudicationMessageCID);
	}

	/** Getter function. */
	public final String getAdjudicationMessage() {
		return getString(getAdjudicationMessageAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setAdjudicationMessage(String val) {
		setString(getAdjudicationMessageAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeAdjudicationMessage() {
		removeValue(getAdjudicationMessageAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is null. */
	public final boolean isAdjudicationMessageNull() {
		return isNull(getAdjudicationMessageAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isAdjudicationMessageDefaultValue() {
		return isDefaultValue(getAdjudicationMessageAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: adjudicationFormLayoutCode-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int adjudicationFormLayoutCodeCID = MtDatabase
	        .allocCID(new MtAttribute.Loader("adjudicationFormLayoutCode", CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getAdjudicationFormLayoutCodeAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(adjudicationFormLayoutCodeCID);
	}

	/** Getter function. */
	public final String getAdjudicationFormLayoutCode() {
		return getString(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setAdjudicationFormLayoutCode(String val) {
		setString(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeAdjudicationFormLayoutCode() {
		removeValue(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is null. */
	public final boolean isAdjudicationFormLayoutCodeNull() {
		return isNull(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isAdjudicationFormLayoutCodeDefaultValue() {
		return isDefaultValue(getAdjudicationFormLayoutCodeAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: isSubmittedForAdjudication-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int isSubmittedForAdjudicationCID = MtDatabase
	        .allocCID(new MtAttribute.Loader("isSubmittedForAdjudication", CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getIsSubmittedForAdjudicationAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(isSubmittedForAdjudicationCID);
	}

	/** Getter function. */
	public final boolean getIsSubmittedForAdjudication() {
		// Once set, calculateTransientStatus reports 5 unless the advice is adjudicated or voided.
		return getBoolean(getIsSubmittedForAdjudicationAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setIsSubmittedForAdjudication(boolean val) {
		setBoolean(getIsSubmittedForAdjudicationAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeIsSubmittedForAdjudication() {
		removeValue(getIsSubmittedForAdjudicationAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isIsSubmittedForAdjudicationDefaultValue() {
		return isDefaultValue(getIsSubmittedForAdjudicationAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: isAdjudicated-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int isAdjudicatedCID = MtDatabase
	        .allocCID(new MtAttribute.Loader("isAdjudicated", CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getIsAdjudicatedAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(isAdjudicatedCID);
	}

	/** Getter function. */
	public final boolean getIsAdjudicated() {
		return getBoolean(getIsAdjudicatedAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setIsAdjudicated(boolean val) {
		setBoolean(getIsAdjudicatedAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeIsAdjudicated() {
		removeValue(getIsAdjudicatedAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isIsAdjudicatedDefaultValue() {
		return isDefaultValue(getIsAdjudicatedAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: isPreAuthFramework-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int isPreAuthFrameworkCID = MtDatabase
	        .allocCID(new MtAttribute.Loader("isPreAuthFramework", CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getIsPreAuthFrameworkAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(isPreAuthFrameworkCID);
	}

	/** Getter function. */
	public final boolean getIsPreAuthFramework() {
		return getBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setIsPreAuthFramework(boolean val) {
		setBoolean(getIsPreAuthFrameworkAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeIsPreAuthFramework() {
		removeValue(getIsPreAuthFrameworkAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isIsPreAuthFrameworkDefaultValue() {
		return isDefaultValue(getIsPreAuthFrameworkAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// ATTRIBUTE: isWorkOrderEstimate-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the attribute. */
	private static int isWorkOrderEstimateCID = MtDatabase
	        .allocCID(new MtAttribute.Loader("isWorkOrderEstimate", CID));

	/** Returns the MtAttribute instance. */
	public static MtAttribute getIsWorkOrderEstimateAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(isWorkOrderEstimateCID);
	}

	/** Getter function. */
	public final boolean getIsWorkOrderEstimate() {
		return getBoolean(getIsWorkOrderEstimateAttribute(getMtDatabase()));
	}

	/** Setter function. */
	public final void setIsWorkOrderEstimate(boolean val) {
		setBoolean(getIsWorkOrderEstimateAttribute(getMtDatabase()), val);
	}

	/** Removes the attribute value. */
	public final void removeIsWorkOrderEstimate() {
		removeValue(getIsWorkOrderEstimateAttribute(getMtDatabase()));
	}

	/** Checks whether the attribute value is the default value. */
	public final boolean isIsWorkOrderEstimateDefaultValue() {
		return isDefaultValue(getIsWorkOrderEstimateAttribute(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// RELATIONSHIP: document-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the relationship. */
	private static int documentCID = MtDatabase
	        .allocCID(new MtRelationship.Loader("document", CID));

	/** Returns the MtRelationship instance. */
	public static MtRelationship getDocumentRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(documentCID);
	}

	/** Gets the referenced instance. */
	public final EstimateDocumentP getDocument() {
		// Deletion and most transient methods call through this without a null check, except
		// delete.
		return (EstimateDocumentP) getSuccessor(getDocumentRelationship(getMtDatabase()));
	}

	/** Sets the referenced instance. */
	public final void setDocument(EstimateDocumentP succ) {
		setSuccessor(getDocumentRelationship(getMtDatabase()), succ);
	}

	/** Sets the relationship to empty. */
	public final void clearDocument() {
		clearSuccessors(getDocumentRelationship(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// RELATIONSHIP: payPlan-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the relationship. */
	private static int payPlanCID = MtDatabase
	        .allocCID(new MtRelationship.Loader("payPlan", CID));

	/** Returns the MtRelationship instance. */
	public static MtRelationship getPayPlanRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(payPlanCID);
	}

	/** Gets the referenced instance. */
	public final PayPlanP getPayPlan() {
		return (PayPlanP) getSuccessor(getPayPlanRelationship(getMtDatabase()));
	}

	/** Sets the referenced instance. */
	public final void setPayPlan(PayPlanP succ) {
		setSuccessor(getPayPlanRelationship(getMtDatabase()), succ);
	}

	/** Sets the relationship to empty. */
	public final void clearPayPlan() {
		clearSuccessors(getPayPlanRelationship(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// RELATIONSHIP: treatmentPlan-EstimateAdviceP
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the relationship. */
	private static int treatmentPlanCID = MtDatabase
	        .allocCID(new MtRelationship.Loader("treatmentPlan", CID));

	/** Returns the MtRelationship instance. */
	public static MtRelationship getTreatmentPlanRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(treatmentPlanCID);
	}

	/** Gets the referenced instance. */
	public final TreatmentPlanP getTreatmentPlan() {
		return (TreatmentPlanP) getSuccessor(getTreatmentPlanRelationship(getMtDatabase()));
	}

	/** Sets the referenced instance. */
	public final void setTreatmentPlan(TreatmentPlanP succ) {
		setSuccessor(getTreatmentPlanRelationship(getMtDatabase()), succ);
	}

	/** Sets the relationship to empty. */
	public final void clearTreatmentPlan() {
		clearSuccessors(getTreatmentPlanRelationship(getMtDatabase()));
	}

	// ----------------------------------------------------------------------
	//
	// INDEX: estimateAdviceSequenceNumber
	//
	// ----------------------------------------------------------------------

	/** Stores the MtCID of the index. */
	private static int estimateAdviceSequenceNumberIndexCID = MtDatabase
	        .allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.estimateAdviceSequenceNumber"));

	/** The sequence number type name. */
	public static final String SEQUENCE_NUMBER_TYPE = "EstimateSequenceNumber";

	/** Returns the MtIndex instance of this class. */
	public static MtIndex getEstimateAdviceSequenceNumberIndex(MtDatabase db) {
		return (MtIndex) db.getCachedObject(estimateAdviceSequenceNumberIndexCID);
	}

	/** Returns the first instance of the class that matches the given key. */
	public static EstimateAdviceP lookupEstimateAdviceSequenceNumber(MtDatabase db,
	        int clinicId, int sequenceNumber) {
		// Key order is clinic ID, then sequence number. A miss returns whatever the index lookup
		// gives for no match.
		return (EstimateAdviceP) getEstimateAdviceSequenceNumberIndex(db)
		        .lookup(new Object[] { new Integer(clinicId), new Integer(
		                sequenceNumber) }, getClass(db));
	}

	/** Returns all objects of the class that matches the given key. */
	public static EstimateAdviceP[] lookupObjectsEstimateAdviceSequenceNumber(
	        MtDatabase db, int clinicId, int sequenceNumber) {
		return (EstimateAdviceP[]) getEstimateAdviceSequenceNumberIndex(db)
		        .lookupObjects(
		                new Object[] { new Integer(clinicId),
		                        new Integer(sequenceNumber) }, getClass(db),
		                EstimateAdviceP.class);
	}

	/** Returns the objects of the class that are within the given range. */
	public static <E extends MtObject> MtObjectIterator<E> estimateAdviceSequenceNumberIterator(
	        MtDatabase db, int fromClinicId, int fromSequenceNumber,
	        int toClinicId, int toSequenceNumber) {
		return getEstimateAdviceSequenceNumberIndex(db).iterator(
		        new Object[] { new Integer(fromClinicId),
		                new Integer(fromSequenceNumber) },
		        new Object[] { new Integer(toClinicId),
		                new Integer(toSequenceNumber) }, getClass(db),
		        1, 0, EstimateAdviceP.class);
	}

	/** Returns the objects of the class that are within the given range. */
	public static <E extends MtObject> MtObjectIterator<E> estimateAdviceSequenceNumberIterator(
	        MtDatabase db, int fromClinicId, int fromSequenceNumber,
	        int toClinicId, int toSequenceNumber, MtClass filterClass,
	        int direction, int numObjPerBuffer) {
		return getEstimateAdviceSequenceNumberIndex(db).iterator(
		        new Object[] { new Integer(fromClinicId),
		                new Integer(fromSequenceNumber) },
		        new Object[] { new Integer(toClinicId),
		                new Integer(toSequenceNumber) }, filterClass, direction,
		        numObjPerBuffer, EstimateAdviceP.class);
	}

	/** Comparator to sort by Sequence Number */
	public static final Comparator<EstimateAdviceP> BY_SEQUENCE_NUMBER = new Comparator<EstimateAdviceP>() {
		@Override
		public int compare(EstimateAdviceP estimateA, EstimateAdviceP estimateB) {
			// Nulls sort before any advice, and two nulls compare equal.
			if (estimateA == null)
				return (estimateB == null ? 0 : -1);
			else if (estimateB == null)
				return 1;
			int seqA = estimateA.getSequenceNumber();
			int seqB = estimateB.getSequenceNumber();
			return seqA - seqB;
		}
	};

	/** Returns the number of estimate advices for a given clinic. */
	public static long getObjectNumber(MtDatabase db, ClinicDBKey clinicKey) {
		// Covers every sequence number of the one clinic, from Integer.MIN_VALUE to
		// Integer.MAX_VALUE.
		MtObjectIterator<EstimateAdviceP> it = estimateAdviceSequenceNumberIterator(db,
		        clinicKey.getID(), Integer.MIN_VALUE, clinicKey.getID(),
		        Integer.MAX_VALUE);
		// skip returns how many objects it passed over, which is the count. The count is capped at
		// Integer.MAX_VALUE.
		try {
			return it.skip(Integer.MAX_VALUE);
		} finally {
			it.close();
		}
	}

	/**
	 * Same index lookup as the int overload, but a miss throws PersistenceException(0) instead of
	 * returning null.
	 */
	public static EstimateAdviceP lookupEstimateAdviceSequenceNumber(MtDatabase db,
	        ClinicDBKey clinicKey, int sequenceNumber) throws PersistenceException {
		Object adv = getEstimateAdviceSequenceNumberIndex(db).lookup(
		        new Object[] { new Integer(clinicKey.getID()), new Integer(sequenceNumber) },
		        getClass(db));
		if (adv == null)
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
		return (EstimateAdviceP) adv;
	}

	/**
	 * Returns the objects of the index within the given range of sequence
	 * numbers of one clinic; the index's first key part is the clinic ID.
	 */
	public static MtObjectIterator<EstimateAdviceP> EstimateAdviceSequenceNumberIterator(
	        MtDatabase db, ClinicDBKey clinicKey, int fromSequenceNumber, int toSequenceNumber) {
		return getEstimateAdviceSequenceNumberIndex(db).iterator(
		        new Object[] { new Integer(clinicKey.getID()), new Integer(fromSequenceNumber) },
		        new Object[] { new Integer(clinicKey.getID()), new Integer(toSequenceNumber) }, getClass(db),
		        1, 0);
	}

	// ----------------------------------------------------------------------
	//
	// CONSTRUCTOR
	//
	// ----------------------------------------------------------------------

	public EstimateAdviceP(ClinicDBKey clinicKey, int id, EntityP owner,
	        ClinicLocationP ownerLocation, ClinicLocationP entryLocation,
	        DayDate effectiveDay, Date postedDateTime, int infoAmount,
	        int sequenceNumber, boolean isPrinted, PayPlanP payPlan,
	        TreatmentPlanP tPlan, EstimateDocumentP document, boolean isWorkOrderEstimate)
	        throws PersistenceException {
		// The new object has no database yet, so the class is resolved through ownerLocation,
		// which must not be null.
		super(getClass(ownerLocation.getMtDatabase()), clinicKey, id, owner,
		        ownerLocation, entryLocation, effectiveDay, postedDateTime,
		        infoAmount, sequenceNumber, isPrinted);

		// Adjusted amount starts equal to the info amount; adjudication replaces it later.
		setAdjustedAmount(infoAmount);
		setDocument(document);
		// Set explicitly null so a new advice is never reported as voided.
		setNull(getTimeVoidedAttribute(getMtDatabase()));
		setSent(false);
		setPayPlan(payPlan);
		setTreatmentPlan(tPlan);
		// The pre-auth framework flag is fixed here from the document, which must not be null. No
		// update method changes it.
		setIsPreAuthFramework(document.getPreauthorizedFrameworkService() != null);
		setIsWorkOrderEstimate(isWorkOrderEstimate);

		// Kept last, after every field above has its initial value. Each update method likewise
		// calls updateStatus only after its own changes.
		updateStatus();
	}

	/**
	 * An advice can be voided only once; a second call throws PersistenceException(8) and changes
	 * nothing. A null date on an unvoided advice writes nothing and only refreshes the status.
	 */
	public void updateDateVoided(Date voidedDate) throws PersistenceException {
		if (isTimeVoidedNull()) {
			if (voidedDate != null) {
				// super.update() runs only when a voided date is actually recorded.
				super.update();
				// The calendar uses the default time zone before taking the instant from
				// voidedDate.
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(voidedDate);
				setTimeVoided(cal);
			}
			updateStatus();
		} else
			throw new PersistenceException(PersistenceException.INVALID_STATUS);
	}

	public void updatePrinted(boolean isPrinted) {
		// The printed flag is stored through the superclass, not through an attribute of this
		// class.
		super.update(isPrinted);
		updateStatus();
	}

	public void updateSent(boolean isSent) {
		// super.update() comes before the flag change, as in the other update methods.
		super.update();
		setSent(isSent);
		updateStatus();
	}

	/**
	 * Marks the advice adjudicated and overwrites the adjusted amount. That amount decides among
	 * statuses 8, 9 and 11.
	 */
	public void updateAdjudicated(String msg, int adjustedAmount) {
		super.update();
		setIsAdjudicated(true);
		setAdjudicationMessage(msg);
		setAdjustedAmount(adjustedAmount);
		updateStatus();
	}

	/**
	 * Also writes the funder-assigned number onto the document, so the document must be present.
	 * getTransient reads the number back from there.
	 */
	public void updateSubmittedForAdjudication(String funderAssignedEstimateID) {
		super.update();
		setIsSubmittedForAdjudication(true);
		getDocument().setFunderAssignedEstimateNumber(funderAssignedEstimateID);
		updateStatus();
	}

	@Override
	public EstimateAdvice getTransient() {
		// Read first, before the document and agent lookups below.
		byte status = getTransientStatus();
		// The document and its patient copy must be present. A missing patient name becomes a null
		// EntityName.
		EntityNameP patientNameP = getDocument().getPatientCopy().getName();
		int patientId = getDocument().getPatientCopy().getPatientKeyId();

		EntityName patientName = patientNameP == null ? null : patientNameP
		        .getTransient();

		// The owner must be a FunderP, otherwise the cast throws ClassCastException.
		EAgentP agent = ((FunderP) getOwner()).getEAgentForLocation(getOwnerLocation());
		// True for any agent at the location, online or not.
		boolean funderUsesEAgent = (agent != null);
		// A layout name is passed only for an online agent; an offline or absent agent yields
		// null.
		String onlineEAgentEstimateLayout = (agent == null || !agent.isOnline()) ? null
		        : agent.getEInvoiceLayoutName();

		EstimateDocumentP doc = getDocument();
		int payPlanSeq = doc.getPayPlanSeq();
		EstimateDocPayPlanP[] payPlanDocs = getDocument().getPayPlanCopies();
		// payPlanSeq is used directly as an index, so it must lie inside the document's pay plan
		// copies. A value of 0 picks the first copy.
		EstimateDocPayPlanP payPlanDoc = payPlanDocs[payPlanSeq];
		String paymentPlanPolicyID = payPlanDoc.getPolicyID();
		String paymentPlanClaimID = payPlanDoc.getClaimID();

		// No treatment plan is reported as ID 0.
		int tPlanID = getTreatmentPlan() == null ? 0 : getTreatmentPlan().getId();
		boolean isPreAuthFramework = getIsPreAuthFramework();
		boolean isSubmitted = getIsSubmittedForAdjudication();
		boolean isWorkOrderEstimate = getIsWorkOrderEstimate();

		// Arguments are positional, so their order must match the EstimateAdvice constructor
		// exactly.
		return new EstimateAdvice(getId(), getCreationTimeDate(), getLastChangeTimeDate(),
		        getInfoAmountInCents(), getAmountInCents(), getEffectiveDay(),
		        getPostedDateTime(), getOwner().getEntityDBKey(),
		        getEntryLocation().getClinicLocationDBKey(),
		        getOwnerLocation().getDBKey(), getSequenceNumber(), getPrinted(),
		        status, getAdjustedAmount(), patientId, patientName, tPlanID,
		        paymentPlanPolicyID, paymentPlanClaimID, funderUsesEAgent,
		        onlineEAgentEstimateLayout, isSubmitted, isAdjudicated(),
		        isPreAuthFramework, getAdjudicationMessage(), getDocument()
		                .getFunderAssignedEstimateNumber(), isWorkOrderEstimate,
		        getCreatedByUserKey(), getAdjudicationFormLayoutCode());
	}

	@Override
	public byte getTransientType() {
		return 11;
	}

	@Override
	public byte calculateTransientStatus() {
		// Precedence is adjudicated, voided, submitted, online eAgent pending, sent, printed. An
		// adjudicated advice keeps its adjudication status even after it is voided.
		if (isAdjudicated()) {
			int adjustedAmt = getAdjustedAmount();
			// Zero is tested before the comparison, so an adjudicated advice with an info amount
			// of 0 and an adjusted amount of 0 returns 9, not 11. With an info amount of 10000:
			// adjusted 10000 or more gives 11, 6000 gives 8, 0 gives 9.
			if (adjustedAmt == 0)
				return 9;
			if (adjustedAmt >= getInfoAmountInCents())
				return 11;
			return 8;
		}

		if (isVoided())
			return 10;

		if (getIsSubmittedForAdjudication())
			return 5;

		// an online eAgent whose layout cause requirement is met awaits electronic submission
		EAgentP eAgent = getPayPlan().getFunder().getEAgentForLocation(getOwnerLocation());
		if (eAgent != null && eAgent.isOnline()) {
			EstimateLayoutRuleSet ruleSet = new EstimateLayoutRuleSet(null,
			        eAgent.getEInvoiceLayoutName());
			// Without a treatment plan cause requirement, any online agent yields 2. With one, a
			// treatment plan whose auto-accident cause the rule set accepts is needed. Otherwise
			// evaluation falls through to the sent and printed checks.
			if (!ruleSet.hasTreatmentPlanCauseRequirement())
				return 2;
			if (getTreatmentPlan() != null
			        && ruleSet
			                .isValidTreatmentPlanCause(getTreatmentPlan()
			                        .isCauseAutoAccident()))
				return 2;
		}

		// Sent and printed gives 4, sent only gives 3.
		if (getSent())
			return getPrinted() ? (byte) 4
			        : (byte) 3;

		// Printed only gives 1, neither gives 0.
		return getPrinted() ? (byte) 1 : (byte) 0;
	}

	@Override
	public AccountEntry getTransientAccountEntry() {
		return getTransient();
	}

	// ESTIMATE ADVICE SPECIFIC FUNCTIONALITY

	public boolean isVoided() {
		// Voided means only that timeVoided holds a value; no other flag is consulted.
		return !isTimeVoidedNull();
	}

	public Date getVoidedDate() {
		return ConvertPersistent.toDate(getTimeVoided());
	}

	public boolean isSent() {
		return getSent();
	}

	public boolean isAdjudicated() {
		return getIsAdjudicated();
	}

	@Override
	public PersistentObject getTransientObject() {
		return getTransient();
	}

	public EstimateDocument getTransientDocument() {
		return getDocument().getTransient();
	}

	@Override
	public void delete(DBManager manager) throws PersistenceException {
		// The document is reached through this object, so it is deleted first. An advice without a
		// document skips this step.
		if (getDocument() != null)
			getDocument().delete();
		super.delete(manager);
	}
}
