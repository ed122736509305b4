/*
 * Exercises resource-setup and related requests on a freshly provisioned test server. The cases
 * are creating a resource type, creating and listing a licensing body, a refused rename of an
 * availability reason under a subject holding only a Logon principal, and the end-date check of a
 * trial compensation statement. Most tests go through server.detail or server.process. The rename
 * test instead opens a database transaction and calls update on the persistent object, so the
 * permission check is met inside that call.
 */
package com.dordenia.remote.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.AccessControlException;
import java.security.PrivilegedAction;
import java.util.Date;

import javax.security.auth.Subject;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.ScheduleAnnotationP;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.TestServer;
import com.dordenia.server.auth.BasicPrincipal;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.matisse.MtDatabase;

class ResourceSetupCRTest {

	/** A created resource type is answered with its name and abbreviation. */
	@Test
	void resourceTypeIsCreated() throws Exception {
		TestServer server = TestServer.provisioned();
		ResourceType type = server.detail(new ResourceCRG.CreateResourceTypeCR("Gym Area", "GYM"));
		assertEquals("Gym Area", type.getName());
		assertEquals("GYM", type.getAbbreviation());
	}

	/** A created licensing body is found by the search the admin dialog issues. */
	@Test
	void licensingBodyIsListed() throws Exception {
		TestServer server = TestServer.provisioned();
		// The search below takes no filter, so expecting exactly one body means the provisioned
		// data holds none of its own.
		server.detail(new ResourceCRG.CreateLicensingBodyCR("NS", "PARA", "PHYSIO", "NSCP",
				"Nova Scotia College of Physiotherapists", "2.16.840.1.113883.4.999.1"));
		LicensingBody[] bodies = server.detail(new ResourceCRG.SearchLicensingBodiesCR());
		assertEquals(1, bodies.length);
		assertEquals("NSCP", bodies[0].getName());
	}

	/** A user with only the log-on role is refused renaming an availability reason, which keeps its name. */
	@Test
	void refusedReasonUpdateKeepsTheName() throws Exception {
		TestServer server = TestServer.provisioned();
		// The reason is created by the test server's own user; only the later rename runs under
		// the reduced subject.
		final ScheduleAnnotation reason = server.detail(new ResourceCRG.CreateScheduleRevisionReasonCR("Staff Meeting",
				true, false, false, false, null, ArchiveStatus.ACTIVE));
		final ClinicDBKey clinicKey = server.clinicKey();
		final Subject logon = new Subject();
		// The subject carries the single principal Logon and no other role.
		logon.getPrincipals().add(new BasicPrincipal("Logon"));
		// The persistent object is looked up inside a database transaction, so the lookup, the
		// refused update and the read of the name all run in this one command.
		Object name = server.server().getDBManager().executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager m) throws PersistenceException {
				final ScheduleAnnotationP reasonP = ScheduleAnnotationP.lookupId((MtDatabase) m.getCurrentDB(),
						clinicKey, reason.getID());
				// doAsPrivileged with a null context checks permissions against the subject's
				// principals alone, so the update is expected to throw AccessControlException.
				assertThrows(AccessControlException.class, () -> Subject.doAsPrivileged(logon,
						(PrivilegedAction<Object>) () -> {
							reasonP.update("Training", true, false, false, false, null, ArchiveStatus.ACTIVE);
							return null;
						}, null));
				// Read in the same transaction after the refused update, the name shows that the
				// update left it unchanged.
				return reasonP.getName();
			}
		});
		assertEquals("Staff Meeting", name);
	}

	/**
	 * A trial compensation statement for the provider's first period ends after the day the
	 * provider was created; ending on that day is refused.
	 */
	@Test
	void trialCompensationStatementNeedsAPeriodAfterTheStart() throws Exception {
		TestServer server = TestServer.provisioned();
		// The provider is the first resource related to the logged-on user, so provisioning must
		// give that user at least one.
		ResourceDBKey provider = ((ClinicUser) server.user()).getRelatedResourceKeys()[0];
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		DayDate today = new DayDate(new Date());
		// A trial statement ending today, the day provisioning created the provider, is expected
		// to be refused.
		RequestResponse refused = server.process(
				new BillingCRG.CreateTrialCompensationStatementDocument(provider, location, today));
		assertFalse(refused.isOkay());

		// Fourteen days times 86,400,000 ms per day adds 1,209,600,000 ms, giving the day two
		// weeks after today.
		DayDate later = DayDate.toDayDate(DayDate.toLong(today) + 14L * 86400000L);
		CompensationStatementDocument doc = server.detail(
				new BillingCRG.CreateTrialCompensationStatementDocument(provider, location, later));
		assertEquals(0, doc.getSequenceNumber());
	}
}
