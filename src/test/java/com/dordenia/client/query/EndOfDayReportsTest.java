/*
 * Fills end-of-day Jasper reports with hand-built parameter maps and adapter rows, then checks the
 * page count and how often given text appears on the printed pages. header() supplies the
 * parameters each test starts from. payments() and attendance() supply rows that both the
 * single-report tests and the consolidated test use. The consolidated report takes each section as
 * a pair of parameters: a loaded template and its data source. The last test goes through a
 * running server instead: it charges two appointments in a ClinicDay, binds the server's session
 * manager in a new RMI registry, logs on, queries the day's appointments and has
 * EndOfDayPrintBuilder build the print.
 */
package com.dordenia.client.query;

import static com.dordenia.client.ReportTestSupport.count;
import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static com.dordenia.client.ReportTestSupport.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.user.Password;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Fills the end-of-day reports of EndOfDayPrintBuilder, alone and inside the consolidated report.
 */
class EndOfDayReportsTest {

	/**
	 * Each call returns a new map, so the totals a test adds to it do not carry over into another
	 * test.
	 */
	private static Map<String, Object> header() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userLocation", "Main Clinic");
		parameters.put("userName", "Pat Admin");
		parameters.put("reportDate", "Monday, January 5, 2026");
		parameters.put("printedDateTime", "2026-01-05 18:00");
		return parameters;
	}

	/**
	 * The third and sixth amounts of the two rows, 80.0 + 45.5 and 80.0 + 35.5, add up to the
	 * 125.50 and 115.50 totals the tests pass in as parameters.
	 */
	private static List<EODPaymentSummaryPrintAdapter> payments() {
		List<EODPaymentSummaryPrintAdapter> list = new ArrayList<EODPaymentSummaryPrintAdapter>();
		list.add(new EODPaymentSummaryPrintAdapter(new EODPaymentSummary("Cash", 2, 80.0, 0, 0.0, 80.0, "Main Clinic", new Date())));
		list.add(new EODPaymentSummaryPrintAdapter(new EODPaymentSummary("Visa", 1, 45.5, 1, 10.0, 35.5, "Main Clinic", new Date())));
		return list;
	}

	/**
	 * Three rows named "Provider 0" to "Provider 2", so a report that prints each name once
	 * contains "Provider " three times.
	 */
	private static List<EODAttendanceSummaryPrintAdapter> attendance() {
		List<EODAttendanceSummaryPrintAdapter> list = new ArrayList<EODAttendanceSummaryPrintAdapter>();
		for (int i = 0; i < 3; i++) {
			EODAttendanceSummary s = new EODAttendanceSummary();
			s.setResourceName("Provider " + i);
			s.setResourceType("PT");
			s.setAppointmentType("Treatment");
			list.add(new EODAttendanceSummaryPrintAdapter(s));
		}
		return list;
	}

	@Test
	void paymentSummaryPrintsRowsAndTotals() throws Exception {
		Map<String, Object> parameters = header();
		// Totals go in as already formatted strings; the last assert expects the text "115.50"
		// exactly once on the page.
		parameters.put("totalPaidAmount", "125.50");
		parameters.put("totalRefundAmount", "-10.00");
		parameters.put("totalNetAmount", "115.50");
		JasperPrint print = fill("EODPaymentSummaryReport", parameters, payments());
		// Two rows and the totals fit on a single page.
		assertEquals(1, print.getPages().size());
		assertEquals(1, countText(print, "Cash"));
		assertEquals(1, countText(print, "Visa"));
		assertEquals(1, countText(print, "115.50"));
	}

	@Test
	void attendanceSummaryPrintsOneRowPerResource() throws Exception {
		Map<String, Object> parameters = header();
		parameters.put("totalNew", "0");
		parameters.put("totalCharges", "0");
		JasperPrint print = fill("EODAttendenceSummaryReport", parameters, attendance());
		assertEquals(1, print.getPages().size());
		// Each of the three attendance rows prints its resource name.
		assertEquals(3, countText(print, "Provider "));
	}

	@Test
	void consolidatedReportPrintsEachSection() throws Exception {
		Map<String, Object> parameters = header();
		// Each section is a pair: SubReportN holds the loaded template and SubReportDataN its
		// rows. The false argument of JRBeanCollectionDataSource maps report fields to bean
		// properties by field name rather than by field description.
		parameters.put("SubReport1", load("EODMandatoryFieldReport"));
		// The mandatory-field and status sections get empty sources, yet their titles are still
		// expected once each in the asserts below.
		parameters.put("SubReportData1", new JRBeanCollectionDataSource(Collections.emptyList(), false));
		parameters.put("SubReport2", load("EODAppointmentStatusReport"));
		parameters.put("SubReportData2", new JRBeanCollectionDataSource(Collections.emptyList(), false));
		parameters.put("SubReport3", load("EODAttendenceSummaryReport"));
		parameters.put("SubReportData3", new JRBeanCollectionDataSource(attendance(), false));
		parameters.put("SubReport4", load("EODPaymentSummaryReport"));
		parameters.put("SubReportData4", new JRBeanCollectionDataSource(payments(), false));
		parameters.put("totalNetAmount", "115.50");
		// The account entry section uses the unnumbered SubReport/SubReportData pair alongside
		// SubReport5 and SubReportData5.
		parameters.put("SubReport", load("AccountEntrySummarySubReport"));
		parameters.put("SubReportData", new JRBeanCollectionDataSource(Collections.emptyList(), false));
		parameters.put("SubReport5", load("AccountEntrySummary"));
		parameters.put("SubReportData5", new JRBeanCollectionDataSource(Collections.emptyList(), false));
		// One empty adapter row makes the master report's detail run once, so each section is
		// printed a single time.
		List<EODConsolidatedPrintAdapter> rows = new ArrayList<EODConsolidatedPrintAdapter>();
		rows.add(new EODConsolidatedPrintAdapter());
		JasperPrint print = fill("EODConsolidatedReport", parameters, rows);
		// All six sections, with their empty and filled data, still fit on one page.
		assertEquals(1, print.getPages().size());
		assertEquals(1, countText(print, "Missing Mandatory Fields"));
		assertEquals(1, countText(print, "Clients With No Future Appointment"));
		assertEquals(3, countText(print, "Provider "));
		assertEquals(1, countText(print, "115.50"));
	}

	/**
	 * The attendance summary step of End of Day on a provisioned clinic, which has no procedure codes:
	 * two clients' appointments of the day, charged; the client logged on through a registry holding the
	 * server.
	 */
	@Test
	void attendanceSummaryWithoutProcedureCodesPrintsTheDaysAppointments() throws Exception {
		// Two clients each get one appointment, and each appointment is charged, so the day holds
		// two charged appointments.
		ClinicDay day = new ClinicDay();
		day.charge(day.appointment(day.client("Alice", "Smith"), 10, 6000));
		day.charge(day.appointment(day.client("Carol", "Chen"), 11, 8500));
		// A free port and a registry created for this test let logonRMI find this server under the
		// name "cs" by host, port and name.
		int port = TestServer.freePort();
		LocateRegistry.createRegistry(port).bind("cs", day.server.sessionManager());
		assertTrue(SchedulingClient.logonRMI("localhost", port, "cs", "owner@clinic.example", new Password("secret1"),
				null, null).isOkay());
		// the step's query (EODAttendanceSummaryQuery), then its Print Preview
		Date date = day.today.toDate();
		// The same date at both ends of the first TimeSlot bounds the query to that one day. The
		// response detail is cast to the array of matching appointments.
		AppointmentQueryValue[] appointments = (AppointmentQueryValue[]) SchedulingClient.issueRequest(
				new AppointmentCRG.QueryAppointmentsCR(SchedulingClient.getDefaultEntryLocationKey(), null, null, null,
						null, new TimeSlot(date, date), new TimeSlot((Date) null, null), null, null, false, null, null, null,
						true)).getDetail();
		// The builder receives the template file, the default clinic location, the queried
		// appointments, the day and the logged-on user; getPrint then returns the filled report.
		EndOfDayPrintBuilder builder = new EndOfDayPrintBuilder("EODAttendenceSummaryReport.jasper",
				ClinicClient.getDefaultClinicLocation(), appointments, day.today, SchedulingClient.getUser());
		JasperPrint print = builder.getPrint();
		// the practitioner's row, its total and the totals: 2 new, 2 charged each, no codes
		assertEquals(1, count(print, "Assessment"));
		assertEquals(1, count(print, "Total for Pat Owner"));
		assertEquals(6, count(print, "2"));
	}
}
