/*
 * Packages a request to create a patient: a customer account key, a clinic location key and four
 * serializable spec objects for the patient, a treatment plan, a payment plan and an information
 * form. When process runs, it reads the customer profile through the customer manager and picks
 * the database server named in that profile. It then copies the profile's clinic key onto this
 * request and hands the whole request to that server's patient manager, which returns the new
 * patient key. The lookup and creation run inside a callable given to
 * ExecutionUtils.repeatOnException. The response carries either the new key or an
 * invalid-reference, not-found or invalid-database status.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.PatientManagerLocal;
import com.dordenia.server.util.ExecutionUtils;
import com.dordenia.server.util.ISystemRequest;
import com.matisse.MtException;

import java.io.Serializable;
import java.util.concurrent.Callable;

/**
 * State comes either from the full constructor or from the no-arg constructor plus setters. Of
 * these fields, process itself reads only mCustomerAccountKey, so that key must be set before
 * process is called.
 */
public class CreatePatientSR extends BaseSR implements ISystemRequest {
    private static final long serialVersionUID = 1L;
    
    /**
     * The only field process checks up front: null returns INVALID_REFERENCE before any manager is
     * touched. Otherwise it selects the customer profile, and that profile selects the database
     * the patient is created in.
     */
    private CustomerAccountDBKey mCustomerAccountKey;
    /**
     * Not read by process itself; it travels inside this request into createPatient, which
     * receives the whole object.
     */
    private ClinicLocationDBKey mLocationKey;
    /**
     * Process neither reads nor validates any of the four spec fields, so whatever they hold,
     * including null, reaches createPatient unchanged.
     */
    private PatientSpec mPatientSpec;
    private TreatmentPlanSpec mTreatmentPlanSpec;
    private PaymentPlanSpec mPaymentPlanSpec;
    private POCInformationFormSpec mPOCInformationFormSpec;

    /**
     * Holds the patient's personal details and linked resource keys. Every reference field is
     * null, and the gender code is 0, until the full constructor or a setter fills it.
     */
    public static class PatientSpec implements Serializable {
        /**
         * Fixed at 1, so Java serialization uses this ID rather than one computed from the class
         * shape; adding or removing fields leaves it unchanged unless this value is edited.
         */
        private static final long serialVersionUID = 1L;
        
        private PersonalName mPersonalName;
        private Address mAddress;
        /**
         * A raw byte with no range check here; the no-arg constructor leaves it at 0.
         */
        private byte mGenderCode;
        private DayDate mDateOfBirth;
        /**
         * The constructor and setters keep the caller's array itself, not a copy, so later changes
         * to that array show through this spec.
         */
        private PhoneNumber[] mPhoneNumbers;
        private EmailAddress[] mEmailAddresses;
        private ResourceDBKey mInhouseProKey;
        private ResourceDBKey mPhysicianResourceKey;
        private ResourceDBKey mSpecialistResourceKey;
        private String mMemo;
        private String mPublicHealthID;
        private PersonalName mEmergencyContactName;
        private ExternalContact.TYPE_CODE mEmergencyContactRelationship;
        
        /**
         * Assigns each argument straight to its field with no checks, so null names, empty arrays
         * or null keys are kept as passed. Three ResourceDBKey parameters sit side by side, and
         * swapping them still compiles.
         */
        public PatientSpec(PersonalName personalName,
                Address address,
                byte genderCode,
                DayDate dateOfBirth,
                PhoneNumber[] phoneNumbers,
                EmailAddress[] emailAddresses,
                ResourceDBKey inhouseProKey,
                ResourceDBKey physicianResourceKey,
                ResourceDBKey specialistResourceKey,
                String memo,
                String publicHealthId,
                PersonalName emergencyContactName,
                ExternalContact.TYPE_CODE emergencyContactRelationship)
        {
            mPersonalName = personalName;
            mAddress = address;
            mGenderCode = genderCode;
            mDateOfBirth = dateOfBirth;
            mPhoneNumbers = phoneNumbers;
            mEmailAddresses = emailAddresses;
            mInhouseProKey = inhouseProKey;
            mPhysicianResourceKey = physicianResourceKey;
            mSpecialistResourceKey = specialistResourceKey;
            mMemo = memo;
            mPublicHealthID = publicHealthId;
            mEmergencyContactName = emergencyContactName;
            mEmergencyContactRelationship = emergencyContactRelationship;
        }
        
