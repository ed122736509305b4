package com.dordenia.server.manager.billing;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.AdjustmentTranP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CreditTaxTranP;
import com.dordenia.persist.clinic.CreditTranP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TransferPaymentAppP;
import com.dordenia.persist.clinic.TransferTaxTranP;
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
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtRelationship;
import com.matisse.sql.MtResultSet;

import java.security.AccessControlException;
import java.security.AccessController;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

public class AccountBalanceQuery {

	/* Aging boundary days. */
	protected DayDate mDaysCurrentDay;
	protected DayDate mDays30Day;
	protected DayDate mDays60Day;
	protected DayDate mDays90Day;
	protected DayDate mDays120Day;

	/* Aging summary array is [0-30, 31-60, 61-90, 91-120, 120+, total].
	 */
	protected static final int AGING_ARRAY_SIZE = 6;

	/**
	 * The query request details for this query.
	 */
	protected BillingCRG.QueryAccountBalancesCR mQueryRequest;

	/**
	 * The four boundaries are 30, 60, 90 and 120 days before the effective day. They are built
	 * with calendar arithmetic, so they step correctly across month and year ends.
	 */
	public AccountBalanceQuery(BillingCRG.QueryAccountBalancesCR aRequest)
	{
		mQueryRequest = aRequest;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(DayDate.toDate(mQueryRequest.getEffectiveDay()));
		/* This is the current day.
		 */
		mDaysCurrentDay = DayDate.toDayDate(cal);

		/* Step back 30 days at a time for each aging boundary.
		 */
		cal.add(Calendar.DAY_OF_YEAR, -30);
		mDays30Day = DayDate.toDayDate(cal);

		cal.add(Calendar.DAY_OF_YEAR, -30);
		mDays60Day = DayDate.toDayDate(cal);

		cal.add(Calendar.DAY_OF_YEAR, -30);
		mDays90Day = DayDate.toDayDate(cal);

		cal.add(Calendar.DAY_OF_YEAR, -30);
		mDays120Day = DayDate.toDayDate(cal);


		/* Verify we are allowed to view the specified locations.
		 */
		ClinicLocationDBKey locationKey = mQueryRequest.getLocationKey();
		// Fails with an unchecked AccessControlException before any query runs. Without a
		// location, access is limited later, when the query criteria are built.
		if (locationKey != null) {
			ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", locationKey);
			AccessController.checkPermission(p);
		}
	}

	/**
	 * <p>Executes the account balance query using queries only.</p>
	 */
	public BalanceAgingEntry[] execute(MtDatabase aDatabase)
		throws PersistenceException
	{
		ClinicDBKey clinicKey = mQueryRequest.getClinicKey();
		boolean isTestOldVersion = mQueryRequest.isTestOldVersion();
		int minBalance = mQueryRequest.getMinimumBalance();
		boolean includeZeroBalanceAccounts = mQueryRequest.isIncludeZeroBalanceAccounts();
		ClinicLocationDBKey locationkey = mQueryRequest.getLocationKey();
		ClinicLocationP location = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(aDatabase, clinicKey, locationkey);
		// The location permission is checked again here, since execute can run in a different
		// access context than the constructor.
		if (locationkey != null) {
			ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", locationkey);
			AccessController.checkPermission(p);
		}
		ArrayList<BalanceAgingEntry> entries = new ArrayList<BalanceAgingEntry>(1000);
		// Patient entries are added before funder entries, and both go into the same result list.
		if(mQueryRequest.includesPatientType()) {
			calculatePatientEntriesSQL(aDatabase,
					clinicKey, entries, location, mDaysCurrentDay, minBalance, includeZeroBalanceAccounts,
					isTestOldVersion);
		}
		
		if(mQueryRequest.includesFunderType()) {
			calculateFunderEntriesSQL(aDatabase,
					clinicKey, entries, location, mDaysCurrentDay, minBalance, includeZeroBalanceAccounts,
					isTestOldVersion);
		}
		return entries.toArray(new BalanceAgingEntry[entries.size()]);
	}
	
