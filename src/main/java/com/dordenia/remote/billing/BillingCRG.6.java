package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;

/**
 * Holds the billing query requests. Each one carries its criteria. Its process method hands the
 * request to the server's billing manager and wraps the returned array in a RequestResponse.
 */
public class BillingCRG
{

    /**
     * Criteria for funder account entries: funder, location, effective day range, transaction
     * types and states, and pay handler type.
     */
    @SuppressWarnings("serial")
	public static class QueryFunderAccountEntriesCR extends ClientRequest 
{
        /**
         * Java serialization compares this value between the sending and receiving class. Changing
         * it makes instances serialized with 0 fail to deserialize. The same holds for every
         * request in this class.
         */
        static final long serialVersionUID = 0L;
        private FunderDBKey mFunderKey;
        private ClinicLocationDBKey mLocationKey;
        private DayDate mStartEffectiveDay;
        private DayDate mEndEffectiveDay;
        private Byte[] mTransactionTypes;
        private Byte[] mTransactionStates;
        private PayHandlerType mPayHandlerType;

        public QueryFunderAccountEntriesCR() 
{
        }

        public QueryFunderAccountEntriesCR(FunderDBKey funderKey, ClinicLocationDBKey locationKey, 
                DayDate startEffectiveDay, DayDate endEffDay, Byte[] transactionTypes, Byte[] transactionStates,
                PayHandlerType payHandlerType) 
{
            mFunderKey = funderKey;
            mLocationKey = locationKey;
            mStartEffectiveDay = startEffectiveDay;
            mEndEffectiveDay = endEffDay;
            // The arrays are stored as given, not copied. Changes the caller makes to them
            // afterwards show up in this request.
            mTransactionTypes = transactionTypes;
            mTransactionStates = transactionStates;
            mPayHandlerType = payHandlerType;
        }

        @Override
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException 
{
            // Passes this request itself to the billing manager as the query criteria. Any
            // PersistenceException reaches the caller unchanged.
            AccountEntry[] entries = server.getBillingManager().queryFunderAccountEntries(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return 3;
        }

        public DayDate getEndEffectiveDay() 
{
            return mEndEffectiveDay;
        }
        
        public FunderDBKey getFunderKey() 
{
            return mFunderKey;
        }
        
        public DayDate getStartEffectiveDay() 
{
            return mStartEffectiveDay;
        }

        public void setEndEffectiveDay(DayDate endEffDay) 
{
            mEndEffectiveDay = endEffDay;
        }

        public void setFunderKey(FunderDBKey funderKey) 
{
            mFunderKey = funderKey;
        }

        public void setStartEffectiveDay(DayDate startEffectiveDay) 
{
            mStartEffectiveDay = startEffectiveDay;
        }

        /**
         * The funder key doubles as the owner key, and there is no separate owner field, so
         * setFunderKey also changes what this returns.
         */
        public EntityDBKey getOwnerKey() 
{
            return mFunderKey;
        }

        public ClinicLocationDBKey getLocationKey() 
{
            return mLocationKey;
        }

        public void setLocationKey(ClinicLocationDBKey locationKey) 
{
            mLocationKey = locationKey;
        }
        
        public Byte[] getTransactionTypes() 
{
            return mTransactionTypes;
        }

        public void setTransactionTypes(Byte[] transTypes) 
{
            mTransactionTypes = transTypes;
        }

        public Byte[] getTransactionStates()
{
            return mTransactionStates;
        }

        public void setTransactionStates(Byte[] transactionStates)
{
            this.mTransactionStates = transactionStates;
        }

        public PayHandlerType getPayHandlerType() 
{
            return mPayHandlerType;
        }

        public void setPayHandler(PayHandlerType payHandlerType) 
{
            mPayHandlerType = payHandlerType;
        }
    }

