/*
 * Checks AccountEntriesQuery's filters over one shared set of entries created once before all
 * tests. The entries cover owner, type, payment type, status, funder-owned transfers,
 * effective-day range and owner location. Each test builds a fresh query, or changes one, and runs
 * it in a read-only transaction scoped to clinic 3. It then compares the set of returned entry
 * ids, so the order of results and the order of the tests do not matter.
 */
package com.dordenia.server.manager.billing;

import static com.dordenia.server.database.TestDatabases.create;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayTypeP;
import com.dordenia.persist.clinic.ProcedureChargeTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.TestDatabases;
import com.matisse.MtDatabase;

/**
 * Clinic 3: patient 1 has charge 11 (PENDING) and payment 12, patient 2 has charge 13 at location
 * 8, funder 3 has a cancelled transfer 14 and a live transfer 15; charge 16 of patient 1 belongs
 * to clinic 4.
 */
class AccountEntriesQueryTest {
	/**
	 * Opened and filled once in createEntries. The tests only read from it, so they share the same
	 * data.
	 */
	private static DBManager sManager;
	private static final ClinicDBKey CLINIC = new ClinicDBKey(3);

	@BeforeAll
	static void createEntries() throws Exception {
		sManager = TestDatabases.open();
		sManager.executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager manager) {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				ClinicLocationP loc7 = create(db, ClinicLocationP.class, 3, 7);
				ClinicLocationP loc8 = create(db, ClinicLocationP.class, 3, 8);
				PatientP p1 = create(db, PatientP.class, 3, 1);
				PatientP p2 = create(db, PatientP.class, 3, 2);
				FunderP funder = create(db, FunderP.class, 3, 3);
				PayTypeP cash = create(db, PayTypeP.class, 3, 2);
				// Charge 16 below uses clinic 4 for the same patient. Clinic-3 queries never
				// return it.
				entry(create(db, ProcedureChargeTranP.class, 3, 11), p1, loc7, 2024, 1, 10, 10000).setStatus("PENDING");
				entry(create(db, CurrencyTranP.class, 3, 12), p1, loc7, 2024, 2, 5, -4000).setHandledBy(cash);
				entry(create(db, ProcedureChargeTranP.class, 3, 13), p2, loc8, 2024, 3, 1, 5000);
				// Transfer 14 has a cancel date of 1000 and transfer 15 has Long.MIN_VALUE. Only
				// 15 counts as not cancelled in the funder-owned query.
				transfer(db, entry(create(db, TransferTranP.class, 3, 14), funder, loc7, 2024, 1, 20, 3000), 1000L);
				transfer(db, entry(create(db, TransferTranP.class, 3, 15), funder, loc7, 2024, 2, 10, 2000), Long.MIN_VALUE);
				entry(create(db, ProcedureChargeTranP.class, 4, 16), p1, loc7, 2024, 1, 10, 700);
				return null;
			}
		});
	}

	/**
	 * Sets the owner location and the entry location to the same location. The month is 1-based
	 * and is converted to Calendar's 0-based month, so (2024, 2, 5) is 5 February.
	 */
	private static <E extends AccountEntryP> E entry(E e, EntityP owner, ClinicLocationP loc, int y, int m, int d, int amount) {
		e.setOwner(owner);
		e.setOwnerLocation(loc);
		e.setEntryLocation(loc);
		e.setEffectiveCal(new GregorianCalendar(y, m - 1, d));
		e.setAmountInCents(amount);
		return e;
	}

	/**
	 * The funder transfer reuses the transaction's id and lists that transaction as its original
	 * transfer transaction, carrying the given cancel date.
	 */
	private static void transfer(MtDatabase db, TransferTranP tran, long dateCancelled) {
		FunderTransferP transfer = create(db, FunderTransferP.class, 3, tran.getId());
		transfer.setDateCancelled(dateCancelled);
		transfer.appendOriginalTransferTrans(tran);
	}

	/** Ids of the entries the query returns. */
	private static Set<Integer> run(final AccountEntriesQuery q, final boolean ownerIsPatient1) throws Exception {
		return (Set<Integer>) sManager.executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) throws com.dordenia.remote.database.PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				q.setClinicKey(CLINIC);
				if (ownerIsPatient1)
					q.setOwner(PatientP.lookupPatientId(db, 3, 1));
				Set<Integer> ids = new TreeSet<Integer>();
				for (AccountEntryP e : q.execute(db))
					ids.add(e.getId());
				return ids;
			}
		});
	}

	private static Set<Integer> ids(Integer... ids) {
		return new TreeSet<Integer>(Arrays.asList(ids));
	}

	@Test
	void ownerOidWithoutCancelledTransfers() throws Exception {
		// Patient 1's clinic-3 entries are charge 11 and payment 12. Charge 16 is in clinic 4.
		assertEquals(ids(11, 12), run(new AccountEntriesQuery(), true));
	}

	@Test
	void typeIdsPayTypeAndStatus() throws Exception {
		AccountEntriesQuery q = new AccountEntriesQuery();
		// Of patient 1's entries, these type ids select only payment 12.
		q.setSelectedTypes(new Byte[] {4, 3});
		assertEquals(ids(12), run(q, true));
		q = new AccountEntriesQuery();
		// Pay type 2 is the cash pay type that handles payment 12. Pay type 9 matches no entry, so
		// the result is the empty set.
		q.setPaymentTypeKey(new PayTypeDBKey(2));
		assertEquals(ids(12), run(q, true));
		q.setPaymentTypeKey(new PayTypeDBKey(9));
		assertEquals(ids(), run(q, true));
		q = new AccountEntriesQuery();
		// These state ids select charge 11, the entry whose status was set to PENDING.
		q.setSelectedStates(new Byte[] {0, 3});
		assertEquals(ids(11), run(q, true));
	}

	@Test
	void funderOwnedIsNotCancelledTransfer() throws Exception {
		AccountEntriesQuery q = new AccountEntriesQuery();
		// With no owner set, only funder 3's transfers qualify, and cancelled transfer 14 is
		// dropped, leaving 15.
		q.setIsOnlyFunderOwned(true);
		assertEquals(ids(15), run(q, false));
	}

	@Test
	void notCompensationWithinEffectiveDays() throws Exception {
		AccountEntriesQuery q = new AccountEntriesQuery();
		// With 0-based months the range is 15 January to 28 February. It includes 12 (5 Feb), 14
		// (20 Jan) and 15 (10 Feb), and excludes 11 (10 Jan) and 13 (1 Mar).
		q.setStartEffectiveDay(new DayDate(2024, 0, 15));
		q.setEndEffectiveDay(new DayDate(2024, 1, 28));
		assertEquals(ids(12, 14, 15), run(q, false));
		q = new AccountEntriesQuery();
		// Only charge 13 has location 8 as its owner location.
		q.setOwnerLocKey(new ClinicLocationDBKey(8));
		assertEquals(ids(13), run(q, false));
	}
}
