/*
 * Request objects for resource administration: resource types, resources, schedule time revisions
 * and their reasons, compensation rate schedules, resource searches, procedure codes, related user
 * resources and licensing bodies. Each nested class captures the inputs of one operation. When its
 * process method runs, it passes itself to the resource manager obtained from the
 * DatabaseServerLocal, wraps whatever the manager returns in a RequestResponse and reports a
 * logging level. The classes share no state; each is a plain holder, so it can be filled through
 * its full constructor or through the no-argument constructor plus setters, and it must be
 * complete before process is called.
 */
package com.dordenia.remote.resource;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.billing.FunderAssignedResourceID;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EAgentAssignedResourceID;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.Time;

import java.util.GregorianCalendar;

public class ResourceCRG {
    /**
     * Carries the name and abbreviation of a new resource type; process hands the whole request to
     * createResourceType, which reads the two values back through the getters.
     */
    public static class CreateResourceTypeCR extends ClientRequest {
        static final long serialVersionUID = 0;
        /**
         * Package-private rather than private, so other classes in this package can read the
         * fields directly as well as through the getters.
         */
        String mTypeName;
        String mTypeAbbreviation;
        
        /**
         * Leaves both strings null; the caller must use the setters before process, because
         * nothing here fills them in.
         */
        public CreateResourceTypeCR(){
        }
        public CreateResourceTypeCR(String typeName, String typeAbbrev){
            mTypeName = typeName;
            mTypeAbbreviation = typeAbbrev;
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            // The manager's result goes into the RequestResponse as returned, and a
            // PersistenceException from the manager passes straight through to the caller of
            // process.
            return new RequestResponse(odb.getResourceManager().createResourceType(this));
        }
        @Override
		public int getLoggingLevel(){
            // Reported as an update-level request, like every other create and update request in
            // this group.
            return LL_UPDATE;
        }
		public String getTypeName() {
			return mTypeName;
		}
		public void setTypeName(String typeName) {
			this.mTypeName = typeName;
		}
		public String getTypeAbbreviation() {
			return mTypeAbbreviation;
		}
		public void setTypeAbbreviation(String typeAbbreviation) {
			this.mTypeAbbreviation = typeAbbreviation;
		}
    }
    
    /**
     * Carries a whole ResourceType object rather than separate fields; the manager works out the
     * changes from that object.
     */
    public static class UpdateResourceTypeCR extends ClientRequest {
        static final long serialVersionUID = 0;
        /**
         * Held by reference because the constructor does not copy it, so changes made to the
         * passed ResourceType before process runs are still sent.
         */
        ResourceType mType; 
        
        public UpdateResourceTypeCR(){
        }
        public UpdateResourceTypeCR(ResourceType type){
            mType = type;
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            return new RequestResponse(odb.getResourceManager().updateResourceType(this));
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }
		public ResourceType getType() {
			return mType;
		}
		public void setType(ResourceType type) {
			this.mType = type;
		}
    }
    
    /**
     * Holds every attribute of a new resource; process passes the request to createResource and
     * wraps the returned Resource.
     */
    public static class CreateResourceCR extends ClientRequest {
        static final long serialVersionUID = 0;
        private ResourceTypeDBKey mTypeKey;        
        private EntityName mResourceName;
        
        /**
         * With the no-argument constructor these three ints start at 0 until their setters are
         * called.
         */
        private int mVolumeCapacity;
        private int mLoadCapacity;
        private int mBookingInterval;

        private String mDesignations;
        private ClinicLocationDBKey mDefaultLocationKey;
        /**
         * The arrays are stored and returned as the same references, with no copy, so editing a
         * returned array changes what the request will send.
         */
        private ClinicLocationDBKey[] mOtherLocationKeys;
        private LicensingBodyDBKey[] mLicensingBodies;
        private FunderAssignedResourceID[] mFunderReferenceIDs;
        private EAgentAssignedResourceID[] mEAgentReferenceIDs;
        private TaxID mTaxID;
        
        private String mNationalReferenceID;
        private String mUPIN;
        private String mCLIA;
        
        /**
         * Like every boolean role flag below, this stays false unless set by the constructor or a
         * setter.
         */
        private ArchiveStatus mStatus;
        private boolean mExternal;        
        private boolean mPerson;
        
        private boolean mBookable;
        private boolean mProvider;
        private boolean mOrderingPro;
        private boolean mSupervisingPro;
        private boolean mReferringPro;
        private boolean mTaskPerformer;
        private boolean mAdjustsClaims;
        /**
         * The only flag without the m prefix; its accessors are still isAvailableOnline and
         * setAvailableOnline.
         */
        private boolean availableOnline;
        private boolean mHospital;
        private boolean mBilling;
        
        private Address mAddress;
        private PhoneNumber[] mPhoneNumbers;
        private EmailAddress[] mEmailAddresses;
        private ShapeIconParm iconParam;
           
