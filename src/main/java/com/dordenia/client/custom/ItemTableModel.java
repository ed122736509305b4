/*
 * Keeps a list of items of type T as the rows of a Swing table and fires the matching table events
 * as rows are added, replaced, removed or reset. When sorting is on, each add, replace or bulk set
 * re-sorts the rows with the given comparator, or by natural order when the item class is
 * Comparable. Subclasses supply the column count and cell values. Static helpers build a column
 * model from renderers, editors and titles or ColumnSpecs, taking column widths from the renderers
 * where they can.
 */
package com.dordenia.client.custom;

import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.remote.billing.IFunderAccountAdvice;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;

import java.awt.Component;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public abstract class ItemTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Runtime item type; it is used to create typed arrays and to choose how key lookups work, so
	 * the array and key methods need it non-null.
	 */
	private Class<T> mItemClass;
	
	private boolean mComparableItems;

	/**
	 * Builds one column per index up to columnCount, so renderers must have at least that many
	 * entries; editors and titles may be null or shorter, leaving those columns without an editor
	 * or header. An IItemTableCellRenderer sets the column widths itself, another renderer gets
	 * widths from rendering its title in a throwaway JTable, and a null renderer gives a plain
	 * column of defaultColumnWidth.
	 */
	public static TableColumnModel createColumnModel(TableCellRenderer[] renderers,
	                                                 TableCellEditor[] editors,
	                                                 String[] titles,
	                                                 boolean defaultShowFocus,
	                                                 int defaultColumnWidth,
	                                                 int columnCount) {

        DefaultTableColumnModel cm = new DefaultTableColumnModel();
		int columns = columnCount;
		for (int i=0; i<columns; i++) {
			if (renderers[i] instanceof IItemTableCellRenderer) {
				IItemTableCellRenderer renderer = (IItemTableCellRenderer) renderers[i];
				TableCellEditor editor = (editors == null || i >= editors.length ? null : editors[i]);
				TableColumn tc = new TableColumn(i,
				                                 renderer.getPreferredColumnWidth(),
				                                 renderer,
				                                 editor);
				if (titles != null && i < titles.length)
					tc.setHeaderValue(titles[i]);
				tc.setMaxWidth(renderer.getMaximumColumnWidth());
				tc.setMinWidth(renderer.getMinimumColumnWidth());
				tc.setPreferredWidth(renderer.getPreferredColumnWidth());
                cm.addColumn(tc);
			} else if (renderers[i] != null){
				TableCellRenderer renderer = renderers[i];
				TableCellEditor editor = (editors == null || i >= editors.length ? null : editors[i]);
				TableColumn tc = new TableColumn(i,
				                                 defaultColumnWidth,
				                                 renderer,
				                                 editor);
				if (titles != null && i < titles.length) {
					tc.setHeaderValue(titles[i]);
					// Widths come from the component the renderer would draw for the header text;
					// without a title the column keeps defaultColumnWidth.
					Component comp = renderer.getTableCellRendererComponent(
                            new JTable(),
                            titles[i],
                            false,
                            false,
                            0,
                            i);
					tc.setMaxWidth(comp.getMaximumSize().width);
					tc.setMinWidth(comp.getMinimumSize().width);
					tc.setPreferredWidth(comp.getPreferredSize().width);
				}
                cm.addColumn(tc);
			} else {
				TableColumn tc = new TableColumn(i, defaultColumnWidth);
				if (titles != null && i < titles.length)
					tc.setHeaderValue(titles[i]);
                cm.addColumn(tc);
			}
		}
        return cm;
	}

	/**
	 * Same three-way choice as the overload above, but the column count, titles and fallback
	 * widths come from the ColumnSpecs array; renderers must be at least as long as columns.
	 */
	public static TableColumnModel createColumnModel(TableCellRenderer[] renderers,
															TableCellEditor[] editors,
															ColumnSpecs[] columns,
															boolean defaultShowFocus) {

		DefaultTableColumnModel cm = new DefaultTableColumnModel();
		for (int i=0; i<columns.length; i++) {
			if (renderers[i] instanceof IItemTableCellRenderer) {
				IItemTableCellRenderer renderer = (IItemTableCellRenderer) renderers[i];
				TableCellEditor editor = (editors == null || i >= editors.length) ? null : editors[i];
				TableColumn tc = new TableColumn(i,
				                                 renderer.getPreferredColumnWidth(),
				                                 renderer,
				                                 editor);
				tc.setHeaderValue(columns[i].title);
				tc.setMaxWidth(renderer.getMaximumColumnWidth());
				tc.setMinWidth(renderer.getMinimumColumnWidth());
				tc.setPreferredWidth(renderer.getPreferredColumnWidth());
				cm.addColumn(tc);
			} else if (renderers[i] != null) {
				TableCellRenderer renderer = renderers[i];
				TableCellEditor editor = (editors == null || i >= editors.length) ? null : editors[i];
				TableColumn tc = new TableColumn(i,
				                                 columns[i].width,
				                                 renderer,
				                                 editor);
				tc.setHeaderValue(columns[i].title);
				Component comp = renderer.getTableCellRendererComponent(
                        new JTable(),
                        columns[i].title,
                        false,
                        false,
                        0, 
                        i);
				tc.setMaxWidth(comp.getMaximumSize().width);
				tc.setMinWidth(comp.getMinimumSize().width);
				tc.setPreferredWidth(comp.getPreferredSize().width);
				cm.addColumn(tc);
			} else {
				TableColumn tc = new TableColumn(i, columns[i].width);
				tc.setHeaderValue(columns[i].title);
				cm.addColumn(tc);
			}
		}
		return cm;
	}
	
	/**
	 * Holder of one column's title, width and flags; the createColumnModel overload in this class
	 * reads only the title and width.
	 */
	public static class ColumnSpecs {
		public String title;
		public int width;
		public boolean visible;
		public boolean editable;
		
		public ColumnSpecs(String title, int width) {
			this(title, width, false);
		}

		public ColumnSpecs(String title, int width, boolean editable) {
			this(title, width, false, true);
		}
		
		public ColumnSpecs(String title, int width, boolean editable, boolean visible) {
			this.title = title;
			this.width = width;
			this.editable = editable;
			this.visible = visible;
		}
		
		public static ColumnSpecs create(String title, int width) {
			return new ColumnSpecs(title, width);
		}
		
		public static ColumnSpecs create(String title, int width, boolean editable) {
			return new ColumnSpecs(title, width, editable, true);
		}
		
		public static ColumnSpecs create(String title, int width, boolean editable, boolean visible) {
			return new ColumnSpecs(title, width, editable, visible);
		}

	}
	
	/**
	 * Row order equals list order; subclasses may read it directly, but changes made through it
	 * fire no table events.
	 */
	protected ArrayList<T> mItems = new ArrayList<T>();

	private Comparator<T> mItemComparator;

	private boolean mDoSorting;


	public ItemTableModel(Class<T> itemClass, Comparator<T> itemComparator, boolean doSorting) {
		mItemClass = itemClass;
		// Natural ordering is available only when the item class implements Comparable; a null
		// class turns it off.
		mComparableItems = (itemClass==null ? false : Comparable.class.isAssignableFrom(itemClass));
		mItemComparator = itemComparator;
		mDoSorting = doSorting;
	}

	public ItemTableModel(Class<T> itemClass, Comparator<T> itemComparator) {
		this(itemClass, itemComparator, true);
	}
	
	public ItemTableModel(Class<T> itemClass, boolean doSorting) {
		this(itemClass, null, doSorting);
	}

	public ItemTableModel(Class<T> itemClass) {
		this(itemClass, true);
	}

	/**
	 * Returns an array of the item class, parallel to rows; any index outside 0..size-1 yields
	 * null there. Example: with three items, rows {2, 5} give {item 2, null}.
	 */
	public T[] getItemsAtRows(int[] rows) {
		@SuppressWarnings("unchecked")
		T[] items = (T[]) Array.newInstance(mItemClass, rows.length);
		for (int i=0; i<rows.length; i++) {
			int rowIndex = rows[i];
			if (rowIndex < mItems.size() && rowIndex >= 0)
				items[i] = mItems.get(rowIndex);
			else
				items[i] = null;
		}
		return items;
	}
	
	/**
	 * Every valid column reports Comparable; out-of-range columns give null.
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		if (column < 0 || column >= getColumnCount())
			return null;
		else
			return Comparable.class;
	}
	
	
	public T getItemAtRow(int row) {
		if (row < getRowCount() && row >= 0)
			return mItems.get(row);
		else
			return null;
	}
	
	/**
	 * Assumes items are subclassed form DBKey or PersistentObject. If this
	 * assumption does not hold, then {@link IllegalArgumentException} is
	 * thrown.
	 * 
	 * @throws IllegalArgumentException if the sub-class does not extend DBKey or
	 *                                  PersistentObject
	 */
	@SuppressWarnings("unchecked")
	public T getItemForKey(final DBKey key) {
		// Lookup is delegated to the key helpers of whichever base type the item class extends.
		if (DBKey.class.isAssignableFrom(mItemClass))
			return (T) DBKey.get(mItems, key);
		if (PersistentObject.class.isAssignableFrom(mItemClass))
			return (T) PersistentObject.get(mItems, key);
		throw new IllegalArgumentException("table model does not contain keyed items");
	}
	
	/**
	 * Assumes items are subclassed form DBKey, IFunderAccountAdvice or
	 * PersistentObject. If this assumption does not hold, then
	 * {@link IllegalArgumentException} is thrown.
	 * 
	 * @throws IllegalArgumentException if the sub-class does not extend DBKey,
	 *                                  IFunderAccountAdvice or PersistentObject.
	 */
	@SuppressWarnings("unchecked")
    public int getItemRowForKey(final DBKey key) {
		if (DBKey.class.isAssignableFrom(mItemClass))
			return DBKey.indexOf(mItems, key);
		// Advice items are matched by the key of their account entry advice, scanning from row 0,
		// so the first match wins and -1 means none.
		if (IFunderAccountAdvice.class.isAssignableFrom(mItemClass)) {
			int index = 0;
			for (T item : mItems) {
				IFunderAccountAdvice advice = (IFunderAccountAdvice) item;
				if (advice.getAccountEntryAdvice().getDBKey().equals(key))
					return index;
				index++;
			}
			return -1;
		}
		if (PersistentObject.class.isAssignableFrom(mItemClass))
			return PersistentObject.indexOf(mItems, key);
		throw new IllegalArgumentException("table model does not contain keyed items");
	}
	
	/**
	 * Copies the rows into a fresh array of the item class, so reordering the array does not
	 * reorder the model.
	 */
	public T[] getItems() {
		@SuppressWarnings("unchecked") 
		T[] items = (T[]) Array.newInstance(mItemClass, mItems.size());
		
		for (int i=0; i<items.length; i++) {
			items[i] = mItems.get(i);
		}
		return items;
	}
	
	public Class<T> getItemClass() {
		return mItemClass;
	}
	
	public int getRowCount() {
		return mItems.size();
	}
	
	/**
	 * Scans from the last row backwards, so with equal duplicates the highest row is returned;
	 * null or no match gives -1.
	 */
	public int getRowOfItem(T item) {
		if (item==null) 
			return -1;
		int count = getRowCount();
		for (int i = count - 1; i >= 0; i--) {
			if (item.equals(getItemAtRow(i))) return i;
		}
		return -1;
	}

	/**
	 * Appends, then re-sorts when sorting is on, preferring the comparator over natural order; the
	 * returned row comes from indexOf, which gives the first element equal to t. Without sorting,
	 * adding to three items returns row 3.
	 */
	public int addItem(T t) {
		mItems.add(t);
		int row = mItems.size()-1;
		if (mItemComparator != null && mDoSorting) {
			Collections.sort(mItems, mItemComparator);
			row = mItems.indexOf(t);
			fireTableRowsInserted(row, row);
		} else if (mComparableItems && mDoSorting) {
			@SuppressWarnings({"unchecked", "rawtypes"})
			List list = mItems;
			Collections.sort(list);
			row = mItems.indexOf(t);
			fireTableRowsInserted(row, row);
		} else {
			row = getRowCount() - 1;
			fireTableRowsInserted(row, row);
		}
		return row;
	}

	public void deleteItem(int row) {
		mItems.remove(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * Sorts the caller's array in place, then deletes from the highest row down so each removal
	 * leaves the lower indices still to be deleted unchanged. Example: {3, 1} becomes {1, 3}; row
	 * 3 goes first, then row 1.
	 */
	public void deleteItems(int[] items) {
		Arrays.sort(items);
		for (int i = items.length -1 ; i>=0; i--) {
			deleteItem(items[i]);
		}
	}

	/**
	 * After re-sorting, the update event spans from the old to the new row, covering every row
	 * that shifted. Example: an item replaced at row 1 that sorts to row 4 fires an update for
	 * rows 1 to 4.
	 */
	public void replaceItem(int row, T t) {
		mItems.set(row, t);
		if (mItemComparator != null && mDoSorting) {
			Collections.sort(mItems, mItemComparator);
			int newRow = mItems.indexOf(t); 
			if (newRow > row)
				fireTableRowsUpdated(row, newRow);
			else
				fireTableRowsUpdated(newRow, row);
		} else if (mComparableItems && mDoSorting) {
			@SuppressWarnings({"unchecked", "rawtypes"})
			List list = mItems;
			Collections.sort(list);
			int newRow = mItems.indexOf(t); 
			if (newRow > row)
				fireTableRowsUpdated(row, newRow);
			else
				fireTableRowsUpdated(newRow, row);
		} else 
			fireTableRowsUpdated(row, row);
	}

	/**
	 * A null array clears the model. Otherwise the passed array itself is sorted in place before
	 * its elements are copied in, and the table is told of the change both after clearing and
	 * after filling.
	 */
	public void setItems(T[] transfers) {
		if (transfers == null) {
			clear();
			return;
		}
		mItems.clear();
		fireTableDataChanged();
		if (mItemComparator != null && mDoSorting)
			Arrays.sort(transfers, mItemComparator);
		else if (mComparableItems && mDoSorting) {
			Arrays.sort(transfers);
		}
		mItems.addAll(Arrays.asList(transfers));
		fireTableDataChanged();
	}
	
	public boolean containsItem(T item) {
		return mItems.contains(item);
	}
	
	/**
	 * Affects only later adds, replaces and setItems calls; rows already present are not
	 * re-sorted.
	 */
	public void enableSorting(boolean enable) {
		mDoSorting = enable;
	}
	
	public void setItemComparator(Comparator<T> compare) {
		mItemComparator = compare;
	}
	
	public void clear() {
		mItems.clear();
		fireTableDataChanged();
	}

	/**
	 * Uses the subclass's getColumnCount as the column count; every non-null renderer here is an
	 * IItemTableCellRenderer, so those columns take their widths from the renderers.
	 */
	public TableColumnModel createColumnModel(IItemTableCellRenderer[] renderers,
	                             TableCellEditor[] editors,
	                             String[] titles,
	                             boolean defaultShowFocus,
	                             int defaultColumnWidth) {
		return createColumnModel(
				renderers,
				editors, 
				titles, 
				defaultShowFocus, 
				defaultColumnWidth,
				getColumnCount());
	}

}
