package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;

/**
 * Client requests handled by the billing manager on the server.
 */
public class BillingCRG {


	/*******************************************************************************************
	 * ReadPriceForSpecsCR
	 ******************************************************************************************/
	
	
	/**
	 * Request for the Price matching the given specifications.
	 */
	public static class ReadPriceForSpecsCR extends ClientRequest
	{
		/**
		 * Every request in this file uses 0. Changing it makes instances serialized with the old
		 * value unreadable.
		 */
		static final long serialVersionUID=0L;

	// class member data
	private IChargeableTypeKey           mChargeableTypeKey;
	private ResourceDBKey                mResourceKey;
	private ResourceTypeDBKey            mResourceTypeKey;
	/**
	 * Is null for the work order constructor.
	 */
	private TreatmentPlanDBKey           mTreatmentPlanKey;
	/**
	 * Is null for the work order constructor and for the constructor that takes no location.
	 */
	private ClinicLocationDBKey          mLocationKey;
	private ProcedureModCodeDBKey        mProcModCodeKey;
	private ProcedureQuantityMeasureTypeDBKey mProcQMTypeKey;
	/**
	 * Is non-null only when the request was built with the work order constructor or set through
	 * setWorkOrderKey.
	 */
	private WorkOrderDBKey               mWorkOrderKey;


	/**
	 * Sets every specification except the work order. Any argument may be null and is stored as
	 * given.
	 */
	public ReadPriceForSpecsCR(TreatmentPlanDBKey tPlanKey, IChargeableTypeKey key,
			ClinicLocationDBKey locKey, ResourceDBKey proKey, ResourceTypeDBKey proTypeKey,
			ProcedureModCodeDBKey procModCodeKey, ProcedureQuantityMeasureTypeDBKey procQMTypeKey)
	{
		super();
		mTreatmentPlanKey = tPlanKey;
		mChargeableTypeKey = key;
		mLocationKey = locKey;
		mResourceKey = proKey;
		mResourceTypeKey = proTypeKey;
		mProcModCodeKey = procModCodeKey;
		mProcQMTypeKey = procQMTypeKey;
		// Only the work order constructor sets a work order key. The three direct constructors
		// leave it null.
		mWorkOrderKey = null;
	}


	/**
	 * Same as the full constructor, but with no procedure modifier code and no quantity measure
	 * type.
	 */
	public ReadPriceForSpecsCR(TreatmentPlanDBKey tPlanKey, IChargeableTypeKey key,
			ClinicLocationDBKey locKey, ResourceDBKey proKey, ResourceTypeDBKey proTypeKey)
	{
		super();
		mTreatmentPlanKey = tPlanKey;
		mChargeableTypeKey = key;
		mLocationKey = locKey;
		mResourceKey = proKey;
		mResourceTypeKey = proTypeKey;
		mProcModCodeKey = null;
		mProcQMTypeKey = null;
		mWorkOrderKey = null;
	}

	/**
	 * Same as the full constructor, but with no clinic location.
	 */
	public ReadPriceForSpecsCR(TreatmentPlanDBKey tPlanKey, IChargeableTypeKey key,
			ResourceDBKey proKey, ResourceTypeDBKey proTypeKey, ProcedureModCodeDBKey procModCodeKey,
			ProcedureQuantityMeasureTypeDBKey procQMTypeKey)
	{
		super();
		mTreatmentPlanKey = tPlanKey;
		mChargeableTypeKey = key;
		mLocationKey = null;
		mResourceKey = proKey;
		mResourceTypeKey = proTypeKey;
		mProcModCodeKey = procModCodeKey;
		mProcQMTypeKey = procQMTypeKey;
		mWorkOrderKey = null;
	}


