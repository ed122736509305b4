/*
 * Builds aged account balance entries for patients, funders and pay plans from the dated balance
 * rows returned by one query, optionally filtered and split by funding stream (a treatment plan's
 * injury cause). calculateBalanceAgingEntries first fixes the allowed location set and then walks
 * each row. Patient rows age the patient's own account entries once per patient. Funder and pay
 * plan rows age their unpaid funder transfers, and funder rows also age unapplied currency once
 * per funder. Each amount passes through createGroupingKey, which applies the request's filters,
 * and then lands in a per-key summary in one of three tables, which are trimmed by minimum balance
 * and concatenated.
 */
package com.dordenia.server.manager.billing;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.AdjustmentTranP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.DatedAccountBalanceP;
import com.dordenia.persist.clinic.DatedFunderAccountBalanceP;
import com.dordenia.persist.clinic.DatedPatientAccountBalanceP;
import com.dordenia.persist.clinic.DatedPayPlanAccountBalanceP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.sql.MtResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * mAllowedLocations is set only inside calculateBalanceAgingEntries, so the private process
 * methods depend on being reached from it.
 */
public class DatedSplittedAccountBalanceQuery extends DatedAccountBalanceQuery {
  /**
   * Length of each aging summary array; filterMinBalance reads the total from its last index, 5.
   */
  private static final int AGING_ARRAY_SIZE = 6;

  /**
   * Used when the request passes an empty stream array, turning that into every listed stream,
   * split by stream.
   */
  public static String[] ALL_FUNDING_STREAMS = {
    "OTH", "MVA", "WRI", "GOV", "TPP", "PRI"
  };

  /**
   * Location IDs an entry's owner location must belong to; rebuilt on every
   * calculateBalanceAgingEntries call.
   */
  private Set<Integer> mAllowedLocations;
  /**
   * Null means no stream filter and no splitting by stream; non-null both filters keys by stream
   * and adds the stream to each key.
   */
  private Set<String> mFundingStreams;
  /**
   * Calendar form of the request's effective day, needed by the charge "as of" calls in
   * processCharge.
   */
  private GregorianCalendar mDaysCurrentCal;

  /**
   * A null stream array leaves mFundingStreams null, so entries are neither filtered nor split by
   * stream; an empty array expands to ALL_FUNDING_STREAMS, so entries are split by stream and any
   * stream outside that list is dropped.
   */
  public DatedSplittedAccountBalanceQuery(BillingCRG.QueryAccountBalancesCR request) {
    super(request);
    String[] streams = request.getFundingStreams();
    if (streams != null) {
      if (streams.length == 0) {
        streams = ALL_FUNDING_STREAMS;
      }
      mFundingStreams = new HashSet<String>(Arrays.asList(streams));
    }
    mDaysCurrentCal = new GregorianCalendar();
    mDaysCurrentCal.setTime(DayDate.toDate(request.getEffectiveDay()));
  }

