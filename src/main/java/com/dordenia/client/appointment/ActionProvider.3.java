package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.billing.AppointmentChargePanel;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.FinancialTransactionActionProvider;
import com.dordenia.client.billing.ProcedureChargePanel;
import com.dordenia.client.billing.ProcedureCombinedChargePanel;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.ActionPanelInternalDialog;
import com.dordenia.client.custom.AttachmentsPanel;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ResourceManagerGui;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentDeleteInfo;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Builds the appointment manager's Swing actions. mAMG and mParent start unset and must be
 * assigned before most of these actions are created or fired.
 */
public class ActionProvider {

    AppointmentManagerGUI mAMG = null;
    JFrame mParent;
    JFrame mResourceManagerGUI = null;

    /**
     * The appointment is re-read in the background so the attachments dialog works on the server's
     * current copy, not the one shown in the schedule.
     */
    Action createAppointmentAttachmentsAction(final Window parent, final AppointmentDBKey apptKey, final IAfterAction afterAction) {
        Action action = new AbstractThreadedAction(parent, "Attachments") {
            private static final long serialVersionUID = 1L;

            RequestResponse mResponse;
            Appointment mOldAppointment;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                return new RequestResponse();
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                mResponse = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(apptKey));
                if (mResponse.isOkay()) {
                    mOldAppointment = (Appointment) mResponse.getDetail();
                }
                return mResponse;
            }

