/*
 * Defines the client-side request objects for the workflow area: task types, tasks, work orders,
 * task and work-order status types, loaded resources, day loads and external orders. Each nested
 * class extends ClientRequest and carries the parameters of one operation, built through a
 * constructor or filled in with setters. Its process method hands the whole request to
 * server.getWorkFlowManager(), which reads the values back through the getters, and wraps the
 * returned entity, collection or string in a RequestResponse. getLoggingLevel reports LL_QUERY for
 * the two query requests and LL_UPDATE for every other request.
 */
package com.dordenia.remote.workflow;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

public class WorkFlowCRG
{
	/**
	 * Shared Byte constants for 0 and 1, in the boxed Byte form that QueryTaskCR uses for its
	 * charged and billable filters.
	 */
	public static final Byte NO_PARM = new Byte((byte) 0);
	public static final Byte YES_PARM = new Byte((byte) 1);

	/**
	 * Carries every field the workflow manager needs to create a task type, including pricing and
	 * GL accounts, and returns the created TaskType in the response.
	 */
	public static class CreateTaskTypeCR
			extends ClientRequest
	{
		/**
		 * Fixes the serialization version identifier; the same value 0 appears in most requests
		 * here, so changing it breaks reading of instances written with the old value.
		 */
		static final long serialVersionUID = (long) 0;
		private String mTypeName;
		private String mDescription;
		private Collection<LoadedResource> mResources;
		private int mDuration;
		private boolean mBillable;
		private boolean mTracksExternalOrder;
		/**
		 * Price held as a whole number of cents, so a price of 12.50 is passed as 1250.
		 */
		private int mUnitPriceInCents;
		private String mDefaultChargeDescription;
		private Procedure[] mDefaultProcedureParms;
		private GLAccountNumber mGLRevenue;
		private GLAccountNumber mGLRefund;

		public CreateTaskTypeCR()
		{
		}

		/**
		 * The parameter order differs from the field order: the two GL accounts come before the
		 * procedures, and revenue comes before refund, so positional callers must follow this
		 * signature and not the field list.
		 */
		public CreateTaskTypeCR( String name,
														 String description,
														 Collection<LoadedResource> resources,
														 int duration,
														 boolean billable,
														 boolean tracksExternalOrder,
														 int unitPriceInCents,
														 String defaultChargeDescription,
														 GLAccountNumber glRevenue,
														 GLAccountNumber glRefund,
														 Procedure[] procedures )
		{
			mTypeName = name;
			mDescription = description;
			mResources = resources;
			mDuration = duration;
			mBillable = billable;
			mTracksExternalOrder = tracksExternalOrder;
			mUnitPriceInCents = unitPriceInCents;
			mDefaultChargeDescription = defaultChargeDescription;
			mGLRevenue = glRevenue;
			mGLRefund = glRefund;
			// The procedure array is stored by reference, so later changes the caller makes to
			// that array show through getDefaultProcedureParms.
			mDefaultProcedureParms = procedures;
		}

		/**
		 * Delegates creation to the workflow manager, which reads this request through its
		 * getters; a PersistenceException from the manager propagates unchanged to the caller of
		 * process.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			TaskType item = server.getWorkFlowManager().createTaskType(
					this );
			return new RequestResponse( item );
		}

		/**
		 * Reports an update-level logging category because this request creates data.
		 */
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public boolean isBillable()
		{
			return mBillable;
		}

		public boolean isTracksExternalOrder()
		{
			return mTracksExternalOrder;
		}

		public String getDescription()
		{
			return mDescription;
		}

		public int getDuration()
		{
			return mDuration;
		}

		/**
		 * Returns the same collection reference that was passed in or set, not a copy.
		 */
		public Collection<LoadedResource> getResources()
		{
			return mResources;
		}

		public String getTypeName()
		{
			return mTypeName;
		}

		public int getUnitPriceInCents()
		{
			return mUnitPriceInCents;
		}

		public void setBillable( boolean billable )
		{
			mBillable = billable;
		}

		public void setTracksExternalOrder( boolean tracksExternalOrder )
		{
			mTracksExternalOrder = tracksExternalOrder;
		}

		public void setDescription( String description )
		{
			mDescription = description;
		}

		public void setDuration( int duration )
		{
			mDuration = duration;
		}

		public void setResources( Collection<LoadedResource> resources )
		{
			mResources = resources;
		}

		public void setTypeName( String typeName )
		{
			mTypeName = typeName;
		}

		public void setUnitPriceInCents( int unitPriceInCents )
		{
			mUnitPriceInCents = unitPriceInCents;
		}

		public String getDefaultChargeDescription()
		{
			return mDefaultChargeDescription;
		}

		public GLAccountNumber getGLRefund()
		{
			return mGLRefund;
		}

		public GLAccountNumber getGLRevenue()
		{
			return mGLRevenue;
		}

		public void setDefaultChargeDescription( String defaultChargeDescription )
		{
			mDefaultChargeDescription = defaultChargeDescription;
		}

		public void setGLRefund( GLAccountNumber glRefund )
		{
			mGLRefund = glRefund;
		}

		public void setGLRevenue( GLAccountNumber glRevenue )
		{
			mGLRevenue = glRevenue;
		}

		/**
		 * The getter and setter use the "Parms" spelling, while the constructor names this value
		 * procedures.
		 */
		public Procedure[] getDefaultProcedureParms()
		{
			return mDefaultProcedureParms;
		}

		public void setDefaultProcedureParms( Procedure[] defaultProcedureParms )
		{
			mDefaultProcedureParms = defaultProcedureParms;
		}
	}

