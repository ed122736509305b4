package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;
import java.util.Date;

/**
 * Holds the billing client requests. Each request's process() hands the request itself to the
 * server's billing manager and wraps whatever comes back in a RequestResponse.
 */
public class BillingCRG {
  /**
   * Marks requests whose processing changes account data. In this class, every implementor returns
   * AccountInfoUpdate data from process(), and the read and trial-document requests do not
   * implement it.
   */
  public interface IUpdateAccountInfoCR extends IClientRequest {
  }

  /**
   * Cancels the payment named by mPaymentKey. mProduceRefund is passed through to the billing
   * manager unchanged.
   */
  public static class CancelPaymentCR extends ClientRequest implements IUpdateAccountInfoCR {
    /**
     * Serialized form version. It is 0 for every request in this class, and the sender and
     * receiver must agree on it.
     */
    static final long serialVersionUID = 0;
    AccountEntryDBKey mPaymentKey;
    String mDescription;
    boolean mProduceRefund;
    ClinicLocationDBKey mEntryLocationKey;
    /**
     * Defaults to the current day on the local clock when the instance is built. The no-arg
     * constructor keeps that default, while the full constructor overwrites it with the argument,
     * even when the argument is null.
     */
    private DayDate mEffectiveDay = new DayDate(new Date());

    public CancelPaymentCR(ClinicLocationDBKey entryLocationKey,
                           AccountEntryDBKey paymentKey, String description,
                           boolean produceRefund, DayDate effectiveDay) {
      mEntryLocationKey = entryLocationKey;
      mPaymentKey = paymentKey;
      mDescription = description;
      mProduceRefund = produceRefund;
      // Replaces the today default from the field initializer, so a null effectiveDay leaves the
      // request with no effective day.
      mEffectiveDay = effectiveDay;
    }

    public CancelPaymentCR() {
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      AccountInfoUpdate info = server.getBillingManager().cancelPayment(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      // Account-updating requests in this class use level 2. The read and trial-document requests
      // use 4.
      return 2;
    }

    public AccountEntryDBKey getPaymentKey() {
      return mPaymentKey;
    }

    public void setPaymentKey(AccountEntryDBKey paymentKey) {
      mPaymentKey = paymentKey;
    }

    public String getDescription() {
      return mDescription;
    }

    public void setDescription(String description) {
      mDescription = description;
    }

    public boolean isProduceRefund() {
      return mProduceRefund;
    }

    public void setProduceRefund(boolean produceRefund) {
      mProduceRefund = produceRefund;
    }

    public ClinicLocationDBKey getEntryLocationKey() {
      return mEntryLocationKey;
    }

    public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey) {
      mEntryLocationKey = entryLocationKey;
    }

    public DayDate getEffectiveDay() {
      return mEffectiveDay;
    }

    public void setEffectiveDay(DayDate effectiveDay) {
      mEffectiveDay = effectiveDay;
    }
  }

  /**
   * Builds a funder transfer tied to mChargeTranKey and mPaymentPlanKey through the billing
   * manager's createFunderTransfer.
   */
  public static class CreateTransferTranCR extends CreateTranCR {
    static final long serialVersionUID = 0;
    AccountEntryDBKey mChargeTranKey;
    PayPlanDBKey mPaymentPlanKey;
    boolean mHeadOfficeBills;

    public CreateTransferTranCR() {
    }

    public CreateTransferTranCR(ClinicLocationDBKey entryLocationKey,
                                int nontaxAmount,
                                boolean headOfficeBills, AccountEntryDBKey chargeTranKey,
                                PayPlanDBKey paymentPlanKey) {
      // Only the entry location and non-tax amount reach CreateTranCR. Its first and third
      // arguments are always null for this request.
      super(null, entryLocationKey, null, nontaxAmount);
      mHeadOfficeBills = headOfficeBills;
      mChargeTranKey = chargeTranKey;
      mPaymentPlanKey = paymentPlanKey;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      AccountInfoUpdate info = server.getBillingManager().createFunderTransfer(this);
      return new RequestResponse(info);
    }

    public AccountEntryDBKey getChargeTranKey() {
      return mChargeTranKey;
    }

    public PayPlanDBKey getPaymentPlanKey() {
      return mPaymentPlanKey;
    }

    public void setChargeTranKey(AccountEntryDBKey key) {
      mChargeTranKey = key;
    }

    public void setPaymentPlanKey(PayPlanDBKey key) {
      mPaymentPlanKey = key;
    }

    public boolean isHeadOfficeBills() {
      return mHeadOfficeBills;
    }

