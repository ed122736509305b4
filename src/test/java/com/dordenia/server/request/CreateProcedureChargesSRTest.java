/*
 * Checks posting procedure charges to two clients through a system request. First the sample
 * procedure codes are imported from a CSV file. Next the two clients are created from the
 * clinic-data requests, and their ids and today's date are substituted into the charge requests.
 * The test then checks the returned balances, that the new procedure has a rendering provider
 * type, and that the request without an account is refused.
 */
package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.TestServer;
import com.dordenia.server.util.ISystemRequest;

class CreateProcedureChargesSRTest {

	/**
	 * With the procedure codes of sample-data/code-tables/procedure-codes.csv imported, the charges
	 * of sample-data/system-requests/procedure-charges.requests are posted today (the clinic's day)
	 * to two clients; the request without an account is refused (4).
	 */
	@Test
	void chargesProceduresToClients() throws Exception {
		TestServer server = TestServer.provisioned();
		// The path is relative, so the test must run from the directory that holds sample-data.
		// Each line is split at commas into one import row.
		List<String> csv = Files.readAllLines(Paths.get("sample-data/code-tables/procedure-codes.csv"));
		String[][] rows = new String[csv.size()][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = csv.get(i).split(",");
		// UPDATE_ALL imports the rows as active procedure codes.
		server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, rows));
		List<Object> clients = TestServer.requests("sample-data/system-requests/clinic-data.requests", "DUMMY", "");
		PatientDBKey lena = (PatientDBKey) server.processSystem(CreatePatientSRTest.located(server, clients.get(0))).getDetail();
		PatientDBKey omar = (PatientDBKey) server.processSystem(CreatePatientSRTest.located(server, clients.get(1))).getDetail();
		// Today is taken in the fixed GMT-05:00 zone so that the posted day matches the clinic's
		// day rather than the machine's zone.
		Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT-05:00"));
		// Calendar's month is 0-based and is written unchanged. For 9 March this gives
		// {"year":2024,"month":2,"day":9}.
		String day = "{\"year\":" + today.get(Calendar.YEAR) + ",\"month\":" + today.get(Calendar.MONTH) + ",\"day\":"
				+ today.get(Calendar.DAY_OF_MONTH) + "}";
		// TODAY, PATIENT_1 and PATIENT_2 in the charge requests become the date object and the two
		// clients' ids.
		List<Object> charges = TestServer.requests("sample-data/system-requests/procedure-charges.requests", "TODAY", day,
				"PATIENT_1", String.valueOf(lena.getID()), "PATIENT_2", String.valueOf(omar.getID()));

		AccountInfoUpdate[] posted = (AccountInfoUpdate[]) server.processSystem((ISystemRequest) charges.get(0)).getDetail();
		// One balance update is returned per client: 8500 cents for the first and 7000 for the
		// second.
		assertEquals(8500, posted[0].getBalance().intValue());
		assertEquals(7000, posted[1].getBalance().intValue());
		// The new procedure carries its rendering provider's type, which a claim of the charge copies.
		Procedure[] procs = server.detail(new PatientCRG.ReadProceduresForHolderCR(posted[0].getNewEntries()[0].getDBKey()));
		assertNotNull(procs[0].getRenderingProviderTypeKey());
		// Request 1 has no account and is refused with INVALID_REFERENCE.
		assertEquals(RequestResponse.INVALID_REFERENCE, server.processSystem((ISystemRequest) charges.get(1)).getResultCode());
	}
}
