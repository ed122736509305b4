/*
 * Maps an abstract persistent entity onto a Matisse database class. Static fields hold IDs
 * allocated at class load, and static getters turn them into the class, attribute and relationship
 * descriptors of a given database. Instance accessors use those descriptors to read and write the
 * memo, balance and preferred-contact attributes and the address, email, phone, account-entry and
 * schedule-revision links. The constructors and the public update overloads pass naming and status
 * fields to NamedObjectP and then run one private update: it fills addresses in place, deletes and
 * rebuilds email and phone links, and stores the memos and contact preference. Other helpers turn
 * linked objects into transient values, delete owned contact objects after refusing entities that
 * still have account entries, and scan account entries by effective day to derive past balances
 * and statement days.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Representation of persistent attributes of Entity. Contains
 * (multi)valued attributes and relationships for Entity.
 * <p>
 * Inheritance hierarchy ...
 * <ul>
 * <li> {@link NamedObjectP} </li>
 * <ul>
 * <li>{@link EntityP}</li>
 * </ul>
 * </ul>
 *
 */
public abstract class EntityP extends NamedObjectP {


    /**
     * Wraps the stored object identified by oid in mtDb; no EntityP attribute or relationship is
     * written here.
     */
    public EntityP(MtDatabase mtDb, int oid) {
        super(mtDb, oid);
    }

    /**
     * Fetches the class descriptor that mtDb cached under CID; every static iterator and counter
     * below starts from it.
     */
    public static MtClass getClass(MtDatabase mtDb)
    {
        return (MtClass)mtDb.getCachedObject(EntityP.CID);
    }

    /**
     * Allocated once, when the class loads. It must stay declared above the attribute and
     * relationship IDs, because their loaders read EntityP.CID during the same static
     * initialization, which runs in textual order; declared below them, they would read 0.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.EntityP"));

    /**
     * Hands cls to NamedObjectP; this constructor sets no EntityP attribute or relationship
     * itself.
     */
    protected EntityP(MtClass cls) {
        super(cls);
    }

    /**
     * Iterates stored instances of this class through its descriptor; E is an unchecked type
     * parameter, so the caller must pick a type the returned objects really have.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb)
    {
         return EntityP.getClass(mtDb).<E> instanceIterator(EntityP.class);
    }

    /**
     * Same iteration, with the caller choosing how many objects the iterator loads per buffer.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb, int numObjPerBuffer)
    {
         return EntityP.getClass(mtDb).<E> instanceIterator(numObjPerBuffer, EntityP.class);
    }

    /**
     * Counts the instances that instanceIterator would visit.
     */
    public static long getInstanceNumber(MtDatabase mtDb)
    {
         return EntityP.getClass(mtDb).getInstanceNumber();
    }

    /**
     * The own variants cover only objects whose class is exactly this one and leave out instances
     * of subclasses.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb)
    {
         return EntityP.getClass(mtDb).<E> ownInstanceIterator(EntityP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb, int numObjPerBuffer)
    {
         return EntityP.getClass(mtDb).<E> ownInstanceIterator(numObjPerBuffer, EntityP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDb)
    {
         return EntityP.getClass(mtDb).getOwnInstanceNumber();
    }

    /**
     * Each attribute or relationship ID below is allocated at class load from a loader naming the
     * property and the owning class ID. The matching static getter fetches the descriptor cached
     * under that ID, and every instance accessor looks it up again through its own database on
     * each call.
     */
    private static int memoCID = MtDatabase.allocCID(new MtAttribute.Loader("memo", EntityP.CID));

    public static MtAttribute getMemoAttribute(MtDatabase mtDb)
    {
        return (MtAttribute)mtDb.getCachedObject(EntityP.memoCID);
    }
    public final String getMemo()
    {
        return getString(getMemoAttribute(this.getMtDatabase()));
    }
    public final void setMemo(String val)
    {
        this.setString(getMemoAttribute(this.getMtDatabase()), val);
    }
    public final void removeMemo()
    {
        removeValue(getMemoAttribute(this.getMtDatabase()));
    }
    public final boolean isMemoNull()
    {
        return isNull(getMemoAttribute(this.getMtDatabase()));
    }
    public final boolean isMemoDefaultValue()
    {
        return isDefaultValue(getMemoAttribute(this.getMtDatabase()));
    }

    /**
     * Held as an int in cents: calculateAccountBalanceAsOf subtracts entry amounts in cents from
     * it and treats it as the current balance.
     */
    private static int accountBalanceCID = MtDatabase.allocCID(new MtAttribute.Loader("accountBalance", EntityP.CID));

    public static MtAttribute getAccountBalanceAttribute(MtDatabase mtDb)
    {
        return (MtAttribute)mtDb.getCachedObject(EntityP.accountBalanceCID);
    }
    public final int getAccountBalance()
    {
        return getInteger(getAccountBalanceAttribute(this.getMtDatabase()));
    }
    public final void setAccountBalance(int val)
    {
        this.setInteger(getAccountBalanceAttribute(this.getMtDatabase()), val);
    }
    public final void removeAccountBalance()
    {
        removeValue(getAccountBalanceAttribute(this.getMtDatabase()));
    }
    public final boolean isAccountBalanceDefaultValue()
    {
        return isDefaultValue(getAccountBalanceAttribute(this.getMtDatabase()));
    }

    /**
     * Receives whatever value the private update is given, or PRIMARY_CONTACT when that value is
     * null; the two conversion methods further down map between these stored codes and Entity's
     * codes.
     */
    private static int preferredContactCID = MtDatabase.allocCID(new MtAttribute.Loader("preferredContact", EntityP.CID));

    public static MtAttribute getPreferredContactAttribute(MtDatabase mtDb)
    {
        return (MtAttribute)mtDb.getCachedObject(EntityP.preferredContactCID);
    }
    public final int getPreferredContact()
    {
        return getInteger(getPreferredContactAttribute(this.getMtDatabase()));
    }
    public final void setPreferredContact(int val)
    {
        this.setInteger(getPreferredContactAttribute(this.getMtDatabase()), val);
    }
    public final void removePreferredContact()
    {
        removeValue(getPreferredContactAttribute(this.getMtDatabase()));
    }
    public final boolean isPreferredContactDefaultValue()
    {
        return isDefaultValue(getPreferredContactAttribute(this.getMtDatabase()));
    }

