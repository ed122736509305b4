/*
 * Lists procedure quantity measure types in a three-column table of name, abbreviation and active
 * flag, and keeps the list in step with the client cache. The panel registers as a cache listener
 * when it is added to a displayed hierarchy, reloads at once, and unregisters when removed. Popup
 * menus on the table and its scroll pane are rebuilt per selection: Add always, Edit for a single
 * row, Delete for any selection. Add, edit and delete do not touch the table model; the list
 * changes only when cacheChanged reloads it.
 */
package com.dordenia.client.patient;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProcedureQuantityMeasureTableControl implements ICacheListener {
	/**
	 * Title order must match the column cases in getValueAt and the order of CELL_RENDERERS.
	 */
	private final String[] COLUMN_TITLES = new String[] { "Name", "Abbrev.", "A" };

	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[] {
			LookAndFeelTableCellRenderer.createDefaultRenderer(false, 242),
			LookAndFeelTableCellRenderer.createDefaultRenderer(false, 140), new BooleanLookAndFeelTableCellRenderer(false) };
	private JPanel mPanel;
	private LookAndFeelTable mMeasureTable;
	private ProcedureQuantityMeasureTableModel mTableModel;

	/**
	 * Inner Table Model Class
	 */
	class ProcedureQuantityMeasureTableModel extends ItemTableModel<ProcedureQuantityMeasureType> {
		public ProcedureQuantityMeasureTableModel() {
			super(ProcedureQuantityMeasureType.class);
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Rows beyond the current count yield null instead of failing on the item lookup.
			if (row >= getRowCount()) {
				return null;
			}

			ProcedureQuantityMeasureType entry = getItemAtRow(row);
			Object cellValue = null;
			switch (column) {
			case 0:
				cellValue = entry.getName();
				break;
			case 1:
				cellValue = entry.getAbbr();
				break;
			case 2:
				// Column 2 shows whether the archive status is active; any column other than 0 to
				// 2 yields null.
				cellValue = new Boolean(entry.getArchiveStatus().isActive());
				break;
			}

			return cellValue;
		}

		@Override
		public int getColumnCount() {
			return 3;
		}
	}

	public ProcedureQuantityMeasureTableControl(int height) {
		createLayout(height);
		addListeners();
	}

	private void createLayout(int height) {
		// listens to the cache only while the panel is displayed
		mPanel = new JPanel() {
			@Override
			public void addNotify() {
				super.addNotify();
				ClientCache.getCache().addCacheListener(ProcedureQuantityMeasureTableControl.this);
				// An event of type 1 makes cacheChanged reload regardless of its key, so the table
				// is filled each time the panel is shown.
				cacheChanged(new CacheEvent(1, null, null));
			}

			@Override
			public void removeNotify() {
				super.removeNotify();
				ClientCache.getCache().removeCacheListener(ProcedureQuantityMeasureTableControl.this);
			}
		};
		mPanel.setLayout(new BorderLayout(0, 0));

		mTableModel = new ProcedureQuantityMeasureTableModel();
		mMeasureTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES,
				false, 60), height);
		// Multiple-interval selection lets one Delete action remove several measure types.
		mMeasureTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mPanel.add(mMeasureTable.getScrollPane(), BorderLayout.CENTER);

		setBasicMenu();
	}

	private void addListeners() {
		final LookAndFeelTable table = mMeasureTable;
		mMeasureTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}

				int rowCount = table.getSelectedRowCount();
				if (rowCount < 1) { // Basic Menu
					table.setComponentPopupMenu(createBasicMenu());
					// The scroll pane gets a menu as well, so the popup also opens on the empty
					// area below the rows; each gets its own menu instance.
					table.getScrollPane().setComponentPopupMenu(createBasicMenu());
				} else {
					// need to get the model rows because table using a
					// sorted model
					int[] rows = table.getSelectedRows();
					// Converts view rows to model rows because the table is sorted, and the
					// actions read items by model row.
					int[] modelRows = table.getSorterModel().modelIndices(rows);
					table.setComponentPopupMenu(createItemSelectedMenu(modelRows));
					table.getScrollPane().setComponentPopupMenu(createItemSelectedMenu(modelRows));
				}
			}
		});
	}

	private void setBasicMenu() {
		JPopupMenu popupMenu = createBasicMenu();
		mMeasureTable.setComponentPopupMenu(popupMenu);
		mMeasureTable.getScrollPane().setComponentPopupMenu(popupMenu);
	}

	@Override
	public void cacheChanged(CacheEvent event) {
		// Reloads on the type 1 event or when the changed key is a measure type key; every other
		// cache event is ignored.
		if (event.getEventType() == 1
				|| (event.getTypeKey() instanceof ProcedureQuantityMeasureTypeDBKey)) {
			mTableModel.setItems(PatientClient.getProcedureQuantityMeasureTypes());
		}
	}

	JPopupMenu createBasicMenu() {
		JPopupMenu menu = new InternalPopUpMenu();
		addAddAction(menu);
		return menu;
	}

	private void addAddAction(JPopupMenu menu) {
		Action addAction = new AbstractAction("Add") {
			@Override
			public void actionPerformed(ActionEvent e) {
				IActionPanel actionPanel = new ProcedureQuantityMeasureTypePanel();
				String title = "Add Measure Type";
				// No after-action is given; the new type appears through a cache event rather than
				// by adding a row here.
				ActionPanelDialog.createInstance(getPanel(), title, actionPanel, null);
			}
		};

		menu.add(addAction);
	}

	private void addEditAction(JPopupMenu menu, final int row, final ProcedureQuantityMeasureType selected) {
		Action action = new AbstractAction("Edit") {
			@Override
			public void actionPerformed(ActionEvent e) {
				IActionPanel actionPanel = new ProcedureQuantityMeasureTypePanel(selected);
				String title = "Edit Procedure";
				ActionPanelDialog.createInstance(getPanel(), title, actionPanel, null);
			}
		};

		menu.add(action);
	}

	private void addDeleteAction(JPopupMenu menu, final int[] modelRows) {
		final ProcedureQuantityMeasureTableModel tableModel = mTableModel;
		menu.add(new AbstractAction("Delete") {
			@Override
			public void actionPerformed(ActionEvent e) {
				String prompt;
				if (modelRows.length == 1) {
					ProcedureQuantityMeasureType selected = tableModel.getItemAtRow(modelRows[0]);
					prompt = selected.getName() + " measure";
				} else {
					prompt = "selected measures";
				}

				int result = DeleteConfirmationDialog.show(prompt, getPanel());
				// 0 is the value of JOptionPane.YES_OPTION, so only a confirming answer deletes.
				if (result == 0) {
					ProcedureQuantityMeasureTypeDBKey[] keys = new ProcedureQuantityMeasureTypeDBKey[modelRows.length];
					for (int i = 0; i < keys.length; i++) {
						keys[i] = tableModel.getItemAtRow(modelRows[i]).getDBKey();
					}

					// The request is issued directly in the action; a failure is shown to the
					// user, and on success the rows disappear only when the cache reports the
					// change.
					RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectsCR(keys));
					if (!response.isOkay()) {
						ExceptionHandler.showMessage(getPanel(), response);
					}
				}
			}
		});
	}

	/**
	 * Create a menu for the different options
	 */
	JPopupMenu createItemSelectedMenu(int[] modelRows) {
		JPopupMenu menu = new InternalPopUpMenu();
		addAddAction(menu);
		menu.addSeparator();
		// Edit is offered only for a single selected row, while Delete is added for any selection.
		if (modelRows.length == 1) {
			int row = modelRows[0];
			ProcedureQuantityMeasureType selected = mTableModel.getItemAtRow(row);
			addEditAction(menu, row, selected);
		}
		addDeleteAction(menu, modelRows);
		return menu;
	}

	public JPanel getPanel() {
		return mPanel;
	}
}
