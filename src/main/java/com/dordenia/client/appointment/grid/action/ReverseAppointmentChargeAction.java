/*
 * Reverses the billing charge of the first appointment in a selected grid cell after the user
 * confirms. The pre-thread step hides overlays and rejects a missing or non-lane selection or an
 * appointment that is not charged. It then shows an OK/Cancel dialog naming the start time and the
 * patient. The background step asks the billing client to cancel the charges owned by that
 * appointment and stores the result in the response field. It also passes that result to the
 * optional after-action's background hook. The post-thread step reads the stored response to call
 * the after-action's success or failure UI hook.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class defines the action performed when reversing the charge of an appointment.
 */
public class ReverseAppointmentChargeAction extends AbstractThreadedCSAction {

    private static final long serialVersionUID = 1L;
    private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.payment.reverse");

    private JGrid grid;
    private GridObject data;
    /**
     * Optional; when it is null, no hook runs and the action only issues the cancellation request.
     */
    private IAfterAction afterAction;
    /**
     * Written by inBackgroundThread and read by afterBackgroundThread; the local variable of the
     * same name in beforeBackgroundThread does not touch it.
     */
    private RequestResponse response;

    Appointment appointment;

    public ReverseAppointmentChargeAction(JGrid grid, GridObject data) {
    super(grid, "Reverse Charge");

    this.grid = grid;
    this.data = data;
    }

    public ReverseAppointmentChargeAction(JGrid grid, GridObject data,IAfterAction afterAction) {
    super(grid, "Reverse Charge");

    this.grid = grid;
    this.data = data;
    this.afterAction = afterAction;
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

    //Verify that there is valid lane data
    if (data == null || !LaneData.class.isAssignableFrom(data.getClass()))
      return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");

    //Get the real data
    CellAppointmentData appointmentData = (CellAppointmentData)((LaneData)data).getData();
    // As in the background step, only the first appointment of the cell is considered.
    Appointment appointment = appointmentData.getAppointmentsArray()[0];

    //Verify the appointment is charged
    if (!appointment.isCharged())
      return new RequestResponse(RequestResponse.OTHER_ERROR, "appointment not charged");

    PatientDBKey patientKey = appointment.getPatientKey();

    String patientName = PersonalNameTableCellRenderer.renderName(patientKey.getPersonalName(), false);
    // The start time is formatted with the time format from DateField for the confirmation text.
    String time = DateField.getTimeFormat().format(appointment.getStartTime().getTime());
    String message = "Reverse charge of "+time+" appointment for "+patientName+"?";
    String title = "Reverse Charge Confirmation";
    int result = JOptionPane.showConfirmDialog(UIUtils.searchParent(grid, JFrame.class), message, title, JOptionPane.OK_CANCEL_OPTION);
    // Any result other than OK, including closing the dialog, produces a CANCELLED_BY_USER
    // response; OK keeps the default response created above.
    if (result != JOptionPane.OK_OPTION)
      response = new RequestResponse(RequestResponse.CANCELLED_BY_USER);

    return response;
    }


    @Override
    public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
    //Pull the actual appointment data from the lane data holder
    CellAppointmentData appointmentData = (CellAppointmentData)((LaneData)data).getData();
    // The appointment is read again from the lane data, because the pre-thread step kept it only
    // in a local variable.
    Appointment appointment = appointmentData.getAppointmentsArray()[0];

    // The request takes an array of appointment keys; here the array holds exactly one key, the
    // clicked appointment's, and is sent together with its patient key.
    AppointmentDBKey[] apptKeys = { appointment.getDBKey() };
    response =  BillingClient.issueRequest(new BillingCRG.CancelChargesByOwnerCR(appointment.getPatientKey(),apptKeys));

    // These hooks run on the background thread; their UI counterparts run later from
    // afterBackgroundThread, using the same stored response.
    if(response.isOkay()){
      if(afterAction!=null){
        afterAction.performSuccessBackgroundAction(response);
      }
    }else{
      if(afterAction!=null)
        afterAction.performFailureBackgroundAction(response);
    }

    return response;
    }


    @Override
    public void afterBackgroundThread(ActionEvent e) {
      if(afterAction!=null){
        if(response.isOkay()){
          afterAction.performSuccessUIAction(response);
        }else{
          afterAction.performFailureUIAction(response);
        }
      }
    }

}
