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
 * Builds one lane per resource in the display profile for the current clinic location. Revision
 * and other-location markers are checked for every unit alongside appointments, and nothing drawn
 * here is editable.
 */
public class DayAvailabilityAppointmentsModel extends AppointmentBookGridModel
{
	//------------------------------------------------------------------
	// INSTANCE VARIABLES
	//------------------------------------------------------------------
	
	private static final long serialVersionUID = 1L;
	
	//------------------------------------------------------------------
	// CONSTRUCTOR METHODS
	//------------------------------------------------------------------

    public DayAvailabilityAppointmentsModel(Calendar currentTime, DailyAppointmentManager apptManager, ScheduleRevisionManager revisionsManager)
    {
    	super(apptManager, revisionsManager);
        // Loading runs inside the constructor, so a subclass override of loadModelData would run
        // before that subclass's own fields are initialised.
        loadModelData();
    }
    
    //------------------------------------------------------------------
	// PROTECTED METHODS
	//------------------------------------------------------------------
    
	protected void loadModelData()
    {
        ScheduleDisplayProfile sdp = SchedulingClient.getScheduleDisplayProfile();
        // Without a display profile the model is left with no timeline and no lanes.
        if(sdp == null)
            //Probably we do not have the data
            return;

        Date currentDate = TimeController.getTime().getTime();

        // Draw the timeline first
        Time sTime = sdp.getStartTime();
        Time eTime = sdp.getEndTime();
        // Only the hour of the start and end times is used, so 8:30 to 17:45 becomes 8:00 to
        // 17:00.
        TimeInterval tl = TimeInterval.create(currentDate, sTime.getHour(), 0, eTime.getHour(), 0);
        this.setTimeline(tl);

        //This will do for timeline unit too.
        TimeInterval tlu = TimeInterval.create(currentDate, sTime.getHour(), 0, eTime.getHour(), 0);
        this.setTimelineUnit(tlu);

        ClinicLocation currentLocation = sdp.getCurrentLocation();
        // The current location must be non-null, because its key scopes every fetch below.
        ClinicLocationDBKey clDBKey = currentLocation.getDBKey();
        int timeUnitSize = currentLocation.getBookingInterval();

        //Add classes for lanes
        List<Resource> resources = sdp.getResources();

        for(int i=0;i<resources.size();i++)
        {
            Resource res = resources.get(i);
            int resUnitSize = res.getBookingInterval();
            int laneUnitSize = resUnitSize == 0 ? timeUnitSize : resUnitSize; //0 means inherit the clinic location's booking interval
      
            StringBuilder laneName = new StringBuilder("");
            EntityName n = res.getEntityName();

            if(n != null)
            {
                if(n.isPersonal())
                {
                    if(StringUtilities.isValid(n.getFirst()))
                        laneName.append(n.getFirst());
                    if(StringUtilities.isValid(n.getMiddle()))
                        laneName.append(" ").append(n.getMiddle());
                    if(StringUtilities.isValid(n.getLast()))
                        laneName.append(" ").append(n.getLast());
                }
                else
                    laneName.append(n.getSimple());
            }
            else
            {
                if(StringUtilities.isValid(res.getName()))
                    laneName.append(res.getName());
                else
                    laneName.append("Resource [").append(i+1).append("]");
            }

            Lane lane = new Lane();
            lane.setId("L-"+(i+1));
            lane.setSpan(130);
            lane.setUnitSize(laneUnitSize);
            lane.putUserValue("appt.grid.managed.resource", res);
            lane.putUserValue("appt.grid.lane.period", tl.clone());

            lane.setName(laneName.toString());
            lane.setBounds(new Rectangle(0, 0, 130, 400));

            
            //Get time length for this res, so we can get every interval's number of
            //appointments.
            int totalUnits = this.getLaneUnitsCount(lane);
            int[] overlaps = new int[totalUnits];
            for(int k=0;k<overlaps.length;k++)
                overlaps[k] = 0;

            Map<Integer, CellAppointmentData> unitAppointmentsMap = new HashMap<Integer, CellAppointmentData>();
            
            for(int k=0;k<totalUnits;k++)
            {
                // getTimeAt must return a GregorianCalendar, or this cast throws
                // ClassCastException.
                GregorianCalendar cal = (GregorianCalendar) this.getTimeAt(lane, k);
                CellAppointmentData cad = this.getAppointmentsManager().fetchAppointmentsForTime(cal, clDBKey, res.getDBKey());
                
                //First, check if we have some revision(s).
                ScheduleTimeRevision[] revisions = getRevisionsManager().fetchRevisions(cal, clDBKey, res.getDBKey());
            	// Revisions are checked for every unit whether or not it has appointments, so one
            	// unit can carry a revision marker and appointments together.
            	if(revisions != null && revisions.length != 0) // => we have revision(s)
            	{
            		//We have revision(s) (normal or not):
                	//Add a "lazy" resource to keep track of the total revisions and use the existent lane methods                		
            		LaneData ld = new LaneData(lane);
            		ld.setData(revisions);
            		ld.setEditable(false);
            		ld.setLocationData(k, 1);
            		lane.add(ld);
            	}
            	else //no revisions
            	{
            		//Check for other location
            		ClinicLocationDBKey lDBK = res.getDefaultLocationKey();
            		// The other-location marker goes in only when the default location's ID
            		// differs from the current one's. It covers just this unit and is not
            		// editable.
            		if(lDBK != null && lDBK.getID() != clDBKey.getID())
            		{
	                	LaneData ld = new LaneData(lane);
	                	ld.setData(lDBK); // marks the other location
	                	ld.setLocationData(k, 1);
	                	ld.setEditable(false);
	                	lane.add(ld);
            		}
            	}
                
                // Every unit is cached, including units with no appointments.
                unitAppointmentsMap.put(k, cad);  // Just cached...
                
                //Create LaneData objects for each stacked appointment to get a stack line effect plus
                //a special one for the current top one - if any
                Appointment[] appts = cad.getAppointmentsArray();
                AppointmentDBKey tapp = this.getAppointmentsManager().getTopAppointmentKey(res.getDBKey(), clDBKey, cal);
                LaneData topOne = null;
                
                for(Appointment a : appts)
                {
                	//Each time we will have one appointment in the list in order to have multiple
                	//objects generated (as many as needed) and create a stack impression
                	List<Appointment> wList = new LinkedList<Appointment>();
                	wList.add(a);
                	
                	LaneData ld = new LaneData();
                	ld.setLane(lane);
                	// Each appointment gets its own LaneData holding only itself, with an empty
                	// second list. The active starts and active overlaps arrays are taken from the
                	// whole cell.
                	ld.setData(new CellAppointmentData(cad.getResourceKey(), wList, new LinkedList(), cad.getActiveStartsArray(), cad.getActiveOverlapsArray()));

                    //Length of this appointment in lane units
                    int length = a.getDuration();
                    // The length is rounded up to whole units. With a unit size of 15, a duration
                    // of 45 gives 3 units, 50 gives 4, and 10 gives 1. A zero duration is raised
                    // to 1 below. The unit size must be non-zero.
                    length = (length + laneUnitSize - 1)/laneUnitSize;
                    length = length == 0 ? 1 : length; //At least 1 unit

                    //Overlapping applies ONLY when this one consumes resources.
                    if(a.isConsumesResources())
                    {
                    	overlaps[k]++;
                        // Counts are clipped at the lane end. At k = 5 with length 3, units 5, 6
                        // and 7 are incremented, but in a 7-unit lane only 5 and 6 are.
                        if(length > 1)
                        {
                            //Multiple units appointment: mark the following units too,
                            //starting with 1 unit offset
                             for(int ii=k+1;ii<k+length && ii < overlaps.length;ii++)
                                overlaps[ii]++;
                        }
                    }

                    ld.setLocationData(k, length);
                    
                    // For this model, any drawn appointment should not be clickable
                    ld.setEditable(false);
                    
                    //The top appointment should be the last one in the business object
                    //list so it will appear always above others
                    if(a.getDBKey().equals(tapp))
                    	topOne = ld;
                    else
                    	lane.add(ld);                    
                }
                // If tapp is null or matches none of this cell's appointments, nothing extra is
                // added.
                if(topOne != null)
                	lane.add(topOne);
            }

            //Add metadata, so each lane can display information about other lanes also
            lane.putUserValue("appt.grid.overlapping.object.counts", overlaps);
            lane.putUserValue("appt.grid.units.data", unitAppointmentsMap);
            lane.addObserver(this);
            this.addLane(lane);
            // Each group holds only this lane and takes its name.
            LanesGroup lg = new LanesGroup(lane.getName(), new Lane[] {lane});
            this.addLanesGroup(lg);
        }
    }
}
