package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.ChargePaymentAppP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.CompensationRateP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.IChargeOwnerP;
import com.dordenia.persist.clinic.IChargeableTypeP;
import com.dordenia.persist.clinic.IPayableItemP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.PaymentCompensationTranP;
import com.dordenia.persist.clinic.PriceP;
import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TaxTranTypeP;
import com.dordenia.persist.clinic.TransferPaymentAppP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountEntryTran;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.billing.UnpostedSummary;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class BillingManagerLocal {

	static AccountInfoUpdate cancelCharges(DBManager manager, EntityP owner,
			ChargeTranP[] chargesP, DayDate effectiveDay)
			throws PersistenceException {

		// Rejected up front because the amount, the description and the credit below are taken
		// from chargesP[0].
		if (chargesP.length == 0) {
			throw new RuntimeException("attempted to reverse zero charges");
		}

		// reverse any compensation
		for (ChargeTranP chargeP : chargesP) {
			// Only the first charge owner's compensation is reversed. This happens for every
			// charge before any of them is checked for being cancelled or paid.
			IChargeOwnerP[] chargeOwners = chargeP.getChargeOwners();
			if (!ArrayUtilities.isEmpty(chargeOwners)) {
				IChargeOwnerP chargeOwner = chargeOwners[0];
				chargeOwner.reverseCompensation(manager, effectiveDay);
			}
		}

		ArrayList<AccountEntryP> updatedEntriesList = new ArrayList<AccountEntryP>();
		ArrayList<AccountEntryP> newEntriesList = new ArrayList<AccountEntryP>();
		FunderTransferP[] transfers;
		for (int iCharge = chargesP.length - 1; iCharge >= 0; iCharge--) {
			ChargeTranP nextCharge = chargesP[iCharge];
			if (nextCharge.isCancelled() || nextCharge.getAmountPaid() != 0) {
				// The message key is the handler of the first payment that is not cancelled, or
				// null when there is none.
				DBKey key = nextCharge.getPaymentsNotCancelled().length == 0 ? null
						: ((PaymentAppP) nextCharge.getPaymentsNotCancelled()[0])
								.getPayment().getHandledBy().getDBKey();
				if (nextCharge.isCancelled())
					throw new PersistenceException(new RequestResponse(
							new BillingMessage(5, key)));
				if (nextCharge.getAmountPaid() != 0)
					throw new PersistenceException(new RequestResponse(
							new BillingMessage(6, key)));
			}
			transfers = nextCharge.getFunderTransfers();
			for (int iTransfer = transfers.length - 1; iTransfer >= 0; iTransfer--) {
				FunderTransferP nextTransfer = transfers[iTransfer];
				if (nextTransfer.isCancelled()) {
					continue;
				} else if (nextTransfer.isRelatedTransferInvoiced()) {
					// A transfer whose related transfer is already invoiced blocks the
					// cancellation. The key is that transfer's pay-plan funder.
					DBKey key = transfers[iTransfer].getPayPlan().getFunder()
							.getDBKey();
					throw new PersistenceException(new RequestResponse(
							new BillingMessage(7, key)));
				}
				// The original Funder's or Patient's TransferTranP, depending on
				// the owner, is the one to cancel together with its taxes.
				TransferTranP tranToCancel = owner instanceof FunderP ? nextTransfer
						.getOriginalFunderTran()
						: nextTransfer.getOriginalPatientTran();
				Date postedDateTime = new Date();
				// A zero amount adjusts the transfer away. Element [0] holds the new entries and
				// element [1] the updated ones.
				AccountEntryP[][] cancellingEntries = adjustFunderTransfer(
						manager, 0,
						nextCharge.getEntryLocation(), // the charge location
						// is where it happened
						tranToCancel, effectiveDay, postedDateTime, tranToCancel
								.getHeadOfficeBills());
				newEntriesList.addAll(Arrays.asList(cancellingEntries[0]));
				updatedEntriesList.addAll(Arrays.asList(cancellingEntries[1]));
			}

			// The charge and its taxes are listed as updated before cancel() so the caller gets
			// their changed state.
			updatedEntriesList.add(nextCharge);

			TaxTranP[] taxTrans = nextCharge.getTaxTrans();
			updatedEntriesList.addAll(Arrays.asList(taxTrans));
			nextCharge.cancel(manager);
		}
		// A single credit covers all the charges but takes its amount and description from the
		// first one only.
		int amount = chargesP[0].getAmountNontaxNetOwing();
		String description = chargesP[0].getDescription();
		// This time is taken separately from the time used for each transfer adjustment, so the
		// posted times can differ.
		Date postedDateTime = new Date();
		AccountEntryTranP[] creditsP = createCreditsForCharges(manager, owner,
				amount, effectiveDay, postedDateTime, description, chargesP);
		newEntriesList.addAll(Arrays.asList(creditsP));

		AccountEntry[] newEntries = getTransientInEffDateOrderTIP((AccountEntryP[]) newEntriesList
				.toArray(new AccountEntryP[newEntriesList.size()]));
		AccountEntryTranP[] updatedEntriesP = updatedEntriesList
				.toArray(new AccountEntryTranP[updatedEntriesList.size()]);
		AccountEntryTran[] updatedEntries = getTransientInEffDateOrderTIP(updatedEntriesP);
		// Only patients carry an unposted summary. Funder owners get null.
		UnpostedSummary unpostedSummary = owner instanceof PatientP ? createUnpostedSummaryTIP((PatientP) owner)
				: null;
		int balance = owner.getAccountBalance();
		EntityDBKey ownerKey = owner.getEntityDBKey();
		return new AccountInfoUpdate(new Integer(balance), newEntries,
				updatedEntries, unpostedSummary, ownerKey);
	}

	/**
	 * getPatientTrans picks each transfer's original patient tran over its original funder tran.
	 * Each tran is collected with its tax transfers, and the result is sorted by effective date.
	 */
	static AccountEntryTran[] getTransientOriginalTrans(
			FunderTransferP[] transfers, boolean getPatientTrans) {
		ArrayList<AccountEntryTranP> tranList = new ArrayList<AccountEntryTranP>();
		for (int iTran = transfers.length - 1; iTran >= 0; iTran--) {
			TransferTranP nextTran = getPatientTrans ? transfers[iTran]
					.getOriginalPatientTran() : transfers[iTran]
					.getOriginalFunderTran();
			tranList.add(nextTran);
			TransferTaxTranP[] taxes = nextTran.getTaxTransfers();
			for (int iTax = taxes.length - 1; iTax >= 0; iTax--) {
				tranList.add(taxes[iTax]);
			}
		}
		AccountEntryTranP[] trans = (AccountEntryTranP[]) tranList
				.toArray(new AccountEntryTranP[tranList.size()]);
		AccountEntryTran[] transientTrans = getTransientInEffDateOrderTIP(trans);
		return transientTrans;
	}


	/**
	 * Same as getTransientOriginalTrans, but for trans given directly.
	 */
	static AccountEntryTran[] getTransientTaxTransfersAndTransfersTrans(
			TransferTranP[] transfers) {
		ArrayList<AccountEntryTranP> tranList = new ArrayList<AccountEntryTranP>();
		for (int iTran = transfers.length - 1; iTran >= 0; iTran--) {
			TransferTranP nextTran = transfers[iTran];
			tranList.add(nextTran);
			TransferTaxTranP[] taxes = nextTran.getTaxTransfers();
			for (int iTax = taxes.length - 1; iTax >= 0; iTax--) {
				tranList.add(taxes[iTax]);
			}
		}
		AccountEntryTranP[] trans = (AccountEntryTranP[]) tranList
				.toArray(new AccountEntryTranP[tranList.size()]);
		AccountEntryTran[] transientTrans = getTransientInEffDateOrderTIP(trans);
		return transientTrans;
	}


	// Only Patients and Funders are supported as owners.
	static AccountEntryTranP[] findUnpaidItems(EntityP owner,
			ClinicLocationP ownerLocation, boolean adjudicatedOnly) {
		ArrayList<AccountEntryTranP> unpaidItems = new ArrayList<AccountEntryTranP>();
		AccountEntryP[] entries = owner.getAccountEntries();
		if (owner instanceof PatientP) {
			for (int i = 0; i < entries.length; i++) {
				AccountEntryP nextEntry = entries[i];
				if (nextEntry.getTransientType() == 2) {
					ChargeTranP nextCharge = (ChargeTranP) nextEntry;
					if (ownerLocation == null
							|| nextCharge.getOwnerLocation().equals(
									ownerLocation)) {
						int amountNetOwing = nextCharge
								.getAmountTotalNetOwing();
						// Paid amounts are held as zero or negative, so -getAmountPaid() is the
						// amount paid so far. Example: owing 1000, paid -400 gives 400 < 1000, so
						// the charge is still unpaid.
						if (amountNetOwing > 0
								&& -nextCharge.getAmountPaid() < amountNetOwing
								&& !nextCharge.isCancelled()) {
							unpaidItems.add(nextCharge);
						}
					}
				}
			}
		} else if (owner instanceof FunderP) {
			for (int i = 0; i < entries.length; i++) {
				AccountEntryP nextEntry = entries[i];
				if (nextEntry.getTransientType() == 0) {
					TransferTranP next = (TransferTranP) nextEntry;
					FunderTransferP transfer = next.getFunderTransferOriginal();
					if ((ownerLocation == null || next.getOwnerLocation()
							.equals(ownerLocation))
							&& transfer != null
							&& !transfer.isCancelled()
							&& (!adjudicatedOnly || transfer.isAdjudicated())) {
						int amount = next.getAmountInCents()
								+ next.getTotalTaxAmount();
						// The amount owed includes the tax, and payments count against the
						// transfer's original FunderTransfer, not against this tran.
						if (amount > 0
								&& -transfer.getAmountPaid() < amount)
							unpaidItems.add(next);
					}
				}
			}
		} else
			throw new RuntimeException("id of unknown type of account owner: "
					+ owner.getId());
		AccountEntryTranP[] items = unpaidItems
				.toArray(new AccountEntryTranP[unpaidItems.size()]);
		return items;
	}

	
	public static AccountEntryP[] applyPayment(CurrencyTranP payment,
			PaymentAppParm[] paymentAppParms, DBManager manager)
			throws PersistenceException {
		ClinicDBKey clinicKey = payment.getClinicKey();

		ArrayList<AccountEntryP> updatedEntryList = new ArrayList<AccountEntryP>();
		// With null parms nothing is applied or checked, and an empty array is returned.
		if (paymentAppParms != null) {
			int totalAppliedAmount = 0;
			MtDatabase db = payment.getMtDatabase();
			ClinicP clinicP = ClinicP.lookupId(db, clinicKey);	
			// Compensation is generated only when the clinic requires it for the pay type that
			// handled this payment.
			boolean requireCompensation = clinicP.isRequireCompensationForPayType(payment.getHandledBy());
			for (int i = 0; i < paymentAppParms.length; i++) {
				PaymentAppParm nextParm = paymentAppParms[i];
				int amount = nextParm.getPaymentAmount();
				if (amount == 0)
					continue;
				totalAppliedAmount += amount;
				AccountEntryDBKey key = nextParm.getPayableItemKey();
				AccountEntryP entry = (AccountEntryP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, key);
				if (entry instanceof ChargeTranP) {
					ChargeTranP charge = (ChargeTranP) entry;
					// Create new ChargePaymentApp:
					new ChargePaymentAppP(clinicKey, payment, charge, amount);
					updatedEntryList.add(entry);
					updatedEntryList.addAll(Arrays.asList(charge
							.getTaxTrans()));
					if (requireCompensation) {
						// Generates payment compensation if needed
						createPaymentChargeCompensation(payment, charge, manager);
					}
				} else if (entry instanceof TransferTranP) {
					TransferTranP tranToPay = (TransferTranP) entry;
					TransferTaxTranP[] taxTrans = tranToPay.getTaxTransfers();
					updatedEntryList.addAll(Arrays.asList(taxTrans));
					FunderTransferP transfer = tranToPay
							.getFunderTransferOriginal();
					// Create new TransferPaymentApp.
					new TransferPaymentAppP(clinicKey, payment, transfer, amount);
					updatedEntryList.add(entry);
					InvoiceDocumentP invoiceDoc = transfer
							.getRelatedInvoiceDocument();
					if (invoiceDoc != null) {
						InvoiceAdviceP invoice = invoiceDoc.getAdvice();
						// The status is refreshed after the new application exists. The invoice is
						// listed once even if several of its transfers are paid.
						invoice.updateStatus();
						if (!updatedEntryList.contains(invoice))
							updatedEntryList.add(invoice);
					}
					if (requireCompensation) {
						// Generates payment compensation if needed
						createPaymentChargeCompensation(payment, transfer.getChargeTran(), manager);
					}
				} else
					throw new RuntimeException(
							"invalid item presented for payment:" + entry);
			}
			// Zero-amount lines add nothing here, so the non-zero lines must add up to at least
			// the payment amount in cents.
			if (totalAppliedAmount < payment.getAmountInCents())
				throw new PersistenceException(7);
			// This runs after every application is created, because isFullyApplied depends on
			// them.
			updatePatientChargeHistoryViewAccountEntries(payment);
		}
		AccountEntryP[] updatedEntries = updatedEntryList
				.toArray(new AccountEntryP[updatedEntryList.size()]);
		return updatedEntries;

	}

	
	/**
	 * Does nothing when the rendering provider has no rate for the payment's location and
	 * chargeable type, or the rate is zero. The charge must have a rendering provider.
	 */
	private static void createPaymentChargeCompensation(CurrencyTranP payment,
			ChargeTranP charge, DBManager manager) throws PersistenceException {
		ResourceP renderingPro = charge.getRenderingProviderResource();
		IChargeableTypeP chargeableTypeP = (IChargeableTypeP) charge.getChargeableType();
		CompensationRateP rate = renderingPro.findRate(payment.getOwnerLocation(), chargeableTypeP);
		if (rate != null && !rate.isZeroRate()) {
			// Payment amounts are handled as negative here, so the base is the smaller of the
			// charge and the payment size, negated. Example: charge 5000, payment -3000 gives
			// min(5000, 3000) = 3000, so the base is -3000.
			int nonTaxChargeAmt = -Math.min(charge.getAmountInCents(), -payment
					.getAmountInCents());
			int compAmount = rate.calculateCompensation(nonTaxChargeAmt);
			// The id is reserved before the treatment plan is checked.
			int id = manager.getNextID(payment.getClinicKey(),"AccountEntry");
			TreatmentPlanP treatmentPlanP = charge.getTreatmentPlanOfChargeable();
			// The patient name written on the compensation comes from the plan, so a charge
			// without a plan cannot be compensated.
			if (treatmentPlanP == null)
				throw new RuntimeException("Charge without treatment plan presented"
					+ " for payment and compensation:" + charge);
			new PaymentCompensationTranP(payment.getClinicKey(), id, renderingPro,
					payment.getOwnerLocation(), payment.getEntryLocation(), 
					payment.getEffectiveDay(), new Date(payment.getDateTimePosted()), 
					nonTaxChargeAmt, compAmount, charge.getServiceDay(), treatmentPlanP.getPatient()
							.getEntityName(), charge.getDescription(),
					payment);
		}
	}

	
	/**
	 * Keeps the patient's charge-history view holding exactly those payments that are not
	 * cancelled, are real payments and are not fully applied, with no duplicates. Non-patient
	 * owners and a null payment are left alone.
	 */
	private static void updatePatientChargeHistoryViewAccountEntries(
			CurrencyTranP payment) {
		if (payment != null) {
			EntityP owner = payment.getOwner();
			if (owner instanceof PatientP) {
				boolean isPaymentAlreadyAdded = false;
				AccountEntryP[] accountEntries =
					owner.getChargeHistoryViewAccountEntries();
				for (AccountEntryP accountEntryP : accountEntries)
					if (accountEntryP.equals(payment)) {
						isPaymentAlreadyAdded = true;
						break;
					}
				if (isPaymentAlreadyAdded) {
					boolean isPaymentExcluded = 
						payment.getCancelled() || !payment.isPayment() || payment.isFullyApplied();
					if (isPaymentExcluded)
						owner.removeChargeHistoryViewAccountEntries(payment);
				} else {
					boolean shouldAddPayment =
						!payment.getCancelled() && payment.isPayment() && !payment.isFullyApplied();
					if (shouldAddPayment)
						owner.appendChargeHistoryViewAccountEntries(payment);
				}
			}
		}
	}

	
	/**
	 * Returns the same kind of set that applyPayment reports as updated: each paid item, its
	 * taxes, and each related invoice once.
	 */
	public static AccountEntryP[] findItemsPaymentAppliedTo(CurrencyTranP payment) {
		ArrayList<AccountEntryP> existingItemList = new ArrayList<AccountEntryP>();
		for (PaymentAppP nextApp : payment.getAppliedBy()) {
			IPayableItemP paidItem = nextApp.getPaidItem();
			existingItemList.add((AccountEntryP) paidItem);
			if (paidItem instanceof TransferTranP) {
				// If we have a transfer we add also taxes of the
				// transfer to existingItemList.
				TransferTranP tran = (TransferTranP) paidItem;
				TransferTaxTranP[] taxTrans = tran.getTaxTransfers();
				existingItemList.addAll(Arrays.asList(taxTrans));
				FunderTransferP transfer = tran.getFunderTransferOriginal();
				InvoiceDocumentP invoiceDoc = transfer
						.getRelatedInvoiceDocument();
				if (invoiceDoc != null) {
					InvoiceAdviceP invoice = invoiceDoc.getAdvice();
					if (!existingItemList.contains(invoice))
						existingItemList.add(invoice);
				}
			} else if (paidItem instanceof ChargeTranP) {
				ChargeTranP charge = (ChargeTranP) paidItem;
				existingItemList.addAll(Arrays.asList(charge.getTaxTrans()));
			}
		}
		AccountEntryP[] accountEntries = (AccountEntryP[]) existingItemList
				.toArray(new AccountEntryP[existingItemList.size()]);
		return accountEntries;
	}

	
	/**
	 * The result lines up with the input by index. Null tax keys pass null tax types to
	 * createPrice, while an empty key array passes an empty one.
	 */
	static PriceP[] createPrices(MtDatabase db, ClinicDBKey clinicKey, PriceSchedulePrice[] prices)
	throws PersistenceException {
		PriceP[] pricesP = new PriceP[prices.length];
		for (int iPrice = 0; iPrice < prices.length; iPrice++) {
			PriceSchedulePrice nextPrice = prices[iPrice];
			IChargeableTypeKey typeKey = nextPrice.getChargeableTypeKey();
			ClinicLocationP specLocation = 
				(ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, 
					nextPrice.getSpecLocationKey());
			ResourceP specResource = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, 
				nextPrice.getSpecResourceKey());
			ResourceTypeP specResourceType = 
				(ResourceTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, 
					nextPrice.getSpecResourceTypeKey());
			ProcedureModCodeP specProcModCode = 
				(ProcedureModCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, 
					nextPrice.getSpecProcModCodeKey());
			ProcedureQuantityMeasureTypeP specProcQMType = 
				(ProcedureQuantityMeasureTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, 
					nextPrice.getSpecProcQMTypeKey());
			int amountInCents = nextPrice.getAmountInCents();
			boolean includeInPayPlanCoverageTotals = nextPrice.isIncludeInPayPlanCoverageTotals();
			TaxTypeDBKey[] taxKeys = nextPrice.getTaxTypeKeys();
			TaxTranTypeP[] taxTypes = taxKeys == null ? null : new TaxTranTypeP[taxKeys.length];
			if (taxTypes != null)
				for (int iTax = 0; iTax < taxTypes.length; iTax++)
					taxTypes[iTax] = (TaxTranTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, taxKeys[iTax]);
			IChargeableTypeP chargeableType = 
				(IChargeableTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, typeKey);			
			pricesP[iPrice] = chargeableType.createPrice(specLocation, 
					specResource, specResourceType, specProcModCode, specProcQMType, amountInCents, 
					taxTypes, includeInPayPlanCoverageTotals);
		}
		return pricesP;
	}

	
	/**
	 * Returns null when there is no plan, the plan has no price schedule, or the schedule has no
	 * matching price.
	 */
	static Price  findPrice(IChargeableTypeP chargeableType, TreatmentPlanP tPlan,
			ClinicLocationP specLoc, ResourceP specResource, ResourceTypeP specResourceType, 
			ProcedureModCodeP specModCode, ProcedureQuantityMeasureTypeP specQMType) 
	throws PersistenceException {
		if (tPlan == null)
			return null;
		PriceScheduleP schedule = tPlan.getPriceSchedule();
		if (schedule == null)
			return null;
		PriceP price = schedule.findPrice(chargeableType, specLoc, 
				specResource, specResourceType, specModCode, specQMType);
		if (price == null) 
			return null;
		return price.getTransientSimplePrice();		
	}


}
