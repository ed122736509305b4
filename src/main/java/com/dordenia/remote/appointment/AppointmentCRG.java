/*
 * Bundles the appointment-scheduling client requests as static nested classes, each a parameter
 * holder that is filled through its constructor or setters and then run on the server side through
 * process. Each process call gets the appointment manager from the DatabaseServerLocal it is given
 * and passes the request object itself, so every value the caller set travels with it. Most
 * classes wrap the manager's return value in a RequestResponse. DeleteAppointmentCR and
 * IssueImmediateReminderEmailCR return an empty one instead. getLoggingLevel classifies every
 * request as LL_QUERY, LL_READ_ONLY or LL_UPDATE, and no state is shared between requests apart
 * from the two Byte constants.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.workflow.TaskDBKey;

import java.util.GregorianCalendar;

/**
 * Holds no instance state of its own: only the static request classes below and the two public
 * Byte query constants, so it is never instantiated by the code shown.
 */
public class AppointmentCRG
{

	/**
	 * Carries the date window, appointment type and clinic location for a self-book availability
	 * search, and is the only class here besides ReadPatientAppointmentsCR and
	 * ReadAppointmentTypesForClinicCR that also declares IClientRequest.
	 */
	public static class FindSelfBookAppointmentTimesCR extends ClientRequest implements IClientRequest
	{

		/**
		 * Leaves startDate, endDate, type and locationKey all null, so the caller must fill them
		 * through the setters before the request is processed.
		 */
		public FindSelfBookAppointmentTimesCR()
		{
		}

		@Override
		@SuppressWarnings("boxing")
		public RequestResponse process(
				final DatabaseServerLocal schedulingServer) throws PersistenceException
		{
			// Hands this whole request to getSelfBookAppointmentTimes and wraps whatever that
			// returns, so the search sees exactly the four fields set at that moment.
			return new RequestResponse(schedulingServer.getAppointmentManager()
					.getSelfBookAppointmentTimes(this));
		}

		/**
		 * The start and end days are stored independently; nothing in this class checks that
		 * endDate falls on or after startDate, and either may be left null.
		 */
		private DayDate startDate;
		private DayDate endDate;
		private AppointmentType type;

		private static final long serialVersionUID = 1L;
		/**
		 * Declared after serialVersionUID but serialized like the other instance fields; it is set
		 * only through setLocationKey, since there is no full constructor.
		 */
		private ClinicLocationDBKey locationKey;

		public AppointmentType getType()
		{
			return type;
		}

		public void setType(AppointmentType type)
		{
			this.type = type;
		}

		public DayDate getStartDate()
		{
			return startDate;
		}

		public void setStartDate(DayDate startDate)
		{
			this.startDate = startDate;
		}

		public void setEndDate(DayDate endDate)
		{
			this.endDate = endDate;
		}

		public DayDate getEndDate()
		{
			return endDate;
		}

		@Override
		public int getLoggingLevel()
		{
			// Logged as a query, whereas the plain appointment-type lookups further down report
			// LL_READ_ONLY.
			return LL_QUERY;
		}

		/**
		 * @return the locationKey
		 */
		public ClinicLocationDBKey getLocationKey()
		{
			return locationKey;
		}

		/**
		 * @param locationKey the locationKey to set
		 */
		public void setLocationKey(
				final ClinicLocationDBKey locationKey)
		{
			this.locationKey = locationKey;
		}
	}

	/**
	 * Requests the appointments of the patient from the given start day and time.
	 */
	public static class ReadPatientAppointmentsCR extends ClientRequest implements IClientRequest
	{
		/**
		 * Lower bound for the appointment search; the constructor stores the DayDateTime exactly
		 * as given, null included.
		 */
		private DayDateTime mStartDayDateTime;
		private PatientDBKey mPatientKey;
		/**
		 * Primitive flag, so the no-arg constructor leaves it false and cancelled appointments are
		 * excluded unless a caller turns it on.
		 */
		private boolean mIncludeCancelled;
		private static final long serialVersionUID = 0L;

		/**
		 * Leaves the patient key and start time null and the cancelled flag false; the setters are
		 * then the only way to supply them.
		 */
		public ReadPatientAppointmentsCR()
		{
		}

		/**
		 * Captures patient, starting point and cancelled flag in one step, which is the usual way
		 * to build this request.
		 */
		public ReadPatientAppointmentsCR(final PatientDBKey patientKey, final DayDateTime startDayDateTime,
				final boolean isIncludeCancelled)
		{
			this.mPatientKey = patientKey;
			this.mStartDayDateTime = startDayDateTime;
			this.mIncludeCancelled = isIncludeCancelled;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// Delegates to getPatientAppointments with this request and returns the result wrapped
			// unchanged.
			return new RequestResponse(server.getAppointmentManager().getPatientAppointments(this));
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}

		/**
		 * @return the startDayDateTime
		 */
		public DayDateTime getStartDayDateTime()
		{
			return mStartDayDateTime;
		}

		/**
		 * @param startDayDateTime the startDayDateTime to set
		 */
		public void setStartDayDateTime(final DayDateTime startDayDateTime)
		{
			mStartDayDateTime = startDayDateTime;
		}

		/**
		 * @return the includeCancelled
		 */
		public boolean isIncludeCancelled()
		{
			return mIncludeCancelled;
		}

		/**
		 * @param includeCancelled the includeCancelled to set
		 */
		public void setIncludeCancelled(final boolean includeCancelled)
		{
			mIncludeCancelled = includeCancelled;
		}

		/**
		 * @return the patientKey
		 */
		public PatientDBKey getPatientKey()
		{
			return mPatientKey;
		}

		/**
		 * @param patientKey the patientKey to set
		 */
		public void setPatientKey(final PatientDBKey patientKey)
		{
			mPatientKey = patientKey;
		}
	}

	/**
	 * Requests the appointment types for a clinic, optionally restricted to self-book types by the
	 * selfBookOnly flag.
	 */
	public static class ReadAppointmentTypesForClinicCR extends ClientRequest implements IClientRequest
	{

		public ReadAppointmentTypesForClinicCR()
		{
			// Routes through the setter with false, which matches the field's default, so both
			// constructors set the flag the same way.
			this.setSelfBookOnly(false);
		}

		/**
		 * Only return appointment types that are self book.
		 */
		public ReadAppointmentTypesForClinicCR(
				final boolean selfBookOnly)
		{
			// Passing true restricts the lookup to self-book types; passing false gives the same
			// request as the no-arg constructor.
			this.setSelfBookOnly(selfBookOnly);
		}

		@Override
		public RequestResponse process(
				final DatabaseServerLocal schedulingServer) throws PersistenceException
		{
			// getAppointmentTypesForClinic receives this request, so it can read isSelfBookOnly to
			// decide the restriction.
			return new RequestResponse(schedulingServer.getAppointmentManager()
					.getAppointmentTypesForClinic(this));
		}