	/**
	 * Sends a complete TaskType to the workflow manager for saving and returns whatever
	 * updateTaskType yields, wrapped in a RequestResponse.
	 */
	public static class UpdateTaskTypeCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		/**
		 * Package-private rather than private, so other classes in this package can read or assign
		 * it directly as well as through the accessors.
		 */
		TaskType mTaskType;

		public UpdateTaskTypeCR()
		{
		}

		public UpdateTaskTypeCR( TaskType taskType )
		{
			mTaskType = taskType;
		}

		/**
		 * Passes this request, not the bare TaskType, so the manager gets the type through
		 * getTaskType.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			return new RequestResponse(
					server.getWorkFlowManager().updateTaskType( this ) );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public TaskType getTaskType()
		{
			return mTaskType;
		}

		public void setTaskType( TaskType taskType )
		{
			mTaskType = taskType;
		}
	}

	/**
	 * Holds the filter values for a task search; process returns the matching Task collection from
	 * queryTasks.
	 */
	public static class QueryTaskCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		private TaskType mType;
		private TaskStatusType mStatus;
		private LoadedResource mResource;
		private DayDate mStartRequested;
		private DayDate mEndRequested;
		private DayDate mStartDue;
		private DayDate mEndDue;
		private DayDate mStartScheduled;
		private DayDate mEndScheduled;
		/**
		 * Declared as Byte rather than boolean so that it can also be null, besides values such as
		 * NO_PARM and YES_PARM.
		 */
		private Byte mCharged;
		/**
		 * Same boxed Byte form as the charged filter, so it too can hold null alongside 0 or 1.
		 */
		private Byte mBillable;
		/**
		 * Optional clinic location key that is passed on to queryTasks along with the other
		 * filters.
		 */
		private ClinicLocationDBKey mQueryLocationKey;

		public QueryTaskCR()
		{
		}

		/**
		 * Takes plain Date values and stores each as a DayDate; a null argument stays null, so any
		 * bound the caller omits stays absent.
		 */
		public QueryTaskCR( TaskType type,
												TaskStatusType status,
												LoadedResource resource,
												Date startRequested,
												Date endRequested,
												Date startDue,
												Date endDue,
												Date startScheduled,
												Date endScheduled,
												Byte charged,
												Byte billable,
												ClinicLocationDBKey queryLocationKey )
		{
			mType = type;
			mStatus = status;
			mResource = resource;
			// Each conditional guards the DayDate constructor against a null argument; without it
			// a missing date would be passed to new DayDate.
			mStartRequested =
					startRequested == null ? null : new DayDate( startRequested );
			mEndRequested =
					endRequested == null ? null : new DayDate( endRequested );
			mStartDue = startDue == null ? null : new DayDate( startDue );
			mEndDue = endDue == null ? null : new DayDate( endDue );
			mStartScheduled =
					startScheduled == null ? null : new DayDate( startScheduled );
			mEndScheduled = endScheduled == null ? null : new DayDate( endScheduled );
			mCharged = charged;
			mBillable = billable;
			mQueryLocationKey = queryLocationKey;
		}

		/**
		 * The response wraps the Collection<Task> returned by queryTasks, so the caller must
		 * unwrap a collection here, not a single task.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			Collection<Task> tasks = server.getWorkFlowManager().queryTasks( this );
			return new RequestResponse( tasks );
		}

		/**
		 * Marks this as a read-only request for logging, unlike the create and update requests in
		 * this class.
		 */
		public int getLoggingLevel()
		{
			return LL_QUERY;
		}

		/**
		 * Converts the stored DayDate back to a Date through toDate and returns null when no bound
		 * was given; the other Date getters below follow the same pattern.
		 */
		public Date getStartRequestedDate()
		{
			return mStartRequested == null ? null : mStartRequested.toDate();
		}

		public Date getEndRequestedDate()
		{
			return mEndRequested == null ? null : mEndRequested.toDate();
		}

		public Date getStartScheduledDate()
		{
			return mStartScheduled == null ? null : mStartScheduled.toDate();
		}

