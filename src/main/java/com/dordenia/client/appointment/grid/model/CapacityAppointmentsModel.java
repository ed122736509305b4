/*
 * Builds a capacity grid for one resource on the current day. It makes one lane per unit of volume
 * capacity, or a single lane, and each lane spans the display profile's hours cut into
 * booking-interval units. loadModelData walks the units in order and fetches each unit's
 * appointments. It wraps each appointment in its own LaneData and spreads these across the lanes.
 * Units or lanes left without appointments get schedule revisions or a foreign-location marker
 * from fetchUnitRevisions. All lanes share one per-unit count of resource-consuming appointments
 * and one cache of fetched cell data, and calculateColumnOfAppointment memoizes overlap columns in
 * apptColumnMap.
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
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.Time;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unused" })
public class CapacityAppointmentsModel extends AppointmentBookGridModel {
	private static final long serialVersionUID = 1L;
	// Memo of appointment to column, with -1 for one not placed; a new map is made on each
	// loadModelData, so columns cached before a reload are dropped.
	protected HashMap<Appointment,Integer> apptColumnMap;
	// One shared list passed as the overlap list of every single-appointment CellAppointmentData
	// built below.
	protected ArrayList<Appointment> EMPTY = new ArrayList<Appointment>();
	
	public CapacityAppointmentsModel(
		DailyAppointmentManager appointmentsManager,
		ScheduleRevisionManager revisionsManager,
		Calendar currentTime,
		Resource resource
	) {
		super(appointmentsManager, revisionsManager);
		
		// Set before loadModelData because the lane count, unit size and every fetch depend on it;
		// null gives one empty lane.
		this.resource = resource;
		
		loadModelData();
	}
	@Override
	protected void loadModelData() {
		
		ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
		// With no display profile nothing is built and apptColumnMap stays null.
		if (profile == null) return;
		
		apptColumnMap = new HashMap<Appointment,Integer>(89);
		
		Date currentDate = TimeController.getTime().getTime();
		Time startTime = profile.getStartTime();
		Time endTime = profile.getEndTime();
		
		// Only whole hours are used, so a profile running 8:30 to 17:45 gives a timeline from 8:00
		// to 17:00.
		TimeInterval timeline = TimeInterval.create(currentDate,
			startTime.getHour(), 0,
			endTime.getHour(), 0);
			
		setTimeline(timeline);
		
		TimeInterval timelineUnit = TimeInterval.create(currentDate,
			startTime.getHour(), 0,
			endTime.getHour(), 0);
		setTimelineUnit(timelineUnit);

		ClinicLocation location =
			SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
		ClinicLocationDBKey locationKey = location.getDBKey();
		
		int locationBookingInterval = location.getBookingInterval();
		int resourceBookingInterval = 0;
		if (resource != null) resourceBookingInterval = resource.getBookingInterval();
		
		// the resource's booking interval wins over the location's one when set
		int laneUnitSize = (resourceBookingInterval == 0) ? 
			locationBookingInterval : resourceBookingInterval;
		
		int lanesCount = (resource == null) ? 1 :
			(resource.getVolumeCapacity() == 0) ? 1 : resource.getVolumeCapacity();
		
		Lane[] capacityLanes = new Lane[lanesCount];
		for (int i = 0; i < capacityLanes.length; i++) {
			int laneId = i+1;
			Lane lane = new Lane();
			lane.setId("L-" + laneId);
			lane.setSpan(130);
			lane.setUnitSize(laneUnitSize);
			if (resource != null)
				lane.putUserValue("appt.grid.managed.resource", resource);
			// Each lane gets its own clone of the timeline, so changing one lane's period does not
			// move the others.
			lane.putUserValue("appt.grid.lane.period", getTimeline().clone());
			lane.setName(String.valueOf(laneId));
			lane.setBounds(new Rectangle(0, 0, 130, 400));
			
			capacityLanes[i] = lane;
		}
		
		// All lanes share unit size and period, so the first lane's unit count holds for every
		// lane.
		int unitsCount = getLaneUnitsCount(capacityLanes[0]);
		
		// One counter per time unit, shared by all lanes, counting appointments that consume the
		// resource at that unit.
		int[] overlappingAppointmentCounts = new int[unitsCount];
		for (int i = 0; i < overlappingAppointmentCounts.length; i++) {
			overlappingAppointmentCounts[i] = 0;
		}
	
		Map<Integer, CellAppointmentData> unitBasedAppointmentsCache = new HashMap<Integer, CellAppointmentData>();
		
		// Without a resource there is nothing to fetch, so the lanes stay empty.
		for (int unitIdx = 0; resource != null && unitIdx < unitsCount; unitIdx++) {
			
			// Start time of this unit, used as the key for both the appointment fetch and the
			// revision fetch.
			GregorianCalendar actualTime = (GregorianCalendar)getTimeAt(capacityLanes[0], unitIdx);
			
			// does not matter which lane numerically, because we cache it in ourselves
			CellAppointmentData appointments = getAppointmentsManager().fetchAppointmentsForTime(
				actualTime, locationKey, resource.getDBKey());
			
			// An empty unit lets every lane show the revisions, or the location marker, for this
			// time.
			if (appointments.getTotalAppointmentsAndOverlaps() == 0) {
			
				for (int i = 0; i < capacityLanes.length; i++) {
					fetchUnitRevisions(capacityLanes[i], unitIdx, actualTime, locationKey);
				}
				
			} else {
				
				// Only units that have appointments are cached, keyed by unit index.
				unitBasedAppointmentsCache.put(unitIdx, appointments);
				
				Appointment[] unitAppointments = appointments.getAppointmentsArray();
				
				List<LaneData> individualUnitAppointments = new ArrayList<LaneData>();
				
				for (Appointment appointment : unitAppointments) {
					int duration = appointment.getDuration();
					// Integer division drops partial units: 50 minutes at a 15-minute interval
					// gives 3 units, and 10 minutes gives 0, raised to 1 below.
					int durationUnits = duration / laneUnitSize;
					// an appointment always takes at least one unit
					durationUnits = durationUnits == 0 ? 1 : durationUnits;
					
					if (appointment.isConsumesResources()) {
						overlappingAppointmentCounts[unitIdx]++;
						if (durationUnits > 1) {
							// The count also spreads over the units the appointment runs into,
							// stopping at the end of the day: starting at unit 34 of 36 with 3
							// units, it counts units 34 and 35.
							for (int j = unitIdx + 1; (j < unitIdx + durationUnits) && (j < overlappingAppointmentCounts.length); j++) {
								overlappingAppointmentCounts[j]++;
							}
						}
					}

					// Each LaneData holds just this appointment, but it carries the whole cell's
					// active starts, active overlaps and total.
					List<Appointment> individualAppt = Arrays.asList(appointment);
					Appointment[] activeStarts = appointments.getActiveStartsArray();
					Appointment[] activeOverlaps = appointments.getActiveOverlapsArray();
					int totalAppts = appointments.getTotalAppointmentsAndOverlaps();

					CellAppointmentData unitData = new CellAppointmentData(resource.getDBKey(), individualAppt, 
							EMPTY, activeStarts, activeOverlaps, totalAppts);
					
				    LaneData laneObject = new LaneData();
				    laneObject.setData(unitData);
					laneObject.setLocationData(unitIdx, durationUnits);
					byte status = appointment.getStatus();
					// Appointments with status 2, 3 or 4 go to the back of the list and all others
					// to the front, so the others take the lower-numbered lanes.
					if (status == 2 || status == 4 || status == 3)
					{
					    individualUnitAppointments.add(laneObject);
					} else {
						individualUnitAppointments.add(0, laneObject);
					}
				}

				if (capacityLanes.length < individualUnitAppointments.size()) {
					// surplus appointments all go into the last lane
					for (int i = 0, dataIdx = 0; (i < capacityLanes.length) && (dataIdx < individualUnitAppointments.size()); i++, dataIdx++) {
						// With 2 lanes and 4 appointments, item 0 goes to lane 1, then i is
						// stepped back after each pass at the last index, so items 1, 2 and 3 all
						// land in lane 2.
						LaneData laneObject = individualUnitAppointments.get(dataIdx);
						laneObject.setLane(capacityLanes[i]);
						capacityLanes[i].add(laneObject);
						if (i == capacityLanes.length - 1) {
							i --;
						}
					}
				} else if (capacityLanes.length > individualUnitAppointments.size() && individualUnitAppointments.size() != 0) {
					for (int i = 0; i < capacityLanes.length; i++) {
						if (i <= individualUnitAppointments.size() - 1) {
							LaneData laneObject = individualUnitAppointments.get(i);
							laneObject.setLane(capacityLanes[i]);
							capacityLanes[i].add(laneObject);
						}
						if (i > individualUnitAppointments.size() - 1){
							fetchUnitRevisions(capacityLanes[i], unitIdx, actualTime, locationKey);
						}
					}
				} else if (individualUnitAppointments.size() > 0){
					for (int i = 0; i < individualUnitAppointments.size()  ; i++) {
						LaneData laneObject = individualUnitAppointments.get(i);
						laneObject.setLane(capacityLanes[i]);
						capacityLanes[i].add(laneObject);
					}
				} else {
					// Reached only when the list is empty; any lane with nothing yet at this unit
					// gets revisions.
					for (int i = 0; i < capacityLanes.length; i++) {
						if (capacityLanes[i].getObjectAtLocation(unitIdx) == null) {
							fetchUnitRevisions(capacityLanes[i], unitIdx, actualTime, locationKey);
						}
					}
				}
			}
		}

		// Every lane gets the same count array and cache map, becomes observed by this model, and
		// forms its own one-lane group named after it.
		for (int i = 0; i < capacityLanes.length; i++) {
			capacityLanes[i].putUserValue("appt.grid.overlapping.object.counts", overlappingAppointmentCounts);
			capacityLanes[i].putUserValue("appt.grid.units.data", unitBasedAppointmentsCache);
			capacityLanes[i].addObserver(this);
			addLane(capacityLanes[i]);
			addLanesGroup(new LanesGroup(capacityLanes[i].getName(), new Lane[] { capacityLanes[i] }));
		}
	}
	// Adds one non-editable, one-unit object to the lane at unitIdx: the revisions if any exist,
	// otherwise the resource's default location key when it differs from the current location. It
	// reads resource, so it is only called with a resource set.
	protected void fetchUnitRevisions(Lane lane, int unitIdx, GregorianCalendar actualTime,
			ClinicLocationDBKey locationKey) {

		ScheduleTimeRevision[] revisions =
			getRevisionsManager().fetchRevisions(actualTime, locationKey, resource.getDBKey());
		
		// Revisions take priority; the location marker is only added when there are none.
		if (revisions != null && revisions.length != 0) {
			LaneData data = new LaneData();
			data.setLane(lane);
			data.setEditable(false);
			data.setData(revisions);
			data.setLocationData(unitIdx, 1);
			lane.add(data);
				
		} else {
			ClinicLocationDBKey resourceLocationKey = resource.getDefaultLocationKey();
			// resource belongs to another location: mark the unit with that location
			if (resourceLocationKey.getID() != locationKey.getID()) {
				LaneData data = new LaneData();
				data.setLane(lane);
				data.setEditable(false);
				data.setLocationData(unitIdx, 1);
				data.setData(resourceLocationKey);
				lane.add(data);
			}
		}		
	}
	// Hit test: for each lane whose bounds hold the point, it collects objects whose units cover
	// the point's time unit, walking from the last added to the first. An object covers units from
	// getUnitIndex up to, but not including, getUnitIndex plus getUnitsCount, and the equality
	// test still matches an object with a zero count.
	@Override
	public List<LaneData> getLaneObjectsAt(Point location) {
		
		List<LaneData> data = new ArrayList<LaneData>();
		int targetUnit = getTimeUnitAt(location);
		
		List<Lane> lanes = getLanes();
		
		for (Iterator<Lane> it = lanes.iterator(); it.hasNext(); ) {
			Lane lane = it.next();
			if (!lane.getBounds().contains(location)) continue;
			
			// we now have the lane; iterate over multiple appts
			List<LaneData> laneObjects = lane.getLaneData();
			for (int i = laneObjects.size() - 1; i >= 0; i--) {
				LaneData laneData = laneObjects.get(i);
				int startIndex = laneData.getUnitIndex();
				int endIndex = startIndex + laneData.getUnitsCount();
				if ((targetUnit == startIndex) || (targetUnit > startIndex && targetUnit < endIndex)) {
					data.add(laneData);
				}
			}
		}
		return data;
	}
	// Searches the cell's starting appointments first and falls back to its overlapping ones; it
	// returns null if neither holds an appointment in that column.
	protected Appointment calculateAppointmentForColumn(CellAppointmentData cellData,
		Resource resource, ClinicLocationDBKey locationKey, int column) {
	
		Appointment[] appts = cellData.getOriginalOrderAppointments();
		Appointment appt = calculateAppointmentForColumn(appts, resource, locationKey, column);
		if (appt != null) return appt;
		
		appts = cellData.getOverlapAppointmentsArray();
		return calculateAppointmentForColumn(appts, resource, locationKey, column);
	}
	private Appointment calculateAppointmentForColumn(Appointment[] appts,
			Resource resource, ClinicLocationDBKey locationKey, int column) {
		
		for (int i = 0; i < appts.length; i++) {
			Appointment next = appts[i];
			if (calculateColumnOfAppointment(next, resource, locationKey) == column) return next;
		}
		return null;
	}
	// Columns come from the cell at the appointment's start time. Overlapping appointments, whose
	// columns are worked out recursively and memoized, are placed first. The starting appointments
	// then take the first free column in their original order until the target is reached. For
	// example, if an overlap holds column 0 and the starts are A then the target, A gets 1 and the
	// target gets 2.
	private int calculateColumnOfAppointment(Appointment appt, Resource resource,
		ClinicLocationDBKey locationKey) {
		
		Integer cachedCol = apptColumnMap.get(appt);
		if (cachedCol != null) return cachedCol.intValue();

		Appointment[] positionedAppts = new Appointment[2];
		GregorianCalendar startTime = appt.getStartTime();
		CellAppointmentData cellData =
			getAppointmentsManager().fetchAppointmentsForTime(startTime,
				locationKey, resource.getDBKey());
		
		Appointment[] overlappingAppts = cellData.getOverlapAppointmentsArray();
		
		for (int i = 0; i < overlappingAppts.length; i++) {
			Appointment next = overlappingAppts[i];
			int columnOfNext = calculateColumnOfAppointment(next, resource, locationKey);
			// An overlap whose column could not be found takes no column.
			if (columnOfNext < 0) continue;
			try {
				// The array starts with two slots and grows to fit any higher column.
				positionedAppts[columnOfNext] = next;
			} catch (ArrayIndexOutOfBoundsException e) {
				// grow it ....
				Appointment[] temp = new Appointment[columnOfNext + 1];
				System.arraycopy(positionedAppts, 0, temp, 0, positionedAppts.length);
				positionedAppts = temp;
				positionedAppts[columnOfNext] = next;
			}
		}

		Appointment[] startingAppts = cellData.getOriginalOrderAppointments();
		
		for (int iAppt = 0; iAppt < startingAppts.length; /*see below*/) {
			Appointment next = startingAppts[iAppt];
			 
			for (int iColumn = 0;; iColumn++) {
				try {
					if (positionedAppts[iColumn] == null) {
						if (next.equals(appt)) {
							apptColumnMap.put(appt, new Integer(iColumn));
							
							// we are done
							return iColumn;
						} else {
							positionedAppts[iColumn] = next;
							// now go to the next appointment
							iAppt++;
							
							// and break out of the for loop
							break;
						}					
					} // else continue;
					// assert: cannot throw ArrayIndexOutOfBounds at this point
					
				} catch (ArrayIndexOutOfBoundsException e) {
					if (next.equals(appt)) {
						apptColumnMap.put(appt, new Integer(iColumn));
						
						return iColumn;
						
					} else {
						// Running past the end means every column so far is taken, so the array
						// grows to cover this column.
						Appointment[] temp = new Appointment[iColumn + 1];
						System.arraycopy(positionedAppts, 0, temp, 0, positionedAppts.length);
						positionedAppts = temp;
						positionedAppts[iColumn] = next;
						
						// now go to the next appointment
						iAppt++;
						// and break out of the for loop
						break;
					}
				}
			}
		}
		
		// must not be here
		Debug.println("overlapping appointment not found in starting row. " +
			"Appointment: " + appt);
		
		// Caching -1 stops later calls from repeating the failed search.
		apptColumnMap.put(appt, new Integer(-1));
		return -1;
	}

}
