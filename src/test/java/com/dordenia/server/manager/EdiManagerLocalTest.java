package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dordenia.client.edi.EInvoiceResponseFileParser;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.AdjudicationExplanationCodeDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceResponseDBKey;
import com.dordenia.remote.edi.EInvoiceResponsePostingTrial;
import com.dordenia.remote.edi.EInvoiceSubmission;
import com.dordenia.remote.edi.EInvoiceSubmissionExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.edi.TransferAdjustmentParm;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.TestServer;

class EdiManagerLocalTest {

	/** An OHIP remittance advice (HR1-HR8) for two items of claims 1 and 2, as the ministry sends it. */
	private static final String OHIP_REMITTANCE =
			"HR1V030123412345656G120261216SAMPLE CLINIC                 000005745 00012345  \r\n" +
			"HR2SAMPLE CLINIC                 1 MAIN ST                                     \r\n" +
			"HR3HAMILTON ON              L8P 1A1                                            \r\n" +
			"HR40000000000111234565600000001TREMBLAY      MARIEON1234567897  ABHCP    1234  \r\n" +
			"HR50000000000112026121601A001A 002375002375                                    \r\n" +
			"HR40000000000211234565600000002TREMBLAY      MARIEON1234567897  ABHCP    1234  \r\n" +
			"HR50000000000212026121601A007A 003370003370 30                                 \r\n" +
			"HR8TEST REMITTANCE FOR SUBMISSION HL.001                                       \r\n";

	private static FunderDBKey createFunder(TestServer server, String name) {
		Funder funder = server.detail(new BillingCRG.CreateFunderCR(ArchiveStatus.ACTIVE, false, name, "", new PhoneNumber[0],
				null, new EmailAddress[0], "", new CoverageLimit(0, 12, 100f, 0, 0, 0, 0, new CoverageResourceTypeLimit[0],
				new CoverageTreatmentLimit[0], null, 0), "", "", "", "Claim"));
		return funder.getDBKey();
	}

	/** An agent as EAgentView builds it for a new agent of the given layout, payer and location. */
	private static EAgentDBKey createAgent(TestServer server, String name, String layout, String submitterID,
			FunderDBKey funder, ClinicLocationDBKey location) {
		EAgent agent = new EAgent(-1, ArchiveStatus.ACTIVE, new PhoneNumber[0], new Address(), new EmailAddress[0], null,
				null, new EntityName(name), "OHIP".equals(layout) ? "Hamilton" : null, 1, 1, "", "eClaims.txt", "", "txt",
				"https://edt.example.on.ca/", null, layout, submitterID, new FunderDBKey[] {funder},
				new ClinicLocationDBKey[] {location}, "", "");
		return server.detail(new EdiCRG.CreateEAgentCR(agent));
	}

	/** C48: an agent made by CreateEAgentCR reads back and takes a new name through UpdateEAgentCR. */
	@Test
	void createThenRenameEAgent() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		EAgentDBKey key = createAgent(server, "MSP Teleplan", "BC Teleplan", "T1234",
				createFunder(server, "Medical Services Plan BC"), location);

		EAgent agent = server.detail(new UtilCRG.ReadObjectCR(key));
		assertEquals("BC Teleplan", agent.getEInvoiceLayoutName());
		agent.setName(new EntityName("MSP Teleplan Victoria"));
		server.detail(new EdiCRG.UpdateEAgentCR(agent));
		assertEquals("MSP Teleplan Victoria",
				((EAgent) server.detail(new UtilCRG.ReadObjectCR(key))).getName().getSimple());
	}

	/**
	 * C52/C53: an OHIP batch is refused while the location has no facility ID for the payer; a BC
	 * Teleplan batch is created, read back by its key (as the client does to write the extract file)
	 * and set delivered.
	 */
	@Test
	void createSubmissionThenDeliver() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		EAgentDBKey ohip = createAgent(server, "MOH Hamilton", "OHIP", "", createFunder(server, "OHIP"), location);
		RequestResponse refused = server.process(new EdiCRG.CreateEInvoiceSubmissionCR(ohip, new AccountEntryDBKey[0],
				'/', new DayDate(new Date())));
		assertFalse(refused.isOkay());
		assertEquals(19, ((EdiMessage) refused.getMessageDetails()[0]).getMessageCode());

		EAgentDBKey teleplan = createAgent(server, "MSP", "BC Teleplan", "T1234", createFunder(server, "MSP"), location);
		assertEquals(0, ((Object[]) server.detail(new EdiCRG.PrepareForInvoiceSubmissionCR(teleplan))).length);
		EInvoiceSubmissionExtendedDBKey key = server.detail(new EdiCRG.CreateEInvoiceSubmissionCR(teleplan,
				new AccountEntryDBKey[0], '/', new DayDate(new Date())));
		EInvoiceSubmission submission = server.detail(new UtilCRG.ReadObjectCR(key));
		assertEquals(0, submission.getStatus());
		assertEquals("BC Teleplan", submission.getLayoutName());

		EInvoiceSubmissionExtendedDBKey delivered = server.detail(new EdiCRG.UpdateEInvoiceSubmissionCR(key,
				key.getLastChangeTimeDate(), (byte) 2, "/tmp/eClaims.txt"));
		assertEquals(2, delivered.getStatus());
	}

	/** C54: an OHIP remittance file read by the client's parser is stored, given its posting trial and posted. */
	@Test
	void loadAndPostRemittanceAdvice() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		EAgentDBKey key = createAgent(server, "MOH Hamilton", "OHIP", "", createFunder(server, "OHIP"), location);
		EAgent agent = server.detail(new UtilCRG.ReadObjectCR(key));

		RequestResponse parsed = EInvoiceResponseFileParser.createParser(agent,
				new BufferedReader(new StringReader(OHIP_REMITTANCE))).parse();
		EInvoiceResponse response = (EInvoiceResponse) parsed.getDetail();
		assertEquals(2, response.getDetails().length);

		EInvoiceResponseDBKey responseKey = server.detail(new EdiCRG.CreateEInvoiceResponseCR(key, response));
		EInvoiceResponsePostingTrial trial = server.detail(new EdiCRG.CalculateResponsePostingCR(responseKey));
		assertEquals(2, trial.getPostingDetails().length);
		server.detail(new EdiCRG.PostEInvoiceResponseCR(responseKey, new TransferAdjustmentParm[0], location,
				new DayDate(new Date())));
		assertNotNull(((EInvoiceResponse) server.detail(new UtilCRG.ReadObjectCR(responseKey))).getPostedDay());
	}

	/** C56: explanation codes are added as CodeTypeTablePanel adds them; a second code 30 is refused. */
	@Test
	void explanationCodeDuplicateRefused() throws Exception {
		TestServer server = TestServer.provisioned();
		assertTrue(server.process(new UtilCRG.CreateCodeTypeCR(new AdjudicationExplanationCodeDBKey(), ArchiveStatus.ACTIVE,
				"30", "SERVICE IS NOT A BENEFIT OF OHIP", false, false, null, null)).isOkay());
		assertFalse(server.process(new UtilCRG.CreateCodeTypeCR(new AdjudicationExplanationCodeDBKey(), ArchiveStatus.ACTIVE,
				"30", "DUPLICATE", false, false, null, null)).isOkay());
	}
}
