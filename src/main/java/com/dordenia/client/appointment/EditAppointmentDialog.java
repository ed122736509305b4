/*
 * Opens a dialog that edits an existing appointment and saves it to the server. The constructor
 * fetches the patient's extended key for its unappointed tasks and active treatment plans, then
 * builds an AppointmentPanel and shows it. It also records which of the appointment's resources
 * are not the panel's two booked professionals, so those resources survive the edit. editItem
 * copies the panel's values back into the appointment and sends an update. If the server rejects
 * the update, it asks whether to overbook and retries once with overbooking allowed.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskExtendedDBKey;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Defines the appointment dialog for editing the parameters of an appointment.
 *
 */
public class EditAppointmentDialog extends EditDialog
{
	private static final long serialVersionUID = 1L;
	AppointmentPanel mPanel;
	/**
	 * Holds the original resource keys minus the booked and other booked keys the panel showed at
	 * open time. getNewResourceKeyArray appends these keys after whichever professionals are
	 * chosen at save time.
	 */
	private ArrayList<ResourceDBKey> mNonProfessionalResources;

	/** Creates new EditAppointmentDialog */
	public EditAppointmentDialog(Frame parent, Appointment appointment, int bookingInterval)
	{
		super(parent, "Edit Appointment", appointment, true, ApplicationManager.getLnfDefaults(
			ModuleUID.MODULE_APPOINTMENTS).hiBackground(), ApplicationManager
			.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS).lowBackground());

