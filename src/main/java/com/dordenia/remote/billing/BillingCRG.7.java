package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;
import java.util.Comparator;
import java.util.Date;

/**
 * Groups the billing client requests. Each process method passes the request to the server's
 * billing manager, wraps the result in a RequestResponse and lets PersistenceException propagate.
 */
public class BillingCRG
{
	/**
	 * Marker type with no methods. In this file only the four requests whose process returns an
	 * AccountInfoUpdate implement it: invoice status, estimate status, allow submission and void
	 * receipt.
	 */
	public static interface IUpdateAccountInfoCR
		extends IClientRequest
	{
	}//IUpdateAccountInfoCR

	public static class QueryReferralsCR
		extends ClientRequest
	{
		static final long	serialVersionUID = 0;
		ClinicLocationDBKey	mLocationKey;
		private DayDate		mStartChargeEffectiveDay;
		private DayDate		mEndChargeEffectiveDay;
		private DayDate		mStartPlanOpenedDay;
		private DayDate		mEndPlanOpenedDay;
		private boolean		mUseSQL;
		private boolean		mUseMarketingReferral;
	
		public QueryReferralsCR()
		{
		}
	
		/**
		 * The days and flags are stored as given. Nothing here checks that a start day comes
		 * before its end day, or that any of them is non-null.
		 */
		public QueryReferralsCR(
			ClinicLocationDBKey	locationKey,
			DayDate				startChargeEffectiveDay,
			DayDate				endChargeEffectiveDay,
			DayDate				startPlanOpenedDay,
			DayDate				endPlanOpenedDay,
			boolean				useSQL,
			boolean				useMarketingReferral)
		{
			mLocationKey = locationKey;
			mStartChargeEffectiveDay = startChargeEffectiveDay;
			mEndChargeEffectiveDay = endChargeEffectiveDay;
			mStartPlanOpenedDay = startPlanOpenedDay;
			mEndPlanOpenedDay = endPlanOpenedDay;
			mUseSQL = useSQL;
			mUseMarketingReferral = useMarketingReferral;
		}
	
		/**
		 * Returns the ReferralSummary array from queryReferrals, wrapped as is.
		 */
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			ReferralSummary[] summaries =
				server.getBillingManager().queryReferrals(this);
			return new RequestResponse(summaries);
		}//process
	
		public int getLoggingLevel() {return 3;}
	
		public DayDate getEndChargeEffectiveDay()
		{return mEndChargeEffectiveDay;}
	
		public void setEndChargeEffectiveDay(DayDate endDay)
		{mEndChargeEffectiveDay = endDay;}
	
		public ClinicLocationDBKey getLocationKey()
		{return mLocationKey;}
	
		public void setLocationKey(ClinicLocationDBKey locationKey)
		{mLocationKey = locationKey;}
	
		public DayDate getStartChargeEffectiveDay()
		{return mStartChargeEffectiveDay;}
	
		public void setStartChargeEffectiveDay(DayDate startDay)
		{mStartChargeEffectiveDay = startDay;}
	
		public DayDate getEndPlanOpenedDay()
		{return mEndPlanOpenedDay;}
	
		public void setEndPlanOpenedDay(DayDate endPlanOpenedDay)
		{mEndPlanOpenedDay = endPlanOpenedDay;}
	
		public DayDate getStartPlanOpenedDay()
		{return mStartPlanOpenedDay;}
	
		public void setStartPlanOpenedDay(DayDate startPlanOpenedDay)
		{mStartPlanOpenedDay = startPlanOpenedDay;}
	
		public boolean isUseSQL()
		{return mUseSQL;}
		
		public void setUseSQL(boolean useSQL)
		{mUseSQL = useSQL;}
	
		public boolean isUseMarketingReferral()
		{return mUseMarketingReferral;}
		
