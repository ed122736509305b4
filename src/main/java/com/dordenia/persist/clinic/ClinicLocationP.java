/*
 * Persistent clinic-location record stored in a com.matisse object database. Static CID fields
 * register the class, its attributes, its relationships and two composite indexes, and thin typed
 * wrappers read and write them on the current object. The constructor and the public update check
 * an ItemPermission and pass the shared entity fields to EntityP. A private update then writes
 * every location-specific setting, replacing owned e-mail and tax objects and validating message
 * length and HTML before storing it. getTransient does the reverse, gathering attributes, chunked
 * image bytes and related objects into a ClinicLocation value. Other methods handle booking-time
 * arithmetic, billing reference lookup, time-zone conversion, recent-item lists trimmed to a
 * clinic limit, and deletion that is refused while dependents remain.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.FunderAssignedClinicLocationID;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.clinic.ClinicMessage;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.edi.EAgentAssignedClinicLocationID;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtException;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import javax.security.auth.Subject;
import javax.swing.text.ChangedCharSetException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * The permission checks below build their ItemPermission from this.getClass().getName(), so a
 * subclass instance would be checked under the subclass's name rather than this one.
 */
public class ClinicLocationP extends EntityP implements IPermissibleItem {

    private final static long serialVersionUID = 1;
    /**
     * Class descriptor ID, allocated when the class loads. Static fields initialise in textual
     * order, so this one must stay above every attribute, relationship and index loader that
     * passes ClinicLocationP.CID; otherwise those loaders would receive 0.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ClinicLocationP"));

    /**
     * Resolves the schema class from the cache of the given database. Every static iterator, count
     * and index lookup in this class goes through it, so results always belong to the database
     * passed in, not to any instance's database.
     */
    public static MtClass getClass(MtDatabase db) {
        return MtClass.class.cast(db.getCachedObject(CID));
    }

    public ClinicLocationP(MtDatabase db, int OID) {
        super(db, OID);
    }

