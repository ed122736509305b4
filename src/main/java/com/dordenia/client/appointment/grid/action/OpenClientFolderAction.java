/*
 * Opens the client folder of the patient behind the first appointment in a grid cell, in three
 * steps that share the clientKey field. The pre-thread step hides the grid overlays and rejects
 * any grid object that is null or not lane data. The background step turns the appointment's
 * patient key into an extended key through the patient client and stores it. If that lookup fails,
 * it returns the failing response unchanged. The post-thread step raises and focuses the main
 * frame, records the key as the last accessed patient, asks the patient manager to display it and
 * switches the navigation pane to tab index 1.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.patient.DisplayPatientEvent;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * This class defines the action performed when opening the client folder of an appointment's patient.
 */
public class OpenClientFolderAction extends AbstractThreadedCSAction {
    private static final long serialVersionUID = 1L;
    /**
     * Shared by every instance; init sets it as both the normal and the rollover icon, so the
     * button looks the same on hover.
     */
    private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.client.folder.view");

    private JGrid grid;
    private GridObject data;
    /**
     * Filled only by inBackgroundThread and read by afterBackgroundThread, so it stays null until
     * a background run has loaded it.
     */
    private PatientExtendedDBKey clientKey;

    public OpenClientFolderAction(JGrid grid, GridObject data) {
    super(grid, "View Client Folder");

    this.grid = grid;
    this.data = data;
    }

    @Override
    protected void init() {  
    setSmallIcon(ICON_NORMAL);  
    setRolloverIcon(ICON_NORMAL);   
    }


    @Override
    public RequestResponse beforeBackgroundThread(ActionEvent e) {
    grid.hideOverlays();
    RequestResponse response = new RequestResponse();

    // isAssignableFrom also accepts subclasses of LaneData; anything else, including a null
    // selection, replaces the default response with an OTHER_ERROR response.
    if (data == null || !LaneData.class.isAssignableFrom(data.getClass()))
        response = new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");

    return response;
    }


    @Override
    public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
    //Pull the actual appointment data from the lane data holder
    CellAppointmentData appointmentData = (CellAppointmentData)((LaneData)data).getData();
    // Only the first appointment of the cell is used, even when the cell holds several.
    Appointment appointment = appointmentData.getAppointmentsArray()[0];

    //Get the patient key
    PatientDBKey apptClientKey = appointment.getPatientKey();

    RequestResponse response = PatientClient.getPatientExtendedKey(apptClientKey); //load extended key
    if (!response.isOkay())
        return response;
    clientKey = (PatientExtendedDBKey)response.getDetail();  //set client key

    return super.inBackgroundThread(e);
    }


    @Override
    public void afterBackgroundThread(ActionEvent e) {
    //bring main frame to front...
    AppointmentManagerGUI.getInstance().getMainFrame().toFront();
    AppointmentManagerGUI.getInstance().getMainFrame().requestFocus();

    PatientClient.setLastAccessedPatientKey(clientKey);

    AppointmentManagerGUI.getInstance().getPatientManager().actionRequested(new DisplayPatientEvent(clientKey));
    AppointmentManagerGUI.getInstance().getNavigationManagerGUI().getNavigationPane().setSelectedIndex(1);
    }

}
