/*
 * Stores one issued invoice in a Matisse database, together with snapshot copies of the patient,
 * treatment plan, pay plans, charges, rendering providers and billing identity that were current
 * when the invoice was built. Each stored attribute or relationship has a descriptor ID allocated
 * once in a static field and looked up in the database's object cache, and every generated
 * accessor passes that descriptor to the BaseP get/set calls. The building constructor reads the
 * live pay plan, treatment plan, charges and billing entity, creates new copy objects and links
 * them to this record. getTransient works the other way: it turns the stored copies into a
 * transient InvoiceDocument and computes totals and estimate figures as it goes. delete removes
 * the owned copies before the record itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoiceDocumentAdjudicationNote;
import com.dordenia.remote.billing.InvoiceDocumentCharge;
import com.dordenia.remote.billing.InvoiceDocumentPatient;
import com.dordenia.remote.billing.InvoiceDocumentPayPlan;
import com.dordenia.remote.billing.InvoiceDocumentResource;
import com.dordenia.remote.billing.InvoiceDocumentTreatmentPlan;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Has two kinds of construction: the (db, mtOid) and (MtClass) constructors wrap stored objects,
 * while the long constructor further down builds a new invoice from live clinic objects.
 */
public class InvoiceDocumentP extends BaseP {

    /**
     * Class descriptor ID, allocated when the class is loaded. Every attribute and relationship
     * Loader below passes CID, so this field has to be initialised first; Java runs static
     * initialisers in textual order, which is why it is declared above them all.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.InvoiceDocumentP"));

    /**
     * Looks the class descriptor up in the database's object cache by the allocated ID; the static
     * iterators and instance counts below all go through it.
     */
    public static MtClass getClass(MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    /**
     * Wraps an object that already exists in the database, identified by its object ID, without
     * changing any stored value.
     */
    public InvoiceDocumentP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    /**
     * Lets a subclass pass its own class descriptor, so that stored objects carry the subclass
     * type while reusing these accessors.
     */
    protected InvoiceDocumentP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Iterates over stored instances of this class, including subclass instances, typed as
     * InvoiceDocumentP; the "own" variants below leave subclass instances out.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(InvoiceDocumentP.class);
    }

    /**
     * Same as above, with numObjPerBuffer setting how many objects the iterator fetches per
     * buffer.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, InvoiceDocumentP.class);
    }

    /**
     * Counts instances in the database through the class descriptor without loading them.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Unlike instanceIterator, covers only objects created directly as InvoiceDocumentP and not
     * those of its subclasses.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(InvoiceDocumentP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, InvoiceDocumentP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Issue date, stored as a long. The constructor writes it through ConvertPersistent.toLong,
     * and getTransient and getIssuedDate read it back through ConvertPersistent.toDate, so any
     * change to one conversion must be matched by the other.
     */
    private static int dateIssuedCID = MtDatabase.allocCID(new MtAttribute.Loader("dateIssued", CID));

