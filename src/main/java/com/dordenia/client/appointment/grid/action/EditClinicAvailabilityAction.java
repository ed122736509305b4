/*
 * Opens the clinic availability dialog for the time range the user selected in the appointment
 * grid. beforeBackgroundThread hides the overlays, brings the schedule frame to the front, and
 * turns the grid selection into a lane, a start time and an end time. afterBackgroundThread passes
 * these to ModifyClinicAvailabilityDialog, together with the lane's unit size, the current
 * location key and the user's layout flag. It clears the grid selection when the dialog succeeds.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.model.CalendarGridModel;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.client.resource.ModifyClinicAvailabilityDialog;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.GregorianCalendar;

import javax.swing.Icon;

/**
 * Action - modify availability of clinic selected in appointment book.
 */
public class EditClinicAvailabilityAction extends AbstractThreadedCSAction {
    private static final long serialVersionUID = 1L;
  private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.availability.edit");

  private JGrid grid;
  /**
   * Set by beforeBackgroundThread and read by afterBackgroundThread; only the start lane of the
   * selection is kept.
   */
  private Lane selectedLane;
  private GregorianCalendar selectedStartTime;
  private GregorianCalendar selectedEndTime;

  /**
   * Constructor.
   * @param grid Data grid.
   */
  public EditClinicAvailabilityAction( JGrid grid ) {
    super( grid, "Modify Clinic Availability" );
    this.grid = grid;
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
    // set focus on appt schedule
    AppointmentManagerGUI.getInstance().getScheduleFrame().moveToFront();
    try {
      // A vetoed selection is only logged, and the action goes on.
      AppointmentManagerGUI.getInstance().getScheduleFrame().setSelected( true );
    }
    catch ( PropertyVetoException err ) {
      Debug.println( err );
    }
    RequestResponse rr = new RequestResponse();

    GridSelectionModel selectionModel = grid.getSelectionModel();
    GridSelectionModel.GridSelection selection = selectionModel.getSelection();
    // A missing selection or one with zero units gives an error response, and the selection fields
    // stay unset.
    if ( selection == null || selection.getSelectedUnitsCount() == 0 ) {
      rr = new RequestResponse(RequestResponse.OTHER_ERROR, "availability time slot not selected");
    }
    else {
      selectedLane = selection.getStartLane();
      selectedStartTime = ( GregorianCalendar )
        (( CalendarGridModel ) grid.getModel()).getTimeAt( selection.getStartLane(), selection.getStartUnit() );
      // The end time is taken at the unit after the last selected unit, so it marks the end of
      // that slot; selecting units 4 to 6 gives a range from unit 4 to unit 7.
      selectedEndTime = ( GregorianCalendar )
        (( CalendarGridModel ) grid.getModel()).getTimeAt( selection.getEndLane(), selection.getEndUnit() + 1 );
    }
    return rr;
  }

  /**
   * Operations to perform after doInBackground.
   */
  public void afterBackgroundThread(ActionEvent e) {
    // dialog to change availability
    ClinicLocationDBKey locationKey = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation().getDBKey();

    boolean isUsingNewFeb2012AppointmentBookLayout = SchedulingClient.getUser().isUsingNewFeb2012AppointmentBookLayout();
    // The start lane's unit size is used as the booking interval, even when the selection spans
    // several lanes.
    int bookingInterval = selectedLane.getUnitSize();
    ModifyClinicAvailabilityDialog dialog = new ModifyClinicAvailabilityDialog(
      AppointmentManagerGUI.getInstance().getMainFrame(),
      selectedStartTime,
      new Time( selectedEndTime ),
      bookingInterval,
      locationKey,
      isUsingNewFeb2012AppointmentBookLayout );

    if ( dialog.isSuccessful() ) {
      // The selection is cleared only on success; after a cancel it is left in place.
      grid.getSelectionModel().clearSelection();
    }
  }
}
