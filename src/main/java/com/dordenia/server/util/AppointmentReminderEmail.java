/*
 * Builds an HTML appointment reminder email and a database command that records how sending went.
 * createMessage writes a confirmation link whose uid is this instance's random UUID. getCommand
 * then writes a properties file under that same UUID name, so a link and its file share one
 * identifier. The command stores a status byte on the appointment and saves an update event for
 * the executing thread. Only for the two sent statuses does it also write that file into the
 * requests directory. createReturnAddress packs the originator's address and a common sender
 * address into one caret-separated string.
 */
package com.dordenia.server.util;

import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.EmailAttachment;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.matisse.MtDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.InternetAddress;

public class AppointmentReminderEmail
	implements IEmail
{
	/**
	 * Property keys written into the confirmation file; exactly one of CONFIRMATION_MESSAGE_KEY
	 * and CONTACT_INFO_KEY is written per file.
	 */
	public static final String APPT_ID_KEY = "appt.id";
	public static final String CLINIC_ID_KEY = "clinic.id";
	public static final String DB_NAME_KEY = "db.name";
	public static final String CONFIRMATION_MESSAGE_KEY = "confirm.message";
	public static final String CONTACT_INFO_KEY = "contact.info";

	private String mLocationEmailMsg;
	private String mTrailerEmailMsg;
	private String mReminderURLString;
	private String mApptTypeDesc;
	private String mDbName;
	private String mOriginatingName;
	private String mBlindCopyToName;
	private String mLocationConfirmationMsg;
	private String mLocationAddress;

	private PersonalName mTargetName;
	private Date mApptStartDateTime;
	private File mRequestsDir;
	private ClinicDBKey mClinicKey;
	private AppointmentDBKey mAppointmentKey;

	private EmailAddress mOriginatingEmailAddress;
	private EmailAddress mBlindCopyToEmailAddress;
	private EmailAddress mTargetEmailAddress;

	private ResourceDBKey mRenderingProviderKey;

	/**
	 * Generated once per instance, so every message built from one instance links to the same file
	 * name that its command writes.
	 */
	private UUID mUUID;

	/**
	 * Full weekday, full month, two-digit day, four-digit year; used for both the body and the
	 * subject line.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE MMMM dd, yyyy");
	/**
	 * Two-digit 12-hour clock with the AM/PM marker and no space, e.g. 09:30AM.
	 */
	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("hh:mma");

	/**
	 * Matches each single at sign in an address.
	 */
	private static final Pattern MATCH_AMPERSIGN = Pattern.compile("[@]");
	/**
	 * Used twice in a return address: to replace the at sign, and to separate the encoded
	 * originator from the common sender.
	 */
	private static final String RETURN_ADDRESS_DELIMITER = "^";

	//---------------------------------------------------------------------------------------------------------

	public AppointmentReminderEmail(
		String reminderURLString,
		String apptTypeDesc,
		Date apptStartDateTime,
		String locEmailMsg,
		String trailerMsg,
		String locConfirmMsg,
		String locAddressMsg,
		File requestsDir,
		String dbName,
		ClinicDBKey clinicKey,
		AppointmentDBKey appointmentKey,
		ResourceDBKey renderingProviderKey,
		String originatingName,
		EmailAddress originatingEmailAddress,
		PersonalName targetName,
		EmailAddress targetEmailAddress)
	{
		mReminderURLString = reminderURLString;
		mApptTypeDesc = apptTypeDesc;
		mApptStartDateTime = apptStartDateTime;
		mLocationEmailMsg = locEmailMsg;
		mTrailerEmailMsg = trailerMsg;
		mLocationConfirmationMsg = locConfirmMsg;
		mLocationAddress = locAddressMsg;
		mRequestsDir = requestsDir;
		mDbName = dbName;
		mClinicKey = clinicKey;
		mAppointmentKey = appointmentKey;
		mRenderingProviderKey = renderingProviderKey;
		mOriginatingName = originatingName;
		mOriginatingEmailAddress = originatingEmailAddress;
		mTargetName = targetName;
		mTargetEmailAddress = targetEmailAddress;

		mUUID = UUID.randomUUID();
	}

	public String getDbName()
	{
		return mDbName;
	}

	/**
	 * The reminder expires when the appointment starts.
	 */
	public Date getExpirationDate()
	{
		return mApptStartDateTime;
	}

	public String createMessage() throws UnsupportedEncodingException
	{
		StringBuffer buf = new StringBuffer(200);
		// The first name is trimmed, so a name of only spaces counts as empty below.
		String firstName = mTargetName.getFirst().trim();

		//salutation ---------------------------------
		buf.append("Hi");

		// An empty first name gives "Hi,"; otherwise the result is "Hi <first>,".
		if (firstName.length() == 0)
			buf.append(',');
		else
		{
			buf.append(' ');
			buf.append(firstName);
			buf.append(',');
		}

		String salutation = buf.toString();

		//appointment details ---------------------------------
		buf = new StringBuffer(200);
		buf.append("You have an appointment");
		// The "for <type>" phrase is left out when the type description is null or empty.
		if (mApptTypeDesc != null && mApptTypeDesc.length() > 0)
		{
			buf.append(" for ");
			buf.append(mApptTypeDesc);
		}
		buf.append(" on ");
		buf.append(DATE_FORMAT.format(mApptStartDateTime));
		buf.append(" at ");
		buf.append(TIME_FORMAT.format(mApptStartDateTime));

		// A personal provider name reads "First Last", or "Title Last" when the first name is
		// blank and a title exists, or just "Last". A non-personal name uses its simple form.
		if (mRenderingProviderKey != null)
		{
			buf.append(" with ");
			EntityName proEntityName = mRenderingProviderKey.getEntityName();
			if (proEntityName.isPersonal())
			{
				if (proEntityName.getFirst().trim().length() > 0)
				{
					buf.append(proEntityName.getFirst().trim());
					buf.append(' ');
				}
				else if (proEntityName.getTitleTypeKey() != null)
				{
					buf.append(proEntityName.getTitleTypeKey().getName());
					buf.append(' ');
				}
				buf.append(proEntityName.getLast());
			}
			else
			{
				buf.append(proEntityName.getSimple());
			}
		}
		buf.append('.');

		String apptDetails = buf.toString();

		//confirmation link ---------------------------------
		String uid = mUUID.toString();
		// A UUID string holds only hex digits and hyphens, which URL encoding leaves unchanged.
		String uidEncoded = URLEncoder.encode(uid, "UTF-8");

		buf = new StringBuffer(200);
		// Gives a link of the form <reminder URL>?uid=<uuid>.
		buf.append("<a href=\"");
		buf.append(mReminderURLString);
		buf.append('?');
		buf.append("uid=");
		buf.append(uidEncoded);
		buf.append("\">");
		buf.append("Click here to confirm you're coming.");
		buf.append("</a>");

		String confirmationLink = buf.toString();

		//now create the entire buf ---------------------------------
		buf = new StringBuffer(1000);
		//start html
		buf.append("<html>");

		//append start head
		buf.append("<head><title>Appointment Reminder</title></head>");

		//start body
		buf.append("<body>");

		//salutation, appointment details and confirmation link
		buf.append(salutation);
		// The salutation stands before the first paragraph, not inside it.
		buf.append("<p>");
		buf.append(apptDetails);
		buf.append("   ");
		buf.append(confirmationLink);

		buf.append("</p><p>");
		// The location and trailer messages are appended unchanged, so any markup in them renders
		// as HTML. A null appends the text "null".
		buf.append(mLocationEmailMsg);

		buf.append("</p><p>");

		// The address block appears only when there is no non-blank confirmation message;
		// getCommand uses the same test to choose which key goes into the file.
		if ((mLocationConfirmationMsg == null || mLocationConfirmationMsg.trim().length() < 1))
		{
			// This overwrites the field itself, so after createMessage runs, getCliniAddress and
			// the contact.info property both return the <br> form.
			mLocationAddress = mLocationAddress.replaceAll("\n", "<br>");
			buf.append(mLocationAddress);
			buf.append("</p><p>");
		}

		buf.append(mTrailerEmailMsg);

		buf.append("</p>");

		//end body
		buf.append("</body>");

		//end html
		buf.append("</html>");

		String emailMsg = buf.toString();

		return emailMsg;
	}

	public String createReturnAddress(InternetAddress commonSenderAddress)
	{
		StringBuffer buf = new StringBuffer(200);
		buf.append(encodeAddress(getOriginatingEmailAddress().getAddress()));
		buf.append(RETURN_ADDRESS_DELIMITER);
		buf.append(commonSenderAddress.getAddress());
		return buf.toString();
	}

	private String encodeAddress(String address)
	{
		Matcher matcher = MATCH_AMPERSIGN.matcher(address);
		//return encoded address with at sign replaced with caret
		return matcher.replaceAll(RETURN_ADDRESS_DELIMITER);
	}

	public String getQueueKey()
	{
		// Example: clinic ID 7 and appointment ID 42 give "ApptReminder:clinicKey7:apptKey42".
		return "ApptReminder:clinicKey" + mClinicKey.getID() + ":apptKey" + mAppointmentKey.getID();
	}

	/**
	 * The clinic and appointment keys are captured when this method is called. The requests
	 * directory, UUID, database name and confirmation message are read only when the command
	 * executes.
	 */
	public IDBOtherCommand getCommand(final IEmail.STATUS status)
	{
		//capture current clinic and appointment keys (closure)
		final ClinicDBKey clinicKey = mClinicKey;
		final AppointmentDBKey key = mAppointmentKey;

		return new IDBOtherCommand()
		{
			public Object execute(DBManager manager)
				throws PersistenceException
			{
				//get the appointment
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				// Loads the appointment's persistent object from the manager's current database
				// using the captured keys.
				AppointmentP apptP = (AppointmentP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);

				//we will be setting the status
				switch (status)
				{
					case SENT:
						apptP.updateEStatusInternal((byte) 1);
						break;

					case SENT_BUT_NOT_COPIED:
						apptP.updateEStatusInternal((byte) 2);
						break;

					case INVALID_EMAIL_ADDRESS:
						apptP.updateEStatusInternal((byte) 3);
						break;

					default:
						apptP.updateEStatusInternal((byte) 4);
						break;
				}

				//publish db event for the appointment context
				Appointment appt = apptP.getTransient();

				DBEvent event = new DBEvent(
					DBEvent.UPDATE,
					clinicKey,
					appt.getDBKey(),
					appt,
					false);

				// The event is only held in this thread's list; the publisher forwards it to
				// listeners when this thread publishes its saved events, or drops it if the thread
				// deletes them.
				manager.getPublisher().saveEventByThread(event);

				//we can now write the appt-conf/feedback file to the requests dir
				if (status == IEmail.STATUS.SENT || status == IEmail.STATUS.SENT_BUT_NOT_COPIED)
				{
					//declarations
					int apptId = -1;
					// Both IDs stay -1 in the log message if reading a key's ID throws before they
					// are assigned.
					int clinicId = -1;

					try
					{
						//capture ids of clinic and appointment
						clinicId = clinicKey.getID();
						apptId = key.getID();

						//now create an output stream for the file specified by UUID
						File file = new File(getRequestsDir(), getUUID().toString());
						FileOutputStream os = new FileOutputStream(file);

						try
						{
							//now create the request properties, which consist of clinic and appt IDs
							Properties props = new Properties();
							props.put(CLINIC_ID_KEY, String.valueOf(clinicId));
							props.put(APPT_ID_KEY, String.valueOf(apptId));
							props.put(DB_NAME_KEY, getDbName());
							// check if custom message exists then use that else use the clinic address
							if (mLocationConfirmationMsg != null && mLocationConfirmationMsg.trim().length() >= 1)
								props.put(CONFIRMATION_MESSAGE_KEY, getLocationConfirmationMsg());
							else
								props.put(CONTACT_INFO_KEY, getCliniAddress());

							//and store these as appt-conf params
							props.store(os, "appointment confirmation parameters");
						}
						finally
						{
							// Closes the stream even if building or storing the properties throws.
							os.close();
						}
					}
					catch (Exception e)
					{
						//log the failure to write the file
						String msg = String.format("DB %1$s.  Unable to write apptconf file for clinic/appt ID: %2$d / %3$d", getDbName(), clinicId,
								apptId);
						// The failure is only logged, so the command still returns normally and
						// the status update and saved event are kept.
						Logger.getDefaultLogger().println(msg, false, true);
						Logger.getDefaultLogger().println(e);
					}
				}

				//no return value
				return null;
			}
		};
	}

	public EmailAddress getOriginatingEmailAddress()
	{
		return mOriginatingEmailAddress;
	}

	public void setOriginatingEmailAddress(EmailAddress originatingEmailAddress)
	{
		mOriginatingEmailAddress = originatingEmailAddress;
	}

	public EmailAddress getBlindCopyToEmailAddress()
	{
		return mBlindCopyToEmailAddress;
	}

	public void setBlindCopyToEmailAddress(EmailAddress copiedEmailAddress)
	{
		mBlindCopyToEmailAddress = copiedEmailAddress;
	}

	public EmailAddress getTargetEmailAddress()
	{
		return mTargetEmailAddress;
	}

	public void setTargetEmailAddress(EmailAddress targetEmailAddress)
	{
		mTargetEmailAddress = targetEmailAddress;
	}

	public String getOriginatingName()
	{
		return mOriginatingName;
	}

	public void setOriginatingName(String originatingName)
	{
		mOriginatingName = originatingName;
	}

	public String getBlindCopyToName()
	{
		return mBlindCopyToName;
	}

	public void setBlindCopyToName(String copiedName)
	{
		mBlindCopyToName = copiedName;
	}

	public PersonalName getTargetName()
	{
		return mTargetName;
	}

	public void setTargetName(PersonalName targetName)
	{
		mTargetName = targetName;
	}

	public void setDbName(String customerID)
	{
		mDbName = customerID;
	}

	public AppointmentDBKey getAppointmentKey()
	{
		return mAppointmentKey;
	}

	public void setAppointmentKey(AppointmentDBKey appointmentKey)
	{
		mAppointmentKey = appointmentKey;
	}

	public String getSubject()
	{
		// The subject is the formatted appointment date followed by " Appointment".
		return DATE_FORMAT.format(mApptStartDateTime) + " Appointment";
	}

	public String getContentType()
	{
		// Matches the HTML body and the UTF-8 encoding used for the link.
		return "text/html; charset=UTF-8";
	}

	public UUID getUUID()
	{
		return mUUID;
	}

	public File getRequestsDir()
	{
		return mRequestsDir;
	}

	public void setRequestsDir(File requestsDir)
	{
		mRequestsDir = requestsDir;
	}

	public String getReminderURLString()
	{
		return mReminderURLString;
	}

	public void setReminderURLString(String reminderURLString)
	{
		mReminderURLString = reminderURLString;
	}

	public String getApptTypeDesc()
	{
		return mApptTypeDesc;
	}

	public void setApptTypeDesc(String apptTypeDesc)
	{
		mApptTypeDesc = apptTypeDesc;
	}

	public Date getApptStartDateTime()
	{
		return mApptStartDateTime;
	}

	public void setApptStartDateTime(Date apptStartDateTime)
	{
		mApptStartDateTime = apptStartDateTime;
	}

	public String getLocationEmailMsg()
	{
		return mLocationEmailMsg;
	}

	public void setLocationEmailMsg(String locationEmailMsg)
	{
		mLocationEmailMsg = locationEmailMsg;
	}

	public String getLocationConfirmationMsg()
	{
		return mLocationConfirmationMsg;
	}

	public void setLocationConfirmationMsg(String locationConfirmationMsg)
	{
		this.mLocationConfirmationMsg = locationConfirmationMsg;
	}

	public String getTrailerEmailMsg()
	{
		return mTrailerEmailMsg;
	}

	public void setTrailerEmailMsg(String trailerEmailMsg)
	{
		mTrailerEmailMsg = trailerEmailMsg;
	}

	/**
	 * Returns the address with <br> in place of newlines once createMessage has run with no
	 * confirmation message.
	 */
	public String getCliniAddress()
	{
		return mLocationAddress;
	}

	public void setClinicAddress(String locAddressMsg)
	{
		mLocationAddress = locAddressMsg;
	}

	public ClinicDBKey getClinicKey()
	{
		return mClinicKey;
	}

	public void setClinicKey(ClinicDBKey clinicKey)
	{
		mClinicKey = clinicKey;
	}

	public EmailAttachment[] getAttachFiles()
	{
		// A reminder never carries attachments; the empty array spares callers a null check.
		return new EmailAttachment[0];
	}
}
