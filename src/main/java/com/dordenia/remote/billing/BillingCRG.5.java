package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;

/**
 * Client request and response types for estimates, charge receipts, payments,
 * payable items and account lookups.
 */
public class BillingCRG
{
	/**
	 * The three account-entry read requests implement this interface. getOwnerKey returns a
	 * patient key or a resource key as a plain EntityDBKey, so callers can read the owner without
	 * knowing which request they hold.
	 */
	public interface IRetrieveAccountInfoCR extends IClientRequest
	{

		/**
		 * @return Returns the ownerKey.
		 */
		public abstract EntityDBKey getOwnerKey();
	}

	/**
	 * This is a marker with no methods. It is implemented by the requests that change an account,
	 * CreateChargeReceiptAdviceCR and ApplyPaymentCR, and both of them return an
	 * AccountInfoUpdate.
	 */
	public static interface IUpdateAccountInfoCR extends IClientRequest
	{
	}

   public static class ReadEstimateDocuments extends ClientRequest
   {
   	/**
   	 * The serialization id is fixed at 0 in every request class here. Changing it makes instances
   	 * serialized under the old id fail to deserialize with InvalidClassException.
   	 */
   	static final long serialVersionUID = 0;
      AccountEntryDBKey[] mEstimateAdviceKeys;

      /**
       * The no-argument constructor leaves the keys null until the setters are called. Each
       * process method passes this object to the billing manager as it stands and does not check
       * the fields first.
       */
      public ReadEstimateDocuments()
      {
      }

      /**
       * The array is stored by reference, not copied. Changes the caller makes to it before the
       * request is processed or serialized are seen by the request.
       */
      public ReadEstimateDocuments(AccountEntryDBKey[] estimateAdviceKeys)
      {
         mEstimateAdviceKeys = estimateAdviceKeys;
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         EstimateDocument[] docs = server.getBillingManager().readEstimateDocuments(this);
         return new RequestResponse(docs);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }
      public AccountEntryDBKey[] getEstimateAdviceKeys()
      { return mEstimateAdviceKeys; }
      public void setEstimateAdviceKeys(AccountEntryDBKey[] estimateAdviceKeys)
      { mEstimateAdviceKeys = estimateAdviceKeys; }
   }

   public static class CreateInvoiceTrialFromTransferCR extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mTransferTranKey;

      public CreateInvoiceTrialFromTransferCR()
      {
      }