    protected ClinicLocationP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Iterates instances through the schema class, typed as ClinicLocationP. The overload below
     * also passes a buffer size (numObjPerBuffer) to the iterator.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(ClinicLocationP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, ClinicLocationP.class);
    }

    /**
     * Instance count reported by the schema class for the given database. Unlike getObjectNumber
     * further down, it is not limited to one clinic.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Same as instanceIterator, but goes through the schema class's ownInstanceIterator. The
     * overload below adds a buffer size.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(ClinicLocationP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, ClinicLocationP.class);
    }

    /**
     * Count paired with ownInstanceIterator, read from the same schema class.
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Every attribute below follows one pattern. A static CID names the schema attribute under
     * ClinicLocationP.CID, and a static getter fetches the MtAttribute from a database cache.
     * Instance get, set, remove and isDefaultValue wrappers look up the attribute again through
     * getMtDatabase() on each call. This attribute is the booking slot length that
     * isValidBookingTime divides by; the private update writes it from its bookingInterval
     * argument.
     */
    private static int bookingIntervalInMinutesCID = MtDatabase.allocCID(new MtAttribute.Loader("bookingIntervalInMinutes", ClinicLocationP.CID));

    public static MtAttribute getBookingIntervalInMinutesAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(bookingIntervalInMinutesCID));
    }

    /**
     * Read through the inherited getInteger. No range check happens here or in the setter, so zero
     * or negative intervals reach the booking arithmetic unchanged.
     */
    public final int getBookingIntervalInMinutes() {
        return
        getInteger(getBookingIntervalInMinutesAttribute(getMtDatabase()));
    }

    public final void setBookingIntervalInMinutes(int val) {
        setInteger(getBookingIntervalInMinutesAttribute(getMtDatabase()), val);
    }

    /**
     * Drops the stored value through removeValue. isBookingIntervalInMinutesDefaultValue below
     * then asks the inherited isDefaultValue about the same attribute.
     */
    public final void removeBookingIntervalInMinutes() {
        removeValue(getBookingIntervalInMinutesAttribute(getMtDatabase()));
    }

    public final boolean isBookingIntervalInMinutesDefaultValue() {
        return isDefaultValue(getBookingIntervalInMinutesAttribute(getMtDatabase()));
    }

    /**
     * Offset in minutes that booking times are anchored to. isValidBookingTime compares a
     * remainder with it, and adjustTimetoBookingInterval subtracts it before rounding down and
     * adds it back afterwards.
     */
    private static int baseBookingTimeInMinutesCID = MtDatabase.allocCID(new MtAttribute.Loader("baseBookingTimeInMinutes", ClinicLocationP.CID));

    public static MtAttribute getBaseBookingTimeInMinutesAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(baseBookingTimeInMinutesCID));
    }

    public final int getBaseBookingTimeInMinutes() {
        return
        getInteger(getBaseBookingTimeInMinutesAttribute(getMtDatabase()));
    }

    public final void setBaseBookingTimeInMinutes(int val) {
        setInteger(getBaseBookingTimeInMinutesAttribute(getMtDatabase()), val);
    }

    public final void removeBaseBookingTimeInMinutes() {
        removeValue(getBaseBookingTimeInMinutesAttribute(getMtDatabase()));
    }

    public final boolean isBaseBookingTimeInMinutesDefaultValue() {
        return isDefaultValue(getBaseBookingTimeInMinutesAttribute(getMtDatabase()));
    }

    /**
     * Default invoice message text. The private update stores it with no length limit or HTML
     * check, unlike the appointment and e-receipt text further down.
     */
    private static int defaultInvoiceMessageCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultInvoiceMessage", ClinicLocationP.CID));

    public static MtAttribute getDefaultInvoiceMessageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultInvoiceMessageCID));
    }

    /**
     * Read through the inherited getString and handed to the ClinicLocation built by getTransient
     * as is.
     */
    public final String getDefaultInvoiceMessage() {
        return
        getString(getDefaultInvoiceMessageAttribute(getMtDatabase()));
    }

    public final void setDefaultInvoiceMessage(String val) {
        setString(getDefaultInvoiceMessageAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultInvoiceMessage() {
        removeValue(getDefaultInvoiceMessageAttribute(getMtDatabase()));
    }

    public final boolean isDefaultInvoiceMessageDefaultValue() {
        return isDefaultValue(getDefaultInvoiceMessageAttribute(getMtDatabase()));
    }

    /**
     * Default patient statement message. It follows the same unchecked write path as the invoice
     * message.
     */
    private static int defaultPatientStatementMessageCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultPatientStatementMessage", ClinicLocationP.CID));

    public static MtAttribute getDefaultPatientStatementMessageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultPatientStatementMessageCID));
    }

    public final String getDefaultPatientStatementMessage() {
        return
        getString(getDefaultPatientStatementMessageAttribute(getMtDatabase()));
    }

    public final void setDefaultPatientStatementMessage(String val) {
        setString(getDefaultPatientStatementMessageAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultPatientStatementMessage() {
        removeValue(getDefaultPatientStatementMessageAttribute(getMtDatabase()));
    }

    public final boolean isDefaultPatientStatementMessageDefaultValue() {
        return isDefaultValue(getDefaultPatientStatementMessageAttribute(getMtDatabase()));
    }

    /**
     * Default patient receipt message, written and read the same way as the other default message
     * attributes.
     */
    private static int defaultPatientReceiptMessageCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultPatientReceiptMessage", ClinicLocationP.CID));

    public static MtAttribute getDefaultPatientReceiptMessageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultPatientReceiptMessageCID));
    }

    public final String getDefaultPatientReceiptMessage() {
        return
        getString(getDefaultPatientReceiptMessageAttribute(getMtDatabase()));
    }

    public final void setDefaultPatientReceiptMessage(String val) {
        setString(getDefaultPatientReceiptMessageAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultPatientReceiptMessage() {
        removeValue(getDefaultPatientReceiptMessageAttribute(getMtDatabase()));
    }

    public final boolean isDefaultPatientReceiptMessageDefaultValue() {
        return isDefaultValue(getDefaultPatientReceiptMessageAttribute(getMtDatabase()));
    }

    /**
     * Default funder statement message. Like the three messages above, it has no isNull accessor,
     * only isDefaultValue. The nullable strings further down (national reference ID, UPIN, the
     * e-receipt and appointment text) have both.
     */
    private static int defaultFunderStatementMessageCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultFunderStatementMessage", ClinicLocationP.CID));

    public static MtAttribute getDefaultFunderStatementMessageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultFunderStatementMessageCID));
    }

    public final String getDefaultFunderStatementMessage() {
        return
        getString(getDefaultFunderStatementMessageAttribute(getMtDatabase()));
    }

    public final void setDefaultFunderStatementMessage(String val) {
        setString(getDefaultFunderStatementMessageAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultFunderStatementMessage() {
        removeValue(getDefaultFunderStatementMessageAttribute(getMtDatabase()));
    }

    public final boolean isDefaultFunderStatementMessageDefaultValue() {
        return isDefaultValue(getDefaultFunderStatementMessageAttribute(getMtDatabase()));
    }

    /**
     * Boolean posting flag. Like the other boolean attributes, update writes it straight from its
     * argument and getTransient copies it out unchanged.
     */
    private static int confirmPostingCID = MtDatabase.allocCID(new MtAttribute.Loader("confirmPosting", ClinicLocationP.CID));

    public static MtAttribute getConfirmPostingAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(confirmPostingCID));
    }

    public final boolean getConfirmPosting() {
        return
        getBoolean(getConfirmPostingAttribute(getMtDatabase()));
    }

    public final void setConfirmPosting(boolean val) {
        setBoolean(getConfirmPostingAttribute(getMtDatabase()), val);
    }

    public final void removeConfirmPosting() {
        removeValue(getConfirmPostingAttribute(getMtDatabase()));
    }

    public final boolean isConfirmPostingDefaultValue() {
        return isDefaultValue(getConfirmPostingAttribute(getMtDatabase()));
    }

    /**
     * Boolean default for printing a patient payment receipt, set in update and passed to the
     * transient value.
     */
    private static int defaultPrintPatientPaymentReceiptSelectionCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultPrintPatientPaymentReceiptSelection", ClinicLocationP.CID));

    public static MtAttribute getDefaultPrintPatientPaymentReceiptSelectionAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultPrintPatientPaymentReceiptSelectionCID));
    }

    public final boolean getDefaultPrintPatientPaymentReceiptSelection() {
        return
        getBoolean(getDefaultPrintPatientPaymentReceiptSelectionAttribute(getMtDatabase()));
    }

    public final void setDefaultPrintPatientPaymentReceiptSelection(boolean val) {
        setBoolean(getDefaultPrintPatientPaymentReceiptSelectionAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultPrintPatientPaymentReceiptSelection() {
        removeValue(getDefaultPrintPatientPaymentReceiptSelectionAttribute(getMtDatabase()));
    }

    public final boolean isDefaultPrintPatientPaymentReceiptSelectionDefaultValue() {
        return isDefaultValue(getDefaultPrintPatientPaymentReceiptSelectionAttribute(getMtDatabase()));
    }

    /**
     * Boolean default for e-mailing a patient payment receipt. update writes it between the
     * receipt and funder statement messages, and the position has no effect because these setters
     * are independent.
     */
    private static int defaultEmailPatientPaymentReceiptSelectionCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultEmailPatientPaymentReceiptSelection", ClinicLocationP.CID));

    public static MtAttribute getDefaultEmailPatientPaymentReceiptSelectionAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultEmailPatientPaymentReceiptSelectionCID));
    }

    public final boolean getDefaultEmailPatientPaymentReceiptSelection() {
        return
        getBoolean(getDefaultEmailPatientPaymentReceiptSelectionAttribute(getMtDatabase()));
    }

    public final void setDefaultEmailPatientPaymentReceiptSelection(boolean val) {
        setBoolean(getDefaultEmailPatientPaymentReceiptSelectionAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultEmailPatientPaymentReceiptSelection() {
        removeValue(getDefaultEmailPatientPaymentReceiptSelectionAttribute(getMtDatabase()));
    }

    public final boolean isDefaultEmailPatientPaymentReceiptSelectionDefaultValue() {
        return isDefaultValue(getDefaultEmailPatientPaymentReceiptSelectionAttribute(getMtDatabase()));
    }

    /**
     * Boolean default for printing a patient payment statement.
     */
    private static int defaultPrintPatientPaymentStatementSelectionCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultPrintPatientPaymentStatementSelection", ClinicLocationP.CID));

    public static MtAttribute getDefaultPrintPatientPaymentStatementSelectionAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultPrintPatientPaymentStatementSelectionCID));
    }

    public final boolean getDefaultPrintPatientPaymentStatementSelection() {
        return
        getBoolean(getDefaultPrintPatientPaymentStatementSelectionAttribute(getMtDatabase()));
    }

    public final void setDefaultPrintPatientPaymentStatementSelection(boolean val) {
        setBoolean(getDefaultPrintPatientPaymentStatementSelectionAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultPrintPatientPaymentStatementSelection() {
        removeValue(getDefaultPrintPatientPaymentStatementSelectionAttribute(getMtDatabase()));
    }

    public final boolean isDefaultPrintPatientPaymentStatementSelectionDefaultValue() {
        return isDefaultValue(getDefaultPrintPatientPaymentStatementSelectionAttribute(getMtDatabase()));
    }

    /**
     * Boolean for using the default location address on printed documents. The attribute and its
     * accessors use the name alwaysUseDefaulLocationAddressOnPrintedDocument, while update's
     * parameter is alwaysUseDefaultLocationAddressOnPrintedDocument. Anyone searching for one
     * spelling will not find the other.
     */
    private static int alwaysUseDefaulLocationAddressOnPrintedDocumentCID = MtDatabase.allocCID(new MtAttribute.Loader("alwaysUseDefaulLocationAddressOnPrintedDocument", ClinicLocationP.CID));

    public static MtAttribute getAlwaysUseDefaulLocationAddressOnPrintedDocumentAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(alwaysUseDefaulLocationAddressOnPrintedDocumentCID));
    }

    public final boolean getAlwaysUseDefaulLocationAddressOnPrintedDocument() {
        return
        getBoolean(getAlwaysUseDefaulLocationAddressOnPrintedDocumentAttribute(getMtDatabase()));
    }

    public final void setAlwaysUseDefaulLocationAddressOnPrintedDocument(boolean val) {
        setBoolean(getAlwaysUseDefaulLocationAddressOnPrintedDocumentAttribute(getMtDatabase()), val);
    }

    public final void removeAlwaysUseDefaulLocationAddressOnPrintedDocument() {
        removeValue(getAlwaysUseDefaulLocationAddressOnPrintedDocumentAttribute(getMtDatabase()));
    }

    public final boolean isAlwaysUseDefaulLocationAddressOnPrintedDocumentDefaultValue() {
        return isDefaultValue(getAlwaysUseDefaulLocationAddressOnPrintedDocumentAttribute(getMtDatabase()));
    }

    /**
     * Boolean written from update's useClinicLocationNameOnPrintedDocument argument; the attribute
     * name leaves out the word Clinic.
     */
    private static int useLocationNameOnPrintedDocumentCID = MtDatabase.allocCID(new MtAttribute.Loader("useLocationNameOnPrintedDocument", ClinicLocationP.CID));

    public static MtAttribute getUseLocationNameOnPrintedDocumentAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(useLocationNameOnPrintedDocumentCID));
    }

    public final boolean getUseLocationNameOnPrintedDocument() {
        return
        getBoolean(getUseLocationNameOnPrintedDocumentAttribute(getMtDatabase()));
    }

    public final void setUseLocationNameOnPrintedDocument(boolean val) {
        setBoolean(getUseLocationNameOnPrintedDocumentAttribute(getMtDatabase()), val);
    }

    public final void removeUseLocationNameOnPrintedDocument() {
        removeValue(getUseLocationNameOnPrintedDocumentAttribute(getMtDatabase()));
    }

    public final boolean isUseLocationNameOnPrintedDocumentDefaultValue() {
        return isDefaultValue(getUseLocationNameOnPrintedDocumentAttribute(getMtDatabase()));
    }

    /**
     * Boolean controlling whether head office bills show on payment plans. It is stored
     * independently of the default flag below.
     */
    private static int showHeadOfficeBillsOnPaymentPlansCID = MtDatabase.allocCID(new MtAttribute.Loader("showHeadOfficeBillsOnPaymentPlans", ClinicLocationP.CID));

    public static MtAttribute getShowHeadOfficeBillsOnPaymentPlansAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(showHeadOfficeBillsOnPaymentPlansCID));
    }

    public final boolean getShowHeadOfficeBillsOnPaymentPlans() {
        return
        getBoolean(getShowHeadOfficeBillsOnPaymentPlansAttribute(getMtDatabase()));
    }

    public final void setShowHeadOfficeBillsOnPaymentPlans(boolean val) {
        setBoolean(getShowHeadOfficeBillsOnPaymentPlansAttribute(getMtDatabase()), val);
    }

    public final void removeShowHeadOfficeBillsOnPaymentPlans() {
        removeValue(getShowHeadOfficeBillsOnPaymentPlansAttribute(getMtDatabase()));
    }

    public final boolean isShowHeadOfficeBillsOnPaymentPlansDefaultValue() {
        return isDefaultValue(getShowHeadOfficeBillsOnPaymentPlansAttribute(getMtDatabase()));
    }

    /**
     * Boolean default for head office bills on payment plans. isHeadOfficeBillsSettingsMatch
     * compares it first and returns false at once on a mismatch.
     */
    private static int defaultHeadOfficeBillsOnPaymentPlansCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultHeadOfficeBillsOnPaymentPlans", ClinicLocationP.CID));

    public static MtAttribute getDefaultHeadOfficeBillsOnPaymentPlansAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultHeadOfficeBillsOnPaymentPlansCID));
    }

    public final boolean getDefaultHeadOfficeBillsOnPaymentPlans() {
        return
        getBoolean(getDefaultHeadOfficeBillsOnPaymentPlansAttribute(getMtDatabase()));
    }

    public final void setDefaultHeadOfficeBillsOnPaymentPlans(boolean val) {
        setBoolean(getDefaultHeadOfficeBillsOnPaymentPlansAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultHeadOfficeBillsOnPaymentPlans() {
        removeValue(getDefaultHeadOfficeBillsOnPaymentPlansAttribute(getMtDatabase()));
    }

    public final boolean isDefaultHeadOfficeBillsOnPaymentPlansDefaultValue() {
        return isDefaultValue(getDefaultHeadOfficeBillsOnPaymentPlansAttribute(getMtDatabase()));
    }

    /**
     * String-array attribute. Unlike the scalar attributes, it has an isNull accessor.
     * isHeadOfficeBillsSettingsMatch compares its contents as a set, so order and repeats do not
     * matter there.
     */
    private static int defaultHeadOfficeBillsForFundingStreamsCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultHeadOfficeBillsForFundingStreams", ClinicLocationP.CID));

    public static MtAttribute getDefaultHeadOfficeBillsForFundingStreamsAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(defaultHeadOfficeBillsForFundingStreamsCID));
    }

    public final String[] getDefaultHeadOfficeBillsForFundingStreams() {
        return
        getStrings(getDefaultHeadOfficeBillsForFundingStreamsAttribute(getMtDatabase()));
    }

    public final void setDefaultHeadOfficeBillsForFundingStreams(String[] val) {
        setStrings(getDefaultHeadOfficeBillsForFundingStreamsAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultHeadOfficeBillsForFundingStreams() {
        removeValue(getDefaultHeadOfficeBillsForFundingStreamsAttribute(getMtDatabase()));
    }

    public final boolean isDefaultHeadOfficeBillsForFundingStreamsNull() {
        return isNull(getDefaultHeadOfficeBillsForFundingStreamsAttribute(getMtDatabase()));
    }

    public final boolean isDefaultHeadOfficeBillsForFundingStreamsDefaultValue() {
        return isDefaultValue(getDefaultHeadOfficeBillsForFundingStreamsAttribute(getMtDatabase()));
    }

    /**
     * Boolean self-booking flag, set by update and reported by getTransient.
     */
    private static int selfBookCID = MtDatabase.allocCID(new MtAttribute.Loader("selfBook", ClinicLocationP.CID));

    public static MtAttribute getSelfBookAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(selfBookCID));
    }

    public final boolean getSelfBook() {
        return
        getBoolean(getSelfBookAttribute(getMtDatabase()));
    }

    public final void setSelfBook(boolean val) {
        setBoolean(getSelfBookAttribute(getMtDatabase()), val);
    }

    public final void removeSelfBook() {
        removeValue(getSelfBookAttribute(getMtDatabase()));
    }

    public final boolean isSelfBookDefaultValue() {
        return isDefaultValue(getSelfBookAttribute(getMtDatabase()));
    }

    /**
     * Byte-list attribute holding the logo. Besides whole-value get and set, it offers a size
     * query and ranged element access. setLogoImageBytes writes it and getTransient reads it in
     * chunks through those ranged calls, not through getLogoImage.
     */
    private static int logoImageCID = MtDatabase.allocCID(new MtAttribute.Loader("logoImage", ClinicLocationP.CID));

    public static MtAttribute getLogoImageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(logoImageCID));
    }

    public final byte[] getLogoImage() {
        return
        getBytes(getLogoImageAttribute(getMtDatabase()));
    }

    public final void setLogoImage(byte[] val) {
        setBytes(getLogoImageAttribute(getMtDatabase()), val);
    }

    public final void removeLogoImage() {
        removeValue(getLogoImageAttribute(getMtDatabase()));
    }

    public final boolean isLogoImageNull() {
        return isNull(getLogoImageAttribute(getMtDatabase()));
    }

    public final boolean isLogoImageDefaultValue() {
        return isDefaultValue(getLogoImageAttribute(getMtDatabase()));
    }

    /**
     * Length of the stored byte list. getTransient loops until it has read this many bytes.
     */
    public final long getLogoImageSize() {
        return getListSize(getLogoImageAttribute(getMtDatabase()));
    }

    /**
     * Takes (offset, len) but passes them on as (len, offset), the order getBytesElements expects.
     * Callers use this wrapper's order. The returned int is the number of bytes actually copied
     * into value.
     */
    public final int getLogoImageElements(byte[] value, long offset, int len) {
        return
        getBytesElements(getLogoImageAttribute(getMtDatabase()), value, len, offset);
    }

    /**
     * Writes len bytes from the start of value at the given offset. setLogoImageBytes sets
     * discardAfter to true only on its final chunk.
     */
    public final void setLogoImageElements(byte[] value, long offset, int len, boolean discardAfter) {
        setBytesElements(getLogoImageAttribute(getMtDatabase()), value, len, offset, discardAfter);
    }

    /**
     * Nullable string written from update's nationalReferenceID argument and read back by
     * getTransient.
     */
    private static int nationalReferenceIDCID = MtDatabase.allocCID(new MtAttribute.Loader("nationalReferenceID", ClinicLocationP.CID));

    public static MtAttribute getNationalReferenceIDAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(nationalReferenceIDCID));
    }

    public final String getNationalReferenceID() {
        return
        getString(getNationalReferenceIDAttribute(getMtDatabase()));
    }

    public final void setNationalReferenceID(String val) {
        setString(getNationalReferenceIDAttribute(getMtDatabase()), val);
    }

    public final void removeNationalReferenceID() {
        removeValue(getNationalReferenceIDAttribute(getMtDatabase()));
    }

    public final boolean isNationalReferenceIDNull() {
        return isNull(getNationalReferenceIDAttribute(getMtDatabase()));
    }

    public final boolean isNationalReferenceIDDefaultValue() {
        return isDefaultValue(getNationalReferenceIDAttribute(getMtDatabase()));
    }

    /**
     * Schema attribute named UPIN, a nullable string filled from update's upin argument.
     */
    private static int uPINCID = MtDatabase.allocCID(new MtAttribute.Loader("UPIN", ClinicLocationP.CID));

    public static MtAttribute getUPINAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(uPINCID));
    }

    public final String getUPIN() {
        return
        getString(getUPINAttribute(getMtDatabase()));
    }

    public final void setUPIN(String val) {
        setString(getUPINAttribute(getMtDatabase()), val);
    }

    public final void removeUPIN() {
        removeValue(getUPINAttribute(getMtDatabase()));
    }

    public final boolean isUPINNull() {
        return isNull(getUPINAttribute(getMtDatabase()));
    }

    public final boolean isUPINDefaultValue() {
        return isDefaultValue(getUPINAttribute(getMtDatabase()));
    }

    /**
     * Byte list for the e-receipt header image. It has the same whole-value and ranged accessors
     * as the logo, used by setEReceiptHeaderImageBytes and getTransient.
     */
    private static int eReceiptHeaderImageCID = MtDatabase.allocCID(new MtAttribute.Loader("eReceiptHeaderImage", ClinicLocationP.CID));

    public static MtAttribute getEReceiptHeaderImageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(eReceiptHeaderImageCID));
    }

    public final byte[] getEReceiptHeaderImage() {
        return
        getBytes(getEReceiptHeaderImageAttribute(getMtDatabase()));
    }

    public final void setEReceiptHeaderImage(byte[] val) {
        setBytes(getEReceiptHeaderImageAttribute(getMtDatabase()), val);
    }

    public final void removeEReceiptHeaderImage() {
        removeValue(getEReceiptHeaderImageAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptHeaderImageNull() {
        return isNull(getEReceiptHeaderImageAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptHeaderImageDefaultValue() {
        return isDefaultValue(getEReceiptHeaderImageAttribute(getMtDatabase()));
    }

    public final long getEReceiptHeaderImageSize() {
        return getListSize(getEReceiptHeaderImageAttribute(getMtDatabase()));
    }

    /**
     * Same argument reordering as the logo element reader: (offset, len) in, (len, offset) to
     * getBytesElements.
     */
    public final int getEReceiptHeaderImageElements(byte[] value, long offset, int len) {
        return
        getBytesElements(getEReceiptHeaderImageAttribute(getMtDatabase()), value, len, offset);
    }

    /**
     * Ranged write used by setEReceiptHeaderImageBytes with chunks of up to 100,000 bytes.
     */
    public final void setEReceiptHeaderImageElements(byte[] value, long offset, int len, boolean discardAfter) {
        setBytesElements(getEReceiptHeaderImageAttribute(getMtDatabase()), value, len, offset, discardAfter);
    }

    /**
     * E-receipt header text. Before storing it, update requires the header and footer together to
     * have at most 1,000,000 characters and to pass the HTML tag check.
     */
    private static int eReceiptHeaderCID = MtDatabase.allocCID(new MtAttribute.Loader("eReceiptHeader", ClinicLocationP.CID));

    public static MtAttribute getEReceiptHeaderAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(eReceiptHeaderCID));
    }

    public final String getEReceiptHeader() {
        return
        getString(getEReceiptHeaderAttribute(getMtDatabase()));
    }

    public final void setEReceiptHeader(String val) {
        setString(getEReceiptHeaderAttribute(getMtDatabase()), val);
    }

    public final void removeEReceiptHeader() {
        removeValue(getEReceiptHeaderAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptHeaderNull() {
        return isNull(getEReceiptHeaderAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptHeaderDefaultValue() {
        return isDefaultValue(getEReceiptHeaderAttribute(getMtDatabase()));
    }

    /**
     * Byte list for the e-receipt footer image, written in chunks by setEReceiptFooterImageBytes.
     */
    private static int eReceiptFooterImageCID = MtDatabase.allocCID(new MtAttribute.Loader("eReceiptFooterImage", ClinicLocationP.CID));

    public static MtAttribute getEReceiptFooterImageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(eReceiptFooterImageCID));
    }

    public final byte[] getEReceiptFooterImage() {
        return
        getBytes(getEReceiptFooterImageAttribute(getMtDatabase()));
    }

    public final void setEReceiptFooterImage(byte[] val) {
        setBytes(getEReceiptFooterImageAttribute(getMtDatabase()), val);
    }

    public final void removeEReceiptFooterImage() {
        removeValue(getEReceiptFooterImageAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptFooterImageNull() {
        return isNull(getEReceiptFooterImageAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptFooterImageDefaultValue() {
        return isDefaultValue(getEReceiptFooterImageAttribute(getMtDatabase()));
    }

    public final long getEReceiptFooterImageSize() {
        return getListSize(getEReceiptFooterImageAttribute(getMtDatabase()));
    }

    /**
     * Same (offset, len) to (len, offset) reordering as the other element readers.
     */
    public final int getEReceiptFooterImageElements(byte[] value, long offset, int len) {
        return
        getBytesElements(getEReceiptFooterImageAttribute(getMtDatabase()), value, len, offset);
    }

    public final void setEReceiptFooterImageElements(byte[] value, long offset, int len, boolean discardAfter) {
        setBytesElements(getEReceiptFooterImageAttribute(getMtDatabase()), value, len, offset, discardAfter);
    }

    /**
     * E-receipt footer text, subject to the same combined length limit and HTML check as the
     * header.
     */
    private static int eReceiptFooterCID = MtDatabase.allocCID(new MtAttribute.Loader("eReceiptFooter", ClinicLocationP.CID));

    public static MtAttribute getEReceiptFooterAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(eReceiptFooterCID));
    }

    public final String getEReceiptFooter() {
        return
        getString(getEReceiptFooterAttribute(getMtDatabase()));
    }

    public final void setEReceiptFooter(String val) {
        setString(getEReceiptFooterAttribute(getMtDatabase()), val);
    }

    public final void removeEReceiptFooter() {
        removeValue(getEReceiptFooterAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptFooterNull() {
        return isNull(getEReceiptFooterAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptFooterDefaultValue() {
        return isDefaultValue(getEReceiptFooterAttribute(getMtDatabase()));
    }

    /**
     * Boolean e-receipt option that update sets and getTransient reports unchanged.
     */
    private static int eReceiptAttachCopyAsPdfEnabledCID = MtDatabase.allocCID(new MtAttribute.Loader("eReceiptAttachCopyAsPdfEnabled", ClinicLocationP.CID));

    public static MtAttribute getEReceiptAttachCopyAsPdfEnabledAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(eReceiptAttachCopyAsPdfEnabledCID));
    }

    public final boolean getEReceiptAttachCopyAsPdfEnabled() {
        return
        getBoolean(getEReceiptAttachCopyAsPdfEnabledAttribute(getMtDatabase()));
    }

    public final void setEReceiptAttachCopyAsPdfEnabled(boolean val) {
        setBoolean(getEReceiptAttachCopyAsPdfEnabledAttribute(getMtDatabase()), val);
    }

    public final void removeEReceiptAttachCopyAsPdfEnabled() {
        removeValue(getEReceiptAttachCopyAsPdfEnabledAttribute(getMtDatabase()));
    }

    public final boolean isEReceiptAttachCopyAsPdfEnabledDefaultValue() {
        return isDefaultValue(getEReceiptAttachCopyAsPdfEnabledAttribute(getMtDatabase()));
    }

    /**
     * Appointment reminder text. update rejects it when longer than 1,000,000 characters or when
     * it contains a restricted tag, closing tag or on-prefixed attribute. getTransient passes the
     * stored value through ConvertPersistent.nullToEmpty.
     */
    private static int appointmentReminderMessageCID = MtDatabase.allocCID(new MtAttribute.Loader("appointmentReminderMessage", ClinicLocationP.CID));

    public static MtAttribute getAppointmentReminderMessageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(appointmentReminderMessageCID));
    }

    public final String getAppointmentReminderMessage() {
        return
        getString(getAppointmentReminderMessageAttribute(getMtDatabase()));
    }

    public final void setAppointmentReminderMessage(String val) {
        setString(getAppointmentReminderMessageAttribute(getMtDatabase()), val);
    }

    public final void removeAppointmentReminderMessage() {
        removeValue(getAppointmentReminderMessageAttribute(getMtDatabase()));
    }

    public final boolean isAppointmentReminderMessageNull() {
        return isNull(getAppointmentReminderMessageAttribute(getMtDatabase()));
    }

    public final boolean isAppointmentReminderMessageDefaultValue() {
        return isDefaultValue(getAppointmentReminderMessageAttribute(getMtDatabase()));
    }

    /**
     * Appointment confirmation text, validated like the reminder text but reported with its own
     * error codes.
     */
    private static int appointmentConfirmationMessageCID = MtDatabase.allocCID(new MtAttribute.Loader("appointmentConfirmationMessage", ClinicLocationP.CID));

    public static MtAttribute getAppointmentConfirmationMessageAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(appointmentConfirmationMessageCID));
    }

    public final String getAppointmentConfirmationMessage() {
        return
        getString(getAppointmentConfirmationMessageAttribute(getMtDatabase()));
    }

    public final void setAppointmentConfirmationMessage(String val) {
        setString(getAppointmentConfirmationMessageAttribute(getMtDatabase()), val);
    }

    public final void removeAppointmentConfirmationMessage() {
        removeValue(getAppointmentConfirmationMessageAttribute(getMtDatabase()));
    }

    public final boolean isAppointmentConfirmationMessageNull() {
        return isNull(getAppointmentConfirmationMessageAttribute(getMtDatabase()));
    }

    public final boolean isAppointmentConfirmationMessageDefaultValue() {
        return isDefaultValue(getAppointmentConfirmationMessageAttribute(getMtDatabase()));
    }

    /**
     * Reminder period in days. update stores it as given, with no range check.
     */
    private static int appointmentRemindersPeriodInDaysCID = MtDatabase.allocCID(new MtAttribute.Loader("appointmentRemindersPeriodInDays", ClinicLocationP.CID));

    public static MtAttribute getAppointmentRemindersPeriodInDaysAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(appointmentRemindersPeriodInDaysCID));
    }

    public final int getAppointmentRemindersPeriodInDays() {
        return
        getInteger(getAppointmentRemindersPeriodInDaysAttribute(getMtDatabase()));
    }

    public final void setAppointmentRemindersPeriodInDays(int val) {
        setInteger(getAppointmentRemindersPeriodInDaysAttribute(getMtDatabase()), val);
    }

    public final void removeAppointmentRemindersPeriodInDays() {
        removeValue(getAppointmentRemindersPeriodInDaysAttribute(getMtDatabase()));
    }

    public final boolean isAppointmentRemindersPeriodInDaysDefaultValue() {
        return isDefaultValue(getAppointmentRemindersPeriodInDaysAttribute(getMtDatabase()));
    }

    /**
     * Boolean reminders switch, written after both message texts have passed validation.
     */
    private static int appointmentRemindersEnabledCID = MtDatabase.allocCID(new MtAttribute.Loader("appointmentRemindersEnabled", ClinicLocationP.CID));

    public static MtAttribute getAppointmentRemindersEnabledAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(appointmentRemindersEnabledCID));
    }

    public final boolean getAppointmentRemindersEnabled() {
        return
        getBoolean(getAppointmentRemindersEnabledAttribute(getMtDatabase()));
    }

    public final void setAppointmentRemindersEnabled(boolean val) {
        setBoolean(getAppointmentRemindersEnabledAttribute(getMtDatabase()), val);
    }

    public final void removeAppointmentRemindersEnabled() {
        removeValue(getAppointmentRemindersEnabledAttribute(getMtDatabase()));
    }

    public final boolean isAppointmentRemindersEnabledDefaultValue() {
        return isDefaultValue(getAppointmentRemindersEnabledAttribute(getMtDatabase()));
    }

    /**
     * Schedule-sharing switch. update writes it, and stamps the change time, only when the new
     * value differs from the stored one.
     */
    private static int scheduleSharingEnabledCID = MtDatabase.allocCID(new MtAttribute.Loader("scheduleSharingEnabled", ClinicLocationP.CID));

    public static MtAttribute getScheduleSharingEnabledAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(scheduleSharingEnabledCID));
    }

    public final boolean getScheduleSharingEnabled() {
        return
        getBoolean(getScheduleSharingEnabledAttribute(getMtDatabase()));
    }

    public final void setScheduleSharingEnabled(boolean val) {
        setBoolean(getScheduleSharingEnabledAttribute(getMtDatabase()), val);
    }

    public final void removeScheduleSharingEnabled() {
        removeValue(getScheduleSharingEnabledAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingEnabledDefaultValue() {
        return isDefaultValue(getScheduleSharingEnabledAttribute(getMtDatabase()));
    }

    /**
     * Timestamp of the last schedule-sharing switch change. update fills it from getLastChangeTime
     * through ConvertPersistent.toGregorianCalendar, and getTransient turns it into a DayDateTime.
     */
    private static int scheduleSharingEnabledLastChangeDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("scheduleSharingEnabledLastChangeDateTime", ClinicLocationP.CID));

    public static MtAttribute getScheduleSharingEnabledLastChangeDateTimeAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(scheduleSharingEnabledLastChangeDateTimeCID));
    }

    public final GregorianCalendar getScheduleSharingEnabledLastChangeDateTime() {
        return
        getTimestamp(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()));
    }

    public final void setScheduleSharingEnabledLastChangeDateTime(GregorianCalendar val) {
        setTimestamp(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()), val);
    }

    public final void removeScheduleSharingEnabledLastChangeDateTime() {
        removeValue(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingEnabledLastChangeDateTimeNull() {
        return isNull(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingEnabledLastChangeDateTimeDefaultValue() {
        return isDefaultValue(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()));
    }

    /**
     * Schedule-sharing activation code. update writes it on every call from the value the public
     * update receives as scheduleSharingAuthenticationCode.
     */
    private static int scheduleSharingActivationCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("scheduleSharingActivationCode", ClinicLocationP.CID));

    public static MtAttribute getScheduleSharingActivationCodeAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(scheduleSharingActivationCodeCID));
    }

    public final String getScheduleSharingActivationCode() {
        return
        getString(getScheduleSharingActivationCodeAttribute(getMtDatabase()));
    }

    public final void setScheduleSharingActivationCode(String val) {
        setString(getScheduleSharingActivationCodeAttribute(getMtDatabase()), val);
    }

    public final void removeScheduleSharingActivationCode() {
        removeValue(getScheduleSharingActivationCodeAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingActivationCodeNull() {
        return isNull(getScheduleSharingActivationCodeAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingActivationCodeDefaultValue() {
        return isDefaultValue(getScheduleSharingActivationCodeAttribute(getMtDatabase()));
    }

    /**
     * Schedule-sharing token. isScheduleSharingActivated treats any non-null value as activated,
     * and none of the update paths in this class write it.
     */
    private static int scheduleSharingAuthenticationTokenCID = MtDatabase.allocCID(new MtAttribute.Loader("scheduleSharingAuthenticationToken", ClinicLocationP.CID));

    public static MtAttribute getScheduleSharingAuthenticationTokenAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(scheduleSharingAuthenticationTokenCID));
    }

    public final String getScheduleSharingAuthenticationToken() {
        return
        getString(getScheduleSharingAuthenticationTokenAttribute(getMtDatabase()));
    }

    public final void setScheduleSharingAuthenticationToken(String val) {
        setString(getScheduleSharingAuthenticationTokenAttribute(getMtDatabase()), val);
    }

    public final void removeScheduleSharingAuthenticationToken() {
        removeValue(getScheduleSharingAuthenticationTokenAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingAuthenticationTokenNull() {
        return isNull(getScheduleSharingAuthenticationTokenAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingAuthenticationTokenDefaultValue() {
        return isDefaultValue(getScheduleSharingAuthenticationTokenAttribute(getMtDatabase()));
    }

    /**
     * Timestamp read by getTransient and converted with DayDateTime.toDayDateTime alongside the
     * activated flag.
     */
    private static int scheduleSharingActivatedLastChangeDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("scheduleSharingActivatedLastChangeDateTime", ClinicLocationP.CID));

    public static MtAttribute getScheduleSharingActivatedLastChangeDateTimeAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(scheduleSharingActivatedLastChangeDateTimeCID));
    }

    public final GregorianCalendar getScheduleSharingActivatedLastChangeDateTime() {
        return
        getTimestamp(getScheduleSharingActivatedLastChangeDateTimeAttribute(getMtDatabase()));
    }

    public final void setScheduleSharingActivatedLastChangeDateTime(GregorianCalendar val) {
        setTimestamp(getScheduleSharingActivatedLastChangeDateTimeAttribute(getMtDatabase()), val);
    }

    public final void removeScheduleSharingActivatedLastChangeDateTime() {
        removeValue(getScheduleSharingActivatedLastChangeDateTimeAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingActivatedLastChangeDateTimeNull() {
        return isNull(getScheduleSharingActivatedLastChangeDateTimeAttribute(getMtDatabase()));
    }

    public final boolean isScheduleSharingActivatedLastChangeDateTimeDefaultValue() {
        return isDefaultValue(getScheduleSharingActivatedLastChangeDateTimeAttribute(getMtDatabase()));
    }

    /**
     * Time-zone ID string. convertServerTimeToClinicLocationTime passes it to
     * TimeZone.getTimeZone, and falls back to the server default zone when it is null.
     */
    private static int timeZoneIDCID = MtDatabase.allocCID(new MtAttribute.Loader("timeZoneID", ClinicLocationP.CID));

    public static MtAttribute getTimeZoneIDAttribute(MtDatabase db) {
        return MtAttribute.class.cast(db.getCachedObject(timeZoneIDCID));
    }

    public final String getTimeZoneID() {
        return
        getString(getTimeZoneIDAttribute(getMtDatabase()));
    }

    public final void setTimeZoneID(String val) {
        setString(getTimeZoneIDAttribute(getMtDatabase()), val);
    }

    public final void removeTimeZoneID() {
        removeValue(getTimeZoneIDAttribute(getMtDatabase()));
    }

    public final boolean isTimeZoneIDNull() {
        return isNull(getTimeZoneIDAttribute(getMtDatabase()));
    }

    public final boolean isTimeZoneIDDefaultValue() {
        return isDefaultValue(getTimeZoneIDAttribute(getMtDatabase()));
    }

    /**
     * Relationships follow a second pattern: an MtRelationship loader plus successor wrappers.
     * Single-valued links get get, set and clear wrappers. Multi-valued links add array, size,
     * iterator, set, prepend, append, remove and clear. This link points to a ClinicP. A non-null
     * successor marks the location as that clinic's default, which getTransient reports as
     * isDefault and delete refuses.
     */
    private static int defaultLocationOfCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultLocationOf", ClinicLocationP.CID));

    public static MtRelationship getDefaultLocationOfRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(defaultLocationOfCID));
    }

    /**
     * Casts the single successor to ClinicP. A missing link yields null, which the default checks
     * in getTransient and delete test for.
     */
    public final ClinicP getDefaultLocationOf() {
        return
        ClinicP.class.cast(getSuccessor(getDefaultLocationOfRelationship(getMtDatabase())));
    }

    public final void setDefaultLocationOf(ClinicP succ) {
        setSuccessor(getDefaultLocationOfRelationship(getMtDatabase()), succ);
    }

    public final void clearDefaultLocationOf() {
        clearSuccessors(getDefaultLocationOfRelationship(getMtDatabase()));
    }

    /**
     * Multi-valued link to ResourceP objects. The methods shown here do not read it.
     */
    private static int otherClinicLocationResourcesCID = MtDatabase.allocCID(new MtRelationship.Loader("otherClinicLocationResources", ClinicLocationP.CID));

    public static MtRelationship getOtherClinicLocationResourcesRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(otherClinicLocationResourcesCID));
    }

    /**
     * Returns the successors as a ResourceP array; its size matches
     * getOtherClinicLocationResourcesSize.
     */
    public final ResourceP[] getOtherClinicLocationResources() {
        return
        (ResourceP[])getSuccessors(getOtherClinicLocationResourcesRelationship(getMtDatabase()), ResourceP.class);
    }

    public final int getOtherClinicLocationResourcesSize() {
        return getSuccessorSize(getOtherClinicLocationResourcesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> otherClinicLocationResourcesIterator() {
        return successorIterator(getOtherClinicLocationResourcesRelationship(getMtDatabase()), ResourceP.class);
    }

    public final void setOtherClinicLocationResources(ResourceP[] succs) {
        setSuccessors(getOtherClinicLocationResourcesRelationship(getMtDatabase()), succs);
    }

    public final void prependOtherClinicLocationResources(ResourceP succ) {
        prependSuccessor(getOtherClinicLocationResourcesRelationship(getMtDatabase()), succ);
    }

    public final void appendOtherClinicLocationResources(ResourceP succ) {
        appendSuccessor(getOtherClinicLocationResourcesRelationship(getMtDatabase()), succ);
    }

    public final void appendOtherClinicLocationResources(ResourceP[] succs) {
        addSuccessors(getOtherClinicLocationResourcesRelationship(getMtDatabase()), succs);
    }

    public void removeOtherClinicLocationResources(ResourceP[] succs) {
        removeSuccessors(getOtherClinicLocationResourcesRelationship(getMtDatabase()), succs);
    }

    public void removeOtherClinicLocationResources(ResourceP succ) {
        removeSuccessor(getOtherClinicLocationResourcesRelationship(getMtDatabase()), succ);
    }

    public final void clearOtherClinicLocationResources() {
        clearSuccessors(getOtherClinicLocationResourcesRelationship(getMtDatabase()));
    }

    /**
     * Multi-valued link to PatientP. delete throws while it is non-empty and reports the first
     * patient's DBKey.
     */
    private static int patientsCID = MtDatabase.allocCID(new MtRelationship.Loader("patients", ClinicLocationP.CID));

    public static MtRelationship getPatientsRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(patientsCID));
    }

    public final PatientP[] getPatients() {
        return
        (PatientP[])getSuccessors(getPatientsRelationship(getMtDatabase()), PatientP.class);
    }

    public final int getPatientsSize() {
        return getSuccessorSize(getPatientsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> patientsIterator() {
        return successorIterator(getPatientsRelationship(getMtDatabase()), PatientP.class);
    }

    public final void setPatients(PatientP[] succs) {
        setSuccessors(getPatientsRelationship(getMtDatabase()), succs);
    }

    public final void prependPatients(PatientP succ) {
        prependSuccessor(getPatientsRelationship(getMtDatabase()), succ);
    }

    public final void appendPatients(PatientP succ) {
        appendSuccessor(getPatientsRelationship(getMtDatabase()), succ);
    }

    public final void appendPatients(PatientP[] succs) {
        addSuccessors(getPatientsRelationship(getMtDatabase()), succs);
    }

    public void removePatients(PatientP[] succs) {
        removeSuccessors(getPatientsRelationship(getMtDatabase()), succs);
    }

    public void removePatients(PatientP succ) {
        removeSuccessor(getPatientsRelationship(getMtDatabase()), succ);
    }

    public final void clearPatients() {
        clearSuccessors(getPatientsRelationship(getMtDatabase()));
    }

    /**
     * Link to AlternateDurationP objects. delete throws while any remain and reports the transient
     * form of the first entry's resource.
     */
    private static int alternateDurationsCID = MtDatabase.allocCID(new MtRelationship.Loader("alternateDurations", ClinicLocationP.CID));

    public static MtRelationship getAlternateDurationsRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(alternateDurationsCID));
    }

    public final AlternateDurationP[] getAlternateDurations() {
        return
        (AlternateDurationP[])getSuccessors(getAlternateDurationsRelationship(getMtDatabase()), AlternateDurationP.class);
    }

    public final int getAlternateDurationsSize() {
        return getSuccessorSize(getAlternateDurationsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> alternateDurationsIterator() {
        return successorIterator(getAlternateDurationsRelationship(getMtDatabase()), AlternateDurationP.class);
    }

    public final void setAlternateDurations(AlternateDurationP[] succs) {
        setSuccessors(getAlternateDurationsRelationship(getMtDatabase()), succs);
    }

    public final void prependAlternateDurations(AlternateDurationP succ) {
        prependSuccessor(getAlternateDurationsRelationship(getMtDatabase()), succ);
    }

    public final void appendAlternateDurations(AlternateDurationP succ) {
        appendSuccessor(getAlternateDurationsRelationship(getMtDatabase()), succ);
    }

    public final void appendAlternateDurations(AlternateDurationP[] succs) {
        addSuccessors(getAlternateDurationsRelationship(getMtDatabase()), succs);
    }

    public void removeAlternateDurations(AlternateDurationP[] succs) {
        removeSuccessors(getAlternateDurationsRelationship(getMtDatabase()), succs);
    }

    public void removeAlternateDurations(AlternateDurationP succ) {
        removeSuccessor(getAlternateDurationsRelationship(getMtDatabase()), succ);
    }

    public final void clearAlternateDurations() {
        clearSuccessors(getAlternateDurationsRelationship(getMtDatabase()));
    }

    /**
     * Link to AppointmentP. delete blocks on it and reports the first appointment's transient
     * form.
     */
    private static int appointmentsCID = MtDatabase.allocCID(new MtRelationship.Loader("appointments", ClinicLocationP.CID));

    public static MtRelationship getAppointmentsRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(appointmentsCID));
    }

    public final AppointmentP[] getAppointments() {
        return
        (AppointmentP[])getSuccessors(getAppointmentsRelationship(getMtDatabase()), AppointmentP.class);
    }

    public final int getAppointmentsSize() {
        return getSuccessorSize(getAppointmentsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> appointmentsIterator() {
        return successorIterator(getAppointmentsRelationship(getMtDatabase()), AppointmentP.class);
    }

    public final void setAppointments(AppointmentP[] succs) {
        setSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
    }

    public final void prependAppointments(AppointmentP succ) {
        prependSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
    }

    public final void appendAppointments(AppointmentP succ) {
        appendSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
    }

    public final void appendAppointments(AppointmentP[] succs) {
        addSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
    }

    public void removeAppointments(AppointmentP[] succs) {
        removeSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
    }

    public void removeAppointments(AppointmentP succ) {
        removeSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
    }

    public final void clearAppointments() {
        clearSuccessors(getAppointmentsRelationship(getMtDatabase()));
    }

    /**
     * Account entries linked as entered at this location. A non-empty list blocks delete, and the
     * first entry's transient object is reported.
     */
    private static int enteredAccountEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("enteredAccountEntries", ClinicLocationP.CID));

    public static MtRelationship getEnteredAccountEntriesRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(enteredAccountEntriesCID));
    }

    public final AccountEntryP[] getEnteredAccountEntries() {
        return
        (AccountEntryP[])getSuccessors(getEnteredAccountEntriesRelationship(getMtDatabase()), AccountEntryP.class);
    }

    public final int getEnteredAccountEntriesSize() {
        return getSuccessorSize(getEnteredAccountEntriesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> enteredAccountEntriesIterator() {
        return successorIterator(getEnteredAccountEntriesRelationship(getMtDatabase()), AccountEntryP.class);
    }

    public final void setEnteredAccountEntries(AccountEntryP[] succs) {
        setSuccessors(getEnteredAccountEntriesRelationship(getMtDatabase()), succs);
    }

    public final void prependEnteredAccountEntries(AccountEntryP succ) {
        prependSuccessor(getEnteredAccountEntriesRelationship(getMtDatabase()), succ);
    }

    public final void appendEnteredAccountEntries(AccountEntryP succ) {
        appendSuccessor(getEnteredAccountEntriesRelationship(getMtDatabase()), succ);
    }

    public final void appendEnteredAccountEntries(AccountEntryP[] succs) {
        addSuccessors(getEnteredAccountEntriesRelationship(getMtDatabase()), succs);
    }

    public void removeEnteredAccountEntries(AccountEntryP[] succs) {
        removeSuccessors(getEnteredAccountEntriesRelationship(getMtDatabase()), succs);
    }

    public void removeEnteredAccountEntries(AccountEntryP succ) {
        removeSuccessor(getEnteredAccountEntriesRelationship(getMtDatabase()), succ);
    }

    public final void clearEnteredAccountEntries() {
        clearSuccessors(getEnteredAccountEntriesRelationship(getMtDatabase()));
    }

    /**
     * Multi-valued link to ScheduleTimeRevisionP objects. The methods shown here read it only
     * through these generated wrappers.
     */
    private static int tempScheduleTimeRevisionsCID = MtDatabase.allocCID(new MtRelationship.Loader("tempScheduleTimeRevisions", ClinicLocationP.CID));

    public static MtRelationship getTempScheduleTimeRevisionsRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(tempScheduleTimeRevisionsCID));
    }

    public final ScheduleTimeRevisionP[] getTempScheduleTimeRevisions() {
        return
        (ScheduleTimeRevisionP[])getSuccessors(getTempScheduleTimeRevisionsRelationship(getMtDatabase()), ScheduleTimeRevisionP.class);
    }

    public final int getTempScheduleTimeRevisionsSize() {
        return getSuccessorSize(getTempScheduleTimeRevisionsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> tempScheduleTimeRevisionsIterator() {
        return successorIterator(getTempScheduleTimeRevisionsRelationship(getMtDatabase()), ScheduleTimeRevisionP.class);
    }

    public final void setTempScheduleTimeRevisions(ScheduleTimeRevisionP[] succs) {
        setSuccessors(getTempScheduleTimeRevisionsRelationship(getMtDatabase()), succs);
    }

    public final void prependTempScheduleTimeRevisions(ScheduleTimeRevisionP succ) {
        prependSuccessor(getTempScheduleTimeRevisionsRelationship(getMtDatabase()), succ);
    }

    public final void appendTempScheduleTimeRevisions(ScheduleTimeRevisionP succ) {
        appendSuccessor(getTempScheduleTimeRevisionsRelationship(getMtDatabase()), succ);
    }

    public final void appendTempScheduleTimeRevisions(ScheduleTimeRevisionP[] succs) {
        addSuccessors(getTempScheduleTimeRevisionsRelationship(getMtDatabase()), succs);
    }

    public void removeTempScheduleTimeRevisions(ScheduleTimeRevisionP[] succs) {
        removeSuccessors(getTempScheduleTimeRevisionsRelationship(getMtDatabase()), succs);
    }

    public void removeTempScheduleTimeRevisions(ScheduleTimeRevisionP succ) {
        removeSuccessor(getTempScheduleTimeRevisionsRelationship(getMtDatabase()), succ);
    }

    public final void clearTempScheduleTimeRevisions() {
        clearSuccessors(getTempScheduleTimeRevisionsRelationship(getMtDatabase()));
    }

    /**
     * Default ResourceP links. delete refuses while any exist.
     */
    private static int defaultResourcesCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultResources", ClinicLocationP.CID));

    public static MtRelationship getDefaultResourcesRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(defaultResourcesCID));
    }

    public final ResourceP[] getDefaultResources() {
        return
        (ResourceP[])getSuccessors(getDefaultResourcesRelationship(getMtDatabase()), ResourceP.class);
    }

    public final int getDefaultResourcesSize() {
        return getSuccessorSize(getDefaultResourcesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> defaultResourcesIterator() {
        return successorIterator(getDefaultResourcesRelationship(getMtDatabase()), ResourceP.class);
    }

    public final void setDefaultResources(ResourceP[] succs) {
        setSuccessors(getDefaultResourcesRelationship(getMtDatabase()), succs);
    }

    public final void prependDefaultResources(ResourceP succ) {
        prependSuccessor(getDefaultResourcesRelationship(getMtDatabase()), succ);
    }

    public final void appendDefaultResources(ResourceP succ) {
        appendSuccessor(getDefaultResourcesRelationship(getMtDatabase()), succ);
    }

    public final void appendDefaultResources(ResourceP[] succs) {
        addSuccessors(getDefaultResourcesRelationship(getMtDatabase()), succs);
    }

    public void removeDefaultResources(ResourceP[] succs) {
        removeSuccessors(getDefaultResourcesRelationship(getMtDatabase()), succs);
    }

    public void removeDefaultResources(ResourceP succ) {
        removeSuccessor(getDefaultResourcesRelationship(getMtDatabase()), succ);
    }

    public final void clearDefaultResources() {
        clearSuccessors(getDefaultResourcesRelationship(getMtDatabase()));
    }

    /**
     * Account entries linked as owned by this location. They block delete the same way as the
     * entered entries.
     */
    private static int ownerAccountEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("ownerAccountEntries", ClinicLocationP.CID));

    public static MtRelationship getOwnerAccountEntriesRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(ownerAccountEntriesCID));
    }

    public final AccountEntryP[] getOwnerAccountEntries() {
        return
        (AccountEntryP[])getSuccessors(getOwnerAccountEntriesRelationship(getMtDatabase()), AccountEntryP.class);
    }

    public final int getOwnerAccountEntriesSize() {
        return getSuccessorSize(getOwnerAccountEntriesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> ownerAccountEntriesIterator() {
        return successorIterator(getOwnerAccountEntriesRelationship(getMtDatabase()), AccountEntryP.class);
    }

    public final void setOwnerAccountEntries(AccountEntryP[] succs) {
        setSuccessors(getOwnerAccountEntriesRelationship(getMtDatabase()), succs);
    }

    public final void prependOwnerAccountEntries(AccountEntryP succ) {
        prependSuccessor(getOwnerAccountEntriesRelationship(getMtDatabase()), succ);
    }

    public final void appendOwnerAccountEntries(AccountEntryP succ) {
        appendSuccessor(getOwnerAccountEntriesRelationship(getMtDatabase()), succ);
    }

    public final void appendOwnerAccountEntries(AccountEntryP[] succs) {
        addSuccessors(getOwnerAccountEntriesRelationship(getMtDatabase()), succs);
    }

    public void removeOwnerAccountEntries(AccountEntryP[] succs) {
        removeSuccessors(getOwnerAccountEntriesRelationship(getMtDatabase()), succs);
    }

    public void removeOwnerAccountEntries(AccountEntryP succ) {
        removeSuccessor(getOwnerAccountEntriesRelationship(getMtDatabase()), succ);
    }

    public final void clearOwnerAccountEntries() {
        clearSuccessors(getOwnerAccountEntriesRelationship(getMtDatabase()));
    }

    /**
     * Single link to a PayTypeP. update sets it when given one, and clears it only if currently
     * set when given null.
     */
    private static int defaultFunderPayTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultFunderPayType", ClinicLocationP.CID));

    public static MtRelationship getDefaultFunderPayTypeRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(defaultFunderPayTypeCID));
    }

    public final PayTypeP getDefaultFunderPayType() {
        return
        PayTypeP.class.cast(getSuccessor(getDefaultFunderPayTypeRelationship(getMtDatabase())));
    }

    public final void setDefaultFunderPayType(PayTypeP succ) {
        setSuccessor(getDefaultFunderPayTypeRelationship(getMtDatabase()), succ);
    }

    public final void clearDefaultFunderPayType() {
        clearSuccessors(getDefaultFunderPayTypeRelationship(getMtDatabase()));
    }

    /**
     * Patient pay type link, with the same null-means-clear handling in update as the funder pay
     * type.
     */
    private static int defaultPatientPayTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultPatientPayType", ClinicLocationP.CID));

    public static MtRelationship getDefaultPatientPayTypeRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(defaultPatientPayTypeCID));
    }

    public final PayTypeP getDefaultPatientPayType() {
        return
        PayTypeP.class.cast(getSuccessor(getDefaultPatientPayTypeRelationship(getMtDatabase())));
    }

    public final void setDefaultPatientPayType(PayTypeP succ) {
        setSuccessor(getDefaultPatientPayTypeRelationship(getMtDatabase()), succ);
    }

    public final void clearDefaultPatientPayType() {
        clearSuccessors(getDefaultPatientPayTypeRelationship(getMtDatabase()));
    }

    /**
     * Ordered most-recent resource list. addToRecentList prepends to it and then cuts the tail
     * beyond the clinic's recent-resource limit, so the head holds the latest additions.
     */
    private static int recentResourcesCID = MtDatabase.allocCID(new MtRelationship.Loader("recentResources", ClinicLocationP.CID));

    public static MtRelationship getRecentResourcesRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(recentResourcesCID));
    }

    /**
     * Returns the list in stored order. The trimming step copies from index listLimit onward to
     * find the entries to drop.
     */
    public final ResourceP[] getRecentResources() {
        return
        (ResourceP[])getSuccessors(getRecentResourcesRelationship(getMtDatabase()), ResourceP.class);
    }

    public final int getRecentResourcesSize() {
        return getSuccessorSize(getRecentResourcesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> recentResourcesIterator() {
        return successorIterator(getRecentResourcesRelationship(getMtDatabase()), ResourceP.class);
    }

    public final void setRecentResources(ResourceP[] succs) {
        setSuccessors(getRecentResourcesRelationship(getMtDatabase()), succs);
    }

    public final void prependRecentResources(ResourceP succ) {
        prependSuccessor(getRecentResourcesRelationship(getMtDatabase()), succ);
    }

    public final void appendRecentResources(ResourceP succ) {
        appendSuccessor(getRecentResourcesRelationship(getMtDatabase()), succ);
    }

    public final void appendRecentResources(ResourceP[] succs) {
        addSuccessors(getRecentResourcesRelationship(getMtDatabase()), succs);
    }

    public void removeRecentResources(ResourceP[] succs) {
        removeSuccessors(getRecentResourcesRelationship(getMtDatabase()), succs);
    }

    public void removeRecentResources(ResourceP succ) {
        removeSuccessor(getRecentResourcesRelationship(getMtDatabase()), succ);
    }

    public final void clearRecentResources() {
        clearSuccessors(getRecentResourcesRelationship(getMtDatabase()));
    }

    /**
     * Ordered most-recent funder list, kept the same way as recentResources but trimmed to the
     * clinic's funder limit.
     */
    private static int recentFundersCID = MtDatabase.allocCID(new MtRelationship.Loader("recentFunders", ClinicLocationP.CID));

    public static MtRelationship getRecentFundersRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(recentFundersCID));
    }

    public final FunderP[] getRecentFunders() {
        return
        (FunderP[])getSuccessors(getRecentFundersRelationship(getMtDatabase()), FunderP.class);
    }

    public final int getRecentFundersSize() {
        return getSuccessorSize(getRecentFundersRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> recentFundersIterator() {
        return successorIterator(getRecentFundersRelationship(getMtDatabase()), FunderP.class);
    }

    public final void setRecentFunders(FunderP[] succs) {
        setSuccessors(getRecentFundersRelationship(getMtDatabase()), succs);
    }

    public final void prependRecentFunders(FunderP succ) {
        prependSuccessor(getRecentFundersRelationship(getMtDatabase()), succ);
    }

    public final void appendRecentFunders(FunderP succ) {
        appendSuccessor(getRecentFundersRelationship(getMtDatabase()), succ);
    }

    public final void appendRecentFunders(FunderP[] succs) {
        addSuccessors(getRecentFundersRelationship(getMtDatabase()), succs);
    }

    public void removeRecentFunders(FunderP[] succs) {
        removeSuccessors(getRecentFundersRelationship(getMtDatabase()), succs);
    }

    public void removeRecentFunders(FunderP succ) {
        removeSuccessor(getRecentFundersRelationship(getMtDatabase()), succ);
    }

    public final void clearRecentFunders() {
        clearSuccessors(getRecentFundersRelationship(getMtDatabase()));
    }

    /**
     * Funder-assigned identifiers. getFunderAssignedID searches them from the last entry back, and
     * deleteFunderAssignedIDs deletes every one.
     */
    private static int funderAssignedIDsCID = MtDatabase.allocCID(new MtRelationship.Loader("funderAssignedIDs", ClinicLocationP.CID));

    public static MtRelationship getFunderAssignedIDsRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(funderAssignedIDsCID));
    }

    public final FunderAssignedClinicLocationIdP[] getFunderAssignedIDs() {
        return
        (FunderAssignedClinicLocationIdP[])getSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), FunderAssignedClinicLocationIdP.class);
    }

    public final int getFunderAssignedIDsSize() {
        return getSuccessorSize(getFunderAssignedIDsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> funderAssignedIDsIterator() {
        return successorIterator(getFunderAssignedIDsRelationship(getMtDatabase()), FunderAssignedClinicLocationIdP.class);
    }

    public final void setFunderAssignedIDs(FunderAssignedClinicLocationIdP[] succs) {
        setSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
    }

    public final void prependFunderAssignedIDs(FunderAssignedClinicLocationIdP succ) {
        prependSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
    }

    public final void appendFunderAssignedIDs(FunderAssignedClinicLocationIdP succ) {
        appendSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
    }

    public final void appendFunderAssignedIDs(FunderAssignedClinicLocationIdP[] succs) {
        addSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
    }

    public void removeFunderAssignedIDs(FunderAssignedClinicLocationIdP[] succs) {
        removeSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
    }

    public void removeFunderAssignedIDs(FunderAssignedClinicLocationIdP succ) {
        removeSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
    }

    public final void clearFunderAssignedIDs() {
        clearSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()));
    }

    /**
     * EAgent-assigned identifiers. getEAgentAssignedID scans them from the end, and
     * deleteEAgentAssignedIDs deletes them all.
     */
    private static int eAgentAssignedIDsCID = MtDatabase.allocCID(new MtRelationship.Loader("eAgentAssignedIDs", ClinicLocationP.CID));

    public static MtRelationship getEAgentAssignedIDsRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(eAgentAssignedIDsCID));
    }

    public final EAgentAssignedClinicLocationIdP[] getEAgentAssignedIDs() {
        return
        (EAgentAssignedClinicLocationIdP[])getSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()), EAgentAssignedClinicLocationIdP.class);
    }

    public final int getEAgentAssignedIDsSize() {
        return getSuccessorSize(getEAgentAssignedIDsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> eAgentAssignedIDsIterator() {
        return successorIterator(getEAgentAssignedIDsRelationship(getMtDatabase()), EAgentAssignedClinicLocationIdP.class);
    }

    public final void setEAgentAssignedIDs(EAgentAssignedClinicLocationIdP[] succs) {
        setSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()), succs);
    }

    public final void prependEAgentAssignedIDs(EAgentAssignedClinicLocationIdP succ) {
        prependSuccessor(getEAgentAssignedIDsRelationship(getMtDatabase()), succ);
    }

    public final void appendEAgentAssignedIDs(EAgentAssignedClinicLocationIdP succ) {
        appendSuccessor(getEAgentAssignedIDsRelationship(getMtDatabase()), succ);
    }

    public final void appendEAgentAssignedIDs(EAgentAssignedClinicLocationIdP[] succs) {
        addSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()), succs);
    }

    public void removeEAgentAssignedIDs(EAgentAssignedClinicLocationIdP[] succs) {
        removeSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()), succs);
    }

    public void removeEAgentAssignedIDs(EAgentAssignedClinicLocationIdP succ) {
        removeSuccessor(getEAgentAssignedIDsRelationship(getMtDatabase()), succ);
    }

    public final void clearEAgentAssignedIDs() {
        clearSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()));
    }

    /**
     * Single link to an owned TaxIdP. update creates one on demand and then updates it in place. A
     * null TaxID only unlinks it, while delete() deletes the object itself.
     */
    private static int taxIDCID = MtDatabase.allocCID(new MtRelationship.Loader("taxID", ClinicLocationP.CID));

    public static MtRelationship getTaxIDRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(taxIDCID));
    }

    public final TaxIdP getTaxID() {
        return
        TaxIdP.class.cast(getSuccessor(getTaxIDRelationship(getMtDatabase())));
    }

    public final void setTaxID(TaxIdP succ) {
        setSuccessor(getTaxIDRelationship(getMtDatabase()), succ);
    }

    public final void clearTaxID() {
        clearSuccessors(getTaxIDRelationship(getMtDatabase()));
    }

    /**
     * Multi-valued link to ProcedureP, not read by the methods shown here.
     */
    private static int proceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("procedures", ClinicLocationP.CID));

    public static MtRelationship getProceduresRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(proceduresCID));
    }

    public final ProcedureP[] getProcedures() {
        return
        (ProcedureP[])getSuccessors(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
    }

    public final int getProceduresSize() {
        return getSuccessorSize(getProceduresRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> proceduresIterator() {
        return successorIterator(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
    }

    public final void setProcedures(ProcedureP[] succs) {
        setSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public final void prependProcedures(ProcedureP succ) {
        prependSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void appendProcedures(ProcedureP succ) {
        appendSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void appendProcedures(ProcedureP[] succs) {
        addSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeProcedures(ProcedureP[] succs) {
        removeSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeProcedures(ProcedureP succ) {
        removeSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void clearProcedures() {
        clearSuccessors(getProceduresRelationship(getMtDatabase()));
    }

    /**
     * Multi-valued link to EAgentP objects.
     */
    private static int eAgentsOfCID = MtDatabase.allocCID(new MtRelationship.Loader("eAgentsOf", ClinicLocationP.CID));

    public static MtRelationship getEAgentsOfRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(eAgentsOfCID));
    }

    public final EAgentP[] getEAgentsOf() {
        return
        (EAgentP[])getSuccessors(getEAgentsOfRelationship(getMtDatabase()), EAgentP.class);
    }

    public final int getEAgentsOfSize() {
        return getSuccessorSize(getEAgentsOfRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> eAgentsOfIterator() {
        return successorIterator(getEAgentsOfRelationship(getMtDatabase()), EAgentP.class);
    }

    public final void setEAgentsOf(EAgentP[] succs) {
        setSuccessors(getEAgentsOfRelationship(getMtDatabase()), succs);
    }

    public final void prependEAgentsOf(EAgentP succ) {
        prependSuccessor(getEAgentsOfRelationship(getMtDatabase()), succ);
    }

    public final void appendEAgentsOf(EAgentP succ) {
        appendSuccessor(getEAgentsOfRelationship(getMtDatabase()), succ);
    }

    public final void appendEAgentsOf(EAgentP[] succs) {
        addSuccessors(getEAgentsOfRelationship(getMtDatabase()), succs);
    }

    public void removeEAgentsOf(EAgentP[] succs) {
        removeSuccessors(getEAgentsOfRelationship(getMtDatabase()), succs);
    }

    public void removeEAgentsOf(EAgentP succ) {
        removeSuccessor(getEAgentsOfRelationship(getMtDatabase()), succ);
    }

    public final void clearEAgentsOf() {
        clearSuccessors(getEAgentsOfRelationship(getMtDatabase()));
    }

    /**
     * Owned EmailAddressP for e-receipt sending. update deletes the current one and builds a new
     * one on every call, even when the address is unchanged.
     */
    private static int eReceiptSenderEmailCID = MtDatabase.allocCID(new MtRelationship.Loader("eReceiptSenderEmail", ClinicLocationP.CID));

    public static MtRelationship getEReceiptSenderEmailRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(eReceiptSenderEmailCID));
    }

    public final EmailAddressP getEReceiptSenderEmail() {
        return
        EmailAddressP.class.cast(getSuccessor(getEReceiptSenderEmailRelationship(getMtDatabase())));
    }

    public final void setEReceiptSenderEmail(EmailAddressP succ) {
        setSuccessor(getEReceiptSenderEmailRelationship(getMtDatabase()), succ);
    }

    public final void clearEReceiptSenderEmail() {
        clearSuccessors(getEReceiptSenderEmailRelationship(getMtDatabase()));
    }

    /**
     * E-receipt blind-copy address, replaced on each update like the sender address.
     */
    private static int eReceiptBlindCopyToEmailCID = MtDatabase.allocCID(new MtRelationship.Loader("eReceiptBlindCopyToEmail", ClinicLocationP.CID));

    public static MtRelationship getEReceiptBlindCopyToEmailRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(eReceiptBlindCopyToEmailCID));
    }

    public final EmailAddressP getEReceiptBlindCopyToEmail() {
        return
        EmailAddressP.class.cast(getSuccessor(getEReceiptBlindCopyToEmailRelationship(getMtDatabase())));
    }

    public final void setEReceiptBlindCopyToEmail(EmailAddressP succ) {
        setSuccessor(getEReceiptBlindCopyToEmailRelationship(getMtDatabase()), succ);
    }

    public final void clearEReceiptBlindCopyToEmail() {
        clearSuccessors(getEReceiptBlindCopyToEmailRelationship(getMtDatabase()));
    }

    /**
     * Automated sender address. update deletes the current object and creates a fresh one from the
     * given EmailAddress.
     */
    private static int automatedSenderEmailCID = MtDatabase.allocCID(new MtRelationship.Loader("automatedSenderEmail", ClinicLocationP.CID));

    public static MtRelationship getAutomatedSenderEmailRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(automatedSenderEmailCID));
    }

    public final EmailAddressP getAutomatedSenderEmail() {
        return
        EmailAddressP.class.cast(getSuccessor(getAutomatedSenderEmailRelationship(getMtDatabase())));
    }

    public final void setAutomatedSenderEmail(EmailAddressP succ) {
        setSuccessor(getAutomatedSenderEmailRelationship(getMtDatabase()), succ);
    }

    public final void clearAutomatedSenderEmail() {
        clearSuccessors(getAutomatedSenderEmailRelationship(getMtDatabase()));
    }

    /**
     * Automated blind-copy address, with the same delete-then-recreate handling in update.
     */
    private static int automatedBlindCopyToEmailCID = MtDatabase.allocCID(new MtRelationship.Loader("automatedBlindCopyToEmail", ClinicLocationP.CID));

    public static MtRelationship getAutomatedBlindCopyToEmailRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(automatedBlindCopyToEmailCID));
    }

    public final EmailAddressP getAutomatedBlindCopyToEmail() {
        return
        EmailAddressP.class.cast(getSuccessor(getAutomatedBlindCopyToEmailRelationship(getMtDatabase())));
    }

    public final void setAutomatedBlindCopyToEmail(EmailAddressP succ) {
        setSuccessor(getAutomatedBlindCopyToEmailRelationship(getMtDatabase()), succ);
    }

    public final void clearAutomatedBlindCopyToEmail() {
        clearSuccessors(getAutomatedBlindCopyToEmailRelationship(getMtDatabase()));
    }

    /**
     * Link to DatedAccountBalanceP. The updateDatedBalances overrides at the end of the class do
     * nothing for this type.
     */
    private static int datedAccountBalancesCID = MtDatabase.allocCID(new MtRelationship.Loader("datedAccountBalances", ClinicLocationP.CID));

    public static MtRelationship getDatedAccountBalancesRelationship(MtDatabase db) {
        return MtRelationship.class.cast(db.getCachedObject(datedAccountBalancesCID));
    }

    public final DatedAccountBalanceP[] getDatedAccountBalances() {
        return
        (DatedAccountBalanceP[])getSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), DatedAccountBalanceP.class);
    }

    public final int getDatedAccountBalancesSize() {
        return getSuccessorSize(getDatedAccountBalancesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> datedAccountBalancesIterator() {
        return successorIterator(getDatedAccountBalancesRelationship(getMtDatabase()), DatedAccountBalanceP.class);
    }

    public final void setDatedAccountBalances(DatedAccountBalanceP[] succs) {
        setSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
    }

    public final void prependDatedAccountBalances(DatedAccountBalanceP succ) {
        prependSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
    }

    public final void appendDatedAccountBalances(DatedAccountBalanceP succ) {
        appendSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
    }

    public final void appendDatedAccountBalances(DatedAccountBalanceP[] succs) {
        addSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
    }

    public void removeDatedAccountBalances(DatedAccountBalanceP[] succs) {
        removeSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
    }

    public void removeDatedAccountBalances(DatedAccountBalanceP succ) {
        removeSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
    }

    public final void clearDatedAccountBalances() {
        clearSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()));
    }

    /**
     * Composite index keyed by (clinic ID, search name). Every lookup here builds an Object[] of a
     * boxed Integer followed by the name string, in that order.
     */
    private static int clinicLocationNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.clinicLocationName"));

    public static MtIndex getClinicLocationNameIndex(MtDatabase db) {
        return MtIndex.class.cast(db.getCachedObject(clinicLocationNameIndexCID));
    }

    /**
     * Returns the matching object, or null when no match exists.
     */
    public static ClinicLocationP lookupClinicLocationName(MtDatabase db, int clinicId, String searchName) {
        return
        (ClinicLocationP)getClinicLocationNameIndex(db).lookup(new Object[] { new Integer(clinicId), searchName }, ClinicLocationP.getClass(db));
    }

    /**
     * Returns every object under that composite key as an array.
     */
    public static ClinicLocationP[] lookupObjectsClinicLocationName(MtDatabase db, int clinicId, String searchName) {
        return
        (ClinicLocationP[])getClinicLocationNameIndex(db).lookupObjects(new Object[] { new Integer(clinicId), searchName }, ClinicLocationP.getClass(db), ClinicLocationP.class);
    }

    /**
     * Range iterator between two composite keys. It passes direction 1 and a buffer of 0, the same
     * values nameIteratorForClinic uses.
     */
    public static <E extends MtObject> MtObjectIterator<E> clinicLocationNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName) {
        return
        getClinicLocationNameIndex(db).iterator(new Object[] { new Integer(fromClinicId), fromSearchName }, new Object[] { new Integer(toClinicId), toSearchName }, ClinicLocationP.getClass(db), 1, 0, ClinicLocationP.class);
    }

    /**
     * Same range iterator with the filter class, direction and buffer size chosen by the caller.
     */
    public static <E extends MtObject> MtObjectIterator<E> clinicLocationNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer) {
        return
        getClinicLocationNameIndex(db).iterator(new Object[] { new Integer(fromClinicId), fromSearchName }, new Object[] { new Integer(toClinicId), toSearchName }, filterClass, direction, numObjPerBuffer, ClinicLocationP.class);
    }

    /**
     * Composite index keyed by (clinic ID, location ID). lookupId and getObjectNumber both go
     * through it.
     */
    private static int clinicLocationIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.clinicLocationId"));
    public static final String PERSISTENT_TYPE = "ClinicLocationP";

    public static MtIndex getClinicLocationIdIndex(MtDatabase db) {
        return MtIndex.class.cast(db.getCachedObject(clinicLocationIdIndexCID));
    }

    /**
     * Returns one object, or null. lookupId turns the null into a not-found exception.
     */
    public static ClinicLocationP lookupClinicLocationId(MtDatabase db, int clinicId, int id) {
        return
        (ClinicLocationP)getClinicLocationIdIndex(db).lookup(new Object[] { new Integer(clinicId), new Integer(id) }, ClinicLocationP.getClass(db));
    }

    public static ClinicLocationP[] lookupObjectsClinicLocationId(MtDatabase db, int clinicId, int id) {
        return
        (ClinicLocationP[])getClinicLocationIdIndex(db).lookupObjects(new Object[] { new Integer(clinicId), new Integer(id) }, ClinicLocationP.getClass(db), ClinicLocationP.class);
    }

    /**
     * Iterates a range of (clinic ID, ID) keys; getObjectNumber uses the full int range for one
     * clinic.
     */
    public static <E extends MtObject> MtObjectIterator<E> clinicLocationIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId) {
        return
        getClinicLocationIdIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) }, ClinicLocationP.getClass(db), 1, 0, ClinicLocationP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> clinicLocationIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
        return getClinicLocationIdIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) }, filterClass, direction, numObjPerBuffer, ClinicLocationP.class);
    }

    /**
     * Tag names rejected in stored message HTML. checkForRestrictedHtmlTags uses the list twice:
     * against tag names reported by the parser, and in a literal scan for closing forms such as
     * </head>.
     */
    private static final String[] RESTRICTED_HTML_TAGS = {
        "html",
        "head",
        "header",
        "body",
        "footer",
        "script",
        "javascript",
        "object",
        "applet",
        "embed",
        "form" };

    /**
     * Any attribute whose name begins with these two letters, such as onclick or onload, causes
     * the HTML check to reject the text.
     */
    private static final String RESTRICTED_ATTRIBUTE_PREFIX = "on";

    /**
     * Index lookup that turns a null result into PersistenceException OBJECT_NOT_FOUND, so callers
     * always get a non-null location or an exception.
     */
    public static ClinicLocationP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
        final ClinicLocationP result = lookupClinicLocationId(db, clinicKey.getID(), id);
        if (result != null) return result;

        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }

    /**
     * Counts one clinic's locations by iterating the ID index from Integer.MIN_VALUE to
     * Integer.MAX_VALUE for that clinic and returning what skip reports for Integer.MAX_VALUE
     * steps.
     */
    public static long getObjectNumber(MtDatabase db, ClinicDBKey clinicKey) {
        final MtObjectIterator<ClinicLocationP> it = clinicLocationIdIterator(db, clinicKey.getID(), Integer.MIN_VALUE, clinicKey.getID(), Integer.MAX_VALUE);
        try {
            // The finally block closes the iterator whether skip returns or throws.
            return it.skip(Integer.MAX_VALUE);
        }
        finally {
            it.close();
        }
    }

    public static MtObjectIterator<ClinicLocationP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
        final Integer clinicID  = clinicKey.getID();
        return getClinicLocationNameIndex(db).iterator(new Object[] { clinicID, "" }, new Object[] { clinicID, "\uffff" }, getClass(db), 1, 0);
    }

    /**
     * Static entry point. A null key or null resource does nothing. Otherwise the location is
     * looked up under the resource's clinic, which throws OBJECT_NOT_FOUND if the ID is absent.
     */
    public static void addToRecentList(MtDatabase db, ClinicLocationDBKey locationKey, ResourceP resource) throws PersistenceException {
        if (locationKey == null || resource == null) return;
        final ClinicLocationP location = lookupId(db, resource.getClinicKey(), locationKey.getID());
        location.addToRecentList(resource);
    }

    /**
     * Array form. A null key or an empty array does nothing, and the location is looked up under
     * the clinic of the first element.
     */
    public static void addToRecentList(MtDatabase db, ClinicLocationDBKey locationKey, ResourceP[] resources) throws PersistenceException {
        if (locationKey == null || ArrayUtilities.isEmpty(resources)) return;
        final ClinicLocationP location = lookupId(db, resources[0].getClinicKey(), locationKey.getID());
        location.addToRecentList(resources);
    }

    /**
     * Funder form of the same lookup-then-delegate steps, using the funder's clinic key.
     */
    public static void addToRecentList(MtDatabase db, ClinicLocationDBKey locationKey, FunderP funder) throws PersistenceException {
        if (locationKey == null || funder == null) return;
        final ClinicLocationP location = lookupId(db, funder.getClinicKey(), locationKey.getID());
        location.addToRecentList(funder);
    }

    /**
     * Array form for funders, keyed on the first funder's clinic.
     */
    public static void addToRecentList(MtDatabase db, ClinicLocationDBKey locationKey, FunderP[] funders) throws PersistenceException {
        if (locationKey == null || ArrayUtilities.isEmpty(funders)) return;
        final ClinicLocationP location = lookupId(db, funders[0].getClinicKey(), locationKey.getID());
        location.addToRecentList(funders);
    }

    /**
     * Creates a location in the manager's current database. Shared entity fields go to EntityP
     * first, then the private update writes every location-specific attribute and relationship.
     */
    public ClinicLocationP(ClinicDBKey clinicKey, int id, String name, int baseBookingTimeInMinutes, int bookingIntervalInMinutes, Address address, EmailAddress[] emailAddresses, PhoneNumberP[] phoneNumbers, int defaultPhoneNumberIndex, String memo, String defaultInvoiceMessage, String defaultPatientStatementMessage, String defaultPatientReceiptMessage, String defaultFunderStatementMessage, boolean confirmPosting, boolean defaultPrintPatientPaymentReceiptSelection, boolean defaultEmailPatientPaymentReceiptSelection, boolean defaultPrintPatientPaymentStatementSelection, boolean alwaysUseDefaultLocationAddressOnPrintedDocument, boolean useClinicLocationNameOnPrintedDocument, boolean showHeadOfficeBillsOnPaymentPlans, boolean defaultHeadOfficeBillsOnPaymentPlans, String[] defaultHeadOfficeBillsForFundingStreams, byte[] logoImageBytes, PayTypeP funderPayType, PayTypeP patientPayType, TaxID taxID, String nationalReferenceID, String upin, EmailAddress automatedSenderEmail, EmailAddress automatedBlindCopyToEmail, String appointmentReminderMsg, String appointmentConfirmationMsg, int appointmentRemindersPeriodInDays, boolean appointmentRemindersEnabled, EmailAddress eReceiptSenderEmail, EmailAddress eReceiptBlindCopyToEmail, byte[] eReceiptHeaderImageBytes, String eReceiptHeader, String eReceiptFooter, byte[] eReceiptFooterImageBytes, boolean eReceiptAttachCopyAsPdfEnabled, boolean selfBook, boolean scheduleSharingEnabled, String scheduleSharingAuthenticationCode, String timeZoneID, DBManager manager) throws PersistenceException {
        // The name is passed twice, once as given and once lower-cased, so a null name throws
        // NullPointerException here. The third entity argument is an empty string, and the four
        // trailing entity arguments are null.
        super(ClinicLocationP.getClass((MtDatabase) manager.getCurrentDB()), clinicKey, id, name, name.toLowerCase(), "", address, emailAddresses, phoneNumbers, defaultPhoneNumberIndex, memo, null, null, null, null, PRIMARY_CONTACT, manager);

        // The create check runs after the superclass constructor, with -1 and null as the instance
        // arguments, since the permission is not tied to an existing item.
        final ItemPermission p = new ItemPermission(this.getClass().getName(), "create", -1, null);
        AccessController.checkPermission(p);

        // The private update sets the rest, including the validations that can throw
        // PersistenceException partway through construction.
        update(baseBookingTimeInMinutes, bookingIntervalInMinutes, defaultInvoiceMessage, defaultPatientStatementMessage, defaultPatientReceiptMessage, defaultFunderStatementMessage, confirmPosting, defaultPrintPatientPaymentReceiptSelection, defaultEmailPatientPaymentReceiptSelection, defaultPrintPatientPaymentStatementSelection, alwaysUseDefaultLocationAddressOnPrintedDocument, useClinicLocationNameOnPrintedDocument, showHeadOfficeBillsOnPaymentPlans, defaultHeadOfficeBillsOnPaymentPlans, defaultHeadOfficeBillsForFundingStreams, logoImageBytes, funderPayType, patientPayType, taxID, nationalReferenceID, upin, automatedSenderEmail, automatedBlindCopyToEmail, appointmentReminderMsg, appointmentConfirmationMsg, appointmentRemindersPeriodInDays, appointmentRemindersEnabled, eReceiptSenderEmail, eReceiptBlindCopyToEmail, eReceiptHeaderImageBytes, eReceiptHeader, eReceiptFooter, eReceiptFooterImageBytes, eReceiptAttachCopyAsPdfEnabled, selfBook, scheduleSharingEnabled, scheduleSharingAuthenticationCode, timeZoneID);

    }

    /**
     * Public update. It checks the update permission for this instance, refreshes the entity
     * fields, and then applies the same private update the constructor uses.
     */
    public void update(String name, int baseBookingTimeInMinutes, int bookingInterval, Address address, EmailAddress[] emailAddresses, PhoneNumberP[] phoneNumbers, int defaultPhoneNumberIndex, String memo, String defaultInvoiceMessage, String defaultPatientStatementMessage, String defaultPatientReceiptMessage, String defaultFunderStatementMessage, boolean confirmPosting, boolean defaultPrintPatientPaymentReceiptSelection, boolean defaultEmailPatientPaymentReceiptSelection, boolean defaultPrintPatientPaymentStatementSelection, boolean alwaysUseDefaultLocationAddressOnPrintedDocument, boolean useClinicLocationNameOnPrintedDocument, boolean showHeadOfficeBillsOnPaymentPlans, boolean defaultHeadOfficeBillsOnPaymentPlans, String[] defaultHeadOfficeBillsForFundingStreams, byte[] logoImageBytes, PayTypeP funderPayType, PayTypeP patientPayType, TaxID taxID, String nationalReferenceID, String upin, EmailAddress automatedSenderEmail, EmailAddress automatedBlindCopyToEmail, String appointmentReminderMsg, String appointmentConfirmationMsg, int appointmentRemindersPeriodInDays, boolean appointmentRemindersEnabled, EmailAddress eReceiptSenderEmail, EmailAddress eReceiptBlindCopyToEmail, byte[] eReceiptHeaderImageBytes, String eReceiptHeader, String eReceiptFooter, byte[] eReceiptFooterImageBytes, boolean eReceiptAttachCopyAsPdfEnabled, boolean selfBook, boolean scheduleSharingEnabled, String scheduleSharingAuthenticationCode, String timeZoneID, DBManager manager) throws PersistenceException {
        final ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
        AccessController.checkPermission(p);

        // Re-supplies the name and its lower-cased copy, so renaming through this path keeps both
        // in step.
        super.update(name, name.toLowerCase(), "", address, emailAddresses, phoneNumbers, defaultPhoneNumberIndex, memo, null, null, null, null, PRIMARY_CONTACT, manager);

        update(baseBookingTimeInMinutes, bookingInterval, defaultInvoiceMessage, defaultPatientStatementMessage, defaultPatientReceiptMessage, defaultFunderStatementMessage, confirmPosting, defaultPrintPatientPaymentReceiptSelection, defaultEmailPatientPaymentReceiptSelection, defaultPrintPatientPaymentStatementSelection, alwaysUseDefaultLocationAddressOnPrintedDocument, useClinicLocationNameOnPrintedDocument, showHeadOfficeBillsOnPaymentPlans, defaultHeadOfficeBillsOnPaymentPlans, defaultHeadOfficeBillsForFundingStreams, logoImageBytes, funderPayType, patientPayType, taxID, nationalReferenceID, upin, automatedSenderEmail, automatedBlindCopyToEmail, appointmentReminderMsg, appointmentConfirmationMsg, appointmentRemindersPeriodInDays, appointmentRemindersEnabled, eReceiptSenderEmail, eReceiptBlindCopyToEmail, eReceiptHeaderImageBytes, eReceiptHeader, eReceiptFooter, eReceiptFooterImageBytes, eReceiptAttachCopyAsPdfEnabled, selfBook, scheduleSharingEnabled, scheduleSharingAuthenticationCode, timeZoneID);
    }

    /**
     * Writes every location-specific setting in a fixed order. Simple setters come first, then pay
     * types and tax ID, then the automated e-mails. Appointment text is validated before it is
     * stored, then the e-receipt e-mails, images and text follow, and the schedule-sharing fields
     * come last.
     */
    private void update(int baseBookingTimeInMinutes, int bookingInterval, String defaultInvoiceMessage, String defaultPatientStatementMessage, String defaultPatientReceiptMessage, String defaultFunderStatementMessage, boolean confirmPosting, boolean defaultPrintPatientPaymentReceiptSelection, boolean defaultEmailPatientPaymentReceiptSelection, boolean defaultPrintPatientPaymentStatementSelection, boolean alwaysUseDefaultLocationAddressOnPrintedDocument, boolean useClinicLocationNameOnPrintedDocument, boolean showHeadOfficeBillsOnPaymentPlans, boolean defaultHeadOfficeBillsOnPaymentPlans, String[] defaultHeadOfficeBillsForFundingStreams, byte[] logoImageBytes, PayTypeP funderPayType, PayTypeP patientPayType, TaxID taxID, String nationalReferenceID, String upin, EmailAddress automatedSenderEmail, EmailAddress automatedBlindCopyToEmail, String appointmentReminderMsg, String appointmentConfirmationMsg, int appointmentRemindersPeriodInDays, boolean appointmentRemindersEnabled, EmailAddress eReceiptSenderEmail, EmailAddress eReceiptBlindCopyToEmail, byte[] eReceiptHeaderImageBytes, String eReceiptHeader, String eReceiptFooter, byte[] eReceiptFooterImageBytes, boolean eReceiptAttachCopyAsPdfEnabled, boolean selfBook, boolean scheduleSharingEnabled, String scheduleSharingActivationCode, String timeZoneID) throws PersistenceException {
        this.setBookingIntervalInMinutes(bookingInterval);
        this.setBaseBookingTimeInMinutes(baseBookingTimeInMinutes);

        this.setDefaultInvoiceMessage(defaultInvoiceMessage);
        this.setDefaultPatientStatementMessage(defaultPatientStatementMessage);
        this.setDefaultPatientReceiptMessage(defaultPatientReceiptMessage);
        this.setDefaultEmailPatientPaymentReceiptSelection(defaultEmailPatientPaymentReceiptSelection);
        this.setDefaultFunderStatementMessage(defaultFunderStatementMessage);
        this.setConfirmPosting(confirmPosting);
        this.setDefaultPrintPatientPaymentReceiptSelection(defaultPrintPatientPaymentReceiptSelection);
        this.setDefaultPrintPatientPaymentStatementSelection(defaultPrintPatientPaymentStatementSelection);
        this.setAlwaysUseDefaulLocationAddressOnPrintedDocument(alwaysUseDefaultLocationAddressOnPrintedDocument);
        this.setUseLocationNameOnPrintedDocument(useClinicLocationNameOnPrintedDocument);
        this.setShowHeadOfficeBillsOnPaymentPlans(showHeadOfficeBillsOnPaymentPlans);
        this.setDefaultHeadOfficeBillsOnPaymentPlans(defaultHeadOfficeBillsOnPaymentPlans);
        this.setDefaultHeadOfficeBillsForFundingStreams(defaultHeadOfficeBillsForFundingStreams);
        // Stores the logo in 100,000-byte chunks through setLogoImageBytes; null clears it.
        this.setLogoImageBytes(logoImageBytes);
        // A null pay type unlinks the current one only if one is set. A non-null value replaces
        // the link.
        if (funderPayType == null) {
            if (getDefaultFunderPayType() != null) clearDefaultFunderPayType();
        }
        else setDefaultFunderPayType(funderPayType);
        if (patientPayType == null) {
            if (getDefaultPatientPayType() != null) clearDefaultPatientPayType();
        }
        else setDefaultPatientPayType(patientPayType);
        // A null TaxID unlinks any existing TaxIdP. Otherwise one is created under this clinic if
        // absent, and then updated from the given value, so an existing TaxIdP is reused.
        if (taxID == null) {
            if (getTaxID() != null) clearTaxID();
        }
        else {
            if (getTaxID() == null) {
                final TaxIdP taxIdP = new TaxIdP(getMtDatabase(), getClinicKey());
                setTaxID(taxIdP);
            }
            getTaxID().update(taxID);
        }
        this.setNationalReferenceID(nationalReferenceID);
        this.setUPIN(upin);

        // The current automated sender address object is deleted first. When the argument is null,
        // only the delete runs and no new address is created.
        if (getAutomatedSenderEmail() != null) getAutomatedSenderEmail().delete();
        if (automatedSenderEmail != null) {
            // The new address's type is resolved by ID within this location's clinic before the
            // owned EmailAddressP is built.
            final EmailAddressTypeP senderEmailType = EmailAddressTypeP.lookupId(getMtDatabase(), getClinicKey(), automatedSenderEmail.getType().getID());
            setAutomatedSenderEmail(new EmailAddressP(getMtDatabase(), getClinicKey(), automatedSenderEmail, senderEmailType));
        }

        // Blind-copy address handled the same way: delete the old object, then rebuild it from the
        // argument if one was given.
        if (getAutomatedBlindCopyToEmail() != null) getAutomatedBlindCopyToEmail().delete();
        if (automatedBlindCopyToEmail != null) {
            final EmailAddressTypeP blindCopyToEmailType = EmailAddressTypeP.lookupId(getMtDatabase(), getClinicKey(), automatedBlindCopyToEmail.getType().getID());
            setAutomatedBlindCopyToEmail(new EmailAddressP(getMtDatabase(), getClinicKey(), automatedBlindCopyToEmail, blindCopyToEmailType));
        }

        // Limit of 1,000,000 characters for the reminder text. A longer text throws before either
        // message is stored.
        if ((appointmentReminderMsg != null) && (appointmentReminderMsg.length() > 1000000)) {
            // The appointment reminder message has a maximum number of characters
            final ClinicMessage clinicMsg = new ClinicMessage(ClinicMessage.E_REMINDER_MESSAGE_TOO_LONG);
            final RequestResponse response = new RequestResponse(clinicMsg);
            throw new PersistenceException(response, PersistenceException.OTHER);
        }
        if ((appointmentConfirmationMsg != null) && (appointmentConfirmationMsg.length() > 1000000)) {
            // The appointment confirmation message has a maximum number of characters
            final ClinicMessage clinicMsg = new ClinicMessage(ClinicMessage.E_CONFIRMATION_MESSAGE_TOO_LONG);
            final RequestResponse response = new RequestResponse(clinicMsg);
            throw new PersistenceException(response, PersistenceException.OTHER);
        }

        // HTML checks run before the two setters below, so a rejected reminder or confirmation
        // text is never written. Each check passes its own error code (1 or 2) into the
        // ClinicMessage.
        checkForRestrictedHtmlTags(appointmentReminderMsg, 1);
        checkForRestrictedHtmlTags(appointmentConfirmationMsg, 2);

        this.setAppointmentReminderMessage(appointmentReminderMsg);
        this.setAppointmentConfirmationMessage(appointmentConfirmationMsg);
        this.setAppointmentRemindersPeriodInDays(appointmentRemindersPeriodInDays);
        this.setAppointmentRemindersEnabled(appointmentRemindersEnabled);

        // E-receipt sender address: the current object is deleted and rebuilt from the argument,
        // as with the automated addresses.
        if (getEReceiptSenderEmail() != null) getEReceiptSenderEmail().delete();
        if (eReceiptSenderEmail != null) {
            final EmailAddressTypeP senderEmailType = EmailAddressTypeP.lookupId(getMtDatabase(), getClinicKey(), eReceiptSenderEmail.getType().getID());
            setEReceiptSenderEmail(new EmailAddressP(getMtDatabase(), getClinicKey(), eReceiptSenderEmail, senderEmailType));
        }

        // E-receipt blind-copy address, rebuilt the same way.
        if (getEReceiptBlindCopyToEmail() != null) getEReceiptBlindCopyToEmail().delete();
        if (eReceiptBlindCopyToEmail != null) {
            final EmailAddressTypeP blindCopyToEmailType = EmailAddressTypeP.lookupId(getMtDatabase(), getClinicKey(), eReceiptBlindCopyToEmail.getType().getID());
            setEReceiptBlindCopyToEmail(new EmailAddressP(getMtDatabase(), getClinicKey(), eReceiptBlindCopyToEmail, blindCopyToEmailType));
        }

        this.setEReceiptHeaderImageBytes(eReceiptHeaderImageBytes);
        // Header and footer lengths are summed, with null counting as 0. For example, a
        // 600,000-character header plus a 500,000-character footer gives 1,100,000, which exceeds
        // the 1,000,000 limit and throws. Either part alone would pass.
        final int charLen = (eReceiptHeader != null ? eReceiptHeader.length() : 0) + (eReceiptFooter != null ? eReceiptFooter.length() : 0);
        if (charLen > 1000000) {
            // The e-receipt text exceeds the maximum allowed length
            final ClinicMessage clinicMsg = new ClinicMessage(ClinicMessage.E_RECEIPT_MESSAGE_TOO_LONG);
            final RequestResponse response = new RequestResponse(clinicMsg);
            throw new PersistenceException(response, PersistenceException.OTHER);
        }
        // Header and footer share error code 11, so a rejection does not say which of the two held
        // the offending markup.
        checkForRestrictedHtmlTags(eReceiptHeader, 11);
        checkForRestrictedHtmlTags(eReceiptFooter, 11);

        this.setEReceiptHeader(eReceiptHeader);
        this.setEReceiptFooter(eReceiptFooter);
        this.setEReceiptFooterImageBytes(eReceiptFooterImageBytes);
        this.setEReceiptAttachCopyAsPdfEnabled(eReceiptAttachCopyAsPdfEnabled);

        this.setSelfBook(selfBook);
        // Writes the flag and the change time only on an actual change. Saving the same value
        // again leaves the earlier change time in place.
        if (scheduleSharingEnabled != getScheduleSharingEnabled()) {
            this.setScheduleSharingEnabled(scheduleSharingEnabled);
            this.setScheduleSharingEnabledLastChangeDateTime(ConvertPersistent.toGregorianCalendar(getLastChangeTime()));
        }
        // The activation code is written on every call, including null.
        this.setScheduleSharingActivationCode(scheduleSharingActivationCode);
        this.setTimeZoneID(timeZoneID);
    }

    /**
     * Rejects message text whose HTML the Swing parser reports as erroneous, or that contains a
     * restricted tag, an on-prefixed attribute, or a literal closing form of a restricted tag.
     * Each rejection is thrown as a PersistenceException carrying a ClinicMessage with the given
     * error code and the offending text.
     */
    private void checkForRestrictedHtmlTags(String msg, int errorCode) throws PersistenceException {
        // Text without '<' cannot hold a tag, so null and plain text skip parsing.
        if (msg == null || msg.indexOf('<') < 0) return;

        // Check for restricted HTML tag names
        final StringBuffer errorBuf = new StringBuffer();

        // Check for HTML errors or invalid tags
        try {
            // Copied into a list so the callback can call contains with a tag's name.
            final ArrayList<String> RESTRICTED_HTML_TAG_LIST = new ArrayList<String>(Arrays.asList(RESTRICTED_HTML_TAGS));

            // The callback records at most one problem in errorBuf. The parse continues, but every
            // handler returns early once the buffer is non-empty.
            final HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback() {
                @Override
                public void handleError (String errorMsg, int pos) {
                    // Keeps only the first parser error, with its character position appended,
                    // e.g. "... at position 12".
                    if (errorBuf.length() > 0) return;
                    errorBuf.append(errorMsg);
                    errorBuf.append(" at position ");
                    errorBuf.append(pos);
                }

                @Override
                public void handleSimpleTag (HTML.Tag t, MutableAttributeSet a, int pos) {
                    checkTag(t, a);
                }

                @Override
                public void handleStartTag (HTML.Tag t, MutableAttributeSet a, int pos) {
                    checkTag(t, a);
                }

                private void checkTag (HTML.Tag t, MutableAttributeSet attrSet) {
                    // Stops once a problem is recorded. Tags carrying the IMPLIED attribute are
                    // those the Swing parser synthesises itself, such as the html, head and body
                    // wrappers it adds around any fragment, so skipping them keeps every message
                    // from being rejected as html or body.
                    if (errorBuf.length() > 0) return;

                    // Skip an implied marker attribute
                    if (attrSet.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) return;

                    // HTML.Tag's toString gives the tag name that is matched against the list.
                    if (RESTRICTED_HTML_TAG_LIST.contains(t.toString())) {
                        errorBuf.append(t.toString());
                    }
                    else {
                        // Checks attribute names until one matches the restricted prefix or the
                        // buffer fills.
                        Enumeration<?> en = attrSet.getAttributeNames();
                        while (en.hasMoreElements() && (errorBuf.length() == 0)) {
                            String nameString = String.valueOf(en.nextElement());
                            if (nameString != null && nameString.startsWith(RESTRICTED_ATTRIBUTE_PREFIX)) {
                                errorBuf.append(nameString);
                            }
                        }
                    }
                }
            };
            // The message is read from memory, so an IOException would come from the parser, not
            // from the source.
            final StringReader reader = new StringReader(msg);

            // Passing false for ignoreCharSet lets a charset declaration in the markup raise
            // ChangedCharSetException, which is handled below.
            ParserDelegator pd = new ParserDelegator();
            pd.parse(reader, callback, false);
            // Any recorded problem becomes a PersistenceException whose message text is the tag
            // name, the attribute name or the parser error.
            if (errorBuf.length() > 0) {
                final ClinicMessage clinicMsg = new ClinicMessage(errorCode, errorBuf.toString());
                final RequestResponse response = new RequestResponse(clinicMsg);
                throw new PersistenceException(response, PersistenceException.OTHER);
            }
        }
        catch (ChangedCharSetException e) {
            // Changing the character set on the fly is not allowed
            final ClinicMessage clinicMsg = new ClinicMessage(errorCode, "char set");
            // This branch must stay ahead of the IOException catch, because
            // ChangedCharSetException extends IOException. The caller gets the usual error code
            // with the text "char set".
            final RequestResponse response = new RequestResponse(clinicMsg);
            throw new PersistenceException(response, PersistenceException.OTHER);
        }
        catch (IOException e) {
            // Other parse failures are logged under the database's logger name with the location
            // name, then rethrown as an unchecked RuntimeException rather than a
            // PersistenceException.
            Logger.getLogger(getMtDatabase().getName()).println("HTML Parsing error for clinic location " + getName());
            Logger.getLogger(getMtDatabase().getName()).println(e);
            throw new RuntimeException("Unable to parse HTML message text");
        }

        // Check that strings like </head> do not occur
        for (String restrictedName: RESTRICTED_HTML_TAGS) {
            // Builds the exact closing text, e.g. "</script>", and looks for it anywhere in the
            // raw message.
            String testName = "</" + restrictedName + ">";
            if (msg.indexOf(testName) >= 0) {
                final ClinicMessage clinicMsg = new ClinicMessage(errorCode, restrictedName);
                final RequestResponse response = new RequestResponse(clinicMsg);
                throw new PersistenceException(response, PersistenceException.OTHER);
            }
        }
    }

    /**
     * Writes the logo in chunks of at most 100,000 bytes through one reused buffer. For 250,000
     * bytes the chunks are 100,000 at offset 0, 100,000 at 100,000 and 50,000 at 200,000, and only
     * the last one has discardAfter true. Null clears the attribute. A zero-length array runs no
     * iterations, so nothing is written.
     */
    private void setLogoImageBytes(byte[] logoImageBytes) {
        if (logoImageBytes == null) {
            setLogoImage(null);
            return;
        }

        // Prepare to break up the image data
        final int BUF_SIZE = 100 * 1000;
        final byte[] buf = new byte[BUF_SIZE];
        long offset = 0;
        for (int i = 0; i < logoImageBytes.length; i += BUF_SIZE) {
            // The final chunk is shorter. Only its length is passed on, so bytes left in buf from
            // the previous chunk are never written.
            final int length = logoImageBytes.length - i > BUF_SIZE? BUF_SIZE: logoImageBytes.length - i;
            System.arraycopy(logoImageBytes, i, buf, 0, length);
            // discardAfter is true exactly when this chunk ends at the array's length.
            setLogoImageElements(buf, offset, length, offset + length == logoImageBytes.length);
            offset += length;
        }
    }

    /**
     * Same chunked write as setLogoImageBytes, targeting the e-receipt header image.
     */
    private void setEReceiptHeaderImageBytes(byte[] imageBytes) {
        if (imageBytes == null) {
            setEReceiptHeaderImage(null);
            return;
        }

        // Prepare to break up the image data
        final int BUF_SIZE = 100 * 1000;
        final byte[] buf = new byte[BUF_SIZE];
        long offset = 0;
        for (int i = 0; i < imageBytes.length; i += BUF_SIZE) {
            final int length = imageBytes.length - i > BUF_SIZE? BUF_SIZE: imageBytes.length - i;
            System.arraycopy(imageBytes, i, buf, 0, length);
            setEReceiptHeaderImageElements(buf, offset, length, offset + length == imageBytes.length);
            offset += length;
        }
    }

    /**
     * Same chunked write for the e-receipt footer image.
     */
    private void setEReceiptFooterImageBytes(byte[] imageBytes) {
        if (imageBytes == null) {
            setEReceiptFooterImage(null);
            return;
        }

        // Prepare to break up the image data
        final int BUF_SIZE = 100 * 1000;
        final byte[] buf = new byte[BUF_SIZE];
        long offset = 0;
        for (int i = 0; i < imageBytes.length; i += BUF_SIZE) {
            final int length = imageBytes.length - i > BUF_SIZE? BUF_SIZE: imageBytes.length - i;
            System.arraycopy(imageBytes, i, buf, 0, length);
            setEReceiptFooterImageElements(buf, offset, length, offset + length == imageBytes.length);
            offset += length;
        }
    }

    /**
     * A time is valid when its minutes after midnight, reduced modulo the booking interval by
     * ConvertPersistent.calculateModulus, equal the base offset. With an interval of 15 and a base
     * of 5, 9:20 gives 560, whose remainder by 15 is 5, so it is valid; 9:30 gives 570, remainder
     * 0, so it is not.
     */
    public boolean isValidBookingTime(Time bookingTime) {
        final int minutesAfterMidnight = (60 * bookingTime.getHour()) + bookingTime.getMinute();
        if (ConvertPersistent.calculateModulus(minutesAfterMidnight, getBookingIntervalInMinutes()) == getBaseBookingTimeInMinutes()) return true;
        else return false;
    }

    /**
     * Deletes this clinic location.
     * If this clinic location is still referenced by patients, appointments, account entries etc
     * a PersistenceException is thrown.
     */
    @Override
    public void delete(DBManager manager) throws PersistenceException {
        // Requires the delete permission for this instance before anything is changed.
        final ItemPermission p = new ItemPermission(this.getClass().getName(), "delete", this);
        AccessController.checkPermission(p);

        // The superclass delete runs before the dependency checks below.
        super.delete(manager);

        // Checks run in a fixed order, and the first blocking relationship found is the one
        // reported. A location that is a clinic's default is refused with the text "default
        // location".
        if (getDefaultLocationOf() != null) {
            throw new PersistenceException("default location", PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Patients block deletion. The exception carries the first patient's DBKey, not the
        // patient's transient form.
        if (getPatientsSize() > 0) {
            final DBKey key = getPatients()[0].getDBKey();
            throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        if (getAppointmentsSize() > 0) {
            final AppointmentP appointment = getAppointments()[0];
            throw new PersistenceException(appointment.getTransient(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Schedule time revisions are read through getScheduleTimeRevisionsList, which is
        // inherited rather than defined here.
        if (getScheduleTimeRevisionsListSize() > 0) {
            final ScheduleTimeRevisionP revision = getScheduleTimeRevisionsList()[0];
            throw new PersistenceException(revision.getTransient(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        if (getAlternateDurationsSize() > 0) {
            // For alternate durations, the exception carries the resource the first duration
            // belongs to.
            final ResourceP r = getAlternateDurations()[0].getResource();
            throw new PersistenceException(r.getTransient(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        if (getEnteredAccountEntriesSize() > 0) {
            final PersistentObject po = getEnteredAccountEntries()[0].getTransientObject();
            throw new PersistenceException(po, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        if (getOwnerAccountEntriesSize() > 0) {
            final PersistentObject po = getOwnerAccountEntries()[0].getTransientObject();
            throw new PersistenceException(po, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        if (getDefaultResourcesSize() > 0) {
            final PersistentObject po = getDefaultResources()[0].getTransientObject();
            throw new PersistenceException(po, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        
        // Once nothing blocks, the owned tax ID and all four owned e-mail objects are deleted
        // before the location is removed.
        if (getTaxID() != null) getTaxID().delete();
        if (getAutomatedSenderEmail() != null) getAutomatedSenderEmail().delete();
        if (getAutomatedBlindCopyToEmail() != null) getAutomatedBlindCopyToEmail().delete();
        if (getEReceiptSenderEmail() != null) getEReceiptSenderEmail().delete();
        if (getEReceiptBlindCopyToEmail() != null) getEReceiptBlindCopyToEmail().delete();

        // Both calls check the update permission again, so deleting also requires update rights on
        // this item.
        deleteFunderAssignedIDs();
        deleteEAgentAssignedIDs();
        
        // The location itself is removed last, after its owned objects and assigned IDs are gone.
        remove();
    }

    /**
     * Deletes every funder-assigned identifier of this location, with an update permission check.
     * When there are none, only the check runs.
     */
    public void deleteFunderAssignedIDs() {
        final ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
        AccessController.checkPermission(p);

        // Delete the funder-assigned identifiers of this clinic location, if any are present
        if (getFunderAssignedIDsSize() > 0) {
            final FunderAssignedIdP[] ids = getFunderAssignedIDs();
            // Walks the fetched array from the last entry to the first, deleting each one.
            for (int i = ids.length - 1; i >= 0; i--) {
                ids[i].delete();
            }
        }
    }

    /**
     * Same as deleteFunderAssignedIDs, for the eAgent-assigned identifiers.
     */
    public void deleteEAgentAssignedIDs() {
        final ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
        AccessController.checkPermission(p);

        // Delete the eAgent-assigned identifiers of this clinic location, if any are present
        if (getEAgentAssignedIDsSize() > 0) {
            final EAgentAssignedIdP[] ids = getEAgentAssignedIDs();
            for (int i = ids.length - 1; i >= 0; i--) {
                ids[i].delete();
            }
        }
    }

    /**
     * Package-private light form carrying only ID, name and booking interval, without the images
     * and related objects that getTransient reads.
     */
    ClinicLocation getTransientKey() {
        return new ClinicLocation(this.getId(), this.getName(), this.getBookingIntervalInMinutes());
    }

    /**
     * Builds the full ClinicLocation value. The three images are read in chunks, related objects
     * are turned into transient values or keys, and everything is passed to one large constructor
     * together with creation and change times.
     */
    public ClinicLocation getTransient() {
        final boolean isDefault = this.getDefaultLocationOf() != null;

        // Read the logo image in chunks
        long totalCount = 0;
        // Copies the logo 10,000 bytes at a time until the stored size is reached. For 25,000
        // bytes the reads return 10,000, 10,000 and 5,000. A size of 0 skips the loop and yields
        // an empty array, never null.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(500000);
        byte[] buffer = new byte[10000];
        long imageSize = getLogoImageSize();
        while (totalCount < imageSize) {
            final int count = getLogoImageElements(buffer, totalCount, buffer.length);
            // Only the count actually returned is appended, so a short final read does not pick up
            // leftover buffer bytes.
            byteStream.write(buffer, 0, count);
            totalCount += count;
        }
        final byte[] logoImage = byteStream.toByteArray();

        PayTypeDBKey funderPayTypeKey = null;
        PayTypeDBKey patientPayTypeKey = null;
        // Pay types are reported as DBKeys, and stay null when no link exists.
        if (getDefaultFunderPayType() != null) funderPayTypeKey = getDefaultFunderPayType().getDBKey();
        if (getDefaultPatientPayType() != null) patientPayTypeKey = getDefaultPatientPayType().getDBKey();

        // Each assigned identifier is converted through getTransientForAssignee and cast to the
        // location-specific ID type.
        final FunderAssignedClinicLocationID[] funderRefIDs = getTransientFunderAssignedIDs();
        final EAgentAssignedClinicLocationID[] eAgentRefIDs = getTransientEAgentAssignedIDs();

        final TaxID taxID = getTransientTaxID();

        final EmailAddress automatedSenderEmail = getAutomatedSenderEmail() == null? null: getAutomatedSenderEmail().getTransient();
        final EmailAddress automatedBlindCopyToEmail = getAutomatedBlindCopyToEmail() == null? null: getAutomatedBlindCopyToEmail().getTransient();
        // Both appointment texts pass through ConvertPersistent.nullToEmpty before going into the
        // transient value.
        final String appointmentReminderMsg = ConvertPersistent.nullToEmpty(getAppointmentReminderMessage());
        final String appointmentConfirmationMsg = ConvertPersistent.nullToEmpty(getAppointmentConfirmationMessage());
        final int appointmentRemindersPeriodInDays = getAppointmentRemindersPeriodInDays();
        final boolean appointmentRemindersEnabled = getAppointmentRemindersEnabled();
        final EmailAddress eReceiptSenderEmail = getEReceiptSenderEmail() == null? null: getEReceiptSenderEmail().getTransient();
        final EmailAddress eReceiptBlindCopyToEmail = getEReceiptBlindCopyToEmail() == null? null: getEReceiptBlindCopyToEmail().getTransient();

        // Read the e-receipt header image in chunks
        totalCount = 0;
        // Header image read with the same 10,000-byte loop, using a fresh stream and buffer.
        byteStream = new ByteArrayOutputStream(500000);
        buffer = new byte[10000];
        imageSize = getEReceiptHeaderImageSize();
        while (totalCount < imageSize) {
            final int count = getEReceiptHeaderImageElements(buffer, totalCount, buffer.length);
            byteStream.write(buffer, 0, count);
            totalCount += count;
        }
        final byte[] eReceiptHeaderImageBytes = byteStream.toByteArray();

        // Read the e-receipt footer image in chunks
        totalCount = 0;
        // Footer image read the same way.
        byteStream = new ByteArrayOutputStream(500000);
        buffer = new byte[10000];
        imageSize = getEReceiptFooterImageSize();
        while (totalCount < imageSize) {
            final int count = getEReceiptFooterImageElements(buffer, totalCount, buffer.length);
            byteStream.write(buffer, 0, count);
            totalCount += count;
        }
        final byte[] eReceiptFooterImageBytes = byteStream.toByteArray();
        
        // Activated status is derived from the token's presence; the token itself is not copied.
        final boolean scheduleSharingActivated = isScheduleSharingActivated();

        // The constructor argument order must match ClinicLocation's constructor exactly. Both
        // schedule-sharing timestamps go through DayDateTime.toDayDateTime.
        final ClinicLocation trans = new ClinicLocation(getId(), getName(), getBaseBookingTimeInMinutes(), getBookingIntervalInMinutes(), getTransientAddress(), PhoneNumberP.getTransient(this.getPhoneNumbers()), isDefault, getTransientEmailAddresses(), getDefaultInvoiceMessage(), getDefaultPatientStatementMessage(), getDefaultPatientReceiptMessage(), getDefaultFunderStatementMessage(), getConfirmPosting(), getDefaultPrintPatientPaymentReceiptSelection(), getDefaultEmailPatientPaymentReceiptSelection(), getDefaultPrintPatientPaymentStatementSelection(), getAlwaysUseDefaulLocationAddressOnPrintedDocument(), getUseLocationNameOnPrintedDocument(), getShowHeadOfficeBillsOnPaymentPlans(), getDefaultHeadOfficeBillsOnPaymentPlans(), getDefaultHeadOfficeBillsForFundingStreams(), logoImage, funderPayTypeKey, patientPayTypeKey, funderRefIDs, eAgentRefIDs, taxID, getNationalReferenceID(), getUPIN(), automatedSenderEmail, automatedBlindCopyToEmail, appointmentReminderMsg, appointmentConfirmationMsg, appointmentRemindersPeriodInDays, appointmentRemindersEnabled, eReceiptSenderEmail, eReceiptBlindCopyToEmail, eReceiptHeaderImageBytes, getEReceiptHeader(), getEReceiptFooter(), eReceiptFooterImageBytes, getEReceiptAttachCopyAsPdfEnabled(), getSelfBook(), getScheduleSharingEnabled(), DayDateTime.toDayDateTime(getScheduleSharingEnabledLastChangeDateTime()), scheduleSharingActivated, DayDateTime.toDayDateTime(getScheduleSharingActivatedLastChangeDateTime()), getScheduleSharingActivationCode(), getTimeZoneID(), getCreationTimeDate(), getLastChangeTimeDate());

        return trans;
    }

    @Override
    public PersistentObject getTransientObject() {
        return getTransient();
    }

    /**
     * The key pairs the location ID with its name and is built fresh on each call.
     */
    public ClinicLocationDBKey getDBKey() {
        return new ClinicLocationDBKey(getId(), getName());
    }

    /**
     * getKey, getExtendedKey and getEntityDBKey all return the same ClinicLocationDBKey form.
     */
    @Override
    public IDBKey getKey() {
        return getDBKey();
    }

    @Override
    public IDBKey getExtendedKey() {
        return getDBKey();
    }

    @Override
    public EntityDBKey getEntityDBKey() {
        return getDBKey();
    }

    /**
     * A location is its own clinic location for code that asks any entity for one.
     */
    @Override
    public ClinicLocationP getClinicLocation() {
        return this;
    }

    /**
     * Returns null when no TaxIdP is linked, otherwise its transient form.
     */
    private TaxID getTransientTaxID() {
        final TaxIdP taxIdP = getTaxID();
        return taxIdP == null? null: taxIdP.getTransient();
    }

    /**
     * Output array has the same length and order as the stored relationship.
     */
    private FunderAssignedClinicLocationID[] getTransientFunderAssignedIDs() {
        final FunderAssignedClinicLocationIdP[] iDsP = getFunderAssignedIDs();
        final FunderAssignedClinicLocationID[] iDs = new FunderAssignedClinicLocationID[iDsP.length];
        for (int i = 0; i < iDsP.length; i++) {
            iDs[i] = (FunderAssignedClinicLocationID)iDsP[i].getTransientForAssignee();
        }
        return iDs;
    }

    /**
     * Same conversion for eAgent-assigned identifiers.
     */
    private EAgentAssignedClinicLocationID[] getTransientEAgentAssignedIDs() {
        final EAgentAssignedClinicLocationIdP[] iDsP = getEAgentAssignedIDs();
        final EAgentAssignedClinicLocationID[] iDs = new EAgentAssignedClinicLocationID[iDsP.length];
        for (int i = 0; i < iDsP.length; i++) {
            iDs[i] = (EAgentAssignedClinicLocationID)iDsP[i].getTransientForAssignee();
        }
        return iDs;
    }

    /**
     * Returns null for a null eAgent. Scanning from the last entry back, the first entry linked to
     * this eAgent wins. Otherwise the result is the lowest-indexed entry whose reference ID is at
     * its default value. With [Y default, Z, W default] and eAgent X, W is seen first, Y
     * overwrites it, and Y is returned.
     */
    private EAgentAssignedClinicLocationIdP getEAgentAssignedID(EAgentP eAgent) {
        
    	if (eAgent == null) return null;
    	
    	final EAgentAssignedClinicLocationIdP[] refIDsP = getEAgentAssignedIDs();
    	EAgentAssignedClinicLocationIdP defaultID = null;
    	
        for (int i = refIDsP.length - 1; i >= 0; i--) {
            final EAgentAssignedClinicLocationIdP next = refIDsP[i];
            if (next.getEAgent().equals(eAgent)) return next;
            if (next.isReferenceIDDefaultValue()) defaultID = next;
        }
        
        return defaultID;
    }
    
    /*
     * Get the ReferenceID of type 'type' for the given funder, performing a check of the clinic
     * if not found at the clinic location
     */
    private FunderAssignedIdP getFunderAssignedID(FunderP funder, int type) {
        // Scans from the last entry back and returns the first one that matches both the type and
        // the funder.
        final FunderAssignedClinicLocationIdP[] refIDsP = getFunderAssignedIDs();

        for (int i = refIDsP.length - 1; i >= 0; i--) {
            final FunderAssignedClinicLocationIdP next = refIDsP[i];
            if ((type == next.getType()) && next.getFunder().equals(funder)) return next;
        }

        // Type 0 falls back to the identifier assigned to the clinic
        if (type == 0) {
            return ClinicP.lookupId(getMtDatabase(), getClinicKey()).getFunderAssignedID(funder);
        }
        return null;
    }

    @Override
    public boolean isRelated(Subject subject, String relationshipName) {
        // No relationships allowed for this item
        return false;
    }

    /**
     * Determines if this clinic location is the clinic location identified by a locationKey
     * @param locKey The clinic location key to check
     * @return
     * True if the clinic location is the one identified by locKey
     * False otherwise, or if locKey is null
     */
    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        if (locKey == null) return false;

        if (getId() == locKey.getID()) return true;
        else return false;
    }

    /**
     * Prefers the eAgent-assigned identifier. Because that lookup can return an entry whose
     * reference ID is at its default value, such an entry also takes precedence over the funder
     * path. The funder-assigned identifier of the given type is used only when the eAgent lookup
     * yields null. If that also fails, the result is the empty string, never null.
     */
    public String getBillingBestReferenceID(FunderP funder, EAgentP eAgent, int type) {
        final String BLANK_REFERENCE = "";
        final EAgentAssignedClinicLocationIdP eAgentAssignedID = getEAgentAssignedID(eAgent);
        if (eAgentAssignedID == null) {
            final FunderAssignedIdP funderAssignedID = getFunderAssignedID(funder, type);
            return funderAssignedID == null? BLANK_REFERENCE: funderAssignedID.getReferenceID();
        }
        else return eAgentAssignedID.getReferenceID();
    }
    
    /**
     * True exactly when the authentication token attribute is non-null. The enabled flag and the
     * activation code play no part.
     */
    public boolean isScheduleSharingActivated() {
        if (getScheduleSharingAuthenticationToken() != null) return true;
        else return false;
    }

    /**
     * Rounds a time down onto a grid of the given interval, anchored at the base offset. Times
     * before the base snap to the base, and an interval of 0 throws ArithmeticException. With base
     * 5 and interval 15, a time whose toMinutes is 568 gives 563, then 555, and the result is 560.
     */
    public Time adjustTimetoBookingInterval(Time time, int bookingIntervalInMinutes) {
        int adjustedMinutes = time.toMinutes() - getBaseBookingTimeInMinutes();
        adjustedMinutes = adjustedMinutes < 0? 0: adjustedMinutes;
        adjustedMinutes = (adjustedMinutes / bookingIntervalInMinutes) * bookingIntervalInMinutes;
        adjustedMinutes += getBaseBookingTimeInMinutes();
        return new Time(adjustedMinutes);
    }

    /**
     * Wraps a single resource into an array; null does nothing.
     */
    public void addToRecentList(ResourceP resource) {
        if (resource == null) return;
        addToRecentList(new ResourceP[] { resource });
    }

    /**
     * Moves the given resources to the head of the recent list and trims the tail to the clinic's
     * limit. A null or empty array does nothing.
     */
    public void addToRecentList(ResourceP[] resources) {
        if (ArrayUtilities.isEmpty(resources)) return;
    
        // Remove a null and any duplicates
        final ArrayList<ResourceP> resourceList = new ArrayList<ResourceP>();
        // The HashSet drops repeated references; nulls are filtered in the loop below.
        final HashSet<ResourceP> resourceSet = new HashSet<ResourceP>(Arrays.asList(resources));

        for (ResourceP next: resourceSet) {
            if (next != null) resourceList.add(next);
        }

        // Remove existing list entries for each new entry
        // (ensures that when re-added new entries will be first in the list in the supplied order)
        for (ResourceP resource: resourceList) {
            // Removing an entry that is not in the list raises an MtException. Only the error code
            // 140805402 is swallowed; any other code is rethrown.
            try {
                removeRecentResources(resource);
            }
            catch (MtException exception) {
                if (exception.getErrorCode() == 140805402) {
                    // No successor found, so nothing to remove
                    continue;
                }
                else throw exception;
            }
        }

        // Now add the new entries in the correct order
        for (ResourceP resource: resourceList) {
            // Each prepend puts its entry at the head of the relationship.
            prependRecentResources(resource);
        }

        // Trim the list to the clinic's limit
        final ClinicP clinic = ClinicP.lookupClinicId(getMtDatabase(), getClinicId());
        // The limit comes from this location's clinic, looked up by clinic ID.
        final int listLimit = clinic.getRecentResourceListLimit();
        final int listSize = getRecentResourcesSize();
        // Entries beyond the limit are dropped from the tail. With a limit of 10 and 13 entries,
        // indices 10 to 12 are copied out and removed in one call.
        if (listSize > listLimit) {
            // Remove excess list entries
            final int numberToRemove = listSize - listLimit;
            final ResourceP[] recentResources = getRecentResources();
            final ResourceP[] recentResourcesToRemove = new ResourceP[numberToRemove];
            System.arraycopy(recentResources, listLimit, recentResourcesToRemove, 0, numberToRemove);
            removeRecentResources(recentResourcesToRemove);
        }
    }

    /**
     * Single-funder wrapper; null does nothing.
     */
    public void addToRecentList(FunderP funder) {
        if (funder == null) return;
        addToRecentList(new FunderP[] { funder });
    }

    /**
     * Funder version of the recent-list update: dedupe, remove, prepend, then trim to the clinic's
     * funder limit.
     */
    public void addToRecentList(FunderP[] funders) {
        if (ArrayUtilities.isEmpty(funders)) return;

        // Remove a null and any duplicates
        final ArrayList<FunderP> fundersList = new ArrayList<FunderP>();
        final HashSet<FunderP> fundersSet = new HashSet<FunderP>(Arrays.asList(funders));

        for (FunderP next: fundersSet) {
            if (next != null) fundersList.add(next);
        }

        // Remove existing list entries for each new entry
        // (ensures that when re-added new entries will be first in the list in the supplied order)
        for (FunderP funder: fundersList) {
            try {
                // Same handling as for resources: only the 140805402 error code is skipped, others
                // propagate.
                removeRecentFunders(funder);
            }
            catch (MtException exception) {
                if (exception.getErrorCode() == 140805402) {
                    // No successor found, so nothing to remove
                    continue;
                }
                else throw exception;
            }
        }

        // Now add the new entries in the correct order
        for (FunderP funder: fundersList) {
            prependRecentFunders(funder);
        }

        // Trim the list to the clinic's limit
        final ClinicP clinic = ClinicP.lookupClinicId(getMtDatabase(), getClinicId());
        // Funder list limit read from the clinic, separate from the resource limit.
        final int listLimit = clinic.getRecentFundersListLimit();
        final int listSize = getRecentFundersSize();
        // Trimming works as for resources: entries from index listLimit to the end are removed.
        if (listSize > listLimit) {
            // Remove excess list entries
            final int numberToRemove = listSize - listLimit;
            final FunderP[] recentFunders = getRecentFunders();
            final FunderP[] recentFundersToRemove = new FunderP[numberToRemove];
            System.arraycopy(recentFunders, listLimit, recentFundersToRemove, 0, numberToRemove);
            removeRecentFunders(recentFundersToRemove);
        }
    }
    
    /**
     * Shows a server instant as wall-clock time in the location's zone. Null input gives null, and
     * a null zone ID uses the server's default zone. TimeZone.getTimeZone falls back to GMT for an
     * ID it does not recognise.
     */
    public DayDateTime convertServerTimeToClinicLocationTime(Date dateTime) {
        if (dateTime == null) return null;
        final String timeZoneID = getTimeZoneID();
        final TimeZone timeZone = timeZoneID == null? TimeZone.getDefault(): TimeZone.getTimeZone(timeZoneID);
        final GregorianCalendar locTimeZoneCal = new GregorianCalendar(timeZone);
        // Setting the millis on a calendar built for that zone makes its fields read in local time
        // before DayDateTime.toDayDateTime converts them.
        locTimeZoneCal.setTimeInMillis(dateTime.getTime());
        final DayDateTime locTimeZoneDayTime = DayDateTime.toDayDateTime(locTimeZoneCal);
        return locTimeZoneDayTime;
    }

    /*
     * Check whether this location is set up with the same head office bill settings as provided
     */
    public boolean isHeadOfficeBillsSettingsMatch(boolean defaultHeadOfficeBillsOnPaymentPlans, String[] defaultHeadOfficeBillsForFundingStreams) {
        // The boolean must match first. Then two non-null stream arrays are compared as sets, so
        // ["A","B","A"] matches ["B","A"]. Both null counts as a match. Null against any array,
        // including an empty one, does not.
        if (defaultHeadOfficeBillsOnPaymentPlans != getDefaultHeadOfficeBillsOnPaymentPlans()) return false;
        final String[] existingStreams = getDefaultHeadOfficeBillsForFundingStreams();
        if ((existingStreams != null) && (defaultHeadOfficeBillsForFundingStreams != null)) {
            // Compare the stream details
            final Set<String> existingStreamsSet = new HashSet<String>(Arrays.asList(existingStreams));
            final Set<String> specifiedStreamsSet = new HashSet<String>(Arrays.asList(defaultHeadOfficeBillsForFundingStreams));
            return existingStreamsSet.equals(specifiedStreamsSet);
        }
        else if (existingStreams == defaultHeadOfficeBillsForFundingStreams) return true;
        else return false;
    }

	/**
	 * These three balance hooks are overridden with empty bodies, so account entry and payment
	 * application changes leave this type's dated balances untouched.
	 */
	@Override
	public void updateDatedBalances(AccountEntryTranP entry) {
		// keep empty for this type		
	}

	@Override
	public void updateDatedBalancesAddPaymentApp(PaymentAppP app) {
		// keep empty for this type
	}

	@Override
	public void updateDatedBalancesRemovePaymentApp(PaymentAppP app) {
		// keep empty for this type
	}  
}
