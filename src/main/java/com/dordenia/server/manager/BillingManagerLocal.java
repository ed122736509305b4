package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.ChargePaymentAppP;
import com.dordenia.persist.clinic.ChargeReceiptDocumentP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.CreditTranP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderCoverageResourceTypeLimitP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.FunderTreatmentLimitP;
import com.dordenia.persist.clinic.NamedObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanCoverageResourceTypeLimitP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PayPlanTreatmentLimitP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ReceiptAdviceP;
import com.dordenia.persist.clinic.ReceiptChargeInfoP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.clinic.WorkOrderP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountEntryTran;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.UnpostedSummary;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

public class BillingManagerLocal
{
  private DBManager mDBManager;

  public static UnpostedSummary createUnpostedSummaryTIP(PatientP patient)
  {
    // A null patient gives an all-zero summary rather than an exception.
    if ( patient == null ) return new UnpostedSummary(0, 0, 0, 0);
    int apptAmount = 0;
    int apptCount = 0;
    int taskAmount = 0;
    int taskCount = 0;
    AppointmentP[] appts = getUnpostedAppointmentsTIP(patient);
    for ( int iAppt=appts.length-1; iAppt >= 0; iAppt-- )
    {
      AppointmentP nextAppt = appts[iAppt];
      // An appointment with procedures is priced by the sum of its procedure prices, and its own
      // price is then ignored.
      if ( nextAppt.getAppointmentProceduresSize() > 0 )
      {
        ProcedureP[] procs = nextAppt.getProcedures();
        for ( int iProc=0; iProc < procs.length; iProc++ )
        {
          apptAmount += procs[iProc].getPrice();
        }
      }
      else
      {
        apptAmount += nextAppt.getPriceInCents();
      }
    }
    apptCount = appts.length;

    TaskP[] tasks = getUnpostedTasksTIP(patient);
    for ( int i=tasks.length-1; i >= 0; i-- )
    {
      TaskP task = tasks[i];
      // A task with unit price 2500 and billable quantity 3 adds 7500 cents.
      taskAmount += task.getUnitPriceInCents()*task.getBillableQuantity();
    }
    taskCount = tasks.length;

    return new UnpostedSummary(apptAmount, taskAmount, apptCount, taskCount);
  }

  /**
   * The patient must not be null. The result lists plans and appointments in reverse of their
   * stored order.
   */
  public static AppointmentP[] getUnpostedAppointmentsTIP(PatientP patient)
  {
    ArrayList<AppointmentP> list = new ArrayList<AppointmentP>();
    TreatmentPlanP[] plans = patient.getTreatmentPlans();
    for ( int iPlan=plans.length-1; iPlan >= 0; iPlan-- )
    {
      AppointmentP[] appts = plans[iPlan].getAppointments();
      for ( int iAppt=appts.length-1; iAppt >= 0; iAppt-- )
      {
        AppointmentP appt = appts[iAppt];
        // An appointment with neither a price nor procedures is never returned, whatever its
        // status.
        if ( (appt.getPriceInCents() > 0) || (appt.getAppointmentProceduresSize() > 0) )
        {
          int status = appt.getStatus();
          if ( status == 6 && !appt.isCharged() )
          {
            list.add(appt);
          }
        }
      }
    }
    return list.toArray(new AppointmentP[list.size()]);
  }

  public static TaskP[] getUnpostedTasksTIP(PatientP patient)
  {
    ArrayList<TaskP> list = new ArrayList<TaskP>();
    TreatmentPlanP[] plans = patient.getTreatmentPlans();
    for ( int iPlan=plans.length-1; iPlan >= 0; iPlan-- )
    {
      WorkOrderP[] wos = plans[iPlan].getWorkOrders();
      for ( int iWO=wos.length-1; iWO >= 0; iWO-- )
      {
        TaskP[] tasks = wos[iWO].getTasks();
        for ( int iTask=tasks.length-1; iTask >= 0; iTask-- )
        {
          TaskP task = tasks[iTask];
          // Only completed, billable tasks not yet charged are returned.
          if ( task.getStatus().getIsComplete() && task.getIsBillable() && !task.isCharged() )
          {
            list.add(task);
          }
        }
      }
    }
    return list.toArray(new TaskP[list.size()]);
  }