      public CreateInvoiceTrialFromTransferCR(AccountEntryDBKey transferKey)
      {
         mTransferTranKey = transferKey;
      }
      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         InvoiceAndTransferParmsTrial invoice = server.getBillingManager().createInvoiceTrialFromTransfer(this);
         return new RequestResponse(invoice);
      }
      @Override
    public int getLoggingLevel()
      { return 2; }
      public AccountEntryDBKey getTransferTranKey()
      { return mTransferTranKey; }
      public void setTransferTranKey(AccountEntryDBKey transferKey)
      { mTransferTranKey = transferKey; }
   }

   public static class CreateInvoiceTrialFromInvoiceCR extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mInvoiceKey;

      public CreateInvoiceTrialFromInvoiceCR()
      {
      }

      public CreateInvoiceTrialFromInvoiceCR(AccountEntryDBKey invoiceKey)
      {
         mInvoiceKey = invoiceKey;
      }
      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         InvoiceAndTransferParmsTrial invoice = server.getBillingManager().createInvoiceTrialFromInvoice(this);
         return new RequestResponse(invoice);
      }
      @Override
    public int getLoggingLevel()
      { return 2; }
      public AccountEntryDBKey getInvoiceKey()
      { return mInvoiceKey; }
      public void setInvoiceKey(AccountEntryDBKey invoiceKey)
      { mInvoiceKey = invoiceKey; }
   }

   public static class CreateChargeReceiptAdviceCR extends ClientRequest implements IUpdateAccountInfoCR
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mPaymentKey;
      ClinicLocationDBKey mEntryLocationKey;
      String mMessage;
      /**
       * Every constructor, including the no-argument one, starts the effective day at the day this
       * object is built, not the day process runs. Java deserialization restores the stored value
       * and does not run this initializer again, so a request built before midnight and processed
       * after keeps the earlier day unless setEffectiveDay is called.
       */
      private DayDate mEffectiveDay = new DayDate(new java.util.Date());

      public CreateChargeReceiptAdviceCR()
      {
      }

      public CreateChargeReceiptAdviceCR(AccountEntryDBKey paymentKey,
                                         ClinicLocationDBKey entryLocationKey,
                                         String message)
      {
         mPaymentKey = paymentKey;
         mEntryLocationKey = entryLocationKey;
         mMessage = message;
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // The receipt advice uses the payment key, entry location, message and effective day held
         // by this request.
         AccountInfoUpdate info = server.getBillingManager().createChargeReceiptAdvice(this);
         return new RequestResponse(info);
      }
      @Override
    public int getLoggingLevel()
      { return 2; }
      public ClinicLocationDBKey getEntryLocationKey()
      { return mEntryLocationKey; }
      public void setEntryLocationKey(ClinicLocationDBKey key)
      { mEntryLocationKey = key; }
      public String getMessage()
      { return mMessage; }
      public AccountEntryDBKey getPaymentKey()
      { return mPaymentKey; }
      public void setMessage(String string)
      { mMessage = string; }
      public void setPaymentKey(AccountEntryDBKey key)
      { mPaymentKey = key; }

      /**
       * @return Returns the effectiveDay.
       */
      public DayDate getEffectiveDay()
      {
      	return mEffectiveDay;
      }

      /**
       * @param effectiveDay The effectiveDay to set.
       */
      public void setEffectiveDay(DayDate effectiveDay)
      {
      	mEffectiveDay = effectiveDay;
      }
   }

   public static class ReadChargeReceiptDocumentsCR extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey[] mReceiptAdviceKeys;

      public ReadChargeReceiptDocumentsCR()
      {
      }

      /**
       * The array is stored by reference, so later changes made by the caller are seen by this
       * request.
       */
      public ReadChargeReceiptDocumentsCR(AccountEntryDBKey[] receiptAdviceKeys)
      {
         mReceiptAdviceKeys = receiptAdviceKeys;
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         ChargeReceiptDocument[] docs = server.getBillingManager().readChargeReceiptDocuments(this);
         return new RequestResponse(docs);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }
      public AccountEntryDBKey[] getReceiptAdviceKeys()
      { return mReceiptAdviceKeys; }
      public void setReceiptAdviceKeys(AccountEntryDBKey[] receiptAdviceKeys)
      { mReceiptAdviceKeys = receiptAdviceKeys; }
   }

   public static class ApplyPaymentCR extends ClientRequest implements IUpdateAccountInfoCR
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mPaymentKey;
      PaymentAppParm[] mPaymentAppParms;
      ClinicLocationDBKey mEntryLocationKey;
      /**
       * Every constructor starts the effective day at the day this object is built, and
       * deserialization keeps that value instead of taking a new one. Call setEffectiveDay to
       * apply the payment on any other day.
       */
      private DayDate mEffectiveDay = new DayDate(new java.util.Date());

      /**
       * The application array is stored by reference, not copied.
       */
      public ApplyPaymentCR(AccountEntryDBKey paymentKey,
                            PaymentAppParm[] paymentAppParms,
                            ClinicLocationDBKey entryLocationKey)
      {
         mPaymentKey = paymentKey;
         mPaymentAppParms = paymentAppParms;
         mEntryLocationKey = entryLocationKey;
      }

      public ApplyPaymentCR()
      {
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // The billing manager reads the payment key, the application parameters, the entry
         // location and the effective day from this request.
         AccountInfoUpdate info = server.getBillingManager().applyPayment(this);
         return new RequestResponse(info);
      }
      @Override
    public int getLoggingLevel()
      { return 2; }
      public PaymentAppParm[] getPaymentAppParms()
      { return mPaymentAppParms; }
      public void setPaymentAppParms(PaymentAppParm[] paymentAppParms)
      { mPaymentAppParms = paymentAppParms; }
      public AccountEntryDBKey getPaymentKey()
      { return mPaymentKey; }
      public void setPaymentKey(AccountEntryDBKey paymentKey)
      { mPaymentKey = paymentKey; }
      public ClinicLocationDBKey getEntryLocationKey()
      { return mEntryLocationKey; }
      public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey)
      { mEntryLocationKey = entryLocationKey; }

      /**
       * @return Returns the effectiveDay.
       */
      public DayDate getEffectiveDay()
      {
      	return mEffectiveDay;
      }

      /**
       * @param effectiveDay The effectiveDay to set.
       */
      public void setEffectiveDay(DayDate effectiveDay)
      {
      	mEffectiveDay = effectiveDay;
      }
   }

   public static class ReadPaymentApps extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mPaymentKey;

      public ReadPaymentApps(AccountEntryDBKey paymentKey)
      {
         mPaymentKey = paymentKey;
      }

      public ReadPaymentApps()
      {
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // The result is wrapped in a ReadPaymentAppsResponse, so the caller receives the currency
         // transaction together with its applications.
         ReadPaymentAppsResponse readPaymentAppsResponse = server.getBillingManager().readPaymentApps(this);
         return new RequestResponse(readPaymentAppsResponse);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }
      public AccountEntryDBKey getPaymentKey()
      { return mPaymentKey; }
      public void setPaymentKey(AccountEntryDBKey paymentKey)
      { mPaymentKey = paymentKey; }
   }

   /**
    * This class pairs the currency transaction with its payment applications in one object, so a
    * single RequestResponse can return both.
    */
   public static class ReadPaymentAppsResponse implements java.io.Serializable
   {
   	/**
   	 * Unlike the request classes, this response uses a private id of 1L. It implements
   	 * Serializable so it can be serialized inside the RequestResponse that process returns.
   	 */
   	private static final long serialVersionUID = 1L;
      private CurrencyTran mCurrencyTran;
      private PaymentApp[] mPaymentApps;

      public ReadPaymentAppsResponse()
      {
      }

      public ReadPaymentAppsResponse(CurrencyTran currencyTran,
                                     PaymentApp[] paymentApps)
      {
         mCurrencyTran = currencyTran;
         mPaymentApps = paymentApps;
      }

      public CurrencyTran getCurrencyTran()
      { return mCurrencyTran; }
      public void setCurrencyTran(CurrencyTran currencyTran)
      { mCurrencyTran = currencyTran; }
      public PaymentApp[] getPaymentApps()
      { return mPaymentApps; }
      public void setPaymentApps(PaymentApp[] paymentApps)
      { mPaymentApps = paymentApps; }
   }

   public static class ReadPayableItemAppliedCredits extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mItemKey;

      public ReadPayableItemAppliedCredits(AccountEntryDBKey itemKey)
      {
         mItemKey = itemKey;
      }

      public ReadPayableItemAppliedCredits()
      {
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         IPayableItemDetail[] ac = server.getBillingManager().readPayableItemAppliedCredits(this);
         return new RequestResponse(ac);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }
      public AccountEntryDBKey getItemKey()
      { return mItemKey; }
      public void setItemKey(AccountEntryDBKey itemKey)
      { mItemKey = itemKey; }
   }

   public static class ReadPayableItemDetailsCR extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mItemKey;
      FunderDBKey mFunderKey;

      /**
       * This constructor leaves the funder key null. Use the two-argument form to set a funder.
       */
      public ReadPayableItemDetailsCR(AccountEntryDBKey itemKey)
      {
         mItemKey = itemKey;
      }

      public ReadPayableItemDetailsCR(AccountEntryDBKey itemKey, FunderDBKey funderKey)
      {
         mItemKey = itemKey;
         mFunderKey= funderKey;
      }

      public ReadPayableItemDetailsCR()
      {
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         IPayableItemDetail[] ac = server.getBillingManager().readPayableItemDetails(this);
         return new RequestResponse(ac);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }
      public AccountEntryDBKey getItemKey()
      { return mItemKey; }
      public void setItemKey(AccountEntryDBKey itemKey)
      { mItemKey = itemKey; }

      /**
       * @return Returns the funderKey.
       */
      public FunderDBKey getFunderKey()
      {
      	return mFunderKey;
      }

      /**
       * @param funderKey The funderKey to set.
       */
      public void setFunderKey(FunderDBKey funderKey)
      {
      	mFunderKey = funderKey;
      }
   }

   public static class ReadUnpaidPatientItems extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      private PatientDBKey mPatientKey;

      public ReadUnpaidPatientItems(PatientDBKey patientKey)
      {
         super();
         mPatientKey = patientKey;
      }

      public ReadUnpaidPatientItems()
      {
      }

      /**
       * This class and ReadUnpaidItems both call readUnpaidItems, and the compile-time type of
       * this picks the overload. Renaming either class or changing its parameter type can send it
       * to a different query without any compile error.
       */
      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         IPayableItem[] trans = server.getBillingManager().readUnpaidItems(this);
         return new RequestResponse(trans);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }

      /**
       * @return Returns the patientKey.
       */
      public PatientDBKey getPatientKey()
      {
      	return mPatientKey;
      }

      /**
       * @param patientKey The patientKey to set.
       */
      public void setPatientKey(PatientDBKey patientKey)
      {
      	mPatientKey = patientKey;
      }
   }

   public static class ReadUnpaidItems extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      private FunderDBKey mFunderKey;
      private ClinicLocationDBKey mClinicLocationKey;
      private boolean mAdjudicatedOnly;

      public ReadUnpaidItems(FunderDBKey funderKey,
                             ClinicLocationDBKey clinicLocationKey,
                             boolean approvedOnly)
      {
         super();
         mFunderKey = funderKey;
         mClinicLocationKey = clinicLocationKey;
         // The constructor parameter named approvedOnly is stored as the adjudicated-only flag,
         // and isAdjudicatedOnly returns it. No separate approved flag exists.
         mAdjudicatedOnly = approvedOnly;
      }

      public ReadUnpaidItems()
      {
      }

      /**
       * The compile-time type of this chooses the funder and location overload of readUnpaidItems,
       * not the patient one that ReadUnpaidPatientItems uses.
       */
      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         IPayableItem[] trans = server.getBillingManager().readUnpaidItems(this);
         return new RequestResponse(trans);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }

      /**
       * @return Returns the clinicLocationKey.
       */
      public ClinicLocationDBKey getClinicLocationKey()
      {
      	return mClinicLocationKey;
      }

      /**
       * @param clinicLocationKey The clinicLocationKey to set.
       */
      public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey)
      {
      	mClinicLocationKey = clinicLocationKey;
      }

      /**
       * @return Returns the funderKey.
       */
      public FunderDBKey getFunderKey()
      {
      	return mFunderKey;
      }

      /**
       * @param funderKey The funderKey to set.
       */
      public void setFunderKey(FunderDBKey funderKey)
      {
      	mFunderKey = funderKey;
      }
      
      public boolean isAdjudicatedOnly()
      { return mAdjudicatedOnly; }
      
      public void setAdjudicatedOnly(boolean adjudicatedOnly)
      { mAdjudicatedOnly = adjudicatedOnly; }
   }

   public static class ReadAccountSupportForPatientCR extends ClientRequest implements IRetrieveAccountInfoCR
   {
   	static final long serialVersionUID = 0;
      PatientDBKey mPatientKey;

      public ReadAccountSupportForPatientCR()
      {
      }

      public ReadAccountSupportForPatientCR(PatientDBKey patientKey)
      {
         mPatientKey = patientKey;
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         AccountInfo account = server.getBillingManager().getAccountSupportInfo(this);
         return new RequestResponse(account);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }
      public PatientDBKey getPatientKey()
      { return mPatientKey; }
      public void setPatientKey(PatientDBKey key)
      { mPatientKey = key; }

      /**
       * @return Returns the ownerKey.
       */
   	public EntityDBKey getOwnerKey()
      {
      	// The owner is the patient key, so this returns null until a patient key is set.
      	return mPatientKey;
      }
   }

   public static class ReadAccountEntriesForPatientCR extends ClientRequest implements IRetrieveAccountInfoCR
   {
   	static final long serialVersionUID = 0;
      private PatientDBKey mPatientKey;
      private TreatmentPlanDBKey mTreatmentPlanKey;
      private DayDate mStartEffectiveDay;
      private boolean mRetrieveByCharge;
      private boolean mUseAlternateChargeQuery;

      public ReadAccountEntriesForPatientCR()
      {
      }

      /**
       * The treatment plan key and the start day are stored as given, so either may be null. The
       * two flags are passed through unchanged to readAccountEntriesAndTotals.
       */
      public ReadAccountEntriesForPatientCR(PatientDBKey patientKey, TreatmentPlanDBKey treatmentPlanKey, DayDate startEffectiveDay, boolean isRetrieveByCharge, boolean useAlternateChargeQuery)
      {
         mPatientKey = patientKey;
         mTreatmentPlanKey = treatmentPlanKey;
         mStartEffectiveDay = startEffectiveDay;
         mRetrieveByCharge = isRetrieveByCharge;
         mUseAlternateChargeQuery = useAlternateChargeQuery;
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         AccountInfo account = server.getBillingManager().readAccountEntriesAndTotals(this);
         return new RequestResponse(account);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }
      public PatientDBKey getPatientKey()
      { return mPatientKey; }
      public void setPatientKey(PatientDBKey key)
      { mPatientKey = key; }

      /**
       * @return Returns the ownerKey.
       */
   	public EntityDBKey getOwnerKey()
      {
      	// The owner is the patient key, so this returns null when the no-argument constructor was
      	// used and setPatientKey was never called.
      	return mPatientKey;
      }

      /**
       * @return Returns the startEffectiveDay.
       */
      public DayDate getStartEffectiveDay()
      {
      	return mStartEffectiveDay;
      }

      /**
       * @param startEffectiveDay The startEffectiveDay to set.
       */
      public void setStartEffectiveDay(DayDate startEffectiveDay)
      {
      	mStartEffectiveDay = startEffectiveDay;
      }

      /**
       * @return Returns the treatmentPlanKey.
       */
      public TreatmentPlanDBKey getTreatmentPlanKey()
      {
      	return mTreatmentPlanKey;
      }

      /**
       * @param treatmentPlanKey The treatmentPlanKey to set.
       */
      public void setTreatmentPlanKey(TreatmentPlanDBKey treatmentPlanKey)
      {
      	mTreatmentPlanKey = treatmentPlanKey;
      }

      public boolean isRetrieveByCharge()
      {
        return mRetrieveByCharge;
      }

      public void setRetrieveByCharge(boolean retrieveByCharge)
      {
        mRetrieveByCharge = retrieveByCharge;
      }

      public boolean isUseAlternateChargeQuery()
      {
        return mUseAlternateChargeQuery;
      }

      public void setUseAlternateChargeQuery(boolean mUseAlternateChargeQuery)
      {
        // The parameter has the same name as the field, so this is needed. Without it the
        // parameter would be assigned to itself and the field would never change.
        this.mUseAlternateChargeQuery = mUseAlternateChargeQuery;
      }
   }

   public static class ReadResourceAccountEntriesCR extends ClientRequest implements IRetrieveAccountInfoCR
   {
   	static final long serialVersionUID = 0;
      ResourceDBKey mResourceKey;

      public ReadResourceAccountEntriesCR()
      {
      }

      public ReadResourceAccountEntriesCR(ResourceDBKey resourceKey)
      {
         mResourceKey = resourceKey;
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         AccountEntry[] entries = server.getBillingManager().getResourceAccountEntries(this);
         return new RequestResponse(entries);
      }
      @Override
    public int getLoggingLevel()
      { return 4; }
      /**
       * @return Returns the ownerKey.
       */
      public EntityDBKey getOwnerKey()
      {
      	// The owner is the resource key, so this returns null until a resource key is set.
      	return mResourceKey;
      }
      public ResourceDBKey getResourceKey()
      { return mResourceKey; }
      public void setResourceKey(ResourceDBKey resourceKey)
      { mResourceKey = resourceKey; }
   }
}