	/**
	 * <p>Calculates the patient account balance entries.</p>
	 */
	private void calculatePatientEntriesSQL(MtDatabase aDatabase, ClinicDBKey aClinicKey,
		Collection<BalanceAgingEntry> entries, ClinicLocationP location, DayDate entryEndDay,
		int minBalance, boolean includeZeroBalanceAccounts, boolean isUseOldVersion)
	{
		/* Build a filter that can be appended to all queries that will
		 * eliminate any entries that need to be accounted for.
		 */
		StringBuffer buf = new StringBuffer();
		// The clause is plain text that refers to the queried object as "a", so it must match the
		// alias used in the builder's generated query. It keeps only transactions with activity
		// after the end day or a non-zero net balance.
		buf.append("( ");
		buf.append("a");
		buf.append(".hasActivityAfter(");
		buf.append(DayDate.toSqlDateString(entryEndDay));
		buf.append(") = TRUE OR ");
		buf.append("a");
		buf.append(".calculateNetBalance() <> 0 )");
		String activityAndNetClause = buf.toString();

		/* Holds the aggregation of account entries by patient.  This is
		 * necessary because multiple queries are run, each needing to
		 * update an existing patient entry.
		 */
		Hashtable<Integer,BalanceAgingEntry> entryTable = new Hashtable<Integer,BalanceAgingEntry>();
		SqlQueryBuilder bldr = new SqlQueryBuilder(aClinicKey, ChargeTranP.getClass(aDatabase));
		try {
			/* Run a query to obtain all the charge entries up to the end
			 * date that have later activity or a non-zero net balance.
			 */
			bldr.addComparisonClauseDayRangeNoNullCheck(
				ChargeTranP.getEffectiveCalAttribute(aDatabase), null, entryEndDay);
				buildLocationCriteria(aDatabase, bldr, aClinicKey, location, new MtRelationship[]{ChargeTranP.getOwnerLocationRelationship(aDatabase)});
			bldr.addComparisonClause(activityAndNetClause);
			processPatientEntriesSQL(aDatabase, bldr, entryTable, entryEndDay);

			/* Run a query to obtain all the adjustment entries up to the
			 * end date.
			 */
			bldr = new SqlQueryBuilder(aClinicKey, AdjustmentTranP.getClass(aDatabase));
			bldr.addComparisonClauseDayRangeNoNullCheck(
				AdjustmentTranP.getEffectiveCalAttribute(aDatabase), null, entryEndDay);
				buildLocationCriteria(aDatabase, bldr, aClinicKey, location, new MtRelationship[]{AdjustmentTranP.getOwnerLocationRelationship(aDatabase)});
			processPatientEntriesSQL(aDatabase, bldr, entryTable, entryEndDay);

			/* Run a query to obtain all the payment entries whose applied
			 * amount as of the end date differs from the payment amount.
			 */
			bldr = new SqlQueryBuilder(aClinicKey, CurrencyTranP.getClass(aDatabase));
			bldr.addComparisonClauseDayRangeNoNullCheck(
				CurrencyTranP.getEffectiveCalAttribute(aDatabase), null, entryEndDay);
				buildLocationCriteria(aDatabase, bldr, aClinicKey, location, new MtRelationship[]{CurrencyTranP.getOwnerLocationRelationship(aDatabase)});

			// Both branches keep only payments whose applied amount as of the end day differs from
			// the payment amount. The other branch also keeps cancelled payments.
			if(isUseOldVersion){
				// uses calculateTotalAppliedAmountOld()
				buf = new StringBuffer();
				buf.append("a");
				buf.append(".");
				buf.append("calculateTotalAppliedAmountOld");
				buf.append("(");
				buf.append(DayDate.toSqlDateString(entryEndDay));
				buf.append(") <> ");
				buf.append("a");
				buf.append(".");
				buf.append("amountInCents");
				String appliedAmountClause = buf.toString();
				bldr.addComparisonClause(appliedAmountClause);
			}
			else{
				// cancelled or applied amount differs from the payment amount
				buf = new StringBuffer();
				buf.append("a");
				buf.append(".");
				buf.append("calculateTotalAppliedAmount");
				buf.append("(");
				buf.append(DayDate.toSqlDateString(entryEndDay));
				buf.append(") <> ");
				buf.append("a");
				buf.append(".");
				buf.append("amountInCents");
				String appliedAmountClause = buf.toString();
				
				String cancelledClause = SqlQueryBuilder.createClauseComparison(CurrencyTranP.getCancelledAttribute(aDatabase), SqlQueryBuilder.SqlComparison.EQ, String.valueOf(true), false);
				bldr.addComparisonClauseWithOptionalElements(cancelledClause, appliedAmountClause);
			}

			processPatientEntriesSQL(aDatabase, bldr, entryTable, entryEndDay);

			/* If we are to include zero balance accounts, iterate through
			 * all patients and provide any patient not already within the
			 * entry table.  A BalanceAgingEntry with no positive activity
			 * will be provided.
			 */
			if (includeZeroBalanceAccounts) {

				int[] zeroSummary = new int[AGING_ARRAY_SIZE];
				MtObjectIterator iterator = PatientP.patientIdIterator(aDatabase, aClinicKey);
				while (iterator.hasNext()) {
					PatientP nextPatient = (PatientP)iterator.next();

					// With a location given, only patients assigned to that location are listed.
					if (location != null && !location.equals(nextPatient.getClinicLocation())) {
						continue;
					}

					BalanceAgingEntry entry = entryTable.get(nextPatient.getId());
					if (entry == null) {
						PatientDBKey patientDBKey = nextPatient.getDBKey();
						Address patientAddress = nextPatient.getAddress().getTransient();
						ClinicLocationDBKey locationDBKey = nextPatient.getClinicLocationDBKey();
						PhoneNumber phone = nextPatient.getTransientDefaultPhoneNumber();
						String custom1 = nextPatient.getCastBoxNumber();
						String custom2 = nextPatient.getLastBoxNumber();
						String alternateMemo = nextPatient.getAlternateMemo();

						entry = new BalanceAgingEntry(patientDBKey, "", phone, patientDBKey, patientAddress, zeroSummary, custom1, custom2, alternateMemo, null, locationDBKey, null);
					}
					// In this branch every patient that passes the location test is returned,
					// whatever its balance; minBalance is not applied.
					entries.add(entry);
				}
			}
			else {
				/* Otherwise, only provide patients who have a non-zero balance
				 * that is equal to or greater than the minimum balance.
				 */
				Enumeration entryEnum = entryTable.elements();
				while (entryEnum.hasMoreElements()) {
					BalanceAgingEntry entry = (BalanceAgingEntry)entryEnum.nextElement();
					int bal = entry.getAccountBalance();
					// Zero balances are always dropped, even when minBalance is zero or negative.
					// A balance of -500 is kept only when minBalance is -500 or lower.
					if (bal >= minBalance && bal != 0) {
						entries.add(entry);
					}
				}
			}
		}
		catch(SQLException err) {
			String dbName = aDatabase.getName();
			try {
				// Building the log text can itself throw. That second failure is ignored so the
				// original error is still logged and rethrown as an unchecked exception.
				Logger.getLogger(dbName).println(new StringBuilder().append("SQL query failure.  Error: ").append(err.getErrorCode()).append(" ").append(err.getLocalizedMessage()).append("  Stmt: ").append(bldr.getQueryString()).toString());
			}
			catch(SQLException secErr) {
				// ignored
			}
			Logger.getLogger(dbName).println(err);
			throw new RuntimeException("SQL query failure.");
		}
	}

