package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.CreateInvoiceAdvicesResponse;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.ProcedureCodeTranslator;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.util.IntWrapper;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

import java.security.AccessController;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The billing manager contains the billing business logic.
 */

public class BillingManagerLocal
{
	public CreateInvoiceAdvicesResponse createInvoiceAdvicesCR(
		BillingCRG.CreateAllInvoiceAdvicesCR cr)
		throws PersistenceException
	{
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final ClinicLocationDBKey[] ownerLocationKeys = cr.getOwnerLocationKeys();

		if (ownerLocationKeys == null || ownerLocationKeys.length == 0)
		{
			// CLASS PERMISSIONS CHECK
			ItemPermission p =
				new ItemPermission(AccountEntryP.class.getName(), "create");
			AccessController.checkPermission(p);
		}
		else
		{
			// ITEM PERMISSIONS CHECK
			for (int i = 0; i < ownerLocationKeys.length; i++)
			{
				ItemPermission p = new ItemPermission(AccountEntryP.class.getName(),
							  "create", ownerLocationKeys[i]);
				AccessController.checkPermission(p);
			}
		}

		// This is a command to be executed on the server.
		final IntWrapper failuresCounter = new IntWrapper();
		final List<IResponseMessage> errorsList = new LinkedList<IResponseMessage>();
		IDBOtherCommand com1 =
			new IDBOtherCommand()
			{
				// all writes to the database (anywhere) must occur in this transaction
				public Object execute(DBManager manager)
					throws PersistenceException
				{
					MtDatabase db = (MtDatabase)manager.getCurrentDB();

					FunderDBKey[] funderKeys = cr.getFunderKeys();
					DayDate startDay = cr.getStartDay();
					DayDate endDay = cr.getEndDay();
					ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
					DayDate proSignatureOnFileDay = cr.getProviderSignatureOnFileDay();

					Date postedDateTime = new Date();

					ClinicLocationP[] ownerLocations =
						UtilityManagerLocal.readObjectsTIP(db, clinicKey,
														   ownerLocationKeys,
														   ClinicLocationP.class);
					List<ClinicLocationP> ownerLocationList =
						Arrays.asList(ownerLocations);
					ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal
											   .getObjectTIP(db, clinicKey,
															 entryLocationKey);

					ArrayList<TransferTranP> tranList = new ArrayList<TransferTranP>(10000);

					if (funderKeys == null || funderKeys.length == 0)
					{
						// if no keys are provided, then go through all funders of the clinic
						MtObjectIterator<FunderP> it =
							FunderP.nameIteratorForClinic(db, clinicKey);
						while (it.hasNext())
						{
							FunderP nextFunder = it.next();

							// get the transfer trans to be invoiced
							selectTransfersForInvoicing(tranList, nextFunder,
														ownerLocationList, startDay,
														endDay);

						}

						it.close();
					}
					else
					{
						// if keys are provided, just get the funders for those keys
						FunderP[] funders = (FunderP[])UtilityManagerLocal.readObjectsTIP
											(db, clinicKey, funderKeys, FunderP.class);
						for (int i = 0; i < funders.length; i++)
						{
							// get the transfer trans to be invoiced
							selectTransfersForInvoicing(tranList, funders[i],
														ownerLocationList,
														startDay, endDay);
						}

					}

					// Now we have all selected transfers. Transfers found below
					// for the same invoice are only kept if they were selected.

					Collections.sort(tranList, AccountEntryP.BY_EFFECTIVE_DATE);

					ArrayList<InvoiceAdvice> adviceList = new ArrayList<InvoiceAdvice>();
					boolean isProviderSignatureOnFile = true;
					boolean isAcceptAssignment = true;

					Iterator<TransferTranP> it = tranList.iterator();
					while (it.hasNext())
					{
						TransferTranP nextTran = it.next();
						FunderTransferP transfer =
							nextTran.getFunderTransferOriginal();
						if (transfer.getInvoiceDocument() != null)
						{
							// already invoiced
							continue;
						}

						TransferTranP[] transForThisInvoice =
							BillingManagerLocal
							.findTransfersForSameInvoice(nextTran);
						ArrayList<TransferTranP> list =
							new ArrayList<TransferTranP>(Arrays.asList(
								transForThisInvoice));
						list.retainAll(tranList);
						transForThisInvoice =
							list.toArray(new TransferTranP[list.size()]);

						if (transForThisInvoice.length > 0)
						{
							String message =
								transfer.getPayPlan().getPatient()
								.getClinicLocation().getDefaultInvoiceMessage();
							FunderP funder = transfer.getPayPlan().getFunder();
							ResourceP billingPro =
								transfer.getChargeTran().getBillingProvider();
							EntityP billingEntity =
								(billingPro.getBillsIndependently() ?
								 billingPro :
								 transfer.getChargeTran()
								 .getOwnerLocation());
							FunderTransferP[] funderTransfersForThisInvoice =
								new FunderTransferP[transForThisInvoice.length];
							for (int i = 0; i < funderTransfersForThisInvoice.length;
									i++)
							{
								funderTransfersForThisInvoice[i] =
									transForThisInvoice[i]
									.getFunderTransferOriginal();
							}
							try
							{
								InvoiceAdviceP adviceP =
									BillingManagerLocal.createInvoiceAdvice(manager,
										funder,
										cr
										.getEffectiveDay(),
										postedDateTime,
										entryLoc,
										funderTransfersForThisInvoice,
										message,
										isProviderSignatureOnFile,
										proSignatureOnFileDay,
										isAcceptAssignment, billingEntity,
										startDay, endDay,
										"", false, false,
										false, "", false,
										false, true);
								InvoiceAdvice advice =
									(InvoiceAdvice)
									adviceP.getTransient();
								adviceList.add(advice);

								// remove all related transfers from the funder transfers to be invoiced
								for (int i = 0; i < transForThisInvoice.length; i++)
								{
									funder.removeTransferTransToBeInvoiced(
										transForThisInvoice[i]);
								}

							}
							catch (PersistenceException pe)
							{
								failuresCounter.increment();

								RequestResponse response =
									(RequestResponse)pe.getDetail();
								IResponseMessage[] messageDetails =
									response.getMessageDetails();
								if (messageDetails != null)
								{
									for (int i = 0;
											i < messageDetails.length;
											i++)
									{
										errorsList.add(messageDetails[i]);
									}
								}
							}
						}
					}

					InvoiceAdvice[] advices =
						adviceList.toArray(new InvoiceAdvice[adviceList
										   .size()]);
					return advices;
				}

				private void selectTransfersForInvoicing(
						ArrayList<TransferTranP> tranList, FunderP nextFunder,
						List<ClinicLocationP> ownerLocList, DayDate startDay,
						DayDate endDay)
				{
					TransferTranP[] transToInvoice =
						nextFunder.getTransferTransToBeInvoiced();

					boolean isLocListEmpty = ownerLocList.isEmpty();
					// select those whose owner locations are chosen, and
					// whose provision dates are in the range
					for (int i = transToInvoice.length - 1; i >= 0; i--)
					{
						TransferTranP nextTran = transToInvoice[i];
						if (isLocListEmpty ||
								ownerLocList.contains(
									nextTran.getOwnerLocation()))
						{
							DayDate provDay =
								nextTran.getFunderTransfer()
								.getChargeTran().getServiceDay();
							if (!(startDay != null &&
									startDay.after(provDay)) &&
									!(endDay != null &&
									  endDay.before(provDay)))
							{
								tranList.add(nextTran);
							}
						}
					}
				}
			};

		// Execute the command above on the server.
		InvoiceAdvice[] advices =
			(InvoiceAdvice[])getDBManager().executeOtherTransaction(com1);
		int failuresCount = failuresCounter.getValue();
		IResponseMessage[] errors =
			errorsList.toArray(new IResponseMessage[errorsList.size()]);
		CreateInvoiceAdvicesResponse response =
			new CreateInvoiceAdvicesResponse(failuresCount,
											 advices, errors);

		return response;
	}