    /**
     * Criteria for account balance entries. The owner key may be a patient key or another entity
     * key, and isPatientsQuery tells them apart.
     */
    @SuppressWarnings("serial")
	public static class QueryAccountBalanceEntriesCR extends ClientRequest 
{
        static final long serialVersionUID = 0L;
        private EntityDBKey mOwner;
        private PatientDBKey mPatientKey;
        private ClinicLocationDBKey mLocationKey;
        private DayDate mStartEffectiveDay;
        private DayDate mEndEffectiveDay;
        private Boolean mInvoiced;
        /**
         * As in the balances request, only the no-argument constructor keeps ANY here. The full
         * constructor stores its argument, even null.
         */
        private PayHandlerType mPayHandlerType = PayHandlerType.ANY;
        private String mFundingStream;
        private PayPlanDBKey mPayPlanDbKey;
        private boolean mUnappliedOnly;

        public QueryAccountBalanceEntriesCR() 
{
        }

        public QueryAccountBalanceEntriesCR(EntityDBKey owner, PatientDBKey patientKey, ClinicLocationDBKey locationKey,
                DayDate startEffectiveDay, DayDate endEffectiveDay, Boolean invoiced, PayHandlerType payHandlerType,
                String fundingStream, PayPlanDBKey payPlanDBKey, boolean unappliedOnly) 
{
            mOwner = owner;
            mPatientKey = patientKey;
            mLocationKey = locationKey;
            mStartEffectiveDay = startEffectiveDay;
            mEndEffectiveDay = endEffectiveDay;
            mInvoiced = invoiced;
            mPayHandlerType = payHandlerType;
            mFundingStream = fundingStream;
            mPayPlanDbKey = payPlanDBKey;
            mUnappliedOnly = unappliedOnly;
        }

        @Override
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException 
{
            AccountEntry[] entries = server.getBillingManager().queryAccountBalanceEntries(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return 3;
        }

        public DayDate getEndEffectiveDay() 
{
            return mEndEffectiveDay;
        }
        
        public PatientDBKey getPatientKey() 
{
            return mPatientKey;
        }
        
        public DayDate getStartEffectiveDay() 
{
            return mStartEffectiveDay;
        }

        public void setEndEffectiveDay(DayDate endEffDay) 
{
            mEndEffectiveDay = endEffDay;
        }

        public void setPatientKey(PatientDBKey patientKey) 
{
            mPatientKey = patientKey;
        }

        public void setStartEffectiveDay(DayDate startEffectiveDay) 
{
            mStartEffectiveDay = startEffectiveDay;
        }

        public ClinicLocationDBKey getLocationKey() 
{
            return mLocationKey;
        }

        public void setLocationKey(ClinicLocationDBKey locationKey) 
{
            mLocationKey = locationKey;
        }

        public Boolean getInvoiced() 
{
            return mInvoiced;
        }

        public void setInvoiced(Boolean invoiced) 
{
            mInvoiced = invoiced;
        }

        /**
         * @return the payHandlerType
         */
        public PayHandlerType getPayHandlerType() 
{
            return mPayHandlerType;
        }

        /**
         * @param payHandlerType the payHandlerType to set
         */
        public void setPayHandler(PayHandlerType payHandlerType) 
{
            this.mPayHandlerType = payHandlerType;
        }

        public EntityDBKey getOwnerKey() 
{
            return mOwner;
        }

        /**
         * @param owner the owner to set
         */
        public void setOwnerKey(EntityDBKey owner) 
{
            this.mOwner = owner;
        }

        /**
         * @return the fundingStream
         */
        public String getFundingStream() 
{
            return mFundingStream;
        }

        /**
         * @param fundingStream the fundingStream to set
         */
        public void setFundingStream(String fundingStream) 
{
            this.mFundingStream = fundingStream;
        }

        /**
         * @return the underlying pay plan
         */
        public PayPlanDBKey getPayPlanDbKey() 
{
            return mPayPlanDbKey;
        }

        /**
         * @param pPayPlanDbKey Underlying pay plan to query
         */
        public void setPayPlanDbKey(PayPlanDBKey pPayPlanDbKey) 
{
            this.mPayPlanDbKey = pPayPlanDbKey;
        }

        /**
         * This depends on the runtime type of the owner key, not on mPatientKey. A null owner
         * gives false.
         */
        public boolean isPatientsQuery() 
{
            return mOwner instanceof PatientDBKey;
        }

        public boolean isUnappliedOnly() 
{
            return mUnappliedOnly;
        }

        public void setUnappliedOnly(boolean unappliedOnly) 
{
            this.mUnappliedOnly = unappliedOnly;
        }
    }

