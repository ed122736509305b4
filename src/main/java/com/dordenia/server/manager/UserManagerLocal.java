package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.EmailAddressP;
import com.dordenia.persist.clinic.MembershipStatusP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.customer.ClinicLocationUserTypeP;
import com.dordenia.persist.customer.ClinicUserP;
import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.persist.customer.CustomerProfileP;
import com.dordenia.persist.customer.MembershipUserP;
import com.dordenia.persist.customer.UserP;
import com.dordenia.persist.customer.UserTypeP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.clinic.ClinicMessage;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.MembershipStatus;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientMessage;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicLocationUserType;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.EmailAttachment;
import com.dordenia.remote.user.EmailPart;
import com.dordenia.remote.user.MembershipUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.User;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.user.UserMessage;
import com.dordenia.remote.user.UserType;
import com.dordenia.remote.user.UserTypeDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.EmailPublisher;
import com.dordenia.server.SessionManager;
import com.dordenia.server.auth.BasicPrincipal;
import com.dordenia.server.auth.ClinicLocationPrincipal;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.ResourcePrincipal;
import com.dordenia.server.auth.UserPrincipal;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.database.IDBConnection;
import com.dordenia.server.database.IDBDeleteCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBSafeCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.util.MultipartEmailTemplate;
import com.dordenia.server.util.PlainTextEmailTemplate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.security.auth.Subject;

public class UserManagerLocal {
	private static final String ACCOUNT_PAYMENT_GRACE_IN_DAYS = "account.payment.grace.days";
	public static final String USER_TIME_TO_RESET_PASSWORD = "user.time.to.reset.password";
	public static final String RESET_PASSWORD_ADDRESS = "user.reset.password.address";
	public final static String MSB_MAX_ALLOWED_LOGIN_ATTEMPTS = "msb.max.allowed.login.attempts";

	private final DBManager mDirectoryManager;

	final private Long userResetPasswordTimeout;
	final private String resetPasswordAddress;
	
	final int maxAllowdeLoginAttempts;
	
	public static UserTypeP getUserTypeTIP(final MtDatabase db, final ClinicDBKey clinicKey,
			final UserType type) throws PersistenceException {
		if (type == null) {
			return null;
		}
		return getUserTypeTIP(db, clinicKey, type.getDBKey());
	}

	public static UserTypeP getUserTypeTIP(final MtDatabase db, final ClinicDBKey clinicKey,
			final UserTypeDBKey key) throws PersistenceException {
		if (key == null) {
			return null;
		}
		try {
			return UserTypeP.lookupId(db, clinicKey, key.getID());
		} catch (final PersistenceException e) {
			checkInvalidReference(e, key);
			return null;
		}
	}

	private static void checkInvalidReference(final PersistenceException e, final Object target) throws PersistenceException {
		if (e.getType() == 0) {
			throw new PersistenceException(target, 3);
		} else {
			throw e;
		}
	}

	public UserManagerLocal(final DBManager directoryMgr) {
		this.mDirectoryManager = directoryMgr;
		this.userResetPasswordTimeout = Long.getLong(USER_TIME_TO_RESET_PASSWORD, 2 * 60 * 60 * 1000L);
		this.resetPasswordAddress = System.getProperty(RESET_PASSWORD_ADDRESS, "do-not-reply@mailer.example");
		this.maxAllowdeLoginAttempts = Integer.getInteger(MSB_MAX_ALLOWED_LOGIN_ATTEMPTS, 10); 
	}

	private DBManager getDirectoryManager() {
		return mDirectoryManager;
	}

	public User updateUserDefaultEntryLocation(
		final UserCRG.UpdateUserDefaultEntryLocationCR cr
	) throws PersistenceException  {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBUpdateCommand command = new IDBUpdateCommand() {
			public Object execute(final DBManager manager) throws PersistenceException {
				final MtDatabase db = (MtDatabase) manager.getCurrentDB();
				final ClinicUserP clinicUserP = ClinicUserP.lookupId(db, clinicKey, cr.getUserKey().getID());
				clinicUserP.updateDefaultEntryLocation(cr.getNewDefaultLocationKey());
				return clinicUserP.getTransient();
			}
			public long getCurrentChangeTime(final MtDatabase db) throws PersistenceException {
				return Long.MIN_VALUE;
			}
			public long getPreviousChangeTime() {
				return Long.MIN_VALUE;
			}
			public void clearLocalMembers() {
			}
		};
		return (User) getDirectoryManager().executeUpdateTransaction(command);
		
	}