		public void setSelfBookOnly(
				final boolean selfBookOnly)
		{
			this.selfBookOnly = selfBookOnly;
		}

		/**
		 * @return the selfBookOnly
		 */
		public boolean isSelfBookOnly()
		{
			return selfBookOnly;
		}

		/**
		 * Declared below its accessors; ordering has no effect on initialization, and the flag
		 * starts false before either constructor runs.
		 */
		private boolean selfBookOnly;

		private static final long serialVersionUID = 1L;

		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	}

	/**
	 * Carries every attribute needed to define a new appointment type, from duration and resource
	 * requirements to billing accounts, default procedures and default forms.
	 */
	public static class CreateAppointmentTypeCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		public CreateAppointmentTypeCR()
		{
		}

		/**
		 * Stores all sixteen arguments as given with no validation or null checks; the arrays are
		 * kept by reference, so changes the caller makes to them before the request is sent show
		 * up in it.
		 */
		public CreateAppointmentTypeCR(final String typeName, final String description, final int duration,
				final ResourceTypeDBKey[] nonSpecificResourceRequirements,
				final ResourceDBKey[] specificResourceRequirements, final int loading, final boolean isAlert,
				final ShapeIconParm iconParm, final String defaultChargeDescription, final GLAccountNumber glRevenue,
				final GLAccountNumber glRefund, final Procedure[] defaultProcedures, final boolean selfBook,
				final ResourceTypeDBKey primaryResourceTypeKey, final ResourceDBKey primaryResourceKey,
				final FormTypeDBKey[] defaultFormTypeKeys)
		{
			this.mTypeName = typeName;
			this.mDescription = description;
			// Duration and loading are plain ints taken without a range check, so zero or negative
			// values pass straight through to the manager.
			this.mDuration = duration;
			this.mNonSpecificResourceRequirements = nonSpecificResourceRequirements;
			this.mSpecificResourceRequirements = specificResourceRequirements;
			this.mLoading = loading;
			this.mIsAlert = isAlert;
			this.mIconParm = iconParm;

			this.mDefaultChargeDescription = defaultChargeDescription;
			this.mGLAccountRevenue = glRevenue;
			this.mGLAccountRefund = glRefund;
			this.mDefaultProcedureParms = defaultProcedures;

			this.mSelfBook = selfBook;
			this.mPrimaryResourceTypeKey = primaryResourceTypeKey;
			this.mPrimaryResourceKey = primaryResourceKey;

			this.mDefaultFormTypeKeys = defaultFormTypeKeys;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// Passes this request to createAppointmentType and wraps its result, so the response
			// carries whatever that call returns for the new type.
			return new RequestResponse(server.getAppointmentManager().createAppointmentType(this));
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public String getDescription()
		{
			return this.mDescription;
		}

		public int getDuration()
		{
			return this.mDuration;
		}

		/**
		 * Returns the internal array itself rather than a copy, so a caller that edits it edits
		 * the request.
		 */
		public ResourceTypeDBKey[] getNonSpecificResourceRequirements()
		{
			return this.mNonSpecificResourceRequirements;
		}

		public ResourceDBKey[] getSpecificResourceRequirements()
		{
			return this.mSpecificResourceRequirements;
		}

		public String getTypeName()
		{
			return this.mTypeName;
		}

		public boolean isSelfBook()
		{
			return this.mSelfBook;
		}

		public void setSelfBook(
				final boolean b)
		{
			this.mSelfBook = b;
		}

		public void setDescription(
				final String description)
		{
			this.mDescription = description;
		}

		public void setDuration(
				final int duration)
		{
			this.mDuration = duration;
		}

		public void setNonSpecificResourceRequirements(
				final ResourceTypeDBKey[] nonSpecificResourceRequirements)
		{
			this.mNonSpecificResourceRequirements = nonSpecificResourceRequirements;
		}

		public void setSpecificResourceRequirements(
				final ResourceDBKey[] specificResourceRequirements)
		{
			this.mSpecificResourceRequirements = specificResourceRequirements;
		}

		public void setTypeName(
				final String type)
		{
			this.mTypeName = type;
		}

		public ShapeIconParm getIconParm()
		{
			return this.mIconParm;
		}

		public boolean isAlert()
		{
			return this.mIsAlert;
		}

		public int getLoading()
		{
			return this.mLoading;
		}

		public void setIconParm(
				final ShapeIconParm parm)
		{
			this.mIconParm = parm;
		}

		public void setAlert(
				final boolean b)
		{
			this.mIsAlert = b;
		}

		public void setLoading(
				final int i)
		{
			this.mLoading = i;
		}

		public String getDefaultChargeDescription()
		{
			return this.mDefaultChargeDescription;
		}

		public GLAccountNumber getGLAccountRefund()
		{
			return this.mGLAccountRefund;
		}

		public GLAccountNumber getGLAccountRevenue()
		{
			return this.mGLAccountRevenue;
		}

		public void setDefaultChargeDescription(
				final String string)
		{
			this.mDefaultChargeDescription = string;
		}

		public void setGLAccountRefund(
				final GLAccountNumber number)
		{
			this.mGLAccountRefund = number;
		}

		public void setGLAccountRevenue(
				final GLAccountNumber number)
		{
			this.mGLAccountRevenue = number;
		}

		public Procedure[] getDefaultProcedureParms()
		{
			return this.mDefaultProcedureParms;
		}

		public void setDefaultProcedureParms(
				final Procedure[] defaultProcedures)
		{
			this.mDefaultProcedureParms = defaultProcedures;
		}

		private String mTypeName;
		private String mDescription;
		private int mDuration;
		/**
		 * Requirements are split in two: this array names resource types, while the next names
		 * specific resources by key; either may be null or empty.
		 */
		private ResourceTypeDBKey[] mNonSpecificResourceRequirements;
		private ResourceDBKey[] mSpecificResourceRequirements;
		private int mLoading;
		private boolean mIsAlert;
		private ShapeIconParm mIconParm;
		/**
		 * Billing-related defaults: a charge description and separate revenue and refund GL
		 * account numbers, each nullable and stored as given.
		 */
		private String mDefaultChargeDescription;
		private GLAccountNumber mGLAccountRevenue;
		private GLAccountNumber mGLAccountRefund;
		private Procedure[] mDefaultProcedureParms;
		private boolean mSelfBook;

		/**
		 * The primary resource type and primary resource are set only by the full constructor or
		 * their setters; the no-arg constructor leaves both null.
		 */
		private ResourceTypeDBKey mPrimaryResourceTypeKey;
		private ResourceDBKey mPrimaryResourceKey;

		public ResourceTypeDBKey getPrimaryResourceTypeKey()
		{
			return this.mPrimaryResourceTypeKey;
		}

		public void setPrimaryResourceTypeKey(
				final ResourceTypeDBKey primaryResourceTypeKey)
		{
			this.mPrimaryResourceTypeKey = primaryResourceTypeKey;
		}

		public ResourceDBKey getPrimaryResourceKey()
		{
			return this.mPrimaryResourceKey;
		}

		public void setPrimaryResourceKey(
				final ResourceDBKey primaryResourceKey)
		{
			this.mPrimaryResourceKey = primaryResourceKey;
		}

		/**
		 * Default form type keys kept by reference; null when the no-arg constructor was used and
		 * never set.
		 */
		private FormTypeDBKey[] mDefaultFormTypeKeys;

		public FormTypeDBKey[] getDefaultFormTypeKeys()
		{
			return this.mDefaultFormTypeKeys;
		}

		public void setDefaultFormTypeKeys(
				final FormTypeDBKey[] defaultFormTypes)
		{
			this.mDefaultFormTypeKeys = defaultFormTypes;
		}
	}

