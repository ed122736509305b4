/*
 * Builds two TaskPrintAdapters and wraps them in a JRBeanArrayDataSource inside a single map row
 * that plays the work order. Fills WorkOrder3Inch with the task subreport template passed as the
 * "Subreport" parameter. The asserts check that the header joins the title and the id, that both
 * tasks reach the subreport, and that the cast label and the printed line each appear as expected.
 */
package com.dordenia.client.workflow;

import static com.dordenia.client.ReportTestSupport.count;
import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static com.dordenia.client.ReportTestSupport.load;
import static com.dordenia.client.ReportTestSupport.row;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordenia.client.patient.DemographicsPane;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

/**
 * Fills the 3 inch work order of WorkOrderPrintBuilder with its task subreport, the row standing in
 * for a WorkOrderPrintAdapter with the titles and task adapters the adapter gives.
 */
class WorkOrderReportsTest {

	@Test
	void threeInchWorkOrderPrintsItsTasksThroughTheSubreport() throws Exception {
		// Both tasks have the type "Call Client", so that text is expected twice, once from each
		// subreport row.
		TaskPrintAdapter[] tasks = new TaskPrintAdapter[2];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = new TaskPrintAdapter(null, null, new Task(i + 1, new TaskTypeDBKey(1, "Call Client"), new Date(), new Date(),
					null, null, null, false, new TaskStatusTypeDBKey(1, "Proceed", false, 0, true, false, false), null,
					false, new Date(), new Date()));
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		// The master template reaches the subreport only through this parameter; the titles and
		// the line separator are passed as parameters too.
		parameters.put("Subreport", load("WorkOrder3InchTaskSubreport"));
		parameters.put("workOrderTitle", "Work Order");
		parameters.put("taskTitle", "Task");
		parameters.put("newLineChars", "\n");
		// row takes alternating field names and values. The subreport iterates over taskAdapters,
		// and printedDateTime is copied from the first adapter so the row carries the text the
		// adapter produces.
		Map<String, Object> workOrder = row("workOrderId", "000002", "organizationName", "Sample Clinic", "patientName",
				"Emma Walker", "castTitle", DemographicsPane.getCastFieldTitle(), "lastTitle",
				DemographicsPane.getLastFieldTitle(), "taskAdapters", new JRBeanArrayDataSource(tasks),
				"printedDateTime", tasks[0].getPrintedDateTime());

		JasperPrint print = fill("WorkOrder3Inch", parameters, Collections.singletonList(workOrder));
		// The title parameter and the workOrderId field are expected together as "Work Order
		// 000002".
		assertEquals(1, count(print, "Work Order 000002"));
		assertEquals(2, countText(print, "Call Client"));
		assertEquals(1, count(print, "Cast:"));
		assertEquals(0, countText(print, "Printed Printed"));
	}
}
