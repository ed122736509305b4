/*
 * Creates a payer and an e-Claim agent tied to the clinic's default location, stores one id from
 * each on that location, saves it, and reads it back to check both ids and their owners. The read
 * is a fresh request by location id and clinic key, so the assertions see stored values rather
 * than the object changed in memory.
 */
package com.dordenia.remote.clinic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderAssignedClinicLocationID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentAssignedClinicLocationID;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.TestServer;

/** The payer- and e-claim-agent-assigned ids of a location, saved by UpdateClinicLocationCR and read back. */
class ClinicLocationBillingIdsCRTest {
	@Test
	void assignedIdsAreSavedOnTheLocation() throws Exception {
		TestServer server = TestServer.provisioned();
		Funder funder = server.detail(new BillingCRG.CreateFunderCR(ArchiveStatus.ACTIVE, false, "Birch Benefits", "BIRCH",
				new PhoneNumber[0], null, new EmailAddress[0], "", new CoverageLimit(0, 12, 100f, 0, 0, 0, 0,
				new CoverageResourceTypeLimit[0], new CoverageTreatmentLimit[0], null, 0), "", "", "", "Claim"));
		ClinicLocation location = server.clinic().getDefaultLocation();
		// The agent is linked to the new payer and to the default location whose ids are set
		// below.
		EAgentDBKey agent = server.detail(new EdiCRG.CreateEAgentCR(new EAgent(-1, ArchiveStatus.ACTIVE, new PhoneNumber[0],
				new Address(), new EmailAddress[0], null, null, new EntityName("Ontario e-Claims"), "Hamilton", 1, 1, "",
				"eClaims.txt", "", "txt", "", null, "OHIP", "123456", new FunderDBKey[] {funder.getDBKey()},
				new ClinicLocationDBKey[] {location.getDBKey()}, "", "")));

		// Each list holds a single entry, so index 0 is the one read back below.
		location.setReferenceIDs(new FunderAssignedClinicLocationID[] {new FunderAssignedClinicLocationID(funder.getDBKey(),
				"BB-7781", FunderAssignedClinicLocationID.TYPE_REGULAR)});
		location.setEAgentReferenceIDs(new EAgentAssignedClinicLocationID[] {new EAgentAssignedClinicLocationID(agent, "GRP4411")});
		// Both lists are saved in one update of the whole location.
		server.detail(new ClinicCRG.UpdateClinicLocationCR(location));

		ClinicLocation read = server.detail(new ClinicCRG.ReadClinicLocationCR(location.getID(), server.clinicKey()));
		assertEquals("BB-7781", read.getReferenceIDs()[0].getReferenceID());
		assertEquals(funder.getDBKey(), read.getReferenceIDs()[0].getFunderKey());
		assertEquals("GRP4411", read.getEAgentReferenceIDs()[0].getReferenceID());
		// The agent key is compared by its ID, while the payer key above is compared with equals.
		assertEquals(agent.getID(), read.getEAgentReferenceIDs()[0].getEAgentKey().getID());
	}
}
