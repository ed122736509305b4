package com.dordenia.server.manager;

import com.dordenia.client.edi.EdiMessageRenderer;
import com.dordenia.persist.clinic.AccountEntryAdviceP;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.AdjustmentTranP;
import com.dordenia.persist.clinic.AppointmentChargeTranP;
import com.dordenia.persist.clinic.AppointmentCompensationTranP;
import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.AppointmentTypeP;
import com.dordenia.persist.clinic.BalanceQueryVersionP;
import com.dordenia.persist.clinic.ChargePaymentAppP;
import com.dordenia.persist.clinic.ChargeReceiptDocumentP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.CodeTypeP;
import com.dordenia.persist.clinic.CompensationCreditTranP;
import com.dordenia.persist.clinic.CompensationRateP;
import com.dordenia.persist.clinic.CompensationStatementAdviceP;
import com.dordenia.persist.clinic.CompensationStatementDocumentP;
import com.dordenia.persist.clinic.CompensationTranP;
import com.dordenia.persist.clinic.CreditTaxTranP;
import com.dordenia.persist.clinic.CreditTranP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.EstimateAdviceP;
import com.dordenia.persist.clinic.EstimateDocumentP;
import com.dordenia.persist.clinic.FunderCoverageResourceTypeLimitP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.FunderTreatmentLimitP;
import com.dordenia.persist.clinic.IChargeOwnerP;
import com.dordenia.persist.clinic.IChargeableTypeP;
import com.dordenia.persist.clinic.IFunderAccountAdviceP;
import com.dordenia.persist.clinic.IPayableItemP;
import com.dordenia.persist.clinic.IProcedureOwnerP;
import com.dordenia.persist.clinic.InjuryP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentChargeP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.InvoiceDocumentPatientP;
import com.dordenia.persist.clinic.LicensingBodyP;
import com.dordenia.persist.clinic.NamedObjectP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanCoverageResourceTypeLimitP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PayPlanTreatmentLimitP;
import com.dordenia.persist.clinic.PayTypeP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.PaymentCompensationTranP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.PriceP;
import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.persist.clinic.ProcedureChargeTranP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureCompensationTranP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ProductChargeTranP;
import com.dordenia.persist.clinic.ProductChargeTypeP;
import com.dordenia.persist.clinic.ProductCompensationTranP;
import com.dordenia.persist.clinic.ReceiptAdviceP;
import com.dordenia.persist.clinic.ReceiptChargeInfoP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.ServicePlaceCodeP;
import com.dordenia.persist.clinic.StatementAdviceP;
import com.dordenia.persist.clinic.StatementDocumentP;
import com.dordenia.persist.clinic.TaskChargeTranP;
import com.dordenia.persist.clinic.TaskCompensationTranP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TaskTypeP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TaxTranTypeP;
import com.dordenia.persist.clinic.TransferPaymentAppP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.clinic.WorkOrderP;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountEntryTran;
import com.dordenia.remote.billing.AccountInfo;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.ChargeReceiptDocument;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.billing.CompensationTran;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.CreateInvoiceAdvicesResponse;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateAuthDetail;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.EstimateLayoutRuleSet;
import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderExtendedDBKey;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.IChargeOwnerDBKey;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.IFunderAccountAdvice;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.IPayableItemDetail;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceAndTransferParmsTrial;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoiceDocumentInjury;
import com.dordenia.remote.billing.InvoiceDocumentPayPlan;
import com.dordenia.remote.billing.InvoiceDocumentTreatmentPlan;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.InvoiceTrial;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.billing.PaymentApp;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.PriceSchedule;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.billing.PriceScheduleExtendedDBKey;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.billing.ProcedureCodeTranslator;
import com.dordenia.remote.billing.ProductChargeType;
import com.dordenia.remote.billing.ProviderChargeDetail;
import com.dordenia.remote.billing.ProviderPaymentDetail;
import com.dordenia.remote.billing.ReferralSummary;
import com.dordenia.remote.billing.StatementAdvice;
import com.dordenia.remote.billing.StatementDocument;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.billing.TelusHealthAccountInfoUpdate;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.billing.UnpostedSummary;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.EstimateAdjudicationResponse;
import com.dordenia.remote.gateway.GatewaySubmissionError;
import com.dordenia.remote.gateway.GatewaySubmissionException;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeExtendedDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.ServicePlaceCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceMessage;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.util.TimeMS;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.remote.util.specs.AppointmentChargeSpecs;
import com.dordenia.remote.util.specs.ProcedureChargeSpecs;
import com.dordenia.remote.util.specs.ProcedureCombinedChargeSpecs;
import com.dordenia.remote.util.specs.ProductChargeSpecs;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.server.ClientSession;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBSafeCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.database.OwnedObjectEvent;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.IEAgentGateway;
import com.dordenia.server.gateway.hcai.GatewayHcai;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsEAgentGateway;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsUtil;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CAResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgement;
import com.dordenia.server.gateway.telus.wsib.EmergisNecstWSIBEAgentGateway;
import com.dordenia.server.manager.billing.AccountBalanceEntriesQuery;
import com.dordenia.server.manager.billing.AccountBalanceQuery;
import com.dordenia.server.manager.billing.AccountEntriesQuery;
import com.dordenia.server.manager.billing.DatedAccountBalanceQuery;
import com.dordenia.server.manager.billing.DatedSplittedAccountBalanceQuery;
import com.dordenia.server.request.CreateProcedureChargesSR;
import com.dordenia.server.util.IntWrapper;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.sql.MtResultSet;
import java.security.AccessController;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers that create procedure charges, their taxes, funder transfers and compensation,
 * and return the new entries to the client.
 */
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
      taskAmount += Task.calculateAmountInCents(task.getUnitPriceInCents(), task.getBillableQuantity());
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
      throw new PersistenceException(adviceKey, PersistenceException.INVALID_REFERENCE);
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

