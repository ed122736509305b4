/*
 * Persists one electronic agent for a clinic in a Matisse object database. Handles for its schema
 * class, attributes, relationships and two composite indexes get ids once at class load and are
 * resolved per database, and typed accessors read and write them on the current object. The
 * constructor and the public update both check Java security permissions and pass contact data to
 * the EntityP superclass. Both then run a shared private update that validates the record-id
 * limit, gateway email, funder layouts and funder-location conflicts before storing links. Release
 * methods hand out the two external-id counters, and read methods turn stored state into transient
 * EAgent objects and keys.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.edi.EInvoiceResponseExtendedDBKey;
import com.dordenia.remote.edi.EInvoiceSubmissionExtendedDBKey;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * This class provides for the maintenance of a single Electronic Agent.
 */
public class EAgentP extends EntityP implements IPermissibleItem
{
  //-------------------------------------------------------
  // class methods:

  private static int CID = MtDatabase.allocCID
    (new MtClass.Loader("com.dordenia.persist.clinic.EAgentP"));

  /**
   * Resolves this type's schema class in the given database from the id allocated once when the
   * class loads. Every static iterator, count and index lookup below starts from this value.
   */
  public static MtClass getClass(MtDatabase mtDb)
  {
    return (MtClass) mtDb.getCachedObject(CID);
  }

  /**
   * Wraps an object already stored in the database, named by its object id. It delegates straight
   * to the superclass and does none of the permission checks the entity constructor makes.
   */
  public EAgentP(MtDatabase mtDb, int MtOID)
  {
    super(mtDb, MtOID);
  }

  protected EAgentP(MtClass mtCls)
  {
    super(mtCls);
  }

