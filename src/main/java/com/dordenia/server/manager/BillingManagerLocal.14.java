package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.ProcedureCodeTranslator;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.IEAgentGateway;
import com.dordenia.server.gateway.hcai.GatewayHcai;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsEAgentGateway;
import com.dordenia.server.gateway.telus.wsib.EmergisNecstWSIBEAgentGateway;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Server-side billing operations. Each public method wraps its database work in a DBManager
 * command, so all reads and writes in one command commit or fail together.
 */
public class BillingManagerLocal
  {
  /**
   * Reads all invoices referenced by the specified CR. For each such invoice, all the charge
   * transfers will be included.
   * @return an array of all the charge transfers associated with the invoices specified by the CR.
   */
  public TransferTran[] readInvoiceTranfers(final BillingCRG.ReadInvoiceTransfersCR cr) throws PersistenceException
    {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    IDBReadOnlyCommand readCommand = new IDBReadOnlyCommand()
      {
      @Override
      public Object execute(DBManager manager) throws PersistenceException
        {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        AccountEntryDBKey[] adviceKeys = cr.getInvoiceKeys();
        ArrayList<TransferTranP> transferList = new ArrayList<>();
        /*
        Walk the invoices from the last one to the first one.
         */
        for (int iKey=adviceKeys.length-1; iKey >=0; iKey--)
          {
          InvoiceAdviceP advice = (InvoiceAdviceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, adviceKeys[iKey]);
          ItemPermission permission = new ItemPermission(AccountEntryP.class.getName(), "read", advice);
          // Read permission is checked per invoice before its transfers are touched. One refused
          // invoice throws and fails the whole read, so no partial array is returned.
          AccessController.checkPermission(permission);
          FunderTransferP[] transfers = advice.getDocument().getInvoicedFunderTransfers();
          for (int iTrans=0; iTrans < transfers.length; iTrans++)
            {
            FunderTransferP nextTransfer = transfers[iTrans];
            // A cancelled transfer is replaced by its final adjustment's original transaction. If
            // that adjustment is cancelled too, the transfer is left out, so the result can be
            // shorter than the number of invoiced transfers.
            if (nextTransfer.isCancelled())
              {
              FunderTransferP adjustingTransfer = nextTransfer.getFinalAdjustmentTransfer();
              if (!adjustingTransfer.isCancelled())
                transferList.add(adjustingTransfer.getOriginalFunderTran());
              }
            else
              transferList.add(nextTransfer.getOriginalFunderTran());
            }
          }

        TransferTran[] trans = new TransferTran[transferList.size()];
        int i=0;
        Iterator<TransferTranP> it = transferList.iterator();
        while (it.hasNext())
          {
          // Persistent objects are turned into transients so the result stays usable after the
          // read transaction ends.
          trans[i++] = it.next().getTransient();
          }

        return trans;
        }
      };

    return (TransferTran[]) getDBManager().executeReadOnlyTransaction(readCommand);
    }

  /**
   * Builds one invoice for a funder from the given transfer parms, reusing or replacing each
   * charge's outstanding transfers. Returns two updates in a fixed order: the funder's account
   * first, then the patient's.
   */
  public AccountInfoUpdate[] createInvoiceAndTransfers(final BillingCRG.CreateInvoiceAndTransfersCR cr) throws PersistenceException
    {
    final ClinicDBKey clinicKey = cr.getClinicKey();

    IDBOtherCommand createCommand = new IDBOtherCommand()
      {
      @Override
      public Object execute(DBManager manager) throws PersistenceException
        {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        FunderDBKey funderKey = cr.getFunderKey();
        ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
        FunderTransferParm[] transferParms = cr.getTransferParms();
        String message = cr.getMessage();
        boolean isProviderSignatureOnFile = cr.isProviderSignatureOnFile();
        boolean isAcceptAssignment = cr.isAssignmentAccepted();
        EntityDBKey billingEntityKey = cr.getBillingEntityKey();
        DayDate proSignatureOnFileDay = cr.getProviderSignatureOnFileDay();

        // An empty parm list is rejected before any lookup, since the pay plan is read from the
        // first parm.
        if (transferParms == null || transferParms.length == 0) throw new RuntimeException("no transfers specified");
        // Only the first parm's pay plan is read. Every transfer matched or created below uses it,
        // so all invoiced transfers share one pay plan and one patient.
        PayPlanP payPlan = (PayPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, transferParms[0].getPaymentPlanKey());
        ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, entryLocationKey);
        ArrayList<FunderTransferP> updatedTransfersList = new ArrayList<>();
        ArrayList<FunderTransferP> newTransfersList = new ArrayList<>();
        ArrayList<FunderTransferP> invoicedTransfersList = new ArrayList<>();
        for (int iParm=0; iParm < transferParms.length; iParm++)
          {
          FunderTransferParm nextParm = transferParms[iParm];
          String feeCodeDescription = nextParm.getChargeDescription();
          ChargeTranP charge = (ChargeTranP) UtilityManagerLocal.getObjectTIP(db, clinicKey, nextParm.getChargeKey());
          // A cancelled charge adds nothing to any of the three lists.
          if (charge.isCancelled()) continue;

          /*
          See if there are pre-existing transfers that need to be cancelled. To determine this, first
          locate any existing transfers under the funder on the charge.
           */
          FunderTransferP[] transfers = charge.getFunderTransfers();

          /*
          Now step through those transfers and see if there is an outstanding (i.e. not-yet-invoiced)
          transfer that matches it.
           */
          int chargeTransferTotalAmt = 0;
          ArrayList<FunderTransferP> chargeTransferList = new ArrayList<>();
          for (int iTransfer=0; iTransfer < transfers.length; iTransfer++)
            {
            FunderTransferP nextTransfer = transfers[iTransfer];
            // Only transfers under this pay plan that are not cancelled and not yet on an invoice
            // count as outstanding.
            if (nextTransfer.getPayPlan().equals(payPlan) && !nextTransfer.isCancelled() && nextTransfer.getRelatedInvoiceDocument() == null)
              {
              chargeTransferList.add(nextTransfer);
              chargeTransferTotalAmt += nextTransfer.getOriginalPatientTran().getAmountInCents();
              }
            }

          /*
          If the amount of this parm is the same as the total of the previous transfers, then use the
          exisiting transfers instead of creating a new one.
           */
          if ((nextParm.getNontaxAmount() == chargeTransferTotalAmt) && (nextParm.getNontaxAmount() != 0))
            {
            updatedTransfersList.addAll(chargeTransferList);
            invoicedTransfersList.addAll(chargeTransferList);
            /*
            Set the fee code description.
             */
            if (StringUtilities.isValid(feeCodeDescription))
              {
              for (FunderTransferP funderTransfer : chargeTransferList)
                funderTransfer.setFeeCodeDescription(feeCodeDescription);
              }
            }

          else
            {
            /*
            If the amount is different, then cancel the existing transfers that
            don't already have an associated invoice
             */
            for (FunderTransferP nextTransfer : chargeTransferList)
              {
              Date postedDateTime = new Date();
              TransferTranP originalTran = nextTransfer.getOriginalFunderTran();
              adjustFunderTransfer(manager, 0, entryLoc, originalTran, cr.getEffectiveDay(), postedDateTime, originalTran.getHeadOfficeBills());
              }
            // Cancelled transfers go into the updated list so the client sees their new state.
            // They are not invoiced.
            updatedTransfersList.addAll(chargeTransferList);

            /*
             Now add the new transfer.
            */
            Date postedDateTime = new Date();
            // The new transfer is made under the shared pay plan, with the charge's head-office
            // setting.
            AccountEntryP[] createdTransferEntries = createBaseAndTaxTransfers(nextParm.getNontaxAmount(), payPlan, manager, entryLoc, cr.getEffectiveDay(), postedDateTime, charge, false, null, false, charge.getHeadOfficeBills());
            for (int iTransfer=0; iTransfer < createdTransferEntries.length; iTransfer++)
              {
              if (createdTransferEntries[iTransfer] instanceof TransferTranP)
                {
                FunderTransferP transfer = ((TransferTranP) createdTransferEntries[iTransfer]).getFunderTransfer();
                newTransfersList.add(transfer);
                invoicedTransfersList.add(transfer);
                /*
                Set the fee code description.
                 */
                if (StringUtilities.isValid(feeCodeDescription))
                  transfer.setFeeCodeDescription(feeCodeDescription);
                // Only the first TransferTranP among the created entries is invoiced and reported.
                // The break skips any later ones.
                break;
                }
              }
            }
          }

        FunderTransferP[] newTransfers = newTransfersList.toArray(new FunderTransferP[newTransfersList.size()]);
        FunderTransferP[] updatedTransfers = updatedTransfersList.toArray(new FunderTransferP[updatedTransfersList.size()]);
        FunderTransferP[] invoicedTransfers = invoicedTransfersList.toArray(new FunderTransferP[invoicedTransfersList.size()]);
        FunderP funder = (FunderP) UtilityManagerLocal.getObjectTIP(db, clinicKey, funderKey);

        /*
        Clear the funder needing invoicing flag on the original transfers of the invoiced transfers.
         */
        for (int i=invoicedTransfers.length-1; i >= 0; i--)
          {
          TransferTranP nextTran = invoicedTransfers[i].getOriginalFunderTran();
          // Only flags that are set are cleared.
          if (nextTran.getFunderNeedingInvoicing() != null)
            nextTran.clearFunderNeedingInvoicing();
          }

        EntityP billingEntity = (EntityP) UtilityManagerLocal.getObjectTIP(db, clinicKey, billingEntityKey);
        Date postedDateTime = new Date();
        InvoiceAdviceP advice = createInvoiceAdvice(manager, funder, cr.getEffectiveDay(), postedDateTime, entryLoc, invoicedTransfers,
                              message, isProviderSignatureOnFile, proSignatureOnFileDay, isAcceptAssignment, billingEntity, null, null, cr.getEstimateExternalID(), cr.isFirstInvoice(), cr.isLastInvoice(),
                              cr.isConflictOfInterest(), cr.getConflictOfInterestDetails(), cr.isPreAuthFramework(), cr.isAttachmentsBeingSent(), cr.getFacilityIsPayee());
        // The funder and patient updates share the same transfer lists. They differ only in which
        // original transactions are reported and in the invoice entry, which only the funder side
        // gets.
        AccountInfoUpdate funderAccountUpdate = createAccountInfoUpdate(newTransfers, updatedTransfers, false, advice, funder.getAccountBalance(), funderKey);

        // Every invoiced transfer belongs to the first parm's pay plan, so the first one stands
        // for all.
        PatientP patient = invoicedTransfers[0].getPayPlan().getPatient();
        AccountInfoUpdate patientAccountUpdate = createAccountInfoUpdate(newTransfers, updatedTransfers, true, advice, patient.getAccountBalance(), patient.getDBKey());

        AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

        // Callers take the funder update at index 0 and the patient update at index 1.
        return new AccountInfoUpdate[]{funderAccountUpdate, patientAccountUpdate};
        }

      // Builds the account refresh for one holder. The funder side also lists the new invoice
      // among its created entries. Both lists are sorted by effective date, so the order of the
      // input arrays does not matter.
      private AccountInfoUpdate createAccountInfoUpdate(FunderTransferP[] newTransfers, FunderTransferP[] updatedTransfers,
                                                        boolean isPatientTrans, InvoiceAdviceP advice, int accountBalance, EntityDBKey acctHolderKey)
        {
        AccountEntry [] newTransferTrans = getTransientOriginalTrans(newTransfers, isPatientTrans);
        AccountEntry [] updatedTransferTrans = getTransientOriginalTrans(updatedTransfers, isPatientTrans);
        AccountEntry [] createdTrans = null;
        if (isPatientTrans)
          createdTrans = newTransferTrans;
        else
          {
          createdTrans = new AccountEntry[newTransferTrans.length + 1];
          System.arraycopy(newTransferTrans, 0, createdTrans, 0, newTransferTrans.length);
          // The invoice is appended last, and the sort below then places it by effective date.
          createdTrans[createdTrans.length-1] = advice.getTransient();
          }
        Arrays.sort(createdTrans, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);

        AccountEntry [] updatedTrans = new AccountEntry[updatedTransferTrans.length];
        System.arraycopy(updatedTransferTrans, 0, updatedTrans, 0, updatedTransferTrans.length);
        Arrays.sort(updatedTrans, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);

        return new AccountInfoUpdate(new Integer(accountBalance), createdTrans, updatedTrans, null, acctHolderKey);
        }

      };
    return (AccountInfoUpdate[]) getDBManager().executeOtherTransaction(createCommand);
    }

  /**
   * Submits an online invoice.
   */
  public AccountInfoUpdate submitInvoiceOnline(final BillingCRG.SubmitInvoiceOnlineCR cr) throws PersistenceException
    {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final AccountEntryDBKey adviceKey = cr.getInvoiceAdviceKey();

    /*
    Read and cache necessary parameters.
     */

    IDBOtherCommand getParameterInfoCommand = new IDBOtherCommand()
      {
      @Override
      public Object execute(DBManager manager) throws PersistenceException
        {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        ClinicP clinicP = (ClinicP) UtilityManagerLocal.getObjectTIP(db, clinicKey, clinicKey);
        InvoiceAdviceP advice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(db, clinicKey, adviceKey);
        // An invoice can be submitted online only once. A repeat attempt reports the invoice's
        // sequence number.
        if (advice.isSubmitted())
          {
          RequestResponse response = new RequestResponse(new BillingMessage(9, new Integer(advice.getSequenceNumber())));
          throw new PersistenceException(response);
          }
        // The e-agent comes from the funder of the first invoiced transfer's pay plan, at the
        // invoice's owner location.
        FunderTransferP aTransfer = advice.getDocument().getInvoicedFunderTransfers()[0];
        PayPlanP payPlan = aTransfer.getPayPlan();
        FunderP funder = payPlan.getFunder();
        EAgentP agent = funder.getEAgentForLocation(advice.getOwnerLocation());
        // A missing agent and an offline agent are reported with different billing messages.
        if (agent == null)
          {
          RequestResponse response = new RequestResponse(new BillingMessage(8));
          throw new PersistenceException(response);
          }
        else if (!agent.isOnline())
          {
          RequestResponse response = new RequestResponse(new BillingMessage(32));
          throw new PersistenceException(response);
          }

        String eLayoutName = agent.getEInvoiceLayoutName();
        InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, eLayoutName);
        // The treatment-plan cause is checked on the first invoiced transfer's charge only.
        if (ruleSet.hasTreatmentPlanCauseRequirement())
          {
          TreatmentPlanP tPlan = aTransfer.getChargeTran().getTreatmentPlanOfChargeable();
          if (tPlan == null || !ruleSet.isValidTreatmentPlanCause(tPlan.isCauseAutoAccident()))
            {
            RequestResponse response = new RequestResponse(new BillingMessage(33));
            throw new PersistenceException(response);
            }
          }

        List<ProcedureCode> procedureCodes = new LinkedList<>();
        if (Debug.isEnabled()) Debug.println(new StringBuilder("Loaded [").append(procedureCodes.size()).append("] procedure codes for translation.").toString());
        ProcedureCodeTranslator translator = new ProcedureCodeTranslator(procedureCodes.toArray(new ProcedureCode[procedureCodes.size()]));
        // This ID is written into the adapter for the submission record.
        int nextEInvoiceSubmissionRecordExternalID = agent.getNextEInvoiceSubmissionRecordExternalID();
        agent.releaseNextEInvoiceSubmissionRecordExternalID(); // The ID is only peeked here, not advanced
        InvoicePrintAdapter invoiceAdapter = new InvoicePrintAdapter(clinicP.getTransient(), advice.getOwnerLocation().getTransient(),
                                           advice.getTransient(), advice.getTransientDocument(), translator, DateFormat.getDateInstance(), DateFormat.getDateTimeInstance(),
                                           agent.getSubmitterExternalID(), nextEInvoiceSubmissionRecordExternalID);

        String onlineInvoiceFormat = agent.getEInvoiceLayoutName();
        String gatewayUserName = agent.getGatewayUserName();
        String gatewayPassword = agent.getGatewayPassword();
        // The order of this array must match the casts after the transaction.
        return new Object[]{onlineInvoiceFormat, invoiceAdapter, gatewayUserName, gatewayPassword};
        }
      };

    Object [] parmInfo = (Object[]) getDBManager().executeOtherTransaction(getParameterInfoCommand);
    String onlineInvoiceFormat = (String) parmInfo[0];
    InvoicePrintAdapter invoiceAdapter = (InvoicePrintAdapter) parmInfo[1];
    String gatewayUserName = (String) parmInfo[2];
    String gatewayPassword = (String) parmInfo[3];

    /*
    Communicate with the third parties.
     */

    IDBOtherCommand voidInvoiceCmd = new IDBOtherCommand()
      {
      @Override
      public Object execute(DBManager manager) throws PersistenceException
        {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        InvoiceAdviceP advice = (InvoiceAdviceP) UtilityManagerLocal.readObjectTIP(db, clinicKey, adviceKey);
        // The status byte here must match the one returned with the rejection below, so the client
        // shows the state the database now holds.
        updateStatus(advice, (byte) 10, new Date(), new ArrayList<AccountEntryP>(), false);
        return null;
        }
      };

    RequestResponse response = null;
    // The layout name picks the gateway. An unknown layout fails before any external call.
    if (onlineInvoiceFormat.equals(EAgentName.TELUS_HEALTH.value()))
          {
          IEAgentGateway eagentGateway = new TelusEclaimsEAgentGateway();
          response = eagentGateway.submitInvoice(invoiceAdapter, gatewayUserName, gatewayPassword);
          }
        else if (onlineInvoiceFormat.equals(EAgentName.TELUS_WSIB.value()))
          {
          IEAgentGateway eAgentGateway = EmergisNecstWSIBEAgentGateway.getGateway();
          response = eAgentGateway.submitInvoice(invoiceAdapter, gatewayUserName, gatewayPassword);
          }
        else if (onlineInvoiceFormat.equals(EAgentName.HCAI.value()))
          {
          GatewayHcai gateway = GatewayHcai.getGateway();
          response = gateway.submitInvoice(invoiceAdapter, gatewayUserName, gatewayPassword);
          }
        else
          {
          throw new PersistenceException(new RequestResponse(new EdiMessage(21, onlineInvoiceFormat)));
          }

    // A failed or missing response aborts without voiding the invoice. Only an explicit rejection
    // from the gateway voids it.
    if (response == null || !response.isOkay()) throw new PersistenceException(response);

    /*
    Do the post-response updates that are needed.
     */

    Object detail = response.getDetail();
    if (detail != null && detail instanceof GatewaySubmissionResponse)
      {
      GatewaySubmissionResponse gResp = (GatewaySubmissionResponse) response.getDetail();
      if (!gResp.isSubmissionSuccessful())
        {
        /*
        The submission was rejected: void the invoice in the DB and report the error together with
        the invoice key and its new status.
         */
        getDBManager().executeOtherTransaction(voidInvoiceCmd);
        // The rejection carries the invoice key and its new status, so the client can update its
        // copy.
        response = new RequestResponse(new EdiMessage(23, gResp), new Object[]{adviceKey, new Byte((byte) 10)});
        throw new PersistenceException(response);
        }
      }

    AccountInfoUpdate submissionResult = null;
    // The kind of detail decides the follow-up. A plain submission marks the invoice submitted, an
    // adjudication posts its results, and anything else is thrown back with the response.
    if (detail instanceof GatewaySubmissionResponse)
      {
      IDBOtherCommand markInvoiceSubmittedCmd = createMarkInvoiceSubmittedCommand(clinicKey, adviceKey, (GatewaySubmissionResponse) detail);
      submissionResult = (AccountInfoUpdate) getDBManager().executeOtherTransaction(markInvoiceSubmittedCmd);
      }
    else if (detail instanceof InvoiceAdjudicationResponse)
      {
      /*
      Post the results of the adjudication.
       */
      InvoiceAdjudicationResponse invAdjResp = (InvoiceAdjudicationResponse) detail;
      IDBOtherCommand postInvoiceAdjudicationResponseCmd = null;
      // The format was already limited to these three names above, so one branch always sets the
      // command.
      if (onlineInvoiceFormat.equals(EAgentName.TELUS_HEALTH.value()))
        {
        postInvoiceAdjudicationResponseCmd = EdiManagerLocal.createTelusHealthPostInvoiceAdjudicationResponseCommand(clinicKey, adviceKey, invAdjResp);
        }
      else if (onlineInvoiceFormat.equals(EAgentName.TELUS_WSIB.value()))
        {
        postInvoiceAdjudicationResponseCmd = EdiManagerLocal.createWSIBPostInvoiceAdjudicationResponseCommand(clinicKey, adviceKey, invAdjResp);
        }
      else if (onlineInvoiceFormat.equals(EAgentName.HCAI.value()))
        {
        postInvoiceAdjudicationResponseCmd = EdiManagerLocal.createHCAIPostInvoiceAdjudicationResponseCommand(clinicKey, adviceKey, invAdjResp);
        }

      submissionResult = (AccountInfoUpdate) getDBManager().executeOtherTransaction(postInvoiceAdjudicationResponseCmd);
      }
    else
      throw new PersistenceException(response);

    return submissionResult;
    }

  }
