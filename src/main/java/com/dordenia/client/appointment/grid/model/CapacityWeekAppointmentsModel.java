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
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model for Capacity Week View Grid.
 */
public class CapacityWeekAppointmentsModel extends CapacityAppointmentsModel {
	
	private static final long serialVersionUID = 1L;

	public CapacityWeekAppointmentsModel(Calendar time, DailyAppointmentManager appointmentManager,
			ScheduleRevisionManager revisionsManager,Resource resource) {		
		
		super(appointmentManager, revisionsManager, time, resource);
	}

	
	
	/**
	 * Builds one lanes group per visible day of the Sunday-to-Saturday week. Each day gets one
	 * lane per unit of the resource's volume capacity, and each time unit's appointments are
	 * spread across those lanes.
	 */
	protected void loadModelData() {
		ScheduleDisplayProfile displayProfile = SchedulingClient.getScheduleDisplayProfile();
		if (displayProfile == null) return;
		
		apptColumnMap= new HashMap<>( 89 ); //89 is more then necessary
		
		ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
		int locationBookingInterval = location.getBookingInterval();
		int resourceBookingInterval = 0;
		if( resource != null ) {
			resourceBookingInterval = resource.getBookingInterval();
		}
		// if the resourceBookingInterval is zero (resource's unit increment doesn't have any value) then take location's unit increment
		int laneUnitSize = ( resourceBookingInterval == 0 ) ? locationBookingInterval : resourceBookingInterval;
		
		
		WeekDay[] weekDays = getWeekDays();
		Date startTime = weekDays[0].time.getTime();
		Date endTime = weekDays[weekDays.length-1].time.getTime();
		
		Time startHour = displayProfile.getStartTime();
		Time endHour = displayProfile.getEndTime();
		
		// The whole timeline runs from the first day at the start hour to the last day at the end
		// hour. Minutes are always zero.
		TimeInterval managedPeriod = TimeInterval.create(startTime, startHour.getHour(), 0, endTime, endHour.getHour(), 0);
		setTimeline(managedPeriod);
		// The timeline unit is a single day's window, taken from the first day's date.
		TimeInterval timelineUnit = TimeInterval.create(startTime, startHour.getHour(), 0, endHour.getHour(), 0);
		setTimelineUnit(timelineUnit);
		
		ClinicLocationDBKey locationKey = displayProfile.getCurrentLocation().getDBKey();
		//first check which week days should be hidden
		String hiddenWeekDays = SchedulingClient.getScheduleDisplayProfile().getHiddenWeekViewDays();
		boolean hasHiddenDays = StringUtilities.isValid(hiddenWeekDays);
		//set default value 
		int resourceVolumeCapacity = ((resource == null) ? 1
				: ((resource.getVolumeCapacity() == 0) ? 1 : resource
						.getVolumeCapacity()));
		for (int dayIdx = 0; dayIdx < weekDays.length; dayIdx++) {
			// A day is hidden when its Calendar.DAY_OF_WEEK value (1 for Sunday up to 7) appears
			// anywhere in the hidden-days string. This is a plain substring match.
			boolean hiddenWeekDay = hasHiddenDays
				&& hiddenWeekDays
						.indexOf(String.valueOf(weekDays[dayIdx].time
								.get(Calendar.DAY_OF_WEEK))) >= 0;

			if (!hiddenWeekDay) {
				int laneYear = weekDays[dayIdx].time.get(Calendar.YEAR);
				int laneDay = weekDays[dayIdx].time.get(Calendar.DAY_OF_YEAR);
				// Lanes of the current day are highlighted by comparing both year and day of year.
				Calendar now = Calendar.getInstance(); // today
				int year = now.get(Calendar.YEAR);
				int day = now.get(Calendar.DAY_OF_YEAR);

				TimeInterval lanePeriod = TimeInterval.create(weekDays[dayIdx].time
						.getTime(), startHour.getHour(), 0, endHour.getHour(), 0);

				// With no resource, or a capacity of 0, there is exactly one lane, so lane[0]
				// below always exists.
				Lane[] lane = new Lane[resourceVolumeCapacity];

				for (int i = 0; i < lane.length; i++) {

					Lane tempLane = new Lane();

					// Ids are "L-<day 1..7>-<lane from 0>". For example, "L-3-1" is the second
					// lane of Tuesday. Hidden days keep their number, so the ids can skip.
					tempLane.setId(new StringBuilder("L-").append(dayIdx + 1)
							.append("-").append(i).toString());
					tempLane.setSpan(130);
					tempLane.setUnitSize(laneUnitSize);
					tempLane.setName(weekDays[dayIdx].name);
					tempLane
							.setBounds(new Rectangle(0, 0, 130, 400));
					tempLane.setHighlighted((laneYear == year && laneDay == day));
					tempLane.putUserValue("appt.grid.lane.period", lanePeriod);
					if (resource != null) {
						tempLane.putUserValue("appt.grid.managed.resource", resource);
					}
					lane[i] = tempLane;

				} // end for

				LanesGroup group = new LanesGroup(weekDays[dayIdx].name, lane);
				addLanesGroup(group);
				// All lanes of a day share the period and unit size, so the first lane gives the
				// unit count for all of them.
				int unitsCount = getLaneUnitsCount (lane[0]);
				//we fetch this here for later use
				int[] overlappingAppointmentCounts = new int[unitsCount];
				for (int j = 0; j < overlappingAppointmentCounts.length; j++) {
					overlappingAppointmentCounts[j] = 0;
				}
				Map<Integer, CellAppointmentData> unitBasedAppointmentsCache = new HashMap<Integer, CellAppointmentData>();
				// Without a resource there is nothing to fetch, so the lanes stay empty.
				for (int unitIdx = 0; resource != null && unitIdx < unitsCount; unitIdx++) {

					GregorianCalendar actualTime = (GregorianCalendar) getTimeAt(lane[0], unitIdx);
					//fetch all appointments consuming resources for current unit
					CellAppointmentData appointments = getAppointmentsManager().fetchAppointmentsForTime(actualTime, locationKey, resource.getDBKey());
					if (appointments.getTotalAppointmentsAndOverlaps() == 0) {
						
						for (int i = 0; i < lane.length; i++) {
							fetchUnitRevisions(lane[i],  unitIdx, actualTime, locationKey);
						}
					}
					else {
						unitBasedAppointmentsCache.put(unitIdx, appointments);
						Appointment[] unitAppointments = appointments.getAppointmentsArray();
							

						//we wanna assure that any booked or confirmed appointment is visible
						//so we sort each such at the head of the LaneData array
						List<LaneData> individualUnitAppointments = new ArrayList<LaneData>();
						
						
						for (Appointment appointment : unitAppointments) {
							
							int duration = appointment.getDuration();
							int durationUnits = duration/laneUnitSize;
							durationUnits = (durationUnits == 0 ? 1 : durationUnits); //the least is one
							//an appointment consuming resources is counted for every unit it covers
							if (appointment.isConsumesResources()) {
								// Counting is clipped at the end of the day. With 15-minute units,
								// a 45-minute appointment starting at unit 4 adds one to units 4,
								// 5 and 6.
								overlappingAppointmentCounts[unitIdx]++;
								if (durationUnits > 1) {
									for (int j = unitIdx + 1; j < (unitIdx + durationUnits) && j < overlappingAppointmentCounts.length; j++) {
										overlappingAppointmentCounts[j]++;
									}
								}
							}

							//create a LaneData object for a time unit matching it
							List<Appointment> individualAppt = Arrays.asList(new Appointment[]{appointment});
							Appointment[] activeStarts = appointments.getActiveStartsArray();
							Appointment[] activeOverlaps = appointments.getActiveOverlapsArray();
							int totalAppts = appointments.getTotalAppointmentsAndOverlaps();
							CellAppointmentData unitData = new CellAppointmentData(resource.getDBKey(), individualAppt, 
									EMPTY, activeStarts, activeOverlaps, totalAppts);	
							LaneData laneObject = new LaneData();
							laneObject.setData(unitData);
							laneObject.setLocationData(unitIdx, durationUnits);		
							
							byte status = appointment.getStatus();
							// Statuses other than 2, 3 and 4 are inserted at index 0, so they take
							// the lowest lanes. Each later one pushes the earlier ones back. The
							// others keep their fetch order at the tail.
							if (status != 2 && status != 4 && status != 3) {
								//statuses other than 2, 3 and 4 go to the head of the list
								individualUnitAppointments.add(0, laneObject);
							}
							else {
								individualUnitAppointments.add(laneObject);
							}
						}
						//we create a rather simplistic method of adding lanes where number
						//of resource's capacity is less than number of overlapping appointments,
						//basically we iterate through capacity array and fill it in with appt obj
						if (lane.length < individualUnitAppointments.size()) {
							LaneData laneObject = null; 
							for ( int i =0, dataIdx=0; i < lane.length && dataIdx < individualUnitAppointments.size(); i++, dataIdx++) {
								laneObject = individualUnitAppointments.get(dataIdx);
								laneObject.setLane( lane[i] );
								lane[i].add(laneObject);
								
								//the remaining appointments all go to the last lane
								if(i == (lane.length -1)) {
									i=i-1;
								}
						}	} 
						else {
							//or just add each to its own lane, this will kind of work as long as the
							//number of overlapping apps doesn't exceed the number of lanes as we wanna
							//be assured that booked or confirmed appointments will still be visible
							if 	(lane.length > individualUnitAppointments.size() && individualUnitAppointments.size() != 0) {
								for (int i = 0; i < lane.length; i++) {
									 if (i <= individualUnitAppointments.size() - 1) {
			 									LaneData laneObject = individualUnitAppointments.get(i);
			 									laneObject.setLane( lane[i] );
			 									lane[i].add(laneObject);
									}
									 if (i > individualUnitAppointments.size() - 1) {
										 fetchUnitRevisions(lane[i], unitIdx, actualTime, locationKey);
									 }
								}
							}
							else {	
								// With equal counts, each lane takes exactly one appointment.
								if( individualUnitAppointments.size() > 0 ) {
									for (int i = 0; i < individualUnitAppointments.size(); i++) {
										LaneData laneObject = individualUnitAppointments.get( i );
										laneObject.setLane( lane[i] );
										lane[i].add(laneObject);
									}
								}	
								else {
									for (int i = 0; i < lane.length; i++) {

										// This is reached when there are overlaps but no
										// appointments in the unit. Lanes already holding
										// something at this unit are left as they are.
										if (lane[i].getObjectAtLocation(unitIdx) == null) {
											fetchUnitRevisions(lane[i], unitIdx, actualTime, locationKey);
										}
									}
								}	
							}	
						}
					}
				}
		
			// Every lane of a day holds the same counts array and cache instance. A change made
			// through one lane is seen by all of them.
			for (int i = 0; i < lane.length; i++) {
					//we store a reference to appointments cache here for future use; model is a mutable object/data source
				lane[i].putUserValue("appt.grid.overlapping.object.counts",  overlappingAppointmentCounts);
				lane[i].putUserValue( "appt.grid.units.data", unitBasedAppointmentsCache );
				lane[i].addObserver(this);
				this.addLane(lane[i]);
				
			}
				}
		}
		
	}
		

