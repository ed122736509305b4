package com.dordenia.persist.clinic;

import com.dordenia.remote.contact.ExternalContact;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Persistent link to an ExternalContactP that stores the relationship type and contact role as
 * short strings. Subclasses add the other end of the link; ExternalContactLinkPatientP adds a
 * patient.
 */
public class ExternalContactLinkP extends BaseP {

  /**
   * Must stay declared above the attribute and relationship CIDs below, which read CID during
   * static initialization.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ExternalContactLinkP"));

  public static MtClass getClass(MtDatabase mtDb) {
    return (MtClass) (MtObject) mtDb.getCachedObject(CID);
  }

  /**
   * @param db database of this object's creation/location
   * @param mtOid Matisse object identifier
   */
  public ExternalContactLinkP(MtDatabase db, int mtOid) {
    super(db, mtOid);
  }

  /** Only for internal use. */
  protected ExternalContactLinkP(MtClass mtCls) {
    super(mtCls); // Any object creation is performed privately.
  }

  /**
   * Get all the persistentable instances of this class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return getClass(db).instanceIterator(ExternalContactLinkP.class);
  }

  /**
   * Get all the persistentable instances of this class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).instanceIterator(numObjPerBuffer, ExternalContactLinkP.class);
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
    return getClass(db).ownInstanceIterator(ExternalContactLinkP.class);
  }

  /**
   * Get all the persistentable instances of this own class in the database.
   * @param db database containing objects
   * @return persistentable instance iterator
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, ExternalContactLinkP.class);
  }

  /**
   * Get the number of persistentable instances of this own class in the database.
   * @param db database containing objects
   * @return number of persistentable instances in database
   */
  public static long getOwnInstanceNumber(MtDatabase db) {
    return getClass(db).getOwnInstanceNumber();
  }