    /**
     * Criteria for balance aging. The query type chooses funders, patients or both, and the check
     * methods test single entries against the invoiced and pay handler filters.
     */
    @SuppressWarnings("serial")
	public static class QueryAccountBalancesCR extends ClientRequest 
{
        static final long serialVersionUID = 0L;
        /**
         * Values for mQueryType. The no-argument constructor leaves mQueryType at 0, which is
         * QUERY_TYPE_FUNDERS.
         */
        public static final byte QUERY_TYPE_FUNDERS = 0;
        public static final byte QUERY_TYPE_PATIENTS = 1;
        public static final byte QUERY_TYPE_FUNDERS_AND_PATIENTS = 2;
        private DayDate mEffectiveDay;
        private int mMinimumBalance;
        private ClinicLocationDBKey mLocationKey;
        private String[] mFundingStreams;// Funding stream contained in the pay plan owned by owner
        /**
         * ANY is kept only when the no-argument constructor is used. The full constructor
         * overwrites it with its argument, null included.
         */
        private PayHandlerType mPayHandlerType = PayHandlerType.ANY;
        private Boolean mInvoiced; // query only invoiced or uninvoiced
        private byte mQueryType;
        private boolean mIncludeZeroBalanceAccounts;
        private boolean mTestOldVersion;

        public QueryAccountBalancesCR() 
{
        }

        public QueryAccountBalancesCR(DayDate effectiveDay, int minimumBalance, ClinicLocationDBKey locationKey, 
                byte queryType, String[] fundingStreams, PayHandlerType payHandlerType, Boolean invoiced,
                boolean includeZeroBalanceAccounts, boolean isTestOldVersion) 
{
            mMinimumBalance = minimumBalance;
            mEffectiveDay = effectiveDay;
            mLocationKey = locationKey;
            mQueryType = queryType;

            mFundingStreams = fundingStreams;
            mPayHandlerType = payHandlerType;
            mInvoiced = invoiced;
            mIncludeZeroBalanceAccounts = includeZeroBalanceAccounts;
            mTestOldVersion = isTestOldVersion;
        }

