package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.AppointmentProcedureP;
import com.dordenia.persist.clinic.AppointmentTypeP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.EmailAddressP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FormTypeP;
import com.dordenia.persist.clinic.IcdCodeP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PriceP;
import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.ScheduleAnnotationP;
import com.dordenia.persist.clinic.ServicePlaceCodeP;
import com.dordenia.persist.clinic.ServiceTypeCodeP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.persist.customer.CustomerProfileP;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentCacheQueryParm;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentDeleteInfo;
import com.dordenia.remote.appointment.AppointmentInfo;
import com.dordenia.remote.appointment.AppointmentMessage;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.appointment.AppointmentTypeSelfBookLocationResources;
import com.dordenia.remote.appointment.AppointmentTypeSelfBookResourceTimes;
import com.dordenia.remote.appointment.AvailableAppointmentInfo;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.server.ClientSession;
import com.dordenia.server.EmailPublisher;
import com.dordenia.server.SessionManager;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.ResourcePrincipal;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBSafeCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.request.ConfirmAppointmentSR;
import com.dordenia.server.util.AppointmentReminderEmail;
import com.dordenia.server.util.IEmail;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtRelationship;
import com.matisse.sql.MtResultSet;

import java.io.File;
import java.security.AccessControlException;
import java.security.AccessController;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Provides database read/write operations for the Appointment Management portion of the Remote 
 *	interface.   
 */
public class AppointmentManagerLocal
{
	private DBManager		mDBManager;
	private DirectoryManager mDirectoryManager;
	/**
	 * Passed to every reminder email this manager creates.
	 */
	private String mEmailReminderTrailerMsg;

