package com.dordenia.client.appointment;

import com.dordenia.client.custom.CheckboxHeaderRenderer;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.remote.appointment.AppointmentDeleteInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table panel for selecting appointments to delete
 * */
public class DeleteAppointmentTablePanel extends JPanel
{
	/**
	 * Indexed by column. Column 0 is the checkbox with no renderer and an empty title. Keep these
	 * arrays, getColumnCount and the switches below in step.
	 */
	private final IItemTableCellRenderer[] CELL_RENDERERS =
		{ null, new DateTimeTableCellRenderer(false) };

	private final String[] COLUMN_TITLES =
		{ "", "Appointment Date" };

	private LookAndFeelTable mTable;
	private TableModel mTableModel;

	class TableModel extends ItemTableModel<AppointmentDeleteInfo>
	{
		/** Creates a new instance of TableModel */
		public TableModel()
		{
			// no rows.
			super(AppointmentDeleteInfo.class);
		}

		public Object getValueAt(int row, int column)
		{
			// Rows past the end read as null instead of failing.
			if (row >= getRowCount())
				return null;

			AppointmentDeleteInfo entry = getItemAtRow(row);
			Object cellValue = null;

			switch (column)
			{
				case 0: // (selected)
					cellValue = entry.isSelected();
					break;

				case 1: // Date of appt
					cellValue = entry.getStartTime();
					break;
			}

			return cellValue;
		}

		/**
		 * Sets the object value for the cell at columnIndex and rowIndex.
		 *
		 * @param value the new value; this can be null.
		 * @param row the row whose value is to be changed
		 * @param column the column whose value is to be changed
		 *
		 */
		public void setValueAt(Object value, int row, int column)
		{
			AppointmentDeleteInfo entry = getItemAtRow(row);

			// Only Boolean values in the checkbox column are applied; anything else is ignored.
			if (column == 0 && value instanceof Boolean)
			{
				boolean selected = ((Boolean) value).booleanValue();
				entry.setSelected(selected);

				// Fired so the view repaints the changed row.
				fireTableRowsUpdated(row, row);
			}
		}

		public int getColumnCount()
		{
			return 2;
		}

		/**
		 * Returns the most specific superclass for all the cell values in the column.
		 *
		 * @param column
		 * @return the most specific superclass for all the cell values in the column, or null for an unknown column.
		 */
		public Class<?> getColumnClass(int column)
		{
			// Stays null for a column outside 0 and 1.
			Class<?> returnValue = null;

			switch (column)
			{
				case 0:
					returnValue = Boolean.class;
					break;

				case 1:
					returnValue = Date.class;
					break;
			}

			return returnValue;
		}

		public boolean isCellEditable(int row, int column)
		{
			if (column == 0)
				return true;
			else
				return false;
		}
	}

	/** Creates a new DeleteAppointmentTablePanel */
	public DeleteAppointmentTablePanel()
	{
		super(new BorderLayout(1, 3));

		mTableModel = new TableModel();

		mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES,
			false, 10), 150, null);
		mTable.getSorterModel().setSortingStatus(0, 0);

		// The header checkbox sets or clears every row's flag. It works on model rows, so every
		// entry changes whatever the sort order.
		ItemListener checkListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				int rows = mTableModel.getRowCount();

				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					for (int i = 0; i < rows; i++)
					{
						mTableModel.setValueAt(Boolean.TRUE, i, 0);
						mTable.getSorterModel().setSortingStatus(0, 0);
					}
				}
				else
				{
					for (int i = 0; i < rows; i++)
					{
						mTableModel.setValueAt(Boolean.FALSE, i, 0);
						mTable.getSorterModel().setSortingStatus(0, 0);
					}
				}
			}
		};

		TableColumnModel model = mTable.getColumnModel();
		TableColumn col = model.getColumn(0);

		col.setHeaderRenderer(new CheckboxHeaderRenderer(checkListener));

		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		mTable.setPreferredScrollableViewportSize(new Dimension(100, 150));
		// Fix the width of the checkbox column
		TableColumn column = mTable.getColumnModel().getColumn(0);
		// Equal min, max and preferred widths fix the checkbox column at 80; with
		// AUTO_RESIZE_LAST_COLUMN, the date column takes any extra width.
		column.setMinWidth(80);
		column.setMaxWidth(80);
		column.setPreferredWidth(80);
		mTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		add(mTable.getScrollPane(), BorderLayout.CENTER);
	}

	/**Displays the given entries. */
	public void setItems(Object[] entries)
	{
		// remove any selections.
		mTable.getSelectionModel().clearSelection();
		// Set/display the values.
		mTableModel.setItems((AppointmentDeleteInfo[]) entries);
	}

	public void clearItems()
	{
		// remove any selections.
		mTable.getSelectionModel().clearSelection();
		mTableModel.clear();
	}

	public AppointmentDeleteInfo[] getItems()
	{
		return mTableModel.getItems();
	}

	/**
	 * Returns the highlighted rows, not the rows whose checkbox is ticked.
	 */
	public AppointmentDeleteInfo[] getSelectedItems()
	{
		int[] selectedRows = mTable.getSelectedRows();
		// Need to convert from view coordinates to model coordinates since
		// the table may be sorted.
		int[] selectedModelRows = mTable.getSorterModel().modelIndices(selectedRows);
		return mTableModel.getItemsAtRows(selectedModelRows);
	}

	public void addTableModelListener(TableModelListener l)
	{
		mTableModel.addTableModelListener(l);
	}

	public void removeTableModelListener(TableModelListener l)
	{
		mTableModel.removeTableModelListener(l);
	}

	public LookAndFeelTable getTable()
	{
		return mTable;
	}
}
