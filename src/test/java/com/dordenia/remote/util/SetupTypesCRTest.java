/*
 * Creates setup types through client requests on a provisioned server and reads them back: a phone
 * number type with its fax flag, and discharge reason codes found by a code query. The last test
 * checks the permission on the persistent code object itself: inside a database transaction it
 * looks up the CodeTypeP, runs its update under a Subject holding only a Logon principal, expects
 * an AccessControlException, and returns the archive level still stored.
 */
package com.dordenia.remote.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.AccessControlException;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.CodeTypeP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.DischargeReasonCodeDBKey;
import com.dordenia.server.TestServer;
import com.dordenia.server.auth.BasicPrincipal;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.matisse.MtDatabase;

class SetupTypesCRTest {

	/** A phone number type keeps its fax flag. */
	@Test
	void phoneNumberTypeIsCreated() throws Exception {
		TestServer server = TestServer.provisioned();
		PhoneNumberType fax = server.detail(new UtilCRG.CreatePhoneNumberTypeCR("Office Fax", true));
		assertEquals("Office Fax", fax.getName());
		assertEquals(true, fax.isFax());
	}

	/** Discharge reasons created from the coded-list panel are found by the code query. */
	@Test
	void codedListEntriesAreQueried() throws Exception {
		TestServer server = TestServer.provisioned();
		server.detail(new UtilCRG.CreateCodeTypeCR(new DischargeReasonCodeDBKey(), ArchiveStatus.ACTIVE, "GOALS",
				"Treatment goals met", false, false, null, null));
		server.detail(new UtilCRG.CreateCodeTypeCR(new DischargeReasonCodeDBKey(), ArchiveStatus.ACTIVE, "MOVED",
				"Client moved away", false, false, null, null));
		// Only MOVED of the two codes matches the query text, so exactly one code comes back.
		CodeType[] codes = server.detail(new UtilCRG.QueryCodeTypesCR(new DischargeReasonCodeDBKey(), "MOVED"));
		assertEquals(1, codes.length);
		assertEquals("Client moved away", codes[0].getDescription());
	}

	/** A user with only the log-on role is refused archiving a discharge reason, which stays active. */
	@Test
	void refusedCodeUpdateKeepsTheArchiveStatus() throws Exception {
		TestServer server = TestServer.provisioned();
		final CodeType code = server.detail(new UtilCRG.CreateCodeTypeCR(new DischargeReasonCodeDBKey(),
				ArchiveStatus.ACTIVE, "GOALS", "Treatment goals met", false, false, null, null));
		// The change is made on the client-side copy only; it reaches the stored code only through
		// the update below.
		code.setArchiveStatus(ArchiveStatus.INACTIVE);
		final ClinicDBKey clinicKey = server.clinicKey();
		final Subject logon = new Subject();
		logon.getPrincipals().add(new BasicPrincipal("Logon"));
		// The command's return value is handed back by executeOtherTransaction, here the stored
		// archive level.
		Object status = server.server().getDBManager().executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager m) throws PersistenceException {
				final CodeTypeP codeP = UtilityManagerLocal.getObjectTIP((MtDatabase) m.getCurrentDB(), clinicKey,
						code.getCodeTypeDBKey());
				// doAsPrivileged with a null context checks permissions against the Logon subject
				// alone, not the caller's, so the refusal comes from that role.
				assertThrows(AccessControlException.class, () -> Subject.doAsPrivileged(logon,
						(PrivilegedAction<Object>) () -> { codeP.update(code); return null; }, null));
				return codeP.getArchiveStatus();
			}
		});
		// Compared with ACTIVE's level, the form the persistent object returns.
		assertEquals(ArchiveStatus.ACTIVE.getLevel(), status);
	}
}
