/*
 * Fills the invoice and estimate master reports. Each row of the master carries one form's data,
 * the URL of its compiled form, a null logo and a URL prefix, and the master runs one form
 * subreport per row. The same bean is given to three forms, so the checks show each form on its
 * own page and the text that only some forms print.
 */
package com.dordenia.client.billing;

import static com.dordenia.client.ReportTestSupport.count;
import static com.dordenia.client.ReportTestSupport.load;
import static com.dordenia.client.ReportTestSupport.row;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.Test;

/**
 * The invoice and estimate masters run one form subreport per record, as the print builders'
 * MasterReportFormData rows ask (formData, formJasperURL, formLogoImage, urlPrefix).
 */
class InvoiceEstimateReportsTest
{
  /**
   * Resolves the form's compiled file on the classpath and wraps the bean in its own one-item data
   * source. urlPrefix is the URL up to and including its last '/'; for example,
   * "file:/x/InvoiceBasic.jasper" gives "file:/x/". A missing form makes getResource return null,
   * and toExternalForm then throws.
   */
  private static Map<String, Object> formRow(String form, Map<String, Object> bean)
  {
    String url = InvoiceEstimateReportsTest.class.getClassLoader().getResource(form + ".jasper").toExternalForm();
    return row("formData", new JRBeanCollectionDataSource(Collections.singletonList(bean), false),
               "formJasperURL", url, "formLogoImage", null, "urlPrefix", url.substring(0, url.lastIndexOf('/') + 1));
  }

  private static JasperPrint fillMaster(String master, List<Map<String, Object>> rows) throws Exception
  {
    // The master gets an empty parameter map. Everything it needs comes from the row fields.
    return JasperFillManager.fillReport(load(master), new HashMap<String, Object>(), new JRBeanCollectionDataSource(rows, false));
  }

  @Test
  void invoiceMasterPrintsEachInvoiceOnItsOwnPage() throws Exception
  {
    List<Map<String, Object>> charges = Arrays.asList(
        row("description", "Assessment", "amount", 80.0, "quantity", 1.0),
        row("description", "Treatment", "amount", 55.0, "quantity", 1.0),
        row("description", "Exercise", "amount", 20.0, "quantity", 2.0));
    // The same three charges serve as both charges and chargesByDescription. totalChargedAmount is
    // 80 + 55 + 2 × 10's line total of 20, shown here as 155.0.
    Map<String, Object> invoice = row("invoiceNumber", 1001, "patientNameString", "Ann Lee", "charges", charges,
                                      "chargesByDescription", charges, "totalChargedAmount", 155.0);
    JasperPrint print = fillMaster("InvoiceMaster", Arrays.asList(
        formRow("InvoiceBasic", invoice), formRow("InvoiceBasicFrench", invoice), formRow("InvoiceCMS1500", invoice)));

    // Three rows give three pages. "Treatment" is printed once by each form, while "FACTURE" comes
    // from only one of the three forms.
    assertEquals(3, print.getPages().size());
    assertEquals(3, count(print, "Treatment"));
    assertEquals(1, count(print, "FACTURE"));
  }

  @Test
  void estimateMasterPrintsServicesAndProcedures() throws Exception
  {
    Map<String, Object> estimate = row("patientNameString", "Ann Lee",
        "services", Arrays.asList(row("procedureCode", "S1", "volume", 4), row("procedureCode", "S2", "volume", 2)),
        "procedures", Arrays.asList(row("procedureCode", "P1", "quantity", 1.0)));
    JasperPrint print = fillMaster("EstimateMaster", Arrays.asList(
        formRow("EstimateOCF18", estimate), formRow("EstimateWorkOrder", estimate), formRow("EstimateTelusAckFrench", estimate)));

    // "S2" is counted twice and "P1" once across the three forms, so not every estimate form lists
    // both services and procedures.
    assertEquals(3, print.getPages().size());
    assertEquals(2, count(print, "S2"));
    assertEquals(1, count(print, "P1"));
  }
}
