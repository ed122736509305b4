package com.dordenia.client.appointment;
import com.dordenia.client.ClientCache;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ModifyClinicAvailabilityDialog;
import com.dordenia.client.resource.ModifyResourceAvailabilityDialog;
import com.dordenia.client.resource.RevisionSelectionDialog;
import com.dordenia.client.security.LogoffPanel;
import com.dordenia.client.security.ReconnectPanel;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentMessage;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * <p>
 * Title: ActionProvider
 * </p>
 * 
 * <p>
 * Description: This provides all the actions that are used within the main menu
 * and toolbar for the AppointmentManagerGUI.
 * </p>
 */
public class ActionProvider {

  /**
   * Returns null when nothing is selected, or when several revisions are selected and the chooser
   * dialog is not completed successfully. A single selected revision is returned directly without
   * showing the chooser.
   */
  ScheduleTimeRevision getSelectedRevision() {
    ScheduleTimeRevision mSelectedRevision = null;
    ScheduleTimeRevision[] selectedRevisions = mAMG.getScheduleHolder()
        .getSelectedRevisions();
    if (selectedRevisions != null && selectedRevisions.length > 0) {
      mSelectedRevision = null;
      if (selectedRevisions.length > 1) {
        RevisionSelectionDialog chooser = new RevisionSelectionDialog(mAMG
            .getMainFrame(), selectedRevisions);
        if (chooser.isSuccessful()) {
          mSelectedRevision = chooser.getSelectedRevision();
        }
      } else {
        mSelectedRevision = selectedRevisions[0];
      }
    }
    return mSelectedRevision;
  }

