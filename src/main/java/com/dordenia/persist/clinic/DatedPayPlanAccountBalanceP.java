package com.dordenia.persist.clinic;

import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Class DatedPayPlanAccountBalanceP is the persistent class for the 
 * DatedPayPlanAccountBalance Java type.
 */
public class DatedPayPlanAccountBalanceP extends DatedAccountBalanceP {
	/**
	 * The class ID is allocated once, when the class loads, and getClass uses it to fetch this
	 * database's cached MtClass.
	 */
	private static int CID = MtDatabase.allocCID(new com.matisse.reflect.MtClass.Loader(
			"com.dordenia.persist.clinic.DatedPayPlanAccountBalanceP"));
	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}
	public DatedPayPlanAccountBalanceP(MtDatabase db, int mtOid) {
		super(db, mtOid);
	}
	protected DatedPayPlanAccountBalanceP(MtClass mtCls) {
		super(mtCls);
	}
	public static <E extends MtObject> MtObjectIterator<E>  
			instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(DatedPayPlanAccountBalanceP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E>  
			instanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, 
				DatedPayPlanAccountBalanceP.class);
	}
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}
	public static <E extends MtObject> MtObjectIterator<E>  
			ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(DatedPayPlanAccountBalanceP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E>  
			ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, 
				DatedPayPlanAccountBalanceP.class);
	}
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}
	// References and relationships.
	private static int payPlanCID = MtDatabase.allocCID(
			new MtRelationship.Loader("payPlan", CID));
	public static MtRelationship getPayPlanRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(payPlanCID);
	}
	public final PayPlanP getPayPlan() {
		return (PayPlanP)
			getSuccessor(getPayPlanRelationship(getMtDatabase()));
	}
	public final void setPayPlan(PayPlanP succ) {
		setSuccessor(getPayPlanRelationship(getMtDatabase()), succ);
	}
	public final void clearPayPlan() {
		clearSuccessors(getPayPlanRelationship(getMtDatabase()));
	}
	private static int payPlanOfMostRecentCID = MtDatabase.allocCID(
			new MtRelationship.Loader("payPlanOfMostRecent", CID));
	public static MtRelationship getPayPlanOfMostRecentRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(payPlanOfMostRecentCID);
	}
	public final PayPlanP getPayPlanOfMostRecent() {
		return (PayPlanP)
			getSuccessor(getPayPlanOfMostRecentRelationship(getMtDatabase()));
	}
	public final void setPayPlanOfMostRecent(PayPlanP succ) {
		setSuccessor(getPayPlanOfMostRecentRelationship(getMtDatabase()), succ);
	}
	public final void clearPayPlanOfMostRecent() {
		clearSuccessors(getPayPlanOfMostRecentRelationship(getMtDatabase()));
	}	
	
	/**
	 * Ctor.
	 * 
	 * If a new DatedPayPlanAccountBalance is the most recent, then the
	 * nextDatedAccountBalance will be null, and 'this' will become the
	 * pay plan's most recent balance for the location.
	 * 
	 * @param effectiveDay
	 * @param balanceInCents
	 * @param previousDatedAccountBalance
	 * @param nextDatedAccountBalance
	 * @param payPlan
	 * @param clinicLocation
	 */
	public DatedPayPlanAccountBalanceP(DayDate effectiveDay, int balanceInCents, 
			DatedAccountBalanceP previousDatedAccountBalance, 
			DatedAccountBalanceP nextDatedAccountBalance, PayPlanP payPlan, 
			ClinicLocationP clinicLocation) {
		// The pay plan must be non-null, because its database and clinic key are read first.
		super(getClass(payPlan.getMtDatabase()), payPlan.getClinicKey(), 
				effectiveDay, balanceInCents, clinicLocation, 
				previousDatedAccountBalance, nextDatedAccountBalance);
		setPayPlan(payPlan);
		if (nextDatedAccountBalance == null) {
			// The old most-recent link for this location is cleared first, so the pay plan keeps
			// one most-recent balance per location.
			payPlan.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
			setPayPlanOfMostRecent(payPlan);
		}
	}
	
	
	/**
	 * Ctor.
	 * 
	 * The new DatedPayPlanAccountBalance has no next balance, so 'this'
	 * becomes the pay plan's most recent balance for the location.
	 * 
	 * @param effectiveDay
	 * @param balanceInCents
	 * @param previousDatedAccountBalance
	 * @param payPlan
	 * @param clinicLocation
	 */
	public DatedPayPlanAccountBalanceP(DayDate effectiveDay, int balanceInCents, 
			DatedAccountBalanceP previousDatedAccountBalance, PayPlanP payPlan, 
			ClinicLocationP clinicLocation) {
		super(getClass(payPlan.getMtDatabase()), payPlan.getClinicKey(), 
				effectiveDay, balanceInCents, clinicLocation, 
				previousDatedAccountBalance);
		setPayPlan(payPlan);
		payPlan.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
		setPayPlanOfMostRecent(payPlan);
	}
	
	/**
	 * Ctor.
	 * 
	 * 'this' becomes the pay plan's most recent balance for the location.
	 * 
	 * @param effectiveDay
	 * @param payPlan
	 * @param clinicLocation
	 */
	public DatedPayPlanAccountBalanceP(DayDate effectiveDay, 
			PayPlanP payPlan, ClinicLocationP clinicLocation) {
		super(getClass(payPlan.getMtDatabase()), payPlan.getClinicKey(), 
				effectiveDay, clinicLocation);
		setPayPlan(payPlan);
		payPlan.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
		setPayPlanOfMostRecent(payPlan);
	}
	
	
	/**
	 * Ctor.
	 * 
	 * 'this' becomes the pay plan's most recent balance for the location.
	 * 
	 * @param payPlan
	 * @param clinicLocation
	 */
	public DatedPayPlanAccountBalanceP(PayPlanP payPlan, 
			ClinicLocationP clinicLocation) {
		super(getClass(payPlan.getMtDatabase()), payPlan.getClinicKey(), 
				clinicLocation);
		setPayPlan(payPlan);
		payPlan.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
		setPayPlanOfMostRecent(payPlan);
	}

	/**
	 * Adds an AccountEntryTranP to this balance. Transfer and transfer tax
	 * transactions change the balance by their amount; for a transfer the
	 * unpaid account entries are updated as well. If this balance then equals
	 * the previous one it is deleted. The entry is passed on to the next
	 * balance.
	 */
	@Override
	public void add(AccountEntryTranP entry) {
//		 Modify balance
		if (entry instanceof TransferTranP) {
			TransferTranP transferTran = (TransferTranP) entry;			
			FunderTransferP transfer = transferTran.getFunderTransfer();
			TransferTranP originalTransferTran = transfer.getOriginalFunderTran(); 
			setBalanceInCents(getBalanceInCents() + transferTran.getAmountInCents());
			// The original transfer transaction is always taken off the list. It goes back on only
			// when the entry being added is that original itself, so any other transfer
			// transaction on the same funder transfer leaves it off.
			removeFromUnpaidAccountEntries(originalTransferTran);
			if (transferTran.equals(originalTransferTran)) {
				appendUnpaidAccountEntries(originalTransferTran);
			}
		} 
		// This check is separate from the one above, not an else-if, so both run if the entry
		// matches both types.
		if (entry instanceof TransferTaxTranP) {
			TransferTaxTranP transferTaxTran = (TransferTaxTranP) entry;
			setBalanceInCents(getBalanceInCents() + transferTaxTran.getAmountInCents());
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
	
	@Override
	public void add(PaymentAppP paymentApp) {
//		 Modify amount owing
		setBalanceInCents(getBalanceInCents() + paymentApp.getAmountInCents());
		// The paid item must be a TransferTranP, or this cast throws ClassCastException.
		TransferTranP transferTran = (TransferTranP) paymentApp.getPaidItem();
		FunderTransferP funderTransfer = transferTran.getFunderTransfer();
		removeFromUnpaidAccountEntries(transferTran);
		// Paid status is judged on the whole funder transfer, but it is the transfer transaction
		// that is listed as unpaid.
		if (!funderTransfer.isPaidAsOf(getEffectiveDay())) {
			appendUnpaidAccountEntries(transferTran);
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
	 * Remove PaymentApp reduces this balance by the paymentApp's amount and
	 * updates the unpaid account entries for the paid transfer transaction.
	 * If this balance then equals the previous one it is deleted. The removal
	 * is passed on to the next balance.
	 */
	@Override
	public void remove(PaymentAppP paymentApp) {		
		setBalanceInCents(getBalanceInCents() - paymentApp.getAmountInCents());
		TransferTranP transferTran = (TransferTranP) paymentApp.getPaidItem();
		FunderTransferP funderTransfer = transferTran.getFunderTransfer();
		if (paymentApp.isCancelled()) {
			removeFromUnpaidAccountEntries(transferTran);
			if (!funderTransfer.isPaidAsOf(getEffectiveDay())) {
				appendUnpaidAccountEntries(transferTran);
			}
		} else {
			// Adjust payment
			int amountPayable = funderTransfer.getTotalAmount();
			// This uses the funder transfer's total amount, not an as-of-day figure. With 5000
			// total, 1000 paid and a 1000 payment removed, the result is 5000, so the transfer
			// stays unpaid.
			int amountUnpaidAsOffEffDay = amountPayable + funderTransfer.getAmountPaidAsOf(getEffectiveDay()) -
				paymentApp.getAmountInCents();
			removeFromUnpaidAccountEntries(transferTran);
			if (amountUnpaidAsOffEffDay > 0) {
				appendUnpaidAccountEntries(transferTran);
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
		DatedPayPlanAccountBalanceP prevBal = (DatedPayPlanAccountBalanceP) 
			getPreviousDatedAccountBalance();
		DatedPayPlanAccountBalanceP nextBal = (DatedPayPlanAccountBalanceP) 
		getNextDatedAccountBalance();		
		// When this balance is last, a previous balance must exist; it becomes the pay plan's most
		// recent and takes over this balance's next effective day.
		if (nextBal == null) {
			PayPlanP payPlan = getPayPlanOfMostRecent();
			payPlan.removeDatedAccountBalancesMostRecent(this);
			prevBal.setPayPlanOfMostRecent(payPlan);
			prevBal.clearNextDatedAccountBalance();
			prevBal.setNextEffectiveDay(this.getNextEffectiveDay());
		}  else {
			// When this balance is in the middle, the previous one is linked to the next one and
			// the effective days are carried across.
			this.clearPreviousDatedAccountBalance();
			this.clearNextDatedAccountBalance();
			prevBal.setNextDatedAccountBalance(nextBal);
			prevBal.setNextEffectiveDay(this.getNextEffectiveDay());
			nextBal.setPreviousEffectiveDay(this.getPreviousEffectiveDay());
		} 
		// This runs last, after every link that points at this balance has been rewired.
		this.remove();
	}	
}
