/*
 * Stores signature source codes on top of the generic code-type record and finds them through a
 * composite index keyed by clinic id followed by name. Static helpers resolve the schema class and
 * index from the database cache, then offer exact lookups, range iterators and a per-clinic scan.
 * lookupId and lookupName wrap the raw lookups so that a missing match surfaces as a
 * PersistenceException with OBJECT_NOT_FOUND rather than null. Instances convert to a
 * SignatureSourceCode transfer object and to a key built from id and name.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.SignatureSourceCode;
import com.dordenia.remote.patient.SignatureSourceCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

public class SignatureSourceCodeP extends CodeTypeP {
	// implicit constructors
	// persistent constructor used by $mbroker

	public SignatureSourceCodeP(MtDatabase mtDatabase, int mtOid) {
		super(mtDatabase, mtOid);
	}

	// constructor used for subclassing
	protected SignatureSourceCodeP(MtClass mtClass) {
		super(mtClass);
	}

	private static int CID = MtDatabase
			.allocCID(new com.matisse.reflect.MtClass.Loader(
					"com.dordenia.persist.clinic.SignatureSourceCodeP"));

	public static MtClass getClass(MtDatabase mtDatabase) {
		return (MtClass) mtDatabase.getCachedObject(CID);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase mtDatabase) {
		return getClass(mtDatabase).instanceIterator(
				SignatureSourceCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase mtDatabase, int numObjPerBuffer) {
		return getClass(mtDatabase).instanceIterator(numObjPerBuffer,
				SignatureSourceCodeP.class);
	}

	public static long getInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase mtDatabase) {
		return getClass(mtDatabase).ownInstanceIterator(
				SignatureSourceCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase mtDatabase, int numObjPerBuffer) {
		return getClass(mtDatabase).ownInstanceIterator(numObjPerBuffer,
				SignatureSourceCodeP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getOwnInstanceNumber();
	}

	// index signatureSourceCodeName
	private static int signatureSourceCodeNameIndexCID = MtDatabase
			.allocCID(new com.matisse.reflect.MtIndex.Loader(
					"com.dordenia.persist.clinic.signatureSourceCodeName"));

	/**
	 * Composite index keyed as {clinic id, name}; every lookup and iterator below builds keys in
	 * that order, boxing the id as an Integer.
	 */
	public static MtIndex getSignatureSourceCodeNameIndex(MtDatabase mtDatabase) {
		return (MtIndex) mtDatabase
				.getCachedObject(signatureSourceCodeNameIndexCID);
	}

	/**
	 * Exact-key lookup restricted to this class; lookupName treats a null result as not found.
	 */
	public static SignatureSourceCodeP lookupSignatureSourceCodeName(
			MtDatabase mtDatabase, int searchClinicID, String searchName) {
		return (SignatureSourceCodeP) getSignatureSourceCodeNameIndex(
				mtDatabase).lookup(
				new Object[] { new Integer(searchClinicID), searchName },
				getClass(mtDatabase));
	}

	/**
	 * Array form of the same exact-key lookup, returning every match for the key.
	 */
	public static SignatureSourceCodeP[] lookupObjectsSignatureSourceCodeName(
			MtDatabase mtDatabase, int searchClinicID, String searchName) {
		return (SignatureSourceCodeP[]) getSignatureSourceCodeNameIndex(
				mtDatabase).lookupObjects(
				new Object[] { new Integer(searchClinicID), searchName },
				getClass(mtDatabase), SignatureSourceCodeP.class);
	}

	/**
	 * Scans keys from {fromClinicID, fromName} to {toClinicID, toName}, passing 1 and 0 in the
	 * access-mode and buffer-size positions of the fuller overload below.
	 */
	public static <E extends MtObject> MtObjectIterator<E> signatureSourceCodeNameIterator(
			MtDatabase mtDatabase, int fromClinicID, String fromName,
			int toClinicID, String toName) {
		return getSignatureSourceCodeNameIndex(mtDatabase).iterator(
				new Object[] { new Integer(fromClinicID), fromName },
				new Object[] { new Integer(toClinicID), toName },
				getClass(mtDatabase), 1, 0, SignatureSourceCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> signatureSourceCodeNameIterator(
			MtDatabase mtDatabase, int fromClinicID, String fromName,
			int toClinicID, String toName, MtClass filterClass,
			int accessMode, int numObjPerBuffer) {
		return getSignatureSourceCodeNameIndex(mtDatabase).iterator(
				new Object[] { new Integer(fromClinicID), fromName },
				new Object[] { new Integer(toClinicID), toName }, filterClass,
				accessMode, numObjPerBuffer, SignatureSourceCodeP.class);
	}

	public static SignatureSourceCodeP lookupId(MtDatabase mtDatabase,
			ClinicDBKey clinicDBKey, int id) throws PersistenceException {

		// The id is looked up across the shared code-type records, so a hit belonging to another
		// CodeTypeP subclass is rejected just like no hit; a null result also fails instanceof.
		CodeTypeP codeTypeInstance = lookupCodeId(mtDatabase, clinicDBKey
				.getID(), id);

		if (codeTypeInstance instanceof SignatureSourceCodeP) {
			return (SignatureSourceCodeP) codeTypeInstance;
		} else {
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
		}
	}

	public static SignatureSourceCodeP lookupName(MtDatabase mtDatabase,
			ClinicDBKey clinicDBKey, String name) throws PersistenceException {
		// Unlike lookupId, this goes through this class's own name index.
		SignatureSourceCodeP signatureSourceCodeInstance = lookupSignatureSourceCodeName(
				mtDatabase, clinicDBKey.getID(), name);

		if (signatureSourceCodeInstance != null) {
			return signatureSourceCodeInstance;
		} else {
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
		}
	}

	public static MtObjectIterator<SignatureSourceCodeP> nameIteratorForClinic(
			MtDatabase mtDatabase, ClinicDBKey clinicDBKey) {
		final Integer clinicID = new Integer(clinicDBKey.getID());
		final Object startKey[] = new Object[] { clinicID, "" };
		final Object endKey[] = new Object[] { clinicID, "\uffff" };

		return getSignatureSourceCodeNameIndex(mtDatabase).iterator(startKey,
				endKey, getClass(mtDatabase), 1, 0);
	}

	public SignatureSourceCodeP(MtDatabase mtDatabase,
			ClinicDBKey clinicDBKey, int id, ArchiveStatus archiveStatus,
			String name, String description) {
		// Resolves this class's schema descriptor from the database and hands all stored fields to
		// CodeTypeP.
		super(getClass(mtDatabase), clinicDBKey, id, archiveStatus, name,
				description);
	}

	public SignatureSourceCode getTransient() {
		return new SignatureSourceCode(getId(), getTransientArchiveStatus(),
				getName(), getDescription(), getCreationTimeDate(),
				getLastChangeTimeDate());
	}

	@Override
	public PersistentObject getTransientObject() {
		return getTransient();
	}

	/**
	 * The key carries id and name; getKey and getExtendedKey each return a fresh one from here, so
	 * both hold the same values.
	 */
	public SignatureSourceCodeDBKey getDBKey() {
		return new SignatureSourceCodeDBKey(getId(), getName());
	}

	@Override
	public IDBKey getKey() {
		return getDBKey();
	}

	@Override
	public IDBKey getExtendedKey() {
		return getDBKey();
	}
}