  public static PayPlan[] getTransientInCreationDateOrderTIP(PayPlanP[] plansP)
  {
    // A null array yields null, not an empty array.
    if ( plansP == null ) return null;
    PayPlan[] plans = new PayPlan[plansP.length];
    for ( int i=0; i < plansP.length; i++ )
    {
      plans[i] = plansP[i].getTransient();
    }
    Comparator<PayPlan> c = new Comparator<PayPlan>()
    {
      public int compare(PayPlan tranA, PayPlan tranB)
      {
        // Null plans sort before all others, and two nulls compare equal.
        if ( tranA == null )
        {
          return (tranB == null) ? 0 : -1;
        }
        else
        {
          if ( tranB == null ) return 1;
        }
        Date effA = tranA.getCreationTimeStamp();
        Date effB = tranB.getCreationTimeStamp();
        return effA.compareTo(effB);
      }
    };
    Arrays.sort(plans, c);
    return plans;
  }

  public static AccountEntry[] getTransientInEffDateOrderTIP(AccountEntryP[] transP)
  {
    if ( transP == null ) return null;
    AccountEntry[] trans = new AccountEntry[transP.length];
    for ( int i=0; i < transP.length; i++ )
    {
      trans[i] = transP[i].getTransientAccountEntry();
    }
    // These overloads return transients sorted by effective date, and a null input yields null.
    Arrays.sort(trans, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
    return trans;
  }

  public static AccountEntryTran[] getTransientInEffDateOrderTIP(AccountEntryTranP[] transP)
  {
    if ( transP == null ) return null;
    AccountEntryTran[] trans = new AccountEntryTran[transP.length];
    for ( int i=0; i < transP.length; i++ )
    {
      trans[i] = (AccountEntryTran)transP[i].getTransientAccountEntry();
    }
    Arrays.sort(trans, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
    return trans;
  }

  public static ChargeTran[] getTransientInEffDateOrderTIP(ChargeTranP[] transP)
  {
    if ( transP == null ) return null;
    ChargeTran[] trans = new ChargeTran[transP.length];
    for ( int i=0; i < transP.length; i++ )
    {
      trans[i] = (ChargeTran)transP[i].getTransientAccountEntry();
    }
    Arrays.sort(trans, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
    return trans;
  }

  static TransferTaxTranP[] getAssociatedTaxTransfersTIP(TransferTranP[] transP)
  {
    // Tax transfers are flattened in the order of their transfers. A null input yields null and an
    // empty one yields an empty array.
    if ( transP == null ) return null;
    ArrayList<TransferTaxTranP> list = new ArrayList<TransferTaxTranP>();
    for ( int iTran=0; iTran < transP.length; iTran++ )
    {
      TransferTranP nextTran = transP[iTran];
      TransferTaxTranP[] taxes = nextTran.getTaxTransfers();
      for ( int iTax=0; iTax < taxes.length; iTax++ )
      {
        list.add(taxes[iTax]);
      }
    }
    return list.toArray(new TransferTaxTranP[list.size()]);
  }

  public static ChargeReceiptDocumentP getChargeReceiptDocumentTIP(MtDatabase db, ClinicDBKey clinicKey, AccountEntryDBKey adviceKey) throws PersistenceException
  {
    // The key must name a ReceiptAdviceP, or this cast throws.
    ReceiptAdviceP entry = (ReceiptAdviceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, adviceKey);
    try
    {
      return (ChargeReceiptDocumentP)entry.getDocument();
    }
    catch ( ClassCastException e )
    {
      // A document of any other class is reported as a PersistenceException for the advice key.
      throw new PersistenceException(adviceKey, 3);
    }
  }

  public static ClinicLocationP getEntityLocationTIP(ClinicDBKey clinicKey, EntityP entity) throws PersistenceException
  {
    if ( entity == null ) return null;
    ClinicLocationP location;
    // Patients carry their own location. Any other entity uses the clinic's default location.
    if ( entity instanceof PatientP )
    {
      location = ((PatientP)entity).getClinicLocation();
    }
    else
    {
      location = ClinicP.lookupId(entity.getMtDatabase(), clinicKey).getDefaultLocation();
    }
    return location;
  }

  static FunderTreatmentLimitP[] createFunderTreatmentLimits
    (MtDatabase db, ClinicDBKey clinicKey, CoverageTreatmentLimit[] tLimits) throws PersistenceException
  {
    // One persistent limit is built per input limit, in the same order, and each type key is
    // looked up in this clinic.
    FunderTreatmentLimitP[] tLimitsP = new FunderTreatmentLimitP[tLimits.length];
    for ( int i=0; i < tLimitsP.length; i++ )
    {
      CoverageTreatmentLimit nextLimit = tLimits[i];
      NamedObjectP treatmentType = (NamedObjectP)UtilityManagerLocal.getObjectTIP(db, clinicKey, nextLimit.getTypeKey());
      tLimitsP[i] = new FunderTreatmentLimitP(clinicKey, treatmentType, nextLimit);
    }
    return tLimitsP;
  }

  static PayPlanTreatmentLimitP[] createPayPlanTreatmentLimits
    (MtDatabase db, ClinicDBKey clinicKey, CoverageTreatmentLimit[] tLimits) throws PersistenceException
  {
    PayPlanTreatmentLimitP[] tLimitsP = new PayPlanTreatmentLimitP[tLimits.length];
    for ( int i=0; i < tLimitsP.length; i++ )
    {
      CoverageTreatmentLimit nextLimit = tLimits[i];
      NamedObjectP treatmentType = (NamedObjectP)UtilityManagerLocal.getObjectTIP(db, clinicKey, nextLimit.getTypeKey());
      tLimitsP[i] = new PayPlanTreatmentLimitP(db, clinicKey, treatmentType, nextLimit);
    }
    return tLimitsP;
  }

  static FunderCoverageResourceTypeLimitP[] createFunderResourceTypeLimits
    (MtDatabase db, ClinicDBKey clinicKey, CoverageResourceTypeLimit[] tLimits) throws PersistenceException
  {
    FunderCoverageResourceTypeLimitP[] tLimitsP = new FunderCoverageResourceTypeLimitP[tLimits.length];
    for ( int i=0; i < tLimitsP.length; i++ )
    {
      CoverageResourceTypeLimit nextLimit = tLimits[i];
      ResourceTypeP type = (ResourceTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey, nextLimit.getResourceTypeKey());
      tLimitsP[i] = new FunderCoverageResourceTypeLimitP(db, clinicKey, type, nextLimit);
    }
    return tLimitsP;
  }

  static PayPlanCoverageResourceTypeLimitP[] createPayPlanResourceTypeLimits
    (MtDatabase db, ClinicDBKey clinicKey, CoverageResourceTypeLimit[] tLimits) throws PersistenceException
  {
    PayPlanCoverageResourceTypeLimitP[] tLimitsP = new PayPlanCoverageResourceTypeLimitP[tLimits.length];
    for ( int i=0; i < tLimitsP.length; i++ )
    {
      CoverageResourceTypeLimit nextLimit = tLimits[i];
      ResourceTypeP type = (ResourceTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey, nextLimit.getResourceTypeKey());
      tLimitsP[i] = new PayPlanCoverageResourceTypeLimitP(db, clinicKey, type, nextLimit);
    }
    return tLimitsP;
  }

  static int calculateTotalAmount(AccountEntryTranP[] trans)
  {
    // An empty array totals 0.
    int total = 0;
    for ( int i=trans.length-1; i >= 0; i-- )
    {
      total += trans[i].getAmountInCents();
    }
    return total;
  }

  /**
   * Returns five sums in cents: entries aged under 30, 30 to 60, 60 to 90 and over 90 days before
   * postedDateTime, then the total of all four. Amounts are subtracted, so matching transfers show
   * as negative values.
   */
  static int[] createAgingSummary(FunderP funder, PatientP patient, Date postedDateTime)
  {
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(postedDateTime);
    long nowTime = postedDateTime.getTime();
    // Each threshold is cloned before cal moves further back, because cal is reused for the next
    // threshold and then for every entry's age date.
    cal.add(GregorianCalendar.DAY_OF_YEAR, -30);
    GregorianCalendar days30Cal = (GregorianCalendar)cal.clone();
    cal.add(GregorianCalendar.DAY_OF_YEAR, -30);
    GregorianCalendar days60Cal = (GregorianCalendar)cal.clone();
    cal.add(GregorianCalendar.DAY_OF_YEAR, -30);
    GregorianCalendar days90Cal = (GregorianCalendar)cal.clone();
    int[] summary = new int[5];
    AccountEntryP[] entries = patient.getAccountEntries();
    for ( int i=entries.length-1; i >= 0; i-- )
    {
      AccountEntryP nextEntry = entries[i];
      if ( (nextEntry.getTransientType() == 0)
            && (nextEntry.getTransientStatus() == 0) )
      {
        // Entries passing the type and status test are cast to TransferTranP, so any other class
        // reaching this point throws ClassCastException.
        TransferTranP nextTran = (TransferTranP)nextEntry;
        FunderTransferP nextTransfer = nextTran.getFunderTransferOriginal();
        if ( nextTransfer.getPayPlan().getFunder().equals(funder) )
        {
          // An uninvoiced transfer has no issue date and is aged from postedDateTime, so it always
          // lands in the first bucket.
          long ageDateTime = (nextTransfer.getInvoiceDocument() == null)
                           ? nowTime
                           : nextTransfer.getInvoiceDocument().getDateIssued();
          cal.setTime(new Date(ageDateTime));
          // Tax is aged with its transfer. A 5000 cent transfer with 650 tax, invoiced 45 days
          // before posting, takes 5650 from summary[1] and from summary[4].
          int amount = nextTran.getAmountInCents()+nextTran.getTotalTaxAmount();
          // The after() tests are strict, so an age date exactly 30 days back falls into the 30 to
          // 60 bucket.
          if ( cal.after(days30Cal) )
          {
            summary[0] -= amount;
          }
          else if ( cal.after(days60Cal) )
          {
            summary[1] -= amount;
          }
          else if ( cal.after(days90Cal) )
          {
            summary[2] -= amount;
          }
          else
          {
            summary[3] -= amount;
          }
          summary[4] -= amount;
        }
      }
    }
    return summary;
  }

  /**
   * Retrieves outstanding transfers for the same pay plan, treatment plan, and location
   * as the specified transfer and can be included on the same invoice.
   * @param transferTran the transfer transaction used to match the other outstanding transfers
   * @return an array of the matching transfer transactions
   */
  static TransferTranP[] findTransfersForSameInvoice(TransferTranP transferTran)
  {
    FunderTransferP funderTransfer = transferTran.getFunderTransferOriginal();
    boolean headOfficeBilled = transferTran.getHeadOfficeBills();
    ChargeTranP charge = funderTransfer.getChargeTran();
    PayPlanP payPlan = funderTransfer.getPayPlan();
    FunderP funder = payPlan.getFunder();
    TreatmentPlanP tPlan = charge.getTreatmentPlanOfChargeable();
    ClinicLocationP ownerLoc = charge.getOwnerLocation();
    EAgentP eAgent = funder.getEAgentForLocation(ownerLoc);
    String layoutName = funder.getDefaultInvoiceLayoutName();
    String eLayoutName = (eAgent == null) ? null : eAgent.getEInvoiceLayoutName();
    InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(layoutName, eLayoutName);
    // The layout rule set caps how many transfers one invoice may hold, and the given transfer
    // counts toward that cap.
    int limit = ruleSet.getTransferLimit();
    ResourceP renderingPro = charge.getRenderingProviderResource();
    ResourceP billingPro = charge.getBillingProvider();
    // When the charge has no rendering provider, the billing provider stands in, and it is then
    // matched against the other transfers' providers.
    if ( renderingPro == null )
    {
      renderingPro = billingPro;
    }
    boolean proBillsIndependently = billingPro.getBillsIndependently();
    ResourceP defaultRenderingPro = null;
    // The default rendering provider is the ordering resource, then the managing professional,
    // then the patient's in-house professional. It stays null when the charge has no treatment
    // plan.
    if ( tPlan != null )
    {
      defaultRenderingPro = tPlan.getOrderingResource();
      if ( defaultRenderingPro == null )
      {
        defaultRenderingPro = tPlan.getManagingProfessional();
        if ( defaultRenderingPro == null )
        {
          defaultRenderingPro = tPlan.getPatient().getInHouseProfessional();
        }
      }
    }
    FunderTransferP[] payPlanTransfers = payPlan.getFunderTransfers();
    ArrayList<FunderTransferP> transfers = new ArrayList<FunderTransferP>();
    // The given transfer goes first only if it passes the same tests as the others. Otherwise it
    // is left out entirely.
    if ( canTransferBeIncludedOnInvoice(funderTransfer, tPlan, ownerLoc, proBillsIndependently, defaultRenderingPro, renderingPro, headOfficeBilled) )
    {
      // Force this transfer to be first in the list.
      transfers.add(funderTransfer);
    }
    // The scan stops once the cap is reached. With a limit of 3 the result holds the given
    // transfer and at most two others.
    for ( int i=payPlanTransfers.length-1; (i >= 0) && (transfers.size() < limit); i-- )
    {
      FunderTransferP next = payPlanTransfers[i];
      // The equals test keeps the given transfer from being added a second time.
      if ( !next.equals(funderTransfer) && canTransferBeIncludedOnInvoice(next, tPlan, ownerLoc, proBillsIndependently, defaultRenderingPro, renderingPro, headOfficeBilled) )
      {
        transfers.add(next);
      }
    }
    payPlanTransfers = transfers.toArray(new FunderTransferP[transfers.size()]);
    TransferTranP[] transferTransP = new TransferTranP[transfers.size()];
    for ( int i=transfers.size()-1; i >= 0; i-- )
    {
      transferTransP[i] = transfers.get(i).getOriginalFunderTran();
    }
    return transferTransP;
  }

  private static boolean canTransferBeIncludedOnInvoice(FunderTransferP next, TreatmentPlanP tPlan, ClinicLocationP ownerLoc, boolean proBillsIndependently, ResourceP defaultRenderingPro, ResourceP renderingPro, boolean headOfficeBilled)
  {
    ChargeTranP nextCharge = next.getChargeTran();
    // A transfer is rejected when it is marked never to invoice, is cancelled, is already
    // invoiced, belongs to another treatment plan or owner location, or differs in head office
    // billing.
    if ( next.getNeverInvoice()
         || next.isCancelled()
         || (next.getInvoiceDocument() != null)
         || !nextCharge.getTreatmentPlanOfChargeable().equals(tPlan)
         || !nextCharge.getOwnerLocation().equals(ownerLoc)
         || (next.getOriginalFunderTran().getHeadOfficeBills() != headOfficeBilled)
       )
    {
      return false;
    }
    // Rendering providers must match only when the billing provider bills independently.
    if ( proBillsIndependently )
    {
      ResourceP nextPro = nextCharge.getRenderingProviderResource();
      // A missing or external rendering provider on the other charge is replaced by the plan's
      // default before comparing.
      if ( (nextPro == null) || nextPro.getExternal() )
      {
        nextPro = defaultRenderingPro;
      }
      return renderingPro.equals(nextPro);
    }
    return true;
  }

  /**
   * Creates a receipt advice (and supporting objects) for a charge payment.
   * @param payment the charge payment being covered by the receipt advice
   * @param message a message to include on the receipt
   * @param entryLoc the location at which the receipt advice is being created
   * @param effectiveDay the effective date for the receipt advice
   * @param postedDateTime the posted date and time for the receipt advice
   * @param manager the DBManager used to allocate the new IDs
   * @return the newly created receipt advice
   * @throws PersistenceException if there is a problem while creating persistent objects
   */
  public static ReceiptAdviceP createChargeReceiptAdviceTIP(CurrencyTranP payment, String message, ClinicLocationP entryLoc, DayDate effectiveDay, Date postedDateTime, DBManager manager) throws PersistenceException
  {
    ClinicDBKey clinicKey = payment.getClinicKey();
    // Both IDs are taken before any charge is examined, so they are used up even when no charge
    // qualifies.
    int adviceID = manager.getNextID(clinicKey, "AccountEntry");
    int adviceSequenceNumber = manager.getNextID(clinicKey, "ReceiptSequenceNumber");
    PaymentAppP[] apps = payment.getAppliedBy();
    ArrayList<ReceiptChargeInfoP> chargeInfoList = new ArrayList<ReceiptChargeInfoP>();
    for ( int iApp=0; iApp < apps.length; iApp++ )
    {
      // Every application of this payment must be a ChargePaymentAppP, or the cast throws.
      ChargePaymentAppP nextApp = (ChargePaymentAppP)apps[iApp];
      ChargeTranP charge = nextApp.getChargeTran();
      // A charge is listed only on the receipt of the payment that finished paying it: it must be
      // paid and this payment must be its last.
      if ( charge.isPaid() && payment.equals(charge.getLastPayment()) )
      {
        CreditTranP[] credits = charge.getCreditsReducingNetCharge();
        PaymentAppP[] paymentApps = charge.getPaymentsNotCancelled();
        FunderTransferP[] transfers = charge.getFunderTransfers();
        ArrayList<TransferTranP> transferList = new ArrayList<TransferTranP>();
        // Cancelled transfers are left off the receipt, and each listed transfer is the patient
        // side of its funder transfer.
        for ( int iTran=transfers.length-1; iTran >= 0; iTran-- )
        {
          if ( !transfers[iTran].isCancelled() )
          {
            transferList.add(transfers[iTran].getOriginalPatientTran());
          }
        }
        TransferTranP[] transferTrans = transferList.toArray(new TransferTranP[transferList.size()]);
        ReceiptChargeInfoP info = new ReceiptChargeInfoP(entryLoc.getClinicKey(), charge, paymentApps, credits, transferTrans);
        chargeInfoList.add(info);
      }
    }
    ReceiptChargeInfoP[] chargeInfos = chargeInfoList.toArray(new ReceiptChargeInfoP[chargeInfoList.size()]);
    ResourceP managingPro = null;
    // The managing professional comes from the treatment plan of the earliest posted charge on the
    // receipt.
    if ( chargeInfos.length > 0 )
    {
      ChargeTranP earliestCharge = chargeInfos[0].getChargeTran();
      for ( int i=chargeInfos.length-1; i >= 1; i-- )
      {
        if ( chargeInfos[i].getChargeTran().getDateTimePosted() < earliestCharge.getDateTimePosted() )
        {
          earliestCharge = chargeInfos[i].getChargeTran();
        }
      }
      managingPro = earliestCharge.getTreatmentPlanOfChargeable().getManagingProfessional();
    }
    // The payment's owner must be a PatientP, or the cast throws.
    PatientP patient = (PatientP)payment.getOwner();
    // With no qualifying charge, or no managing professional on that plan, the patient's in-house
    // professional is used.
    managingPro = (managingPro == null) ? patient.getInHouseProfessional() : managingPro;
    int unpaidTransferAmount = calculateUnpaidTransferAmount(patient, effectiveDay);
    ChargeReceiptDocumentP doc = new ChargeReceiptDocumentP(entryLoc.getClinicKey(), patient, chargeInfos, unpaidTransferAmount, message, managingPro);
    ReceiptAdviceP advice = new ReceiptAdviceP(adviceID, patient, entryLoc, effectiveDay, postedDateTime, payment.getAmountInCents(), adviceSequenceNumber, false, payment, doc);
    return advice;
  }
}
