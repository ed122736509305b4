/*
 * Shows a price schedule's prices in a sortable table inside a panel. Amount, tax and pay-plan
 * exclusion are edited in the cells, while add, edit and delete run through popup menu actions.
 * The constructor loads tax type keys into a combo that backs the tax column editor, builds the
 * table from per-column renderer, editor and title arrays, then installs a selection listener.
 * Each settled selection change rebuilds the popup menu, mapping selected view rows to model rows
 * through the sorter. After-action callbacks write dialog results back into the model.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.ComboTableCellEditor;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NamedTypeTableCellRenderer;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

/**
 * TableControl for {@link PriceSchedulePrice}s
 */
public class PriceSchedulePriceTableControl {
	/**
	 * Holds the price the Edit action opens. It is set each time a single-row menu is built and
	 * replaced with the dialog's result on success, so a second edit from the same menu starts
	 * from the changed values.
	 */
	private PriceSchedulePrice tempPrice = null;

	/**
	 * Titles, renderers and editors are parallel arrays indexed by model column 0 to 9. They match
	 * the cases in getValueAt and the count of 10 in getColumnCount, so adding a column means
	 * extending all of them together.
	 */
	private final String[] COLUMN_TITLES = {
			"Type", "Name", "L", "Resource", "Resource Type", "Other", "Amount", "Tax", "N", "Advanced Options"};

	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 75, 75),
			new ChargeTypeTableCellRenderer(false, 200, 500, 1),
			new ClinicLocationLogoLookAndFeelTableCellRenderer(true, false),
			new NamedTypeTableCellRenderer(false, 290, 500, 1),
			new NamedTypeTableCellRenderer(false, 290, 500, 1),
			new NamedTypeTableCellRenderer(false, 190, 500, 1),
			new MoneyTableCellRenderer(false, true),
			new NamedTypeTableCellRenderer(false, 140, 300, 1),
			new BooleanLookAndFeelTableCellRenderer(),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 150, 150)
			};

	/*
	 * Tax Type combo components
	 */
	// combo
	private DBKeyComboBox mTaxTypeCombo =
		new DBKeyComboBox(
				new ArrayList(), new TaxTypeListCellRenderer(40), true, false);

	// list of available tax types
	private Collection<TaxTypeDBKey> mTaxTypeKeys;

	/**
	 * Only columns 6, 7 and 8 get editors, matching isCellEditable. This array is built after
	 * mTaxTypeCombo because fields initialize in declaration order, so the tax editor wraps a
	 * non-null combo; its items are filled in by the constructor.
	 */
	private final TableCellEditor[] CELL_EDITORS = {
			null,
			null,
			null,
			null,
			null,
			null,
			new NumberFieldCellEditor(new NumberField(10,2,2,false,false), (byte) 0),
			new ComboTableCellEditor(mTaxTypeCombo),
			new DefaultCellEditor(new JCheckBox()),
			null
	};

	JPanel mPanel;
	LookAndFeelTable mPriceTable;
	PriceTableModel mTableModel;

	/**
	 * Table model to back the {@link LookAndFeelTable}
	 */
	class PriceTableModel extends ItemTableModel<PriceSchedulePrice>{
		private static final long serialVersionUID = 1L;
		public PriceTableModel(){
				super(PriceSchedulePrice.class, PriceSchedulePrice.BY_CHARGE_TYPE_BY_CHARGE_NAME);
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Rows at or beyond the count yield an empty cell instead of reaching getItemAtRow.
			if (row >= getRowCount()){
				return null;
			}
			PriceSchedulePrice entry = getItemAtRow(row);
		    Object cellValue = null;
            switch (column)
            {
            	case 0:
            		// Columns 0 and 1 both come from the chargeable type key: an abbreviation
            		// here, the key itself in column 1.
            		cellValue = ChargeTypeTableCellRenderer.getAbbreviation(entry.getChargeableTypeKey());
                    break;
                case 1:
                    cellValue = entry.getChargeableTypeKey();
                    break;
                case 2:
                	// location
                    cellValue = entry.getSpecLocationKey();
                    break;
                case 3:
                	// specialist
                    cellValue = entry.getSpecResourceKey();
                    break;
                case 4:
                	// specialist type
                    cellValue = entry.getSpecResourceTypeKey();
                    break;
                case 5:
                	// other (modifier/qmt)
                	ProcedureModCodeDBKey modCodeKey = entry.getSpecProcModCodeKey();
                	ProcedureQuantityMeasureTypeDBKey measureKey = entry.getSpecProcQMTypeKey();

                	// Column 5 merges two optional keys. If neither is set the cell is empty; if
                	// one is set, that key is shown; if both are set, an INamed array holds the
                	// modifier first, then the measure type.
                	if ((modCodeKey == null) && (measureKey == null)) {
                		cellValue = null;
                	}
                	else if (modCodeKey == null) {
                		cellValue = measureKey;
                	}
                	else if (measureKey == null) {
                		cellValue = modCodeKey;
                	}
                	else {
                		cellValue = new INamed[] {modCodeKey, measureKey};
                	}
                    break;
                case 6:
                	// amount
                    cellValue = new Integer(entry.getAmountInCents());
                    break;
                case 7:
                	// tax type
                    cellValue = entry.getTaxTypeKeys();
                    break;
                case 8:
                	// checked when excluded from pay plan coverage totals
                    cellValue = entry.isIncludeInPayPlanCoverageTotals() ? Boolean.FALSE : Boolean.TRUE;
                    break;
                case 9:
                	// Shows "yes" when any of the keys behind columns 2 to 5 is set.
                	boolean hasAdvancedOptions =
                		(entry.getSpecLocationKey() != null
                		|| entry.getSpecResourceKey() != null
                		|| entry.getSpecResourceTypeKey() != null
                		|| entry.getSpecProcModCodeKey() != null
                		|| entry.getSpecProcQMTypeKey() != null);
                	cellValue = hasAdvancedOptions ? "yes" : "";
                	break;
                default:
                	break;
            }
            return cellValue;
		}
		@Override
		public int getColumnCount() {
			return 10;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {

			boolean editable = false;
			if (columnIndex == 6 || columnIndex == 8) {
				editable = true;
			}
			// The combo edits a single key, and saving replaces the whole array with one element.
			// Tax is therefore editable only with zero or one tax types, so a price with several
			// would not lose them.
			if (columnIndex == 7) {
				PriceSchedulePrice entry = getItemAtRow(rowIndex);
				//make tax editable if entry does not currently have a tax or has a tax without multiple options
				editable = (((entry.getTaxTypeKeys() == null ) || (entry.getTaxTypeKeys().length <= 1)));
			}
			return editable;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// The same bounds guard as getValueAt; out-of-range writes are dropped.
			if (rowIndex >= getRowCount()){
				return;
			}
			PriceSchedulePrice entry = getItemAtRow(rowIndex);
			switch (columnIndex) {
				case 6:
					// amount
					if (aValue instanceof Integer) {
						entry.setAmountInCents(((Integer)aValue).intValue());
					}
					break;
				case 7:
					// tax type
					if (aValue instanceof TaxTypeDBKey) {
						entry.setTaxTypeKeys(new TaxTypeDBKey[] {(TaxTypeDBKey)aValue});
					}
					else {
						// Any other value, including null, clears the taxes to an empty array
						// rather than null.
						entry.setTaxTypeKeys(new TaxTypeDBKey[] {});
					}
					break;
				case 8:
					// excluded from pay plan coverage totals
					if (aValue instanceof Boolean) {
						// A checked box means excluded, so the value is stored negated;
						// non-Boolean values are ignored.
						boolean tmp = ((Boolean)aValue).booleanValue();
						entry.setIncludeInPayPlanCoverageTotals(!tmp);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Tax keys must reach the combo before the table is built. Listeners come last because they
	 * reference mPriceTable.
	 */
	public PriceSchedulePriceTableControl(int height) {
		mTaxTypeKeys = BillingClient.getTaxTypeKeys();
		mTaxTypeCombo.replaceAllItems(mTaxTypeKeys);
		createLayout(height);
		addListeners();
	}

	private void createLayout(int height){
		mPanel = new JPanel();
		mPanel.setLayout(new BorderLayout(0,0));
		mTableModel = new PriceTableModel();

		//columns hidden by default
		final int visibleColumns[] = new int[] {2,3,4,5};
		mPriceTable = new LookAndFeelTable(
				mTableModel, mTableModel.createColumnModel(CELL_RENDERERS, CELL_EDITORS, COLUMN_TITLES, false, 60), height,
				visibleColumns);
		// Multiple selection lets Delete act on several rows at once.
		mPriceTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mPanel.add(mPriceTable.getScrollPane(), BorderLayout.CENTER);
		setBasicMenu();
	}
	private void addListeners(){
		final LookAndFeelTable table = mPriceTable;
		mPriceTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent e) {
						// Events fired while the selection is still changing are skipped, so the
						// menu is rebuilt once per settled selection.
						if(e.getValueIsAdjusting()){
							return;
						}
						int rowCount = table.getSelectedRowCount();
						if (rowCount < 1){
							// Each call builds a new menu, so the table and its scroll pane get
							// separate instances here, unlike setBasicMenu, which shares one.
							mPriceTable.setComponentPopupMenu(createBasicMenu());
							mPriceTable.getScrollPane().setComponentPopupMenu(createBasicMenu());
						}
						else{
							// The menu is built from the selection at this moment, so its Edit and
							// Delete targets stay fixed until the next change.
							mPriceTable.setComponentPopupMenu(createItemSelectedMenu());
							mPriceTable.getScrollPane().setComponentPopupMenu(createItemSelectedMenu());
						}
					}
				});
	}

	private void setBasicMenu(){
		JPopupMenu popupMenu = createBasicMenu();
		mPriceTable.setComponentPopupMenu(popupMenu);
		mPriceTable.getScrollPane().setComponentPopupMenu(popupMenu);
	}

	public void setPrices(PriceSchedulePrice[] prices){
		mTableModel.setItems(prices);
	}
	public PriceSchedulePrice[] getPrices(){
		return mTableModel.getItems();
	}

	JPopupMenu createBasicMenu(){
		JPopupMenu menu = new InternalPopUpMenu();
		addAddAction(menu);
		return menu;
	}

	private void addAddAction(JPopupMenu menu){
		final PriceTableModel tableModel = mTableModel;
		// On success the price returned in the response detail is appended to the model.
		final IAfterAction afterAction = new AfterActionAdapter(){
			@Override
			public void performSuccessUIAction(RequestResponse actionResponse) {
				tableModel.addItem((PriceSchedulePrice)actionResponse.getDetail());
			}
		};
		Action addAction = new AbstractAction("Add"){
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e){
				IActionPanel actionPanel = new PriceSchedulePricePanel();
				String title = "Add Price";
				ActionPanelDialog dlg = ActionPanelDialog.createInstance(mPanel, title, actionPanel, afterAction);
				dlg.pack();
			}
		};
		menu.add(addAction);

	}
	/**
	 * row is a model index captured when the menu was built; the dialog's result replaces the item
	 * at that index.
	 */
	private void addEditAction(JPopupMenu menu, final int row, PriceSchedulePrice selected){
		tempPrice = selected;
		final IAfterAction afterAction = new AfterActionAdapter(){
			@Override
			public void performSuccessUIAction(RequestResponse actionResponse) {
				PriceSchedulePrice changed = (PriceSchedulePrice)actionResponse.getDetail();
				tempPrice = changed;
				mTableModel.replaceItem(row, changed);
			}
		};
		Action editAction = new AbstractAction("Edit"){
			public void actionPerformed(ActionEvent e) {
                    //pass the selected price
					PriceSchedulePricePanel actionPanel = new PriceSchedulePricePanel(tempPrice);
					String title = "Edit Price";
					ActionPanelDialog dlg = ActionPanelDialog.createInstance(mPanel, title, actionPanel, afterAction);
					dlg.pack();
			}
		};
		menu.add(editAction);
	}

	private void addDeleteAction(
			JPopupMenu menu,
			final int[] modelRows){
		final JComponent parent = mPanel;
		Action deleteAction = new AbstractAction("Delete"){
			public void actionPerformed(ActionEvent e)
            {

				String prompt = "";
				// For one row, the prompt names the charge and formats its cents through a
				// NumberField. For several rows it gives only the count, for example "3 selected
				// prices".
				if (modelRows.length == 1)
                {
                	PriceSchedulePrice selected = mTableModel.getItemAtRow(modelRows[0]);
                	NumberField nf = new NumberField(10, 2, false);
					nf.setCentsValue(selected.getAmountInCents());
					String amt = nf.getText();
                	prompt = selected.getChargeableTypeKey().getName() + " price of " + amt;
                }
                else
                {
                	prompt = modelRows.length + " selected prices";
                }
                int result = DeleteConfirmationDialog.show(prompt, parent);
                // A result of 0 confirms. The deletion uses the model indices captured when the
                // menu was built.
                if (result == 0) {
                	mTableModel.deleteItems(modelRows);
                }
            }
		};
		menu.add(deleteAction);
	}

	JPopupMenu createItemSelectedMenu(){
		JPopupMenu menu = new InternalPopUpMenu();
		addAddAction(menu);
		menu.addSeparator();
		int[] viewRows = mPriceTable.getSelectedRows();
		// Selected rows are view indices under the sorter and must be converted before indexing
		// the model.
		int[] modelRows =	mPriceTable.getSorterModel().modelIndices(viewRows);
		// Edit is offered only for exactly one selected row; Delete is offered for any non-empty
		// selection.
		if (modelRows.length == 1){
			int row = modelRows[0];
			PriceSchedulePrice selected = mTableModel.getItemAtRow(row);
			addEditAction(menu, row, selected);
		}
		addDeleteAction(menu, modelRows);
		return menu;
	}

	public JPanel getPanel(){
		return mPanel;
	}
}