/*******************************************************************************************
    createBaseAndTaxTransfers

    Creates a Transfer to a Funder and all Taxes associated with the base (patient) amount.
    Taxes will then be linked to the TransferTran so that they may be retuned
    as TransferTaxTran when the returnPatientEntries is false.


    @param nontaxPatientTransferAmount  amount of non-tax, for funder, AND also patient if charge owner is the patient
    @param payPlan for this charge transfer
    @param manager used to obtain the next transaction ids
    @param entryLoc location of transaction -- this is inserted at this point
    @param effectiveDay of transaction -- this is inserted at this point
    @param postedDateTime of transaction -- this is inserted at this point: calling method should add 1 msec for each additional transfer
    @param chargeTran to create transfers for
    @param returnPatientEntries when true, the returned array of entries contains patient entries, i.e. uses the transient transfer trans (from the patient); otherwise uses the permanent transfer trans (from the funder)
    @param originalTransfer set if the transfer that is to be adjusted by this transfer. If null, a standard charge is being processed.
    @param isNeverToBeInvoiced if true then neither the funderTransfer nor the paymentPlan will be invoiced on
    @param headOfficeBills if true then the funder's head office is responsible for paying and this affect the invoicing mechanism
    @return array of all base and taxes for a single transfer
*******************************************************************************************/
public static AccountEntryP[] createBaseAndTaxTransfers(int nontaxPatientTransferAmount,
                                                        PayPlanP payPlan,
                                                        DBManager manager,
                                                        ClinicLocationP entryLoc,
                                                        DayDate effectiveDay,
                                                        Date postedDateTime,
                                                        ChargeTranP chargeTran,
                                                        boolean returnPatientEntries,
                                                        FunderTransferP originalTransfer,
                                                        boolean isNeverToBeInvoiced,
                                                        boolean headOfficeBills)
                                                        throws PersistenceException {

    EntityP chargeOwner = chargeTran.getOwner();
    TaxTranP[] taxTrans = chargeTran.getTaxTrans();
    int untaxedChargeAmount = chargeTran.getAmountInCents();
    ClinicDBKey clinicKey = chargeTran.getClinicKey();
    LinkedList<AccountEntryP> entries = new LinkedList<AccountEntryP>();
    FunderP funder;
    TransferTranP patientTran;
    TransferTranP funderTran;
    int nextTranID;

    int nonTaxNetChargeOwningAmount = chargeTran.getAmountNontaxNetOwing();  // this is positive
    // reduces chargeOwing amount by originial Adjusted by Amount -> this is negative
    // if a patient has $0 owing, this will allow them to set the relocated amount to be negative for an adjusted by
    // Otherwise a positive amount might result
    nonTaxNetChargeOwningAmount -= originalTransfer == null?0:originalTransfer.getOriginalFunderTran().getAmountInCents();
    int taxToTransferAmounts [];

    // Relocation case: the transfer moves exactly the net amount still owing, so each tax moves
    // whatever is left of it rather than a proportional share. For example, with no original
    // transfer, 10000 owing and a transfer amount of -10000 takes this branch, while -4000 takes
    // the proportional branch below.
    if ( nonTaxNetChargeOwningAmount == -nontaxPatientTransferAmount ) {
        // this is the case where the amount owing is being relocated.  The taxes are already set up
        // and therefore they need to be correctly sized to move with the funder and the patient
        taxToTransferAmounts = new int[taxTrans.length];
        // taxToTransferAmounts is filled in taxTrans order; the loop that builds the tax transfers
        // reads it by the same index, so the two arrays must stay aligned.
        int iTax = 0;
        // must subtract what has been already transfered because the for some case the procedure
        // may have been updated
        for ( TaxTranP taxTran : taxTrans ) {
            TransferTaxTranP transferTaxTrans[] = taxTran.getTaxTransfers();
            // for this taxTran, determine how much has been already moved: note this will be relocated TransferTaxTrans
            // and TransationTrans that are fees for other Procedures
            int previouslyTransferedTaxAmount = 0;
            for ( TransferTaxTranP transferTaxTran : transferTaxTrans ) {
                // Only funder-owned tax transfers count as already moved; patient-side ones are
                // the other half of the same pairs and would double the amount.
                if ( transferTaxTran.getOwner() instanceof FunderP ) {
                    FunderTransferP funderTransfer = transferTaxTran.getTransferTran().getFunderTransferOriginal();
                    // A transfer with no original funder transfer, or a cancelled one, does not
                    // count, so tax from a cancelled transfer is available to move again.
                    if ( funderTransfer != null && !funderTransfer.isCancelled() ) {    // don't add the amount to be reloctated
                        previouslyTransferedTaxAmount += transferTaxTran.getAmountInCents();
                    }
                }
            }
            // Worked example: a tax of 700 of which 300 already sits on live funder transfers
            // leaves 400, which is stored as -400 for the patient side.
            int remainingTaxToTransferAmount = taxTran.getAmountInCents() - previouslyTransferedTaxAmount;
            // Must reverse the sign of the tax amount because this relocates the tax onto the funder
            taxToTransferAmounts[iTax++] =  -remainingTaxToTransferAmount;
        }
    } else {
        int[] taxNotTransferredByType;
        taxNotTransferredByType = chargeTran.getTaxNotTransferredAmountByType();
        // Proportional case: tax amounts are sized from the transfer amount, limited by the tax
        // not yet transferred for each type.
        taxToTransferAmounts = TaxTranP.calculateTaxAmounts(nontaxPatientTransferAmount,taxTrans,taxNotTransferredByType);
    }

    funder=payPlan.getFunder();

    FunderTransferP transfer = new FunderTransferP(clinicKey,null,isNeverToBeInvoiced,chargeTran,payPlan);

    // only need to check that e-invoice layout is valid when doing a normal transfer ...
    if ( originalTransfer == null ) {

        // Check: layout present if defined in agent
        EAgentP agent = funder.getEAgentForLocation(chargeTran.getOwnerLocation());
        // Without an e-agent for the owner location, no layout rules are applied here.
        if ( agent != null ) {  // not defined notification problems deferred until sending is attempted
            InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, agent.getEInvoiceLayoutName());
            // A layout needing procedure charges rejects any other charge type (message 22). A
            // layout with a treatment-plan ICD requirement also rejects the charge at the first
            // procedure with no ICD code (message 23).
            if ( ruleSet.hasProcedureChargeRequirement() ) {
                if ( !(chargeTran instanceof ProcedureChargeTranP) ) {
                    DayDate renderedDay = chargeTran.getServiceDay();
                    EntityName funderName = funder.getEntityDBKey().getEntityName();
                    PersonalName patientName = payPlan.getPatient().getEntityName().getTransientPersonalName();
                    Object[] details = new Object[] {
                        funderName,
                        patientName,
                        renderedDay,
                    };
                    BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_PROCEDURE_CHARGES, details);
                    RequestResponse response = new RequestResponse(msg);
                    throw new PersistenceException(response);
                } else {
                    if ( ruleSet.hasTreatmentPlanIcdCodeRequirement() ) {
                        ProcedureChargeTranP procCharge = (ProcedureChargeTranP)chargeTran;
                        ProcedureP procs[] = procCharge.getProcedures();
                        for ( int i = 0; i < procs.length; i++ ) {
                            if ( procs[i].getIcdCodesSize() == 0) {    // ICD code required
                                ProcedureP proc = procs[i];
                                DayDate renderedDay = proc.getRenderingDay();
                                EntityName funderName = funder.getEntityDBKey().getEntityName();
                                PersonalName patientName = payPlan.getPatient().getEntityName().getTransientPersonalName();
                                Object[] details = new Object[] {
                                    funderName,
                                    patientName,
                                    renderedDay,
                                };
                                BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_ICD_CODE, details);
                                RequestResponse response = new RequestResponse(msg);
                                throw new PersistenceException(response);
                            }
                        }
                    }
                }
            } else {
                // The task-charge requirement is only checked when the layout has no
                // procedure-charge requirement; it rejects non-task charges (message 35).
                if ( ruleSet.hasTaskChargeRequirement() && !(chargeTran instanceof TaskChargeTranP) ) {
                    DayDate renderedDay = chargeTran.getServiceDay();
                    EntityName funderName = funder.getEntityDBKey().getEntityName();
                    PersonalName patientName = payPlan.getPatient().getEntityName().getTransientPersonalName();
                    Object[] details = new Object[] {
                        funderName,
                        patientName,
                        renderedDay,
                    };
                    BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_TASK_CHARGES, details);
                    RequestResponse response = new RequestResponse(msg);
                    throw new PersistenceException(response);
                }
            }
        }
    } else {
        // Adjustment: the layout checks are skipped, and the original transfer is linked to the
        // new one and has its status refreshed.
        originalTransfer.setAdjustedBy(transfer);
        originalTransfer.updateStatus(true);
    }
    // IDs are drawn in a fixed sequence: patient base, funder base, then the patient and funder
    // entry for each tax.
    nextTranID = manager.getNextID(clinicKey, "AccountEntry");
    patientTran = new TransferTranP(nextTranID,
                                    chargeOwner,
                                    entryLoc,
                                    effectiveDay,
                                    postedDateTime,
                                    nontaxPatientTransferAmount, nontaxPatientTransferAmount,
                                    null,
                                    true, headOfficeBills, transfer);

    nextTranID = manager.getNextID(clinicKey, "AccountEntry");
    // The funder base transfer's second amount is the negation of the patient transfer's,
    // mirroring the patient entry built above.
    funderTran = new TransferTranP(nextTranID,
                                   funder,
                                   entryLoc,
                                   effectiveDay,
                                   postedDateTime,
                                   untaxedChargeAmount, -nontaxPatientTransferAmount,  // <--- note: patient transfer's nontax amount
                                   null,
                                   true,
                                   headOfficeBills, transfer);
    // Never-invoiced transfers leave the funder tran without a funder to invoice.
    if ( !isNeverToBeInvoiced ) {
        funderTran.setFunderNeedingInvoicing(funder);
    }

    // The patient and funder base transfers keep the caller's posted time, and every tax transfer
    // gets that time plus 1 msec. When called from createFunderTransfers, this puts the base
    // transfers at charge time + 2 and their taxes at + 3.
    postedDateTime = new Date(postedDateTime.getTime() + 1);  // add 1msec so when sorted by posted date, patient transfer comes before the taxes
    for ( int iTax = 0; iTax < taxTrans.length; iTax++ ) {
        int taxTransferPatientAmount = taxToTransferAmounts[iTax];
        int taxPatientAmount = taxTrans[iTax].getAmountInCents();
        TransferTaxTranP patientTaxTransfer;
        TransferTaxTranP funderTaxTransfer;
        int nextTaxTransferID;

        nextTaxTransferID = manager.getNextID(clinicKey, "AccountEntry");
        patientTaxTransfer = new TransferTaxTranP(nextTaxTransferID,
                                                  chargeOwner,
                                                  entryLoc,
                                                  effectiveDay,
                                                  postedDateTime,
                                                  taxTransferPatientAmount,
                                                  taxTransferPatientAmount,
                                                  null,
                                                  patientTran,
                                                  taxTrans[iTax],
                                                  headOfficeBills);

        nextTaxTransferID = manager.getNextID(clinicKey, "AccountEntry");
        // As with the base transfer, the funder tax entry carries the negated patient tax amount
        // as its second amount.
        funderTaxTransfer = new TransferTaxTranP(nextTaxTransferID,
                                                 funder,
                                                 entryLoc,
                                                 effectiveDay,
                                                 postedDateTime,
                                                 taxPatientAmount,
                                                 -taxTransferPatientAmount, // this is the patient transfer tax amount
                                                 null,
                                                 funderTran,
                                                 taxTrans[iTax],
                                                 headOfficeBills);
        // Both sides of every tax pair are constructed; the flag only chooses which side is
        // returned.
        if ( returnPatientEntries ) {
            entries.add(patientTaxTransfer);
        } else {
            entries.add(funderTaxTransfer);
        }
    }
    // Patient entries are returned base first, then taxes. Funder entries are returned taxes
    // first, then base. Callers relying on position must check the flag.
    if ( returnPatientEntries ) {
        entries.addFirst(patientTran);
    } else {
        entries.add(funderTran);
    }

    // Charge status is refreshed only after all its transfers and tax transfers exist.
    chargeTran.updateStatus();
    AccountEntryP[] entriesArray = entries.toArray(new AccountEntryP[entries.size()]);
    return entriesArray;
}


    /*******************************************************************************************
        createProcedureCharges

        Creates a new patient charge for each procedure, together with its TaxTrans,
        FunderTransfers and, where a rate exists, the provider compensation.

        @return       new account balance put into an accountInfo object
    *******************************************************************************************/
    static AccountInfoUpdate createProcedureCharges(
            DBManager manager,
            PatientP originalPatient,
            ProcedureP[] procs,
            int[] amounts,
            String[] chargeDescriptions,
            boolean[] displayRenderingProviders,
            ClinicLocationP chargeOwnerLocation,
            FunderTransferParm[][] transferParms,
            TaxTypeDBKey[][] taxKeys,
            boolean includeInPayPlanCoverageTotals,
            boolean isPreAuthFramework,
            DayDate effectiveDay)
            throws PersistenceException {
        String chargeDescription;
        int nontaxChargeAmount;
        boolean displayRenderingProvider;
        FunderTransferParm[] nextTransferParms;
        TaxTypeDBKey[] nextTaxTypeKeys;
        ProcedureP nextProc;
        int nextChargeID;
        ProcedureChargeTranP chargeTran;
        TaxTranP[] taxTrans;

        AccountEntry[] transfers;
        // Null or empty procs returns null rather than an empty update. The parallel arrays
        // (amounts, descriptions, flags, transferParms, taxKeys) are indexed by procedure and must
        // be at least as long as procs.
        int procsLength = (procs==null)?0:procs.length;
        if (procsLength==0) {
            return null;
        }
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ArrayList<AccountEntry> newPatientEntries = new ArrayList<AccountEntry>(); // cannot be certain how many
        HashSet<PayPlanP> updatedPlanSet = new HashSet<PayPlanP>(89);
        ClinicDBKey clinicKey = originalPatient.getClinicKey();

        for (int iProc = 0; iProc < procsLength; iProc++) {
            // all entries of this charge share the same posted date time
            Date postedDateTime = new Date();
            chargeDescription = chargeDescriptions[iProc];
            nontaxChargeAmount = amounts[iProc];
            displayRenderingProvider = displayRenderingProviders[iProc];
            nextTransferParms = transferParms[iProc];
            nextTaxTypeKeys = taxKeys[iProc];
            nextProc = procs[iProc];
            // A procedure that is already charged aborts the whole call with error 8, even if
            // earlier procedures in the array have already been charged in this loop.
            if (nextProc.isCharged()) {
                throw new PersistenceException(PersistenceException.INVALID_STATUS);
            }
            ClinicLocationP entryLocation = nextProc.getRenderingLocation();
            ResourceP renderingProvider = nextProc.getRenderingProvider();
            DayDate serviceDay = nextProc.getRenderingDay();
            nextChargeID = manager.getNextID(clinicKey, "AccountEntry");
            chargeTran = new ProcedureChargeTranP(clinicKey,nextChargeID,
                    originalPatient,
                    chargeOwnerLocation,
                    entryLocation,effectiveDay,postedDateTime,
                    chargeDescription,nontaxChargeAmount,displayRenderingProvider,
                    renderingProvider,
                    includeInPayPlanCoverageTotals,isPreAuthFramework,serviceDay,nextProc,
                    false,manager);
            // Taxes must be created before the funder transfers, because createFunderTransfers
            // reads chargeTran.getTaxTrans() to build the tax transfers.
            taxTrans = createTaxTrans(manager, chargeTran, nextTaxTypeKeys, postedDateTime);
            transfers = createFunderTransfers(manager, chargeTran, nextTransferParms, postedDateTime);
            newPatientEntries.add( chargeTran.getTransient() );
            newPatientEntries.addAll(Arrays.asList(getTransientInEffDateOrderTIP(taxTrans)));
            newPatientEntries.addAll(Arrays.asList(transfers));
            // The same plan can appear for several procedures; the set keeps each plan once so it
            // is validated and returned once.
            for (int iPlan = 0; iPlan < transferParms[iProc].length; iPlan++ ) {
                // cache the plans i.e. just add them to set, duplicates will not be included
                PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, transferParms[iProc][iPlan].getPaymentPlanKey());
                updatedPlanSet.add(payPlan);
            }

            // Compensation is only created for a procedure that has none, and only for a non-zero
            // rate. It is calculated on the non-tax charge amount.
            if (nextProc.getCompensationTran() == null) {
                // Calculate compensation, if any exists.
                CompensationRateP rate = renderingProvider.findRate(entryLocation, nextProc.getProcedureCode());
                // only do the work if it's actually a rate
                if(rate != null && !rate.isZeroRate()) {
                    int compAmount = rate.calculateCompensation(nontaxChargeAmount);
                    int id = manager.getNextID(clinicKey, "AccountEntry");
                    new ProcedureCompensationTranP(clinicKey,id,renderingProvider, chargeOwnerLocation, entryLocation, effectiveDay, postedDateTime, nontaxChargeAmount, compAmount, serviceDay, nextProc.getProcedureCode(), nextProc,originalPatient.getEntityName(),manager);
                }
            }
        }
        // The unposted summary is built after every entry for this call exists.
        UnpostedSummary unpostedSummary = createUnpostedSummaryTIP(originalPatient);
        AccountEntry[] newEntries = newPatientEntries.toArray(new AccountEntry[newPatientEntries.size()]);
        // Entries are collected as charge, taxes, transfers per procedure, then sorted by
        // effective date for the client.
        Arrays.sort(newEntries,AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
        PayPlanP[] updatedPlansP = updatedPlanSet.toArray(new PayPlanP[updatedPlanSet.size()]);
        PayPlan[] updatedPlans = (PayPlan[])ObjectP.getTransientObjects(updatedPlansP,PayPlan.class);
        PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(originalPatient);
        for ( PayPlan plan : updatedPlans ) {
            // A plan is flagged valid only when the rule set reports no violations.
            plan.setValidMandatoryInformation(ruleSet.isValid(plan).size()==0);
        }
        // The balance is read after all charges, so it includes them.
        AccountInfoUpdate account = new AccountInfoUpdate(new Integer(originalPatient.getAccountBalance()),newEntries,null,null,updatedPlans,null,unpostedSummary,originalPatient.getDBKey());
        return account;
    }

    /*******************************************************************************************
        createProcedureCombinedCharge

        Creates new patient charge for a list of procedures.
        This charge can only be done for procedures that are all compensated or all NOT compensated.

        @return       new account balance put into an accountInfo object
    *******************************************************************************************/
    static AccountInfoUpdate createProcedureCombinedCharge(DBManager manager,
                                                    PatientP originalPatient,
                                                    ProcedureCodeP procCode,
                                                    ResourceP renderingProvider,
                                                    DayDate renderingDay,
                                                    ProcedureP[] procs,
                                                    int nontaxChargeAmount,
                                                    String chargeDescription,
                                                    boolean displayRenderingProvider,
                                                    ClinicLocationP entryLocation,
                                                    ClinicLocationP chargeOwnerLocation,
                                                    FunderTransferParm[] transferParms,
                                                    TaxTypeDBKey[] taxKeys,
                                                    boolean includeInPayPlanCoverageTotals,
                                                    boolean isPreAuthFramework,
                                                    DayDate effectiveDay)
                                                    throws PersistenceException {
        ProcedureChargeTranP chargeTran;
        TaxTranP[] taxTrans;

        AccountEntry[] transfers;
        int procsLength = (procs==null)?0:procs.length;
        if (procsLength==0) {
            return null;
        }
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ClinicDBKey clinicKey = originalPatient.getClinicKey();
        ArrayList<AccountEntry> newPatientEntries = new ArrayList<AccountEntry>(); // cannot be certain how many
        HashSet<PayPlanP> updatedPlanSet = new HashSet<PayPlanP>(89);

        // all entries of this charge share the same posted date time
        Date postedDateTime = new Date();
        int nextChargeID = manager.getNextID(clinicKey, "AccountEntry");

        // One charge covers all procedures, with a single procedure code, provider and rendering
        // day.
        chargeTran = new ProcedureChargeTranP(clinicKey, nextChargeID,
                originalPatient,
                chargeOwnerLocation,
                entryLocation, effectiveDay, postedDateTime,
                chargeDescription, nontaxChargeAmount, displayRenderingProvider,
                renderingProvider,
                includeInPayPlanCoverageTotals, isPreAuthFramework, renderingDay, procCode, procs,
                false, manager);

        taxTrans = createTaxTrans(manager, chargeTran, taxKeys, postedDateTime);
        transfers = createFunderTransfers(manager, chargeTran, transferParms, postedDateTime);
        newPatientEntries.add( chargeTran.getTransient() );
        newPatientEntries.addAll(Arrays.asList(getTransientInEffDateOrderTIP(taxTrans)));
        newPatientEntries.addAll(Arrays.asList(transfers));
        // Plans are looked up here only to report them back; createFunderTransfers has already
        // looked them up to build the transfers.
        for (int iPlan = 0; iPlan < transferParms.length; iPlan++ ) {
            // cache the plans i.e. just add them to set, duplicates will not be included
            PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, transferParms[iPlan].getPaymentPlanKey());
            updatedPlanSet.add(payPlan);
        }
        // we create compensation for these procedures only it they are all NOT compensated
        boolean isAllCompensated = true;
        boolean isAllNotCompensated = true;
        // Procedures must be all compensated or all not compensated; a mix throws message 37 as
        // soon as it is found. This check runs after the charge, taxes and transfers have been
        // created.
        for (ProcedureP proc : procs) {
            isAllCompensated = isAllCompensated && proc.isCompensated();
            isAllNotCompensated = isAllNotCompensated && !proc.isCompensated();
            if (!isAllCompensated && !isAllNotCompensated) {
                // have mixed set of procedures
                BillingMessage msg = new BillingMessage(BillingMessage.SOME_ITEMS_ALREADY_COMPENSATED);
                throw new PersistenceException(new RequestResponse(msg));
            }
        }
        // When every procedure is already compensated, no new compensation is added. Otherwise one
        // compensation covers the combined non-tax amount.
        if (isAllNotCompensated) {      // can do compensation now
            // Calculate compensation, if any exists.
            CompensationRateP rate = renderingProvider.findRate(entryLocation, procCode);
            // only do the work if it's actually a rate
            if(rate != null && !rate.isZeroRate()) {
                int compAmount = rate.calculateCompensation(nontaxChargeAmount);
                int id = manager.getNextID(clinicKey, "AccountEntry");
                new ProcedureCompensationTranP(clinicKey,id,renderingProvider, chargeOwnerLocation, entryLocation, effectiveDay, postedDateTime, nontaxChargeAmount, compAmount, renderingDay, procCode, procs,originalPatient.getEntityName(),manager);
            }
        }

        UnpostedSummary unpostedSummary = createUnpostedSummaryTIP(originalPatient);
        AccountEntry[] newEntries = newPatientEntries.toArray(new AccountEntry[newPatientEntries.size()]);
        Arrays.sort(newEntries,AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
        PayPlanP[] updatedPlansP = updatedPlanSet.toArray(new PayPlanP[updatedPlanSet.size()]);
        PayPlan[] updatedPlans = (PayPlan[])ObjectP.getTransientObjects(updatedPlansP,PayPlan.class);
        PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(originalPatient);
        for ( PayPlan plan : updatedPlans ) {
            plan.setValidMandatoryInformation(ruleSet.isValid(plan).size()==0);
        }
        AccountInfoUpdate account = new AccountInfoUpdate(new Integer(originalPatient.getAccountBalance()),newEntries,null,null,updatedPlans,null,unpostedSummary,originalPatient.getDBKey());
        return account;
    }

    /*******************************************************************************************
        createTaxTrans

        Create all TaxTrans for the given charge and save them. applies tax to the Non Tax amount of the charge tran
        Persists all tax transactions, and returns them to the calling method so that the calling
        method can relay newly created counterpart transient objects to the client for local insertion.
    *******************************************************************************************/
    public static TaxTranP[] createTaxTrans(DBManager manager, ChargeTranP charge,
                                            TaxTypeDBKey[] taxTypeKeys, Date chargePostedDateTime)
                                            throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ClinicDBKey clinicKey = charge.getClinicKey();
        TaxTranTypeP[] taxTypes = UtilityManagerLocal.readObjectsTIP(db, clinicKey, taxTypeKeys, TaxTranTypeP.class);
        TaxTranTypeP nextTaxType;
        TaxTranP taxTran;

        TaxTranP[] taxTrans = new TaxTranP[taxTypes.length];
        // Each tax is calculated on the charge amount alone, so taxes do not compound on each
        // other.
        int nonTaxAmount = charge.getAmountInCents();
        int taxAmount;
        int nextTaxId;
        for (int iTaxType = 0; iTaxType < taxTypes.length; iTaxType++)  {
            nextTaxType = taxTypes[iTaxType];
            taxAmount = nextTaxType.calculateTax(nonTaxAmount);
            nextTaxId = manager.getNextID(clinicKey, "AccountEntry");
            // Tax entries share the charge's posted time; transfers are placed after them at + 2.
            taxTran = new TaxTranP(nextTaxId, taxAmount, taxAmount, null, nextTaxType, charge, chargePostedDateTime);
            taxTrans[iTaxType] = taxTran;
        }

        return taxTrans;
    }

    /*******************************************************************************************
        createFunderTransfers

        Creates Transfers based on array of FunderTransferParms and collates the patient entries
        to return to the calling method.
    *******************************************************************************************/
    static AccountEntry[] createFunderTransfers(DBManager manager, ChargeTranP chargeTran,
            FunderTransferParm[] transferParms, Date chargePostedDateTime) throws PersistenceException
    {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        // transfers are posted after the charge and its taxes so they sort after them by posted date time
        Date postedDateTime = new Date(chargePostedDateTime.getTime() + 2);
        TaxTranP[] taxTrans = chargeTran.getTaxTrans();
        ClinicDBKey clinicKey = chargeTran.getClinicKey();
        // Null transferParms yields an empty result.
        int planKeyCount = transferParms==null?0:transferParms.length;
        ClinicLocationP entryLoc = chargeTran.getEntryLocation();
        // Capacity allows one base transfer plus one per tax for each plan. For example, 2 plans
        // and 3 taxes give 8.
        ArrayList<AccountEntry> transferList = new ArrayList<AccountEntry>(planKeyCount * (taxTrans.length + 1));
        for (int iPlan = 0; iPlan < planKeyCount; iPlan++) {
            int nontaxPatientTransferAmount = transferParms[iPlan].getNontaxAmount();
            boolean headOfficeBills = transferParms[iPlan].isHeadOfficeBills();
            PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db,clinicKey,transferParms[iPlan].getPaymentPlanKey());
            // Every plan gets the same posted time. These are always new, invoiceable transfers
            // that return patient-side entries, so the e-invoice layout checks apply.
            AccountEntryP[] patientTransfersP = createBaseAndTaxTransfers(nontaxPatientTransferAmount, payPlan,
                manager, entryLoc, chargeTran.getEffectiveDay(), postedDateTime, chargeTran, true, null, false, headOfficeBills);
            AccountEntry[] patientTransfers = getTransientInEffDateOrderTIP(patientTransfersP);
            transferList.addAll(Arrays.asList(patientTransfers));
        }
        return transferList.toArray(new AccountEntry[transferList.size()]);
    }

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
						final BillingMessage msg = new BillingMessage(BillingMessage.INVALID_CHARGE_QUANTITY,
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
					msg = new BillingMessage(BillingMessage.INVOICE_BILLING_ENTITY_NEEDS_FACILLITY_BILLING_ID, details);
				} else {
					msg = new BillingMessage(BillingMessage.INVOICE_BILLING_ENTITY_NEEDS_BILLING_ID, details);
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
							final BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_PROCEDURE_CHARGES,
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
												BillingMessage.PAYER_NEEDS_ICD_CODE, details);// no treatment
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
											BillingMessage.PROCEDURE_NEEDS_SERVICE_PLACE, details);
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
							final BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_TASK_CHARGES,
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
						final BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_RENDERING_PROVIDER,
								details);
						errorMsgs.add(msg);
					} else {
						// A null reference ID means the provider has no usable billing reference
						// for this funder and agent.
						final String proRefId = provider.getBillingBestReferenceID(funder,
								nextAgent);
						if (proRefId == null) {
							final Object[] details = { funderName, patientName};
							final BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_RENDERING_PROVIDER_BILLING_ID,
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
							final BillingMessage msg = new BillingMessage(BillingMessage.INVALID_CHARGE_QUANTITY,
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
						msg = new BillingMessage(BillingMessage.INVOICE_BILLING_ENTITY_NEEDS_FACILLITY_BILLING_ID, details);
					} else {
						msg = new BillingMessage(BillingMessage.INVOICE_BILLING_ENTITY_NEEDS_BILLING_ID, details);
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
								final BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_PROCEDURE_CHARGES,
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
													BillingMessage.PAYER_NEEDS_ICD_CODE, details);// no treatment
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
												BillingMessage.PROCEDURE_NEEDS_SERVICE_PLACE, details);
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
								final BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_TASK_CHARGES,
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
							final BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_RENDERING_PROVIDER,
									details);
							errorMsgs.add(msg);
						} else {
							final String proRefId = provider.getBillingBestReferenceID(funder,
									nextAgent);
							if (proRefId == null) {
								final Object[] details = { funderName, patientName};
								final BillingMessage msg = new BillingMessage(BillingMessage.PAYER_NEEDS_RENDERING_PROVIDER_BILLING_ID,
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

    private static List<IResponseMessage> validatePlanForEAgent(PayPlanP payPlan, TreatmentPlanP tPlan, EAgentP eAgent) throws PersistenceException {
        PatientP patient = payPlan.getPatient();
        FunderP funder = payPlan.getFunder();
        List<IResponseMessage> errorMsgs = new ArrayList();
        EntityName funderName = new EntityName(funder.getName());
        PersonalName patientName = patient.getEntityName().getTransientPersonalName();
        InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(funder.getDefaultInvoiceLayoutName(), eAgent.getEInvoiceLayoutName());
        // A cause the layout rejects ends validation at once with an empty list, so none of the
        // later checks are applied to this plan.
        if(ruleSet.hasTreatmentPlanCauseRequirement())
            if(!ruleSet.isValidTreatmentPlanCause(tPlan.isCauseAutoAccident()))
                return new ArrayList();
        String memberID = payPlan.getMemberID();
        if(ruleSet.hasPayPlanMemberIDRequirement())
            if(!ruleSet.isValidPayPlanMemberID(memberID)) {
                String idFormat = ruleSet.getPayPlanMemberIDFormat();
                Object details[] = {
                    funderName, patientName, idFormat
                };
                errorMsgs.add(new BillingMessage(BillingMessage.INVALID_MEMBER_ID, details));
            }
        String referringHospitalId = "";
        ResourceP referringHospitalResourceP = tPlan.getReferringHospitalResource();
        if(referringHospitalResourceP != null)
            referringHospitalId = referringHospitalResourceP.getBillingBestReferenceID(funder, eAgent);
        // A missing or empty referring hospital ID passes; only an ID that is present is checked
        // against the layout's format.
        if(ruleSet.hasReferringHospitalIdRequirement() && !StringUtilities.isEmpty(referringHospitalId) && !ruleSet.isValidReferringHospitalId(referringHospitalId)) {
            String idFormat = ruleSet.getReferringHospitalIdFormat();
            Object details[] = {
                funderName, patientName, idFormat
            };
            errorMsgs.add(new BillingMessage(BillingMessage.INVALID_REFERRING_HOSPITAL_ID, details));
        }
        // Unlike the hospital check, a plan with no referring resource fails here, because valid
        // stays false.
        if(ruleSet.hasReferringProviderIdRequirement()) {
            boolean valid = false;
            ResourceP refPro = tPlan.getReferringResource();
            if(refPro != null) {
                String refProRefID = refPro.getBillingBestReferenceID(funder, eAgent);
                valid = ruleSet.isValidReferringProviderId(refProRefID);
            }
            if(!valid) {
                String idFormat = ruleSet.getReferringProviderIdFormat();
                Object details[] = {
                    funderName, patientName, idFormat
                };
                errorMsgs.add(new BillingMessage(BillingMessage.INVALID_REFERRING_PROVIDER_ID, details));
            }
        }
        if(ruleSet.hasTreatmentPlanIcdCodeRequirement() && tPlan.getIcdCodesSize() == 0) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_ICD_CODE, details));
        }
        boolean isAutoAccident = tPlan.isCauseAutoAccident();
        boolean isEmploymentInjury = tPlan.isCauseEmployment();
        // The policy ID and claim ID checks have no separate requirement flag; the rule set
        // decides per auto accident or employment injury case.
        if(!ruleSet.isValidPayPlanPolicyID(payPlan.getPolicyID(), isAutoAccident, isEmploymentInjury)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.INVALID_POLICY_ID, details));
        }
        if(ruleSet.hasPayPlanSignatureOnFileRequirement() && (!payPlan.getPlanHolderSignatureOnFile() || payPlan.getPlanHolderSignatureDay() == null)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_SIGNATURE_ON_FILE, details));
        }
        if(!ruleSet.isValidPayPlanClaimID(payPlan.getClaimID(), isAutoAccident, isEmploymentInjury)) {
            String idFormat = ruleSet.getPayPlanClaimID(isAutoAccident, isEmploymentInjury);
            Object details[] = {
                funderName, patientName, idFormat
            };
            errorMsgs.add(new BillingMessage(BillingMessage.INVALID_CLAIM_ID, details));
        }
        if(ruleSet.hasPatientDOBRequirement() && patient.getDateOfBirthDate() == null) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_PATIENT_DOB, details));
        }
        // Gender code 0 counts as not set.
        if(ruleSet.hasPatientGenderRequirement(isEmploymentInjury) && patient.getGenderCode() == 0) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_PATIENT_GENDER, details));
        }
        // Employment status -1 counts as not set.
        if(ruleSet.hasPatientEmploymentStatusRequirement() && patient.getEmploymentStatus() == -1) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_PATIENT_EMPLOYMENT_STATUS, details));
        }
        if(ruleSet.hasPatientProvinceRequirement()) {
            AddressP address = patient.getAddress();
            if(address == null || address.getProvince() == null || address.getProvince().trim().length() == 0) {
                Object details[] = {
                    funderName, patientName
                };
                errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_PATIENT_PROVINCE, details));
            }
        }
        if(ruleSet.hasInjuryDateRequirement(isEmploymentInjury) && DayDate.toDayDate(tPlan.getDateInjured()) == null) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_INJURY_DATE, details));
        }
        // Only the first injury is inspected; the size test runs first so index 0 is never read on
        // an empty array.
        if(ruleSet.hasBodyAreaCodeRequirement(isEmploymentInjury) && (tPlan.getInjuriesSize() == 0 || tPlan.getInjuries()[0].getBodyAreaCode() == null)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_BODY_AREA_CODE, details));
        }
        if(ruleSet.hasAnatomicalPositionCodeRequirement(isEmploymentInjury) && (tPlan.getInjuriesSize() == 0 || AnatomicalPosition.toTransientAnatomicalPosition(tPlan.getInjuries()[0].getAnatomicalPosition()).getPosition() == AnatomicalPosition.POSITION.NONE)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_ANATOMICAL_POSITION_CODE, details));
        }
        if(ruleSet.hasInjuryNatureCodeRequirement(isEmploymentInjury) && (tPlan.getInjuriesSize() == 0 || tPlan.getInjuries()[0].getInjuryNatureCode() == null)) {
            Object details[] = {
                funderName, patientName
            };
            errorMsgs.add(new BillingMessage(BillingMessage.PAYER_NEEDS_INJURY_NATURE_CODE, details));
        }
        // The submitter ID must fit a Java int; a null, blank, non-digit or out-of-range value
        // throws NumberFormatException and is reported.
        if(ruleSet.hasEAgentSubmitterNumericRequirement())
            try {
                Integer.parseInt(eAgent.getSubmitterExternalID());
            }
            catch(NumberFormatException e) {
                Object details = eAgent.getEntityName();
                errorMsgs.add(new BillingMessage(BillingMessage.EAGENT_NEEDS_NUMERIC_SUBMITTER_ID, details));
            }
        return errorMsgs;
    }

    public static StatementAdviceP createStatementAdvice(DBManager manager, ClinicDBKey clinicKey, EntityP owner, DayDate effectiveDay, ClinicLocationP entryLocation, String message, int seqNumber) throws PersistenceException {
        // The new balance is the last advice's amount plus every entry not yet on a statement,
        // e.g. 5000 + 2000 - 1500 = 5500 cents; with no earlier advice it starts at 0.
        StatementAdviceP lastStatementAdvice = findMostRecentStatementAdvice(owner.getAccountEntries());
        AccountEntryP stmtEntries[] = findEntriesForStatement(owner.getAccountEntries());
        int currentBalance = lastStatementAdvice != null ? lastStatementAdvice.getInfoAmountInCents() : 0;
        for(int i = stmtEntries.length - 1; i >= 0; i--) {
            AccountEntryP next = stmtEntries[i];
            currentBalance += next.getAmountInCents();
        }
        int unpaidTransferAmount = calculateUnpaidTransferAmount(owner, effectiveDay);
        // Only patients carry a managing professional; other owners get null.
        ResourceP managingPro = owner instanceof PatientP ? ((PatientP)owner).getInHouseProfessional() : null;
        StatementDocumentP doc = new StatementDocumentP(owner.getMtDatabase(), entryLocation.getClinicKey(), owner, unpaidTransferAmount, stmtEntries, message, managingPro);
        // The ID comes from the same AccountEntry sequence used for credit and tax entries.
        int id = manager.getNextID(clinicKey, "AccountEntry");
        StatementAdviceP advice = new StatementAdviceP(id, owner, owner.getClinicLocation(), entryLocation, effectiveDay, new Date(), currentBalance, seqNumber, false, lastStatementAdvice, doc);
        return advice;
    }

    private static CompensationStatementAdviceP createCompensationStatementAdvice(int id, ResourceP provider, DayDate toDay, ClinicLocationP entryLocation, DayDate effectiveDay, int seqNumber) throws PersistenceException {
        CompensationStatementAdviceP lastStatementAdvice = findMostRecentCompensationStatementAdvice(provider.getAccountEntries());
        // With no earlier advice the lower bound is null, so every unstated compensation entry up
        // to toDay is taken.
        DayDate fromDay = lastStatementAdvice != null ? lastStatementAdvice.getEffectiveDay() : null;
        // 0x5265c00L is one day in milliseconds
        DayDate fromDayLessOneDay = fromDay != null ? DayDate.toDayDate(DayDate.toLong(fromDay) - 0x5265c00L) : null;
        // 23:59:59.999 makes toDay inclusive for entries dated at any time that day.
        DayDateTime toDayTime = new DayDateTime(toDay, new Time(23, 59), new TimeMS(59, 999));
        AccountEntryP stmtEntries[] = findEntriesForCompensationStatement(provider.getAccountEntries(), fromDayLessOneDay, toDayTime);
        int totalAmountInCents = 0;
        for(int i = stmtEntries.length - 1; i >= 0; i--) {
            AccountEntryP next = stmtEntries[i];
            totalAmountInCents += next.getAmountInCents();
        }
        CompensationStatementDocumentP doc = new CompensationStatementDocumentP(provider.getMtDatabase(), entryLocation.getClinicKey(), provider, toDay, stmtEntries);
        CompensationStatementAdviceP advice = new CompensationStatementAdviceP(id, provider, provider.getClinicLocation(), entryLocation, effectiveDay, new Date(), seqNumber, totalAmountInCents, lastStatementAdvice, doc);
        return advice;
    }

    public static CompensationStatementDocument createTrialCompensationStatement(ResourceP provider, DayDate toDay, ClinicLocationP entryLocation) throws PersistenceException {
        CompensationStatementAdviceP lastStatementAdvice = findMostRecentCompensationStatementAdvice(provider.getAccountEntries());
        // With no earlier advice the range starts at the provider's creation day.
        DayDate fromDay = lastStatementAdvice != null ? lastStatementAdvice.getEffectiveDay() : DayDate.toDayDate(provider.getCreationTimeDate());
        // The start day must be strictly before toDay; the same day or an earlier one throws.
        if(!fromDay.before(toDay))
            throw new PersistenceException(new RequestResponse(new ResourceMessage(2)));
        DayDate fromDayLessOneDay = DayDate.toDayDate(DayDate.toLong(fromDay) - 0x5265c00L);
        DayDateTime toDayTime = new DayDateTime(toDay, new Time(23, 59), new TimeMS(59, 999));
        AccountEntryP stmtEntriesP[] = findEntriesForCompensationStatement(provider.getAccountEntries(), fromDayLessOneDay, toDayTime);
        CompensationTran stmtEntries[] = new CompensationTran[stmtEntriesP.length];
        for(int i = 0; i < stmtEntries.length; i++) {
            AccountEntryP next = stmtEntriesP[i];
            stmtEntries[i] = (CompensationTran)next.getTransientAccountEntry();
        }

        // A trial statement uses sequence 0 and creates no advice and no ID.
        int seqNumber = 0;
        CompensationStatementDocument doc = new CompensationStatementDocument(provider.getEntityName().getTransient(), provider.getAddress().getTransient(), seqNumber, provider.getClinicLocationDBKey(), new DayDateTime(fromDay), toDayTime, stmtEntries);
        return doc;
    }

    /**
     * Sums uncancelled funder transfers effective on or before toDay, so toDay itself is included;
     * entry type 0 is cast to TransferTranP.
     */
    static int calculateUnpaidTransferAmount(EntityP owner, DayDate toDay) {
        int unpaidTransferAmount = 0;
        AccountEntryP allEntries[] = owner.getAccountEntries();
        for(int i = allEntries.length - 1; i >= 0; i--) {
            AccountEntryP next = allEntries[i];
            if(next.getTransientType() == 0) {
                TransferTranP transferTran = (TransferTranP)next;
                FunderTransferP transfer = transferTran.getFunderTransfer();
                if(DayDate.toDayDate(transfer.getDateCancelled()) == null && !transferTran.getEffectiveDay().after(toDay)) {
                    int amt = transfer.getTotalAmount() + transfer.getAmountPaid();
                    unpaidTransferAmount += amt;
                }
            }
        }
        return unpaidTransferAmount;
    }

    private static StatementAdviceP findMostRecentStatementAdvice(AccountEntryP entries[]) {
        StatementAdviceP mostRecent = null;
        // Starting at Long.MIN_VALUE lets any posted time win the first comparison; on equal times
        // the entry with the higher index is kept, since the scan runs backwards and uses a strict
        // comparison.
        long mostRecentDate = 0x8000000000000000L;
        for(int i = entries.length - 1; i >= 0; i--) {
            AccountEntryP next = entries[i];
            if(next.getTransientType() == 9 && next.getDateTimePosted() > mostRecentDate) {
                mostRecent = (StatementAdviceP)next;
                mostRecentDate = next.getDateTimePosted();
            }
        }

        return mostRecent;
    }

    private static CompensationStatementAdviceP findMostRecentCompensationStatementAdvice(AccountEntryP entries[]) {
        CompensationStatementAdviceP mostRecent = null;
        long mostRecentDate = 0x8000000000000000L;
        for(int i = entries.length - 1; i >= 0; i--) {
            AccountEntryP next = entries[i];
            if(next.getTransientType() == 18 && next.getDateTimePosted() > mostRecentDate) {
                mostRecent = (CompensationStatementAdviceP)next;
                mostRecentDate = next.getDateTimePosted();
            }
        }

        return mostRecent;
    }

    private static AccountEntryP[] findEntriesForStatement(AccountEntryP entries[]) {
        ArrayList list = new ArrayList();
        for(int i = 0; i < entries.length; i++)
            if(entries[i].getStatementDocument() == null)
                list.add(entries[i]);

        return (AccountEntryP[])list.toArray(new AccountEntryP[list.size()]);
    }

    private static AccountEntryP[] findEntriesForCompensationStatement(AccountEntryP entries[], DayDate fromDay, DayDateTime toDayTime) {
        // A null fromDay means no lower bound.
        long fromLong = fromDay != null ? DayDate.toLong(fromDay) : 0x8000000000000000L;
        long toLong = DayDateTime.toLong(toDayTime);
        ArrayList list = new ArrayList();
        for(int i = 0; i < entries.length; i++) {
            AccountEntryP entry = entries[i];
            long postedLong = entry.getEffectiveCal().getTime().getTime();
            // Only compensation and compensation credit entries that are not yet on a compensation
            // statement qualify, within (fromLong, toLong].
            if(fromLong < postedLong && toLong >= postedLong && entry.getCompensationstatementDocument() == null && (entry instanceof CompensationTranP || entry instanceof CompensationCreditTranP))
                list.add(entries[i]);
        }

        return (AccountEntryP[])list.toArray(new AccountEntryP[list.size()]);
    }

    /**
     * Removes tax from a gross amount using the summed rates, rounding half away from zero. For
     * example, 1130 cents with rates 0.05 and 0.08 gives 1130 / 1.13 = 1000; -1130 gives -1000.
     * With no tax entries the amount is returned unchanged.
     */
    static int calculateUntaxedAmount(int amountIncludingTax, TaxTranP taxTrans[]) {
        double totalTaxRate = 0.0D;
        double roundingFactor = amountIncludingTax >= 0 ? 0.5D : -0.5D;
        for(int t = taxTrans.length - 1; t >= 0; t--)
            totalTaxRate += taxTrans[t].getRateForCalculation();

        return (int)((double)amountIncludingTax / (1.0D + totalTaxRate) + roundingFactor);
    }

    /**
     * Builds one credit per charge, followed by one tax credit per tax on that charge. All amounts
     * are stored negated. Any entries built before a limit check fails are dropped with the
     * exception, though the IDs already drawn are not returned.
     */
    static AccountEntryTranP[] createCreditsForCharges(DBManager dbManager, EntityP owner, int amount, DayDate effectiveDay, Date effDate, String descript, ChargeTranP charges[]) throws PersistenceException {
        String description = descript;
        ClinicDBKey clinicKey = owner.getClinicKey();
        ArrayList creditList = new ArrayList();
        for(int i = 0; i < charges.length; i++) {
            ChargeTranP charge = charges[i];
            // With a single charge the caller's amount is credited; with several, each charge is
            // credited its full non-tax net owing and amount is ignored.
            int nontaxCreditAmount = charges.length != 1 ? charge.getAmountNontaxNetOwing() : amount;
            // Charges with nothing owing produce no entries.
            if(nontaxCreditAmount == 0)
                continue;
            // On an unpaid charge the credit may not exceed the net owing; on a paid charge it may
            // also use up the credits that did not reduce the net charge.
            boolean creditReducesNetChargeAmount = !charge.isPaid();
            if(creditReducesNetChargeAmount) {
                if(nontaxCreditAmount > charge.getAmountNontaxNetOwing())
                    throw new PersistenceException(PersistenceException.INVALID_AMOUNT);
            } else {
                int remainingUncreditedCharge = charge.getAmountNontaxNetOwing() + charge.getAmountCreditsNontaxNotReducingNetCharge();
                if(nontaxCreditAmount > remainingUncreditedCharge)
                    throw new PersistenceException(PersistenceException.INVALID_AMOUNT);
            }
            // With several charges each credit takes its charge's own description.
            description = charges.length != 1 ? charge.getDescription() : description;
            TaxTranP taxTrans[] = charge.getTaxTrans();
            int taxAmtByType[] = charge.getTaxAmountByType();
            // Tax amounts are taken in proportion to the credited non-tax amount and are indexed
            // to match taxTrans.
            int taxAmounts[] = TaxTranP.calculateTaxAmounts(nontaxCreditAmount, taxTrans, taxAmtByType);
            ClinicLocationP chargeEntryLoc = charge.getEntryLocation();
            int id = dbManager.getNextID(clinicKey, "AccountEntry");
            creditList.add(new CreditTranP(clinicKey, id, owner, chargeEntryLoc, effectiveDay, effDate, -nontaxCreditAmount, -nontaxCreditAmount, null, description, charge, creditReducesNetChargeAmount));
            // One millisecond later, so each tax credit's time is strictly after the credit it
            // belongs to.
            Date taxEffectiveDate = new Date(effDate.getTime() + 1L);
            for(int t = taxTrans.length - 1; t >= 0; t--) {
                TaxTranP next = taxTrans[t];
                int taxAmount = taxAmounts[t];
                id = dbManager.getNextID(clinicKey, "AccountEntry");
                creditList.add(new CreditTaxTranP(clinicKey, id, owner, chargeEntryLoc, effectiveDay, taxEffectiveDate, -taxAmount, -taxAmount, null, description, next, creditReducesNetChargeAmount));
            }

        }

        return (AccountEntryTranP[])creditList.toArray(new AccountEntryTranP[creditList.size()]);
    }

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
							new BillingMessage(BillingMessage.CHARGE_WAS_PREVIOUSLY_CANCELLED, key)));
				if (nextCharge.getAmountPaid() != 0)
					throw new PersistenceException(new RequestResponse(
							new BillingMessage(BillingMessage.CHARGE_HAS_SOME_PAYMENT, key)));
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
							new BillingMessage(BillingMessage.CHARGE_HAS_INVOICED_TRANSFER, key)));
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

		AccountEntry[] newEntries = getTransientInEffDateOrderTIP(newEntriesList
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
		AccountEntryTranP[] trans = tranList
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
		AccountEntryTranP[] trans = tranList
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
				throw new PersistenceException(PersistenceException.INVALID_AMOUNT);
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
		AccountEntryP[] accountEntries = existingItemList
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

    /**
     * This reverses the final adjustment transfer of the selected transfer for both patient and
     * funder, including taxes. When nontaxAmountParm is non-zero, it then posts a new adjusting
     * transfer for that amount.
     */
    static AccountEntryP[][] adjustFunderTransfer(
        DBManager               manager,
        int                     nontaxAmountParm,
        ClinicLocationP         entryLoc,
        TransferTranP           selectedTransferTran,
        DayDate                 effectiveDay,
        Date                    postedDateTime,
        boolean                 headOficeBills)
    throws PersistenceException {

        ClinicDBKey   clinicKey = selectedTransferTran.getClinicKey();
        // The sign of nontaxAmountParm is ignored. Integer.MIN_VALUE has no positive int, so
        // Math.abs leaves it negative.
        int   nontaxAmount = Math.abs(nontaxAmountParm);
        ArrayList<AccountEntryP> createdEntries =
                        new ArrayList<AccountEntryP>();
        ArrayList<AccountEntryP> updatedEntries =
                        new ArrayList<AccountEntryP>();

        EntityP owner = selectedTransferTran.getOwner();
        boolean isFunderOwner = owner instanceof FunderP;
        FunderTransferP transferToAdjust = selectedTransferTran.getFunderTransferOriginal().getFinalAdjustmentTransfer();

        // Both guards throw before anything is written, so a rejected adjustment leaves every
        // entry unchanged. The log text carries the claim sequence number and patient name when
        // they exist.
        if( transferToAdjust.isCancelled()) {
            StringBuilder sb = new StringBuilder();
            InvoiceDocumentP invoiceDocument = transferToAdjust.getInvoiceDocument();
            if( invoiceDocument != null) {
                InvoiceAdviceP advice = invoiceDocument.getAdvice();
                if( advice != null) {
                    sb.append( "Claim seqNo: [").append( advice.getSequenceNumber()).append( "] ");
                }
                InvoiceDocumentPatientP patient = invoiceDocument.getPatientCopy();
                if( patient != null) {
                    sb.append( "Patient: [").append( patient.getName().getFirst())
                        .append(',')
                        .append( patient.getName().getLast())
                        .append( "] ");
                }
            }                    
            Logger.getDefaultLogger().println( "\tDetected a canceled transfer, cannot perform adjustment: [" +
                                                sb.toString() + "]");
            throw new PersistenceException( selectedTransferTran.getTransient(), PersistenceException.FOUND_CANCELED_STATUS);
        }
        if( transferToAdjust.getPaymentsNotCancelled().length > 0) {
            StringBuilder sb = new StringBuilder();
            InvoiceDocumentP invoiceDocument = transferToAdjust.getInvoiceDocument();
            if( invoiceDocument != null) {
                InvoiceAdviceP advice = invoiceDocument.getAdvice();
                if( advice != null) {
                    sb.append( "Claim seqNo: [").append( advice.getSequenceNumber()).append( "] ");
                }
                InvoiceDocumentPatientP patient = invoiceDocument.getPatientCopy();
                if( patient != null) {
                    sb.append( "Patient: [").append( patient.getName().getFirst())
                        .append(',')
                        .append( patient.getName().getLast())
                        .append( "] ");
                }
            }                    
            Logger.getDefaultLogger().println( "\tDetected a transfer with payments already attached, cannot perform adjustment: [" +
                                                sb.toString() + "]");
            throw new PersistenceException( selectedTransferTran.getTransient(), PersistenceException.FOUND_PAYMENTS_ATTACHED);
        }

        // The transfer being adjusted is cancelled at the posting time, before any reversal is
        // created.
        transferToAdjust.updateDateCancelled( postedDateTime);

        InvoiceDocumentP invoiceDocument = transferToAdjust.getInvoiceDocument();
        // A transfer with no invoice document is marked never to be invoiced, and its funder
        // transfer stops waiting for invoicing.
        if( invoiceDocument == null) {
            transferToAdjust.updateNeverToBeInvoiced( true);
            if( transferToAdjust.getOriginalFunderTran().getFunderNeedingInvoicing() != null) {
                transferToAdjust.getOriginalFunderTran().clearFunderNeedingInvoicing();
            }
        }
        
        TransferTranP originalPatientTransferTran =
                        transferToAdjust.getOriginalPatientTran();
        TransferTranP originalFunderTransferTran =
                        transferToAdjust.getOriginalFunderTran();

        // Only entries on the owner's side are reported as updated. The funder side also reports
        // the advice when an invoice document exists.
        if( isFunderOwner) {
            updatedEntries.add( originalFunderTransferTran);
            TransferTaxTranP[] taxTransfers = originalFunderTransferTran.getTaxTransfers();
            for( int i=0; i < taxTransfers.length; i++) {
                updatedEntries.add( taxTransfers[i]);
            }
            if( invoiceDocument != null) {
                updatedEntries.add( invoiceDocument.getAdvice());
            }
        }
        else {
            updatedEntries.add( originalPatientTransferTran);
            TransferTaxTranP[] taxTransfers = originalPatientTransferTran.getTaxTransfers();
            for( int i=0; i < taxTransfers.length; i++) {
                updatedEntries.add( taxTransfers[i]);
            }
        }

        PayPlanP  payPlan = transferToAdjust.getPayPlan();
        PatientP  patient = payPlan.getPatient();
        FunderP   funder = payPlan.getFunder();

        int originalPatientUntaxedAmount =
            originalPatientTransferTran.getAmountInCents();
        int originalFunderUntaxedInfoAmount =
            originalFunderTransferTran.getInfoAmountInCents();
        boolean originalPatientHeadOfficeBills =
            originalPatientTransferTran.getHeadOfficeBills();
        boolean originalFunderHeadOfficeBills =
            originalFunderTransferTran.getHeadOfficeBills();

        // The taxEffectiveDate is +1 millisecond so that ordering by date
        // posted puts the tax transfer after the base transfer.
        Date taxEffectiveDate = new Date( postedDateTime.getTime() + 1);

        // Add patient transfer and tax transfers (if any)
        int nextTranID = manager.getNextID( clinicKey, "AccountEntry");
        TransferTranP reversePatientTran =
            new TransferTranP(
                nextTranID,
                patient,
                entryLoc,
                effectiveDay,
                postedDateTime,
                -originalPatientUntaxedAmount,
                -originalPatientUntaxedAmount,
                null,
                false,
                originalPatientHeadOfficeBills,
                transferToAdjust);

        TransferTaxTranP[] originalPatientTaxTransferTrans =
                        originalPatientTransferTran.getTaxTransfers();
        for( int iTax=0; iTax < originalPatientTaxTransferTrans.length; iTax++) {

            TransferTaxTranP next = originalPatientTaxTransferTrans[ iTax];
            TaxTranP taxTran = next.getTaxTran();
            int originalTransferAmount =
                        next.getAmountInCents();
            boolean originalHeadOfficeBills =
                        next.getHeadOfficeBills();

            nextTranID = manager.getNextID( clinicKey, "AccountEntry");

            // The tax entry is not kept in a local. It is linked to its base through
            // reversePatientTran.
            new TransferTaxTranP(
                nextTranID,
                patient,
                entryLoc,
                effectiveDay,
                taxEffectiveDate,
                -originalTransferAmount,
                -originalTransferAmount,
                null,
                reversePatientTran,
                taxTran,
                originalHeadOfficeBills);
        }

        // Adjust the funder amount to the original patient amount.

        int orignalFunderUntaxedAmount = -originalPatientUntaxedAmount;

        // Add funder transfer and tax transfers (if any)
        nextTranID = manager.getNextID( clinicKey, "AccountEntry");
        TransferTranP reverseFunderTran =
            new TransferTranP(
                nextTranID,
                funder,
                entryLoc,
                effectiveDay,
                postedDateTime,
                originalFunderUntaxedInfoAmount,
                -orignalFunderUntaxedAmount,
                null,
                false,
                originalFunderHeadOfficeBills,
                transferToAdjust);

        TransferTaxTranP[] originalFunderTaxTransferTrans =
                        originalFunderTransferTran.getTaxTransfers();
        int originalFunderTotalTaxAmount = 0;
        for( int iTax=0; iTax < originalFunderTaxTransferTrans.length; iTax++) {

            TransferTaxTranP next = originalFunderTaxTransferTrans[ iTax];
            TaxTranP taxTran = next.getTaxTran();
            int originalTaxInfoAmount =
                        next.getInfoAmountInCents();
            int originalTransferAmount =
                        next.getAmountInCents();
            boolean originalHeadOfficeBills =
                        next.getHeadOfficeBills();
            originalFunderTotalTaxAmount += originalTransferAmount;

            nextTranID = manager.getNextID( clinicKey, "AccountEntry");

            // Funder tax reversals copy the info amount and negate only the posted amount.
            new TransferTaxTranP(
                nextTranID,
                funder,
                entryLoc,
                effectiveDay,
                taxEffectiveDate,
                originalTaxInfoAmount,
                -originalTransferAmount,
                null,
                reverseFunderTran,
                taxTran,
                originalHeadOfficeBills);
        }

        boolean neverInvoiceAdjustment = transferToAdjust.isRelatedTransferInvoiced();
        if( neverInvoiceAdjustment) {
            InvoiceAdviceP advice = transferToAdjust.getRelatedInvoiceDocument().getAdvice();
            // The funder tax sum uses the original, un-negated amounts. With patient 5000 and
            // funder taxes totalling 300, the total is -4700, so the advice's adjusted amount
            // rises by 4700.
            int totalFunderAmount = orignalFunderUntaxedAmount + originalFunderTotalTaxAmount;
            int adjustedAmount = advice.getAdjustedAmount() - totalFunderAmount;
            advice.setAdjustedAmount( adjustedAmount);
            advice.updateStatus();

            if( isFunderOwner) {
                updatedEntries.add( advice);
            }
        }

        TransferPaymentAppP[] paymentApps = transferToAdjust.getPaymentsNotCancelled();
        ChargeTranP chargeTran = transferToAdjust.getChargeTran();

	// A zero amount creates no new transfer, so the created list comes back empty. The amount is
	// passed negated, and the patient flag is the opposite of isFunderOwner.
	if( nontaxAmount != 0) {
            postedDateTime = new Date( taxEffectiveDate.getTime() + 1);

            AccountEntryP[] adjustingTransfersP =
                            createBaseAndTaxTransfers(
                                    -nontaxAmount,
                                    payPlan,
                                    manager,
                                    entryLoc,
                                    effectiveDay,
                                    postedDateTime,
                                    chargeTran,
                                    !isFunderOwner,
                                    transferToAdjust,
                                    neverInvoiceAdjustment,
                                    headOficeBills);

            if( neverInvoiceAdjustment) {
                // This adds the absolute tax total to the untaxed amount. With nontax 2000 and tax
                // entries of -100 and -30, the advice's adjusted amount grows by 2130.
                int totalTransferAmount = nontaxAmount;
                int taxTransferredAmount = 0;
                for(int i=0; i < adjustingTransfersP.length; i++) {
                    AccountEntryP next = adjustingTransfersP[ i];
                    if( next instanceof TransferTaxTranP ) {
                        TransferTaxTranP taxTran = (TransferTaxTranP) next;
                        taxTransferredAmount += taxTran.getAmountInCents();
                    }
                }
                totalTransferAmount += Math.abs( taxTransferredAmount);
                InvoiceAdviceP advice = transferToAdjust.getRelatedInvoiceDocument().getAdvice();
                int adjustedAmount = advice.getAdjustedAmount() + totalTransferAmount;
                advice.setAdjustedAmount( adjustedAmount);

                // The advice may already be in the list from line 121 or line 252, so it is added
                // only once.
                if( isFunderOwner && !updatedEntries.contains( advice)) {
                    updatedEntries.add( advice);
                }
            }
            // Payment applications move to the transfer recorded in getAdjustedBy, which also
            // takes the original adjudication day, code and description.
            FunderTransferP adjustingTransfer = transferToAdjust.getAdjustedBy();
            for( int iApp=0; iApp < paymentApps.length; iApp++) {
                paymentApps[ iApp].setTransfer( adjustingTransfer);
            }
            adjustingTransfer.setAdjudicated(
                                transferToAdjust.getAdjudicatedDay(),
                                transferToAdjust.getAdjudicatedMessageCode(),
                                transferToAdjust.getAdjudicatedMessageDescription() );
            createdEntries.addAll( Arrays.asList( adjustingTransfersP));
        }
        else if( paymentApps.length > 0) {
            AccountEntryP payment = paymentApps[ 0].getPayment();
            updatedEntries.add( payment);
            for( int iApp=0; iApp < paymentApps.length; iApp++) {
                paymentApps[ iApp].delete();
            }
            payment.updateStatus();
        }
        // For a patient owner the charge and its tax entries are reported as updated. The charge
        // status is refreshed for either owner.
        if( !isFunderOwner) {
            updatedEntries.add( chargeTran);
            updatedEntries.addAll( Arrays.asList( chargeTran.getTaxTrans()));
        }
        chargeTran.updateStatus();
        AccountEntryP[] createdEntriesArray = createdEntries.toArray( new AccountEntryP[ createdEntries.size()]);
        AccountEntryP[] updatedEntriesArray = updatedEntries.toArray( new AccountEntryP[ updatedEntries.size()]);

        // Index 0 holds the created entries and index 1 the updated ones.
        return new AccountEntryP[][]{ createdEntriesArray, updatedEntriesArray };
    }

    /**
     * This returns charges in the effective-day range, filtered in memory by referral source and
     * treatment plan opened day. Results are ordered by effective day, then posting time.
     */
    static ChargeTranP[] queryReferralAccountEntriesSQL(
        MtDatabase                  db,
        ClinicDBKey                 clinicKey,
        ClinicLocationDBKey         ownerLocationKey,
        DayDate                     startEffDay,
        DayDate                     endEffDay,
        ResourceDBKey               referringResourceKey,
        boolean                     useMarketingReferral,
        DayDate                     startTPlanOpenedDay,
        DayDate                     endTPlanOpenedDay)
    throws PersistenceException {

        ArrayList<ChargeTranP> matched = new ArrayList<ChargeTranP>();
        // An ID of -1 maps to a null resource, so no lookup is done for it.
        ResourceP referringResource =
                (referringResourceKey == null
                    ? null
                    : (  referringResourceKey.getID() == -1
                            ? null
                            : (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, referringResourceKey)));
        SqlQueryBuilder stmtBldr = new SqlQueryBuilder( clinicKey, ChargeTranP.getClass(db) );
        java.sql.Statement stmt;

        try {
            stmt = db.createStatement();
            try {
                // Select required records
                if( ownerLocationKey != null) {
                    // The location filter is applied only when a location key is given.
                    stmtBldr.addComparisonClause(
                        ChargeTranP.getOwnerLocationRelationship( db),
                        ClinicLocationP.getIdAttribute( db),
                        SqlQueryBuilder.SqlComparison.EQ,
                        ownerLocationKey.getID());
                }
                stmtBldr.addComparisonClauseDayRangeNoNullCheck(
                        ChargeTranP.getEffectiveCalAttribute( db),
                        startEffDay,
                        endEffDay);
                stmtBldr.setOrderBy(
                        ChargeTranP.getEffectiveCalAttribute( db),
                        ChargeTranP.getDateTimePostedAttribute( db));
                java.sql.ResultSet rs = stmt.executeQuery(stmtBldr.getQueryString() );

                ((MtResultSet)rs).setFetchObjectNumber(0);
                while ( rs.next() ) {
                    ChargeTranP nextCharge = (ChargeTranP) rs.getObject(1);
                    // Charges with transient status 10 are never returned.
                    if( nextCharge.getTransientStatus() == 10) {
                        continue;
                    }
                    TreatmentPlanP plan = nextCharge.getTreatmentPlanOfChargeable();
                    DayDate planOpenedDay = plan.getOpenedDay();
                    ResourceP referringResourceOfPlan;
                    if( useMarketingReferral) {
                        referringResourceOfPlan = plan.getReferringMarketingResource();
                    }
                    else {
                        referringResourceOfPlan = plan.getReferringResource();
                    }
                    // && binds tighter than ||, so there are three separate reasons to skip a
                    // charge: the referral test, the start-day test and the end-day test. A null
                    // referringResourceKey turns off the referral test. A key with ID -1 keeps
                    // only plans with no referrer. Any other key keeps only plans whose referrer
                    // equals it.
                    if( referringResourceKey != null &&
                        (referringResourceKey.getID() != -1 || referringResourceOfPlan != null) &&
                        (referringResource == null || !referringResource.equals( referringResourceOfPlan)) ||
                        (startTPlanOpenedDay != null) && (planOpenedDay == null || startTPlanOpenedDay.after( planOpenedDay)) ||
                        (endTPlanOpenedDay != null) && (planOpenedDay == null || endTPlanOpenedDay.before( planOpenedDay))) {
                        continue;
                    }
                    matched.add( nextCharge);
                }
            } finally {
                // The statement is closed whether or not the query or the loop throws.
                stmt.close();
            }
        }
        catch (SQLException err) {
            String dbName = db.getName();
            // A failure while building the query text for the log is ignored, so the original SQL
            // error is still logged. The caller receives an unchecked RuntimeException, not a
            // PersistenceException.
            try {
            Logger.getLogger(dbName).println( "SQL query failure.  Error: " + err.getErrorCode() +
              " " + err.getLocalizedMessage() +
              "  Stmt: " + stmtBldr.getQueryString() );
            }
            catch( java.sql.SQLException e) { /*ignore*/ }
            Logger.getLogger(dbName).println(err);
            throw new RuntimeException("SQL query failure.");
        }

        ChargeTranP[] matchedCharges = matched.toArray( new ChargeTranP[ matched.size()]);
        return matchedCharges;
    }
	/**
	 * Builds an invoice trial from a pay plan and its treatment plan. payPlanP, tPlanP and the pay
	 * plan's funder and patient must be non-null, because all of them are dereferenced.
	 */
	static InvoiceTrial createInvoiceTrial (PayPlanP payPlanP, TreatmentPlanP tPlanP, EntityDBKey billingEntityKey) {
		// The issue date is the moment the trial is built.
		Date issueDate			= new Date(); 
		PatientP patientP 		= payPlanP.getPatient(); 	/* has clinic location */
		FunderP funderP			= payPlanP.getFunder();
		
		// pull out details of the plan holder
		// - name is required but all other fields may need to be null
		PatientP 	planHolderP 		= payPlanP.getPlanHolderBest();
		PersonalName 	phName 		= (planHolderP == null) ? null : planHolderP.getEntityName().getTransientPersonalName();
		DayDate			phDOBDay	= (planHolderP == null) ? null : planHolderP.getTransientBirthDay();
		// Without a plan holder, the gender code is 0 and the other holder fields are null.
		byte			phGenderCode= (planHolderP == null) ? (byte) 0 : planHolderP.getGenderCode();
		AddressP		phAddressP	= (planHolderP == null) ? null : planHolderP.getAddress();
		Address			phAddress	= (phAddressP == null) ? null : phAddressP.getTransient();
		PhoneNumberP	phPhoneP	= (planHolderP == null) ? null : planHolderP.getDefaultPhone();
		PhoneNumber		phPhone		= (phPhoneP == null) ? null : phPhoneP.getTransient();

		String planTypeName	= funderP.getName();

		String authorizationNumber = "";
		// The authorization number comes from whichever slot (primary, secondary or tertiary)
		// holds this pay plan. If none holds it, it stays empty.
		if (payPlanP.equals(tPlanP.getPrimaryPayPlan()))
			authorizationNumber = tPlanP.getPrimaryAuthorizationNumber();
		else if (payPlanP.equals(tPlanP.getSecondaryPayPlan()))
			authorizationNumber = tPlanP.getSecondaryAuthorizationNumber();
		else if (payPlanP.equals(tPlanP.getTertiaryPayPlan()))
			authorizationNumber = tPlanP.getTertiaryAuthorizationNumber();
		EntityName adjusterName = (payPlanP.getAdjuster() == null) ? null : payPlanP.getAdjuster().getEntityName().getTransient();
		PhoneNumber[] adjusterPhones = PhoneNumberP.getTransient(payPlanP.getAdjusterPhones());
		
		List<String> invoiceLayoutNames = new ArrayList<String>();
		for (EAgentP agent : funderP.getEAgents()) {
			invoiceLayoutNames.add(agent.getEInvoiceLayoutName());
		}
		// Layout names of all the funder's e-agents are joined with "|", e.g. two agents with
		// layouts A and B give "A|B".
		String eInvoiceLayoutNames = StringUtilities.join("|", invoiceLayoutNames.toArray(new String[0]));
		
		InvoiceDocumentPayPlan payPlanCopy = new InvoiceDocumentPayPlan( 
				funderP.getName(), 							/* funderName */
				funderP.getAbbreviation(),					/* funderAbbrev */
				payPlanP.getPolicyID(), 					/* policyFileId */
				payPlanP.getClaimID(),						/* claim Id */
				payPlanP.getMemberID(), 					/* memberID */
				adjusterName,								/* adjusterName */
				adjusterPhones,								/* adjusterPhones */
				payPlanP.getEmployerName(), 				/* employerName */
				phName, 									/* plan Holders Name */
				planTypeName, 								/* plan Type Name */
				(byte) payPlanP.getPatientRelationToPlanHolder(), 			/* pat rel code */
				payPlanP.getPlanHolderSignatureOnFile(), 		/* signedOnFileFlag */
				DayDate.toDayDate(payPlanP.getDatePlanHolderSignature()),	/* signedOnFileDay */
				phDOBDay,			 						/* phDOBDay */
				phGenderCode,									/* phGenderCode */
				payPlanP.getOTAF(), 						/* OTAF */
				phAddress, 									/* ph Address */
				authorizationNumber,						/* authorization number */
				phPhone,									/* phPhone */
				payPlanP.getDateEffectiveDay(), 
				payPlanP.getDateExpiredDay(),
				funderP.getReferenceID(),
				funderP.getBranchReferenceID(),
				funderP.getCategory(),
				funderP.getIsPublic(),
				eInvoiceLayoutNames);

		// The e-agent depends on the patient's clinic location and may be null. Everything below
		// that uses it must accept null.
		EAgentP eAgent = funderP.getEAgentForLocation(patientP.getClinicLocation());

		DayDate similarIllnessDay = DayDate.toDayDate(tPlanP.getDateSimilarIllness());
		DayDate unableToWorkFromDay = DayDate.toDayDate(tPlanP.getDateUnableToWorkFrom());
		DayDate unableToWorkToDay = DayDate.toDayDate(tPlanP.getDateUnableToWorkTo());
		ResourceP refPro = tPlanP.getReferringResource();
		EntityName referringProName = (refPro == null ? null : refPro.getEntityName().getTransient());
		String refProRefID = (refPro == null ? null : refPro.getBillingBestReferenceID(funderP, eAgent));
		// Missing reference IDs become empty strings, while type abbreviations and licensing body
		// OIDs stay null.
		refProRefID = (refProRefID == null ? "" : refProRefID);
		String refProNatID = (refPro == null ? "" : ConvertPersistent.nullToEmpty(refPro.getNationalReferenceID()));
		String refProTypeAbbr = (refPro == null ? null : refPro.getType().getTransient().getAbbreviation());

		// get the licensing body external OID
		String refProLicensingBodyOID = null;
		LicensingBodyP[] refProLicensingBodies = (refPro == null ? null : refPro.getLicensingBodies());
		if (ArrayUtilities.isValid(refProLicensingBodies)) {
			// Only the first licensing body's external OID is used.
			LicensingBodyP licensingBody = refProLicensingBodies[0];
			refProLicensingBodyOID = licensingBody.getExternalOID();
		}

		ResourceP mgPro = tPlanP.getManagingProfessional();
		EntityName managingProviderName = (mgPro == null ? null : mgPro.getEntityName().getTransient());
		String mgProRefID = (mgPro == null ? null : mgPro.getBillingBestReferenceID(funderP, eAgent));
		mgProRefID = (mgProRefID == null ? "" : mgProRefID);
		String mgProNatID = (mgPro == null ? "" : ConvertPersistent.nullToEmpty(mgPro.getNationalReferenceID()));
		String mgProTypeAbbr = (mgPro == null ? null : mgPro.getType().getTransient().getAbbreviation());

		// get the licensing body external OID
		String mgProLicensingBodyOID = null;
		LicensingBodyP[] mgProLicensingBodies = (mgPro == null ? null : mgPro.getLicensingBodies());
		if (ArrayUtilities.isValid(mgProLicensingBodies)) {
			LicensingBodyP licensingBody = mgProLicensingBodies[0];
			mgProLicensingBodyOID = licensingBody.getExternalOID();
		}

		ResourceP ordPro = tPlanP.getOrderingResource();
		EntityName orderingProviderName = (ordPro == null ? null : ordPro.getEntityName().getTransient());
		String ordProRefID = (ordPro == null ? null : ordPro.getBillingBestReferenceID(funderP, eAgent));
		ordProRefID = (ordProRefID == null ? "" : ordProRefID);
		String ordProNatID = (ordPro == null ? "" : ConvertPersistent.nullToEmpty(ordPro.getNationalReferenceID()));
		DayDate openedDay = DayDate.toDayDate(tPlanP.getDateOpened());
		DayDate closedDay = DayDate.toDayDate(tPlanP.getDateClosed());
		DayDate injuredDay = DayDate.toDayDate(tPlanP.getDateInjured());
		String mgProDesignations = (mgPro == null ? "" : ConvertPersistent.nullToEmpty(mgPro.getDesignations()));

		String[] icdNames = CodeTypeP.getCodeNames(tPlanP.getIcdCodes());
		String[] icdDescriptions = CodeTypeP.getCodeDescriptions(tPlanP.getIcdCodes());
		
		InjuryP[] injuriesP = tPlanP.getInjuries();
		// The injuries keep the same count and order as the treatment plan's injuries.
		InvoiceDocumentInjury[] injuries = new InvoiceDocumentInjury[injuriesP.length];
		for (int i = 0; i < injuries.length; i++) {
			InjuryP injury = injuriesP[i];
			injuries[i] = new InvoiceDocumentInjury(injury.getTransient());
		}

		String referringHospitalRefID = "";
		ResourceP hospitalResourceP = tPlanP.getReferringHospitalResource();
		if (hospitalResourceP != null) {
			referringHospitalRefID = hospitalResourceP.getBillingBestReferenceID(funderP, eAgent);
			referringHospitalRefID = (referringHospitalRefID == null ? "" : referringHospitalRefID);
		}
		
		InvoiceDocumentTreatmentPlan treatmentPlanCopy = new InvoiceDocumentTreatmentPlan (
				tPlanP.isCauseAutoAccident(),
				tPlanP.isCauseEmployment(),
				tPlanP.isCauseOtherInjury(),
				tPlanP.isCauseGovernment(),
				tPlanP.isCauseThirdParty(),
				tPlanP.isCausePrivate(),
				tPlanP.getAutoAccidentLocation(),
				similarIllnessDay,
				unableToWorkFromDay,
				unableToWorkToDay,
				referringProName,
				refProRefID,
				refProNatID,
				refProTypeAbbr,
				refProLicensingBodyOID,
				referringHospitalRefID,
				managingProviderName,
				mgProRefID,
				mgProNatID,
				mgProLicensingBodyOID,
				mgProTypeAbbr,
				orderingProviderName,
				ordProRefID,
				ordProNatID,
				openedDay,
				closedDay,
				injuredDay,
				mgProDesignations,
				icdNames,
				icdDescriptions,
				injuries);
				
		PersonalName patientName = patientP.getEntityName().getTransientPersonalName();
		DayDate patientDOBDay = patientP.getTransientBirthDay();
		String message = patientP.getClinicLocation().getDefaultInvoiceMessage();
		String defaultLayoutName = funderP.getDefaultInvoiceLayoutName();
		String defaultEInvoiceLayoutName = (eAgent == null ? null : eAgent.getEInvoiceLayoutName());
		
		EstimateAdviceP[] estimates = tPlanP.getEstimates();
		EstimateAdviceP mostRecentEstimate = null;
		List<EstimateAuthDetail> estimateAuthDetails = new ArrayList<EstimateAuthDetail>();
		for (EstimateAdviceP estimate : estimates) {
			// Only adjudicated estimates with a positive adjusted amount for this same pay plan
			// count. Among those, the latest creation time wins. On a tie, the strict comparison
			// keeps the one met first.
			if (estimate.isAdjudicated() && estimate.getAdjustedAmount() > 0 && estimate.getPayPlan().equals(payPlanP)) {
				String planNum = estimate.getDocument().getFunderAssignedEstimateNumber();
				// An empty number, or the literal text "null", is shown as "(not set)" in the auth
				// details only.
				if (StringUtilities.isEmpty(planNum) || planNum.equals("null"))
					planNum = "(not set)";
				EstimateAuthDetail details 	= new EstimateAuthDetail(planNum, DayDate.toDayDate(estimate.getTreatmentPlan().getDateInjured()), estimate.getEffectiveDay());
				estimateAuthDetails.add(details);
				if (mostRecentEstimate == null || mostRecentEstimate.getCreationTime() < estimate.getCreationTime())
					mostRecentEstimate = estimate;
			}
		}
		// Takes the raw funder-assigned number of the latest matching estimate, without the "(not
		// set)" substitution. It is empty when no estimate matched.
		String estimateExternalID = (mostRecentEstimate == null) ? "" : mostRecentEstimate.getDocument().getFunderAssignedEstimateNumber();

		String funderCategory = funderP.getCategory();
		
		return new InvoiceTrial (
				funderP.getDBKey(),
				issueDate,
				payPlanCopy,
				treatmentPlanCopy,
				patientName,
				patientDOBDay,
				message,
				billingEntityKey,
				defaultLayoutName,
				defaultEInvoiceLayoutName,
				estimateExternalID,
				estimateAuthDetails,
				funderCategory);	
	}

	/**
	 * Drops credit entries (types 0 and 1) whose status is 10; all other entries are kept.
	 */
	static AccountEntryP[] filterCancelledTransfers(AccountEntryP[] entries) {
		// Keeps the input order, and entries of any other type pass through whatever their status.
		ArrayList<AccountEntryP> list = new ArrayList<AccountEntryP>(entries.length);
		for (int i = 0; i < entries.length; i++) {
			AccountEntryP nextEntry = entries[i];
			int type = nextEntry.getTransientType();
			if (type == 0 ||
				type == 1) {
				byte transferred = nextEntry.getTransientStatus();
				if (transferred == 10) {
					continue;
				}
			}
			list.add(nextEntry);
		}
		return list.toArray(new AccountEntryP[list.size()]);
	}			 
	
	/**
	 * Filters array of AccountEntryP objects based on a status match.
	 */
	static AccountEntryP[] filterByStatus(AccountEntryP[] accountEntries, Byte[] selectedStates) {
		ArrayList<AccountEntryP> selectedEntries = new ArrayList<AccountEntryP>(accountEntries.length);
		
		// Unboxing throws NullPointerException if selectedStates holds a null. An empty
		// selectedStates yields an empty result.
		byte[] selectedStatusBytes = new byte[selectedStates.length];
		for (int i = 0; i < selectedStates.length; i++) {
			selectedStatusBytes[i] = selectedStates[i];
		}
		
		// Each entry is added at most once, however many selected states match it. Input order is
		// kept.
		for (AccountEntryP entry : accountEntries) {
			byte entryStatus = entry.getTransientStatus();
			for (byte status : selectedStatusBytes) {
				if (status == entryStatus) {
					selectedEntries.add(entry);
					break;
				}	// if
			}	// for
		}	// for
		// create the trimmed array from the given enumeration of statuses
		return selectedEntries.toArray(new AccountEntryP[selectedEntries.size()]);
	}
	
	/**
	 * Filters array of FunderTransferP objects based on funder owner match.
	 */
	static FunderTransferP[] filterByFunder(FunderTransferP[] entries, FunderP funder) {
		ArrayList<FunderTransferP> filteredEntries = new ArrayList<FunderTransferP>(entries.length);
		for (FunderTransferP entry : entries) {
			// Matches on the id of the owner of the original funder transaction, not on object
			// equality.
			if (entry.getOriginalFunderTran().getOwner().getId() == funder.getId()) {
				filteredEntries.add(entry);
			}
		}
		return filteredEntries.toArray(new FunderTransferP[filteredEntries.size()]);
	}

/**
 * The charge takes its patient from the treatment plan, not from the request.
 */
public static ProductChargeTranP createProductChargeTranTIP 
	( MtDatabase db
	, ClinicDBKey clinicKey
	, int nextChargeID
	, DayDate effectiveDay
	, Date postedDateTime
	, BillingCRG.CreateProductChargeTranCR cr 
	)
	throws PersistenceException
{

	TreatmentPlanP tPlan = (TreatmentPlanP)UtilityManagerLocal.getObjectTIP (db, clinicKey, cr.getTreatmentPlanKey());
	// The treatment plan is the only lookup checked here. The other looked-up objects go to the
	// constructor exactly as returned, null included.
	if (tPlan == null) throw new PersistenceException (new TreatmentPlanDBKey(-1), PersistenceException.INVALID_REFERENCE);
	PatientP patient = tPlan.getPatient();
	ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP (db, clinicKey, cr.getEntryLocationKey());
	ProductChargeTypeP chargeType = (ProductChargeTypeP)UtilityManagerLocal.getObjectTIP (db, clinicKey, cr.getChargeType());
	ClinicLocationP ownerLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP (db, clinicKey, cr.getOwnerLocationKey());
	ResourceP renderingPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getRenderingProviderKey());

	return new ProductChargeTranP 
		( nextChargeID
		, patient
		, ownerLoc
		, entryLoc
		, effectiveDay
		, postedDateTime
		, renderingPro
		, cr
		, chargeType
		, tPlan
		, false
		);
}

	
	/**
	 * This method will build a chain of mandatory field rule sets from the specified
	 * patient. 
	 */
	static PaymentPlanMandatoryFieldsRuleSet createMandatoryFieldsRulsetChain(PatientP patient) {
		// Rule sets are gathered per treatment plan and then per pay plan, in the order the
		// patient returns them.
		List<PaymentPlanMandatoryFieldsRuleSet> ruleSets = new ArrayList<PaymentPlanMandatoryFieldsRuleSet>();
		TreatmentPlanP[] tPlansP = patient.getTreatmentPlans();
		ClinicLocationDBKey locKey = patient.getClinicLocationDBKey();
		for (int i = 0; i < tPlansP.length; i++) {
			// Each pay plan adds one rule set built from its funder's layouts and the plan's
			// injury cause. A treatment plan with no pay plans adds one rule set from the cause
			// alone.
			InjuryCause cause = InjuryCause.matchCode(tPlansP[i].getInjuryCause());
			PayPlanP[] payPlansP = tPlansP[i].getPayPlans();
			if (payPlansP.length > 0) {
				for (int j = 0; j < payPlansP.length; j++) {
					Funder funder = payPlansP[j].getFunder().getTransient();
					String invoiceLayoutName = funder.getDefaultInvoiceLayoutName();
					String eInvoiceLayoutName = null;
					// With no clinic location key, the rule set gets only the paper invoice layout
					// name, and the e-invoice layout stays null.
					if (locKey != null) {
						eInvoiceLayoutName = funder.getDefaultEInvoiceLayoutName(locKey);
					}
					ruleSets.add(PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(invoiceLayoutName, eInvoiceLayoutName, cause));
				}
			} else {
				ruleSets.add(PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(cause));
			}
		}
		
		// Links the rule sets in list order, so each one's next set is the one added after it.
		// Example: a plan with two pay plans, then a plan with none, gives three sets, each
		// pointing to the next. The first set returned heads the chain.
		PaymentPlanMandatoryFieldsRuleSet ruleSet = null;
		if (ruleSets.size() > 0) {
			PaymentPlanMandatoryFieldsRuleSet current = ruleSet;
			for (int i = 0; i < ruleSets.size(); i++) {
				if (ruleSet == null) {
					ruleSet = ruleSets.get(0);
					current = ruleSet;
				} else {
					PaymentPlanMandatoryFieldsRuleSet next = ruleSets.get(i);
					current.setNextRuleSet(next);
					current = next;
				}
			}
		} else {
			// if no treatment or payment plans are associated yet, we create the bottom
			// level OTHER ruleset as default
			ruleSet = PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(InjuryCause.OTHER);
		}
		
		return ruleSet;
	}
	

	/**
	 * Use this method to get all payment application records for any Payable item type.
	 */	
	static Collection<IPayableItemDetail> queryPayableItemAppliedCredits(
			MtDatabase db,
			ClinicDBKey clinicKey, 
			AccountEntryP payableItem, 
			FunderP funder) throws PersistenceException {
		ArrayList<IPayableItemDetail> appliedCreditsList = new ArrayList<IPayableItemDetail>();
		PaymentAppP[] paymentApps;
		if (payableItem instanceof ChargeTranP) {
			// for ChargeTran payable items applied credits is the concatenation of:
			// 1. PaymentAppP
			// 2. CreditTranP (direct relation)
			// 3. TaxTranP - CreditTaxTranP (2 level relation)
			// 4. FunderTransferP - AccountEntryTranP (original)
			ChargeTranP charge = (ChargeTranP)payableItem;
			paymentApps = charge.getPaymentsNotCancelled();			
			// These are credits tied directly to the charge.
			CreditTran[] baseCreditTrans = (CreditTran[])ObjectP.getTransientObjects(
					charge.getCreditsReducingNetCharge(), CreditTran.class);
			appliedCreditsList.addAll(Arrays.asList(baseCreditTrans));
			
			// tax credits are read in descending order
			TaxTranP[] taxTrans = charge.getTaxTrans();
			// Tax credits are appended from the last tax transaction back to the first.
			for (int i = taxTrans.length - 1; i >= 0; i--) {
				CreditTaxTranP[] taxCredits = taxTrans[i].getCreditsReducingNetCharge();
				CreditTran[] taxCreditTrans = (CreditTran[])ObjectP.getTransientObjects(
						taxCredits, CreditTran.class);
				appliedCreditsList.addAll(Arrays.asList(taxCreditTrans));
			}
			
			FunderTransferP[] transfers = charge.getFunderTransfers();
			// filter transfer by funder if specified
			if (funder != null) {
				// With a null funder, transfers of every funder are kept.
				transfers = filterByFunder(transfers, funder);
			}
			// set boolean flag to read patient original transaction
			AccountEntryTran[] transferTrans = getTransientOriginalTrans(transfers, true);
			for (int transferIndex = 0; transferIndex < transferTrans.length; transferIndex++) {
				appliedCreditsList.add((IPayableItemDetail) transferTrans[transferIndex]);
			}
			
		} else if (payableItem instanceof TransferTranP) {
			// for Funder payable item we use "derived" relations
			FunderTransferP transfer = ((TransferTranP)payableItem).getFunderTransferOriginal();
			
			// look for the original transfer first; if not found, use the reversal
			if (transfer == null) {
				transfer = ((TransferTranP)payableItem).getFunderTransferReversal();
			}
			paymentApps = transfer.getPaymentsNotCancelled();

		} else if (payableItem instanceof InvoiceAdviceP) {
			FunderTransferP[] transfers = 
				((InvoiceAdviceP)payableItem).getDocument().getInvoicedFunderTransfers();
			// filter transfer by funder if specified
			if (funder != null) {
				transfers = filterByFunder(transfers, funder);
			}
			// cancelled transfers contribute the payments of their final adjustment transfer
			ArrayList<PaymentAppP> list = new ArrayList<PaymentAppP>();
			// Walks the transfers from last to first, so their payment applications are appended
			// in reverse transfer order. A cancelled transfer adds the payments of its final
			// adjustment transfer in place of its own.
			for (int i = transfers.length - 1; i >= 0; i--) {
				FunderTransferP next = transfers[i];
				if (next.isCancelled()) {
					FunderTransferP adjustingTransfer = next.getFinalAdjustmentTransfer();
					PaymentAppP[] nextApps = adjustingTransfer.getPaymentsNotCancelled();
					list.addAll(Arrays.asList(nextApps));
				} else {
					PaymentAppP[] nextApps = next.getPaymentsNotCancelled();
					list.addAll(Arrays.asList(nextApps));
				}
			}
			paymentApps = list.toArray(new PaymentAppP[list.size()]);
		
		} else {			
			// this is safety exception for wrong payable item class
			String className = (payableItem == null) ? "null" : payableItem.getClass().getName();
			throw new RuntimeException("received readPayableItemPaymentApps request for: " + 
					className + " ID " + payableItem.getId());
		}
		
		// convert PaymentAppP to PayableItemPaymentApp details
		PayableItemPaymentApp[] apps = new PayableItemPaymentApp[paymentApps.length];
		// Each index fills its own slot, so the reverse loop keeps the order of paymentApps.
		for (int i = (apps.length - 1); i >= 0; i--) {
			apps[i] = paymentApps[i].getTransientPayableItemPaymentApp();
		}
		// Payment applications are appended last, after the credits, tax credits and transfer
		// originals added above. Callers see them at the end of the collection.
		appliedCreditsList.addAll(Arrays.asList(apps));
		return appliedCreditsList;
	}

    //TIP = Run in Transaction
    static PayPlanP createPayPlanTIP(
        MtDatabase db,
        DBManager manager,
        ClinicDBKey clinicKey,
        BillingCRG.CreatePaymentPlanCR cr)
        throws PersistenceException
{
        // Must run inside a transaction with db as the current database. Every lookup and created
        // object uses clinicKey.
        PatientP patient =
            (PatientP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getPatientKey());
        FunderP funder =
            (FunderP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getFunderKey());

        PayPlanCoverageResourceTypeLimitP[] resourceTypeLimits =
            createPayPlanResourceTypeLimits(db, clinicKey, cr.getLimits().getResourceTypeLimits());
        PayPlanTreatmentLimitP[] treatmentLimits =
            createPayPlanTreatmentLimits(db, clinicKey, cr.getLimits().getTreatmentLimits());

        PatientP planHolder =
            (PatientP) UtilityManagerLocal.getObjectTIP(
                db,
                clinicKey,
                cr.getPlanHolderKey());
        ResourceP adjuster =
            (ResourceP) UtilityManagerLocal.getObjectTIP(
                db,
                clinicKey,
                cr.getAdjusterKey());

        PhoneNumberP[] adjusterPhones =
            UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, cr.getAdjusterPhones());
        int adjusterDefaultPhoneIndex =
            UtilityManagerLocal.getDefaultPhoneNumberIndex(cr.getAdjusterPhones());

        // The plan ID is drawn only after every referenced object, limit and phone number has been
        // resolved.
        int payPlanKeyID = manager.getNextID(clinicKey, "PayPlanP");
 //create payment plan
        PayPlanP newOne =
            new PayPlanP(
                db,
                clinicKey,
                payPlanKeyID,
                cr,
                patient,
                funder,
                resourceTypeLimits,
                treatmentLimits,
                planHolder,
                adjuster,
                adjusterPhones,
                adjusterDefaultPhoneIndex);

        // The patient's last activity date becomes the new plan's creation time.
        patient.updateLastActivityDate(newOne.getCreationTimeDate());

        if (cr.isAddPlanToMostRecentTreatmentPlan()) {
//add new payment plan to most recent open treatment plan
            TreatmentPlanP[] tPlans = patient.getTreatmentPlans();
            TreatmentPlanP mostRecentPlan = null;
            for (int i = 0; i < tPlans.length; i++) {
                TreatmentPlanP nextPlan = tPlans[i];
                if (nextPlan.getClosedDay() == null) {
                    // Picks the open plan with the latest opening date. When two dates are equal,
                    // the one earlier in the array wins because the comparison is strict.
                    if (mostRecentPlan == null
                        || nextPlan.getDateOpened() > mostRecentPlan.getDateOpened()) {
                        mostRecentPlan = nextPlan;
                    }
                }
            }
            if (mostRecentPlan == null) {
                // With no open treatment plan the request is refused with code 5, even though the
                // new plan has already been constructed by this point.
                throw new PersistenceException(PersistenceException.OBJECT_NOT_VALIDATED);
            }
            mostRecentPlan.addPayPlan(newOne);

 //validate the new payment plan against the funder's e-agent for the
            //patient's clinic location
            EAgentP eAgent =
                newOne.getFunder().getEAgentForLocation(mostRecentPlan.getPatient().getClinicLocation());
            // Only plans being added to a treatment plan are checked against an e-agent. Plans
            // created without one skip this validation.
            if (eAgent != null) {
                List<IResponseMessage> errorMsgs = validatePlanForEAgent(newOne, mostRecentPlan, eAgent);
                // Any single message refuses the whole plan, and all messages are returned
                // together in the response.
                if (errorMsgs.size() > 0) {
                    RequestResponse response =
                        new RequestResponse(
                            errorMsgs.toArray(
                                new IResponseMessage[errorMsgs.size()]));
                    throw new PersistenceException(response);
                }
            }
            // Appointment update events are published only when the plan was attached to a
            // treatment plan.
            AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(
                patient,
                manager);
        }

        PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);
        PayPlan plan = newOne.getTransient();
        // The plan counts as having valid mandatory information only when the rule set returns no
        // messages.
        plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);

        return newOne;
    }

    public BillingManagerLocal(DBManager dbManager) {
        mDBManager = dbManager;
    }

    private DBManager getDBManager() {
        return mDBManager;
    }

    //Create Funder
    public Funder createFunder(final BillingCRG.CreateFunderCR cr)
        throws PersistenceException
    {
        IDBOtherCommand com1 = new IDBOtherCommand() {
            public Object execute(DBManager manager)
                throws PersistenceException
{
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                ClinicDBKey clinicKey = cr.getClinicKey();
                PhoneNumberP[] phoneNumbersP =
                    UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, cr.getPhoneNumbers());
                FunderCoverageResourceTypeLimitP[] rtLimitsP =
                    createFunderResourceTypeLimits(db, clinicKey, cr.getDefaultLimits().getResourceTypeLimits());
                FunderTreatmentLimitP[] tLimitsP =
                    createFunderTreatmentLimits(db, clinicKey, cr.getDefaultLimits().getTreatmentLimits());
                int defaultPhoneIndex =
                    UtilityManagerLocal.getDefaultPhoneNumberIndex(cr.getPhoneNumbers());
                int nextID = manager.getNextID(clinicKey, "FunderP");
 //create FunderP
                FunderP newOne =
                    new FunderP(clinicKey, nextID, cr, phoneNumbersP, defaultPhoneIndex, rtLimitsP, tLimitsP, manager);
                //add the new funder to the recent list of the user's default entry location
                ClinicLocationDBKey userLocationKey =
                    ClientSession.getUserDefaultEntryLocationDBKeyByThread();
                // The location comes from the session bound to the current thread, so this must
                // run on the calling user's thread.
                ClinicLocationP.addToRecentList(db, userLocationKey, newOne);
                Funder funder = newOne.getTransient();
                // Event code 1 is used for creation here and in createTaxType; the update methods
                // use 2.
                DBEvent event =
                    new DBEvent(DBEvent.CREATE, clinicKey, funder.getDBKey(), funder, true);
                // Saved against the current thread, as in every method of this class.
                manager.getPublisher().saveEventByThread(event);
                return funder;
            } //method end
        }; //inner class end

        Funder funder = (Funder) getDBManager().executeOtherTransaction(com1);
        return funder;
    } //method

    //update Funder
    public Funder updateFunder(final BillingCRG.UpdateFunderCR cr)
        throws PersistenceException
    {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        final Funder funder = cr.getFunder();
        IDBUpdateCommand com1 = new IDBUpdateCommand() {

            FunderP mCurrentP = null;

            public Object execute(DBManager manager)
                throws PersistenceException
{
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                PhoneNumberP[] phones =
                    UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, funder.getPhoneNumbers());

                int defaultPhoneIndex =
                    UtilityManagerLocal.getDefaultPhoneNumberIndex(funder.getPhoneNumbers());

                CoverageLimit defaultLimits = funder.getDefaultPaymentPlanLimits();
                FunderCoverageResourceTypeLimitP[] rtLimitsP =
                    createFunderResourceTypeLimits(
                        db,
                        clinicKey,
                        defaultLimits.getResourceTypeLimits());
                FunderTreatmentLimitP[] tLimitsP =
                    createFunderTreatmentLimits(
                        db,
                        clinicKey,
                        defaultLimits.getTreatmentLimits());
                // update the Funder
                getCurrent(db).update(
                    funder,
                    phones,
                    defaultPhoneIndex,
                    rtLimitsP,
                    tLimitsP,
                    manager);
 
                ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
                // Adds the updated funder to the recent list, just as creation does.
                ClinicLocationP.addToRecentList(db, userLocationKey, getCurrent(db));
                         
                Funder updatedFunder = getCurrent(db).getTransient();
                DBEvent event =
                    new DBEvent(
                        DBEvent.UPDATE,
                        clinicKey,
                        updatedFunder.getDBKey(),
                        updatedFunder, true);
                manager.getPublisher().saveEventByThread(event);
                return updatedFunder;
            }

            // Looked up once and cached, so the update, the recent-list entry and the returned
            // copy all use the same stored funder.
            private FunderP getCurrent(MtDatabase db)throws PersistenceException 
{
                if (mCurrentP == null) {
                    mCurrentP =
                        FunderP.lookupId(
                            db,
                            clinicKey,
                            funder.getID());
                }
                return mCurrentP;
            }

            // Together with getPreviousChangeTime, this lets the manager compare the stored
            // funder's last change time with the timestamp on the funder the client sent.
            public long getCurrentChangeTime(MtDatabase db)
                throws PersistenceException
{
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                // Taken from the client's copy, not from the stored funder.
                return funder.getChangeTimeStamp().getTime();
            }

            public void clearLocalMembers()
            {
                // Dropping the cached funder makes the next getCurrent look it up again in the
                // database then current.
                mCurrentP = null;
            }
        }; //end inner class
        Funder updatedFunder = (Funder) getDBManager().executeUpdateTransaction(com1);
        return updatedFunder;
    } //method

    public TaxType createTaxType(final BillingCRG.CreateTaxTypeCR cr)
        throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand com1 = new IDBOtherCommand() {
            public Object execute(DBManager manager)
                throws PersistenceException
{
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                String name = cr.getTypeName();
                double rate = cr.getRate();
                GLAccountNumber glRevenueAccount = cr.getGLRevenueAccount();
                GLAccountNumber glRefundAccount = cr.getGLRefundAccount();

                int nextID = manager.getNextID(clinicKey, "TaxTranTypeP");
                TaxTranTypeP newOne =
                    new TaxTranTypeP(
                        db,
                        clinicKey,
                        nextID,
                        name,
                        rate,
                        glRevenueAccount,
                        glRefundAccount);
                TaxType type = newOne.getTransient();
                DBEvent event =
                    new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }
        };
        TaxType type = (TaxType) getDBManager().executeOtherTransaction(com1);
        return type;
    } //method

    public TaxType updateTaxType(final BillingCRG.UpdateTaxTypeCR cr)
        throws PersistenceException
    {
        final TaxType taxType = cr.getTaxType();
        IDBUpdateCommand com1 = new IDBUpdateCommand() {
            TaxTranTypeP mCurrentP = null;
            public Object execute(DBManager manager)
                throws PersistenceException
{
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                String name = taxType.getName();
                double rate = taxType.getRate();
                GLAccountNumber glRevAccount = taxType.getGLRevenueAccount();
                GLAccountNumber glRefAccount = taxType.getGLRefundAccount();
 //modify TaxType
                getCurrent(db).update(name, rate, glRevAccount, glRefAccount);

                // Taken after the update, so the copy carries the new values and change time.
                TaxType type = getCurrent(db).getTransient();
                DBEvent event =
                    new DBEvent(DBEvent.UPDATE, cr.getClinicKey(), type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }//method
			private TaxTranTypeP getCurrent(MtDatabase db)
			    throws PersistenceException
    {
				// Cached for the same reason as in updateFunder: update and returned copy share
				// one stored tax type.
				if ( mCurrentP==null )
			    { 
			       mCurrentP = TaxTranTypeP.lookupId(
		                                       db, 
			                                    cr.getClinicKey(),
			                                    taxType.getID());
		        }
		        return mCurrentP;
			}
			
			public long getCurrentChangeTime(MtDatabase db)
					throws PersistenceException
    {
				return getCurrent(db).getLastChangeTime();
			}

			public long getPreviousChangeTime()
    {
				return taxType.getChangeTimeStamp().getTime();
			}
			
			public void clearLocalMembers()
			    { 
			       mCurrentP = null;
		        }
			
		}; //inner class
		TaxType type  = (TaxType) getDBManager().executeUpdateTransaction(com1);
		return type;
	} //update tax type

	public AppointmentQueryValue[] getUnpostedAppointmentsForPatient(final BillingCRG.ReadUnpostedAppointmentsForPatientCR cr)
			throws PersistenceException {
		IDBSafeCommand com1 = new IDBSafeCommand() {
			public Object execute(DBManager manager) {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				try {
					PatientP patientP = PatientP.lookupId(db,
							cr.getClinicKey(), cr.getPatientKey().getID());
					ItemPermission p = new ItemPermission(AppointmentP.class
							.getName(), "readByPatient", patientP);
					// A refused permission throws a SecurityException, which the catch below does
					// not handle, so it reaches the caller.
					AccessController.checkPermission(p);
					AppointmentP[] appts = getUnpostedAppointmentsTIP(patientP);
					AppointmentQueryValue[] queryValues = new AppointmentQueryValue[appts.length];
					Patient patient = patientP.getTransient();
					for (int i = 0; i < appts.length; i++) {
						AppointmentP nextAppt = appts[i];
						queryValues[i] = new AppointmentQueryValue(nextAppt
								.getTransient(), patient, nextAppt
								.getTotalProcedurePrice());
					}
					return queryValues;
				}
				catch (PersistenceException e) {
					// A lookup failure returns an empty array, so callers cannot tell an unknown
					// patient from one with nothing unposted.
					return new AppointmentQueryValue[0];
				}
			}
		};
		// Runs read-only; nothing in the command writes.
		return (AppointmentQueryValue[]) getDBManager()
				.executeReadOnlyTransaction(com1);
	}

	public Task[] getUnpostedTasksForPatient(final BillingCRG.ReadUnpostedTasksForPatientCR cr)
			throws PersistenceException {
		IDBSafeCommand com1 = new IDBSafeCommand() {
			public Object execute(DBManager manager) {
                                MtDatabase db = (MtDatabase) manager.getCurrentDB();
				try {
					PatientDBKey patientKey = cr.getPatientKey();
					PatientP patientP = PatientP.lookupId(
							db, cr.getClinicKey(), patientKey.getID());
					ItemPermission p = new ItemPermission(TaskP.class.getName(),
							"readByPatient", patientP);
					// A refused permission is a SecurityException and passes the catch below.
					AccessController.checkPermission(p);
					TaskP[] tasksP = getUnpostedTasksTIP(patientP);
					Task[] tasks = new Task[tasksP.length];
					for (int i = 0; i < tasksP.length; i++) {
						tasks[i] = tasksP[i].getTransient();
					}
					return tasks;
				}
				catch (PersistenceException e) {
					// As for appointments, a lookup failure yields an empty array rather than an
					// error.
					return new Task[0];
				}
			}
		};
		return (Task[]) getDBManager().executeReadOnlyTransaction(com1);
	}

//create funder transfer
	public AccountInfoUpdate createFunderTransfer(final BillingCRG.CreateTransferTranCR cr)
			throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBOtherCommand com1 = new IDBOtherCommand() {
			public Object execute(DBManager manager)
					throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				PayPlanDBKey paymentPlanKey = cr.getPaymentPlanKey();
				int nontaxAmount = cr.getAmount();
				AccountEntryDBKey chargeTranKey = cr.getChargeTranKey();
				ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
				boolean headOfficeBills = cr.isHeadOfficeBills();
				// Posted time is the server clock at execution; the effective day comes from the
				// request.
				Date postedDateTime = new Date();

				ChargeTranP chargeTran = (ChargeTranP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, chargeTranKey);
				PayPlanP payPlan = (PayPlanP) UtilityManagerLocal.getObjectTIP(
						db, clinicKey, paymentPlanKey);
				PatientP patient = payPlan.getPatient();
				ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal
						.getObjectTIP(db, clinicKey, entryLocationKey);
 //create transfers
				int nontaxPatientTransferAmount = nontaxAmount;

				// The whole non-tax amount from the request goes to this transfer; the helper
				// creates the base entry together with its tax entries.
				AccountEntryP[] patientTransfersP = createBaseAndTaxTransfers(
						nontaxPatientTransferAmount, payPlan, manager, entryLoc,
						cr.getEffectiveDay(), postedDateTime, chargeTran, true,
						null,
						false,
						headOfficeBills);
				// Returned to the client in effective-date order, not creation order.
				AccountEntry[] patientTransfers = getTransientInEffDateOrderTIP(patientTransfersP);

				// Read after the transfers are created, so the balance returned includes them.
				int patientAccountBalance = patient.getAccountBalance();
				AccountEntry updatedCharge = chargeTran.getTransientAccountEntry();
				AccountEntry[] updatedTaxTrans = getTransientInEffDateOrderTIP(chargeTran.getTaxTrans());
				// The charge goes first, followed by its tax transactions in effective-date order.
				// A charge with two tax transactions gives an array of three, with the charge at
				// index 0.
				AccountEntry[] updatedTrans = new AccountEntry[1 + updatedTaxTrans.length];
				updatedTrans[0] = updatedCharge;
				System.arraycopy(updatedTaxTrans, 0, updatedTrans, 1, updatedTaxTrans.length);
				PayPlan updatedPlan = payPlan.getTransient();
				PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);
				// Recomputed after the transfer so the flag reflects the plan's current state.
				updatedPlan.setValidMandatoryInformation(ruleSet.isValid(updatedPlan).size() == 0);
				AccountInfoUpdate account = new AccountInfoUpdate(new Integer(patientAccountBalance),
						patientTransfers, updatedTrans, null, new PayPlan[] { updatedPlan },
						null, null, patient.getDBKey());
				AppointmentManagerLocal.publishAppointmentUpdateEventsTIP( patient,manager);
				return account ;
			}
		};
		return (AccountInfoUpdate) getDBManager().executeOtherTransaction(com1);
	}

	public AccountInfoUpdate createAdjustmentFunderTransfer
	    (final  BillingCRG.CreateAdjustmentTransferTranCR cr)
	    throws PersistenceException
{
    	IDBOtherCommand com1 = new IDBOtherCommand() {
    	public Object execute(DBManager manager)
    	        throws PersistenceException
    {
    		MtDatabase db = (MtDatabase) manager.getCurrentDB();
    		int nontaxAmountParm = cr.getAmount();
    		AccountEntryDBKey transferTranKey = cr.getTransferTranKey();
    		ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
    		ClinicDBKey clinicKey = cr.getClinicKey();
    		boolean headOfficeBills = cr.isHeadOfficeBillls();
    		Date postedDateTime = new Date();
    		ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP( db,
                    clinicKey,
                    entryLocationKey);
    		TransferTranP selectedTransferTran = (TransferTranP) UtilityManagerLocal.getObjectTIP(db,
                    clinicKey,transferTranKey);
    		// a zero-amount adjustment is refused while the claim of the final
            // adjustment transfer already has an advice
            if (nontaxAmountParm==0)
            {
              // The check walks from the original transfer to its final adjustment transfer, then
              // to the invoice document, then to the advice. A null anywhere along the chain lets
              // the zero adjustment go ahead.
              FunderTransferP funderTransferP = selectedTransferTran.getFunderTransferOriginal().getFinalAdjustmentTransfer();
              if (funderTransferP != null)
              {
                 InvoiceDocumentP invoiceDocument = funderTransferP.getInvoiceDocument();
                 if (invoiceDocument != null)
                 {
                     InvoiceAdviceP advice = invoiceDocument.getAdvice();
                     if (advice != null)
                     {
                         throw new PersistenceException("This transfer is linked to an outstanding claim. Please void the claim first!" , PersistenceException.INVALID_STATUS);
                     }
                 }
              }
            }
            //adjust funder transfer
            AccountEntryP[][] entries = adjustFunderTransfer (manager , 
    				nontaxAmountParm,
    				entryLoc,
    				selectedTransferTran,
    				cr.getEffectiveDay(),
    				postedDateTime,
                            headOfficeBills);
    		// adjustFunderTransfer returns two arrays: index 0 holds the entries it created, index
    		// 1 those it changed.
    		AccountEntryP[] createdEntries = entries[0];
    		AccountEntryP[] updatedEntries = entries[1];
    		//get the transient objects for the created and updated transactions
    		AccountEntry[] createdTransArray = getTransientInEffDateOrderTIP(createdEntries);
    		AccountEntry[] updatedTransArray = getTransientInEffDateOrderTIP(updatedEntries);
    		//get the payment plan of the transfer
                PayPlanP updatedPlan = selectedTransferTran.getFunderTransfer().getPayPlan();
    		PayPlan[] updatedPlans = new PayPlan[] {updatedPlan.getTransient()};
    		EntityP owner = selectedTransferTran.getOwner();
    		// Read after the adjustment, so the balance returned includes it.
    		int bal = owner.getAccountBalance();
    		//create the object to be returned.
    		AccountInfoUpdate account ;

            // Funder-owned transfers return no payment plan and publish no appointment events.
            // Every other owner is cast to PatientP, so an owner of any other entity type would
            // fail here.
            if (owner instanceof FunderP) {
                account = new AccountInfoUpdate(new Integer(bal), createdTransArray, updatedTransArray, null, owner.getEntityDBKey());
            } else {
                account = new AccountInfoUpdate(new Integer(bal), createdTransArray, updatedTransArray, null, updatedPlans, null, null, owner.getEntityDBKey());
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP( (PatientP)owner, manager);
            }
            return account;
    }

    };
    	return (AccountInfoUpdate)getDBManager().executeOtherTransaction(com1);
    	
}

    /**
     * Create an appointment charge and associated transfers.
     * This action also creates an appointment compensation transaction when the appointment has none yet
     * and the rendering provider has a non-zero rate.
     * @param cr -- this contains information about the location, effective day, appointment to charge, the tax types
     *                          that apply, and the paymentplans chosen that should be billed a portion of the total.
     * @return an AccountInfoUpdate that shows the updated account
     * @throws PersistenceException if the appointment is already charged or has no rendering provider.
     */
    @SuppressWarnings("deprecation")
    public AccountInfoUpdate createAppointmentChargeTran(final BillingCRG.CreateAppointmentChargeTranCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        // Everything that reads or creates persistent objects happens inside execute, against the
        // manager's current database.
        IDBOtherCommand command = new IDBOtherCommand(){

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                // take care of the simpler data elements first
                final String description = cr.getDescription();
                final AppointmentDBKey appointmentKey = cr.getAppointmentKey();
                final FunderTransferParm[] transferParms = cr.getTransferParms();
                final TaxTypeDBKey[] taxTypeKeys = cr.getTaxTypeKeys();
                final ClinicLocationDBKey ownerLocKey = cr.getOwnerLocationKey();
                Date postedDateTime = new Date();

                final AppointmentP appt = (AppointmentP)UtilityManagerLocal.getObjectTIP(db, clinicKey, appointmentKey);
                final PatientP patient = appt.getTreatmentPlan().getPatient();

                // Checked before any ID is drawn or any entry is built, so a second charge for the
                // same appointment stops here with code 8.
                if( appt.isCharged() ) {
                    throw new PersistenceException( PersistenceException.INVALID_STATUS );
                }

                // The charge is built from the untaxed price in cents. Taxes, plan transfers and
                // compensation are all derived from this one value.
                final int nontaxChargeAmount = appt.getPriceInCents();
                // A null transfer array is treated as no plans. The plan arrays are then
                // zero-length and the plan and validity loops are skipped.
                final int planKeyCount = (transferParms == null ? 0 : transferParms.length);

                // newPatientEntries will contain everything we've created.  We'll return this to the client
                // so they can update their copy of the patient's account
                final LinkedList<AccountEntry> newPatientEntries = new LinkedList<AccountEntry>();
                final PayPlan[]  updatedPlans  = new PayPlan[planKeyCount];
                final PayPlanP[] updatedPlansP = new PayPlanP[planKeyCount];

                final EntityDBKey patientKey = patient.getDBKey();
                final ClinicLocationP entryLoc = appt.getLocation();
                final ClinicLocationP ownerLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerLocKey);
                final ResourceP renderingPro = appt.getRenderingProvider();
                final boolean clinicsSupportsHeadOfficeBills = ownerLoc.getShowHeadOfficeBillsOnPaymentPlans();

                // Checked before the charge is built, because renderingPro is passed to the charge
                // and later dereferenced for the compensation rate lookup.
                if (renderingPro == null) {
                    throw new PersistenceException(new RequestResponse(new BillingMessage(BillingMessage.NO_RENDERING_PROVIDER)));
                }
                
                // create the charge transaction
                int nextChargeID = manager.getNextID(clinicKey, "AccountEntry");
                // The untaxed amount is passed twice. Both values start equal to the full price.
                AppointmentChargeTranP chargeTran = new AppointmentChargeTranP( clinicKey,
                                                                                nextChargeID,
                                                                                patient,
                                                                                ownerLoc,
                                                                                entryLoc,
                                                                                cr.getEffectiveDay(),
                                                                                postedDateTime,
                                                                                nontaxChargeAmount,
                                                                                nontaxChargeAmount,
                                                                                null,
                                                                                description,
                                                                                cr.isDisplayRenderingPro(), 
                                                                                renderingPro,
                                                                                cr.isIncludeInPayPlanCoverageTotals(), 
                                                                                appt,
                                                                                manager,
                                                                                false
                                                                               );
                TaxTranTypeP[] taxTypes = UtilityManagerLocal.getObjectsTIP(db, clinicKey, taxTypeKeys, TaxTranTypeP.class);

                // for each tax tran type, create a new taxation transaction that ties back to the charge
                TaxTranP[] taxTrans = new TaxTranP[taxTypes.length];
                // One tax entry per requested tax type, each computed on the untaxed amount, so
                // taxes never compound. No tax keys means no tax entries.
                for (int i = 0; i < taxTypes.length; i++) {
                    int taxAmount = taxTypes[i].calculateTax(nontaxChargeAmount);
                    // Charges, taxes and compensations all draw IDs from the same "AccountEntry"
                    // sequence.
                    int nextTaxId = manager.getNextID(clinicKey, "AccountEntry");
                    TaxTranP taxTran = new TaxTranP(nextTaxId,
                                                    taxAmount,
                                                    taxAmount,
                                                    null,
                                                    taxTypes[i],
                                                    chargeTran,
                                                    postedDateTime);
                    
                    taxTrans[i] = taxTran;
                }

                // the transfers get a later posted time than the charge and its taxes
                postedDateTime = new Date(postedDateTime.getTime()+2);

                // iterate the user-chosen paymentplan/amount combos and create base and tax transactions for those.
                for (int iPlan = 0; iPlan < planKeyCount; iPlan++) {
                    final int nontaxPatientTransferAmount = transferParms[iPlan].getNontaxAmount();
                    // Head-office billing applies only when the transfer asks for it and the owner
                    // location supports it. Either flag being false gives ordinary billing.
                    final boolean headOfficeBills = transferParms[iPlan].isHeadOfficeBills() && clinicsSupportsHeadOfficeBills;
                    
                    PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP( db, clinicKey, transferParms[iPlan].getPaymentPlanKey() );
                    updatedPlansP[iPlan] = payPlan;

                    // Create the patient transfers related to the base amount, as well as the tax transfers for each
                    AccountEntryP[] patientTransfersP = createBaseAndTaxTransfers( nontaxPatientTransferAmount,
                            payPlan,
                            manager,
                            entryLoc, 
                            cr.getEffectiveDay(), 
                            postedDateTime,
                            chargeTran, 
                            true, 
                            null, 
                            false, 
                            headOfficeBills);

                    // transient copies of the created transfers, in effective date order
                    AccountEntry[] patientTransfers = getTransientInEffDateOrderTIP( patientTransfersP );
                    // Transfers are appended plan by plan. The charge goes to the front and the
                    // taxes to the end later.
                    newPatientEntries.addAll( Arrays.asList(patientTransfers) );
                    updatedPlans[iPlan] = payPlan.getTransient();
                }

                //Update the payment plans so that their validMandatoryInformation flag is current.
                PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);

                // Every slot of updatedPlans is filled in the loop above, so no element is null
                // here. A plan counts as valid when the rule set reports no violations.
                for (PayPlan plan : updatedPlans) {
                    plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);
                }

                // An appointment gets at most one compensation entry. Charging never adds a second
                // one.
                if( appt.getCompensationTran() == null ) {
                    // For appointments, the rate is looked up by entry location and appointment
                    // type.
                    CompensationRateP rate = renderingPro.findRate( entryLoc, appt.getType() );
                    // A missing or zero rate means no compensation entry is created. The charge
                    // itself still stands.
                    if( rate != null && !rate.isZeroRate() ){
                        // Compensation is computed on the untaxed amount, not on the amount
                        // including tax.
                        int compAmount = rate.calculateCompensation( nontaxChargeAmount );
                        int id = manager.getNextID(clinicKey, "AccountEntry");
                        new AppointmentCompensationTranP( clinicKey,
                                                          id,
                                                          renderingPro,
                                                          ownerLoc,
                                                          entryLoc,
                                                          cr.getEffectiveDay(),
                                                          postedDateTime,
                                                          nontaxChargeAmount,
                                                          compAmount,
                                                          appt,
                                                          manager );
                    }
                }

                // Before sorting, the list holds the charge, then each plan's transfers, then the
                // taxes.
                newPatientEntries.addFirst( chargeTran.getTransient() );
                newPatientEntries.addAll( Arrays.asList(getTransientInEffDateOrderTIP( taxTrans ) ) );
                // Built only after all entries exist, so the summary includes them.
                UnpostedSummary unpostedSummary = createUnpostedSummaryTIP( patient );

                // convert the new entries list to a entry array
                AccountEntry[] newEntries = newPatientEntries.toArray( new AccountEntry[newPatientEntries.size()] );
                // Arrays.sort on objects is stable, so entries with equal effective dates keep the
                // order built above.
                Arrays.sort( newEntries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);

                // The balance is read after all entries for this charge are created, so it already
                // reflects them.
                AccountInfoUpdate account
                        = new AccountInfoUpdate(new Integer(patient.getAccountBalance()),
                                                newEntries,
                                                null,
                                                null,
                                                updatedPlans,
                                                null,
                                                unpostedSummary,
                                                patientKey);
                
                // inform any related appointment listeners about a relevant data update
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

                // The appointment is told about the charge using the later posted time, the one
                // given to the transfers.
                appt.eventHappened( new OwnedObjectEvent(chargeTran, postedDateTime), manager );

                return account;
            }
        };

        return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
    }

    
    
    /**
     * Create one charge for several tasks, with its taxes and transfers.  Either all tasks or none of them must be compensated.
     * @param cr -- contains the location, effective day, taxes, paymentplans and the list of tasks to charge and associated serviceday
     * @return the AccountInfoUpdate that represents the updated account
     * @throws PersistenceException if no tasks are given, a task has no work order, any task is already charged,
     *                              or only some of the tasks are compensated.
     */
    public AccountInfoUpdate createTaskChargeTran(final BillingCRG.CreateTaskChargeTranCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand(){

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                // take care of the simpler data elements first
                Date postedDateTime = new Date();

                // An empty task key array is rejected with code 5 before anything is loaded. A
                // null array throws NullPointerException here.
                if( cr.getTaskKeys().length == 0) {
                    throw new PersistenceException(PersistenceException.OBJECT_NOT_VALIDATED);
                }

                TaskP[] tasks = UtilityManagerLocal.getObjectsTIP( db,
                                                                   clinicKey,
                                                                   cr.getTaskKeys(),
                                                                   TaskP.class );
                final int nontaxChargeAmount;
                int nTaxCharge = 0;

                // Any task that is already charged (code 8) or has no work order (code 5) aborts
                // the call before any entry is created.
                for(int i=(tasks.length-1); i >= 0; --i) {
                    TaskP next = tasks[i];
                    if( next.isCharged() ) {
                        throw new PersistenceException( PersistenceException.INVALID_STATUS );
                    }
                    if( next.getWorkOrder() == null ) {
                        throw new PersistenceException( PersistenceException.OBJECT_NOT_VALIDATED );
                    }

                    // The total is int arithmetic in cents. For example, 3 units at 2500 plus 1
                    // unit at 1000 gives 8500. A sum past Integer.MAX_VALUE wraps around.
                    nTaxCharge += Task.calculateAmountInCents(next.getUnitPriceInCents(), next.getBillableQuantity());
                }

                nontaxChargeAmount = nTaxCharge;

                // The patient comes from the first task only. The other tasks are not checked to
                // belong to the same patient.
                PatientP patient = tasks[0].getWorkOrder().getTreatmentPlan().getPatient();
                
                final EntityDBKey patientKey = patient.getDBKey();
                final ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getEntryLocationKey() );
                final int planKeyCount = cr.getTransferParms() == null ? 0 : cr.getTransferParms().length;

                // newPatientEntries will contain everything we've created.  We'll return this to the client
                // so they can update their copy of the patient's account
                final LinkedList<AccountEntry> newPatientEntries = new LinkedList<AccountEntry>();
                final PayPlan[]  updatedPlans  = new PayPlan[planKeyCount];
                final PayPlanP[] updatedPlansP = new PayPlanP[planKeyCount];

                TaskTypeP taskTypeP = (TaskTypeP)UtilityManagerLocal.getObjectTIP( db, clinicKey, cr.getChargeType() );
                
                final ClinicLocationP ownerLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getOwnerLocationKey());
                // The rendering provider comes from the first task and is not null-checked. It is
                // dereferenced only when no task is compensated.
                final ResourceP renderingPro = tasks[0].getRenderingProvider();
                final boolean clinicsSupportsHeadOfficeBills = ownerLoc.getShowHeadOfficeBillsOnPaymentPlans();

                // create the charge transaction
                final int nextChargeID = manager.getNextID(clinicKey, "AccountEntry");
                final TaskChargeTranP chargeTran = new TaskChargeTranP(nextChargeID,
                                                                 patient,
                                                                 ownerLoc,
                                                                 entryLoc,
                                                                 cr.getEffectiveDay(),
                                                                 postedDateTime,
                                                                 nontaxChargeAmount,
                                                                 nontaxChargeAmount, 
                                                                 null,
                                                                 cr.getDescription(),
                                                                 cr.isDisplayRenderingProvider(), 
                                                                 renderingPro,
                                                                 cr.isIncludeInPayPlanCoverageTotals(),
                                                                 DayDate.toDate(cr.getServiceDay()),
                                                                 tasks,
                                                                 taskTypeP,
                                                                 false);
                // Unlike the appointment charge, the tax types come from getTaxKeys.
                TaxTranTypeP[] taxTypes = UtilityManagerLocal.getObjectsTIP(db, clinicKey, cr.getTaxKeys(), TaxTranTypeP.class);

                // for each tax tran type, create a new taxation transaction that ties back to the charge
                TaxTranP[] taxTrans = new TaxTranP[taxTypes.length];
                for (int i = 0; i < taxTypes.length; i++) {
                    int taxAmount = taxTypes[i].calculateTax(nontaxChargeAmount);
                    int nextTaxId = manager.getNextID(clinicKey, "AccountEntry");
                    TaxTranP taxTran = new TaxTranP(nextTaxId,
                                                    taxAmount,
                                                    taxAmount,
                                                    null,
                                                    taxTypes[i],
                                                    chargeTran,
                                                    postedDateTime);
                    taxTrans[i] = taxTran;
                }

                // the transfers get a later posted time than the charge and its taxes
                postedDateTime = new Date(postedDateTime.getTime()+2);

                // iterate the user-chosen paymentplan/amount combos and create base and tax transactions for those.
                FunderTransferParm[] funderTransferParms = cr.getTransferParms();
                for (int iPlan = 0; iPlan < planKeyCount; iPlan++) {
                    final int nontaxPatientTransferAmount = funderTransferParms[iPlan].getNontaxAmount();
                    final boolean headOfficeBills = funderTransferParms[iPlan].isHeadOfficeBills() && clinicsSupportsHeadOfficeBills;

                    PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP( db, clinicKey, cr.getTransferParms()[iPlan].getPaymentPlanKey() );
                    updatedPlansP[iPlan] = payPlan;

                    // Create the patient transfer related to the base amount, as well as the tax transfers for each
                    AccountEntryP[] patientTransfersP = 
                        createBaseAndTaxTransfers( nontaxPatientTransferAmount,
                                                   payPlan,
                                                   manager,
                                                   entryLoc,
                                                   cr.getEffectiveDay(),
                                                   postedDateTime,
                                                   chargeTran,
                                                   true,
                                                   null,
                                                   false, 
                                                   headOfficeBills);

                    // transient copies of the created transfers, in effective date order
                    AccountEntry[] patientTransfers = getTransientInEffDateOrderTIP( patientTransfersP );
                    newPatientEntries.addAll( Arrays.asList(patientTransfers) );
                    updatedPlans[iPlan] = payPlan.getTransient();
                }

                //Update the payment plans so that their validMandatoryInformation flag is current.
                PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);

                for (PayPlan plan : updatedPlans) {
                    plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);
                }

                // This check runs after the charge, taxes and transfers have been built, and
                // throws message 37 when the tasks are mixed. For example, with flags true then
                // false, both results become false on the second task. A single task always
                // passes.
                boolean isAllCompensated = true;
                boolean isAllNotCompensated = true;
                for( TaskP task : tasks ) {
                    isAllCompensated = isAllCompensated && task.isCompensated();
                    isAllNotCompensated = isAllNotCompensated && !task.isCompensated();
                    if( ! (isAllCompensated || isAllNotCompensated) ) {
                        BillingMessage msg = new BillingMessage(BillingMessage.SOME_ITEMS_ALREADY_COMPENSATED);
                        throw new PersistenceException( new RequestResponse(msg) );
                    }
                }

                // When all tasks are already compensated, no new compensation entry is made.
                if( isAllNotCompensated ) {
                    // For tasks, the rate is looked up by owner location and charge type, not by
                    // entry location as for appointments.
                    CompensationRateP rate = renderingPro.findRate( ownerLoc, taskTypeP );
                    if(rate != null && !rate.isZeroRate() ){
                        // Used only for the patient name on the compensation entry. It is the same
                        // treatment plan the patient was taken from.
                        TreatmentPlanP tPlan = tasks[0].getWorkOrder().getTreatmentPlan();
                        int compAmount = rate.calculateCompensation( nontaxChargeAmount );
                        int id = manager.getNextID(clinicKey, "AccountEntry");
                        // One compensation entry covers all the tasks in this charge.
                        new TaskCompensationTranP( clinicKey,
                                                   id,
                                                   renderingPro,
                                                   ownerLoc,
                                                   entryLoc,
                                                   cr.getEffectiveDay(),
                                                   postedDateTime,
                                                   nontaxChargeAmount,
                                                   compAmount,
                                                   cr.getServiceDay(),
                                                   tasks,
                                                   tPlan.getPatient().getEntityName(),
                                                   taskTypeP
                                                 );

                    }
                }

                newPatientEntries.addFirst( chargeTran.getTransient() );
                newPatientEntries.addAll( Arrays.asList(getTransientInEffDateOrderTIP( taxTrans ) ) );

                // convert the new entries list to a entry array
                AccountEntry[] newEntries = newPatientEntries.toArray( new AccountEntry[newPatientEntries.size()] );
                // This is a stable sort, so entries with equal effective dates keep the order:
                // charge, then transfers, then taxes.
                Arrays.sort( newEntries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);

                UnpostedSummary unpostedSummary = createUnpostedSummaryTIP( patient );

                AccountInfoUpdate account
                        = new AccountInfoUpdate(new Integer(patient.getAccountBalance()),
                                                newEntries,
                                                null,
                                                null,
                                                updatedPlans,
                                                null,
                                                unpostedSummary,
                                                patientKey);
                
                // inform any related appointment listeners about a relevant data update
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);
                
                return account;
            }
        };

        return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
    }

