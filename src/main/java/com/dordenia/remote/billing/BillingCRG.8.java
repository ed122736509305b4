package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DeleteObjectCR;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;

/**
 * Holds the billing client requests. Each one carries its arguments and, in process, hands itself
 * to the server's billing manager and wraps whatever comes back in a RequestResponse. A
 * PersistenceException from the manager passes straight out of process, and no response is built.
 */
public class BillingCRG
    {
    /**
     * Marker interface with no methods. Only the create, update and delete payment plan requests
     * implement it, and each of them answers with an AccountInfoUpdate. Code that tests for this
     * type can expect that result.
     */
    public static interface IUpdateAccountInfoCR extends IClientRequest
        {
        }
    /**
     * Asks the billing manager to update a product charge type and returns the stored result.
     */
    public static class UpdateProductChargeTypeCR extends ClientRequest
        {
        /**
         * Instances serialized with one value of this field will not deserialize against a class
         * carrying another, so both ends must agree on it.
         */
        static final long   serialVersionUID = 0L;
        ProductChargeType   mProductChargeType;

        /**
         * Leaves mProductChargeType null until setProductChargeType is called.
         */
        public UpdateProductChargeTypeCR()
            {
            }

        public UpdateProductChargeTypeCR(ProductChargeType productChargeType)
            {
            this.mProductChargeType = productChargeType;
            }
        
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
            // The response holds the object the manager returns, not mProductChargeType. Callers
            // should take the result from the response.
            ProductChargeType productChargeType = server.getBillingManager().updateProductChargeType(this);
            RequestResponse rsp = new RequestResponse(productChargeType);
            return rsp;
            }

        /**
         * Requests here that change data return 2, while reads and calculations return 4. Keep a
         * new request in line with that split.
         */
        @Override
        public int getLoggingLevel()
            {
            return 2;
            }

        public ProductChargeType getProductChargeType()
            {
            return mProductChargeType;
            }

        public void setProductChargeType(ProductChargeType productChargeType)
            { mProductChargeType = productChargeType; }
        }

    /**
     * Carries every value for a new payment plan in one request, together with the flags that
     * steer how the plan is set up.
     */
    public static class CreatePaymentPlanCR extends ClientRequest implements IUpdateAccountInfoCR
        {
    /* ------------------------------------------------------------------------------------------------------------*
     * Data
     * ------------------------------------------------------------------------------------------------------------*/
        private PatientDBKey    mPatientKey;
        private FunderDBKey     mFunderKey;
        private String          mPolicyID;
        private String          mClaimID;
        private String          mMemberID;
        private String          mDescription;
        private CoverageLimit   mLimits;
        private String          mEmployerName;
        private DayDate         mEffectiveDay;
        private DayDate         mExpiryDay;
        private boolean         mPlanHolderSignatureOnFile;
        private DayDate         mPlanHolderSignatureDay;
        private boolean         mOTAF;
        private boolean         mUseResourceIdAsBillingID;
        private boolean         mAddPlanToMostRecentTreatmentPlan;
        private boolean         mHandledByHeadOffice;
        /**
         * Kept as a raw byte and passed through unchanged. This class gives it no meaning and
         * checks no range.
         */
        private byte            mPatientRelationToPlanHolder;
        private FunderPlanTypeDBKey	mFunderPlanTypeKey;
        private PatientDBKey        mPlanHolderKey;
        private ResourceDBKey       mAdjusterKey;
        private PhoneNumber[]       mAdjusterPhones;

        static final long           serialVersionUID = 0L;

        /**
         * Leaves every field null, false or zero. The setters must fill in whatever the billing
         * manager needs before process runs.
         */
        public CreatePaymentPlanCR()
            {
            }
//--------------------------------------------------------------------------------------------------------------
public CreatePaymentPlanCR(PatientDBKey patientKey, FunderDBKey funderKey, String policyID, String claimID, String memberID, 
                           String description, CoverageLimit limits, String employerName, DayDate effectiveDay, DayDate expiryDay, 
                           PatientDBKey planHolderKey, byte patientRelationToPlanHolder, boolean planHolderSignatureOnFile, DayDate planHolderSignatureDay,
                           FunderPlanTypeDBKey funderPlanTypeKey, boolean isOTAF, boolean useResourceIdAsBillingID, boolean isAddPlanToMostRecentTreatmentPlan,
                           boolean handledByHeadOffice, ResourceDBKey adjusterKey, PhoneNumber[] adjusterPhones)
{
	// Arguments arrive in a different order from the fields and are assigned by name, so the
	// parameter list is the contract callers must follow. Four booleans sit together near the end
	// (isOTAF, useResourceIdAsBillingID, isAddPlanToMostRecentTreatmentPlan, handledByHeadOffice).
	// Swapping any two of them still compiles, so check every call site when reordering.
	mPatientKey=patientKey;
	mFunderKey=funderKey;
	mPolicyID=policyID;
	mClaimID=claimID;
	mMemberID=memberID;
	mDescription=description;
	mLimits=limits;
	mEmployerName=employerName;
	mEffectiveDay=effectiveDay;
	mExpiryDay=expiryDay;
	mPlanHolderSignatureDay=planHolderSignatureDay;
	mOTAF = isOTAF;
	mUseResourceIdAsBillingID=useResourceIdAsBillingID;
	mPatientRelationToPlanHolder=patientRelationToPlanHolder;
	mPlanHolderSignatureOnFile=planHolderSignatureOnFile;
	mFunderPlanTypeKey = funderPlanTypeKey;
	mPlanHolderKey = planHolderKey;
	mAddPlanToMostRecentTreatmentPlan= isAddPlanToMostRecentTreatmentPlan;
	mHandledByHeadOffice = handledByHeadOffice;
	mAdjusterKey = adjusterKey;
	// The caller's array is kept by reference, not copied. Changes the caller makes to it
	// afterwards show up in this request.
	mAdjusterPhones = adjusterPhones;
}
//--------------------------------------------------------------------------------------------------------------
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {

            // Answers with the AccountInfoUpdate the manager returns, not with the plan values
            // held here.
            AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createPayPlan(this);
            RequestResponse response = new RequestResponse(accountInfoUpdate);
            return (response);
            }

        @Override
        public int getLoggingLevel()
            {
            return 2;
            }

        public String getDescription()
            {
            return mDescription;
            }

        public String getEmployerName()
            {
            return mEmployerName;
            }

        public FunderDBKey getFunderKey()
            {
            return mFunderKey;
            }

        public CoverageLimit getLimits()
            {
            return mLimits;
            }

        public String getMemberID()
            {
            return mMemberID;
            }

        public PatientDBKey getPatientKey()
            {
            return mPatientKey;
            }

        public String getPolicyID()
            {
            return mPolicyID;
            }

        public void setDescription(String description)
            {
            this.mDescription = description;
            }

        public void setEmployerName(String employerName)
            {
            this.mEmployerName = employerName;
            }

        public void setFunderKey(FunderDBKey funderKey)
            {
            this.mFunderKey = funderKey;
            }

        public void setLimits(CoverageLimit limits)
            {
            this.mLimits = limits;
            }

        public void setMemberID(String memberID)
            {
            this.mMemberID = memberID;
            }

        public void setPatientKey(PatientDBKey patientKey)
            {
            this.mPatientKey = patientKey;
            }

        public void setPolicyID(String policyID)
            {
            this.mPolicyID = policyID;
            }

		public boolean isPlanHolderSignatureOnFile()
		{
		return mPlanHolderSignatureOnFile;
		}

		public void setPlanHolderSignatureOnFile(boolean planHolderSignatureOnFile)
		{
		mPlanHolderSignatureOnFile = planHolderSignatureOnFile;
		}

		public DayDate getEffectiveDay()
		{
		return mEffectiveDay;
		}

		public void setEffectiveDay(DayDate effectiveDay)
		{
		mEffectiveDay = effectiveDay;
		}

		public DayDate getExpiryDay()
		{
		return mExpiryDay;
		}

		public void setExpiryDay(DayDate expiryDay)
		{
		mExpiryDay = expiryDay;
		}

		public FunderPlanTypeDBKey getFunderPlanTypeKey()
		{
		return mFunderPlanTypeKey;
		}

		public void setFunderPlanTypeKey(FunderPlanTypeDBKey funderPlanTypeKey)
		{
		mFunderPlanTypeKey = funderPlanTypeKey;
		}

		public boolean isOTAF()
		{
		return mOTAF;
		}

		public void setOTAF(boolean otaf)
		{
		mOTAF = otaf;
		}

		public byte getPatientRelationToPlanHolder()
		{
		return mPatientRelationToPlanHolder;
		}

		public void setPatientRelationToPlanHolder(byte patientRelationToPlanHolder)
		{
		mPatientRelationToPlanHolder = patientRelationToPlanHolder;
		}

		public PatientDBKey getPlanHolderKey()
		{
		return mPlanHolderKey;
		}

		public void setPlanHolderKey(PatientDBKey planHolderKey)
		{
		mPlanHolderKey = planHolderKey;
		}

		public DayDate getPlanHolderSignatureDay()
		{
		return mPlanHolderSignatureDay;
		}

		public void setPlanHolderSignatureDay(DayDate planHolderSignatureDay)
		{
		mPlanHolderSignatureDay = planHolderSignatureDay;
		}

		public boolean isUseResourceIdAsBillingID()
		{
		return mUseResourceIdAsBillingID;
		}

		public void setUseResourceIdAsBillingID(boolean useResourceIdAsBillingID)
		{
		mUseResourceIdAsBillingID = useResourceIdAsBillingID;
		}

		public boolean isAddPlanToMostRecentTreatmentPlan()
		{
		return mAddPlanToMostRecentTreatmentPlan;
		}

		public void setAddPlanToMostRecentTreatmentPlan(boolean addPlanToMostRecentTreatmentPlan)
		{
		mAddPlanToMostRecentTreatmentPlan = addPlanToMostRecentTreatmentPlan;
		}

		public boolean isHandledByHeadOffice()
		{
		return mHandledByHeadOffice;
		}

		public void setHandledByHeadOffice(boolean handledByHeadOffice)
		{
		mHandledByHeadOffice = handledByHeadOffice;
		}

		public String getClaimID()
		{
		return mClaimID;
		}

		public void setClaimID(String claimID)
		{
		mClaimID = claimID;
		}

		public ResourceDBKey getAdjusterKey()
		{
		return mAdjusterKey;
		}

		public void setAdjusterKey(ResourceDBKey adjusterKey)
		{
		mAdjusterKey = adjusterKey;
		}

		/**
		 * Returns the stored array itself, so writes through it change this request.
		 */
		public PhoneNumber[] getAdjusterPhones() {
			return mAdjusterPhones;
		}

		/**
		 * Stores the given array by reference, as the constructor does.
		 */
		public void setAdjusterPhones(PhoneNumber[] adjusterPhones) {
			mAdjusterPhones = adjusterPhones;
		}
        }

    /**
     * Sends the whole PayPlan. Nothing in this class checks it before the manager receives it.
     */
    public static class UpdatePaymentPlanCR extends ClientRequest implements IUpdateAccountInfoCR
        {
        PayPlan         mPaymentPlan;

        static final long   serialVersionUID = 0L;
        public UpdatePaymentPlanCR()
            {
            }

        public UpdatePaymentPlanCR(PayPlan paymentPlan)
            {
            this.mPaymentPlan = paymentPlan;
            }
//--------------------------------------------------------------------------------------------------------------
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
        	AccountInfoUpdate accountInfoUpdate;
            accountInfoUpdate = server.getBillingManager().updatePayPlan(this);
            RequestResponse rsp = new RequestResponse(accountInfoUpdate);
            return rsp;
            }
