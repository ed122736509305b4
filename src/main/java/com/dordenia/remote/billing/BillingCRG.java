package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.Task;
import java.util.Date;

public class BillingCRG {

	/**
	 * This has no methods. Every class implementing it in this file returns an AccountInfoUpdate
	 * wrapped in its RequestResponse, so callers can use the type to tell which responses carry
	 * account updates.
	 */
	public interface IUpdateAccountInfoCR extends IClientRequest {	
	}

	public static class CreateFunderCR extends ClientRequest {

		/**
		 * Every request class here fixes this at 0, so adding or removing a field does not change
		 * it. Sender and receiver must therefore be built from the same field layout.
		 */
		static final long serialVersionUID = 0;
		
		private ArchiveStatus mArchiveStatus;
		private boolean mPublic;
		private String mFunderName;
		private String mFunderAbbreviation;
		private PhoneNumber mPhoneNumbers[];
		private Address mAddress;
		private EmailAddress mEmailAddresses[];
		private String mMemo;
		private CoverageLimit mDefaultLimits;
		private String mReferenceID;
		private String mBranchReferenceID;
		private String mCategory;
		private String mDefaultInvoiceLayoutName;
		
		/**
		 * This leaves every field at its Java default (null, false) until the setters are called.
		 */
		public CreateFunderCR() {
		}
	
		/**
		 * The arrays and objects are stored as given, not copied. Later changes the caller makes
		 * to the phone or email arrays show up in this request. Null arrays are stored as null.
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
		 * The manager receives this request itself and reads it through the getters. Any
		 * PersistenceException it throws propagates to the caller unchanged.
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			Funder f = environment.getBillingManager().createFunder(this);
			
			return new RequestResponse(f);
		}
		
		@Override
		public int getLoggingLevel() { return 2; }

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
	
	public static class UpdateFunderCR extends ClientRequest {

		static final long serialVersionUID = 0;
		
		/**
		 * The whole Funder object travels with the request; the manager reads it back through
		 * getFunder.
		 */
		Funder mFunder;

		public UpdateFunderCR() {
		}

		public UpdateFunderCR(Funder f) {
			mFunder = f;
		}
		
		/**
		 * Whatever updateFunder returns is wrapped as is, with no null check here.
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
			
			return new RequestResponse(environment.getBillingManager().updateFunder(this));
		}
		
		@Override
		public int getLoggingLevel() { return 2; }
	
		public Funder getFunder() {
			return mFunder;
		}
		
		public void setFunder(Funder funder) {
			mFunder = funder;
		}
	}
	
	public static class CreateTaxTypeCR extends ClientRequest {

		static final long serialVersionUID = 0;
		
		String mTypeName;
		double mRate;
		GLAccountNumber mGLRevenueAccount;
		GLAccountNumber mGLRefundAccount;
		
		public CreateTaxTypeCR() {
		}
	
		/**
		 * glr is the revenue account and glf the refund account. Both have the same type, so their
		 * order is easy to swap unnoticed.
		 */
		public CreateTaxTypeCR(String name, double rate, GLAccountNumber glr, GLAccountNumber glf) {
			mTypeName = name;
			mRate = rate;
			mGLRevenueAccount = glr;
			mGLRefundAccount = glf;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			TaxType tt = environment.getBillingManager().createTaxType(this);
			
			return new RequestResponse(tt);
		}
		
		@Override
		public int getLoggingLevel() { return 2; }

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

	public static class UpdateTaxTypeCR extends ClientRequest {

		static final long serialVersionUID = 0;
		
		TaxType mTaxType;

		public UpdateTaxTypeCR() {
		}

		public UpdateTaxTypeCR(TaxType tt) {
			mTaxType = tt;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
			
			return new RequestResponse(environment.getBillingManager().updateTaxType(this));
		}
		
		@Override
		public int getLoggingLevel() { return 2; }
	
		public TaxType getTaxType() {
			return mTaxType;
		}
		
		public void setTaxType(TaxType t) {
			mTaxType = t;
		}
	}

	public static class ReadUnpostedTasksForPatientCR extends ClientRequest {
	
		static final long serialVersionUID = 0;
	
		PatientDBKey mPatientKey;
		
		public ReadUnpostedTasksForPatientCR() {
		}
	
		public ReadUnpostedTasksForPatientCR(PatientDBKey key) {
			mPatientKey = key;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
	
			// The task array is returned exactly as the manager produced it. An empty or null
			// result is passed through unchanged.
			Task tasks[] = environment.getBillingManager().getUnpostedTasksForPatient(this);
			
			return new RequestResponse(tasks);
		}
	
