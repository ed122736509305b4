package com.dordenia.remote.billing;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import java.util.Date;

/**
 * Holder for the billing client requests. Each nested request carries its inputs and, in process,
 * hands itself to the server's billing manager, returning the resulting AccountInfoUpdate inside a
 * RequestResponse.
 */
public class BillingCRG {

  /**
   * Marker with no members of its own. CancelCR and its subclasses carry it, so code can recognise
   * them by type alone.
   */
  public static interface IUpdateAccountInfoCR extends IClientRequest {
  }

  public static class CreateTaskChargeTranCR extends CreateChargeTranCR {
    /**
     * Fixed at 0 and never bumped. Adding or removing fields still deserializes under default Java
     * serialization, but changing a field's type breaks requests sent between sides built from
     * different field layouts.
     */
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

    boolean mDisplayRenderingProvider;


    /**
     * Leaves every field at its Java default: null arrays and keys, false flags.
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
      // Unlike the procedure-based requests, this one passes the owner location to the base class
      // instead of keeping its own owner field.
      super(ownerLocationKey, includeInPayPlanCoverageTotals);
      mChargeType = chargeType;
      mDescription = description;
      mServiceDay = serviceDay;
      // Arrays are stored by reference, not copied. A caller that changes its array after building
      // the request changes what the server receives.
      mTaskKeys = taskKeys;
      mTaxKeys = taxKeys;
      mTransferParms = transferParms;
      mEntryLocationKey = entryLocationKey;
      mDisplayRenderingProvider = displayRenderingProvider;
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // Any PersistenceException from the billing manager propagates unchanged. No partial
      // response is built.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createTaskChargeTran(this);
      return new RequestResponse(accountInfoUpdate);
    }

    @Override
    public int getLoggingLevel() {
      // Every request in this group reports the same logging level, 2.
      return 2;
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

    /**
     * The parameter name is used as it stands. Like the constructor, this setter stores the
     * caller's array itself.
     */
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
      // The base class gets no owner location here. The owning location travels in
      // mChargeOwnerLocKey instead.
      super(includeInPayPlanCoverageTotals);
      mPatientKey = patientKey;
      // Lengths are not compared against mProcKeys here, so the caller must keep all parallel
      // arrays the same length. For example, 3 procedure keys need 3 amounts, 3 descriptions, 3
      // flags, and 3 rows in each two-dimensional array.
      mProcKeys = procKeys;
      mChargeAmounts = chargeAmounts;
      mChargeDescriptions = chargeDescriptions;
      mDisplayRenderingProviders = displayRenderingProviders;
      mChargeOwnerLocKey = chargeOwnerLocKey;
      // Outer index matches mProcKeys; the inner array holds the transfers for that one charge.
      // The single-charge request below uses a flat array for the same data.
      mTransferParms = transferParms;
      // Same layout as mTransferParms: one row of tax keys per procedure.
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
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createProcedureCharges(this);
      return new RequestResponse(accountInfoUpdate);
    }

    @Override
    public int getLoggingLevel() {
      return 2;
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
     * Overrides the base accessor so this class's own mEffectiveDay is used. It defaults to the
     * day the object was constructed, not the day the server processes it. A request built at
     * 23:59 and processed at 00:01 keeps the earlier day unless setEffectiveDay is called.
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
      // As with the multi-procedure request, no owner location goes to the base class. The owner
      // and entry locations are both kept here.
      super(includeInPayPlanCoverageTotals);
      mPatientKey = patientKey;
      mProcCodeKey = procCodeKey;
      mRenderingProviderKey = renderingProviderKey;
      mRenderingDay = renderingDay;
      // Stored by reference. No length or emptiness check is made on the procedure keys.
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
      // Resolved to the combined-charge overload on the billing manager by the static type of
      // this.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createProcedureCombinedCharge(this);
      return new RequestResponse(accountInfoUpdate);
    }

    @Override
    public int getLoggingLevel() {
      return 2;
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
     * Same default as in CreateProcedureChargesCR: today's date when the object was built, until
     * overridden.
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

    private boolean mDisplayRenderingProvider;

    /**
     * The procedure to create as the product charge
     */
    private Procedure mProcedureToCreate;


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
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().createProductChargeTran(this);
      return new RequestResponse(accountInfoUpdate);
    }

    @Override
    public int getLoggingLevel() {
      return 2;
    }

    /**
     * Depends only on whether mProcedureToCreate is null. The amount, charge type and other fields
     * play no part. Setting the procedure to null turns this back into a plain product charge.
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
     * The owner key is stored as given. A null owner is not rejected here.
     */
    public CancelCR(EntityDBKey ownerKey) {
      mOwnerKey = ownerKey;
    }

    /**
     * Leaves mOwnerKey null; only mEffectiveDay gets a value.
     */
    public CancelCR() {
    }

    @Override
    public int getLoggingLevel() {
      return 2;
    }

    public EntityDBKey getOwnerKey() {
      return mOwnerKey;
    }

    public void setOwnerKey(EntityDBKey ownerKey) {
      mOwnerKey = ownerKey;
    }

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
     * Stored by reference. Both accessor pairs below read and write this same array.
     */
    IChargeOwnerDBKey[] mChargeOwnerKeys;

    public CancelChargesByOwnerCR(EntityDBKey ownerKey, IChargeOwnerDBKey[] chargeOwnerKeys) {
      super(ownerKey);
      mChargeOwnerKeys = chargeOwnerKeys;
    }

    public CancelChargesByOwnerCR() {
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // This and CancelAccountChargesCR both call cancelCharges. The overload is picked at compile
      // time from the static type of this, so each request reaches its own variant.
      AccountInfoUpdate accountInfoUpdate = server.getBillingManager().cancelCharges(this);
      return new RequestResponse(accountInfoUpdate);
    }

    /**
     * Returns the same array as getChargeOwnerKeys. The name does not narrow the result to
     * appointments.
     */
    public IChargeOwnerDBKey[] getAppointmentKeys() {
      return mChargeOwnerKeys;
    }

    /**
     * Writes the same field as setChargeOwnerKeys. Whichever setter runs last wins.
     */
    public void setAppointmentKeys(IChargeOwnerDBKey[] chargeOwnerKeys) {
      mChargeOwnerKeys = chargeOwnerKeys;
    }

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
     * Cancels specific account entries by key, as opposed to CancelChargesByOwnerCR, which cancels
     * by the charges' owners. The array is stored as passed.
     */
    AccountEntryDBKey[] mChargeKeys;

    public CancelAccountChargesCR(EntityDBKey ownerKey, AccountEntryDBKey[] chargeKeys) {
      super(ownerKey);
      mChargeKeys = chargeKeys;
    }

    public CancelAccountChargesCR() {
    }

    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
      // Same cancelCharges name as in CancelChargesByOwnerCR. The AccountEntryDBKey-based overload
      // is chosen by the static type of this.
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


}
