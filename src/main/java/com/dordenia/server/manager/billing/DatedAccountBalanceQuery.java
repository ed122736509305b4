/*
 * Builds balance aging entries as of a given day from dated account balance records. A query
 * selects patient, funder and pay plan balances in effect on that day, and each row is folded into
 * one entry per location and account. Execute resolves the request's location and passes control
 * to calculateBalanceAgingEntries. That method builds its query through createQueryBuilder, walks
 * the result set, and groups rows in three tables keyed by ClinicEntryKey. Unpaid patient charges
 * and pay plan transfers are spread into each entry's aging summary, and columns 0 and 5 of that
 * summary carry a running total and the latest dated balance.
 */
package com.dordenia.server.manager.billing;

import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.DatedAccountBalanceP;
import com.dordenia.persist.clinic.DatedFunderAccountBalanceP;
import com.dordenia.persist.clinic.DatedPatientAccountBalanceP;
import com.dordenia.persist.clinic.DatedPayPlanAccountBalanceP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.reflect.MtRelationship;
import com.matisse.sql.MtResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 *  This class performs queries to build reports.
 */
public class DatedAccountBalanceQuery extends AccountBalanceQuery
{

    public DatedAccountBalanceQuery(BillingCRG.QueryAccountBalancesCR cr)
    {
        super (cr);
    }

    /**
     * Resolves the request's location key to a location object and runs the aging calculation as
     * of mDaysCurrentDay, using the request's minimum balance and zero-balance flag.
     */
    @Override
    public BalanceAgingEntry[] execute(final MtDatabase db) throws PersistenceException
    {
        final ClinicDBKey clinicKey = mQueryRequest.getClinicKey();
        final int minBalance = mQueryRequest.getMinimumBalance();
        final boolean includeZeroBalanceAccounts = mQueryRequest.isIncludeZeroBalanceAccounts();
        final ClinicLocationDBKey locationkey = mQueryRequest.getLocationKey();
        final ClinicLocationP location =
            (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, locationkey);
        return calculateBalanceAgingEntries(db, clinicKey, location, mDaysCurrentDay, minBalance,

        includeZeroBalanceAccounts);

    }

    /**
     * Returns one entry per distinct account and location: patient entries first, then funder
     * entries, then pay plan entries. Order within each group follows Hashtable iteration and is
     * not fixed. SQL failures are logged and rethrown as RuntimeException.
     */
    @SuppressWarnings("boxing")
    protected BalanceAgingEntry[] calculateBalanceAgingEntries (final MtDatabase db, final ClinicDBKey clinicKey,
        final ClinicLocationP location, final DayDate entryEndDay, final int minBalance,
        final boolean includeZeroBalanceAccounts)

