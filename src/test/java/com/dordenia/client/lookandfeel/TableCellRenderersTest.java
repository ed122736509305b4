/*
 * Tests two look-and-feel renderers. The number renderer is given a long beyond the int range. The
 * translations renderer's tooltip must come from the item in the sorted view row, not from the
 * model row with the same index.
 */
package com.dordenia.client.lookandfeel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeTranslation;
import com.dordenia.remote.util.ArchiveStatus;

/**
 * The look-and-feel table cell renderers show the value of their cell.
 */
class TableCellRenderersTest {

	@Test
	void longPastTheIntRangeRendersWhole() {
		// 5000000000 is above Integer.MAX_VALUE, 2147483647, so it only prints whole if the value
		// is rendered as a long.
		assertEquals("5000000000", NumberTableCellRenderer.render(Long.valueOf(5000000000L), false, 1, 0));
	}

	private static ProcedureCode code(int id, String name, String translation) {
		return new ProcedureCode(id, ArchiveStatus.ACTIVE, name, name, false, false, "", new Date(), new Date(),
				new ProcedureCodeTranslation[] { new ProcedureCodeTranslation(translation, "OHIP") });
	}

	@Test
	void translationTooltipFollowsTheSortedRow() {
		ItemTableModel<ProcedureCode> model = new ItemTableModel<ProcedureCode>(ProcedureCode.class, false) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int row, int column) {
				return column == 0 ? getItemAtRow(row).getName() : Boolean.TRUE;
			}

			@Override
			public int getColumnCount() {
				return 2;
			}
		};
		model.setItems(new ProcedureCode[] { code(1, "Massage", "MSG"), code(2, "Acupuncture", "ACU") });
		TableSorter sorter = new TableSorter(model);
		// Sorting ascending by name puts Acupuncture, model row 1, at view row 0, so view row 0
		// and model row 0 hold different items.
		sorter.setSortingStatus(0, 1);
		JTable table = new JTable(sorter);
		JComponent cell = (JComponent) new ProcedureCodeTranslationsTableCellRenderer(false, 60, 60)
				.getTableCellRendererComponent(table, Boolean.TRUE, false, false, 0, 1);
		assertEquals("Acupuncture", table.getValueAt(0, 0));
		// The tooltip lists the ACU translation with its OHIP label, taken from the item in the
		// sorted row.
		assertEquals("<html><i>ACU, OHIP</i></html>", cell.getToolTipText());
	}
}
