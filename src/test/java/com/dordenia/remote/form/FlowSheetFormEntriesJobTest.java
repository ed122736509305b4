/*
 * Checks, on a provisioned test server, that a new form type keeps the flow-sheet marks on its
 * parts, and that a client's flow sheet for that type holds only that type's entries. The test
 * creates the type and reads it back. It then creates a client, files two entries of the new type
 * and one of the first seeded type, and reads the flow sheet for that client and the new type.
 */
package com.dordenia.remote.form;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.TestServer;

class FlowSheetFormEntriesJobTest {

	/**
	 * A form type set up with its parts marked for flow sheets (as the form-type setup sends it) keeps
	 * the marks, and the flow sheet of a client reads that type's two entries, not the entry of
	 * another type.
	 */
	@Test
	void flowSheetReadsTheEntriesOfItsFormType() throws Exception {
		TestServer server = TestServer.provisioned();
		// Only the first element type key is used, as the pain element's type, so the provisioned
		// data must hold at least one element type.
		Object[] elementTypes = server.detail(new UtilCRG.ReadObjectKeysCR(new ElementTypeDBKey(-1), true));
		// The first seeded form type is the other type whose entry, filed below, the flow sheet
		// must leave out.
		FormTypeDBKey soap = (FormTypeDBKey) ((Object[]) server.detail(new UtilCRG.ReadObjectKeysCR(new FormTypeDBKey(-1), true)))[0];
		FormTypeDBKey knee = server.detail(new FormCRG.CreateFormTypeCR(new FormType("Knee Check", new FormPart[] {
				new FormHeading(true, 0, true, "Knee Exam"),
				new FormElement(true, 0, true, null, "Pain level", false, false, (ElementTypeDBKey) elementTypes[0]) })));
		// Reading the type back makes the assertions check the flow-sheet marks as the server
		// stored them, not as they were built.
		FormType type = server.detail(new UtilCRG.ReadObjectCR(knee));
		assertEquals(true, type.getParts()[0].isIncludeOnFlowSheets());
		assertEquals(true, type.getParts()[1].isIncludeOnFlowSheets());

		PatientExtendedDBKey patient = server.detail(new PatientCRG.CreatePatientCR(new PersonalName(null, "Anna", "", "Smith"),
				server.clinic().getDefaultLocation().getDBKey(), new Address("1 Main St", "", "Toronto", "ON", "CA", "M5V 2T6"),
				GenderCode.FEMALE_BYTE, new DayDate(1980, 2, 14), new PhoneNumber[0], new EmailAddress[0], null, null, null, null,
				null, null, null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Knee rehab", "", null, null, null));
		// The element comes from the read-back type, and the same object is later passed to
		// getElementEntry to find each entry's value.
		FormElement pain = (FormElement) type.getParts()[1];
		server.detail(new FormCRG.CreateFormEntryCR(new FormEntry(knee, false, patient, new DayDate(2026, 11, 10),
				new ElementEntry[] { new ElementEntry(pain, "7") }, false)));
		server.detail(new FormCRG.CreateFormEntryCR(new FormEntry(knee, false, patient, new DayDate(2026, 11, 16),
				new ElementEntry[] { new ElementEntry(pain, "4") }, false)));
		// Same client and same day as the second knee entry, so only its form type sets it apart.
		server.detail(new FormCRG.CreateFormEntryCR(new FormEntry(soap, false, patient, new DayDate(2026, 11, 16),
				new ElementEntry[0], false)));

		FormEntry[] entries = server.detail(new FormCRG.ReadFlowSheetFormEntriesCR(patient, knee));
		assertEquals(2, entries.length);
		// The entries were filed on the 10th with 7 and on the 16th with 4, so this also pins the
		// order in which they are returned.
		assertArrayEquals(new Object[] { "7", "4" }, new Object[] { entries[0].getElementEntry(pain).getValue(),
				entries[1].getElementEntry(pain).getValue() });
	}
}
