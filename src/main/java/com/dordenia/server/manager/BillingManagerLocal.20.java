package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryAdviceP;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CompensationStatementAdviceP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.StatementAdviceP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountEntryTran;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.IPayableItemDetail;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PaymentApp;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.StatementDocument;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class BillingManagerLocal {
	// Account entry methods ************************************************
	public AccountInfoUpdate createCompensationStatementAdvice(
			BillingCRG.CreateCompensationStatementAdvice cr) throws PersistenceException {

		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBOtherCommand com1 = new IDBOtherCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				ResourceDBKey ownerKey = cr.getProviderKey();
				ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
				DayDate periodEndDay = cr.getPeriodEndDay();

				ResourceP owner = (ResourceP) UtilityManagerLocal.getObjectTIP(
						db, clinicKey, ownerKey);
				int seqNumber = manager.getNextID(clinicKey,
						"CompensationStatementSequenceNumber");
				ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, entryLocationKey);

				int nextID = manager.getNextID(clinicKey, "AccountEntry");
				CompensationStatementAdviceP advice = createCompensationStatementAdvice(
						nextID, owner, periodEndDay, entryLoc, cr
								.getEffectiveDay(), seqNumber);

				return new AccountInfoUpdate(new Integer(owner
						.getAccountBalance()),
						new AccountEntry[] { advice.getTransient() }, null,
						null, ownerKey);
			}
		};

		return (AccountInfoUpdate) getDBManager().executeOtherTransaction(com1);
	}

	public CompensationStatementDocument createTrialCompensationStatementDocument(
			BillingCRG.CreateTrialCompensationStatementDocument cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();


		IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				ResourceDBKey ownerKey = cr.getProviderKey();
				ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
				DayDate periodEndDay = cr.getPeriodEndDay();

				ResourceP owner = (ResourceP) UtilityManagerLocal.getObjectTIP(
						db, clinicKey, ownerKey);
				ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, entryLocationKey);

				CompensationStatementDocument document1 = createTrialCompensationStatement(owner, periodEndDay, entryLoc);
				return document1;
			}
		};

		return (CompensationStatementDocument) getDBManager()
				.executeReadOnlyTransaction(com1);
	}

	public StatementDocument[] readStatementDocuments(
			final BillingCRG.ReadStatementDocumentsCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				AccountEntryDBKey[] adviceKeys = cr.getStatementAdviceKeys();
				StatementDocument[] docs = new StatementDocument[adviceKeys.length];
				for (int i = 0; i < adviceKeys.length; i++) {
					StatementAdviceP advice = (StatementAdviceP) UtilityManagerLocal
							.getObjectTIP(db, clinicKey, adviceKeys[i]);
					ItemPermission p = new ItemPermission(AccountEntryP.class
							.getName(), "read", advice);
					AccessController.checkPermission(p);
					docs[i] = advice.getDocument().getTransient();
				}

				return docs;
			}
		};
		return (StatementDocument[]) getDBManager().executeReadOnlyTransaction(
				com1);
	}

	public CompensationStatementDocument[] readCompensationStatementDocuments(
			final BillingCRG.ReadCompensationStatementDocumentsCR cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				AccountEntryDBKey[] adviceKeys = cr.getAdviceKeys();
				CompensationStatementDocument[] docs = new CompensationStatementDocument[adviceKeys.length];
				for (int i = 0; i < adviceKeys.length; i++) {
					CompensationStatementAdviceP advice = (CompensationStatementAdviceP) UtilityManagerLocal
							.getObjectTIP(db, clinicKey, adviceKeys[i]);
					ItemPermission p = new ItemPermission(
							CompensationStatementAdviceP.class.getName(),
							"read", advice);
					AccessController.checkPermission(p);
					docs[i] = advice.getDocument().getTransient();
				}

				return docs;
			}
		};
		return (CompensationStatementDocument[]) getDBManager()
				.executeReadOnlyTransaction(com1);
	}

	public AccountInfoUpdate updateAdvicePrintedStatus(
			final BillingCRG.UpdateAdvicePrintedStatus cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBOtherCommand com1 = new IDBOtherCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				AccountEntryDBKey[] adviceKeys = cr.getAdviceKeys();
				boolean isPrinted = cr.isPrinted();

				AccountEntry[] updated = new AccountEntry[adviceKeys.length];
				EntityDBKey ownerKey = null;
				// process backwards so we end up the first one for retrieving
				// ownerKey
				for (int i = updated.length - 1; i >= 0; i--) {
					AccountEntryAdviceP advice = (AccountEntryAdviceP) UtilityManagerLocal
							.getObjectTIP(db, clinicKey, adviceKeys[i]);
					advice.update(isPrinted);
					updated[i] = advice
							.getTransientAccountEntry();
					if (ownerKey == null)
						ownerKey = advice.getOwner().getEntityDBKey();
				}
				return new AccountInfoUpdate(updated, null, ownerKey);
			}
		};
		return (AccountInfoUpdate) getDBManager().executeOtherTransaction(com1);
	}

	public AccountInfoUpdate applyPayment(final BillingCRG.ApplyPaymentCR cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBOtherCommand com1 = new IDBOtherCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				AccountEntryDBKey paymentKey = cr.getPaymentKey();
				PaymentAppParm[] paymentAppParms = cr.getPaymentAppParms();
				ClinicLocationDBKey entryLocationKey = cr
						.getEntryLocationKey();

				CurrencyTranP payment = (CurrencyTranP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, paymentKey);
				EntityP owner = payment.getOwner();
				EntityDBKey ownerKey = owner.getEntityDBKey();
				AccountEntryP[] unappliedUpdatedEntries = findItemsPaymentAppliedTo(payment);
				PaymentAppP[] apps = payment.getAppliedBy();
				// remove all the old applications
				for (PaymentAppP app : apps) {
					owner.updateDatedBalancesRemovePaymentApp(app);
					app.delete();
				}
				// recalculate status for all items that had been applied
				for (AccountEntryP entry : unappliedUpdatedEntries) {
					entry.updateStatus();
				}

				ArrayList<AccountEntryP> createdEntryList = new ArrayList<AccountEntryP>();
				ArrayList<AccountEntryP> updatedEntryList = new ArrayList<AccountEntryP>(Arrays.asList(unappliedUpdatedEntries));

				ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, entryLocationKey);
				Date postedDateTime = new Date();
				// create any new transactions to cover the appropriate
				// balances.
				for (int iParm = 0; iParm < paymentAppParms.length; iParm++) {
					PaymentAppParm nextParm = paymentAppParms[iParm];
					if (nextParm.isAdjustPayable()) {
						AccountEntryP payable = (AccountEntryP) UtilityManagerLocal
								.getObjectTIP(db, clinicKey, nextParm
										.getPayableItemKey());
						if (payable instanceof TransferTranP) {
							TransferTranP transferTranToAdjust = (TransferTranP) payable;
							int adjAmount = nextParm
									.getPayableAdjustmentAmount();
							AccountEntryP[][] adjEntries = adjustFunderTransfer(
									manager, adjAmount, entryLoc,
									transferTranToAdjust, cr.getEffectiveDay(),
									postedDateTime, transferTranToAdjust
											.getHeadOfficeBills());
							AccountEntryP[] adjCreatedEntries = adjEntries[0];
							createdEntryList.addAll(Arrays.asList(adjCreatedEntries));
							updatedEntryList.addAll(Arrays.asList(adjEntries[1]));
							FunderTransferP adjustingTransfer = transferTranToAdjust
									.getFunderTransfer()
									.getFinalAdjustmentTransfer();
							nextParm
									.setPayableItemKey(adjustingTransfer
											.getOriginalFunderTran().getDBKey());
						}
					}
				}

				AccountEntryP[] appliedUpdatedEntries = applyPayment(payment,
						paymentAppParms, manager);
				payment.updateStatus();

				updatedEntryList.addAll(Arrays.asList(appliedUpdatedEntries));
				updatedEntryList.add(payment);

				ArrayList<PayPlanP> planList = new ArrayList<PayPlanP>();
				for (Iterator<AccountEntryP> it = updatedEntryList.iterator(); it
						.hasNext();) {
					AccountEntryP next = it.next();
					// transient type 0 is a transfer transaction
					if (next.getTransientType() == 0) {
						FunderTransferP transfer = ((TransferTranP) next)
								.getFunderTransferOriginal();
						PayPlanP plan = transfer.getPayPlan();
						if (!planList.contains(plan))
							planList.add(plan);
					}
				}
				PayPlan[] plans = new PayPlan[planList.size()];
				int i = 0;
				for (Iterator<PayPlanP> it = planList.iterator(); it.hasNext(); i++) {
					plans[i] = it.next().getTransient();
				}
				AccountEntry[] updatedEntries = getTransientInEffDateOrderTIP(updatedEntryList.toArray(new AccountEntryP[updatedEntryList.size()]));
				AccountEntry[] createdEntries = getTransientInEffDateOrderTIP(createdEntryList.toArray(new AccountEntryP[createdEntryList.size()]));
				return new AccountInfoUpdate(createdEntries, updatedEntries,
						plans, ownerKey);
			}
		};

		return (AccountInfoUpdate) getDBManager().executeOtherTransaction(com1);
	}

	public BillingCRG.ReadPaymentAppsResponse readPaymentApps(final BillingCRG.ReadPaymentApps cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				AccountEntryDBKey paymentKey = cr.getPaymentKey();
				CurrencyTranP payment = (CurrencyTranP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, paymentKey);
				ItemPermission p = new ItemPermission(CurrencyTranP.class
						.getName(), "read", payment);
				AccessController.checkPermission(p);

				if (!payment.isPayment()) {
					throw new RuntimeException(
							"received readPaymentApps request for refund: "
									+ paymentKey.getID());
				}

				EntityP owner = payment.getOwner();
				PaymentApp[] paymentApps = payment.getTransientPaymentApps();
				AccountEntryTranP[] unpaidItems = findUnpaidItems(owner,
						payment.getOwnerLocation(), false);
				ArrayList<PaymentApp> pendingPaymentApps = new ArrayList<PaymentApp>();
				for (int i = 0; i < unpaidItems.length; i++) {
					AccountEntryTranP next = unpaidItems[i];
					if (!payment.isAppliedTo(next)) {
						// create a 0 amount PaymentApp
						PaymentApp pending = new PaymentApp(
								(IPayableItem) next.getTransientAccountEntry(),
								0);
						pendingPaymentApps.add(pending);
					}
				}
				PaymentApp[] ap = new PaymentApp[paymentApps.length
						+ pendingPaymentApps.size()];
				System.arraycopy(paymentApps, 0, ap, 0, paymentApps.length);
				PaymentApp[] unpaid = pendingPaymentApps
						.toArray(new PaymentApp[pendingPaymentApps.size()]);
				Arrays.sort(unpaid, PaymentApp.BY_SERVICE_DATE);
				System.arraycopy(unpaid, 0, ap, paymentApps.length,
						unpaid.length);
				BillingCRG.ReadPaymentAppsResponse readPaymentAppsResponse = new BillingCRG.ReadPaymentAppsResponse(
						payment.getTransient(), ap);
				return readPaymentAppsResponse;
			}
		};

		return (BillingCRG.ReadPaymentAppsResponse) getDBManager()
				.executeReadOnlyTransaction(com1);
	}

	public IPayableItemDetail[] readPayableItemAppliedCredits(
			final BillingCRG.ReadPayableItemAppliedCredits cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				AccountEntryDBKey itemKey = cr.getItemKey();
				AccountEntryP payableItem = (AccountEntryP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, itemKey);
				ItemPermission p = new ItemPermission(AccountEntryP.class
						.getName(), "read", payableItem);
				AccessController.checkPermission(p);
				Collection<IPayableItemDetail> credits = queryPayableItemAppliedCredits(db, clinicKey, payableItem, null);
				return credits.toArray(new IPayableItemDetail[credits.size()]);
			}
		};

		return (IPayableItemDetail[]) getDBManager()
				.executeReadOnlyTransaction(com1);
	}

	public IPayableItemDetail[] readPayableItemDetails(
			final BillingCRG.ReadPayableItemDetailsCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				AccountEntryDBKey itemKey = cr.getItemKey();
				AccountEntryP payableItem = (AccountEntryP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, itemKey);
				ItemPermission p = new ItemPermission(AccountEntryP.class
						.getName(), "read", payableItem);
				AccessController.checkPermission(p);
				FunderP funder = (FunderP) UtilityManagerLocal.getObjectTIP(db,
						clinicKey, cr.getFunderKey());
				Collection<IPayableItemDetail> detailList = queryPayableItemAppliedCredits(db, clinicKey, payableItem, funder);
				if (payableItem instanceof ChargeTranP) {
					ChargeTranP chargeTran = (ChargeTranP) payableItem;
					TaxTranP[] taxTrans = chargeTran.getTaxTrans();
					for (TaxTranP taxTran : taxTrans) {
						detailList.add(taxTran.getTransient());
					}
				} else if (payableItem instanceof TransferTranP) {
					TransferTranP transferTran = (TransferTranP) payableItem;
					TransferTaxTranP[] taxTrans = transferTran
							.getTaxTransfers();
					for (TransferTaxTranP taxTran : taxTrans) {
						detailList.add(taxTran.getTransient());
					}
				} else if (payableItem instanceof InvoiceAdviceP) {
					// nothing additional required
				} else {
					String className = payableItem == null ? "null"
							: payableItem.getClass().getName();
					throw new RuntimeException(
							"received readPayableItemPaymentApps request for: "
									+ className + " ID " + itemKey.getID());
				}
				IPayableItemDetail[] details = (IPayableItemDetail[]) detailList.toArray(new IPayableItemDetail[detailList.size()]);
				return details;
			}
		};

		return (IPayableItemDetail[]) getDBManager()
				.executeReadOnlyTransaction(com1);
	}

	public IPayableItem[] readUnpaidItems(final BillingCRG.ReadUnpaidPatientItems cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() {

			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				PatientDBKey patientKey = cr.getPatientKey();
				PatientP patient = (PatientP) UtilityManagerLocal.getObjectTIP(
						db, clinicKey, patientKey);
				ItemPermission p = new ItemPermission(AccountEntryP.class
						.getName(), "readByPatient", patient
						.getClinicLocationDBKey());
				AccessController.checkPermission(p);
				AccountEntryTranP[] unpaidTransP = findUnpaidItems(patient,
						null, false);
				AccountEntryTran[] unpaidTrans = getTransientInEffDateOrderTIP(unpaidTransP);
				IPayableItem[] unpaidItems = new IPayableItem[unpaidTrans.length];
				for (int i = 0; i < unpaidItems.length; i++) {
					unpaidItems[i] = (IPayableItem) unpaidTrans[i];
				}
				return unpaidItems;
			}
		};

		return (IPayableItem[]) getDBManager().executeReadOnlyTransaction(com1);
	}
}