		public Date getEndScheduledDate()
		{
			return mEndScheduled == null ? null : mEndScheduled.toDate();
		}

		public Date getStartDueDate()
		{
			return mStartDue == null ? null : mStartDue.toDate();
		}

		public Date getEndDueDate()
		{
			return mEndDue == null ? null : mEndDue.toDate();
		}

		/**
		 * The DayDate getters return the stored objects directly, with no conversion, beside the
		 * Date forms above.
		 */
		public DayDate getEndDue()
		{
			return mEndDue;
		}

		public DayDate getEndRequested()
		{
			return mEndRequested;
		}

		public DayDate getEndScheduled()
		{
			return mEndScheduled;
		}

		public LoadedResource getResource()
		{
			return mResource;
		}

		public DayDate getStartDue()
		{
			return mStartDue;
		}

		public DayDate getStartRequested()
		{
			return mStartRequested;
		}

		public DayDate getStartScheduled()
		{
			return mStartScheduled;
		}

		public TaskStatusType getStatus()
		{
			return mStatus;
		}

		public TaskType getType()
		{
			return mType;
		}

		/**
		 * The setters take DayDate directly and skip the null-checked conversion the constructor
		 * does for Date arguments.
		 */
		public void setEndDue( DayDate endDue )
		{
			mEndDue = endDue;
		}

		public void setEndRequested( DayDate endRequested )
		{
			mEndRequested = endRequested;
		}

		public void setEndScheduled( DayDate endScheduled )
		{
			mEndScheduled = endScheduled;
		}

		public void setResource( LoadedResource resource )
		{
			mResource = resource;
		}

		public void setStartDue( DayDate startDue )
		{
			mStartDue = startDue;
		}

		public void setStartRequested( DayDate startRequested )
		{
			mStartRequested = startRequested;
		}

		public void setStartScheduled( DayDate startScheduled )
		{
			mStartScheduled = startScheduled;
		}

		public void setStatus( TaskStatusType status )
		{
			mStatus = status;
		}

		public void setType( TaskType type )
		{
			mType = type;
		}

		public Byte getCharged()
		{
			return mCharged;
		}

		/**
		 * Stores the given Byte as-is, null included; nothing here limits it to NO_PARM or
		 * YES_PARM.
		 */
		public void setCharged( Byte posted )
		{
			mCharged = posted;
		}

		public Byte getBillable()
		{
			return mBillable;
		}

		public void setBillable( Byte billable )
		{
			mBillable = billable;
		}

		public ClinicLocationDBKey getQueryLocationKey()
		{
			return mQueryLocationKey;
		}

