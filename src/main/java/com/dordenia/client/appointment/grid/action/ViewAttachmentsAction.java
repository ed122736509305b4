/*
 * Opens a dialog with the attachments of the first appointment in a selected grid cell. Unlike the
 * threaded actions beside it, all the work happens in actionPerformed. It hides overlays, returns
 * silently when no grid object is given and shows a message when the cell holds no appointment.
 * Otherwise it builds an attachments panel from the appointment's key, service day and patient key
 * and shows it in a dialog titled with the patient's name.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AttachmentsPanel;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.PersonalName;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * This class defines the action performed when opening a patient's attachments for an appointment.
 */
public class ViewAttachmentsAction extends AbstractCSAction {
    private static final long serialVersionUID = 1L;
    private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.attachments");

    private JGrid grid;
    private GridObject data;

    public ViewAttachmentsAction(JGrid grid, GridObject data) {
    super("Attachments");

    this.grid = grid;
    this.data = data;
    }


    @Override
    protected void init() {
    setSmallIcon(ICON_NORMAL);  
    setRolloverIcon(ICON_NORMAL);
    }


    @Override
    public void actionPerformed(ActionEvent e) {
    grid.hideOverlays();

    // A null grid object ends the action with no message, while a cell without appointments gets
    // one below.
    if (data == null)
        return;

    //Pull the actual appointment data from the lane data holder
    CellAppointmentData appointmentData = (CellAppointmentData)((LaneData)data).getData();
    // Both a null and an empty appointments array count as no appointment.
    Appointment appointment = (appointmentData.getAppointmentsArray() == null || appointmentData.getAppointmentsArray().length == 0)
        ? null : appointmentData.getAppointmentsArray()[0];

    //Only open the attachment dialog if there is an appointment, otherwise inform the user why nothing happened
    if (appointment == null)
        ExceptionHandler.showMessage(grid, "no appointment selected");
    else {
        AttachmentsPanel apptPanel = new AttachmentsPanel(appointment.getDBKey(), appointment.getServiceDay(), appointment.getPatientKey(), null);
        apptPanel.setChargeOnOpenProcedureKey(null);  //No procedure is charged on open

        PatientDBKey patientKey = appointment.getPatientKey();
        PersonalName name = patientKey.getPersonalName();

        // The title joins the first, middle and last name parts with single spaces, for example
        // "Appointment Attachments for Ann B Lee".
        StringBuffer buf = new StringBuffer(50);
        buf.append("Appointment Attachments for ");
        buf.append(name.getFirst()); buf.append(' ');
        buf.append(name.getMiddle()); buf.append(' ');
        buf.append(name.getLast());

        // The dialog uses the appointment manager's main frame as its parent, not the grid.
        new ActionPanelDialog(AppointmentManagerGUI.getInstance().getMainFrame(), buf.toString(), apptPanel, null, false, false);
    }
    }
}