        /**
         * Leaves every field at its default, for callers that fill the spec through setters.
         */
        public PatientSpec() {
            
        }

        public PersonalName getPersonalName() { return mPersonalName; }
        public void setPersonalName(PersonalName personalName) { mPersonalName = personalName; }
        
        public Address getAddress() { return mAddress; }
        public void setAddress(Address address) { mAddress = address; }
        
        public byte getGenderCode() { return mGenderCode; }
        public void setGenderCode(byte genderCode) { mGenderCode = genderCode; }
        
        public DayDate getDateOfBirth() { return mDateOfBirth; }
        public void setDateOfBirth(DayDate dateOfBirth) { mDateOfBirth = dateOfBirth; }
        
        /**
         * Returns the stored array itself, so a caller that edits its elements edits this spec.
         */
        public PhoneNumber[] getPhoneNumbers() { return mPhoneNumbers; }
        public void setPhoneNumbers(PhoneNumber[] phoneNumbers) { mPhoneNumbers = phoneNumbers; }
        
        public EmailAddress[] getEmailAddresses() { return mEmailAddresses; }
        public void setEmailAddresses(EmailAddress[] emailAddresses) { mEmailAddresses = emailAddresses; }
        
        public ResourceDBKey getInhouseProKey() { return mInhouseProKey; }
        public void setInhouseProKey(ResourceDBKey inhouseProKey) { mInhouseProKey = inhouseProKey; }
        
        public ResourceDBKey getPhysicianResourceKey() { return mPhysicianResourceKey; }
        public void setPhysicianResourceKey(ResourceDBKey physicianResourceKey) { mPhysicianResourceKey = physicianResourceKey; }
        
        public ResourceDBKey getSpecialistResourceKey() { return mSpecialistResourceKey; }
        public void setSpecialistResourceKey(ResourceDBKey specialistResourceKey) { mSpecialistResourceKey = specialistResourceKey; }
        
        public String getMemo() { return mMemo; }
        public void setMemo(String memo) { mMemo = memo; }
        
        public String getPublicHealthID() { return mPublicHealthID; }
        public void setPublicHealthID(String publicHealthId) { mPublicHealthID = publicHealthId; }
        
        public PersonalName getEmergencyContactName() { return mEmergencyContactName; }
        public void setEmergencyContactName(PersonalName emergencyContactName) { mEmergencyContactName = emergencyContactName; }
        
        public ExternalContact.TYPE_CODE getEmergencyContactRelationship() { return mEmergencyContactRelationship; }
        public void setEmergencyContactRelationship(ExternalContact.TYPE_CODE emergencyContactRelationship) { mEmergencyContactRelationship = emergencyContactRelationship; }
    }
    
    /**
     * Holds the treatment plan data sent with the patient: open and injury days, a name and injury
     * cause, a price schedule key and two referring resource keys.
     */
    public static class TreatmentPlanSpec implements Serializable {
        private static final long serialVersionUID = 1L;
        
        private DayDate mOpenDay;
        private String mName;
        private String mInjuryCause;
        private PriceScheduleDBKey mPriceScheduleKey;
        private ResourceDBKey mReferringProviderKey;
        private ResourceDBKey mReferringMarketingResourceKey;
        private DayDate mInjuryDay;
        
