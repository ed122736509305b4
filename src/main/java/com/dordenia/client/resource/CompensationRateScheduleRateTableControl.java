package com.dordenia.client.resource;

import com.dordenia.client.billing.ChargeTypeTableCellRenderer;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

/**
 * Manages the display of the rates of a compensation rate schedule.
 */
public class CompensationRateScheduleRateTableControl {
    /**
     * Column order here must match the getValueAt switch and the CELL_RENDERERS and CELL_EDITORS
     * arrays, which are indexed by the same positions.
     */
    private final String[] COLUMN_TITLES = {
    	"Type", "Name", "Fixed", "Percentage"
    };

    private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 75, 75),
        new ChargeTypeTableCellRenderer(false, 200, 800, 1),
        new MoneyTableCellRenderer(false, true, 5),
        new NumberTableCellRenderer(false, true, 7, 0, 3)
    	};

	/**
	 * Only the fixed and percentage columns have editors. Type and name stay null, and
	 * isCellEditable also rejects them.
	 */
	private final TableCellEditor[] CELL_EDITORS = {
    	null,
    	null,
    	new NumberFieldCellEditor(new NumberField(10, 2, 2, false, false),(byte) 0),
    	new NumberFieldCellEditor(new NumberField(10, 0, 4, false, false),(byte) 2)
    	};

    JPanel mPanel;
    LookAndFeelTable mCompensationRateTable;
    CompensationRateTableModel mTableModel;  // very simple model
    
    /**
     * Table model over the schedule rates. The super call orders rows by charge type, then charge
     * name.
     */
    class CompensationRateTableModel extends ItemTableModel<CompensationRateScheduleRate> {
	    
	    /**
	     * Creates a new table model for the rates.
	     * @param sortTable is <code>true</code> to support sorting of the table.
	     */
	    public CompensationRateTableModel(boolean sortTable) {
	        super(CompensationRateScheduleRate.class, CompensationRateScheduleRate.BY_CHARGE_TYPE_BY_CHARGE_NAME,sortTable);
	    }
	    
		/** 
			* Gets <code>Object</code> associated with a value.
			* @param row is row in table.
			* @param column is column in table.
			* @return <code>Object</code> at row/column.
			*/
		public Object getValueAt(int row, int column) {
			// A row past the end yields an empty cell rather than an exception.
			if (row >= getRowCount()) return null;
			CompensationRateScheduleRate entry =  getItemAtRow(row);
			Object cellValue = null;
			switch(column) {
				case 0: { // type
				    // The type column shows only an abbreviation, while the name column passes the
				    // whole key to its renderer.
				    cellValue = ChargeTypeTableCellRenderer.getAbbreviation(entry.getChargeableTypeKey());
					break;  
				}
				case 1: { // name
				    cellValue = entry.getChargeableTypeKey();
					break;  
				}
				case 2: { // fixed amount
					// Fixed amounts stay in whole cents here, so the money renderer gets an
					// Integer.
					cellValue = new Integer(entry.getFixedAmountInCents());
					break;
				}
				case 3: { // percentage rate
					cellValue = new Float(entry.getPercent());
					break;
				}
			}
			
			return cellValue;
		}
		
		/**
		* If the rate for a table row has changed then the underlying rate
		* object is updated.
		*
		* @param value is the new value.
		* @param row is row to change.
		* @param column is column to change.
		*/
		public void setValueAt(Object value, int row, int column) {
			// Out-of-range rows, the two read-only columns and null values are all ignored without
			// error.
			if (row < 0 || row >= getRowCount()) return;
			if (column <= 1 || column >= getColumnCount()) return; // name & type cannot be edited
			if (value == null) return;
			
			if (column == 2) { // fixed amount
            // The fixed-amount editor is expected to deliver an Integer, and any other type fails
            // this cast.
            int fixedAmountInCents = (Integer) value;
            CompensationRateScheduleRate rate = getItemAtRow(row);
            // An unchanged amount returns early, so the percentage is not reset and no update is
            // fired.
            if (fixedAmountInCents == rate.getFixedAmountInCents()) return;
            // A rate is either a fixed amount or a percentage, never both. For example, entering
            // 2500 on a 15% rate leaves 2500 cents and 0%.
            rate.setFixedAmountInCents(fixedAmountInCents);
            // must be 100% fixed amount
            rate.setPercent(0);
            fireTableRowsUpdated(row, row);
            return;			    
			}

			// The percentage editor is expected to deliver a Double, which is narrowed to float.
			float percent = (float) ((Double) value).doubleValue();
			CompensationRateScheduleRate rate = getItemAtRow(row);
			// The comparison comes before clamping. Entering 150 on a rate already at 100
			// therefore still zeroes the fixed amount and fires an update.
			if (percent == rate.getPercent()) return;
			// Limits the value to 0..100: -5 becomes 0 and 120 becomes 100.
			percent = (percent < 0 ? 0 : (percent > 100 ? 100 : percent));
			rate.setPercent(percent);
            // must be 0% fixed amount
            rate.setFixedAmountInCents(0);
            fireTableRowsUpdated(row, row);
		}
	
		/**
			* Returns whether a cell is editable.
			*
			* @param row is row to check.
			* @param column is column to check.
			* @return <code>true</code> if the cell is editable.
			*/
		public boolean isCellEditable(int row, int column) {
			if (row < 0 || row >= getRowCount()) return false;
			if (column <= 1 || column >= getColumnCount()) return false; // type & name cannot be edited
			return true;
		}
	
		/**
		* Gets the number of columns in the model.
		* 
		* @return the number of columns.
		*/
		public int getColumnCount() {
			// Four columns, matching COLUMN_TITLES and the renderer and editor arrays.
			return 4;
		}
    }

    /**
     * Creates a new <code>CompensationRateScheduleRateTableControl</code> with the given viewport height.
     */
	public CompensationRateScheduleRateTableControl(int height, boolean enableMenu, boolean displayDescriptionColumn) {
		// Without the menu, no selection listener is added and the popup never changes.
		createLayout(height, enableMenu, displayDescriptionColumn);
		if (enableMenu) addListeners();
	}
	
	/**
	* Creates the component layout.
	*/
	private void createLayout(int height, boolean enableMenu, boolean displayDescriptionColumn) {
	    mPanel = new JPanel();
	    mPanel.setLayout(new BorderLayout(0,0));
	    
		// Sorting is turned on only together with the menu.
		mTableModel = new CompensationRateTableModel(enableMenu);
		// Column 1 holds the name and is hidden unless the description column is requested.
		int[] columnsToHide = displayDescriptionColumn ? new int[]{} : new int[]{1};
	    mCompensationRateTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS,CELL_EDITORS,COLUMN_TITLES,false,60), height, columnsToHide);
	    mCompensationRateTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mPanel.add(mCompensationRateTable.getScrollPane(), BorderLayout.CENTER);
		
		if (enableMenu) setBasicMenu();
	}
	
	/** 
	 * Sets listeners for the rate table.
	 */
	private void addListeners() {
    	final LookAndFeelTable table = mCompensationRateTable;
    	
    	mCompensationRateTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {        		
                // Only the final event of a selection gesture rebuilds the menus.
                if (e.getValueIsAdjusting()) return; // ignore intermediate events
                int rowCount = table.getSelectedRowCount();
                // Menus are rebuilt on every selection change so the Edit and Delete actions
                // capture the rows selected at that moment.
                if (rowCount < 1) {
            		// The table and its scroll pane each get a menu built by a separate call.
            		mCompensationRateTable.setComponentPopupMenu(createBasicMenu());
            		mCompensationRateTable.getScrollPane().setComponentPopupMenu(createBasicMenu());
                }
                else {
            		mCompensationRateTable.setComponentPopupMenu(createItemSelectedMenu());
            		mCompensationRateTable.getScrollPane().setComponentPopupMenu(createItemSelectedMenu());
                }
            }
        });
    }
    
    /**
	     * Sets the basic menu for the table. The basic menu contains "add" operations.
	     */
    private void setBasicMenu() {
		JPopupMenu popupMenu = createBasicMenu();
		mCompensationRateTable.setComponentPopupMenu(popupMenu);
		mCompensationRateTable.getScrollPane().setComponentPopupMenu(popupMenu);    	
    }
    
    /**
     * Sets the rates
     * @param rates are the rates to display.
     */
    public void setRates(CompensationRateScheduleRate[] rates) {
        mTableModel.setItems(rates);
    }
    
    /**
     * Gets the array of current rates.
     * @return the current rates.
     */
    public CompensationRateScheduleRate[] getRates() {
        return mTableModel.getItems();
    }

    /**
     * Creates a menu where selection state is ignored.
     * @return a popup menu.
     */
    JPopupMenu createBasicMenu() {
        JPopupMenu menu = new InternalPopUpMenu();
        addAddAction(menu);
        return menu;
    }
        
    /**
     * Adds an "add" operation to a popup menu.
     * @param menu is the menu to modify.
     */
    private void addAddAction(JPopupMenu menu){
    	// The add callback appends whatever rate the dialog returns as its response detail.
    	final CompensationRateTableModel tableModel = mTableModel;

    	final IAfterAction afterAction = new AfterActionAdapter(){
    		@Override
    		public void performSuccessUIAction(RequestResponse actionResponse){
    			CompensationRateScheduleRate scheduleRate = (CompensationRateScheduleRate) actionResponse.getDetail();
    			tableModel.addItem(scheduleRate);
    		}    		
    	};

        Action addAction = new AbstractAction("Add") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {            	
                IActionPanel actionPanel = new CompensationRateScheduleRatePanel();
                ActionPanelDialog.createInstance(mPanel, "Add Rate", actionPanel, afterAction);
            }
        };
        menu.add(addAction);
    }
    
    /**
     * Adds the edit menu action.
     * @param menu is the menu to modify.
     * @param row is the model row
     * @param selected is the rate to edit.
     */
    private void addEditAction(JPopupMenu menu, final int row, final CompensationRateScheduleRate selected) {
        IAfterAction afterAction = new AfterActionAdapter(){
        	public void performSuccessUIAction(RequestResponse actionResponse){
        		CompensationRateScheduleRate scheduleRate = (CompensationRateScheduleRate) actionResponse.getDetail();
        		// The row is the model index captured when the menu was built.
        		mTableModel.replaceItem(row, scheduleRate);
        	}
        };
        	
        Action editAction = new AbstractAction("Edit") {
            public void actionPerformed(ActionEvent e) {  	
            	CompensationRateScheduleRatePanel actionPanel = new CompensationRateScheduleRatePanel(selected);
            	ActionPanelDialog.createInstance(mPanel, "Edit Rate", actionPanel, afterAction);
            }
        };
        menu.add(editAction);
    }

	/**
	* Adds the delete menu action.
	* @param menu is the menu to modify.
	* @param modelRows are the model rows to delete.
	*/
    private void addDeleteAction(JPopupMenu menu, final int[] modelRows) {
    	final JComponent parent = mPanel;
        menu.add(new AbstractAction("Delete") {
			public void actionPerformed(ActionEvent e) {
			    String prompt;
			    // A single row is named by its charge type, and several rows by their count.
			    if (modelRows.length == 1) {
			        CompensationRateScheduleRate selected = mTableModel.getItemAtRow(modelRows[0]);
			        prompt = selected.getChargeableTypeKey().getName() + " rate";
			    }
			    else {
			    	prompt = Integer.toString(modelRows.length) + " selected rates";
			    }
				int result = DeleteConfirmationDialog.show(prompt, parent);
				// Only a result of 0 deletes the rows.
				if (result == 0) {  
					mTableModel.deleteItems(modelRows);
				}
			}
        });
    }
    
    /**
     * Creates a menu for cases where one or more items are selected.
     * @return a popup menu.
     */
    JPopupMenu createItemSelectedMenu() {
    	JPopupMenu menu = new InternalPopUpMenu();
    	addAddAction(menu);
    	menu.addSeparator();
        // Selected rows are view indices and are mapped to model indices, because sorting can
        // reorder the view.
        int[] rows = mCompensationRateTable.getSelectedRows();
        int[] modelRows = mCompensationRateTable.getSorterModel().modelIndices(rows);
    	// Edit is offered only when exactly one row is selected. Delete works for any number.
    	if (modelRows.length == 1) {
    		int row = modelRows[0];
			CompensationRateScheduleRate selected = mTableModel.getItemAtRow(row);
			addEditAction(menu, row, selected);
    	}
    	addDeleteAction(menu,modelRows);
		return menu;
    }
    
	/**
	 * Gets the <code>JPanel</code> for the components.
	 * @return the <code>JPanel</code> for the components.
	 */
	public JPanel getPanel() {
	    return mPanel;
	}
	   
}