    /**
     * Written by the private update from alternateMemo, next to memo.
     */
    private static int alternateMemoCID = MtDatabase.allocCID(new MtAttribute.Loader("alternateMemo", EntityP.CID));

    public static MtAttribute getAlternateMemoAttribute(MtDatabase mtDb)
    {
        return (MtAttribute)mtDb.getCachedObject(EntityP.alternateMemoCID);
    }
    public final String getAlternateMemo()
    {
        return getString(getAlternateMemoAttribute(this.getMtDatabase()));
    }
    public final void setAlternateMemo(String val)
    {
        this.setString(getAlternateMemoAttribute(this.getMtDatabase()), val);
    }
    public final void removeAlternateMemo()
    {
        removeValue(getAlternateMemoAttribute(this.getMtDatabase()));
    }
    public final boolean isAlternateMemoNull()
    {
        return isNull(getAlternateMemoAttribute(this.getMtDatabase()));
    }
    public final boolean isAlternateMemoDefaultValue()
    {
        return isDefaultValue(getAlternateMemoAttribute(this.getMtDatabase()));
    }

    /**
     * Single-valued link to the primary address. getAddress returns null until one is set, and the
     * private update covers that case by creating and linking one.
     */
    private static int addressCID = MtDatabase.allocCID(new MtRelationship.Loader("address", EntityP.CID));

