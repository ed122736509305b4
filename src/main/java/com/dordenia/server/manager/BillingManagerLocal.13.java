package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.BalanceQueryVersionP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.CompensationStatementAdviceP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountInfo;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.manager.billing.AccountBalanceEntriesQuery;
import com.dordenia.server.manager.billing.AccountBalanceQuery;
import com.dordenia.server.manager.billing.AccountEntriesQuery;
import com.dordenia.server.manager.billing.DatedAccountBalanceQuery;
import com.dordenia.server.manager.billing.DatedSplittedAccountBalanceQuery;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.sql.MtResultSet;

import java.security.AccessController;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Server-side billing reads. Each public method wraps its database work in an IDBReadOnlyCommand
 * run by executeReadOnlyTransaction. A permission that needs only a key from the request is
 * checked before the transaction starts. A permission that needs a loaded object is checked inside
 * it, once the object has been read.
 */
public class BillingManagerLocal
{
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
          AccountEntry[] entries = (AccountEntry[])accountEntries.toArray(new AccountEntry[0]);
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
          AccountEntry[] charges = (AccountEntry[])chargesList.toArray(new AccountEntry[chargesList.size()]);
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
        
        AccountEntry[] entries = (AccountEntry[])accountEntries.toArray(new AccountEntry[accountEntries.size()]);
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
}