		/**
		 * Both unposted-item reads use a different logging level (4) from the create and update
		 * requests (2).
		 */
		@Override
		public int getLoggingLevel() { return 4; }

		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}

		public void setPatientKey(PatientDBKey key) {
			mPatientKey = key;
		}

	}
	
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
	
			// The appointment query values are wrapped without filtering or copying.
			AppointmentQueryValue aqvs[] = environment.getBillingManager().getUnpostedAppointmentsForPatient(this);
			
			return new RequestResponse(aqvs);
		}
	
		@Override
		public int getLoggingLevel() { return 4; }

		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}

		public void setPatientKey(PatientDBKey key) {
			mPatientKey = key;
		}

	}

	/**
	 * This is the shared base for money transactions against an owner. Subclasses add only their
	 * own fields and a process method that hands the whole request to the billing manager.
	 */
	public abstract static class CreateTranCR extends ClientRequest implements IUpdateAccountInfoCR {

		static final long serialVersionUID = 0;
		
		private ClinicLocationDBKey mEntryLocationKey; // Where will posting be placed
		private ClinicLocationDBKey mOwnerLocationKey; // What location owns the transaction
		private EntityDBKey mOwnerKey;      // patient, guarantor, or funder
		private int mAmount;
		/**
		 * The effective day defaults to the day this object is constructed, not the day process
		 * runs. This holds for the no-arg constructor too, so a request built and then sent later
		 * keeps its construction day unless setEffectiveDay is called.
		 */
		private DayDate mEffectiveDay = new DayDate(new Date());		
		
		public CreateTranCR() {
		}
	
		/**
		 * The owner location comes first and the entry location second, the reverse of the field
		 * order above. Both have the same type, so swapping the arguments compiles and silently
		 * exchanges where the posting is placed and which location owns it.
		 */
		public CreateTranCR(ClinicLocationDBKey ownLoc, ClinicLocationDBKey locKey, EntityDBKey owner, int amt) {
			mOwnerLocationKey = ownLoc;
			mEntryLocationKey = locKey;
			mOwnerKey = owner;
			mAmount = amt;
		}
		
		/**
		 * Payment, credit, refund and adjustment requests inherit this level, since none of them
		 * overrides it. CreateChargeTranCR declares no level of its own, so each of its concrete
		 * subclasses must supply one.
		 */
		@Override
		public int getLoggingLevel() { return 2; }

	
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

	public static class CreatePaymentTranCR extends CreateTranCR {
		
		static final long serialVersionUID = 0;
		
		PayTypeDBKey mPaymentTypeKey;
		String mDescription;
		/**
		 * This array is stored by reference. The manager sees whatever its contents are when
		 * process runs, not when the constructor ran.
		 */
		PaymentAppParm[] mPaymentAppParms;
		boolean mReceiptRequested;
		String mReceiptMessage;
		
		public CreatePaymentTranCR() {
		}
	
		public CreatePaymentTranCR(ClinicLocationDBKey ownLoc, ClinicLocationDBKey locKey, EntityDBKey owner, int amt, PayTypeDBKey paymentTypeKey, String description, PaymentAppParm[] appParms, boolean receiptRequested, String receiptMessage, DayDate effectiveDate) {
			super(ownLoc, locKey, owner, amt);
			mPaymentTypeKey = paymentTypeKey;
			mDescription = description;
			mPaymentAppParms = appParms;
			mReceiptRequested = receiptRequested;
			mReceiptMessage = receiptMessage;
			// This replaces the construction-day default with the caller's date. Passing null
			// leaves the effective day null rather than falling back to today.
			this.setEffectiveDay(effectiveDate);
		}
		
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			// The returned AccountInfoUpdate, not the new transaction, is what the response
			// carries; the same is true for the credit, refund, adjustment and appointment charge
			// requests.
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

	public static class CreateCreditTransCR extends CreateTranCR {
		
		static final long serialVersionUID = 0;
		String mDescription;
		/**
		 * These keys are stored by reference as given. A null or empty array is handed to
		 * createCreditTransactions unchanged.
		 */
		AccountEntryDBKey mChargeTranKeys[];
		
		public CreateCreditTransCR() {
		}
	
		public CreateCreditTransCR(ClinicLocationDBKey locKey, EntityDBKey owner, int amt, String description, AccountEntryDBKey[] keies) {
			// A credit request always starts with a null owner location; only setOwnerLocationKey
			// can supply one. The entry location, owner and amount are still stored by the base
			// constructor.
			super(null, locKey, owner, amt);
			mDescription = description;
			mChargeTranKeys = keies;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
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


	public static class CreateRefundTranCR extends CreateTranCR {
		
		static final long serialVersionUID = 0;
		String mDescription;
		PayTypeDBKey mPaymentTypeKey;
		
		public CreateRefundTranCR() {
		}
	
		/**
		 * The refund's owner location is the first argument and the entry location the second,
		 * matching the base constructor's order.
		 */
		public CreateRefundTranCR(ClinicLocationDBKey refundOwnerLocation, ClinicLocationDBKey entryLocKey, EntityDBKey owner, int amt, String description, PayTypeDBKey payTypeKey) {
			super(refundOwnerLocation, entryLocKey, owner, amt);
			mDescription = description;
			mPaymentTypeKey = payTypeKey;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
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
	
	public static class CreateAdjustmentTranCR extends CreateTranCR {
		
		static final long serialVersionUID = 0;
		GLAccountNumber mGLAccount;
		String mDescription;
		
		public CreateAdjustmentTranCR() {
		}
	
		/**
		 * The owner location comes before the entry location here as well. The GL account follows
		 * the amount.
		 */
		public CreateAdjustmentTranCR(ClinicLocationDBKey ownerLoc, ClinicLocationDBKey entryLocKey, EntityDBKey owner, int amt, GLAccountNumber inGLAccount, String description) {
			super(ownerLoc, entryLocKey, owner, amt);
			mGLAccount = inGLAccount;
			mDescription = description;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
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
	 * This is the base for charge requests. It is separate from CreateTranCR and carries no owner
	 * key, amount or entry location; it holds only the owner location, the pay-plan flag and the
	 * effective day.
	 */
	public abstract static class CreateChargeTranCR extends ClientRequest implements IUpdateAccountInfoCR {

		static final long serialVersionUID = 0;
		
		private ClinicLocationDBKey mOwnerLocationKey; // What location owns the transaction
		private boolean mIncludeInPayPlanCoverageTotals;
		/**
		 * This defaults to the construction day, as in CreateTranCR. The two bases do not share
		 * it, so a change to the default must be made in both.
		 */
		private DayDate mEffectiveDay = new DayDate(new Date());		
		
		public CreateChargeTranCR(ClinicLocationDBKey ownerLocationKey, boolean includeInPayPlanCoverageTotals) {
			mOwnerLocationKey = ownerLocationKey;
			mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
		}
		
		public CreateChargeTranCR(boolean includeInPayPlanCoverageTotals) {
			// This leaves the owner location null, so only the entry-less charge data and the
			// pay-plan flag are set here.
			this(null, includeInPayPlanCoverageTotals);
		}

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

	public static class CreateAppointmentChargeTranCR extends CreateChargeTranCR {

		static final long serialVersionUID = 0;
		
		String mDescription;
		AppointmentDBKey mAppointmentKey;
		FunderTransferParm[] mTransferParms;
		TaxTypeDBKey[] mTaxTypeKeys;
		boolean mDisplayRenderingPro;
		
		public CreateAppointmentChargeTranCR() {
			// The no-arg base constructor leaves the owner location null, the pay-plan flag false
			// and the effective day at the construction day.
			super();
		}

		/**
		 * Only the owner location and pay-plan flag go to the base class. The effective day keeps
		 * its construction-day default unless setEffectiveDay is called, because this constructor
		 * does not take one.
		 */
		public CreateAppointmentChargeTranCR(ClinicLocationDBKey ownerLocationKey, boolean includeInPayPlanCoverageTotals, String description, AppointmentDBKey apptKey, FunderTransferParm[] transferParms, TaxTypeDBKey[] taxTypeKeys, boolean displayRenderingPro) {
			super(ownerLocationKey, includeInPayPlanCoverageTotals);
			mDescription = description;
			mAppointmentKey = apptKey;
			// The transfer parameter and tax type arrays are stored without copying, so callers
			// should not reuse them after building the request.
			mTransferParms = transferParms;
			mTaxTypeKeys = taxTypeKeys;
			mDisplayRenderingPro = displayRenderingPro;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal environment) throws PersistenceException {
		
			// The manager builds the charge from the appointment key, the transfer parameters and
			// the tax type keys held here. All three are passed by reference without checks.
			AccountInfoUpdate account = environment.getBillingManager().createAppointmentChargeTran(this);
	
			RequestResponse response = new RequestResponse(account);
			return response;
		}
		
		@Override
		public int getLoggingLevel() { return 2; }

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

}