        public CreateResourceCR(){
        }
        /**
         * The parameter order does not follow the field order: bookingInterval and iconParam come
         * after the twelve booleans, and address, phones and emails come last. Because many
         * booleans sit next to each other, swapping two of them still compiles and stores each
         * value in the wrong flag, so positional calls must follow this list exactly.
         */
        public CreateResourceCR(ResourceTypeDBKey typeKey,
                                EntityName name, 
                                int volumeCapacity, 
                                int loadCapacity, 
                                String designations, 
                                ClinicLocationDBKey defaultLocationKey,
                                ClinicLocationDBKey[] otherLocationkeys,
                                LicensingBodyDBKey[] licensingBodies,
                                FunderAssignedResourceID[] funderReferenceIDs,
                                EAgentAssignedResourceID[] eAgentReferenceIDs,
                                TaxID taxID,
                                String nationalReferenceID, 
                                String upin,
                                String clia,
                                ArchiveStatus status, 
                                boolean external, 
                                boolean person, 
                                boolean bookable, 
                                boolean provider, 
                                boolean orderingPro, 
                                boolean supervisingPro, 
                                boolean referringPro, 
                                boolean taskPerformer,
                                boolean adjustsClaims,
                                boolean availableOnline,
                                boolean hospital, 
                                boolean billing, 
                                int bookingInterval,                                
                                ShapeIconParm iconParam,
                                Address address, 
                                PhoneNumber[] phoneNumbers, 
                                EmailAddress[] emails){
            // Each argument is assigned as given; this constructor does no null checks, range
            // checks or copying.
            this.mTypeKey = typeKey; 
            this.mResourceName = name; 
            this.mVolumeCapacity = volumeCapacity; 
            this.mLoadCapacity = loadCapacity;
            this.mDesignations = designations;
            this.mDefaultLocationKey = defaultLocationKey;
            this.mOtherLocationKeys = otherLocationkeys;
            this.mLicensingBodies = licensingBodies;
            this.mFunderReferenceIDs = funderReferenceIDs;
            this.mEAgentReferenceIDs = eAgentReferenceIDs;
            this.mTaxID = taxID;
            this.mNationalReferenceID = nationalReferenceID;
            this.mUPIN = upin;
            this.mCLIA = clia;
            this.mStatus = status; 
            this.mExternal = external;
            this.mPerson = person;
            this.mBookable = bookable;
            this.mProvider = provider;
            this.mOrderingPro = orderingPro;
            this.mSupervisingPro = supervisingPro;
            this.mReferringPro = referringPro;
            this.mTaskPerformer = taskPerformer;
            this.mAdjustsClaims = adjustsClaims;
            this.availableOnline = availableOnline;
            this.mHospital = hospital;
            this.mBilling = billing; 
            this.mBookingInterval = bookingInterval;
            this.iconParam = iconParam;
            this.mAddress = address; 
            this.mPhoneNumbers = phoneNumbers; 
            this.mEmailAddresses = emails; 
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            // A single Resource comes back from the manager and is wrapped as the response
            // payload.
            Resource resource = odb.getResourceManager().createResource(this);
            return new RequestResponse(resource);
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }
        
		/**
		 * Each getter here returns its field as stored; the create logic in the resource manager
		 * reads the request through them.
		 */
		public int getVolumeCapacity() {
			return mVolumeCapacity;
		}
		public int getLoadCapacity() {
			return mLoadCapacity;
		}
		public ClinicLocationDBKey getDefaultLocationKey() {
			return mDefaultLocationKey;
		}
		public ResourceTypeDBKey getTypeKey() {
			return mTypeKey;
		}
		/**
		 * Capacities take any int; no range is enforced at this level.
		 */
		public void setVolumeCapacity(int capacity) {
			mVolumeCapacity = capacity;
		}
		public void setLoadCapacity(int capacity) {
			mLoadCapacity = capacity;
		}
		/**
		 * @return the iconParam
		 */
		public ShapeIconParm getIconParam() {
			return this.iconParam;
		}
		/**
		 * @param iconParam the iconParam to set
		 */
		public void setIconParam(ShapeIconParm iconParam) {
			this.iconParam = iconParam;
		}
		public void setDefaultLocationKey(ClinicLocationDBKey defaultLocationKey) {
			this.mDefaultLocationKey = defaultLocationKey;
		}
		public void setTypeKey(ResourceTypeDBKey typeKey) {
			this.mTypeKey = typeKey;
		}
        public String getNationalReferenceID() {
            return mNationalReferenceID;
        }
        public void setNationalReferenceID(String nationalReferenceID) {
            this.mNationalReferenceID = nationalReferenceID;
        }
        public TaxID getTaxID() {
            return mTaxID;
        }
        public void setTaxID(TaxID taxID) {
            this.mTaxID = taxID;
        }
        /**
         * The UPIN, CLIA and national reference strings are passed through untouched; this request
         * does no checks on their format.
         */
        public String getUPIN() {
            return mUPIN;
        }
        public void setUPIN(String upin) {
            this.mUPIN = upin;
        }
        public boolean isBookable() {
            return mBookable;
        }
        public void setBookable(boolean bookable) {
            this.mBookable = bookable;
        }
        public boolean isOrderingPro() {
            return mOrderingPro;
        }
        public void setOrderingPro(boolean orderingPro) {
            this.mOrderingPro = orderingPro;
        }
        public boolean isPerson() {
            return mPerson;
        }
        public void setPerson(boolean person) {
            this.mPerson = person;
        }
        public boolean isProvider() {
            return mProvider;
        }
        public void setProvider(boolean provider) {
            this.mProvider = provider;
        }
        public boolean isReferringPro() {
            return mReferringPro;
        }
        public void setReferringPro(boolean referringPro) {
            this.mReferringPro = referringPro;
        }
        public ArchiveStatus getStatus() {
            return mStatus;
        }
        public void setStatus(ArchiveStatus status) {
            this.mStatus = status;
        }
        public boolean isSupervisingPro() {
            return mSupervisingPro;
        }
        public void setSupervisingPro(boolean supervisingPro) {
            this.mSupervisingPro = supervisingPro;
        }
        public boolean isExternal() {
            return mExternal;
        }
        public void setExternal(boolean external) {
            this.mExternal = external;
        }
        