/**
 * Posts a product charge on a treatment plan and returns the patient's updated account info. The
 * charge is either a newly created procedure charged at its default amount, or a plain product
 * charge with taxes, pay plan transfers and possibly a compensation.
 */
public AccountInfoUpdate createProductChargeTran(BillingCRG.CreateProductChargeTranCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    IDBOtherCommand com1 = new IDBOtherCommand() {

        @Override
        public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal.readObjectTIP(db, clinicKey, cr.getTreatmentPlanKey());
            PatientP patient = tPlan.getPatient();
            // Procedure-based charge: creates a procedure on the plan, then charges it through the
            // common procedure charge path. That path takes one-element parallel arrays, so every
            // array here holds the single procedure's values at index 0.
            if (cr.isProcedureBasedCharge()) {
                // Create a procedure under this plan
                Procedure procedureToCreateAndCharge = cr.getProcedureToCreate();
                // The new procedure takes all ICD codes of the treatment plan. The request's
                // procedure object is filled in place before it is created.
                IcdCodeDBKey[] icdCodeKeys = ObjectP.getTransientKeys(tPlan.getIcdCodes(), IcdCodeDBKey.class, false);
                procedureToCreateAndCharge.setIcdCodeKeys(icdCodeKeys);
                procedureToCreateAndCharge.setOwnerKey(tPlan.getDBKey());
                procedureToCreateAndCharge.setRenderingDay(cr.getServiceDay());
                procedureToCreateAndCharge.setRenderingLocationKey(cr.getEntryLocationKey());
                procedureToCreateAndCharge.setRenderingProviderKey(cr.getRenderingProviderKey());
                // This branch requires a rendering provider key, because its type key is read
                // without a null check.
                procedureToCreateAndCharge.setRenderingProviderTypeKey(cr.getRenderingProviderKey().getTypeKey());
                procedureToCreateAndCharge.setTreatmentPlanKey(tPlan.getDBKey());
                ProcedureP proc = PatientManagerLocal.createProcedure(db, clinicKey, procedureToCreateAndCharge, tPlan, manager);

                ProcedureP[] procs = { proc };

                // Charge the procedure
                int[] amounts = { procedureToCreateAndCharge.getTotalDefaultAmountInCents() };
                String[] chargeDescriptions = { procedureToCreateAndCharge.getDescription() };
                boolean[] displayRenderingProviders = { cr.isDisplayRenderingProvider() };
                ClinicLocationP chargeOwnerLocation = (ClinicLocationP) UtilityManagerLocal.readObjectTIP(db, clinicKey, cr.getOwnerLocationKey());
                FunderTransferParm[][] transferParms = {cr.getTransferParms()};
                TaxTypeDBKey[][] taxKeys = {cr.getTaxKeys()};
                boolean includeInPayPlanCoverageTotals = cr.isIncludeInPayPlanCoverageTotals();
                boolean isPreAuthFramework = procedureToCreateAndCharge.isPreAuthFramework();
                DayDate effectiveDay = cr.getEffectiveDay();
                AccountInfoUpdate acctInfo = BillingManagerLocal.createProcedureCharges(manager, patient, procs, amounts, chargeDescriptions, displayRenderingProviders, chargeOwnerLocation, transferParms, taxKeys, includeInPayPlanCoverageTotals, isPreAuthFramework, effectiveDay);

                // Both branches publish appointment update events for the patient only after the
                // charge entries exist.
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);
                return acctInfo;
            }
            AccountInfoUpdate account = createNormalProductCharge(manager, db);
            AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);
            return account;
        }

        // Creates the charge, its tax entries and one set of transfers per pay plan in the
        // request. Returns the new entries sorted by effective date, together with the updated
        // plans, the balance and the unposted summary.
        private AccountInfoUpdate createNormalProductCharge(DBManager manager, MtDatabase db) throws PersistenceException {
            Date postedDateTime = new Date();
            // The charge ID comes from the clinic's "AccountEntry" counter. The compensation below
            // draws its own ID from the same counter.
            int nextChargeID = manager.getNextID(clinicKey, "AccountEntry");
            ProductChargeTranP chargeTran = BillingManagerLocal.createProductChargeTranTIP(db, clinicKey, nextChargeID, cr.getEffectiveDay(), postedDateTime, cr);
            TaxTranP[] taxTrans = BillingManagerLocal.createTaxTrans(manager, chargeTran, cr.getTaxKeys(), postedDateTime);
            LinkedList<AccountEntry> newPatientEntries = new LinkedList<AccountEntry>();
            FunderTransferParm[] transferParms = cr.getTransferParms();
            // A null transfer array counts as no pay plans. The plan arrays are then empty, so no
            // transfers are created and nothing is validated below.
            int planKeyCount = transferParms == null ? 0 : transferParms.length;
            PayPlan[] updatedPlans = new PayPlan[planKeyCount];
            PayPlanP[] updatedPlansP = new PayPlanP[planKeyCount];
            ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getEntryLocationKey());
            TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getTreatmentPlanKey());
            PatientP patient = tPlan.getPatient();
            // Moves the posting time 1 ms past the time given to the charge and its taxes, so
            // every transfer and the compensation below post strictly after them. For example, if
            // the charge posts at T, the transfers post at T+1 ms. Both times come from one clock
            // read, so they can never tie.
            postedDateTime = new Date(postedDateTime.getTime() + 1);
            for (int iPlan = 0; iPlan < planKeyCount; ++iPlan) {
                int nontaxPatientTransferAmount = transferParms[iPlan].getNontaxAmount();
                boolean headOfficeBills = transferParms[iPlan].isHeadOfficeBills();
                PayPlanP payPlan = (PayPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, transferParms[iPlan].getPaymentPlanKey());
                updatedPlansP[iPlan] = payPlan;
                AccountEntryP[] patientTransfersP = BillingManagerLocal.createBaseAndTaxTransfers(nontaxPatientTransferAmount, payPlan, manager, entryLoc, cr.getEffectiveDay(), postedDateTime, chargeTran, true, null, false, headOfficeBills);
                AccountEntry[] patientTransfers = BillingManagerLocal.getTransientInEffDateOrderTIP(patientTransfersP);
                newPatientEntries.addAll(Arrays.asList(patientTransfers));
                updatedPlans[iPlan] = payPlan.getTransient();
            }
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Validate the updated pay plans.
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            PaymentPlanMandatoryFieldsRuleSet ruleSet = BillingManagerLocal.createMandatoryFieldsRulsetChain(patient);
            for (PayPlan plan : updatedPlans) {
                // A plan is marked as having valid mandatory information only when the rule set
                // reports no failures for it.
                plan.setValidMandatoryInformation((ruleSet.isValid(plan)).size() == 0);
            }
            // ..............................
            // create a compensation, if appropriate
            // ..............................
            ClinicLocationP ownerLoc = chargeTran.getOwnerLocation();
            ResourceP renderingPro = chargeTran.getRenderingProviderResource();
            CompensationRateP rate = renderingPro.findRate(ownerLoc, chargeTran.getType());
            // A compensation is created only when the rendering provider has a rate for the owner
            // location and charge type, and that rate is not zero. It is computed from the charge
            // amount without tax.
            if (rate != null && !rate.isZeroRate()) {   // we have a rate
                int nonTaxChargeAmt = chargeTran.getAmountInCents();
                int compAmount = rate.calculateCompensation(nonTaxChargeAmt);
                int id = manager.getNextID(clinicKey, "AccountEntry");
                // The compensation is not kept in a variable and is not added to the returned
                // entries. Only the charge, its transfers and its taxes reach the caller.
                new ProductCompensationTranP(clinicKey, id, renderingPro, ownerLoc, entryLoc, cr.getEffectiveDay(), postedDateTime, nonTaxChargeAmt, compAmount, tPlan.getPatient().getEntityName(), chargeTran);
            }
            // Arrays.sort on objects is stable, so entries that share an effective date keep this
            // list order after sorting: the charge first, then each plan's transfers in plan
            // order, then the tax entries.
            newPatientEntries.addFirst(chargeTran.getTransient());
            newPatientEntries.addAll(Arrays.asList(BillingManagerLocal.getTransientInEffDateOrderTIP(taxTrans)));
            AccountEntry[] entries = newPatientEntries.toArray(new AccountEntry[newPatientEntries.size()]);
            Arrays.sort(entries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
            UnpostedSummary unpostedSummary = BillingManagerLocal.createUnpostedSummaryTIP(patient);
            // The balance is read after the charge, taxes and transfers were created in this
            // command, so it includes them.
            AccountInfoUpdate account = new AccountInfoUpdate(new Integer(patient.getAccountBalance()), entries, null, null, updatedPlans, null, unpostedSummary, patient.getEntityDBKey());
            return account;
        }
    };
    // The whole command, including ID allocation and entry creation, runs through the DB manager's
    // non-read-only transaction.
    return (AccountInfoUpdate) getDBManager().executeOtherTransaction(com1);
}


