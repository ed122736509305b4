package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Billing client requests. Each request carries its inputs as fields with
 * accessors and hands itself to the billing manager when processed.
 */
public class BillingCRG {

   /**
    * Marks requests whose processing returns account information updates; four requests in this
    * class implement it. The statement, invoice-advice creation and invoice-document requests do
    * not implement it.
    */
   public interface IUpdateAccountInfoCR extends IClientRequest {
   }

   /**
    * Carries everything needed to build an estimate. process passes the whole request to the
    * billing manager and wraps the AccountInfoUpdate it returns.
    */
   public static class CreateEstimateCR extends ClientRequest implements
         IUpdateAccountInfoCR {
      static final long serialVersionUID = 0L;

      private ClinicLocationDBKey mEntryLocationKey;
      private PayPlanDBKey mPayPlanKey;
      private TreatmentPlanDBKey mTPlanKey;
      private String mMessage;
      private boolean mManagingProviderSignatureOnFile;
      private DayDate mManagingproviderSignatureOnFileDay;
      private int mEstimatedDurationInWeeks;
      private int mAlreadyProvidedTreatmentVisits;
      private boolean mFirstInitiatingProvider;
      private ConditionalText mManagingProviderConflictOfInterest;
      private boolean mAttachmentsBeingSent;
      private String mServicesMessage;
      private EstimateDocConditions mConditions;
      private EstimateDocLimitations mLimitations;
      private EstimateDocGoals mGoals;
      private EstimateDocService[] mServices;
      private ResourceDBKey[] mRenderingResourceKeys;
      private boolean mPatientSignatureOnFile;
      private DayDate mPatientSignatureOnFileDay;
      private boolean mPatientSignatureWaivedByFunder;
      private int mTotalEstimateAmount;
      private EstimateDocService[] mEstimatedPayPlanAmountsServices;
      private boolean mSubmitEstimateToGateway;
      private boolean mWorkOrderEstimate;
      private boolean mPublicPlanExhausted;
      /**
       * Defaults to the day this request object was created, through either constructor. The full
       * constructor takes no effective day, so only setEffectiveDay changes it.
       */
      private DayDate mEffectiveDay = new DayDate(new Date());

      /**
       * Leaves every field at its Java default: services and keys null, flags false, counts and
       * the total 0. Only the effective day is set.
       */
      public CreateEstimateCR() {

      }

      public CreateEstimateCR(ClinicLocationDBKey entryLocationKey,
            PayPlanDBKey payPlanKey, TreatmentPlanDBKey tPlanKey,
            String message, boolean managingProviderSignatureOnFile,
            DayDate managingproviderSignatureOnFileDay,
            int estimatedDurationInWeeks, int alreadyProvidedTreatmentVisits,
            boolean firstInitiatingProvider,
            ConditionalText managingProviderConflictOfInterest,
            boolean attachmentsBeingSent, String servicesMessage,
            EstimateDocConditions conditions, EstimateDocLimitations limitations,
            EstimateDocGoals goals, EstimateDocService[] sessionServices,
            EstimateDocService[] otherServices,
            EstimateDocService preAuthFrameworkService,
            EstimateDocService[] preAuthSupplServices,
            EstimateDocService[] preAuthOtherServices,
            ResourceDBKey[] renderingResourceKeys,
            boolean patientSignatureOnFile,
            DayDate patientSignatureOnFileDay,
            boolean isPatientSignatureWaivedByFunder, int totalEstimateAmount,
            EstimateDocService[] estimatedPayPlanAmountsServices,
            boolean submitEstimateToGateway, boolean isWorkOrderEstimate,
            boolean isPublicPlanExhausted) {
         mEntryLocationKey = entryLocationKey;
         mPayPlanKey = payPlanKey;
         mTPlanKey = tPlanKey;
         mMessage = message;
         mManagingProviderSignatureOnFile = managingProviderSignatureOnFile;
         mManagingproviderSignatureOnFileDay = managingproviderSignatureOnFileDay;
         mEstimatedDurationInWeeks = estimatedDurationInWeeks;
         mAlreadyProvidedTreatmentVisits = alreadyProvidedTreatmentVisits;
         mFirstInitiatingProvider = firstInitiatingProvider;
         mManagingProviderConflictOfInterest = managingProviderConflictOfInterest;
         mAttachmentsBeingSent = attachmentsBeingSent;
         mServicesMessage = servicesMessage;
         mConditions = conditions;
         mLimitations = limitations;
         mGoals = goals;
         // The five service sources are flattened into one array in a fixed order: session, other,
         // the single framework service, supplementary, then other pre-auth services. Readers of
         // getServices see that order. A null source array is skipped. Null elements inside a
         // non-null array are kept. If every source is null, the result is an empty array, not
         // null.
         List<EstimateDocService> serviceList = new ArrayList<EstimateDocService>();
         if (sessionServices != null)
            serviceList.addAll(Arrays.asList(sessionServices));
         if (otherServices != null)
            serviceList.addAll(Arrays.asList(otherServices));
         if (preAuthFrameworkService != null)
            serviceList.add(preAuthFrameworkService);
         if (preAuthSupplServices != null)
            serviceList.addAll(Arrays.asList(preAuthSupplServices));
         if (preAuthOtherServices != null)
            serviceList.addAll(Arrays.asList(preAuthOtherServices));
         // Sized exactly to the list, so toArray fills and returns this array. Three session
         // services plus one framework service give a length of 4.
         mServices = serviceList.toArray(new EstimateDocService[serviceList
               .size()]);
         // This array, and the pay-plan amounts array, are stored as passed, not copied. Later
         // changes to the caller's array are visible to the billing manager.
         mRenderingResourceKeys = renderingResourceKeys;
         mPatientSignatureOnFile = patientSignatureOnFile;
         mPatientSignatureOnFileDay = patientSignatureOnFileDay;
         mPatientSignatureWaivedByFunder = isPatientSignatureWaivedByFunder;
         mTotalEstimateAmount = totalEstimateAmount;
         mEstimatedPayPlanAmountsServices = estimatedPayPlanAmountsServices;
         mSubmitEstimateToGateway = submitEstimateToGateway;
         mWorkOrderEstimate = isWorkOrderEstimate;
         mPublicPlanExhausted = isPublicPlanExhausted;
      }

      /**
       * Any PersistenceException from the billing manager is passed up unchanged, and no response
       * is built.
       */
      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         AccountInfoUpdate info = server.getBillingManager().createEstimate(
               this);
         return new RequestResponse(info);
      }

