package com.dordenia.persist.clinic;

import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Class DatedPatientAccountBalanceP is the persistent class for the 
 * DatedPatientAccountBalance Java type.
 */
public class DatedPatientAccountBalanceP extends DatedAccountBalanceP {
	/**
	 * The class ID is allocated once, when the class loads, and getClass uses it to fetch this
	 * database's cached MtClass.
	 */
	private static int CID = MtDatabase.allocCID(new com.matisse.reflect.MtClass.Loader(
			"com.dordenia.persist.clinic.DatedPatientAccountBalanceP"));
	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}
	public DatedPatientAccountBalanceP(MtDatabase db, int mtOid) {
		super(db, mtOid);
	}
	protected DatedPatientAccountBalanceP(MtClass mtCls) {
		super(mtCls);
	}
	public static <E extends MtObject> MtObjectIterator<E>  
			instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(DatedPatientAccountBalanceP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E>  
			instanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, 
				DatedPatientAccountBalanceP.class);
	}
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}
	public static <E extends MtObject> MtObjectIterator<E>  
			ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(DatedPatientAccountBalanceP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E>  
			ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, 
				DatedPatientAccountBalanceP.class);
	}
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}
	// References and relationships.
	private static int patientCID = MtDatabase.allocCID(
			new MtRelationship.Loader("patient", CID));
	public static MtRelationship getPatientRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(patientCID);
	}
	public final PatientP getPatient() {
		return (PatientP)
			getSuccessor(getPatientRelationship(getMtDatabase()));
	}
	public final void setPatient(PatientP succ) {
		setSuccessor(getPatientRelationship(getMtDatabase()), succ);
	}
	public final void clearPatient() {
		clearSuccessors(getPatientRelationship(getMtDatabase()));
	}
	private static int patientOfMostRecentCID = MtDatabase.allocCID(
			new MtRelationship.Loader("patientOfMostRecent", CID));
	public static MtRelationship getPatientOfMostRecentRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(patientOfMostRecentCID);
	}
	public final PatientP getPatientOfMostRecent() {
		return (PatientP)
			getSuccessor(getPatientOfMostRecentRelationship(getMtDatabase()));
	}
	public final void setPatientOfMostRecent(PatientP succ) {
		setSuccessor(getPatientOfMostRecentRelationship(getMtDatabase()), succ);
	}
	public final void clearPatientOfMostRecent() {
		clearSuccessors(getPatientOfMostRecentRelationship(getMtDatabase()));
	}	
	
	/**
	 * Ctor.
	 * 
	 * If a new DatedPatientAccountBalance is the most recent, then the
	 * nextDatedAccountBalance will be null, and 'this' will become the
	 * patient's most recent balance for the location.
	 * 
	 * @param effectiveDay
	 * @param balanceInCents
	 * @param previousDatedAccountBalance
	 * @param nextDatedAccountBalance
	 * @param patient
	 * @param clinicLocation
	 */
	public DatedPatientAccountBalanceP(DayDate effectiveDay, int balanceInCents, 
			DatedAccountBalanceP previousDatedAccountBalance, 
			DatedAccountBalanceP nextDatedAccountBalance, PatientP patient, 
			ClinicLocationP clinicLocation) {
		// The patient must be non-null, because its database and clinic key are read before
		// anything else.
		super(getClass(patient.getMtDatabase()), patient.getClinicKey(), 
				effectiveDay, balanceInCents, clinicLocation, 
				previousDatedAccountBalance, nextDatedAccountBalance);
		setPatient(patient);
		if (nextDatedAccountBalance == null) {
			// The old most-recent link for this location is cleared first, so the patient keeps
			// one most-recent balance per location.
			patient.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
			setPatientOfMostRecent(patient);
		}
	}

	/**
	 * Ctor.
	 * 
	 * The new DatedPatientAccountBalance has no next balance, so 'this'
	 * becomes the patient's most recent balance for the location.
	 * 
	 * @param effectiveDay
	 * @param balanceInCents
	 * @param previousDatedAccountBalance
	 * @param patient
	 * @param clinicLocation
	 */
	public DatedPatientAccountBalanceP(DayDate effectiveDay, int balanceInCents, 
			DatedAccountBalanceP previousDatedAccountBalance, PatientP patient, 
			ClinicLocationP clinicLocation) {
		super(getClass(patient.getMtDatabase()), patient.getClinicKey(), 
				effectiveDay, balanceInCents, clinicLocation, 
				previousDatedAccountBalance);
		setPatient(patient);
		patient.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
		setPatientOfMostRecent(patient);
	}
	
	/**
	 * Ctor.
	 * 
	 * 'this' becomes the patient's most recent balance for the location.
	 * 
	 * @param effectiveDay
	 * @param patient
	 * @param clinicLocation
	 */
	public DatedPatientAccountBalanceP(DayDate effectiveDay, PatientP patient, 
			ClinicLocationP clinicLocation) {
		super(getClass(patient.getMtDatabase()), patient.getClinicKey(), 
				effectiveDay, clinicLocation);
		setPatient(patient);
		patient.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
		setPatientOfMostRecent(patient);
	}
	
	
	/**
	 * Ctor.
	 * 
	 * 'this' becomes the patient's most recent balance for the location.
	 * 
	 * @param patient
	 * @param clinicLocation
	 */
	public DatedPatientAccountBalanceP(PatientP patient, 
			ClinicLocationP clinicLocation) {
		super(getClass(patient.getMtDatabase()), patient.getClinicKey(), 
				clinicLocation);
		setPatient(patient);
		patient.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
		setPatientOfMostRecent(patient);
	}

	/**
	 * Adds an AccountEntryTranP to this balance: the balance is changed by the
	 * entry's amount and the unpaid account entries are updated. If this
	 * balance then equals the previous one it is deleted. The entry is passed
	 * on to the next balance.
	 */
	@Override
	public void add(AccountEntryTranP entry) {
//		 Modify balance
		setBalanceInCents(getBalanceInCents() + entry.getAmountInCents());

//		 Add relationship between entry and balance
		if (entry instanceof ChargeTranP) {
			// Removing before appending keeps the charge in the unpaid list exactly once, even if
			// it was already listed.
			removeFromUnpaidAccountEntries(entry);
			appendUnpaidAccountEntries(entry);
		} else if (entry instanceof CurrencyTranP) {
			// Nothing to add
		} else if (entry instanceof TransferTranP) {
			TransferTranP transferTran = (TransferTranP) entry;
			ChargeTranP charge = transferTran.getFunderTransfer().getChargeTran();
			removeFromUnpaidAccountEntries(charge);
			// The charge goes back on the list only if it is still unpaid as of this balance's own
			// effective day.
			if (!charge.isPaidAsOf(getEffectiveDay())) {
				appendUnpaidAccountEntries(charge);
			}
		} else if (entry instanceof CreditTranP) {
			CreditTranP creditTran = (CreditTranP) entry;
			// Only credits that reduce the net charge take the charge off the unpaid list, and it
			// is never put back here.
			if (creditTran.getReducesNetChargeAmount()) {
				ChargeTranP charge = creditTran.getChargeTran();
				removeFromUnpaidAccountEntries(charge);
			}
		} else if (entry instanceof AdjustmentTranP) {
			// Nothing to add
		}

		// The next balance is read before delete(), which can clear this balance's next link and
		// remove it.
		DatedAccountBalanceP nextBal = getNextDatedAccountBalance();
		if (equalsPreviousDatedAccountBalance()) {
			delete();
		}
		
		// do recursively
		if (nextBal != null) {
			// Every later balance in the chain gets the same entry, so a change on an earlier day
			// carries forward to all later days.
			nextBal.add(entry);
		}
	}
	
	/**
	 * This balance's amount is unchanged here; only the paid charge's unpaid status is recomputed
	 * for this day.
	 */
	@Override
	public void add(PaymentAppP paymentApp) {
//		 Modify amount owing
		ChargeTranP charge = (ChargeTranP) paymentApp.getPaidItem();
		removeFromUnpaidAccountEntries(charge);
		if (!charge.isPaidAsOf(getEffectiveDay())) {
			appendUnpaidAccountEntries(charge);
		}

		DatedAccountBalanceP nextBal = getNextDatedAccountBalance();
		if (equalsPreviousDatedAccountBalance()) {
			delete();
		}
		
		// do recursively
		if (nextBal != null) {
			nextBal.add(paymentApp);
		}
	}

	/**
	 * Remove PaymentApp updates the unpaid account entries for the charge
	 * paid by the paymentApp. If this balance then equals the previous one it
	 * is deleted. The removal is passed on to the next balance.
	 */
	@Override
	public void remove(PaymentAppP paymentApp) {		
		ChargeTranP charge = (ChargeTranP) paymentApp.getPaidItem();
		if (paymentApp.isCancelled()) {
			removeFromUnpaidAccountEntries(charge);
			if (!charge.isPaidAsOf(getEffectiveDay())) {
				appendUnpaidAccountEntries(charge);
			}
		} else {
			// Adjust payment
			int amountPayableAsOfEffDay = charge.getAmountTotalNetOwingAsOf(getEffectiveDay());
			// With 3000 net owing, 2000 paid and a 2000 payment being removed, this gives 3000 +
			// 2000 - 2000 = 3000. That is above zero, so the charge stays unpaid.
			int amountUnpaidAsOffEffDay = amountPayableAsOfEffDay + charge.getAmountPaidAsOf(getEffectiveDay()) -
				paymentApp.getAmountInCents();
			removeFromUnpaidAccountEntries(charge);
			if (amountUnpaidAsOffEffDay > 0) {
				appendUnpaidAccountEntries(charge);
			}			
		}
		 
		DatedAccountBalanceP nextBal = getNextDatedAccountBalance();

		if (equalsPreviousDatedAccountBalance()) {
			delete();
		}
		
		// do recursively
		if (nextBal != null) {
			nextBal.remove(paymentApp);
		}
	}

	private void delete() {
		// Both neighbours must be patient balances, or these casts throw ClassCastException.
		DatedPatientAccountBalanceP prevBal = (DatedPatientAccountBalanceP) 
			getPreviousDatedAccountBalance();
		DatedPatientAccountBalanceP nextBal = (DatedPatientAccountBalanceP) 
		getNextDatedAccountBalance();		
		// If this balance is last and has a previous one, the previous one becomes the patient's
		// most recent and takes over this balance's next effective day.
		if (nextBal == null && prevBal != null) {
			PatientP patient = getPatientOfMostRecent();
			patient.removeDatedAccountBalancesMostRecent(this);
			prevBal.setPatientOfMostRecent(patient);
			prevBal.clearNextDatedAccountBalance();
			prevBal.setNextEffectiveDay(this.getNextEffectiveDay());
		} else if (prevBal != null) {
			this.clearPreviousDatedAccountBalance();
			this.clearNextDatedAccountBalance();
			prevBal.setNextDatedAccountBalance(nextBal);
			prevBal.setNextEffectiveDay(this.getNextEffectiveDay());
			nextBal.setPreviousEffectiveDay(this.getPreviousEffectiveDay());
		} else if (nextBal == null && prevBal == null) {
			PatientP patient = getPatientOfMostRecent();
			patient.removeDatedAccountBalancesMostRecent(this);
		}
		// This runs last, after every link that points at this balance has been rewired.
		this.remove();
	}
	
}
