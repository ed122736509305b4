/*
 * Creates and updates workflow setup objects on a provisioned server: a department with a capacity
 * for one weekday, and a work-order status type renamed in place. One test tries to rename a
 * department directly on the persistent LoadedResourceP, inside a database transaction and under a
 * Subject holding only the Logon principal; the update must throw AccessControlException, and the
 * name read back in the same transaction must be the original.
 */
package com.dordenia.remote.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.AccessControlException;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.LoadedResourceP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.server.TestServer;
import com.dordenia.server.auth.BasicPrincipal;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.matisse.MtDatabase;

class WorkFlowSetupCRTest {

	/** A department keeps the load capacity given per day of the week (minutes). */
	@Test
	void departmentKeepsItsLoadCapacity() throws Exception {
		TestServer server = TestServer.provisioned();
		LoadCapacity capacity = new LoadCapacity();
		// Day index 2 gets 480 minutes; the other days keep what a new LoadCapacity holds.
		capacity.setDayCapacity(2, 480);
		LoadedResource lab = server.detail(new WorkFlowCRG.CreateLoadedResourceCR("Orthotics Lab",
				"Custom orthotics fabrication", capacity));
		assertEquals("Orthotics Lab", lab.getName());
		assertEquals(480, lab.getLoadCapacity().getDayCapacity(2));
	}

	/** A user with only the log-on role is refused renaming a department, which keeps its name. */
	@Test
	void refusedDepartmentUpdateKeepsTheName() throws Exception {
		TestServer server = TestServer.provisioned();
		final LoadedResource lab = server.detail(new WorkFlowCRG.CreateLoadedResourceCR("Orthotics Lab",
				"Custom orthotics fabrication", new LoadCapacity()));
		final ClinicDBKey clinicKey = server.clinicKey();
		final Subject logon = new Subject();
		logon.getPrincipals().add(new BasicPrincipal("Logon"));
		Object name = server.server().getDBManager().executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager m) throws PersistenceException {
				// The department is looked up again by clinic and ID inside the transaction,
				// because the update is called on the persistent object.
				final LoadedResourceP labP = LoadedResourceP.lookupId((MtDatabase) m.getCurrentDB(), clinicKey,
						lab.getID());
				// With a null context the permission check sees only the Logon subject, not the
				// test's own rights.
				assertThrows(AccessControlException.class, () -> Subject.doAsPrivileged(logon,
						(PrivilegedAction<Object>) () -> { labP.update("Brace Lab", "", new LoadCapacity()); return null; }, null));
				// Reading the name in the same transaction shows what the refused update left
				// stored.
				return labP.getName();
			}
		});
		assertEquals("Orthotics Lab", name);
	}

	/** A work-order status type is created, then renamed by an update. */
	@Test
	void workOrderStatusTypeIsRenamed() throws Exception {
		TestServer server = TestServer.provisioned();
		WorkOrderStatusType hold = server.detail(new WorkFlowCRG.CreateWorkOrderStatusTypeCR("On Hold", false, false));
		hold.setName("On Hold - Client");
		WorkOrderStatusType renamed = server.detail(new WorkFlowCRG.UpdateWorkOrderStatusTypeCR(hold));
		assertEquals("On Hold - Client", renamed.getName());
		// The update answers the same object under a new name, so its ID is unchanged.
		assertEquals(hold.getID(), renamed.getID());
	}
}
