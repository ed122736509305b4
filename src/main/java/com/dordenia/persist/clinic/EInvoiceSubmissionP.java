/*
 * Maps one e-invoice submission onto a Matisse persistent class. Generated accessors read and
 * write its scalar attributes, its two agent links and its ordered valid and cancelled
 * InvoiceAdviceP lists, and look it up through two composite indexes keyed first by clinic ID. The
 * constructor draws an external ID and a starting record ID from the EAgentP, stores the invoices,
 * totals their cent amounts and builds the extract file name, then advances the agent's next
 * record ID. While the status is still pending, update and delete hand dropped invoices back to
 * the agent and recompute or rewind that counter. getTransient and the key methods copy the stored
 * state into remote-side objects.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.edi.EInvoiceSubmission;
import com.dordenia.remote.edi.EInvoiceSubmissionDBKey;
import com.dordenia.remote.edi.EInvoiceSubmissionExtendedDBKey;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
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
import java.util.Arrays;

import javax.security.auth.Subject;

/**
 * Every accessor resolves its Matisse descriptor through getMtDatabase() on each call, so an
 * instance works only while bound to an open database. The create, update and delete paths also
 * need an AccessController context that grants the matching ItemPermission, or checkPermission
 * throws.
 */
public class EInvoiceSubmissionP extends ObjectP implements IPermissibleItem
{
  private static final long serialVersionUID = 1L;
  /**
   * $CID and the other $CID$ fields are allocated once when the class loads. The descriptors they
   * name are fetched from the database's cache on demand, so getClass and the attribute getters
   * return objects for whichever database is passed in.
   */
  private static int $CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.EInvoiceSubmissionP"));
  public static MtClass getClass(MtDatabase database)
  {
    return (MtClass)database.getCachedObject($CID);
  }

  /**
   * Binds to an object already stored under the given oid; it creates nothing.
   */
  public EInvoiceSubmissionP (MtDatabase database, int oid)
  {
    super(database, oid);
  }

