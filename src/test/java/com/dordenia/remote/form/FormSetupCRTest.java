package com.dordenia.remote.form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.TestServer;

class FormSetupCRTest {

	/** Duplicating the seeded form type adds a copy named with a trailing "*". */
	@Test
	void formTypeIsDuplicated() throws Exception {
		TestServer server = TestServer.provisioned();
		Object[] before = server.detail(new UtilCRG.ReadObjectKeysCR(new FormTypeDBKey(-1), true));
		FormTypeDBKey soap = (FormTypeDBKey) before[0];
		FormTypeDBKey copy = server.detail(new FormCRG.DuplicateFormTypeCR(soap));
		assertEquals(soap.getName() + "*", copy.getName());
		Object[] after = server.detail(new UtilCRG.ReadObjectKeysCR(new FormTypeDBKey(-1), true));
		assertEquals(before.length + 1, after.length);
	}

	/** A heading's clone is a copy with the same text. */
	@Test
	void headingIsCloned() {
		FormHeading heading = new FormHeading(true, 0, false, "History");
		assertEquals("History", heading.createClone().getText());
	}
}