//--------------------------------------------------------------------------------------------------------------
        @Override
        public int getLoggingLevel()
            {
            return 2;
            }

        public PayPlan getPaymentPlan()
            {
            return mPaymentPlan;
            }

        public void setPaymentPlan(PayPlan paymentPlan)
            { mPaymentPlan = paymentPlan; }
        }


    public static class DeletePaymentPlanCR extends DeleteObjectCR implements IUpdateAccountInfoCR
        {
        static final long   serialVersionUID = 0L;

        public DeletePaymentPlanCR()
            {
			}
//--------------------------------------------------------------------------------------------------------------
		public DeletePaymentPlanCR(int id)
			{
			// Only the id is sent, and DeleteObjectCR holds it.
			super(id);
			}
//--------------------------------------------------------------------------------------------------------------
		@Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
        	AccountInfoUpdate accountInfoUpdate;
            // Like create and update, deletion answers with an AccountInfoUpdate.
            accountInfoUpdate = server.getBillingManager().deletePayPlan(this);
            RequestResponse rsp = new RequestResponse(accountInfoUpdate);
            return rsp;
            }
//--------------------------------------------------------------------------------------------------------------
        @Override
        public int getLoggingLevel()
            {
            return 2;
            }
        }

    /**
     * Reads the payment plans attached to one treatment plan.
     */
    public static class ReadPaymentPlansForTreatmentPlanCR extends ClientRequest
        {
        TreatmentPlanDBKey    mTreatmentPlanKey;

        static final long   serialVersionUID = 0L;

        public ReadPaymentPlansForTreatmentPlanCR()
            {
            }

        public ReadPaymentPlansForTreatmentPlanCR(TreatmentPlanDBKey tplanKey)
            {
            this.mTreatmentPlanKey = tplanKey;
            }
        
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
            // The three read-plan requests each call getPaymentPlans(this). The overload is picked
            // from this class at compile time, so the request's type decides which lookup runs.
            PayPlan[] paymentPlans = server.getBillingManager().getPaymentPlans(this);
            RequestResponse rsp = new RequestResponse(paymentPlans);
            return rsp;
            }

        @Override
        public int getLoggingLevel()
            {
            return 4;
            }

        public TreatmentPlanDBKey getTreatmentPlanKey()
            {
            return mTreatmentPlanKey;
            }

        public void setTreatmentPlanKey(TreatmentPlanDBKey tplanKey)
            {
            this.mTreatmentPlanKey = tplanKey;
            }
        }

    /**
     * Reads the payment plans tied to one charge entry.
     */
    public static class ReadPaymentPlansForChargeCR extends ClientRequest
        {
        AccountEntryDBKey    mChargeTranKey;

        static final long   serialVersionUID = 0L;

        public ReadPaymentPlansForChargeCR()
            {
            }

        public ReadPaymentPlansForChargeCR(AccountEntryDBKey chargeTranKey)
            {
            this.mChargeTranKey = chargeTranKey;
            }
//--------------------------------------------------------------------------------------------------------------
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
            PayPlan[] paymentPlans = server.getBillingManager().getPaymentPlans(this);
            RequestResponse rsp = new RequestResponse(paymentPlans);
            return rsp;
            }
