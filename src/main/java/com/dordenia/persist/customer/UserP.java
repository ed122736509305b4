/*
 * Maps a stored user account in a Matisse object database onto typed Java accessors, and adds the
 * account's logon and password rules on top of them. Static fields allocate descriptor IDs for the
 * class, each attribute, each relationship and two indexes when the class loads. Every accessor
 * then resolves its descriptor from the object's own database before it reads or writes. Logon,
 * password change and password reset share the stored password digest, temporary digest, reset-by
 * date, expiry date and active flag, and report rejections as RequestResponse objects carrying
 * numeric codes. Create, update and delete pass AccessController permission checks, and delete
 * removes linked clinic users and the membership user before the account itself.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.user.UserMessage;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.UserPrincipal;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Each instance is a handle onto one stored object, so every getter and setter goes to the
 * database rather than to Java fields. IPermissibleItem is satisfied by getKey, isRelated and
 * isLocatedAt near the end of the class.
 */
public class UserP extends CustomerBaseP implements IPermissibleItem {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Chooses which of the three groups of last-logon device fields logon writes; a null session
	 * type makes logon write none of them while still succeeding.
	 */
	public enum SESSION_TYPE {CLINIC_LOGON, MEMBERSHIP_LOGON, MOBILE_LOGON}; 

