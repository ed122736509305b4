/*
 * Maps an external contact between a Matisse database object and the transient ExternalContact
 * value. Each schema descriptor (the class, the genderCode attribute, and the entityName and links
 * relationships) gets a cache id from MtDatabase.allocCID when the class loads. Every accessor
 * fetches its descriptor through getCachedObject on the object's own database, then reads or
 * writes the stored value. The creating constructor passes the shared contact fields to EntityP
 * and then stores the name relationship and gender code. getTransient reverses that mapping, and
 * update repeats the constructor's steps on an existing object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Persistent class for ExternalContact.
 */
public class ExternalContactP extends EntityP {

    // cached class info
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ExternalContactP"));

    /**
     * Static overload taking a database: it returns the class descriptor cached under CID for that
     * database, and every iterator and instance count below goes through it.
     */
    public static MtClass getClass(MtDatabase db) {
        return (MtClass) db.getCachedObject(CID);
    }

    public ExternalContactP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    protected ExternalContactP(MtClass mtCls) {
        super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(ExternalContactP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, ExternalContactP.class);
    }

    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(ExternalContactP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, ExternalContactP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    // cached attribute genderCode info
    private static int genderCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("genderCode", CID));

    public static MtAttribute getGenderCodeAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(genderCodeCID);
    }

    /**
     * Returns the raw persistent byte (0, 1 or 2 when written through this class); callers wanting
     * the transient code pass it through toTransientGenderCode.
     */
    public final byte getGenderCode() {
        return getByte(getGenderCodeAttribute(getMtDatabase()));
    }

    /**
     * Expects a persistent code; the constructor and update convert with toPersistentGenderCode
     * first, so out-of-range transient values are stored as unknown.
     */
    public final void setGenderCode(byte val) {
        setByte(getGenderCodeAttribute(getMtDatabase()), val);
    }

    public final void removeGenderCode() {
        removeValue(getGenderCodeAttribute(getMtDatabase()));
    }

    public final boolean isGenderCodeDefaultValue() {
        return isDefaultValue(getGenderCodeAttribute(getMtDatabase()));
    }

    // cached relationship entityName info
    private static int entityNameCID = MtDatabase.allocCID(new MtRelationship.Loader("entityName", CID));

    public static MtRelationship getEntityNameRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(entityNameCID);
    }

    public final EntityNameP getEntityName() {
        return (EntityNameP) getSuccessor(getEntityNameRelationship(getMtDatabase()));
    }

    public final void setEntityName(EntityNameP succ) {
        setSuccessor(getEntityNameRelationship(getMtDatabase()), succ);
    }

    public final void clearEntityName() {
        clearSuccessors(getEntityNameRelationship(getMtDatabase()));
    }

    // cached relationship links info
    private static int linksCID = MtDatabase.allocCID(new MtRelationship.Loader("links", CID));

    public static MtRelationship getLinksRelationship(MtDatabase db) {
        return (MtRelationship) db.getCachedObject(linksCID);
    }

    /**
     * Successors come back in relationship order, which prependLinks and appendLinks control by
     * adding at the front or the back.
     */
    public final ExternalContactLinkP[] getLinks() {
        return (ExternalContactLinkP[]) getSuccessors(getLinksRelationship(getMtDatabase()), ExternalContactLinkP.class);
    }

    public final int getLinksSize() {
        return getSuccessorSize(getLinksRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> linksIterator() {
        return successorIterator(getLinksRelationship(getMtDatabase()), ExternalContactLinkP.class);
    }

    public final void setLinks(ExternalContactLinkP[] succs) {
        setSuccessors(getLinksRelationship(getMtDatabase()), succs);
    }

    public final void prependLinks(ExternalContactLinkP succ) {
        prependSuccessor(getLinksRelationship(getMtDatabase()), succ);
    }

    public final void appendLinks(ExternalContactLinkP succ) {
        appendSuccessor(getLinksRelationship(getMtDatabase()), succ);
    }

    public final void appendLinks(ExternalContactLinkP[] succs) {
        addSuccessors(getLinksRelationship(getMtDatabase()), succs);
    }

    /**
     * Unlike the other link mutators, both removeLinks overloads are not final, so subclasses may
     * override them.
     */
    public void removeLinks(ExternalContactLinkP[] succs) {
        removeSuccessors(getLinksRelationship(getMtDatabase()), succs);
    }

    public void removeLinks(ExternalContactLinkP succ) {
        removeSuccessor(getLinksRelationship(getMtDatabase()), succ);
    }

    public final void clearLinks() {
        clearSuccessors(getLinksRelationship(getMtDatabase()));
    }

    // properties
    public static final String PERSISTENT_TYPE = "ExternalContactP";

    // gender codes
    public static final int GENDER_CODE_UNKNOWN = 0;
    /**
     * These int constants fit in a byte, so toPersistentGenderCode can return them directly from a
     * byte method.
     */
    public static final int GENDER_CODE_MALE = 1;
    public static final int GENDER_CODE_FEMALE = 2;


    /**
     * Normalises every input and never throws: 1 becomes MALE (1), 2 becomes FEMALE (2), and 0 or
     * any other value, for example 7, becomes UNKNOWN (0).
     */
    public static byte toPersistentGenderCode(byte transientCode) {
        switch (transientCode) {
            case 1:
                return GENDER_CODE_MALE;
            case 2:
                return GENDER_CODE_FEMALE;
            case 0:
            default:
                // set unknown code if gender code is unknown
                return GENDER_CODE_UNKNOWN;
        }
    }

    /**
     * Stricter than the forward mapping: only the three stored codes are accepted, and any other
     * value, for example a stored 5, throws a RuntimeException, which then propagates out of
     * getTransient.
     */
    public static byte toTransientGenderCode(int persistentCode) {
        switch (persistentCode) {
            case GENDER_CODE_MALE:
                return 1;
            case GENDER_CODE_FEMALE:
                return 2;
            case GENDER_CODE_UNKNOWN:
                return 0;
            default:
                throw new RuntimeException(
                    "invalid persistent gender code: " + persistentCode);
        }
    }

    // create new external contact
    public ExternalContactP(ClinicDBKey clinicKey, int id, ArchiveStatus archiveStatus, EntityNameP name, Address address, byte transientGenderCode,
                            PhoneNumberP[] phoneNumbers, int defaultPhoneIndex, EmailAddress[] emails, String memo, Address alternateAddress, EmailAddress[] alternateEmailAddresses,
                            PhoneNumberP[] alternatePhoneNumbers, String alternateMemo, Integer preferredContact, DBManager manager) throws PersistenceException {
        // The class descriptor comes from the name's database, so name must be non-null and
        // already persistent. A null address or alternate address is replaced by an Address of six
        // empty strings, so getTransient can call getTransient on both without a null check.
        super(getClass(name.getMtDatabase()),
            clinicKey, id, archiveStatus, null,
            EntityNameP.createNameIndexKey(name), "",
            address != null ? address : new Address("", "", "", "", "", ""),
            emails, phoneNumbers, defaultPhoneIndex, memo, alternateAddress != null ? alternateAddress : new Address("", "", "", "", "", ""),
            alternateEmailAddresses, alternatePhoneNumbers, alternateMemo, preferredContact, manager);
        // These setters can only run after super(...) has created the database object, so the name
        // relationship and gender code are written last.
        setEntityName(name);
        setGenderCode(toPersistentGenderCode(transientGenderCode));
    }

    /**
     * This type answers null for its clinic location and for all three key accessors below.
     */
    @Override
    @Deprecated
    public ClinicLocationP getClinicLocation() {
        return null;
    }

    @Override
    @Deprecated
    public EntityDBKey getEntityDBKey() {
        return null;
    }

    @Override
    @Deprecated
    public IDBKey getExtendedKey() {
        return null;
    }

    @Override
    @Deprecated
    public IDBKey getKey() {
        return null;
    }

    public PersistentObject getTransientObject() {
        return getTransient();
    }

    /**
     * Requires a stored entity name, address and alternate address, because getTransient is called
     * on each of them directly. The gender code is converted back and throws on an invalid stored
     * value. Phone and email arrays go through the static helpers, and the preferred contact goes
     * through the inherited converter.
     */
    public ExternalContact getTransient() {
        return new ExternalContact(getId(),
                getEntityName().getTransient(),
                getAddress().getTransient(), toTransientGenderCode(getGenderCode()),
                null, PhoneNumberP.getTransient(getPhoneNumbers()),
                EmailAddressP.getTransient(getEmailAddresses()),
                getMemo(),
                getAlternateAddress().getTransient(),
                EmailAddressP.getTransient(getAlternateEmailAddresses()),
                PhoneNumberP.getTransient(getAlternatePhoneNumbers()),
                getAlternateMemo(),
                toTransientPreferredContact(getPreferredContact()),
                getCreationTimeDate(), getLastChangeTimeDate());
    }

    /**
     * Plain fields come from the transient contact, while the name and both phone arrays arrive as
     * persistent objects the caller has already prepared. As in the constructor, the name index
     * key is derived from the new name before it is linked.
     */
    public void update(ExternalContact contact, EntityNameP name,
                       PhoneNumberP[] phoneNumbers, int defaultPhoneIndex,
                       PhoneNumberP[] alternatePhoneNumbers,
                       DBManager manager) throws PersistenceException {
        super.update(null, EntityNameP.createNameIndexKey(name),
                "", contact.getAddress(), contact.getEmailAddresses(), phoneNumbers, defaultPhoneIndex,
                contact.getMemo(), contact.getAlternateAddress(), contact.getAlternateEmailAddresses(),
                alternatePhoneNumbers, contact.getAlternateMemo(), toPersistentPreferredContact(
                        contact.getPreferredContact()), manager);
        setGenderCode(toPersistentGenderCode(contact.getGenderCode()));
        setEntityName(name);
    }

    /**
     * All three balance hooks accept their argument and return without reading or writing the
     * database.
     */
    public void updateDatedBalances(AccountEntryTranP entry) {
        // external contact has no dated balances
    }

    public void updateDatedBalancesAddPaymentApp(PaymentAppP app) {
        // external contact has no dated balances
    }

    public void updateDatedBalancesRemovePaymentApp(PaymentAppP app) {
        // external contact has no dated balances
    }
}