//--------------------------------------------------------------------------------------------------------------

        @Override
        public int getLoggingLevel()
            {
            return 4;
            }

        public AccountEntryDBKey getChargeTranKey()
            {
            return mChargeTranKey;
            }

        public void setChargeTranKey(AccountEntryDBKey chargeTranKey)
            {
            this.mChargeTranKey = chargeTranKey;
            }
        }

   /**
    * Reads the payment plans of one patient.
    */
   public static class ReadPaymentPlansForPatientCR extends ClientRequest
        {
        PatientDBKey    mPatientKey;

        static final long   serialVersionUID = 0L;

        public ReadPaymentPlansForPatientCR()
            {
            }

        public ReadPaymentPlansForPatientCR(PatientDBKey patientKey)
            {
            this.mPatientKey = patientKey;
            }
//--------------------------------------------------------------------------------------------------------------
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
            PayPlan[] paymentPlans = server.getBillingManager().getPaymentPlans(this);
            RequestResponse rsp = new RequestResponse(paymentPlans);
            return rsp;
            }
//--------------------------------------------------------------------------------------------------------------

        @Override
        public int getLoggingLevel()
            {
            return 4;
            }

        public PatientDBKey getPatientKey()
            {
            return mPatientKey;
            }

        public void setPatientKey(PatientDBKey patientKey)
            {
            this.mPatientKey = patientKey;
            }
        }

    /**
     * Reads funder advices for one treatment plan.
     */
    public static class ReadFunderAdvicesForTreatmentPlanCR extends ClientRequest
		{
        TreatmentPlanDBKey    mTreatmentPlanKey;

        static final long   serialVersionUID = 0L;

        public ReadFunderAdvicesForTreatmentPlanCR()
            {
            }

        public ReadFunderAdvicesForTreatmentPlanCR(TreatmentPlanDBKey tplanKey)
            {
            this.mTreatmentPlanKey = tplanKey;
            }
        
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
            // Answers with the IFunderAccountAdvice array the manager returns for the plan named
            // by mTreatmentPlanKey.
            IFunderAccountAdvice[] advices = server.getBillingManager().getFunderAdvices(this);
            RequestResponse rsp = new RequestResponse(advices);
            return rsp;
            }

        @Override
        public int getLoggingLevel()
            {
            return 4;
            }

        public TreatmentPlanDBKey getTreatmentPlanKey()
            {
            return mTreatmentPlanKey;
            }

        public void setTreatmentPlanKey(TreatmentPlanDBKey tplanKey)
            {
            this.mTreatmentPlanKey = tplanKey;
            }
		}


    /**
     * Asks the manager for the transfers of a chargeable within a treatment plan, answered as a
     * FunderTransferParm array.
     */
    public static class CalculateTransfersCR extends ClientRequest
        {
        IChargeable	mChargeable;
        TreatmentPlanDBKey    mTreatmentPlanKey;

        static final long   serialVersionUID = 0L;

        public CalculateTransfersCR()
            {
            }
		public CalculateTransfersCR(IChargeable chargeable, TreatmentPlanDBKey treatmentPlanKey)
			{
			mChargeable = chargeable;
			mTreatmentPlanKey = treatmentPlanKey;
			}
		
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
            // The manager receives both the chargeable and the treatment plan key. A field left
            // null by the no-arg constructor reaches it unchanged.
            FunderTransferParm[] transferParms = server.getBillingManager().calculateTransfers(this);
            RequestResponse rsp = new RequestResponse(transferParms);
            return rsp;
            }
