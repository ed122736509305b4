/*
 * Deletes the appointment held by the grid cell this action was built for, once the user confirms
 * it. beforeBackgroundThread checks that the cell is a lane cell, takes its first appointment and
 * shows a confirmation naming the patient and the start time. Its response reports either plain
 * success or a cancellation by the user. inBackgroundThread takes the same first appointment from
 * the cell again and sends a delete request keyed by its database key. When that request succeeds,
 * it hides the grid overlays and refreshes each of the appointment's tasks in the patient data.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Action - delete selected appointment.
 */
public class DeleteAppointmentAction extends AbstractThreadedCSAction {
    private static final long serialVersionUID = 1L;
  /**
   * Loaded once for the class and used as both the normal and the rollover icon.
   */
  private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.delete");

  private JGrid grid;
  private GridObject data;


  /**
   * Constructor.
   *
   * @param data Data associated with action.
   */
  public DeleteAppointmentAction( JGrid grid, GridObject data ) {
    super( grid, "Delete" );
    this.grid = grid;
    this.data = data;
  }
  /**
   * Initialize action name and icons.
   */
  @Override
protected void init(){
      setName("Delete");
      setSmallIcon( ICON_NORMAL );
      setRolloverIcon( ICON_NORMAL );
    }
  /**
   * Operations to perform before doInBackground.
   */
  @Override
public RequestResponse beforeBackgroundThread(ActionEvent e) {
    // show confirmation dialog before issuing CR
    if ( data == null || !LaneData.class.isAssignableFrom( data.getClass() ) ) {
      // A null cell, or one that is not a LaneData, carries no appointment, so the action stops
      // here with an error response before any dialog is shown.
      return new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
    }
    CellAppointmentData appointmentData = ( CellAppointmentData ) (( LaneData ) data).getData();
    // Only the first appointment in the cell is confirmed and deleted, even when the cell holds
    // several.
    Appointment appt = appointmentData.getAppointmentsArray()[0];
    PersonalName name = appt.getPatientKey().getPersonalName();
    String patientName = PersonalNameTableCellRenderer.renderName( name, false );
    String time = DateField.getTimeFormat().format( appt.getStartTime().getTime() );
    int result = DeleteConfirmationDialog.show(
        patientName + " at " + time,
        SwingUtilities.getWindowAncestor( grid ) );
    // Only a dialog result of 0 counts as confirmation; any other result returns a
    // cancelled-by-user response.
    if ( result == 0 )
      return new RequestResponse();
    else
      return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
  }
  /**
   * Operations to perform in background thread.
   */
  public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
    // The cell is read again instead of keeping the appointment from the confirmation step, so
    // this cast relies on data having passed the LaneData check there.
    CellAppointmentData appointmentData = ( CellAppointmentData ) (( LaneData ) data).getData();
    Appointment appt = appointmentData.getAppointmentsArray()[0];
    RequestResponse rr =  SchedulingClient.issueRequest( new UtilCRG.DeleteObjectCR(appt.getDBKey()) );
    if ( rr.isOkay() ) {
      grid.hideOverlays();
      // update patient datagrid
      PatientDBKey patientDBKey = appt.getPatientKey();
      Task[] tasks = appt.getTasks();
      if ( tasks != null ) {
        // Each task linked to the deleted appointment is pushed into the patient data under the
        // appointment's patient key; a null task array skips this step.
        for ( int i = 0; i < tasks.length; i++ )
          PatientClient.updateKeyAddTask( patientDBKey, tasks[ i ].getExtendedDBKey() );
      }
    }
    return rr;
  }
}
