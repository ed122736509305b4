/*
 * Maps a membership user record in an object database onto a Java object, and adds membership
 * rules around an attached UserP. Descriptor ids are allocated once at class load and resolved per
 * database, so each generated getter and setter reads or writes one named attribute or
 * relationship of this record. The record links to one UserP, which holds identity, password and
 * failed-login state, and to an ordered list of ClinicPatientReferenceP children. The password
 * change, reset and logon methods check expiry first and then the active flag on this record. They
 * hand the rest to UserP, stamp the change date on success and return a freshly built
 * MembershipUser transfer object.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.user.ClinicPatientReference;
import com.dordenia.remote.user.MembershipUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Date;

import javax.security.auth.Subject;

/*
 The MtObject class representing a membership user.
 */
public class MembershipUserP extends MtObject implements IPermissibleItem
{
    /**
     * Allocated when the class is loaded, and each attribute and relationship loader below passes
     * this id as its owner. This field must stay declared first: static initializers run in
     * textual order, so a later position would hand those loaders an unset id.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.MembershipUserP"));

    /**
     * Resolves the class descriptor from the given database's object cache by the id allocated
     * above; the static iterators and counts all go through it.
     */
    public static MtClass getClass(final MtDatabase db)
    {
        return (MtClass) db.getCachedObject(CID);
    }

    /**
     * Wraps an object already stored in the given database, identified by its object id.
     */
    public MembershipUserP(final MtDatabase db, final int mtOid)
    {
        super(db, mtOid);
    }

    /**
     * Creates a new stored object of the given class descriptor; the building constructor below
     * reaches this through super with this class's own descriptor.
     */
    protected MembershipUserP(final MtClass mtCls)
    {
        super(mtCls);
    }

    /**
     * Iterates stored instances typed as MembershipUserP; the overload below also sets how many
     * objects are fetched per buffer.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db)
    {
        return getClass(db).instanceIterator(MembershipUserP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db,
        final int numObjPerBuffer)
    {
        return getClass(db).instanceIterator(numObjPerBuffer, MembershipUserP.class);
    }

    public static long getInstanceNumber(final MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(MembershipUserP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db,
        final int numObjPerBuffer)
    {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, MembershipUserP.class);
    }

    public static long getOwnInstanceNumber(final MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Each attribute below follows one pattern: an id allocated at class load with this class's id
     * as owner, a static lookup of its descriptor, and typed get, set, remove and default-value
     * test that resolve the descriptor through the database this object belongs to.
     */
    private static int lastLogonDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastLogonDate", CID));

