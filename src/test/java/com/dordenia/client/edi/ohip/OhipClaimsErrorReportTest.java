/*
 * Builds a claims error report file from fixed-width records and checks that the reader splits it
 * into one report per header group.
 */
package com.dordenia.client.edi.ohip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * Reads OHIP claims error report files.
 */
class OhipClaimsErrorReportTest {

	private static final String BLANKS = "                                                  ";

	/**
	 * Each builder pads its record to 79 characters and ends it with CR LF, and the header carries
	 * the six-digit provider number.
	 */
	private static String header(String providerNumber) {
		return "HX1V03N" + BLANKS.substring(0, 10) + "123456" + "0000" + providerNumber + "00" + "000" + "20260105" + BLANKS.substring(0, 33) + "\r\n";
	}

	private static String claimHeader(String accountingNumber) {
		return "HXH" + "1234567897" + "AB" + "19800101" + accountingNumber + "HCP" + "P" + BLANKS.substring(0, 44) + "\r\n";
	}

	private static String trailer(String header1Count) {
		return "HX9" + header1Count + "0000000" + "0000000" + "0000000" + BLANKS.substring(0, 48) + "\r\n";
	}

	@Test
	void eachHeaderGroupEndsWithItsOwnTrailer() throws Exception {
		// There are two groups: provider 111111 with one claim header, then 222222 with two, and
		// each trailer counts its own group's claim headers.
		String file = header("111111") + claimHeader("00000001") + trailer("0000001")
				+ header("222222") + claimHeader("00000002") + claimHeader("00000003") + trailer("0000002");
		OhipClaimsErrorReport[] reports = OhipClaimsErrorReport.read(new BufferedReader(new StringReader(file)));
		assertEquals(2, reports.length);
		assertEquals("222222", reports[1].getProviderNumber());
		assertEquals(Integer.valueOf(2), reports[1].getTrailer().getmHeader1Count());
	}
}