		public void setUseMarketingReferral(boolean b)
		{mUseMarketingReferral = b;}
	}//QueryReferralsCR

	public static class QueryPaymentChargeDetailsCR
		extends ClientRequest
	{
		static final long	serialVersionUID = 0;
		/**
		 * These codes only mean something inside this class. The value 1 here is BY_POSTED_DATE,
		 * while in QueryChargeProviderDetailsCR it is BY_SERVICE_DATE.
		 */
		public static final byte	BY_POSTED_DATE = 1;
		public static final byte	BY_CHARGE = 2;
		public static final byte	BY_PAYMENT = 3;
		private ClinicLocationDBKey	mLocationKey;
		private DayDate				mStartDay;
		private DayDate				mEndDay;
		private ResourceDBKey		mProviderKey;
		private byte				mComparatorParm;
		private boolean				mUseSQL;
	
		public QueryPaymentChargeDetailsCR()
		{
		}
	
		/**
		 * comparatorParm should be BY_POSTED_DATE, BY_CHARGE or BY_PAYMENT. Any other value makes
		 * getComparator return null.
		 */
		public QueryPaymentChargeDetailsCR(
			ClinicLocationDBKey	locationKey,
			DayDate				startDay,
			DayDate				endDay,
			ResourceDBKey		providerKey,
			byte				comparatorParm,
			boolean				useSQL)
		{
			mLocationKey = locationKey;
			mStartDay = startDay;
			mEndDay = endDay;
			mProviderKey = providerKey;
			mComparatorParm = comparatorParm;
			mUseSQL = useSQL;
		}//QueryPaymentChargeDetailsCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			ProviderPaymentDetail[] entries =
				server.getBillingManager().queryPaymentChargeDetails(this);
			return new RequestResponse(entries);
		}//process
	
		public int getLoggingLevel() {return 3;}
	
		/**
		 * Maps the stored sort code to one of the ProviderPaymentDetail orderings. All of them
		 * group by location, provider and charge type before the field the code selects.
		 */
		public Comparator<ProviderPaymentDetail> getComparator()
		{
			// Stays null for any value that is not one of the three constants, including the 0
			// left by the no-arg constructor. Callers must handle a null comparator.
			Comparator<ProviderPaymentDetail> comparator = null;
			
			switch (mComparatorParm)
			{
				case BY_CHARGE:
					comparator =
						ProviderPaymentDetail.BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_CHARGE_DESCRIPTION;
					break;
	
				case BY_PAYMENT:
					comparator =
						ProviderPaymentDetail.BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_PAYMENT_TYPE_NAME;
					break;
	
				case BY_POSTED_DATE:
					comparator =
						ProviderPaymentDetail.BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_PAYMENT_ENTITY_NAME_BY_POSTED_DATE;
					break;
			}//switch
	
			return comparator;
		}//getComparator
	
		public DayDate getEndDay()
		{return mEndDay;}
	
		public void setEndDay(DayDate endDay)
		{mEndDay = endDay;}
	
		public ClinicLocationDBKey getLocationKey()
		{return mLocationKey;}
	
		public void setLocationKey(ClinicLocationDBKey locationKey)
		{mLocationKey = locationKey;}
	
		public DayDate getStartDay()
		{return mStartDay;}
	
		public void setStartDay(DayDate startDay)
		{mStartDay = startDay;}
	
		public ResourceDBKey getProviderKey()
		{return mProviderKey;}
	
		public void setProviderKey(ResourceDBKey providerKey)
		{mProviderKey = providerKey;}
	
		public byte getComparatorParm()
		{return mComparatorParm;}
	
		public void setComparatorParm(byte comparatorParm)
		{mComparatorParm = comparatorParm;}
	
		public boolean isUseSQL()
		{return mUseSQL;}
		
		public void setUseSQL(boolean useSQL)
		{mUseSQL = useSQL;}
	}//QueryPaymentChargeDetailsCR

	public static class QueryChargeProviderDetailsCR
		extends ClientRequest
	{
		static final long			serialVersionUID = 0;
		/**
		 * These codes are local to this class. They reuse the values 1 to 3 from
		 * QueryPaymentChargeDetailsCR with different sort orders, except BY_CHARGE, which is 2 in
		 * both.
		 */
		public static final byte	BY_SERVICE_DATE = 1;
		public static final byte	BY_CHARGE = 2;
		public static final byte	BY_PATIENT = 3;
		private ClinicLocationDBKey	mLocationKey;
		private DayDate				mStartDay;
		private DayDate				mEndDay;
		private ResourceDBKey		mProviderKey;
		private boolean				mUnpaidOnly;
		private byte				mComparatorParm;
	
		public QueryChargeProviderDetailsCR()
		{
		}
	
		/**
		 * comparatorParm should be BY_SERVICE_DATE, BY_CHARGE or BY_PATIENT. Any other value makes
		 * getComparator return null.
		 */
		public QueryChargeProviderDetailsCR(
			ClinicLocationDBKey	locationKey,
			DayDate				startDay,
			DayDate				endDay,
			ResourceDBKey		providerKey,
			boolean				unpaidOnly,
			byte				comparatorParm)
		{
			mLocationKey = locationKey;
			mStartDay = startDay;
			mEndDay = endDay;
			mProviderKey = providerKey;
			mUnpaidOnly = unpaidOnly;
			mComparatorParm = comparatorParm;
		}//QueryChargeProviderDetailsCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			ProviderChargeDetail[] entries =
				server.getBillingManager().queryChargeProviderDetails(this);
			return new RequestResponse(entries);
		}//process
	
		public int getLoggingLevel()
		{return 3;}
	
		/**
		 * Maps the stored sort code to a ProviderChargeDetail ordering. BY_PATIENT drops charge
		 * type and sorts by patient, then service date.
		 */
		public Comparator<ProviderChargeDetail> getComparator()
		{
			// Stays null for any value other than BY_SERVICE_DATE, BY_CHARGE or BY_PATIENT,
			// including the default 0.
			Comparator<ProviderChargeDetail> comparator = null;
	
			switch (mComparatorParm)
			{
				case BY_CHARGE:
					comparator =
						ProviderChargeDetail.BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_CHARGE_DESCRIPTION;
					break;
	
				case BY_SERVICE_DATE:
					comparator =
						ProviderChargeDetail.BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_SERVICE_DATE;
					break;
	
				case BY_PATIENT:
					comparator =
						ProviderChargeDetail.BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_PATIENT_BY_SERVICE_DATE;
					break;
			}//switch
	
			return comparator;
		}//getComparator
	
		public DayDate getEndDay()
		{return mEndDay;}
	
		public void setEndDay(DayDate endDate)
		{mEndDay = endDate;}
	
		public ClinicLocationDBKey getLocationKey()
		{return mLocationKey;}
	
		public void setLocationKey(ClinicLocationDBKey locationKey)
		{mLocationKey = locationKey;}
	
		public DayDate getStartDay()
		{return mStartDay;}
	
		public void setStartDay(DayDate startDate)
		{mStartDay = startDate;}
	
		public boolean isUnpaidOnly()
		{return mUnpaidOnly;}
	
		public void setUnpaidOnly(boolean unpaidOnly)
		{mUnpaidOnly = unpaidOnly;}
	
		public ResourceDBKey getProviderKey()
		{return mProviderKey;}
	
		public void setProviderKey(ResourceDBKey providerKey)
		{mProviderKey = providerKey;}
	
		public byte getComparatorParm()
		{return mComparatorParm;}
	
		public void setComparatorParm(byte comparatorParm)
		{mComparatorParm = comparatorParm;}
	}//QueryChargeProviderDetailsCR

	public static class ReadInvoiceTransfersCR
		extends ClientRequest
	{
		static final long			serialVersionUID = 0;
		AccountEntryDBKey[]			mInvoiceKeys;
	
		/**
		 * The invoice key array is stored by reference, not copied.
		 */
		public ReadInvoiceTransfersCR(
			AccountEntryDBKey[]	invoiceKeys)
		{mInvoiceKeys = invoiceKeys;}
	
		public ReadInvoiceTransfersCR()
		{}
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			TransferTran[] trans =
				server.getBillingManager().readInvoiceTranfers(this);
			return new RequestResponse(trans);
		}//process
	
		public int getLoggingLevel()
		{return 4;}
	
		public AccountEntryDBKey[] getInvoiceKeys()
		{return mInvoiceKeys;}
	
		public void setInvoiceKeys(AccountEntryDBKey[] invoiceKeys)
		{mInvoiceKeys = invoiceKeys;}
	}//ReadInvoiceTransfersCR

	public static class UpdateInvoiceStatusCR
		extends ClientRequest
		implements IUpdateAccountInfoCR
	{
		static final long			serialVersionUID = 0;
		private AccountEntryDBKey[]	mEntryKeys;
		private byte				mStatus;
		private boolean				mCancelTransfers;
		private boolean				mSubmitCancelledInvoices;
		private boolean				mMarkCancelledInvoicesAsAlteredDecision;
		/**
		 * The initializer runs in both constructors, so the default is the date when this object
		 * was built, not when process runs. A request built just before midnight and processed
		 * after it keeps the earlier day unless setEffectiveDay is called.
		 */
		private DayDate				mEffectiveDay = new DayDate(new Date());
	
		public UpdateInvoiceStatusCR()
		{
		}//UpdateInvoiceStatusCR
	
		/**
		 * Only the DB keys of the advices are kept, so later changes to the advice objects are not
		 * sent. A null array throws NullPointerException, an empty one gives a zero-length key
		 * array, and a null element throws on getDBKey.
		 */
		public UpdateInvoiceStatusCR(
			InvoiceAdvice[]				entries,
			byte						status,
			boolean						cancelTransfers,
			boolean						submitCancelledInvoices,
			boolean						markCancelledInvoicesAsAlteredDecision)
		{
			this.mEntryKeys = new AccountEntryDBKey[entries.length];
	
			// Index i goes to index i, so the keys keep the order of the entries whatever
			// direction the loop runs.
			for (int i = entries.length - 1; i >= 0; i--)
				this.mEntryKeys[i] = entries[i].getDBKey();
	
			this.mStatus = status;
			this.mCancelTransfers = cancelTransfers;
			this.mSubmitCancelledInvoices = submitCancelledInvoices;
			this.mMarkCancelledInvoicesAsAlteredDecision =
				markCancelledInvoicesAsAlteredDecision;
		}//UpdateInvoiceStatusCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			AccountInfoUpdate info =
				server.getBillingManager().updateInvoiceStatus(this);
			return new RequestResponse(info);
		}//process
	
		public int getLoggingLevel()
		{return 2;}
	
		public byte getStatus()
		{return mStatus;}
	
		public void setStatus(byte status)
		{mStatus = status;}
	
		public AccountEntryDBKey[] getEntryKeys()
		{return mEntryKeys;}
	
		/**
		 * Replaces the keys taken from the advices in the constructor. The array is stored as
		 * given, not copied.
		 */
		public void setEntryKeys(AccountEntryDBKey[] entryKeys)
		{mEntryKeys = entryKeys;}
	
		public boolean isCancelTransfers()
		{return mCancelTransfers;}
	
		public void setCancelTransfers(boolean cancelTransfers)
		{mCancelTransfers = cancelTransfers;}
	
		public boolean isSubmitCancelledInvoices()
		{return mSubmitCancelledInvoices;}
	
		public void setSubmitCancelledInvoices(
			boolean submitCancelledInvoices)
		{
			mSubmitCancelledInvoices = submitCancelledInvoices;
		}
	
		public boolean isMarkCancelledInvoicesAsAlteredDecision()
		{return mMarkCancelledInvoicesAsAlteredDecision;}
	
		public void setMarkCancelledInvoicesAsAlteredDecision(
			boolean markCancelledInvoicesAsAlteredDecision)
		{
			mMarkCancelledInvoicesAsAlteredDecision =
				markCancelledInvoicesAsAlteredDecision;
		}
	
		public DayDate getEffectiveDay()
		{return mEffectiveDay;}
	
		public void setEffectiveDay(DayDate effectiveDay)
		{mEffectiveDay = effectiveDay;}
	}//UpdateInvoiceStatusCR

	public static class UpdateEstimateStatusCR
		extends ClientRequest
		implements IUpdateAccountInfoCR
	{
		static final long			serialVersionUID = 0;
		private AccountEntryDBKey[]	mEntryKeys;
		private byte				mStatus;
		/**
		 * Held in cents as an int, so the largest amount is 2,147,483,647 cents, or 21,474,836.47
		 * in whole units. Larger amounts overflow.
		 */
		private int					mApprovedAmountInCents;
	
		public UpdateEstimateStatusCR()
		{
		}//UpdateEstimateStatusCR
	
		/**
		 * As with the invoice request, only the DB keys are copied from the advices. A null array
		 * or element throws NullPointerException.
		 */
		public UpdateEstimateStatusCR(
			EstimateAdvice[]				entries,
			byte						status,
			int							approvedAmountInCents)
		{
			// The key array has the same length and order as entries. An empty input gives an
			// empty key array.
			this.mEntryKeys = new AccountEntryDBKey[entries.length];
	
			for (int i = entries.length - 1; i >= 0; i--)
				this.mEntryKeys[i] = entries[i].getDBKey();
	
			this.mStatus = status;
			this.mApprovedAmountInCents = approvedAmountInCents;
		}//UpdateEstimateStatusCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			AccountInfoUpdate info =
				server.getBillingManager().updateEstimateStatus(this);
			return new RequestResponse(info);
		}//process
	
		public int getLoggingLevel()
		{return 2;}
	
		public byte getStatus()
		{return mStatus;}
	
		public void setStatus(byte status)
		{mStatus = status;}
	
		public AccountEntryDBKey[] getEntryKeys()
		{return mEntryKeys;}
	
		public void setEntryKeys(AccountEntryDBKey[] entryKeys)
		{mEntryKeys = entryKeys;}
	
		public int getApprovedAmountInCents()
		{return mApprovedAmountInCents;}
	
		public void setApprovedAmountInCents(
			int approvedAmountInCents)
		{
			mApprovedAmountInCents = approvedAmountInCents;
		}
	}//UpdateEstimateStatusCR

	public static class UpdateAllowSubmissionCR
		extends ClientRequest
		implements IUpdateAccountInfoCR
	{
		static final long			serialVersionUID = 0;
		private AccountEntryDBKey[]	mAdviceKeys;
		private boolean				mAllowSubmission;
	
		/**
		 * The caller's key array is stored by reference. Changes made to it after construction
		 * show up in this request.
		 */
		public UpdateAllowSubmissionCR(
			AccountEntryDBKey[]	adviceKeys,
			boolean				allowSubmission)
		{
			mAdviceKeys = adviceKeys;
			mAllowSubmission = allowSubmission;
		}
	
		public UpdateAllowSubmissionCR()
		{
		}
	
		/**
		 * The allow-submission flag and keys go to the billing manager's
		 * updateInvoiceDeliveryMethod.
		 */
		public RequestResponse process(
			DatabaseServerLocal schedulingServer)
			throws PersistenceException
		{
			AccountInfoUpdate info =
				schedulingServer.getBillingManager()
					.updateInvoiceDeliveryMethod(this);
			return new RequestResponse(info);
		}//process
	
		public int getLoggingLevel()
		{return 2;}
	
		public AccountEntryDBKey[] getAdviceKeys()
		{return mAdviceKeys;}
	
		public void setAdviceKeys(AccountEntryDBKey[] adviceKeys)
		{mAdviceKeys = adviceKeys;}
	
		public boolean isAllowSubmission()
		{return mAllowSubmission;}
	
		public void setAllowSubmission(boolean allowSubmission)
		{mAllowSubmission = allowSubmission;}
	}//UpdateAllowSubmissionCR

	public static class VoidReceiptCR
		extends ClientRequest
		implements IUpdateAccountInfoCR
	{
		static final long			serialVersionUID = 0;
		AccountEntryDBKey[]			mEntryKeys;
	
		public VoidReceiptCR()
		{
		}//VoidReceiptCR
	
		/**
		 * Only the receipt DB keys are kept, in the same order as entries. A null array or element
		 * throws NullPointerException.
		 */
		public VoidReceiptCR(
			ReceiptAdvice[]	entries)
		{
			this.mEntryKeys = new AccountEntryDBKey[entries.length];
	
			for (int i = entries.length - 1; i >= 0; i--)
				this.mEntryKeys[i] = entries[i].getDBKey();
		}//VoidReceiptCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			AccountInfoUpdate info =
				server.getBillingManager().voidReceipts(this);
			return new RequestResponse(info);
		}//process
	
		public int getLoggingLevel()
		{return 2;}
	
		public AccountEntryDBKey[] getEntryKeys()
		{return mEntryKeys;}
	
		public void setEntryKeys(AccountEntryDBKey[] entryKeys)
		{mEntryKeys = entryKeys;}
	}//VoidReceiptCR

	public static class CreatePaymentTypeCR
		extends ClientRequest
	{
		static final long			serialVersionUID = 0;
		String				mTypeName;
		GLAccountNumber		mGLAccount;
	
		public CreatePaymentTypeCR()
		{}
	
		/**
		 * Name and GL account are stored as given, with no null or empty check here.
		 */
		public CreatePaymentTypeCR(
			String				name,
			GLAccountNumber		glAccount)
		{
			mTypeName = name;
			mGLAccount =glAccount;
		}
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			PayType contr =
				server.getBillingManager().createPayType(this);
			return new RequestResponse(contr);
		}//process
	
		public int getLoggingLevel()
		{return 2;}
	
		public GLAccountNumber getGLAccount()
		{return mGLAccount;}
	
		public String getTypeName()
		{return mTypeName;}
	
		public void setGLAccount(GLAccountNumber account)
		{mGLAccount = account;}
	
		public void setTypeName(String typeName)
		{mTypeName = typeName;}
	}//CreatePaymentTypeCR

	public static class UpdatePaymentTypeCR
		extends ClientRequest
	{
		static final long	serialVersionUID = 0;
		PayType	mPaymentType;
	
		public UpdatePaymentTypeCR()
		{}
	
		/**
		 * Holds the whole PayType, which is sent to updatePayType as is.
		 */
		public UpdatePaymentTypeCR(
			PayType type) 
		{
			mPaymentType = type;
		}//UpdatePaymentTypeCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException 
		{
			PayType type =
				server.getBillingManager().updatePayType(this);
			return new RequestResponse(type);
		}//process
	
		public int getLoggingLevel()
		{return 2;}
	
		public PayType getPaymentType()
		{return mPaymentType;}
	
		public void setPaymentType(PayType paymentType)
		{mPaymentType = paymentType;}
	}//UpdatePaymentTypeCR

	public static class CreateProductChargeTypeCR
		extends ClientRequest
	{
		static final long			serialVersionUID = 0;
		ArchiveStatus				mStatus;
		String						mName;
		String						mDescription;
		Procedure					mDefaultProcedure;
		GLAccountNumber				mGLRevenue;
		GLAccountNumber				mGLRefund;
		int							mPrice;
	
		public CreateProductChargeTypeCR()
		{
		}
	
		/**
		 * procedureTemplate is kept as the default procedure. All values are stored without
		 * validation.
		 */
		public CreateProductChargeTypeCR(
			ArchiveStatus				status,
			String						name,
			String						description,
			Procedure					procedureTemplate,
			GLAccountNumber				glRevenue,
			GLAccountNumber				glRefund,
			int							price)
		{
			mStatus = status;
			mName = name;
			mDescription = description;
			mDefaultProcedure = procedureTemplate;
			mGLRevenue = glRevenue;
			mGLRefund = glRefund;
			mPrice = price;
		}
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			ProductChargeType type =
				server.getBillingManager().createProductChargeType(this);
			return new RequestResponse(type);
		}//process
	
		public int getLoggingLevel()
		{return 2;}
	
		public String getDescription()
		{return mDescription;}
	
		public void setDescription(String description)
		{mDescription = description;}
	
		public GLAccountNumber getGLRefund()
		{return mGLRefund;}
	
		public void setGLRefund(GLAccountNumber refund)
		{mGLRefund = refund;}
	
		public GLAccountNumber getGLRevenue()
		{return mGLRevenue;}
	
		public void setGLRevenue(GLAccountNumber revenue)
		{mGLRevenue = revenue;}
	
		public String getName()
		{return mName;}
	
		public void setName(String name)
		{mName = name;}
	
		public int getPrice()
		{return mPrice;}
	
		public void setPrice(int price)
		{mPrice = price;}
	
		public ArchiveStatus getStatus()
		{return mStatus;}
	
		public void setStatus(ArchiveStatus status)
		{mStatus = status;}
	
		public Procedure getDefaultProcedure()
		{return mDefaultProcedure;}
	
		public void setDefaultProcedure(
			Procedure procedureTemplate)
		{
			mDefaultProcedure = procedureTemplate;
		}
	}//CreateProductChargeTypeCR
}//BillingCRG