        public Address getAddress() {
			return mAddress;
		}
		public void setAddress(Address address) {
			this.mAddress = address;
		}
		public String getCLIA() {
			return mCLIA;
		}
		public void setCLIA(String clia) {
			this.mCLIA = clia;
		}
		/**
		 * This property is named emails although the field behind it is mEmailAddresses.
		 */
		public EmailAddress[] getEmails() {
            return mEmailAddresses;
        }
        public void setEmails(EmailAddress[] emails) {
            this.mEmailAddresses = emails;
        }
        /**
         * Returns the stored array reference, so a caller that changes its elements changes this
         * request.
         */
        public PhoneNumber[] getPhoneNumbers() {
            return mPhoneNumbers;
        }
        public void setPhoneNumbers(PhoneNumber[] phoneNumbers) {
            this.mPhoneNumbers = phoneNumbers;
        }
        /**
         * @return the designations
         */
        public String getDesignations() {
            return mDesignations;
        }
        /**
         * @param designations the designations to set
         */
        public void setDesignations(String designations) {
            this.mDesignations = designations;
        }
		/**
         * @return the resourceName
         */
        public EntityName getResourceName() {
            return mResourceName;
        }
        /**
         * @param name the resourceName to set
         */
        public void setResourceName(EntityName name) {
            this.mResourceName = name;
        }
		/**
		 * The role flags from here on (task performer, claim adjuster, online, hospital, billing)
		 * are plain booleans with no rule tying them to one another.
		 */
		public boolean isTaskPerformer() {
			return mTaskPerformer;
		}
		public void setTaskPerformer(boolean taskPerformer) {
			this.mTaskPerformer = taskPerformer;
		}
		public boolean isAdjustsClaims() {
			return mAdjustsClaims;
		}
		public void setAdjustsClaims(boolean adjustsClaims) {
			this.mAdjustsClaims = adjustsClaims;
		}
		public boolean isAvailableOnline() {
			return availableOnline;
		}
		public void setAvailableOnline(boolean availableOnline) {
			this.availableOnline = availableOnline;
		}
		public boolean isHospital() {
			return mHospital;
		}
		public void setHospital(boolean hospital) {
			this.mHospital = hospital;
		}
		/**
		 * @return the mBookingInterval
		 */
		public int getBookingInterval() {
			return mBookingInterval;
		}
		/**
		 * @param bookingInterval the mBookingInterval to set
		 */
		public void setBookingInterval(int bookingInterval) {
			this.mBookingInterval = bookingInterval;
		}
		/**
		 * @return the mOtherLocationKeys
		 */
		public ClinicLocationDBKey[] getOtherLocationKeys() {
			return mOtherLocationKeys;
		}
		/**
		 * @param mOtherLocationKeys the mOtherLocationKeys to set
		 */
		public void setOtherLocationKeys(ClinicLocationDBKey[] mOtherLocationKeys) {
			this.mOtherLocationKeys = mOtherLocationKeys;
		}
		/**
		 * @return the mLicensingBodies
		 */
		public LicensingBodyDBKey[] getLicensingBodies() {
			return mLicensingBodies;
		}
		/**
		 * @param mLicensingBodies the mLicensingBodies to set
		 */
		public void setLicensingBodies(LicensingBodyDBKey[] mLicensingBodies) {
			this.mLicensingBodies = mLicensingBodies;
		}
		/**
		 * @return the mFunderReferenceIDs
		 */
		public FunderAssignedResourceID[] getFunderReferenceIDs() {
			return mFunderReferenceIDs;
		}
		/**
		 * @param mFunderReferenceIDs the mFunderReferenceIDs to set
		 */
		public void setFunderReferenceIDs(
				FunderAssignedResourceID[] mFunderReferenceIDs) {
			this.mFunderReferenceIDs = mFunderReferenceIDs;
		}
		/**
		 * @return the mEAgentReferenceIDs
		 */
		public EAgentAssignedResourceID[] getEAgentReferenceIDs() {
			return mEAgentReferenceIDs;
		}
		/**
		 * @param mEAgentReferenceIDs the mEAgentReferenceIDs to set
		 */
		public void setEAgentReferenceIDs(
				EAgentAssignedResourceID[] mEAgentReferenceIDs) {
			this.mEAgentReferenceIDs = mEAgentReferenceIDs;
		}
		/**
		 * @return the mBilling
		 */
		public boolean isBilling() {
			return this.mBilling;
		}
		/**
		 * @param billing the mBilling to set
		 */
		public void setBilling(boolean billing) {
			this.mBilling = billing;
		}
    }
    
