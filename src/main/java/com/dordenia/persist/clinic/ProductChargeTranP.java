/*
 * Stores a product charge in the patient ledger as a Matisse object and links it to a product
 * charge type, a treatment plan and any compensation transactions. The static CID fields register
 * this class and its relationships once; the accessors then look up the schema entries in
 * whichever database owns the instance. The constructor passes the amounts and flags from the
 * create request to ChargeTranP, attaches the type, service day and plan, and computes the status.
 * Later calls either cancel the charge, copy it into a remote ProductChargeTran, or reverse its
 * compensation by posting a negated credit.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.ProductChargeTran;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class ProductChargeTranP extends ChargeTranP implements IChargeOwnerP {

	private static final long serialVersionUID = 1L;

	/**
	 * The class identifier is allocated when the class loads. getClass(db) resolves it through
	 * getCachedObject to this class's descriptor in that database, so each static iterator and
	 * count below needs a database to be open.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader(
			"com.dordenia.persist.clinic.ProductChargeTranP"));

	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}

	public ProductChargeTranP(MtDatabase db, int mtOid) {
		super(db, mtOid);
	}

	protected ProductChargeTranP(MtClass mtCls) {
		super(mtCls);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db) {
		return getClass(db).instanceIterator(ProductChargeTranP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer,
				ProductChargeTranP.class);
	}

	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db) {
		return getClass(db).ownInstanceIterator(ProductChargeTranP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
				ProductChargeTranP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * Relationship IDs are allocated with CID as the owning class, so they can only resolve after
	 * the class entry above has been registered.
	 */
	private static int typeCID = MtDatabase.allocCID(new MtRelationship.Loader("type", CID));

	public static MtRelationship getTypeRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(typeCID);
	}

	/**
	 * Many methods below dereference this successor directly (GL accounts, the transient copy, the
	 * chargeable type key), so a charge with no type attached fails in each of them.
	 */
	public final ProductChargeTypeP getType() {
		return (ProductChargeTypeP) getSuccessor(getTypeRelationship(getMtDatabase()));
	}

	public final void setType(ProductChargeTypeP succ) {
		setSuccessor(getTypeRelationship(getMtDatabase()), succ);
	}

	public final void clearType() {
		clearSuccessors(getTypeRelationship(getMtDatabase()));
	}

	private static int treatmentPlanCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"treatmentPlan", CID));

	public static MtRelationship getTreatmentPlanRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(treatmentPlanCID);
	}

	public final TreatmentPlanP getTreatmentPlan() {
		return (TreatmentPlanP) getSuccessor(getTreatmentPlanRelationship(getMtDatabase()));
	}

	public final void setTreatmentPlan(TreatmentPlanP succ) {
		setSuccessor(getTreatmentPlanRelationship(getMtDatabase()), succ);
	}

	public final void clearTreatmentPlan() {
		clearSuccessors(getTreatmentPlanRelationship(getMtDatabase()));
	}

	/**
	 * A to-many relationship. isCompensated and reverseCompensation read it by its size and its
	 * first element, so the order of entries matters only for reversal.
	 */
	private static int compensationTransCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"compensationTrans", CID));

	public static MtRelationship getCompensationTransRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(compensationTransCID);
	}

	public final ProductCompensationTranP[] getCompensationTrans() {
		return (ProductCompensationTranP[]) getSuccessors(getCompensationTransRelationship(getMtDatabase()),
				ProductCompensationTranP.class);
	}

	public final int getCompensationTransSize() {
		return getSuccessorSize(getCompensationTransRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> compensationTransIterator() {
		return successorIterator(getCompensationTransRelationship(getMtDatabase()), ProductCompensationTranP.class);
	}

	public final void setCompensationTrans(
			ProductCompensationTranP[] succs) {
		setSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
	}

	public final void prependCompensationTrans(
			ProductCompensationTranP succ) {
		prependSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
	}

	public final void appendCompensationTrans(ProductCompensationTranP succ) {
		appendSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
	}

	public final void appendCompensationTrans(
			ProductCompensationTranP[] succs) {
		addSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
	}

	public void removeCompensationTrans(ProductCompensationTranP[] succs) {
		removeSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
	}

	public void removeCompensationTrans(ProductCompensationTranP succ) {
		removeSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
	}

	public final void clearCompensationTrans() {
		clearSuccessors(getCompensationTransRelationship(getMtDatabase()));
	}

	public ProductChargeTranP(
			int id,
			PatientP owner,
			ClinicLocationP ownerLocation,
			ClinicLocationP entryLocation,
			DayDate effectiveDay,
			Date postedDateTime,
			ResourceP renderingProvider,
			BillingCRG.CreateProductChargeTranCR cr,
			ProductChargeTypeP chargeType,
			TreatmentPlanP treatmentPlan, boolean headOfficeBills)
			throws PersistenceException {
		// The clinic key comes from the owner location, and the schema class is resolved from the
		// charge type's database. The request amount is passed for both amount arguments to
		// ChargeTranP, together with its description and its two display and coverage flags.
		super(getClass(chargeType.getMtDatabase()),
				ownerLocation.getClinicKey(), id, owner, ownerLocation,
				entryLocation, effectiveDay, postedDateTime, cr.getAmount(),
				cr.getAmount(), null, cr.getDescription(),
				cr.isDisplayRenderingProvider(), renderingProvider, cr
						.isIncludeInPayPlanCoverageTotals(), false, headOfficeBills);

		setType(chargeType);

		// The service day is held as a long. getServiceDay converts it back with
		// DayDate.toDayDate, so these two conversions must stay paired.
		setDateServiced(DayDate.toLong(cr.getServiceDay()));

		setTreatmentPlan(treatmentPlan);
		
		// The status update runs only after the type, service date and treatment plan have all
		// been set.
		updateStatus();
	}

	@Override
	public DayDate getServiceDay() {
		return DayDate.toDayDate(getDateServiced());
	}

	@Override
	public GLAccountNumber getGLAccountRevenue() {
		return GLAccountNumber.toGLAccountNumber(getType()
				.getGLAccountRevenueString());
	}

	@Override
	public GLAccountNumber getGLAccountRefund() {
		return GLAccountNumber.toGLAccountNumber(getType()
				.getGLAccountRefundString());
	}

	/**
	 * Builds a detached snapshot for remote callers. The net-owing, tax and credit figures are
	 * read from the persistent charge at call time, so the snapshot does not track later changes.
	 */
	public ProductChargeTran getTransient() {
		int netOwingNontaxAmount = getAmountNontaxNetOwing();
		int netOwingTaxAmount = getAmountTaxNetOwing();
		DayDate serviceDay = getServiceDay();
		ProductChargeTypeDBKey typeKey = getType().getDBKey();
		int nontaxCreditsNotReducingNetAmount = getAmountCreditsNontaxNotReducingNetCharge();
		ResourceP renderingPro = getRenderingProviderResource();
		ResourceDBKey renderingProviderKey = (renderingPro == null) ? null
				: renderingPro.getDBKey();
		// The entity name is only attached to the provider key when both the provider resource and
		// the name exist. If the provider is absent, the key is null and is passed that way.
		if (renderingProviderKey != null) {
			EntityNameP proName = getRenderingProviderName();
			if (proName != null) {
				renderingProviderKey.setEntityName(proName.getTransient());
			}
		}
		String renderingProviderDesignations = getRenderingProviderDesignations();
		boolean displayRenderingProvider = isDisplayRenderingProviderInDescription();
		return new ProductChargeTran(getId(), getCreationTimeDate(),
				getLastChangeTimeDate(), getAmountInCents(), getEffectiveDay(),
				getPostedDateTime(), getOwner().getEntityDBKey(),
				getEntryLocation().getDBKey(), getOwnerLocation().getDBKey(),
				getTransientStatus(), getDateGLPostedDate(), getDescription(),
				netOwingNontaxAmount, netOwingTaxAmount, getAmountTax(),
				isCancelled(), getAmountPaid(), serviceDay,
				nontaxCreditsNotReducingNetAmount, renderingProviderKey,
				renderingProviderDesignations,
				getRenderingProviderNationalID(), displayRenderingProvider,
				calculateEffectiveTaxRate(), getIncludeInPayPlanCoverageTotals(),
				typeKey, getCreatedByUserKey(), getAmountPaid(),
				getAmountTotalTransfers(), getHeadOfficeBills());
	}

	@Override
	public byte getTransientType() {
		return 2;
	}

	@Override
	public PersistentObject getTransientObject() {
		return getTransient();
	}

	@Override
	public AccountEntry getTransientAccountEntry() {
		return getTransient();
	}

	@Override
	public ChargeTran getTransientCharge() {
		return getTransient();
	}

	@Override
	public TreatmentPlanP getTreatmentPlanOfChargeable() {
		return getTreatmentPlan();
	}

	@Override
	public IChargeableTypeKey getChargeableTypeKey() {
		return getType().getDBKey();
	}

	/**
	 * The rendering location is the clinic location of the treatment plan's
	 * patient.
	 */
	@Override
	public ClinicLocationP getRenderingLocation() {
		return getTreatmentPlan().getPatient().getClinicLocation();
	}

	@Override
	public void cancel(DBManager manager) {
		// The base update runs before the cancelled flag is set, and the status is recomputed
		// afterwards so that it reflects the cancellation. The manager argument is not used here.
		super.update();

		this.setCancelled(true);

		updateStatus();
	}

	@Override
	public byte getTransientChargeType() {
		return 3;
	}

	@Override
	public NamedObjectP getChargeableType() {
		return getType();
	}

	@Override
	public double getQuantity() {
		// A product charge always counts as a quantity of one.
		return 1;
	}

	@Override
	public IChargeOwnerP[] getChargeOwners() {
		// The charge acts as its own owner. This single-element array and the one in
		// getActiveChargeTrans both contain only this object.
		return new IChargeOwnerP[] { this };
	}

	@Override
	public void eventHappened(OwnedObjectEvent event, DBManager manager) {
	}

	@Override
	public ChargeTranP[] getActiveChargeTrans() {
		return new ChargeTranP[] { this };
	}

	@Override
	public PatientP getPatientOfOwner() {
		return getTreatmentPlan().getPatient();
	}

	@Override
	public boolean isCharged() {
		// Charged means not cancelled. A cancelled product charge reports false here.
		return !isCancelled();
	}

	/**
	 * Compensated when exactly one compensation transaction is attached.
	 */
	@Override
	public boolean isCompensated() {
		if (getCompensationTransSize() == 1) {
			return true;
		}
		
		return false;
	}

	@Override
	public void updatePriceFromSchedule() throws PersistenceException {
		
	}

	@Override
	public void reverseCompensation(DBManager dbManager, DayDate effectiveDay) throws PersistenceException {
		// Without exactly one compensation transaction there is nothing to reverse, and the call
		// returns without changes.
		if (!isCompensated()) {
			return;
		}
		
		// Because isCompensated passed, the array holds exactly one element.
		ProductCompensationTranP origTranP = getCompensationTrans()[0];
		// A new account-entry ID is drawn from the clinic-scoped "AccountEntry" sequence before
		// the credit is built. This consumes an ID even if the constructor below throws.
		int nextID = dbManager.getNextID(getClinicKey(), "AccountEntry");
		
		// The credit copies the original's owner, entry location and info amount and negates its
		// amount. For example, an original of 2500 cents yields a credit of -2500. Its posted time
		// is the current moment, its description is empty, and it is linked back to the original.
		new CompensationCreditTranP(
				getClinicKey(),
				nextID, 
				origTranP.getOwner(), 
				origTranP.getEntryLocation(), 
				effectiveDay,
				new Date(),
				origTranP.getInfoAmountInCents(),
				-origTranP.getAmountInCents(),
				null,
				"",
				origTranP);
		
		// The original compensation is cancelled only after its credit exists, then this charge's
		// status is recomputed.
		origTranP.cancel(dbManager);
		
		updateStatus();
	}
}