        /**
         * The open day comes first and the injury day last, after the resource keys. Both are
         * DayDate, so passing them in the wrong slots compiles and silently swaps them.
         */
        public TreatmentPlanSpec(DayDate tPlanOpenDay,
                String tPlanName,
                String tplanInjuryCause,
                PriceScheduleDBKey priceScheduleKey,
                ResourceDBKey referringProviderKey,
                ResourceDBKey referringMarketingResourceKey,
                DayDate injuryDay)
        {
            mOpenDay = tPlanOpenDay;
            mName = tPlanName;
            mInjuryCause = tplanInjuryCause;
            mPriceScheduleKey = priceScheduleKey;
            mReferringProviderKey = referringProviderKey;
            mReferringMarketingResourceKey = referringMarketingResourceKey;
            mInjuryDay = injuryDay;
        }

        public TreatmentPlanSpec() {
            
        }
        
        
        public DayDate getOpenDay() { return mOpenDay; }
        public void setOpenDay(DayDate tPlanOpenDay) { mOpenDay = tPlanOpenDay; }
                
        public String getName() { return mName; }
        public void setName(String tPlanName) { mName = tPlanName; }
        
        public String getInjuryCause() { return mInjuryCause; }
        public void setInjuryCause(String tplanInjuryCause) { mInjuryCause = tplanInjuryCause; }

        public PriceScheduleDBKey getPriceScheduleKey() { return mPriceScheduleKey; }
        public void setPriceScheduleKey(PriceScheduleDBKey priceScheduleKey) { mPriceScheduleKey = priceScheduleKey; }
        
        public ResourceDBKey getReferringProviderKey() { return mReferringProviderKey; }
        public void setReferringProviderKey(ResourceDBKey referringProviderKey) { mReferringProviderKey = referringProviderKey; }
        
        public ResourceDBKey getReferringMarketingResourceKey() { return mReferringMarketingResourceKey; }
        public void setReferringMarketingResourceKey(ResourceDBKey referringMarketingResourceKey) { mReferringMarketingResourceKey = referringMarketingResourceKey; }
        
        public DayDate getInjuryDay() { return mInjuryDay; }
        public void setInjuryDay(DayDate injuryDay){ mInjuryDay = injuryDay; }
    }
    
    /**
     * Holds payment plan details as three free-text strings plus an adjuster resource key and a
     * funder key, all stored as given.
     */
    public static class PaymentPlanSpec implements Serializable {
        private static final long serialVersionUID = 1L;

        private String mEmployerName;
        private String mPolicyNumber;
        private String mClaimNumber;
        private ResourceDBKey mAdjusterKey;
        private FunderDBKey mFunderKey;
        
        /**
         * The first three parameters are all String in the order employer, policy, claim; a
         * misordered call still compiles.
         */
        public PaymentPlanSpec(String employerName,
                String policyNumber,
                String claimNumber,
                ResourceDBKey adjusterKey,
                FunderDBKey funderKey)
        {
            mEmployerName = employerName;
            mPolicyNumber = policyNumber;
            mClaimNumber = claimNumber;
            mAdjusterKey = adjusterKey;
            mFunderKey = funderKey;
        }
        
        public PaymentPlanSpec() {
            
        }

        public String getEmployerName() { return mEmployerName; }
        public void setEmployerName(String employerName) { mEmployerName = employerName; }

        public String getPolicyNumber() { return mPolicyNumber; }
        public void setPolicyNumber(String policyNumber) { mPolicyNumber = policyNumber; }

        public String getClaimNumber() { return mClaimNumber; }
        public void setClaimNumber(String claimNumber) { mClaimNumber = claimNumber; }

        public ResourceDBKey getAdjusterKey() { return mAdjusterKey; }
        public void setAdjusterKey(ResourceDBKey adjusterKey) { mAdjusterKey = adjusterKey; }

        public FunderDBKey getFunderKey() { return mFunderKey; }
        public void setFunderKey(FunderDBKey funderKey) { mFunderKey = funderKey; }
    }
    
    /**
     * Holds eight free-text answers for the information form, all stored unvalidated.
     */
    public static class POCInformationFormSpec implements Serializable {
        private static final long serialVersionUID = 1L;
        