	/**
	 * Sets the adjudicated status of the transfers provided in the request
	 * and returns them together with their related invoices.
	 */
	public AccountInfoUpdate updateTransferAdjudicatedStatus(
		BillingCRG.UpdateTransferAdjudicatedStatus cr)
		throws PersistenceException
	{
		final ClinicDBKey clinicKey = cr.getClinicKey();

		// This is a command to be executed on the server.
		IDBOtherCommand com1 = new IDBOtherCommand()
		{
			// all writes to the database (anywhere) must occur in this transaction
			public Object execute(DBManager manager)
				throws PersistenceException
			{
				MtDatabase db = (MtDatabase)manager.getCurrentDB();

				AccountEntryDBKey[] transferKeys = cr.getTransferTranKeys();

				boolean isAdjudicated = cr.isAdjudicated();
				TransferTranP[] transferTrans;
				try
				{
					transferTrans =
						(TransferTranP[])UtilityManagerLocal.readObjectsTIP(
							db, clinicKey, transferKeys,
							TransferTranP.class);
					ArrayList<InvoiceAdviceP> invoiceAdviceList =
						new ArrayList<InvoiceAdviceP>(transferTrans.length);
					for (int i = 0; i < transferTrans.length; i++)
					{
						TransferTranP nextTran = transferTrans[i];
						FunderTransferP transfer = nextTran.getFunderTransfer();

						DayDate adjDay = (isAdjudicated ? new DayDate(new Date()) : null);
						transfer.setAdjudicated(adjDay, null, null);

						// now check the related invoice
						InvoiceDocumentP invoiceDoc =
							transfer.getRelatedInvoiceDocument();
						if (invoiceDoc != null)
						{
							InvoiceAdviceP invoiceAdvice =
								invoiceDoc.getAdvice();

							// An adjudicated invoice that is not yet submitted
							// is no longer allowed for submission.
							if (!invoiceAdvice.isSubmitted()
									&& invoiceAdvice.isAllowSubmission()
									&& invoiceAdvice.isAdjudicated())
							{
								invoiceAdvice.updateAllowSubmission(false);
							}

							invoiceAdviceList.add(invoiceAdvice);

						}

					}

					// Return the updated invoices and transfer trans.
					InvoiceAdviceP[] updatedAdvicesP =
						invoiceAdviceList.toArray(
							new InvoiceAdviceP[invoiceAdviceList.size()]);
					AccountEntry[] updatedAdvices =
						(AccountEntry[])ObjectP.getTransientObjects(updatedAdvicesP,
								AccountEntry.class);
					AccountEntry[] updatedTransferTrans =
						(AccountEntry[])ObjectP.getTransientObjects(transferTrans,
								AccountEntry.class);

					AccountEntry[] updatedEntries =
						new AccountEntry[updatedAdvicesP.length + updatedTransferTrans.length];
					System.arraycopy(updatedAdvices, 0, updatedEntries, 0,
									 updatedAdvices.length);
					System.arraycopy(updatedTransferTrans, 0, updatedEntries,
									 updatedAdvices.length,
									 updatedTransferTrans.length);

					EntityDBKey ownerKey =
						transferTrans[0].getOwner().getEntityDBKey();
					AccountInfoUpdate info =
						new AccountInfoUpdate(updatedEntries,
											  null, ownerKey);
					return info;
				}
				catch (ClassCastException e)
				{
					// one of the selected keys is not a transfer tran
					throw new PersistenceException(0);
				}
			}
		};

		// Execute the command above transactionally on the server.
		AccountInfoUpdate info =
			(AccountInfoUpdate)getDBManager().executeOtherTransaction(com1);

		return info;
	}