    public void setHeadOfficeBills(boolean headOfficeBills) {
      mHeadOfficeBills = headOfficeBills;
    }
  }

  /**
   * Builds an adjustment against the transfer named by mTransferTranKey.
   */
  public static class CreateAdjustmentTransferTranCR extends CreateTranCR {
    static final long serialVersionUID = 0;
    AccountEntryDBKey mTransferTranKey;
    boolean mHeadOfficeBillls;

    public CreateAdjustmentTransferTranCR() {
    }

    public CreateAdjustmentTransferTranCR(ClinicLocationDBKey entryLocationKey,
                                          int nontaxAmount, boolean headOfficeBillls,
                                          AccountEntryDBKey transferTranKey) {
      // As in CreateTransferTranCR, the first and third CreateTranCR arguments are always null.
      super(null, entryLocationKey, null, nontaxAmount);
      mTransferTranKey = transferTranKey;
      // Assigned through the public setter, unlike the other fields. An override of
      // setHeadOfficeBillls would run here before the subclass constructor body.
      setHeadOfficeBillls(headOfficeBillls);
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      AccountInfoUpdate info = server.getBillingManager().
          createAdjustmentFunderTransfer(this);
      return new RequestResponse(info);
    }

    public AccountEntryDBKey getTransferTranKey() {
      return mTransferTranKey;
    }

    public void setTransferTranKey(AccountEntryDBKey key) {
      mTransferTranKey = key;
    }

    public boolean isHeadOfficeBillls() {
      return mHeadOfficeBillls;
    }

    public void setHeadOfficeBillls(boolean headOfficeBillls) {
      mHeadOfficeBillls = headOfficeBillls;
    }
  }

  /**
   * Creates a statement advice for the entity in mOwnerKey, carrying mMessage.
   */
  public static class CreateStatementAdvice extends ClientRequest implements
      IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    EntityDBKey mOwnerKey;
    /**
     * No constructor sets this, so it stays null unless setEffectiveDayTime is called. It is
     * separate from mEffectiveDay.
     */
    DayDateTime mEffectiveDayTime;
    ClinicLocationDBKey mEntryLocationKey;
    String mMessage;
    /**
     * Defaults to the current day on the local clock when the instance is built. No constructor
     * sets it, so only setEffectiveDay changes it.
     */
    private DayDate mEffectiveDay = new DayDate(new Date());

    public CreateStatementAdvice() {
    }

    public CreateStatementAdvice(EntityDBKey ownerKey,
                                 ClinicLocationDBKey entryLocationKey, String message) {
      mOwnerKey = ownerKey;
      mEntryLocationKey = entryLocationKey;
      mMessage = message;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      AccountInfoUpdate info = server.getBillingManager().createStatementAdvice(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return 2;
    }

    public DayDateTime getEffectiveDayTime() {
      return mEffectiveDayTime;
    }

    public ClinicLocationDBKey getEntryLocationKey() {
      return mEntryLocationKey;
    }

    public String getMessage() {
      return mMessage;
    }

    public EntityDBKey getOwnerKey() {
      return mOwnerKey;
    }

    public void setEffectiveDayTime(DayDateTime time) {
      mEffectiveDayTime = time;
    }

    public void setEntryLocationKey(ClinicLocationDBKey key) {
      mEntryLocationKey = key;
    }

    public void setMessage(String string) {
      mMessage = string;
    }

    public void setOwnerKey(EntityDBKey key) {
      mOwnerKey = key;
    }

    public DayDate getEffectiveDay() {
      return mEffectiveDay;
    }

    public void setEffectiveDay(DayDate effectiveDay) {
      mEffectiveDay = effectiveDay;
    }
  }

  public static class CreateCompensationStatementAdvice extends ClientRequest implements
      IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    ResourceDBKey mProviderKey;
    ClinicLocationDBKey mEntryLocationKey;
    DayDate mPeriodEndDay;
    private DayDate mEffectiveDay;

    public CreateCompensationStatementAdvice() {
    }