    public static MtAttribute getLastLogonDateAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(lastLogonDateCID);
    }

    /**
     * Dates in this record are stored as long values; callers convert them through DayDateTime,
     * DayDate and ConvertPersistent rather than storing Date objects.
     */
    public final long getLastLogonDate()
    {
        return this.getLong(getLastLogonDateAttribute(this.getMtDatabase()));
    }

    public final void setLastLogonDate(final long val)
    {
        this.setLong(getLastLogonDateAttribute(this.getMtDatabase()), val);
    }

    public final void removeLastLogonDate()
    {
        this.removeValue(getLastLogonDateAttribute(this.getMtDatabase()));
    }

    public final boolean isLastLogonDateDefaultValue()
    {
        return this.isDefaultValue(getLastLogonDateAttribute(this.getMtDatabase()));
    }

    private static int lastLogoffDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastLogoffDate", CID));

    public static MtAttribute getLastLogoffDateAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(lastLogoffDateCID);
    }

    public final long getLastLogoffDate()
    {
        return this.getLong(getLastLogoffDateAttribute(this.getMtDatabase()));
    }

    public final void setLastLogoffDate(final long val)
    {
        this.setLong(getLastLogoffDateAttribute(this.getMtDatabase()), val);
    }

    public final void removeLastLogoffDate()
    {
        this.removeValue(getLastLogoffDateAttribute(this.getMtDatabase()));
    }

    public final boolean isLastLogoffDateDefaultValue()
    {
        return this.isDefaultValue(getLastLogoffDateAttribute(this.getMtDatabase()));
    }

    private static int lastAccessDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastAccessDate", CID));

    public static MtAttribute getLastAccessDateAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(lastAccessDateCID);
    }

    public final long getLastAccessDate()
    {
        return this.getLong(getLastAccessDateAttribute(this.getMtDatabase()));
    }

    public final void setLastAccessDate(final long val)
    {
        this.setLong(getLastAccessDateAttribute(this.getMtDatabase()), val);
    }

    public final void removeLastAccessDate()
    {
        this.removeValue(getLastAccessDateAttribute(this.getMtDatabase()));
    }

    public final boolean isLastAccessDateDefaultValue()
    {
        return this.isDefaultValue(getLastAccessDateAttribute(this.getMtDatabase()));
    }

    /**
     * Profile property names and values are two separate string arrays; the constructor and logoff
     * both set them together to empty arrays, so they leave them equal in length.
     */
    private static int profilePropertyNamesCID = MtDatabase.allocCID(new MtAttribute.Loader("profilePropertyNames", CID));

    public static MtAttribute getProfilePropertyNamesAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(profilePropertyNamesCID);
    }

    public final String[] getProfilePropertyNames()
    {
        return this.getStrings(getProfilePropertyNamesAttribute(this.getMtDatabase()));
    }

    public final void setProfilePropertyNames(final String[] val)
    {
        this.setStrings(getProfilePropertyNamesAttribute(this.getMtDatabase()), val);
    }

    public final void removeProfilePropertyNames()
    {
        this.removeValue(getProfilePropertyNamesAttribute(this.getMtDatabase()));
    }

    public final boolean isProfilePropertyNamesDefaultValue()
    {
        return this.isDefaultValue(getProfilePropertyNamesAttribute(this.getMtDatabase()));
    }

    private static int profilePropertyValuesCID = MtDatabase.allocCID(new MtAttribute.Loader("profilePropertyValues", CID));

    public static MtAttribute getProfilePropertyValuesAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(profilePropertyValuesCID);
    }

    public final String[] getProfilePropertyValues()
    {
        return this.getStrings(getProfilePropertyValuesAttribute(this.getMtDatabase()));
    }

    public final void setProfilePropertyValues(final String[] val)
    {
        this.setStrings(getProfilePropertyValuesAttribute(this.getMtDatabase()), val);
    }

    public final void removeProfilePropertyValues()
    {
        this.removeValue(getProfilePropertyValuesAttribute(this.getMtDatabase()));
    }

    public final boolean isProfilePropertyValuesDefaultValue()
    {
        return this.isDefaultValue(getProfilePropertyValuesAttribute(this.getMtDatabase()));
    }

    /**
     * Read by changePassword, resetPassword and logon, which answer with code 12 when this is
     * false and the record has not expired.
     */
    private static int activeCID = MtDatabase.allocCID(new MtAttribute.Loader("active", CID));

    public static MtAttribute getActiveAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(activeCID);
    }

    public final boolean getActive()
    {
        return this.getBoolean(getActiveAttribute(this.getMtDatabase()));
    }

    public final void setActive(final boolean val)
    {
        this.setBoolean(getActiveAttribute(this.getMtDatabase()), val);
    }

    public final void removeActive()
    {
        this.removeValue(getActiveAttribute(this.getMtDatabase()));
    }

    public final boolean isActiveDefaultValue()
    {
        return this.isDefaultValue(getActiveAttribute(this.getMtDatabase()));
    }

    private static int creationDateCID = MtDatabase.allocCID(new MtAttribute.Loader("creationDate", CID));

    public static MtAttribute getCreationDateAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(creationDateCID);
    }

    public final long getCreationDate()
    {
        return this.getLong(getCreationDateAttribute(this.getMtDatabase()));
    }

    public final void setCreationDate(final long val)
    {
        this.setLong(getCreationDateAttribute(this.getMtDatabase()), val);
    }

    public final void removeCreationDate()
    {
        this.removeValue(getCreationDateAttribute(this.getMtDatabase()));
    }

    public final boolean isCreationDateDefaultValue()
    {
        return this.isDefaultValue(getCreationDateAttribute(this.getMtDatabase()));
    }

    private static int activationDateCID = MtDatabase.allocCID(new MtAttribute.Loader("activationDate", CID));

    public static MtAttribute getActivationDateAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(activationDateCID);
    }

    public final long getActivationDate()
    {
        return this.getLong(getActivationDateAttribute(this.getMtDatabase()));
    }

    public final void setActivationDate(final long val)
    {
        this.setLong(getActivationDateAttribute(this.getMtDatabase()), val);
    }

    public final void removeActivationDate()
    {
        this.removeValue(getActivationDateAttribute(this.getMtDatabase()));
    }

    public final boolean isActivationDateDefaultValue()
    {
        return this.isDefaultValue(getActivationDateAttribute(this.getMtDatabase()));
    }

    /**
     * When this stored value converts to a null Date, the password and logon methods treat it as
     * no expiry at all.
     */
    private static int expirationDateCID = MtDatabase.allocCID(new MtAttribute.Loader("expirationDate", CID));

    public static MtAttribute getExpirationDateAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(expirationDateCID);
    }

    public final long getExpirationDate()
    {
        return this.getLong(getExpirationDateAttribute(this.getMtDatabase()));
    }

    public final void setExpirationDate(final long val)
    {
        this.setLong(getExpirationDateAttribute(this.getMtDatabase()), val);
    }

    public final void removeExpirationDate()
    {
        this.removeValue(getExpirationDateAttribute(this.getMtDatabase()));
    }

    public final boolean isExpirationDateDefaultValue()
    {
        return this.isDefaultValue(getExpirationDateAttribute(this.getMtDatabase()));
    }

    private static int lastChangeDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastChangeDate", CID));

    public static MtAttribute getLastChangeDateAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(lastChangeDateCID);
    }

    public final long getLastChangeDate()
    {
        return this.getLong(getLastChangeDateAttribute(this.getMtDatabase()));
    }

    public final void setLastChangeDate(final long val)
    {
        this.setLong(getLastChangeDateAttribute(this.getMtDatabase()), val);
    }

    public final void removeLastChangeDate()
    {
        this.removeValue(getLastChangeDateAttribute(this.getMtDatabase()));
    }

    public final boolean isLastChangeDateDefaultValue()
    {
        return this.isDefaultValue(getLastChangeDateAttribute(this.getMtDatabase()));
    }

    /**
     * Holds the day of birth as a long produced by DayDate.toLong; getTransientBirthDay converts
     * it back.
     */
    private static int birthDateCID = MtDatabase.allocCID(new MtAttribute.Loader("birthDate", CID));

    public static MtAttribute getBirthDateAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(birthDateCID);
    }

    public final long getBirthDate()
    {
        return this.getLong(getBirthDateAttribute(this.getMtDatabase()));
    }

    public final void setBirthDate(final long val)
    {
        this.setLong(getBirthDateAttribute(this.getMtDatabase()), val);
    }

    public final void removeBirthDate()
    {
        this.removeValue(getBirthDateAttribute(this.getMtDatabase()));
    }

    public final boolean isBirthDateDefaultValue()
    {
        return this.isDefaultValue(getBirthDateAttribute(this.getMtDatabase()));
    }

    /**
     * Filled from the constructor argument as passed in; nothing else in this class reads it apart
     * from the plain accessors.
     */
    private static int principalNamesCID = MtDatabase.allocCID(new MtAttribute.Loader("principalNames", CID));

    public static MtAttribute getPrincipalNamesAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(principalNamesCID);
    }

    public final String[] getPrincipalNames()
    {
        return this.getStrings(getPrincipalNamesAttribute(this.getMtDatabase()));
    }

    public final void setPrincipalNames(final String[] val)
    {
        this.setStrings(getPrincipalNamesAttribute(this.getMtDatabase()), val);
    }

    public final void removePrincipalNames()
    {
        this.removeValue(getPrincipalNamesAttribute(this.getMtDatabase()));
    }

    public final boolean isPrincipalNamesDefaultValue()
    {
        return this.isDefaultValue(getPrincipalNamesAttribute(this.getMtDatabase()));
    }

    /**
     * Ordered to-many relationship to the clinic/patient references of this membership; prepend
     * and append differ only in which end receives the new reference.
     */
    private static int authorizedClinicPatientsCID = MtDatabase.allocCID(new MtRelationship.Loader("authorizedClinicPatients", CID));

    public static MtRelationship getAuthorizedClinicPatientsRelationship(final MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(authorizedClinicPatientsCID);
    }

    /**
     * Returns the current successors as a typed array; delete, getTransient and the two reference
     * helpers below work from this snapshot.
     */
    public final ClinicPatientReferenceP[] getAuthorizedClinicPatients()
    {
        return (ClinicPatientReferenceP[]) this.getSuccessors(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()),
            ClinicPatientReferenceP.class);
    }

    public final int getAuthorizedClinicPatientsSize()
    {
        return this.getSuccessorSize(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()));
    }

    /**
     * Walks the references through an iterator instead of building the whole array at once.
     */
    public final <E extends MtObject> MtObjectIterator<E> authorizedClinicPatientsIterator()
    {
        return this.successorIterator(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()), ClinicPatientReferenceP.class);
    }

    /**
     * Replaces the whole successor list with the given array, as the constructor does once every
     * child is built.
     */
    public final void setAuthorizedClinicPatients(final ClinicPatientReferenceP[] succs)
    {
        this.setSuccessors(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()), succs);
    }

    public final void prependAuthorizedClinicPatients(final ClinicPatientReferenceP succ)
    {
        this.prependSuccessor(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()), succ);
    }

    public final void appendAuthorizedClinicPatients(final ClinicPatientReferenceP succ)
    {
        this.appendSuccessor(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()), succ);
    }

    public final void appendAuthorizedClinicPatients(final ClinicPatientReferenceP[] succs)
    {
        this.addSuccessors(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()), succs);
    }

    /**
     * Unlinks the given references from this relationship only; delete and
     * removeClinicPatientReference instead call delete on the reference objects themselves.
     */
    public void removeAuthorizedClinicPatients(final ClinicPatientReferenceP[] succs)
    {
        this.removeSuccessors(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()), succs);
    }

    public void removeAuthorizedClinicPatients(final ClinicPatientReferenceP succ)
    {
        this.removeSuccessor(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()), succ);
    }

    public final void clearAuthorizedClinicPatients()
    {
        this.clearSuccessors(getAuthorizedClinicPatientsRelationship(this.getMtDatabase()));
    }

    /**
     * Single-valued relationship to the owning UserP; most methods below dereference it without a
     * null check, so the user must be set before they are called.
     */
    private static int userCID = MtDatabase.allocCID(new MtRelationship.Loader("user", CID));

    public static MtRelationship getUserRelationship(final MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(userCID);
    }

    public final UserP getUser()
    {
        return (UserP) this.getSuccessor(getUserRelationship(this.getMtDatabase()));
    }

    public final void setUser(final UserP succ)
    {
        this.setSuccessor(getUserRelationship(this.getMtDatabase()), succ);
    }

    public final void clearUser()
    {
        this.clearSuccessors(getUserRelationship(this.getMtDatabase()));
    }

    /**
     * Finds the UserP through its id index, then follows its membership link. A missing user and a
     * user without a membership both raise OBJECT_NOT_FOUND, so the exception code alone does not
     * tell the two cases apart.
     */
    public static MembershipUserP lookupId(final MtDatabase db, final int id) throws PersistenceException
    {
        // Index keys are passed as an object array; here the boxed id is its single entry.
        final UserP user = (UserP) UserP.getUserIdIndex(db).lookup(new Object[] { new Integer(id) }, UserP.getClass(db));
        if (user == null)
        {
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }
        final MembershipUserP membershipUser = user.getMembershipUser();
        if (membershipUser == null)
        {
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }
        return membershipUser;
    }

    /**
     * Builds a new stored membership user for an existing UserP and attaches one new
     * ClinicPatientReferenceP per given reference.
     */
    public MembershipUserP(final UserP userP, final String[] principalNames, final DayDate birthDay,
            final ClinicPatientReference[] refs)
    {
        // The class descriptor comes from the user's database, so the new record is created in the
        // same database as userP.
        super(getClass(userP.getMtDatabase()));
        // Set value for new user
        final long now = System.currentTimeMillis();
        // One value, obtained by converting a null Date, marks logon, logoff, access, activation
        // and expiration as unset for a new record.
        final long never = DayDateTime.toLong((Date) null);
        this.setLastChangeDate(now);
        this.setLastLogonDate(never);
        this.setLastLogoffDate(never);
        this.setLastAccessDate(never);
        this.setProfilePropertyNames(new String[0]);
        this.setProfilePropertyValues(new String[0]);
        // New memberships start active, so the active-flag check in the password and logon methods
        // passes until setActive(false) is called.
        this.setActive(true);
        this.setCreationDate(now);
        this.setActivationDate(never);
        this.setExpirationDate(never);
        this.setLastChangeDate(now);
        this.setPrincipalNames(principalNames);
        this.setBirthDate(DayDate.toLong(birthDay));
        // update user relationship and create clinic/patient references
        this.setUser(userP);
        // A null refs array yields an empty list rather than an exception. For example, refs of
        // length 2 produce two children, stored at indexes 0 and 1 in the same order.
        final ClinicPatientReferenceP[] refsP = new ClinicPatientReferenceP[(refs == null ? 0 : refs.length)];
        for (int i = 0; i < refsP.length; i++)
        {
            // Each child is created with this record passed in, after this record's attributes and
            // user link are already set.
            refsP[i] = new ClinicPatientReferenceP(this, refs[i]);
        }
        this.setAuthorizedClinicPatients(refsP);
    }

    public void delete()
    {
        // The permission is named after the runtime class of this object with the action delete.
        final ItemPermission p = new ItemPermission(this.getClass().getName(), "delete");
        // AccessController.checkPermission throws an AccessControlException when the current
        // access context lacks the permission, so nothing is deleted in that case.
        AccessController.checkPermission(p);
        // must also delete ClinicPatientReferenceP children
        for (final ClinicPatientReferenceP ref : this.getAuthorizedClinicPatients())
        {
            // Children are deleted before this record is removed, while the relationship snapshot
            // taken above still lists them.
            ref.delete();
        }
        // Removes only this record; the linked UserP is not touched here.
        this.remove();
    }

    /**
     * Converts the stored long birth date back to a DayDate for the transfer object.
     */
    public DayDate getTransientBirthDay()
    {
        return DayDate.toDayDate(this.getBirthDate());
    }

    /**
     * Return the transient for this MembershipUserP
     */
    public MembershipUser getTransient() throws PersistenceException
    {
        // The transfer object is built from this record, its UserP, the neutral-clinic customer
        // profile of that user, and that profile's customer account.
        final UserP userP = this.getUser();
        final CustomerProfileP customerProfile = userP.getCustomerProfile(CustomerProfile.NEUTRAL_CLINIC_KEY);

        // Without the neutral-clinic profile there is no account to read the activation level,
        // partner id and key from. This fails with an unchecked exception naming the user, not
        // with a PersistenceException.
        if (customerProfile == null)
        {
            throw new RuntimeException("UserP.getTransient(ClinicUserP) must have a non-null CustomerProfileP: "
                    + this.getUser().getName());
        }

        final CustomerAccountP acct = customerProfile.getCustomerAccount();
        // A reset-by value that converts to no date is passed on as null.
        final Date resetPasswordTimeDate = DayDateTime.toDate(this.getUser().getResetPasswordBy());
        // Password change is reported as required exactly when the user's temporary password
        // passes StringUtilities.isValid. For example, a user with a temporary password set
        // reports true until that value no longer passes.
        final boolean isPasswordChangeRequired = StringUtilities.isValid(this.getUser().getTemporaryPassword());

        // References are converted to transient ClinicPatientReference values in relationship
        // order.
        final ClinicPatientReference[] clinicPatientreferences = ClinicPatientReferenceP.getTransient(this.getAuthorizedClinicPatients());

        // The password slot is passed as null, so the object built here carries no password; the
        // stored long dates are converted with ConvertPersistent.toDate.
        final MembershipUser user = new MembershipUser(this.getUser().getId(), this.getUser().getName(),
                this.getUser().getFirstName(), this.getUser().getLastName(), this.getUser().getEmailAddress(), null, // _password
                this.getActive(), ConvertPersistent.toDate(this.getCreationDate()),
                ConvertPersistent.toDate(this.getExpirationDate()), ConvertPersistent.toDate(this.getLastChangeDate()),
                ConvertPersistent.toDate(this.getLastAccessDate()),
                ConvertPersistent.toDate(this.getLastLogonDate()), ConvertPersistent.toDate(this.getLastLogoffDate()),
                acct.getMembershipActivationLevel(), acct.getPartnerId(), acct.getDBKey(), resetPasswordTimeDate,
                isPasswordChangeRequired, this.getTransientBirthDay(),
                clinicPatientreferences, customerProfile.getCustomerID(), customerProfile.getDbName(),
                userP.getLastClinicLogonDeviceManufacturerName(), userP.getLastClinicLogonDeviceName(),
                userP.getLastClinicLogonDevicePlatformVersion(), userP.getLastClinicLogonDeviceSoftwareVersion());

        // The failed-login count lives on UserP and is copied onto the transfer object through a
        // setter after construction.
        final int failedLoginAttempts = this.getUser().getFailedLoginAttempts();
        user.setFailedLoginAttempts(failedLoginAttempts);

        return user;
    }

    /**
     * Return the extended DB key for this MembershipUserP
     */
    public IDBKey getExtendedKeyForMembership() throws PersistenceException
    {
        final UserP userP = this.getUser();
        // Id, names and the internal-user flag come from UserP. Active, expiry and the last logon
        // and logoff dates come from this record.
        final IDBKey key = new UserExtendedDBKey(userP.getId(), userP.getName(), userP.getFirstName(),
                userP.getLastName(), this.getActive(), ConvertPersistent.toDate(this.getExpirationDate()),
                ConvertPersistent.toDate(this.getLastLogonDate()), ConvertPersistent.toDate(this.getLastLogoffDate()),
                userP.getInternalUser());
        return key;
    }

    /**
     * Returns the DB key for this MembershipUserP
     */
    public UserDBKey getDBKey()
    {
        final UserP userP = this.getUser();
        // Identifies the membership by its user's id and name, not by this record's own object id.
        return new UserDBKey(userP.getId(), userP.getName());
    }

    /**
     * Persistence implementation of changePassword.
     */
    public RequestResponse changePassword(final Password firstPassword, final Password secondPassword)
            throws PersistenceException
    {

        // Stays null until a rule rejects the request; a null value after the checks means the
        // change may proceed.
        RequestResponse response = null;

        // The same instant is handed to UserP and stored as the change date, so both use one
        // timestamp.
        final Date now = new Date();
        final Date clinicUserExpiry = ConvertPersistent.toDate(this.getExpirationDate());

        // Expiry is checked before the active flag, so an expired and inactive membership gets
        // code 11 and not 12. For example, an expiry of yesterday with active false yields 11.
        if ((clinicUserExpiry != null) && clinicUserExpiry.before(now))
        {
            response = new RequestResponse(11);
        }
        else
        {
            if (!this.getActive())
            {
                response = new RequestResponse(12);
            }
        }

        if (response == null)
        {
            // UserP checks and applies the two passwords and returns its own response.
            response = this.getUser().changePassword(firstPassword, secondPassword, now);
            if (response.isOkay())
            {
                // The change date is stamped only on success. getTransient runs after it, so the
                // returned transfer object already shows the new date.
                this.setLastChangeDate(ConvertPersistent.toLong(now));
                final MembershipUser userDTO = this.getTransient();
                // The success response carries the refreshed MembershipUser in place of the one
                // UserP returned.
                response = new RequestResponse(userDTO);
            }
        }

        return response;
    }

    /*
     * Persistence implementation of resetPassword.
     */
    public RequestResponse resetPassword(final Password password, final Date resetByDate)
            throws PersistenceException
    {

        // Uses the same gate as changePassword: expiry gives code 11, then an inactive record
        // gives code 12, and only then does UserP perform the reset.
        RequestResponse response = null;

        final Date now = new Date();
        final Date expiry = ConvertPersistent.toDate(this.getExpirationDate());

        if ((expiry != null) && expiry.before(now))
        {
            response = new RequestResponse(11);
        }
        else
        {
            if (!this.getActive())
            {
                response = new RequestResponse(12);
            }
        }

        if (response == null)
        {
            // resetByDate and the shared instant are handed to UserP unchanged.
            response = this.getUser().resetPassword(password, resetByDate, now);
            if (response.isOkay())
            {
                // As in changePassword, the change date is set before the transfer object is
                // built, so the object reflects this reset.
                this.setLastChangeDate(ConvertPersistent.toLong(now));
                final MembershipUser userDTO = this.getTransient();
                response = new RequestResponse(userDTO);
            }
        }

        return response;
    }


    /**
     * log off the UserP contained in this MembershipUserP.
     */
    public void logoff(final boolean updateProfile)
            throws PersistenceException
    {
        // The user is logged off first, with null passed; the logoff time stored next comes from a
        // new Date taken afterwards.
        this.getUser().logoff(null);

        this.setLastLogoffDate(ConvertPersistent.toLong(new Date()));

        // With updateProfile true, both profile arrays are emptied together, keeping names and
        // values the same length; with false they keep their values.
        if (updateProfile)
        {
            this.setProfilePropertyNames(new String[0]);
            this.setProfilePropertyValues(new String[0]);
        }
    }

    
    /**
     * log on the UserP contained in this MembershipUserP.
     */
    public RequestResponse logon(final DBManager manager, final Password password, final Password newPassword,
            final int usersInHomeProfile, final boolean hasLoggedIn,
            final boolean passwordChangeRequired,
            final String logonDeviceManufacturerName, final String logonDeviceName, final String logonDevicePlatformVersion, final String logonDeviceSoftwareVersion)
            throws PersistenceException
    {

        // Logon applies the same expiry-then-active gate as the password methods, but returns each
        // rejection at once.
        RequestResponse response = null;

        final Date now = new Date();
        final Date expiry = ConvertPersistent.toDate(this.getExpirationDate());

        // Fetched before the checks, but only used once they pass.
        final UserP userP = this.getUser();

        if ((expiry != null) && expiry.before(now))
        {
            response = new RequestResponse(11);
        }
        else
        {
            if (!this.getActive())
            {
                response = new RequestResponse(12);
            }
        }

        if (response != null)
        {
            return response;
        }

        // The session is opened as a membership logon; the passwords, flags, device strings and
        // the shared instant are passed to UserP unchanged.
        response = userP.logon(manager, password, newPassword, usersInHomeProfile, hasLoggedIn,
                passwordChangeRequired, now, UserP.SESSION_TYPE.MEMBERSHIP_LOGON,
                logonDeviceManufacturerName,  logonDeviceName,  logonDevicePlatformVersion,  logonDeviceSoftwareVersion);

        // A refusal from UserP is returned as is, without changing this record.
        if (!response.isOkay())
        {
            return response;
        }

        // The change date moves only when a new password with a digest string was supplied. A
        // plain logon, or a new password without a digest, leaves it unchanged.
        if ((newPassword != null) && (newPassword.getPasswordDigestString() != null))
        {
            this.setLastChangeDate(ConvertPersistent.toLong(now));
        }

        // Success returns a fresh transfer object in place of the UserP response.
        return new RequestResponse(this.getTransient());
    }

    /**
     * Always false, so checks that depend on a clinic location never match a membership user.
     */
    @Override
    public boolean isLocatedAt(final ClinicLocationDBKey locKey)
    {
        // Not verifiable
        return false;
    }

    /**
     * Relationship checks go to the linked user; with no user linked the answer is false.
     */
    @Override
    public boolean isRelated(final Subject subject, final String relationshipName)
    {
        final UserP userP = this.getUser();
        if (userP == null)
        {
            return false;
        }
        return userP.isRelated(subject, relationshipName);
    }

    /**
     * Matches by clinic id and patient id only. Every matching reference is deleted, so duplicates
     * are all removed; a null or empty list, or no match, does nothing.
     */
    public void removeClinicPatientReference(final ClinicDBKey clinicKey, final PatientDBKey patientKey)
    {

        final ClinicPatientReferenceP[] patientReferences = this.getAuthorizedClinicPatients();

        final int clinicId = clinicKey.getID();
        final int patientId = patientKey.getID();

        if ((patientReferences != null) && (patientReferences.length > 0))
        {
            for (final ClinicPatientReferenceP patientReference : patientReferences)
            {
                if ((patientReference.getClinicId() == clinicId) && (patientReference.getPatientId() == patientId))
                {
                    patientReference.delete();
                }
            }
        }
    }

    /**
     * Creates a reference only when none with the same clinic and patient ids exists. clinicDbName
     * takes no part in the match, so the same ids under another database name count as present.
     */
    public void addClinicPatientReference(final String clinicDbName, final ClinicDBKey clinicKey, final PatientDBKey patientKey)
    {

        final ClinicPatientReferenceP[] patientReferences = this.getAuthorizedClinicPatients();
        boolean exists = false;

        final int clinicId = clinicKey.getID();
        final int patientId = patientKey.getID();

        if ((patientReferences != null) && (patientReferences.length > 0))
        {
            for (final ClinicPatientReferenceP patientReference : patientReferences)
            {
                if ((patientReference.getClinicId() == clinicId) && (patientReference.getPatientId() == patientId))
                {
                    exists = true;
                    // Stopping at the first match is enough, because only existence matters.
                    break;
                }
            }
        }

        if (!exists)
        {
            final ClinicPatientReference ref = new ClinicPatientReference(clinicDbName, clinicKey, patientKey);
            // The result is not kept; the new reference is created with this record passed in, as
            // the constructor does for its children.
            new ClinicPatientReferenceP(this, ref);
        }
    }

    /**
     * Reads the count held on the linked UserP; there is no null check, so a user must be linked.
     */
    public int getFailedLoginAttemptsCount()
    {
        final int failedLoginAttempts = this.getUser().getFailedLoginAttempts();
        return failedLoginAttempts;
    }

    /**
     * The increment is stored on the UserP; the next getTransient copies the new count onto the
     * transfer object.
     */
    public void incrementFailedLoginAttemptsCount()
    {
        this.getUser().incrementFailedLoginAttempts();
    }

    /**
     * Resets the count on the UserP in the same way; this record stores no count of its own.
     */
    public void resetFailedLoginAttemptsCount()
    {
        this.getUser().resetFailedLoginAttempts();
    }
}
