package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocumentAdjudicationNote;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

/**
 * Persistent form of an estimate document adjudication note, holding three string attributes:
 * code, id and text. getTransient copies all three into the remote
 * EstimateDocumentAdjudicationNote.
 */
public class EstimateDocumentAdjudicationNoteP extends BaseP {

  /**
   * Static fields initialize in textual order, so CID must stay above codeCID, textCID and idCID.
   * Each of those loaders reads CID and would see 0 if it were declared after them.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.EstimateDocumentAdjudicationNoteP"));

  public static MtClass getClass(MtDatabase mtDb) {
    // The object cached under CID is cast to MtClass, so a ClassCastException here means CID maps
    // to something other than a class in this database.
    return (MtClass) (MtObject) mtDb.getCachedObject(CID);
  }

  /**
   * Creates an object of class 'EstimateDocumentAdjudicationNoteP' on a given identifier.
   * @param db database of this object's creation/location
   * @param mtOid Matisse object identifier
   */
  public EstimateDocumentAdjudicationNoteP(MtDatabase db, int mtOid) {
    super(db, mtOid);
  }

  /** Only for internal use. */
  protected EstimateDocumentAdjudicationNoteP(MtClass mtCls) {
    super(mtCls); // Any object creation is performed privately.
  }

  /**
   * Get all the persistentable instances of this class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return getClass(db).instanceIterator(EstimateDocumentAdjudicationNoteP.class);
  }

  /**
   * Get all the persistentable instances of this class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).instanceIterator(numObjPerBuffer, EstimateDocumentAdjudicationNoteP.class);
  }

  /**
   * Get the number of persistentable instances of this class in the database.
   * @param db database containing objects
   * @return number of persistentable instances in database
   */
  public static long getInstanceNumber(MtDatabase db) {
    return getClass(db).getInstanceNumber();
  }

  /**
   * Get all the persistentable instances of this own class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
    return getClass(db).ownInstanceIterator(EstimateDocumentAdjudicationNoteP.class);
  }

  /**
   * Get all the persistentable instances of this own class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateDocumentAdjudicationNoteP.class);
  }

  /**
   * Get the number of persistentable instances of this own class in the database.
   * @param db database containing objects
   * @return number of persistentable instances in database
   */
  public static long getOwnInstanceNumber(MtDatabase db) {
    return getClass(db).getOwnInstanceNumber();
  }

  /**
   * Attribute handles are looked up from the given database on every access rather than held in
   * instance fields. One loaded Java class can therefore serve objects from any MtDatabase.
   */
  private static int codeCID = MtDatabase.allocCID(new MtAttribute.Loader("code", EstimateDocumentAdjudicationNoteP.CID));

  public static MtAttribute getCodeAttribute(MtDatabase mtDb) {
    return (MtAttribute) (MtObject) mtDb.getCachedObject(codeCID);
  }

  /**
   * Get the attribute 'code'.
   * @return attribute value
   */
  public final String getCode() {
    return getString(getCodeAttribute(getMtDatabase()));
  }

  /**
   * Set the attribute 'code'.
   * @param val new attribute value
   */
  public final void setCode(String val) {
    setString(getCodeAttribute(getMtDatabase()), val);
  }

  /**
   * Remove the attribute 'code'.
   */
  public final void removeCode() {
    removeValue(getCodeAttribute(getMtDatabase()));
  }

  /**
   * Test the attribute 'code' for its default value.
   * @return true, if the attribute value is a default value
   */
  public final boolean isCodeDefaultValue() {
    return isDefaultValue(getCodeAttribute(getMtDatabase()));
  }

  private static int textCID = MtDatabase.allocCID(new MtAttribute.Loader("text", EstimateDocumentAdjudicationNoteP.CID));

  public static MtAttribute getTextAttribute(MtDatabase mtDb) {
    return (MtAttribute) (MtObject) mtDb.getCachedObject(textCID);
  }

  /**
   * Get the attribute 'text'.
   * @return attribute value
   */
  public final String getText() {
    return getString(getTextAttribute(getMtDatabase()));
  }

  /**
   * Set the attribute 'text'.
   * @param val new attribute value
   */
  public final void setText(String val) {
    setString(getTextAttribute(getMtDatabase()), val);
  }

  /**
   * Remove the attribute 'text'.
   */
  public final void removeText() {
    removeValue(getTextAttribute(getMtDatabase()));
  }

  /**
   * Test the attribute 'text' for its default value.
   * @return true, if the attribute value is a default value
   */
  public final boolean isTextDefaultValue() {
    return isDefaultValue(getTextAttribute(getMtDatabase()));
  }

  private static int idCID = MtDatabase.allocCID(new MtAttribute.Loader("id", EstimateDocumentAdjudicationNoteP.CID));

  public static MtAttribute getIdAttribute(MtDatabase mtDb) {
    return (MtAttribute) (MtObject) mtDb.getCachedObject(idCID);
  }

  /**
   * Get the attribute 'id'.
   * @return attribute value
   */
  public final String getId() {
    return getString(getIdAttribute(getMtDatabase()));
  }

  /**
   * Set the attribute 'id'.
   * @param val new attribute value
   */
  public final void setId(String val) {
    setString(getIdAttribute(getMtDatabase()), val);
  }

  /**
   * Remove the attribute 'id'.
   */
  public final void removeId() {
    removeValue(getIdAttribute(getMtDatabase()));
  }

  /**
   * Test the attribute 'id' for its default value.
   * @return true, if the attribute value is a default value
   */
  public final boolean isIdDefaultValue() {
    return isDefaultValue(getIdAttribute(getMtDatabase()));
  }

  /**
   * Creates a new persistent note. super(getClass(db)) must run before the setters, because they
   * write through the new object's getMtDatabase(). Parameters come in the order code, id, text.
   */
  public EstimateDocumentAdjudicationNoteP(MtDatabase db, String noteCode, String noteId, String noteText) {
    super(getClass(db));
    setCode(noteCode);
    setId(noteId);
    setText(noteText);
  }

  public EstimateDocumentAdjudicationNote getTransient() {
    // The transient constructor takes id, text, code, which is not the order of this class's own
    // constructor (code, id, text). All three are Strings, so swapped arguments still compile and
    // silently move values between fields.
    return new EstimateDocumentAdjudicationNote(getId(), getText(), getCode());
  }
}