/**
 * Collects what the caller needs to charge an appointment: its type, a preferred price, the plan's
 * pay plans, the managing professional and, optionally, the patient's location. Each read is
 * guarded by a permission check.
 */
public AppointmentChargeSpecs readAppointmentChargeSpecs(BillingCRG.ReadAppointmentChargeSpecsCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final AppointmentDBKey appointmentKey = cr.getAppointmentKey();
    final boolean postingLocationUsesPatientLocation = cr.isPostingLocationUsesPatientLocation();
    IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

        @Override
        public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            AppointmentChargeSpecs appointmentChargeSpecs = new AppointmentChargeSpecs();
            
            AppointmentP appointmentP = (AppointmentP) UtilityManagerLocal.getObjectTIP(db, clinicKey, appointmentKey);
            AppointmentTypeP appointmentTypeP = appointmentP.getType();
            checkPermission(appointmentTypeP, appointmentTypeP.getDBKey(), "read");
            appointmentChargeSpecs.setAppointmentType(appointmentTypeP.getTransient());
            TreatmentPlanP treatmentPlanP = appointmentP.getTreatmentPlan();
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain a preferred price
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            IChargeableTypeP chargeableType = appointmentP.getType();
            ClinicLocationP specLoc = appointmentP.getLocation();
            ResourceP specResource = appointmentP.getRenderingProvider();
            // Without a rendering provider, the resource type is also null for the price lookup.
            ResourceTypeP specResourceType = specResource == null ? null : specResource.getType();
            // Appointments carry no modifier code or quantity measure, so the price is narrowed
            // only by type, plan, location and provider.
            ProcedureModCodeP specModCode = null;
            ProcedureQuantityMeasureTypeP specQMType = null;
            Price bestPrice = BillingManagerLocal.findPrice(chargeableType,
                                            treatmentPlanP, specLoc, specResource, specResourceType, specModCode, specQMType);
            
            appointmentChargeSpecs.setPrice(bestPrice);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the viable pay plans
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            checkPermission(PayPlanP.class.getName(), "readByPatient", treatmentPlanP);
            PayPlanP[] plansP = treatmentPlanP.getPayPlans();
            PayPlan[] plans = new PayPlan[plansP.length];
            for (int i = 0; i < plans.length; ++i) {
                plans[i] = plansP[i].getTransient();
            }
            appointmentChargeSpecs.setPayPlans(plans);
            
            // This check runs after the pay plans are copied into the specs. A denial still throws
            // before the specs are returned.
            checkPermission(TreatmentPlanP.class.getName(), "read", treatmentPlanP);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the managing professional
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ResourceP pro = treatmentPlanP.getManagingProfessional();
            // Falls back to the patient's in-house professional. If neither exists, the managing
            // professional stays unset in the specs.
            if (pro == null) {
                pro = treatmentPlanP.getPatient().getInHouseProfessional();
            }
            if (pro != null)
                appointmentChargeSpecs.setManagingProfessional(pro.getTransient());
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the patient location
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ClinicLocationDBKey patientLocationKey = null;
            // The patient location is filled only when requested; otherwise it stays unset.
            if (postingLocationUsesPatientLocation) {
                patientLocationKey = treatmentPlanP.getPatient().getClinicLocation().getDBKey();
                appointmentChargeSpecs.setPatientLocationKey(patientLocationKey);
            }
            
            return appointmentChargeSpecs;
        }
        
        // AccessController.checkPermission throws AccessControlException when the current context
        // lacks the permission. A denial therefore aborts the whole command and nothing is
        // returned.
        private void checkPermission(String className, String action, IPermissibleItem item) {
            ItemPermission p= new ItemPermission(className, action, item);
            AccessController.checkPermission(p);
        }
        
        // Objects that are not IPermissibleItem fail the cast. They are checked with a class-wide
        // permission for the key's persistent class instead of a permission on the item.
        private void checkPermission(ObjectP objectP, IDBKey key, String action) {
            try {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action, (IPermissibleItem) objectP);
                AccessController.checkPermission(p);
            } catch (ClassCastException err) {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action);
                AccessController.checkPermission(p);
            }
        }
    };
    return (AppointmentChargeSpecs) getDBManager().executeReadOnlyTransaction(command);
}

/**
 * Collects what the caller needs to charge one procedure: the procedure, its owner, a preferred
 * price, the plan's pay plans, the managing professional key and, optionally, the patient's
 * location.
 */
public ProcedureChargeSpecs readProcedureChargeSpecs(BillingCRG.ReadProcedureChargeSpecsCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final ProcedureDBKey procedureKey = cr.getProcedureKey();
    final boolean postingLocationUsesPatientLocation = cr.isPostingLocationUsesPatientLocation();
    IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

        @Override
        public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            ProcedureChargeSpecs procedureChargeSpecs = new ProcedureChargeSpecs();
            
            ProcedureP procedureP = (ProcedureP) UtilityManagerLocal.getObjectTIP(db, clinicKey, procedureKey);
            checkPermission(procedureP, procedureKey, "read");            
            Procedure procedure = procedureP.getTransient();
            procedureChargeSpecs.setProcedure(procedure);
            IProcedureOwnerDBKey ownerKey = procedure.getOwnerKey();
            ObjectP ownerP = UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);
            checkPermission(ownerP, ownerKey, "read");            
            // The owner is read generically by its key and must be an IProcedureOwner.
            IProcedureOwner owner = (IProcedureOwner)ownerP.getTransientObject();
            procedureChargeSpecs.setOwner(owner);

            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain a preferred price
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            IChargeableTypeP chargeableType    = procedureP.getProcedureCode();
            TreatmentPlanP tPlan = procedureP.getTreatmentPlan();
            ClinicLocationP specLoc = procedureP.getRenderingLocation();
            ResourceP specResource = procedureP.getRenderingProvider();
            ResourceTypeP specResourceType = procedureP.getRenderingProviderType();
            // Only the first modifier code narrows the price. A procedure with no modifier codes
            // passes null.
            ProcedureModCodeP specModCode = procedureP.getProcedureModCodesSize() > 0 ?
                                            procedureP.getProcedureModCodes()[0] : null;
            ProcedureQuantityMeasureTypeP specQMType = procedureP.getQuantityMeasureType();
            Price bestPrice = BillingManagerLocal.findPrice(chargeableType,
                                            tPlan, specLoc, specResource, specResourceType, specModCode, specQMType);
            procedureChargeSpecs.setPrice(bestPrice);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the viable pay plans
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            checkPermission(PayPlanP.class.getName(), "readByPatient", tPlan);
            PayPlanP[] plansP = tPlan.getPayPlans();
            PayPlan[] plans = new PayPlan[plansP.length];
            for (int i = 0; i < plans.length; ++i) {
                plans[i] = plansP[i].getTransient();
            }
            procedureChargeSpecs.setPayPlans(plans);

            checkPermission(TreatmentPlanP.class.getName(), "read", tPlan);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the managing professional
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ResourceP pro = tPlan.getManagingProfessional();
            if (pro == null) {
                pro = tPlan.getPatient().getInHouseProfessional();
            }
            if (pro != null)
                procedureChargeSpecs.setManagingProfessionalKey(pro.getDBKey());
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the patient location
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ClinicLocationDBKey patientLocationKey = null;
            if (postingLocationUsesPatientLocation) {
                patientLocationKey = tPlan.getPatient().getClinicLocation().getDBKey();
                procedureChargeSpecs.setPatientLocationKey(patientLocationKey);
            }
            return procedureChargeSpecs;
        }
        
        private void checkPermission(String className, String action, IPermissibleItem item) {
            ItemPermission p= new ItemPermission(className, action, item);
            AccessController.checkPermission(p);
        }
        
        private void checkPermission(ObjectP objectP, IDBKey key, String action) {
            try {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action, (IPermissibleItem) objectP);
                AccessController.checkPermission(p);
            } catch (ClassCastException err) {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action);
                AccessController.checkPermission(p);
            }
        }
    };
    return (ProcedureChargeSpecs) getDBManager().executeReadOnlyTransaction(command);
}


/**
 * Collects charge specs for several procedures charged together, based on the first procedure's
 * owner and treatment plan.
 */
