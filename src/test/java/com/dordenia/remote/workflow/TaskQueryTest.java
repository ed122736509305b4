package com.dordenia.remote.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ClinicDay;

class TaskQueryTest {

	/**
	 * The two tasks of a client's work order are found by their type, in the order they were made;
	 * the first, set to a complete status from the query's list, is read back complete.
	 */
	@Test
	void taskQueryFindsTheTasksAndUpdatesOne() throws Exception {
		ClinicDay day = new ClinicDay();
		TreatmentPlanDBKey plan = day.client("Bob", "Brown");
		WorkOrderStatusType[] orderStatuses = day.server.detail(new UtilCRG.ReadObjectsCR(new WorkOrderStatusTypeDBKey(), true));
		TaskType[] types = day.server.detail(new UtilCRG.ReadObjectsCR(new TaskTypeDBKey(), true));
		TaskStatusType[] statuses = day.server.detail(new UtilCRG.ReadObjectsCR(new TaskStatusTypeDBKey(), true));
		WorkOrder order = day.server.detail(new WorkFlowCRG.CreateWorkOrderCR(day.today, orderStatuses[0], plan, "Follow-up calls"));
		for (String details : new String[] {"Call about exercises", "Remind about balance"})
			day.server.detail(new WorkFlowCRG.CreateTaskCR(types[0].getDBKey(), details, ClinicDay.date(day.today), null,
					null, ClinicDay.date(day.today), 30, "", false, false, 0, true, 1.0, statuses[0].getDBKey(),
					order.getDBKey(), null, null, null, null, null, "", "", day.resource, null, null));

		Collection<Task> found = day.server.detail(new WorkFlowCRG.QueryTaskCR(types[0], null, null, null, null, null, null,
				null, null, null, null, null));
		List<String> details = new ArrayList<String>();
		for (Task task : found)
			details.add(task.getDetails());
		// In the order the database gives them, here the order they were made.
		assertEquals(List.of("Call about exercises", "Remind about balance"), details);
		TaskStatusType complete = null;
		for (TaskStatusType next : statuses)
			if (next.isComplete())
				complete = next;
		Task task = found.iterator().next();
		task.setStatusKey(complete.getDBKey());
		day.server.detail(new WorkFlowCRG.UpdateTaskCR(task));
		Task read = day.server.detail(new UtilCRG.ReadObjectCR(task.getDBKey()));
		assertEquals(complete.getDBKey(), read.getStatusKey());
	}
}
