/*
 * Maps a clinic's patient report type onto a Matisse persistent object. It holds a name passed to
 * NamedObjectP together with its lowercased form, a program to open reports with, a text-format
 * flag and the reports that use the type. Two database indexes let callers find types within one
 * clinic: one keyed by clinic id plus search name, one by clinic id plus type id. lookupId and
 * nameIteratorForClinic wrap these indexes for a ClinicDBKey. The constructor and update keep the
 * lowercased name in step with the name, delete refuses while any report still uses the type, and
 * getTransientKey copies stored values into the remote PatientReportType.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientReportType;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class PatientReportTypeP extends NamedObjectP {
	// --------------------
	// SETUP BEGIN
	// --------------------

	private static int CID;

	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}

	public PatientReportTypeP(MtDatabase db, int mtOid) {
		super(db, mtOid);
	}

	protected PatientReportTypeP(MtClass mtCls) {
		super(mtCls);
	}

	/**
	 * Iterates every stored instance, subclasses included, typed as PatientReportTypeP. The own
	 * variants skip subclasses.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db) {
		return getClass(db).instanceIterator(PatientReportTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer,
				PatientReportTypeP.class);
	}

	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db) {
		return getClass(db).ownInstanceIterator(PatientReportTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
				PatientReportTypeP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * Boolean attribute, so unlike the string attribute below it has a default-value test but no
	 * null test.
	 */
	private static int internalTextFormatCID;

	public static MtAttribute getInternalTextFormatAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(internalTextFormatCID);
	}

	public final boolean getInternalTextFormat() {
		return (boolean) getBoolean(getInternalTextFormatAttribute(getMtDatabase()));
	}

	public final void setInternalTextFormat(boolean val) {
		setBoolean(getInternalTextFormatAttribute(getMtDatabase()), val);
	}

	public final void removeInternalTextFormat() {
		removeValue(getInternalTextFormatAttribute(getMtDatabase()));
	}

	public final boolean isInternalTextFormatDefaultValue() {
		return (boolean) isDefaultValue(getInternalTextFormatAttribute(getMtDatabase()));
	}

	/**
	 * String attribute written by the private update(String), which both the constructor and the
	 * two-string update call.
	 */
	private static int programToOpenWithCID;

	public static MtAttribute getProgramToOpenWithAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(programToOpenWithCID);
	}

	public final java.lang.String getProgramToOpenWith() {
		return (java.lang.String) getString(getProgramToOpenWithAttribute(getMtDatabase()));
	}

	public final void setProgramToOpenWith(java.lang.String val) {
		setString(getProgramToOpenWithAttribute(getMtDatabase()), val);
	}

	public final void removeProgramToOpenWith() {
		removeValue(getProgramToOpenWithAttribute(getMtDatabase()));
	}

	public final boolean isProgramToOpenWithNull() {
		return (boolean) isNull(getProgramToOpenWithAttribute(getMtDatabase()));
	}

	public final boolean isProgramToOpenWithDefaultValue() {
		return (boolean) isDefaultValue(getProgramToOpenWithAttribute(getMtDatabase()));
	}

	/**
	 * Reports linked to this type. delete reads the size and the first element to decide whether
	 * the type may be removed.
	 */
	private static int patientReportsCID;

	public static MtRelationship getPatientReportsRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(patientReportsCID);
	}

	/**
	 * Returns all successors as one array. patientReportsIterator walks the same relationship
	 * without building the array.
	 */
	public final PatientReportP[] getPatientReports() {
		return (PatientReportP[]) getSuccessors(getPatientReportsRelationship(getMtDatabase()),
				PatientReportP.class);
	}

	public final int getPatientReportsSize() {
		return (int) getSuccessorSize(getPatientReportsRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> patientReportsIterator() {
		return successorIterator(getPatientReportsRelationship(getMtDatabase()),
				PatientReportP.class);
	}

	public final void setPatientReports(PatientReportP[] succs) {
		setSuccessors(getPatientReportsRelationship(getMtDatabase()), succs);
	}

	public final void prependPatientReports(PatientReportP succ) {
		prependSuccessor(getPatientReportsRelationship(getMtDatabase()), succ);
	}

	public final void appendPatientReports(PatientReportP succ) {
		appendSuccessor(getPatientReportsRelationship(getMtDatabase()), succ);
	}

	public final void appendPatientReports(PatientReportP[] succs) {
		addSuccessors(getPatientReportsRelationship(getMtDatabase()), succs);
	}

	public void removePatientReports(PatientReportP[] succs) {
		removeSuccessors(getPatientReportsRelationship(getMtDatabase()), succs);
	}

	public void removePatientReports(PatientReportP succ) {
		removeSuccessor(getPatientReportsRelationship(getMtDatabase()), succ);
	}

	public final void clearPatientReports() {
		clearSuccessors(getPatientReportsRelationship(getMtDatabase()));
	}

	/**
	 * Index whose key is the pair clinic id and search name, in that order. Every lookup and
	 * iterator below builds its key array in the same order.
	 */
	private static int patientReportTypeNameIndexCID;

	public static MtIndex getPatientReportTypeNameIndex(MtDatabase db) {
		return (MtIndex) db.getCachedObject(patientReportTypeNameIndexCID);
	}

	/**
	 * Single-object lookup on an exact clinic id and search name pair.
	 */
	public static PatientReportTypeP lookupPatientReportTypeName(MtDatabase db,
			int clinicId, String searchName) {
		return (PatientReportTypeP) getPatientReportTypeNameIndex(db).lookup(
				new Object[] { new Integer(clinicId), searchName },
				getClass(db));
	}

	public static PatientReportTypeP[] lookupObjectsPatientReportTypeName(
			MtDatabase db, int clinicId, String searchName) {
		return (PatientReportTypeP[]) getPatientReportTypeNameIndex(db)
				.lookupObjects(
						new Object[] { new Integer(clinicId), searchName },
						getClass(db),
						PatientReportTypeP.class);
	}

	/**
	 * Range scan between two key pairs with this class as filter. It passes 1 and 0 as the
	 * direction and per-buffer count, which the longer overload takes explicitly.
	 */
	public static <E extends MtObject> MtObjectIterator<E> patientReportTypeNameIterator(
			MtDatabase db, int fromClinicId, String fromSearchName,
			int toClinicId, String toSearchName) {
		return getPatientReportTypeNameIndex(db).iterator(
				new Object[] { new Integer(fromClinicId), fromSearchName },
				new Object[] { new Integer(toClinicId), toSearchName },
				getClass(db), 1, 0, PatientReportTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> patientReportTypeNameIterator(
			MtDatabase db, int fromClinicId, String fromSearchName,
			int toClinicId, String toSearchName, MtClass filterClass,
			int direction, int numObjPerBuffer) {
		return getPatientReportTypeNameIndex(db).iterator(
				new Object[] { new Integer(fromClinicId), fromSearchName },
				new Object[] { new Integer(toClinicId), toSearchName },
				filterClass, direction, numObjPerBuffer, PatientReportTypeP.class);
	}

	/**
	 * Index keyed by clinic id plus type id, so a type id is only meaningful together with its
	 * clinic.
	 */
	private static int patientReportTypeIdIndexCID;

	public static MtIndex getPatientReportTypeIdIndex(MtDatabase db) {
		return (MtIndex) db.getCachedObject(patientReportTypeIdIndexCID);
	}

	/**
	 * Exact lookup on one clinic id and type id pair. lookupId below turns a missing match into an
	 * exception.
	 */
	public static PatientReportTypeP lookupPatientReportTypeId(MtDatabase db,
			int clinicId, int id) {
		return (PatientReportTypeP) getPatientReportTypeIdIndex(db).lookup(
				new Object[] { new Integer(clinicId), new Integer(id) },
				getClass(db));
	}

	/**
	 * Same key as lookupPatientReportTypeId but returns every match as an array.
	 */
	public static PatientReportTypeP[] lookupObjectsPatientReportTypeId(
			MtDatabase db, int clinicId, int id) {
		return (PatientReportTypeP[]) getPatientReportTypeIdIndex(db).lookupObjects(
				new Object[] { new Integer(clinicId), new Integer(id) },
				getClass(db), PatientReportTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> patientReportTypeIdIterator(
			MtDatabase db, int fromClinicId, int fromId, int toClinicId,
			int toId) {
		return getPatientReportTypeIdIndex(db).iterator(
				new Object[] { new Integer(fromClinicId), new Integer(fromId) },
				new Object[] { new Integer(toClinicId), new Integer(toId) },
				getClass(db), 1, 0, PatientReportTypeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> patientReportTypeIdIterator(
			MtDatabase db, int fromClinicId, int fromId, int toClinicId,
			int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
		return getPatientReportTypeIdIndex(db).iterator(
				new Object[] { new Integer(fromClinicId), new Integer(fromId) },
				new Object[] { new Integer(toClinicId), new Integer(toId) },
				filterClass, direction, numObjPerBuffer, PatientReportTypeP.class);
	}

	static {
		// CID is allocated first because the attribute and relationship loaders take it as their
		// owner. The two index loaders are registered by index name only.
		CID = MtDatabase
				.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.PatientReportTypeP"));
		internalTextFormatCID = MtDatabase
				.allocCID(new MtAttribute.Loader("internalTextFormat", CID));
		programToOpenWithCID = MtDatabase
				.allocCID(new MtAttribute.Loader("programToOpenWith", CID));
		patientReportsCID = MtDatabase
				.allocCID(new MtRelationship.Loader("patientReports", CID));
		patientReportTypeNameIndexCID = MtDatabase
				.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.patientReportTypeName"));
		patientReportTypeIdIndexCID = MtDatabase
				.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.PatientReportTypeId"));
	}

	// --------------------
	// SETUP END
	// --------------------

	// --------------------
	// EXTENDED KEY METHODS
	// (here, almost the same as key methods but with a clinicId additionally distinguishing the objects)
	// --------------------
	
	public static PatientReportTypeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
		// Takes the clinic's id from the key. A missing match becomes a PersistenceException with
		// OBJECT_NOT_FOUND, so callers never receive null.
		PatientReportTypeP result = lookupPatientReportTypeId(db, clinicKey.getID(), id);
		if (result != null)
			return result;
		else
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
	
  public static MtObjectIterator<PatientReportTypeP>
    nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey)
  {
    Integer clinicId = new Integer(clinicKey.getID());
    return PatientReportTypeP.getPatientReportTypeNameIndex(db).iterator(new Object [] {clinicId, ""}, new Object [] {clinicId, "\uffff"}, getClass(db), 1, 0);
  }
	
	// create a new persistant object
	public PatientReportTypeP(MtDatabase db, ClinicDBKey clinicKey,
			int id, String name, String program) {
		// The name is passed twice, the second time lowercased, e.g. "X-Ray" also goes in as
		// "x-ray". A null name fails with a NullPointerException at toLowerCase.
		super(getClass(db), clinicKey, id, name, name
				.toLowerCase());
		update(program);
	}

	@Override
	public void update(String name, String program) {
		// Overrides the superclass's two-string update, which it then calls with the name and its
		// lowercased form. Any update(String, String) call on this object, even through a
		// NamedObjectP reference, runs this method and stores the second string as the program.
		super.update(name, name.toLowerCase());
		update(program);
	}

	/**
	 * Shared by the constructor and the two-string update so both write the program the same way.
	 */
	private void update(String program) {
		setProgramToOpenWith(program);
	}
  
  @Override
  public void delete(DBManager manager) throws PersistenceException {
    // A type still referenced by any report cannot be deleted. The exception carries the patient
    // key taken from the first report in the relationship, so the error names one patient whose
    // report still uses the type. The object is removed only when the list is empty.
    if(getPatientReportsSize() > 0) {
      PatientDBKey p = getPatientReports()[0].getPatient().getDBKey();
      throw new PersistenceException(p, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    remove();
  }
  
  public PatientReportType getTransient() { return getTransientKey();}
  @Override
  public PersistentObject getTransientObject() { return getTransient(); }
  /**
   * Builds Date objects from the long values of getCreationTime and getLastChangeTime.
   * getTransient and getTransientObject return this same value, and PatientReportP.getTransient
   * uses it for a report's type.
   */
  public PatientReportType getTransientKey() { return new PatientReportType(getId(), getName(), getProgramToOpenWith(), new java.util.Date(getCreationTime()), new java.util.Date(getLastChangeTime())); }
  @Override
  public IDBKey getKey() { return null;}
  @Override
  public IDBKey getExtendedKey() {return null;}
  
  
	/**
	 * Name of Persistant Class
	 */
	public final static String PERSISTENT_TYPE = "PatientReportTypeP";
}