public ProcedureCombinedChargeSpecs readProcedureCombinedChargeSpecs(BillingCRG.ReadProcedureCombinedChargeSpecsCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final ProcedureDBKey[] procedureKeys = cr.getProcedureKeys();
    final boolean postingLocationUsesPatientLocation = cr.isPostingLocationUsesPatientLocation();
    IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

        @Override
        public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            ProcedureCombinedChargeSpecs procedureCombinedChargeSpecs = new ProcedureCombinedChargeSpecs();
            ProcedureP[] proceduresP = new ProcedureP[procedureKeys.length];
            Procedure[] procedures = new Procedure[procedureKeys.length];
            for(int i = 0; i < procedureKeys.length; i++) {
                ProcedureP procedureP = (ProcedureP) UtilityManagerLocal.getObjectTIP(db, clinicKey, procedureKeys[i]);
                // Each procedure is permission-checked on its own, so one unreadable procedure
                // fails the whole request.
                checkPermission(procedureP, procedureKeys[i], "read");    
                proceduresP[i] = procedureP;
                procedures[i] = procedureP.getTransient();                
            }
            procedureCombinedChargeSpecs.setProcedures(procedures);  
            // Requires at least one procedure key, since index 0 is read unconditionally. The
            // owner, treatment plan and default charge code all come from the first procedure. The
            // other procedures are only read and permission-checked.
            IProcedureOwnerDBKey ownerKey = procedures[0].getOwnerKey();
            ObjectP ownerP = UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);
            checkPermission(ownerP, ownerKey, "read");            
            IProcedureOwner owner = (IProcedureOwner)ownerP.getTransientObject();
            procedureCombinedChargeSpecs.setOwner(owner);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // For the viable pay plans
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            TreatmentPlanP tPlan = proceduresP[0].getTreatmentPlan();
            checkPermission(PayPlanP.class.getName(), "readByPatient", tPlan);
            PayPlanP[] plansP = tPlan.getPayPlans();
            PayPlan[] plans = new PayPlan[plansP.length];
            for (int i = 0; i < plans.length; ++i) {
                plans[i] = plansP[i].getTransient();
            }
            procedureCombinedChargeSpecs.setPayPlans(plans);

            checkPermission(TreatmentPlanP.class.getName(), "read", tPlan);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Managing Professional
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ResourceP pro = tPlan.getManagingProfessional();
            if (pro == null) {
                pro = tPlan.getPatient().getInHouseProfessional();
            }
            if (pro != null) {
                procedureCombinedChargeSpecs.setManagingProfessionalKey(pro.getDBKey());
            }
                
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Patient Location
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ClinicLocationDBKey patientLocationKey = null;
            if (postingLocationUsesPatientLocation) {
                patientLocationKey = tPlan.getPatient().getClinicLocation().getDBKey();
                procedureCombinedChargeSpecs.setPatientLocationKey(patientLocationKey);
            }
            
            // No price lookup is done for combined charges. The caller receives the first
            // procedure's code as the default charge code instead.
            ProcedureCodeP procedureCodeP = proceduresP[0].getProcedureCode();
            checkPermission(procedureCodeP, procedureCodeP.getDBKey(), "read"); 
            ProcedureCode procedureCode = procedureCodeP.getTransient();
            procedureCombinedChargeSpecs.setDefaultChargeCode(procedureCode);
            
            return procedureCombinedChargeSpecs;
        }
        
        private void checkPermission(String className, String action, IPermissibleItem item) {
            ItemPermission p= new ItemPermission(className, action, item);
            AccessController.checkPermission(p);
        }
        
        private void checkPermission(ObjectP objectP, IDBKey key, String action) {
            try {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action, (IPermissibleItem) objectP);
                AccessController.checkPermission(p);
            } catch (ClassCastException err) {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action);
                AccessController.checkPermission(p);
            }
        }
    };
    return (ProcedureCombinedChargeSpecs) getDBManager().executeReadOnlyTransaction(command);
}

    /**
     * Returns the ProductChargeSpec for the patient passed in cr.
     *
     * @param cr a handle to the parameter class for the request.
     */
    public ProductChargeSpecs readProductChargeSpecs(BillingCRG.ReadProductChargeSpecsCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        final int patientID = cr.getPatientID();
        final boolean postingLocationUsesPatientLocation = cr.isPostingLocationUsesPatientLocation();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            @Override
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // define the product charge specs
                ProductChargeSpecs productChargeSpecs = new ProductChargeSpecs();

                // get the patient for which we need the spec
                PatientP patientP = PatientP.lookupId(db, clinicKey, patientID);
                // The list permission on the patient is checked before any patient data is read.
                // AccessController.checkPermission throws a SecurityException when access is
                // denied, which ends the command without building a spec.
                checkPermission(PatientP.class.getName(), "list", patientP);

                // get the patient extended key & set the product charge spec
                PatientExtendedDBKey patientExtendedKey = patientP.getExtendedDBKey();
                productChargeSpecs.setPatientExtendedKey(patientExtendedKey);

                // var for the patient location key
                ClinicLocationDBKey patientLocationKey = null;
                // The patient location key stays null unless the request asks for the patient's
                // location to be the posting location. The null is still stored on the spec
                // explicitly.
                if (postingLocationUsesPatientLocation) {
                    patientLocationKey = patientP.getClinicLocation().getDBKey();
                }
                productChargeSpecs.setPatientLocationKey(patientLocationKey);

                // get the treatment plan keys for the active treatment plans
                TreatmentPlanDBKey[] treatmentPlanKeys = patientExtendedKey.getAppointmentParameters()
                        .getTreatmentPlanKeysActive();
                // if there are no active treatment plans, then throw an error...
                if (ArrayUtilities.isEmpty(treatmentPlanKeys)) {
                    // A null or empty active plan list stops the read here, before the most recent
                    // treatment plan key is resolved or any pay plan permission is checked.
                    throw new PersistenceException(new RequestResponse(RequestResponse.OTHER_ERROR, "no active treatment plans"));
                }

                TreatmentPlanDBKey treatmentPlanDBKey =
                        patientExtendedKey.getAppointmentParameters().getMostRecentTreatmentPlanKey();

                // get the most recent treatment plan and extract the pay plans
                TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, treatmentPlanDBKey);
                // Reading pay plans is authorised against the treatment plan itself rather than
                // against each pay plan.
                checkPermission(PayPlanP.class.getName(), "readByPatient", tPlan);
                PayPlanP[] plansP = tPlan.getPayPlans();
                // The spec holds the transient form of each pay plan, in the same order as the
                // treatment plan returns them. A plan with no pay plans gives an empty array, not
                // null.
                PayPlan[] plans = new PayPlan[plansP.length];
                for (int i = 0; i < plans.length; i++) {
                    plans[i] = plansP[i].getTransient();
                }
                // set the product charge spec pay plans
                productChargeSpecs.setPayPlans(plans);

                // This separate read permission on the treatment plan guards the managing
                // professional lookup below.
                checkPermission(TreatmentPlanP.class.getName(), "read", tPlan);
                ResourceP pro = tPlan.getManagingProfessional();
                // If the treatment plan names no managing professional, the patient's in-house
                // professional is used. If neither exists, the spec's managing professional key is
                // left unset.
                if (pro == null) {
                    pro = tPlan.getPatient().getInHouseProfessional();
                }
                if (pro != null) {
                    productChargeSpecs.setManagingProfessionalKey(pro.getDBKey());
                }

                return productChargeSpecs;
            }

            // Wraps the class name, action and item in an ItemPermission. The call returns
            // normally only when the current access context grants that permission.
            private void checkPermission(String className, String action, IPermissibleItem item) {
                ItemPermission permission = new ItemPermission(className, action, item);
                AccessController.checkPermission(permission);
            }
        };

        return (ProductChargeSpecs) getDBManager().executeReadOnlyTransaction(command);
    }



    /**
     * Creates procedure charges.
     *
     * @param cr the request to the server.
     */
    public AccountInfoUpdate createProcedureCharges(BillingCRG.CreateProcedureChargesCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command = new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // get keys array
                ProcedureDBKey[] procKeys = cr.getProcKeys();
                // Null procedure keys are treated as zero procedures. The null transfer and tax
                // defaults below are then sized from this count, so they get one empty row per
                // procedure.
                int procsLength = procKeys == null ? 0 : procKeys.length;
                // patient key
                PatientDBKey patientKey = cr.getPatientKey();
                // amount array
                int[] chargeAmounts = cr.getChargeAmounts();
                // descrip array
                String[] chargeDescriptions = cr.getChargeDescriptions();
                // display rend pro arr
                boolean[] displayRenderingProviders = cr.getDisplayRenderingProviders();
                // charge owner loc key
                ClinicLocationDBKey chargeOwnerLocKey = cr.getChargeOwnerLocKey();
                // if the transfer parameters are null, set them to procsLength
                // zero-length arrays of type FunderTransferParms
                FunderTransferParm[][] transferParms = cr.getTransferParms() == null
                        ? new FunderTransferParm[procsLength][0] :
                        cr.getTransferParms();
                // same for taxes
                TaxTypeDBKey[][] taxKeys = cr.getTaxKeys() == null
                    ? new TaxTypeDBKey[procsLength][0] :
                    cr.getTaxKeys();


                // patient
                PatientP patient = (PatientP) UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);

                // charge owners location
                ClinicLocationP chargeOwnerLocation = (ClinicLocationP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeOwnerLocKey);

                // procs arr
                ProcedureP[] procsP = new ProcedureP[procsLength];
                // procsP keeps the order of procKeys. Index iProc must line up with chargeAmounts,
                // chargeDescriptions, displayRenderingProviders and the per-procedure rows of
                // transferParms and taxKeys.
                for (int iProc = 0; iProc < procsLength; iProc++) {
                    procsP[iProc] = (ProcedureP)
                            UtilityManagerLocal.getObjectTIP(db, clinicKey, procKeys[iProc]);
                }

                // create each charge
                AccountInfoUpdate account =
                        BillingManagerLocal.createProcedureCharges(manager, patient, procsP, chargeAmounts,
                        chargeDescriptions, displayRenderingProviders, chargeOwnerLocation, transferParms,
                        taxKeys, cr.isIncludeInPayPlanCoverageTotals(), cr.isPreAuthFramework(), cr.getEffectiveDay());

                // If there is a procedure owner, let it know we've been charged.
                IProcedureOwnerP procOwner = (IProcedureOwnerP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getProcedureOwnerKey());
                // With zero procedures no event is sent, even when a procedure owner was found.
                if (procOwner != null && procsP.length > 0) {
                    // the first procedure's charge gives the event time
                    ProcedureP procP = procsP[0];
                    // This is read after the charges above were created, so the charge transaction
                    // belongs to this request.
                    ChargeTranP chargeTranP = procP.getChargeTran();

                    Date creationDate = chargeTranP.getCreationTimeDate();
                    procOwner.eventHappened(new OwnedObjectEvent(procP, creationDate), manager);
                }
                // publish the appointment update events
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

                return account;
            }
        };

        // Runs as a write transaction because charges are created and the procedure owner is
        // notified.
        return (AccountInfoUpdate) getDBManager().executeOtherTransaction(command);
    }

    /**
     * Creates one procedure charge for a group of procedures.
     */
    public AccountInfoUpdate createProcedureCombinedCharge(BillingCRG.CreateProcedureCombinedChargeCR cr)
            throws PersistenceException {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command = new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // the procedure code key
                ProcedureCodeDBKey procCodeKey = cr.getProcCodeKey();
                // the rendering provider key
                ResourceDBKey renderingProKey = cr.getRenderingProviderKey();
                // rendering day
                DayDate renderingDay = cr.getRenderingDay();
                // get keys array
                ProcedureDBKey[] procKeys = cr.getProcKeys();
                // Null procedure keys mean an empty group. The single charge below is still
                // created with the one amount and description.
                int procsLength = procKeys == null ? 0 : procKeys.length;
                // patient key
                PatientDBKey patientKey = cr.getPatientKey();
                // amount
                int chargeAmount = cr.getChargeAmount();
                // descrip
                String chargeDescription = cr.getChargeDescription();
                // display rend pro
                boolean displayRenderingProvider = cr.isDisplayRenderingProvider();
                // charge entry loc key
                ClinicLocationDBKey chargeEntryLocKey = cr.getChargeEntryLocKey();
                // charge owner loc key
                ClinicLocationDBKey chargeOwnerLocKey = cr.getChargeOwnerLocKey();
                // if the transfer parameters are null, use a zero-length array
                FunderTransferParm[] transferParms = cr.getTransferParms() == null ? new FunderTransferParm[0] :
                        cr.getTransferParms();
                // same for taxes
                TaxTypeDBKey[] taxKeys = cr.getTaxKeys() == null ? new TaxTypeDBKey[0] : cr.getTaxKeys();

                // patient
                PatientP patient = (PatientP) UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);
                // charge entry location
                ClinicLocationP chargeEntryLocation = (ClinicLocationP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeEntryLocKey);
                // charge owners location
                ClinicLocationP chargeOwnerLocation = (ClinicLocationP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeOwnerLocKey);
                // proc code
                ProcedureCodeP procCode = (ProcedureCodeP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, procCodeKey);
                // proc rend pro
                ResourceP renderingProvider = (ResourceP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, renderingProKey);

                // procs arr
                ProcedureP[] procsP = new ProcedureP[procsLength];
                for (int iProc = 0; iProc < procsLength; iProc++) {
                    procsP[iProc] = (ProcedureP)
                            UtilityManagerLocal.getObjectTIP(db, clinicKey, procKeys[iProc]);
                }
                // One charge, with one amount, description, code, rendering provider and day,
                // covers every procedure in procsP. The transfer and tax arrays here are flat, not
                // per procedure.
                AccountInfoUpdate account = BillingManagerLocal.createProcedureCombinedCharge(manager, patient, procCode,
                        renderingProvider, renderingDay, procsP, chargeAmount, chargeDescription, displayRenderingProvider,
                        chargeEntryLocation, chargeOwnerLocation, transferParms, taxKeys,
                        cr.isIncludeInPayPlanCoverageTotals(), cr.isPreAuthFramework(), cr.getEffectiveDay());


                // publish the appointment update events
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

                return account;
            }
        };

        return (AccountInfoUpdate) getDBManager().executeOtherTransaction(command);
    }

    /**
     * Cancels charges.
     *
     * @return An updated account info for the owner specified.
     */
    public AccountInfoUpdate cancelCharges(BillingCRG.CancelAccountChargesCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command = new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // get the owner key
                EntityDBKey ownerKey = cr.getOwnerKey();
                // charge tran keys
                AccountEntryDBKey[] chargeTranKeys = cr.getChargeKeys();
                // charge trans P
                ChargeTranP[] chargesP =
                        UtilityManagerLocal.readObjectsTIP(db, clinicKey, chargeTranKeys, ChargeTranP.class);

                // Collects the pay plans reached through transfers on the charges being cancelled.
                // The set holds each pay plan once, even when several charges or transfers share
                // it.
                HashSet<PayPlanP> payPlanSet = new HashSet<PayPlanP>(89);
                for (int iCharge = 0; iCharge < chargesP.length; iCharge++) {
                    FunderTransferP[] transfers = chargesP[iCharge].getFunderTransfers();
                    for (int iTransfer = 0; iTransfer < transfers.length; iTransfer++) {
                        FunderTransferP transfer = transfers[iTransfer];
                        // Only transfers whose final adjustment transfer is not cancelled
                        // contribute their pay plan.
                        if (! transfer.getFinalAdjustmentTransfer().isCancelled()) {
                            payPlanSet.add(transfer.getPayPlan());
                        }
                    }
                }

                // get the owner P
                EntityP owner = (EntityP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);

                // this is where actual canceling take place
                AccountInfoUpdate accountInfo =
                        BillingManagerLocal.cancelCharges(manager, owner, chargesP, cr.getEffectiveDay());


                // publish the appointment update events
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP((PatientP) owner, manager);

                return accountInfo;
            }
        };

        return (AccountInfoUpdate) getDBManager().executeOtherTransaction(command);
    }

    /**
     * Cancels every active charge of the given charge owners. The charges are gathered from the
     * owners rather than passed as keys.
     */
    public AccountInfoUpdate cancelCharges(BillingCRG.CancelChargesByOwnerCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command = new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // get the owner key
                EntityDBKey ownerKey = cr.getOwnerKey();
                // charge owner keys
                IChargeOwnerDBKey[] chargeOwnerKeys = cr.getChargeOwnerKeys();
                // there must be at least one charge owner
                if (chargeOwnerKeys == null || chargeOwnerKeys.length == 0) {
                    // A null or empty owner list fails before any object is looked up.
                    throw new PersistenceException(PersistenceException.INVALID_PARAMETER);
                }

                // charge owners
                IChargeOwnerP[] chargeOwnersP =
                        new IChargeOwnerP[chargeOwnerKeys.length];
                for (int i = 0; i < chargeOwnerKeys.length; i++) {
                    chargeOwnersP[i] = (IChargeOwnerP)
                            UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeOwnerKeys[i]);
                }

                // put in charges
                HashSet<ChargeTranP> chargeSet = new HashSet<ChargeTranP>(89);
                // Every charge owner must already be charged. The first owner that is not charged
                // aborts the whole request, so nothing is cancelled. The set drops charges shared
                // by more than one owner, so each charge is cancelled once.
                for (int i = 0; i < chargeOwnerKeys.length; i++) {
                    if (! chargeOwnersP[i].isCharged()) {
                        throw new PersistenceException(PersistenceException.INVALID_STATUS);
                    }
                    ChargeTranP[] charges = chargeOwnersP[i].getActiveChargeTrans();
                    chargeSet.addAll(Arrays.asList(charges));
                }

                // get the owner P
                EntityP owner = (EntityP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);

                // The array order follows HashSet iteration, not the order of the charge owners in
                // the request.
                ChargeTranP[] chargesP = chargeSet.toArray(new ChargeTranP[chargeSet.size()]);

                HashSet<PayPlanP> payPlanSet = new HashSet<PayPlanP>(89);
                for (int iCharge = 0; iCharge < chargesP.length; iCharge++) {
                    FunderTransferP[] transfers = chargesP[iCharge].getFunderTransfers();
                    for (int iTransfer = 0; iTransfer < transfers.length; iTransfer++) {
                        FunderTransferP transfer = transfers[iTransfer];
                        if (! transfer.getFinalAdjustmentTransfer().isCancelled()) {
                            payPlanSet.add(transfer.getPayPlan());
                        }
                    }
                }

                // this is where actual canceling take place
                AccountInfoUpdate accountInfo =
                        BillingManagerLocal.cancelCharges(manager, owner, chargesP, cr.getEffectiveDay());


                // publish the appointment update events
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP((PatientP) owner, manager);

                return accountInfo;
            }
        };

        return (AccountInfoUpdate) getDBManager().executeOtherTransaction(command);
    }
  /**
   * Records a payment for an owner, applies it as described by the payment app parms, and
   * optionally creates a receipt advice. Payable adjustments requested in the parms are made
   * first.
   */
  public AccountInfoUpdate createPaymentTransaction(final BillingCRG.CreatePaymentTranCR cr)
    throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    
    IDBOtherCommand command = new IDBOtherCommand()
    {
      
      public Object execute(DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();

        ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
        EntityDBKey ownerKey = cr.getOwnerKey();
        int amount = cr.getAmount();
        PayTypeDBKey payTypeKey = cr.getPaymentTypeKey();
        String description = cr.getDescription();
        PaymentAppParm[] paymentAppParms = cr.getPaymentAppParms();
        boolean receiptRequested = cr.isReceiptRequested();
        String receiptMessage = cr.getReceiptMessage();
        ClinicLocationDBKey ownerLocKey = cr.getOwnerLocationKey();
        
        Date postedDateTime = new Date();
        
        EntityP owner = (EntityP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
          ownerKey);   
        
        
        ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal.
          getObjectTIP(db, clinicKey, entryLocationKey); 
        
        // Apply any payable adjustments first; they may move the posted time forward.
        
        ArrayList<AccountEntryP> createdEntryList = new ArrayList<AccountEntryP>();
        ArrayList<AccountEntryP> updatedEntryList = new ArrayList<AccountEntryP>();
        
        // Adjustments run before the payment is built because they can push postedDateTime forward
        // and can rewrite payable keys inside paymentAppParms.
        postedDateTime = applyAdjustments(manager, postedDateTime, entryLoc,
          paymentAppParms, createdEntryList, updatedEntryList);

        
        // No payment entry is made for a zero amount or a missing owner; any adjustments above are
        // still kept.
        if (amount != 0 && owner != null)
        {
          PayTypeP payType = (PayTypeP)UtilityManagerLocal.
            getObjectTIP(db, clinicKey, payTypeKey);
          ClinicLocationP ownerLoc = (ClinicLocationP)UtilityManagerLocal.
            getObjectTIP(db, clinicKey, ownerLocKey);  

          // IDs come from the clinic's "AccountEntry" sequence, shared by every entry type created
          // in this class.
          int nextID = manager.getNextID(clinicKey, "AccountEntry");          
          
          CurrencyTranP payment = new CurrencyTranP(clinicKey, nextID,
            cr.getEffectiveDay(), postedDateTime, owner, ownerLoc, entryLoc, amount,
            amount, null, payType, description);
           
          createdEntryList.add(payment);
          
          AccountEntryP[] updatedPaymentEntriesP = applyPayment(payment, 
            paymentAppParms, manager);  
          
          updatedEntryList.addAll(Arrays.asList(updatedPaymentEntriesP));
          
          
          if (receiptRequested)
          {
            ReceiptAdviceP advice = createChargeReceiptAdviceTIP(payment,
              receiptMessage, entryLoc, cr.getEffectiveDay(), 
              postedDateTime, manager);
            createdEntryList.add(advice);
          }
        
        }        
        
        AccountEntryP[] createdEntriesP = createdEntryList.
          toArray(new AccountEntryP[createdEntryList.size()]);
        AccountEntryP[] updatedEntriesP = updatedEntryList.
          toArray(new AccountEntryP[updatedEntryList.size()]);
              
        AccountEntry[] createdEntries = getTransientInEffDateOrderTIP(createdEntriesP);
        AccountEntry[] updatedEntries = getTransientInEffDateOrderTIP(updatedEntriesP);
        
        // The balance is null when there is no owner, so the update carries no balance.
        Integer acctBal = owner == null ? null : owner.getAccountBalance();
        
        ArrayList<PayPlanP> planList = new ArrayList<PayPlanP>();
        
        for (Iterator<AccountEntryP> it = updatedEntryList.iterator(); it.hasNext();)
        {
          AccountEntryP next = it.next();
          // The cast below assumes every updated entry with transient type 0 is a TransferTranP.
          if (next.getTransientType() == 0)
          {
            FunderTransferP transfer = ((TransferTranP)next).getFunderTransferOriginal();
            if (transfer != null)
            {
              PayPlanP plan = transfer.getPayPlan();
              // Several transfers can belong to one plan; each plan is returned once.
              if (!planList.contains(plan))
              {
                planList.add(plan);
              }
            }
          }
        }
        
        PayPlan[] plans = new PayPlan[planList.size()];
        
        int i = 0;
        for (Iterator<PayPlanP> it = planList.iterator(); it.hasNext();)
        {
          PayPlanP planP = it.next();
          PaymentPlanMandatoryFieldsRuleSet ruleSet = 
            createMandatoryFieldsRulsetChain(planP.getPatient());
          
          PayPlan plan = planP.getTransient();
          // A plan counts as having its mandatory information when the rule set reports no
          // problems.
          plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);
          plans[i++] = plan;
        }
        
        AccountInfoUpdate accountUpdate = new AccountInfoUpdate(acctBal, 
          createdEntries, updatedEntries, null, plans, null, null, ownerKey);
        
        // Appointment update events are published only when the owner is a patient.
        if(owner instanceof PatientP)
        {
           AppointmentManagerLocal.publishAppointmentUpdateEventsTIP((PatientP)owner,manager);
        }
        return accountUpdate;
      }
      
      // Makes every requested payable adjustment on funder transfers and returns the time at which
      // the payment should post.
      private Date applyAdjustments(DBManager manager, Date postedDate,
        ClinicLocationP entryLoc, PaymentAppParm[] paymentAppParms,
        ArrayList<AccountEntryP> createdEntryList, 
        ArrayList<AccountEntryP> updatedEntryList) 
        
        throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        Date postedDateTime = postedDate;
        
        // Only parms flagged to adjust a payable whose payable is a TransferTranP take part; all
        // others pass through unchanged.
        for (int iParm = 0; iParm < paymentAppParms.length; iParm++)
        {
          PaymentAppParm nextParm = paymentAppParms[iParm];
          
          if (nextParm.isAdjustPayable())
          {
            AccountEntryP payable = (AccountEntryP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
              nextParm.getPayableItemKey());
            
            if (payable instanceof TransferTranP)
            {
              TransferTranP transferTranToAdjust = (TransferTranP)payable;
              int adjAmount = nextParm.getPayableAdjustmentAmount();
              
              AccountEntryP[][] adjEntries =  adjustFunderTransfer(manager, adjAmount, entryLoc,
                transferTranToAdjust, 
                cr.getEffectiveDay(), postedDateTime, 
                transferTranToAdjust.getHeadOfficeBills()); 
              
              // Index 0 holds the entries the adjustment created, index 1 the entries it updated.
              AccountEntryP[] adjCreatedEntries = adjEntries[0];
              createdEntryList.addAll(Arrays.asList(adjCreatedEntries));
              updatedEntryList.addAll(Arrays.asList(adjEntries[1]));
              
              FunderTransferP adjustingTransfer = transferTranToAdjust.getFunderTransfer().
                getFinalAdjustmentTransfer();
              if (adjustingTransfer != null)
              {
                // Replace the parm's payable key with the original tran of the final adjustment
                // transfer, so the applyPayment call below targets the adjusted transfer instead
                // of the one just superseded.
                nextParm.setPayableItemKey(adjustingTransfer.
                  getOriginalFunderTran().getDBKey());
              }
              
              // Post the payment just after the latest adjustment entry.
              
              long postedDateTimeLong = postedDateTime.getTime();
              
              for (int iCreated = 0; iCreated < adjCreatedEntries.length; iCreated++)
              {
                AccountEntryP nextEntry = adjCreatedEntries[iCreated];
                long nextPostedDateTime = nextEntry.getDateTimePosted();
                
                if (nextPostedDateTime > postedDateTimeLong)
                  postedDateTimeLong = nextPostedDateTime;
              }
              
              // Post the payment 1 ms after the newest adjustment entry so it sorts after them; if
              // the latest adjustment posted at 1000 ms, the payment posts at 1001 ms. The time
              // never moves backward.
              postedDateTime = new Date(postedDateTimeLong + 1);
            }
          }
        }
        
        return postedDateTime;
        
      }
      
    };

    return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);   
  }  
  
  /**
   * Cancels a payment, voids its receipt, reverses its effect on balances and can issue a matching
   * refund.
   */
  public AccountInfoUpdate cancelPayment(final BillingCRG.CancelPaymentCR cr)
    throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    
    IDBOtherCommand command = new IDBOtherCommand()
    {
      
      public Object execute(DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();

        ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
        AccountEntryDBKey paymentKey = cr.getPaymentKey();
        String description = cr.getDescription();
        boolean produceRefund = cr.isProduceRefund();
        
        Date postedDateTime = new Date();
        
        CurrencyTranP payment = (CurrencyTranP)UtilityManagerLocal.getObjectTIP(db,
          clinicKey, paymentKey);

        // Only payments can be cancelled here; a refund entry is rejected outright.
        if (!payment.isPayment())
        {
          throw new RuntimeException("Expected payment but found refund for ID: "
            + paymentKey.getID());
        }
        
        // Cancelling twice is refused rather than repeating the reversal.
        if (payment.getCancelled())
        {
          throw new PersistenceException(PersistenceException.INVALID_STATUS);
        }
        
        // A cancellation may not take effect on a day before the payment's own effective day.
        if (payment.getEffectiveDay().after(cr.getEffectiveDay()))
        {
          BillingMessage msg = new BillingMessage(BillingMessage.EFFECTIVE_DAY_PRIOR_TO_ORIGINAL_TRANSACTION);
          RequestResponse response = new RequestResponse(msg);
          throw new PersistenceException(response);
        }
        
        // The payment is marked cancelled before the items it was applied to recompute their
        // status.
        payment.updateCancelled();

        AccountEntryP[] affectedItemsP = findItemsPaymentAppliedTo(payment);
        
        for (AccountEntryP item : affectedItemsP)
        {
          item.updateStatus();
        }
        
        EntityP owner = payment.getOwner();
        // Each application of this payment is removed from the owner's dated balances.
        for (PaymentAppP nextApp : payment.getAppliedBy())
        {
          owner.updateDatedBalancesRemovePaymentApp(nextApp);
        }

        // A voided receipt stays in the returned updates so clients see its new state.
        ReceiptAdviceP receipt = payment.getReceipt();
        if (receipt != null)
        {
          receipt.setVoided();  
        }
         
        updatePatientChargeHistoryViewAccountEntries(payment);
        
        AccountEntry[] newEntries = null;
        
        if (produceRefund)
        {
          ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal.
          getObjectTIP(db, clinicKey,
            entryLocationKey);          
          
          // The refund negates the original amount, so a payment of 2500 cents gives -2500. It
          // reuses the original pay type and owner location.
          int refundAmount = -payment.getAmountInCents();
          PayTypeP payType = payment.getHandledBy();
          ClinicLocationP ownerLoc = payment.getOwnerLocation();
          
          int nextID = manager.getNextID(clinicKey, "AccountEntry");          

          CurrencyTranP refund = new CurrencyTranP(clinicKey, nextID,
            cr.getEffectiveDay(), postedDateTime, owner, ownerLoc, entryLoc, refundAmount,
            refundAmount, null, payType, description);
          
          refund.setRefundFor(payment);
          
          newEntries = new AccountEntry[]{refund.getTransient()};
        }
        
        
        AccountEntry[] affectedItems = getTransientInEffDateOrderTIP(affectedItemsP);
        
        // Layout is the payment in slot 0, then the affected items in effective-date order, then
        // the receipt last if there is one; 3 items plus a receipt gives length 5.
        AccountEntry[] updatedEntries = new AccountEntry[affectedItems.length + 
          (receipt == null ? 0 : 1) + 1];
        
        updatedEntries[0] = payment.getTransientAccountEntry();
        System.arraycopy(affectedItems, 0, updatedEntries, 1, affectedItems.length);
        
        if (receipt != null)
        {
          updatedEntries[updatedEntries.length - 1] = receipt.getTransientAccountEntry();
        }
        
        Integer accountBal = new Integer(owner.getAccountBalance());
        EntityDBKey ownerKey = owner.getEntityDBKey();

        if(owner instanceof PatientP)
        {
           AppointmentManagerLocal.publishAppointmentUpdateEventsTIP((PatientP)owner,manager);
        }
        return new AccountInfoUpdate(accountBal, newEntries, updatedEntries,
          null, ownerKey);
      }
      
    };

    return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);  
    
  }  
  
  /**
   * Credits against the given charges, with no refund.
   */
  public AccountInfoUpdate createCreditTransactions(BillingCRG.CreateCreditTransCR cr)
    throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
    EntityDBKey ownerKey = cr.getOwnerKey();
    int amount = cr.getAmount();
    String description = cr.getDescription();
    AccountEntryDBKey[] chargeTranKeys = cr.getChargeTranKeys();

    return createCreditRefundTransaction(clinicKey, entryLocationKey, ownerKey,
      amount, description, true, false, null, chargeTranKeys, null, cr.getEffectiveDay());
  }
  
  
  /**
   * A refund only; no credits and no charge keys.
   */
  public AccountInfoUpdate createRefundTransaction(BillingCRG.CreateRefundTranCR cr)
    throws PersistenceException 
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
    EntityDBKey ownerKey = cr.getOwnerKey();
    int amount = cr.getAmount();
    String description = cr.getDescription();
    
    PayTypeDBKey payTypeKey = cr.getPaymentTypeKey();
    ClinicLocationDBKey refundOwnerLocKey = cr.getOwnerLocationKey();

    return createCreditRefundTransaction(clinicKey, entryLocationKey, ownerKey,
      amount, description, false, true, payTypeKey, null, refundOwnerLocKey,
      cr.getEffectiveDay());
  }
  
 
  /**
   * Shared body for credits and refunds. Either part is made only when its flag is set.
   */
  private AccountInfoUpdate createCreditRefundTransaction(
    final ClinicDBKey clinicKey,
    final ClinicLocationDBKey entryLocationKey,
    final EntityDBKey ownerKey,
    final int amount,
    final String description,
    final boolean issueCredits,
    final boolean issueRefund,
    final PayTypeDBKey payTypeKey,
    final AccountEntryDBKey[] chargeTranKeys,
    final ClinicLocationDBKey refundOwnerLocKey,
    final DayDate effectiveDay)
    throws PersistenceException
  {
    IDBOtherCommand command = new IDBOtherCommand()
    {
      public Object execute(DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();

        
        Date postedDateTime = new Date();
        // The sign of the requested amount is ignored; the direction comes from issueCredits and
        // issueRefund.
        int absAmount = Math.abs(amount);
        
        EntityP owner = (EntityP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
          ownerKey);
        
        ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal.
          getObjectTIP(db, clinicKey, entryLocationKey); 

        
        AccountEntryTranP[] credits = null;
        ChargeTranP[] charges = null;

        // Credits are made only when charge keys are given; with none, no charges are read or
        // updated.
        if (issueCredits && chargeTranKeys != null && chargeTranKeys.length > 0)
        {
          charges = UtilityManagerLocal.readObjectsTIP(db, clinicKey,
            chargeTranKeys, ChargeTranP.class);

          credits = createCreditsForCharges(manager, owner, absAmount, effectiveDay, postedDateTime, description,
            charges);  
          
        }
        
        // The refund posts 1 ms after the credits so it sorts after them.
        Date refundPostedDateTime = new Date((postedDateTime.getTime() + 1));
        
        CurrencyTranP refund = null;
        
        if (issueRefund)
        {
          PayTypeP payType = (PayTypeP)UtilityManagerLocal.
            getObjectTIP(db, clinicKey, payTypeKey);
          ClinicLocationP refundOwnerLoc = (ClinicLocationP)UtilityManagerLocal.
            getObjectTIP(db, clinicKey, refundOwnerLocKey);  
                
          // With credits, the refund is the negated credit total; otherwise it is the absolute
          // requested amount.
          int refundAmount = issueCredits ? -calculateTotalAmount(credits) : absAmount;
          
          int nextID = manager.getNextID(clinicKey, "AccountEntry");          

          refund = new CurrencyTranP(clinicKey, nextID,  effectiveDay,
            refundPostedDateTime, owner, refundOwnerLoc, entryLoc,
            refundAmount, refundAmount, null, payType, description);
          
          updatePatientChargeHistoryViewAccountEntries(refund);
        }

        // Credits fill the front of the array and the refund, if any, takes the last slot.
        AccountEntryP[] newEntriesP = new AccountEntryTranP[(credits == null ? 0 :
          credits.length) + (refund == null ? 0 : 1)];
       
        if (credits != null)
        {
          System.arraycopy(credits, 0, newEntriesP, 0, credits.length);
        }
        
        if (refund != null)
        {
          newEntriesP[newEntriesP.length - 1] = refund;
        }
        
        AccountEntry[] newEntries = getTransientInEffDateOrderTIP(newEntriesP);  
        AccountEntry[] updatedEntries = null;
        
        if (charges != null)
        {  
          updatedEntries = new AccountEntry[charges.length];
          for (int i = 0; i < charges.length; i++)
          {
            ChargeTranP charge = charges[i];
            
            // Each charge recomputes its status now that the new credits exist.
            charge.updateStatus();
            
            updatedEntries[i] = charge.getTransientAccountEntry();
          }
        }
        
        Integer accountBal = new Integer(owner.getAccountBalance());

        if(owner instanceof PatientP)
        {
           AppointmentManagerLocal.publishAppointmentUpdateEventsTIP((PatientP)owner,manager);
        }
        return new AccountInfoUpdate(accountBal, newEntries, updatedEntries,
          null, ownerKey);
      }

    };
    
    
    return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
           
  }  
  
  
  
  
  /**
   * Posts a single adjustment of the given amount to the given GL account for the owner.
   */
  public AccountInfoUpdate createAdjustmentTransaction(final BillingCRG.CreateAdjustmentTranCR cr)
    throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
 
    IDBOtherCommand command = new IDBOtherCommand()
    {
      
      public Object execute(DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();

        ClinicLocationDBKey entryLocKey = cr.getEntryLocationKey();
        EntityDBKey ownerKey = cr.getOwnerKey();
        int amount = cr.getAmount();
        GLAccountNumber glAccount = cr.getGLAccount();
        String description = cr.getDescription();
        ClinicLocationDBKey ownerLocKey = cr.getOwnerLocationKey();
                
        Date postedDateTime = new Date();
        
        EntityP owner = (EntityP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
          ownerKey);        
        
        ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal.
          getObjectTIP(db, clinicKey, entryLocKey);       
        
        ClinicLocationP ownerLoc = (ClinicLocationP)UtilityManagerLocal.
          getObjectTIP(db, clinicKey, ownerLocKey);         
               
        int nextID = manager.getNextID(clinicKey, "AccountEntry");
        
        AdjustmentTranP tran = new AdjustmentTranP(clinicKey, nextID,
          owner, ownerLoc, entryLoc, 
          cr.getEffectiveDay(), postedDateTime, amount, amount, 
          null, glAccount, description);
        
        AccountEntry[] newTrans = new AccountEntry[] {tran.getTransientAccountEntry()};
        AccountInfoUpdate account = new AccountInfoUpdate(new Integer(owner.
          getAccountBalance()), newTrans, null, null, ownerKey);
        if(owner instanceof PatientP)
        {
           AppointmentManagerLocal.publishAppointmentUpdateEventsTIP((PatientP)owner,manager);
        }
        return account;

      }
      
    };

    return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);   
  }  
  
  /**
   * Reads a patient's balance, payment plans and unposted summary without changing anything.
   */
  public AccountInfo getAccountSupportInfo(final BillingCRG.ReadAccountSupportForPatientCR cr)
    throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
 
    IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      
      public Object execute(DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        PatientDBKey patientKey = cr.getPatientKey();
        
        PatientP patient = PatientP.lookupId(db, clinicKey, patientKey.getID());
        
        ItemPermission p = new ItemPermission(PayPlanP.class.getName(),
          "readByPatient" , patient);
        
        // The patient's plans and balance are read only after this permission check passes; a
        // denial throws.
        AccessController.checkPermission(p);
        
        int accountBalance = patient.getAccountBalance();
  
        
        // The rule set is built once for the patient and applied to each plan in creation-date
        // order.
        PayPlan[] plans = getTransientInCreationDateOrderTIP(patient.getPayPlans());
  
        PaymentPlanMandatoryFieldsRuleSet ruleSet = 
          createMandatoryFieldsRulsetChain(patient);
        
        for (int i = 0; i < plans.length; i++)
        {
          plans[i].setValidMandatoryInformation(ruleSet.isValid(plans[i]).size() == 0);
        }
        
        UnpostedSummary unpostedSummary = createUnpostedSummaryTIP(patient);
            
        AccountInfo info = new AccountInfo(accountBalance, null, plans, unpostedSummary,
          patientKey, null);
        return info;

      }
      
    };

    // This read goes through a read-only transaction, unlike the other operations here.
    return (AccountInfo)getDBManager().executeReadOnlyTransaction(command);   
  }
  /**
   * Returns one of three views, chosen by the request. Charges with their open payments come from
   * the SQL query or, when the alternate flag is set, from the patient's charge-history entries.
   * Otherwise the full ledger is returned. In every mode the balance is the patient's stored
   * balance and is not summed from the returned entries.
   */
  public AccountInfo readAccountEntriesAndTotals(final BillingCRG.ReadAccountEntriesForPatientCR cr)
    throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    
    IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {

      public Object execute(DBManager manager)
        throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        PatientDBKey patientKey = cr.getPatientKey();
        DayDate startEffectiveDay = cr.getStartEffectiveDay();
        boolean isRetrieveByCharge = cr.isRetrieveByCharge();
        
        PatientP patient = PatientP.lookupId(db, clinicKey, patientKey.getID());
        
        // The check runs only after the patient is loaded because the permission is scoped to that
        // patient object.
        ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "readByPatient", patient);
        AccessController.checkPermission(p);
        
        if (isRetrieveByCharge) {
          TreatmentPlanP tPlan = (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getTreatmentPlanKey());
          if (cr.isUseAlternateChargeQuery()) {
            return queryPatientAccountChargesAndPaymentsHistory(db, patient, tPlan);
          }
          return queryPatientAccountChargesAndPayments(db, patient, tPlan);
        }
        
        return queryPatientAccount(db, patient, startEffectiveDay);
      }
      




      // Selects every entry owned by the patient, ordered by effective day and then by posting
      // time. A non-null start day keeps entries on or after that day (GE), so the entries may
      // then not add up to the stored balance. Canceled transfers are dropped.
      private AccountInfo queryPatientAccount(MtDatabase db, PatientP patient, DayDate startEffectiveDay)
        throws PersistenceException
      {
        SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey, AccountEntryP.getClass(db));
        bldr.addObjectEqualityComparisonClause(AccountEntryP.getOwnerRelationship(db), patient);
        if (startEffectiveDay != null) {
          bldr.addComparisonClauseDay(AccountEntryP.getEffectiveCalAttribute(db), SqlQueryBuilder.SqlComparison.GE, startEffectiveDay);
        }
        
        bldr.setOrderBy(AccountEntryP.getEffectiveCalAttribute(db), 
          AccountEntryP.getDateTimePostedAttribute(db));
        



        int accountBalance = patient.getAccountBalance();
        
        Statement stmt = null;
        MtResultSet rs = null;
        try {
          stmt = db.createStatement();
          String query = bldr.getQueryString();
          rs = (MtResultSet)stmt.executeQuery(query);
          
          rs.setFetchObjectNumber(0);
          List<AccountEntry> accountEntries = new LinkedList<AccountEntry>();
          while (rs.next()) {
            AccountEntryP accountEntry = (AccountEntryP)rs.getObject(1);
            if (isCanceledTransfer(accountEntry))
            {
              continue;
            }
            accountEntries.add(accountEntry.getTransientAccountEntry());
          }
          AccountEntry[] entries = accountEntries.toArray(new AccountEntry[0]);
          AccountInfo acctInfo = new AccountInfo(accountBalance, entries, null, null, patient.getDBKey(), null, 
            cr.isRetrieveByCharge());
          
          return acctInfo;
        } catch (SQLException err) {
          String dbName = db.getName();
          // getQueryString can itself throw SQLException, so building the log line is guarded to
          // keep the RuntimeException below from being skipped.
          try {
            Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage() + "  Stmt: " + 
              bldr.getQueryString());
          }
          catch (SQLException localSQLException1) {}
          Logger.getLogger(dbName).println(err);
          throw new RuntimeException("SQL query failure.");
        } finally {
          // Close failures are swallowed so they cannot replace an exception already in flight.
          if (stmt != null) {
            try {
              stmt.close();
            }
            catch (SQLException e) {}
          }
          if (rs != null) {
            try {
              rs.close();
            }
            catch (SQLException e) {}
          }
        }
      }
      



      // Rules: entries that are not transfers are never hidden, and a tax entry is judged by its
      // transfer. A transfer with no original funder transfer is hidden. A negative cancel date
      // means not canceled, so the entry is kept. Otherwise the adjustment chain is followed to
      // its last link, and the entry is hidden only if that link has no adjudicated calendar. A
      // canceled transfer whose latest adjustment was adjudicated therefore stays visible.
      private boolean isCanceledTransfer(AccountEntryP entry)
      {
        TransferTranP transfer = null;
        if ((entry instanceof TransferTranP)) {
          transfer = (TransferTranP)entry;
        } else if ((entry instanceof TransferTaxTranP)) {
          transfer = ((TransferTaxTranP)entry).getTransferTran();
        }
        
        if (transfer == null) {
          return false;
        }
        FunderTransferP funderTransfer = transfer.getFunderTransferOriginal();
        if (funderTransfer == null) {
          return true;
        }
        if (funderTransfer.getDateCancelled() < 0L) {
          return false;
        }
        
        FunderTransferP lastFunderTransfer = null;
        
        // Ends only when a link has no adjustedBy, so the chain must not loop back on itself.
        while ((lastFunderTransfer = funderTransfer.getAdjustedBy()) != null) {
          funderTransfer = lastFunderTransfer;
        }
        if (funderTransfer.getAdjudicatedCalendar() == null)
        {


          return true; }
        return false;
      }
      




      // Two queries. The first gets the patient's charges, optionally limited to one treatment
      // plan by plan id. The second gets open credits: not cancelled, amount below zero, and
      // applications that do not sum to the amount. The result lists payments first and then
      // charges, each group in effective-then-posted order.
      private AccountInfo queryPatientAccountChargesAndPayments(MtDatabase db, PatientP patient, TreatmentPlanP tPlan)
        throws PersistenceException
      {
        SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey, ChargeTranP.getClass(db));
        bldr.addObjectEqualityComparisonClause(ChargeTranP.getOwnerRelationship(db), patient);
        if (tPlan != null) {
          bldr.addMethodComparisonClause(SqlQueryBuilder.SqlMethod.CHARGE_TRANP_GET_TREATMENT_PLAN_ID, 
            SqlQueryBuilder.SqlComparison.EQ, tPlan.getId());
        }
        bldr.setOrderBy(ChargeTranP.getEffectiveCalAttribute(db), 
          ChargeTranP.getDateTimePostedAttribute(db));
        




        int accountBalance = patient.getAccountBalance();
        
        Statement stmt = null;
        MtResultSet rs = null;
        try {
          stmt = db.createStatement();
          String query = bldr.getQueryString();
          rs = (MtResultSet)stmt.executeQuery(query);
          
          rs.setFetchObjectNumber(0);
          ArrayList<AccountEntry> chargesList = new ArrayList<AccountEntry>((int)rs.getTotalNumObjects());
          while (rs.next()) {
            ChargeTranP charge = (ChargeTranP)rs.getObject(1);
            chargesList.add(charge.getTransientAccountEntry());
          }
          
          // The first statement and result set are closed here because the variables are reused.
          // The finally block only sees the second pair.
          stmt.close();
          rs.close();
          

          bldr = new SqlQueryBuilder(clinicKey, CurrencyTranP.getClass(db));
          bldr.addObjectEqualityComparisonClause(CurrencyTranP.getOwnerRelationship(db), patient);
          bldr.addComparisonClause(CurrencyTranP.getCancelledAttribute(db), SqlQueryBuilder.SqlComparison.EQ, false);
          bldr.addComparisonClause(CurrencyTranP.getAmountInCentsAttribute(db), SqlQueryBuilder.SqlComparison.LT, 0);
          bldr.addComparisonClause(CurrencyTranP.getAppliedByRelationship(db), 
            PaymentAppP.getAmountInCentsAttribute(db), SqlQueryBuilder.SqlComparison.SUM_NE, CurrencyTranP.getAmountInCentsAttribute(db));
          
          bldr.setOrderBy(CurrencyTranP.getEffectiveCalAttribute(db), 
            CurrencyTranP.getDateTimePostedAttribute(db));
          

          stmt = db.createStatement();
          query = bldr.getQueryString();
          rs = (MtResultSet)stmt.executeQuery(query);
          rs.setFetchObjectNumber(0);
          AccountEntry[] payments = new AccountEntry[(int)rs.getTotalNumObjects()];
          int i = 0;
          while (rs.next()) {
            CurrencyTranP payment = (CurrencyTranP)rs.getObject(1);
            payments[(i++)] = payment.getTransientAccountEntry();
          }
          
          // Payments are copied first and charges after them. Callers receive this order and no
          // overall date order.
          AccountEntry[] entries = new AccountEntry[payments.length + chargesList.size()];
          
          System.arraycopy(payments, 0, entries, 0, payments.length);
          AccountEntry[] charges = chargesList.toArray(new AccountEntry[chargesList.size()]);
          System.arraycopy(charges, 0, entries, payments.length, charges.length);
          
          AccountInfo acctInfo = new AccountInfo(accountBalance, entries, null, null, patient.getDBKey(), null, 
            cr.isRetrieveByCharge());
          return acctInfo;
        } catch (SQLException err) {
          String dbName = db.getName();
          try {
            Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage() + "  Stmt: " + 
              bldr.getQueryString());
          }
          catch (SQLException localSQLException1) {}
          Logger.getLogger(dbName).println(err);
          throw new RuntimeException("SQL query failure.");
        } finally {
          if (stmt != null) {
            try {
              stmt.close();
            }
            catch (SQLException e) {}
          }
          if (rs != null) {
            try {
              rs.close();
            }
            catch (SQLException e) {}
          }
        }
      }
      
      // Builds the same payments-then-charges layout as the SQL variant, but from the patient's
      // charge-history entries in memory. Unlike the SQL query, every CurrencyTranP is kept,
      // whatever its cancel or application state. Entries that are neither charges nor
      // CurrencyTranP are dropped.
      private AccountInfo queryPatientAccountChargesAndPaymentsHistory(MtDatabase db, PatientP patient, TreatmentPlanP tPlan) throws PersistenceException
      {
        AccountEntryP[] accountEntriesP = patient.getChargeHistoryViewAccountEntries();
        






        List<AccountEntry> filteredEntries = new LinkedList<AccountEntry>();
        List<AccountEntry> paymentEntries = new LinkedList<AccountEntry>();
        for (AccountEntryP accountEntry : accountEntriesP)
        {
          if ((accountEntry instanceof ChargeTranP)) {
            if (tPlan == null)
            {
              filteredEntries.add(accountEntry.getTransientAccountEntry());
            }
            else {
              // When a plan is given, charges with no plan are excluded, and plans are matched by
              // DB key rather than by object identity.
              TreatmentPlanP accountEntryTPlan = ((ChargeTranP)accountEntry).getTreatmentPlanOfChargeable();
              
              if ((accountEntryTPlan != null) && 
                (accountEntryTPlan.getDBKey().equals(tPlan.getDBKey()))) {
                filteredEntries.add(accountEntry.getTransientAccountEntry());
              }
            } } else {
            if ((accountEntry instanceof CurrencyTranP)) {
              paymentEntries.add(accountEntry.getTransientAccountEntry());
            }
          }
        }
        // Orders by effective day, then by posting time. Collections.sort is stable, so exact ties
        // keep the order from the patient. Charges are not sorted and keep that order.
        Collections.sort(paymentEntries, new Comparator<AccountEntry>()
        {
          public int compare(AccountEntry first, AccountEntry second)
          {
            int effectiveComparison = first.getEffectiveDay().compareTo(second.getEffectiveDay());
            if (effectiveComparison == 0)
            {
              return first.getPostedDayDateTime().compareTo(second.getPostedDayDateTime());
            }
            return effectiveComparison;
          }
        });
        List<AccountEntry> accountEntries = new LinkedList<AccountEntry>();
        
        accountEntries.addAll(paymentEntries);
        accountEntries.addAll(filteredEntries);
        
        int accountBalance = patient.getAccountBalance();
        
        AccountEntry[] entries = accountEntries.toArray(new AccountEntry[accountEntries.size()]);
        return new AccountInfo(accountBalance, entries, null, null, patient.getDBKey(), null, cr.isRetrieveByCharge());
      }
    };
    // The command's return value is cast back here. Each branch above returns an AccountInfo.
    Object result = getDBManager().executeReadOnlyTransaction(command);
    return (AccountInfo)result;
  }
  
  /**
   * Returns the resource's account entries of the single type code below, in effective-date order.
   * The permission is scoped to the loaded resource.
   */
  public AccountEntry[] getResourceAccountEntries(final BillingCRG.ReadResourceAccountEntriesCR cr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    
    IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute(DBManager manager)
        throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ResourceDBKey resourceKey = cr.getResourceKey();
        ResourceP resource = (ResourceP)UtilityManagerLocal.readObjectTIP(db, clinicKey, resourceKey);
        
        ItemPermission p = new ItemPermission(CompensationStatementAdviceP.class.getName(), "readByOwner", resource);
        AccessController.checkPermission(p);
        
        AccountEntryP[] entriesP = null;
        Byte[] selectedTypes = { Byte.valueOf((byte)18) };
        entriesP = new AccountEntriesQuery(clinicKey, resource, selectedTypes).execute(db);
        return BillingManagerLocal.getTransientInEffDateOrderTIP(entriesP);
      }
      
    };
    return (AccountEntry[])getDBManager().executeReadOnlyTransaction(command);
  }
  
  /**
   * The permission is checked against the request's location before any database work. The
   * provided-day range is always null here, so only the effective-day range filters.
   */
  public AccountEntry[] queryFunderAccountEntries(final BillingCRG.QueryFunderAccountEntriesCR cr)
    throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final ClinicLocationDBKey locationKey = cr.getLocationKey();
    
    ItemPermission p = new ItemPermission(FunderP.class.getName(), "query", locationKey);
    AccessController.checkPermission(p);
    
    IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {

      public Object execute(DBManager manager)
        throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        FunderDBKey funderKey = cr.getFunderKey();
        FunderP funder = (FunderP)UtilityManagerLocal.getObjectTIP(db, clinicKey, funderKey);
        DayDate startEffectiveDay = cr.getStartEffectiveDay();
        DayDate endEffectiveDay = cr.getEndEffectiveDay();
        DayDate startProvidedDay = null;
        DayDate endProvidedDay = null;
        Byte[] selectedTypes = cr.getTransactionTypes();
        Byte[] selectedStates = cr.getTransactionStates();
        
        PayHandlerType payHandlerType = cr.getPayHandlerType();
        
        AccountEntryP[] entriesP = null;
        entriesP = new AccountEntriesQuery(clinicKey, funder, locationKey, startEffectiveDay, endEffectiveDay, startProvidedDay, endProvidedDay, 
          selectedTypes, selectedStates, payHandlerType, true, null)
          .execute(db);
        AccountEntry[] entries = (AccountEntry[])ObjectP.getTransientObjects(entriesP, AccountEntry.class);
        return entries;
      }
    };
    AccountEntry[] entries = (AccountEntry[])getDBManager().executeReadOnlyTransaction(command);
    
    // Sorting happens after the transaction, on the transient copies. Arrays.sort on objects is
    // stable, so entries with equal keys keep the query's order.
    Arrays.sort(entries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
    
    return entries;
  }
  
  /**
   * Picks the balance query. The test flag always forces the original query. Otherwise the stored
   * version flag decides, and the dated query is used with the split form when extended criteria
   * are present.
   */
  public BalanceAgingEntry[] queryAccountBalances(final BillingCRG.QueryAccountBalancesCR cr)
    throws PersistenceException
  {
    IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute(DBManager manager)
        throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        
        boolean isUseOldVersion = cr.isTestOldVersion();
        boolean runningOrignalVersion = isUseOldVersion;
        try
        {
          // If the old version is requested, the stored flag is not read. Otherwise the original
          // query runs only when the stored flag says not to use the new version.
          runningOrignalVersion = isUseOldVersion ? isUseOldVersion : !BalanceQueryVersionP.isUseNewVersion(db).booleanValue();
        }
        catch (SQLException e)
        {
          // A failed version lookup aborts the whole request rather than falling back to either
          // query.
          String dbName = db.getName();
          Logger.getLogger(dbName).println("SQL query failure.  Error: " + e.getErrorCode() + " " + e.getLocalizedMessage() + "  Stmt: BalanceQueryVersionP.isUseNewVersion(db)");
          Logger.getLogger(dbName).println(e);
          throw new RuntimeException("SQL query failure.");
        }
        
        if (runningOrignalVersion) {
          return new AccountBalanceQuery(cr).execute(db);
        }
        if (cr.isContainsExtendedCriteria()) {
          return new DatedSplittedAccountBalanceQuery(cr).execute(db);
        }
        
        return new DatedAccountBalanceQuery(cr).execute(db);
      }
    };
    return (BalanceAgingEntry[])getDBManager().executeReadOnlyTransaction(command);
  }
  
  public AccountEntry[] queryAccountBalanceEntries(final BillingCRG.QueryAccountBalanceEntriesCR cr)
    throws PersistenceException
  {
    IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {

      public Object execute(DBManager manager)
        throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        
        return new AccountBalanceEntriesQuery(cr).execute(db);
      }
    };
    AccountEntry[] entries = (AccountEntry[])getDBManager().executeReadOnlyTransaction(command);
    
    Arrays.sort(entries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
    
    return entries;
  }
  
  public AccountEntry[] queryAccountEntries(final BillingCRG.QueryAccountEntriesCR cr)
    throws PersistenceException
  {
    final ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
    final ClinicLocationDBKey ownerLocationKey = cr.getOwnerLocationKey();
    // The entry location is preferred for the permission check, and the owner location is used
    // only when no entry location is given. The query below still receives both.
    final ClinicLocationDBKey locKey = entryLocationKey != null ? entryLocationKey : ownerLocationKey;
    ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", locKey);
    AccessController.checkPermission(p);
    
    IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute(DBManager manager)
        throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        Byte[] selectedTypes = cr.getTransactionTypes();
        PayTypeDBKey paymentTypeKey = cr.getPaymentTypeKey();
        DayDate startEffectiveDay = cr.getStartEffectiveDay();
        DayDate endEffectiveDay = cr.getEndEffectiveDay();
        DayDate startProvidedDay = cr.getStartProvidedDay();
        DayDate endProvidedDay = cr.getEndProvidedDay();
        Byte[] selectedStates = cr.getTransactionStates();
        ResourceDBKey postedByUserResourceKey = cr.getPostedByUserResourceKey();
        
        AccountEntryP[] entriesP = null;
        // Unlike the funder query, this query passes the provided-day range and the posting user
        // from the request.
        entriesP = new AccountEntriesQuery(cr.getClinicKey(), entryLocationKey, 
          ownerLocationKey, startEffectiveDay, 
          endEffectiveDay, startProvidedDay, 
          endProvidedDay, selectedTypes, 
          selectedStates, cr.getPayHandlerType(), false, paymentTypeKey, postedByUserResourceKey)
          .execute(db);
        AccountEntry[] entries = (AccountEntry[])ObjectP.getTransientObjects(entriesP, AccountEntry.class);
        return entries;
      }
    };
    AccountEntry[] entries = (AccountEntry[])getDBManager().executeReadOnlyTransaction(command);
    
    Arrays.sort(entries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
    
    return entries;
  }
  
  /**
   * Returns referral charges, ascending by effective date. The permission is scoped to the owner
   * location before the transaction starts.
   */
  public ChargeTran[] queryReferralCharges(final BillingCRG.QueryReferralChargesCR cr) throws PersistenceException
  {
    final ClinicLocationDBKey ownerLocationKey = cr.getOwnerLocationKey();
    
    ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", ownerLocationKey);
    AccessController.checkPermission(p);
    
    IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute(DBManager manager)
        throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        DayDate startEffective = cr.getStartEffectiveDay();
        DayDate endEffective = cr.getEndEffectiveDay();
        ResourceDBKey referringPhysicianKey = cr.getReferringResourceKey();
        DayDate startTPlanOpenedDay = cr.getStartTPlanOpenedDay();
        DayDate endTPlanOpenedDay = cr.getEndTPlanOpenedDay();
        boolean useMarketingReferral = cr.isUseMarketingReferral();
        
        ChargeTranP[] charges = BillingManagerLocal.queryReferralAccountEntriesSQL(db, cr.getClinicKey(), ownerLocationKey, 
          startEffective, endEffective, referringPhysicianKey, 
          useMarketingReferral, startTPlanOpenedDay, endTPlanOpenedDay);
        
        ChargeTran[] transientEntries = (ChargeTran[])ObjectP.getTransientObjects(charges, ChargeTran.class);
        
        return transientEntries;
      }
    };
    ChargeTran[] entries = (ChargeTran[])getDBManager().executeReadOnlyTransaction(command);
    
    Arrays.sort(entries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
    
    return entries;
  }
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
          RequestResponse response = new RequestResponse(new BillingMessage(BillingMessage.INVOICE_ALREADY_SUBMITTED, new Integer(advice.getSequenceNumber())));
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
          RequestResponse response = new RequestResponse(new BillingMessage(BillingMessage.PAYER_HAS_NO_EAGENT));
          throw new PersistenceException(response);
          }
        else if (!agent.isOnline())
          {
          RequestResponse response = new RequestResponse(new BillingMessage(BillingMessage.PAYER_EAGENT_IS_NOT_ONLINE));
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
            RequestResponse response = new RequestResponse(new BillingMessage(BillingMessage.INVALID_INJURY_CAUSE_FOR_EAGENT));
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
          throw new PersistenceException(new RequestResponse(new EdiMessage(EdiMessage.NO_GATEWAY_FOR_EAGENT, onlineInvoiceFormat)));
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
        response = new RequestResponse(new EdiMessage(EdiMessage.EAGENT_HAS_REJECTED_DOCUMENT, gResp), new Object[]{adviceKey, new Byte((byte) 10)});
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
					IResponseMessage msg = new BillingMessage(BillingMessage.ESTIMATE_HAS_NO_SERVICES);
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
						throw new PersistenceException(PersistenceException.INVALID_PARAMETER);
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
    /**
     * Reads everything the gateway needs in a read-only transaction, then submits outside it, so
     * no database transaction stays open during the gateway call.
     */
    public AccountInfoUpdate submitEstimateOnline( BillingCRG.SubmitEstimateOnlineCR cr )
    throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        final AccountEntryDBKey adviceKey = cr.getEstimateAdviceKey();
        
        //Read the estimate advice.  
        IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() 
        {
            public Object execute( DBManager manager ) throws PersistenceException 
            {
                //Read the object. 
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
            
                EstimateAdviceP advice = (EstimateAdviceP)UtilityManagerLocal.readObjectTIP( db, clinicKey, adviceKey );
                
                // The e-agent is chosen per funder and the advice's owner location, so the same
                // funder can submit through different agents at different locations.
                FunderP funder = advice.getPayPlan().getFunder();
                EAgentP eAgent = funder.getEAgentForLocation( advice.getOwnerLocation() );
                String eLayoutName = eAgent.getEInvoiceLayoutName();
                EstimateLayoutRuleSet ruleSet = new EstimateLayoutRuleSet(null, eLayoutName);
                
                //validate that the treatment plan cause has been specified
                if (ruleSet.hasTreatmentPlanCauseRequirement())
                {
	                // Rejected with message 31 when the layout requires a treatment plan cause and
	                // the plan's auto accident flag does not satisfy it.
	                boolean isTreatmentPlanCauseDefined = ruleSet.isValidTreatmentPlanCause( advice.getTreatmentPlan().isCauseAutoAccident() );
	
	                if (!isTreatmentPlanCauseDefined)
	                {
	                    IResponseMessage msg = new EdiMessage( EdiMessage.INVALID_INJURY_CAUSE );
	                    throw new PersistenceException( new RequestResponse( msg ) );
	                }
                }
                
                String submitterID = eAgent.getSubmitterExternalID();
                // A submitter ID that is null, empty or only whitespace counts as missing and is
                // rejected with message 24 naming the agent.
                if (null == submitterID || submitterID.trim().length() == 0) 
                {
                    IResponseMessage msg = new EdiMessage( EdiMessage.EAGENT_HAS_NO_SUBMITTER_ID, eAgent.getName() );
                    throw new PersistenceException( new RequestResponse( msg ) );
                }
                
                AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate( null, new AccountEntry[] { advice.getTransient() }, null,
                                                                                         funder.getEntityDBKey() );
                
                List<ProcedureCode> procedureCodes = new LinkedList<ProcedureCode>();
                    
                if( Debug.isEnabled() ) Debug.println( "Loaded [" + procedureCodes.size() + "] procedure codes for translation." );
                    
                ProcedureCodeTranslator translator = new ProcedureCodeTranslator( procedureCodes.toArray( new ProcedureCode[ procedureCodes.size() ] ) );
                    
                EstimatePrintAdapter estimateAdapter = new EstimatePrintAdapter( advice.getTransient(), advice.getDocument().getTransient(), 
                                                                                   translator, submitterID );
                                                                
                // This is the same layout name used for the rule set; the other overload routes
                // the submission by it.
                String onlineInvoiceFormat = eAgent.getEInvoiceLayoutName();
                String gatewayUserName = eAgent.getGatewayUserName();
                String gatewayPassword = eAgent.getGatewayPassword();
                
                // The element order here must match the casts that unpack the result in the
                // caller.
                return new Object[] { funderAccountUpdate, onlineInvoiceFormat, estimateAdapter, gatewayUserName, gatewayPassword };
            }
        };
        
        Object result = getDBManager().executeReadOnlyTransaction( com1 );
        
        Object[] results = (Object[])result;
        AccountInfoUpdate funderAccountUpdate = (AccountInfoUpdate)results[0];
        String onlineInvoiceFormat = (String)results[1];
        EstimatePrintAdapter estimateAdapter = (EstimatePrintAdapter)results[2];
        String gatewayUserName = (String)results[3];
        String gatewayPassword = (String)results[4];
        
        AccountInfoUpdate accountInfoUpdate = null;
        
        try
        {
            accountInfoUpdate = submitEstimateOnline( clinicKey, funderAccountUpdate, onlineInvoiceFormat, 
                                                                      estimateAdapter, gatewayUserName, gatewayPassword );
        }
        catch( PersistenceException e )
        {
            //The advice status is already updated inside submitEstimateOnline(), so there is nothing to undo here.
            throw e;
        }
        
        return accountInfoUpdate;
    }
    /**
     * Sends the estimate through the gateway matching the layout name and records the outcome in
     * separate write transactions. Any format other than the TELUS Health or HCAI values fails
     * with message 21, and the format must not be null.
     */
    AccountInfoUpdate submitEstimateOnline( ClinicDBKey clinicKey, AccountInfoUpdate funderAccountUpdate, String onlineInvoiceFormat,
                                                 EstimatePrintAdapter estimateAdapter, String gatewayUserName, String gatewayPassword )
    throws PersistenceException
    {
        AccountEntryDBKey adviceKey = estimateAdapter.getAdviceKey();
        
        // Built up front but run only when a gateway reports the submission as unsuccessful.
        IDBOtherCommand voidEstimateCmd = new IDBOtherCommand() 
        {
            public Object execute( DBManager manager ) throws PersistenceException 
            {
                //Void the estimate advice
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
            
                EstimateAdviceP advice = (EstimateAdviceP)UtilityManagerLocal.readObjectTIP( db, clinicKey, adviceKey );
                
                updateStatus( advice, (byte) 10, new Date(), -1 );
                
                return advice.getTransient();
            }
        };
        
        RequestResponse response = null;
        
        if( onlineInvoiceFormat.equals( EAgentName.TELUS_HEALTH.value() ) )
        {
            IEAgentGateway eagentGateway = new TelusEclaimsEAgentGateway();
            
            response = eagentGateway.submitEstimate( estimateAdapter, gatewayUserName, gatewayPassword );
        }
        else if( onlineInvoiceFormat.equals( EAgentName.HCAI.value() ) )
        {
            GatewayHcai gateway = GatewayHcai.getGateway();
            response = gateway.submitEstimate( estimateAdapter, gatewayUserName, gatewayPassword );
        }
        else throw new PersistenceException( new RequestResponse( new EdiMessage( EdiMessage.NO_GATEWAY_FOR_EAGENT, onlineInvoiceFormat ) ) );
        
        // A null response or one that is not okay is thrown as is, with no change to the advice.
        if( response != null && response.isOkay() )
        {
            //We need to parse the response to see if the thing was actually acknowledged as received.
            
            Object detail = response.getDetail();
            
            if( detail != null && (detail instanceof GatewaySubmissionResponse) )
            {
                GatewaySubmissionResponse gResp = (GatewaySubmissionResponse)response.getDetail();
                
                if( !gResp.isSubmissionSuccessful() )
                {
                    // The void runs in its own committed transaction before the throw, so the
                    // status change persists even though the caller receives an exception.
                    getDBManager().executeOtherTransaction( voidEstimateCmd );
                    
                    //If the estimate was not acknowledged then pass the response to the calling application.
                    response = new RequestResponse( new EdiMessage( EdiMessage.EAGENT_HAS_REJECTED_DOCUMENT, gResp ), 
                                                            new Object[] { adviceKey, new Byte( (byte) 10 ) } );
                    
                    throw new PersistenceException( response );
                }
            }
            
            //Update the advice status to submitted.
            EstimateAdvice advice = null;
            
            // An okay response is accepted only with one of these two details: a submission
            // response marks the advice submitted under the funder assigned document ID, an
            // adjudication response is posted as received. Any other detail, including null, is
            // thrown with the okay response.
            if( detail instanceof GatewaySubmissionResponse )
            {
                IDBOtherCommand markEstimateSubmittedCmd = createMarkEstimateSubmitteCommand( clinicKey, adviceKey, (GatewaySubmissionResponse)detail );

                advice = (EstimateAdvice)getDBManager().executeOtherTransaction( markEstimateSubmittedCmd );
            }
            else if( detail instanceof EstimateAdjudicationResponse )
            {
                EstimateAdjudicationResponse adjResp = (EstimateAdjudicationResponse)detail;
                
                IDBOtherCommand postEstimateAdjudicationResponseCmd = EdiManagerLocal.createPostEstimateAdjudicationResponseCommand( clinicKey, adviceKey, adjResp );
                
                advice = (EstimateAdvice)getDBManager().executeOtherTransaction( postEstimateAdjudicationResponseCmd );
            }
            else throw new PersistenceException( response );
                                                    
            // Puts the updated advice into the returned update so the caller sees the new status.
            replaceEstimateAdvice( funderAccountUpdate, advice );
        }
        else throw new PersistenceException( response );
        
        return funderAccountUpdate;
    }
    private IDBOtherCommand createMarkEstimateSubmitteCommand( final ClinicDBKey clinicKey, final AccountEntryDBKey adviceKey, final GatewaySubmissionResponse gResp )
    {
        return new IDBOtherCommand() 
        {
            public Object execute( DBManager manager ) throws PersistenceException 
            {
                //Mark the advice as submitted for adjudication
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                EstimateAdviceP advice = (EstimateAdviceP)UtilityManagerLocal.readObjectTIP( db, clinicKey, adviceKey );
                
                advice.updateSubmittedForAdjudication( gResp.getFunderAssignedDocumentID() );
                
                return advice.getTransient();
            }
        };
    }
    /**
     * Replaces the first entry equal to the given advice. If none is equal, the entries stay
     * unchanged.
     */
    private void replaceEstimateAdvice( AccountInfoUpdate funderAccountUpdate, EstimateAdvice advice )
    {
        AccountEntry[] entries = funderAccountUpdate.getUpdatedEntries();
        
        for( int i=0; i<entries.length; i++ )
        {
            if( entries[i].equals( advice ) ) 
            {
                entries[i] = advice;
                break;
            }
        }
    }
    /**
     * Create invoice advices for transfers of a ClinicLocation and Funder, for a particular range of successive service dates.
     * The posted date will be the current date/time.
     * Returns an array.
     */
    public InvoiceAdvice[] createInvoiceAdvicesCROrig( final BillingCRG.CreateAllInvoiceAdvicesCR cr )
    throws PersistenceException
    {
        //check permission.
        final ClinicDBKey clinicKey = cr.getClinicKey();
        final ClinicLocationDBKey[] ownerLocationKeys = cr.getOwnerLocationKeys();
        
        // With no owner locations, the general create permission is checked. Otherwise each
        // location is checked, and the first one denied throws before any database work starts.
        if (ownerLocationKeys == null || ownerLocationKeys.length == 0)
        {
            ItemPermission p = new ItemPermission( AccountEntryP.class.getName(), "create" );
            AccessController.checkPermission( p );
        }
        else
        {
            for (int i=0; i<ownerLocationKeys.length; i++)
            {
                ItemPermission p = new ItemPermission( AccountEntryP.class.getName(), "create", 
                																			ownerLocationKeys[i]);
        		AccessController.checkPermission( p );
            }
        }

        IDBOtherCommand com1 = new IDBOtherCommand() 
        {
            public Object execute( DBManager manager ) throws PersistenceException 
            {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                
                FunderDBKey[] funderKeys = cr.getFunderKeys();
                DayDate startDay = cr.getStartDay();
                DayDate endDay = cr.getEndDay();
                ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
                DayDate proSignatureOnFileDay = cr.getProviderSignatureOnFileDay();
                Date postedDateTime = new Date();
                
                //In case owner locations were specified, they are the ones for which transfers will be invoiced.
                //If no locations were specified, then we create invoice for transfers for all locations.
                ClinicLocationP[] ownerLocations = UtilityManagerLocal.readObjectsTIP( db, clinicKey, 
                                                                                       ownerLocationKeys, 
                                                                                       ClinicLocationP.class);
                // An empty list means transfers from every owner location are selected.
                List<ClinicLocationP> ownerLocationList = Arrays.asList(ownerLocations);
                    
                ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP( db, clinicKey, entryLocationKey );

                //Create a list to store all the transfer transactions.
                //All the transfers in the list will share the same posted Date.
                ArrayList<TransferTranP> tranList = new ArrayList<TransferTranP>( 10000 );

                //Select transfers for all the funders found for the specified ownerLocation.
                //Go through all the funder to select their transactions.
                //Sort all the funders by name.
                
                if (funderKeys != null && funderKeys.length != 0)
                {
                    //Select all the specified funders
                    FunderP[] funders = UtilityManagerLocal.readObjectsTIP( db, clinicKey, funderKeys, FunderP.class );
                    // Each funder's matching transfers are appended to the shared list and taken
                    // off that funder's to-be-invoiced set.
                    for (int i=0; i<funders.length; i++)
                    {
                        selectTransfersForInvoicing(tranList, funders[i], ownerLocationList, startDay, endDay );
                    }
                } 
                else
                {
                    //select all the funders
                    MtObjectIterator<FunderP> it = FunderP.nameIteratorForClinic( db, clinicKey );
                    while (it.hasNext())
                    {
                        FunderP nextFunder = (FunderP) it.next();
                        selectTransfersForInvoicing(tranList, nextFunder, ownerLocationList, startDay, endDay );
                    }
                    // The iterator is closed only after the whole walk completes.
                    it.close();
                }
                    
                //Sort all the transfers.
                Collections.sort(tranList, AccountEntryP.BY_EFFECTIVE_DATE);
                
                //Create a list to store all the invoice advices created.
                ArrayList<InvoiceAdvice> adviceList = new ArrayList<InvoiceAdvice>();
                    
                //Create one invoice advice for each group of transfers belonging to the same invoice.
                boolean isProviderSignatureOnFile = true;
                // Both flags are always true on this path.
                boolean isAcceptAssignment = true;
                Iterator<TransferTranP> it = tranList.iterator();
            	while (it.hasNext())
            	{
            		TransferTranP nextTran = it.next();
                    FunderTransferP transfer = nextTran.getFunderTransferOriginal();
                    // A transfer that already has an invoice document gets no new advice.
                    if (transfer.getInvoiceDocument() != null)	// IMMEDIATE RETURN FROM THIS ITERATION
                    	continue;
                    else
                    {		
                        //get all trans with the same pair of funder transfer as the nextTran and is currently in the list
                        TransferTranP[] transForThisInvoice = findTransfersForSameInvoice(nextTran);
                        ArrayList<TransferTranP> list = new ArrayList<TransferTranP>(Arrays.asList(transForThisInvoice));
                        // The group is cut down to transfers selected in this run, so a sibling
                        // outside the location or date filter is left out. An empty group yields
                        // no advice.
                        list.retainAll(tranList);                    	
                        transForThisInvoice = list.toArray(new TransferTranP[list.size()]);
                        if (transForThisInvoice.length > 0)
                        {
	                        //Use the default message specified in prefs, if any
	                        String message = transfer.getPayPlan().getPatient().getClinicLocation().getDefaultInvoiceMessage();
	                        
	                        //get the funder of nextTran
	                        FunderP funder = transfer.getPayPlan().getFunder();
	                        ResourceP billingPro = transfer.getChargeTran().getBillingProvider();
	                        // A provider who bills independently is the billing entity. Otherwise
	                        // the charge's owner location is.
	                        EntityP billingEntity = billingPro.getBillsIndependently() ? billingPro
	                                                                                   : transfer.getChargeTran().getOwnerLocation(); 
	                        
	                        FunderTransferP[] funderTransfersForThisInvoice = new FunderTransferP[transForThisInvoice.length];
                            
	                        for( int i=0; i<funderTransfersForThisInvoice.length; i++ )
	                            funderTransfersForThisInvoice[i] = transForThisInvoice[i].getFunderTransferOriginal();
	                        
	                        // Every advice in one call shares postedDateTime, the entry location
	                        // and the signature-on-file day from the request.
	                        InvoiceAdviceP adviceP = createInvoiceAdvice( manager, funder, cr.getEffectiveDay(), 
	                                                                          postedDateTime, entryLoc, 
	                                                                          funderTransfersForThisInvoice, message,
	                                                                          isProviderSignatureOnFile, 
	                                                                          proSignatureOnFileDay, isAcceptAssignment,
	                                                                          billingEntity, startDay, endDay,
	                                                                          "" , false, false, false, "", false, false,
	                                                                          true
	                                                                          );   
	                        InvoiceAdvice advice = adviceP.getTransient();
	                        adviceList.add( advice );
                        }
                    }
            	}	//while
               
                //Get the array
                InvoiceAdvice[] advices = adviceList.toArray( new InvoiceAdvice[ adviceList.size() ] );
                
                return advices;
            }
            
            // Adds to tranList each of the funder's to-be-invoiced transfers that passes the
            // location and service day filters, and removes it from the funder's pending set in
            // the same transaction.
            private void selectTransfersForInvoicing( ArrayList<TransferTranP> tranList, 
                                                      FunderP nextFunder, 
                                                      List<ClinicLocationP> ownerLocList,
                                                      DayDate startDay,
                                                      DayDate endDay
                                                      ) 
            {
                //Loop through all the transfers to be invoiced for this funder
                TransferTranP[] transToInvoice = nextFunder.getTransferTransToBeInvoiced();
                
                boolean isLocListEmpty = ownerLocList.isEmpty();
                
                //Step through the list backwards to avoid index shifting problem
                //when a tran is removed.
                for (int i = transToInvoice.length-1; i >=0; i--)
                {
                    TransferTranP nextTran = transToInvoice[i];
                    
                    //Skip all the transactions that were not created under one of the specified owner locations.
                    if (isLocListEmpty || ownerLocList.contains( nextTran.getOwnerLocation() )) 
                    {
                        //Skip all the transactions that are not in the specified range of dates.
                        DayDate provDay = nextTran.getFunderTransfer().getChargeTran().getServiceDay();
                        
                        // Both bounds are inclusive and a null bound leaves that side open. With
                        // start 1 March and end 31 March, service days 1 March and 31 March are
                        // both kept.
                        if ( !(startDay != null && startDay.after(provDay)) &&
                             !(endDay   != null && endDay.before(provDay))
                            ) 
                        {
                            tranList.add( nextTran );
                            nextFunder.removeTransferTransToBeInvoiced( nextTran );
                        }
                    }
                }
             }
         };
       
         // Selection, removal from the pending sets and advice creation all happen in this one
         // transaction. The returned array is empty when nothing was invoiced.
         return (InvoiceAdvice[])getDBManager().executeOtherTransaction( com1 );
    }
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
						FunderP[] funders = UtilityManagerLocal.readObjectsTIP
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
						UtilityManagerLocal.readObjectsTIP(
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
					throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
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
								advice.getTransient();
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
												BillingMessage.INVOICE_WAS_NOT_SUBMITTED,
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
												BillingMessage.INVOICE_ALREADY_VOIDED,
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
											new BillingMessage(BillingMessage.PAYER_HAS_NO_EAGENT));
									throw new PersistenceException(response);
								}
								if (!(agent.isOnline()))
								{
									// can't submit online
									RequestResponse response =
										new RequestResponse(
											new BillingMessage(BillingMessage.PAYER_EAGENT_IS_NOT_ONLINE));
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
					throw new PersistenceException(PersistenceException.INVALID_STATUS);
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
				throw new PersistenceException(PersistenceException.INVALID_STATUS);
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
				throw new PersistenceException(PersistenceException.INVALID_STATUS);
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
					throw new PersistenceException(PersistenceException.INVALID_STATUS);
				}
				advice.updateDateVoided(postedDateTime);
				break;
			}
			case 11: {
				// Adjudication is refused only for a voided estimate, so an adjudicated estimate
				// can be adjudicated again with a new amount.
				if (advice.isVoided()) {
					throw new PersistenceException(PersistenceException.INVALID_STATUS);
				}
				advice.updateAdjudicated("", approvedAmount);
				break;
			}
			default: {
				throw new PersistenceException(PersistenceException.INVALID_STATUS);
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
			throw new PersistenceException(new RequestResponse(new EdiMessage(EdiMessage.NO_GATEWAY_FOR_EAGENT, layoutName)));
		}
		// A null response, an unsuccessful submission, or a successful one with no payload all
		// count as failure.
		GatewaySubmissionResponse gResp = response != null ? (GatewaySubmissionResponse) response.getDetail() : null;
		if (gResp == null || !gResp.isSubmissionSuccessful()) {
			response = new RequestResponse(new EdiMessage(EdiMessage.EAGENT_HAS_REJECTED_DOCUMENT, gResp));
			throw new PersistenceException(response);
		} else {
			Object eAgentResponseObj = gResp.getResponse();
			if (eAgentResponseObj == null) {
				response = new RequestResponse(new EdiMessage(EdiMessage.EAGENT_HAS_REJECTED_DOCUMENT, gResp));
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
						response = new RequestResponse(new EdiMessage(EdiMessage.EAGENT_HAS_REJECTED_DOCUMENT, gResp));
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
          IResponseMessage msg = new BillingMessage(BillingMessage.INVOICE_CONTAINS_NO_ENTRIES);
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
          IResponseMessage msg = new BillingMessage(BillingMessage.ALL_CHARGES_PREVIOUSLY_CANCELLED);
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
          IResponseMessage msg = new BillingMessage(BillingMessage.CHARGES_PREVIOUSLY_INVOICED, nextPayPlan.getDBKey());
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
          throw new PersistenceException(PersistenceException.INVALID_STATUS);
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
          throw new PersistenceException(PersistenceException.OBJECT_ALREADY_EXISTS);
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

				return createTrialCompensationStatement(owner, periodEndDay, entryLoc);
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
				IPayableItemDetail[] details = detailList.toArray(new IPayableItemDetail[detailList.size()]);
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

    public IPayableItem[] readUnpaidItems(final BillingCRG.ReadUnpaidItems cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                //Read the funder and location keys from the request
                FunderDBKey funderKey = cr.getFunderKey();
                ClinicLocationDBKey locationKey = cr.getClinicLocationKey();
                boolean adjudicatedOnly = cr.isAdjudicatedOnly();

                //Check permissions
                ItemPermission permission = new ItemPermission(AccountEntryP.class.getName(), "readByPatient", locationKey);
                AccessController.checkPermission(permission);

                //Run the query
                FunderP funder = (FunderP)UtilityManagerLocal.getObjectTIP(db, clinicKey, funderKey);
                ClinicLocationP location = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                                                                                              locationKey);
                AccountEntryTranP[] unpaidTransP = findUnpaidItems(funder, location, adjudicatedOnly);
                AccountEntryTran[] unpaidTrans = BillingManagerLocal.getTransientInEffDateOrderTIP(unpaidTransP);

                IPayableItem[] unpaidItems = new IPayableItem[unpaidTrans.length];
                for (int i = 0; i < unpaidItems.length; i++) {
                    unpaidItems[i] = (IPayableItem)unpaidTrans[i];
                }
                return unpaidItems;
            }
        };

        return (IPayableItem[])getDBManager().executeReadOnlyTransaction(command);
    }

    public AccountInfoUpdate voidReceipts(final BillingCRG.VoidReceiptCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBUpdateCommand command = new IDBUpdateCommand() {

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                AccountEntryDBKey[] receiptKeys = cr.getEntryKeys();
                if (receiptKeys == null || receiptKeys.length == 0) {
                    throw new RuntimeException("receipt void function must receive at least one key");
                }
                ArrayList<AccountEntryP> updatedEntries = new ArrayList<AccountEntryP>();
                AccountEntryP entry = (AccountEntryP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                                                                                       receiptKeys[0]);
                EntityDBKey ownerKey = entry.getOwner().getEntityDBKey();

                // Void the receipts in reverse key order.
                for (int i = receiptKeys.length - 1; i >= 0; i--) {
                    entry = (AccountEntryP)UtilityManagerLocal.getObjectTIP(db, clinicKey, receiptKeys[i]);
                    if (!(entry instanceof ReceiptAdviceP)) {
                        throw new RuntimeException(
                              "receipt void function received invalid entry: " + entry);
                    }
                    ReceiptAdviceP advice = (ReceiptAdviceP)entry;
                    if (advice.isVoided()) {
                        throw new PersistenceException(PersistenceException.INVALID_STATUS);
                    }

                    // Add the advice's payment to the list of updated entries.
                    AccountEntryP payment = advice.getPayment();
                    updatedEntries.add(payment);

                    advice.setVoided();
                    updatedEntries.add(advice);
                }

                // Create an array of the entries used in the transaction and repackage that array as 
                // an account info update structure which is returned to the caller.
                AccountEntryP updatedEntryArrayP[] = updatedEntries.toArray(new AccountEntryP[updatedEntries.size()]);
                AccountEntry updatedEntryArray[] = BillingManagerLocal.getTransientInEffDateOrderTIP(updatedEntryArrayP);
                return new AccountInfoUpdate(updatedEntryArray, null, ownerKey);
            }

            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                // Bogus method, needed only because of DBManager.executeUpdateTransaction()
                return 0;
            }

            public long getPreviousChangeTime() {
                // Bogus method, needed only because of DBManager.executeUpdateTransaction()
                return 0;
            }

            public void clearLocalMembers() {
            }
        };

        return (AccountInfoUpdate)getDBManager().executeUpdateTransaction(command);
    }
    public PayType createPayType(final BillingCRG.CreatePaymentTypeCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand() {

            public Object execute(DBManager manager) throws PersistenceException {
                String name = cr.getTypeName();
                GLAccountNumber glAccount = cr.getGLAccount();

                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                int nextID = manager.getNextID(clinicKey, "PayTypeP");
                PayTypeP newOne = new PayTypeP(db, clinicKey, nextID, name,
                                               glAccount);
                PayType type = newOne.getTransient();

                // Use the DBEvent class to encapsulate all the relevant information
                // and then save the event such that it will be published 
                // to possibly interested clients.
                DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey,
                                            type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }
        };

        PayType type = (PayType)getDBManager().executeOtherTransaction(command);
        return type;
    }

    public PayType updatePayType(final BillingCRG.UpdatePaymentTypeCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        final PayType paymentType = cr.getPaymentType();

        IDBUpdateCommand command = new IDBUpdateCommand() {
            private PayTypeP mCurrentP = null;

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                String name = paymentType.getName();
                GLAccountNumber glAccount = paymentType.getGLAccount();
                getCurrent(db).update(name, glAccount);

                // Use the DBEvent class to encapsulate all the relevant information
                // and then save the event such that it will be published 
                // to possibly interested clients.
                PayType type = getCurrent(db).getTransient();
                DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey,
                                            type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }

            private PayTypeP getCurrent(MtDatabase db) throws PersistenceException {
                if (mCurrentP == null) {
                    mCurrentP = PayTypeP.lookupId(db, clinicKey, paymentType.getID());
                }
                return mCurrentP;
            }

            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                return paymentType.getChangeTimeStamp().getTime();
            }

            public void clearLocalMembers() {
                mCurrentP = null;
            }
        };

        PayType type = (PayType)getDBManager().executeUpdateTransaction(command);
        return type;
    }

    public ProductChargeType createProductChargeType(final BillingCRG.CreateProductChargeTypeCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand() {

            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                int nextID = manager.getNextID(clinicKey, "ProductChargeTypeP");
                ProductChargeTypeP newOne = new ProductChargeTypeP(db, clinicKey, nextID, cr);
                Procedure procedureParm = cr.getDefaultProcedure();
                if (procedureParm != null) {
                    Procedure[] procedures = new Procedure[1];
                    procedures[0] = procedureParm;
                    PatientManagerLocal.createProcedures(clinicKey, procedures, newOne, manager);
                }

                ProductChargeType type = newOne.getTransient();

                // Use the DBEvent class to encapsulate all the relevant information
                // and then save the event such that it will be published 
                // to possibly interested clients.
                DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey,
                                            type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }
        };

        ProductChargeType type = (ProductChargeType)getDBManager().executeOtherTransaction(command);
        return type;
    }

    public ProductChargeType updateProductChargeType(final BillingCRG.UpdateProductChargeTypeCR cr)
    throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBUpdateCommand command = new IDBUpdateCommand() {
            private ProductChargeTypeP mCurrentP = null;

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                ProductChargeTypeP updateType = getCurrent(db);
                updateType.update(cr);

                // Delete any default procedure currently associated with the product charge type...
                updateType.deleteDefaultProcedures(manager);

                // ...and then create new ones.
                Procedure proc = cr.getProductChargeType().getDefaultProcedure();
                if (proc != null) {
                    Procedure[] procs = new Procedure[1];
                    procs[0] = proc;
                    PatientManagerLocal.createProcedures(clinicKey, procs, updateType, manager);
                }

                // Use the DBEvent class to encapsulate all the relevant information
                // and then save the event such that it will be published 
                // to possibly interested clients.
                ProductChargeType type = updateType.getTransient();
                DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey,
                                            type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }

            private ProductChargeTypeP getCurrent(MtDatabase db) throws PersistenceException {
                if (mCurrentP == null) {
                    mCurrentP = ProductChargeTypeP.lookupId(db, clinicKey, cr.getProductChargeType().getID());
                }
                return mCurrentP;
            }

            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                return cr.getProductChargeType().getChangeTimeStamp().getTime();
            }

            public void clearLocalMembers() {
                mCurrentP = null;
            }
        };

        ProductChargeType type = (ProductChargeType)getDBManager().executeUpdateTransaction(command);
        return type;
    }

    public PriceScheduleExtendedDBKey createPriceSchedule(final BillingCRG.CreatePriceScheduleCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand() {

            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                PriceSchedule parm = cr.getParm();
                ArchiveStatus status = parm.getArchiveStatus();
                String name = parm.getName();
                ClinicLocationP location =
                    (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                         parm.getLocationKey());
                PriceP[] pricesP =
                    createPrices(db, clinicKey, parm.getPrices());

                int nextID =
                    manager.getNextID(clinicKey, "PriceScheduleP");
                PriceScheduleP schedule = 
                    new PriceScheduleP(db, clinicKey, nextID, status, name, location, pricesP);
                return schedule.getExtendedKey();
            }
        };

        return (PriceScheduleExtendedDBKey)getDBManager().executeOtherTransaction(command);
    }

    public PriceScheduleExtendedDBKey duplicatePriceSchedule
        (final BillingCRG.DuplicatePriceScheduleCR cr)
        throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand() {

                public Object execute(DBManager manager) throws PersistenceException {

                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    PriceScheduleDBKey keyOfScheduleToCopy = cr.getKey();
                    PriceScheduleP scheduleToCopy
                        = (PriceScheduleP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                              keyOfScheduleToCopy);

                    PriceSchedule parm = scheduleToCopy.getTransient();
                    ArchiveStatus status = parm.getArchiveStatus();
                    String name = parm.getName() + " *";
                    ClinicLocationP location
                        = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                               parm.getLocationKey());
                    PriceP[] pricesP
                        = createPrices(db, clinicKey, parm.getPrices());

                    int nextID =
                        manager.getNextID(clinicKey, "PriceScheduleP");
                    PriceScheduleP schedule = 
                        new PriceScheduleP(db, clinicKey, nextID, status, name, location, pricesP);
                    return schedule.getExtendedKey();
                }
            };

        return (PriceScheduleExtendedDBKey)getDBManager().executeOtherTransaction(command);
    }

    public PriceScheduleExtendedDBKey updatePriceSchedule(final BillingCRG.UpdatePriceScheduleCR cr)
    throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        final PriceSchedule updatedSchedule = cr.getUpdatedSchedule();

        IDBUpdateCommand command = new IDBUpdateCommand() {
            private PriceScheduleP mCurrent;

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                ArchiveStatus status = updatedSchedule.getArchiveStatus();
                String name = updatedSchedule.getName();
                ClinicLocationP location =
                    (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                         updatedSchedule.getLocationKey());
                PriceP[] pricesP =
                    createPrices(db, clinicKey, updatedSchedule.getPrices());

                PriceScheduleP current = getCurrent(db);
                current.update(status, name, location, pricesP);
                return current.getExtendedKey();
            }

            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                return updatedSchedule.getChangeTimeStamp().getTime();
            }

            private PriceScheduleP getCurrent(MtDatabase db) throws PersistenceException {
                if (mCurrent == null) {
                    mCurrent = 
                        PriceScheduleP.lookupId(db, clinicKey, updatedSchedule.getID());
                }
                return mCurrent;
            }

            public void clearLocalMembers() {
                mCurrent = null;
            }
        };

        return (PriceScheduleExtendedDBKey)getDBManager().executeUpdateTransaction(command);
    }

    public Price readPriceForSpecs(final BillingCRG.ReadPriceForSpecsCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                IChargeableTypeKey chargeableTypeKey = cr.getChargeableTypeKey();
                IChargeableTypeP chargeableType =
                    (IChargeableTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                          chargeableTypeKey);

                // The work order's treatment plan wins over the one given in the request.
                WorkOrderP wo = (WorkOrderP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getWorkOrderKey());
                TreatmentPlanP tPlan = wo == null
                    ? (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getTreatmentPlanKey())
                    : wo.getTreatmentPlan();

                // Without a location in the request, use the patient's location.
                ClinicLocationP specLoc;
                if (cr.getLocationKey() == null) {
                    if (tPlan == null) {
                        specLoc = null;
                    }
                    else {
                        specLoc = tPlan.getPatient().getClinicLocation();
                    }
                }
                else {
                    specLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getLocationKey());
                }

                ResourceP specResource =
                    (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                               cr.getResourceKey());
                ResourceTypeP specResourceType =
                    (ResourceTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                   cr.getResourceTypeKey());
                ProcedureModCodeP specModCode =
                    (ProcedureModCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                       cr.getProcModCodeKey());
                ProcedureQuantityMeasureTypeP specQMType =
                    (ProcedureQuantityMeasureTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                                   cr.getProcQMTypeKey());

                Price bestPrice = findPrice(chargeableType, tPlan, specLoc, specResource,
                                            specResourceType, specModCode, specQMType);
                return bestPrice;
            }
        };

        return (Price)getDBManager().executeReadOnlyTransaction(command);
    }

    public Price readPriceFor(final BillingCRG.ReadPriceForAppointmentCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                AppointmentDBKey apptKey = cr.getAppointmentKey();
                AppointmentP appt = (AppointmentP)UtilityManagerLocal.getObjectTIP(db, clinicKey, apptKey);

                IChargeableTypeP chargeableType = appt.getType();
                TreatmentPlanP tPlan = appt.getTreatmentPlan();
                ClinicLocationP specLoc = appt.getLocation();
                ResourceP specResource = appt.getRenderingProvider();
                ResourceTypeP specResourceType = specResource == null ? null : specResource.getType();
                ProcedureModCodeP specModCode = null;
                ProcedureQuantityMeasureTypeP specQMType = null;

                Price bestPrice = findPrice(chargeableType, tPlan, specLoc, specResource,
                                            specResourceType, specModCode, specQMType);
                return bestPrice;
            }
        };

        return (Price)getDBManager().executeReadOnlyTransaction(command);
    }

    public Price readPriceFor(final BillingCRG.ReadPriceForTaskCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                TaskDBKey taskKey = cr.getTaskKey();
                TaskP task = (TaskP)UtilityManagerLocal.getObjectTIP(db, clinicKey, taskKey);

                IChargeableTypeP chargeableType = task.getType();
                WorkOrderP wo = task.getWorkOrder();
                TreatmentPlanP tPlan = wo == null ? null : wo.getTreatmentPlan();
                PatientP patient = wo == null ? null : wo.getTreatmentPlan().getPatient();
                ClinicLocationP specLoc = patient == null ? null : patient.getClinicLocation();
                ResourceP specResource = patient == null ? null : patient.getInHouseProfessional();
                ResourceTypeP specResourceType = specResource == null ? null : specResource.getType();
                ProcedureModCodeP specModCode = null;
                ProcedureQuantityMeasureTypeP specQMType = null;

                Price bestPrice = findPrice(chargeableType, tPlan, specLoc, specResource,
                                            specResourceType, specModCode, specQMType);
                return bestPrice;
            }
        };

        return (Price)getDBManager().executeReadOnlyTransaction(command);
    }

    public Price readPriceFor(BillingCRG.ReadPriceForProcedureCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command =
            new IDBReadOnlyCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    ProcedureDBKey procKey = cr.getProcedureKey();
                    ProcedureP proc =
                        (ProcedureP)UtilityManagerLocal.getObjectTIP(db, clinicKey, procKey);
                    IChargeableTypeP chargeableType = proc.getProcedureCode();
                    TreatmentPlanP tPlan = proc.getTreatmentPlan();
                    ClinicLocationP specLoc = proc.getRenderingLocation();
                    ResourceP specResource = proc.getRenderingProvider();
                    ResourceTypeP specResourceType = proc.getRenderingProviderType();
                    // Only the first modifier code is used for pricing, and null is passed when
                    // the procedure has none.
                    ProcedureModCodeP specModCode =
                        proc.getProcedureModCodesSize() > 0 ? proc.getProcedureModCodes()[0] : null;
                    ProcedureQuantityMeasureTypeP specQMType = proc.getQuantityMeasureType();

                    // The price is chosen from the procedure's own code, treatment plan, location,
                    // provider, provider type, modifier and quantity measure, all read in the same
                    // transaction.
                    Price bestPrice =
                        findPrice(chargeableType, tPlan, specLoc, specResource, specResourceType,
                                  specModCode, specQMType);
                    return bestPrice;
                }
            };
        return (Price)getDBManager().executeReadOnlyTransaction(command);
    }

    public PriceScheduleDBKey[] readPriceScheduleKeys(BillingCRG.ReadPriceScheduleKeysCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command;
        PatientDBKey patientKey = cr.getPatientKey();
        final ClinicLocationDBKey locationKey = cr.getLocationKey();

        if (patientKey == null)
        {
            command = new IDBReadOnlyCommand() {
                    public Object execute(DBManager manager)
                    throws PersistenceException
                    {
                        MtDatabase db = (MtDatabase)manager.getCurrentDB();
                        ClinicLocationP loc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db,
                                                clinicKey,
                                                locationKey);

                        // get all active entries
                        ArrayList<PriceScheduleP> list = new ArrayList<PriceScheduleP>();
                        MtObjectIterator<PriceScheduleP> it = PriceScheduleP.nameIteratorForClinic(db, clinicKey);
                        while (it.hasNext()) {
                            PriceScheduleP next = (PriceScheduleP)it.next();
                            if (ArchiveStatus.isActive(next.getArchiveStatus())) {
                                ClinicLocationP keyLoc = next.getLocation();
                                // Schedules with no location apply everywhere. Schedules bound to
                                // a location are kept only when it is this location, and archived
                                // schedules are always dropped. The result follows the iterator's
                                // order.
                                if (keyLoc != null && !keyLoc.equals(loc))
                                    continue;
                                list.add(next);
                            }
                        }
                        // The iterator is closed once the loop has run to the end.
                        it.close();

                        PriceScheduleP[] allSchedules = list.toArray(new PriceScheduleP[list.size()]);
                        // Only the keys of the matching schedules are returned, not the schedules
                        // themselves.
                        PriceScheduleDBKey[] keys = ObjectP.getTransientKeys(allSchedules, PriceScheduleDBKey.class, false, true, true);
                        return keys;
                    }
            };
        } else {
            command = new IDBReadOnlyCommand() {
                    public Object execute(DBManager manager)
                    throws PersistenceException
                    {
                        MtDatabase db = (MtDatabase)manager.getCurrentDB();
                        PatientP patient =
                            (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);

                        // With a patient given, the patient's clinic location is used for
                        // filtering instead of the location key in the request.
                        ClinicLocationP patientLoc = patient.getClinicLocation();

                        // get all active entries
                        ArrayList<PriceScheduleP> list = new ArrayList<PriceScheduleP>();
                        MtObjectIterator<PriceScheduleP> it = PriceScheduleP.nameIteratorForClinic(db, clinicKey);
                        while (it.hasNext()) {
                            PriceScheduleP next = (PriceScheduleP)it.next();
                            if (ArchiveStatus.isActive(next.getArchiveStatus())) {
                                ClinicLocationP keyLoc = next.getLocation();
                                if (keyLoc != null && !keyLoc.equals(patientLoc))
                                    continue;
                                list.add(next);
                            }
                        }
                        it.close();

                        PriceScheduleP[] allSchedules = list.toArray(new PriceScheduleP[list.size()]);
                        PriceScheduleDBKey[] keys = ObjectP.getTransientKeys(allSchedules, PriceScheduleDBKey.class, false, true, true);
                        return keys;
                    }
            };
        }
        return (PriceScheduleDBKey[])getDBManager().executeReadOnlyTransaction(command);
    }

    public AccountInfoUpdate createPayPlan(BillingCRG.CreatePaymentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command =
            new IDBOtherCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    PayPlanP planP = createPayPlanTIP(db, manager, clinicKey, cr);
                    FunderP funderP = planP.getFunder();
                    PatientP patientP = planP.getPatient();
                    ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
                    // The plan's funder is added to the recent list of the calling user's default
                    // entry location, not the patient's location.
                    ClinicLocationP.addToRecentList(db, userLocationKey, funderP);
                    // The new plan goes in the created slot of the update, and nothing is reported
                    // as changed or deleted.
                    return new AccountInfoUpdate(
                                new PayPlan[]{planP.getTransient()}, null, null,
                                patientP.getEntityDBKey());
                }
            };
        return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
    }

    public AccountInfoUpdate updatePayPlan(BillingCRG.UpdatePaymentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        final PayPlan plan = cr.getPaymentPlan();
        IDBUpdateCommand command =
            new IDBUpdateCommand()
            {
                PayPlanP mCurrentP = null;
                public Object execute(DBManager manager) throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    PayPlanCoverageResourceTypeLimitP[] resourceTypeLimits =
                        createPayPlanResourceTypeLimits(db, clinicKey, plan.getLimits().getResourceTypeLimits());

                    PayPlanTreatmentLimitP[] treatmentLimits =
                        createPayPlanTreatmentLimits(db, clinicKey, plan.getLimits().getTreatmentLimits());

                    PatientP planHolder =
                        (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, plan.getPlanHolderKey());

                    ResourceP adjuster =
                        (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, plan.getAdjusterKey());

                    PhoneNumberP[] adjusterPhones =
                        UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, plan.getAdjusterPhoneNumbers());

                    PayPlanP payPlanP = getCurrent(db);
                    // The default index is computed from the request's phone list, so it lines up
                    // with adjusterPhones only while createPhoneNumbersTIP keeps that list's
                    // order.
                    int adjusterDefaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(plan.getAdjusterPhoneNumbers());

                    payPlanP.update(plan, resourceTypeLimits, treatmentLimits,
                                planHolder, adjuster,
                                adjusterPhones, adjusterDefaultPhoneIndex);

                    PatientP patient = getCurrent(db).getPatient();
                    // The patient's last activity date is set to the plan's change time after the
                    // update, not to the current time.
                    patient.updateLastActivityDate(getCurrent(db).getLastChangeTimeDate());

                    AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

                    PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);
                    // This local shadows the request's plan. From here on it is the stored plan
                    // after the update, and that is what gets validated and returned.
                    PayPlan plan = getCurrent(db).getTransient();
                    // The plan is marked valid only when the rule set reports no violations at
                    // all.
                    plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);

                    // The plan goes in the changed slot of the update, together with the patient's
                    // key.
                    return new AccountInfoUpdate(null,
                                                 new PayPlan[]{plan},
                                                 null, patient.getEntityDBKey());
                }

                // Looks up the stored plan once per attempt and caches it in mCurrentP.
                // clearLocalMembers drops the cache so a rerun of the command reads it again.
                private PayPlanP getCurrent(MtDatabase db)
                        throws PersistenceException
                {
                    if (mCurrentP == null)
                        mCurrentP = PayPlanP.lookupId(db, clinicKey, plan.getID());
                    return mCurrentP;
                }

                public long getCurrentChangeTime(MtDatabase db) throws PersistenceException
                {
                    return getCurrent(db).getLastChangeTime();
                }

                // Change time the client last saw, taken from the plan in the request.
                // getCurrentChangeTime gives the stored value for the DBManager to compare.
                public long getPreviousChangeTime()
                {
                    return plan.getChangeTimeStamp().getTime();
                }

                public void clearLocalMembers()
                {
                    mCurrentP = null;
                }
            };
        return (AccountInfoUpdate)getDBManager().executeUpdateTransaction(command);
    }

    public AccountInfoUpdate deletePayPlan(BillingCRG.DeletePaymentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command =
            new IDBOtherCommand()
            {
                public Object execute(DBManager manager) throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    int id = cr.getId();
                    PayPlanP p = PayPlanP.lookupId(db, clinicKey, id);
                    // The plan key and patient key are read before p.delete so the reply can still
                    // name them. Appointment events are published while the plan's patient link is
                    // still readable.
                    PayPlanDBKey planKey = p.getDBKey();
                    PatientDBKey patientKey = p.getPatient().getDBKey();
                    AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(p.getPatient(), manager);
                    p.delete(manager);
                    return new AccountInfoUpdate(null, null,
                                                 new PayPlanDBKey[]{planKey},
                                                 patientKey);
                }
            };
        return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
    }

    public PayPlan[] getPaymentPlans(BillingCRG.ReadPaymentPlansForTreatmentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command =
            new IDBReadOnlyCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();
                    // A null treatment plan key returns an empty array before any permission
                    // check.
                    if (tPlanKey == null)
                        return new PayPlan[0];
                    
                    TreatmentPlanP tPlan =
                        (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, tPlanKey);
                    // The permission check runs before the plans are read, and a refusal throws
                    // out of the transaction.
                    ItemPermission p = new ItemPermission(PayPlanP.class.getName(),
                            "readByPatient", tPlan);
                    AccessController.checkPermission(p);
                    PayPlanP[] plansP =
                        tPlan.getPayPlans();
                    PayPlan[] plans = new PayPlan[plansP.length];
                    for (int i = 0; i < plans.length; ++i)
                        plans[i] = plansP[i].getTransient();
                    return plans;
                }
            };
        return (PayPlan[])getDBManager().executeReadOnlyTransaction(command);
    }
    
    public PayPlan[] getPaymentPlans(BillingCRG.ReadPaymentPlansForPatientCR cr)
    throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
           IDBReadOnlyCommand command =
                new IDBReadOnlyCommand()
                {
                    public Object execute(DBManager manager)
                            throws PersistenceException
                    {
                        MtDatabase db = (MtDatabase)manager.getCurrentDB();
                        PatientDBKey patientKey = cr.getPatientKey();
                        // A null patient key returns an empty array before any permission check.
                        if (patientKey == null)
                            return new PayPlan[0];
                        
                        PatientP patient =
                            (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);
                        ItemPermission p = new ItemPermission(PayPlanP.class.getName(),
                                "readByPatient", patient);
                        AccessController.checkPermission(p);
                        PayPlanP[] plansP =
                            patient.getPayPlans();
                        PayPlan[] plans = new PayPlan[plansP.length];
                        for (int i = 0; i < plansP.length; ++i)
                            plans[i] = plansP[i].getTransient();
                        return plans;
                    }
                };
            return (PayPlan[])getDBManager().executeReadOnlyTransaction(command);   
    }

    public PayPlan[] getPaymentPlans(BillingCRG.ReadPaymentPlansForChargeCR cr)
    throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
           IDBReadOnlyCommand command =
                new IDBReadOnlyCommand()
                {
                    public Object execute(DBManager manager)
                            throws PersistenceException
                    {
                        MtDatabase db = (MtDatabase)manager.getCurrentDB();
                        AccountEntryDBKey chargeKey = cr.getChargeTranKey();
                        if (chargeKey == null)
                            return new PayPlan[0];
                        
                        ChargeTranP charge =
                            (ChargeTranP)UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeKey);
                        TreatmentPlanP tPlan =
                            charge.getTreatmentPlanOfChargeable();
                        // A charge whose chargeable has no treatment plan has no pay plans to
                        // report.
                        if (tPlan == null)
                            return new PayPlan[0];
                        ItemPermission p = new ItemPermission(PayPlanP.class.getName(),
                                "readByPatient", tPlan);
                        AccessController.checkPermission(p);
                        PayPlanP[] plansP =
                            tPlan.getPayPlans();
                        PayPlan[] plans = new PayPlan[plansP.length];
                        for (int i = 0; i < plans.length; ++i)
                            plans[i] = plansP[i].getTransient();
                        return plans;
                    }
                };
            return (PayPlan[])getDBManager().executeReadOnlyTransaction(command);  
    }

    public IFunderAccountAdvice[] getFunderAdvices(BillingCRG.ReadFunderAdvicesForTreatmentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command =
            new IDBReadOnlyCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    // Fetch Funder Transfers / Estimates only for the TreatmentPlan provided
                    TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();
                    if (tPlanKey == null)
                        return new IFunderAccountAdvice[0];
                        
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    
                    TreatmentPlanP tPlan =
                        (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, tPlanKey);

                    // The permission is checked against AccountEntryP, unlike the pay plan reads,
                    // which check against PayPlanP.
                    ItemPermission p = new ItemPermission(AccountEntryP.class.getName(),
                            "readByPatient", tPlan);
                    AccessController.checkPermission(p);

                    // Transfers come from all of the patient's pay plans, but only those whose
                    // charge belongs to this treatment plan count. Transfers with no invoice
                    // document add nothing.
                    PayPlanP[] plansP = tPlan.getPatient().getPayPlans();

                    // collect advices in set to avoid duplicates
                    HashSet<IFunderAccountAdviceP> invoiceSet = new HashSet<IFunderAccountAdviceP>();
                    for (PayPlanP payPlan : plansP)
                    {
                        FunderTransferP[] transfers = payPlan.getFunderTransfers();
                        for (FunderTransferP transfer : transfers)
                        {
                            TreatmentPlanP tPlanOfTransfer = transfer.getChargeTran().getTreatmentPlanOfChargeable();
                            if (tPlanOfTransfer != null && tPlanOfTransfer.equals(tPlan)) {
                                InvoiceDocumentP doc = transfer.getInvoiceDocument();
                                if (doc != null)
                                    invoiceSet.add(doc.getAdvice());
                            }
                        }
                    }
                    // Estimates of the treatment plan are added whether or not any transfer
                    // exists.
                    for (EstimateAdviceP advice : tPlan.getEstimates())
                        invoiceSet.add(advice);

                    ArrayList<IFunderAccountAdvice> adviceList = new ArrayList<IFunderAccountAdvice>(invoiceSet.size());
                    for (Iterator<IFunderAccountAdviceP> it = invoiceSet.iterator(); it.hasNext(); )
                        adviceList.add(it.next().getTransient());

                    IFunderAccountAdvice[] advices = adviceList.toArray(new IFunderAccountAdvice[adviceList.size()]);
                    return advices;
                }
            };
        return (IFunderAccountAdvice[])getDBManager().executeReadOnlyTransaction(command);
    }
    
    public FunderTransferParm[] calculateTransfers(BillingCRG.CalculateTransfersCR cr)
    throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command =
            new IDBReadOnlyCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    IChargeable chargeable = cr.getChargeable();
                    TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();
                    // A missing treatment plan or chargeable yields an empty array, with no
                    // database access.
                    if (tPlanKey == null || chargeable == null)
                        return new FunderTransferParm[0];

                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    ArrayList<FunderTransferParm> transferParms = new ArrayList<FunderTransferParm>();
                    int amountLeftToFund = chargeable.getChargeableFundableNontaxAmount();
                    TreatmentPlanP tPlan =
                        (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, tPlanKey);
                    IChargeableTypeKey treatmentTypeKey = chargeable.getChargeableTreatmentTypeDBKey();
                    NamedObjectP treatmentType =
                        (NamedObjectP)UtilityManagerLocal.getObjectTIP(db, clinicKey, treatmentTypeKey);
                    ResourceTypeP resourceType =
                        (ResourceTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                            chargeable.getRenderingProviderTypeDBKey());
                    // derive the rendering provider type from the existing charge
                    if (resourceType == null && chargeable.getChargeTranDBKey() != null){
                    	ChargeTranP charge = 
                    		(ChargeTranP)UtilityManagerLocal.getObjectTIP(db,
                    				clinicKey,chargeable.getChargeTranDBKey());
                    	// The instanceof test also skips a null charge.
                    	if(charge instanceof ChargeTranP){
                    		ResourceP pro = charge.getRenderingProviderResource();
                    		resourceType = pro == null ? null: pro.getType();
                    	}
                    }
                    
                    // The primary plan is always tried, even when the remainder starts at zero or
                    // below and whatever the clinic setting. Only the secondary and tertiary plans
                    // depend on isAutomaticTransferCreateAll.
                    PayPlanP primaryPlan = tPlan.getPrimaryPayPlan();
                    if (primaryPlan != null)
                    {
                        FunderTransferParm parm = primaryPlan.createParm(chargeable, treatmentType,
                                    amountLeftToFund, resourceType);
                        if (parm != null)
                        {
                            transferParms.add(parm);
                            // The parm's non-tax amount is added to the remainder, and the
                            // secondary and tertiary plans run only while the remainder stays
                            // above zero. For example, 10000 plus -8000 leaves 2000 and the
                            // secondary plan is tried; 10000 plus -10000 leaves 0 and no further
                            // plan is tried.
                            amountLeftToFund += parm.getNontaxAmount();
                        }
                    }
                    ClinicP clinic = (ClinicP)UtilityManagerLocal.getObjectTIP(db, clinicKey, clinicKey);
                    if (clinic.isAutomaticTransferCreateAll())
                    {
                        // Plans run in the order primary, secondary, tertiary, each seeing what
                        // the earlier ones left. The returned array keeps that order and holds one
                        // entry per plan that produced a parm.
                        PayPlanP secondaryPlan = tPlan.getSecondaryPayPlan();
                        if (secondaryPlan != null && amountLeftToFund > 0)
                        {
                            FunderTransferParm parm = secondaryPlan.createParm(chargeable, treatmentType,
                                    amountLeftToFund, resourceType);
                            if (parm != null)
                            {
                                transferParms.add(parm);
                                amountLeftToFund += parm.getNontaxAmount();
                            }
                        }
                        PayPlanP tertiaryPlan = tPlan.getTertiaryPayPlan();
                        if (tertiaryPlan != null && amountLeftToFund > 0)
                        {
                            FunderTransferParm parm = tertiaryPlan.createParm(chargeable, treatmentType,
                                    amountLeftToFund, resourceType);
                            if (parm != null)
                            {
                                transferParms.add(parm);
                                amountLeftToFund += parm.getNontaxAmount();
                            }
                        }
                    }

                    FunderTransferParm[] parms = transferParms.toArray(new FunderTransferParm[transferParms.size()]);
                    return parms;
                }
            };
        return (FunderTransferParm[])getDBManager().executeReadOnlyTransaction(command);
    }

