/*
 * Defines the client requests for billing: funders, tax and pay types, transactions, charges,
 * cancellations, statements, invoices, estimates, payment plans, price schedules, prices and
 * account queries. Most nested classes are parameter holders whose process method passes the whole
 * request to the billing manager, obtained from the DatabaseServerLocal argument, and wraps the
 * manager's result in a RequestResponse. Callers either use the full constructor or the
 * no-argument constructor followed by setters, and process reads the fields through the getters at
 * that point. The abstract bases CreateTranCR, CreateChargeTranCR and CancelCR hold the owner,
 * location, amount and effective-day fields their subclasses share, and most effective days
 * default to the day the request object is built. Requests whose process result is an
 * AccountInfoUpdate, or an array of them, carry the marker interface IUpdateAccountInfoCR, and
 * getLoggingLevel tags every concrete request as LL_UPDATE, LL_READ_ONLY or LL_QUERY.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.DeleteObjectCR;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Has no fields or methods of its own and only groups the request types below. They are static
 * nested classes, so each can be built and sent without any BillingCRG instance, and code
 * elsewhere names them as BillingCRG.CreateFunderCR and so on.
 */
public class BillingCRG {

	/**
	 * Empty marker interface that adds nothing to IClientRequest. In this file it is implemented,
	 * directly or through a base class, by exactly the requests whose process result is an
	 * AccountInfoUpdate or an array of them. Code holding a plain IClientRequest can therefore use
	 * an instanceof test to recognise such requests.
	 */
	public interface IUpdateAccountInfoCR extends IClientRequest {	
	}

	/**
	 * Request to create a funder. The constructor copies each argument into a field without
	 * checking or copying it, and process hands the whole request to the billing manager, which
	 * returns the new Funder. The phone and email arrays are kept by reference, so a caller that
	 * changes its own array after construction changes what this request holds when process later
	 * reads it.
	 */
	public static class CreateFunderCR extends ClientRequest {

		static final long serialVersionUID = 0;
		
		private ArchiveStatus mArchiveStatus;
		/**
		 * Read through isPublic and written through setPublic; there is no getPublic accessor for
		 * this field.
		 */
		private boolean mPublic;
		private String mFunderName;
		private String mFunderAbbreviation;
		private PhoneNumber mPhoneNumbers[];
		private Address mAddress;
		private EmailAddress mEmailAddresses[];
		private String mMemo;
		/**
		 * Default coverage limits for the new funder. Nothing here requires a value, so a null
		 * from either constructor reaches the billing manager unchanged.
		 */
		private CoverageLimit mDefaultLimits;
		private String mReferenceID;
		/**
		 * Filled from the constructor's branchID argument and read back through
		 * getBranchReferenceID.
		 */
		private String mBranchReferenceID;
		private String mCategory;
		/**
		 * Layout name kept as a plain string. Nothing here checks it against any known layout, and
		 * an unknown or null name is passed on as given.
		 */
		private String mDefaultInvoiceLayoutName;
		
		/**
		 * Leaves every reference field null and mPublic false. A caller using this form must fill
		 * the request through the setters before process runs, since process reads only what the
		 * fields hold at that moment.
		 */
		public CreateFunderCR() {
		}
	
		/**
		 * Argument order differs from the getter names in places: branchID lands in
		 * mBranchReferenceID and isPublic in mPublic. Nothing is validated or defaulted, so a null
		 * name or address is sent on exactly as given.
		 */
		public CreateFunderCR(ArchiveStatus archiveStatus, boolean isPublic, String name, String abbreviation, PhoneNumber phones[], Address address, EmailAddress emailAddresses[], String memo, CoverageLimit defaultLimits, String referenceID, String branchID, String category, String defaultInvoiceLayoutName) {
			
			mArchiveStatus = archiveStatus;
			mPublic = isPublic;
			mFunderName = name;
			mFunderAbbreviation = abbreviation;
			mPhoneNumbers = phones;
			mAddress = address;
			mEmailAddresses = emailAddresses;
			mMemo = memo;
			mDefaultLimits = defaultLimits;
			mReferenceID = referenceID;
			mBranchReferenceID = branchID;
			mCategory = category;
			mDefaultInvoiceLayoutName = defaultInvoiceLayoutName;
		}

		/**
		 * Only delegates: the billing manager builds the funder from this request's getters and
		 * returns it. A PersistenceException thrown by the manager is not caught here and reaches
		 * the caller of process unchanged.
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			Funder f = environment.getBillingManager().createFunder(this);
			
			return new RequestResponse(f);
		}
		
		/**
		 * Logging level reported to the request framework. Create, update, cancel and delete
		 * requests in this file mostly report LL_UPDATE, while reads report LL_READ_ONLY and
		 * filtered searches report LL_QUERY.
		 */
		@Override
		public int getLoggingLevel() { return LL_UPDATE; }

		public Address getAddress() {
			return mAddress;
		}

		public CoverageLimit getDefaultLimits() {
			return mDefaultLimits;
		}

		public String getMemo() {
			return mMemo;
		}

		public PhoneNumber[] getPhoneNumbers() {
			return mPhoneNumbers;
		}

		public void setAddress(Address address) {
			mAddress = address;
		}

		public void setDefaultLimits(CoverageLimit cov) {
			mDefaultLimits = cov;
		}

		public void setMemo(String string) {
			mMemo = string;
		}

		public void setPhoneNumbers(PhoneNumber[] phoneNumbers) {
			mPhoneNumbers = phoneNumbers;
		}

		public String getFunderName() {
			return mFunderName;
		}

		public void setFunderName(String string) {
			mFunderName = string;
		}

		public ArchiveStatus getArchiveStatus() {
			return mArchiveStatus;
		}

		public void setArchiveStatus(ArchiveStatus status) {
			mArchiveStatus = status;
		}

		public String getReferenceID() {
			return mReferenceID;
		}

		public void setReferenceID(String string) {
			mReferenceID = string;
		}

		public EmailAddress[] getEmailAddresses() {
			return mEmailAddresses;
		}

		/**
		 * Despite the singular name it replaces the whole email array that getEmailAddresses later
		 * returns; passing null clears it.
		 */
		public void setEmailAddress(EmailAddress[] ea) {
			mEmailAddresses = ea;
		}

		public String getDefaultInvoiceLayoutName() {
			return mDefaultInvoiceLayoutName;
		}

		public void setDefaultInvoiceLayoutName(String string) {
			mDefaultInvoiceLayoutName = string;
		}

		public String getBranchReferenceID() {
			return mBranchReferenceID;
		}

		public void setBranchReferenceID(String string) {
			mBranchReferenceID = string;
		}
		/**
		 * @return the category
		 */
		public String getCategory() {
			return mCategory;
		}
		/**
		 * @param category the category to set
		 */
		public void setCategory(String category) {
			mCategory = category;
		}
		/**
		 * @return the funderAbbreviation
		 */
		public String getFunderAbbreviation() {
			return mFunderAbbreviation;
		}
		/**
		 * @param funderAbbreviation the funderAbbreviation to set
		 */
		public void setFunderAbbreviation(String funderAbbreviation) {
			mFunderAbbreviation = funderAbbreviation;
		}

		/**
		 * @return the isPublic
		 */
		public boolean isPublic() {
			return mPublic;
		}

		/**
		 * @param mPublic the isPublic to set
		 */
		public void setPublic(boolean mPublic) {
			this.mPublic = mPublic;
		}
	}
	
	/**
	 * Request to save changes to an existing funder. It carries the whole Funder object rather
	 * than a key, so the update sees the object's field values as they are when process runs.
	 * Changes the caller makes to that Funder after construction, but before sending, are
	 * included.
	 */
	public static class UpdateFunderCR extends ClientRequest {

		static final long serialVersionUID = 0;
		
		/**
		 * Package-private, so classes in this package can read it directly as well as through
		 * getFunder.
		 */
		Funder mFunder;

		public UpdateFunderCR() {
		}

		/**
		 * Stores the funder reference without copying it; a null funder is accepted here and
		 * passed to the manager as is.
		 */
		public UpdateFunderCR(Funder f) {
			mFunder = f;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
			
			// Returns whatever updateFunder yields, wrapped in a response; nothing is inspected or
			// transformed here.
			return new RequestResponse(environment.getBillingManager().updateFunder(this));
		}
		
		@Override
		public int getLoggingLevel() { return LL_UPDATE; }
	
		public Funder getFunder() {
			return mFunder;
		}
		
		public void setFunder(Funder funder) {
			mFunder = funder;
		}
	}
	
	/**
	 * Request to create a tax type from a name, a rate and two general-ledger accounts. process
	 * returns the TaxType the billing manager builds, and PersistenceException propagates
	 * unchanged.
	 */
	public static class CreateTaxTypeCR extends ClientRequest {

		static final long serialVersionUID = 0;
		
		String mTypeName;
		/**
		 * Kept as a double exactly as given. No range or sign check is made, and the scale of the
		 * rate is not fixed by this class.
		 */
		double mRate;
		/**
		 * The constructor's third argument (glr) lands here and the fourth (glf) lands in
		 * mGLRefundAccount, so swapping the two arguments swaps the accounts silently.
		 */
		GLAccountNumber mGLRevenueAccount;
		GLAccountNumber mGLRefundAccount;
		
		public CreateTaxTypeCR() {
		}
	
		/**
		 * Each argument is assigned directly; a null name or null accounts are passed through to
		 * createTaxType without any check.
		 */
		public CreateTaxTypeCR(String name, double rate, GLAccountNumber glr, GLAccountNumber glf) {
			mTypeName = name;
			mRate = rate;
			mGLRevenueAccount = glr;
			mGLRefundAccount = glf;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			// Hands the whole request to the billing manager and wraps the TaxType it returns.
			TaxType tt = environment.getBillingManager().createTaxType(this);
			
			return new RequestResponse(tt);
		}
		
		@Override
		public int getLoggingLevel() { return LL_UPDATE; }

		public String getTypeName() {
			return mTypeName;
		}

		public double getRate() {
			return mRate;
		}

		public void setTypeName(String string) {
			mTypeName = string;
		}

		public void setRate(double d) {
			mRate = d;
		}
		/**
		 * @return the GL refund account
		 */
		public GLAccountNumber getGLRefundAccount() {
			return mGLRefundAccount;
		}

		/**
		 * @return the GL revenue account
		 */
		public GLAccountNumber getGLRevenueAccount() {
			return mGLRevenueAccount;
		}

		public void setGLRefundAccount(GLAccountNumber number) {
			mGLRefundAccount = number;
		}

		public void setGLRevenueAccount(GLAccountNumber number) {
			mGLRevenueAccount = number;
		}

	}

	/**
	 * Request to save an edited TaxType. Like UpdateFunderCR it carries the object itself, so the
	 * update sees the field values the object has when process runs.
	 */
	public static class UpdateTaxTypeCR extends ClientRequest {

		static final long serialVersionUID = 0;
		
		/**
		 * Package-private; readable in this package directly or through getTaxType.
		 */
		TaxType mTaxType;

		public UpdateTaxTypeCR() {
		}

		public UpdateTaxTypeCR(TaxType tt) {
			mTaxType = tt;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
			
			// Returns the manager's updateTaxType result directly, wrapped in a response.
			return new RequestResponse(environment.getBillingManager().updateTaxType(this));
		}
		
		@Override
		public int getLoggingLevel() { return LL_UPDATE; }
	
		public TaxType getTaxType() {
			return mTaxType;
		}
		
		public void setTaxType(TaxType t) {
			mTaxType = t;
		}
	}

	/**
	 * Read request keyed by patient. process returns the Task array that the billing manager's
	 * getUnpostedTasksForPatient reports for that patient, and the request reports LL_READ_ONLY.
	 */
	public static class ReadUnpostedTasksForPatientCR extends ClientRequest {
	
		static final long serialVersionUID = 0;
	
		/**
		 * Only input of the request; left null by the no-argument constructor until setPatientKey
		 * is called.
		 */
		PatientDBKey mPatientKey;
		
		public ReadUnpostedTasksForPatientCR() {
		}
	
		public ReadUnpostedTasksForPatientCR(PatientDBKey key) {
			mPatientKey = key;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
	
			// Typed as a Task array; the response wraps it as returned, including a null or empty
			// array.
			Task tasks[] = environment.getBillingManager().getUnpostedTasksForPatient(this);
			
			return new RequestResponse(tasks);
		}
	
		/**
		 * LL_READ_ONLY, like the other read requests in this file.
		 */
		@Override
		public int getLoggingLevel() { return LL_READ_ONLY; }

		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}

