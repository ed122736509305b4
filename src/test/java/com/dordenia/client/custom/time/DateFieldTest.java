/*
 * Tests typing into DateField and editing cells with its table cell editor. DateField keeps its
 * formats in static fields that initialize replaces. Each test therefore saves the six public
 * formats and the private sFieldFormat beforehand and puts them back afterwards, so one test's
 * pattern does not leak into the next.
 */
package com.dordenia.client.custom.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dordenia.remote.util.DayDate;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import javax.swing.text.Document;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Typing into a DateField and editing date cells with it.
 */
class DateFieldTest {

	private SimpleDateFormat[] savedFormats;
	private Object savedFieldFormat;

	@BeforeEach
	void saveFormats() throws Exception {
		savedFormats = new SimpleDateFormat[] { DateField.sDateFormat, DateField.sShortDateFormat, DateField.sDateTimeFormat,
				DateField.sShortDateTimeFormat, DateField.sTimeFormat, DateField.sShortTimeFormat };
		savedFieldFormat = fieldFormat().get(null);
	}

	@AfterEach
	void restoreFormats() throws Exception {
		DateField.sDateFormat = savedFormats[0];
		DateField.sShortDateFormat = savedFormats[1];
		DateField.sDateTimeFormat = savedFormats[2];
		DateField.sShortDateTimeFormat = savedFormats[3];
		DateField.sTimeFormat = savedFormats[4];
		DateField.sShortTimeFormat = savedFormats[5];
		fieldFormat().set(null, savedFieldFormat);
	}

	/**
	 * sFieldFormat is private, so it is reached by reflection, and setAccessible lets get and set
	 * work on it.
	 */
	private static Field fieldFormat() throws Exception {
		Field f = DateField.class.getDeclaredField("sFieldFormat");
		f.setAccessible(true);
		return f;
	}

	@Test
	void yearFirstDigitsTypedOneByOneGiveThatDate() throws Exception {
		DateField.initialize("yyyy/MM/dd");
		DateField field = new DateField(false, false);
		Document doc = field.mDataField.getDocument();
		// Each digit is inserted at the end as a separate edit, as typing would do, and the field
		// adds the slashes itself.
		for (char c : "20240131".toCharArray()) {
			doc.insertString(doc.getLength(), String.valueOf(c), null);
		}
		assertEquals("2024/01/31", field.mDataField.getText());
		// DayDate months count from 0, so month 0 here matches the 01 in the text.
		assertEquals(new DayDate(2024, 0, 31), field.getDayDate());
	}

	@Test
	void blankCellEditedAfterADateCellStaysBlank() {
		DateField.initialize("dd/MM/yyyy");
		DateFieldCellEditor editor = new DateFieldCellEditor(new DateField(false, false));
		editor.getTableCellEditorComponent(null, new DayDate(2024, 0, 31), false, 0, 2);
		assertEquals(new DayDate(2024, 0, 31), editor.getCellEditorValue());
		// The same editor is reused for a null cell, and its value must not carry over from the
		// dated cell before it.
		editor.getTableCellEditorComponent(null, null, false, 1, 2);
		assertNull(editor.getCellEditorValue());
	}
}
