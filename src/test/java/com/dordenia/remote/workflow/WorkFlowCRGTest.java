/*
 * Runs two work-order requests end to end on a provisioned server. The first builds a client, a
 * work order status, a task type and a task status, creates a task under a new work order, and
 * registers its external order; the last path segment of the answer names a file in the web
 * requests folder whose JSON carries the task's ID. The second creates a work order whose task
 * carries a procedure on one client's plan, then pastes it into the plan of a new client with no
 * practitioner and expects the refusal message about the rendering provider.
 */
package com.dordenia.remote.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.PatientMessage;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.SessionManager;
import com.dordenia.server.TestServer;

class WorkFlowCRGTest {

	/**
	 * A work order and a task of a type that tracks external orders are created on a
	 * client's plan; registering the task's external order writes the order file the tracking servlet
	 * reads and answers the servlet's order address.
	 */
	@Test
	void scanTaskOrderIsRegisteredInTheWebRequestsFolder() throws Exception {
		TestServer server = TestServer.provisioned();
		PatientExtendedDBKey anna = server.detail(new PatientCRG.CreatePatientCR(new PersonalName(null, "Anna", "", "Smith"),
				server.clinic().getDefaultLocation().getDBKey(), new Address("12 Main St", "", "Toronto", "ON", "", "M5V 2T6"),
				GenderCode.FEMALE_BYTE, new DayDate(1980, 3, 14), new PhoneNumber[0], new EmailAddress[0], null, null, null,
				null, null, null, null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Plan 1", "", null, null, null));
		// Creating the client also creates its first plan, so the first key read back is the plan
		// the work order goes on.
		TreatmentPlanExtendedDBKey[] plans = server.detail(new PatientCRG.ReadTreatmentPlanKeysForPatientCR(anna));

		WorkOrderStatusType open = server.detail(new WorkFlowCRG.CreateWorkOrderStatusTypeCR("Open", true, false));
		WorkOrder order = server.detail(new WorkFlowCRG.CreateWorkOrderCR(new DayDate(new Date()), open, plans[0],
				"Custom knee brace"));
		TaskType scan = server.detail(new WorkFlowCRG.CreateTaskTypeCR("3-D Foot Scan", "", new ArrayList<LoadedResource>(),
				0, false, true, 0, "", null, null, new Procedure[0]));
		TaskStatusType proceed = server.detail(new WorkFlowCRG.CreateTaskStatusTypeCR("Proceed", false, true, false, false,
				null, 0));
		// Requested by the user's own practitioner, as the task dialog fills it in.
		Task task = server.detail(new WorkFlowCRG.CreateTaskCR(scan.getDBKey(), "Scan both feet", new Date(), null, null,
				null, 0, "", false, false, 0, true, 1.0, proceed.getDBKey(), order.getDBKey(), null, null, null, null, null,
				"", "", ((ClinicUser) server.user()).getRelatedResourceKeys()[0], null, new Procedure[0]));

		// The answer is the order's address; the part after its last slash is reused below as the
		// file name's suffix.
		String url = server.detail(new WorkFlowCRG.RegisterExternalOrderCR(task.getDBKey()));
		assertTrue(url.startsWith("http://localhost:8080/ordertracking/orders/"), url);
		// The file name is externalOrderTask_ followed by that segment: an address ending in /abc
		// gives externalOrderTask_abc.
		File orderFile = new File(SessionManager.getManager().getWebRequestsDir(),
				"externalOrderTask_" + url.substring(url.lastIndexOf('/') + 1));
		String json = new String(Files.readAllBytes(orderFile.toPath()), "UTF-8");
		// The ID follows "taskId": as a bare number, so the JSON holds it unquoted.
		assertTrue(json.contains("\"taskId\":" + task.getDBKey().getID()), json);
		// The created task keeps the key of the work order it was made under.
		assertEquals(order.getDBKey(), task.getWorkOrderKey());
	}

	/**
	 * A work order whose task has a procedure, pasted (Work Orders, Paste) into the plan of a client
	 * with no practitioner: the paste is refused with the procedure's "rendering practitioner"
	 * message.
	 */
	@Test
	void pasteIntoAPlanWithNoPractitionerIsRefusedWithItsMessage() throws Exception {
		ClinicDay day = new ClinicDay();
		TreatmentPlanDBKey plan = day.client("Luc", "Gagnon");
		// The code is imported with UPDATE_ALL, not REJECT, which refuses a name that is already
		// present.
		day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "97110", "Therapeutic exercise" } }));
		ProcedureCode[] codes = day.server.detail(new UtilCRG.ReadObjectsCR(new ProcedureCodeDBKey(), true));
		// The procedure is rendered by the user's own resource and then bound to the first
		// client's plan.
		Procedure procedure = new Procedure(day.location, day.today, (ProcedureCodeExtendedDBKey) codes[0]
				.getCodeTypeExtendedDBKey(), null, null, null, null, false, null, day.resource, 0, true, 1.0, null,
				day.procedureMeasure(), null);
		procedure.setTreatmentPlanKey(plan);
		WorkOrderStatusType open = day.server.detail(new WorkFlowCRG.CreateWorkOrderStatusTypeCR("Open", true, false));
		WorkOrder order = day.server.detail(new WorkFlowCRG.CreateWorkOrderCR(day.today, open, plan, "Orthotics"));
		TaskType cast = day.server.detail(new WorkFlowCRG.CreateTaskTypeCR("Cast", "", new ArrayList<LoadedResource>(),
				0, false, true, 0, "", null, null, new Procedure[0]));
		TaskStatusType proceed = day.server.detail(new WorkFlowCRG.CreateTaskStatusTypeCR("Proceed", false, true,
				false, false, null, 0));
		// Attaching the procedure to the task gives the pasted order something that needs a
		// rendering practitioner.
		day.server.detail(new WorkFlowCRG.CreateTaskCR(cast.getDBKey(), "", new Date(), null, null, null, 0, "", false,
				false, 0, true, 1.0, proceed.getDBKey(), order.getDBKey(), null, null, null, null, null, "", "",
				day.resource, null, new Procedure[] { procedure }));
		// This client is created with null where ClinicDay.client passes the user's resource, so
		// its plan has no practitioner.
		PatientExtendedDBKey anna = day.server.detail(new PatientCRG.CreatePatientCR(new PersonalName(null, "Anna", "",
				"Smith"), day.location, new Address("", "", "", "", "", ""), GenderCode.FEMALE_BYTE, null,
				new PhoneNumber[0], new EmailAddress[0], null, null, null, null, null, null, null, null,
				Entity.PRIMARY_CONTACT, day.today, "Plan Smith", "", null, null, null));
		TreatmentPlanExtendedDBKey[] annasPlans = day.server.detail(new PatientCRG.ReadTreatmentPlanKeysForPatientCR(anna));

		// process returns the whole RequestResponse rather than only its detail, so the refusal's
		// messages can be inspected.
		RequestResponse pasted = day.server.process(new WorkFlowCRG.PasteWorkOrderCR(annasPlans[0], order.getDBKey()));
		// When no message details come back, -1 takes the code's place so the assertion fails with
		// the response printed rather than a NullPointerException.
		assertEquals(PatientMessage.PROCEDURE_MUST_HAVE_RENDERING_PROVIDER,
				pasted.getMessageDetails() == null ? -1 : pasted.getMessageDetails()[0].getMessageCode(), pasted.toString());
	}
}
