/*
 * Builds and prints a card of upcoming appointments for the patient of the first appointment in a
 * selected grid cell. The pre-thread step hides overlays and rejects a null or non-lane grid
 * object. The background step fetches the patient's appointments from the current moment on and
 * keeps those with initial or confirmed status. It then reads the patient's clinic location and
 * builds the card into the printBuilder field. The post-thread step hands that builder to the
 * print manager together with the printPreview flag chosen at construction.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.AppointmentPrintBuilder;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.Icon;

/**
 * This action prints a card listing the patient's future appointments with status 0 or 1
 */
public class PrintAppointmentAction extends AbstractThreadedCSAction {
    private static final long serialVersionUID = 1L;
    private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.overlay.print");

    private JGrid grid;
    private GridObject data;
    /**
     * Set only by a constructor; the two-argument constructor leaves it false, so that form always
     * passes false to the print manager.
     */
    private boolean printPreview;
    private IPrintBuilder printBuilder;

    public PrintAppointmentAction(JGrid grid, GridObject data) {
    super(grid, "");

    this.grid = grid;
    this.data = data;
    this.printPreview = false;

    setName("Print");
    setSmallIcon(ICON_NORMAL);
    setRolloverIcon(ICON_NORMAL);
    }


    public PrintAppointmentAction(JGrid grid, GridObject data, boolean printPreview) {
    super(grid, "");

    this.grid = grid;
    this.data = data;
    this.printPreview = printPreview;

    // The label follows the preview flag, so true gives "Print Preview Card" and false gives
    // "Print Card"; the two-argument constructor uses the plain "Print" label instead.
    setName((printPreview) ? "Print Preview Card" : "Print Card");
    setSmallIcon(ICON_NORMAL);
    setRolloverIcon(ICON_NORMAL);
    }

    @Override
    public RequestResponse beforeBackgroundThread(ActionEvent e) {
    grid.hideOverlays();
    RequestResponse response = new RequestResponse();

    if (data == null || !LaneData.class.isAssignableFrom(data.getClass()))
        response = new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");

    return response;
    }


    @Override
    public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
    RequestResponse response;

    //Pull the actual appointment data from the lane data holder
    CellAppointmentData appointmentData = (CellAppointmentData)((LaneData)data).getData();
    Appointment appointment = appointmentData.getAppointmentsArray()[0];

    DayDateTime now = new DayDateTime((new Date()));
    response = PatientClient.getAppointmentsForPatient(appointment.getPatientKey(), now, null);
    // On failure the server response is returned with its detail replaced by a short text naming
    // what could not be loaded; the same pattern is used for the clinic location below.
    if (!response.isOkay()) {
        response.setDetail("appointments via client folder");
        return response;
    }

    //Keep only the appointments with status 0 or 1
    Appointment[] appts = (Appointment[])response.getDetail();
    // The capacity of 10 is only a sizing hint, since the list grows as needed. Example: if the
    // server returns three appointments whose statuses are initial, confirmed and some other
    // value, the first two are kept.
    ArrayList<Appointment> apptList = new ArrayList<Appointment>(10);
    for (int iAppt = 0; iAppt < appts.length; iAppt++) {
        Appointment nextAppt = appts[iAppt];
        if (nextAppt.getStatus() == Appointment.STATUS_INITIAL || nextAppt.getStatus() == Appointment.STATUS_CONFIRMED)
        apptList.add(nextAppt);
    }

    // An empty filtered list ends the run with an OTHER_ERROR before any clinic lookup or print
    // building happens.
    if (apptList.size() == 0)
        return new RequestResponse(RequestResponse.OTHER_ERROR, "no future appointments to print");
    Appointment[] apptArray = apptList.toArray(new Appointment[apptList.size()]);

    //Get clinic location
    response = SchedulingClient.issueRequest(new PatientCRG.ReadPatientClinicLocationCR(appointment.getPatientKey()));
    if (!response.isOkay()) {
        response.setDetail("clinic location settings");
        return response;
    }
    // Only the location's database key is passed on to the print builder.
    ClinicLocation location = (ClinicLocation)response.getDetail();

    PersonalName patientName = appointment.getPatientKey().getPersonalName();

    printBuilder = new AppointmentPrintBuilder("Card", patientName, location.getDBKey(), apptArray);
    // The print is created in the background step, so afterBackgroundThread only has to send the
    // finished builder to the print manager.
    printBuilder.createPrint();

    return new RequestResponse();
    }


    @Override
    public void afterBackgroundThread(ActionEvent e) {
    PrintManager.printReport(grid, printBuilder, printPreview);
    }
}
