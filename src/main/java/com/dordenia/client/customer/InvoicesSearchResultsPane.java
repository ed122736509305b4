/*
 * Lists customer invoice records in a table of seventeen columns. init builds the model, column
 * model and table, and getItemProperty maps each column index to one getter of
 * CustomerInvoiceData. The payment type and payment processing code columns exist in the model but
 * are hidden from the view. The constructor shuts down the inherited contextualPopupAdapter for
 * this pane.
 */
package com.dordenia.client.customer;

import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.search.TableBackedResultsPane;
import com.dordenia.client.customer.reconciliation.data.CustomerInvoiceData;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.lookandfeel.PercentageTableCellRenderer;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The table view for the invoice listing
 */
public class InvoicesSearchResultsPane
	extends TableBackedResultsPane<CustomerInvoiceData> 
{
	/**
	 * Titles indexed 0 to 16. Index i matches renderer i in TABLE_CELL_RENDERERS and case i in
	 * getItemProperty, so adding or moving a column means editing all three in step.
	 */
	private static final String[] 
		TABLE_COLUMN_TITLES = {
	  	  "Customer Name", 	            // 0
           "C. ID",                     // 1
           "Inv",                       // 2
           "Type",                      // 3
           "Level",                     // 4
           "Prac Qty",                  // 5
           "Loc Qty",                   // 6
           "Billing",                   // 7
           "Processing Description",     // 8
           "Pre-Tax",                   // 9
           "Tax Rate",                  // 10
           "Tax",                       // 11
           "Total",                     // 12
           "Payment Type",              // 13
           "Payment Processing Code",	// 14
           "Region Code",          		// 15
           "Country Code",           	// 16
    };    

	/**
	 * One renderer per column in title order. Indexes 9 to 12 are amounts and rates shown through
	 * the money and percentage renderers.
	 */
	private static final TableCellRenderer[] 
		TABLE_CELL_RENDERERS = {
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,	  	false, 200, 400),		 // 0               
        new NumberTableCellRenderer(             									  	false, false, 40, 1, 0, false),              // 1
        new NumberTableCellRenderer(              									false, false, 25, 1, 0, false),              // 2
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2,  	false, 45, 70),              // 3
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2,	false, 75, 90),              // 4
        new NumberTableCellRenderer(               									false, false, 60, 1, 0, true),               // 5
        new NumberTableCellRenderer(               									false, false, 60, 1, 0, true),               // 6
        new DateTableCellRenderer(                                          		false),                                      // 7
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,        false, 100, 300),            // 8
        new MoneyTableCellRenderer(  			 							        false, false, 74),                           // 9
        new PercentageTableCellRenderer(   			              		  				false, false, 54),                           // 10
        new MoneyTableCellRenderer(      											        false, false, 60),                           // 11
        new MoneyTableCellRenderer(  				 				                        false, false, 74),                           // 12
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,        false, 80, 100),             // 13
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,        false, 80, 200),             // 14
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,        false, 80, 100),             // 15
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,        false, 80, 100),             // 16
	};
	
	/**
	 * Constructs and initializes this pane
	 */
	public InvoicesSearchResultsPane()
	{
		// Shuts down the inherited contextualPopupAdapter. This class defines no contextual
		// actions of its own.
		contextualPopupAdapter.shutdown();
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.TableBackedResultsPane#init()
	 */	
	protected void init()
	{	
		// The model's column count comes from the title array, giving 17 columns.
		searchResultsModel = new SimpleSearchResultsTableModel(getItemClass(), TABLE_COLUMN_TITLES.length);
		// The trailing 17 matches the title and renderer array lengths and must follow them if
		// columns are added.
		TableColumnModel columnModel = ItemTableModel.createColumnModel(
			TABLE_CELL_RENDERERS,
			null,
			TABLE_COLUMN_TITLES,
			false,
			100, 17);
		
		// The hidden columns still get values from getItemProperty cases 13 and 14; only the view
		// leaves them out.
		int[] hiddenColumns = { 13, 14 }; // hide payment type and payment processing code columns
		// The 0 passed after the column model is handed to the table alongside the hidden column
		// list.
		searchResultsView = new LookAndFeelTable(searchResultsModel, columnModel, 0, hiddenColumns);	
		searchResultsView.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		searchResultsView.setBackground(Color.white);
		legendLbl = new JLabel(getLegend());				
		legendLbl.setFont(FontUtils.shrink(legendLbl.getFont(), 1));
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected Class<CustomerInvoiceData> getItemClass()
	{
		return CustomerInvoiceData.class;
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.TableBackedResultsPane#getItemProperty(Object, int)
	 */
	protected Object getItemProperty(CustomerInvoiceData item, int propertyIndex)
	{      
		Object value =  null;
		// Each case returns the raw getter value and leaves formatting to that column's renderer,
		// such as dates at index 7 and money at 9, 11 and 12.
		switch (propertyIndex)
		{
			case 0:
				value =  item.getCustomerName(); 
				break;
			case 1:
				value =	item.getCustomerAccountID(); 
				break;
			case 2:
				value =	item.getInvoiceID(); 
				break;
			case 3:
				value =	item.getChargeType(); 
				break;
			case 4:
				value =	item.getFeatureActivationLevelTitle();
				break;
			case 5:
				value =	item.getPractitionerCount(); 
				break;
			case 6:
				value = item.getLocationCount();
				break;
			case 7:
				value = item.getBillingDayTime();  
				break;
			case 8:
				value = item.getPaymentProcessingDescription();
				break;
			case 9:
				value = item.getPretaxTotal();         
				break;
			case 10:
				value = item.getTaxRate();  
				break;
			case 11:
				value = item.getTaxAmount();
				break;
			case 12:
				// The Total column shows the payment amount, not a sum computed here from the
				// pre-tax and tax values.
				value = item.getPaymentAmount();
				break;
			case 13:
				value = item.getPaymentType(); 
				break;
			case 14:
				value = item.getPaymentProcessingCode();
				break;
			case 15:
				value = item.getRegionCode();
				break;
			case 16:
				value = item.getCountryCode();
				break;
			// An index beyond 16 yields an empty cell instead of failing.
			default:
				value = null;
				break;
		}   
		return value;
	}

}