    public CreateCompensationStatementAdvice(ResourceDBKey providerKey,
                                             ClinicLocationDBKey entryLocationKey, DayDate periodEndDay) {
      mProviderKey = providerKey;
      mEntryLocationKey = entryLocationKey;
      mPeriodEndDay = periodEndDay;
      // The effective day starts equal to the period end day. Unlike the other requests here it
      // has no today default, so the no-arg constructor leaves it null. A later setPeriodEndDay
      // does not move it, so the two can differ.
      mEffectiveDay = periodEndDay;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      AccountInfoUpdate info = server.getBillingManager().
          createCompensationStatementAdvice(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return 2;
    }

    public ClinicLocationDBKey getEntryLocationKey() {
      return mEntryLocationKey;
    }

    public void setEntryLocationKey(ClinicLocationDBKey key) {
      mEntryLocationKey = key;
    }

    public ResourceDBKey getProviderKey() {
      return mProviderKey;
    }

    public void setProviderKey(ResourceDBKey providerKey) {
      mProviderKey = providerKey;
    }

    public DayDate getPeriodEndDay() {
      return mPeriodEndDay;
    }

    public void setPeriodEndDay(DayDate statementEndPostingDay) {
      mPeriodEndDay = statementEndPostingDay;
    }

    public DayDate getEffectiveDay() {
      return mEffectiveDay;
    }

    public void setEffectiveDay(DayDate effectiveDay) {
      mEffectiveDay = effectiveDay;
    }
  }

  /**
   * Does not implement IUpdateAccountInfoCR. It returns a CompensationStatementDocument rather
   * than an account update.
   */
  public static class CreateTrialCompensationStatementDocument extends
      ClientRequest {
    static final long serialVersionUID = 0;
    private ResourceDBKey mProviderKey;
    private ClinicLocationDBKey mEntryLocationKey;
    private DayDate mPeriodEndDay;

    public CreateTrialCompensationStatementDocument() {
    }

    public CreateTrialCompensationStatementDocument(ResourceDBKey providerKey,
        ClinicLocationDBKey entryLocationKey, DayDate periodEndDay) {
      mProviderKey = providerKey;
      mEntryLocationKey = entryLocationKey;
      mPeriodEndDay = periodEndDay;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      CompensationStatementDocument doc = server.getBillingManager().
          createTrialCompensationStatementDocument(this);
      return new RequestResponse(doc);
    }

    @Override
    public int getLoggingLevel() {
      // Same level as the read requests, not the level-2 account-updating requests.
      return 4;
    }

    public ClinicLocationDBKey getEntryLocationKey() {
      return mEntryLocationKey;
    }

    public void setEntryLocationKey(ClinicLocationDBKey key) {
      mEntryLocationKey = key;
    }

    public ResourceDBKey getProviderKey() {
      return mProviderKey;
    }

    public void setProviderKey(ResourceDBKey providerKey) {
      mProviderKey = providerKey;
    }

    public DayDate getPeriodEndDay() {
      return mPeriodEndDay;
    }

    public void setPeriodEndDay(DayDate statementEndDay) {
      mPeriodEndDay = statementEndDay;
    }
  }

  /**
   * Sets the printed flag to mPrinted on every advice in mAdviceKeys in a single request.
   */
  public static class UpdateAdvicePrintedStatus extends ClientRequest
      implements IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    AccountEntryDBKey[] mAdviceKeys;
    boolean mPrinted;

    public UpdateAdvicePrintedStatus() {
    }

    public UpdateAdvicePrintedStatus(AccountEntryDBKey[] adviceKeys,
                                     boolean isPrinted) {
      // The array is stored as given, not copied. A null or empty array is passed on to the
      // billing manager unchanged.
      mAdviceKeys = adviceKeys;
      mPrinted = isPrinted;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      AccountInfoUpdate info = server.getBillingManager().
          updateAdvicePrintedStatus(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return 2;
    }

    public AccountEntryDBKey[] getAdviceKeys() {
      return mAdviceKeys;
    }

    public void setAdviceKeys(AccountEntryDBKey[] keies) {
      mAdviceKeys = keies;
    }

    public boolean isPrinted() {
      return mPrinted;
    }

    public void setPrinted(boolean printed) {
      mPrinted = printed;
    }
  }

  public static class ReadStatementDocumentsCR extends ClientRequest {
    static final long serialVersionUID = 0;
    AccountEntryDBKey[] mStatementAdviceKeys;

    public ReadStatementDocumentsCR() {
    }

    /**
     * Keys are stored by reference. Their order and any duplicates are left for the billing
     * manager to handle.
     */
    public ReadStatementDocumentsCR(AccountEntryDBKey[] statementAdviceKeys) {
      mStatementAdviceKeys = statementAdviceKeys;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Returns one StatementDocument array for the whole key set.
      StatementDocument[] docs = server.getBillingManager().
          readStatementDocuments(this);
      return new RequestResponse(docs);
    }

    @Override
    public int getLoggingLevel() {
      return 4;
    }

    public AccountEntryDBKey[] getStatementAdviceKeys() {
      return mStatementAdviceKeys;
    }

    public void setStatementAdviceKeys(AccountEntryDBKey[] keys) {
      mStatementAdviceKeys = keys;
    }
  }

