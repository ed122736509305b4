/*
 * Creates a patient through the request server and looks it up again two ways. The key returned by
 * CreatePatientCR is read back by its id and must equal the created key. A last-name query on a
 * prefix finds that patient, and a name with no match returns an empty array rather than null.
 */
package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.TestServer;

class PatientManagerLocalTest {

	/**
	 * A client created with CreatePatientCR (the fields the client's create view sends) at the
	 * clinic's default location is found again by its id and by the start of its name.
	 */
	@Test
	void createPatientThenFindByIdAndName() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		// Only the name, location, address, gender, birth date, contact choice and start day are
		// filled; every other optional field is null or empty.
		PatientCRG.CreatePatientCR create = new PatientCRG.CreatePatientCR(new PersonalName(null, "Jane", "", "Doe"),
				location, new Address("1 Main St", "", "Toronto", "ON", "CA", "M5V 1A1"), GenderCode.FEMALE_BYTE,
				new DayDate(1980, 5, 17), new PhoneNumber[0], new EmailAddress[0], null, null, null, null, null, null,
				null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Plan 1", "", null, null, null);
		PatientExtendedDBKey created = server.detail(create);

		PatientExtendedDBKey byId = server.detail(new PatientCRG.ReadPatientExtendedKeyCR(created.getID()));
		// Passes only if the id lookup yields a key equal to the one the create returned.
		assertEquals(created, byId);
		assertEquals("Doe", byId.getPersonalName().getLast());

		// The query last name "Do" is a prefix of "Doe", so a match here shows the search compares
		// name starts, not whole names.
		PatientExtendedDBKey[] byName = server.detail(new PatientCRG.QueryPatientNamesCR(new PersonalName(null, "", "", "Do")));
		// A count of exactly 1 also requires that the provisioned server holds no other patient
		// whose last name starts with "Do".
		assertEquals(1, byName.length);
		assertEquals(created.getID(), byName[0].getID());
		// The cast holds because a query with no match still returns an array, here of length 0.
		assertEquals(0, ((PatientExtendedDBKey[]) server.detail(
				new PatientCRG.QueryPatientNamesCR(new PersonalName(null, "", "", "Smith")))).length);
	}
}
