/*
 * Sends an immediate reminder e-mail for the first appointment in a selected grid cell. The
 * pre-thread step hides overlays, checks that the selection is lane data and stores the
 * appointment in the appointment field. It rejects an appointment whose start time has already
 * passed and otherwise asks the user to confirm. The background step reads that stored field, so
 * it depends on the pre-thread step having run first. It refuses an appointment with no rendering
 * provider and otherwise issues the reminder request through the scheduling client, returning its
 * response.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentMessage;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class defines the action that issues an e-confirmation for an appointment.
 */
public class SendEConfirmationAction extends AbstractThreadedCSAction {
  private static final long serialVersionUID = 1L;
  private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.econfirm");

  private JGrid grid;
  private GridObject data;
  
  /**
   * Shared between the two steps: set in beforeBackgroundThread only when the selection is lane
   * data, then read in inBackgroundThread.
   */
  Appointment appointment;

  public SendEConfirmationAction(JGrid grid, GridObject data) {
    super(grid, "Issue e-Confirmation");
    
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
      
      //Verify that there is valid lane data
      if (data == null || !LaneData.class.isAssignableFrom(data.getClass()))
        response = new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
      else {
          //Get the real data
          CellAppointmentData appointmentData = (CellAppointmentData)((LaneData)data).getData();
          appointment = appointmentData.getAppointmentsArray()[0];
          
        //Verify the appointment is not in the past
        GregorianCalendar appointmentTime = appointment.getStartTime();
        GregorianCalendar now = new GregorianCalendar();
        // An appointment whose start time is earlier than now, for example one that began a minute
        // ago, gets an APPOINTMENT_IS_IN_THE_PAST message and no dialog is shown.
        if (now.after(appointmentTime))
            response = new RequestResponse(new AppointmentMessage(AppointmentMessage.APPOINTMENT_IS_IN_THE_PAST));
        else {
            String msg = "Issue e-Confirmation to "+PersonalNameTableCellRenderer.renderName(appointment.getPatientKey().getPersonalName(), false)+" right now?";
            String title = "Confirm e-Confirmation";
            int result = JOptionPane.showConfirmDialog(UIUtils.searchParent(grid, JFrame.class), msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Cancel or closing the dialog gives CANCELLED_BY_USER; OK leaves the default response
            // in place.
            if (result != JOptionPane.OK_OPTION)
                response = new RequestResponse(RequestResponse.CANCELLED_BY_USER);
        }
      }
      

      return response;
  }

   
  @Override
  public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
    ClientRequest cr;
    RequestResponse response = new RequestResponse();
    

    // A missing rendering provider key returns an APPOINTMENT_REQUIRES_PRACTITIONER message
    // without sending any request.
    if (appointment.getRenderingProviderKey() == null)
        response = new RequestResponse(new AppointmentMessage(AppointmentMessage.APPOINTMENT_REQUIRES_PRACTITIONER));
    else {
        cr = new AppointmentCRG.IssueImmediateReminderEmailCR(appointment.getDBKey());
        response = SchedulingClient.issueRequest(cr);
    }

    return response;
  }

}