    public static MtAttribute getDateIssuedAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(dateIssuedCID);
    }

    public final long getDateIssued() {
        return getLong(getDateIssuedAttribute(getMtDatabase()));
    }

    public final void setDateIssued(long val) {
        setLong(getDateIssuedAttribute(getMtDatabase()), val);
    }

    public final void removeDateIssued() {
        removeValue(getDateIssuedAttribute(getMtDatabase()));
    }

    public final boolean isDateIssuedDefaultValue() {
        return isDefaultValue(getDateIssuedAttribute(getMtDatabase()));
    }

    /**
     * Free-text message. The constructor stores its argument unchanged and getTransient passes it
     * unchanged into the transient document.
     */
    private static int messageCID = MtDatabase.allocCID(new MtAttribute.Loader("message", CID));

    public static MtAttribute getMessageAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(messageCID);
    }

    public final String getMessage() {
        return getString(getMessageAttribute(getMtDatabase()));
    }

    public final void setMessage(String val) {
        setString(getMessageAttribute(getMtDatabase()), val);
    }

    public final void removeMessage() {
        removeValue(getMessageAttribute(getMtDatabase()));
    }

    public final boolean isMessageDefaultValue() {
        return isDefaultValue(getMessageAttribute(getMtDatabase()));
    }

    /**
     * List attribute of ints. The constructor stores the whole array given to it, and getTransient
     * reads the whole list back in one call.
     */
    private static int agingSummaryCID = MtDatabase.allocCID(new MtAttribute.Loader("agingSummary", CID));

    public static MtAttribute getAgingSummaryAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(agingSummaryCID);
    }

    public final int[] getAgingSummary() {
        return getIntegers(getAgingSummaryAttribute(getMtDatabase()));
    }

    public final void setAgingSummary(int[] val) {
        setIntegers(getAgingSummaryAttribute(getMtDatabase()), val);
    }

    public final void removeAgingSummary() {
        removeValue(getAgingSummaryAttribute(getMtDatabase()));
    }

    public final boolean isAgingSummaryDefaultValue() {
        return isDefaultValue(getAgingSummaryAttribute(getMtDatabase()));
    }

    /**
     * Reports how many ints are stored in the list without reading the values.
     */
    public final long getAgingSummarySize() {
        return getListSize(getAgingSummaryAttribute(getMtDatabase()));
    }

    /**
     * Reads up to len ints, starting at list position offset, into value. The base call takes its
     * length and offset arguments in the opposite order, so this method swaps them; the int
     * returned is whatever getIntegersElements reports.
     */
    public final int getAgingSummaryElements(int[] value, long offset, int len) {
        return getIntegersElements(getAgingSummaryAttribute(getMtDatabase()), value, len, offset);
    }

    /**
     * Writes len ints from value into the list starting at offset, also swapping length and offset
     * for the base call; discardAfter is passed through to decide what becomes of the stored
     * elements after the written range.
     */
    public final void setAgingSummaryElements(int[] value, long offset, int len, boolean discardAfter) {
        setIntegersElements(getAgingSummaryAttribute(getMtDatabase()), value, len, offset, discardAfter);
    }

    /**
     * Position of the invoiced pay plan within its treatment plan. The constructor maps a "not
     * found" result of -1 to 0, so a stored 0 may mean either the first position or no match.
     */
    private static int payPlanSeqCID = MtDatabase.allocCID(new MtAttribute.Loader("payPlanSeq", CID));

    public static MtAttribute getPayPlanSeqAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(payPlanSeqCID);
    }

    public final int getPayPlanSeq() {
        return getInteger(getPayPlanSeqAttribute(getMtDatabase()));
    }

    public final void setPayPlanSeq(int val) {
        setInteger(getPayPlanSeqAttribute(getMtDatabase()), val);
    }

    public final void removePayPlanSeq() {
        removeValue(getPayPlanSeqAttribute(getMtDatabase()));
    }

    public final boolean isPayPlanSeqDefaultValue() {
        return isDefaultValue(getPayPlanSeqAttribute(getMtDatabase()));
    }

    /**
     * Whether the billing provider's signature is on file; copied from the constructor argument
     * and passed to the transient document by getTransient.
     */
    private static int billingProviderSignatureOnFileCID = MtDatabase.allocCID(new MtAttribute.Loader("billingProviderSignatureOnFile", CID));

    public static MtAttribute getBillingProviderSignatureOnFileAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(billingProviderSignatureOnFileCID);
    }

    public final boolean getBillingProviderSignatureOnFile() {
        return getBoolean(getBillingProviderSignatureOnFileAttribute(getMtDatabase()));
    }

    public final void setBillingProviderSignatureOnFile(boolean val) {
        setBoolean(getBillingProviderSignatureOnFileAttribute(getMtDatabase()), val);
    }

    public final void removeBillingProviderSignatureOnFile() {
        removeValue(getBillingProviderSignatureOnFileAttribute(getMtDatabase()));
    }

    public final boolean isBillingProviderSignatureOnFileDefaultValue() {
        return isDefaultValue(getBillingProviderSignatureOnFileAttribute(getMtDatabase()));
    }

    /**
     * Day of that signature, stored as a long through DayDate.toLong, in the same way as the
     * billing period days.
     */
    private static int billingProviderSignatureDateOnFileCID = MtDatabase.allocCID(new MtAttribute.Loader("billingProviderSignatureDateOnFile", CID));

    public static MtAttribute getBillingProviderSignatureDateOnFileAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(billingProviderSignatureDateOnFileCID);
    }

    public final long getBillingProviderSignatureDateOnFile() {
        return getLong(getBillingProviderSignatureDateOnFileAttribute(getMtDatabase()));
    }

    public final void setBillingProviderSignatureDateOnFile(long val) {
        setLong(getBillingProviderSignatureDateOnFileAttribute(getMtDatabase()), val);
    }

    public final void removeBillingProviderSignatureDateOnFile() {
        removeValue(getBillingProviderSignatureDateOnFileAttribute(getMtDatabase()));
    }

    public final boolean isBillingProviderSignatureDateOnFileDefaultValue() {
        return isDefaultValue(getBillingProviderSignatureDateOnFileAttribute(getMtDatabase()));
    }

    /**
     * Billing reference ID, used for either an individual provider or a group, depending on
     * billingIsGroup. The constructor stores "" instead of null, so isBillingRefIDNull is false
     * for documents built by it.
     */
    private static int billingRefIDCID = MtDatabase.allocCID(new MtAttribute.Loader("billingRefID", CID));

    public static MtAttribute getBillingRefIDAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(billingRefIDCID);
    }

    public final String getBillingRefID() {
        return getString(getBillingRefIDAttribute(getMtDatabase()));
    }

    public final void setBillingRefID(String val) {
        setString(getBillingRefIDAttribute(getMtDatabase()), val);
    }

    public final void removeBillingRefID() {
        removeValue(getBillingRefIDAttribute(getMtDatabase()));
    }

    public final boolean isBillingRefIDNull() {
        return isNull(getBillingRefIDAttribute(getMtDatabase()));
    }

    public final boolean isBillingRefIDDefaultValue() {
        return isDefaultValue(getBillingRefIDAttribute(getMtDatabase()));
    }

    /**
     * Set to false when the invoice is billed by a ResourceP and to true when billed by a
     * ClinicLocationP. getTransient uses it to decide which of its two reference-ID fields
     * receives billingRefID.
     */
    private static int billingIsGroupCID = MtDatabase.allocCID(new MtAttribute.Loader("billingIsGroup", CID));

    public static MtAttribute getBillingIsGroupAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(billingIsGroupCID);
    }

    public final boolean getBillingIsGroup() {
        return getBoolean(getBillingIsGroupAttribute(getMtDatabase()));
    }

    public final void setBillingIsGroup(boolean val) {
        setBoolean(getBillingIsGroupAttribute(getMtDatabase()), val);
    }

    public final void removeBillingIsGroup() {
        removeValue(getBillingIsGroupAttribute(getMtDatabase()));
    }

    public final boolean isBillingIsGroupDefaultValue() {
        return isDefaultValue(getBillingIsGroupAttribute(getMtDatabase()));
    }

    /**
     * Copied as given by the constructor and returned unchanged by getTransient.
     */
    private static int acceptAssignmentCID = MtDatabase.allocCID(new MtAttribute.Loader("acceptAssignment", CID));

    public static MtAttribute getAcceptAssignmentAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(acceptAssignmentCID);
    }

    public final boolean getAcceptAssignment() {
        return getBoolean(getAcceptAssignmentAttribute(getMtDatabase()));
    }

    public final void setAcceptAssignment(boolean val) {
        setBoolean(getAcceptAssignmentAttribute(getMtDatabase()), val);
    }

    public final void removeAcceptAssignment() {
        removeValue(getAcceptAssignmentAttribute(getMtDatabase()));
    }

    public final boolean isAcceptAssignmentDefaultValue() {
        return isDefaultValue(getAcceptAssignmentAttribute(getMtDatabase()));
    }

    /**
     * First day of the billing period, stored through DayDate.toLong and read back through
     * DayDate.toDayDate in getTransient.
     */
    private static int dateBillingPeriodStartCID = MtDatabase.allocCID(new MtAttribute.Loader("dateBillingPeriodStart", CID));

    public static MtAttribute getDateBillingPeriodStartAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(dateBillingPeriodStartCID);
    }

    public final long getDateBillingPeriodStart() {
        return getLong(getDateBillingPeriodStartAttribute(getMtDatabase()));
    }

    public final void setDateBillingPeriodStart(long val) {
        setLong(getDateBillingPeriodStartAttribute(getMtDatabase()), val);
    }

    public final void removeDateBillingPeriodStart() {
        removeValue(getDateBillingPeriodStartAttribute(getMtDatabase()));
    }

    public final boolean isDateBillingPeriodStartDefaultValue() {
        return isDefaultValue(getDateBillingPeriodStartAttribute(getMtDatabase()));
    }

    /**
     * Last day of the billing period, stored and read in the same way as the start day.
     */
    private static int dateBillingPeriodEndCID = MtDatabase.allocCID(new MtAttribute.Loader("dateBillingPeriodEnd", CID));

    public static MtAttribute getDateBillingPeriodEndAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(dateBillingPeriodEndCID);
    }

    public final long getDateBillingPeriodEnd() {
        return getLong(getDateBillingPeriodEndAttribute(getMtDatabase()));
    }

    public final void setDateBillingPeriodEnd(long val) {
        setLong(getDateBillingPeriodEndAttribute(getMtDatabase()), val);
    }

    public final void removeDateBillingPeriodEnd() {
        removeValue(getDateBillingPeriodEndAttribute(getMtDatabase()));
    }

    public final boolean isDateBillingPeriodEndDefaultValue() {
        return isDefaultValue(getDateBillingPeriodEndAttribute(getMtDatabase()));
    }

    /**
     * The constructor does not set this string; getTransient passes on whatever has been stored by
     * other callers, possibly null.
     */
    private static int funderAssignedInvoiceNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("funderAssignedInvoiceNumber", CID));

    public static MtAttribute getFunderAssignedInvoiceNumberAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(funderAssignedInvoiceNumberCID);
    }

    public final String getFunderAssignedInvoiceNumber() {
        return getString(getFunderAssignedInvoiceNumberAttribute(getMtDatabase()));
    }

    public final void setFunderAssignedInvoiceNumber(String val) {
        setString(getFunderAssignedInvoiceNumberAttribute(getMtDatabase()), val);
    }

    public final void removeFunderAssignedInvoiceNumber() {
        removeValue(getFunderAssignedInvoiceNumberAttribute(getMtDatabase()));
    }

    public final boolean isFunderAssignedInvoiceNumberNull() {
        return isNull(getFunderAssignedInvoiceNumberAttribute(getMtDatabase()));
    }

    public final boolean isFunderAssignedInvoiceNumberDefaultValue() {
        return isDefaultValue(getFunderAssignedInvoiceNumberAttribute(getMtDatabase()));
    }

    /**
     * Number that getTransient uses to find the matching adjudicated estimate and the earlier
     * invoices billed under it. A blank value, as judged by StringUtilities.isBlank, skips that
     * lookup.
     */
    private static int tPlanAuthFunderAssignedNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("tPlanAuthFunderAssignedNumber", CID));

    public static MtAttribute getTPlanAuthFunderAssignedNumberAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(tPlanAuthFunderAssignedNumberCID);
    }

    public final String getTPlanAuthFunderAssignedNumber() {
        return getString(getTPlanAuthFunderAssignedNumberAttribute(getMtDatabase()));
    }

    public final void setTPlanAuthFunderAssignedNumber(String val) {
        setString(getTPlanAuthFunderAssignedNumberAttribute(getMtDatabase()), val);
    }

    public final void removeTPlanAuthFunderAssignedNumber() {
        removeValue(getTPlanAuthFunderAssignedNumberAttribute(getMtDatabase()));
    }

    public final boolean isTPlanAuthFunderAssignedNumberNull() {
        return isNull(getTPlanAuthFunderAssignedNumberAttribute(getMtDatabase()));
    }

    public final boolean isTPlanAuthFunderAssignedNumberDefaultValue() {
        return isDefaultValue(getTPlanAuthFunderAssignedNumberAttribute(getMtDatabase()));
    }

    /**
     * Copied from the constructor argument and passed to the transient document as given.
     */
    private static int isFirstInvoiceCID = MtDatabase.allocCID(new MtAttribute.Loader("isFirstInvoice", CID));

    public static MtAttribute getIsFirstInvoiceAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isFirstInvoiceCID);
    }

    public final boolean getIsFirstInvoice() {
        return getBoolean(getIsFirstInvoiceAttribute(getMtDatabase()));
    }

    public final void setIsFirstInvoice(boolean val) {
        setBoolean(getIsFirstInvoiceAttribute(getMtDatabase()), val);
    }

    public final void removeIsFirstInvoice() {
        removeValue(getIsFirstInvoiceAttribute(getMtDatabase()));
    }

    public final boolean isIsFirstInvoiceDefaultValue() {
        return isDefaultValue(getIsFirstInvoiceAttribute(getMtDatabase()));
    }

    /**
     * Copied from the constructor argument and passed to the transient document as given,
     * alongside isFirstInvoice.
     */
    private static int isLastInvoiceCID = MtDatabase.allocCID(new MtAttribute.Loader("isLastInvoice", CID));

    public static MtAttribute getIsLastInvoiceAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isLastInvoiceCID);
    }

    public final boolean getIsLastInvoice() {
        return getBoolean(getIsLastInvoiceAttribute(getMtDatabase()));
    }

    public final void setIsLastInvoice(boolean val) {
        setBoolean(getIsLastInvoiceAttribute(getMtDatabase()), val);
    }

    public final void removeIsLastInvoice() {
        removeValue(getIsLastInvoiceAttribute(getMtDatabase()));
    }

    public final boolean isIsLastInvoiceDefaultValue() {
        return isDefaultValue(getIsLastInvoiceAttribute(getMtDatabase()));
    }

    /**
     * Flag that goes with the free-text conflictOfInterestDetails attribute below; both are copied
     * from constructor arguments.
     */
    private static int isConflictOfInterestCID = MtDatabase.allocCID(new MtAttribute.Loader("isConflictOfInterest", CID));

    public static MtAttribute getIsConflictOfInterestAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isConflictOfInterestCID);
    }

    public final boolean getIsConflictOfInterest() {
        return getBoolean(getIsConflictOfInterestAttribute(getMtDatabase()));
    }

    public final void setIsConflictOfInterest(boolean val) {
        setBoolean(getIsConflictOfInterestAttribute(getMtDatabase()), val);
    }

    public final void removeIsConflictOfInterest() {
        removeValue(getIsConflictOfInterestAttribute(getMtDatabase()));
    }

    public final boolean isIsConflictOfInterestDefaultValue() {
        return isDefaultValue(getIsConflictOfInterestAttribute(getMtDatabase()));
    }

    /**
     * Nullable string; the constructor stores its argument as given, null included.
     */
    private static int conflictOfInterestDetailsCID = MtDatabase.allocCID(new MtAttribute.Loader("conflictOfInterestDetails", CID));

    public static MtAttribute getConflictOfInterestDetailsAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(conflictOfInterestDetailsCID);
    }

    public final String getConflictOfInterestDetails() {
        return getString(getConflictOfInterestDetailsAttribute(getMtDatabase()));
    }

    public final void setConflictOfInterestDetails(String val) {
        setString(getConflictOfInterestDetailsAttribute(getMtDatabase()), val);
    }

    public final void removeConflictOfInterestDetails() {
        removeValue(getConflictOfInterestDetailsAttribute(getMtDatabase()));
    }

    public final boolean isConflictOfInterestDetailsNull() {
        return isNull(getConflictOfInterestDetailsAttribute(getMtDatabase()));
    }

    public final boolean isConflictOfInterestDetailsDefaultValue() {
        return isDefaultValue(getConflictOfInterestDetailsAttribute(getMtDatabase()));
    }

    /**
     * Boolean copied from the constructor argument and returned by getTransient unchanged.
     */
    private static int isPreAuthFrameWorkCID = MtDatabase.allocCID(new MtAttribute.Loader("isPreAuthFrameWork", CID));

    public static MtAttribute getIsPreAuthFrameWorkAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isPreAuthFrameWorkCID);
    }

    public final boolean getIsPreAuthFrameWork() {
        return getBoolean(getIsPreAuthFrameWorkAttribute(getMtDatabase()));
    }

    public final void setIsPreAuthFrameWork(boolean val) {
        setBoolean(getIsPreAuthFrameWorkAttribute(getMtDatabase()), val);
    }

    public final void removeIsPreAuthFrameWork() {
        removeValue(getIsPreAuthFrameWorkAttribute(getMtDatabase()));
    }

    public final boolean isIsPreAuthFrameWorkDefaultValue() {
        return isDefaultValue(getIsPreAuthFrameWorkAttribute(getMtDatabase()));
    }

    /**
     * Boolean copied from the constructor argument and returned by getTransient unchanged.
     */
    private static int isAttachmentsBeingSentCID = MtDatabase.allocCID(new MtAttribute.Loader("isAttachmentsBeingSent", CID));

    public static MtAttribute getIsAttachmentsBeingSentAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isAttachmentsBeingSentCID);
    }

    public final boolean getIsAttachmentsBeingSent() {
        return getBoolean(getIsAttachmentsBeingSentAttribute(getMtDatabase()));
    }

    public final void setIsAttachmentsBeingSent(boolean val) {
        setBoolean(getIsAttachmentsBeingSentAttribute(getMtDatabase()), val);
    }

    public final void removeIsAttachmentsBeingSent() {
        removeValue(getIsAttachmentsBeingSentAttribute(getMtDatabase()));
    }

    public final boolean isIsAttachmentsBeingSentDefaultValue() {
        return isDefaultValue(getIsAttachmentsBeingSentAttribute(getMtDatabase()));
    }

    /**
     * Filled from the constructor parameter facilityIsPayee and passed as the last argument of the
     * transient document.
     */
    private static int isFacilityIsPayeeCID = MtDatabase.allocCID(new MtAttribute.Loader("isFacilityIsPayee", CID));

    public static MtAttribute getIsFacilityIsPayeeAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(isFacilityIsPayeeCID);
    }

    public final boolean getIsFacilityIsPayee() {
        return getBoolean(getIsFacilityIsPayeeAttribute(getMtDatabase()));
    }

    public final void setIsFacilityIsPayee(boolean val) {
        setBoolean(getIsFacilityIsPayeeAttribute(getMtDatabase()), val);
    }

    public final void removeIsFacilityIsPayee() {
        removeValue(getIsFacilityIsPayeeAttribute(getMtDatabase()));
    }

    public final boolean isIsFacilityIsPayeeDefaultValue() {
        return isDefaultValue(getIsFacilityIsPayeeAttribute(getMtDatabase()));
    }

    private static int requestMessageUUIDCID = MtDatabase.allocCID(new MtAttribute.Loader("requestMessageUUID", CID));

    public static MtAttribute getRequestMessageUUIDAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(requestMessageUUIDCID);
    }

    public final String getRequestMessageUUID() {
        return getString(getRequestMessageUUIDAttribute(getMtDatabase()));
    }

    public final void setRequestMessageUUID(String val) {
        setString(getRequestMessageUUIDAttribute(getMtDatabase()), val);
    }

    public final void removeRequestMessageUUID() {
        removeValue(getRequestMessageUUIDAttribute(getMtDatabase()));
    }

    public final boolean isRequestMessageUUIDNull() {
        return isNull(getRequestMessageUUIDAttribute(getMtDatabase()));
    }

    public final boolean isRequestMessageUUIDDefaultValue() {
        return isDefaultValue(getRequestMessageUUIDAttribute(getMtDatabase()));
    }

    /**
     * Calendar-valued attribute; getTransient converts it to a Date through
     * ConvertPersistent.toDate before handing it on.
     */
    private static int requestMessageSubmittedDateCID = MtDatabase.allocCID(new MtAttribute.Loader("requestMessageSubmittedDate", CID));

    public static MtAttribute getRequestMessageSubmittedDateAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(requestMessageSubmittedDateCID);
    }

    public final GregorianCalendar getRequestMessageSubmittedDate() {
        return getDate(getRequestMessageSubmittedDateAttribute(getMtDatabase()));
    }

    public final void setRequestMessageSubmittedDate(GregorianCalendar val) {
        setDate(getRequestMessageSubmittedDateAttribute(getMtDatabase()), val);
    }

    public final void removeRequestMessageSubmittedDate() {
        removeValue(getRequestMessageSubmittedDateAttribute(getMtDatabase()));
    }

    public final boolean isRequestMessageSubmittedDateNull() {
        return isNull(getRequestMessageSubmittedDateAttribute(getMtDatabase()));
    }

    public final boolean isRequestMessageSubmittedDateDefaultValue() {
        return isDefaultValue(getRequestMessageSubmittedDateAttribute(getMtDatabase()));
    }

    /**
     * The three adjudication payee strings are not set by the constructor; getTransient passes
     * whatever is stored straight into the transient document.
     */
    private static int adjudicationPayeeRelationshipRoleCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationPayeeRelationshipRoleCode", CID));

    public static MtAttribute getAdjudicationPayeeRelationshipRoleCodeAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(adjudicationPayeeRelationshipRoleCodeCID);
    }

    public final String getAdjudicationPayeeRelationshipRoleCode() {
        return getString(getAdjudicationPayeeRelationshipRoleCodeAttribute(getMtDatabase()));
    }

    public final void setAdjudicationPayeeRelationshipRoleCode(String val) {
        setString(getAdjudicationPayeeRelationshipRoleCodeAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationPayeeRelationshipRoleCode() {
        removeValue(getAdjudicationPayeeRelationshipRoleCodeAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationPayeeRelationshipRoleCodeNull() {
        return isNull(getAdjudicationPayeeRelationshipRoleCodeAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationPayeeRelationshipRoleCodeDefaultValue() {
        return isDefaultValue(getAdjudicationPayeeRelationshipRoleCodeAttribute(getMtDatabase()));
    }

    private static int adjudicationPayeeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationPayeeName", CID));

    public static MtAttribute getAdjudicationPayeeNameAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(adjudicationPayeeNameCID);
    }

    public final String getAdjudicationPayeeName() {
        return getString(getAdjudicationPayeeNameAttribute(getMtDatabase()));
    }

    public final void setAdjudicationPayeeName(String val) {
        setString(getAdjudicationPayeeNameAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationPayeeName() {
        removeValue(getAdjudicationPayeeNameAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationPayeeNameNull() {
        return isNull(getAdjudicationPayeeNameAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationPayeeNameDefaultValue() {
        return isDefaultValue(getAdjudicationPayeeNameAttribute(getMtDatabase()));
    }

    private static int adjudicationPayeeAddressCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationPayeeAddress", CID));

    public static MtAttribute getAdjudicationPayeeAddressAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(adjudicationPayeeAddressCID);
    }

    public final String getAdjudicationPayeeAddress() {
        return getString(getAdjudicationPayeeAddressAttribute(getMtDatabase()));
    }

    public final void setAdjudicationPayeeAddress(String val) {
        setString(getAdjudicationPayeeAddressAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationPayeeAddress() {
        removeValue(getAdjudicationPayeeAddressAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationPayeeAddressNull() {
        return isNull(getAdjudicationPayeeAddressAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationPayeeAddressDefaultValue() {
        return isDefaultValue(getAdjudicationPayeeAddressAttribute(getMtDatabase()));
    }

    /**
     * Calendar-valued attribute. The DayDate overload of its setter further down turns a null day
     * into an explicit null value.
     */
    private static int adjudicationExpectedPaymentDateCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationExpectedPaymentDate", CID));

    public static MtAttribute getAdjudicationExpectedPaymentDateAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(adjudicationExpectedPaymentDateCID);
    }

    public final GregorianCalendar getAdjudicationExpectedPaymentDate() {
        return getDate(getAdjudicationExpectedPaymentDateAttribute(getMtDatabase()));
    }

    public final void setAdjudicationExpectedPaymentDate(GregorianCalendar val) {
        setDate(getAdjudicationExpectedPaymentDateAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationExpectedPaymentDate() {
        removeValue(getAdjudicationExpectedPaymentDateAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationExpectedPaymentDateNull() {
        return isNull(getAdjudicationExpectedPaymentDateAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationExpectedPaymentDateDefaultValue() {
        return isDefaultValue(getAdjudicationExpectedPaymentDateAttribute(getMtDatabase()));
    }

    /**
     * Int total read by getTransient as it stands; nothing in this class computes it.
     */
    private static int adjudicationExpectedPaymentAmountTotalCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicationExpectedPaymentAmountTotal", CID));

    public static MtAttribute getAdjudicationExpectedPaymentAmountTotalAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(adjudicationExpectedPaymentAmountTotalCID);
    }

    public final int getAdjudicationExpectedPaymentAmountTotal() {
        return getInteger(getAdjudicationExpectedPaymentAmountTotalAttribute(getMtDatabase()));
    }

    public final void setAdjudicationExpectedPaymentAmountTotal(int val) {
        setInteger(getAdjudicationExpectedPaymentAmountTotalAttribute(getMtDatabase()), val);
    }

    public final void removeAdjudicationExpectedPaymentAmountTotal() {
        removeValue(getAdjudicationExpectedPaymentAmountTotalAttribute(getMtDatabase()));
    }

    public final boolean isAdjudicationExpectedPaymentAmountTotalDefaultValue() {
        return isDefaultValue(getAdjudicationExpectedPaymentAmountTotalAttribute(getMtDatabase()));
    }

    /**
     * Single-successor relationship to an address copy. The constructor links a new AddressP built
     * from the funder's address, and delete deletes that linked object.
     */
    private static int funderAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("funderAddress", CID));

    public static MtRelationship getFunderAddressRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(funderAddressCID);
    }

    /**
     * The code below treats a null result from getSuccessor as "nothing linked"; getTransient
     * still calls getFunderAddress().getTransient() without a check, so the address must be linked
     * first.
     */
    public final AddressP getFunderAddress() {
        return (AddressP) getSuccessor(getFunderAddressRelationship(getMtDatabase()));
    }

    public final void setFunderAddress(AddressP succ) {
        setSuccessor(getFunderAddressRelationship(getMtDatabase()), succ);
    }

    public final void clearFunderAddress() {
        clearSuccessors(getFunderAddressRelationship(getMtDatabase()));
    }

    /**
     * Link to the invoice advice. The constructor does not set it, but getTransient reads it
     * without a null check (owner, owner location, voided flag, submission and effective day), so
     * the advice must be linked before getTransient is called.
     */
    private static int adviceCID = MtDatabase.allocCID(new MtRelationship.Loader("advice", CID));

    public static MtRelationship getAdviceRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(adviceCID);
    }

    public final InvoiceAdviceP getAdvice() {
        return (InvoiceAdviceP) getSuccessor(getAdviceRelationship(getMtDatabase()));
    }

    public final void setAdvice(InvoiceAdviceP succ) {
        setSuccessor(getAdviceRelationship(getMtDatabase()), succ);
    }

    public final void clearAdvice() {
        clearSuccessors(getAdviceRelationship(getMtDatabase()));
    }

    /**
     * Transfers billed by this invoice. Set by the constructor, totalled by getTransient when the
     * advice is not voided, and updated by updateStatusOfFunderTransfers.
     */
    private static int invoicedFunderTransfersCID = MtDatabase.allocCID(new MtRelationship.Loader("invoicedFunderTransfers", CID));

    public static MtRelationship getInvoicedFunderTransfersRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(invoicedFunderTransfersCID);
    }

    /**
     * Returns every linked transfer as an array of the given class, in relationship order.
     */
    public final FunderTransferP[] getInvoicedFunderTransfers() {
        return (FunderTransferP[]) getSuccessors(getInvoicedFunderTransfersRelationship(getMtDatabase()),
                FunderTransferP.class);
    }

    public final int getInvoicedFunderTransfersSize() {
        return getSuccessorSize(getInvoicedFunderTransfersRelationship(getMtDatabase()));
    }

    /**
     * Walks the same successors lazily, so a large list need not be loaded into one array.
     */
    public final <E extends MtObject> MtObjectIterator<E> invoicedFunderTransfersIterator() {
        return successorIterator(getInvoicedFunderTransfersRelationship(getMtDatabase()), FunderTransferP.class);
    }

    /**
     * Replaces the whole successor list with succs.
     */
    public final void setInvoicedFunderTransfers(FunderTransferP[] succs) {
        setSuccessors(getInvoicedFunderTransfersRelationship(getMtDatabase()), succs);
    }

    /**
     * Inserts succ at the front of the list, while the append variants add at the end, so the
     * order in which these are called decides the order that getInvoicedFunderTransfers returns.
     */
    public final void prependInvoicedFunderTransfers(FunderTransferP succ) {
        prependSuccessor(getInvoicedFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendInvoicedFunderTransfers(FunderTransferP succ) {
        appendSuccessor(getInvoicedFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendInvoicedFunderTransfers(FunderTransferP[] succs) {
        addSuccessors(getInvoicedFunderTransfersRelationship(getMtDatabase()), succs);
    }

    /**
     * Unlike most accessors here, the remove variants are not final, so a subclass can override
     * them.
     */
    public void removeInvoicedFunderTransfers(FunderTransferP[] succs) {
        removeSuccessors(getInvoicedFunderTransfersRelationship(getMtDatabase()), succs);
    }

    public void removeInvoicedFunderTransfers(FunderTransferP succ) {
        removeSuccessor(getInvoicedFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void clearInvoicedFunderTransfers() {
        clearSuccessors(getInvoicedFunderTransfersRelationship(getMtDatabase()));
    }

    /**
     * Transfers that this invoice billed earlier. The constructor does not fill it; getTransient
     * totals these instead of the current list when the advice is voided, and uses the first one
     * when the current list is empty.
     */
    private static int previouslyInvoicedFunderTransfersCID = MtDatabase.allocCID(new MtRelationship.Loader("previouslyInvoicedFunderTransfers", CID));

    public static MtRelationship getPreviouslyInvoicedFunderTransfersRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(previouslyInvoicedFunderTransfersCID);
    }

    public final FunderTransferP[] getPreviouslyInvoicedFunderTransfers() {
        return (FunderTransferP[]) getSuccessors(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()),
                FunderTransferP.class);
    }

    public final int getPreviouslyInvoicedFunderTransfersSize() {
        return getSuccessorSize(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> previouslyInvoicedFunderTransfersIterator() {
        return successorIterator(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()),
                FunderTransferP.class);
    }

    public final void setPreviouslyInvoicedFunderTransfers(FunderTransferP[] succs) {
        setSuccessors(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()), succs);
    }

    public final void prependPreviouslyInvoicedFunderTransfers(FunderTransferP succ) {
        prependSuccessor(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendPreviouslyInvoicedFunderTransfers(FunderTransferP succ) {
        appendSuccessor(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void appendPreviouslyInvoicedFunderTransfers(FunderTransferP[] succs) {
        addSuccessors(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()), succs);
    }

    public void removePreviouslyInvoicedFunderTransfers(FunderTransferP[] succs) {
        removeSuccessors(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()), succs);
    }

    public void removePreviouslyInvoicedFunderTransfers(FunderTransferP succ) {
        removeSuccessor(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()), succ);
    }

    public final void clearPreviouslyInvoicedFunderTransfers() {
        clearSuccessors(getPreviouslyInvoicedFunderTransfersRelationship(getMtDatabase()));
    }

    /**
     * Transfers of the same charges that belong to other funders. Set by the constructor and split
     * per charge by createChargeCopies.
     */
    private static int transfersOfOtherFundersCID = MtDatabase.allocCID(new MtRelationship.Loader("transfersOfOtherFunders", CID));

    public static MtRelationship getTransfersOfOtherFundersRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(transfersOfOtherFundersCID);
    }

    public final FunderTransferP[] getTransfersOfOtherFunders() {
        return (FunderTransferP[]) getSuccessors(getTransfersOfOtherFundersRelationship(getMtDatabase()),
                FunderTransferP.class);
    }

    public final int getTransfersOfOtherFundersSize() {
        return getSuccessorSize(getTransfersOfOtherFundersRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> transfersOfOtherFundersIterator() {
        return successorIterator(getTransfersOfOtherFundersRelationship(getMtDatabase()), FunderTransferP.class);
    }

    public final void setTransfersOfOtherFunders(FunderTransferP[] succs) {
        setSuccessors(getTransfersOfOtherFundersRelationship(getMtDatabase()), succs);
    }

    public final void prependTransfersOfOtherFunders(FunderTransferP succ) {
        prependSuccessor(getTransfersOfOtherFundersRelationship(getMtDatabase()), succ);
    }

    public final void appendTransfersOfOtherFunders(FunderTransferP succ) {
        appendSuccessor(getTransfersOfOtherFundersRelationship(getMtDatabase()), succ);
    }

    public final void appendTransfersOfOtherFunders(FunderTransferP[] succs) {
        addSuccessors(getTransfersOfOtherFundersRelationship(getMtDatabase()), succs);
    }

    public void removeTransfersOfOtherFunders(FunderTransferP[] succs) {
        removeSuccessors(getTransfersOfOtherFundersRelationship(getMtDatabase()), succs);
    }

    public void removeTransfersOfOtherFunders(FunderTransferP succ) {
        removeSuccessor(getTransfersOfOtherFundersRelationship(getMtDatabase()), succ);
    }

    public final void clearTransfersOfOtherFunders() {
        clearSuccessors(getTransfersOfOtherFundersRelationship(getMtDatabase()));
    }

    /**
     * Copy of the invoiced pay plan. getTransient reads it without a null check, so it must be
     * present.
     */
    private static int payPlanCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("payPlanCopy", CID));

    public static MtRelationship getPayPlanCopyRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(payPlanCopyCID);
    }

    public final InvoiceDocumentPayPlanP getPayPlanCopy() {
        return (InvoiceDocumentPayPlanP) getSuccessor(getPayPlanCopyRelationship(getMtDatabase()));
    }

    public final void setPayPlanCopy(InvoiceDocumentPayPlanP succ) {
        setSuccessor(getPayPlanCopyRelationship(getMtDatabase()), succ);
    }

    public final void clearPayPlanCopy() {
        clearSuccessors(getPayPlanCopyRelationship(getMtDatabase()));
    }

    /**
     * Copies of the treatment plan's primary, secondary and tertiary pay plans. Each is linked
     * only when the treatment plan has one, and getTransient and delete check for null first.
     */
    private static int primaryPayPlanCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("primaryPayPlanCopy", CID));

    public static MtRelationship getPrimaryPayPlanCopyRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(primaryPayPlanCopyCID);
    }

    public final InvoiceDocumentPayPlanP getPrimaryPayPlanCopy() {
        return (InvoiceDocumentPayPlanP) getSuccessor(getPrimaryPayPlanCopyRelationship(getMtDatabase()));
    }

    public final void setPrimaryPayPlanCopy(InvoiceDocumentPayPlanP succ) {
        setSuccessor(getPrimaryPayPlanCopyRelationship(getMtDatabase()), succ);
    }

    public final void clearPrimaryPayPlanCopy() {
        clearSuccessors(getPrimaryPayPlanCopyRelationship(getMtDatabase()));
    }

    private static int secondaryPayPlanCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("secondaryPayPlanCopy", CID));

    public static MtRelationship getSecondaryPayPlanCopyRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(secondaryPayPlanCopyCID);
    }

    public final InvoiceDocumentPayPlanP getSecondaryPayPlanCopy() {
        return (InvoiceDocumentPayPlanP) getSuccessor(getSecondaryPayPlanCopyRelationship(getMtDatabase()));
    }

    public final void setSecondaryPayPlanCopy(InvoiceDocumentPayPlanP succ) {
        setSuccessor(getSecondaryPayPlanCopyRelationship(getMtDatabase()), succ);
    }

    public final void clearSecondaryPayPlanCopy() {
        clearSuccessors(getSecondaryPayPlanCopyRelationship(getMtDatabase()));
    }

    private static int tertiaryPayPlanCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("tertiaryPayPlanCopy", CID));

    public static MtRelationship getTertiaryPayPlanCopyRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(tertiaryPayPlanCopyCID);
    }

    public final InvoiceDocumentPayPlanP getTertiaryPayPlanCopy() {
        return (InvoiceDocumentPayPlanP) getSuccessor(getTertiaryPayPlanCopyRelationship(getMtDatabase()));
    }

    public final void setTertiaryPayPlanCopy(InvoiceDocumentPayPlanP succ) {
        setSuccessor(getTertiaryPayPlanCopyRelationship(getMtDatabase()), succ);
    }

    public final void clearTertiaryPayPlanCopy() {
        clearSuccessors(getTertiaryPayPlanCopyRelationship(getMtDatabase()));
    }

    /**
     * Treatment plan copy; getTransient reads it twice without a null check, for the transient
     * copy and for the managing professional designations.
     */
    private static int treatmentPlanCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("treatmentPlanCopy", CID));

    public static MtRelationship getTreatmentPlanCopyRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(treatmentPlanCopyCID);
    }

    public final InvoiceDocumentTreatmentPlanP getTreatmentPlanCopy() {
        return (InvoiceDocumentTreatmentPlanP) getSuccessor(getTreatmentPlanCopyRelationship(getMtDatabase()));
    }

    public final void setTreatmentPlanCopy(InvoiceDocumentTreatmentPlanP succ) {
        setSuccessor(getTreatmentPlanCopyRelationship(getMtDatabase()), succ);
    }

    public final void clearTreatmentPlanCopy() {
        clearSuccessors(getTreatmentPlanCopyRelationship(getMtDatabase()));
    }

    /**
     * Patient copy; getTransient and getPatientDOBDayDate read it without a null check.
     */
    private static int patientCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("patientCopy", CID));

    public static MtRelationship getPatientCopyRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(patientCopyCID);
    }

    public final InvoiceDocumentPatientP getPatientCopy() {
        return (InvoiceDocumentPatientP) getSuccessor(getPatientCopyRelationship(getMtDatabase()));
    }

    public final void setPatientCopy(InvoiceDocumentPatientP succ) {
        setSuccessor(getPatientCopyRelationship(getMtDatabase()), succ);
    }

    public final void clearPatientCopy() {
        clearSuccessors(getPatientCopyRelationship(getMtDatabase()));
    }

    /**
     * One InvoiceDocumentChargeP per distinct ChargeTran among the invoiced transfers, built by
     * createChargeCopies.
     */
    private static int chargesCopyCID = MtDatabase.allocCID(new MtRelationship.Loader("chargesCopy", CID));

    public static MtRelationship getChargesCopyRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(chargesCopyCID);
    }

    public final InvoiceDocumentChargeP[] getChargesCopy() {
        return (InvoiceDocumentChargeP[]) getSuccessors(getChargesCopyRelationship(getMtDatabase()),
                InvoiceDocumentChargeP.class);
    }

    public final int getChargesCopySize() {
        return getSuccessorSize(getChargesCopyRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> chargesCopyIterator() {
        return successorIterator(getChargesCopyRelationship(getMtDatabase()), InvoiceDocumentChargeP.class);
    }

    public final void setChargesCopy(InvoiceDocumentChargeP[] succs) {
        setSuccessors(getChargesCopyRelationship(getMtDatabase()), succs);
    }

    public final void prependChargesCopy(InvoiceDocumentChargeP succ) {
        prependSuccessor(getChargesCopyRelationship(getMtDatabase()), succ);
    }

    public final void appendChargesCopy(InvoiceDocumentChargeP succ) {
        appendSuccessor(getChargesCopyRelationship(getMtDatabase()), succ);
    }

    public final void appendChargesCopy(InvoiceDocumentChargeP[] succs) {
        addSuccessors(getChargesCopyRelationship(getMtDatabase()), succs);
    }

    public void removeChargesCopy(InvoiceDocumentChargeP[] succs) {
        removeSuccessors(getChargesCopyRelationship(getMtDatabase()), succs);
    }

    public void removeChargesCopy(InvoiceDocumentChargeP succ) {
        removeSuccessor(getChargesCopyRelationship(getMtDatabase()), succ);
    }

    public final void clearChargesCopy() {
        clearSuccessors(getChargesCopyRelationship(getMtDatabase()));
    }

    /**
     * Billing name copy. getTransient substitutes an EntityName of "n/a" when nothing is linked.
     */
    private static int billingNameCID = MtDatabase.allocCID(new MtRelationship.Loader("billingName", CID));

    public static MtRelationship getBillingNameRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(billingNameCID);
    }

    public final EntityNameP getBillingName() {
        return (EntityNameP) getSuccessor(getBillingNameRelationship(getMtDatabase()));
    }

    public final void setBillingName(EntityNameP succ) {
        setSuccessor(getBillingNameRelationship(getMtDatabase()), succ);
    }

    public final void clearBillingName() {
        clearSuccessors(getBillingNameRelationship(getMtDatabase()));
    }

    /**
     * Billing address copy. It is linked only when an address was found, and getTransient
     * substitutes an empty Address when nothing is linked.
     */
    private static int billingAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("billingAddress", CID));

    public static MtRelationship getBillingAddressRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(billingAddressCID);
    }

    public final AddressP getBillingAddress() {
        return (AddressP) getSuccessor(getBillingAddressRelationship(getMtDatabase()));
    }

    public final void setBillingAddress(AddressP succ) {
        setSuccessor(getBillingAddressRelationship(getMtDatabase()), succ);
    }

    public final void clearBillingAddress() {
        clearSuccessors(getBillingAddressRelationship(getMtDatabase()));
    }

    /**
     * Billing phone copy, linked only when a phone was found; getTransient passes null when
     * nothing is linked.
     */
    private static int billingPhoneNumberCID = MtDatabase.allocCID(new MtRelationship.Loader("billingPhoneNumber", CID));

    public static MtRelationship getBillingPhoneNumberRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(billingPhoneNumberCID);
    }

    public final PhoneNumberP getBillingPhoneNumber() {
        return (PhoneNumberP) getSuccessor(getBillingPhoneNumberRelationship(getMtDatabase()));
    }

    public final void setBillingPhoneNumber(PhoneNumberP succ) {
        setSuccessor(getBillingPhoneNumberRelationship(getMtDatabase()), succ);
    }

    public final void clearBillingPhoneNumber() {
        clearSuccessors(getBillingPhoneNumberRelationship(getMtDatabase()));
    }

    /**
     * Billing tax ID copy, linked only when the billing resource, location or clinic had one.
     */
    private static int billingTaxIDCID = MtDatabase.allocCID(new MtRelationship.Loader("billingTaxID", CID));

    public static MtRelationship getBillingTaxIDRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(billingTaxIDCID);
    }

    public final TaxIdP getBillingTaxID() {
        return (TaxIdP) getSuccessor(getBillingTaxIDRelationship(getMtDatabase()));
    }

    public final void setBillingTaxID(TaxIdP succ) {
        setSuccessor(getBillingTaxIDRelationship(getMtDatabase()), succ);
    }

    public final void clearBillingTaxID() {
        clearSuccessors(getBillingTaxIDRelationship(getMtDatabase()));
    }

    /**
     * One copy per distinct rendering provider, numbered by its index in the array built by
     * calculateAllRenderingProviders.
     */
    private static int renderingResourceCopiesCID = MtDatabase.allocCID(new MtRelationship.Loader("renderingResourceCopies", CID));

    public static MtRelationship getRenderingResourceCopiesRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(renderingResourceCopiesCID);
    }

    public final InvoiceDocumentResourceP[] getRenderingResourceCopies() {
        return (InvoiceDocumentResourceP[]) getSuccessors(getRenderingResourceCopiesRelationship(getMtDatabase()),
                InvoiceDocumentResourceP.class);
    }

    public final int getRenderingResourceCopiesSize() {
        return getSuccessorSize(getRenderingResourceCopiesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> renderingResourceCopiesIterator() {
        return successorIterator(getRenderingResourceCopiesRelationship(getMtDatabase()),
                InvoiceDocumentResourceP.class);
    }

    public final void setRenderingResourceCopies(InvoiceDocumentResourceP[] succs) {
        setSuccessors(getRenderingResourceCopiesRelationship(getMtDatabase()), succs);
    }

    public final void prependRenderingResourceCopies(InvoiceDocumentResourceP succ) {
        prependSuccessor(getRenderingResourceCopiesRelationship(getMtDatabase()), succ);
    }

    public final void appendRenderingResourceCopies(InvoiceDocumentResourceP succ) {
        appendSuccessor(getRenderingResourceCopiesRelationship(getMtDatabase()), succ);
    }

    public final void appendRenderingResourceCopies(InvoiceDocumentResourceP[] succs) {
        addSuccessors(getRenderingResourceCopiesRelationship(getMtDatabase()), succs);
    }

    public void removeRenderingResourceCopies(InvoiceDocumentResourceP[] succs) {
        removeSuccessors(getRenderingResourceCopiesRelationship(getMtDatabase()), succs);
    }

    public void removeRenderingResourceCopies(InvoiceDocumentResourceP succ) {
        removeSuccessor(getRenderingResourceCopiesRelationship(getMtDatabase()), succ);
    }

    public final void clearRenderingResourceCopies() {
        clearSuccessors(getRenderingResourceCopiesRelationship(getMtDatabase()));
    }

    /**
     * Adjudication notes; getTransient copies each note's id, code and text into transient notes.
     */
    private static int adjudicationNotesCID = MtDatabase.allocCID(new MtRelationship.Loader("adjudicationNotes", CID));

    public static MtRelationship getAdjudicationNotesRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(adjudicationNotesCID);
    }

    public final InvoiceDocumentAdjudicationNoteP[] getAdjudicationNotes() {
        return (InvoiceDocumentAdjudicationNoteP[]) getSuccessors(getAdjudicationNotesRelationship(getMtDatabase()),
                InvoiceDocumentAdjudicationNoteP.class);
    }

    public final int getAdjudicationNotesSize() {
        return getSuccessorSize(getAdjudicationNotesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> adjudicationNotesIterator() {
        return successorIterator(getAdjudicationNotesRelationship(getMtDatabase()),
                InvoiceDocumentAdjudicationNoteP.class);
    }

    public final void setAdjudicationNotes(InvoiceDocumentAdjudicationNoteP[] succs) {
        setSuccessors(getAdjudicationNotesRelationship(getMtDatabase()), succs);
    }

    public final void prependAdjudicationNotes(InvoiceDocumentAdjudicationNoteP succ) {
        prependSuccessor(getAdjudicationNotesRelationship(getMtDatabase()), succ);
    }

    public final void appendAdjudicationNotes(InvoiceDocumentAdjudicationNoteP succ) {
        appendSuccessor(getAdjudicationNotesRelationship(getMtDatabase()), succ);
    }

    public final void appendAdjudicationNotes(InvoiceDocumentAdjudicationNoteP[] succs) {
        addSuccessors(getAdjudicationNotesRelationship(getMtDatabase()), succs);
    }

    public void removeAdjudicationNotes(InvoiceDocumentAdjudicationNoteP[] succs) {
        removeSuccessors(getAdjudicationNotesRelationship(getMtDatabase()), succs);
    }

    public void removeAdjudicationNotes(InvoiceDocumentAdjudicationNoteP succ) {
        removeSuccessor(getAdjudicationNotesRelationship(getMtDatabase()), succ);
    }

    public final void clearAdjudicationNotes() {
        clearSuccessors(getAdjudicationNotesRelationship(getMtDatabase()));
    }

    /**
     * DayDate overload of the calendar setter. A null day sets the attribute to an explicit null,
     * so isAdjudicationExpectedPaymentDateNull then reports true; otherwise the day is converted
     * with toCalendar and stored through the calendar setter.
     */
    public void setAdjudicationExpectedPaymentDate(DayDate epectedPaymentDate) {
        if (epectedPaymentDate == null) {
            MtAttribute attribute = getAdjudicationExpectedPaymentDateAttribute(getMtDatabase());
            setNull(attribute);
        } else {
            setAdjudicationExpectedPaymentDate(epectedPaymentDate.toCalendar());
        }
    }

    /**
     * Totals the amounts, including taxes, of the ChargeTran(s) related to the specified array of FunderTransfer(s).
     *
     * The same ChargeTran may be related to more than one of the FunderTransfer(s); each ChargeTran is counted once.
     *
     * @param transfers The FunderTransferP(s) related to the InvoiceDocumentP
     * @return The total Clinic Charge amount for the InvoiceDocument, including taxes
     */
    public static int calculateTotalClinicChargeAmount(FunderTransferP[] transfers) {
        int totalClinicChargeAmount = 0;
        // Walks backward and counts a charge only at its highest index. Example: for transfers on
        // charges [X, Y, X], i=2 adds X, i=1 adds Y, and i=0 finds X again at j=2 and skips it,
        // giving X+Y. An empty array returns 0.
        for (int i = transfers.length - 1; i >= 0; i--) {
            FunderTransferP nextTransfer = transfers[i];
            ChargeTranP charge = nextTransfer.getChargeTran();
            boolean isDuplicate = false;
            // Checks only the later indices, so each charge is counted at exactly one position.
            // The nested loops make this quadratic in the number of transfers.
            for (int j = transfers.length - 1; j > i && !isDuplicate; j--)
                isDuplicate = charge.equals(transfers[j].getChargeTran());
            if (!isDuplicate)
                totalClinicChargeAmount += charge.getAmountPlusTax();
        }
        return totalClinicChargeAmount;
    }

    /**
     * Builds a new invoice: it creates copy objects for the patient, plans, charges, addresses and
     * billing identity, then stores the flags and numbers given. payPlan, tPlan and the two
     * transfer arrays are dereferenced without checks, and billingEntity must be a ResourceP or a
     * ClinicLocationP.
     */
    public InvoiceDocumentP(MtDatabase db, ClinicDBKey clinicKey, Date dateIssued, PayPlanP payPlan,
        TreatmentPlanP tPlan, String message, int[] agingSummary, FunderTransferP[] transfers,
        FunderTransferP[] transfersOfOtherFunders, boolean isProviderSignatureOnFile,
        DayDate providerSignatureOnFileDay, boolean isAcceptAssignment, EntityP billingEntity, DayDate billingPeriodStartDay,
        DayDate billingPeriodEndDay, String tPlanAuthFunderAssignedNumber, boolean isFirstInvoice, boolean isLastInvoice,
        boolean isConflictOfInterest, String conflictOfInterestDetails, boolean isPreAuthFrameWork,
        boolean isAttachmentsBeingSent, boolean facilityIsPayee) {

        // Creates the stored object under this class's descriptor and the given clinic key before
        // any setter runs; every setter below needs it to exist.
        super(getClass(db), clinicKey);
        // The billing location is the resource's default location, or the entity itself when the
        // entity is a location. The funder's e-agent is chosen per location.
        ClinicLocationP billingLoc = null;
        if (billingEntity instanceof ResourceP) {
            billingLoc = ((ResourceP) billingEntity).getDefaultLocation();
        } else {
            billingLoc = (ClinicLocationP) billingEntity;
        }

        FunderP funder = payPlan.getFunder();
        // The e-agent may be null; the rule-set code further down allows for that case.
        EAgentP eAgent = funder.getEAgentForLocation(billingLoc);
        PatientP patient = payPlan.getPatient();

        // The patient's employment status is narrowed to a byte before being wrapped.
        EmploymentStatus employmentStatus = new EmploymentStatus((byte) patient
            .getEmploymentStatus());
        setPatientCopy(new InvoiceDocumentPatientP(db, clinicKey, patient, employmentStatus));

        // The clinic is looked up from the funder's clinic key, not from the clinicKey argument.
        // Its default location, name and tax ID supply fallbacks in both billing branches.
        ClinicP clinic = ClinicP.lookupId(db, funder.getClinicKey());

        setTreatmentPlanCopy(new InvoiceDocumentTreatmentPlanP(clinicKey, tPlan, funder, eAgent));
        setPayPlanCopy(new InvoiceDocumentPayPlanP(clinicKey, payPlan, tPlan));
        // The billing period days are stored through DayDate.toLong, which getTransient reverses
        // with DayDate.toDayDate.
        setDateBillingPeriodStart(DayDate.toLong(billingPeriodStartDay));
        setDateBillingPeriodEnd(DayDate.toLong(billingPeriodEndDay));

        // Each of the treatment plan's primary, secondary and tertiary pay plans gets a copy only
        // if present, so those links can stay empty.
        if (tPlan.getPrimaryPayPlan() != null)
            setPrimaryPayPlanCopy(new InvoiceDocumentPayPlanP(clinicKey, tPlan
                .getPrimaryPayPlan(), tPlan));
        if (tPlan.getSecondaryPayPlan() != null)
            setSecondaryPayPlanCopy(new InvoiceDocumentPayPlanP(clinicKey, tPlan
                .getSecondaryPayPlan(), tPlan));
        if (tPlan.getTertiaryPayPlan() != null)
            setTertiaryPayPlanCopy(new InvoiceDocumentPayPlanP(clinicKey, tPlan
                .getTertiaryPayPlan(), tPlan));

        // Example: if the pay plan is found second in the treatment plan and
        // calculatePayPlanPosition reports 1, 1 is stored. If it is not found the call gives -1
        // and 0 is stored instead.
        int paymentPlanPosition = tPlan.calculatePayPlanPosition(payPlan);
        int payPlanSeq = (paymentPlanPosition == -1) ? 0 : paymentPlanPosition;
        setPayPlanSeq(payPlanSeq);

        // Charges are deduplicated first, because both the rendering-provider set and the charge
        // copies are built from this one array, which keeps the two in step.
        ChargeTranP[] uniqueCharges = createArrayOfAllUniqueCharges(transfers);
        // The resulting provider array is used twice: each charge copy receives it, and
        // createRenderingProviderCopies numbers its copies by its indices.
        ResourceP[] renderingProviders = calculateAllRenderingProviders(uniqueCharges);

        InvoiceDocumentChargeP[] chargeCopies = createChargeCopies(clinicKey, transfers,
            transfersOfOtherFunders, uniqueCharges, payPlan, renderingProviders, eAgent);
        setChargesCopy(chargeCopies);

        AddressP funderAddress = payPlan.getFunder().getAddress();
        // The funder's address is copied through its transient form into a new AddressP owned by
        // this invoice.
        setFunderAddress(new AddressP(db, clinicKey, funderAddress.getTransient()));

        // The issue date is stored as a long; getIssuedDate and getTransient read it back with
        // ConvertPersistent.toDate.
        setDateIssued(ConvertPersistent.toLong(dateIssued));
        ResourceP pro = tPlan.getManagingProfessional();
        pro = (pro == null) ? tPlan.getPatient().getInHouseProfessional() : pro;
        setMessage(message);
        setAgingSummary(agingSummary);
        // Only the current list is set here; previouslyInvoicedFunderTransfers is left empty.
        setInvoicedFunderTransfers(transfers);
        setTransfersOfOtherFunders(transfersOfOtherFunders);
        setAcceptAssignment(isAcceptAssignment);
        setBillingProviderSignatureOnFile(isProviderSignatureOnFile);
        setBillingProviderSignatureDateOnFile(DayDate.toLong(providerSignatureOnFileDay));
        // The billing fields start as null and each branch below fills them. Any that are still
        // null after the branches lead to the matching link being skipped further down.
        TaxIdP taxID = null;
        String billingID = null;
        AddressP address = null;
        PhoneNumberP phone = null;
        // Provider billing: the name and tax ID come from the resource, the reference ID is the
        // resource's best ID for this funder and e-agent, and the invoice is marked as not a
        // group.
        if (billingEntity instanceof ResourceP) {
            ResourceP billingPro = (ResourceP) billingEntity;
            billingLoc = billingPro.getDefaultLocation();
            setBillingName(new EntityNameP(clinicKey, billingPro.getEntityName()));
            taxID = billingPro.getTaxID();
            billingID = billingPro.getBillingBestReferenceID(funder, eAgent);
            setBillingIsGroup(false);
            address = billingPro.getAddress();
            // If the resource has no address of its own, the flag on the billing location decides
            // between the clinic's default location and the billing location itself.
            if (address == null) {
                if (billingLoc.getAlwaysUseDefaulLocationAddressOnPrintedDocument()) {
                    ClinicLocationP defaultLoc = clinic.getDefaultLocation();
                    address = defaultLoc.getAddress();
                } else {
                    address = billingLoc.getAddress();
                }
            }
            phone = billingPro.getDefaultPhone();
            // The phone falls back in the same way as the address, and each is decided on its own,
            // so a resource with an address but no phone still takes the location's phone.
            if (phone == null) {
                if (billingLoc.getAlwaysUseDefaulLocationAddressOnPrintedDocument()) {
                    ClinicLocationP defaultLoc = clinic.getDefaultLocation();
                    phone = defaultLoc.getDefaultPhone();
                } else {
                    phone = billingLoc.getDefaultPhone();
                }
            }
        } else if (billingEntity instanceof ClinicLocationP) {
            // Location billing: the billing entity is the location itself and the invoice is
            // marked as a group.
            billingLoc = (ClinicLocationP) billingEntity;
            String name = null;
            // The location's flag decides whether the printed name and tax ID come from the
            // location or from the clinic; name and tax ID are taken together from the same
            // source.
            if (billingLoc.getUseLocationNameOnPrintedDocument()) {
                name = billingLoc.getName();
                taxID = billingLoc.getTaxID();
            } else {
                name = clinic.getName();
                taxID = clinic.getTaxID();
            }
            setBillingName(new EntityNameP(db, clinicKey, name));
            // The address and the phone are taken together from one location, either the clinic
            // default or the billing location, unlike the resource branch, where each falls back
            // separately.
            if (billingLoc.getAlwaysUseDefaulLocationAddressOnPrintedDocument()) {
                ClinicLocationP defaultLoc = clinic.getDefaultLocation();
                address = defaultLoc.getAddress();
                phone = defaultLoc.getDefaultPhone();
            } else {
                address = billingLoc.getAddress();
                phone = billingLoc.getDefaultPhone();
            }
            // The rule set is built from the funder's default layout and, when an e-agent exists,
            // its e-invoice layout name; with no e-agent, null is passed for the second name.
            InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(funder
                .getDefaultInvoiceLayoutName(), (eAgent == null) ? null : eAgent
                    .getEInvoiceLayoutName());
            // A location facility ID requirement selects reference-ID variant 1, otherwise 0.
            // Example: a rule set requiring one asks for getBillingBestReferenceID(funder, eAgent,
            // 1).
            String locationID = (ruleSet.hasLocationFacilityIDRequirement()) ? billingLoc
                .getBillingBestReferenceID(funder, eAgent, 1) : billingLoc.getBillingBestReferenceID(funder,
                    eAgent, 0);
            // When the location has no ID for the funder, the funder's own reference ID is used
            // instead.
            billingID = (locationID == null) ? funder.getReferenceID() : locationID;
            setBillingIsGroup(true);
        } else {
            // Reports either "null" or the entity's class name and ID, so the log shows which kind
            // of entity was passed.
            throw new RuntimeException("Invalid billingEntity parm received by InvoiceDocumentP constructor: "
                + ((billingEntity == null) ? "null" : billingEntity.getClass().getName() + " with ID "
                    + billingEntity.getId()));
        }
        // Rendering provider copies are made after the branches, from the provider array built
        // before them.
        InvoiceDocumentResourceP[] renderingProCopies = createRenderingProviderCopies(
            renderingProviders, funder, eAgent);
        setRenderingResourceCopies(renderingProCopies);
        // Tax ID, address and phone are each copied into a new object owned by this invoice, and
        // only when one was found; the reference ID is stored as "" when none was found.
        if (taxID != null)
            setBillingTaxID(new TaxIdP(db, clinicKey, taxID));
        setBillingRefID(billingID == null ? "" : billingID);
        if (address != null)
            setBillingAddress(new AddressP(db, clinicKey, address));
        if (phone != null)
            setBillingPhoneNumber(new PhoneNumberP(phone));

        // The remaining arguments are stored as given, nulls included for the string fields.
        setTPlanAuthFunderAssignedNumber(tPlanAuthFunderAssignedNumber);
        setIsFirstInvoice(isFirstInvoice);
        setIsLastInvoice(isLastInvoice);
        setIsConflictOfInterest(isConflictOfInterest);
        setConflictOfInterestDetails(conflictOfInterestDetails);
        setIsPreAuthFrameWork(isPreAuthFrameWork);
        setIsAttachmentsBeingSent(isAttachmentsBeingSent);
        setIsFacilityIsPayee(facilityIsPayee);
    }

    /**
     * Collapses transfers that share a ChargeTran, using the charges' equals and hashCode. The
     * HashSet's initial capacity is only a sizing hint. Its iteration order is unspecified, so the
     * returned order need not follow the transfers.
     */
    private ChargeTranP[] createArrayOfAllUniqueCharges(FunderTransferP[] transfers) {
        // Scans through all transfers and stores each unique ChargeTran
        HashSet<ChargeTranP> chargeSet = new HashSet<>(89);
        for (int i = 0; i < transfers.length; i++) {
            FunderTransferP nextTransfer = transfers[i];
            ChargeTranP nextCharge = nextTransfer.getChargeTran();
            chargeSet.add(nextCharge);
        }
        return chargeSet.toArray(new ChargeTranP[chargeSet.size()]);
    }

    /**
     * Collects each charge's rendering provider and, for procedure charges, every procedure's
     * rendering provider, with duplicates collapsed by the set. Example: a procedure charge by
     * provider A whose procedures were rendered by A and B adds {A, B}.
     */
    private ResourceP[] calculateAllRenderingProviders(ChargeTranP[] charges) {
        // Scans through all charges and their procedures and stores each unique rendering provider
        HashSet<ResourceP> proSet = new HashSet<>(29);
        for (int iCharge = 0; iCharge < charges.length; iCharge++) {
            ChargeTranP nextCharge = charges[iCharge];
            proSet.add(nextCharge.getRenderingProviderResource());
            if (nextCharge instanceof ProcedureChargeTranP) {
                ProcedureChargeTranP procCharge = (ProcedureChargeTranP) nextCharge;
                ProcedureP[] procs = procCharge.getProcedures();
                for (int iProc = 0; iProc < procs.length; iProc++) {
                    ProcedureP nextProc = procs[iProc];
                    proSet.add(nextProc.getRenderingProvider());
                }
            }
        }
        return proSet.toArray(new ResourceP[proSet.size()]);
    }

    /**
     * Makes one copy per provider, holding its best reference ID for this funder and e-agent, its
     * type abbreviation and its array index i as its position.
     */
    private InvoiceDocumentResourceP[] createRenderingProviderCopies(ResourceP[] providers, FunderP funder, EAgentP eAgent) {
        // Creates a copy of each rendering provider with its best billing reference ID for the funder
        InvoiceDocumentResourceP[] pros = new InvoiceDocumentResourceP[providers.length];
        for (int i = 0; i < providers.length; i++) {
            ResourceP nextPro = providers[i];
            String assignedRefID = nextPro.getBillingBestReferenceID(funder, eAgent);
            String typeAbbreviation = nextPro.getType().getAbbreviation();
            pros[i] = new InvoiceDocumentResourceP(getClinicKey(), nextPro, i, assignedRefID, typeAbbreviation);
        }
        return pros;
    }

    /**
     * Builds one charge copy per distinct charge, giving each only those of its own transfers that
     * appear in this invoice's lists. Transfers found in neither list are left out of that charge
     * copy.
     */
    private InvoiceDocumentChargeP[] createChargeCopies(ClinicDBKey clinicKey, FunderTransferP[] transfers,
        FunderTransferP[] transfersOfOtherFunders, ChargeTranP[] uniqueCharges, PayPlanP payPlan,
        ResourceP[] renderingProviders, EAgentP eAgent) {

        // The arrays are wrapped as lists only to use contains, which compares with equals by a
        // linear scan for each of the charge's transfers.
        List<FunderTransferP> transfersList = Arrays.asList(transfers);
        List<FunderTransferP> transfersOfOtherFundersList = Arrays.asList(transfersOfOtherFunders);

        InvoiceDocumentChargeP[] chargeCopies = new InvoiceDocumentChargeP[uniqueCharges.length];
        for (int iCharge = 0; iCharge < uniqueCharges.length; iCharge++) {
            ChargeTranP nextCharge = uniqueCharges[iCharge];
            ArrayList<FunderTransferP> chargeTransferList = new ArrayList<>(2);
            ArrayList<FunderTransferP> chargeTransferOfOtherFunderList = new ArrayList<>(2);
            FunderTransferP[] chargeTransfers = nextCharge.getFunderTransfers();
            for (int iTransfer = 0; iTransfer < chargeTransfers.length; iTransfer++) {
                FunderTransferP nextTransfer = chargeTransfers[iTransfer];
                // A transfer found in both lists goes to the invoiced list only, because of the
                // else-if. Example: a charge with transfers T1 (invoiced), T2 (other funder) and
                // T3 (neither) gets [T1] and [T2].
                if (transfersList.contains(nextTransfer)) {
                    chargeTransferList.add(nextTransfer);
                } else if (transfersOfOtherFundersList.contains(nextTransfer)) {
                    chargeTransferOfOtherFunderList.add(nextTransfer);
                }
            }
            FunderTransferP[] chargeCopyTransfers = chargeTransferList.toArray(new FunderTransferP[chargeTransferList
                .size()]);
            FunderTransferP[] chargeCopyTransfersOfOtherFunders = chargeTransferOfOtherFunderList
                .toArray(new FunderTransferP[chargeTransferOfOtherFunderList.size()]);
            // Each copy also receives the full rendering provider array and the e-agent, which are
            // shared by every charge on the invoice.
            chargeCopies[iCharge] = new InvoiceDocumentChargeP(getMtDatabase(), clinicKey,
                nextCharge, payPlan, chargeCopyTransfers, chargeCopyTransfersOfOtherFunders,
                renderingProviders, eAgent);
        }
        return chargeCopies;
    }

    /**
     * Builds the transient InvoiceDocument from this persistent copy.
     */
    public InvoiceDocument getTransient() {
        // The patient, treatment plan and pay plan copies are read without null checks, so the
        // constructor, or whoever builds the record, must have linked them.
        InvoiceDocumentPatient patientCopy = getPatientCopy().getTransient();
        InvoiceDocumentTreatmentPlan treatmentPlanCopy = getTreatmentPlanCopy().getTransient();
        InvoiceDocumentPayPlan payPlanCopy = getPayPlanCopy().getTransient();
        int payPlanSeq = getPayPlanSeq();
        InvoiceDocumentPayPlan primaryPayPlanCopy = null;
        InvoiceDocumentPayPlan secondaryPayPlanCopy = null;
        InvoiceDocumentPayPlan tertiaryPayPlanCopy = null;
        // The primary, secondary and tertiary copies are optional and stay null in the transient
        // document when absent.
        if (getPrimaryPayPlanCopy() != null)
            primaryPayPlanCopy = getPrimaryPayPlanCopy().getTransient();
        if (getSecondaryPayPlanCopy() != null)
            secondaryPayPlanCopy = getSecondaryPayPlanCopy().getTransient();
        if (getTertiaryPayPlanCopy() != null)
            tertiaryPayPlanCopy = getTertiaryPayPlanCopy().getTransient();
        // Charge copies are converted one by one, in relationship order.
        InvoiceDocumentChargeP[] chargesCopyP = getChargesCopy();
        InvoiceDocumentCharge[] chargesCopy = new InvoiceDocumentCharge[chargesCopyP.length];
        for (int i = 0; i < chargesCopy.length; i++) {
            chargesCopy[i] = chargesCopyP[i].getTransient();
        }
        // The advice's owner is cast to FunderP for its key, so the advice must be owned by a
        // funder.
        FunderDBKey funderKey = ((FunderP) getAdvice().getOwner()).getDBKey();
        Address funderAddress = getFunderAddress().getTransient();
        ClinicLocationDBKey ownerLocationKey = getAdvice().getOwnerLocation().getDBKey();
        Date dateIssued = ConvertPersistent.toDate(getDateIssued());
        int[] agingSummary = getAgingSummary();
        String message = getMessage();
        // For a voided advice the transfers billed earlier are totalled instead of the current
        // list; the total counts each ChargeTran once.
        FunderTransferP[] transfers = getAdvice().isVoided()
            ? getPreviouslyInvoicedFunderTransfers() : getInvoicedFunderTransfers();
        int totalClinicChargeAmount = calculateTotalClinicChargeAmount(transfers);
        boolean isAcceptAssignment = getAcceptAssignment();
        boolean isBillingProviderSignatureOnFile = getBillingProviderSignatureOnFile();
        // Exactly one of the two reference IDs is filled and the other is "". Example: a group
        // invoice with billingRefID "G1" gives ("", "G1"), and an individual one gives ("G1", "").
        String billingReferenceID = getBillingIsGroup() ? "" : getBillingRefID();
        String billingGroupReferenceID = getBillingIsGroup() ? getBillingRefID() : "";
        // A missing name becomes an EntityName of "n/a", so the transient document always receives
        // a non-null billing name.
        EntityName billingName = getBillingName() == null ? null : getBillingName()
            .getTransient();
        if (billingName == null)
            billingName = new EntityName("n/a");
        // A missing address becomes an empty Address, while a missing phone or tax ID stays null.
        Address billingAddress = getBillingAddress() == null ? new Address() : getBillingAddress()
            .getTransient();
        PhoneNumber billingPhoneNumber = getBillingPhoneNumber() == null ? null
            : getBillingPhoneNumber().getTransient();
        TaxID taxID = getBillingTaxID() == null ? null : getBillingTaxID().getTransient();

        String managingProDesignations = getTreatmentPlanCopy()
            .getManagingProDesignations();
        DayDate billingStartDay = DayDate.toDayDate(getDateBillingPeriodStart());
        DayDate billingEndDay = DayDate.toDayDate(getDateBillingPeriodEnd());
        InvoiceDocumentResourceP[] copiesP = getRenderingResourceCopies();
        InvoiceDocumentResource[] renderingProviderCopies = InvoiceDocumentResourceP
            .getTransient(copiesP);
        // The original submission's record ID and sent date are filled only when a valid-invoice
        // submission exists and its status code equals 2; otherwise both are null.
        Integer submisssionOriginalExternalRecordID;
        Date submissionOriginalSentDate;
        EInvoiceSubmissionP orgSubmission = getAdvice().getSubmissionOfValidInvoice();
        if (orgSubmission != null && orgSubmission.getStatus() == 2) {
            submisssionOriginalExternalRecordID = orgSubmission.calculateExternalRecordIDOfValidInvoice(getAdvice());
            submissionOriginalSentDate = orgSubmission.getLastChangeTimeDate();
        } else {
            submisssionOriginalExternalRecordID = null;
            submissionOriginalSentDate = null;
        }

        // The estimate figures stay at a null day and zero amounts unless a non-blank estimate
        // number was stored.
        String funderAssignedEstimateNumber = getTPlanAuthFunderAssignedNumber();
        boolean isBlankFunderAssignedEstimateNumber = StringUtilities
            .isBlank(funderAssignedEstimateNumber);

        DayDate estimateEffectiveDay = null;
        int estimateApprovedAmount = 0;
        int previouslyBilledUnderEstimateAmount = 0;

        if (!isBlankFunderAssignedEstimateNumber) {
            // The pay plan is taken from the first current transfer, or else from the first
            // previously invoiced one; with no transfers at all, the estimate figures stay at
            // their defaults.
            FunderTransferP transfer = (getInvoicedFunderTransfersSize() > 0) ? getInvoicedFunderTransfers()[0]
                : (getPreviouslyInvoicedFunderTransfersSize() > 0) ? getPreviouslyInvoicedFunderTransfers()[0]
                    : null;

            if (transfer != null) {
                PayPlanP payPlan = transfer.getPayPlan();
                // Takes the first adjudicated estimate with a positive adjusted amount whose
                // document has the same estimate number; its effective day and adjusted amount
                // become the approved figures.
                for (EstimateAdviceP est : payPlan.getEstimates()) {
                    if (est.isAdjudicated() && est.getAdjustedAmount() > 0
                        && funderAssignedEstimateNumber
                            .equals(est.getDocument().getFunderAssignedEstimateNumber())) {
                        estimateEffectiveDay = est.getEffectiveDay();
                        estimateApprovedAmount = est.getAdjustedAmount();
                        break;
                    }
                }

                if (!isBlankFunderAssignedEstimateNumber) {
                    FunderTransferP[] funderTransfers = payPlan.getFunderTransfers();

                    // Collects the earlier invoices billed under the same estimate number
                    Set<InvoiceAdviceP> invoiceAdviceSet = new HashSet<>();

                    // Only invoices whose advice is dated strictly before this invoice's advice
                    // are counted, so this invoice itself is left out.
                    DayDate adviceEffectiveDay = getAdvice().getEffectiveDay();
                    for (FunderTransferP funderTransfer : funderTransfers) {
                        InvoiceDocumentP doc = funderTransfer.getInvoiceDocument();
                        if (doc != null) {
                            InvoiceAdviceP advice = doc.getAdvice();
                            if (advice.getEffectiveDay().before(adviceEffectiveDay)) {
                                // The set makes an invoice counted only once, even when several of
                                // the pay plan's transfers point to the same document.
                                if (funderAssignedEstimateNumber
                                    .equals(doc.getTPlanAuthFunderAssignedNumber())) {
                                    invoiceAdviceSet.add(advice);
                                }
                            }
                        }
                    }

                    // Example: two earlier invoices under the estimate, with adjusted amounts of
                    // 4000 and 2500, give a previously billed amount of 6500.
                    for (InvoiceAdviceP advice : invoiceAdviceSet) {
                        previouslyBilledUnderEstimateAmount += advice.getAdjustedAmount();
                    }
                }
            }
        }

        // Both calendar attributes are converted to Dates through ConvertPersistent.toDate.
        Date requestMessageSubmittedDate = ConvertPersistent
            .toDate(getRequestMessageSubmittedDate());
        Date adjudicationExpectedPaymentDate = ConvertPersistent
            .toDate(getAdjudicationExpectedPaymentDate());

        // Each stored note is copied into a new transient note with its id, code and text, keeping
        // the relationship's order.
        InvoiceDocumentAdjudicationNote[] invoiceDocumentAdjudicationNotes = new InvoiceDocumentAdjudicationNote[getAdjudicationNotes().length];
        for (int i = 0; i < getAdjudicationNotes().length; i++) {
            InvoiceDocumentAdjudicationNote note = new InvoiceDocumentAdjudicationNote();

            note.setId(getAdjudicationNotes()[i].getId());
            note.setCode(getAdjudicationNotes()[i].getCode());
            note.setText(getAdjudicationNotes()[i].getText());

            invoiceDocumentAdjudicationNotes[i] = note;
        }

        // The constructor's arguments are positional, so their order here must match the
        // InvoiceDocument constructor exactly.
        return new InvoiceDocument(patientCopy, treatmentPlanCopy, payPlanCopy, payPlanSeq,
            primaryPayPlanCopy, secondaryPayPlanCopy, tertiaryPayPlanCopy, chargesCopy,
            funderKey, funderAddress, ownerLocationKey, dateIssued, agingSummary, message,
            totalClinicChargeAmount, isAcceptAssignment, isBillingProviderSignatureOnFile,
            billingReferenceID, billingGroupReferenceID, getBillingIsGroup(),
            billingName, billingAddress, billingPhoneNumber, taxID, managingProDesignations,
            billingStartDay, billingEndDay, renderingProviderCopies, submisssionOriginalExternalRecordID,
            submissionOriginalSentDate, this.getIsFirstInvoice(), this.getIsLastInvoice(),
            funderAssignedEstimateNumber, getFunderAssignedInvoiceNumber(), getIsConflictOfInterest(),
            getConflictOfInterestDetails(), getIsPreAuthFrameWork(), getIsAttachmentsBeingSent(),
            estimateEffectiveDay, estimateApprovedAmount, previouslyBilledUnderEstimateAmount,
            requestMessageSubmittedDate, getAdjudicationExpectedPaymentAmountTotal(),
            adjudicationExpectedPaymentDate, invoiceDocumentAdjudicationNotes,
            getAdjudicationPayeeRelationshipRoleCode(), getAdjudicationPayeeName(), getAdjudicationPayeeAddress(), getIsFacilityIsPayee());
    }

    /**
     * The issue date as a Date, converted the same way as in getTransient.
     */
    public java.util.Date getIssuedDate() {
        return ConvertPersistent.toDate(getDateIssued());
    }

    /**
     * The injury date from the treatment plan copy, converted to a DayDate.
     */
    public DayDate getInjuredDayDate() {
        return DayDate.toDayDate(getTreatmentPlanCopy().getDateInjured());
    }

    /**
     * The date of birth from the patient copy, converted to a DayDate.
     */
    public DayDate getPatientDOBDayDate() {
        return DayDate.toDayDate(getPatientCopy().getDOB());
    }

    /**
     * Deletes every copy object this invoice created, skipping links that are empty, and then
     * removes the record itself. Linked funder transfers and the advice are not deleted here.
     */
    public void delete() {
        if (getFunderAddress() != null)
            getFunderAddress().delete();
        if (getPayPlanCopy() != null)
            getPayPlanCopy().delete();
        if (getPrimaryPayPlanCopy() != null)
            getPrimaryPayPlanCopy().delete();
        if (getSecondaryPayPlanCopy() != null)
            getSecondaryPayPlanCopy().delete();
        if (getTertiaryPayPlanCopy() != null)
            getTertiaryPayPlanCopy().delete();
        if (getTreatmentPlanCopy() != null)
            getTreatmentPlanCopy().delete();
        if (getPatientCopy() != null)
            getPatientCopy().delete();
        // Charge copies are deleted one by one; rendering copies are first checked with
        // ArrayUtilities.isEmpty.
        InvoiceDocumentChargeP[] chargesCopy = getChargesCopy();
        for (int i = 0; i < chargesCopy.length; i++) {
            chargesCopy[i].delete();
        }
        InvoiceDocumentResourceP[] renderingResourceCopies = getRenderingResourceCopies();
        if (!ArrayUtilities.isEmpty(renderingResourceCopies)) {
            for (InvoiceDocumentResourceP copy : renderingResourceCopies) {
                copy.delete();
            }
        }
        if (getBillingName() != null)
            getBillingName().delete();
        if (getBillingAddress() != null)
            getBillingAddress().delete();
        if (getBillingPhoneNumber() != null)
            getBillingPhoneNumber().delete();
        if (getBillingTaxID() != null)
            getBillingTaxID().delete();
        // The record is removed last, after its owned copies have been deleted through its
        // still-intact links.
        remove();
    }

    /**
     * Calls updateStatus(false) on every transfer in all three lists, so a transfer that appears
     * in more than one list is updated once for each.
     */
    public void updateStatusOfFunderTransfers() {
        FunderTransferP[] invoicedFunderTransfers = getInvoicedFunderTransfers();
        for (FunderTransferP transfer : invoicedFunderTransfers) {
            transfer.updateStatus(false);
        }
        FunderTransferP[] transfersOfOtherFunders = getTransfersOfOtherFunders();
        for (FunderTransferP transfer : transfersOfOtherFunders) {
            transfer.updateStatus(false);
        }
        FunderTransferP[] previouslyInvoicedFunderTransfers = getPreviouslyInvoicedFunderTransfers();
        for (FunderTransferP transfer : previouslyInvoicedFunderTransfers) {
            transfer.updateStatus(false);
        }
    }
}