  /**
   * Selection is validated in beforeBackgroundThread. The background step does no work, and the
   * dialog is opened in afterBackgroundThread.
   */
  private Action createClinicAvailAction() {

    return new AbstractThreadedAction(mAMG.getMainFrame(),
        "Modify Clinic Availability") {
      private static final long serialVersionUID = 1L;
      ModifyClinicAvailabilityDialog mCreationDialog = null;
      private int mNumberOfCellsSelected;

      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        // Make sure the parent window is in front
        try {
          mAMG.getScheduleFrame().moveToFront();
          mAMG.getScheduleFrame().setSelected(true);
        } catch (java.beans.PropertyVetoException err) {
          Debug.println(err);
        }

        // If the maintenance dialog is currently showing
        // for this class, then close it.
        if (mCreationDialog != null) {
          mCreationDialog.dispose();
        }

        mNumberOfCellsSelected = mAMG.getScheduleHolder()
            .getSelectedCellsCount();

        // With no cell selected, the schedule frame is brought forward again and a code-27
        // response is returned instead of the empty one.
        if (mNumberOfCellsSelected == 0) {
          JInternalFrame frame;
          try {
            frame = mAMG.getScheduleFrame();
            frame.moveToFront();
            frame.setSelected(true);
          } catch (java.beans.PropertyVetoException err) {
            Debug.println(err);
          }
          return new RequestResponse(27,
              "availability time slot not selected");
        }
        return new RequestResponse();
      }

      public RequestResponse inBackgroundThread(ActionEvent e)
          throws java.lang.Exception {
        return new RequestResponse();
      }

      public void afterBackgroundThread(ActionEvent e) {
        ScheduleHolder holder = mAMG.getScheduleHolder();
        GregorianCalendar selectedCal = holder.getSelectedDateTime();
        Time selectedEndTime = holder.getSelectedEndTime();
        ClinicLocationDBKey selectedLocationKey = holder
            .getSelectedClinicLocationKey();

        boolean isUsingNewFeb2012AppointmentBookLayout = SchedulingClient
            .getUser().isUsingNewFeb2012AppointmentBookLayout();
        ModifyClinicAvailabilityDialog dialog = new ModifyClinicAvailabilityDialog(
            mAMG.getMainFrame(), selectedCal, selectedEndTime, -1,
            selectedLocationKey, isUsingNewFeb2012AppointmentBookLayout);
        // The selection is cleared only when the dialog succeeds, so a cancelled dialog leaves the
        // user's cells selected.
        if (dialog.isSuccessful()) {
          holder.clearSelection();
        }
      }
    };
  }

  /**
   * Same flow as the clinic action, but the dialog is scoped to the resources that have selected
   * cells.
   */
  private Action createResourceAvailAction() {

    return new AbstractThreadedAction(mAMG.getMainFrame(),
        "Modify Availability") {
      private static final long serialVersionUID = 1L;
      private int mNumberOfCellsSelected;

      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        // Make sure the parent window is in front
        try {
          mAMG.getScheduleFrame().moveToFront();
          mAMG.getScheduleFrame().setSelected(true);
        } catch (java.beans.PropertyVetoException err) {
          Debug.println(err);
        }

        mNumberOfCellsSelected = mAMG.getScheduleHolder()
            .getSelectedCellsCount();

        if (mNumberOfCellsSelected == 0) {
          JInternalFrame frame;
          try {
            frame = mAMG.getScheduleFrame();
            frame.moveToFront();
            frame.setSelected(true);
          } catch (java.beans.PropertyVetoException err) {
            Debug.println(err);
          }
          return new RequestResponse(27,
              "availability time slot not selected");
        }
        return new RequestResponse();
      }

      public RequestResponse inBackgroundThread(ActionEvent e)
          throws java.lang.Exception {
        return new RequestResponse();
      }

      public void afterBackgroundThread(ActionEvent e) {
        ScheduleHolder holder = mAMG.getScheduleHolder();
        GregorianCalendar selectedCal = holder.getSelectedDateTime();
        Time selectedEndTime = holder.getSelectedEndTime();
        ResourceDBKey[] resourceKeys = holder.getResourceKeysWithSelectedCells();
        ClinicLocationDBKey locationKey = holder.getSelectedClinicLocationKey();

        boolean isUsingNewFeb2012AppointmentBookLayout = SchedulingClient
            .getUser().isUsingNewFeb2012AppointmentBookLayout();
        ModifyResourceAvailabilityDialog dialog = new ModifyResourceAvailabilityDialog(
            mAMG.getMainFrame(), selectedCal, selectedEndTime, -1,
            resourceKeys, locationKey,
            isUsingNewFeb2012AppointmentBookLayout);
        // As with clinic availability, the selection survives a cancelled dialog.
        if (dialog.isSuccessful()) {
          holder.clearSelection();
        }
      }
    };
  }

  /**
   * The location and resource are pushed into the shared display profile off the UI thread. The
   * schedule is then refreshed, moved to the appointment's start time, and action 220 is fired
   * with a null event.
   */
  Action createGoToAppointmentAction(JComponent parent, final Appointment appt) {
    Action a = new AbstractThreadedAction(parent, "Go to Appointment") {
      private static final long serialVersionUID = 1L;

      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        return new RequestResponse();
      }

      public RequestResponse inBackgroundThread(ActionEvent e)
          throws java.lang.Exception {
        ClinicLocation loc = ClinicClient.getLocalClinicLocation(appt
            .getClinicLocationKey());
        // Without a locally known clinic location there is nothing to display, so the action stops
        // with code 27 before the profile is touched.
        if (loc == null) {
          return new RequestResponse(27,
              "location not available");
        }
        SchedulingClient.getScheduleDisplayProfile().setCurrentLocation(loc);

        // The rendering provider is preferred. Otherwise the first booked resource is used, and an
        // appointment with no resources stops with code 27 after the location has already been
        // set.
        ResourceDBKey resourceKey = appt.getRenderingProviderKey();
        if (resourceKey == null) {
          ResourceDBKey[] keys = appt.getResourceKeys();
          if (keys != null && keys.length > 0) {
            resourceKey = keys[0];
          } else {
            return new RequestResponse(27,
                "no resources booked for appointment");
          }
        }
        if (resourceKey != null) {
          SchedulingClient.getScheduleDisplayProfile().addResourceKey(
              resourceKey);
        }
        return new RequestResponse();
      }

      public void afterBackgroundThread(ActionEvent e) {
        // Runs before the time is set, so the holder already reflects the new location and
        // resource when it moves to the start time.
        scheduleHolderDisplayProfileChanged();
        GregorianCalendar startTimeCal = appt.getStartTime();
        TimeController.setTime(startTimeCal);
        getAction(220).actionPerformed(null);
      }
    };
    return a;
  }

  Action createIssueImmediateReminderAction(final Appointment appt) {
    final JComponent parent = (JComponent) mParent.getContentPane();
    Action a = new AbstractThreadedAction(parent, "Issue e-Confirmation") {
      private static final long serialVersionUID = 1L;

      // Appointments whose start time has already passed are rejected before the confirmation
      // prompt is shown.
      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        GregorianCalendar apptCal = appt.getStartTime();
        GregorianCalendar nowCal = new GregorianCalendar();
        if (nowCal.after(apptCal)) {
          return new RequestResponse(new AppointmentMessage(5));
        }
        return new RequestResponse();
      }

      public RequestResponse inBackgroundThread(ActionEvent e)
          throws java.lang.Exception {

        String msg = new StringBuilder("Issue e-Confirmation to ").append(
            PersonalNameTableCellRenderer.renderName(appt.getPatientKey()
                .getPersonalName(), false)).append(" right now?").toString();
        String title = "Confirm e-Confirmation";

        int result = JOptionPane.showConfirmDialog(parent, msg, title,
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than OK, including closing the dialog, yields code 24.
        if (result != JOptionPane.OK_OPTION) {
          return new RequestResponse(24);
        }

        // This check comes after the confirmation, so the user answers the prompt before learning
        // that no rendering provider is set.
        if (appt.getRenderingProviderKey() == null) {
          return new RequestResponse(new AppointmentMessage(9));
        }

        ClientRequest cr = new AppointmentCRG.IssueImmediateReminderEmailCR(appt.getDBKey());
        RequestResponse response = SchedulingClient.issueRequest(cr);
        return response;
      }

      public void afterBackgroundThread(ActionEvent e) {
      }
    };
    return a;
  }

  /**
   * Constructs an array of actions that are used to control the status of the
   * provided Appointment parameter.
   */
  Action[] createAppointmentStatusActions(final Appointment appt,
      IAfterAction baseAction) {

    // A null appointment yields an empty array rather than null, so callers can iterate safely.
    if (appt == null) {
      return new Action[0];
    }

    // Each instance changes either the status byte or the late flag, never both. mStateChange
    // records which constructor was used.
    class AppointmentStatusChangeAction extends AbstractThreadedAction {

      private static final long serialVersionUID = 1L;
      private AppointmentDBKey mApptKey;
      private byte mStatus;
      private boolean mLateStatus;
      private boolean mStateChange;

      private AppointmentStatusChangeAction(String actionName,
          Appointment oldAppt, IAfterAction afterAction) {
        // Built with a null window, so it has no owner window, unlike the other threaded actions
        // here.
        super((Window) null, actionName, afterAction);
        mApptKey = oldAppt.getDBKey();
      }

      public AppointmentStatusChangeAction(String actionName,
          Appointment oldAppt, IAfterAction afterAction, byte status) {
        this(actionName, oldAppt, afterAction);
        mStatus = status;
        mStateChange = true;
      }

      public AppointmentStatusChangeAction(String actionName,
          Appointment oldAppt, IAfterAction afterAction, boolean lateStatus) {
        this(actionName, oldAppt, afterAction);
        mLateStatus = lateStatus;
        mStateChange = false;
      }

      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        mAMG.getMainFrame().repaint();
        return super.beforeBackgroundThread(e);
      }

      public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
        // Exactly one of status and lateStatus is non-null in the request: status for state
        // changes, lateStatus for the late toggle.
        Byte status = mStateChange ? new Byte(mStatus) : null;
        Boolean lateStatus = mStateChange ? (Boolean) null : new Boolean(
            mLateStatus);
        AppointmentCRG.UpdateAppointmentStatusCR cr = new AppointmentCRG.UpdateAppointmentStatusCR(mApptKey,
            status, lateStatus);
        RequestResponse response = SchedulingClient.issueRequest(cr);
        return response;
      }

      public void afterBackgroundThread(ActionEvent e) {
      }
    }

    Action confirmed = new AppointmentStatusChangeAction("Confirmed", appt,
        baseAction, (byte) 1);
    Action arrived = new AppointmentStatusChangeAction("Arrived", appt,
        baseAction, (byte) 5);
    Action cancel = new AppointmentStatusChangeAction("Cancel", appt,
        baseAction, (byte) 2);
    Action rebooked = new AppointmentStatusChangeAction("Rebooked", appt,
        baseAction, (byte) 3);
    Action noShow = new AppointmentStatusChangeAction("No Show", appt,
        baseAction, (byte) 4);
    Action late = new AppointmentStatusChangeAction("Late", appt, baseAction,
        true);
    Action notLate = new AppointmentStatusChangeAction("Not Late", appt,
        baseAction, false);
    Action complete = new AppointmentStatusChangeAction("Complete", appt,
        baseAction, (byte) 6);
    Action reset = new AppointmentStatusChangeAction("Reset", appt, baseAction,
        (byte) 0);

    // Holds up to eight entries for status 0 (six status actions plus the late toggle and Reset).
    // The list grows past its initial capacity of 5.
    ArrayList<Action> actions = new ArrayList<Action>(5);

    // Status 0 offers every transition, 1 offers Arrived and Complete, and 5 offers only Complete.
    // Any other status gets no status transitions.
    switch (appt.getStatus()) {
    case 0: {
      actions.add(confirmed);
      actions.add(arrived);
      actions.add(noShow);
      actions.add(rebooked);
      actions.add(cancel);
      actions.add(complete);
      break;
    }
    case 1: {
      actions.add(arrived);
      actions.add(complete);
      break;
    }
    case 5: {
      actions.add(complete);
      break;
    }
    }

    // Every non-null appointment gets exactly one of Late or Not Late, chosen from its current
    // flag, and Reset is always last.
    if (appt.isLate()) {
      actions.add(notLate);
    } else {
      actions.add(late);
    }
    actions.add(reset);
    return actions.toArray(new Action[actions.size()]);
  }

  public void scheduleHolderDisplayProfileChanged() {
    mAMG.getScheduleHolder().displayProfileChanged();
  }

  /**
   * Set true only by setProfessionalLayoutView and false only by setRegularLayoutView.
   */
  boolean isProfessionalView = false;

  // set the view to the typical appointment book view
  // that only the schedule frame is open
  void setRegularLayoutView() {
    setRegularLayoutView(mAMG.getDesktopPane().getSize());
  }

  /**
   * The schedule frame fills the whole desktop. Through setLayoutView(Rectangle), the patient
   * frame is given the same bounds.
   */
  void setRegularLayoutView(Dimension desktopSize) {
    int scheduleX = 0;
    int width = desktopSize.width - scheduleX;
    Rectangle scheduleBounds = new Rectangle(scheduleX, 0, width,
        desktopSize.height);
    setLayoutView(scheduleBounds);
    isProfessionalView = false;
  }

  // set the view to the professional view
  // showing both the schedule frame and the patient navigation window
  void setProfessionalLayoutView() {
    // Worked example: a width of 1000 gives the patient frame 670 and the schedule x=670, width
    // 330. With 1001, integer division still gives 670, so the extra pixel goes to the schedule.
    Dimension desktopSize = mAMG.getDesktopPane().getSize();
    int remainderWidth = desktopSize.width;
    // the patient navigation panel takes 67 percent of the desktop width
    int pimWidth = remainderWidth * 67 / 100;
    int scheduleWidth = remainderWidth - pimWidth;
    int scheduleX = pimWidth;
    Rectangle scheduleBounds = new Rectangle(scheduleX, 0, scheduleWidth,
        desktopSize.height);
    Rectangle pimBounds = new Rectangle(0, 0, pimWidth, desktopSize.height);
    setLayoutView(pimBounds, scheduleBounds);
    mAMG.getScheduleHolder().setState(1);
    mAMG.updateAppointmentBookWindowTitle();
    isProfessionalView = true;
  }

  private void setLayoutView(Point navigationFrameLocation,
      Rectangle patientFrameBounds, Rectangle scheduleFrameBounds) {
    mAMG.getPatientManager().setBounds(patientFrameBounds);
    mAMG.getScheduleFrame().setBounds(scheduleFrameBounds);
  }

  private void setLayoutView(Rectangle patientFrameBounds,
      Rectangle scheduleFrameBounds) {
    setLayoutView(new Point(0, 0), patientFrameBounds, scheduleFrameBounds);
  }

  /**
   * The patient frame gets the schedule frame's x, width and height with y fixed at 0, placing it
   * directly under the schedule frame.
   */
  private void setLayoutView(Rectangle scheduleFrameBounds) {
    Rectangle patientFrameBounds = new Rectangle(scheduleFrameBounds.x, 0,
        scheduleFrameBounds.width, scheduleFrameBounds.height);
    setLayoutView(patientFrameBounds, scheduleFrameBounds);
  }

  JDialog mGeneralAdminDialog = null;
  JDialog mTreatmentAdminDialog = null;
  JDialog mAppointmentTypesDialog = null;
  JDialog mFormAdminDialog = null;
  JDialog mClinicLocationsAdminDialog = null;
  
  
  JDialog mPhoneTypeAdminDialog = null;
