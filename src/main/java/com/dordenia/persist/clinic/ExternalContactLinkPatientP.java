package com.dordenia.persist.clinic;

import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Links a patient to an external contact. The relationship type is kept on the link, while name
 * and phone numbers are updated on the ExternalContactP.
 */
public class ExternalContactLinkPatientP extends ExternalContactLinkP {

  /**
   * This CID is separate from ExternalContactLinkP's. The static getClass below hides the
   * parent's, so code inside ExternalContactLinkP that calls getClass still gets the parent class.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ExternalContactLinkPatientP"));

  public static MtClass getClass(MtDatabase mtDb) {
    return (MtClass) (MtObject) mtDb.getCachedObject(CID);
  }

  /**
   * @param db database of this object's creation/location
   * @param mtOid Matisse object identifier
   */
  public ExternalContactLinkPatientP(MtDatabase db, int mtOid) {
    super(db, mtOid);
  }

  /** Only for internal use. */
  protected ExternalContactLinkPatientP(MtClass mtCls) {
    super(mtCls); // Any object creation is performed privately.
  }

  /**
   * Get all the persistentable instances of this class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return getClass(db).instanceIterator(ExternalContactLinkPatientP.class);
  }

  /**
   * Get all the persistentable instances of this class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).instanceIterator(numObjPerBuffer, ExternalContactLinkPatientP.class);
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
    return getClass(db).ownInstanceIterator(ExternalContactLinkPatientP.class);
  }

  /**
   * Get all the persistentable instances of this own class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, ExternalContactLinkPatientP.class);
  }

  /**
   * Get the number of persistentable instances of this own class in the database.
   * @param db database containing objects
   * @return number of persistentable instances in database
   */
  public static long getOwnInstanceNumber(MtDatabase db) {
    return getClass(db).getOwnInstanceNumber();
  }

  private static int patientCID = MtDatabase.allocCID(new MtRelationship.Loader("patient", ExternalContactLinkPatientP.CID));

  public static MtRelationship getPatientRelationship(MtDatabase mtDb) {
    return (MtRelationship) (MtObject) mtDb.getCachedObject(patientCID);
  }

  public final PatientP getPatient() {
    return (PatientP) getSuccessor(getPatientRelationship(getMtDatabase()));
  }

  public final void setPatient(PatientP succ) {
    setSuccessor(getPatientRelationship(getMtDatabase()), succ);
  }

  public final void clearPatient() {
    clearSuccessors(getPatientRelationship(getMtDatabase()));
  }

  public ExternalContactLinkPatientP(ExternalContactP contact, PatientP patient, ExternalContact.TYPE_CODE typeCode, ExternalContact.ROLE_CODE roleCode) {
    // Inside this class getClass resolves to this class's static method, so the new object is
    // created as an ExternalContactLinkPatientP. contact must be non-null, since its database is
    // used. The patient is set only after the base constructor has stored the contact and codes.
    super(getClass(contact.getMtDatabase()), contact, typeCode, roleCode);
    setPatient(patient);
  }

  public void update(ExternalContact contact, EntityNameP name, PhoneNumberP[] phoneNumbers, int defaultPhoneIndex, PhoneNumberP[] alternatePhoneNumbers, DBManager manager) throws PersistenceException {
    // The link's type changes first. If the contact update then throws PersistenceException, that
    // type change has already been applied to this object.
    super.update(contact.getRelationshipTypeCode());
    getExternalContact().update(contact, name, phoneNumbers, defaultPhoneIndex, alternatePhoneNumbers, manager);
  }

  public ExternalContact getTransientExternalContact() {
    ExternalContact contact = getExternalContact().getTransient();
    // Overwrites whatever type the contact's getTransient produced with this link's value, because
    // the type is stored on the link.
    contact.setRelationshipTypeCode(getTransientRelationshipTypeCode());
    return contact;
  }

  public void delete(DBManager manager) throws PersistenceException {
    // Removes the linked contact as well as the link. The contact goes first; if that throws,
    // remove() is not reached and the link stays.
    getExternalContact().delete(manager);
    remove();
  }
}
