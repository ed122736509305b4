/*
 * Fills the billing document reports as their builders do. One bean stands for each document, and
 * its line items come from bean-collection data sources held in the bean's fields. Each master
 * receives its compiled subreports as parameters. The tests check the page count and how often
 * line text is printed.
 */
package com.dordenia.client.billing;

import static com.dordenia.client.ReportTestSupport.count;
import static com.dordenia.client.ReportTestSupport.load;
import static com.dordenia.client.ReportTestSupport.row;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.Test;

/** Receipts, statements, compensation statements and notices: one document per bean, lines in subreports. */
class BillingDocumentReportsTest
{
  /**
   * The false argument binds fields by property name, not by field description. A new data source
   * is built for each use because a data source is read through only once.
   */
  private static JRBeanCollectionDataSource lines(Object... rows)
  {
    return new JRBeanCollectionDataSource(Arrays.asList(rows), false);
  }

  @Test
  void receiptRunsBothSubreports() throws Exception
  {
    Map<String, Object> p = new HashMap<String, Object>();
    // The subreports are passed already loaded, under the parameter names the ReceiptBasic master
    // reads.
    p.put("ChargeInfoSubreport", load("ReceiptBasicChargeInfoSubReport"));
    p.put("CurrencyTranSubreport", load("ReceiptBasicCurrencyTranSubReport"));
    // One receipt bean holds two charge lines and one currency line. Each of these nested data
    // sources feeds one subreport.
    Map<String, Object> receipt = row("receiptNumber", "R-1",
        "receiptChargeBeanCollectionDataSource", lines(row("description", "Visit", "amount", 50.0), row("description", "Brace", "amount", 30.0)),
        "currencyTranBeanCollectionDataSource", lines(row("description", "Cash", "amount", 80.0)));
    JasperPrint print = JasperFillManager.fillReport(load("ReceiptBasic"), p,
        new JRBeanCollectionDataSource(Collections.singletonList(receipt), false));

    // A single receipt fits on one page. "Brace" comes only from the charge subreport and "Cash"
    // only from the currency subreport, so one of each proves that both subreports ran.
    assertEquals(1, print.getPages().size());
    assertEquals(1, count(print, "Brace"));
    assertEquals(1, count(print, "Cash"));
  }

  @Test
  void statementAndCompensationStatementListTheirEntries() throws Exception
  {
    Map<String, Object> p = new HashMap<String, Object>();
    p.put("Subreport", load("StatementBasicAccountEntrySubReport"));
    JasperPrint statement = JasperFillManager.fillReport(load("StatementBasic"), p, new JRBeanCollectionDataSource(Collections.singletonList(
        row("accountEntryBeanCollectionDataSource", lines(row("description", "Visit"), row("description", "Visit")))), false));
    // The map is reused, but the statement has already been filled, so swapping the Subreport
    // entry affects only the compensation fill.
    p.put("Subreport", load("CompensationStatementTranSubReport"));
    JasperPrint compensation = JasperFillManager.fillReport(load("CompensationStatementBasic"), p, new JRBeanCollectionDataSource(
        Collections.singletonList(row("compensationTranDataSource", lines(row("description", "Visit")))), false));

    // The two identical "Visit" entries are both printed, which shows that duplicate lines are not
    // merged.
    assertEquals(2, count(statement, "Visit"));
    assertEquals(1, count(compensation, "Visit"));
  }

  @Test
  void outstandingNoticePrintsOnePagePerNotice() throws Exception
  {
    Map<String, Object> p = new HashMap<String, Object>();
    // With noticeType "final", each notice prints the heading "FINAL NOTICE". Two beans therefore
    // give two pages and two headings.
    p.put("noticeType", "final");
    JasperPrint print = JasperFillManager.fillReport(load("OutstandingNotice"), p, new JRBeanCollectionDataSource(
        Arrays.asList(row("patientName", "Lee"), row("patientName", "Kim")), false));

    assertEquals(2, print.getPages().size());
    assertEquals(2, count(print, "FINAL NOTICE"));
  }
}
