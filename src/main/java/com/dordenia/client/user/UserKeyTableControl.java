/*
 * Shows a sortable table of user keys with a toolbar and a right-click menu whose actions depend
 * on the current selection. The inner table model maps each key to nine columns, looking up
 * location and resource names through ClinicClient and ResourceClient. Each finished selection
 * change rebuilds both menus: no selection offers Add only, exactly one row adds Edit, and any
 * selection adds Delete. Add and Edit read the logged-in user's customer account in a background
 * step to build the user form, then open it in a dialog whose success result updates the model.
 * Delete asks for confirmation, sends one delete request and then drops the rows.
 */
package com.dordenia.client.user;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.NamedTypeTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Manages the user key table for the user admin view.
 * 
 */
public class UserKeyTableControl {

	/** string resources -- labels */
	private final String[] COLUMN_TITLES = new String[] { "E-mail",
			"Full Name",	"A", "Expiration", "User Location", "Resource",
			"Last Logon", "last Logoff", "L", 
	};
	
	/** cell renderers for User table display */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[] { 
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 90, 1500),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 120, 1500),
			new BooleanLookAndFeelTableCellRenderer(),
			new DateTableCellRenderer(false),
			new NamedTypeTableCellRenderer(false, 200, 1500, 10),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 120, 1500),
			new DateTimeTableCellRenderer(false),
			new DateTimeTableCellRenderer(false),
			new BooleanLookAndFeelTableCellRenderer()
	};

	
	/** base panel */
	private JPanel 						mPanel;
	/** menu panel */
	private JToolBar 					mMenuPanel;
	/** UserExtended table */
	private LookAndFeelTable 				mTable;
	/** User table model */
	private TableModel					mTableModel;
	
	/**
	 * Keeps UserExtendedDBKey items and serves cell values by column index; this index order must
	 * match COLUMN_TITLES and CELL_RENDERERS, from which the column model is built.
	 */
	class TableModel extends ItemTableModel<UserExtendedDBKey> {
		private static final long serialVersionUID = 1L;
		
		public TableModel() {
			super(UserExtendedDBKey.class);
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 * 
		 * @param row
		 * @param column
		 * @return 
		 */
		public Object getValueAt(int row, int column) {
			// Rows at or past getRowCount() yield an empty cell instead of reaching getItemAtRow.
			if (row >= getRowCount()) return null;
			UserExtendedDBKey entry = getItemAtRow(row);
			Object cellValue = null;
			switch (column) {
			case 0: {
				cellValue = entry.getName();
				break;
			} case 1: {
				// Joins first and last name with one space, e.g. Ann and Lee give "Ann Lee".
				cellValue = String.format("%1$s %2$s", entry.getFirstName(), entry.getLastName());
				break;
			} case 2: {
				cellValue = new Boolean(entry.isActive());
				break;
			} case 3: {
				cellValue = entry.getExpiryDate();
				break;
			} case 4: {
				// The location and resource cells stay null, and so render empty, when the entry
				// has no key or the lookup returns nothing.
				if (entry.getUserLocationKey() != null) {
					ClinicLocation location = ClinicClient.getLocalClinicLocation(entry.getUserLocationKey());
					if (location != null) {
						cellValue = location.getName();
					}
				}
				break;
			} case 5: {
				if(entry.getResourceKey() != null)
				{
					Resource resource = ResourceClient.getLocalResource(entry.getResourceKey());
					// A resource without an entity name also leaves the cell null rather than
					// failing on getSimple().
					if(resource != null && resource.getEntityName() != null)
						cellValue = resource.getEntityName().getSimple();
				}

				break;
			} case 6: {
				cellValue = entry.getLastLogonDate();
				break;
			}  case 7: {
				cellValue = entry.getLastLogoffDate();
				break;
			} case 8: {
				Date lastLogon = entry.getLastLogonDate();
				Date lastLogoff = entry.getLastLogoffDate();
				// Counts as logged in only when a logon exists and is later than the last logoff:
				// logon 10:00 with logoff 09:00 gives true, logon 09:00 with logoff 10:00 gives
				// false, a logon with no logoff gives true, and no logon gives false.
				boolean logged = lastLogon != null && (lastLogoff == null || lastLogon.after(lastLogoff)); 
				cellValue = new Boolean(logged);
				break;
			} 
			}
			return cellValue;
		}

		/**
		 * Must equal the number of cases in getValueAt and the length of both column arrays; any
		 * column beyond case 8 would always be null.
		 */
		public int getColumnCount() {
			return 9;
		}
	}
	
	/**
	 * height is passed on to the table. createLayout must run first because the selection listener
	 * is attached to the table it creates.
	 */
	public UserKeyTableControl(int height) {
	 	createLayout(height);
	 	addListeners();
	}
	
	/**
	 * Creates the GUI layout for this component.
	 */
	private void createLayout(int height) {
		mPanel = new JPanel();
		mPanel.setLayout(new BorderLayout(0, 0));
		
		mTableModel = new TableModel();
		
		TableColumnModel tcm;
		// Builds the columns from the renderer and title arrays in index order.
		tcm = mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60);
		// When the clinic's rule set does not include multiple locations, column 4 (User Location)
		// is passed as hidden; otherwise null is passed.
		int[] colsToHide = 
			CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()?
				null: new int[] { 4 };
		mTable = new LookAndFeelTable(mTableModel, tcm, height, colsToHide);
		// Multiple selection lets Delete act on several users at once, while Edit is offered only
		// for a single row.
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	     
		mMenuPanel = new JToolBar(SwingConstants.HORIZONTAL);
		mMenuPanel.setFloatable(false);            // cannot be dragged out of panel
		mMenuPanel.setRollover(true);                    // enable rollovers
		mMenuPanel.setMargin(new Insets(3, 3, 2, 3));    // panel margins
		mMenuPanel.setBorder(BorderFactory.createEtchedBorder());
		mMenuPanel.updateUI();       
		
		mPanel.add(mMenuPanel, BorderLayout.NORTH);
		mPanel.add(mTable.getScrollPane(), BorderLayout.CENTER);	
		
		// Called last because it needs both the toolbar and the table created above.
		setBasicMenu();
	}

	private void addListeners() {
		// Held in a final local so the anonymous listener can read it.
		final LookAndFeelTable table = mTable;
       
        // Add Listener to see when a user is selected
        mTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				// Waits until the selection gesture ends, so the menus are rebuilt once rather
				// than on every intermediate change.
				if (e.getValueIsAdjusting()) return;
				// No selected rows restores the basic menu; one or more rows switch to the
				// selection menu.
				int rowCount = table.getSelectedRowCount();
				if (rowCount < 1) {
					setBasicMenu();
				} else {
					setItemSelectedMenu();
				}
			}
			
		} );
	}
	
	/**
	 * Rebuilds the toolbar with the standard buttons plus Add, and installs a fresh popup holding
	 * Add alone, dropping any Edit or Delete from an earlier selection.
	 */
	void setBasicMenu() {
		/* setup main menu (in menubar) */
		cleanUpToolBar();
		addAddAction(mMenuPanel);
		/* setup 'all' popup menu */
		JPopupMenu menu = new InternalPopUpMenu();
		mTable.setComponentPopupMenu(menu);
		addAddAction(menu);
	}
	
	void setItemSelectedMenu() {
		int[] rows = mTable.getSelectedRows();
		// Selected rows are view indices. The sorter maps them to model indices because the
		// model's row accessors and the actions' captured rows work in model order; e.g. after
		// sorting by name, view row 0 may be model row 5.
		rows = mTable.getSorterModel().modelIndices(rows);
		JPopupMenu menu = createItemSelectedMenu(rows);
		mTable.setComponentPopupMenu(menu);
	}

	/**
	 * Rebuilds the toolbar and returns a new popup, so both show Add, then Edit when exactly one
	 * row is given, then Delete for all given rows.
	 */
	JPopupMenu createItemSelectedMenu(int[] rows) {
		JPopupMenu menu = new InternalPopUpMenu();
		cleanUpToolBar();
		addAddAction(menu);
		addAddAction(mMenuPanel);
		menu.addSeparator();
		// Edit needs a single user, so it is left out when several rows are given.
		if (rows.length == 1) {
			int row = rows[0];
			UserExtendedDBKey selected = mTableModel.getItemAtRow(row);
			addEditAction(menu, mMenuPanel, row, selected);
		} 
		addDeleteAction(menu, mMenuPanel, rows);
		return menu;
	}

	/**
	 * Replaces the displayed users with the given keys through the model.
	 */
	public void setUserKeys(UserExtendedDBKey[] keys) {
		mTableModel.setItems(keys);
	}
	
	public UserExtendedDBKey[] getUserKeys() {
		return mTableModel.getItems();
	}

	/**
	 * pop-up Add action
	 * @param menu to add the action to 
	 */
	private void addAddAction(JPopupMenu menu) {
		// Builds a separate action and result handler on each call, so the popup and the toolbar
		// each hold their own Add action.
		final TableModel tableModel = mTableModel;
		
        IAfterAction afterAction = new AfterActionAdapter() {
			// The response detail must be a UserExtendedDBKey, or the cast throws; that key is
			// appended as a new row.
			public void performSuccessUIAction(RequestResponse actionResponse) {
				tableModel.addItem((UserExtendedDBKey)actionResponse.getDetail()); // Cast to UserExtendedDBKey
			}
		}; 		
        // Work is split into three steps: an empty preparation step, a background step that reads
        // the account and builds the form, and a final step that opens the dialog. userAdminPane
        // carries the form from the second step to the third.
        Action addAction = new AbstractThreadedCSAction(mPanel, "Add", ClientConfigurationAdapter.getFullIcon("icon.add")) {
			private static final long serialVersionUID = 1L;
			private IActionPanel userAdminPane;
			
			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#beforeBackgroundThread(java.awt.event.ActionEvent)
			 */
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// Nothing needs preparing or confirming before an add, so an empty response is
				// returned.
				return new RequestResponse();
			}

			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#inBackgroundThread(java.awt.event.ActionEvent)
			 */
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// read the customer account to get its rule set
				CustomerAccountDBKey acctKey = SchedulingClient.getUser().getCustomerAccountKey();
				// The logged-in user's customer account is requested through SchedulingClient
				// because its feature activation level decides which rule set the new-user form
				// gets.
				ClientRequest cr = new CustomerCRG.ReadCustomerAccountCR(acctKey);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				// On failure an error dialog is shown and the failed response is returned before
				// any form is built, so userAdminPane keeps its previous value.
				if (!response.isOkay()) {
					JOptionPane.showMessageDialog(UserKeyTableControl.this.getComponent(), "Unable to read customer information.", "Error", JOptionPane.ERROR_MESSAGE);
					return response;
				}
				CustomerAccount customerAccount = (CustomerAccount)response.getDetail();
				// Maps the account's activation level to the rule set passed to UserView.
				PricePackageAuthRuleSet ruleSet = PricePackageAuthRuleSet.getInstance(customerAccount.getClinicFeatureActivationLevel());
				userAdminPane = new UserView(ruleSet);
				return response;
			}

			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#afterBackgroundThread(java.awt.event.ActionEvent)
			 */
			public void afterBackgroundThread(ActionEvent e) {
				String title = "Add User";
				// Passes afterAction so that a successful save appends the new user to the table.
				ActionPanelDialog.createInstance(UserKeyTableControl.this.getComponent(), "Add User", userAdminPane, afterAction);
			}
		};
		menu.add(addAction);
	}

	/**
	 * Add action to table/menu toolbar
	 * @param menubar to add the action to 
	 */
	private void addAddAction(JToolBar menubar) {
		// Same Add flow as the popup version; only the placement differs, as an icon button with
		// its label moved to the tooltip.
		final TableModel tableModel = mTableModel;
		
        IAfterAction afterAction = new AfterActionAdapter() {
			public void performSuccessUIAction(RequestResponse actionResponse) {
				tableModel.addItem((UserExtendedDBKey) actionResponse.getDetail());
			}
		}; 		
        Action addAction = new AbstractThreadedCSAction(mPanel, "Add", ClientConfigurationAdapter.getFullIcon("icon.add")) {
			private static final long serialVersionUID = 1L;
			private IActionPanel userAdminPane;
			
			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#beforeBackgroundThread(java.awt.event.ActionEvent)
			 */
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}

			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#inBackgroundThread(java.awt.event.ActionEvent)
			 */
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// read the customer account to get its rule set
				CustomerAccountDBKey acctKey = SchedulingClient.getUser().getCustomerAccountKey();
				ClientRequest cr = new CustomerCRG.ReadCustomerAccountCR(acctKey);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				if (!response.isOkay()) {
					JOptionPane.showMessageDialog(UserKeyTableControl.this.getComponent(), "Unable to read customer information.", "Error", JOptionPane.ERROR_MESSAGE);
					return response;
				}
				CustomerAccount customerAccount = (CustomerAccount)response.getDetail();
				PricePackageAuthRuleSet ruleSet = PricePackageAuthRuleSet.getInstance(customerAccount.getClinicFeatureActivationLevel());
				userAdminPane = new UserView(ruleSet);
				return response;
			}

			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#afterBackgroundThread(java.awt.event.ActionEvent)
			 */
			public void afterBackgroundThread(ActionEvent e) {
				String title = "Add User";
				ActionPanelDialog.createInstance(UserKeyTableControl.this.getComponent(), "Add User", userAdminPane, afterAction);
			}
		};
		// menubar.add returns the button it creates; its label becomes the tooltip and is then
		// cleared so only the icon shows.
		JButton button = menubar.add(addAction);
		button.setToolTipText(button.getText());
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
		menubar.updateUI();
	}

	/**
	 * pop-up Edit action
	 * @param menu to add the action to 
	 */
	private void addEditAction(JPopupMenu menu, JToolBar menubar, final int row, final UserExtendedDBKey selected) {
		// row and selected are captured when the menu is built, so the action edits the user that
		// was selected at that time.
		final TableModel tableModel = mTableModel;
		
        IAfterAction afterAction = new AfterActionAdapter() {
			public void performSuccessUIAction(RequestResponse actionResponse) {
				// The edited key returned in the response replaces the model entry at the captured
				// row in place.
				tableModel.replaceItem(row, (UserExtendedDBKey)actionResponse.getDetail()); // Cast to UserExtendedDBKey
			}
		}; 		
        Action editAction = new AbstractThreadedCSAction(mPanel, "Edit", ClientConfigurationAdapter.getFullIcon("icon.edit")) {
			private static final long serialVersionUID = 1L;
			private IActionPanel userAdminPane;
			
			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#beforeBackgroundThread(java.awt.event.ActionEvent)
			 */
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}

			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#inBackgroundThread(java.awt.event.ActionEvent)
			 */
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// read the customer account to get its rule set
				CustomerAccountDBKey acctKey = SchedulingClient.getUser().getCustomerAccountKey();
				ClientRequest cr = new CustomerCRG.ReadCustomerAccountCR(acctKey);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				if (!response.isOkay()) {
					// Unlike Add, a read failure here is reported through ExceptionHandler, which
					// is given the response itself.
					ExceptionHandler.showMessage(UserKeyTableControl.this.getComponent(), "read customer account", response);
					return response;
				}
				CustomerAccount customerAccount = (CustomerAccount)response.getDetail();
				PricePackageAuthRuleSet ruleSet = PricePackageAuthRuleSet.getInstance(customerAccount.getClinicFeatureActivationLevel());
				// The form is built around the selected key, with the same rule set lookup as Add.
				userAdminPane = new UserView(selected, ruleSet);
				return response;
			}

			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#afterBackgroundThread(java.awt.event.ActionEvent)
			 */
			public void afterBackgroundThread(ActionEvent e) {
				String title = "Edit User";
				ActionPanelDialog.createInstance(UserKeyTableControl.this.getComponent(), "Edit User", userAdminPane, afterAction);
			}
		};
		// The same Action object goes into both the popup and the toolbar.
		menu.add(editAction);
		JButton button = menubar.add(editAction);
		button.setToolTipText(button.getText());
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
		menubar.updateUI();
	}

	private void addDeleteAction(JPopupMenu menu, JToolBar menubar, final int[] rows) {
        // Captured as final locals for the anonymous action below.
        final JComponent parent = mPanel;
        final TableModel tableModel = mTableModel;
        
		Action deleteAction = new AbstractThreadedCSAction(mPanel, "Delete", ClientConfigurationAdapter.getFullIcon("icon.delete")) {
			private static final long serialVersionUID = 1L;
			private UserExtendedDBKey[] mSelectedKeys;
			
			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#beforeBackgroundThread(java.awt.event.ActionEvent)
			 */
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// get selected keys
				mSelectedKeys = tableModel.getItemsAtRows(rows);
				int result;
				String prompt;
				// One key is named in the prompt, e.g. "jdoe user"; otherwise the row count is
				// used, so three rows give "3 selected users".
				if (mSelectedKeys.length == 1) {
					prompt = mSelectedKeys[0].getName() + " user";
				} else {
					prompt = rows.length + " selected users";
				}
				result = DeleteConfirmationDialog.show(prompt, parent);
				// Any result other than OK_OPTION returns a response marked CANCELLED_BY_USER
				// instead of an empty one.
				if (result == JOptionPane.OK_OPTION) {
					return new RequestResponse();
				} else {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
			}

			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#inBackgroundThread(java.awt.event.ActionEvent)
			 */
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// delete users
				ClientRequest cr = new UserCRG.DeleteClinicUsersCR(mSelectedKeys);
				// Sends every key read before the confirmation in one delete request and returns
				// its response unchanged.
				return (SchedulingClient.issueRequest(cr));
			}

			/**
			 * @see com.dordenia.client.custom.action.AbstractThreadedCSAction#afterBackgroundThread(java.awt.event.ActionEvent)
			 */
			public void afterBackgroundThread(ActionEvent e) {
				// Removes the captured model rows from the table.
				tableModel.deleteItems(rows);
			}
		};
		menu.add(deleteAction);
		JButton button = menubar.add(deleteAction);
		button.setToolTipText(button.getText());
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
		menubar.updateUI();
	}
	
	/**
	 * Called from cleanUpToolBar, so each toolbar rebuild creates a new Print button.
	 */
	private void addPrintAction(JToolBar toolbar) {
		Icon icon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.print");
		Action printAction = new AbstractAction("Print", icon) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
		         // build the header
		         StringBuffer buf = new StringBuffer();
		         buf.append("Example Suite Quick Print").append("  ");
		         // The header is the job title followed by today's date in the DateField format.
		         buf.append(DateField.getDateFormat().format(new Date()));
		         MessageFormat header = new MessageFormat(buf.toString());
                 // build the footer
                 MessageFormat footer = new MessageFormat("Page {0}");
		         // Prints the table scaled to page width with this header and a footer whose {0}
		         // JTable fills with the page number, showing the print dialog and printing
		         // interactively; a PrinterException is reported with its message.
		         try {
		        	// build the name of the job
		            PrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
		            attrSet.add(new JobName("Example Suite Quick Print", Locale.getDefault()));
		            // print the table
		            mTable.print(JTable.PrintMode.FIT_WIDTH, header, footer, true, attrSet, true);
		         } catch (PrinterException ex) {
		            ExceptionHandler.showMessage(mTable, ex.getMessage());
		         }
			}
		};
		JButton button = toolbar.add(printAction);
		button.setToolTipText(button.getText());
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
	}
	
	
	/**
	 * Retrieve component associated with this panel.
	 */
	public JComponent getComponent() {
		// Callers embed this panel; it holds the toolbar at the top and the table's scroll pane in
		// the centre.
		return mPanel;
	}
	
	public void cleanUpToolBar() {
		// Every menu rebuild starts here: all buttons are removed, then Columns, Print and a
		// separator are re-added, so the standard buttons always come before Add, Edit and Delete.
		mMenuPanel.removeAll();
		// add columns button to toolbar
		Icon icon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.columns");
		TableSorter.TableHeaderAction columnsAction = new TableSorter.TableHeaderAction(
				TableSorter.HEADER_ACTION_TYPE.COLUMNS, mTable, 0, null, icon, "Columns...");
		JButton button = mMenuPanel.add(columnsAction); 
		button.setToolTipText(button.getText());
		button.setMargin(new Insets(0,0,0,0));
		button.setText("");
		// add print button to toolbar
		addPrintAction(mMenuPanel);
		// spacing before add and other standard buttons
     	mMenuPanel.addSeparator();
		mMenuPanel.updateUI();
	}
	
}
