/*
 * Builds the single-lane model that shows one resource's day in the close-up grid. The constructor
 * stores the resource and then runs loadModelData. Loading sets the timeline to the display
 * profile's start and end hours on the current date, then walks every time unit of the lane and
 * fetches that unit's appointments. A unit with no appointments gets the resource's schedule
 * revisions instead, or failing that a marker for the resource's default location when that
 * differs from the current location. Per-unit appointment data and per-unit counts of
 * resource-consuming appointments are stored on the lane as user values, and the model observes
 * the lane before adding it alone in a group.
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
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.EntityName;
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

/**
 * Model for Close Up Day View Grid.
 */
public class CloseUpAppointmentsModel extends AppointmentBookGridModel
{
    
	private static final long serialVersionUID = 1L;
	public CloseUpAppointmentsModel( Calendar time, Resource resource, DailyAppointmentManager appointmentManager, 
         ScheduleRevisionManager revisionsManager )
    {
        super( appointmentManager, revisionsManager );
        // Assigned before loadModelData runs, because loading reads the resource for the booking
        // interval, the lane name and every appointment and revision fetch.
        this.resource = resource;
        
        loadModelData();
    }

    protected void loadModelData()
    {
        ScheduleDisplayProfile displayProfile = SchedulingClient.getScheduleDisplayProfile();
        // With no display profile nothing is loaded, and the model keeps no lanes or timeline.
        if( displayProfile == null ) return;
        
        Date currentDate = TimeController.getTime().getTime();
        Time startTime = displayProfile.getStartTime();
        Time endTime = displayProfile.getEndTime();
        
        // The timeline and its unit cover the same span, from the profile's start hour to its end
        // hour on today's date, with minutes fixed at zero.
        TimeInterval timeline = TimeInterval.create( currentDate, startTime.getHour(), 0, endTime.getHour(), 0 );
        setTimeline( timeline );
        TimeInterval timelineUnit = TimeInterval.create( currentDate, startTime.getHour(), 0, endTime.getHour(), 0 );
        setTimelineUnit( timelineUnit );
        
        ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
		ClinicLocationDBKey locationKey = location.getDBKey();
		int locationBookingInterval = location.getBookingInterval();
		int resourceBookingInterval = 0;
		if( resource != null ) {
			resourceBookingInterval = resource.getBookingInterval();
		}
		// if the resourceBookingInterval is zero (resource's unit increment doesn't have any value) then take location's unit increment
		int laneUnitSize = ( resourceBookingInterval == 0 ) ? locationBookingInterval : resourceBookingInterval;
        
        
		// For a personal name, the lane name joins the valid first, middle and last parts with
		// single spaces. Otherwise it uses the simple name, or the resource's plain name, or
		// "Unknown Resource".
		StringBuilder laneName = new StringBuilder("");
		EntityName resourceName = resource.getEntityName();
		if(resourceName != null)
		{
			if(resourceName.isPersonal())
			{
				if(StringUtilities.isValid(resourceName.getFirst()))
					laneName.append(resourceName.getFirst());
				if(StringUtilities.isValid(resourceName.getMiddle()))
					laneName.append(" ").append(resourceName.getMiddle());
				if(StringUtilities.isValid(resourceName.getLast()))
					laneName.append(" ").append(resourceName.getLast());
			}
			else
			{
				laneName.append(resourceName.getSimple());
			}
		}
		else
		{
			if(StringUtilities.isValid(resource.getName()))
				laneName.append(resource.getName());
			else
				laneName.append("Unknown Resource");
		}
		
		//only one lane for close up
		Lane lane = new Lane();
		lane.setId( "L-1" );
		lane.setSpan( 130 );
		lane.setUnitSize( laneUnitSize );
		lane.putUserValue( "appt.grid.managed.resource", resource );
		// The lane gets a clone, so the period stored on the lane is a separate object from the
		// timeline passed to setTimeline.
		lane.putUserValue( "appt.grid.lane.period", timeline.clone() );
		lane.setName( laneName.toString() );
		lane.setBounds( new Rectangle( 0, 0, 130, 400 ) ); //some non-zero height
		int unitsCount = getLaneUnitsCount( lane );
		// One slot per time unit, counting how many resource-consuming appointments cover that
		// unit.
		int overlappingAppointmentCounts[] = new int[unitsCount];
		//set all zeros
		for (int j = 0; j < overlappingAppointmentCounts.length; j++) {
			overlappingAppointmentCounts[j] = 0;
		}
		 Map<Integer, CellAppointmentData> unitBasedAppointmentsCache = new HashMap<Integer, CellAppointmentData>();
		
		 Map<AppointmentDBKey, Appointment> processedAppointmentsCache = new HashMap<AppointmentDBKey, Appointment>();
		for( int unitIdx=0; unitIdx < unitsCount; unitIdx++ ) {
            
            GregorianCalendar actualTime = (GregorianCalendar) getTimeAt(lane, unitIdx);
            CellAppointmentData appointments = 
            	getAppointmentsManager().fetchAppointmentsForTime( actualTime, locationKey, resource.getDBKey() );
            //first check if there's any appointment, there might be only revisions
            if (appointments.getTotalAppointmentsAndOverlaps() != 0 ) {
            // Only units that hold appointments are cached, keyed by unit index, so a unit with
            // only revisions has no entry.
            unitBasedAppointmentsCache.put(unitIdx, appointments);
            // The key of the appointment that must be drawn above the others in this unit; it is
            // compared against each appointment below.
            AppointmentDBKey topApptKey = 
            	getAppointmentsManager().getTopAppointmentKey( resource.getDBKey(), locationKey, actualTime );
            	LaneData topLaneObj = null;
	            Appointment[] unitAppointments = appointments.getAppointmentsArray();
	            for( Appointment appointment : unitAppointments ) {
	                // skip processed appointments
	                if( processedAppointmentsCache.get( appointment.getDBKey() ) == null ) {
	                    // Each LaneData wraps exactly one appointment, together with the unit's
	                    // shared active starts and overlaps.
	                    List<Appointment> appointmentsList = new LinkedList<Appointment>(); //storing only 1 appt to specific unit
	                    appointmentsList.add( appointment );
	                    
	                    //create a LaneData object for a time unit matching it
	                    LaneData laneObject = new LaneData();
	                    laneObject.setLane( lane ); //although we have only one per model type oriented
	                    laneObject.setData( new CellAppointmentData(appointments.getResourceKey(), 
	                    		appointmentsList, new LinkedList(), appointments.getActiveStartsArray(), 
	                    		appointments.getActiveOverlapsArray()));
	                    int duration = appointment.getDuration();	
	                    // Integer division rounds down to whole units: with 15-minute units, 45
	                    // minutes gives 3 units, and 10 minutes gives 0, which is raised to 1.
	                    int durationUnits = duration/laneUnitSize;
	                    durationUnits = (durationUnits == 0 ? 1 : durationUnits);
	                    
	                    if (appointment.isConsumesResources()) {
	                    	overlappingAppointmentCounts[unitIdx]++;
	                        if (durationUnits > 1) {
	                            // The count is spread over the following units the appointment
	                            // covers and clipped at the end of the day. For example, a 3-unit
	                            // appointment starting at unit 5 adds one to slots 5, 6 and 7.
	                            for (int j = unitIdx + 1; j < (unitIdx + durationUnits) && j < overlappingAppointmentCounts.length; j++) {
	                            		overlappingAppointmentCounts[j]++;
	                        }
	                        }
	                    }
	                    laneObject.setLocationData( unitIdx, durationUnits );
	                    
	                    //top appointment must have top zOrder, make sure it is added last, otherwise it
	                    //will be obscured by others.
	                    if( appointment.getDBKey().equals( topApptKey ) ) {
	                    	topLaneObj = laneObject;
	                    }
	                    else {
	                    	lane.add( laneObject );
	                    }
	                }
            }
	
	            // add top appointment to the end of Lane
	            if( topLaneObj != null ) {
	            	lane.add( topLaneObj );
	            }
	        }
            
            else {
            
            	// Revisions are looked up only for units without appointments. Each one becomes a
            	// single-unit, non-editable entry that holds the whole revisions array.
            	ScheduleTimeRevision[] revisions = getRevisionsManager().fetchRevisions( actualTime, locationKey, resource.getDBKey() );
            if( revisions != null && revisions.length != 0 ) {
                LaneData data = new LaneData( lane );
                data.setData( revisions ); //store revisions as an array, there might be several for a specific time unit
                data.setEditable( false );
                data.setLocationData( unitIdx, 1 );
                lane.add( data );
             }
             else {
                 ClinicLocationDBKey resourceLocationKey = resource.getDefaultLocationKey();
                 // The location IDs are compared, and a mismatch adds a non-editable single-unit
                 // entry holding the resource's default location key.
                 if( resourceLocationKey.getID() != locationKey.getID() ) {
                     LaneData data = new LaneData( lane );
                     data.setData( resourceLocationKey );
                     data.setLocationData( unitIdx, 1 );
                     data.setEditable( false );
                     lane.add( data );
                 }
              }
            }
        // The same array object is stored on every pass, so after the loop the lane holds the
        // fully counted array.
        lane.putUserValue("appt.grid.overlapping.object.counts", overlappingAppointmentCounts);
			
		}//END for
        lane.putUserValue( "appt.grid.units.data", unitBasedAppointmentsCache );
        // The model registers as an observer of the lane before adding it, so lane changes are
        // reported back to this model.
        lane.addObserver(this);
        addLane( lane );
        
        // The group holds just this lane and takes its name from it.
        LanesGroup group = new LanesGroup( lane.getName(), new Lane[] { lane } );
        addLanesGroup( group );
    }
}