  private static int relationshipTypeCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("relationshipTypeCode", ExternalContactLinkP.CID));

  public static MtAttribute getRelationshipTypeCodeAttribute(MtDatabase mtDb) {
    return (MtAttribute) (MtObject) mtDb.getCachedObject(relationshipTypeCodeCID);
  }

  /**
   * Get the attribute 'relationshipTypeCode'.
   * @return attribute value
   */
  public final String getRelationshipTypeCode() {
    return getString(getRelationshipTypeCodeAttribute(getMtDatabase()));
  }

  /**
   * Set the attribute 'relationshipTypeCode'.
   * @param val new attribute value
   */
  public final void setRelationshipTypeCode(String val) {
    setString(getRelationshipTypeCodeAttribute(getMtDatabase()), val);
  }

  /**
   * Remove the attribute 'relationshipTypeCode'.
   */
  public final void removeRelationshipTypeCode() {
    removeValue(getRelationshipTypeCodeAttribute(getMtDatabase()));
  }

  /**
   * Test the attribute 'relationshipTypeCode' for its null value.
   * @return true, if the attribute value is null
   */
  public final boolean isRelationshipTypeCodeNull() {
    return isNull(getRelationshipTypeCodeAttribute(getMtDatabase()));
  }

  /**
   * Test the attribute 'relationshipTypeCode' for its default value.
   * @return true, if the attribute value is a default value
   */
  public final boolean isRelationshipTypeCodeDefaultValue() {
    return isDefaultValue(getRelationshipTypeCodeAttribute(getMtDatabase()));
  }

  private static int contactRoleCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("contactRoleCode", ExternalContactLinkP.CID));

  public static MtAttribute getContactRoleCodeAttribute(MtDatabase mtDb) {
    return (MtAttribute) (MtObject) mtDb.getCachedObject(contactRoleCodeCID);
  }

  /**
   * Get the attribute 'contactRoleCode'.
   * @return attribute value
   */
  public final String getContactRoleCode() {
    return getString(getContactRoleCodeAttribute(getMtDatabase()));
  }

  /**
   * Set the attribute 'contactRoleCode'.
   * @param val new attribute value
   */
  public final void setContactRoleCode(String val) {
    setString(getContactRoleCodeAttribute(getMtDatabase()), val);
  }

  /**
   * Remove the attribute 'contactRoleCode'.
   */
  public final void removeContactRoleCode() {
    removeValue(getContactRoleCodeAttribute(getMtDatabase()));
  }

  /**
   * Test the attribute 'contactRoleCode' for its null value.
   * @return true, if the attribute value is null
   */
  public final boolean isContactRoleCodeNull() {
    return isNull(getContactRoleCodeAttribute(getMtDatabase()));
  }

  /**
   * Test the attribute 'contactRoleCode' for its default value.
   * @return true, if the attribute value is a default value
   */
  public final boolean isContactRoleCodeDefaultValue() {
    return isDefaultValue(getContactRoleCodeAttribute(getMtDatabase()));
  }

  private static int externalContactCID = MtDatabase.allocCID(new MtRelationship.Loader("externalContact", ExternalContactLinkP.CID));

  /**
   * These strings are the values stored in the database. If one is renamed, existing records no
   * longer read back, because toTransientType and toTransientRoleCode return null for any string
   * they do not know.
   */
  private static final String TYPE_CODE_PARENT               = "Parent";
  private static final String TYPE_CODE_CHILD                = "Child";
  private static final String TYPE_CODE_SPOUSE               = "Spouse";
  /**
   * Read-only alias. toTransientType maps "Spuse" to SPOUSE, but toPersistentType never writes it,
   * so an old record is stored as "Spouse" the next time its type is set.
   */
  private static final String TYPE_CODE_SPUSE_OBSOLETE       = "Spuse"; // Our mis-spelling of "Spouse."
  private static final String TYPE_CODE_OTHER                = "Other";

  private static final String TYPE_CODE_SIBLING              = "Sibling";
  private static final String TYPE_CODE_OTHER_FAMILY_MEMBER  = "OtherFamily";
  private static final String TYPE_CODE_FRIEND               = "Friend";

  private static final String ROLE_CODE_EMERGENCY  = "Emerg";
  private static final String ROLE_CODE_GUARDIAN   = "Guard";

  public static MtRelationship getExternalContactRelationship(MtDatabase mtDb) {
    return (MtRelationship) (MtObject) mtDb.getCachedObject(externalContactCID);
  }

  public final ExternalContactP getExternalContact() {
    return (ExternalContactP) getSuccessor(getExternalContactRelationship(getMtDatabase()));
  }

  public final void setExternalContact(ExternalContactP succ) {
    setSuccessor(getExternalContactRelationship(getMtDatabase()), succ);
  }

  public final void clearExternalContact() {
    clearSuccessors(getExternalContactRelationship(getMtDatabase()));
  }

  /**
   * A null or unmapped enum value returns null, and callers store that null as the attribute
   * value.
   */
  private static String toPersistentType(ExternalContact.TYPE_CODE transientType) {
    String persistentType = null;

    if (ExternalContact.TYPE_CODE.PARENT == transientType) {
      persistentType = TYPE_CODE_PARENT;
    } else if (ExternalContact.TYPE_CODE.CHILD == transientType) {
      persistentType = TYPE_CODE_CHILD;
    } else if (ExternalContact.TYPE_CODE.SPOUSE == transientType) {
      persistentType = TYPE_CODE_SPOUSE;
    } else if (ExternalContact.TYPE_CODE.SIBLING == transientType) {
      persistentType = TYPE_CODE_SIBLING;
    } else if (ExternalContact.TYPE_CODE.OTHER_FAMILY_MEMBER == transientType) {
      persistentType = TYPE_CODE_OTHER_FAMILY_MEMBER;
    } else if (ExternalContact.TYPE_CODE.FRIEND == transientType) {
      persistentType = TYPE_CODE_FRIEND;
    } else if (ExternalContact.TYPE_CODE.OTHER == transientType) {
      persistentType = TYPE_CODE_OTHER;
    }

    return persistentType;
  }

  /**
   * The constants sit on the left of equals, so a null stored value yields null instead of a
   * NullPointerException. Unknown strings also yield null.
   */
  private static ExternalContact.TYPE_CODE toTransientType(String persistentType) {
    ExternalContact.TYPE_CODE transientType = null;

    if (TYPE_CODE_PARENT.equals(persistentType)) {
      transientType = ExternalContact.TYPE_CODE.PARENT;
    } else if (TYPE_CODE_CHILD.equals(persistentType)) {
      transientType = ExternalContact.TYPE_CODE.CHILD;
    } else if (TYPE_CODE_SPOUSE.equals(persistentType) || TYPE_CODE_SPUSE_OBSOLETE.equals(persistentType)) {
      transientType = ExternalContact.TYPE_CODE.SPOUSE;
    } else if (TYPE_CODE_SIBLING.equals(persistentType)) {
      transientType = ExternalContact.TYPE_CODE.SIBLING;
    } else if (TYPE_CODE_OTHER_FAMILY_MEMBER.equals(persistentType)) {
      transientType = ExternalContact.TYPE_CODE.OTHER_FAMILY_MEMBER;
    } else if (TYPE_CODE_FRIEND.equals(persistentType)) {
      transientType = ExternalContact.TYPE_CODE.FRIEND;
    } else if (TYPE_CODE_OTHER.equals(persistentType)) {
      transientType = ExternalContact.TYPE_CODE.OTHER;
    }

    return transientType;
  }

  /**
   * Only EMERGENCY and GUARDIAN have a stored form. Any other role, or null, maps to null.
   */
  private static String toPersistentRole(ExternalContact.ROLE_CODE roleCode) {
    String persistentRole = null;

    if (ExternalContact.ROLE_CODE.EMERGENCY == roleCode) {
      persistentRole = ROLE_CODE_EMERGENCY;
    } else if (ExternalContact.ROLE_CODE.GUARDIAN == roleCode) {
      persistentRole = ROLE_CODE_GUARDIAN;
    }

    return persistentRole;
  }

  /**
   * Inverse of toPersistentRole. Null and unknown strings give null.
   */
  private static ExternalContact.ROLE_CODE toTransientRoleCode(String role) {
    ExternalContact.ROLE_CODE transientRole = null;

    if (ROLE_CODE_EMERGENCY.equals(role)) {
      transientRole = ExternalContact.ROLE_CODE.EMERGENCY;
    } else if (ROLE_CODE_GUARDIAN.equals(role)) {
      transientRole = ExternalContact.ROLE_CODE.GUARDIAN;
    }

    return transientRole;
  }

  public ExternalContactLinkP(MtClass mtclass, ExternalContactP contact, ExternalContact.TYPE_CODE typeCode, ExternalContact.ROLE_CODE roleCode) {
    // contact must be non-null, because its clinic key is read before the new object exists and
    // the link is created with that key.
    super(mtclass, contact.getClinicKey());
    setExternalContact(contact);
    setContactRoleCode(toPersistentRole(roleCode));
    setRelationshipTypeCode(toPersistentType(typeCode));
  }

  /**
   * Changes only the relationship type. The role code set at construction stays as it is.
   */
  public void update(ExternalContact.TYPE_CODE typeCode) {
    setRelationshipTypeCode(toPersistentType(typeCode));
  }

  public ExternalContact.ROLE_CODE getTransientRoleCode() {
    return toTransientRoleCode(getContactRoleCode());
  }

  /**
   * May return null, either for an unset attribute or for a stored string that toTransientType
   * does not recognize.
   */
  public ExternalContact.TYPE_CODE getTransientRelationshipTypeCode() {
    return toTransientType(getRelationshipTypeCode());
  }
}
