/*
 * Writes four referral source types into the directory database in one transaction. It then asks
 * the server for partner CS-CA's keys and checks the count, order, ids and names of what comes
 * back.
 */
package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.customer.CustomerReferralSourceTypeP;
import com.dordenia.remote.util.ReferralDBKey;
import com.dordenia.server.TestServer;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.matisse.MtDatabase;

class ReferralSRGTest {

	/**
	 * As admin.database.TestGetReferrals asks: the active referral source types of partner "CS-CA"
	 * and of "ALL", by id; an inactive type and another partner's type are left out.
	 */
	@Test
	void listsActiveReferralSourceTypesOfPartner() throws Exception {
		TestServer server = TestServer.provisioned();
		// The types are created inside a write transaction on the directory's current database, so
		// they exist before the request below reads them.
		server.directory().executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager manager) {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				referral(db, 3, "ALL", "Web search", true);
				referral(db, 1, "CS-CA", "Colleague", true);
				referral(db, 2, "CS-CA", "Trade show", false);
				referral(db, 4, "OTHER", "Radio", true);
				return null;
			}
		});

		// The types were written with ids 3, 1, 2 and 4. Id 2 is inactive and id 4 belongs to
		// OTHER, which leaves 1 and 3. Id 3 was written first but is expected second, so the
		// result is ordered by id and not by insertion.
		ReferralDBKey[] keys = (ReferralDBKey[]) server.processSystem(
				new ReferralSRG.GetCustomerReferralSourceTypeKeysSR("cslocalserver", "CS-CA")).getDetail();
		assertEquals(2, keys.length);
		assertEquals("1: Colleague", keys[0].getID() + ": " + keys[0].getName());
		assertEquals("3: Web search", keys[1].getID() + ": " + keys[1].getName());
	}

	/**
	 * Creates one type object on db and sets its four fields. It returns nothing and is called
	 * only from inside the write transaction above.
	 */
	private static void referral(MtDatabase db, int id, String partnerCode, String name, boolean active) {
		CustomerReferralSourceTypeP type = new CustomerReferralSourceTypeP(db);
		type.setReferralID(id);
		type.setPartnerCode(partnerCode);
		type.setName(name);
		type.setActive(active);
	}
}
