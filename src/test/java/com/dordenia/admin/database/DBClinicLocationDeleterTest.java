/*
 * Checks that the clinic location deleter removes a location's patients only when its update flag
 * is set. The test provisions a server and creates one patient at the default location. It then
 * builds the deleter through its declared (int, int) constructor by reflection and runs it twice
 * inside a system request, first without update and then with it. After each run a read-only
 * transaction counts the patient instances, which must go from 1 to 0.
 */
package com.dordenia.admin.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.PatientP;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.TestServer;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.request.BaseSR;
import com.matisse.MtDatabase;

class DBClinicLocationDeleterTest {

	/**
	 * The deleter, run as LaunchUtility runs it (every principal), removes the location's clients
	 * only when its update flag is on; with noupdate nothing is committed.
	 */
	@Test
	void deletesLocationClientsOnlyWithUpdate() throws Exception {
		final TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		server.detail(new PatientCRG.CreatePatientCR(new PersonalName(null, "Jane", "", "Doe"), location,
				new Address("1 Main St", "", "Toronto", "ON", "CA", "M5V 1A1"), GenderCode.FEMALE_BYTE,
				new DayDate(1980, 5, 17), new PhoneNumber[0], new EmailAddress[0], null, null, null, null, null, null,
				null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Plan 1", "", null, null, null));
		// setAccessible lets the test call the declared constructor whatever its access level. The
		// arguments passed below are the clinic id and then the location id.
		Constructor<DBClinicLocationDeleter> constructor = DBClinicLocationDeleter.class.getDeclaredConstructor(int.class, int.class);
		constructor.setAccessible(true);
		final DBClinicLocationDeleter deleter = constructor.newInstance(server.clinicKey().getID(), location.getID());

		// The order matters. The no-update run must come first, while the single patient still
		// exists, so the count of 1 shows nothing was committed. The update run then brings the
		// count to 0.
		run(server, deleter, false);
		assertEquals(1L, patients(server));
		run(server, deleter, true);
		assertEquals(0L, patients(server));
	}

	private static void run(final TestServer server, final DBClinicLocationDeleter deleter, final boolean update) throws Exception {
		// The deleter is wrapped in an anonymous BaseSR so it runs through processSystem. Its
		// checked exceptions are rethrown as RuntimeException because process declares none.
		server.processSystem(new BaseSR() {
			private static final long serialVersionUID = 1L;

			public RequestResponse process(ISystemRequestManagerLocal srml) {
				try {
					deleter.run(server.server(), false, update);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return new RequestResponse();
			}
		});
	}

	/**
	 * The count comes back as Object, so assertEquals compares it with equals against 1L and 0L.
	 * The counts match only when the value returned is a Long.
	 */
	private static Object patients(TestServer server) throws Exception {
		return server.server().getDBManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return PatientP.getInstanceNumber((MtDatabase) manager.getCurrentDB());
			}
		});
	}
}
