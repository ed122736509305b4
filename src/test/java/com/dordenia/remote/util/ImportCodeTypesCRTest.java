/*
 * Imports body-area codes from name and description rows three times on one provisioned server and
 * checks the result with a code query: the first import creates two codes, an UPDATE_ALL import of
 * an existing name changes its description, and a REJECT import of an existing name fails and
 * leaves that code unchanged.
 */
package com.dordenia.remote.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.server.TestServer;

class ImportCodeTypesCRTest {

	/**
	 * Code rows parsed from a CSV file (name, description) are imported as new codes; importing a
	 * row again updates the description with UPDATE_ALL and is refused with REJECT.
	 */
	@Test
	void importCreatesThenUpdatesOrRejectsDuplicates() throws Exception {
		TestServer server = TestServer.provisioned();
		String[][] rows = { { "ZZ-LKNEE", "Left knee" }, { "ZZ-RKNEE", "Right knee" } };
		server.detail(new UtilCRG.ImportCodeTypesCR(new BodyAreaCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.REJECT, rows));

		server.detail(new UtilCRG.ImportCodeTypesCR(new BodyAreaCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "ZZ-LKNEE", "Left knee joint" } }));
		RequestResponse rejected = server.process(new UtilCRG.ImportCodeTypesCR(new BodyAreaCodeDBKey(),
				ArchiveStatus.ACTIVE, UtilCRG.ImportCodeTypesCR.REJECT, new String[][] { { "ZZ-RKNEE", "Again" } }));
		assertEquals(false, rejected.isOkay());

		// Lower-case "zz-" finds the upper-case names, so the query ignores case; the order of the
		// answer is not relied on, so both descriptions are joined and searched.
		CodeType[] codes = server.detail(new UtilCRG.QueryCodeTypesCR(new BodyAreaCodeDBKey(), "zz-"));
		assertEquals(2, codes.length);
		String descriptions = codes[0].getDescription() + "|" + codes[1].getDescription();
		assertEquals(true, descriptions.contains("Left knee joint") && descriptions.contains("Right knee"));
	}
}