    /**
     * Carries a full Resource; process passes the request to updateResource and wraps the returned
     * value.
     */
    public static class UpdateResourceCR extends ClientRequest {
        static final long serialVersionUID = 0;
        /**
         * Stored by reference with no copy, so edits to the Resource made after building the
         * request and before process are still sent.
         */
        Resource mResource;
        
        public UpdateResourceCR(){
        }
        public UpdateResourceCR(Resource resource){
            mResource = resource;
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            return new RequestResponse(odb.getResourceManager().updateResource(this));
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }
        
		public Resource getResource() {
			return mResource;
		}
		public void setResource(Resource resource) {
			this.mResource = resource;
		}    
    }

    /**
     * Describes one schedule time revision to create for a set of entities, with a date range, a
     * time range, a repeat pattern and an optional reason; process returns the array of revisions
     * the manager creates.
     */
    public static class CreateScheduleTimeRevisionCR extends ClientRequest {
        static final long serialVersionUID = 0;
        
        private DayDate mStartDay; //required
        /**
         * May be null; the constructor and getEndCalendar both pass null through rather than
         * substituting a date.
         */
        private DayDate mEndDay;
        
        private Time mStartTime;
        private Time mEndTime;
        /**
         * An Integer rather than an int, so it may be null; the constructor copies it through
         * unchanged.
         */
        private Integer mNumberOfOccurrences; 
        /**
         * Stored as passed, with no copy of the array.
         */
        private EntityDBKey[] mEntityKeys;
        private ClinicLocationDBKey mTempLocationKey;
        private String mDescription;
		/**
		 * Stored with no check against the date range or occurrence count.
		 */
		private RepeatPattern mPattern;
    	private ScheduleAnnotationDBKey mReasonDBKey;
    	private boolean mShowReasonInCalendar;
    	private boolean mShowDescriptionInCalendar;
		/**
		 * These two flags and the appointment type keys go to the manager as given; the request
		 * itself applies no rule between them.
		 */
		private boolean mSetsAvailable;
        private boolean mSelfBookAvailable;
		private AppointmentTypeDBKey[] mAppointmentTypeKeys;
        
        public CreateScheduleTimeRevisionCR (){
        }
        /**
         * Days arrive as GregorianCalendar and are stored as DayDate, while times and keys are
         * kept as given.
         */
        public CreateScheduleTimeRevisionCR (
                GregorianCalendar startDay,
                GregorianCalendar endDay,
                Time startTime,
                Time endTime,
                EntityDBKey[] entityKeys,
                ClinicLocationDBKey tempLocationKey,
                String description,
                RepeatPattern pattern,
                Integer numberOfOccurrences,
                ScheduleAnnotationDBKey reasonDBKey,
                boolean showReasonInCalendar,
                boolean showDescriptionInCalendar, 
                boolean setsAvailable,
                boolean selfBookAvailable,
                AppointmentTypeDBKey[] appointmentTypeKeys
                ){
            // The start day is converted without a null check, unlike the end day on the next
            // line, so a null startDay reaches the DayDate constructor.
            mStartDay = new DayDate(startDay);
            // For example, a null endDay leaves mEndDay null, and getEndCalendar then returns null
            // instead of calling toCalendar.
            mEndDay = (endDay == null) ? null : new DayDate(endDay);
            mNumberOfOccurrences = numberOfOccurrences;
            mStartTime = startTime;
            mEndTime = endTime;
            mEntityKeys = entityKeys;
            mTempLocationKey = tempLocationKey;
            mDescription = description;
            mPattern = pattern;
            mReasonDBKey = reasonDBKey;
            mShowReasonInCalendar = showReasonInCalendar;
            mShowDescriptionInCalendar = showDescriptionInCalendar;
            mSetsAvailable = setsAvailable;
            mSelfBookAvailable = selfBookAvailable;
            this.mAppointmentTypeKeys = appointmentTypeKeys;
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            // The manager returns an array, so one request can yield more than one
            // ScheduleTimeRevision, and the whole array becomes the response payload.
            ScheduleTimeRevision[] tr = odb.getResourceManager().createScheduleTimeRevision(this);
            return new RequestResponse(tr);
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }
        
