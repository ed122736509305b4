/*
 * Lets the user change when a set of resources is available, starting from a chosen day, and on
 * confirmation sends one schedule-time revision request to the server. The constructor puts an
 * AvailabilityPanel, seeded with the selected date and times, into the content pane, then sizes,
 * places and shows the dialog. createItem, the CreationDialog hook, reads every setting back from
 * that panel. If input is incomplete it shows a message and returns null; otherwise it returns the
 * detail of a successful response.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.ActionProvider;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class ModifyResourceAvailabilityDialog extends CreationDialog
{
	private static final long serialVersionUID = 1L;
	private AvailabilityPanel mResourceAvailabilityPanel;
	/**
	 * Formats the title suffix as abbreviated month, two-digit day and four-digit year.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy");

	public ModifyResourceAvailabilityDialog(Frame parent, GregorianCalendar selectedDateTime, Time selectedEndTime, int bookingInterval, ResourceDBKey[] resourceKeys, ClinicLocationDBKey selectedLocationKey, 
	                                        boolean isUsingNewFeb2012AppointmentBookLayout)
	{
		// The title is "Modify Availability", three spaces, then the formatted selected date.
		super(parent, "Modify Availability" + "   " + DATE_FORMAT.format(selectedDateTime.getTime()));
		// The start time is built from the selected calendar itself, so the clicked time slot
		// becomes the initial start time.
		Time selectedStartTime = new Time(selectedDateTime);

		// The same calendar is passed as both start and end day, so the panel opens on a single
		// day.
		mResourceAvailabilityPanel = new AvailabilityPanel(parent, selectedDateTime, selectedDateTime, selectedStartTime, selectedEndTime, bookingInterval, resourceKeys, 
		                                                   selectedLocationKey, false, isUsingNewFeb2012AppointmentBookLayout);
		setContentPane(mResourceAvailabilityPanel);
		// The main frame's width is used only for horizontal centring; the dialog's own width is
		// known only after pack.
		int appWidth = ActionProvider.getActionProvider().getAMG().getMainFrame().getWidth();
		pack();
		// x is half the leftover width, e.g. a 1200-pixel frame and a 500-pixel dialog give x =
		// 350; y is fixed at 62 pixels.
		setLocation((appWidth - getWidth()) / 2, 62);
		setVisible(true);
	}

	/**
	 * Returns null on every rejected or failed path, and the response detail on success.
	 */
	@Override
	protected Object createItem()
	{
		GregorianCalendar startDay = mResourceAvailabilityPanel.getSelectedStartDay();
		GregorianCalendar endDay = mResourceAvailabilityPanel.getSelectedEndDay();
		int numberOfOccurrences = mResourceAvailabilityPanel.getNumberOfOccurrences();
		boolean isEndAfter = mResourceAvailabilityPanel.isEndAfter();
		// The occurrence count matters only in end-after mode, where zero or a negative count is
		// rejected.
		if (isEndAfter && numberOfOccurrences < 1)
		{
			ExceptionHandler.showMessage(this, "no number of occurrences entered");
			return null;
		}
		boolean isEndByDate = mResourceAvailabilityPanel.isEndByDate();
		// An end date is required only in end-by-date mode; in other modes a null endDay is passed
		// on unchanged.
		if (isEndByDate && endDay == null)
		{
			ExceptionHandler.showMessage(this, "no end by date entered");
			return null;
		}
		Time startTime = mResourceAvailabilityPanel.getStartTime();
		Time endTime = mResourceAvailabilityPanel.getEndTime();

		EntityDBKey[] entityKeys = mResourceAvailabilityPanel.getResourceEntityKeys();
		// Both a null array and an empty array count as no resources at the location.
		if (entityKeys == null || entityKeys.length < 1)
		{
			ExceptionHandler.showMessage(this, "There are no resources at the selected location");
			return null;
		}

		String description = mResourceAvailabilityPanel.getDescription();

		RepeatPattern pattern = mResourceAvailabilityPanel.getRepeatPattern();

		ScheduleAnnotationDBKey reasonKey = mResourceAvailabilityPanel.getResourceAvailabilityReasonKey();

		boolean showReason = true;
		// showReason ends up true exactly when a reason has been chosen.
		if (reasonKey == null)
		{
			showReason = false;
		}
		boolean showDescription = mResourceAvailabilityPanel.isShowDescription();

		boolean isSetAvailable = mResourceAvailabilityPanel.isSetAvailable();
		boolean isSelfBookAvailable = mResourceAvailabilityPanel.isSelfBookAvailable();

		ClinicLocationDBKey availLocationKey = null;
		// A location is sent only when making time available; unavailable blocks go out with a
		// null location.
		if (isSetAvailable)
		{
			availLocationKey = mResourceAvailabilityPanel.getSelectedClinicLocationKey();
		}

		// A frequency below 1 is rejected before issuing the request.
		if (pattern.getFrequency() < 1)
		{
			ExceptionHandler.showMessage(this, "invalid frequency: " + pattern.getFrequency());
			return null;
		}
		AppointmentTypeDBKey[] appointmentTypes = mResourceAvailabilityPanel.getSelectedAppointmentTypes();

		// This is purely informational: after it is dismissed, the request is still issued.
		if (!isSetAvailable)
		{
			JOptionPane.showMessageDialog(mResourceAvailabilityPanel, "Unavailable blocks are always grey; only label will apply.", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
		// The occurrence count is boxed and always sent, even when end-after mode is not chosen.
		ClientRequest request = new ResourceCRG.CreateScheduleTimeRevisionCR(startDay, endDay, startTime, endTime, entityKeys, availLocationKey, description, pattern, 
                                                                                 Integer.valueOf(numberOfOccurrences), reasonKey, showReason, showDescription, isSetAvailable, isSelfBookAvailable, appointmentTypes);

		// The response is awaited here, before createItem returns.
		RequestResponse response = SchedulingClient.issueRequest(request);
		if (response.isOkay())
		{
			return response.getDetail();
		}
		ExceptionHandler.showMessage(this, response);
		return null;
	}
}
