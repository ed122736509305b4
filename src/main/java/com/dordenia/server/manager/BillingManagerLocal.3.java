package com.dordenia.server.manager;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentChargeP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ProcedureChargeTranP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProductChargeTranP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TaskChargeTranP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class BillingManagerLocal {

	public static InvoiceAdviceP createInvoiceAdvice(final DBManager manager,
			final FunderP funder, final DayDate effectiveDay,
			final Date postedDateTime, final ClinicLocationP entryLocation,
			final FunderTransferP[] funderTransfers, final String message,
			final boolean isProviderSignatureOnFile,
			final DayDate providerSignatureOnFileDay,
			final boolean isAcceptAssignment, final EntityP billingEntity,
			final DayDate billingPeriodStartDay,
			final DayDate billingPeriodEndDay, final String estimateExternalID,
			final boolean isFirstInvoice, final boolean isLastInvoice,
			final boolean isConflictOfInterest,
			final String conflictOfInterestDetails,
			final boolean isPreAuthFrameWork,
			final boolean isAttachmentsBeingSent, boolean facilityIsPayee)
			throws PersistenceException {
		final MtDatabase db = (MtDatabase) manager.getCurrentDB();
		final ClinicDBKey clinicKey = funder.getClinicKey();
		// funderTransfers must hold at least one entry. The first transfer fixes the pay plan,
		// treatment plan and owner location for the whole invoice, so every transfer is expected
		// to share them.
		final FunderTransferP aTransfer = funderTransfers[0];
		final TreatmentPlanP tPlan = aTransfer.getChargeTran()
				.getTreatmentPlanOfChargeable();
		final PayPlanP payPlan = aTransfer.getPayPlan();

		FunderTransferP[] otherFunderTransfers = null;
		// A primary invoice carries no other-funder transfers. For a secondary or tertiary
		// invoice, the transfers already made by the funders ahead of it on the same charges are
		// gathered.
		if (!payPlan.equals(tPlan.getPrimaryPayPlan())) {
			// A set, because two invoiced transfers on the same charge would otherwise add the
			// same prior transfers twice.
			final HashSet<FunderTransferP> otherFunderTransferSet = new HashSet<FunderTransferP>(89);
			for (int iTran = funderTransfers.length - 1; iTran >= 0; iTran--) {
				final FunderTransferP nextTransfer = funderTransfers[iTran];
				final FunderTransferP[] transfersForThisCharge = nextTransfer
						.getChargeTran().getFunderTransfers();
				// A charge with a single transfer has no other funder to report.
				if (transfersForThisCharge.length > 1) { // if more than one,
														 // they're talking
														 // about
														 // secondaries or
														 // tertiaries for this
														 // charge.
					for (int iTransfer = transfersForThisCharge.length - 1; iTransfer >= 0; iTransfer--) {
						final FunderTransferP nextTransferForCharge = transfersForThisCharge[iTransfer];
						// Cancelled transfers are left out so the invoice shows only amounts that
						// still stand.
						if (!nextTransferForCharge.isCancelled()) {
							// A secondary invoice reports only the primary plan's transfers. A
							// tertiary invoice reports every other plan's transfers on the charge.
							// A plan that is neither secondary nor tertiary adds nothing, so it
							// gets an empty array.
							if (payPlan.equals(tPlan.getSecondaryPayPlan())) {
								if (nextTransferForCharge.getPayPlan().equals(
										tPlan.getPrimaryPayPlan())) {
									otherFunderTransferSet
											.add(nextTransferForCharge);
								}
							} else if (payPlan
									.equals(tPlan.getTertiaryPayPlan())) {
								if (!nextTransferForCharge.getPayPlan().equals(
										payPlan)) {
									otherFunderTransferSet
											.add(nextTransferForCharge);
								}
							}
						}
					}
				}
			}
			otherFunderTransfers = otherFunderTransferSet
					.toArray(new FunderTransferP[otherFunderTransferSet.size()]);
		} else {
			otherFunderTransfers = new FunderTransferP[0];
		}
		// The total is in cents and adds each transfer's original amount to its tax transfers. For
		// example, 5000 + 250 tax and 2500 + 125 tax give 7875.
		int invoiceTotal = 0;
		boolean headOfficeBills = false;
		for (int iTransfer = funderTransfers.length - 1; iTransfer >= 0; iTransfer--) {
			final FunderTransferP nextTransfer = funderTransfers[iTransfer];

			final TransferTranP tran = nextTransfer.getOriginalFunderTran();
			invoiceTotal += tran.getAmountInCents();
			final TransferTaxTranP[] taxes = tran.getTaxTransfers();
			// One head-office transfer is enough to mark the whole advice as head-office billed.
			if (tran.getHeadOfficeBills()) {
				headOfficeBills = true;
			}
			for (int iTax = taxes.length - 1; iTax >= 0; iTax--) {
				invoiceTotal += taxes[iTax].getAmountInCents();
			}
		}
		final PatientP patient = payPlan.getPatient();
		final int resultDbg[] = createAgingSummary(funder, patient,
						postedDateTime);
		
		// The document is built before validation because validateEInvoice reads its charges,
		// billing reference and invoiced transfers.
		final InvoiceDocumentP doc = new InvoiceDocumentP(db,
				entryLocation.getClinicKey(), postedDateTime, payPlan, tPlan,
				message, resultDbg, funderTransfers, otherFunderTransfers,
				isProviderSignatureOnFile, providerSignatureOnFileDay,
				isAcceptAssignment, billingEntity, billingPeriodStartDay,
				billingPeriodEndDay, estimateExternalID, isFirstInvoice,
				isLastInvoice, isConflictOfInterest, conflictOfInterestDetails,
				isPreAuthFrameWork, isAttachmentsBeingSent, facilityIsPayee);
		final ClinicLocationP ownerLocation = aTransfer.getChargeTran()
				.getOwnerLocation();
		final List<EAgentP> ownerLocationAgents = new LinkedList<EAgentP>();
		// Only the first e-agent that serves the owner location is checked and recorded; the loop
		// stops at it.
		if (funder.getEAgentsSize() > 0) { // validate the invoice for any
										   // e-Agent applicable to the
										   // location performing this invoice
			final EAgentP[] eAgents = funder.getEAgents();
			for (int i = 0; i < eAgents.length; i++) {
				final EAgentP nextAgent = eAgents[i];
				if (nextAgent.isAgentFor(ownerLocation)) {
					final List<IResponseMessage> errorMessages = validateEInvoice(
							nextAgent, payPlan, tPlan, doc, billingEntity);
					if (errorMessages.size() > 0) {
						// On any validation error the new document is deleted before throwing, so
						// a rejected invoice leaves no document behind.
						doc.delete();
						final RequestResponse response = new RequestResponse(
								errorMessages
										.toArray(new IResponseMessage[errorMessages
												.size()]));
						throw new PersistenceException(response);
					}
					ownerLocationAgents.add(nextAgent);
					break;
				}
			}
		}
		// The IDs are drawn only after validation passes, so a rejected invoice uses up no account
		// entry or invoice sequence number.
		final int id = manager.getNextID(clinicKey, "AccountEntry");
		final int seqNumber = manager.getNextID(clinicKey,
				"InvoiceSequenceNumber");
		final InvoiceAdviceP advice = new InvoiceAdviceP(clinicKey, id, funder,
				ownerLocation, entryLocation, effectiveDay, postedDateTime,
				invoiceTotal, seqNumber, false, doc, headOfficeBills);
		// The advice is queued for submission only with an agent that has already passed
		// validation. The list holds at most one agent.
		for (final EAgentP nextAgent : ownerLocationAgents) {
			nextAgent.appendAdvicesToBeSubmitted(advice);
		}
		return (advice);

	}
	/**
	 * Each invoiced transfer is replaced by its final adjustment transfer. Advices and transfers
	 * are walked from last to first, so the result follows that reversed order. The result is an
	 * empty array when no advice has invoiced transfers.
	 */
	static FunderTransferP[] findActiveTransfersRelatedTo(
			final InvoiceAdviceP[] advices) {
		// This returns the best available versions of all the transfers
		// involved with the given invoice advices.
		final ArrayList<FunderTransferP> transfers = new ArrayList<FunderTransferP>();
		for (int i = advices.length - 1; i >= 0; i--) {
			final InvoiceAdviceP nextAdvice = advices[i];
			final InvoiceDocumentP doc = nextAdvice.getDocument();
			final FunderTransferP[] invoicedTransfers = doc
					.getInvoicedFunderTransfers();
			// A document may have no invoiced transfers at all; it is skipped rather than
			// dereferenced.
			if (invoicedTransfers != null) {
				for (int iTran = invoicedTransfers.length - 1; iTran >= 0; iTran--) {
					final FunderTransferP nextInvoiced = invoicedTransfers[iTran];
					transfers
							.add(nextInvoiced.getFinalAdjustmentTransfer());
				}
			}
		}
		FunderTransferP[] transferArray = new FunderTransferP[transfers.size()];
		transferArray = transfers.toArray(transferArray);
		return (transferArray);
	}

	

	/**
	 * Collects every problem in one list so the caller can report them all together, and nothing
	 * is thrown for a failed rule. An empty list means the invoice passes for this agent.
	 */
	private static List<IResponseMessage> validateEInvoice(final EAgentP nextAgent, 
					final PayPlanP payPlan, final TreatmentPlanP tPlan, 
					final InvoiceDocumentP doc, final EntityP billingEntity) throws PersistenceException{
		
			final PatientP patient = payPlan.getPatient();
			final FunderTransferP[] funderTransfers = doc.getInvoicedFunderTransfers();
			final FunderP funder = payPlan.getFunder();
			final List<IResponseMessage> errorMsgs = new ArrayList<IResponseMessage>();
			
			errorMsgs.addAll(validatePlanForEAgent(payPlan, tPlan,
					nextAgent));
			// validateInvoiceRules...
			final EntityName funderName = new EntityName(funder.getName());
			final PersonalName patientName = patient.getEntityName()
					.getTransientPersonalName();
			final InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(
					funder.getDefaultInvoiceLayoutName(), nextAgent
							.getEInvoiceLayoutName());
			// Only the first charge with an invalid quantity is reported, so this check adds at
			// most one message.
			if (ruleSet.hasChargeQuantityRequirement()) {
				final InvoiceDocumentChargeP[] charges = doc.getChargesCopy();
				for (int i = 0; i < charges.length; i++) {
					final InvoiceDocumentChargeP charge = charges[i];
					final double quantity = charge.getCharge().getQuantity();
					if (!ruleSet.isValidChargeQuantity(quantity)) {
						final Object[] details = { funderName, patientName };
						final BillingMessage msg = new BillingMessage(48,
								details);
						errorMsgs.add(msg);
						break;
					}
				}
			}
			String billingID = doc.getBillingRefID();
			// A blank or whitespace-only billing reference counts as missing. Which message is
			// used depends on whether the layout requires a location facility ID.
			if (billingID == null || billingID.trim().length() == 0) {
				final EntityName entityName = billingEntity.getEntityDBKey()
						.getEntityName();
				final Object[] details = { funderName, entityName };
				BillingMessage msg;
				if (ruleSet.hasLocationFacilityIDRequirement()) {
					msg = new BillingMessage(46, details);
				} else {
					msg = new BillingMessage(11, details);
				}
				errorMsgs.add(msg);
			}
			for (final FunderTransferP nextTransfer : funderTransfers) {
				final ChargeTranP charge = nextTransfer.getChargeTran();
				// The procedure-charge requirement takes precedence. The task-charge rule is
				// checked only when the layout does not require procedure charges.
				if (ruleSet.hasProcedureChargeRequirement()) {
					if (!(charge instanceof ProcedureChargeTranP)) {
						final DayDate renderedDay = charge.getServiceDay();
						final Object[] details = { funderName, patientName,
								renderedDay };
						{
							final BillingMessage msg = new BillingMessage(22,
									details); // service billing for
													   // procedures requires
													   // procedure charges
							errorMsgs.add(msg);
						}

					}
					if (charge instanceof ProcedureChargeTranP) {
						final ProcedureChargeTranP procCharge = (ProcedureChargeTranP) charge;
						final ProcedureP[] procs = procCharge.getProcedures();
						for (final ProcedureP nextProc : procs) {
							if (ruleSet
									.hasTreatmentPlanIcdCodeRequirement()) {
								// A message is added for each procedure without ICD codes, so one
								// charge can add several.
								if (nextProc.getIcdCodesSize() == 0) {
									final DayDate renderedDay = nextProc
											.getRenderingDay();
									final Object[] details = { funderName,
											patientName, renderedDay };
									{
										final BillingMessage msg = new BillingMessage(
												23, details);// no treatment
																	  // plan
																	  // icd
																	  // codes
										errorMsgs.add(msg);
									}
								}
							}
							if (ruleSet.hasServicePlaceCodeRequirement()) {
								if (nextProc.getServicePlaceCode() == null) {
									final DayDate serviceDay = nextProc.getRenderingDay();
									// Unlike the other messages, this one carries no funder name.
									final Object[] details = { patientName, serviceDay };
										final BillingMessage msg = new BillingMessage(
											12, details);
										errorMsgs.add(msg);
								}
							}
						}
					} else {
						final boolean isProduct = charge instanceof ProductChargeTranP;
					}
				} else if (ruleSet.hasTaskChargeRequirement()) {
					// This treatment tracking program service billing requires
					// a task charge.
					if (!(charge instanceof TaskChargeTranP)) {
						final DayDate renderedDay = charge.getServiceDay();
						final Object[] details = { funderName, patientName,
								renderedDay };
						{
							final BillingMessage msg = new BillingMessage(35,
									details); // service billing for tracking
													   // programs required task
													   // charges.
							errorMsgs.add(msg);
						}
					}
				}
				ResourceP provider = charge
						.getRenderingProviderResource();
				// When the charge has no rendering provider, the treatment plan's managing
				// professional stands in. Message 20 therefore means neither one is set.
				provider = (provider == null) ? tPlan
						.getManagingProfessional() : provider;
				if (ruleSet.hasRenderingProviderRequirement()) {
					if (provider == null) {
						final Object[] details = { funderName, patientName };
						final BillingMessage msg = new BillingMessage(20,
								details);
						errorMsgs.add(msg);
					} else {
						// A null reference ID means the provider has no usable billing reference
						// for this funder and agent.
						final String proRefId = provider.getBillingBestReferenceID(funder,
								nextAgent);
						if (proRefId == null) {
							final Object[] details = { funderName, patientName};
							final BillingMessage msg = new BillingMessage(21,
									details);
							errorMsgs.add(msg);
						}
					}
				}
			}
			return (errorMsgs);

	}
	
	/**
	 * Performs the same checks as validateEInvoice, but searches the funder's agents itself. It
	 * queues the advice with the first matching agent whatever errors were found.
	 */
	@SuppressWarnings({"unused"})
	private static List<IResponseMessage> validateEInvoiceOrig(final ClinicLocationP ownerLocation, 
						final PayPlanP payPlan,
			final TreatmentPlanP tPlan, final InvoiceAdviceP advice, final EntityP billingEntity) throws PersistenceException{
		final PatientP patient = payPlan.getPatient();
		final InvoiceDocumentP doc = advice.getDocument();
		final FunderTransferP[] funderTransfers = doc.getInvoicedFunderTransfers();
		final FunderP funder = payPlan.getFunder();
		final List<IResponseMessage> errorMsgs = new ArrayList<IResponseMessage>();
		final EAgentP[] eAgents = funder.getEAgents();
		for (int iAgent = 0; iAgent < eAgents.length; iAgent++) {
			final EAgentP nextAgent = eAgents[iAgent];
			if (nextAgent.isAgentFor(ownerLocation)) {
				errorMsgs.addAll(validatePlanForEAgent(payPlan, tPlan,
						nextAgent));
				// validateInvoiceRules...
				final EntityName funderName = new EntityName(funder.getName());
				final PersonalName patientName = patient.getEntityName()
						.getTransientPersonalName();
				final InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(
						funder.getDefaultInvoiceLayoutName(), nextAgent
								.getEInvoiceLayoutName());
				if (ruleSet.hasChargeQuantityRequirement()) {
					final InvoiceDocumentChargeP[] charges = doc
							.getChargesCopy();
					for (int i = 0; i < charges.length; i++) {
						final InvoiceDocumentChargeP charge = charges[i];
						final double quantity = charge.getCharge().getQuantity();
						if (!ruleSet.isValidChargeQuantity(quantity)) {
							final Object[] details = { funderName, patientName };
							final BillingMessage msg = new BillingMessage(48,
									details);
							errorMsgs.add(msg);
							break;
						}
					}
				}
				String billingID = doc.getBillingRefID();
				if (billingID == null || billingID.trim().length() == 0) {
					final EntityName entityName = billingEntity
							.getEntityDBKey().getEntityName();
					final Object[] details = { funderName, entityName };
					BillingMessage msg;
					if (ruleSet.hasLocationFacilityIDRequirement()) {
						msg = new BillingMessage(46, details);
					} else {
						msg = new BillingMessage(11, details);
					}
					errorMsgs.add(msg);
				}
				for (final FunderTransferP nextTransfer : funderTransfers) {
					final ChargeTranP charge = nextTransfer.getChargeTran();
					if (ruleSet.hasProcedureChargeRequirement()) {
						if (!(charge instanceof ProcedureChargeTranP)) {
							final DayDate renderedDay = charge.getServiceDay();
							final Object[] details = { funderName, patientName,
									renderedDay };
							{
								final BillingMessage msg = new BillingMessage(22,
										details); // service billing for
														   // procedures requires
														   // procedure charges
								errorMsgs.add(msg);
							}

						}
						if (charge instanceof ProcedureChargeTranP) {
							final ProcedureChargeTranP procCharge = (ProcedureChargeTranP) charge;
							final ProcedureP[] procs = procCharge
									.getProcedures();
							for (final ProcedureP nextProc : procs) {
								if (ruleSet
										.hasTreatmentPlanIcdCodeRequirement()) {
									if (nextProc.getIcdCodesSize() == 0) {
										final DayDate renderedDay = nextProc
												.getRenderingDay();
										final Object[] details = { funderName,
												patientName, renderedDay };
										{
											final BillingMessage msg = new BillingMessage(
													23, details);// no treatment
																		  // plan
																		  // icd
																		  // codes
											errorMsgs.add(msg);
										}
									}
								}
								if (ruleSet.hasServicePlaceCodeRequirement()) {
									if (nextProc.getServicePlaceCode() == null) {
										final DayDate serviceDay = nextProc.getRenderingDay();
										final Object[] details = { patientName, serviceDay };
											final BillingMessage msg = new BillingMessage(
												12, details);
											errorMsgs.add(msg);
									}
								}
							}
						} else {
							final boolean isProduct = charge instanceof ProductChargeTranP;
						}
					} else if (ruleSet.hasTaskChargeRequirement()) {
						// This treatment tracking program service billing
						// requires
						// a task charge.
						if (!(charge instanceof TaskChargeTranP)) {
							final DayDate renderedDay = charge.getServiceDay();
							final Object[] details = { funderName, patientName,
									renderedDay };
							{
								final BillingMessage msg = new BillingMessage(35,
										details); // service billing for tracking
														   // programs required task
														   // charges.
								errorMsgs.add(msg);
							}
						}
					}
					ResourceP provider = charge
							.getRenderingProviderResource();
					provider = (provider == null) ? tPlan
							.getManagingProfessional() : provider;
					if (ruleSet.hasRenderingProviderRequirement()) {
						if (provider == null) {
							final Object[] details = { funderName, patientName };
							final BillingMessage msg = new BillingMessage(20,
									details);
							errorMsgs.add(msg);
						} else {
							final String proRefId = provider.getBillingBestReferenceID(funder,
									nextAgent);
							if (proRefId == null) {
								final Object[] details = { funderName, patientName};
								final BillingMessage msg = new BillingMessage(21,
										details);
								errorMsgs.add(msg);
							}
						}
					}
				}
				// This append happens even when errorMsgs is not empty, and the loop stops after
				// the first matching agent.
				nextAgent.appendAdvicesToBeSubmitted(advice);
				break;
			}
		}
		return(errorMsgs);
	}



}
