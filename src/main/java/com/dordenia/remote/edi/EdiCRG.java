/*
 * Groups the electronic invoicing requests that a client builds and sends to the server. Each
 * nested class extends ClientRequest and carries its parameters in private fields. In process it
 * hands itself to the EDI manager obtained from the DatabaseServerLocal and wraps whatever the
 * manager returns in a RequestResponse. The classes share no state: each request object is its own
 * parameter bag, and the manager reads the fields back through the getters. getLoggingLevel
 * reports LL_UPDATE, LL_READ_ONLY or LL_QUERY for each request, and after a no-argument
 * constructor the fields stay null (or zero for the char and byte fields) until the setters fill
 * them.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.ClinicLocationInfoResponse;
import com.dordenia.remote.gateway.FunderListResponse;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.util.Date;

/**
 * Functional grouping of ClientRequest implementations that model
 * electronic invoicing services.
 */
public class EdiCRG {

  /**
   * Asks the manager to build a submission for one EAgent from the given invoice advice keys; the
   * result sent back is an EInvoiceSubmissionExtendedDBKey.
   */
  public static class CreateEInvoiceSubmissionCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    /**
     * Stores the caller's key array itself, not a copy, so changing that array before the request
     * is processed changes what the manager sees; the separator char is kept as given with no
     * check.
     */
    public CreateEInvoiceSubmissionCR(EAgentDBKey ipAgentKey, AccountEntryDBKey[] invoiceAdviceKeys, char extractFileSeparatorChar, DayDate submissionCreationDate) {
      mEAgentKey = ipAgentKey;
      mInvoiceAdviceKeys = invoiceAdviceKeys;
      mExtractFileSeparatorChar = extractFileSeparatorChar;
      mSubmissionCreationDate = submissionCreationDate;
    }

    public CreateEInvoiceSubmissionCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // The whole request object, not its separate fields, goes to the manager, so every field the
      // manager reads must be set before process runs.
      EInvoiceSubmissionExtendedDBKey key = server.getEdiManager().createEInvoiceSubmission(this);
      return new RequestResponse(key);
    }

    /**
     * Marked LL_UPDATE, the same level as the other create and update requests in this group.
     */
    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EAgentDBKey getEAgentKey() {
      return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey ipAgentKey) {
       mEAgentKey = ipAgentKey;
    }

    public AccountEntryDBKey[] getInvoiceAdviceKeys() {
      return mInvoiceAdviceKeys;
    }

    public void setInvoiceAdviceKeys(AccountEntryDBKey[] invoiceAdviceKeys) {
      mInvoiceAdviceKeys = invoiceAdviceKeys;
    }

    public char getExtractFileSeparatorChar() {
      return mExtractFileSeparatorChar;
    }

    public void setExtractFileSeparatorChar(char extractFileSeparatorChar) {
      mExtractFileSeparatorChar = extractFileSeparatorChar;
    }

    public DayDate getSubmissionCreationDate() {
      return mSubmissionCreationDate;
    }

    public void setSubmissionCreationDate(DayDate submissionCreationDate) {
      mSubmissionCreationDate = submissionCreationDate;
    }

    private EAgentDBKey mEAgentKey;
    private AccountEntryDBKey[] mInvoiceAdviceKeys;
    private char mExtractFileSeparatorChar;
    private DayDate mSubmissionCreationDate;
  }

  /**
   * Sends a new status and extract file name for an existing submission, with the submission's
   * last-change time travelling alongside the key; the manager's EInvoiceSubmissionExtendedDBKey
   * is what comes back.
   */
  public static class UpdateEInvoiceSubmissionCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    /**
     * The status is a raw byte with no range check here; after the no-argument constructor it is 0
     * and the file name and time are null.
     */
    public UpdateEInvoiceSubmissionCR(EInvoiceSubmissionDBKey key, Date submissionLastChangeTime, byte status, String extractFileName) {
      mKey = key;
      mSubmissionLastChangeTime = submissionLastChangeTime;
      mStatus = status;
      mExtractFileName = extractFileName;
    }

    public UpdateEInvoiceSubmissionCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      EInvoiceSubmissionExtendedDBKey key = server.getEdiManager().updateEInvoiceSubmission(this);
      return new RequestResponse(key);
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EInvoiceSubmissionDBKey getKey() {
      return mKey;
    }

    public void setKey(EInvoiceSubmissionDBKey key) {
      mKey = key;
    }

    public byte getStatus() {
      return mStatus;
    }

    public void setStatus(byte status) {
      mStatus = status;
    }

    public String getExtractFileName() {
      return mExtractFileName;
    }

    public void setExtractFileName(String extractFileName) {
      mExtractFileName = extractFileName;
    }

    public Date getSubmissionLastChangeTime() {
      return mSubmissionLastChangeTime;
    }

    public void setSubmissionLastChangeTime(Date submissionLastChangeTime) {
      mSubmissionLastChangeTime = submissionLastChangeTime;
    }

    private EInvoiceSubmissionDBKey mKey;
    private Date mSubmissionLastChangeTime;
    private byte mStatus;
    private String mExtractFileName;
  }

  /**
   * Sends an existing submission's invoice advice keys split into a valid array and a cancelled
   * array, along with the submission's last-change time, and returns the manager's extended
   * submission key.
   */
  public static class UpdateEInvoiceSubmissionAdvicesCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    /**
     * Both arrays are stored by reference; nothing here checks that either is non-null or that a
     * key appears in only one of them.
     */
    public UpdateEInvoiceSubmissionAdvicesCR(EInvoiceSubmissionDBKey key, Date submissionLastChangeTime, AccountEntryDBKey[] invoiceAdviceKeysValid, AccountEntryDBKey[] invoiceAdviceKeysCancelled) {
      mKey = key;
      mSubmissionLastChangeTime = submissionLastChangeTime;
      mInvoiceAdviceKeysValid = invoiceAdviceKeysValid;
      mInvoiceAdviceKeysCancelled = invoiceAdviceKeysCancelled;
    }

    public UpdateEInvoiceSubmissionAdvicesCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      EInvoiceSubmissionExtendedDBKey key = server.getEdiManager().updateEInvoiceSubmissionAdvices(this);
      return new RequestResponse(key);
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EInvoiceSubmissionDBKey getKey() {
      return mKey;
    }

    public void setKey(EInvoiceSubmissionDBKey key) {
      mKey = key;
    }

    public Date getSubmissionLastChangeTime() {
      return mSubmissionLastChangeTime;
    }

    public void setSubmissionLastChangeTime(Date submissionLastChangeTime) {
      mSubmissionLastChangeTime = submissionLastChangeTime;
    }

    public AccountEntryDBKey[] getInvoiceAdviceKeysValid() {
      return mInvoiceAdviceKeysValid;
    }

    public void setInvoiceAdviceKeysValid(AccountEntryDBKey[] invoiceAdviceKeysValid) {
      mInvoiceAdviceKeysValid = invoiceAdviceKeysValid;
    }

    public AccountEntryDBKey[] getInvoiceAdviceKeysCancelled() {
      return mInvoiceAdviceKeysCancelled;
    }

    public void setInvoiceAdviceKeysCancelled(AccountEntryDBKey[] invoiceAdviceKeysCancelled) {
      mInvoiceAdviceKeysCancelled = invoiceAdviceKeysCancelled;
    }

    private EInvoiceSubmissionDBKey mKey;
    private Date mSubmissionLastChangeTime;
    private AccountEntryDBKey[] mInvoiceAdviceKeysValid;
    private AccountEntryDBKey[] mInvoiceAdviceKeysCancelled;
  }

  /**
   * Returns the InvoiceAdvice array that the manager produces for one EAgent rather than a key,
   * and is logged only at LL_READ_ONLY.
   */
  public static class PrepareForInvoiceSubmissionCR extends ClientRequest {
    public PrepareForInvoiceSubmissionCR(EAgentDBKey ipAgentKey) {
      mEAgentKey = ipAgentKey;
    }

    public PrepareForInvoiceSubmissionCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      InvoiceAdvice[] advices = server.getEdiManager().prepareForInvoiceSubmission(this);
      return new RequestResponse(advices);
    }

    @Override
    public int getLoggingLevel(){
      return LL_READ_ONLY;
    }

    public EAgentDBKey getEAgentKey() {
      return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey ipAgentKey) {
       mEAgentKey = ipAgentKey;
    }

    private EAgentDBKey mEAgentKey;
  }

  /**
   * Hands an EInvoiceResponse and its EAgent key to the manager's createEInvoiceResponse and
   * returns the EInvoiceResponseExtendedDBKey it yields.
   */
  public static class CreateEInvoiceResponseCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    public CreateEInvoiceResponseCR(EAgentDBKey eAgentKey, EInvoiceResponse invoiceResponseParm) {
      mEAgentKey = eAgentKey;
      mEInvoiceResponseParm = invoiceResponseParm;
    }

    public CreateEInvoiceResponseCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal schedulingServer) throws PersistenceException {
      EInvoiceResponseExtendedDBKey extKey = schedulingServer.getEdiManager().createEInvoiceResponse(this);
      return new RequestResponse(extKey);
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EInvoiceResponse getEInvoiceResponseParm() {
      return mEInvoiceResponseParm;
    }

    public void setEInvoiceResponseParm(EInvoiceResponse invoiceResponseParm) {
      mEInvoiceResponseParm = invoiceResponseParm;
    }

    public EAgentDBKey getEAgentKey() {
      return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey eAgentKey) {
       mEAgentKey = eAgentKey;
    }

    private EInvoiceResponse mEInvoiceResponseParm;
    private EAgentDBKey mEAgentKey;
  }

  /**
   * Needs only a response key; the manager returns an EInvoiceResponsePostingTrial and the request
   * is logged as read-only, while PostEInvoiceResponseCR, which also takes transfer adjustments, a
   * location and a post day, is logged as an update.
   */
  public static class CalculateResponsePostingCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    public CalculateResponsePostingCR(EInvoiceResponseDBKey responseKey) {
      mResponseKey = responseKey;
    }

    public CalculateResponsePostingCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal schedulingServer) throws PersistenceException {
      EInvoiceResponsePostingTrial adj = schedulingServer.getEdiManager().calculateEInvoiceResponsePosting(this);
      return new RequestResponse(adj);
    }

    @Override
    public int getLoggingLevel(){
      return LL_READ_ONLY;
    }

    public EInvoiceResponseDBKey getResponseKey() {
      return mResponseKey;
    }

    public void setResponseKey(EInvoiceResponseDBKey responseKey) {
      mResponseKey = responseKey;
    }

    private EInvoiceResponseDBKey mResponseKey;
  }

  public static class PostEInvoiceResponseCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    /**
     * The adjustment array is kept by reference, and the location and post day are stored
     * unchecked; all of them are null when the no-argument constructor is used instead.
     */
    public PostEInvoiceResponseCR(EInvoiceResponseDBKey responseKey, TransferAdjustmentParm[] transferAdjustmentParms, ClinicLocationDBKey entryLocationKey, DayDate postDay) {
      mResponseKey = responseKey;
      mTransferAdjustmentParms = transferAdjustmentParms;
      mEntryLocationKey = entryLocationKey;
      mPostDay = postDay;
    }

    public PostEInvoiceResponseCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal schedulingServer) throws PersistenceException {
      EInvoiceResponseExtendedDBKey extKey = schedulingServer.getEdiManager().postEInvoiceResponse(this);
      return new RequestResponse(extKey);
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EInvoiceResponseDBKey getResponseKey() {
      return mResponseKey;
    }

    public void setResponseKey(EInvoiceResponseDBKey responseKey) {
      mResponseKey = responseKey;
    }

    public ClinicLocationDBKey getEntryLocationKey() {
      return mEntryLocationKey;
    }

    public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey) {
      mEntryLocationKey = entryLocationKey;
    }

    public TransferAdjustmentParm[] getTransferAdjustmentParms() {
      return mTransferAdjustmentParms;
    }

    public void setTransferAdjustmentParms(TransferAdjustmentParm[] transferAdjustmentParms) {
      mTransferAdjustmentParms = transferAdjustmentParms;
    }

    public DayDate getPostDay() {
      return mPostDay;
    }

    public void setPostDay(DayDate postDay) {
      mPostDay = postDay;
    }

    private EInvoiceResponseDBKey mResponseKey;
    private TransferAdjustmentParm[] mTransferAdjustmentParms;
    private ClinicLocationDBKey mEntryLocationKey;
    private DayDate mPostDay;
  }

  /**
   * Sends a whole EAgent object to createEAgent and returns the EAgentExtendedDBKey the manager
   * gives back.
   */
  public static class CreateEAgentCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    public CreateEAgentCR(EAgent agentParm) {
      mEAgentParm = agentParm;
    }

    public CreateEAgentCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      EAgentExtendedDBKey key = server.getEdiManager().createEAgent(this);
      return new RequestResponse(key);
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EAgent getEAgentParm() {
      return mEAgentParm;
    }

    public void setEAgentParm(EAgent agentParm) {
      mEAgentParm = agentParm;
    }

    private EAgent mEAgentParm;
  }

  /**
   * Returns a ClinicLocationInfoResponse rather than a key, and is logged at LL_UPDATE like
   * RequestEAgentFunderListCR and RequestEAgentResponsesCR.
   */
  public static class RequestEAgentRegistryInfoCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    public RequestEAgentRegistryInfoCR(EAgentDBKey eAgentKey) {
      mEAgentKey = eAgentKey;
    }

    public RequestEAgentRegistryInfoCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      ClinicLocationInfoResponse infoResponse = server.getEdiManager().requestEAgentRegistryInfo(this);
      return new RequestResponse(infoResponse);
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EAgentDBKey getEAgentKey() {
      return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey eAgentKey) {
       mEAgentKey = eAgentKey;
    }

    private EAgentDBKey mEAgentKey;
  }

  /**
   * Same shape as RequestEAgentRegistryInfoCR, but calls requestEAgentFunderList and returns a
   * FunderListResponse.
   */
  public static class RequestEAgentFunderListCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    public RequestEAgentFunderListCR(EAgentDBKey eAgentKey) {
      mEAgentKey = eAgentKey;
    }

    public RequestEAgentFunderListCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      FunderListResponse listResponse = server.getEdiManager().requestEAgentFunderList(this);
      return new RequestResponse(listResponse);
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EAgentDBKey getEAgentKey() {
      return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey eAgentKey) {
       mEAgentKey = eAgentKey;
    }

    private EAgentDBKey mEAgentKey;
  }

  /**
   * Asks the manager for the EAgent's responses; process gets back only an int count, not the
   * responses themselves.
   */
  public static class RequestEAgentResponsesCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    public RequestEAgentResponsesCR(EAgentDBKey eAgentKey) {
      mEAgentKey = eAgentKey;
    }

    public RequestEAgentResponsesCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // The count is boxed into an Integer so it can be wrapped in a RequestResponse, like the
      // object results of the other requests.
      int responseCount = server.getEdiManager().requestEAgentResponses(this);
      return new RequestResponse(new Integer(responseCount));
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EAgentDBKey getEAgentKey() {
      return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey eAgentKey) {
       mEAgentKey = eAgentKey;
    }

    /**
     * No constructor sets the submitter external ID, so it stays null unless
     * setSubmitterExternalID is called before the request is sent.
     */
    public String getSubmitterExternalID() {
      return mSubmitterExternalID;
    }

    public void setSubmitterExternalID(String submitterExternalID) {
      mSubmitterExternalID = submitterExternalID;
    }

    private EAgentDBKey mEAgentKey;
    private String mSubmitterExternalID;
  }

  /**
   * Keeps the parent's fields and accessors but calls requestWSIBEAgentResponses, and stores the
   * EAgent key in its own field that hides the parent's private one.
   */
  public static class RequestWSIBEAgentResponsesCR extends EdiCRG.RequestEAgentResponsesCR {
    static final long serialVersionUID = 0L;

    /**
     * super() runs the parent's no-argument constructor, so the parent's key field stays null;
     * only the overridden getter and setter reach the key stored here, while the submitter
     * external ID is still read from the parent's field.
     */
    public RequestWSIBEAgentResponsesCR(EAgentDBKey eAgentKey) {
      super();
      mEAgentKey = eAgentKey;
    }

    public RequestWSIBEAgentResponsesCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      int responseCount = server.getEdiManager().requestWSIBEAgentResponses(this);
      return new RequestResponse(new Integer(responseCount));
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    /**
     * Overridden so that code holding this object as a RequestEAgentResponsesCR still gets the key
     * from this class's field, not the parent's null one.
     */
    @Override
    public EAgentDBKey getEAgentKey() {
      return mEAgentKey;
    }

    @Override
    public void setEAgentKey(EAgentDBKey eAgentKey) {
       mEAgentKey = eAgentKey;
    }

    private EAgentDBKey mEAgentKey;
  }

  /**
   * Looks up the EAgent for a funder and clinic location pair and returns its extended key; both
   * keys are stored unchecked, and the request is logged as read-only.
   */
  public static class ReadEAgentForFunderCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    public ReadEAgentForFunderCR(FunderDBKey funderKey, ClinicLocationDBKey clinicLocationKey) {
      mFunderKey = funderKey;
      mClinicLocationKey = clinicLocationKey;
    }

    public ReadEAgentForFunderCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      EAgentExtendedDBKey key = server.getEdiManager().readEAgentForFunder(this);
      return new RequestResponse(key);
    }

    @Override
    public int getLoggingLevel(){
      return LL_READ_ONLY;
    }

    public FunderDBKey getFunderKey() {
      return mFunderKey;
    }

    public void setFunderKey(FunderDBKey funderKey) {
      mFunderKey = funderKey;
    }

    public ClinicLocationDBKey getClinicLocationKey() {
      return mClinicLocationKey;
    }

    public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
       mClinicLocationKey = clinicLocationKey;
    }

    private FunderDBKey mFunderKey;
    private ClinicLocationDBKey mClinicLocationKey;
  }

  /**
   * Sends a changed EAgent object to updateEAgent; unlike CreateEAgentCR, its field and accessors
   * are named EAgent rather than EAgentParm.
   */
  public static class UpdateEAgentCR extends ClientRequest {
    static final long serialVersionUID = 0L;

    public UpdateEAgentCR(EAgent ePA) {
      mEAgent= ePA;
    }

    public UpdateEAgentCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      EAgentExtendedDBKey key = server.getEdiManager().updateEAgent(this);
      return new RequestResponse(key);
    }

    @Override
    public int getLoggingLevel(){
      return LL_UPDATE;
    }

    public EAgent getEAgent() {
      return mEAgent;
    }

    public void setEAgent(EAgent ePA) {
      mEAgent = ePA;
    }

    private EAgent mEAgent;
  }

  /**
   * Filters by EAgent key and by a start and end creation Date; the manager returns a
   * two-dimensional IDBKey array, and this is the only request in the group logged at LL_QUERY.
   */
  public static class QueryEInvoiceSubmissionsAndResponsesCR extends ClientRequest {
    /**
     * The dates are stored as given; nothing here checks that start precedes end or that either is
     * non-null.
     */
    public QueryEInvoiceSubmissionsAndResponsesCR(EAgentDBKey ipAgentKey, Date startCreationDate, Date endCreationDate) {
      mEAgentKey = ipAgentKey;
      mStartCreationDate = startCreationDate;
      mEndCreationDate = endCreationDate;
    }

    public QueryEInvoiceSubmissionsAndResponsesCR(){
    }

    @Override
    public RequestResponse process(DatabaseServerLocal schedulingServer) throws PersistenceException {
      IDBKey[][] keys = schedulingServer.getEdiManager().queryEInvoiceSubmissionsAndResponses(this);
      return new RequestResponse(keys);
    }

    @Override
    public int getLoggingLevel(){
      return LL_QUERY;
    }

    public EAgentDBKey getEAgentKey() {
      return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey ipAgentKey) {
      mEAgentKey = ipAgentKey;
    }

    public Date getStartCreationDate() {
      return mStartCreationDate;
    }

    public void setStartCreationDate(Date startCreationDate) {
      mStartCreationDate = startCreationDate;
    }

    public Date getEndCreationDate() {
      return mEndCreationDate;
    }

    public void setEndCreationDate(Date endCreationDate) {
      mEndCreationDate = endCreationDate;
    }

    private EAgentDBKey mEAgentKey;
    private Date mStartCreationDate;
    private Date mEndCreationDate;
  }
}
