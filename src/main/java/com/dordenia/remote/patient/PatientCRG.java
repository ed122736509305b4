package com.dordenia.remote.patient;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.workflow.WorkOrder;

/**
 * Groups the patient, treatment-plan and procedure requests. Each nested class only holds its
 * parameters. Its process method hands the request itself to the patient manager of the given
 * server and wraps what comes back in a RequestResponse.
 */
public class PatientCRG {

	static final long serialVersionUID = 0L;

	public static class CreatePatientCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		private PersonalName mPersonalName;
		private ClinicLocationDBKey mLocationKey; 
		private Address mAddress; 
		/**
		 * A primitive byte, so it can never be null. It stays 0 unless a constructor or
		 * setGenderCode sets it.
		 */
		private byte mGenderCode;
		private DayDate mDateOfBirth; 
		private PhoneNumber[] mPhoneNumbers; 
		private EmailAddress[] mEmailAddress; 
		private ResourceDBKey mInhouseProKey;
		private ResourceDBKey mPhysicianResourceKey;
		private ResourceDBKey mSpecialistResourceKey;
		private String mCastBoxNumber; 
		private String mLastBoxNumber; 
		private PatientReport[] mReports; 
		private String mMemo;
		private String mAlternateMemo;
		/**
		 * Integer rather than int, so null can stand apart from any numeric choice.
		 */
		private Integer mPreferredContact;
		
		private DayDate mTPlanOpenDay;
		private String mTPlanName;
		private String mTplanInjuryCause;
		private PriceScheduleDBKey mPriceScheduleKey;
		private ResourceDBKey mReferringProviderKey;
        private ResourceDBKey mReferringMarketingResourceKey;
		
		private BillingCRG.CreatePaymentPlanCR mCreatePayPlanCR;
		
		/**
		 * After this constructor, every reference field is null, mGenderCode is 0 and
		 * mCreatePayPlanCR is null. Values then come only from the setters.
		 */
		public CreatePatientCR() {
		}
		
		/**
		 * This form leaves mCreatePayPlanCR null. To send a payment-plan request along with the
		 * new patient, use the constructor below or setCreatePayPlanCR.
		 */
		public CreatePatientCR(
				PersonalName personalName, 
				ClinicLocationDBKey locationKey, 
				Address address, 
				byte genderCode,
				DayDate dateOfBirth, 
				PhoneNumber[] phoneNumber, 
				EmailAddress[] emailAddress, 
				ResourceDBKey inhouseProKey, 
				ResourceDBKey physicianKey, 
				ResourceDBKey specialistKey, 
				String castBoxNumber, 
				String lastBoxNumber, 
				PatientReport[] reports, 
				String memo, 
				String alternateMemo, 
				Integer preferredContact, 
				DayDate tPlanOpenDay, 
				String tPlanName, 
				String tPlanInjuryCause, 
				PriceScheduleDBKey priceScheduleKey, 
				ResourceDBKey referringProviderKey, 
				ResourceDBKey referringMarketingResourceKey){
			// The phone, email and report arrays are stored by reference, not copied. Changes the
			// caller makes to them before the request is processed go along with it.
			mPersonalName = personalName; 
			mLocationKey = locationKey; 
			mAddress = address; 
			mGenderCode = genderCode;
			mDateOfBirth = dateOfBirth; 
			mPhoneNumbers = phoneNumber; 
			mEmailAddress = emailAddress; 
			mInhouseProKey = inhouseProKey;
			mPhysicianResourceKey = physicianKey;
			mSpecialistResourceKey = specialistKey;
			mCastBoxNumber = castBoxNumber;
			mLastBoxNumber = lastBoxNumber;
			mReports = reports;
			mMemo = memo;
			mAlternateMemo = alternateMemo;
			mPreferredContact = preferredContact;
			mTPlanOpenDay = tPlanOpenDay;
			mTPlanName = tPlanName;
			mTplanInjuryCause = tPlanInjuryCause;
			mPriceScheduleKey = priceScheduleKey;
			mReferringProviderKey = referringProviderKey;
            mReferringMarketingResourceKey = referringMarketingResourceKey;
		}
		