/**	Calculate the amount between the chargeable item and the responsible party of 
	the treatment plan. 
***********************************************************************************************/
public Integer calculateTransferAmount(BillingCRG.CalculateTransferAmountCR cr)
	throws PersistenceException
{
	final ClinicDBKey clinicKey = cr.getClinicKey();

	IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
		@Override
		public Object execute(DBManager manager)
			throws PersistenceException
		{
			MtDatabase db = (MtDatabase)manager.getCurrentDB();

			IChargeable chargeable = cr.getChargeable();
			PayPlanDBKey pPlanKey = cr.getPayPlanKey();

			PayPlanP pPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, pPlanKey);

			// Get the item type if this chargeable has one. 
			IChargeableTypeKey treatmentTypeKey = chargeable.getChargeableTreatmentTypeDBKey();
			NamedObjectP treatmentType =
					(NamedObjectP)UtilityManagerLocal.getObjectTIP(db, clinicKey, treatmentTypeKey);

			// Get the provider type if this chargeable has one. 
			ResourceTypeP resourceType = (ResourceTypeP)UtilityManagerLocal.getObjectTIP(
					db, clinicKey, chargeable.getRenderingProviderTypeDBKey());

			// In the case where this is a charge tran, we may also want to check the resource that performed it when
			// the resource type was unspecified. 
			if (resourceType == null && chargeable.getChargeTranDBKey() != null) {

				// Only a ChargeTranP has a rendering provider. Other tran types leave the provider
				// type unspecified.
				AccountEntryTranP tran = (AccountEntryTranP)UtilityManagerLocal.getObjectTIP(
												db, clinicKey, chargeable.getChargeTranDBKey());
				if (tran instanceof ChargeTranP) {
					ResourceP renderingPro = ((ChargeTranP)tran).getRenderingProviderResource();
					// A charge with no rendering provider keeps the provider type null.
					resourceType = (renderingPro == null) ? null : renderingPro.getType();
				}
			}

			// Tax is excluded. The plan computes only the non-tax portion payable for this item.
			int transferAmount = pPlan.calculateNontaxAmountPayable(chargeable, treatmentType, resourceType);

			return new Integer(transferAmount);						

		}	// End execute method
	};	// End of Command class

	return (Integer) getDBManager().executeReadOnlyTransaction(command);

}	// End calculateTransferAmount method


