/*
 * Lists funders by name and province in a sortable LookAndFeelTable inside a scroll pane whose
 * visible height is set by the constructor. Callers fill the table with setTableItems,
 * addItemToTable and clearTable, and read selections through methods that turn sorted view rows
 * into model rows. With loadFromCache set, the panel is registered as a cache listener only while
 * it is attached to a displayed hierarchy, through addNotify and removeNotify.
 */
package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderExtendedDBKey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class FunderTablePanel extends JPanel implements ICacheListener {
	private static final long serialVersionUID = 1L;
	public FunderTableModel mFunderTableModel;
	public LookAndFeelTable mFunderTable;
	private JScrollPane 	mTableScrollPane;
	private MouseListener	mCodeTypeTableMouseListener;
	private boolean 		mLoadFromCache;

	public class FunderTableModel extends ItemTableModel<FunderExtendedDBKey> {
		private static final long serialVersionUID = 1L;
		
		public FunderTableModel()
		{
			super(FunderExtendedDBKey.class);
		}

		/**
		 * Column 0 gives the name and column 1 the province; rows past the end and other columns
		 * yield null.
		 */
		public Object getValueAt(int row, int column) {
			if(row >= getRowCount()) {
				return null;
			}
			FunderExtendedDBKey entry = getItemAtRow(row);
			Object cellValue = null;
			switch(column) {
			case 0: // Name
				cellValue = entry.getName();
				break;
			case 1: // Province
				cellValue = entry.getProvince();
				break;
			}
			return cellValue;
		}

		public int getColumnCount() {
			return COLUMN_TITLES.length;
		}
		public void refresh() {
		}
	}
	
	private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS =
	{	LookAndFeelTableCellRenderer.createDefaultRenderer(
		(byte) 3, false, 100),
		LookAndFeelTableCellRenderer.createDefaultRenderer(
		(byte) 3, false, 50),
	};
	
	private static final String[] COLUMN_TITLES = {"Name", "Province"};
	
	/**
	 * Chains to the main constructor with loadFromCache set to true.
	 */
	public FunderTablePanel(int height, int nameSize, int descriptionSize) {
		this(height, true, nameSize, descriptionSize);
	}
	
	public FunderTablePanel(int height, boolean loadFromCache, int nameSize, int descriptionSize) {
		mLoadFromCache = loadFromCache;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
		
		mFunderTableModel = new FunderTableModel();
		mFunderTable = new LookAndFeelTable(
			mFunderTableModel,
			mFunderTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60),
			100);
		mTableScrollPane = new JScrollPane(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
		mTableScrollPane.setViewportView(mFunderTable);
	
		// Only the height of the preferred viewport size is replaced and the table's width is
		// kept; a height of 120 gives a view 120 pixels tall however many rows there are.
		Dimension viewSize = mFunderTable.getPreferredScrollableViewportSize();
		viewSize.height = height;
		mFunderTable.setPreferredScrollableViewportSize(viewSize);
		// Ties the table's sorter to its header.
		mFunderTable.getSorterModel().setTableHeader(mFunderTable.getTableHeader());
	
		mTableScrollPane.setViewportView(mFunderTable);
		mTableScrollPane.addMouseListener(mCodeTypeTableMouseListener);
		mTableScrollPane.getViewport().setBackground(Color.white);
	
		mFunderTable.addMouseListener(mCodeTypeTableMouseListener);
	
		add(mTableScrollPane);
	}
	
	/**
	 * Registers with the client cache once the panel is displayed and at once calls cacheChanged,
	 * so the table gets a first update without waiting for a cache change.
	 */
	public void addNotify() {
		super.addNotify();
		if(mLoadFromCache) {
			ClientCache.getCache().addCacheListener(this);
			cacheChanged(new CacheEvent(1, null, null));
		}
	}
	
	/**
	 * Balances the registration made in addNotify, under the same loadFromCache condition.
	 */
	public void removeNotify() {
		super.removeNotify();
		if(mLoadFromCache) {
			ClientCache.getCache().removeCacheListener(this);
		}
	}
	
	public void cacheChanged(CacheEvent event) {
	}
	
	/**
	 * After adding, selects view row 0 of the sorted table.
	 */
	public void addItemToTable(FunderExtendedDBKey funderKey) {
		mFunderTableModel.addItem(funderKey);
		mFunderTable.setRowSelectionInterval(0, 0);
	}
	
	public void setTableItems(FunderExtendedDBKey[] funderKeys) {
		mFunderTableModel.setItems(funderKeys);
	}
	
	public void clearTable() {
		mFunderTableModel.clear();
	}
	
	/**
	 * Selected view rows are turned into model indices before the keys are fetched, so the result
	 * follows the sort order shown.
	 */
	public FunderDBKey[] getSelectedItems() {
		int[] selectedRows = mFunderTable.getSelectedRows();
		selectedRows = mFunderTable.getSorterModel().modelIndices(selectedRows);
		return mFunderTableModel.getItemsAtRows(selectedRows);
	}
	
	public FunderDBKey getSelectedTableItem() {
		int selectedRow = mFunderTable.getSelectedRow();
		selectedRow = mFunderTable.getSorterModel().modelIndex(selectedRow);
		return mFunderTableModel.getItemAtRow(selectedRow);
	}
}
