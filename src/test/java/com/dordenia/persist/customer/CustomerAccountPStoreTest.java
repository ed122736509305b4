package com.dordenia.persist.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtPackageObjectFactory;

/**
 * Persistent classes through the object database as the managers use them: create, find by index,
 * both sides of a relationship, remove, roll back, and read back through a new connection.
 */
class CustomerAccountPStoreTest {

	@TempDir
	static Path dataDir;

	private static MtDatabase connect() {
		System.setProperty("com.matisse.data.dir", dataDir.toString());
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
		CustomerProfileP first = new CustomerProfileP(account, new ClinicDBKey(7), "localhost", "clinic", 1);
		CustomerProfileP second = new CustomerProfileP(account, new ClinicDBKey(8), "localhost", "clinic", 1);
		assertEquals(2, account.getCustomerProfiles().length);
		assertSame(second, CustomerProfileP.lookupCustomerProfileClinicId(db, 8));
		first.remove();
		assertEquals(1, account.getCustomerProfiles().length);
		db.commit();

		db.startTransaction(0);
		CustomerAccountP other = new CustomerAccountP(db);
		other.setCustomerAccountID(43);
		second.setCustomerAccount(other);
		assertEquals(0, account.getCustomerProfiles().length);
		db.rollback();
		db.close();

		MtDatabase reopened = connect();
		reopened.startVersionAccess();
		CustomerAccountP read = CustomerAccountP.lookupCustomerAccountId(reopened, 42);
		assertEquals("Acme Clinic", read.getCustomerName());
		assertEquals(8, read.getCustomerProfiles()[0].getClinicKey().getID());
		assertNull(CustomerAccountP.lookupCustomerAccountId(reopened, 43));
		assertEquals(1, CustomerAccountP.getInstanceNumber(reopened));
		reopened.endVersionAccess();
		reopened.close();
	}
}