/**	Get Referring Resource, Treatment Plan and Financial Summary information for all
	treatment plans that match the given search parameters
***********************************************************************************************/
public ReferralSummary[] queryReferrals(BillingCRG.QueryReferralsCR cr)
	throws PersistenceException
{
	final ClinicDBKey clinicKey = cr.getClinicKey();

	// Check permission  
	ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", cr.getLocationKey());
	// The permission check runs before any database work. A denied check throws and no transaction
	// is started.
	AccessController.checkPermission(p);

	IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
		// Caution: this next line of code says decimal 997 and not hex. Decimal 997
		// is a prime number and hex 997 is not. Therefore, Base10 is correct.
		Hashtable<ResourceDBKey, ReferralSummary>   mSummaryTable = new Hashtable<ResourceDBKey, ReferralSummary>(997);
		// Keyed the same way as mSummaryTable, holding the distinct plans behind each summary.
		Hashtable<ResourceDBKey, HashSet<TreatmentPlanP>> mTreatmentPlanTable = new Hashtable<ResourceDBKey, HashSet<TreatmentPlanP>>(997);

		@Override
		public Object execute(DBManager manager) throws PersistenceException
		{
			MtDatabase db = (MtDatabase)manager.getCurrentDB();
			
			// Query comes in 2 flavors.
			// Either report on all referring resources or only those who are designated as 'Providers'.
			boolean useMarketingReferral = cr.isUseMarketingReferral();

			// We will track summaries for all resources in a Hashtable, and will fill it with 
			// info on every possible referring resource we might need (even if it will have zero account balance).
			fillTablesWithReferringResources(db, useMarketingReferral);

			// This must run after the tables are pre-filled, so that qualifying referrers keep
			// their address and phone even when they have no charges.
			doQueryWithSQL(db, cr);

			// Build the return value
			ReferralSummary[] summaries = new ReferralSummary[mSummaryTable.size()];
			int i = 0;
			Enumeration<ResourceDBKey> keys = mSummaryTable.keys();
			while (keys.hasMoreElements()) {
				ResourceDBKey key = keys.nextElement();
				ReferralSummary sum = mSummaryTable.get(key);
				
				HashSet<TreatmentPlanP> set = mTreatmentPlanTable.get(key);
				// Every key in mSummaryTable also has a plan set, because both tables are filled
				// together and accumulateResourceTotals creates the set before the summary, so
				// this get never returns null. Keep the two tables in step.
				sum.setTreatmentPlanCount(set.size());
				
				summaries[i++] = sum;
			}
			
			Arrays.sort(summaries, ReferralSummary.BY_REFERRING_RESOURCE_NAME);
			
			return summaries;
		}
		
		/**	Query by SQL approach.  For this approach, we append criteria to the SQL
			statement for every non null value in the CR
		*******************************************************************************************/
		private void doQueryWithSQL(MtDatabase db, BillingCRG.QueryReferralsCR cr)
		{
			ClinicLocationDBKey locKey = cr.getLocationKey();
			DayDate startChargeEffectiveDay = cr.getStartChargeEffectiveDay();
			DayDate endChargeEffectiveDay = cr.getEndChargeEffectiveDay();
			DayDate startPlanOpenedDay = cr.getStartPlanOpenedDay();
			DayDate endPlanOpenedDay = cr.getEndPlanOpenedDay();
			boolean useMarketingReferral = cr.isUseMarketingReferral();

			// Build up the SELECT statement
			SqlQueryBuilder stmtBldr = new SqlQueryBuilder(clinicKey, ChargeTranP.getClass(db));

			try {
				Statement stmt = db.createStatement();
				try {
					// Fill out the SELECT statement.
					stmtBldr.addComparisonClauseDayRangeNoNullCheck(ChargeTranP.getEffectiveCalAttribute(db), 
										startChargeEffectiveDay, endChargeEffectiveDay);
					
					if (locKey != null) {
						stmtBldr.addComparisonClause(ChargeTranP.getOwnerLocationRelationship(db), 
								ClinicLocationP.getIdAttribute(db), SqlQueryBuilder.SqlComparison.EQ, locKey.getID());
					}
					
					ResultSet rs = stmt.executeQuery(stmtBldr.getQueryString());
					// Ensure all fields are prefetched
					((MtResultSet)rs).setFetchObjectNumber(0);

					// We are always returning the first object in every result row
			        while (rs.next()) {

			        	// Get the next object from the ResultSet.
			            ChargeTranP next = (ChargeTranP)rs.getObject(1);

	                    // Cancelled charges are filtered here rather than in the SQL.
	                    if (next.isCancelled()) {
	                    	continue;
	                    }

	                    // We will always have a treatment plan for charge trans
	                    TreatmentPlanP plan = next.getTreatmentPlanOfChargeable();

	                    // Check day constraints
	                    DayDate openDay = plan.getOpenedDay();
	                    // When either plan-opened bound is given, a plan with no opened day is
	                    // excluded.
	                    if (  (startPlanOpenedDay != null && (openDay == null || openDay.before(startPlanOpenedDay)))
	                       || (endPlanOpenedDay != null && (openDay == null || openDay.after(endPlanOpenedDay)))) {
	                    	continue;
	                    }
	                    
	                    // Get referring resource
	                    ResourceP referringResource = (useMarketingReferral) ?
	                    		plan.getReferringMarketingResource() : plan.getReferringResource();

	                    accumulateResourceTotals(referringResource, next, plan);
				    }	// End while loop

				} finally {
					// The statement is closed whether the loop finishes or fails, before the catch
					// logs the error.
					stmt.close();
				}
			} catch (SQLException err) {
				String dbName = db.getName();
				// Building the query string can itself throw SQLException. That failure is ignored
				// so the original error is still logged below.
				try {
					Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " +
							err.getLocalizedMessage() + "  Stmt: " + stmtBldr.getQueryString());
				} catch (SQLException ignoreEx) {}
				Logger.getLogger(dbName).println(err);
				// The SQLException is logged and rethrown unchecked, so callers see only the
				// generic message.
				throw new RuntimeException("SQL query failure.");
			}
		}
		
			
		private void accumulateResourceTotals(ResourceP phys, ChargeTranP charge, TreatmentPlanP plan)
		{
			// Save the treatment plan in this resource's collection so that we know how many plans 
			// involve this particular resource at the end of the query
			HashSet<TreatmentPlanP> set = getPlanSet(phys);
			// A set is used because one plan has many charges. Two charges on the same plan count
			// as one plan. The plan is recorded even when the charge type below is unrecognised.
			set.add(plan);
				
			ReferralSummary summary = getResourceTotals(phys);

        	// Process the charge
            int revenue = charge.getAmountInCents();
			if (charge instanceof AppointmentChargeTranP) {

				summary.setAppointmentAndCptCount(summary.getAppointmentAndCptCount() + 1);
				// Revenue is summed in cents per bucket. For example, two appointment charges of
				// 1500 and 2500 give a count of 2 and revenue of 4000.
				summary.setAppointmentAndCptRevenue(summary.getAppointmentAndCptRevenue() + revenue);

            } else if (charge instanceof TaskChargeTranP) {

				summary.setTaskAndProductCount(summary.getTaskAndProductCount() + 1);
				summary.setTaskAndProductRevenue(summary.getTaskAndProductRevenue() + revenue);

            } else if (charge instanceof ProcedureChargeTranP) {
            	
            	// Only the first procedure's owner decides the bucket, so the charge must have at
            	// least one procedure. An owner that is none of the three types adds to no total,
            	// though the plan is still counted.
            	IProcedureOwnerP procOwner = ((ProcedureChargeTranP)charge).getProcedures()[0].getOwner();
            	if (procOwner instanceof AppointmentP) {
        			summary.setAppointmentAndCptCount(summary.getAppointmentAndCptCount() + 1);
        			summary.setAppointmentAndCptRevenue(summary.getAppointmentAndCptRevenue() + revenue);
            	} else if (procOwner instanceof TreatmentPlanP) {
            		// Ungrouped Appointments
        			summary.setAppointmentAndCptCount(summary.getAppointmentAndCptCount() + 1);
        			summary.setAppointmentAndCptRevenue(summary.getAppointmentAndCptRevenue() + revenue);
        		} else if (procOwner instanceof TaskP) {
    				summary.setTaskAndProductCount(summary.getTaskAndProductCount() + 1);
    				summary.setTaskAndProductRevenue(summary.getTaskAndProductRevenue() + revenue);
            	}

            } else if (charge instanceof ProductChargeTranP) {

    			summary.setTaskAndProductCount(summary.getTaskAndProductCount() + 1);
    			summary.setTaskAndProductRevenue(summary.getTaskAndProductRevenue() + revenue);

            } else {
				String dbName = charge.getMtDatabase().getName();
            	Logger.getLogger(dbName).println(
            			"Referral Summary processing found invalid charge type: " +
            			charge.getClass().getName(), true, true);
            }
		}
		
		
		private ReferralSummary getResourceTotals(ResourceP resource)
		{
			// Don't allow Referring Resource to be null by assigning 
			// all measures for null Resources to one key ReferralSummary object
			ResourceDBKey resourceKey = (resource == null) ?
					new ResourceDBKey(-1, "", null) : resource.getDBKey();
					
			// Referrers that were not pre-filled, or that do not qualify, are added here the first
			// time one of their charges is seen.
			ReferralSummary summary = mSummaryTable.get(resourceKey);
			if (summary == null) {
				if (resource == null) {
					// The shared no-referrer summary carries a null key, address and phone.
					summary = new ReferralSummary(null, null, null, 0, 0, 0, 0, 0);
				}
				else {
					PhoneNumber phone = (resource.getDefaultPhone() == null) ? null :
							resource.getDefaultPhone().getTransient();
					Address address = (resource.getAddress() == null) ? null :
							resource.getAddress().getTransient();
					summary = new ReferralSummary(resourceKey, address, phone, 0, 0, 0, 0, 0);
				}
				mSummaryTable.put(resourceKey, summary);				
			}

			return summary;
		}
		
		private HashSet<TreatmentPlanP> getPlanSet(ResourceP resource)
		{
			// We need to assign the same resourceKey to all null Referring Resources
			// so that they will summarize properly
			ResourceDBKey resourceKey = (resource == null) ?
					new ResourceDBKey(-1, "", null) : resource.getDBKey();
			
			HashSet<TreatmentPlanP> set = mTreatmentPlanTable.get(resourceKey);
			if (set == null) {
				set = new HashSet<TreatmentPlanP>(97);
				mTreatmentPlanTable.put(resourceKey, set);
			}
			
			return set;
		}
		
		private void fillTablesWithReferringResources(MtDatabase db, boolean useMarketingReferral)
		{
			MtObjectIterator<ResourceP> it = ResourceP.nameIteratorForClinic(db, clinicKey);
			while (it.hasNext()) {
				ResourceP resource = (ResourceP)it.next();

				// Only use resources that are qualified as the right type of Referring Agent
				if (resource.getReferrer() && (useMarketingReferral || resource.getProvider())) {

					ResourceDBKey resourceKey = resource.getDBKey();
					
					PhoneNumber defaultPhone = (resource.getDefaultPhone() == null) ? null :
							resource.getDefaultPhone().getTransient();
					
					Address address = (resource.getAddress() == null) ? null :
							resource.getAddress().getTransient();
					
					ReferralSummary summary = new ReferralSummary(resourceKey, address, defaultPhone, 
							0, 0, 0, 0, 0);
					mSummaryTable.put(resourceKey, summary);
					
					// Now add an empty HashSet of TreatmentPlans to that ReferralSummary's Set.
					// We will accumlate the total number of distinct treatment plans under this resource
					// at the end of the query.
					HashSet<TreatmentPlanP> set = new HashSet<TreatmentPlanP>(97);
					mTreatmentPlanTable.put(resourceKey, set);
				}
			}
			// Close the iterator to terminate the internal query.
            it.close();
		}

	};	// End of IDBReadOnlyCommand class
	
	return (ReferralSummary[]) getDBManager().executeReadOnlyTransaction(command);
}

