/*
 * Most nested classes here are request objects for user-account work: each holds the caller's
 * parameters in fields, and its process method passes the request itself to the user manager
 * obtained from the DatabaseServerLocal, sometimes together with the server's DBManager, then
 * returns the outcome as a RequestResponse. getLoggingLevel marks each request as LL_READ_ONLY or
 * LL_UPDATE. Every class that declares constructors has a no-argument one, so a request can be
 * built empty and filled through setters, or filled at once through its argument constructor. The
 * account create and update requests turn a map from clinic location to principal names into two
 * parallel arrays.
 */
package com.dordenia.remote.user;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.database.DBManager;

import java.util.Date;
import java.util.HashMap;

/**
 * Client-request classes for user management.
 */
public class UserCRG
{
	/**
	 * Carries no parameters and reports itself as a read-only request.
	 */
	public static class GetClientSessionUserCR extends ClientRequest
	{
		private static final long serialVersionUID = 1L;

		public RequestResponse process(DatabaseServerLocal schedulingServer)
			throws PersistenceException
		{
			// Calling process always throws this unchecked exception, so nothing here reaches the
			// user manager and no PersistenceException is raised.
			throw new RuntimeException("this method not intended to be used");
		}

		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	}

	/**
	 * Sets a user's default entry location.
	 */
	public static class UpdateUserDefaultEntryLocationCR extends ClientRequest
	{
		static final long serialVersionUID = 0;

		/**
		 * Both keys stay null after the no-argument constructor until set; process hands the user
		 * manager this whole request, not the keys separately.
		 */
		UserDBKey mUserKey;	
		ClinicLocationDBKey mNewDefaultLocationKey;

		public UpdateUserDefaultEntryLocationCR()
		{
		}

		public UpdateUserDefaultEntryLocationCR(
			UserDBKey userKey,
			ClinicLocationDBKey locKey)
		{
			mUserKey = userKey;
			mNewDefaultLocationKey = locKey;
		}

		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			// The value returned by updateUserDefaultEntryLocation becomes the response payload as
			// it is.
			return new RequestResponse(
				server.getUserManager()
				.updateUserDefaultEntryLocation(this));

		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public ClinicLocationDBKey getNewDefaultLocationKey()
		{
			return mNewDefaultLocationKey;
		}

		public void setNewDefaultLocationKey(ClinicLocationDBKey locationKey)
		{
			mNewDefaultLocationKey = locationKey;
		}

		public UserDBKey getUserKey()
		{
			return mUserKey;
		}

		public void setUserKey(UserDBKey userKey)
		{
			mUserKey = userKey;
		}
	}


	/**
	 * request to delete clinic users
	 */
	public static class DeleteClinicUsersCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		/**
		 * The array is stored by reference, so later changes to the caller's array show up in this
		 * request.
		 */
		private UserDBKey[] mKeys;

		public DeleteClinicUsersCR(UserDBKey[] keys)
		{
			mKeys = keys;
		}

		public DeleteClinicUsersCR()
		{
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			// The response is built empty, so the caller gets no result data back; problems can
			// only reach it as an exception from this call.
			server.getUserManager().deleteClinicUsers(this);
			
			return new RequestResponse();
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
		
		public UserDBKey[] getKeys()
		{
			return mKeys;
		}

		public void setKeys(UserDBKey[] keys)
		{
			mKeys = keys;
		}
	}
	
	
	/**
	 * request to read a ClinicUser with the given ID
	 */
	public static class ReadClinicUserCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		/**
		 * Numeric user ID rather than a key: -1 when built from a null key, and 0 after the
		 * no-argument constructor until setId is called.
		 */
		int mId;

		public ReadClinicUserCR()
		{
		}

		public ReadClinicUserCR(UserDBKey key)
		{
			// A null key maps to -1 instead of throwing, so new ReadClinicUserCR(null).getId()
			// returns -1, while a key with ID 42 gives 42.
			mId = (key == null) ? -1 : key.getID();
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			return new RequestResponse(server.getUserManager().getClinicUser(this));
		}

		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
		
		public int getId()
		{
			return mId;
		}