        @Override
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException 
{
            // Unlike the other requests here, this one answers with BalanceAgingEntry objects
            // rather than AccountEntry objects.
            BalanceAgingEntry[] entries = server.getBillingManager().queryAccountBalances(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return 3;
        }

        /**
         * QUERY_TYPE_FUNDERS_AND_PATIENTS makes both includesFunderType and includesPatientType
         * return true. A query type outside 0 to 2 makes both return false, so that request
         * selects neither owner kind.
         */
        public boolean includesFunderType() 
{
            if (mQueryType == QUERY_TYPE_FUNDERS || mQueryType == QUERY_TYPE_FUNDERS_AND_PATIENTS)
{
                return true;
            }
            return false;
        }

        public boolean includesPatientType() 
{
            if (mQueryType == QUERY_TYPE_PATIENTS || mQueryType == QUERY_TYPE_FUNDERS_AND_PATIENTS)
{
                return true;
            }
            return false;
        }

        public int getMinimumBalance() 
{
            return mMinimumBalance;
        }

        public void setMinimumBalance(int minimumBalance) 
{
            this.mMinimumBalance = minimumBalance;
        }

        public DayDate getEffectiveDay() 
{
            return mEffectiveDay;
        }

        public void setEffectiveDay(DayDate effectiveDay) 
{
            this.mEffectiveDay = effectiveDay;
        }

        public ClinicLocationDBKey getLocationKey() 
{
            return mLocationKey;
        }

        public void setLocationKey(ClinicLocationDBKey locationKey) 
{
            this.mLocationKey = locationKey;
        }

        public byte getQueryType() 
{
            return mQueryType;
        }

        public void setQueryType(byte queryType) 
{
            this.mQueryType = queryType;
        }

        /**
         * @return Funding streams that pay plans of given owner have to have
         */
        public String[] getFundingStreams() 
{
            return mFundingStreams;
        }

        /**
         * @param fundingStreams Funding streams that pay plans of given owner have to have
         */
        public void setFundingStreams(String[] fundingStreams) 
{
            this.mFundingStreams = fundingStreams;
        }

        /**
         * @return the payHandlerType
         */
        public PayHandlerType getPayHandlerType() 
{
            return mPayHandlerType;
        }

        /**
         * @param payHandlerType the payHandlerType to set
         */
        public void setPayHandlerType(PayHandlerType payHandlerType) 
{
            this.mPayHandlerType = payHandlerType;
        }

        public Boolean getInvoiced() 
{
            return mInvoiced;
        }

        public void setInvoiced(Boolean mInvoiced) 
{
            this.mInvoiced = mInvoiced;
        }

        public boolean isIncludeZeroBalanceAccounts() 
{
            return mIncludeZeroBalanceAccounts;
        }

        public void setIncludeZeroBalanceAccounts(boolean includeZeroBalanceAccounts) 
{
            this.mIncludeZeroBalanceAccounts = includeZeroBalanceAccounts;
        }

        public boolean isTestOldVersion() 
{
            return mTestOldVersion;
        }

        public void setTestOldVersion(boolean testAllOwners) 
{
            this.mTestOldVersion = testAllOwners;
        }

        /**
         * Returns false only when all three filters hold their no-filter values: null funding
         * streams, a null invoiced flag and ANY as the pay handler type. An empty funding stream
         * array or a null pay handler type still counts as extended criteria, since only null and
         * ANY are tested.
         */
        public boolean isContainsExtendedCriteria() 
{
            if (mFundingStreams == null && mInvoiced == null 
                    && mPayHandlerType == PayHandlerType.ANY) 
{
                return false;
            }
            return true;
        }

        /**
         * A null mInvoiced accepts both states. Otherwise the entry passes only when its state
         * matches. For example, with mInvoiced TRUE, checkInvoicing(false) returns false and
         * checkInvoicing(true) returns true.
         */
        public boolean checkInvoicing(boolean invoiced) 
{
            if ( mInvoiced != null && mInvoiced.booleanValue() != invoiced) 
{
                return false;
            }
            return true;
        }

        /**
         * mPayHandlerType must not be null here, because switching on a null enum throws
         * NullPointerException. The field starts as ANY, but the full constructor and
         * setPayHandlerType store whatever they are given. ANY, and any constant not listed,
         * accepts entries billed either way; CLINIC accepts only entries not billed by head
         * office, and HEAD_OFFICE only those that are.
         */
        public boolean checkBilledBy(boolean billedByHeadOffice) 
{
            switch (mPayHandlerType) 
{
                case ANY:
                    return true;
                case CLINIC:
                    return !billedByHeadOffice;
                case HEAD_OFFICE:
                    return billedByHeadOffice;
                default:
                    return true;
            }
        }
    }

    /**
     * Criteria for account entries, with separate entry and owner location keys and with both
     * effective and provided day ranges.
     */
    @SuppressWarnings("serial")
	public static class QueryAccountEntriesCR extends ClientRequest 
{
        static final long serialVersionUID = 0L;
        private ClinicLocationDBKey mEntryLocationKey;
        private ClinicLocationDBKey mOwnerLocationKey;
        private Byte[] mTransactionTypes;
        private PayTypeDBKey mPaymentTypeKey;
        private DayDate mStartEffectiveDay;
        private DayDate mEndEffectiveDay;
        private DayDate mStartProvidedDay;
        private DayDate mEndProvidedDay;
        private Byte[] mTransactionStates;
        private ResourceDBKey mPostedByUserResourceKey;
        private PayHandlerType mPayHandlerType;