		try
		{
			TreatmentPlanDBKey planKey = appointment.getTreatmentPlanKey();
			PatientDBKey patientKey = planKey.getPatientKey();
			PersonalName name = patientKey.getPersonalName();
			// The title joins first, middle and last name with single spaces.
			StringBuffer buf = new StringBuffer(50);
			buf.append("Edit Appointment for ");
			buf.append(name.getFirst());
			buf.append(' ');
			buf.append(name.getMiddle());
			buf.append(' ');
			buf.append(name.getLast());
			setTitle(buf.toString());

			TaskExtendedDBKey[] appointedTaskKeys = new TaskExtendedDBKey[appointment.getTaskCount()];

			if (appointment.getTaskCount() > 0)
			{
				Task[] appointedTasks = appointment.getTasks();

				for (int iTask = 0; iTask < appointedTasks.length; iTask++)
					appointedTaskKeys[iTask] = appointedTasks[iTask].getExtendedDBKey();
			}

			RequestResponse response = PatientClient.getPatientExtendedKey(patientKey);

			// On this early return, mPanel and mNonProfessionalResources stay null and no content
			// pane is set.
			if (!response.isOkay())
			{
				ExceptionHandler.showMessage(this, "patient key", response);
				return;
			}

			PatientExtendedDBKey extendedPatientKey = (PatientExtendedDBKey) response.getDetail();
			TaskExtendedDBKey[] unappointedTaskKeys = extendedPatientKey.getAppointmentParameters()
				.getUnappointedTaskKeys();
			TreatmentPlanDBKey[] tPlanKeys = extendedPatientKey.getAppointmentParameters().getTreatmentPlanKeysActive();

			AppointmentPanel apptPanel = new AppointmentPanel(appointment, unappointedTaskKeys, tPlanKeys, bookingInterval);
			ArrayList<ResourceDBKey> allOldResources = new ArrayList<>();
			ResourceDBKey resourceKeys[] = appointment.getResourceKeys();

			for (int j = 0; j < resourceKeys.length; j++)
				allOldResources.add(resourceKeys[j]);

			// These keys are read from the panel, not from the appointment, so only what the panel
			// identifies as the booked professionals is subtracted.
			ResourceDBKey oldInHouseProfessionalKey = apptPanel.getBookedResourceKey();
			ResourceDBKey oldOtherInHouseProfessionalKey = apptPanel.getOtherBookedResourceKey();
			ArrayList<ResourceDBKey> oldProfessionals =
				new ArrayList<>();
			if (oldInHouseProfessionalKey != null)
				oldProfessionals.add(oldInHouseProfessionalKey);
			if (oldOtherInHouseProfessionalKey != null)
				oldProfessionals.add(oldOtherInHouseProfessionalKey);
			mNonProfessionalResources = new ArrayList<>();
			mNonProfessionalResources.addAll(allOldResources);

			// DBKey.removeElement is used for the removal rather than List.remove. For example, if
			// the resources are A, B and R, and the panel reports A and B, the list becomes R.
			for (ResourceDBKey oldProKey : oldProfessionals)
				DBKey.removeElement(mNonProfessionalResources, oldProKey);

			mPanel = apptPanel;

			setContentPane(apptPanel);
			pack();

			setResizable(false);
			setVisible(true);
		}
		catch (Exception e)
		{
			ExceptionHandler.showMessage(this, e, "appointment parameters load");
		}
	}

	/******************************************************************
	 * Information retrieval methods - return task keys not selected in panel
	 ******************************************************************/
	public Collection getUnselectedTaskKeys()
	{
		return mPanel.getUnselectedTaskKeys();
	}

	public Object editItem()
	{
		Appointment appointment = (Appointment) getItemToEdit();

		// A null return leaves the appointment unsaved, and the dialog reads that as no edit.
		if (mPanel.hasEditErrors(appointment.getPatientKey()))
			return null;

		// Stays null unless the appointment type changed, so an unchanged type sends no
		// replacement procedures with the update.
		Procedure[] procedures = null;

		if (mPanel.isTypeChanged())
		{
			if (mPanel.isPrevProcs())
			{
				int result = DeleteConfirmationDialog.show("your previous procedures", mPanel);

				// A confirmation result of 2 abandons the edit before any field of the appointment
				// is changed.
				if (result == 2)
					return null;
			}

			procedures = mPanel.getDefaultProcedures();
		}

		Collection taskKeys = mPanel.getSelectedTaskKeys();
		Task[] tasks = new Task[taskKeys.size()];

		int iTask = 0;
		Iterator it = taskKeys.iterator();

		while (it.hasNext())
		{
			TaskExtendedDBKey next = (TaskExtendedDBKey) it.next();
			// Each task is a stub that carries only the ID from the selected key; every other
			// constructor argument is null or false.
			Task task = new Task(next.getID(), null, null, null, null, null, null, false, null, null, false, null, null);

			tasks[iTask++] = task;
		}

		appointment.setRawMemo(mPanel.calculateMemo());
		appointment.setPrice(mPanel.getPrice());
		appointment.setHasDefaultPrice(mPanel.isHasDefaultPrice());
		appointment.setTreatmentPlanKey(mPanel.getTreatmentPlanKey());
		appointment.setTypeKey(mPanel.getAppointmentType().getDBKey());
		appointment.setClinicLocationKey(mPanel.getClinicLocationKey());
		appointment.setDuration(mPanel.getDuration());
		appointment.setStartTime(mPanel.getTime());
		appointment.setRenderingProviderKey(mPanel.getRenderingProviderKey());
		appointment.setResourceKeys(getNewResourceKeyArray());
		appointment.setTasks(tasks);
		appointment.setRecallDay(mPanel.getRecallDay());
		appointment.setAnnotation(mPanel.getAnnotation());

		// The first attempt passes false for the overbook flag, so a booking conflict comes back
		// as a failed response and is not forced through.
		RequestResponse response =
			SchedulingClient.issueRequest(new AppointmentCRG.UpdateAppointmentCR(appointment, false, procedures));

		if (response.isOkay())
			return response.getDetail();
		else
		{
			int selection = JOptionPane.showConfirmDialog(this, mPanel.formatResponseErrorMessage(response)
				+ "\nOverbook?", "Appointment Booking Conflict", JOptionPane.YES_NO_OPTION);
			if (selection == JOptionPane.YES_OPTION)
			{
				// The retry sends the same updated appointment and procedures, but with the flag
				// set to true.
				response =
					SchedulingClient.issueRequest(new AppointmentCRG.UpdateAppointmentCR(appointment, true, procedures));

				if (response.isOkay())
					return response.getDetail();
				else
				{
					ExceptionHandler.showMessage(this, mPanel.formatResponseErrorMessage(response));
					return null;
				}
			}
			else
				return null;
		}
	}

	/**
	 * The order is booked professional, then other booked professional, then the preserved
	 * non-professional resources. Null professional slots are skipped. For example, if the booked
	 * professional changes from A to C while B and R stay, the result is C, B, R.
	 */
	private ResourceDBKey[] getNewResourceKeyArray()
	{
		ArrayList<ResourceDBKey> newResourceKeys =
			new ArrayList<>();
		if (mPanel.getBookedResourceKey() != null)
			newResourceKeys.add(mPanel.getBookedResourceKey());
		if (mPanel.getOtherBookedResourceKey() != null)
			newResourceKeys.add(mPanel.getOtherBookedResourceKey());
		newResourceKeys.addAll(mNonProfessionalResources);
		return newResourceKeys.toArray(new ResourceDBKey[newResourceKeys.size()]);
	}
}