		/**
		 * Builds a new calendar from mStartDay on each call, and throws NullPointerException if
		 * the start day was never set, for example after the no-argument constructor.
		 */
		public GregorianCalendar getStartCalendar() {
			return mStartDay.toCalendar();
		}
		/**
		 * Same conversion as getStartCalendar, but null-guarded, so an open end day gives null.
		 */
		public GregorianCalendar getEndCalendar() {
			return (mEndDay == null ? null : mEndDay.toCalendar());
		}
		public String getDescription() {
			return mDescription;
		}
		public DayDate getEndDay() {
			return mEndDay;
		}
		public Time getEndTime() {
			return mEndTime;
		}
		public EntityDBKey[] getEntityKeys() {
			return mEntityKeys;
		}
		public RepeatPattern getPattern() {
			return mPattern;
		}
		public DayDate getStartDay() {
			return mStartDay;
		}
		public Time getStartTime() {
			return mStartTime;
		}
		public ClinicLocationDBKey getTempLocationKey() {
			return mTempLocationKey;
		}
		public void setDescription(String string) {
			mDescription = string;
		}
		/**
		 * Takes a DayDate directly, unlike the constructor, which converts from GregorianCalendar.
		 */
		public void setEndDay(DayDate date) {
			mEndDay = date;
		}
		public void setEndTime(Time time) {
			mEndTime = time;
		}
		/**
		 * Stores the array reference as given.
		 */
		public void setEntityKeys(EntityDBKey[] keies) {
			mEntityKeys = keies;
		}
		public void setPattern(RepeatPattern pattern) {
			mPattern = pattern;
		}
		public void setStartDay(DayDate date) {
			mStartDay = date;
		}
		public void setStartTime(Time time) {
			mStartTime = time;
		}
		public void setTempLocationKey(ClinicLocationDBKey key) {
			mTempLocationKey = key;
		}
        public Integer getNumberOfOccurrences() {
            return mNumberOfOccurrences;
        }
        public void setNumberOfOccurrences(Integer numberOfOccurrences) {
            this.mNumberOfOccurrences = numberOfOccurrences;
        }
		/**
		 * @return the mReasonDBKey
		 */
		public ScheduleAnnotationDBKey getReasonDBKey() {
			return mReasonDBKey;
		}
		/**
		 * @param reasonDBKey the mReasonDBKey to set
		 */
		public void setReason(ScheduleAnnotationDBKey reasonDBKey) {
			mReasonDBKey = reasonDBKey;
		}
		/**
		 * @return the mShowReasonInCalendar
		 */
		public boolean isShowReasonInCalendar() {
			return mShowReasonInCalendar;
		}
		/**
		 * @param showReasonInCalendar the mShowReasonInCalendar to set
		 */
		public void setShowReasonInCalendar(boolean showReasonInCalendar) {
			mShowReasonInCalendar = showReasonInCalendar;
		}
		/**
		 * @return the mShowDescriptionInCalendar
		 */
		public boolean isShowDescriptionInCalendar() {
			return mShowDescriptionInCalendar;
		}
		/**
		 * @param showDescriptionInCalendar the mShowDescriptionInCalendar to set
		 */
		public void setShowDescriptionInCalendar(boolean showDescriptionInCalendar) {
			mShowDescriptionInCalendar = showDescriptionInCalendar;
		}
		/**
		 * The flag is only stored here; how it affects availability is decided by the manager.
		 */
		public boolean isSetsAvailable() {
			return mSetsAvailable;
		}
		public void setSetsAvailable(boolean setsAvailable) {
			mSetsAvailable = setsAvailable;
		}
        public boolean isSelfBookAvailable() {
            return mSelfBookAvailable;
        }
        public void setSelfBookAvailable(boolean selfBookAvailable) {
            mSelfBookAvailable = selfBookAvailable;
        }
		/**
		 * @return the mAppointmentTypeKeys
		 */
		public AppointmentTypeDBKey[] getAppointmentTypeKeys() {
			return mAppointmentTypeKeys;
		}
		/**
		 * @param appointmentTypeKeys the mAppointmentTypeKeys to set
		 */
		public void setAppointmentTypeKeys(
				AppointmentTypeDBKey[] appointmentTypeKeys) {
			mAppointmentTypeKeys = appointmentTypeKeys;
		}
		/**
		 * @param reasonDBKey the mReasonDBKey to set
		 */
		public void setReasonDBKey(ScheduleAnnotationDBKey reasonDBKey) {
			mReasonDBKey = reasonDBKey;
		}
    }
    
    /**
     * Queries schedule revisions for one time slot using several cache query parameters; the
     * manager returns a two-dimensional ScheduleTimeRevision array, which is wrapped whole.
     */
    public static class QueryScheduleRevisionsLimitedCR extends ClientRequest {
        static final long serialVersionUID = 0;
        TimeSlot mTimeSlot;
        /**
         * Stored as the same array reference; the order of its entries is whatever the caller
         * supplied.
         */
        ScheduleTimeRevisionCacheQueryParm[] mCacheQueryParms;

        public QueryScheduleRevisionsLimitedCR (){
        }
        public QueryScheduleRevisionsLimitedCR (
                TimeSlot timeSlot,
                ScheduleTimeRevisionCacheQueryParm[] cacheQueryParms
                ){
            mTimeSlot = timeSlot;
            mCacheQueryParms = cacheQueryParms;
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            ScheduleTimeRevision[][] ret = odb.getResourceManager().queryScheduleRevisions(this);
            return new RequestResponse(ret);
        }
        /**
         * Returns the literal 4 rather than one of the named LL_ constants used by most requests
         * in this group.
         */
        @Override
		public int getLoggingLevel(){
            return 4;
        }
        
		public TimeSlot getTimeSlot() {
			return mTimeSlot;
		}
		public void setTimeSlot(TimeSlot timeSlot) {
			this.mTimeSlot = timeSlot;
		}
		public ScheduleTimeRevisionCacheQueryParm[] getCacheQueryParms() {
			return mCacheQueryParms;
		}
		public void setCacheQueryParms(
				ScheduleTimeRevisionCacheQueryParm[] cacheQueryParms) {
			mCacheQueryParms = cacheQueryParms;
		} 
    }
    