	public void deleteClinicUsers(
		final UserCRG.DeleteClinicUsersCR cr
	) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final UserDBKey[] keys = cr.getKeys();
		IDBDeleteCommand command = new IDBDeleteCommand() {
			public void execute(final DBManager manager) throws PersistenceException {
				final MtDatabase db = (MtDatabase) manager.getCurrentDB();
				for (int i = 0; i<keys.length; i++) {
					final ClinicUserP clinicUser = ClinicUserP.lookupId(db, clinicKey, keys[i].getID());
					if (clinicUser == null) {
						IResponseMessage msg = new UserMessage(9);
						throw new PersistenceException(new RequestResponse(msg));
					}
					if (clinicUser.getUser() != null && cr.getRequestUserName().equals(clinicUser.getUser().getName())) {
							IResponseMessage msg = new UserMessage(7);
							throw new PersistenceException(new RequestResponse(msg));
					}
					UserP userP = clinicUser.getUser();
					if (userP == null) {
						clinicUser.delete();
					} else {
						CustomerProfileP profile = userP.getCustomerProfile(clinicKey);
						if (userP.getDefaultClinicUser() == null) {
							ClinicUserP defaultClinicUserCandidate = null;
							for (ClinicUserP cUser: userP.getClinicUsers()) {
								if (! cUser.equals(clinicUser)) {
									defaultClinicUserCandidate = cUser;
								}
							}
							clinicUser.delete();
							if (defaultClinicUserCandidate != null) {
								userP.setDefaultClinicUser(defaultClinicUserCandidate);
							}
						} else {
							if (userP.getDefaultClinicUser().equals(clinicUser)) {
								ClinicUserP defaultClinicUserCandidate = null;
								for (ClinicUserP cUser: userP.getClinicUsers()) {
									if (! cUser.equals(clinicUser)) {
										defaultClinicUserCandidate = cUser;
									}
								}
								clinicUser.delete();
								if (defaultClinicUserCandidate != null) {
									userP.setDefaultClinicUser(defaultClinicUserCandidate);
								}
							} else {
								clinicUser.delete();
							}
						}
						userP.removeProfiles(profile);
						if (userP.getMembershipUser() == null && userP.getClinicUsers().length == 0) {
							userP.delete();
						}
					}
				}
			}
		};
		getDirectoryManager().executeDeleteTransaction(command);
	}

	private void updateResourceRelation(
		final UserDBKey userId,
		final ClinicDBKey clinicKey,
		final ResourceDBKey[] newResourceKeys, 
		final ResourceDBKey[] oldResourceKeys,
		final DBManager clinicDbManager
	) throws PersistenceException {
		IDBUpdateCommand command = new IDBUpdateCommand() {
			public Object execute(final DBManager manager) throws PersistenceException {
				final MtDatabase db = (MtDatabase) manager.getCurrentDB();
				HashMap<Integer, ResourceDBKey> resourceList = new HashMap<Integer, ResourceDBKey>();
				if (newResourceKeys != null) {
					for (ResourceDBKey key : newResourceKeys) {
						resourceList.put(key.getID(), key);
						ResourceP resourceP = ResourceP.lookupId(db, clinicKey, key.getID());
						UserDBKey currentUser = resourceP.getRelatedUserKey();
						if (currentUser == null || currentUser.getID() != userId.getID()) {
							resourceP.updateRelatedUser(userId);
						}
					}
				}
				if (oldResourceKeys != null) {
					for (ResourceDBKey oldKey : oldResourceKeys) {
						if (! resourceList.containsKey(oldKey.getID())) {
							ResourceP resourceP = ResourceP.lookupId(db, clinicKey, oldKey.getID());
							resourceP.updateRelatedUser(null);
						}
						
					}
				}
				return null;
			}
			public long getCurrentChangeTime(final MtDatabase db) throws PersistenceException {
				return Long.MIN_VALUE;
			}
			public long getPreviousChangeTime() {
				return Long.MIN_VALUE;
			}
			public void clearLocalMembers() {
			}
		};
		clinicDbManager.executeUpdateTransaction(command);
	}	
	

    public User getClinicUser(
    	final UserCRG.ReadClinicUserCR cr
    ) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final int id = cr.getId();
    	final ItemPermission p = new ItemPermission(UserP.class.getName(), "read");
		AccessController.checkPermission(p);
    	IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
    		public Object execute(final DBManager manager) throws PersistenceException {
    			final MtDatabase db = (MtDatabase) manager.getCurrentDB();
    			final ClinicUserP user = ClinicUserP.lookupId(db, clinicKey, id);
    			return user.getTransient();
    		}
    	};
    	return (User)getDirectoryManager().executeReadOnlyTransaction(command);
    }

    public MembershipUser getMembershipUser(
        final UserCRG.ReadMembershipUserCR cr
    ) throws PersistenceException {
    	IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
    		public Object execute(final DBManager manager) throws PersistenceException {
    			final MtDatabase db = (MtDatabase) manager.getCurrentDB();
    			final MembershipUserP user = MembershipUserP.lookupId(db, cr.getUserKey().getID());
    			final ItemPermission p = new ItemPermission(UserP.class.getName(), "read", user);
    			AccessController.checkPermission(p);
    			return user.getTransient();
    		}
    	};
    	return (MembershipUser) getDirectoryManager().executeReadOnlyTransaction(command);
    }

    public RequestResponse sendEmail(
        final UserCRG.SendEmailCR cr,
        final DBManager clinicDBManager
    ) throws PersistenceException {
    	final ClinicDBKey clinicKey = cr.getClinicKey();
		final PatientDBKey patientKey = cr.getPatientKey();
    	final EmailPublisher emailPublisher = SessionManager.getManager().getEmailPublisher();
    	
    	final String subject = cr.getSubject();
    	
    	final EmailAddress sendTo = cr.getSendTo();
    	final EmailAddress sendCopyTo = cr.getSendCopyTo();
    	final EmailAddress sendFrom = cr.getSendFrom();
    	final EmailPart[] msgs = cr.getMsgs();
    	final EmailAttachment[] attachFiles = cr.getAttachFiles();
    	
    	IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
    		public Object execute(final DBManager manager) throws PersistenceException {
    			final MtDatabase clinicDB = (MtDatabase) manager.getCurrentDB();
    			
    			PatientP patientP = PatientP.lookupPatientId(clinicDB, clinicKey.getID(), patientKey.getID());
    			ClinicLocationP clinicLocationP = patientP.getClinicLocation();

    			final UUID uuid = UUID.randomUUID();
    			final String clinicName = clinicKey.getName();
    			final String clinicDbName = clinicDB.getName();
    			final PersonalName patientName = patientP.getEntityName().getTransientPersonalName();
    			
    			final Calendar expirationDate = Calendar.getInstance();
    			expirationDate.add(Calendar.DAY_OF_YEAR, 1);
    			
    			EmailAddress senderEmailAddress = sendFrom;
    	    	if (senderEmailAddress == null) {
    	    		EmailAddressP senderEmailAddressP = clinicLocationP.getDefaultEmailAddress();
    	    		if (senderEmailAddressP == null && clinicLocationP.getEmailAddressesSize() > 0) {
    	    			for (EmailAddressP address : clinicLocationP.getEmailAddresses()) {
    	    				if (address != null) {
    	    					senderEmailAddressP = address;
    	    					break;
    	    				}
    	    			}
    	    		}
    	    		if (senderEmailAddressP == null) {
    	    			throw new PersistenceException(new RequestResponse(new ClinicMessage(12, clinicKey)));
    	    		}
    	    		senderEmailAddress = senderEmailAddressP.getTransient();
    	    	}
    			MultipartEmailTemplate email = new MultipartEmailTemplate(uuid);
    			email.setParts(msgs);
    			email.setDbName(clinicDbName);
    			email.setSubject(subject);
    			email.setTargetName(patientName);
    			email.setTargetEmailAddress(sendTo);
    			email.setBlindCopyToEmailAddress(sendCopyTo);
    			email.setOriginatingName(clinicName);
    			email.setOriginatingEmailAddress(senderEmailAddress);
    			email.setExpirationDate(expirationDate.getTime());
    			email.setAttachFiles(attachFiles);
    			emailPublisher.queueEmail(email);
    			emailPublisher.startQueueProcessing();
    			
    			return new RequestResponse(email.getQueueKey());
    		}
    	};
    	return (RequestResponse)clinicDBManager.executeReadOnlyTransaction(command);
    }
    
	public MembershipStatus sendMSBMembershipInvite(
        final UserCRG.IssueMSBMembershipInviteCR cr,
        final DBManager clinicDBManager
    ) throws PersistenceException {
    	final ClinicDBKey clinicKey = cr.getClinicKey();
		final PatientDBKey patientKey = cr.getPatientKey();
		final EmailAddress clientEmailAddress = cr.getEmailAddress();
		final boolean forceInvite = cr.isForceInvite();

    	final File requestsDir = SessionManager.getManager().getWebRequestsDir();
    	final EmailPublisher emailPublisher = SessionManager.getManager().getEmailPublisher();
    	final String homeMsbURL = System.getProperty("msb.home.url");
    	final String registrationMsbURL = System.getProperty("msb.registration.url");
    	final String msbServiceName = System.getProperty("msb.service.name");
    	
    	final IDBUpdateCommand command = new IDBUpdateCommand() {
    		private PatientP patient = null;

    		public Object execute(final DBManager manager) throws PersistenceException {
    			final MtDatabase clinicDB = (MtDatabase) clinicDBManager.getCurrentDB();
    			
    			final ClinicP clinic = ClinicP.lookupId(clinicDB, clinicKey);
    			if (! clinic.getSelfBook()) {
        			throw new PersistenceException(new RequestResponse(new ClinicMessage(7, clinic.getDBKey())));
    			}
    			
    			final PatientP aPatient = getPatient(clinicDB);

    	    	final EmailAddressP senderEmailAddressP = detectSenderEmailAddress(clinicDB);
    	    	if (senderEmailAddressP == null) {
        			ClinicLocationP locationP = aPatient.getClinicLocation();
        			throw new PersistenceException(new RequestResponse(new ClinicMessage(9, locationP.getDBKey())));
    	    	}
    	    	
    	    	final MembershipStatusP membershipStatus = aPatient.getMembershipStatus();

    	    	// If membership status is null then it's first invite, otherwise not.
    	    	final boolean isFirstInviteForThisPatient = (membershipStatus == null);
    	    	final UserDBKey previousUserKey = isFirstInviteForThisPatient? null : membershipStatus.getMemberUserKey();

    	    	aPatient.updateMemberInvited(clientEmailAddress, new Date());
    			
    			final UUID uuid = UUID.randomUUID();
    			final String clinicName = clinicKey.getName();
    			final String clinicDbName = clinicDB.getName();
    			Integer existingUserForEmailId = null;
    			final EmailAddress senderEmailAddress = senderEmailAddressP.getTransient();
    			final PersonalName patientName = aPatient.getEntityName().getTransientPersonalName();
    			final String templateKey;
    			final Object[] templateParams;
    			final String emailSubject = new StringBuilder(String.valueOf(clinicName)).append(" wants you to use ").append(msbServiceName).append("!").toString();

    			boolean isPatientPreviouslyConnectedToOtherMember = false;
    			
    			// update User DB inside of a transaction
    	    	final IDBConnection userDBConnection = getDirectoryManager().acquireDBConnection(true);
    			final MtDatabase usersDB = (MtDatabase) userDBConnection.getDatabase();
    			String clinicCustomerId = null;
    			String clinicCustomerCountryCode = null;
    			float clinicCustomerTimeZone = (float) -4.0;
    			try {
    				userDBConnection.startUpdateTransaction();
    				
    				final CustomerProfileP clinicProfileP = CustomerProfileP.lookupCustomerProfileClinicId(usersDB, clinicKey.getID());
    				clinicCustomerId = clinicProfileP.getCustomerID();
    				clinicCustomerCountryCode = clinicProfileP.getCustomerAccount().getCustomerCountry();
    				clinicCustomerTimeZone = clinicProfileP.getCustomerAccount().getCustomerTimeZone();
    				
    				// Remove this patient from the member it was previously linked to
    				if (previousUserKey != null) {
    					UserP previousUserP = UserP.lookupUserId(usersDB, previousUserKey.getID());
    					final MembershipUserP previousMemberUserP = previousUserP.getMembershipUser();
    					if (previousMemberUserP != null) {
    						previousMemberUserP.removeClinicPatientReference(clinicKey, patientKey);
    						if (previousMemberUserP.getAuthorizedClinicPatientsSize() == 0) {
    							previousMemberUserP.setActive(false);
    						}
    					}
    				}

    				final UserP userFromEmailAddressP = UserP.lookupName(usersDB, clientEmailAddress.getAddress());
    				final MembershipUserP memberP;
    				if (userFromEmailAddressP == null) {
    					memberP = null;
    				} else {
    					memberP = userFromEmailAddressP.getMembershipUser();
						existingUserForEmailId = userFromEmailAddressP.getId();
    				}
    				final boolean isMemberExists = memberP != null;
    				final UserDBKey memberUserKey = isFirstInviteForThisPatient ? null : membershipStatus.getMemberUserKey();


    				// If the member recorded for the patient no longer exists, clear the member details;
    				// otherwise note whether it differs from the member found for the e-mail address
    				if (memberUserKey != null) {
    					MembershipUserP memberFromPatientMembershipStatusP = MembershipUserP.lookupId(usersDB, memberUserKey.getID());
    					if (memberFromPatientMembershipStatusP == null) {
    						aPatient.updateMemberRemoved();
    					} else {
    						isPatientPreviouslyConnectedToOtherMember = ! memberFromPatientMembershipStatusP.equals(memberP);
    					}
    				}
    				
    				if (isMemberExists) {
    					if (isPatientPreviouslyConnectedToOtherMember) {
    						if (!forceInvite) {
    							IResponseMessage msg = new PatientMessage(3);
    							throw new PersistenceException(new RequestResponse(msg));
    						}
    						memberP.addClinicPatientReference(clinicDbName, clinicKey, patientKey);
    						aPatient.updateMemberRegistered(new Date(),memberP.getDBKey());
        					templateKey = "01.msb.invite.template";		// Link existing account
    						templateParams = new Object[] {patientName.getFirst()+" "+patientName.getLast(), clinicName, msbServiceName, homeMsbURL};
    					} else {
        					DayDate clientDOB = aPatient.getTransientBirthDay();
        					DayDate memberDOB = memberP.getTransientBirthDay();
        					if (!forceInvite && clientDOB != null && ! clientDOB.equals(memberDOB)) {
        						IResponseMessage msg = new PatientMessage(2);
        						throw new PersistenceException(new RequestResponse(msg));
        					}
							memberP.addClinicPatientReference(clinicDbName, clinicKey, patientKey);
    						aPatient.updateMemberRegistered(new Date(),memberP.getDBKey());
        					templateKey = "01.msb.invite.template";		// Link existing account
    						templateParams = new Object[] {patientName.getFirst()+" "+patientName.getLast(), clinicName, msbServiceName, homeMsbURL};
    					}
    					if (memberP.getAuthorizedClinicPatientsSize() == 1) {
    						memberP.setActive(true);
    					}
    				} else {
    					templateKey = "00.msb.invite.template";		// Create account
						templateParams = new Object[] {
							patientName.getFirst()+" "+patientName.getLast(),
							 clinicName,
							 msbServiceName,
							 homeMsbURL,
							 registrationMsbURL + uuid.toString()};
    				}
    				
					userDBConnection.commitTransaction();
    			} finally {
    				getDirectoryManager().wrapupTransaction(userDBConnection);
    			}
    			
    			// Write the invite details to a request file
    			final Properties inviteProperties = new Properties();
    			inviteProperties.put("msb.invite.clinic.db", clinicDbName);
    			inviteProperties.put("msb.invite.clinic.id", String.valueOf(clinic.getId()));
				inviteProperties.put("msb.invite.clinic.name", clinicName);
    			inviteProperties.put("msb.invite.clinic.email.addr", senderEmailAddress.getAddress());
    			if (existingUserForEmailId != null) {
        			inviteProperties.put("msb.invite.membership.user.id", existingUserForEmailId.toString());
    			}
    			
				inviteProperties.put("msb.invite.patient.id", String.valueOf(aPatient.getId()));
    			inviteProperties.put("msb.invite.patient.first.name", patientName.getFirst());
    			inviteProperties.put("msb.invite.patient.last.name", patientName.getLast());
    			inviteProperties.put("msb.invite.patient.email.address", clientEmailAddress.getAddress());
    			
    			final Date dob = aPatient.getDateOfBirthDate();
    			if (dob != null) {
        			DateFormat dobFormatter = new SimpleDateFormat("dd/MM/yyyy");
        			inviteProperties.put("msb.invite.patient.dob", dobFormatter.format(dob));
    			}
    			

				int preferredContact = aPatient.getPreferredContact();
				PhoneNumberP phoneNumber = (preferredContact == Entity.PRIMARY_CONTACT) ? 
						(aPatient.getDefaultPhone() == null? 
							(aPatient.getPhoneNumbers().length == 0 ? null : aPatient.getPhoneNumbers()[0])
							: aPatient.getDefaultPhone())
						: (aPatient.getAlternatePhoneNumbers().length > 0? aPatient.getAlternatePhoneNumbers()[0] : null);
				
				if (phoneNumber != null) {
	    			final StringBuilder number = new StringBuilder();
	    			if (StringUtilities.isValid(phoneNumber.getAreaCode())) {
	        			number.append(phoneNumber.getAreaCode());
	        			number.append("-");
	    			}
	    			number.append(phoneNumber.getSubscriberNumber());
	    			inviteProperties.put("msb.invite.patient.phone", number.toString());
				}
    			
    			AddressP address = (preferredContact == Entity.PRIMARY_CONTACT) ? aPatient.getAddress() : aPatient.getAlternateAddress();
    			if (StringUtilities.isValid(address.getCity())) {
        			inviteProperties.put("msb.invite.patient.city", address.getCity());
    			}
    			if (StringUtilities.isValid(address.getPostalCode())) {
        			inviteProperties.put("msb.invite.patient.postal.code", address.getPostalCode());
    			}
    			if (StringUtilities.isValid(address.getProvince())) {
        			inviteProperties.put("msb.invite.patient.province", address.getProvince());
    			}

    			inviteProperties.put("msb.invite.clinic.customer.country", clinicCustomerCountryCode);
    			inviteProperties.put("msb.invite.clinic.customer.time.zone", String.valueOf(clinicCustomerTimeZone));

    			if (StringUtilities.isValid(address.getStreetAddress1())) {
        			inviteProperties.put("msb.invite.patient.address1", address.getStreetAddress1());
    			}
    			if (StringUtilities.isValid(address.getStreetAddress2())) {
        			inviteProperties.put("msb.invite.patient.address2", address.getStreetAddress2());
    			}
    			
    			Writer fileWriter = null;
    			try {
    				String comments = new StringBuilder("File name: ").append(uuid.toString()).append("   Clinic Customer ID: ").append(clinicCustomerId).toString();
    				fileWriter = new FileWriter(new File(requestsDir, uuid.toString()));
        			inviteProperties.store(fileWriter, comments);
    			} catch (final Exception e) {
    				manager.getLogger().println(e);
    				throw new RuntimeException(e);
    			} finally {
    				if (fileWriter != null) {
    					try {
							fileWriter.close();
						} catch (IOException e) {
		    				manager.getLogger().println(e);
		    				throw new RuntimeException(e);
						}
    				}
    			}
    			
    			final Calendar expirationDate = Calendar.getInstance();
    			expirationDate.add(Calendar.DAY_OF_YEAR, 1);
    			PlainTextEmailTemplate emailTpl = new PlainTextEmailTemplate(uuid, templateKey);
    			emailTpl.setDbName(clinicDbName);
    			emailTpl.setSubject(emailSubject);
    			emailTpl.setTargetName(patientName);
    			emailTpl.setTargetEmailAddress(clientEmailAddress);
    			emailTpl.setOriginatingName(clinicName);
    			emailTpl.setOriginatingEmailAddress(senderEmailAddress);
    			emailTpl.setExpirationDate(expirationDate.getTime());
    			emailTpl.setTemplateContentValues(templateParams);
    			emailPublisher.queueEmail(emailTpl);
    			emailPublisher.startQueueProcessing();
    			
    			Patient patient = aPatient.getTransient();
    			patient.getMembershipStatus().setFirstInvite(isFirstInviteForThisPatient);
    			return patient;
    		}

    		public PatientP getPatient(final MtDatabase db) throws PersistenceException {
    			if (patient == null) {
    				patient = PatientP.lookupId(db, clinicKey, patientKey.getID());
    			}
    			return patient;
    		}
    		public long getCurrentChangeTime(final MtDatabase db) throws PersistenceException {
    			return getPatient(db).getLastChangeTime();
    		}
    		public long getPreviousChangeTime() {
    			return patient.getLastChangeTime();
    		}
    		public void clearLocalMembers() {
    			patient = null;
    		}
    		
    		private EmailAddressP detectSenderEmailAddress(final MtDatabase db) throws PersistenceException {
    			final PatientP patient = getPatient(db);
    			final ClinicLocationP location = patient.getClinicLocation();
    	    	EmailAddressP senderEmailAddress = null;
    	    	if (location.getEmailAddressesSize() > 0) {
    	    		if (location.getDefaultEmailAddress() == null) {

    	    			for (EmailAddressP address : location.getEmailAddresses()) {
    	    				if (address != null) {
    	    					senderEmailAddress = address;
    	    					break;
    	    				};
    	    			}
    	    		} else {
    	    			senderEmailAddress = location.getDefaultEmailAddress();
    	    		}
    	    	}
    	    	return senderEmailAddress;
    		}
    	};
    	
    	Patient patient = (Patient)clinicDBManager.executeUpdateTransaction(command);
    	MembershipStatus msbStatus = patient.getMembershipStatus();
    	return msbStatus;
    }

	public UserExtendedDBKey[] getUserExtendedDBKeys(
		final UserCRG.ReadUserExtendedKeysCR cr
	) throws PersistenceException {
    	final ClinicDBKey clinicKey = cr.getClinicKey();
    	final ItemPermission p = new ItemPermission(ClinicUserP.class.getName(), "list");
		AccessController.checkPermission(p);
    	IDBSafeCommand command = new IDBSafeCommand() {
    		public Object execute(final DBManager manager) {
    			final MtDatabase db = (MtDatabase) manager.getCurrentDB();
    			final ArrayList<UserExtendedDBKey> keysList = new ArrayList<UserExtendedDBKey>();
    			final MtObjectIterator<ClinicUserP> it = ClinicUserP.idIteratorForClinic(db, clinicKey);
    			while (it.hasNext()) {
    				try {
    					final ClinicUserP clinicUserP = it.next();
    					final UserP userP = clinicUserP.getUser();
    					if (userP == null) {
    						continue;
    					}
    					final ClinicUserP defaultClinicUserP = userP.getDefaultClinicUser();
    					if (! userP.getAuthorizedForAllClinics()
    								|| ((defaultClinicUserP != null) && clinicKey.equals(defaultClinicUserP.getClinicKey()))) {
    						final UserExtendedDBKey key = (UserExtendedDBKey) clinicUserP.getExtendedKey();
							keysList.add(key);
    					}
					} catch (final PersistenceException e) {
					}
    			}
    			it.close();
    			final UserExtendedDBKey[] keys = keysList.toArray(new UserExtendedDBKey[keysList.size()]);
    			return keys;
    		}
    	};
    	return  (UserExtendedDBKey[]) getDirectoryManager().executeReadOnlyTransaction(command);
	}


	public UserExtendedDBKey createUserAccount(
    	final UserCRG.CreateUserAccountCR cr,
    	final DBManager clinicDbManager
    ) throws PersistenceException {
    	final ClinicDBKey clinicKey = cr.getClinicKey();
    	IDBOtherCommand command = new IDBOtherCommand() {
    		public Object execute(final DBManager manager) throws PersistenceException {
    			final MtDatabase db = (MtDatabase) manager.getCurrentDB();
    			String userName = cr.getUserName();
    			UserP userP = UserP.lookupUserName(db, userName.toLowerCase());

    			CustomerProfileP profileP = CustomerProfileP.lookupCustomerProfileClinicId(db, clinicKey.getID());
    			if (userP == null) {
    				final DirectoryManager dirMgr = (DirectoryManager) manager;
    				int nextID = dirMgr.getNextGlobalID("UserP");
    				userP = new UserP(nextID, cr, profileP);
    			} else {
    				ClinicUserP clinicUser = userP.getClinicUser(clinicKey);
    				if (clinicUser != null) {
    					IResponseMessage msg = new UserMessage(4, userP.getDBKey());
    					throw new PersistenceException(new RequestResponse(msg));
    				} else {
    					userP.addCustomerProfile(profileP);
    				}
    			}
    			UserTypeP clinicUserUserType = null;
    			List<ClinicLocationUserTypeP> clinicLocationUserTypes = new LinkedList<ClinicLocationUserTypeP>();
    			for (int i=0; i<cr.getClinicLocationKeys().length; i++) {
    				String[] prinicpalNames = cr.getPrincipals()[i];
    				ClinicLocationDBKey locationKey = cr.getClinicLocationKeys()[i];
    				StringBuilder typeName = new StringBuilder(userName);
    				if (-1 != locationKey.getID()) {
    					typeName.append("\u0000");
    					typeName.append(locationKey.getName());
    				}
    				final DirectoryManager dirMgr = (DirectoryManager) UserManagerLocal.this.getDirectoryManager();
    				int nextID = dirMgr.getNextGlobalID("UserTypeP");
    				UserTypeP userType = new UserTypeP(db, clinicKey, nextID, typeName.toString(), prinicpalNames); 
    				if (-1 == locationKey.getID()) {
    					clinicUserUserType = userType;
				} else {
					ClinicLocationUserTypeP locationUserType = new ClinicLocationUserTypeP(clinicKey, locationKey.getID(), userType);
					clinicLocationUserTypes.add(locationUserType);
				}
			}
			ClinicLocationUserTypeP[] locationsUserTypes = null;
			if (clinicLocationUserTypes.size() > 0) {
				locationsUserTypes = clinicLocationUserTypes.toArray(new ClinicLocationUserTypeP[clinicLocationUserTypes.size()]);
			}
			ClinicUserP clinicUser = new ClinicUserP(clinicKey, userP, clinicUserUserType, locationsUserTypes, 
					cr.getDefaultEntryLocationKey());
			clinicUser.setActive(true);
			clinicUser.updateRelatedResources(cr.getRelatedResourceKeys());
			if (userP.getDefaultClinicUser() == null) {
				userP.setDefaultClinicUser(clinicUser);
			}
			return clinicUser.getExtendedKey();
		}
	};
	UserExtendedDBKey userExtendedKey = (UserExtendedDBKey) getDirectoryManager().executeOtherTransaction(command);
	UserDBKey userBDKey = new UserDBKey(userExtendedKey.getID());
	updateResourceRelation(
			userBDKey, 
			clinicKey, 
			cr.getRelatedResourceKeys(), 
			null, 
			clinicDbManager);
	return userExtendedKey;
}


	public UserExtendedDBKey updateUserAccount(
		final UserCRG.UpdateUserAccountCR cr, 
		final DBManager clinicDbManager
	) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBOtherCommand command = new IDBOtherCommand() {
			public Object execute(final DBManager manager) throws PersistenceException {
				final DirectoryManager dirMgr = (DirectoryManager) manager;
				final MtDatabase db = (MtDatabase) dirMgr.getCurrentDB();
				String userName = cr.getUser().getName();
				ClinicUser user = cr.getUser();
				ClinicUserP clinicUserP = ClinicUserP.lookupId(db, clinicKey, user.getID());

				String[] clinicPrincipalNames = null;
				List<ClinicLocationUserType> locationsUserTypes = new LinkedList<ClinicLocationUserType>();
				for (int i=0; i<cr.getClinicLocationKeys().length; i++) {
					String[] principalNames = cr.getPrincipals()[i];
					ClinicLocationDBKey locationKey = cr.getClinicLocationKeys()[i];
					StringBuilder typeName = new StringBuilder();
					typeName.append(userName);
					if (-1 == locationKey.getID()) {
						clinicPrincipalNames = principalNames;
					} else {
						typeName.append("\u0000");
						typeName.append(locationKey.getName());
						int nextID = dirMgr.getNextGlobalID("UserTypeP");
						UserType userType = new UserType(nextID, typeName.toString(), principalNames); 
						ClinicLocationUserType locationUserType = new ClinicLocationUserType(locationKey, userType);
						locationsUserTypes.add(locationUserType);
					}
				}
				clinicUserP.update(user, clinicPrincipalNames);
				mergeClinicLocationUserTypes(db, clinicUserP, locationsUserTypes);
				int[] ids = clinicUserP.getRelatedResourceIDs();
				ResourceDBKey[] oldResourceKeys = new ResourceDBKey[ids.length];
				for (int i=0; i<ids.length; i++) {
					oldResourceKeys[i] = new ResourceDBKey(ids[i]);
				}
				Object[] returnObject = new Object[2];
				returnObject[0] = clinicUserP.getExtendedKey();
				returnObject[1] = oldResourceKeys;
				return returnObject;
			}
			private void mergeClinicLocationUserTypes(
				final MtDatabase db, 
				final ClinicUserP clinicUser, 
				final List<ClinicLocationUserType> locationsUserTypes
			) throws PersistenceException {
				if (locationsUserTypes != null) {
					ClinicLocationUserTypeP[] currentLocationUserTypes = clinicUser.getClinicLocationUserTypes();
					List<ClinicLocationUserTypeP> newLocationUserTypes = new ArrayList<ClinicLocationUserTypeP>();
					List<Integer> updatedTypes = new ArrayList<Integer>();
					HashMap<Integer, ClinicLocationUserTypeP> currentTypesMap = new HashMap<Integer, ClinicLocationUserTypeP>();

					for (ClinicLocationUserTypeP currentLocationType : currentLocationUserTypes) {
						int clinicLocationId = currentLocationType.getClinicLocationId();
						currentTypesMap.put(clinicLocationId, currentLocationType);
					}
					// new data to save
					for (ClinicLocationUserType newLocationUserTypeToSave : locationsUserTypes) {
						int clinicLocationId = newLocationUserTypeToSave.getClinicLocationDBKey().getID();
						UserType userTypeWithNewData = newLocationUserTypeToSave.getUserTypeKey();
						if (! currentTypesMap.containsKey(clinicLocationId)) { // create
							UserTypeP userType = new UserTypeP(db, clinicKey, userTypeWithNewData.getID(), 
								userTypeWithNewData.getName(), userTypeWithNewData.getPrincipalNames());
							ClinicLocationUserTypeP locationUserType = new ClinicLocationUserTypeP(clinicKey, clinicLocationId, userType);
							locationUserType.setClinicUser(clinicUser);
							newLocationUserTypes.add(locationUserType);
						} else { // update
							ClinicLocationUserTypeP locationUserTypeToUpdate = currentTypesMap.get(clinicLocationId);
							UserTypeP userTypeToUpdate = locationUserTypeToUpdate.getType();
							String userTypeName = userTypeWithNewData.getName();
							String[] userTypePrincipals = userTypeWithNewData.getPrincipalNames();
							userTypeToUpdate.update(userTypeName, userTypePrincipals);
							
							// after all it's still the old location but now point to the new data we just updated
							newLocationUserTypes.add(locationUserTypeToUpdate);
							updatedTypes.add(clinicLocationId);
						}
					}
					for (ClinicLocationUserTypeP currentLocationType : currentLocationUserTypes) {
						int clinicLocationId = currentLocationType.getClinicLocationId();
						if (! updatedTypes.contains(clinicLocationId)) {
							currentLocationType.delete();
						}
					}
					
					ClinicLocationUserTypeP[] locUserTypeArrayToSave = new ClinicLocationUserTypeP[newLocationUserTypes.size()];
					if (newLocationUserTypes.size() > 0) {
						newLocationUserTypes.toArray(locUserTypeArrayToSave);
					}
					
					clinicUser.setClinicLocationUserTypes(locUserTypeArrayToSave);
	
				} else {
					ClinicLocationUserTypeP[] clinicLocationUserTypes = clinicUser.getClinicLocationUserTypes();
					for (ClinicLocationUserTypeP currentLocationType : clinicLocationUserTypes) {
						currentLocationType.delete();
					}
				}
			}
		};
		final Object[] returnedObject = (Object[]) getDirectoryManager().executeOtherTransaction(command);
		final UserExtendedDBKey userExtendedKey = (UserExtendedDBKey) returnedObject[0];
		final ResourceDBKey[] oldResourceKeys = (ResourceDBKey[]) returnedObject[1];
		updateResourceRelation(
				userExtendedKey, 
				clinicKey, 
				cr.getUser().getRelatedResourceKeys(), 
				oldResourceKeys, 
				clinicDbManager);
		return userExtendedKey;
	}

	public RequestResponse logon(
        final LogonCR cr,
        final DBManager clinicDbManager
    ) {
		
		try {
			final IDBOtherCommand logonCmd = new IDBOtherCommand() {
				Subject subject = null;
				Object[] userSubjectProperties = null;
				public Object execute(final DBManager manager) throws PersistenceException {
					final DirectoryManager dirMgr = (DirectoryManager) manager;
					final MtDatabase db = (MtDatabase) dirMgr.getCurrentDB();
					
					String userName = cr.getRequestUserName();
					String targetCustomerId = cr.getTargetClinicCustomerId();
					Password password = cr.getPassword();
					Password newPassword = cr.getNewPassword();
					boolean isMobileAccess = cr.isMobileAccess();

					UserP userP = UserP.lookupName(db, userName);
					if (userP == null) {
						return new RequestResponse(10);
					}
					if (cr.isMemberAccess()) {
						MembershipUserP membershipUserP = userP.getMembershipUser();
						boolean hasLoggedIn = membershipUserP!=null && 
							(DayDateTime.toDayDateTime(membershipUserP.getLastLogonDate())!=null);
						int failedLoginAttemptsCount = membershipUserP.getFailedLoginAttemptsCount();
						RequestResponse logonResponse = membershipUserP.logon(manager, password, newPassword, 0, hasLoggedIn,
								cr.isPasswordChangeRequired(), cr.getDeviceManufacturerName(), cr.getDeviceName(), 
								cr.getDevicePlatformVersion(), cr.getDeviceSoftwareVersion());
						if (logonResponse != null && logonResponse.isOkay()) {
							if(failedLoginAttemptsCount != 0) {
								membershipUserP.resetFailedLoginAttemptsCount();
							}
							CustomerAccountP custAccount = membershipUserP.getUser().getCustomerProfile(CustomerProfile.NEUTRAL_CLINIC_KEY).getCustomerAccount();
							MembershipUser user = (MembershipUser) logonResponse.getDetail();
							user.setCustomerName(custAccount.getCustomerName());
							user.setCustomerAccountKey(custAccount.getDBKey());
							subject = createSubject(db, membershipUserP);
							userSubjectProperties = new Object[] {user, subject, null, null, custAccount.getTransient()};
							return new RequestResponse(userSubjectProperties);
						} else if(failedLoginAttemptsCount < maxAllowdeLoginAttempts) {
							failedLoginAttemptsCount++;
							membershipUserP.incrementFailedLoginAttemptsCount();
						}
						if(failedLoginAttemptsCount >= maxAllowdeLoginAttempts) {
							logonResponse =  new RequestResponse(46);
						}
						return logonResponse;
					}
					CustomerProfileP homeProfileP = userP.getCustomerProfile(userP.getDefaultClinicUser().getClinicKey());
					if (homeProfileP == null) {
						return new RequestResponse(2);
					}

					final int usersInHomeProfile = homeProfileP.getUsersSize();
					
					boolean hasLoggedIn = true;
					
					if ((1 == userP.getClinicUsersSize()) && (DayDateTime.toDayDateTime(userP.getClinicUsers()[0].getLastLogonDate())==null)) {
						hasLoggedIn = false;
					}
					CustomerAccountP customerAccountP = homeProfileP.getCustomerAccount();
					String graceInDaysStr = System.getProperty(ACCOUNT_PAYMENT_GRACE_IN_DAYS, "0");
					int accountPaymentGraceInDays = 0;
					try {
						accountPaymentGraceInDays = Integer.parseInt(graceInDaysStr);
					} catch(NumberFormatException e) {
					}
					RequestResponse accountResponse = customerAccountP.logon(accountPaymentGraceInDays);
					if (accountResponse != null && accountResponse.isOkay()) {
						CustomerProfileP targetProfileP = homeProfileP;
						if (! StringUtilities.isEmpty(targetCustomerId)) {
							targetProfileP = CustomerProfileP.lookupCustomerProfileCustomerId(db, targetCustomerId);
							if (targetProfileP == null) {
								return new RequestResponse(2);
							}
						}
						ClinicDBKey targetClinicKey = targetProfileP.getClinicKey();
						ClinicUserP clinicUserP = userP.getClinicUser(targetClinicKey);
						
						if (clinicUserP == null) {
							if (userP.getAuthorizedForAllClinics()) {
								final int nextId = dirMgr.getNextGlobalID("UserTypeP");
								UserTypeP userTypeP = new UserTypeP(targetClinicKey, nextId, userP.getDefaultClinicUser().getUserType());
								clinicUserP = new ClinicUserP(targetClinicKey, userP, userTypeP, null, null);
								userP.addCustomerProfile(targetProfileP);
								clinicUserP.setActive(true);
							} else {
								return new RequestResponse(9);
							}
						}
						RequestResponse logonResponse = clinicUserP.logon(manager, password, newPassword, 
								usersInHomeProfile, hasLoggedIn, cr.isPasswordChangeRequired(),
								(isMobileAccess ? UserP.SESSION_TYPE.MOBILE_LOGON	: UserP.SESSION_TYPE.CLINIC_LOGON),
								cr.getDeviceManufacturerName(), cr.getDeviceName(), cr.getDevicePlatformVersion(), 
								cr.getDeviceSoftwareVersion());
						if (logonResponse != null && logonResponse.isOkay()) {
							ClinicUser user = (ClinicUser) logonResponse.getDetail();
							if (targetProfileP != null) {
								user.setCustomerAccountUUID(targetProfileP.getCustomerAccountUUID());
								user.setCustomerId(targetProfileP.getCustomerID());
								final CustomerAccountP tpCustomerAccount = targetProfileP.getCustomerAccount();
								if (tpCustomerAccount != null) {
									user.setCustomerName(tpCustomerAccount.getCustomerName());
									user.setCustomerAccountKey(tpCustomerAccount.getDBKey());
								}
								final String clinicDatabase = targetProfileP.getDbName();
								user.setClinicDatabase(clinicDatabase);
							}
							subject = createSubject(db, user);
							userSubjectProperties = new Object[] {user, subject, null, targetClinicKey, targetProfileP.getCustomerAccount().getTransient()};
							if (isMobileAccess) {
								final PrivilegedAction<RequestResponse> action = new PrivilegedAction<RequestResponse>() {
									public RequestResponse run() {
										final ItemPermission p = new ItemPermission("Mobile", "read");
										AccessController.checkPermission(p);						
										return new RequestResponse(userSubjectProperties);
									}
								};
								return Subject.doAsPrivileged(subject, action, null);
							} else {
								return new RequestResponse(userSubjectProperties);
							}
						} else {
							return logonResponse;
						}
					} else {
						return accountResponse;
					}
				}
	
				private Subject createSubject(final MtDatabase db, final MembershipUserP userP) {
					final Subject subject = new Subject();
					for (String principalName : userP.getPrincipalNames()) {
						subject.getPrincipals().add(new BasicPrincipal(principalName));
					}
					final UserPrincipal p = new UserPrincipal(userP.getDBKey());
					subject.getPrincipals().add(p);
					return subject;
				}
	
				private Subject createSubject(final MtDatabase db, final ClinicUser user) {
					Subject sub = new Subject();
					
					String[] basicPrincipalNames = null;
					UserType typeKey = user.getTypeKey();
					
					basicPrincipalNames = getPrincipalNames(db, user.getClinicKey(), typeKey);
					
					ClinicLocationUserType[] locUserTypes = user.getClinicLocationUserTypes();
					for (int iType = 0; iType < locUserTypes.length; iType++) {
						ClinicLocationUserType nextType = locUserTypes[iType];
						int locID = nextType.getClinicLocationDBKey().getID();
						String[] locPrincipalNames = getPrincipalNames(db, user.getClinicKey(), nextType.getUserTypeKey());
						for (int iPrin = 0; iPrin < locPrincipalNames.length; iPrin++) {
							BasicPrincipal p = new BasicPrincipal(locPrincipalNames[iPrin], locID);
							sub.getPrincipals().add(p);
						}
					}
					for (int i = 0; i <basicPrincipalNames.length; i++) {
						BasicPrincipal p = new BasicPrincipal(basicPrincipalNames[i]);
						sub.getPrincipals().add(p);
					}
					final ResourceDBKey[] resourceKeys = user.getRelatedResourceKeys();
					if (resourceKeys != null) {
						for (int i = 0; i < resourceKeys.length; i++) {
							ResourcePrincipal p = new ResourcePrincipal(resourceKeys[i]);
							sub.getPrincipals().add(p);
						}
					}
					ClinicLocationDBKey locationKey = user.getDefaultEntryLocationKey();
					if (locationKey != null) {
						ClinicLocationPrincipal p = new ClinicLocationPrincipal(locationKey);
						sub.getPrincipals().add(p);
					}
					UserPrincipal p = new UserPrincipal(user.getDBKey());
					sub.getPrincipals().add(p);
					return sub;
				}
	
				private String[] getPrincipalNames(final MtDatabase db, 
												   final ClinicDBKey targetClinicKey, 
												   final UserType typeKey) {
	
					if (typeKey == null) {
						return new String[0];
					}
					try {
						// Use tip variant of user type
						UserTypeP typeP = UserManagerLocal.getUserTypeTIP(db, targetClinicKey, typeKey);
						return typeP.getPrincipalNames();
					} catch (final PersistenceException err) {
						// On a lookup error, fall back to no principal names
						return new String[0];
					}
				}
			};
			RequestResponse authenticateResponse = (RequestResponse) getDirectoryManager().executeOtherTransaction(logonCmd);
			if (! authenticateResponse.isOkay()) {
				return authenticateResponse;
			}
			Object[] userSubjectProperties = (Object[]) authenticateResponse.getDetail();
			if (cr.isMemberAccess()) {
				return authenticateResponse;
			}
			if (clinicDbManager == null) {
				return authenticateResponse;
			}
			final ClinicDBKey clinicKey = (ClinicDBKey) userSubjectProperties[3];
			
			final RequestResponse loadClinicResponse = (RequestResponse) clinicDbManager.executeOtherTransaction(new IDBOtherCommand() {
				public Object execute(final DBManager manager) throws PersistenceException {
					final MtDatabase db = (MtDatabase) manager.getCurrentDB();
					final ClinicP clinicP = ClinicP.lookupClinicId(db, clinicKey.getID());
					// As the client does at logon: a user with no entry location posts at the clinic's default location.
					final ClinicUser user = (ClinicUser) userSubjectProperties[0];
					if (user.getDefaultEntryLocationKey() == null) {
						user.setDefaultEntryLocationKey(clinicP.getDefaultLocation().getDBKey());
					}
					return new RequestResponse(new Object[] {clinicP.getProperties(), clinicP.getTransient()});
				}
			});
			if (loadClinicResponse.isOkay()) {
				userSubjectProperties[2] = ((Object[]) loadClinicResponse.getDetail())[0];
				userSubjectProperties[3] = ((Object[]) loadClinicResponse.getDetail())[1];
				return authenticateResponse;
			}
			return loadClinicResponse;
		} catch (final PersistenceException e) {
			if (e.getDetail() instanceof RequestResponse) {
				return (RequestResponse) e.getDetail();
			} else {
				return new RequestResponse(10);
			}
		} catch (final AccessControlException e) {
			return new RequestResponse(9);			
		}
	}

    public RequestResponse logoff(
            final User user,
            final ClinicDBKey clinicKey,
            final boolean updateProfile
    ) throws PersistenceException {
    	IDBUpdateCommand command = new IDBUpdateCommand() {
        	public Object execute(final DBManager manager) throws PersistenceException {
        		final MtDatabase db = (MtDatabase) manager.getCurrentDB();
				final UserP userP = UserP.lookupUserId(db, user.getID());
        		if (user instanceof MembershipUser) {
        			final MembershipUserP memUserP = userP.getMembershipUser();
        			if (memUserP != null) {
        				memUserP.logoff(updateProfile);
        			}
        		} else if (user instanceof ClinicUser) {
        			final ClinicUserP clinicUserP = userP.getClinicUser(clinicKey);
        			if (clinicUserP != null) {
        				clinicUserP.logoff((ClinicUser) user, updateProfile);
        			}
        		}
        		return new RequestResponse();
        	}
        	public long getCurrentChangeTime(final MtDatabase db) throws PersistenceException {
        		return 0;
        	}
        	public long getPreviousChangeTime() {
        		return 0;
        	}
        	public void clearLocalMembers() {
        	}
    	};
    	return (RequestResponse) getDirectoryManager().executeUpdateTransaction(command);
    }

    public RequestResponse resetUserPassword(UserCRG.ResetUserPasswordCR request) throws PersistenceException {
    	String password = generateTemporaryPassword();
    	final Password temporaryPassword = new Password(password);
    	final long resetPasswordBy = System.currentTimeMillis()+userResetPasswordTimeout;
    	RequestResponse response = null;
    	try {
	    	response = (RequestResponse) getDirectoryManager().executeOtherTransaction(new IDBOtherCommand() {
				public Object execute(final DBManager manager) throws PersistenceException {
	    			final String userName = request.getRequestUserName();
	    			final MtDatabase db = (MtDatabase) manager.getCurrentDB();
	    			UserP userP = UserP.lookupUserName(db, userName.toLowerCase());
	    			if (userP == null) {
		    			return new RequestResponse(39);
	    			}
	
	    			final ClinicUserP clinicUser = userP.getDefaultClinicUser();
	    			if (clinicUser != null) {
	    	    		RequestResponse response = clinicUser.resetPassword(temporaryPassword, new Date(resetPasswordBy));
	    	    		return response;
	    			}
    				return new RequestResponse(9);	
				}
			});
	    	if (response.isOkay()) {
	    		final ClinicUser user = (ClinicUser)response.getDetail();
	    		try {
		    		final Session session = Session.getDefaultInstance(System.getProperties());
		    		session.setDebug(false);
		    		Message msg = new MimeMessage(session);
		    		msg.setRecipient(Message.RecipientType.TO, new InternetAddress(user.getName()));
		    		msg.setFrom(new InternetAddress(this.resetPasswordAddress));
		    		msg.setSubject("Password changed");
		    		final StringBuilder content = new StringBuilder();
		    		content.append("Hi ").append(user.getFirstName()).append(",");
		    		content.append(StringUtilities.LINE_SEPARATOR);
		    		content.append("You recently requested a password reset.");
		    		content.append(StringUtilities.LINE_SEPARATOR);
		    		content.append(StringUtilities.LINE_SEPARATOR);
		    		content.append("Here is your temporary password: ").append(password);
		    		content.append(StringUtilities.LINE_SEPARATOR);
		    		content.append("This password will expire in two hours.");
		    		content.append(StringUtilities.LINE_SEPARATOR);
		    		content.append("Please copy and paste it into the password field on the Logon screen. After logging into the application you will be prompted to change the password.");
		    		content.append(StringUtilities.LINE_SEPARATOR);		    		
		    		content.append(StringUtilities.LINE_SEPARATOR);
		    		content.append("If you feel you received this email in error, no further action is required.");
		    		content.append(StringUtilities.LINE_SEPARATOR);		    		
		    		content.append(StringUtilities.LINE_SEPARATOR);
		    		content.append("Thank you,");
		    		content.append(StringUtilities.LINE_SEPARATOR);
		    		content.append("The Example Software Team");
		    		msg.setContent(content.toString(), "text/plain");
		    		Transport.send(msg);		    		
		    		response = new RequestResponse(0);
	    		} catch (AddressException e) {
	    			response = new RequestResponse(37);
	    		} catch (MessagingException e) {
	    			response = new RequestResponse(37);
	    		}
	    	}
    	} catch (PersistenceException e) {
    		response = new RequestResponse(10);
    	} catch (final AccessControlException e) {
    		response = new RequestResponse(9);			
    	}
    	return response;
    }

    public RequestResponse completeUserPasswordReset(
    	final UserCRG.CompleteUserPasswordResetCR request
    ) {
    	try {
	    	RequestResponse response = (RequestResponse) getDirectoryManager().executeOtherTransaction(new IDBOtherCommand() {
				public Object execute(final DBManager manager) throws PersistenceException {
	    			final String userName = request.getRequestUserName();
	    			final Password firstPassword = request.getFirstPassword();
	    			final Password secondPassword = request.getSecondPassword();
	    			final ClinicDBKey clinicKey = request.getClinicKey();
	    			final MtDatabase db = (MtDatabase) manager.getCurrentDB();
	    			UserP userP = UserP.lookupName(db, userName);
	    			if (userP == null) {
		    			return new RequestResponse(39);
	    			}
	
	    			final ClinicUserP clinicUser = userP.getClinicUser(clinicKey);
	    			if (clinicUser != null) {
	    	    		RequestResponse response = clinicUser.changePassword(firstPassword, secondPassword);
	    	    		return response;
	    			}
    				return new RequestResponse(9);	
				}
			});
	    	return response;
    	} catch (PersistenceException e) {
    		return new RequestResponse(10);
    	} catch (final AccessControlException e) {
    		return new RequestResponse(9);			
    	}
    }

    private String generateTemporaryPassword() {
		final String characters = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		final SecureRandom random = new SecureRandom();
		String password = "";
		for(int i = 0; i < 20; i++) {
			password += characters.charAt(random.nextInt(characters.length()));
		}
		return password;
    }

    public RequestResponse changeUserPassword(UserCRG.ChangeUserPasswordCR request) {
    	try {
	    	RequestResponse response = (RequestResponse) getDirectoryManager().executeOtherTransaction(new IDBOtherCommand() {
				public Object execute(final DBManager manager) throws PersistenceException {
	    			final String userName = request.getRequestUserName();
	    			final MtDatabase db = (MtDatabase) manager.getCurrentDB();
	    			UserP userP = UserP.lookupName(db, userName);
	    			if (userP == null) {
		    			return new RequestResponse(39);
	    			}
	
	    			return userP.changePasswordVerified(request.getOldPassword(), request.getNewPassword());
				}
			});
	    	return response;
    	} catch (PersistenceException e) {
    		return new RequestResponse(10);
    	}
    }
}