	/**
	 * Sends an existing AppointmentType back for update; the whole object travels, not individual
	 * changed fields.
	 */
	public static class UpdateAppointmentTypeCR extends ClientRequest
	{

		/**
		 * Package-private rather than private, so code in the same package can reach it without
		 * going through getType.
		 */
		AppointmentType mType;
		static final long serialVersionUID = 0L;

		public UpdateAppointmentTypeCR()
		{
		}

		public UpdateAppointmentTypeCR(final AppointmentType type)
		{
			this.mType = type;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// updateAppointmentType receives the request and its response value is returned
			// wrapped.
			return new RequestResponse(server.getAppointmentManager().updateAppointmentType(this));
		}

		@Override
		public int getLoggingLevel()
		{
			// Marks this request as a write for logging, like every create, update, delete and
			// paste request in this file.
			return LL_UPDATE;
		}

		public AppointmentType getType()
		{
			return this.mType;
		}

		public void setType(
				final AppointmentType type)
		{
			this.mType = type;
		}
	}

	public static class ReadAppointmentTypesForResourceCR extends ClientRequest
	{

		/**
		 * -1 is the value when no resource was given, which is what the no-arg constructor leaves
		 * until setResourceId is called.
		 */
		private int mResourceId = -1;

		public ReadAppointmentTypesForResourceCR(final ResourceDBKey resource)
		{
			// Keeps only the numeric ID, not the key object; a null resource throws
			// NullPointerException here before the request exists.
			this.mResourceId = resource.getID();
		}

		public ReadAppointmentTypesForResourceCR()
		{
		}

		public int getResourceId()
		{
			return this.mResourceId;
		}

		public void setResourceId(
				final int resourceId)
		{
			this.mResourceId = resourceId;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal schedulingServer) throws PersistenceException
		{
			// getAppointmentTypesForResource reads the request, which exposes only the int ID
			// through getResourceId.
			return new RequestResponse(schedulingServer.getAppointmentManager()
					.getAppointmentTypesForResource(this));
		}

		private static final long serialVersionUID = 0L;

		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	}

	public static class ReadAppointmentTypesForResourcesCR extends ClientRequest
	{

		/**
		 * Starts as an empty array so a request built with the no-arg constructor returns zero
		 * keys rather than null from getResourceKeys.
		 */
		private ResourceDBKey[] resourceKeys = new ResourceDBKey[0];

		public ReadAppointmentTypesForResourcesCR(final ResourceDBKey[] resources)
		{
			// Replaces the empty default with the argument as given, so passing null here makes
			// getResourceKeys return null.
			this.resourceKeys = resources;
		}

		public ReadAppointmentTypesForResourcesCR()
		{
		}

		public ResourceDBKey[] getResourceKeys()
		{
			return this.resourceKeys;
		}

		public void setResourceKeys(
				final ResourceDBKey[] resourceKeys)
		{
			this.resourceKeys = resourceKeys;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal schedulingServer) throws PersistenceException
		{
			// Uses the plural manager call, which is a separate method from the single-resource
			// lookup above.
			return new RequestResponse(schedulingServer.getAppointmentManager()
					.getAppointmentTypesForResources(this));
		}

		private static final long serialVersionUID = 0L;

		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	}

	/**
	 * This class creates an appointment booked through self-book.
	 */
	public static class CreateSelfBookAppointmentCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		/**
		 * Defaults the source to UNKNOWN so getSource is non-null even when only setters are used
		 * afterwards.
		 */
		public CreateSelfBookAppointmentCR()
		{
			this.source = AppointmentSource.UNKNOWN;
		}

		/**
		 * Takes the patient, type, resource keys, location, start time and booking source; the
		 * resource array is stored by reference.
		 */
		public CreateSelfBookAppointmentCR(final PatientDBKey patientKey,
				final AppointmentTypeDBKey appointmentTypeKey, ResourceDBKey[] resourceKeys, ClinicLocationDBKey locationKey,
				DayDateTime startDayDateTime, final AppointmentSource source)
		{
			this.mPatientKey = patientKey;
			this.mAppointmentTypeKey = appointmentTypeKey;
			this.mResourceKeys = resourceKeys;
			this.mLocationKey = locationKey;
			this.mStartDayDateTime = startDayDateTime;
			this.source = source;
			// Normalizes a null source to UNKNOWN, so for example passing null still yields
			// getSource() == AppointmentSource.UNKNOWN.
			this.source = (this.source == null ? AppointmentSource.UNKNOWN : this.source);
		}

		@Override
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			// createSelfBookAppointment returns the booked Appointment, which is wrapped for the
			// client.
			Appointment appt = server.getAppointmentManager().createSelfBookAppointment(this);
			return new RequestResponse(appt);
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		/**
		 * @return the patientKey
		 */
		public PatientDBKey getPatientKey()
		{
			return this.mPatientKey;
		}

		/**
		 * @param patientKey the patientKey to set
		 */
		public void setPatientKey(final PatientDBKey patientKey)
		{
			this.mPatientKey = patientKey;
		}

		/**
		 * @return the appointmentTypeKey
		 */
		public AppointmentTypeDBKey getAppointmentTypeKey()
		{
			return this.mAppointmentTypeKey;
		}

		/**
		 * @param appointmentTypeKey the appointmentTypeKey to set
		 */
		public void setAppointmentTypeKey(final AppointmentTypeDBKey appointmentTypeKey)
		{
			this.mAppointmentTypeKey = appointmentTypeKey;
		}

		/**
		 * @return the resourceKeys
		 */
		public ResourceDBKey[] getResourceKeys()
		{
			return this.mResourceKeys;
		}

		/**
		 * @param resourceKeys the resourceKeys to set
		 */
		public void setResourceKeys(final ResourceDBKey[] resourceKeys)
		{
			this.mResourceKeys = resourceKeys;
		}

		/**
		 * @return the locationKey
		 */
		public ClinicLocationDBKey getLocationKey()
		{
			return this.mLocationKey;
		}

		/**
		 * @param locationKey the locationKey to set
		 */
		public void setLocationKey(final ClinicLocationDBKey locationKey)
		{
			this.mLocationKey = locationKey;
		}

