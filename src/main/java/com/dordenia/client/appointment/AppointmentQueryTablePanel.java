/*
 * Shows appointment query results in a sortable, multi-select table and attaches popup menus and
 * toolbars whose actions work on all rows or on the selected rows. The column set depends on
 * whether the clinic's price package includes patient billing: with billing there are 15 columns
 * (adding charged status, price and procedure price), without it 12. Settled selection changes and
 * every model change call updateMenu, which rebuilds the popup and the toolbar and switches a
 * CardLayout between a basic card and a selected card. Printing, CSV extraction and e-confirmation
 * run through AbstractThreadedAction's before, in-background and after steps. Callers load rows
 * with setItems and can record the queried location and query parameters for later use.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.FileNameChooser;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.PrintOptionsView;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.TableToolBar;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.ChargedStatusTableCellRenderer;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NamedTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PhoneNumberTableCellRenderer;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentChargeTranDBKey;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

public class AppointmentQueryTablePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * One renderer per model column, in the same order as COLUMN_TITLES and the getValueAt cases:
	 * 15 entries with billing, 12 without. Billing inserts ChargedStatus at index 3 and money
	 * renderers at 10 (price) and 13 (procedure total). The billing check runs once per panel,
	 * when the panel is constructed.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS =
		CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
		?
		 new LookAndFeelTableCellRenderer[] {
		 			new ClinicLocationLogoLookAndFeelTableCellRenderer(false),
		 			new DateTimeTableCellRenderer(false),
		 			new AppointmentStatusTableCellRenderer(false),
		 			new ChargedStatusTableCellRenderer(false),
		 			new AppointmentStatusLateTableCellRenderer(false),
		 			new AppointmentEStatusTableCellRenderer(false),
		 			new NamedTypeTableCellRenderer(false, 125, 500, 10), 
		 			new PersonalNameTableCellRenderer(false, true), 
		 			new EntityNameTableCellRenderer(false, 100, 400),
		 			new NumberTableCellRenderer(false /* colourize */, false, 50, 0, 0 /* indices */),
		 			new MoneyTableCellRenderer(false /* colourize */, false, 50),
		 			new DateTableCellRenderer(false),
		 			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 200, 1000),
		 			new MoneyTableCellRenderer(false /* colourize */, false, 50),
		 			new PhoneNumberTableCellRenderer(false)
		 		}
       	: new LookAndFeelTableCellRenderer[] {
               new ClinicLocationLogoLookAndFeelTableCellRenderer(false),
               new DateTimeTableCellRenderer(false),
               new AppointmentStatusTableCellRenderer(false),
               new AppointmentStatusLateTableCellRenderer(false),
               new AppointmentEStatusTableCellRenderer(false),
               new NamedTypeTableCellRenderer(false, 125, 500, 10), 
               new PersonalNameTableCellRenderer(false, true), 
               new EntityNameTableCellRenderer(false, 100, 400),
               new NumberTableCellRenderer(false /* colourize */, false, 50, 0, 0 /* indices */),
               new DateTableCellRenderer(false),
               LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 200, 1000),
               new PhoneNumberTableCellRenderer(false)
        };
       
       /**
        * Must match CELL_RENDERERS in length and order, because getColumnCount returns this
        * array's length. The procedure column title takes the default locale's currency symbol as
        * a prefix; under a US locale, for example, it reads "$Proc".
        */
       private final String[] COLUMN_TITLES =
       	   CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
       	   ? new String[] {
       	   				"Location", "Date", "S", "C", "L", "e", 
        					"Type", "Client", "Practitioner", "Mins.", "Price", "Recall", "Memo",
        					String.valueOf(Currency.getInstance(Locale.getDefault()).getSymbol()) + "Proc",
        					"Phone"
        	  }
       	  : new String[] {"Location", "Date", "S", "L", "e",
        					"Type", "Client", "Practitioner", "Mins.", "Recall", "Memo",
        					"Phone"
        		};

    private LookAndFeelTable mTable;
    private TableModel mTableModel;
        
    /**
     * Row source for the table. It is built with the ascending start date-time ordering and maps
     * each column index to a field of the row's appointment, its patient or the query value.
     */
    class TableModel extends ItemTableModel<AppointmentQueryValue> {
        private static final long serialVersionUID = 1L;
        
        public TableModel() {
            super(AppointmentQueryValue.class, AppointmentQueryValue.BY_START_DATE_TIME_ASCENDING);
        }
        
        @Override
        public Object getValueAt(int row, int column) {
            // Asking for a row at or past the item count returns null instead of reaching
            // getItemAtRow.
            if (row >= getRowCount()) {
                return null;
            }
            AppointmentQueryValue entry = getItemAtRow(row);
            Appointment appt = entry.getAppointment();
            Patient patient = entry.getPatient();
            Object cellValue = null;
            // This check runs on every cell request. It must give the same answer as the one that
            // built CELL_RENDERERS and COLUMN_TITLES; otherwise a column index would be paired
            // with the wrong value and renderer.
            if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
                switch (column) {
                    case 0: {
                        cellValue = appt.getClinicLocationKey();
                        break;
                    }
                    case 1: {
                        cellValue = appt.getStartTime().getTime();
                        break;
                    }
                    case 2: {
                        // Primitives are boxed so that each renderer receives an Object, as the
                        // table model requires.
                        cellValue = new Byte(appt.getStatus());
                        break;
                    }
                    case 3: {
                        cellValue = new Boolean(appt.isCharged());
                        break;
                    }
                    case 4: {
                        cellValue = new Boolean(appt.isLate());
                        break;
                    }
                    case 5: {
                        cellValue = new Byte(appt.getEStatus());
                        break;
                    }
                    case 6: {
                        cellValue = appt.getTypeKey();
                        break;
                    }
                    case 7: {
                        // The client name comes from the appointment's patient key, not from the
                        // Patient object that the phone column uses.
                        cellValue = appt.getPatientKey().getPersonalName();
                        break;
                    }
                    case 8: {
                        ResourceDBKey proKey = appt.getRenderingProviderKey();
                        // An appointment with no rendering provider gives a null cell rather than
                        // failing.
                        cellValue = proKey == null ? null : proKey.getEntityName();
                        break;
                    }
                    case 9: {
                        cellValue = new Integer(appt.getDuration());
                        break;
                    }
                    case 10: {
                        cellValue = new Integer(appt.getPrice());
                        break;
                    }
                    case 11: {
                        cellValue = appt.getRecallDay();
                        break;
                    }
                    case 12: {
                        cellValue = appt.getMemo();
                        break;
                    }
                    case 13: {
                        // This total comes from the query value, not from the Appointment, so it
                        // reflects what the query computed.
                        cellValue = new Integer(entry.getTotalProcedurePrice());
                        break;
                    }
                    case 14: {
                        // Picks the default number out of the patient's phone numbers.
                        cellValue = PhoneNumber.findDefault(patient.getPhoneNumbers());
                        break;
                    }
                }
            } else {
            	// Without billing, the charged, price and procedure columns are absent, so every
            	// later index moves down. For example, late is 3 here instead of 4, and phone is
            	// 11 instead of 14.
            	switch (column) {
	                case 0: {
	                    cellValue = appt.getClinicLocationKey();
	                    break;
	                }
	                case 1: {
	                    cellValue = appt.getStartTime().getTime();
	                    break;
	                }
	                case 2: {
	                    cellValue = new Byte(appt.getStatus());
	                    break;
	                }
	                case 3: {
	                    cellValue = new Boolean(appt.isLate());
	                    break;
	                }
	                case 4: {
	                    cellValue = new Byte(appt.getEStatus());
	                    break;
	                }
	                case 5: {
	                    cellValue = appt.getTypeKey();
	                    break;
	                }
	                case 6: {
	                    cellValue = appt.getPatientKey().getPersonalName();
	                    break;
	                }
	                case 7: {
	                    ResourceDBKey proKey = appt.getRenderingProviderKey();
	                    cellValue = proKey == null ? null : proKey.getEntityName();
	                    break;
	                }
	                case 8: {
	                    cellValue = new Integer(appt.getDuration());
	                    break;
	                }
	                case 9: {
	                    cellValue = appt.getRecallDay();
	                    break;
	                }
	                case 10: {
	                    cellValue = appt.getMemo();
	                    break;
	                }
	                case 11: {
	                    cellValue = PhoneNumber.findDefault(patient.getPhoneNumbers());
	                    break;
	                }
                }
            }
            return cellValue;
        }

        @Override
        public int getColumnCount() {
            return COLUMN_TITLES.length;
        }
    };
    
    /** The queried location or null if appointments for more than one location were queried. */
    private ClinicLocationDBKey mQueriedLocationKey = null;
        
    /**
     * Query parameters stored as two-element {name, value} arrays, kept in the order they were
     * added.
     */
    private ArrayList<Object[]> mQueryParms = new ArrayList<Object[]>(); 
    
    /**
     * A height of 0 is passed through to LookAndFeelTable unchanged.
     */
    public AppointmentQueryTablePanel() {
    	this(0);
    }
    
    /**
     * Builds the table with a default set of hidden columns, chosen by billing and multi-location
     * access. It also wires the listeners and creates the two toolbar action sets. Menus and
     * toolbars stay empty until updateMenu first runs.
     */
    public AppointmentQueryTablePanel(int height) {
    	setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
    	setAlignmentX(LEFT_ALIGNMENT);
    	
    	// This card panel is added before the table, so it sits above it. It holds at most one
    	// basic and one selected toolbar, keyed by TOOL_BAR_KEY_BASIC and TOOL_BAR_KEY_SELECTED.
    	mToolBars = new JPanel(new CardLayout());
    	add(mToolBars);
    	
        mTableModel = new TableModel();
        TableColumnModel tcm = mTableModel.createColumnModel(CELL_RENDERERS, null /* heads */, COLUMN_TITLES, 
				false, 60);
        
        // Default hidden columns. With billing these are 13 and 14 (procedure total and phone);
        // without billing, 4 and 11 (e-status and phone).
        int[] colsToHide  =CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
        					? new int[] {13, 14 } : new int[] {4, 11} ;	
        if (!CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
        	// Drops Location from the visible column model only; the model still answers column 0.
        	tcm.removeColumn(tcm.getColumn(0));
        	// This set is chosen after Location has been removed. For billing, the pair moves down
        	// by one ({13,14} becomes {12,13}), in step with the dropped leading column. The
        	// non-billing set hides more columns.
        	colsToHide  =CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
				? new int[] {12,13 } : new int[] {2,3, 8, 10};	
        	
        }
        mTable = new LookAndFeelTable(mTableModel, tcm, height, colsToHide);
               
        // Multiple intervals let the e-confirmation, print and save actions work on any set of
        // rows.
        mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        // With billing but no read permission on appointment procedures, removes the column at
        // position 13 of the column model. That is the procedure-total column when all 15 columns
        // are present.
        if (!UtilityClient.checkAuthForRead(new AppointmentProcedureDBKey())
        		&&
        		CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
        	tcm.removeColumn(tcm.getColumn(13));
        }

        add(mTable.getScrollPane());
        // Keeps the menus in step with the data. Adjusting selection events are skipped so that a
        // drag-select rebuilds the menus once, when it ends. tableChanged runs on every model
        // change, including setItems and clearItems.
        class TableListener implements ListSelectionListener, TableModelListener {

			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					updateMenu();
				}
			}

			public void tableChanged(TableModelEvent e) {
				updateMenu();
			}
        };
        TableListener tableListener = new TableListener();
        mTable.getSelectionModel().addListSelectionListener(tableListener);
        mTableModel.addTableModelListener(tableListener);
 
        // Parent component for the output-file dialog used by the save actions.
        mFileNameChooser = new FileNameChooser(this);
        
        // Separate action sets for the no-selection and the selection cases. updateMenu builds a
        // fresh JToolBar from whichever set applies.
        mBasicToolBarActions = new TableToolBar();
        mSelectedToolBarActions = new TableToolBar();
        
        // Add the column selection action to the toolbars
        Icon icon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.columns");
        // One Columns action is shared by both toolbars, so it appears whichever card is showing.
        TableSorter.TableHeaderAction columnsAction = new TableSorter.TableHeaderAction(TableSorter.HEADER_ACTION_TYPE.COLUMNS, mTable, 0, null, icon, "Columns...");
        columnsAction.putValue(Action.SHORT_DESCRIPTION, "Select Columns");
        mBasicToolBarActions.addToolBarAction(TableToolBar.ToolBarAction.COLUMNS, columnsAction);
        mSelectedToolBarActions.addToolBarAction(TableToolBar.ToolBarAction.COLUMNS, columnsAction);
    }
    
    /**
     * Same as the height-only constructor, except the caller supplies the hidden columns and the
     * billing and location-based default sets are not used.
     */
    public AppointmentQueryTablePanel(int height, int[] hiddenColumns) {
    	setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
    	setAlignmentX(LEFT_ALIGNMENT);
    	
    	mToolBars = new JPanel(new CardLayout());
    	add(mToolBars);
    	
        mTableModel = new TableModel();
        TableColumnModel tcm = mTableModel.createColumnModel(CELL_RENDERERS, null /* heads */, COLUMN_TITLES, 
				false, 60);
        if (!CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
        	tcm.removeColumn(tcm.getColumn(0));
        }
        mTable = new LookAndFeelTable(mTableModel, tcm, height, hiddenColumns);
               
        mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        if (!UtilityClient.checkAuthForRead(new AppointmentProcedureDBKey())
        		&&
        		CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
        	tcm.removeColumn(tcm.getColumn(13));
        }

        add(mTable.getScrollPane());
        class TableListener implements ListSelectionListener, TableModelListener {

			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					updateMenu();
				}
			}

			public void tableChanged(TableModelEvent e) {
				updateMenu();
			}
        };
        TableListener tableListener = new TableListener();
        mTable.getSelectionModel().addListSelectionListener(tableListener);
        mTableModel.addTableModelListener(tableListener);
 
        mFileNameChooser = new FileNameChooser(this);
        
        mBasicToolBarActions = new TableToolBar();
        mSelectedToolBarActions = new TableToolBar();
        
        // Add the column selection action to the toolbars
        Icon icon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.columns");
        TableSorter.TableHeaderAction columnsAction = new TableSorter.TableHeaderAction(TableSorter.HEADER_ACTION_TYPE.COLUMNS, mTable, 0, null, icon, "Columns...");
        columnsAction.putValue(Action.SHORT_DESCRIPTION, "Select Columns");
        mBasicToolBarActions.addToolBarAction(TableToolBar.ToolBarAction.COLUMNS, columnsAction);
        mSelectedToolBarActions.addToolBarAction(TableToolBar.ToolBarAction.COLUMNS, columnsAction);
    }
        
    /**
     * Shared by the save actions to ask for the CSV output path.
     */
    FileNameChooser mFileNameChooser;
    
    private JPopupMenu mSelectedMenu;
    private JPopupMenu mBasicMenu;
    
    private JToolBar mSelectedToolBar;
    private JToolBar mBasicToolBar;
    private JPanel mToolBars;
    /**
     * Card names used to show one of the two toolbars in mToolBars.
     */
    private final String TOOL_BAR_KEY_BASIC = "basic";
    private final String TOOL_BAR_KEY_SELECTED = "selected";
    private TableToolBar mBasicToolBarActions;
    private TableToolBar mSelectedToolBarActions;

    /**
     * Rebuilds the popup menu and the toolbar for the current state. With no rows, both are
     * removed. With no selection, it builds the basic menu and toolbar; otherwise it builds the
     * selection-specific ones, whose actions capture the rows selected at this moment. The old
     * toolbar for a card is removed before the new one is added under the same key, so the
     * CardLayout shows the fresh one.
     */
    void updateMenu() {
        if (mTable.getModel().getRowCount() < 1) {
            mTable.setComponentPopupMenu(null);
            mToolBars.removeAll();
            return;
        }
        if (mTable.getSelectedRowCount() == 0) {
            mBasicMenu = new JPopupMenu();
            initBasicOptions(mBasicMenu);
            addPrintOptions(mBasicMenu, mBasicToolBarActions);
            mTable.setComponentPopupMenu(mBasicMenu);
            initSavePopupMenu(mBasicToolBarActions);
            if (mBasicToolBar != null) {
                mToolBars.remove(mBasicToolBar);
            }
            mBasicToolBar = mBasicToolBarActions.buildToolBar();
            mBasicToolBar.setFloatable(false);
            mToolBars.add(mBasicToolBar, TOOL_BAR_KEY_BASIC);
            CardLayout cl = (CardLayout) mToolBars.getLayout();
            cl.show(mToolBars, TOOL_BAR_KEY_BASIC);
            
        } else {
            mSelectedMenu = new JPopupMenu();
            initItemSelectedOptions(mSelectedMenu);
            addPrintOptions(mSelectedMenu, mSelectedToolBarActions);
            mTable.setComponentPopupMenu(mSelectedMenu);
            // In the selected case, the save popup offers both Save To File and Save Selected To
            // File.
            JPopupMenu savePopupMenu = initSavePopupMenu(mSelectedToolBarActions);
            Action action = createExtractFileAction(true, false);
            savePopupMenu.add(new JMenuItem(action));
            if (mSelectedToolBar != null) {
                mToolBars.remove(mSelectedToolBar);
            }
            mSelectedToolBar = mSelectedToolBarActions.buildToolBar();
            mSelectedToolBar.setFloatable(false);
            mToolBars.add(mSelectedToolBar, TOOL_BAR_KEY_SELECTED);
            CardLayout cl = (CardLayout) mToolBars.getLayout();
            cl.show(mToolBars, TOOL_BAR_KEY_SELECTED);
        }
    }
    
    public void setItems(AppointmentQueryValue[] entries) {
        // The selection is cleared before the rows are replaced, so selected indices never point
        // at rows of the old data. The model change then triggers updateMenu through the listener.
        mTable.getSelectionModel().clearSelection();
        mTableModel.setItems(entries);
    }
    
    public void clearItems() {
        mTable.getSelectionModel().clearSelection();
        mTableModel.clear();
    }
    
    public AppointmentQueryValue[] getItems() {
        return mTableModel.getItems();
    }
    
    /**
     * Converts view rows to model rows through the sorter; when the table is sorted, view row 0
     * may be model row 5, for example. Returns the items in selection order.
     */
    AppointmentQueryValue[] getSelectedItems() {
        int[] selectedRows = mTable.getSelectedRows();
        int[] selectedModelRows = mTable.getSorterModel().modelIndices(selectedRows);
        return mTableModel.getItemsAtRows(selectedModelRows);
    }

    /**
     * Adds the iconed "Save To File" action, covering every row, and returns it.
     */
    Action initBasicOptions(final JPopupMenu menu) {
        Action action = createExtractFileAction(false, true);
        menu.add(action);
        return action;
    }
    
    /**
     * Creates a popup holding "Save To File" and registers a SAVE toolbar button that opens the
     * popup just below itself, at x 0 and y equal to the button height. The popup is returned so
     * that callers can add more save items.
     */
    JPopupMenu initSavePopupMenu(TableToolBar tableToolBar) {
        Action action = createExtractFileAction(false, false);
        final JPopupMenu savePopup = new JPopupMenu();
        savePopup.add(new JMenuItem(action));
        Icon icon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.save");
        Action saveActionToggle = new AbstractAction("SaveToggle", icon) {
            private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                JComponent comp = (JComponent) evt.getSource();
                savePopup.show(comp, 0, comp.getHeight());
            }
        };
        saveActionToggle.putValue(Action.SHORT_DESCRIPTION, "Save Options");
        tableToolBar.addToolBarAction(TableToolBar.ToolBarAction.SAVE, saveActionToggle);
        return savePopup;
    }            
                
    /**
     * Fills the popup for a selection: the save items, e-confirmation for every selected row and,
     * when exactly one row is selected, permission-gated actions for that appointment. Those
     * single-row actions are also registered as toolbar option items.
     */
    void initItemSelectedOptions(final JPopupMenu menu) {
        final AppointmentQueryTablePanel panel = this;
        // Clears the previous option items so that the selected toolbar does not keep actions from
        // an earlier selection.
        mSelectedToolBarActions.clearOptionsItems();
        
        initBasicOptions(menu);
        menu.addSeparator();
        
        // Save to file.
        Action action = createExtractFileAction(true, true);
        menu.add(action);
        
		// The selected values are captured when the menu is built. The e-confirmation action acts
		// on these rows, not on whatever is selected later when it runs.
		final AppointmentQueryValue[] apptValues = mTableModel.getItemsAtRows(
				mTable.getSorterModel().modelIndices(mTable.getSelectedRows()));
        menu.add(new AbstractThreadedAction(this, "Issue e-Confirmation(s) to Selected") {
			private static final long serialVersionUID = 1L;

			/** The number of appointments issued an e-confirmation. */
			private int mCount = 0;

			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}

			// Sends one reminder request per captured appointment, waiting 100 ms before each one,
			// and counts the okay responses. With a single appointment, that request's own
			// response is returned. With several, a fresh response is returned, so individual
			// failures show only in the count. For example, 3 selected with 2 okay gives "2
			// e-Confirmations Issued".
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse response = null;
				for (AppointmentQueryValue value: apptValues) {
					ClientRequest cr = new AppointmentCRG.IssueImmediateReminderEmailCR(value.getAppointment().getDBKey());
					try {
						// An interrupted sleep is ignored and the loop carries on to the request.
						Thread.sleep(100L);
					}
					catch (InterruptedException interruptedException) {
					}
					response = SchedulingClient.issueRequest(cr);
					if (response.isOkay()) {
						mCount++;
					}
				}
				if (apptValues.length == 1) {
					return response;
				}
				else {
					return new RequestResponse();
				}
			}

			public void afterBackgroundThread(ActionEvent e) {
				// A count of zero gives the "No e-Confirmations Issued" wording instead of "0
				// e-Confirmations Issued".
				String msg = mCount == 0 ? "No e-Confirmations Issued" : (mCount + " e-Confirmations Issued");
				String title = "e-Confirmations Issued"; 
				JOptionPane.showConfirmDialog(panel, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE); 
			}

        });
 
        // The actions below need exactly one appointment, so they are offered only for a single
        // selected row.
        if (mTable.getSelectedRowCount() == 1) {
            int row = mTable.getSelectedRow();
            // The view row is mapped through the sorter to find the matching model item.
            int modelRow = mTable.getSorterModel().modelIndex(row);
            final AppointmentQueryValue value = mTableModel.getItemAtRow(modelRow);
            ActionProvider ap = ActionProvider.getActionProvider();

            // Open the patient's files.
            PatientDBKey patientKey = value.getPatient().getDBKey();
            action = ap.createOpenPatientFileAction(this, patientKey);
            menu.add(action);
            mSelectedToolBarActions.addOptionsItem(action);
            
            // Go to the appointment slot in Calendar.
            final Appointment appt = value.getAppointment();
            action = ap.createGoToAppointmentAction(this, appt);
            menu.add(action);
            mSelectedToolBarActions.addOptionsItem(action);
            
            final JTable table = mTable;
            
            // On a successful edit or status change, the response detail is the updated
            // appointment. It is put into the row's query value, then the table repaints and the
            // menus rebuild so that later actions see the new state.
            IAfterAction editAfterAction = new AfterActionAdapter() {
                public void performSuccessUIAction(RequestResponse actionResponse) {
                    Appointment changedAppt = (Appointment) actionResponse.getDetail();
                    value.setAppointment(changedAppt);
                    table.repaint();
                    updateMenu();
                }
            };
           
            // Walks up to the top-level container. If that is a Window, it becomes the owner of
            // the edit and attachment dialogs; otherwise null is passed.
            Container parent = getParent();
            while (parent.getParent() != null) {
              parent = parent.getParent();
            }
            Window parentWindow = parent instanceof Window ? (Window) parent : null;
            
            // Edit the event - if authorized to update data.
            if (UtilityClient.checkAuthForUpdate(new AppointmentDBKey())) {
                action = ap.createAppointmentEditAction(parentWindow, appt, editAfterAction);
                menu.add(action);
                mSelectedToolBarActions.addOptionsItem(action);
            }            
            
            // Manage file attachments to the appointment.
            IAfterAction generalAfterAction = new AfterActionAdapter() {
                Appointment mChgAppt; // temp value
                public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
                    RequestResponse response = 
                        SchedulingClient.issueRequest(
                                new UtilCRG.ReadObjectCR(appt.getDBKey()));
                    if (!response.isOkay()) {
                        return response;
                    }
                    mChgAppt = (Appointment) response.getDetail();
                    return response;
                }
                
                public void performSuccessUIAction(RequestResponse actionResponse) {
                    value.setAppointment(mChgAppt);
                    table.repaint();
                    updateMenu();
                }
            };
            // Attachments are offered when any one of the three attachment kinds is readable.
            IDBKey[] authKeys = { new ExternalDocumentDBKey(), new FormEntryDBKey(), new AppointmentProcedureDBKey() };
            boolean[] readAuth = UtilityClient.checkAuthForRead(authKeys);
            if (readAuth[0] || readAuth[1] || readAuth[2]) {
                action = ap.createAppointmentAttachmentsAction(parentWindow, appt.getDBKey(), generalAfterAction);
                menu.add(action);
                mSelectedToolBarActions.addOptionsItem(action);
            }

            // Cannot Reverse charge or charge appointments unless billing access is provided.
            if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
            	&& UtilityClient.checkAuthForCreate(new AppointmentChargeTranDBKey())) {                
	            if (appt.isCharged()) {
                    // Reverse the appointment charge.
                    action = ap.createAppointmentReverseChargeAction(this, appt, generalAfterAction);
                    menu.add(action);
                    mSelectedToolBarActions.addOptionsItem(action);
	            }
                else {
                    // Charge the appointment.
                    action = ap.createAppointmentChargeAction(this, appt, generalAfterAction);
                    menu.add(action);
                    mSelectedToolBarActions.addOptionsItem(action);
	            }
            }

            // Two JMenus are built because a Swing component can belong to only one parent; the
            // same status actions are added to both the popup menu and the toolbar copy.
            if (UtilityClient.checkAuthForUpdate(new AppointmentDBKey())) {
                // Set status.
                JMenu statusMenu = new JMenu("Set Status");
                // A separate copy of the menu for the toolbar options.
                JMenu statusMenuCopy = new JMenu("Set Status");
                menu.add(statusMenu);
                Action[] statusActions = ap.createAppointmentStatusActions(appt, editAfterAction);
                for (int i = 0; i < statusActions.length; i++) {
                    statusMenu.add(statusActions[i]);
                    statusMenuCopy.add(statusActions[i]);
                }
                mSelectedToolBarActions.addOptionsItem(statusMenuCopy);
            }
        }
    }
    
    /**
     * Adds Print and Print Preview submenus to the popup and matching toolbar buttons. Each button
     * opens a small popup holding an icon-free copy of the action. hasSelectedItems decides
     * whether the options dialog offers printing only the selected rows.
     */
    protected void addPrintOptions(final JPopupMenu menu, TableToolBar tableToolBar) {
        JMenu printMenu = new JMenu("Print");
        JMenu printPreviewMenu = new JMenu("Print Preview");
        menu.add(printMenu);
        menu.add(printPreviewMenu);

        boolean hasSelectedItems = mTable.getSelectedRowCount() > 0;
        String layoutName = "List";
        
        // Just the list
        Icon printIcon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.print");
        Action printAction = new PrintAppointmentQueryValueAction("List", 
                                        "List",
                                        null, null, hasSelectedItems, false, printIcon, "Print");
        printMenu.add(printAction);        
        Action printActionNoIcon = new PrintAppointmentQueryValueAction("List", 
                "List",
                null, null, hasSelectedItems, false, null, "Print");
        final JPopupMenu printPopup = new JPopupMenu();
        printPopup.add(new JMenuItem(printActionNoIcon));
        Action printActionToggle = new AbstractAction("PrintToggle", printIcon) {
            private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                JComponent comp = (JComponent) evt.getSource();
                printPopup.show(comp, 0, comp.getHeight());
            }
        };
        printActionToggle.putValue(Action.SHORT_DESCRIPTION, "Print");
        tableToolBar.addToolBarAction(TableToolBar.ToolBarAction.PRINT, printActionToggle);
        
        // Preview list
        Icon previewIcon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.preview");
        Action previewAction = new PrintAppointmentQueryValueAction("List", 
                                        "List",
                                        null, null, hasSelectedItems, true, previewIcon, "Print Preview");
        printPreviewMenu.add(previewAction);        
        Action previewActionNoIcon = new PrintAppointmentQueryValueAction("List", 
                "List",
                null, null, hasSelectedItems, true, null, "Print Preview");
        final JPopupMenu previewPopup = new JPopupMenu();
        previewPopup.add(new JMenuItem(previewActionNoIcon));
        Action previewActionToggle = new AbstractAction("PreviewToggle", previewIcon) {
            private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                JComponent comp = (JComponent) evt.getSource();
                previewPopup.show(comp, 0, comp.getHeight());
            }
        };
        previewActionToggle.putValue(Action.SHORT_DESCRIPTION, "Print Preview");
        tableToolBar.addToolBarAction(TableToolBar.ToolBarAction.PREVIEW, previewActionToggle);
    }
    
    /**
     * Prints or previews the rows as a "List" report. It may ask for options first, then builds
     * the report in the background and hands it to PrintManager.
     */
    class PrintAppointmentQueryValueAction extends AbstractThreadedAction {
        private static final long serialVersionUID = 1L;
        
        /** The built data object. */
        private AppointmentPrintBuilder mBuilder;
        
        /** The report layout name. */
        private String mReportLayoutName;
        
        /** If true, then only the selected values are printed. */
        private boolean mSelectedValuesOnly;
        
        /** If true, then the user is given an option to print only the selected values. */
        private boolean mValuesSelected;
        
        /** If true, then the print preview dialog is given. */
        private boolean mShowPreview;
        
        /** The summary information options, or null if there are none. */
        private String[] mSummaryOptions;

        /** The client summary information parameters, or null if there are none. */
        private String[] mSummaryParms;

        PrintAppointmentQueryValueAction(String reportLayoutName, String actionName, 
                String[] summaryOptions, String[] summaryParms, 
                boolean valuesSelected, boolean showPreview, 
                Icon icon, String toolTip) {
            super(AppointmentQueryTablePanel.this, actionName, icon, toolTip, null);
            mReportLayoutName = reportLayoutName;
            mSummaryOptions = summaryOptions;
            mSummaryParms = summaryParms;
            mValuesSelected = valuesSelected;
            mShowPreview = showPreview;
        }
        /**
         * Shows the options dialog only when there are summary options or a selection. Every
         * caller here passes null summary options, so the dialog appears only when rows are
         * selected. Cancelling returns CANCELLED_BY_USER; otherwise the dialog's selected-only
         * choice is stored.
         */
        public RequestResponse beforeBackgroundThread(ActionEvent e) {
            if (mSummaryOptions == null && mValuesSelected == false) {
                return new RequestResponse();
            }
            PrintOptionsView view = new PrintOptionsView(mValuesSelected, mSummaryOptions, mSummaryParms);
            int result = JOptionPane.showConfirmDialog(AppointmentQueryTablePanel.this, view.getComponent(), "Print Options", 
                                                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result != JOptionPane.YES_OPTION) {
                return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
            }
            mSelectedValuesOnly = view.isPrintSelectedOnly();
            return new RequestResponse();
        }

        /**
         * Uses the selected rows or all rows, depending on the dialog choice, and passes their
         * appointments to the builder in that order.
         */
        public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
        	AppointmentQueryValue[] values = mSelectedValuesOnly ? 
                    getSelectedItems() : getItems();
            Appointment[] appts = new Appointment[values.length];
        	for (int i = 0; i < values.length; i++) {
        		appts[i] = values[i].getAppointment();
        	}
            // The queried location goes to the builder. It is null when more than one location was
            // queried.
            mBuilder = new AppointmentPrintBuilder(mReportLayoutName, getQueriedLocationKey(), appts);
            mBuilder.createPrint();
            return new RequestResponse();
        }

        public void afterBackgroundThread(ActionEvent e) {
            // mShowPreview chooses between a preview and direct printing.
            PrintManager.printReport(AppointmentQueryTablePanel.this, mBuilder, mShowPreview);
        }
    }
    
    /**
     * Builds a threaded action that writes rows to a CSV file. selectedOnly limits it to the
     * selected rows and names it "Save Selected To File"; showIcon adds the save icon.
     */
    private Action createExtractFileAction(boolean selectedOnly, boolean showIcon) {
        final ItemTableModel<AppointmentQueryValue> tableModel = mTableModel;
        final LookAndFeelTable table = mTable;
        final String actionName = selectedOnly ? "Save Selected To File" : "Save To File";

        Icon icon = null;        
        if (showIcon) {
            icon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.save");
        }
        
        return new AbstractThreadedAction(this, actionName, icon, actionName, null) {
            private static final long serialVersionUID = 1L;
            private File mExtractFile;
            private AppointmentQueryValue[] mValues;
            
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                // Collect the values and choose the file
                if (selectedOnly) {
                    // Rows are collected on the UI thread at invocation time, through the sorter
                    // mapping, before the file is chosen.
                    int[] selectedTableRows = table.getSelectedRows();
                    int[] modelRows = table.getSorterModel().modelIndices(selectedTableRows);
                    mValues = tableModel.getItemsAtRows(modelRows);
                }
                else {
                    mValues = tableModel.getItems();
                }
                // Suggests this file name in the chooser each time the action runs.
                mFileNameChooser.setDefaultFile(new File("AppointmentBI_Extract.csv"));
                mExtractFile = mFileNameChooser.chooseFileNameForOutput();
                // A null file from the chooser means the user cancelled, so nothing is written.
                if (mExtractFile == null) {
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                }
                return new RequestResponse();
            }
    
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                // Write to disk.
                FileWriter fw = new FileWriter(mExtractFile);
                BufferedWriter bw = new BufferedWriter(fw);
                PrintWriter pw = new PrintWriter(bw);
                boolean isMultipleLocationAccess =CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations();
                // The record builder is given the billing-queries flag, not the patient-billing
                // flag that shapes the table, so the file's columns may differ from the visible
                // ones.
                boolean isBillingAccess = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesBillingQueries();
                CountryCode clinicCountryCode = CountryUtils.getDefaultCountryCodeForClinic();
                AppointmentQueryValueFileRecordBuilder builder = 
                	new AppointmentQueryValueFileRecordBuilder(isMultipleLocationAccess, isBillingAccess, clinicCountryCode);
                // Writes one header line and then one line per collected value, in collection
                // order.
                String record = builder.buildHeader();
                pw.println(record);
                for (AppointmentQueryValue value : mValues) {
                	record = builder.buildRecord(value);
                	pw.println(record);
                }
                // Closing flushes the buffered writer and closes the file. An exception thrown
                // while writing leaves this method without reaching the close.
                pw.close();
                return new RequestResponse();
            }
    
            public void afterBackgroundThread(ActionEvent e) {
                // Reports the number of values written and the full path, for example "12 records
                // written to" followed by the chosen file's absolute path.
                String msg = (mValues == null ? 0 : mValues.length) + " records written to "
                        + mExtractFile.getAbsolutePath();
                JOptionPane.showMessageDialog(
                        AppointmentQueryTablePanel.this,
                        msg,
                        "Extract File Written", JOptionPane.INFORMATION_MESSAGE);
            }
        };
    }                   
        
    /**
     * Parameters accumulate until clearQueryParms is called; duplicate names are kept as separate
     * entries.
     */
    void addQueriedParm(String name, Object value) {
        mQueryParms.add(new Object[] {name, value});
    }

    void clearQueryParms() {
        mQueryParms.clear();
    }
    
    /**
     * Returns a new array whose elements are the stored {name, value} arrays themselves.
     */
    Object[] getQueryParms() {
        return mQueryParms.toArray();
    }
    
    /**
     * Pass null when more than one location was queried; the print builder receives this value.
     */
    public void setQueriedLocationKey(ClinicLocationDBKey queriedLocationKey) {
        this.mQueriedLocationKey = queriedLocationKey;
    }

    /** @return The location queried, or null if appointments for more than one location were queried.*/
    ClinicLocationDBKey getQueriedLocationKey() {
        return mQueriedLocationKey;
    }
    
    /**
     * Registers with the inner model, so the listener hears the same changes that drive
     * updateMenu.
     */
    public void addTableModelListener(TableModelListener tableModelListener) {
        mTableModel.addTableModelListener(tableModelListener);
    }

    public void removeTableModelListener(TableModelListener tableModelListener) {
        mTableModel.removeTableModelListener(tableModelListener);
    }

}