	/**
	 * Facility method that publishes appointment update events for the first appointment of each treatment plan of the specified patient
	 * @param patientP Patient to publish appointment update events for
	 * @param manager DBManager instance
	 */
	static void	publishAppointmentUpdateEventsTIP(PatientP patientP, DBManager manager) {
		ClinicDBKey	clinicKey = patientP.getClinicKey();
		for (TreatmentPlanP tPlanP : patientP.getTreatmentPlans()) {
			if (tPlanP.getAppointmentsSize() > 0) {
				AppointmentP	appt = tPlanP.getAppointments()[0];
				Appointment		transientAppt = appt.getTransient();
				DBKey			key = appt.getDBKey();
				// Only the first element returned by getAppointments is published per plan. Plans
				// without appointments are skipped.
				DBEvent			event = new DBEvent(DBEvent.UPDATE, clinicKey, key, transientAppt, false);
				/* Publish the event. It will be broadcast to interested listeners */
				manager.getPublisher().saveEventByThread(event);
			}
		}
	}
	/**
	 * Facility method that publishes appointment update events for the treatment plan of the specified appointment
	 * @param apptP Appointment to get treatment plan for which appointment update events are published
	 * @param manager DBManager instance
	 * @param isBeforeUpdate boolean value that reflects if appointment is currently being updated in DB
	 */
	static void publishAppointmentUpdateEventsTIP(AppointmentP apptP, DBManager manager, boolean isBeforeUpdate) {
		ClinicDBKey	clinicKey = apptP.getClinicKey();
		TreatmentPlanP tPlanP = apptP.getTreatmentPlan();
		AppointmentP[]	apptsP = tPlanP.getAppointments();

		// Sort appointments by start time
		Arrays.sort(apptsP, new Comparator<AppointmentP>()
		{
			// Orders null entries first, then by start time. Equal objects compare as 0 before the
			// times are read.
			public int compare(AppointmentP appt1, AppointmentP appt2) {
				if (appt1 == null)
					return (appt2 == null? 0 : -1);
				if (appt2 == null)
					return (1);
				if (appt1.equals(appt2))
					return (0);

				long	startTime1 = appt1.getStartTime();
				long	startTime2 = appt2.getStartTime();
				long	diff = (startTime1 - startTime2);
				// Compares instead of returning the subtraction result, because a long difference
				// cast to int could overflow and flip the sign.
				return (diff == 0? 0: (diff > 0? 1: -1));
			}
		});

		AppointmentP	priorApptP = null;
		AppointmentP	afterApptP = null;
		boolean			isApptFound = false;
		// Finds the appointment's immediate neighbours in start-time order: priorApptP is the one
		// just before it, afterApptP the one just after. Both stay null at the ends of the plan.
		for (AppointmentP nextApptP : apptsP) {
			if (isApptFound) {
				afterApptP = nextApptP;
				break;
			} else if (apptP.equals(nextApptP))
				isApptFound = true;
			else
				priorApptP = nextApptP;
		}

		// The appointment before this one is republished only when this appointment is last in the
		// plan. Before an update or delete, this is done while the appointment is still in the
		// plan. After a change, this appointment is published too.
		if (isBeforeUpdate) {
			/*
			 * If the specified appointment is the last one of the treatment plan, publish the appointment
			 * before it.  Occurs now if "afterApptP" is null
			 */
			if (priorApptP != null && afterApptP == null) {
				Appointment	priorAppt = priorApptP.getTransient();
				/* Publish the event. It will be broadcast to interested listeners */
				manager.getPublisher().saveEventByThread(new DBEvent(DBEvent.UPDATE, clinicKey, priorAppt.getDBKey(), priorAppt, false));
			}
		} else {
			/*
			 * If the specified appointment is the last one of the treatment plan, publish the appointment
			 * before it.  This condition is true now if "afterApptP" is null
			 */
			if (priorApptP != null && afterApptP == null) {
				Appointment	priorAppt = priorApptP.getTransient();
				/* Publish the event. It will be broadcast to interested listeners */
				manager.getPublisher().saveEventByThread(new DBEvent(DBEvent.UPDATE, clinicKey, priorAppt.getDBKey(), priorAppt, false));
			}
			Appointment	appt = apptP.getTransient();
			/* Publish the event. It will be broadcast to interested listeners */
			manager.getPublisher().saveEventByThread(new DBEvent(DBEvent.UPDATE, clinicKey, appt.getDBKey(), appt, false));
		}
	}
	/**
	 * Generates the automatic reminder emails for the database of the specified server and logs the result.
	 * @param dbServer
	 * @param dirMgr
	 */
	public static void	issueAutomaticReminderEmails(DatabaseServerLocal dbServer, DirectoryManager dirMgr) {
		// Any failure is logged and not propagated, so one database failing does not stop the
		// caller.
		AppointmentManagerLocal	apptMgr = dbServer.getAppointmentManager();
		String					dbName = dbServer.getDBManager().getDatabaseName();
		try {
			Logger.getDefaultLogger().println("DB " + dbName + " generating email reminders.");
			int					count = apptMgr.issueAutomaticReminderEmails(dirMgr);
			Logger.getDefaultLogger().println("DB " + dbName + " generated " + count + " email reminders.");
		} catch (Exception e) {
			String		msg = "DB " + dbServer.getDBManager().getDatabaseName() + "Email reminder generation";
			Logger.getDefaultLogger().println(msg, false, true);
			Logger.getDefaultLogger().println(e);
		}
	}
	/**
	 * Rounds the type duration up to a multiple of the booking interval of the first required resource,
	 * or of the location if that resource has no booking interval set.
	 * @param db
	 * @param clinicKey
	 * @param location
	 * @param typeDuration
	 * @param requiredResourceKeys
	 * @return the adjusted duration
	 */
	static int calculateDurationAdjustedForBookingInterval(MtDatabase	db,
														   ClinicDBKey	clinicKey,
														   ClinicLocationP	location,
														   int				typeDuration,
														   ResourceDBKey[]	requiredResourceKeys)
										throws PersistenceException
	{
		// Without a specific required resource, the duration is returned unchanged. The location
		// interval is not applied in that case.
		if (requiredResourceKeys.length > 0)
		{
			ResourceP	aResource = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, requiredResourceKeys[0]);
			int			bookingInterval = aResource.isBookingIntervalSet()? aResource.getBookingIntervalInMinutes():
																			location.getBookingIntervalInMinutes();

			// The booking interval must be non-zero. A duration already on the interval is kept.
			// Otherwise it is rounded up, for example 50 minutes with a 15-minute interval gives
			// 50 / 15 × 15 + 15 = 60.
			if (typeDuration % bookingInterval != 0)	// Duration needs adjustment
			{
				// Round duration up to booking interval
				typeDuration = (typeDuration / bookingInterval * bookingInterval) + bookingInterval;
			}
		}
		return (typeDuration);
	}
	/**
	 *	Determines if all resources required by the given appointment type can be booked
	 *	at the specified start time.
	 *	
	 *	@param serviceType the type of appointment to be scheduled
	 *	@param startTime the time of day to schedule the appointment for
	 *	@return true if all required resources can be booked concurrently.
	 *	@throws PersistenceException
	 */
	static boolean canBookResources(AppointmentType		serviceType,
									GregorianCalendar	startTime,
									ClinicLocationP		location,
									ClinicP				clinic,
									boolean				selfBook,
									int					duration)
						throws PersistenceException
	{
		// True only when book returns a list, meaning every requirement found a distinct available
		// resource.
		return (book(serviceType, startTime, location, clinic, selfBook, duration) instanceof ArrayList);
	}
	/**
	 * This function is invoked to issue booking of resources in several related roles:
	 * <ul>
	 * <li>When bookings are made</li>
	 * <li>When the check for booking possibility is made</li>
	 * <li>When resources are were booked and are re-booked in a re-schedule function</li>
	 * </ul>
	 * <br>
	 * It will accomplish all-or-nothing bookings.  Either all resources are booked or
	 * none are booked.
	 * <br>
	 * @param apptType
	 * @param startTime
	 * @param location
	 * @param clinic
	 * @param isSelfBook
	 * @param duration previously adjusted to match booking interval
	 * @throws PersistenceException
	 * @returns List of bookable resources if books are possible, otherwise the resource or resource type that cannot be booked.
	 */
	static Object book(AppointmentType		apptType,
					   GregorianCalendar	startTime,
					   ClinicLocationP		location,
					   ClinicP				clinic,
					   boolean				isSelfBook,
					   int					duration)
						throws PersistenceException
	{
		MtDatabase			db = location.getMtDatabase();
		// Resources are kept in a set so that no resource fills two requirements. The returned
		// list comes from the set, so its order does not follow the requirement order.
		HashSet<ResourceP>	bookedResources = new HashSet<ResourceP>();
		int					load = apptType.getLoading();
		ClinicDBKey			clinicKey = clinic.getClinicKey();
		AppointmentTypeP	apptTypeP = (AppointmentTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, apptType.getDBKey());

		// Any booking failure completely aborts the book attempts.
		for (ResourceDBKey next : apptType.getRequiredResourceKeys())
		{
			ResourceP	resourceP = ResourceP.lookupId(db, clinicKey, next.getID());
			if (!resourceP.isAvailable(startTime, duration, load, isSelfBook, location, clinic, apptTypeP))
			{
				// On failure, returns the resource or resource type that could not be booked
				// instead of a list. Callers tell success from failure with instanceof ArrayList.
				// This method itself writes nothing, so a failure leaves no partial booking.
				return (resourceP);
			}
			if (bookedResources.contains(resourceP))
				return (resourceP);
			bookedResources.add(resourceP);
		}

		for (ResourceTypeDBKey typeKey : apptType.getRequiredResourceTypeKeys())
		{
			ResourceTypeP	resourceTypeP = ResourceTypeP.lookupId(db, clinicKey, typeKey.getID());
			boolean			isResourceFound = false;
			// First fit: the first available resource of the type, in the order getResources
			// gives, that is not already taken.
			for (ResourceP resourceP : resourceTypeP.getResources())
			{
				if (resourceP.isAvailable(startTime, duration, load, isSelfBook, location, clinic, apptTypeP) &&
					!bookedResources.contains(resourceP))
				{
					isResourceFound = true;
					bookedResources.add(resourceP);
					break;
				}
			}
			if (!isResourceFound)
				return (resourceTypeP);
		}
		return (new ArrayList<ResourceP>(bookedResources));
	}
	/**
	 *	Determines if this type of appointment can be overbooked at the specified 
	 	start time.
	 *	@param serviceType the type of appointment to be scheduled
	 *	@param startTime the time of day to schedule the appointment for
	 *	@return true if all required resources can be overbooked.
	 *	@throws PersistenceException
	 */
	static boolean canOverbookResources(AppointmentType		serviceType,
									    GregorianCalendar	startTime,
									    ClinicLocationP		location,
									    ClinicP				clinic,
									    int					duration) throws PersistenceException
	{
		// overbook either returns a list or throws, so this returns true or propagates the
		// exception. It never returns false.
		return (overbook(serviceType, startTime, location, clinic, duration) instanceof ArrayList);
	}
	/*
	 *	Overbooks the specified resources for the specified appointment type
	 	starting at the specified time.
	 *	@param apptType the type of appointment to be scheduled
	 *	@param startTime the time of day to schedule the appointment for
	 *	@return List of resources used for booking.
	 *	@throws PersistenceException if no unbooked resource of a required type exists
	 */
	static Object overbook(AppointmentType		apptType,
					       GregorianCalendar	startTime,
					       ClinicLocationP		location,
					       ClinicP				clinic,
					       int					duration) throws PersistenceException
	{
		MtDatabase				db = location.getMtDatabase();
		ArrayList<ResourceP>	bookedResources = new ArrayList<ResourceP>();
		int						load = apptType.getLoading();
		ClinicDBKey				clinicKey = clinic.getClinicKey();
		AppointmentTypeP		apptTypeP = (AppointmentTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, apptType.getDBKey());

		/*
		 * Start with specified resources.
		 */
		ResourceDBKey[]	resourceKeys = apptType.getRequiredResourceKeys();
		// Specific resources are taken without any availability check; overbooking accepts them as
		// they are.
		for (int i = resourceKeys.length - 1; i >= 0; --i)
		{
			ResourceDBKey	next = resourceKeys[i];
			ResourceP		resourceP = ResourceP.lookupId(db, clinicKey, next.getID());
			bookedResources.add(resourceP);
		}
		/*
		 * Assemble resources for the resource type(s).  Try to get an available resource of
		 * these types first.  If none, then take the last active resource of the type that
		 * is not booked yet.
		 */
		ResourceTypeDBKey[]	resourceTypeKeys = apptType.getRequiredResourceTypeKeys();
		for (int typeKeyIndex = resourceTypeKeys.length - 1; typeKeyIndex >= 0; --typeKeyIndex)
		{
			ResourceTypeDBKey	next = resourceTypeKeys[typeKeyIndex];
			ResourceTypeP		typeP = ResourceTypeP.lookupId(db, clinicKey, next.getID());
			// An available resource of the type is preferred. Only when none exists does the
			// search below fall back to the last active resource of the type that is not yet
			// taken.
			ResourceP			availableResource = typeP.getAvailableResource(startTime, duration, load, location, clinic, apptTypeP);
			if (availableResource != null)
			{
				bookedResources.add(availableResource);
				continue;
			}
			else
			{
				boolean	foundUnbookedResource = false;
				ResourceP[]	resourcesP = typeP.getResources();
				// Walks the resources from last to first, so the fallback pick is the last active,
				// not yet taken resource.
				for (int i = resourcesP.length - 1; i >= 0; --i)
				{
					ResourceP	resourceP = resourcesP[i];
					if (resourceP.isActiveArchiveStatus() && !bookedResources.contains(resourceP))
					{
						foundUnbookedResource = true;
						bookedResources.add(resourcesP[i]);
						break;
					}
				}
				/* Fail immediately when there is no unbooked resource for this specific type available */
				if (!foundUnbookedResource)
				{
					// Response code 41 is thrown instead of returning the resource type, unlike
					// book. Callers that test instanceof ArrayList therefore never see a failure
					// value from overbook.
					RequestResponse	response = new RequestResponse(RequestResponse.INVALID_APPOINTMENT_TYPE);
					throw (new PersistenceException(response));
				}
			}
		}
		return (bookedResources);
	}
	/**
	 * Updates the last t-plan appointment flag for the specified appointment (e.g., The flag is false for old last appointment
	 * and it is true for the new last appointment)
	 * @param manager DB Manager
	 * @param clinicKey ClinicDBKey
	 * @param appointment Appointment
	 */
	private static void updateAppointmentLastTPlanAppointmentFlag(DBManager manager, ClinicDBKey clinicKey, AppointmentP appointment)
	{
		// A null appointment does nothing.
		if (appointment != null)
		{
			TreatmentPlanP	treatmentPlan = appointment.getTreatmentPlan();
			AppointmentP[] 	appointments = treatmentPlan.getAppointments();
			if (!ArrayUtilities.isEmpty(appointments))
			{
				/* Sort (by start time) appointments */
				Arrays.sort(appointments, new Comparator<AppointmentP>()
				{
					public int compare(AppointmentP first, AppointmentP second )
					{
						DayDateTime		dayDateTime01 = new DayDateTime(first.getStartTimeDate());
						DayDateTime		dayDateTime02 = new DayDateTime(second.getStartTimeDate());
						int				out = 0;
						
						if (dayDateTime01.before(dayDateTime02))
							out = -1;
						else if (dayDateTime01.after(dayDateTime02))
							out = 1;
					
						return out;
					}
				});
				/* Remove, if any, the old last t-plan appointment flag */
				for (int i = 0; i < appointments.length; i++)
				{
					boolean wasLastTPlanAppointment = appointments[i].getLastTPlanAppointment();
					/* Remove the old last t-plan appointment flag */
					appointments[i].setLastTPlanAppointment(false);
					if (wasLastTPlanAppointment)
					{
						DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, appointments[i].getDBKey(),
																			  appointments[i].getTransient(), false);
						/* Publish the event */
						manager.getPublisher().saveEventByThread(event);
					}
				}
				/* Set the new last t-plan appointment */
				for (int i = appointments.length - 1; i >= 0; i--)	// Parse from last (the most recent date) to first
				{
					/* Canceled appointments are skipped */
					if (!appointments[i].isNeverHappenedStatus())	// i.e., Not a canceled appointment
					{
						appointments[i].setLastTPlanAppointment(true);
						DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, appointments[i].getDBKey(),
																			  appointments[i].getTransient(), false);
						/* Publish the event */
						manager.getPublisher().saveEventByThread(event);
						break;
					}
				}
			}	// Else there are no appointments to update
		}	// Else there are no appointments to update
	}
	/**
	 * Create a single appointment
	 * @param manager DB Manager
	 * @param cr CreateAppointmentCR
	 * @param isSelfBook boolean True if the specified appointment is a self book appointment, and false otherwise
	 * @return Appointment
	 * @throws PersistenceException
	 */
	private static Appointment createSingleAppointment(DBManager manager,
													   AppointmentCRG.CreateAppointmentCR cr,
													   boolean isSelfBook) throws PersistenceException
	{
		MtDatabase			db = (MtDatabase) manager.getCurrentDB();
		ClinicDBKey			clinicKey = cr.getClinicKey();
		TreatmentPlanDBKey	planKey = cr.getPlanKey();
		AppointmentType		type = cr.getType();
		ResourceDBKey		selectedRenderingProviderKey = cr.getRenderingProviderKey();

		/* Ensure that the selected rendering provider is in the appointment type required resources */
		if (selectedRenderingProviderKey != null)
		{
			// A rendering provider that is not already a required resource is put in place of one
			// requirement of its own resource type. Booking then reserves that provider instead of
			// any resource of the type. The type object from the request is changed in place.
			if (type.getRequiredResourceKeys() == null ||
				!Arrays.asList(type.getRequiredResourceKeys()).contains(selectedRenderingProviderKey))
			{
				List<ResourceTypeDBKey>	reqResourceTypeKeyList =
											  new ArrayList<ResourceTypeDBKey>(Arrays.asList(type.getRequiredResourceTypeKeys()));
				// Only one requirement of the provider's type is removed. If the type requires two
				// resources of that type, the other one is still chosen by type.
				if (reqResourceTypeKeyList.contains(selectedRenderingProviderKey.getTypeKey()))
				{
					reqResourceTypeKeyList.remove(selectedRenderingProviderKey.getTypeKey());
					List<ResourceDBKey>	reqResourceKeyList =
												(type.getRequiredResourceKeys() == null? new ArrayList<ResourceDBKey>(1):
																						 new ArrayList<ResourceDBKey>(Arrays.asList(type.getRequiredResourceKeys())));
					reqResourceKeyList.add(selectedRenderingProviderKey);
					type.setRequiredResourceKeys(reqResourceKeyList.toArray(new ResourceDBKey[reqResourceKeyList.size()]));
					type.setRequiredResourceTypeKeys(reqResourceTypeKeyList.toArray(new ResourceTypeDBKey[reqResourceTypeKeyList.size()]));
				}
				else
				{
					// The rendering provider's type is not required by the appointment type; this indicates a programming error
					throw (new RuntimeException("unable to insert rendering provider into appt type to be booked.  Provider: " +
							selectedRenderingProviderKey.getID() +
							"  Appt type ID: " + type.getID()));
				}
			}
		}

		ClinicLocationDBKey	locationKey = cr.getLocationKey();
		ClinicLocationP		locationP = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, locationKey);
		TaskDBKey[]			taskKeys = cr.getTaskKeys();
		TaskP[]				tasksP = UtilityManagerLocal.getObjectsTIP(db, clinicKey, taskKeys, TaskP.class);
		ClinicP				clinicP = (ClinicP) UtilityManagerLocal.getObjectTIP(db, clinicKey, clinicKey);
		GregorianCalendar 	startTime = DayDateTime.toCalendar(cr.getStartTime());
		boolean				overbook = cr.isOverbook();
		String				memo = cr.getMemo();
		int					price = cr.getPrice();
		boolean				hasDefaultPrice = cr.isHasDefaultPrice();
		Procedure[]			procedures = cr.getProcedures();
		DayDate				recallDay = cr.getRecallDay();
		Integer				appointmentGroupID = cr.getAppointmentGroupID();
		AppointmentSource	source = cr.getSource();
		// A missing source is stored as UNKNOWN, never as null.
		source = (source == null? AppointmentSource.UNKNOWN: source);
		// The duration is rounded to the booking interval before booking, and the rounded value is
		// the one stored on the appointment.
		int					duration = calculateDurationAdjustedForBookingInterval(db, clinicKey, locationP,
																				   type.getDuration(),
																				   type.getRequiredResourceKeys());
		// Booking runs before the next ID is taken and before the appointment is constructed. A
		// conflict therefore throws before any ID is used or any object is created.
		Object				bookingResult = (overbook? overbook(type, startTime, locationP, clinicP, duration):
													book(type, startTime, locationP, clinicP, isSelfBook, duration));

		if (!(bookingResult instanceof ArrayList))
		{
			// book reports failure with a ResourceP or ResourceTypeP. Its key becomes the
			// exception detail, and type 5 is the code createAppointmentGroup catches to record a
			// conflict for one entry.
			Object detail = (bookingResult instanceof ResourceP? ((ResourceP) bookingResult).getDBKey(): ((ResourceTypeP) bookingResult).getDBKey());
			throw (new PersistenceException(detail, PersistenceException.OBJECT_NOT_VALIDATED));
		}

		ArrayList<ResourceP>	resources = (ArrayList<ResourceP>) bookingResult;
		ResourceP[]				resourcesP = resources.toArray(new ResourceP[resources.size()]);
		ScheduleAnnotationP		annotation = null;

		if (cr.getAnnotation() != null)
		{
			ScheduleAnnotationDBKey	annotationDBKey = cr.getAnnotation().getDBKey();
			annotation = ScheduleAnnotationP.lookupId(db, clinicKey, annotationDBKey.getID());
		}
		ClinicLocationDBKey	userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
		// The booked resources are added to the recent list of the user's default entry location,
		// not of the appointment's location.
		ClinicLocationP.addToRecentList(db, userLocationKey, resourcesP);
		int						nextID = manager.getNextID(clinicKey, AppointmentP.class.getSimpleName());
		AppointmentTypeP		apptTypeP = (AppointmentTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, type.getDBKey());
		ResourceP				selectedRenderingProviderP = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, selectedRenderingProviderKey);
		TreatmentPlanP			tPlanP = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, planKey);
		AppointmentP			newAppointment = new AppointmentP(cr.getClinicKey(), nextID, tPlanP, apptTypeP, selectedRenderingProviderP, resourcesP,
																  duration, startTime, memo, locationP, tasksP, "", price, hasDefaultPrice,
																  recallDay, appointmentGroupID, source, annotation);

		// Set the correct last t-plan appointment flag for the current treatment plan 
		updateAppointmentLastTPlanAppointmentFlag(manager, clinicKey, newAppointment);
		if (procedures != null)
		{
			for (int i = 0; i < procedures.length; i++)
			{
				Procedure	nextProc = procedures[i];
				ProcedureQuantityMeasureTypeP	measure = (ProcedureQuantityMeasureTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																											   nextProc.getMeasureKey());
				ProcedureCodeP					procCode = (ProcedureCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																											 nextProc.getProcedureCodeKey());
				ProcedureModCodeP[]				procModCodes = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
																								 nextProc.getProcedureModCodeKeys(),
																								 ProcedureModCodeP.class);
				IcdCodeP[]						icdCodes = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
																							 nextProc.getIcdCodeKeys(),
																							 IcdCodeP.class);
				ServicePlaceCodeP				servicePlaceCode = (ServicePlaceCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																										   				nextProc.getServicePlaceCodeKey());
				ServiceTypeCodeP				serviceTypeCode = (ServiceTypeCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																										   			nextProc.getServiceTypeCodeKey());
				ResourceP						extFacility = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																										   nextProc.getExternalFacilityKey());
				
				// Each procedure takes its rendering day from the new appointment and is never
				// marked as an emergency, whatever the request held.
				nextProc.setRenderingDay(newAppointment.getStartDay());
				nextProc.setEmergency(false);
				ResourceP		renderingProvider = null;

				if (nextProc.getRenderingProviderKey() != null)
					renderingProvider = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																					 nextProc.getRenderingProviderKey());
				// Falls back to the appointment's rendering provider when the procedure names none
				// or its key resolves to nothing.
				if (renderingProvider == null)
					renderingProvider = newAppointment.getRenderingProvider();

				ResourceTypeP		renderingProviderType = (renderingProvider == null? null: renderingProvider.getType());
				ClinicLocationP		renderingLocation = newAppointment.getLocation();
				int					id = manager.getNextID(clinicKey, ProcedureP.class.getSimpleName());

				newAppointment.createProcedure(id, nextProc, measure, procCode, procModCodes,
											   renderingProvider, renderingProviderType, renderingLocation,
											   icdCodes, servicePlaceCode, serviceTypeCode, extFacility, null);
			}
		}

		PatientP	patient = (PatientP) UtilityManagerLocal.getObjectTIP(db, clinicKey, planKey.getPatientKey());

		patient.updateLastActivityDate(newAppointment.getCreationTimeDate());

		Appointment	transientAppointment = newAppointment.getTransient();

		// Publish the event
		manager.getPublisher().saveEventByThread(new DBEvent(DBEvent.CREATE, clinicKey, transientAppointment.getDBKey(),
															 			 transientAppointment, false));
		// Publish associated appointment update events
		publishAppointmentUpdateEventsTIP(newAppointment, manager, false);
		return (transientAppointment);
	}
	/**
	 * Check resources of a specific appointment type if all the resources and also resource types
	 * @param resourceTypesP ResourceTypeP[]
	 * @param resourcesP ResourceP[]
	 * @return Object DBKey of resource ('ResourceDBKey') or resource type ('ResourceTypeDBKey') that cause self booking defect (i.e., at least one resource or resource type with no self booking resource)
	 */
	private static Object checkResourcesForSelfBooking(ResourceTypeP[] resourceTypesP, ResourceP[] resourcesP)
	{
		// Resource types are checked first. A specific resource is checked only when every type
		// has at least one self-bookable resource.
		boolean			isSelfBookingResourceAvailableForAllRequirements = true;
		ResourceTypeDBKey resourceTypeKey = null;

		/* Self book requires that each resource/resource type specified for this appointment type has at least one resource self bookable */
		/* Check out if it is self bookable */
		for (ResourceTypeP resourceTypeP : resourceTypesP)
		{
			boolean	isSelfBookingResourceAvailableForType = false;

			for (ResourceP resourceP : resourceTypeP.getResources())
			{
				if (resourceP.getSelfBook())
				{
					isSelfBookingResourceAvailableForType = true;
					break;
				}
			}
			if (!isSelfBookingResourceAvailableForType)
			{
				resourceTypeKey = resourceTypeP.getDBKey();
				isSelfBookingResourceAvailableForAllRequirements = false;
				break;
			}
		}

		/* If there are no resource types defect, then check out resources */
		ResourceDBKey	resourceKey = null;

		if (isSelfBookingResourceAvailableForAllRequirements)
		{
			for (ResourceP resourceP : resourcesP)
			{
				if (!resourceP.getSelfBook())
				{
					resourceKey = resourceP.getDBKey();
					isSelfBookingResourceAvailableForAllRequirements = false;
					break;
				}
			}
		}
		// Returns the first failing key, a ResourceTypeDBKey before a ResourceDBKey, or null when
		// everything is self-bookable. Empty arrays give null.
		return (resourceTypeKey == null? resourceKey: resourceTypeKey);
	}

	/**
	 * Constructor for the AppointmentManagerLocal class.
	 */
	public AppointmentManagerLocal(DBManager dbmanager, DirectoryManager directoryManager, String emailReminderTrailerMsg)
	{
		mDBManager = dbmanager;
		mDirectoryManager = directoryManager;
		mEmailReminderTrailerMsg = emailReminderTrailerMsg;
	}

	/**
	 * Returns the database manager this server component manages.
	 *
	 * @return The database manager this server component manages.
	 */
	private DBManager getDBManager()
	{
		return mDBManager;
	}
	/**
	 * Returns the directory manager for this database
	 */
	private DirectoryManager getDirectoryManager()
	{
		return (mDirectoryManager);
	}
	/**
	 * Returns an Appointment array for each of the specified list of queries. The order of the arrays
	 * corresponds to the order of the queries in the request.
	 *
	 * @param cr is the QueryAppointmentsLimitedCR object containing the queries.
	 *
	 * @return the appointments matching each query
	 *
	 * @throws PersistenceException if errors occurs during the request
	 * 	processing
	 */

	public Appointment[][] queryAppointments(AppointmentCRG.QueryAppointmentsLimitedCR cr) throws PersistenceException
	{
		// A null location means all locations of the clinic.
		final ClinicLocationDBKey specifiedLocKey = cr.getClinicLocationKey();
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final ArrayList<ResourceDBKey> userRelatedResourceKeyList = new ArrayList<ResourceDBKey>();

		/* Obtain all the resources related to the current user/subject */
		Subject									subject = Subject.getSubject(AccessController.getContext());
		Set<ResourcePrincipal>	principals = subject.getPrincipals(ResourcePrincipal.class);

		for (ResourcePrincipal next : principals)
			userRelatedResourceKeyList.add(next.getResourceKey());

		/*
		 * A null value for specifiedLocKey indicates all locations in this clinic.  The smarts are in the check for ItemPermission.
		 */
		final HashMap<ClinicLocationDBKey, Boolean>	accessibleLocKeyMap = new HashMap<ClinicLocationDBKey, Boolean>(29);

		if (specifiedLocKey != null)
		{
			try
			{
				ItemPermission	p = new ItemPermission(AppointmentP.class.getName(), "list", specifiedLocKey);
				AccessController.checkPermission(p);
				// Full list permission wins. The provider permission is checked only when this one
				// fails.
				accessibleLocKeyMap.put(specifiedLocKey, Boolean.FALSE);
			}
			catch (AccessControlException err)
			{
				/*
				 * If this catches the base version of AccessControlException, then there is no
				 * practitioner permission.
				 */
				ItemPermission	p = new ItemPermission(AppointmentP.class.getName(), "list",
													   specifiedLocKey, "provider");
				// Throws out of this method when the provider permission is missing as well, so no
				// query runs.
				AccessController.checkPermission(p);
				/*
				 * If the following line is executed, then there is provider permission for this location.
				 */
				accessibleLocKeyMap.put(specifiedLocKey, Boolean.TRUE);
				/*
				 * If there is no related resource for this user, then no permission is active.
				 */
				if (userRelatedResourceKeyList.size() == 0)
				{
					// Provider permission without any resource bound to the user cannot match any
					// appointment, so access is denied.
					ItemPermission	perm = new ItemPermission(AppointmentP.class.getName(), "list",
															  specifiedLocKey, "provider");
					throw (new AccessControlException("no resource related to user", perm));
				}
			}
		}

		/*
		 * Append read operations -- e.g., get iterator - to read transaction
		 */
		IDBReadOnlyCommand	command =
						new IDBReadOnlyCommand() {
							public Object execute(DBManager manager)
								throws PersistenceException
									{
									/*
									 * Populate the location map accessibleLocMap with ClinicLocationP key as key and
									 * the information about the provider relationship as value.  This is
									 * used later in selecting appropriate appointments depending on the current users
									 * permissions.
									 */
									MtDatabase							db = (MtDatabase) manager.getCurrentDB();
									HashMap<ClinicLocationP, Boolean>	accessibleLocMap = new HashMap<ClinicLocationP, Boolean>(29);
									boolean								permissionRequiresRelatedResource = false;

									for (ClinicLocationDBKey key : accessibleLocKeyMap.keySet())
									{
										Boolean				requiresRelatedResource = accessibleLocKeyMap.get(key);
										ClinicLocationP		loc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);
										accessibleLocMap.put(loc, requiresRelatedResource);
										// Resources bound to the user are loaded only if at least
										// one accessible location needs them.
										permissionRequiresRelatedResource = permissionRequiresRelatedResource || requiresRelatedResource;
									}
									/*
									 * Without a specified location, check for appointment permission for a null key first.
									 * If it is missing, check the permission for each location of the clinic.
									 */
									if (specifiedLocKey == null)
									{
										// Permission with a null location key grants every
										// location. The map then stays empty, and the filters
										// below treat an empty map as no restriction.
										try
										{
											ItemPermission	p = new ItemPermission(AppointmentP.class.getName(), "list",
																				   (ClinicLocationDBKey) null);
											AccessController.checkPermission(p);
										}
										catch(AccessControlException e)
										{
											/*
											 * If permission is not obtained to see all appointments,
											 * check for permission for each location in the clinic.
											 */
											MtObjectIterator	iterator = ClinicLocationP.nameIteratorForClinic(db, clinicKey);
											while (iterator.hasNext())
											{
												ClinicLocationP	loc = (ClinicLocationP) iterator.next();
												try
												{
													ItemPermission	p = new ItemPermission(AppointmentP.class.getName(), "list",
																						   loc.getDBKey());
													AccessController.checkPermission(p);
													accessibleLocMap.put(loc, Boolean.FALSE);
												}
												catch(AccessControlException ee)
												{
													try
													{
														ItemPermission	p = new ItemPermission(AppointmentP.class.getName(), "list",
																							   loc.getDBKey(), "provider");
														AccessController.checkPermission(p);
														accessibleLocMap.put(loc, Boolean.TRUE);
														permissionRequiresRelatedResource = true;
													}
													catch(AccessControlException e1)
													{
														/* OK, no permission at this location */
													}
												}
											}
											// When the clinic-wide permission is missing, at least
											// one location must be accessible, otherwise the whole
											// query is denied.
											if (accessibleLocMap.isEmpty())
											{
												/* Permission is not in place to see appointments at any location */
												ItemPermission	perm = new ItemPermission(AppointmentP.class.getName(), "list");
												throw (new AccessControlException("no permission at any location", perm));
											}
										}
									}
									/*
									 * Obtain all the resources related to the current user/subject
									 */
									ArrayList<ResourceP>	userRelatedResourceList = new ArrayList<ResourceP>();
									if (permissionRequiresRelatedResource)
									{
										for (ResourceDBKey key : userRelatedResourceKeyList)
										{
											try
											{
												ResourceP		resource = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, key);
												userRelatedResourceList.add(resource);
											}
											catch (PersistenceException err)
											{
												// object will be missing if it was deleted
												if (err.getType() != 0)
													throw (err);
											}
										}
									}
	
									AppointmentCacheQueryParm[] parms = cr.getParms();
									Map<DayDate, AppointmentCacheQueryParm> dayParmsCache = new HashMap<DayDate, AppointmentCacheQueryParm>();
									Map<Integer, AppointmentCacheQueryParm> resourceParmsCache = new HashMap<Integer, AppointmentCacheQueryParm>();
									// Each map keeps only one parm per distinct day or resource
									// ID. The maps are used only to count the distinct values.
									for (int i=0; i<parms.length; i++) {
										dayParmsCache.put(parms[i].getDay(), parms[i]);
										resourceParmsCache.put(parms[i].getResourceID(), parms[i]);
									}

									// All parms share one day, which includes a single parm. The
									// day's appointments are read once and then filtered per
									// resource. With no parms, both flags are false and the loop
									// below runs zero times.
									boolean queryingForSameDay = (dayParmsCache.size() == 1);
									boolean queryingForSameResource = (resourceParmsCache.size() == 1);
									Appointment[][] apptsArray = new Appointment[parms.length][];
									if (queryingForSameDay) {
										List<AppointmentP> dailyAppointments = doQueryForSameDay(db, clinicKey, parms[0], accessibleLocMap);
										for (int iParm=0; iParm<parms.length; iParm++) {
											AppointmentCacheQueryParm nextParm = parms[iParm];
											apptsArray[iParm] = processDailyAppointmentsForParm(db, dailyAppointments, nextParm, accessibleLocMap, userRelatedResourceList);
										}
									} else if (queryingForSameResource) {
										ResourceDBKey resourceKey = new ResourceDBKey(parms[0].getResourceID(), (String) null, (ResourceTypeDBKey) null);
										ResourceP resourceP = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, resourceKey);
										boolean isParmResourceRelatedToUser = userRelatedResourceList.contains(resourceP);
										for (int iParm=0; iParm<parms.length; iParm++) {
											AppointmentCacheQueryParm nextParm = parms[iParm];
											apptsArray[iParm] = doQueryForSameResource(db, clinicKey, nextParm, resourceP, accessibleLocMap, isParmResourceRelatedToUser);
										}
									} else {
										for (int iParm=0; iParm<parms.length; iParm++) {
											AppointmentCacheQueryParm nextParm = parms[iParm];
											apptsArray[iParm] = doQueryForDifferentDaysAndResources(db, clinicKey, nextParm, accessibleLocMap, userRelatedResourceList);
										}
									}

									return (apptsArray);
								}
							/*
							 * This method selects from the appointments of the day those for the resource of the
							 * Query Parameter passed in.
							 */
							private Appointment[] processDailyAppointmentsForParm(MtDatabase db,
																		List<AppointmentP> dailyAppointments,
																		AppointmentCacheQueryParm parm,
																		HashMap<ClinicLocationP, Boolean> accessibleLocMap,
																		ArrayList<ResourceP> userRelatedResourceList)
								{

								// Any failure, including a resource that cannot be found, yields
								// an empty array for this parm instead of failing the whole query.
								try
								{
									ResourceDBKey	resourceKey = new ResourceDBKey(parm.getResourceID(), (String) null, (ResourceTypeDBKey) null);
									ResourceP		resourceP = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, resourceKey);
									boolean			isParmResourceRelatedToUser = userRelatedResourceList.contains(resourceP);
									ArrayList<AppointmentP>	apptListP = new ArrayList<AppointmentP>();

									for (int i=0; i<dailyAppointments.size(); i++) {
										AppointmentP	next = dailyAppointments.get(i);
										if (next.uses(resourceP))
										{
											// An empty map means the user may see every location,
											// so every appointment that uses the resource is kept.
											if (accessibleLocMap.isEmpty())
												apptListP.add(next);
											else
											{
												/* Get the related resource
												 * requirement for the user
												 * based on this appointments
												 * location.
												 */
												Boolean	requiresRelatedResource = accessibleLocMap.get(next.getLocation());
												// Appointments at locations missing from the map are
												// dropped.
												if (requiresRelatedResource != null)
												{
													/*
													 * If there is no requirement, then just add.  Otherwise, need to
													 * test to see if the specified resource is the
													 * one the user is bound to.
													 */
													if (requiresRelatedResource)
													{
														if (isParmResourceRelatedToUser)
															apptListP.add(next);
													}
													else
														apptListP.add(next);
												}
											}
										}
									}

									AppointmentP[]		apptsP = apptListP.toArray(new AppointmentP[apptListP.size()]);
									Appointment[]		transientAppointments = (Appointment[]) ObjectP.getTransientObjects(apptsP,
																															 Appointment.class);
									return (transientAppointments);	
								}
								catch(Exception e)
								{
									return (new Appointment[0]);
								}
							}
							/*
							 * This method gets the appointments of the day of the Query Parameter passed in.
							 */
							private List<AppointmentP> doQueryForSameDay(MtDatabase db, ClinicDBKey clinicKey,
								AppointmentCacheQueryParm parm,
								HashMap<ClinicLocationP, Boolean> accessibleLocMap)
								{

									MtObjectIterator<AppointmentP>	apptIt = createAppointmentsIterator(db, clinicKey, parm, accessibleLocMap);
									ArrayList<AppointmentP> apptListP = new ArrayList<AppointmentP>();
									while (apptIt.hasNext()) {
										AppointmentP	next = apptIt.next();
										apptListP.add(next);
									}

									return (apptListP);
								}
							/*
							 * This method gets the appointments for the single resource passed in.
							 */
							private Appointment[] doQueryForSameResource(MtDatabase db, ClinicDBKey clinicKey,
								AppointmentCacheQueryParm parm, ResourceP resourceP,
								HashMap<ClinicLocationP, Boolean> accessibleLocMap, boolean isParmResourceRelatedToUser)
								{

									MtObjectIterator<AppointmentP>	apptIt = createAppointmentsIterator(db, clinicKey, parm, accessibleLocMap);
									ArrayList<AppointmentP>	apptListP = new ArrayList<AppointmentP>();
									while (apptIt.hasNext()) {
										AppointmentP	next = apptIt.next();
										if (next.uses(resourceP))
										{
											if (accessibleLocMap.isEmpty())
												apptListP.add(next);
											else
											{
												/* Get the related resource
												 * requirement for the user
												 * based on this appointments
												 * location.
												 */
												Boolean	requiresRelatedResource = accessibleLocMap.get(next.getLocation());
												if (requiresRelatedResource != null)
												{
													/*
													 * If there is no requirement, then just add.  Otherwise, need to
													 * test to see if the specified resource is the
													 * one the user is bound to.
													 */
													if (requiresRelatedResource)
													{
														if (isParmResourceRelatedToUser)
															apptListP.add(next);
													}
													else
														apptListP.add(next);
												}
											}
										}
									}
									apptIt.close();

									AppointmentP[] apptsP = apptListP.toArray(new AppointmentP[apptListP.size()]);
									Appointment[] transientAppointments = (Appointment[]) ObjectP.getTransientObjects(apptsP,
																															 Appointment.class);
									return (transientAppointments);	
								}
							/*
							 * This method handles multiple days.
							 */
							private Appointment[] doQueryForDifferentDaysAndResources(MtDatabase db, ClinicDBKey clinicKey,
								AppointmentCacheQueryParm parm,
								HashMap<ClinicLocationP, Boolean> accessibleLocMap,
								ArrayList<ResourceP> userRelatedResourceList)
								{

								try
								{
									ResourceDBKey	resourceKey = new ResourceDBKey(parm.getResourceID(), (String) null, (ResourceTypeDBKey) null);
									ResourceP		resourceP = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, resourceKey);
									boolean			isParmResourceRelatedToUser = userRelatedResourceList.contains(resourceP);
									MtObjectIterator<AppointmentP>	apptIt = createAppointmentsIterator(db, clinicKey, parm, accessibleLocMap);
									ArrayList<AppointmentP>	apptListP = new ArrayList<AppointmentP>();
									while (apptIt.hasNext()) {
										AppointmentP	next = apptIt.next();
										if (next.uses(resourceP))
										{
											if (accessibleLocMap.isEmpty())
												apptListP.add(next);
											else
											{
												/* Get the related resource
												 * requirement for the user
												 * based on this appointments
												 * location.
												 */
												Boolean	requiresRelatedResource = accessibleLocMap.get(next.getLocation());
												if (requiresRelatedResource != null)
												{
													/*
													 * If there is no requirement, then just add.  Otherwise, need to
													 * test to see if the specified resource is the
													 * one the user is bound to.
													 */
													if (requiresRelatedResource)
													{
														if (isParmResourceRelatedToUser)
															apptListP.add(next);
													}
													else
														apptListP.add(next);
												}
											}
										}
									}
									apptIt.close();
	
									AppointmentP[]		apptsP = apptListP.toArray(new AppointmentP[apptListP.size()]);
									Appointment[]		transientAppointments = (Appointment[]) ObjectP.getTransientObjects(apptsP,
																															 Appointment.class);
									return (transientAppointments);	
								}
								catch (PersistenceException e) {
									return new Appointment[0];
								}
							}
							/**
							 * Create a new appointment iterator according to specific db, ClinicDBKey, and AppointmentCacheQueryParm.
							 * @param db MtDatabase
							 * @param clinicKey ClinicDBKey
							 * @param parm AppointmentCacheQueryParm
							 * @param accessibleLocMap HashMap<ClinicLocationP, Boolean>
							 * @return MtObjectIterator<AppointmentP>
							 */
							private MtObjectIterator<AppointmentP> createAppointmentsIterator(MtDatabase db, ClinicDBKey clinicKey, AppointmentCacheQueryParm	parm,
									HashMap<ClinicLocationP, Boolean> accessibleLocMap) {

								TimeSlot								timeSlot = createTimeSlot(parm.getDay());
								long									beginTime = timeSlot.getStartTime();
								long									endTime = timeSlot.getEndTime();
								MtObjectIterator<AppointmentP>			apptIt = null;
								if (accessibleLocMap.size() == 1)
								{
									ClinicLocationP	loc = null;
									for (Iterator<ClinicLocationP> it = accessibleLocMap.keySet().iterator(); it.hasNext();)
										loc = it.next();
									apptIt = AppointmentP.locationStartTimeIterator(db, clinicKey, loc.getClinicLocationDBKey(), beginTime, endTime);
								}
								else
									apptIt = AppointmentP.startTimeIterator(db, clinicKey, beginTime, endTime);
								return apptIt;
							}
							/**
							 * Create TimeSlot object of a specific day
							 * @param dayDate DayDate
							 * return TimeSlot Object
							 */
							public TimeSlot createTimeSlot(DayDate dayDate) {
								DayDateTime ddt_From = new DayDateTime(dayDate, null);
								GregorianCalendar gc = DayDate.toCalendar(dayDate);
								gc.add(GregorianCalendar.DAY_OF_YEAR, 1);
								// Subtract 1 minute so the slot ends before the next day
								gc.add(GregorianCalendar.MINUTE, -1);
								DayDateTime ddt_To = new DayDateTime(gc);
								return new TimeSlot(ddt_From, ddt_To);
							}
				};

		Appointment[][]		retVals = (Appointment[][]) getDBManager().executeReadOnlyTransaction(command);

		return (retVals);
	}
	/**
	 * Constructs and returns an array of AppointmentQuery Values objects matching a given set of
	 * desired criteria.
	 *
	 * @param cr is the QueryAppointmentsCR object containing data for the
	 * Query operation.
	 *
	 * @return an AppointmentQueryValues array object containing list of appointments matching the request.
	 *
	 * @throws PersistenceException if errors occurs during the request
	 * 	processing
	 */
	public AppointmentQueryValue[] queryAppointments(AppointmentCRG.QueryAppointmentsCR cr) throws PersistenceException
	{
		/**
		 * Check if the users has permission to query a clinic location appointments
		 */
		ItemPermission permission  = new ItemPermission(AppointmentP.class.getName(), "query", cr.getLocationKey());
		AccessController.checkPermission(permission);
		/*
		 * Append read operations -- e.g., get iterator - to read transaction
		 */
		IDBReadOnlyCommand	queryCommand =
			new IDBReadOnlyCommand() {
				public Object execute(DBManager manager) throws PersistenceException
				{
					ClinicDBKey		clinicKey = cr.getClinicKey();
					MtDatabase		db = (MtDatabase) manager.getCurrentDB();
					// Every criterion is optional. A null key leaves that filter out of the query.
					ClinicLocationP	loc = (cr.getLocationKey() == null?null:
															   (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																												  cr.getLocationKey())); 
					ResourceP		apptPro = (cr.getApptProKey() == null?null:
																		  (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																																	cr.getApptProKey())); 
					ResourceP		patientPro = (cr.getPatientProKey() == null?null:
																				(ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																																		cr.getPatientProKey())); 
					AppointmentTypeP	apptType = (cr.getAppointmentTypeKey() == null?null:
																					  (AppointmentTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																																			  cr.getAppointmentTypeKey())); 
					Byte			persistentStatus = (cr.getStatus() == null? null:
																				new Byte(AppointmentP.toPersistentStatus(cr.getStatus().byteValue())));
					Byte			persistentEStatus = (cr.getEStatus() == null? null:
																				  new Byte(AppointmentP.toPersistentEStatus(cr.getEStatus().byteValue())));
					// Only the CHARGED_QUERY_PARM value asks for charged appointments. Any other
					// non-null value asks for uncharged ones.
					Boolean			wantsPostedState = (cr.getPostedStatus() == null? null:
																	(cr.getPostedStatus().equals(AppointmentCRG.CHARGED_QUERY_PARM)? Boolean.TRUE:
																														Boolean.FALSE));
					Boolean			formCompleteStatus = cr.getFormCompleteStatus();
					boolean			isFormStatusNot = cr.isFormStatusNot();
					FormTypeP		formType = (FormTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getFormTypeKey());

					IcdCodeDBKey	icdCodeKey = (cr.getIcdCodeKey());
					IcdCodeP		icdCode = (icdCodeKey == null? null: 
																   (IcdCodeP) UtilityManagerLocal.getCodeTypeTIP(db, clinicKey,
																												 		icdCodeKey, icdCodeKey.getPersistentClass())); 

					Collection<AppointmentP> matched = querySQL(db, clinicKey, loc, apptPro, patientPro, apptType,
																DayDateTime.toDayDate(cr.getDateBookedRange().getStartDayDateTime()),
																DayDateTime.toDayDate(cr.getDateBookedRange().getEndDayDateTime()), 
																DayDateTime.toDayDate(cr.getDateRecallRange().getStartDayDateTime()),
																DayDateTime.toDayDate(cr.getDateRecallRange().getEndDayDateTime()), persistentStatus,
																persistentEStatus, wantsPostedState, formCompleteStatus, isFormStatusNot,
																formType, icdCode);

					AppointmentQueryValue[] queryValues = new AppointmentQueryValue[matched.size()];
					int i = 0;
					for (Iterator<AppointmentP> it = matched.iterator(); it.hasNext();)
					{
						AppointmentP nextAppt = it.next();
						PatientP nextPatient = nextAppt.getTreatmentPlan().getPatient();
						AppointmentProcedureP[] appointmentProcedureP = nextAppt.getAppointmentProcedures();
						ProcedureCodeDBKey[] procedureCodeDBKeys = new ProcedureCodeDBKey[appointmentProcedureP.length];
						for (int j = 0; j < appointmentProcedureP.length; j++)
							procedureCodeDBKeys[j] = appointmentProcedureP[j].getTransient().getProcedureCodeKey();
						queryValues[i++] = new AppointmentQueryValue(nextAppt.getTransient(), nextPatient.getTransient(),
													nextAppt.getTotalProcedurePrice(), nextAppt.isFirstOfTreatmentPlan(),
													procedureCodeDBKeys);
					}
					return (queryValues);
				}
				/*
				 * Generate a custom SQL query to return the desired results.  The queryBldr object will end up hold the
				 * SQL statement to be passed into the statement executor to get the results.
				 */
				private Collection<AppointmentP> querySQL(MtDatabase					db,
														  ClinicDBKey					clinicKey,
														  ClinicLocationP				loc,
														  ResourceP						apptPro,
														  ResourceP						patientPro,
														  AppointmentTypeP				apptType,
														  DayDate						startBookedDay,
														  DayDate						endBookedDay,
														  DayDate						startRecallDay,
														  DayDate						endRecallDay,
														  Byte							persistentStatus,
														  Byte							persistentEStatus,
														  Boolean						wantsPostedState,
														  Boolean						formCompleteStatus,
														  boolean						isFormStatusNot,
														  FormTypeP						formType,
														  IcdCodeP						icdCode)
				{
					ArrayList<AppointmentP>	matched = new ArrayList<AppointmentP>();
					SqlQueryBuilder			stmtBldr = new SqlQueryBuilder(clinicKey, AppointmentP.getClass(db));
					Connection				jdbcConn = db.getJDBCConnection();

					try
					{
						// The statement is closed in the finally block on both success and
						// failure.
						Statement	stmt = jdbcConn.createStatement();
						try
						{
							if (loc != null)
								stmtBldr.addComparisonClause(AppointmentP.getLocationRelationship(db),
															 ClinicLocationP.getIdAttribute(db),
															 SqlQueryBuilder.SqlComparison.EQ, loc.getId());
							if (apptPro != null)
								stmtBldr.addComparisonClause(AppointmentP.getResourcesRelationship(db),
															 ResourceP.getIdAttribute(db),
															 SqlQueryBuilder.SqlComparison.EQ, apptPro.getId());
							if (patientPro != null)
							{
								MtRelationship[] rels = new MtRelationship[]{AppointmentP.getTreatmentPlanRelationship(db),
																			 TreatmentPlanP.getPatientRelationship(db),
																			 PatientP.getInHouseProfessionalRelationship(db)};

								stmtBldr.addComparisonClause(rels, ResourceP.getIdAttribute(db),
															 SqlQueryBuilder.SqlComparison.EQ, patientPro.getId());
							}
							if (apptType != null)
								stmtBldr.addComparisonClause(AppointmentP.getTypeRelationship(db),
															 AppointmentTypeP.getIdAttribute(db),
															 SqlQueryBuilder.SqlComparison.EQ, apptType.getId());
							stmtBldr.addComparisonClauseDateRange(AppointmentP.getStartTimeAttribute(db), startBookedDay, endBookedDay);
							stmtBldr.addComparisonClauseDateRange(AppointmentP.getDateRecallAttribute(db), startRecallDay, endRecallDay);
							if (persistentStatus != null)
								stmtBldr.addComparisonClause(AppointmentP.getStatusAttribute(db), SqlQueryBuilder.SqlComparison.EQ,
															 persistentStatus.byteValue());
							if (persistentEStatus != null)
								stmtBldr.addComparisonClause(AppointmentP.getEStatusAttribute(db), SqlQueryBuilder.SqlComparison.EQ,
															 persistentEStatus.byteValue());

							if (icdCode != null)
							{
								MtRelationship[] rels = new MtRelationship[]{AppointmentP.getTreatmentPlanRelationship(db),
																			 TreatmentPlanP.getIcdCodesRelationship(db)};

								stmtBldr.addComparisonClause(rels, IcdCodeP.getIdAttribute(db),
															 SqlQueryBuilder.SqlComparison.EQ, icdCode.getId());
							}
							// Results come back in start-time order, and matched keeps that order.
							stmtBldr.setOrderBy(AppointmentP.getStartTimeAttribute(db));
							ResultSet	rs = stmt.executeQuery(stmtBldr.getQueryString());

							((MtResultSet)rs).setFetchObjectNumber(0);
							while (rs.next())
							{
								AppointmentP	nextAppt = (AppointmentP) rs.getObject(1);
								// Posted state and form conditions cannot be expressed in the SQL,
								// so they are applied to each row after the query.
								if (wantsPostedState != null && wantsPostedState.booleanValue() != nextAppt.isCharged())
									continue;
								/* Remove all appointments that do not match the specified form type and status */ 
								if (formType == null)
								{
									if (formCompleteStatus == null || nextAppt.hasFormEntryOfStatus(formCompleteStatus))
										matched.add(nextAppt);
								}
								else
								{
									// ^ binds tighter than &&, and && tighter than ||, so each
									// half reads as "status condition && (isFormStatusNot ^ has
									// entry)". For example, a form type set, no status, and
									// isFormStatusNot true keeps the appointments that have no
									// form entry of that type.
									if (formCompleteStatus == null && isFormStatusNot ^ nextAppt.hasFormEntryOfType(formType) ||
										formCompleteStatus != null && isFormStatusNot ^ nextAppt.hasFormEntryOfTypeAndStatus(formType, formCompleteStatus))
										matched.add(nextAppt);
								}
							}
						}
						finally
						{
							stmt.close();
						}
					}
					catch (SQLException	err)
					{
						String	dbName = db.getName();
						/* See if there is a more readable message that may be printed */
						try { Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " +
															   err.getLocalizedMessage() + "  Stmt: " +
															   stmtBldr.getQueryString()); } catch (SQLException e) {}
						/* At a bare minimum, print out the stack trace */
						Logger.getLogger(dbName).println(err);
						// SQLException becomes an unchecked exception after the query text and
						// error are logged. Callers do not see it as a PersistenceException.
						throw (new RuntimeException("SQL query failure."));
					}
					return (matched);
				}
			};
		AppointmentQueryValue[] retVals = (AppointmentQueryValue[]) getDBManager().executeReadOnlyTransaction(queryCommand);
		return (retVals);
	}
	/**
	 * Creates a new appointment.
	 *
	 * @param cr the create appointment request object
	 *
	 * @return the persisted Appointment object
	 *
	 * @throws PersistenceException if the operation failed 
	 */
	public Appointment createAppointment(final AppointmentCRG.CreateAppointmentCR cr) throws PersistenceException
	{
		IDBOtherCommand	command =
			new IDBOtherCommand() {
				public Object execute(DBManager manager) throws PersistenceException {
						return (createSingleAppointment(manager, cr, false));
					}
		    	};
		return ((Appointment) getDBManager().executeOtherTransaction(command));
	}
	/**
	 * Creates a new self book appointment.
	 *
	 * @param createSelfApptCR the self book appointment request object
	 *
	 * @return the persisted Appointment object
	 *
	 * @throws PersistenceException if the operation failed 
	 */
	public Appointment createSelfBookAppointment(final AppointmentCRG.CreateSelfBookAppointmentCR createSelfApptCR) throws PersistenceException
	{
		IDBOtherCommand	command =
			new IDBOtherCommand() {
				public Object execute(DBManager manager) throws PersistenceException
				{
					MtDatabase			db = (MtDatabase) manager.getCurrentDB();
					ClinicLocationDBKey	locKey = createSelfApptCR.getLocationKey();
					ClinicLocationP		location = ClinicLocationP.lookupId(db, getClinicKey(), locKey.getID());
					/* Check the corresponding location capability first */
					if (!location.getSelfBook())
						throw (new PersistenceException(new RequestResponse(new AppointmentMessage(AppointmentMessage.SELF_BOOKING_NOT_ALLOWED_FOR_LOCATION, locKey))));
					/* Check the clinic capability */
					ClinicP			clinicP = ClinicP.lookupId(db, getClinicKey());
					if (!clinicP.getSelfBook())
						throw (new PersistenceException(new RequestResponse(new AppointmentMessage(AppointmentMessage.SELF_BOOKING_NOT_ALLOWED_FOR_CLINIC))));
					PatientDBKey	patientKey = createSelfApptCR.getPatientKey();
					PatientP		patientP = PatientP.lookupId(db, getClinicKey(), patientKey.getID());
					TreatmentPlanP[] activePlansP = patientP.calculateActiveTreatmentPlans();
					// The appointment goes on the patient's most recent active treatment plan.
					TreatmentPlanP  tPlan = patientP.calculateMostRecentActiveTreatmentPlan(activePlansP);
					TreatmentPlanDBKey tPlanKey = (tPlan==null?null:tPlan.getDBKey());
					ResourceP		renderingPro = null;
					AppointmentTypeP apptTypeP = AppointmentTypeP.lookupId(db, getClinicKey(), createSelfApptCR.getAppointmentTypeKey().getID());
					if (!apptTypeP.getSelfBook())
						throw (new PersistenceException(new RequestResponse(new AppointmentMessage(AppointmentMessage.SELF_BOOKING_NOT_ALLOWED_FOR_APPOINTMENT_TYPE))));
					AppointmentType apptType = apptTypeP.getTransient();
					
					/* Resource types of the appointment type that remain to be scheduled */
					ArrayList<ResourceTypeDBKey>	resourceTypesToBeScheduleKeys = new ArrayList<ResourceTypeDBKey>(
																							Arrays.asList(apptType.getRequiredResourceTypeKeys()));
					/*
					 * Examine all the specified resources
					 * <ul>
					 * <li>Retrieve the rendering professional, if it is specified</li>
					 * <li>Determine if the resource is self bookable</li>
					 * </ul>
					 */
					for (ResourceDBKey resourceKey : createSelfApptCR.getResourceKeys())
					{
						ResourceP	resource = ResourceP.lookupId(db, getClinicKey(), resourceKey.getID());
						if (!resource.getSelfBook())
							throw (new PersistenceException(new RequestResponse(new AppointmentMessage(AppointmentMessage.SELF_BOOKING_NOT_ALLOWED_FOR_RESOURCE, resourceKey))));
						/* Determine professional resource */
						if (renderingPro == null && resource.getProvider() && resource.getBookable())
							renderingPro = resource;
						/* Reduce the appointment type resource types searching if it is needed */
						for (ResourceTypeDBKey resourceTypeKey : resourceTypesToBeScheduleKeys)
						{
							if (resource.getType().getDBKey().equals(resourceTypeKey))
							{
								
								ArrayList<ResourceDBKey> resourceKeyList
												= new ArrayList<ResourceDBKey>(Arrays.asList(apptType.getRequiredResourceKeys()));
								resourceKeyList.add(resourceKey);
								apptType.setRequiredResourceKeys(resourceKeyList.toArray(new ResourceDBKey[resourceKeyList.size()]));
								/* Ensure that any resource of a previously specified type cannot be specified again */
								resourceTypesToBeScheduleKeys.remove(resourceTypeKey);
								break;
							}
						}
					}
					/* Then professional resource must be specified */
					if (renderingPro == null)
						throw (new PersistenceException(new RequestResponse(new AppointmentMessage(AppointmentMessage.APPOINTMENT_REQUIRES_PRACTITIONER))));
					/* Keep only the resource types that are still to be booked */
					apptType.setRequiredResourceTypeKeys(resourceTypesToBeScheduleKeys.
																toArray(new ResourceTypeDBKey[resourceTypesToBeScheduleKeys.size()]));
					/*
					 * Transform the appointment type into an AppointmentCR
					 * Add the following attributes:
					 * <ul>
					 * <li>Rendering Provider</li>
					 * <li>ClinicLocationDBKey of the specified location</li>
					 * <li>Start time of appointment</li>
					 * <li>Price from the price schedule of the treatment plan</li>
					 * </ul>
					 */
					GregorianCalendar	startDayTimeCal = DayDateTime.toCalendar(createSelfApptCR.getStartDayDateTime());
					/* The patient must have an open treatment plan to book on */
					if (tPlan == null)
						throw (new PersistenceException(new RequestResponse(RequestResponse.TREATMENT_PLAN_CLOSED)));
					PriceScheduleP		scheduleP = tPlan.getPriceSchedule();
					PriceP				priceP = (scheduleP==null?null:tPlan.getPriceSchedule().findPrice(apptTypeP, location, renderingPro, renderingPro.getType(), null, null));
					// With no price schedule or no matching price, the price is 0.
					int					price = (priceP == null ? 0 : priceP.getAmountInCents());
					Procedure[]			procs = apptType.getDefaultProcedures();
					AppointmentSource	source = createSelfApptCR.getSource();
					source = (source == null? AppointmentSource.UNKNOWN: source);
					AppointmentCRG.CreateAppointmentCR createApptCR = new AppointmentCRG.CreateAppointmentCR(tPlanKey, renderingPro.getDBKey(), apptType,
																							  startDayTimeCal, false, "", 
																							  locKey, new TaskDBKey[0], price,
																							  true, procs, null, source, null);
					createApptCR.setClinicKey(createSelfApptCR.getClinicKey());
					return (createSingleAppointment(manager, createApptCR, true));
					}
			    	/**
			    	 * Returns the clinic key of the request.
			    	 * 
			    	 * @return ClinicDBKey
			    	 */
					public ClinicDBKey getClinicKey() {
						return (createSelfApptCR.getClinicKey());
					}
				};
		return ((Appointment) getDBManager().executeOtherTransaction(command));
	}
	/**
	 * Checks if an appointment group can be created at the given start and end times on the specified day
	 * The algorithm for determining if a given start time/end time in the recurrence is valid is in 
	 * RepeatPattern::isValid(startDate, endDate, currentTime)
	 * 
	 * Once all times in the recurrence are enumerated, the cr.isOverbook attribute is checked to use
	 * overbook or book to see if the current AppointmentType will fit in the Resource(s)
	 * 
	 * The results are an array with one entry per generated appointment time.
	 * An entry that cannot be booked gets the conflict reason, and is marked not booked
	 * unless its 'override' flag is set.
	 * 
	 * @param cr
	 */
	public AppointmentInfo[] checkAppointmentGroup(final AppointmentCRG.CheckAppointmentGroupCR cr) throws PersistenceException {
		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
		    	public Object execute(DBManager manager) throws PersistenceException
		    	{
		    		List<AppointmentInfo> appointmentInfoList = new ArrayList<AppointmentInfo>();
		    		GregorianCalendar startTime = new DayDateTime(cr.getStartDay(), cr.getStartTime()).toCalendar();
		    		GregorianCalendar endTime = null;
					// Without an end day, no end time is set, and the occurrence count must then
					// be given.
					if (cr.getEndDay() != null)
						endTime = new DayDateTime(cr.getEndDay(), cr.getEndTime()).toCalendar();
						
					GregorianCalendar loopTime = (GregorianCalendar) startTime.clone();
					RepeatPattern pattern = cr.getPattern();
					
					// Add specified recurrence occurrences to be scheduled
					// User can user endtime or occurrencecount.. treat that here
					if (!(endTime == null && cr.getNumberOfOccurrences() == null)) {
						if (endTime != null) {
							while (!loopTime.after(endTime)) {
								if (pattern.isValid(startTime, endTime, loopTime)) {
									AppointmentInfo apptInfo = new AppointmentInfo(new DayDateTime(loopTime), cr.isOverbook(), null);
									appointmentInfoList.add(apptInfo);
								}
								loopTime = pattern.getNextTimeBlock(startTime, loopTime);
							}
						} else {
							// The count path first moves to the first valid time if the start
							// itself is not valid.
							if (!pattern.isValid(startTime, null, loopTime))
								loopTime = pattern.getNextTimeBlock(startTime, loopTime);
							// The loop runs exactly the requested number of steps, but only valid
							// times are added, so fewer entries than requested can result.
							for (int i=0; i<cr.getNumberOfOccurrences().intValue(); i++) {
								if (pattern.isValid(startTime, null, loopTime)) {
									AppointmentInfo apptInfo = new AppointmentInfo(new DayDateTime(loopTime), cr.isOverbook(), null);
									appointmentInfoList.add(apptInfo);
								}
								loopTime = pattern.getNextTimeBlock(startTime, loopTime);
							}
						}
					} else {
						throw new PersistenceException(new RequestResponse(new AppointmentMessage(AppointmentMessage.RECURRING_APPOINTMENT_REQUIRES_AN_END)));
					}

					// Check by loading the CheckAppointmentGroupCR
			    		boolean overbook = cr.isOverbook();
		           ClinicDBKey clinicKey = cr.getClinicKey();
		           MtDatabase db = (MtDatabase) manager.getCurrentDB();
		           ClinicP clinicP = (ClinicP) UtilityManagerLocal.getObjectTIP(db, clinicKey, clinicKey);
		           ClinicLocationDBKey locationKey = cr.getLocationKey();
		           ClinicLocationP locationP = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, locationKey);
		           AppointmentType type = cr.getType();
					// Each generated time is checked independently. A conflict is recorded as the
					// key of the resource or type that failed.
					for (AppointmentInfo appointmentInfo : appointmentInfoList) {
						GregorianCalendar aptTime = DayDateTime.toCalendar(appointmentInfo.getStartTime());
						int	duration = calculateDurationAdjustedForBookingInterval(db, clinicKey, locationP, type.getDuration(), type.getRequiredResourceKeys());
						Object	bookingResult = (overbook ? overbook(type, aptTime, locationP, clinicP, duration) : book(type, aptTime, locationP, clinicP, false, duration));
						if (!(bookingResult instanceof ArrayList))
						{
							Object reason = (bookingResult instanceof ResourceP? ((ResourceP) bookingResult).getDBKey(): ((ResourceTypeP) bookingResult).getDBKey());
							appointmentInfo.setConflictReason(reason);
							// An entry with override stays marked as booked even with a conflict.
							// createAppointmentGroup then books it by overbooking.
							if (!appointmentInfo.isOverride())
								appointmentInfo.setBooked(false);
						}
					}
					 // Return all the recurrence times
					AppointmentInfo [] appointments = new AppointmentInfo[appointmentInfoList.size()];
		    		appointmentInfoList.toArray(appointments);
					return appointments;
				}
			};
		return (AppointmentInfo[]) getDBManager().executeReadOnlyTransaction(command);
		}

	/**
	 * Creates all appointments of an appointment group.  If any appointment cannot be booked, the
	 * appointment infos with their conflict reasons are returned in the thrown exception.
	 */
	public Appointment[] createAppointmentGroup(final AppointmentCRG.createAppointmentGroupCR cr) throws PersistenceException
	{
		IDBOtherCommand	command =
			new IDBOtherCommand() {

				public Object execute(DBManager manager) throws PersistenceException
				{
					AppointmentInfo [] appointmentInfoArray = cr.getAppointmentGroup().getAppointmentInfo();
					List<Appointment> appointments = new ArrayList<Appointment>();
					boolean exceptionThrown = false;
					ClinicDBKey clinicKey = cr.getClinicKey();
					boolean isFirstAppt = true; 
					// One group ID is shared by every appointment created from this request.
					int AppointmentGroupId = manager.getNextID(clinicKey, "AppointmentGroup");
					for (AppointmentInfo apptInfo : appointmentInfoArray) {
						AppointmentCRG.CreateAppointmentCR crSingle = new AppointmentCRG.CreateAppointmentCR();
						crSingle.setClinicKey(clinicKey);
						crSingle.setPlanKey(cr.getAppointmentGroup().getTreatmentPlanKey());
						crSingle.setRenderingProviderKey(cr.getAppointmentGroup().getRenderingProviderKey());
						crSingle.setType(cr.getAppointmentGroup().getType());
						crSingle.setMemo(cr.getAppointmentGroup().getMemo());
						crSingle.setLocationKey(cr.getAppointmentGroup().getClinicLocationKey());
						crSingle.setTaskKeys(cr.getAppointmentGroup().getTaskKeys().toArray(new TaskDBKey[cr.getAppointmentGroup().getTaskKeys().size()]));
						crSingle.setPrice(cr.getAppointmentGroup().getPrice());
						crSingle.setHasDefaultPrice(cr.getAppointmentGroup().isHasDefaultPrice());
						crSingle.setProcedures(cr.getAppointmentGroup().getProcedures());
						crSingle.setAppointmentGroupID(AppointmentGroupId);
						// Only the first appointment of the group carries the recall day; the rest
						// get none.
						if (isFirstAppt) {
							crSingle.setRecallDay(cr.getAppointmentGroup().getRecallDay());
							isFirstAppt = false;
						}
						else 
							crSingle.setRecallDay(null);
						
						// Set the data unique to each recurrence time
						crSingle.setStartTime(apptInfo.getStartTime());
						// An entry marked for override is created by overbooking, and the others
						// by normal booking.
						crSingle.setOverbook(apptInfo.isOverride());		
						crSingle.setAnnotation(cr.getAnnotation());
						crSingle.setSource(cr.getSource());
						
						try 
						{
							Appointment appt = createSingleAppointment(manager, crSingle, false);
							appointments.add(appt);
						}
						catch (PersistenceException pe)
						{
							// Only booking conflicts, type 5, are collected so that the remaining
							// entries are still tried. Any other failure aborts the group at once.
							if (5 != pe.getType())
								throw pe;
							else {
								exceptionThrown = true;
								Object reason = pe.getDetail(); 
								apptInfo.setConflictReason(reason);
								if (!apptInfo.isOverride())
									apptInfo.setBooked(false);
							}
						}
					}
					// Any conflict fails the whole request with every entry's conflict reason,
					// even when other entries were created without error.
					if (exceptionThrown)
						throw new PersistenceException(appointmentInfoArray, PersistenceException.OBJECT_NOT_VALIDATED);
					else {
						Appointment [] returnAppts = new Appointment[appointments.size()];
						appointments.toArray(returnAppts);
						return returnAppts;
					}
				}
		    };
		return (Appointment[]) getDBManager().executeOtherTransaction(command);
	}

	/**
	 * Get the future appointments in the series where this appointment exists based on the start time of the current selected appointment
	 * @param cr
	 * @return
	 * @throws PersistenceException
	 */
	public AppointmentDeleteInfo[] getDeletableAppointmentsInGroup(final AppointmentCRG.FindDeletableAppointmentsInGroupCR cr) throws PersistenceException
	{
		IDBReadOnlyCommand	command =
			new IDBReadOnlyCommand() {

				public Object execute(DBManager manager) throws PersistenceException
				{
					MtDatabase db    	   =(MtDatabase)manager.getCurrentDB();
					ClinicDBKey clinicKey  =cr.getClinicKey();
					List<AppointmentDeleteInfo> appointmentsToDelete = new ArrayList<AppointmentDeleteInfo>();
					IDBKey key	=	cr.getDeleteAppointment();
					AppointmentP searchFromAppointment =(AppointmentP)UtilityManagerLocal.readObjectTIP(db,clinicKey,key.getID(),key.getPersistentClass());
							// A grouped appointment returns itself and every later appointment of
							// its group that is not charged. An ungrouped appointment always
							// returns only itself, charged or not.
							if (searchFromAppointment.getTransientAppointmentGroupID() != null)
							{
								AppointmentP[] appointmentsInGroup = AppointmentP.lookupObjectsAppointmentGroupID(db,clinicKey.getID(),searchFromAppointment.getAppointmentGroupID());
								long startTimeOfAppointmentSelectedForDeletion = searchFromAppointment.getStartTime();
								for(AppointmentP AppointmentItem : appointmentsInGroup)
								{
									/** Add all Appointments to delete in the list
									 * in which we consider
									 * 1. The appointment starttime should be always >=the appointment  that was selected for deletion.
									 * 2. If the Appointment is CHARGED then don't add it to the list.
									 * */
									long searchAptStart =AppointmentItem.getStartTime();
									// >= keeps the selected appointment and any group member
									// starting at the same time.
									if((searchAptStart >= startTimeOfAppointmentSelectedForDeletion)&&(!AppointmentItem.isCharged()))
										appointmentsToDelete.add(createAppointmentInfo(AppointmentItem));
								}
							}else{
								/** create the list with single value*/
								appointmentsToDelete.add(createAppointmentInfo(searchFromAppointment));
							}
					AppointmentDeleteInfo[] returnResults =new AppointmentDeleteInfo[appointmentsToDelete.size()];
					appointmentsToDelete.toArray(returnResults);
					return returnResults;
				}
				/**
				 * Create object of type AppointmentDeleteInfo	
				 * 
				 * @param appointment
				 */
				private AppointmentDeleteInfo createAppointmentInfo(AppointmentP appointment)
				{
					AppointmentDeleteInfo item =new AppointmentDeleteInfo(appointment.getDBKey(),
											new DayDateTime(appointment.getStartTimeDate()));
					return item;
				}
			};
		return (AppointmentDeleteInfo[]) getDBManager().executeReadOnlyTransaction(command);	
	}
	/**
	 * Creates a copy of the template appointment at the specified start time.
	 *
	 * @param cr
	 * @return the new appointment
	 * @throws PersistenceException
	 */
	public Appointment pasteAppointment(final AppointmentCRG.PasteAppointmentCR cr) throws PersistenceException
	{
		final ClinicDBKey			clinicKey = cr.getClinicKey();
		IDBOtherCommand	command =
			new IDBOtherCommand() {
				public Object execute(DBManager manager) throws PersistenceException
				{
					MtDatabase		db = (MtDatabase) manager.getCurrentDB();
					AppointmentP	templateAppt = UtilityManagerLocal.readObjectTIP(db, clinicKey, cr.getAppointmentKey().getID(),
																				   AppointmentP.class);
					TreatmentPlanDBKey	planKey = templateAppt.getTreatmentPlan().getDBKey();
					TreatmentPlanP		tPlanP = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, planKey);
					ResourceDBKey		selectedRenderingProviderKey = cr.getRenderingProviderKey();
					ResourceP			templateRenderingProvider = templateAppt.getRenderingProvider();
					ResourceDBKey		templateRenderingProviderKey = (templateRenderingProvider == null?
																							 null: templateRenderingProvider.getDBKey());
					ResourceDBKey		renderingProviderKey = templateRenderingProviderKey;
					ResourceP[]			requiredResources = templateAppt.getResources();
					ResourceDBKey[]		requiredResourceKeys = ObjectP.getTransientKeys(requiredResources, ResourceDBKey.class,
																						false);

					// A different rendering provider replaces the template's provider among the
					// specific resources. The template's other resources stay.
					if (selectedRenderingProviderKey != null && !selectedRenderingProviderKey.equals(templateRenderingProviderKey))
					{
						renderingProviderKey = selectedRenderingProviderKey;

						ArrayList<ResourceDBKey>	temp = new ArrayList<ResourceDBKey>(Arrays.asList(requiredResourceKeys));
						DBKey.removeElement(temp, templateRenderingProviderKey);
						temp.add(selectedRenderingProviderKey);
						requiredResourceKeys = temp.toArray(new ResourceDBKey[temp.size()]);
					}
					AppointmentType		type = templateAppt.getType().getTransient();

					type.setRequiredResourceKeys(requiredResourceKeys);
					/*
					 * The booked appointment has only specific resources, so the booking requires
					 * no resources by resource type.
					 */
					type.setRequiredResourceTypeKeys(new ResourceTypeDBKey[0]);
					type.setDuration(templateAppt.getDuration());

					GregorianCalendar		startTime = DayDateTime.toCalendar(cr.getStartDayTime());
					boolean					overbook = cr.isOverBook();
					String					memo = cr.getMemo();
					int						price = templateAppt.getPriceInCents();
					boolean					hasDefaultPrice = templateAppt.getHasDefaultPrice();
					ProcedureP[]			proceduresP = templateAppt.getProcedures();
					DayDate					recallDay = templateAppt.getRecallDay();
					int						rawSource = templateAppt.getSource();
					AppointmentSource		source = AppointmentSource.match(rawSource);

					ClinicLocationP			locationP = templateAppt.getLocation();
					/*
					 * Check resource availability before placing the appointment
					 */
					ClinicP					clinicP = ClinicP.lookupId(db, clinicKey);
					int	duration = calculateDurationAdjustedForBookingInterval(db, clinicKey, locationP, type.getDuration(),
																			   type.getRequiredResourceKeys());
					Object					bookingResult = (overbook? overbook(type, startTime, locationP, clinicP, duration):
																		 book(type, startTime, locationP, clinicP, false, duration));

					if (!(bookingResult instanceof ArrayList))
					{
						Object detail = (bookingResult instanceof ResourceP? ((ResourceP) bookingResult).getDBKey(): ((ResourceTypeP) bookingResult).getDBKey());
						throw (new PersistenceException(detail, PersistenceException.OBJECT_NOT_VALIDATED));
					}
					ArrayList<ResourceP>	resources = (ArrayList<ResourceP>) bookingResult;
					ResourceP				renderingProviderP = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																											  renderingProviderKey);
					ResourceP[]				resourcesP = resources.toArray(new ResourceP[resources.size()]);
					TaskP[]					tasksP = new TaskP[0];
					AppointmentTypeP		apptTypeP = (AppointmentTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, type.getDBKey());
					ScheduleAnnotationP		annotation = null;

					if (templateAppt.getAnnotation() != null)
						annotation = templateAppt.getAnnotation();
					ClinicLocationDBKey	userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
					ClinicLocationP.addToRecentList(db, userLocationKey, resourcesP);
					int						nextID = manager.getNextID(clinicKey, AppointmentP.class.getSimpleName());
					// A pasted appointment belongs to no group, has no tasks, and takes its memo
					// and start time from the request. Everything else comes from the template.
					AppointmentP			newAppointment = new AppointmentP(clinicKey, nextID, tPlanP, apptTypeP, renderingProviderP,
																			  resourcesP, duration, startTime, memo, locationP, tasksP,
																			  "", price, hasDefaultPrice, recallDay,null,
																			  source, annotation);
					if (proceduresP != null)
					{
						for(ProcedureP nextProc : proceduresP)
						{
							int					id = manager.getNextID(clinicKey, ProcedureP.class.getSimpleName());
							Procedure			procParam = nextProc.getTransient();
							procParam.setRenderingDay(newAppointment.getStartDay());
							procParam.setEmergency(false);
							ResourceP			renderingPro = newAppointment.getRenderingProvider();
							ResourceTypeP		renderingProType = (renderingPro == null? null: renderingPro.getType());
							ClinicLocationP		renderingLoc =  newAppointment.getLocation();
							newAppointment.createProcedure(id, procParam, nextProc.getQuantityMeasureType(), nextProc.getProcedureCode(), nextProc.getProcedureModCodes(),
														   renderingPro, renderingProType, renderingLoc, 
														   nextProc.getIcdCodes(), nextProc.getServicePlaceCode(), nextProc.getServiceTypeCode(),
																   nextProc.getExternalFacility(), null);
						} 
					}
					PatientP			patient = (PatientP) UtilityManagerLocal.getObjectTIP(db, clinicKey, planKey.getPatientKey());

					patient.updateLastActivityDate(newAppointment.getCreationTimeDate());

					Appointment			appt = newAppointment.getTransient();

					// Publish the event
					manager.getPublisher().saveEventByThread(new DBEvent(DBEvent.CREATE, clinicKey, appt.getDBKey(),
																 				 appt, false));
					// Publish associated appointment update events
					publishAppointmentUpdateEventsTIP(newAppointment, manager, false);
					return (appt);
				}
		    };
		return (Appointment) getDBManager().executeOtherTransaction(command);
	}
	/**
	 * Request method for updating an existing Appointment.
	 *
	 * @param cr is the UpdateAppointmentCR object containing data for the update operation.
	 *
	 * @return the updated transient of class Appointment
	 *
	 * @throws PersistenceException if errors occurs during the request processing
	 */
	public Appointment updateAppointment(final AppointmentCRG.UpdateAppointmentCR	cr) throws PersistenceException
	{
		IDBUpdateCommand	command =
			new IDBUpdateCommand() {
				AppointmentP	mCurrentP = null;

				public Object execute(DBManager manager) throws PersistenceException
				{
					MtDatabase				db = (MtDatabase) manager.getCurrentDB();
					Appointment				appointment = cr.getAppointment();
					boolean					overbook = cr.isOverBook();
					ClinicDBKey				clinicKey = cr.getClinicKey();
					Procedure[]				procedures = cr.getProcedures();
					
					AppointmentP apptP = getCurrent(db);
				
					// Published before the change, while the appointment still holds its old place
					// in the plan.
					publishAppointmentUpdateEventsTIP(apptP, manager, true);
				
					TreatmentPlanP	planP = TreatmentPlanP.lookupId(db, clinicKey, appointment.getTreatmentPlanKey().getID());
					AppointmentTypeP	typeP = AppointmentTypeP.lookupId(db, clinicKey, appointment.getTypeKey().getID());
					ResourceP[]			resourcesP = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
																					   appointment.getResourceKeys(), ResourceP.class);
					ResourceP			renderingProvider = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																									 appointment.getRenderingProviderKey());
					ClinicLocationDBKey	userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
					ClinicLocationP.addToRecentList(db, userLocationKey, resourcesP);

					GregorianCalendar	startTime = appointment.getStartTime();
					int					duration = appointment.getDuration();
					String				memo = appointment.getRawMemo();
					ClinicLocationP		locationP = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																									   appointment.getClinicLocationKey());
					TaskDBKey[]			taskKeys = new TaskDBKey[appointment.getTaskCount()];
					Task[]				tasks = appointment.getTasks();

					for (int iTask = 0; iTask < taskKeys.length; ++iTask)
						taskKeys[iTask] = tasks[iTask].getDBKey();

					TaskP[]				tasksP = UtilityManagerLocal.getObjectsTIP(db, clinicKey, taskKeys,
																				   TaskP.class);
					int					price = appointment.getPrice();
					boolean				hasDefaultPrice = appointment.isHasDefaultPrice();
					byte				status = appointment.getStatus();
					boolean				lateStatus = appointment.isLate();
					DayDate				recallDay = appointment.getRecallDay();
					/*
					 * Build the appointment type used to re-book the appointment.
					 */
					AppointmentType		apptType = typeP.getTransient();

					apptType.setRequiredResourceKeys(appointment.getResourceKeys());
					/*
					 *  Booked appointments only book specific resource keys
					 */
					apptType.setRequiredResourceTypeKeys(new ResourceTypeDBKey[0]);
					apptType.setDuration(appointment.getDuration());
					ClinicP				clinicP = ClinicP.lookupId(db, clinicKey);

					/* Free the old resources booked for this appointment */
					apptP.setStatus(2);
					apptType.setDuration(duration);
					duration = calculateDurationAdjustedForBookingInterval(db, clinicKey, locationP, apptType.getDuration(),
																		   apptType.getRequiredResourceKeys());
					/*
					 * Check resource availability (again)
					 */
					Object				bookingResult = (overbook? overbook(apptType, startTime, locationP, clinicP, duration):
																		   book(apptType, startTime, locationP, clinicP, false, duration));

					if (!(bookingResult instanceof ArrayList))
					{
						Object detail = (bookingResult instanceof ResourceP? ((ResourceP) bookingResult).getDBKey(): ((ResourceTypeP) bookingResult).getDBKey());
						throw (new PersistenceException(detail, PersistenceException.OBJECT_NOT_VALIDATED));
					}

					ScheduleAnnotationP		annotation = null;

					if (appointment.getAnnotation() != null)
					{
						ScheduleAnnotationDBKey	annotationDBKey = appointment.getAnnotation().getDBKey();
						annotation = ScheduleAnnotationP.lookupId(db, clinicKey, annotationDBKey.getID());
					}
					/*
					 *  Replace the procedures, if specified
					 */
					if (procedures != null)
					{
						// Old procedures are deleted before the new ones are created. A null
						// procedure array keeps the existing ones.
						for(AppointmentProcedureP proc : apptP.getAppointmentProcedures())
						{
							proc.delete(mDBManager);
						}
						for (int i = 0; i < procedures.length; i ++ )
						{
							Procedure nextProc = procedures[i];
							int	id = manager.getNextID(clinicKey, ProcedureP.class.getSimpleName());

							ProcedureQuantityMeasureTypeP	measure = (ProcedureQuantityMeasureTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																														   nextProc.getMeasureKey());
							ProcedureCodeP					procCode = (ProcedureCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																														 nextProc.getProcedureCodeKey());
							ProcedureModCodeP[]				procModCodes = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
																											 nextProc.getProcedureModCodeKeys(),
																											 ProcedureModCodeP.class);
							IcdCodeP[]						icdCodes = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
																										 nextProc.getIcdCodeKeys(),
																										 IcdCodeP.class);
							ServicePlaceCodeP				servicePlaceCode = (ServicePlaceCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																														   			nextProc.getServicePlaceCodeKey());
							ServiceTypeCodeP				serviceTypeCode = (ServiceTypeCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																																		nextProc.getServiceTypeCodeKey());
							ResourceP						extFacility = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																															nextProc.getExternalFacilityKey());
							nextProc.setRenderingDay(apptP.getStartDay());
							nextProc.setEmergency(false);
							ResourceP		renderingPro = apptP.getRenderingProvider();
							ResourceTypeP		renderingProType = (renderingPro == null? null: renderingPro.getType());
							ClinicLocationP		renderingLoc =  apptP.getLocation();
							apptP.createProcedure(id, nextProc, measure, procCode, procModCodes,
													   renderingPro, renderingProType, renderingLoc,
													   icdCodes, servicePlaceCode, serviceTypeCode,
													   extFacility, null);
						}
					}
					/*
					 * Update properties
					 */

					apptP.update(planP, typeP, renderingProvider, resourcesP, duration, startTime, memo,
								 locationP, tasksP, "", price, hasDefaultPrice, status, lateStatus, recallDay, annotation);

					// Set the correct last t-plan appointment flag for the current treatment plan
					updateAppointmentLastTPlanAppointmentFlag(manager, clinicKey, apptP);

					planP.getPatient().updateLastActivityDate(getCurrent(db).getLastChangeTimeDate());

					Appointment			appt = getCurrent(db).getTransient();

					DBEvent				event = new DBEvent(DBEvent.UPDATE, clinicKey, appt.getDBKey(), appt, false);

					manager.getPublisher().saveEventByThread(event);
					/* Publish associated appointment update events */
					publishAppointmentUpdateEventsTIP(apptP, manager, false);
					return (appt);
				}
				/**
				 * Retrieve appointment object used during the update operation. The
				 * appointment objects are retrieved from the current database.
				 *
				 * @param db is the database used to retrieve the appointment.
				 *
				 * @return the appointment object.
				 */
				private AppointmentP getCurrent(MtDatabase db) throws PersistenceException
				{
					// Cached for one execution, so every call in it works on the same object.
					// clearLocalMembers drops the cache, so the next execution looks it up again.
					if (mCurrentP == null)
						mCurrentP = AppointmentP.lookupId(db, cr.getClinicKey(), cr.getAppointment().getID());
					return mCurrentP;
				}

				/**
				 * Retrieve the change time attribute from the current object being updated and stored
				 * in the database.
				 *
				 * @param db is the database used to access the object.
				 *
				 * @return the current stamp value stored in the database.
				 *
				 * @throws PersistenceException if unable to access the current
				 * 	the object in the database.
				 */
				public long getCurrentChangeTime(MtDatabase db) throws PersistenceException
				{
					return getCurrent(db).getLastChangeTime();
				}

				/**
				 * Retrieve the update time stamp of the object being updated. The value corresponds
				 * to the time the local copy of the object was retrieved prior the current operation.
				 *
				 * @return the update time stamp of the object being updated.
				 */
				public long getPreviousChangeTime()
				{
					// Comes from the client's copy, whereas getCurrentChangeTime reads the stored
					// object.
					return cr.getAppointment().getChangeTimeStamp().getTime();
				}

				/**
				 * Callback method responsible for clearing any local members.
				 */
				public void clearLocalMembers()
				{
					mCurrentP = null;
				}
			};
		return (Appointment) getDBManager().executeUpdateTransaction(command);
	}

	/**
	 * Updates the status of an appointment.
	 *
	 * @param cr the update appointment status request object
	 *
	 * @return the updated transient of class Appointment
	 *
	 * @throws PersistenceException if errors occurs during the request processing
	 */
	public Appointment		updateAppointmentStatus(final AppointmentCRG.UpdateAppointmentStatusCR  cr) throws PersistenceException
	{
		IDBOtherCommand	command =
			new IDBOtherCommand() {

				public Object execute(DBManager manager) throws PersistenceException
				{
					MtDatabase				db = (MtDatabase) manager.getCurrentDB();
					AppointmentDBKey		apptKey = cr.getAppointmentKey();
					Byte					status = cr.getStatus();
					Boolean					lateStatus = cr.getLate();
					AppointmentP			apptP = (AppointmentP) UtilityManagerLocal.getObjectTIP(db, cr.getClinicKey(),
																									apptKey);
					apptP.updateStatus(status, lateStatus);
					
					// Set the last t-plan appointment flag for the current treatment plan
					updateAppointmentLastTPlanAppointmentFlag(manager, cr.getClinicKey(), apptP);
					
					apptP.getTreatmentPlan().getPatient().updateLastActivityDate(apptP.getLastChangeTimeDate());
					Appointment				appt = apptP.getTransient();
					DBEvent					event = new DBEvent(DBEvent.UPDATE, cr.getClinicKey(), appt.getDBKey(), appt, false);

					manager.getPublisher().saveEventByThread(event);
					return (appt);
				}
		    };
		return (Appointment) getDBManager().executeOtherTransaction(command);
	}
	/**
	 * Deletes the given Appointment from the database.
	 *
	 * @param cr the delete appointment request object
	 * @throws PersistenceException if the operation failed
	 */
	public void deleteAppointment(final AppointmentCRG.DeleteAppointmentCR cr) throws PersistenceException
	{
		IDBOtherCommand	command =
			new IDBOtherCommand() {

				public Object execute(DBManager manager) throws PersistenceException
				{
					MtDatabase			db = (MtDatabase) manager.getCurrentDB();
					AppointmentDBKey	apptKey = cr.getAppointmentKey();
					AppointmentP		apptP = (AppointmentP) UtilityManagerLocal.getObjectTIP(db, cr.getClinicKey(),
																								apptKey);
					// Published before the delete, while the appointment can still be found among
					// its plan's appointments.
					publishAppointmentUpdateEventsTIP(apptP, manager, true);
					apptP.delete(manager);
					return (null);
				}
		    };
		getDBManager().executeOtherTransaction(command);
	}
	/**
	 * Creates a new appointment type with the specified attributes.  The first element of the
	 * returned object array is the Appointment Type.  If the self-book rules are violated, a second
	 * element holds an AppointmentMessage with caution information about the self-book result.
	 *
	 * @param cr a CreateAppointmentTypeCR object containing attribute data used for creating the Appointment Type
     *
     * @throws PersistenceException if operation fails
	 */
	public Object[] 			createAppointmentType(final AppointmentCRG.CreateAppointmentTypeCR	cr) 
                                                                        	throws PersistenceException
	{
		final ClinicDBKey		clinicKey = cr.getClinicKey();
	    IDBOtherCommand	command =
	    	new IDBOtherCommand() 
	    	{
		    	public Object execute(DBManager manager) throws PersistenceException 
		    	{
		    		MtDatabase			db = (MtDatabase) manager.getCurrentDB();
				    String       		typeName = cr.getTypeName();
				    String         		description = cr.getDescription();
				    int         		duration = cr.getDuration();
				    ResourceTypeDBKey[]	nonSpecificResourceRequirements =
				    										cr.getNonSpecificResourceRequirements();
				    ResourceDBKey[]		specificResourceRequirements =
				    									cr.getSpecificResourceRequirements();
				    int         		loading = cr.getLoading();
				    boolean       		isAlert = cr.isAlert();
				    ShapeIconParm 		iconParm = cr.getIconParm();
					String				defaultChargeDescription = cr.getDefaultChargeDescription();
					GLAccountNumber		glAccountRevenue = cr.getGLAccountRevenue();
					GLAccountNumber		glAccountRefund = cr.getGLAccountRefund();
					boolean				selfBook = cr.isSelfBook();

					/* Resolve the persistent versions of the keys in the CR */
				    ResourceTypeP[]	resourceTypesP = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
				    							nonSpecificResourceRequirements, ResourceTypeP.class);
				    ResourceP[]		resourcesP = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
				    							specificResourceRequirements, ResourceP.class);
				    ResourceP		primaryResource = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
				    							cr.getPrimaryResourceKey());
				    ResourceTypeP	primaryResourceType = (ResourceTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
				    							cr.getPrimaryResourceTypeKey());
				    FormTypeP		defaultFormTypes[] = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
							cr.getDefaultFormTypeKeys(), FormTypeP.class);

				    int		nextID = manager.getNextID(clinicKey, AppointmentTypeP.class.getSimpleName());
					/* Create the new persistent Appointment Type */
	    			AppointmentTypeP	typeP = new AppointmentTypeP
								(db, cr.getClinicKey(), nextID, typeName, description, duration,
						    	resourceTypesP, resourcesP, loading, isAlert, iconParm, defaultChargeDescription,
								glAccountRevenue, glAccountRefund, selfBook, primaryResourceType, primaryResource,
								defaultFormTypes);
				    Procedure[]		procedureParms = cr.getDefaultProcedureParms();
				    PatientManagerLocal.createProcedures(clinicKey, procedureParms, typeP, manager);
				    AppointmentType	type = typeP.getTransient();

					// The type and its creation event are published before the self-book check. A
					// failed self-book check only adds a caution message; the type still exists.
					DBEvent	event = new DBEvent(DBEvent.CREATE, cr.getClinicKey(), type.getDBKey(), type, true);

					manager.getPublisher().saveEventByThread(event);
					if (selfBook)
					{
						Object keyOfTroubleResourceORType = checkResourcesForSelfBooking(resourceTypesP, resourcesP);
						// The message detail is the failing resource or resource type key together
						// with the type name.
						if (keyOfTroubleResourceORType != null)
						{
							Object				detail = new Object[]{keyOfTroubleResourceORType, typeName};
							AppointmentMessage 	msg = new AppointmentMessage(
															AppointmentMessage.SELF_BOOKING_RESOURCES_NOT_AVAILABLE_FOR_APPOINTMENT_TYPE, detail);
							return (new Object[]{type, msg});
						}
					}
		    		return (new Object[]{type});
		    	}
		    };

		/* Return the objects returned by execution of command.  These will have the appointment type
		 * and, if any, the appointment message */
		Object[]	typeAndMessageTouple =
								(Object[]) getDBManager().executeOtherTransaction(command);
	    return (typeAndMessageTouple);
	}
	/**
	 * Updates the attributes of the appointment type specified by attribute cr.  The first element of
	 * the returned object array is the Appointment Type.  If the self-book rules are violated, a second
	 * element holds an AppointmentMessage with caution information about the self-book update result.
	 *
	 * @param cr the update appointment type request object
	 *
	 * @throws PersistenceException if the operation failed
	 */
	public Object[] 			updateAppointmentType(final AppointmentCRG.UpdateAppointmentTypeCR		cr)
                                                                throws PersistenceException
	{
		final ClinicDBKey	clinicKey = cr.getClinicKey();
		IDBUpdateCommand	command =
			new IDBUpdateCommand() {
				AppointmentTypeP	mCurrentP = null;

				public Object execute(DBManager manager) throws PersistenceException
		    	{
					MtDatabase db = (MtDatabase) manager.getCurrentDB();

					/*
					 * Convert optional resource related types to persistent objects
					 */
					AppointmentType		updateType = cr.getType();
					ResourceTypeP[]		resourceTypesP = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
																						   updateType.getRequiredResourceTypeKeys(),
																						   ResourceTypeP.class);
					ResourceP[]			resourcesP = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
																					   updateType.getRequiredResourceKeys(),
																					   ResourceP.class);
					ResourceP			primaryResource = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																									   updateType.getPrimaryResourceKey());
					ResourceTypeP		primaryResourceType = (ResourceTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																											   updateType.getPrimaryResourceTypeKey());
				    FormTypeP		defaultFormTypes[] = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
				    												updateType.getDefaultFormTypeKeys(), FormTypeP.class);
					/*
					 * Perform the update 
					 */
					getCurrent(db).update(updateType.getName(), updateType.getDescription(), updateType.getDuration(),
										  resourceTypesP, resourcesP, updateType.getLoading(), updateType.isAlert(),
										  updateType.getIconParm(), updateType.getDefaultChargeDescription(),
										  updateType.getGLAccountRevenue(), updateType.getGLAccountRefund(),
										  updateType.isSelfBook(), primaryResourceType, primaryResource,defaultFormTypes);

					/* Write the abbreviation if it is present */
					if (StringUtilities.isValid(updateType.getAbbreviation()))
						getCurrent(db).setAbbreviation(updateType.getAbbreviation());
				    // Default procedures are always replaced. The old ones are deleted, then the
				    // ones in the request are created.
				    getCurrent(db).deleteDefaultProcedures(manager);
				    PatientManagerLocal.createProcedures(clinicKey, updateType.getDefaultProcedures(),
				    									getCurrent(db), manager);
					AppointmentType	type = getCurrent(db).getTransient();

					DBEvent	event = new DBEvent(DBEvent.UPDATE, cr.getClinicKey(), type.getDBKey(), type, true);

					manager.getPublisher().saveEventByThread(event);
					if (updateType.isSelfBook())
					{
						Object keyOfTroubleResourceORType = checkResourcesForSelfBooking(resourceTypesP, resourcesP);
						if (keyOfTroubleResourceORType != null)
						{
							Object				detail = new Object[]{keyOfTroubleResourceORType, updateType.getName()};
							AppointmentMessage 	msg = new AppointmentMessage(
										AppointmentMessage.SELF_BOOKING_RESOURCES_NOT_AVAILABLE_FOR_APPOINTMENT_TYPE, detail);
							return (new Object[]{type, msg});
						}
					}
					return (new Object[]{type});
		    	}
		    	/**
		    	 * Returns the appointment type being updated.
		    	 * 
		    	 * @param db
		    	 * @throws PersistenceException
		    	 */
				private AppointmentTypeP getCurrent(MtDatabase db)
													throws PersistenceException
		    	{
		    		if (mCurrentP == null)
		    			mCurrentP = AppointmentTypeP.lookupId(db, cr.getClinicKey(), cr.getType().getID());
		    		return (mCurrentP);	
		    	}
				public long getCurrentChangeTime(MtDatabase db) throws PersistenceException
				{
					return (getCurrent(db).getLastChangeTime());
				}
				/**
				 * Retrieve the update time stamp of the object being updated. The value corresponds
				 * to the time the local copy of the object was retrieved prior the current operation.
				 * 
				 * @return the update time stamp of the object being updated.
				 */
				public long getPreviousChangeTime()
				{
					return (cr.getType().getChangeTimeStamp().getTime());
				}
				/**
				 * Callback method responsible for clearing any local members.
				 */
				public void clearLocalMembers()
				{
					mCurrentP = null;
				}
		    };
    
		/* Return the objects returned by execution of command.  These will have the appointment type
		 * and, if any, the appointment message */
		    Object[]	typeAndMessageTouple = (Object[]) getDBManager().executeUpdateTransaction(command);

		    return (typeAndMessageTouple);
	}
	/**
	 * Answers the appointments of all treatment plans of the specified patient, sorted by start time.
	 * Cancelled appointments are included only if requested, and only appointments starting at or after
	 * the specified start time, if any, are included.
	 *
	 * @param cr the read patient appointments request object
	 *
	 * @throws PersistenceException if the operation failed
	 */
	public Appointment[] getPatientAppointments(final AppointmentCRG.ReadPatientAppointmentsCR  cr) throws PersistenceException
	{
		final ClinicDBKey			clinicKey = cr.getClinicKey();
		final PatientDBKey			patientKey = cr.getPatientKey();
		final DayDateTime			startDayDateTime = cr.getStartDayDateTime();
		final boolean				isIncludesCancelled = cr.isIncludeCancelled();
		IDBReadOnlyCommand	command =
			new IDBReadOnlyCommand() {
		    	public Object execute(DBManager manager) throws PersistenceException
		    	{
					MtDatabase				db = (MtDatabase) manager.getCurrentDB();
					ArrayList<AppointmentP>	apptList = new ArrayList<AppointmentP>();
					PatientP				patient = PatientP.lookupId(db, clinicKey, patientKey.getID());					

					for(TreatmentPlanP plan : patient.getTreatmentPlans())
					{
						// Lacking read permission on any one plan fails the whole request, not
						// just that plan.
						ItemPermission	perm = new ItemPermission(TreatmentPlanP.class.getName(), "read", plan);
						AccessController.checkPermission(perm);
						for(AppointmentP appt : plan.getAppointments())
						{
							// The start bound is inclusive: an appointment starting exactly at
							// startDayDateTime is kept.
							if ((isIncludesCancelled || !appt.isNeverHappenedStatus()) && (startDayDateTime == null || !startDayDateTime.after(new DayDateTime(appt.getStartTimeDate()))))
								apptList.add(appt);
						}
					}
					Appointment[]	appts = (Appointment[]) ObjectP.getTransientObjects(apptList.toArray(new AppointmentP[apptList.size()]),
																						Appointment.class);
				    Arrays.sort(appts, Appointment.BY_START_DATE_TIME_ASCENDING);
		    		return (appts);
				}
		    };
		return (Appointment[]) getDBManager().executeReadOnlyTransaction(command);
	}
	/**
	 * Return all appointment type on a specific clinic resource and resource type
	 * 
	 * @param cr	Appointment type criteria
	 */
	public AppointmentType[] getAppointmentTypesForResource(final AppointmentCRG.ReadAppointmentTypesForResourceCR cr)
																		throws PersistenceException {
		final ClinicDBKey		clinicKey = cr.getClinicKey();
	    IDBReadOnlyCommand	command =
	    	new IDBReadOnlyCommand() {
		    	public Object execute(DBManager manager)
		    												throws PersistenceException {
		    		MtDatabase			db = (MtDatabase) manager.getCurrentDB();

		    		ResourceDBKey		resKey = new ResourceDBKey(cr.getResourceId());

		    		try
					{
						ResourceP			resource =(ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, resKey);

						ItemPermission	p = new ItemPermission(AppointmentTypeP.class.getName(), "list",
															   resource);

						AccessController.checkPermission(p);

						/* Collect the list of appointment types related directly to the resource and to the resource type */
						Set<AppointmentTypeP>		apptTypesP = new HashSet<AppointmentTypeP>();

						// The set merges types linked to the resource and to its type, so a type
						// linked both ways appears once. The array order follows the set and is
						// not sorted.
						apptTypesP.addAll(Arrays.asList(resource.getAppointmentTypes()));
						apptTypesP.addAll(Arrays.asList(resource.getType().getAppointmentTypes()));

						/* Get transient versions */
						AppointmentType[]	apptTypes = new AppointmentType[apptTypesP.size()];
					    Iterator<AppointmentTypeP> it = apptTypesP.iterator();

						for (int i = 0; i < apptTypesP.size(); ++i)
						{
							apptTypes[i] = it.next().getTransient();
						}
						return (apptTypes);
					}
					catch(PersistenceException err)
					{
			    		// A failed lookup is rethrown only after this further permission check. A
			    		// caller without that permission gets an AccessControlException instead.
			    		ItemPermission	p = new ItemPermission(AppointmentP.class.getName(), "list",
							   										-2, null);
			    		AccessController.checkPermission(p);
						throw (err);
					}
		    	}
		    };
		return ((AppointmentType[]) getDBManager().executeReadOnlyTransaction(command));
	}
	/**
	 * Return all appointment type on a specific resource set
	 * Pass all resources and associated resource types in one list of ResourceDBKeys
	 * 
	 * @param cr	Appointment type criteria
	 */
	public AppointmentType[] getAppointmentTypesForResources(final AppointmentCRG.ReadAppointmentTypesForResourcesCR cr)
			throws PersistenceException {
		final ClinicDBKey		clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand	command =
			new IDBReadOnlyCommand() {
				public Object execute(DBManager manager)
				throws PersistenceException {
					MtDatabase			db = (MtDatabase) manager.getCurrentDB();
					Map<AppointmentTypeDBKey, AppointmentType>	appointmentTypes
									= new HashMap<AppointmentTypeDBKey, AppointmentType>();
					for(ResourceDBKey resourceKey: cr.getResourceKeys()) {
					
						ResourceP			resource =(ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, resourceKey);

					ItemPermission	p = new ItemPermission(AppointmentTypeP.class.getName(), "list",
														   resource);

					AccessController.checkPermission(p);

						/* Collect the list of appointment types related directly to the resource and to the resource type */
						Set<AppointmentTypeP>		apptTypesP = new HashSet<AppointmentTypeP>();

					apptTypesP.addAll(Arrays.asList(resource.getAppointmentTypes()));
					apptTypesP.addAll(Arrays.asList(resource.getType().getAppointmentTypes()));
					Iterator<AppointmentTypeP> it = apptTypesP.iterator();
					while(it.hasNext()) {
						AppointmentTypeP appointmentType = it.next();
						// Types are merged across resources by key, and the first transient built
						// for a key is kept.
						if (!appointmentTypes.containsKey(appointmentType.getDBKey())) {
							appointmentTypes.put(appointmentType.getDBKey(), appointmentType.getTransient());
						}
					}
					
					}
					AppointmentType[] apptTypes = (appointmentTypes.size() > 0
													? appointmentTypes.values().toArray(new AppointmentType[0])
																: new AppointmentType[0]);
					Arrays.sort(apptTypes, AppointmentType.BY_NAME_ASCENDING);
					return (apptTypes);
			}
		};
		return ((AppointmentType[]) getDBManager().executeReadOnlyTransaction(command));
	}
	/**
	 * Return all appointment type in a specific clinic
	 * 
	 * @param cr	Appointment type criteria
	 */
	public AppointmentType[] getAppointmentTypesForClinic(
					final AppointmentCRG.ReadAppointmentTypesForClinicCR cr) throws PersistenceException {
		final ClinicDBKey		clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand	command =
			new IDBReadOnlyCommand() {
				public Object execute(DBManager manager)
					throws PersistenceException {
						MtDatabase			db = (MtDatabase) manager.getCurrentDB();
						AccessController.checkPermission(new ItemPermission(AppointmentTypeP.class.getName(), "list"));
						
						// The index range covers every type ID for this one clinic ID.
						MtObjectIterator<AppointmentTypeP> appointmentTypeItr = AppointmentTypeP.appointmentTypeIdIterator(db,
									clinicKey.getID(), Integer.MIN_VALUE, clinicKey.getID(), Integer.MAX_VALUE);
						
						AppointmentTypeP	appointmentTypeP;
						Set<AppointmentType>			apptTypes = new HashSet<AppointmentType>();
						while (appointmentTypeItr.hasNext()) {
							appointmentTypeP = (AppointmentTypeP)appointmentTypeItr.next();
							if (cr.isSelfBookOnly() && !appointmentTypeP.getSelfBook())
								continue;
							
							// A self-book type qualifies only if every specific resource is
							// self-bookable, every resource type has a self-bookable resource (the
							// first one found is taken), and at least one collected resource is a
							// provider.
							if (cr.isSelfBookOnly()) {
								/* 
								 * Self book appointment types must have a self book resource for each resource requirement 
								 */
								Set<ResourceP> resources = new HashSet<ResourceP>(); 
								for (ResourceP resource: appointmentTypeP.getResources()) {
									if (!resource.getSelfBook()) {
										resources = null;
										break;
									} 
									resources.add(resource);
								}
								if (resources == null)
									continue;
								for (ResourceTypeP resourceType: appointmentTypeP.getResourceTypes()) {
									boolean satisfied  = false;
									for (ResourceP resource: resourceType.getResources()) {
										if (resource.getSelfBook()) {
											satisfied = true;
											resources.add(resource);
											break;
										}
									}
									if (!satisfied) {
										resources = null;
										break;
									}
								}
								if (resources == null)
									continue;
								
								/* There must be at least one resource with the provider capability */
								boolean hasPrimaryResource = false;
								for (ResourceP resource: resources) {
									if (resource.getProvider()) {
										hasPrimaryResource = true;
										break;
									}
								}
								if (!hasPrimaryResource)
									continue;
								apptTypes.add(appointmentTypeP.getTransient());
							} else {
								apptTypes.add(appointmentTypeP.getTransient());
							}
						}
						
						AppointmentType [] apptTypesArray = apptTypes.toArray(new AppointmentType[apptTypes.size()]);
						Arrays.sort(apptTypesArray, AppointmentType.BY_NAME_ASCENDING);
						return (apptTypesArray);
				}
		};
		return ((AppointmentType[]) getDBManager().executeReadOnlyTransaction(command));
	}
	/**
	 * Answers the first available for the specified appointment type later than the
	 * specified start time.  If no appointment is available before "endTime", null
	 * is returned.
	 * @param startTime
	 * @param endTime
	 * @param overbook true attempts to find a slot to overbook, while false tries to book
	 * @return
	 * @throws PersistenceException
	 */
	GregorianCalendar		getNextAvailableAppointmentTime(ClinicDBKey			clinicKey,
															GregorianCalendar	startTime,
															GregorianCalendar	endTime,
															boolean				overbook,
															boolean				selfBook,
															ClinicLocationP		location,
															AppointmentType		apptType)
															throws PersistenceException
	{
		// Self-booking needs both the location and the appointment type to allow it. Otherwise
		// there is no time at all.
		if (selfBook)
		{
			if (!location.getSelfBook() || !apptType.isSelfBook())
				return (null);
		}
		
		MtDatabase					db = location.getMtDatabase();
		int							duration = calculateDurationAdjustedForBookingInterval(db, clinicKey,
																						   location, apptType.getDuration(),
																						   apptType.getRequiredResourceKeys());
		int							load = apptType.getLoading();
		int							bookingInterval = location.getBookingIntervalInMinutes();
		AppointmentTypeP			apptTypeP =
										AppointmentTypeP.lookupAppointmentTypeId(db, clinicKey.getID(),
																				 apptType.getID());
		GregorianCalendar	nextStartTime = new GregorianCalendar();
		nextStartTime.setTime(startTime.getTime());
		ClinicP				clinicP = ClinicP.lookupId(location.getMtDatabase(), clinicKey);
		// If there is a particular resource specified, schedule based on that resource's calendar.
		// Otherwise, use the calendar of the required resource type.
		if (apptType.getRequiredResourceKeys().length > 0)
		{
			ResourceDBKey			requiredResourceKey =
										apptType.getRequiredResourceKeys()[0];
			ResourceP				resourceP = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																							 requiredResourceKey);
			
			if (selfBook && !resourceP.getSelfBook())
				return (null);
			
			while (nextStartTime.before(endTime))
			{
				GregorianCalendar	nextTime = resourceP.nextAvailableTime(nextStartTime, endTime, duration, selfBook, load,
																		   location, clinicP, apptTypeP);
				if (nextTime == null)
					return (null);
				else if (overbook)
				{
					if (canOverbookResources(apptType, nextTime, location, clinicP, duration))
						return (nextTime);
				}
				else if (canBookResources(apptType, nextTime, location, clinicP, selfBook, duration))
					return (nextTime);
				// After a candidate fails, the search resumes one location booking interval later
				// than that candidate. This always moves forward, so the loop ends at endTime.
				nextStartTime.setTime(nextTime.getTime());
				// else we start from where we failed to check for success
				nextStartTime.add(GregorianCalendar.MINUTE, bookingInterval);
			}
			return (null);
		}
		else if (apptType.getRequiredResourceTypeKeys().length > 0)
		{
			ResourceTypeDBKey		requiredTypeKey =
										apptType.getRequiredResourceTypeKeys()[0];
			ResourceTypeP			resourceTypeP =
										(ResourceTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
																						 requiredTypeKey);
			
			while (nextStartTime.before(endTime))
			{				
				GregorianCalendar	nextTime =
								resourceTypeP.getFirstAvailableResourceTime(nextStartTime, duration, load, selfBook, endTime,
																			location, clinicP, apptTypeP);
				if (nextTime == null)
					return (null);
				else if (overbook)
				{
					if (canOverbookResources(apptType, nextTime, location, clinicP, duration))
						return (nextTime);
				}
				else if (canBookResources(apptType, nextTime, location, clinicP, selfBook, duration))
					return (nextTime);
				nextStartTime.setTime(nextTime.getTime());
				// else we start from where we failed to check for success
				nextStartTime.add(GregorianCalendar.MINUTE, bookingInterval);
			}
			return (null);
		}
		else
		{
			// With no requirements at all, the start time itself is returned unchanged, or null
			// once it is no longer before endTime.
			return (nextStartTime.before(endTime)? nextStartTime: null);			// If there are no constraints, this must be the next time
		}
	}
	/**
	 * Returns an array of AvailableAppointmentInfo objects of the matching appointment times
	 * for the user-specified date. If no values are found, the return value is
	 * null.
	 * 
	 * @param cr is the request object containing request data.
	 * 
	 * @return an array of AvailableAppointmentInfo objects matching the requested date.
	 * 
	 * @throws PersistenceException if the operation fails during the read operation.
 	 */
	public AvailableAppointmentInfo[] getAvailableAppointmentTimeForDate(final AppointmentCRG.FindAvailableAppointmentTimesForDateCR cr)
			throws PersistenceException {
			final AppointmentType type = cr.getType();
			final GregorianCalendar searchDate = cr.getSearchDate().toCalendar();
			final boolean overbook = cr.isOverbook();
			final ClinicLocationDBKey locationKey = cr.getLocationKey();
			final ClinicDBKey clinicKey = cr.getClinicKey();

			// check if user is allowed to view appointment
			ItemPermission p = new ItemPermission(AppointmentP.class.getName(), "read", locationKey);
			AccessController.checkPermission(p);
			
		    IDBReadOnlyCommand	command =
			    					new IDBReadOnlyCommand() {
				    					public Object execute(DBManager manager) throws PersistenceException {
				    					MtDatabase			db = (MtDatabase) manager.getCurrentDB();
				    					ClinicLocationP locationP = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, locationKey);
				    					// The search covers the requested day from 00:00 to 23:59.
				    					GregorianCalendar startTime = new GregorianCalendar(searchDate.get(GregorianCalendar.YEAR),
				    							 						   					   searchDate.get(GregorianCalendar.MONTH),
				    							 						   					   searchDate.get(GregorianCalendar.DAY_OF_MONTH),
				    							 						   					   0, 0, 0);
				    					GregorianCalendar endTime = new GregorianCalendar(searchDate.get(GregorianCalendar.YEAR),
											   												   searchDate.get(GregorianCalendar.MONTH),
											   												   searchDate.get(GregorianCalendar.DAY_OF_MONTH),
											   												   23, 59, 0);
									  return (getAvailableAppointmentTimesforDate(clinicKey, startTime, endTime,
									  											  overbook, locationP, type));
				    					}
		    						};
		    /**
		     * Execute retrieval of the matching appointment times.
		     */
		    Object result = getDBManager().executeReadOnlyTransaction(command);

		    return ((AvailableAppointmentInfo[]) result);
	}
	/**
	 * Returns an array of all possible appointment start times, including resource availability, between
	 * "startTime" and "endTime".
	 * 
	 * @param clinicKey ClinicDBKey
	 * @param startTime GregorianCalendar
	 * @param endTime GregorianCalendar
	 * @param overbook boolean
	 * @param location ClinicLocationP
	 * @param serviceType AppointmentType
	 * @return AvailableAppointmentInfo[], or null if there are none
	 * @throws PersistenceException
	 */
	private AvailableAppointmentInfo[] getAvailableAppointmentTimesforDate(ClinicDBKey			clinicKey,
	 																	   GregorianCalendar	startTime,
	 																	   GregorianCalendar	endTime,
	 																	   boolean				overbook,
	 																	   ClinicLocationP		location,
	 																	   AppointmentType		serviceType)
	 															throws PersistenceException
	{
		List<AvailableAppointmentInfo>	results = new ArrayList<AvailableAppointmentInfo>();
		GregorianCalendar nextStartTime = new GregorianCalendar();
		nextStartTime.setTime(startTime.getTime());
		while (nextStartTime != null)
		{
			nextStartTime = getNextAvailableAppointmentTime(clinicKey, nextStartTime, endTime, overbook, false,
															location, serviceType);
			if (nextStartTime != null)
			{
				// Times at or after endTime are not reported, but the scan still moves past them
				// until the search returns null.
				if (nextStartTime.before(endTime))
				{
					ResourceDBKey		practitioner = null;
					if (serviceType.getRequiredResourceKeys() != null && serviceType.getRequiredResourceKeys().length > 0)
						practitioner = serviceType.getRequiredResourceKeys()[0];
					AvailableAppointmentInfo match = new AvailableAppointmentInfo(new DayDateTime(nextStartTime),
																				  location.getDBKey(), practitioner);
					results.add(match);
				}
				nextStartTime = (GregorianCalendar) nextStartTime.clone();
				// Must force the date at which the next scan is
				nextStartTime.add(GregorianCalendar.MINUTE, location.getBookingIntervalInMinutes());
			}
		}
		// No times gives null, not an empty array.
		if (results.size() == 0)
			return (null);				// determined okay, no date found for user in range
		AvailableAppointmentInfo[] appointmentMatchs = new AvailableAppointmentInfo[results.size()];
		results.toArray(appointmentMatchs);
		return (appointmentMatchs);
	}
	/**
	 * Returns, for each self-book location, the self-book appointment times of the resources for the
	 * requested appointment type, from the start date up to the end of that week.
	 * 
	 * @param cr is the FindSelfBookAppointmentTimesCR object containing data for the operation.
	 * 
	 * @return an AppointmentTypeSelfBookLocationResources array
	 * 
	 * @throws PersistenceException if errors occurs during the request processing
	 */
	public AppointmentTypeSelfBookLocationResources[] getSelfBookAppointmentTimes(final AppointmentCRG.FindSelfBookAppointmentTimesCR cr)
																								throws PersistenceException {
		long startSearchMS = System.currentTimeMillis();
		Debug.println("Start Search " + (new SimpleDateFormat("HH:mm:ss:SSS").format(new Date(startSearchMS))));
		
		final AppointmentType transientApptType = cr.getType();
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final GregorianCalendar searchDate = cr.getStartDate().toCalendar();

		GregorianCalendar	endDate = (GregorianCalendar) searchDate.clone();
		int					dayOfWeek = endDate.get(GregorianCalendar.DAY_OF_WEEK);
		// Extends the search to the Saturday of the start date's week. Calendar numbers weeks from
		// SUNDAY = 1 to SATURDAY = 7, so a Wednesday (4) gets +3 days and a Sunday gets +6. A
		// Saturday start searches only that day.
		endDate.add(GregorianCalendar.DAY_OF_YEAR, GregorianCalendar.SATURDAY - dayOfWeek);		
		
		// A location ID of -1 is treated the same as no location.
		final ClinicLocationDBKey locKey = (cr.getLocationKey()==null || cr.getLocationKey().getID()==-1?null:cr.getLocationKey());
		
		Debug.println("Search Period " + (DateFormat.getDateTimeInstance().format(searchDate.getTime()) + " - " +
							(DateFormat.getDateTimeInstance().format(endDate.getTime()))));
		
		IDBReadOnlyCommand	command =
			new IDBReadOnlyCommand() {
				public Object	execute(DBManager manager) throws PersistenceException
				{
					MtDatabase			db = (MtDatabase) manager.getCurrentDB();
					ClinicP				clinicP = ClinicP.lookupClinicId(db,
																		 clinicKey.getID());

					if (!clinicP.getSelfBook())
						return (null);
					GregorianCalendar startTime = new GregorianCalendar(searchDate.get(GregorianCalendar.YEAR),
							 											searchDate.get(GregorianCalendar.MONTH),
							 											searchDate.get(GregorianCalendar.DAY_OF_MONTH),
							 											0, 0, 0);
					//Adjust the start time of the search criteria
					//There should not be a need to search for an appointment in the past
					if (startTime.getTimeInMillis() < System.currentTimeMillis())
						startTime.setTimeInMillis(System.currentTimeMillis());
					
					GregorianCalendar endTime = new GregorianCalendar(endDate.get(GregorianCalendar.YEAR),
					  												  endDate.get(GregorianCalendar.MONTH),
					  											      endDate.get(GregorianCalendar.DAY_OF_MONTH),
					  												  23, 59, 0);
					// Returns an empty array, not null, when the start has been pushed past the
					// end of the period. The other early exits return null.
					if (startTime.getTimeInMillis() >= endTime.getTimeInMillis())
						return (new AppointmentTypeSelfBookLocationResources[0]);
					MtObjectIterator<ClinicLocationP> locationItr = ClinicLocationP.clinicLocationIdIterator(db,
											   clinicKey.getID(), Integer.MIN_VALUE, clinicKey.getID(), Integer.MAX_VALUE);
					AppointmentTypeP			apptTypeP =
														AppointmentTypeP.lookupAppointmentTypeId(db, clinicKey.getID(),
																								 transientApptType.getID());
					if (apptTypeP != null && apptTypeP.getSelfBook())
					{
						class TimeDuration {
							DayDateTime mTime;
							int mDuration;
							TimeDuration(DayDateTime time, int duration) {
								mTime = time;
								mDuration = duration;
							}
						}
						
						// Every self-bookable location of the clinic gets an entry. Times are
						// filled in only for the requested location, so the other locations come
						// back with empty resource lists.
						HashMap<ClinicLocationP, HashMap<ResourceDBKey, ArrayList<TimeDuration>>> locationMap = new HashMap<ClinicLocationP, HashMap<ResourceDBKey,ArrayList<TimeDuration>>>();
						while (locationItr.hasNext()) {
							ClinicLocationP nextLocP = (ClinicLocationP)locationItr.next();
							if (!nextLocP.getSelfBook())
								continue;
							HashMap<ResourceDBKey, ArrayList<TimeDuration>> resourceTimes = new HashMap<ResourceDBKey, ArrayList<TimeDuration>>();
							locationMap.put(nextLocP, resourceTimes);
						}
						// Returns null when the clinic has no self-bookable location.
						if (locationMap.size() == 0)
							return null;
						
						if (locKey != null) {
							ClinicLocationP nextLocP = ClinicLocationP.lookupId(db, clinicKey, locKey.getID());
							HashMap<ResourceDBKey, ArrayList<TimeDuration>> resourceTimes = locationMap.get(nextLocP);

									List<Object[]> availableAppointments = getSelfBookAppointmentTimes(clinicP, startTime, endTime, nextLocP, apptTypeP, startSearchMS);
									for (Object[] availableAppointment : availableAppointments) {
										DayDateTime apptStartTime = (DayDateTime)availableAppointment[0];
										ResourceP apptResource = (ResourceP)availableAppointment[1];
										Integer durationInMinutes = (Integer)availableAppointment[2];
										TimeDuration td = new TimeDuration(apptStartTime, durationInMinutes);
										ResourceDBKey apptResourceKey = apptResource.getDBKey();
										ArrayList<TimeDuration> appointmentTimes = resourceTimes.get(apptResourceKey);
										if (appointmentTimes == null) {
											appointmentTimes = new ArrayList<TimeDuration>();
											resourceTimes.put(apptResourceKey, appointmentTimes);
										}
										appointmentTimes.add(td);
							}
						}
							
						// One result per self-bookable location, each with one entry per resource
						// that has at least one available time.
						AppointmentTypeSelfBookLocationResources[] result = new AppointmentTypeSelfBookLocationResources[locationMap.size()];
						int iResult = 0;
						for (ClinicLocationP nextLocationP : locationMap.keySet()) {
							HashMap<ResourceDBKey, ArrayList<TimeDuration>> locationResourceMap = locationMap.get(nextLocationP);
							AppointmentTypeSelfBookResourceTimes[] locationResourceTimes = new AppointmentTypeSelfBookResourceTimes[locationResourceMap.size()];
							int locationResourceCount = 0;
							for (ResourceDBKey resourceDBKey:locationResourceMap.keySet()) {
								ResourceP	resource = ResourceP.lookupId(db, clinicKey, resourceDBKey.getID());
								// Convert availableTime arraylist to simple array
								ArrayList<TimeDuration> timeDurationList = locationResourceMap.get(resourceDBKey);
								// The times and durations arrays are parallel. Entry i of each
								// comes from the same available slot.
								DayDateTime[] startTimes = new DayDateTime[timeDurationList.size()];
								int[] durations = new int[timeDurationList.size()];
								int timeDurationListSize = timeDurationList.size();
								for (int iTimeDuration=0; iTimeDuration<timeDurationListSize; iTimeDuration++) {
									TimeDuration timeDur = timeDurationList.get(iTimeDuration);
									startTimes[iTimeDuration] = timeDur.mTime;
									durations[iTimeDuration] = timeDur.mDuration;
								}
								// Construct appointment time using the array
								AppointmentTypeSelfBookResourceTimes times = new AppointmentTypeSelfBookResourceTimes(resource.getTransient(),
																																		startTimes, durations);
								locationResourceTimes[locationResourceCount++] = times;
							}
							AppointmentTypeSelfBookLocationResources locationResources = new AppointmentTypeSelfBookLocationResources();
							locationResources.setClinicLocation(nextLocationP.getTransient());
							locationResources.setResourceTimes(locationResourceTimes);
							result[iResult++] = locationResources;
						}
						return result;
					}
					// Returns null when the appointment type is missing or is not self-bookable.
					return null;
				}
			};

		AppointmentTypeSelfBookLocationResources[]	result =
														(AppointmentTypeSelfBookLocationResources[])
															getDBManager().executeReadOnlyTransaction(command);
		return (result);
	}

	/**
	 * Calculate the common booking interval of a set of resources and a location
	 * @param location the location that owns the resources
	 * @param practitionersP the resources to calculate the common booking interval of
	 * @return common booking interval for the collection of resources
	 */
	private int calculateCommonBookingInterval(ClinicLocationP location, Collection<ResourceP> practitionersP)
	{
		int locationBookingDuration = location.getBookingIntervalInMinutes();
		
		/*
		 * If there are no resources to calculate with, then the location booking duration is returned
		 */
		if (practitionersP.size() == 0)
			return (locationBookingDuration);
		
		// Computes the greatest common divisor of all resource intervals, falling back to the
		// location interval for unset ones. For example, 15 and 10 give 5, and adding a resource
		// with 6 then gives 1. A value of -1 only marks that no resource has been seen yet. The
		// empty case returns before this.
		int			commonBookingInterval = -1;
		for (ResourceP resourceP : practitionersP)
		{
			// If the resource booking interval is unset, then the location interval is used
			int resourceInterval = (resourceP.isBookingIntervalSet()?resourceP.getBookingIntervalInMinutes():locationBookingDuration);
			
			if (commonBookingInterval == -1)
			{
				commonBookingInterval = resourceInterval;
				continue;
			}
			if (commonBookingInterval != resourceInterval)
			{
				// if there's a mismatch, start with the smaller number
				int smallerInterval = (commonBookingInterval > resourceInterval ? resourceInterval : commonBookingInterval);
				// Counts down from the smaller interval, so the first value that divides both is
				// the largest common divisor. If both are positive, the loop always ends at 1 at
				// the latest.
				for (int intervalGuess = smallerInterval; intervalGuess > 0; intervalGuess --)
				{
					// walk backwards looking for the largest number that divides both intervals
					if ((resourceInterval % intervalGuess == 0) && (commonBookingInterval % intervalGuess == 0))
					{
						commonBookingInterval = intervalGuess;
						break;
					}
				}
			}
		}
		return (commonBookingInterval);
	}
	/**
	 * This method finds a list of all possible self bookable appointment times of the self bookable
	 * primary resources of the appointment type.
	 * 
	 * @param	clinicP	the clinic
	 * @param	startTime	GregorianCalendar
	 * @param	endCal	GregorianCalendar
	 * @param	locationP	location that owns the calendar
	 * @param	apptTypeP	object used to compute the duration
	 * @param	startSearchMS	start time of the search, used for debug output
	 * @return	list of {DayDateTime, ResourceP, Integer duration} entries
	 */
	private List<Object[]> getSelfBookAppointmentTimes(ClinicP clinicP, GregorianCalendar startTime, GregorianCalendar endCal,
													   ClinicLocationP locationP, AppointmentTypeP apptTypeP, long startSearchMS)
														throws PersistenceException
	{
	    HashMap<ResourceDBKey,ResourceP>practitioners = new HashMap<ResourceDBKey,ResourceP>();
			
		// A primary resource takes precedence. The resources of the primary resource type are used
		// only when no primary resource is set. Either way, only self-bookable, active resources
		// are searched.
		ResourceP primaryResourceP = apptTypeP.getPrimaryResource();
		if (primaryResourceP != null)
		{
			if (primaryResourceP.getSelfBook() && primaryResourceP.isActiveArchiveStatus())
				practitioners.put(primaryResourceP.getDBKey(), primaryResourceP);
		}
		else if (apptTypeP.getPrimaryResourceType() != null)
		{
			for (ResourceP resourceP : apptTypeP.getPrimaryResourceType().getResources())
			{
				if (resourceP.getSelfBook() && resourceP.isActiveArchiveStatus())
					practitioners.put(resourceP.getDBKey(), resourceP);
			}
		}
		
		// With no self-bookable practitioner, the result is an empty list rather than null. The
		// caller iterates over it directly.
		if (practitioners.size() == 0)
			return (new ArrayList<Object[]>());
		
	    /*
	     * Find the first booking time of the start day that is not in the past.
	     */
		GregorianCalendar		now = new GregorianCalendar();
		GregorianCalendar	adjustedStartCal = (GregorianCalendar)startTime.clone();
		adjustedStartCal.set(GregorianCalendar.MILLISECOND, 0);                                                       
		adjustedStartCal.set(GregorianCalendar.SECOND, 0);                                                       
		adjustedStartCal.set(GregorianCalendar.MINUTE, 0);                                                       
		adjustedStartCal.set(GregorianCalendar.HOUR_OF_DAY, 0);                                                       
		adjustedStartCal.add(GregorianCalendar.MINUTE, locationP.getBaseBookingTimeInMinutes());                                                       
	    // One interval is shared by all practitioners, so the same start grid is searched for each
	    // of them.
	    int 				bookingIntervalInMinutes = calculateCommonBookingInterval(locationP, practitioners.values());
		
		// Steps forward from the day's base booking time in common-interval steps until the first
		// candidate is not in the past. Every result therefore stays on the grid base + k ×
		// interval.
		while (adjustedStartCal.before(now))
		{
			adjustedStartCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);                                                       
		}
			
		List<Object[]> newMethodResults = new ArrayList<Object[]>();
		
		AppointmentType apptType = apptTypeP.getTransient();
		int oldDuration = apptType.getDuration();
		
		for (ResourceP practitioner:practitioners.values()) {
			if (practitioner.getSelfBook()) {
				// The duration is rounded up to this practitioner's own booking interval, which
				// can differ from the common interval used for the start grid.
				int adjustedDuration = calculateDurationAdjustedForBookingInterval(locationP.getMtDatabase(), clinicP.getClinicKey(), locationP, oldDuration, new ResourceDBKey[]{practitioner.getDBKey()});
				
				DayDateTime endDayTime = DayDateTime.toDayDateTime(endCal);
				// The end of the search is snapped to the common booking grid before the recursive
				// search, so the period ends on a grid time.
				Time adjustedEndTime = locationP.adjustTimetoBookingInterval(endDayTime.getTime(), bookingIntervalInMinutes);
				endDayTime.setTime(adjustedEndTime);
				GregorianCalendar adjustedEndCal = DayDateTime.toCalendar(endDayTime);
				newMethodResults.addAll(findSelfBookAppointmentTimes(adjustedStartCal, adjustedEndCal, adjustedDuration, apptType.getLoading(),
																				locationP, clinicP, apptTypeP, 
																				practitioner, bookingIntervalInMinutes));
			}
		}
		long endNewSearchMS = System.currentTimeMillis();
		if (Debug.isEnabled())
		{
			Debug.println("End New Search " + (new SimpleDateFormat("HH:mm:ss:SSS").format(new Date(endNewSearchMS))) +
							"   Duration " + ((endNewSearchMS - startSearchMS) / 1000.0) +
							"   Result Size " + newMethodResults.size());
		}
		return (newMethodResults);
	}
	
	/**
	 * Compares the results of the recursive and the sequential self book searches and prints the first mismatch,
	 * if any, to the debug output.
	 * 
	 * @param	newMethodResults	results of the recursive search
	 * @param	oldMethodResults	results of the sequential search
	 */
	private void compareResults(List<Object[]> newMethodResults, List<Object[]> oldMethodResults)
	{
		if (newMethodResults.size() != oldMethodResults.size()) {
			Debug.println("Results size mismatch. New method " + newMethodResults.size() + "  Old method " + oldMethodResults.size());
			return;
		}
		Comparator<Object[]> comp = new Comparator<Object[]>() {
			public int compare(Object[] o1, Object[] o2) {
				if (!((DayDateTime)o1[0]).equals((DayDateTime)o2[0]))
					return (((DayDateTime)o1[0]).after((DayDateTime)o2[0])?1:-1);
				if (((ResourceP)o1[1]).getId() != ((ResourceP)o2[1]).getId())
					return (((ResourceP)o1[1]).getId() > ((ResourceP)o2[1]).getId()?1:-1);
				if (((Integer)o1[2]).intValue() != ((Integer)o2[2]).intValue())
					return (((Integer)o1[2]).intValue() == ((Integer)o2[2]).intValue()?0:(((Integer)o1[2]).intValue() > ((Integer)o2[2]).intValue()?1:-1));
				return 0;
			};
		};
		Collections.sort(newMethodResults, comp);
		Collections.sort(oldMethodResults, comp);
		
		int size = newMethodResults.size();
		for (int i=0; i<size; i++) {
			Object[] newMethodResult = newMethodResults.get(i);
			Object[] oldMethodResult = oldMethodResults.get(i);
			if (!newMethodResult[0].equals(oldMethodResult[0])) {
				Debug.println("Results DayDateTime mismatch. New method " + newMethodResult[0] + "  Old method " + oldMethodResult[0]);
				return;
			}
			if (!newMethodResult[1].equals(oldMethodResult[1])) {
				Debug.println("Results ResourceP mismatch. New method " + ((ResourceP)newMethodResult[1]).getId() + "  Old method " + ((ResourceP)oldMethodResult[1]).getId());
				return;
			}
			if (!newMethodResult[2].equals(oldMethodResult[2])) {
				Debug.println("Results Duration mismatch. New method " + newMethodResult[2] + "  Old method " + oldMethodResult[2]);
				return;
			}
		}
		Debug.println("Results Match between old and new methods");
	}
	/**
	 * This method finds the self bookable appointment times of a resource by checking every booking interval
	 * between startCal and endCal.
	 * 
	 * @param	startCal	GregorianCalendar
	 * @param	endCal	GregorianCalendar
	 * @return	list of {DayDateTime, ResourceP, Integer duration} entries
	 */
	private List<Object[]> findSelfBookAppointmentTimesSequentialSearch(GregorianCalendar startCal, GregorianCalendar endCal,
													 int adjustedDuration, int loading,
													 ClinicLocationP locationP, ClinicP clinicP, AppointmentTypeP apptTypeP, 
													 ResourceP resourceP, int bookingIntervalInMinutes)
	{
		List<Object[]> results = new ArrayList<Object[]>();
		GregorianCalendar nextStartCal = (GregorianCalendar)startCal.clone();
		nextStartCal.set(GregorianCalendar.MILLISECOND, 0);                                                       
		nextStartCal.set(GregorianCalendar.SECOND, 0);                                                       
		
		// Tests every booking-grid start before endCal one at a time. The recursive search above
		// uses this only for periods of 12 intervals or fewer.
		while (nextStartCal.before(endCal)) {
			if (resourceP.isAvailable(nextStartCal,
					adjustedDuration, loading, true, locationP, clinicP, apptTypeP)) {
				Object[] appointmentInfo = new Object[3];
				appointmentInfo[0] = new DayDateTime(nextStartCal);
				appointmentInfo[1] = resourceP;
				appointmentInfo[2] = new Integer(adjustedDuration);
				results.add(appointmentInfo);
			}
			// After stepping, a time of day earlier than the location's base booking time means
			// the step crossed midnight. The start is then reset to the base booking time of the
			// new day, so times before opening are never tested.
			nextStartCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
			int timeInMinutes = nextStartCal.get(GregorianCalendar.HOUR_OF_DAY) * 60 + nextStartCal.get(GregorianCalendar.MINUTE);
			if (timeInMinutes < locationP.getBaseBookingTimeInMinutes()) {
				nextStartCal.set(GregorianCalendar.HOUR, 0);
				nextStartCal.add(GregorianCalendar.MINUTE, locationP.getBaseBookingTimeInMinutes());
			}
		}
		return results;
	}
	/**
	 * This method finds the self bookable appointment times of a resource between startCal and endCal.
	 * The period is narrowed to available start and end times and split recursively; short periods are
	 * scanned sequentially.
	 * 
	 * @param	startCal	GregorianCalendar
	 * @param	endCal	GregorianCalendar
	 * @return	list of {DayDateTime, ResourceP, Integer duration} entries
	 */
	private List<Object[]> findSelfBookAppointmentTimes(GregorianCalendar startCal, GregorianCalendar endCal,
												int adjustedDuration, int loading,
												ClinicLocationP locationP, ClinicP clinicP, AppointmentTypeP apptTypeP, 
												ResourceP resourceP, int bookingIntervalInMinutes)
	{
		List<Object[]> resultList = new ArrayList<Object[]>();
		// An empty or inverted period ends the recursion with no times. Every recursive call below
		// passes a start and end taken from this period, so this check is what stops the descent.
		if (!endCal.after(startCal))
			return resultList;
		// Narrows the period before listing times. If startCal is not available, the start is
		// moved forward to the first available time and the method recurses. If the last start
		// before endCal is not available, the end is moved back. Only when both ends are available
		// is the period split or listed.
		if (resourceP.isAvailable(startCal, adjustedDuration,
									  loading, true, locationP, clinicP, apptTypeP)) {
		GregorianCalendar adjustedEndCal = (GregorianCalendar)endCal.clone();
		// The last start time to test lies one booking interval before endCal. For example, with
		// endCal at 17:00 and a 15-minute interval, 16:45 is tested.
		adjustedEndCal.add(GregorianCalendar.MINUTE, -bookingIntervalInMinutes);
		if (resourceP.isAvailable(adjustedEndCal, adjustedDuration,
									  loading, true, locationP, clinicP, apptTypeP)) {
			// Is start/end times on same day?
			if (DayDate.toDayDate(startCal).equals(DayDate.toDayDate(endCal))) {
				Time startTime = Time.getTimeOfDay(startCal);
				Time endTime = Time.getTimeOfDay(endCal);
				// The length of the same-day period in minutes. For example, 09:00 to 13:00 gives
				// 240.
				int periodDuration = Time.calculateDifferenceInMinutes(startTime, endTime, true);
					// If the whole period is available, every booking interval is an appointment time
					if (resourceP.isAvailable(startCal, periodDuration,
									  loading, true, locationP, clinicP, apptTypeP)) {
					// Every grid step whose whole interval fits before the end is emitted. For
					// example, start 540 (09:00), end 600 (10:00) and interval 15 give 09:00,
					// 09:15, 09:30 and 09:45. 10:00 is not emitted because 600 + 15 > 600.
					GregorianCalendar nextStartTime = (GregorianCalendar)startCal.clone();
					for (int startMinutes=startTime.toMinutes(), endMinutes=endTime.toMinutes();startMinutes + bookingIntervalInMinutes<=endMinutes;startMinutes += bookingIntervalInMinutes) {
						Object[] appointmentInfo = new Object[3];
						appointmentInfo[0] = new DayDateTime(nextStartTime);
						appointmentInfo[1] = resourceP;
						appointmentInfo[2] = new Integer(adjustedDuration);
						resultList.add(appointmentInfo);
						nextStartTime.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
					}
					return resultList;
				}
				// Periods longer than 12 booking intervals are halved; shorter ones are scanned
				// step by step. For example, 240 / 15 = 16 splits, while 180 / 15 = 12 is scanned.
				if (periodDuration / bookingIntervalInMinutes > 12) {
					Time midTime = Time.calculateMidpoint(startTime, endTime);
					// The midpoint is snapped to the booking grid, so the second half starts on a
					// bookable time and both halves keep the same step alignment.
					midTime = locationP.adjustTimetoBookingInterval(midTime, bookingIntervalInMinutes);
					GregorianCalendar midCal = DayDateTime.toCalendar(new DayDateTime(DayDate.toDayDate(startCal), midTime));

					List<Object[]> firstHalfList = findSelfBookAppointmentTimes(startCal, midCal, adjustedDuration,
																						loading, locationP, clinicP, apptTypeP, 
																						resourceP, bookingIntervalInMinutes);
					resultList.addAll(firstHalfList);
					
					List<Object[]> secondHalfList = findSelfBookAppointmentTimes(midCal, endCal, adjustedDuration,
																						loading, locationP, clinicP, apptTypeP, 
																						resourceP, bookingIntervalInMinutes);
					resultList.addAll(secondHalfList);
				} else {
					/* Short period: scan sequentially */
					resultList.addAll(findSelfBookAppointmentTimesSequentialSearch(startCal, endCal, adjustedDuration, loading,
																	locationP, clinicP, apptTypeP, resourceP,
																	bookingIntervalInMinutes));
				}
			} else {
				// A multi-day period is split on a day boundary. For example, 6 days apart gives a
				// midpoint 3 days after the start, while 2 or fewer days apart always splits after
				// 1 day. The second half therefore starts on a new day.
				int diffDays = DayDate.calculateDifferenceInDays(DayDate.toDayDate(startCal), DayDate.toDayDate(endCal));
				GregorianCalendar midCal = (GregorianCalendar)startCal.clone();
				int midPoint = (diffDays > 2 ? diffDays/2 : 1);
				midCal.add(GregorianCalendar.DAY_OF_YEAR, midPoint);
				midCal.set(GregorianCalendar.HOUR_OF_DAY, 0);
				// The calendar is lenient, so a minute value past 59 rolls into hours. For
				// example, a base booking time of 480 puts the second half's start at 08:00 of the
				// middle day.
				midCal.set(GregorianCalendar.MINUTE, locationP.getBaseBookingTimeInMinutes());
				List<Object[]> firstHalfList = findSelfBookAppointmentTimes(startCal, midCal, adjustedDuration,
																					loading, locationP, clinicP, apptTypeP, 
																					resourceP, bookingIntervalInMinutes);
				resultList.addAll(firstHalfList);
				
				List<Object[]> secondHalfList = findSelfBookAppointmentTimes(midCal, endCal, adjustedDuration,
																					loading, locationP, clinicP, apptTypeP, 
																					resourceP, bookingIntervalInMinutes);
				resultList.addAll(secondHalfList);

			}
			} else {
				// The tested end time is already known to be unavailable, so the scan starts one
				// interval earlier. The loop stops at startCal at the latest.
				adjustedEndCal.add(GregorianCalendar.MINUTE, -bookingIntervalInMinutes);
				// Move the end back to the last available time
				while (!resourceP.isAvailable(adjustedEndCal, adjustedDuration,
							  loading, true, locationP, clinicP, apptTypeP) && adjustedEndCal.after(startCal))
					adjustedEndCal.add(GregorianCalendar.MINUTE, -bookingIntervalInMinutes);
				// One interval is added back so that the recursive call's "end minus one interval"
				// test lands exactly on the last available start found.
				adjustedEndCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
				List<Object[]> list = findSelfBookAppointmentTimes(startCal, adjustedEndCal,
																			adjustedDuration, loading, 
																			locationP, clinicP, apptTypeP, 
																			resourceP, bookingIntervalInMinutes);
				resultList.addAll(list);
			}
		} else {
			// The start is unavailable, so the scan steps forward on the booking grid. If it
			// reaches endCal, the recursive call gets an empty period and returns nothing.
			GregorianCalendar adjustedStartCal = (GregorianCalendar)startCal.clone(); 
			adjustedStartCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
			// Move the start forward to the first available time
			while (!resourceP.isAvailable(adjustedStartCal, adjustedDuration,
									  loading, true, locationP, clinicP, apptTypeP) && adjustedStartCal.before(endCal)) {
				adjustedStartCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
			}
			List<Object[]> list = findSelfBookAppointmentTimes(adjustedStartCal, endCal,
																		adjustedDuration, loading, 
																		locationP, clinicP, apptTypeP, 
																		resourceP, bookingIntervalInMinutes);
			resultList.addAll(list);
		}
		return resultList;
	}
	/**
	 * Sets the e-status of the specified appointment to confirmed.
	 */
	public void updateAppointmentEStatusToConfirmedInternal(final ConfirmAppointmentSR	sr)
															throws PersistenceException
	{
	    IDBOtherCommand	command =
	    	new IDBOtherCommand() {

		    	public Object execute(DBManager manager) throws PersistenceException {
					MtDatabase	db = (MtDatabase) manager.getCurrentDB();
					AppointmentP	apptP = (AppointmentP) UtilityManagerLocal.getObjectTIP(db, sr.getClinicKey(),
																									sr.getAppointmentKey());
					apptP.updateEStatusInternal((byte) 5);
					Appointment appt = apptP.getTransient();
					// The event carries the request's appointment key and the transient state
					// after the e-status change.
					DBEvent		event = new DBEvent(DBEvent.UPDATE, sr.getClinicKey(), sr.getAppointmentKey(), appt, false);

					manager.getPublisher().saveEventByThread(event);

					return (new RequestResponse());
		    		} 
		    	};
	    		getDBManager().executeOtherTransaction(command);
	}
	/**
	 * For all clinics whose customer account is not closed, generates the reminder emails for the
	 * booked appointments of each location with reminders enabled, and places them into the send queue.
	 * @param dirMgr
	 * @return Number of emails generated
	 */
	public int	issueAutomaticReminderEmails(DirectoryManager dirMgr) throws PersistenceException
	{
		final EmailPublisher		emailPublisher = SessionManager.getManager().getEmailPublisher();
		final String				reminderURLString = SessionManager.getManager().getReminderConfirmationURLString();
		final File					requestsDir = SessionManager.getManager().getWebRequestsDir();
		IDBSafeCommand 	command =
					new IDBSafeCommand() 
					{
			    		public Object execute(DBManager manager)
			    		{
							// A clinic is processed only when its account has no closing day or
							// the closing day is still ahead.
							DayDate				nowDay = new DayDate(new Date());
					    	MtDatabase			db = (MtDatabase) manager.getCurrentDB();
							int					emailCount = 0;
						    MtObjectIterator	iterator = ClinicP.nameIterator(db);

							while (iterator.hasNext())
							{
								ClinicP clinic = (ClinicP) iterator.next();
								try
								{
									/* Check to see if the clinic is not closing. */
									RequestResponse	response = dirMgr.lookupCustomerAccount(clinic.getClinicKey());

									// A failed account lookup skips only this clinic. The other
									// clinics are still processed.
									if (!response.isOkay())
									{
										dirMgr.getLogger().println("eReminder processing failure.  Unable to look up customer account for clinic ID " +
																	clinic.getId());
										continue;
									}
									CustomerAccount		acct = (CustomerAccount) response.getDetail();
									DayDate				closedDay = acct.getClosedDateTime();
									if (closedDay == null || nowDay.before(closedDay))
									{ 
										;
									}
									else
										continue;
								}
								catch(PersistenceException pEx)
								{
									dirMgr.getLogger().println("eReminder processing failure.  Unable to look up customer account for clinic ID " +
																clinic.getId());
									dirMgr.getLogger().println(pEx);
									continue;
								}
								catch(Exception pEx)
								{
									dirMgr.getLogger().println("eReminder processing failure.  Clinic ID  " +
																clinic.getId());
									dirMgr.getLogger().println(pEx);
								}
								/* Iterator on all locations in the clinic */
								MtObjectIterator locationIterator = ClinicLocationP.nameIteratorForClinic(db, clinic.getDBKey());
								while (locationIterator.hasNext())
								{
									ClinicLocationP	location = (ClinicLocationP) locationIterator.next();
									emailCount += processLocation(manager, clinic, location);
								}
							}
							// Queue processing starts once, after every clinic and location has
							// been queued.
							emailPublisher.startQueueProcessing();
							return (new Integer(emailCount));		
			    		}
			    		/**
			    		 * For each clinic location, get all appointments for the location and create corresponding reminders to be issues for them.
			    		 * 
			    		 * @param manager
			    		 * @param clinic
			    		 * @param locationP
			    		 * @return the number of reminders queued
			    		 */
			    		private int processLocation(DBManager manager, ClinicP clinic, ClinicLocationP locationP)
			    		{
			    			// Locations without reminders or without a sender address queue
			    			// nothing. A missing sender is logged.
			    			if (!locationP.getAppointmentRemindersEnabled())
			    				return (0);
							EmailAddressP	origEmailAddressP = locationP.getAutomatedSenderEmail();
							if (origEmailAddressP == null)
							{
								manager.getLogger().println("Appointment Reminder generation. No sender email address for Clinic " + clinic.getName() +
															"  Location " + locationP.getName());
								return (0);
							}
						    MtDatabase			db = (MtDatabase) manager.getCurrentDB();
						    EmailAddress origEmailAddress = origEmailAddressP.getTransient();
							int						reminderPeriodDays = locationP.getAppointmentRemindersPeriodInDays();

							long	fromStartTime = (new Date()).getTime();
							
							// The window runs from now to the start of the day reminderPeriodDays
							// + 1 days after today. For example, a 2-day period on Monday covers
							// appointments from now until Thursday 00:00.
							GregorianCalendar	cal = (new DayDate(new Date())).toCalendar(); 

							cal.add(GregorianCalendar.DAY_OF_YEAR, reminderPeriodDays + 1);
							
							long toStartTime = cal.getTimeInMillis();
							int clinicEmailCount = 0;
							// The index spans the whole clinic, so processAppointment filters on
							// the location.
							MtObjectIterator	iterator = AppointmentP.startTimeIterator(db, clinic.getDBKey(), fromStartTime, toStartTime);
							while (iterator.hasNext())
							{
								AppointmentP	appt = (AppointmentP)iterator.next();
								boolean	reminderCreated = processAppointment(manager.getDatabaseName(), clinic, appt, locationP, origEmailAddress);
								clinicEmailCount = (reminderCreated? ++clinicEmailCount: clinicEmailCount);
							}
							return (clinicEmailCount);
			    		}
			    		/**
			    		 * Examine the appointment to determine if it is a candidate for sending an email.
			    		 * 	
			    		 * @param clinic
			    		 * @param appt
			    		 * @param locationP
			    		 * @return true if the appointment is queued
			    		 */
			    		private boolean	processAppointment(String dbName, ClinicP clinic, AppointmentP appt, ClinicLocationP locationP, EmailAddress origEmailAddress)
			    		{
			    			if (!appt.getLocation().equals(locationP))
			    				return (false);
			    			/* Only booked appointments get a reminder */
			    			if (appt.getStatus() != 0)
			    				return (false);

							GregorianCalendar sentCal = appt.getEReminderSentDateTime();

							// A recorded sent time means a reminder already went out, so none is
							// queued again.
							if (sentCal == null)
							{
								PatientP patient = appt.getPatientOfOwner();
								/*
								 * If the current patient is enabled for e-reminders,
								 * then sent an email reminder
								 */
								if (patient.getEmailAddresses() == null || !patient.getAppointmentRemindersEnabled())
									/* E-mail service not available*/
				    				return (false);
								try
								{
									String	clinicName = clinic.getName();
									String	origName = (locationP.getUseLocationNameOnPrintedDocument()?
															locationP.getName(): clinicName);
									EmailAddressP	bccEmailAddressP = locationP.getAutomatedBlindCopyToEmail();
									EmailAddress	bccEmailAddress = (bccEmailAddressP == null? null: bccEmailAddressP.getTransient());
									IEmail email = createReminderEmailTIP(requestsDir, dbName, appt, origName, origEmailAddress,
																	origName, bccEmailAddress, reminderURLString);
									emailPublisher.queueEmail(email);
									return (true);
								}
								catch (PersistenceException e)
								{
									String	msg = "Unable to queue email for Clinic " +
												  clinic.getName() +
												  "  Location " +
												  locationP.getName() +
												  "  Patient " +
												  appt.getPatientOfOwner().getSearchName();
									Logger.getLogger(dbName).println(msg + ".  " + e.getMessage() + " " + e.getDetail());
									return (false);
					    		}
				    		}
				    		else
								/* Return false because the e-mail has already been sent */
				    			return (false);
				    	}
			    	};
    		return (((Integer) getDBManager().executeReadOnlyTransaction(command)).intValue());
	}
	/**
	 * Issues an appointment reminder for the specified appointment
	 * 
	 * @param cr IssueImmediateReminderEmailCR
	 * @throws PersistenceException
	 */
	public void issueImmediateReminderEmail(final AppointmentCRG.IssueImmediateReminderEmailCR	cr) throws PersistenceException
	{
		// The clinic's feature level comes from the directory database in a separate read-only
		// transaction. The first customer profile of the clinic that has an account decides it,
		// and no such profile fails the request.
		Integer		featureActivationLevel =
									(Integer) getDirectoryManager().executeReadOnlyTransaction(new
									IDBReadOnlyCommand()
									{
										public Integer execute(DBManager manager) throws PersistenceException
										{
											MtDatabase						db = (MtDatabase) manager.getCurrentDB();
											MtIndex							profileIdx =
																						CustomerProfileP.getCustomerProfileClinicIdIndex(db);
											Integer[]						clinicIds = {cr.getClinicKey().getID(), cr.getClinicKey().getID()};
											// Start and end keys both use the clinic ID, so only
											// that clinic's profiles are read.
											MtObjectIterator<CustomerProfileP>	profileItr = profileIdx.iterator(new Object[] {clinicIds[0], null}, new Object[] {clinicIds[1], null});
									
											while (profileItr.hasNext())
											{
												CustomerAccountP	accountP = ((CustomerProfileP) profileItr.next()).getCustomerAccount();
									
												if (accountP != null)
													return (accountP.getClinicFeatureActivationLevel());
											}
											throw (new PersistenceException(0));
										}
									});

	    IDBReadOnlyCommand	command =
		    	new IDBReadOnlyCommand() {

			    	public Object execute(DBManager manager) throws PersistenceException
			    	{
						MtDatabase			db = (MtDatabase) manager.getCurrentDB();
						AppointmentP		appt = (AppointmentP) UtilityManagerLocal.getObjectTIP(db, cr.getClinicKey(),
																								   cr.getAppointmentKey());
						/* Get the email address settings */
						ClinicLocationP		locationP = appt.getLocation();
						EmailAddressP		origEmailAddressP = locationP.getAutomatedSenderEmail();

						if (origEmailAddressP == null)
						{
							AppointmentMessage	msg = new AppointmentMessage(AppointmentMessage.CLINIC_LOCATION_HAS_NO_AUTO_SENDER_EMAIL);
							throw (new PersistenceException(new RequestResponse(msg)));
						}
						
						/*
						 * If the feature activation level does not allow unlimited 
						 * eReminders, then check the limit. 
						 */
						PricePackageAuthRuleSet	rules =
										PricePackageAuthRuleSet.getInstance(featureActivationLevel.intValue());
						// The daily limit applies only when the price package does not include
						// automated reminders. It counts appointments on the same day, with the
						// same rendering provider, that already have a non-zero e-status.
						if (!rules.isIncludesAutomatedEReminders())
						{
							/*
							 * Count the appointments of the same provider on the appointment day
							 * that have an e-status, against the daily limit. 
							 */
							final int	maxReminderCount =
											Integer.parseInt(System.getProperty("email.reminder.max.per.day.community", "2"));
							int			eReminderCount = 0;
							ResourceP	renderingProvider = appt.getRenderingProvider();
							// Different sentinels are used for a missing provider here and below,
							// so an appointment without a provider never matches and never counts.
							final int	renderingProviderOid = (renderingProvider != null?
																		renderingProvider.getMtOid(): Integer.MIN_VALUE);
							DayDate		apptDayStart = appt.getStartDay();
							GregorianCalendar		apptDayEnd = (GregorianCalendar) apptDayStart.toCalendar().clone();
							apptDayEnd.add(GregorianCalendar.DAY_OF_MONTH, 1);
							Logger.getDefaultLogger().println(String.format("eReminders: Checking eReminders for clinicId=%1$d range %2$s .. %3$s; limit = %4$d, providerOid=%5$x",
																cr.getClinicKey().getID(),
																apptDayStart.toDate().toString(), apptDayEnd.getTime().toString(),
																maxReminderCount, renderingProviderOid));
							MtObjectIterator<AppointmentP>	appointmentItr =
									AppointmentP.startTimeIterator(db, cr.getClinicKey(), DayDate.toLong(apptDayStart),
																		apptDayEnd.getTimeInMillis());

							while (appointmentItr.hasNext())
							{
								AppointmentP	appointment = (AppointmentP) appointmentItr.next();
								ResourceP	appointmentProvider = appointment.getRenderingProvider();
								int			appointmentProviderOid = (appointmentProvider != null?
																			appointmentProvider.getMtOid(): Integer.MAX_VALUE);
								Logger.getDefaultLogger().println(String.format("eReminders: AppointmentOid=%1$x on %2$s for providerOid=%3$x; eStatus=%4$d",
																	appointment.getMtOid(), appointment.getStartDay().toDate().toString(),
																	appointmentProviderOid, appointment.getEStatus()));
								/* Skip appointments without e-status or of another provider */
								if (appointment.getEStatus() == 0 ||
									appointmentProviderOid != renderingProviderOid)
									continue;
								eReminderCount = (eReminderCount + 1);
								// With the default limit of 2, the request fails at the second
								// matching appointment of the day.
								if (eReminderCount >= maxReminderCount)
								{
									Logger.getDefaultLogger().println(String.format("eReminders: Matched appointmentOid=%1$x on %2$s for providerOid=%3$x; eStatus=%4$d",
																		appointment.getMtOid(), appointment.getStartDay().toDate().toString(),
																		appointmentProviderOid, appointment.getEStatus()));
									/* At this point, the limit for the day has been matched */
									AppointmentMessage	msg =
											new AppointmentMessage(8, Integer.valueOf(maxReminderCount));
									throw (new PersistenceException(new RequestResponse(msg)));
								}
							}
						}
						/* Otherwise proceed to send the eReminder */
						EmailAddress		origEmailAddress = origEmailAddressP.getTransient();
						EmailAddressP		blindCopyToEmailAddressP = locationP.getAutomatedBlindCopyToEmail();
						EmailAddress		blindCopyToEmailAddress =
																(blindCopyToEmailAddressP == null? null:
																 								  blindCopyToEmailAddressP.getTransient());
						ClinicP				clinic = (ClinicP) UtilityManagerLocal.getObjectTIP(db, cr.getClinicKey(), cr.getClinicKey());
						String				clinicName = clinic.getName();
						String				origName = (locationP.getUseLocationNameOnPrintedDocument()?
																locationP.getName(): clinicName);
						File				requestsDir = SessionManager.getManager().getWebRequestsDir();
						String				dbName = manager.getDatabaseName();
						final EmailPublisher		emailPublisher = SessionManager.getManager().getEmailPublisher();
						final String				reminderURLString = SessionManager.getManager().getReminderConfirmationURLString();
						IEmail				email = createReminderEmailTIP(requestsDir, dbName, appt, origName, origEmailAddress,
																						origName, blindCopyToEmailAddress, reminderURLString);
						emailPublisher.queueEmail(email);
						// An immediate reminder starts queue processing right away instead of
						// waiting for the batch run.
						emailPublisher.startQueueProcessing();
						return (null);
			    	}
		    	};
		    	
		getDBManager().executeReadOnlyTransaction(command);
	}
	/**
	 * Creates a ReminderEmail object and returns it as the IEmail it is crafted to be.
	 * 
	 * @param requestsDir directory of the web requests
	 * @param dbName name of the database
	 * 
	 * @return an IEmail object.
	 *   
	 * @throws PersistenceException if a persistence related operation fails.
	 */
	IEmail		createReminderEmailTIP(File requestsDir, String dbName, AppointmentP appt, String origName, EmailAddress origEmailAddress,
										String blindCopyToName, EmailAddress blindCopyToEmailAddress, String reminderURLString)
										throws PersistenceException
	{
		ClinicDBKey			clinicKey = appt.getClinicKey();
		PatientP patient = appt.getTreatmentPlan().getPatient();
		int preferredContact;

		// Patients with reminders turned off fail with message 4 rather than being skipped
		// silently.
		if (!patient.getAppointmentRemindersEnabled())
			throw (new PersistenceException(new RequestResponse(new AppointmentMessage(AppointmentMessage.PATIENT_FILE_HAS_DISABLED_REMINDERS))));
		String				locMsg = appt.getLocation().getAppointmentReminderMessage();
		String				locConfirmMsg = appt.getLocation().getAppointmentConfirmationMessage();
		String				apptTypeDesc = appt.getType().getDefaultChargeDescription();
		ClinicLocationP		clinicLoc = appt.getLocation();
		String				locAdrMsg = StringUtilities.buildEmailBodySignature(clinicLoc.getTransient());
		ResourceDBKey		renderingProKey = (appt.getRenderingProvider() == null ? null : appt.getRenderingProvider().getDBKey());
		Date				apptStartDate = appt.getStartTimeDate();
		PersonalName		patientPersonalName = patient.getDBKey().getPersonalName();

		//-Get the Email Address by the preferred contact
		preferredContact = patient.getPreferredContact(); 
		EmailAddress emailAddress = null;
		// The preferred contact's address is tried first, then the other one. A patient with
		// neither fails with message 3.
		emailAddress = (preferredContact == EntityP.PRIMARY_CONTACT.intValue() ? patient.getTransientDefaultEmailAddress() : patient.getTransientAlternateDefaultEmailAddress());
		if (emailAddress == null) {
			emailAddress = (preferredContact == EntityP.PRIMARY_CONTACT.intValue() ? patient.getTransientAlternateDefaultEmailAddress() : patient.getTransientDefaultEmailAddress());
			if (emailAddress == null)
				throw (new PersistenceException(new RequestResponse(new AppointmentMessage(AppointmentMessage.PATIENT_FILE_HAS_NO_EMAIL))));
		}
		
		AppointmentReminderEmail	email = new AppointmentReminderEmail(reminderURLString, apptTypeDesc, apptStartDate, locMsg,
																		 mEmailReminderTrailerMsg, locConfirmMsg, locAdrMsg,
																		 requestsDir, dbName, clinicKey, appt.getDBKey(),
																		 renderingProKey, origName, origEmailAddress,
																		 patientPersonalName, emailAddress);
		
		email.setBlindCopyToName(blindCopyToName);
		email.setBlindCopyToEmailAddress(blindCopyToEmailAddress);
		return (email);
	}
}
