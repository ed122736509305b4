/*
 * Fills the two label reports with adapters that alternate person and organisation names at one
 * shared address. The tests check labels per page and how each kind of name is printed. No
 * parameters are passed.
 */
package com.dordenia.client.custom;

import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills the label reports of EntityNameAddressPrintBuilder (no parameters).
 */
class EntityNameAddressReportsTest {

	private static List<EntityNameAddressPrintAdapter> labels(int count) {
		List<EntityNameAddressPrintAdapter> list = new ArrayList<EntityNameAddressPrintAdapter>();
		for (int i = 0; i < count; i++) {
			// Even indexes get a person name such as "Ann B Smith0", and odd indexes get an
			// organisation name such as "Clinic Supplies 3".
			EntityName name = i % 2 == 0 ? new EntityName("Ann", "B", "Smith" + i) : new EntityName("Clinic Supplies " + i);
			list.add(new EntityNameAddressPrintAdapter(name, new Address("1 Main St", "", "Regina", "SK", "Canada", "S4P 1A1")));
		}
		return list;
	}

	@Test
	void addressLabelsPrintThirtyToAPage() throws Exception {
		// Thirty-one labels spill onto a second page, with every address printed.
		JasperPrint print = fill("EntityAddressLabel", null, labels(31));
		assertEquals(2, print.getPages().size());
		assertEquals(31, countText(print, "1 Main St"));
		// countText matches substrings. Of indexes 0 to 30, only index 0 contains "Ann B Smith0".
		// "Clinic Supplies 3" matches only index 3, because index 30 is even and so holds a person
		// name.
		assertEquals(1, countText(print, "Ann B Smith0"));
		assertEquals(1, countText(print, "Clinic Supplies 3"));
	}

	@Test
	void fileFolderLabelsPrintLastNameFirst() throws Exception {
		JasperPrint print = fill("EntityFileFolderLabel", null, labels(3));
		assertEquals(1, print.getPages().size());
		// The folder label puts the last name first, so index 0 prints "Smith0, Ann B".
		assertEquals(1, countText(print, "Smith0, Ann B"));
		assertEquals(3, countText(print, "1 Main St"));
	}
}