//**************************************************************************************************
//* Provider Payment
//**************************************************************************************************
/** Query the charge details for the provider payment report.
***********************************************************************************************/
public ProviderPaymentDetail[] queryPaymentChargeDetails(BillingCRG.QueryPaymentChargeDetailsCR cr)
	throws PersistenceException
{
	final ClinicDBKey clinicKey = cr.getClinicKey();
	final ClinicLocationDBKey locKey = cr.getLocationKey();

	// Check permission  
	ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", locKey);
	// The permission is checked against the location from the request, which may be null.
	AccessController.checkPermission(p);

	IDBReadOnlyCommand command = new IDBReadOnlyCommand()
	{
		@Override
		public Object execute(DBManager manager) 
							throws PersistenceException
		{
			MtDatabase db = (MtDatabase)manager.getCurrentDB();

			DayDate fromDay = cr.getStartDay();
			DayDate toDay = cr.getEndDay();
			ResourceDBKey providerKey = cr.getProviderKey();

			Comparator<ProviderPaymentDetail> comparator = cr.getComparator();

			// Build up the SELECT statement
			ProviderPaymentDetail[] details = queryDetailsSQL(db, locKey, fromDay, toDay, providerKey);


			// Sort the return value
			Arrays.sort(details, comparator);
			return details;

		}		// end execute

		
		/**	SQL query approach. For this approach, we append criteria to the SQL statement for every non null value in the CR
		**********************************************************************************************************************/
		public ProviderPaymentDetail[] queryDetailsSQL(MtDatabase db, ClinicLocationDBKey locKey, DayDate fromDay, DayDate toDay
																				, ResourceDBKey providerKey)
								throws PersistenceException
		{
			SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey, CurrencyTranP.getClass(db));
			try {
				Statement stmt = db.createStatement();
				try {

					// Fill out the SELECT statement.
					if (locKey != null) {
						bldr.addComparisonClause(CurrencyTranP.getOwnerLocationRelationship(db)
								, ClinicLocationP.getIdAttribute(db), SqlQueryBuilder.SqlComparison.EQ, locKey.getID());
					}

					// The day range is added only when at least one bound is given.
					if (fromDay != null || toDay != null) {
						bldr.addComparisonClauseDayRangeNoNullCheck(CurrencyTranP.getEffectiveCalAttribute(db), fromDay, toDay);
					}

					// Only payment transactions that are not cancelled are selected.
					bldr.addMethodComparisonClause(SqlQueryBuilder.SqlMethod.CURRENCY_TRANP_IS_PAYMENT, 
							SqlQueryBuilder.SqlComparison.EQ, true);
					
					bldr.addComparisonClause(CurrencyTranP.getCancelledAttribute(db), 
							SqlQueryBuilder.SqlComparison.EQ, false);

					// Arrays.sort on objects is stable, so this posting order still breaks ties
					// left by the caller's comparator.
					bldr.setOrderBy(CurrencyTranP.getEffectiveCalAttribute(db), CurrencyTranP.getDateTimePostedAttribute(db));
					
					ResultSet rs = stmt.executeQuery(bldr.getQueryString());

					// Ensure all fields are prefetched
					((MtResultSet)rs).setFetchObjectNumber(0);

					// We are always returning the first object in every result row
					ArrayList<ProviderPaymentDetail> entries = new ArrayList<ProviderPaymentDetail>(10000);
					// A null providerKey is expected here and leaves selectedPro null.
					ResourceP selectedPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, providerKey);

					while (rs.next()) {
						// Get the next object from the ResultSet.
			            CurrencyTranP payment = (CurrencyTranP)rs.getObject(1);

			            String locName = payment.getOwnerLocation().getName();
			            EntityName payOwnerName = payment.getOwner().getEntityDBKey().getEntityName();
			            DayDate payDay = payment.getEffectiveDay();
			            String payTypeName = payment.getHandledBy().getName();
			            String payDesc = payment.getDescription();

			            PaymentAppP[] paymentAppsP = payment.getAppliedBy();

			            // Application order does not matter, because the caller sorts the result.
			            for (int i=paymentAppsP.length-1; i >= 0; i--) {

			            	PaymentAppP nextAppP = paymentAppsP[i];

			            	IPayableItemP item = nextAppP.getPaidItem();

			            	ResourceP provider = item.getRenderingProviderResource();
							// A null selected provider means all providers. A specific provider
							// never matches an application whose item has no rendering provider.
							if (selectedPro == null || selectedPro.equals(provider)) {
							
			            		String chargeDesc = item.getChargeDescription();
			            		EntityName patName = (item.getTransferPatient() == null) ? null :
			            				item.getTransferPatient().getEntityName().getTransient();
			            		DayDate serviceDay = item.getServiceDay();
			            		// This is the amount of this one application, not the whole
			            		// payment. A payment applied to three items yields up to three
			            		// details.
			            		int amount = nextAppP.getAmountInCents();
			            		EntityName providerName = (provider == null) ? null : provider.getEntityName().getTransient();
								byte type = item.getTransientChargeType();
			            		ProviderPaymentDetail detail = new ProviderPaymentDetail(locName, payOwnerName, payDay, payTypeName
			            				, payDesc, chargeDesc, patName, serviceDay, amount, providerName, type);

			            		entries.add(detail);
			            	}  // if (selectedPro == null || selectedPro.equals(provider))
			            }
					}
					ProviderPaymentDetail[] details = entries.toArray(new ProviderPaymentDetail[entries.size()]);

					return details;

				} finally {
					stmt.close();
				}
			} catch (SQLException err) {
				String dbName = db.getName();
				try {
					Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " +
							err.getLocalizedMessage() + "  Stmt: " + bldr.getQueryString());
				} catch (SQLException ignoreEx) {}
				Logger.getLogger(dbName).println(err);
				throw new RuntimeException("SQL query failure.");
			}
		}


	};	// End of IDBReadOnlyCommand class

	return (ProviderPaymentDetail[]) getDBManager().executeReadOnlyTransaction(command);
}
    /**
     * Queries charge details by location, provider and day range.
     *
     */
    public ProviderChargeDetail[] queryChargeProviderDetails(final BillingCRG.QueryChargeProviderDetailsCR cr)
        throws PersistenceException {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        final ClinicLocationDBKey locKey = cr.getLocationKey();

        // Access is checked against the location key before any database work is done.
        ItemPermission p = new ItemPermission(AccountEntryP.class.getName(),
            "query", locKey);
        AccessController.checkPermission(p);

        final IDBReadOnlyCommand chargeDetailsCommand = new IDBReadOnlyCommand()
            {
                @Override
				public Object execute(DBManager manager)
                    throws PersistenceException {

                    MtDatabase db = (MtDatabase) manager.getCurrentDB();

                    DayDate fromDay = cr.getStartDay();
                    DayDate toDay = cr.getEndDay();
                    ResourceDBKey providerKey = cr.getProviderKey();
                    boolean unpaidOnly = cr.isUnpaidOnly();
                    Comparator<ProviderChargeDetail> comparator = cr.getComparator();

                    // Get related data
                    ClinicLocationP loc = (locKey == null) ? null :
                        (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, locKey);

                    ResourceP selectedPro = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, providerKey);


                     ProviderChargeDetail[] details = queryDetailsSQL(db, loc, selectedPro, fromDay,
                        toDay, unpaidOnly);
                    // The request comparator reorders the SQL result. Arrays.sort on objects is
                    // stable, so entries it ranks equal keep the query's order of effective day,
                    // then posted time. A null comparator falls back to natural ordering.
                    Arrays.sort(details, comparator);
                    return details;

                }

                private ProviderChargeDetail[] queryDetailsSQL(MtDatabase db,
                    ClinicLocationP loc,  ResourceP selectedPro, DayDate fromDay, DayDate toDay,
                    boolean unpaidOnly)
                {
                    SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey,
                        ChargeTranP.getClass(db));
                    try
                    {
                        Statement stmt = db.createStatement();
                        try
                        {
                            ResultSet rs;
                            if (loc != null)
                            {
                                bldr.addComparisonClause(
                                    ChargeTranP.getOwnerLocationRelationship(db),
                                    ClinicLocationP.getIdAttribute(db),
                                    SqlQueryBuilder.SqlComparison.EQ, loc.getId());
                            }

                            // Either bound may be null, which leaves the range open on that side.
                            // With both null, no day filter is added.
                            if (fromDay != null || toDay != null)
                            {
                                bldr.addComparisonClauseDayRangeNoNullCheck(
                                    ChargeTranP.getEffectiveCalAttribute(db), fromDay, toDay);
                            }
                            if (selectedPro != null)
                            {
                                bldr.addComparisonClause(
                                    ChargeTranP.getRenderingProviderResourceRelationship(db),
                                    ResourceP.getIdAttribute(db),
                                    SqlQueryBuilder.SqlComparison.EQ, selectedPro.getId());
                            }

                            // Cancelled charges are never reported.
                            bldr.addComparisonClause(ChargeTranP.getCancelledAttribute(db),
                                SqlQueryBuilder.SqlComparison.EQ, false);


                            bldr.setOrderBy(ChargeTranP.getEffectiveCalAttribute(db),
                                ChargeTranP.getDateTimePostedAttribute(db));

                            rs = stmt.executeQuery(bldr.getQueryString());
                            ((MtResultSet) rs).setFetchObjectNumber(0);

                            ArrayList<ProviderChargeDetail> entries =
                                new ArrayList<ProviderChargeDetail >(10000);

                            while (rs.next())
                            {
                                ChargeTranP charge = (ChargeTranP) rs.getObject(1);

                                int transferNontaxPaidAmount = charge.getAmountNontaxTransferPaid();
                                // The paid total counts amounts paid by funder transfer as well as
                                // direct nontax payments. Tax paid is not counted.
                                int totalNontaxPaidAmount = charge.getAmountNontaxPaid() +
                                    transferNontaxPaidAmount;
                                int chargeAmount = charge.getAmountInCents();

                                // Paid amounts are negative here, so a charge counts as settled
                                // once the negated paid total reaches the charge amount. For a
                                // 5000-cent charge, a paid total of -5000 gives 5000 >= 5000 and
                                // the charge is skipped. A paid total of -3000 gives 3000, and the
                                // charge is kept.
                                if (unpaidOnly && (-1)*totalNontaxPaidAmount >= chargeAmount)
                                    continue;

                                String locName = charge.getOwnerLocation().getName();
                                String chargeDesc = charge.getDescription();
                                EntityDBKey patKey = charge.getOwner().getEntityDBKey();
                                DayDate serviceDay = charge.getServiceDay();
                                ResourceP provider = charge.getRenderingProviderResource();
                                // Charges without a rendering provider get a null provider name.
                                EntityName providerName = (provider == null) ? null :
                                    provider.getEntityName().getTransient();
                                byte type = charge.getTransientChargeType();

                                ProviderChargeDetail detail = new ProviderChargeDetail(locName, chargeDesc, 
                                    patKey, serviceDay, chargeAmount, providerName, type, 
                                    totalNontaxPaidAmount);


                                entries.add(detail);

                            }
                            return entries.toArray(new ProviderChargeDetail[entries.size()]);
                        }
                        finally
                        {
                            // Closing the statement also closes its result set, including when an
                            // exception leaves the loop early.
                            stmt.close();
                        }
                    }
                    catch (SQLException err)
                    {
                        String dbName = db.getName();
                        // Building the query string can throw again, so that second failure is
                        // swallowed here. The original error is then still logged and turned into
                        // the unchecked exception below.
                        try
                        {
                            Logger.getLogger(dbName).println(
                                "SQL query failure.  " + "Error: " + err.getErrorCode() + " " +
                                    err.getLocalizedMessage() + "  Stmt: " + bldr.getQueryString());
                        }
                        catch (SQLException e)
                        {
                        }

                        Logger.getLogger(dbName).println(err);
                        // Callers receive only this unchecked exception. The SQL error code and
                        // statement text appear only in the log.
                        throw new RuntimeException("SQL query failure.");
                    }
                }
            };

            // The whole query runs inside one read-only transaction.
            return (ProviderChargeDetail[]) getDBManager().executeReadOnlyTransaction(
                chargeDetailsCommand);

    }


    /*
     * reads if a telus estimate can be submitted
     */
    public Boolean readCanSubmitTelusEstimate(final BillingCRG.ReadCanSubmitTelusEstimateCR cr)
        throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();

        // construct and execute command
        final IDBReadOnlyCommand estimateCommand = new IDBReadOnlyCommand()
        {
            @Override
			public Object execute(DBManager manager)
                throws PersistenceException
            {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();

                // A null plan key answers false without loading a plan or checking permission.
                if (tPlanKey == null)
                {
                    return Boolean.FALSE;
                }

                TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal
                    .getObjectTIP(db, clinicKey, tPlanKey);

                // Permission is checked against the loaded plan, so the plan lookup happens before
                // the check.
                ItemPermission p = new ItemPermission(PayPlanP.class.getName(), "readByPatient",
                    tPlan);
                AccessController.checkPermission(p);

                for (PayPlanP pPlan : tPlan.getPayPlans())
                {
                    EAgentP[] agents = pPlan.getFunder().getEAgents();

                    for (EAgentP eAgent : agents)
                    {
                        // Returns true on the first e-agent of any pay plan's funder whose layout
                        // name matches exactly, case included.
                        if (eAgent.getEInvoiceLayoutName().equals("TELUS Health"))
                        {
                            return Boolean.TRUE;
                        }
                    }
                }

                return Boolean.FALSE;
            }
        };

        return (Boolean) getDBManager().executeReadOnlyTransaction(estimateCommand);
    }

    /**
     * Searches active funders by name prefix and province, ordered by search name.
     * 
     */
    public FunderExtendedDBKey[] searchFunders(final BillingCRG.SearchFundersCR cr)
        throws PersistenceException
    {

        // construct and execute command
        final IDBReadOnlyCommand searchCommand = new IDBReadOnlyCommand()
        {
            @Override
			public Object execute(DBManager manager)
                throws PersistenceException
            {

             ClinicDBKey clinicKey = cr.getClinicKey();
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                String name = cr.getName();
                String province = cr.getProvince();

                SqlQueryBuilder stmtBldr = new SqlQueryBuilder(clinicKey, FunderP.getClass(db));
                Connection jdbcConn =  db.getJDBCConnection();
                try {
                    Statement stmt = jdbcConn.createStatement();
                    try
                    {
                        // The pattern is the lower-cased name followed by a wildcard, so "Blue"
                        // becomes "blue%" and matches by prefix only.
                        if (!StringUtilities.isEmpty(name))
                        {
                            stmtBldr.addComparisonClause(FunderP.getSearchNameAttribute(db),
                                SqlQueryBuilder.SqlComparison.LIKE,
                                name.toLowerCase() + '%');
                        }
                        if (province != null && !province.isEmpty()) {
                            // the value goes into the query as a quoted literal, so embedded quotes are doubled
                            stmtBldr.addComparisonClause(FunderP.getAddressRelationship(db),
                                AddressP.getProvinceAttribute(db),
                                SqlQueryBuilder.SqlComparison.EQ,
                                "'" + province.replace("'", "''") + "'");
                        }
                        // Archived funders are always excluded, whatever the other filters are.
                        stmtBldr.addComparisonClause(FunderP.getArchiveStatusAttribute(db),
                            SqlQueryBuilder.SqlComparison.EQ, ArchiveStatus.ACTIVE.getLevel());

                        stmtBldr.setOrderBy(FunderP.getSearchNameAttribute(db));

                        String query = stmtBldr.getQueryString();
                        ResultSet rs = stmt.executeQuery(query);
                        ((MtResultSet) rs).setFetchObjectNumber(0);

                        ArrayList<FunderP> funders = new ArrayList<>();

                        while (rs.next())
                        {
                            FunderP funder = (FunderP) rs.getObject(1);
                            funders.add(funder);
                        }

                        return ObjectP.getTransientKeys(funders.toArray(
                            new FunderP[0]), FunderExtendedDBKey.class, true);
                    }
                    finally
                    {
                        stmt.close();
                    }
                }
                catch (SQLException err)
                {
                    String dbName = db.getName();
                    try
                    {
                        Logger.getLogger(dbName).println("SQL query failure.  " + "Error: " +
                            err.getErrorCode() + " " + err.getLocalizedMessage() + "  Stmt: " +
                            stmtBldr.getQueryString());
                    }
                    catch (SQLException e)
                    {
                        Logger.getLogger(dbName).println("SQL query failure.  " + "Error: " +
                            err.getErrorCode() + " " + err.getLocalizedMessage());
                    }
                    Logger.getLogger(dbName).println(err);
                    throw new RuntimeException("SQL query failure.");
                }
            }
        };
        return (FunderExtendedDBKey[]) getDBManager().executeReadOnlyTransaction(searchCommand);
    }

    /**
     * Creates one procedure and its charge for each spec, each under the patient's most recent
     * active treatment plan. Returns one account update per spec, in spec order.
     */
    public AccountInfoUpdate[] createProcedureCharges(final CreateProcedureChargesSR cr)
        throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        // construct and execute command
        IDBOtherCommand procedureChargesCommand = new IDBOtherCommand()
        {
            @Override
            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                CreateProcedureChargesSR.ChargeSpec[] chargeSpecs = cr.getChargeSpecs();
                AccountInfoUpdate[] accountUpdates = new AccountInfoUpdate[chargeSpecs.length];

                // All specs run inside one transaction command. A failure on any spec throws out
                // of the loop, and later specs are not processed. Each account update keeps the
                // index of its spec.
                for (int iSpec = 0; iSpec < chargeSpecs.length; iSpec++) {
                    CreateProcedureChargesSR.ChargeSpec c = chargeSpecs[iSpec];

                    PatientDBKey patientKey = c.getPatientKey();
                    PatientP patient = (PatientP) UtilityManagerLocal.getObjectTIP(
                        db, clinicKey, patientKey);

                    // Calculate the most recent active treatment plan.
                    final TreatmentPlanP recentTPlan = patient.calculateMostRecentActiveTreatmentPlan(
                        patient.calculateActiveTreatmentPlans());
                    // A charge cannot be attached without an active plan, so the whole request
                    // fails here for such a patient.
                    if (recentTPlan == null) {
                        throw new PersistenceException(
                            new RequestResponse(RequestResponse.INVALID_STATUS,
                                "No active recent treatment plan found for patient"));
                    }

                    ProcedureP procedureP = createProcedure(db, c, recentTPlan, manager);

                    // The shared overload takes parallel arrays indexed by procedure. Each value
                    // is therefore wrapped as a one-element array for the single procedure at
                    // index 0.
                    int[] chargeAmounts = new int[]{c.getChargeAmount()};
                    String[] chargeDescriptions = new String[]{c.getChargeDescription()};
                    boolean[] displayRenderingProviders = new boolean[]{c.isDisplayRenderingProvider()};
                    ClinicLocationDBKey chargeOwnerLocKey = c.getChargeOwnerLocKey();
                    // A null list becomes one empty row rather than null, so index 0 still exists
                    // for the single procedure. The tax keys below follow the same rule.
                    FunderTransferParm[][] transferParms = c.getTransferParms() == null ?
                        new FunderTransferParm[1][0] : new FunderTransferParm[][]{c.getTransferParms()};
                    TaxTypeDBKey[][] taxKeys = c.getTaxKeys() == null ?
                        new TaxTypeDBKey[1][0] : new TaxTypeDBKey[][]{c.getTaxKeys()};

                    ClinicLocationP chargeOwnerLocation = (ClinicLocationP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeOwnerLocKey);

                    // This call changes the FunderTransferParm objects from the spec in place. The
                    // transferParms array above wraps that same array without copying it. The
                    // computed amounts reach createProcedureCharges only because this call runs
                    // first.
                    calculateTransferredAmounts(c.getTransferParms(), procedureP, c.getTaxKeys());

                    accountUpdates[iSpec] = createProcedureCharges(manager, patient, new ProcedureP[]{procedureP},
                        chargeAmounts, chargeDescriptions, displayRenderingProviders, chargeOwnerLocation,
                        transferParms, taxKeys, c.isIncludeInPayPlanCoverageTotals(), c.isPreAuthFramework(),
                        c.getEffectiveDay());

                    // Appointment update events are published for each patient after that
                    // patient's charge has been created.
                    AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);
                }
                return accountUpdates;
            }

            // Builds the procedure from the spec and the plan. The owner, treatment plan and ICD
            // codes come from the plan, and the remaining fields come from the procedure spec.
            private ProcedureP createProcedure(MtDatabase db, CreateProcedureChargesSR.ChargeSpec spec, TreatmentPlanP tPlan, DBManager manager)
                    throws PersistenceException {
                Procedure proc = new Procedure();
                CreateProcedureChargesSR.ProcedureSpec procSpec = spec.getProcedure();

                // The rendering provider always comes from the treatment plan's managing
                // professional, never from the charge spec.
                ResourceP renderingProviderP = tPlan.getManagingProfessional();

                ProcedureCodeP procedureCodeP = ProcedureCodeP.lookupName(db, clinicKey, procSpec.getProcCodeName().toLowerCase());
                ProcedureCodeExtendedDBKey procCodeExKey = (ProcedureCodeExtendedDBKey) procedureCodeP.getExtendedKey();

                IcdCodeDBKey[] icdCodeKeys = ObjectP.getTransientKeys(tPlan.getIcdCodes(), IcdCodeDBKey.class, false);

                proc.setPrice(procSpec.getPrice());
                proc.setServicePlaceCodeKey(getServicePlaceKey(db, procSpec.getServicePlaceName()));
                proc.setProcedureModCodeKeys(getProcModifierKeys(db, procSpec.getModifierNames()));
                proc.setQuantity(procSpec.getQuantity());
                proc.setMeasureKey(getProcedureMeasureTypeKey(db, procSpec.getMeasureTypeName(), procedureCodeP));
                proc.setProcedureCodeExtendedKey(procCodeExKey);
                proc.setRenderingProviderKey(renderingProviderP.getDBKey());
                proc.setRenderingProviderTypeKey(renderingProviderP.getDBKey().getTypeKey());
                proc.setProcedureCodeExtendedKey(procCodeExKey);
                proc.setIcdCodeKeys(icdCodeKeys);
                proc.setOwnerKey(tPlan.getDBKey());
                proc.setRenderingDay(procSpec.getServiceDay());
                proc.setRenderingLocationKey(procSpec.getEntryLocationKey());
                proc.setTreatmentPlanKey(tPlan.getDBKey());
                proc.setExternalFacilityKey(getExternalFacilityKey(db, procSpec.getExternalFacilityName()));

                return PatientManagerLocal.createProcedure(db, clinicKey, proc, tPlan, manager);
            }

            // Does nothing when no transfer parms are given. Otherwise it builds a Chargeable for
            // the new procedure and records on each parm the nontax amount treated as already
            // transferred.
            private void calculateTransferredAmounts(FunderTransferParm[] parms, ProcedureP procedureP,
                                                     TaxTypeDBKey[] taxTypeDBKeys) throws PersistenceException {
                if (parms == null || parms.length == 0)
                    return;

                Procedure procedure = procedureP.getTransient();
                ProcedureCodeDBKey procCodeKey = procedure.getProcedureCodeKey();
                DayDate providedDay = procedure.getRenderingDay();
                ResourceDBKey proKey = procedure.getRenderingProviderKey();
                // A procedure without a rendering provider gives a null provider type.
                ResourceTypeDBKey proTypeKey = (proKey == null) ? null : proKey.getTypeKey();

                Chargeable chargeable = new Chargeable(procCodeKey.getName(), procCodeKey,
                    procedure.getTotalDefaultAmountInCents(),
                    TaxType.calculateTax(procedure.getTotalDefaultAmountInCents(), taxTypeDBKeys),
                    parms, providedDay, null, proTypeKey);

                // Every transfer parm receives the same value. It is computed once from the
                // procedure's default total and its tax, not from the spec's charge amount.
                for (FunderTransferParm transferParm : parms)
                {
                    transferParm.setNontaxPreviouslyTransferredAmount(
                    chargeable.getChargeableFundableTaxAmount() -
                    chargeable.getChargeableNetNontaxAmount());
                }

            }

            private ProcedureQuantityMeasureTypeDBKey getProcedureMeasureTypeKey(MtDatabase db, String name, ProcedureCodeP procedureCodeP)
                    throws PersistenceException {
                // With no name, the measure type falls back to "goods" for product codes and to
                // "procedure" otherwise. The lookup uses the lower-cased name, and a missing type
                // fails the request.
                String measureName = name != null ? name : (procedureCodeP.getIsProduct() ? "goods" : "procedure");
                ProcedureQuantityMeasureTypeP quantityMeasureTypeP =
                        ProcedureQuantityMeasureTypeP.lookupProcQMTypeName(db, clinicKey.getID(), measureName.toLowerCase());

                if (quantityMeasureTypeP == null)
                    throw new PersistenceException("Measure type '" + measureName + "' is not found", PersistenceException.OBJECT_NOT_FOUND);

                return quantityMeasureTypeP.getDBKey();
            }

            private ServicePlaceCodeDBKey getServicePlaceKey(MtDatabase db, String servicePlaceName) throws PersistenceException {
                if (servicePlaceName == null)
                    return null;

                return ServicePlaceCodeP.lookupName(db, clinicKey, servicePlaceName.toLowerCase()).getDBKey();
            }

            private ProcedureModCodeDBKey[] getProcModifierKeys(MtDatabase db, String[] modifierNames)
                    throws PersistenceException {
                // Null or empty modifier names give null, not an empty array.
                if (modifierNames == null || modifierNames.length == 0)
                    return null;

                ProcedureModCodeDBKey[] codeDBKeys = new ProcedureModCodeDBKey[modifierNames.length];
                for (int i = 0; i < modifierNames.length; i++)
                    codeDBKeys[i] = ProcedureModCodeP.lookupName(db, clinicKey, modifierNames[i]).getDBKey();

                return codeDBKeys;
            }

            // No name means no external facility. A name that does not resolve fails the request.
            private ResourceDBKey getExternalFacilityKey(MtDatabase db, String extFacilityName) throws PersistenceException {
                if (extFacilityName == null)
                    return null;

                ResourceP resourceP = ResourceP.lookupResourceName(db, clinicKey.getID(), extFacilityName.toLowerCase());
                if (resourceP == null)
                    throw new PersistenceException("External facility '" + extFacilityName + "' is not found", PersistenceException.OBJECT_NOT_FOUND);

                return resourceP.getDBKey();
            }
        };

        return (AccountInfoUpdate[]) getDBManager().executeOtherTransaction(
            procedureChargesCommand);
    }
}