         throws PersistenceException {
        // Each table maps a location and account id to its entry, so several dated balances for
        // the same account at the same location merge into one entry. Keeping the three tables
        // apart means a patient, a funder and a pay plan with the same id number never share an
        // entry.
        final Hashtable<ClinicEntryKey, BalanceAgingEntry> patientEntryTable = new Hashtable<ClinicEntryKey, BalanceAgingEntry>(10007);
        final Hashtable<ClinicEntryKey, BalanceAgingEntry> funderEntryTable = new Hashtable<ClinicEntryKey, BalanceAgingEntry>(10007);
        final Hashtable<ClinicEntryKey, BalanceAgingEntry> payPlanEntryTable = new Hashtable<ClinicEntryKey, BalanceAgingEntry>(10007);

        // Converted once because the as-of amount lookups on charges and transfers below take a
        // calendar rather than a DayDate.
        final GregorianCalendar entryEndCal  = DayDate.toCalendar(entryEndDay);
        // create the query

        final SqlQueryBuilder bldr = createQueryBuilder(db, clinicKey, location, entryEndDay,
                                                        mQueryRequest.includesFunderType(),
                                                        mQueryRequest.includesPatientType(),
                                                        minBalance,
                                                        includeZeroBalanceAccounts
                                                      );

        // Declared outside the try so the finally block can close whichever of them was opened.
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = db.createStatement();
            rs = stmt.executeQuery(bldr.getQueryString());

            ((MtResultSet) rs).setFetchObjectNumber (0);

            while(rs.next())
            {
                // The query selects whole objects, so column 1 holds the dated balance record
                // itself; the casts below rely on that.
                final Object next = rs.getObject(1);
                // If the patient, funder, or pay plan for the dated balance occurred before the entry end day,
                //  then find or create a balance aging summary (based on the patient, funder, or pay plan) and add
                //  up the dated balance amount.  Set the balance aging summary start balance (column 5)
                //  to the most recent dated balance amount.
                final DatedAccountBalanceP datedBal =  (DatedAccountBalanceP) next;
                // location of the balance, if any
                final ClinicLocationP clinicLocation =  datedBal.getClinicLocation();
                // A balance with no location gets a null key here, which ClinicEntryKey turns into
                // location id 0.
                final ClinicLocationDBKey clinicLocationKey = clinicLocation == null
                                                              ? null
                                                              : clinicLocation.getClinicLocationDBKey();


                final BalanceAgingEntry entry;
                // Each branch finds or creates the entry for its account type and sets entry,
                // which the shared total adjustment after the branches uses.
                if (datedBal instanceof DatedPatientAccountBalanceP)
                {
                    final DatedPatientAccountBalanceP datedPatientBal =  (DatedPatientAccountBalanceP) datedBal;

                    final PatientP patient = datedPatientBal.getPatient();
                    // store info in balance aging summary
                    final ClinicEntryKey key = new ClinicEntryKey(clinicLocationKey, patient.getId());
                    // Find-or-create: only the first row for a given location and patient builds
                    // the entry, and later rows reuse it so their charges land in the same
                    // summary.
                    BalanceAgingEntry patientEntry = patientEntryTable.get(key);
                    if(patientEntry == null)
                    {
                        final PatientDBKey patientDBKey = patient.getDBKey();
                        final Address patientAddress = patient.getAddress().getTransient();
                        final PhoneNumberP phoneP = patient.getDefaultPhone();
                        final PhoneNumber phone = phoneP == null ? null
                                                                 : phoneP.getTransient();
                        final String custom1 = patient.getCastBoxNumber();
                        final String custom2 = patient.getLastBoxNumber();
                        final String alternateMemo = patient.getAlternateMemo();
                        // The patient key fills both the account key slot and the patient key
                        // slot, and the second argument is an empty string, whereas pay plan
                        // entries pass getAdjusterInfo there.
                        patientEntry = new BalanceAgingEntry (patientDBKey,
                                                             "", phone, patientDBKey, patientAddress, createSummary(), custom1, custom2, alternateMemo, null, clinicLocationKey,
                                                             null
                                                            );
                        patientEntryTable.put (key, patientEntry);
                    } // end if patient entry does not exist yet

                    // find all unpaid patient charges
                    // in effect at the entry end day, and

                    // add up the amount in the correct buckets

                    for(AccountEntryTranP tran: datedBal.getUnpaidAccountEntries())
                    {
                        // Only charges are bucketed for patients; other unpaid entry types are
                        // skipped.
                        if (tran instanceof ChargeTranP) {
                            ChargeTranP chargeTran = (ChargeTranP) tran;
                            // The charge's amount with tax and less transfers is added to its paid
                            // amount, both taken as of the end day, and the sum is bucketed under
                            // the charge's effective day.
                            int amt = chargeTran.getAmountPlusTaxLessTransfersAsOf(entryEndCal)
                                        + chargeTran.getAmountPaidAsOf(entryEndCal);
                                    // subtract any payments to get the balance at the end day

                            insertInSummary (patientEntry.getAgingSummary(), amt, tran.getEffectiveDay());
                        } // end if tran is a charge

                    } // end for each patient transaction

                    entry = patientEntry;
                } // end if patient account balance info
                else if (next instanceof DatedFunderAccountBalanceP)
                {
                    // no aging buckets for the funder itself
                    final DatedFunderAccountBalanceP datedFunderBal =  (DatedFunderAccountBalanceP) datedBal;

                    // Funder balances get an entry but no transactions are bucketed, so only the
                    // total and begin-balance adjustment after the branches touches their summary.
                    final FunderP funder = datedFunderBal.getFunder();

                    final ClinicEntryKey key = new ClinicEntryKey(clinicLocationKey, funder.getId());
                    BalanceAgingEntry funderEntry = funderEntryTable.get(key);
                    if(funderEntry == null)
                    {
                        final FunderDBKey funderDBKey = funder.getDBKey();
                        final PhoneNumberP phoneP = funder.getDefaultPhone();
                        final PhoneNumber phone = phoneP == null ? null
                                                                 : phoneP.getTransient();

                        funderEntry = new BalanceAgingEntry (
                                                             funderDBKey,
                                                             "", phone, null, null, createSummary(), null, clinicLocationKey
                                                            );
                        funderEntryTable.put (key, funderEntry);
                    }

                    entry = funderEntry;
                } // end if funder account balance info
                else
                {
                    // Any row that is neither a patient nor a funder balance is handled as a pay
                    // plan balance.
                    final DatedPayPlanAccountBalanceP datedPayPlanBal =  (DatedPayPlanAccountBalanceP) datedBal;

                    final PayPlanP  payPlan = datedPayPlanBal.getPayPlan();

                    final FunderP funder = payPlan.getFunder();

                    // Keyed by pay plan id, so each pay plan at a location gets its own entry even
                    // when several plans share one funder.
                    final ClinicEntryKey key = new ClinicEntryKey(clinicLocationKey, payPlan.getId());
                    BalanceAgingEntry payPlanEntry = payPlanEntryTable.get(key);
                    if(payPlanEntry == null)
                    {
                        final FunderDBKey funderDBKey = funder.getDBKey();
                        final PhoneNumber funderPhone = funder.getTransientDefaultPhoneNumber();

                        final PatientP patient = payPlan.getPatient();
                        final PatientDBKey patientKey = patient.getDBKey();
                        final Address patientAddress = patient.getAddress().getTransient();

                        // The funder key and phone identify the account, the patient key and
                        // address come from the plan's patient, and the plan's own key is passed
                        // last.
                        payPlanEntry = new BalanceAgingEntry (funderDBKey,
                                                              getAdjusterInfo(payPlan), funderPhone, patientKey,
                                                             patientAddress, createSummary(), null, clinicLocationKey,
                                                             payPlan.getDBKey()
                                                            );
                        payPlanEntryTable.put (key, payPlanEntry);
                    }

                    // find all unpaid funder transfer trans in effect at the entry end day and
                    // add up the unpaid amount in the correct buckets

                   for(AccountEntryTranP tran: datedBal.getUnpaidAccountEntries())
                   {
                      // Only transfers are bucketed for pay plans. The amount comes from the
                      // linked funder transfer as a whole: its total plus its amount paid as of
                      // the end day.
                      if (tran instanceof TransferTranP) {
                            TransferTranP transferTran = (TransferTranP) tran;
                            final FunderTransferP funderTranfer =  transferTran.getFunderTransfer();
                            int amt = funderTranfer.getTotalAmount()
                                    + funderTranfer.getAmountPaidAsOf(entryEndCal);
                                    // Bal (total+amount + paid)

                            insertInSummary(payPlanEntry.getAgingSummary(), amt, tran.getEffectiveDay());
                        } // end if tran is a transfer

                    } // end for each pay plan transaction

                    entry = payPlanEntry;
                } // end if pay plan info

                // Column 0 moves by the change from the previous dated balance seen for this
                // entry, which is held in column 5, so repeated rows for one key do not add up
                // their full balances. Example, with both columns at 0 and nothing else changing
                // them: a first row of 500 gives 0+500-0=500 and sets column 5 to 500; a second
                // row of 700 gives 500+700-500=700.
                final int agingBalance =
                                       entry.getAgingSummary()[0] + datedBal.getBalanceInCents() - entry.getAgingSummary()[5];
                entry.getAgingSummary()[0] = agingBalance; // add to total at col 0

                entry.getAgingSummary()[5] = datedBal.getBalanceInCents(); // set begin balance to this dated balance

            } // end while more dated account balances
        } // try
        catch(java.sql.SQLException err)
        {
            // The log line includes the query string, and getQueryString can itself throw
            // SQLException. That attempt is therefore wrapped and its failure ignored, so the
            // original error is still logged below.
            String dbName = db.getName();
            try
            {
                Logger.getLogger(dbName).println("SQL query failure.  Error: "+err.getErrorCode()+" "+err.getLocalizedMessage()+"  Stmt: "+bldr.getQueryString());
            }
            catch(java.sql.SQLException anyErrr)
            {
            }
            Logger.getLogger(dbName).println(err);
            // The SQL exception is not attached as a cause, so callers see only this message and
            // the details exist only in the log.
            throw new RuntimeException("SQL query failure.");
        } // db failure
        finally
        {
            String dbName = db.getName();
            // The result set is closed only inside the statement check, after the statement. Each
            // close failure is logged rather than thrown, so it cannot replace the method's result
            // or the exception from the catch block.
            if(stmt != null)
            {
                try
                {
                   stmt.close();
                }
                catch(java.sql.SQLException err)
                {
                   Logger.getLogger(dbName).println("Sql statement close failure. Error: "+err.getErrorCode()+" "+err.getLocalizedMessage());
                }
                if(rs != null)
                {
                    try
                    {
                       rs.close();
                    }
                    catch(java.sql.SQLException err)
                    {
                       Logger.getLogger(dbName).println("Sql result set close failure. Error: "+err.getErrorCode()+" "+err.getLocalizedMessage());
                    }
                }
            }
        } // finally
        // The capacity covers all three groups; values are added in patient, funder, pay plan
        // order.
        final Collection<BalanceAgingEntry> agingEntries = new ArrayList<BalanceAgingEntry>(patientEntryTable.size()
                                                                                            + funderEntryTable.size()
                                                                                            + payPlanEntryTable.size()
                                                                                            +1
                                                                                           );
        agingEntries.addAll(patientEntryTable.values());
        agingEntries.addAll(funderEntryTable.values());
        agingEntries.addAll(payPlanEntryTable.values());
        return agingEntries.toArray(new BalanceAgingEntry[agingEntries.size()]);
    } // end method calculateBalanceAgingEntries

    /**
     * Selects the clinic's dated balances in effect on entryEndDay: the effective day is on or
     * before that day, the previous effective day is before it, and the next effective day is
     * after it. The balance must be at least minBalance. When zero balances are excluded, a NE 0
     * clause is added as well, so minBalance 0 with the flag off leaves only positive balances.
     */
    static SqlQueryBuilder createQueryBuilder(MtDatabase db, final ClinicDBKey clinicKey, final ClinicLocationP location, final DayDate entryEndDay,
                                              final boolean includeFunders, final boolean includePatients,
                                              final int minBalance, final boolean includeZeroBalanceAccounts)
    {
         final SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey, DatedAccountBalanceP.getClass(db));

        bldr.addComparisonClauseDay(DatedAccountBalanceP.getPreviousEffectiveDayAttribute(db), SqlQueryBuilder.SqlComparison.LT, entryEndDay);

        bldr.addComparisonClauseDay(DatedAccountBalanceP.getNextEffectiveDayAttribute(db), SqlQueryBuilder.SqlComparison.GT, entryEndDay);

        bldr.addComparisonClauseDay(DatedAccountBalanceP.getEffectiveDayAttribute(db), SqlQueryBuilder.SqlComparison.LE, entryEndDay);

        // Location filtering runs through the balance's own location relationship, so the location
        // given here limits which rows come back.
        buildLocationCriteria(db, bldr, clinicKey, location,
                new MtRelationship[] {DatedAccountBalanceP.getClinicLocationRelationship(db)}
                );

        bldr.addComparisonClause(DatedAccountBalanceP.getBalanceInCentsAttribute(db),
                                          SqlQueryBuilder.SqlComparison.GE, minBalance);

        if(!includeZeroBalanceAccounts)
        {

            bldr.addComparisonClause(DatedAccountBalanceP.getBalanceInCentsAttribute(db),
            SqlQueryBuilder.SqlComparison.NE, 0);
        }


        // With funders excluded, only patient balances are returned whatever includePatients says,
        // so both flags false still yields patient balances. With only patients excluded, funder
        // and pay plan balances are returned. With both included, no class filter is added.
        if(!includeFunders) // just include patient account balances
            bldr.addClassFilter(new Class[] {DatedPatientAccountBalanceP.class});
        else if (!includePatients) // just include funder/payplan account balances
            bldr.addClassFilter(new Class[] {DatedFunderAccountBalanceP.class, DatedPayPlanAccountBalanceP.class});

        return bldr;
    }

    /**
     * Value key pairing a location id with an account id; equals and hashCode use only those two
     * ints, which lets the Hashtables above merge rows by location and account.
     */
    protected static class ClinicEntryKey
    {
        private final int mClinicLocationId; // 0 if null
        private final int mEntryId;

        public ClinicEntryKey(final ClinicLocationDBKey clinicLocationDBKey, final int entryId)
        {
             // A null location maps to 0, so it matches any key whose location ID is 0 for the
             // same entry id.
             mClinicLocationId = clinicLocationDBKey != null ? clinicLocationDBKey.getID() : 0;
             mEntryId = entryId;
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ClinicEntryKey that = (ClinicEntryKey) o;

            if (mClinicLocationId != that.mClinicLocationId) return false;
            if (mEntryId != that.mEntryId) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Example: location 3 and entry 7 hash to 31*3+7=100.
            int result = mClinicLocationId;
            result = 31 * result + mEntryId;
            return result;
        }
    }
}
