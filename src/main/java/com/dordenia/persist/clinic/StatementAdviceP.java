/*
 * Persists a statement as a specialised account-entry advice, linked by relationships to its
 * statement document and to the previous and next statement advices. The public constructor passes
 * amounts, dates and locations to the superclass, links the predecessor and the document, then
 * refreshes the status; update repeats that refresh after changing the printed flag. Type and
 * status codes come from two overrides that return fixed bytes. Reading back produces a
 * StatementAdvice transfer object, and deletion removes the linked document before the advice
 * itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.StatementAdvice;
import com.dordenia.remote.billing.StatementDocument;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class StatementAdviceP extends AccountEntryAdviceP {
	// implicit constructors
	// persistent constructor used by $mbroker

	public StatementAdviceP(MtDatabase mtDatabase, int mtOid) {
		super(mtDatabase, mtOid);
	}

	// constructor used for subclassing
	protected StatementAdviceP(MtClass mtClass) {
		super(mtClass);
	}

	private static int CID = MtDatabase
			.allocCID(new com.matisse.reflect.MtClass.Loader(
					"com.dordenia.persist.clinic.StatementAdviceP"));

	public static MtClass getClass(MtDatabase mtDatabase) {
		return (MtClass) mtDatabase.getCachedObject(CID);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase mtDatabase) {
		return getClass(mtDatabase).instanceIterator(StatementAdviceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase mtDatabase, int numObjPerBuffer) {
		return getClass(mtDatabase).instanceIterator(numObjPerBuffer,
				StatementAdviceP.class);
	}

	public static long getInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase mtDatabase) {
		return getClass(mtDatabase).ownInstanceIterator(
				StatementAdviceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase mtDatabase, int numObjPerBuffer) {
		return getClass(mtDatabase).ownInstanceIterator(numObjPerBuffer,
				StatementAdviceP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getOwnInstanceNumber();
	}

	// relationships
	// relationship document
	private static int documentCID = MtDatabase
			.allocCID(new com.matisse.reflect.MtRelationship.Loader(
					"document", CID));

	public static MtRelationship getDocumentRelationship(MtDatabase mtDatabase) {
		return (MtRelationship) mtDatabase.getCachedObject(documentCID);
	}

	/**
	 * Returns the document relationship's successor cast to StatementDocumentP;
	 * getTransientDocument and delete both dereference it, so they need a document to be linked.
	 */
	public final StatementDocumentP getDocument() {
		return (StatementDocumentP) getSuccessor(getDocumentRelationship(getMtDatabase()));
	}

	public final void setDocument(StatementDocumentP document) {
		setSuccessor(getDocumentRelationship(getMtDatabase()), document);
	}

	public final void clearDocument() {
		clearSuccessors(getDocumentRelationship(getMtDatabase()));
	}

	// relationship previousStatementAdvice
	private static int previousStatementAdviceCID = MtDatabase
			.allocCID(new com.matisse.reflect.MtRelationship.Loader(
					"previousStatementAdvice", CID));

	public static MtRelationship getPreviousStatementAdviceRelationship(
			MtDatabase mtDatabase) {
		return (MtRelationship) mtDatabase
				.getCachedObject(previousStatementAdviceCID);
	}

	/**
	 * The constructor sets only this backward link; nothing in this class writes
	 * nextStatementAdvice.
	 */
	public final StatementAdviceP getPreviousStatementAdvice() {
		return (StatementAdviceP) getSuccessor(getPreviousStatementAdviceRelationship(getMtDatabase()));
	}

	public final void setPreviousStatementAdvice(
			StatementAdviceP statementAdvice) {
		setSuccessor(getPreviousStatementAdviceRelationship(getMtDatabase()),
				statementAdvice);
	}

	public final void clearPreviousStatementAdvice() {
		clearSuccessors(getPreviousStatementAdviceRelationship(getMtDatabase()));
	}

	// relationship nextStatementAdvice
	private static int nextStatementAdviceCID = MtDatabase
			.allocCID(new com.matisse.reflect.MtRelationship.Loader(
					"nextStatementAdvice", CID));

	public static MtRelationship getNextStatementAdviceRelationship(
			MtDatabase mtDatabase) {
		return (MtRelationship) mtDatabase
				.getCachedObject(nextStatementAdviceCID);
	}

	public final StatementAdviceP getNextStatementAdvice() {
		return (StatementAdviceP) getSuccessor(getNextStatementAdviceRelationship(getMtDatabase()));
	}

	public final void setNextStatementAdvice(StatementAdviceP statementAdvice) {
		setSuccessor(getNextStatementAdviceRelationship(getMtDatabase()),
				statementAdvice);
	}

	public final void clearNextStatementAdvice() {
		clearSuccessors(getNextStatementAdviceRelationship(getMtDatabase()));
	}

	public static final String SEQUENCE_NUMBER_TYPE = "StatementSequenceNumber";

	/**
	 *
	 * @param statementAdviceId
	 *            statement advice id
	 * @param owner
	 *            entity owner
	 * @param ownerLocation
	 *            owner location
	 * @param infoAmount
	 *            amount in cents
	 * @param sequenceNumber
	 *            sequence number
	 * @param printed
	 *            true if printed
	 * @throws PersistenceException
	 */
	public StatementAdviceP(int statementAdviceId, EntityP owner,
			ClinicLocationP ownerLocation, ClinicLocationP entryLocation,
			DayDate effectiveDay, Date postedDateTime, int infoAmount,
			int sequenceNumber, boolean printed, StatementAdviceP stmtAdvice,
			StatementDocumentP statementDocument) throws PersistenceException {
		// The database comes from ownerLocation and the clinic key from owner, so both must be
		// non-null before any field is stored.
		super(getClass(ownerLocation.getMtDatabase()), owner.getClinicKey(),
				statementAdviceId, owner, ownerLocation, entryLocation,
				effectiveDay, postedDateTime, infoAmount, sequenceNumber,
				printed);

		// A first statement has no predecessor, so the link is left unset instead of being given
		// null.
		if (stmtAdvice != null) {
			setPreviousStatementAdvice(stmtAdvice);
		}

		// updateStatus runs last, after the superclass has stored printed and the links are in
		// place.
		setDocument(statementDocument);
		updateStatus();
	}

	@Override
	public void update(boolean printed) {
		// Recomputes status once the printed flag changes, matching the constructor's final step.
		super.update(printed);
		updateStatus();
	}

	// defines the type of the advice in the object table
	@Override
	public byte getTransientType() {
		return 9;
	}

	@Override
	public byte calculateTransientStatus() {

		// A true getPrinted() gives status 11 and false gives 0.
		return getPrinted() ? (byte) 11 : (byte) 0;
	}

	public StatementAdvice getTransient() {
		// The entry location is converted with getClinicLocationDBKey but the owner location with
		// getDBKey; the owner and both locations are dereferenced, so each must be set.
		return new StatementAdvice(getId(), getCreationTimeDate(),
				getLastChangeTimeDate(), getInfoAmountInCents(),
				getAmountInCents(), getEffectiveDay(), getPostedDateTime(),
				getOwner().getEntityDBKey(), getEntryLocation()
						.getClinicLocationDBKey(), getOwnerLocation()
						.getDBKey(), getTransientStatus(), getSequenceNumber(),
				getPrinted(), getCreatedByUserKey());
	}

	@Override
	public AccountEntry getTransientAccountEntry() {
		return getTransient();
	}

	@Override
	public PersistentObject getTransientObject() {
		return getTransient();
	}

	public StatementDocument getTransientDocument() {
		return getDocument().getTransient();
	}

	/**
	 * The document is reached through this advice's relationship, so it is deleted first while
	 * that link can still be read; the superclass then removes the advice.
	 */
	@Override
	public void delete(DBManager dbManager) throws PersistenceException {
		// first delete the statement document
		getDocument().delete();
		// now delete the account entry advice
		super.delete(dbManager);
	}

}