  public static class ReadCompensationStatementDocumentsCR extends ClientRequest {
    static final long serialVersionUID = 0;
    AccountEntryDBKey[] mAdviceKeys;

    public ReadCompensationStatementDocumentsCR() {
    }

    /**
     * Keys are stored by reference, as in ReadStatementDocumentsCR.
     */
    public ReadCompensationStatementDocumentsCR(AccountEntryDBKey[] adviceKeys) {
      mAdviceKeys = adviceKeys;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      CompensationStatementDocument[] docs = server.getBillingManager().
          readCompensationStatementDocuments(this);
      return new RequestResponse(docs);
    }

    @Override
    public int getLoggingLevel() {
      return 4;
    }

    public AccountEntryDBKey[] getAdviceKeys() {
      return mAdviceKeys;
    }

    public void setAdviceKeys(AccountEntryDBKey[] keys) {
      mAdviceKeys = keys;
    }
  }

  public static class UpdateTransferAdjudicatedStatus extends ClientRequest
      implements IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    private AccountEntryDBKey[] mTransferTranKeys;
    private boolean mAdjudicated;

    public UpdateTransferAdjudicatedStatus(TransferTran[] transferTrans, boolean
                                           adjudicated) {
      // Only the DB keys of the transfers are kept, in the same order, so the request does not
      // carry the TransferTran objects themselves. For example, 3 transfers give a 3-element key
      // array. An empty array gives no keys, and a null array or a null element throws
      // NullPointerException here.
      AccountEntryDBKey[] keys = new AccountEntryDBKey[transferTrans.length];
      for (int i = 0; i < keys.length; i++) {
        keys[i] = transferTrans[i].getDBKey();
      }
      mTransferTranKeys = keys;
      mAdjudicated = adjudicated;
    }

    /**
     * Leaves mTransferTranKeys null until setTransferTranKeys is called.
     */
    public UpdateTransferAdjudicatedStatus() {
    }

    @Override
    public RequestResponse process(DatabaseServerLocal schedulingServer) throws
        PersistenceException {
      AccountInfoUpdate info = schedulingServer.getBillingManager().
          updateTransferAdjudicatedStatus(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return 2;
    }

    public boolean isAdjudicated() {
      return mAdjudicated;
    }

    public void setAdjudicated(boolean adjudicated) {
      mAdjudicated = adjudicated;
    }

    public AccountEntryDBKey[] getTransferTranKeys() {
      return mTransferTranKeys;
    }

    public void setTransferTranKeys(AccountEntryDBKey[] transferTranKeys) {
      mTransferTranKeys = transferTranKeys;
    }
  }

  public static class CreateInvoiceAndTransfersCR extends ClientRequest implements IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    private FunderDBKey mFunderKey;
    private ClinicLocationDBKey mEntryLocationKey;
    private FunderTransferParm[] mTransferParms;
    private String mMessage;
    private boolean mProviderSignatureOnFile;
    private boolean mAssignmentAccepted;
    private EntityDBKey mBillingEntityKey;
    private DayDate mProviderSignatureOnFileDay;
    private String mEstimateExternalID;
    private boolean mFirstInvoice;
    private boolean mLastInvoice;
    private boolean mConflictOfInterest;
    private String mConflictOfInterestDetails;
    private boolean mPreAuthFramework;
    private boolean mAttachmentsBeingSent;
    private boolean mFacilityIsPayee;
    /**
     * Not a constructor argument, so it is always the current day at construction unless
     * setEffectiveDay is called afterwards.
     */
    private DayDate mEffectiveDay = new DayDate(new Date());

    public CreateInvoiceAndTransfersCR() {
    }

