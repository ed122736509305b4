package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ChargeReceiptDocumentP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentChargeP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ReceiptAdviceP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.StatementAdviceP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.ChargeReceiptDocument;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.InvoiceAndTransferParmsTrial;
import com.dordenia.remote.billing.InvoiceTrial;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.StatementAdvice;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

public class BillingManagerLocal {

  public InvoiceAndTransferParmsTrial createInvoiceTrialFromInvoice(final BillingCRG.CreateInvoiceTrialFromInvoiceCR cr)
      throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    IDBReadOnlyCommand invoiceCommand = new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        AccountEntryDBKey currentInvoiceKey = cr.getInvoiceKey();
        ObjectP invoiceObject = UtilityManagerLocal.getObjectTIP(db, clinicKey, currentInvoiceKey);
        if (!(invoiceObject instanceof InvoiceAdviceP)) {
          throw new RuntimeException("selected item is not valid for this function");
        }
        InvoiceAdviceP advice = (InvoiceAdviceP) invoiceObject;
        ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "read", advice);
        AccessController.checkPermission(p);

        // get charges on selected invoice document
        InvoiceDocumentChargeP[] chargeCopies = advice.getDocument().getChargesCopy();
        if (chargeCopies.length == 0) {
          IResponseMessage msg = new BillingMessage(1);
          RequestResponse response = new RequestResponse(msg);
          throw new PersistenceException(response);
        }

        // remove cancelled charges, prepare new charges array
        ArrayList<ChargeTranP> chargeList = new ArrayList<ChargeTranP>();
        for (InvoiceDocumentChargeP chargeCopy : chargeCopies) {
          ChargeTranP nextCharge = chargeCopy.getCharge();
          if (!nextCharge.isCancelled()) {
            chargeList.add(nextCharge);
          }
        }
        ChargeTranP[] charges = chargeList.toArray(new ChargeTranP[chargeList.size()]);
        if (charges.length == 0) {
          IResponseMessage msg = new BillingMessage(25);
          RequestResponse response = new RequestResponse(msg);
          throw new PersistenceException(response);
        }

        // get payplan after the payplan that's on the selected invoice
        PayPlanP payPlan = chargeCopies[0].getFunderTransfers()[0].getPayPlan();
        TreatmentPlanP tPlan = null;
        tPlan = charges[0].getTreatmentPlanOfChargeable();
        PayPlanP[] payPlans = tPlan.getPayPlans();
        PayPlanP nextPayPlan = calculateNextPayPlan(payPlan, payPlans);
        charges = filterInvoicedTransfers(charges, nextPayPlan);

        // prepare transfer parms for each charge with transfers for that payplan
        if (charges.length == 0) {
          IResponseMessage msg = new BillingMessage(2, nextPayPlan.getDBKey());
          RequestResponse response = new RequestResponse(msg);
          throw new PersistenceException(response);
        }
        PayPlanDBKey payPlanKey = nextPayPlan.getDBKey();
        String funderName = nextPayPlan.getFunder().getName();
        String policyID = nextPayPlan.getPolicyID();
        FunderTransferParm[] parms = new FunderTransferParm[charges.length];
        int draftTransferTotalAmt = 0;
        int draftTransferTreatmentCount = 0;
        int draftTransferChargeTotalAmt = 0;
        for (int iCharge = 0; iCharge < charges.length; iCharge++) {
          ChargeTranP nextCharge = charges[iCharge];
          IChargeable chargeable = nextCharge.getTransientCharge().getChargeable();
          AccountEntryDBKey chargeKey = nextCharge.getDBKey();
          FunderTransferP[] transfers = nextCharge.getFunderTransfers();
          boolean isPreAuthFramework = nextCharge.getIsPreAuthFramework();
          for (int iTransfer = 0; iTransfer < transfers.length; iTransfer++) {
            FunderTransferP nextTransfer = transfers[iTransfer];
            if (nextTransfer.getPayPlan().equals(nextPayPlan) && !nextTransfer.isCancelled()) {
              int nontaxAmount = nextTransfer.getOriginalPatientTran().getAmountInCents();
              int taxAmount = nextTransfer.getOriginalPatientTran().getTotalTaxAmount();
              boolean headOfficeBills = nextTransfer.getOriginalPatientTran().getHeadOfficeBills();
              if (parms[iCharge] == null) {
                parms[iCharge] = new FunderTransferParm(payPlanKey, nontaxAmount, taxAmount, funderName, policyID,
                    chargeKey, isPreAuthFramework, chargeable, headOfficeBills);

              } else {
                nontaxAmount += parms[iCharge].getNontaxAmount();
                parms[iCharge].setNontaxAmount(nontaxAmount);
              }
            }
          }
          if (parms[iCharge] == null) {
            FunderTransferParm parm = nextPayPlan.createParm(nextCharge, draftTransferTotalAmt,
                draftTransferTreatmentCount, draftTransferChargeTotalAmt);
            draftTransferTotalAmt += -parm.getNontaxAmount();
            draftTransferTreatmentCount++;
            draftTransferChargeTotalAmt += parm.getNontaxChargeAmount();
            parms[iCharge] = parm;
          }
        } // create invoice trial
        ResourceP billingProP = charges[0].getBillingProvider();
        EntityDBKey billingEntityKey = billingProP.getBillsIndependently() ? billingProP.getEntityDBKey() : charges[0]
            .getOwnerLocation().getEntityDBKey();
        InvoiceTrial invoiceTrial = createInvoiceTrial(nextPayPlan, tPlan, billingEntityKey);
        InvoiceAndTransferParmsTrial trial = new InvoiceAndTransferParmsTrial(invoiceTrial, parms);
        return trial;
      }

      private PayPlanP calculateNextPayPlan(PayPlanP currentPlan, PayPlanP[] plansInTPlan)
          throws PersistenceException {
        PayPlanP nextPayPlan = null;
        switch (plansInTPlan.length) {
        case 0:
          throw preparePaymentPlanException(3);
        case 1:
          throw preparePaymentPlanException(4);
        case 2:
          if (currentPlan.equals(plansInTPlan[0])) {
            nextPayPlan = plansInTPlan[1];
          } else if (currentPlan.equals(plansInTPlan[1])) {
            throw preparePaymentPlanException(4);
          } else {
            throw preparePaymentPlanException(3);
          }
          break;
        case 3:
          if (currentPlan.equals(plansInTPlan[0])) {
            nextPayPlan = plansInTPlan[1];
          } else if (currentPlan.equals(plansInTPlan[1])) {
            nextPayPlan = plansInTPlan[2];
          } else if (currentPlan.equals(plansInTPlan[2])) {
            throw preparePaymentPlanException(4);
          } else {
            throw preparePaymentPlanException(3);
          }
          break;
        default:
          throw new RuntimeException("unexpected number of payment plans in treatment plan");
        }
        return nextPayPlan;
      }

      private PersistenceException preparePaymentPlanException(int code) {
        IResponseMessage msg = new BillingMessage(code);
        RequestResponse response = new RequestResponse(msg);
        return new PersistenceException(response);
      }

      private ChargeTranP[] filterInvoicedTransfers(ChargeTranP[] charges, PayPlanP nextPayPlan) {
        ArrayList<ChargeTranP> chargeList = new ArrayList<ChargeTranP>(Arrays.asList(charges));
        for (int iCharge = 0; iCharge < charges.length; iCharge++) {
          ChargeTranP nextCharge = charges[iCharge];
          FunderTransferP[] transfers = nextCharge.getFunderTransfers();
          for (int iTransfer = 0; iTransfer < transfers.length; iTransfer++) {
            FunderTransferP nextTransfer = transfers[iTransfer];
            if (nextTransfer.getPayPlan().equals(nextPayPlan) && !nextTransfer.isCancelled()
                && nextTransfer.isRelatedTransferInvoiced()) {
              chargeList.remove(nextCharge);
              break;
            }
          }
        }
        return chargeList.toArray(new ChargeTranP[chargeList.size()]);
      }
    };
    return (InvoiceAndTransferParmsTrial) getDBManager().executeReadOnlyTransaction(invoiceCommand);
  }

  public InvoiceAndTransferParmsTrial createInvoiceTrialFromTransfer(final BillingCRG.CreateInvoiceTrialFromTransferCR cr)
      throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    IDBReadOnlyCommand transferCommand = new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();

        // get selected transfer
        AccountEntryDBKey templateTransferKey = cr.getTransferTranKey();
        ObjectP templateTransferTran = UtilityManagerLocal.getObjectTIP(db, clinicKey, templateTransferKey);
        if (!(templateTransferTran instanceof TransferTranP)) {
          throw new RuntimeException("selected item is not valid for this function");
        }
        TransferTranP transferTran = (TransferTranP) templateTransferTran;
        ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "read", transferTran);
        AccessController.checkPermission(p);

        if (transferTran.getFunderTransfer().getRelatedInvoiceDocument() != null) {
          throw new PersistenceException(8);
        }

        // find transfers for same invoice, which can be billed at the same time
        TransferTranP[] transferTransP = findTransfersForSameInvoice(transferTran);

        // prepare dbkey, plan and tplan properties from chargeables
        ChargeTranP charge = transferTran.getFunderTransferOriginal().getChargeTran();
        TreatmentPlanP tPlanP = charge.getTreatmentPlanOfChargeable();
        ResourceP billingProP = charge.getBillingProvider();
        EntityDBKey billingEntityKey = billingProP.getBillsIndependently() ? billingProP.getEntityDBKey() : charge
            .getOwnerLocation().getEntityDBKey();
        PayPlanP payPlanP = transferTran.getFunderTransferOriginal().getPayPlan();
        PayPlanDBKey payPlanKey = payPlanP.getDBKey();
        String funderName = payPlanP.getFunder().getName();
        String policyId = payPlanP.getPolicyID();

        // prepare FunderTransferP's array from transfers
        FunderTransferP transfers[] = new FunderTransferP[transferTransP.length];

        // prepare transfer parm for each charge for selected payplan
        // associate transfers with transfer parms by charge
        Hashtable<ChargeTranP, FunderTransferParm> parmTable = new Hashtable<ChargeTranP, FunderTransferParm>(89);
        for (int i = transferTransP.length - 1; i >= 0; i--) {
          TransferTranP nextTran = transferTransP[i];
          FunderTransferP nextTransfer = nextTran.getFunderTransferOriginal();
          transfers[i] = nextTransfer;
          ChargeTranP nextCharge = nextTransfer.getChargeTran();
          if (parmTable.containsKey(nextCharge)) {
            FunderTransferParm parm = parmTable.get(nextCharge);
            parm.setNontaxAmount(parm.getNontaxAmount() - nextTran.getAmountInCents());
            parm.setTaxAmount(parm.getTaxAmount() - nextTran.getTotalTaxAmount());
          } else {
            int nontaxAmt = -nextTran.getAmountInCents();
            int taxAmt = -nextTran.getTotalTaxAmount();
            AccountEntryDBKey chargeKey = nextCharge.getDBKey();
            boolean isPreAuthFramework = nextCharge.getIsPreAuthFramework();
            IChargeable chargeable = nextCharge.getTransientCharge().getChargeable();
            boolean headOfficeBills = nextCharge.getHeadOfficeBills();
            FunderTransferParm parm = new FunderTransferParm(payPlanKey, nontaxAmt, taxAmt, funderName, policyId,
                chargeKey, isPreAuthFramework, chargeable, headOfficeBills);
            parmTable.put(nextCharge, parm);
          }
        }
        FunderTransferParm[] parms = parmTable.values().toArray(
            new FunderTransferParm[parmTable.size()]);

        // create invoice trial
        InvoiceTrial invoiceTrial = createInvoiceTrial(payPlanP, tPlanP, billingEntityKey);
        InvoiceAndTransferParmsTrial trial = new InvoiceAndTransferParmsTrial(invoiceTrial, parms);
        return trial;
      }
    };
    return (InvoiceAndTransferParmsTrial) getDBManager().executeReadOnlyTransaction(transferCommand);
  }

  public StatementAdvice[] createAllStatementAdvices(final BillingCRG.CreateAllStatementsCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final int mMinimumBalance = cr.getMinimumBalance();
    final ClinicLocationDBKey patientLocationKey = cr.getPatientLocationKey();
    final ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
    final boolean isOnlyStatementsWithEntries = cr.isOnlyStatementsWithEntries();
    final DayDate effectiveDay = cr.getEffectiveDay();
    ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "create", patientLocationKey);
    AccessController.checkPermission(p);
    IDBOtherCommand statementCommand = new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        DayDate stmtDay = effectiveDay;

        // get patient location and entry location
        ClinicLocationP patientLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
            patientLocationKey);
        ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, entryLocationKey);

        // iterate over patients, keep those in selected location with balance over minimum
        ArrayList<PatientP> patientsWithMinBalance = new ArrayList<PatientP>();
        MtObjectIterator<PatientP> patientIt = PatientP.patientIdIterator(db, clinicKey);
        while (patientIt.hasNext()) {
          PatientP next = (PatientP) patientIt.next();
          if (next.getAccountBalance() >= mMinimumBalance) {
            if ((patientLoc == null || next.getClinicLocation().equals(patientLoc))) {

              // skip patients whose most recent statement is after the statement day
              if (!next.calculateDayOfMostRecentStatement().after(stmtDay)) {
                if (next.calculateAccountBalanceAsOf(stmtDay) >= mMinimumBalance) {
                  if (isOnlyStatementsWithEntries) {
                    AccountEntryP[] stmtEntries = findEntriesForStatement(next.getAccountEntries());
                    if (stmtEntries != null && stmtEntries.length > 0) {
                      patientsWithMinBalance.add(next);
                    }
                  } else {
                    patientsWithMinBalance.add(next);
                  }
                }
              }
            }
          }
        }
        patientIt.close();

        // prepare statement advices for patients meeting balance criterion in selected location
        ArrayList<StatementAdvice> adviceList = new ArrayList<StatementAdvice>();
        Iterator<PatientP> it = patientsWithMinBalance.iterator();
        while (it.hasNext()) {
          PatientP next = it.next();
          // get default statement message at patient location
          String message = next.getClinicLocation().getDefaultPatientStatementMessage();

          // get next available statement sequence number
          int seqNumber = manager.getNextID(clinicKey, "StatementSequenceNumber");

          StatementAdviceP adviceP = createStatementAdvice(manager, clinicKey, next, effectiveDay, entryLoc, message,
              seqNumber);
          adviceList.add(adviceP.getTransient());
        }
        StatementAdvice[] advices = adviceList.toArray(new StatementAdvice[adviceList.size()]);
        return advices;
      }
    };
    return (StatementAdvice[]) getDBManager().executeOtherTransaction(statementCommand);

  }

  public AccountInfoUpdate createChargeReceiptAdvice(final BillingCRG.CreateChargeReceiptAdviceCR cr)
      throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    IDBOtherCommand chargeReceiptCommand = new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        AccountEntryDBKey paymentKey = cr.getPaymentKey();
        ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
        String message = cr.getMessage();

        // get postedDateTime
        Date postedDateTime = new Date();

        // retrieve payment, throw exception if receipt already created
        CurrencyTranP payment = (CurrencyTranP) UtilityManagerLocal.getObjectTIP(db, clinicKey, paymentKey);
        if (payment.getReceipt() != null) {
          throw new PersistenceException(1);
        }
        EntityP owner = payment.getOwner();

        // get entry location
        ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, entryLocationKey);
        ReceiptAdviceP advice = createChargeReceiptAdviceTIP(payment, message, entryLoc, cr.getEffectiveDay(),
        postedDateTime, manager);
        // return new account info update object
        return new AccountInfoUpdate(new Integer(owner.getAccountBalance()), new AccountEntry[] { advice
            .getTransient() }, null, null, advice.getOwner().getEntityDBKey());
      }
    };
    return (AccountInfoUpdate) getDBManager().executeOtherTransaction(chargeReceiptCommand);
  }

  public ChargeReceiptDocument[] readChargeReceiptDocuments(final BillingCRG.ReadChargeReceiptDocumentsCR cr)
      throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    IDBReadOnlyCommand readReceiptCommand = new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        AccountEntryDBKey[] adviceKeys = cr.getReceiptAdviceKeys();
        ChargeReceiptDocument[] docs = new ChargeReceiptDocument[adviceKeys.length];
        for (int i = adviceKeys.length - 1; i >= 0; i--) {
          ChargeReceiptDocumentP nextDoc = getChargeReceiptDocumentTIP(db, clinicKey, adviceKeys[i]);
          ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "read", nextDoc
              .getAdvice());
          AccessController.checkPermission(p);
          docs[i] = nextDoc.getTransient();
        }
        return docs;
      }
    };
    return (ChargeReceiptDocument[]) getDBManager().executeReadOnlyTransaction(readReceiptCommand);
  }

  public AccountInfoUpdate createStatementAdvice(final BillingCRG.CreateStatementAdvice cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    IDBOtherCommand statementAdviceCommand = new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        EntityDBKey ownerKey = cr.getOwnerKey();
        ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
        String message = cr.getMessage();

        // prepare statement advice for selected patient
        // get owner entity
        EntityP owner = (EntityP) UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);

        // get next available statement sequence number
        int seqNumber = manager.getNextID(clinicKey, "StatementSequenceNumber");

        // get entry location
        ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, entryLocationKey);
        StatementAdviceP advice = createStatementAdvice(manager, clinicKey, owner, cr.getEffectiveDay(), entryLoc, message,
            seqNumber);

        // return new account info update object
        return new AccountInfoUpdate(new Integer(owner.getAccountBalance()), new AccountEntry[] { advice
            .getTransient() }, null, null, ownerKey);
      }
    };
    return (AccountInfoUpdate) getDBManager().executeOtherTransaction(statementAdviceCommand);
  }
}