		/**
		 * Takes the same fields as the constructor above, plus a nested payment-plan request. That
		 * request travels inside this one and is reachable by createPatient through
		 * getCreatePayPlanCR.
		 */
		public CreatePatientCR(
				BillingCRG.CreatePaymentPlanCR createPayPlanCR, 
				PersonalName personalName, 
				ClinicLocationDBKey locationKey, 
				Address address, 
				byte genderCode,
				DayDate dateOfBirth, 
				PhoneNumber[] phoneNumber, 
				EmailAddress[] emailAddress, 
				ResourceDBKey inhouseProKey, 
				ResourceDBKey physicianKey, 
				ResourceDBKey specialistKey, 
				String castBoxNumber, 
				String lastBoxNumber, 
				PatientReport[] reports, 
				String memo, 
				String alternateMemo, 
				Integer preferredContact, 
				DayDate tPlanOpenDay, 
				String tPlanName, 
				String tPlanInjuryCause, 
				PriceScheduleDBKey priceScheduleKey, 
				ResourceDBKey referringProviderKey, 
				ResourceDBKey referringMarketingResourceKey){
			mCreatePayPlanCR = createPayPlanCR;
			mPersonalName = personalName; 
			mLocationKey = locationKey; 
			mAddress = address; 
			mGenderCode = genderCode; 
			mDateOfBirth = dateOfBirth; 
			mPhoneNumbers = phoneNumber; 
			mEmailAddress = emailAddress; 
			mInhouseProKey = inhouseProKey;
			mPhysicianResourceKey = physicianKey;
			mSpecialistResourceKey = specialistKey;
			mCastBoxNumber = castBoxNumber;
			mLastBoxNumber = lastBoxNumber;
			mReports = reports;
			mMemo = memo;
			mAlternateMemo = alternateMemo;
			mPreferredContact = preferredContact;
			mTPlanOpenDay = tPlanOpenDay;
			mTPlanName = tPlanName;
			mTplanInjuryCause = tPlanInjuryCause;
			mPriceScheduleKey = priceScheduleKey;
			mReferringProviderKey = referringProviderKey;
            mReferringMarketingResourceKey = referringMarketingResourceKey;
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {

			// The whole request object is handed to createPatient. The response wraps the
			// PatientExtendedDBKey returned for the new patient.
			PatientExtendedDBKey key = server.getPatientManager().createPatient( this );
			return new RequestResponse(key);
		}
		
		/**
		 * getLoggingLevel follows a pattern across this file. Creates and updates return 2, list
		 * and query requests return 3, and reads or checks against one key return 4. A new request
		 * should follow the same grouping.
		 */
		public int getLoggingLevel() {
			return LL_UPDATE;
		}
		
		/**
		 *	 Getter for property mCreatePayPlanCR.
		 * @return Value of property mCreatePayPlanCR.
		 */
		public BillingCRG.CreatePaymentPlanCR getCreatePayPlanCR() {
			return mCreatePayPlanCR;
		}
		
		/**
		 *	 Setter for property mCreatePayPlanCR.
		 * @param mCreatePayPlanCR New value of property mCreatePayPlanCR.
		 */
		public void setCreatePayPlanCR( BillingCRG.CreatePaymentPlanCR mCreatePayPlanCR) {
			this.mCreatePayPlanCR = mCreatePayPlanCR;
		}
		
		public Address getAddress() {
			return mAddress;
		}
		
		public String getCastBoxNumber() {
			return mCastBoxNumber;
		}
		
		public DayDate getDateOfBirth() {
			return mDateOfBirth;
		}
		
		public EmailAddress[] getEmailAddress() {
			return mEmailAddress;
		}
		
		public ResourceDBKey getInhouseProKey() {
			return mInhouseProKey;
		}
		
		public String getLastBoxNumber() {
			return mLastBoxNumber;
		}
		
		public ClinicLocationDBKey getLocationKey() {
			return mLocationKey;
		}
		
		public String getMemo() {
			return mMemo;
		}
		
		public PersonalName getPersonalName() {
			return mPersonalName;
		}
		
		public PatientReport[] getReports() {
			return mReports;
		}
		
		public void setAddress( Address address ) {
			mAddress = address;
		}
		
		public void setCastBoxNumber( String castBoxNumber ) {
			mCastBoxNumber = castBoxNumber;
		}
		
		public void setDateOfBirth( DayDate dateOfBirth ) {
			mDateOfBirth = dateOfBirth;
		}
		
		public void setEmailAddress( EmailAddress[] emailAddress ) {
			mEmailAddress = emailAddress;
		}
		
		public void setInhouseProKey( ResourceDBKey inhouseProKey ) {
			mInhouseProKey = inhouseProKey;
		}
		
		public void setLastBoxNumber( String lastBoxNumber ) {
			mLastBoxNumber = lastBoxNumber;
		}
		
		public void setLocationKey( ClinicLocationDBKey locationKey ) {
			mLocationKey = locationKey;
		}
		
		public void setMemo( String memo ) {
			mMemo = memo;
		}
		
		public void setPersonalName( PersonalName name ) {
			mPersonalName = name;
		}
		
		public void setReports( PatientReport[] reports ) {
			mReports = reports;
		}
		
		/**
		 *	 Getter for property mTPlanOpenDay.
		 * @return Value of property mTPlanOpenDay.
		 */
		public DayDate getTPlanOpenDay() {
			return mTPlanOpenDay;
		}
		
		/**
		 *	 Setter for property mTPlanOpenDay.
		 * @param mTPlanOpenDay New value of property mTPlanOpenDay.
		 */
		public void setTPlanOpenDay(DayDate mTPlanOpenDay) {
			this.mTPlanOpenDay = mTPlanOpenDay;
		}
		
		/**
		 *	 Getter for property mTPlanName.
		 * @return Value of property mTPlanName.
		 */
		public String getTPlanName() {
			return mTPlanName;
		}
		
		/**
		 *	 Setter for property mTPlanName.
		 * @param mTPlanName New value of property mTPlanName.
		 */
		public void setTPlanName(String mTPlanName) {
			this.mTPlanName = mTPlanName;
		}
		
		/**
		 *	 Setter for property mTplanInjuryCause.
		 * @param mTplanInjuryCause New value of property mTplanInjuryCause.
		 */
		public void setTPlanInjuryCause(String mTplanInjuryCause) {
			this.mTplanInjuryCause = mTplanInjuryCause;
		}
		public String getTPlanInjuryCause(){
			return mTplanInjuryCause;
		}
		
		/**
		 *	 Getter for property mPhoneNumbers.
		 * @return Value of property mPhoneNumbers.
		 */
		public PhoneNumber[] getPhoneNumbers() {
			return mPhoneNumbers;
		}
		
		/**
		 *	 Setter for property mPhoneNumbers.
		 * @param mPhoneNumbers New value of property mPhoneNumbers.
		 */
		public void setPhoneNumbers(PhoneNumber[] mPhoneNumbers) {
			this.mPhoneNumbers = mPhoneNumbers;
		}
		
		/**
		 *	 Getter for property mPhysicianResourceKey.
		 * @return Value of property mPhysicianResourceKey.
		 */
		public ResourceDBKey getPhysicianResourceKey() {
			return mPhysicianResourceKey;
		}
		
		/**
		 *	 Setter for property mPhysicianResourceKey.
		 * @param mPhysicianResourceKey New value of property mPhysicianResourceKey.
		 */
		public void setPhysicianResourceKey(ResourceDBKey mPhysicianResourceKey) {
			this.mPhysicianResourceKey = mPhysicianResourceKey;
		}
		
		/**
		 *	 Getter for property mSpecialistResourceKey.
		 * @return Value of property mSpecialistResourceKey.
		 */
		public ResourceDBKey getSpecialistResourceKey() {
			return mSpecialistResourceKey;
		}
		
		/**
		 *	 Setter for property mSpecialistResourceKey.
		 * @param mSpecialistResourceKey New value of property mSpecialistResourceKey.
		 */
		public void setSpecialistResourceKey(ResourceDBKey mSpecialistResourceKey) {
			this.mSpecialistResourceKey = mSpecialistResourceKey;
		}
		

		/**
		 *	 Getter for property mPriceScheduleKey.
		 * @return Value of property mPriceScheduleKey.
		 */
		public PriceScheduleDBKey getPriceScheduleKey() {
			return mPriceScheduleKey;
		}
		
		/**
		 *	 Setter for property mPriceScheduleKey.
		 * @param mPriceScheduleKey New value of property mPriceScheduleKey.
		 */
		public void setPriceScheduleKey(PriceScheduleDBKey mPriceScheduleKey) {
			this.mPriceScheduleKey = mPriceScheduleKey;
		}
		/**
		 *	 Getter for property mReferringProviderKey.
		 * @return Value of property mReferringProviderKey.
		 */
		public ResourceDBKey getReferringProviderKey() {
			return mReferringProviderKey;
		}
		
		/**
		 *	 Setter for property mReferringProviderKey.
		 * @param mReferringProviderKey New value of property mReferringProviderKey.
		 */
		public void setReferringProviderKey(ResourceDBKey mReferringProviderKey) {
			this.mReferringProviderKey = mReferringProviderKey;
		}
        
        public ResourceDBKey getReferringMarketingResourceKey() {
            return mReferringMarketingResourceKey;
        }
        
        public void setReferringMarketingResourceKey(ResourceDBKey referringMarketingResourceKey) {
            mReferringMarketingResourceKey = referringMarketingResourceKey;
        }
        
        /**
		 *	 Getter for property mGenderCode.
		 * @return Value of property mGenderCode.
		 */
		public byte getGenderCode() {
			return mGenderCode;
		}
		
		/**
		 *	 Setter for property mGenderCode.
		 * @param mGenderCode New value of property mGenderCode.
		 */
		public void setGenderCode(byte mGenderCode) {
			this.mGenderCode = mGenderCode;
		}
        
        /**
		 *	 Getter for property mAlternateMemo.
		 * @return Value of property mAlternateMemo.
		 */
		public String getAlternateMemo() {
			return mAlternateMemo;
		}
		
		/**
		 *	 Setter for property mAlternateMemo.
		 * @param mAlternateMemo New value of property mAlternateMemo.
		 */
		public void setAlternateMemo(String mAlternateMemo) {
			this.mAlternateMemo = mAlternateMemo;
		}
        
        /**
		 *	 Getter for property mPreferredContact.
		 * @return Value of property mPreferredContact.
		 */
		public Integer getPreferredContact() {
			return mPreferredContact;
		}
		
		/**
		 *	 Setter for property mPreferredContact.
		 * @param mPreferredContact New value of property mPreferredContact.
		 */
		public void setPreferredContact(Integer mPreferredContact) {
			this.mPreferredContact = mPreferredContact;
		}
	}
	

	public static class UpdatePatientCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		Patient mPatient;
		
		
		public UpdatePatientCR() {
		}

		public UpdatePatientCR(Patient patient) {
			mPatient = patient;
		}
		
		
		/**
		 * In Java, this(patient) must come first in a constructor. So the clinic key is stored on
		 * the base request after mPatient has been set.
		 */
		public UpdatePatientCR(ClinicDBKey clinicKey, Patient patient) {
			this(patient);
			setClinicKey(clinicKey);
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			// The result of updatePatient is wrapped as it is returned. This request adds nothing
			// to it.
			return new RequestResponse(server.getPatientManager().updatePatient( this ));
		}
		
		public int getLoggingLevel() {
			return LL_UPDATE;
		}
		
		/**
		 *	 Getter for property mPatient.
		 * @return Value of property mPatient.
		 */
		public Patient getPatient() {
			return mPatient;
		}
		
