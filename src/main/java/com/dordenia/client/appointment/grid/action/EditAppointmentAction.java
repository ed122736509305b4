/*
 * Opens the edit dialog for the appointment in the chosen grid cell, using a fresh copy read from
 * the server. beforeBackgroundThread hides the overlays and rejects a cell that is not a lane
 * cell. inBackgroundThread reads the cell's first appointment again by its database key and stores
 * the result in the appointment field. afterBackgroundThread opens EditAppointmentDialog with that
 * copy, using the lane's unit size as the booking interval. On success it updates the patient data
 * with the task keys the dialog reports as unselected and calls the optional success hook;
 * otherwise it calls the failure hook, and it disposes of the dialog either way.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.EditAppointmentDialog;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.TaskExtendedDBKey;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.Icon;

/**
 * Action - Edit selected appointment.
 */
public class EditAppointmentAction extends AbstractThreadedCSAction {
    private static final long serialVersionUID = 1L;
  private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.edit.x");

  private JGrid grid;
  private GridObject data;
  /**
   * Optional: it stays null when the two-argument constructor is used, and then no success or
   * failure callback is made.
   */
  private IAfterAction afterAction;
  /**
   * Holds the server copy read in inBackgroundThread; afterBackgroundThread hands it to the
   * dialog.
   */
  Appointment appointment;

  /**
   * Constructor.
   *
   * @param data Data associated with action.
   */
  public EditAppointmentAction( JGrid grid, GridObject data ) {
    super( grid, "Edit" );
    this.grid = grid;
    this.data = data;
  }
/**
   * Constructor.
   *
   * @param data Data associated with action.
   */
  public EditAppointmentAction(
    JGrid grid,
    GridObject data,
    IAfterAction afterAction ) {
    super( grid, "Edit" );
    this.grid = grid;
    this.data = data;
    this.afterAction = afterAction;
  }

  /**
    * Initialize action icons.
    */
  @Override
protected void init(){
          setSmallIcon( ICON_NORMAL );
          setRolloverIcon( ICON_NORMAL );
        }
  /**
   * Operations to perform before doInBackground.
   */
  @Override
public RequestResponse beforeBackgroundThread(ActionEvent e) {
    grid.hideOverlays();
    RequestResponse rr = new RequestResponse();
    // Only records the error and returns it, without reading the cell any further in this step.
    if ( data == null || !LaneData.class.isAssignableFrom( data.getClass() ) ) {
      rr = new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
    }
    return rr;
  }
  /**
   * Operations to perform in background thread.
   */
  public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
    // get selected appointment
    CellAppointmentData appointmentData = ( CellAppointmentData ) (( LaneData ) data).getData();
    // This local shadows the field: the cell's copy is used only for its key, and the field
    // receives the server's copy.
    Appointment appointment = appointmentData.getAppointmentsArray()[ 0 ];
    RequestResponse rr =  SchedulingClient.issueRequest( new UtilCRG.ReadObjectCR(appointment.getDBKey()) );
    if ( rr.isOkay() ) {
      // Set only when the read succeeds; otherwise the field keeps whatever value it had before.
      this.appointment = ( Appointment ) rr.getDetail();
    }
    return rr;
  }
  /**
   *  Operations to perform after doInBackground.
   */
  @Override
public void afterBackgroundThread(ActionEvent e) {
    // display dialog
    Frame parentFrame = UIUtils.searchParent( grid, Frame.class );
    // The lane's unit size is passed as the booking interval, so the dialog uses the same slot
    // length as the grid lane.
    int bookingInterval = (( LaneData ) data).getLane().getUnitSize();
    EditAppointmentDialog dialog = new EditAppointmentDialog( parentFrame, appointment, bookingInterval );
    if ( dialog.isSuccessful() ) {
      // update patient datagrid; prepare data
      Appointment chgAppt = ( Appointment ) dialog.getEditedItem();
      // The task keys the user left unselected are copied into a typed array for updateKey; an
      // empty collection gives an empty array.
      Collection<?> keys = dialog.getUnselectedTaskKeys();
      TaskExtendedDBKey[] keyArray = keys.toArray( new TaskExtendedDBKey[ keys.size() ] );
      PatientClient.updateKey( chgAppt.getPatientKey(), keyArray );



      if (afterAction != null) {
        // The success callback receives a response that wraps the edited appointment.
        afterAction.performSuccessUIAction( new RequestResponse( dialog.getEditedItem() ) );
      }
    }
    else {
      if (this.afterAction != null) {
        this.afterAction.performFailureUIAction( null );
      }
    }
    // Disposal runs on both branches, after the callbacks.
    dialog.dispose();
  }
}