        private String mPrimaryConcern;
        private String mAreaOfInjury;
        private String mIntensity;
        private String mMedicalQuestionnaire;
        private String mDiagnosticsTesting;
        private String mDiagnosticFindings;
        private String mAllergies;
        private String mAllergiesOther;

        /**
         * Leaves all eight strings null until set.
         */
        public POCInformationFormSpec() {}
        /**
         * Takes eight String arguments in field order, so any misplaced argument compiles and
         * lands in the wrong field.
         */
        public POCInformationFormSpec(
                String primaryConcern,
                String areaOfInjury,
                String intensity,
                String medicalQuestionnaire,
                String diagnosticsTesting,
                String diagnosticFindings,
                String allergies,
                String allergiesOther) 
        {
            mPrimaryConcern = primaryConcern;
            mAreaOfInjury = areaOfInjury;
            mIntensity = intensity;
            mMedicalQuestionnaire = medicalQuestionnaire;
            mDiagnosticsTesting = diagnosticsTesting;
            mDiagnosticFindings = diagnosticFindings;
            mAllergies = allergies;
            mAllergiesOther = allergiesOther;
        }

        public String getPrimaryConcern() { return mPrimaryConcern; }
        public void setPrimaryConcern(String primaryConcern) { mPrimaryConcern = primaryConcern; }
        
        public String getAreaOfInjury() { return mAreaOfInjury; }
        public void setAreaOfInjury(String areaOfInjury) { mAreaOfInjury = areaOfInjury; }
        
        public String getIntensity() { return mIntensity; }
        public void setIntensity(String intensity) { mIntensity = intensity; }
        
        public String getMedicalQuestionnaire() { return mMedicalQuestionnaire; }
        public void setMedicalQuestionnaire(String medicalQuestionnaire) { mMedicalQuestionnaire = medicalQuestionnaire; }
        
        public String getDiagnosticsTesting() { return mDiagnosticsTesting; }
        public void setDiagnosticsTesting(String diagnosticsTesting) { mDiagnosticsTesting = diagnosticsTesting; }
        
        public String getDiagnosticFindings() { return mDiagnosticFindings; }
        public void setDiagnosticFindings(String diagnosticFindings) { mDiagnosticFindings = diagnosticFindings; }
        
        public String getAllergies() { return mAllergies; }
        public void setAllergies(String allergies) { mAllergies = allergies; }

        public String getAllergiesOther() { return mAllergiesOther; }
        public void setAllergiesOther(String allergiesOther) { mAllergiesOther = allergiesOther; }        
    }
    
    /**
     * Passes serverName and false to BaseSR, then stores keys and specs as given. There are no
     * null checks here, so a null account key is caught only later, in process.
     */
    public CreatePatientSR(
            String serverName,
            CustomerAccountDBKey customerAccountKey,
            ClinicLocationDBKey locationKey,
            PatientSpec patientSpec,
            TreatmentPlanSpec treatmentPlanSpec,
            PaymentPlanSpec paymentPlanSpec,
            POCInformationFormSpec pocFormSpec) 
    {
        super(serverName, false);
        mCustomerAccountKey = customerAccountKey;
        mLocationKey = locationKey;
        mPatientSpec = patientSpec;
        mTreatmentPlanSpec = treatmentPlanSpec;
        mPaymentPlanSpec = paymentPlanSpec;
        mPOCInformationFormSpec = pocFormSpec;
    }
    
    /**
     * Runs BaseSR's no-arg constructor and leaves every field null, so setters must supply at
     * least the customer account key before process.
     */
    public CreatePatientSR() {
        
    }
    
    @Override
    public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
        
        // Checked before the cast and before any lookup. The response carries the null key itself
        // as its reference.
        if (mCustomerAccountKey == null)
            return new RequestResponse (RequestResponse.INVALID_REFERENCE,
                    mCustomerAccountKey);
        