  /**
   * Iterates the stored instances through the schema class that getClass resolves. The overload
   * below also lets callers choose how many objects the iterator buffers per fetch.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb)
  {
    return getClass(mtDb).instanceIterator(EAgentP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb, int numObjPerBuffer)
  {
    return getClass(mtDb).instanceIterator(numObjPerBuffer, EAgentP.class);
  }

  public static long getInstanceNumber(MtDatabase mtDb)
  {
    return getClass(mtDb).getInstanceNumber();
  }

  /**
   * Own-instance variants mirror the iterator and count above, but call the schema class's
   * own-instance methods instead, with the same optional buffer size.
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb)
  {
    return getClass(mtDb).ownInstanceIterator(EAgentP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb, int numObjPerBuffer)
  {
    return getClass(mtDb).ownInstanceIterator(numObjPerBuffer, EAgentP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase mtDb)
  {
    return getClass(mtDb).getOwnInstanceNumber();
  }


  //-----------------------------------------------------------
  // Attributes:

  private static int nextEInvoiceSubmissionExternalIDCID =
    MtDatabase.allocCID(new MtAttribute.Loader("nextEInvoiceSubmissionExternalID", CID));

  /**
   * Every attribute follows one pattern: a static id allocated against CID at class load, a static
   * getter that resolves it per database, and instance accessors that pass the resolved handle to
   * the inherited typed get, set, remove and default-value checks.
   */
  public static MtAttribute getNextEInvoiceSubmissionExternalIDAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(nextEInvoiceSubmissionExternalIDCID);
  }

  /**
   * Returns the next submission external id to issue. Private update overwrites it from the
   * transient agent, releaseNextEInvoiceSubmissionExternalID hands it out and increments it, and
   * getExtendedKey and getTransient expose it.
   */
  public final int getNextEInvoiceSubmissionExternalID()
  {
    return getInteger(getNextEInvoiceSubmissionExternalIDAttribute(getMtDatabase()));
  }

  public final void setNextEInvoiceSubmissionExternalID(int val)
  {
    setInteger(getNextEInvoiceSubmissionExternalIDAttribute(getMtDatabase()), val);
  }

  public final void removeNextEInvoiceSubmissionExternalID()
  {
    removeValue(getNextEInvoiceSubmissionExternalIDAttribute(getMtDatabase()));
  }

  public final boolean isNextEInvoiceSubmissionExternalIDDefaultValue()
  {
    return isDefaultValue(getNextEInvoiceSubmissionExternalIDAttribute(getMtDatabase()));
  }


  /**
   * Record-level external id counter. Private update rejects values above the layout's maximum,
   * and releaseNextEInvoiceSubmissionRecordExternalID wraps it back to 1 at that maximum.
   */
  private static int nextEInvoiceSubmissionRecordExternalIDCID =
    MtDatabase.allocCID(new MtAttribute.Loader("nextEInvoiceSubmissionRecordExternalID", CID));

  public static MtAttribute getNextEInvoiceSubmissionRecordExternalIDAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(nextEInvoiceSubmissionRecordExternalIDCID);
  }

  public final int getNextEInvoiceSubmissionRecordExternalID()
  {
    return getInteger(getNextEInvoiceSubmissionRecordExternalIDAttribute(getMtDatabase()));
  }

  public final void setNextEInvoiceSubmissionRecordExternalID(int val)
  {
    setInteger(getNextEInvoiceSubmissionRecordExternalIDAttribute(getMtDatabase()), val);
  }

  public final void removeNextEInvoiceSubmissionRecordExternalID()
  {
    removeValue(getNextEInvoiceSubmissionRecordExternalIDAttribute(getMtDatabase()));
  }

  public final boolean isNextEInvoiceSubmissionRecordExternalIDDefaultValue()
  {
    return isDefaultValue(getNextEInvoiceSubmissionRecordExternalIDAttribute(getMtDatabase()));
  }


  private static int agentLocationNameCID =
    MtDatabase.allocCID(new MtAttribute.Loader("agentLocationName", CID));

  public static MtAttribute getAgentLocationNameAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(agentLocationNameCID);
  }

  public final String getAgentLocationName()
  {
    return getString(getAgentLocationNameAttribute(getMtDatabase()));
  }

  public final void setAgentLocationName(String val)
  {
    setString(getAgentLocationNameAttribute(getMtDatabase()), val);
  }

  public final void removeAgentLocationName()
  {
    removeValue(getAgentLocationNameAttribute(getMtDatabase()));
  }

  /**
   * Unlike the two int counters, the string attributes also offer a null test alongside the
   * default-value test.
   */
  public final boolean isAgentLocationNameNull()
  {
    return isNull(getAgentLocationNameAttribute(getMtDatabase()));
  }

  public final boolean isAgentLocationNameDefaultValue()
  {
    return isDefaultValue(getAgentLocationNameAttribute(getMtDatabase()));
  }


  private static int gatewayURLCID =
    MtDatabase.allocCID(new MtAttribute.Loader("gatewayURL", CID));

  public static MtAttribute getGatewayURLAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(gatewayURLCID);
  }

  public final String getGatewayURL()
  {
    return getString(getGatewayURLAttribute(getMtDatabase()));
  }

  public final void setGatewayURL(String val)
  {
    setString(getGatewayURLAttribute(getMtDatabase()), val);
  }

  public final void removeGatewayURL()
  {
    removeValue(getGatewayURLAttribute(getMtDatabase()));
  }

  public final boolean isGatewayURLNull()
  {
    return isNull(getGatewayURLAttribute(getMtDatabase()));
  }

  public final boolean isGatewayURLDefaultValue()
  {
    return isDefaultValue(getGatewayURLAttribute(getMtDatabase()));
  }


  private static int eInvoiceSubmissionDirectoryNameCID =
    MtDatabase.allocCID(new MtAttribute.Loader("eInvoiceSubmissionDirectoryName", CID));

  public static MtAttribute getEInvoiceSubmissionDirectoryNameAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(eInvoiceSubmissionDirectoryNameCID);
  }

  public final String getEInvoiceSubmissionDirectoryName()
  {
    return getString(getEInvoiceSubmissionDirectoryNameAttribute(getMtDatabase()));
  }

  public final void setEInvoiceSubmissionDirectoryName(String val)
  {
    setString(getEInvoiceSubmissionDirectoryNameAttribute(getMtDatabase()), val);
  }

  public final void removeEInvoiceSubmissionDirectoryName()
  {
    removeValue(getEInvoiceSubmissionDirectoryNameAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceSubmissionDirectoryNameNull()
  {
    return isNull(getEInvoiceSubmissionDirectoryNameAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceSubmissionDirectoryNameDefaultValue()
  {
    return isDefaultValue(getEInvoiceSubmissionDirectoryNameAttribute(getMtDatabase()));
  }


  private static int eInvoiceResponseDirectoryNameCID =
    MtDatabase.allocCID(new MtAttribute.Loader("eInvoiceResponseDirectoryName", CID));

  public static MtAttribute getEInvoiceResponseDirectoryNameAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(eInvoiceResponseDirectoryNameCID);
  }

  public final String getEInvoiceResponseDirectoryName()
  {
    return getString(getEInvoiceResponseDirectoryNameAttribute(getMtDatabase()));
  }

  public final void setEInvoiceResponseDirectoryName(String val)
  {
    setString(getEInvoiceResponseDirectoryNameAttribute(getMtDatabase()), val);
  }

  public final void removeEInvoiceResponseDirectoryName()
  {
    removeValue(getEInvoiceResponseDirectoryNameAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceResponseDirectoryNameNull()
  {
    return isNull(getEInvoiceResponseDirectoryNameAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceResponseDirectoryNameDefaultValue()
  {
    return isDefaultValue(getEInvoiceResponseDirectoryNameAttribute(getMtDatabase()));
  }


  /**
   * Submission and response directories, the base file name and the response extension are copied
   * verbatim from the transient agent in private update, and back out in getTransient, with no
   * checks here.
   */
  private static int eInvoiceSubmissionBaseFileNameCID =
    MtDatabase.allocCID(new MtAttribute.Loader("eInvoiceSubmissionBaseFileName", CID));

  public static MtAttribute getEInvoiceSubmissionBaseFileNameAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(eInvoiceSubmissionBaseFileNameCID);
  }

  public final String getEInvoiceSubmissionBaseFileName()
  {
    return getString(getEInvoiceSubmissionBaseFileNameAttribute(getMtDatabase()));
  }

  public final void setEInvoiceSubmissionBaseFileName(String val)
  {
    setString(getEInvoiceSubmissionBaseFileNameAttribute(getMtDatabase()), val);
  }

  public final void removeEInvoiceSubmissionBaseFileName()
  {
    removeValue(getEInvoiceSubmissionBaseFileNameAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceSubmissionBaseFileNameNull()
  {
    return isNull(getEInvoiceSubmissionBaseFileNameAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceSubmissionBaseFileNameDefaultValue()
  {
    return isDefaultValue(getEInvoiceSubmissionBaseFileNameAttribute(getMtDatabase()));
  }


  private static int eInvoiceResponseFileNameExtensionCID =
    MtDatabase.allocCID(new MtAttribute.Loader("eInvoiceResponseFileNameExtension", CID));

  public static MtAttribute getEInvoiceResponseFileNameExtensionAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(eInvoiceResponseFileNameExtensionCID);
  }

  public final String getEInvoiceResponseFileNameExtension()
  {
    return getString(getEInvoiceResponseFileNameExtensionAttribute(getMtDatabase()));
  }

  public final void setEInvoiceResponseFileNameExtension(String val)
  {
    setString(getEInvoiceResponseFileNameExtensionAttribute(getMtDatabase()), val);
  }

  public final void removeEInvoiceResponseFileNameExtension()
  {
    removeValue(getEInvoiceResponseFileNameExtensionAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceResponseFileNameExtensionNull()
  {
    return isNull(getEInvoiceResponseFileNameExtensionAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceResponseFileNameExtensionDefaultValue()
  {
    return isDefaultValue(getEInvoiceResponseFileNameExtensionAttribute(getMtDatabase()));
  }


  /**
   * Submitter external id is stored as a string, unlike the two int counters. It passes through
   * update and getTransient unchanged.
   */
  private static int submitterExternalIDCID =
    MtDatabase.allocCID(new MtAttribute.Loader("submitterExternalID", CID));

  public static MtAttribute getSubmitterExternalIDAttribute(MtDatabase mtDb)
  {
    return (MtAttribute) mtDb.getCachedObject(submitterExternalIDCID);
  }

  public final String getSubmitterExternalID()
  {
    return getString(getSubmitterExternalIDAttribute(getMtDatabase()));
  }

  public final void setSubmitterExternalID(String val)
  {
    setString(getSubmitterExternalIDAttribute(getMtDatabase()), val);
  }

  public final void removeSubmitterExternalID()
  {
    removeValue(getSubmitterExternalIDAttribute(getMtDatabase()));
  }

  public final boolean isSubmitterExternalIDNull()
  {
    return isNull(getSubmitterExternalIDAttribute(getMtDatabase()));
  }

  public final boolean isSubmitterExternalIDDefaultValue()
  {
    return isDefaultValue(getSubmitterExternalIDAttribute(getMtDatabase()));
  }


  /**
   * Layout name drives the InvoiceLayoutRuleSet built in private update, in isOnline and in the
   * record-id release. It is also checked against each funder's default layout. Unlike the other
   * strings, this attribute has no null-test accessor.
   */
  private static int eInvoiceLayoutNameCID =
    MtDatabase.allocCID(new MtAttribute.Loader("eInvoiceLayoutName", CID));

  public static MtAttribute getEInvoiceLayoutNameAttribute(MtDatabase mtDb)
  {
    return (MtAttribute) mtDb.getCachedObject(eInvoiceLayoutNameCID);
  }

  public final String getEInvoiceLayoutName()
  {
    return getString(getEInvoiceLayoutNameAttribute(getMtDatabase()));
  }

  public final void setEInvoiceLayoutName(String val)
  {
    setString(getEInvoiceLayoutNameAttribute(getMtDatabase()), val);
  }

  public final void removeEInvoiceLayoutName()
  {
    removeValue(getEInvoiceLayoutNameAttribute(getMtDatabase()));
  }

  public final boolean isEInvoiceLayoutNameDefaultValue()
  {
    return isDefaultValue(getEInvoiceLayoutNameAttribute(getMtDatabase()));
  }

  /**
   * Private update writes the gateway user name and the password below at its very end, so they
   * change only when every earlier check has passed.
   */
  private static int gatewayUserNameCID =
    MtDatabase.allocCID(new MtAttribute.Loader("gatewayUserName", CID));

  public static MtAttribute getGatewayUserNameAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(gatewayUserNameCID);
  }

  public final String getGatewayUserName()
  {
    return getString(getGatewayUserNameAttribute(getMtDatabase()));
  }

  public final void setGatewayUserName(String val)
  {
    setString(getGatewayUserNameAttribute(getMtDatabase()), val);
  }

  public final void removeGatewayUserName()
  {
    removeValue(getGatewayUserNameAttribute(getMtDatabase()));
  }

  public final boolean isGatewayUserNameNull()
  {
    return isNull(getGatewayUserNameAttribute(getMtDatabase()));
  }

  public final boolean isGatewayUserNameDefaultValue()
  {
    return isDefaultValue(getGatewayUserNameAttribute(getMtDatabase()));
  }


  private static int gatewayPasswordCID =
    MtDatabase.allocCID(new MtAttribute.Loader("gatewayPassword", CID));

  public static MtAttribute getGatewayPasswordAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(gatewayPasswordCID);
  }

  public final String getGatewayPassword()
  {
    return getString(getGatewayPasswordAttribute(getMtDatabase()));
  }

  public final void setGatewayPassword(String val)
  {
    setString(getGatewayPasswordAttribute(getMtDatabase()), val);
  }

  public final void removeGatewayPassword()
  {
    removeValue(getGatewayPasswordAttribute(getMtDatabase()));
  }

  public final boolean isGatewayPasswordNull()
  {
    return isNull(getGatewayPasswordAttribute(getMtDatabase()));
  }

  public final boolean isGatewayPasswordDefaultValue()
  {
    return isDefaultValue(getGatewayPasswordAttribute(getMtDatabase()));
  }


  //-----------------------------------------------------------
  // Relationships:

  private static int gatewayEmailCID =
    MtDatabase.allocCID(new MtRelationship.Loader("gatewayEmail", CID));

  /**
   * Single-valued link to the gateway email object. Private update creates, updates or deletes the
   * target, depending on whether a stored address and an incoming address exist.
   */
  public static MtRelationship getGatewayEmailRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(gatewayEmailCID);
  }

  /**
   * Returns null when no gateway email is linked; private update tests for exactly that case.
   */
  public final EmailAddressP getGatewayEmail()
  {
    return (EmailAddressP)getSuccessor(getGatewayEmailRelationship(getMtDatabase()));
  }

  public final void setGatewayEmail(EmailAddressP succ)
  {
    setSuccessor(getGatewayEmailRelationship(getMtDatabase()), succ);
  }

  public final void clearGatewayEmail()
  {
    clearSuccessors(getGatewayEmailRelationship(getMtDatabase()));
  }


  private static int fundersCID =
    MtDatabase.allocCID(new MtRelationship.Loader("funders", CID));

  /**
   * Each multi-valued relationship has the same accessor set: typed array, size, iterator,
   * replace, prepend, append (single or array), remove and clear, each resolving the handle on
   * every call. Private update replaces the funder list as a whole.
   */
  public static MtRelationship getFundersRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(fundersCID);
  }

  /**
   * Casts the array that the inherited getSuccessors returns for FunderP.class. getFunderKeys
   * walks it in the order returned.
   */
  public final FunderP[] getFunders()
  {
    return (FunderP[])getSuccessors(getFundersRelationship(getMtDatabase()), FunderP.class);
  }

  public final int getFundersSize()
  {
    return getSuccessorSize(getFundersRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> fundersIterator()
  {
    return successorIterator(getFundersRelationship(getMtDatabase()), FunderP.class);
  }

  public final void setFunders(FunderP[] succs)
  {
    setSuccessors(getFundersRelationship(getMtDatabase()), succs);
  }

  public final void prependFunders(FunderP succ)
  {
    prependSuccessor(getFundersRelationship(getMtDatabase()), succ);
  }

  public final void appendFunders(FunderP succ)
  {
    appendSuccessor(getFundersRelationship(getMtDatabase()), succ);
  }

  public final void appendFunders(FunderP[] succs)
  {
    addSuccessors(getFundersRelationship(getMtDatabase()), succs);
  }

  public void removeFunders(FunderP[] succs)
  {
    removeSuccessors(getFundersRelationship(getMtDatabase()), succs);
  }

  public void removeFunders(FunderP succ)
  {
    removeSuccessor(getFundersRelationship(getMtDatabase()), succ);
  }

  /**
   * Private update calls this before it validates any funder. If validation then throws, the
   * funder list on this object stays empty.
   */
  public final void clearFunders()
  {
    clearSuccessors(getFundersRelationship(getMtDatabase()));
  }


  private static int clinicLocationsCID =
    MtDatabase.allocCID(new MtRelationship.Loader("clinicLocations", CID));

  /**
   * Locations this agent is linked to. isAgentFor, isLocatedAt and getClinicLocation read this
   * list, and getTransient converts it to keys.
   */
  public static MtRelationship getClinicLocationsRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(clinicLocationsCID);
  }

  public final ClinicLocationP[] getClinicLocations()
  {
    return (ClinicLocationP[])getSuccessors(getClinicLocationsRelationship(getMtDatabase()), ClinicLocationP.class);
  }

  public final int getClinicLocationsSize()
  {
    return getSuccessorSize(getClinicLocationsRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> clinicLocationsIterator()
  {
    return successorIterator(getClinicLocationsRelationship(getMtDatabase()), ClinicLocationP.class);
  }

  public final void setClinicLocations(ClinicLocationP[] succs)
  {
    setSuccessors(getClinicLocationsRelationship(getMtDatabase()), succs);
  }

  public final void prependClinicLocations(ClinicLocationP succ)
  {
    prependSuccessor(getClinicLocationsRelationship(getMtDatabase()), succ);
  }

  public final void appendClinicLocations(ClinicLocationP succ)
  {
    appendSuccessor(getClinicLocationsRelationship(getMtDatabase()), succ);
  }

  public final void appendClinicLocations(ClinicLocationP[] succs)
  {
    addSuccessors(getClinicLocationsRelationship(getMtDatabase()), succs);
  }

  public void removeClinicLocations(ClinicLocationP[] succs)
  {
    removeSuccessors(getClinicLocationsRelationship(getMtDatabase()), succs);
  }

  public void removeClinicLocations(ClinicLocationP succ)
  {
    removeSuccessor(getClinicLocationsRelationship(getMtDatabase()), succ);
  }

  public final void clearClinicLocations()
  {
    clearSuccessors(getClinicLocationsRelationship(getMtDatabase()));
  }


  private static int advicesToBeSubmittedCID =
    MtDatabase.allocCID(new MtRelationship.Loader("advicesToBeSubmitted", CID));

  /**
   * Invoice advices linked under this relationship. In this class only the generic accessors touch
   * the list.
   */
  public static MtRelationship getAdvicesToBeSubmittedRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(advicesToBeSubmittedCID);
  }

  public final InvoiceAdviceP[] getAdvicesToBeSubmitted()
  {
    return (InvoiceAdviceP[])getSuccessors(getAdvicesToBeSubmittedRelationship(getMtDatabase()), InvoiceAdviceP.class);
  }

  public final int getAdvicesToBeSubmittedSize()
  {
    return getSuccessorSize(getAdvicesToBeSubmittedRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> advicesToBeSubmittedIterator()
  {
    return successorIterator(getAdvicesToBeSubmittedRelationship(getMtDatabase()), InvoiceAdviceP.class);
  }

  public final void setAdvicesToBeSubmitted(InvoiceAdviceP[] succs)
  {
    setSuccessors(getAdvicesToBeSubmittedRelationship(getMtDatabase()), succs);
  }

  public final void prependAdvicesToBeSubmitted(InvoiceAdviceP succ)
  {
    prependSuccessor(getAdvicesToBeSubmittedRelationship(getMtDatabase()), succ);
  }

  public final void appendAdvicesToBeSubmitted(InvoiceAdviceP succ)
  {
    appendSuccessor(getAdvicesToBeSubmittedRelationship(getMtDatabase()), succ);
  }

  public final void appendAdvicesToBeSubmitted(InvoiceAdviceP[] succs)
  {
    addSuccessors(getAdvicesToBeSubmittedRelationship(getMtDatabase()), succs);
  }

  public void removeAdvicesToBeSubmitted(InvoiceAdviceP[] succs)
  {
    removeSuccessors(getAdvicesToBeSubmittedRelationship(getMtDatabase()), succs);
  }

  public void removeAdvicesToBeSubmitted(InvoiceAdviceP succ)
  {
    removeSuccessor(getAdvicesToBeSubmittedRelationship(getMtDatabase()), succ);
  }

  public final void clearAdvicesToBeSubmitted()
  {
    clearSuccessors(getAdvicesToBeSubmittedRelationship(getMtDatabase()));
  }


  private static int eInvoiceSubmissionsCID =
    MtDatabase.allocCID(new MtRelationship.Loader("eInvoiceSubmissions", CID));

  /**
   * Submissions linked to this agent. delete refuses to remove the agent while this list is
   * non-empty.
   */
  public static MtRelationship getEInvoiceSubmissionsRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(eInvoiceSubmissionsCID);
  }

  public final EInvoiceSubmissionP[] getEInvoiceSubmissions()
  {
    return (EInvoiceSubmissionP[])getSuccessors(getEInvoiceSubmissionsRelationship(getMtDatabase()), EInvoiceSubmissionP.class);
  }

  public final int getEInvoiceSubmissionsSize()
  {
    return getSuccessorSize(getEInvoiceSubmissionsRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> eInvoiceSubmissionsIterator()
  {
    return successorIterator(getEInvoiceSubmissionsRelationship(getMtDatabase()), EInvoiceSubmissionP.class);
  }

  public final void setEInvoiceSubmissions(EInvoiceSubmissionP[] succs)
  {
    setSuccessors(getEInvoiceSubmissionsRelationship(getMtDatabase()), succs);
  }

  public final void prependEInvoiceSubmissions(EInvoiceSubmissionP succ)
  {
    prependSuccessor(getEInvoiceSubmissionsRelationship(getMtDatabase()), succ);
  }

  public final void appendEInvoiceSubmissions(EInvoiceSubmissionP succ)
  {
    appendSuccessor(getEInvoiceSubmissionsRelationship(getMtDatabase()), succ);
  }

  public final void appendEInvoiceSubmissions(EInvoiceSubmissionP[] succs)
  {
    addSuccessors(getEInvoiceSubmissionsRelationship(getMtDatabase()), succs);
  }

  public void removeEInvoiceSubmissions(EInvoiceSubmissionP[] succs)
  {
    removeSuccessors(getEInvoiceSubmissionsRelationship(getMtDatabase()), succs);
  }

  public void removeEInvoiceSubmissions(EInvoiceSubmissionP succ)
  {
    removeSuccessor(getEInvoiceSubmissionsRelationship(getMtDatabase()), succ);
  }

  public final void clearEInvoiceSubmissions()
  {
    clearSuccessors(getEInvoiceSubmissionsRelationship(getMtDatabase()));
  }


  private static int eInvoiceSubmissionUnsentCID =
    MtDatabase.allocCID(new MtRelationship.Loader("eInvoiceSubmissionUnsent", CID));

  /**
   * Single-valued link, separate from the submissions list. In this class only its own three
   * accessors use it.
   */
  public static MtRelationship getEInvoiceSubmissionUnsentRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(eInvoiceSubmissionUnsentCID);
  }

  public final EInvoiceSubmissionP getEInvoiceSubmissionUnsent()
  {
    return (EInvoiceSubmissionP)getSuccessor(getEInvoiceSubmissionUnsentRelationship(getMtDatabase()));
  }

  public final void setEInvoiceSubmissionUnsent(EInvoiceSubmissionP succ)
  {
    setSuccessor(getEInvoiceSubmissionUnsentRelationship(getMtDatabase()), succ);
  }

  public final void clearEInvoiceSubmissionUnsent()
  {
    clearSuccessors(getEInvoiceSubmissionUnsentRelationship(getMtDatabase()));
  }


  private static int eInvoiceResponsesCID =
    MtDatabase.allocCID(new MtRelationship.Loader("eInvoiceResponses", CID));

  /**
   * Responses linked to this agent. As with submissions, a non-empty list blocks delete.
   */
  public static MtRelationship getEInvoiceResponsesRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(eInvoiceResponsesCID);
  }

  public final EInvoiceResponseP[] getEInvoiceResponses()
  {
    return (EInvoiceResponseP[])getSuccessors(getEInvoiceResponsesRelationship(getMtDatabase()), EInvoiceResponseP.class);
  }

  public final int getEInvoiceResponsesSize()
  {
    return getSuccessorSize(getEInvoiceResponsesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> eInvoiceResponsesIterator()
  {
    return successorIterator(getEInvoiceResponsesRelationship(getMtDatabase()), EInvoiceResponseP.class);
  }

  public final void setEInvoiceResponses(EInvoiceResponseP[] succs)
  {
    setSuccessors(getEInvoiceResponsesRelationship(getMtDatabase()), succs);
  }

  public final void prependEInvoiceResponses(EInvoiceResponseP succ)
  {
    prependSuccessor(getEInvoiceResponsesRelationship(getMtDatabase()), succ);
  }

  public final void appendEInvoiceResponses(EInvoiceResponseP succ)
  {
    appendSuccessor(getEInvoiceResponsesRelationship(getMtDatabase()), succ);
  }

  public final void appendEInvoiceResponses(EInvoiceResponseP[] succs)
  {
    addSuccessors(getEInvoiceResponsesRelationship(getMtDatabase()), succs);
  }

  public void removeEInvoiceResponses(EInvoiceResponseP[] succs)
  {
    removeSuccessors(getEInvoiceResponsesRelationship(getMtDatabase()), succs);
  }

  public void removeEInvoiceResponses(EInvoiceResponseP succ)
  {
    removeSuccessor(getEInvoiceResponsesRelationship(getMtDatabase()), succ);
  }

  public final void clearEInvoiceResponses()
  {
    clearSuccessors(getEInvoiceResponsesRelationship(getMtDatabase()));
  }


  private static int assignedIDsCID =
    MtDatabase.allocCID(new MtRelationship.Loader("assignedIDs", CID));

  /**
   * Assigned ids held as EAgentAssignedIdP objects. In this class only the generic accessors touch
   * this list.
   */
  public static MtRelationship getAssignedIDsRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(assignedIDsCID);
  }

  public final EAgentAssignedIdP[] getAssignedIDs()
  {
    return (EAgentAssignedIdP[])getSuccessors(getAssignedIDsRelationship(getMtDatabase()), EAgentAssignedIdP.class);
  }

  public final int getAssignedIDsSize()
  {
    return getSuccessorSize(getAssignedIDsRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> assignedIDsIterator()
  {
    return successorIterator(getAssignedIDsRelationship(getMtDatabase()), EAgentAssignedIdP.class);
  }

  public final void setAssignedIDs(EAgentAssignedIdP[] succs)
  {
    setSuccessors(getAssignedIDsRelationship(getMtDatabase()), succs);
  }

  public final void prependAssignedIDs(EAgentAssignedIdP succ)
  {
    prependSuccessor(getAssignedIDsRelationship(getMtDatabase()), succ);
  }

  public final void appendAssignedIDs(EAgentAssignedIdP succ)
  {
    appendSuccessor(getAssignedIDsRelationship(getMtDatabase()), succ);
  }

  public final void appendAssignedIDs(EAgentAssignedIdP[] succs)
  {
    addSuccessors(getAssignedIDsRelationship(getMtDatabase()), succs);
  }

  public void removeAssignedIDs(EAgentAssignedIdP[] succs)
  {
    removeSuccessors(getAssignedIDsRelationship(getMtDatabase()), succs);
  }

  public void removeAssignedIDs(EAgentAssignedIdP succ)
  {
    removeSuccessor(getAssignedIDsRelationship(getMtDatabase()), succ);
  }

  public final void clearAssignedIDs()
  {
    clearSuccessors(getAssignedIDsRelationship(getMtDatabase()));
  }


  //-----------------------------------------------------------
  // Indexes

  private static int eAgentIdIndexCID =
    MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.eAgentId"));

  /**
   * Composite index keyed by (clinic id, agent id). Lookups and range scans box both ints into an
   * Object array in that order.
   */
  public static MtIndex getEAgentIdIndex(MtDatabase mtDb)
  {
    return (MtIndex)mtDb.getCachedObject(eAgentIdIndexCID);
  }

  /**
   * Returns the single match or null. lookupId turns a null into an OBJECT_NOT_FOUND exception.
   */
  public static EAgentP lookupEAgentId(MtDatabase mtDb, int clinicId, int id)
  {
    return (EAgentP)getEAgentIdIndex(mtDb).lookup(new Object[] {
					       new Integer(clinicId),
					       new Integer(id),
					     },
					     getClass(mtDb));
  }

  /**
   * Array form of the same two-part lookup, typed by passing EAgentP.class.
   */
  public static EAgentP[] lookupObjectsEAgentId(MtDatabase mtDb, int clinicId, int id)
  {
    return (EAgentP[])getEAgentIdIndex(mtDb).lookupObjects(new Object[] {
						     new Integer(clinicId),
						     new Integer(id),
						   },
						   getClass(mtDb),
						   EAgentP.class);
  }

  /**
   * Range scan between two composite keys. This short form filters to this schema class and passes
   * 1 and 0, which the long overload names direction and numObjPerBuffer. getObjectNumber calls it
   * with one clinic id and the full int range of agent ids.
   */
  public static <E extends MtObject> MtObjectIterator<E> eAgentIdIterator(MtDatabase mtDb, int fromClinicId, int fromId, int toClinicId, int toId)
  {
    return getEAgentIdIndex(mtDb).iterator(new Object[] {
					new Integer(fromClinicId),
					new Integer(fromId),
				      },
				      new Object[] {
					new Integer(toClinicId),
					new Integer(toId),
				      },
				      getClass(mtDb),
				      1,
				      0,
				      EAgentP.class);
  }

  /**
   * Full form in which the caller chooses the class filter, the scan direction and the per-fetch
   * buffer size.
   */
  public static <E extends MtObject> MtObjectIterator<E> eAgentIdIterator(MtDatabase mtDb, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterCls, int direction, int numObjPerBuffer)
  {
    return getEAgentIdIndex(mtDb).iterator(new Object[] {
					new Integer(fromClinicId),
					new Integer(fromId),
				      },
				      new Object[] {
					new Integer(toClinicId),
					new Integer(toId),
				      },
				      filterCls,
				      direction,
				      numObjPerBuffer,
				      EAgentP.class);
  }

  private static int eAgentNameIndexCID =
    MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.eAgentName"));

  /**
   * Composite index keyed by (clinic id, search name). nameIteratorForClinic scans one clinic's
   * slice of it.
   */
  public static MtIndex getEAgentNameIndex(MtDatabase mtDb)
  {
    return (MtIndex)mtDb.getCachedObject(eAgentNameIndexCID);
  }

  /**
   * Returns the agent for this clinic and search name, or null when none matches.
   */
  public static EAgentP lookupEAgentName(MtDatabase mtDb, int clinicId, String searchName)
  {
    return (EAgentP)getEAgentNameIndex(mtDb).lookup(new Object[] {
					       new Integer(clinicId),
					       searchName,
					     },
					     getClass(mtDb));
  }

  public static EAgentP[] lookupObjectsEAgentName(MtDatabase mtDb, int clinicId, String searchName)
  {
    return (EAgentP[])getEAgentNameIndex(mtDb).lookupObjects(new Object[] {
						     new Integer(clinicId),
						     searchName,
						   },
						   getClass(mtDb),
						   EAgentP.class);
  }

  /**
   * Short range form with the same defaults as eAgentIdIterator: this schema class as filter,
   * direction 1 and buffer size 0.
   */
  public static <E extends MtObject> MtObjectIterator<E> eAgentNameIterator(MtDatabase mtDb, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName)
  {
    return getEAgentNameIndex(mtDb).iterator(new Object[] {
					new Integer(fromClinicId),
					fromSearchName,
				      },
				      new Object[] {
					new Integer(toClinicId),
					toSearchName,
				      },
				      getClass(mtDb),
				      1,
				      0,
				      EAgentP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> eAgentNameIterator(MtDatabase mtDb, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterCls, int direction, int numObjPerBuffer)
  {
    return getEAgentNameIndex(mtDb).iterator(new Object[] {
					new Integer(fromClinicId),
					fromSearchName,
				      },
				      new Object[] {
					new Integer(toClinicId),
					toSearchName,
				      },
				      filterCls,
				      direction,
				      numObjPerBuffer,
				      EAgentP.class);
  }

  //-----------------------------------------------------------
  public static long getObjectNumber(MtDatabase mtDb, ClinicDBKey clinicKey)
  {
    // Scans the id index from (clinicId, Integer.MIN_VALUE) to (clinicId, Integer.MAX_VALUE).
    // Every agent id for that clinic falls inside this range, and no other clinic's does.
    MtObjectIterator<EAgentP> it = EAgentP.eAgentIdIterator
      (mtDb,
       clinicKey.getID(), Integer.MIN_VALUE,
       clinicKey.getID(), Integer.MAX_VALUE);
    try
    {
      // Skipping up to Integer.MAX_VALUE objects walks the whole range, and the value skip returns
      // is used as the count. For a clinic with 7 agents this returns 7.
      return (it.skip(Integer.MAX_VALUE));
    }
    finally
    {
      // Closing in finally releases the iterator even if skip throws.
      it.close();
    }
  }

  public static EAgentP lookupId(MtDatabase mtDb, ClinicDBKey clinicKey,
                                 int eAgentID)
    throws PersistenceException
  {
    // The index lookup may yield null. This wrapper turns that into an exception, so callers never
    // receive null.
    EAgentP result = lookupEAgentId(mtDb, clinicKey.getID(), eAgentID);
    if (result != null)
    {
      return result;
    }
    else
    {
      throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }
  }

  public static MtObjectIterator<EAgentP> nameIteratorForClinic
                                            (MtDatabase mtDb,
                                             ClinicDBKey clinicKey)
  {
    // Both range bounds share this one boxed clinic id.
    Integer clinicId = new Integer(clinicKey.getID());
    // Bounds run from the empty string to the single character U+FFFF. Under lexicographic
    // ordering that takes in every name whose first character is below U+FFFF, for this clinic
    // only. The trailing 1 and 0 match the direction and buffer-size slots of the other range
    // calls.
    return getEAgentNameIndex(mtDb).iterator(new Object[] { clinicId, "" },
                                             new Object[] { clinicId, "\uFFFF" },
                                             EAgentP.getClass(mtDb), 1, 0);
  }

  //-----------------------------------------------------------
  // constructor from an EAgent entity:

  public static final String PERSISTENT_TYPE = "EAgentP";

  /**
   * Creates a new agent. The superclass receives the schema class from the manager's current
   * database, the clinic key, the new id, the archive status, the simple name and its lower-cased
   * form, an empty string, the address, emails and phones, nulls for five further slots, and the
   * primary-contact flag. Permission checks can only follow that call, and the shared private
   * update runs last.
   */
  public EAgentP
    (ClinicDBKey clinicKey, int newEAgentID, EAgent eAgentParm,
     PhoneNumberP[] phoneNumbers, int defaultPhoneIndex,
     FunderP[] funders, ClinicLocationP[] locations,
     DBManager mgr) throws PersistenceException
  {
    super(getClass((MtDatabase)mgr.getCurrentDB()),
          clinicKey,
          newEAgentID,
          eAgentParm.getArchiveStatus(),
          eAgentParm.getName().getSimple(),
          eAgentParm.getName().getSimple().toLowerCase(),
          "",
          eAgentParm.getAddress(),
          eAgentParm.getEmailAddresses(),
          phoneNumbers,
          defaultPhoneIndex,
          null,
          null,
          null,
          null,
          null,
          EntityP.PRIMARY_CONTACT,
          mgr);
    // With no locations, a single class-wide create permission is required. Otherwise create is
    // checked once per location with that location's key, so an agent for locations A and B needs
    // both checks to pass. A denial throws AccessControlException and aborts construction.
    if (locations == null || locations.length == 0)
    {
      ItemPermission p =
        new ItemPermission(this.getClass().getName(), "create");
      java.security.AccessController.checkPermission(p);
    }
    else
    {
      for (int i = 0; i < locations.length; i++)
      {
        ItemPermission p = 
          new ItemPermission
                (this.getClass().getName(), "create", locations[i].getDBKey());
        java.security.AccessController.checkPermission(p);
      }
    }
    // Stores the agent-specific attributes and links, and can still throw when validation fails.
    update(eAgentParm, funders, locations);
  }

  /**
   * Public update: checks update permission against this object and passes the name, address,
   * emails, phones, memo and primary-contact choice to the superclass. It then runs the shared
   * private update for the agent-specific fields.
   */
  public void update
    (EAgent updatedEAgent, PhoneNumberP[] phoneNumbers,
     int defaultPhoneIndex, FunderP[] funders, ClinicLocationP[] locations,
     DBManager mgr) throws PersistenceException
  {
    ItemPermission p =
      new ItemPermission(this.getClass().getName(), "update", this);
    java.security.AccessController.checkPermission(p);
    // The simple name is read once and passed twice, as written and lower-cased, in the same slots
    // the constructor uses.
    String simpleName = updatedEAgent.getName().getSimple();
    super.update(updatedEAgent.getArchiveStatus(),
                 simpleName,
                 simpleName.toLowerCase(),
                 "",
                 updatedEAgent.getAddress(),
                 updatedEAgent.getEmailAddresses(),
                 phoneNumbers,
                 defaultPhoneIndex,
                 updatedEAgent.getMemo(),
                 null,
                 null,
                 null,
                 null,
                 EntityP.PRIMARY_CONTACT, // primary contact
                 mgr);
    update(updatedEAgent, funders, locations);
  }

  /**
   * Copies each agent-specific field from the transient agent and replaces the funder and location
   * links. Setters and validation steps are interleaved, so a thrown exception leaves earlier
   * setters already applied on this object. funders must be non-null because its length is read
   * unconditionally.
   */
  private void update(EAgent updatedEAgent, FunderP[] funders,
                      ClinicLocationP[] locations)
    throws PersistenceException
  {
    String agentLocationName =
      updatedEAgent.getAgentLocationName();
    int nextInvoiceSubmissionExternalID =
      updatedEAgent.getNextSubmissionExternalID();
    int nextInvoiceRecordExternalID =
      updatedEAgent.getNextSubmissionRecordExternalID();
    String gatewayURL = updatedEAgent.getGatewayURL();
    EmailAddress gatewayEmail = updatedEAgent.getGatewayEmailAddress();
    String invoiceSubmissionDirectoryName =
      updatedEAgent.getInvoiceSubmissionDirectoryName();
    String invoiceResponseDirectory =
      updatedEAgent.getInvoiceResponseDirectory();
    String invoiceSubmissionBaseFileName =
      updatedEAgent.getInvoiceSubmissionBaseFileName();
    String invoiceResponseFileNameExtension =
      updatedEAgent.getInvoiceResponseFileNameExtension();
    String submitterExternalID =
      updatedEAgent.getSubmitterExternalID();
    String eInvoiceLayoutName =
      updatedEAgent.getEInvoiceLayoutName();

    setAgentLocationName(agentLocationName);

    // The submission ID is accepted without a maximum check.
    setNextEInvoiceSubmissionExternalID(nextInvoiceSubmissionExternalID);

    // The rule set is built from the incoming layout name, not the stored one, so the record-id
    // limit checked is the one that applies after this update. With a maximum of 999, an incoming
    // 1000 is rejected and 999 is accepted. Layouts without a record id skip the check entirely.
    InvoiceLayoutRuleSet ruleSet =
      new InvoiceLayoutRuleSet(null, eInvoiceLayoutName);
    if (ruleSet.hasSubmissionExternalRecordID() &&
        nextInvoiceRecordExternalID >
        ruleSet.getMaximumSubmissionExternalRecordID())
    {
      // The rejection is reported as an EdiMessage, wrapped in a RequestResponse inside the
      // PersistenceException. The funder errors below use the same pattern.
      EdiMessage msg = new EdiMessage(EdiMessage.INVALID_SUBMISSION_EXTERNAL_RECORD_ID);
      RequestResponse rr = new RequestResponse(msg);
      throw new PersistenceException(rr);
    }
    setNextEInvoiceSubmissionRecordExternalID(nextInvoiceRecordExternalID);
    setGatewayURL(gatewayURL);
    // Gateway email handling has four cases. No stored address and none given does nothing. No
    // stored address but one given creates a new EmailAddressP. A stored address but none given
    // deletes it. Both present updates the stored object in place.
    EmailAddressP gatewayEmailP = getGatewayEmail();
    if (gatewayEmailP == null)
    {
      if (gatewayEmail != null)
      {
        // The new address takes whichever email address type the instance iterator yields first.
        // With no types in the database the update fails with OBJECT_NOT_VALIDATED.
        MtObjectIterator<EmailAddressTypeP> it =
          EmailAddressTypeP.instanceIterator(getMtDatabase());
        if (!it.hasNext())
        {
          throw new PersistenceException(PersistenceException.OBJECT_NOT_VALIDATED);
        }
        EmailAddressTypeP typeP = it.next();
        setGatewayEmail(new EmailAddressP
          (getMtDatabase(), getClinicKey(), gatewayEmail, typeP));
      }
    }
    else if (gatewayEmail == null)
    {
      gatewayEmailP.delete();
    }
    else
    {
      gatewayEmailP.update(gatewayEmail);
    }
    setEInvoiceSubmissionDirectoryName(invoiceSubmissionDirectoryName);
    setEInvoiceResponseDirectoryName(invoiceResponseDirectory);
    setEInvoiceSubmissionBaseFileName(invoiceSubmissionBaseFileName);
    setEInvoiceResponseFileNameExtension(invoiceResponseFileNameExtension);
    setSubmitterExternalID(submitterExternalID);
    setEInvoiceLayoutName(eInvoiceLayoutName);
    // Existing funder links are dropped before the loop. The new list is stored only by
    // setFunders, after every funder has passed.
    clearFunders();
    for (int iFunder = 0; iFunder < funders.length; iFunder++)
    {
      FunderP nextFunder = funders[iFunder];
      // Each funder is checked against each location, so 3 funders and 2 locations make 6
      // getEAgentForLocation calls. Any non-null result aborts with
      // FUNDER_ALREADY_HAS_EAGENT_FOR_LOCATION, carrying that funder's and location's keys.
      for (int iLoc = 0; iLoc < locations.length; iLoc++)
      {
        EAgentP otherEAgent = nextFunder.getEAgentForLocation(locations[iLoc]);
        if (otherEAgent != null)
        {
          FunderDBKey funderKey = nextFunder.getDBKey();
          ClinicLocationDBKey locKey = locations[iLoc].getDBKey();
          EntityDBKey[] keys = { funderKey, locKey };
          EdiMessage msg =
            new EdiMessage(EdiMessage.FUNDER_ALREADY_HAS_EAGENT_FOR_LOCATION, keys);
          RequestResponse rr = new RequestResponse(msg);
          throw new PersistenceException(rr);
        }
      }
      // Each funder's default invoice layout must be compatible with this agent's layout according
      // to InvoiceLayoutRuleSet.isValid. The first mismatch throws with that funder's key.
      if (!InvoiceLayoutRuleSet.isValid
             (nextFunder.getDefaultInvoiceLayoutName(), eInvoiceLayoutName))
      {
        FunderDBKey funderKey = nextFunder.getDBKey();
        EdiMessage msg =
          new EdiMessage(EdiMessage.INVOICE_LAYOUT_NOT_CONSISTENT_WITH_ECLAIM_LAYOUT,
                         funderKey);
        RequestResponse rr = new RequestResponse(msg);
        throw new PersistenceException(rr);
      }
    }
    // Reached only when every funder has passed both checks. Locations are stored after funders
    // and have no check of their own here.
    setFunders(funders);
    setClinicLocations(locations);
    setGatewayUserName(updatedEAgent.getGatewayUserName());
    setGatewayPassword(updatedEAgent.getGatewayPassword());
  }


  /**
   * Checks delete permission on this object and runs the superclass delete. It then refuses with
   * OBJECT_CAN_NOT_BE_DELETED while any submission or response is still linked; remove() runs only
   * when both lists are empty.
   */
  public void delete(DBManager mgr) throws PersistenceException
  {
    ItemPermission p =
      new ItemPermission(this.getClass().getName(), "delete", this);
    java.security.AccessController.checkPermission(p);
    super.delete(mgr);

    if (getEInvoiceSubmissionsSize() > 0)
    {
      // Only element zero's extended key is reported, even when several submissions exist.
      // Responses are handled the same way below.
      EInvoiceSubmissionExtendedDBKey key =
        (EInvoiceSubmissionExtendedDBKey)
          getEInvoiceSubmissions()[0].getExtendedKey();
      throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getEInvoiceResponsesSize() > 0)
    {
      EInvoiceResponseExtendedDBKey key =
        (EInvoiceResponseExtendedDBKey)
        getEInvoiceResponses()[0].getExtendedKey();
      throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    remove();
  }


  public EntityDBKey getEntityDBKey()
  {
    return getDBKey();
  }

  /**
   * Builds a fresh key from the id and name on each call. getEntityDBKey and getKey both delegate
   * here.
   */
  public EAgentDBKey getDBKey()
  {
    return new EAgentDBKey(getId(), new EntityName(getName()));
  }

  public IDBKey getKey()
  {
    return getDBKey();
  }

  /**
   * The extended key adds archive activity, the next submission external id, the layout name, the
   * address and the online flag. Computing isOnline builds a layout rule set on each call.
   */
  public IDBKey getExtendedKey()
  {
    return new EAgentExtendedDBKey
      (getId(), new EntityName(getName()), isActiveArchiveStatus(),
       getNextEInvoiceSubmissionExternalID(), getEInvoiceLayoutName(), 
       getTransientAddress(), isOnline());
  }

  /**
   * Snapshots the stored agent into a transient EAgent. Phones, emails, locations, funders and the
   * gateway email are each converted to transient or key form, and the attribute values are passed
   * through unchanged.
   */
  public EAgent getTransient()
  {
    ArchiveStatus status = getTransientArchiveStatus();
    ClinicLocationDBKey[] locKeys =
      ObjectP.getTransientKeys(getClinicLocations(),
			       ClinicLocationDBKey.class, false);
    EmailAddress gatewayEmail =
      EmailAddressP.getTransient(getGatewayEmail());
    return new EAgent
      (getId(), status,
       PhoneNumberP.getTransient(getPhoneNumbers()),
       getTransientAddress(),
       getTransientEmailAddresses(),
       getCreationTimeDate(), getLastChangeTimeDate(),
       new EntityName(getName()),
       getAgentLocationName(),
       getNextEInvoiceSubmissionExternalID(),
       getNextEInvoiceSubmissionRecordExternalID(),
       getEInvoiceSubmissionDirectoryName(),
       getEInvoiceSubmissionBaseFileName(),
       getEInvoiceResponseDirectoryName(),
       getEInvoiceResponseFileNameExtension(),
       getGatewayURL(),
       gatewayEmail,
       getEInvoiceLayoutName(),
       getSubmitterExternalID(),
       getFunderKeys(),
       locKeys,
       getGatewayUserName(),
       getGatewayPassword());
   }

  /**
   * Returns one key per linked funder, in the order getFunders returns them. With no funders the
   * array is empty.
   */
  private FunderDBKey[] getFunderKeys()
  {
    FunderP[] funders = getFunders();
    FunderDBKey[] keys = new FunderDBKey[funders.length];
    for (int i = 0; i < funders.length; i++)
    {
      keys[i] = funders[i].getDBKey();
    }
    return keys;
  }

  /**
   * An agent counts as online when it has a non-blank layout whose rule set has no submission file
   * requirement. A blank layout name returns false before any rule set is built.
   */
  public boolean isOnline()
  {
    if (StringUtilities.isBlank(getEInvoiceLayoutName()))
    {
      return false;
    }
    InvoiceLayoutRuleSet ruleSet =
      new InvoiceLayoutRuleSet(null, getEInvoiceLayoutName());
    return !ruleSet.hasSubmissionFileRequirement();
  }

  public PersistentObject getTransientObject()
  {
    return getTransient();
  }

  public EntityName getEntityName()
  {
    return new EntityName(getName());
  }

  /**
   * Hands out the current submission id, stores the next one and then calls the inherited
   * no-argument update. A stored 41 returns 41 and leaves 42. No wrap is applied, so at
   * Integer.MAX_VALUE Java int addition stores Integer.MIN_VALUE.
   */
  public int releaseNextEInvoiceSubmissionExternalID()
  {
    int nextID = getNextEInvoiceSubmissionExternalID();
    setNextEInvoiceSubmissionExternalID(nextID + 1);
    update();
    return nextID;
  }

  /**
   * Hands out the current record id and advances it, wrapping to 1 only when the current value
   * equals the layout's maximum. With a maximum of 999, a stored 998 returns 998 and leaves 999;
   * the next call returns 999 and leaves 1. A value already above the maximum just keeps
   * incrementing.
   */
  public int releaseNextEInvoiceSubmissionRecordExternalID()
  {
    int nextID = getNextEInvoiceSubmissionRecordExternalID();
    InvoiceLayoutRuleSet ruleSet = 
      new InvoiceLayoutRuleSet(null, getEInvoiceLayoutName());
    int maxID = ruleSet.getMaximumSubmissionExternalRecordID();
    setNextEInvoiceSubmissionRecordExternalID
      (nextID == maxID ? 1 : nextID + 1);
    update();
    return nextID;
  }

  /**
   * Always returns false, so no subject is treated as related for any operation.
   */
  public boolean isRelated(javax.security.auth.Subject subj, String operation)
  {
    return false;
  }

  /**
   * Matches with equals against each linked location. A null argument returns false without
   * reading the relationship.
   */
  public boolean isAgentFor(ClinicLocationP loc)
  {
    if (loc == null)
    {
      return false;
    }

    ClinicLocationP[] locs = getClinicLocations();
    for(int i=0; i < locs.length; i++)
      if(locs[i].equals(loc))
        return true;

    return false;
  }

  /**
   * Matches on id alone rather than object equality, comparing the key's id with each linked
   * location's id. A null key returns false.
   */
  public boolean isLocatedAt(ClinicLocationDBKey locKey)
  {
    if (locKey == null)
    {
      return false;
    }
    ClinicLocationP[] locs = getClinicLocations();
    int keyID = locKey.getID();
    for (int i = 0; i < locs.length; i++)
    {
      if (locs[i].getId() == keyID)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first linked location. At least one must exist, because with none, reading element
   * zero throws ArrayIndexOutOfBoundsException.
   */
  public ClinicLocationP getClinicLocation()
  {
    return getClinicLocations()[0];
  }

  public void updateDatedBalances(final AccountEntryTranP tran)
  {
  }

  public void updateDatedBalancesAddPaymentApp(final PaymentAppP app)
  {
  }

  public void updateDatedBalancesRemovePaymentApp(final PaymentAppP app)
  {
  }
}