		/**
		 *	 Setter for property mPatient.
		 * @param mPatient New value of property mPatient.
		 */
		public void setPatient(Patient mPatient) {
			this.mPatient = mPatient;
		}
	}	

	
	/**
	 * Looks a patient up by plain int id rather than a key object. The no-argument constructor
	 * leaves mPatientID at 0 until setPatientID is called.
	 */
	public static class ReadPatientExtendedKeyCR extends ClientRequest {
		
		static final long serialVersionUID = 0L; 
		int mPatientID;

		public ReadPatientExtendedKeyCR() {
		}
		
		public ReadPatientExtendedKeyCR(int id) {
			mPatientID = id;
		}
		
		public RequestResponse process(DatabaseServerLocal server)throws PersistenceException {
			
			// The manager returns the extended key for the id. Any lookup rule lives there, not
			// here.
			return new RequestResponse( server.getPatientManager().getPatientExtendedKey(this) );
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		public int getPatientID() {
			return mPatientID;
		}

		public void setPatientID(int iD) {
			mPatientID = iD;
		}

	}
	
	/**
	 * Lists active patient keys for the location in mUserLocationKey. That key stays null when the
	 * no-argument constructor is used.
	 */
	public static class ReadActivePatientKeysCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		private ClinicLocationDBKey mUserLocationKey;
		
		public ReadActivePatientKeysCR( ClinicLocationDBKey userLocationKey) {
			mUserLocationKey = userLocationKey;	
		}
		
		public ReadActivePatientKeysCR() {
		}
		
		public RequestResponse process(DatabaseServerLocal server)throws PersistenceException {
			
			return new RequestResponse( server.getPatientManager().getActivePatientKeys(this) );
		}

		public int getLoggingLevel() {
			return LL_QUERY;
		}

		/**
		 *	 Getter for property mUserLocationKey.
		 * @return Value of property mUserLocationKey.
		 */
		public ClinicLocationDBKey getUserLocationKey() {
			return mUserLocationKey;
		}
		
		/**
		 *	 Setter for property mUserLocationKey.
		 * @param mUserLocationKey New value of property mUserLocationKey.
		 */
		public void setUserLocationKey(ClinicLocationDBKey mUserLocationKey) {
			this.mUserLocationKey = mUserLocationKey;
		}
		
	}

	/**
	 * The name, birth date and phone criteria are set only through setters. Neither constructor
	 * fills them, so any criterion never set reaches queryPatientsOr as null.
	 */
	public static class QueryPatientNamesOrCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		private PersonalName mPersonalName;
		private DayDate mDateOfBirth;
		private PhoneNumber mPhoneNumber;
		
		/**
		 * The clinic key is stored on the base request, not in a field of this class.
		 */
		public QueryPatientNamesOrCR( ClinicDBKey clinicKey ) {
			setClinicKey( clinicKey );
		}
		
		public QueryPatientNamesOrCR() {
			
		}
		
		
		/**
		 *	 Getter for property mPersonalName.
		 * @return Value of property mPersonalName.
		 */
		public PersonalName getPersonalName() {
			return mPersonalName;
		}
		
		/**
		 *	 Setter for property mPersonalName.
		 * @param mPersonalName New value of property mPersonalName.
		 */
		public void setPersonalName(PersonalName mPersonalName) {
			this.mPersonalName = mPersonalName;
		}
		
		/**
		 *	 Getter for property mDateOfBirth.
		 * @return Value of property mDateOfBirth.
		 */
		public DayDate getDateOfBirth() {
			return mDateOfBirth;
		}
		
		/**
		 *	 Setter for property mDateOfBirth.
		 * @param mDateOfBirth New value of property mDateOfBirth.
		 */
		public void setDateOfBirth(DayDate mDateOfBirth) {
			this.mDateOfBirth = mDateOfBirth;
		}
		
		/**
		 *	 Getter for property mPhoneNumber.
		 * @return Value of property mPhoneNumber.
		 */
		public PhoneNumber getPhoneNumber() {
			return mPhoneNumber;
		}
		
		/**
		 *	 Setter for property mPhoneNumber.
		 * @param mPhoneNumber New value of property mPhoneNumber.
		 */
		public void setPhoneNumber(PhoneNumber mPhoneNumber) {
			this.mPhoneNumber = mPhoneNumber;
		}
		
		public RequestResponse process(DatabaseServerLocal schedulingServer)throws PersistenceException {
			
			return new RequestResponse( schedulingServer.getPatientManager().queryPatientsOr(this) );
		}

		public int getLoggingLevel() {
			return LL_QUERY;
		}
		
	}
	
	
	/**
	 * Has a single criterion, the personal name. Unlike the Or form, no constructor here sets a
	 * clinic key.
	 */
	public static class QueryPatientNamesCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		private PersonalName mPersonalName;
		
		public QueryPatientNamesCR() {
		}

		public QueryPatientNamesCR(PersonalName personalName) {
			mPersonalName = personalName;
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
			return new RequestResponse(server.getPatientManager().queryPatients(this));
		}

		public int getLoggingLevel() {
			return LL_QUERY;
		}

		/**
		 *	 Getter for property mPersonalName.
		 * @return Value of property mPersonalName.
		 */
		public PersonalName getPersonalName() {
			return mPersonalName;
		}
		
		/**
		 *	 Setter for property mPersonalName.
		 * @param mPersonalName New value of property mPersonalName.
		 */
		public void setPersonalName(PersonalName mPersonalName) {
			this.mPersonalName = mPersonalName;
		}
		
	}
	
	
	/**
	 * Holds the criteria for queryPatientInfo. mInvoiceNo is Integer, so an unset invoice number
	 * is null rather than 0.
	 */
	public static class QueryPatientInfoCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		private PhoneNumber mPhoneNumber = null;
		private String mFirstName = null;
		private String mLastName = null;
		private ClinicLocationDBKey mClinicLocationDBKey = null;
		private ResourceDBKey mPractitionerDBKey = null;
		private DayDate mBirthDate = null;
		private FunderDBKey mFunderDBKey = null;
		private Integer mInvoiceNo = null;
		private String mPolicyNo = null;
		private String mClaimNo = null;
		private String mInsuredID = null;
		/**
		 * This flag starts true, so even the no-argument constructor yields a request with it set.
		 * Every other criterion here starts null. A caller that wants the other mode has to clear
		 * the flag explicitly.
		 */
		private boolean mSearchByDetails = true;
		
		public QueryPatientInfoCR() {
		}

		/**
		 * Arguments map one to one onto the fields in this order: phone, first name, last name,
		 * location, practitioner, birth date, funder, invoice, policy, claim, insured id, flag.
		 * Several String parameters sit next to each other, so swapping two of them still
		 * compiles.
		 */
		public QueryPatientInfoCR(PhoneNumber phoneNumber, String firstName, String lastName, ClinicLocationDBKey clinicLocation, 
		ResourceDBKey practitioner, DayDate birthDate, FunderDBKey funderKey, Integer invoiceNo, String policyNo, String claimNo, String insuredId, boolean searchByDetails) {
			mPhoneNumber = phoneNumber;
			mFirstName = firstName;
			mLastName = lastName;
			mClinicLocationDBKey = clinicLocation;
			mPractitionerDBKey = practitioner;
			mBirthDate = birthDate;
			mFunderDBKey = funderKey;
			mInvoiceNo = invoiceNo;
			mPolicyNo = policyNo;
			mClaimNo = claimNo;
			mInsuredID = insuredId;
			mSearchByDetails = searchByDetails;
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
			return new RequestResponse(server.getPatientManager().queryPatientInfo(this));
		}

		public int getLoggingLevel() {
			return LL_QUERY;
		}
		
		
		
		/**
		 *	 Getter for property mPhoneNumber.
		 * @return Value of property mPhoneNumber.
		 */
		public PhoneNumber getPhoneNumber() {
			return mPhoneNumber;
		}
		
		/**
		 *	 Setter for property mPhoneNumber.
		 * @param mPhoneNumber New value of property mPhoneNumber.
		 */
		public void setPhoneNumber(PhoneNumber mPhoneNumber) {
			this.mPhoneNumber = mPhoneNumber;
		}
		
		/**
		 *	 Getter for property mFirstName.
		 * @return Value of property mFirstName.
		 */
		public String getFirstName() {
			return mFirstName;
		}
		
		/**
		 *	 Setter for property mFirstName.
		 * @param mFirstName New value of property mFirstName.
		 */
		public void setFirstName(String mFirstName) {
			this.mFirstName = mFirstName;
		}
		
		/**
		 *	 Getter for property mLastName.
		 * @return Value of property mLastName.
		 */
		public String getLastName() {
			return mLastName;
		}
		
		/**
		 *	 Setter for property mLastName.
		 * @param mLastName New value of property mLastName.
		 */
		public void setLastName(String mLastName) {
			this.mLastName = mLastName;
		}
		
		/**
		 *	 Getter for property mClinicLocationDBKey.
		 * @return Value of property mClinicLocationDBKey.
		 */
		public ClinicLocationDBKey getClinicLocationDBKey() {
			return mClinicLocationDBKey;
		}
		
		/**
		 *	 Setter for property mClinicLocationDBKey.
		 * @param mClinicLocationDBKey New value of property mClinicLocationDBKey.
		 */
		public void setClinicLocationDBKey(ClinicLocationDBKey mClinicLocationDBKey) {
			this.mClinicLocationDBKey = mClinicLocationDBKey;
		}
		
		/**
		 *	 Getter for property mPractitionerDBKey.
		 * @return Value of property mPractitionerDBKey.
		 */
		public ResourceDBKey getPractitionerDBKey() {
			return mPractitionerDBKey;
		}
		
		/**
		 *	 Setter for property mPractitionerDBKey.
		 * @param mPractitionerDBKey New value of property mPractitionerDBKey.
		 */
		public void setPractitionerDBKey(ResourceDBKey mPractitionerDBKey) {
			this.mPractitionerDBKey = mPractitionerDBKey;
		}
		
		/**
		 *	 Getter for property mBirthDate.
		 * @return Value of property mBirthDate.
		 */
		public DayDate getBirthDate() {
			return mBirthDate;
		}
		
		/**
		 *	 Setter for property mBirthDate.
		 * @param mBirthDate New value of property mBirthDate.
		 */
		public void setBirthDate(DayDate mBirthDate) {
			this.mBirthDate = mBirthDate;
		}
		
		/**
		 *	 Getter for property mFunderDBKey.
		 * @return Value of property mFunderDBKey.
		 */
		public FunderDBKey getFunderDBKey() {
			return mFunderDBKey;
		}
		
		/**
		 *	 Setter for property mFunderDBKey.
		 * @param mFunderDBKey New value of property mFunderDBKey.
		 */
		public void setFunderDBKey(FunderDBKey mFunderDBKey) {
			this.mFunderDBKey = mFunderDBKey;
		}
		
		/**
		 *	 Getter for property mInvoiceNo.
		 * @return Value of property mInvoiceNo.
		 */
		public Integer getInvoiceNo() {
			return mInvoiceNo;
		}
		
		/**
		 *	 Setter for property mInvoiceNo.
		 * @param mInvoiceNo New value of property mInvoiceNo.
		 */
		public void setInvoiceNo(Integer mInvoiceNo) {
			this.mInvoiceNo = mInvoiceNo;
		}
		
		/**
		 *	 Getter for property mPolicyNo.
		 * @return Value of property mPolicyNo.
		 */
		public String getPolicyNo() {
			return mPolicyNo;
		}
		
		/**
		 *	 Setter for property mPolicyNo.
		 * @param mPolicyNo New value of property mPolicyNo.
		 */
		public void setPolicyNo(String mPolicyNo) {
			this.mPolicyNo = mPolicyNo;
		}
		
		/**
		 *	 Getter for property mClaimNo.
		 * @return Value of property mClaimNo.
		 */
		public String getClaimNo() {
			return mClaimNo;
		}
		
		/**
		 *	 Setter for property mClaimNo.
		 * @param mClaimNo New value of property mClaimNo.
		 */
		public void setClaimNo(String mClaimNo) {
			this.mClaimNo = mClaimNo;
		}
		
		/**
		 *	 Getter for property mInsuredID.
		 * @return Value of property mInsuredID.
		 */
		public String getInsuredID() {
			return mInsuredID;
		}
		
		/**
		 *	 Setter for property mInsuredID.
		 * @param mInsuredID New value of property mInsuredID.
		 */
		public void setInsuredID(String mInsuredID) {
			this.mInsuredID = mInsuredID;
		}
			
		/**
		 *	 Getter for property mSearchByDetails.
		 * @return Value of property mSearchByDetails.
		 */			
		public boolean isSearchByDetails() {
			return mSearchByDetails;
		}
		
		/**
		 *	 Getter for property mSearchByDetails.
		 * @return Value of property mSearchByDetails.
		 */
		public boolean getSearchByDetails() {
			// This returns the same field as isSearchByDetails. If one accessor is changed and the
			// other is not, the two will disagree.
			return mSearchByDetails;
		}
		
		/**
		 *	 Setter for property mSearchByDetails.
		 * @param mSearchByDetails New value of property mSearchByDetails.
		 */
		public void setSearchByDetails( boolean mSearchByDetails ) {
			this.mSearchByDetails = mSearchByDetails;
		}		
		
	}
	
	/**
	 * Carries the filter for queryTreatmentPlans. The last-treatment dates, the discharged flag
	 * and the last-discharged dates may be null. The first-treatment dates carry no such note.
	 */
	public static class QueryTreatmentPlansCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		private ClinicLocationDBKey mLocationKey;
		private ResourceDBKey mPatientProviderKey;
		private ResourceDBKey mManagingProviderKey;
		private boolean mUseApptTreatments;
		private String mInjuryCause;
		private boolean mShowIncompleteMandatoryFields;
		private DayDate mFirstTreatmentStartDay;
		private DayDate mFirstTreatmentEndDay;
		private DayDate mLastTreatmentStartDay; // Allowed to be null
		private DayDate mLastTreatmentEndDay; // Allowed to be null
		/**
		 * Boolean rather than boolean, so null can stand apart from true and false.
		 */
		private Boolean mDischarged; // Allowed to be null
		private DayDate mLastDischargedStartDay; // Allowed to be null
		private DayDate mLastDischargedEndDay; // Allowed to be null
		private boolean mOnePlanPerPatient;
		private ResourceDBKey mReferringMarketingResourceKey;
		/**
		 * This is an int, so it has no null state. The no-argument constructor leaves it at 0, and
		 * likewise mPatientActiveDays.
		 */
		private int mBirthMonthCalendarValue;
	 	private int mPatientActiveDays;
	 	private boolean mUseSQL;
		
		/**
		 * Takes eighteen positional arguments. The neighbouring DayDate pairs and the booleans can
		 * be swapped without any compiler error, so callers must keep this exact order.
		 */
		public QueryTreatmentPlansCR(
				ClinicLocationDBKey locationKey, 
				ResourceDBKey patientProviderKey, 
				ResourceDBKey managingProviderKey, 
		        boolean useApptTreatments, 
		        String injuryCause,
		        boolean showIncompleteMandatory,
				DayDate firstTreatmentStartDay,
				DayDate firstTreatmentEndDay,
				DayDate lastTreatmentStartDay,
				DayDate lastTreatmentEndDay,
				Boolean discharged,
				DayDate lastDischargedStartDay,
				DayDate lastDischargedEndDay,
				boolean onePlanPerPatient,
				ResourceDBKey referringMarketingResourceKey,
				int birthMonthCalendarValue,
				int patientActiveDays,
				boolean useSQL) {
			
			mLocationKey = locationKey;
			mPatientProviderKey = patientProviderKey;
			mManagingProviderKey = managingProviderKey;
	        mUseApptTreatments = useApptTreatments;
	        mInjuryCause = injuryCause;
	        mShowIncompleteMandatoryFields = showIncompleteMandatory;
			mFirstTreatmentStartDay = firstTreatmentStartDay;
			mFirstTreatmentEndDay = firstTreatmentEndDay;
			mLastTreatmentStartDay = lastTreatmentStartDay;
			mLastTreatmentEndDay = lastTreatmentEndDay;
	        mDischarged = discharged;
	        mLastDischargedStartDay = lastDischargedStartDay;
	        mLastDischargedEndDay = lastDischargedEndDay;
	        mOnePlanPerPatient = onePlanPerPatient;
			mReferringMarketingResourceKey = referringMarketingResourceKey;
			mBirthMonthCalendarValue = birthMonthCalendarValue;
		 	mPatientActiveDays = patientActiveDays;
		 	mUseSQL = useSQL;
		}
		
		public QueryTreatmentPlansCR() {
		}

		
		public RequestResponse process(DatabaseServerLocal server)throws PersistenceException {
			
			// The manager's array of TreatmentPlanQueryValue is returned unchanged inside the
			// response.
			TreatmentPlanQueryValue[] values = server.getPatientManager().queryTreatmentPlans( this );
			return new RequestResponse( values );
		}
		
	
		public int getLoggingLevel() {
			return LL_QUERY;
		}

		public ClinicLocationDBKey getLocationKey() {
			return mLocationKey;
		}
		
		public void setLocationKey(ClinicLocationDBKey locationKey) {
			mLocationKey = locationKey;
		}
		
		public ResourceDBKey getPatientProviderKey() {
			return mPatientProviderKey;
		}
		
		public void setPatientProviderKey(ResourceDBKey patientProviderKey) {
			mPatientProviderKey = patientProviderKey;
		}
		
		public ResourceDBKey getManagingProviderKey() {
			return mManagingProviderKey;
		}
		
		public void setManagingProviderKey(ResourceDBKey managingProviderKey) {
			mManagingProviderKey = managingProviderKey;
		}
		
		public boolean isUseApptTreatments() {
			return mUseApptTreatments;
		}
		
		public void setUseApptTreatments(boolean useApptTreatments) {
			mUseApptTreatments = useApptTreatments;
		}
		
		public String getInjuryCause() {
			return mInjuryCause;
		}
		
		public void setInjuryCause(String injuryCause) {
			mInjuryCause = injuryCause;
		}
		
		public boolean isShowIncompleteMandatoryFields() {
			return mShowIncompleteMandatoryFields;
		}
		
		public void setShowIncompleteMandatoryFields(boolean showIncompleteMandatoryFields) {
			mShowIncompleteMandatoryFields = showIncompleteMandatoryFields;
		}
		
		public DayDate getLastTreatmentStartDay() {
			return mLastTreatmentStartDay;
		}
		
		/**
		 * Sets only the start of the last-treatment range. The end has its own setter.
		 */
		public void setLastTreatmentStartDay(DayDate lastTreatmentDate) {
			mLastTreatmentStartDay = lastTreatmentDate;
		}

		public DayDate getLastTreatmentEndDay() {
			return mLastTreatmentEndDay;
		}
		
		public void setLastTreatmentEndDay(DayDate lastTreatmentDate) {
			mLastTreatmentEndDay = lastTreatmentDate;
		}
		
		public Boolean getDischarged() {
			return mDischarged;
		}
		
		public void setDischarged(Boolean discharged) {
			mDischarged = discharged;
		}

		public DayDate getLastDischargedStartDay() {
			return mLastDischargedStartDay;
		}
		
		/**
		 * Sets only the start of the last-discharged range. The end has its own setter.
		 */
		public void setLastDischargedStartDay(DayDate lastDischargedDate) {
			mLastDischargedStartDay = lastDischargedDate;
		}
		
		public DayDate getLastDischargedEndDay() {
			return mLastDischargedEndDay;
		}
		
		public void setLastDischargedEndDay(DayDate lastDischargedDate) {
			mLastDischargedEndDay = lastDischargedDate;
		}
		
		public boolean isOnePlanPerPatient() {
			return mOnePlanPerPatient;
		}
		
		public void setOnePlanPerPatient( boolean onePlanPerPatient) {
			mOnePlanPerPatient = onePlanPerPatient;
		}

		/**
		 *	 Getter for property mReferringMarketingResourceKey.
		 * @return Value of property mReferringMarketingResourceKey.
		 */
		public ResourceDBKey getReferringMarketingResourceKey() {
			return mReferringMarketingResourceKey;
		}
		
		/**
		 *	 Setter for property mReferringMarketingResourceKey.
		 * @param mReferringMarketingResourceKey New value of property mReferringMarketingResourceKey.
		 */
		public void setReferringMarketingResourceKey(ResourceDBKey mReferringMarketingResourceKey) {
			this.mReferringMarketingResourceKey = mReferringMarketingResourceKey;
		}
		
		/**
		 *	 Getter for property mBirthMonthCalendarValue.
		 * @return Value of property mBirthMonthCalendarValue.
		 */
		public int getBirthMonthCalendarValue() {
			return mBirthMonthCalendarValue;
		}
		
		/**
		 *	 Setter for property mBirthMonthCalendarValue.
		 * @param mBirthMonthCalendarValue New value of property mBirthMonthCalendarValue.
		 */
		public void setBirthMonthCalendarValue(int mBirthMonthCalendarValue) {
			this.mBirthMonthCalendarValue = mBirthMonthCalendarValue;
		}
		
		/**
		 *	 Getter for property mFirstTreatmentStartDay.
		 * @return Value of property mFirstTreatmentStartDay.
		 */
		public DayDate getFirstTreatmentStartDay() {
			return mFirstTreatmentStartDay;
		}
		
		/**
		 *	 Setter for property mFirstTreatmentStartDay.
		 * @param mFirstTreatmentStartDay New value of property mFirstTreatmentStartDay.
		 */
		public void setFirstTreatmentStartDay(DayDate mFirstTreatmentStartDay) {
			this.mFirstTreatmentStartDay = mFirstTreatmentStartDay;
		}
		
		/**
		 *	 Getter for property mFirstTreatmentEndDay.
		 * @return Value of property mFirstTreatmentEndDay.
		 */
		public DayDate getFirstTreatmentEndDay() {
			return mFirstTreatmentEndDay;
		}
		
		/**
		 *	 Setter for property mFirstTreatmentEndDay.
		 * @param mFirstTreatmentEndDay New value of property mFirstTreatmentEndDay.
		 */
		public void setFirstTreatmentEndDay(DayDate mFirstTreatmentEndDay) {
			this.mFirstTreatmentEndDay = mFirstTreatmentEndDay;
		}
		
		/**
		 *	 Getter for property mPatientActiveDays.
		 * @return Value of property mPatientActiveDays.
		 */
		public int getPatientActiveDays() {
			return mPatientActiveDays;
		}
		
		/**
		 *	 Setter for property mPatientActiveDays.
		 * @param mPatientActiveDays New value of property mPatientActiveDays.
		 */
		public void setPatientActiveDays(int mPatientActiveDays) {
			this.mPatientActiveDays = mPatientActiveDays;
		}
		
		/**
		 *	 Getter for property mUseSQL.
		 * @return Value of property mUseSQL.
		 */
		public boolean isUseSQL() {
			return mUseSQL;
		}
		
		/**
		 *	 Setter for property mUseSQL.
		 * @param mUseSQL New value of property mUseSQL.
		 */
		public void setUseSQL(boolean mUseSQL) {
			this.mUseSQL = mUseSQL;
		}
		
	}

	/**
	 * Reads a patient's reference detail within one clinic. The clinic goes on the base request
	 * and the patient key is kept here.
	 */
	public static class ReadClinicPatientReferenceDetailCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		private PatientDBKey mPatientKey;
		
		public ReadClinicPatientReferenceDetailCR() {
		}	
		
		public ReadClinicPatientReferenceDetailCR(ClinicDBKey clinicKey, PatientDBKey patientKey) {
			// The clinic key is kept by the base ClientRequest, not by this class.
			setClinicKey(clinicKey);
			mPatientKey = patientKey;
		}	
		
		public RequestResponse process(DatabaseServerLocal server)throws PersistenceException {
			
			return new RequestResponse( server.getPatientManager().getClinicPatientReferenceDetail( this ) );
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}
		
		public void setPatientKey(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}
		
	}


	/**
	 * Reads a patient's appointments between two date-times.
	 */
	public static class ReadAppointmentsForPatientCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		PatientDBKey mPatientKey;
		DayDateTime mStartDayTime;
		DayDateTime mEndDayTime;
		
		public ReadAppointmentsForPatientCR() {
		}	
		
		/**
		 * The range is stored as given. Nothing here checks that start comes before end or that
		 * either value is non-null.
		 */
		public ReadAppointmentsForPatientCR(PatientDBKey patientKey, DayDateTime startDayTime, DayDateTime endDayTime) {
			mPatientKey = patientKey;
			mStartDayTime = startDayTime;
			mEndDayTime = endDayTime; 
		}	
		
		public RequestResponse process(DatabaseServerLocal server)throws PersistenceException {
			
      // The manager returns the appointments as an array, and the array is wrapped unchanged.
      Appointment[] appts =  server.getPatientManager().getAppointmentsForPatient( this );
      return new RequestResponse( appts );
		}
		
		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mPatientKey.
		 * @return Value of property mPatientKey.
		 */
		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}
		
		/**
		 *	 Setter for property mPatientKey.
		 * @param mPatientKey New value of property mPatientKey.
		 */
		public void setPatientKey(PatientDBKey mPatientKey) {
			this.mPatientKey = mPatientKey;
		}
		
		
		/**
		 *	 Getter for property mEndDayTime.
		 * @return Value of property mEndDayTime.
		 */
		
		public DayDateTime getEndDayTime() {
			return mEndDayTime;
		}
		
		/**
		 *	 Setter for property mEndDayTime.
		 * @param mEndDayTime New value of property mEndDayTime.
		 */
		public void setEndDayTime(DayDateTime mEndDayTime) {
			this.mEndDayTime = mEndDayTime;
		}
		
		/**
		 *	 Getter for property mStartDayTime.
		 * @return Value of property mStartDayTime.
		 */
		
		public DayDateTime getStartDayTime() {
			return mStartDayTime;
		}
		
		/**
		 *	 Setter for property mStartDayTime.
		 * @param mStartDayTime New value of property mStartDayTime.
		 */
		public void setStartDayTime(DayDateTime mStartDayTime) {
			this.mStartDayTime = mStartDayTime;
		}		
	}
	
	/**
	 * Looks up the clinic location tied to a patient key. The response holds a ClinicLocation
	 * object, not a key.
	 */
	public static class ReadPatientClinicLocationCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		PatientDBKey mPatientKey;
		
		public ReadPatientClinicLocationCR() {
		}	
		public ReadPatientClinicLocationCR(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}	
		

		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
      ClinicLocation loc =  server.getPatientManager().getPatientClinicLocation( this );
      return new RequestResponse( loc );
		}
		
		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mPatientKey.
		 * @return Value of property mPatientKey.
		 */
		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}
		
		/**
		 *	 Setter for property mPatientKey.
		 * @param mPatientKey New value of property mPatientKey.
		 */
		public void setPatientKey(PatientDBKey mPatientKey) {
			this.mPatientKey = mPatientKey;
		}
		
	}	
	

	/**
	 * The plan passed in is a template. process returns the TreatmentPlan produced by
	 * createTreatmentPlan.
	 */
	public static class CreateTreatmentPlanCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		private TreatmentPlan mTemplatePlan;
		
		public CreateTreatmentPlanCR() {
		}

		public CreateTreatmentPlanCR(TreatmentPlan templatePlan) {

			mTemplatePlan = templatePlan; 
		}

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
			TreatmentPlan item = server.getPatientManager().createTreatmentPlan( this );
			return new RequestResponse( item );
		}

		public int getLoggingLevel() {
			return LL_UPDATE;
		}
		
		/**
		 *	 Getter for property mTemplatePlan.
		 * @return Value of property mTemplatePlan.
		 */
		public TreatmentPlan getTemplatePlan() {
			return mTemplatePlan;
		}
		
		/**
		 *	 Setter for property mTemplatePlan.
		 * @param mTemplatePlan New value of property mTemplatePlan.
		 */
		public void setTemplatePlan(TreatmentPlan mTemplatePlan) {
			this.mTemplatePlan = mTemplatePlan;
		}
	}

	
	/**
	 * Carries the full plan to update plus the flag for procedure handling when ICD codes change.
	 */
	public static class UpdateTreatmentPlanCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		private TreatmentPlan mTreatmentPlan;
		private boolean mUpdateProceduresWithIcdCodes;	// Whether procedures are updated with changes in ICD codes
		
		public UpdateTreatmentPlanCR() {
		}	
		
		public UpdateTreatmentPlanCR(TreatmentPlan plan, boolean updateProceduresWithIcdCodes) {
			mTreatmentPlan = plan;
			mUpdateProceduresWithIcdCodes = updateProceduresWithIcdCodes;
		}	
		

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
			return new RequestResponse(server.getPatientManager().updateTreatmentPlan( this ));
		}
		
		public int getLoggingLevel() {
			return LL_UPDATE;
		}

		/**
		 *	 Getter for property mTreatmentPlan.
		 * @return Value of property mTreatmentPlan.
		 */
		public TreatmentPlan getTreatmentPlan() {
			return mTreatmentPlan;
		}
		
		/**
		 *	 Setter for property mTreatmentPlan.
		 * @param treatmentPlan New value of property mTreatmentPlan.
		 */
		public void setTreatmentPlan(TreatmentPlan treatmentPlan) {
			mTreatmentPlan = treatmentPlan;
		}
		
		public boolean isUpdateProceduresWithIcdCodes() {
			return mUpdateProceduresWithIcdCodes;
		}

		public void setUpdateProceduresWithIcdCodes(boolean updateProceduresWithIcdCodes) {
			this.mUpdateProceduresWithIcdCodes = updateProceduresWithIcdCodes;
		}

	}	
	

	/**
	 * Returns extended treatment-plan keys for one patient, not the plans themselves.
	 */
	public static class ReadTreatmentPlanKeysForPatientCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		PatientDBKey mPatientKey;
		
		
		public ReadTreatmentPlanKeysForPatientCR() {
		}	
		public ReadTreatmentPlanKeysForPatientCR(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}	
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
      TreatmentPlanExtendedDBKey[] keys =  server.getPatientManager().getTreatmentPlanKeysForPatient( this );
      return new RequestResponse( keys );
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mPatientKey.
		 * @return Value of property mPatientKey.
		 */
		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}
		
		/**
		 *	 Setter for property mPatientKey.
		 * @param patientKey New value of property mPatientKey.
		 */
		public void setPatientKey(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}
	}


	/**
	 * Reads the mandatory-field injury causes for one payment plan. The response holds a single
	 * InjuryCause.
	 */
	public static class ReadPayPlanMandatoryFieldsInjuryCausesCR  extends ClientRequest{

		/**
		 * This value is 1, while the other requests in this file use 0. Changing it alters the
		 * serialized class identity, so both ends of a request have to agree on it.
		 */
		private static final long serialVersionUID = 1L;
		private PayPlanDBKey	mPayPlanKey; 
		
		public ReadPayPlanMandatoryFieldsInjuryCausesCR(){}


		public ReadPayPlanMandatoryFieldsInjuryCausesCR(PayPlanDBKey payPlanKey){
			// Runs the empty no-argument constructor first, then stores the key.
			this();
			mPayPlanKey = payPlanKey;
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			InjuryCause cause = server.getPatientManager().readPayPlanMandatoryFieldsInjuryCauses( this );
			return new RequestResponse( cause );
		}

		/**
		 *	 Getter for property mPayPlanKey.
		 * @return Value of property mPayPlanKey.
		 */
		public PayPlanDBKey getPayPlanKey() {
			return mPayPlanKey;
		}
		
		/**
		 *	 Setter for property mPayPlanKey.
		 * @param mPayPlanKey New value of property mPayPlanKey.
		 */
		public void setPayPlanKey(PayPlanDBKey mPayPlanKey) {
			this.mPayPlanKey = mPayPlanKey;
		}


		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}
	}
	

	/**
	 * Checks mandatory fields for a patient, optionally against one treatment plan. Both keys are
	 * passed to the manager as they are, including a null plan key.
	 */
	public static class ValidateMandatoryFieldsForPatientCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		private PatientDBKey mPatientKey;
		private TreatmentPlanDBKey mTreatmentPlanKey;
		
		
		public ValidateMandatoryFieldsForPatientCR() {
		}	
		public ValidateMandatoryFieldsForPatientCR(PatientDBKey patientKey, TreatmentPlanDBKey tPlanKey) {
			mPatientKey = patientKey;
			mTreatmentPlanKey = tPlanKey;
		}	
		

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			// The response wraps the PatientMandatoryFieldsInfo returned by the manager.
			PatientMandatoryFieldsInfo info = server.getPatientManager().validateMandatoryFieldsForPatient( this );
			return new RequestResponse( info );
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}
		
		/**
		 *	 Setter for property mPatientKey.
		 * @param patientKey New value of property mPatientKey.
		 */
		public void setPatientKey(PatientDBKey patientKey) {
			this.mPatientKey = patientKey;
		}
		
		/**
		 *	 Getter for property mTreatmentPlanKey.
		 * @return Value of property mTreatmentPlanKey.
		 */
		public TreatmentPlanDBKey getTreatmentPlanKey() {
			return mTreatmentPlanKey;
		}
		
		/**
		 *	 Setter for property mTreatmentPlanKey.
		 * @param mTreatmentPlanKey New value of property mTreatmentPlanKey.
		 */
		public void setTreatmentPlanKey(TreatmentPlanDBKey mTreatmentPlanKey) {
			this.mTreatmentPlanKey = mTreatmentPlanKey;
		}
		
	}

	
	/**
	 * Returns the PatientReport objects for one patient.
	 */
	public static class ReadReportsForPatientCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		PatientDBKey mPatientKey;
		
		
		public ReadReportsForPatientCR() {
		}	
		public ReadReportsForPatientCR(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}	
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
      PatientReport[] plans =  server.getPatientManager().getReportsForPatient( this );
      return new RequestResponse( plans );
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mPatientKey.
		 * @return Value of property mPatientKey.
		 */
		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}
		
		/**
		 *	 Setter for property mPatientKey.
		 * @param patientKey New value of property mPatientKey.
		 */
		public void setPatientKey(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}
	}

	
	/**
	 * Returns the appointments linked to one treatment plan.
	 */
	public static class ReadAppointmentsForTreatmentPlanCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		TreatmentPlanDBKey mPlanKey;
		
		public ReadAppointmentsForTreatmentPlanCR() {
		}	
		public ReadAppointmentsForTreatmentPlanCR(TreatmentPlanDBKey planKey) {
			mPlanKey = planKey;
		}	

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
      Appointment[] appts =  server.getPatientManager().getAppointmentsForTreatmentPlan( this );
      return new RequestResponse( appts );
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mPlanKey.
		 * @return Value of property mPlanKey.
		 */
		public TreatmentPlanDBKey getPlanKey() {
			return mPlanKey;
		}
		
		/**
		 *	 Setter for property mPlanKey.
		 * @param planKey New value of property mPlanKey.
		 */
		public void setPlanKey(TreatmentPlanDBKey planKey) {
			mPlanKey = planKey;
		}
	}


	/**
	 * Returns the ICD codes attached to one treatment plan.
	 */
	public static class ReadIcdCodesForTreatmentPlanCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		TreatmentPlanDBKey mPlanKey;

		public ReadIcdCodesForTreatmentPlanCR() {
		}
		
		public ReadIcdCodesForTreatmentPlanCR(TreatmentPlanDBKey planKey) {
			mPlanKey = planKey;
		}	

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
      		IcdCode[] codes =  server.getPatientManager().getIcdCodesForTreatmentPlan( this );
			return new RequestResponse( codes );
		}
		
		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mPlanKey.
		 * @return Value of property mPlanKey.
		 */
		public TreatmentPlanDBKey getPlanKey() {
			return mPlanKey;
		}
		
		/**
		 *	 Setter for property mPlanKey.
		 * @param planKey New value of property mPlanKey.
		 */
		public void setPlanKey(TreatmentPlanDBKey planKey) {
			mPlanKey = planKey;
		}
	}
	
	
	/**
	 * Returns the work orders attached to one treatment plan.
	 */
	public static class ReadWorkOrdersForTreatmentPlanCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		TreatmentPlanDBKey mPlanKey;
		
		public ReadWorkOrdersForTreatmentPlanCR() {
		}	
		public ReadWorkOrdersForTreatmentPlanCR(TreatmentPlanDBKey planKey) {
			mPlanKey = planKey;
		}	

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
      WorkOrder[] wos =  server.getPatientManager().getWorkOrdersForTreatmentPlan( this );
      return new RequestResponse( wos );
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mPlanKey.
		 * @return Value of property mPlanKey.
		 */
		public TreatmentPlanDBKey getPlanKey() {
			return mPlanKey;
		}
		
		/**
		 *	 Setter for property mPlanKey.
		 * @param planKey New value of property mPlanKey.
		 */
		public void setPlanKey(TreatmentPlanDBKey planKey) {
			mPlanKey = planKey;
		}
	}

	/**
	 * Returns the managing professional of one treatment plan as a full Resource, not a key.
	 */
	public static class ReadManagingProfessionalCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		TreatmentPlanDBKey mPlanKey;
		
		public ReadManagingProfessionalCR() {
		}	
		public ReadManagingProfessionalCR(TreatmentPlanDBKey planKey) {
			mPlanKey = planKey;
		}	
		

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
      Resource pro =  server.getPatientManager().getManagingProfessional( this );
      return new RequestResponse( pro );
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mPlanKey.
		 * @return Value of property mPlanKey.
		 */
		public TreatmentPlanDBKey getPlanKey() {
			return mPlanKey;
		}
		
		/**
		 *	 Setter for property mPlanKey.
		 * @param planKey New value of property mPlanKey.
		 */
		public void setPlanKey(TreatmentPlanDBKey planKey) {
			mPlanKey = planKey;
		}
	}


	/**
	 * Carries the filter for queryLengthOfStayDetail: a location, a set of ICD codes, opened and
	 * closed date ranges, and a status.
	 */
	public static class QueryLengthOfStayDetailCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		/**
		 * These are the status values for mStatus: 0 closed, 1 open, 2 all. They are declared as
		 * byte, but mStatus, its setter and the constructor parameter are int, so the values widen
		 * on assignment. Any value added later has to fit in a byte to be declared the same way.
		 */
		public static final byte STATUS_CLOSED = 0;
		public static final byte STATUS_OPEN = 1;
		public static final byte STATUS_ALL = 2;
		
		ClinicLocationDBKey mLocKey;
		IcdCode[] mIcdCodes;
		DayDate mStartOpenedDay;
		DayDate mEndOpenedDay;
		DayDate mStartClosedDay;
		DayDate mEndClosedDay;
		int mStatus;
		
		/**
		 * The icdCodes array is stored by reference, not copied. The status argument is an int and
		 * should be one of the STATUS_ constants above.
		 */
		public QueryLengthOfStayDetailCR(ClinicLocationDBKey locKey, IcdCode[] icdCodes, 
				DayDate startOpenedDay, DayDate endOpenedDay,
				DayDate startClosedDay, DayDate endClosedDay, int status) {
			mLocKey = locKey;
			mIcdCodes = icdCodes; 
			mStartOpenedDay = startOpenedDay;
			mEndOpenedDay = endOpenedDay;
			mStartClosedDay = startClosedDay;
			mEndClosedDay = endClosedDay;
			mStatus = status;
		}
		
		/**
		 * The no-argument form leaves mStatus at 0, which equals STATUS_CLOSED rather than
		 * STATUS_ALL. A request built this way carries the closed status unless setStatus is
		 * called.
		 */
		public QueryLengthOfStayDetailCR(){
		}
		
		public int getLoggingLevel() {
			return LL_QUERY;
		}

		public RequestResponse process(DatabaseServerLocal schedulingServer)throws PersistenceException {
			LengthOfStayDetail[] entries = schedulingServer.getPatientManager().queryLengthOfStayDetail(this);
			return new RequestResponse(entries);
		}
		
		/**
		 *	 Getter for property mEndClosedDay.
		 * @return Value of property mEndClosedDay.
		 */
		public DayDate getEndClosedDay() {
			return mEndClosedDay;
		}
		
		/**
		 *	 Setter for property mEndClosedDay.
		 * @param mEndClosedDay New value of property mEndClosedDay.
		 */
		public void setEndClosedDay(DayDate mEndClosedDay) {
			this.mEndClosedDay = mEndClosedDay;
		}
		
		/**
		 *	 Getter for property mEndOpenedDay.
		 * @return Value of property mEndOpenedDay.
		 */
		public DayDate getEndOpenedDay() {
			return mEndOpenedDay;
		}
		
		/**
		 *	 Setter for property mEndOpenedDay.
		 * @param mEndOpenedDay New value of property mEndOpenedDay.
		 */
		public void setEndOpenedDay(DayDate mEndOpenedDay) {
			this.mEndOpenedDay = mEndOpenedDay;
		}
		
		/**
		 *	 Getter for property mIcdCodes.
		 * @return Value of property mIcdCodes.
		 */
		public IcdCode[] getIcdCodes() {
			return mIcdCodes;
		}
		
		/**
		 *	 Setter for property mIcdCodes.
		 * @param mIcdCodes New value of property mIcdCodes.
		 */
		public void setIcdCodes(IcdCode[] mIcdCodes) {
			this.mIcdCodes = mIcdCodes;
		}
		
		/**
		 *	 Getter for property mLocKey.
		 * @return Value of property mLocKey.
		 */
		public ClinicLocationDBKey getLocKey() {
			return mLocKey;
		}
		
		/**
		 *	 Setter for property mLocKey.
		 * @param mLocKey New value of property mLocKey.
		 */
		public void setLocKey(ClinicLocationDBKey mLocKey) {
			this.mLocKey = mLocKey;
		}
		
		/**
		 *	 Getter for property mStartClosedDay.
		 * @return Value of property mStartClosedDay.
		 */
		public DayDate getStartClosedDay() {
			return mStartClosedDay;
		}
		
		/**
		 *	 Setter for property mStartClosedDay.
		 * @param mStartClosedDay New value of property mStartClosedDay.
		 */
		public void setStartClosedDay(DayDate mStartClosedDay) {
			this.mStartClosedDay = mStartClosedDay;
		}
		
		/**
		 *	 Getter for property mStartOpenedDay.
		 * @return Value of property mStartOpenedDay.
		 */
		public DayDate getStartOpenedDay() {
			return mStartOpenedDay;
		}
		
		/**
		 *	 Setter for property mStartOpenedDay.
		 * @param mStartOpenedDay New value of property mStartOpenedDay.
		 */
		public void setStartOpenedDay(DayDate mStartOpenedDay) {
			this.mStartOpenedDay = mStartOpenedDay;
		}
		
		/**
		 *	 Getter for property mStatus.
		 * @return Value of property mStatus.
		 */
		public int getStatus() {
			return mStatus;
		}
		
		/**
		 *	 Setter for property mStatus.
		 * @param mStatus New value of property mStatus.
		 */
		public void setStatus(int mStatus) {
			this.mStatus = mStatus;
		}
		
	}
	
	
	/**
	 * Creates a procedure from the one passed in. The response carries its ProcedureExtendedDBKey,
	 * not a Procedure.
	 */
	public static class CreateProcedureCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		private Procedure mProcedureParm;
		
		public CreateProcedureCR( Procedure procedureParm ) {
			mProcedureParm = procedureParm;
		}
		
		public CreateProcedureCR( ) {
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
			ProcedureExtendedDBKey key = server.getPatientManager().createProcedure( this );
			return new RequestResponse( key );
		}
		
		public int getLoggingLevel() {
			return LL_UPDATE;
		}

		/**	 Getter for property mProcedureParm.
		 * @return Value of property mProcedureParm.
		 */
		public Procedure getProcedureParm() {
			return mProcedureParm;
		}
		
		/**
		 *	 Setter for property mProcedureParm.
		 * @param procedureParm New value of property mProcedureParm.
		 */
		public void setProcedureParm(Procedure procedureParm) {
			mProcedureParm = procedureParm;
		}	
		
		
	}
	

	

	/**
	 * Carries a whole Procedure. UpdateProcedureFromKeyCR carries only a key instead.
	 */
	public static class UpdateProcedureCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		Procedure mProcedure;
		
		
		public UpdateProcedureCR() {
		}

		public UpdateProcedureCR(Procedure proc) {
			mProcedure = proc;
		}

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			return new RequestResponse( server.getPatientManager().updateProcedure( this )); 
		}
		
		public int getLoggingLevel() {
			return LL_UPDATE;
		}
		
		/**
		 *	 Getter for property mProcedure.
		 * @return Value of property mProcedure.
		 */
		public Procedure getProcedure() {
			return mProcedure;
		}
		
		/**
		 *	 Setter for property mProcedure.
		 * @param proc New value of property mProcedure.
		 */
		public void setProcedure(Procedure proc) {
			mProcedure = proc;
		}
		
	}	

	
	/**
	 * Carries only a procedure key. Whatever updateProcedureFromKey does is driven from that key
	 * alone.
	 */
	public static class UpdateProcedureFromKeyCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		ProcedureExtendedDBKey mProcedureKey;
		

		public UpdateProcedureFromKeyCR() {
		}
		
		public UpdateProcedureFromKeyCR( ProcedureExtendedDBKey procKey) {
			mProcedureKey = procKey;
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			return new RequestResponse( server.getPatientManager().updateProcedureFromKey( this )); 
		}
		
		public int getLoggingLevel() {
			return LL_UPDATE;
		}
		
		/**
		 *	 Getter for property mProcedureKey.
		 * @return Value of property mProcedureKey.
		 */
		public ProcedureExtendedDBKey getProcedureKey() {
			return mProcedureKey;
		}
		
		/**
		 *	 Setter for property mProcedureKey.
		 * @param procedureKey New value of property mProcedureKey.
		 */
		public void setProcedureKey(ProcedureExtendedDBKey procedureKey) {
			mProcedureKey = procedureKey;
		}
		
	}	
	

	/**
	 * Returns only the procedure keys under a holder. ReadProceduresForHolderCR returns the
	 * procedures themselves.
	 */
	public static class ReadProcedureKeysForHolderCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		/**
		 * Typed by the IProcedureHolderDBKey interface, so any key class implementing it can be
		 * passed.
		 */
		IProcedureHolderDBKey mHolderKey;
		public ReadProcedureKeysForHolderCR() {
		}	
		public ReadProcedureKeysForHolderCR(IProcedureHolderDBKey holderKey) {
			mHolderKey = holderKey;
		}	
		
		public RequestResponse process(DatabaseServerLocal server)  throws PersistenceException {	
			
			return new RequestResponse( server.getPatientManager().readProcedureKeysForHolder( this ));
		}
		
		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}
		
		/**
		 *	 Getter for property mHolderKey.
		 * @return Value of property mHolderKey.
		 */
		public IProcedureHolderDBKey getHolderKey() {
			return mHolderKey;
		}
		
		/**
		 *	 Setter for property mHolderKey.
		 * @param holderKey New value of property mHolderKey.
		 */
		public void setHolderKey(IProcedureHolderDBKey holderKey) {
			mHolderKey = holderKey;
		}
		
	}

	/**
	 * Returns the full procedures under a holder, where ReadProcedureKeysForHolderCR returns only
	 * their keys.
	 */
	public static class ReadProceduresForHolderCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		IProcedureHolderDBKey mHolderKey;
		public ReadProceduresForHolderCR() {
		}	
		public ReadProceduresForHolderCR(IProcedureHolderDBKey holderKey) {
			mHolderKey = holderKey;
		}	
		
		public RequestResponse process(DatabaseServerLocal server)  throws PersistenceException {	
			
			return new RequestResponse( server.getPatientManager().readProceduresForHolder( this ));
		}
		
		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}
		
		/**
		 *	 Getter for property mHolderKey.
		 * @return Value of property mHolderKey.
		 */
		public IProcedureHolderDBKey getHolderKey() {
			return mHolderKey;
		}
		
		/**
		 *	 Setter for property mHolderKey.
		 * @param holderKey New value of property mHolderKey.
		 */
		public void setHolderKey(IProcedureHolderDBKey holderKey) {
			mHolderKey = holderKey;
		}
		
	}

	/**
	 * Reads procedures by a set of keys the caller already holds. The array is stored by
	 * reference.
	 */
	public static class ReadProcedureKeysCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		ProcedureExtendedDBKey[] mProcKeys;
		public ReadProcedureKeysCR () {
		}	
		public ReadProcedureKeysCR(ProcedureExtendedDBKey[] procKeys) {
			mProcKeys = procKeys;
		}	
		
		public RequestResponse process(DatabaseServerLocal server)  throws PersistenceException {	
			
			return new RequestResponse( server.getPatientManager().readProcedureKeys( this ));
		}
		
		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}
		
		/**
		 *	 Getter for property mProcKeys.
		 * @return Value of property mProcKeys.
		 */
		public ProcedureExtendedDBKey[] getProcKeys() {
			return mProcKeys;
		}
		
		/**
		 *	 Setter for property mProcKeys.
		 * @param procKeys New value of property mProcKeys.
		 */
		public void setProcKeys(ProcedureExtendedDBKey[] procKeys) {
			mProcKeys = procKeys;
		}
		
	}

	/**
	 * Creates a quantity measure type. The response wraps the type returned by the manager.
	 */
	public static class CreateProcedureQuantityMeasureTypeCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		private ProcedureQuantityMeasureType mMeasureParm;
		
		public CreateProcedureQuantityMeasureTypeCR( ProcedureQuantityMeasureType measureParm ) {
			mMeasureParm = measureParm;
		}
		
		public CreateProcedureQuantityMeasureTypeCR(  ) {
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			
			ProcedureQuantityMeasureType type = 
				server.getPatientManager().createProcedureQuantityMeasureType( this );
			return new RequestResponse( type );
		}
		
		public int getLoggingLevel() {
			return LL_UPDATE;
		}

		/**	 Getter for property mMeasureParm.
		 * @return Value of property mMeasureParm.
		 */
		public ProcedureQuantityMeasureType getMeasureParm() {
			return mMeasureParm;
		}
		
		/**
		 *	 Setter for property mMeasureParm.
		 * @param measureParm New value of property mMeasureParm.
		 */
		public void setMeasureParm(ProcedureQuantityMeasureType measureParm) {
			mMeasureParm = measureParm;
		}	
		
		
	}
	
	/**
	 * Carries the whole measure type to update.
	 */
	public static class UpdateProcedureQuantityMeasureTypeCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		ProcedureQuantityMeasureType mMeasure;
		
		
		public UpdateProcedureQuantityMeasureTypeCR() {
		}

		public UpdateProcedureQuantityMeasureTypeCR(ProcedureQuantityMeasureType measure) {
			mMeasure = measure;
		}

		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			return new RequestResponse( server.getPatientManager().updateProcedureQuantityMeasureType( this )); 
		}
		
		public int getLoggingLevel() {
			return LL_UPDATE;
		}
		
		/**
		 *	 Getter for property mMeasure.
		 * @return Value of property mMeasure.
		 */
		public ProcedureQuantityMeasureType getMeasure() {
			return mMeasure;
		}
		
		/**
		 *	 Setter for property mMeasure.
		 * @param measure New value of property mMeasure.
		 */
		public void setMeasure(ProcedureQuantityMeasureType measure) {
			mMeasure = measure;
		}
		
	}	


	/**
	 * Prepares trial procedures for a treatment plan and a procedure owner at a location, given
	 * the rendering professional, the professional's type and a start time. It logs at level 4,
	 * like the reads.
	 */
	public static class PrepareTrialProceduresCR extends ClientRequest {

		static final long serialVersionUID = 0L;
		private TreatmentPlanDBKey mTPlanKey;
		/**
		 * Typed by the IProcedureOwnerDBKey interface, so any key class implementing it can be
		 * passed.
		 */
		private IProcedureOwnerDBKey mProcOwnerKey;
		private ClinicLocationDBKey mLocKey;
		
		private ResourceDBKey mRenderingProKey; 
		private ResourceTypeDBKey mRenderingProTypeKey;
		private DayDateTime mRenderingStartTime;
		
		public PrepareTrialProceduresCR(
				TreatmentPlanDBKey tPlanKey, 
				IProcedureOwnerDBKey procOwnerKey, 
				ClinicLocationDBKey locKey, 
				ResourceDBKey renderingProKey, 
				ResourceTypeDBKey renderingProTypeKey, 
				DayDateTime renderingStartTime) {
            // Calls the no-argument ClientRequest constructor, the same as the implicit call.
            super();
            mTPlanKey = tPlanKey;
            mProcOwnerKey = procOwnerKey;
			mLocKey = locKey;
            mRenderingProKey = renderingProKey;
            mRenderingProTypeKey = renderingProTypeKey;
			mRenderingStartTime = renderingStartTime;
		}
		public PrepareTrialProceduresCR(){
			super();
		}
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
			return new RequestResponse( server.getPatientManager().prepareTrialProcedures( this ));
		}
		
		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		/**
		 *	 Getter for property mTPlanKey.
		 * @return Value of property mTPlanKey.
		 */
		public TreatmentPlanDBKey getTPlanKey() {
			return mTPlanKey;
		}

		/**
		 *	 Setter for property mTPlanKey.
		 * @param planKey New value of property mTPlanKey.
		 */
		public void setTPlanKey(TreatmentPlanDBKey planKey) {
			mTPlanKey = planKey;
		}

		/**
		 *	 Getter for property mLocKey.
		 * @return Value of property mLocKey.
		 */
		public ClinicLocationDBKey getLocKey() {
			return mLocKey;
		}
		
		/**
		 *	 Setter for property mLocKey.
		 * @param locKey New value of property mLocKey.
		 */
		public void setLocKey(ClinicLocationDBKey locKey) {
			mLocKey = locKey;
		}
		
		/**
		 *	 Getter for property mRenderingProKey.
		 * @return Value of property mRenderingProKey.
		 */
		public ResourceDBKey getRenderingProKey() {
			return mRenderingProKey;
		}
		
		/**
		 *	 Setter for property mRenderingProKey.
		 * @param renderingProKey New value of property mRenderingProKey.
		 */
		public void setRenderingProKey(ResourceDBKey renderingProKey) {
			mRenderingProKey = renderingProKey;
		}

		/**
		 *	 Getter for property mRenderingProTypeKey.
		 * @return Value of property mRenderingProTypeKey.
		 */
		public ResourceTypeDBKey getRenderingProTypeKey() {
			return mRenderingProTypeKey;
		}
		
		/**
		 *	 Setter for property mRenderingProTypeKey.
		 * @param renderingProTypeKey New value of property mRenderingProTypeKey.
		 */
		public void setRenderingProTypeKey(ResourceTypeDBKey renderingProTypeKey) {
			mRenderingProTypeKey = renderingProTypeKey;
		}
		
		/**
		 *	 Getter for property mRenderingStartTime.
		 * @return Value of property mRenderingStartTime.
		 */
		public DayDateTime getRenderingStartTime() {
			return mRenderingStartTime;
		}
		
		/**
		 *	 Setter for property mRenderingStartTime.
		 * @param apptStartTime New value of property mRenderingStartTime.
		 */
		public void setRenderingStartTime(DayDateTime apptStartTime) {
			mRenderingStartTime = apptStartTime;
		}
		/**
		 *	 Getter for property mProcOwnerKey.
		 * @return Value of property mProcOwnerKey.
		 */
		public IProcedureOwnerDBKey getProcOwnerKey() {
			return mProcOwnerKey;
		}
		
		/**
		 *	 Setter for property mProcOwnerKey.
		 * @param mProcOwnerKey New value of property mProcOwnerKey.
		 */
		public void setProcOwnerKey(IProcedureOwnerDBKey mProcOwnerKey) {
			this.mProcOwnerKey = mProcOwnerKey;
		}
	}
	


	/**
	 * Asks the manager whether head office bills the patient's new payment plans. The answer comes
	 * back as a boxed Boolean wrapped in the response.
	 */
	public static class CheckHeadOfficeBillsPatientNewPaymentPlanCR extends ClientRequest {
		
		static final long serialVersionUID = 0L;
		
		PatientDBKey mPatientKey;
		
		public CheckHeadOfficeBillsPatientNewPaymentPlanCR() {
		}	
		public CheckHeadOfficeBillsPatientNewPaymentPlanCR(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}	
		
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {	
			Boolean checkResult = server.getPatientManager().isHeadOfficeBillsPatientNewPaymentPlans(this);
			return new RequestResponse( checkResult ); 
		}
		
		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}
		
		/**
		 *	 Getter for property mPatientKey.
		 * @return Value of property mPatientKey.
		 */
		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}
		
		/**
		 *	 Setter for property mPatientKey.
		 * @param patientKey New value of property mPatientKey.
		 */
		public void setPatientKey(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}
	}

}
