/*
 * Dialog that gathers a clinic availability change through an AvailabilityPanel and submits it as
 * a schedule time revision. The constructor builds the panel with both start and end day set to
 * the selected day, sizes the dialog, places it horizontally centered against the main frame's
 * width and shows it. createItem checks the occurrence count, the end date and the repeat
 * frequency, then sends a CreateScheduleTimeRevisionCR. It returns the response detail on success
 * and null after showing a message on any failure.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.ActionProvider;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class ModifyClinicAvailabilityDialog extends CreationDialog
{
	private static final long serialVersionUID = 1L;

	private AvailabilityPanel mClinicAvailabilityPanel;
	/**
	 * Formats the selected day for the dialog title.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy");

	//---------------------------------------------------------------------------------------------
	public ModifyClinicAvailabilityDialog(
					Frame parent,
					GregorianCalendar selectedDateTime,
					Time selectedEndTime,
					int bookingInterval,
					ClinicLocationDBKey selectedLocationKey,
					boolean isUsingNewFeb2012AppointmentBookLayout)
	{
		super(parent, "Modify Clinic Availability   " + DATE_FORMAT.format(selectedDateTime.getTime()));
		Time selectedStartTime = new Time(selectedDateTime);

		// The selected day is passed as both start and end day, with the start time taken from the
		// same calendar.
		this.mClinicAvailabilityPanel = new AvailabilityPanel(
						parent, selectedDateTime, selectedDateTime, selectedStartTime, selectedEndTime,
						bookingInterval, null, selectedLocationKey, true, isUsingNewFeb2012AppointmentBookLayout);
		this.setContentPane(mClinicAvailabilityPanel);

		int appWidth = ActionProvider.getActionProvider().getAMG().getMainFrame().getWidth();
		pack();
		// x is the main frame width minus the dialog width, halved; e.g. a 1200-wide frame and a
		// 400-wide dialog give x = 400. y is fixed at 62.
		this.setLocation((appWidth - this.getWidth()) / 2, 62);
		// Shown only after the content, size and position are all set.
		setVisible(true); // end of constructor
	}

	//---------------------------------------------------------------------------------------------
	protected Object createItem()
	{
		GregorianCalendar startDay = mClinicAvailabilityPanel.getSelectedStartDay();
		GregorianCalendar endDay = mClinicAvailabilityPanel.getSelectedEndDay();

		int numberOfOccurrences = mClinicAvailabilityPanel.getNumberOfOccurrences();
		boolean isEndAfter = mClinicAvailabilityPanel.isEndAfter();

		// The occurrence count is checked only in end-after mode, where 0 or a negative count is
		// rejected.
		if (isEndAfter && numberOfOccurrences < 1)
		{
			ExceptionHandler.showMessage(this, "no number of occurrences entered");
			return null;
		}
		boolean isEndByDate = mClinicAvailabilityPanel.isEndByDate();
		// An end day is required only in end-by-date mode.
		if (isEndByDate && endDay == null)
		{
			ExceptionHandler.showMessage(this, "no end by date entered");
			return null;
		}

		Time startTime = mClinicAvailabilityPanel.getStartTime();
		Time endTime = mClinicAvailabilityPanel.getEndTime();
		EntityDBKey[] entityKeys = mClinicAvailabilityPanel.getClinicLocationEntityKeys();
		String description = mClinicAvailabilityPanel.getDescription();
		RepeatPattern pattern = mClinicAvailabilityPanel.getRepeatPattern();
		ScheduleAnnotationDBKey reasonKey = mClinicAvailabilityPanel.getClinicAvailabilityReasonKey();
		boolean isShowReason = mClinicAvailabilityPanel.isShowClinicReason();
		boolean isShowDescription = mClinicAvailabilityPanel.isShowDescription();
		boolean isSetAvailable = mClinicAvailabilityPanel.isSetAvailable();

		// is the full schedule self book available ?
		Clinic tempClinic = ClinicClient.getClinic();
		// The clinic's self-book flag is sent with the whole revision.
		boolean isSelfBookAvailable = tempClinic.isSelfBook();

		// A repeat frequency below 1 is rejected, and the bad value is shown in the message.
		if (pattern.getFrequency() < 1)
		{
			ExceptionHandler.showMessage(this, "invalid frequency: " + pattern.getFrequency());
			return null;
		}

		//---------------------------------------------------------------------------------------

		ClientRequest request = new ResourceCRG.CreateScheduleTimeRevisionCR(
						startDay,
						endDay,
						startTime,
						endTime,
						entityKeys,
						null,
						description,
						pattern,
						numberOfOccurrences,
						reasonKey,
						isShowReason,
						isShowDescription,
						isSetAvailable,
						isSelfBookAvailable,
						null);

		RequestResponse response = SchedulingClient.issueRequest(request);
		// Success returns the response detail; failure shows the response and returns null, the
		// same result as a failed check above.
		if (response.isOkay())
		{
			return response.getDetail();
		}
		else
		{
			ExceptionHandler.showMessage(this, response);
			return null;
		}
	}
}
