/*
 * Stores one electronic invoice response in the Matisse object database, together with its
 * e-agent, header and trailer text, an optional posting date, its detail objects and eight
 * precomputed totals. Static id fields register the class, attribute, relationship and index
 * descriptors when the class loads, and every accessor fetches its descriptor from the open
 * database's cache before reading or writing through the typed helpers of ObjectP. The building
 * constructor checks a "create" permission for each location of the agent, copies the transient
 * response's fields, then sorts the details into approval, reject and other buckets to fill the
 * totals. Posting state is held in whether postedCalendar is null: isPosted, getTransientStatus
 * and delete all decide from it. update, updateAppendDetails and delete each check an
 * ItemPermission on this object before changing anything.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceResponseDBKey;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.edi.EInvoiceResponseExtendedDBKey;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.GregorianCalendar;

import javax.security.auth.Subject;

/**
 * Extends ObjectP, which supplies the id, clinic key, creation and change times and the typed
 * attribute and relationship helpers used throughout; the IPermissibleItem contract is met by
 * isRelated and isLocatedAt at the end of the class.
 */
public class EInvoiceResponseP extends ObjectP
    implements IPermissibleItem
{
  /**
   * MtClass class id.
   */

  private static int CID = MtDatabase.allocCID(new MtClass.Loader(
      "com.dordenia.persist.clinic.EInvoiceResponseP"));

  /**
   * MtClass object.
   */

  public static MtClass getClass(MtDatabase db)
  {
    // The descriptor is fetched from the per-database cache under the id allocated when the class
    // loaded, so each open database resolves its own MtClass for this type.
    return (MtClass)db.getCachedObject(CID);
  }

  /**
   * Wraps an object already stored in db under the given object id; it writes nothing new.
   */
  public EInvoiceResponseP(MtDatabase db, int mtOid)
  {
    super(db, mtOid);
  }

  /**
   * Constructs a new instance of this class (in the the database that is the
   * DB default).
   */

  protected EInvoiceResponseP(MtClass mtCls)
  {
    // Used by the building constructor's super chain with a descriptor taken from the agent's
    // database.
    super(mtCls);
  }

  /**
   * Returns an iterator which gives access to all instances of the class for
   * which this method is invoked.
   */

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
  {
    // Covers instances of subclasses as well; the own-instance variants below exclude them.
    return getClass(db).instanceIterator(EInvoiceResponseP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    // numObjPerBuffer sets how many objects the iterator fetches per batch instead of the default.
    return getClass(db).instanceIterator(numObjPerBuffer, EInvoiceResponseP.class);
  }

  public static long getInstanceNumber(MtDatabase db)
  {
    // Counts every instance, subclasses included, without iterating.
    return getClass(db).getInstanceNumber();
  }

  /**
   * Allows iteration of all objects of the specified class which actually are
   * an instance of the specified class (no subclass instances). This method is
   * useful to iterate, for example, over all objects of class "MtObject" that
   * are not instances of one of the subclasses.
   */

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
  {
    return getClass(db).ownInstanceIterator(EInvoiceResponseP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, EInvoiceResponseP.class);
  }


  public static long getOwnInstanceNumber(MtDatabase db)
  {
    // Counts only objects whose exact class is this one.
    return getClass(db).getOwnInstanceNumber();
  }

  /**
   * "postedCalendar" attribute ID.
   */

  private static int postedCalendarCID = MtDatabase.allocCID(
      new MtAttribute.Loader("postedCalendar", CID));

  /**
   * "postedCalendar" attribute object.
   */

  public static MtAttribute getPostedCalendarAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(postedCalendarCID);
  }


  public final GregorianCalendar getPostedCalendar()
  {
    // Callers that may meet an unposted response should test isPostedCalendarNull first, as
    // getPostedDay does before converting.
    return getDate(getPostedCalendarAttribute(getMtDatabase()));
  }


  public final void setPostedCalendar(GregorianCalendar val)
  {
    // Writing any date here marks the response as posted, which makes delete refuse and turns
    // getTransientStatus to 1.
    setDate(getPostedCalendarAttribute(getMtDatabase()), val);
  }

  public final void removePostedCalendar()
  {
    removeValue(getPostedCalendarAttribute(getMtDatabase()));
  }

  public final boolean isPostedCalendarNull()
  {
    // A true result is the "not posted" state read by isPosted, getPostedDay, getTransientStatus
    // and delete.
    return isNull(getPostedCalendarAttribute(getMtDatabase()));
  }

  public final boolean isPostedCalendarDefaultValue()
  {
    return isDefaultValue(getPostedCalendarAttribute(getMtDatabase()));
  }

  /**
   * "headerRecord" attribute ID.
   */

  private static int headerRecordCID = MtDatabase.allocCID(
      new MtAttribute.Loader("headerRecord", CID));

  /**
   * "headerRecord" attribute object.
   */

  public static MtAttribute getHeaderRecordAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(headerRecordCID);
  }


  public final String getHeaderRecord()
  {
    // Holds the header text copied unchanged from the transient response in the constructor.
    return getString(getHeaderRecordAttribute(getMtDatabase()));
  }


  public final void setHeaderRecord(String val)
  {
    setString(getHeaderRecordAttribute(getMtDatabase()), val);
  }

  public final void removeHeaderRecord()
  {
    removeValue(getHeaderRecordAttribute(getMtDatabase()));
  }

  public final boolean isHeaderRecordNull()
  {
    return isNull(getHeaderRecordAttribute(getMtDatabase()));
  }

  public final boolean isHeaderRecordDefaultValue()
  {
    return isDefaultValue(getHeaderRecordAttribute(getMtDatabase()));
  }

  /**
   * "trailerRecord" attribute ID.
   */

  private static int trailerRecordCID = MtDatabase.allocCID(
      new MtAttribute.Loader("trailerRecord", CID));

  /**
   * "trailerRecord" attribute object.
   */

  public static MtAttribute getTrailerRecordAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(trailerRecordCID);
  }


  public final String getTrailerRecord()
  {
    // Holds the trailer text copied unchanged from the transient response in the constructor.
    return getString(getTrailerRecordAttribute(getMtDatabase()));
  }


  public final void setTrailerRecord(String val)
  {
    setString(getTrailerRecordAttribute(getMtDatabase()), val);
  }

  public final void removeTrailerRecord()
  {
    removeValue(getTrailerRecordAttribute(getMtDatabase()));
  }

  public final boolean isTrailerRecordNull()
  {
    return isNull(getTrailerRecordAttribute(getMtDatabase()));
  }

  public final boolean isTrailerRecordDefaultValue()
  {
    return isDefaultValue(getTrailerRecordAttribute(getMtDatabase()));
  }

  /**
   * "totalApprovalsCount" attribute ID.
   */

  private static int totalApprovalsCountCID = MtDatabase.allocCID(
      new MtAttribute.Loader("totalApprovalsCount", CID));

  /**
   * "totalApprovalsCount" attribute object.
   */

  public static MtAttribute getTotalApprovalsCountAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(totalApprovalsCountCID);
  }

  public final int getTotalApprovalsCount()
  {
    // Number of details whose adjudication result is 0 or 1; unlike the string and date
    // attributes, the integer totals have no isNull accessor here, and the constructor always
    // writes all eight.
    return getInteger(getTotalApprovalsCountAttribute(getMtDatabase()));
  }


  public final void setTotalApprovalsCount(int val)
  {
    setInteger(getTotalApprovalsCountAttribute(getMtDatabase()), val);
  }

  public final void removeTotalApprovalsCount()
  {
    removeValue(getTotalApprovalsCountAttribute(getMtDatabase()));
  }

  public final boolean isTotalApprovalsCountDefaultValue()
  {
    return isDefaultValue(getTotalApprovalsCountAttribute(getMtDatabase()));
  }

  /**
   * "totalApprovalsApprovedAmount" attribute ID.
   */

  private static int totalApprovalsApprovedAmountCID = MtDatabase.allocCID(
      new MtAttribute.Loader("totalApprovalsApprovedAmount", CID));

  /**
   * "totalApprovalsApprovedAmount" attribute object.
   */

  public static MtAttribute getTotalApprovalsApprovedAmountAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(totalApprovalsApprovedAmountCID);
  }

  public final int getTotalApprovalsApprovedAmount()
  {
    // Sum of approved amounts over the approval details, kept as an int like every total.
    return getInteger(getTotalApprovalsApprovedAmountAttribute(getMtDatabase()));
  }


  public final void setTotalApprovalsApprovedAmount(int val)
  {
    setInteger(getTotalApprovalsApprovedAmountAttribute(getMtDatabase()), val);
  }

  public final void removeTotalApprovalsApprovedAmount()
  {
    removeValue(getTotalApprovalsApprovedAmountAttribute(getMtDatabase()));
  }

  public final boolean isTotalApprovalsApprovedAmountDefaultValue()
  {
    return isDefaultValue(getTotalApprovalsApprovedAmountAttribute(getMtDatabase()));
  }

  /**
   * "totalApprovalsInvoicedAmount" attribute ID.
   */

  private static int totalApprovalsInvoicedAmountCID = MtDatabase.allocCID(
      new MtAttribute.Loader("totalApprovalsInvoicedAmount", CID));

  /**
   * "totalApprovalsInvoicedAmount" attribute object.
   */

  public static MtAttribute getTotalApprovalsInvoicedAmountAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(totalApprovalsInvoicedAmountCID);
  }

  public final int getTotalApprovalsInvoicedAmount()
  {
    // Sum of invoiced amounts over the approval details.
    return getInteger(getTotalApprovalsInvoicedAmountAttribute(getMtDatabase()));
  }


  public final void setTotalApprovalsInvoicedAmount(int val)
  {
    setInteger(getTotalApprovalsInvoicedAmountAttribute(getMtDatabase()), val);
  }

  public final void removeTotalApprovalsInvoicedAmount()
  {
    removeValue(getTotalApprovalsInvoicedAmountAttribute(getMtDatabase()));
  }

  public final boolean isTotalApprovalsInvoicedAmountDefaultValue()
  {
    return isDefaultValue(getTotalApprovalsInvoicedAmountAttribute(getMtDatabase()));
  }

  /**
   * "totalRejectsCount" attribute ID.
   */

  private static int totalRejectsCountCID = MtDatabase.allocCID(
      new MtAttribute.Loader("totalRejectsCount", CID));

  /**
   * "totalRejectsCount" attribute object.
   */

  public static MtAttribute getTotalRejectsCountAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(totalRejectsCountCID);
  }

  public final int getTotalRejectsCount()
  {
    // Number of details whose adjudication result is 3 or 7.
    return getInteger(getTotalRejectsCountAttribute(getMtDatabase()));
  }


  public final void setTotalRejectsCount(int val)
  {
    setInteger(getTotalRejectsCountAttribute(getMtDatabase()), val);
  }

  public final void removeTotalRejectsCount()
  {
    removeValue(getTotalRejectsCountAttribute(getMtDatabase()));
  }

  public final boolean isTotalRejectsCountDefaultValue()
  {
    return isDefaultValue(getTotalRejectsCountAttribute(getMtDatabase()));
  }

  /**
   * "totalRejectedInvoicedAmount" attribute ID.
   */

  private static int totalRejectedInvoicedAmountCID = MtDatabase.allocCID(
      new MtAttribute.Loader("totalRejectedInvoicedAmount", CID));

  /**
   * "totalRejectedInvoicedAmount" attribute object.
   */

  public static MtAttribute getTotalRejectedInvoicedAmountAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(totalRejectedInvoicedAmountCID);
  }

  public final int getTotalRejectedInvoicedAmount()
  {
    // Sum of invoiced amounts over the reject details; reject details contribute no approved
    // amount to any total.
    return getInteger(getTotalRejectedInvoicedAmountAttribute(getMtDatabase()));
  }


  public final void setTotalRejectedInvoicedAmount(int val)
  {
    setInteger(getTotalRejectedInvoicedAmountAttribute(getMtDatabase()), val);
  }

  public final void removeTotalRejectedInvoicedAmount()
  {
    removeValue(getTotalRejectedInvoicedAmountAttribute(getMtDatabase()));
  }

  public final boolean isTotalRejectedInvoicedAmountDefaultValue()
  {
    return isDefaultValue(getTotalRejectedInvoicedAmountAttribute(getMtDatabase()));
  }

  /**
   * "totalOtherCount" attribute ID.
   */

  private static int totalOtherCountCID = MtDatabase.allocCID(
      new MtAttribute.Loader("totalOtherCount", CID));

  /**
   * "totalOtherCount" attribute object.
   */

  public static MtAttribute getTotalOtherCountAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(totalOtherCountCID);
  }

  public final int getTotalOtherCount()
  {
    // Number of details whose adjudication result falls outside 0, 1, 3 and 7.
    return getInteger(getTotalOtherCountAttribute(getMtDatabase()));
  }


  public final void setTotalOtherCount(int val)
  {
    setInteger(getTotalOtherCountAttribute(getMtDatabase()), val);
  }

  public final void removeTotalOtherCount()
  {
    removeValue(getTotalOtherCountAttribute(getMtDatabase()));
  }

  public final boolean isTotalOtherCountDefaultValue()
  {
    return isDefaultValue(getTotalOtherCountAttribute(getMtDatabase()));
  }

  /**
   * "totalOtherApprovedAmount" attribute ID.
   */

  private static int totalOtherApprovedAmountCID = MtDatabase.allocCID(
      new MtAttribute.Loader("totalOtherApprovedAmount", CID));

  /**
   * "totalOtherApprovedAmount" attribute object.
   */

  public static MtAttribute getTotalOtherApprovedAmountAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(totalOtherApprovedAmountCID);
  }

  public final int getTotalOtherApprovedAmount()
  {
    // Sum of approved amounts over details in the other bucket.
    return getInteger(getTotalOtherApprovedAmountAttribute(getMtDatabase()));
  }


  public final void setTotalOtherApprovedAmount(int val)
  {
    setInteger(getTotalOtherApprovedAmountAttribute(getMtDatabase()), val);
  }

  public final void removeTotalOtherApprovedAmount()
  {
    removeValue(getTotalOtherApprovedAmountAttribute(getMtDatabase()));
  }

  public final boolean isTotalOtherApprovedAmountDefaultValue()
  {
    return isDefaultValue(getTotalOtherApprovedAmountAttribute(getMtDatabase()));
  }

  /**
   * "totalOtherInvoicedAmount" attribute ID.
   */

  private static int totalOtherInvoicedAmountCID = MtDatabase.allocCID(
      new MtAttribute.Loader("totalOtherInvoicedAmount", CID));

  /**
   * "totalOtherInvoicedAmount" attribute object.
   */

  public static MtAttribute getTotalOtherInvoicedAmountAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(totalOtherInvoicedAmountCID);
  }

  public final int getTotalOtherInvoicedAmount()
  {
    // Sum of invoiced amounts over details in the other bucket.
    return getInteger(getTotalOtherInvoicedAmountAttribute(getMtDatabase()));
  }


  public final void setTotalOtherInvoicedAmount(int val)
  {
    setInteger(getTotalOtherInvoicedAmountAttribute(getMtDatabase()), val);
  }

  public final void removeTotalOtherInvoicedAmount()
  {
    removeValue(getTotalOtherInvoicedAmountAttribute(getMtDatabase()));
  }

  public final boolean isTotalOtherInvoicedAmountDefaultValue()
  {
    return isDefaultValue(getTotalOtherInvoicedAmountAttribute(getMtDatabase()));
  }

  /**
   * "eAgent" relationship ID.
   */

  private static int eAgentCID = MtDatabase.allocCID(
      new MtRelationship.Loader("eAgent", CID));

  /**
   * "eAgent" relationship object.
   */

  public static MtRelationship getEAgentRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(eAgentCID);
  }


  public final EAgentP getEAgent()
  {
    // Single-successor relationship; getTransient and isLocatedAt dereference this result without
    // a null check, so the agent set by the constructor must stay in place.
    return (EAgentP)getSuccessor(getEAgentRelationship(getMtDatabase()));
  }

  public final void setEAgent(EAgentP succ)
  {
    // Replaces the agent link; the stored totals and details are unaffected.
    setSuccessor(getEAgentRelationship(getMtDatabase()), succ);
  }

  public final void clearEAgent()
  {
    clearSuccessors(getEAgentRelationship(getMtDatabase()));
  }

  /**
   * "details" relationship ID.
   */

  private static int detailsCID = MtDatabase.allocCID(
      new MtRelationship.Loader("details", CID));

  /**
   * "details" relationship object.
   */

  public static MtRelationship getDetailsRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(detailsCID);
  }

  public final EInvoiceResponseDetailP[] getDetails()
  {
    // Returns the linked details as a typed array, in the order the relationship keeps them.
    return (EInvoiceResponseDetailP[])getSuccessors(getDetailsRelationship(getMtDatabase()), 
        EInvoiceResponseDetailP.class);
  }


  public final int getDetailsSize()
  {
    // Reads the number of linked details without building the array.
    return getSuccessorSize(getDetailsRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> detailsIterator()
  {
    return successorIterator(getDetailsRelationship(getMtDatabase()),
        EInvoiceResponseDetailP.class);
  }

  public final void setDetails(EInvoiceResponseDetailP[] succs)
  {
    // Replaces the whole detail list; the totals are computed only in the constructor, so none of
    // the detail-changing methods here alters them.
    setSuccessors(getDetailsRelationship(getMtDatabase()), succs);
  }

  public final void prependDetails(EInvoiceResponseDetailP succ)
  {
    // Inserts one detail at the front of the relationship.
    prependSuccessor(getDetailsRelationship(getMtDatabase()), succ);
  }

  public final void appendDetails(EInvoiceResponseDetailP succ)
  {
    appendSuccessor(getDetailsRelationship(getMtDatabase()), succ);
  }

  public final void appendDetails(EInvoiceResponseDetailP[] succs)
  {
    // Adds several details at once; updateAppendDetails reaches the relationship through this
    // overload.
    addSuccessors(getDetailsRelationship(getMtDatabase()), succs);
  }

  public void removeDetails(EInvoiceResponseDetailP[] succs)
  {
    removeSuccessors(getDetailsRelationship(getMtDatabase()), succs);
  }

  public void removeDetails(EInvoiceResponseDetailP succ)
  {
    // Unlinks the detail from this response; whether the detail object itself is deleted depends
    // on the caller, as delete below shows.
    removeSuccessor(getDetailsRelationship(getMtDatabase()), succ);
  }

  public final void clearDetails()
  {
    // Drops every detail link at once.
    clearSuccessors(getDetailsRelationship(getMtDatabase()));
  }

  /**
   * Index "eInvoiceResponseId" ID.
   */

  private static int eInvoiceResponseIdIndexCID = MtDatabase.allocCID(
      new MtIndex.Loader("com.dordenia.persist.clinic.eInvoiceResponseId"));

  /**
   * Index "eInvoiceResponseId" object.
   */

  public static MtIndex getEInvoiceResponseIdIndex(MtDatabase db)
  {
    // Composite index whose key is the clinic id followed by the object id.
    return (MtIndex)db.getCachedObject(eInvoiceResponseIdIndexCID);
  }

  /**
   * Lookup method for index "eInvoiceResponseId", index key defined using
   * source elements clinic:clinic attribute id, id:object attribute id.
   */

  public static EInvoiceResponseP lookupEInvoiceResponseId(MtDatabase db,
      int clinicId, int id)
  {
    // Each int is boxed into the key array in index order, clinic id first; the result is filtered
    // to this class.
    return (EInvoiceResponseP)getEInvoiceResponseIdIndex(db).lookup(new Object[] {
      new java.lang.Integer(clinicId), new java.lang.Integer(id) },
      getClass(db));
  }

  /**
   * Lookup method for index "eInvoiceResponseId", index key defined using
   * source elements clinic:clinic attribute id, id:object attribute id. 
   */

  public static EInvoiceResponseP[] lookupObjectsEInvoiceResponseId(MtDatabase db,
      int clinicId, int id)
  {
    // Returns every match for the key as an array, for cases where more than one object shares it.
    return (EInvoiceResponseP[])getEInvoiceResponseIdIndex(db).lookupObjects(
        new Object[] {
        new java.lang.Integer(clinicId), new java.lang.Integer(id) },
        getClass(db), EInvoiceResponseP.class);
  }

  /**
   * Lookup method for index "eInvoiceResponseId", index key defined using
   * source elements clinic:clinic attribute id, id:object attribute id.
   */


  public static <E extends MtObject> MtObjectIterator<E> eInvoiceResponseIdIterator(
      MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId)
  {
    // Keys compare clinic id first and then id, so from (5, Integer.MIN_VALUE) to (5,
    // Integer.MAX_VALUE) covers every response of clinic 5; this form fixes the direction argument
    // to 1 and the buffer size to 0, which the long form lets the caller choose.
    return getEInvoiceResponseIdIndex(db).iterator(
        new Object[]{new java.lang.Integer(fromClinicId), new java.lang.Integer(fromId)},
        new Object[]{new java.lang.Integer(toClinicId), new java.lang.Integer(toId)},
        getClass(db), 1, 0, EInvoiceResponseP.class);
  }

  /**
   * Lookup method for index "eInvoiceResponseId", index key defined using
   * source elements clinic:clinic attribute id, id:object attribute id.
   */


  public static <E extends MtObject> MtObjectIterator<E> eInvoiceResponseIdIterator(MtDatabase db,
      int fromClinicId, int fromId, int toClinicId, int toId, 
      MtClass filterClass, int direction, int numObjPerBuffer)
  {
    // The caller supplies the class filter, direction and batch size that the short form fixes.
    return getEInvoiceResponseIdIndex(db).iterator(
        new Object[]{new java.lang.Integer(fromClinicId), new java.lang.Integer(fromId)},
        new Object[]{new java.lang.Integer(toClinicId), new java.lang.Integer(toId)},
        filterClass, direction, numObjPerBuffer, EInvoiceResponseP.class);
  }

  /**
   * Index "eInvoiceResponseCreationTime" ID.
   */

  private static int eInvoiceResponseCreationTimeIndexCID = MtDatabase.allocCID(
      new MtIndex.Loader("com.dordenia.persist.clinic.eInvoiceResponseCreationTime"));

  /**
   * Index "eInvoiceResponseCreationTime" object.
   */

  public static MtIndex getEInvoiceResponseCreationTimeIndex(MtDatabase db)
  {
    // Composite index whose key is the clinic id followed by the long creation time.
    return (MtIndex)db.getCachedObject(eInvoiceResponseCreationTimeIndexCID);
  }

  /**
   * Lookup method for index "eInvoiceResponseCreationTime", index key defined
   * using source elements clinic:clinic attribute id,
   * creationTime:object attribute creationTime.
   */

  public static EInvoiceResponseP lookupEInvoiceResponseCreationTime(MtDatabase db,
      int clinicId, long creationTime)
  {
    // The creation time is boxed as a Long to match the second key element's type.
    return (EInvoiceResponseP)getEInvoiceResponseCreationTimeIndex(db).lookup(
        new Object[] {
        new java.lang.Integer(clinicId), new java.lang.Long(creationTime) },
      getClass(db));
  }

  /**
   * Lookup method for index "eInvoiceResponseCreationTime", index key defined
   * using source elements clinic:clinic attribute id,
   * creationTime:object attribute creationTime.
   */

  public static EInvoiceResponseP[] lookupObjectsEInvoiceResponseCreationTime(MtDatabase db,
      int clinicId, long creationTime)
  {
    return (EInvoiceResponseP[])getEInvoiceResponseCreationTimeIndex(db).lookupObjects(
        new Object[] {
        new java.lang.Integer(clinicId), new java.lang.Long(creationTime) },
        getClass(db), EInvoiceResponseP.class);
  }

  /**
   * Lookup method for index "eInvoiceResponseCreationTime", index key defined
   * using source elements clinic:clinic attribute id,
   * creationTime:object attribute creationTime.
   */

  public static <E extends MtObject> MtObjectIterator<E> eInvoiceResponseCreationTimeIterator(
      MtDatabase db, int fromClinicId, long fromCreationTime, int toClinicId,
      long toCreationTime)
  {
    // Ranges compare clinic id first, so passing the same clinic id for both ends limits the walk
    // to one clinic's responses ordered by creation time; direction 1 and buffer size 0 are fixed
    // as in the id index iterator.
    return getEInvoiceResponseCreationTimeIndex(db).iterator(new Object[] {
        new java.lang.Integer(fromClinicId), new java.lang.Long(fromCreationTime) },
        new Object[] { new java.lang.Integer(toClinicId),
        new java.lang.Long(toCreationTime) }, getClass(db), 1, 0,
        EInvoiceResponseP.class);
  }

  /**
   * Lookup method for index "eInvoiceResponseCreationTime", index key defined
   * using source elements clinic:clinic attribute id,
   * creationTime:object attribute creationTime.
   */

  public static <E extends MtObject> MtObjectIterator<E> eInvoiceResponseCreationTimeIterator(
      MtDatabase db, int fromClinicId, long fromCreationTime, int toClinicId,
      long toCreationTime, MtClass filterClass, int direction, int numObjPerBuffer)
  {
    // Same range with a caller-chosen class filter, direction and batch size.
    return getEInvoiceResponseCreationTimeIndex(db).iterator(new Object[] {
        new java.lang.Integer(fromClinicId), new java.lang.Long(fromCreationTime) },
        new Object[] { new java.lang.Integer(toClinicId),
        new java.lang.Long(toCreationTime) }, filterClass, direction, numObjPerBuffer,
        EInvoiceResponseP.class);
  }
  
  /**
   * Counts one clinic's responses by walking the id index over the full int range of ids for that
   * clinic.
   */
  public static long getObjectNumber(MtDatabase db, ClinicDBKey clinicKey) {
	    MtObjectIterator<EInvoiceResponseP> it = 
	      EInvoiceResponseP.eInvoiceResponseIdIterator(db, clinicKey.getID(),
	          Integer.MIN_VALUE, clinicKey.getID(), Integer.MAX_VALUE);
	    
	    try {
	      // skip advances over up to Integer.MAX_VALUE entries and the number it reports is taken
	      // as the count.
	      return it.skip(Integer.MAX_VALUE);
	    } finally {
	      // The finally block closes the iterator even when skip throws.
	      it.close();
	    }
	  }
  
  public static EInvoiceResponseP lookupId(MtDatabase db,
			  ClinicDBKey clinicKey, int id)
	  throws PersistenceException
	{
	  // Looks the response up by the clinic's id and the response id through the composite index.
	  EInvoiceResponseP result =
	    EInvoiceResponseP.lookupEInvoiceResponseId(db, clinicKey.getID(), id);
	  if (result != null) return result;
	  // A missing object becomes a PersistenceException with OBJECT_NOT_FOUND, so callers never
	  // receive null from this method.
	  throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
  
  public static MtObjectIterator<EInvoiceResponseP> startTimeIterator(
      MtDatabase db, ClinicDBKey clinicKey,
      long fromCreationTime, long toCreationTime)
  {
	// A null database is only logged with the current thread's name; the method does not return
	// early and goes on to the index call.
	if (db == null) Logger.getDefaultLogger()
			.println("Null db for Thread "  + 
					Thread.currentThread().getName()
					+ " in EInvoiceResponseP.startTimeIterator(...)");
    int clinicId = clinicKey.getID();
    // The same clinic id is used for both ends of the range, so only that clinic's responses are
    // returned; the caller owns the iterator and must close it, as getObjectNumber does.
    return EInvoiceResponseP.eInvoiceResponseCreationTimeIterator(db, clinicId,
        fromCreationTime, clinicId, toCreationTime);
  }
  
  /**
   * Type name constant equal to the class's simple name.
   */
  public static final String PERSISTENT_TYPE = "EInvoiceResponseP";
  
  public EInvoiceResponseP(int id, EAgentP eAgent, EInvoiceResponse response,
			  EInvoiceResponseDetailP[] details) 
  {
		// The new object is created in the agent's database and carries the agent's clinic key and
		// the given id, so index lookups by that clinic find it.
		super(EInvoiceResponseP.getClass(eAgent.getMtDatabase()), eAgent.getClinicKey(), id);
		// Make sure we have the needed permissions.
		
		ClinicLocationP[] agentLocations = eAgent.getClinicLocations();
		// An agent without locations would let the loop below pass with no check, so it is
		// rejected here before any attribute is written.
		if (agentLocations.length == 0) {
			throw new RuntimeException("eAgent " + eAgent.getName() +
					" has no locations");
		}

		// AccessController.checkPermission throws on the first location that lacks "create"
		// permission, which aborts the constructor; every location must grant it.
		for (int i=0; i<agentLocations.length; ++i) {
			ItemPermission p = new ItemPermission(
					this.getClass().getName(), "create",
					agentLocations[i].getDBKey());
			AccessController.checkPermission(p);
		}
		
		String headerRecord = response.getHeaderRecord();
		String trailerRecord = response.getTrailerRecord();
		DayDate postedDay = response.getPostedDay();
		
		setEAgent(eAgent);
		setHeaderRecord(headerRecord);
		setTrailerRecord(trailerRecord);
		// A null posted day skips the write entirely, whereas update explicitly stores null.
		if (postedDay != null) {
			setPostedDay(postedDay);
		}
		// details must not be null: the loop below reads its length, and the totals are computed
		// from this same array.
		setDetails(details);
		
		int approvalsCount = 0;
		int approvalsApprovedAmount = 0;
		int approvalsInvoicedAmount = 0;
		int rejectsCount = 0;
		int rejectedInvoicedAmount = 0;
		int otherCount = 0;
		int otherApprovedAmount = 0;
		int otherInvoicedAmount = 0;
		
		for (int i=0; i<details.length; ++i) {
			EInvoiceResponseDetailP next = details[i];
			// Example: details with results 0 (approved 100, invoiced 120), 3 (invoiced 50) and 5
			// (approved 10, invoiced 20) give approvals 1/100/120, rejects 1/50 and other 1/10/20.
			switch (next.getAdjudicationResult()) {
			// counted as approvals
			case 0:
			case 1:
				++approvalsCount;
				approvalsApprovedAmount += next.getApprovedAmount();
				approvalsInvoicedAmount += next.getInvoicedAmount();
				break;
			// counted as rejects
			case 3:
			// Rejects add only their invoiced amount; any approved amount they carry is not
			// counted anywhere.
			case 7:
				++rejectsCount;
				rejectedInvoicedAmount += next.getInvoicedAmount();
				break;
			// Every other code, negative ones included, lands in the other bucket.
			default:
				++otherCount;
				otherApprovedAmount += next.getApprovedAmount();
				otherInvoicedAmount += next.getInvoicedAmount();
				break;
			}
		}
			
		// All eight totals are written even when zero, so an empty details array stores zeros
		// throughout.
		setTotalApprovalsCount(approvalsCount);
		setTotalApprovalsApprovedAmount(approvalsApprovedAmount);
		setTotalApprovalsInvoicedAmount(approvalsInvoicedAmount);
		
		setTotalRejectsCount(rejectsCount);
		setTotalRejectedInvoicedAmount(rejectedInvoicedAmount);
		
		setTotalOtherCount(otherCount);
		setTotalOtherApprovedAmount(otherApprovedAmount);
		setTotalOtherInvoicedAmount(otherInvoicedAmount);
  }
  
  /**
   * Requires "update" permission on this object; the check runs before ObjectP.update and before
   * the posted date changes.
   */
  public void update(DayDate postedDay) {
		// Make sure we have the needed permissions.		
		ItemPermission p = new ItemPermission(
				this.getClass().getName(), "update",
				this);
		AccessController.checkPermission(p);
		super.update();
		// Passing null stores null, returning the response to the unposted state in which delete
		// allows removal again.
		if (postedDay == null) {
			MtDatabase db = getMtDatabase();
			setNull(getPostedCalendarAttribute(db));
		}else {
			setPostedDay(postedDay);
		}
  }
  
  /**
   * Requires "update" permission on this object before anything changes.
   */
  public void updateAppendDetails(EInvoiceResponseDetailP[] details)
	{
		// Make sure we have the needed permissions.		
		ItemPermission p = new ItemPermission(
				this.getClass().getName(), "update",
				this);
		AccessController.checkPermission(p);
		
		super.update();
		// The appended details are not tallied, so the stored totals keep the values computed when
		// the response was created.
		appendDetails(details);
	}

  @Override
  public void delete(DBManager manager) throws PersistenceException {
		// Make sure we have the needed permissions.		
		ItemPermission p = new ItemPermission(
				this.getClass().getName(), "delete",
				this);
		// Requires "delete" permission on this object before anything is inspected or removed.
		AccessController.checkPermission(p);
		
		MtDatabase db = getMtDatabase();
		MtAttribute postedCalAtt = getPostedCalendarAttribute(db);
		// A posted response is refused with an EdiMessage wrapped in the exception, and nothing is
		// deleted.
		if (!isNull(postedCalAtt)) {
			// Already posted, so it can never be deleted.
			IResponseMessage msgDetail = new EdiMessage(EdiMessage.INVALID_STATUS_FOR_DELETING_RESPONSE);
			throw new PersistenceException(
					new RequestResponse( msgDetail));
		}
		
		EInvoiceResponseDetailP[] details = getDetails();
		for (int i=0; i<details.length; ++i) {
			// Each detail is deleted before this object is removed, so the detail objects are not
			// left stored after their owner is gone.
			details[i].delete();
		}	
		remove();
  }
  
  @Override
  public IDBKey getKey() {
		// The plain key carries only the id.
		return new EInvoiceResponseDBKey(getId());
  }

  @Override
  public IDBKey getExtendedKey() {
		// Carries the summary fields, posted day, status and all eight stored totals but no
		// details, so building it reads none of the detail objects.
		return new EInvoiceResponseExtendedDBKey(getId(), getCreationTimeDate(), 
				getPostedDay(), getTransientStatus(),
				getTotalApprovalsCount(),
				getTotalApprovalsApprovedAmount(),
				getTotalApprovalsInvoicedAmount(),
				getTotalRejectsCount(), getTotalRejectedInvoicedAmount(),
				getTotalOtherCount(), getTotalOtherApprovedAmount(),
				getTotalOtherInvoicedAmount());
  }

  public EInvoiceResponse getTransient() {
		// Status is derived from the posted date: 0 when unposted and 1 when posted.
		byte status = this.getTransientStatus();
		EInvoiceResponseDetailP[] detailsP = this.getDetails();
		EInvoiceResponseDetail[] details = new EInvoiceResponseDetail[detailsP.length];
		for (int i=0; i<detailsP.length; ++i) {
			// Each persistent detail is converted to its transient form in the same order as
			// getDetails returns them.
			details[i] = detailsP[i].getTransient();
		}
		EAgentDBKey eAgentKey = this.getEAgent().getDBKey();
		// Uses the agent's single clinic location here, unlike the constructor, which checks
		// permissions over all of the agent's locations.
		ClinicLocationDBKey eAgentLocKey = this.getEAgent().
				getClinicLocation().getDBKey();

		return new EInvoiceResponse(this.getId(),
				this.getCreationTimeDate(),
				this.getLastChangeTimeDate(), status, 
				this.getPostedDay(),
				this.getHeaderRecord(), this.getTrailerRecord(),
				details, eAgentKey, eAgentLocKey);
	}

  @Override
  public PersistentObject getTransientObject() {
		// Delegates to getTransient, so both return the same detailed EInvoiceResponse.
		return getTransient();
	}

  /**
   * Converts a DayDate into the calendar attribute; a null argument stores null, which marks the
   * response unposted.
   */
  private void setPostedDay(DayDate postedDay) {
		if (postedDay == null) {
			MtDatabase db = getMtDatabase();
			MtAttribute postedCalAtt = getPostedCalendarAttribute(db);
			setNull(postedCalAtt);
		}else {
			setPostedCalendar(DayDate.toCalendar(postedDay));
		}
	}

  public boolean isPosted() {
		MtDatabase db = getMtDatabase();
		MtAttribute postedCalAtt = getPostedCalendarAttribute(db);
		// Posted means the calendar attribute holds a value; it is the same test delete uses.
		return (!isNull(postedCalAtt));
  }
  
  /**
   * Returns null for an unposted response, otherwise the stored calendar converted back to a
   * DayDate.
   */
  public DayDate getPostedDay() {
		MtDatabase db = getMtDatabase();
		MtAttribute postedCalAtt = getPostedCalendarAttribute(db);
		if (isNull(postedCalAtt)) {
			return null;
		}else {
			GregorianCalendar cal = getPostedCalendar();
			return DayDate.toDayDate(cal);
		}
  }

  /**
   * Shares its null test with isPosted; it is the byte form used in the transient and extended key
   * objects.
   */
  public byte getTransientStatus() {
		MtDatabase db = getMtDatabase();
		MtAttribute postedCalAtt = getPostedCalendarAttribute(db);
		// 0 = not yet posted, 1 = posted
		if (isNull(postedCalAtt)) {
			return 0;
		}else {
			return 1;
		}
  }

  @Override
  public boolean isRelated(Subject subject, String relationshipName) {
		// Always false, so no relationship-based rule holds for this item.
		return false; // Not supported
	}

  @Override
  public boolean isLocatedAt(ClinicLocationDBKey locKey)
	{
		// A response counts as located wherever its e-agent is located.
		return getEAgent().isLocatedAt(locKey);
	}

}