	/**
	 * Changes the status of the selected invoices, first requesting online
	 * nullification when cancelled invoices are to be submitted.
	 */
	public AccountInfoUpdate updateInvoiceStatus(
		BillingCRG.UpdateInvoiceStatusCR cr)
		throws PersistenceException
	{
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final AccountEntryDBKey[] invoiceKeys = cr.getEntryKeys();
		if (invoiceKeys == null || invoiceKeys.length == 0)
		{
			throw new RuntimeException(
				"status update request must contain at least one key");
		}

		final boolean submitCancelledInvoice = cr.isSubmitCancelledInvoices();
		final boolean markCancelledInvoicesAsAlteredDecision =
			cr.isMarkCancelledInvoicesAsAlteredDecision();

		if (submitCancelledInvoice)
		{
			// Collect all the invoice print adapters and agent information
			// for all the invoices to be nullified.
			IDBOtherCommand getParameterInfoCommand =
				new IDBOtherCommand()
			{
				// transaction
				public Object execute(DBManager manager)
					throws PersistenceException
				{
					MtDatabase db = (MtDatabase)manager.getCurrentDB();

					List<Object[]> submissions = new LinkedList<Object[]>();
					for (int iInvoice = invoiceKeys.length - 1; iInvoice >= 0;
							iInvoice--)
					{
						AccountEntryP entry = (AccountEntryP)UtilityManagerLocal
											  .getObjectTIP(db,
															clinicKey,
															invoiceKeys[iInvoice]);
						if (entry instanceof InvoiceAdviceP)
						{
							InvoiceAdviceP advice = (InvoiceAdviceP)entry;
							InvoiceAdvice inv =
								(InvoiceAdvice)advice.getTransient();
							if (inv.getEAgentInvoiceLayout() != null)
							{
								InvoiceLayoutRuleSet ruleSet =
									new InvoiceLayoutRuleSet(null, inv
															 .getEAgentInvoiceLayout());
								if (!ruleSet
										.hasEAgentNullifyInvoiceSupport())
								{
									continue;
								}
								else if (!advice.isSubmitted())
								{
									// not yet submitted
									RequestResponse response =
										new RequestResponse(
											new BillingMessage(
												42,
												new Integer(
													advice
													.getSequenceNumber())));
									throw new PersistenceException(response);
								}
								else if (advice.isVoided())
								{
									// already voided
									RequestResponse response =
										new RequestResponse(
											new BillingMessage(
												43,
												new Integer(
													advice
													.getSequenceNumber())));
									throw new PersistenceException(response);
								}

								FunderTransferP aTransfer =
									advice.getDocument()
									.getInvoicedFunderTransfers()[0];
								PayPlanP payPlan =
									aTransfer.getPayPlan();
								FunderP funder = payPlan.getFunder();
								EAgentP agent =
									funder.getEAgentForLocation(advice
																.getOwnerLocation());
								if (agent == null)
								{
									RequestResponse response =
										new RequestResponse(
											new BillingMessage(8));
									throw new PersistenceException(response);
								}
								if (!(agent.isOnline()))
								{
									// can't submit online
									RequestResponse response =
										new RequestResponse(
											new BillingMessage(32));
									throw
										new PersistenceException(response);
								}

								List<ProcedureCode> procedureCodes =
									new LinkedList<ProcedureCode>();
								if (Debug.isEnabled())
								{
									Debug
									.println("Loaded [" + procedureCodes
											 .size() + "] procedure codes " +
											 "for translation.");
								}
								ProcedureCodeTranslator translator =
									new ProcedureCodeTranslator(
										procedureCodes
										.toArray(new ProcedureCode[procedureCodes
																  .size()]));

								int nextEInvoiceSubmissionRecordExternalID =
									agent
									.getNextEInvoiceSubmissionRecordExternalID();
								agent
								.releaseNextEInvoiceSubmissionRecordExternalID();

								ClinicLocationP location =
									advice.getEntryLocation();
								ClinicDBKey locationClinicKey =
									location.getClinicKey();
								ClinicP clinicP =
									(ClinicP)UtilityManagerLocal
									.getObjectTIP(db,
												  locationClinicKey,
												  locationClinicKey);

								InvoicePrintAdapter invoiceAdapter =
									new InvoicePrintAdapter(clinicP
															.getTransient(),
															advice
															.getOwnerLocation()
															.getTransient(),
															advice
															.getTransient(),
															advice
															.getTransientDocument(),
															translator,
															DateFormat
															.getDateInstance(),
															DateFormat
															.getDateTimeInstance(),
															agent
															.getSubmitterExternalID(),
															nextEInvoiceSubmissionRecordExternalID);

								String layoutName =
									agent.getEInvoiceLayoutName();
								String username = agent.getGatewayUserName();
								String password = agent.getGatewayPassword();
								Object[] submission = {
									invoiceAdapter,
									layoutName,
									username,
									password
								};
								submissions.add(submission);
							}
						}
						else
						{
							throw new
								RuntimeException(
									"invalid item selected for invoice " +
									"status change: " + entry);
						}
					}

					return submissions;
				}

			};
			List<Object[]> submissions = (List<Object[]>)
						getDBManager().executeOtherTransaction(
							getParameterInfoCommand);

			// Now submit each for nullification outside of the transaction.
			for (Object[] submission : submissions)
			{
				submitInvoiceNullifyRequestOnline(
					(InvoicePrintAdapter)submission[0],
					(String)submission[1], (String)submission[2],
					(String)submission[3],
					markCancelledInvoicesAsAlteredDecision);
			}

		}

		// This is a command to be executed on the server.
		IDBOtherCommand com1 = new IDBOtherCommand()
		{
			// all writes to the database (anywhere) must occur in this transaction
			public Object execute(DBManager manager)
				throws PersistenceException
			{
				MtDatabase db = (MtDatabase)manager.getCurrentDB();

				byte status = cr.getStatus();
				boolean cancelTransfers = cr.isCancelTransfers();

				HashSet<PayPlanP> updatedPlans =
					new HashSet<PayPlanP>(89);
				ArrayList<AccountEntryP> updatedEntries =
					new ArrayList<AccountEntryP>(50);

				AccountEntryP entry = (AccountEntryP)UtilityManagerLocal
									  .getObjectTIP(db, clinicKey,
													invoiceKeys[0]);
				EntityDBKey ownerKey = entry.getOwner().getEntityDBKey();

				for (int iInvoice = invoiceKeys.length - 1; iInvoice >= 0; iInvoice--)
				{
					entry = (AccountEntryP)UtilityManagerLocal
							.getObjectTIP(db, clinicKey,
										  invoiceKeys[iInvoice]);

					Date postedDateTime = new Date();

					if (entry instanceof InvoiceAdviceP)
					{
						InvoiceAdviceP advice = (InvoiceAdviceP)entry;

						ClinicLocationP entryLoc = advice.getEntryLocation();
						BillingManagerLocal.updateStatus(advice, status,
														 postedDateTime,
														 updatedEntries,
														 submitCancelledInvoice);

						if (cancelTransfers)
						{
							FunderTransferP[] transfers =
								advice.getDocument()
								.getPreviouslyInvoicedFunderTransfers();
							for (int iTransfer = 0;
									iTransfer < transfers.length; iTransfer++)
							{
								FunderTransferP nextTransfer =
									transfers[iTransfer]
									.getFinalAdjustmentTransfer();
								if (!nextTransfer.isCancelled())
								{
									TransferTranP tranToCancel =
										nextTransfer
										.getOriginalFunderTran();
									postedDateTime = new Date();
									BillingManagerLocal.adjustFunderTransfer(
										manager,
										0,
										entryLoc, tranToCancel,
										cr.getEffectiveDay(),
										postedDateTime,
										tranToCancel
										.getHeadOfficeBills());
								}
							}
						}

					}
					else
					{
						throw new
							RuntimeException(
								"invalid item selected for invoice " +
								"status change: " + entry);
					}
				}

				AccountEntryP[] updatedEntryArrayP =
					updatedEntries.toArray(new AccountEntryP[updatedEntries
														   .size()]);
				AccountEntry[] updatedEntryArray =
					BillingManagerLocal.getTransientInEffDateOrderTIP(updatedEntryArrayP);

				PayPlanP[] updatedPlanArrayP = updatedPlans
											   .toArray(new PayPlanP[updatedPlans.size()]);
				PayPlan[] updatedPlanArray =
					BillingManagerLocal.getTransientInCreationDateOrderTIP(updatedPlanArrayP);

				if (updatedPlanArrayP.length > 0)
				{
					PaymentPlanMandatoryFieldsRuleSet ruleSet =
						BillingManagerLocal.createMandatoryFieldsRulsetChain(
							updatedPlanArrayP[0].getPatient());
					for (PayPlan plan : updatedPlanArray)
					{
						plan.setValidMandatoryInformation(
							ruleSet.isValid(plan).size() == 0);
					}
				}

				AccountInfoUpdate info =
					new AccountInfoUpdate(updatedEntryArray,
										  updatedPlanArray, ownerKey);
				return info;
			}
		};

		// Execute the command above transactionally on the server.
		AccountInfoUpdate info =
			(AccountInfoUpdate)getDBManager().executeOtherTransaction(com1);

		return info;
	}
}