      public int getLoggingLevel() {
         return 2;
      }

      public ClinicLocationDBKey getEntryLocationKey() {
         return mEntryLocationKey;
      }

      public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey) {
         mEntryLocationKey = entryLocationKey;
      }

      public PayPlanDBKey getPayPlanKey() {
         return mPayPlanKey;
      }

      public void setPayPlanKey(PayPlanDBKey payPlanKey) {
         mPayPlanKey = payPlanKey;
      }

      public TreatmentPlanDBKey getTPlanKey() {
         return mTPlanKey;
      }

      public void setTPlanKey(TreatmentPlanDBKey tPlanKey) {
         mTPlanKey = tPlanKey;
      }

      public String getMessage() {
         return mMessage;
      }

      public void setMessage(String message) {
         mMessage = message;
      }

      public boolean isManagingProviderSignatureOnFile() {
         return mManagingProviderSignatureOnFile;
      }

      public void setManagingProviderSignatureOnFile(
            boolean managingProviderSignatureOnFile) {
         mManagingProviderSignatureOnFile = managingProviderSignatureOnFile;
      }

      public DayDate getManagingproviderSignatureOnFileDay() {
         return mManagingproviderSignatureOnFileDay;
      }

      public void setManagingproviderSignatureOnFileDay(
            DayDate managingproviderSignatureOnFileDay) {
         mManagingproviderSignatureOnFileDay = managingproviderSignatureOnFileDay;
      }

      public int getEstimatedDurationInWeeks() {
         return mEstimatedDurationInWeeks;
      }

      public void setEstimatedDurationInWeeks(int estimatedDurationInWeeks) {
         mEstimatedDurationInWeeks = estimatedDurationInWeeks;
      }

      public int getAlreadyProvidedTreatmentVisits() {
         return mAlreadyProvidedTreatmentVisits;
      }

      public void setAlreadyProvidedTreatmentVisits(
            int alreadyProvidedTreatmentVisits) {
         mAlreadyProvidedTreatmentVisits = alreadyProvidedTreatmentVisits;
      }

      public boolean isFirstInitiatingProvider() {
         return mFirstInitiatingProvider;
      }

      public void setFirstInitiatingProvider(boolean firstInitiatingProvider) {
         mFirstInitiatingProvider = firstInitiatingProvider;
      }

      public ConditionalText getManagingProviderConflictOfInterest() {
         return mManagingProviderConflictOfInterest;
      }

      public void setManagingProviderConflictOfInterest(
            ConditionalText managingProviderConflictOfInterest) {
         mManagingProviderConflictOfInterest = managingProviderConflictOfInterest;
      }

      public boolean isAttachmentsBeingSent() {
         return mAttachmentsBeingSent;
      }

      public void setAttachmentsBeingSent(boolean attachmentsBeingSent) {
         mAttachmentsBeingSent = attachmentsBeingSent;
      }

      public String getServicesMessage() {
         return mServicesMessage;
      }

      public void setServicesMessage(String servicesMessage) {
         mServicesMessage = servicesMessage;
      }

      public EstimateDocConditions getConditions() {
         return mConditions;
      }

      public void setConditions(EstimateDocConditions conditions) {
         mConditions = conditions;
      }

      public EstimateDocLimitations getLimitations() {
         return mLimitations;
      }

      public void setLimitations(EstimateDocLimitations limitations) {
         mLimitations = limitations;
      }

      public EstimateDocGoals getGoals() {
         return mGoals;
      }

      public void setGoals(EstimateDocGoals goals) {
         mGoals = goals;
      }

      public boolean isPatientSignatureOnFile() {
         return mPatientSignatureOnFile;
      }

      public void setPatientSignatureOnFile(boolean patientSignatureOnFile) {
         mPatientSignatureOnFile = patientSignatureOnFile;
      }

      public DayDate getPatientSignatureOnFileDay() {
         return mPatientSignatureOnFileDay;
      }

      public void setPatientSignatureOnFileDay(
            DayDate patientSignatureOnFileDay) {
         mPatientSignatureOnFileDay = patientSignatureOnFileDay;
      }

      public boolean isPatientSignatureWaivedByFunder() {
         return mPatientSignatureWaivedByFunder;
      }

      public void setPatientSignatureWaivedByFunder(
            boolean patientSignatureWaivedByFunder) {
         mPatientSignatureWaivedByFunder = patientSignatureWaivedByFunder;
      }

      public ResourceDBKey[] getRenderingResourceKeys() {
         return mRenderingResourceKeys;
      }

      public void setRenderingResourceKeys(
            ResourceDBKey[] relatedResourceKeys) {
         mRenderingResourceKeys = relatedResourceKeys;
      }

      public int getTotalEstimateAmount() {
         return mTotalEstimateAmount;
      }

      public void setTotalEstimateAmount(int totalEstimateAmount) {
         mTotalEstimateAmount = totalEstimateAmount;
      }

      public EstimateDocService[] getEstimatedPayPlanAmountsServices() {
         return mEstimatedPayPlanAmountsServices;
      }

      public void setEstimatedPayPlanAmountsServices(
            EstimateDocService[] estimatedPayPlanAmountsServices) {
         mEstimatedPayPlanAmountsServices = estimatedPayPlanAmountsServices;
      }

      public boolean isSubmitEstimateToGateway() {
         return mSubmitEstimateToGateway;
      }

      public void setSubmitEstimateToGateway(boolean submitEstimateToGateway) {
         mSubmitEstimateToGateway = submitEstimateToGateway;
      }

      public boolean isWorkOrderEstimate() {
         return mWorkOrderEstimate;
      }

      public void setWorkOrderEstimate(boolean workOrderEstimate) {
         mWorkOrderEstimate = workOrderEstimate;
      }

      /**
       * Returns the merged array built by the full constructor, not the separate source arrays. It
       * is null after the no-arg constructor until setServices is called. The array itself is
       * handed out, so changes by the caller show up in this request.
       */
      public EstimateDocService[] getServices() {
         return mServices;
      }

      /**
       * Replaces the merged list as a whole. Nothing re-merges or re-orders it, and null is stored
       * as given.
       */
      public void setServices(EstimateDocService[] services) {
         mServices = services;
      }

      public DayDate getEffectiveDay() {
         return mEffectiveDay;
      }

      public void setEffectiveDay(DayDate effectiveDay) {
         mEffectiveDay = effectiveDay;
      }

      public boolean isPublicPlanExhausted() {
         return mPublicPlanExhausted;
      }

      /**
       * The parameter has the same name as the field, so the this. qualifier is what makes the
       * assignment reach the field. Without it the parameter would be assigned to itself.
       */
      public void setPublicPlanExhausted(boolean mPublicPlanExhausted) {
         this.mPublicPlanExhausted = mPublicPlanExhausted;
      }

   }

   /**
    * Refers to an existing estimate advice by key. The key may be null after the no-arg
    * constructor until set.
    */
   public static class SubmitEstimateOnlineCR extends ClientRequest implements
         IUpdateAccountInfoCR {
      static final long serialVersionUID = 0L;

      private AccountEntryDBKey mEstimateAdviceKey;

      public SubmitEstimateOnlineCR(AccountEntryDBKey estimateAdviceKey) {
         mEstimateAdviceKey = estimateAdviceKey;
      }

      public SubmitEstimateOnlineCR() {

      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         AccountInfoUpdate accountInfoUpdate = server.getBillingManager().submitEstimateOnline(this);
         return new RequestResponse(accountInfoUpdate);
      }

      public int getLoggingLevel() {
         return 2;
      }

      public AccountEntryDBKey getEstimateAdviceKey() {
         return mEstimateAdviceKey;
      }

      public void setEstimateAdviceKey(AccountEntryDBKey estimateAdviceKey) {
         mEstimateAdviceKey = estimateAdviceKey;
      }
   }

   /**
    * Submits one invoice advice. For several at once, SubmitInvoicesOnlineCR returns one
    * AccountInfoUpdate per call result in an array.
    */
   public static class SubmitInvoiceOnlineCR extends ClientRequest implements
         IUpdateAccountInfoCR {
      static final long serialVersionUID = 0L;

      private AccountEntryDBKey mInvoiceAdviceKey;

      public SubmitInvoiceOnlineCR(AccountEntryDBKey invoiceAdviceKey) {
         mInvoiceAdviceKey = invoiceAdviceKey;
      }

      public SubmitInvoiceOnlineCR() {

      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         AccountInfoUpdate response = server.getBillingManager().submitInvoiceOnline(this);
         return new RequestResponse(response);
      }

      public int getLoggingLevel() {
         return 2;
      }

      public AccountEntryDBKey getInvoiceAdviceKey() {
         return mInvoiceAdviceKey;
      }

      public void setInvoiceAdviceKey(AccountEntryDBKey invoiceAdviceKey) {
         mInvoiceAdviceKey = invoiceAdviceKey;
      }
   }

   /**
    * The billing manager returns an array of updates here, not a single update. The response wraps
    * that array.
    */
   public static class SubmitInvoicesOnlineCR extends ClientRequest implements
         IUpdateAccountInfoCR {
      static final long serialVersionUID = 0L;

      private AccountEntryDBKey[] mInvoiceAdvicesKeys;

      /**
       * The key array is stored as passed, not copied.
       */
      public SubmitInvoicesOnlineCR(AccountEntryDBKey[] invoiceAdvicesKeys) {
         mInvoiceAdvicesKeys = invoiceAdvicesKeys;
      }

      public SubmitInvoicesOnlineCR() {

      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         AccountInfoUpdate[] submissionSummary = server
         .getBillingManager().submitInvoicesOnline(this);
         return new RequestResponse(submissionSummary);
      }

      public int getLoggingLevel() {
         return 2;
      }

      public AccountEntryDBKey[] getInvoiceAdvicesKeys() {
         return mInvoiceAdvicesKeys;
      }

      public void setInvoiceAdvicesKeys(
            AccountEntryDBKey[] invoiceAdvicesKeys) {
         mInvoiceAdvicesKeys = invoiceAdvicesKeys;
      }

   }

   /**
    * Creates statement advices for all matching accounts in one request. It returns an array of
    * StatementAdvice, not account updates.
    */
   public static class CreateAllStatementsCR extends ClientRequest {

      static final long serialVersionUID = 0L;

      /**
       * Unlike the estimate and invoice-advice requests, there is no default here. The no-arg
       * constructor leaves this null until setEffectiveDay is called.
       */
      private DayDate mEffectiveDay;
      private int mMinimumBalance;
      private ClinicLocationDBKey mEntryLocationKey;
      private ClinicLocationDBKey mPatientLocationKey;
      private boolean mOnlyStatementsWithEntries;

      public CreateAllStatementsCR() {

      }

      /**
       * Parameter order is patient location, then entry location, the reverse of the field order.
       * Swapping two arguments of the same type compiles without error but crosses the keys.
       */
      public CreateAllStatementsCR(DayDate effectiveDay, int minimumBalance,
            ClinicLocationDBKey patientLocationKey,
            ClinicLocationDBKey entryLocationKey,
            boolean isOnlyStatementsWithEntries) {
         mEffectiveDay = effectiveDay;
         mMinimumBalance = minimumBalance;
         mEntryLocationKey = entryLocationKey;
         mPatientLocationKey = patientLocationKey;
         mOnlyStatementsWithEntries = isOnlyStatementsWithEntries;
      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         StatementAdvice[] statementAdvices = server
               .getBillingManager().createAllStatementAdvices(this);
         return new RequestResponse(statementAdvices);
      }

      public int getLoggingLevel() {
         return 2;
      }

      public ClinicLocationDBKey getEntryLocationKey() {
         return mEntryLocationKey;
      }

      public int getMinimumBalance() {
         return mMinimumBalance;
      }

      public void setEntryLocationKey(ClinicLocationDBKey key) {
         mEntryLocationKey = key;
      }

      /**
       * Stored as given, with no range check on negative or zero balances.
       */
      public void setMinimumBalance(int i) {
         mMinimumBalance = i;
      }

      public ClinicLocationDBKey getPatientLocationKey() {
         return mPatientLocationKey;
      }

      public void setPatientLocationKey(ClinicLocationDBKey patientLocationKey) {
         mPatientLocationKey = patientLocationKey;
      }

      public boolean isOnlyStatementsWithEntries() {
         return mOnlyStatementsWithEntries;
      }

      public void setOnlyStatementsWithEntries(
            boolean onlyStatementsWithEntries) {
         mOnlyStatementsWithEntries = onlyStatementsWithEntries;
      }

      public DayDate getEffectiveDay() {
         return mEffectiveDay;
      }

      public void setEffectiveDay(DayDate effectiveDay) {
         mEffectiveDay = effectiveDay;
      }

   }

   /**
    * Creates invoice advices for the given funders over a start and end day range. It returns a
    * single CreateInvoiceAdvicesResponse.
    */
   public static class CreateAllInvoiceAdvicesCR extends ClientRequest {

      static final long serialVersionUID = 0L;

      /**
       * These fields are package-private. Code in this package can read or change them directly,
       * bypassing the accessors.
       */
      FunderDBKey[] mFunderKeys;
      ClinicLocationDBKey mEntryLocationKey;
      ClinicLocationDBKey[] mOwnerLocationKeys;
      DayDate mStartDay;
      DayDate mEndDay;
      DayDate mProviderSignatureOnFileDay;
      /**
       * Defaults to the day the request object was created, through either constructor. The full
       * constructor takes no effective day, so only setEffectiveDay changes it.
       */
      private DayDate mEffectiveDay = new DayDate(new Date());

      public CreateAllInvoiceAdvicesCR() {
      }

      /**
       * The entry location comes after the owner locations, and both day pairs are DayDate.
       * Arguments of the same type in the wrong place compile without error.
       */
      public CreateAllInvoiceAdvicesCR(FunderDBKey[] funderKeys,
            DayDate startDay, DayDate endDay,
            ClinicLocationDBKey[] ownerLocationKeys,
            ClinicLocationDBKey entryLocationKey,
            DayDate providerSignatureOnFileDay) {
         mFunderKeys = funderKeys;
         mStartDay = startDay;
         mEndDay = endDay;
         mOwnerLocationKeys = ownerLocationKeys;
         mEntryLocationKey = entryLocationKey;
         mProviderSignatureOnFileDay = providerSignatureOnFileDay;
      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         CreateInvoiceAdvicesResponse createInvoiceAdvicesCR = server
               .getBillingManager().createInvoiceAdvicesCR(this);
         return new RequestResponse(createInvoiceAdvicesCR);
      }

      public int getLoggingLevel() {
         return 2;
      }

      public ClinicLocationDBKey getEntryLocationKey() {
         return mEntryLocationKey;
      }

      public FunderDBKey[] getFunderKeys() {
         return mFunderKeys;
      }

      public void setEntryLocationKey(ClinicLocationDBKey key) {
         mEntryLocationKey = key;
      }

      public void setFunderKeys(FunderDBKey[] keys) {
         mFunderKeys = keys;
      }

      public DayDate getProviderSignatureOnFileDay() {
         return mProviderSignatureOnFileDay;
      }

      public void setProviderSignatureOnFileDay(
            DayDate providerSignatureOnFileDay) {
         mProviderSignatureOnFileDay = providerSignatureOnFileDay;
      }

      public DayDate getEndDay() {
         return mEndDay;
      }

      public void setEndDay(DayDate endDay) {
         mEndDay = endDay;
      }

      public DayDate getStartDay() {
         return mStartDay;
      }

      public void setStartDay(DayDate startDay) {
         mStartDay = startDay;
      }

      public ClinicLocationDBKey[] getOwnerLocationKeys() {
         return mOwnerLocationKeys;
      }

      public void setOwnerLocationKeys(
            ClinicLocationDBKey[] ownerLocationKeys) {
         mOwnerLocationKeys = ownerLocationKeys;
      }

      public DayDate getEffectiveDay() {
         return mEffectiveDay;
      }

      public void setEffectiveDay(DayDate effectiveDay) {
         mEffectiveDay = effectiveDay;
      }

   }

   /**
    * A read-only request that returns InvoiceDocument objects for the given invoice advice keys.
    */
   public static class ReadInvoiceDocuments extends ClientRequest {

      static final long serialVersionUID = 0L;

      /**
       * Package-private, so code in this package can set the keys directly without the setter.
       */
      AccountEntryDBKey[] mInvoiceAdviceKeys;

      public ReadInvoiceDocuments() {

      }

      public ReadInvoiceDocuments(AccountEntryDBKey[] invoiceAdviceKeys) {
         mInvoiceAdviceKeys = invoiceAdviceKeys;
      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         InvoiceDocument[] invoiceDocuments = server
         .getBillingManager().readInvoiceDocuments(this);
         return new RequestResponse(invoiceDocuments);
      }

      /**
       * The other requests in this class use level 2; this read request uses 4.
       */
      public int getLoggingLevel() {
         return 4;
      }

      public AccountEntryDBKey[] getInvoiceAdviceKeys() {
         return mInvoiceAdviceKeys;
      }

      public void setInvoiceAdviceKeys(AccountEntryDBKey[] invoiceAdviceKeys) {
         mInvoiceAdviceKeys = invoiceAdviceKeys;
      }
   }
}