	public ReadPriceForSpecsCR(WorkOrderDBKey workOrderKey, IChargeableTypeKey key,
			ResourceDBKey proKey, ResourceTypeDBKey proTypeKey)
	{
		// A work order request has no treatment plan, location, procedure modifier code or
		// quantity measure type; all four stay null.
		this(/*tplankey*/null, key, /*loc*/null, proKey, proTypeKey);
		// This must follow the this(...) call, because that constructor sets mWorkOrderKey to
		// null; moving it earlier would lose the work order key.
		mWorkOrderKey = workOrderKey;
	}


	/**
	 * ReadPriceForSpecsCR no-argument constructor.
	 */
	public ReadPriceForSpecsCR()
	{
		// Every key stays null until it is set through the setters.
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		Price price;
		// Passes the whole request rather than single keys, so the billing manager sees whichever
		// keys this constructor left null.
		price = server.getBillingManager().readPriceForSpecs(this);
		return new RequestResponse(price);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		// Every request in this file uses the same logging level.
		return 4;
	}


	/**
	 * Getter for the mChargeableTypeKey property.
	 */
	public IChargeableTypeKey getChargeableTypeKey()
	{
		return mChargeableTypeKey;
	}
	/**
	 * Setter for the mChargeableTypeKey property.
	 */
	public void setChargeableTypeKey(IChargeableTypeKey pChargeableTypeKey)
	{
		mChargeableTypeKey = pChargeableTypeKey;
	}


	/**
	 * Getter for the mLocationKey property.
	 */
	public ClinicLocationDBKey getLocationKey()
	{
		return mLocationKey;
	}
	/**
	 * Setter for the mLocationKey property.
	 */
	public void setLocationKey(ClinicLocationDBKey pLocationKey)
	{
		mLocationKey = pLocationKey;
	}


	/**
	 * Getter for the mProcModCodeKey property.
	 */
	public ProcedureModCodeDBKey getProcModCodeKey()
	{
		return mProcModCodeKey;
	}
	/**
	 * Setter for the mProcModCodeKey property.
	 */
	public void setProcModCodeKey(ProcedureModCodeDBKey pProcModCodeKey)
	{
		mProcModCodeKey = pProcModCodeKey;
	}


	/**
	 * Getter for the mProcQMTypeKey property.
	 */
	public ProcedureQuantityMeasureTypeDBKey getProcQMTypeKey()
	{
		return mProcQMTypeKey;
	}
	/**
	 * Setter for the mProcQMTypeKey property.
	 */
	public void setProcQMTypeKey(ProcedureQuantityMeasureTypeDBKey pProcQMTypeKey)
	{
		mProcQMTypeKey = pProcQMTypeKey;
	}


	/**
	 * Getter for the mResourceKey property.
	 */
	public ResourceDBKey getResourceKey()
	{
		return mResourceKey;
	}
	/**
	 * Setter for the mResourceKey property.
	 */
	public void setResourceKey(ResourceDBKey pResourceKey)
	{
		mResourceKey = pResourceKey;
	}


	/**
	 * Getter for the mResourceTypeKey property.
	 */
	public ResourceTypeDBKey getResourceTypeKey()
	{
		return mResourceTypeKey;
	}
	/**
	 * Setter for the mResourceTypeKey property.
	 */
	public void setResourceTypeKey(ResourceTypeDBKey pResourceTypeKey)
	{
		mResourceTypeKey = pResourceTypeKey;
	}


	/**
	 * Getter for the mTreatmentPlanKey property.
	 */
	public TreatmentPlanDBKey getTreatmentPlanKey()
	{
		return mTreatmentPlanKey;
	}
	/**
	 * Setter for the mTreatmentPlanKey property.
	 */
	public void setTreatmentPlanKey(TreatmentPlanDBKey pTreatmentPlanKey)
	{
		mTreatmentPlanKey = pTreatmentPlanKey;
	}


	/**
	 * Getter for the mWorkOrderKey property.
	 */
	public WorkOrderDBKey getWorkOrderKey()
	{
		return mWorkOrderKey;
	}
	/**
	 * Setter for the mWorkOrderKey property.
	 */
	public void setWorkOrderKey(WorkOrderDBKey pWorkOrderKey)
	{
		mWorkOrderKey = pWorkOrderKey;
	}
	}

