/*
 * Runs the clinic's electronic claim work against the object database. Each operation puts its
 * work into a DBManager command object (add, update, read-only or other) and hands it to the
 * DBManager to run as a transaction. Submissions of invoice advices are built and updated for an
 * e-agent, and responses are stored, trial-posted and posted against funder transfers. Two static
 * sweeps first list each clinic's active online agents in one transaction, then call the matching
 * instance method for each agent under an all-principal Subject. That method polls the HCAI or
 * WSIB gateway and posts every adjudication in its own transaction, built by the static command
 * factories. Those factories write adjudication details onto invoice or estimate documents and
 * reset transfer amounts through BillingManagerLocal.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AdjudicationExplanationCodeP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EInvoiceResponseDetailP;
import com.dordenia.persist.clinic.EInvoiceResponseP;
import com.dordenia.persist.clinic.EInvoiceResponsePostingDetailP;
import com.dordenia.persist.clinic.EInvoiceSubmissionP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.EstimateAdviceP;
import com.dordenia.persist.clinic.EstimateDocProcedureP;
import com.dordenia.persist.clinic.EstimateDocServiceP;
import com.dordenia.persist.clinic.EstimateDocumentAdjudicationNoteP;
import com.dordenia.persist.clinic.EstimateDocumentP;
import com.dordenia.persist.clinic.FunderAssignedClinicLocationIdP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentAdjudicationNoteP;
import com.dordenia.persist.clinic.InvoiceDocumentChargeP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.InvoiceDocumentResourceP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.ProcedureChargeTranP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.EstimateDocProcedure;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceResponseDBKey;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.edi.EInvoiceResponseExtendedDBKey;
import com.dordenia.remote.edi.EInvoiceResponsePostingDetailTrial;
import com.dordenia.remote.edi.EInvoiceResponsePostingTrial;
import com.dordenia.remote.edi.EInvoiceSubmissionExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.edi.TransferAdjustmentParm;
import com.dordenia.remote.gateway.AdjudicationNote;
import com.dordenia.remote.gateway.AdjudicationResponseStatus;
import com.dordenia.remote.gateway.ClinicLocationInfoResponse;
import com.dordenia.remote.gateway.EstimateAdjudicationResponse;
import com.dordenia.remote.gateway.FunderListResponse;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.IAdjudicationResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBAddCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.gateway.hcai.GatewayHcai;
import com.dordenia.server.gateway.telus.wsib.EmergisNecstWSIBEAgentGateway;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

import java.security.AccessController;
import java.security.Policy;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;

/**
 * The only instance state is the DBManager passed to the constructor; each instance method routes
 * its database work through it. Static members take the clinic key and response as arguments, so
 * callers can build and run their commands without an instance.
 */
public class EdiManagerLocal {

    /**
     * Set once in the constructor and never reassigned; it is the manager whose transactions the
     * instance methods start.
     */
    private DBManager mDBManager;

    /**
     * Translates the supplied explanation codes into either code names with long
     * descriptions if codes were defined in the supplied clinic or code names.
     * 
     * @param db
     *            non-null
     * @param clinicKey
     *            non-null
     * @param codeNames
     *            may be null
     * @return null only if null code names passed.
     */
    static String[] translateResponseExplanationCodes(MtDatabase db, ClinicDBKey clinicKey, String[] codeNames) {

        if (codeNames == null)
            return null;

        // The output has one entry per input code, in the same order, so index i of the result
        // describes codeNames[i] and callers can pair them by position.
        String[] descriptions = new String[codeNames.length];

        for (int i = 0; i < codeNames.length; i++) {
            String codeName = codeNames[i];
            // A fresh buffer per code always starts with the code name, so a failed lookup still
            // leaves a usable entry. Example: code "A1" with stored description "Not covered"
            // becomes "A1 Not covered", while an unknown code "Z9" stays just "Z9".
            StringBuffer buf = new StringBuffer();
            buf.append(codeName);
            try {
                AdjudicationExplanationCodeP code =
                        AdjudicationExplanationCodeP.lookupName(db, clinicKey, codeName);
                buf.append(' ');
                buf.append(code.getDescription());
            } catch (PersistenceException e) {
                // not found
            }
            // The entry is stored after the try, so it is written whether or not the lookup threw;
            // a missing code is never a reason to stop translating the rest.
            descriptions[i] = buf.toString();
        }

        return descriptions;
    }

    /**
     * Batch retrieval of HCAI adjudications for one database. A single read transaction collects
     * one request per active online agent of every clinic; the agents are then processed one at a
     * time outside that transaction. A failure for one agent is logged and the loop moves on, so
     * one agent's error does not stop the others; only a failure while reading the agent list ends
     * the run early.
     */
    public static void requestEAgentResponses(final DatabaseServerLocal dbServer) {
        final String dbName = dbServer.getDBManager().getDatabaseName();
        final EdiManagerLocal ediMgr = dbServer.getEdiManager();

        // The command only reads and returns request objects filled with keys and a string, so the
        // per-agent work below runs from those values rather than from objects of this
        // transaction.
        IDBOtherCommand cmd = new IDBOtherCommand() {

            @Override
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                List<EdiCRG.RequestEAgentResponsesCR> retrievalCrList =
                        new ArrayList<EdiCRG.RequestEAgentResponsesCR>();

                // Clinics are visited in the order the clinic iterator yields them, and each
                // clinic's agents in the order its agent iterator yields them, so log lines appear
                // in that order.
                for (MtObjectIterator<ClinicP> clinicIt = ClinicP.nameIterator(db);
                        clinicIt.hasNext();) {
                    ClinicP clinic = (ClinicP) clinicIt.next();

                    for (MtObjectIterator<EAgentP> agentIt = EAgentP.nameIteratorForClinic(db,
                            clinic.getDBKey());
                            agentIt.hasNext();) {
                        EAgentP agent = (EAgentP) agentIt.next();
                        // Archived and offline agents are left out. No layout test is made here,
                        // so agents of any layout are listed; requestEAgentResponses(cr) returns 0
                        // at once for layouts other than HCAI.
                        if (agent.isActiveArchiveStatus() && agent.isOnline()) {
                            String submitterExternalID = agent.getSubmitterExternalID();
                            EdiCRG.RequestEAgentResponsesCR cr =
                                    new EdiCRG.RequestEAgentResponsesCR(agent.getDBKey());
                            cr.setClinicKey(clinic.getClinicKey());
                            cr.setSubmitterExternalID(submitterExternalID);
                            retrievalCrList.add(cr);
                        }
                    }
                }

                // An array sized to the list is returned; with no qualifying agent it is empty,
                // not null, and the loop below does nothing.
                return retrievalCrList.toArray(new EdiCRG.RequestEAgentResponsesCR[
                                               retrievalCrList.size()]);
            }

        };

