package com.dordenia.client.lookandfeel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The look-and-feel table cell renderers show the value of their cell.
 */
class TableCellRenderersTest {

	@Test
	void longPastTheIntRangeRendersWhole() {
		assertEquals("5000000000", NumberTableCellRenderer.render(Long.valueOf(5000000000L), false, 1, 0));
	}
}