//--------------------------------------------------------------------------------------------------------------

        @Override
        public int getLoggingLevel()
            {
            return 4;
            }

		public IChargeable getChargeable()
			{
			return mChargeable;
			}

		public void setChargeable(IChargeable chargeable)
			{
			mChargeable = chargeable;
			}

		public TreatmentPlanDBKey getTreatmentPlanKey()
			{
			return mTreatmentPlanKey;
			}

		public void setTreatmentPlanKey(TreatmentPlanDBKey treatmentPlanKey)
			{
			mTreatmentPlanKey = treatmentPlanKey;
			}
        }    

    /**
     * Asks the manager for the transfer amount of a chargeable against one payment plan.
     */
    public static class CalculateTransferAmountCR extends ClientRequest
        {
        IChargeable	   mChargeable;
        PayPlanDBKey   mPayPlanKey;

        static final long   serialVersionUID = 0L;

        public CalculateTransferAmountCR()
            {
            }
		public CalculateTransferAmountCR(IChargeable Chargeable, PayPlanDBKey payPlanKey)
			{
			mChargeable = Chargeable;
			mPayPlanKey = payPlanKey;
			}
		
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
            // The amount is boxed into an Integer to travel in the RequestResponse. It is worked
            // out for the single plan named by mPayPlanKey, whereas CalculateTransfersCR works
            // from a treatment plan.
            Integer transferAmount = server.getBillingManager().calculateTransferAmount(this);
            RequestResponse rsp = new RequestResponse(transferAmount);
            return rsp;
            }