	/*******************************************************************************************
	 * ReadPriceForSpecsMultipleCR
	 ******************************************************************************************/


	/**
	 * Request for multiple Price objects, one for each contained ReadPriceForSpecsCR.
	 */
	public static class ReadPriceForSpecsMultipleCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

			// class member data
		ReadPriceForSpecsCR[] mCRs;


		public ReadPriceForSpecsMultipleCR(ReadPriceForSpecsCR[] crs)
		{
			super();
			// The caller's array is stored as given, not copied, so later changes to that array
			// change what this request prices.
			mCRs = crs;
		}


		/**
		 * ReadPriceForSpecsMultipleCR no-argument constructor.
		 */
		public ReadPriceForSpecsMultipleCR()
		{
			super();
		}


		/**
		 * Process this object.
		 */
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			Price[] prices;
			// mCRs must be set first, either by the array constructor or by setCRs; after the
			// no-argument constructor alone it is null and this line throws NullPointerException.
			// An empty array yields an empty Price array.
			prices = new Price[mCRs.length];
			for (int p = 0; p < prices.length; ++p) {
				// Lookups run one at a time, and prices[p] always answers mCRs[p]. If any lookup
				// throws PersistenceException, the whole request fails and no partial array is
				// returned.
				prices[p] =  server.getBillingManager().readPriceForSpecs(mCRs[p]);
			}
			return new RequestResponse(prices);
		}


		/**
		 * Used to control automatic logging of instance of this class.
		 */
		@Override
		public int getLoggingLevel()
		{
			// This matches the level used by the single ReadPriceForSpecsCR.
			return 4;
		}


		public ReadPriceForSpecsCR[] getCRs()
		{
			// Returns the stored array itself, so changes made through it affect this request.
			return mCRs;
		}


		public void setCRs(ReadPriceForSpecsCR[] rs)
		{
			mCRs = rs;
		}
	}

	/*******************************************************************************************
	 * ReadPriceForAppointmentCR
	 ******************************************************************************************/


	/**
	 * Request to get a Price for an Appointment.
	 */
	public static class ReadPriceForAppointmentCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private AppointmentDBKey   mAppointmentKey;



	public ReadPriceForAppointmentCR(AppointmentDBKey apptKey)
	{
		super();
		mAppointmentKey = apptKey;
	}


	/**
	 * ReadPriceForAppointmentCR no-argument constructor.
	 */
	public ReadPriceForAppointmentCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		Price price;
		// Same method name as the Task and Procedure requests. The overload is chosen by this
		// request's type.
		price = server.getBillingManager().readPriceFor(this);
		return new RequestResponse(price);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	public AppointmentDBKey getAppointmentKey()
	{
		return mAppointmentKey;
	}


	public void setAppointmentKey(AppointmentDBKey pAppointmentKey)
	{
		mAppointmentKey = pAppointmentKey;
	}
	}

	/*******************************************************************************************
	 * ReadPriceForTaskCR
	 ******************************************************************************************/


	/**
	 * Request to get a Price for a Task.
	 */
	public static class ReadPriceForTaskCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private TaskDBKey   mTaskKey;



	public ReadPriceForTaskCR(TaskDBKey key)
	{
		super();
		mTaskKey = key;
	}


	/**
	 * ReadPriceForTaskCR no-argument constructor.
	 */
	public ReadPriceForTaskCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		Price price;
		// Overload for Task requests; see ReadPriceForAppointmentCR.
		price = server.getBillingManager().readPriceFor(this);
		return new RequestResponse(price);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	public TaskDBKey getTaskKey()
	{
		return mTaskKey;
	}


	public void setTaskKey(TaskDBKey pTaskKey)
	{
		mTaskKey = pTaskKey;
	}
	}

	/*******************************************************************************************
	 * ReadPriceForProcedureCR
	 ******************************************************************************************/


	/**
	 * Request to get the Price for a Procedure.
	 */
	public static class ReadPriceForProcedureCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private ProcedureDBKey   mProcedureKey;



	public ReadPriceForProcedureCR(ProcedureDBKey key)
	{
		super();
		mProcedureKey = key;
	}


	/**
	 * ReadPriceForProcedureCR no-argument constructor.
	 */
	public ReadPriceForProcedureCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		Price price;
		// Overload for Procedure requests; see ReadPriceForAppointmentCR.
		price = server.getBillingManager().readPriceFor(this);
		return new RequestResponse(price);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	public ProcedureDBKey getProcedureKey()
	{
		return mProcedureKey;
	}


	public void setProcedureKey(ProcedureDBKey pProcedureKey)
	{
		mProcedureKey = pProcedureKey;
	}
	}

	/*******************************************************************************************
	 * ReadPriceScheduleKeysCR
	 ******************************************************************************************/


	/**
	 * Request to get the PriceScheduleDBKeys for a location or a patient.
	 */
	public static class ReadPriceScheduleKeysCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private PatientDBKey          mPatientKey;
		private ClinicLocationDBKey   mLocationKey;



	/**
	 * Sets only the location; the patient key stays null.
	 */
	public ReadPriceScheduleKeysCR(ClinicLocationDBKey locationKey)
	{
		super();
		mLocationKey = locationKey;
		mPatientKey = null;
	}


	/**
	 * Sets only the patient; the location key stays null. Both setters remain public, so a caller
	 * can still set both keys or neither.
	 */
	public ReadPriceScheduleKeysCR(PatientDBKey patientKey)
	{
		super();
		mPatientKey = patientKey;
		mLocationKey = null;
	}


	/**
	 * ReadPriceScheduleKeysCR no-argument constructor.
	 */
	public ReadPriceScheduleKeysCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		PriceScheduleDBKey[] keys;
		// The returned array is sent back to the client as it is.
		keys = server.getBillingManager().readPriceScheduleKeys(this);
		return new RequestResponse(keys);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	public PatientDBKey getPatientKey()
	{
		return mPatientKey;
	}


	public void setPatientKey(PatientDBKey pPatientKey)
	{
		mPatientKey = pPatientKey;
	}


	public ClinicLocationDBKey getLocationKey()
	{
		return mLocationKey;
	}


	public void setLocationKey(ClinicLocationDBKey pLocationKey)
	{
		mLocationKey = pLocationKey;
	}
	}

	
	/*******************************************************************************************
	 * ReadCanSubmitTelusEstimateCR
	 ******************************************************************************************/
	
	
	/**
	 * Request to get whether the Patient's TreatmentPlan can be submitted to Telus
	 * for estimation.
	 */
	public static class ReadCanSubmitTelusEstimateCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private TreatmentPlanDBKey     mTreatmentPlanKey;



	public ReadCanSubmitTelusEstimateCR(TreatmentPlanDBKey treatmentPlanKey)
	{
		super();
		mTreatmentPlanKey = treatmentPlanKey;
	}


	/**
	 * ReadCanSubmitTelusEstimateCR no-argument constructor.
	 */
	public ReadCanSubmitTelusEstimateCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		boolean canSubmit;
		// The answer is computed by the billing manager from the treatment plan key alone.
		canSubmit = server.getBillingManager().readCanSubmitTelusEstimate(this);
		return new RequestResponse(canSubmit);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	public TreatmentPlanDBKey getTreatmentPlanKey()
	{
		return mTreatmentPlanKey;
	}


	/**
	 * The parameter shadows the field, so the this. qualifier is required; without it the
	 * assignment would set the parameter to itself and the field would never change.
	 */
	public void setTreatmentPlanKey(TreatmentPlanDBKey mTreatmentPlanKey)
	{
		this.mTreatmentPlanKey = mTreatmentPlanKey;
	}
	}

	
	public static class SearchFundersCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		private String mProvince;
		private String mName;
	/**
	 * SearchFundersCR no-argument constructor.
	 */
	public SearchFundersCR()
	{
		super();
	}


	/**
	 * The arguments come in the order name, then province. Both strings are stored unchanged, and
	 * null is allowed.
	 */
	public SearchFundersCR(String name, String province)
	{
		super();
		mName = name;
		mProvince = province;
	}


	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		FunderDBKey[] keys;
		
		// The request itself carries the search terms, so the billing manager reads the name and
		// province through the getters.
		keys = server.getBillingManager().searchFunders(this);
		
		return new RequestResponse(keys);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}

	public String getName()
	{
		return mName;
	}


	public void setName(String string)
	{
		mName = string;
	}


	public String getProvince()
	{
		return mProvince;
	}


	public void setProvince(String string)
	{
		mProvince = string;
	}
	}

	/**
	 * Implementations must say which entity owns the account being read.
	 */
	public interface IRetrieveAccountInfoCR extends IClientRequest{
		
		public EntityDBKey getOwnerKey();
	}
	/**
	 * Declares no methods of its own; it only marks account update requests.
	 */
	public interface IUpdateAccountInfoCR extends IClientRequest{
		
	}
	
	/*******************************************************************************************
	 * ReadAppointmentChargeSpecsCR
	 ******************************************************************************************/


	public static class ReadAppointmentChargeSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private AppointmentDBKey mAppointmentKey;
		/**
		 * Is false when the request was built with the no-argument constructor.
		 */
		private boolean mPostingLocationUsesPatientLocation;



	/**
	 * ReadAppointmentChargeSpecsCR no-argument constructor.
	 */
	public ReadAppointmentChargeSpecsCR()
	{
		super();
	}

	public ReadAppointmentChargeSpecsCR(AppointmentDBKey appointmentKey, boolean postingLocationUsesPatientLocation)
	{
		super();
		mAppointmentKey = appointmentKey;
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}



	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		// The result is typed as Object, so callers must cast it to whatever type the billing
		// manager returns for appointments.
		Object result = server.getBillingManager().readAppointmentChargeSpecs(this);
		return new RequestResponse(result);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	/**
	 * Getter for the mAppointmentKey property.
	 */
	public AppointmentDBKey getAppointmentKey()
	{
		return mAppointmentKey;
	}

	/**
	 * Setter for the mAppointmentKey property.
	 */
	public void setAppointmentKey(AppointmentDBKey appointmentKey)
	{
		mAppointmentKey = appointmentKey;
	}


	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean isPostingLocationUsesPatientLocation()
	{
		// Both this and the get form below return the same field, so keep the two in step.
		return mPostingLocationUsesPatientLocation;
	}
	
	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean getPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}

	/**
	 * Setter for the mPostingLocationUsesPatientLocation property.
	 */
	public void setPostingLocationUsesPatientLocation( boolean postingLocationUsesPatientLocation )
	{
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	}


	/*******************************************************************************************
	 * ReadProcedureChargeSpecsCR
	 ******************************************************************************************/


	public static class ReadProcedureChargeSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private ProcedureDBKey    mProcedureKey;
		private boolean mPostingLocationUsesPatientLocation;



	/**
	 * ReadProcedureChargeSpecsCR no-argument constructor.
	 */
	public ReadProcedureChargeSpecsCR()
	{
		super();
	}

	/**
	 * The flag works the same way as in ReadAppointmentChargeSpecsCR.
	 */
	public ReadProcedureChargeSpecsCR(ProcedureDBKey procedureKey, boolean postingLocationUsesPatientLocation)
	{
		super();
		mProcedureKey = procedureKey;
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}



	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		// As with appointments, the result is a plain Object and callers must cast it.
		Object result = server.getBillingManager().readProcedureChargeSpecs(this);
		return new RequestResponse(result);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	/**
	 * Getter for the mProcedureKey property.
	 */
	public ProcedureDBKey getProcedureKey()
	{
		return mProcedureKey;
	}

	/**
	 * Setter for the mProcedureKey property.
	 */
	public void setProcedureKey(ProcedureDBKey procedureKey)
	{
		mProcedureKey = procedureKey;
	}


	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean isPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}
	
	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean getPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}

	/**
	 * Setter for the mPostingLocationUsesPatientLocation property.
	 */
	public void setPostingLocationUsesPatientLocation( boolean postingLocationUsesPatientLocation )
	{
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	}

	
	/*******************************************************************************************
	 * ReadProcedureCombinedChargeSpecsCR
	 ******************************************************************************************/


	public static class ReadProcedureCombinedChargeSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private ProcedureDBKey[]   mProcedureKeys;
		private boolean mPostingLocationUsesPatientLocation;



	/**
	 * ReadProcedureCombinedChargeSpecsCR no-argument constructor.
	 */
	public ReadProcedureCombinedChargeSpecsCR()
	{
		super();
	}

	/**
	 * One request covers every procedure in the array. The array is stored by reference, not
	 * copied.
	 */
	public ReadProcedureCombinedChargeSpecsCR(ProcedureDBKey[] procedureKeys, boolean postingLocationUsesPatientLocation)
	{
		super();
		mProcedureKeys = procedureKeys;
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}



	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		// All the listed procedures go to the billing manager in a single call, rather than one
		// call each.
		Object result = server.getBillingManager().readProcedureCombinedChargeSpecs(this);
		return new RequestResponse(result);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	/**
	 * Getter for the mProcedureKeys property.
	 */
	public ProcedureDBKey[] getProcedureKeys()
	{
		return mProcedureKeys;
	}

	/**
	 * Setter for the mProcedureKeys property.
	 */
	public void setProcedureKeys(ProcedureDBKey[] procedureKeys)
	{
		mProcedureKeys = procedureKeys;
	}


	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean isPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}
	
	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean getPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}

	/**
	 * Setter for the mPostingLocationUsesPatientLocation property.
	 */
	public void setPostingLocationUsesPatientLocation( boolean postingLocationUsesPatientLocation )
	{
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	}

	
	/*******************************************************************************************
	 * ReadProductChargeSpecsCR
	 ******************************************************************************************/


	public static class ReadProductChargeSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private int   mPatientID;
		private boolean mPostingLocationUsesPatientLocation;



	/**
	 * ReadProductChargeSpecsCR no-argument constructor.
	 */
	public ReadProductChargeSpecsCR()
	{
		super();
	}

	/**
	 * Takes the patient as a raw ID instead of a PatientDBKey.
	 */
	public ReadProductChargeSpecsCR(int patientID, boolean postingLocationUsesPatientLocation)
	{
		super();
		mPatientID = patientID;
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	public ReadProductChargeSpecsCR(PatientDBKey patientKey, boolean postingLocationUsesPatientLocation)
	{
		super();
		// Only the numeric ID is kept, not the key object, so this behaves the same as the int
		// constructor. A null patientKey throws NullPointerException here.
		mPatientID = patientKey.getID();
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}


	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		// The billing manager gets only the patient ID and the location flag from this request.
		Object result = server.getBillingManager().readProductChargeSpecs(this);
		return new RequestResponse(result);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return 4;
	}


	/**
	 * Getter for the mPatientID property.
	 */
	public int getPatientID()
	{
		// Is 0 when the request was built with the no-argument constructor and setPatientID was
		// never called.
		return mPatientID;
	}

	/**
	 * Setter for the mPatientID property.
	 */
	public void setPatientID(int patientID)
	{
		mPatientID = patientID;
	}


	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean isPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}
	
	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean getPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}

	/**
	 * Setter for the mPostingLocationUsesPatientLocation property.
	 */
	public void setPostingLocationUsesPatientLocation( boolean postingLocationUsesPatientLocation )
	{
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	}
}
