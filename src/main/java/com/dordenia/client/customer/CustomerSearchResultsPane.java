/*
 * Shows customer search results in a sortable table and builds the right-click actions for a
 * chosen customer. init creates the table model, column model and table. The table then calls
 * getItemProperty for each cell, passing the column index, and that index picks a field of the
 * row's CustomerSearchResult. getContextualActions acts only on a single selected row. It maps
 * that row back to the model, and its Edit action writes the edited account back into the same
 * result object so the row shows the change after a repaint.
 */
package com.dordenia.client.customer;

import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.search.TableBackedResultsPane;
import com.dordenia.client.customer.actions.CustomerInvoicesAction;
import com.dordenia.client.customer.actions.CustomerLogonAction;
import com.dordenia.client.customer.actions.CustomerPaymentsAction;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.customer.CustomerSearchResult;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.user.UserSearchResult;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * The pane that displays the customer search results.
 * 
 * @see CustomerSearchPane
 * @see com.dordenia.remote.customer.CustomerSearchResult
 */
public class CustomerSearchResultsPane
	extends TableBackedResultsPane<CustomerSearchResult> 
{
	
	/**
	 * Column titles. Index i matches renderer i in TABLE_CELL_RENDERERS and case i in
	 * getItemProperty, and the array length sets the model's column count, so all three must
	 * change together.
	 */
	private static final String[]
		TABLE_COLUMN_TITLES = {
           "Partner", 
           "Account",
           "Name",
           "User ID",
           "Feature Level",
           "Billing",
           "Registered",
           "Subscribed", 
           "Closed",
           "Country",
           "Unpaid",
           "Total Users"
    };    

	/**
	 * One renderer per column, in the same order as TABLE_COLUMN_TITLES.
	 */
	private static final IItemTableCellRenderer[] 
		TABLE_CELL_RENDERERS = {
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,   	 false, 72,  150),
           new NumberTableCellRenderer(			             								 false, true,  55, 1, 0, false), 
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,      false, 300, 1000), 
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, 	 false, 270, 400),
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2,  false, 100, 200),        
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2,  false, 60,  100), 
           new DateTableCellRenderer(                                                        false),
           new DateTableCellRenderer(                                              			 false),
           new DateTableCellRenderer(                                              			 false),
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2,  false, 60,  100),
           new BooleanLookAndFeelTableCellRenderer(												 false, 50,  50),            
           new NumberTableCellRenderer(              											 false, false, 90, 1, 0, true),
	};
	
	/**
	 * Constructs and initializes this pane
	 */
	public CustomerSearchResultsPane()
	{
		// searchResultsView is assigned in init, so this line depends on init having already run.
		// Widening by a tenth truncates: a height of 16 becomes 17.6 and then 17.
		searchResultsView.setRowHeight((int)(searchResultsView.getRowHeight() * 1.1));
        // Several rows may be selected, but getContextualActions offers actions only when exactly
        // one is.
        searchResultsView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.TableBackedResultsPane#init()
	 */	
	protected void init()
	{	
		// The model's column count comes from the title array, so it always equals the number of
		// titles.
		searchResultsModel = new SimpleSearchResultsTableModel(getItemClass(), TABLE_COLUMN_TITLES.length);
		TableColumnModel columnModel = searchResultsModel.createColumnModel(
			TABLE_CELL_RENDERERS,
			null,
			TABLE_COLUMN_TITLES,
			false,
			100);
		searchResultsView = new LookAndFeelTable(searchResultsModel, columnModel);	
		searchResultsView.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		searchResultsView.setBackground(Color.white);
		legendLbl = new JLabel(getLegend());				
		legendLbl.setFont(FontUtils.shrink(legendLbl.getFont(), 1));
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected Class<CustomerSearchResult> getItemClass()
	{
		return CustomerSearchResult.class;
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.TableBackedResultsPane#getItemProperty(Object, int)
	 */
	protected Object getItemProperty(CustomerSearchResult item, int propertyIndex)
	{      
		// Only the first user of the result is shown. When the list is null or empty, user stays
		// null and the User ID cell is blank.
		CustomerAccount customer = item.getCustomerAccount();
		UserSearchResult   user  = null;
		if (item.getUsers() != null && item.getUsers().size() > 0)
			user = item.getUsers().get(0);

		// A customer counts as a member only with exactly one profile whose clinic key is the
		// neutral key. Two profiles, even if one is neutral, count as a clinic.
		boolean isMemberCustomer = (customer.getProfiles().length == 1 && 
			customer.getProfiles()[0].getClinicKey().equals(CustomerProfile.NEUTRAL_CLINIC_KEY));
		
		Object value =  null;
		switch (propertyIndex)
		{
			case 0:
				value = customer.getPartnerId();
				break;
			case 1:
				value = new Integer(customer.getCustomerAccountKey().getID());
				break;
			case 2:
				value = customer.getCustomerName();
				break;
			case 3:
				value = user != null ? user.getDbKey().getName() : ""; 
				break;
			case 4:
				// Members get blank Feature Level and Billing cells; clinics get the level short
				// name and billable status name.
				value = isMemberCustomer ? "" : PricePackageAuthRuleSet.getLevelShortName(customer.getClinicFeatureActivationLevel()); 
				break;
			case 5:
				value = isMemberCustomer ? "" : CustomerView.getBillableStatusName(item.getCustomerAccount().getBillableStatus());
				break;
			case 6:
				value = customer.getRegistrationDateTime();
				break;
			case 7:
				value = customer.getSubscriptionDateTime();
				break;
			case 8:
				value = customer.getClosedDateTime();
				break;
			case 9:
				value = customer.getCountry();
				break;
			case 10:
				// Returned as the boolean from the account, for the Boolean renderer at index 10.
				value = customer.isHasUnpaidInvoice(); 
				break;
			case 11:
				value = item.getTotalUsersCount(); 
				break;
			// An index beyond 11 yields an empty cell instead of failing.
			default:
				value = null;
				break;
		}   
		return value;
	}
    
    /**
	 * {@inheritDoc}
	 * @see com.dordenia.client.custom.search.TableBackedResultsPane#getContextualActions(JComponent)
	 */
    public List<CSAction> getContextualActions(JComponent triggerSource)
	{
		List<CSAction> actions = new LinkedList<CSAction>();
		
		// Zero or several selected rows give an empty list, so no actions are offered.
		if (searchResultsView.getSelectedRowCount() != 1)
			return actions;
		
		LookAndFeelTable table = (LookAndFeelTable)searchResultsView;
		int selectedTableRow = searchResultsView.getSelectedRow();
    	// The table's model is the sorter wrapper, so the view row must be converted to the
    	// underlying model row. Otherwise, after sorting, the actions would target a different
    	// customer.
    	int modelRow = ((TableSorter)table.getModel()).modelIndex(selectedTableRow);
    	final CustomerSearchResult searchResultItem = searchResultsModel.getItemAtRow(modelRow);
    	// With no item at that row, the user sees a message and gets no actions.
    	if (searchResultItem == null)
    	{
    		ExceptionHandler.showMessage(table, "No customer account found");
    		return actions;
    	}
    	
		final CustomerAccount customer = searchResultItem.getCustomerAccount();
		
		actions.add(new AbstractCSAction("Edit")
		{
			public void actionPerformed(ActionEvent e)
			{
				CustomerView customerView = new CustomerView(customer);
				
				IAfterAction afterAction = new AfterActionAdapter()
				{
					public void performSuccessUIAction(RequestResponse actionResponse)
					{
						// The dialog's success response carries the updated account. It replaces
						// the account in the existing result object, and the repaint makes the row
						// re-read it through getItemProperty.
						CustomerAccount acct = (CustomerAccount)actionResponse.getDetail();
						searchResultItem.setCustomerAccount(acct);
						searchResultsView.repaint();
					}
				};

				ActionPanelDialog.createInstance(searchResultsView, "Edit", customerView, afterAction, 
					true ,true);
			}
		});

		actions.add(new AbstractCSAction("Copy Customer ID")
		{
			public void actionPerformed(ActionEvent e)
			{
				Transferable contents = new StringSelection(customer.getCustomerId());
				Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
				// Copies the customer ID as plain text to the system clipboard, with no owner to
				// notify when the contents are replaced.
				cb.setContents(contents, null);
			}
		});			
		
		// Runs the inherited logon behaviour first, then closes the customer search dialog.
		CSAction craAction = new CustomerLogonAction(customer)
		{
		    private static final long serialVersionUID = 1L; 
		    public void actionPerformed(ActionEvent e)
		    {
		    	super.actionPerformed(e);
		    	CustomerSearchPane.closeDialog();
		    }
		};
			
		actions.add(craAction);
		
		actions.add(new CustomerPaymentsAction(customer));
		actions.add(new CustomerInvoicesAction(customer));		
			
		return actions;
	}
}
