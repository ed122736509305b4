/*
 * Checks TableSorter's mapping of rows between view and model under sorting, and that a JTable's
 * selection stays on its item after an ItemTableModel deletes a row.
 */
package com.dordenia.client.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/**
 * The sorted view of a table, and the mapping back to the rows of its model.
 */
class TableSorterTest {

	@Test
	void sortedRowsMapBackToTheirModelRows() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "Carol", 3 }, { "Alice", 1 }, { "Bob", 2 } },
				new Object[] { "Name", "Id" });
		TableSorter sorter = new TableSorter(model);
		// Status 1 sorts names ascending: Alice (model row 1) comes first, and Carol (model row 0)
		// lands at view row 2.
		sorter.setSortingStatus(0, 1);
		assertEquals("Alice", sorter.getValueAt(0, 0));
		assertEquals(1, sorter.modelIndex(0));
		assertEquals(2, sorter.modelIndexToViewIndex(0));
		// Sorting descending on Id with the name sort cleared puts Id 3, Carol, first.
		sorter.setSortingStatus(1, -1);
		sorter.setSortingStatus(0, 0);
		assertEquals("Carol", sorter.getValueAt(0, 0));
		sorter.cancelSorting();
		assertEquals(0, sorter.modelIndex(0));
	}

	@Test
	void deletingAnItemKeepsTheSelectedRowOnTheSameItem() {
		ItemTableModel<String> model = new ItemTableModel<String>(String.class, false) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int row, int column) {
				return getItemAtRow(row);
			}

			@Override
			public int getColumnCount() {
				return 1;
			}
		};
		model.setItems(new String[] { "Alice", "Bob", "Carol" });
		JTable table = new JTable(new TableSorter(model));
		// Carol is selected at view row 2, and after Alice is deleted she should still be
		// selected, now at row 1.
		table.setRowSelectionInterval(2, 2);
		model.deleteItem(0);
		assertEquals(2, table.getRowCount());
		assertEquals(1, table.getSelectedRow());
		assertEquals("Carol", table.getValueAt(table.getSelectedRow(), 0));
	}
}
