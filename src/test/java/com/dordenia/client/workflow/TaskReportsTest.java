/*
 * Fills four task templates with rows built by tasks(n) and checks page counts and how often given
 * text appears. Each row wraps an "Orthotic" task with the fixed DUE date and no work order.
 * Because the n rows are identical apart from their ids, each assert's count equals the number of
 * rows.
 */
package com.dordenia.client.workflow;

import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills the task reports of TaskPrintBuilder and the work order task subreport with tasks that
 * belong to no work order.
 */
class TaskReportsTest {

	// A due time of one-digit hour keeps each row on one line, whatever the time of the run.
	private static final Date DUE = new GregorianCalendar(2026, Calendar.DECEMBER, 7, 9, 5).getTime();

	/**
	 * Task ids run from 1 to count. The adapter's first two arguments are null, which is the case
	 * of a task that belongs to no work order.
	 */
	private static List<TaskPrintAdapter> tasks(int count) {
		List<TaskPrintAdapter> list = new ArrayList<TaskPrintAdapter>();
		for (int i = 0; i < count; i++) {
			Task task = new Task(i + 1, new TaskTypeDBKey(1, "Orthotic"), DUE, DUE, null, null, null, false,
					new TaskStatusTypeDBKey(1, "Open", false, 0, true, false, false), null, false, DUE, DUE);
			list.add(new TaskPrintAdapter(null, null, task));
		}
		return list;
	}

	@Test
	void taskListPrintsOneRowPerTask() throws Exception {
		// Seventy rows overflow one page, so the list runs onto a second page and prints a single
		// "Total: 70" line.
		JasperPrint print = fill("TaskList", new HashMap<String, Object>(), tasks(70));
		assertEquals(2, print.getPages().size());
		assertEquals(70, countText(print, "Orthotic"));
		assertEquals(1, countText(print, "Total: 70"));
	}

	@Test
	void briefReportPrintsOnePagePerTask() throws Exception {
		// This template puts each task on its own page, so two tasks give two pages.
		JasperPrint print = fill("TaskBasic3Inch", new HashMap<String, Object>(), tasks(2));
		assertEquals(2, print.getPages().size());
		assertEquals(2, countText(print, "Orthotic"));
	}

	@Test
	void briefListPrintsTheAdapterPrintedLineOnce() throws Exception {
		JasperPrint print = fill("TaskList3Inch", new HashMap<String, Object>(), tasks(2));
		assertEquals(2, countText(print, "Orthotic"));
		// The printed line appears once for the whole list rather than once per task, and the word
		// is never doubled.
		assertEquals(1, countText(print, "Printed "));
		assertEquals(0, countText(print, "Printed Printed"));
	}

	@Test
	void workOrderTaskSubreportPrintsEachTask() throws Exception {
		JasperPrint print = fill("WorkOrderBasicTaskSubReport", new HashMap<String, Object>(), tasks(3));
		assertEquals(3, countText(print, "Orthotic"));
	}
}
