/*
 * Fills the compiled reconciliation templates from the class path with JasperReports and counts
 * printed text. It covers the full report with and without totalsOnly, the extract, and the full
 * report built through PrintBuilderTemplate with many rows.
 */
package com.dordenia.client.customer.reconciliation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.jupiter.api.Test;

import com.dordenia.client.ReportTestSupport;
import com.dordenia.client.custom.print.PrintBuilderTemplate;
import com.dordenia.client.custom.print.PrintData;

/** The reconciliation templates that PaymentsSearchPane names, filled as PrintBuilderTemplate does. */
class PaymentsReconciliationReportTest
{
  /**
   * Loads name plus .jasper from the test class path and fills it with the totalsOnly flag, a
   * default date format and two rows of customerName and paymentAmount.
   */
  private static JasperPrint fill(String name, boolean totalsOnly) throws Exception
  {
    Map<String, Object> p = new HashMap<String, Object>();
    p.put("totalsOnly", Boolean.valueOf(totalsOnly));
    p.put("dateFormat", java.text.DateFormat.getDateInstance());
    Object[] rows = { ReportTestSupport.row("customerName", "North Clinic", "paymentAmount", 12345),
                      ReportTestSupport.row("customerName", "South Clinic", "paymentAmount", 10000) };
    JasperReport report = (JasperReport) JRLoader.loadObject(
        PaymentsReconciliationReportTest.class.getClassLoader().getResource(name + ".jasper"));
    return JasperFillManager.fillReport(report, p, new JRBeanArrayDataSource(rows));
  }

  @Test
  void fullReportTotalsThePaymentsAndHidesRowsForTotalsOnly() throws Exception
  {
    // With totalsOnly the North Clinic row disappears but the total remains: 12345 + 10000 = 22345
    // cents prints as 223.45.
    assertEquals(1, ReportTestSupport.count(fill("PaymentsReconciliationFullReport", false), "North Clinic"));
    assertEquals(0, ReportTestSupport.count(fill("PaymentsReconciliationFullReport", true), "North Clinic"));
    assertEquals(1, ReportTestSupport.count(fill("PaymentsReconciliationFullReport", true), "223.45"));
  }

  @Test
  void extractListsEveryRow() throws Exception
  {
    JasperPrint print = fill("PaymentsReconciliationExtract", false);
    // Both rows fit on one page of the extract.
    assertEquals(1, print.getPages().size());
    assertEquals(1, ReportTestSupport.count(print, "South Clinic"));
  }

  @Test
  void builderPrintsThePageTotalOnEveryPage() throws Exception
  {
    Map<String, Object> p = new HashMap<String, Object>();
    p.put("totalsOnly", Boolean.FALSE);
    p.put("dateFormat", java.text.DateFormat.getDateInstance());
    List<Object> rows = new ArrayList<Object>();
    // 150 rows of 100 each go through the builder rather than a direct fill.
    for (int i = 0; i < 150; i++)
      rows.add(ReportTestSupport.row("customerName", "Clinic " + i, "paymentAmount", 100));
    JasperPrint print = new PrintBuilderTemplate<Object>(
        new PrintData<Object>("PaymentsReconciliationFullReport", p, rows)).getPrint();
    int pages = print.getPages().size();
    // The page count after a space must be found once on each page, for example 3 times for a
    // 3-page print.
    assertEquals(pages, ReportTestSupport.count(print, " " + pages));
  }
}
