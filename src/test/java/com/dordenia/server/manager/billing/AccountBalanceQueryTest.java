/*
 * Checks AccountBalanceQuery's patient balances as of 31 March 2024. The test stores two patients'
 * charges, payments, applications and an adjustment dated on both sides of that day. It then runs
 * the query in a read-only transaction and compares each patient's balance in cents. The helpers
 * write through the static sDb, so they work only inside the write transaction that sets it.
 */
package com.dordenia.server.manager.billing;

import static com.dordenia.server.database.TestDatabases.create;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.AdjustmentTranP;
import com.dordenia.persist.clinic.ChargePaymentAppP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.ProcedureChargeTranP;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.TestDatabases;
import com.matisse.MtDatabase;

/**
 * Patient balances as of 2024-03-31, through the charge query (hasActivityAfter, calculateNetBalance),
 * the adjustment query and the payment query (cancelled or calculateTotalAppliedAmount).
 */
class AccountBalanceQueryTest {
	/**
	 * Set at the start of the write transaction. The entry, apply and patient helpers use it and
	 * must not run before it is set.
	 */
	private static MtDatabase sDb;

	/**
	 * Creates an account entry of any subtype in clinic 3. The month is 1-based and is converted
	 * to Calendar's 0-based month, so (3, 20) means 20 March. Amounts are in cents, with payments
	 * and adjustments negative.
	 */
	private static <E extends AccountEntryP> E entry(Class<E> c, int id, PatientP owner, ClinicLocationP loc, int m, int d, int amount) {
		E e = create(sDb, c, 3, id);
		e.setOwner(owner);
		e.setOwnerLocation(loc);
		e.setEffectiveCal(new GregorianCalendar(2024, m - 1, d));
		e.setAmountInCents(amount);
		return e;
	}

	/**
	 * Links part of a payment to a charge. The amount has the payment's sign: -4000 applied to a
	 * 10000 charge leaves 6000 owing on it.
	 */
	private static void apply(CurrencyTranP payment, ChargeTranP charge, int amount) {
		ChargePaymentAppP app = create(sDb, ChargePaymentAppP.class, 3, 0);
		app.setPayment(payment);
		app.setChargeTran(charge);
		app.setAmountInCents(amount);
	}

	/**
	 * Gives each patient an empty address and a personal name whose last name is "Patient"
	 * followed by the id.
	 */
	private static PatientP patient(int id, ClinicLocationP loc) {
		PatientP p = create(sDb, PatientP.class, 3, id);
		p.setClinicLocation(loc);
		p.setAddress(create(sDb, AddressP.class, 3, 0));
		EntityNameP name = create(sDb, EntityNameP.class, 3, 0);
		name.setPersonal(true);
		name.setLast("Patient" + id);
		p.setEntityName(name);
		return p;
	}

	@Test
	void patientBalances() throws Exception {
		DBManager manager = TestDatabases.open();
		manager.executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager m) {
				sDb = (MtDatabase) m.getCurrentDB();
				ClinicLocationP loc = create(sDb, ClinicLocationP.class, 3, 7);
				PatientP p1 = patient(1, loc);
				PatientP p2 = patient(2, loc);
				// patient 1: 10000 charged, 4000 paid: 6000; paid-off charge: 0; unapplied payment: -1000
				ProcedureChargeTranP c1 = entry(ProcedureChargeTranP.class, 11, p1, loc, 3, 20, 10000);
				// Patient 1 totals 6000 + 0 - 1000 = 5000. Charge 13 is fully paid before the day,
				// and payment 15 stays unapplied, so it lowers the balance by 1000.
				apply(entry(CurrencyTranP.class, 12, p1, loc, 3, 25, -4000), c1, -4000);
				ProcedureChargeTranP c2 = entry(ProcedureChargeTranP.class, 13, p1, loc, 1, 15, 5000);
				apply(entry(CurrencyTranP.class, 14, p1, loc, 2, 1, -5000), c2, -5000);
				entry(CurrencyTranP.class, 15, p1, loc, 3, 28, -1000);
				// patient 2: 3000 charged and paid only on 2024-04-05: 3000; adjustment -500; charge after the day
				ProcedureChargeTranP c3 = entry(ProcedureChargeTranP.class, 21, p2, loc, 3, 10, 3000);
				// Payment 22 is dated 5 April, after the day, so charge 21 still counts 3000.
				// Adjustment -500 gives 2500, and charge 24, dated 2 April, does not count.
				apply(entry(CurrencyTranP.class, 22, p2, loc, 4, 5, -3000), c3, -3000);
				entry(AdjustmentTranP.class, 23, p2, loc, 3, 15, -500);
				entry(ProcedureChargeTranP.class, 24, p2, loc, 4, 2, 800);
				return null;
			}
		});
		// DayDate's month is 0-based here, so (2024, 2, 31) is 31 March 2024, the day the entry
		// dates are measured against.
		final BillingCRG.QueryAccountBalancesCR cr = new BillingCRG.QueryAccountBalancesCR(new DayDate(2024, 2, 31), 0, null,
				BillingCRG.QueryAccountBalancesCR.QUERY_TYPE_PATIENTS, null, PayHandlerType.ANY, null, false, false);
		cr.setClinicKey(new ClinicDBKey(3));
		Object balances = manager.executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager m) throws com.dordenia.remote.database.PersistenceException {
				// A TreeMap orders the accounts by id, so toString gives a fixed text to compare.
				Map<Integer, Integer> out = new TreeMap<Integer, Integer>();
				for (BalanceAgingEntry e : new AccountBalanceQuery(cr).execute((MtDatabase) m.getCurrentDB()))
					out.put(e.getAccountKey().getID(), e.getAccountBalance());
				return out;
			}
		});
		assertEquals("{1=5000, 2=2500}", balances.toString());
	}
}