            public void afterBackgroundThread(ActionEvent e) {
                displayAppointmentAttachmentsDialog(parent, mOldAppointment, afterAction, null);
            }
        };
        return action;
    }

    void displayAppointmentAttachmentsDialog(Window parent, Appointment appt, IAfterAction requestedAfterAction,
            ProcedureDBKey chargeOnOpenProcedureKey) {
        // chargeOnOpenProcedureKey may be null, as it is from the attachments action. In that case
        // nothing is charged when the panel opens.
        AttachmentsPanel apptPanel = new AttachmentsPanel(appt.getDBKey(), appt.getServiceDay(), appt.getPatientKey(), null);
        apptPanel.setChargeOnOpenProcedureKey(chargeOnOpenProcedureKey);
        PatientDBKey patientKey = appt.getPatientKey();
        PersonalName name = patientKey.getPersonalName();
        StringBuffer buf = new StringBuffer(50);
        buf.append("Appointment Attachments for ");
        buf.append(name.getFirst());
        buf.append(' ');
        buf.append(name.getMiddle());
        buf.append(' ');
        buf.append(name.getLast());
        // Only a Frame can own the dialog. Any other Window, such as a Dialog, leaves the dialog
        // without an owner.
        Frame parentFrame = parent instanceof Frame ? (Frame) parent : null;
        new ActionPanelDialog(parentFrame, buf.toString(), apptPanel, requestedAfterAction, false, false);
    }

    Action createAppointmentDeleteAction() {
        return new AbstractThreadedAction(mAMG.getDesktopPane(), "Delete") {
            private static final long serialVersionUID = 1L;

            private Appointment mAppt;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                mAppt = mAMG.getScheduleHolder().getSelectedAppointment();
                if (mAppt == null)
                    return new RequestResponse(27, "no appointment selected");
                PersonalName name = mAppt.getPatientKey().getPersonalName();
                String patientName = PersonalNameTableCellRenderer.renderName(name, false);
                String time = DateField.getTimeFormat().format(mAppt.getStartTime().getTime());
                // Only a dialog result of 0 returns an okay response. Any other result returns a
                // response with code 24.
                int result = DeleteConfirmationDialog.show(patientName + " at " + time, mParent);
                if (result == 0)
                    return new RequestResponse();
                return new RequestResponse(24);
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                // mAppt was captured when the action started. The tasks re-added below come from
                // that copy, not from a fresh server read.
                RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(mAppt.getDBKey()));
                if (response.isOkay()) {
                    PatientDBKey patientKey = mAppt.getPatientKey();
                    Task[] tasks = mAppt.getTasks();
                    if (tasks != null) {
                        // After a successful delete, each task attached to the appointment is
                        // added back onto the patient key. A null task array means there is
                        // nothing to move.
                        for (int i = 0; i < tasks.length; i++)
                            PatientClient.updateKeyAddTask(patientKey, tasks[i].getExtendedDBKey());
                    }
                }
                return response;
            }

            public void afterBackgroundThread(ActionEvent e) {
            }
        };
    }

    Action createRecurringAppointmentsDeleteAction() {
        return new AbstractThreadedAction(mAMG.getDesktopPane(), "Delete") {
            private static final long serialVersionUID = 1L;

            private Appointment mAppt;
            private AppointmentDeleteInfo[] mDeleteAppts;
            private DeleteAppointmentsPanel mDeleteApptsPanel;
            private ActionPanelInternalDialog mDeleteApptsDialog;
            private JButton mPrintButton;

            {
                // The print button is created once per action instance in the initializer, so
                // every dialog this action opens reuses the same button.
                mPrintButton = ButtonManager.createButton("Print");
            }

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                mAppt = mAMG.getScheduleHolder().getSelectedAppointment();
                if (mAppt == null)
                    return new RequestResponse(27, "no appointment selected");
                return new RequestResponse();
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                // The server decides which appointments in the recurring group can be deleted. The
                // dialog only lists what it returns.
                RequestResponse response = SchedulingClient.issueRequest(new AppointmentCRG.FindDeletableAppointmentsInGroupCR(mAppt
                        .getDBKey()));
                if (response.isOkay()) {
                    mDeleteAppts = (AppointmentDeleteInfo[]) response.getDetail();

                }
                return response;
            }

            public void afterBackgroundThread(ActionEvent e) {
                // An empty result shows a message instead of the summary dialog.
                if (mDeleteAppts.length > 0) {
                    mDeleteApptsPanel = new DeleteAppointmentsPanel(mDeleteAppts);

                    mPrintButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            printAction();
                        }

                    });

                    LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
                    Color hiColor = lnfDefaults.hiBackground();
                    Color loColor = lnfDefaults.lowBackground();
                    mDeleteApptsDialog = new ActionPanelInternalDialog(null, "Recurring Appointment Summary", mAMG
                            .getDesktopPane(), mDeleteApptsPanel, null, true, hiColor, loColor,
                            new javax.swing.JButton[] { mPrintButton });
                    mDeleteApptsDialog.setVisible(true);
                    mDeleteApptsDialog.requestFocus();

                    PatientDBKey patientKey = mAppt.getPatientKey();
                    Task[] tasks = mAppt.getTasks();
                    if (tasks != null) {
                        for (int i = 0; i < tasks.length; i++)
                            PatientClient.updateKeyAddTask(patientKey, tasks[i].getExtendedDBKey());
                    }
                } else {
                    ExceptionHandler.showMessage(mParent, "no future appointments to delete");
                }
            }

            // Prints the summary table scaled to page width, showing the print dialog first. The
            // header is the product text plus today's date.
            private void printAction() {
                LookAndFeelTable mTable = mDeleteApptsPanel.getTable();
                java.text.MessageFormat header;
                java.text.MessageFormat footer;
                StringBuffer buf = new StringBuffer();
                buf.append("Exampleware Quick Print  ");
                buf.append(DateField.getDateFormat().format(new java.util.Date()));
                // The header text goes through MessageFormat, so any quote or brace in the
                // formatted date would be treated as format syntax.
                header = new java.text.MessageFormat(buf.toString());

                // JTable.print fills {0} with the page number, starting at 1.
                footer = new java.text.MessageFormat("Page {0}");

                try {
                    PrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
                    attrSet.add(new JobName("Exampleware Quick Print", Locale.getDefault()));
                    mTable.print(JTable.PrintMode.FIT_WIDTH, header, footer, true, attrSet, true);
                } catch (java.awt.print.PrinterException e) {
                    // Print failures are reported next to the table, not rethrown.
                    ExceptionHandler.showMessage(mTable, e.getMessage());
                }
            }
        };
    }

    /**
     * Acts on the current selection, with the frame's content pane as parent and no after-action.
     */
    private Action createAppointmentChargeAction() {
        Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
        return createAppointmentChargeAction((JComponent) mParent.getContentPane(), appt, null);
    }

    Action createAppointmentChargeAction(final JComponent parent, final Appointment selectedAppt,
            final IAfterAction afterAction) {
        return new AbstractThreadedAction(parent, "Charge") {
            private static final long serialVersionUID = 1L;

            ProcedureExtendedDBKey mFirstPricedUnchargedProcKey;
            ProcedureExtendedDBKey[] mUnchargedProcKeys;
            int mProcCount;
            int mUnchargedCount;
            int mUnchargedAndPricedCount;
            Appointment mAppointment;

            // These checks use the appointment passed in, which may be stale. The background step
            // re-reads it from the server before deciding what to charge.
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                if (selectedAppt == null)
                    return new RequestResponse(27, "no appointment selected");
                else if (selectedAppt.isCharged())
                    return new RequestResponse(27, "appointment already charged");
                return new RequestResponse();
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                // The same action instance can run more than once, so the counters and first key
                // are reset on every run. mUnchargedProcKeys is not reset. It is only read when
                // mProcCount is above zero, and that happens only when this run rebuilt it.
                mFirstPricedUnchargedProcKey = null;
                mProcCount = 0;
                mUnchargedCount = 0;
                mUnchargedAndPricedCount = 0;
                RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(selectedAppt.getDBKey()));
                if (!response.isOkay())
                    return response;
                mAppointment = (Appointment) response.getDetail();

                if (mAppointment.isHasRelatedProcedures()) {
                    response = SchedulingClient.issueRequest(new PatientCRG.ReadProcedureKeysForHolderCR(selectedAppt.getDBKey()));
                    if (!response.isOkay())
                        return response;
                    ProcedureExtendedDBKey[] procKeys = (ProcedureExtendedDBKey[]) response.getDetail();
                    ArrayList<ProcedureExtendedDBKey> unchargedKeysList = new ArrayList<ProcedureExtendedDBKey>(procKeys.length);
                    // Worked example: procedures [charged, uncharged price 0, uncharged price 50,
                    // uncharged price 20] give mProcCount 4, mUnchargedCount 3 and
                    // mUnchargedAndPricedCount 2. mFirstPricedUnchargedProcKey is the price-50
                    // procedure, because only the first priced one is kept.
                    for (int i = 0; i < procKeys.length; ++i) {
                        ProcedureExtendedDBKey nextKey = procKeys[i];
                        if (!nextKey.isCharged()) {
                            unchargedKeysList.add(nextKey);
                            ++mUnchargedCount;
                            if (nextKey.getPrice() > 0) {
                                ++mUnchargedAndPricedCount;
                                if (mFirstPricedUnchargedProcKey == null)
                                    mFirstPricedUnchargedProcKey = nextKey;
                            }
                        }
                        ++mProcCount;
                    }
                    mUnchargedProcKeys = unchargedKeysList.toArray(new ProcedureExtendedDBKey[unchargedKeysList.size()]);
                }
                return response;
            }

            // Dialog choice: with no procedures the whole appointment is charged. Exactly one
            // uncharged procedure gets its own panel, priced or not. Several uncharged, none
            // priced, are charged together. Several with at least one priced open the attachments
            // dialog set to charge the first priced one. When every procedure is already charged,
            // nothing is shown.
            public void afterBackgroundThread(ActionEvent e) {
                if (mProcCount > 0) {
                    if (mUnchargedCount > 0) {
                        // display one or more uncharged procedures to be posted
                        LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
                        Color hiColor = lnfDefaults.hiBackground();
                        Color loColor = lnfDefaults.lowBackground();
                        // This length always equals mUnchargedCount, which is above zero here.
                        if (mUnchargedProcKeys.length == 1) {
                            ProcedureChargePanel chargePanel = new ProcedureChargePanel(mUnchargedProcKeys[0]);
                            ActionPanelDialog.createInstance(parent, "Charge Procedure", chargePanel, afterAction, true,
                                    true, hiColor, loColor);
                        }
                        else if (mUnchargedAndPricedCount == 0) {
                            ProcedureCombinedChargePanel chargePanel = new ProcedureCombinedChargePanel(mUnchargedProcKeys);
                            ActionPanelDialog.createInstance(parent, "Charge Combined Procedures", chargePanel, afterAction,
                                    true, true, hiColor, loColor);
                        }
                        else
                            // more than one uncharged procedure with at least one priced
                            displayAppointmentAttachmentsDialog(mParent, mAppointment, afterAction, mFirstPricedUnchargedProcKey);
                    }
                }
                else {
                    AppointmentChargePanel chargePanel = new AppointmentChargePanel(mAppointment);
                    LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
                    Color hiColor = lnfDefaults.hiBackground();
                    Color loColor = lnfDefaults.lowBackground();
                    ActionPanelDialog.createInstance(parent, "Charge Appointment", chargePanel, afterAction, true, true,
                            hiColor, loColor);
                }
            }
        };
    }

    /**
     * With no appointment selected, the product charge still opens, with null patient, plan and
     * day. The day comes from the appointment's start time.
     */
    Action chargeProduct = new AbstractAction("Charge Product") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent evt) {
            Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
            PatientDBKey patientKey = (appt == null) ? null : appt.getPatientKey();
            TreatmentPlanDBKey tPlanKey = (appt == null) ? null : appt.getTreatmentPlanKey();
            DayDate providedDay = (appt == null) ? null : new DayDate(appt.getStartTime());
            Action action = FinancialTransactionActionProvider.getProvider().createAddProductChargeAction(
                    mAMG.getMainFrame(), patientKey, tPlanKey, null, providedDay);
            action.actionPerformed(evt);
        }
    };

    /**
     * Acts on the current selection, with the frame's content pane as parent and no after-action.
     */
    private Action createAppointmentReverseChargeAction() {
        Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
        return createAppointmentReverseChargeAction((JComponent) mParent.getContentPane(), appt, null);
    }

    Action createAppointmentReverseChargeAction(final JComponent parent, final Appointment appt,
            final IAfterAction afterAction) {
        return new AbstractThreadedAction(parent, "Reverse Charge") {
            private static final long serialVersionUID = 1L;

            RequestResponse mResponse;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                if (appt == null)
                    return new RequestResponse(27, "no appointment selected");
                else if (!appt.isCharged())
                    return new RequestResponse(27, "appointment not charged");

                PatientDBKey patientKey = appt.getPatientKey();
                String patientName = PersonalNameTableCellRenderer.renderName(patientKey.getPersonalName(), false);
                String time = DateField.getTimeFormat().format(appt.getStartTime().getTime());
                String message = "Reverse charge of " + time + " appointment for " + patientName + "?";
                String title = "Reverse Charge Confirmation";
                // Only OK returns an okay response. Cancel or closing the dialog returns a
                // response with code 24.
                int result = JOptionPane.showConfirmDialog(mParent, message, title, JOptionPane.OK_CANCEL_OPTION);
                if (result == JOptionPane.OK_OPTION)
                    return new RequestResponse();

                return new RequestResponse(24);
            }

            // The after-action's background hooks run here on the worker thread. The UI hooks run
            // later in afterBackgroundThread, which reads mResponse to choose success or failure.
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                AppointmentDBKey[] apptKeys = new AppointmentDBKey[] { appt.getDBKey() };
                // Charges are cancelled by owner, and the only owner given is this one
                // appointment.
                mResponse = BillingClient.issueRequest(new BillingCRG.CancelChargesByOwnerCR(appt.getPatientKey(), apptKeys));
                if (!mResponse.isOkay()) {
                    if (afterAction != null)
                        afterAction.performFailureBackgroundAction(mResponse);

                    return mResponse;
                }
                if (afterAction != null)
                    afterAction.performSuccessBackgroundAction(mResponse);
                return mResponse;
            }

            public void afterBackgroundThread(ActionEvent e) {
                if (afterAction != null) {
                    if (mResponse.isOkay())
                        afterAction.performSuccessUIAction(mResponse);
                    else
                        afterAction.performFailureUIAction(mResponse);
                }
            }
        };
    }

    Action createPayment = new AbstractAction("Post Payment") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent evt) {
            // With no appointment selected, this action does nothing.
            Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
            if (appt != null) {
                JComponent parent = mAMG.getScheduleHolder();
                PatientDBKey patientKey = appt.getPatientKey();
                // Posts a payment against the patient's unpaid charges, not only this
                // appointment's.
                Action paymentAction = FinancialTransactionActionProvider.getProvider().createAddUnpaidChargesPaymentAction(
                        parent, patientKey);
                paymentAction.actionPerformed(evt);
            }
        }
    };

    void showFrame(JFrame frame) {
        // A null reference centres the frame on screen. NORMAL restores it if it was iconified.
        frame.setLocationRelativeTo(null);
        frame.setExtendedState(java.awt.Frame.NORMAL);
        frame.setVisible(true);
        // toFront raises a frame that was already visible behind others.
        frame.toFront();
    }

    private Action createAdminResourcesAction(final boolean hasCompensationRateSchedulePermission,
            final boolean hasCompensationStatementPermission) {

        Action action = new AbstractAction("Resources") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent evt) {
                // Only one resource manager window exists per provider. Later clicks reuse it, and
                // the listener below clears the field once it is disposed, so the next click
                // builds a new one.
                if (mResourceManagerGUI == null) {
                    ResourceManagerGui mgr = new ResourceManagerGui(hasCompensationRateSchedulePermission,
                            hasCompensationStatementPermission);
                    mResourceManagerGUI = mgr;
                    // DISPOSE_ON_CLOSE is what makes windowClosed fire below. With the default
                    // HIDE_ON_CLOSE the window would only be hidden, the field would keep the
                    // hidden frame, and no fresh manager would ever be built.
                    mgr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

                    mgr.addWindowListener(new WindowAdapter() {
                        public void windowClosed(WindowEvent event) {
                            mResourceManagerGUI = null;
                        }
                    });
                }
                showFrame(mResourceManagerGUI);
            }
        };

        // Sets the tooltip text for controls built from this action.
        action.putValue(Action.SHORT_DESCRIPTION, "Resource Administration");

        return action;
    }
}
