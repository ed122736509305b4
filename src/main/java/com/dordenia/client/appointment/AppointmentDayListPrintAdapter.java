/*
 * Wraps one time slot of a printed day list and supplies its time, service, memo and patient
 * strings. The appointment may be null for an empty slot; then service, memo and patient return
 * null, while the time still prints.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.workflow.Task;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AppointmentDayListPrintAdapter {
	private static final String CANCELLED_LABEL	= "  * CANCELLED *  ";
	private static final String NO_SHOW_LABEL	= "  * NO SHOW *    ";
	private static final String REBOOKED_LABEL	= "  * REBOOKED *   ";
	
	private Appointment mEntry;
	private Time mTime;
	
	public AppointmentDayListPrintAdapter(Appointment entry, Time time) {
		mEntry = entry;
		mTime = time;
	}
	
	public String getTime() {
		// Only the hour and minute are set on today's calendar; the date part does not matter
		// because only a time is formatted.
		GregorianCalendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, mTime.getHour());
		cal.set(Calendar.MINUTE, mTime.getMinute());
		return DateField.getShortTimeFormat().format(cal.getTime());
	}
	
	public String getService() {
		if (mEntry != null) {
			String service;
			// status codes: 2 cancelled, 3 rebooked, 4 no show
			switch (mEntry.getStatus()) {
			case 2:
				service = CANCELLED_LABEL;
				break;
			case 3:
				service = REBOOKED_LABEL;
				break;
			case 4:
				service = NO_SHOW_LABEL;
				break;
			default:
				// Any other status shows the appointment type's name.
				service = mEntry.getTypeKey().getName();
				break;
			}
			
			return service;
		}
		return null;
	}
	
	public String getMemo() {
		if (mEntry == null) {
			return null;
		}
		Task [] tasks = mEntry.getTasks();
		// The memo comes first, then the task names. The four-space separator is added only when
		// the memo is non-empty, and the trailing ", " is removed; an empty memo with tasks A and
		// B gives "Tasks: A, B".
		StringBuffer buf = new StringBuffer(mEntry.getMemo());
		if (tasks != null && tasks.length > 0) {
			if (buf.length() != 0) {
				buf.append("    ");
			}
			buf.append("Tasks: ");
			for (int i = 0; i < tasks.length; i ++) {
				buf.append(tasks[i].getTypeKey().getName());
				buf.append(", ");
			}
			buf.delete(buf.length() - 2, buf.length());
		}
		return buf.toString();
	}
	
	public String getPatient() {
		if (mEntry != null) {
			PersonalName pName=mEntry.getPatientKey().getPersonalName();
			StringBuffer buf = new StringBuffer(50);
			// Printed as "Last,First Middle", with no space after the comma.
			buf.append(pName.getLast()).append(',').append(pName.getFirst()).append(' ').append(pName.getMiddle());
			return buf.toString();
		}
		return null;
	}
}
