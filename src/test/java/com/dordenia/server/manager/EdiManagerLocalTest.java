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
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.edi.EInvoiceResponsePostingDetail;
import com.dordenia.remote.edi.EInvoiceResponsePostingDetailTrial;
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

	/** An OHIP claims error report (HX1-HX9) for claim 2 of a submission: one item with an HX8 explanation, one with an error code. */
	private static final String OHIP_CLAIMS_ERROR =
			"HX1V03G          00000112341234565600120261217                                 \r\n" +
			"HXH1234567897AB1975031400000002HCPP123456                                      \r\n" +
			"HXTA001A  0023750120261216847                                                  \r\n" +
			"HX830SERVICE IS NOT A BENEFIT OF OHIP                                          \r\n" +
			"HXTA007A  0033700120261216847                                   VH9            \r\n" +
			"HX90000001000000000000020000001                                                \r\n";

	/** An OHIP file reject (two M01/M02 pairs) for the submission file HL1234.003. */
	private static final String OHIP_FILE_REJECT =
			"M01HEADER REC INVALID  00079HEB RECORD=HEBV03G202612160001      00001234                                              \r\n" +
			"M02FILE:HL1234.003  DATE:20261216TIME=224700PDATE:20261217                                                            \r\n" +
			"M01RECORD TYPE INVALID 00079HEH RECORD=HEH1234567897AB1975031400000002HCPP12                                          \r\n" +
			"M02FILE:HL1234.003  DATE:20261216TIME=224700PDATE:20261217                                                            \r\n";

	/** A BC Teleplan remittance: an S00 line paid as billed, an S25 broadcast message and the VTC trailer of data centre T1234. */
	private static final String BC_TELEPLAN_REMITTANCE =
			"S00                    P                                            9876543210  20261216            0002375          00023750000001              \r\n" +
			"S25                                     MSP BROADCAST: TELEPLAN TEST REMITTANCE                                         \r\n" +
			"VTCT1234                    S0000002V0000001B0000000C0000000M0000000X0000000                                         0000003\r\n";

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

	/** An agent made by CreateEAgentCR reads back and takes a new name through UpdateEAgentCR. */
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
	 * An OHIP batch is refused while the location has no facility ID for the payer; a BC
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
		assertEquals(EdiMessage.LOCATION_HAS_NO_FACILITY_ID_FOR_FUNDER, ((EdiMessage) refused.getMessageDetails()[0]).getMessageCode());

		EAgentDBKey teleplan = createAgent(server, "MSP", "BC Teleplan", "T1234", createFunder(server, "MSP"), location);
		assertEquals(0, ((Object[]) server.detail(new EdiCRG.PrepareForInvoiceSubmissionCR(teleplan))).length);
		EInvoiceSubmissionExtendedDBKey key = server.detail(new EdiCRG.CreateEInvoiceSubmissionCR(teleplan,
				new AccountEntryDBKey[0], '/', new DayDate(new Date())));
		EInvoiceSubmission submission = server.detail(new UtilCRG.ReadObjectCR(key));
		assertEquals(EInvoiceSubmission.STATUS_PENDING, submission.getStatus());
		assertEquals("BC Teleplan", submission.getLayoutName());

		EInvoiceSubmissionExtendedDBKey delivered = server.detail(new EdiCRG.UpdateEInvoiceSubmissionCR(key,
				key.getLastChangeTimeDate(), EInvoiceSubmission.STATUS_SENT, "/tmp/eClaims.txt"));
		assertEquals(EInvoiceSubmission.STATUS_SENT, delivered.getStatus());
	}

	/** An OHIP remittance file read by the client's parser is stored, given its posting trial and posted. */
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

	/** A reversed reassessment gets the trial's code 8 (post manually), which posting stores and reads back. */
	@Test
	void postReversedReassessment() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		EAgentDBKey key = createAgent(server, "MOH Hamilton", "OHIP", "", createFunder(server, "OHIP"), location);
		EAgent agent = server.detail(new UtilCRG.ReadObjectCR(key));
		EInvoiceResponse response = (EInvoiceResponse) EInvoiceResponseFileParser.createParser(agent,
				new BufferedReader(new StringReader(OHIP_REMITTANCE))).parse().getDetail();
		response.getDetails()[1].setAdjudicationResult(EInvoiceResponseDetail.RESULT_REASSESSMENT_REVERSED);
		EInvoiceResponseDBKey responseKey = server.detail(new EdiCRG.CreateEInvoiceResponseCR(key, response));
		EInvoiceResponsePostingDetailTrial reversed =
				((EInvoiceResponsePostingTrial) server.detail(new EdiCRG.CalculateResponsePostingCR(responseKey))).getPostingDetails()[1];
		assertEquals(EInvoiceResponsePostingDetail.POSTING_ERROR_NOT_POSTED, reversed.getErrorCode());
		// As the client's posting table builds the line: no transfer, the trial's error code.
		server.detail(new EdiCRG.PostEInvoiceResponseCR(responseKey, new TransferAdjustmentParm[] {new TransferAdjustmentParm(
				false, reversed.isAdjudicated(), reversed.getErrorCode(), 0, reversed.getResponseDetailID(), null)},
				location, new DayDate(new Date())));
		EInvoiceResponse posted = server.detail(new UtilCRG.ReadObjectCR(responseKey));
		assertEquals(EInvoiceResponsePostingDetail.POSTING_ERROR_NOT_POSTED, posted.getDetails()[1].getPostingErrorCode().byteValue());
	}

	/** Explanation codes are added as CodeTypeTablePanel adds them; a second code 30 is refused. */
	@Test
	void explanationCodeDuplicateRefused() throws Exception {
		TestServer server = TestServer.provisioned();
		assertTrue(server.process(new UtilCRG.CreateCodeTypeCR(new AdjudicationExplanationCodeDBKey(), ArchiveStatus.ACTIVE,
				"30", "SERVICE IS NOT A BENEFIT OF OHIP", false, false, null, null)).isOkay());
		assertFalse(server.process(new UtilCRG.CreateCodeTypeCR(new AdjudicationExplanationCodeDBKey(), ArchiveStatus.ACTIVE,
				"30", "DUPLICATE", false, false, null, null)).isOkay());
	}

	/** Parses a response file with the client's parser for the agent, stores it and returns its posting trial. */
	private static EInvoiceResponsePostingTrial loadTrial(TestServer server, EAgentDBKey key, String file) throws Exception {
		EAgent agent = server.detail(new UtilCRG.ReadObjectCR(key));
		RequestResponse parsed = EInvoiceResponseFileParser.createParser(agent, new BufferedReader(new StringReader(file))).parse();
		EInvoiceResponseDBKey responseKey = server.detail(new EdiCRG.CreateEInvoiceResponseCR(key, (EInvoiceResponse) parsed.getDetail()));
		return server.detail(new EdiCRG.CalculateResponsePostingCR(responseKey));
	}

	/** An OHIP claims error report gives rejected details carrying the HX8 explanation or the item error code. */
	@Test
	void loadClaimsErrorReport() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		EAgentDBKey key = createAgent(server, "MOH Hamilton", "OHIP", "", createFunder(server, "OHIP"), location);
		EInvoiceResponsePostingTrial trial = loadTrial(server, key, OHIP_CLAIMS_ERROR);
		assertEquals(2, trial.getPostingDetails().length);
		assertEquals(3, trial.getPostingDetails()[0].getAdjudicationResult());
		assertEquals("VH9", trial.getPostingDetails()[1].getResponseExplanations()[0]);
	}

	/** An OHIP file reject is read as one message detail per rejected record; a cut-off reject is refused. */
	@Test
	void loadFileReject() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		EAgentDBKey key = createAgent(server, "MOH Hamilton", "OHIP", "", createFunder(server, "OHIP"), location);
		EInvoiceResponsePostingTrial trial = loadTrial(server, key, OHIP_FILE_REJECT);
		assertEquals(2, trial.getPostingDetails().length);
		assertEquals(9, trial.getPostingDetails()[0].getAdjudicationResult());
		EAgent agent = server.detail(new UtilCRG.ReadObjectCR(key));
		assertFalse(EInvoiceResponseFileParser.createParser(agent,
				new BufferedReader(new StringReader(OHIP_FILE_REJECT.substring(0, 120)))).parse().isOkay());
	}

	/** A BC Teleplan remittance is checked against its VTC trailer and gives a paid detail and a broadcast message. */
	@Test
	void loadTeleplanRemittance() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		EAgentDBKey key = createAgent(server, "MSP", "BC Teleplan", "T1234", createFunder(server, "MSP"), location);
		EInvoiceResponsePostingTrial trial = loadTrial(server, key, BC_TELEPLAN_REMITTANCE);
		assertEquals(2, trial.getPostingDetails().length);
		assertEquals(9, trial.getPostingDetails()[1].getAdjudicationResult());
	}
}