		public void setQueryLocationKey( ClinicLocationDBKey queryLocationKey )
		{
			mQueryLocationKey = queryLocationKey;
		}
	}

	/**
	 * Carries every field needed to create one task, including dates, pricing, prerequisites,
	 * links to a work order, appointment and resources, and returns the created Task.
	 */
	public static class CreateTaskCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		private TaskTypeDBKey mTypeKey;
		private String mDetails;
		private DayDate mDateRequested;
		private DayDate mDateStarted;
		private DayDate mDateCompleted;
		private DayDate mDateScheduled;
		private DayDate mDatePrerequisite;
		/**
		 * A plain int with no unit stated here, unlike the cents-named price in CreateTaskTypeCR.
		 */
		private int mDuration;
		private String mNotes;
		private boolean mIsPriority;
		private boolean mIsBillable;
		/**
		 * Integer price, while quantity is a double, so the two are held in different number
		 * types.
		 */
		private int mUnitPrice;
		private boolean mHasDefaultPrice;
		/**
		 * Held as a double, so fractional quantities such as 2.5 can be passed.
		 */
		private double mQuantity;
		private TaskStatusTypeDBKey mStatusKey;
		private WorkOrderDBKey mWorkOrderKey;
		/**
		 * Stored by reference; an empty array and null are both passed through unchanged to the
		 * manager.
		 */
		private TaskDBKey[] mPrerequisiteTaskKeys;
		private GLAccountNumber mGLAccount;
		private AppointmentDBKey mAppointmentKey;
		private ResourceDBKey mTechnicianKey;
		private String mInventoryNumber;
		private String mSerialNumber;
		private ResourceDBKey mSponsorKey;
		private AnatomicalPosition mPlacementPosition;
		private Procedure[] mProcedures;

		public CreateTaskCR()
		{
		}

		/**
		 * Twenty-five positional parameters: datePrerequisite comes after prerequisiteTaskKeys
		 * rather than with the other dates, and placementPosition comes before procedures, so
		 * positional callers must match this order exactly.
		 */
		public CreateTaskCR( TaskTypeDBKey typeKey,
												 String details,
												 Date dateRequested,
												 Date dateStarted,
												 Date dateCompleted,
												 Date dateScheduled,
												 int duration,
												 String notes,
												 boolean isPriority,
												 boolean isBillable,
												 int unitPrice,
												 boolean hasDefaultPrice,
												 double quantity,
												 TaskStatusTypeDBKey statusKey,
												 WorkOrderDBKey workOrderKey,
												 TaskDBKey[] prerequisiteTaskKeys,
												 Date datePrerequisite,
												 GLAccountNumber glAccount,
												 AppointmentDBKey appointmentKey,
												 ResourceDBKey technicianKey,
												 String inventoryNumber,
												 String serialNumber,
												 ResourceDBKey sponsorKey,
												 AnatomicalPosition placementPosition,
												 Procedure[] procedures )
		{
			mTypeKey = typeKey;
			mDetails = details;
			// Each Date is converted to a DayDate only when it is non-null, the same guard
			// QueryTaskCR uses.
			mDateRequested =
					dateRequested == null ? null : new DayDate( dateRequested );
			mDateStarted =
					dateStarted == null ? null : new DayDate( dateStarted );
			mDateCompleted =
					dateCompleted == null ? null : new DayDate( dateCompleted );
			mDateScheduled =
					dateScheduled == null ? null : new DayDate( dateScheduled );
			// The prerequisite date gets the same null-guarded conversion, although its argument
			// appears later in the parameter list.
			mDatePrerequisite =
					datePrerequisite == null ? null : new DayDate( datePrerequisite );
			mDuration = duration;
			mNotes = notes;
			mIsPriority = isPriority;
			mIsBillable = isBillable;
			mUnitPrice = unitPrice;
			mHasDefaultPrice = hasDefaultPrice;
			mQuantity = quantity;
			mStatusKey = statusKey;
			mWorkOrderKey = workOrderKey;
			mPrerequisiteTaskKeys = prerequisiteTaskKeys;
			mGLAccount = glAccount;
			mAppointmentKey = appointmentKey;
			mTechnicianKey = technicianKey;
			mInventoryNumber = inventoryNumber;
			mSerialNumber = serialNumber;
			mSponsorKey = sponsorKey;
			// Procedures are assigned before the placement position, the reverse of their
			// parameter order; the order has no effect because the two assignments are
			// independent.
			mProcedures = procedures;
			mPlacementPosition = placementPosition;
		}

		/**
		 * Passes this request to createTask and wraps the returned Task in the response.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			Task item = server.getWorkFlowManager().createTask( this );
			return new RequestResponse( item );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		/**
		 * Converts the stored requested date back to a Date and returns null when none was set;
		 * the started, completed, scheduled and prerequisite Date getters work the same way.
		 */
		public Date getRequestedDate()
		{
			return mDateRequested == null ? null : mDateRequested.toDate();
		}

		public Date getStartedDate()
		{
			return mDateStarted == null ? null : mDateStarted.toDate();
		}

		public Date getCompletedDate()
		{
			return mDateCompleted == null ? null : mDateCompleted.toDate();
		}

		public Date getScheduledDate()
		{
			return mDateScheduled == null ? null : mDateScheduled.toDate();
		}

		public Date getPrerequisiteDate()
		{
			return mDatePrerequisite == null ? null : mDatePrerequisite.toDate();
		}

		public AppointmentDBKey getAppointmentKey()
		{
			return mAppointmentKey;
		}

		/**
		 * Raw DayDate accessors that sit beside the Date-converting getters above and return the
		 * stored object itself.
		 */
		public DayDate getDateCompleted()
		{
			return mDateCompleted;
		}

		public DayDate getDateRequested()
		{
			return mDateRequested;
		}

		public DayDate getDateScheduled()
		{
			return mDateScheduled;
		}

		public DayDate getDateStarted()
		{
			return mDateStarted;
		}

		public String getDetails()
		{
			return mDetails;
		}

		public int getDuration()
		{
			return mDuration;
		}

		public GLAccountNumber getGLAccount()
		{
			return mGLAccount;
		}

		public String getInventoryNumber()
		{
			return mInventoryNumber;
		}

		/**
		 * The doubled "Is" prefix comes from the field name mIsBillable; the accessor pair is
		 * isIsBillable and setIsBillable.
		 */
		public boolean isIsBillable()
		{
			return mIsBillable;
		}

		public boolean isIsPriority()
		{
			return mIsPriority;
		}

		public String getNotes()
		{
			return mNotes;
		}

		public DayDate getDatePrerequisite()
		{
			return mDatePrerequisite;
		}

		public TaskDBKey[] getPrerequisiteTaskKeys()
		{
			return mPrerequisiteTaskKeys;
		}

		public double getQuantity()
		{
			return mQuantity;
		}

		public ResourceDBKey getSponsorKey()
		{
			return mSponsorKey;
		}

		public TaskStatusTypeDBKey getStatusKey()
		{
			return mStatusKey;
		}

		public ResourceDBKey getTechnicianKey()
		{
			return mTechnicianKey;
		}

		public TaskTypeDBKey getTypeKey()
		{
			return mTypeKey;
		}

		public int getUnitPrice()
		{
			return mUnitPrice;
		}

		public WorkOrderDBKey getWorkOrderKey()
		{
			return mWorkOrderKey;
		}

		/**
		 * The setter is named setAppointment while the getter is getAppointmentKey, so a
		 * bean-style property lookup will not pair the two.
		 */
		public void setAppointment( AppointmentDBKey appointmentKey )
		{
			mAppointmentKey = appointmentKey;
		}

		public void setDateCompleted( DayDate dateCompleted )
		{
			mDateCompleted = dateCompleted;
		}

		public void setDateRequested( DayDate dateRequested )
		{
			mDateRequested = dateRequested;
		}

		public void setDateScheduled( DayDate dateScheduled )
		{
			mDateScheduled = dateScheduled;
		}

		public void setDateStarted( DayDate dateStarted )
		{
			mDateStarted = dateStarted;
		}

		public void setDetails( String details )
		{
			mDetails = details;
		}

		public void setDuration( int duration )
		{
			mDuration = duration;
		}

		public void setGLAccount( GLAccountNumber gLAccount )
		{
			mGLAccount = gLAccount;
		}

		public void setInventoryNumber( String inventoryNumber )
		{
			mInventoryNumber = inventoryNumber;
		}

		public void setIsBillable( boolean isBillable )
		{
			mIsBillable = isBillable;
		}

		public void setIsPriority( boolean isPriority )
		{
			mIsPriority = isPriority;
		}

		public void setNotes( String notes )
		{
			mNotes = notes;
		}

		public void setDatePrerequisite( DayDate datePrerequisite )
		{
			mDatePrerequisite = datePrerequisite;
		}

		public void setPrerequisiteTaskKeys( TaskDBKey[] prerequisiteTaskKeys )
		{
			mPrerequisiteTaskKeys = prerequisiteTaskKeys;
		}

		public void setQuantity( double quantity )
		{
			mQuantity = quantity;
		}

		public void setSponsorKey( ResourceDBKey sponsorKey )
		{
			mSponsorKey = sponsorKey;
		}

		public void setStatusKey( TaskStatusTypeDBKey statusKey )
		{
			mStatusKey = statusKey;
		}

		public void setTechnicianKey( ResourceDBKey technicianKey )
		{
			mTechnicianKey = technicianKey;
		}

		public void setTypeKey( TaskTypeDBKey typeKey )
		{
			mTypeKey = typeKey;
		}

		public void setUnitPrice( int unitPrice )
		{
			mUnitPrice = unitPrice;
		}

		public void setWorkOrderKey( WorkOrderDBKey workOrderKey )
		{
			mWorkOrderKey = workOrderKey;
		}

		public boolean isHasDefaultPrice()
		{
			return mHasDefaultPrice;
		}

		public void setHasDefaultPrice( boolean hasDefaultPrice )
		{
			mHasDefaultPrice = hasDefaultPrice;
		}

		public Procedure[] getProcedures()
		{
			return mProcedures;
		}

		public void setProcedures( Procedure[] procedures )
		{
			mProcedures = procedures;
		}

		public AnatomicalPosition getPlacementPosition()
		{
			return mPlacementPosition;
		}

		public void setPlacementPosition( AnatomicalPosition placementPosition )
		{
			mPlacementPosition = placementPosition;
		}

		public String getSerialNumber()
		{
			return mSerialNumber;
		}

		public void setSerialNumber( String serialNumber )
		{
			mSerialNumber = serialNumber;
		}
	}

	/**
	 * Wraps a complete Task so the workflow manager can persist its changes through updateTask.
	 */
	public static class UpdateTaskCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		/**
		 * Package-private, so code in this package can reach the task without the getter.
		 */
		Task mTask;

		public UpdateTaskCR()
		{
		}

		/**
		 * The parameter is named Task, the same as its type; this is legal Java, and inside the
		 * constructor that name refers to the parameter.
		 */
		public UpdateTaskCR( Task Task )
		{
			mTask = Task;
		}

		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			return new RequestResponse(
					server.getWorkFlowManager().updateTask( this ) );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public Task getTask()
		{
			return mTask;
		}

		public void setTask( Task task )
		{
			mTask = task;
		}
	}

	/**
	 * Holds the values for creating a work order and returns the created WorkOrder.
	 */
	public static class CreateWorkOrderCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		DayDate mDay;
		WorkOrderStatusType mStatus;
		TreatmentPlanDBKey mTreatmentPlanKey;
		String mDescription;

		public CreateWorkOrderCR()
		{
		}

		/**
		 * Takes a DayDate directly, unlike the task requests that convert Date arguments, so the
		 * caller builds the DayDate itself.
		 */
		public CreateWorkOrderCR( DayDate day,
															WorkOrderStatusType status,
															TreatmentPlanDBKey treatmentPlanKey,
															String description )
		{
			mDay = day;
			mStatus = status;
			mTreatmentPlanKey = treatmentPlanKey;
			mDescription = description;
		}

		/**
		 * Delegates to createWorkOrder and wraps the resulting WorkOrder.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			WorkOrder item = server.getWorkFlowManager().createWorkOrder( this );
			return new RequestResponse( item );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public DayDate getDay()
		{
			return mDay;
		}

		public String getDescription()
		{
			return mDescription;
		}

		public WorkOrderStatusType getStatus()
		{
			return mStatus;
		}

		public TreatmentPlanDBKey getTreatmentPlanKey()
		{
			return mTreatmentPlanKey;
		}

		public void setDay( DayDate date )
		{
			mDay = date;
		}

		public void setDescription( String description )
		{
			mDescription = description;
		}

		public void setStatus( WorkOrderStatusType status )
		{
			mStatus = status;
		}

		public void setTreatmentPlanKey( TreatmentPlanDBKey treatmentPlanKey )
		{
			mTreatmentPlanKey = treatmentPlanKey;
		}
	}

	/**
	 * Asks the workflow manager to copy an existing work order, identified by key, under the given
	 * treatment plan; process returns the resulting WorkOrder.
	 */
	public static class PasteWorkOrderCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		TreatmentPlanDBKey mTreatmentPlanKey;
		WorkOrderDBKey mWorkOrderToCopyKey;

		public PasteWorkOrderCR()
		{
		}

		/**
		 * The first argument is the target treatment plan key and the second is the key of the
		 * work order to copy; swapping them does not compile because the key types differ.
		 */
		public PasteWorkOrderCR( TreatmentPlanDBKey treatmentPlanKey,
														 WorkOrderDBKey woToCopyKey )
		{
			mTreatmentPlanKey = treatmentPlanKey;
			mWorkOrderToCopyKey = woToCopyKey;
		}

		/**
		 * The manager reads both keys through the getters, and the returned WorkOrder is wrapped
		 * for the caller.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			WorkOrder item = server.getWorkFlowManager().pasteWorkOrder( this );
			return new RequestResponse( item );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public TreatmentPlanDBKey getTreatmentPlanKey()
		{
			return mTreatmentPlanKey;
		}

		public void setTreatmentPlanKey( TreatmentPlanDBKey treatmentPlanKey )
		{
			mTreatmentPlanKey = treatmentPlanKey;
		}

		public WorkOrderDBKey getWorkOrderToCopyKey()
		{
			return mWorkOrderToCopyKey;
		}

		public void setWorkOrderToCopyKey( WorkOrderDBKey workOrderToCopyKey )
		{
			mWorkOrderToCopyKey = workOrderToCopyKey;
		}
	}

	/**
	 * Wraps a full WorkOrder for saving through updateWorkOrder.
	 */
	public static class UpdateWorkOrderCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		WorkOrder mWorkOrder;

		public UpdateWorkOrderCR()
		{
		}

		public UpdateWorkOrderCR( WorkOrder workOrder )
		{
			mWorkOrder = workOrder;
		}

		/**
		 * Returns whatever updateWorkOrder produces, wrapped, without a local variable.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			return new RequestResponse(
					server.getWorkFlowManager().updateWorkOrder( this ) );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public WorkOrder getWorkOrder()
		{
			return mWorkOrder;
		}

		public void setWorkOrder( WorkOrder workOrder )
		{
			mWorkOrder = workOrder;
		}
	}

	/**
	 * Holds the flags and display color for a new task status type; process returns the created
	 * TaskStatusType.
	 */
	public static class CreateTaskStatusTypeCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		String mTypeName;
		boolean mIsOverride;
		boolean mDefault;
		boolean mIsComplete;
		boolean mIsHold;
		/**
		 * An optional TaskType; it is passed on to the manager as given, null included.
		 */
		TaskType mOnlyForType;
		/**
		 * The color is packed into a single int under an RGB name, and nothing here unpacks or
		 * checks it.
		 */
		int mColorRGB;

		public CreateTaskStatusTypeCR()
		{
		}

		/**
		 * Argument order is name, the four flags (override, default, complete, hold), then the
		 * task type and color; the boolean arguments are easy to swap by mistake because they
		 * share one type.
		 */
		public CreateTaskStatusTypeCR( String name,
																	 boolean isOverride,
																	 boolean isDefault,
																	 boolean isComplete,
																	 boolean isHold,
																	 TaskType onlyForType,
																	 int colorRGB )
		{
			mTypeName = name;
			mIsOverride = isOverride;
			mDefault = isDefault;
			mIsComplete = isComplete;
			mIsHold = isHold;
			mOnlyForType = onlyForType;
			mColorRGB = colorRGB;
		}

		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			TaskStatusType item =
					server.getWorkFlowManager().createTaskStatusType( this );
			return new RequestResponse( item );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public int getColorRGB()
		{
			return mColorRGB;
		}

		public boolean isDefault()
		{
			return mDefault;
		}

		public boolean isIsComplete()
		{
			return mIsComplete;
		}

		public boolean isIsHold()
		{
			return mIsHold;
		}

		public boolean isIsOverride()
		{
			return mIsOverride;
		}

		public String getTypeName()
		{
			return mTypeName;
		}

		public TaskType getOnlyForType()
		{
			return mOnlyForType;
		}

		public void setColorRGB( int colorRGB )
		{
			mColorRGB = colorRGB;
		}

		public void setDefault( boolean isDefault )
		{
			mDefault = isDefault;
		}

		public void setIsComplete( boolean isComplete )
		{
			mIsComplete = isComplete;
		}

		public void setIsHold( boolean isHold )
		{
			mIsHold = isHold;
		}

		public void setIsOverride( boolean isOverride )
		{
			mIsOverride = isOverride;
		}

		public void setTypeName( String name )
		{
			mTypeName = name;
		}

		public void setOnlyForType( TaskType onlyForType )
		{
			mOnlyForType = onlyForType;
		}
	}

	public static class UpdateTaskStatusTypeCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		TaskStatusType mTaskStatusType;

		public UpdateTaskStatusTypeCR()
		{
		}

		public UpdateTaskStatusTypeCR( TaskStatusType type )
		{
			mTaskStatusType = type;
		}

		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			return new RequestResponse(
					server.getWorkFlowManager().updateTaskStatusType( this ) );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public TaskStatusType getTaskStatusType()
		{
			return mTaskStatusType;
		}

		public void setTaskStatusType( TaskStatusType taskStatusType )
		{
			mTaskStatusType = taskStatusType;
		}
	}

	/**
	 * Creates a work-order status type from a name and two flags and returns the new
	 * WorkOrderStatusType.
	 */
	public static class CreateWorkOrderStatusTypeCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		String mTypeName;
		boolean mDefault;
		boolean mComplete;

		/**
		 * Unlike the other requests here, the parameterized constructor comes before the
		 * no-argument one; either can be used.
		 */
		public CreateWorkOrderStatusTypeCR( String name,
																				boolean isDefault,
																				boolean isComplete )
		{
			mTypeName = name;
			mDefault = isDefault;
			mComplete = isComplete;
		}

		/**
		 * Leaves all fields at their defaults, so the name is null and both flags are false until
		 * the setters are called.
		 */
		public CreateWorkOrderStatusTypeCR()
		{
		}

		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			WorkOrderStatusType item =
					server.getWorkFlowManager().createWorkOrderStatusType( this );
			return new RequestResponse( item );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public boolean isComplete()
		{
			return mComplete;
		}

		public boolean isDefault()
		{
			return mDefault;
		}

		public String getTypeName()
		{
			return mTypeName;
		}

		public void setComplete( boolean complete )
		{
			mComplete = complete;
		}

		public void setDefault( boolean isDefault )
		{
			mDefault = isDefault;
		}

		public void setTypeName( String typeName )
		{
			mTypeName = typeName;
		}
	}

	/**
	 * Wraps a complete WorkOrderStatusType for saving through updateWorkOrderStatusType.
	 */
	public static class UpdateWorkOrderStatusTypeCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		WorkOrderStatusType mWorkOrderStatusType;

		public UpdateWorkOrderStatusTypeCR()
		{
		}

		public UpdateWorkOrderStatusTypeCR( WorkOrderStatusType type )
		{
			mWorkOrderStatusType = type;
		}

		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			return new RequestResponse(
					server.getWorkFlowManager().updateWorkOrderStatusType( this ) );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public WorkOrderStatusType getWorkOrderStatusType()
		{
			return mWorkOrderStatusType;
		}

		public void setWorkOrderStatusType( WorkOrderStatusType workOrderStatusType )
		{
			mWorkOrderStatusType = workOrderStatusType;
		}
	}

	/**
	 * Carries the name, description and load capacity for a new loaded resource and returns the
	 * created LoadedResource.
	 */
	public static class CreateLoadedResourceCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		String mResourceName;
		String mDescription;
		/**
		 * Stored by reference and handed to the manager as given.
		 */
		LoadCapacity mLoadCapacity;

		public CreateLoadedResourceCR()
		{
		}

		public CreateLoadedResourceCR( String name,
																	 String description,
																	 LoadCapacity loadCapacity )
		{
			mResourceName = name;
			mDescription = description;
			mLoadCapacity = loadCapacity;
		}

		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			LoadedResource item =
					server.getWorkFlowManager().createLoadedResource( this );
			return new RequestResponse( item );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public String getDescription()
		{
			return mDescription;
		}

		public LoadCapacity getLoadCapacity()
		{
			return mLoadCapacity;
		}

		public String getResourceName()
		{
			return mResourceName;
		}

		public void setDescription( String description )
		{
			mDescription = description;
		}

		public void setLoadCapacity( LoadCapacity loadCapacity )
		{
			mLoadCapacity = loadCapacity;
		}

		public void setResourceName( String resourceName )
		{
			mResourceName = resourceName;
		}
	}

	/**
	 * Wraps a complete LoadedResource for saving through updateLoadedResource.
	 */
	public static class UpdateLoadedResourceCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		LoadedResource mLoadedResource;

		public UpdateLoadedResourceCR()
		{
		}

		public UpdateLoadedResourceCR( LoadedResource loadedResource )
		{
			mLoadedResource = loadedResource;
		}

		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			return new RequestResponse(
					server.getWorkFlowManager().updateLoadedResource( this ) );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public LoadedResource getLoadedResource()
		{
			return mLoadedResource;
		}

		public void setLoadedResource( LoadedResource loadedResource )
		{
			mLoadedResource = loadedResource;
		}
	}

	/**
	 * Asks for per-day load figures of a resource over a date range; process returns a collection
	 * of ResourceDayLoad.
	 */
	public static class QueryDayLoadCR
			extends ClientRequest
	{
		static final long serialVersionUID = (long) 0;
		DayDate mStartDate;
		DayDate mEndDate;
		LoadedResource mLoadedResource;

		public QueryDayLoadCR()
		{
		}

		/**
		 * Takes GregorianCalendar bounds rather than Date and stores each as a DayDate.
		 */
		public QueryDayLoadCR( GregorianCalendar startDate,
													 GregorianCalendar endDate,
													 LoadedResource loadedResource )
		{
			// Null bounds stay null, so the conversion is only attempted on a calendar that was
			// given.
			mStartDate = startDate == null ? null : new DayDate( startDate );
			mEndDate = endDate == null ? null : new DayDate( endDate );
			mLoadedResource = loadedResource;
		}

		/**
		 * The response wraps the Collection<ResourceDayLoad> from getResourceDayLoads, so callers
		 * unwrap a collection.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			Collection<ResourceDayLoad> loads =
					server.getWorkFlowManager().getResourceDayLoads( this );
			return new RequestResponse( loads );
		}

		/**
		 * A read-only request, logged at the query level like QueryTaskCR.
		 */
		public int getLoggingLevel()
		{
			return LL_QUERY;
		}

		/**
		 * Converts back to a GregorianCalendar through toCalendar and returns null when no start
		 * was stored; getEndCal does the same for the end bound.
		 */
		public GregorianCalendar getStartCal()
		{
			return mStartDate == null ? null : mStartDate.toCalendar();
		}

		public GregorianCalendar getEndCal()
		{
			return mEndDate == null ? null : mEndDate.toCalendar();
		}

		public DayDate getEndDate()
		{
			return mEndDate;
		}

		public LoadedResource getLoadedResource()
		{
			return mLoadedResource;
		}

		public DayDate getStartDate()
		{
			return mStartDate;
		}

		public void setEndDate( DayDate endDate )
		{
			mEndDate = endDate;
		}

		public void setLoadedResource( LoadedResource loadedResource )
		{
			mLoadedResource = loadedResource;
		}

		public void setStartDate( DayDate startDate )
		{
			mStartDate = startDate;
		}
	}

	/**
	 * Asks the workflow manager to register an external order for one task, identified by its key,
	 * and returns the resulting order key as a String.
	 */
	public static class RegisterExternalOrderCR
			extends ClientRequest
	{
		/**
		 * Unlike the other requests here, this identifier is private and has the value 1, so it
		 * must be kept as is for instances already written with it to stay readable.
		 */
		private static final long serialVersionUID = (long) 1;
		private TaskDBKey mTaskKey;

		public RegisterExternalOrderCR()
		{
		}

		public RegisterExternalOrderCR( TaskDBKey taskKey )
		{
			mTaskKey = taskKey;
		}

		/**
		 * The String from registerExternalOrder is wrapped directly, so the response holds a
		 * string key rather than an entity.
		 */
		public RequestResponse process( DatabaseServerLocal server )
				throws PersistenceException
		{
			String orderKey = server.getWorkFlowManager().registerExternalOrder(
					this );
			return new RequestResponse( orderKey );
		}

		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		public TaskDBKey getTaskKey()
		{
			return mTaskKey;
		}

		public void setTaskKey( TaskDBKey taskKey )
		{
			mTaskKey = taskKey;
		}
	}

}