    public static MtRelationship getAddressRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.addressCID);
    }
    public final AddressP getAddress()
    {
        return (AddressP)getSuccessor(getAddressRelationship(this.getMtDatabase()));
    }
    public final void setAddress(AddressP succ)
    {
        this.setSuccessor(getAddressRelationship(this.getMtDatabase()), succ);
    }
    public final void clearAddress()
    {
        this.clearSuccessors(getAddressRelationship(this.getMtDatabase()));
    }

    /**
     * Multi-valued link. The getter returns the successors as an array, set replaces the whole
     * list, prepend and append add one object at either end, and the array append adds several at
     * once.
     */
    private static int emailAddressesCID = MtDatabase.allocCID(new MtRelationship.Loader("emailAddresses", EntityP.CID));

    public static MtRelationship getEmailAddressesRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.emailAddressesCID);
    }
    public final EmailAddressP [] getEmailAddresses()
    {
        return (EmailAddressP [])getSuccessors(getEmailAddressesRelationship(this.getMtDatabase()), EmailAddressP.class);
    }
    public final int getEmailAddressesSize()
    {
        return getSuccessorSize(getEmailAddressesRelationship(this.getMtDatabase()));
    }
    /**
     * Walks the successors through a Matisse iterator instead of building the full array, as
     * getEmailAddresses does.
     */
    public final <E extends MtObject> MtObjectIterator<E> emailAddressesIterator()
    {
        return successorIterator(getEmailAddressesRelationship(this.getMtDatabase()), EmailAddressP.class);
    }
    public final void setEmailAddresses(EmailAddressP [] succs)
    {
        this.setSuccessors(getEmailAddressesRelationship(this.getMtDatabase()), succs);
    }
    public final void prependEmailAddresses(EmailAddressP succ)
    {
        this.prependSuccessor(getEmailAddressesRelationship(this.getMtDatabase()), succ);
    }
    public final void appendEmailAddresses(EmailAddressP succ)
    {
        this.appendSuccessor(getEmailAddressesRelationship(this.getMtDatabase()), succ);
    }
    public final void appendEmailAddresses(EmailAddressP [] succs)
    {
        this.addSuccessors(getEmailAddressesRelationship(this.getMtDatabase()), succs);
    }
    public void removeEmailAddresses(EmailAddressP [] succs)
    {
        removeSuccessors(getEmailAddressesRelationship(this.getMtDatabase()), succs);
    }
    public void removeEmailAddresses(EmailAddressP succ)
    {
        removeSuccessor(getEmailAddressesRelationship(this.getMtDatabase()), succ);
    }
    public final void clearEmailAddresses()
    {
        this.clearSuccessors(getEmailAddressesRelationship(this.getMtDatabase()));
    }

    /**
     * Primary phone numbers. The defaultPhone link points at one of them, picked by index in the
     * private update.
     */
    private static int phoneNumbersCID = MtDatabase.allocCID(new MtRelationship.Loader("phoneNumbers", EntityP.CID));

    public static MtRelationship getPhoneNumbersRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.phoneNumbersCID);
    }
    public final PhoneNumberP [] getPhoneNumbers()
    {
        return (PhoneNumberP [])getSuccessors(getPhoneNumbersRelationship(this.getMtDatabase()), PhoneNumberP.class);
    }
    public final int getPhoneNumbersSize()
    {
        return getSuccessorSize(getPhoneNumbersRelationship(this.getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> phoneNumbersIterator()
    {
        return successorIterator(getPhoneNumbersRelationship(this.getMtDatabase()), PhoneNumberP.class);
    }
    public final void setPhoneNumbers(PhoneNumberP [] succs)
    {
        this.setSuccessors(getPhoneNumbersRelationship(this.getMtDatabase()), succs);
    }
    public final void prependPhoneNumbers(PhoneNumberP succ)
    {
        this.prependSuccessor(getPhoneNumbersRelationship(this.getMtDatabase()), succ);
    }
    public final void appendPhoneNumbers(PhoneNumberP succ)
    {
        this.appendSuccessor(getPhoneNumbersRelationship(this.getMtDatabase()), succ);
    }
    public final void appendPhoneNumbers(PhoneNumberP [] succs)
    {
        this.addSuccessors(getPhoneNumbersRelationship(this.getMtDatabase()), succs);
    }
    public void removePhoneNumbers(PhoneNumberP [] succs)
    {
        removeSuccessors(getPhoneNumbersRelationship(this.getMtDatabase()), succs);
    }
    public void removePhoneNumbers(PhoneNumberP succ)
    {
        removeSuccessor(getPhoneNumbersRelationship(this.getMtDatabase()), succ);
    }
    public final void clearPhoneNumbers()
    {
        this.clearSuccessors(getPhoneNumbersRelationship(this.getMtDatabase()));
    }

    /**
     * Single-valued link. The private update clears it and sets it only when defaultPhoneIndex
     * falls inside the phone array.
     */
    private static int defaultPhoneCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultPhone", EntityP.CID));

    public static MtRelationship getDefaultPhoneRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.defaultPhoneCID);
    }
    public final PhoneNumberP getDefaultPhone()
    {
        return (PhoneNumberP)getSuccessor(getDefaultPhoneRelationship(this.getMtDatabase()));
    }
    public final void setDefaultPhone(PhoneNumberP succ)
    {
        this.setSuccessor(getDefaultPhoneRelationship(this.getMtDatabase()), succ);
    }
    public final void clearDefaultPhone()
    {
        this.clearSuccessors(getDefaultPhoneRelationship(this.getMtDatabase()));
    }

    /**
     * Account entries of this entity. A non-empty list makes delete refuse, and both balance
     * helpers scan it.
     */
    private static int accountEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("accountEntries", EntityP.CID));

    public static MtRelationship getAccountEntriesRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.accountEntriesCID);
    }
    public final AccountEntryP [] getAccountEntries()
    {
        return (AccountEntryP [])getSuccessors(getAccountEntriesRelationship(this.getMtDatabase()), AccountEntryP.class);
    }
    public final int getAccountEntriesSize()
    {
        return getSuccessorSize(getAccountEntriesRelationship(this.getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> accountEntriesIterator()
    {
        return successorIterator(getAccountEntriesRelationship(this.getMtDatabase()), AccountEntryP.class);
    }
    public final void setAccountEntries(AccountEntryP [] succs)
    {
        this.setSuccessors(getAccountEntriesRelationship(this.getMtDatabase()), succs);
    }
    public final void prependAccountEntries(AccountEntryP succ)
    {
        this.prependSuccessor(getAccountEntriesRelationship(this.getMtDatabase()), succ);
    }
    public final void appendAccountEntries(AccountEntryP succ)
    {
        this.appendSuccessor(getAccountEntriesRelationship(this.getMtDatabase()), succ);
    }
    public final void appendAccountEntries(AccountEntryP [] succs)
    {
        this.addSuccessors(getAccountEntriesRelationship(this.getMtDatabase()), succs);
    }
    public void removeAccountEntries(AccountEntryP [] succs)
    {
        removeSuccessors(getAccountEntriesRelationship(this.getMtDatabase()), succs);
    }
    public void removeAccountEntries(AccountEntryP succ)
    {
        removeSuccessor(getAccountEntriesRelationship(this.getMtDatabase()), succ);
    }
    public final void clearAccountEntries()
    {
        this.clearSuccessors(getAccountEntriesRelationship(this.getMtDatabase()));
    }

    /**
     * A list of AccountEntryP kept separately from accountEntries, with the same set of accessors.
     */
    private static int chargeHistoryViewAccountEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeHistoryViewAccountEntries", EntityP.CID));

    public static MtRelationship getChargeHistoryViewAccountEntriesRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.chargeHistoryViewAccountEntriesCID);
    }
    public final AccountEntryP [] getChargeHistoryViewAccountEntries()
    {
        return (AccountEntryP [])getSuccessors(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()), AccountEntryP.class);
    }
    public final int getChargeHistoryViewAccountEntriesSize()
    {
        return getSuccessorSize(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> chargeHistoryViewAccountEntriesIterator()
    {
        return successorIterator(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()), AccountEntryP.class);
    }
    public final void setChargeHistoryViewAccountEntries(AccountEntryP [] succs)
    {
        this.setSuccessors(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()), succs);
    }
    public final void prependChargeHistoryViewAccountEntries(AccountEntryP succ)
    {
        this.prependSuccessor(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()), succ);
    }
    public final void appendChargeHistoryViewAccountEntries(AccountEntryP succ)
    {
        this.appendSuccessor(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()), succ);
    }
    public final void appendChargeHistoryViewAccountEntries(AccountEntryP [] succs)
    {
        this.addSuccessors(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()), succs);
    }
    public void removeChargeHistoryViewAccountEntries(AccountEntryP [] succs)
    {
        removeSuccessors(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()), succs);
    }
    public void removeChargeHistoryViewAccountEntries(AccountEntryP succ)
    {
        removeSuccessor(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()), succ);
    }
    public final void clearChargeHistoryViewAccountEntries()
    {
        this.clearSuccessors(getChargeHistoryViewAccountEntriesRelationship(this.getMtDatabase()));
    }

    /**
     * delete decides which revisions to remove from scheduleTimeRevisionsList, not from this
     * relationship.
     */
    private static int scheduleTimeRevisionsCID = MtDatabase.allocCID(new MtRelationship.Loader("scheduleTimeRevisions", EntityP.CID));

    public static MtRelationship getScheduleTimeRevisionsRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.scheduleTimeRevisionsCID);
    }
    public final ScheduleTimeRevisionP [] getScheduleTimeRevisions()
    {
        return (ScheduleTimeRevisionP [])getSuccessors(getScheduleTimeRevisionsRelationship(this.getMtDatabase()), ScheduleTimeRevisionP.class);
    }
    public final int getScheduleTimeRevisionsSize()
    {
        return getSuccessorSize(getScheduleTimeRevisionsRelationship(this.getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> scheduleTimeRevisionsIterator()
    {
        return successorIterator(getScheduleTimeRevisionsRelationship(this.getMtDatabase()), ScheduleTimeRevisionP.class);
    }
    public final void setScheduleTimeRevisions(ScheduleTimeRevisionP [] succs)
    {
        this.setSuccessors(getScheduleTimeRevisionsRelationship(this.getMtDatabase()), succs);
    }
    public final void prependScheduleTimeRevisions(ScheduleTimeRevisionP succ)
    {
        this.prependSuccessor(getScheduleTimeRevisionsRelationship(this.getMtDatabase()), succ);
    }
    public final void appendScheduleTimeRevisions(ScheduleTimeRevisionP succ)
    {
        this.appendSuccessor(getScheduleTimeRevisionsRelationship(this.getMtDatabase()), succ);
    }
    public final void appendScheduleTimeRevisions(ScheduleTimeRevisionP [] succs)
    {
        this.addSuccessors(getScheduleTimeRevisionsRelationship(this.getMtDatabase()), succs);
    }
    public void removeScheduleTimeRevisions(ScheduleTimeRevisionP [] succs)
    {
        removeSuccessors(getScheduleTimeRevisionsRelationship(this.getMtDatabase()), succs);
    }
    public void removeScheduleTimeRevisions(ScheduleTimeRevisionP succ)
    {
        removeSuccessor(getScheduleTimeRevisionsRelationship(this.getMtDatabase()), succ);
    }
    public final void clearScheduleTimeRevisions()
    {
        this.clearSuccessors(getScheduleTimeRevisionsRelationship(this.getMtDatabase()));
    }

    /**
     * The list that delete walks: revisions in it that hold only one entity are deleted together
     * with this entity.
     */
    private static int scheduleTimeRevisionsListCID = MtDatabase.allocCID(new MtRelationship.Loader("scheduleTimeRevisionsList", EntityP.CID));

    public static MtRelationship getScheduleTimeRevisionsListRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.scheduleTimeRevisionsListCID);
    }
    public final ScheduleTimeRevisionP [] getScheduleTimeRevisionsList()
    {
        return (ScheduleTimeRevisionP [])getSuccessors(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()), ScheduleTimeRevisionP.class);
    }
    public final int getScheduleTimeRevisionsListSize()
    {
        return getSuccessorSize(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> scheduleTimeRevisionsListIterator()
    {
        return successorIterator(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()), ScheduleTimeRevisionP.class);
    }
    public final void setScheduleTimeRevisionsList(ScheduleTimeRevisionP [] succs)
    {
        this.setSuccessors(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()), succs);
    }
    public final void prependScheduleTimeRevisionsList(ScheduleTimeRevisionP succ)
    {
        this.prependSuccessor(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()), succ);
    }
    public final void appendScheduleTimeRevisionsList(ScheduleTimeRevisionP succ)
    {
        this.appendSuccessor(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()), succ);
    }
    public final void appendScheduleTimeRevisionsList(ScheduleTimeRevisionP [] succs)
    {
        this.addSuccessors(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()), succs);
    }
    public void removeScheduleTimeRevisionsList(ScheduleTimeRevisionP [] succs)
    {
        removeSuccessors(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()), succs);
    }
    public void removeScheduleTimeRevisionsList(ScheduleTimeRevisionP succ)
    {
        removeSuccessor(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()), succ);
    }
    public final void clearScheduleTimeRevisionsList()
    {
        this.clearSuccessors(getScheduleTimeRevisionsListRelationship(this.getMtDatabase()));
    }

    /**
     * Alternate address link. The first run of the private update for a new entity creates and
     * sets it, since the constructor pre-links only the primary address.
     */
    private static int alternateAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("alternateAddress", EntityP.CID));

    public static MtRelationship getAlternateAddressRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.alternateAddressCID);
    }
    public final AddressP getAlternateAddress()
    {
        return (AddressP)getSuccessor(getAlternateAddressRelationship(this.getMtDatabase()));
    }
    public final void setAlternateAddress(AddressP succ)
    {
        this.setSuccessor(getAlternateAddressRelationship(this.getMtDatabase()), succ);
    }
    public final void clearAlternateAddress()
    {
        this.clearSuccessors(getAlternateAddressRelationship(this.getMtDatabase()));
    }

    /**
     * Alternate phone numbers. Unlike the primary list, they have no default link.
     */
    private static int alternatePhoneNumbersCID = MtDatabase.allocCID(new MtRelationship.Loader("alternatePhoneNumbers", EntityP.CID));

    public static MtRelationship getAlternatePhoneNumbersRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.alternatePhoneNumbersCID);
    }
    public final PhoneNumberP [] getAlternatePhoneNumbers()
    {
        return (PhoneNumberP [])getSuccessors(getAlternatePhoneNumbersRelationship(this.getMtDatabase()), PhoneNumberP.class);
    }
    public final int getAlternatePhoneNumbersSize()
    {
        return getSuccessorSize(getAlternatePhoneNumbersRelationship(this.getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> alternatePhoneNumbersIterator()
    {
        return successorIterator(getAlternatePhoneNumbersRelationship(this.getMtDatabase()), PhoneNumberP.class);
    }
    public final void setAlternatePhoneNumbers(PhoneNumberP [] succs)
    {
        this.setSuccessors(getAlternatePhoneNumbersRelationship(this.getMtDatabase()), succs);
    }
    public final void prependAlternatePhoneNumbers(PhoneNumberP succ)
    {
        this.prependSuccessor(getAlternatePhoneNumbersRelationship(this.getMtDatabase()), succ);
    }
    public final void appendAlternatePhoneNumbers(PhoneNumberP succ)
    {
        this.appendSuccessor(getAlternatePhoneNumbersRelationship(this.getMtDatabase()), succ);
    }
    public final void appendAlternatePhoneNumbers(PhoneNumberP [] succs)
    {
        this.addSuccessors(getAlternatePhoneNumbersRelationship(this.getMtDatabase()), succs);
    }
    public void removeAlternatePhoneNumbers(PhoneNumberP [] succs)
    {
        removeSuccessors(getAlternatePhoneNumbersRelationship(this.getMtDatabase()), succs);
    }
    public void removeAlternatePhoneNumbers(PhoneNumberP succ)
    {
        removeSuccessor(getAlternatePhoneNumbersRelationship(this.getMtDatabase()), succ);
    }
    public final void clearAlternatePhoneNumbers()
    {
        this.clearSuccessors(getAlternatePhoneNumbersRelationship(this.getMtDatabase()));
    }

    /**
     * Alternate email list, rebuilt by the private update in the same way as emailAddresses.
     */
    private static int alternateEmailAddressesCID = MtDatabase.allocCID(new MtRelationship.Loader("alternateEmailAddresses", EntityP.CID));

    public static MtRelationship getAlternateEmailAddressesRelationship(MtDatabase mtDb)
    {
        return (MtRelationship)mtDb.getCachedObject(EntityP.alternateEmailAddressesCID);
    }
    public final EmailAddressP [] getAlternateEmailAddresses()
    {
        return (EmailAddressP [])getSuccessors(getAlternateEmailAddressesRelationship(this.getMtDatabase()), EmailAddressP.class);
    }
    public final int getAlternateEmailAddressesSize()
    {
        return getSuccessorSize(getAlternateEmailAddressesRelationship(this.getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> alternateEmailAddressesIterator()
    {
        return successorIterator(getAlternateEmailAddressesRelationship(this.getMtDatabase()), EmailAddressP.class);
    }
    public final void setAlternateEmailAddresses(EmailAddressP [] succs)
    {
        this.setSuccessors(getAlternateEmailAddressesRelationship(this.getMtDatabase()), succs);
    }
    public final void prependAlternateEmailAddresses(EmailAddressP succ)
    {
        this.prependSuccessor(getAlternateEmailAddressesRelationship(this.getMtDatabase()), succ);
    }
    public final void appendAlternateEmailAddresses(EmailAddressP succ)
    {
        this.appendSuccessor(getAlternateEmailAddressesRelationship(this.getMtDatabase()), succ);
    }
    public final void appendAlternateEmailAddresses(EmailAddressP [] succs)
    {
        this.addSuccessors(getAlternateEmailAddressesRelationship(this.getMtDatabase()), succs);
    }
    public void removeAlternateEmailAddresses(EmailAddressP [] succs)
    {
        removeSuccessors(getAlternateEmailAddressesRelationship(this.getMtDatabase()), succs);
    }
    public void removeAlternateEmailAddresses(EmailAddressP succ)
    {
        removeSuccessor(getAlternateEmailAddressesRelationship(this.getMtDatabase()), succ);
    }
    public final void clearAlternateEmailAddresses()
    {
        this.clearSuccessors(getAlternateEmailAddressesRelationship(this.getMtDatabase()));
    }
 
    /**
     * Stored preferred-contact codes. Every comparison uses Integer.compareTo, so boxing does not
     * affect the equality checks.
     */
    public static final Integer PRIMARY_CONTACT = 1;
    public static final Integer ALTERNATE_CONTACT = 2;

    
    
    /**
     * Only a value equal to Entity.ALTERNATE_CONTACT becomes ALTERNATE_CONTACT (2); every other
     * value, unknown ones included, becomes PRIMARY_CONTACT (1). A null transientCode throws
     * NullPointerException from compareTo.
     */
    public static Integer toPersistentPreferredContact(Integer transientCode) {
        if (Entity.ALTERNATE_CONTACT.compareTo(transientCode) == 0) {
            return ALTERNATE_CONTACT;
        } else {
            return PRIMARY_CONTACT;
        }
        
    }
    
    /**
     * Reverse mapping: a stored 2 becomes Entity.ALTERNATE_CONTACT, and any other code, such as 1
     * or 0, becomes Entity.PRIMARY_CONTACT. Passing null throws NullPointerException from
     * compareTo.
     */
    public static Integer toTransientPreferredContact(Integer persistentCode) {
        if (ALTERNATE_CONTACT.compareTo(persistentCode) == 0) {
            return Entity.ALTERNATE_CONTACT;
        }
        return Entity.PRIMARY_CONTACT;
    }

    /**
     *
     * @param classP The MtClass for the class to be created.
     * @param clinicKey The ClinicDBKey of the clinic for this EntityP.
     * @param id The unique identifier for this EntityP.
     * @param status The archive status
     * @param name The name of this entity.
     * @param searchName The search name.
     * @param abbreviation The abbreviation.
     * @param address The address.
     * @param emailAddresses The email address.
     * @param phoneNumbers The array of phone numbers for this EntityP.
     * @param defaultPhoneIndex The index of the default phone number in the
     * phone numbers array.
     * @param memo The memo.
     * @param manager The manager.
     * @throws PersistenceException
     */
    protected EntityP(MtClass classP,
            ClinicDBKey clinicKey, 
            int id,
            ArchiveStatus status,
            String name,
            String searchName,
            String abbreviation,
            Address address,
            EmailAddress [] emailAddresses,
            PhoneNumberP [] phoneNumbers,
            int defaultPhoneIndex,
            String memo,
            Address alternateAddress,
            EmailAddress [] alternateEmailAddresses,
            PhoneNumberP [] alternatePhoneNumbers,
            String alternateMemo,
            Integer preferredContact,
            DBManager manager) throws PersistenceException {
        // NamedObjectP stores the clinic key first, so getClinicKey already returns this clinic
        // when update creates address and email objects.
        super(classP, clinicKey, id, status, name, searchName, abbreviation);
        // A blank address is linked before update runs, so update finds an existing primary
        // address and fills it in place. The alternate address is not pre-created, so update
        // builds it.
        AddressP blankAddress = new AddressP((MtDatabase)classP.getMtDatabase(), clinicKey, (Address)null);
        setAddress(blankAddress);
        update(address,
                emailAddresses,
                phoneNumbers,
                defaultPhoneIndex,
                memo,
                alternateAddress,
                alternateEmailAddresses,
                alternatePhoneNumbers,
                alternateMemo,
                preferredContact,
                manager);
    }

    /**
     * Constructs a newly allocated EntityP object based on the
     * specified parameters.
     */
    protected EntityP(MtClass classP,
            ClinicDBKey clinicKey, 
            int id,
            String name,
            String searchName,
            String abbreviation,
            Address address,
            EmailAddress [] emailAddresses,
            PhoneNumberP [] phoneNumbers,
            int defaultPhoneIndex,
            String memo,
            Address alternateAddress,
            EmailAddress [] alternateEmailAddresses,
            PhoneNumberP [] alternatePhoneNumbers,
            String alternateMemo,
            Integer preferredContact,
            DBManager manager) throws PersistenceException {                        
            // Delegates with ArchiveStatus.ACTIVE, so an entity created through this constructor
            // always starts out active.
            this(classP, 
                clinicKey, 
                id,
                ArchiveStatus.ACTIVE,
                name,
                searchName,
                abbreviation,
                address, 
                emailAddresses, 
                phoneNumbers, 
                defaultPhoneIndex, 
                memo, 
                alternateAddress,
                alternateEmailAddresses,
                alternatePhoneNumbers,
                alternateMemo,
                preferredContact,
                manager);
    }

    /**
     * Replaces the attributes of the specified object with the specified
     * values.
     */
    protected void update(ArchiveStatus status,
            String name,
            String searchName,
            String abbreviation,
            Address address,
            EmailAddress [] emailAddresses,
            PhoneNumberP [] phoneNumbers,
            int defaultPhoneIndex,
            String memo,
            Address alternateAddress,
            EmailAddress [] alternateEmailAddresses,
            PhoneNumberP [] alternatePhoneNumbers,
            String alternateMemo,
            Integer preferredContact,
            DBManager manager) throws PersistenceException {
        // Refreshes status and naming fields in NamedObjectP before replacing any contact data.
        super.update(status, name, searchName, abbreviation);
          update(address,
                emailAddresses,
                phoneNumbers,
                defaultPhoneIndex,
                memo,
                alternateAddress,
                alternateEmailAddresses,
                alternatePhoneNumbers,
                alternateMemo,
                preferredContact,
                manager);
    }

    /**
     * Replaces the attributes of the specified object with the specified
     * values.
     */
    protected void update(String name,
            String searchName,
            String abbreviation,
            Address address,
            EmailAddress [] emailAddresses,
            PhoneNumberP [] phoneNumbers,
            int defaultPhoneIndex,
            String memo,
            Address alternateAddress,
            EmailAddress [] alternateEmailAddresses,
            PhoneNumberP [] alternatePhoneNumbers,
            String alternateMemo,
            Integer preferredContact,
            DBManager manager) throws PersistenceException {
        // Forces the status to ACTIVE, so calling this overload on an archived entity also makes
        // it active again.
        update(ArchiveStatus.ACTIVE,
                name,
                searchName,
                abbreviation,
                address,
                emailAddresses,
                phoneNumbers,
                defaultPhoneIndex,
                memo,
                alternateAddress,
                alternateEmailAddresses,
                alternatePhoneNumbers,
                alternateMemo,
                preferredContact,
                manager);
    }

    /**
     *
     * @param address The address.
     * @param emailAddresses The email addresses for this EntityP.
     * @param phoneNumbers The phone numbers for this EntityP.
     * @param defaultPhoneIndex The index of the default phone in the phone
     * numbers array.
     * @param memo The memo.
     * @param alternateAddress
     * @param alternateEmailAddresses
     * @param alternatePhoneNumbers
     * @param alternateMemo
     * @param manager The manager.
     * @throws PersistenceException
     */
    private void update(Address address,
            EmailAddress [] emailAddresses,
            PhoneNumberP [] phoneNumbers,
            int defaultPhoneIndex,
            String memo,
            Address alternateAddress,
            EmailAddress [] alternateEmailAddresses,
            PhoneNumberP [] alternatePhoneNumbers,
            String alternateMemo,
            Integer preferredContact,
            DBManager manager) throws PersistenceException {
        // ADDRESS         
        AddressP addressP = this.getAddress();
        // A null address becomes an all-empty Address, so the entity always ends up with a stored
        // primary address object.
        address = (address == null) ? new Address("", "", "", "", "", "") : address;
        // The constructor path never reaches this branch, because it has already linked a blank
        // address; it runs only when an existing entity has no primary address linked.
        if (addressP == null) {
            addressP = new AddressP(getMtDatabase(), getClinicKey(), address);
            setAddress(addressP);
        } else {
            addressP.update(address);
        }
                
        // ALTERNATE ADDRESS
        AddressP alternateAddressP = this.getAlternateAddress();
        // Handled like the primary address. On the first call from a constructor no alternate
        // address exists yet, so the creation branch runs.
        alternateAddress = (alternateAddress == null) ? new Address("", "", "", "", "", "") : alternateAddress;
        if (alternateAddressP == null) {
            alternateAddressP = new AddressP(getMtDatabase(), getClinicKey(), alternateAddress);
            setAlternateAddress(alternateAddressP);
        } else {
            alternateAddressP.update(alternateAddress);
        }

        // EMAIL
        deleteEmailAddresses();
        // Existing email objects are deleted on every call. For a null array no new list is set;
        // an empty array sets an empty list.
        if (emailAddresses != null) {
            EmailAddressP[] emailAddressList = new EmailAddressP[emailAddresses.length];
            for (int i = 0; i < emailAddresses.length; i++) {
                EmailAddress emailAddr = emailAddresses[i];
                // Each email's type is looked up by its ID within this clinic before the
                // persistent email is built; a null element or a null type throws
                // NullPointerException here.
                EmailAddressTypeP emailAddressType = EmailAddressTypeP.lookupId(getMtDatabase(), getClinicKey(), emailAddr.getType().getID());
                emailAddressList[i] = new EmailAddressP(getMtDatabase(), getClinicKey(), emailAddr, emailAddressType);
            }
            // Sets the whole relationship at once, in input order, so position i in the
            // relationship matches emailAddresses[i].
            this.setEmailAddresses(emailAddressList);
        }
        
        // ALTERNATE EMAIL
        deleteAlternateEmailAddresses();
        // The same delete-then-rebuild pass for the alternate list, with its own type lookups.
        if (alternateEmailAddresses != null) {
            EmailAddressP[] emailAddressList = new EmailAddressP[alternateEmailAddresses.length];
            for (int i = 0; i < alternateEmailAddresses.length; i++) {
                EmailAddress emailAddr = alternateEmailAddresses[i];
                EmailAddressTypeP emailAddressType = EmailAddressTypeP.lookupId(getMtDatabase(), getClinicKey(), emailAddr.getType().getID());
                emailAddressList[i] = new EmailAddressP(getMtDatabase(), getClinicKey(), emailAddr, emailAddressType);
            }
            this.setAlternateEmailAddresses(emailAddressList);
        }

        // PHONE
        clearDefaultPhone();
        // The default link is cleared just before the numbers are deleted, so it never points at a
        // deleted number and stays unset when no valid index follows.
        deletePhoneNumbers();
        if (phoneNumbers != null) {
            // Phones arrive as PhoneNumberP objects and are linked as given, with no conversion,
            // unlike the emails above.
            this.setPhoneNumbers(phoneNumbers);
            // An index outside 0..length-1 leaves no default. With three numbers, index 1 picks
            // the second one, while -1 or 3 set nothing.
            if (defaultPhoneIndex >= 0 && defaultPhoneIndex < phoneNumbers.length) {
                this.setDefaultPhone(phoneNumbers[defaultPhoneIndex]);
            }
        }
        
        // ALTERNATE PHONE
        deleteAlternatePhoneNumbers();
        // Alternate numbers are replaced the same way, with no default to choose.
        if (alternatePhoneNumbers != null) {
            this.setAlternatePhoneNumbers(alternatePhoneNumbers);
        }
        
        // Both memos are passed through as given, null included.
        setMemo(memo);
        setAlternateMemo(alternateMemo);

        // PREFERRED CONTACT
        if (preferredContact == null) {
            // A null preference is stored as PRIMARY_CONTACT (1). Any other value is stored as
            // passed, without going through toPersistentPreferredContact.
            setPreferredContact(PRIMARY_CONTACT);
        } else {
            setPreferredContact(preferredContact);
        }
    }

    /**
     * Deletes the linked primary address, if any; only delete calls this.
     */
    private void deleteAddress() {
        AddressP addressP = getAddress();
        if (addressP != null) {
            addressP.delete();
        }
    }
    
    private void deleteAlternateAddress() {
        AddressP addressP = getAlternateAddress();
        if (addressP != null) {
            addressP.delete();
        }
    }

    /**
     * Deletes each currently linked email object. update calls this before rebuilding the list,
     * and delete calls it at the end.
     */
    private void deleteEmailAddresses() {
        EmailAddressP[] emails = getEmailAddresses();
        for (int i = 0; i < emails.length; i++) {
            emails[i].delete();
        }
    }
    
    private void deleteAlternateEmailAddresses() {
        EmailAddressP[] emails = getAlternateEmailAddresses();
        for (int i = 0; i < emails.length; i++) {
            emails[i].delete();
        }
    }

    /**
     * Deletes each linked primary phone number. update calls this right after clearing the default
     * link.
     */
    private void deletePhoneNumbers() {
        PhoneNumberP[] numbers = getPhoneNumbers();
        for (int i = 0; i < numbers.length; i++) {
            numbers[i].delete();
        }
    }

    private void deleteAlternatePhoneNumbers() {
        PhoneNumberP[] numbers = getAlternatePhoneNumbers();
        for (int i = 0; i < numbers.length; i++) {
            numbers[i].delete();
        }
    }

    /**
     * The array is sized by getAlternatePhoneNumbersSize and filled from the successor array, so
     * the two counts must match. Filling runs from the end, but each value lands at its own index,
     * so the stored order is kept.
     */
    public PhoneNumber [] getTransientAlternatePhoneNumbers() {
        PhoneNumber[] numbers = new PhoneNumber[getAlternatePhoneNumbersSize()];
        PhoneNumberP[] numbersP = getAlternatePhoneNumbers();
        for (int i = numbers.length - 1; i >= 0; i--) {
            numbers[i] = numbersP[i].getTransient();
        }
        return numbers;
    }
    
    public PhoneNumber [] getTransientPhoneNumbers() {
        PhoneNumber[] numbers = new PhoneNumber[getPhoneNumbersSize()];
        PhoneNumberP[] numbersP = getPhoneNumbers();
        for (int i = numbers.length - 1; i >= 0; i--) {
            numbers[i] = numbersP[i].getTransient();
        }
        return numbers;
    }

    /**
     * Returns null when no default phone is linked, which happens whenever update got a null phone
     * array or an out-of-range defaultPhoneIndex.
     */
    public PhoneNumber getTransientDefaultPhoneNumber() {
        PhoneNumberP numberP = getDefaultPhone();
        if (numberP == null) {
            return null;
        }
        return numberP.getTransient();
    }

    /**
     * Same index-by-index conversion as the phone helpers, sized by getEmailAddressesSize.
     */
    public EmailAddress [] getTransientEmailAddresses() {
        EmailAddress [] emails = new EmailAddress[getEmailAddressesSize()];
        EmailAddressP[] emailsP = getEmailAddresses();
        for (int i = emails.length - 1; i >= 0; i--) {
            emails[i] = emailsP[i].getTransient();
        }
        return emails;
    }

    public EmailAddress [] getTransientAlternateEmailAddresses() {
        EmailAddress [] emails = new EmailAddress[getAlternateEmailAddressesSize()];
        EmailAddressP[] emailsP = getAlternateEmailAddresses();
        for (int i = emails.length - 1; i >= 0; i--) {
            emails[i] = emailsP[i].getTransient();
        }
        return emails;
    }

    /**
     * Never returns null: a missing address yields a new all-empty Address, the same value update
     * stores for a null input.
     */
    public Address getTransientAddress() {
        AddressP addressP = getAddress();
        if (addressP != null) {
            return addressP.getTransient();
        } else {
            return new Address("","","","","","");
        }
    }

    /**
     * Same fallback to an all-empty Address as getTransientAddress, applied to the alternate
     * address.
     */
    Address getTransientAlternateAddress() {
        AddressP addressP = getAlternateAddress();
        if (addressP != null) {
            return addressP.getTransient();
        } else {
            return new Address("","","","","","");
        }
    }
    
    /**
     *
     * See NamedObjectP Javadoc
     */
    @Override
    public void delete(DBManager manager)
            throws PersistenceException {
        // Any account entry blocks the delete. The first entry's transient object is carried in
        // the exception, together with OBJECT_CAN_NOT_BE_DELETED.
        if (getAccountEntriesSize() > 0) {
            PersistentObject po = getAccountEntries()[0].getTransientObject();
            throw new PersistenceException(po, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Delete the schedule time revisions whose entity list holds only one
        // entity; revisions shared with other entities are left intact.
        if (getScheduleTimeRevisionsListSize() > 0) {
            // All candidates are gathered before any is deleted, so every size check sees the
            // entity counts from before this delete. Example: a revision listing only this entity
            // has size 1 and is deleted; one listing this and one other entity has size 2 and
            // stays.
            ScheduleTimeRevisionP[] revisions = getScheduleTimeRevisionsList();
            ArrayList<ScheduleTimeRevisionP> revsToDelete = new ArrayList<ScheduleTimeRevisionP>();
            for (int iRev = 0; iRev < revisions.length; iRev++) {
                ScheduleTimeRevisionP next = revisions[iRev];
                if (next.getEntitiesSize() == 1) {
                    revsToDelete.add(next);
                }
            }
            Iterator<ScheduleTimeRevisionP> it = revsToDelete.iterator();
            while (it.hasNext()) {
                ScheduleTimeRevisionP next = it.next();
                next.delete(manager);
            }
        }

        // Runs only after the account-entry check and the revision cleanup have passed. The owned
        // address, email and phone objects are then deleted through the links still held by this
        // object.
        super.delete(manager);
        deleteAddress();
        deleteAlternateAddress();
        deleteEmailAddresses();
        deletePhoneNumbers();
        deleteAlternateEmailAddresses();
        deleteAlternatePhoneNumbers();
    }

    /**
     * Derived from the abstract getClinicLocation, so it throws NullPointerException if a subclass
     * returns null.
     */
    public com.dordenia.remote.clinic.ClinicLocationDBKey getClinicLocationDBKey() {
        return getClinicLocation().getDBKey();
    }

    /**
     * Supplied by each concrete entity class.
     */
    public abstract EntityDBKey getEntityDBKey();

    public abstract ClinicLocationP getClinicLocation();
    
    /**
     * Updates dated balances after creating new accountEntry.
     */
    public abstract void updateDatedBalances(AccountEntryTranP entryTran);
    
    /**
     * Updates dated balances after creating new paymentApp.
     */
    public abstract void updateDatedBalancesAddPaymentApp
            (PaymentAppP paymentApp);
    
    /**
     * Updates dated balances after removing paymentApp.
     */
    public abstract void updateDatedBalancesRemovePaymentApp
            (PaymentAppP paymentApp);
    
    /**
     * Rolls the stored balance back to the given day. Entries whose effective day is strictly
     * after day are subtracted, so entries on day itself stay counted. Example: a balance of 5000
     * cents with later entries of 1200 and -300 gives 5000 - 1200 + 300 = 4100. Scan order does
     * not change the result.
     */
    public int calculateAccountBalanceAsOf(DayDate day) {
        int balance = getAccountBalance();
        AccountEntryP[] entries = getAccountEntries();
        for (int i = entries.length - 1; i >= 0; i--) {
            AccountEntryP next = entries[i];
            if (next.getEffectiveDay().after(day)) {
                balance -= next.getAmountInCents();
            }
        }
        return balance;
    }

    public DayDate calculateDayOfMostRecentStatement() {
        // Starts from the day of Date(0), so with no qualifying entry the result is that day
        // rather than null.
        DayDate mostRecent = new DayDate(new Date(0L));

        AccountEntryP[] entries = getAccountEntries();
        for (int i = entries.length - 1; i >= 0; i--) {
            AccountEntryP next = entries[i];
            // type 9 marks a statement entry
            if (next.getTransientType() == 9 &&
                    next.getEffectiveDay().after(mostRecent)) {
                // Only a strictly later day replaces the current one, so the result is the latest
                // effective day among matching entries, whatever the scan order.
                mostRecent = next.getEffectiveDay();
            }
        }

        return mostRecent;
    }
    
    /**
     * Returns the first email flagged as default, in list order. If none is flagged it falls back
     * to the first email, and it returns null only when the list is null or empty. The list is
     * fetched again on each use rather than once.
     */
    public EmailAddress getTransientDefaultEmailAddress() {
        if (getEmailAddresses() != null &&
            getEmailAddressesSize() > 0) {
            for (EmailAddressP email : getEmailAddresses()) {
                if (email.getDefaultEmail() == true) {
                    return email.getTransient();
                }
            }
            // Default not selected, pick first if available
            return getEmailAddresses()[0].getTransient();
        } else {
            return null;
        }
    }

    /**
     * Applies the same choice as getTransientDefaultEmailAddress but returns the persistent
     * object.
     */
    public EmailAddressP getDefaultEmailAddress() {
        if (getEmailAddresses() != null &&
            getEmailAddressesSize() > 0) {
            for (EmailAddressP email : getEmailAddresses()) {
                if (email.getDefaultEmail() == true) {
                    return email;
                }
            }
            // Default not selected, pick first if available
            return getEmailAddresses()[0];
        } else {
            return null;
        }
    }


    /**
     * Leaves the choice to getAlternateDefaultEmailAddress and converts its result, passing null
     * through.
     */
    public EmailAddress getTransientAlternateDefaultEmailAddress() {
       EmailAddressP email = getAlternateDefaultEmailAddress();
       if (email == null) {
           return null;
       } else {
           return email.getTransient();
       }
    }

    /**
     * Same rule as for the primary list: the first flagged default, else the first entry, else
     * null. Here the array is fetched once for the loop and the fallback.
     */
    public EmailAddressP getAlternateDefaultEmailAddress() {
        if (getAlternateEmailAddresses() != null &&
            getAlternateEmailAddressesSize() > 0) {
            EmailAddressP[] emails = getAlternateEmailAddresses();
            for (EmailAddressP email : emails) {
                if (email.getDefaultEmail() == true) {
                    return email;
                }
            }
            // Default not selected, pick first if available
            return emails[0];
        } else {
            return null;
        }
    }

}
