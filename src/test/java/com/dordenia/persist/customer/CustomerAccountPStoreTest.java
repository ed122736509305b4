/*
 * Opens a Matisse database named storetest in a temporary folder that all tests in the class
 * share, and uses the persistent customer and clinic classes directly. The first test adds two
 * profiles to an account, removes one and commits, then moves the remaining profile to a new
 * account and rolls back. It then reopens the database and reads in version access to see only the
 * committed state. The other two tests create three advice objects across two clinics and check
 * that the sequence-number iterators return only clinic 1's object inside the bounds.
 */
package com.dordenia.persist.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dordenia.persist.clinic.EstimateAdviceP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.server.database.TestDatabases;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.MtPackageObjectFactory;

/**
 * Persistent classes through the object database as the managers use them: create, find by index,
 * both sides of a relationship, remove, roll back, and read back through a new connection.
 */
class CustomerAccountPStoreTest {

	/**
	 * Static, so every test's connect points at the same folder and so at the same database.
	 */
	@TempDir
	static Path dataDir;

	private static MtDatabase connect() {
		// The property is set before the MtDatabase is constructed, so the database files live in
		// the temporary folder.
		System.setProperty("com.matisse.data.dir", dataDir.toString());
		// Registers both persistent packages with the object factory, so the objects read back are
		// of the customer and clinic classes the code expects.
		Map<String, String> packages = new HashMap<String, String>();
		packages.put("com.dordenia.persist.customer", "");
		packages.put("com.dordenia.persist.clinic", "");
		MtDatabase db = new MtDatabase("storetest@localhost", new MtPackageObjectFactory(packages));
		db.open(null, null);
		return db;
	}

	@Test
	void accountsAndProfilesKeepBothSidesAcrossCommitRollbackAndReopen() {
		MtDatabase db = connect();
		db.startTransaction(0);
		CustomerAccountP account = new CustomerAccountP(db);
		account.setCustomerAccountID(42);
		account.setCustomerName("Acme Clinic");
		// Creating a profile with the account links it to that account right away, as the count of
		// 2 shows.
		CustomerProfileP first = new CustomerProfileP(account, new ClinicDBKey(7), "localhost", "clinic", 1);
		CustomerProfileP second = new CustomerProfileP(account, new ClinicDBKey(8), "localhost", "clinic", 1);
		assertEquals(2, account.getCustomerProfiles().length);
		// Within the open transaction, the lookup by clinic id 8 returns the very object just
		// created.
		assertSame(second, CustomerProfileP.lookupCustomerProfileClinicId(db, 8));
		// Removing the profile also drops it from the account's side of the relationship.
		first.remove();
		assertEquals(1, account.getCustomerProfiles().length);
		// The commit stores account 42 with its single profile for clinic 8.
		db.commit();

		db.startTransaction(0);
		CustomerAccountP other = new CustomerAccountP(db);
		other.setCustomerAccountID(43);
		// Moving the profile to the other account empties the first account's side at once. The
		// rollback undoes that move and also discards account 43.
		second.setCustomerAccount(other);
		assertEquals(0, account.getCustomerProfiles().length);
		db.rollback();
		db.close();

		// A new connection sees only committed data: the name, the one profile for clinic 8, no
		// account 43, and a single account in total.
		MtDatabase reopened = connect();
		// Version access reads committed data without a transaction; it is ended before the
		// connection is closed.
		reopened.startVersionAccess();
		CustomerAccountP read = CustomerAccountP.lookupCustomerAccountId(reopened, 42);
		assertEquals("Acme Clinic", read.getCustomerName());
		assertEquals(8, read.getCustomerProfiles()[0].getClinicKey().getID());
		assertNull(CustomerAccountP.lookupCustomerAccountId(reopened, 43));
		assertEquals(1, CustomerAccountP.getInstanceNumber(reopened));
		reopened.endVersionAccess();
		reopened.close();
	}

	/** Estimates 5 and 9 of clinic 1 and estimate 5 of clinic 3: sequence numbers 5 to 5 of clinic 1. */
	@Test
	void sequenceNumberRangeOfOneClinic() {
		MtDatabase db = connect();
		db.startTransaction(0);
		// Pairs of {clinic id, sequence number}.
		int[][] clinicAndSequence = { { 1, 5 }, { 1, 9 }, { 3, 5 } };
		for (int i = 0; i < clinicAndSequence.length; i++)
			TestDatabases.create(db, EstimateAdviceP.class, clinicAndSequence[i][0], i + 1)
					.setSequenceNumber(clinicAndSequence[i][1]);
		List<String> found = new ArrayList<String>();
		// Bounds 5 to 5 in clinic 1: 1/9 lies outside the range and 3/5 belongs to another clinic,
		// which leaves only 1/5.
		for (MtObjectIterator<EstimateAdviceP> it = EstimateAdviceP.EstimateAdviceSequenceNumberIterator(db,
				new ClinicDBKey(1), 5, 5); it.hasNext();) {
			EstimateAdviceP advice = it.next();
			found.add(advice.getClinicId() + "/" + advice.getSequenceNumber());
		}
		// The rollback keeps these objects out of the shared database; the list is filled first,
		// so it can still be checked after close.
		db.rollback();
		db.close();
		assertEquals(List.of("1/5"), found);
	}

	/** Invoices 5 and 9 of clinic 1 and invoice 5 of clinic 3: sequence numbers 5 to 5 of clinic 1. */
	@Test
	void invoiceSequenceNumberRangeOfOneClinic() {
		MtDatabase db = connect();
		db.startTransaction(0);
		int[][] clinicAndSequence = { { 1, 5 }, { 1, 9 }, { 3, 5 } };
		for (int i = 0; i < clinicAndSequence.length; i++)
			TestDatabases.create(db, InvoiceAdviceP.class, clinicAndSequence[i][0], i + 1)
					.setSequenceNumber(clinicAndSequence[i][1]);
		List<String> found = new ArrayList<String>();
		// The same case for invoices, through the invoice advice sequence-number iterator.
		for (MtObjectIterator<InvoiceAdviceP> it = InvoiceAdviceP.invoiceAdviceSequenceNumberIterator(db,
				new ClinicDBKey(1), 5, 5); it.hasNext();) {
			InvoiceAdviceP advice = it.next();
			found.add(advice.getClinicId() + "/" + advice.getSequenceNumber());
		}
		db.rollback();
		db.close();
		assertEquals(List.of("1/5"), found);
	}
}
