package com.dordenia.client.custom;

import com.dordenia.client.lookandfeel.IItemTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sorting decorator for a TableModel. The wrapped model is left in its own order; this model
 * keeps a mapping between view rows and model rows. Once attached to a table header, clicking a
 * column header cycles that column through ascending, descending and unsorted; shift-click cycles
 * the other way and control-click adds the column to the current sort instead of replacing it.
 */
public class TableSorter extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final int DESCENDING = -1;
	private static final int NOT_SORTED = 0;

	/**
	 * The actions offered on the table header.
	 */
	public enum HEADER_ACTION_TYPE {
		COLUMNS
	}

	private static final Directive EMPTY_DIRECTIVE = new Directive(-1, NOT_SORTED);

	private TableModel mTableModel;

	private Row[] mViewToModel;
	private int[] mModelToView;

	private JTableHeader mTableHeader;
	private MouseAdapter mMouseListener;
	private TableModelListener mTableModelListener;
	private Map<Class<?>, Comparator<?>> mColumnComparators = new HashMap<Class<?>, Comparator<?>>();
	private List<Directive> mSortingColumns = new ArrayList<Directive>();
	private List<ActionListener> mHeaderActionListeners = new ArrayList<ActionListener>();
	private int[] mColumnsToHide;

	public TableSorter(TableModel tableModel) {
		this(tableModel, null);
	}

	/**
	 * The columns at the given view indices are hidden once the sorter is attached to a table
	 * header.
	 */
	public TableSorter(TableModel tableModel, int[] columnsToHide) {
		mMouseListener = new MouseHandler();
		mTableModelListener = new TableModelHandler();
		mColumnsToHide = (columnsToHide == null ? new int[0] : columnsToHide);
		setTableModel(tableModel);
	}

	private void clearSortingState() {
		mViewToModel = null;
		mModelToView = null;
	}

	public TableModel getTableModel() {
		return mTableModel;
	}

	private void setTableModel(TableModel tableModel) {
		if (mTableModel != null) {
			mTableModel.removeTableModelListener(mTableModelListener);
		}
		mTableModel = tableModel;
		if (mTableModel != null) {
			mTableModel.addTableModelListener(mTableModelListener);
		}
		clearSortingState();
		fireTableStructureChanged();
	}

	/**
	 * Makes the header clickable for sorting, draws the sort arrows in it and hides the columns
	 * given to the constructor.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (mTableHeader != null) {
			mTableHeader.removeMouseListener(mMouseListener);
			TableCellRenderer defaultRenderer = mTableHeader.getDefaultRenderer();
			if (defaultRenderer instanceof SortableHeaderRenderer) {
				mTableHeader.setDefaultRenderer(((SortableHeaderRenderer) defaultRenderer).mTableCellRenderer);
			}
		}
		mTableHeader = tableHeader;
		if (mTableHeader != null) {
			mTableHeader.addMouseListener(mMouseListener);
			mTableHeader.setDefaultRenderer(new SortableHeaderRenderer(mTableHeader.getDefaultRenderer()));
			TableColumnModel columnModel = mTableHeader.getColumnModel();
			for (int i = 0; i < mColumnsToHide.length; i++) {
				if (mColumnsToHide[i] < columnModel.getColumnCount()) {
					hideColumn(columnModel.getColumn(mColumnsToHide[i]));
				}
			}
		}
	}

	private boolean isSorting() {
		return mSortingColumns.size() != 0;
	}

	private Directive getDirective(int column) {
		for (int i = 0; i < mSortingColumns.size(); i++) {
			Directive directive = mSortingColumns.get(i);
			if (directive.mColumn == column) {
				return directive;
			}
		}
		return EMPTY_DIRECTIVE;
	}

	private int getSortingStatus(int column) {
		return getDirective(column).mDirection;
	}

	private void sortingStatusChanged() {
		clearSortingState();
		fireTableDataChanged();
		if (mTableHeader != null) {
			mTableHeader.repaint();
		}
	}

	/**
	 * Sets the direction of a model column: 1 ascending, -1 descending or 0 not sorted.
	 * A sorted column is compared after the columns that were already sorted.
	 */
	public void setSortingStatus(int column, int status) {
		Directive directive = getDirective(column);
		if (directive != EMPTY_DIRECTIVE) {
			mSortingColumns.remove(directive);
		}
		if (status != NOT_SORTED) {
			mSortingColumns.add(new Directive(column, status));
		}
		sortingStatusChanged();
	}

	private Icon getHeaderRendererIcon(int column, int size) {
		Directive directive = getDirective(column);
		if (directive == EMPTY_DIRECTIVE) {
			return null;
		}
		return new Arrow(directive.mDirection == DESCENDING, size, mSortingColumns.indexOf(directive));
	}

	public void cancelSorting() {
		mSortingColumns.clear();
		sortingStatusChanged();
	}

	/**
	 * Values of the given class are compared with the given comparator. A null comparator removes
	 * the one set before.
	 */
	public void setColumnComparator(Class<?> type, Comparator<?> comparator) {
		if (comparator == null) {
			mColumnComparators.remove(type);
		} else {
			mColumnComparators.put(type, comparator);
		}
	}

	/**
	 * Nulls sort first. A comparator set for the class of the value, or else for the class of the
	 * column, is used first; then Comparable values compare naturally and any other values by
	 * their strings.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int compareValues(int column, Object o1, Object o2) {
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) {
			return -1;
		} else if (o2 == null) {
			return 1;
		}
		Comparator comparator = mColumnComparators.get(o1.getClass());
		if (comparator == null) {
			comparator = mColumnComparators.get(mTableModel.getColumnClass(column));
		}
		if (comparator != null) {
			return comparator.compare(o1, o2);
		}
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			return ((Comparable) o1).compareTo(o2);
		}
		return o1.toString().compareTo(o2.toString());
	}

	private Row[] getViewToModel() {
		if (mViewToModel == null) {
			int tableModelRowCount = mTableModel.getRowCount();
			mViewToModel = new Row[tableModelRowCount];
			for (int row = 0; row < tableModelRowCount; row++) {
				mViewToModel[row] = new Row(row);
			}
			if (isSorting()) {
				Arrays.sort(mViewToModel);
			}
		}
		return mViewToModel;
	}

	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex].mModelIndex;
	}

	/**
	 * Converts view rows to model rows, in the same order.
	 */
	public int[] modelIndices(int[] viewIndices) {
		int[] modelIndices = new int[viewIndices.length];
		for (int i = 0; i < viewIndices.length; i++) {
			modelIndices[i] = modelIndex(viewIndices[i]);
		}
		return modelIndices;
	}

	private int[] getModelToView() {
		if (mModelToView == null) {
			int n = getViewToModel().length;
			mModelToView = new int[n];
			for (int i = 0; i < n; i++) {
				mModelToView[modelIndex(i)] = i;
			}
		}
		return mModelToView;
	}

	/**
	 * A model row outside the model, such as -1 for an item not found, gives -1.
	 */
	public int modelIndexToViewIndex(int modelIndex) {
		int[] modelToView = getModelToView();
		if (modelIndex < 0 || modelIndex >= modelToView.length) {
			return -1;
		}
		return modelToView[modelIndex];
	}

	/**
	 * The items of the wrapped ItemTableModel in view order, in an array of the model's item class.
	 */
	public Object[] getSortedItems() {
		ItemTableModel<?> model = (ItemTableModel<?>) mTableModel;
		int rowCount = getRowCount();
		Object[] items = (Object[]) Array.newInstance(model.getItemClass(), rowCount);
		for (int i = 0; i < rowCount; i++) {
			items[i] = model.getItemAtRow(modelIndex(i));
		}
		return items;
	}

	// TableModel interface methods

	public int getRowCount() {
		return (mTableModel == null) ? 0 : mTableModel.getRowCount();
	}

	public int getColumnCount() {
		return (mTableModel == null) ? 0 : mTableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return mTableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return mTableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return mTableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return mTableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object aValue, int row, int column) {
		mTableModel.setValueAt(aValue, modelIndex(row), column);
	}

	// Header actions

	public void addHeaderActionListener(ActionListener l) {
		mHeaderActionListeners.add(l);
	}

	public void removeHeaderActionListener(ActionListener l) {
		mHeaderActionListeners.remove(l);
	}

	private void fireHeaderActionPerformed(ActionEvent e) {
		ActionListener[] listeners = mHeaderActionListeners.toArray(new ActionListener[mHeaderActionListeners.size()]);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].actionPerformed(e);
		}
	}

	/**
	 * Hides a column by giving it zero width.
	 */
	public static void hideColumn(TableColumn column) {
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
		column.setWidth(0);
	}

	/**
	 * Gives a hidden column back the widths it was created with: those of an item renderer, or of
	 * the header value as drawn by the cell renderer, or the TableColumn defaults.
	 */
	public static void showColumn(TableColumn column, JTable table) {
		TableCellRenderer renderer = column.getCellRenderer();
		if (renderer instanceof IItemTableCellRenderer) {
			IItemTableCellRenderer itemRenderer = (IItemTableCellRenderer) renderer;
			column.setMaxWidth(itemRenderer.getMaximumColumnWidth());
			column.setMinWidth(itemRenderer.getMinimumColumnWidth());
			column.setPreferredWidth(itemRenderer.getPreferredColumnWidth());
		} else if (renderer != null) {
			Component comp = renderer.getTableCellRendererComponent(table, column.getHeaderValue(),
					false, false, 0, column.getModelIndex());
			column.setMaxWidth(comp.getMaximumSize().width);
			column.setMinWidth(comp.getMinimumSize().width);
			column.setPreferredWidth(comp.getPreferredSize().width);
		} else {
			column.setMaxWidth(Integer.MAX_VALUE);
			column.setMinWidth(15);
			column.setPreferredWidth(75);
		}
	}

	/**
	 * An action on the header of a table. COLUMNS pops up a check list of the table's columns;
	 * unchecking a column hides it and checking it shows it again. The listeners added with
	 * addHeaderActionListener on the table's sorter are told after each change.
	 */
	public static class TableHeaderAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		private HEADER_ACTION_TYPE mType;
		private JTable mTable;
		private int mColumn;
		private Point mLocation;

		/**
		 * A null location shows the popup below the component that fired the action.
		 */
		public TableHeaderAction(HEADER_ACTION_TYPE type, JTable table, int column, Point location, Icon icon, String name) {
			super(name, icon);
			mType = type;
			mTable = table;
			mColumn = column;
			mLocation = location;
		}

		public void actionPerformed(ActionEvent e) {
			switch (mType) {
			case COLUMNS:
				showColumnsPopup(e);
				break;
			}
		}

		private void showColumnsPopup(final ActionEvent e) {
			JPopupMenu popup = new JPopupMenu();
			TableColumnModel columnModel = mTable.getColumnModel();
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				final TableColumn column = columnModel.getColumn(i);
				Object header = column.getHeaderValue();
				final JCheckBoxMenuItem item = new JCheckBoxMenuItem(header == null ? "" : header.toString(),
						column.getMaxWidth() != 0);
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						if (item.isSelected()) {
							showColumn(column, mTable);
						} else {
							hideColumn(column);
						}
						if (mTable.getModel() instanceof TableSorter) {
							((TableSorter) mTable.getModel()).fireHeaderActionPerformed(
									new ActionEvent(mTable, ActionEvent.ACTION_PERFORMED, mType.name()));
						}
					}
				});
				popup.add(item);
			}
			Component invoker = (e.getSource() instanceof Component && ((Component) e.getSource()).isShowing())
					? (Component) e.getSource() : mTable.getTableHeader();
			if (mLocation != null) {
				popup.show(invoker, mLocation.x, mLocation.y);
			} else {
				popup.show(invoker, 0, invoker.getHeight());
			}
		}
	}

	// Helper classes

	private class Row implements Comparable<Row> {
		private int mModelIndex;

		public Row(int index) {
			mModelIndex = index;
		}

		public int compareTo(Row o) {
			int row1 = mModelIndex;
			int row2 = o.mModelIndex;

			for (Directive directive : mSortingColumns) {
				int column = directive.mColumn;
				Object o1 = mTableModel.getValueAt(row1, column);
				Object o2 = mTableModel.getValueAt(row2, column);
				int comparison = compareValues(column, o1, o2);
				if (comparison != 0) {
					return directive.mDirection == DESCENDING ? -comparison : comparison;
				}
			}
			return 0;
		}
	}

	private class TableModelHandler implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			// Without sorting the rows map one to one, so the event is passed on as it is.
			if (!isSorting()) {
				clearSortingState();
				fireTableChanged(e);
				return;
			}

			// A structure change drops the sorting.
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				cancelSorting();
				fireTableChanged(e);
				return;
			}

			// A change to a single cell of an unsorted column keeps the order, so only that view
			// row is updated.
			int column = e.getColumn();
			if (e.getFirstRow() == e.getLastRow()
					&& column != TableModelEvent.ALL_COLUMNS
					&& getSortingStatus(column) == NOT_SORTED
					&& mModelToView != null) {
				int viewIndex = getModelToView()[e.getFirstRow()];
				fireTableChanged(new TableModelEvent(TableSorter.this, viewIndex, viewIndex, column, e.getType()));
				return;
			}

			// Anything else re-sorts.
			clearSortingState();
			fireTableDataChanged();
		}
	}

	private class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn == -1) {
				return;
			}
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (column != -1) {
				int status = getSortingStatus(column);
				if (!e.isControlDown()) {
					cancelSorting();
				}
				// Cycle the sorting states through {NOT_SORTED, ASCENDING, DESCENDING} or
				// {NOT_SORTED, DESCENDING, ASCENDING} depending on whether shift is pressed.
				status = status + (e.isShiftDown() ? -1 : 1);
				status = (status + 4) % 3 - 1; // signed mod, returning {-1, 0, 1}
				setSortingStatus(column, status);
			}
		}
	}

	private static class Arrow implements Icon {
		private boolean mDescending;
		private int mSize;
		private int mPriority;

		public Arrow(boolean descending, int size, int priority) {
			mDescending = descending;
			mSize = size;
			mPriority = priority;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color color = c == null ? Color.GRAY : c.getBackground();
			// In a compound sort, make each successive triangle 20% smaller than the previous one.
			int dx = (int) (mSize / 2 * Math.pow(0.8, mPriority));
			int dy = mDescending ? dx : -dx;
			// Align icon (roughly) with font baseline.
			y = y + 5 * mSize / 6 + (mDescending ? -dy : 0);
			int shift = mDescending ? 1 : -1;
			g.translate(x, y);

			// Right diagonal.
			g.setColor(color.darker());
			g.drawLine(dx / 2, dy, 0, 0);
			g.drawLine(dx / 2, dy + shift, 0, shift);

			// Left diagonal.
			g.setColor(color.brighter());
			g.drawLine(dx / 2, dy, dx, 0);
			g.drawLine(dx / 2, dy + shift, dx, shift);

			// Horizontal line.
			if (mDescending) {
				g.setColor(color.darker().darker());
			} else {
				g.setColor(color.brighter().brighter());
			}
			g.drawLine(dx, 0, 0, 0);

			g.setColor(color);
			g.translate(-x, -y);
		}

		public int getIconWidth() {
			return mSize;
		}

		public int getIconHeight() {
			return mSize;
		}
	}

	private class SortableHeaderRenderer implements TableCellRenderer {
		private TableCellRenderer mTableCellRenderer;

		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
			mTableCellRenderer = tableCellRenderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Component c = mTableCellRenderer.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				l.setHorizontalTextPosition(JLabel.LEFT);
				int modelColumn = table.convertColumnIndexToModel(column);
				l.setIcon(getHeaderRendererIcon(modelColumn, l.getFont().getSize()));
			}
			return c;
		}
	}

	private static class Directive {
		private int mColumn;
		private int mDirection;

		public Directive(int column, int direction) {
			mColumn = column;
			mDirection = direction;
		}
	}
}
