/*
 * Opens the availability dialog for the resource whose grid lane the user selected a time range
 * in. beforeBackgroundThread hides the overlays, brings the schedule frame to the front, and turns
 * the selection into a lane, the resource stored on that lane, a start time and an end time.
 * afterBackgroundThread wraps that resource's key in a one-element array. It then opens
 * ModifyResourceAvailabilityDialog with the times, the lane's unit size, the current location key
 * and the user's layout flag. It clears the grid selection when the dialog succeeds.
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
import com.dordenia.client.resource.ModifyResourceAvailabilityDialog;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.GregorianCalendar;

import javax.swing.Icon;

/**
 * Action - modify availability of resource selected in appointment book.
 */
public class EditResourceAvailabilityAction extends AbstractThreadedCSAction {
    private static final long serialVersionUID = 1L;
  private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.availability.edit");

  private JGrid grid;
  /**
   * These fields are set by beforeBackgroundThread and read by afterBackgroundThread.
   */
  private Lane selectedLane;
  /**
   * Taken from the start lane only, so a selection spanning several lanes still edits just one
   * resource.
   */
  private Resource selectedResource;
  private GregorianCalendar selectedStartTime;
  private GregorianCalendar selectedEndTime;

  /**
   * Constructor.
   * @param grid Data grid.
   */
  public EditResourceAvailabilityAction( JGrid grid ) {
    super( grid, "Modify Availability" );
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
      // The resource is read from the start lane's user value under the
      // "appt.grid.managed.resource" key and cast to Resource.
      selectedResource = ( Resource ) selection.getStartLane().getUserValue( "appt.grid.managed.resource" );
      Lane startLane = selection.getStartLane();
      int startUnit = selection.getStartUnit();
      Lane endLane = selection.getEndLane();
      int endUnit = selection.getEndUnit();
      selectedStartTime = ( GregorianCalendar )
        (( CalendarGridModel ) grid.getModel()).getTimeAt( startLane, startUnit );
      // The end time is taken at the unit after the last selected unit, so it marks the end of
      // that slot; selecting units 2 to 3 gives a range from unit 2 to unit 4.
      selectedEndTime = ( GregorianCalendar )
        (( CalendarGridModel ) grid.getModel()).getTimeAt( endLane, endUnit + 1 );
    }
    return rr;
  }

  /**
   * Operations to perform after doInBackground.
   */
  public void afterBackgroundThread(ActionEvent e) {
    // dialog to change availability
    ResourceDBKey[] resourceKeys = new ResourceDBKey[]{
      selectedResource.getDBKey() };

    // The start lane's unit size serves as the booking interval for the dialog.
    int bookingInterval = selectedLane.getUnitSize();
    ClinicLocationDBKey locationKey = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation().getDBKey();

    boolean isUsingNewFeb2012AppointmentBookLayout = SchedulingClient.getUser().isUsingNewFeb2012AppointmentBookLayout();
    ModifyResourceAvailabilityDialog dialog = new ModifyResourceAvailabilityDialog(
      AppointmentManagerGUI.getInstance().getMainFrame(),
      selectedStartTime,
      new Time( selectedEndTime ),
      bookingInterval,
      resourceKeys,
      locationKey,
      isUsingNewFeb2012AppointmentBookLayout );
    if ( dialog.isSuccessful() ) {
      // The selection is cleared only on success; after a cancel it is left in place.
      grid.getSelectionModel().clearSelection();
    }
  }
}
