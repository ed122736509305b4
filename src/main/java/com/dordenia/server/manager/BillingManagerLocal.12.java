package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.AdjustmentTranP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PayTypeP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.ReceiptAdviceP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfo;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.UnpostedSummary;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

/**
 * Server-side billing operations. Each public operation runs inside one database transaction and
 * returns the changed entries with the owner's new balance.
 */
public class BillingManagerLocal
{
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
          PayPlanP planP = (PayPlanP)it.next();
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
                (TransferTranP)transferTranToAdjust, 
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
          throw new PersistenceException(8);
        }
        
        // A cancellation may not take effect on a day before the payment's own effective day.
        if (payment.getEffectiveDay().after(cr.getEffectiveDay()))
        {
          BillingMessage msg = new BillingMessage(41);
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
          charges = (ChargeTranP[])UtilityManagerLocal.readObjectsTIP(db, clinicKey,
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



}
