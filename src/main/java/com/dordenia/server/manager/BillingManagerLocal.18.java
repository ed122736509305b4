package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EstimateAdviceP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.IEAgentGateway;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsEAgentGateway;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsUtil;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CAResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgement;
import com.dordenia.server.gateway.telus.wsib.EmergisNecstWSIBEAgentGateway;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class BillingManagerLocal {

	/**
	 * Applies one status change to an invoice advice and appends every changed entry to
	 * updatedEntries. Status 0 clears the sent flag, 3 sets it, 10 voids, and any other value
	 * throws. Voiding also unwinds the document's funder transfers.
	 */
	static void updateStatus(InvoiceAdviceP advice, byte status, Date postedDateTime,
			ArrayList<AccountEntryP> updatedEntries, boolean submitCancelledInvoice) throws PersistenceException {
		switch (status) {
			case 0: {
				advice.updateSent(false);
				break;
			}
			case 3: {
				advice.updateSent(true);
				break;
			}
			case 10: {
				// A void is refused if the advice is already voided, has any payment against it,
				// or has been adjudicated.
				if (advice.isVoided() || advice.getTotalAmountPaid() != 0 || advice.isAdjudicated()) {
					throw new PersistenceException(8);
				}
				advice.updateDateVoided(postedDateTime);
				// If a valid submission already went out and the caller asks for it, the voided
				// advice is queued on that submission's EAgent. Otherwise any pending EAgent
				// submission is dropped.
				if (advice.getSubmissionOfValidInvoice() != null && submitCancelledInvoice) {
					EAgentP eAgent = advice.getSubmissionOfValidInvoice().getEAgent();
					eAgent.appendAdvicesToBeSubmitted(advice);
				} else if (advice.getEAgentForSubmission() != null) {
					advice.clearEAgentForSubmission();
				}
				break;
			}
			default: {
				throw new PersistenceException(8);
			}
		}
		updatedEntries.add(advice);
		InvoiceDocumentP invoiceDocument = advice.getDocument();
		FunderTransferP[] transfers = invoiceDocument.getInvoicedFunderTransfers();
		// Reached only for 0, 3 or 10, because the first switch has already thrown for every other
		// status.
		switch (status) {
			case 0:
			case 3: {
				break;
			}
			case 10: {
				// Each transfer is detached from the document and recorded against it as a voided
				// document. Its original transaction is then reported as changed.
				for (int i = transfers.length - 1; i >= 0; --i) {
					FunderTransferP next = transfers[i];
					next.clearInvoiceDocument();
					next.appendVoidedInvoiceDocuments(invoiceDocument);
					TransferTranP nextOrigTran = next.getOriginalFunderTran();
					// A cancelled transfer may head a chain of adjustments linked through
					// getAdjustedBy. Every reversal and adjusting transaction in the chain, with
					// its tax transfers, is reported. Each adjusting transfer gets
					// updateStatus(false).
					if (next.isCancelled()) {
						TransferTranP reversingTran = next.getReversalFunderTran();
						updatedEntries.add(reversingTran);
						updatedEntries.addAll(Arrays.asList(reversingTran.getTaxTransfers()));
						FunderTransferP adjustedTransfer = next;
						FunderTransferP adjustingTransfer = next.getAdjustedBy();
						FunderTransferP finalAdjustingTransfer = adjustingTransfer;
						while (adjustingTransfer != null) {
							reversingTran = adjustedTransfer.getReversalFunderTran();
							updatedEntries.add(reversingTran);
							updatedEntries.addAll(Arrays.asList(reversingTran.getTaxTransfers()));
							TransferTranP adjustingTran = adjustingTransfer.getOriginalFunderTran();
							updatedEntries.add(adjustingTran);
							updatedEntries.addAll(Arrays.asList(adjustingTran.getTaxTransfers()));
							adjustingTransfer.updateStatus(false);
							finalAdjustingTransfer = adjustingTransfer;
							adjustingTransfer = (adjustedTransfer = adjustingTransfer).getAdjustedBy();
						}
						// Only the last transfer in the chain decides what follows. If it is
						// cancelled, only its reversal is added. If it is live, it becomes
						// invoiceable again for its pay plan's funder.
						if (finalAdjustingTransfer != null) {
							if (finalAdjustingTransfer.isCancelled()) {
								reversingTran = finalAdjustingTransfer.getReversalFunderTran();
								updatedEntries.add(reversingTran);
								updatedEntries.addAll(Arrays.asList(reversingTran.getTaxTransfers()));
							} else {
								finalAdjustingTransfer.setNeverInvoice(false);
								TransferTranP finalAdjustingTran = finalAdjustingTransfer.getOriginalFunderTran();
								finalAdjustingTran.setFunderNeedingInvoicing(finalAdjustingTransfer.getPayPlan().getFunder());
								updatedEntries.add(finalAdjustingTran);
								updatedEntries.addAll(Arrays.asList(finalAdjustingTran.getTaxTransfers()));
							}
						}
					} else {
						// A transfer that was never cancelled goes straight back to needing
						// invoicing by its pay plan's funder.
						nextOrigTran.setFunderNeedingInvoicing(next.getPayPlan().getFunder());
					}
					next.updateStatus(false);
					updatedEntries.add(nextOrigTran);
					updatedEntries.addAll(Arrays.asList(nextOrigTran.getTaxTransfers()));
				}
				break;
			}
			default: {
				throw new PersistenceException(8);
			}
		}
	}

	public AccountInfoUpdate updateEstimateStatus(final BillingCRG.UpdateEstimateStatusCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBOtherCommand command = new IDBOtherCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				AccountEntryDBKey[] estimateKeys = cr.getEntryKeys();
				AccountEntry[] updatedEntryArray;
				byte status = cr.getStatus();
				// An empty key list is rejected before anything is read. The first key supplies
				// the owner key used for the whole result.
				if (estimateKeys == null || estimateKeys.length == 0) {
					throw new RuntimeException("status update request must contain at least one key");
				}
				ArrayList<AccountEntryP> updatedEntries = new ArrayList<AccountEntryP>(50);
				AccountEntryP entry = (AccountEntryP) UtilityManagerLocal.getObjectTIP(db, clinicKey, estimateKeys[0]);
				EntityDBKey ownerKey = entry.getOwner().getEntityDBKey();
				for (int iEstimate = estimateKeys.length - 1; iEstimate >= 0; --iEstimate) {
					entry = (AccountEntryP) UtilityManagerLocal.getObjectTIP(db, clinicKey, estimateKeys[iEstimate]);
					// Each estimate gets its own timestamp, so estimates voided in one request can
					// carry slightly different void times.
					Date postedDateTime = new Date();
					// Any key that does not resolve to an estimate advice aborts the request with
					// a RuntimeException.
					if (!(entry instanceof EstimateAdviceP)) {
						throw new RuntimeException("invalid item selected for estimate status change: " + entry);
					}
					EstimateAdviceP advice = (EstimateAdviceP) entry;
					BillingManagerLocal.this.updateStatus(advice, status, postedDateTime, cr.getApprovedAmountInCents());
					updatedEntries.add(advice);
				}
				AccountEntryP[] updatedEntryArrayP = updatedEntries.toArray(new AccountEntryP[updatedEntries.size()]);
				updatedEntryArray = BillingManagerLocal.getTransientInEffDateOrderTIP(updatedEntryArrayP);
				return new AccountInfoUpdate(updatedEntryArray, null, ownerKey);
			}
		};
		return (AccountInfoUpdate) this.getDBManager().executeOtherTransaction(command);
	}

	/**
	 * Estimate counterpart of the invoice version. Estimates have no payments or transfers, so
	 * there is nothing to unwind. Status 11 records adjudication with the approved amount.
	 */
	void updateStatus(EstimateAdviceP advice, byte status, Date postedDateTime, int approvedAmount) throws PersistenceException {
		switch (status) {
			case 0: {
				advice.updateSent(false);
				break;
			}
			case 3: {
				advice.updateSent(true);
				break;
			}
			case 10: {
				// A void is refused once the estimate is voided or adjudicated.
				if (advice.isVoided() || advice.isAdjudicated()) {
					throw new PersistenceException(8);
				}
				advice.updateDateVoided(postedDateTime);
				break;
			}
			case 11: {
				// Adjudication is refused only for a voided estimate, so an adjudicated estimate
				// can be adjudicated again with a new amount.
				if (advice.isVoided()) {
					throw new PersistenceException(8);
				}
				advice.updateAdjudicated("", approvedAmount);
				break;
			}
			default: {
				throw new PersistenceException(8);
			}
		}
	}

	/**
	 * Sends a nullify request through the gateway chosen by layoutName, and throws a
	 * PersistenceException on any failure. An unknown layout fails with EdiMessage 21. Every
	 * gateway failure fails with EdiMessage 23.
	 */
	private void submitInvoiceNullifyRequestOnline(
			InvoicePrintAdapter invoiceAdapter, String layoutName, String username, String password,
			boolean markCancelledInvoicesAsAlteredDecision) throws PersistenceException {
		RequestResponse response = null;
		if (layoutName.equals(EAgentName.TELUS_HEALTH.value())) {
			IEAgentGateway eAgentGateway = new TelusEclaimsEAgentGateway();
			response = eAgentGateway.submitInvoiceNullify(invoiceAdapter, username, password, 
					markCancelledInvoicesAsAlteredDecision);
		} else if (layoutName.equals(EAgentName.TELUS_WSIB.value())) {
			IEAgentGateway eAgentGateway = EmergisNecstWSIBEAgentGateway.getGateway();
			response = eAgentGateway.submitInvoiceNullify(invoiceAdapter, username, password, 
					markCancelledInvoicesAsAlteredDecision);
		} else {
			throw new PersistenceException(new RequestResponse(new EdiMessage(21, layoutName)));
		}
		// A null response, an unsuccessful submission, or a successful one with no payload all
		// count as failure.
		GatewaySubmissionResponse gResp = response != null ? (GatewaySubmissionResponse) response.getDetail() : null;
		if (gResp == null || !gResp.isSubmissionSuccessful()) {
			response = new RequestResponse(new EdiMessage(23, gResp));
			throw new PersistenceException(response);
		} else {
			Object eAgentResponseObj = gResp.getResponse();
			if (eAgentResponseObj == null) {
				response = new RequestResponse(new EdiMessage(23, gResp));
				throw new PersistenceException(response);
			} else {
				// Only a FICRIN620104CA payload is inspected further. There, either
				// acknowledgement variant must succeed and report no detected issue. Any other
				// non-null payload is accepted as is.
				if (eAgentResponseObj instanceof FICRIN620104CAResponse) {
					FICRIN620104CAResponse eAgentResponse = (FICRIN620104CAResponse) eAgentResponseObj;
					MCCIMT002300CAAcknowledgement ack = null;
					boolean hasDetectedIssue = false;
					if (eAgentResponse.getFICRIN630104CA() != null) {
						ack = eAgentResponse.getFICRIN630104CA().getAcknowledgement();
						hasDetectedIssue = TelusEclaimsUtil.hasDetectedIssue(eAgentResponse.getFICRIN630104CA());
					} else if (eAgentResponse.getFICRIN630204CA() != null) {
						ack = eAgentResponse.getFICRIN630204CA().getAcknowledgement();
						hasDetectedIssue = TelusEclaimsUtil.hasDetectedIssue(eAgentResponse.getFICRIN630204CA());
					}
					if (!TelusEclaimsUtil.isSubmissionSuccessful(ack) || hasDetectedIssue) {
						response = new RequestResponse(new EdiMessage(23, gResp));
						throw new PersistenceException(response);
					}
				}
			}
		}
	}

	public AccountInfoUpdate updateInvoiceDeliveryMethod(final BillingCRG.UpdateAllowSubmissionCR cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBOtherCommand command = new IDBOtherCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				AccountEntryDBKey[] adviceKeys = cr.getAdviceKeys();
				boolean allowSubmissionToEAgent = cr.isAllowSubmission();
				// The first key supplies the owner key, so at least one key is required. Every key
				// must resolve to an InvoiceAdviceP, or the cast fails.
				AccountEntryP entry = (AccountEntryP) UtilityManagerLocal.getObjectTIP(db, clinicKey, adviceKeys[0]);
				EntityDBKey ownerKey = entry.getOwner().getEntityDBKey();
				AccountEntry[] updatedEntries = new AccountEntry[adviceKeys.length];
				for (int i = 0; i < adviceKeys.length; ++i) {
					InvoiceAdviceP nextAdvice = (InvoiceAdviceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, adviceKeys[i]);
					nextAdvice.updateAllowSubmission(allowSubmissionToEAgent);
					updatedEntries[i] = nextAdvice.getTransientAccountEntry();
				}
				AccountInfoUpdate accountInfo = new AccountInfoUpdate(updatedEntries, null, ownerKey);
				return accountInfo;
			}
		};
		return (AccountInfoUpdate) this.getDBManager().executeOtherTransaction(command);
	}

	public InvoiceDocument[] readInvoiceDocuments(final BillingCRG.ReadInvoiceDocuments cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				AccountEntryDBKey[] adviceKeys = cr.getInvoiceAdviceKeys();
				InvoiceDocument[] docs = new InvoiceDocument[adviceKeys.length];
				// docs[i] always corresponds to adviceKeys[i]. The read permission is checked on
				// each advice before its document is copied.
				for (int i = adviceKeys.length - 1; i >= 0; --i) {
					InvoiceAdviceP advice = (InvoiceAdviceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, adviceKeys[i]);
					ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "read", advice);
					AccessController.checkPermission(p);
					docs[i] = advice.getDocument().getTransient();
					// An aging summary is attached only to paid advices that have at least one
					// invoiced transfer. The patient comes from the first transfer, and the
					// advice's owner must be a funder.
					if (advice.isPaid()) {
						FunderTransferP[] transfers = advice.getDocument().getInvoicedFunderTransfers();
						if (transfers.length > 0) {
							PatientP patient = transfers[0].getPayPlan().getPatient();
							int[] agingSummary = BillingManagerLocal.createAgingSummary((FunderP)advice.getOwner(), patient, new Date());
							docs[i].setAgingSummary(agingSummary);
						}
					}
				}
				return docs;
			}
		};
		return (InvoiceDocument[]) this.getDBManager().executeReadOnlyTransaction(command);
	}

	public EstimateDocument[] readEstimateDocuments(final BillingCRG.ReadEstimateDocuments cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				AccountEntryDBKey[] adviceKeys = cr.getEstimateAdviceKeys();
				EstimateDocument[] docs = new EstimateDocument[adviceKeys.length];
				// docs[i] corresponds to adviceKeys[i]. Each estimate's read permission is checked
				// before its document is copied.
				for (int i = adviceKeys.length - 1; i >= 0; --i) {
					EstimateAdviceP advice = (EstimateAdviceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, adviceKeys[i]);
					ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "read", advice);
					AccessController.checkPermission(p);
					docs[i] = advice.getDocument().getTransient();
				}
				return docs;
			}
		};
		return (EstimateDocument[]) this.getDBManager().executeReadOnlyTransaction(command);
	}

}