		public void setId(int id)
		{
			mId = id;
		}
	}
	
	
	/**
	 * request to read a MembershipUser with the given key
	 */
	public static class ReadMembershipUserCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		private UserDBKey mUserKey;

		public ReadMembershipUserCR()
		{
		}

		public ReadMembershipUserCR(UserDBKey key)
		{
			mUserKey = key;
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			return new RequestResponse(server.getUserManager().getMembershipUser(this));
		}

		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
		
		public UserDBKey getUserKey()
		{
			return mUserKey;
		}

		public void setUserKey(UserDBKey userKey)
		{
			mUserKey = userKey;
		}
	}
	
	
	/**
	 * request to send a MSB membership invitation.
	 */
	public static class IssueMSBMembershipInviteCR extends ClientRequest
	{
		private static final long serialVersionUID = 1L;

		private PatientDBKey patientKey;

		private EmailAddress emailAddress;
		
		/**
		 * Stays false unless setForceInvite(true) is called before the request is processed.
		 */
		private boolean forceInvite = false;
		
		public RequestResponse process(DatabaseServerLocal server)
				throws PersistenceException
		{
			// Unlike the read requests, this passes the server's DBManager along with the request
			// to sendMSBMembershipInvite.
			return new RequestResponse(server.getUserManager()
					.sendMSBMembershipInvite(this, server.getDBManager()));
		}

		public PatientDBKey getPatientKey()
		{
			return patientKey;
		}

		public void setPatientKey(PatientDBKey patientKey)
		{
			this.patientKey = patientKey;
		}

		public EmailAddress getEmailAddress()
		{
			return emailAddress;
		}

		public void setEmailAddress(EmailAddress emailAddress)
		{
			this.emailAddress = emailAddress;
		}

		public boolean isForceInvite()
		{
			return forceInvite;
		}

		public void setForceInvite(boolean forceInvite)
		{
			this.forceInvite = forceInvite;
		}
		
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
		
		
	}

	/**
	 * send an email
	 */
	public static class SendEmailCR extends ClientRequest
	{
		private static final long serialVersionUID = 1933796525082550595L;

		private String subject;

		private PatientDBKey patientKey;

		// email recipient
		private EmailAddress sendTo;

		// cc email recpient
		private EmailAddress sendCopyTo;

		// from email address
		private EmailAddress sendFrom;

		// the content of the email message
		private EmailPart[] msgs;

		// files to be attched
		private EmailAttachment[] attachFiles;

		public SendEmailCR()
		{
		}

		/**
		 * Stores every argument by reference without checks, so any of them, including the address
		 * fields, may be null here.
		 */
		public SendEmailCR(String subject, PatientDBKey patientKey,
			EmailAddress sendTo, EmailAddress sendCopyTo,
			EmailAddress sendFrom, EmailPart[] msgs,
			EmailAttachment[] attachFiles)
		{
			this.subject = subject;
			this.patientKey = patientKey;
			this.sendTo = sendTo;
			this.sendCopyTo = sendCopyTo;
			this.sendFrom = sendFrom;
			this.msgs = msgs;
			this.attachFiles = attachFiles;
		}

		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			// The server's DBManager travels with the request to sendEmail, and the manager's
			// result becomes the response payload.
			return new RequestResponse(server.getUserManager().sendEmail(this,
				server.getDBManager()));
		}

		public PatientDBKey getPatientKey()
		{
			return patientKey;
		}

		public void setPatientKey(PatientDBKey patientKey)
		{
			this.patientKey = patientKey;
		}

		public String getSubject()
		{
			return subject;
		}

		public void setSubject(String subject)
		{
			this.subject = subject;
		}

		public EmailAddress getSendTo()
		{
			return sendTo;
		}

		public void setSendTo(EmailAddress sendTo)
		{
			this.sendTo = sendTo;
		}

		public EmailAddress getSendCopyTo()
		{
			return sendCopyTo;
		}

		public void setSendCopyTo(EmailAddress sendCopyTo)
		{
			this.sendCopyTo = sendCopyTo;
		}

		public EmailAddress getSendFrom()
		{
			return sendFrom;
		}

		public void setSendFrom(EmailAddress sendFrom)
		{
			this.sendFrom = sendFrom;
		}

		public EmailPart[] getMsgs()
		{
			// A null message list is reported as an empty array, so callers can loop over getMsgs
			// without a null check; a new empty array is built on each such call.
			return (msgs == null) ? new EmailPart[0] : msgs;
		}

		public void setMsgs(EmailPart[] msgs)
		{
			this.msgs = msgs;
		}

		public EmailAttachment[] getAttachFiles()
		{
			// Unlike getMsgs, this returns null as stored when no attachments were set.
			return attachFiles;
		}

		public void setAttachFiles(EmailAttachment[] attachFiles)
		{
			this.attachFiles = attachFiles;
		}
		
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

	}

	
	/**
	 * request to read the extended keys of all users
	 */
	public static class ReadUserExtendedKeysCR extends ClientRequest
	{
		static final long serialVersionUID = 0;

		/**
		 * No filter fields exist: the request itself is the only input handed to
		 * getUserExtendedDBKeys.
		 */
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			return new RequestResponse(server.getUserManager().getUserExtendedDBKeys(this));
		}

		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	}
	
	
	/**
	 * request to create an account for a user
	 */
	public static class CreateUserAccountCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		private String mUserName;
		private Password mPassword;
		private boolean mIsActive;
		private Date mExpirationDate;
		private ResourceDBKey[] mRelatedResourceKeys;
		private ClinicLocationDBKey mDefaultEntryLocationKey;
		private boolean mInternalUser;
		private String mFirstName;
		private String mLastName;
		private String mEmailAddress;
		/**
		 * Parallel to mPrincipals: the principal names at mPrincipals[i] belong to the clinic
		 * location at mCliniclocationKeys[i].
		 */
		private ClinicLocationDBKey[] mCliniclocationKeys;
		/**
		 * Null when the constructor got a null or empty map, unless setPrincipals is used later.
		 */
		private String[][] mPrincipals;
		private boolean mAuthorizedForAllClinics;
		
		public CreateUserAccountCR()
		{
		}
		
		/**
		 * constructor
		 * 
		 * @param userName user name
		 * @param firstName first name
		 * @param lastName last name
		 * @param emailAddress e-mail address
		 * @param password password
		 * @param isActive true to mark as an active user
		 * @param expirationDate expiration date
		 * @param relatedResourceKeys relate resource keys
		 * @param defaultEntryLocationKey default locaton key
		 * @param isInternalUser true if internal user
		 * @param isAuthorizedForAllClinics true if user is authorized for all clinic locations
		 * @param principalMap map of clinic ke with related principals
		 */
		public CreateUserAccountCR(
				String userName,
				String firstName,
				String lastName,
				String emailAddress,
				Password password,
				boolean isActive,
				Date expirationDate,
				ResourceDBKey[] relatedResourceKeys,
				ClinicLocationDBKey defaultEntryLocationKey,
				boolean isInternalUser,
				boolean isAuthorizedForAllClinics,
				HashMap<ClinicLocationDBKey,String[]> principalMap
				)
		{
			mUserName = userName;
			mFirstName = firstName;
			mLastName = lastName;
			// Goes through the setter, which only assigns the field, so the effect matches a
			// direct assignment.
			setEmailAddress(emailAddress);
			mPassword = password;
			mIsActive = isActive;
			mExpirationDate = expirationDate;
			mRelatedResourceKeys = relatedResourceKeys;
			mDefaultEntryLocationKey = defaultEntryLocationKey;
			mInternalUser = isInternalUser;
			// A null or empty map leaves both arrays null instead of zero-length ones.
			if (null != principalMap && principalMap.size() > 0)
			{
				int arraySize = principalMap.size();
				mCliniclocationKeys = new ClinicLocationDBKey[arraySize];
				mPrincipals = new String[arraySize][];
				int i = 0;
				// Keys come in HashMap iteration order, so positions follow no sort, but each key
				// and its principal array share index i; a map of two locations yields two-element
				// arrays where mPrincipals[1] is the value stored under mCliniclocationKeys[1].
				for (ClinicLocationDBKey key : principalMap.keySet())
				{
					mCliniclocationKeys[i] = key;
					mPrincipals[i] = principalMap.get(key);
					i++;
				}
			}
			mAuthorizedForAllClinics = isAuthorizedForAllClinics;
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			// Account creation passes the server's DBManager to createUserAccount along with this
			// request.
			return new RequestResponse(server.getUserManager().createUserAccount(
					this, server.getDBManager()));
		}
		
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		/**
		 * Reads the same field as getCliniclocationKeys under a different capitalisation; a change
		 * through either setter is seen by both getters.
		 */
		public ClinicLocationDBKey[] getClinicLocationKeys()
		{
			return mCliniclocationKeys;
		}

		public void setClinicLocationKeys(
				ClinicLocationDBKey[] clinicLocationKeys)
		{
			mCliniclocationKeys = clinicLocationKeys;
		}

		public String[][] getPrincipals()
		{
			return mPrincipals;
		}

		public void setPrincipals(String[][] principals)
		{
			this.mPrincipals = principals;
		}

		public Date getExpirationDate()
		{
			return mExpirationDate;
		}

		/**
		 * Same field as isActive; both getter and setter pairs read and write mIsActive.
		 */
		public boolean isIsActive()
		{
			return mIsActive;
		}

		public Password getPassword()
		{
			return mPassword;
		}

		public void setExpirationDate(Date expirationDate)
		{
			mExpirationDate = expirationDate;
		}

		public void setIsActive(boolean isActive)
		{
			mIsActive = isActive;
		}

		public String getUserName()
		{
			return mUserName;
		}

		public void setUserName(String userName)
		{
			this.mUserName = userName;
		}

		public ResourceDBKey[] getRelatedResourceKeys()
		{
			return mRelatedResourceKeys;
		}

		public void setRelatedResourceKeys(ResourceDBKey[] relatedResourceKeys)
		{
			this.mRelatedResourceKeys = relatedResourceKeys;
		}

		public String getFirstName()
		{
			return mFirstName;
		}

		public void setFirstName(String firstName)
		{
			mFirstName = firstName;
		}

		public String getLastName()
		{
			return mLastName;
		}

		public void setLastName(String lastName)
		{
			mLastName = lastName;
		}

		public void setEmailAddress(String emailAddress)
		{
			mEmailAddress = emailAddress;
		}

		public String getEmailAddress()
		{
			return mEmailAddress;
		}

		public boolean isActive()
		{
			return mIsActive;
		}

		public void setActive(boolean isActive)
		{
			mIsActive = isActive;
		}

		public ClinicLocationDBKey getDefaultEntryLocationKey()
		{
			return mDefaultEntryLocationKey;
		}

		public void setDefaultEntryLocationKey(
				ClinicLocationDBKey defaultEntryLocationKey)
		{
			mDefaultEntryLocationKey = defaultEntryLocationKey;
		}

		public boolean isInternalUser()
		{
			return mInternalUser;
		}

		public void setInternalUser(boolean isInternalUser)
		{
			mInternalUser = isInternalUser;
		}

		public ClinicLocationDBKey[] getCliniclocationKeys()
		{
			return mCliniclocationKeys;
		}

		public void setCliniclocationKeys(
				ClinicLocationDBKey[] cliniclocationKeys)
		{
			mCliniclocationKeys = cliniclocationKeys;
		}

		public boolean isAuthorizedForAllClinics()
		{
			return mAuthorizedForAllClinics;
		}

		public void setAuthorizedForAllClinics(boolean isAuthorizedForAllClinics)
		{
			mAuthorizedForAllClinics = isAuthorizedForAllClinics;
		}
	}
	
	
	/**
	 * request to update an account for a user.
	 */
	public static class UpdateUserAccountCR extends ClientRequest
	{
		static final long serialVersionUID = 0;

		/**
		 * The user record to save; the manager receives it through this request together with the
		 * per-location principals.
		 */
		private ClinicUser mUser;
		private ClinicLocationDBKey[] mCliniclocationKeys;
		private String[][] mPrincipals;
		
		public UpdateUserAccountCR()
		{
		}
		
		/**
		 * constructor
		 * 
		 * @param pUser ClinicUser to update
		 * @param principalMap map of clinic key with related principals
		 */
		public UpdateUserAccountCR(ClinicUser pUser,
															HashMap<ClinicLocationDBKey,String[]> principalMap)
		{
			mUser = pUser;
			
			// Unlike CreateUserAccountCR there is no null check here: principalMap must be
			// non-null, and an empty map gives zero-length arrays rather than null.
			int arraySize = principalMap.size();
			mCliniclocationKeys = new ClinicLocationDBKey[arraySize];
			mPrincipals = new String[arraySize][];
			int i = 0;
			// Same flattening as the create request: index i pairs a location key with its
			// principal names, in HashMap iteration order.
			for (ClinicLocationDBKey key: principalMap.keySet())
			{
				mCliniclocationKeys[i] = key;
				mPrincipals[i] = principalMap.get(key);
				i++;
			}
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			// The DBManager is fetched first and passed alongside the request to
			// updateUserAccount.
			DBManager clinicDbManager = server.getDBManager();
			return new RequestResponse(server.getUserManager().updateUserAccount(
					this, clinicDbManager));
		}
		
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public ClinicLocationDBKey[] getClinicLocationKeys()
		{
			return mCliniclocationKeys;
		}

		public void setClinicLocationKeys(ClinicLocationDBKey[] clinicLocationKeys)
		{
			mCliniclocationKeys = clinicLocationKeys;
		}

		public String[][] getPrincipals()
		{
			return mPrincipals;
		}

		public void setPrincipals(String[][] principals)
		{
			mPrincipals = principals;
		}

		public ClinicUser getUser()
		{
			return mUser;
		}

		public void setUser(ClinicUser obj)
		{
			mUser = obj;
		}
	}
	
	/**
	 * Resets user password
	 * 
	 */
	public static class ResetUserPasswordCR extends ClientRequest
	{
		private static final long serialVersionUID = 1L;

		private String customerID;

		public ResetUserPasswordCR()
		{
			// Delegates with nulls, so the inherited request user name is also set, to null,
			// through setRequestUserName.
			this(null, null);
		}

		public ResetUserPasswordCR(String userID, String customerID)
		{
			// The user ID is kept through the inherited setRequestUserName rather than in a field
			// of this class.
			setRequestUserName(userID);
			this.customerID = customerID;
		}
		
		public String getCustomerID()
		{
			return customerID;
		}

		public void setCustomerID(String customerID)
		{
			this.customerID = customerID;
		}

		public RequestResponse process(DatabaseServerLocal server)
		throws PersistenceException
		{
			// The manager builds the RequestResponse itself here, so its result is returned
			// without further wrapping.
			return server.getUserManager().resetUserPassword(this);
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

	}
	

	/**
	 * Completes the password reset process.
	 * 
	 */
	public static class CompleteUserPasswordResetCR extends ClientRequest
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Both passwords start null; process hands the whole request to completeUserPasswordReset,
		 * which sees the pair exactly as set.
		 */
		private Password firstPassword;

		private Password secondPassword;

		public RequestResponse process(DatabaseServerLocal server)
		throws PersistenceException
		{
			// As with the other password requests, the manager's own RequestResponse is returned
			// directly.
			return server.getUserManager().completeUserPasswordReset(this);
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public Password getFirstPassword()
		{
			return firstPassword;
		}

		public void setFirstPassword(Password firstPassword)
		{
			this.firstPassword = firstPassword;
		}

		public Password getSecondPassword()
		{
			return secondPassword;
		}

		public void setSecondPassword(Password secondPassword)
		{
			this.secondPassword = secondPassword;
		}

	}

	/**
	 * Changes the current password.
	 * 
	 */
	public static class ChangeUserPasswordCR extends ClientRequest
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Old and new passwords travel side by side in one request; this class neither compares
		 * nor checks them.
		 */
		private Password oldPassword;

		private Password newPassword;

		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			// Returned as built by changeUserPassword, without the wrapping the account requests
			// use.
			return server.getUserManager().changeUserPassword(this);
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public Password getOldPassword()
		{
			return oldPassword;
		}

		public void setOldPassword(Password oldPassword)
		{
			this.oldPassword = oldPassword;
		}

		public Password getNewPassword()
		{
			return newPassword;
		}

		public void setNewPassword(Password newPassword)
		{
			this.newPassword = newPassword;
		}

	}

}
