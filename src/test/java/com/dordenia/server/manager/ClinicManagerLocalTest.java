/*
 * Checks that deleting one clinic removes its patients and locations and leaves another clinic's
 * untouched. Two clinics are seeded and committed in one write transaction, clinic 3 is deleted
 * through ClinicManagerLocal, and a separate read-only transaction checks what is left.
 */
package com.dordenia.server.manager;

import static com.dordenia.server.database.TestDatabases.create;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.TestDatabases;
import com.dordenia.server.request.DeleteCustomerClinicSR;
import com.matisse.MtDatabase;

class ClinicManagerLocalTest {

	/** "delete from BaseP where clinicId = ?" removes clinic 3's objects of every BaseP subclass and leaves clinic 4's. */
	@Test
	void deleteClinicRemovesOnlyThatClinic() throws Exception {
		DBManager manager = TestDatabases.open();
		manager.executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager m) {
				MtDatabase db = (MtDatabase) m.getCurrentDB();
				// Clinics 3 and 4 each get a patient 1 linked to a location 7, so both clinics
				// hold the same ids and only the clinic value tells them apart.
				for (int clinic = 3; clinic <= 4; clinic++) {
					PatientP patient = create(db, PatientP.class, clinic, 1);
					patient.setClinicLocation(create(db, ClinicLocationP.class, clinic, 7));
				}
				return null;
			}
		});
		DeleteCustomerClinicSR sr = new DeleteCustomerClinicSR("clinic");
		sr.setClinicKey(new ClinicDBKey(3));
		// The delete runs after the seeding transaction has returned, so it sees both clinics'
		// objects.
		new ClinicManagerLocal(manager).deleteClinic(sr);
		manager.executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager m) {
				MtDatabase db = (MtDatabase) m.getCurrentDB();
				assertNull(PatientP.lookupPatientId(db, 3, 1));
				PatientP kept = PatientP.lookupPatientId(db, 4, 1);
				assertNotNull(kept);
				// The kept patient's location still resolves and belongs to clinic 4, so that link
				// survived the delete.
				assertEquals(4, kept.getClinicLocation().getClinicId());
				// Two locations were seeded, one per clinic; a count of 1 shows clinic 3's
				// location went with its patient.
				assertEquals(1, ClinicLocationP.getInstanceNumber(db));
				return null;
			}
		});
	}
}
