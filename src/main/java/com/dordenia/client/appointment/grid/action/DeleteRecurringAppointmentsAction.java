/*
 * Lists the deletable appointments in the recurring group of the appointment in the chosen grid
 * cell, and lets the user print that list. beforeBackgroundThread hides the overlays, checks that
 * the cell is a lane cell and stores its first appointment in a field. inBackgroundThread sends a
 * find-deletable-appointments-in-group request for that appointment and keeps the
 * AppointmentDeleteInfo array from the response. afterBackgroundThread either opens a summary
 * dialog over that array and refreshes the appointment's tasks in the patient data, or shows a
 * message when the array is empty. The fields carry state from step to step, and the Print button
 * reads the panel built in the last step.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.DeleteAppointmentsPanel;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelInternalDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentDeleteInfo;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.Task;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;

/**
 * Action - delete all future recurring appointments
 */
public class DeleteRecurringAppointmentsAction extends AbstractThreadedCSAction {
    private static final long serialVersionUID = 1L;
  private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.recurring.appt.delete");

  private JGrid grid;
  private GridObject data;
  /**
   * Set by beforeBackgroundThread and read by the two later steps; it is the first appointment of
   * the selected cell.
   */
  private Appointment appointment;
  /**
   * Assigned only when the group request succeeds; its length decides between the summary dialog
   * and the no-appointments message.
   */
  private AppointmentDeleteInfo[] deletedAppointments;
  /**
   * Built in afterBackgroundThread and read by printAction, so printing depends on a summary
   * having been shown first.
   */
  private DeleteAppointmentsPanel mDeleteApptsPanel;
  private ActionPanelInternalDialog mDeleteApptsDialog;
  /**
   * One button exists per action instance, and it is passed into every summary dialog this action
   * opens.
   */
  private JButton mPrintButton = ButtonManager.createButton("Print");


  /**
   * Constructor.
   *
   * @param data Data associated with action.
   */
  public DeleteRecurringAppointmentsAction( JGrid grid, GridObject data ) {
    super( grid, "" );
    this.grid = grid;
    this.data = data;
    // mPrintButton is created once per action instance, so its listener is attached once here.
    mPrintButton.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        printAction();
      }
    });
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
    // The overlays are hidden before the selection check, so they close even when no appointment
    // is selected.
    grid.hideOverlays();
    RequestResponse rr = new RequestResponse();

    if ( data == null || !LaneData.class.isAssignableFrom( data.getClass() ) ) {
      rr = new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
      return rr;
    }
    CellAppointmentData appointmentData = ( CellAppointmentData ) (( LaneData ) data).getData();
    // Kept in a field because the background and after steps take the appointment from here
    // instead of reading the cell again.
    appointment = appointmentData.getAppointmentsArray()[0];
    return rr;
  }
  /**
   * Operations to perform in background thread.
   */
  public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
    RequestResponse rr =  SchedulingClient.issueRequest(
      new AppointmentCRG.FindDeletableAppointmentsInGroupCR(appointment.getDBKey()) );
    if ( rr.isOkay() ) {
      // The response detail is cast to AppointmentDeleteInfo[], and this array feeds the summary
      // panel.
      deletedAppointments = ( AppointmentDeleteInfo[] ) rr.getDetail();
    }
    return rr;
  }
   /**
     *  Operations to perform after doInBackground.
     */
  @Override
public void afterBackgroundThread(ActionEvent e) {
    // An empty array means the group has nothing to list, so control falls through to the message
    // branch.
    if ( deletedAppointments.length > 0 ) {
      mDeleteApptsPanel = new DeleteAppointmentsPanel( deletedAppointments );

      // get colors
      LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
      Color hiColor = lnfDefaults.hiBackground();
      Color loColor = lnfDefaults.lowBackground();

      // display dialog
      mDeleteApptsDialog = new ActionPanelInternalDialog(
        null,
        "Recurring Appointment Summary",
        AppointmentManagerGUI.getInstance().getDesktopPane(),
        mDeleteApptsPanel,
        null,
        true,
        hiColor,
        loColor,
        new JButton[]{
        mPrintButton
        });
      mDeleteApptsDialog.setVisible( true );
      mDeleteApptsDialog.requestFocus();


      // update patient datagrid
      PatientDBKey patientDBKey = appointment.getPatientKey();
      Task[] tasks = appointment.getTasks();
      if ( tasks != null ) {
        for (int i = 0; i < tasks.length; i++ ) {
          PatientClient.updateKeyAddTask( patientDBKey, tasks[i].getExtendedDBKey() );
        }
      }
    }
    else {
      // display no appt dialog
      ExceptionHandler.showMessage( grid,  "no future appointments to delete" );
    }
  }

  /**
   * Print panel contents
   */
  private void printAction() {
    // Prints the table of the most recently built summary panel.
    LookAndFeelTable mTable = mDeleteApptsPanel.getTable();
    StringBuffer buf = new StringBuffer();
    buf.append( "InnoCare Software Quick Print  " );
    buf.append( DateField.getDateFormat().format( new Date() ) );
    MessageFormat header = new MessageFormat( buf.toString() );
    // JTable.print fills {0} with the current page number, so the first page reads "Page 1".
    MessageFormat footer = new MessageFormat( "Page {0}" );

    try {
      PrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
      attrSet.add( new JobName( "InnoCare Software Quick Print", Locale.getDefault() ));
      // FIT_WIDTH shrinks the table to the page width when needed; the two true flags show the
      // print dialog and run the job interactively, and the attribute set gives the job its fixed
      // name.
      mTable.print( JTable.PrintMode.FIT_WIDTH, header, footer, true, attrSet, true );
    } catch ( PrinterException pe ) {
      // A printer failure is shown as a message over the table rather than thrown.
      ExceptionHandler.showMessage( mTable, pe.getMessage() );
    }
  }
}