        public QueryAccountEntriesCR() 
{
        }

        public QueryAccountEntriesCR(ClinicLocationDBKey entryLocationKey, ClinicLocationDBKey ownerLocationKey,
                Byte[] transTypes, PayTypeDBKey paymentTypeKey, DayDate startEffectiveDay, DayDate endEffDay,
                DayDate startProvidedDay, DayDate endProvidedDay, Byte[] transactionStates, ResourceDBKey postedByUserResourceKey,
                PayHandlerType payHandlerType) 
{
            mEntryLocationKey = entryLocationKey;
            mOwnerLocationKey = ownerLocationKey;
            // The byte arrays are kept by reference here too, so later edits by the caller change
            // the query.
            mTransactionTypes = transTypes;
            mPaymentTypeKey = paymentTypeKey;
            mStartEffectiveDay = startEffectiveDay;
            mEndEffectiveDay = endEffDay;
            mStartProvidedDay = startProvidedDay;
            mEndProvidedDay = endProvidedDay;
            mTransactionStates = transactionStates;
            mPostedByUserResourceKey = postedByUserResourceKey;
            mPayHandlerType = payHandlerType;
        }

        @Override
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException 
{
            AccountEntry[] entries = server.getBillingManager().queryAccountEntries(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return 3;
        }

        public ClinicLocationDBKey getEntryLocationKey() 
{
            return mEntryLocationKey;
        }

        public ClinicLocationDBKey getOwnerLocationKey() 
{
            return mOwnerLocationKey;
        }
        
        public PayTypeDBKey getPaymentTypeKey() 
{
            return mPaymentTypeKey;
        }

        public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey) 
{
            mEntryLocationKey = entryLocationKey;
        }

        public void setOwnerLocationKey(ClinicLocationDBKey ownerLocationKey) 
{
            mOwnerLocationKey = ownerLocationKey;
        }

        public void setPaymentTypeKey(PayTypeDBKey paymentTypeKey) 
{
            mPaymentTypeKey = paymentTypeKey;
        }

        public DayDate getEndEffectiveDay() 
{
            return mEndEffectiveDay;
        }

        public void setEndEffectiveDay(DayDate endEffectiveDay) 
{
            mEndEffectiveDay = endEffectiveDay;
        }
        
        public DayDate getStartEffectiveDay() 
{
            return mStartEffectiveDay;
        }

        public void setStartEffectiveDay(DayDate startEffectiveDay) 
{
            mStartEffectiveDay = startEffectiveDay;
        }

        public DayDate getEndProvidedDay() 
{
            return mEndProvidedDay;
        }

        public void setEndProvidedDay(DayDate mEndProvidedDay) 
{
            this.mEndProvidedDay = mEndProvidedDay;
        }

        public DayDate getStartProvidedDay() 
{
            return mStartProvidedDay;
        }

        public void setStartProvidedDay(DayDate mStartProvidedDay) 
{
            this.mStartProvidedDay = mStartProvidedDay;
        }

        public Byte[] getTransactionTypes() 
{
            return mTransactionTypes;
        }

        public void setTransactionTypes(Byte[] transactionTypes) 
{
            this.mTransactionTypes = transactionTypes;
        }

        public Byte[] getTransactionStates()
{
            return mTransactionStates;
        }

        public void setTransactionStates(Byte[] transactionStates)
{
            this.mTransactionStates = transactionStates;
        }

        public ResourceDBKey getPostedByUserResourceKey() 
{
            return mPostedByUserResourceKey;
        }

        public void setPostedByUserResourceKey(ResourceDBKey postedByUserResourceKey) 
{
            this.mPostedByUserResourceKey = postedByUserResourceKey;
        }