	/**
	 * hit testing method, allows one to know which appointments reside at a given unit
	 * @param location the hitpoint
	 * @return list of LaneData hit at location
	 */
	public List<LaneData> getLaneObjectsAt(Point location) { 
	
	// Returns an empty list when the point falls outside every lanes group.
	LanesGroup lanesGroup = findLanesGroup(location);
	
	List<LaneData> data = new ArrayList<LaneData>();
	
	if( lanesGroup ==null )	return data;

		int targetUnit = getTimeUnitAt(location);
		List<Lane> lanes = lanesGroup.getLanes();
		for (Lane lane : lanes) {
			if (! lane.getBounds().contains(location)) {continue;}
			List<LaneData> laneObjects = lane.getLaneData();
			
			
			// Walks each lane's data from the end, so entries added last, which are drawn on top,
			// come first.
			for( int i=laneObjects.size()-1; i>=0; i-- ) {
				LaneData laneData = laneObjects.get(i);
				int startIndex = laneData.getUnitIndex();
				int endIndex = startIndex + laneData.getUnitsCount();
				// A hit means the target unit lies in the half-open range from start to start plus
				// unit count.
				if( targetUnit == startIndex || ( targetUnit > startIndex && targetUnit < endIndex )) {
						data.add( laneData );
			} 
		}
	}
	return data;
}
	private WeekDay[] getWeekDays() {
		GregorianCalendar cal = TimeController.getTime();
			// Walks back to the Sunday on or before the current time, so index 0 is always Sunday.
			// DAYS_OF_WEEK_EXT must list days in that same order.
			while ( cal.get( Calendar.DAY_OF_WEEK ) != Calendar.SUNDAY ) {
				cal.add( Calendar.DAY_OF_YEAR, -1 );
			}
			
			WeekDay[] days = new WeekDay[7];
			for ( int iDay = 0; iDay < 7; iDay++ ) {
				StringBuffer buf = new StringBuffer (20);
				buf.append( DateUtils.DAYS_OF_WEEK_EXT[iDay] ).append( "  " ).append( cal.get( Calendar.DAY_OF_MONTH ) );		
				// Each day stores a clone, so the later cal.add calls do not move the dates
				// already stored.
				days[iDay] = new WeekDay( buf.toString(), (Calendar)cal.clone() );
				cal.add( Calendar.DAY_OF_YEAR, 1 );
			}

		return days;
	}
	
	class WeekDay {
		String name;
		Calendar time;
		
		WeekDay(String name, Calendar time) {
			super();
			this.name = name;
			this.time = time;
		}
	}

}