    public CreateInvoiceAndTransfersCR(FunderDBKey funderKey,
                                       ClinicLocationDBKey entryLocationKey,
                                       FunderTransferParm[] transferTranKeys,
                                       String message,
                                       boolean providerSignatureOnFile,
                                       boolean assignmentAccepted,
                                       EntityDBKey billingEntityKey,
                                       DayDate providerSignatureOnFileDay,
                                       String estimateExternalID,
                                       boolean isFirstInvoice,
                                       boolean isLastInvoice,
                                       boolean isConflictOfInterest,
                                       String conflictOfInterestDetails,
                                       boolean isPreAuthFramework,
                                       boolean isAttachmentsBeingSent,
                                       boolean facilityIsPayee) {
      mFunderKey = funderKey;
      mEntryLocationKey = entryLocationKey;
      // The transferTranKeys argument holds FunderTransferParm values, not entry keys. It is
      // stored by reference, so later changes the caller makes to the array show up in this
      // request.
      mTransferParms = transferTranKeys;
      mMessage = message;
      mProviderSignatureOnFile = providerSignatureOnFile;
      mAssignmentAccepted = assignmentAccepted;
      mBillingEntityKey = billingEntityKey;
      mProviderSignatureOnFileDay = providerSignatureOnFileDay;
      mEstimateExternalID = estimateExternalID;
      mFirstInvoice = isFirstInvoice;
      mLastInvoice = isLastInvoice;
      mConflictOfInterest = isConflictOfInterest;
      mConflictOfInterestDetails = conflictOfInterestDetails;
      mPreAuthFramework = isPreAuthFramework;
      mAttachmentsBeingSent = isAttachmentsBeingSent;
      mFacilityIsPayee = facilityIsPayee;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Unlike the other account-updating requests here, this one returns an array of
      // AccountInfoUpdate, not a single update.
      AccountInfoUpdate[] info = server.getBillingManager().
          createInvoiceAndTransfers(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return 2;
    }

    public boolean isAssignmentAccepted() {
      return mAssignmentAccepted;
    }

    public void setAssignmentAccepted(boolean assignmentAccepted) {
      mAssignmentAccepted = assignmentAccepted;
    }

    public EntityDBKey getBillingEntityKey() {
      return mBillingEntityKey;
    }

    public void setBillingEntityKey(EntityDBKey billingEntityKey) {
      mBillingEntityKey = billingEntityKey;
    }

    public ClinicLocationDBKey getEntryLocationKey() {
      return mEntryLocationKey;
    }

    public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey) {
      mEntryLocationKey = entryLocationKey;
    }

    public FunderDBKey getFunderKey() {
      return mFunderKey;
    }

    public void setFunderKey(FunderDBKey funderKey) {
      mFunderKey = funderKey;
    }

    public String getMessage() {
      return mMessage;
    }

    public void setMessage(String message) {
      mMessage = message;
    }

    public boolean isProviderSignatureOnFile() {
      return mProviderSignatureOnFile;
    }

    public void setProviderSignatureOnFile(boolean providerSignatureOnFile) {
      mProviderSignatureOnFile = providerSignatureOnFile;
    }

    public DayDate getProviderSignatureOnFileDay() {
      return mProviderSignatureOnFileDay;
    }

    public void setProviderSignatureOnFileDay(DayDate
                                              providerSignatureOnFileDay) {
      mProviderSignatureOnFileDay = providerSignatureOnFileDay;
    }

    public FunderTransferParm[] getTransferParms() {
      return mTransferParms;
    }

    public void setTransferParms(FunderTransferParm[] transferParms) {
      mTransferParms = transferParms;
    }

    public String getEstimateExternalID() {
      return mEstimateExternalID;
    }

    public void setEstimateExternalID(String tPlanAuthExternalNumber) {
      mEstimateExternalID = tPlanAuthExternalNumber;
    }

    public boolean isFirstInvoice() {
      return mFirstInvoice;
    }

    public void setFirstInvoice(boolean firstInvoice) {
      mFirstInvoice = firstInvoice;
    }

    public boolean isLastInvoice() {
      return mLastInvoice;
    }

    public void setLastInvoice(boolean lastInvoice) {
      mLastInvoice = lastInvoice;
    }

    public boolean isConflictOfInterest() {
      return mConflictOfInterest;
    }

    public void setConflictOfInterest(boolean conflictOfInterest) {
      mConflictOfInterest = conflictOfInterest;
    }

    public String getConflictOfInterestDetails() {
      return mConflictOfInterestDetails;
    }

    public void setConflictOfInterestDetails(String conflictOfInterestDetails) {
      mConflictOfInterestDetails = conflictOfInterestDetails;
    }

    public boolean isPreAuthFramework() {
      return mPreAuthFramework;
    }

    public void setPreAuthFramework(boolean preAuthFramework) {
      mPreAuthFramework = preAuthFramework;
    }

    public boolean isAttachmentsBeingSent() {
      return mAttachmentsBeingSent;
    }

    public void setAttachmentsBeingSent(boolean attachmentsBeingSent) {
      mAttachmentsBeingSent = attachmentsBeingSent;
    }

    public DayDate getEffectiveDay() {
      return mEffectiveDay;
    }

    public void setEffectiveDay(DayDate effectiveDay) {
      mEffectiveDay = effectiveDay;
    }

    /**
     * Uses a get prefix for a boolean, unlike the is prefix on the other boolean accessors in this
     * class.
     */
    public boolean getFacilityIsPayee() { return mFacilityIsPayee; }

    public void setFacilityIsPayee(boolean facilityIsPayee) { mFacilityIsPayee = facilityIsPayee; }
  }
}
