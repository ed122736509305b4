/*
 * Fills each billing list report with the parameters and beans its builder passes, then counts
 * exact printed texts. Some reports read their rows from the main data source. Others take them
 * from a data source passed as a parameter, and the main source then supplies a single header
 * record. The provider-charges report is filled twice from one parameter map to compare its
 * layouts.
 */
package com.dordenia.client.billing;

import static com.dordenia.client.ReportTestSupport.count;
import static com.dordenia.client.ReportTestSupport.load;
import static com.dordenia.client.ReportTestSupport.row;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.gateway.GatewaySubmissionError;
import com.dordenia.remote.patient.PatientDBKey;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.jupiter.api.Test;

/** The billing list reports, filled with the parameters and adapter beans their builders pass. */
class BillingListReportsTest
{
  @Test
  void accountEntryErrorsListsEachMessage() throws Exception
  {
    // Three adapters carry "error 1" to "error 3". The test expects one page and exactly one
    // printed "error 2".
    List<Object> errors = new ArrayList<Object>();
    for (int i = 1; i <= 3; i++)
      errors.add(new AccountEntryErrorPrintAdapter("error " + i));
    Map<String, Object> p = new HashMap<String, Object>();
    p.put("clinicName", "Clinic");
    p.put("startDay", "Jan 1, 2024");
    p.put("endDay", "Jan 31, 2024");
    JasperPrint print = JasperFillManager.fillReport(load("AccountEntryErrors"), p, new JRBeanCollectionDataSource(errors, false));

    assertEquals(1, print.getPages().size());
    assertEquals(1, count(print, "error 2"));
  }

  @Test
  void gatewaySubmissionErrorsListsEachError() throws Exception
  {
    List<Object> errors = new ArrayList<Object>();
    // Both submission errors carry the status "Rejected", so it must be printed twice.
    for (int i = 1; i <= 2; i++)
      errors.add(new FunderGatewaySubmissionErrorPrintAdapter(
          new GatewaySubmissionError("Patient " + i, "C" + i, "R" + i, "E" + i, "Rejected", false)));
    JasperPrint print = JasperFillManager.fillReport(load("GatewaySubmissionErrors"),
        new HashMap<String, Object>(Collections.singletonMap("clinicName", "Clinic")), new JRBeanCollectionDataSource(errors, false));

    assertEquals(1, print.getPages().size());
    assertEquals(2, count(print, "Rejected"));
  }

  @Test
  void accountEntrySummaryRunsItsSubreportOverTheLines() throws Exception
  {
    List<Object> lines = new ArrayList<Object>();
    lines.add(new AccountEntrySummaryItemPrintAdapter("Charge", "Visits", 4, 12000));
    lines.add(new AccountEntrySummaryItemPrintAdapter("Payment", "Cash", 2, 5000));
    Map<String, Object> p = new HashMap<String, Object>();
    p.put("clinicTitle", "Clinic");
    p.put("date", "Jan 1, 2024");
    // The subreport is loaded from the classpath root with JRLoader directly, the same resource
    // that load() would find.
    p.put("subreport", JRLoader.loadObject(getClass().getClassLoader().getResource("AccountEntrySummarySubReport.jasper")));
    // The summary lines reach the subreport through the "datasource" parameter. The single main
    // bean only supplies toFromDateLine, so the master body prints once and the subreport prints
    // both lines.
    p.put("datasource", new JRBeanCollectionDataSource(lines, false));
    JasperPrint print = JasperFillManager.fillReport(load("AccountEntrySummary"), p,
        new JRBeanCollectionDataSource(Collections.singletonList(row("toFromDateLine", "Jan 2024")), false));

    assertEquals(1, print.getPages().size());
    assertEquals(1, count(print, "Cash"));
  }