JDialog mEmailTypeAdminDialog = null;
JDialog mSalutationAdminDialog = null;

  AppointmentManagerGUI mAMG = null;
  JFrame mParent;
  JFrame mResourceManagerGUI = null;
  JFrame mWorkFlowAdminManagerGUI = null;
  JFrame mBillingManagerGUI = null;

  private Action createUserReconnectAction() {
    Icon icon = ClientConfigurationAdapter.getFullIcon("icon.logon");
    Action a = new AbstractCSAction("Restore Session", icon) {
      private static final long serialVersionUID = 1L;

      // Enabled only while disconnected. The logon-status listener disables it when the action
      // command is "Y", compared case-insensitively, and enables it for any other command.
      protected void init() {
        setEnabled(!SchedulingClient.isServerConnected());
        SchedulingClient.addLogonStatusListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            setEnabled(!e.getActionCommand().equalsIgnoreCase("Y"));
          }
        });
      }

      public void actionPerformed(ActionEvent evt) {
        ReconnectPanel reconnectPanel = new ReconnectPanel();
        // User options are reloaded in the background step, before the UI step runs the full
        // client refresh.
        IAfterAction afterAction = new AfterActionAdapter() {
          public RequestResponse performSuccessBackgroundAction(
              RequestResponse actionResponse) {
            mAMG.getPatientManager().loadUserOptions();
            return new RequestResponse();
          }

          public void performSuccessUIAction(RequestResponse actionResponse) {
            mAMG.performClientRefresh();
          }
        };
        ActionPanelDialog.createInstance(mAMG.getMainFrame(),
            "Restore Session", reconnectPanel, afterAction, false, true);
      }
    };
    a.putValue(Action.SHORT_DESCRIPTION, "Restore Session");
    return a;
  }

  private Action createLogoffAction() {
    Icon icon = ClientConfigurationAdapter.getFullIcon("icon.logoff");
    // The logon action is created once here, so the runner below can reopen logon after a logoff
    // that does not exit.
    final Action logonAction = createLogonAction();
    Action a = new AbstractAction("Logoff", icon) {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent evt) {
        // With no usable connection there is no server logoff to perform, so the client shuts down
        // without showing the logoff dialog.
        if (SchedulingClient.isServerDisconnected()
            || SchedulingClient.isServerConnectionInterrupted()) {
          SchedulingClient.shutdown();
        } else {
          final LogoffPanel logoffPanel = new LogoffPanel();
          IAfterAction afterAction = new AfterActionAdapter() {

            public RequestResponse performSuccessBackgroundAction(
                RequestResponse actionResponse) {
              // The checkbox values are read now and captured as finals for the runner.
              final boolean isUpdateProfile = logoffPanel
                  .isSaveSettingsChecked();
              final boolean isExit = logoffPanel.isShutdownChecked();
              BusyComponent.startBusy("logging off...");
              Runnable runner = new Runnable() {
                public void run() {
                  RequestResponse response = SchedulingClient
                      .logoff(isUpdateProfile);
                  try {
                    Thread.sleep(100);
                  } catch (InterruptedException err) {
                    // do nothing
                  }

                  BusyComponent.endBusy();
                  // On a failed logoff the error is shown, and neither shutdown nor the logon
                  // prompt follows.
                  if (!response.isOkay()) {
                    ExceptionHandler.showMessage(mParent, response);
                    return;
                  }
                  if (isExit) {
                    SchedulingClient.shutdown();
                  } else {
                    ThreadUtilities
                        .runInEventDispatchThreadNowOrLater(new Runnable() {
                          public void run() {
                            logonAction.actionPerformed(null);
                          }
                        });
                  }
                }
              };
              // The runner is handed to the event dispatch thread, and this method returns an
              // empty response without waiting for it.
              ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
              return new RequestResponse();
            }

            public void performSuccessUIAction(RequestResponse actionResponse) {
              clearGuiCache();
            }

            // A failure with code 24 leaves the GUI state intact. Any other failure still clears
            // it.
            public void performFailureUIAction(RequestResponse actionResponse) {
              if (actionResponse.getResultCode() != 24) {
                // clear the gui even though the server says we failed.
                clearGuiCache();
              }
            }

            // Caches and the active patient are cleared before the internal frames and secondary
            // windows are disposed.
            private void clearGuiCache() {
              ClientCache.getCache().clear();
              mAMG.getScheduleHolder().clearCache();
              mAMG.getPatientManager().clearPatient();
              PatientClient.clearActivePatientKeys();
              disposeOfAllInternalFrames();
              disposeOfAllSecondaryWindows();
            }

            private void disposeOfAllSecondaryWindows() {
              dispose(mResourceManagerGUI);
              dispose(mWorkFlowAdminManagerGUI);
              dispose(mBillingManagerGUI);
              dispose(mGeneralAdminDialog);
              dispose(mAppointmentTypesDialog);
              dispose(mTreatmentAdminDialog);
              dispose(mFormAdminDialog);
              dispose(mClinicLocationsAdminDialog);
              dispose(mPhoneTypeAdminDialog);
              dispose(mEmailTypeAdminDialog);
              dispose(mSalutationAdminDialog);
            }

            // Null-tolerant, because a secondary window or dialog field stays null until that
            // window has been opened.
            private void dispose(Window window) {
              if (window != null) {
                window.dispose();
              }
            }
          };
          ActionPanelDialog.createInstance(mAMG.getMainFrame(), "Logoff",
              logoffPanel, afterAction, false, true);
        }
      }
    };
    a.putValue(Action.SHORT_DESCRIPTION, "Logoff");
    return a;
  }

}
