/*
 * A Swing panel that lists resource entries in a scrollable table with either five columns
 * (separate first and last name) or four (a single name column), chosen once at construction.
 * ResourceTableModel turns each ResourceExtendedDBKey row into cell values, and the panel pairs it
 * with the matching renderer and title arrays. Callers fill the table with addItemToTable,
 * setTableItems or clearTable and read the selection back through the sorter model. When built to
 * load from the cache, the panel registers as a cache listener only while it is in a displayable
 * hierarchy and calls cacheChanged once on registration.
 */
package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.NamedTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.PhoneNumberTableCellRenderer;
import com.dordenia.remote.resource.ResourceExtendedDBKey;
import com.dordenia.remote.util.EntityName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ResourceTablePanel extends JPanel implements ICacheListener {
	
	private static final long serialVersionUID = 1L;
	
	public ResourceTableModel mResourceTableModel; 
	public LookAndFeelTable mResourceTable;
	private JScrollPane mTableScrollPane;
	private MouseListener mCodeTypeTableMouseListener;
	private boolean mLoadFromCache;




	/**
	 * Renderers are matched to columns by position, so each renderer array must stay the same
	 * length and order as its title array (five full, four simple) and as the cases in
	 * getFullValueAt or getSimpleValueAt.
	 */
	private static final LookAndFeelTableCellRenderer[] FULL_CELL_RENDERERS = { LookAndFeelTableCellRenderer.createDefaultRenderer(100),
			LookAndFeelTableCellRenderer.createDefaultRenderer(100),
			new NamedTypeTableCellRenderer(false, 130, 300, 10),LookAndFeelTableCellRenderer.createDefaultRenderer(25), new PhoneNumberTableCellRenderer(false) };

	private static final LookAndFeelTableCellRenderer[] SIMPLE_CELL_RENDERERS = {
			LookAndFeelTableCellRenderer.createDefaultRenderer(100),
			new NamedTypeTableCellRenderer(false, 130, 300, 10), LookAndFeelTableCellRenderer.createDefaultRenderer(30),new PhoneNumberTableCellRenderer(false) };
	
	private static final String[] FULL_COLUMN_TITLES = { "First Name", "Last Name", "Resource Type","Province","Phone" };

	private static final String[] SIMPLE_COLUMN_TITLES = { "Name", "Resource Type","Province","Phone" };

	
	/**
	 * Holds one ResourceExtendedDBKey per row, and the name layout chosen here fixes both the
	 * column count and which value method serves cells.
	 */
	public class ResourceTableModel extends ItemTableModel<ResourceExtendedDBKey> {

		private static final long serialVersionUID = 1L;

		private boolean mShowFullResourceName = true;

		public ResourceTableModel() {
			this(true);
		}

		public ResourceTableModel(boolean showFullResourceName) {
			super(ResourceExtendedDBKey.class);
			mShowFullResourceName = showFullResourceName;
		}

		public Object getValueAt(int row, int column) {
			// Rows at or past the current count yield null instead of failing on a missing item.
			if (row >= getRowCount())
				return null;
			Object cellValue = null;
			if (mShowFullResourceName) {
				cellValue = getFullValueAt(row, column);
			} else {
				cellValue = getSimpleValueAt(row, column);
			}
			return cellValue;
		}

		private Object getSimpleValueAt(int row, int column) {
			ResourceExtendedDBKey entry = getItemAtRow(row);
			Object cellValue = null;

			switch (column) {
			case 0: {
				// A personal name shows its last part, and any other name shows its simple form.
				// Column indexes outside 0 to 3 fall through and return null.
				EntityName entityName = entry.getEntityName();
				cellValue = (entityName.isPersonal() ? entityName.getLast() : entityName.getSimple());
				break;
			}
			case 1:
				cellValue = entry.getTypeKey();
				break;

			case 2:
				cellValue = entry.getProvinceName();
				break;			
			case 3:
				cellValue = entry.getPhoneNumber();
				break;

			}

			return cellValue;
		}

		private Object getFullValueAt(int row, int column) {
			ResourceExtendedDBKey entry = getItemAtRow(row);
			Object cellValue = null;

			switch (column) {
			case 0: {
				EntityName entityName = entry.getEntityName();
				// Only personal names have a first name, so other entities leave this column blank
				// and put their simple name in column 1 instead.
				cellValue = (entityName.isPersonal() ? entry.getEntityName().getFirst() : "");
				break;
			}
			case 1: {
				EntityName entityName = entry.getEntityName();
				cellValue = (entityName.isPersonal() ? entityName.getLast() : entityName.getSimple());
				break;
			}
			
			case 2:
				cellValue = entry.getTypeKey();
				break;

			case 3:
				cellValue = entry.getProvinceName();
				break;
			
			case 4:
				cellValue = entry.getPhoneNumber();
				break;

			}

			return cellValue;
		}

		/**
		 * The title arrays decide the column count, so a new column needs a title, a renderer and
		 * a switch case together.
		 */
		public int getColumnCount() {
			return (mShowFullResourceName ? FULL_COLUMN_TITLES.length
					: SIMPLE_COLUMN_TITLES.length);
		}

		public void refresh() {
			
		}
	}
	
	public ResourceTablePanel(int height, boolean showFullResourceName) {
		this(height, true, showFullResourceName);
	}

	public ResourceTablePanel(int height, boolean loadFromCache, boolean showFullResourceName) {
		mLoadFromCache = loadFromCache;
		setLayout(new BorderLayout());
		setOpaque(false);

		mResourceTableModel = new ResourceTableModel(showFullResourceName);
		LookAndFeelTableCellRenderer[] cellRenderers = (showFullResourceName ? FULL_CELL_RENDERERS
				: SIMPLE_CELL_RENDERERS);
		String[] columnTitles = (showFullResourceName ? FULL_COLUMN_TITLES : SIMPLE_COLUMN_TITLES);
		// The column model is built from the renderer and title arrays picked above, so both must
		// come from the same mode.
		mResourceTable = new LookAndFeelTable(mResourceTableModel,
				mResourceTableModel.createColumnModel(cellRenderers, null,
						columnTitles, false, 60), 100);

    	mTableScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mTableScrollPane.setViewportView(mResourceTable);
		// Keeps the table's own preferred width but replaces the height with the caller's value,
		// so the visible row area is fixed while the vertical scrollbar is always shown.
		Dimension viewSize = mResourceTable.getPreferredScrollableViewportSize();
		viewSize.height = height;
		mResourceTable.setPreferredScrollableViewportSize(viewSize);
		// The sorter model gets the table header so it can work with that header, and view rows
		// may then be ordered differently from model rows.
		mResourceTable.getSorterModel().setTableHeader(mResourceTable.getTableHeader());
		mTableScrollPane.addMouseListener(mCodeTypeTableMouseListener);
		mTableScrollPane.getViewport().setBackground(Color.white);
		mResourceTable.addMouseListener(mCodeTypeTableMouseListener);

	 	
		add(mTableScrollPane,BorderLayout.CENTER);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Registration happens here, not in the constructor, so that only panels that are
		// currently displayed receive cache events. The direct cacheChanged call loads the current
		// state right after registering.
		if (mLoadFromCache) {
			ClientCache.getCache().addCacheListener(this);
			cacheChanged(new CacheEvent(1, null, null));
		}
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		// Unregistering when the panel leaves the hierarchy stops the shared cache from keeping a
		// reference to a removed panel.
		if (mLoadFromCache) {
			ClientCache.getCache().removeCacheListener(this);
		}
	}

	public void cacheChanged(CacheEvent event) {
	}

	

	public void addItemToTable(ResourceExtendedDBKey resourceKey) {
		mResourceTableModel.addItem(resourceKey);
		// After the model gains the item, the first view row is selected, whatever position the
		// new item takes.
		mResourceTable.setRowSelectionInterval(0, 0);
	}

	public void setTableItems(ResourceExtendedDBKey[] resourceKeys) {
		mResourceTableModel.setItems(resourceKeys);
	}

	public void clearTable() {
		mResourceTableModel.clear();
	}
	
	/**
	 * Selected view rows are mapped through the sorter to model rows before lookup; otherwise a
	 * sorted table would return the wrong entries.
	 */
	public ResourceExtendedDBKey[] getSelectedItems() {
		int[] selectedRows = mResourceTable.getSelectedRows();
		int[] modelRows = mResourceTable.getSorterModel().modelIndices(selectedRows);
		return mResourceTableModel.getItemsAtRows(modelRows);
	}
	
	public ResourceExtendedDBKey getSelectedTableItem() {
		int selectedRow = mResourceTable.getSelectedRow();
		int modelIndex = mResourceTable.getSorterModel().modelIndex(selectedRow);
		return mResourceTableModel.getItemAtRow(modelIndex);	
	}
	
	
}
