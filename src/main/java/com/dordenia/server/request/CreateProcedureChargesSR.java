/*
 * Carries a batch of procedure charges for one customer account and has the billing manager of
 * that customer's own database create them. The caller fills ChargeSpec objects, each wrapping a
 * ProcedureSpec for the billed procedure, and sets the account key. process reads the customer
 * profile, picks the database named in it, stamps the profile's clinic key onto this request and
 * passes the whole request to the billing manager. All of that runs inside a Callable handed to
 * ExecutionUtils.repeatOnException together with the value 5 and MtException.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.BillingManagerLocal;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.util.ExecutionUtils;
import com.dordenia.server.util.ISystemRequest;
import com.matisse.MtException;

import java.io.Serializable;
import java.util.concurrent.Callable;

public class CreateProcedureChargesSR extends BaseSR implements ISystemRequest {
	private static final long serialVersionUID = 1L;
	/**
	 * Account the charges belong to. While this is null, process answers INVALID_REFERENCE without
	 * any lookup, so after the one-argument or no-argument constructor setCustomerAccountKey must
	 * be called.
	 */
	private CustomerAccountDBKey mCustomerAccountKey;
	/**
	 * The whole batch reaches the billing manager inside this request in one call; process itself
	 * never reads or checks the array.
	 */
	private ChargeSpec[] mChargeSpecs;

	/**
	 * Serializable description of one charge: patient, procedure, amount and description, owning
	 * location, funder transfers, tax types, two flags and an effective day.
	 */
	public static class ChargeSpec implements Serializable {
		private PatientDBKey mPatientKey;
		private ProcedureSpec mProcedure;
		private int mChargeAmount;
		private String mChargeDescription;
		private boolean mDisplayRenderingProvider;
		private ClinicLocationDBKey mChargeOwnerLocKey;
		private FunderTransferParm[] mTransferParms;
		private TaxTypeDBKey[] mTaxKeys;
		private boolean mIncludeInPayPlanCoverageTotals;
		private boolean mPreAuthFramework;
		private DayDate mEffectiveDay;

		/**
		 * Each argument is stored as given; the two arrays are kept by reference, so later changes
		 * the caller makes to them show through in this spec.
		 */
		public ChargeSpec(PatientDBKey patientKey, ProcedureSpec procedure,
				int chargeAmount, String chargeDescription,
				boolean displayRenderingProvider,
				ClinicLocationDBKey chargeOwnerLocKey,
				FunderTransferParm[] transferParms, TaxTypeDBKey[] taxTypeKeys,
				boolean includeInPayPlanCoverageTotals,
				boolean preAuthFramework, DayDate effectiveDay) {
			super();
			mPatientKey = patientKey;
			mProcedure = procedure;
			mChargeAmount = chargeAmount;
			mChargeDescription = chargeDescription;
			mDisplayRenderingProvider = displayRenderingProvider;
			mChargeOwnerLocKey = chargeOwnerLocKey;
			mTransferParms = transferParms;
			mTaxKeys = taxTypeKeys;
			mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
			mPreAuthFramework = preAuthFramework;
			mEffectiveDay = effectiveDay;
		}

		/**
		 * Leaves every field at its Java default (null, 0 or false) for filling through the
		 * setters.
		 */
		public ChargeSpec() {
		}

		public PatientDBKey getPatientKey() {
			return mPatientKey;
		}

		public void setPatientKey(PatientDBKey patientKey) {
			mPatientKey = patientKey;
		}

		public ProcedureSpec getProcedure() {
			return mProcedure;
		}

		public void setProcedure(ProcedureSpec procedure) {
			mProcedure = procedure;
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

		public boolean isDisplayRenderingProvider() {
			return mDisplayRenderingProvider;
		}

		public void setDisplayRenderingProvider(boolean displayRenderingProvider) {
			mDisplayRenderingProvider = displayRenderingProvider;
		}

		public ClinicLocationDBKey getChargeOwnerLocKey() {
			return mChargeOwnerLocKey;
		}

		public void setChargeOwnerLocKey(ClinicLocationDBKey chargeOwnerLocKey) {
			mChargeOwnerLocKey = chargeOwnerLocKey;
		}

		/**
		 * Returns the stored array itself, not a copy, so writes to it change this spec.
		 */
		public FunderTransferParm[] getTransferParms() {
			return mTransferParms;
		}

		public void setTransferParms(FunderTransferParm[] transferParms) {
			mTransferParms = transferParms;
		}

		public TaxTypeDBKey[] getTaxKeys() {
			return mTaxKeys;
		}

		public void setTaxKeys(TaxTypeDBKey[] taxKeys) {
			mTaxKeys = taxKeys;
		}

		public boolean isPreAuthFramework() {
			return mPreAuthFramework;
		}

		public boolean isIncludeInPayPlanCoverageTotals() {
			return mIncludeInPayPlanCoverageTotals;
		}

		public void setIncludeInPayPlanCoverageTotals(
				boolean includeInPayPlanCoverageTotals) {
			mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
		}

		public void setPreAuthFramework(boolean preAuthFramework) {
			mPreAuthFramework = preAuthFramework;
		}

		public DayDate getEffectiveDay() {
			return mEffectiveDay;
		}

		public void setEffectiveDay(DayDate effectiveDay) {
			mEffectiveDay = effectiveDay;
		}
	}

	/**
	 * Serializable description of the procedure behind a charge. The code, measure type, place of
	 * service, external facility and modifiers are given by name rather than by key, alongside the
	 * service day, entry location, price and quantity.
	 */
	public static class ProcedureSpec implements Serializable {
		private String mProcCodeName;
		private DayDate mServiceDay;
		private ClinicLocationDBKey mEntryLocationKey;
		private int mPrice;
		/**
		 * A double, so fractional quantities such as 0.5 are kept, unlike the int price.
		 */
		private double mQuantity;
		private String mMeasureTypeName;
		private String mServicePlaceName;
		private String mExternalFacilityName;
		private String[] mModifierNames;

		public ProcedureSpec() {
		}

		/**
		 * The arguments come in a different order from the fields, with entryLocationKey last; the
		 * modifier array is kept by reference.
		 */
		public ProcedureSpec(String procCodeName, DayDate serviceDay, int price, double quantity,
				String measureTypeName, String servicePlaceName, String externalFacilityName,
				String[] modiferNames, ClinicLocationDBKey entryLocationKey) {
			mProcCodeName = procCodeName;
			mServiceDay = serviceDay;
			mEntryLocationKey = entryLocationKey;
			mPrice = price;
			mQuantity = quantity;
			mServicePlaceName = servicePlaceName;
			mModifierNames = modiferNames;
			mExternalFacilityName = externalFacilityName;
			mMeasureTypeName = measureTypeName;
		}

		public String getProcCodeName() {
			return mProcCodeName;
		}

		public void setProcCodeName(String procCodeName) {
			mProcCodeName = procCodeName;
		}

		public DayDate getServiceDay() {
			return mServiceDay;
		}

		public void setServiceDay(DayDate serviceDay) {
			mServiceDay = serviceDay;
		}

		public ClinicLocationDBKey getEntryLocationKey() {
			return mEntryLocationKey;
		}

		public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey) {
			mEntryLocationKey = entryLocationKey;
		}

		public double getQuantity() {
			return mQuantity;
		}

		public void setQuantity(double quantity) {
			mQuantity = quantity;
		}

		public String getServicePlaceName() {
			return mServicePlaceName;
		}

		public void setServicePlaceName(String servicePlaceName) {
			mServicePlaceName = servicePlaceName;
		}

		public int getPrice() {
			return mPrice;
		}

		/**
		 * The parameter has the same name as the field, so the field can only be reached through
		 * this; without it the parameter would be assigned to itself and the price would not
		 * change.
		 */
		public void setPrice(int mPrice) {
			this.mPrice = mPrice;
		}

		public String[] getModifierNames() {
			return mModifierNames;
		}

		public void setModifierNames(String[] modifierNames) {
			mModifierNames = modifierNames;
		}

		public String getExternalFacilityName() {
			return mExternalFacilityName;
		}

		public void setExternalFacilityName(String externalFacilityName) {
			mExternalFacilityName = externalFacilityName;
		}

		public String getMeasureTypeName() {
			return mMeasureTypeName;
		}

		public void setMeasureTypeName(String measureTypeName) {
			mMeasureTypeName = measureTypeName;
		}
	}

	/**
	 * Leaves the account key null, so process answers INVALID_REFERENCE unless
	 * setCustomerAccountKey is called first.
	 */
	public CreateProcedureChargesSR(ChargeSpec[] chargeSpecs) {
		super();
		mChargeSpecs = chargeSpecs;
	}

	public CreateProcedureChargesSR(ChargeSpec[] chargeSpecs, CustomerAccountDBKey customerAccountKey) {
		super();
		mChargeSpecs = chargeSpecs;
		mCustomerAccountKey = customerAccountKey;
	}

	/**
	 * Leaves the specs and the account key null; both need setting before process can reach the
	 * billing manager.
	 */
	public CreateProcedureChargesSR() {
	}

	public ChargeSpec[] getChargeSpecs() {
		return mChargeSpecs;
	}

	public void setChargeSpecs(ChargeSpec[] chargeSpecs) {
		mChargeSpecs = chargeSpecs;
	}

	public CustomerAccountDBKey getCustomerAccountKey() {
		return mCustomerAccountKey;
	}

	public void setCustomerAccountKey(CustomerAccountDBKey customerAccountKey) {
		mCustomerAccountKey = customerAccountKey;
	}

	/**
	 * Checks the account key, then builds a Callable for the lookup and charge creation and runs
	 * it through the repeat helper. The outcome comes back as a RequestResponse or as an
	 * exception.
	 */
	@Override
	public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {

		if (mCustomerAccountKey == null) {
			// The response carries the key, which on this path is always null.
			return new RequestResponse(RequestResponse.INVALID_REFERENCE, mCustomerAccountKey);
		}

		// The cast needs the concrete SystemRequestManager; a manager of any other class makes it
		// throw ClassCastException before any work is done.
		final SystemRequestManager rml = (SystemRequestManager) srml;

		// Every step sits inside the Callable, so each run of it starts again from reading the
		// profile. The clinic key is also set again, to the same value.
		Callable<RequestResponse> callable = new Callable<RequestResponse>() {
			public RequestResponse call() throws PersistenceException {
				CustomerManagerLocal cml = rml.getCustomerManager();
				CustomerProfile custProfile = cml.readCustomerProfile(mCustomerAccountKey);
				if (custProfile == null) {
					// The account key is echoed back so the caller can tell which account had no
					// profile.
					return new RequestResponse(RequestResponse.NOT_FOUND, mCustomerAccountKey);
				}
				// retrieve the db sr manager locator
				DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(custProfile.getDbName());
				if (dbServer == null) {
					return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
				}
				BillingManagerLocal billingMgr = dbServer.getBillingManager();
				// The billing manager is handed only this request, so the clinic key taken from
				// the profile reaches it through this object. It must therefore be set before the
				// call.
				CreateProcedureChargesSR.this.setClinicKey(custProfile.getClinicKey());
				// CreateProcedureChargesSR.this is needed because a plain this inside the
				// anonymous class would mean the Callable.
				AccountInfoUpdate[] accountInfoUpdates = billingMgr.createProcedureCharges(CreateProcedureChargesSR.this);
				return new RequestResponse(accountInfoUpdates);
			}
		};

		try {
			// The Callable's own response (INVALID_DATABASE_NAME, NOT_FOUND or the account
			// updates) is returned unchanged when it completes.
			return ExecutionUtils.repeatOnException(callable, 5, MtException.class);
		}
		catch (PersistenceException e) {
			// PersistenceException and RuntimeException are printed and rethrown as they are, so
			// callers see the original type.
			e.printStackTrace();
			throw e;
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		}
		catch (Exception e) {
			// Any other exception is printed and wrapped in a RuntimeException, because process
			// may throw only PersistenceException as a checked exception.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
