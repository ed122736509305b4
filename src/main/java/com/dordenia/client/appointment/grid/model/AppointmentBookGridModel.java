package com.dordenia.client.appointment.grid.model;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.DailyAppointmentManager;
import com.dordenia.client.appointment.ScheduleRevisionManager;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.event.GridModelEvent;
import com.dordenia.client.custom.grid.model.DefaultCalendarGridModel;
import com.dordenia.client.custom.grid.model.VetoableChangeHandler;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Point;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class implements an appointment book grid model.
 */
public abstract class AppointmentBookGridModel extends DefaultCalendarGridModel
{
	private static final long serialVersionUID = 1L;
	
	/** The managed resource. */
	protected Resource resource;
	
	/** The daily appointments manager. */
	private DailyAppointmentManager appointmentsManager;
	
	/** The schedule revisions manager. */
	private ScheduleRevisionManager revisionsManager;
	
	
	/**
	 * Instantiates a new appointment book grid model.
	 * 
	 * @param appointmentsManager the daily appointments manager
	 * @param revisionsManager the schedule revisions manager
	 */
	public AppointmentBookGridModel(
			DailyAppointmentManager appointmentsManager,
			ScheduleRevisionManager revisionsManager
	){
		this.appointmentsManager = appointmentsManager;
		this.revisionsManager = revisionsManager;
	}

	/**
	 * Gets the daily appointments manager.
	 * 
	 * @return the daily appointments manager
	 */
	public final DailyAppointmentManager getAppointmentsManager(){ return appointmentsManager; }
	
	/**
	 * Gets the schedule revisions manager.
	 * 
	 * @return the schedule revisions manager
	 */
	public final ScheduleRevisionManager getRevisionsManager(){ return revisionsManager; }


	//-----------------------------
	// DefaultCalendarGridModel API
	//-----------------------------
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reload()
	{
		// Existing rows are dropped before loading so rows from an earlier resource or day never
		// mix with the new ones.
		this.clear();
		if (resource != null)
		{
			// first, make sure the current resource is up to date
			Resource aResource = ResourceClient.getResource(resource.getDBKey());
			// If the lookup finds nothing, the old resource object is kept rather than cleared, so
			// loadModelData still has a resource to work with.
			if (aResource != null)
				resource = aResource;
		}
		// Listeners are told of the change only after the new data is fully loaded.
		this.loadModelData();

		// notify registered listeners about data change
		fireGridModelEvent(new GridModelEvent(
				this, GridModelEvent.EVENT_ID.MODEL_CHANGED));
	}

	/**
	 * Loads model data.
	 */
	protected abstract void loadModelData();
	
	/**
	 * Gets the managed resource.
	 * 
	 * @return the managed resource
	 */
	public Resource getResource(){ return resource; }
	
