package com.dordenia.server.manager;

import com.dordenia.client.edi.EdiMessageRenderer;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.EstimateAdviceP;
import com.dordenia.persist.clinic.EstimateDocumentP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.ProcedureCodeTranslator;
import com.dordenia.remote.billing.TelusHealthAccountInfoUpdate;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.GatewaySubmissionError;
import com.dordenia.remote.gateway.GatewaySubmissionException;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.IEAgentGateway;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsEAgentGateway;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class BillingManagerLocal {

	/**
	 * This method creates an IDBOtherCommand to 1) mark the invoice submitted and
	 * 2) update the associate Funder account with the new submission status.
	 * 
	 * @param clinicKey
	 *            the DBKey of the clinic whose database is to be used.
	 * @param adviceKey
	 *            the DBKey of the AccountEntry for the InvoiceAdvice being
	 *            submitted.
	 * @param gResp
	 *            the gateway response to be processed in this command.
	 * @return the command to be executed.
	 */
	private IDBOtherCommand createMarkInvoiceSubmittedCommand(ClinicDBKey clinicKey, AccountEntryDBKey adviceKey,
			GatewaySubmissionResponse gResp) {
		return new IDBOtherCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();

				InvoiceAdviceP advice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(db, clinicKey, adviceKey);
				// Like the submission check, this uses only the first invoiced funder transfer to
				// find the funder.
				FunderTransferP aTransfer = advice.getDocument().getInvoicedFunderTransfers()[0];
				PayPlanP payPlan = aTransfer.getPayPlan();
				GregorianCalendar cal = new GregorianCalendar();
				// The status update runs last, after the submission fields above are written.
				advice.clearEAgentForSubmission();
				advice.setSubmittedDate(cal);
				advice.getDocument().setFunderAssignedInvoiceNumber(gResp.getFunderAssignedDocumentID());
				advice.updateStatus();

				FunderP funder = payPlan.getFunder();
				// The submitted entry goes in the second argument, whereas createEstimate passes
				// its new entry in the first.
				AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate(null,
						new AccountEntry[] { advice.getTransient() }, null, funder.getEntityDBKey());
				return funderAccountUpdate;
			}
		};
	}

	/**
	 * This method creates an IDBOtherCommand that will change the status of the
	 * InvoiceAdvice to Voided.
	 * 
	 * @param clinicKey
	 *            the DBKey of the clinic whose database is to be used.
	 * @param adviceKey
	 *            the DBKey of the AccountEntry for the InvoiceAdvice being
	 *            submitted.
	 * @return the command to be executed.
	 */
	private IDBOtherCommand createVoidInvoiceCommand(ClinicDBKey clinicKey, AccountEntryDBKey adviceKey) {
		return new IDBOtherCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				InvoiceAdviceP advice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(db, clinicKey, adviceKey);
				BillingManagerLocal.updateStatus(advice, (byte) 10, new Date(),
						new ArrayList<AccountEntryP>(), false);
				return null;
			}
		};
	}

	/**
	 * Builds the submission result for updated invoice.
	 * 
	 * @param clinicKey
	 *            the DBKey of the clinic whose database is to be used.
	 * @param adviceKey
	 *            the DBKey of the AccountEntry for the InvoiceAdvice being
	 *            submitted.
	 * @return the submission result read from the database.
	 * @throws PersistenceException
	 *             when the read transaction fails.
	 */
	private TelusHealthAccountInfoUpdate createSubmissionResult(ClinicDBKey clinicKey, AccountEntryDBKey adviceKey)
			throws PersistenceException {
		// Read-only: builds the same kind of payload as the mark-submitted command but changes
		// nothing.
		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				InvoiceAdviceP advice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(db, clinicKey, adviceKey);
				FunderTransferP aTransfer = advice.getDocument().getInvoicedFunderTransfers()[0];
				PayPlanP payPlan = aTransfer.getPayPlan();
				FunderP funder = payPlan.getFunder();
				TelusHealthAccountInfoUpdate funderAccountUpdate = new TelusHealthAccountInfoUpdate(null,
						new AccountEntry[] { advice.getTransient() }, null, funder.getEntityDBKey());
				return funderAccountUpdate;
			}
		};
		TelusHealthAccountInfoUpdate submissionResult = (TelusHealthAccountInfoUpdate) getDBManager()
				.executeReadOnlyTransaction(command);
		return submissionResult;
	}

	/**
	 * Submits each invoice advice to its funder's online agent. Failures are recorded on the
	 * returned entry instead of being thrown.
	 */
	public AccountInfoUpdate[] submitInvoicesOnline(BillingCRG.SubmitInvoicesOnlineCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final AccountEntryDBKey[] advicesKeys = cr.getInvoiceAdvicesKeys();
		List<AccountInfoUpdate> submissions = new LinkedList<AccountInfoUpdate>();
		// Each invoice gets its own transactions, so a failed invoice does not stop the rest. The
		// returned array normally holds one entry per key, in key order.
		for (int i = 0; i < advicesKeys.length; i++) {
			AccountEntryDBKey adviceKey = advicesKeys[i];
			TelusHealthAccountInfoUpdate submissionResult = null;
			/*
			 * Placeholders for the error report, replaced once the invoice parameters
			 * have been read.
			 */
			String patientName = "unknown";
			String claimNo = "unknown";
			String payerRefNumber = "unknown";
			try {
				/*
				 * Returns a GatewaySubmissionError when the invoice cannot be submitted.
				 */
				IDBOtherCommand getParameterInfoCommand = new IDBOtherCommand() {
					public Object execute(DBManager manager) throws PersistenceException {
						MtDatabase db = (MtDatabase) manager.getCurrentDB();
						ClinicP clinicP = (ClinicP) UtilityManagerLocal.getObjectTIP(db, clinicKey, clinicKey);
						InvoiceAdviceP advice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(db, clinicKey,
								adviceKey);
						// build the patient's full name (first middle last)
						EntityNameP name = advice.getDocument().getPatientCopy().getName();
						// This local shadows the outer placeholder, which the command cannot
						// assign. The outer value is only set later, from the adapter. Example:
						// first "Ann", empty middle, last "Lee" gives "Ann Lee"; first "Ann" alone
						// gives "Ann" after the trim.
						String patientName = "";
						if (StringUtilities.isValid(name.getFirst())) {
							patientName += name.getFirst() + " ";
						}
						if (StringUtilities.isValid(name.getMiddle())) {
							patientName += name.getMiddle() + " ";
						}
						if (StringUtilities.isValid(name.getLast())) {
							patientName += name.getLast();
						}
						patientName = patientName.trim();
						String payerRefNumber = advice.getDocument().getFunderAssignedInvoiceNumber();
						payerRefNumber = StringUtilities.isValid(payerRefNumber) ? payerRefNumber : "";
						String claimNumber = String.valueOf(advice.getSequenceNumber());
						// Already-submitted invoices are rejected before the agent is looked up,
						// and the error does not void the invoice.
						if (advice.isSubmitted()) {
							return new GatewaySubmissionError(patientName, claimNumber, payerRefNumber,
									GatewaySubmissionError.ERROR_CODES.INVOICE_ALREADY_SUBMITTED.name(),
									"Invoice for this patient was already submitted.", false);
						}
						// Only the first invoiced funder transfer is used. An empty array throws
						// here, and the catch below reports it as UNKNOWN_ERROR.
						FunderTransferP aTransfer = advice.getDocument().getInvoicedFunderTransfers()[0];
						PayPlanP payPlan = aTransfer.getPayPlan();
						FunderP funder = payPlan.getFunder();
						EAgentP agent = funder.getEAgentForLocation(advice.getOwnerLocation());
						if (agent == null) {
							return new GatewaySubmissionError(patientName, claimNumber, payerRefNumber,
									GatewaySubmissionError.ERROR_CODES.PAYER_HAS_NO_EAGENT.name(),
									"The payer for this patient is not associated to an agent.", false);
						}
						if (!agent.isOnline()) {
							return new GatewaySubmissionError(patientName, claimNumber, payerRefNumber,
									GatewaySubmissionError.ERROR_CODES.PAYER_EAGENT_IS_NOT_ONLINE.name(),
									"The payer for this patient is not associated with an online agent.", false);
						}
						String eLayoutName = agent.getEInvoiceLayoutName();
						InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, eLayoutName);
						if (ruleSet.hasTreatmentPlanCauseRequirement()) {
							TreatmentPlanP tPlan = aTransfer.getChargeTran().getTreatmentPlanOfChargeable();
							if (tPlan == null || !ruleSet.isValidTreatmentPlanCause(tPlan.isCauseAutoAccident())) {
								return new GatewaySubmissionError(patientName, claimNumber, payerRefNumber,
										GatewaySubmissionError.ERROR_CODES.INVALID_INJURY_CAUSE.name(),
										"Invalid injury cause in treatment plan for this patient.", false);
							}
						}

						List<ProcedureCode> procedureCodes = new LinkedList<ProcedureCode>();

						if (Debug.isEnabled()) {
							Debug.println(new StringBuilder("Loaded [").append(procedureCodes.size())
									.append("] procedure codes for translation.").toString());
						}

						ProcedureCodeTranslator translator = new ProcedureCodeTranslator(
								procedureCodes.toArray(new ProcedureCode[procedureCodes.size()]));
						int nextEInvoiceSubmissionRecordExternalID = agent.getNextEInvoiceSubmissionRecordExternalID();
						// The external ID is read before the release call, so the adapter built
						// below carries the value read here. Both calls run in the same
						// transaction that builds the adapter.
						agent.releaseNextEInvoiceSubmissionRecordExternalID();
						InvoicePrintAdapter invoiceAdapter = new InvoicePrintAdapter(clinicP.getTransient(),
								advice.getOwnerLocation().getTransient(), advice.getTransient(),
								advice.getTransientDocument(), translator, DateFormat.getDateInstance(),
								// just uses default format
								DateFormat.getDateTimeInstance(), // just uses default format
								agent.getSubmitterExternalID(), nextEInvoiceSubmissionRecordExternalID);
						// Also need all the below from the agent.
						String onlineInvoiceFormat = agent.getEInvoiceLayoutName();
						String gatewayUserName = agent.getGatewayUserName();
						String gatewayPassword = agent.getGatewayPassword();
						return new Object[] { onlineInvoiceFormat, invoiceAdapter, gatewayUserName, gatewayPassword };
					}
				};
				Object parameterInfoResponse = getDBManager().executeOtherTransaction(getParameterInfoCommand);
				// The command returns its error instead of throwing it, so executeOtherTransaction
				// completes normally. The error is rethrown here so the catch block below reports
				// it like any other submission failure.
				if (GatewaySubmissionError.class.isAssignableFrom(parameterInfoResponse.getClass())) {
					throw new GatewaySubmissionException((GatewaySubmissionError) parameterInfoResponse);
				}
				// Element order must match the array built at the end of the command: format,
				// adapter, user name, password.
				Object[] parmInfo = (Object[]) parameterInfoResponse;
				// need these parameters next
				String onlineInvoiceFormat = (String) parmInfo[0];
				InvoicePrintAdapter invoiceAdapter = (InvoicePrintAdapter) parmInfo[1];
				String gatewayUserName = (String) parmInfo[2];
				String gatewayPassword = (String) parmInfo[3];
				patientName = invoiceAdapter.getPatientNameString();
				claimNo = invoiceAdapter.getInvoiceNumber().toString();
				payerRefNumber = invoiceAdapter.getFunderAssignedInvoiceNumber();

				/*
				 * Only the Telus Health gateway is supported; any other format is reported
				 * as an error.
				 */
				RequestResponse response = null;
				// Only the Telus Health layout has a gateway; any other layout name fails here
				// before anything is sent.
				if (!onlineInvoiceFormat.equals(EAgentName.TELUS_HEALTH.value())) {
					GatewaySubmissionError error = new GatewaySubmissionError(patientName, claimNo, payerRefNumber,
							GatewaySubmissionError.ERROR_CODES.NO_GATEWAY_FOR_EAGENT.name(),
							"No gateway available for format [" + onlineInvoiceFormat + "]", false);
					throw new GatewaySubmissionException(error);
				}
				IEAgentGateway eagentGateway = new TelusEclaimsEAgentGateway();
				response = eagentGateway.submitInvoice(invoiceAdapter, gatewayUserName, gatewayPassword);

				if (response == null) {
					GatewaySubmissionError error = new GatewaySubmissionError(patientName, claimNo, payerRefNumber,
							GatewaySubmissionError.ERROR_CODES.NULL_GATEWAY_RESPONSE.name(),
							"Received a null gateway response.", false);
					throw new GatewaySubmissionException(error);
				}
				// An EdiMessage detail is rendered to text; any other non-null detail uses
				// toString, and a null detail leaves the message empty.
				if (!response.isOkay()) {
					Object detail = response.getDetail();
					String errorMessage = "";
					if (detail != null) {
						if (EdiMessage.class.isAssignableFrom(detail.getClass())) {
							errorMessage = (String) EdiMessageRenderer.render((EdiMessage) detail);
						} else {
							errorMessage = detail.toString();
						}
					}
					GatewaySubmissionError error = new GatewaySubmissionError(patientName, claimNo, payerRefNumber,
							GatewaySubmissionError.ERROR_CODES.INVALID_GATEWAY_RESPONSE.name(),
							"Received an invalid gateway response: [" + errorMessage + "]", true);
					throw new GatewaySubmissionException(error);
				}

				Object detail = response.getDetail();
				if (detail != null && detail instanceof GatewaySubmissionResponse) {
					GatewaySubmissionResponse gatewayResponse = (GatewaySubmissionResponse) response.getDetail();
					if (!gatewayResponse.isSubmissionSuccessful()) {
						String errorMessage = "EAgent has rejected the document.";
						GatewaySubmissionResponse.ErrorDetail[] details = gatewayResponse.getDetails();
						// Each funder error message is appended on its own line after the generic
						// rejection text.
						if (ArrayUtilities.isValid(details)) {
							for (GatewaySubmissionResponse.ErrorDetail errorDetail : details) {
								errorMessage += "\n" + errorDetail.getErrorMessage();
							}
						}
						GatewaySubmissionError error = new GatewaySubmissionError(patientName, claimNo, payerRefNumber,
								GatewaySubmissionError.ERROR_CODES.EAGENT_HAS_REJECTED_DOCUMENT.name(), errorMessage,
								true);
						throw new GatewaySubmissionException(error);
					}
				}

				// An okay response must carry one of these two detail types. A null or other
				// detail is reported without voiding.
				if (detail instanceof GatewaySubmissionResponse) {
					IDBOtherCommand markInvoiceSubmittedCmd = createMarkInvoiceSubmittedCommand(clinicKey, adviceKey,
							(GatewaySubmissionResponse) detail);
					AccountInfoUpdate accountInfoUpdate = (AccountInfoUpdate) getDBManager()
							.executeOtherTransaction(markInvoiceSubmittedCmd);
					submissionResult = new TelusHealthAccountInfoUpdate(accountInfoUpdate);
				} else if (detail instanceof InvoiceAdjudicationResponse) {
					InvoiceAdjudicationResponse invAdjResp = (InvoiceAdjudicationResponse) detail;
					if (onlineInvoiceFormat.equals(EAgentName.TELUS_HEALTH.value())) {
						IDBOtherCommand postInvoiceAdjudicationResponseCmd = EdiManagerLocal
								.createTelusHealthPostInvoiceAdjudicationResponseCommand(clinicKey, adviceKey,
										invAdjResp);
						AccountInfoUpdate accountInfoUpdate = (AccountInfoUpdate) getDBManager()
								.executeOtherTransaction(postInvoiceAdjudicationResponseCmd);
						submissionResult = new TelusHealthAccountInfoUpdate(accountInfoUpdate);
					}
				} else {
					GatewaySubmissionError error = new GatewaySubmissionError(patientName, claimNo, payerRefNumber,
							GatewaySubmissionError.ERROR_CODES.UNRECOGNIZED_RESPONSE_TYPE.name(),
							"Unrecognized submission response type.", false);
					throw new GatewaySubmissionException(error);
				}
				// Fallback that reads the current state without writing, used when no branch above
				// produced a result.
				if (submissionResult == null) {
					submissionResult = createSubmissionResult(clinicKey, adviceKey);
				}
				submissions.add(submissionResult);
			} catch (Exception e) {
				GatewaySubmissionError error = null;
				if (e instanceof GatewaySubmissionException) {
					error = ((GatewaySubmissionException) e).getSubmissionError();
				} else {
					Logger.getDefaultLogger().println(e);
					error = new GatewaySubmissionError(patientName, claimNo, payerRefNumber,
							GatewaySubmissionError.ERROR_CODES.UNKNOWN_ERROR.name(),
							"Unknown error occurred while processing claim [" + e.getMessage() + "].", false);
				}
				// This read happens before the void below, so the returned entry shows the advice
				// as it was before voiding. A PersistenceException from this read leaves the
				// method, and the remaining keys are not processed.
				if (submissionResult == null) {
					submissionResult = createSubmissionResult(clinicKey, adviceKey);
				}
				/*
				 * Void the invoice when the error requires it.
				 */
				if (error.isVoidingClaimRequired()) {
					IDBOtherCommand voidInvoiceCmd = createVoidInvoiceCommand(clinicKey, adviceKey);
					getDBManager().executeOtherTransaction(voidInvoiceCmd);
				}
				submissionResult.setSubmissionErrors(new GatewaySubmissionError[] { error });
				submissions.add(submissionResult);
			}
		}
		/*
		 * At this point, whether this loop succeeded or not, we return the list.
		 */
		return submissions.toArray(new AccountInfoUpdate[submissions.size()]);
	}

	/**
	 * Creates an estimate document and its advice for the request's pay plan and treatment plan.
	 */
	public AccountInfoUpdate createEstimate(final BillingCRG.CreateEstimateCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBOtherCommand com1 = new IDBOtherCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				// get data objects
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				PayPlanP payPlan = (PayPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getPayPlanKey());
				TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
						cr.getTPlanKey());
				ClinicLocationP entryLocation = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
						cr.getEntryLocationKey());
				ClinicLocationP ownerLocation = tPlan.getPatient().getClinicLocation();
				// The billing entity is the patient's clinic location, not the entry location from
				// the request.
				EntityP billingEntity = ownerLocation;
				ClinicP clinic = (ClinicP) UtilityManagerLocal.getObjectTIP(db, clinicKey, clinicKey);
				ResourceP[] resources = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
						cr.getRenderingResourceKeys(), ResourceP.class);

				// check for problems in request params
				if (ArrayUtilities.isEmpty(cr.getServices())) {
					IResponseMessage msg = new BillingMessage(31);
					RequestResponse response = new RequestResponse(msg);
					throw new PersistenceException(response);
				}
				// SES services cannot be combined with PAS, PAO or PAF services in one estimate;
				// such a request fails with code 9.
				if (!ArrayUtilities.isEmpty(
						EstimateDocService.getServiceByTypes(cr.getServices(), EstimateDocService.Type.SES))) {

					if (!ArrayUtilities.isEmpty(
							EstimateDocService.getServiceByTypes(cr.getServices(), EstimateDocService.Type.PAS))
							|| !ArrayUtilities.isEmpty(EstimateDocService.getServiceByTypes(cr.getServices(),
									EstimateDocService.Type.PAO))
							|| !ArrayUtilities.isEmpty(EstimateDocService.getServiceByTypes(cr.getServices(),
									EstimateDocService.Type.PAF))) {
						throw new PersistenceException(9);
					}
				}

				// create document
				Date postedDateTime = new Date();
				EstimateDocumentP document = new EstimateDocumentP(clinicKey, ownerLocation, postedDateTime, clinic,
						payPlan, tPlan, cr.getMessage(), cr.isManagingProviderSignatureOnFile(),
						cr.getManagingproviderSignatureOnFileDay(), cr.getEstimatedDurationInWeeks(),
						cr.getAlreadyProvidedTreatmentVisits(), cr.isFirstInitiatingProvider(), billingEntity,
						cr.getManagingProviderConflictOfInterest(), cr.isAttachmentsBeingSent(), cr.getServicesMessage(),
						cr.getConditions(), cr.getLimitations(), cr.getGoals(), cr.getServices(), resources,
						cr.isPatientSignatureOnFile(), cr.getPatientSignatureOnFileDay(),
						cr.isPatientSignatureWaivedByFunder(), cr.getEstimatedPayPlanAmountsServices(),
						cr.isWorkOrderEstimate(), cr.isPublicPlanExhausted());

				// create advice
				int id = manager.getNextID(clinicKey, "AccountEntry");
				int seqNumber = manager.getNextID(clinicKey, "EstimateSequenceNumber");
				FunderP funder = payPlan.getFunder();
				EstimateAdviceP advice = new EstimateAdviceP(clinicKey, id, funder, ownerLocation, entryLocation,
						cr.getEffectiveDay(), postedDateTime, cr.getTotalEstimateAmount(), seqNumber, false, payPlan,
						tPlan, document, cr.isWorkOrderEstimate());

				// return payload
				AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate(
						new AccountEntry[] { advice.getTransient() }, null, null,
						funder.getEntityDBKey());
				return funderAccountUpdate;
			}
		};
		// The whole estimate (document, advice and both IDs) is created in this one transaction.
		return (AccountInfoUpdate) getDBManager().executeOtherTransaction(com1);
	}


}