  /**
   * Creates a new stored instance of the given class, which lets subclasses pass their own
   * MtClass.
   */
  protected EInvoiceSubmissionP (MtClass mtClass)
  {
    super(mtClass);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase database)
  {
    return getClass(database).instanceIterator(EInvoiceSubmissionP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase database, int bufferObjects)
  {
    return getClass(database).instanceIterator(bufferObjects, EInvoiceSubmissionP.class);
  }

  public static long getInstanceNumber(MtDatabase database)
  {
    return getClass(database).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase database)
  {
    return getClass(database).ownInstanceIterator(EInvoiceSubmissionP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase database, int bufferObjects)
  {
    return getClass(database).ownInstanceIterator(bufferObjects, EInvoiceSubmissionP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase database)
  {
    return getClass(database).getOwnInstanceNumber();
  }

  private static int $CID$externalID = MtDatabase.allocCID(new MtAttribute.Loader("externalID", $CID));
  public static MtAttribute getExternalIDAttribute(MtDatabase database)
  {
    return (MtAttribute)database.getCachedObject($CID$externalID);
  }

  /**
   * Set once in the constructor from the agent's counter. getKey and getExtendedKey carry it, and
   * both file-name builders embed it.
   */
  public final int getExternalID()
  {
    return getInteger(getExternalIDAttribute(getMtDatabase()));
  }

  public final void setExternalID(int value)
  {
    setInteger(getExternalIDAttribute(getMtDatabase()), value);
  }

  public final void removeExternalID()
  {
    removeValue(getExternalIDAttribute(getMtDatabase()));
  }

  public final boolean isExternalIDDefaultValue()
  {
    return isDefaultValue(getExternalIDAttribute(getMtDatabase()));
  }

  private static int $CID$status = MtDatabase.allocCID(new MtAttribute.Loader("status", $CID));
  public static MtAttribute getStatusAttribute(MtDatabase database)
  {
    return (MtAttribute)database.getCachedObject($CID$status);
  }

  /**
   * Holds one of the STATUS_ bytes widened to int. getExtendedKey and getTransient cast it back to
   * byte and throw on any other value.
   */
  public final int getStatus()
  {
    return getInteger(getStatusAttribute(getMtDatabase()));
  }

  public final void setStatus(int value)
  {
    setInteger(getStatusAttribute(getMtDatabase()), value);
  }

  public final void removeStatus()
  {
    removeValue(getStatusAttribute(getMtDatabase()));
  }

  public final boolean isStatusDefaultValue()
  {
    return isDefaultValue(getStatusAttribute(getMtDatabase()));
  }

  private static int $CID$extractFileName = MtDatabase.allocCID(new MtAttribute.Loader("extractFileName", $CID));
  public static MtAttribute getExtractFileNameAttribute(MtDatabase database)
  {
    return (MtAttribute)database.getCachedObject($CID$extractFileName);
  }

  /**
   * Built by createDefaultExtractFileName at construction and replaced as given by update(byte,
   * String), which makes no check on it.
   */
  public final String getExtractFileName()
  {
    return getString(getExtractFileNameAttribute(getMtDatabase()));
  }

  public final void setExtractFileName(String value)
  {
    setString(getExtractFileNameAttribute(getMtDatabase()), value);
  }

  public final void removeExtractFileName()
  {
    removeValue(getExtractFileNameAttribute(getMtDatabase()));
  }

  public final boolean isExtractFileNameNull()
  {
    return isNull(getExtractFileNameAttribute(getMtDatabase()));
  }

  public final boolean isExtractFileNameDefaultValue()
  {
    return isDefaultValue(getExtractFileNameAttribute(getMtDatabase()));
  }

  private static int $CID$totalInvoiceAmountValid = MtDatabase.allocCID(new MtAttribute.Loader("totalInvoiceAmountValid", $CID));
  public static MtAttribute getTotalInvoiceAmountValidAttribute(MtDatabase database)
  {
    return (MtAttribute)database.getCachedObject($CID$totalInvoiceAmountValid);
  }

  /**
   * Sum of getInfoAmountInCents over the valid list, recomputed by setTotalInvoiceAmounts each
   * time the constructor or update(InvoiceAdviceP[], InvoiceAdviceP[]) sets the lists.
   */
  public final int getTotalInvoiceAmountValid()
  {
    return getInteger(getTotalInvoiceAmountValidAttribute(getMtDatabase()));
  }

  public final void setTotalInvoiceAmountValid(int value)
  {
    setInteger(getTotalInvoiceAmountValidAttribute(getMtDatabase()), value);
  }

  public final void removeTotalInvoiceAmountValid()
  {
    removeValue(getTotalInvoiceAmountValidAttribute(getMtDatabase()));
  }

  public final boolean isTotalInvoiceAmountValidDefaultValue()
  {
    return isDefaultValue(getTotalInvoiceAmountValidAttribute(getMtDatabase()));
  }

  private static int $CID$totalInvoiceAmountCancelled = MtDatabase.allocCID(new MtAttribute.Loader("totalInvoiceAmountCancelled", $CID));
  public static MtAttribute getTotalInvoiceAmountCancelledAttribute(MtDatabase database)
  {
    return (MtAttribute)database.getCachedObject($CID$totalInvoiceAmountCancelled);
  }

  public final int getTotalInvoiceAmountCancelled()
  {
    return getInteger(getTotalInvoiceAmountCancelledAttribute(getMtDatabase()));
  }

  public final void setTotalInvoiceAmountCancelled(int value)
  {
    setInteger(getTotalInvoiceAmountCancelledAttribute(getMtDatabase()), value);
  }

  public final void removeTotalInvoiceAmountCancelled()
  {
    removeValue(getTotalInvoiceAmountCancelledAttribute(getMtDatabase()));
  }

  public final boolean isTotalInvoiceAmountCancelledDefaultValue()
  {
    return isDefaultValue(getTotalInvoiceAmountCancelledAttribute(getMtDatabase()));
  }

  private static int $CID$recordExternalIdFirst = MtDatabase.allocCID(new MtAttribute.Loader("recordExternalIdFirst", $CID));
  public static MtAttribute getRecordExternalIdFirstAttribute(MtDatabase database)
  {
    return (MtAttribute)database.getCachedObject($CID$recordExternalIdFirst);
  }

  /**
   * First external record ID reserved for this submission, taken from the agent's counter at
   * construction. Update keeps it, and delete writes it back to the agent.
   */
  public final int getRecordExternalIdFirst()
  {
    return getInteger(getRecordExternalIdFirstAttribute(getMtDatabase()));
  }

  public final void setRecordExternalIdFirst(int value)
  {
    setInteger(getRecordExternalIdFirstAttribute(getMtDatabase()), value);
  }

  public final void removeRecordExternalIdFirst()
  {
    removeValue(getRecordExternalIdFirstAttribute(getMtDatabase()));
  }

  public final boolean isRecordExternalIdFirstDefaultValue()
  {
    return isDefaultValue(getRecordExternalIdFirstAttribute(getMtDatabase()));
  }

  private static int $CID$recordExternalIdLast = MtDatabase.allocCID(new MtAttribute.Loader("recordExternalIdLast", $CID));
  public static MtAttribute getRecordExternalIdLastAttribute(MtDatabase database)
  {
    return (MtAttribute)database.getCachedObject($CID$recordExternalIdLast);
  }

  /**
   * Derived by passing one fewer valid invoice, plus all cancelled ones, to
   * calculateNextSubmissionExternalRecordID, while the agent's next ID uses the full counts.
   */
  public final int getRecordExternalIdLast()
  {
    return getInteger(getRecordExternalIdLastAttribute(getMtDatabase()));
  }

  public final void setRecordExternalIdLast(int value)
  {
    setInteger(getRecordExternalIdLastAttribute(getMtDatabase()), value);
  }

  public final void removeRecordExternalIdLast()
  {
    removeValue(getRecordExternalIdLastAttribute(getMtDatabase()));
  }

  public final boolean isRecordExternalIdLastDefaultValue()
  {
    return isDefaultValue(getRecordExternalIdLastAttribute(getMtDatabase()));
  }

  private static int $CID$eAgent = MtDatabase.allocCID(new MtRelationship.Loader("eAgent", $CID));
  public static MtRelationship getEAgentRelationship(MtDatabase database)
  {
    return (MtRelationship)database.getCachedObject($CID$eAgent);
  }

  /**
   * The agent this submission is built for. Its layout name, directory and counters drive record
   * IDs and file names, and isLocatedAt defers to it.
   */
  public final EAgentP getEAgent()
  {
    return (EAgentP)getSuccessor(getEAgentRelationship(getMtDatabase()));
  }

  public final void setEAgent(EAgentP successor)
  {
    setSuccessor(getEAgentRelationship(getMtDatabase()), successor);
  }

  public final void clearEAgent()
  {
    clearSuccessors(getEAgentRelationship(getMtDatabase()));
  }

  private static int $CID$eAgentOfUnsent = MtDatabase.allocCID(new MtRelationship.Loader("eAgentOfUnsent", $CID));
  public static MtRelationship getEAgentOfUnsentRelationship(MtDatabase database)
  {
    return (MtRelationship)database.getCachedObject($CID$eAgentOfUnsent);
  }

  public final EAgentP getEAgentOfUnsent()
  {
    return (EAgentP)getSuccessor(getEAgentOfUnsentRelationship(getMtDatabase()));
  }

  public final void setEAgentOfUnsent(EAgentP successor)
  {
    setSuccessor(getEAgentOfUnsentRelationship(getMtDatabase()), successor);
  }

  public final void clearEAgentOfUnsent()
  {
    clearSuccessors(getEAgentOfUnsentRelationship(getMtDatabase()));
  }

  private static int $CID$invoicesValid = MtDatabase.allocCID(new MtRelationship.Loader("invoicesValid", $CID));
  public static MtRelationship getInvoicesValidRelationship(MtDatabase database)
  {
    return (MtRelationship)database.getCachedObject($CID$invoicesValid);
  }

  /**
   * Returns the stored order. Order matters because calculateValidInvoicePosition and the
   * file-name rule read positions from it.
   */
  public final InvoiceAdviceP[] getInvoicesValid()
  {
    return (InvoiceAdviceP[])getSuccessors(getInvoicesValidRelationship(getMtDatabase()), InvoiceAdviceP.class);
  }

  public final int getInvoicesValidSize()
  {
    return getSuccessorSize(getInvoicesValidRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> invoicesValidIterator()
  {
    return successorIterator(getInvoicesValidRelationship(getMtDatabase()), InvoiceAdviceP.class);
  }

  public final void setInvoicesValid(InvoiceAdviceP[] successors)
  {
    setSuccessors(getInvoicesValidRelationship(getMtDatabase()), successors);
  }

  public final void prependInvoicesValid(InvoiceAdviceP successor)
  {
    prependSuccessor(getInvoicesValidRelationship(getMtDatabase()), successor);
  }

  public final void appendInvoicesValid(InvoiceAdviceP successor)
  {
    appendSuccessor(getInvoicesValidRelationship(getMtDatabase()), successor);
  }

  public final void appendInvoicesValid(InvoiceAdviceP[] successors)
  {
    addSuccessors(getInvoicesValidRelationship(getMtDatabase()), successors);
  }

  public void removeInvoicesValid(InvoiceAdviceP[] successors)
  {
    removeSuccessors(getInvoicesValidRelationship(getMtDatabase()), successors);
  }

  public void removeInvoicesValid(InvoiceAdviceP successor)
  {
    removeSuccessor(getInvoicesValidRelationship(getMtDatabase()), successor);
  }

  public final void clearInvoicesValid()
  {
    clearSuccessors(getInvoicesValidRelationship(getMtDatabase()));
  }

  private static int $CID$invoicesCancelled = MtDatabase.allocCID(new MtRelationship.Loader("invoicesCancelled", $CID));
  public static MtRelationship getInvoicesCancelledRelationship(MtDatabase database)
  {
    return (MtRelationship)database.getCachedObject($CID$invoicesCancelled);
  }

  public final InvoiceAdviceP[] getInvoicesCancelled()
  {
    return (InvoiceAdviceP[])getSuccessors(getInvoicesCancelledRelationship(getMtDatabase()), InvoiceAdviceP.class);
  }

  public final int getInvoicesCancelledSize()
  {
    return getSuccessorSize(getInvoicesCancelledRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> invoicesCancelledIterator()
  {
    return successorIterator(getInvoicesCancelledRelationship(getMtDatabase()), InvoiceAdviceP.class);
  }

  public final void setInvoicesCancelled(InvoiceAdviceP[] successors)
  {
    setSuccessors(getInvoicesCancelledRelationship(getMtDatabase()), successors);
  }

  public final void prependInvoicesCancelled(InvoiceAdviceP successor)
  {
    prependSuccessor(getInvoicesCancelledRelationship(getMtDatabase()), successor);
  }

  public final void appendInvoicesCancelled(InvoiceAdviceP successor)
  {
    appendSuccessor(getInvoicesCancelledRelationship(getMtDatabase()), successor);
  }

  public final void appendInvoicesCancelled(InvoiceAdviceP[] successors)
  {
    addSuccessors(getInvoicesCancelledRelationship(getMtDatabase()), successors);
  }

  public void removeInvoicesCancelled(InvoiceAdviceP[] successors)
  {
    removeSuccessors(getInvoicesCancelledRelationship(getMtDatabase()), successors);
  }

  public void removeInvoicesCancelled(InvoiceAdviceP successor)
  {
    removeSuccessor(getInvoicesCancelledRelationship(getMtDatabase()), successor);
  }

  public final void clearInvoicesCancelled()
  {
    clearSuccessors(getInvoicesCancelledRelationship(getMtDatabase()));
  }

  /**
   * Composite index of two int keys, whose first component is a clinic ID in every caller here.
   * lookup yields a single object, while lookupObjects yields all matches.
   */
  private static int $CID$eInvoiceSubmissionId = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.eInvoiceSubmissionId"));
  public static MtIndex getEInvoiceSubmissionIdIndex(MtDatabase database)
  {
    return (MtIndex)database.getCachedObject($CID$eInvoiceSubmissionId);
  }

  public static EInvoiceSubmissionP lookupEInvoiceSubmissionId(MtDatabase database, int value1, int value2)
  {
    return (EInvoiceSubmissionP)getEInvoiceSubmissionIdIndex(database).lookup(new Object[] { new Integer(value1), new Integer(value2) }, getClass(database));
  }

  public static EInvoiceSubmissionP[] lookupObjectsEInvoiceSubmissionId(MtDatabase database, int value1, int value2)
  {
    return (EInvoiceSubmissionP[])getEInvoiceSubmissionIdIndex(database).lookupObjects(new Object[] { new Integer(value1), new Integer(value2) }, getClass(database), EInvoiceSubmissionP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> eInvoiceSubmissionIdIterator(MtDatabase database, int min1, int min2, int max1, int max2)
  {
    // The short form filters on this class itself with flags 1 and buffer 0; the long form lets
    // the caller choose these.
    return getEInvoiceSubmissionIdIndex(database).iterator(new Object[] { new Integer(min1), new Integer(min2) }, new Object[] { new Integer(max1), new Integer(max2) }, getClass(database), 1, 0, EInvoiceSubmissionP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> eInvoiceSubmissionIdIterator(MtDatabase database, int min1, int min2, int max1, int max2, MtClass filterClass, int flags, int bufferObjects)
  {
    return getEInvoiceSubmissionIdIndex(database).iterator(new Object[] { new Integer(min1), new Integer(min2) }, new Object[] { new Integer(max1), new Integer(max2) }, filterClass, flags, bufferObjects, EInvoiceSubmissionP.class);
  }

  /**
   * Keys are a clinic ID and a long creation time; startTimeIterator walks one clinic's time range
   * through it.
   */
  private static int $CID$eInvoiceSubmissionCreationTime = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.eInvoiceSubmissionCreationTime"));
  public static MtIndex getEInvoiceSubmissionCreationTimeIndex(MtDatabase database)
  {
    return (MtIndex)database.getCachedObject($CID$eInvoiceSubmissionCreationTime);
  }

  public static EInvoiceSubmissionP lookupEInvoiceSubmissionCreationTime(MtDatabase database, int value1, long value2)
  {
    return (EInvoiceSubmissionP)getEInvoiceSubmissionCreationTimeIndex(database).lookup(new Object[] { new Integer(value1), new Long(value2) }, getClass(database));
  }

  public static EInvoiceSubmissionP[] lookupObjectsEInvoiceSubmissionCreationTime(MtDatabase database, int value1, long value2)
  {
    return (EInvoiceSubmissionP[])getEInvoiceSubmissionCreationTimeIndex(database).lookupObjects(new Object[] { new Integer(value1), new Long(value2) }, getClass(database), EInvoiceSubmissionP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> eInvoiceSubmissionCreationTimeIterator(MtDatabase database, int min1, long min2, int max1, long max2)
  {
    return getEInvoiceSubmissionCreationTimeIndex(database).iterator(new Object[] { new Integer(min1), new Long(min2) }, new Object[] { new Integer(max1), new Long(max2) }, getClass(database), 1, 0, EInvoiceSubmissionP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> eInvoiceSubmissionCreationTimeIterator(MtDatabase database, int min1, long min2, int max1, long max2, MtClass filterClass, int flags, int bufferObjects)
  {
    return getEInvoiceSubmissionCreationTimeIndex(database).iterator(new Object[] { new Integer(min1), new Long(min2) }, new Object[] { new Integer(max1), new Long(max2) }, filterClass, flags, bufferObjects, EInvoiceSubmissionP.class);
  }

  public static final String PERSISTENT_TYPE = "EInvoiceSubmissionP";
  /**
   * Stored status values. getPersistentStatus and getTransientStatus map them to and from the
   * remote byte codes, which are currently the same numbers 0, 1 and 2.
   */
  public static final byte STATUS_PENDING = 0;
  public static final byte STATUS_SENDING = 1;
  public static final byte STATUS_SENT = 2;
  /**
   * Rejects any code other than 0, 1 or 2, for example 3 or -1, with IllegalArgumentException, so
   * such a value never reaches setStatus.
   */
  private static final byte getPersistentStatus(byte multClaimSubmStatus)
  {
    switch (multClaimSubmStatus)
    {
      case 0:
        return STATUS_PENDING;

      case 1:
        return STATUS_SENDING;

      case 2:
        return STATUS_SENT;

      default:
        throw new IllegalArgumentException("invalid transient submission status: " + multClaimSubmStatus);
    }
  }

  /**
   * Callers narrow the stored int with a (byte) cast first. A stored value that does not narrow to
   * 0, 1 or 2 makes getExtendedKey and getTransient throw.
   */
  private static final byte getTransientStatus(byte persistentStatus)
  {
    switch (persistentStatus)
    {
      case STATUS_PENDING:
        return 0;

      case STATUS_SENDING:
        return 1;

      case STATUS_SENT:
        return 2;

      default:
        throw new IllegalArgumentException("invalid persistent submission status: " + persistentStatus);
    }
  }

  /**
   * Counts one clinic's submissions by spanning the whole second key range, Integer.MIN_VALUE to
   * Integer.MAX_VALUE, and returning what skip reports. The finally block closes the iterator even
   * if skip throws.
   */
  public static long getObjectNumber(MtDatabase db, ClinicDBKey clinicKey)
  {
    MtObjectIterator<EInvoiceSubmissionP> iterator = eInvoiceSubmissionIdIterator(db, clinicKey.getID(), Integer.MIN_VALUE, clinicKey.getID(), Integer.MAX_VALUE);
    try {
      return iterator.skip(Integer.MAX_VALUE);
    } finally {
      iterator.close();
    }
  }

  /**
   * Unlike lookupEInvoiceSubmissionId, this never returns null: a missing entry becomes a
   * PersistenceException with OBJECT_NOT_FOUND.
   */
  public static EInvoiceSubmissionP lookupId(MtDatabase database, ClinicDBKey clinicKey, int ediSubmissionId)
    throws PersistenceException
  {
    EInvoiceSubmissionP result = EInvoiceSubmissionP.lookupEInvoiceSubmissionId(database, clinicKey.getID(), ediSubmissionId);

    if (result != null)
      return result;
    throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
  }

  /**
   * Both time bounds are applied under the same clinic ID. A null database is only logged with the
   * current thread's name before the index call.
   */
  public static MtObjectIterator<EInvoiceSubmissionP> startTimeIterator(MtDatabase database, ClinicDBKey clinicKey, long fromMillisecond, long toMillisecond)
  {
    if (database == null)
      Logger.getDefaultLogger().println("Null db for Thread " + Thread.currentThread().getName() + " in EInvoiceSubmissionP.startTimeIterator(...)");
    int clinicID = clinicKey.getID();
    return EInvoiceSubmissionP.eInvoiceSubmissionCreationTimeIterator(database, clinicID, fromMillisecond, clinicID, toMillisecond);
  }

  /**
   * publicID goes to the superclass together with the agent's clinic key. The agent must have at
   * least one location, and the caller needs create permission at each one; both are checked
   * before any attribute is set. Both invoice arrays must be non-null, because their lengths are
   * read.
   */
  public EInvoiceSubmissionP(int publicID, EAgentP agent, InvoiceAdviceP[] validInvoices, InvoiceAdviceP[] cancelledInvoices, char fileSepChar, DayDate nowDayDate) {
    super(EInvoiceSubmissionP.getClass(agent.getMtDatabase()), agent.getClinicKey(), publicID);
    ClinicLocationP[] locs = agent.getClinicLocations();
    if (locs.length == 0) {
      throw new RuntimeException("eAgent " + agent.getName() + " has no locations");
    }
    for (int i = 0; i < locs.length; i++) {
      ItemPermission p = new ItemPermission(this.getClass().getName(), "create", locs[i].getDBKey());
      AccessController.checkPermission(p);
    } // for
    // The invoice lists and external ID must be set before createDefaultExtractFileName runs,
    // since it reads both back through getters.
    setEAgent(agent);
    setStatus(STATUS_PENDING);
    setExternalID(agent.releaseNextEInvoiceSubmissionExternalID());
    setInvoicesValid(validInvoices);
    setInvoicesCancelled(cancelledInvoices);

    setTotalInvoiceAmounts(validInvoices, cancelledInvoices);
    String fileName = createDefaultExtractFileName(agent, fileSepChar, nowDayDate);
    setExtractFileName(fileName);
    // Now do sub record external IDs for "external
    // tracing" of sent records for reconciliation (validation).
    int nextRecordID = agent.getNextEInvoiceSubmissionRecordExternalID();
    // The first record ID is the agent's current counter, read without advancing it; the agent is
    // advanced only at the end.
    setRecordExternalIdFirst(nextRecordID);
    InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, agent.getEInvoiceLayoutName());
    // Example: with three valid invoices and one cancelled, the last ID is the rule set's result
    // for (first, 2, 1). The agent's next ID below uses (first, 3, 1), one valid invoice further
    // on.
    int lastRecordID = ruleSet.calculateNextSubmissionExternalRecordID(nextRecordID, validInvoices.length - 1, cancelledInvoices.length);
    setRecordExternalIdLast(lastRecordID);
    // Now update next sequential external record ID in the agent.
    int newNextRecordID = ruleSet.calculateNextSubmissionExternalRecordID(nextRecordID, validInvoices.length, cancelledInvoices.length);
    // Writing the counter back last means a location or permission failure above leaves the
    // agent's record counter unchanged.
    agent.setNextEInvoiceSubmissionRecordExternalID(newNextRecordID);
  }

  /**
   * Result is the optional directory prefix followed by either a rule-set-formatted name or
   * base.externalID.ext. Example: directory "out" with separator '/' and base "claims.dat" for
   * external ID 42 gives "out/claims.42.dat". A directory that already ends in '/' gets no second
   * separator, and an empty one adds nothing.
   */
  private String createDefaultExtractFileName(EAgentP ediAgent, char fileSepChar, DayDate now) {
    StringBuffer buf = new StringBuffer(100);
    // Prefix with the agent's submission directory, ending in a separator.
    String filePrefix = ediAgent.getEInvoiceSubmissionDirectoryName();
    if (filePrefix != null) {
      buf.append(filePrefix);
      int len = buf.length();
      if(len > 0) {
        if (buf.charAt(len - 1) != fileSepChar) {
          buf.append(fileSepChar);
        } // if
      } // if
    } // if filePrefix
    InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, ediAgent.getEInvoiceLayoutName());
    // The document comes from the first valid invoice, or from the first cancelled one when there
    // are no valid invoices. With neither list populated, both IDs passed to the rule set are
    // empty strings.
    if(ruleSet.hasSubmissionFileNameFormatRequirement()) {
      // The rule set formats the file name from the document
      // of the first valid (or else cancelled) invoice.
      InvoiceDocumentP doc;
      if(getInvoicesValidSize() == 0) {
        if(getInvoicesCancelledSize() == 0) {
          doc = null;
        } // if
        else {
          doc = getInvoicesCancelled()[0].getDocument();
        } // else
      } // if
      else {
        doc = getInvoicesValid()[0].getDocument();
      } // else
      String groupBillingID = doc == null ? "" : doc.getBillingRefID();
      // proID is the funder-assigned ID of the first rendering resource copy, or empty when the
      // document has no copies.
      String proID = doc == null ? "" : doc.getRenderingResourceCopiesSize() > 0 ? doc.getRenderingResourceCopies()[0].getFunderAssignedID(): "";
      buf.append(ruleSet.createSubmissionFileName(groupBillingID, proID, now, getExternalID()));
    } else {
      String fileName = createSubmissionFileUnqualifiedName(ediAgent.getEInvoiceSubmissionBaseFileName(), getExternalID());
      buf.append(fileName);
    } // else standard createSubmissionFileUnqualifiedName
    return buf.toString();
  } // createDefaultExtractFileName

  /**
   * Splits at the last dot only when at least one character follows it; otherwise the base becomes
   * "extract" and the extension "txt". Examples with ID 7: "claims.dat" gives "claims.7.dat",
   * "a.b.c" gives "a.b.7.c", "claims", "claims." or null give "extract.7.txt", and ".csv" gives
   * ".7.csv".
   */
  private String createSubmissionFileUnqualifiedName(String baseFileName, int ediSubmissionId) {
    baseFileName = baseFileName == null ? "" :baseFileName.trim();
    int dotPos = baseFileName.lastIndexOf('.');
    String ext = dotPos > -1 && dotPos < (baseFileName.length() - 1) ? baseFileName.substring(dotPos + 1): "txt";
    baseFileName = dotPos > -1 && dotPos < (baseFileName.length() - 1) ? baseFileName.substring(0, dotPos): "extract";

    StringBuffer buf = new StringBuffer(50);
    buf.append(baseFileName);
    buf.append('.');
    buf.append(ediSubmissionId);
    buf.append('.');
    buf.append(ext.trim().length() == 0 ? "txt" : ext);
    return buf.toString();
  }

  /**
   * Sums each list's getInfoAmountInCents in int arithmetic. Empty arrays give 0. Example: valid
   * amounts of 1250 and 300 store 1550.
   */
  private void setTotalInvoiceAmounts(InvoiceAdviceP[] validInvoices, InvoiceAdviceP[] cancelledInvoices) {
    int totalInvoiceAmountValid = 0;
    for (int i = 0; i < validInvoices.length; i++) {
      totalInvoiceAmountValid += validInvoices[i].getInfoAmountInCents();
    } // for
    setTotalInvoiceAmountValid(totalInvoiceAmountValid);
    // Now cancelled Invoices
    int totalInvoiceAmountCancelled = 0;
    for (int i = 0; i < cancelledInvoices.length; i++) {
      totalInvoiceAmountCancelled += cancelledInvoices[i].getInfoAmountInCents();
    } // for
    setTotalInvoiceAmountCancelled(totalInvoiceAmountCancelled);
  }

  /**
   * Accepts any move between the three statuses. The order is permission check, then
   * super.update(), then the status mapping, so an invalid code throws IllegalArgumentException
   * before setStatus or setExtractFileName runs.
   */
  public void update(byte multClaimSubmStatus, String extractFileName) {
    ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
    AccessController.checkPermission(p);
    super.update();
    // No status checks.
    setStatus(EInvoiceSubmissionP.getPersistentStatus(multClaimSubmStatus));
    setExtractFileName(extractFileName);
  }

  /**
   * The permission check comes first. Only a pending submission may change its lists; otherwise a
   * PersistenceException carrying INVALID_STATUS_FOR_CHANGING_SUBMISSION is thrown before
   * super.update() runs.
   */
  public void update(InvoiceAdviceP[] validInvoices, InvoiceAdviceP[] cancelledInvoices) throws PersistenceException {
    ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
    AccessController.checkPermission(p);
    if (getStatus() != STATUS_PENDING) {
      IResponseMessage msgDetail = new EdiMessage(EdiMessage.INVALID_STATUS_FOR_CHANGING_SUBMISSION);
      throw new PersistenceException(new RequestResponse(msgDetail));
    }
    super.update();
    // Free up any dropped valid invoices.
    InvoiceAdviceP[] cAdvicesValid = getInvoicesValid();
    EAgentP eAgent = getEAgent();
    for(int i = 0 ; i < cAdvicesValid.length ; i++) {
      InvoiceAdviceP next = cAdvicesValid[i];
      // A dropped valid invoice with no submission agent is given this agent, while one that
      // already has an agent has it cleared.
      if(!Arrays.asList(validInvoices).contains(next)) {
        if(next.getEAgentForSubmission() == null) {
          next.setEAgentForSubmission(eAgent);
        } else {
          next.clearEAgentForSubmission();
        }
      }
    }
    setInvoicesValid(validInvoices);
    // Free up any dropped cancelled invoices.
    InvoiceAdviceP[] cAdvicesCancelled = getInvoicesCancelled();
    for(int i = 0 ; i < cAdvicesCancelled.length ; i++) {
      InvoiceAdviceP next = cAdvicesCancelled[i];
      // Every dropped cancelled invoice is given this agent, whatever it held before.
      if(!Arrays.asList(cancelledInvoices).contains(next)) {
        next.setEAgentForSubmission(eAgent);
      }
    }
    setInvoicesCancelled(cancelledInvoices);

    setTotalInvoiceAmounts(validInvoices, cancelledInvoices);
    // Now redo sub record external IDs for "external
    // tracing" of sent records for reconciliation (validation).
    int firstRecordID = getRecordExternalIdFirst();
    InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, getEAgent().getEInvoiceLayoutName());
    int lastRecordID = ruleSet.calculateNextSubmissionExternalRecordID(firstRecordID, validInvoices.length - 1, cancelledInvoices.length);
    setRecordExternalIdLast(lastRecordID);
    // Record IDs are recomputed from this submission's stored first ID, and the agent's counter is
    // set from the new list sizes. Example: keeping two of three valid invoices sets the counter
    // from (first, 2, cancelled count).
    int newNextRecordID = ruleSet.calculateNextSubmissionExternalRecordID(firstRecordID, validInvoices.length, cancelledInvoices.length);
    eAgent.setNextEInvoiceSubmissionRecordExternalID(newNextRecordID);
  }

  /**
   * returns null if supplied advice was not in this submission 
   */
  Integer calculateExternalRecordIDOfValidInvoice(InvoiceAdviceP advice) {
    // The +1 and -1 below cancel, so an invoice at position p gets the rule set's result for
    // (first, p, 0). The first invoice therefore maps to (first, 0, 0), consistent with the
    // constructor deriving the last ID from length minus one.
    int firstRecordID = getRecordExternalIdFirst();
    String eInvoiceLayoutName = getEAgent().getEInvoiceLayoutName();
    InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, eInvoiceLayoutName);
    int invoicePosition = calculateValidInvoicePosition(advice);
    if(invoicePosition < 0) {
      return null;
    }
    int invoiceCount = invoicePosition + 1;
    invoiceCount--;
    return new Integer(ruleSet.calculateNextSubmissionExternalRecordID(firstRecordID, invoiceCount, 0));
  }

  /**
   * Linear scan with equals over the stored order. It returns the first matching index, so a
   * duplicate entry reports its earliest position; it returns -1 if the advice is absent.
   */
  private int calculateValidInvoicePosition(InvoiceAdviceP advice) {
    InvoiceAdviceP[] advices = getInvoicesValid();
    for(int i = 0 ; i < advices.length ; i++){
      if(advices[i].equals(advice)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Requires delete permission and pending status; otherwise it throws a PersistenceException with
   * INVALID_STATUS_FOR_DELETING_SUBMISSION. Both lists are read before remove() so their invoices
   * can be handed back first.
   */
  public void delete(DBManager dbManager) throws PersistenceException {
    ItemPermission p = new ItemPermission(this.getClass().getName(), "delete", this);
    AccessController.checkPermission(p);
    if (getStatus() != STATUS_PENDING) {
      IResponseMessage msgDetail = new EdiMessage(EdiMessage.INVALID_STATUS_FOR_DELETING_SUBMISSION);
      throw new PersistenceException(new RequestResponse(msgDetail));
    }
    // Free up all valid invoices unless voided.
    InvoiceAdviceP[] advicesValid = getInvoicesValid();
    // Free up all cancelled invoices.
    InvoiceAdviceP[] advicesCancelled = getInvoicesCancelled();
    EAgentP eAgent = getEAgent();
    for(int i = 0 ; i < advicesValid.length ; i++) {
      InvoiceAdviceP next = advicesValid[i];
      // Voided valid invoices are released with no agent; all other valid ones, and every
      // cancelled one, go back to this agent.
      if(next.isVoided()) {
        next.clearEAgentForSubmission();
      } else {
        next.setEAgentForSubmission(eAgent);
      }
    }
    for(int i = 0 ; i < advicesCancelled.length ; i++) {
      advicesCancelled[i].setEAgentForSubmission(eAgent);
    }
    // Release the next record ID as well.
    int firstRecordID = getRecordExternalIdFirst();
    // The agent's record counter is set to this submission's first ID unconditionally.
    eAgent.setNextEInvoiceSubmissionRecordExternalID(firstRecordID);
    remove();
  }

  public IDBKey getKey() {
    // Pairs getId() with the external ID.
    return new EInvoiceSubmissionDBKey(getId(), getExternalID());
  }

  /**
   * Summary key without invoice contents. Status is narrowed to byte and mapped, so an
   * out-of-range stored status throws IllegalArgumentException.
   */
  public IDBKey getExtendedKey() {
    byte status = getTransientStatus((byte)getStatus());
    return new EInvoiceSubmissionExtendedDBKey(this.getId(), 
                                          getExternalID(), 
                                          status, 
                                          getInvoicesValidSize(), 
                                          getInvoicesCancelledSize(), 
                                          getTotalInvoiceAmountValid(), 
                                          getTotalInvoiceAmountCancelled(), 
                                          getCreationTimeDate(), 
                                          getLastChangeTimeDate(), 
                                          getExtractFileName());
  }

  /**
   * Builds a full remote copy. Each advice and its document are converted at the same index, so
   * docsValid[i] belongs to advicesValid[i], and likewise for the cancelled arrays. Each advice's
   * getDocument() result is dereferenced directly.
   */
  public EInvoiceSubmission getTransient() {
    byte status = getTransientStatus((byte)getStatus());
    InvoiceAdviceP[] advicesValidP = getInvoicesValid();
    InvoiceAdvice[] advicesValid = new InvoiceAdvice[advicesValidP.length];
    InvoiceDocument[] docsValid = new InvoiceDocument[advicesValidP.length];
    for(int i = 0 ; i < advicesValidP.length ; i++) {
      advicesValid[i] = advicesValidP[i].getTransient();
      docsValid[i] = advicesValidP[i].getDocument().getTransient();
    }
    InvoiceAdviceP[] advicesCancelledP = getInvoicesCancelled();
    InvoiceAdvice[] advicesCancelled = new InvoiceAdvice[advicesCancelledP.length];
    InvoiceDocument[] docsCancelled = new InvoiceDocument[advicesCancelledP.length];
    for(int i = 0 ; i < advicesCancelledP.length ; i++) {
      advicesCancelled[i] = advicesCancelledP[i].getTransient();
      docsCancelled[i] = advicesCancelledP[i].getDocument().getTransient();
    }
    EAgentP eAgent = getEAgent();
    // Only the gateway email is null-guarded; the other agent values are passed on as returned.
    EmailAddress gatewayEmail = eAgent.getGatewayEmail() == null ? null : eAgent.getGatewayEmail().getTransient();
    return new EInvoiceSubmission( getId(), 
                                   status, 
                                   getExternalID(), 
                                   eAgent.getDBKey(), 
                                   getInvoicesValidSize(), 
                                   getInvoicesCancelledSize(), 
                                   getTotalInvoiceAmountValid(), 
                                   getTotalInvoiceAmountCancelled(), 
                                   eAgent.getEInvoiceLayoutName(), 
                                   eAgent.getAgentLocationName(), 
                                   getExtractFileName(),
                                   advicesValid,
                                   docsValid,
                                   advicesCancelled,
                                   docsCancelled,
                                   eAgent.getSubmitterExternalID(),
                                   eAgent.getGatewayURL(),
                                   gatewayEmail, // may be null 
                                   getCreationTimeDate(), 
                                   getLastChangeTimeDate(),
                                   getRecordExternalIdFirst(),
                                   getRecordExternalIdLast());
  }

  public PersistentObject getTransientObject() {
    return getTransient();
  }

  /**
   * Each status predicate compares the stored int with one constant, so for a stored value outside
   * 0..2 all three return false.
   */
  public boolean isSent() {
    if(getStatus() == STATUS_SENT) {
      return true;
    }
    return false;
  }

  public boolean isPending() {
    if(getStatus() == STATUS_PENDING) {
      return true;
    }
    return false;
  }

  public boolean isSending() {
    if(getStatus() == STATUS_SENDING) {
      return true;
    }
    return false;
  }

  /**
   * Returns false for every subject and relationship name.
   */
  public boolean isRelated(Subject subject, String relationshipName) {
    return false;
  }

  /**
   * Location is decided entirely by the agent, the same locations on which the constructor checked
   * create permission.
   */
  public boolean isLocatedAt(ClinicLocationDBKey locKey) {
    return getEAgent().isLocatedAt(locKey);
  }

} /*com.dordenia.persist.clinic.EInvoiceSubmissionP*/