        public PayHandlerType getPayHandlerType() 
{
            return mPayHandlerType;
        }

        public void setPayHandler(PayHandlerType payHandlerType) 
{
            this.mPayHandlerType = payHandlerType;
        }
    }

    /**
     * Criteria for referral charges, by owner location, referring resource, an effective day range
     * and a TPlan opened day range.
     */
    @SuppressWarnings("serial")
	public static class QueryReferralChargesCR extends ClientRequest 
{
        static final long serialVersionUID = 0L;
        /**
         * These fields have package access, so other classes in this package can read and write
         * them without going through the accessors.
         */
        ClinicLocationDBKey mOwnerLocationKey;
        DayDate mStartEffectiveDay;
        DayDate mEndEffectiveDay;
        ResourceDBKey mReferringResourceKey;
        DayDate mStartTPlanOpenedDay;
        DayDate mEndTPlanOpenedDay;
        boolean mUseMarketingReferral;

        public QueryReferralChargesCR() 
{
        }

        /**
         * The parameter order differs from the field order: useMarketingReferral comes before the
         * two TPlan opened days. createdStartDay becomes the start effective day.
         */
        public QueryReferralChargesCR(ClinicLocationDBKey ownerLocationKey, DayDate createdStartDay, DayDate endEffectiveDay,
                ResourceDBKey referringResourceKey, boolean useMarketingReferral, DayDate startTPlanOpenedDate, DayDate endTPlanOpenedDate) 
{
            this.mOwnerLocationKey = ownerLocationKey;
            this.mStartEffectiveDay = createdStartDay;
            this.mEndEffectiveDay = endEffectiveDay;
            this.mReferringResourceKey = referringResourceKey;
            this.mStartTPlanOpenedDay = startTPlanOpenedDate;
            this.mEndTPlanOpenedDay = endTPlanOpenedDate;
            this.mUseMarketingReferral = useMarketingReferral;
        }

        @Override
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException 
{
            AccountEntry[] entries = server.getBillingManager().queryReferralCharges(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return 3;
        }

        public ClinicLocationDBKey getOwnerLocationKey() 
{
            return mOwnerLocationKey;
        }

        public void setOwnerLocationKey(ClinicLocationDBKey ownerLocationKey) 
{
            this.mOwnerLocationKey = ownerLocationKey;
        }

        public DayDate getEndEffectiveDay() 
{
            return mEndEffectiveDay;
        }

        public void setEndEffectiveDay(DayDate mEndCreatedDay) 
{
            this.mEndEffectiveDay = mEndCreatedDay;
        }

        public DayDate getStartEffectiveDay() 
{
            return mStartEffectiveDay;
        }

        public void setStartEffectiveDay(DayDate mCreatedDay) 
{
            this.mStartEffectiveDay = mCreatedDay;
        }

        public ResourceDBKey getReferringResourceKey() 
{
            return mReferringResourceKey;
        }

        public void setReferringResourceKey(ResourceDBKey referringResourceKey) 
{
            this.mReferringResourceKey = referringResourceKey;
        }

        public DayDate getEndTPlanOpenedDay() 
{
            return mEndTPlanOpenedDay;
        }

        public void setEndTPlanOpenedDay(DayDate endTPlanOpenedDate) 
{
            this.mEndTPlanOpenedDay = endTPlanOpenedDate;
        }

        public DayDate getStartTPlanOpenedDay() 
{
            return mStartTPlanOpenedDay;
        }

        public void setStartTPlanOpenedDay(DayDate mStartTPlanOpenedDate) 
{
            this.mStartTPlanOpenedDay = mStartTPlanOpenedDate;
        }

        public boolean isUseMarketingReferral() 
{
            return mUseMarketingReferral;
        }

        public void setUseMarketingReferral(boolean useMarketingReferral) 
{
            this.mUseMarketingReferral = useMarketingReferral;
        }

    }

}