	/**
	 * Sets the managed resource.
	 * 
	 * @param resource the managed resource
	 */
	public void setResource(Resource resource){ this.resource = resource; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Calendar getTimeAt(Lane lane, int timeUnitIndex)
	{
		Calendar time = null;
		// A null lane or a negative index yields null rather than a time.
		if (lane != null && timeUnitIndex >= 0)
		{
			TimeInterval lanePeriod = (TimeInterval)lane
					.getUserValue("appt.grid.lane.period");
			// The start is cloned so that adding minutes never moves the lane's own period start.
			// Example: start 08:00, unit 15 minutes, index 5 gives 09:15.
			Calendar c = (Calendar)lanePeriod.getStart().clone();
			int timeUnit = lane.getUnitSize(); // in minutes
			c.add(Calendar.MINUTE, timeUnitIndex * timeUnit);
			time = c;
		}
		return time;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTimeUnitAt(Point location)
	{
		int timeUnit = -1;
		Lane targetedLane = getLaneAt(location);
		if (targetedLane != null)
		{
			TimeInterval lanePeriod = (TimeInterval)targetedLane
					.getUserValue("appt.grid.lane.period");
			int laneUnit = targetedLane.getUnitSize();
			// Example: a period of 480 minutes with 15-minute units has 32 units. A lane 640
			// pixels high then gives 20 pixels per unit, and y = 105 maps to unit 5. The integer
			// divisions round down.
			int timeUnitsCount = (int)(lanePeriod
					.getTimeSpan(TimeInterval.TIME_UNIT.MINUTES) / laneUnit); 
			int uiUnitLength = targetedLane.getBounds().height / timeUnitsCount;
			timeUnit = location.y / uiUnitLength;
		}
		return timeUnit;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resizeObject(LaneData object, int unitsCount)
	{
		// The lock is held for the whole edit. Every exception is caught below, so the unlock at
		// the end is still reached when a request throws.
		this.lock();
		
		if (CellAppointmentData.class.isAssignableFrom(
				object.getData().getClass()))
		{
			// an appointment will be edited
			try
			{
				CellAppointmentData data = (CellAppointmentData)object.getData();
				// Only the first appointment of the cell is edited. An empty array throws here,
				// and the catch block reports it.
				Appointment[] appointments = data.getAppointmentsArray();

				// The appointment is read again from the server, so the edit is applied to its
				// current state rather than to the cached copy in the cell.
				RequestResponse response =
						SchedulingClient.issueRequest(
								new UtilCRG.ReadObjectCR(
										appointments[0].getDBKey()));
				
				Appointment editedAppointment = null;
				if (response.isOkay())
					editedAppointment = (Appointment)response.getDetail();
				
				boolean editFailed = !response.isOkay();
				if (editFailed)
					ExceptionHandler.showMessage(null, response);
				
				if (editedAppointment != null)
				{
					// set the new duration
					int duration = object.getLane().getUnitSize() * (unitsCount > 0 ? unitsCount : 1);
					editedAppointment.setDuration(duration);
					
					// push the edit request to the server
					response = SchedulingClient.issueRequest(
							new AppointmentCRG.UpdateAppointmentCR(editedAppointment, false, null));
					if (!response.isOkay())
					{
						if (isOverbookingConfirmationRequest(response))
						{
							// ask user to confirm or reject plan overbooking
							VetoableChangeHandler.VetoedChangeResponse
								vetoedChangeResponse = confirmOverbooking(object, response,
										getTimeAt(object.getLane(), object.getUnitIndex()));
							
							// handle user selection on appropriate level
							switch (vetoedChangeResponse)
							{
								case ACCEPTED:
									// user ignores the overbooking; need to ask server again
									// but now indicate that all such conflicts are accepted
									response = SchedulingClient.issueRequest(
											new AppointmentCRG.UpdateAppointmentCR(editedAppointment, true, null));
									if (!response.isOkay())
									{
										editFailed = true;
										ExceptionHandler.showMessage(null, response);
									}
									break;
									
								// A rejected overbooking shows no error message, because the user
								// already made the choice in the dialog.
								default:
									// if user didn't confirm overbooking
									editFailed = true;
									break;
							}
						}
						else
						{
							// some other error
							editFailed = true;
							ExceptionHandler.showMessage(null, response);
						}
					}
				}
				
				// Only the edited lane is refreshed, which redraws the appointment at its
				// server-side size. If the first read fails, the error is shown and the lane is
				// refreshed as well.
				if (editFailed)
					// the edit was not successful, refresh the grid ui
					fireGridModelEvent(new GridModelEvent(
							this, GridModelEvent.EVENT_ID.LANE_CHANGED, object.getLane()));
			}
			catch (Exception e)
			{
				ExceptionHandler.showMessage(null, e);
			}
		}
		
		this.unlock();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void moveObject(Lane sourceLane, Lane targetLane, LaneData object, int targetUnit)
	{
		this.lock();
		
		if (CellAppointmentData.class.isAssignableFrom(
				object.getData().getClass()))
		{
			// an appointment will be edited
			try
			{
				CellAppointmentData data = (CellAppointmentData)object.getData();
				Appointment[] appointments = data.getAppointmentsArray();

				RequestResponse response =
						SchedulingClient.issueRequest(
								new UtilCRG.ReadObjectCR(
										appointments[0].getDBKey()));
				
				Appointment editedAppointment = null;
				if (response.isOkay())
					editedAppointment = (Appointment)response.getDetail();
				
				boolean editFailed = !response.isOkay();
				if (editFailed)
					ExceptionHandler.showMessage(null, response);
				
				if (editedAppointment != null)
				{
					// set the new start time
					int duration = object.getLane().getUnitSize() * object.getUnitsCount();
					
					// Lanes are compared by id. A move within one lane keeps the stored duration,
					// while a move across lanes uses the displayed unit count times this lane's
					// unit size.
					if (sourceLane.getId().equals(targetLane.getId()))
					{
						// appointment has been moved within a lane
						// the duration don't change
						duration = editedAppointment.getDuration();
					}
					else
					{
						// appointment has been moved from one lane to another
						// need to update resources or rendering provider
						Resource sourceResource = (Resource)sourceLane.getUserValue(
								"appt.grid.managed.resource");
						Resource targetResource = (Resource)targetLane.getUserValue(
								"appt.grid.managed.resource");
						
						// Resources are only swapped when both lanes carry a managed resource and
						// the two differ. Otherwise only the start time and duration change.
						if (sourceResource != null && targetResource != null &&
								!sourceResource.getDBKey().equals(targetResource.getDBKey())
						){
							// First, the appointment resources
							ResourceDBKey[] otherResources = editedAppointment.getResourceKeys();
							if(otherResources != null && otherResources.length >0)
							{
								ArrayList<ResourceDBKey> allOldResources = new ArrayList<>();
								ResourceDBKey[] resourceKeys = editedAppointment.getResourceKeys();
								for(int j = 0; j < resourceKeys.length; j++)
								{
									allOldResources.add(resourceKeys[j]);
								}
								//Get the list of old professionals assigned to the appointment
								ArrayList<ResourceDBKey> oldProfessionals = new ArrayList<>();
								ResourceDBKey oldInHouseProfessionalKey = editedAppointment.getRenderingProviderKey();
								if(oldInHouseProfessionalKey != null)
									oldProfessionals.add(oldInHouseProfessionalKey);
								
								// The first resource key is treated as the other in-house
								// professional.
								ResourceDBKey oldOtherInHouseProfessionalKey = (otherResources != null && otherResources.length >0) ? otherResources[0] : null;
								if(oldOtherInHouseProfessionalKey != null)
									oldProfessionals.add(oldOtherInHouseProfessionalKey);
								//Remove professionals from the resource keys
								List<ResourceDBKey> nonProfessionalResources = new ArrayList<>();
								nonProfessionalResources.addAll(allOldResources);
								// removeAll drops every occurrence of the old rendering provider
								// and of the first key. Example: provider A, keys [B, C, D],
								// target T gives [C, D, T]. Because B differs from A, B is then
								// added back, giving [C, D, T, B].
								nonProfessionalResources.removeAll(oldProfessionals);		//retained old resources
								nonProfessionalResources.add(targetResource.getDBKey());	//add the new target professional
								//retain for previous other in-house professional resource if is different than the old In-house professional
								if(oldInHouseProfessionalKey != null && oldOtherInHouseProfessionalKey != null && 
									!oldInHouseProfessionalKey.equals(oldOtherInHouseProfessionalKey))
									nonProfessionalResources.add(oldOtherInHouseProfessionalKey);
								
								ResourceDBKey[] newResources = nonProfessionalResources.toArray(new ResourceDBKey[nonProfessionalResources.size()]);
								//remove all resources from the other list
								editedAppointment.setResourceKeys(newResources);
							}
							// Now change the rendering professional
							editedAppointment.setRenderingProviderKey(targetResource.getDBKey());
						}
					}
					
					// The start is computed from the target lane, so the target lane's period and
					// unit size apply.
					Calendar time = getTimeAt(targetLane, targetUnit);
					editedAppointment.setStartTime((GregorianCalendar)time);
					editedAppointment.setDuration(duration);
					
					// push the edit request to the server
					response = SchedulingClient.issueRequest(
							new AppointmentCRG.UpdateAppointmentCR(editedAppointment, false, null));
					if (!response.isOkay())
					{
						if (isOverbookingConfirmationRequest(response))
						{
							// ask user to confirm or reject plan overbooking
							VetoableChangeHandler.VetoedChangeResponse
								vetoedChangeResponse = confirmOverbooking(object, response, time);
							
							// handle user selection on appropriate level
							switch (vetoedChangeResponse)
							{
								case ACCEPTED:
									// user ignores the overbooking; need to ask server again
									// but now indicate that all such conflicts are accepted
									response = SchedulingClient.issueRequest(
											new AppointmentCRG.UpdateAppointmentCR(editedAppointment, true, null));
									if (!response.isOkay())
									{
										editFailed = true;
										ExceptionHandler.showMessage(null, response);
									}
									break;
									
								default:
									// if user didn't confirm overbooking
									editFailed = true;
									break;
							}
						}
						else
						{
							// some other error
							editFailed = true;
							ExceptionHandler.showMessage(null, response);
						}
					}
				}

				// The whole model is refreshed here rather than one lane, because a move can
				// affect both the source and the target lane.
				if (editFailed)
					// the edit was not successful, refresh the grid ui
					fireGridModelEvent(new GridModelEvent(
							this, GridModelEvent.EVENT_ID.MODEL_CHANGED));
			}
			catch (Exception e)
			{
				ExceptionHandler.showMessage(null, e);
			}
		}
		
		this.unlock();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void updateObjectData(Lane.Change change){}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void updateObjectLayout(Lane.Change change){}
	
	
	//--------------
	// Helper API
	//--------------
	
	/**
	 * Checks whether the RequestResponse from the server denotes
	 * a plan overbooking confirmation request.
	 * 
	 * @param serverResponse the response received from the server
	 * 
	 * @return true if the response is an overbooking confirmation request, false otherwise
	 */
	protected boolean isOverbookingConfirmationRequest(RequestResponse serverResponse)
	{
		Object detail = serverResponse.getDetail();
		// A resource or resource-type key as the detail means the server names what is
		// unavailable, and that is read as a request to confirm overbooking. Any other detail is
		// treated as an ordinary error.
		if (detail != null &&
			(detail instanceof ResourceDBKey || detail instanceof ResourceTypeDBKey)
		){
			return true;
		}
		
		return false;
	}

	/**
	 * Asks user whether the underlying grid should be overbooked with this object.
	 * 
	 * @param object a LaneData containing information about the object that should be
	 * added to the underlying grid
	 * @param response the response containing detailed information
	 * @param time the time the object is booked at (a moved object's target time)
	 *  
	 * @return the response of the user
	 */
	protected VetoableChangeHandler.VetoedChangeResponse confirmOverbooking(
			LaneData object, RequestResponse response, Calendar time)
	{
		ClinicLocation clinicLocation =
				SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
		VetoableChangeHandler.VetoedChangeResponse vetoedChangeResponse = null;
		
		if (vetoableChangeHandler != null)
		{
			// delegate the responsibility to ask user
			// to a specialized class
			vetoedChangeResponse = vetoableChangeHandler.confirm(
				formatResponseErrorMessage(response, time, clinicLocation) +
						"\nOverbook?");
		}
		else
		{
			// if for some reason a specialized VetoableChangeHandler is not available
			// ask user here using a standard dialog
			int selection = JOptionPane.showConfirmDialog(null,
					formatResponseErrorMessage(response, time, clinicLocation) +
							"\nOverbook?",
					"Appointment Booking Conflict", 
					JOptionPane.YES_NO_OPTION);
			
			// Closing the dialog returns neither yes nor no, so it counts as REJECTED.
			vetoedChangeResponse = selection == JOptionPane.YES_OPTION ?
					VetoableChangeHandler.VetoedChangeResponse.ACCEPTED :
					VetoableChangeHandler.VetoedChangeResponse.REJECTED;
		}
		
		return vetoedChangeResponse;
	}
	
	/** 
	 * Formats detailed server error message for better readability
	 * when showing it to user.
	 * 
	 * @param response the response received from the server
	 * @param time the time of the event for which the response was received
	 * @param clinicLocation the clinic location where the event for which the response was received takes place
	 * 
	 * @return a detailed formatted server error message
	 */
	protected String formatResponseErrorMessage(
			RequestResponse response, Calendar time, ClinicLocation clinicLocation)
	{
		// New formatter instances are created on each call, because DateFormat objects are not
		// thread-safe and must not be shared.
		DateFormat sDateFormatter = DateFormat.getDateInstance(DateFormat.LONG);
		DateFormat sTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
		
		StringBuffer buffer = new StringBuffer(100);
		Date apptDate = time.getTime();
		
		StringBuffer timeLocBuf = new StringBuffer(50);
		timeLocBuf.append(" on ");
		timeLocBuf.append(sDateFormatter.format(apptDate));
		timeLocBuf.append(" at ");
		timeLocBuf.append(sTimeFormatter.format(apptDate));
		timeLocBuf.append(" in ");
		timeLocBuf.append(clinicLocation.getName());
				
		if (response.getDetail() instanceof ResourceDBKey)
		{
			ResourceDBKey key = (ResourceDBKey)response.getDetail();
			buffer.append(EntityNameTableCellRenderer.renderName(
					key.getEntityName(), false, false));
			buffer.append(" is not available ");
			buffer.append(timeLocBuf.toString());
		}
		else if (response.getDetail() instanceof ResourceTypeDBKey)
		{
			ResourceTypeDBKey key = (ResourceTypeDBKey)response.getDetail();
			buffer.append("no ");
			buffer.append(key.getName());
			buffer.append(" available ");
			buffer.append(timeLocBuf.toString());
		}
		else
		{
			// Details of any other type fall back to the generic server error text, without the
			// time and location.
			buffer.append(ExceptionHandler.getErrorMessageString(response));
		}
		
		return buffer.toString();
	}
}
