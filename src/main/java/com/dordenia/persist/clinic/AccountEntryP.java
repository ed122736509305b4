/*
 * Maps the persistent AccountEntry database class onto Java as an abstract base for billing
 * entries. Static descriptor ids for the class, its attributes, relationships and indexes are
 * reserved when the class loads, then resolved per database to drive the typed accessors, index
 * lookups and range iterators. The full constructor checks the create permission and converts the
 * posting time to the owner location's clinic time. It then applies the backdating rules of
 * validateEffectiveDay and only then stores owner, locations, dates and amounts. Status is kept as
 * the name of a STATUS constant and converted to and from byte codes; updateStatus writes whatever
 * byte the subclass's calculateTransientStatus yields. Updates and deletes first pass an
 * access-controller permission check.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.security.auth.Subject;

/**
 * Subclasses supply the transient form, type and status computation; the shared persistence,
 * validation and filtering logic lives here.
 */
public abstract class AccountEntryP extends ObjectP implements IPermissibleItem {
   /**
    * The class descriptor id; every attribute and relationship loader below is registered against
    * this id, so it must be initialised first, which static field order guarantees.
    */
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AccountEntryP"));

   /**
    * Each attribute id is reserved once per JVM and later turned into the database's MtAttribute
    * by the matching static get...Attribute method through getCachedObject.
    */
   private static int effectiveCalCID = MtDatabase.allocCID(new MtAttribute.Loader("effectiveCal", CID));
   private static int dateTimePostedCID = MtDatabase.allocCID(new MtAttribute.Loader("dateTimePosted", CID));
   private static int dateServicedCID = MtDatabase.allocCID(new MtAttribute.Loader("dateServiced", CID));
   private static int statusCID = MtDatabase.allocCID(new MtAttribute.Loader("status", CID));
   private static int infoAmountInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("infoAmountInCents", CID));
   private static int amountInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("amountInCents", CID));
   /**
    * Relationship ids work like the attribute ids; the typed get/set/clear methods further down
    * resolve them per database before reading or writing successors.
    */
   private static int ownerCID = MtDatabase.allocCID(new MtRelationship.Loader("owner", CID));
   private static int chargeHistoryViewEntityCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeHistoryViewEntity", CID));
   private static int entryLocationCID = MtDatabase.allocCID(new MtRelationship.Loader("entryLocation", CID));
   private static int statementDocumentCID = MtDatabase.allocCID(new MtRelationship.Loader("statementDocument", CID));
   private static int ownerLocationCID = MtDatabase.allocCID(new MtRelationship.Loader("ownerLocation", CID));
   private static int compensationstatementDocumentCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationstatementDocument", CID));
   /**
    * Index ids are registered by qualified index name rather than against CID; each lookup and
    * iterator method resolves its index through one of these.
    */
   private static int accountEntryIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.accountEntryId"));
   private static int accountEntryDateTimeEffectiveIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.accountEntryDateTimeEffective"));
   private static int accountEntryDateServicedIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.accountEntryDateServiced"));
   private static int accountEntryDateTimePostedIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.accountEntryDateTimePosted"));
   private static int accountEntryStatusIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.accountEntryStatus"));
   public static final String PERSISTENT_TYPE = "AccountEntry";

   /**
    * Every static iterator, count and lookup that does not take a filter class filters with the
    * descriptor returned here.
    */
   public static MtClass getClass(MtDatabase db) {
      return (MtClass)db.getCachedObject(CID);
   }

   public AccountEntryP(MtDatabase db, int mtOid) {
      super(db, mtOid);
   }

   protected AccountEntryP(MtClass mtCls) {
      super(mtCls);
   }

   /**
    * The own... variants below ask the descriptor for its own instances and counts instead of all
    * instances; the overloads taking numObjPerBuffer pass it through unchanged.
    */
   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
      return getClass(db).instanceIterator(AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
      return getClass(db).instanceIterator(numObjPerBuffer, AccountEntryP.class);
   }

   public static long getInstanceNumber(MtDatabase db) {
      return getClass(db).getInstanceNumber();
   }

   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
      return getClass(db).ownInstanceIterator(AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
      return getClass(db).ownInstanceIterator(numObjPerBuffer, AccountEntryP.class);
   }

   public static long getOwnInstanceNumber(MtDatabase db) {
      return getClass(db).getOwnInstanceNumber();
   }

   public static MtAttribute getEffectiveCalAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(effectiveCalCID);
   }

   /**
    * The constructor stores the effective day here as a calendar; getEffectiveDay and
    * BY_EFFECTIVE_DATE read it back.
    */
   public final GregorianCalendar getEffectiveCal() {
      return this.getDate(getEffectiveCalAttribute(this.getMtDatabase()));
   }

   public final void setEffectiveCal(GregorianCalendar val) {
      this.setDate(getEffectiveCalAttribute(this.getMtDatabase()), val);
   }

   public final void removeEffectiveCal() {
      this.removeValue(getEffectiveCalAttribute(this.getMtDatabase()));
   }

   public final boolean isEffectiveCalDefaultValue() {
      return this.isDefaultValue(getEffectiveCalAttribute(this.getMtDatabase()));
   }

   public static MtAttribute getDateTimePostedAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(dateTimePostedCID);
   }

   /**
    * Holds the posting instant in milliseconds, taken in the constructor from the calendar built
    * in clinic-location time.
    */
   public final long getDateTimePosted() {
      return this.getLong(getDateTimePostedAttribute(this.getMtDatabase()));
   }

   public final void setDateTimePosted(long val) {
      this.setLong(getDateTimePostedAttribute(this.getMtDatabase()), val);
   }

   public final void removeDateTimePosted() {
      this.removeValue(getDateTimePostedAttribute(this.getMtDatabase()));
   }

   public final boolean isDateTimePostedDefaultValue() {
      return this.isDefaultValue(getDateTimePostedAttribute(this.getMtDatabase()));
   }

   public static MtAttribute getDateServicedAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(dateServicedCID);
   }

   /**
    * The service date is a long like dateTimePosted, but the constructor does not set it.
    */
   public final long getDateServiced() {
      return this.getLong(getDateServicedAttribute(this.getMtDatabase()));
   }

   public final void setDateServiced(long val) {
      this.setLong(getDateServicedAttribute(this.getMtDatabase()), val);
   }

   public final void removeDateServiced() {
      this.removeValue(getDateServicedAttribute(this.getMtDatabase()));
   }

   public final boolean isDateServicedDefaultValue() {
      return this.isDefaultValue(getDateServicedAttribute(this.getMtDatabase()));
   }

   public static MtAttribute getStatusAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(statusCID);
   }

   /**
    * Holds the name of a STATUS constant as written by updateStatus; getTransientStatus parses it
    * back into a byte code.
    */
   public final String getStatus() {
      return this.getString(getStatusAttribute(this.getMtDatabase()));
   }

   public final void setStatus(String val) {
      this.setString(getStatusAttribute(this.getMtDatabase()), val);
   }

   public final void removeStatus() {
      this.removeValue(getStatusAttribute(this.getMtDatabase()));
   }

   public final boolean isStatusDefaultValue() {
      return this.isDefaultValue(getStatusAttribute(this.getMtDatabase()));
   }

   public static MtAttribute getInfoAmountInCentsAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(infoAmountInCentsCID);
   }

   /**
    * The constructor fills both amount attributes in cents from its infoAmount and amount
    * arguments.
    */
   public final int getInfoAmountInCents() {
      return this.getInteger(getInfoAmountInCentsAttribute(this.getMtDatabase()));
   }

   public final void setInfoAmountInCents(int val) {
      this.setInteger(getInfoAmountInCentsAttribute(this.getMtDatabase()), val);
   }

   public final void removeInfoAmountInCents() {
      this.removeValue(getInfoAmountInCentsAttribute(this.getMtDatabase()));
   }

   public final boolean isInfoAmountInCentsDefaultValue() {
      return this.isDefaultValue(getInfoAmountInCentsAttribute(this.getMtDatabase()));
   }

   public static MtAttribute getAmountInCentsAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(amountInCentsCID);
   }

   public final int getAmountInCents() {
      return this.getInteger(getAmountInCentsAttribute(this.getMtDatabase()));
   }

   public final void setAmountInCents(int val) {
      this.setInteger(getAmountInCentsAttribute(this.getMtDatabase()), val);
   }

   public final void removeAmountInCents() {
      this.removeValue(getAmountInCentsAttribute(this.getMtDatabase()));
   }

   public final boolean isAmountInCentsDefaultValue() {
      return this.isDefaultValue(getAmountInCentsAttribute(this.getMtDatabase()));
   }

   public static MtRelationship getOwnerRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(ownerCID);
   }

   /**
    * Each relationship getter casts its single successor to the expected persistent type; the
    * setters replace it and the clear methods drop it.
    */
   public final EntityP getOwner() {
      return (EntityP)this.getSuccessor(getOwnerRelationship(this.getMtDatabase()));
   }

   public final void setOwner(EntityP succ) {
      this.setSuccessor(getOwnerRelationship(this.getMtDatabase()), succ);
   }

   public final void clearOwner() {
      this.clearSuccessors(getOwnerRelationship(this.getMtDatabase()));
   }

   public static MtRelationship getChargeHistoryViewEntityRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(chargeHistoryViewEntityCID);
   }

   /**
    * The constructor does not set this relationship, unlike owner, ownerLocation and
    * entryLocation.
    */
   public final EntityP getChargeHistoryViewEntity() {
      return (EntityP)this.getSuccessor(getChargeHistoryViewEntityRelationship(this.getMtDatabase()));
   }

   public final void setChargeHistoryViewEntity(EntityP succ) {
      this.setSuccessor(getChargeHistoryViewEntityRelationship(this.getMtDatabase()), succ);
   }

   public final void clearChargeHistoryViewEntity() {
      this.clearSuccessors(getChargeHistoryViewEntityRelationship(this.getMtDatabase()));
   }

   public static MtRelationship getEntryLocationRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(entryLocationCID);
   }

   public final ClinicLocationP getEntryLocation() {
      return (ClinicLocationP)this.getSuccessor(getEntryLocationRelationship(this.getMtDatabase()));
   }

   public final void setEntryLocation(ClinicLocationP succ) {
      this.setSuccessor(getEntryLocationRelationship(this.getMtDatabase()), succ);
   }

   public final void clearEntryLocation() {
      this.clearSuccessors(getEntryLocationRelationship(this.getMtDatabase()));
   }

   public static MtRelationship getStatementDocumentRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(statementDocumentCID);
   }

   public final StatementDocumentP getStatementDocument() {
      return (StatementDocumentP)this.getSuccessor(getStatementDocumentRelationship(this.getMtDatabase()));
   }

   public final void setStatementDocument(StatementDocumentP succ) {
      this.setSuccessor(getStatementDocumentRelationship(this.getMtDatabase()), succ);
   }

   public final void clearStatementDocument() {
      this.clearSuccessors(getStatementDocumentRelationship(this.getMtDatabase()));
   }

   public static MtRelationship getOwnerLocationRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(ownerLocationCID);
   }

   /**
    * isLocatedAt tests only this relationship, not entryLocation.
    */
   public final ClinicLocationP getOwnerLocation() {
      return (ClinicLocationP)this.getSuccessor(getOwnerLocationRelationship(this.getMtDatabase()));
   }

   public final void setOwnerLocation(ClinicLocationP succ) {
      this.setSuccessor(getOwnerLocationRelationship(this.getMtDatabase()), succ);
   }

   public final void clearOwnerLocation() {
      this.clearSuccessors(getOwnerLocationRelationship(this.getMtDatabase()));
   }

   public static MtRelationship getCompensationstatementDocumentRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(compensationstatementDocumentCID);
   }

   /**
    * The statement document and compensation statement document relationships are set only through
    * these accessors; the constructor leaves both empty.
    */
   public final CompensationStatementDocumentP getCompensationstatementDocument() {
      return (CompensationStatementDocumentP)this.getSuccessor(getCompensationstatementDocumentRelationship(this.getMtDatabase()));
   }

   public final void setCompensationstatementDocument(CompensationStatementDocumentP succ) {
      this.setSuccessor(getCompensationstatementDocumentRelationship(this.getMtDatabase()), succ);
   }

   public final void clearCompensationstatementDocument() {
      this.clearSuccessors(getCompensationstatementDocumentRelationship(this.getMtDatabase()));
   }

   public static MtIndex getAccountEntryIdIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(accountEntryIdIndexCID);
   }

   /**
    * Keys are composite, clinic id first and then the entry id, both boxed; lookup gives one
    * object, while lookupObjects below returns every match as an array.
    */
   public static AccountEntryP lookupAccountEntryId(MtDatabase db, int clinic, int id) {
      return (AccountEntryP)getAccountEntryIdIndex(db).lookup(new Object[]{new Integer(clinic), new Integer(id)}, getClass(db));
   }

   public static AccountEntryP[] lookupObjectsAccountEntryId(MtDatabase db, int clinic, int id) {
      return (AccountEntryP[])getAccountEntryIdIndex(db).lookupObjects(new Object[]{new Integer(clinic), new Integer(id)}, getClass(db), AccountEntryP.class);
   }

   /**
    * Bounds compare as whole tuples with the clinic first, so the id bounds only narrow the range
    * inside one clinic when clinicMin equals clinicMax; this overload filters with this class and
    * passes direction 1 and buffer size 0.
    */
   public static <E extends MtObject> MtObjectIterator<E> accountEntryIdIterator(MtDatabase db, int clinicMin, int idMin, int clinicMax, int idMax) {
      return getAccountEntryIdIndex(db).iterator(new Object[]{new Integer(clinicMin), new Integer(idMin)}, new Object[]{new Integer(clinicMax), new Integer(idMax)}, getClass(db), 1, 0, AccountEntryP.class);
   }

   /**
    * Same range as above, but the caller chooses the filter class, direction and buffer size.
    */
   public static <E extends MtObject> MtObjectIterator<E> accountEntryIdIterator(MtDatabase db, int clinicMin, int idMin, int clinicMax, int idMax, MtClass filterClass, int direction, int numObjPerBuffer) {
      return getAccountEntryIdIndex(db).iterator(new Object[]{new Integer(clinicMin), new Integer(idMin)}, new Object[]{new Integer(clinicMax), new Integer(idMax)}, filterClass, direction, numObjPerBuffer, AccountEntryP.class);
   }

   public static MtIndex getAccountEntryDateTimeEffectiveIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(accountEntryDateTimeEffectiveIndexCID);
   }

   /**
    * The key has three parts: clinic id, the effective calendar converted by calendarToShortList,
    * and the posting milliseconds, the same two fields, in the same order, that BY_EFFECTIVE_DATE
    * compares.
    */
   public static AccountEntryP lookupAccountEntryDateTimeEffective(MtDatabase db, int clinic, GregorianCalendar effectiveCal, long dateTimePosted) {
      return (AccountEntryP)getAccountEntryDateTimeEffectiveIndex(db).lookup(new Object[]{new Integer(clinic), calendarToShortList(effectiveCal), new Long(dateTimePosted)}, getClass(db));
   }

   public static AccountEntryP[] lookupObjectsAccountEntryDateTimeEffective(MtDatabase db, int clinic, GregorianCalendar effectiveCal, long dateTimePosted) {
      return (AccountEntryP[])getAccountEntryDateTimeEffectiveIndex(db).lookupObjects(new Object[]{new Integer(clinic), calendarToShortList(effectiveCal), new Long(dateTimePosted)}, getClass(db), AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> accountEntryDateTimeEffectiveIterator(MtDatabase db, int clinicMin, GregorianCalendar effectiveCalMin, long dateTimePostedMin, int clinicMax, GregorianCalendar effectiveCalMax, long dateTimePostedMax) {
      return getAccountEntryDateTimeEffectiveIndex(db).iterator(new Object[]{new Integer(clinicMin), calendarToShortList(effectiveCalMin), new Long(dateTimePostedMin)}, new Object[]{new Integer(clinicMax), calendarToShortList(effectiveCalMax), new Long(dateTimePostedMax)}, getClass(db), 1, 0, AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> accountEntryDateTimeEffectiveIterator(MtDatabase db, int clinicMin, GregorianCalendar effectiveCalMin, long dateTimePostedMin, int clinicMax, GregorianCalendar effectiveCalMax, long dateTimePostedMax, MtClass filterClass, int direction, int numObjPerBuffer) {
      return getAccountEntryDateTimeEffectiveIndex(db).iterator(new Object[]{new Integer(clinicMin), calendarToShortList(effectiveCalMin), new Long(dateTimePostedMin)}, new Object[]{new Integer(clinicMax), calendarToShortList(effectiveCalMax), new Long(dateTimePostedMax)}, filterClass, direction, numObjPerBuffer, AccountEntryP.class);
   }

   public static MtIndex getAccountEntryDateServicedIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(accountEntryDateServicedIndexCID);
   }

   /**
    * The serviced-date index pairs the clinic id with the long dateServiced value.
    */
   public static AccountEntryP lookupAccountEntryDateServiced(MtDatabase db, int clinic, long dateServiced) {
      return (AccountEntryP)getAccountEntryDateServicedIndex(db).lookup(new Object[]{new Integer(clinic), new Long(dateServiced)}, getClass(db));
   }

   public static AccountEntryP[] lookupObjectsAccountEntryDateServiced(MtDatabase db, int clinic, long dateServiced) {
      return (AccountEntryP[])getAccountEntryDateServicedIndex(db).lookupObjects(new Object[]{new Integer(clinic), new Long(dateServiced)}, getClass(db), AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> accountEntryDateServicedIterator(MtDatabase db, int clinicMin, long dateServicedMin, int clinicMax, long dateServicedMax) {
      return getAccountEntryDateServicedIndex(db).iterator(new Object[]{new Integer(clinicMin), new Long(dateServicedMin)}, new Object[]{new Integer(clinicMax), new Long(dateServicedMax)}, getClass(db), 1, 0, AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> accountEntryDateServicedIterator(MtDatabase db, int clinicMin, long dateServicedMin, int clinicMax, long dateServicedMax, MtClass filterClass, int direction, int numObjPerBuffer) {
      return getAccountEntryDateServicedIndex(db).iterator(new Object[]{new Integer(clinicMin), new Long(dateServicedMin)}, new Object[]{new Integer(clinicMax), new Long(dateServicedMax)}, filterClass, direction, numObjPerBuffer, AccountEntryP.class);
   }

   public static MtIndex getAccountEntryDateTimePostedIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(accountEntryDateTimePostedIndexCID);
   }

   /**
    * The posted-time index pairs the clinic id with the posting milliseconds alone, without the
    * effective day.
    */
   public static AccountEntryP lookupAccountEntryDateTimePosted(MtDatabase db, int clinic, long dateTimePosted) {
      return (AccountEntryP)getAccountEntryDateTimePostedIndex(db).lookup(new Object[]{new Integer(clinic), new Long(dateTimePosted)}, getClass(db));
   }

   public static AccountEntryP[] lookupObjectsAccountEntryDateTimePosted(MtDatabase db, int clinic, long dateTimePosted) {
      return (AccountEntryP[])getAccountEntryDateTimePostedIndex(db).lookupObjects(new Object[]{new Integer(clinic), new Long(dateTimePosted)}, getClass(db), AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> accountEntryDateTimePostedIterator(MtDatabase db, int clinicMin, long dateTimePostedMin, int clinicMax, long dateTimePostedMax) {
      return getAccountEntryDateTimePostedIndex(db).iterator(new Object[]{new Integer(clinicMin), new Long(dateTimePostedMin)}, new Object[]{new Integer(clinicMax), new Long(dateTimePostedMax)}, getClass(db), 1, 0, AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> accountEntryDateTimePostedIterator(MtDatabase db, int clinicMin, long dateTimePostedMin, int clinicMax, long dateTimePostedMax, MtClass filterClass, int direction, int numObjPerBuffer) {
      return getAccountEntryDateTimePostedIndex(db).iterator(new Object[]{new Integer(clinicMin), new Long(dateTimePostedMin)}, new Object[]{new Integer(clinicMax), new Long(dateTimePostedMax)}, filterClass, direction, numObjPerBuffer, AccountEntryP.class);
   }

   public static MtIndex getAccountEntryStatusIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(accountEntryStatusIndexCID);
   }

   /**
    * Status keys are the strings stored by setStatus, so callers must pass a STATUS constant name,
    * or the empty string for entries written with an unmapped code.
    */
   public static AccountEntryP lookupAccountEntryStatus(MtDatabase db, int clinic, String status) {
      return (AccountEntryP)getAccountEntryStatusIndex(db).lookup(new Object[]{new Integer(clinic), status}, getClass(db));
   }

   public static AccountEntryP[] lookupObjectsAccountEntryStatus(MtDatabase db, int clinic, String status) {
      return (AccountEntryP[])getAccountEntryStatusIndex(db).lookupObjects(new Object[]{new Integer(clinic), status}, getClass(db), AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> accountEntryStatusIterator(MtDatabase db, int clinicMin, String statusMin, int clinicMax, String statusMax) {
      return getAccountEntryStatusIndex(db).iterator(new Object[]{new Integer(clinicMin), statusMin}, new Object[]{new Integer(clinicMax), statusMax}, getClass(db), 1, 0, AccountEntryP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> accountEntryStatusIterator(MtDatabase db, int clinicMin, String statusMin, int clinicMax, String statusMax, MtClass filterClass, int direction, int numObjPerBuffer) {
      return getAccountEntryStatusIndex(db).iterator(new Object[]{new Integer(clinicMin), statusMin}, new Object[]{new Integer(clinicMax), statusMax}, filterClass, direction, numObjPerBuffer, AccountEntryP.class);
   }

   /**
    * Inverse of getTransientStatus; for example 7 gives "PARTIALLY_APPROVED_PENDING", which
    * getTransientStatus turns back into 7. Any byte outside 0 to 14 yields the empty string, which
    * getTransientStatus reads as UNKNOWN and so as -1. Both switches must be changed together.
    */
   public static String toPersistentStatusCode(byte transientStatusCode) {
      switch(transientStatusCode) {
      case 0:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.PENDING.toString();
      case 1:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.PENDING_PRINTED.toString();
      case 2:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.PENDING_EDI.toString();
      case 3:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.SENT.toString();
      case 4:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.SENT_PRINTED.toString();
      case 5:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.SUBMITTED_EDI.toString();
      case 6:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.APPROVED_PENDING.toString();
      case 7:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.PARTIALLY_APPROVED_PENDING.toString();
      case 8:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.PARTIALLY_APPROVED.toString();
      case 9:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.DENIED.toString();
      case 10:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.CANCELLED.toString();
      case 11:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.COMPLETE.toString();
      case 12:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.PARTIALLY_PAID.toString();
      case 13:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.NOT_INVOICED.toString();
      case 14:
         return com.dordenia.persist.clinic.AccountEntryP.STATUS.OVER_PAID.toString();
      default:
         return "";
      }
   }

   /**
    * Turns the index's null result into a PersistenceException with OBJECT_NOT_FOUND, so callers
    * never receive null.
    */
   public static AccountEntryP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
      AccountEntryP result = lookupAccountEntryId(db, clinicKey.getID(), id);
      if(result != null) {
         return result;
      } else {
         throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
      }
   }

   /**
    * Passes only the clinic id as both the lower and upper key, leaving the effective and posted
    * components open, with the same direction 1 and buffer size 0 used by the simple overloads.
    */
   public static <E extends AccountEntryP> MtObjectIterator<E> dateTimeEffectiveIterator(MtDatabase db, ClinicDBKey clinicKey, MtClass filterClass) {
      return getAccountEntryDateTimeEffectiveIndex(db).iterator(new Object[]{new Integer(clinicKey.getID())}, new Object[]{new Integer(clinicKey.getID())}, filterClass, 1, 0);
   }

   /**
    * Nulls sort before any entry, and two nulls are equal; otherwise entries order by effective
    * calendar, then by posting time.
    */
   public static final Comparator<AccountEntryP> BY_EFFECTIVE_DATE = new Comparator<AccountEntryP>() {
      public int compare(AccountEntryP tranA, AccountEntryP tranB) {
         if(tranA == null) {
            return tranB == null?0:-1;
         } else if(tranB == null) {
            return 1;
         } else {
            GregorianCalendar effA = tranA.getEffectiveCal();
            GregorianCalendar effB = tranB.getEffectiveCal();
            // Calendar.compareTo compares the instants in milliseconds, so two entries on the same
            // effective day compare equal here and fall through to the posting time.
            if(effA.compareTo(effB) != 0) {
               return effA.compareTo(effB);
            } else {
               long timeA = tranA.getDateTimePosted();
               long timeB = tranB.getDateTimePosted();
               // An explicit three-way comparison avoids casting a long difference to int, which
               // could overflow and flip the sign.
               return timeA < timeB?-1:(timeA == timeB?0:1);
            }
         }
      }
   };

   /**
    * Requires a non-null ownerLocation, which is used for both the permission check and the time
    * conversion before any field is set.
    */
   public AccountEntryP(MtClass classP, ClinicDBKey clinicKey, int id, EntityP owner, ClinicLocationP ownerLocation, ClinicLocationP entryLocation, DayDate effectiveDay, Date postedDateTime, int infoAmount, int amount) throws PersistenceException {
      super(classP, clinicKey, id);
      // A denied create permission throws AccessControlException out of the constructor before
      // validation or any setter runs.
      ItemPermission p = new ItemPermission(this.getClass().getName(), "create", ownerLocation.getDBKey(), "soleProvider");
      AccessController.checkPermission(p);
      // Converting the server-side posting time into the owner location's clinic time makes the
      // future, month and day-of-month checks use that location's calendar.
      DayDateTime userTimePostedCal = ownerLocation.convertServerTimeToClinicLocationTime(postedDateTime);
      GregorianCalendar postedCal = DayDateTime.toCalendar(userTimePostedCal);
      // Validation runs before the setters, so a rejected effective day throws before any of this
      // class's attributes or relationships are written.
      this.validateEffectiveDay(clinicKey, effectiveDay, postedCal, userTimePostedCal);
      this.setOwner(owner);
      this.setOwnerLocation(ownerLocation);
      this.setEntryLocation(entryLocation);
      this.setEffectiveCal(effectiveDay.toCalendar());
      this.setDateTimePosted(postedCal.getTimeInMillis());
      this.setInfoAmountInCents(infoAmount);
      this.setAmountInCents(amount);
   }

   /**
    * Accepts an effective day in the posting month, or in the month before it if the posting day
    * of month does not exceed the clinic's backdate limit. Any earlier month, or the previous
    * month past the limit, needs the unlimited backdating permission.
    */
   private void validateEffectiveDay(ClinicDBKey clinicKey, DayDate effectiveDay, GregorianCalendar postedCal, DayDateTime postedDayTime) throws PersistenceException {
      // The future check compares the effective day with the posting day in clinic-location time,
      // so an effective day equal to the posting day passes.
      if(effectiveDay.after(postedDayTime.getDayDate())) {
         throw new PersistenceException(new RequestResponse(new BillingMessage(BillingMessage.EFFECTIVE_DAY_IN_FUTURE)));
      } else {
         // Calendar field 1 is the year and 2 the zero-based month, so year*12+month numbers
         // months consecutively across year boundaries.
         int postedMth = postedCal.get(1) * 12 + postedCal.get(2);
         GregorianCalendar effCal = DayDate.toCalendar(effectiveDay);
         int effMth = effCal.get(1) * 12 + effCal.get(2);
         if(postedMth != effMth) {
            // Adding one month through the calendar handles year rollover: an effective day in
            // month index 11 of year Y plus one month is month 0 of Y+1, so Y*12+12, which equals
            // postedMth for a posting in that January.
            GregorianCalendar testCal = DayDate.toCalendar(effectiveDay);
            testCal.add(2, 1);
            if(postedMth != testCal.get(1) * 12 + testCal.get(2)) {
               // Reached when the effective day is two or more months before the posting month;
               // the permission lets the day through without further checks.
               if(this.calculatedUserUnlimitedBackdatingPermission()) {
                  return;
               }

               throw new PersistenceException(new RequestResponse(new BillingMessage(BillingMessage.EFFECTIVE_DAY_PRIOR_TO_PREVIOUS_MONTH)));
            }

            // Field 5 is the day of month. For example, with a backdate limit of 5, a
            // previous-month effective day is accepted when posted on day 5 but rejected on day 7
            // unless the user holds unlimited backdating.
            int postedDayOfMth = postedCal.get(5);
            // ClinicP.lookupId is only reached for previous-month entries, so same-month entries
            // never load the clinic.
            ClinicP clinic = ClinicP.lookupId(this.getMtDatabase(), clinicKey);
            int backDateDayLimit = clinic.getBackDateDayLimit();
            if(postedDayOfMth > backDateDayLimit) {
               if(this.calculatedUserUnlimitedBackdatingPermission()) {
                  return;
               }

               throw new PersistenceException(new RequestResponse(new BillingMessage(BillingMessage.EFFECTIVE_DAY_IN_PREVIOUS_MONTH_AND_AFTER_BACKDATE_LIMIT)));
            }
         }

      }
   }

   /**
    * Turns the access controller's exception into a boolean so validateEffectiveDay can fall back
    * to the error message instead of the AccessControlException.
    */
   private boolean calculatedUserUnlimitedBackdatingPermission() {
      try {
         ItemPermission p = new ItemPermission(this.getClass().getName(), "unlimitedBackdate");
         AccessController.checkPermission(p);
         return true;
      } catch (AccessControlException except) {
         return false;
      }
   }

   public abstract AccountEntry getTransientAccountEntry();

   public abstract byte getTransientType();

   /**
    * updateStatus persists whatever byte this returns through toPersistentStatusCode, so values
    * outside 0 to 14 are stored as the empty string.
    */
   public abstract byte calculateTransientStatus();

   public DayDate getEffectiveDay() {
      return DayDate.toDayDate(this.getEffectiveCal());
   }

   public DayDateTime getPostedDateTime() {
      return DayDateTime.toDayDateTime(this.getDateTimePosted());
   }

   /**
    * Built from the entry id alone, without the clinic; getKey and getExtendedKey both return this
    * same key.
    */
   public AccountEntryDBKey getDBKey() {
      return new AccountEntryDBKey(this.getId());
   }

   public IDBKey getKey() {
      return this.getDBKey();
   }

   public IDBKey getExtendedKey() {
      return this.getDBKey();
   }

   /**
    * Answers false for every subject and relationship name.
    */
   public boolean isRelated(Subject subject, String relationshipName) {
      return false;
   }

   /**
    * A null key answers false; otherwise only the owner location's id is compared with the key's
    * id.
    */
   public boolean isLocatedAt(ClinicLocationDBKey locKey) {
      if(locKey == null) {
         return false;
      } else {
         int locKeyID = locKey.getID();
         if(this.getOwnerLocation().getId() == locKeyID) {
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Whether this is a transfer, or the tax part of one, whose funder transfer is cancelled; both
    * the original and the reversal count.
    */
   public boolean isCancelledTransfer() {
      // A tax transfer is resolved to its transfer transaction, a transfer stands for itself, and
      // any other entry yields null and so answers false.
      TransferTranP transfer = this instanceof TransferTaxTranP ? ((TransferTaxTranP)this).getTransferTran() : this instanceof TransferTranP ? (TransferTranP)this : null;
      if(transfer == null || transfer.getFunderTransfer() == null) {
         return false;
      } else {
         return transfer.getFunderTransfer().isCancelled();
      }
   }

   /**
    * Also false when no owner is set, since instanceof is false for null.
    */
   public boolean isOwnedByFunder() {
      return this.getOwner() instanceof FunderP;
   }

   /**
    * Whether the transient type of this entry is one of the given types.
    */
   public boolean isTypeIds(int[] typeIds) {
      // The byte type is widened to int for each comparison; an empty array answers false.
      byte type = this.getTransientType();
      for(int typeId : typeIds) {
         if(typeId == type) {
            return true;
         }
      }

      return false;
   }

   /**
    * Only payments and refunds have a pay type; every other entry answers false.
    */
   public boolean isHandledByPayTypeId(int payTypeId) {
      // A currency transaction with no pay type set also answers false.
      if(this instanceof CurrencyTranP) {
         PayTypeP payType = ((CurrencyTranP)this).getHandledBy();
         return payType != null && payType.getId() == payTypeId;
      } else {
         return false;
      }
   }

   /**
    * Tests the head-office billing flag against a PayHandlerType id, as checkBilledBy of the
    * balance query does: CLINIC accepts entries not billed by head office, HEAD_OFFICE only those
    * that are, any other id everything. Entries without the flag pass, and so does every entry but
    * a transfer when transfersOnly is set.
    */
   public boolean isHandledByDepartmentType(int payHandlerTypeId, boolean transfersOnly) {
      // For example, a non-transfer transaction with transfersOnly set returns true here without
      // reading the head-office flag, as does any entry that is not an AccountEntryTranP.
      if(!(this instanceof AccountEntryTranP) || transfersOnly && !(this instanceof TransferTranP) && !(this instanceof TransferTaxTranP)) {
         return true;
      } else {
         boolean billedByHeadOffice = ((AccountEntryTranP)this).getHeadOfficeBills();
         if(payHandlerTypeId == PayHandlerType.CLINIC.getId()) {
            return !billedByHeadOffice;
         } else if(payHandlerTypeId == PayHandlerType.HEAD_OFFICE.getId()) {
            return billedByHeadOffice;
         } else {
            return true;
         }
      }
   }

   /**
    * The update permission is checked against this item before the superclass update runs; a
    * denial throws and nothing is written.
    */
   public void update() {
      ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
      AccessController.checkPermission(p);
      super.update();
   }

   /**
    * Checks the delete permission against this item before removing it; a denial throws
    * AccessControlException and the object stays.
    */
   public void delete(DBManager manager) throws PersistenceException {
      ItemPermission p = new ItemPermission(this.getClass().getName(), "delete", this);
      AccessController.checkPermission(p);
      this.remove();
   }

   /**
    * Inverse of toPersistentStatusCode: the byte values come from this switch, not from the enum's
    * declaration order.
    */
   public byte getTransientStatus() {
      String statusStr = this.getStatus();
      // An empty stored status maps to UNKNOWN and so to -1; a non-empty string naming no constant
      // makes valueOf throw IllegalArgumentException.
      com.dordenia.persist.clinic.AccountEntryP.STATUS status = statusStr.length() == 0?com.dordenia.persist.clinic.AccountEntryP.STATUS.UNKNOWN:com.dordenia.persist.clinic.AccountEntryP.STATUS.valueOf(statusStr);
      switch(status) {
      case APPROVED_PENDING:
         return 6;
      case CANCELLED:
         return 10;
      case COMPLETE:
         return 11;
      case DENIED:
         return 9;
      case NOT_INVOICED:
         return 13;
      case OVER_PAID:
         return 14;
      case PARTIALLY_APPROVED_PENDING:
         return 7;
      case PARTIALLY_APPROVED:
         return 8;
      case PARTIALLY_PAID:
         return 12;
      case PENDING_EDI:
         return 2;
      case PENDING_PRINTED:
         return 1;
      case PENDING:
         return 0;
      case SENT_PRINTED:
         return 4;
      case SENT:
         return 3;
      case SUBMITTED_EDI:
         return 5;
      default:
         return -1;
      }
   }

   /**
    * Recomputes the status through the subclass and stores its constant name, keeping the status
    * index in step with the computed byte.
    */
   public void updateStatus() {
      byte status = this.calculateTransientStatus();
      String code = toPersistentStatusCode(status);
      this.setStatus(code);
   }

   /**
    * Declaration order is alphabetical-like and does not match the byte codes; UNKNOWN has no byte
    * of its own and maps to -1.
    */
   private static enum STATUS {
      APPROVED_PENDING,
      CANCELLED,
      COMPLETE,
      DENIED,
      NOT_INVOICED,
      OVER_PAID,
      PARTIALLY_APPROVED_PENDING,
      PARTIALLY_APPROVED,
      PARTIALLY_PAID,
      PENDING_EDI,
      PENDING_PRINTED,
      PENDING,
      SENT_PRINTED,
      SENT,
      SUBMITTED_EDI,
      UNKNOWN;
   }
}