		/**
		 * @return the startDayDateTime
		 */
		public DayDateTime getStartDayDateTime()
		{
			return this.mStartDayDateTime;
		}

		/**
		 * @param startDayDateTime the startDayDateTime to set
		 */
		public void setStartDayDateTime(final DayDateTime startDayDateTime)
		{
			this.mStartDayDateTime = startDayDateTime;
		}

		private PatientDBKey mPatientKey;
		private AppointmentTypeDBKey mAppointmentTypeKey;
		private ResourceDBKey[] mResourceKeys;
		private ClinicLocationDBKey mLocationKey;
		private DayDateTime mStartDayDateTime;

		public AppointmentSource getSource()
		{
			return this.source;
		}

		public void setSource(final AppointmentSource source)
		{
			// Unlike the constructors, the setter does not replace null with UNKNOWN, so
			// setSource(null) leaves the source null.
			this.source = source;
		}

		private AppointmentSource source;
	}

	/**
	 * Carries everything needed to book one appointment: plan, provider, type, start, overbook
	 * flag, memo, location, tasks, price, procedures, recall day, source and annotation.
	 */
	public static class CreateAppointmentCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		public CreateAppointmentCR()
		{
			// Same UNKNOWN default as the self-book request, keeping getSource non-null until a
			// setter changes it.
			this.source = AppointmentSource.UNKNOWN;
		}

		/**
		 * Stores all fourteen arguments; the GregorianCalendar start is the only one converted,
		 * and the source is the only one normalized.
		 */
		public CreateAppointmentCR(final TreatmentPlanDBKey planKey,
				final ResourceDBKey renderingProviderKey, final AppointmentType type,
				final GregorianCalendar startTime, final boolean overbook,
				final String memo, final ClinicLocationDBKey locationKey,
				final TaskDBKey[] taskKeys, final int price, final boolean hasDefaultPrice,
				final Procedure[] procedures, final DayDate recallDay, final AppointmentSource source,
				final ScheduleAnnotation annotation)
		{
			this.mPlanKey = planKey;
			this.mRenderingProviderKey = renderingProviderKey;
			this.mType = type;
			// The calendar is turned into a DayDateTime here, so the stored start is a DayDateTime
			// and setStartTime accepts that type directly rather than a calendar.
			this.mStartDateTime = new DayDateTime(startTime);
			this.mOverbook = overbook;
			this.mMemo = memo;
			this.mLocationKey = locationKey;
			this.mTaskKeys = taskKeys;
			// The int price and the hasDefaultPrice flag are stored side by side; this class does
			// not derive one from the other.
			this.mPrice = price;
			this.mProcedures = procedures;
			this.mHasDefaultPrice = hasDefaultPrice;
			this.mRecallDay = recallDay;
			this.source = source;
			// A null source becomes UNKNOWN, matching the no-arg constructor.
			this.source = (this.source == null ? AppointmentSource.UNKNOWN : this.source);
			this.mAnnotation = annotation;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// createAppointment returns the new Appointment, and the response wraps that single
			// object.
			Appointment appt = server.getAppointmentManager().createAppointment(this);
			return new RequestResponse(appt);
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public ClinicLocationDBKey getLocationKey()
		{
			return this.mLocationKey;
		}

		public String getMemo()
		{
			return this.mMemo;
		}

		public boolean isOverbook()
		{
			return this.mOverbook;
		}

		public TreatmentPlanDBKey getPlanKey()
		{
			return this.mPlanKey;
		}

		public int getPrice()
		{
			return this.mPrice;
		}

		public DayDateTime getStartTime()
		{
			return this.mStartDateTime;
		}

		public TaskDBKey[] getTaskKeys()
		{
			return this.mTaskKeys;
		}

		public AppointmentType getType()
		{
			return this.mType;
		}

		public void setLocationKey(
				final ClinicLocationDBKey locationKey)
		{
			this.mLocationKey = locationKey;
		}

		public void setMemo(
				final String memo)
		{
			this.mMemo = memo;
		}

		public void setOverbook(
				final boolean overbook)
		{
			this.mOverbook = overbook;
		}

		public void setPlanKey(
				final TreatmentPlanDBKey planKey)
		{
			this.mPlanKey = planKey;
		}

		public void setPrice(
				final int price)
		{
			this.mPrice = price;
		}

		public void setStartTime(
				final DayDateTime startTime)
		{
			this.mStartDateTime = startTime;
		}

		public void setTaskKeys(
				final TaskDBKey[] taskKeys)
		{
			this.mTaskKeys = taskKeys;
		}

		public void setType(
				final AppointmentType type)
		{
			this.mType = type;
		}

		/**
		 * @return the renderingProviderKey
		 */
		public ResourceDBKey getRenderingProviderKey()
		{
			return this.mRenderingProviderKey;
		}

		/**
		 * @param providerKey the renderingProviderKey to set
		 */
		public void setRenderingProviderKey(final ResourceDBKey providerKey)
		{
			this.mRenderingProviderKey = providerKey;
		}

		private TreatmentPlanDBKey mPlanKey;
		private ResourceDBKey mRenderingProviderKey;
		private AppointmentType mType;
		private DayDateTime mStartDateTime;
		private boolean mOverbook;
		private String mMemo;
		private ClinicLocationDBKey mLocationKey;
		private TaskDBKey[] mTaskKeys;
		private int mPrice;
		private boolean mHasDefaultPrice;

		/**
		 * @return the mHasDefaultPrice
		 */
		public boolean isHasDefaultPrice()
		{
			return this.mHasDefaultPrice;
		}

		/**
		 * @param hasDefaultPrice the mHasDefaultPrice to set
		 */
		public void setHasDefaultPrice(
				final boolean hasDefaultPrice)
		{
			this.mHasDefaultPrice = hasDefaultPrice;
		}

		private Procedure[] mProcedures;
		private DayDate mRecallDay;
		/**
		 * No constructor sets the group ID; it stays null unless setAppointmentGroupID is called
		 * before processing.
		 */
		private Integer mAppointmentGroupID = null;

		/**
		 * @return the procedures
		 */
		public Procedure[] getProcedures()
		{
			return this.mProcedures;
		}

		/**
		 * @param procedures the procedures to set
		 */
		public void setProcedures(
				final Procedure[] procedures)
		{
			this.mProcedures = procedures;
		}

		public DayDate getRecallDay()
		{
			return this.mRecallDay;
		}

		public void setRecallDay(
				final DayDate recallDay)
		{
			this.mRecallDay = recallDay;
		}

		public Integer getAppointmentGroupID()
		{
			return this.mAppointmentGroupID;
		}

		public void setAppointmentGroupID(
				final Integer appointmentGroupID)
		{
			this.mAppointmentGroupID = appointmentGroupID;
		}

		public AppointmentSource getSource()
		{
			return this.source;
		}

		public void setSource(final AppointmentSource source)
		{
			this.source = source;
		}

		private AppointmentSource source;
		/**
		 * Annotation is stored as given and may be null; only the constructor and setAnnotation
		 * write it.
		 */
		private ScheduleAnnotation mAnnotation;

		public ScheduleAnnotation getAnnotation()
		{
			return this.mAnnotation;
		}

		public void setAnnotation(ScheduleAnnotation mAnnotation)
		{
			this.mAnnotation = mAnnotation;
		}
	}

	/**
	 * This class is for checking whether all the appointments in the series are
	 * available.
	 */
	public static class CheckAppointmentGroupCR extends ClientRequest
	{
		/**
		 * Checks a repeating series for availability without booking it, returning per-occurrence
		 * AppointmentInfo from the manager.
		 */
		static final long serialVersionUID = 0L;

		public CheckAppointmentGroupCR()
		{
		}

		/**
		 * Accepts both an end date and a nullable occurrence count along with a repeat pattern and
		 * a start and end time; nothing here checks which bound is set or that they agree.
		 */
		public CheckAppointmentGroupCR(final TreatmentPlanDBKey planKey,
				final ResourceDBKey renderingProviderKey, final AppointmentType type, final boolean isOverBook,
				final ClinicLocationDBKey locationKey, final DayDate startDay, final DayDate endDate,
				final Time startTime, final Time endTime, final RepeatPattern pattern,
				final Integer numberOfOccurrences)
		{
			this.mPlanKey = planKey;
			this.mRenderingProviderKey = renderingProviderKey;
			this.mType = type;
			this.mOverbook = isOverBook;
			this.mLocationKey = locationKey;
			this.mStartDay = startDay;
			this.mEndDay = endDate;
			this.mStartTime = startTime;
			this.mEndTime = endTime;
			this.mPattern = pattern;
			this.mNumberOfOccurrences = numberOfOccurrences;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// checkAppointmentGroup returns an AppointmentInfo array, one entry per checked
			// occurrence as the manager reports it, wrapped as is.
			AppointmentInfo[] appointments = server.getAppointmentManager().checkAppointmentGroup(this);
			return new RequestResponse(appointments);
		}

		@Override
		public int getLoggingLevel()
		{
			// Logged as read-only because this request only checks the series and creates nothing.
			return LL_READ_ONLY;
		}

		/**
		 * @return the planKey
		 */
		public TreatmentPlanDBKey getPlanKey()
		{
			return this.mPlanKey;
		}

		/**
		 * @param planKey the planKey to set
		 */
		public void setPlanKey(final TreatmentPlanDBKey planKey)
		{
			this.mPlanKey = planKey;
		}

		/**
		 * @return the renderingProviderKey
		 */
		public ResourceDBKey getRenderingProviderKey()
		{
			return this.mRenderingProviderKey;
		}

		/**
		 * @param renderingProviderKey the renderingProviderKey to set
		 */
		public void setRenderingProviderKey(final ResourceDBKey renderingProviderKey)
		{
			this.mRenderingProviderKey = renderingProviderKey;
		}

		/**
		 * @return the type
		 */
		public AppointmentType getType()
		{
			return this.mType;
		}

		/**
		 * @param type the type to set
		 */
		public void setType(final AppointmentType type)
		{
			this.mType = type;
		}

		/**
		 * @return the overbook flag
		 */
		public boolean isOverbook()
		{
			return this.mOverbook;
		}

		/**
		 * @param isOverBook the overbook flag to set
		 */
		public void setOverbook(final boolean isOverBook)
		{
			this.mOverbook = isOverBook;
		}

		/**
		 * @return the locationKey
		 */
		public ClinicLocationDBKey getLocationKey()
		{
			return this.mLocationKey;
		}

		/**
		 * @param locationKey the locationKey to set
		 */
		public void setLocationKey(final ClinicLocationDBKey locationKey)
		{
			this.mLocationKey = locationKey;
		}

		/**
		 * @return the startDay
		 */
		public DayDate getStartDay()
		{
			return this.mStartDay;
		}

		/**
		 * @param startDay the startDay to set
		 */
		public void setStartDay(final DayDate startDay)
		{
			this.mStartDay = startDay;
		}

		/**
		 * @return the endDay
		 */
		public DayDate getEndDay()
		{
			return this.mEndDay;
		}

		/**
		 * @param endDay the endDay to set
		 */
		public void setEndDay(final DayDate endDay)
		{
			this.mEndDay = endDay;
		}

		/**
		 * @return the startTime
		 */
		public Time getStartTime()
		{
			return this.mStartTime;
		}

		/**
		 * @param startTime the startTime to set
		 */
		public void setStartTime(final Time startTime)
		{
			this.mStartTime = startTime;
		}

		/**
		 * @return the endTime
		 */
		public Time getEndTime()
		{
			return this.mEndTime;
		}

		/**
		 * @param endTime the endTime to set
		 */
		public void setEndTime(final Time endTime)
		{
			this.mEndTime = endTime;
		}

		/**
		 * @return the pattern
		 */
		public RepeatPattern getPattern()
		{
			return this.mPattern;
		}

		/**
		 * @param pattern the pattern to set
		 */
		public void setPattern(final RepeatPattern pattern)
		{
			this.mPattern = pattern;
		}

		/**
		 * @return the numberOfOccurrences
		 */
		public Integer getNumberOfOccurrences()
		{
			return this.mNumberOfOccurrences;
		}

		/**
		 * @param numberOfOccurrences the numberOfOccurrences to set
		 */
		public void setNumberOfOccurrences(final Integer numberOfOccurrences)
		{
			this.mNumberOfOccurrences = numberOfOccurrences;
		}

		private TreatmentPlanDBKey mPlanKey;
		private ResourceDBKey mRenderingProviderKey;
		private AppointmentType mType;
		private boolean mOverbook;
		private ClinicLocationDBKey mLocationKey;
		private DayDate mStartDay;
		private DayDate mEndDay;
		private Time mStartTime;
		private Time mEndTime;
		/**
		 * Boxed Integer so the occurrence count can be absent (null), unlike the primitive
		 * overbook flag.
		 */
		private Integer mNumberOfOccurrences;
		private RepeatPattern mPattern;
	}

	/**
	 * Books a whole AppointmentGroup in one request, with an optional annotation and a booking
	 * source.
	 */
	public static class createAppointmentGroupCR extends ClientRequest
	{
		private static final long serialVersionUID = 1L;

		public createAppointmentGroupCR()
		{
			// Same UNKNOWN default as the single-appointment create requests.
			this.source = AppointmentSource.UNKNOWN;
		}

		public createAppointmentGroupCR(AppointmentGroup appointmentGroup)
		{
			// Delegates to the three-argument constructor with no annotation and an UNKNOWN
			// source.
			this(appointmentGroup, null, AppointmentSource.UNKNOWN);
		}

		public createAppointmentGroupCR(AppointmentGroup appointmentGroup,
				ScheduleAnnotation annotation, final AppointmentSource source)
		{
			this.mAppointmentGroup = appointmentGroup;
			this.mAnnotation = annotation;
			this.source = source;
			// Replaces a null source with UNKNOWN; the annotation, by contrast, is left null when
			// null is passed.
			this.source = (this.source == null ? AppointmentSource.UNKNOWN : this.source);
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// createAppointmentGroup returns one Appointment per created member, sent back as an
			// array.
			Appointment[] appointments = server.getAppointmentManager().createAppointmentGroup(this);
			return new RequestResponse(appointments);
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public AppointmentGroup getAppointmentGroup()
		{
			return this.mAppointmentGroup;
		}

		public void setAppointmentGroup(AppointmentGroup appointmentGroup)
		{
			this.mAppointmentGroup = appointmentGroup;
		}

		/**
		 * The group object is kept by reference, not copied.
		 */
		private AppointmentGroup mAppointmentGroup;

		public ScheduleAnnotation getAnnotation()
		{
			return this.mAnnotation;
		}

		public void setAnnotation(ScheduleAnnotation mAnnotation)
		{
			this.mAnnotation = mAnnotation;
		}

		public AppointmentSource getSource()
		{
			return this.source;
		}

		public void setSource(AppointmentSource source)
		{
			this.source = source;
		}

		private AppointmentSource source;
		private ScheduleAnnotation mAnnotation;
	}

	/**
	 * This class finds the appointments in the group of the given appointment
	 * that can be deleted.
	 */
	public static class FindDeletableAppointmentsInGroupCR extends ClientRequest
	{
		/**
		 * Takes the key of one appointment in a group and asks for the group's deletable members.
		 */
		static final long serialVersionUID = 0L;

		public FindDeletableAppointmentsInGroupCR()
		{
		}

		public FindDeletableAppointmentsInGroupCR(AppointmentDBKey deleteAppointment)
		{
			this.mDeleteAppointment = deleteAppointment;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// The manager returns AppointmentDeleteInfo entries for the group, and the array is
			// wrapped unchanged.
			AppointmentDeleteInfo[] appointments = server.getAppointmentManager()
					.getDeletableAppointmentsInGroup(this);
			return new RequestResponse(appointments);
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		/**
		 * @return the appointment
		 */
		public AppointmentDBKey getDeleteAppointment()
		{
			return this.mDeleteAppointment;
		}

		/**
		 * @param appointment the appointment to set
		 */
		public void setDeleteAppointment(AppointmentDBKey appointment)
		{
			this.mDeleteAppointment = appointment;
		}

		/**
		 * Null unless set by the one-argument constructor or setDeleteAppointment.
		 */
		private AppointmentDBKey mDeleteAppointment;
	}

	/**
	 * Sends a modified Appointment back together with an overbook flag and an optional procedure
	 * list.
	 */
	public static class UpdateAppointmentCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		public UpdateAppointmentCR()
		{
		}

		/**
		 * Stores the appointment and overbook flag directly; procedures are assigned only when
		 * non-null.
		 */
		public UpdateAppointmentCR(Appointment appt, final boolean overBook, Procedure[] procedures)
		{
			this.mAppointment = appt;
			this.mOverBook = overBook;
			// With a null procedures argument, mProcedures keeps its default null, so
			// getProcedures returns null either way.
			if (procedures != null)
			{
				this.mProcedures = procedures;
			}
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// updateAppointment gets this request and its return value becomes the response
			// payload.
			return new RequestResponse(server.getAppointmentManager().updateAppointment(this));
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public Appointment getAppointment()
		{
			return this.mAppointment;
		}

		public Procedure[] getProcedures()
		{
			return this.mProcedures;
		}

		public void setProcedures(
				final Procedure[] procedureKeys)
		{
			this.mProcedures = procedureKeys;
		}

		public void setAppointment(
				final Appointment appointment)
		{
			this.mAppointment = appointment;
		}

		private Appointment mAppointment;
		private Procedure[] mProcedures;

		public boolean isOverBook()
		{
			return this.mOverBook;
		}

		public void setOverBook(
				final boolean overBook)
		{
			this.mOverBook = overBook;
		}

		/**
		 * Package-private primitive; false unless the constructor or setOverBook sets it.
		 */
		boolean mOverBook;
	}

	public static class DeleteAppointmentCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		public DeleteAppointmentCR()
		{
		}

		/**
		 * Deletion needs only the appointment key.
		 */
		public DeleteAppointmentCR(AppointmentDBKey appointmentKey)
		{
			this.mAppointmentKey = appointmentKey;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// The manager call's outcome is not forwarded; success is an empty RequestResponse,
			// and failure arrives as the PersistenceException thrown from process.
			server.getAppointmentManager().deleteAppointment(this);
			return new RequestResponse();
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public AppointmentDBKey getAppointmentKey()
		{
			return this.mAppointmentKey;
		}

		public void setAppointmentKey(
				final AppointmentDBKey appointmentKey)
		{
			this.mAppointmentKey = appointmentKey;
		}

		private AppointmentDBKey mAppointmentKey;
	}

	public static class PasteAppointmentCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		/**
		 * Parameter order places the rendering provider before the overbook flag, which callers
		 * must follow since both neighbors could be mistaken in a positional call.
		 */
		public PasteAppointmentCR(AppointmentDBKey appointmentKey, String memo,
				DayDateTime startDayTime, ResourceDBKey renderingProviderKey,
				boolean overBook)
		{
			this.mAppointmentKey = appointmentKey;
			this.mMemo = memo;
			this.mStartDayTime = startDayTime;
			this.mOverBook = overBook;
			this.mRenderingProviderKey = renderingProviderKey;
		}

		public PasteAppointmentCR()
		{
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// pasteAppointment returns the result for the pasted appointment, which is wrapped for
			// the client.
			return new RequestResponse(server.getAppointmentManager().pasteAppointment(this));
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public AppointmentDBKey getAppointmentKey()
		{
			return this.mAppointmentKey;
		}

		public void setAppointmentKey(
				final AppointmentDBKey appointmentKey)
		{
			this.mAppointmentKey = appointmentKey;
		}

		public String getMemo()
		{
			return this.mMemo;
		}

		public void setMemo(
				final String memo)
		{
			this.mMemo = memo;
		}

		public DayDateTime getStartDayTime()
		{
			return this.mStartDayTime;
		}

		public void setStartDayTime(
				final DayDateTime startDayTime)
		{
			this.mStartDayTime = startDayTime;
		}

		public boolean isOverBook()
		{
			return this.mOverBook;
		}

		public void setOverBook(
				final boolean overBook)
		{
			this.mOverBook = overBook;
		}

		/**
		 * @return the mRenderingProviderKey
		 */
		public ResourceDBKey getRenderingProviderKey()
		{
			return this.mRenderingProviderKey;
		}

		/**
		 * @param renderingProviderKey the mRenderingProviderKey to set
		 */
		public void setRenderingProviderKey(
				final ResourceDBKey renderingProviderKey)
		{
			this.mRenderingProviderKey = renderingProviderKey;
		}

		/**
		 * These fields are public as well as having accessors, so direct field writes and setter
		 * calls change the same state.
		 */
		public AppointmentDBKey mAppointmentKey;
		public String mMemo;
		public DayDateTime mStartDayTime;
		public ResourceDBKey mRenderingProviderKey;
		public boolean mOverBook;
	}

	/**
	 * Changes an appointment's status and late flag by key, carrying both as nullable boxed
	 * values.
	 */
	public static class UpdateAppointmentStatusCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		public UpdateAppointmentStatusCR()
		{
		}

		/**
		 * Byte and Boolean are boxed and stored without unboxing, so null for either is accepted
		 * here without an exception.
		 */
		public UpdateAppointmentStatusCR(final AppointmentDBKey apptKey, final Byte status, final Boolean late)
		{
			this.mAppointmentKey = apptKey;
			this.mStatus = status;
			this.mLate = late;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// updateAppointmentStatus gets the request and its return value is passed back
			// wrapped.
			return new RequestResponse(server.getAppointmentManager().updateAppointmentStatus(this));
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public AppointmentDBKey getAppointmentKey()
		{
			return this.mAppointmentKey;
		}

		public void setAppointmentKey(
				final AppointmentDBKey appointmentKey)
		{
			this.mAppointmentKey = appointmentKey;
		}

		public Boolean getLate()
		{
			return this.mLate;
		}

		public void setLate(
				final Boolean late)
		{
			this.mLate = late;
		}

		public Byte getStatus()
		{
			return this.mStatus;
		}

		public void setStatus(
				final Byte status)
		{
			this.mStatus = status;
		}

		/**
		 * Package-private fields; reachable directly from the same package as well as through the
		 * accessors.
		 */
		AppointmentDBKey mAppointmentKey;
		Byte mStatus;
		Boolean mLate;
	}

	/**
	 * Searches for open slots for one appointment type around a given date at a location,
	 * optionally allowing overbooking.
	 */
	public static class FindAvailableAppointmentTimesForDateCR extends ClientRequest
	{

		AppointmentType mType;

		/**
		 * Stored as a DayDateTime even though the full constructor takes a GregorianCalendar.
		 */
		DayDateTime mSearchDate;

		boolean mOverbook;

		static final long serialVersionUID = 0L;

		ClinicLocationDBKey mLocationKey;

		public FindAvailableAppointmentTimesForDateCR()
		{
		}

		public FindAvailableAppointmentTimesForDateCR(final AppointmentType type, final GregorianCalendar searchTime,
				final boolean overBook, final ClinicLocationDBKey locationKey)
		{
			this.mType = type;
			// Converts the calendar on construction; setSearchDate later takes a DayDateTime
			// directly.
			this.mSearchDate = new DayDateTime(searchTime);
			this.mOverbook = overBook;
			this.mLocationKey = locationKey;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// getAvailableAppointmentTimeForDate returns AvailableAppointmentInfo entries, wrapped
			// as an array.
			AvailableAppointmentInfo[] avaliableTimes = server.getAppointmentManager()
					.getAvailableAppointmentTimeForDate(this);
			return new RequestResponse(avaliableTimes);
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_QUERY;
		}

		public ClinicLocationDBKey getLocationKey()
		{
			return this.mLocationKey;
		}

		public boolean isOverbook()
		{
			return this.mOverbook;
		}

		public DayDateTime getSearchDate()
		{
			return this.mSearchDate;
		}

		public AppointmentType getType()
		{
			return this.mType;
		}

		public void setLocationKey(
				final ClinicLocationDBKey locationKey)
		{
			this.mLocationKey = locationKey;
		}

		public void setOverbook(
				final boolean overbook)
		{
			this.mOverbook = overbook;
		}

		public void setSearchDate(
				final DayDateTime searchDate)
		{
			this.mSearchDate = searchDate;
		}

		public void setType(
				final AppointmentType type)
		{
			this.mType = type;
		}
	}

	/**
	 * Created with new Byte, so each is a distinct object; compare a status against them with
	 * equals, because == fails against an equal value obtained from Byte.valueOf or autoboxing.
	 */
	public static final Byte UNCHARGED_QUERY_PARM = new Byte((byte) 0);
	public static final Byte CHARGED_QUERY_PARM = new Byte((byte) 1);

	/**
	 * Queries appointments for a set of cache query parameters at a clinic
	 * location, returning one appointment array per parameter.
	 */
	public static class QueryAppointmentsLimitedCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		public QueryAppointmentsLimitedCR()
		{
		}

		/**
		 * Pairs the parameter array with the location; the array is stored by reference.
		 */
		public QueryAppointmentsLimitedCR(final AppointmentCacheQueryParm[] parms, final ClinicLocationDBKey locationKey)
		{
			this.mParms = parms;
			this.mClinicLocationKey = locationKey;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// The two-dimensional result gives one Appointment array per query parameter, so parms
			// of length 3 produce three inner arrays as returned by the manager.
			Appointment[][] appts = server.getAppointmentManager().queryAppointments(this);
			return new RequestResponse(appts);
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}

		public AppointmentCacheQueryParm[] getParms()
		{
			return this.mParms;
		}

		public void setParms(
				final AppointmentCacheQueryParm[] parms)
		{
			this.mParms = parms;
		}

		/**
		 * @return the clinicLocationKey
		 */
		public ClinicLocationDBKey getClinicLocationKey()
		{
			return this.mClinicLocationKey;
		}

		/**
		 * @param clinicLocationKey the clinicLocationKey to set
		 */
		public void setClinicLocationKey(
				final ClinicLocationDBKey clinicLocationKey)
		{
			this.mClinicLocationKey = clinicLocationKey;
		}

		private AppointmentCacheQueryParm[] mParms;
		private ClinicLocationDBKey mClinicLocationKey;
	}

	/**
	 * Filters appointments by location, provider, type, date ranges, statuses, form completion,
	 * form type and ICD code, returning query-value rows.
	 */
	public static class QueryAppointmentsCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		public QueryAppointmentsCR()
		{
		}

		/**
		 * Stores all fourteen filters as given; the boxed Byte and Boolean filters may be null,
		 * while formStatusNot and useSQL are primitives that always carry a value.
		 */
		public QueryAppointmentsCR(ClinicLocationDBKey locationKey, Byte postedStatus, ResourceDBKey apptProKey,
			ResourceDBKey patientProKey, AppointmentTypeDBKey appointmentTypeKey,
			TimeSlot dateBookedRange, TimeSlot dateRecallRange, Byte status, Byte eStatus, boolean formStatusNot,
			Boolean formCompleteStatus, FormTypeDBKey formTypeKey,
			IcdCodeDBKey icdCodeKey, boolean useSQL)
		{
			mLocationKey = locationKey;
			mPostedStatus = postedStatus;
			mApptProKey = apptProKey;
			mPatientProKey = patientProKey;
			mAppointmentTypeKey = appointmentTypeKey;
			mDateBookedRange = dateBookedRange;
			mDateRecallRange = dateRecallRange;
			mStatus = status;
			this.mEStatus = eStatus;
			mFormStatusNot = formStatusNot;
			mFormCompleteStatus = formCompleteStatus;
			mFormTypeKey = formTypeKey;
			mIcdCodeKey = icdCodeKey;
			mUseSQL = useSQL;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// This overload of queryAppointments takes the full query request and returns
			// AppointmentQueryValue rows rather than Appointment arrays.
			AppointmentQueryValue[] appts = server.getAppointmentManager().queryAppointments(this);
			return new RequestResponse(appts);
		}

		@Override
		public int getLoggingLevel()
		{
			// Logged as a query, unlike the limited cache query above, which reports LL_READ_ONLY.
			return LL_QUERY;
		}

		public TimeSlot getDateBookedRange()
		{
			return mDateBookedRange;
		}

		public Byte getPostedStatus()
		{
			return mPostedStatus;
		}

		public ClinicLocationDBKey getLocationKey()
		{
			return mLocationKey;
		}

		public ResourceDBKey getApptProKey()
		{
			return mApptProKey;
		}

		public ResourceDBKey getPatientProKey()
		{
			return mPatientProKey;
		}

		public AppointmentTypeDBKey getAppointmentTypeKey()
		{
			return mAppointmentTypeKey;
		}

		public void setDateBookedRange(TimeSlot dateRange)
		{
			mDateBookedRange = dateRange;
		}

		public void setPostedStatus(Byte invoicedStatus)
		{
			mPostedStatus = invoicedStatus;
		}

		public void setLocationKey(ClinicLocationDBKey locationKey)
		{
			mLocationKey = locationKey;
		}

		public void setApptProKey(ResourceDBKey apptProKey)
		{
			mApptProKey = apptProKey;
		}

		public void setPatientProKey(ResourceDBKey patientProKey)
		{
			mPatientProKey = patientProKey;
		}

		public void setAppointmentTypeKey(AppointmentTypeDBKey appointmentTypeKey)
		{
			mAppointmentTypeKey = appointmentTypeKey;
		}

		/**
		 * @return the status
		 */
		public Byte getStatus()
		{
			return mStatus;
		}

		/**
		 * @param status the status to set
		 */
		public void setStatus(Byte status)
		{
			mStatus = status;
		}

		/**
		 * @return the formCompleteStatus
		 */
		public Boolean getFormCompleteStatus()
		{
			return mFormCompleteStatus;
		}

		/**
		 * @param formCompleteStatus the formCompleteStatus to set
		 */
		public void setFormCompleteStatus(
				final Boolean formCompleteStatus)
		{
			mFormCompleteStatus = formCompleteStatus;
		}

		/**
		 * @return the formStatusNot
		 */
		public boolean isFormStatusNot()
		{
			return mFormStatusNot;
		}

		/**
		 * @param formStatusNot the formStatusNot to set
		 */
		public void setFormStatusNot(
				final boolean formStatusNot)
		{
			mFormStatusNot = formStatusNot;
		}

		/**
		 * @return the formTypeKey
		 */
		public FormTypeDBKey getFormTypeKey()
		{
			return mFormTypeKey;
		}

		/**
		 * @param formTypeKey the formTypeKey to set
		 */
		public void setFormTypeKey(
				final FormTypeDBKey formTypeKey)
		{
			mFormTypeKey = formTypeKey;
		}

		/**
		 * @return the icdCodeKey
		 */
		public IcdCodeDBKey getIcdCodeKey()
		{
			return mIcdCodeKey;
		}

		/**
		 * @param icdCodeKey the icdCodeKey to set
		 */
		public void setIcdCodeKey(
				final IcdCodeDBKey icdCodeKey)
		{
			mIcdCodeKey = icdCodeKey;
		}

		/**
		 * @return the eStatus
		 */
		public Byte getEStatus()
		{
			return mEStatus;
		}

		/**
		 * @param status the eStatus to set
		 */
		public void setEStatus(Byte status)
		{
			mEStatus = status;
		}

		/**
		 * @return the mDateRecallRange
		 */
		public TimeSlot getDateRecallRange()
		{
			return mDateRecallRange;
		}

		/**
		 * @param dateRecallRange the mDateRecallRange to set
		 */
		public void setDateRecallRange(
				final TimeSlot dateRecallRange)
		{
			mDateRecallRange = dateRecallRange;
		}

		/**
		 * @return the mUseSQL
		 */
		public boolean isUseSQL()
		{
			return mUseSQL;
		}

		/**
		 * @param useSQL the mUseSQL to set
		 */
		public void setUseSQL(
				final boolean useSQL)
		{
			mUseSQL = useSQL;
		}

		private TimeSlot mDateBookedRange;
		private Byte mPostedStatus;
		private ClinicLocationDBKey mLocationKey;
		private ResourceDBKey mApptProKey;
		private ResourceDBKey mPatientProKey;
		private AppointmentTypeDBKey mAppointmentTypeKey;
		private TimeSlot mDateRecallRange;
		private Byte mStatus;
		private Byte mEStatus;
		private boolean mFormStatusNot;
		/**
		 * Boxed Boolean, so it can be null, in contrast with the primitive formStatusNot stored
		 * beside it.
		 */
		private Boolean mFormCompleteStatus;
		private FormTypeDBKey mFormTypeKey;
		private IcdCodeDBKey mIcdCodeKey;
		/**
		 * Primitive flag; false after the no-arg constructor until setUseSQL changes it.
		 */
		private boolean mUseSQL;
	}

	/**
	 * Asks the server to send a reminder email for one appointment at once, identified only by its
	 * key.
	 */
	public static class IssueImmediateReminderEmailCR extends ClientRequest
	{
		static final long serialVersionUID = 0L;

		public IssueImmediateReminderEmailCR()
		{
		}

		public IssueImmediateReminderEmailCR(final AppointmentDBKey appointmentKey)
		{
			this.mAppointmentKey = appointmentKey;
		}

		@Override
		public RequestResponse process(final DatabaseServerLocal server) throws PersistenceException
		{
			// Nothing from the manager call is returned; the client gets an empty RequestResponse,
			// or a PersistenceException if the call fails.
			server.getAppointmentManager().issueImmediateReminderEmail(this);
			return new RequestResponse();
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public AppointmentDBKey getAppointmentKey()
		{
			return this.mAppointmentKey;
		}

		public void setAppointmentKey(
				final AppointmentDBKey appointmentKey)
		{
			this.mAppointmentKey = appointmentKey;
		}

		/**
		 * Null after the no-arg constructor; setAppointmentKey must supply it before processing.
		 */
		private AppointmentDBKey mAppointmentKey;
	}
}
