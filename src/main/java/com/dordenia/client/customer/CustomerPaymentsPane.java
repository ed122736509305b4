/*
 * Shows a modal dialog listing a customer account's invoices with a given status. openSearchDialog
 * picks a results pane for the status, builds the pane and starts a search, whose doSearch asks
 * the server for the invoices and wraps each one in CustomerInvoiceData. The dialog then blocks
 * until closed, after which the invoices behind the selected rows are returned. The form carries
 * only the customer id; the status is kept in the pane.
 */
package com.dordenia.client.customer;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.search.AbstractSearchPane;
import com.dordenia.client.custom.search.SearchForm;
import com.dordenia.client.custom.search.TableBackedResultsPane;
import com.dordenia.client.customer.reconciliation.PaymentsSearchForm;
import com.dordenia.client.customer.reconciliation.PaymentsSearchResultsPane;
import com.dordenia.client.customer.reconciliation.data.CustomerInvoiceData;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.CustomerInvoice;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Search pane listing the invoices of a customer account.
 */
public class CustomerPaymentsPane extends AbstractSearchPane<CustomerInvoiceData>
{
  /**
   * Holds the most recently opened dialog; each openSearchDialog call replaces it.
   */
  private static JDialog dialog = null;

  /**
   * The constructor always overwrites this default with its argument, which may be null.
   */
  private String invoiceStatus = "paid";
  /**
   * Construct phase
   */
  CustomerPaymentsPane(int customerId, String invoiceStatus, TableBackedResultsPane<CustomerInvoiceData> resultsPane)
  {
    // The customer id travels in the form, and doSearch reads it back from there.
    super(new PaymentsSearchForm(customerId), resultsPane);
    this.invoiceStatus = invoiceStatus;
  }
  
  /**
   * Initialization phase
   */
  @Override
  protected void init()
  {
    presentation = new JPanel();
    presentation.setOpaque(false);
  }

  /**
   * Layout phase
   */
  protected void layoutComponents()
  {
    String colSpecs = "fill:default:grow";
    String rowSpecs = "fill:default:grow";

    // One column and one row, both growing, so the results pane fills the whole panel.
    PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), presentation);
    
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();

    // only the results pane is shown, filling the single cell
    builder.add(searchResultsPane.getPresentation(), cc.xy(1, 1));

    presentation = (JPanel)builder.getContainer();
  }

  /**
   * {@inheritDoc}
   */
  public void clear()
  {
    searchForm.clear();
    searchResultsPane.clear();    
  }
  
  @Override
  protected void installListeners()
  {
    super.installListeners();
  }
  
  @Override
  protected boolean isResultSelectionRequired()
  {
    return false;
  }

  @Override
  protected List<CustomerInvoiceData> doSearch(SearchForm searchForm)
  {
    PaymentsSearchForm sForm = (PaymentsSearchForm) searchForm;
    
    CustomerCRG.ListCustomerInvoicesCR request = new CustomerCRG.ListCustomerInvoicesCR();
    request.setInvoiceStatus(invoiceStatus);
    request.setCustomerAccountID(sForm.getCustomerId());
    
    RequestResponse response = SchedulingClient.issueRequest(request);
    List<CustomerInvoiceData> invoices = new LinkedList<CustomerInvoiceData>();
    
    // A failed request yields an empty list, so the table shows no rows instead of an error.
    if(response.isOkay()) {
      // Each server invoice is wrapped so the results table can show it.
      CustomerInvoice[] items = (CustomerInvoice[]) response.getDetail();
      for(CustomerInvoice item: items) {
        invoices.add(new CustomerInvoiceData(item));
      }
    }
    return invoices;
    
  }

  protected void relayoutUI()
  {
    // Packs the enclosing dialog to its new content size and centres it again.
    JDialog parent = UIUtils.searchParent(presentation, JDialog.class);
    parent.pack();
    UIUtils.centerOnScreen(parent);
    
  }
  
  public RequestResponse getDataInBackground()
  {
    // Returns an empty response; this pane loads nothing in the background.
    return new RequestResponse();
  }
  
  public static final List<CustomerInvoice> openSearchDialog(JFrame parent, String title, int customerId, String invoiceStatus) {
    // Modal, so setVisible below blocks until the user closes the dialog.
    dialog = new JDialog(parent, title, true);
    // This size is replaced once pack runs further down.
    dialog.setSize(400, 400);
    
    Color loColor = ApplicationManager.getLnfDefaults().lowBackground();
    Color hiColor = ApplicationManager.getLnfDefaults().hiBackground();
    GradientPanel contentPane = new GradientPanel(loColor, hiColor);
    contentPane.setLayout(new BorderLayout());
    
    TableBackedResultsPane<CustomerInvoiceData> resultsPane = null;
    // Only "owing" gets the invoices pane; any other status, including null, gets the payments
    // pane.
    if("owing".equals(invoiceStatus)) {
      resultsPane = new InvoicesSearchResultsPane();
    }
    else {
      resultsPane = new PaymentsSearchResultsPane();     
    }
    CustomerPaymentsPane searchPane = new CustomerPaymentsPane(customerId, invoiceStatus, resultsPane);
    // The search is started before the dialog is laid out and shown.
    searchPane.search();
    
    contentPane.add(searchPane.getComponent(), BorderLayout.CENTER);
    
    Container c = dialog.getContentPane();
    c.setLayout(new BorderLayout());
    c.add(contentPane, BorderLayout.CENTER);

    
    
    dialog.pack();
    UIUtils.centerOnScreen(dialog);
    dialog.setVisible(true);
    
    // Read only after the modal dialog has closed; each selected row is mapped back to the invoice
    // it wraps, and no selection gives an empty list.
    List<CustomerInvoiceData> items = searchPane.searchResultsPane.getSelectedItems();
    List<CustomerInvoice> invoices = new LinkedList<CustomerInvoice>();
    for(CustomerInvoiceData item: items) {
      invoices.add(item.getInvoice());
    }
    
    return invoices;
  }
}