	/**
	 * Binds this handle to an object that already exists in db, identified by its oid.
	 */
	public UserP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}

	/**
	 * Creates a new object of the given class, which lets a subclass pass its own MtClass instead
	 * of this one.
	 */
	protected UserP(MtClass mtCls)
	{
		super(mtCls);
	}

	/**
	 * Every static helper resolves the class through this cache lookup, so the same code works
	 * against whichever database is passed in.
	 */
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass) db.getCachedObject(CID);
	}

	/**
	 * Allocated once during class initialization. Static initializers run in textual order, so CID
	 * is already set when the attribute and relationship loaders below pass it to name their
	 * owning class.
	 */
	private static int CID=MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.UserP"));

	/**
	 * The UserP.class argument tells the iterator which Java class to build for each object it
	 * returns; E is only the caller's view of that type.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(UserP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, UserP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}



	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(UserP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, UserP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}




	/**
	 * Integer id, also the key of the userId index behind lookupUserId and half of the key built
	 * by getDBKey.
	 */
	private static int idCID=MtDatabase.allocCID(new MtAttribute.Loader("id", CID));

	public static MtAttribute getIdAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(idCID);
	}

	public final int getId()
	{
		return this.getInteger(getIdAttribute(this.getMtDatabase()));
	}

	public final void setId(int val)
	{
		this.setInteger(getIdAttribute(this.getMtDatabase()), val);
	}

	public final void removeId()
	{
		this.removeValue(getIdAttribute(this.getMtDatabase()));
	}

	public final boolean isIdDefaultValue()
	{
		return this.isDefaultValue(getIdAttribute(this.getMtDatabase()));
	}




	/**
	 * The account name. Both update methods store it lowercased, which is why lookupName
	 * lowercases its argument before searching the name index.
	 */
	private static int nameCID=MtDatabase.allocCID(new MtAttribute.Loader("name", CID));

	public static MtAttribute getNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(nameCID);
	}

	public final String getName()
	{
		return this.getString(getNameAttribute(this.getMtDatabase()));
	}

	public final void setName(String val)
	{
		this.setString(getNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeName()
	{
		this.removeValue(getNameAttribute(this.getMtDatabase()));
	}

	public final boolean isNameDefaultValue()
	{
		return this.isDefaultValue(getNameAttribute(this.getMtDatabase()));
	}




	/**
	 * Holds the digest string from Password.getPasswordDigestString, never a Password object.
	 * isPasswordNull exists so callers can tell an account with no digest set, the case in which
	 * changePasswordVerified asks for no old password.
	 */
	private static int passwordCID=MtDatabase.allocCID(new MtAttribute.Loader("password", CID));

	public static MtAttribute getPasswordAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(passwordCID);
	}

	public final String getPassword()
	{
		return this.getString(getPasswordAttribute(this.getMtDatabase()));
	}

	public final void setPassword(String val)
	{
		this.setString(getPasswordAttribute(this.getMtDatabase()), val);
	}

	public final void removePassword()
	{
		this.removeValue(getPasswordAttribute(this.getMtDatabase()));
	}

	public final boolean isPasswordNull()
	{
		return this.isNull(getPasswordAttribute(this.getMtDatabase()));
	}

	public final boolean isPasswordDefaultValue()
	{
		return this.isDefaultValue(getPasswordAttribute(this.getMtDatabase()));
	}




	/**
	 * Digest written by resetPassword. It is set to null by both change-password paths and by any
	 * successful logon not made with it.
	 */
	private static int temporaryPasswordCID=MtDatabase.allocCID(new MtAttribute.Loader("temporaryPassword", CID));

	public static MtAttribute getTemporaryPasswordAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(temporaryPasswordCID);
	}

	public final String getTemporaryPassword()
	{
		return this.getString(getTemporaryPasswordAttribute(this.getMtDatabase()));
	}

	public final void setTemporaryPassword(String val)
	{
		this.setString(getTemporaryPasswordAttribute(this.getMtDatabase()), val);
	}

	public final void removeTemporaryPassword()
	{
		this.removeValue(getTemporaryPasswordAttribute(this.getMtDatabase()));
	}

	public final boolean isTemporaryPasswordNull()
	{
		return this.isNull(getTemporaryPasswordAttribute(this.getMtDatabase()));
	}

	public final boolean isTemporaryPasswordDefaultValue()
	{
		return this.isDefaultValue(getTemporaryPasswordAttribute(this.getMtDatabase()));
	}




	/**
	 * Every password and logon path checks this flag and rejects an inactive account with code 12.
	 */
	private static int activeCID=MtDatabase.allocCID(new MtAttribute.Loader("active", CID));

	public static MtAttribute getActiveAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(activeCID);
	}

	public final boolean getActive()
	{
		return this.getBoolean(getActiveAttribute(this.getMtDatabase()));
	}

	public final void setActive(boolean val)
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




	/**
	 * Stored as a long made by ConvertPersistent.toLong from a Date; the constructor sets it once.
	 */
	private static int creationDateCID=MtDatabase.allocCID(new MtAttribute.Loader("creationDate", CID));

	public static MtAttribute getCreationDateAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(creationDateCID);
	}

	public final long getCreationDate()
	{
		return this.getLong(getCreationDateAttribute(this.getMtDatabase()));
	}

	public final void setCreationDate(long val)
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




	private static int activationDateCID=MtDatabase.allocCID(new MtAttribute.Loader("activationDate", CID));

	public static MtAttribute getActivationDateAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(activationDateCID);
	}

	public final long getActivationDate()
	{
		return this.getLong(getActivationDateAttribute(this.getMtDatabase()));
	}

	public final void setActivationDate(long val)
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
	 * Read back with ConvertPersistent.toDate. The checks treat a null converted date as not
	 * expired, and any date before the caller's now as expired, code 11.
	 */
	private static int expirationDateCID=MtDatabase.allocCID(new MtAttribute.Loader("expirationDate", CID));

	public static MtAttribute getExpirationDateAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(expirationDateCID);
	}

	public final long getExpirationDate()
	{
		return this.getLong(getExpirationDateAttribute(this.getMtDatabase()));
	}

	public final void setExpirationDate(long val)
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




	/**
	 * Refreshed by both update methods, both change-password paths, resetPassword and a logon that
	 * carries a new password.
	 */
	private static int lastChangeDateCID=MtDatabase.allocCID(new MtAttribute.Loader("lastChangeDate", CID));

	public static MtAttribute getLastChangeDateAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastChangeDateCID);
	}

	public final long getLastChangeDate()
	{
		return this.getLong(getLastChangeDateAttribute(this.getMtDatabase()));
	}

	public final void setLastChangeDate(long val)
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
	 * Written in this class only by logoff, from the clinic key it receives.
	 */
	private static int lastClinicIdCID=MtDatabase.allocCID(new MtAttribute.Loader("lastClinicId", CID));

	public static MtAttribute getLastClinicIdAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastClinicIdCID);
	}

	public final int getLastClinicId()
	{
		return this.getInteger(getLastClinicIdAttribute(this.getMtDatabase()));
	}

	public final void setLastClinicId(int val)
	{
		this.setInteger(getLastClinicIdAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastClinicId()
	{
		this.removeValue(getLastClinicIdAttribute(this.getMtDatabase()));
	}

	public final boolean isLastClinicIdDefaultValue()
	{
		return this.isDefaultValue(getLastClinicIdAttribute(this.getMtDatabase()));
	}




	/**
	 * The constructor sets this to 0 for every new account.
	 */
	private static int inactivityTimeOutMinutesCID=MtDatabase.allocCID(new MtAttribute.Loader("inactivityTimeOutMinutes", CID));

	public static MtAttribute getInactivityTimeOutMinutesAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(inactivityTimeOutMinutesCID);
	}

	public final int getInactivityTimeOutMinutes()
	{
		return this.getInteger(getInactivityTimeOutMinutesAttribute(this.getMtDatabase()));
	}

	public final void setInactivityTimeOutMinutes(int val)
	{
		this.setInteger(getInactivityTimeOutMinutesAttribute(this.getMtDatabase()), val);
	}

	public final void removeInactivityTimeOutMinutes()
	{
		this.removeValue(getInactivityTimeOutMinutesAttribute(this.getMtDatabase()));
	}

	public final boolean isInactivityTimeOutMinutesDefaultValue()
	{
		return this.isDefaultValue(getInactivityTimeOutMinutesAttribute(this.getMtDatabase()));
	}




	private static int firstNameCID=MtDatabase.allocCID(new MtAttribute.Loader("firstName", CID));

	public static MtAttribute getFirstNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(firstNameCID);
	}

	public final String getFirstName()
	{
		return this.getString(getFirstNameAttribute(this.getMtDatabase()));
	}

	public final void setFirstName(String val)
	{
		this.setString(getFirstNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeFirstName()
	{
		this.removeValue(getFirstNameAttribute(this.getMtDatabase()));
	}

	public final boolean isFirstNameDefaultValue()
	{
		return this.isDefaultValue(getFirstNameAttribute(this.getMtDatabase()));
	}




	private static int lastNameCID=MtDatabase.allocCID(new MtAttribute.Loader("lastName", CID));

	public static MtAttribute getLastNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastNameCID);
	}

	public final String getLastName()
	{
		return this.getString(getLastNameAttribute(this.getMtDatabase()));
	}

	public final void setLastName(String val)
	{
		this.setString(getLastNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastName()
	{
		this.removeValue(getLastNameAttribute(this.getMtDatabase()));
	}

	public final boolean isLastNameDefaultValue()
	{
		return this.isDefaultValue(getLastNameAttribute(this.getMtDatabase()));
	}




	private static int emailAddressCID=MtDatabase.allocCID(new MtAttribute.Loader("emailAddress", CID));

	public static MtAttribute getEmailAddressAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(emailAddressCID);
	}

	public final String getEmailAddress()
	{
		return this.getString(getEmailAddressAttribute(this.getMtDatabase()));
	}

	public final void setEmailAddress(String val)
	{
		this.setString(getEmailAddressAttribute(this.getMtDatabase()), val);
	}

	public final void removeEmailAddress()
	{
		this.removeValue(getEmailAddressAttribute(this.getMtDatabase()));
	}

	public final boolean isEmailAddressDefaultValue()
	{
		return this.isDefaultValue(getEmailAddressAttribute(this.getMtDatabase()));
	}




	/**
	 * The private update overwrites this flag on every call with the value it is given.
	 */
	private static int internalUserCID=MtDatabase.allocCID(new MtAttribute.Loader("internalUser", CID));

	public static MtAttribute getInternalUserAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(internalUserCID);
	}

	public final boolean getInternalUser()
	{
		return this.getBoolean(getInternalUserAttribute(this.getMtDatabase()));
	}

	public final void setInternalUser(boolean val)
	{
		this.setBoolean(getInternalUserAttribute(this.getMtDatabase()), val);
	}

	public final void removeInternalUser()
	{
		this.removeValue(getInternalUserAttribute(this.getMtDatabase()));
	}

	public final boolean isInternalUserDefaultValue()
	{
		return this.isDefaultValue(getInternalUserAttribute(this.getMtDatabase()));
	}




	/**
	 * Set to true only after a create permission on CustomerAccountP passes, and no method here
	 * sets it back to false. When true, isAuthorizedForClinic skips the per-clinic lookup.
	 */
	private static int authorizedForAllClinicsCID=MtDatabase.allocCID(new MtAttribute.Loader("authorizedForAllClinics", CID));

	public static MtAttribute getAuthorizedForAllClinicsAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(authorizedForAllClinicsCID);
	}

	public final boolean getAuthorizedForAllClinics()
	{
		return this.getBoolean(getAuthorizedForAllClinicsAttribute(this.getMtDatabase()));
	}

	public final void setAuthorizedForAllClinics(boolean val)
	{
		this.setBoolean(getAuthorizedForAllClinicsAttribute(this.getMtDatabase()), val);
	}

	public final void removeAuthorizedForAllClinics()
	{
		this.removeValue(getAuthorizedForAllClinicsAttribute(this.getMtDatabase()));
	}

	public final boolean isAuthorizedForAllClinicsDefaultValue()
	{
		return this.isDefaultValue(getAuthorizedForAllClinicsAttribute(this.getMtDatabase()));
	}




	/**
	 * A long date. The code clears it with DayDateTime.toLong((Date)null), and isTemporaryPassword
	 * treats any value other than Long.MIN_VALUE as a pending reset.
	 */
	private static int resetPasswordByCID=MtDatabase.allocCID(new MtAttribute.Loader("resetPasswordBy", CID));

	public static MtAttribute getResetPasswordByAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(resetPasswordByCID);
	}

	public final long getResetPasswordBy()
	{
		return this.getLong(getResetPasswordByAttribute(this.getMtDatabase()));
	}

	public final void setResetPasswordBy(long val)
	{
		this.setLong(getResetPasswordByAttribute(this.getMtDatabase()), val);
	}

	public final void removeResetPasswordBy()
	{
		this.removeValue(getResetPasswordByAttribute(this.getMtDatabase()));
	}

	public final boolean isResetPasswordByDefaultValue()
	{
		return this.isDefaultValue(getResetPasswordByAttribute(this.getMtDatabase()));
	}




	/**
	 * Counter kept by incrementFailedLoginAttempts and resetFailedLoginAttempts at the end of the
	 * class.
	 */
	private static int failedLoginAttemptsCID=MtDatabase.allocCID(new MtAttribute.Loader("failedLoginAttempts", CID));

	public static MtAttribute getFailedLoginAttemptsAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(failedLoginAttemptsCID);
	}

	public final int getFailedLoginAttempts()
	{
		return this.getInteger(getFailedLoginAttemptsAttribute(this.getMtDatabase()));
	}

	public final void setFailedLoginAttempts(int val)
	{
		this.setInteger(getFailedLoginAttemptsAttribute(this.getMtDatabase()), val);
	}

	public final void removeFailedLoginAttempts()
	{
		this.removeValue(getFailedLoginAttemptsAttribute(this.getMtDatabase()));
	}

	public final boolean isFailedLoginAttemptsDefaultValue()
	{
		return this.isDefaultValue(getFailedLoginAttemptsAttribute(this.getMtDatabase()));
	}




	/**
	 * First of four clinic-logon device fields that logon writes together for CLINIC_LOGON, each
	 * passed through ConvertPersistent.nullToEmpty first.
	 */
	private static int lastClinicLogonDeviceNameCID=MtDatabase.allocCID(new MtAttribute.Loader("lastClinicLogonDeviceName", CID));

	public static MtAttribute getLastClinicLogonDeviceNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastClinicLogonDeviceNameCID);
	}

	public final String getLastClinicLogonDeviceName()
	{
		return this.getString(getLastClinicLogonDeviceNameAttribute(this.getMtDatabase()));
	}

	public final void setLastClinicLogonDeviceName(String val)
	{
		this.setString(getLastClinicLogonDeviceNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastClinicLogonDeviceName()
	{
		this.removeValue(getLastClinicLogonDeviceNameAttribute(this.getMtDatabase()));
	}

	public final boolean isLastClinicLogonDeviceNameDefaultValue()
	{
		return this.isDefaultValue(getLastClinicLogonDeviceNameAttribute(this.getMtDatabase()));
	}




	private static int lastClinicLogonDeviceManufacturerNameCID=MtDatabase.allocCID(new MtAttribute.Loader("lastClinicLogonDeviceManufacturerName", CID));

	public static MtAttribute getLastClinicLogonDeviceManufacturerNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastClinicLogonDeviceManufacturerNameCID);
	}

	public final String getLastClinicLogonDeviceManufacturerName()
	{
		return this.getString(getLastClinicLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}

	public final void setLastClinicLogonDeviceManufacturerName(String val)
	{
		this.setString(getLastClinicLogonDeviceManufacturerNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastClinicLogonDeviceManufacturerName()
	{
		this.removeValue(getLastClinicLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}

	public final boolean isLastClinicLogonDeviceManufacturerNameDefaultValue()
	{
		return this.isDefaultValue(getLastClinicLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}




	private static int lastClinicLogonDevicePlatformVersionCID=MtDatabase.allocCID(new MtAttribute.Loader("lastClinicLogonDevicePlatformVersion", CID));

	public static MtAttribute getLastClinicLogonDevicePlatformVersionAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastClinicLogonDevicePlatformVersionCID);
	}

	public final String getLastClinicLogonDevicePlatformVersion()
	{
		return this.getString(getLastClinicLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}

	public final void setLastClinicLogonDevicePlatformVersion(String val)
	{
		this.setString(getLastClinicLogonDevicePlatformVersionAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastClinicLogonDevicePlatformVersion()
	{
		this.removeValue(getLastClinicLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}

	public final boolean isLastClinicLogonDevicePlatformVersionDefaultValue()
	{
		return this.isDefaultValue(getLastClinicLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}




	private static int lastClinicLogonDeviceSoftwareVersionCID=MtDatabase.allocCID(new MtAttribute.Loader("lastClinicLogonDeviceSoftwareVersion", CID));

	public static MtAttribute getLastClinicLogonDeviceSoftwareVersionAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastClinicLogonDeviceSoftwareVersionCID);
	}

	public final String getLastClinicLogonDeviceSoftwareVersion()
	{
		return this.getString(getLastClinicLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}

	public final void setLastClinicLogonDeviceSoftwareVersion(String val)
	{
		this.setString(getLastClinicLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastClinicLogonDeviceSoftwareVersion()
	{
		this.removeValue(getLastClinicLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}

	public final boolean isLastClinicLogonDeviceSoftwareVersionDefaultValue()
	{
		return this.isDefaultValue(getLastClinicLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}




	/**
	 * First of four mobile-logon device fields, written together by logon only for MOBILE_LOGON.
	 */
	private static int lastMobileLogonDeviceNameCID=MtDatabase.allocCID(new MtAttribute.Loader("lastMobileLogonDeviceName", CID));

	public static MtAttribute getLastMobileLogonDeviceNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastMobileLogonDeviceNameCID);
	}

	public final String getLastMobileLogonDeviceName()
	{
		return this.getString(getLastMobileLogonDeviceNameAttribute(this.getMtDatabase()));
	}

	public final void setLastMobileLogonDeviceName(String val)
	{
		this.setString(getLastMobileLogonDeviceNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastMobileLogonDeviceName()
	{
		this.removeValue(getLastMobileLogonDeviceNameAttribute(this.getMtDatabase()));
	}

	public final boolean isLastMobileLogonDeviceNameDefaultValue()
	{
		return this.isDefaultValue(getLastMobileLogonDeviceNameAttribute(this.getMtDatabase()));
	}




	private static int lastMobileLogonDeviceManufacturerNameCID=MtDatabase.allocCID(new MtAttribute.Loader("lastMobileLogonDeviceManufacturerName", CID));

	public static MtAttribute getLastMobileLogonDeviceManufacturerNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastMobileLogonDeviceManufacturerNameCID);
	}

	public final String getLastMobileLogonDeviceManufacturerName()
	{
		return this.getString(getLastMobileLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}

	public final void setLastMobileLogonDeviceManufacturerName(String val)
	{
		this.setString(getLastMobileLogonDeviceManufacturerNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastMobileLogonDeviceManufacturerName()
	{
		this.removeValue(getLastMobileLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}

	public final boolean isLastMobileLogonDeviceManufacturerNameDefaultValue()
	{
		return this.isDefaultValue(getLastMobileLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}




	private static int lastMobileLogonDevicePlatformVersionCID=MtDatabase.allocCID(new MtAttribute.Loader("lastMobileLogonDevicePlatformVersion", CID));

	public static MtAttribute getLastMobileLogonDevicePlatformVersionAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastMobileLogonDevicePlatformVersionCID);
	}

	public final String getLastMobileLogonDevicePlatformVersion()
	{
		return this.getString(getLastMobileLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}

	public final void setLastMobileLogonDevicePlatformVersion(String val)
	{
		this.setString(getLastMobileLogonDevicePlatformVersionAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastMobileLogonDevicePlatformVersion()
	{
		this.removeValue(getLastMobileLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}

	public final boolean isLastMobileLogonDevicePlatformVersionDefaultValue()
	{
		return this.isDefaultValue(getLastMobileLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}




	private static int lastMobileLogonDeviceSoftwareVersionCID=MtDatabase.allocCID(new MtAttribute.Loader("lastMobileLogonDeviceSoftwareVersion", CID));

	public static MtAttribute getLastMobileLogonDeviceSoftwareVersionAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastMobileLogonDeviceSoftwareVersionCID);
	}

	public final String getLastMobileLogonDeviceSoftwareVersion()
	{
		return this.getString(getLastMobileLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}

	public final void setLastMobileLogonDeviceSoftwareVersion(String val)
	{
		this.setString(getLastMobileLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastMobileLogonDeviceSoftwareVersion()
	{
		this.removeValue(getLastMobileLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}

	public final boolean isLastMobileLogonDeviceSoftwareVersionDefaultValue()
	{
		return this.isDefaultValue(getLastMobileLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}




	/**
	 * First of four membership-logon device fields, written together by logon only for
	 * MEMBERSHIP_LOGON.
	 */
	private static int lastMembershipLogonDeviceNameCID=MtDatabase.allocCID(new MtAttribute.Loader("lastMembershipLogonDeviceName", CID));

	public static MtAttribute getLastMembershipLogonDeviceNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastMembershipLogonDeviceNameCID);
	}

	public final String getLastMembershipLogonDeviceName()
	{
		return this.getString(getLastMembershipLogonDeviceNameAttribute(this.getMtDatabase()));
	}

	public final void setLastMembershipLogonDeviceName(String val)
	{
		this.setString(getLastMembershipLogonDeviceNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastMembershipLogonDeviceName()
	{
		this.removeValue(getLastMembershipLogonDeviceNameAttribute(this.getMtDatabase()));
	}

	public final boolean isLastMembershipLogonDeviceNameDefaultValue()
	{
		return this.isDefaultValue(getLastMembershipLogonDeviceNameAttribute(this.getMtDatabase()));
	}




	private static int lastMembershipLogonDeviceManufacturerNameCID=MtDatabase.allocCID(new MtAttribute.Loader("lastMembershipLogonDeviceManufacturerName", CID));

	public static MtAttribute getLastMembershipLogonDeviceManufacturerNameAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastMembershipLogonDeviceManufacturerNameCID);
	}

	public final String getLastMembershipLogonDeviceManufacturerName()
	{
		return this.getString(getLastMembershipLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}

	public final void setLastMembershipLogonDeviceManufacturerName(String val)
	{
		this.setString(getLastMembershipLogonDeviceManufacturerNameAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastMembershipLogonDeviceManufacturerName()
	{
		this.removeValue(getLastMembershipLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}

	public final boolean isLastMembershipLogonDeviceManufacturerNameDefaultValue()
	{
		return this.isDefaultValue(getLastMembershipLogonDeviceManufacturerNameAttribute(this.getMtDatabase()));
	}




	private static int lastMembershipLogonDevicePlatformVersionCID=MtDatabase.allocCID(new MtAttribute.Loader("lastMembershipLogonDevicePlatformVersion", CID));

	public static MtAttribute getLastMembershipLogonDevicePlatformVersionAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastMembershipLogonDevicePlatformVersionCID);
	}

	public final String getLastMembershipLogonDevicePlatformVersion()
	{
		return this.getString(getLastMembershipLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}

	public final void setLastMembershipLogonDevicePlatformVersion(String val)
	{
		this.setString(getLastMembershipLogonDevicePlatformVersionAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastMembershipLogonDevicePlatformVersion()
	{
		this.removeValue(getLastMembershipLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}

	public final boolean isLastMembershipLogonDevicePlatformVersionDefaultValue()
	{
		return this.isDefaultValue(getLastMembershipLogonDevicePlatformVersionAttribute(this.getMtDatabase()));
	}




	private static int lastMembershipLogonDeviceSoftwareVersionCID=MtDatabase.allocCID(new MtAttribute.Loader("lastMembershipLogonDeviceSoftwareVersion", CID));

	public static MtAttribute getLastMembershipLogonDeviceSoftwareVersionAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(lastMembershipLogonDeviceSoftwareVersionCID);
	}

	public final String getLastMembershipLogonDeviceSoftwareVersion()
	{
		return this.getString(getLastMembershipLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}

	public final void setLastMembershipLogonDeviceSoftwareVersion(String val)
	{
		this.setString(getLastMembershipLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()), val);
	}

	public final void removeLastMembershipLogonDeviceSoftwareVersion()
	{
		this.removeValue(getLastMembershipLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}

	public final boolean isLastMembershipLogonDeviceSoftwareVersionDefaultValue()
	{
		return this.isDefaultValue(getLastMembershipLogonDeviceSoftwareVersionAttribute(this.getMtDatabase()));
	}




	/**
	 * To-many link to CustomerProfileP. getProfiles returns an array snapshot, which
	 * addCustomerProfile extends and writes back whole through setProfiles.
	 */
	private static int profilesCID=MtDatabase.allocCID(new MtRelationship.Loader("profiles", CID));

	public static MtRelationship getProfilesRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(profilesCID);
	}

	public final CustomerProfileP[] getProfiles()
	{
		return (CustomerProfileP[]) this.getSuccessors(getProfilesRelationship(this.getMtDatabase()), CustomerProfileP.class);
	}

	public final int getProfilesSize()
	{
		return this.getSuccessorSize(getProfilesRelationship(this.getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> profilesIterator()
	{
		return this.successorIterator(getProfilesRelationship(this.getMtDatabase()), CustomerProfileP.class);
	}

	/**
	 * Replaces the whole successor list with succs, unlike the append and prepend methods, which
	 * add one or more entries to the existing list.
	 */
	public final void setProfiles(CustomerProfileP[] succs)
	{
		this.setSuccessors(getProfilesRelationship(this.getMtDatabase()), succs);
	}

	public final void prependProfiles(CustomerProfileP succ)
	{
		this.prependSuccessor(getProfilesRelationship(this.getMtDatabase()), succ);
	}

	public final void appendProfiles(CustomerProfileP succ)
	{
		this.appendSuccessor(getProfilesRelationship(this.getMtDatabase()), succ);
	}

	public final void appendProfiles(CustomerProfileP[] succs)
	{
		this.addSuccessors(getProfilesRelationship(this.getMtDatabase()), succs);
	}

	public void removeProfiles(CustomerProfileP[] succs)
	{
		this.removeSuccessors(getProfilesRelationship(this.getMtDatabase()), succs);
	}

	public void removeProfiles(CustomerProfileP succ)
	{
		this.removeSuccessor(getProfilesRelationship(this.getMtDatabase()), succ);
	}

	public final void clearProfiles()
	{
		this.clearSuccessors(getProfilesRelationship(this.getMtDatabase()));
	}




	/**
	 * To-many link to ClinicUserP. getClinicUser scans it linearly by clinic id, so if two entries
	 * share a clinic id the first one found is returned. delete walks it twice, once to check and
	 * once to delete.
	 */
	private static int clinicUsersCID=MtDatabase.allocCID(new MtRelationship.Loader("clinicUsers", CID));

	public static MtRelationship getClinicUsersRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(clinicUsersCID);
	}

	public final ClinicUserP[] getClinicUsers()
	{
		return (ClinicUserP[]) this.getSuccessors(getClinicUsersRelationship(this.getMtDatabase()), ClinicUserP.class);
	}

	public final int getClinicUsersSize()
	{
		return this.getSuccessorSize(getClinicUsersRelationship(this.getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> clinicUsersIterator()
	{
		return this.successorIterator(getClinicUsersRelationship(this.getMtDatabase()), ClinicUserP.class);
	}

	public final void setClinicUsers(ClinicUserP[] succs)
	{
		this.setSuccessors(getClinicUsersRelationship(this.getMtDatabase()), succs);
	}

	public final void prependClinicUsers(ClinicUserP succ)
	{
		this.prependSuccessor(getClinicUsersRelationship(this.getMtDatabase()), succ);
	}

	public final void appendClinicUsers(ClinicUserP succ)
	{
		this.appendSuccessor(getClinicUsersRelationship(this.getMtDatabase()), succ);
	}

	public final void appendClinicUsers(ClinicUserP[] succs)
	{
		this.addSuccessors(getClinicUsersRelationship(this.getMtDatabase()), succs);
	}

	public void removeClinicUsers(ClinicUserP[] succs)
	{
		this.removeSuccessors(getClinicUsersRelationship(this.getMtDatabase()), succs);
	}

	public void removeClinicUsers(ClinicUserP succ)
	{
		this.removeSuccessor(getClinicUsersRelationship(this.getMtDatabase()), succ);
	}

	public final void clearClinicUsers()
	{
		this.clearSuccessors(getClinicUsersRelationship(this.getMtDatabase()));
	}




	/**
	 * Single successor. Whether it is set decides which message update(ClinicUser) rejects with,
	 * and delete deletes it before removing the user.
	 */
	private static int membershipUserCID=MtDatabase.allocCID(new MtRelationship.Loader("membershipUser", CID));

	public static MtRelationship getMembershipUserRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(membershipUserCID);
	}

	public final MembershipUserP getMembershipUser()
	{
		return (MembershipUserP) this.getSuccessor(getMembershipUserRelationship(this.getMtDatabase()));
	}

	public final void setMembershipUser(MembershipUserP succ)
	{
		this.setSuccessor(getMembershipUserRelationship(this.getMtDatabase()), succ);
	}

	public final void clearMembershipUser()
	{
		this.clearSuccessors(getMembershipUserRelationship(this.getMtDatabase()));
	}




	/**
	 * Single successor to a ClinicUserP; setDefaultClinicUser replaces whatever was linked before.
	 */
	private static int defaultClinicUserCID=MtDatabase.allocCID(new MtRelationship.Loader("defaultClinicUser", CID));

	public static MtRelationship getDefaultClinicUserRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(defaultClinicUserCID);
	}

	public final ClinicUserP getDefaultClinicUser()
	{
		return (ClinicUserP) this.getSuccessor(getDefaultClinicUserRelationship(this.getMtDatabase()));
	}

	public final void setDefaultClinicUser(ClinicUserP succ)
	{
		this.setSuccessor(getDefaultClinicUserRelationship(this.getMtDatabase()), succ);
	}

	public final void clearDefaultClinicUser()
	{
		this.clearSuccessors(getDefaultClinicUserRelationship(this.getMtDatabase()));
	}




	/**
	 * Loaded by its full schema name rather than by this class's CID, since an index belongs to
	 * the schema and not to one class.
	 */
	private static int userIdIndexCID=MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.customer.userId"));

	public static MtIndex getUserIdIndex(MtDatabase db)
	{
		return (MtIndex) db.getCachedObject(userIdIndexCID);
	}

	/**
	 * Boxes id into a one-element key array and restricts matches to this class;
	 * lookupObjectsUserId below returns every match as an array instead of one object.
	 */
	public static UserP lookupUserId(MtDatabase db, int id)
	{
		return (UserP) getUserIdIndex(db).lookup(new Object[] {new Integer(id)}, getClass(db));
	}

	public static UserP[] lookupObjectsUserId(MtDatabase db, int id)
	{
		return (UserP[]) getUserIdIndex(db).lookupObjects(new Object[] {new Integer(id)}, getClass(db), UserP.class);
	}

	/**
	 * Convenience overload: it filters by this class and passes 1 as the direction and 0 as
	 * numObjPerBuffer. The next overload lets the caller choose all three.
	 */
	public static <E extends MtObject> MtObjectIterator<E> userIdIterator(MtDatabase db, int fromId, int toId)
	{
		return getUserIdIndex(db).iterator(new Object[] {new Integer(fromId)}, new Object[] {new Integer(toId)}, getClass(db), 1, 0, UserP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> userIdIterator(MtDatabase db, int fromId, int toId, MtClass filterClass, int direction, int numObjPerBuffer)
	{
		return getUserIdIndex(db).iterator(new Object[] {new Integer(fromId)}, new Object[] {new Integer(toId)}, filterClass, direction, numObjPerBuffer, UserP.class);
	}




	private static int userNameIndexCID=MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.customer.userName"));

	public static MtIndex getUserNameIndex(MtDatabase db)
	{
		return (MtIndex) db.getCachedObject(userNameIndexCID);
	}

	/**
	 * The key is matched as given, so a mixed-case name finds nothing here, because stored names
	 * are lowercased by the update methods.
	 */
	public static UserP lookupUserName(MtDatabase db, String name)
	{
		return (UserP) getUserNameIndex(db).lookup(new Object[] {name}, getClass(db));
	}

	public static UserP[] lookupObjectsUserName(MtDatabase db, String name)
	{
		return (UserP[]) getUserNameIndex(db).lookupObjects(new Object[] {name}, getClass(db), UserP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> userNameIterator(MtDatabase db, String fromName, String toName)
	{
		return getUserNameIndex(db).iterator(new Object[] {fromName}, new Object[] {toName}, getClass(db), 1, 0, UserP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> userNameIterator(MtDatabase db, String fromName, String toName, MtClass filterClass, int direction, int numObjPerBuffer)
	{
		return getUserNameIndex(db).iterator(new Object[] {fromName}, new Object[] {toName}, filterClass, direction, numObjPerBuffer, UserP.class);
	}


	/**
	 * Lowercases first, so "Ann.Smith" and "ann.smith" find the same stored account; a null name
	 * throws NullPointerException at toLowerCase.
	 */
	public static UserP lookupName(MtDatabase db, String name) {
		String lowercaseName = name.toLowerCase();
		return (UserP) getUserNameIndex(db).lookup(lowercaseName);
	}

	public static MtObjectIterator<UserP> nameIterator
	(
			MtDatabase db, ClinicDBKey clinicKey, String fromName, String toName
			) {
		// clinicKey must be non-null. Its ID is boxed once and used as the leading key in both
		// range bounds, so only names under that clinic ID fall in the range.
		Integer clinicId = new Integer(clinicKey.getID());
		return getUserNameIndex(db).iterator
				(
						new Object[]{clinicId, fromName}, 
						new Object[]{clinicId, toName}, 
						getClass(db), 1, 0
						);
	}

	// Constants

	public static final String PERSISTENT_TYPE = "UserP";

	public static final String AUTH_MOBILE = "Mobile";

	public static final String AUTHORIZED_FOR_ALL_CLINICS = "YES";

	// Constructors

	public UserP(int id, UserCRG.CreateUserAccountCR cr, CustomerProfileP customerProfileP) 
	throws PersistenceException
	{
		// Java runs the superclass constructor first, so the object is built for the profile's
		// database with clinic key -1. The create permission is then checked against the request's
		// default entry location, and checkPermission throws if it is denied, before any attribute
		// is set.
		super (UserP.getClass(customerProfileP.getMtDatabase()), new ClinicDBKey(-1));

		ItemPermission p = 
			new ItemPermission (this.getClass().getName(), "create", cr.getDefaultEntryLocationKey());
		AccessController.checkPermission(p);

		// Sets the id before the profile link, dates and other fields; update then fills in the
		// rest.
		this.setId(id);
		this.setInactivityTimeOutMinutes(0);
		this.appendProfiles(customerProfileP);
		// One timestamp serves as creationDate here and as lastChangeDate inside update, so on a
		// new account the two are equal.
		long now = ConvertPersistent.toLong(new Date());
		this.setCreationDate(now);
		// Passes the request's fields through the private update, which lowercases name and email
		// and stores a password digest only when one is present.
		this.update(cr.getUserName(), cr.getFirstName(), cr.getLastName(), 
				cr.getEmailAddress(), cr.getPassword(), cr.isIsActive(), 
				cr.getExpirationDate(), now, cr.isInternalUser(),
				cr.isAuthorizedForAllClinics());
	}

	// Overrides
	@Override
	public ClinicDBKey getClinicKey()
	{
		throw new RuntimeException ("not implemented");
	}

	// Package
	void update (ClinicUser user)
	throws PersistenceException
	{
		// The update permission is checked against this object before any input is read or
		// compared.
		ItemPermission p = 
			new ItemPermission (this.getClass().getName(), "update", this);
		AccessController.checkPermission(p);

		// Lowercasing here matches the private update, so stored names and emails stay lowercase.
		// A null name or email throws NullPointerException.
		String lowercaseName = user.getName().toLowerCase();
		String lowercaseEmail = user.getEmailAddress().toLowerCase();
		if (this.getClinicUsersSize() <= 1 && 
				this.getMembershipUser() == null ||
				this.getName().equals(lowercaseName) &&
				this.getFirstName().equals(user.getFirstName()) &&
				this.getLastName().equals(user.getLastName()) &&
				this.getEmailAddress().equals(lowercaseEmail) &&
				user.getPassword() == null && 
				!user.isAuthorizedForAllClinics() != this.getAuthorizedForAllClinics()) {
			
			// The accepted path writes name, first and last names, email, change date and
			// optionally the digest and all-clinics flag. It leaves active, expiration date and
			// the internal flag as they are.
			this.setName(lowercaseName);
			this.setFirstName(user.getFirstName());
			this.setLastName(user.getLastName());
			this.setEmailAddress(lowercaseEmail);
			// The stored digest is replaced only when a digest is supplied, so a ClinicUser with
			// no password keeps the current one.
			if (user.getPassword() != null && 
					user.getPassword().getPasswordDigestString() != null) {
				this.setPassword(user.getPassword().getPasswordDigestString());
			}
			
			this.setLastChangeDate(ConvertPersistent.toLong(new Date()));
			// The same CustomerAccountP create permission guards the all-clinics flag here as in
			// the private update, and a denial throws after the other fields are already set.
			if (user.isAuthorizedForAllClinics()) {
				ItemPermission p2 = new ItemPermission(
						CustomerAccountP.class.getName(), "create");
				AccessController.checkPermission(p2);
				this.setAuthorizedForAllClinics(true);
			}
			return;
		} else if (this.getMembershipUser() != null) {
			UserMessage msg = new UserMessage (12);
			throw new PersistenceException (new RequestResponse (msg));
		}  else {
			UserMessage msg = new UserMessage (13);
			throw new PersistenceException (new RequestResponse (msg));
		}
	}
	
	private void update 
	(
			String name, String firstName, String lastName, String emailAddress,	
			Password password, boolean isActive, Date expirationDate, 
			long now, boolean isInternalUser, 
			boolean isAuthorizedForAllClinics
	)
	throws PersistenceException
	{

		String lowercaseName = name.toLowerCase();
		this.setName(lowercaseName);
		this.setFirstName(firstName);
		this.setLastName(lastName);
		this.setEmailAddress(emailAddress.toLowerCase());
		// A null Password or a null digest leaves the stored digest untouched, so an update
		// without a password never erases the existing one.
		if (password != null && 
				password.getPasswordDigestString() != null) {
			this.setPassword(password.getPasswordDigestString());
		}
		this.setActive(isActive);
		this.setExpirationDate(ConvertPersistent.toLong(expirationDate));
		this.setLastChangeDate(now);
		// The flag can only be raised here. Passing false skips this block and leaves an earlier
		// true in place.
		if (isAuthorizedForAllClinics) {
			ItemPermission p = new ItemPermission(
					CustomerAccountP.class.getName(), "create");
			AccessController.checkPermission(p);
			this.setAuthorizedForAllClinics(true);
		}
		// Written last and unconditionally, unlike the all-clinics flag.
		this.setInternalUser(isInternalUser);
	}
	
	/**
	 * Unlike changePasswordVerified, this path takes the caller's now and the two copies of the
	 * new password, and does not ask for the old one.
	 */
	RequestResponse changePassword(
			Password firstPassword, Password secondPassword, Date now
	) throws PersistenceException {
		
		RequestResponse response = null;
		// Both dates are converted once up front. A stored value that converts to null disables
		// its own check below.
		Date expiry = ConvertPersistent.toDate(this.getExpirationDate());
		Date resetBy = ConvertPersistent.toDate(this.getResetPasswordBy());

		// Both digests must be present and equal ignoring case; any other combination sets code 10
		// and skips the status checks.
		if (firstPassword != null && 
				firstPassword.getPasswordDigestString() != null) {
			if (secondPassword != null &&
					secondPassword.getPasswordDigestString() != null) {
				// A match leaves response null so the flow reaches the status checks; for example,
				// digests "AB12" and "ab12" count as equal here.
				if (firstPassword.getPasswordDigestString().equalsIgnoreCase(
						secondPassword.getPasswordDigestString())) {
				} else {
					response = new RequestResponse(10);
				}
			} else {
				response = new RequestResponse(10);
			}
		} else {
			response = new RequestResponse(10);
		}
		
		// Status checks run in a fixed order and the first failure wins: expired gives 11, then
		// inactive gives 12, then a reset-by date already past gives 36. An account both expired
		// and inactive therefore gets 11.
		if (response == null) {
			if (expiry != null && expiry.before(now)) {
				response = new RequestResponse(11);
			} else {
				if (!this.getActive()) {
					response = new RequestResponse(12);
				} else {
					if (resetBy != null && resetBy.before(now)) {
						response = new RequestResponse(36);
					}
				}
			}
		}
		
		// On success the first digest becomes the permanent password and the change date takes the
		// caller's now. The temporary digest and reset date are then cleared, so a password from
		// resetPassword stops working.
		if (response == null) {
			this.setPassword(firstPassword.getPasswordDigestString());
			this.setLastChangeDate(ConvertPersistent.toLong(now));
			// User has changed password, unset any temporary password or
			// reset date allowances
			this.setTemporaryPassword(null);
			this.setResetPasswordBy(DayDateTime.toLong((Date)null));
			response = new RequestResponse();
		}
		return response;
	}
	
	// authenticated changePassword, does not check temporary password
	public RequestResponse changePasswordVerified(
			Password oldPassword, Password newPassword
			) throws PersistenceException {
		
		// Uses the server clock for both the status checks and the change date, instead of taking
		// a now from the caller.
		Date now = new Date();
		Date expiry = ConvertPersistent.toDate(this.getExpirationDate());
		Date resetBy = ConvertPersistent.toDate(this.getResetPasswordBy());
		String currentPw = this.getPassword();

		// A missing new digest is rejected with code 25 before the old password or account status
		// is looked at.
		if (newPassword == null || 
				newPassword.getPasswordDigestString() == null) {
			return new RequestResponse(25);
		} else if (currentPw != null) {
			if (oldPassword == null ||
					oldPassword.getPasswordDigestString() == null) {
				return new RequestResponse(10);
			} else if (!currentPw.equals(oldPassword.getPasswordDigestString())) {
				return new RequestResponse(10);
			}
		}
		
		// Inactive is checked before expiry here, the reverse of changePassword. An account both
		// inactive and expired gets 12 from this method but 11 from changePassword.
		if (!this.getActive()) {
			return new RequestResponse(12);
		} else if (expiry != null && expiry.before(now)) {
			return new RequestResponse(11);
		} else if (resetBy != null && resetBy.before(now)) {
			return new RequestResponse(36);
		}
		
		// Same success steps as changePassword: store the new digest, stamp the change date, and
		// drop any temporary password and reset date.
		this.setPassword(newPassword.getPasswordDigestString());
		this.setLastChangeDate(ConvertPersistent.toLong(now));
		// User has changed password, unset any temporary password or
		// reset date allowances
		this.setTemporaryPassword(null);
		this.setResetPasswordBy(DayDateTime.toLong((Date)null));
		return new RequestResponse();
	}

	/**
	 * Sets a temporary password without checking any existing one. password must be non-null,
	 * since its digest is read without a null check.
	 */
	RequestResponse resetPassword(
			Password password, Date resetByDate, Date now
    ) throws PersistenceException {
		
		RequestResponse response = null;
		// Only expiry (11) and the active flag (12) are checked, in that order; a reset-by date
		// already past does not block a new reset.
		Date expiry = ConvertPersistent.toDate(this.getExpirationDate());
		if (expiry != null && expiry.before(now)) {
			response = new RequestResponse(11);
		} else {
			if (!this.getActive()) {
				response = new RequestResponse(12);
			}
		}
		if (response == null) {
			// Only the temporary digest is written, so the permanent password remains valid as
			// well. isValidPassword accepts either one until a change or a permanent-password
			// logon clears the temporary one.
			this.setTemporaryPassword(password.getPasswordDigestString());
			this.setLastChangeDate(ConvertPersistent.toLong(now));
			// A logon made with the temporary password after this date is rejected with code 36.
			this.setResetPasswordBy(DayDateTime.toLong(resetByDate));
			response = new RequestResponse();
		} 
		return response;
    }
	
	/**
	 * Logon validates in order: password, expiry, active flag, then the temporary password's reset
	 * date. If all pass, it applies any new password, settles the temporary-password state and
	 * records the device details for the session type. A rejection returns before anything is
	 * written.
	 */
	RequestResponse logon(
			DBManager manager, Password password, Password newPassword, 
			int usersInHomeProfile, boolean hasLoggedIn, 
			boolean passwordChangeRequired, Date now, SESSION_TYPE sessionType, 
			String logonDeviceManufacturerName, String logonDeviceName, 
			String logonDevicePlatform, String logonDeviceSoftware)
    throws PersistenceException {
		
		RequestResponse result = null;
		
		Date expiry = ConvertPersistent.toDate(this.getExpirationDate());
		Date resetBy = ConvertPersistent.toDate(this.getResetPasswordBy());
		
		// isValidPassword() returns null if the password matches the user's
		// permanent or temporary password, else it returns an 
		// appropriate Request Response.
		RequestResponse passwordResult  = 
			this.isValidPassword(password, newPassword, usersInHomeProfile, hasLoggedIn);
		// A password failure takes priority, so a wrong password on an expired account reports the
		// password code rather than 11.
		if (passwordResult != null) {
			result = passwordResult;
		} else if (expiry != null && expiry.before(now)) {
			result = new RequestResponse(11);
		} else {
			if (!this.getActive()) {
				result = new RequestResponse(12);
			} else {
				// Code 36 applies only when isTemporaryPassword holds for the supplied password.
				// That is a matching temporary digest, or no password at all while a reset is
				// pending, as in a first logon that only presents a new password.
				if (this.isTemporaryPassword(password) && resetBy != null && 
						resetBy.before(now)) {
					result = new RequestResponse(36);
				}
			}
		}
		if (result != null) {
			return result;
		}
		
		// If a new password was presented in a valid logon, change the user's
		// permanent password.
		if (newPassword != null && newPassword.getPasswordDigestString() != null) {
			this.setPassword(newPassword.getPasswordDigestString());
			this.setLastChangeDate(ConvertPersistent.toLong(now));
		}
		
		// A logon made with anything but the temporary password discards any outstanding temporary
		// digest and reset date. A logon made with the temporary one keeps them, so it stays
		// usable until the reset date passes or the password changes.
		if (! this.isTemporaryPassword(password)) {
			this.setTemporaryPassword(null);
			this.setResetPasswordBy(DayDateTime.toLong((Date)null));
		}
		// passwordChangeRequired clears the reset date even after a temporary-password logon; the
		// temporary digest itself is left in place.
		if (passwordChangeRequired) {
			this.setResetPasswordBy(DayDateTime.toLong((Date)null));
		}
		
		// Each device string is passed through ConvertPersistent.nullToEmpty before storage, so
		// the stored fields take that helper's result for null input.
		logonDeviceManufacturerName = 
			ConvertPersistent.nullToEmpty(logonDeviceManufacturerName);
		logonDeviceName = ConvertPersistent.nullToEmpty(logonDeviceName);
		logonDevicePlatform = ConvertPersistent.nullToEmpty(logonDevicePlatform);
		logonDeviceSoftware = ConvertPersistent.nullToEmpty(logonDeviceSoftware);
		// Only the group matching the session type is overwritten; the other two groups keep the
		// values from earlier logons of their own type.
		if (sessionType == SESSION_TYPE.CLINIC_LOGON) {
			this.setLastClinicLogonDeviceManufacturerName(logonDeviceManufacturerName);
			this.setLastClinicLogonDeviceName(logonDeviceName);
			this.setLastClinicLogonDevicePlatformVersion(logonDevicePlatform);
			this.setLastClinicLogonDeviceSoftwareVersion(logonDeviceSoftware);
		} else if (sessionType == SESSION_TYPE.MEMBERSHIP_LOGON) {
			this.setLastMembershipLogonDeviceManufacturerName(logonDeviceManufacturerName);
			this.setLastMembershipLogonDeviceName(logonDeviceName);
			this.setLastMembershipLogonDevicePlatformVersion(logonDevicePlatform);
			this.setLastMembershipLogonDeviceSoftwareVersion(logonDeviceSoftware);
		} else if (sessionType == SESSION_TYPE.MOBILE_LOGON) {
			this.setLastMobileLogonDeviceManufacturerName(logonDeviceManufacturerName);
			this.setLastMobileLogonDeviceName(logonDeviceName);
			this.setLastMobileLogonDevicePlatformVersion(logonDevicePlatform);
			this.setLastMobileLogonDeviceSoftwareVersion(logonDeviceSoftware);
		}
		// An empty RequestResponse marks success, as in the password methods.
		return new RequestResponse();
	}
	
	/**
	 * With a password, true only when the stored temporary digest passes StringUtilities.isValid,
	 * equals the supplied digest ignoring case, and a reset is pending. With no password, true
	 * whenever a reset is pending.
	 */
	private boolean isTemporaryPassword(Password password) {
		if (password != null) {
			String temporaryPassword = this.getTemporaryPassword();
			if (StringUtilities.isValid(temporaryPassword) && 
					temporaryPassword.equalsIgnoreCase(password.getPasswordDigestString()) &&
					this.getResetPasswordBy() != Long.MIN_VALUE) {
				return true;
			} else {
				return false;
			}
		} else if (this.getResetPasswordBy() != Long.MIN_VALUE) {
			return true;	
		} else {
			return false;
		}
	}

	/**
	 * Returns null to accept and a RequestResponse to reject; logon relies on that null to go on
	 * to its status checks.
	 */
	private RequestResponse isValidPassword(
			Password password, Password newPassword, 
			int usersInHomeProfile, boolean hasLoggedIn
	) {
		String dbPassword = this.getPassword();
		String tempPassword = this.getTemporaryPassword();	
		RequestResponse result = null;
		boolean isValid = false;
		
		if (dbPassword == null && password != null &&
				password.getPasswordDigestString() != null) {
			isValid = (password == null) ? true : 
				(password.getPasswordDigestString() == null) ? true : false;
			if (!isValid) {
				result = new RequestResponse(10);
			}
		} else if (password != null &&
				password.getPasswordDigestString() != null) {
			// Reached only with a stored digest, because the branch above catches a null stored
			// password paired with a supplied digest. The supplied digest is compared exactly with
			// the permanent digest, then with the temporary one.
			isValid = 
				((dbPassword.equals(password.getPasswordDigestString())) ||
						(tempPassword != null && 
								tempPassword.equals(password.getPasswordDigestString())));
			if (!isValid) {
				result = new RequestResponse(10);
			}
		} else if (newPassword != null &&
				newPassword.getPasswordDigestString() != null) {
			// With no current password but a new one, this is accepted only as a first logon. An
			// account that has logged in before gets 31, and a home profile holding other than
			// exactly one user gets 32; for example, two users gives 32.
			if (hasLoggedIn) {
				result = new RequestResponse(31);
			} else if (1 != usersInHomeProfile) {
				result = new RequestResponse(32);
			}
		} else {
			// Neither a current nor a new password digest was supplied.
			result = new RequestResponse(10);
		}
		return result;
	}

	/**
	 * Records only the clinic being left. A null key changes nothing.
	 */
	void logoff(ClinicDBKey clinicKey) {
		if (clinicKey != null)
			this.setLastClinicId(clinicKey.getID());
	}
	
	/**
	 * True when the all-clinics flag is set or a linked ClinicUserP has the key's clinic id. A
	 * null key without the flag gives false, because getClinicUser returns null for it.
	 */
	public boolean isAuthorizedForClinic (ClinicDBKey clinicKey) {
		if (!this.getAuthorizedForAllClinics() &&  
				this.getClinicUser(clinicKey) == null) {
			return false;
		} 
		return true;
	}

	// Public

	public CustomerProfileP getCustomerProfile (ClinicDBKey clinicKey)
	{
		// Linear scan using CustomerProfileP.getClinicKey().equals. A null key returns null before
		// the profiles are read.
		if (clinicKey == null) return null;
		for (CustomerProfileP profile : getProfiles()) {
			if (profile.getClinicKey().equals(clinicKey)) return profile;
		}
		return null;
	}

	/**
	 * Ignores null, and ignores a profile whose clinic key is already present, so each clinic key
	 * appears at most once through this method.
	 */
	public void addCustomerProfile (CustomerProfileP customerProfile)
	{
		if (customerProfile == null) return;
		CustomerProfileP profiles[] = this.getProfiles();
		for (CustomerProfileP profile : profiles) {
			if (profile.getClinicKey().equals(customerProfile.getClinicKey())) return;
		}
		// Example: with two profiles, copyOf makes an array of length 3, the new profile goes in
		// index 2, and setProfiles writes all three back.
		CustomerProfileP p[] = Arrays.copyOf(profiles, profiles.length+1);
		p[profiles.length] = customerProfile;
		this.setProfiles(p);
	}

	public void delete ()
	throws PersistenceException
	{
		// The delete permission is checked before anything is inspected or removed.
		ItemPermission p = 
			new ItemPermission (this.getClass().getName(), "delete", this);
		AccessController.checkPermission(p);

		// Every clinic user is checked before any is deleted, so a clinic user still tied to a
		// resource stops the delete with nothing removed. The exception names only the first
		// related resource id.
		for (ClinicUserP clinicUser : this.getClinicUsers()) {
			int[] resourceIds = clinicUser.getRelatedResourceIDs();
			if (resourceIds != null && resourceIds.length > 0) {
				ResourceDBKey key = new ResourceDBKey(resourceIds[0]);
				throw new PersistenceException(key, PersistenceException.OBJECT_STILL_REFERENCED);
			}
		}
		// Linked clinic users are deleted first, then the membership user, and the account object
		// is removed last.
		for (ClinicUserP clinicUser : this.getClinicUsers()) {
			clinicUser.delete();
		}
		if (this.getMembershipUser() != null) {
			this.getMembershipUser().delete();
		}
		this.remove();
	}

	/**
	 * Builds a new key from the stored id and name on each call, so a later name change yields a
	 * different key.
	 */
	public UserDBKey getDBKey()
	{
		return new UserDBKey (this.getId(), this.getName());
	}

	/**
	 * Gives IPermissibleItem callers the same key as getDBKey.
	 */
	public IDBKey getKey() { return getDBKey(); }


	/**
	 * Only the "owner" and "represents" relationships can match; they hold when any UserPrincipal
	 * in the subject carries a user key equal to this account's key. Any other relationship name
	 * returns false.
	 */
	@Override
	public boolean isRelated(Subject subject, String relationship)
	{
		if ("owner".equals(relationship) ||
				"represents".equals(relationship)) {
			Set<UserPrincipal> principals = subject.getPrincipals(UserPrincipal.class);
			for (UserPrincipal next : principals) {
				if (next.getUserKey().equals(this.getDBKey())) return true;
			}
		}
		return false;
	}

	@Override
	public boolean isLocatedAt(ClinicLocationDBKey key)
	{
		// Returns false for every key, including null.
		return false;
	}
	
	/**
	 * Compares each ClinicUserP's int clinic id with the key's ID and returns the first match, or
	 * null when none matches or the key is null.
	 */
	public ClinicUserP getClinicUser(ClinicDBKey clinicKey) {
		if (clinicKey != null) {
			for (ClinicUserP clinicUser : this.getClinicUsers()) {
				if (clinicUser.getClinicId() ==
					clinicKey.getID()) {
					return clinicUser;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Reads the stored count, adds one and writes it back as two separate database calls.
	 */
	public void incrementFailedLoginAttempts() {
		int failedLoginAttempts = this.getFailedLoginAttempts();
		this.setFailedLoginAttempts(failedLoginAttempts + 1);
	}

	/**
	 * Sets the count back to 0 whatever its current value.
	 */
	public void resetFailedLoginAttempts() {
		this.setFailedLoginAttempts(0);
	}
}
