/*
 * Supplies the Swing table models behind an appointment book, in four modes: a close-up of one
 * resource, a day view with one column per resource, a week view of one resource with a column per
 * weekday, and a capacity view that spreads one resource's simultaneous appointments across
 * numbered columns. initialize must run first; it builds one shared instance of each mode around
 * the same appointment and revision managers, and getInstance hands them out by mode constant.
 * Rows are the intervals of the current schedule display profile, and every cell is worked out on
 * demand from the managers. A filled slot yields appointment data; an empty slot yields its
 * revisions, or the resource's default location key when that location differs from the current
 * one. Every mode except the day view reads the resource set through setSelectedResource.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.utils.DateUtils;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public abstract class ScheduleDisplayDataModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Separates the appointment count from the title in the column names built by getColumnName,
	 * so a header reads count first and title on the next line.
	 */
	public static final char COLUMN_DELIMITER = '\n';
	/**
	 * Mode constants accepted by getInstance, each naming one of the shared models below.
	 */
	public static final int CLOSEUP_MODE = 0;
	public static final int DAILY_MODE = 1;
	public static final int WEEKLY_MODE = 2;
	public static final int CAPACITY_MODE = 3;
	
	/**
	 * Shared model instances, assigned only by initialize and null until it has run.
	 */
	static TableModel sWeekModel;
	static TableModel sDayModel;
	static TableModel sCloseUpModel;
	static TableModel sCapacityModel;
	
	/**
	 * Maps a mode constant to its shared model and throws IllegalArgumentException for any other
	 * value. Before initialize has run it returns null.
	 */
	static TableModel getInstance(int type) {
		switch (type) {
			case CLOSEUP_MODE: return sCloseUpModel;
			case DAILY_MODE: return sDayModel;
			case WEEKLY_MODE: return sWeekModel;
			case CAPACITY_MODE: return sCapacityModel;
			default: throw new IllegalArgumentException(" invalid type for TableModel "+type);
		}
	}
	
	/**
	 * All four models get the same manager objects, so state kept in the managers, such as top
	 * appointment keys, is seen by every mode.
	 */
	static void initialize() {
		DailyAppointmentManager apptManager = DailyAppointmentManager.getManager();
		ScheduleRevisionManager revMan = ScheduleRevisionManager.getManager();
		sDayModel = new DayModel(apptManager, revMan);
		sCloseUpModel = new CloseUpModel(apptManager, revMan);
		sWeekModel = new WeekModel(apptManager, revMan);
		sCapacityModel = new CapacityModel(apptManager, revMan);
	}
	
	/**
	 * Steps back a day at a time from the controller's time until it reaches Sunday, then builds
	 * seven labels of weekday name, two spaces and day of month. For example, if the time falls on
	 * Wednesday the 10th, the walk stops at Sunday the 7th and the labels end in 7 through 13.
	 * Calendar.add carries the day across month ends.
	 */
	public static String[] getDaysOfWeek() {
		GregorianCalendar cal = TimeController.getTime();
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			cal.add(Calendar.DAY_OF_YEAR, -1);
		}
		// Always seven labels, which fixes the week view at seven columns.
		String[] days = new String[7];
		for(int iDay=0; iDay<7; iDay++) {
			StringBuffer buf = new StringBuffer(20);
			buf.append(DateUtils.DAYS_OF_WEEK[iDay]);
			buf.append("  ");
			buf.append(cal.get(Calendar.DAY_OF_MONTH));
			days[iDay] = buf.toString();
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		return days;
	}
	
	/**
	 * Resource shown by the close-up, week and capacity modes. It is null until
	 * setSelectedResource is called, and those models dereference it without a check.
	 */
	Resource mResource = null;
	DailyAppointmentManager mAppointmentManager;
	ScheduleRevisionManager mRevisionManager;

	ScheduleDisplayDataModel(DailyAppointmentManager apptManager, ScheduleRevisionManager revisionManager) {
		mAppointmentManager = apptManager;
		mRevisionManager = revisionManager;
	}
	protected DailyAppointmentManager getDailyAppointmentManager() {
		return mAppointmentManager;
	}
	protected ScheduleRevisionManager getRevisionManager() {
		return mRevisionManager;
	}

	void setSelectedResource(Resource resource) {
		mResource = resource;
	}
	protected Resource getSelectedResource() {
		return mResource;
	}
	/**
	 * For column names, we need to calculate the number of appointments on that day. So we pass in the day (to calculate),
	 * the title for the column (either the day of the week, or the resource name)
	 * and the Resource whose appointments are counted.
	 */
	protected String getColumnName(String title, GregorianCalendar actualDay, int column, Resource resource) {
		// The count covers the given resource at the profile's current location on actualDay. For
		// example, a count of 4 and the title "Mon  7" give "4\nMon  7".
		ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
		ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
		int apptCount = 
			getDailyAppointmentManager().getAppointmentCountForDay(actualDay, resource.getDBKey(), locationKey);
		StringBuffer buf = new StringBuffer(20);
		buf.append(apptCount);
		buf.append(COLUMN_DELIMITER);
		buf.append(title);
		return buf.toString();
	}
	/**
	 * JTable picks renderers and editors by column class, so every column gets the ones registered
	 * for Appointment[], even though getValueAt can also return revisions, a location key or null.
	 */
	public Class getColumnClass(int index) {
		return Appointment[].class;
	}
	/**
	 * One row per interval of the profile. With no profile yet the table has 0 rows.
	 */
	public int getRowCount() {
		ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
		if (profile == null) return 0;
		return profile.getNumberOfIntervals();
	}
	/**
	 * Day view: one column per resource in the profile, with rows as the intervals of the
	 * controller's current day.
	 */
	static class DayModel extends ScheduleDisplayDataModel {
		DayModel(DailyAppointmentManager apptManager, ScheduleRevisionManager revisionManager) {
			super(apptManager, revisionManager);
		}
		/**
		 * Stores the given appointment as the top appointment for this resource, location and
		 * time. Values that are not Appointments are ignored.
		 */
		public void setValueAt(Object value, int row, int column) {
			if (value instanceof Appointment) {
				Appointment appointment = (Appointment)value;
				ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
				Time rowTime = prof.getTimeAtInterval(row);
				GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
				Resource resource = prof.getResources().get(column);
				getDailyAppointmentManager().setTopAppointmentKey(
					resource.getDBKey(), prof.getCurrentLocation().getDBKey(), actualTime, appointment.getDBKey()
				);
			}
		}
		
		/**
		 * Resolution order: fetch appointments for the slot; if there are none, fall back to
		 * revisions or the resource's location; otherwise attach the chosen top appointment.
		 */
		public Object getValueAt(int row, int column) {
			try {
				ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
				Resource resource = prof.getResources().get(column);
				ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
				GregorianCalendar actualTime = calculateDayAndTime(row);
				// process appointments - if any
				CellAppointmentData appointments = 
					getDailyAppointmentManager().fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
	
				// With no revisions and a matching default location, the revisions value itself is
				// returned, whether null or an empty array.
				if (appointments.getTotalAppointmentsAndOverlaps() == 0) {
					// no appointments - check for revision/holiday/deleted clinic
					ScheduleTimeRevision[] revisions = 
						getRevisionManager().fetchRevisions(actualTime, locationKey, resource.getDBKey());
					if (revisions==null || revisions.length == 0) {
						ClinicLocationDBKey resourceLocationKey = resource.getDefaultLocationKey();
						// Locations are compared by ID rather than by key object, so two separate
						// key instances for the same location count as the same location.
						if (resourceLocationKey.getID() != locationKey.getID()) {
							return resourceLocationKey;
						}
					}
					return revisions;
				}
				// find top appointment, if any:
				AppointmentDBKey topApptKey = getDailyAppointmentManager().getTopAppointmentKey(resource.getDBKey(), locationKey, actualTime);
				appointments.setTopAppointment(topApptKey);
				return appointments;
			} catch (Throwable e) {
				System.out.println("error when getting cell value ");
				e.printStackTrace();
				return null;
			}
		}
	
		/**
		 * A cell can be edited only when its slot holds at least one starting or overlapping
		 * appointment.
		 */
		public boolean isCellEditable(int row, int column) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			Time rowTime = prof.getTimeAtInterval(row);
			GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
			Resource resource = prof.getResources().get(column);
			ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
			CellAppointmentData appointments = 
				getDailyAppointmentManager().fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
			if (appointments.getTotalAppointmentsAndOverlaps() > 0) return true;
			return false;
		}
		/**
		 * The column count follows the profile's resource list, so its length and order must match
		 * the indexes that getValueAt uses.
		 */
		public int getColumnCount() {
			int returnValue;
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			returnValue = prof.getResources().size();
			return returnValue;
		}
		/**
		 * Turns a row index into that interval's time on the controller's current date.
		 */
		private GregorianCalendar calculateDayAndTime(int row) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			Time rowTime = prof.getTimeAtInterval(row);
			GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
			return actualTime;
		}
	
		/**
		 * Row 0's time supplies the day whose appointments are counted. The title is the
		 * resource's name, produced by renderName with both flags false.
		 */
		public String getColumnName(int column) {
			GregorianCalendar actualDay = calculateDayAndTime(0);
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			Resource resource = prof.getResources().get(column);
			String title = EntityNameTableCellRenderer.renderName(resource.getEntityName(), false, false);
			return getColumnName(title, actualDay, column, resource);
		}
	}
	/**
	 * Close-up view: the same cell rules as the day view, but always for the selected resource, in
	 * a single column.
	 */
	static class CloseUpModel extends ScheduleDisplayDataModel {
		CloseUpModel(DailyAppointmentManager apptManager, ScheduleRevisionManager revisionManager) {
			super(apptManager, revisionManager);
		}
		public void setValueAt(Object value, int row, int column) {
			if (value instanceof Appointment) {
				Appointment appointment = (Appointment)value;
				ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
				Time rowTime = prof.getTimeAtInterval(row);
				GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
				Resource resource = getSelectedResource();
				getDailyAppointmentManager().setTopAppointmentKey(
					resource.getDBKey(), prof.getCurrentLocation().getDBKey(), actualTime, appointment.getDBKey()
				);
			}
		}
	
		/**
		 * Unlike the day view this method has no catch, so a missing profile or selected resource
		 * throws to the caller.
		 */
		public Object getValueAt(int row, int column) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
			GregorianCalendar actualTime = calculateDayAndTime(row);
			Resource resource = getSelectedResource();
			CellAppointmentData appointments = 
					getDailyAppointmentManager().fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
			if (appointments.getTotalAppointmentsAndOverlaps() == 0) {
				// no appointments - check for revisions:
				ScheduleTimeRevision[] revisions = 
					getRevisionManager().fetchRevisions(actualTime, locationKey, resource.getDBKey());
				if (revisions==null || revisions.length == 0) {
					ClinicLocationDBKey resourceLocationKey = resource.getDefaultLocationKey();
					if (resourceLocationKey.getID() != locationKey.getID()) {
						return resourceLocationKey;
					}
				}
				return revisions;
			}
			// find top appointment, if any:
			AppointmentDBKey topApptKey = getDailyAppointmentManager().getTopAppointmentKey(resource.getDBKey(), locationKey, actualTime);
			appointments.setTopAppointment(topApptKey);
			return appointments;
		}
	
		public boolean isCellEditable(int row, int column) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			Time rowTime = prof.getTimeAtInterval(row);
			GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
			Resource resource = getSelectedResource();
			ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
			CellAppointmentData appointments = 
				getDailyAppointmentManager().fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
			if (appointments.getTotalAppointmentsAndOverlaps() > 0) return true;
			return false;
		}
		/**
		 * Only the selected resource is shown, so there is one column whatever index is asked for.
		 */
		public int getColumnCount() {
			return 1;  // closeup mode
		}
		private GregorianCalendar calculateDayAndTime(int row) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			Time rowTime = prof.getTimeAtInterval(row);
			GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
			return actualTime;
		}
	
		/**
		 * The header counts the selected resource's appointments on the day of row 0.
		 */
		public String getColumnName(int column) {
			GregorianCalendar actualDay = calculateDayAndTime(0);
			Resource resource = getSelectedResource();
			String title = EntityNameTableCellRenderer.renderName(resource.getEntityName(), false, false);
			return getColumnName(title, actualDay, column, resource);
		}
	}
	
	/**
	 * Week view: the selected resource across the seven days of the week that contains the
	 * controller date. The column picks the day and the row picks the time.
	 */
	static class WeekModel extends ScheduleDisplayDataModel {
		WeekModel(DailyAppointmentManager apptManager, ScheduleRevisionManager revisionManager) {
			super(apptManager, revisionManager);
		}
		public void setValueAt(Object value, int row, int column) {
			if (value instanceof Appointment) {
				Appointment appointment = (Appointment)value;
				ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
				ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
				// The date is shifted by column to that column's weekday before the top
				// appointment key is stored.
				GregorianCalendar actualTime = calculateDayAndTime(row, column);
				Resource resource = getSelectedResource();
				getDailyAppointmentManager().setTopAppointmentKey(
						resource.getDBKey(), locationKey, actualTime, appointment.getDBKey()
				);
			}
		}
	
		public Object getValueAt(int row, int column) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
			Resource resource = getSelectedResource();
			GregorianCalendar actualTime = calculateDayAndTime(row, column);
					
			CellAppointmentData appointments = 
					getDailyAppointmentManager().fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
			if (appointments.getTotalAppointmentsAndOverlaps() == 0) {
				// no appointments - check for revisions:
				ScheduleTimeRevision[] revisions = 
					getRevisionManager().fetchRevisions(actualTime, locationKey, resource.getDBKey());
				if (revisions==null || revisions.length == 0) {
					ClinicLocationDBKey resourceLocationKey = resource.getDefaultLocationKey();
					if (resourceLocationKey.getID() != locationKey.getID()) {
						return resourceLocationKey;
					}
				}
				return revisions;
			}
			// find top appointment, if any:
			AppointmentDBKey topApptKey = getDailyAppointmentManager().getTopAppointmentKey(resource.getDBKey(), locationKey, actualTime);
			appointments.setTopAppointment(topApptKey);
			return appointments;
		}
	
		/**
		 * Always 7, since getDaysOfWeek always returns seven labels.
		 */
		public int getColumnCount() {
			return getDaysOfWeek().length;
		}
		/**
		 * The header's day comes from row 0 of this column, so the count covers the whole weekday
		 * shown in the title.
		 */
		public String getColumnName(int column) {
			String[] names = getDaysOfWeek();
			GregorianCalendar actualDay = calculateDayAndTime(0, column);
			String title = names[column];
			Resource resource = getSelectedResource();
			return getColumnName(title, actualDay, column, resource);
		}
	
		/**
		 * Shifts the date the same way as calculateDayAndTime before checking the slot.
		 */
		public boolean isCellEditable(int row, int column) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			Time rowTime = prof.getTimeAtInterval(row);
			GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
			int day = actualTime.get(Calendar.DAY_OF_WEEK);
			int roll = (column+1-day);  // each column is number of days from column 1
			actualTime.add(Calendar.DAY_OF_YEAR, roll);
			Resource resource = getSelectedResource();
			ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
			CellAppointmentData appointments = getDailyAppointmentManager()
					.fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
			if (appointments.getTotalAppointmentsAndOverlaps() > 0) return true;
			return false;
		}
		/**
		 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so rolling by column+1-day lands
		 * on the column's weekday. For example, with the controller on Wednesday (4), column 0
		 * rolls by -3 to Sunday and column 6 rolls by +3 to Saturday, matching the labels from
		 * getDaysOfWeek.
		 */
		private GregorianCalendar calculateDayAndTime(int row, int column) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			Time rowTime = prof.getTimeAtInterval(row);
			GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
			int day = actualTime.get(Calendar.DAY_OF_WEEK);
			int roll = (column+1-day);  // each column is number of days from column 1
			actualTime.add(Calendar.DAY_OF_YEAR, roll);
			return actualTime;
		}
	}
	/**
	 * Capacity view: the selected resource's appointments in a slot are spread across numbered
	 * columns, so each cell holds at most one appointment, and an appointment keeps the same
	 * column on every row it spans.
	 */
	static class CapacityModel extends ScheduleDisplayDataModel {
		/**
		 * Passed as the empty side, starts or overlaps, of each CellAppointmentData this model
		 * builds.
		 */
		private ArrayList EMPTY = new ArrayList();
		CapacityModel(DailyAppointmentManager apptManager, ScheduleRevisionManager revisionManager) {
			super(apptManager, revisionManager);
		}
		/**
		 * Writes are logged and dropped, so no top appointment is ever recorded in this mode.
		 */
		public void setValueAt(Object value, int row, int column) {
			// should be uneditable:
			Debug.println("Trying to set appt book value at ("+row+","+column+") - IGNORED");
		}
		/**
		 * Empty slots are handled exactly as in the other views; otherwise the cell is reduced to
		 * the one appointment whose computed column is this column.
		 */
		public Object getValueAt(int row, int column) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
			Resource resource = getSelectedResource();
			Time rowTime = prof.getTimeAtInterval(row);
			GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
			CellAppointmentData apptData = 
					getDailyAppointmentManager().fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
			if (apptData.getTotalAppointmentsAndOverlaps() == 0) {
				// no appointments - check for revisions/holiday/deleted clinic
				ScheduleTimeRevision[] revisions = 
						getRevisionManager().fetchRevisions(actualTime, locationKey, resource.getDBKey());
				if (revisions==null || revisions.length == 0) {
					ClinicLocationDBKey resourceLocationKey = resource.getDefaultLocationKey();
					if (resourceLocationKey.getID() != locationKey.getID()) {
						return resourceLocationKey;
					}
				}
				return revisions;
			}
			// Returns null when no appointment in the slot lands in this column, so that cell is
			// blank.
			Appointment appt = calculateAppointmentForColumn(apptData, resource, locationKey, column);
			
			if (appt == null) return null;
			
			ArrayList appts = new ArrayList(1);
			appts.add(appt);
			Appointment[] activeStarts = apptData.getActiveStartsArray();
			Appointment[] activeOverlaps = apptData.getActiveOverlapsArray();
			int totalAppts = apptData.getTotalAppointmentsAndOverlaps();
			// The single appointment goes into the starts list when it begins exactly at this
			// row's time and into the overlaps list otherwise. The active arrays and the total
			// come from the full slot data.
			if (appt.getStartTime().equals(actualTime)) {
				return new CellAppointmentData(resource.getDBKey(), appts, EMPTY, activeStarts, activeOverlaps, totalAppts);
			} else {
				return new CellAppointmentData(resource.getDBKey(), EMPTY, appts, activeStarts, activeOverlaps, totalAppts);
			}
		}
		
		/**
		 * Appointments that start in this slot are searched before those carried over from earlier
		 * slots.
		 */
		private Appointment calculateAppointmentForColumn(CellAppointmentData cellData, Resource resource, ClinicLocationDBKey locationKey, int column) {
			Appointment[] appts = cellData.getOriginalOrderAppointments();
			Appointment appt = calculateAppointmentForColumn(appts, resource, locationKey, column);
			if (appt != null) return appt;
			appts = cellData.getOverlapAppointmentsArray();
			return calculateAppointmentForColumn(appts, resource, locationKey, column);
		}
		/**
		 * Returns the first appointment whose column equals the requested one, or null if none
		 * does.
		 */
		private Appointment calculateAppointmentForColumn(Appointment[] appts, Resource resource, ClinicLocationDBKey locationKey, int column) {
			for(int i=0;i<appts.length;i++) {
				Appointment next = appts[i];
				if (calculateColumnOfAppointment(next, resource, locationKey) == column) {
					return next;
				}
			}
			return null;
		}
		
		/**
		 * Finds an appointment's column from the slot at its start time. Appointments overlapping
		 * into that slot are placed first, each at the column found by calling this method on it,
		 * and then the slot's starting appointments take the lowest free column in their original
		 * order. For example, an overlap at column 0 and starts A then B give A column 1; B finds
		 * 0 and 1 taken, runs past the two-slot array and gets column 2. Returns -1 when the
		 * appointment is not among the starting appointments of its own start slot.
		 */
		private int calculateColumnOfAppointment(Appointment appt, Resource resource, ClinicLocationDBKey locationKey) {
			//TODO - check if overlapping appointments are also Capacity?
			// Ok, the problem is to recursively find out which column this appointment is in.
			// first check if any overlaps have higher columns to take.
			// APPROACH: For all overlaps, get their columns.
			// first, the Appointment array that we use to find out if a column is taken. Auto increment as needed
			Appointment[] positionedAppts = new Appointment[2];
			// now calculate column for each overlapping appointment
			GregorianCalendar startTime = appt.getStartTime();
			CellAppointmentData cellData = 
				getDailyAppointmentManager().fetchAppointmentsForTime(startTime, locationKey, resource.getDBKey());
			Appointment[] overlappingAppts = cellData.getOverlapAppointmentsArray();
			// Overlapping appointments are placed first so they keep the columns they were given
			// in earlier rows. A result of -1 leaves no position taken.
			for(int i=0;i<overlappingAppts.length;i++) {
				Appointment next = overlappingAppts[i];
				int columnOfNext = calculateColumnOfAppointment(next, resource, locationKey);
				if (columnOfNext>=0) {
					try {
						positionedAppts[columnOfNext] = next;
					}
					catch(ArrayIndexOutOfBoundsException e) {
						// Grows the array to exactly fit the needed index and copies the positions
						// already filled.
						Appointment[] temp = new Appointment[columnOfNext+1];
						System.arraycopy(positionedAppts, 0, temp, 0, positionedAppts.length);
						positionedAppts = temp;
						positionedAppts[columnOfNext] = next;
					}
				}
			}
			// now we have positions, check the start appointments
			Appointment[] startingAppts = cellData.getOriginalOrderAppointments();
			// i moves on only after a starting appointment has been placed, and n restarts at 0
			// for each one, so every start takes the lowest free column.
			for(int i=0, n=0; i<startingAppts.length; ) {
				Appointment next = startingAppts[i];
				for(n=0;;n++) {
					try {
						if (positionedAppts[n] == null) {
							// Appointment.equals identifies the target, so the search stops as
							// soon as its column is known.
							if (next.equals(appt)) return n;
							positionedAppts[n] = next;
							i++;
							break;
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						// found an empty slot beyond original array
						if (next.equals(appt)) return n;
						// The first index past the end counts as free, so the array grows by one
						// to hold it.
						Appointment[] temp = new Appointment[n+1];
						System.arraycopy(positionedAppts, 0, temp, 0, positionedAppts.length);
						positionedAppts = temp;
						positionedAppts[n] = next;
						i++;
						break;
					}
				}
			}
			// -1 never equals a table column index, so such an appointment is left out of every
			// column.
			Debug.println("overlapping appointment not found in starting row. Appointment: "+appt);
			return -1;
		}
		
		/**
		 * Editable whenever the slot has any appointment, whichever column that appointment ends
		 * up in.
		 */
		public boolean isCellEditable(int row, int column) {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			Time rowTime = prof.getTimeAtInterval(row);
			GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
			Resource resource = getSelectedResource();
			ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
			CellAppointmentData appointments = getDailyAppointmentManager()
					.fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
			if (appointments.getTotalAppointmentsAndOverlaps() > 0) return true;
			return false;
		}
		/**
		 * The number of capacity columns is a profile setting and does not depend on how many
		 * appointments a slot holds.
		 */
		public int getColumnCount() {
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			return prof.getCapacityViewColumnCount();
		}
		/**
		 * Indexes past the column count fall back to DefaultTableModel's naming. Others get
		 * 1-based numbers with no appointment count, so column 0 is headed "1".
		 */
		public String getColumnName(int column) {
			if (column >= getColumnCount()) return super.getColumnName(column);
			return String.valueOf(column+1);
		}
	}
}