		public void setPatientKey(PatientDBKey key) {
			mPatientKey = key;
		}

	}
	
	/**
	 * Appointment counterpart of ReadUnpostedTasksForPatientCR: same single patient key, but
	 * process returns AppointmentQueryValue rows from getUnpostedAppointmentsForPatient.
	 */
	public static class ReadUnpostedAppointmentsForPatientCR extends ClientRequest {
	
		static final long serialVersionUID = 0;
	
		PatientDBKey mPatientKey;
		
		public ReadUnpostedAppointmentsForPatientCR() {
		}
	
		public ReadUnpostedAppointmentsForPatientCR(PatientDBKey key) {
			mPatientKey = key;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
	
			// The array comes back from the manager and is wrapped without filtering or sorting
			// here.
			AppointmentQueryValue aqvs[] = environment.getBillingManager().getUnpostedAppointmentsForPatient(this);
			
			return new RequestResponse(aqvs);
		}
	
		@Override
		public int getLoggingLevel() { return LL_READ_ONLY; }

		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}

		public void setPatientKey(PatientDBKey key) {
			mPatientKey = key;
		}

	}

	/**
	 * Abstract base of the six requests that post one kind of transaction: payment, credit,
	 * refund, adjustment, funder transfer and adjustment transfer. It holds the owner, both
	 * locations, the amount and the effective day, and it supplies getLoggingLevel. Each subclass
	 * supplies process and picks the billing manager method that handles it.
	 */
	public abstract static class CreateTranCR extends ClientRequest implements IUpdateAccountInfoCR {

		static final long serialVersionUID = 0;
		
		private ClinicLocationDBKey mEntryLocationKey; // Where will posting be placed
		private ClinicLocationDBKey mOwnerLocationKey; // What location owns the transaction
		private EntityDBKey mOwnerKey;      // patient, guarantor, or funder
		/**
		 * Amount as an int with no sign or range check. The two transfer subclasses put their
		 * non-tax amount here through the base constructor.
		 */
		private int mAmount;
		/**
		 * Initialised when the object is built, for every constructor, to the current day. A
		 * request built late one day and processed after midnight keeps the earlier day unless
		 * setEffectiveDay replaces it.
		 */
		private DayDate mEffectiveDay = new DayDate(new Date());		
		
		/**
		 * Leaves the keys null and the amount 0. The effective day still gets its default, because
		 * field initialisers run before any constructor body.
		 */
		public CreateTranCR() {
		}
	
		/**
		 * The first parameter is the owner location and the second the entry location, the reverse
		 * of the field declaration order. Subclasses pass null for the owner location, or the
		 * owner key, when they have none.
		 */
		public CreateTranCR(ClinicLocationDBKey ownLoc, ClinicLocationDBKey locKey, EntityDBKey owner, int amt) {
			mOwnerLocationKey = ownLoc;
			mEntryLocationKey = locKey;
			mOwnerKey = owner;
			mAmount = amt;
		}
		
		/**
		 * Inherited unchanged by all six subclasses, none of which overrides it.
		 */
		@Override
		public int getLoggingLevel() { return LL_UPDATE; }

	
		public int getAmount() {
			return mAmount;
		}

		public EntityDBKey getOwnerKey() {
			return mOwnerKey;
		}

		public void setAmount(int i) {
			mAmount = i;
		}

		public void setOwnerKey(EntityDBKey key) {
			mOwnerKey = key;
		}

		/**
		 * @return Returns the mEntryLocationKey.
		 */
		public ClinicLocationDBKey getEntryLocationKey() {
			return mEntryLocationKey;
		}
		/**
		 * @param locationKey The mEntryLocationKey to set.
		 */
		public void setEntryLocationKey(ClinicLocationDBKey locationKey) {
			mEntryLocationKey = locationKey;
		}
		/**
		 * @return Returns the mOwnerLocationKey.
		 */
		public ClinicLocationDBKey getOwnerLocationKey() {
			return mOwnerLocationKey;
		}
		/**
		 * @param ownerLocationKey The mOwnerLocationKey to set.
		 */
		public void setOwnerLocationKey(ClinicLocationDBKey ownerLocationKey) {
			mOwnerLocationKey = ownerLocationKey;
		}
		/**
		 * @return the mEffectiveDay
		 */
		public DayDate getEffectiveDay() {
			return mEffectiveDay;
		}

		/**
		 * @param effectiveDay the effectiveDay to set
		 */
		public void setEffectiveDay(DayDate effectiveDay) {
			mEffectiveDay = effectiveDay;
		}

	}

	/**
	 * Records a payment of mAmount into the owner's account, with optional application parameters
	 * and a receipt request. process returns the AccountInfoUpdate produced by
	 * createPaymentTransaction.
	 */
	public static class CreatePaymentTranCR extends CreateTranCR {
		
		static final long serialVersionUID = 0;
		
		/**
		 * Pay type of the payment; not checked here and null from the no-argument constructor.
		 */
		PayTypeDBKey mPaymentTypeKey;
		String mDescription;
		/**
		 * Passed through unchanged to the billing manager. A null array and an empty array are
		 * both accepted by this class.
		 */
		PaymentAppParm[] mPaymentAppParms;
		/**
		 * When false, mReceiptMessage is still carried but nothing here reads it.
		 */
		boolean mReceiptRequested;
		String mReceiptMessage;
		
		public CreatePaymentTranCR() {
		}
	
		/**
		 * Arguments follow the base order (owner location, entry location, owner, amount), then
		 * the payment-specific values, then the effective date.
		 */
		public CreatePaymentTranCR(ClinicLocationDBKey ownLoc, ClinicLocationDBKey locKey, EntityDBKey owner, int amt, PayTypeDBKey paymentTypeKey, String description, PaymentAppParm[] appParms, boolean receiptRequested, String receiptMessage, DayDate effectiveDate) {
			super(ownLoc, locKey, owner, amt);
			mPaymentTypeKey = paymentTypeKey;
			mDescription = description;
			mPaymentAppParms = appParms;
			mReceiptRequested = receiptRequested;
			mReceiptMessage = receiptMessage;
			// Runs after the base field initialiser, so it replaces the default effective day. A
			// null effectiveDate therefore leaves this request with no effective day at all rather
			// than the current day.
			this.setEffectiveDay(effectiveDate);
		}
		
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			// Delegates to createPaymentTransaction and wraps its AccountInfoUpdate.
			AccountInfoUpdate info = environment.getBillingManager().createPaymentTransaction(this);
			
			return new RequestResponse(info);
		}

		public String getDescription() {
			return mDescription;
		}

		public PayTypeDBKey getPaymentTypeKey() {
			return mPaymentTypeKey;
		}

		public void setDescription(String string) {
			mDescription = string;
		}

		public void setPaymentTypeKey(PayTypeDBKey key) {
			mPaymentTypeKey = key;
		}

		public PaymentAppParm[] getPaymentAppParms() {
			return mPaymentAppParms;
		}

		public void setPaymentAppParms(PaymentAppParm[] parms) {
			mPaymentAppParms = parms;
		}

		public boolean isReceiptRequested() {
			return mReceiptRequested;
		}

		public void setReceiptRequested(boolean b) {
			mReceiptRequested = b;
		}

		public String getReceiptMessage() {
			return mReceiptMessage;
		}

		public void setReceiptMessage(String string) {
			mReceiptMessage = string;
		}

	}

	/**
	 * Creates credit transactions for an owner, tied to a list of charge transaction keys. process
	 * calls createCreditTransactions and returns its single AccountInfoUpdate.
	 */
	public static class CreateCreditTransCR extends CreateTranCR {
		
		static final long serialVersionUID = 0;
		String mDescription;
		/**
		 * Keys of the charge entries the credit relates to. They are stored as given, so a null or
		 * empty array reaches the billing manager as it is.
		 */
		AccountEntryDBKey mChargeTranKeys[];
		
		public CreateCreditTransCR() {
		}
	
		/**
		 * There is no owner location parameter: the base constructor receives null for it, so
		 * getOwnerLocationKey returns null unless setOwnerLocationKey is called afterwards.
		 */
		public CreateCreditTransCR(ClinicLocationDBKey locKey, EntityDBKey owner, int amt, String description, AccountEntryDBKey[] keies) {
			super(null, locKey, owner, amt);
			mDescription = description;
			mChargeTranKeys = keies;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			// One call covers every key in mChargeTranKeys, and a single AccountInfoUpdate comes
			// back for the whole batch.
			AccountInfoUpdate info = environment.getBillingManager().createCreditTransactions(this);
			
			return new RequestResponse(info);
		}
	
		public String getDescription() {
			return mDescription;
		}

		public void setDescription(String string) {
			mDescription = string;
		}

		public AccountEntryDBKey[] getChargeTranKeys() {
			return mChargeTranKeys;
		}

		public void setChargeTranKeys(AccountEntryDBKey[] keies) {
			mChargeTranKeys = keies;
		}

	}


	/**
	 * Refund of mAmount to an owner through a pay type. Both locations are passed to the base
	 * class, with the first constructor argument becoming the owner location.
	 */
	public static class CreateRefundTranCR extends CreateTranCR {
		
		static final long serialVersionUID = 0;
		String mDescription;
		/**
		 * Pay type used for the refund; null unless set by the full constructor or
		 * setPaymentTypeKey.
		 */
		PayTypeDBKey mPaymentTypeKey;
		
		public CreateRefundTranCR() {
		}
	
		/**
		 * Parameter names show the mapping: refundOwnerLocation goes to the base owner location
		 * and entryLocKey to the base entry location.
		 */
		public CreateRefundTranCR(ClinicLocationDBKey refundOwnerLocation, ClinicLocationDBKey entryLocKey, EntityDBKey owner, int amt, String description, PayTypeDBKey payTypeKey) {
			super(refundOwnerLocation, entryLocKey, owner, amt);
			mDescription = description;
			mPaymentTypeKey = payTypeKey;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			// Delegates to createRefundTransaction and wraps the update it returns.
			AccountInfoUpdate info = environment.getBillingManager().createRefundTransaction(this);
			
			return new RequestResponse(info);
		}
	
		public String getDescription() {
			return mDescription;
		}

		public PayTypeDBKey getPaymentTypeKey() {
			return mPaymentTypeKey;
		}

		public void setDescription(String string) {
			mDescription = string;
		}

		public void setPaymentTypeKey(PayTypeDBKey key) {
			mPaymentTypeKey = key;
		}

	}
	
	/**
	 * Adjustment of mAmount posted against a general-ledger account. process calls
	 * createAdjustmentTransaction.
	 */
	public static class CreateAdjustmentTranCR extends CreateTranCR {
		
		static final long serialVersionUID = 0;
		/**
		 * Account the adjustment is posted to; not checked here.
		 */
		GLAccountNumber mGLAccount;
		String mDescription;
		
		public CreateAdjustmentTranCR() {
		}
	
		/**
		 * Passes owner location, entry location, owner and amount to the base class, then keeps
		 * the account and description.
		 */
		public CreateAdjustmentTranCR(ClinicLocationDBKey ownerLoc, ClinicLocationDBKey entryLocKey, EntityDBKey owner, int amt, GLAccountNumber inGLAccount, String description) {
			super(ownerLoc, entryLocKey, owner, amt);
			mGLAccount = inGLAccount;
			mDescription = description;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			// Delegates and wraps the resulting AccountInfoUpdate.
			AccountInfoUpdate info = environment.getBillingManager().createAdjustmentTransaction(this);
			
			return new RequestResponse(info);
		}
	
		public String getDescription() {
			return mDescription;
		}

		/**
		 * @return the glAccount
		 */
		public GLAccountNumber getGLAccount() {
			return mGLAccount;
		}

		public void setDescription(String string) {
			mDescription = string;
		}

		/**
		 * @param accountNumber the accountNumber to set
		 */
		public void setGLAccount(GLAccountNumber accountNumber) {
			mGLAccount = accountNumber;
		}

	}
	
	/**
	 * Abstract base of the five charge requests: appointment, task, procedure batch, combined
	 * procedure and product. It holds the owning location, the pay-plan totals flag and the
	 * effective day. Unlike CreateTranCR it does not implement getLoggingLevel, so each subclass
	 * declares its own.
	 */
	public abstract static class CreateChargeTranCR extends ClientRequest implements IUpdateAccountInfoCR {

		static final long serialVersionUID = 0;
		
		private ClinicLocationDBKey mOwnerLocationKey; // What location owns the transaction
		/**
		 * Flag passed through to the billing manager with each charge; false when the no-argument
		 * constructor is used.
		 */
		private boolean mIncludeInPayPlanCoverageTotals;
		/**
		 * Defaults to the construction day. The two procedure subclasses declare their own field
		 * of this name and override the accessors, so for them this copy keeps its default and is
		 * not read through getEffectiveDay.
		 */
		private DayDate mEffectiveDay = new DayDate(new Date());		
		
		/**
		 * Neither argument is checked; a null owner location is stored as null.
		 */
		public CreateChargeTranCR(ClinicLocationDBKey ownerLocationKey, boolean includeInPayPlanCoverageTotals) {
			mOwnerLocationKey = ownerLocationKey;
			mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
		}
		
		/**
		 * Delegates with a null owner location. The procedure subclasses use this form and keep
		 * their charge owner location in a field of their own.
		 */
		public CreateChargeTranCR(boolean includeInPayPlanCoverageTotals) {
			this(null, includeInPayPlanCoverageTotals);
		}

		/**
		 * Leaves the owner location null and the flag false, with the effective day at its
		 * default.
		 */
		public CreateChargeTranCR() {
		}
	

		/**
		 * @return Returns the mOwnerLocationKey.
		 */
		public ClinicLocationDBKey getOwnerLocationKey() {
			return mOwnerLocationKey;
		}
		/**
		 * @param ownerLocationKey The mOwnerLocationKey to set.
		 */
		public void setOwnerLocationKey(ClinicLocationDBKey ownerLocationKey) {
			mOwnerLocationKey = ownerLocationKey;
		}
		/**
		 * @return the mIncludeInPayPlanCoverageTotals
		 */
		public boolean isIncludeInPayPlanCoverageTotals() {
			return mIncludeInPayPlanCoverageTotals;
		}

		/**
		 * @param includeInPayPlanCoverageTotals the includeInPayPlanCoverageTotals to set
		 */
		public void setIncludeInPayPlanCoverageTotals(boolean includeInPayPlanCoverageTotals) {
			mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
		}

		/**
		 * @return the mEffectiveDay
		 */
		public DayDate getEffectiveDay() {
			return mEffectiveDay;
		}

		/**
		 * @param effectiveDay the effectiveDay to set
		 */
		public void setEffectiveDay(DayDate effectiveDay) {
			mEffectiveDay = effectiveDay;
		}

	}

	/**
	 * Charge for one appointment, with optional funder transfers and taxes. process calls
	 * createAppointmentChargeTran with this request and returns the resulting AccountInfoUpdate.
	 */
	public static class CreateAppointmentChargeTranCR extends CreateChargeTranCR {

		static final long serialVersionUID = 0;
		
		String mDescription;
		AppointmentDBKey mAppointmentKey;
		FunderTransferParm[] mTransferParms;
		/**
		 * Tax types to apply; null or empty arrays are passed through unchanged.
		 */
		TaxTypeDBKey[] mTaxTypeKeys;
		/**
		 * Flag handed to the billing manager as given; false by default.
		 */
		boolean mDisplayRenderingPro;
		
		public CreateAppointmentChargeTranCR() {
			super();
		}

		/**
		 * Owner location and the pay-plan flag go to the base class; the rest is stored here
		 * without copies.
		 */
		public CreateAppointmentChargeTranCR(ClinicLocationDBKey ownerLocationKey, boolean includeInPayPlanCoverageTotals, String description, AppointmentDBKey apptKey, FunderTransferParm[] transferParms, TaxTypeDBKey[] taxTypeKeys, boolean displayRenderingPro) {
			super(ownerLocationKey, includeInPayPlanCoverageTotals);
			mDescription = description;
			mAppointmentKey = apptKey;
			mTransferParms = transferParms;
			mTaxTypeKeys = taxTypeKeys;
			mDisplayRenderingPro = displayRenderingPro;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			// Delegates to createAppointmentChargeTran; PersistenceException propagates unchanged.
			AccountInfoUpdate account = environment.getBillingManager().createAppointmentChargeTran(this);
	
			return new RequestResponse(account);
		}
		
		/**
		 * Declared here because the charge base class does not provide one.
		 */
		@Override
		public int getLoggingLevel() { return LL_UPDATE; }

		public String getDescription() {
			return mDescription;
		}

		public void setDescription(String string) {
			mDescription = string;
		}

		/**
		 * @return Returns the mAppointmentKey.
		 */
		public AppointmentDBKey getAppointmentKey() {
			return mAppointmentKey;
		}
		/**
		 * @param key The mAppointmentKey to set.
		 */
		public void setAppointmentKey(AppointmentDBKey key) {
			mAppointmentKey = key;
		}

		public FunderTransferParm[] getTransferParms() {
			return mTransferParms;
		}

		public void setTransferParms(FunderTransferParm[] parms) {
			mTransferParms = parms;
		}

		/**
		 * @return Returns the mTaxTypeKeys.
		 */
		public TaxTypeDBKey[] getTaxTypeKeys() {
			return mTaxTypeKeys;
		}
		/**
		 * @param taxTypeKeys The mTaxTypeKeys to set.
		 */
		public void setTaxTypeKeys(TaxTypeDBKey[] taxTypeKeys) {
			mTaxTypeKeys = taxTypeKeys;
		}

		/**
		 * @return Returns the displayRenderingPro.
		 */
		public boolean isDisplayRenderingPro() {
			return mDisplayRenderingPro;
		}
		/**
		 * @param displayRenderingPro The displayRenderingPro to set.
		 */
		public void setDisplayRenderingPro(boolean displayRenderingPro) {
			mDisplayRenderingPro = displayRenderingPro;
		}
	}

  /**
   * Charge for a set of tasks under one charge type. Unlike the appointment charge it carries its
   * own entry location and service day, while the owning location and effective day stay in the
   * base class.
   */
  public static class CreateTaskChargeTranCR extends CreateChargeTranCR {
    static final long serialVersionUID = 0;

    /**
     * Charge type
     */
    TaskTypeDBKey mChargeType;

    /**
     * Description of this charge; used to display on messages and invoices
     */
    String mDescription;


    /**
     * Date when the service occurred
     */
    DayDate mServiceDay;

    /**
     * The tasks to for which this transaction applies to
     */
    TaskDBKey[] mTaskKeys;

    /**
     * The tax information to include if the charge is for taxable tasks
     */
    TaxTypeDBKey[] mTaxKeys;

    /**
     * Funder transfer information if intended against guarantor accounts, and is active for guarantor role
     */
    FunderTransferParm[] mTransferParms;

    /**
     * This is the location where this charge or adjustment was entered
     */
    ClinicLocationDBKey mEntryLocationKey;

    /**
     * Flag passed through to the billing manager; false from the no-argument constructor.
     */
    boolean mDisplayRenderingProvider;


    /**
     * Leaves every field at its default; the base effective day still starts at the construction
     * day.
     */
    public CreateTaskChargeTranCR() {
    }

    /**
     * Constructor for CreateTaskChargeTranCR
     */
    public CreateTaskChargeTranCR(ClinicLocationDBKey ownerLocationKey, boolean includeInPayPlanCoverageTotals,
                                  TaskTypeDBKey chargeType, String description, DayDate serviceDay, TaskDBKey[] taskKeys,
                                  TaxTypeDBKey[] taxKeys, FunderTransferParm[] transferParms,
                                  ClinicLocationDBKey entryLocationKey, boolean displayRenderingProvider) {
      // Owner location and pay-plan flag are stored in the base class and read back through
      // getOwnerLocationKey and isIncludeInPayPlanCoverageTotals.
      super(ownerLocationKey, includeInPayPlanCoverageTotals);
      mChargeType = chargeType;
      mDescription = description;
      mServiceDay = serviceDay;
      mTaskKeys = taskKeys;
      mTaxKeys = taxKeys;
      mTransferParms = transferParms;
      mEntryLocationKey = entryLocationKey;
      mDisplayRenderingProvider = displayRenderingProvider;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // All task keys go to createTaskChargeTran in one call, and one AccountInfoUpdate comes
      // back.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createTaskChargeTran(this);
      return new RequestResponse(accountInfoUpdate);
    }

    /**
     * Same LL_UPDATE level as the other charge requests.
     */
    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
    }

    public TaskTypeDBKey getChargeType() {
      return mChargeType;
    }

    public String getDescription() {
      return mDescription;
    }

    public DayDate getServiceDay() {
      return mServiceDay;
    }

    public TaskDBKey[] getTaskKeys() {
      return mTaskKeys;
    }

    public TaxTypeDBKey[] getTaxKeys() {
      return mTaxKeys;
    }

    public FunderTransferParm[] getTransferParms() {
      return mTransferParms;
    }

    public void setChargeType(TaskTypeDBKey key) {
      mChargeType = key;
    }

    public void setDescription(String string) {
      mDescription = string;
    }

    public void setServiceDay(DayDate day) {
      mServiceDay = day;
    }

    public void setTaskKeys(TaskDBKey[] keies) {
      mTaskKeys = keies;
    }

    public void setTaxKeys(TaxTypeDBKey[] keies) {
      mTaxKeys = keies;
    }

    public void setTransferParms(FunderTransferParm[] parms) {
      mTransferParms = parms;
    }

    public ClinicLocationDBKey getEntryLocationKey() {
      return mEntryLocationKey;
    }

    public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey) {
      mEntryLocationKey = entryLocationKey;
    }

    public boolean isDisplayRenderingProvider() {
      return mDisplayRenderingProvider;
    }

    public void setDisplayRenderingProvider(boolean displayRenderingProvider) {
      mDisplayRenderingProvider = displayRenderingProvider;
    }
  }

  /**
   * Request to create charges from procedures
   */
  public static class CreateProcedureChargesCR extends CreateChargeTranCR {
    static final long serialVersionUID = 0;

    /**
     * The patient to which to assign the charges
     */
    private PatientDBKey mPatientKey;

    /**
     * Procedures to create charges from
     */
    private ProcedureDBKey[] mProcKeys;

    /**
     * The corresponding charge initial amounts for the procedures identified by mProcKeys
     */
    private int[] mChargeAmounts;

    /**
     * Description of this charge; used to display on messages and invoices
     */
    private String[] mChargeDescriptions;

    /**
     * Whether to display the rendering provider on account page and invoice
     */
    private boolean[] mDisplayRenderingProviders;

    /**
     * The clinic location owning the charges
     */
    private ClinicLocationDBKey mChargeOwnerLocKey;

    /**
     * Funder transfer information if intended against guarantor accounts, and is active for guarantor role
     */
    private FunderTransferParm[][] mTransferParms;

    /**
     * Tax information if procedures are in scope of any tax strategies
     */
    private TaxTypeDBKey[][] mTaxKeys;

    /**
     * The owner of the procedures
     */
    private IProcedureOwnerDBKey mProcedureOwnerKey;

    /**
     * Whether loading preauth framework
     */
    private boolean mPreAuthFramework;

    /**
     * The effective date of all the charges
     */
    private DayDate mEffectiveDay = new DayDate(new Date());


    /**
     * Leaves every array null. Nothing checks that the per-procedure arrays have matching lengths,
     * whether they come from the constructor or from the setters.
     */
    public CreateProcedureChargesCR() {
    }

    /**
     * Constructor for CreateProcedureChargesCR
     */
    public CreateProcedureChargesCR(boolean includeInPayPlanCoverageTotals, PatientDBKey patientKey,
                                    ProcedureDBKey[] procKeys, int[] chargeAmounts, String[] chargeDescriptions,
                                    boolean[] displayRenderingProviders, ClinicLocationDBKey chargeOwnerLocKey,
                                    FunderTransferParm[][] transferParms, TaxTypeDBKey[][] taxKeys,
                                    IProcedureOwnerDBKey procOwnerKey, boolean preAuthFramework) {
      // The owner location passed to the base is null. The owning location for these charges
      // travels in mChargeOwnerLocKey instead, read through getChargeOwnerLocKey, so
      // getOwnerLocationKey returns null here unless set.
      super(includeInPayPlanCoverageTotals);
      // Arrays are stored without copies or length checks. Following the field comments, index i
      // of procKeys, chargeAmounts, chargeDescriptions, displayRenderingProviders, transferParms
      // and taxKeys describes the same procedure; for example procKeys[2] pairs with
      // chargeAmounts[2] and taxKeys[2].
      mPatientKey = patientKey;
      mProcKeys = procKeys;
      mChargeAmounts = chargeAmounts;
      mChargeDescriptions = chargeDescriptions;
      mDisplayRenderingProviders = displayRenderingProviders;
      mChargeOwnerLocKey = chargeOwnerLocKey;
      mTransferParms = transferParms;
      mTaxKeys = taxKeys;
      mProcedureOwnerKey = procOwnerKey;
      mPreAuthFramework = preAuthFramework;
    }

    /******************************************************
     * Gets DatabaseServer to process this CR.
     * @throws PersistenceException signaling an error.
     ******************************************************/
    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // All procedures go to createProcedureCharges in one call, and a single AccountInfoUpdate
      // comes back for the whole batch, not one per procedure.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createProcedureCharges(this);
      return new RequestResponse(accountInfoUpdate);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
    }

    public PatientDBKey getPatientKey() {
      return mPatientKey;
    }

    public void setPatientKey(PatientDBKey patientKey) {
      mPatientKey = patientKey;
    }

    public TaxTypeDBKey[][] getTaxKeys() {
      return mTaxKeys;
    }

    public void setTaxKeys(TaxTypeDBKey[][] taxKeys) {
      mTaxKeys = taxKeys;
    }

    public FunderTransferParm[][] getTransferParms() {
      return mTransferParms;
    }

    public void setTransferParms(FunderTransferParm[][] transferParms) {
      mTransferParms = transferParms;
    }

    public int[] getChargeAmounts() {
      return mChargeAmounts;
    }

    public void setChargeAmounts(int[] chargeAmounts) {
      mChargeAmounts = chargeAmounts;
    }

    public String[] getChargeDescriptions() {
      return mChargeDescriptions;
    }

    public void setChargeDescriptions(String[] chargeDescriptions) {
      mChargeDescriptions = chargeDescriptions;
    }

    public ClinicLocationDBKey getChargeOwnerLocKey() {
      return mChargeOwnerLocKey;
    }

    public void setChargeOwnerLocKey(ClinicLocationDBKey chargeOwnerLocKey) {
      mChargeOwnerLocKey = chargeOwnerLocKey;
    }

    public boolean[] getDisplayRenderingProviders() {
      return mDisplayRenderingProviders;
    }

    public void setDisplayRenderingProviders(boolean[] displayRenderingProviders) {
      mDisplayRenderingProviders = displayRenderingProviders;
    }

    public ProcedureDBKey[] getProcKeys() {
      return mProcKeys;
    }

    public void setProcKeys(ProcedureDBKey[] procKeys) {
      mProcKeys = procKeys;
    }

    public IProcedureOwnerDBKey getProcedureOwnerKey() {
      return mProcedureOwnerKey;
    }

    public void setProcedureOwnerKey(IProcedureOwnerDBKey procedureOwnerKey) {
      mProcedureOwnerKey = procedureOwnerKey;
    }

    public boolean isPreAuthFramework() {
      return mPreAuthFramework;
    }

    public void setPreAuthFramework(boolean preAuthFramework) {
      mPreAuthFramework = preAuthFramework;
    }

    /**
     * Reads this class's own mEffectiveDay, which hides the private field of the same name in
     * CreateChargeTranCR. Both start at the construction day, but only this one changes through
     * setEffectiveDay.
     */
    @Override
    public DayDate getEffectiveDay() {
      return mEffectiveDay;
    }

    /**
     * Writes the subclass field only; the base class copy stays at its default.
     */
    @Override
    public void setEffectiveDay(DayDate effectiveDay) {
      mEffectiveDay = effectiveDay;
    }
  }

  /**
   * Request to create a procedure charge
   */
  public static class CreateProcedureCombinedChargeCR extends CreateChargeTranCR {
    static final long serialVersionUID = 0;

    /**
     * The patient to which to assign the charges
     */
    private PatientDBKey mPatientKey;

    /**
     * Procedures code of the charge
     */
    private ProcedureCodeDBKey mProcCodeKey;

    /**
     * The provider key associated with the procedure
     */
    private ResourceDBKey mRenderingProviderKey;

    /**
     * The rendering day associated with the procedure
     */
    private DayDate mRenderingDay;

    /**
     * Procedures to create charges from
     */
    private ProcedureDBKey[] mProcKeys;

    /**
     * The initial charge amount
     */
    private int mChargeAmount;

    /**
     * Description of this charge; used to display on messages and invoices
     */
    private String mChargeDescription;

    /**
     * Whether to display the rendering provider on account page and invoice
     */
    private boolean mDisplayRenderingProvider;

    /**
     * The location at which the charge should be entered under
     */
    private ClinicLocationDBKey mChargeEntryLocKey;

    /**
     * The clinic location owning the charge
     */
    private ClinicLocationDBKey mChargeOwnerLocKey;

    /**
     * Funder transfer information if intended against guarantor accounts, and is active for guarantor role
     */
    private FunderTransferParm[] mTransferParms;

    /**
     * Tax information if procedures are in scope of any tax strategies
     */
    private TaxTypeDBKey[] mTaxKeys;

    /**
     * Whether loading preauth framework
     */
    private boolean mPreAuthFramework;

    /**
     * The effective date of the financial transactions
     */
    private DayDate mEffectiveDay = new DayDate(new Date());

    /**
     * Leaves all fields at their defaults, with the effective day at the construction day.
     */
    public CreateProcedureCombinedChargeCR() {
    }

    /**
     * Constructor for CreateProcedureCombinedChargeCR
     */
    public CreateProcedureCombinedChargeCR(boolean includeInPayPlanCoverageTotals, PatientDBKey patientKey,
                                           ProcedureCodeDBKey procCodeKey, ResourceDBKey renderingProviderKey,
                                           DayDate renderingDay, ProcedureDBKey[] procKeys, int chargeAmount,
                                           String chargeDescription, boolean displayRenderingProvider,
                                           ClinicLocationDBKey chargeEntryLocKey, ClinicLocationDBKey chargeOwnerLocKey,
                                           FunderTransferParm[] transferParms, TaxTypeDBKey[] taxKeys, boolean preAuthFramework) {
      // The base owner location is null; this request keeps separate entry and owner location keys
      // of its own.
      super(includeInPayPlanCoverageTotals);
      // One amount, one description and one flag cover every key in procKeys, unlike
      // CreateProcedureChargesCR, which carries one of each per procedure.
      mPatientKey = patientKey;
      mProcCodeKey = procCodeKey;
      mRenderingProviderKey = renderingProviderKey;
      mRenderingDay = renderingDay;
      mProcKeys = procKeys;
      mChargeAmount = chargeAmount;
      mChargeDescription = chargeDescription;
      mDisplayRenderingProvider = displayRenderingProvider;
      mChargeEntryLocKey = chargeEntryLocKey;
      mChargeOwnerLocKey = chargeOwnerLocKey;
      mTransferParms = transferParms;
      mTaxKeys = taxKeys;
      mPreAuthFramework = preAuthFramework;
    }

    /******************************************************
     * Gets DatabaseServer to process this CR.
     * @throws PersistenceException signaling an error.
     ******************************************************/
    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // The procedure keys go to createProcedureCombinedCharge as one charge under mProcCodeKey.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createProcedureCombinedCharge(this);
      return new RequestResponse(accountInfoUpdate);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
    }


    public int getChargeAmount() {
      return mChargeAmount;
    }

    public void setChargeAmount(int chargeAmount) {
      mChargeAmount = chargeAmount;
    }

    public String getChargeDescription() {
      return mChargeDescription;
    }

    public void setChargeDescription(String chargeDescription) {
      mChargeDescription = chargeDescription;
    }

    public ClinicLocationDBKey getChargeOwnerLocKey() {
      return mChargeOwnerLocKey;
    }

    public void setChargeOwnerLocKey(ClinicLocationDBKey chargeOwnerLocKey) {
      mChargeOwnerLocKey = chargeOwnerLocKey;
    }

    public boolean isDisplayRenderingProvider() {
      return mDisplayRenderingProvider;
    }

    public void setDisplayRenderingProvider(boolean displayRenderingProvider) {
      mDisplayRenderingProvider = displayRenderingProvider;
    }

    public PatientDBKey getPatientKey() {
      return mPatientKey;
    }

    public void setPatientKey(PatientDBKey patientKey) {
      mPatientKey = patientKey;
    }

    public ProcedureDBKey[] getProcKeys() {
      return mProcKeys;
    }

    public void setProcKeys(ProcedureDBKey[] procKeys) {
      mProcKeys = procKeys;
    }

    public TaxTypeDBKey[] getTaxKeys() {
      return mTaxKeys;
    }

    public void setTaxKeys(TaxTypeDBKey[] taxKeys) {
      mTaxKeys = taxKeys;
    }

    public FunderTransferParm[] getTransferParms() {
      return mTransferParms;
    }

    public void setTransferParms(FunderTransferParm[] transferParms) {
      mTransferParms = transferParms;
    }

    public ProcedureCodeDBKey getProcCodeKey() {
      return mProcCodeKey;
    }

    public void setProcCodeKey(ProcedureCodeDBKey procCodeKey) {
      mProcCodeKey = procCodeKey;
    }

    public DayDate getRenderingDay() {
      return mRenderingDay;
    }

    public void setRenderingDay(DayDate renderingDay) {
      mRenderingDay = renderingDay;
    }

    public ResourceDBKey getRenderingProviderKey() {
      return mRenderingProviderKey;
    }

    public void setRenderingProviderKey(ResourceDBKey renderingProviderKey) {
      mRenderingProviderKey = renderingProviderKey;
    }

    public ClinicLocationDBKey getChargeEntryLocKey() {
      return mChargeEntryLocKey;
    }

    public void setChargeEntryLocKey(ClinicLocationDBKey chargeEntryLocKey) {
      mChargeEntryLocKey = chargeEntryLocKey;
    }

    public boolean isPreAuthFramework() {
      return mPreAuthFramework;
    }

    public void setPreAuthFramework(boolean preAuthFramework) {
      mPreAuthFramework = preAuthFramework;
    }

    /**
     * Overrides the base accessor so the subclass field is read; the same arrangement as in
     * CreateProcedureChargesCR.
     */
    @Override
    public DayDate getEffectiveDay() {
      return mEffectiveDay;
    }

    @Override
    public void setEffectiveDay(DayDate effectiveDay) {
      mEffectiveDay = effectiveDay;
    }
  }

  /**
   * Request to create a product charge
   */
  public static class CreateProductChargeTranCR extends CreateChargeTranCR {
    static final long serialVersionUID = 0;

    /**
     * The key to the treatment plan to which to bind this charge transaction
     */
    private TreatmentPlanDBKey mTreatmentPlanKey;

    /**
     * Charge type
     */
    private ProductChargeTypeDBKey mChargeType;

    /**
     * Description of this charge; used to display on messages and invoices
     */
    private String mDescription;


    /**
     * Date when the service occurred
     */
    private DayDate mServiceDay;

    /**
     * The financial entry amount
     */
    private int mAmount;

    /**
     * The tax information to include if the charge is for taxable tasks
     */
    private TaxTypeDBKey[] mTaxKeys;

    /**
     * Funder transfer information if intended against guarantor accounts, and is active for guarantor role
     */
    private FunderTransferParm[] mTransferParms;

    /**
     * This is the location where this charge or adjustment was entered
     */
    private ClinicLocationDBKey mEntryLocationKey;

    /**
     * The rendering provider for this charge
     */
    private ResourceDBKey mRenderingProviderKey;

    /**
     * Flag passed through unchanged; false by default.
     */
    private boolean mDisplayRenderingProvider;

    /**
     * The procedure to create as the product charge
     */
    private Procedure mProcedureToCreate;


    /**
     * Leaves every field at its default, so isProcedureBasedCharge reports false until a procedure
     * is set.
     */
    public CreateProductChargeTranCR() {
    }

    /**
     * Constructor for CreateProductChargeTranCR
     */
    public CreateProductChargeTranCR(ClinicLocationDBKey ownerLocationKey, boolean includeInPayPlanCoverageTotals,
                                     TreatmentPlanDBKey tPlanKey, ProductChargeTypeDBKey chargeType, String description,
                                     DayDate serviceDay, int amount, TaxTypeDBKey[] taxKeys,
                                     FunderTransferParm[] transferParms, ClinicLocationDBKey entryLocationKey,
                                     ResourceDBKey renderingProviderKey, boolean displayRenderingProvider,
                                     Procedure procedureToCreate) {
      // Unlike the procedure requests, this passes the owner location to the base, so
      // getOwnerLocationKey returns it; the effective day used is the base one.
      super(ownerLocationKey, includeInPayPlanCoverageTotals);
      mTreatmentPlanKey = tPlanKey;
      mChargeType = chargeType;
      mDescription = description;
      mServiceDay = serviceDay;
      mAmount = amount;
      mTaxKeys = taxKeys;
      mTransferParms = transferParms;
      mEntryLocationKey = entryLocationKey;
      mRenderingProviderKey = renderingProviderKey;
      mDisplayRenderingProvider = displayRenderingProvider;
      mProcedureToCreate = procedureToCreate;
    }

    /******************************************************
     * Gets DatabaseServer to process this CR.
     * @throws PersistenceException signaling an error.
     ******************************************************/
    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // Delegates to createProductChargeTran with the whole request, including any procedure to
      // create.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createProductChargeTran(this);
      return new RequestResponse(accountInfoUpdate);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
    }

    /**
     * True exactly when a procedure to create is present. A request built with the no-argument
     * constructor, or given null, reports false.
     */
    public boolean isProcedureBasedCharge() {
      if (mProcedureToCreate == null) {
        return false;
      } else {
        return true;
      }
    }

    public int getAmount() {
      return mAmount;
    }

    public void setAmount(int amount) {
      mAmount = amount;
    }

    public ProductChargeTypeDBKey getChargeType() {
      return mChargeType;
    }

    public void setChargeType(ProductChargeTypeDBKey chargeType) {
      mChargeType = chargeType;
    }

    public String getDescription() {
      return mDescription;
    }

    public void setDescription(String description) {
      mDescription = description;
    }

    public ClinicLocationDBKey getEntryLocationKey() {
      return mEntryLocationKey;
    }

    public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey) {
      mEntryLocationKey = entryLocationKey;
    }

    public DayDate getServiceDay() {
      return mServiceDay;
    }

    public void setServiceDay(DayDate serviceDay) {
      mServiceDay = serviceDay;
    }

    public TaxTypeDBKey[] getTaxKeys() {
      return mTaxKeys;
    }

    public void setTaxKeys(TaxTypeDBKey[] taxKeys) {
      mTaxKeys = taxKeys;
    }

    public FunderTransferParm[] getTransferParms() {
      return mTransferParms;
    }

    public void setTransferParms(FunderTransferParm[] transferParms) {
      mTransferParms = transferParms;
    }

    public TreatmentPlanDBKey getTreatmentPlanKey() {
      return mTreatmentPlanKey;
    }

    public void setTreatmentPlanKey(TreatmentPlanDBKey treatmentPlanKey) {
      mTreatmentPlanKey = treatmentPlanKey;
    }

    public ResourceDBKey getRenderingProviderKey() {
      return mRenderingProviderKey;
    }

    public void setRenderingProviderKey(ResourceDBKey renderingProviderKey) {
      mRenderingProviderKey = renderingProviderKey;
    }

    public boolean isDisplayRenderingProvider() {
      return mDisplayRenderingProvider;
    }

    public void setDisplayRenderingProvider(boolean displayRenderingProvider) {
      mDisplayRenderingProvider = displayRenderingProvider;
    }

    public Procedure getProcedureToCreate() {
      return mProcedureToCreate;
    }

    public void setProcedureToCreate(Procedure procedureToCreate) {
      mProcedureToCreate = procedureToCreate;
    }
  }

  /**
   * Base cancel request class
   */
  public abstract static class CancelCR extends ClientRequest implements IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;

    /**
     * Entity key to which to assign the cancellation to
     */
    EntityDBKey mOwnerKey;

    /**
     * Effective date of the cancellation
     */
    private DayDate mEffectiveDay = new DayDate(new Date());

    /**
     * Sets only the owner key; the effective day keeps its construction-day default until
     * setEffectiveDay replaces it.
     */
    public CancelCR(EntityDBKey ownerKey) {
      mOwnerKey = ownerKey;
    }

    /**
     * Leaves the owner key null, with the effective day at its default.
     */
    public CancelCR() {
    }

    /**
     * Inherited by both cancel subclasses, which do not override it.
     */
    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
    }

    public EntityDBKey getOwnerKey() {
      return mOwnerKey;
    }

    public void setOwnerKey(EntityDBKey ownerKey) {
      mOwnerKey = ownerKey;
    }

    /**
     * Shared by both subclasses; the billing manager reads it through this accessor.
     */
    public DayDate getEffectiveDay() {
      return mEffectiveDay;
    }

    public void setEffectiveDay(DayDate effectiveDay) {
      mEffectiveDay = effectiveDay;
    }
  }

  /**
   * Request to cancel charges by an array of IChargeOwnerDBKeys
   */
  public static class CancelChargesByOwnerCR extends CancelCR {
    static final long serialVersionUID = 0;

    /**
     * Keys of the objects that own the charges to cancel, not of the charges themselves;
     * CancelAccountChargesCR takes charge entry keys directly.
     */
    IChargeOwnerDBKey[] mChargeOwnerKeys;

    /**
     * The owner key goes to CancelCR; the charge owner array is stored without a copy.
     */
    public CancelChargesByOwnerCR(EntityDBKey ownerKey, IChargeOwnerDBKey[] chargeOwnerKeys) {
      super(ownerKey);
      mChargeOwnerKeys = chargeOwnerKeys;
    }

    public CancelChargesByOwnerCR() {
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // Passes this request to cancelCharges, the same manager method name that
      // CancelAccountChargesCR calls with its own type.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().cancelCharges(this);
      return new RequestResponse(accountInfoUpdate);
    }

    /**
     * Returns the same array as getChargeOwnerKeys. The two accessor pairs share one field and are
     * interchangeable.
     */
    public IChargeOwnerDBKey[] getAppointmentKeys() {
      return mChargeOwnerKeys;
    }

    public void setAppointmentKeys(IChargeOwnerDBKey[] chargeOwnerKeys) {
      mChargeOwnerKeys = chargeOwnerKeys;
    }

    /**
     * Same field as getAppointmentKeys.
     */
    public IChargeOwnerDBKey[] getChargeOwnerKeys() {
      return mChargeOwnerKeys;
    }

    public void setChargeOwnerKeys(IChargeOwnerDBKey[] chargeOwnerKeys) {
      mChargeOwnerKeys = chargeOwnerKeys;
    }
  }

  /**
   * Request to cancel account charges by an array of AccountEntryDBKeys
   */
  public static class CancelAccountChargesCR extends CancelCR {
    static final long serialVersionUID = 0;

    /**
     * Keys of the charge entries to cancel, stored as given.
     */
    AccountEntryDBKey[] mChargeKeys;

    /**
     * The owner key goes to CancelCR; the charge key array is kept by reference.
     */
    public CancelAccountChargesCR(EntityDBKey ownerKey, AccountEntryDBKey[] chargeKeys) {
      super(ownerKey);
      mChargeKeys = chargeKeys;
    }

    public CancelAccountChargesCR() {
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // Hands the key list to cancelCharges in one call; a single AccountInfoUpdate comes back.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().cancelCharges(this);
      return new RequestResponse(accountInfoUpdate);
    }

    public AccountEntryDBKey[] getChargeKeys() {
      return mChargeKeys;
    }

    public void setChargeKeys(AccountEntryDBKey[] chargeKeys) {
      mChargeKeys = chargeKeys;
    }
  }

  /**
   * Cancels one payment entry and, when mProduceRefund is true, asks for a refund as well. It is
   * not a CancelCR and carries no owner key, only the payment key and the entry location.
   */
  public static class CancelPaymentCR extends ClientRequest implements IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    AccountEntryDBKey mPaymentKey;
    String mDescription;
    /**
     * Whether a refund should accompany the cancellation; passed through to cancelPayment.
     */
    boolean mProduceRefund;
    ClinicLocationDBKey mEntryLocationKey;
    /**
     * The full constructor overwrites this default with its argument, so passing null there leaves
     * no effective day. Only the no-argument form keeps the construction day.
     */
    private DayDate mEffectiveDay = new DayDate(new Date());

    /**
     * Assigns all five arguments directly, including the effective day, without checks.
     */
    public CancelPaymentCR(ClinicLocationDBKey entryLocationKey,
                           AccountEntryDBKey paymentKey, String description,
                           boolean produceRefund, DayDate effectiveDay) {
      mEntryLocationKey = entryLocationKey;
      mPaymentKey = paymentKey;
      mDescription = description;
      mProduceRefund = produceRefund;
      // Replaces the default from the field initialiser with whatever the caller passed.
      mEffectiveDay = effectiveDay;
    }

    public CancelPaymentCR() {
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Delegates to cancelPayment and wraps the single update it returns.
      AccountInfoUpdate info = server.getBillingManager().cancelPayment(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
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
   * Transfer request tied to one charge entry and one pay plan. The base receives null for both
   * owner location and owner key, so those getters return null unless set afterwards, and the base
   * amount holds the non-tax amount passed in.
   */
  public static class CreateTransferTranCR extends CreateTranCR {
    static final long serialVersionUID = 0;
    /**
     * Charge entry the transfer is made from.
     */
    AccountEntryDBKey mChargeTranKey;
    PayPlanDBKey mPaymentPlanKey;
    /**
     * Flag passed to createFunderTransfer; false from the no-argument constructor.
     */
    boolean mHeadOfficeBills;

    public CreateTransferTranCR() {
    }

    /**
     * Takes the entry location and amount for the base class; the base owner location and owner
     * key are filled with null.
     */
    public CreateTransferTranCR(ClinicLocationDBKey entryLocationKey,
                                int nontaxAmount,
                                boolean headOfficeBills, AccountEntryDBKey chargeTranKey,
                                PayPlanDBKey paymentPlanKey) {
      // Null owner location and owner key; only the entry location and amount reach the base
      // fields.
      super(null, entryLocationKey, null, nontaxAmount);
      mHeadOfficeBills = headOfficeBills;
      mChargeTranKey = chargeTranKey;
      mPaymentPlanKey = paymentPlanKey;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Delegates to createFunderTransfer and wraps the result.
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
   * Adjustment of an existing transfer, identified by its entry key. As with CreateTransferTranCR,
   * the base owner location and owner key are null and the base amount is the non-tax amount.
   */
  public static class CreateAdjustmentTransferTranCR extends CreateTranCR {
    static final long serialVersionUID = 0;
    /**
     * Transfer entry being adjusted; stored as given.
     */
    AccountEntryDBKey mTransferTranKey;
    boolean mHeadOfficeBillls;

    public CreateAdjustmentTransferTranCR() {
    }

    public CreateAdjustmentTransferTranCR(ClinicLocationDBKey entryLocationKey,
                                          int nontaxAmount, boolean headOfficeBillls,
                                          AccountEntryDBKey transferTranKey) {
      // Only the entry location and amount reach the base fields.
      super(null, entryLocationKey, null, nontaxAmount);
      mTransferTranKey = transferTranKey;
      // Sets the flag through its setter rather than direct assignment; the result is the same
      // because the setter only assigns.
      setHeadOfficeBillls(headOfficeBillls);
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Delegates to createAdjustmentFunderTransfer with this request.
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
   * Creates a statement advice for an owner with a message. It carries both a day-and-time field
   * and a day field for the effective moment; the constructor sets neither, so the time stays null
   * and the day stays at the construction day until their setters run.
   */
  public static class CreateStatementAdvice extends ClientRequest implements
      IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    EntityDBKey mOwnerKey;
    /**
     * Null unless setEffectiveDayTime is called; independent of mEffectiveDay.
     */
    DayDateTime mEffectiveDayTime;
    ClinicLocationDBKey mEntryLocationKey;
    String mMessage;
    /**
     * Defaults to the construction day, as in the transaction requests.
     */
    private DayDate mEffectiveDay = new DayDate(new Date());

    public CreateStatementAdvice() {
    }

    /**
     * Sets owner, entry location and message only.
     */
    public CreateStatementAdvice(EntityDBKey ownerKey,
                                 ClinicLocationDBKey entryLocationKey, String message) {
      mOwnerKey = ownerKey;
      mEntryLocationKey = entryLocationKey;
      mMessage = message;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Delegates to createStatementAdvice and wraps the update.
      AccountInfoUpdate info = server.getBillingManager().createStatementAdvice(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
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

  /**
   * Creates a compensation statement advice for a provider up to a period end day. The full
   * constructor also uses that end day as the effective day, while the no-argument form leaves the
   * effective day null, unlike most requests in this file.
   */
  public static class CreateCompensationStatementAdvice extends ClientRequest implements
      IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    ResourceDBKey mProviderKey;
    ClinicLocationDBKey mEntryLocationKey;
    DayDate mPeriodEndDay;
    /**
     * No field initialiser here, so it is null until a constructor or setter assigns it.
     */
    private DayDate mEffectiveDay;

    public CreateCompensationStatementAdvice() {
    }

    /**
     * Stores provider, entry location and period end, then copies the period end into the
     * effective day.
     */
    public CreateCompensationStatementAdvice(ResourceDBKey providerKey,
                                             ClinicLocationDBKey entryLocationKey, DayDate periodEndDay) {
      mProviderKey = providerKey;
      mEntryLocationKey = entryLocationKey;
      mPeriodEndDay = periodEndDay;
      // The effective day equals the period end day. Changing one later through its setter does
      // not change the other, since only the reference was copied.
      mEffectiveDay = periodEndDay;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Delegates to createCompensationStatementAdvice.
      AccountInfoUpdate info = server.getBillingManager().
          createCompensationStatementAdvice(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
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
   * Takes the same provider, entry location and period end as CreateCompensationStatementAdvice,
   * but process returns a CompensationStatementDocument. It reports LL_READ_ONLY and does not
   * implement IUpdateAccountInfoCR.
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
      // Returns the trial document as built by the manager; nothing is stored by this class.
      CompensationStatementDocument doc = server.getBillingManager().
          createTrialCompensationStatementDocument(this);
      return new RequestResponse(doc);
    }

    /**
     * LL_READ_ONLY even though its name begins with Create.
     */
    @Override
    public int getLoggingLevel() {
      return LL_READ_ONLY;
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
   * Sets one printed flag for a batch of advice entries. A single boolean accompanies the whole
   * key array, so one request cannot mark some advices printed and others not.
   */
  public static class UpdateAdvicePrintedStatus extends ClientRequest
      implements IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    AccountEntryDBKey[] mAdviceKeys;
    /**
     * Value applied to every key in mAdviceKeys.
     */
    boolean mPrinted;

    public UpdateAdvicePrintedStatus() {
    }

    public UpdateAdvicePrintedStatus(AccountEntryDBKey[] adviceKeys,
                                     boolean isPrinted) {
      mAdviceKeys = adviceKeys;
      mPrinted = isPrinted;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Delegates to updateAdvicePrintedStatus and wraps the update.
      AccountInfoUpdate info = server.getBillingManager().
          updateAdvicePrintedStatus(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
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

  /**
   * Reads statement documents for the given advice keys; process returns a StatementDocument
   * array.
   */
  public static class ReadStatementDocumentsCR extends ClientRequest {
    static final long serialVersionUID = 0;
    AccountEntryDBKey[] mStatementAdviceKeys;

    public ReadStatementDocumentsCR() {
    }

    public ReadStatementDocumentsCR(AccountEntryDBKey[] statementAdviceKeys) {
      mStatementAdviceKeys = statementAdviceKeys;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // One manager call for all keys; the returned array is wrapped as is.
      StatementDocument[] docs = server.getBillingManager().
          readStatementDocuments(this);
      return new RequestResponse(docs);
    }

    @Override
    public int getLoggingLevel() {
      return LL_READ_ONLY;
    }

    public AccountEntryDBKey[] getStatementAdviceKeys() {
      return mStatementAdviceKeys;
    }

    public void setStatementAdviceKeys(AccountEntryDBKey[] keys) {
      mStatementAdviceKeys = keys;
    }
  }

  /**
   * Compensation counterpart of ReadStatementDocumentsCR, returning CompensationStatementDocument
   * entries for advice keys.
   */
  public static class ReadCompensationStatementDocumentsCR extends ClientRequest {
    static final long serialVersionUID = 0;
    AccountEntryDBKey[] mAdviceKeys;

    public ReadCompensationStatementDocumentsCR() {
    }

    public ReadCompensationStatementDocumentsCR(AccountEntryDBKey[] adviceKeys) {
      mAdviceKeys = adviceKeys;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws
        PersistenceException {
      // Passes the whole key array in one call.
      CompensationStatementDocument[] docs = server.getBillingManager().
          readCompensationStatementDocuments(this);
      return new RequestResponse(docs);
    }

    @Override
    public int getLoggingLevel() {
      return LL_READ_ONLY;
    }

    public AccountEntryDBKey[] getAdviceKeys() {
      return mAdviceKeys;
    }

    public void setAdviceKeys(AccountEntryDBKey[] keys) {
      mAdviceKeys = keys;
    }
  }

  /**
   * Sets one adjudicated flag for a set of transfer transactions, carrying only their keys rather
   * than the transfer objects.
   */
  public static class UpdateTransferAdjudicatedStatus extends ClientRequest
      implements IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    private AccountEntryDBKey[] mTransferTranKeys;
    private boolean mAdjudicated;

    /**
     * Builds the key array from the transfers; the transfer objects themselves are not kept.
     */
    public UpdateTransferAdjudicatedStatus(TransferTran[] transferTrans, boolean
                                           adjudicated) {
      // Same length and order as the input, so three transfers give keys[0..2] from
      // transferTrans[0..2]. A null array throws NullPointerException at the length read, and a
      // null element throws when getDBKey is called on it.
      AccountEntryDBKey[] keys = new AccountEntryDBKey[transferTrans.length];
      for (int i = 0; i < keys.length; i++) {
        keys[i] = transferTrans[i].getDBKey();
      }
      mTransferTranKeys = keys;
      mAdjudicated = adjudicated;
    }

    /**
     * Leaves the keys null; setTransferTranKeys must supply them before process.
     */
    public UpdateTransferAdjudicatedStatus() {
    }

    @Override
    public RequestResponse process(DatabaseServerLocal schedulingServer) throws
        PersistenceException {
      // Delegates to updateTransferAdjudicatedStatus; the parameter name differs from other
      // process methods but it is the same server object.
      AccountInfoUpdate info = schedulingServer.getBillingManager().
          updateTransferAdjudicatedStatus(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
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

  /**
   * Creates an invoice to a funder together with the transfers described by mTransferParms.
   * process returns an array of AccountInfoUpdate rather than a single one.
   */
  public static class CreateInvoiceAndTransfersCR extends ClientRequest implements IUpdateAccountInfoCR {
    static final long serialVersionUID = 0;
    private FunderDBKey mFunderKey;
    private ClinicLocationDBKey mEntryLocationKey;
    /**
     * Transfer parameters; filled from the constructor argument named transferTranKeys.
     */
    private FunderTransferParm[] mTransferParms;
    private String mMessage;
    private boolean mProviderSignatureOnFile;
    private boolean mAssignmentAccepted;
    /**
     * Billing entity on the invoice, which may differ from the funder; stored as given.
     */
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
     * Not a constructor parameter, so it stays at the construction day unless setEffectiveDay
     * replaces it.
     */
    private DayDate mEffectiveDay = new DayDate(new Date());

    public CreateInvoiceAndTransfersCR() {
    }

    /**
     * Every argument is copied directly into its field; the effective day is left at its default.
     */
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
      // Delegates to createInvoiceAndTransfers and wraps the array it returns.
      AccountInfoUpdate[] info = server.getBillingManager().
          createInvoiceAndTransfers(this);
      return new RequestResponse(info);
    }

    @Override
    public int getLoggingLevel() {
      return LL_UPDATE;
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
     * Uses a get prefix for a boolean, unlike the is- accessors around it.
     */
    public boolean getFacilityIsPayee() { return mFacilityIsPayee; }

    public void setFacilityIsPayee(boolean facilityIsPayee) { mFacilityIsPayee = facilityIsPayee; }
  }

   /**
    * Creates an estimate for a pay plan and treatment plan. The constructor merges five service
    * inputs into one mServices array, so later readers see a single list, while the pay-plan
    * amount services stay in their own array.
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
      /**
       * Merged service list built by the constructor; the separate inputs are not kept.
       */
      private EstimateDocService[] mServices;
      private ResourceDBKey[] mRenderingResourceKeys;
      private boolean mPatientSignatureOnFile;
      private DayDate mPatientSignatureOnFileDay;
      private boolean mPatientSignatureWaivedByFunder;
      private int mTotalEstimateAmount;
      /**
       * Kept apart from mServices and stored by reference.
       */
      private EstimateDocService[] mEstimatedPayPlanAmountsServices;
      private boolean mSubmitEstimateToGateway;
      private boolean mWorkOrderEstimate;
      private boolean mPublicPlanExhausted;
      /**
       * Not set by the full constructor, so it stays at the construction day unless changed.
       */
      private DayDate mEffectiveDay = new DayDate(new Date());

      public CreateEstimateCR() {

      }

      /**
       * The scalar and key arguments are stored as given; only the five service arguments are
       * transformed.
       */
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
         // Fills the list in a fixed order: session services, other services, the single pre-auth
         // framework service, pre-auth supplementary services, then pre-auth other services,
         // skipping any null input. Two session services, null others, one framework service, an
         // empty supplementary array and one pre-auth other give four entries in that order.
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
         // toArray with a correctly sized array returns a new array holding exactly the list
         // contents. When every input is null the result is an empty array, never null.
         mServices = serviceList.toArray(new EstimateDocService[serviceList
               .size()]);
         mRenderingResourceKeys = renderingResourceKeys;
         mPatientSignatureOnFile = patientSignatureOnFile;
         mPatientSignatureOnFileDay = patientSignatureOnFileDay;
         mPatientSignatureWaivedByFunder = isPatientSignatureWaivedByFunder;
         mTotalEstimateAmount = totalEstimateAmount;
         // Kept as passed; not merged into mServices.
         mEstimatedPayPlanAmountsServices = estimatedPayPlanAmountsServices;
         mSubmitEstimateToGateway = submitEstimateToGateway;
         mWorkOrderEstimate = isWorkOrderEstimate;
         mPublicPlanExhausted = isPublicPlanExhausted;
      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         // Delegates to createEstimate with the whole request and wraps the single
         // AccountInfoUpdate.
         AccountInfoUpdate info = server.getBillingManager().createEstimate(
               this);
         return new RequestResponse(info);
      }

      public int getLoggingLevel() {
         return LL_UPDATE;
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

      public EstimateDocService[] getServices() {
         return mServices;
      }

      /**
       * Replaces the merged array wholesale. Nothing re-merges, so a caller that sets this after
       * construction controls the full list and its order.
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

      public void setPublicPlanExhausted(boolean mPublicPlanExhausted) {
         this.mPublicPlanExhausted = mPublicPlanExhausted;
      }

   }

   /**
    * Submits one existing estimate advice, identified by key; process returns the
    * AccountInfoUpdate from submitEstimateOnline.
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
         // Single-key call; the result is wrapped as returned.
         AccountInfoUpdate accountInfoUpdate = server.getBillingManager().submitEstimateOnline(this);
         return new RequestResponse(accountInfoUpdate);
      }

      public int getLoggingLevel() {
         return LL_UPDATE;
      }

      public AccountEntryDBKey getEstimateAdviceKey() {
         return mEstimateAdviceKey;
      }

      public void setEstimateAdviceKey(AccountEntryDBKey estimateAdviceKey) {
         mEstimateAdviceKey = estimateAdviceKey;
      }
   }

   /**
    * Single-invoice form; SubmitInvoicesOnlineCR below handles many keys at once.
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
         // Delegates to submitInvoiceOnline.
         AccountInfoUpdate response = server.getBillingManager().submitInvoiceOnline(this);
         return new RequestResponse(response);
      }

      public int getLoggingLevel() {
         return LL_UPDATE;
      }

      public AccountEntryDBKey getInvoiceAdviceKey() {
         return mInvoiceAdviceKey;
      }

      public void setInvoiceAdviceKey(AccountEntryDBKey invoiceAdviceKey) {
         mInvoiceAdviceKey = invoiceAdviceKey;
      }
   }

   /**
    * Batch form of SubmitInvoiceOnlineCR; process returns an array of updates.
    */
   public static class SubmitInvoicesOnlineCR extends ClientRequest implements
         IUpdateAccountInfoCR {
      static final long serialVersionUID = 0L;

      private AccountEntryDBKey[] mInvoiceAdvicesKeys;

      public SubmitInvoicesOnlineCR(AccountEntryDBKey[] invoiceAdvicesKeys) {
         mInvoiceAdvicesKeys = invoiceAdvicesKeys;
      }

      public SubmitInvoicesOnlineCR() {

      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         // The whole key array goes to submitInvoicesOnline in one call.
         AccountInfoUpdate[] submissionSummary = server
         .getBillingManager().submitInvoicesOnline(this);
         return new RequestResponse(submissionSummary);
      }

      public int getLoggingLevel() {
         return LL_UPDATE;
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
    * Batch request that creates statement advices across accounts matching the criteria. It is not
    * an IUpdateAccountInfoCR; process returns the created StatementAdvice array.
    */
   public static class CreateAllStatementsCR extends ClientRequest {

      static final long serialVersionUID = 0L;

      /**
       * No default here, so it is null from the no-argument constructor.
       */
      private DayDate mEffectiveDay;
      /**
       * Balance threshold passed as is; 0 from the no-argument constructor.
       */
      private int mMinimumBalance;
      private ClinicLocationDBKey mEntryLocationKey;
      private ClinicLocationDBKey mPatientLocationKey;
      /**
       * Flag passed to createAllStatementAdvices.
       */
      private boolean mOnlyStatementsWithEntries;

      public CreateAllStatementsCR() {

      }

      /**
       * Note the parameter order: the patient location comes before the entry location.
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
         // Returns the created advices directly.
         StatementAdvice[] statementAdvices = server
               .getBillingManager().createAllStatementAdvices(this);
         return new RequestResponse(statementAdvices);
      }

      public int getLoggingLevel() {
         return LL_UPDATE;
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
    * Batch request that creates invoice advices for funders, owner locations and a day range;
    * process returns the CreateInvoiceAdvicesResponse from the manager method
    * createInvoiceAdvicesCR.
    */
   public static class CreateAllInvoiceAdvicesCR extends ClientRequest {

      static final long serialVersionUID = 0L;

      FunderDBKey[] mFunderKeys;
      ClinicLocationDBKey mEntryLocationKey;
      /**
       * List of owner locations; stored without a copy.
       */
      ClinicLocationDBKey[] mOwnerLocationKeys;
      DayDate mStartDay;
      DayDate mEndDay;
      DayDate mProviderSignatureOnFileDay;
      /**
       * Not a constructor parameter, so it keeps the construction day unless set.
       */
      private DayDate mEffectiveDay = new DayDate(new Date());

      public CreateAllInvoiceAdvicesCR() {
      }

      /**
       * Assigns the six arguments directly; no range check between startDay and endDay.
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
         // Wraps the manager's response object as is.
         CreateInvoiceAdvicesResponse createInvoiceAdvicesCR = server
               .getBillingManager().createInvoiceAdvicesCR(this);
         return new RequestResponse(createInvoiceAdvicesCR);
      }

      public int getLoggingLevel() {
         return LL_UPDATE;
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
    * Reads invoice documents for the given advice keys and returns an InvoiceDocument array;
    * reports LL_READ_ONLY.
    */
   public static class ReadInvoiceDocuments extends ClientRequest {

      static final long serialVersionUID = 0L;

      AccountEntryDBKey[] mInvoiceAdviceKeys;

      public ReadInvoiceDocuments() {

      }

      public ReadInvoiceDocuments(AccountEntryDBKey[] invoiceAdviceKeys) {
         mInvoiceAdviceKeys = invoiceAdviceKeys;
      }

      public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException {
         // One call for all keys.
         InvoiceDocument[] invoiceDocuments = server
         .getBillingManager().readInvoiceDocuments(this);
         return new RequestResponse(invoiceDocuments);
      }

      public int getLoggingLevel() {
         return LL_READ_ONLY;
      }

      public AccountEntryDBKey[] getInvoiceAdviceKeys() {
         return mInvoiceAdviceKeys;
      }

      public void setInvoiceAdviceKeys(AccountEntryDBKey[] invoiceAdviceKeys) {
         mInvoiceAdviceKeys = invoiceAdviceKeys;
      }
   }
	/**
	 * Lets code read the owner of an account read request without knowing its concrete type. The
	 * three implementers below return their patient or resource key as the owner.
	 */
	public interface IRetrieveAccountInfoCR extends IClientRequest
	{

		/**
		 * @return Returns the ownerKey.
		 */
		public abstract EntityDBKey getOwnerKey();
	}

   /**
    * Reads estimate documents for advice keys; process returns an EstimateDocument array.
    */
   public static class ReadEstimateDocuments extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey[] mEstimateAdviceKeys;

      public ReadEstimateDocuments()
      {
      }

      public ReadEstimateDocuments(AccountEntryDBKey[] estimateAdviceKeys)
      {
         mEstimateAdviceKeys = estimateAdviceKeys;
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // One call for the whole key array.
         EstimateDocument[] docs = server.getBillingManager().readEstimateDocuments(this);
         return new RequestResponse(docs);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }
      public AccountEntryDBKey[] getEstimateAdviceKeys()
      { return mEstimateAdviceKeys; }
      public void setEstimateAdviceKeys(AccountEntryDBKey[] estimateAdviceKeys)
      { mEstimateAdviceKeys = estimateAdviceKeys; }
   }

   /**
    * Asks for a trial invoice built from one transfer entry and returns an
    * InvoiceAndTransferParmsTrial. It reports LL_UPDATE and does not implement
    * IUpdateAccountInfoCR.
    */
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
         // Returns the trial object the manager builds, wrapped.
         InvoiceAndTransferParmsTrial invoice = server.getBillingManager().createInvoiceTrialFromTransfer(this);
         return new RequestResponse(invoice);
      }
      /**
       * LL_UPDATE, unlike the read-only trial compensation document request.
       */
      @Override
    public int getLoggingLevel()
      { return LL_UPDATE; }
      public AccountEntryDBKey getTransferTranKey()
      { return mTransferTranKey; }
      public void setTransferTranKey(AccountEntryDBKey transferKey)
      { mTransferTranKey = transferKey; }
   }

   /**
    * Counterpart of CreateInvoiceTrialFromTransferCR that starts from an existing invoice key.
    */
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
         // Delegates to createInvoiceTrialFromInvoice.
         InvoiceAndTransferParmsTrial invoice = server.getBillingManager().createInvoiceTrialFromInvoice(this);
         return new RequestResponse(invoice);
      }
      @Override
    public int getLoggingLevel()
      { return LL_UPDATE; }
      public AccountEntryDBKey getInvoiceKey()
      { return mInvoiceKey; }
      public void setInvoiceKey(AccountEntryDBKey invoiceKey)
      { mInvoiceKey = invoiceKey; }
   }

   /**
    * Creates a charge receipt advice for a payment entry, with a message. Its effective day is not
    * a constructor argument and defaults to the construction day.
    */
   public static class CreateChargeReceiptAdviceCR extends ClientRequest implements IUpdateAccountInfoCR
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mPaymentKey;
      ClinicLocationDBKey mEntryLocationKey;
      String mMessage;
      /**
       * Same default as elsewhere, written with a fully qualified Date.
       */
      private DayDate mEffectiveDay = new DayDate(new java.util.Date());

      public CreateChargeReceiptAdviceCR()
      {
      }

      /**
       * Stores the payment key, entry location and message only.
       */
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
         // Delegates to createChargeReceiptAdvice.
         AccountInfoUpdate info = server.getBillingManager().createChargeReceiptAdvice(this);
         return new RequestResponse(info);
      }
      @Override
    public int getLoggingLevel()
      { return LL_UPDATE; }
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

   /**
    * Reads charge receipt documents for receipt advice keys.
    */
   public static class ReadChargeReceiptDocumentsCR extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey[] mReceiptAdviceKeys;

      public ReadChargeReceiptDocumentsCR()
      {
      }

      public ReadChargeReceiptDocumentsCR(AccountEntryDBKey[] receiptAdviceKeys)
      {
         mReceiptAdviceKeys = receiptAdviceKeys;
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // One call for all keys; the array is wrapped unchanged.
         ChargeReceiptDocument[] docs = server.getBillingManager().readChargeReceiptDocuments(this);
         return new RequestResponse(docs);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }
      public AccountEntryDBKey[] getReceiptAdviceKeys()
      { return mReceiptAdviceKeys; }
      public void setReceiptAdviceKeys(AccountEntryDBKey[] receiptAdviceKeys)
      { mReceiptAdviceKeys = receiptAdviceKeys; }
   }

   /**
    * Applies a payment already recorded, found by its key, using application parameters.
    * CreatePaymentTranCR instead records a new payment.
    */
   public static class ApplyPaymentCR extends ClientRequest implements IUpdateAccountInfoCR
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mPaymentKey;
      PaymentAppParm[] mPaymentAppParms;
      ClinicLocationDBKey mEntryLocationKey;
      /**
       * Not a constructor argument; stays at the construction day unless set.
       */
      private DayDate mEffectiveDay = new DayDate(new java.util.Date());

      /**
       * Note the argument order: payment key, parameters, then entry location.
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
         // Delegates to applyPayment and wraps the update.
         AccountInfoUpdate info = server.getBillingManager().applyPayment(this);
         return new RequestResponse(info);
      }
      @Override
    public int getLoggingLevel()
      { return LL_UPDATE; }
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

   /**
    * Reads a payment and its applications by the payment key; process returns a
    * ReadPaymentAppsResponse.
    */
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
         // The manager builds the paired response object; it is wrapped as is.
         ReadPaymentAppsResponse readPaymentAppsResponse = server.getBillingManager().readPaymentApps(this);
         return new RequestResponse(readPaymentAppsResponse);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }
      public AccountEntryDBKey getPaymentKey()
      { return mPaymentKey; }
      public void setPaymentKey(AccountEntryDBKey paymentKey)
      { mPaymentKey = paymentKey; }
   }

   /**
    * Result holder pairing a currency transaction with its payment applications. ReadPaymentApps
    * returns one inside a RequestResponse.
    */
   public static class ReadPaymentAppsResponse implements java.io.Serializable
   {
   	/**
   	 * Explicit version id for Java serialization. Changing it makes previously serialized
   	 * instances fail to deserialize with InvalidClassException.
   	 */
   	private static final long serialVersionUID = 1L;
      private CurrencyTran mCurrencyTran;
      private PaymentApp[] mPaymentApps;

      public ReadPaymentAppsResponse()
      {
      }

      /**
       * Keeps both references without copying.
       */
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

   /**
    * Reads the credits applied to one payable item, by its entry key, as IPayableItemDetail
    * entries.
    */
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
         // The item key is the only input; the result is wrapped as returned.
         IPayableItemDetail[] ac = server.getBillingManager().readPayableItemAppliedCredits(this);
         return new RequestResponse(ac);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }
      public AccountEntryDBKey getItemKey()
      { return mItemKey; }
      public void setItemKey(AccountEntryDBKey itemKey)
      { mItemKey = itemKey; }
   }

   /**
    * Reads the details of a payable item, optionally narrowed to one funder.
    */
   public static class ReadPayableItemDetailsCR extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      AccountEntryDBKey mItemKey;
      /**
       * Optional: the one-argument constructor leaves it null.
       */
      FunderDBKey mFunderKey;

      /**
       * Funder key stays null in this form.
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
         // Same result type as ReadPayableItemAppliedCredits, but from readPayableItemDetails.
         IPayableItemDetail[] ac = server.getBillingManager().readPayableItemDetails(this);
         return new RequestResponse(ac);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }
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

   /**
    * Unpaid items for one patient. It shares the manager method name readUnpaidItems with
    * ReadUnpaidItems, which passes its own request type.
    */
   public static class ReadUnpaidPatientItems extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      private PatientDBKey mPatientKey;

      public ReadUnpaidPatientItems(PatientDBKey patientKey)
      {
         // Explicit super() does the same as the implicit call.
         super();
         mPatientKey = patientKey;
      }

      public ReadUnpaidPatientItems()
      {
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // Returns IPayableItem entries for the patient.
         IPayableItem[] trans = server.getBillingManager().readUnpaidItems(this);
         return new RequestResponse(trans);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }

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

   /**
    * Unpaid items for a funder at a clinic location, optionally limited to adjudicated items.
    */
   public static class ReadUnpaidItems extends ClientRequest
   {
   	static final long serialVersionUID = 0;
      private FunderDBKey mFunderKey;
      private ClinicLocationDBKey mClinicLocationKey;
      /**
       * Filled from the constructor argument named approvedOnly.
       */
      private boolean mAdjudicatedOnly;

      /**
       * Stores the three arguments directly.
       */
      public ReadUnpaidItems(FunderDBKey funderKey,
                             ClinicLocationDBKey clinicLocationKey,
                             boolean approvedOnly)
      {
         super();
         mFunderKey = funderKey;
         mClinicLocationKey = clinicLocationKey;
         mAdjudicatedOnly = approvedOnly;
      }

      public ReadUnpaidItems()
      {
      }

      public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
      {
         // Passes this request to readUnpaidItems, the name also used by ReadUnpaidPatientItems.
         IPayableItem[] trans = server.getBillingManager().readUnpaidItems(this);
         return new RequestResponse(trans);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }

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

   /**
    * Reads account support information for a patient and exposes the patient as the owner through
    * IRetrieveAccountInfoCR.
    */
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
         // Returns an AccountInfo from getAccountSupportInfo.
         AccountInfo account = server.getBillingManager().getAccountSupportInfo(this);
         return new RequestResponse(account);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }
      public PatientDBKey getPatientKey()
      { return mPatientKey; }
      public void setPatientKey(PatientDBKey key)
      { mPatientKey = key; }

      /**
       * @return Returns the ownerKey.
       */
   	public EntityDBKey getOwnerKey()
      {
      	// Satisfies IRetrieveAccountInfoCR by returning the patient key as an EntityDBKey; null
      	// when no patient is set.
      	return mPatientKey;
      }
   }

   /**
    * Reads a patient's account entries and totals, optionally narrowed to a treatment plan and a
    * start day. The owner is the patient.
    */
   public static class ReadAccountEntriesForPatientCR extends ClientRequest implements IRetrieveAccountInfoCR
   {
   	static final long serialVersionUID = 0;
      private PatientDBKey mPatientKey;
      private TreatmentPlanDBKey mTreatmentPlanKey;
      private DayDate mStartEffectiveDay;
      /**
       * Flag passed through to readAccountEntriesAndTotals.
       */
      private boolean mRetrieveByCharge;
      /**
       * Second flag passed through unchanged; false by default.
       */
      private boolean mUseAlternateChargeQuery;

      public ReadAccountEntriesForPatientCR()
      {
      }

      /**
       * Stores all five arguments directly.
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
         // Returns AccountInfo, the same type as the support read, from a different manager
         // method.
         AccountInfo account = server.getBillingManager().readAccountEntriesAndTotals(this);
         return new RequestResponse(account);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }
      public PatientDBKey getPatientKey()
      { return mPatientKey; }
      public void setPatientKey(PatientDBKey key)
      { mPatientKey = key; }

      /**
       * @return Returns the ownerKey.
       */
   	public EntityDBKey getOwnerKey()
      {
      	// Returns the same patient key as getPatientKey.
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
        this.mUseAlternateChargeQuery = mUseAlternateChargeQuery;
      }
   }

   /**
    * Reads account entries belonging to a resource; the resource key doubles as the owner.
    */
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
         // Returns an AccountEntry array.
         AccountEntry[] entries = server.getBillingManager().getResourceAccountEntries(this);
         return new RequestResponse(entries);
      }
      @Override
    public int getLoggingLevel()
      { return LL_READ_ONLY; }
      /**
       * @return Returns the ownerKey.
       */
      public EntityDBKey getOwnerKey()
      {
      	// Owner is the resource key, widened to EntityDBKey.
      	return mResourceKey;
      }
      public ResourceDBKey getResourceKey()
      { return mResourceKey; }
      public void setResourceKey(ResourceDBKey resourceKey)
      { mResourceKey = resourceKey; }
   }

    /**
     * Query for a funder's account entries, filtered by location, effective-day range, transaction
     * types and states, and pay handler. It reports LL_QUERY, and its getOwnerKey returns the
     * funder key although the class does not implement IRetrieveAccountInfoCR.
     */
    @SuppressWarnings("serial")
	public static class QueryFunderAccountEntriesCR extends ClientRequest 
{
        static final long serialVersionUID = 0L;
        private FunderDBKey mFunderKey;
        private ClinicLocationDBKey mLocationKey;
        private DayDate mStartEffectiveDay;
        private DayDate mEndEffectiveDay;
        /**
         * Boxed Byte arrays, so both the arrays and their elements can be null.
         */
        private Byte[] mTransactionTypes;
        private Byte[] mTransactionStates;
        /**
         * No default here, so it is null from the no-argument constructor, unlike the ANY default
         * in QueryAccountBalanceEntriesCR.
         */
        private PayHandlerType mPayHandlerType;

        public QueryFunderAccountEntriesCR() 
{
        }

        /**
         * Assigns every argument directly; no check that the start day precedes the end day.
         */
        public QueryFunderAccountEntriesCR(FunderDBKey funderKey, ClinicLocationDBKey locationKey, 
                DayDate startEffectiveDay, DayDate endEffDay, Byte[] transactionTypes, Byte[] transactionStates,
                PayHandlerType payHandlerType) 
{
            mFunderKey = funderKey;
            mLocationKey = locationKey;
            mStartEffectiveDay = startEffectiveDay;
            mEndEffectiveDay = endEffDay;
            mTransactionTypes = transactionTypes;
            mTransactionStates = transactionStates;
            mPayHandlerType = payHandlerType;
        }

        @Override
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException 
{
            // Returns the matching entries from queryFunderAccountEntries.
            AccountEntry[] entries = server.getBillingManager().queryFunderAccountEntries(this);
            return new RequestResponse(entries);
        }

        /**
         * LL_QUERY marks the filtered searches in this file.
         */
        @Override
		public int getLoggingLevel() 
{
            return LL_QUERY;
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
         * Returns the funder key.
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

        /**
         * The setter is named setPayHandler while the getter is getPayHandlerType; both use the
         * same field.
         */
        public void setPayHandler(PayHandlerType payHandlerType) 
{
            mPayHandlerType = payHandlerType;
        }
    }

    /**
     * Query for balance entries of an owner and patient, filtered by location, day range,
     * invoicing, pay handler, funding stream, pay plan and an unapplied-only flag.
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
        /**
         * Boxed Boolean, so it has three states: true, false and null.
         */
        private Boolean mInvoiced;
        /**
         * Defaults to ANY, but the full constructor overwrites it with its argument, which may be
         * null.
         */
        private PayHandlerType mPayHandlerType = PayHandlerType.ANY;
        private String mFundingStream;
        private PayPlanDBKey mPayPlanDbKey;
        private boolean mUnappliedOnly;

        public QueryAccountBalanceEntriesCR() 
{
        }

        /**
         * Stores all ten arguments directly.
         */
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
            // Delegates to queryAccountBalanceEntries.
            AccountEntry[] entries = server.getBillingManager().queryAccountBalanceEntries(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return LL_QUERY;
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
         * Checks the runtime type of the owner key: true only for a PatientDBKey or a subclass of
         * it, false for any other key type and for null.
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
     * Query for aged account balances of funders, patients or both. Besides the fields it provides
     * the includes and check methods below, which apply the filters to each candidate.
     */
    @SuppressWarnings("serial")
	public static class QueryAccountBalancesCR extends ClientRequest 
{
        static final long serialVersionUID = 0L;
        /**
         * Query type codes: 0 funders only, 1 patients only, 2 both. Any other byte makes both
         * includesFunderType and includesPatientType return false.
         */
        public static final byte QUERY_TYPE_FUNDERS = 0;
        public static final byte QUERY_TYPE_PATIENTS = 1;
        public static final byte QUERY_TYPE_FUNDERS_AND_PATIENTS = 2;
        private DayDate mEffectiveDay;
        private int mMinimumBalance;
        private ClinicLocationDBKey mLocationKey;
        private String[] mFundingStreams;// Funding stream contained in the pay plan owned by owner
        /**
         * Default ANY, but the full constructor overwrites it with whatever it is given.
         */
        private PayHandlerType mPayHandlerType = PayHandlerType.ANY;
        private Boolean mInvoiced; // query only invoiced or uninvoiced
        /**
         * 0 from the no-argument constructor, which selects funders only.
         */
        private byte mQueryType;
        private boolean mIncludeZeroBalanceAccounts;
        private boolean mTestOldVersion;

        public QueryAccountBalancesCR() 
{
        }

        /**
         * Fields are assigned in a different order than the parameters, but each parameter reaches
         * its own field. queryType is not checked against the three constants.
         */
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
            // Returns BalanceAgingEntry rows from queryAccountBalances.
            BalanceAgingEntry[] entries = server.getBillingManager().queryAccountBalances(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return LL_QUERY;
        }

        /**
         * True for codes 0 and 2; a query of type 1 (patients only) gives false.
         */
        public boolean includesFunderType() 
{
            if (mQueryType == QUERY_TYPE_FUNDERS || mQueryType == QUERY_TYPE_FUNDERS_AND_PATIENTS)
{
                return true;
            }
            return false;
        }

        /**
         * True for codes 1 and 2; a query of type 0 gives false.
         */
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
         * False only when funding streams and invoiced are both null and the pay handler is ANY;
         * any one of them set makes it true. A null pay handler counts as extended, since null is
         * not ANY, and an empty funding streams array also counts, since only null is tested.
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
         * Everything passes when mInvoiced is null; otherwise only values equal to it pass. With
         * mInvoiced TRUE, invoiced false returns false and invoiced true returns true.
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
         * ANY accepts both; CLINIC accepts only entries not billed by head office; HEAD_OFFICE
         * accepts only those billed by it; any other constant accepts. A null mPayHandlerType
         * makes the switch throw NullPointerException.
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
     * General account entry query over entry and owner locations, transaction types and states,
     * pay type, effective and provided day ranges, posting user and pay handler.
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
        /**
         * Provided-day range kept separately from the effective-day range; either may be null.
         */
        private DayDate mStartProvidedDay;
        private DayDate mEndProvidedDay;
        private Byte[] mTransactionStates;
        private ResourceDBKey mPostedByUserResourceKey;
        /**
         * No default here; null from the no-argument constructor.
         */
        private PayHandlerType mPayHandlerType;

        public QueryAccountEntriesCR() 
{
        }

        /**
         * Assigns all eleven arguments directly.
         */
        public QueryAccountEntriesCR(ClinicLocationDBKey entryLocationKey, ClinicLocationDBKey ownerLocationKey,
                Byte[] transTypes, PayTypeDBKey paymentTypeKey, DayDate startEffectiveDay, DayDate endEffDay,
                DayDate startProvidedDay, DayDate endProvidedDay, Byte[] transactionStates, ResourceDBKey postedByUserResourceKey,
                PayHandlerType payHandlerType) 
{
            mEntryLocationKey = entryLocationKey;
            mOwnerLocationKey = ownerLocationKey;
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
            // Delegates to queryAccountEntries.
            AccountEntry[] entries = server.getBillingManager().queryAccountEntries(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return LL_QUERY;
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

        /**
         * Named setPayHandler, matching the other query classes, while the getter is
         * getPayHandlerType.
         */
        public void setPayHandler(PayHandlerType payHandlerType) 
{
            this.mPayHandlerType = payHandlerType;
        }
    }

    /**
     * Query for referral charges for an owner location, a referring resource, an effective-day
     * range and a treatment-plan opened range.
     */
    @SuppressWarnings("serial")
	public static class QueryReferralChargesCR extends ClientRequest 
{
        static final long serialVersionUID = 0L;
        ClinicLocationDBKey mOwnerLocationKey;
        DayDate mStartEffectiveDay;
        DayDate mEndEffectiveDay;
        ResourceDBKey mReferringResourceKey;
        DayDate mStartTPlanOpenedDay;
        DayDate mEndTPlanOpenedDay;
        /**
         * Flag passed through to queryReferralCharges.
         */
        boolean mUseMarketingReferral;

        public QueryReferralChargesCR() 
{
        }

        /**
         * createdStartDay goes into mStartEffectiveDay, and useMarketingReferral comes before the
         * plan-opened dates in the parameter list.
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
            // Returns the matching AccountEntry array.
            AccountEntry[] entries = server.getBillingManager().queryReferralCharges(this);
            return new RequestResponse(entries);
        }

        @Override
		public int getLoggingLevel() 
{
            return LL_QUERY;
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

    }//IUpdateAccountInfoCR

	/**
	 * Query for referral summaries by location, charge effective range and plan-opened range.
	 */
	public static class QueryReferralsCR
		extends ClientRequest
	{
		static final long	serialVersionUID = 0;
		ClinicLocationDBKey	mLocationKey;
		private DayDate		mStartChargeEffectiveDay;
		private DayDate		mEndChargeEffectiveDay;
		private DayDate		mStartPlanOpenedDay;
		private DayDate		mEndPlanOpenedDay;
		/**
		 * Flag passed through to queryReferrals; false by default.
		 */
		private boolean		mUseSQL;
		private boolean		mUseMarketingReferral;
	
		public QueryReferralsCR()
		{
		}
	
		/**
		 * Stores all seven arguments directly.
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
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			// Returns ReferralSummary entries.
			ReferralSummary[] summaries =
				server.getBillingManager().queryReferrals(this);
			return new RequestResponse(summaries);
		}//process
	
		public int getLoggingLevel() {return LL_QUERY;}
	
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

	/**
	 * Query for provider payment details by location, day range and provider, with a code that
	 * selects the sort order through getComparator.
	 */
	public static class QueryPaymentChargeDetailsCR
		extends ClientRequest
	{
		static final long	serialVersionUID = 0;
		/**
		 * Codes for mComparatorParm. The no-argument constructor leaves it 0, which matches none
		 * of them.
		 */
		public static final byte	BY_POSTED_DATE = 1;
		public static final byte	BY_CHARGE = 2;
		public static final byte	BY_PAYMENT = 3;
		private ClinicLocationDBKey	mLocationKey;
		private DayDate				mStartDay;
		private DayDate				mEndDay;
		private ResourceDBKey		mProviderKey;
		/**
		 * Read by getComparator; any value is accepted when set.
		 */
		private byte				mComparatorParm;
		private boolean				mUseSQL;
	
		public QueryPaymentChargeDetailsCR()
		{
		}
	
		/**
		 * Stores all six arguments; comparatorParm is not checked.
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
			// Returns ProviderPaymentDetail rows from queryPaymentChargeDetails.
			ProviderPaymentDetail[] entries =
				server.getBillingManager().queryPaymentChargeDetails(this);
			return new RequestResponse(entries);
		}//process
	
		public int getLoggingLevel() {return LL_QUERY;}
	
		/**
		 * Maps the code to one of three comparator constants on ProviderPaymentDetail. Any code
		 * other than 1, 2 or 3 leaves the local null and returns null.
		 */
		public Comparator<ProviderPaymentDetail> getComparator()
		{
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

	/**
	 * Query for provider charge details, optionally unpaid only, with a sort-order code for
	 * getComparator.
	 */
	public static class QueryChargeProviderDetailsCR
		extends ClientRequest
	{
		static final long			serialVersionUID = 0;
		/**
		 * Sort codes. Value 2 matches BY_CHARGE in QueryPaymentChargeDetailsCR, but 1 and 3 select
		 * different orders there.
		 */
		public static final byte	BY_SERVICE_DATE = 1;
		public static final byte	BY_CHARGE = 2;
		public static final byte	BY_PATIENT = 3;
		private ClinicLocationDBKey	mLocationKey;
		private DayDate				mStartDay;
		private DayDate				mEndDay;
		private ResourceDBKey		mProviderKey;
		/**
		 * Flag passed to queryChargeProviderDetails; false by default.
		 */
		private boolean				mUnpaidOnly;
		private byte				mComparatorParm;
	
		public QueryChargeProviderDetailsCR()
		{
		}
	
		/**
		 * unpaidOnly comes before comparatorParm in the parameter list.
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
			// Returns ProviderChargeDetail rows.
			ProviderChargeDetail[] entries =
				server.getBillingManager().queryChargeProviderDetails(this);
			return new RequestResponse(entries);
		}//process
	
		public int getLoggingLevel()
		{return LL_QUERY;}
	
		/**
		 * Codes 1, 2 and 3 pick comparator constants on ProviderChargeDetail; other codes,
		 * including the default 0, return null.
		 */
		public Comparator<ProviderChargeDetail> getComparator()
		{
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

	/**
	 * Reads the transfer transactions behind the given invoice keys.
	 */
	public static class ReadInvoiceTransfersCR
		extends ClientRequest
	{
		static final long			serialVersionUID = 0;
		AccountEntryDBKey[]			mInvoiceKeys;
	
		public ReadInvoiceTransfersCR(
			AccountEntryDBKey[]	invoiceKeys)
		{mInvoiceKeys = invoiceKeys;}
	
		public ReadInvoiceTransfersCR()
		{}
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			// Delegates to readInvoiceTranfers, spelled that way in the manager, and wraps the
			// TransferTran array.
			TransferTran[] trans =
				server.getBillingManager().readInvoiceTranfers(this);
			return new RequestResponse(trans);
		}//process
	
		public int getLoggingLevel()
		{return LL_READ_ONLY;}
	
		public AccountEntryDBKey[] getInvoiceKeys()
		{return mInvoiceKeys;}
	
		public void setInvoiceKeys(AccountEntryDBKey[] invoiceKeys)
		{mInvoiceKeys = invoiceKeys;}
	}//ReadInvoiceTransfersCR

	/**
	 * Sets one status code for a batch of invoices, with options to cancel transfers, submit
	 * cancelled invoices and mark them as an altered decision.
	 */
	public static class UpdateInvoiceStatusCR
		extends ClientRequest
		implements IUpdateAccountInfoCR
	{
		static final long			serialVersionUID = 0;
		private AccountEntryDBKey[]	mEntryKeys;
		/**
		 * Raw byte code; nothing here restricts it.
		 */
		private byte				mStatus;
		/**
		 * Flag passed through; false by default.
		 */
		private boolean				mCancelTransfers;
		private boolean				mSubmitCancelledInvoices;
		private boolean				mMarkCancelledInvoicesAsAlteredDecision;
		/**
		 * Not set by the constructor, so it keeps the construction day unless replaced.
		 */
		private DayDate				mEffectiveDay = new DayDate(new Date());
	
		public UpdateInvoiceStatusCR()
		{
		}//UpdateInvoiceStatusCR
	
		public UpdateInvoiceStatusCR(
			InvoiceAdvice[]				entries,
			byte						status,
			boolean						cancelTransfers,
			boolean						submitCancelledInvoices,
			boolean						markCancelledInvoicesAsAlteredDecision)
		{
			// Builds a key array the same length as the input; the invoice objects themselves are
			// not kept.
			this.mEntryKeys = new AccountEntryDBKey[entries.length];
	
			// Runs from the last index down to 0, but slot i still receives entries[i]'s key, so
			// the order matches the input. A null array or element throws NullPointerException.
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
			// Delegates to updateInvoiceStatus.
			AccountInfoUpdate info =
				server.getBillingManager().updateInvoiceStatus(this);
			return new RequestResponse(info);
		}//process
	
		public int getLoggingLevel()
		{return LL_UPDATE;}
	
		public byte getStatus()
		{return mStatus;}
	
		public void setStatus(byte status)
		{mStatus = status;}
	
		public AccountEntryDBKey[] getEntryKeys()
		{return mEntryKeys;}
	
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

	/**
	 * Sets one status code and one approved amount for a batch of estimates.
	 */
	public static class UpdateEstimateStatusCR
		extends ClientRequest
		implements IUpdateAccountInfoCR
	{
		static final long			serialVersionUID = 0;
		private AccountEntryDBKey[]	mEntryKeys;
		private byte				mStatus;
		/**
		 * One amount shared by every key in mEntryKeys.
		 */
		private int					mApprovedAmountInCents;
	
		public UpdateEstimateStatusCR()
		{
		}//UpdateEstimateStatusCR
	
		public UpdateEstimateStatusCR(
			EstimateAdvice[]				entries,
			byte						status,
			int							approvedAmountInCents)
		{
			// Same-length key array filled in reverse loop order, index for index; null input
			// throws NullPointerException.
			this.mEntryKeys = new AccountEntryDBKey[entries.length];
	
			for (int i = entries.length - 1; i >= 0; i--)
				this.mEntryKeys[i] = entries[i].getDBKey();
	
			this.mStatus = status;
			this.mApprovedAmountInCents = approvedAmountInCents;
		}//UpdateEstimateStatusCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			// Delegates to updateEstimateStatus.
			AccountInfoUpdate info =
				server.getBillingManager().updateEstimateStatus(this);
			return new RequestResponse(info);
		}//process
	
		public int getLoggingLevel()
		{return LL_UPDATE;}
	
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

	/**
	 * Sets one allow-submission flag for a batch of advice keys.
	 */
	public static class UpdateAllowSubmissionCR
		extends ClientRequest
		implements IUpdateAccountInfoCR
	{
		static final long			serialVersionUID = 0;
		private AccountEntryDBKey[]	mAdviceKeys;
		/**
		 * Value applied alongside every key in mAdviceKeys.
		 */
		private boolean				mAllowSubmission;
	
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
	
		public RequestResponse process(
			DatabaseServerLocal schedulingServer)
			throws PersistenceException
		{
			// This request goes to updateInvoiceDeliveryMethod, the manager method that accepts
			// it.
			AccountInfoUpdate info =
				schedulingServer.getBillingManager()
					.updateInvoiceDeliveryMethod(this);
			return new RequestResponse(info);
		}//process
	
		public int getLoggingLevel()
		{return LL_UPDATE;}
	
		public AccountEntryDBKey[] getAdviceKeys()
		{return mAdviceKeys;}
	
		public void setAdviceKeys(AccountEntryDBKey[] adviceKeys)
		{mAdviceKeys = adviceKeys;}
	
		public boolean isAllowSubmission()
		{return mAllowSubmission;}
	
		public void setAllowSubmission(boolean allowSubmission)
		{mAllowSubmission = allowSubmission;}
	}//UpdateAllowSubmissionCR

	/**
	 * Voids a batch of receipt advices by key.
	 */
	public static class VoidReceiptCR
		extends ClientRequest
		implements IUpdateAccountInfoCR
	{
		static final long			serialVersionUID = 0;
		AccountEntryDBKey[]			mEntryKeys;
	
		public VoidReceiptCR()
		{
		}//VoidReceiptCR
	
		public VoidReceiptCR(
			ReceiptAdvice[]	entries)
		{
			// Copies each receipt's key into a same-length array, index for index; null input
			// throws NullPointerException.
			this.mEntryKeys = new AccountEntryDBKey[entries.length];
	
			for (int i = entries.length - 1; i >= 0; i--)
				this.mEntryKeys[i] = entries[i].getDBKey();
		}//VoidReceiptCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException
		{
			// Delegates to voidReceipts.
			AccountInfoUpdate info =
				server.getBillingManager().voidReceipts(this);
			return new RequestResponse(info);
		}//process
	
		public int getLoggingLevel()
		{return LL_UPDATE;}
	
		public AccountEntryDBKey[] getEntryKeys()
		{return mEntryKeys;}
	
		public void setEntryKeys(AccountEntryDBKey[] entryKeys)
		{mEntryKeys = entryKeys;}
	}//VoidReceiptCR

	/**
	 * Request to create a pay type from a name and a general-ledger account; process returns the
	 * created PayType.
	 */
	public static class CreatePaymentTypeCR
		extends ClientRequest
	{
		static final long			serialVersionUID = 0;
		String				mTypeName;
		GLAccountNumber		mGLAccount;
	
		public CreatePaymentTypeCR()
		{}
	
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
			// Wraps the PayType the manager returns.
			PayType contr =
				server.getBillingManager().createPayType(this);
			return new RequestResponse(contr);
		}//process
	
		public int getLoggingLevel()
		{return LL_UPDATE;}
	
		public GLAccountNumber getGLAccount()
		{return mGLAccount;}
	
		public String getTypeName()
		{return mTypeName;}
	
		public void setGLAccount(GLAccountNumber account)
		{mGLAccount = account;}
	
		public void setTypeName(String typeName)
		{mTypeName = typeName;}
	}//CreatePaymentTypeCR

	/**
	 * Request to save an edited PayType; it carries the object itself, not a key.
	 */
	public static class UpdatePaymentTypeCR
		extends ClientRequest
	{
		static final long	serialVersionUID = 0;
		PayType	mPaymentType;
	
		public UpdatePaymentTypeCR()
		{}
	
		public UpdatePaymentTypeCR(
			PayType type) 
		{
			mPaymentType = type;
		}//UpdatePaymentTypeCR
	
		public RequestResponse process(DatabaseServerLocal server)
			throws PersistenceException 
		{
			// Returns the manager's updatePayType result.
			PayType type =
				server.getBillingManager().updatePayType(this);
			return new RequestResponse(type);
		}//process
	
		public int getLoggingLevel()
		{return LL_UPDATE;}
	
		public PayType getPaymentType()
		{return mPaymentType;}
	
		public void setPaymentType(PayType paymentType)
		{mPaymentType = paymentType;}
	}//UpdatePaymentTypeCR

	/**
	 * Request to create a product charge type with a status, name, description, default procedure,
	 * two general-ledger accounts and a price.
	 */
	public static class CreateProductChargeTypeCR
		extends ClientRequest
	{
		static final long			serialVersionUID = 0;
		ArchiveStatus				mStatus;
		String						mName;
		String						mDescription;
		/**
		 * Filled from the constructor argument named procedureTemplate.
		 */
		Procedure					mDefaultProcedure;
		GLAccountNumber				mGLRevenue;
		GLAccountNumber				mGLRefund;
		/**
		 * Integer price passed through; 0 from the no-argument constructor.
		 */
		int							mPrice;
	
		public CreateProductChargeTypeCR()
		{
		}
	
		/**
		 * Assigns all seven arguments directly.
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
			// Returns the created ProductChargeType.
			ProductChargeType type =
				server.getBillingManager().createProductChargeType(this);
			return new RequestResponse(type);
		}//process
	
		public int getLoggingLevel()
		{return LL_UPDATE;}
	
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

    /**
     * Request to save an edited ProductChargeType, carried as the object.
     */
    public static class UpdateProductChargeTypeCR extends ClientRequest
        {
        static final long   serialVersionUID = 0L;
        ProductChargeType   mProductChargeType;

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
            // Returns the updated type from updateProductChargeType.
            ProductChargeType productChargeType = server.getBillingManager().updateProductChargeType(this);
            return new RequestResponse(productChargeType);
            }

        @Override
        public int getLoggingLevel()
            {
            return LL_UPDATE;
            }

        public ProductChargeType getProductChargeType()
            {
            return mProductChargeType;
            }

        public void setProductChargeType(ProductChargeType productChargeType)
            { mProductChargeType = productChargeType; }
        }

    /**
     * Request to create a pay plan for a patient and funder, with policy, claim and member ids,
     * limits, dates, plan-holder details, flags and adjuster data. process returns the
     * AccountInfoUpdate from createPayPlan.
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
        /**
         * No default here; null unless the constructor or setter assigns it.
         */
        private DayDate         mEffectiveDay;
        private DayDate         mExpiryDay;
        private boolean         mPlanHolderSignatureOnFile;
        private DayDate         mPlanHolderSignatureDay;
        private boolean         mOTAF;
        private boolean         mUseResourceIdAsBillingID;
        private boolean         mAddPlanToMostRecentTreatmentPlan;
        private boolean         mHandledByHeadOffice;
        /**
         * Raw byte code for the relation; nothing here restricts its value.
         */
        private byte            mPatientRelationToPlanHolder;
        private FunderPlanTypeDBKey	mFunderPlanTypeKey;
        /**
         * Plan holder identified by a patient key.
         */
        private PatientDBKey        mPlanHolderKey;
        private ResourceDBKey       mAdjusterKey;
        private PhoneNumber[]       mAdjusterPhones;

        static final long           serialVersionUID = 0L;

        /**
         * Leaves every field null, false or 0.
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
	// Every argument is copied to its field without checks. The argument order differs from the
	// field order: the plan-holder key and relation come before the signature flag and day.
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
	mAdjusterPhones = adjusterPhones;
}
//--------------------------------------------------------------------------------------------------------------
        @Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {

            // Delegates to createPayPlan and wraps the update.
            AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createPayPlan(this);
            return new RequestResponse(accountInfoUpdate);
            }

        @Override
        public int getLoggingLevel()
            {
            return LL_UPDATE;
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

		public PhoneNumber[] getAdjusterPhones() {
			return mAdjusterPhones;
		}

		public void setAdjusterPhones(PhoneNumber[] adjusterPhones) {
			mAdjusterPhones = adjusterPhones;
		}
        }

    /**
     * Request to save an edited PayPlan, carried as the object.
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
            // Delegates to updatePayPlan.
            accountInfoUpdate = server.getBillingManager().updatePayPlan(this);
            return new RequestResponse(accountInfoUpdate);
            }
//--------------------------------------------------------------------------------------------------------------
        @Override
        public int getLoggingLevel()
            {
            return LL_UPDATE;
            }

        public PayPlan getPaymentPlan()
            {
            return mPaymentPlan;
            }

        public void setPaymentPlan(PayPlan paymentPlan)
            { mPaymentPlan = paymentPlan; }
        }


    /**
     * Deletes a pay plan by numeric id. It adds no field of its own, only the manager call and the
     * logging level.
     */
    public static class DeletePaymentPlanCR extends DeleteObjectCR implements IUpdateAccountInfoCR
        {
        static final long   serialVersionUID = 0L;

        public DeletePaymentPlanCR()
            {
			}
//--------------------------------------------------------------------------------------------------------------
		public DeletePaymentPlanCR(int id)
			{
			// The id goes to the DeleteObjectCR constructor.
			super(id);
			}
//--------------------------------------------------------------------------------------------------------------
		@Override
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
            {
        	AccountInfoUpdate accountInfoUpdate;
            // Delegates to deletePayPlan and wraps the update.
            accountInfoUpdate = server.getBillingManager().deletePayPlan(this);
            return new RequestResponse(accountInfoUpdate);
            }
//--------------------------------------------------------------------------------------------------------------
        @Override
        public int getLoggingLevel()
            {
            return LL_UPDATE;
            }
        }

    /**
     * One of three requests calling getPaymentPlans, each with its own key type; this one is keyed
     * by treatment plan.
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
            // Returns the PayPlan array for the treatment plan.
            PayPlan[] paymentPlans = server.getBillingManager().getPaymentPlans(this);
            return new RequestResponse(paymentPlans);
            }

        @Override
        public int getLoggingLevel()
            {
            return LL_READ_ONLY;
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
     * getPaymentPlans variant keyed by a charge entry.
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
            // Same manager method name, different request type.
            PayPlan[] paymentPlans = server.getBillingManager().getPaymentPlans(this);
            return new RequestResponse(paymentPlans);
            }
//--------------------------------------------------------------------------------------------------------------

        @Override
        public int getLoggingLevel()
            {
            return LL_READ_ONLY;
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
    * getPaymentPlans variant keyed by patient.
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
            // Returns the patient's pay plans as an array.
            PayPlan[] paymentPlans = server.getBillingManager().getPaymentPlans(this);
            return new RequestResponse(paymentPlans);
            }
//--------------------------------------------------------------------------------------------------------------

        @Override
        public int getLoggingLevel()
            {
            return LL_READ_ONLY;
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
     * Reads the funder advices for a treatment plan as IFunderAccountAdvice entries.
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
            // Wraps the array as returned.
            IFunderAccountAdvice[] advices = server.getBillingManager().getFunderAdvices(this);
            return new RequestResponse(advices);
            }

        @Override
        public int getLoggingLevel()
            {
            return LL_READ_ONLY;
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
     * Works out funder transfer parameters for a chargeable item against a treatment plan;
     * read-only.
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
            // Returns the FunderTransferParm array from calculateTransfers.
            FunderTransferParm[] transferParms = server.getBillingManager().calculateTransfers(this);
            return new RequestResponse(transferParms);
            }
//--------------------------------------------------------------------------------------------------------------

        @Override
        public int getLoggingLevel()
            {
            return LL_READ_ONLY;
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
     * Works out one transfer amount for a chargeable item against a single pay plan.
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
            // The amount comes back as an Integer and is wrapped as is.
            Integer transferAmount = server.getBillingManager().calculateTransferAmount(this);
            return new RequestResponse(transferAmount);
            }
//--------------------------------------------------------------------------------------------------------------

        @Override
        public int getLoggingLevel()
            {
            return LL_READ_ONLY;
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
     * Creates a price schedule from a PriceSchedule object; process returns a
     * PriceScheduleExtendedDBKey.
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
            // Returns the key of the created schedule.
            PriceScheduleExtendedDBKey key = server.getBillingManager().createPriceSchedule(this);
            return new RequestResponse(key);
        }
        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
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
     * Copies an existing price schedule, named by key.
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
            // Returns the key from duplicatePriceSchedule.
            PriceScheduleExtendedDBKey key = server.getBillingManager().duplicatePriceSchedule(this);
            return new RequestResponse(key);
        }
        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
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
     * Saves an edited PriceSchedule.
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
            // Returns the key from updatePriceSchedule.
            PriceScheduleExtendedDBKey key = server.getBillingManager().updatePriceSchedule(this);
            return new RequestResponse(key);
        }
        @Override
        public int getLoggingLevel() {
            return LL_UPDATE;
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


	/*******************************************************************************************
	 * ReadPriceForSpecsCR
	 ******************************************************************************************/
	
	
	/**
	 * Request for the Price matching the given specifications.
	 */
	public static class ReadPriceForSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

	// class member data
	private IChargeableTypeKey           mChargeableTypeKey;
	/**
	 * All of these keys are optional in some constructor; each constructor sets every field
	 * explicitly, with null for the ones it does not take.
	 */
	private ResourceDBKey                mResourceKey;
	private ResourceTypeDBKey            mResourceTypeKey;
	private TreatmentPlanDBKey           mTreatmentPlanKey;
	private ClinicLocationDBKey          mLocationKey;
	private ProcedureModCodeDBKey        mProcModCodeKey;
	private ProcedureQuantityMeasureTypeDBKey mProcQMTypeKey;
	private WorkOrderDBKey               mWorkOrderKey;


	/**
	 * Full form with location, modifier code and quantity measure type; only the work order key is
	 * cleared.
	 */
	public ReadPriceForSpecsCR(TreatmentPlanDBKey tPlanKey, IChargeableTypeKey key,
			ClinicLocationDBKey locKey, ResourceDBKey proKey, ResourceTypeDBKey proTypeKey,
			ProcedureModCodeDBKey procModCodeKey, ProcedureQuantityMeasureTypeDBKey procQMTypeKey)
	{
		super();
		mTreatmentPlanKey = tPlanKey;
		mChargeableTypeKey = key;
		mLocationKey = locKey;
		mResourceKey = proKey;
		mResourceTypeKey = proTypeKey;
		mProcModCodeKey = procModCodeKey;
		mProcQMTypeKey = procQMTypeKey;
		mWorkOrderKey = null;
	}


	/**
	 * Form without modifier and quantity measure keys, which are set to null explicitly.
	 */
	public ReadPriceForSpecsCR(TreatmentPlanDBKey tPlanKey, IChargeableTypeKey key,
			ClinicLocationDBKey locKey, ResourceDBKey proKey, ResourceTypeDBKey proTypeKey)
	{
		super();
		mTreatmentPlanKey = tPlanKey;
		mChargeableTypeKey = key;
		mLocationKey = locKey;
		mResourceKey = proKey;
		mResourceTypeKey = proTypeKey;
		mProcModCodeKey = null;
		mProcQMTypeKey = null;
		mWorkOrderKey = null;
	}

	/**
	 * Form without a location: mLocationKey is null while the modifier and measure keys are kept.
	 */
	public ReadPriceForSpecsCR(TreatmentPlanDBKey tPlanKey, IChargeableTypeKey key,
			ResourceDBKey proKey, ResourceTypeDBKey proTypeKey, ProcedureModCodeDBKey procModCodeKey,
			ProcedureQuantityMeasureTypeDBKey procQMTypeKey)
	{
		super();
		mTreatmentPlanKey = tPlanKey;
		mChargeableTypeKey = key;
		mLocationKey = null;
		mResourceKey = proKey;
		mResourceTypeKey = proTypeKey;
		mProcModCodeKey = procModCodeKey;
		mProcQMTypeKey = procQMTypeKey;
		mWorkOrderKey = null;
	}


	/**
	 * Work order form with no treatment plan and no location.
	 */
	public ReadPriceForSpecsCR(WorkOrderDBKey workOrderKey, IChargeableTypeKey key,
			ResourceDBKey proKey, ResourceTypeDBKey proTypeKey)
	{
		// this(...) must run first and clears mWorkOrderKey, so the assignment after it is what
		// keeps the work order key.
		this(/*tplankey*/null, key, /*loc*/null, proKey, proTypeKey);
		mWorkOrderKey = workOrderKey;
	}


	/**
	 * ReadPriceForSpecsCR no-argument constructor.
	 */
	public ReadPriceForSpecsCR()
	{
		// Leaves every key null.
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		Price price;
		// One manager call per request; ReadPriceForSpecsMultipleCR reuses readPriceForSpecs for
		// each request it holds.
		price = server.getBillingManager().readPriceForSpecs(this);
		return new RequestResponse(price);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	/**
	 * Getter for the mChargeableTypeKey property.
	 */
	public IChargeableTypeKey getChargeableTypeKey()
	{
		return mChargeableTypeKey;
	}
	/**
	 * Setter for the mChargeableTypeKey property.
	 */
	public void setChargeableTypeKey(IChargeableTypeKey pChargeableTypeKey)
	{
		mChargeableTypeKey = pChargeableTypeKey;
	}


	/**
	 * Getter for the mLocationKey property.
	 */
	public ClinicLocationDBKey getLocationKey()
	{
		return mLocationKey;
	}
	/**
	 * Setter for the mLocationKey property.
	 */
	public void setLocationKey(ClinicLocationDBKey pLocationKey)
	{
		mLocationKey = pLocationKey;
	}


	/**
	 * Getter for the mProcModCodeKey property.
	 */
	public ProcedureModCodeDBKey getProcModCodeKey()
	{
		return mProcModCodeKey;
	}
	/**
	 * Setter for the mProcModCodeKey property.
	 */
	public void setProcModCodeKey(ProcedureModCodeDBKey pProcModCodeKey)
	{
		mProcModCodeKey = pProcModCodeKey;
	}


	/**
	 * Getter for the mProcQMTypeKey property.
	 */
	public ProcedureQuantityMeasureTypeDBKey getProcQMTypeKey()
	{
		return mProcQMTypeKey;
	}
	/**
	 * Setter for the mProcQMTypeKey property.
	 */
	public void setProcQMTypeKey(ProcedureQuantityMeasureTypeDBKey pProcQMTypeKey)
	{
		mProcQMTypeKey = pProcQMTypeKey;
	}


	/**
	 * Getter for the mResourceKey property.
	 */
	public ResourceDBKey getResourceKey()
	{
		return mResourceKey;
	}
	/**
	 * Setter for the mResourceKey property.
	 */
	public void setResourceKey(ResourceDBKey pResourceKey)
	{
		mResourceKey = pResourceKey;
	}


	/**
	 * Getter for the mResourceTypeKey property.
	 */
	public ResourceTypeDBKey getResourceTypeKey()
	{
		return mResourceTypeKey;
	}
	/**
	 * Setter for the mResourceTypeKey property.
	 */
	public void setResourceTypeKey(ResourceTypeDBKey pResourceTypeKey)
	{
		mResourceTypeKey = pResourceTypeKey;
	}


	/**
	 * Getter for the mTreatmentPlanKey property.
	 */
	public TreatmentPlanDBKey getTreatmentPlanKey()
	{
		return mTreatmentPlanKey;
	}
	/**
	 * Setter for the mTreatmentPlanKey property.
	 */
	public void setTreatmentPlanKey(TreatmentPlanDBKey pTreatmentPlanKey)
	{
		mTreatmentPlanKey = pTreatmentPlanKey;
	}


	/**
	 * Getter for the mWorkOrderKey property.
	 */
	public WorkOrderDBKey getWorkOrderKey()
	{
		return mWorkOrderKey;
	}
	/**
	 * Setter for the mWorkOrderKey property.
	 */
	public void setWorkOrderKey(WorkOrderDBKey pWorkOrderKey)
	{
		mWorkOrderKey = pWorkOrderKey;
	}
	}

	/*******************************************************************************************
	 * ReadPriceForSpecsMultipleCR
	 ******************************************************************************************/


	/**
	 * Request for multiple Price objects, one for each contained ReadPriceForSpecsCR.
	 */
	public static class ReadPriceForSpecsMultipleCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

			// class member data
		ReadPriceForSpecsCR[] mCRs;


		/**
		 * Stores the array of requests without copying it.
		 */
		public ReadPriceForSpecsMultipleCR(ReadPriceForSpecsCR[] crs)
		{
			super();
			mCRs = crs;
		}


		/**
		 * ReadPriceForSpecsMultipleCR no-argument constructor.
		 */
		public ReadPriceForSpecsMultipleCR()
		{
			// Leaves mCRs null, so process fails until setCRs supplies an array.
			super();
		}


		/**
		 * Process this object.
		 */
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			Price[] prices;
			// The result matches mCRs in length and order, so prices[p] answers mCRs[p]. A null
			// mCRs throws NullPointerException here.
			prices = new Price[mCRs.length];
			for (int p = 0; p < prices.length; ++p) {
				// Calls run one after another. An exception from any of them ends the loop and no
				// partial array is returned, and a null element is passed to readPriceForSpecs as
				// is.
				prices[p] =  server.getBillingManager().readPriceForSpecs(mCRs[p]);
			}
			return new RequestResponse(prices);
		}


		/**
		 * Used to control automatic logging of instance of this class.
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}


		public ReadPriceForSpecsCR[] getCRs()
		{
			return mCRs;
		}


		public void setCRs(ReadPriceForSpecsCR[] rs)
		{
			mCRs = rs;
		}
	}

	/*******************************************************************************************
	 * ReadPriceForAppointmentCR
	 ******************************************************************************************/


	/**
	 * Request to get a Price for an Appointment.
	 */
	public static class ReadPriceForAppointmentCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private AppointmentDBKey   mAppointmentKey;



	/**
	 * Stores the appointment key only.
	 */
	public ReadPriceForAppointmentCR(AppointmentDBKey apptKey)
	{
		super();
		mAppointmentKey = apptKey;
	}


	/**
	 * ReadPriceForAppointmentCR no-argument constructor.
	 */
	public ReadPriceForAppointmentCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		Price price;
		// Delegates to the readPriceFor method that accepts this request type; task and procedure
		// requests call the same name with their own types.
		price = server.getBillingManager().readPriceFor(this);
		return new RequestResponse(price);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	public AppointmentDBKey getAppointmentKey()
	{
		return mAppointmentKey;
	}


	public void setAppointmentKey(AppointmentDBKey pAppointmentKey)
	{
		mAppointmentKey = pAppointmentKey;
	}
	}

	/*******************************************************************************************
	 * ReadPriceForTaskCR
	 ******************************************************************************************/


	/**
	 * Request to get a Price for a Task.
	 */
	public static class ReadPriceForTaskCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private TaskDBKey   mTaskKey;



	/**
	 * Stores the task key only.
	 */
	public ReadPriceForTaskCR(TaskDBKey key)
	{
		super();
		mTaskKey = key;
	}


	/**
	 * ReadPriceForTaskCR no-argument constructor.
	 */
	public ReadPriceForTaskCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		Price price;
		// Delegates to readPriceFor with this task request.
		price = server.getBillingManager().readPriceFor(this);
		return new RequestResponse(price);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	public TaskDBKey getTaskKey()
	{
		return mTaskKey;
	}


	public void setTaskKey(TaskDBKey pTaskKey)
	{
		mTaskKey = pTaskKey;
	}
	}

	/*******************************************************************************************
	 * ReadPriceForProcedureCR
	 ******************************************************************************************/


	/**
	 * Request to get the Price for a Procedure.
	 */
	public static class ReadPriceForProcedureCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private ProcedureDBKey   mProcedureKey;



	/**
	 * Stores the procedure key only.
	 */
	public ReadPriceForProcedureCR(ProcedureDBKey key)
	{
		super();
		mProcedureKey = key;
	}


	/**
	 * ReadPriceForProcedureCR no-argument constructor.
	 */
	public ReadPriceForProcedureCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		Price price;
		// Delegates to readPriceFor with this procedure request.
		price = server.getBillingManager().readPriceFor(this);
		return new RequestResponse(price);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	public ProcedureDBKey getProcedureKey()
	{
		return mProcedureKey;
	}


	public void setProcedureKey(ProcedureDBKey pProcedureKey)
	{
		mProcedureKey = pProcedureKey;
	}
	}

	/*******************************************************************************************
	 * ReadPriceScheduleKeysCR
	 ******************************************************************************************/


	/**
	 * Request to get the PriceScheduleDBKeys for a location or a patient.
	 */
	public static class ReadPriceScheduleKeysCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private PatientDBKey          mPatientKey;
		private ClinicLocationDBKey   mLocationKey;



	/**
	 * Location form: the patient key is set to null.
	 */
	public ReadPriceScheduleKeysCR(ClinicLocationDBKey locationKey)
	{
		super();
		mLocationKey = locationKey;
		mPatientKey = null;
	}


	/**
	 * Patient form: the location key is set to null, so each constructor sets exactly one of the
	 * two, though the setters can set both.
	 */
	public ReadPriceScheduleKeysCR(PatientDBKey patientKey)
	{
		super();
		mPatientKey = patientKey;
		mLocationKey = null;
	}


	/**
	 * ReadPriceScheduleKeysCR no-argument constructor.
	 */
	public ReadPriceScheduleKeysCR()
	{
		// Leaves both keys null.
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		PriceScheduleDBKey[] keys;
		// Returns the PriceScheduleDBKey array.
		keys = server.getBillingManager().readPriceScheduleKeys(this);
		return new RequestResponse(keys);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	public PatientDBKey getPatientKey()
	{
		return mPatientKey;
	}


	public void setPatientKey(PatientDBKey pPatientKey)
	{
		mPatientKey = pPatientKey;
	}


	public ClinicLocationDBKey getLocationKey()
	{
		return mLocationKey;
	}


	public void setLocationKey(ClinicLocationDBKey pLocationKey)
	{
		mLocationKey = pLocationKey;
	}
	}

	
	/*******************************************************************************************
	 * ReadCanSubmitTelusEstimateCR
	 ******************************************************************************************/
	
	
	/**
	 * Request to get whether the Patient's TreatmentPlan can be submitted to Telus
	 * for estimation.
	 */
	public static class ReadCanSubmitTelusEstimateCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private TreatmentPlanDBKey     mTreatmentPlanKey;



	/**
	 * Stores the treatment plan key only.
	 */
	public ReadCanSubmitTelusEstimateCR(TreatmentPlanDBKey treatmentPlanKey)
	{
		super();
		mTreatmentPlanKey = treatmentPlanKey;
	}


	/**
	 * ReadCanSubmitTelusEstimateCR no-argument constructor.
	 */
	public ReadCanSubmitTelusEstimateCR()
	{
		super();
	}

	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		boolean canSubmit;
		// A primitive boolean from the billing manager is passed to RequestResponse.
		canSubmit = server.getBillingManager().readCanSubmitTelusEstimate(this);
		return new RequestResponse(canSubmit);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	public TreatmentPlanDBKey getTreatmentPlanKey()
	{
		return mTreatmentPlanKey;
	}


	public void setTreatmentPlanKey(TreatmentPlanDBKey mTreatmentPlanKey)
	{
		this.mTreatmentPlanKey = mTreatmentPlanKey;
	}
	}

	
	/**
	 * Searches funders by name and province and returns their keys.
	 */
	public static class SearchFundersCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		private String mProvince;
		private String mName;
	/**
	 * SearchFundersCR no-argument constructor.
	 */
	public SearchFundersCR()
	{
		super();
	}


	/**
	 * Note the argument order: name first, then province.
	 */
	public SearchFundersCR(String name, String province)
	{
		super();
		mName = name;
		mProvince = province;
	}


	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		FunderDBKey[] keys;
		
		// Returns a FunderDBKey array from searchFunders.
		keys = server.getBillingManager().searchFunders(this);
		
		return new RequestResponse(keys);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}

	public String getName()
	{
		return mName;
	}


	public void setName(String string)
	{
		mName = string;
	}


	public String getProvince()
	{
		return mProvince;
	}


	public void setProvince(String string)
	{
		mProvince = string;
	}
	}
	
	/*******************************************************************************************
	 * ReadAppointmentChargeSpecsCR
	 ******************************************************************************************/


	public static class ReadAppointmentChargeSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private AppointmentDBKey mAppointmentKey;
		private boolean mPostingLocationUsesPatientLocation;



	/**
	 * ReadAppointmentChargeSpecsCR no-argument constructor.
	 */
	public ReadAppointmentChargeSpecsCR()
	{
		super();
	}

	/**
	 * Stores the appointment key and the posting-location flag.
	 */
	public ReadAppointmentChargeSpecsCR(AppointmentDBKey appointmentKey, boolean postingLocationUsesPatientLocation)
	{
		super();
		mAppointmentKey = appointmentKey;
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}



	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		// The result is typed as Object, so the response carries whatever the manager returns
		// without this class depending on its type.
		Object result = server.getBillingManager().readAppointmentChargeSpecs(this);
		return new RequestResponse(result);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	/**
	 * Getter for the mAppointmentKey property.
	 */
	public AppointmentDBKey getAppointmentKey()
	{
		return mAppointmentKey;
	}

	/**
	 * Setter for the mAppointmentKey property.
	 */
	public void setAppointmentKey(AppointmentDBKey appointmentKey)
	{
		mAppointmentKey = appointmentKey;
	}


	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean isPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}
	
	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean getPostingLocationUsesPatientLocation()
	{
		// Second getter for the same field; the is- and get- forms return the same value.
		return mPostingLocationUsesPatientLocation;
	}

	/**
	 * Setter for the mPostingLocationUsesPatientLocation property.
	 */
	public void setPostingLocationUsesPatientLocation( boolean postingLocationUsesPatientLocation )
	{
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	}


	/*******************************************************************************************
	 * ReadProcedureChargeSpecsCR
	 ******************************************************************************************/


	public static class ReadProcedureChargeSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private ProcedureDBKey    mProcedureKey;
		private boolean mPostingLocationUsesPatientLocation;



	/**
	 * ReadProcedureChargeSpecsCR no-argument constructor.
	 */
	public ReadProcedureChargeSpecsCR()
	{
		super();
	}

	/**
	 * Stores the procedure key and the posting-location flag.
	 */
	public ReadProcedureChargeSpecsCR(ProcedureDBKey procedureKey, boolean postingLocationUsesPatientLocation)
	{
		super();
		mProcedureKey = procedureKey;
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}



	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		// Result typed as Object, as in the appointment variant.
		Object result = server.getBillingManager().readProcedureChargeSpecs(this);
		return new RequestResponse(result);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	/**
	 * Getter for the mProcedureKey property.
	 */
	public ProcedureDBKey getProcedureKey()
	{
		return mProcedureKey;
	}

	/**
	 * Setter for the mProcedureKey property.
	 */
	public void setProcedureKey(ProcedureDBKey procedureKey)
	{
		mProcedureKey = procedureKey;
	}


	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean isPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}
	
	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean getPostingLocationUsesPatientLocation()
	{
		// Same value as isPostingLocationUsesPatientLocation.
		return mPostingLocationUsesPatientLocation;
	}

	/**
	 * Setter for the mPostingLocationUsesPatientLocation property.
	 */
	public void setPostingLocationUsesPatientLocation( boolean postingLocationUsesPatientLocation )
	{
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	}

	
	/*******************************************************************************************
	 * ReadProcedureCombinedChargeSpecsCR
	 ******************************************************************************************/


	public static class ReadProcedureCombinedChargeSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private ProcedureDBKey[]   mProcedureKeys;
		private boolean mPostingLocationUsesPatientLocation;



	/**
	 * ReadProcedureCombinedChargeSpecsCR no-argument constructor.
	 */
	public ReadProcedureCombinedChargeSpecsCR()
	{
		super();
	}

	/**
	 * Stores the key array by reference, along with the flag.
	 */
	public ReadProcedureCombinedChargeSpecsCR(ProcedureDBKey[] procedureKeys, boolean postingLocationUsesPatientLocation)
	{
		super();
		mProcedureKeys = procedureKeys;
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}



	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		// One call for all procedure keys; the result is typed as Object.
		Object result = server.getBillingManager().readProcedureCombinedChargeSpecs(this);
		return new RequestResponse(result);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	/**
	 * Getter for the mProcedureKeys property.
	 */
	public ProcedureDBKey[] getProcedureKeys()
	{
		return mProcedureKeys;
	}

	/**
	 * Setter for the mProcedureKeys property.
	 */
	public void setProcedureKeys(ProcedureDBKey[] procedureKeys)
	{
		mProcedureKeys = procedureKeys;
	}


	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean isPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}
	
	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean getPostingLocationUsesPatientLocation()
	{
		// Same value as the is- form.
		return mPostingLocationUsesPatientLocation;
	}

	/**
	 * Setter for the mPostingLocationUsesPatientLocation property.
	 */
	public void setPostingLocationUsesPatientLocation( boolean postingLocationUsesPatientLocation )
	{
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	}

	
	/*******************************************************************************************
	 * ReadProductChargeSpecsCR
	 ******************************************************************************************/


	public static class ReadProductChargeSpecsCR extends ClientRequest
	{
		static final long serialVersionUID=0L;

		// class member data
		private int   mPatientID;
		/**
		 * Numeric patient id, not a key; 0 from the no-argument constructor.
		 */
		private boolean mPostingLocationUsesPatientLocation;



	/**
	 * ReadProductChargeSpecsCR no-argument constructor.
	 */
	public ReadProductChargeSpecsCR()
	{
		super();
	}

	/**
	 * Stores the raw id and the flag.
	 */
	public ReadProductChargeSpecsCR(int patientID, boolean postingLocationUsesPatientLocation)
	{
		super();
		mPatientID = patientID;
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	/**
	 * Key form of the constructor; only the id is kept.
	 */
	public ReadProductChargeSpecsCR(PatientDBKey patientKey, boolean postingLocationUsesPatientLocation)
	{
		super();
		// Keeps only the numeric id from the key. A null key throws NullPointerException here, and
		// the key object itself is not retained.
		mPatientID = patientKey.getID();
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}


	/**
	 * Process this object.
	 */
	public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
	{
		// Result typed as Object, as in the other charge-spec reads.
		Object result = server.getBillingManager().readProductChargeSpecs(this);
		return new RequestResponse(result);
	}


	/**
	 * Used to control automatic logging of instance of this class.
	 */
	public int getLoggingLevel()
	{
		return LL_READ_ONLY;
	}


	/**
	 * Getter for the mPatientID property.
	 */
	public int getPatientID()
	{
		return mPatientID;
	}

	/**
	 * Setter for the mPatientID property.
	 */
	public void setPatientID(int patientID)
	{
		mPatientID = patientID;
	}


	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean isPostingLocationUsesPatientLocation()
	{
		return mPostingLocationUsesPatientLocation;
	}
	
	/**
	 * Getter for the mPostingLocationUsesPatientLocation property.
	 */
	public boolean getPostingLocationUsesPatientLocation()
	{
		// Same value as isPostingLocationUsesPatientLocation.
		return mPostingLocationUsesPatientLocation;
	}

	/**
	 * Setter for the mPostingLocationUsesPatientLocation property.
	 */
	public void setPostingLocationUsesPatientLocation( boolean postingLocationUsesPatientLocation )
	{
		mPostingLocationUsesPatientLocation = postingLocationUsesPatientLocation;
	}

	}
}
