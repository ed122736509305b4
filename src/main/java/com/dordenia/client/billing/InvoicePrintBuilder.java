/*
 * Builds one JasperReports print that holds a number of invoices, each shown in the form its
 * layout name selects. A constructor gets either the advices and documents, or only account entry
 * keys, in which case createPrint reads both from the server. createPrint pairs each invoice with
 * its clinic location and logo, and createJasperPrint wraps each one in a MasterReportFormData row
 * and fills the master report with those rows. The layout names, advices and documents are
 * parallel arrays indexed by invoice position, and getPrint runs createPrint on its first call.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Image;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;

public class InvoicePrintBuilder
  implements IPrintBuilder
{
  /**
   * Layout names are the keys of JASPER_FORMS; LAYOUT_NAME_INVOICE_CLAIM ends with a space, so a
   * layout name matches it only if it has that same trailing space.
   */
  private final String LAYOUT_NAME_BASIC           = "Invoice";
  private final String LAYOUT_NAME_NET             = "Net Invoice";
  private final String LAYOUT_NAME_CLAIM           = "Claim";
  private final String LAYOUT_NAME_INVOICE_CLAIM       = "Invoice ";
  private final String LAYOUT_NAME_SUMMARY         = "Summary Invoice";
  private final String LAYOUT_NAME_CLAIM_SUMMARY       = "Summary Claim";
  private final String LAYOUT_NAME_DETAIL          = "Detailed Invoice";
  private final String LAYOUT_NAME_TRANSFER_DETAIL      = "Transfer Detail Invoice";
  private final String LAYOUT_NAME_CLAIM_DETAIL       = "Detailed Claim";
  private final String LAYOUT_NAME_CMS1500       = "CMS 1500";
  private final String LAYOUT_NAME_OCF21B       = "Ontario OCF-21B";
  private final String LAYOUT_NAME_OCF21C       = "Ontario OCF-21C";
  private final String LAYOUT_NAME_EOB            = "Explanation of Benefits";
  private final String LAYOUT_NAME_ACK_EOB            = "Claim Acknowledgment";
  private final String LAYOUT_NAME_REJECTION_CLAIM      = "Claim Rejection";

  /**
   * Each form base name becomes a classpath resource name by appending this suffix, so
   * "InvoiceClaim" is loaded as "InvoiceClaim.jasper".
   */
  private final String JASPER_SUFFIX             = ".jasper";
  private final String MASTER_REPORT_JASPER          = "InvoiceMaster";
  private final String BASIC_FORM_JASPER           = "InvoiceBasic";
  private final String CLAIM_FORM_JASPER           = "InvoiceClaim";
  private final String CLAIM_SUMMARY_FORM_JASPER       = "InvoiceSummaryClaim";
  private final String CLAIM_DETAIL_JASPER         = "InvoiceDetailClaim";
  private final String TRANSFER_DETAIL_JASPER        = "InvoiceTransferDetail";
  private final String CMS1500_FORM_JASPER         = "InvoiceCMS1500";
  private final String OCF21B_FORM_JASPER          = "InvoiceOCF21_B";
  private final String OCF21C_FORM_JASPER          = "InvoiceOCF21_C";
  private final String TELUS_EOB_JASPER            = "InvoiceTelusEob";
  private final String TELUS_ACK_JASPER           = "InvoiceTelusAck";
  private final String TELUS_REJECTION_NOTICE_JASPER     = "InvoiceTelusRejectionNotice";

  /**
   * Filled by the instance initializer below; createJasperPrint uses the basic form for any layout
   * name that is not a key here.
   */
  private final Hashtable<String, String> JASPER_FORMS = new Hashtable(89);

  /**
   * Indexed by invoice position, in step with mInvoiceAdvices and mInvoiceDocuments; it must have
   * at least as many entries as there are documents.
   */
  private String[]                mLayoutNames        = null;
  private InvoiceDocument[]       mInvoiceDocuments   = null;
  private InvoiceAdvice[]         mInvoiceAdvices     = null;
  /**
   * Only the keys-only constructor sets this; createPrint uses it to read both the advices and the
   * documents.
   */
  private AccountEntryDBKey[]     mInvoiceKeys              = null;
  /**
   * Loaded on the first fill and reused by later fills of the same builder.
   */
  private JasperReport            mJasperReportMaster       = null;
  private JasperPrint             mPrintObject              = null;

  /**
   * One instance per invoice becomes one row of the master report's data source, carrying that
   * invoice's bean, form URL, logo and URL prefix.
   */
  public static class MasterReportFormData
  {
    JRBeanCollectionDataSource mFormData;
    String mFormJasperURL;
    String mURLPrefix;
    Image mFormLogoImage = null;

    /**
     * Construct an object representing the parameters for compiling a subreport within a master report.
     * @param formData the bean array object used as the data source parameter for compiling the subreport
     * @param formJasperURL the string representing the URL for the template to be used for compiling the subreport
     * @param formLogoImage the image or icon containing the clinic logo that will be used by the subreport
     * @param urlPrefix the prefix to be used to resolve relative URLs used by the subreport, such as
     *                              paths to image files
     */
    MasterReportFormData(Object formData, String formJasperURL, Image formLogoImage, String urlPrefix)
    {
      // The single bean is wrapped in a one-element list so the subreport's data source has
      // exactly one record; false makes report fields map to bean properties by field name instead
      // of by field description.
      ArrayList<Object> list = new ArrayList();
      list.add(formData);
      mFormData = new JRBeanCollectionDataSource(list, false);
      mFormJasperURL = formJasperURL;
      mFormLogoImage = formLogoImage;
      mURLPrefix = urlPrefix;
    }
    /**
     * The bean array object used as the data source parameter for compiling the subreport
     */
    public JRBeanCollectionDataSource getFormData()
    {
      return mFormData;
    }
    /**
     * The string representing the URL for the template to be used for compiling the subreport
     */
    public String getFormJasperURL()
    {
      return mFormJasperURL;
    }
    /**
     * The image or icon containing the clinic logo that will be used by the subreport
     */
    public Image getFormLogoImage()
    {
      return mFormLogoImage;
    }
    /**
     * The prefix to be used to resolve relative URLs used by the subreport, such as
     * paths to image files
     */
    public String getUrlPrefix()
    {
      return mURLPrefix;
    }
  }

  {
    // Several layouts share one form: Invoice and Net Invoice both use the basic form, Claim and
    // "Invoice " the claim form, Summary Invoice and Summary Claim the summary form, and Detailed
    // Invoice and Detailed Claim the detail form.
    JASPER_FORMS.put(LAYOUT_NAME_BASIC,        BASIC_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_NET,        BASIC_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_CLAIM,        CLAIM_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_INVOICE_CLAIM,      CLAIM_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_TRANSFER_DETAIL,    TRANSFER_DETAIL_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_SUMMARY,        CLAIM_SUMMARY_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_CLAIM_SUMMARY,     CLAIM_SUMMARY_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_DETAIL,       CLAIM_DETAIL_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_CLAIM_DETAIL,      CLAIM_DETAIL_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_CMS1500,        CMS1500_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_OCF21B,        OCF21B_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_OCF21C,        OCF21C_FORM_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_EOB,          TELUS_EOB_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_ACK_EOB,          TELUS_ACK_JASPER);
    JASPER_FORMS.put(LAYOUT_NAME_REJECTION_CLAIM,     TELUS_REJECTION_NOTICE_JASPER);
  }

  public InvoicePrintBuilder(String layoutName, InvoiceAdvice[] invoiceAdvices, InvoiceDocument[] invoiceDocuments)
  {
    // invoiceAdvices must have at least one element, since element 0 is written before the loop;
    // the loop then gives every position the same layout name.
    mLayoutNames = new String[invoiceAdvices.length];
    mLayoutNames[0] = layoutName;

    for (int i = mLayoutNames.length - 1; i >= 0; --i)
      mLayoutNames[i] = layoutName;

    mInvoiceDocuments = invoiceDocuments;
    mInvoiceAdvices = invoiceAdvices;
  }

  /**
   * parms[0] must be an InvoiceAdvice[] and parms[1] an InvoiceDocument[], or the cast throws
   * ClassCastException.
   */
  public InvoicePrintBuilder(String layoutName, Object[] parms)
  {
    this(layoutName, (InvoiceAdvice[]) parms[0], (InvoiceDocument[]) parms[1]);
  }

  /**
   * The three arrays are stored as given and must line up by invoice position.
   */
  public InvoicePrintBuilder(String[] layoutNames, InvoiceAdvice[] invoiceAdvices, InvoiceDocument[] invoiceDocuments)
  {
    mLayoutNames = layoutNames;
    mInvoiceDocuments = invoiceDocuments;
    mInvoiceAdvices = invoiceAdvices;
  }

  public InvoicePrintBuilder(String[] layoutNames, Object[] parms)
  {
    this(layoutNames, (InvoiceAdvice[]) parms[0], (InvoiceDocument[]) parms[1]);
  }

  /**
   * Every key gets the same layout name; the advices and documents stay null until createPrint
   * reads them.
   */
  public InvoicePrintBuilder(String layoutName, IDBKey[] keys)
  {
    mLayoutNames = new String[keys.length];

    for (int i = 0; i < keys.length; ++i)
      mLayoutNames[i] = layoutName;

    // Works only if the array passed in really is an AccountEntryDBKey[], otherwise the cast
    // throws ClassCastException.
    mInvoiceKeys = (AccountEntryDBKey[]) keys;
  }

  public RequestResponse createPrint()
       throws JRException
  {
    // Only the keys-only constructor leaves the advices null. In that case advices and documents
    // are both read by the same keys, until both have been read. A failed read is returned at once
    // and leaves mPrintObject null.
    if (mInvoiceAdvices == null || mInvoiceDocuments == null) {
      ClientRequest cr = new UtilCRG.ReadObjectsOfKeysCR(mInvoiceKeys);
      RequestResponse response = SchedulingClient
                   .issueRequest(cr);

      if (!response.isOkay()) {
        return response;
      }
      PersistentObject[] objs = (PersistentObject[]) response
                       .getDetail();
      mInvoiceAdvices = new InvoiceAdvice[objs.length];
      // Copies into a typed array; an object that is not an InvoiceAdvice throws
      // ArrayStoreException here.
      System.arraycopy(objs, 0, mInvoiceAdvices, 0, objs.length);

      cr = new BillingCRG.ReadInvoiceDocuments(mInvoiceKeys);
      response = SchedulingClient.issueRequest(cr);

      if (!response.isOkay()) {
        return response;
      }
      // Read with the same keys as the advices; later steps index both arrays by the same
      // position, so they must come back in the same order.
      mInvoiceDocuments = (InvoiceDocument[]) response.getDetail();
    }
    // Sized by the documents but filled from the advices, so mInvoiceAdvices needs at least as
    // many entries as mInvoiceDocuments.
    ClinicLocationDBKey[] clinicLocationDBKeys = new ClinicLocationDBKey[mInvoiceDocuments.length];
    for (int j = 0; j < mInvoiceDocuments.length; j++) {
      clinicLocationDBKeys[j] = mInvoiceAdvices[j].getOwnerLocationKey();
    }
    // createJasperPrint reads the locations and logos by invoice position, so each result is
    // expected to line up with clinicLocationDBKeys.
    ClinicLocation[] clinicLocations = ClinicClient.getClinicLocations(clinicLocationDBKeys);
    ImageIcon[] logos = ClinicClient.getLogoImageIcons(clinicLocationDBKeys);
    mPrintObject = createJasperPrint(clinicLocations, logos);

    return new RequestResponse();
  }

  /**
   * Returns the JasperPrint print object representing the invoice print.
   * If a JasperPrint print object do not exist, a new one will be created.
   */
  public JasperPrint getPrint()
      throws JRException
  {
    // The response of createPrint is ignored here: if a read fails, mPrintObject stays null and
    // null is returned.
    if (mPrintObject == null) {
      createPrint();
    }
    return mPrintObject;
  }

  /**
   * Fills the master report with one subreport per invoice, using the form
   * chosen by each invoice's layout name.
   */
  private JasperPrint createJasperPrint(ClinicLocation[] locs, ImageIcon[] logos) throws JRException
  {
    if (mJasperReportMaster == null) {
      URL masterUrl   = getClass().getClassLoader().getResource(new StringBuilder(MASTER_REPORT_JASPER).append(JASPER_SUFFIX).toString());
      mJasperReportMaster   = (JasperReport) JRLoader.loadObject(masterUrl);
    }
    ArrayList<MasterReportFormData> lst = new ArrayList();
    for (int iInvoice = 0; iInvoice < mInvoiceDocuments.length; ++iInvoice) {
      // The form is chosen by layout name, then switched to the French variant when the advice's
      // form layout code ends in "FR"; for example, "Detailed Claim" with code "XFR" gives
      // "InvoiceDetailClaimFrench.jasper".
      String jasperReportFileSpec = JASPER_FORMS.get(mLayoutNames[iInvoice]);
      if (jasperReportFileSpec == null)
        jasperReportFileSpec = BASIC_FORM_JASPER;
      String formLayoutCode = mInvoiceAdvices[iInvoice].getAdjudicationFormLayoutCode();
      if (formLayoutCode != null && formLayoutCode.endsWith("FR")) {
        jasperReportFileSpec += "French";
      }
      URL formUrl = getClass().getClassLoader().getResource(new StringBuilder(jasperReportFileSpec).append(JASPER_SUFFIX).toString()); 
      String jasperFormURL = formUrl.toExternalForm();
      // With debugging on, a local copy of the form replaces the classpath URL if
      // createLocalUrlString finds one.
      if (Debug.isEnabled())
      {
        String localReport = ClientUtilities.createLocalUrlString(jasperReportFileSpec, JASPER_SUFFIX);
        jasperFormURL = (localReport == null) ? jasperFormURL : localReport;
      }
      // The prefix is everything up to and including the last slash, so
      // "file:/r/InvoiceBasic.jasper" gives "file:/r/"; a URL with no slash past position 0 gives
      // an empty prefix.
      int lastSlashPos = jasperFormURL.lastIndexOf('/');
      String urlPrefix = (lastSlashPos > 0) 
        ? jasperFormURL.substring(0, lastSlashPos+1) 
        : "";
      // A location with no logo gives a null image, which the row carries as is.
      Image logoImage = (logos[iInvoice] == null) 
          ? null
          : logos[iInvoice].getImage();
      // The date formats and the clinic are read again for every invoice.
      DateFormat dateFormat = DateField.getDateFormat();
      DateFormat dateTimeFormat = DateField.getDateTimeFormat();
      Clinic clinic = ClinicClient.getClinic();
      lst.add(new MasterReportFormData(
      new InvoicePrintAdapter(
            clinic,
            locs[iInvoice],
            mInvoiceAdvices[iInvoice],
            mInvoiceDocuments[iInvoice],
            null,
            dateFormat,
            dateTimeFormat,
            null,
            0), 
          jasperFormURL,
          logoImage,
          urlPrefix));
    }
    // Each row of this source is one MasterReportFormData, in invoice order.
    JRDataSource data = new JRBeanCollectionDataSource(lst, false);
    Map<String, Object> parameters = new HashMap();
    String tempDir = ClientUtilities.getTempFileDirectory();
    // The virtualizer keeps at most two report pages in memory and swaps the rest to files in the
    // temporary directory; the fill finds it through the REPORT_VIRTUALIZER parameter.
    JRFileVirtualizer virtualizer = new JRFileVirtualizer(2, tempDir);
    parameters.put("REPORT_VIRTUALIZER", virtualizer);
    JasperPrint jPrint;
    try {
      jPrint = JasperFillManager.fillReport(mJasperReportMaster, parameters, data);
    } catch (JRException | RuntimeException e) {
      // A failed fill deletes the virtualizer's swap files before the exception is rethrown.
      virtualizer.cleanup();
      throw e;
    }
    // Read-only mode makes the virtualizer read the swapped pages from their files while the print
    // is viewed, instead of writing them again.
    virtualizer.setReadOnly(true);
    return jPrint;
  }
}
