/*
 * Shows price schedule keys in a sortable, multi-select table and gives it a right-click popup
 * that changes with the selection. The constructor builds the panel and table, then adds a
 * selection listener. That listener swaps the popup between a basic menu with Add only and an item
 * menu that also has Delete, plus Edit and Duplicate when exactly one row is selected. Add, Edit
 * and Duplicate put the server's returned key into the table model and then reapply the default
 * sort. Delete confirms, sums treatment plan usage from the server, asks again if that sum is
 * above zero, deletes, and then drops the rows.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.billing.PriceScheduleExtendedDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * show a read only table of keys for price schedule, with edits of price list
 */
public class PriceScheduleKeyTableControl {

	/**
	 * The order here must match CELL_RENDERERS and the column cases in getValueAt: location, name,
	 * active flag.
	 */
	private final String COLUMN_TITLES[] = { "L", "Name", "A" };

	/**
	 * One renderer per column, in the same order as COLUMN_TITLES.
	 */
	private final LookAndFeelTableCellRenderer CELL_RENDERERS[] = { new ClinicLocationLogoLookAndFeelTableCellRenderer(
			true, false),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 370, 1500),
			new BooleanLookAndFeelTableCellRenderer() };

	JPanel mPanel;

	private LookAndFeelTable mTable;

	private PriceScheduleTableModel mTableModel;

	/**
	 * createLayout must run first, because addListeners attaches to the table and selection model
	 * that createLayout creates.
	 */
	public PriceScheduleKeyTableControl(int standardTableHeight) {
		createLayout(standardTableHeight);
		addListeners();
	}

	/**
	 * Table model showing location, name and active flag of each price schedule.
	 */
	class PriceScheduleTableModel extends ItemTableModel<PriceScheduleExtendedDBKey> {

		public PriceScheduleTableModel() {
			super(PriceScheduleExtendedDBKey.class);
		}

		public int getColumnCount() {
			return 3;
		}

		/**
		 * A row at or beyond the row count returns null instead of failing. A column outside 0 to
		 * 2 also falls through the switch and yields null.
		 */
		public Object getValueAt(int row, int column) {
			if (row >= getRowCount()) {
				return null;
			}
			PriceScheduleExtendedDBKey entry = this.getItemAtRow(row);
			Object cellValue_ = null;
			switch (column) {
			case 0:
				cellValue_ = entry.getLocationKey();
				break;
			case 1:
				cellValue_ = entry.getName();
				break;
			case 2:
				// The active flag is returned boxed so the Boolean renderer in column 2 receives a
				// Boolean.
				cellValue_ = entry.isActive() ? Boolean.TRUE : Boolean.FALSE;
				break;
			}
			return cellValue_;
		}
	}

	private void createLayout(int standardTableHeight) {
		mPanel = new JPanel();
		mPanel.setLayout(new BorderLayout(0, 0));
		mTableModel = new PriceScheduleTableModel();
		mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(
				CELL_RENDERERS, null, COLUMN_TITLES, false, 60), standardTableHeight);
		// Value 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so several rows can be chosen
		// for a single Delete.
		mTable.getSelectionModel().setSelectionMode(2);
		mPanel.add(mTable.getScrollPane(), "Center");
		// Nothing is selected yet, so the table starts with the Add-only menu.
		this.setBasicMenu();
	}

	private void addListeners() {
		final LookAndFeelTable table = this.mTable;
		this.mTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events while a selection is being dragged are ignored, so the menu
				// is rebuilt once per finished selection.
				if (e.getValueIsAdjusting()) {
					return;
				}
				int rowCount = table.getSelectedRowCount();
				if (rowCount < 1) {
					setBasicMenu();
				} else {
					setItemSelectedMenu();
				}
			}
		});
	}

	void setBasicMenu() {
		JPopupMenu popupMenu = createBasicMenu();
		this.mTable.setComponentPopupMenu(popupMenu);
		this.mTable.getScrollPane().setComponentPopupMenu(popupMenu);
	}

	void setItemSelectedMenu() {
		int selectedRows[] = this.mTable.getSelectedRows();
		// Selected rows are view indices, and sorting reorders the view. If model row 4 is shown
		// at view row 0, selecting view row 0 gives model index 4, which is what getItemAtRow,
		// replaceItem and deleteItems expect.
		int selectedRowsModel[] = this.mTable.getSorterModel().modelIndices(selectedRows);
		JPopupMenu popupMenu = createItemSelectedMenu(selectedRowsModel);
		this.mTable.setComponentPopupMenu(popupMenu);
		this.mTable.getScrollPane().setComponentPopupMenu(popupMenu);
	}

	/**
	 * Each action captures the model indices from the moment this menu is built.
	 */
	JPopupMenu createItemSelectedMenu(int[] rowsSelectedModel) {
		JPopupMenu popup = new InternalPopUpMenu();
		this.addAddAction(popup);
		popup.addSeparator();
		// Edit and Duplicate need a single item, so they appear only when exactly one row is
		// selected. Delete is always added.
		if (rowsSelectedModel.length == 1) {
			// only one item is selected, so it is safe to add edit and duplicate actions
			int rowSelectedModel = rowsSelectedModel[0];
			PriceScheduleExtendedDBKey selectedExtendedKey = this.mTableModel
					.getItemAtRow(rowSelectedModel);
			this.addEditAction(popup, rowSelectedModel, selectedExtendedKey);
			this.addDuplicateAction(popup, selectedExtendedKey);
		}
		this.addDeleteAction(popup, rowsSelectedModel);
		return popup;
	}

	/**
	 * Replaces the whole row set with the given keys.
	 */
	public void setPriceScheduleKeys(PriceScheduleExtendedDBKey[] extendedPriceScheduleKeys) {
		this.mTableModel.setItems(extendedPriceScheduleKeys);
	}

	public PriceScheduleExtendedDBKey[] getPriceScheduleKeys() {
		return this.mTableModel.getItems();
	}

	JPopupMenu createBasicMenu() {
		JPopupMenu popup = new InternalPopUpMenu();
		this.addAddAction(popup);
		return popup;
	}

	/**
	 * Clears any sort the user chose, then sets sorting status 1 on column 0 and then on column 1.
	 * Rows are ordered by location and then by name.
	 */
	void resetTableSorting() {
		this.mTable.getSorterModel().cancelSorting();
		this.mTable.getSorterModel().setSortingStatus(0, 1);
		this.mTable.getSorterModel().setSortingStatus(1, 1);
	}

	private void addAddAction(JPopupMenu popEvent_) {
		final PriceScheduleTableModel tableModel = this.mTableModel;
		IAfterAction afterAction = new AfterActionAdapter() {

			public void performSuccessUIAction(RequestResponse response) {
				// The dialog's success response carries the newly created key, which is appended
				// and then re-sorted into place.
				tableModel.addItem((PriceScheduleExtendedDBKey) response.getDetail());
				resetTableSorting();
			}
		};
		Action addAction = new AbstractAction("Add") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				IActionPanel actionPanel = new PriceSchedulePanel();
				String title = "Add Price List";
				ActionPanelDialog.createInstance(mPanel, title, actionPanel, afterAction);
			}
		};
		popEvent_.add(addAction);
	}

	private void addEditAction(JPopupMenu popupMenu, final int rowSelectedModel,
			PriceScheduleExtendedDBKey selectedKey) {
		final PriceScheduleTableModel tableModel = this.mTableModel;
		final PriceScheduleExtendedDBKey selected = selectedKey;
		IAfterAction afterAction = new AfterActionAdapter() {

			public void performSuccessUIAction(RequestResponse response) {
				// Overwrites the model row captured when the menu was built with the updated key
				// from the response.
				tableModel.replaceItem(rowSelectedModel,
						(PriceScheduleExtendedDBKey) response.getDetail());
				resetTableSorting();
			}
		};
		Action editAction = new AbstractAction("Edit") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				IActionPanel actionPanel = new PriceSchedulePanel(selected);
				String title = "Edit Price List";
				ActionPanelDialog.createInstance(mPanel, title, actionPanel, afterAction);
			}
		};
		popupMenu.add(editAction);
	}

	private void addDeleteAction(JPopupMenu popEvent_, final int[] rowsSelectedModel) {
		final JComponent parent = mPanel;
		final PriceScheduleTableModel tableModel = this.mTableModel;
		Action deleteAction = new AbstractThreadedAction(parent, "Delete") {
			private static final long serialVersionUID = 1L;
			PriceScheduleExtendedDBKey mSelectedKeys[];
			int mConfirmationResult;

			// Builds the confirmation text, either "<name> schedule" for one key or, for example,
			// "3 selected schedules". Any dialog result other than 0 becomes a cancelled-by-user
			// response.
			public RequestResponse beforeBackgroundThread(ActionEvent event) {
				this.mSelectedKeys = tableModel.getItemsAtRows(rowsSelectedModel);
				String selection;
				if (this.mSelectedKeys.length == 1) {
					selection = this.mSelectedKeys[0].getName() + " schedule";
				} else {
					selection = rowsSelectedModel.length + " selected schedules";
				}
				int confirm = DeleteConfirmationDialog.show(selection, parent);
				if (confirm == 0) {
					return new RequestResponse();
				} else {
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
			}

			// Reads every price schedule key from the server, with current treatment plan counts,
			// then finds each selected key in that array with DBKey.get. For example, keys used by
			// 2 and 5 plans give a total of 7.
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				ClientRequest objectKeysCR = new UtilCRG.ReadObjectKeysCR(
						new PriceScheduleDBKey(), false);
				RequestResponse response = SchedulingClient.issueRequest(objectKeysCR);
				if (!response.isOkay()) {
					return response;
				}
				PriceScheduleExtendedDBKey allExtendedKeys[] = (PriceScheduleExtendedDBKey[]) response
						.getDetail();
				int treatmentPlanCount = 0;
				for (int i = 0; i < this.mSelectedKeys.length; i++) {
					PriceScheduleExtendedDBKey extendedKey = (PriceScheduleExtendedDBKey) DBKey.get(
							allExtendedKeys, this.mSelectedKeys[i]);
					treatmentPlanCount += extendedKey.getTreatmentPlanCount();
				}
				if (treatmentPlanCount > 0) {
					// schedules in use by treatment plans need a second confirmation
					final int finalTreatmentPlanCount = treatmentPlanCount;
					// The dialog runs on the event dispatch thread, and this thread waits for it.
					// mConfirmationResult is therefore set before the check below reads it.
					ThreadUtilities.runInEventDispatchThreadAndWait(new Runnable() {
						@Override
						public void run() {
							String selection;
							if (mSelectedKeys.length == 1) {
								selection = mSelectedKeys[0].getName() + " schedule";
							} else {
								selection = rowsSelectedModel.length + " selected schedules";
							}
							selection += " will be removed from " + finalTreatmentPlanCount + " "
									+ TreatmentPlanTablePanel.getTitleLabel() + "s.";
							selection += " Proceed?";
							// Option type 2 is OK_CANCEL_OPTION and message type 0 is
							// ERROR_MESSAGE. A result of 0 means OK, so anything else cancels.
							mConfirmationResult = JOptionPane.showConfirmDialog(parent, selection,
									"Confirm Delete & Removal", 2, 0);
						}
					});
					if (mConfirmationResult != 0) {
						return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
					}
				}
				// All selected keys are deleted in one request, and the server's response is
				// returned as the action's result.
				ClientRequest deleteCR = new UtilCRG.DeleteObjectsCR(this.mSelectedKeys);
				return SchedulingClient.issueRequest(deleteCR);
			}

			public void afterBackgroundThread(ActionEvent e) {
				// Removes the rows by the model indices captured when the menu was built.
				tableModel.deleteItems(rowsSelectedModel);
			}
		};
		popEvent_.add(deleteAction);
	}

	public JPanel getPanel() {
		return this.mPanel;
	}

	/**
	 * Asks the server to copy the selected schedule. The returned key is kept in mNewKey for the
	 * after step to add to the table.
	 */
	private void addDuplicateAction(JPopupMenu popupMenu, PriceScheduleDBKey selectedKey) {
		final PriceScheduleDBKey selected = selectedKey;
		final PriceScheduleTableModel tableModel = this.mTableModel;
		Action duplAction = new AbstractThreadedAction(getPanel(), "Duplicate") {
			PriceScheduleExtendedDBKey mNewKey = null;

			// Duplicating needs no confirmation, so this always returns a default response.
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				ClientRequest cr = new BillingCRG.DuplicatePriceScheduleCR(selected);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				if (!response.isOkay()) {
					return response;
				}
				this.mNewKey = (PriceScheduleExtendedDBKey) response.getDetail();
				return response;
			}

			public void afterBackgroundThread(ActionEvent e) {
				// Adds the server-created copy and re-sorts so it appears in location and name
				// order.
				tableModel.addItem(this.mNewKey);
				resetTableSorting();
			}
		};
		popupMenu.add(duplAction);
	}
}
