package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.TestServer;
import com.dordenia.server.gateway.hcai.GatewayHcai;

class EdiManagerLocalHcaiTest {

	/**
	 * An HCAI e-claim agent made as the client's e-Claims Agents dialog makes it: its registry info
	 * and payer list requests reach GatewayHcai, which has no NeCST message for either, and both
	 * answer gateway error 25 without contacting the service.
	 */
	@Test
	void registryInfoAndPayerListAnswerGatewayError() throws Exception {
		TestServer server = TestServer.provisioned();
		System.setProperty("gateway.url.HCAI",
				getClass().getResource("/com/dordenia/server/gateway/hcai/wsdl/Service.wsdl").toExternalForm());
		// its log (<name>.HCAI.<date>.log) goes to a temporary folder, not the working folder
		GatewayHcai.initialize("gateway.url", new File(Files.createTempDirectory("hcai").toFile(), "test").getPath());
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		EAgent agent = new EAgent(-1, ArchiveStatus.ACTIVE, new PhoneNumber[0], new Address("", "", "", "", "CA", ""),
				new EmailAddress[0], null, null, new EntityName("HCAI"), null, 1, 1, null, null, null, null, null, null,
				"HCAI", "777", new FunderDBKey[0], new ClinicLocationDBKey[] { location }, "hcai01", "secret");
		EAgentExtendedDBKey key = server.detail(new EdiCRG.CreateEAgentCR(agent));

		RequestResponse registry = server.process(new EdiCRG.RequestEAgentRegistryInfoCR(key));
		RequestResponse payers = server.process(new EdiCRG.RequestEAgentFunderListCR(key));
		assertFalse(registry.isOkay());
		assertEquals(EdiMessage.GATEWAY_ERROR, registry.getMessageDetail().getMessageCode());
		assertFalse(payers.isOkay());
		assertEquals(EdiMessage.GATEWAY_ERROR, payers.getMessageDetail().getMessageCode());
	}
}