        // Works only when the manager passed in is a SystemRequestManager; any other
        // implementation throws ClassCastException here, before any database work. Declared final
        // so the anonymous callable can capture it.
        final SystemRequestManager rml = (SystemRequestManager) srml;
        
        // All lookup and creation steps sit in one callable, so repeatOnException receives them as
        // a single unit. If it runs the callable again, the profile read, server lookup and clinic
        // key assignment are all redone from the start.
        Callable<RequestResponse> callable = new Callable<RequestResponse>()
        {
            @Override
            public RequestResponse call() throws PersistenceException
            {
                CustomerManagerLocal cml = rml.getCustomerManager();
                // Reads the profile fresh on each call; a null result means no profile exists for
                // this account key.
                CustomerProfile custProfile = cml.readCustomerProfile(mCustomerAccountKey);
                
                if (custProfile == null)
                    return new RequestResponse(RequestResponse.NOT_FOUND,
                            mCustomerAccountKey);
                
                
                // The profile's database name chooses the server. A null server ends the request
                // with no patient created.
                DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(custProfile.getDbName());
                if (dbServer == null) {
                    //Database is down
                    return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
                }

                PatientManagerLocal patientMgr = dbServer.getPatientManager();
                
                // Must come before createPatient: the patient manager receives this request, so it
                // sees the clinic key taken from the profile. The location key set by the caller
                // is left as it was.
                setClinicKey(custProfile.getClinicKey());

                // CreatePatientSR.this is the outer request, not the callable, so the patient
                // manager gets the keys and all four specs together.
                PatientDBKey patientKey = patientMgr.createPatient(CreatePatientSR.this);
                // Wraps whatever key createPatient returns, unchecked.
                return new RequestResponse(patientKey);
            }
            
        };
        
        try {
            // Passes the callable, a count of 5 and MtException.class, and returns whatever
            // repeatOnException returns.
            return ExecutionUtils.repeatOnException(callable, 5, MtException.class);
        } catch (PersistenceException e) {
            // Rethrown unchanged so callers see the checked type that process declares. Java
            // requires this catch to come before the broader Exception catch.
            throw e;
        } catch (RuntimeException e) {
            // Unchecked exceptions, including a ClassCastException or NullPointerException thrown
            // inside the callable, pass through unwrapped.
            throw e;
        } catch (Exception e) {  // Exception from callable.
            // Process may only throw PersistenceException as a checked type, so any other checked
            // exception is wrapped in RuntimeException with the original kept as its cause.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Changing this key after construction changes which profile, and so which database, process
     * uses.
     */
    public CustomerAccountDBKey getCustomerAccountKey() { return mCustomerAccountKey; }
    public void setCustomerAccountKey(CustomerAccountDBKey customerAccountKey) { mCustomerAccountKey = customerAccountKey; }
    
    public ClinicLocationDBKey getLocationKey() { return mLocationKey; }
    public void setLocationKey(ClinicLocationDBKey locationKey) { mLocationKey = locationKey; }
    
    public PatientSpec getPatientSpec() { return mPatientSpec; }
    public void setPatientSpec(PatientSpec patientSpec) { mPatientSpec = patientSpec; }
    
    public TreatmentPlanSpec getTreatmentPlanSpec() { return mTreatmentPlanSpec; }
    public void setTreatmentPlanSpec(TreatmentPlanSpec treatmentPlanSpec) { mTreatmentPlanSpec = treatmentPlanSpec; }
    
    public PaymentPlanSpec getPaymentPlanSpec() { return mPaymentPlanSpec; }
    public void setPaymentPlanSpec(PaymentPlanSpec paymentPlanSpec) { mPaymentPlanSpec = paymentPlanSpec; }

    /**
     * Pairs with setPOCInformationFormSpec; callers reach the form spec only through this exact
     * name.
     */
    public POCInformationFormSpec getmPOCInformationFormSpec() {return mPOCInformationFormSpec; }
    public void setPOCInformationFormSpec(POCInformationFormSpec pocFormSpec) {mPOCInformationFormSpec = pocFormSpec;}
    
}
