/*
 * Builds a read-only week grid of day lanes, Sunday to Saturday, for the profile's current clinic
 * location. When a resource is set, every time unit is filled with appointment blocks that cannot
 * be edited. Every unit also gets a one-unit marker: its schedule revisions, or, when there are
 * none and the resource's default location differs, that location key. The constructor stores the
 * resource before loadModelData reads it. getWeekDays supplies WeekDay entries, and results reach
 * each lane as user values keyed by "appt.grid..." strings.
 */
package com.dordenia.client.appointment.grid.model;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.DailyAppointmentManager;
import com.dordenia.client.appointment.ScheduleDisplayProfile;
import com.dordenia.client.appointment.ScheduleRevisionManager;
import com.dordenia.client.appointment.TimeController;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.LanesGroup;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.utils.DateUtils;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;

import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WeekAvailabilityAppointmentsModel extends AppointmentBookGridModel {
	private static final long serialVersionUID = 1L;
	
	public WeekAvailabilityAppointmentsModel(Calendar currentTime, DailyAppointmentManager manager, 
			ScheduleRevisionManager revisionManager, Resource resource) {
		super(manager, revisionManager);
		this.resource = resource;
		loadModelData();
	}
	
	@Override
	protected void loadModelData() {
		ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
		// No display profile means no lanes are built.
		if(profile == null) return;
		ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
		int locationBookingInterval = location.getBookingInterval();
		int resourceBookingInterval = 0;
		if(resource != null) {
			resourceBookingInterval = resource.getBookingInterval();
		}
		// Zero, or no resource, falls back to the location's interval; location 15 with resource 0
		// gives 15-unit lanes.
		int laneUnitSize = resourceBookingInterval == 0 ? locationBookingInterval : resourceBookingInterval;
		WeekDay[] weekDays = getWeekDays();
		Date startTime = weekDays[0].time.getTime();
		Date endTime = weekDays[weekDays.length - 1].time.getTime();
		Time startHour = profile.getStartTime();
		Time endHour = profile.getEndTime();
		TimeInterval managedPeriod = TimeInterval.create(startTime, 
				startHour.getHour(), 0, endTime, endHour.getHour(), 0);
		setTimeline(managedPeriod);
		// One day's span from start hour to end hour, anchored on the first day.
		TimeInterval timelineUnit = TimeInterval.create(startTime, startHour.getHour(), 0, endHour.getHour(), 0);
		setTimelineUnit(timelineUnit);
		String hiddenWeekDays = SchedulingClient.getScheduleDisplayProfile().getHiddenWeekViewDays();
		boolean hasHiddenDays = StringUtilities.isValid(hiddenWeekDays);
		for(int dayIdx = 0; dayIdx < weekDays.length; dayIdx++) {
			// Looks for the Calendar day-of-week digit (Sunday 1 to Saturday 7) in the setting;
			// "7" hides only Saturday.
			boolean hiddenWeekDay = hasHiddenDays && hiddenWeekDays.indexOf(weekDays[dayIdx].time.get(Calendar.DAY_OF_WEEK) + "") >= 0;
			if(hiddenWeekDay) continue;
			Lane lane = new Lane();
			// Ids keep the day position, so ids of hidden days are simply absent.
			lane.setId("L-" + (dayIdx + 1));
			lane.setSpan(130);
			lane.setUnitSize(laneUnitSize);
			lane.setName(weekDays[dayIdx].name);
			lane.setBounds(new Rectangle(0, 0, 130, 400));
			int laneYear = weekDays[dayIdx].time.get(Calendar.YEAR);
			int laneDay = weekDays[dayIdx].time.get(Calendar.DAY_OF_YEAR);
			// Compares against the system clock, so only a lane dated today is highlighted.
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			int day = now.get(Calendar.DAY_OF_YEAR);
			lane.setHighlighted(laneYear == year && laneDay == day);
			TimeInterval lanePeriod = TimeInterval.create(weekDays[dayIdx].time.getTime(), startHour.getHour(), 
					0, endHour.getHour(), 0);
			lane.putUserValue("appt.grid.lane.period", lanePeriod);
			if(resource != null) {
				lane.putUserValue("appt.grid.managed.resource", resource);
			}
			ClinicLocationDBKey locationKey = profile.getCurrentLocation().getDBKey();
			if(resource != null) {
				int unitsCount = getLaneUnitsCount(lane);
				int[] overlappingAppointmentCounts = new int[unitsCount];
				for(int j = 0; j < overlappingAppointmentCounts.length; j++) overlappingAppointmentCounts[j] = 0;
				Map<Integer, CellAppointmentData> unitBasedAppointmentsCache = new HashMap<Integer, CellAppointmentData>();
				Map<AppointmentDBKey, Appointment> processedAppointmentsCache = new HashMap<AppointmentDBKey, Appointment>();
				for(int unitIdx = 0; unitIdx < unitsCount; unitIdx++) {
					GregorianCalendar actualTime = (GregorianCalendar)getTimeAt(lane, unitIdx);
					CellAppointmentData appointments = getAppointmentsManager().
						fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
					// Revisions are fetched for every unit whether or not it holds appointments,
					// so a marker can sit under appointment blocks.
					ScheduleTimeRevision[] revisions = getRevisionsManager().
						fetchRevisions(actualTime, locationKey, resource.getDBKey());
					if(revisions != null && revisions.length != 0) {
						LaneData data = new LaneData(lane);
						data.setData(revisions);
						data.setEditable(false);
						data.setLocationData(unitIdx, 1);
						lane.add(data);
					}
					else {
						ClinicLocationDBKey resourceLocationKey = resource.getDefaultLocationKey();
						if(resourceLocationKey.getID() != locationKey.getID()) {
							LaneData data = new LaneData(lane);
							data.setData(resourceLocationKey);
							data.setLocationData(unitIdx, 1);
							data.setEditable(false);
							lane.add(data);
						}
					}
					// Every unit is cached by index, including units with no appointments.
					unitBasedAppointmentsCache.put(unitIdx, appointments);
					AppointmentDBKey topApptKey = getAppointmentsManager().
						getTopAppointmentKey(resource.getDBKey(), locationKey, actualTime);
					LaneData topLaneObj = null;
					Appointment[] unitAppointments = appointments.getAppointmentsArray();
					// Expects a non-null appointments array for each unit, since nothing here
					// checks for null.
					for(Appointment appointment : unitAppointments) {
						if(processedAppointmentsCache.get(appointment.getDBKey()) != null) continue;
						List<Appointment> appointmentsList = new LinkedList<Appointment>();
						appointmentsList.add(appointment);
						LaneData laneObject = new LaneData();
						laneObject.setLane(lane);
						laneObject.setData(new CellAppointmentData(appointments.getResourceKey(), appointmentsList, 
								new LinkedList<Appointment>(), appointments.getActiveStartsArray(), 
									appointments.getActiveOverlapsArray()));
						int duration = appointment.getDuration();
						int durationUnits = duration / laneUnitSize;
						// Truncating division with a floor of 1: with 15-unit lanes, 40 spans 2
						// units and 5 spans 1.
						durationUnits = durationUnits == 0 ? 1 : durationUnits;
						// Only resource-consuming appointments raise counts, from the start unit
						// for durationUnits units, stopping at the array end. Example: unitIdx 10,
						// 4 units and 12 units in the lane raise counts 10 and 11.
						if(appointment.isConsumesResources()) {
							overlappingAppointmentCounts[unitIdx]++;
							if(durationUnits > 1) {
								for(int j = unitIdx + 1; j < unitIdx + durationUnits && j < overlappingAppointmentCounts.length; j++) {
									overlappingAppointmentCounts[j]++;
								}
							}
						}
						laneObject.setLocationData(unitIdx, durationUnits);
						// Every block in this grid is non-editable.
						laneObject.setEditable(false);
						// The top appointment's block is kept back so it can be added after the
						// others.
						if(appointment.getDBKey().equals(topApptKey)) topLaneObj = laneObject;
						else lane.add(laneObject);
					}
					// the top appointment is added last so it is drawn above the others
					if(topLaneObj != null) lane.add(topLaneObj);
					// The same array object is put again on each unit, keeping the lane value
					// current.
					lane.putUserValue("appt.grid.overlapping.object.counts", overlappingAppointmentCounts);
				}
				lane.putUserValue("appt.grid.units.data", unitBasedAppointmentsCache);
			}
			// The model observes each lane, and each lane becomes a one-lane group with its own
			// name.
			lane.addObserver(this);
			addLane(lane);
			addLanesGroup(new LanesGroup(lane.getName(), new Lane[] { lane } ));
		}
	}

	/**
	 * Walks the TimeController calendar back to Sunday, so a Friday goes back five days, then
	 * makes seven days. Each day is labelled with the DAYS_OF_WEEK entry, two spaces and the day
	 * of month. It also gets a cloned calendar that the following add does not affect.
	 */
	private WeekDay[] getWeekDays() {
		GregorianCalendar cal = TimeController.getTime();
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			cal.add(Calendar.DAY_OF_YEAR, -1);
		}
		WeekDay[] days = new WeekDay[7];
		for (int iDay = 0; iDay < 7; iDay++) {
			StringBuffer buf = new StringBuffer(20);
			buf.append(DateUtils.DAYS_OF_WEEK[iDay]);
			buf.append("  ");
			buf.append(cal.get(Calendar.DATE));
			days[iDay] = new WeekDay(buf.toString(), (Calendar) cal.clone());
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		return days;
	}

	/**
	 * Holds one day's lane label and calendar date.
	 */
	class WeekDay {
		String name;
		Calendar time;
		
		WeekDay(String name, Calendar time) {
			this.name = name;
			this.time = time;
		}
	}
}