//--------------------------------------------------------------------------------------------------------------

        @Override
        public int getLoggingLevel()
            {
            return 4;
            }

		public IChargeable getChargeable()
			{
			return mChargeable;
			}

		public void setChargeable(IChargeable chargeable)
			{
			mChargeable = chargeable;
			}

		public PayPlanDBKey getPayPlanKey()
			{
			return mPayPlanKey;
			}

		public void setPayPlanKey(PayPlanDBKey payPlanKey)
			{
			mPayPlanKey = payPlanKey;
			}
        }

    /**
     * Sends a new price schedule to be created.
     */
    public static class CreatePriceScheduleCR extends ClientRequest    {
        private PriceSchedule mParm;
        static final long   serialVersionUID = 0L;

        public CreatePriceScheduleCR()
            {
            }
		public CreatePriceScheduleCR(PriceSchedule parm)
			{
			this.mParm = parm;
			}
		
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            // Create, duplicate and update all answer with a PriceScheduleExtendedDBKey, so the
            // response carries only a key, not the schedule.
            PriceScheduleExtendedDBKey key = server.getBillingManager().createPriceSchedule(this);
            RequestResponse rsp = new RequestResponse(key);
            return rsp;
        }
        @Override
        public int getLoggingLevel() {
            return 2;
        }

        public PriceSchedule getParm()
            {
            return mParm;
            }

        public void setParm(PriceSchedule parm)
            {
            this.mParm = parm;
            }
        }
    /**
     * Sends only the key of the schedule to copy. The response holds the key the manager returns
     * for the copy.
     */
    public static class DuplicatePriceScheduleCR extends ClientRequest    {
        private PriceScheduleDBKey mKey;
        static final long   serialVersionUID = 0L;

        public DuplicatePriceScheduleCR()
            {
            }
		public DuplicatePriceScheduleCR(PriceScheduleDBKey key)
			{
			this.mKey = key;
			}
		
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            PriceScheduleExtendedDBKey key = server.getBillingManager().duplicatePriceSchedule(this);
            RequestResponse rsp = new RequestResponse(key);
            return rsp;
        }
        @Override
        public int getLoggingLevel() {
            return 2;
        }

        public PriceScheduleDBKey getKey()
            {
            return mKey;
            }

        public void setKey(PriceScheduleDBKey key)
            {
            this.mKey = key;
            }
        }
    /**
     * Sends the full changed schedule and answers with its key, as creation does.
     */
    public static class UpdatePriceScheduleCR extends ClientRequest    {
        private PriceSchedule mUpdatedSchedule;
        static final long   serialVersionUID = 0L;

        public UpdatePriceScheduleCR()
            {
            }
		public UpdatePriceScheduleCR(PriceSchedule updatedSchedule)
			{
			this.mUpdatedSchedule = updatedSchedule;
			}
		
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
            PriceScheduleExtendedDBKey key = server.getBillingManager().updatePriceSchedule(this);
            RequestResponse rsp = new RequestResponse(key);
            return rsp;
        }
        @Override
        public int getLoggingLevel() {
            return 2;
        }

        public PriceSchedule getUpdatedSchedule()
            {
            return mUpdatedSchedule;
            }

        public void setUpdatedSchedule(PriceSchedule updatedSchedule)
            {
            this.mUpdatedSchedule = updatedSchedule;
            }
        }

    }