        try {
            // The cast requires the installed Policy to be an XMLPolicyFile. One subject is
            // created and reused for every agent in this run.
            Subject subject =
                    ((XMLPolicyFile) Policy.getPolicy()).createAllPrincipalSubject();

            // A PersistenceException here jumps to the outer catch, so no agent is processed when
            // the list cannot be read.
            EdiCRG.RequestEAgentResponsesCR[] retrievalCRs =
                    (EdiCRG.RequestEAgentResponsesCR[]) dbServer.getDBManager().executeOtherTransaction(cmd);

            // Each iteration has its own try, so an exception for one agent is logged and the next
            // agent still runs.
            for (final EdiCRG.RequestEAgentResponsesCR retrievalCR : retrievalCRs) {
                try {
                    String startMsg = "[Agent marker] - DB [" + dbName
                            + "] retrieving e-Claim agent adjudications for Clinic: ["
                            + retrievalCR.getClinicKey().getName()
                            + "], Clinic ID: ["
                            + retrievalCR.getClinicKey().getID()
                            + "],  Agent: ["
                            + retrievalCR.getEAgentKey().getName()
                            + "],  Submitter External ID: ["
                            + retrievalCR.getSubmitterExternalID()
                            + "]";
                    Logger.getDefaultLogger().println(startMsg);

                    // The retrieval runs through Subject.doAs, so permission checks inside it run
                    // with the all-principal subject associated with the access control context.
                    PrivilegedExceptionAction<Object> action =
                            new PrivilegedExceptionAction<Object>() {
                        public Object run() throws Exception {
                            return new Integer(ediMgr.requestEAgentResponses(retrievalCR));
                        }
                    };

                    // Checked exceptions from the instance method come back wrapped in
                    // PrivilegedActionException; unchecked ones propagate unwrapped and reach the
                    // generic catch below.
                    int count = (Integer) Subject.doAs(subject, action);

                    String endMsg = "DB [" + dbName + "] retrieved [" + count
                            + "] e-Claim agent adjudications for Clinic: ["
                            + retrievalCR.getClinicKey().getEntityName().getSimple()
                            + "], Clinic ID: ["
                            + retrievalCR.getClinicKey().getID()
                            + "],  Agent: ["
                            + retrievalCR.getEAgentKey().getName()
                            + "], Submitter External ID: ["
                            + retrievalCR.getSubmitterExternalID()
                            + "]";
                    Logger.getDefaultLogger().println(endMsg);

                } catch (PrivilegedActionException err) {
                    // The cause is logged, not the wrapper, so the log shows the gateway or
                    // persistence error raised inside the action.
                    Throwable origErr = err.getCause();
                    String msg = "DB [" + dbServer.getDBManager().getDatabaseName()
                            + "] e-Claim agent adjudication retrieval for Clinic: ["
                            + retrievalCR.getClinicKey().getName()
                            + "], Clinic ID: ["
                            + retrievalCR.getClinicKey().getID()
                            + "],  Agent: ["
                            + retrievalCR.getEAgentKey().getEntityName().getSimple()
                            + "],  Submitter External ID: [ "
                            + retrievalCR.getSubmitterExternalID()
                            + "]";
                    Logger.getDefaultLogger().println(msg, false, true);
                    Logger.getDefaultLogger().println(origErr);
                } catch (Exception err) {
                    // Catches unchecked failures of one agent, such as a runtime error from the
                    // gateway code, and logs them the same way as checked ones.
                    String msg = "DB [" + dbServer.getDBManager().getDatabaseName()
                            + "] e-Claim agent adjudication retrieval for Clinic: ["
                            + retrievalCR.getClinicKey().getName()
                            + "], Clinic ID: ["
                            + retrievalCR.getClinicKey().getID()
                            + "], Agent: ["
                            + retrievalCR.getEAgentKey().getEntityName().getSimple()
                            + "], Submitter External ID: ["
                            + retrievalCR.getSubmitterExternalID()
                            + "]";
                    Logger.getDefaultLogger().println(msg, false, true);
                    Logger.getDefaultLogger().println(err);
                }
           }
        } catch (PersistenceException e) {
            // Reached only when the agent list could not be read; nothing was processed, and the
            // method returns normally after logging.
            String msg = "DB [" + dbServer.getDBManager().getDatabaseName()
                    + "] e-Claim agent adjudication retrieval is unable to read"
                    + " e-Claim agent keys: " + e;
            Logger.getDefaultLogger().println(msg, false, true);
            Logger.getDefaultLogger().println(e);
        }
    }

	/**
	 * Same two-phase sweep as requestEAgentResponses, but only for agents whose e-invoice layout
	 * name matches the WSIB layout literal, ignoring case. The request carries only the agent and
	 * clinic keys; requestWSIBEAgentResponses(cr) reads the gateway user, password and submitter
	 * ID from the stored agent.
	 */
	public static void requestWSIBEAgentResponses(final DatabaseServerLocal dbServer) {
		final String dbName = dbServer.getDBManager().getDatabaseName();
		final EdiManagerLocal ediMgr = dbServer.getEdiManager();

		IDBOtherCommand cmd = new IDBOtherCommand() {

			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				// Runs inside the read transaction started by executeOtherTransaction below;
				// nothing is written.
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				List<EdiCRG.RequestEAgentResponsesCR> retrievalCrList = new ArrayList<EdiCRG.RequestEAgentResponsesCR>();

				for (MtObjectIterator<ClinicP> clinicIt = ClinicP.nameIterator(db); clinicIt.hasNext();) {
					ClinicP clinic = (ClinicP) clinicIt.next();

					for (MtObjectIterator<EAgentP> agentIt = EAgentP.nameIteratorForClinic(db,
							clinic.getDBKey()); agentIt.hasNext();) {
						EAgentP agent = (EAgentP) agentIt.next();
						// Three conditions must all hold: the agent is active, online and uses the
						// WSIB layout, compared case-insensitively so a name differing only in
						// letter case still qualifies.
						if (agent.isActiveArchiveStatus() && agent.isOnline()
								&& "TELUS Health WSIB".equalsIgnoreCase(agent.getEInvoiceLayoutName())) {
							// No submitter external ID is set on this request, unlike the HCAI
							// sweep.
							EdiCRG.RequestEAgentResponsesCR cr = new EdiCRG.RequestEAgentResponsesCR(agent.getDBKey());
							cr.setClinicKey(clinic.getClinicKey());
							retrievalCrList.add(cr);
						}
					}
				}

				return retrievalCrList.toArray(new EdiCRG.RequestEAgentResponsesCR[retrievalCrList.size()]);
			}

		};

		try {
			Subject subject =
					((XMLPolicyFile) Policy.getPolicy()).createAllPrincipalSubject();

			EdiCRG.RequestEAgentResponsesCR[] retrievalCRs =
					(EdiCRG.RequestEAgentResponsesCR[]) dbServer.getDBManager().executeOtherTransaction(cmd);

			// Per-agent loop with its own try, so one agent's failure is logged and the rest
			// continue.
			for (final EdiCRG.RequestEAgentResponsesCR retrievalCR : retrievalCRs) {
				try {
					String startMsg = "DB " + dbName +
							" retrieving WSIB e-Claim agent adjudications for Clinic " +
							retrievalCR.getClinicKey().getName() + 
							"  Agent " + retrievalCR.getEAgentKey().getName();
					Logger.getDefaultLogger().println(startMsg);

					PrivilegedExceptionAction<Object> action =
							new PrivilegedExceptionAction<Object>() {
						public Object run() throws Exception {
							// The poll count is boxed to travel back through the Object result of
							// doAs.
							return new Integer(ediMgr.requestWSIBEAgentResponses(retrievalCR));
						}
					};

					// doAs runs the retrieval with the shared all-principal subject; its checked
					// exceptions arrive as PrivilegedActionException.
					int count = (Integer) Subject.doAs(subject, action);

					String endMsg = "DB " + dbName + " retrieved " + count
							+ " WSIB e-Claim agent adjudications for Clinic " + 
							retrievalCR.getClinicKey().getEntityName().getSimple() + 
							"  Agent " + retrievalCR.getEAgentKey().getName();
					Logger.getDefaultLogger().println(endMsg);

				} catch (PrivilegedActionException err) {
					// The underlying cause, not the wrapper, is logged.
					Throwable origErr = err.getCause();
					String msg = "DB " + dbServer.getDBManager().getDatabaseName()
							+ " WSIB e-Claim agent adjudication retrieval for Clinic " + 
							retrievalCR.getClinicKey().getName() + 
							"  Agent " + retrievalCR.getEAgentKey().getEntityName().getSimple();
					Logger.getDefaultLogger().println(msg, false, true);
					Logger.getDefaultLogger().println(origErr);
				} catch (Exception err) {
					// Unchecked failures land here and are logged with the same message layout.
					String msg = "DB " + dbServer.getDBManager().getDatabaseName()
							+ " WSIB e-Claim agent adjudication retrieval for Clinic " + 
							retrievalCR.getClinicKey().getName() + 
							"  Agent " + retrievalCR.getEAgentKey().getEntityName().getSimple();
					Logger.getDefaultLogger().println(msg, false, true);
					Logger.getDefaultLogger().println(err);
				}
			}
		} catch (PersistenceException e) {
			// Reached only when reading the agent list failed; no agent was polled.
			String msg = "DB " + dbServer.getDBManager().getDatabaseName()
					+ " WSIB e-Claim agent adjudication retrieval is unable to read"
					+ " e-Claim agent keys: " + e;
			Logger.getDefaultLogger().println(msg, false, true);
			Logger.getDefaultLogger().println(e);
		}
	}

    /**
     * Stores the manager as given; all transactions of this instance use it for the object's
     * lifetime.
     */
    public EdiManagerLocal(DBManager dbManager) {
        mDBManager = dbManager;
    }

    /**
     * Private accessor used by every instance method to start its transaction.
     */
    private DBManager getDBManager() {
        return mDBManager;
    }

    /**
     * Builds the one unsent submission an e-agent may hold, from invoice advices chosen by the
     * caller, in an add transaction that supplies the new ID. Fails with a response message when
     * the agent already has an unsent submission, or when its layout demands a facility ID and
     * some agent location lacks one for some agent funder. Returns the new submission's extended
     * key.
     */
    public EInvoiceSubmissionExtendedDBKey createEInvoiceSubmission(
            final EdiCRG.CreateEInvoiceSubmissionCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBAddCommand addCommand = new IDBAddCommand() {

            // nextID comes from executeAddTransaction and becomes the new submission's ID.
            public Object execute(DBManager manager, int nextID) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                // The agent is fetched by key within the caller's clinic; the fetch happens before
                // any check, so an unknown agent fails first.
                EAgentP agent = (EAgentP) UtilityManagerLocal.getObjectTIP(
                        db, clinicKey, cr.getEAgentKey());

                // At most one unsent submission per agent: a second create is refused rather than
                // replacing the first. updateEInvoiceSubmission frees the slot when a submission
                // reaches status 2.
                if (agent.getEInvoiceSubmissionUnsent() != null) {
                    IResponseMessage msgDetail =
                            new EdiMessage(EdiMessage.UNSENT_SUBMISSION_ALREADY_EXISTS);
                    RequestResponse response = new RequestResponse(msgDetail);
                    throw new PersistenceException(response);
                }

                // The rule set is built from the agent's layout name only; the first argument is
                // passed as null.
                InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(
                        null, agent.getEInvoiceLayoutName());
                // Every pair of agent funder and agent location is checked. Example: 2 funders and
                // 3 locations give 6 checks, and the first pair lacking an ID throws, naming that
                // location and funder. With no funders or no locations, nothing is checked.
                if (ruleSet.hasLocationFacilityIDRequirement()) {
                    ClinicLocationP[] locs = agent.getClinicLocations();
                    FunderP[] funders = agent.getFunders();

                    for (int iFunder = 0; iFunder < funders.length; iFunder++) {
                        FunderP nextFunder = funders[iFunder];

                        for (int iLoc = 0; iLoc < locs.length; iLoc++) {
                            ClinicLocationP nextLoc = locs[iLoc];

                            // Check for a facility ID in the location for the funder
                            FunderAssignedClinicLocationIdP[] ids = nextLoc.getFunderAssignedIDs();
                            boolean hasFacilityID = false;
                            // The inner search stops at the first ID of type 1 belonging to this
                            // funder; IDs of another type, or of type 1 for a different funder, do
                            // not satisfy the check.
                            for (int iID = 0; iID < ids.length && !hasFacilityID; iID++) {
                                FunderAssignedClinicLocationIdP nextLocID = ids[iID];
                                hasFacilityID = (nextLocID.getType() == 1) &&
                                    nextLocID.getFunder().equals(nextFunder);
                            }

                            // The exception's message carries the location name first and the
                            // funder name second, in that order.
                            if (!hasFacilityID) {
                                EntityName locName = nextLoc.getEntityDBKey().getEntityName();
                                EntityName funderName = nextFunder.getEntityDBKey().getEntityName();
                                EntityName[] names = new EntityName[] {locName, funderName};
                                IResponseMessage msgDetail = new EdiMessage(EdiMessage.LOCATION_HAS_NO_FACILITY_ID_FOR_FUNDER, names);
                                RequestResponse response = new RequestResponse(msgDetail);
                                throw new PersistenceException(response);
                            }
                        }
                    }
                }

                // Advices are read by key and then sorted by sequence number, so both lists below
                // keep ascending sequence order.
                InvoiceAdviceP[] advices = UtilityManagerLocal.readObjectsTIP(
                        db, clinicKey, cr.getInvoiceAdviceKeys(), InvoiceAdviceP.class);
                Arrays.sort(advices, InvoiceAdviceP.BY_SEQUENCE_NUMBER);

                // Separate cancelled advices from valid ones
                ArrayList<InvoiceAdviceP> listValid = new ArrayList<InvoiceAdviceP>();
                ArrayList<InvoiceAdviceP> listCancelled = new ArrayList<InvoiceAdviceP>();
                // Voided advices go to the cancelled list, all others to the valid list; both
                // lists go into the submission.
                for (int i = 0; i < advices.length; i++) {
                    InvoiceAdviceP next = advices[i];
                    if (next.isVoided())
                        listCancelled.add(next);
                    else
                        listValid.add(next);
                }

                // Typed arrays are sized exactly; either may be empty.
                InvoiceAdviceP[] advicesValid = listValid.toArray(
                        new InvoiceAdviceP[listValid.size()]);
                InvoiceAdviceP[] advicesCancelled = listCancelled.toArray(
                        new InvoiceAdviceP[listCancelled.size()]);

                char extractFileSeparatorChar = cr.getExtractFileSeparatorChar();

                // The submission is built with the ID, agent, both advice lists, the separator
                // character and the creation date from the request.
                EInvoiceSubmissionP invSub = new EInvoiceSubmissionP(
                        nextID, agent, advicesValid, advicesCancelled,
                        extractFileSeparatorChar, cr.getSubmissionCreationDate());

                // Registering it as the agent's unsent submission is what later create calls and
                // prepareForInvoiceSubmission test for.
                agent.setEInvoiceSubmissionUnsent(invSub);

                // Mark all invoices as being submitted
                for (int i = 0; i < advices.length; i++) {
                    // Runs over the full sorted array, so cancelled advices are cleared as well as
                    // valid ones, and only after the submission has been built from them.
                    advices[i].clearEAgentForSubmission();
                }

                // The returned key is the result of executeAddTransaction and is cast back by the
                // caller below.
                return invSub.getExtendedKey();
            }

            // The same literal-class-name pattern is used by each add command here; it is passed
            // to the add transaction alongside the clinic key.
            public String getIDKey() {
                return "EInvoiceSubmissionP";
            }

            // Identifies the clinic the add transaction works for; it is the same key used for all
            // lookups in execute.
            public ClinicDBKey getClinicKey() {
                return cr.getClinicKey();
            }
        };

        return (EInvoiceSubmissionExtendedDBKey)
                getDBManager().executeAddTransaction(addCommand);
    }

    /**
     * Changes a submission's status and extract file name. A submission already at status 2 can no
     * longer be changed; an update that moves it to status 2 also clears the agent's unsent
     * submission, so a new one can then be created.
     */
    public EInvoiceSubmissionExtendedDBKey updateEInvoiceSubmission(
            final EdiCRG.UpdateEInvoiceSubmissionCR cr)
            throws PersistenceException {

        IDBUpdateCommand updateCommand = new IDBUpdateCommand() {

            // Captured once when the command is built; all lookups in this command use this
            // clinic.
            final ClinicDBKey clinicKey = cr.getClinicKey();

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // The submission is read by the key in the request within that clinic.
                EInvoiceSubmissionP sub = (EInvoiceSubmissionP) UtilityManagerLocal.readObjectTIP(
                        db, clinicKey, cr.getKey());

                // The status check reads the stored value before the update, so a request that
                // itself sets status 2 is allowed once and refused after that.
                if (sub.getStatus() == 2) {
                    // Submission already marked sent
                    IResponseMessage msg = new EdiMessage(EdiMessage.INVALID_STATUS_FOR_CHANGING_SUBMISSION);
                    RequestResponse response = new RequestResponse(msg);
                    throw new PersistenceException(response);
                } else {
                    // The status tested next is read after the update, so the agent's unsent slot
                    // is cleared in the same transaction that marks the submission status 2.
                    sub.update(cr.getStatus(), cr.getExtractFileName());
                    if (sub.getStatus() == 2)
                        sub.getEAgent().clearEInvoiceSubmissionUnsent();
                }

                return sub.getExtendedKey();
            }

            // Both change times are 0, so any comparison the update transaction makes between them
            // sees equal values.
            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return 0;
            }

            public long getPreviousChangeTime() {
                return 0;
            }

            // Nothing is cached in this command; the submission is read fresh inside execute.
            public void clearLocalMembers() {
            }
        };

        return (EInvoiceSubmissionExtendedDBKey)
                getDBManager().executeUpdateTransaction(updateCommand);
    }

    /**
     * Replaces the valid and cancelled advice lists of an existing submission. The stored
     * submission's last change time and the time the caller last saw are both given to the update
     * transaction so it can compare them.
     */
    public EInvoiceSubmissionExtendedDBKey updateEInvoiceSubmissionAdvices(
            final EdiCRG.UpdateEInvoiceSubmissionAdvicesCR cr)
            throws PersistenceException {

        IDBUpdateCommand updateCommand = new IDBUpdateCommand() {

            final ClinicDBKey clinicKey = cr.getClinicKey();
            // Cached submission shared by execute and getCurrentChangeTime so it is looked up once
            // per attempt; clearLocalMembers sets it back to null.
            EInvoiceSubmissionP mCurrentP = null;

            // Both advice lists are fetched in the caller's clinic before the submission is
            // changed.
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                InvoiceAdviceP[] advicesValid = UtilityManagerLocal.getObjectsTIP(
                        db, clinicKey, cr.getInvoiceAdviceKeysValid(), InvoiceAdviceP.class);
                InvoiceAdviceP[] advicesCancelled = UtilityManagerLocal.getObjectsTIP(
                        db, clinicKey, cr.getInvoiceAdviceKeysCancelled(), InvoiceAdviceP.class);
                
                // The new lists replace the old ones on the cached submission.
                getCurrent(db).update(advicesValid, advicesCancelled);

                return getCurrent(db).getExtendedKey();
            }

            // Lazy lookup by the ID in the request key; the first caller in an attempt performs it
            // and later calls reuse the result.
            private EInvoiceSubmissionP getCurrent(MtDatabase db) throws PersistenceException {
                if (mCurrentP == null) {
                    mCurrentP = EInvoiceSubmissionP.lookupId(
                            db, clinicKey, cr.getKey().getID());
                }
                return mCurrentP;
            }

            // Reads the stored submission's last change time through the same cache as execute.
            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                // The caller's Date is converted to milliseconds so it can be compared with the
                // stored long change time.
                return cr.getSubmissionLastChangeTime().getTime();
            }

            // Dropping the cache forces the next getCurrent call to look the submission up again.
            public void clearLocalMembers() {
                mCurrentP = null;
            }
        };

        return (EInvoiceSubmissionExtendedDBKey)
                getDBManager().executeUpdateTransaction(updateCommand);
    }

    /**
     * Stores a response received for an e-agent as a new persistent object, with one persistent
     * detail per incoming detail and each detail's explanation codes replaced by their translated
     * text.
     */
    public EInvoiceResponseExtendedDBKey createEInvoiceResponse(final EdiCRG.CreateEInvoiceResponseCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBAddCommand addCommand = new IDBAddCommand() {

            public Object execute(DBManager manager, int nextID) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // The agent is fetched by key in the caller's clinic.
                EAgentP agent = (EAgentP) UtilityManagerLocal.getObjectTIP(
                        db, clinicKey, cr.getEAgentKey());

                EInvoiceResponse response = cr.getEInvoiceResponseParm();
                // The details array sets the size of the persistent detail array; an empty
                // response produces a response object with no details.
                EInvoiceResponseDetail[] details = response.getDetails();
                EInvoiceResponseDetailP[] detailsP = new EInvoiceResponseDetailP[details.length];
                // The loop index is passed to each detail, so persistent details keep the incoming
                // order and position.
                for (int i = 0; i < details.length; i++) {
                    EInvoiceResponseDetail next = details[i];
                    EInvoiceResponseDetailP detailP = new EInvoiceResponseDetailP(
                            db, clinicKey, next, i);
                    detailsP[i] = detailP;

                    // Special processing to translate explanation codes
                    String[] expls = EdiManagerLocal.translateResponseExplanationCodes(
                            db, clinicKey, next.getAdjudicationExplanations());
                    // The translated strings replace whatever the detail constructor stored; when
                    // the incoming codes are null, null is stored.
                    detailP.setAdjudicationExplanations(expls);
                }

                // The response is created with the ID supplied by the add transaction and linked
                // to the agent.
                EInvoiceResponseP invResponse = new EInvoiceResponseP(
                        nextID, agent, response, detailsP);

                return invResponse.getExtendedKey();
            }

            public String getIDKey() {
                return "EInvoiceResponseP";
            }

            public ClinicDBKey getClinicKey() {
                return clinicKey;
            }
        };

        return (EInvoiceResponseExtendedDBKey)
                getDBManager().executeAddTransaction(addCommand);
    }

    /**
     * Read-only dry run of posting a stored response. For each detail it finds the funder transfer
     * it would apply to, if any, and an error code, and returns these trials without changing the
     * database. Details that are none of message, manual post or postable produce no trial, so the
     * trial array can be shorter than the detail array.
     */
    public EInvoiceResponsePostingTrial calculateEInvoiceResponsePosting(
            final EdiCRG.CalculateResponsePostingCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        // Read-only, so building trials never changes a response or transfer.
        IDBReadOnlyCommand readOnlyCommand = new IDBReadOnlyCommand() {

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                EInvoiceResponseP response = (EInvoiceResponseP) UtilityManagerLocal.readObjectTIP(
                        db, clinicKey, cr.getResponseKey());

                // The details are visited in the response's stored order, and the trial list keeps
                // that order.
                EInvoiceResponseDetailP[] details = response.getDetails();
                ArrayList<EInvoiceResponsePostingDetailTrial> trialList =
                        new ArrayList<EInvoiceResponsePostingDetailTrial>(details.length);

                for (int i = 0; i < details.length; i++) {
                    EInvoiceResponseDetailP nextDetail = details[i];

                    // Checks run in this order: a message detail gets code 0 and manual posting
                    // gets code 8, before postability is even tested.
                    if (nextDetail.isMessage()) {
                        trialList.add(createPostingTrial(
                                nextDetail, null, (byte) 0));
                    } else if (nextDetail.isPostManually()) {
                        // Manual-post details carry no transfer, so their trial has a null
                        // rendered day and a total of 0.
                        trialList.add(createPostingTrial(
                                nextDetail, null, (byte) 8));
                    } else if (nextDetail.isPostable()) {
                        // The detail's invoice external ID is used as the invoice advice sequence
                        // number for the lookup.
                        int invoiceSeqNum = nextDetail.getInvoiceExternalID();

                        try {
                            // The lookup throws when no advice has that sequence number; the catch
                            // at the end turns that into code 2.
                            InvoiceAdviceP invoiceAdv =
                                    InvoiceAdviceP.lookupInvoiceAdviceSequenceNumber(
                                    (MtDatabase) manager.getCurrentDB(),
                                    clinicKey, invoiceSeqNum);

                            // A voided invoice is handled separately because its transfers are
                            // taken from the previously invoiced list.
                            if (invoiceAdv.isVoided()) {
                                // Handle case for credit transfer
                                trialList.add(createPostingTrialForVoidInvoice(
                                        nextDetail, invoiceAdv));
                            } else {
                                // For an active invoice only its currently invoiced funder
                                // transfers are candidates.
                                InvoiceDocumentP invDoc = invoiceAdv.getDocument();
                                FunderTransferP[] transfers = invDoc.getInvoicedFunderTransfers();

                                // An active invoice with no invoiced funder transfers yields code
                                // 3 and no transfer.
                                if (transfers.length == 0) {
                                    trialList.add(createPostingTrial(
                                            nextDetail, null, (byte) 3));
                                } else {
                                    // found and foundTransfer are set together, only when a match
                                    // is found.
                                    boolean found = false;
                                    FunderTransferP foundTransfer = null;

                                    // The first transfer that matches wins and the loop stops;
                                    // later transfers that also match are ignored. The casts below
                                    // require each invoiced transfer's charge to be a procedure
                                    // charge.
                                    for (FunderTransferP transfer : transfers) {
                                        // Check service day and service code to determine if it is a match
                                        DayDate serviceReported = transfer.getChargeTran().getServiceDay();
                                        DayDate serviceHappened = nextDetail.getRenderedDay();
                                        String procP = ((ProcedureChargeTranP) transfer.getChargeTran())
                                                .getProcedureCode().getName();
                                        // Missing names become empty strings so equalsIgnoreCase
                                        // is never called on null; an empty code still matches
                                        // nothing but an empty service code.
                                        procP = StringUtilities.isValid(procP) ? procP : "";
                                        String feeCode = ((ProcedureChargeTranP) transfer.getChargeTran())
                                                .getProcedureCode().getFeeCode();
                                        feeCode = StringUtilities.isValid(feeCode) ? feeCode : "";
                                        // Match rule: the detail has no rendered day or it equals
                                        // the charge's service day, and the detail's service code
                                        // is blank or equals the fee code or procedure name,
                                        // ignoring case. Example: same day, service code "ab1",
                                        // fee code "AB1" gives a match.
                                        String procPBack = nextDetail.getServiceCode();
                                        // if service happened day is null OR happened day equals
                                        // reported day AND fee code or procedure code match
                                        if ((serviceHappened == null ||
                                                serviceHappened.equals(serviceReported))
                                                && (StringUtilities.isBlank(procPBack) ||
                                                feeCode.equalsIgnoreCase(procPBack) ||
                                                procP.equalsIgnoreCase(procPBack))) {
                                            found = true;
                                            foundTransfer = transfer;
                                            break;
                                        }
                                    }

                                    // A matched transfer goes to the full checks below; no match
                                    // yields code 2 with no transfer.
                                    if (found) {
                                        trialList.add(createPostingTrialForValidInvoice(
                                                nextDetail, invoiceAdv, foundTransfer));
                                    } else {
                                        trialList.add(createPostingTrial(
                                                nextDetail, null, (byte) 2));
                                    }
                                }
                            }
                        } catch (PersistenceException e) {
                            // A failed sequence number lookup is treated like no matching charge
                            // and also yields code 2.
                            trialList.add(createPostingTrial(
                                    nextDetail, null, (byte) 2));
                        }
                    }
                }

                // The trial array has one entry per detail that produced a trial, in detail order.
                EInvoiceResponsePostingDetailTrial[] postingDetailTrials =
                        trialList.toArray(new EInvoiceResponsePostingDetailTrial[trialList.size()]);

                // The trial carries the response's extended key, so the later posting call can
                // name the same response.
                EInvoiceResponsePostingTrial postingTrial =
                        new EInvoiceResponsePostingTrial(
                        (EInvoiceResponseExtendedDBKey) response.getExtendedKey(),
                        postingDetailTrials);

                return postingTrial;
            }

            // Picks the code for a matched transfer on an active invoice. Adjudication result 5 or
            // 6 gives code 5; otherwise an original funder transaction whose status differs from
            // persistent status code 0 gives 6; otherwise the amounts decide between 0 and 7.
            private EInvoiceResponsePostingDetailTrial createPostingTrialForValidInvoice(
                    EInvoiceResponseDetailP detail, InvoiceAdviceP invoiceAdv,
                    FunderTransferP transfer) {
                FunderTransferP transferP = transfer;
                // The trial reports the transient form of the transfer's original funder
                // transaction.
                TransferTran transferTran = (transferP == null ? null :
                    transferP.getOriginalFunderTran().getTransient());

                // Results 5 and 6 are tested first, so they give code 5 whatever the transaction
                // status or amounts.
                if (detail.getAdjudicationResult() == 5 ||
                        detail.getAdjudicationResult() == 6) {
                    return createPostingTrial(detail, transferTran, (byte) 5);

                } else if (!transferP.getOriginalFunderTran().getStatus()
                        .equals(AccountEntryP.toPersistentStatusCode((byte) 0))) {
                    // Status is compared in its persistent form, converted from status code 0 by
                    // AccountEntryP.
                    return createPostingTrial(detail, transferTran, (byte) 6);

                } else {
                    // Both sides include tax. Example: transfer 10000 plus tax 1300 = 11300;
                    // approved 11300 with invoiced 11300 or 0 gives code 0; invoiced 12000 gives 7
                    // because it differs from 11300; approved 12000 gives 7 because it exceeds
                    // 11300.
                    int totalTransferAmt = transferTran.getAmount() +
                            transferTran.getTaxAmount();
                    int approvedAmt = detail.getApprovedAmount();
                    int originalInvoicedAmt = detail.getInvoicedAmount();

                    // An invoiced amount of 0 skips the equality test, so only the approved amount
                    // must fit within the transfer total.
                    if (totalTransferAmt >= approvedAmt &&
                            (originalInvoicedAmt == 0 || totalTransferAmt == originalInvoicedAmt)) {
                        return createPostingTrial(detail, transferTran, (byte) 0);
                    } else {
                        // unexpected combination of charge being matched
                        // with some funder payment transfer;
                        // will be manually fixed either as nonparticipating
                        // or in funder payment transfer amount mismatch
                        return createPostingTrial(detail, transferTran, (byte) 7);
                    }
                }
            }

            // For a voided invoice the previously invoiced transfers are used. Adjudication result
            // 5 or 6 gives code 0, or 3 when there are none; any other result gives code 1, or 4
            // when there are none.
            private EInvoiceResponsePostingDetailTrial createPostingTrialForVoidInvoice(
                    EInvoiceResponseDetailP detail, InvoiceAdviceP invoiceAdv) {
                // Only the first previously invoiced transfer is consulted, through its final
                // adjustment transfer.
                FunderTransferP[] transfersP = invoiceAdv.getDocument().getPreviouslyInvoicedFunderTransfers();

                if (detail.getAdjudicationResult() == 5 ||
                        detail.getAdjudicationResult() == 6) {
                    // With no earlier transfer there is nothing to report, so the trial carries no
                    // transfer.
                    if (transfersP.length == 0) {
                        return createPostingTrial(detail, null, (byte) 3);
                    } else {
                        // get last transfer generated by this invoice
                        FunderTransferP transferP = transfersP[0].getFinalAdjustmentTransfer();
                        TransferTran transferTran = (transferP == null ? null :
                            transferP.getOriginalFunderTran().getTransient());
                        return createPostingTrial(detail, transferTran, (byte) 0);
                    }

                } else {
                    // Invoice cancelled, so an approval is unexpected
                    if (transfersP.length == 0) {
                        // An approval-type result on a voided invoice with no earlier transfers
                        // yields code 4.
                        return createPostingTrial(detail, null, (byte) 4);
                    } else {
                        // get last transfer generated by this invoice
                        FunderTransferP transferP = transfersP[0].getFinalAdjustmentTransfer();
                        TransferTran transferTran = (transferP == null ? null :
                            transferP.getOriginalFunderTran().getTransient());

                        // When a final adjustment transfer exists, its transaction is reported
                        // together with code 1.
                        return createPostingTrial(detail, transferTran, (byte) 1);
                    }
                }
            }

            // Shared builder for every trial. Copies the detail's ID, invoice external ID,
            // approved amount and service code, takes rendered day and total from the transfer
            // when one is given, and translates explanation codes for display. With no transfer,
            // the rendered day is null and the total is 0.
            private EInvoiceResponsePostingDetailTrial createPostingTrial(
                    EInvoiceResponseDetailP detail, TransferTran transferTran,
                    byte errorCode) {
                int detailID = detail.getDetailID();
                // The trial's rendered day comes from the transfer's service date, not from the
                // detail's own rendered day.
                DayDate renderedDay = (transferTran == null ? null :
                    DayDate.toDayDate(transferTran.getServiceDate()));
                Integer invoiceExternalID = new Integer(detail.getInvoiceExternalID());
                // Total includes tax. Example: amount 5000 and tax 650 give 5650.
                int totalTransferAmt = (transferTran == null ? 0 :
                    transferTran.getAmount() + transferTran.getTaxAmount());
                int approvedAmt = detail.getApprovedAmount();

                // Replace the explanation codes by the explanation code descriptions
                String[] expls = EdiManagerLocal.translateResponseExplanationCodes(
                        detail.getMtDatabase(), clinicKey,
                        detail.getAdjudicationExplanations());

                // The transient form of the adjudication result is what the trial carries.
                byte adjResult = detail.getAdjudicationResultTransient();

                String serviceCode = detail.getServiceCode();

                // The error code from the caller is stored unchanged, so the codes chosen above
                // reach the caller as they are.
                return new EInvoiceResponsePostingDetailTrial(
                        transferTran, detailID, renderedDay, invoiceExternalID,
                        totalTransferAmt, approvedAmt, adjResult, expls, errorCode,
                        serviceCode);
            }
        };

        // Runs as a read-only transaction and returns the trial built in execute.
        return (EInvoiceResponsePostingTrial)
                getDBManager().executeReadOnlyTransaction(readOnlyCommand);
    }

    /**
     * Applies a response once, following the caller's per-detail parameters. Marks the response
     * posted on the given day, then for each parameter updates its detail; when adjudicated and
     * posting is okay it also marks the funder transfer adjudicated, and on an amount change
     * adjusts the transfer through BillingManagerLocal. Any failure aborts with an exception whose
     * text is the 1-based parameter position.
     */
    public EInvoiceResponseExtendedDBKey postEInvoiceResponse(final EdiCRG.PostEInvoiceResponseCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        // Runs as an "other" transaction because it both reads and writes.
        IDBOtherCommand otherCommand = new IDBOtherCommand() {

            // Parameters are processed in array order; the first failing one stops processing and
            // the remaining ones are not applied.
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                EInvoiceResponseDBKey responseKey = cr.getResponseKey();
                TransferAdjustmentParm[] transferAdjustmentParms = cr.getTransferAdjustmentParms();
                ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();

                // The response is read first so the posted-day check below runs before anything is
                // changed.
                EInvoiceResponseP response = (EInvoiceResponseP) UtilityManagerLocal.readObjectTIP(
                        db, clinicKey, responseKey);

                // Only allow posting once per response
                if (response.getPostedDay() != null) {
                    throw new PersistenceException(new RequestResponse(
                            new EdiMessage(EdiMessage.INVALID_STATUS_FOR_POSTING_RESPONSE)));
                }

                // Adjustment entries made below are booked at this location.
                ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.readObjectTIP(
                        db, clinicKey, entryLocationKey);

                // One posting timestamp is threaded through the loop and moved forward after each
                // adjustment, so entries from later parameters post after earlier ones.
                Date postedDateTime = new Date();
                // The caller's post day is both the adjudication day on transfers and the
                // effective day of adjustments.
                DayDate adjudicationDay = cr.getPostDay();
                // Stamping happens before any detail is processed.
                response.update(cr.getPostDay());

                // The details are read once and searched for each parameter by detail ID.
                EInvoiceResponseDetailP[] responseDetails = response.getDetails();
                for (int i = 0; i < transferAdjustmentParms.length; i++) {
                    TransferAdjustmentParm next = transferAdjustmentParms[i];
                    try {
                        // Every parameter must name an existing detail of this response.
                        EInvoiceResponseDetailP detailToUpdate = findResponseDetail(
                                responseDetails, next);

                        // A parameter naming an unknown detail ID fails as OBJECT_NOT_FOUND tagged
                        // with its position, e.g. "#3" for the third parameter.
                        if (detailToUpdate == null)
                            throw new PersistenceException(
                                    "#" + (i + 1), PersistenceException.OBJECT_NOT_FOUND);

                        // Special processing to translate explanation codes
                        String[] adjExplCodes = detailToUpdate.getAdjudicationExplanations();
                        // The raw codes are kept too, because the transfer stores both the first
                        // code and its translation.
                        String[] expls = EdiManagerLocal.translateResponseExplanationCodes(
                                db, clinicKey, adjExplCodes);

                        // With no transfer key only the detail's explanations and an empty posting
                        // detail are written.
                        if (next.getTransferTranKey() == null) {
                            updateResponseDetail(detailToUpdate, expls, next, null);
                        } else {
                            // The transfer transaction is read by key in the caller's clinic.
                            TransferTranP transfer = (TransferTranP) UtilityManagerLocal.readObjectTIP(
                                    db, clinicKey, next.getTransferTranKey());
                            // The new non-tax amount from the parameter is used only when the
                            // parameter reports an amount change.
                            int nontaxAmount = next.getNewNontaxAmount();
                            // The funder transfer is marked adjudicated and is also the source of
                            // posting details written below.
                            FunderTransferP funderTransfer = transfer.getFunderTransfer();

                            // Both flags must hold; otherwise the transfer is left untouched and
                            // only the detail is updated.
                            if (next.isAdjudicated() && next.isPostingOkay()) {
                                // Only the first raw code is kept on the transfer; a null or empty
                                // array gives null.
                                String adjExplanation = (adjExplCodes == null ||
                                        adjExplCodes.length <= 0 ? null : adjExplCodes[0]);
                                // Likewise only the first translated text is kept, or null when
                                // there is none.
                                String expl = (expls == null || expls.length <= 0 ?
                                    null : expls[0]);

                                // The transfer is marked adjudicated on the caller's post day.
                                funderTransfer.setAdjudicated(adjudicationDay, adjExplanation, expl);

                                if (next.isAmountChange()) {
                                    // The adjustment is booked at the entry location, dated on the
                                    // post day and posted at the running timestamp; [0] of the
                                    // result holds the created entries.
                                    AccountEntryP[][] adjEntries = BillingManagerLocal.adjustFunderTransfer(
                                            manager, nontaxAmount, entryLoc, transfer, adjudicationDay,
                                            postedDateTime, transfer.getHeadOfficeBills());

                                    // Only the created entries are looked at; other parts of the
                                    // result are not used here.
                                    AccountEntryP[] adjCreatedEntries = adjEntries[0];
                                    // Tracks the maximum: the latest posted time among created
                                    // entries, never earlier than the current timestamp.
                                    long oldestPostedDateTime = postedDateTime.getTime();

                                    // An empty array leaves the maximum at the current timestamp.
                                    for (int iCreated = 0; iCreated < adjCreatedEntries.length;
                                            iCreated++) {
                                        AccountEntryP nextEntry = adjCreatedEntries[iCreated];
                                        long nextPostedDateTime = nextEntry.getDateTimePosted();
                                        if (nextPostedDateTime > oldestPostedDateTime)
                                            oldestPostedDateTime = nextPostedDateTime;
                                    }

                                    // Adding 1 ms places the next adjustment strictly after the
                                    // newest entry. Example: timestamp 1000 with entries at 1000
                                    // and 1004 gives 1005.
                                    postedDateTime = new Date(oldestPostedDateTime + 1);
                                }
                            }

                            // The detail is updated even when the transfer was not adjudicated, so
                            // every parameter leaves a posting detail behind.
                            updateResponseDetail(detailToUpdate, expls, next, funderTransfer);
                        }
                    } catch (PersistenceException e) {
                        // The rethrown exception keeps the original type; its message becomes the
                        // parameter position, e.g. "#2".
                        throw new PersistenceException("#" + (i + 1), e.getType());
                    }

                }

                return response.getExtendedKey();
            }

            // Linear search by detail ID; the first match wins and null means no detail has that
            // ID.
            private EInvoiceResponseDetailP findResponseDetail(
                    EInvoiceResponseDetailP[] responseDetails,
                    TransferAdjustmentParm parm)
                    throws PersistenceException {

                // The loop condition stops as soon as a match is set.
                EInvoiceResponseDetailP detailToUpdate = null;
                int detailID = parm.getResponseDetailID();
                for (int i = 0; i < responseDetails.length && detailToUpdate == null; i++) {
                    EInvoiceResponseDetailP next = responseDetails[i];
                    if (next.getDetailID() == detailID)
                        detailToUpdate = next;
                }

                return detailToUpdate;
            }

            // Writes the translated explanations and a posting detail to one response detail. With
            // a funder transfer, names and descriptions come from the invoice found by the
            // detail's invoice external ID, and a missing rendered day, invoiced amount or member
            // ID on the detail is filled from the transfer.
            private void updateResponseDetail(
                    EInvoiceResponseDetailP detailToUpdate, String[] expls,
                    TransferAdjustmentParm parm,
                    FunderTransferP funderTransfer)
                    throws PersistenceException {

                // The parameter's error code is stored on the posting detail in both branches.
                byte errorCode = parm.getPostingErrorCode();

                // Special processing to translate explanation codes
                detailToUpdate.setAdjudicationExplanations(expls);

                // Without a transfer the posting detail holds only the error code, with all names
                // and descriptions null.
                if (funderTransfer == null) {
                    detailToUpdate.setPostingDetail(new EInvoiceResponsePostingDetailP(
                            detailToUpdate.getMtDatabase(), clinicKey, null, null,
                            null, null, errorCode));

                } else {
                    // Fill in posting details from the invoice document and the charge
                    InvoiceAdviceP invoiceAdv = InvoiceAdviceP.lookupInvoiceAdviceSequenceNumber(
                            detailToUpdate.getMtDatabase(), clinicKey,
                            detailToUpdate.getInvoiceExternalID());

                    // The invoice is looked up by the detail's invoice external ID; a failed
                    // lookup throws and is reported under the current parameter number.
                    InvoiceDocumentP doc = invoiceAdv.getDocument();
                    // The patient name comes from the invoice's patient copy, wrapped as a
                    // clinic-scoped name.
                    EntityNameP patName = new EntityNameP(clinicKey, doc.getPatientCopy().getName());
                    InvoiceDocumentResourceP[] renderingResourceCopies = doc.getRenderingResourceCopies();
                    // Only the first rendering resource is named; with none, the professional name
                    // is null.
                    EntityNameP proName = renderingResourceCopies.length == 0 ? null :
                        new EntityNameP(clinicKey, renderingResourceCopies[0].getEntityName());
                    ChargeTranP chargeTran = funderTransfer.getChargeTran();
                    // A procedure code name exists only for procedure charges; other charge kinds
                    // give null.
                    String procCodeName = (chargeTran instanceof ProcedureChargeTranP ?
                        ((ProcedureChargeTranP) chargeTran).getProcedureCode().getName() : null);
                    // The charge description is stored whatever the charge kind.
                    String chargeDesc = chargeTran.getDescription();

                    // The posting detail bundles patient, professional, charge description,
                    // procedure code and error code in that order.
                    EInvoiceResponsePostingDetailP postingDetail =
                            new EInvoiceResponsePostingDetailP(
                            detailToUpdate.getMtDatabase(), clinicKey, patName, proName,
                            chargeDesc, procCodeName, errorCode);
                    detailToUpdate.setPostingDetail(postingDetail);

                    // Only a missing rendered day is filled, from the charge's service day; an
                    // existing day is kept.
                    if (detailToUpdate.getRenderedDay() == null) {
                        GregorianCalendar renderedCalendar = DayDate.toCalendar(
                                funderTransfer.getChargeTran().getServiceDay());
                        detailToUpdate.setRenderedCalendar(renderedCalendar);
                    }

                    // An invoiced amount of 0 is treated as unset and replaced by the transfer's
                    // total amount.
                    if (detailToUpdate.getInvoicedAmount() == 0) {
                        int invoicedAmount = funderTransfer.getTotalAmount();
                        detailToUpdate.setInvoicedAmount(invoicedAmount);
                    }

                    String memberID = detailToUpdate.getPayPlanMemberID();
                    // Blank member IDs, including whitespace only, are replaced by the pay plan's
                    // member ID.
                    if (memberID == null || memberID.trim().length() == 0) {
                        memberID = funderTransfer.getPayPlan().getMemberID();
                        detailToUpdate.setPayPlanMemberID(memberID);
                    }
                }
            }

        };
        // The whole posting runs in one "other" transaction and returns the response's extended
        // key.
        return (EInvoiceResponseExtendedDBKey)
                getDBManager().executeOtherTransaction(otherCommand);
    }

    /**
     * Creates an e-agent from a transient description. Funders and locations are read by key,
     * phone numbers are created as new persistent objects, and the default phone index is worked
     * out from the supplied numbers.
     */
    public EAgentExtendedDBKey createEAgent(final EdiCRG.CreateEAgentCR cr)
            throws PersistenceException {

        IDBAddCommand addCommand = new IDBAddCommand() {
            // Captured once; all reads and the new agent use this clinic.
            final ClinicDBKey clinicKey = cr.getClinicKey();

            // nextID comes from the add transaction and becomes the new agent's ID.
            public Object execute(DBManager manager, int nextID) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                EAgent agentParm = cr.getEAgentParm();
                FunderDBKey[] funderKeys = agentParm.getFunderKeys();
                // All funder keys must resolve within the clinic for the read to succeed.
                FunderP[] funders = UtilityManagerLocal.readObjectsTIP(
                        db, clinicKey, funderKeys, FunderP.class);
                ClinicLocationP[] locations = UtilityManagerLocal.readObjectsTIP(
                        db, clinicKey, agentParm.getLocationKeys(), ClinicLocationP.class);
                // New phone number objects are created for the agent rather than looked up.
                PhoneNumberP[] phoneNumbers = UtilityManagerLocal.createPhoneNumbersTIP(
                        db, clinicKey, agentParm.getPhoneNumbers());
                // The index is computed from the transient numbers in the order they are given,
                // matching the array created above.
                int defaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(
                        agentParm.getPhoneNumbers());

                // The manager is passed to the constructor as well as the data.
                EAgentP agent = new EAgentP(clinicKey, nextID, agentParm, phoneNumbers,
                        defaultPhoneIndex, funders, locations, manager);

                return agent.getExtendedKey();
            }

            public String getIDKey() {
                return "EAgentP";
            }

            public ClinicDBKey getClinicKey() {
                return clinicKey;
            }
        };

        return (EAgentExtendedDBKey)
                getDBManager().executeAddTransaction(addCommand);
    }

    /**
     * Updates an existing agent in place. The agent is found by the ID of the request's agent, and
     * the request's last change time is offered with the stored one to the update transaction.
     */
    public EAgentExtendedDBKey updateEAgent(final EdiCRG.UpdateEAgentCR cr)
            throws PersistenceException {

        IDBUpdateCommand updateCommand = new IDBUpdateCommand() {

            final ClinicDBKey clinicKey = cr.getClinicKey();
            // Cached agent shared by execute and getCurrentChangeTime; clearLocalMembers resets
            // it.
            EAgentP mCurrentP = null;

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                // Funders, locations and phone numbers are rebuilt from the request, the same way
                // createEAgent builds them.
                EAgent updatedEAgent = cr.getEAgent();
                FunderDBKey[] funderKeys = updatedEAgent.getFunderKeys();
                FunderP[] funders = UtilityManagerLocal.readObjectsTIP(
                        db, clinicKey, funderKeys, FunderP.class);
                ClinicLocationP[] locations = UtilityManagerLocal.readObjectsTIP(
                        db, clinicKey, updatedEAgent.getLocationKeys(), ClinicLocationP.class);
                PhoneNumberP[] phoneNumbers = UtilityManagerLocal.createPhoneNumbersTIP(
                        db, clinicKey, updatedEAgent.getPhoneNumbers());
                int defaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(
                        updatedEAgent.getPhoneNumbers());

                // getCurrent is called twice but looks the agent up once, since the first call
                // caches it.
                getCurrent(db).update(updatedEAgent, phoneNumbers, defaultPhoneIndex,
                        funders, locations, manager);

                return getCurrent(db).getExtendedKey();
            }

            // Lazy lookup by the ID in the request's agent.
            private EAgentP getCurrent(MtDatabase db) throws PersistenceException {
                if (mCurrentP == null) {
                    mCurrentP = EAgentP.lookupId(db, clinicKey, cr.getEAgent().getID());
                }
                return mCurrentP;
            }

            // The stored agent's change time, read through the cache.
            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return getCurrent(db).getLastChangeTime();
            }

            // The caller's copy supplies the change time it last saw.
            public long getPreviousChangeTime() {
                return cr.getEAgent().getLastChange();
            }

            // Dropping the cache makes the next attempt look the agent up again.
            public void clearLocalMembers() {
                mCurrentP = null;
            }
        };

        return (EAgentExtendedDBKey)
                getDBManager().executeUpdateTransaction(updateCommand);
    }

    /**
     * Reads the agent in a short read-only transaction, then asks the HCAI gateway for clinic
     * location info using the agent's gateway credentials, outside any transaction. A missing
     * gateway or a not-okay reply is thrown as a PersistenceException carrying the response.
     */
    public ClinicLocationInfoResponse requestEAgentRegistryInfo(
            final EdiCRG.RequestEAgentRegistryInfoCR cr)
            throws PersistenceException {

        // The read returns the agent's transient form, which supplies the layout name and
        // credentials used after the transaction.
        IDBReadOnlyCommand readOnlyCommand = new IDBReadOnlyCommand() {

            public Object execute(DBManager manager)
                    throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                EAgentDBKey agentKey = cr.getEAgentKey();
                EAgentP agentP = (EAgentP) UtilityManagerLocal.readObjectTIP(
                        db, cr.getClinicKey(), agentKey);

                return agentP.getTransient();
            }
        };

        // The transaction ends here; the gateway call below does not run inside it.
        EAgent agent = (EAgent) getDBManager().executeReadOnlyTransaction(readOnlyCommand);

        // With no gateway available the error names the agent's layout.
        GatewayHcai gateway = GatewayHcai.getGateway();
        if (gateway == null) {
            RequestResponse response = new RequestResponse(
                    new EdiMessage(EdiMessage.NO_GATEWAY_FOR_EAGENT,
                    agent.getEInvoiceLayoutName()));
            throw new PersistenceException(response);
        }

        // The gateway is called with the agent's stored user name and password.
        RequestResponse response = gateway.getClinicLocationInfo(
                agent.getGatewayUserName(),
                agent.getGatewayPassword());

        // A not-okay reply is passed on unchanged inside the exception, so the caller sees the
        // gateway's own message.
        if (!response.isOkay())
            throw new PersistenceException(response);

        // The cast requires an okay reply to carry clinic location info as its detail.
        return (ClinicLocationInfoResponse) response.getDetail();
    }

    /**
     * Same pattern as requestEAgentRegistryInfo, but asks the HCAI gateway for the funder list.
     */
    public FunderListResponse requestEAgentFunderList(final EdiCRG.RequestEAgentFunderListCR cr)
            throws PersistenceException {

        IDBReadOnlyCommand readOnlyCommand = new IDBReadOnlyCommand() {

            public Object execute(DBManager manager)
                    throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                EAgentDBKey agentKey = cr.getEAgentKey();
                EAgentP agentP = (EAgentP) UtilityManagerLocal.readObjectTIP(
                        db, cr.getClinicKey(), agentKey);

                return agentP.getTransient();
            }
        };

        // The agent is read in its own read-only transaction before the gateway call.
        EAgent agent = (EAgent) getDBManager().executeReadOnlyTransaction(readOnlyCommand);

        // A missing gateway is reported with the agent's layout name.
        GatewayHcai gateway = GatewayHcai.getGateway();
        if (gateway == null) {
            RequestResponse response = new  RequestResponse(
                    new EdiMessage(EdiMessage.NO_GATEWAY_FOR_EAGENT,
                    agent.getEInvoiceLayoutName()));
            throw new PersistenceException(response);
        }

        // The gateway call uses the agent's stored credentials and runs outside the transaction.
        RequestResponse response = gateway.getFunderList(
                agent.getGatewayUserName(),
                agent.getGatewayPassword());

        if (!response.isOkay())
            throw new PersistenceException(response);

        // The cast requires an okay reply to carry a funder list as its detail.
        return (FunderListResponse) response.getDetail();
    }

	/**
	 * Polls the WSIB gateway for one agent and posts each new invoice result in its own
	 * transaction. Makes up to 3 attempts to start a poll session, then repeats poll-next until a
	 * reply is not okay or carries a submission response; message IDs rise by one per poll-next
	 * call. Returns the number of results posted, or throws when the last reply was not okay.
	 */
	public int requestWSIBEAgentResponses(final EdiCRG.RequestEAgentResponsesCR cr)
            throws PersistenceException {

		final ClinicDBKey clinicKey = cr.getClinicKey();
        // The agent is read in a short read-only transaction; the gateway is then used outside any
        // transaction.
        IDBReadOnlyCommand readOnlyCommand = new IDBReadOnlyCommand() {

            public Object execute(DBManager manager)
                    throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                EAgentDBKey agentKey = cr.getEAgentKey();
                EAgentP agentP = (EAgentP) UtilityManagerLocal.readObjectTIP(
                        db, cr.getClinicKey(), agentKey);

                return agentP.getTransient();
            }
        };

        // The transient agent supplies user name, password and submitter ID for every poll call.
        EAgent agent = (EAgent) getDBManager().executeReadOnlyTransaction(readOnlyCommand);
        // Counts only results whose posting transaction completed without an exception.
        int responseCount = 0;

        String userName = agent.getGatewayUserName();
        String password = agent.getGatewayPassword();
        String submitterExternalId = agent.getSubmitterExternalID();

        // The gateway comes from a static accessor.
        EmergisNecstWSIBEAgentGateway gateway = EmergisNecstWSIBEAgentGateway.getGateway();
        
        String[] benefitGroups = new String[] { "Chiro", "Physio" };

        // Message IDs start at 1. Retries of the session start reuse ID 1, and each poll-next call
        // uses the next ID, starting at 2.
        int currentMessageID = 1;
        // Counts failed start attempts; 3 failures end the method without any poll-next call.
        int retriesCount = 0;
        boolean pollSessionStarted = false;
        // Initialised so it is defined before the loop; the first attempt always replaces it.
        RequestResponse response = new RequestResponse();
		// Shared by both loops, so a result repeated in a later poll is logged and skipped rather
		// than posted twice.
		Map<String, InvoiceAdjudicationResponse> processedAdjudicationResponses = new HashMap<String, InvoiceAdjudicationResponse>(); // document sequence number - adjResponse
        
        // Each attempt waits 2 seconds first. Example: not okay, not okay, then okay with a list
        // gives a started session on the third attempt, still with message ID 1.
        while (!pollSessionStarted && retriesCount < 3) {
        	try {
				// An interrupt only shortens the wait; it is swallowed and polling goes on.
				Thread.sleep(2000L);
			} catch (InterruptedException e) {}

        	// The first call starts the session with submitPoll; later calls use submitPollNext.
        	response = gateway.submitPoll(userName, password, submitterExternalId, currentMessageID, benefitGroups[0]);
        	// A not-okay reply counts as a failed attempt and the loop tries again.
        	if (!response.isOkay()) {
        		retriesCount++;
        	} else {
        		Object pollResponse = response.getDetail();
        		// A null detail counts as a started session with nothing to post, so the method
        		// moves on to poll-next.
        		if (pollResponse == null) {
					// null response in polling process is reported as a valid response but it is skipped
        			Debug.println("WSIB poll session start returned NULL response - payment advices are skipped!");
        			pollSessionStarted = true;
        			break;
        		} if (pollResponse instanceof GatewaySubmissionResponse) {
        				GatewaySubmissionResponse gwResponse = (GatewaySubmissionResponse)pollResponse;
        				if (gwResponse == null || !gwResponse.isSubmissionSuccessful()) {
        					Debug.println("WSIB poll session start returned invalid gateway submission response!");
        					retriesCount++;
        				} else { // empty poll response
                			Debug.println("WSIB poll returned end of poll gateway submission response!");
                			break;
        				}
        		} else {
					// Any other detail is cast to a list of invoice results.
					List<InvoiceAdjudicationResponse> adjudicationResponses = (List<InvoiceAdjudicationResponse>)pollResponse;
					for (InvoiceAdjudicationResponse invAdjResp : adjudicationResponses) {
		            	// The map is keyed by the response's document sequence number, so two
		            	// results with the same number are treated as one.
		            	if (processedAdjudicationResponses.get(invAdjResp.getDocumentSequenceNumber()) != null) {
		            		Logger.getDefaultLogger().println("InvoiceAdjudicationResponse for invoice no [" + 
		            				invAdjResp.getDocumentSequenceNumber() + "] already processed.");
		            		continue;
		            	} else {
		            		processedAdjudicationResponses.put(
		            				invAdjResp.getDocumentSequenceNumber(), invAdjResp);
		            	}
		    			// Each result is posted in its own transaction; an exception is logged,
		    			// the count is not raised, and the remaining results are still posted.
		    			try {
		    	            IDBOtherCommand command = EdiManagerLocal.createWSIBPostInvoiceAdjudicationResponseCommand(clinicKey, invAdjResp);
		    	            getDBManager().executeOtherTransaction(command);
		    				responseCount++;
		    			} catch (Exception e) {
		    				Logger.getDefaultLogger().println("Error occurred while processing WSIB adjudication results!");
		    				Logger.getDefaultLogger().println(e);
		    				e.printStackTrace();
		    			}
					}
        			// Reaching here means a list was processed, so the session counts as started
        			// and the loop ends.
        			pollSessionStarted = true;
        			pollSessionStarted = true;
        		}
        	}
        }
        
        // Returns the count without throwing, even after 3 failed attempts.
        if (!pollSessionStarted) {
        	Debug.println("WSIB poll session not started!");
        	return responseCount;
        }
        
        // Moves to ID 2 for the first poll-next call.
        currentMessageID++;
        
        // Runs while the last reply was okay; it leaves on a not-okay reply or on any submission
        // response.
        while (response.isOkay()) {
        	try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {}
        	
        	// Each call uses the current message ID, which is raised after the call is handled.
        	response = gateway.submitPollNext(userName, password, submitterExternalId, currentMessageID, benefitGroups[0]);
        	if (!response.isOkay()) {
        		break;
        	} else {
        		Object pollNextResponse = response.getDetail();
        		// A null detail is logged and polling continues with the next message ID.
        		if (pollNextResponse == null) {
        			Debug.println("WSIB poll session next returned NULL response - payment advices are skipped!");
        		} else if (pollNextResponse instanceof GatewaySubmissionResponse) {
        			GatewaySubmissionResponse gwResponse = (GatewaySubmissionResponse) pollNextResponse;
        			if (gwResponse.isSubmissionSuccessful()) {
        				Debug.println("WSIB poll next returned end of poll gateway submission response!");
        			} else {
        				Debug.println("WSIB poll next returned invalid gateway submission response!");
        			}
        			break;
        		} else {
        			// The list is handled like the first poll's list, with the same duplicate
        			// check and per-result transaction.
        			List<InvoiceAdjudicationResponse> adjudicationResponses = (List<InvoiceAdjudicationResponse>)response.getDetail();
        			for (InvoiceAdjudicationResponse invAdjResp : adjudicationResponses) {
		            	// The same map as the start loop, so results already posted during session
		            	// start are skipped here too.
		            	if (processedAdjudicationResponses.get(invAdjResp.getDocumentSequenceNumber()) != null) {
		            		Logger.getDefaultLogger().println("InvoiceAdjudicationResponse for invoice no [" + 
		            				invAdjResp.getDocumentSequenceNumber() + "] already processed.");
		            		continue;
		            	} else {
		            		processedAdjudicationResponses.put(
		            				invAdjResp.getDocumentSequenceNumber(), invAdjResp);
		            	}
		    			// A failing result is logged and skipped; the rest of the list is still
		    			// posted.
		    			try {
		    	            IDBOtherCommand command = EdiManagerLocal.createWSIBPostInvoiceAdjudicationResponseCommand(clinicKey, invAdjResp);
		    	            getDBManager().executeOtherTransaction(command);
		    				responseCount++;
		    			} catch (Exception e) {
		    				Logger.getDefaultLogger().println("Error occurred while processing WSIB adjudication results!");
		    				Logger.getDefaultLogger().println(e);
		    				e.printStackTrace();
		    			}
        			}
        		}
        	}
        		
        	// Raised once per handled reply, whatever its content.
        	currentMessageID++;
        }
            
        // A not-okay reply after poll-next ends the method with an exception, so the caller gets
        // the exception instead of the count.
        if (!response.isOkay())
            throw new PersistenceException(response);

	    // Reached after a submission response ended polling.
	    return responseCount;
	}

    /**
     * HCAI retrieval for one agent; agents of any other layout return 0 at once. Otherwise it
     * requests the next adjudication, posts it in its own transaction, acknowledges it by funder
     * document number and requests the next, until the gateway replies okay with no detail or
     * replies not okay.
     */
    public int requestEAgentResponses(final EdiCRG.RequestEAgentResponsesCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand readOnlyCommand = new IDBReadOnlyCommand() {

            public Object execute(DBManager manager)
                    throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                EAgentDBKey agentKey = cr.getEAgentKey();
                EAgentP agentP = (EAgentP) UtilityManagerLocal.readObjectTIP(
                        db, cr.getClinicKey(), agentKey);

                return agentP.getTransient();
            }
        };

        // The agent is read in a short read-only transaction; gateway calls run outside it.
        EAgent agent = (EAgent) getDBManager().executeReadOnlyTransaction(readOnlyCommand);
        
        String eInvoiceLayoutName = agent.getEInvoiceLayoutName();
        // Only layout name "HCAI", ignoring case, continues; every other layout returns 0 with no
        // gateway call.
        if(!"HCAI".equalsIgnoreCase( eInvoiceLayoutName ) ) {
        	return 0;
        }

        // With no gateway available the error names the agent's layout.
        GatewayHcai gateway = GatewayHcai.getGateway();
        if (gateway == null) {
            RequestResponse response = new RequestResponse(
                    new EdiMessage(EdiMessage.NO_GATEWAY_FOR_EAGENT,
                    agent.getEInvoiceLayoutName()));
            throw new PersistenceException(response);
        }

        // Counts every handled reply, including skipped ones.
        int responseCount = 0;
        String userName = agent.getGatewayUserName();
        String password = agent.getGatewayPassword();
        // The first request happens before the loop; each later request follows an
        // acknowledgement.
        RequestResponse response = gateway.requestAdjudicationResponse(userName, password);

        // Only the clinic whose ID equals this constant may skip results that fail as canceled or
        // with payments attached; for every other clinic such a failure ends the whole retrieval.
        final int QHS_CLINIC_ID = 2067;
        boolean isSkipProcessingAllowed = (clinicKey.getID() == QHS_CLINIC_ID);
        
        // Loops while replies are okay and carry a detail; an okay reply with no detail means
        // there is nothing more to fetch.
        while (response.isOkay() && response.getDetail() != null) {

        	// The cast requires every detail to implement IAdjudicationResponse.
        	IAdjudicationResponse adjResp = (IAdjudicationResponse) response.getDetail();
        	
        	// An invoice result goes to the HCAI command and an estimate result to the estimate
        	// command; any other kind is neither posted nor rejected, but is still counted and
        	// acknowledged.
        	if (adjResp instanceof InvoiceAdjudicationResponse) {
        		InvoiceAdjudicationResponse invAdjResp = (InvoiceAdjudicationResponse) response.getDetail();
        		
        		try{
	        		// Each invoice result runs in its own transaction.
	        		IDBOtherCommand command = EdiManagerLocal.createHCAIPostInvoiceAdjudicationResponseCommand(clinicKey, invAdjResp);
	        		getDBManager().executeOtherTransaction(command);
        		} catch (PersistenceException pe) {
        			Logger.getDefaultLogger().println("Exception caught while processing HCAI post adjudication response, skipping allowed: [" + isSkipProcessingAllowed + "]");
        			// The exception type decides whether the result may be skipped.
        			int type = pe.getType();
        			// Only FOUND_CANCELED_STATUS and FOUND_PAYMENTS_ATTACHED can be skipped; any
        			// other type is rethrown for every clinic.
        			if ((type == PersistenceException.FOUND_CANCELED_STATUS) ||
        				type == PersistenceException.FOUND_PAYMENTS_ATTACHED) {
        				// A skipped result falls through to the count and acknowledgement below,
        				// like a posted one.
        				if (isSkipProcessingAllowed) {
        					Logger.getDefaultLogger().println("\tSkipping processing for: " + invAdjResp.toString());
        				} else {
                			Logger.getDefaultLogger().println("\tSkipping not allowed for this clinic!");
        					throw pe;
        				}
        			} else {
        				// Failure types other than the two skippable ones end retrieval, and the
        				// result is not acknowledged.
        				throw pe;
        			}
        		}
        		
        	} else if (adjResp instanceof EstimateAdjudicationResponse) {
	        	// Estimate posting failures are not caught here and end retrieval before the
	        	// acknowledgement.
	        	EstimateAdjudicationResponse estAdjResp = (EstimateAdjudicationResponse) response.getDetail();
	            IDBOtherCommand command = EdiManagerLocal.createPostEstimateAdjudicationResponseCommand(clinicKey, estAdjResp);
	            getDBManager().executeOtherTransaction(command);
        	}
            
            // Counted after posting or skipping, before the acknowledgement is sent.
            responseCount++;
            
            // The funder document number is what the acknowledgement names.
            String funderDocNumber = adjResp.getFunderDocumentNumber();
            
            // A not-okay acknowledgement ends retrieval with an exception carrying that reply.
            response = gateway.submitAdjudicationResponseAcknowledgement(funderDocNumber, userName, password);
            
            if(!response.isOkay())
                throw new PersistenceException(response);
            
            // The reply to this request decides whether the loop continues.
            response = gateway.requestAdjudicationResponse(userName, password);
            
        }

        // After the loop, a not-okay request reply becomes an exception; an okay reply with no
        // detail returns the count.
        if (!response.isOkay())
            throw new PersistenceException(response);

	    return responseCount;
	}


    /**
     * Create an InvokeAdjudicationResponse Command to post the inivoice advice and charges as adjudicated.
     *
     * @param clinicKey - the clinic DB key.
     * @param invAdjResp - the data response from TELUS Gateway.
     *
     * @returns an IDBOtherCommand that posts an InvoiceAdjudicationResponse
     *
     */
    public static IDBOtherCommand createTelusHealthPostInvoiceAdjudicationResponseCommand(final ClinicDBKey clinicKey,
            final InvoiceAdjudicationResponse invAdjResp) {
        // Passes no fallback advice key, so the invoice can be found only by its sequence number.
        return createTelusHealthPostInvoiceAdjudicationResponseCommand(clinicKey, null, invAdjResp);
    }

    /**
     * Created an InvokeAdjudicationResponse Command to post the inivoice advice and charges as adjudicated.
     *
     * @param clinicKey - the clinic DB key.
     * @param adviceKey - A DB which belongs to the InvoiceAdviceP.
     * @param invAdjResp - the data response from TELUS Gateway.
     *
     * @returns an IDBOtherCommand that posts an InvoiceAdjudicationResponse
     *
     */
    public static IDBOtherCommand createTelusHealthPostInvoiceAdjudicationResponseCommand(final ClinicDBKey clinicKey,
            final AccountEntryDBKey adviceKey, final InvoiceAdjudicationResponse invAdjResp) {

        // A fresh command per call, capturing the clinic, optional advice key and response. Its
        // result is a plain Object when no invoice is found, otherwise an AccountInfoUpdate
        // carrying the invoice's transient form for the funder of its first invoiced transfer.
        return new IDBOtherCommand() {

            // Pending results update headers and notes only; final results also write per-charge
            // details and reset transfer amounts, with tax stripped from approved amounts where
            // the charge was taxed.
            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // The sequence number is trimmed; a null or blank one skips the lookup by number.
                String documentSequenceNumber =
                        (invAdjResp.getDocumentSequenceNumber() == null ? null :
                    invAdjResp.getDocumentSequenceNumber().trim());
                Logger.getDefaultLogger().println(
                        "\tLooking for invoice advice with sequence number [" +
                        documentSequenceNumber + "]");
                // getInvoiceAdvice returns null for non-numeric text or an unknown number, which
                // lets the advice key take over.
                InvoiceAdviceP invoice = (StringUtilities.isBlank(documentSequenceNumber) ? null :
                    getInvoiceAdvice(db, documentSequenceNumber));

                // Not found by the supplied external sequence number, so see if can be found by
                // supplied invoice advice key
                if (invoice == null && adviceKey != null)
                    invoice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, adviceKey);

                // Do not allow adjudication of invoices that do not exist,
                // so if advice not found, then do not adjudicate
                if (invoice == null) {
                    Logger.getDefaultLogger().println(
                            "\tUnable to find invoice advice for sequence number [" +
                            documentSequenceNumber + "]. Canceling adjudication process for this invoice.");
                    // A plain Object tells the caller nothing was adjudicated; no exception is
                    // raised, so a retrieval loop carries on.
                    return new Object();
                }

                // Requires at least one invoiced funder transfer: with none, indexing [0] throws
                // ArrayIndexOutOfBoundsException.
                FunderTransferP[] funderTransfers = invoice.getDocument().getInvoicedFunderTransfers();
                FunderTransferP aTransfer = funderTransfers[0];
                PayPlanP payPlan = aTransfer.getPayPlan();
                // The funder of the first transfer's pay plan is the one whose account update is
                // returned.
                FunderP funder = payPlan.getFunder();

                // Allow call after processed first time.
                InvoiceDocumentP document = invoice.getDocument();
                // Clearing the submission link is harmless on a repeat call, and the submitted
                // date below is set only when missing, so a repeat keeps the first date.
                invoice.clearEAgentForSubmission();
                // A null submitted date is replaced by the current time.
                if (invoice.getSubmittedDate() == null)
                    invoice.setSubmittedDate(new GregorianCalendar());

                // Set adjudication details, for both the adjudicated and unadjudicated invoice
                invoice.setAdjudicationFormLayoutCode(invAdjResp.getFormLayoutCode());
                // The request submission date is copied only when the response carries one, so an
                // earlier value is not overwritten with null.
                if (invAdjResp.getRequestMessageSubmittedDate() != null) {
                    document.setRequestMessageSubmittedDate(
                            invAdjResp.getRequestMessageSubmittedDate().toCalendar());
                }
                // These header fields are written for pending and final results alike.
                document.setRequestMessageUUID(invAdjResp.getRequestMessageUUID());
                // The funder's own number for the invoice is stored on the document.
                document.setFunderAssignedInvoiceNumber(invAdjResp.getFunderDocumentNumber());
                document.setAdjudicationExpectedPaymentDate(invAdjResp.getExpectedPaymentDate());
                document.setAdjudicationExpectedPaymentAmountTotal(invAdjResp.getApprovedTotalAmount());
                document.setAdjudicationPayeeName(invAdjResp.getPayeeName());
                document.setAdjudicationPayeeAddress(invAdjResp.getPayeeAddress());
                document.setAdjudicationPayeeRelationshipRoleCode(invAdjResp.getPayeeRelationshipRoleCode());
                // Notes are rebuilt from scratch on each call, so notes from an earlier response
                // for this document do not remain.
                insertUniqueNotes(db, document, invAdjResp.getApprovalDetails(), invAdjResp.getNotes());
                String invoiceAdjudicationMessage = invAdjResp.getFunderMessages();
                // The funder's message text is handed to the invoice's own update method.
                invoice.updateAdjudicationMessage(invoiceAdjudicationMessage);

                // A null status is treated as final, since only a PENDING_ADJUDICATION status
                // takes the early return.
                AdjudicationResponseStatus status = invAdjResp.getStatus();

                // A pending result stops after headers, notes and status: no charge details or
                // transfer amounts are touched, and the submitted date is moved to now.
                if (status != null &&
                        AdjudicationResponseStatus.PENDING_ADJUDICATION.equals(status)) {
                    // Submitted date is reset to now while adjudication is pending
                    invoice.setSubmittedDate(new GregorianCalendar());
                    // Appointment events for the pay plan's patient are published in the pending
                    // path too.
                    AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(payPlan.getPatient(), manager);
                    // Status is recomputed after the submitted date is reset.
                    invoice.updateStatus();

                    // The update carries only the invoice's transient form and the funder's key.
                    AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate(
                            null, new AccountEntry[]{invoice.getTransient()}, null, funder.getEntityDBKey());

                    return funderAccountUpdate;
                }

                // Assign adjudication details to all charges for later display and reporting
                // Assumes properly populated adjudication details returned from Adjudication response for charges
                InvoiceDocumentChargeP[] charges = invoice.getDocument().getChargesCopy();
                // First pass writes per-charge adjudication details onto document charge copies;
                // the second pass below adjusts transfers.
                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : invAdjResp.getApprovalDetails()) {

                    // Precondition: each charge key must match a document charge by charge ID or
                    // by 1-based position.
                    InvoiceDocumentChargeP charge = findInvoiceDocumentCharge(
                            charges, approvalDetail.getChargeKeyID());

                    // New-item substitutions are told apart from other statuses here and again in
                    // the second pass.
                    IAdjudicationResponse.SubstitutionStatus subStatus = approvalDetail.getSubstitutionStatus();
                    if (IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM.equals(subStatus) ||
                        IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED.equals(subStatus)) {
                        // A new-item substitution gets a fresh document charge on the service day
                        // of the charge it was reported against, appended to the document; other
                        // statuses reuse the found charge.
                        DayDate serviceDay = charge.getCharge().getServiceDay();

                        // The new charge holds only the service day and the adjudication values
                        // written next.
                        charge = new InvoiceDocumentChargeP(db, clinicKey, serviceDay);
                        invoice.getDocument().appendChargesCopy(charge);
                        charge.setAdjudicationSubstitutionItem(true);
                    } else {
                       charge.setAdjudicationSubstitutionItem(false);
                    }

                    // Submitted, eligible, deductible and expected paid amounts are copied as
                    // reported, without tax handling.
                    charge.setAdjudicationSubmittedAmount(approvalDetail.getSubmittedAmount());
                    charge.setAdjudicationEligibleAmount(approvalDetail.getEligibleAmount());
                    charge.setAdjudicationDeductibleAmount(approvalDetail.getDeductibleAmount());
                    charge.setAdjudicationExpectedPaidAmount(approvalDetail.getExpectedPaidAmount());
                    charge.setAdjudicationCoinsurancePercentagePayableAt(approvalDetail.getCoinsurancePercentagePayableAt());
                    charge.setAdjudicationServiceDescription(approvalDetail.getServiceDescription());
                    charge.setAdjudicationFeeCodeName(approvalDetail.getServiceCode());
                    // Note IDs are stored per charge so each charge can point at the
                    // document-level notes built above.
                    String[] noteIds = calculateAdjudicationNoteIds(approvalDetail.getNotes());
                    charge.setAdjudicationNoteIds(noteIds);
                }

                // Post adjudication amounts to transfers
                DayDate today = new DayDate(new Date());

                // Skips new-item substitutions, which have no existing charge transaction to
                // adjust; every other detail resets the transfers of its charge that belong to
                // this invoice.
                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : invAdjResp.getApprovalDetails()) {

                    if (IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM
                            .equals(approvalDetail.getSubstitutionStatus()) ||
                        IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED
                            .equals(approvalDetail.getSubstitutionStatus()))
                        continue;

                    // A key that is not a number or names no readable charge gives null, and the
                    // detail is passed over.
                    ChargeTranP charge = findChargeTran(db, approvalDetail.getChargeKeyID());
                    // Starts as the reported approved amount; it may be reduced below when the
                    // charge carries tax.
                    int approvedNonTaxChargeAmount = approvalDetail.getApprovedNontaxChargeAmount();

                    // Reset for each detail so nothing carries over from the previous one.
                    FunderTransferP[] transfersP = null;
                    int invoicedNontaxAmount = 0;
                    int approvedNontaxAmount = 0;

                    // With no charge found, nothing is posted for this detail.
                    if(charge != null) {
                        // Only transfers of this charge invoiced on this invoice are adjusted.
                        transfersP = calculateTransfers(invoice, charge);

                        // A charge with no transfer on this invoice is passed over.
                        if(transfersP != null && transfersP.length > 0) {
                            // Correct case for all funders with Tax display on charge setting
                            int originalChargeAmount = charge.getAmountInCents();
                            // A charge with tax has a total above its amount, and that difference
                            // is what triggers tax removal.
                            int originalChargePlusTaxAmount = charge.getAmountPlusTax();
                            // Equal amounts mean no tax applied to this charge, so the approved
                            // amount is used as reported.
                            boolean chargedWithTaxes = (originalChargeAmount != originalChargePlusTaxAmount);

                            // Tax removal happens only when tax transactions exist; an empty or
                            // null array leaves the amount as reported.
                            if(chargedWithTaxes) {
                                TaxTranP[] taxTrans = charge.getTaxTrans();
                                // ArrayUtilities.isValid guards against a charge flagged as taxed
                                // that has no tax transactions.
                                if(ArrayUtilities.isValid(taxTrans)) {
                                    double totalTaxPercentage = 0;

                                    // Rates of every tax on the charge are summed and treated as
                                    // one combined rate.
                                    for(TaxTranP taxTranP:  taxTrans) {

                                        totalTaxPercentage += taxTranP.getTransientTax().getRate();
                                    }

                                    // The approved amount is divided by 1 plus the summed rate and
                                    // truncated to cents. Example: approved 12500 with one rate
                                    // 0.25 gives 12500/1.25 = 10000.
                                    approvedNonTaxChargeAmount = (int)(approvedNonTaxChargeAmount /
                                            (1+ totalTaxPercentage ));
                                }
                            }

                            // This invoice's share of the charge is the sum of its transfers'
                            // non-tax amounts.
                            invoicedNontaxAmount = calculateTotalNontaxTransferAmount(transfersP);

                            // Now correct approved transfer amount so act as if was already taxable when sent
                            // Logic for estimates and invoices should procees similarly
                            if(originalChargeAmount == approvedNonTaxChargeAmount ||
                                IAdjudicationResponse.SubstitutionStatus.SUBSTITUTED_BY_NEW_ITEM.
                                    equals(approvalDetail.getSubstitutionStatus())) {

                                // An approval equal to the charge amount, or a
                                // substituted-by-new-item status, keeps this invoice's share
                                // unchanged.
                                approvedNontaxAmount = invoicedNontaxAmount;
                            }
                            else {
                                // A cut comes off the other funders' share first. Example: charge
                                // 10000, this invoice 6000, approved 8000: others 4000, share
                                // max(8000 - 4000, 0) = 4000.
                                if(originalChargeAmount > approvedNonTaxChargeAmount) {
                                    // Other funders' share is the part of the charge not on this
                                    // invoice's transfers.
                                    int otherFundersAmount = originalChargeAmount - invoicedNontaxAmount;
                                    // The max keeps the share from going below 0 when the approval
                                    // is less than the other funders' share.
                                    approvedNontaxAmount = Math.max(approvedNonTaxChargeAmount - otherFundersAmount, 0);
                                }
                                else {
                                    // approvedNonTaxChargeAmount > originalChargeAmount
                                    int increaseFromOriginalAmount = approvedNonTaxChargeAmount - originalChargeAmount;
                                    // An increase goes wholly to this invoice. Example: charge
                                    // 10000, share 6000, approved 12000 gives 6000 + 2000 = 8000.
                                    approvedNontaxAmount = invoicedNontaxAmount + increaseFromOriginalAmount;
                                }
                            }

                            // Adjustment entries are booked at the charge's owner location.
                            ClinicLocationP ownerLocation =  charge.getOwnerLocation();
                            // Each detail is posted with its own reason code and description on
                            // today's date.
                            postAdjudicationResult(approvedNontaxAmount, transfersP,
                                    today, approvalDetail.getApprovedReasonCode(),
                                    approvalDetail.getApprovedReasonDescription(), manager, ownerLocation);
                        }
                    }
                }

                // Events are published and status recomputed after all transfers have been
                // adjusted.
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(payPlan.getPatient(), manager);
                invoice.updateStatus();
                // The funder's account update carries the invoice after its status was recomputed.
                AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate(
                        null, new AccountEntry[]{invoice.getTransient()},
                        null, funder.getEntityDBKey());
                return funderAccountUpdate;
            }

            // Rebuilds the document's notes: charge-level notes first, in detail order, then
            // invoice-level ones, keeping only the first note seen for each ID. Example: charge
            // notes N1, N2 and invoice notes N2, N3 give N1, N2, N3, with N2 taken from the charge
            // note.
            private void insertUniqueNotes(MtDatabase db, InvoiceDocumentP document,
                    InvoiceAdjudicationResponse.ApprovalDetail[] approvalDetails, List<AdjudicationNote> invoiceNotes) {

                // Clearing first makes the result depend only on this response.
                document.clearAdjudicationNotes();

                // Charge notes are added first, so on a shared ID the charge note's code and text
                // are the ones kept.
                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : approvalDetails) {
                    for (AdjudicationNote note : approvalDetail.getNotes()) {
                        // Avoid repeating notes with the same id
                        boolean isAlreadyPersisted = false;
                        // The search runs over what is already on the document, so it also catches
                        // duplicates added earlier in this same call.
                        for (InvoiceDocumentAdjudicationNoteP noteP : document.getAdjudicationNotes()) {
                            if (noteP.getId().equals(note.getId())) {
                                isAlreadyPersisted = true;
                                break;
                            }
                        }

                        // New notes are appended, so document order follows first appearance.
                        if (!isAlreadyPersisted) {
                        	InvoiceDocumentAdjudicationNoteP noteP = new InvoiceDocumentAdjudicationNoteP(
                                    db, note.getCode(), note.getId(), note.getText());
                            document.appendAdjudicationNotes(noteP);
                        }
                    }
                }

                // Invoice-level notes come second and are checked against everything already
                // appended.
                for (AdjudicationNote note : invoiceNotes) {
                    // Avoid repeating notes with the same id
                    boolean isAlreadyPersisted = false;
                    for (InvoiceDocumentAdjudicationNoteP noteP : document.getAdjudicationNotes()) {
                        if (noteP.getId().equals(note.getId())) {
                            isAlreadyPersisted = true;
                            break;
                        }
                    }

                    if (!isAlreadyPersisted) {
                    	InvoiceDocumentAdjudicationNoteP noteP = new InvoiceDocumentAdjudicationNoteP(
                                db, note.getCode(), note.getId(), note.getText());
                        document.appendAdjudicationNotes(noteP);
                    }
                }
            }

            // Returns IDs in note order, with duplicates kept; an empty list gives an empty array.
            private String[] calculateAdjudicationNoteIds(List<AdjudicationNote> adjudicationNotes) {
                List<String> idList = new ArrayList<String>();
                for (AdjudicationNote note : adjudicationNotes)
                    idList.add(note.getId());
                return idList.toArray(new String[idList.size()]);
            }

            // Search in charges by charge.id, then fall back to the position in the charges
            private InvoiceDocumentChargeP findInvoiceDocumentCharge(
                    InvoiceDocumentChargeP[] charges, String chargeKeyString) {
                // Example: key "3" with no charge whose ID is 3 returns charges[2]. A non-number,
                // key "0", or a position past the end is caught and gives null.
                try {
                    // The key is parsed once and used both as a charge ID and as a 1-based
                    // position.
                    int chargeKeyID = Integer.parseInt(chargeKeyString);

                    for (InvoiceDocumentChargeP charge : charges) {
                        if (charge.getCharge().getId() == chargeKeyID) {
                            return charge;
                        }
                    }

                    // The fallback turns the 1-based key into a 0-based index.
                    int index = chargeKeyID - 1;
                    return charges[index];

                } catch (Exception e) {
                    // Do nothing. We assume (correctly) key is not discoverable
                }

                return null;
            }

            // The key is read as an account entry ID in this clinic; a parse error, a missing
            // object or a different type all give null.
            private ChargeTranP findChargeTran(MtDatabase db, String chargeKeyString) {
                ChargeTranP charge = null;
                try {
                    int chargeKeyID = Integer.parseInt(chargeKeyString);
                    // A ClassCastException from this cast is caught by the second catch and also
                    // gives null.
                    charge = (ChargeTranP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, new AccountEntryDBKey(chargeKeyID));
                } catch (PersistenceException e) {
                    // Do nothing. We assume (correctly) gateway keys are not discoverable
                } catch (Exception e) {
                    // Do nothing. We assume (correctly) gateway keys are not discoverable
                }
                return charge;
            }

            // Non-numeric text and an unknown sequence number both give null, letting execute fall
            // back to the advice key.
            private InvoiceAdviceP getInvoiceAdvice(MtDatabase db, String adjudicatedInvoiceNumber) {
                try {
                    // Sequence numbers are parsed as int; a value outside int range fails like
                    // non-numeric text.
                    int invoiceSequenceNumber = Integer.parseInt(adjudicatedInvoiceNumber);
                    return InvoiceAdviceP.lookupInvoiceAdviceSequenceNumber(
                            db, clinicKey, invoiceSequenceNumber);
                } catch (NumberFormatException e) {
                    // do nothing
                } catch (PersistenceException e) {
                    // do nothing
                }

                return null;
            }

            // Keeps only the charge's funder transfers whose invoice document's advice equals this
            // invoice. Transfers on other invoices or not yet invoiced are left out, and the
            // charge's order is kept.
            private FunderTransferP[] calculateTransfers(InvoiceAdviceP invoice, ChargeTranP charge) {
                FunderTransferP[] chargeTransfers = charge.getFunderTransfers();
                ArrayList<FunderTransferP> transferList = new ArrayList<FunderTransferP>();
                for (FunderTransferP chargeTransfer : chargeTransfers) {
                    InvoiceDocumentP doc = chargeTransfer.getInvoiceDocument();
                    // Transfers with no invoice document are skipped.
                    if (doc != null) {
                        InvoiceAdviceP docInvoice = doc.getAdvice();
                        // equals compares against the advice being adjudicated.
                        if (docInvoice != null && docInvoice.equals(invoice)) {
                            transferList.add(chargeTransfer);
                        }
                    }
                }

                return transferList.toArray(new FunderTransferP[transferList.size()]);
            }

            // Sums the non-tax cents of each transfer's original funder transaction; an empty
            // array gives 0.
            private int calculateTotalNontaxTransferAmount(FunderTransferP[] transfersP) {
                int total = 0;
                for (FunderTransferP transfer : transfersP) {
                    total += transfer.getOriginalFunderTran().getAmountInCents();
                }
                return total;
            }

            // Support posting within one day for one explanation, can give specific
            // explanation codes later as needed
            private void postAdjudicationResult(int approvedNontaxAmount,
                    FunderTransferP[] transfers, DayDate adjudicationDay,
                    String explCode, String expl, DBManager manager, ClinicLocationP entryLocation)
                    throws PersistenceException {

                // Spreads the approved amount over the transfers in order: each keeps its amount
                // while enough approval remains, the first that does not fit is cut to what
                // remains, and any after it to 0. Example: transfers 3000 and 2000, approved 4000:
                // first kept, second cut to 1000.
                int unconsumedApprovedNontaxAmount = approvedNontaxAmount;
                // The first adjustment posts at the current time; adjustTransfer returns the time
                // the next one uses.
                Date postedDateTime = new Date();

                // Transfers are visited in the order calculateTransfers returned them.
                for (FunderTransferP transfer : transfers) {
                    // Every transfer is marked adjudicated with the same day and reason, even when
                    // its amount stays the same.
                    transfer.setAdjudicated(adjudicationDay, explCode, expl);

                    int transferNontaxAmount = transfer.getOriginalFunderTran().getAmountInCents();

                    // Transfers that fit are left as they are; only the remaining approval
                    // shrinks.
                    if (transferNontaxAmount <= unconsumedApprovedNontaxAmount)
                        unconsumedApprovedNontaxAmount -= transferNontaxAmount;
                    else {
                        // Once a transfer is cut, the remainder is 0, so each later transfer with
                        // a non-zero amount is adjusted to 0.
                        int newTransferNontaxAmount = unconsumedApprovedNontaxAmount;
                        unconsumedApprovedNontaxAmount = 0;
                        postedDateTime = adjustTransfer(transfer, manager, newTransferNontaxAmount,
                                entryLocation, adjudicationDay, postedDateTime);
                    }
                }

                // Leftover approval goes to the first transfer. Example: transfers 3000 and 2000
                // approved 6000 leave 1000, raising the first to 4000.
                if (unconsumedApprovedNontaxAmount > 0) {
                    // Apply extra amount to first transfer
                    int newTransferNontaxAmount = transfers[0].getOriginalFunderTran().getAmountInCents() +
                            unconsumedApprovedNontaxAmount;
                    // This runs only when no transfer was cut, since a cut sets the remainder to
                    // 0, so the first transfer's original amount is still its current one.
                    postedDateTime = adjustTransfer(transfers[0], manager, newTransferNontaxAmount,
                            entryLocation, adjudicationDay, postedDateTime);
                }
            }

            // Returns a posted time just after the latest created adjustment entry
            private Date adjustTransfer(FunderTransferP transfer, DBManager manager,
                    int newTransferNontaxAmount, ClinicLocationP entryLocation,
                    DayDate effectiveDay, Date postedDateTime) throws PersistenceException {
                // The adjustment is made against the transfer's original funder transaction.
                TransferTranP transferTran = transfer.getOriginalFunderTran();
                // The result's first array holds the created entries used for timing below.
                AccountEntryP[][] adjEntries = BillingManagerLocal.adjustFunderTransfer(
                        manager, newTransferNontaxAmount, entryLocation,
                        transferTran, effectiveDay, postedDateTime,
                        transferTran.getHeadOfficeBills());

                // Other arrays of the result are not used here.
                AccountEntryP[] adjCreatedEntries = adjEntries[0];
                // Holds the maximum of the given time and every created entry's posted time.
                long oldestPostedDateTime = postedDateTime.getTime();

                for (int iCreated = 0; iCreated < adjCreatedEntries.length; iCreated++) {
                    AccountEntryP nextEntry = adjCreatedEntries[iCreated];
                    long nextPostedDateTime = nextEntry.getDateTimePosted();
                    if (nextPostedDateTime > oldestPostedDateTime)
                        oldestPostedDateTime = nextPostedDateTime;
                }

                // Example: given 5000 and entries at 5000 and 5003, returns 5004; with no entries,
                // returns 5001.
                return new Date(oldestPostedDateTime + 1);
            }
        };
    }

    public static IDBOtherCommand createHCAIPostInvoiceAdjudicationResponseCommand(final ClinicDBKey clinicKey,
            final InvoiceAdjudicationResponse invAdjResp) {
        // Passes no fallback advice key, so the invoice is found only by its sequence number.
        return createHCAIPostInvoiceAdjudicationResponseCommand(clinicKey, null, invAdjResp);
    }

    /**
     * Builds the command that requestEAgentResponses(cr) runs for each HCAI invoice result.
     */
    public static IDBOtherCommand createHCAIPostInvoiceAdjudicationResponseCommand(final ClinicDBKey clinicKey,
            final AccountEntryDBKey adviceKey, final InvoiceAdjudicationResponse invAdjResp) {

        // Follows the same steps as the first invoice command, with two differences. An invoice
        // with no invoiced funder transfers is still processed, with no pay plan or funder, so no
        // appointment events are published and a plain Object is returned. Approved amounts are
        // used as reported, with no tax removal.
        return new IDBOtherCommand() {

            // Runs inside the "other" transaction that requestEAgentResponses(cr) starts for each
            // result.
            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                String documentSequenceNumber =
                        (invAdjResp.getDocumentSequenceNumber() == null ? null :
                    invAdjResp.getDocumentSequenceNumber().trim());
                Logger.getDefaultLogger().println(
                        "\tLooking for invoice advice with sequence number [" +
                        documentSequenceNumber + "]");
                // A null or blank sequence number skips the lookup by number.
                InvoiceAdviceP invoice = (StringUtilities.isBlank(documentSequenceNumber) ? null :
                    getInvoiceAdvice(db, documentSequenceNumber));

                // Not found by the supplied external sequence number, so see if can be found by
                // supplied invoice advice key
                if (invoice == null && adviceKey != null) {
                    // The advice key is used only when the lookup by number found nothing.
                    invoice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, adviceKey);
                }
                
                // Do not allow adjudication of invoices that do not exist,
                // so if advice not found, then do not adjudicate
                if (invoice == null) {
                    // The log names the sequence number that failed, which may be null.
                    Logger.getDefaultLogger().println(
                            "\tUnable to find invoice advice for sequence number [" +
                            documentSequenceNumber + "]. Canceling adjudication process for this invoice.");
                    // A plain Object marks that no invoice was adjudicated; no exception is
                    // raised.
                    return new Object();
                }

                // The document is read once and reused for all header writes below.
                InvoiceDocumentP document = invoice.getDocument();
                // Unlike the first invoice command, an empty transfer array is allowed here.
                FunderTransferP[] funderTransfers = document.getInvoicedFunderTransfers();
                FunderP funder = null;
                PayPlanP payPlan = null;
        		// With no transfers, funder and pay plan stay null and are checked before each use
        		// below.
        		if (ArrayUtilities.isValid(funderTransfers)) {
                    FunderTransferP aTransfer = funderTransfers[0];
                    payPlan = aTransfer.getPayPlan();
                    funder = payPlan.getFunder();
                } else {
                    // The log line is the only trace of an invoice without transfers; processing
                    // continues.
                    Logger.getDefaultLogger().println(
                            "\tUnable to find any funder transfers associated with the invoice document.");
                }
                
                // Allow call after processed first time.
                invoice.clearEAgentForSubmission();
                // The first submitted date is kept on a repeat call.
                if (invoice.getSubmittedDate() == null) {
                    invoice.setSubmittedDate(new GregorianCalendar());
                }

                // Set adjudication details, for both the adjudicated and unadjudicated invoice
                invoice.setAdjudicationFormLayoutCode(invAdjResp.getFormLayoutCode());
                // The request submission date is copied only when present.
                if (invAdjResp.getRequestMessageSubmittedDate() != null) {
                    document.setRequestMessageSubmittedDate(
                            invAdjResp.getRequestMessageSubmittedDate().toCalendar());
                }
                // Header fields are written for pending and final results alike.
                document.setRequestMessageUUID(invAdjResp.getRequestMessageUUID());
                document.setFunderAssignedInvoiceNumber(invAdjResp.getFunderDocumentNumber());
                document.setAdjudicationExpectedPaymentDate(invAdjResp.getExpectedPaymentDate());
                document.setAdjudicationExpectedPaymentAmountTotal(invAdjResp.getApprovedTotalAmount());
                document.setAdjudicationPayeeName(invAdjResp.getPayeeName());
                document.setAdjudicationPayeeAddress(invAdjResp.getPayeeAddress());
                document.setAdjudicationPayeeRelationshipRoleCode(invAdjResp.getPayeeRelationshipRoleCode());
                // Notes are cleared and rebuilt from this response.
                insertUniqueNotes(db, document, invAdjResp.getApprovalDetails(), invAdjResp.getNotes());
                String invoiceAdjudicationMessage = invAdjResp.getFunderMessages();
                // The funder message is stored through the invoice's own update method.
                invoice.updateAdjudicationMessage(invoiceAdjudicationMessage);

                // A null status takes the final path below.
                AdjudicationResponseStatus status = invAdjResp.getStatus();
                
                // A pending result moves the submitted date to now and stops before charges and
                // transfers.
                if (status != null &&
                        AdjudicationResponseStatus.PENDING_ADJUDICATION.equals(status)) {
                    // Submitted date is reset to now while adjudication is pending
                    invoice.setSubmittedDate(new GregorianCalendar());
                    // Without a pay plan there is no patient whose appointment events could be
                    // published.
                    if (payPlan != null) {
                    	AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(payPlan.getPatient(), manager);
                    }
                    // Status is recomputed even when no funder is known.
                    invoice.updateStatus();
                    // Without a funder there is no account to update, so a plain Object is
                    // returned instead of an AccountInfoUpdate.
                    if (funder != null) {
                    AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate(
                            null, new AccountEntry[]{invoice.getTransient()}, null, funder.getEntityDBKey());
                    return funderAccountUpdate;
                    } else {
                        // Same placeholder result as when the invoice is missing.
                        return new Object();
                    }
                }

                // Assign adjudication details to all charges for later display and reporting
                // Assumes properly populated adjudication details returned from Adjudication response for charges
                InvoiceDocumentChargeP[] charges = invoice.getDocument().getChargesCopy();
                // First pass writes adjudication details onto document charge copies.
                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : invAdjResp.getApprovalDetails()) {

                    // Precondition: each charge key must match a charge by ID or by 1-based
                    // position.
                    InvoiceDocumentChargeP charge = findInvoiceDocumentCharge(
                            charges, approvalDetail.getChargeKeyID());

                    // The substitution status decides between a new document charge and the
                    // existing one.
                    IAdjudicationResponse.SubstitutionStatus subStatus = approvalDetail.getSubstitutionStatus();
                    if (IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM.equals(subStatus) ||
                        IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED.equals(subStatus)) {
                        // The new charge takes its service day from the charge the substitution
                        // was reported against.
                        DayDate serviceDay = charge.getCharge().getServiceDay();

                        // The new charge is created in this clinic and appended to the document's
                        // charge copies.
                        charge = new InvoiceDocumentChargeP(db, clinicKey, serviceDay);
                        // Appending makes the new charge part of the document before its values
                        // are set.
                        invoice.getDocument().appendChargesCopy(charge);
                        charge.setAdjudicationSubstitutionItem(true);
                    } else {
                       charge.setAdjudicationSubstitutionItem(false);
                    }

                    // Values are copied as reported by the gateway.
                    charge.setAdjudicationSubmittedAmount(approvalDetail.getSubmittedAmount());
                    charge.setAdjudicationEligibleAmount(approvalDetail.getEligibleAmount());
                    charge.setAdjudicationDeductibleAmount(approvalDetail.getDeductibleAmount());
                    charge.setAdjudicationExpectedPaidAmount(approvalDetail.getExpectedPaidAmount());
                    charge.setAdjudicationCoinsurancePercentagePayableAt(approvalDetail.getCoinsurancePercentagePayableAt());
                    charge.setAdjudicationServiceDescription(approvalDetail.getServiceDescription());
                    charge.setAdjudicationFeeCodeName(approvalDetail.getServiceCode());
                    // Per-charge note IDs refer to the document-level notes rebuilt above.
                    String[] noteIds = calculateAdjudicationNoteIds(approvalDetail.getNotes());
                    charge.setAdjudicationNoteIds(noteIds);
                }

                // Post adjudication amounts to transfers
                DayDate today = new DayDate(new Date());

                // Second pass: new-item substitutions are skipped; other details adjust this
                // invoice's transfers of the charge.
                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : invAdjResp.getApprovalDetails()) {

                    if (IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM
                            .equals(approvalDetail.getSubstitutionStatus()) ||
                        IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED
                            .equals(approvalDetail.getSubstitutionStatus()))
                        continue;

                    // An unreadable charge key gives null and the detail is passed over.
                    ChargeTranP charge = findChargeTran(db, approvalDetail.getChargeKeyID());
                    int approvedNonTaxChargeAmount = approvalDetail.getApprovedNontaxChargeAmount();

                    FunderTransferP[] transfersP = null;
                    int invoicedNontaxAmount = 0;
                    int approvedNontaxAmount = 0;

                    // No charge, no posting for this detail.
                    if(charge != null) {
                        // Only transfers of this charge on this invoice are adjusted.
                        transfersP = calculateTransfers(invoice, charge);

                        // A charge with no transfer on this invoice is passed over.
                        if(transfersP != null && transfersP.length > 0) {
                            // The approved amount is compared as reported, with no tax removal,
                            // unlike the first invoice command.
                            int originalChargeAmount = charge.getAmountInCents();
                            // This invoice's share is the sum of its transfers' non-tax amounts.
                            invoicedNontaxAmount = calculateTotalNontaxTransferAmount(transfersP);

                            // Now correct approved transfer amount so act as if was already taxable when sent
                            // Logic for estimates and invoices should procees similarly
                            if(originalChargeAmount == approvedNonTaxChargeAmount ||
                                    IAdjudicationResponse.SubstitutionStatus.SUBSTITUTED_BY_NEW_ITEM.
                                        equals(approvalDetail.getSubstitutionStatus())) {

                                // An equal approval, or a substituted-by-new-item status, keeps
                                // the share unchanged.
                                approvedNontaxAmount = invoicedNontaxAmount;
                            }
                            else {
                                // A cut is taken from the other funders' share first.
                                if(originalChargeAmount > approvedNonTaxChargeAmount) {
                                    int otherFundersAmount = originalChargeAmount - invoicedNontaxAmount;
                                    // Example: charge 10000, share 6000, approved 3000: others
                                    // 4000, share max(3000 - 4000, 0) = 0.
                                    approvedNontaxAmount = Math.max(approvedNonTaxChargeAmount - otherFundersAmount, 0);
                                }
                                else {
                                    // approvedNonTaxChargeAmount > originalChargeAmount
                                    int increaseFromOriginalAmount = approvedNonTaxChargeAmount - originalChargeAmount;
                                    // Example: charge 10000, share 6000, approved 11000 gives
                                    // 7000.
                                    approvedNontaxAmount = invoicedNontaxAmount + increaseFromOriginalAmount;
                                }
                            }

                            // Adjustments are booked at the charge's owner location.
                            ClinicLocationP ownerLocation =  charge.getOwnerLocation();
                            postAdjudicationResult(approvedNontaxAmount, transfersP,
                                    today, approvalDetail.getApprovedReasonCode(),
                                    approvalDetail.getApprovedReasonDescription(), manager, ownerLocation);
                        }
                    }
                }

                // Events are published only when a pay plan is known.
                if (payPlan != null) {
                	AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(payPlan.getPatient(), manager);
                }
                // Status is recomputed after all transfers are adjusted.
                invoice.updateStatus();
                // The account update needs a funder; otherwise a plain Object is returned.
                if (funder != null) {
                AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate(
                        null, new AccountEntry[]{invoice.getTransient()},
                        null, funder.getEntityDBKey());
                return funderAccountUpdate;
                } else {
                    // Returned when the invoice had no invoiced transfers.
                    return new Object();
                }
            }

            // Rebuilds the document's notes with charge notes first, keeping the first note for
            // each ID.
            private void insertUniqueNotes(MtDatabase db, InvoiceDocumentP document,
                    InvoiceAdjudicationResponse.ApprovalDetail[] approvalDetails, List<AdjudicationNote> invoiceNotes) {

                // Clearing first means only this response's notes remain.
                document.clearAdjudicationNotes();

                // Charge-level notes in detail order come before invoice-level notes.
                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : approvalDetails) {
                    for (AdjudicationNote note : approvalDetail.getNotes()) {
                        // Avoid repeating notes with the same id
                        boolean isAlreadyPersisted = false;
                        // Checks against notes already on the document, including ones added
                        // earlier in this call.
                        for (InvoiceDocumentAdjudicationNoteP noteP : document.getAdjudicationNotes()) {
                            if (noteP.getId().equals(note.getId())) {
                                isAlreadyPersisted = true;
                                break;
                            }
                        }

                        if (!isAlreadyPersisted) {
                        	InvoiceDocumentAdjudicationNoteP noteP = new InvoiceDocumentAdjudicationNoteP(
                                    db, note.getCode(), note.getId(), note.getText());
                            document.appendAdjudicationNotes(noteP);
                        }
                    }
                }

                // Invoice-level notes are added only when their ID is not yet present.
                for (AdjudicationNote note : invoiceNotes) {
                    // Avoid repeating notes with the same id
                    boolean isAlreadyPersisted = false;
                    for (InvoiceDocumentAdjudicationNoteP noteP : document.getAdjudicationNotes()) {
                        if (noteP.getId().equals(note.getId())) {
                            isAlreadyPersisted = true;
                            break;
                        }
                    }

                    if (!isAlreadyPersisted) {
                    	InvoiceDocumentAdjudicationNoteP noteP = new InvoiceDocumentAdjudicationNoteP(
                                db, note.getCode(), note.getId(), note.getText());
                        document.appendAdjudicationNotes(noteP);
                    }
                }
            }

            // IDs in note order, duplicates kept; an empty list gives an empty array.
            private String[] calculateAdjudicationNoteIds(List<AdjudicationNote> adjudicationNotes) {
                List<String> idList = new ArrayList<String>();
                for (AdjudicationNote note : adjudicationNotes) {
                    idList.add(note.getId());
                }
                return idList.toArray(new String[idList.size()]);
            }

            // Search in charges by charge.id, then fall back to the position in the charges
            private InvoiceDocumentChargeP findInvoiceDocumentCharge(
                    InvoiceDocumentChargeP[] charges, String chargeKeyString) {
                // Search by charge ID first; any exception, including an index outside the array,
                // gives null.
                try {
                    int chargeKeyID = Integer.parseInt(chargeKeyString);

                    for (InvoiceDocumentChargeP charge : charges) {
                        if (charge.getCharge().getId() == chargeKeyID) {
                            return charge;
                        }
                    }

                    // Fallback: key "2" selects charges[1].
                    int index = chargeKeyID - 1;
                    return charges[index];

                } catch (Exception e) {
                    // Do nothing. We assume (correctly) key is not discoverable
                }

                return null;
            }

            // Parse errors, missing objects and a wrong type all give null.
            private ChargeTranP findChargeTran(MtDatabase db, String chargeKeyString) {
                ChargeTranP charge = null;
                try {
                    int chargeKeyID = Integer.parseInt(chargeKeyString);
                    // The key is read as an account entry ID in this clinic.
                    charge = (ChargeTranP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, new AccountEntryDBKey(chargeKeyID));
                } catch (PersistenceException e) {
                    // Do nothing. We assume (correctly) gateway keys are not discoverable
                } catch (Exception e) {
                    // Do nothing. We assume (correctly) gateway keys are not discoverable
                }
                return charge;
            }

            // Non-numeric or unknown sequence numbers give null.
            private InvoiceAdviceP getInvoiceAdvice(MtDatabase db, String adjudicatedInvoiceNumber) {
                try {
                    // The text is parsed as an int sequence number.
                    int invoiceSequenceNumber = Integer.parseInt(adjudicatedInvoiceNumber);
                    return InvoiceAdviceP.lookupInvoiceAdviceSequenceNumber(
                            db, clinicKey, invoiceSequenceNumber);
                } catch (NumberFormatException e) {
                    // do nothing
                } catch (PersistenceException e) {
                    // do nothing
                }

                return null;
            }

            // Keeps the charge's transfers whose invoice document belongs to this invoice, in the
            // charge's order.
            private FunderTransferP[] calculateTransfers(InvoiceAdviceP invoice, ChargeTranP charge) {
                FunderTransferP[] chargeTransfers = charge.getFunderTransfers();
                ArrayList<FunderTransferP> transferList = new ArrayList<FunderTransferP>();
                for (FunderTransferP chargeTransfer : chargeTransfers) {
                    InvoiceDocumentP doc = chargeTransfer.getInvoiceDocument();
                    // Transfers without an invoice document are skipped.
                    if (doc != null) {
                        InvoiceAdviceP docInvoice = doc.getAdvice();
                        // Only transfers on the invoice being adjudicated are kept.
                        if (docInvoice != null && docInvoice.equals(invoice)) {
                            transferList.add(chargeTransfer);
                        }
                    }
                }

                return transferList.toArray(new FunderTransferP[transferList.size()]);
            }

            // Sum of original funder transaction amounts in cents; 0 for an empty array.
            private int calculateTotalNontaxTransferAmount(FunderTransferP[] transfersP) {
                int total = 0;
                for (FunderTransferP transfer : transfersP) {
                    total += transfer.getOriginalFunderTran().getAmountInCents();
                }
                return total;
            }

            // Support posting within one day for one explanation, can give specific
            // explanation codes later as needed
            private void postAdjudicationResult(int approvedNontaxAmount,
                    FunderTransferP[] transfers, DayDate adjudicationDay,
                    String explCode, String expl, DBManager manager, ClinicLocationP entryLocation)
                    throws PersistenceException {

                // Approval is consumed transfer by transfer in order; the first transfer that does
                // not fit is cut to the remainder and later ones to 0.
                int unconsumedApprovedNontaxAmount = approvedNontaxAmount;
                Date postedDateTime = new Date();

                // Each transfer is marked adjudicated whatever happens to its amount.
                for (FunderTransferP transfer : transfers) {
                    transfer.setAdjudicated(adjudicationDay, explCode, expl);

                    int transferNontaxAmount = transfer.getOriginalFunderTran().getAmountInCents();

                    // A transfer that fits keeps its amount; the remainder shrinks by that amount.
                    if (transferNontaxAmount <= unconsumedApprovedNontaxAmount)
                        unconsumedApprovedNontaxAmount -= transferNontaxAmount;
                    else {
                        // A cut transfer takes exactly the remainder, which then becomes 0.
                        int newTransferNontaxAmount = unconsumedApprovedNontaxAmount;
                        unconsumedApprovedNontaxAmount = 0;
                        postedDateTime = adjustTransfer(transfer, manager, newTransferNontaxAmount,
                                entryLocation, adjudicationDay, postedDateTime);
                    }
                }

                // Leftover approval is added to the first transfer; this happens only when no
                // transfer was cut.
                if (unconsumedApprovedNontaxAmount > 0) {
                    // Apply extra amount to first transfer
                    int newTransferNontaxAmount = transfers[0].getOriginalFunderTran().getAmountInCents() +
                            unconsumedApprovedNontaxAmount;
                    // The running timestamp advances past the entries created by this adjustment.
                    postedDateTime = adjustTransfer(transfers[0], manager, newTransferNontaxAmount,
                            entryLocation, adjudicationDay, postedDateTime);
                }
            }

            // Returns a posted time just after the latest created adjustment entry
            private Date adjustTransfer(FunderTransferP transfer, DBManager manager,
                    int newTransferNontaxAmount, ClinicLocationP entryLocation,
                    DayDate effectiveDay, Date postedDateTime) throws PersistenceException {
                // The adjustment is made against the original funder transaction of the transfer.
                TransferTranP transferTran = transfer.getOriginalFunderTran();
                AccountEntryP[][] adjEntries = BillingManagerLocal.adjustFunderTransfer(
                        manager, newTransferNontaxAmount, entryLocation,
                        transferTran, effectiveDay, postedDateTime,
                        transferTran.getHeadOfficeBills());

                // Only the created entries, [0] of the result, are used.
                AccountEntryP[] adjCreatedEntries = adjEntries[0];
                long oldestPostedDateTime = postedDateTime.getTime();

                for (int iCreated = 0; iCreated < adjCreatedEntries.length; iCreated++) {
                    AccountEntryP nextEntry = adjCreatedEntries[iCreated];
                    long nextPostedDateTime = nextEntry.getDateTimePosted();
                    if (nextPostedDateTime > oldestPostedDateTime)
                        oldestPostedDateTime = nextPostedDateTime;
                }

                // One millisecond past the latest created entry or the given time, whichever is
                // later.
                return new Date(oldestPostedDateTime + 1);
            }
        };
    }


	/**
	 * Passes no fallback advice key, so the invoice is found only by its sequence number.
	 */
	public static IDBOtherCommand createWSIBPostInvoiceAdjudicationResponseCommand(final ClinicDBKey clinicKey,
            final InvoiceAdjudicationResponse invAdjResp) {
        // Delegates to the three-argument overload with a null advice key.
        return createWSIBPostInvoiceAdjudicationResponseCommand(clinicKey, null, invAdjResp);
    }

    /**
     * Builds the command that requestWSIBEAgentResponses(cr) runs for each new WSIB invoice
     * result.
     */
    public static IDBOtherCommand createWSIBPostInvoiceAdjudicationResponseCommand(final ClinicDBKey clinicKey,
            final AccountEntryDBKey adviceKey, final InvoiceAdjudicationResponse invAdjResp) {

        // Follows the same steps as the first invoice command except that approved amounts are
        // used as reported, with no tax removal. Like that command it requires at least one
        // invoiced funder transfer and returns a plain Object when no invoice is found.
        return new IDBOtherCommand() {

            // Runs in the "other" transaction started per result by the WSIB polling loop.
            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                String documentSequenceNumber =
                        (invAdjResp.getDocumentSequenceNumber() == null ? null :
                    invAdjResp.getDocumentSequenceNumber().trim());
                Logger.getDefaultLogger().println(
                        "\tLooking for invoice advice with sequence number [" +
                        documentSequenceNumber + "]");
                // A null or blank sequence number skips the lookup by number.
                InvoiceAdviceP invoice = (StringUtilities.isBlank(documentSequenceNumber) ? null :
                    getInvoiceAdvice(db, documentSequenceNumber));

                // Not found by the supplied external sequence number, so see if can be found by
                // supplied invoice advice key
                if (invoice == null && adviceKey != null) {
                    // The advice key is used only when the lookup by number found nothing.
                    invoice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, adviceKey);
                }

                // Do not allow adjudication of invoices that do not exist,
                // so if advice not found, then do not adjudicate
                if (invoice == null) {
                    // The log names the sequence number that was not found.
                    Logger.getDefaultLogger().println(
                            "\tUnable to find invoice advice for sequence number [" +
                            documentSequenceNumber + "]. Canceling adjudication process for this invoice.");
                    return new Object();
                }

                // The invoiced transfers decide the pay plan and funder.
                FunderTransferP[] funderTransfers = invoice.getDocument().getInvoicedFunderTransfers();
                // With no invoiced transfers, indexing [0] throws ArrayIndexOutOfBoundsException,
                // which the polling loop logs.
                FunderTransferP aTransfer = funderTransfers[0];
                // The pay plan supplies the patient for appointment events.
                PayPlanP payPlan = aTransfer.getPayPlan();
                FunderP funder = payPlan.getFunder();

                // Allow call after processed first time.
                InvoiceDocumentP document = invoice.getDocument();
                // The invoice is detached from any pending agent submission on every call.
                invoice.clearEAgentForSubmission();
                // The submitted date is set only when missing.
                if (invoice.getSubmittedDate() == null) {
                    invoice.setSubmittedDate(new GregorianCalendar());
                }

                // Set adjudication details, for both the adjudicated and unadjudicated invoice
                invoice.setAdjudicationFormLayoutCode(invAdjResp.getFormLayoutCode());
                // The request submission date is copied only when the response carries one.
                if (invAdjResp.getRequestMessageSubmittedDate() != null) {
                    document.setRequestMessageSubmittedDate(
                            invAdjResp.getRequestMessageSubmittedDate().toCalendar());
                }
                document.setRequestMessageUUID(invAdjResp.getRequestMessageUUID());
                document.setFunderAssignedInvoiceNumber(invAdjResp.getFunderDocumentNumber());
                document.setAdjudicationExpectedPaymentDate(invAdjResp.getExpectedPaymentDate());
                document.setAdjudicationExpectedPaymentAmountTotal(invAdjResp.getApprovedTotalAmount());
                document.setAdjudicationPayeeName(invAdjResp.getPayeeName());
                document.setAdjudicationPayeeAddress(invAdjResp.getPayeeAddress());
                document.setAdjudicationPayeeRelationshipRoleCode(invAdjResp.getPayeeRelationshipRoleCode());
                // Notes are cleared and rebuilt from this response.
                insertUniqueNotes(db, document, invAdjResp.getApprovalDetails(), invAdjResp.getNotes());
                String invoiceAdjudicationMessage = invAdjResp.getFunderMessages();
                invoice.updateAdjudicationMessage(invoiceAdjudicationMessage);

                // A null status is handled as final.
                AdjudicationResponseStatus status = invAdjResp.getStatus();

                // A pending result updates headers, notes and status and resets the submitted
                // date, without touching charges or transfers.
                if (status != null &&
                        AdjudicationResponseStatus.PENDING_ADJUDICATION.equals(status)) {
                    // Submitted date is reset to now while adjudication is pending
                    invoice.setSubmittedDate(new GregorianCalendar());
                    // Events are published in the pending path as well.
                    AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(payPlan.getPatient(), manager);
                    invoice.updateStatus();

                    // The update carries the invoice's transient form and the funder key.
                    AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate(
                            null, new AccountEntry[]{invoice.getTransient()}, null, funder.getEntityDBKey());

                    return funderAccountUpdate;
                }

                // Assign adjudication details to all charges for later display and reporting
                // Assumes properly populated adjudication details returned from Adjudication response for charges
                InvoiceDocumentChargeP[] charges = invoice.getDocument().getChargesCopy();
                // First pass writes adjudication values onto document charge copies.
                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : invAdjResp.getApprovalDetails()) {

                    // Precondition: each charge key must match a charge by ID or by 1-based
                    // position.
                    InvoiceDocumentChargeP charge = findInvoiceDocumentCharge(
                            charges, approvalDetail.getChargeKeyID());

                    IAdjudicationResponse.SubstitutionStatus subStatus = approvalDetail.getSubstitutionStatus();
                    if (IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM.equals(subStatus) ||
                        IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED.equals(subStatus)) {
                        // A new-item substitution takes its service day from the charge it was
                        // reported against.
                        DayDate serviceDay = charge.getCharge().getServiceDay();

                        // The new charge is appended to the document's charge copies.
                        charge = new InvoiceDocumentChargeP(db, clinicKey, serviceDay);
                        invoice.getDocument().appendChargesCopy(charge);
                        charge.setAdjudicationSubstitutionItem(true);
                    } else {
                       charge.setAdjudicationSubstitutionItem(false);
                    }

                    // Reported amounts are copied without tax handling.
                    charge.setAdjudicationSubmittedAmount(approvalDetail.getSubmittedAmount());
                    charge.setAdjudicationEligibleAmount(approvalDetail.getEligibleAmount());
                    charge.setAdjudicationDeductibleAmount(approvalDetail.getDeductibleAmount());
                    charge.setAdjudicationExpectedPaidAmount(approvalDetail.getExpectedPaidAmount());
                    charge.setAdjudicationCoinsurancePercentagePayableAt(approvalDetail.getCoinsurancePercentagePayableAt());
                    charge.setAdjudicationServiceDescription(approvalDetail.getServiceDescription());
                    charge.setAdjudicationFeeCodeName(approvalDetail.getServiceCode());
                    String[] noteIds = calculateAdjudicationNoteIds(approvalDetail.getNotes());
                    charge.setAdjudicationNoteIds(noteIds);
                }

                // Post adjudication amounts to transfers
                DayDate today = new DayDate(new Date());

                // Second pass adjusts transfers for every detail that is not a new-item
                // substitution.
                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : invAdjResp.getApprovalDetails()) {

                    if (IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM
                            .equals(approvalDetail.getSubstitutionStatus()) ||
                        IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED
                            .equals(approvalDetail.getSubstitutionStatus()))
                        continue;

                    // An unreadable charge key gives null and the detail is passed over.
                    ChargeTranP charge = findChargeTran(db, approvalDetail.getChargeKeyID());
                    int approvedNonTaxChargeAmount = approvalDetail.getApprovedNontaxChargeAmount();

                    FunderTransferP[] transfersP = null;
                    int invoicedNontaxAmount = 0;
                    int approvedNontaxAmount = 0;

                    // Without a charge nothing is posted for this detail.
                    if(charge != null) {
                        transfersP = calculateTransfers(invoice, charge);

                        // Only charges with transfers on this invoice are adjusted.
                        if(transfersP != null && transfersP.length > 0) {
                            // The charge amount is compared with the reported approval as it
                            // stands.
                            int originalChargeAmount = charge.getAmountInCents();
                            invoicedNontaxAmount = calculateTotalNontaxTransferAmount(transfersP);

                            // Now correct approved transfer amount so act as if was already taxable when sent
                            // Logic for estimates and invoices should procees similarly
                            if(originalChargeAmount == approvedNonTaxChargeAmount ||
                                      IAdjudicationResponse.SubstitutionStatus.SUBSTITUTED_BY_NEW_ITEM.
                                          equals(approvalDetail.getSubstitutionStatus())) {

                                // An equal approval or a substituted-by-new-item status keeps this
                                // invoice's share.
                                approvedNontaxAmount = invoicedNontaxAmount;
                            }
                            else {
                                // A cut comes off the other funders' share first.
                                if(originalChargeAmount > approvedNonTaxChargeAmount) {
                                    int otherFundersAmount = originalChargeAmount - invoicedNontaxAmount;
                                    // The share never drops below 0.
                                    approvedNontaxAmount = Math.max(approvedNonTaxChargeAmount - otherFundersAmount, 0);
                                }
                                else {
                                    // approvedNonTaxChargeAmount > originalChargeAmount
                                    int increaseFromOriginalAmount = approvedNonTaxChargeAmount - originalChargeAmount;
                                    // An increase is added wholly to this invoice's share.
                                    approvedNontaxAmount = invoicedNontaxAmount + increaseFromOriginalAmount;
                                }
                            }

                            // Adjustments are booked at the charge's owner location.
                            ClinicLocationP ownerLocation =  charge.getOwnerLocation();
                            postAdjudicationResult(approvedNontaxAmount, transfersP,
                                    today, approvalDetail.getApprovedReasonCode(),
                                    approvalDetail.getApprovedReasonDescription(), manager, ownerLocation);
                        }
                    }
                }

                // Events are published after all transfers are adjusted.
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(payPlan.getPatient(), manager);
                invoice.updateStatus();
                // The funder's account update carries the invoice after its status was recomputed.
                AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate(
                        null, new AccountEntry[]{invoice.getTransient()},
                        null, funder.getEntityDBKey());
                return funderAccountUpdate;
            }

            // Rebuilds notes: charge notes first in detail order, then invoice notes, skipping any
            // ID already present.
            private void insertUniqueNotes(MtDatabase db, InvoiceDocumentP document,
                    InvoiceAdjudicationResponse.ApprovalDetail[] approvalDetails, List<AdjudicationNote> invoiceNotes) {

                // Clearing first means only this response's notes remain.
                document.clearAdjudicationNotes();

                for (InvoiceAdjudicationResponse.ApprovalDetail approvalDetail : approvalDetails) {
                    for (AdjudicationNote note : approvalDetail.getNotes()) {
                        // Avoid repeating notes with the same id
                        boolean isAlreadyPersisted = false;
                        for (InvoiceDocumentAdjudicationNoteP noteP : document.getAdjudicationNotes()) {
                            if (noteP.getId().equals(note.getId())) {
                                isAlreadyPersisted = true;
                                break;
                            }
                        }

                        if (!isAlreadyPersisted) {
                        	InvoiceDocumentAdjudicationNoteP noteP = new InvoiceDocumentAdjudicationNoteP(
                                    db, note.getCode(), note.getId(), note.getText());
                            document.appendAdjudicationNotes(noteP);
                        }
                    }
                }

                // Invoice-level notes are added only for IDs not already present.
                for (AdjudicationNote note : invoiceNotes) {
                    // Avoid repeating notes with the same id
                    boolean isAlreadyPersisted = false;
                    for (InvoiceDocumentAdjudicationNoteP noteP : document.getAdjudicationNotes()) {
                        if (noteP.getId().equals(note.getId())) {
                            isAlreadyPersisted = true;
                            break;
                        }
                    }

                    if (!isAlreadyPersisted) {
                    	InvoiceDocumentAdjudicationNoteP noteP = new InvoiceDocumentAdjudicationNoteP(
                                db, note.getCode(), note.getId(), note.getText());
                        document.appendAdjudicationNotes(noteP);
                    }
                }
            }

            // IDs in note order, duplicates kept.
            private String[] calculateAdjudicationNoteIds(List<AdjudicationNote> adjudicationNotes) {
                List<String> idList = new ArrayList<String>();
                for (AdjudicationNote note : adjudicationNotes) {
                    idList.add(note.getId());
                }
                return idList.toArray(new String[idList.size()]);
            }

            // Search in charges by charge.id, then fall back to the position in the charges
            private InvoiceDocumentChargeP findInvoiceDocumentCharge(
                    InvoiceDocumentChargeP[] charges, String chargeKeyString) {
                // Search by charge ID, then by 1-based position; any exception gives null.
                try {
                    int chargeKeyID = Integer.parseInt(chargeKeyString);

                    for (InvoiceDocumentChargeP charge : charges) {
                        if (charge.getCharge().getId() == chargeKeyID) {
                            return charge;
                        }
                    }

                    // Example: key "4" selects charges[3] when no charge has ID 4.
                    int index = chargeKeyID - 1;
                    return charges[index];

                } catch (Exception e) {
                    // Do nothing. We assume (correctly) key is not discoverable
                }

                return null;
            }

            // Parse errors, missing objects and wrong types give null.
            private ChargeTranP findChargeTran(MtDatabase db, String chargeKeyString) {
                ChargeTranP charge = null;
                try {
                    int chargeKeyID = Integer.parseInt(chargeKeyString);
                    charge = (ChargeTranP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, new AccountEntryDBKey(chargeKeyID));
                } catch (PersistenceException e) {
                    // Do nothing. We assume (correctly) gateway keys are not discoverable
                } catch (Exception e) {
                    // Do nothing. We assume (correctly) gateway keys are not discoverable
                }
                return charge;
            }

            // Non-numeric or unknown sequence numbers give null.
            private InvoiceAdviceP getInvoiceAdvice(MtDatabase db, String adjudicatedInvoiceNumber) {
                try {
                    int invoiceSequenceNumber = Integer.parseInt(adjudicatedInvoiceNumber);
                    return InvoiceAdviceP.lookupInvoiceAdviceSequenceNumber(
                            db, clinicKey, invoiceSequenceNumber);
                } catch (NumberFormatException e) {
                    // do nothing
                } catch (PersistenceException e) {
                    // do nothing
                }

                return null;
            }

            // Keeps only the charge's transfers whose invoice document belongs to this invoice.
            private FunderTransferP[] calculateTransfers(InvoiceAdviceP invoice, ChargeTranP charge) {
                FunderTransferP[] chargeTransfers = charge.getFunderTransfers();
                ArrayList<FunderTransferP> transferList = new ArrayList<FunderTransferP>();
                for (FunderTransferP chargeTransfer : chargeTransfers) {
                    InvoiceDocumentP doc = chargeTransfer.getInvoiceDocument();
                    if (doc != null) {
                        InvoiceAdviceP docInvoice = doc.getAdvice();
                        if (docInvoice != null && docInvoice.equals(invoice)) {
                            transferList.add(chargeTransfer);
                        }
                    }
                }

                return transferList.toArray(new FunderTransferP[transferList.size()]);
            }

            // Sums original funder transaction amounts in cents.
            private int calculateTotalNontaxTransferAmount(FunderTransferP[] transfersP) {
                int total = 0;
                for (FunderTransferP transfer : transfersP) {
                    total += transfer.getOriginalFunderTran().getAmountInCents();
                }
                return total;
            }

            // Support posting within one day for one explanation, can give specific
            // explanation codes later as needed
            private void postAdjudicationResult(int approvedNontaxAmount,
                    FunderTransferP[] transfers, DayDate adjudicationDay,
                    String explCode, String expl, DBManager manager, ClinicLocationP entryLocation)
                    throws PersistenceException {

                // Approval is consumed in transfer order; the first transfer that does not fit is
                // cut to the remainder.
                int unconsumedApprovedNontaxAmount = approvedNontaxAmount;
                Date postedDateTime = new Date();

                // Every transfer is marked adjudicated with the same day and reason.
                for (FunderTransferP transfer : transfers) {
                    transfer.setAdjudicated(adjudicationDay, explCode, expl);

                    int transferNontaxAmount = transfer.getOriginalFunderTran().getAmountInCents();

                    // A fitting transfer keeps its amount.
                    if (transferNontaxAmount <= unconsumedApprovedNontaxAmount)
                        unconsumedApprovedNontaxAmount -= transferNontaxAmount;
                    else {
                        int newTransferNontaxAmount = unconsumedApprovedNontaxAmount;
                        unconsumedApprovedNontaxAmount = 0;
                        postedDateTime = adjustTransfer(transfer, manager, newTransferNontaxAmount,
                                entryLocation, adjudicationDay, postedDateTime);
                    }
                }

                // Leftover approval goes to the first transfer, whose original amount is still
                // current since no cut happened.
                if (unconsumedApprovedNontaxAmount > 0) {
                    // Apply extra amount to first transfer
                    int newTransferNontaxAmount = transfers[0].getOriginalFunderTran().getAmountInCents() +
                            unconsumedApprovedNontaxAmount;
                    postedDateTime = adjustTransfer(transfers[0], manager, newTransferNontaxAmount,
                            entryLocation, adjudicationDay, postedDateTime);
                }
            }

            // Returns a posted time just after the latest created adjustment entry
            private Date adjustTransfer(FunderTransferP transfer, DBManager manager,
                    int newTransferNontaxAmount, ClinicLocationP entryLocation,
                    DayDate effectiveDay, Date postedDateTime) throws PersistenceException {
                // The adjustment is made against the transfer's original funder transaction.
                TransferTranP transferTran = transfer.getOriginalFunderTran();
                AccountEntryP[][] adjEntries = BillingManagerLocal.adjustFunderTransfer(
                        manager, newTransferNontaxAmount, entryLocation,
                        transferTran, effectiveDay, postedDateTime,
                        transferTran.getHeadOfficeBills());

                // Only the created entries are used for timing.
                AccountEntryP[] adjCreatedEntries = adjEntries[0];
                long oldestPostedDateTime = postedDateTime.getTime();

                for (int iCreated = 0; iCreated < adjCreatedEntries.length; iCreated++) {
                    AccountEntryP nextEntry = adjCreatedEntries[iCreated];
                    long nextPostedDateTime = nextEntry.getDateTimePosted();
                    if (nextPostedDateTime > oldestPostedDateTime)
                        oldestPostedDateTime = nextPostedDateTime;
                }

                // Returns one millisecond past the latest posted time seen.
                return new Date(oldestPostedDateTime + 1);
            }
        };
    }

    /**
     * Passes no fallback advice key, so the estimate is found only by its sequence number.
     */
    public static IDBOtherCommand createPostEstimateAdjudicationResponseCommand(final ClinicDBKey clinicKey,
            final EstimateAdjudicationResponse estAdjResp) {
        // Delegates to the three-argument overload with a null advice key.
        return createPostEstimateAdjudicationResponseCommand(clinicKey, null, estAdjResp);
    }

    /**
     * Builds the command that posts an estimate adjudication result.
     */
    public static IDBOtherCommand createPostEstimateAdjudicationResponseCommand(final ClinicDBKey clinicKey,
            final AccountEntryDBKey adviceKey, final EstimateAdjudicationResponse estAdjResp) {

        // Applies an estimate result: finds the estimate advice, records the funder document
        // number and layout, rebuilds notes, writes per-procedure details, marks the advice
        // adjudicated, then sets approved amounts per service. The preauthorized framework group
        // is all-or-nothing. Returns the advice's transient form, or a plain Object when no advice
        // is found.
        return new IDBOtherCommand() {

            // Runs in the "other" transaction that requestEAgentResponses(cr) starts for each
            // estimate result.
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // The sequence number is trimmed; a null or blank one skips the lookup by number.
                String documentSequenceNumber =
                        (estAdjResp.getDocumentSequenceNumber() == null ? null :
                    estAdjResp.getDocumentSequenceNumber().trim());
                Logger.getDefaultLogger().println(
                        "\tLooking for estimate advice with sequence number: [" +
                        documentSequenceNumber + "]");
                // lookupEstimateAdvice returns null for non-numeric or unknown numbers, letting
                // the advice key take over.
                EstimateAdviceP advice = (StringUtilities.isBlank(documentSequenceNumber) ? null :
                    lookupEstimateAdvice(db, documentSequenceNumber.trim()));

                // Not found by the supplied external sequence number, so see if can be found by
                // supplied estimate advice key
                if (advice == null && adviceKey != null)
                    advice = (EstimateAdviceP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, adviceKey);

                // Do not allow adjudication of estimates that do not exist,
                // so if advice not found, then do not adjudicate
                if (advice == null) {
                    // The log names the sequence number that was not found.
                    Logger.getDefaultLogger().println(
                            "\tUnable to find estimate advice for sequence number [" +
                            documentSequenceNumber + "]. Canceling adjudication process for this estimate.");
                    // A plain Object marks that no estimate was adjudicated.
                    return new Object();
                }

                // The funder's document number is recorded through the advice's own update method.
                advice.updateSubmittedForAdjudication(estAdjResp.getFunderDocumentNumber());
                // The form layout code is stored on the advice.
                advice.setAdjudicationFormLayoutCode(estAdjResp.getFormLayoutCode());

                // The submitted day is optional and copied only when present.
                DayDate submittedDay = estAdjResp.getRequestMessageSubmittedDate();

                // The document is read once for the header writes and service lookups below.
                EstimateDocumentP document = advice.getDocument();
                // A null submitted day leaves the stored date as it is.
                if(submittedDay != null) {
                    advice.getDocument().setRequestMessageSubmittedDate(
                            DayDate.toCalendar(submittedDay));
                }

                // The request UUID and approved total are written on every call.
                document.setRequestMessageUUID(estAdjResp.getRequestMessageUUID());
                // The approved total is stored as the estimated payment total.
                document.setAdjudicationEstimatedPaymentAmountTotal(estAdjResp.getApprovedTotalAmount());
                // Notes are cleared and rebuilt from this response.
                insertUniqueNotes(db, document, estAdjResp.getServiceApprovalDetails(), estAdjResp.getNotes());

                // The same details drive both passes below.
                EstimateAdjudicationResponse.ServiceApprovalDetail[] details = estAdjResp.getServiceApprovalDetails();

                // First pass writes per-procedure adjudication values.
                for (EstimateAdjudicationResponse.ServiceApprovalDetail approvalDetail : details) {

                    // The substitution status decides between adding a new service and updating an
                    // existing one.
                    IAdjudicationResponse.SubstitutionStatus subStatus = approvalDetail.getSubstitutionStatus();

                    // Assigned in both branches before the values below are set.
                    EstimateDocProcedureP proc;
                    // A new-item substitution becomes a new service holding one procedure priced
                    // at the approved non-tax amount; that service's first procedure receives the
                    // values below.
                    if (IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM.equals(subStatus) ||
                            IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED.equals(subStatus)) {
                        // Now have new service added
                        EstimateDocProcedure tempProc = new EstimateDocProcedure(0,
                                approvalDetail.getServiceCode(), approvalDetail.getServiceDescription(),
                                approvalDetail.getServiceCode(), null, null, 0, 1.0, "", "", -1, null,
                                approvalDetail.getApprovedNontaxServiceAmount());
                        // The new service holds exactly one procedure.
                        EstimateDocProcedure[] tempProcs = {tempProc};
                        // Numbered one past the current service count: with 4 services the new one
                        // gets 5.
                        int nextServiceIndex = document.getServicesSize() + 1;
                        // The service is of type OTH and uses the service code for both its code
                        // fields, with the reported reason code and description.
                        EstimateDocService tempService = new EstimateDocService(nextServiceIndex,
                                EstimateDocService.Type.OTH, approvalDetail.getServiceCode(),
                                approvalDetail.getServiceDescription(), approvalDetail.getServiceCode(),
                                1, approvalDetail.getApprovedNontaxServiceAmount(),
                                0, approvalDetail.getApprovedNontaxServiceAmount(),
                                approvalDetail.getApprovedReasonCode(),
                                approvalDetail.getApprovedReasonDescription(),
                                tempProcs, new AnatomicalPosition(AnatomicalPosition.POSITION.NONE));
                        // The transient service is turned into a persistent one in this clinic.
                        EstimateDocServiceP service = new EstimateDocServiceP(db, clinicKey, tempService);

                        // The first procedure of the persistent service receives the adjudication
                        // values below.
                        proc = service.getProcedures()[0];
                        // The new service is appended to the estimate document.
                        advice.getDocument().appendServices(service);
                        // Marks the procedure as a substitution item.
                        proc.setAdjudicationSubstitutionItem(true);
                    } else {
                        // Other statuses use the service matched by external ID; that service must
                        // exist.
                        EstimateDocServiceP service = document.findEstimateDocService(approvalDetail.getServiceExternalID());

                        // Only the first procedure of a matched service receives the values.
                        proc = service.getProcedures()[0];
                        proc.setAdjudicationSubstitutionItem(false);
                    }

                    // Reported amounts are copied onto the procedure as given.
                    proc.setAdjudicationEstimatedPaymentAmount(approvalDetail.getApprovedNontaxServiceAmount());
                    proc.setAdjudicationSubmittedAmount(approvalDetail.getSubmittedAmount());
                    proc.setAdjudicationEligibleAmount(approvalDetail.getEligibleAmount());
                    proc.setAdjudicationDeductibleAmount(approvalDetail.getDeductibleAmount());
                    proc.setAdjudicationCoinsurancePercentagePayableAt(approvalDetail.getCoinsurancePercentagePayableAt());
                    proc.setAdjudicationServiceDescription(approvalDetail.getServiceDescription());
                    proc.setAdjudicationFeeCodeName(approvalDetail.getServiceCode());

                    // Per-procedure note IDs refer to the document-level notes rebuilt above.
                    String[] noteIds = calculateAdjudicationNoteIds(approvalDetail.getNotes());
                    proc.setAdjudicationNoteIds(noteIds);
                }

                // The advice is marked adjudicated before the per-service amounts below are set.
                advice.updateAdjudicated(estAdjResp.getFunderMessages(),
                        estAdjResp.getApprovedTotalAmount());

                // Second pass sets approved amounts per service from the same details.
                for (EstimateAdjudicationResponse.ServiceApprovalDetail detail : details) {
                    String externalServiceID = detail.getServiceExternalID();

                    // The framework service and its PAS and PAO services are judged together: when
                    // the approval equals their combined non-tax total all are approved at full
                    // amount, otherwise all are rejected and the framework amount set to 0.
                    if (EstimateDocService.isExternalIDForPAF(externalServiceID)) {
                        // The framework service may be missing; then it counts as 0 and is skipped
                        // when results are set.
                        EstimateDocServiceP pafService = document.getPreauthorizedFrameworkService();
                        EstimateDocServiceP[] supPafServices =
                                document.getServicesByType(EstimateDocService.Type.PAS);
                        EstimateDocServiceP[] othPafServices =
                                document.getServicesByType(EstimateDocService.Type.PAO);

                        // Example: framework 5000, PAS 2000, PAO 1000 give a total of 8000.
                        int pafAmt = (pafService == null ? 0 : pafService.getAmountExcludingTax());
                        int totalSupPafAmt =
                                EstimateDocServiceP.calculateTotalAmountExcludingTax(supPafServices);
                        int totalOthPafAmt =
                                EstimateDocServiceP.calculateTotalAmountExcludingTax(othPafServices);
                        // The total sums the framework, PAS and PAO amounts, all without tax.
                        int total = pafAmt + totalSupPafAmt + totalOthPafAmt;
                        // In the example, approving 8000 accepts all three groups, while 7999
                        // rejects all of them.
                        int approvedAmt = detail.getApprovedNontaxServiceAmount();

                        // Only an exact match counts; a higher approval rejects the group as well.
                        if (approvedAmt == total) {
                            // On approval the framework service takes its own full amount, with no
                            // reason code or text.
                            if (pafService != null)
                                pafService.setAdjudicated(pafService.getAmountExcludingTax(), null, null);
                            EstimateDocServiceP.setApproved(supPafServices);
                            EstimateDocServiceP.setApproved(othPafServices);
                        } else {
                            // On rejection the framework amount becomes 0.
                            if (pafService != null)
                                pafService.setAdjudicated(0, null, null);
                            // Rejection carries no reason code or text for the PAS and PAO
                            // services.
                            EstimateDocServiceP.setRejected(supPafServices, null, null);
                            EstimateDocServiceP.setRejected(othPafServices, null, null);
                        }
                    } else {
                        // Other services are found by external ID; the service must exist.
                        EstimateDocServiceP docService =
                                document.findEstimateDocService(externalServiceID);
                        // The approved amount, reason code and description are set directly on the
                        // service.
                        docService.setAdjudicatedAmountExcludingTax(detail.getApprovedNontaxServiceAmount());
                        docService.setAdjudicatedMessageCode(detail.getApprovedReasonCode());
                        docService.setAdjudicatedMessageDescription(detail.getApprovedReasonDescription());
                    }
                }

                // Status is recomputed after every service has been updated.
                advice.updateStatus();
                // The advice's transient form is the command's result.
                return advice.getTransient();
            }

            // Rebuilds the estimate's notes: service notes first in detail order, then
            // estimate-level notes passed in invoiceNotes, keeping the first note for each ID.
            private void insertUniqueNotes(MtDatabase db, EstimateDocumentP document,
                    EstimateAdjudicationResponse.ServiceApprovalDetail[] approvalDetails,
                    List<AdjudicationNote> invoiceNotes) {

                // Clearing first means only this response's notes remain.
                document.clearAdjudicationNotes();

                for (EstimateAdjudicationResponse.ServiceApprovalDetail approvalDetail : approvalDetails) {
                    for (AdjudicationNote note : approvalDetail.getNotes()) {
                        // Avoid repeating notes with the same id
                        boolean isAlreadyPersisted = false;
                        for (EstimateDocumentAdjudicationNoteP noteP : document.getAdjudicationNotes()) {
                            if (noteP.getId().equals(note.getId())) {
                                isAlreadyPersisted = true;
                                break;
                            }
                        }

                        if (!isAlreadyPersisted) {
                        	EstimateDocumentAdjudicationNoteP noteP = new EstimateDocumentAdjudicationNoteP(
                                    db, note.getCode(), note.getId(), note.getText());
                            document.appendAdjudicationNotes(noteP);
                        }
                    }
                }

                // Estimate-level notes are added only when their ID is not already present.
                for (AdjudicationNote note : invoiceNotes) {
                    // Avoid repeating notes with the same id
                    boolean isAlreadyPersisted = false;
                    for (EstimateDocumentAdjudicationNoteP noteP : document.getAdjudicationNotes()) {
                        if (noteP.getId().equals(note.getId())) {
                            isAlreadyPersisted = true;
                            break;
                        }
                    }

                    if (!isAlreadyPersisted) {
                    	EstimateDocumentAdjudicationNoteP noteP = new EstimateDocumentAdjudicationNoteP(
                                db, note.getCode(), note.getId(), note.getText());
                        document.appendAdjudicationNotes(noteP);
                    }
                }
            }

            // IDs in note order, duplicates kept; an empty list gives an empty array.
            private String[] calculateAdjudicationNoteIds(List<AdjudicationNote> adjudicationNotes) {
                List<String> idList = new ArrayList<String>();
                for (AdjudicationNote note : adjudicationNotes)
                    idList.add(note.getId());
                return idList.toArray(new String[idList.size()]);
            }

            // Non-numeric text or an unknown sequence number gives null.
            private EstimateAdviceP lookupEstimateAdvice(MtDatabase db,
                    String adjudicatedInvoiceNumber) {
                try {
                    // The text is parsed as an int sequence number.
                    int invoiceSequenceNumber = Integer.parseInt(adjudicatedInvoiceNumber);
                    return EstimateAdviceP.lookupEstimateAdviceSequenceNumber(
                            db, clinicKey, invoiceSequenceNumber);
                } catch (NumberFormatException e) {
                    // do nothing
                } catch (PersistenceException e) {
                    // do nothing
                }

                return null;
            }
        };
    }

    /**
     * Finds the e-agent for a funder at a location. With no funder key it returns the location's
     * first agent, or null when the location key is null or the location has no agents. With a
     * funder key it asks the funder for its agent at that location.
     */
    public EAgentExtendedDBKey readEAgentForFunder(final EdiCRG.ReadEAgentForFunderCR cr)
            throws PersistenceException {

        // Captured once; every read uses this clinic.
        final ClinicDBKey clinicKey = cr.getClinicKey();
        // Read-only; returns a key or null.
        IDBReadOnlyCommand readOnlyCommand = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                // Read permission on the funder class is required on both paths.
                ItemPermission p =
                        new ItemPermission(FunderP.class.getName(), "read");
                // Checked before any lookup, so a caller lacking the permission gets an
                // AccessControlException even when the answer would be null.
                AccessController.checkPermission(p);

                if (cr.getFunderKey() == null) {
                    // Clinic location E-Agent
                    ClinicLocationDBKey locKey = cr.getClinicLocationKey();
                    // A null location key returns null here, before any read.
                    if (locKey == null)
                        return null;

                    // The location is read by key in this clinic.
                    ClinicLocationP loc = (ClinicLocationP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, cr.getClinicLocationKey());
                    // With several agents only the first is returned.
                    EAgentP[] eAgents = loc.getEAgentsOf();
                    // An empty agent array gives null rather than an exception.
                    return eAgents.length == 0 ? null : eAgents[0].getExtendedKey();
                } else {
                    // Both funder and location must exist in this clinic.
                    FunderP funder = (FunderP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, cr.getFunderKey());
                    ClinicLocationP loc = (ClinicLocationP) UtilityManagerLocal.readObjectTIP(
                            db, clinicKey, cr.getClinicLocationKey());

                    // The funder decides which agent serves this location; null means none.
                    EAgentP eAgent = funder.getEAgentForLocation(loc);
                    return eAgent == null ? null : eAgent.getExtendedKey();
                }
            }
        };
        // The key is cast from the read-only transaction's result.
        return (EAgentExtendedDBKey) getDBManager().executeReadOnlyTransaction(readOnlyCommand);
    }

    /**
     * Returns two key arrays: [0] the agent's submissions and [1] its responses, each limited to
     * creation times in the query range, both ends inclusive.
     */
    public IDBKey[][] queryEInvoiceSubmissionsAndResponses(final EdiCRG.QueryEInvoiceSubmissionsAndResponsesCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand readOnlyCommand = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                // The agent is read first because the permission check below needs it.
                EAgentP eAgent = (EAgentP) UtilityManagerLocal.readObjectTIP(
                        db, clinicKey, cr.getEAgentKey());

                // The query permission names this particular agent.
                ItemPermission p =
                        new ItemPermission(EAgentP.class.getName(),
                        "query", eAgent);
                // Checked after the agent is read.
                AccessController.checkPermission(p);

                // Check times
                long start = UtilityManagerLocal.getQueryStartDateLong(cr.getStartCreationDate());
                // A creation time equal to either bound is included.
                long end = UtilityManagerLocal.getQueryEndDateLong(cr.getEndCreationDate());

                // The agent's submissions are filtered in stored order.
                EInvoiceSubmissionP[] allSubs = eAgent.getEInvoiceSubmissions();
                ArrayList<EInvoiceSubmissionP> subList =
                        new ArrayList<EInvoiceSubmissionP>();

                // Each submission is kept when start <= creation <= end. Example: start 100 and
                // end 200 keep creations 100 and 200 but not 201.
                for (int i = 0; i < allSubs.length; i++) {
                    EInvoiceSubmissionP next = allSubs[i];
                    long creation = next.getCreationTime();
                    // The same inclusive bounds are applied to responses below.
                    if (start <= creation && end >= creation)
                        subList.add(allSubs[i]);
                }

                EInvoiceSubmissionP[] submissions = subList.toArray(
                        new EInvoiceSubmissionP[subList.size()]);

                // Responses are filtered with the same bounds.
                EInvoiceResponseP[] allResps = eAgent.getEInvoiceResponses();
                ArrayList<EInvoiceResponseP> respList =
                        new ArrayList<EInvoiceResponseP>();

                for (int i = 0; i < allResps.length; i++) {
                    EInvoiceResponseP next = allResps[i];
                    long creation = next.getCreationTime();
                    if (start <= creation && end >= creation)
                        respList.add(allResps[i]);
                }

                EInvoiceResponseP[] responses = respList.toArray(
                        new EInvoiceResponseP[respList.size()]);

                // Keys are built with the same flags for both arrays.
                IDBKey[] subKeys = ObjectP.getTransientKeys(submissions, EInvoiceSubmissionExtendedDBKey.class, true, false, false);
                IDBKey[] respKeys = ObjectP.getTransientKeys(responses, EInvoiceResponseExtendedDBKey.class, true, false, false);
                // The order in this pair is fixed: submissions first, then responses.
                IDBKey[][] keys = {subKeys, respKeys};
                return keys;
            }
        };
        // The result of the read-only transaction is cast back to the pair of key arrays.
        return (IDBKey[][]) getDBManager().executeReadOnlyTransaction(readOnlyCommand);
    }

    /**
     * Lists the advices an agent would submit, refusing when the agent already holds an unsent
     * submission. The call only reads, so nothing is reserved; createEInvoiceSubmission repeats
     * the unsent check when the submission is actually made.
     */
    public InvoiceAdvice[] prepareForInvoiceSubmission(final EdiCRG.PrepareForInvoiceSubmissionCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand readOnlyCommand = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                EAgentDBKey eAgentKey = cr.getEAgentKey();
                // The agent is read before the permission check that names it.
                EAgentP eAgent = (EAgentP) UtilityManagerLocal.readObjectTIP(
                        db, clinicKey, eAgentKey);

                // Requires query permission on this agent.
                ItemPermission p =
                        new ItemPermission(EAgentP.class.getName(),
                        "query", eAgent);
                AccessController.checkPermission(p);

                // An agent with an unsent submission is refused before any advices are read.
                if (eAgent.getEInvoiceSubmissionUnsent() != null)
                    throw new PersistenceException(new RequestResponse(
                            new EdiMessage(EdiMessage.EAGENT_ALREADY_HAS_UNSENT_SUBMISSION)));

                // Get advices to be submitted
                InvoiceAdviceP[] advicesP = eAgent.getAdvicesToBeSubmitted();
                // Persistent advices are turned into transient ones for the caller.
                InvoiceAdvice[] advices =
                        (InvoiceAdvice[]) ObjectP.getTransientObjects(advicesP, InvoiceAdvice.class);

                // The transient advices are what the caller later sends back as keys to
                // createEInvoiceSubmission.
                return advices;
            }
        };
        // Runs as a read-only transaction, so the listed advices are not locked or changed.
        return (InvoiceAdvice[]) getDBManager().executeReadOnlyTransaction(readOnlyCommand);
    }

}
