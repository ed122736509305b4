/*
 * Builds a client with one work order, adds two billable tasks to it, charges both in one
 * task-charge request and checks the client's account balance. The work order and the tasks take
 * the first status and task type the server lists, so the test needs each of those lists to be
 * non-empty.
 */
package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderStatusType;
import com.dordenia.remote.workflow.WorkOrderStatusTypeDBKey;
import com.dordenia.server.ClinicDay;

/**
 * Billable tasks of a client's work order (2 units at 40.00, and 0.57 units at 1.00, which is 57 cents, not 56),
 * charged through the task table's "Charge" (TaskChargePanel's request), show in the client's account. Requested
 * by the user's practitioner, as the task dialog fills it in.
 */
class TaskChargeJobTest {

	@Test
	void chargedTaskShowsInTheAccount() throws Exception {
		ClinicDay day = new ClinicDay();
		TreatmentPlanDBKey plan = day.client("Luc", "Gagnon");
		Object[] orderStatuses = day.server.detail(new UtilCRG.ReadObjectsCR(new WorkOrderStatusTypeDBKey(), true));
		WorkOrder order = day.server.detail(new WorkFlowCRG.CreateWorkOrderCR(day.today,
				(WorkOrderStatusType) orderStatuses[0], plan, "Custom orthotics"));
		Object[] types = day.server.detail(new UtilCRG.ReadObjectsCR(new TaskTypeDBKey(), true));
		TaskTypeDBKey type = ((TaskType) types[0]).getDBKey();
		Object[] statuses = day.server.detail(new UtilCRG.ReadObjectsCR(new TaskStatusTypeDBKey(), true));
		// The task request takes a java.util.Date, so the clinic's day is converted here.
		Date today = ClinicDay.date(day.today);
		// 4000 and 2.0 are this task's price in cents and its units: 2 × 4000 = 8000 cents.
		Task task = day.server.detail(new WorkFlowCRG.CreateTaskCR(type, "", today, null, null, null, 0, "", false, true,
				4000, false, 2.0, ((TaskStatusType) statuses[0]).getDBKey(), order.getDBKey(), new TaskDBKey[0], null, null,
				null, null, "", "", day.resource, null, new Procedure[0]));
		Task fractional = day.server.detail(new WorkFlowCRG.CreateTaskCR(type, "", today, null, null, null, 0, "", false,
				true, 100, false, 0.57, ((TaskStatusType) statuses[0]).getDBKey(), order.getDBKey(), new TaskDBKey[0], null,
				null, null, null, "", "", day.resource, null, new Procedure[0]));
		// This is checked before charging, so a failure here points at the task's own amount and
		// not at the charge.
		assertEquals(57, fractional.calculateBillableNontaxAmountInCents());
		BillingCRG.CreateTaskChargeTranCR charge = new BillingCRG.CreateTaskChargeTranCR(day.location, true, type,
				"Call Client", day.today, new TaskDBKey[] { task.getDBKey(), fractional.getDBKey() }, new TaxTypeDBKey[0],
				new FunderTransferParm[0], day.location, false);
		// Pins the charge to the clinic's day, which may differ from this JVM's current day.
		charge.setEffectiveDay(day.today);
		day.server.detail(charge);
		AccountInfo account = day.server.detail(new BillingCRG.ReadAccountEntriesForPatientCR(plan.getPatientKey(), null,
				null, false, false));
		// 8000 + 57 = 8057 cents. Both tasks reach the account, the fractional one with its cent
		// intact, and nothing is added by tax or payer transfers, since the charge was given empty
		// arrays for both.
		assertEquals(8057, account.getBalance());
	}
}