    /**
     * Defines a new schedule revision reason: its name, which kinds of item it may apply to, its
     * icon and its archive status; process returns whatever createScheduleRevisionReason gives
     * back.
     */
    public static class CreateScheduleRevisionReasonCR extends ClientRequest {
        static final long serialVersionUID = 0;
        private String mName;
        /**
         * The four applies flags are independent booleans, so any combination, including all
         * false, can be sent.
         */
        private boolean mAppliesClinicOrLocation;
        private boolean mAppliesResource;
        private boolean mAppliesTreatmentPlan;
        private boolean mAppliesAppointment;
        private ShapeIconParm mIconParm;
        private ArchiveStatus mStatus;
        
        public CreateScheduleRevisionReasonCR(){
        }
        /**
         * The third parameter, appliesTPlan, sets mAppliesTreatmentPlan, and the parameters follow
         * the same order as the fields.
         */
        public CreateScheduleRevisionReasonCR(
            String name,
            boolean appliesClinicOrLocation,
            boolean appliesResource,
            boolean appliesTPlan,
            boolean appliesAppointment,
            ShapeIconParm iconParm,
            ArchiveStatus status
        ){
            mName = name;
            mAppliesClinicOrLocation = appliesClinicOrLocation;
            mAppliesResource = appliesResource;
            mAppliesTreatmentPlan = appliesTPlan;
            mAppliesAppointment = appliesAppointment;
            mIconParm = iconParm;
            mStatus = status;
        }

        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            return new RequestResponse(odb.getResourceManager().createScheduleRevisionReason(this));
        }

        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }
        
		public String getName() {
			return mName;
		}
		public void setName(String name) {
			mName = name;
		}
		public boolean isAppliesClinicOrLocation() {
			return mAppliesClinicOrLocation;
		}
		public void setAppliesClinicOrLocation(boolean appliesClinicOrLocation) {
			mAppliesClinicOrLocation = appliesClinicOrLocation;
		}
		public boolean isAppliesResource() {
			return mAppliesResource;
		}
		public void setAppliesResource(boolean appliesResource) {
			mAppliesResource = appliesResource;
		}
		/**
		 * @return the mStatus
		 */
		public ArchiveStatus getStatus() {
			return mStatus;
		}
		/**
		 * @param status the mStatus to set
		 */
		public void setStatus(ArchiveStatus status) {
			mStatus = status;
		}
		/**
		 * @return the mAppliesTreatmentPlan
		 */
		public boolean isAppliesTreatmentPlan() {
			return mAppliesTreatmentPlan;
		}
		/**
		 * @param mAppliesTreatmentPlan the mAppliesTreatmentPlan to set
		 */
		public void setAppliesTreatmentPlan(boolean mAppliesTreatmentPlan) {
			this.mAppliesTreatmentPlan = mAppliesTreatmentPlan;
		}
		/**
		 * @return the mAppliesAppointment
		 */
		public boolean isAppliesAppointment() {
			return mAppliesAppointment;
		}
		/**
		 * @param mAppliesAppointment the mAppliesAppointment to set
		 */
		public void setAppliesAppointment(boolean mAppliesAppointment) {
			this.mAppliesAppointment = mAppliesAppointment;
		}
		/**
		 * @return the mIconParm
		 */
		public ShapeIconParm getIconParm() {
			return mIconParm;
		}
		/**
		 * @param mIconParm the mIconParm to set
		 */
		public void setIconParm(ShapeIconParm mIconParm) {
			this.mIconParm = mIconParm;
		}
    }
    
    /**
     * Updates a reason by sending a whole ScheduleAnnotation, while creation uses separate fields
     * in CreateScheduleRevisionReasonCR.
     */
    public static class UpdateScheduleRevisionReasonCR extends ClientRequest {
        static final long serialVersionUID = 0;
        private ScheduleAnnotation mReason;
        
        public UpdateScheduleRevisionReasonCR(){
        }
        public UpdateScheduleRevisionReasonCR(ScheduleAnnotation reason){
            mReason = reason;
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            return new RequestResponse(odb.getResourceManager().updateScheduleRevisionReason(this));
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }

		public ScheduleAnnotation getReason() {
			return mReason;
		}
		public void setReason(ScheduleAnnotation reason) {
			mReason = reason;
		}
    }
    
    /**
     * Attaches a compensation rate schedule to the resource given by mResourceKey; the manager
     * returns an extended key for the stored schedule rather than the schedule itself.
     */
    public static class CreateCompensationRateScheduleCR extends ClientRequest {
        static final long serialVersionUID = 0;
        private ResourceDBKey mResourceKey;
        private CompensationRateSchedule mParm;
        
        public CreateCompensationRateScheduleCR(){
        }
        
        /**
         * The resource key is held apart from the schedule object, so which resource the schedule
         * belongs to is decided by this key.
         */
        public CreateCompensationRateScheduleCR(ResourceDBKey resourceKey, CompensationRateSchedule parm){
            mResourceKey = resourceKey;
            mParm = parm;
        }
        
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            // The returned CompensationRateScheduleExtendedDBKey is wrapped as the response
            // payload.
            CompensationRateScheduleExtendedDBKey key = odb.getResourceManager().createCompensationRateSchedule(this);
            return new RequestResponse(key);
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }
        
		public CompensationRateSchedule getParm() {
			return mParm;
		}
		public void setParm(CompensationRateSchedule parm) {
			mParm = parm;
		}
		public ResourceDBKey getResourceKey() {
			return mResourceKey;
		}
		public void setResourceKey(ResourceDBKey resourceKey) {
			mResourceKey = resourceKey;
		}
    }
    
    /**
     * Sends a changed CompensationRateSchedule; like the create request, the response holds a
     * CompensationRateScheduleExtendedDBKey, not the updated object.
     */
    public static class UpdateCompensationRateScheduleCR extends ClientRequest {
        static final long serialVersionUID = 0;
        private CompensationRateSchedule mUpdatedSchedule;
        
        public UpdateCompensationRateScheduleCR(){
        }
        public UpdateCompensationRateScheduleCR(CompensationRateSchedule schedule){
            mUpdatedSchedule = schedule;
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            CompensationRateScheduleExtendedDBKey key = odb.getResourceManager().updateCompensationRateSchedule(this);
            return new RequestResponse(key);
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }
        
		public CompensationRateSchedule getUpdatedSchedule() {
			return mUpdatedSchedule;
		}
		public void setUpdatedSchedule(CompensationRateSchedule updatedSchedule) {
			this.mUpdatedSchedule = updatedSchedule;
		}
    }
    
    /**
     * Searches resources by example: one Resource supplies the values and a second supplies the
     * filters, with an optional clinic location and paging by offset and limit; the manager
     * returns matching keys.
     */
    public static class SearchResourcesCR extends ClientRequest {
        static final long serialVersionUID = 0;
        Resource mResourceWithValues;
        Resource mResourceWithFilters;
        /**
         * Null means no clinic location was supplied; the two-argument constructor always leaves
         * it null.
         */
        ClinicLocationDBKey mClinicLocationKey;//optional
        /**
         * No constructor sets offset or limit, so both stay 0 unless setOffset or setLimit is
         * called before process.
         */
        int mOffset;
        int mLimit;
        
        /**
         * Delegates to the three-argument constructor with a null clinic key.
         */
        public SearchResourcesCR(Resource resourceWithValues, Resource resourceWithFilters){
            this(resourceWithValues, resourceWithFilters, null);
        }

        /**
         * Fills the fields through the setters rather than by direct assignment, which gives the
         * same result as assigning them.
         */
        public SearchResourcesCR(Resource resourceWithValues, Resource resourceWithFilters, ClinicLocationDBKey clinicKey){
            setClinicLocationKey(clinicKey);
            setResourceWithValues(resourceWithValues);
            setResourceWithFilters(resourceWithFilters);
        }
        
        public SearchResourcesCR(){
        }
        
        @Override
        public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            // The result is an array of ResourceDBKey, not Resource objects; callers must read
            // each resource separately by key.
            ResourceDBKey[] ret = odb.getResourceManager().searchResources(this);
            return new RequestResponse(ret);
        }
        /**
         * Returns the literal 3 rather than a named LL_ constant.
         */
        @Override
        public int getLoggingLevel(){
            return 3;
        }
        public Resource getResourceWithValues() {
            return mResourceWithValues;
        }
        public void setResourceWithValues(Resource resourceWithValues) {
            mResourceWithValues = resourceWithValues;
        }
        public Resource getResourceWithFilters() {
            return mResourceWithFilters;
        }
        public void setResourceWithFilters(Resource resourceWithFilters) {
            mResourceWithFilters = resourceWithFilters;
        }
        public ClinicLocationDBKey getClinicLocationKey() {
            return mClinicLocationKey;
        }
        public void setClinicLocationKey(ClinicLocationDBKey clinicKey) {
            mClinicLocationKey = clinicKey;
        }
		public int getOffset() {
			return this.mOffset;
		}
		public void setOffset(int offset) {
			this.mOffset = offset;
		}
		public int getLimit() {
			return this.mLimit;
		}
		public void setLimit(int limit) {
			this.mLimit = limit;
		}
    }
    
    /**
     * Reads the procedure codes linked to one resource; the manager returns a ProcedureCode array,
     * which is wrapped whole.
     */
    public static class ReadProcedureCodesForResourceCR extends ClientRequest {
        static final long serialVersionUID = 0;
        private ResourceDBKey mResourceKey;
        
        /**
         * The key constructor comes before the no-argument one here, unlike most classes in this
         * group; both exist side by side.
         */
        public ReadProcedureCodesForResourceCR(ResourceDBKey key){
            mResourceKey = key;
        }
        
        public ReadProcedureCodesForResourceCR(){
        }

        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            ProcedureCode[] ret = odb.getResourceManager().readProcedureCodesFor(this);
            return new RequestResponse(ret);
        }
        
        @Override
		public int getLoggingLevel(){
            // Marked read-only, unlike the create and update requests, which use LL_UPDATE.
            return LL_READ_ONLY;
        }
        
        public ResourceDBKey getResourceKey() {
            return mResourceKey;
        }
        public void setResourceKey(ResourceDBKey key) {
            mResourceKey = key;
        }
    }
    
    /**
     * Reads the Resource objects related to a user, scoped by a clinic location key; both keys are
     * passed to readRelatedUserResources through the getters.
     */
    public static class ReadRelatedUserResourcesCR extends ClientRequest {
        static final long serialVersionUID = 0;
        private UserDBKey mUserKey;
        private ClinicLocationDBKey mClinicLocationKey;
        
        /**
         * Stores both keys without null checks; how a null location is treated is left to the
         * manager.
         */
        public ReadRelatedUserResourcesCR(UserDBKey userKey, ClinicLocationDBKey clinicLocationKey){
            mUserKey = userKey;
            mClinicLocationKey = clinicLocationKey;
        }
        public ReadRelatedUserResourcesCR(){
        }
        
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            Resource[] ret = odb.getResourceManager().readRelatedUserResources(this);
            return new RequestResponse(ret);
        }
        @Override
		public int getLoggingLevel(){
            return LL_READ_ONLY;
        }
		public UserDBKey getUserKey() {
			return mUserKey;
		}
		public void setUserKey(UserDBKey userKey) {
			this.mUserKey = userKey;
		}
		public ClinicLocationDBKey getClinicLocationKey() {
			return mClinicLocationKey;
		}
		public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
			this.mClinicLocationKey = clinicLocationKey;
		}
    }
    
    /**
     * Creates a licensing body from six strings; process returns the LicensingBody the manager
     * builds.
     */
    public static class CreateLicensingBodyCR extends ClientRequest {
		/**
		 * This class uses a private serialVersionUID of 1L, while the earlier classes use a
		 * package-private 0.
		 */
		private static final long serialVersionUID = 1L;
        private String mProvince;
        private String mType;
        private String mSpecialty;
        private String mName;
        private String mDescription;
		private String mOID;
        
        public CreateLicensingBodyCR() {
        }
		/**
		 * The parameters have the same names as the fields, so the this prefix on each assignment
		 * is required; without it each parameter would be assigned to itself and the field would
		 * stay null.
		 */
		public CreateLicensingBodyCR(String mProvince, String mType, String mSpecialty, 
		        String mName, String mDescription, String mOID) {
            this.mProvince = mProvince;
            this.mType = mType;
            this.mSpecialty = mSpecialty;
            this.mName = mName;
            this.mDescription = mDescription;
            this.mOID = mOID;
        }
        
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            // The created LicensingBody, not a key, becomes the response payload.
            LicensingBody licensingBody = odb.getResourceManager().createLicensingBody(this);
            return new RequestResponse(licensingBody);
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }
        public String getProvince() {
            return mProvince;
        }
        /**
         * The parameter shadows the field, so the assignment needs the this prefix; the same holds
         * for the other setters in this class that reuse field names.
         */
        public void setProvince(String mProvince) {
            this.mProvince = mProvince;
        }
        public String getType() {
            return mType;
        }
        public void setType(String mType) {
            this.mType = mType;
        }
        public String getSpecialty() {
            return mSpecialty;
        }
        public void setSpecialty(String mSpecialty) {
            this.mSpecialty = mSpecialty;
        }
        public String getName() {
            return mName;
        }
        public void setName(String mName) {
            this.mName = mName;
        }
        public String getDescription() {
            return mDescription;
        }
        public void setDescription(String mDescription) {
            this.mDescription = mDescription;
        }
        /**
         * The OID is kept as a plain String; no format is checked here.
         */
        public String getOID() {
            return this.mOID;
        }
        public void setOID(String oid) {
            this.mOID = oid;
        }
    }
    /**
     * Sends a whole LicensingBody for update and wraps whatever updateLicensingBody returns.
     */
    public static class UpdateLicensingBodyCR extends ClientRequest {
		static final long serialVersionUID = 1L;
        private LicensingBody mLicensingBody;
        
        public UpdateLicensingBodyCR(){
        }
        public UpdateLicensingBodyCR(LicensingBody licensingBody){
            mLicensingBody = licensingBody;
        }
        @Override
		public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            return new RequestResponse(odb.getResourceManager().updateLicensingBody(this));
        }
        @Override
		public int getLoggingLevel(){
            return LL_UPDATE;
        }

		public LicensingBody getLicensingBody() {
			return mLicensingBody;
		}

		public void setLicensingBody(LicensingBody licensingBody) {
			mLicensingBody  = licensingBody;
		}
    }
    /**
     * Searches licensing bodies by province alone; the request sends only the province string, and
     * the manager decides what a null province matches.
     */
    public static class SearchLicensingBodiesCR extends ClientRequest {
        static final long serialVersionUID = 1;
        private String mProvince;

        public SearchLicensingBodiesCR() {
        }

        public SearchLicensingBodiesCR(String province) {
            mProvince = province;
        }

        @Override
        public RequestResponse process(DatabaseServerLocal odb) throws PersistenceException {
            return new RequestResponse(odb.getResourceManager().searchLicensingBodies(this));
        }

        @Override
        public int getLoggingLevel() {
            // Uses the LL_QUERY level rather than LL_READ_ONLY, which the two read requests above
            // use.
            return LL_QUERY;
        }

        public String getProvince() {
            return mProvince;
        }

        public void setProvince(String province) {
            mProvince = province;
        }
    }
}
