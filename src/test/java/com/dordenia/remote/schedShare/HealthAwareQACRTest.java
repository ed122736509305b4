package com.dordenia.remote.schedShare;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;

import com.dordenia.server.ClientSession;
import com.dordenia.server.ServerConfigurationKeys;
import com.dordenia.server.TestServer;
import com.dordenia.server.gateway.healthaware.GatewayHealthAware;
import com.dordenia.stubs.healthaware.HealthAwareStandIn;

/** The HealthAware QA panel's requests against the HealthAware stand-in (debug mode, IBL Internal tab). */
class HealthAwareQACRTest {

	/**
	 * The clinic is activated with a code, receives the queued provider command and answers it with
	 * the clinic's providers (a clinic-level request, with no location).
	 */
	@Test
	void clinicIsActivatedAndAnswersProviderCommand() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		File queue = Files.createTempDirectory("healthaware").toFile();
		int port = TestServer.freePort();
		String address = "http://localhost:" + port + "/ws/appointmentsIntegrationService";
		Endpoint endpoint = Endpoint.publish(address, new HealthAwareStandIn(queue));
		try {
			System.setProperty(ServerConfigurationKeys.SCHEDULE_SHARING.SCHEDULE_SHARING_WSDL_LOCATION, address + "?wsdl");
			// The gateway's log goes under target/, as the tests' other output.
			GatewayHealthAware.initialize("target/healthaware-qa", "SAMPLE-INTEGRATOR");

			assertEquals("token-QA-2026", admin.processRequest(new ScheduleSharingCRG.ActivateClinicCR("QA-2026")).getDetail());
			Files.write(new File(queue, "cmd1.cmd").toPath(), Arrays.asList("GET_PROVIDERS"));
			@SuppressWarnings("unchecked")
			List<IScheduleSharingCommand> commands = (List<IScheduleSharingCommand>) admin.processRequest(
					new ScheduleSharingCRG.ReceiveCommandsCR("token-QA-2026")).getDetail();
			assertEquals(1, commands.size());
			assertEquals("cmd1", ((SubmitProvidersCommand) commands.get(0)).getId());
			assertEquals(true, admin.processRequest(new ScheduleSharingCRG.SubmitProvidersCR("token-QA-2026", "cmd1")).isOkay());
		} finally {
			endpoint.stop();
		}
	}

	/**
	 * An availability command whose start date is empty is received without that date, and the
	 * provider command received with it is not lost.
	 */
	@Test
	void commandWithEmptyStartDateIsReceivedWithTheOthers() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		File queue = Files.createTempDirectory("healthaware").toFile();
		int port = TestServer.freePort();
		String address = "http://localhost:" + port + "/ws/appointmentsIntegrationService";
		Endpoint endpoint = Endpoint.publish(address, new HealthAwareStandIn(queue));
		try {
			System.setProperty(ServerConfigurationKeys.SCHEDULE_SHARING.SCHEDULE_SHARING_WSDL_LOCATION, address + "?wsdl");
			GatewayHealthAware.initialize("target/healthaware-qa", "SAMPLE-INTEGRATOR");

			Files.write(new File(queue, "cmd1.cmd").toPath(), Arrays.asList("GET_APPOINTMENT_SLOTS", "providerIds=3", "dateStart="));
			Files.write(new File(queue, "cmd2.cmd").toPath(), Arrays.asList("GET_PROVIDERS"));
			@SuppressWarnings("unchecked")
			List<IScheduleSharingCommand> commands = (List<IScheduleSharingCommand>) admin.processRequest(
					new ScheduleSharingCRG.ReceiveCommandsCR("token-QA-2026")).getDetail();
			assertEquals(2, commands.size());
		} finally {
			endpoint.stop();
		}
	}
}
