/*
 * Shows the external documents of one owner in a sortable table and offers right-click actions to
 * add, scan, paste, open, save, edit, mark and delete them. The inner DocumentTableModel holds the
 * rows and is handed to the UtilityActionProvider actions as their request listener. Add, replace
 * and delete requests reach it through actionRequested, and each applies only when its owner key
 * equals the model's current owner key. A TableSorter sits between model and JTable, so selected
 * view rows are turned into model indices before any lookup. Each action receives the owner key
 * current when the popup menu is built.
 */
package com.dordenia.client.custom;

import com.dordenia.client.IRequestListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

public class ExternalDocumentTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Pairs an owner key with a document key; every subclass compares its owner key with the
	 * model's before touching rows, so a request for another owner's documents leaves this table
	 * unchanged.
	 */
	static abstract class UpdateTableRequest {
		IExternalDocumentOwnerDBKey mOwnerKey;
		ExternalDocumentExtendedDBKey mKey;
		UpdateTableRequest(IExternalDocumentOwnerDBKey ownerKey, ExternalDocumentExtendedDBKey key) {
			mOwnerKey = ownerKey;
			mKey = key;
		}
		abstract void updateTable(DocumentTableModel model);
	}
	/**
	 * Swaps the row holding mOldKey for mKey, keeping its position; when the old key is not in the
	 * table getRowOfItem gives -1 and nothing changes.
	 */
	static class UpdateTableEntryRequest extends UpdateTableRequest {
		ExternalDocumentExtendedDBKey mOldKey;
		UpdateTableEntryRequest(IExternalDocumentOwnerDBKey ownerKey,
								ExternalDocumentExtendedDBKey oldKey, ExternalDocumentExtendedDBKey key) {
			super(ownerKey, key);
			mOldKey = oldKey;
		}
		void updateTable(DocumentTableModel model) {
			if(model.getDocumentOwnerKey().equals(mOwnerKey)) {
				int row = model.getRowOfItem(mOldKey);
				if(row > -1) model.replaceItem(row, mKey);
			}
		}
	}
	/**
	 * Appends mKey, but only when the model shows documents of the same owner.
	 */
	static class AddTableEntryRequest extends UpdateTableRequest {
		AddTableEntryRequest(IExternalDocumentOwnerDBKey ownerKey,	ExternalDocumentExtendedDBKey key) {
			super(ownerKey, key);
		}
		void updateTable(DocumentTableModel model) {
			if(model.getDocumentOwnerKey().equals(mOwnerKey)) model.addItem(mKey);
		}
	}
	/**
	 * Removes the row holding mKey; a key that is not present (row -1) is ignored.
	 */
	static class DeleteTableEntryRequest extends UpdateTableRequest {
		DeleteTableEntryRequest(IExternalDocumentOwnerDBKey ownerKey, ExternalDocumentExtendedDBKey key) {
			super(ownerKey, key);
		}
		void updateTable(DocumentTableModel model) {
			if(model.getDocumentOwnerKey().equals(mOwnerKey)) {
				int row = model.getRowOfItem(mKey);
				if(row > -1) model.deleteItem(row);
			}
		}
	}
	
	/**
	 * Renders the "Changed" column, the fourth entry of CELL_RENDERERS.
	 */
	private static final LookAndFeelTableCellRenderer DATE_TIME_CELL_RENDERER = new DateTimeTableCellRenderer(false);

	/**
	 * The order here must match the switch in getValueAt and the entries of CELL_RENDERERS;
	 * getColumnCount returns this length, so adding a title needs a matching case and renderer.
	 */
	private static final String[] COLUMN_TITLES = {"Title", "File", "Size", "Changed"};
	private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS =
		{	LookAndFeelTableCellRenderer.createDefaultRenderer(
					(byte) 0, false, 100),
			LookAndFeelTableCellRenderer.createDefaultRenderer(
					(byte) 0, false, 50),
			new NumberTableCellRenderer(false, false, 50, 1, 0, true),
			DATE_TIME_CELL_RENDERER
		};


	JTable mDocTable;
	/**
	 * Row store for the table and the listener passed to the document actions, which report their
	 * results back as UpdateTableRequest events.
	 */
	class DocumentTableModel extends ItemTableModel<ExternalDocumentExtendedDBKey> implements IRequestListener {
		private static final long serialVersionUID = 1L;
		IExternalDocumentOwnerDBKey mDocumentOwnerKey;

		public DocumentTableModel() {
			super(ExternalDocumentExtendedDBKey.class);
		}
		/**
		 * Maps a column to one field of the key in that row: 0 name, 1 external file name, 2 size
		 * boxed as a Long (a size of 2048 gives Long 2048), 3 last change time; rows past the end
		 * and unknown columns yield null.
		 */
		public Object getValueAt(int row, int column) {
			if(row >= getRowCount()) return null;

			ExternalDocumentExtendedDBKey entry = getItemAtRow(row);
			Object cellValue = null;
			switch(column) {
				case 0:
					cellValue = entry.getName();
					break;
				case 1:
					cellValue = entry.getExternalFileName();
					break;
				case 2:
					cellValue = new Long(entry.getSize());
					break;
				case 3:
					cellValue = entry.getLastChangedDateTime();
					break;
			}
			return cellValue;
		}
		public int getColumnCount() {
			return COLUMN_TITLES.length;
		}
		void setDocumentOwnerKey(IExternalDocumentOwnerDBKey key) {
			mDocumentOwnerKey = key;
		}
		IExternalDocumentOwnerDBKey getDocumentOwnerKey() {
			return mDocumentOwnerKey;
		}
		/**
		 * Applies an UpdateTableRequest to this model and returns true; any other event is left
		 * alone and returns false.
		 */
		public boolean actionRequested(Object event) {
			if(event instanceof UpdateTableRequest) {
				((UpdateTableRequest) event).updateTable(this);
				return true;
			}
			return false;
		}
	}

	JScrollPane mDocScrollPane = new JScrollPane(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	Frame mParent;
	DocumentTableModel mDocTableModel;
	TableSorter mSorterModel;
	File mTempDefaultDirectory = null;

	/**
	 * The JTable reads from the sorter, but the column model comes from the unsorted model, and
	 * the sorter is tied to the table header.
	 */
	public ExternalDocumentTablePanel(Frame parent) {
		super(new BorderLayout(1, 3));
		setOpaque(false);

		mParent = parent;
		mDocTableModel = new DocumentTableModel();
		mSorterModel = new TableSorter(mDocTableModel);
		mDocTable =	new JTable(mSorterModel, mDocTableModel.createColumnModel(
        			CELL_RENDERERS, null, COLUMN_TITLES, false, 60));
		mSorterModel.setTableHeader(mDocTable.getTableHeader());
		mDocScrollPane.setViewportView(mDocTable);

		// One listener serves both the table and the scroll pane, so the popup can open over rows
		// and over the pane area outside them.
		MouseListener mouseListener = new MousePopupEventListener() {
			protected void popUp(MouseEvent event) {
				int[] rows = mDocTable.getSelectedRows();
				JPopupMenu menu = createBasicPopupMenu(event);
				if(rows.length > 0) {
					// Selected rows are view indices of the sorted table; modelIndices turns them
					// into model rows, which the item menu and the delete action use against
					// mDocTableModel. With three rows sorted in reverse, view row 0 is model row
					// 2.
					rows = mSorterModel.modelIndices(rows);
					menu = createItemSelectedMenu(menu, rows, event);
				}
				// The source is either the table or the scroll pane, and the menu is placed
				// relative to whichever was clicked.
				Component invoker = (Component) event.getSource();
				menu.show(invoker, event.getX(), event.getY());
				event.consume();
			}
		};
		mDocScrollPane.addMouseListener(mouseListener);
		mDocTable.addMouseListener(mouseListener);
		add(mDocScrollPane, BorderLayout.CENTER);
		mDocScrollPane.getViewport().setBackground(Color.white);
	}
	
	/**
	 * The add action is always present; each of the four scan variants (one or five images, with
	 * or without the scanner dialog) appears only when the provider returns an action for it, and
	 * paste only while UtilityActionProvider.sDocumentKey is set.
	 */
	InternalPopUpMenu createBasicPopupMenu(MouseEvent event) {
		InternalPopUpMenu menu = new InternalPopUpMenu();
		menu.add(createAddDocumentAction());

		Action scan = createScanDocumentAction(false, 1);
		if(scan != null) {
			menu.add(scan);
		}
		Action multipleScan = createScanDocumentAction(false, 5);
		if(multipleScan != null) {
			menu.add(multipleScan);
		}
		Action scanWithScannerDialog = createScanDocumentAction(true, 1);
		if(scanWithScannerDialog != null) {
			menu.add(scanWithScannerDialog);
		}
		Action multipleScanWithScannerDialog = createScanDocumentAction(true, 5);
		if(multipleScanWithScannerDialog != null) {
			menu.add(multipleScanWithScannerDialog);
		}

		if(UtilityActionProvider.sDocumentKey != null) {
			menu.add(createPasteDocumentAction());
		}
		return menu;
	}

	/**
	 * rows holds model indices. The per-document actions appear only for a single selection whose
	 * key has a blob key, while delete is offered for any number of selected rows.
	 */
	protected JPopupMenu createItemSelectedMenu(JPopupMenu menu, int[] rows, MouseEvent event) {
		menu.addSeparator();
		if(rows.length == 1) {
			ExternalDocumentExtendedDBKey docKey = mDocTableModel.getItemAtRow(rows[0]);

			// Content actions are only offered for documents that have stored content
			if(docKey.getBlobKey() != null) {
				// Opening is offered only when SchedulingClient reports Windows, macOS or Linux.
				if(SchedulingClient.isWindowsOS() || SchedulingClient.isMacOS() || SchedulingClient.isLinuxOS()) {
					menu.add(createOpenDocumentAction(docKey));
				}
				menu.add(createSaveDocumentAction(docKey));
				menu.add(createEditDocumentHeaderAction(docKey));
				menu.add(createMarkCopyDocumentAction(docKey));
				menu.add(createMarkMoveDocumentAction(docKey));
			}
		}
		menu.add(createDeleteDocumentAction(rows));
		return menu;
	}
	/**
	 * A null array empties the table; otherwise the given keys replace the current rows.
	 */
	public void setDocumentKeys(ExternalDocumentExtendedDBKey[] documentKeys) {
		if(documentKeys == null) {
			mDocTableModel.clear();
		}
		else {
			mDocTableModel.setItems(documentKeys);
		}
	}
	/**
	 * The owner key both filters incoming update requests and is passed to every action built for
	 * the popup menu.
	 */
	public void setDocumentOwnerKey(IExternalDocumentOwnerDBKey ownerKey) {
		mDocTableModel.setDocumentOwnerKey(ownerKey);
	}
	public IExternalDocumentOwnerDBKey getDocumentOwnerKey() {
		return mDocTableModel.getDocumentOwnerKey();
	}

	public ExternalDocumentExtendedDBKey[] getDocumentKeys() {
		return mDocTableModel.getItems();
	}

	private Action createAddDocumentAction() {
		return UtilityActionProvider.getCreateExternalDocumentAction(
			mParent, getDocumentOwnerKey(), mDocTableModel);
	}
	
	private Action createScanDocumentAction(boolean displayScannerUI, int imageCountRequested) {
		return UtilityActionProvider.getScanExternalDocumentAction(
			mParent, getDocumentOwnerKey(), mDocTableModel, displayScannerUI, imageCountRequested);
	}
	
	private Action createEditDocumentHeaderAction(ExternalDocumentExtendedDBKey docKey) {
		return UtilityActionProvider.getEditExternalDocumentHeaderAction(
			mParent, 
			getDocumentOwnerKey(), 
			docKey, 
			mDocTableModel);
	}
	private Action createMarkCopyDocumentAction(ExternalDocumentExtendedDBKey docKey) {
		return UtilityActionProvider.getMarkCopyExternalDocumentAction(docKey);
	}
	private Action createMarkMoveDocumentAction(ExternalDocumentExtendedDBKey docKey) {
		return UtilityActionProvider.getMarkMoveExternalDocumentAction(
			docKey, getDocumentOwnerKey(), mDocTableModel);
	}
	private Action createPasteDocumentAction() {
		return UtilityActionProvider.getPasteExternalDocumentAction(
			mParent, getDocumentOwnerKey(), mDocTableModel);
	}
	private Action createOpenDocumentAction(ExternalDocumentExtendedDBKey docKey) {
		return UtilityActionProvider.getOpenExternalDocumentAction(
			mParent, getDocumentOwnerKey(), docKey, mDocTableModel);
	}

	/**
	 * rows are the model indices captured when the menu was built; the keys are looked up when the
	 * action runs. The dialog names the document for a single row and says "selected documents"
	 * otherwise. All keys go to the server in one request; only on success are the rows removed
	 * locally, otherwise the error is shown and the table stays as it was.
	 */
	private Action createDeleteDocumentAction(final int[] rows) {
		return new AbstractAction("Delete") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent event) {
				ExternalDocumentExtendedDBKey[] keys = mDocTableModel.getItemsAtRows(rows);
				String itemDescription = keys.length == 1 ? keys[0].getName() : "selected documents";
				int result = DeleteConfirmationDialog.show(itemDescription, mParent);
				if(result == JOptionPane.YES_OPTION) {
					
					RequestResponse response = SchedulingClient.issueRequest(
						new UtilCRG.DeleteExternalDocumentsCR(keys));
					if(response.isOkay()) {
						mDocTableModel.deleteItems(rows);
					}
					else {
						ExceptionHandler.showMessage(mParent, itemDescription, response);
					}
				}
			}
		};
	}
	private Action createSaveDocumentAction(ExternalDocumentExtendedDBKey docKey) {
		return UtilityActionProvider.getRetrieveExternalDocumentAction(mParent, docKey);
	}
}