	private void processPatientEntriesSQL(MtDatabase aDatabase, SqlQueryBuilder aBldr,
		Hashtable<Integer,BalanceAgingEntry> entryTable, DayDate entryEndDay)
		throws SQLException
	{
		// The statement is closed in the finally block even if reading a result or aging an entry
		// throws.
		Statement stmt = aDatabase.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(aBldr.getQueryString());
			((MtResultSet)rs).setFetchObjectNumber(0);

			AccountEntryTranP nextTran;
			while (rs.next()) {
				nextTran = (AccountEntryTranP)rs.getObject(1);
				EntityP owner = nextTran.getOwner();

				/* Entries with non-patient owners are ignored for the
				 * patient account balance query.
				 */
				if (!(owner instanceof PatientP)) {
					continue;
				}

				Integer patientId = owner.getId();
				BalanceAgingEntry entry = entryTable.get(patientId);

				if (entry == null) {
					PatientP patient = (PatientP)owner;
					ClinicLocationDBKey locationDBKey = patient.getClinicLocationDBKey();
					PatientDBKey patientDBKey = patient.getDBKey();
					Address patientAddress = patient.getAddress().getTransient();
					PhoneNumberP phoneP = patient.getDefaultPhone();
					// A patient may have no default phone; the entry then carries a null phone.
					PhoneNumber phone = phoneP == null ? null : phoneP.getTransient();
					String custom1 = patient.getCastBoxNumber();
					String custom2 = patient.getLastBoxNumber();
					String alternateMemo = patient.getAlternateMemo();

					entry = new BalanceAgingEntry(patientDBKey, "", phone, patientDBKey, patientAddress, createSummary(), custom1, custom2, alternateMemo, null, locationDBKey, null);
					entryTable.put(patientId, entry);

				}
				processPatientEntrySQL(nextTran, entry, entryEndDay);
			}
		}
		finally {
			stmt.close();
		}
	}

	
	private void processPatientEntrySQL(AccountEntryTranP nextEntry, BalanceAgingEntry agingEntry, DayDate entryEndDay)
	{
		DayDate effEntryDay = nextEntry.getEffectiveDay();
		byte type = nextEntry.getTransientType();
		int entryAmount = nextEntry.getAmountInCents();

		int[] summary = agingEntry.getAgingSummary();

		// Everything tied to this charge is aged by the charge's own effective day, not by the day
		// of the payment, tax, credit or transfer. This includes its applications, taxes, tax
		// credits, credits and patient-side transfers.
		if (type == 2) {
			insertInSummary(summary, entryAmount, effEntryDay);

			ChargeTranP charge = (ChargeTranP)nextEntry;

			PaymentAppP[] apps = charge.getPaymentsNotCancelled();
			for (int iApp = 0; iApp < apps.length; ++iApp) {
				PaymentAppP nextApp = apps[iApp];

				/* Records with activity after the entry end day
				 * are excluded.
				 */
				if (nextApp.getPayment().getEffectiveDay().after(entryEndDay)) {
					continue;
				}

				int amount = nextApp.getAmountInCents();
				insertInSummary(summary, amount, effEntryDay);
			}

			/* Also, include all the tax transactions and their credits.
			 */
			TaxTranP[] taxTrans = charge.getTaxTrans();
			for (TaxTranP taxTran : taxTrans) {
				insertInSummary(summary, taxTran.getAmountInCents(), effEntryDay);

				CreditTaxTranP[] creditTaxTrans = taxTran.getCreditTrans();
				for (CreditTaxTranP creditTaxTran : creditTaxTrans) {

					/* Records with activity after the entry end day
					 * are excluded.
					 */
					if (creditTaxTran.getEffectiveDay().after(entryEndDay)) {
						continue;
					}
					insertInSummary(summary, creditTaxTran.getAmountInCents(), effEntryDay);
				}
			}

			/* Now provide credits which are active.
			 */
			CreditTranP[] creditTrans = charge.getCreditTrans();
			for (CreditTranP creditTran : creditTrans) {

				/* Records with activity after the entry end day
				 * are excluded.
				 */
				if (creditTran.getEffectiveDay().after(entryEndDay)) {
					continue;
				}

				insertInSummary(summary, creditTran.getAmountInCents(), effEntryDay);
			}

			/* If funder transfers are present, include the transfer
			 * amount since this reduced the patient's account.
			 */
			FunderTransferP[] funderTransfers = charge.getFunderTransfers();
			for (FunderTransferP funderTransfer : funderTransfers) {
				TransferTranP transfer = funderTransfer.getOriginalPatientTran();

				/* Records with activity after the entry end day
				 * are excluded.
				 */
				if (!transfer.getEffectiveDay().after(entryEndDay)) {
					insertInSummary(summary, transfer.getAmountInCents(), effEntryDay);

					/* Tax transfers are needed as well.
					 */
					TransferTaxTranP[] taxTransfers = transfer.getTaxTransfers();
					for (TransferTaxTranP taxTransfer : taxTransfers) {
						insertInSummary(summary, taxTransfer.getAmountInCents(), effEntryDay);
					}
				}

				/* If there is a reversal transfer, include any
				 * patient transfer amount from this as well.
				 */
				if (funderTransfer.getReversalTransferTransSize() != 0) {
					TransferTranP revTransfer = funderTransfer.getReversalPatientTran();

					/* Records with activity after the entry end day
					 * are excluded.
					 */
					if (revTransfer.getEffectiveDay().after(entryEndDay)) {
						continue;
					}
					insertInSummary(summary, revTransfer.getAmountInCents(), effEntryDay);

					/* Tax transfers are needed as well.
					 */
					TransferTaxTranP[] revTaxTransfers = revTransfer.getTaxTransfers();
					for (TransferTaxTranP revTaxTransfer : revTaxTransfers) {
						insertInSummary(summary, revTaxTransfer.getAmountInCents(), effEntryDay);
					}
				}
			}
		}
		else if (type == 3) {
			insertInSummary(summary, entryAmount, effEntryDay);
		}
		else if (type == 5) {
			insertInSummary(summary, entryAmount, effEntryDay);
		}
		else if (type == 4) {
			CurrencyTranP payment = (CurrencyTranP)nextEntry;
			PaymentAppP[] payApps = payment.getAppliedBy();
			for (PaymentAppP payApp : payApps) {
				DayDate effDay = payApp.getPaidItem().getEffectiveDay();

				/* Only non-cancelled applications to items dated after
				 * the entry end day are counted.
				 */
				if (payApp.isCancelled() || !effDay.after(entryEndDay)) {
					continue;
				}

				int amount = payApp.getAmountInCents();
				insertInSummary(summary, amount, effDay);
			}
			/* Payments need to be adjusted by the balance to determine
			 * whether a "negative" charge should be added.
			 */
			int unappliedAmount = payment.getAmountInCents() - payment.getAmountApplied();
			insertInSummary(summary, unappliedAmount, payment.getEffectiveDay());
		}
	}

	
	private void calculateFunderEntriesSQL(MtDatabase aDatabase, ClinicDBKey aClinicKey, ArrayList<BalanceAgingEntry> entries,
		ClinicLocationP location, DayDate entryEndDay, int minBalance, boolean includeZeroBalanceAccounts, boolean isUseOldVersion)
	{
		/* Build a filter that can be appended to all queries that will
		 * eliminate any entries that need to be accounted for.
		 */
		StringBuffer buf = new StringBuffer();
		buf.append("( ");
		buf.append("a");
		buf.append(".hasActivityAfter( ");
		buf.append(DayDate.toSqlDateString(entryEndDay));
		buf.append(" ) = TRUE OR ");
		buf.append("a");
		buf.append(".calculateNetBalance() <> 0 )");
		String activityAndNetClause = buf.toString();

		/* Holds the aggregation of account entries by funder.  This is
		 * necessary because multiple queries are run, each needing to
		 * update an existing funder entry.
		 */
		int hashtableSize = 503;
		Hashtable<String,BalanceAgingEntry> entryTable = new Hashtable<String,BalanceAgingEntry>(hashtableSize);

		/* Create a builder for pay plans created up to the end day.
		 */
		SqlQueryBuilder bldr = new SqlQueryBuilder(aClinicKey, PayPlanP.getClass(aDatabase));
		String transferPaymentAppQueryString = null;
		try {
			// The creation time is a timestamp, so the limit is moved one day past the end day to
			// include plans created on that day.
			GregorianCalendar endCalPlusADay = entryEndDay.toCalendar();
			endCalPlusADay.add(Calendar.DATE, 1);
			bldr.addComparisonClause(
				PayPlanP.getCreationTimeAttribute(aDatabase),
				SqlQueryBuilder.SqlComparison.LE,
				endCalPlusADay.getTimeInMillis());
			bldr.addComparisonClause(activityAndNetClause);
			processPayPlans(aDatabase, bldr, entryTable, entryEndDay, location);

			/* Adjustment entries owned by funders.
			 */
			bldr = new SqlQueryBuilder(aClinicKey, AdjustmentTranP.getClass(aDatabase));
			bldr.addComparisonClauseDayRangeNoNullCheck(
				AdjustmentTranP.getEffectiveCalAttribute(aDatabase), null, entryEndDay);
			buildLocationCriteria(aDatabase, bldr, aClinicKey, location, new MtRelationship[]{AdjustmentTranP.getOwnerLocationRelationship(aDatabase)});
			processFunderAccountEntries(aDatabase, bldr, entryTable);

			/* Run the same query for currency transactions as
			 * done previously for individual patients.  The only
			 * difference is that the owner type is tested prior to
			 * addition of the entry to the balance entry.
			 */
			bldr = new SqlQueryBuilder(aClinicKey, CurrencyTranP.getClass(aDatabase));
			bldr.addComparisonClauseDayRangeNoNullCheck(
				CurrencyTranP.getEffectiveCalAttribute(aDatabase), null, entryEndDay);
			buildLocationCriteria(aDatabase, bldr, aClinicKey, location, new MtRelationship[]{CurrencyTranP.getOwnerLocationRelationship(aDatabase)});

			if(isUseOldVersion){
				buf = new StringBuffer();
				buf.append("a");
				buf.append(".");
				buf.append("calculateTotalAppliedAmountOld");
				buf.append("(");
				buf.append(DayDate.toSqlDateString(entryEndDay));
				buf.append(") <> ");
				buf.append("a");
				buf.append(".");
				buf.append("amountInCents");
				String appliedAmountClause = buf.toString();
				bldr.addComparisonClause(appliedAmountClause);
			}
			else{
				// cancelled or applied amount differs from the payment amount
				buf = new StringBuffer();
				buf.append("a");
				buf.append(".");
				buf.append("calculateTotalAppliedAmount");
				buf.append("(");
				buf.append(DayDate.toSqlDateString(entryEndDay));
				buf.append(") <> ");
				buf.append("a");
				buf.append(".");
				buf.append("amountInCents");
				String appliedAmountClause = buf.toString();
				
				String cancelledClause = SqlQueryBuilder.createClauseComparison(CurrencyTranP.getCancelledAttribute(aDatabase), SqlQueryBuilder.SqlComparison.EQ, String.valueOf(true), false);
				bldr.addComparisonClauseWithOptionalElements(cancelledClause, appliedAmountClause);
			}
			
			processFunderAccountEntries(aDatabase, bldr, entryTable);

			/* Transfer payment applications paid up to the end day against
			 * transfers dated after the end day.
			 */
			bldr = new SqlQueryBuilder(aClinicKey, TransferPaymentAppP.getClass(aDatabase));
			// The payment is dated on or before the end day while the transfer it pays is dated
			// after it. The location is taken from the payment's owner.
			bldr.addComparisonClauseDayRangeNoNullCheck(
				new MtRelationship[]{TransferPaymentAppP.getPaymentRelationship(aDatabase)},
				CurrencyTranP.getEffectiveCalAttribute(aDatabase), null, entryEndDay);
			MtRelationship[] rels = new MtRelationship[]{
				TransferPaymentAppP.getTransferRelationship(aDatabase),
				FunderTransferP.getOriginalTransferTransRelationship(aDatabase)
			};
			bldr.addComparisonClauseDay(
				rels,
				TransferTranP.getEffectiveCalAttribute(aDatabase),
				SqlQueryBuilder.SqlComparison.GT,
				entryEndDay);
				MtRelationship[] rels1 = new MtRelationship[]{
						TransferPaymentAppP.getPaymentRelationship(aDatabase),
						AccountEntryP.getOwnerLocationRelationship(aDatabase)
						};
						buildLocationCriteria(aDatabase, bldr, aClinicKey, location, rels1);

			// Kept so the error log can show this query instead of the builder's current one.
			transferPaymentAppQueryString = bldr.getQueryString();
			processFunderPaymentApps(aDatabase, transferPaymentAppQueryString, entryTable);

			/* If we are to include zero balance accounts, iterate through
			 * all funders and provide any funder not already within the
			 * entry table.  A BalanceAgingEntry with no positive activity
			 * will be provided.
			 */
			if (includeZeroBalanceAccounts) {

				int[] zeroSummary = new int[AGING_ARRAY_SIZE];
				MtObjectIterator iterator = FunderP.nameIteratorForClinic(aDatabase, aClinicKey);
				while (iterator.hasNext()) {
					FunderP nextFunder = (FunderP)iterator.next();

					if (location != null && !location.equals(nextFunder.getClinicLocation())) {
						continue;
					}

					BalanceAgingEntry entry = entryTable.get(String.valueOf(nextFunder.getId()));
					if (entry == null) {
						FunderDBKey funderDBKey = nextFunder.getDBKey();
						ClinicLocationDBKey locationDBKey = nextFunder.getClinicLocationDBKey();
						PhoneNumber phone = nextFunder.getTransientDefaultPhoneNumber();

						// Funders with no activity get an all-zero summary and are added to the
						// table, so the addAll below returns them.
						entry = new BalanceAgingEntry(funderDBKey, "", phone, null, null, zeroSummary, null, locationDBKey);
						entryTable.put(String.valueOf(nextFunder.getId()), entry);
					}
				}

				// Every table entry is returned here, including pay plan entries, whatever its
				// balance; minBalance is not applied.
				entries.addAll(entryTable.values());
			}
			else {
				/* Otherwise, only provide funders who have a non-zero balance
				 * that is equal to or greater than the minimum balance.
				 */
				Enumeration en = entryTable.elements();
				while (en.hasMoreElements()) {
					BalanceAgingEntry entry = (BalanceAgingEntry)en.nextElement();
					int bal = entry.getAccountBalance();
					if (bal >= minBalance && bal != 0) {
						entries.add(entry);
					}
				}
			}
		}
		catch(SQLException err) {
			String dbName = aDatabase.getName();
			try {
				// Logs the transfer application query once it has been built, otherwise the query
				// from the current builder.
				Logger.getLogger(dbName).println(new StringBuilder().append("SQL query failure.  Error: ").append(err.getErrorCode()).append(" ").append(err.getLocalizedMessage()).append("  Stmt: ").append(transferPaymentAppQueryString == null ? bldr.getQueryString() : transferPaymentAppQueryString).toString());
			}
			catch(SQLException secErr) {
				// ignored
			}
			Logger.getLogger(dbName).println(err);
			throw new RuntimeException("SQL query failure.");
		}
	}

	private void processPayPlans(MtDatabase aDatabase, SqlQueryBuilder aBldr,
		Hashtable<String,BalanceAgingEntry> entryTable, DayDate entryEndDay, ClinicLocationP location)
		throws SQLException
	{
		Statement stmt = aDatabase.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(aBldr.getQueryString());
			((MtResultSet)rs).setFetchObjectNumber(0);
			while (rs.next()) {
				PayPlanP nextPlan = (PayPlanP)rs.getObject(1);
				BalanceAgingEntry entry = processPayPlan(nextPlan, entryEndDay, location);

				// Pay plan entries are keyed "funderId,planId", while other funder entries are
				// keyed by funder id alone. A funder can therefore show up once per plan and once
				// more for its own account entries. For example, plan 7 of funder 12 is stored
				// under "12,7", and an adjustment owned by funder 12 is stored under "12".
				StringBuffer buf = new StringBuffer();
				buf.append(nextPlan.getFunder().getId());
				buf.append(',');
				buf.append(nextPlan.getId());
				entryTable.put(buf.toString(), entry);
			}
		}
		finally {
			stmt.close();
		}
	}
	
	private BalanceAgingEntry processPayPlan(PayPlanP payPlan, DayDate entryEndDay, ClinicLocationP location)
	{
		int[] summary = createSummary();

		FunderTransferP[] transfers = payPlan.getFunderTransfers();
		// The sums do not depend on the order, so walking the transfers backwards gives the same
		// summary.
		for (int iTransfer=transfers.length-1; iTransfer >= 0; iTransfer--) {
			FunderTransferP nextTransfer = transfers[iTransfer];

			/* Records that do not belong to the specified location
			 * are ignored.
			 */
			if (location != null && !location.equals(nextTransfer.getChargeTran().getOwnerLocation())) {
				continue;
			}
			TransferTranP origTran = nextTransfer.getOriginalFunderTran();
			DayDate origEffectiveDay = origTran.getEffectiveDay();

			/* Entries with activity after the entry end day
			 * are excluded, including all transactions associated
			 * with the entry.
			 */
			if (origEffectiveDay.after(entryEndDay)) {
				continue;
			}

			// The amount includes tax, so each transfer is aged as a single amount.
			int origAmount = origTran.getAmountInCents();
			origAmount += origTran.getTotalTaxAmount();
			insertInSummary(summary, origAmount, origEffectiveDay);

			TransferTranP revTran = nextTransfer.getReversalFunderTran();
			if (revTran != null) {
				DayDate revEffectiveDay = revTran.getEffectiveDay();

				/* Reversals after the entry end day are excluded.
				 */
				if (!revEffectiveDay.after(entryEndDay)) {
					// Reversals and payment applications are aged by the original transfer's day,
					// so they land in the same bucket as the amount they offset.
					int revAmount = revTran.getAmountInCents();
					revAmount += revTran.getTotalTaxAmount();
					insertInSummary(summary, revAmount, origEffectiveDay);
				}
			}

			/* Apply any funder payments applied to the original
			 * funder transaction.  These should be applied against
			 * the funder entry.
			 */
			TransferPaymentAppP[] paymentApps = nextTransfer.getPaymentsNotCancelled();
			for (int iPayment = paymentApps.length-1; iPayment >= 0; --iPayment) {
				TransferPaymentAppP nextApp = paymentApps[iPayment];

				/* Payments after the entry end day are excluded.
				 */
				if (nextApp.getPayment().getEffectiveDay().after(entryEndDay)) {
					continue;
				}

				int payAmount = nextApp.getAmountInCents();
				insertInSummary(summary, payAmount, origEffectiveDay);
			}
		}

		FunderP funder = payPlan.getFunder();
		FunderDBKey funderDBKey = funder.getDBKey();
		PhoneNumber phone = funder.getTransientDefaultPhoneNumber();

		PatientP patientP = payPlan.getPatient();
		PatientDBKey patientDbKey = patientP.getDBKey();
		Address patientAddress = patientP.getAddress().getTransient();
		ClinicLocationDBKey locationDBKey = payPlan.getPatient().getClinicLocationDBKey();

		// The adjuster text takes the second constructor slot, where the other entries pass "".
		return new BalanceAgingEntry(funderDBKey, getAdjusterInfo(payPlan), phone, patientDbKey, patientAddress, summary, null, locationDBKey);
	}


	private void processFunderPaymentApps(MtDatabase aDatabase, String queryString,
		Hashtable<String,BalanceAgingEntry> entryTable)
		throws SQLException
	{
		Statement stmt = aDatabase.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(queryString);
			((MtResultSet)rs).setFetchObjectNumber(0);
			while (rs.next()) {
				TransferPaymentAppP nextApp = (TransferPaymentAppP)rs.getObject(1);
				EntityP paymentOwner = nextApp.getPayment().getOwner();

				/* Payments not owned by a funder are ignored in the
				 * funder account balance.
				 */
				if (!(paymentOwner instanceof FunderP)) {
					continue;
				}

				String entryId = String.valueOf(paymentOwner.getId());
				BalanceAgingEntry entry = entryTable.get(entryId);

				if (entry == null) {
					FunderDBKey funderDBKey = ((FunderP)paymentOwner).getDBKey();
					ClinicLocationDBKey locationDBKey = paymentOwner.getClinicLocationDBKey();
					PhoneNumberP phoneP = paymentOwner.getDefaultPhone();
					PhoneNumber phone = phoneP == null ? null : phoneP.getTransient();

					entry = new BalanceAgingEntry(funderDBKey, "", phone, null, null, createSummary(), null, locationDBKey);

					entryTable.put(entryId, entry);
				}
				processFunderPaymentApp(nextApp, entry);
			}
		}
		finally {
			stmt.close();
		}
	}

	private void processFunderAccountEntries(MtDatabase aDatabase, SqlQueryBuilder aBldr,
		Hashtable<String,BalanceAgingEntry> entryTable)
		throws SQLException
	{
		Statement stmt = aDatabase.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(aBldr.getQueryString());
			((MtResultSet)rs).setFetchObjectNumber(0);
			while (rs.next()) {
				AccountEntryTranP nextTran = (AccountEntryTranP)rs.getObject(1);
				EntityP owner = nextTran.getOwner();
				if (owner instanceof FunderP) {
					String entryId = String.valueOf(nextTran.getOwner().getId());
					BalanceAgingEntry entry = entryTable.get(entryId);

					if (entry == null) {
						FunderP funder = (FunderP)owner;
						FunderDBKey funderDBKey = funder.getDBKey();
						ClinicLocationDBKey locationDBKey = funder.getClinicLocationDBKey();
						PhoneNumberP phoneP = funder.getDefaultPhone();
						PhoneNumber phone = phoneP == null ? null : phoneP.getTransient();

						entry = new BalanceAgingEntry(funderDBKey, "", phone, null, null, createSummary(), null, locationDBKey);
						entryTable.put(entryId, entry);
					}
					processFunderEntry(nextTran, entry);
				}
			}
		}
		finally {
			stmt.close();
		}
	}
	
	private void processFunderPaymentApp(TransferPaymentAppP app, BalanceAgingEntry agingEntry)
	{
		int entryAmount = app.getAmountInCents();
		int[] summary = agingEntry.getAgingSummary();

		// Aged at the effective day itself, so this amount always falls in bucket [0] and the
		// total.
		insertInSummary(summary, entryAmount, mDaysCurrentDay);
	}

	private void processFunderEntry(AccountEntryTranP nextEntry, BalanceAgingEntry agingEntry)
	{
		byte type = nextEntry.getTransientType();
		int entryAmount = nextEntry.getAmountInCents();

		int[] summary = agingEntry.getAgingSummary();

		// Funder-owned entries are aged at the effective day rather than their own day, so they
		// only ever reach bucket [0] and the total.
		if (type == 3) {
			insertInSummary(summary, entryAmount, mDaysCurrentDay);
		}
		else if (type == 5) {
			insertInSummary(summary, entryAmount, mDaysCurrentDay);
		}
		else if (type == 4) {
			CurrencyTranP payment = (CurrencyTranP)nextEntry;

			/* Payments need to be adjusted by the balance to determine
			 * whether a "negative" charge should be added.
			 */
			int unappliedAmount = payment.getAmountInCents() - payment.getAmountApplied();
			insertInSummary(summary, unappliedAmount, mDaysCurrentDay);
		}
	}
	
	/**
	 * <p>Builds the location portion of a query.</p>
	 *
	 * @param aDatabase The database instance under which to build the criteria.
	 * @param aBldr The SQL clause builder to which the criteria is added.
	 * @param aClinicKey The key of the clinic to which the criteria applies.
	 * @param aLocation The location for which to add the criteria.  If null and
	 * query permission is not granted for all locations, only permitted
	 * locations are included.
	 * @param aRelationships The path to the location table.
	 * @see ClinicLocationP
	 */
	protected static void buildLocationCriteria(MtDatabase aDatabase, SqlQueryBuilder aBldr,
		ClinicDBKey aClinicKey, ClinicLocationP aLocation, MtRelationship[] aRelationships)
	{
		// An explicit location becomes one equality test on the location id reached through
		// aRelationships.
		if (aLocation != null) {
			aBldr.addComparisonClause(
				aRelationships, ClinicLocationP.getIdAttribute(aDatabase),
				SqlQueryBuilder.SqlComparison.EQ, aLocation.getId());
		}
		else {
			/* If no permission is assigned to the location, only those
			 * locations specifically assigned permission are allowed
			 * to be returned.
			 */
			try {
				// Checks the permission without a specific location. If it is refused, the query
				// is limited to locations that grant it one by one.
				ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", aLocation);
				AccessController.checkPermission(p);
			}
			catch(AccessControlException acEx) {
				List<String> sqlClauseList = new ArrayList<String>();
				for (Integer id : getAllowedLocationIds(aDatabase, aClinicKey)) {
					String clause = SqlQueryBuilder.createClauseComparison(
						aRelationships, ClinicLocationP.getIdAttribute(aDatabase),
						SqlQueryBuilder.SqlComparison.EQ, id.toString(), false);

					sqlClauseList.add(clause);
				}
				// The per-location id tests are added as alternatives, so a row matches if it
				// belongs to any permitted location.
				aBldr.addComparisonClauseWithOptionalElements(sqlClauseList.toArray(new String[sqlClauseList.size()]));
			}
		}
	}

	/**
	 * <p>Returns the list of location ids for all permitted locations.</p>
	 */
	protected static List<Integer> getAllowedLocationIds(MtDatabase aDatabase, ClinicDBKey aClinicKey)
	{
		List<Integer> allowedList = new ArrayList<Integer>();
		MtObjectIterator<ClinicLocationP> locationsIt =
			ClinicLocationP.nameIteratorForClinic(aDatabase, aClinicKey);
		while(locationsIt.hasNext()) {
			ClinicLocationP currentLoc = locationsIt.next();
			// Each location is checked on its own; a refused location is left out without failing
			// the query.
			try {
				ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", currentLoc.getDBKey());
				AccessController.checkPermission(p);
			}
			catch(AccessControlException err) {
				continue;
			}
			allowedList.add(currentLoc.getId());
		}
		return allowedList;
	}

	/**
	 * <p>Returns the adjuster name and default phone number for the associated
	 * adjuster.</p>
	 */
	protected static String getAdjusterInfo(PayPlanP payPlan)
	{
		ResourceP adjuster = payPlan.getAdjuster();
		String adjusterName = adjuster != null ?
			adjuster.getEntityName().getTransient().getSimple() : "";

		PhoneNumberP number = payPlan.getAdjusterDefaultPhone();

		return adjusterName + (number != null ? ", " + number.getTransient().toDisplayString() : "");
	}
	
	/**
	 * Six slots, all starting at zero: five aging buckets and the total.
	 */
	protected int[] createSummary()
	{
		return new int[AGING_ARRAY_SIZE];
	}

	/**
	 * Ages one amount into its bucket and always adds it to the total in [5]. The bucket is picked
	 * by strict "after" tests against the boundaries from the constructor. With an effective day
	 * D, an amount dated D-10 goes to [0] and D-45 goes to [1]. An amount dated exactly D-30 is
	 * not after mDays30Day, so it also goes to [1]. Anything dated on or before D-120 lands in
	 * [4].
	 */
	protected void insertInSummary(int[] summary, int amount, DayDate effectiveDay)
	{
		if (effectiveDay.after(mDays30Day)) {
			summary[0] += amount;
		}
		else if (effectiveDay.after(mDays60Day)) {
			summary[1] += amount;
		}
		else if (effectiveDay.after(mDays90Day)) {
			summary[2] += amount;
		}
		else if (effectiveDay.after(mDays120Day)) {
			summary[3] += amount;
		}
		else {
			summary[4] += amount;
		}
		/* This is the total.
		 */
		summary[5] += amount;
	}
}