  /**
   * Returns patient entries first, then funder, then pay plan entries. An SQLException or any
   * other exception raised while reading rows, including a PersistenceException from the
   * processing, is logged and rethrown as a RuntimeException.
   */
  @Override
  protected BalanceAgingEntry[] calculateBalanceAgingEntries(MtDatabase database, ClinicDBKey clinicKey, ClinicLocationP location, DayDate daysCurrentDay,
      int minBalanceInCents, boolean minBalanceAbsolute)
      throws PersistenceException {
    // One table per account kind, so a pay plan key, which stores the pay plan ID in the funder
    // slot, never merges with a funder key holding the same number.
    Hashtable<EntryKey, BalanceAgingEntry> patientEntryTable = new Hashtable<EntryKey, BalanceAgingEntry>(10007);
    Hashtable<EntryKey, BalanceAgingEntry> funderEntryTable = new Hashtable<EntryKey, BalanceAgingEntry>(10007);
    Hashtable<EntryKey, BalanceAgingEntry> payPlanEntryTable = new Hashtable<EntryKey, BalanceAgingEntry>(10007);
    // With a location given, only that location is allowed; otherwise every allowed location of
    // the clinic is.
    if (location != null) {
      mAllowedLocations = new HashSet<Integer>();
      mAllowedLocations.add(location.getId());
    } else {
      mAllowedLocations = new HashSet<Integer>(getAllowedLocationIds(database, clinicKey));
    }
    // The query can return several dated rows for one patient or funder; these sets make the
    // whole-account scans run once per ID, while transfers are still taken from every row.
    Set<Integer> processedPatients = new HashSet<Integer>(10007);
    Set<Integer> processedFunders = new HashSet<Integer>(10007);
    SqlQueryBuilder bldr = createQueryBuilder(database, clinicKey, location, daysCurrentDay, mQueryRequest
                                                                                                   .includesFunderType(),
        mQueryRequest.includesPatientType(), minBalanceInCents, minBalanceAbsolute);
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = database.createStatement();
      rs = stmt.executeQuery(bldr.getQueryString());
      ((MtResultSet) rs).setFetchObjectNumber(0);
      while (rs.next()) {
        Object next = rs.getObject(1);
        DatedAccountBalanceP datedBal = (DatedAccountBalanceP) next;
        if (datedBal instanceof DatedPatientAccountBalanceP) {
          DatedPatientAccountBalanceP datedPatientBal = (DatedPatientAccountBalanceP) datedBal;
          PatientP patient = datedPatientBal.getPatient();
          // The row's own entries are not used for patients; processClientEntries rescans all of
          // the patient's account entries.
          if (!processedPatients.contains(patient.getId())) {
            processedPatients.add(patient.getId());
            processClientEntries(patientEntryTable, patient);
          }
        } else if (next instanceof DatedFunderAccountBalanceP) {
          DatedFunderAccountBalanceP datedFunderBal = (DatedFunderAccountBalanceP) datedBal;
          FunderP funder = datedFunderBal.getFunder();

          // Only transfer entries count, and cancelled funder transfers are skipped. Funder rows
          // key by the charge's transfer patient and pass an empty adjuster name and no pay plan
          // key.
          AccountEntryTranP[] tranP = datedFunderBal.getUnpaidAccountEntries();
          for (AccountEntryTranP tran : tranP) {
            if (tran instanceof TransferTranP) {
              TransferTranP temp = (TransferTranP) tran;
              FunderTransferP funderTransfer = temp.getFunderTransfer();
              if (funderTransfer.isCancelled()) {
                continue;
              }
              ChargeTranP chargeTranP = funderTransfer.getChargeTran();
              TreatmentPlanP tp = chargeTranP.getTreatmentPlanOfChargeable();
              // The stream comes from the treatment plan of the charge behind the transfer, or
              // "OTH" when there is none.
              String fundingStream = getFundingStream(tp);
              processFunderTransfer(funderEntryTable, tran.getOwnerLocation().getDBKey()
                  , "", null, funder, funderTransfer, temp, chargeTranP.getTransferPatient(), fundingStream);
            }
          }

          if (!processedFunders.contains(funder.getId())) {
            processedFunders.add(funder.getId());
            processFunderUnappliedOrOverpaidEntries(funderEntryTable, funder);
          }

        } else {
          // Any row that is neither a patient nor a funder balance is cast as a pay plan balance.
          // Its transfers are keyed by the pay plan and the pay plan's patient and carry the
          // adjuster info.
          DatedPayPlanAccountBalanceP datedPayPlanBal = (DatedPayPlanAccountBalanceP) datedBal;
          PayPlanP payPlan = datedPayPlanBal.getPayPlan();
          FunderP funder = payPlan.getFunder();
          PatientP patient = payPlan.getPatient();

          AccountEntryTranP[] tranP = datedPayPlanBal.getUnpaidAccountEntries();
          for (AccountEntryTranP tran : tranP) {
            if (tran instanceof TransferTranP) {
              TransferTranP temp = (TransferTranP) tran;
              FunderTransferP funderTransfer = temp.getFunderTransfer();
              if (funderTransfer.isCancelled()) {
                continue;
              }
              TreatmentPlanP tp = funderTransfer.getChargeTran().getTreatmentPlanOfChargeable();
              String fundingStream = getFundingStream(tp);
              processFunderTransfer(payPlanEntryTable, tran.getOwnerLocation().getDBKey()
                  , getAdjusterInfo(payPlan), payPlan.getDBKey(), funder, funderTransfer, temp, patient, fundingStream);
            }
          }

        }
      }
    } catch (SQLException err) {
      err.printStackTrace();
      String dbName = database.getName();
      // getQueryString can itself throw SQLException; that second failure is ignored so the
      // original error is still logged and rethrown.
      try {
        Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage() + "  Stmt: " + bldr.getQueryString());
      } catch (SQLException e) {
      }
      Logger.getLogger(dbName).println(err);
      throw new RuntimeException("SQL query failure");
    } catch (Exception ex) {
      Logger.getLogger(database.getName()).println(ex);
      throw new RuntimeException("Processing failure");
    } finally {
      // Close failures are only logged, so they do not replace the result or an exception already
      // being thrown.
      String dbName = database.getName();
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException err) {
          Logger.getLogger(dbName).println("Sql statement close failure. Error: " + err.getErrorCode() + " " + err.getLocalizedMessage());
        }
        if (rs != null) {
          try {
            rs.close();
          } catch (SQLException err) {
            Logger.getLogger(dbName).println("Sql result set close failure. Error: " + err.getErrorCode() + " " + err.getLocalizedMessage());
          }
        }
      }
    }
    // Filtering waits until all rows are processed, because a key's total is final only once every
    // contributing amount has been inserted.
    filterMinBalance(patientEntryTable, minBalanceInCents);
    filterMinBalance(funderEntryTable, minBalanceInCents);
    filterMinBalance(payPlanEntryTable, minBalanceInCents);
    Collection<BalanceAgingEntry> agingEntries = new ArrayList<BalanceAgingEntry>(
        patientEntryTable.size() + funderEntryTable.size() + payPlanEntryTable.size() + 1);
    agingEntries.addAll(patientEntryTable.values());
    agingEntries.addAll(funderEntryTable.values());
    agingEntries.addAll(payPlanEntryTable.values());
    return agingEntries.toArray(new BalanceAgingEntry[agingEntries.size()]);
  }

  private void filterMinBalance(Hashtable<EntryKey, BalanceAgingEntry> entries, int minBalance) {
    // Integer.MIN_VALUE means no minimum. With a minimum of 500, an entry totalling 499 is removed
    // and one totalling 500 stays. Iterator.remove avoids a ConcurrentModificationException during
    // the loop.
    if (entries.isEmpty() || minBalance == Integer.MIN_VALUE) {
      return;
    }
    Iterator<Map.Entry<EntryKey, BalanceAgingEntry>> it = entries.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<EntryKey, BalanceAgingEntry> e = it.next();
      // last summary slot holds the total
      int totals = e.getValue().getAgingSummary()[AGING_ARRAY_SIZE - 1];
      if (totals < minBalance) {
        it.remove();
      }
    }
  }

  /**
   * Currency and adjustment entries take the stream of the patient's most recent active treatment
   * plan, while charges use their own plan's stream in processCharge. Entries dated after the
   * effective day or owned by a location outside mAllowedLocations are skipped.
   */
  private void processClientEntries(Map<EntryKey, BalanceAgingEntry> balances, PatientP patient) throws PersistenceException {
    TreatmentPlanP latestTPlan = patient.calculateMostRecentActiveTreatmentPlan(patient.calculateActiveTreatmentPlans());
    String fundingStream = getFundingStream(latestTPlan);
    for (AccountEntryP e : patient.getAccountEntries()) {
      if (((e.getEffectiveDay().after(mDaysCurrentDay)))) {
        continue;
      }
      byte type = e.getTransientType();
      ClinicLocationDBKey clinicKey = e.getOwnerLocation().getDBKey();
      if (!mAllowedLocations.contains(clinicKey.getID())) {
        continue;
      }
      // 4: currency, 2: charge, 3: adjustment
      if (4 == type) {
        CurrencyTranP tx = (CurrencyTranP) e;
        // Only currency with transient status 0 is aged, and only by its unapplied part: a 10000
        // cent payment with 7500 applied is aged as 2500.
        if (tx.calculateTransientStatus() == 0) {
          int unappliedAmount = tx.getAmountInCents() - tx.getAmountApplied();
          EntryKey key = createGroupingKey(0, patient.getId(), clinicKey, fundingStream,
              true, tx.getHeadOfficeBills());
          processPatientAmount(balances, key, clinicKey, patient, fundingStream, tx.getEffectiveDay(),
              -unappliedAmount, unappliedAmount);
        }
      } else if (2 == type) {
        processCharge(balances, patient, clinicKey, (ChargeTranP) e);
      } else if (3 == type) {
        AdjustmentTranP adjTran = (AdjustmentTranP) e;
        // Adjustments are aged at their full amount, with nothing taken off for an applied part.
        int amount = adjTran.getAmountInCents();
        EntryKey key = createGroupingKey(0, patient.getId(), clinicKey, fundingStream,
            true, adjTran.getHeadOfficeBills());
        processPatientAmount(balances, key, clinicKey, patient, fundingStream,
            adjTran.getEffectiveDay(), amount, amount);
      }
    }
  }


  private void processCharge(Map<EntryKey, BalanceAgingEntry> balances
      , PatientP patient, ClinicLocationDBKey clinicKey, ChargeTranP charge) throws PersistenceException {
    // The unpaid part is the amount plus tax less transfers as of the effective day, minus the
    // negated paid amount. If the former is 10000 and getAmountPaidAsOf returns -3000,
    // chargePaidAmount is 3000 and 7000 is aged. When the unpaid part is zero, no entry is
    // created.
    if (charge.isCancelled()) {
      return;
    }
    TreatmentPlanP tp = charge.getTreatmentPlanOfChargeable();
    String fundingStream = getFundingStream(tp);
    int chargePaidAmount = -charge.getAmountPaidAsOf(mDaysCurrentCal);
    int patientAmountUnpaid = charge.getAmountPlusTaxLessTransfersAsOf(mDaysCurrentCal) - chargePaidAmount;
    if (patientAmountUnpaid != 0) {
      EntryKey key = createGroupingKey(0, patient.getId(), clinicKey, fundingStream, true
          , charge.getHeadOfficeBills());
      processPatientAmount(balances, key, clinicKey, patient, fundingStream, charge.getEffectiveDay(),
          chargePaidAmount, patientAmountUnpaid);
    }
  }

  private void processPatientAmount(Map<EntryKey, BalanceAgingEntry> balances, EntryKey key
      , ClinicLocationDBKey clinicKey, PatientP patient, String injuryCause, DayDate effectiveDay, int paidAmount, int unpaidAmount) {
    // A null key means createGroupingKey filtered the amount out.
    if (key == null) {
      return;
    }
    BalanceAgingEntry entry = balances.get(key);
    // The first amount for a key creates the entry with the patient's phone, address and custom
    // fields; later amounts for that key only go into its summary, aged by effectiveDay.
    if (entry == null) {
      PatientDBKey patientDBKey = patient.getDBKey();
      Address patientAddress = patient.getAddress().getTransient();
      PhoneNumberP phoneP = patient.getDefaultPhone();
      PhoneNumber phone = phoneP == null ? null : phoneP.getTransient();
      String custom1 = patient.getCastBoxNumber();
      String custom2 = patient.getLastBoxNumber();
      String alternateMemo = patient.getAlternateMemo();
      // The stream is recorded on the entry only when splitting by stream, matching what the key
      // holds.
      String entryCause = isSplitByFundingStream() ? injuryCause : null;
      entry = new BalanceAgingEntry(patientDBKey, "", phone, patientDBKey
          , patientAddress, createSummary(), custom1, custom2, alternateMemo, entryCause, clinicKey, null);
      balances.put(key, entry);
    }
    int[] summary = entry.getAgingSummary();
    insertInSummary(summary, unpaidAmount, effectiveDay);
  }


  private void processFunderUnappliedOrOverpaidEntries(Map<EntryKey, BalanceAgingEntry> balances
      , FunderP funder) {
    // Only currency entries with transient status 0, dated on or before the effective day and at
    // an allowed location, are aged, by their unapplied amount. Their keys carry patient 0 and a
    // null stream, so when a stream filter is set, contains(null) on the set is false and
    // createGroupingKey drops them.
    AccountEntryP[] accountEntries = funder.getAccountEntries();
    for (AccountEntryP e : accountEntries) {
      if ((4 != e.getTransientType()) ||
          (e.getEffectiveDay().after(mDaysCurrentDay))) {
        continue;
      }
      CurrencyTranP tx = (CurrencyTranP) e;  //unapplied or overpaid are all currency trans
      ClinicLocationDBKey clinicKey = e.getOwnerLocation().getDBKey();
      if (!mAllowedLocations.contains(clinicKey.getID())) {
        continue;
      }
      if (tx.calculateTransientStatus() == 0) {
        int unappliedAmount = tx.getAmountInCents() - tx.getAmountApplied();
        EntryKey key = createGroupingKey(funder.getId(), 0, clinicKey, null, false, tx.getHeadOfficeBills());
        if (key != null) {
          processFunderAmount(balances, key, clinicKey, "", null, funder, null, null, tx.getEffectiveDay(), unappliedAmount);
        }
      }
    }
  }

  private void processFunderTransfer(Map<EntryKey, BalanceAgingEntry> balances, ClinicLocationDBKey clinicKey, String adjusterName
      , PayPlanDBKey payPlanDBKey, FunderP funder, FunderTransferP funderTran, TransferTranP originalTransfer, PatientP patient, String injuryCause) {
    // The transfer is skipped when cancelled, when its stream is not requested, at transient
    // status 11, when the funder's account balance is zero, or when nothing is left unpaid.
    if (funderTran.isCancelled()) {
      return;
    }
    if (mFundingStreams != null && !mFundingStreams.contains(injuryCause)) {
      return;
    }
    if (originalTransfer.getTransientStatus() == 11
        || funder.getAccountBalance() == 0) {
      return;
    }

    // With a 10000 cent transfer, 500 tax and getAmountPaid returning -4000, paidAmount is 4000
    // and 6500 is aged.
    int transferAmount = originalTransfer.getAmountInCents() + originalTransfer.getTotalTaxAmount();
    int paidAmount = -funderTran.getAmountPaid();
    if (transferAmount - paidAmount == 0) {
      return;
    }
    InvoiceDocumentP invoice = funderTran.getRelatedInvoiceDocument();
    boolean invoiced = invoice != null;
    DayDate effectiveDate;
    // An invoiced transfer ages from its invoice advice's effective day, otherwise from its own
    // day; the invoiced flag is also the billed argument to the key filter.
    if (invoiced) {
      InvoiceAdviceP advice = invoice.getAdvice();
      effectiveDate = advice.getEffectiveDay();
    } else {
      effectiveDate = originalTransfer.getEffectiveDay();
    }
    // Pay plan transfers are grouped by pay plan ID in the funder slot, funder transfers by funder
    // ID.
    int entryId = payPlanDBKey != null ? payPlanDBKey.getID() : funder.getId();
    EntryKey key = createGroupingKey(entryId, patient.getId(), clinicKey, injuryCause, invoiced, originalTransfer.getHeadOfficeBills());
    int unpaidAmount = transferAmount - paidAmount;
    processFunderAmount(balances, key, clinicKey, adjusterName, payPlanDBKey, funder, patient, injuryCause, effectiveDate, unpaidAmount);
  }

  private void processFunderAmount(Map<EntryKey, BalanceAgingEntry> balances, EntryKey key
      , ClinicLocationDBKey clinicKey, String adjusterName, PayPlanDBKey payPlanDBKey, FunderP funder
      , PatientP patient, String injuryCause, DayDate effectiveDay, int unpaidAmount) {
    if (key == null) {
      return;
    }
    BalanceAgingEntry entry = balances.get(key);
    // The first amount for a key creates the entry with the funder's phone and, when a patient is
    // given, that patient's key and address; the unapplied-currency path passes no patient, so
    // both stay null.
    if (entry == null) {
      FunderDBKey funderDBKey = funder.getDBKey();
      PhoneNumberP phoneP = funder.getDefaultPhone();
      PhoneNumber phone = phoneP == null ? null : phoneP.getTransient();
      PatientDBKey patientDBKey = patient != null ? patient.getDBKey() : null;
      Address patientAddress = patient != null ? patient.getAddress().getTransient() : null;
      String entryCause = isSplitByFundingStream() ? injuryCause : null;

      entry = new BalanceAgingEntry(funderDBKey, adjusterName, phone, patientDBKey
          , patientAddress, createSummary(), entryCause, clinicKey, payPlanDBKey);
      balances.put(key, entry);
    }
    int[] summary = entry.getAgingSummary();
    insertInSummary(summary, unpaidAmount, effectiveDay);
  }


  private EntryKey createGroupingKey(int funderId, int patientId, ClinicLocationDBKey clinicLocationKey, String injuryCause, boolean billed
      , boolean headOfficeBills) {
    // Returning null drops the amount: the stream was not requested, or the request's invoicing or
    // billed-by check rejects it.
    if (mFundingStreams != null && !mFundingStreams.contains(injuryCause)) {
      return null;
    }
    if (!mQueryRequest.checkInvoicing(billed) ||
        !mQueryRequest.checkBilledBy(headOfficeBills)) {
      return null;
    }
    // Zero IDs stand for no funder or no patient. Two charges of one patient at one location with
    // streams "MVA" and "WRI" share one key when no streams were requested, but get two keys when
    // they were.
    return new EntryKey(funderId, patientId, clinicLocationKey.getID(), isSplitByFundingStream() ? injuryCause : null
    );
  }

  private boolean isSplitByFundingStream() {
    // True whenever the request supplied a stream array, even an empty one.
    if (mFundingStreams != null) {
      return true;
    }
    return false; //no constraint at all
  }

  private String getFundingStream(TreatmentPlanP plan) {
    // A null plan or a null injury cause both fall back to "OTH".
    String injuryCause = plan != null ? plan.getInjuryCause() : "OTH";
    return injuryCause != null ? injuryCause : "OTH";
  }

  /**
   * Value key for the aging tables. Equality and hash cover all four fields, and a null stream
   * matches only another null.
   */
  private static class EntryKey {
    private final int mFunderId;
    private final int mPatientId;
    private final int mLocationId;
    private final String mInjuryCause;

    public EntryKey(int funderId, int patientId, int locationId, String injuryCause) {
      mFunderId = funderId;
      mPatientId = patientId;
      mLocationId = locationId;
      mInjuryCause = injuryCause;
    }

    public int getFunderId() {
      return mFunderId;
    }

    public int getPatientId() {
      return mPatientId;
    }

    public int getClinicLocationId() {
      return mLocationId;
    }

    public String getInjuryCause() {
      return mInjuryCause;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      EntryKey entryKey = (EntryKey) o;

      if (mFunderId != entryKey.mFunderId) {
        return false;
      }
      if (mPatientId != entryKey.mPatientId) {
        return false;
      }
      if (mLocationId != entryKey.mLocationId) {
        return false;
      }
      return mInjuryCause != null ? mInjuryCause.equals(entryKey.mInjuryCause) : entryKey.mInjuryCause == null;

    }

    @Override
    public int hashCode() {
      // Combines the fields with the usual 31 multiplier, so keys that are equal always hash
      // alike.
      int result = mFunderId;
      result = 31 * result + mPatientId;
      result = 31 * result + mLocationId;
      result = 31 * result + (mInjuryCause != null ? mInjuryCause.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "EntryKey{" +
          "mFunderId=" + mFunderId +
          ", mPatientId=" + mPatientId +
          ", mLocationId=" + mLocationId +
          ", mInjuryCause='" + mInjuryCause + '\'' +
          '}';
    }
  }
}