  @Test
  void accountEntrySummaryPrintsPatientTransfers() throws Exception
  {
    // One transfer of 2500 owned by a patient, with the same location as entry and owner location.
    // The adapter builds the subreport lines from it through getLinesList and also serves as the
    // master's only bean.
    TransferTran transfer = new TransferTran();
    transfer.setAmount(2500);
    transfer.setOwnerKey(new PatientDBKey(7));
    transfer.setEntryLocationKey(new ClinicLocationDBKey(1, "Main"));
    transfer.setOwnerLocationKey(new ClinicLocationDBKey(1, "Main"));
    transfer.setChargeDescription("Visit");
    AccountEntrySummaryPrintAdapter adapter = new AccountEntrySummaryPrintAdapter(null, null, "Jan 1, 2024", "Jan 31, 2024",
        new AccountEntry[] { transfer });
    Map<String, Object> p = new HashMap<String, Object>();
    p.put("clinicTitle", "Clinic");
    p.put("date", "Jan 1, 2024");
    p.put("subreport", JRLoader.loadObject(getClass().getClassLoader().getResource("AccountEntrySummarySubReport.jasper")));
    p.put("datasource", new JRBeanCollectionDataSource(adapter.getLinesList(), false));
    JasperPrint print = JasperFillManager.fillReport(load("AccountEntrySummary"), p,
        new JRBeanCollectionDataSource(Collections.singletonList(adapter), false));

    // The transfer must appear under the heading "Transfers (Patient Portion)", with its charge
    // description printed once.
    assertEquals(1, count(print, "Transfers (Patient Portion)"));
    assertEquals(1, count(print, "Visit"));
  }

  @Test
  void balanceAgingListsTheRowsOfItsDataSourceParameter() throws Exception
  {
    Map<String, Object> p = new HashMap<String, Object>();
    p.put("clinicName", "Clinic");
    p.put("isShowStream", Boolean.FALSE);
    p.put("isShowProvince", Boolean.TRUE);
    // BalanceAgingList reads its rows from this parameter. The main source is a JREmptyDataSource,
    // whose no-argument form yields a single record, so the list is printed once.
    p.put("dataSource", new JRBeanCollectionDataSource(Arrays.asList(
        row("accountName", "Lee", "province", "ON", "fundingStream", "WSIB", "balance", 10.0),
        row("accountName", "Kim", "province", "ON", "fundingStream", "WSIB", "balance", 20.0)), false));
    JasperPrint print = JasperFillManager.fillReport(load("BalanceAgingList"), p, new JREmptyDataSource());

    assertEquals(1, print.getPages().size());
    // isShowProvince is true, so "ON" prints for each of the two rows. isShowStream is false, so
    // "WSIB" is not printed at all.
    assertEquals(2, count(print, "ON"));
    assertEquals(0, count(print, "WSIB"));
  }

  @Test
  void providerChargesPrintsRowsOnlyForTheDetailLayout() throws Exception
  {
    // Two charges for the same provider and description, with amountInteger 5000 and 2500.
    Object[] charges = {
        row("providerNameLast", "Smith", "providerNameFirst", "Jo", "chargeDescription", "Visit", "amountInteger", 5000),
        row("providerNameLast", "Smith", "providerNameFirst", "Jo", "chargeDescription", "Visit", "amountInteger", 2500) };
    Map<String, Object> p = new HashMap<String, Object>();
    p.put("clinicName", "Clinic");
    p.put("dateFormat", java.text.DateFormat.getDateInstance());
    p.put("summaryType", "Detail");
    JasperPrint detail = JasperFillManager.fillReport(load("ProviderCharges"), p, new net.sf.jasperreports.engine.data.JRBeanArrayDataSource(charges));
    // The same map is reused with a new summaryType, and a new array data source is built for each
    // fill because the first one has already been read.
    p.put("summaryType", "SummaryByCharge");
    JasperPrint summary = JasperFillManager.fillReport(load("ProviderCharges"), p, new net.sf.jasperreports.engine.data.JRBeanArrayDataSource(charges));

    // The Detail layout prints each charge row, so "Visit" appears twice. SummaryByCharge prints
    // none of them. Its totals show 5000 + 2500 = 7500 as "75.00", once for the provider and once
    // for the report.
    assertEquals(2, count(detail, "Visit"));
    assertEquals(0, count(summary, "Visit"));
    assertEquals(2, count(summary, "75.00")); // the provider total and the report total
  }
}
