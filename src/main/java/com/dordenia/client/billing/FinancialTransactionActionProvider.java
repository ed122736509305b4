/*
 * Builds the Swing Action objects and IAfterAction callbacks that the billing screens use for
 * statements, receipts, payments, adjustments, credits, refunds, reversals, invoice and estimate
 * status changes, e-Claim submission and printing. A single shared instance comes from
 * getProvider. Each action does its work in one of three ways: directly in actionPerformed, on a
 * plain Thread it starts itself, or through AbstractThreadedAction, whose before, in and after
 * hooks separate the UI prompt, the server request and the display of the result. Server requests
 * go through BillingClient, SchedulingClient or ClinicClient and return a RequestResponse; a
 * failed response is shown with ExceptionHandler and ends that flow. Print flows ask
 * PrintBuilderBillingFactory for an IPrintBuilder in the background, call createPrint, then pass
 * the builder to PrintManager.printReport, often with a success action that marks the advices
 * printed through UpdateAdvicePrintedStatus.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.ConfirmationDialog;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.EmailAddressListCellRenderer;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.UtilityActionProvider;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.patient.ProcedureKeyTablePanel;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryAdvice;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeReceiptDocument;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.billing.ProcedureChargeTran;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.ReferralSummary;
import com.dordenia.remote.billing.StatementAdvice;
import com.dordenia.remote.billing.StatementDocument;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.EmailAttachment;
import com.dordenia.remote.user.EmailPart;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.ExternalDocument;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

/**
 * A utility class that provides actions for financial transactions.
 */
public class FinancialTransactionActionProvider
{
    static final Date DATE_20121101 = new DayDate(2012, 10, 1).toDate();
    static final String HCAI_VERSION_38 = "3.8";

    /**
     * Shared instance, created on the first call to getProvider and kept for the life of the
     * class; nothing else assigns it.
     */
    private static FinancialTransactionActionProvider sProvider = null;

    /**
     * Returns the shared provider and creates it on first use; the constructor is private, so this
     * is the only way for callers to get one.
     */
    public static FinancialTransactionActionProvider getProvider()
    {
        if (sProvider == null) {
            sProvider = new FinancialTransactionActionProvider();
        }
        return sProvider;
    }

    /**
     * Private constructor
     */
    private FinancialTransactionActionProvider()
    {
    }

    /**
     * @return An action that creates a statement (the action dialog) and then
     *         prints a preview of the created statement (in the print dialog)
     */
    public Action createAddStatementAction(final Frame parent, final EntityDBKey ownerKey, final ClinicLocationDBKey entryLocationKey)
    {
        String actionName = "Create Statement";
        // The action only starts the busy indicator on the event thread; the patient read, the
        // location read, the message dialog and the create request all run on a new Thread, so the
        // caller's window is not blocked while they wait on the server.
        Action action = new AbstractAction(actionName)
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {

                // Ended again in run after prepareAndPrintStatement returns or throws. The helper
                // also ends it before each early return and before its modal dialog, then starts
                // it again for the create request.
                BusyComponent.startBusy("gathering statement information");
                Runnable runner = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try {
                            // Runs the whole read, prompt, create and print sequence on this
                            // worker thread, including the JOptionPane dialog that the helper
                            // shows.
                            prepareAndPrintStatement(parent, ownerKey, entryLocationKey);
                            // Clears the indicator that the helper started for the create request.
                            // When the helper returned early it has already ended the indicator,
                            // and this call ends it again.
                            BusyComponent.endBusy();
                        }
                        catch (Exception e) {
                            // Any exception from the reads, the dialog or the create request lands
                            // here. The indicator is cleared, the error goes to the user, it is
                            // logged through SchedulingClient, and Debug prints the stack.
                            BusyComponent.endBusy();
                            ExceptionHandler.showMessage(parent, e, "printing");
                            SchedulingClient.printMessage("printing preparation failed: " + e);
                            Debug.print(e);
                        }
                    }
                }; //-- Runnable
                // Each firing starts its own thread, and actionPerformed returns at once.
                new Thread(runner).start();

            } //-- actionPerformed()

            // Finds the default statement message, lets the user edit it, asks the server to
            // create a statement advice and then prints that advice. A patient owner uses the
            // patient's own clinic location and its patient statement message; any other owner key
            // uses the clinic's default location and its funder statement message.
            void prepareAndPrintStatement(Frame parent, EntityDBKey ownerKey, ClinicLocationDBKey entryLocationKey)
            {
                /*
                 * Ask the clinic for the default statement message
                 */
                ClinicLocation ownerLocation = null;
                String message = "";
                if (ownerKey instanceof PatientDBKey) {
                    PatientDBKey patientKey = (PatientDBKey) ownerKey;
                    // The full patient record is read only to learn which clinic location the
                    // patient belongs to; nothing else from it is used.
                    RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(patientKey));
                    if (!response.isOkay()) {
                        ExceptionHandler.showMessage(parent, "patient", response);
                        // Each failure path ends the busy indicator itself before it returns,
                        // because the dialog step that would otherwise end it is never reached.
                        BusyComponent.endBusy();
                        return;
                    }
                    Patient patient = (Patient) response.getDetail();
                    ClinicLocationDBKey locKey = patient.getClinicLocationKey();
                    // The location is fetched by its numeric ID, not by the key object.
                    response = ClinicClient.getClinicLocation(locKey.getID());
                    if (!response.isOkay()) {
                        ExceptionHandler.showMessage(parent, "statement clinic location", response);
                        BusyComponent.endBusy();
                        return;
                    }
                    ownerLocation = (ClinicLocation) response.getDetail();
                    message = ownerLocation.getPatientStatementMessage();
                }
                else {
                    /*
                     * Fall back to the clinic's default location
                     */
                    RequestResponse response = ClinicClient.getClinicLocation(ClinicClient
                            .getClinic().getDefaultLocation().getID());
                    if (!response.isOkay()) {
                        ExceptionHandler.showMessage(parent, "statement clinic location", response);
                        BusyComponent.endBusy();
                        return;
                    }
                    ownerLocation = (ClinicLocation) response.getDetail();
                    message = ownerLocation.getFunderStatementMessage();
                }
                // A small GridBag form: the right-aligned label in column 1, the scrolling message
                // area spanning columns 2 and 3 of row 1, and the preview checkbox in column 3 of
                // row 2.
                JPanel inputPanel = new JPanel(new GridBagLayout());
                inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
                JLabel msgLabel = new JLabel("Statement Message:", SwingConstants.RIGHT);
                // Three rows by twenty-five columns, filled with the location's default message,
                // which the user can change before creating.
                TabFocusTextArea msgArea = new TabFocusTextArea(message, 3, 25);
                JScrollPane scrollPane = new JScrollPane(msgArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                JCheckBox previewCheckBox = new JCheckBox("Show Preview", false);
                GridBag.add(inputPanel, msgLabel, 1, 1, 1, 1, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHEAST, new Insets(10, 5, 0, 0));
                GridBag.add(inputPanel, scrollPane, 2, 1, 2, 1, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST, new Insets(10, 10, 0, 5));
                GridBag.add(inputPanel, previewCheckBox, 3, 2, 1, 1, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHEAST, new Insets(10, 5, 0, 0));
                // Turned off before the modal confirm dialog, so the indicator does not stay up
                // while the dialog waits for the user.
                BusyComponent.endBusy();
                int result = JOptionPane.showConfirmDialog(parent, inputPanel, "Create Statement",
                        JOptionPane.OK_CANCEL_OPTION);
                // Cancel or closing the dialog ends the flow before any server request, so no
                // statement is created.
                if (result != JOptionPane.OK_OPTION) {
                    return;
                }
                BusyComponent.startBusy("creating statement");
                // The edited text is sent, not the location default, so changes the user makes in
                // the dialog reach the new statement.
                message = msgArea.getText();
                // Creates the statement advice for this owner on the server and records it against
                // the caller's entry location.
                RequestResponse response = BillingClient.issueRequest(new BillingCRG.CreateStatementAdvice(
                        ownerKey, entryLocationKey, message));
                if (!response.isOkay()) {
                    ExceptionHandler.showMessage(parent, response);
                    BusyComponent.endBusy();
                    return;
                }
                // Only the first new entry of the reply is used, and it is cast to
                // StatementAdvice; if the server put another kind of entry first, the cast would
                // throw and the catch in run would report it.
                AccountInfoUpdate accountInfo = (AccountInfoUpdate) response.getDetail();
                StatementAdvice[] advices = { (StatementAdvice) accountInfo.getNewEntries()[0] };
                // The factory's default statement layout is used, so this flow does not ask the
                // user to choose a layout.
                String printName = PrintBuilderBillingFactory.getFactory().getLayoutDefaultName(
                        StatementAdvice.class);
                // isReprint is false because the statement was just created; the preview flag
                // comes from the checkbox in the dialog.
                final Action action = createPrintStatementAction(parent, printName, advices,
                        previewCheckBox.isSelected(), false);
                // The print action is fired through
                // ThreadUtilities.runInEventDispatchThreadNowOrLater, which hands it to the event
                // dispatch thread instead of running it on this worker thread.
                ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable()
                {
                    public void run()
                    {
                        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                null));
                    }
                });
            }
        };
        return action;
    }

    /**
     * 
     * @param parent
     * @param advices The advices to adjust
     * @return An action that toggles the printed status of one or more advices and stores it 
     *         in the database
     */
    public Action createChangePrintStatusAction(final Frame parent,
            final AccountEntryAdvice[] advices)
    {
        String actionName = "Change Print Status";
        Action action = new AbstractAction(actionName)
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Shows the corrections-only warning. Only an explicit No stops here, so closing
                // the warning with the window button carries on to the update.
                int result = FinancialTransactionActionProvider.this.issueWarning(parent);
                if (result == JOptionPane.NO_OPTION) {
                    return;
                }
                // Gathers the keys of every selected advice so that one bulk request updates them
                // all.
                AccountEntryDBKey[] adviceKeys = new AccountEntryDBKey[advices.length];
                for (int i = 0; i < advices.length; i++) {
                    adviceKeys[i] = advices[i].getDBKey();
                }
                // The new status is the inverse of the first advice's flag and is applied to all
                // of them. Example: first advice printed, second not, both end unprinted. An empty
                // array fails here with an index error.
                boolean newStatus = !advices[0].isPrinted();
                // One request carries every key and the flag. The response is not inspected, so no
                // dialog follows either outcome.
                BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(
                        adviceKeys, newStatus));
            }
        }; //-- AbstractAction
        return action;
    } //-- createChangePrintStatusAction()

    /**
     * 
     * @param parent
     * @param payment
     * @param payableItemTitle
     * @param handleTransfers
     * @param afterAction
     * @return An action that opens a panel to manage the application of the payment to patient charges.
     * 
     */
    public Action createApplyPaymentAction(final Frame parent, final CurrencyTran payment,
            final String payableItemTitle, final boolean handleTransfers, IAfterAction afterAction)
    {
        String actionName = "Apply / Unapply  Payment";
        Action action = new AbstractAction(actionName)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // The panel receives only the payment's key, the caller's title for the payable
                // items and the handleTransfers flag; the payment object itself is not passed.
                ApplyPaymentPanel actionPanel = new ApplyPaymentPanel(payment.getDBKey(),
                        payableItemTitle, handleTransfers);
                // The high and low backgrounds come from the payers module defaults; the other
                // payment, charge and adjustment dialogs here use the same pair.
                LNFDefaults lnfDefaults = ApplicationManager
                        .getLnfDefaults(ModuleUID.MODULE_PAYERS);
                Color hiColor = lnfDefaults.hiBackground();
                Color loColor = lnfDefaults.lowBackground();
                // The caller's afterAction is handed to the dialog together with two true flags
                // and the colours, the same arguments the adjustment and payment dialogs pass.
                ActionPanelDialog.createInstance(parent, "Apply Payment", actionPanel, afterAction,
                        true, true, hiColor, loColor);
            }
        };
        return action;
    }

    public Action createReadPayableItemPaymentAppsAction(final Frame parent,
            final ChargeTran item, boolean isRetrieveByCharge)
    {
        // Charge overload: titles the dialog 'Charge', passes no after-action and forwards the
        // caller's isRetrieveByCharge flag.
        return createReadPayableItemPaymentAppsAction(parent, item, "Charge", null,
                isRetrieveByCharge);
    }

    /**
     * Creates an action that displays information about the payment applications
     * related to a given transfer.
     * 
     * @param parent
     * @param item
     * @param afterAction
     * @return
     */
    public Action createReadPayableItemPaymentAppsAction(final Frame parent,
            final TransferTran item, IAfterAction afterAction)
    {
        // Transfer overload: the title is 'Transfer' and isRetrieveByCharge is false.
        return createReadPayableItemPaymentAppsAction(parent, item, "Transfer", afterAction, false);
    }

    public Action createReadPayableItemPaymentAppsAction(final Frame parent,
            final InvoiceAdvice item, IAfterAction afterAction)
    {
        // Invoice overload: the title is the client's configured invoice title from BillingClient,
        // and isRetrieveByCharge is false.
        return createReadPayableItemPaymentAppsAction(parent, item,
                BillingClient.getInvoiceTitle(), afterAction, false);
    }

    /**
     * Creates an action that displays information about the payment applications
     * related to a given item.
     * 
     * @param parent
     * @param item
     * @param itemTypeTitle
     * @param afterAction
     * @param isRetrieveByCharge
     * @return
     */
    private Action createReadPayableItemPaymentAppsAction(final Frame parent,
            final IPayableItem item, final String itemTypeTitle, IAfterAction afterAction,
            boolean isRetrieveByCharge)
    {
        String actionName = "View Credit Details";
        Action action = new AbstractAction(actionName)
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Every overload ends here. The item type title goes both to the panel and into
                // the dialog title; for example 'Charge' gives the title 'Charge Credit Details'.
                PayableItemPaymentAppsPanel actionPanel = new PayableItemPaymentAppsPanel(item,
                        itemTypeTitle, isRetrieveByCharge);

                ActionPanelDialog.createInstance(parent, itemTypeTitle + " Credit Details",
                        actionPanel, afterAction, true, false);
            } //-- actionPerformed()
        }; //-- Action
        return action;
    }

    /**
     * @param parent
     * @param patientKey
     * @param defaultPlanKey
     * @param actionOnSuccess An action to take upon success. Optional
     * @return An action that opens a panel that manages the posting of a product charge
     */
    public Action createAddProductChargeAction(final Frame parent, final PatientDBKey patientKey,
            final TreatmentPlanDBKey defaultPlanKey, final Action actionOnSuccess,
            DayDate defaultProvidedDay)
    {
        Action action = new AbstractAction("Charge Product")
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt)
            {

                // Both guards run when the action fires, not when it is built, so the menu entry
                // stays enabled even when it cannot proceed; the user sees a message instead.
                if (patientKey == null) {
                    ExceptionHandler.showMessage(parent, "no client selected");
                    return;
                }
                // Reads the product charge type keys with the true flag; an empty array stops with
                // 'no active charge types' before the panel is built.
                if (BillingClient.getProductChargeTypeKeys(true).length == 0) {
                    ExceptionHandler.showMessage(parent, "no active charge types");
                    return;
                }
                ProductChargePanel panel = new ProductChargePanel(patientKey, defaultPlanKey,
                        defaultProvidedDay);
                // Adapter that forwards only success, calling the caller's optional Action with a
                // null event; failure is left to the adapter's default handling.
                IAfterAction afterAction = new AfterActionAdapter()
                {

                    @Override
                    public void performSuccessUIAction(RequestResponse actionResponse)
                    {
                        if (actionOnSuccess != null) {
                            actionOnSuccess.actionPerformed(null);
                        }
                    } //-- performSuccessUIAction()
                }; //-- IAfterAction

                // The patient's name from the key, rendered with both flags false, goes into the
                // dialog title, e.g. 'Charge Product for <name>'.
                EntityName entityName = patientKey.getEntityName();
                String name = EntityNameTableCellRenderer.renderName(entityName, false, false);
                LNFDefaults lnfDefaults = ApplicationManager
                        .getLnfDefaults(ModuleUID.MODULE_PAYERS);
                Color hiColor = lnfDefaults.hiBackground();
                Color loColor = lnfDefaults.lowBackground();
                // Built with the constructor directly, not through
                // ActionPanelDialog.createInstance as the other dialogs in this provider are; the
                // dialog object is not kept.
                new ActionPanelDialog(parent,
                        "Charge Product for " + name, panel, afterAction, true, true, hiColor,
                        loColor);
            } //-- actionPerformed()

        };
        return action;
    } //-- createAddProductChargeAction()

    /**
     * Creates an action that, on a background thread, asks for a receipt message,
     * creates a charge receipt for the payment and then prints and/or emails it.
     * 
     * @param parent
     * @param payment The payment whose associated charge receipt we want.
     *        Its DBKey must have a value when resolved in the database.
     * @param entryLocationKey
     * @return The action
     */
    public Action createAddChargeReceiptAction(final JComponent parent,
            final CurrencyTran payment, final ClinicLocationDBKey entryLocationKey)
    {
        String actionName = "Create Receipt";
        Action action = new AbstractAction(actionName)
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {

                /*
                 * We'll do this on a different thread.
                 */
                BusyComponent.startBusy("gathering receipt information");
                // The worker runs the whole receipt flow, dialog included. The finally block ends
                // the busy indicator even when prepareAndPrintChargeReceipt throws, but the
                // exception is not caught here and ends the thread.
                Runnable runner = new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try {
                            prepareAndPrintChargeReceipt(parent, payment, entryLocationKey);

                        }
                        finally {
                            BusyComponent.endBusy();
                        }
                    } //-- run()
                }; //-- Runnable()
                // A new thread on each firing, so actionPerformed returns at once.
                new Thread(runner).start();

            } //-- actionPerformed()
        };

        return action;

    }

    /**
     * Creates an action that, on a background thread, lets the user choose whether
     * the given receipts are emailed and how they are printed.
     * 
     * @param parent
     * @param advices The receipts to send
     * @param patientKey
     * @param entryLocationKey
     * @return The action
     */
    public Action createEmailReceiptAction(final JComponent parent, final ReceiptAdvice[] advices,
            final PatientDBKey patientKey, final ClinicLocationDBKey entryLocationKey)
    {
        String actionName = "Email";
        Action action = new AbstractAction(actionName)
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                /*
                 * We'll do this on a different thread.
                 */
                BusyComponent.startBusy("emailing receipt");
                // Same worker pattern as the receipt creation action: the finally block ends the
                // indicator whatever printChargeReceipt does.
                Runnable runner = new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try {
                            // Works on existing receipts; no advice is created, and the user only
                            // picks the email address and print or preview.
                            printChargeReceipt(parent, advices, patientKey, entryLocationKey);

                        }
                        finally {
                            BusyComponent.endBusy();
                        }
                    } //-- run()
                }; //-- Runnable()
                new Thread(runner).start();
            } //-- actionPerformed()
        };
        return action;
    }

    /**
     * Builds the email and preview dialog for receipts that already exist, then hands printing and
     * emailing to the after-action from createPrintAndSendReceiptAfterAction through
     * performAfterAction. It runs on the worker thread started by createEmailReceiptAction.
     */
    void printChargeReceipt(final JComponent parent, final ReceiptAdvice[] advices,
            final PatientDBKey patientKey, final ClinicLocationDBKey entryLocKey)
    {
        // The patient is read for its email addresses, its guardian contact and its clinic
        // location; the location decides whether the Email box starts checked.
        RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(patientKey));
        if (!response.isOkay()) {
            ExceptionHandler.showMessage(parent, "patient", response);
            BusyComponent.endBusy();
            return;
        }
        Patient patient = (Patient) response.getDetail();
        // Final because the IReceiptProvider below returns it as the owner location, and sendMail
        // loads the e-receipt header, footer, sender and blind copy settings from that location.
        final ClinicLocationDBKey ownerLocationKey = patient.getClinicLocationKey();
        response = ClinicClient.getClinicLocation(ownerLocationKey.getID());
        if (!response.isOkay()) {
            ExceptionHandler.showMessage(parent, "patient clinic location", response);
            BusyComponent.endBusy();
            return;
        }
        ClinicLocation ownerLocation = (ClinicLocation) response.getDetail();

        // Email controls appear only when the patient has reminders enabled and either the patient
        // or the guardian has at least one address. Example: reminders on, no patient address, a
        // guardian with one address: both flags end true and the Guardian box starts checked.
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        // These controls are final so the listeners and the IReceiptProvider below can read their
        // state after the dialog has closed.
        final JCheckBox previewCheckBox = new JCheckBox("Show Receipt Preview", false);
        final JCheckBox emailReceiptCheckBox = new JCheckBox("Email", false);
        final JCheckBox emailGuardianCheckBox = new JCheckBox("Guardian", false);
        final DBKeyComboBox receiptEmailComboBox = new DBKeyComboBox(
                new EmailAddressListCellRenderer());
        boolean useSendEReceiptControl = false;
        boolean useSendEReceiptToGuardianControl = false;
        if (patient.isAppointmentRemindersEnabled()) {
            EmailAddress[] emails = patient.getEmailAddresses();
            useSendEReceiptControl = emails != null && emails.length > 0;
            if (patient.isHaveGuardian()) {
                ExternalContact guardianExternalContact = patient.getGuardianExternalContact();
                if (guardianExternalContact != null) {
                    EmailAddress[] guardianEmails = guardianExternalContact.getEmailAddresses();
                    if (guardianEmails != null && guardianEmails.length > 0) {
                        useSendEReceiptToGuardianControl = true;
                        useSendEReceiptControl = true;
                    }
                }
            }
        }
        // Clicking Email enables or disables the address combo and the Guardian box, then reloads
        // the combo's addresses.
        emailReceiptCheckBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                emailReceiptCheckBoxAction(receiptEmailComboBox, emailReceiptCheckBox,
                        emailGuardianCheckBox, patient);
            }
        });
        // Clicking Guardian switches the combo between the guardian's and the patient's addresses.
        emailGuardianCheckBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                emailGuardianCheckBoxAction(receiptEmailComboBox, emailGuardianCheckBox, patient);
            }
        });

        // Email layout: the Email box in column 1 and the address combo in columns 2 and 3 of row
        // 1, the preview box in column 5 of row 1, and the Guardian box on row 2 when the guardian
        // has addresses.
        if (useSendEReceiptControl) {
            GridBag.add(inputPanel, previewCheckBox, 5, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                    GridBagConstraints.NORTHEAST, new Insets(10, 5, 0, 5));
            GridBag.add(inputPanel, emailReceiptCheckBox, 1, 1, 1, 1,
                    GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
            GridBag.add(inputPanel, receiptEmailComboBox, 2, 1, 2, 1, GridBagConstraints.NONE,
                    GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
            // Email starts checked only when the patient's clinic location has appointment
            // reminders enabled.
            emailReceiptCheckBox.setSelected(ownerLocation.isAppointmentRemindersEnabled());
            if (useSendEReceiptToGuardianControl) {
                GridBag.add(inputPanel, emailGuardianCheckBox, 1, 2, 2, 1,
                        GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
                // When the guardian has addresses, the Guardian box starts checked, so the combo
                // first lists the guardian's addresses.
                emailGuardianCheckBox.setSelected(true);
            }
            // Called once by hand so the combo and Guardian box match the starting checkbox
            // states; setSelected does not fire the ActionListeners added above.
            emailReceiptCheckBoxAction(receiptEmailComboBox, emailReceiptCheckBox,
                    emailGuardianCheckBox, patient);
        }
        else {
            // With no addresses only a note and the preview box are shown. The Email box is never
            // selected, so the receipt can only be printed or previewed.
            JLabel noEmailsLabel = new JLabel("User doesn't have emails set");
            GridBag.add(inputPanel, noEmailsLabel, 1, 1, 1, 1, GridBagConstraints.NONE,
                    GridBagConstraints.NORTHWEST, new Insets(0, 0, 0, 0));
            GridBag.add(inputPanel, previewCheckBox, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL,
                    GridBagConstraints.NORTHEAST, new Insets(10, 0, 0, 5));
        }

        // Turned off for the modal dialog and started again after OK; the worker's finally block
        // ends it once more when this method returns.
        BusyComponent.endBusy();
        int result = JOptionPane.showConfirmDialog(parent, inputPanel, "Email Receipt",
                JOptionPane.OK_CANCEL_OPTION);
        if (result != JOptionPane.OK_OPTION) {
            return;
        }
        BusyComponent.startBusy("emailing receipt");

        // Adapts the dialog controls to IReceiptProvider. Every method reads the Swing controls
        // when called, so the after-action sees what the user left selected at OK. Preview and
        // print exclude each other: the preview box picks one of them, never both.
        IReceiptProvider receiptProvider = new IReceiptProvider()
        {
            @Override
            public boolean isPrintReceipt()
            {
                return !previewCheckBox.isSelected();
            }

            @Override
            public boolean isPrintPreviewReceipt()
            {
                return previewCheckBox.isSelected();
            }

            @Override
            public boolean isEmailReceipt()
            {
                return emailReceiptCheckBox.isSelected();
            }

            @Override
            public ReceiptAdvice[] getReceiptAdvices()
            {
                // Returns the caller's receipts as given; this flow creates no new advice.
                return advices;
            }

            @Override
            public ClinicLocationDBKey getOwnerLocationKey()
            {
                return ownerLocationKey;
            }

            @Override
            public EntityDBKey getOwnerKey()
            {
                return patientKey;
            }

            @Override
            public EmailAddress getReceiptSendToEmailAddress()
            {
                return (EmailAddress) receiptEmailComboBox.getSelectedItem();
            }
        }; // -- IReceiptProvider
        // Runs the print and email after-action with a null action response; performAfterAction
        // runs its steps and shows any failure.
        this.performAfterAction(parent, createPrintAndSendReceiptAfterAction(parent,
                receiptProvider, null), null);
    }

    /**
     * Same email and preview dialog as printChargeReceipt plus an editable receipt message. On OK
     * a new charge receipt advice is created for the payment, then printed or previewed and
     * optionally emailed.
     */
    void prepareAndPrintChargeReceipt(final JComponent parent, final CurrencyTran payment,
            final ClinicLocationDBKey entryLocKey)
    {
        // Only payments owned by a patient get a receipt; for any other owner key the user sees a
        // message and nothing is read.
        if (!(payment.getOwnerKey() instanceof PatientDBKey)) {
            ExceptionHandler.showMessage(parent, "can only produce receipts for patients");
            BusyComponent.endBusy();
            return;
        }
        PatientDBKey patientKey = (PatientDBKey) payment.getOwnerKey();
        RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(patientKey));
        if (!response.isOkay()) {
            ExceptionHandler.showMessage(parent, "patient", response);
            BusyComponent.endBusy();
            return;
        }
        final Patient patient = (Patient) response.getDetail();
        final ClinicLocationDBKey locKey = patient.getClinicLocationKey();
        response = ClinicClient.getClinicLocation(locKey.getID());
        if (!response.isOkay()) {
            ExceptionHandler.showMessage(parent, "patient clinic location", response);
            BusyComponent.endBusy();
            return;
        }
        final ClinicLocation ownerLocation = (ClinicLocation) response.getDetail();
        // The default receipt message comes from the patient's clinic location and fills the
        // message area.
        String defaultReceiptMessage = ownerLocation.getPatientReceiptMessage();
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        JLabel msgLabel = new JLabel("Receipt Message:", SwingConstants.RIGHT);
        final TabFocusTextArea msgArea = new TabFocusTextArea(defaultReceiptMessage, 3, 25);
        final JCheckBox previewCheckBox = new JCheckBox("Show Receipt Preview", false);
        final JCheckBox emailReceiptCheckBox = new JCheckBox("Email", false);
        final JCheckBox emailGuardianCheckBox = new JCheckBox("Guardian", false);
        final DBKeyComboBox receiptEmailComboBox = new DBKeyComboBox(
                new EmailAddressListCellRenderer());

        JScrollPane scrollPane = new JScrollPane(msgArea,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        boolean useSendEReceiptControl = false;
        boolean useSendEReceiptToGuardianControl = false;
        // Same eligibility rule as printChargeReceipt: the patient must have reminders enabled,
        // and the email controls appear when the patient or the guardian has an address.
        if (patient.isAppointmentRemindersEnabled()) {
            EmailAddress[] emails = patient.getEmailAddresses();
            useSendEReceiptControl = emails != null && emails.length > 0;
            if (patient.isHaveGuardian()) {
                ExternalContact guardianExternalContact = patient.getGuardianExternalContact();
                if (guardianExternalContact != null) {
                    EmailAddress[] guardianEmails = guardianExternalContact.getEmailAddresses();
                    if (guardianEmails != null && guardianEmails.length > 0) {
                        useSendEReceiptToGuardianControl = true;
                        useSendEReceiptControl = true;
                    }
                }
            }
        }
        // Clicking Email enables or disables the address combo and the Guardian box, then reloads
        // the combo's addresses.
        emailReceiptCheckBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                emailReceiptCheckBoxAction(receiptEmailComboBox, emailReceiptCheckBox,
                        emailGuardianCheckBox, patient);
            }
        });
        // Clicking Guardian switches the combo between the guardian's and the patient's addresses.
        emailGuardianCheckBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                emailGuardianCheckBoxAction(receiptEmailComboBox, emailGuardianCheckBox, patient);
            }
        });

        // Layout: the label spans columns 1 and 2 and the text area columns 3 to 5 of row 1; the
        // preview box is in column 5 of row 2; the Email box and the combo share row 2 when shown;
        // the Guardian box goes on row 3.
        GridBag.add(inputPanel, msgLabel, 1, 1, 2, 1, GridBagConstraints.NONE,
                GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
        GridBag.add(inputPanel, scrollPane, 3, 1, 3, 1, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTHEAST, new Insets(10, 10, 0, 5));
        GridBag.add(inputPanel, previewCheckBox, 5, 2, 1, 1, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTHEAST, new Insets(10, 5, 0, 5));
        if (useSendEReceiptControl) {
            GridBag.add(inputPanel, emailReceiptCheckBox, 1, 2, 1, 1,
                    GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
            GridBag.add(inputPanel, receiptEmailComboBox, 2, 2, 2, 1, GridBagConstraints.NONE,
                    GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
            // Email starts checked only when the patient's clinic location has appointment
            // reminders enabled.
            emailReceiptCheckBox.setSelected(ownerLocation.isAppointmentRemindersEnabled());
            if (useSendEReceiptToGuardianControl) {
                GridBag.add(inputPanel, emailGuardianCheckBox, 1, 3, 2, 1,
                        GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(10, 5, 0,
                                0));
                // When the guardian has addresses, the Guardian box starts checked, so the combo
                // first lists the guardian's addresses.
                emailGuardianCheckBox.setSelected(true);
            }
            // Called by hand once so the combo matches the starting checkbox states, since
            // setSelected fires no ActionListener.
            emailReceiptCheckBoxAction(receiptEmailComboBox, emailReceiptCheckBox,
                    emailGuardianCheckBox, patient);
        }

        // Off during the modal dialog; started again below for the create request.
        BusyComponent.endBusy();
        int result = JOptionPane.showConfirmDialog(parent, inputPanel, "Create Receipt",
                JOptionPane.OK_CANCEL_OPTION);
        if (result != JOptionPane.OK_OPTION) {
            return;
        }
        BusyComponent.startBusy("creating receipt");
        // The creation request refers to the payment only by this key, so the key must resolve on
        // the server.
        final AccountEntryDBKey paymentKey = payment.getDBKey();
        // Creates the receipt advice with the user's edited message and records it against the
        // caller's entry location.
        RequestResponse response1 = BillingClient.issueRequest(new BillingCRG.CreateChargeReceiptAdviceCR(
                paymentKey, entryLocKey, msgArea.getText()));
        // This return does not end the busy indicator itself; the worker's finally block in
        // createAddChargeReceiptAction does.
        if (!response1.isOkay()) {
            ExceptionHandler.showMessage(parent, response1);
            return;
        }
        // Final so getReceiptAdvices can read it later; the first new entry of the reply is taken
        // to be the created ReceiptAdvice.
        final AccountInfoUpdate accountInfo = (AccountInfoUpdate) response1.getDetail();
        IReceiptProvider receiptProvider = new IReceiptProvider()
        {
            @Override
            public boolean isPrintReceipt()
            {
                return !previewCheckBox.isSelected();
            }

            @Override
            public boolean isPrintPreviewReceipt()
            {
                return previewCheckBox.isSelected();
            }

            @Override
            public boolean isEmailReceipt()
            {
                return emailReceiptCheckBox.isSelected();
            }

            @Override
            public ReceiptAdvice[] getReceiptAdvices()
            {
                // Builds a fresh one-element array on every call; a different first entry would
                // fail the cast at that point.
                return new ReceiptAdvice[] { (ReceiptAdvice) accountInfo.getNewEntries()[0] };
            }

            @Override
            public ClinicLocationDBKey getOwnerLocationKey()
            {
                // The owner location is the patient's clinic location, taken from the
                // ClinicLocation loaded earlier.
                return ownerLocation.getDBKey();
            }

            @Override
            public EntityDBKey getOwnerKey()
            {
                return patientKey;
            }

            @Override
            public EmailAddress getReceiptSendToEmailAddress()
            {
                return (EmailAddress) receiptEmailComboBox.getSelectedItem();
            }
        }; // -- IReceiptProvider

        // Runs the print and email after-action with a null action response, as printChargeReceipt
        // does.
        this.performAfterAction(parent, createPrintAndSendReceiptAfterAction(parent,
                receiptProvider, null), null);

        return;
    }

    /**
     * Runs an after-action outside an action dialog: first its background step, then on success
     * its UI step and a repaint, or on failure its failure step and an error message. Both steps
     * run inside one Runnable handed to runInEventDispatchThreadNowOrLater.
     */
    private void performAfterAction(final JComponent parent, final IAfterAction afterAction,
            final RequestResponse actionResponse)
    {

        // The component's top-level Window, when it has one, is used for the repaint and as the
        // message parent; otherwise the component itself is used.
        final Window windowParent = parent.getTopLevelAncestor() instanceof Window ? (Window) parent
                .getTopLevelAncestor() : null;
        ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable()
        {

            @Override
            public void run()
            {
                // The background step's result decides between success and failure; the UI
                // callbacks get the original action response, which both callers here pass as
                // null.
                RequestResponse requestResponse = afterAction
                        .performSuccessBackgroundAction(actionResponse);
                if (requestResponse.isOkay()) {
                    afterAction.performSuccessUIAction(actionResponse);
                    if (windowParent == null) {
                        parent.repaint();
                    }
                    else {
                        windowParent.repaint();
                    }
                }
                else {
                    // The failure callback gets the original response, while the message shows the
                    // background step's response that carries the error.
                    afterAction.performFailureUIAction(actionResponse);
                    ExceptionHandler.showMessage(windowParent == null ? parent : windowParent,
                            requestResponse);
                } //-- failure
            } //-- run

        });
    } //-- performAfterAction()

    /**
     * Enables the address combo and the Guardian box only while Email is checked, then reloads the
     * combo through emailGuardianCheckBoxAction.
     */
    private void emailReceiptCheckBoxAction(DBKeyComboBox receiptEmailComboBox,
            JCheckBox emailReceiptCheckBox, JCheckBox emailGuardianCheckBox, Patient patient)
    {
        boolean enableEmailCtrls = emailReceiptCheckBox.isSelected();
        receiptEmailComboBox.setEnabled(enableEmailCtrls);
        emailGuardianCheckBox.setEnabled(enableEmailCtrls);
        emailGuardianCheckBoxAction(receiptEmailComboBox, emailGuardianCheckBox, patient);
    }

    /**
     * Fills the combo from the guardian when Guardian is checked, otherwise from the patient. If
     * the patient has no addresses, Guardian is checked by force and the guardian's addresses are
     * used. These branches call getGuardianExternalContact without a null check; the dialogs show
     * these controls only when the patient or the guardian has an address.
     */
    private void emailGuardianCheckBoxAction(DBKeyComboBox receiptEmailComboBox,
            JCheckBox emailGuardianCheckBox, Patient patient)
    {
        if (emailGuardianCheckBox.isSelected()) {
            receiptEmailComboBox.replaceAllItems(patient.getGuardianExternalContact()
                    .getEmailAddresses());
            receiptEmailComboBox.setSelectedItem(patient.getGuardianExternalContact()
                    .getDefaultEmailAddress());
        }
        else {
            EmailAddress[] addresses = patient.getEmailAddresses();
            if (addresses != null && addresses.length > 0) {
                receiptEmailComboBox.replaceAllItems(addresses);
                receiptEmailComboBox.setSelectedItem(patient.getDefaultEmailAddress());
            }
            else {
                emailGuardianCheckBox.setSelected(true);
                receiptEmailComboBox.replaceAllItems(patient.getGuardianExternalContact()
                        .getEmailAddresses());
                receiptEmailComboBox.setSelectedItem(patient.getGuardianExternalContact()
                        .getDefaultEmailAddress());
            }
        }
    }

    /**
     * Prints the given receipts with the default receipt layout.
     * 
     * @param parent
     * @param advices The receipts to print.
     *        Their DBKeys must have a value when resolved in the database.
     * @param showPreview
     */
    public void printDefaultChargeReceipts(JComponent parent, ReceiptAdvice[] advices,
            boolean showPreview)
    {
        // Uses the factory's default receipt layout with isReprint false; the print action is
        // fired through runInEventDispatchThreadNowOrLater, so it is handed to the event dispatch
        // thread whatever thread calls this.
        String printName = PrintBuilderBillingFactory.getFactory().getLayoutDefaultName(
                ReceiptAdvice.class);
        // When the component is not inside a Window, null is passed as the print action's parent.
        Window windowParent = parent.getTopLevelAncestor() instanceof Window ? (Window) parent
                .getTopLevelAncestor() : null;
        final Action action = createPrintReceiptAction(windowParent, printName, advices,
                showPreview, false);
        ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable()
        {
            public void run()
            {
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
            }
        });
    } //-- printDefaultChargeReceipts()

    int issueWarning(Frame parent)
    {
        // Default corrections-only warning text; returns the JOptionPane result, which callers
        // compare with NO_OPTION.
        return issueWarning(parent, "This function should only be used for corrections.");
    }

    int issueWarning(Frame parent, String message)
    {
        // Wraps the text as 'WARNING! <message>  Proceed?' in a Yes/No dialog. Example: the
        // adjustment action passes its damage warning, shown between those two parts.
        int result = JOptionPane.showConfirmDialog(parent, "WARNING! " + message + "  Proceed?",
                "Warning", JOptionPane.YES_NO_OPTION);
        return result;
    }

    /**
     * Creates an action that allows or disallows the e-claims agent to submit invoices.
     * @param parent
     * @param invoices
     * @param allowSubmission
     * @param afterAction
     * @return
     */
    public Action createInvoiceUpdateAllowSubmissionAction(final JComponent parent,
            final InvoiceAdvice[] invoices, final boolean allowSubmission,
            final IAfterAction afterAction)
    {
        // The label follows the flag: true gives 'Allow e-Claim', false gives 'Block e-Claim'.
        String name = allowSubmission ? "Allow e-Claim" : "Block e-Claim";
        Action action = new AbstractThreadedAction(parent, name, afterAction)
        {
            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return super.beforeBackgroundThread(e);
            }

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e)
                    throws Exception
            {
                // Builds the keys of all invoices and sends one UpdateAllowSubmissionCR; the
                // response is returned as the action's result, and the afterAction given to the
                // constructor goes with it.
                AccountEntryDBKey[] invoiceKeys = new AccountEntryDBKey[invoices.length];
                for (int i = 0; i < invoiceKeys.length; i++) {
                    invoiceKeys[i] = invoices[i].getDBKey();
                }
                BillingCRG.IUpdateAccountInfoCR cr = new BillingCRG.UpdateAllowSubmissionCR(invoiceKeys,
                        allowSubmission);
                RequestResponse response = BillingClient.issueRequest(cr);
                return response;
            }

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                super.afterBackgroundThread(e);
            }
        }; //-- AbstractAction
        return action;
    } //-- createInvoiceUpdateAllowSubmissionAction()

    /**
     * Creates an action that updates the status of one or more invoices and stores it
     * in the database
     * @param parent
     * @param invoices
     * @param status
     * @param afterAction
     * @return
     */
    public Action createInvoiceUpdateAction(final Frame parent, final InvoiceAdvice[] invoices,
            final byte status, final IAfterAction afterAction)
    {
        // Only three status codes are accepted, each mapped to its menu label; any other value
        // throws when the action is created, so no action exists for it.
        String name;
        switch (status) {
        case 0:
            name = "Mark Unsent";
            break;
        case 3:
            name = "Mark Sent";
            break;
        case 10:
            name = "Void";
            break;
        default:
            throw new RuntimeException("unknown status");
        }
        Action action = new AbstractAction(name)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Defaults for every status other than 10 (labelled Void); those statuses send the
                // request with all three options false and no dialog.
                boolean cancelTransfers = false;
                boolean submitCancelledInvoices = false;
                boolean markCancelledInvoicesAsAlteredDecisionDecision = false;
                // Only voiding shows a confirmation form; the other statuses are applied without
                // asking.
                if (status == 10) {
                    boolean plural = invoices.length > 1;
                    // One content column with gaps and four content rows at even indexes. y counts
                    // content rows and cc.xy(2, y * 2) puts the y-th item on row 2y; the message
                    // at y = 1 lands on row 2. The two e-Claim rows exclude each other, so at most
                    // four content rows are used and the last is row 8.
                    FormLayout layout = new FormLayout("2dlu, pref, 2dlu",
                            "2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu");
                    JPanel panel = new JPanel(layout);
                    CellConstraints cc = new CellConstraints();
                    // Lowercased and pluralised for more than one invoice. Example: a configured
                    // title of 'Invoice' with two selections gives 'invoices'.
                    String invoiceTitle = BillingClient.getInvoiceTitle().toLowerCase()
                            + (plural ? "s" : "");
                    String msg = "Are you sure you want to void the selected " + invoiceTitle + "?";
                    JLabel msgLabel = new JLabel(msg);
                    int y = 1;
                    panel.add(msgLabel, cc.xy(2, y * 2));
                    // Both boxes start unchecked, so an option that is never shown stays false
                    // when read after the dialog.
                    JCheckBox cancelTransfersBox = new JCheckBox("Cancel all transfers too", false);
                    JCheckBox submittedCancelledInvoiceBox = new JCheckBox(
                            "Advise e-Claim Agent of voided " + invoiceTitle, false);

                    // 'Entered in Error' starts selected; the flag sent to the server is true only
                    // when 'Altered Decision' is chosen.
                    JRadioButton enteredInErrorBtn = new JRadioButton("Entered in Error", true);
                    JRadioButton alteredDecisionBtn = new JRadioButton("Altered Decision");
                    ButtonGroup bg = new ButtonGroup();
                    bg.add(enteredInErrorBtn);
                    bg.add(alteredDecisionBtn);
                    JPanel markInvoiceAlteredDecisionBox = new JPanel(new FormLayout("pref,2dlu,pref", "pref"));
                    markInvoiceAlteredDecisionBox.add(enteredInErrorBtn, cc.xy(1, 1));
                    markInvoiceAlteredDecisionBox.add(alteredDecisionBtn, cc.xy(3, 1));
                    markInvoiceAlteredDecisionBox.setBorder(BorderFactory
                            .createTitledBorder("Reason for voiding"));
                    // Check whether all of the selected invoices are electronic claims.
                    boolean areAllEAgent = true;
                    // Each of the three flags starts true, and each loop stops at the first
                    // invoice that breaks its rule; with an empty array all three stay true.
                    boolean canVoidEClaim = true;
                    boolean canSpecifyVoidReason = true;
                    // An invoice counts as an e-Claim when it has an e-agent invoice layout.
                    for (int i = 0; i < invoices.length && areAllEAgent; i++) {
                        areAllEAgent = (invoices[i].getEAgentInvoiceLayout() != null);
                    }

                    // Electronic voiding needs every invoice submitted and having an e-agent
                    // layout whose rule set supports nullifying an invoice.
                    for (int i = 0; i < invoices.length && canVoidEClaim; i++) {
                        // All E-Agent claims are submitted
                        canVoidEClaim = invoices[i].isSubmitted()
                                && (invoices[i].getEAgentInvoiceLayout() != null);
                        if (canVoidEClaim) {
                            // The rule set is built from the layout alone, with null as its first
                            // argument.
                            InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null,
                                    invoices[i].getEAgentInvoiceLayout());
                            canVoidEClaim = ruleSet.hasEAgentNullifyInvoiceSupport();

                        }
                    }
                    
                    // The void reason radio group uses the same test as canVoidEClaim, invoice by
                    // invoice.
                    for (int i = 0; i < invoices.length && canSpecifyVoidReason; i++) {
                        // All E-Agent claims are submitted
                        canSpecifyVoidReason = invoices[i].isSubmitted()
                                && (invoices[i].getEAgentInvoiceLayout() != null);
                        if (canSpecifyVoidReason) {
                            InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null,
                                    invoices[i].getEAgentInvoiceLayout());
                            canSpecifyVoidReason = ruleSet.hasEAgentNullifyInvoiceSupport();

                        }
                    }

                    // A mixed selection shows neither e-Claim row: the note appears only when
                    // every invoice is an e-Claim but cannot be voided electronically, and the
                    // advise box only when all can be.
                    if (areAllEAgent && !canVoidEClaim) {
                        JLabel notAdvisedLabel = new JLabel("Note! e-Claim Agent will NOT be advised of voided " + invoiceTitle + ".");
                        panel.add(notAdvisedLabel, cc.xy(2, ++y * 2));
                    }
                    panel.add(cancelTransfersBox, cc.xy(2, ++y * 2));
                    if (areAllEAgent && canVoidEClaim) {
                        panel.add(submittedCancelledInvoiceBox, cc.xy(2, ++y * 2));
                    }
                    
                    // The reason group is shown only when every invoice passed the submitted and
                    // nullify-support test.
                    if (canSpecifyVoidReason) {
                        panel.add(markInvoiceAlteredDecisionBox, cc.xy(2, ++y * 2));
                    }

                    // Anything but Yes, including closing the dialog, cancels the void before any
                    // request.
                    int result = JOptionPane.showConfirmDialog(parent, panel, "Confirm",
                            JOptionPane.YES_NO_OPTION);
                    if (result != JOptionPane.YES_OPTION) {
                        return;
                    }
                    // Boxes that were never added to the panel read false, since they start
                    // unchecked.
                    cancelTransfers = cancelTransfersBox.isSelected();
                    submitCancelledInvoices = submittedCancelledInvoiceBox.isSelected();

                    markCancelledInvoicesAsAlteredDecisionDecision = alteredDecisionBtn.isSelected();
                    
                    if (submitCancelledInvoices) { // User wants the e-Claim Agent
                                                   // advised of the voided invoices.

                        boolean hasOutdatedInvoices = false;
                        // A non-lenient Calendar for the current moment gives today's DayDate. An
                        // invoice whose effective day is before today blocks electronic voiding;
                        // for example one invoice effective yesterday stops the whole request.
                        Calendar c = Calendar.getInstance();
                        c.setLenient(false);
                        DayDate today = new DayDate(c);
                        for (int i = 0; i < invoices.length; i++) {
                            DayDate effectiveDay = invoices[i].getEffectiveDay();
                            if (effectiveDay.before(today)) {
                                hasOutdatedInvoices = true;
                                break;
                            }

                        }

                        if (hasOutdatedInvoices) // The user is trying to
                                                 // electronically nullify an old
                                                 // claim.
                        {
                            // Shows the refusal and returns without sending anything; the user can
                            // void again with the advise box cleared.
                            JOptionPane
                                    .showMessageDialog(
                                            parent,
                                            "The eClaim Agent does not allow electronically voiding claims from previous days. You may still void the claim if you do not notify the eClaim Agent.",
                                            "Cannot nullify invoice",
                                            JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                    }

                }
                // Whole advices are sent, not keys, along with the three options gathered above.
                BillingCRG.UpdateInvoiceStatusCR cr = new BillingCRG.UpdateInvoiceStatusCR(invoices, status,
                        cancelTransfers, submitCancelledInvoices, markCancelledInvoicesAsAlteredDecisionDecision);

                // Sent synchronously inside actionPerformed. When given, afterAction sees the
                // response before the parent repaints or the error message appears.
                RequestResponse response = BillingClient.issueRequest(cr);
                if (response.isOkay()) {
                    if (afterAction != null) {
                        afterAction.performSuccessUIAction(response);
                    }
                    parent.repaint();
                }
                else {
                    if (afterAction != null) {
                        afterAction.performFailureUIAction(response);
                    }
                    ExceptionHandler.showMessage(parent, response);
                }
            } //-- actionPerformed()
        }; //-- AbstractAction
        return action;
    } //-- createInvoiceUpdateAction()

    /**
     * Creates an action that updates the status of one or more estimates and stores them
     * in the database
     * @param parent
     * @param estimates
     * @param status
     * @param afterAction
     * @return
     */
    public Action createEstimateUpdateAction(final Frame parent, final EstimateAdvice[] estimates,
            final byte status, final IAfterAction afterAction)
    {
        // Five codes are accepted. 9 and 11 share the 'Mark Adjudicated' label, but only 11 asks
        // for an approved amount; 9 sends -1 like the other statuses.
        String name;
        switch (status) {
        case 0:
            name = "Mark Unsent";
            break;
        case 3:
            name = "Mark Sent";
            break;
        case 9:
            name = "Mark Adjudicated";
            break;
        case 11:
            name = "Mark Adjudicated";
            break;
        case 10:
            name = "Void";
            break;
        default:
            throw new RuntimeException("unknown status");
        }
        Action action = new AbstractAction(name)
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Stays -1 unless status 11 collects an amount from the dialog.
                int approvedAmount = -1;
                // Voiding estimates only asks for confirmation; there is no option to advise the
                // e-Claim agent.
                if (status == 10) {
                    boolean plural = estimates.length > 1;
                    FormLayout layout = new FormLayout("2dlu, pref, 2dlu",
                            "2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu");
                    JPanel panel = new JPanel(layout);
                    CellConstraints cc = new CellConstraints();
                    String estimateTitle = BillingClient.getEstimateTitle().toLowerCase()
                            + (plural ? "s" : "");
                    String msg = "Are you sure you want to void the selected " + estimateTitle
                            + "?";
                    JLabel msgLabel = new JLabel(msg);
                    panel.add(msgLabel, cc.xy(2, 2));
                    boolean isSubmitted = false;
                    // Stops at the first submitted estimate; one is enough to show the note that
                    // the agent will not be advised.
                    for (int i = 0; i < estimates.length && !isSubmitted; i++) {
                        isSubmitted = estimates[i].isSubmitted();
                    }
                    if (isSubmitted) {
                        JLabel notAdvisedLabel = new JLabel("Note! e-Claim Agent will NOT be advised of voided " + estimateTitle + ".");
                        panel.add(notAdvisedLabel, cc.xy(2, 4));
                    }

                    // Anything but Yes, including closing the dialog, cancels the void.
                    int result = JOptionPane.showConfirmDialog(parent, panel, "Confirm",
                            JOptionPane.YES_NO_OPTION);
                    if (result != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                else if (status == 11) {
                    // Two-column jgoodies form: a right-aligned label and an amount field that
                    // grows with the dialog.
                    JPanel adjudicationPanel = new JPanel();
                    adjudicationPanel.setLayout(new FormLayout(new ColumnSpec[] {
                            FormFactory.RELATED_GAP_COLSPEC,
                            FormFactory.DEFAULT_COLSPEC,
                            FormFactory.RELATED_GAP_COLSPEC,
                            ColumnSpec.decode("default:grow"),
                            FormFactory.RELATED_GAP_COLSPEC,},
                            new RowSpec[] {
                                    FormFactory.RELATED_GAP_ROWSPEC,
                                    FormFactory.DEFAULT_ROWSPEC,
                                    FormFactory.RELATED_GAP_ROWSPEC,}));

                    JLabel lblAmountApproved = new JLabel("Amount Approved:");
                    adjudicationPanel.add(lblAmountApproved, "2, 2, right, default");

                    // A money field with two decimals, filled from the first estimate's info
                    // amount even when several estimates are selected; the one entered amount is
                    // sent for all of them.
                    NumberField amountField = new NumberField(10, 2, false);
                    adjudicationPanel.add(amountField, "4, 2, fill, default");
                    amountField.setCentsValue(estimates[0].getInfoAmount());

                    int result = JOptionPane.showConfirmDialog(parent, adjudicationPanel, "Mark Adjudicated", JOptionPane.OK_CANCEL_OPTION);
                    // Only Cancel stops the update; closing the dialog continues with whatever
                    // amount is in the field.
                    if (result == JOptionPane.CANCEL_OPTION) {
                        return;
                    }
                    // Read back through getCentsValue and sent with the status.
                    approvedAmount = amountField.getCentsValue();
                }
                // Whole estimates are sent with the status and the approved amount, which is -1
                // for every status but 11.
                BillingCRG.UpdateEstimateStatusCR cr = new BillingCRG.UpdateEstimateStatusCR(estimates, status, approvedAmount);

                // Sent synchronously; afterAction, when given, sees the response before the
                // repaint or the error message.
                RequestResponse response = BillingClient.issueRequest(cr);
                if (response.isOkay()) {
                    if (afterAction != null) {
                        afterAction.performSuccessUIAction(response);
                    }
                    parent.repaint();
                }
                else {
                    if (afterAction != null) {
                        afterAction.performFailureUIAction(response);
                    }
                    ExceptionHandler.showMessage(parent, response);
                }
            } //-- actionPerformed()
        }; //-- AbstractAction
        return action;
    } //-- createEstimateUpdateAction()

    /**
     * Creates an action that voids one or more receipts and stores it in the database
     * if confirmed by the user
     * @param parent
     * @param receipts
     * @return
     */
    public Action createReceiptVoidAction(final Frame parent, final ReceiptAdvice[] receipts)
    {
        String name = "Void";
        Action action = new AbstractAction(name)
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // The message is pluralised for several receipts, e.g. 'receipts' for two; only
                // Yes sends the void.
                boolean plural = receipts.length > 1;
                String msg = "Are you sure you want to void the selected receipt" + (plural ? "s" : "");
                int result = JOptionPane.showConfirmDialog(parent, msg, "Confirm",
                        JOptionPane.YES_NO_OPTION);
                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
                // Receipts are sent whole. Success only repaints the parent, as there is no
                // after-action to update tables.
                RequestResponse response = BillingClient.issueRequest(new BillingCRG.VoidReceiptCR(receipts));
                if (response.isOkay()) {
                    parent.repaint();
                }
                else {
                    ExceptionHandler.showMessage(parent, response);
                }

            } //-- actionPerformed()
        }; //-- AbstractAction
        return action;
    } //-- createReceiptVoidAction()

    /**
     * Creates an action that changes the transfer amount after giving the user a UI opportunity
     * to manually set the new transfer value
     * @param parent
     * @param transferTrans
     * @param displayAsPatientAmount
     * @return
     */
    public Action createChangeTransferAction(final Frame parent,
            final TransferTran[] transferTrans, final boolean displayAsPatientAmount)
    {
        // Delegates with no after-action.
        return createChangeTransferAction(parent, transferTrans, displayAsPatientAmount, null);
    }

    /**
     * Creates an action that changes the transfer amount after giving the user a UI opportunity
     * to manually set the new transfer value with an optional UI post-processing
     * @param parent
     * @param transferTrans
     * @param displayAsPatientAmount
     * @param afterAction
     * @return
     */
    public Action createChangeTransferAction(final Frame parent,
            final TransferTran[] transferTrans, final boolean displayAsPatientAmount,
            final IAfterAction afterAction)
    {
        String name = "Change Transfer Amount";
        Action action = new AbstractAction(name)
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Opens one dialog per transfer, in array order. Every dialog shares the same
                // after-action, which can therefore run once per transfer.
                for (TransferTran transferTran : transferTrans) {
                    FunderTransferParmActionPanel actionPanel = new FunderTransferParmActionPanel(
                            transferTran, displayAsPatientAmount);
                    ActionPanelDialog.createInstance(parent, "Change Transfer Amount", actionPanel,
                            afterAction);
                }
            } //-- actionPerformed()

        }; //-- AbstractAction()
        return action;
    } //-- createChangeTransferAction()

    /**
     * Creates an action that cancels the given transfers by creating adjustment transfers.
     */
    @SuppressWarnings("serial")
	public Action createCancelTransferAction(final Frame parent, final TransferTran[] transferTrans,
            final IAfterAction afterAction)
    {
        String name = "Cancel Transfer";
        Action action = new AbstractThreadedAction(parent, name, afterAction)
        {
            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                String message = "Cancel selected transfer(s)?";
                String title = "Cancel Transfer Confirmation";
                // The confirmation runs before the background step, and the code built from the
                // answer decides whether inBackgroundThread runs.
                int result = JOptionPane.showConfirmDialog(parent, "Cancel selected transfer(s)?",
                        "Cancel Transfer Confirmation", JOptionPane.YES_NO_OPTION);
                // 0 lets the background work proceed, 24 stops it
                return new RequestResponse(result == JOptionPane.YES_OPTION ? 0 : 24);
            }

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // Every adjustment transfer is recorded against the current user's default entry
                // location.
                ClinicLocationDBKey entryLocKey = SchedulingClient.getUser()
                        .getDefaultEntryLocationKey();
                // Collect the new and updated entries from each per-transfer reply, so the caller
                // gets one combined AccountInfoUpdate.
                ArrayList<AccountEntry> newEntryList = new ArrayList<AccountEntry>(
                        transferTrans.length);
                ArrayList<AccountEntry> updatedEntryList = new ArrayList<AccountEntry>(
                        transferTrans.length);
                // Set up new adjustment entries for every selected transfer.
                for (int i = 0; i < transferTrans.length; i++) {
                    AccountEntryDBKey transferTranKey = transferTrans[i].getDBKey();

                    // Cancel the transfer by creating an adjustment transfer for it.
                    RequestResponse response = BillingClient
                            .issueRequest(new BillingCRG.CreateAdjustmentTransferTranCR(entryLocKey,
                                    0, transferTrans[i]
                                            .isHeadOfficeBills(), transferTranKey));
                    // Stops at the first failure and returns that response. Transfers cancelled
                    // before it stay cancelled, because each one is a separate request.
                    if (!response.isOkay()) {
                        return response;
                    }

                    AccountInfoUpdate infoUpdate = (AccountInfoUpdate) response.getDetail();
                    // Each reply's new entries hold the adjustment transfers and its updated
                    // entries the changed originals; both are added in transfer order.
                    newEntryList.addAll(Arrays.asList(infoUpdate.getNewEntries()));
                    updatedEntryList.addAll(Arrays.asList(infoUpdate.getUpdatedEntries()));
                }
                // Turned into arrays sized to the lists for the AccountInfoUpdate constructor.
                AccountEntry[] newEntries = newEntryList.toArray(new AccountEntry[newEntryList
                        .size()]);
                AccountEntry[] updatedEntries = updatedEntryList
                        .toArray(new AccountEntry[updatedEntryList.size()]);
                // The combined update carries the first transfer's owner key for all entries, with
                // null as its third argument.
                AccountInfoUpdate infoUpdate = new AccountInfoUpdate(newEntries, updatedEntries,
                        null, transferTrans[0].getOwnerKey());
                // Wrapped in a fresh RequestResponse so the after-action gets the combined update
                // as its detail.
                return new RequestResponse(infoUpdate);
            } // -- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {

            }

        }; //--- AbstractAction()
        return action;
    } //-- createCancelTransferAction()

    /**
     * Creates an action that marks transfers as adjudicated or not adjudicated.
     * @param parent
     * @param transferTrans
     * @param isAdjudicated
     * @param afterAction
     * @return
     */
    @SuppressWarnings("serial")
	public Action createUpdateTransferAdjudicatedStatusAction(final JComponent parent,
            final TransferTran[] transferTrans, final boolean isAdjudicated,
            final IAfterAction afterAction)
    {
        // 'Approve' when marking adjudicated, 'Unapprove' otherwise.
        String title = isAdjudicated ? "Approve" : "Unapprove";
        Action action = new AbstractThreadedAction(parent, title, afterAction)
        {
            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                // Returns a plain response with no prompt.
                return new RequestResponse();
            }

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // One request for all transfers with the chosen flag; the response is the action's
                // result.
                RequestResponse response = BillingClient
                        .issueRequest(new BillingCRG.UpdateTransferAdjudicatedStatus(transferTrans,
                                isAdjudicated));
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
            }

        }; //--- AbstractAction
        return action;
    }

    public Action createAddPayableItemPaymentAction(final JComponent parent,
            final EntityDBKey ownerKey, final boolean showReceiptPrintFields,
            final InvoiceAdvice[] invoices)
    {
        // Convenience overload that passes no after-action.
        return createAddPayableItemPaymentAction(parent, ownerKey, showReceiptPrintFields,
                invoices, null);
    }

    /**
     *
     * @param parent
     * @param ownerKey
     * @param invoices
     * @return an action that opens a dialog to create a payment and its payment applications with respect to
     *         all transfers of the given invoices.
     */
    public Action createAddPayableItemPaymentAction(final JComponent parent,
            final EntityDBKey ownerKey, final boolean showReceiptPrintFields,
            final InvoiceAdvice[] invoices, final IAfterAction afterAction)
    {
        // The label amount is the sum over all invoices of adjusted amount plus paid amount.
        // Example: invoices with (5000, 0) and (3000, 1000) sum to 9000 before rendering.
        int amount = 0;
        for (int i = invoices.length - 1; i >= 0; i--) {
            amount += invoices[i].getAdjustedAmount() + invoices[i].getPaidAmount();
        }

        String amountStr = MoneyTableCellRenderer.render(amount, false);

        // The label reads 'Post <invoice title> Payment of <symbol><amount>', with the currency
        // symbol of the default locale.
        final StringBuilder actionLabel = new StringBuilder("Post ");
        actionLabel.append(BillingClient.getInvoiceTitle());
        actionLabel.append(" Payment of ");
        actionLabel.append(Currency.getInstance(Locale.getDefault()).getSymbol());
        actionLabel.append(amountStr);

        /*
         * Create the action
         */
        Action action = new AbstractAction(actionLabel.toString())
        {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Transfers are read when the action fires, so the dialog reflects the invoices'
                // current transfers, not those that existed when the menu was built.
                AccountEntryDBKey[] invoiceKeys = new AccountEntryDBKey[invoices.length];
                for (int i = 0; i < invoiceKeys.length; i++) {
                    invoiceKeys[i] = invoices[i].getDBKey();
                }
                RequestResponse response = BillingClient.readInvoiceTransfers(invoiceKeys);
                if (!response.isOkay()) {
                    ExceptionHandler.showMessage(parent, "transfers", response);
                    return;
                }
                TransferTran[] transfers = (TransferTran[]) response.getDetail();
                // With no transfers there is nothing to apply the payment to, so a message is
                // shown instead of an empty dialog.
                if (transfers.length == 0) {
                    ExceptionHandler.showMessage(parent, "no transfers to pay");
                    return;
                }
                // The transfers, not the invoices, become the payable items of the payment dialog.
                addPayableItemPayment(parent, ownerKey, showReceiptPrintFields, transfers,
                        afterAction);
            }
        };

        return action;
    } //-- createAddPayableItemPaymentAction()

    /**
     *
     * @param parent
     * @param ownerKey
     * @param showReceiptPrintFields
     * @param payableItems
     * @return an action that opens a dialog to create a payment and its payment applications with respect to
     *         the given payable items.
     */
    public Action createAddPayableItemPaymentAction(final JComponent parent,
            final EntityDBKey ownerKey, final boolean showReceiptPrintFields,
            final IPayableItem[] payableItems)
    {
        // Convenience overload that passes no after-action.
        return createAddPayableItemPaymentAction(parent, ownerKey, showReceiptPrintFields,
                payableItems, null);
    }

    /**
     * 
     * @param parent
     * @param ownerKey
     * @param showReceiptPrintFields
     * @param payableItems
     * @return an action that opens a dialog to create a payment and its payment applications with respect to
     *         the given payable items, or null if there are none.
     */
    public Action createAddPayableItemPaymentAction(final JComponent parent,
            final EntityDBKey ownerKey, final boolean showReceiptPrintFields,
            final IPayableItem[] payableItems, final IAfterAction afterAction)
    {

        // Returns null instead of an action for a null or empty array, so callers must check the
        // result before adding it to a menu.
        if (payableItems == null || payableItems.length == 0) {
            return null;
        }
        // Only the first item's type decides whether the label says transfers or charges.
        boolean handleTransfers = payableItems[0] instanceof TransferTran;
        String actionName = "Post Payment For Selected " + (handleTransfers ? "Transfers" : "Charges");

        /*
         * Create the action
         */
        Action action = new AbstractAction(actionName)
        {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
                // The items are passed on as given; addPayableItemPayment sorts the array in place
                // when fired.
                addPayableItemPayment(parent, ownerKey, showReceiptPrintFields, payableItems,
                        afterAction);
            }
        };

        return action;
    } //-- createAddPayableItemPaymentAction()

    /**
     * Creates an action that opens
     * a dialog to create a payment and its payment applications with respect
     * to the patient's unpaid items.
     * 
     * @param parent
     * @param patientKey The patient whose outstanding charges we want to pay
     * @return The action
     */
    public Action createAddUnpaidChargesPaymentAction(final JComponent parent,
            final PatientDBKey patientKey)
    {
        String actionName = "Post Payment";

        /*
         * Create the action
         */
        Action action = new AbstractThreadedAction(parent, actionName)
        {
            private static final long serialVersionUID = 1L;

            // Instance state of this one action, so a later firing overwrites what the previous
            // one read.
            IPayableItem[] mUnpaidItems; // Set up by inBackgroundThread()
            // Used by afterBackgroundThread()

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                // Returns a plain response with no prompt.
                return new RequestResponse();
            }

            /**
             * (non-Javadoc)
             * Reads the items to pay. The UI is unaffected and the result
             * is returned for processing by the after-background thread
             * operation.
             * 
             * @see com.dordenia.client.custom.AbstractThreadedAction#inBackgroundThread(java.awt.event.ActionEvent)
             */
            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // Reads the patient's unpaid items through SchedulingClient and sorts them with
                // the effective-date comparator.
                RequestResponse response = SchedulingClient
                        .issueRequest(new BillingCRG.ReadUnpaidPatientItems(patientKey));
                if (!response.isOkay()) {
                    return response;
                }
                mUnpaidItems = (IPayableItem[]) response.getDetail();
                // A null detail is left null and passed on to PaymentAppView.
                if (mUnpaidItems != null) {
                    Arrays.sort(mUnpaidItems, IPayableItem.IPAYABLE_ITEM_BY_EFFECTIVE_DATE);
                }
                return response;
            }

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                // Both location keys come from the user's default entry location, unlike
                // addPayableItemPayment, which takes the owner location from the first item.
                ClinicUser user = SchedulingClient.getUser();
                ClinicLocationDBKey defaultOwnerLocationKey = user.getDefaultEntryLocationKey();
                ClinicLocationDBKey defaultEntryLocationKey = user.getDefaultEntryLocationKey();
                // true goes in the position that addPayableItemPayment fills with
                // showReceiptPrintFields, and the second argument is an empty string.
                PaymentAppView paymentAppView = new PaymentAppView(patientKey, "", true,
                        mUnpaidItems, defaultOwnerLocationKey, defaultEntryLocationKey);

                /*
                 * Get a window title
                 */
                EntityName entityName = patientKey.getEntityName();
                // The patient's name from the key, rendered with both flags false, goes into 'Post
                // Payment for <name>'.
                String name = EntityNameTableCellRenderer
                        .renderName(entityName, false, false);
                String windowTitle = "Post Payment for " + name;
                LNFDefaults lnfDefaults = ApplicationManager
                        .getLnfDefaults(ModuleUID.MODULE_PAYERS);
                Color hiColor = lnfDefaults.hiBackground();
                Color loColor = lnfDefaults.lowBackground();
                // The view is also the IReceiptProvider, so after posting, its receipt choices
                // drive printing and email; this variant chains no caller after-action.
                IAfterAction printAction = createPrintAndSendReceiptAfterAction(parent,
                        paymentAppView, null);
                ActionPanelDialog.createInstance(parent, windowTitle, paymentAppView, printAction,
                        true, true, hiColor, loColor);
            } // -- afterBackgroundThread()
        }; //-- AbstractThreadedAction

        return action;
    } //-- createAddUnpaidChargesPaymentAction()

    /**
     * Creates an action that opens a dialog to create a payment and its payment applications with respect
     * to the funder's unpaid items.
     *
     * @param parent
     * @param funderKey
     * @param clinicLocationKey
     * @param approvedOnly
     * @param afterAction
     * @return The action
     */
    public Action createAddUnpaidTransfersPaymentAction(final JComponent parent,
            final FunderDBKey funderKey, final ClinicLocationDBKey clinicLocationKey,
            final boolean approvedOnly, final IAfterAction afterAction)
    {
        // Example: approvedOnly true gives 'Post Payment for Approved ' with the trailing space as
        // written.
        String actionName = "Post Payment" + (approvedOnly ? " for Approved " : "");

        /*
         * Create the action
         */
        Action action = new AbstractThreadedAction(parent, actionName)
        {
            private static final long serialVersionUID = 1L;

            IPayableItem[] mUnpaidItems; // Set up by inBackgroundThread()

            // Used by afterBackgroundThread()

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                // Defers to the default before-step with no prompt.
                return super.beforeBackgroundThread(e);
            }

            /**
             * (non-Javadoc)
             * Reads the items to pay. The UI is unaffected and the result
             * is returned for processing by the after-background thread
             * operation.
             *
             * @see com.dordenia.client.custom.AbstractThreadedAction#inBackgroundThread(java.awt.event.ActionEvent)
             */
            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // Unpaid items for the funder, limited to the given clinic location and, when
                // approvedOnly is true, to approved items.
                RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.ReadUnpaidItems(
                        funderKey, clinicLocationKey, approvedOnly));
                if (!response.isOkay()) {
                    return response;
                }
                mUnpaidItems = (IPayableItem[]) response.getDetail();
                if (mUnpaidItems != null) {
                    // Sorted by the effective-date comparator; a null detail is passed on
                    // unchanged.
                    Arrays.sort(mUnpaidItems, IPayableItem.IPAYABLE_ITEM_BY_EFFECTIVE_DATE);
                }
                return response;
            }

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                ClinicUser user = SchedulingClient.getUser();
                // Both location keys come from the user's default entry location.
                ClinicLocationDBKey defaultOwnerLocationKey = user.getDefaultEntryLocationKey();
                ClinicLocationDBKey defaultEntryLocationKey = user.getDefaultEntryLocationKey();
                // false goes in the showReceiptPrintFields position, so funder payments use no
                // receipt print fields.
                PaymentAppView paymentAppView = new PaymentAppView(funderKey, "", false,
                        mUnpaidItems, defaultOwnerLocationKey, defaultEntryLocationKey);

                /*
                 * Get a window title
                 */
                EntityName entityName = funderKey.getEntityName();
                String name = EntityNameTableCellRenderer
                        .renderName(entityName, false, false);
                String windowTitle = "Post Payment for " + name;
                LNFDefaults lnfDefaults = ApplicationManager
                        .getLnfDefaults(ModuleUID.MODULE_PAYERS);
                Color hiColor = lnfDefaults.hiBackground();
                Color loColor = lnfDefaults.lowBackground();
                // Here the caller's afterAction is chained behind the receipt after-action.
                IAfterAction printAction = createPrintAndSendReceiptAfterAction(parent,
                        paymentAppView, afterAction);
                // Uses the createInstance overload that takes the colours without the two boolean
                // flags.
                ActionPanelDialog.createInstance(parent, windowTitle, paymentAppView, printAction,
                        hiColor, loColor);
            } // -- afterBackgroundThread()
        }; //-- AbstractThreadedAction

        return action;
    } //-- createAddUnpaidTransfersPaymentAction()

    public void addPayableItemPayment(JComponent parent, EntityDBKey ownerKey,
            boolean showReceiptPrintFields, IPayableItem[] unpaidItems)
    {
        // Convenience overload that passes no after-action.
        addPayableItemPayment(parent, ownerKey, showReceiptPrintFields, unpaidItems, null);
    }

    public void addPayableItemPayment(JComponent parent, EntityDBKey ownerKey,
            boolean showReceiptPrintFields, IPayableItem[] unpaidItems, IAfterAction afterAction)
    {

        // Null or empty input shows 'nothing to pay' and opens no dialog.
        if (unpaidItems == null || unpaidItems.length == 0) {
            JOptionPane.showMessageDialog(parent, "nothing to pay", "Post Payment",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        ClinicLocationDBKey defaultOwnerLocationKey = null;

        // Sorts the caller's array in place, so the caller sees the new order too; the first
        // element after sorting supplies the default owner location.
        Arrays.sort(unpaidItems, IPayableItem.IPAYABLE_ITEM_BY_EFFECTIVE_DATE);

        /*
         * For payment, we'll try to use the location of owner of the first item
         */
        defaultOwnerLocationKey = unpaidItems[0].getOwnerLocationKey();
        // The entry location is always the user's default, whatever the items' locations are.
        ClinicLocationDBKey defaultEntryLocationKey = SchedulingClient.getUser()
                .getDefaultEntryLocationKey();

        // The caller's showReceiptPrintFields flag decides whether receipt printing options appear
        // for this payment.
        PaymentAppView paymentAppView = new PaymentAppView(ownerKey, "", showReceiptPrintFields,
                unpaidItems, defaultOwnerLocationKey, defaultEntryLocationKey);

        /*
         * Get a window title
         */
        EntityName entityName = ownerKey.getEntityName();
        String name = EntityNameTableCellRenderer.renderName(entityName, false, false);
        String windowTitle = "Post Payment for " + name;
        LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
        Color hiColor = lnfDefaults.hiBackground();
        Color loColor = lnfDefaults.lowBackground();
        // The view doubles as the IReceiptProvider; the caller's afterAction runs inside the
        // receipt after-action.
        IAfterAction printAction = createPrintAndSendReceiptAfterAction(parent, paymentAppView,
                afterAction);
        ActionPanelDialog.createInstance(parent, windowTitle, paymentAppView, printAction, true,
                true, hiColor, loColor);
    }

    /**
     * Creates an action that creates an adjustment..
     * @param parent
     * @param ownerKey The owner
     * @return
     */
    public Action createAddAdjustmentAction(final Frame parent, final EntityDBKey ownerKey,
            final IAfterAction afterAction)
    {
        // Checked when the action is built: callers get null, not an action, when the clinic does
        // not allow adjustments.
        if (!ClinicClient.getClinic().isAllowAdjustments()) {
            return null; // No adjustments allowed for this clinic
        }

        /*
         * Create the action
         */
        String actionName = "Post Adjustment";
        Action action = new AbstractAction(actionName)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Only an explicit No stops here, so closing the warning carries on to the
                // adjustment panel.
                int result = issueWarning(parent, "THIS MAY DAMAGE FINANCIAL HISTORY (USE REVERSAL INSTEAD).");
                if (result == JOptionPane.NO_OPTION) {
                    return;
                }

                /*
                 * Create the panel that allows entry of the adjustment's amount
                 */
                AdjustmentTranPanel tranPanel = new AdjustmentTranPanel(ownerKey);
                // Uses the payers module backgrounds, like the payment dialogs.
                LNFDefaults lnfDefaults = ApplicationManager
                        .getLnfDefaults(ModuleUID.MODULE_PAYERS);
                Color hiColor = lnfDefaults.hiBackground();
                Color loColor = lnfDefaults.lowBackground();
                ActionPanelDialog.createInstance(parent, "Post Adjustment", tranPanel, afterAction,
                        true, true, hiColor, loColor);
            }
        };

        return action;
    } //-- createAddAdjustmentAction()

    /**
     * Creates an action that opens a dialog to create a credit account entry
     * for the given owner.
     * 
     * @param parent
     * @param ownerKey The owner
     * @param charges An array of the charges associated with the credit
     * @param allPaid True if all the charges are already paid; False otherwise
     * @param allUnpaid True if all the charges are unpaid; False otherwise
     * @return
     */
    public Action createAddCreditAction(final Frame parent, final EntityDBKey ownerKey,
            final ChargeTran[] charges, boolean allPaid, boolean allUnpaid)
    {
        // A refund credit needs both fully paid charges and the clinic setting that allows it;
        // otherwise no action is returned.
        if (allPaid && !ClinicClient.getClinic().isAllowPostCreditForRefund()) {
            return null;
        }
        /*
         * Create the action
         */
        String title = null;
        // allPaid is tested first, so if both flags were true the refund wording would win.
        if (allPaid) {
            title = "Post Credit for Refund";
        }
        else if (allUnpaid) {
            title = "Post Credit to Reduce Charge";
        }
        else {
            // Can't credit a mixture of paid and unpaid charges.
            return null;
        }
        Action action = new AbstractAction(title)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
                // The dialog gets the owner, the charges and the allPaid flag; it is created anew
                // on each firing.
                CreationDialog dialog = new CreateCreditTranDialog(parent, ownerKey, charges,
                        allPaid);
                dialog.setVisible(true);

            }
        };
        return action;
    } //-- createAddCreditAction()

    /**
     * Creates an action that allows posting of a refund for a credit account entry for the
     * given owner
     * @param parent
     * @param ownerKey The owner
     * @param amount The amount of the credit for which to issue a refund
     * @param creditOwnerLocationKey The location related to the credit account entry
     * @return
     */
    public Action createAddRefundAction(final Frame parent, final EntityDBKey ownerKey,
            final int amount, final ClinicLocationDBKey creditOwnerLocationKey)
    {
        Action action = new AbstractAction("Post Refund of Selected Credits")
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {

                /*
                 * Open another dialog to create the refund
                 */
                int defaultAmount = amount < 0 ? -amount : 0;
                // The default refund is the credit amount negated when negative, otherwise zero.
                // Example: amount -2500 gives 2500, and amount 300 gives 0.
                CreationDialog dialog = new CreateRefundTranDialog(parent, ownerKey,
                        defaultAmount, creditOwnerLocationKey);
                dialog.setVisible(true);
            }
        };
        return action;
    } //-- createAddRefundAction()

    public Action createReversePaymentAction(Frame parent, CurrencyTran payment,
            boolean produceRefund, IAfterAction afterAction)
    {
        String title = "Reverse Payment";
        // Without a refund the label warns that it is for administrators, but the dialog and
        // request are the same; only the produceRefund flag differs.
        if (!produceRefund) {
            title = "Mark Payment Cancelled (Administrator Use Only!)";
        }
        Action action = new AbstractAction(title)
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                String title = "Reverse Payment";

                /*
                 * Create the panel
                 */
                String postDate = DateField.getDateFormat().format(payment.getPostedDateTime());
                // The default description is 'Reverse <posted date> payment', with the date
                // formatted by DateField's format.
                StringBuffer buf = new StringBuffer(50);
                buf.append("Reverse ");
                buf.append(postDate);
                buf.append(" payment");
                String description = buf.toString();
                JPanel inputPanel = new JPanel(new GridBagLayout());
                inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
                JLabel msgDescriptionLabel = new JLabel("Refund Description:", SwingConstants.RIGHT);
                TabFocusTextArea msgArea = new TabFocusTextArea(description, 3, 25);
                JScrollPane scrollPane = new JScrollPane(msgArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                JLabel effectiveDateLabel = new JLabel("Effective:", SwingConstants.RIGHT);
                // Filled with the payment's effective day; the chosen day is sent as the
                // reversal's effective day.
                DateField effectiveDateField = new DateField(true, false);
                effectiveDateField.setDate(payment.getEffectiveDay());
                GridBag.add(inputPanel, msgDescriptionLabel, 1, 1, 1, 1, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
                GridBag.add(inputPanel, scrollPane, 2, 1, 1, 1, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
                GridBag.add(inputPanel, effectiveDateLabel, 1, 2, 1, 1, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));
                GridBag.add(inputPanel, effectiveDateField, 2, 2, 1, 1, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST, new Insets(10, 5, 0, 0));

                int result = JOptionPane.showConfirmDialog(parent, inputPanel, "Reverse Payment",
                        JOptionPane.OK_CANCEL_OPTION);
                // Only OK sends the request; Cancel or closing the dialog does nothing.
                if (result == JOptionPane.OK_OPTION) {
                    // The reversal is recorded against the user's default entry location, like the
                    // cancel-transfer adjustments.
                    ClinicLocationDBKey locKey = SchedulingClient.getUser()
                            .getDefaultEntryLocationKey();
                    AccountEntryDBKey paymentKey = payment.getDBKey();
                    String editedDescription = msgArea.getText();
                    // Sends the payment key, the edited description, the refund flag and the
                    // chosen day in one request.
                    RequestResponse response = BillingClient.issueRequest(new BillingCRG.CancelPaymentCR(
                            locKey, paymentKey, editedDescription, produceRefund, effectiveDateField
                                    .getDayDate()));
                    // afterAction, when given, sees the result; a failure also shows the error
                    // message.
                    if (response.isOkay()) {
                        if (afterAction != null) {
                            afterAction.performSuccessUIAction(response);
                        }
                    }
                    else {
                        if (afterAction != null) {
                            afterAction.performFailureUIAction(response);
                        }
                        ExceptionHandler.showMessage(parent, response);
                    }
                }

            } //-- actionPerformed()

        }; //-- AbstractAction()
        return action;
    } //-- createReversePaymentAction()

    /**
     * Reverses the given charges of an owner
     * @param parent
     * @param ownerKey
     * @param charges
     * @return
     */
    public Action createReverseChargeAction(final Frame parent, final EntityDBKey ownerKey,
            final ChargeTran[] charges)
    {
        String name = "Reverse Charge";
        Action action = new AbstractAction(name)
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Example: one charge asks 'Reverse selected charge?', and three ask 'Reverse
                // selected charges?'.
                String plural = charges.length == 1 ? "" : "s";
                String message = "Reverse selected charge" + plural + "?";
                String title = "Reverse Charge Confirmation";
                int result = JOptionPane.showConfirmDialog(parent, message,
                        "Reverse Charge Confirmation", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {

                    AccountEntryDBKey[] chargeKeys = new AccountEntryDBKey[charges.length];
                    for (int i = 0; i < charges.length; i++) {
                        chargeKeys[i] = charges[i].getDBKey();
                    }
                    // One request reverses all selected charges of the owner; success shows
                    // nothing and refreshes nothing here.
                    RequestResponse response = BillingClient
                            .issueRequest(new BillingCRG.CancelAccountChargesCR(ownerKey, chargeKeys));
                    if (!response.isOkay()) {
                        ExceptionHandler.showMessage(parent, response);
                    }
                }
            }
        };
        return action;
    } //-- createReverseChargeAction()

    public Action createViewChargeDetails(final JComponent parent, final ProcedureChargeTran charge)
    {

        Action action = new AbstractAction("View Procedure Details")
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {

                ProcedureKeyTablePanel panel = new ProcedureKeyTablePanel();
                // The panel lists the procedures held under the charge's key, with the five limits
                // set just below.
                panel.setProcedureHolderKey(charge.getDBKey());
                panel.setActionLimits(true, true, false, false, false);
                Date serviceDate = charge.getServiceDate();
                // The dialog title uses the charge's service date, e.g. 'Procedures for <date>
                // Charge'.
                String service = DateField.getDateFormat().format(serviceDate);
                ActionPanelDialog.createInstance(parent, "Procedures for " + service + " Charge",
                        panel);
            }
        }; //-- AbstractAction
        return action;
    } //-- createViewChargeDetails()

    /**
     * @param parent
     * @param selectedEntries
     * @param allEntries
     * @param selectedEntryLocationKey The default entry location for personal transactions
     * @param selectedOwnerLocationKey
     * @param selectedFromDate
     * @param selectedToDate
     * @return The menu items
     */
    public JMenu[] createPrintMenus(Window parent, AccountEntry[] selectedEntries,
            AccountEntry[] allEntries, ClinicLocationDBKey selectedEntryLocationKey,
            ClinicLocationDBKey selectedOwnerLocationKey, Date selectedFromDate, Date selectedToDate)
    {
        // For each account-entry layout, both menus get a 'Selected <layout>' item when there is a
        // selection, followed by an item for all entries. Index 0 is Print Preview and index 1 is
        // Print.
        String[] printNames = PrintBuilderBillingFactory.getFactory().getLayoutNames(
                AccountEntry.class);
        JMenu[] menus = { new JMenu("Print Preview"), new JMenu("Print") };
        for (int i = 0; i < printNames.length; i++) {
            if (selectedEntries != null && selectedEntries.length > 0) {
                menus[0].add(createPrintAccountEntryAction(parent, printNames[i], "Selected "
                        + printNames[i], selectedEntries, selectedEntryLocationKey,
                        selectedOwnerLocationKey, selectedFromDate, selectedToDate, true));
                menus[1].add(createPrintAccountEntryAction(parent, printNames[i], "Selected "
                        + printNames[i], selectedEntries, selectedEntryLocationKey,
                        selectedOwnerLocationKey, selectedFromDate, selectedToDate, false));
            }
            menus[0].add(createPrintAccountEntryAction(parent, printNames[i], printNames[i],
                    allEntries, selectedEntryLocationKey, selectedOwnerLocationKey,
                    selectedFromDate, selectedToDate, true));
            menus[1].add(createPrintAccountEntryAction(parent, printNames[i], printNames[i],
                    allEntries, selectedEntryLocationKey, selectedOwnerLocationKey,
                    selectedFromDate, selectedToDate, false));
        }
        // Without a selection the layout items are all there is; with one, the advice-specific
        // options are appended after them.
        if (selectedEntries == null || selectedEntries.length == 0) {
            return menus;
        }
        /*
         * Append options for selected entries
         */
        return createItemSelectedPrintOptions(menus, parent, selectedEntries);
    } //-- createPrintMenus()

    private JMenu[] createItemSelectedPrintOptions(JMenu[] menus, Window parent,
            AccountEntry[] selectedEntries)
    {
        /*
         * Figure out what we've got
         */
        boolean allStatements = true, allPrintedStatements = true;
        // Each pair records whether every selected entry is one kind of advice and whether all of
        // those are printed. An entry of any other kind clears the other pairs, so at most one
        // all-flag survives the loop.
        boolean allReceipts = true, allPrintedReceipts = true;
        boolean allInvoices = true, allPrintedInvoices = true;
        boolean allEstimates = true, allPrintedEstimates = true;
        boolean allExplainationofBenefits = false;
        // Scans backwards; the order does not change the result. Example: two statements, one
        // printed: allStatements stays true, allPrintedStatements ends false, and every other flag
        // ends false.
        for (int i = selectedEntries.length - 1; i >= 0; i--) {
            byte type = selectedEntries[i].getType();
            if (type == 9) { // statement
                allPrintedStatements = allPrintedStatements
                        && ((StatementAdvice) selectedEntries[i]).isPrinted();
                allReceipts = allPrintedReceipts = allInvoices = allPrintedInvoices = allEstimates =
                        allPrintedEstimates = false;
            }
            else if (type == 8) { // invoice
                allPrintedInvoices = allPrintedInvoices
                        && ((InvoiceAdvice) selectedEntries[i]).isPrinted();
                allStatements = allPrintedStatements = allReceipts = allPrintedReceipts = allEstimates =
                        allPrintedEstimates = false;
                allExplainationofBenefits = true;
            }
            else if (type == 11) { // estimate
                allPrintedEstimates = allPrintedEstimates
                        && ((EstimateAdvice) selectedEntries[i]).isPrinted();
                allStatements = allPrintedStatements = allReceipts = allPrintedReceipts = allInvoices = allPrintedInvoices = false;
            }
            else if (type == 10) { // receipt
                allPrintedReceipts = allPrintedReceipts
                        && ((ReceiptAdvice) selectedEntries[i]).isPrinted();
                allStatements = allPrintedStatements = allInvoices = allPrintedInvoices = allEstimates = allPrintedEstimates = false;
            }
            else {
                // Any other entry type rules out all four advice-specific menus.
                allStatements = allPrintedStatements = allReceipts = allPrintedReceipts = allInvoices = allPrintedInvoices = allEstimates = allPrintedEstimates = false;
            }
        }
        /*
         * Append options with the utilization of the knowledge we've gained
         */
        if (allStatements) {
            // The all-statements check means every element is a StatementAdvice, so
            // System.arraycopy into the typed array cannot throw ArrayStoreException.
            StatementAdvice[] stmtAdvices = new StatementAdvice[selectedEntries.length];
            System.arraycopy(selectedEntries, 0, stmtAdvices, 0, selectedEntries.length);
            // When every statement is already printed, the layout actions are labelled as
            // reprints; one action per statement layout goes into each menu.
            Action[] actions = FinancialTransactionActionProvider.getProvider().createPrintActions(
                    parent, stmtAdvices, true,
                    allPrintedStatements);
            for (int j = 0; j < actions.length; j++) {
                menus[0].add(actions[j]);
            }
            actions = FinancialTransactionActionProvider.getProvider().createPrintActions(parent,
                    stmtAdvices, false, allPrintedStatements);
            for (int j = 0; j < actions.length; j++) {
                menus[1].add(actions[j]);
            }
        }
        else if (allReceipts) {
            // Same pattern for receipts: one action per receipt layout in each menu, labelled as
            // reprints when all are printed.
            ReceiptAdvice[] rcptAdvices = new ReceiptAdvice[selectedEntries.length];
            System.arraycopy(selectedEntries, 0, rcptAdvices, 0, selectedEntries.length);
            Action[] actions = FinancialTransactionActionProvider.getProvider().createPrintActions(
                    parent, rcptAdvices, true,
                    allPrintedReceipts);
            for (int j = 0; j < actions.length; j++) {
                menus[0].add(actions[j]);
            }
            actions = FinancialTransactionActionProvider.getProvider().createPrintActions(parent,
                    rcptAdvices, false, allPrintedReceipts);
            for (int j = 0; j < actions.length; j++) {
                menus[1].add(actions[j]);
            }
        }
        else if (allInvoices) {
            // Invoices get the default-layout action and the form-choosing action in each menu;
            // the printed flags are not used, since those actions work out their reprint wording
            // themselves.
            InvoiceAdvice[] invoices = new InvoiceAdvice[selectedEntries.length];
            System.arraycopy(selectedEntries, 0, invoices, 0, selectedEntries.length);
            Action action = FinancialTransactionActionProvider
                    .getProvider().createDefaultPrintAction(parent, invoices, true);
            menus[0].add(action);
            action = FinancialTransactionActionProvider.getProvider()
                    .createPrintAction(parent, invoices, true);
            menus[0].add(action);
            action = FinancialTransactionActionProvider.getProvider()
                    .createDefaultPrintAction(parent, invoices, false);
            menus[1].add(action);
            action = FinancialTransactionActionProvider.getProvider()
                    .createPrintAction(parent, invoices, false);
            menus[1].add(action);
        }
        else if (allEstimates) {
            EstimateAdvice[] estimates = new EstimateAdvice[selectedEntries.length];
            System.arraycopy(selectedEntries, 0, estimates, 0, selectedEntries.length);
            // Estimates get one action per extended layout name, then the standard estimate
            // action, in each menu.
            String[] printLayoutNames = EstimatePrintBuilderExt.getPrintLayoutNames();
            for (int i = 0; i < printLayoutNames.length; i++) {
                Action action = FinancialTransactionActionProvider.getProvider()
                        .createPrintAction(parent, printLayoutNames[i], estimates, true);
                menus[0].add(action);
                action = FinancialTransactionActionProvider.getProvider()
                        .createPrintAction(parent, printLayoutNames[i], estimates, false);
                menus[1].add(action);
            }
            Action action = FinancialTransactionActionProvider.getProvider()
                    .createPrintAction(parent, estimates, true);
            menus[0].add(action);
            action = FinancialTransactionActionProvider.getProvider()
                    .createPrintAction(parent, estimates, false);
            menus[1].add(action);
        }
        return menus;
    } //-- createItemSelectedPrintOptions()

    private Action createPrintAccountEntryAction(final Window parent, final String printName,
            String actionName, final AccountEntry[] entries,
            final ClinicLocationDBKey selectedEntryLocationKey,
            final ClinicLocationDBKey selectedOwnerLocationKey, final Date selectedFromDate,
            final Date selectedToDate, final boolean showPreview)
    {

        // The location lookups and report filling run in the background; afterBackgroundThread
        // prints or previews the builder left in mBuilder.
        Action action = new AbstractThreadedAction(parent, actionName)
        {
            IPrintBuilder mBuilder;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            }

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                ClinicLocation entryLoc = null;
                // Either location key may be null, and the builder then gets null for that
                // location.
                if (selectedEntryLocationKey != null) {
                    RequestResponse response = ClinicClient.getClinicLocation(selectedEntryLocationKey
                            .getID());
                    if (!response.isOkay()) {
                        return response;
                    }
                    entryLoc = (ClinicLocation) response.getDetail();
                }
                ClinicLocation ownerLoc = null;
                if (selectedOwnerLocationKey != null) {
                    RequestResponse response = ClinicClient.getClinicLocation(selectedOwnerLocationKey
                            .getID());
                    if (!response.isOkay()) {
                        return response;
                    }
                    ownerLoc = (ClinicLocation) response.getDetail();
                }
                // Parameters go to the builder in this order: entries, entry location, owner
                // location, from date, to date.
                Object[] parms = { entries, entryLoc, ownerLoc, selectedFromDate, selectedToDate };
                mBuilder = PrintBuilderBillingFactory.getFactory().createPrintBuilder(
                        AccountEntry.class, printName, parms);
                mBuilder.createPrint();
                return new RequestResponse();
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                /*
                 * Print!
                 */
                PrintManager.printReport(parent, mBuilder, showPreview);
            } //-- afterBackgroundThread()

        }; //-- AbstractAction()
        return action;
    } //-- createPrintAccountEntryAction()

    Action createInvoiceViewAction(final Window parent, final InvoiceAdvice advice)
    {
        String actionName = "View";
        // Labels the action 'View' and opens the invoice by its key.
        return createInvoiceViewAction(parent, actionName, advice.getDBKey());
    }

    Action createInvoiceViewAction(final Window parent, final String actionName,
            final AccountEntryDBKey adviceKey)
    {
        Action action = new AbstractAction(actionName)
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                InvoiceTrialPanel actionPanel = new InvoiceTrialPanel(adviceKey, true);
                // No after-action and both flags false, so the dialog only shows the invoice.
                ActionPanelDialog.createInstance(parent, actionName, actionPanel, null, false, false);
            }
        };
        return action;
    } //-- createInvoiceViewAction()

    Action createInvoiceViewAndPrintAction(final Window parent, final String actionName,
            final AccountEntryDBKey adviceKey)
    {
        Action action = new AbstractAction(actionName)
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Print is requested up front so the after-action prints once the dialog's action
                // succeeds; invoiceCreation is false, so no automatic submission follows.
                InvoiceTrialPanel actionPanel = new InvoiceTrialPanel(adviceKey, true, true);
                actionPanel.setPrintRequested(true);
                LNFDefaults lnf = ApplicationManager.getLnfDefaults();
                IAfterAction printAction = createInvoicePrintAfterAction(parent, actionPanel, false,
                        null, null);
                // The dialog's confirm button is labelled 'Print'.
                ActionPanelDialog.createInstance(parent, actionName, actionPanel, printAction,
                        false, true, lnf.hiBackground(), lnf.lowBackground(), "Print");
            }
        };
        return action;
    } //-- createInvoiceViewAndPrintAction()

    Action createBalanceDetailsAction(final Window parent, final BalanceAgingEntry selectedEntry,
            final DayDate effectiveDay, final Boolean invoiced, final PayHandlerType payHandlerType)
    {
        String title = "View Balance Details";
        Action action = new AbstractAction(title)
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The panel gets the aging entry, the effective day, the invoiced Boolean, which
                // may be null, and the pay handler type.
                BalanceDetailsPanel actionPanel = new BalanceDetailsPanel(selectedEntry,
                        effectiveDay, invoiced, payHandlerType);
                ActionPanelDialog.createInstance(parent, "View Balance Details", actionPanel, null,
                        false, false);
            }
        };
        return action;
    }

    Action createArDetailsAction(final Window parent, final AccountEntry baseEntry,
            final boolean privateBalance, final FunderDBKey funderKey, final boolean invoiceDetails)
    {
        // invoiceDetails only picks the title; the panel gets the entry, the private-balance flag
        // and the funder key.
        String title = invoiceDetails ? "View AR details for an invoice" : "View AR Details";
        Action action = new AbstractAction(title)
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                AccountReceivableDetailsPanel actionPanel = new AccountReceivableDetailsPanel(
                        baseEntry, privateBalance, funderKey);
                ActionPanelDialog.createInstance(parent, title, actionPanel, null, false, false);
            }
        };
        return action;
    }

    private Action[] createPrintActions(Window parent, StatementAdvice[] statements,
            boolean showPreview, boolean isReprint)
    {

        // One print action per statement layout name, all sharing the statements, the preview flag
        // and the reprint flag.
        String[] printNames = PrintBuilderBillingFactory.getFactory().getLayoutNames(
                StatementAdvice.class);
        Action[] actions = new Action[printNames.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = createPrintStatementAction(parent, printNames[i], statements, showPreview,
                    isReprint);
        }
        return actions;
    } //-- createPrintActions()

    private Action[] createPrintActions(Window parent, ReceiptAdvice[] advices,
            boolean showPreview, boolean isReprint)
    {
        // One print action per receipt layout name, all sharing the receipts, the preview flag and
        // the reprint flag.
        String[] printNames = PrintBuilderBillingFactory.getFactory().getLayoutNames(
                ReceiptAdvice.class);
        Action[] actions = new Action[printNames.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = createPrintReceiptAction(parent, printNames[i], advices, showPreview,
                    isReprint);
        }
        return actions;
    }

    /**
     * Creates an action that prints the given invoices with each funder's default layout
     * and marks them as printed.
     */
    Action createDefaultPrintAction(Window parent, final InvoiceAdvice[] advices,
            final boolean showPreview)
    {

        // Example: a single printed invoice gives 'Reprint <title>', and two invoices give
        // '<title>s' whether or not they are printed.
        String plural = advices.length == 1 ? "" : "s";
        boolean isReprint = ((advices.length == 1) && advices[0].isPrinted());
        String actionPrintName = BillingClient.getInvoiceTitle();
        String actionName = (isReprint ? "Reprint " : "") + actionPrintName + plural;
        // Kept in a final local for the repaint inside the success action.
        final Window windowParent = parent;
        AbstractThreadedAction action = new AbstractThreadedAction(parent, actionName)
        {

            private IPrintBuilder mBuilder = null;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // A null layout name makes createInvoicesPrintBuilder choose each invoice's funder
                // default layout.
                RequestResponse response = createInvoicesPrintBuilder(null, advices);
                if (response.isOkay()) {
                    mBuilder = (IPrintBuilder) response.getDetail();
                    // createPrint fills the report in the background, so afterBackgroundThread
                    // only shows it.
                    mBuilder.createPrint();
                }
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {

                // Marks every invoice printed; PrintManager is given this action as its follow-up
                // on success, and it repaints the parent afterwards.
                Action actionOnSuccess = new AbstractAction()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {
                        /*
                         * Prepare the data for a secondary database access. Tag the printed invoices
                         * as having been printed.
                         */
                        AccountEntryDBKey[] keys = new AccountEntryDBKey[advices.length];
                        for (int i = 0; i < keys.length; i++) {
                            keys[i] = advices[i].getDBKey();
                        }
                        BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(keys, true));
                        windowParent.repaint();
                    }
                };
                PrintManager.printReport(parent, mBuilder, actionOnSuccess, showPreview);
            } // -- afterBackgroundThread()
        }; //-- AbstractThreadedAction
        return action;
    } //-- createDefaultPrintAction()

    /**
     * Creates an action that prints the given invoices as Explanations of Benefits.
     * 
     * @return
     */
    Action createTelusPrintAction(final Window parent, final InvoiceAdvice[] advices,
            final boolean showPreview)
    {

        String plural = advices.length == 1 ? "" : "s";
        boolean isReprint = ((advices.length == 1) && advices[0].isPrinted());
        String actionPrintName = "EOB";
        // Example: one printed invoice gives 'Reprint EOB', and three invoices give 'EOBs'.
        final String actionName = (isReprint ? "Reprint " : "") + "EOB" + plural;
        final Window windowParent = parent;
        AbstractThreadedAction action = new AbstractThreadedAction(parent, actionName)
        {

            private IPrintBuilder mBuilder = null;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // Uses the 'Explanation of Benefits' layout for every invoice instead of funder
                // defaults.
                RequestResponse response = createInvoicesPrintBuilder("Explanation of Benefits",
                        advices);
                if (response.isOkay()) {
                    mBuilder = (IPrintBuilder) response.getDetail();
                    mBuilder.createPrint();
                }
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {

                // Marks every invoice printed when PrintManager reports success, then repaints the
                // parent.
                Action actionOnSuccess = new AbstractAction()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {
                        AccountEntryDBKey[] keys = new AccountEntryDBKey[advices.length];
                        for (int i = 0; i < keys.length; i++) {
                            keys[i] = advices[i].getDBKey();
                        }
                        BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(keys, true));
                        windowParent.repaint();
                    }
                };
                PrintManager.printReport(parent, mBuilder, actionOnSuccess, showPreview);
            } // -- afterBackgroundThread()
        }; //-- AbstractThreadedAction
        return action;
    } //-- createTelusPrintAction()

    /**
     * Creates an action that prints the given estimates.
     * 
     * @return
     */
    Action createPrintAction(final Window parent, final EstimateAdvice[] advices,
            final boolean showPreview)
    {

        String plural = advices.length == 1 ? "" : "s";
        boolean isReprint = ((advices.length == 1) && advices[0].isPrinted());
        String actionPrintName = BillingClient.getEstimateTitle();
        // Example: a single printed estimate gives 'Reprint <estimate title>'.
        final String actionName = (isReprint ? "Reprint " : "") + actionPrintName + plural;
        final Window windowParent = parent;
        AbstractThreadedAction action = new AbstractThreadedAction(parent, actionName)
        {

            private IPrintBuilder mBuilder = null;
            // Allocated here and again in the background step; the success action reads the array
            // filled there.
            private AccountEntryDBKey[] mEstimateKeys = new AccountEntryDBKey[advices.length];

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                mEstimateKeys = new AccountEntryDBKey[advices.length];
                for (int i = 0; i < advices.length; i++) {
                    mEstimateKeys[i] = advices[i].getDBKey();
                }
                // EstimatePrintBuilder is built from the keys alone, and its createPrint response
                // is returned as the background result, unlike the invoice builders, whose
                // createPrint result is not returned.
                mBuilder = new EstimatePrintBuilder(mEstimateKeys);
                RequestResponse response = mBuilder.createPrint();
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                /*
                 * Mark the estimates as printed once the print succeeds
                 */
                final AccountEntryDBKey[] keys = mEstimateKeys;
                // Marks the estimates printed through the keys gathered in the background step,
                // then repaints.
                Action actionOnSuccess = new AbstractAction()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {

                        BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(keys, true));
                        windowParent.repaint();
                    }
                };
                PrintManager.printReport(parent, mBuilder, actionOnSuccess, showPreview);
            } // -- afterBackgroundThread()
        }; //-- AbstractThreadedAction
        return action;
    } //-- createPrintAction()

    /**
     * Creates an action that prints the given estimates with the given layout.
     * 
     * @return
     */
    Action createPrintAction(final Window parent, final String layoutName,
            final EstimateAdvice[] advices, final boolean showPreview)
    {

        // The layout name is both the menu label and the layout handed to EstimatePrintBuilderExt.
        final String actionName = layoutName;
        final Window windowParent = parent;
        AbstractThreadedAction action = new AbstractThreadedAction(parent, actionName)
        {

            private IPrintBuilder mBuilder = null;
            private AccountEntryDBKey[] mEstimateKeys = new AccountEntryDBKey[advices.length];

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                mEstimateKeys = new AccountEntryDBKey[advices.length];
                for (int i = 0; i < advices.length; i++) {
                    mEstimateKeys[i] = advices[i].getDBKey();
                }
                // The extended builder takes the layout name along with the keys; its createPrint
                // response is the background result.
                mBuilder = new EstimatePrintBuilderExt(mEstimateKeys, actionName);
                RequestResponse response = mBuilder.createPrint();
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                /*
                 * Mark the estimates as printed once the print succeeds
                 */
                final AccountEntryDBKey[] keys = mEstimateKeys;
                // Marks the estimates printed once PrintManager reports success, then repaints the
                // parent.
                Action actionOnSuccess = new AbstractAction()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {
                        BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(keys, true));
                        windowParent.repaint();
                    }
                };
                PrintManager.printReport(parent, mBuilder, actionOnSuccess, showPreview);
            } // -- afterBackgroundThread()
        }; //-- AbstractThreadedAction
        return action;
    } //-- createPrintAction()

    private Action createPrintAction(Window parent, InvoiceAdvice[] advices, boolean showPreview)
    {
        String plural = advices.length == 1 ? "" : "s";
        boolean isReprint = ((advices.length == 1) && advices[0].isPrinted());
        String actionPrintName = BillingClient.getInvoiceTitle();
        // The trailing '...' shows that a form chooser dialog follows.
        final String actionName = (isReprint ? "Reprint " : "") + actionPrintName + plural + "...";
        final Window windowParent = parent;
        AbstractThreadedAction action = new AbstractThreadedAction(parent, actionName)
        {

            private String mLayoutName = null;
            private IPrintBuilder mBuilder = null;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {

                /*
                 * Get the managed print names
                 */
                String[] printNames = PrintBuilderBillingFactory.getFactory().getLayoutNames(
                        InvoiceAdvice.class);

                // Adjudication forms are not offered for several invoices; for a single
                // invoice only the form matching its adjudication layout code is kept.

                ArrayList<String> deletePrintNameList = new ArrayList<String>();
                // A mutable copy is needed because removeAll on the fixed-size list from
                // Arrays.asList throws UnsupportedOperationException.
                ArrayList<String> printNameList = new ArrayList<String>(Arrays.asList(printNames));

                // Several invoices: the three adjudication forms are removed. Example: layouts [A,
                // Explanation of Benefits, Claim Rejection] become [A].
                if (advices != null && advices.length > 1) {
                    deletePrintNameList.add("Explanation of Benefits");
                    deletePrintNameList.add("Claim Acknowledgment");
                    deletePrintNameList.add("Claim Rejection");
                    printNameList.removeAll(deletePrintNameList);
                }
                else if (advices != null && advices.length == 1) {

                    // One invoice: its adjudication form layout code keeps only the matching form.
                    // EOB is tested first, then ACK, then REJCLAIM, so a code containing two of
                    // them follows the first match; a null or unmatched code removes nothing.
                    if (advices[0].getAdjudicationFormLayoutCode() != null
                            && advices[0].getAdjudicationFormLayoutCode().contains("EOB")) {
                        deletePrintNameList.add("Claim Acknowledgment");
                        deletePrintNameList.add("Claim Rejection");
                    }
                    else if (advices[0].getAdjudicationFormLayoutCode() != null
                            && advices[0].getAdjudicationFormLayoutCode().contains("ACK")) {
                        deletePrintNameList.add("Explanation of Benefits");
                        deletePrintNameList.add("Claim Rejection");
                    }
                    else if (advices[0].getAdjudicationFormLayoutCode() != null
                            && advices[0].getAdjudicationFormLayoutCode().contains("REJCLAIM")) {
                        deletePrintNameList.add("Explanation of Benefits");
                        deletePrintNameList.add("Claim Acknowledgment");
                    }
                    printNameList.removeAll(deletePrintNameList);
                }

                String[] finalPrintNames = new String[printNameList.size()];
                printNameList.toArray(finalPrintNames);

                JPanel msgPanel = new JPanel(new GridBagLayout());
                // Lists the remaining names, and JComboBox selects the first one by default.
                JComboBox combo = new JComboBox<>(finalPrintNames);
                JLabel explainLabel = new JLabel("Note:  Selected form will be used for all "
                        + actionPrintName + "s.");
                GridBag.add(msgPanel, new JLabel("Form:  "), 1, 1, 1, 1, GridBagConstraints.NONE,
                        GridBagConstraints.EAST, new Insets(0, 10, 0, 10));
                GridBag.add(msgPanel, combo, 2, 1, 1, 1, GridBagConstraints.NONE,
                        GridBagConstraints.WEST, new Insets(0, 0, 0, 10));
                GridBag.add(msgPanel, explainLabel, 1, 2, 2, 1, GridBagConstraints.NONE,
                        GridBagConstraints.EAST, new Insets(20, 10, 10, 10));
                String title = "Select " + actionPrintName + " Form";
                int result = JOptionPane.showConfirmDialog(parent, msgPanel, title,
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                // Only OK stores a layout in mLayoutName; the background step builds a print only
                // while it is non-null.
                if (result == JOptionPane.OK_OPTION) {
                    mLayoutName = (String) combo.getSelectedItem();
                }
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                if (mLayoutName != null) {
                    // The one chosen form is used for every invoice, as the note in the dialog
                    // says.
                    RequestResponse response = createInvoicesPrintBuilder(mLayoutName, advices);
                    if (response.isOkay()) {
                        mBuilder = (IPrintBuilder) response.getDetail();
                        mBuilder.createPrint();
                    }
                    return response;
                }
                return new RequestResponse();
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                // Printing happens only once a builder has been made in the background step.
                if (mBuilder != null) {
                    // Marks all invoices printed when PrintManager reports success, then repaints
                    // the parent.
                    Action actionOnSuccess = new AbstractAction()
                    {
                        @Override
                        public void actionPerformed(ActionEvent event)
                        {
                            /*
                             * Prepare the data for a secondary database access
                             */
                            AccountEntryDBKey[] invoiceDBKeys = new AccountEntryDBKey[advices.length];
                            for (int i = 0; i < advices.length; i++) {
                                invoiceDBKeys[i] = advices[i].getDBKey();
                            }
                            BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(
                                    invoiceDBKeys, true));
                            windowParent.repaint();
                        }
                    };
                    PrintManager.printReport(parent, mBuilder, actionOnSuccess, showPreview);
                }
            } // -- afterBackgroundThread()

        }; //-- AbstractThreadedAction
        return action;
    } //-- createPrintAction()

    Action createInvoiceCreateAction(final Frame parent, final TransferTran transfer)
    {
        // Each overload ends in the five-argument form, with exactly one of transfer and invoice
        // non-null.
        return createInvoiceCreateAction(parent, transfer, null, null, null);
    }

    Action createInvoiceCreateAction(final Frame parent, final TransferTran transfer,
            IAfterAction afterCreateAction, IAfterAction afterSubmitAction)
    {
        return createInvoiceCreateAction(parent, transfer, null, afterCreateAction,
                afterSubmitAction);
    }

    Action createInvoiceCreateAction(final Frame parent, final InvoiceAdvice invoice,
            IAfterAction afterCreateAction, IAfterAction afterSubmitAction)
    {
        return createInvoiceCreateAction(parent, null, invoice, afterCreateAction,
                afterSubmitAction);
    }

    Action createInvoiceCreateAction(final Frame parent, final InvoiceAdvice invoice)
    {
        return createInvoiceCreateAction(parent, null, invoice, null, null);
    }

    Action createInvoiceCreateAction(final Frame parent, final TransferTran transfer,
            final InvoiceAdvice invoice, IAfterAction afterCreateAction, IAfterAction afterSubmitAction)
    {

        String invoiceTitle = BillingClient.getInvoiceTitle();
        // With no transfer the label is 'Create Next <title>' and the panel starts from the
        // existing invoice's key.
        String actionName = transfer == null ? ("Create Next " + invoiceTitle) : ("Create "
                + invoiceTitle);
        // The panel and its after-action are made once, when the action is built, and every firing
        // reuses them.
        final InvoiceTrialPanel invoiceTrialPanel = transfer == null ? new InvoiceTrialPanel(
                invoice.getDBKey(), false) : new InvoiceTrialPanel(transfer);
        final IAfterAction printAfterAction = createInvoicePrintAfterAction(parent,
                invoiceTrialPanel, true, afterCreateAction, afterSubmitAction);

        Action action = new AbstractAction(actionName)
        {

            public void actionPerformed(ActionEvent event)
            {

                // The dialog title uses the transfer entity name from whichever source was given.
                EntityName titleEntityName = transfer == null ? invoice.getTransferEntityName()
                        : transfer.getTransferEntityName();
                String titleName = EntityNameTableCellRenderer.renderName(titleEntityName, false,
                        false);
                String dialogTitle = "Create " + BillingClient.getInvoiceTitle() + " for "
                        + titleName;
                ActionPanelDialog.createInstance(parent, dialogTitle, invoiceTrialPanel,
                        printAfterAction);

            } //-- actionPerformed()

        }; //-- Action
        return action;
    } //-- createInvoiceCreateAction()

    private IAfterAction createInvoicePrintAfterAction(final Window parent,
            final InvoiceTrialPanel invoiceTrialPanel, final boolean invoiceCreation,
            IAfterAction afterCreateAction, IAfterAction afterSubmitAction)
    {
        // Wraps afterCreateAction. The background step finds the new invoice in the server reply
        // and builds its print if asked; the UI step prints it and can submit a new invoice to the
        // e-Claim agent.
        IAfterAction printAfterAction = new AfterActionAdapter(afterCreateAction)
        {

            // Set in the background step and read in the UI step; they live as long as the
            // after-action, which is built once per action.
            private IPrintBuilder mBuilder = null;
            private InvoiceAdvice mInvoiceAdvice = null;

            @Override
            public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse)
            {
                // The wrapped after-action's background step runs first, and a failure there stops
                // before any printing.
                RequestResponse response = super.performSuccessBackgroundAction(actionResponse);
                if (!response.isOkay()) {
                    return response;
                }
                /*
                 * We should have received one or more account info updates or advices
                 */
                Object details = actionResponse.getDetail();
                // Two reply shapes: an array of account info updates, searched for the first new
                // invoice advice of a funder-owned account, or an array of persisted objects whose
                // first element is taken as the invoice.
                if (details instanceof AccountInfoUpdate[]) {
                    AccountInfoUpdate[] acctInfo = (AccountInfoUpdate[]) actionResponse.getDetail();

                    // Stops as soon as an invoice is found; updates owned by anything but a funder
                    // are skipped.
                    for (int iAcct = 0; iAcct < acctInfo.length && mInvoiceAdvice == null; iAcct++) {
                        if (acctInfo[iAcct].getOwnerKey() instanceof FunderDBKey) {
                            AccountEntry[] newEntries = acctInfo[iAcct].getNewEntries();
                            for (int iEntry = 0; iEntry < newEntries.length && mInvoiceAdvice == null; iEntry++) {
                                if (newEntries[iEntry].getType() == AccountEntry.INVOICE_ADVICE_TYPE) { // invoice
                                    mInvoiceAdvice = (InvoiceAdvice) newEntries[iEntry];
                                }
                            }
                        }
                    } //-- for
                }
                else if (details instanceof PersistentObject[]) {
                    PersistentObject[] advices = (PersistentObject[]) details;
                    if (advices.length > 0) {
                        mInvoiceAdvice = (InvoiceAdvice) advices[0];
                    }
                }

                // Prints only when the panel asks for print or preview and an invoice was found.
                if ((invoiceTrialPanel.isPrintRequested() || invoiceTrialPanel
                        .isPrintPreviewRequested()) && mInvoiceAdvice != null) {
                    InvoiceAdvice[] advices = new InvoiceAdvice[1];

                    advices[0] = mInvoiceAdvice;
                    // The layout chosen in the panel; createInvoicesPrintBuilder treats null as
                    // 'use funder defaults'.
                    String layoutName = invoiceTrialPanel.getSelectedLayoutName();
                    try {
                        response = createInvoicesPrintBuilder(layoutName, advices);
                        if (response.isOkay()) {
                            mBuilder = (IPrintBuilder) response.getDetail();
                            mBuilder.createPrint();
                        }
                        return response;
                    }
                    catch (Exception e) {
                        // Exceptions become an OTHER_ERROR response that carries the exception.
                        return new RequestResponse(RequestResponse.OTHER_ERROR, e);
                    }
                }
                return response;
            } //-- performSuccessBackgroundAction()

            @Override
            public void performSuccessUIAction(RequestResponse actionResponse)
            {
                super.performSuccessUIAction(actionResponse);
                // Shows the print or the preview, as the panel's preview request says.
                if (invoiceTrialPanel.isPrintRequested()
                        || invoiceTrialPanel.isPrintPreviewRequested()) {
                    PrintManager.printReport(parent, mBuilder,
                            invoiceTrialPanel.isPrintPreviewRequested());
                }
                // Submit a newly created invoice right away when its funder has an online e-Agent.
                if (invoiceCreation && mInvoiceAdvice != null && mInvoiceAdvice.isFunderWithOnlineEAgent())
                {

                    // Fired directly with a null event; the submit action reports to
                    // afterSubmitAction.
                    Action action = createInvoiceSubmitAction(parent, mInvoiceAdvice, afterSubmitAction);
                    action.actionPerformed(null); 
                }

            } //-- performSuccessUIAction()
        };

        return printAfterAction;
    } //-- createInvoicePrintAfterAction()

    RequestResponse createInvoicesPrintBuilder(String printName, InvoiceAdvice[] advices)
            throws Exception
    {

        // Reads the invoice documents for all advices in one request and pairs them with the
        // advices as builder parameters. Returns a RequestResponse whose detail is the
        // IPrintBuilder, or the failed read response.
        AccountEntryDBKey[] invoiceDBKeys = new AccountEntryDBKey[advices.length];
        for (int i = 0; i < advices.length; i++) {
            invoiceDBKeys[i] = advices[i].getDBKey();
        }
        RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.ReadInvoiceDocuments(
                invoiceDBKeys));
        if (!response.isOkay()) {
            return response;
        }
        InvoiceDocument[] docs = (InvoiceDocument[]) response.getDetail();
        Object[] parms = { advices, docs };
        IPrintBuilder builder;
        // With no name, each invoice gets its funder's default layout when that funder is found
        // and the layout is valid, else the factory default. Example: funder A with valid layout
        // X, funder B with none: layouts [X, default].
        if (printName == null) {
            // Use each funder's default layout where it is valid, otherwise the default layout.
            String[] layoutNames = new String[advices.length];
            Funder[] funders = BillingClient.getFunders(false);
            String defaultLayoutName = PrintBuilderBillingFactory.getFactory()
                    .getLayoutDefaultName(InvoiceAdvice.class);
            for (int i = 0; i < advices.length; i++) {
                // Finds the invoice's funder among all funders, fetched with false, by the
                // invoice's owner key.
                Funder nextFunder = (Funder) PersistentObject.get(Arrays.asList(funders),
                        advices[i].getOwnerKey());
                String funderDefaultLayout = nextFunder == null ? null
                        : nextFunder.getDefaultInvoiceLayoutName();
                if (nextFunder == null
                        || !PrintBuilderBillingFactory.getFactory().isValidLayout(
                                funderDefaultLayout)) {
                    layoutNames[i] = defaultLayoutName;
                }
                else {
                    layoutNames[i] = funderDefaultLayout;
                }
            }
            // The overload with one layout per invoice.
            builder = PrintBuilderBillingFactory.getFactory().createPrintBuilder(
                        InvoiceAdvice.class, layoutNames, parms);
        }
        else {
            builder = PrintBuilderBillingFactory.getFactory().createPrintBuilder(
                    InvoiceAdvice.class, printName, parms);
        }
        return new RequestResponse(builder);
    } //-- createInvoicesPrintBuilder()

    Action createPrintStatementAction(final Window parent, final String printName,
            final StatementAdvice[] statements, final boolean showPreview, final boolean isReprint)
    {
        String plural = statements.length == 1 ? "" : "s";
        // Example: a layout named 'Statement' with two reprinted statements gives 'Statements
        // (Reprint)'.
        String actionName = printName + plural + (isReprint ? " (Reprint)" : "");
        Action action = new AbstractThreadedAction(parent, actionName)
        {
            private IPrintBuilder mBuilder = null;
            private AccountEntryDBKey[] mStatementKeys;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                mStatementKeys = new AccountEntryDBKey[statements.length];
                for (int i = 0; i < statements.length; i++) {
                    mStatementKeys[i] = statements[i].getDBKey();
                }
                // Reads the statement documents; a failure is logged through SchedulingClient and
                // returned as the result.
                RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.ReadStatementDocumentsCR(
                        mStatementKeys));
                if (!response.isOkay()) {
                    String msg = "statement printing preparation failed: unable to retrieve statements";
                    SchedulingClient.printMessage(msg);
                    return response;
                }
                StatementDocument[] docs = (StatementDocument[]) response.getDetail();
                // The builder gets the advices and their documents.
                Object[] parms = { statements, docs };
                mBuilder = PrintBuilderBillingFactory.getFactory().createPrintBuilder(
                        StatementAdvice.class, printName, parms);
                mBuilder.createPrint();
                return new RequestResponse();
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                /*
                 * Once the print succeeds, mark the statements in the database as 
                 * having been printed.
                 */
                final AccountEntryDBKey[] keys = mStatementKeys;
                // Marks the statements printed once PrintManager reports success, then repaints
                // the parent window.
                Action actionOnSuccess = new AbstractAction()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {

                        BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(keys, true));
                        parent.repaint();
                    }
                };
                PrintManager.printReport(parent, mBuilder, actionOnSuccess, showPreview);
            } //-- afterBackgroundThread()
        }; //-- AbstractThreadedAction
        return action;
    }

    Action createDefaultPrintAction(Window parent, final ReceiptAdvice[] advices,
            final boolean showPreview, final boolean isReprint)
    {
        // The factory's default receipt layout, passed to the general receipt print action with
        // the caller's flags.
        String printName = PrintBuilderBillingFactory.getFactory().getLayoutDefaultName(
                ReceiptAdvice.class);
        return createPrintReceiptAction(parent, printName, advices, showPreview, isReprint);
    }

    private IAfterAction createPrintAndSendReceiptAfterAction(final JComponent parent,
            final IReceiptProvider receiptProvider, IAfterAction afterAction)
    {
        // Wraps afterAction. The background step builds the receipt print and sends the email when
        // asked; the UI step prints or previews and confirms the email. Both read the
        // IReceiptProvider at call time, so its answers must be settled by then.
        IAfterAction printAfterAction = new AfterActionAdapter(afterAction)
        {
            // Shared between the two steps: the filled builder and the receipt keys used to mark
            // them printed.
            IPrintBuilder mBuilder;
            AccountEntryDBKey[] mReceiptKeys;

            @Override
            public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse)
            {
                // Nothing requested: only the wrapped background step runs, and mBuilder stays
                // null.
                if (!receiptProvider.isPrintReceipt() && !receiptProvider.isPrintPreviewReceipt()
                        && !receiptProvider.isEmailReceipt()) {
                    return super.performSuccessBackgroundAction(actionResponse);
                }
                ReceiptAdvice[] advices = receiptProvider.getReceiptAdvices();
                // A null receipt array also falls back to the wrapped background step.
                if (advices == null) {
                    return super.performSuccessBackgroundAction(actionResponse);
                }
                mReceiptKeys = new AccountEntryDBKey[advices.length];
                for (int i = 0; i < advices.length; i++) {
                    mReceiptKeys[i] = advices[i].getDBKey();
                }
                RequestResponse docResponse = SchedulingClient
                        .issueRequest(new BillingCRG.ReadChargeReceiptDocumentsCR(mReceiptKeys));
                if (!docResponse.isOkay()) {
                    String msg = "receipt printing preparation failed: unable to retrieve receipts";
                    SchedulingClient.printMessage(msg);
                    return docResponse;
                }
                ChargeReceiptDocument[] docs = (ChargeReceiptDocument[]) docResponse.getDetail();
                // The print copy gets two true flags; sendMail builds its HTML copy with both
                // false.
                Object[] parms = { advices, docs, true, true };
                try {
                    String printName = PrintBuilderBillingFactory.getFactory()
                            .getLayoutDefaultName(ReceiptAdvice.class);
                    mBuilder = PrintBuilderBillingFactory.getFactory().createPrintBuilder(
                            ReceiptAdvice.class, printName, parms);
                    mBuilder.createPrint();

                    // The email goes out only after the print is filled, because sendMail exports
                    // mBuilder's print as the PDF copy.
                    if (receiptProvider.isEmailReceipt()) {
                        RequestResponse mailingResponse = sendMail(advices, docs, printName);
                        if (!mailingResponse.isOkay()) {
                            return mailingResponse;
                        }
                    }
                }
                catch (Exception ex) {
                    // Exceptions become OTHER_ERROR carrying only the message text.
                    return new RequestResponse(RequestResponse.OTHER_ERROR, ex.getMessage());
                }
                // On success the wrapped after-action's background step runs last.
                return super.performSuccessBackgroundAction(actionResponse);
            } //-- performSuccessBackgroundAction()

            // Builds an HTML receipt email: header and footer from the owner location's e-receipt
            // settings, images inlined by content ID, an optional PDF copy, then one SendEmailCR.
            RequestResponse sendMail(ReceiptAdvice[] advices, ChargeReceiptDocument[] docs, String printName)
                    throws Exception
            {
                // The provider's owner location supplies every e-receipt setting used below.
                RequestResponse clinicLocationResponse = ClinicClient
                        .getClinicLocation(receiptProvider.getOwnerLocationKey());
                if (!clinicLocationResponse.isOkay()) {
                    return clinicLocationResponse;
                }
                ClinicLocation clinicLocation = (ClinicLocation) clinicLocationResponse.getDetail();

                // Image bytes keyed by file name; those names appear in the cid: references and
                // become the inline attachments.
                Map<String, byte[]> images = new HashMap<String, byte[]>();
                String header = "";
                List<EmailAttachment> attachments = new ArrayList<EmailAttachment>();

                // The PDF copy is exported from the print builder that the background step already
                // filled.
                if (clinicLocation.isEReceiptAttachCopyAsPdfEnabled()) {
                    try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                        JRPdfExporter pdfExporter = new JRPdfExporter();
                        pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, mBuilder.getPrint());
                        pdfExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
                        pdfExporter.exportReport();
                        attachments.add(new EmailAttachment("Receipt.pdf", baos.toByteArray()));
                    }
                }

                byte[] eReceiptHeaderImageBytes = clinicLocation.getEReceiptHeaderImageBytes();
                // Header image first, then header text with newlines turned into <br/>. Example:
                // text 'Line1\nLine2' becomes 'Line1<br/>Line2<br/>'.
                if (eReceiptHeaderImageBytes != null && eReceiptHeaderImageBytes.length > 0) {
                    String headerImgName = "headerImg.jpeg";
                    images.put(headerImgName, eReceiptHeaderImageBytes);
                    header += "<img src=\"cid:" + headerImgName + "\" />" + "<br/>";
                }
                String eReceiptHeader = clinicLocation.getEReceiptHeader();
                if (!StringUtilities.isBlank(eReceiptHeader)) {
                    header += eReceiptHeader.replaceAll("\n", "<br/>") + "<br/>";
                }

                // The footer is in the reverse order: text first, then the image.
                String footer = "";
                String eReceiptFooter = clinicLocation.getEReceiptFooter();
                if (!StringUtilities.isBlank(eReceiptFooter)) {
                    footer += "<br/>" + eReceiptFooter.replaceAll("\n", "<br/>");
                }
                byte[] eReceiptFooterImageBytes = clinicLocation.getEReceiptFooterImageBytes();
                if (eReceiptFooterImageBytes != null && eReceiptFooterImageBytes.length > 0) {
                    String footerImgName = "footerImg.jpeg";
                    images.put(footerImgName, eReceiptFooterImageBytes);
                    footer += "<br/>" + "<img src=\"cid:" + footerImgName + "\" />";
                }

                EmailPart email;
                // The HTML copy uses its own builder with both flags false.
                try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                    // The body is read while both streams are open; FLUSH_OUTPUT makes the
                    // exporter flush the writer so baos holds all of the HTML.
                    try (PrintWriter writer = new PrintWriter(baos)) {
                        IPrintBuilder htmlBuilder = PrintBuilderBillingFactory
                                .getFactory().createPrintBuilder(
                                        ReceiptAdvice.class,
                                        printName,
                                        new Object[] { advices, docs, false, false });
                        htmlBuilder.createPrint();
                        JRHtmlExporter exporter = new JRHtmlExporter();

                        exporter.setParameter(JRHtmlExporterParameter.JASPER_PRINT,
                                htmlBuilder.getPrint());
                        exporter.setParameter(JRHtmlExporterParameter.OUTPUT_WRITER, writer);
                        exporter.setParameter(JRHtmlExporterParameter.FLUSH_OUTPUT, true);

                        exporter.setParameter(JRHtmlExporterParameter.HTML_HEADER, header);
                        exporter.setParameter(JRHtmlExporterParameter.HTML_FOOTER, footer);
                        // Page margins are ignored and sizes are in points.
                        exporter.setParameter(JRHtmlExporterParameter.IGNORE_PAGE_MARGINS, true);
                        exporter.setParameter(JRHtmlExporterParameter.SIZE_UNIT,
                                JRHtmlExporterParameter.SIZE_UNIT_POINT);

                        // IMAGES_MAP together with the 'cid:' IMAGES_URI makes images refer to
                        // content IDs; turning IS_USING_IMAGES_TO_ALIGN off stops spacer images
                        // from being used for alignment.
                        exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP, images);
                        exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
                                false);
                        exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, "cid:");

                        exporter.exportReport();

                        // The body is the whole exported HTML, declared as UTF-8 HTML.
                        email = new EmailPart(baos.toString(), "text/html; charset=UTF-8");
                        // Every image in the map, including any the exporter placed there, is
                        // attached inline under its key.
                        if (!images.isEmpty()) {
                            List<EmailAttachment> inlineImages = new ArrayList<EmailAttachment>();

                            for (Map.Entry<String, byte[]> entry : images.entrySet()) {
                                inlineImages
                                        .add(new EmailAttachment(entry.getKey(), entry.getValue()));
                            }

                            email.setInlineImages(inlineImages.toArray(new EmailAttachment[inlineImages.size()]));
                        }
                    }
                }
                EmailPart[] emailParts = { email };
                EmailAttachment[] emailAttachments = attachments.toArray(new EmailAttachment[attachments.size()]);
                // Sent to the address chosen in the dialog, with the location's blind copy and
                // sender addresses; the owner key must be a PatientDBKey for the cast.
                return SchedulingClient.issueRequest(new UserCRG.SendEmailCR("Receipt", (PatientDBKey) receiptProvider.getOwnerKey(),
                        receiptProvider.getReceiptSendToEmailAddress(), clinicLocation.getEReceiptBlindCopyToEmail(),
                        clinicLocation.getEReceiptSenderEmail(), emailParts, emailAttachments));
            }

            @Override
            public void performSuccessUIAction(RequestResponse actionResponse)
            {
                // Marks the receipts printed through the keys from the background step once
                // PrintManager reports success, then repaints the parent.
                Action actionOnSuccess = new AbstractAction()
                {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void actionPerformed(ActionEvent event)
                    {

                        BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(mReceiptKeys, true));
                        parent.repaint();
                    }
                };
                boolean showPreview = receiptProvider.isPrintPreviewReceipt();
                // PrintManager runs only when print or preview was chosen.
                if (receiptProvider.isPrintReceipt() || showPreview) {
                    PrintManager.printReport(parent, mBuilder, actionOnSuccess, showPreview);
                }
                // Shown whenever email was requested; this step runs after the background step
                // reported okay, which includes the send.
                if (receiptProvider.isEmailReceipt()) {
                    JOptionPane.showMessageDialog(parent, "Email was successfully sent", "Info",
                            JOptionPane.INFORMATION_MESSAGE);
                }
                // The wrapped after-action's UI step runs last.
                super.performSuccessUIAction(actionResponse);
            }
        };

        return printAfterAction;
    }

    private Action createPrintReceiptAction(final Window parent, final String printName,
            final ReceiptAdvice[] advices, final boolean showPreview, final boolean isReprint)
    {
        String plural = advices.length == 1 ? "" : "s";
        // Example: a layout named 'Receipt' with two receipts and isReprint true gives 'Receipts
        // (Reprint)'.
        String actionName = printName + plural + (isReprint ? " (Reprint)" : "");
        Action action = new AbstractThreadedAction(parent, actionName)
        {
            private IPrintBuilder mBuilder;
            // Filled in the background step and read by the success action that marks the receipts
            // printed.
            AccountEntryDBKey[] mReceiptKeys;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                mReceiptKeys = new AccountEntryDBKey[advices.length];
                for (int i = 0; i < advices.length; i++) {
                    mReceiptKeys[i] = advices[i].getDBKey();
                }
                // Reads the receipt documents; a failure is logged through SchedulingClient and
                // returned as the result.
                RequestResponse response = SchedulingClient
                        .issueRequest(new BillingCRG.ReadChargeReceiptDocumentsCR(mReceiptKeys));
                if (!response.isOkay()) {
                    String msg = "receipt printing preparation failed: unable to retrieve receipts";
                    SchedulingClient.printMessage(msg);
                    return response;
                }
                ChargeReceiptDocument[] docs = (ChargeReceiptDocument[]) response.getDetail();
                // The print copy gets the advices, the documents and two true flags, as in the
                // after-action.
                Object[] parms = { advices, docs, true, true };
                mBuilder = PrintBuilderBillingFactory.getFactory().createPrintBuilder(
                        ReceiptAdvice.class, printName, parms);
                mBuilder.createPrint();
                return new RequestResponse();
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                /*
                 * Once the print succeeds, mark the receipts in the database as having been printed.
                 */
                Action actionOnSuccess = new AbstractAction()
                {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void actionPerformed(ActionEvent event)
                    {

                        BillingClient.issueRequest(new BillingCRG.UpdateAdvicePrintedStatus(mReceiptKeys, true));
                        parent.repaint();
                    }
                };
                // The action given to PrintManager marks the receipts printed and repaints once
                // printing succeeds.
                PrintManager.printReport(parent, mBuilder, actionOnSuccess, showPreview);
            } //-- afterBackgroundThread()
        }; //-- AbstractThreadedAction
        return action;
    }

    /**
     * Creates the print preview and print menus for the given referral summaries
     * @param parent
     * @param selectedEntries
     * @param allEntries
     * @param ownerLocationKey
     * @return
     */
    JMenu[] createPrintMenus(Window parent, ReferralSummary[] selectedEntries,
            ReferralSummary[] allEntries, ClinicLocationDBKey ownerLocationKey)
    {

        // Same menu layout as the account-entry menus, with no advice-specific extras appended.
        String[] printNames = PrintBuilderBillingFactory.getFactory().getLayoutNames(
                ReferralSummary.class);
        JMenu[] menus = { new JMenu("Print Preview"), new JMenu("Print") };
        for (int i = 0; i < printNames.length; i++) {
            if (selectedEntries != null && selectedEntries.length > 0) {
                menus[0].add(createPrintReferralSummaryAction(parent, printNames[i], "Selected "
                        + printNames[i], selectedEntries, ownerLocationKey, true));
                menus[1].add(createPrintReferralSummaryAction(parent, printNames[i], "Selected "
                        + printNames[i], selectedEntries, ownerLocationKey, false));
            }
            menus[0].add(createPrintReferralSummaryAction(parent, printNames[i], printNames[i],
                    allEntries, ownerLocationKey, true));
            menus[1].add(createPrintReferralSummaryAction(parent, printNames[i], printNames[i],
                    allEntries, ownerLocationKey, false));
        }
        return menus;
    } //-- createPrintMenus()

    /**
     * @param parent
     * @param printName
     * @param actionName
     * @param entries
     * @param ownerLocationKey
     * @param showPreview
     */
    private Action createPrintReferralSummaryAction(final Window parent, final String printName,
            String actionName, final ReferralSummary[] entries,
            final ClinicLocationDBKey ownerLocationKey, final boolean showPreview)
    {
        Action action = new AbstractThreadedAction(parent, actionName)
        {
            private static final long serialVersionUID = 1L;
            private IPrintBuilder mBuilder;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                ClinicLocation ownerLoc = null;
                // The owner location is optional; a failed lookup is logged and returned as the
                // result.
                if (ownerLocationKey != null) {
                    RequestResponse response = ClinicClient.getClinicLocation(ownerLocationKey);
                    if (!response.isOkay()) {
                        String msg = "printing preparation failed: unable to retrieve clinic location "
                                + (ownerLocationKey == null ? "null" : ownerLocationKey.getName());
                        SchedulingClient.printMessage(msg);
                        return response;
                    }
                    ownerLoc = (ClinicLocation) response.getDetail();
                }
                // The builder gets the entries and the owner location, which is null when no key
                // was given.
                Object[] parms = { entries, ownerLoc };
                mBuilder = PrintBuilderBillingFactory.getFactory().createPrintBuilder(
                        ReferralSummary.class, printName, parms);
                mBuilder.createPrint();
                return new RequestResponse();
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                PrintManager.printReport(parent, mBuilder, showPreview);
            }
        }; //-- AbstractAction()
        return action;
    }

    /**
     * Creates the print preview and print menus for the given balance aging entries
     * @param parent
     * @param selectedEntries
     * @return
     */
    JMenu[] createPrintMenus(Window parent, BalanceAgingEntry[] selectedEntries,
            BalanceAgingEntry[] allEntries, boolean isShowStream, boolean isShowProvince,
            ClinicLocationDBKey ownerLocationKey, Integer minimumBalance, DayDate effectiveDay)
    {

        // For each balance aging layout, both menus get a 'Selected' item when there is a
        // selection, followed by an item for all entries.
        String[] printNames = PrintBuilderBillingFactory.getFactory().getLayoutNames(
                BalanceAgingEntry.class);
        JMenu[] menus = { new JMenu("Print Preview"), new JMenu("Print") };
        for (int i = 0; i < printNames.length; i++) {
            if (selectedEntries != null && selectedEntries.length > 0) {
                menus[0].add(createPrintBalanceAgingAction(parent, printNames[i], "Selected "
                        + printNames[i], selectedEntries, isShowStream, isShowProvince,
                        ownerLocationKey, minimumBalance, effectiveDay, true));
                menus[1].add(createPrintBalanceAgingAction(parent, printNames[i], "Selected "
                        + printNames[i], selectedEntries, isShowStream, isShowProvince,
                        ownerLocationKey, minimumBalance, effectiveDay, false));
            }
            menus[0].add(createPrintBalanceAgingAction(parent, printNames[i], printNames[i],
                    allEntries, isShowStream, isShowProvince, ownerLocationKey, minimumBalance,
                    effectiveDay, true));
            menus[1].add(createPrintBalanceAgingAction(parent, printNames[i], printNames[i],
                    allEntries, isShowStream, isShowProvince, ownerLocationKey, minimumBalance,
                    effectiveDay, false));
        }
        return menus;
    } //-- createPrintMenus()

    /**
     * Creates an action that prints the given balance aging entries
     */
    Action createPrintBalanceAgingAction(final Window parent, final String printName,
            String actionName, final BalanceAgingEntry[] entries, final boolean isShowStream,
            final boolean isShowProvince, final ClinicLocationDBKey ownerLocationKey,
            final Integer minimumBalance, final DayDate effectiveDay, final boolean showPreview)
    {
        Action action = new AbstractThreadedAction(parent, actionName)
        {
            private static final long serialVersionUID = 1L;
            private IPrintBuilder mBuilder;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                ClinicLocation ownerLoc = null;
                if (ownerLocationKey != null) {
                    RequestResponse response = ClinicClient.getClinicLocation(ownerLocationKey);
                    if (!response.isOkay()) {
                        String msg = "printing preparation failed: unable to retrieve clinic location "
                                + (ownerLocationKey == null ? "null" : ownerLocationKey.getName());
                        SchedulingClient.printMessage(msg);
                        return response;
                    }
                    ownerLoc = (ClinicLocation) response.getDetail();
                }
                // Parameters go to the builder in this order: entries, owner location, minimum
                // balance, effective day, stream flag, province flag.
                Object[] parms = { entries, ownerLoc, minimumBalance, effectiveDay, isShowStream,
                        isShowProvince };
                mBuilder = PrintBuilderBillingFactory.getFactory().createPrintBuilder(
                        BalanceAgingEntry.class, printName, parms);
                mBuilder.createPrint();
                return new RequestResponse();
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
                PrintManager.printReport(parent, mBuilder, showPreview);
            }
        }; //-- AbstractAction()
        return action;
    }

    public Action createEstimateTelusCreateAction(final Frame parent,
            final TreatmentPlanDBKey tPlanKey, final IAfterAction afterAction)
    {
        final String layoutName = "TELUS Health";
        Action action = new AbstractAction("Create TELUS Health Authorization")
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
                // The authorization panel is built from the treatment plan key; the dialog title
                // uses the plan's patient name.
                EstimateTelusTreatmentView estimatePanel = new EstimateTelusTreatmentView(tPlanKey);

                EntityName titleEntityName = tPlanKey.getPatientKey().getEntityName();
                String titleName = EntityNameTableCellRenderer.renderName(titleEntityName, false,
                        false);
                String dialogTitle = "Create Authorization for " + titleName;
                ActionPanelDialog.createInstance(parent, dialogTitle, estimatePanel, afterAction,
                        false, true);

            } //-- actionPerformed()

        }; //-- Action
        return action;
    } //-- createEstimateTelusCreateAction()

    Action createPrintOutstandingAccountNoticeAction(final Window parent,
            final BalanceAgingEntry entry)
    {
        String actionName = "Notice of Outstanding Accounts";
        Action action = new AbstractAction(actionName)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The panel's confirm button reads 'Print'; the after-action builds the notice and
                // shows it.
                PrintOutstandingNoticePanel actionPanel = new PrintOutstandingNoticePanel(entry);
                LNFDefaults lnf = ApplicationManager.getLnfDefaults();
                IAfterAction printAction = createPrintOutstandingAccountNoticeAction(parent, actionPanel);
                ActionPanelDialog.createInstance(parent, actionName, actionPanel, printAction,
                        false, true, lnf.hiBackground(), lnf.lowBackground(), "Print");
            }
        };
        return action;
    } //-- createPrintOutstandingAccountNoticeAction()

    private IAfterAction createPrintOutstandingAccountNoticeAction(final Window parent,
            final PrintOutstandingNoticePanel actionPanel)
    {

        // The background step takes the notice from the dialog's response and fills the chosen
        // layout; the UI step previews it and then offers to save it.
        IAfterAction printAfterAction = new AfterActionAdapter()
        {
            IPrintBuilder mBuilder = null;
            // Set to true and never changed, so the notice is always shown as a preview.
            boolean mPreviewRequested = true;
            AccountOutstandingNotice mNotice;
            String mLayoutName;

            @Override
            public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse)
            {
                RequestResponse response = super.performSuccessBackgroundAction(actionResponse);
                if (!response.isOkay()) {
                    return response;
                }
                // The dialog's action response detail is cast to AccountOutstandingNotice.
                mNotice = (AccountOutstandingNotice) actionResponse.getDetail();
                try {
                    mLayoutName = actionPanel.getNoticeLayout();
                    mBuilder = createOutstandingAccountsPrintBuilder(mLayoutName,
                            new AccountOutstandingNotice[] { mNotice });
                    mBuilder.createPrint();
                }
                catch (Exception e) {
                    return new RequestResponse(RequestResponse.OTHER_ERROR, e);
                }
                // Returns the builder as the detail in place of the original response.
                return new RequestResponse(mBuilder);
            } // -- performSuccessBackgroundAction()

            @Override
            public void performSuccessUIAction(RequestResponse actionResponse)
            {
                super.performSuccessUIAction(actionResponse);
                // The save action is PrintManager's follow-up on success.
                Action afterAction = createOutstandingAccountNoticeSaveAction(parent, mNotice, mLayoutName);
                PrintManager.printReport(parent, mBuilder, afterAction, mPreviewRequested);
            } //-- performSuccessUIAction()

            private IPrintBuilder createOutstandingAccountsPrintBuilder(String printName,
                    AccountOutstandingNotice[] notices) throws Exception
            {

                IPrintBuilder builder = PrintBuilderBillingFactory.getFactory()
                        .createPrintBuilder(AccountOutstandingNotice.class, printName,
                                new Object[] { notices });
                return builder;
            } //-- createOutstandingAccountsPrintBuilder()
        }; //-- AfterActionAdapter()

        return printAfterAction;
    }

    private Action createOutstandingAccountNoticeSaveAction(final Window parent,
            final AccountOutstandingNotice notice, final String layoutName)
    {
        // A busy component for the parent is shared by the action and the document upload.
        BusyComponent busyComponent = BusyComponent.createBusy(parent);
        String title = "Account Outstanding Notice Saving";
        Action action = new AbstractThreadedAction(parent, busyComponent, title)
        {
            boolean mUploadNotice;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                // The question runs before the background step, and the answer is kept in
                // mUploadNotice.
                String msg = "Would you like to upload the notice to the Client folder?";

                int dlgResult = ConfirmationDialog.show(msg, title, parent, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                mUploadNotice = dlgResult == JOptionPane.YES_OPTION;
                return super.beforeBackgroundThread(e);
            }

            @Override
            public RequestResponse inBackgroundThread(final ActionEvent e) throws Exception
            {
                if (mUploadNotice) {
                    // The event source is cast to JasperPrint; that is the report exported as PDF.
                    JasperPrint print = (JasperPrint) e.getSource();

                    // The file goes into the system temp directory.
                    String tempDir = System.getProperty("java.io.tmpdir")
                            + System.getProperty("file.separator");

                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    // Name pattern: layout, then '-funder' for non-private accounts that have a
                    // funder, then '-' and the print date as dd-MM-yyyy, then '-' and the user's
                    // first and last name joined by a space. Example: layout N, funder F, user A B
                    // gives 'N-F-<dd-MM-yyyy>-A B'.
                    StringBuilder docNameBldr = new StringBuilder(layoutName);

                    if (!notice.isPrivateAccount() && notice.getFunderKey() != null) {
                        String funderName = notice.getFunderKey().getEntityName().getSimple();
                        docNameBldr.append('-').append(funderName);
                    }
                    docNameBldr.append('-').append(dateFormat.format(notice.getPrintDate()));
                    ClinicUser user = SchedulingClient.getUser();
                    boolean hasName = !StringUtilities.isEmpty(user.getFirstName());
                    if (hasName) {
                        docNameBldr.append('-');
                        docNameBldr.append(user.getFirstName());
                    }
                    // With no first name, the last name follows a '-' instead of a space.
                    if (!StringUtilities.isEmpty(user.getLastName())) {
                        if (hasName) {
                            docNameBldr.append(' ');
                        }
                        else {
                            docNameBldr.append('-');
                        }
                        docNameBldr.append(user.getLastName());
                    }

                    String fileName = docNameBldr.toString() + ".pdf";
                    File file = new File(tempDir + docNameBldr.toString() + fileName);

                    // Exports the PDF to the temp file, then uploads it for the notice's patient,
                    // tagged as generated and as an outstanding notice.
                    JasperExportManager.exportReportToPdfFile(print, file.getAbsolutePath());
                    String[] tags = new String[] { ExternalDocument.TAG_GENERATED,
                            ExternalDocument.TAG_OUTSTANDING_NOTICE };
                    return UtilityActionProvider.doCreateExternalDocument(parent,
                            notice.getPatientKey(), null, file, fileName, docNameBldr.toString(),
                            tags, busyComponent);
                }
                return new RequestResponse();
            } // -- inBackgroundThread()
        }; //--- AbstractThreadedAction

        return action;
    }

    Action createEstimateCreateAction(final Frame parent, final TreatmentPlanDBKey tPlanKey,
            boolean isPreAuthFramework, final IAfterAction afterAction)
    {

        // The pre-authorization framework flag picks which of the two form names labels the action
        // and the dialog.
        final String layoutName = isPreAuthFramework ? "Ontario OCF-23"
                : "Ontario OCF-18";
        Action action = new AbstractAction("Create " + layoutName)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
                EstimatePanelView estimatePanel = new EstimatePanelView(tPlanKey,
                        isPreAuthFramework);

                EntityName titleEntityName = tPlanKey.getPatientKey().getEntityName();
                String titleName = EntityNameTableCellRenderer.renderName(titleEntityName, false,
                        false);
                String dialogTitle = "Create " + layoutName + " for " + titleName;
                ActionPanelDialog.createInstance(parent, dialogTitle, estimatePanel, afterAction,
                        false, true);

            } //-- actionPerformed()

        }; //-- Action
        return action;
    } //-- createEstimateCreateAction()

    
    public Action createEstimateCreateAction(final Frame parent, final TreatmentPlanDBKey tPlanKey, final WorkOrderDBKey woKey,
    																											final IAfterAction afterAction) {

        String actionName = "Create Estimate";
        Action action = new AbstractAction("Create Estimate")
        {
            private static final long serialVersionUID = 1L;

             @Override
            public void actionPerformed(ActionEvent event)
            {
            		// Work-order estimate panel built from the plan key and the work order key.
            		IActionPanel estimatePanel = new EstimateWorkOrderPanelView(tPlanKey, woKey);

                EntityName titleEntityName = tPlanKey.getPatientKey().getEntityName();
                String titleName = EntityNameTableCellRenderer.renderName(titleEntityName, false,
                        false);
                String dialogTitle = "Create Estimate for " + titleName;
                ActionPanelDialog.createInstance(parent, dialogTitle, estimatePanel, afterAction,
                        false, true);

            } //-- actionPerformed()

        }; //-- AbstractAction
        return action;

    }
    
    
    Action createEstimateCreateAction(final Frame parent, final EstimateAdvice advice,
            final EntityName patientName, final IAfterAction afterAction)
    {

        final String layoutName = advice.isPreAuthFramework() ? "Ontario OCF-23"
                : "Ontario OCF-18";
        Action action = new AbstractAction("Create " + layoutName + " from Existing")
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Same panel class as the view action, but with false where viewing passes true.
                EstimatePanelView estimatePanel = new EstimatePanelView(advice, false);
                // A null patient name leaves the ' for <name>' part out of the title.
                String titleName = patientName == null ? "" : (" for "
                        + EntityNameTableCellRenderer.renderName(patientName, false, false));
                String dialogTitle = "Create " + layoutName + titleName;
                ActionPanelDialog.createInstance(parent, dialogTitle, estimatePanel, afterAction,
                        false, true);

            } //-- actionPerformed()

        }; //-- Action
        return action;
    } //-- createEstimateCreateAction()

    Action createEstimateViewAction(final Frame parent, final EstimateAdvice advice)
    {
        Action action = new AbstractAction("View")
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
            	
            	// Work-order estimates open in the work-order panel and others in the standard
            	// panel, both with true and no after-action.
            	IActionPanel estimatePanel = advice.isWorkOrderEstimate() ? new EstimateWorkOrderPanelView(advice, true) : 
            																									new EstimatePanelView(advice, true);
                
                String dialogTitle = "View ";
                ActionPanelDialog.createInstance(parent, dialogTitle, estimatePanel, null, false,
                        false);

            } //-- actionPerformed()

        }; //-- Action
        return action;
    } //-- createEstimateViewAction

    
    Action createTelusEstimateViewAction(final Frame parent, final EstimateAdvice advice)
    {
        Action action = new AbstractAction("View")
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
                EstimateTelusTreatmentView estimatePanel = new EstimateTelusTreatmentView(advice, true);
                String dialogTitle = "View ";
                ActionPanelDialog.createInstance(parent, dialogTitle, estimatePanel, null, false,
                        false);

            } //-- actionPerformed()

        }; //-- Action
        return action;
    } //-- createTelusEstimateViewAction

    Action createEstimateSubmitAction(final Frame parent, final EstimateAdvice advice,
            final IAfterAction afterAction)
    {
        // The pre-authorization flag of the advice picks the form name used in the label and the
        // busy message.
        final String layoutName = advice.isPreAuthFramework() ? "Ontario OCF-23"
                : "Ontario OCF-18";
        AbstractThreadedAction action = new AbstractThreadedAction(parent, "Submit " + layoutName,
                afterAction)
        {

            private static final long serialVersionUID = 1L;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                // The busy message names the form being submitted.
                setCustomBusyMessage("submitting " + layoutName);
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // Submits the estimate by key; the server response is the action's result.
                BillingCRG.SubmitEstimateOnlineCR request = new BillingCRG.SubmitEstimateOnlineCR(advice.getDBKey());
                RequestResponse response = BillingClient.issueRequest(request);
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
            }
        }; //-- AbstractThreadedAction
        return action;
    } //-- createEstimateSubmitAction


    Action createTelusEstimateSubmitAction(final Frame parent, final EstimateAdvice advice,
            final IAfterAction afterAction)
    {
        final String layoutName = "TELUS Health";
        AbstractThreadedAction action = new AbstractThreadedAction(parent, "Submit "
                + layoutName, afterAction)
        {

            private static final long serialVersionUID = 1L;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                // Only the label and the busy message differ from the other estimate submit
                // action; the request type is the same.
                setCustomBusyMessage("submitting " + layoutName);
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                BillingCRG.SubmitEstimateOnlineCR request = new BillingCRG.SubmitEstimateOnlineCR(
                        advice.getDBKey());
                RequestResponse response = BillingClient.issueRequest(request);
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
            }
        }; //-- AbstractThreadedAction
        return action;
    } //-- createTelusEstimateSubmitAction

    Action createInvoiceSubmitAction(final Window parent, final InvoiceAdvice advice,
            final IAfterAction afterAction)
    {
        AbstractThreadedAction action = new AbstractThreadedAction(parent, "Submit to e-Claims Agent",	afterAction)
        {

            private static final long serialVersionUID = 1L;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                setCustomBusyMessage("submitting e-Claim");
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // Submits one invoice by key; the response is the action's result.
                BillingCRG.SubmitInvoiceOnlineCR request = new BillingCRG.SubmitInvoiceOnlineCR(
                        advice.getDBKey());
                RequestResponse response = BillingClient.issueRequest(request);
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
            }
        }; //-- AbstractThreadedAction
        return action;
    } //-- createInvoiceSubmitAction

    Action createInvoicesSubmitAction(final Frame parent, final InvoiceAdvice[] advices,
            final IAfterAction afterAction)
    {
        AbstractThreadedAction action = new AbstractThreadedAction(parent, "Submit to e-Claims Agent",	afterAction)
        {

            private static final long serialVersionUID = 1L;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                setCustomBusyMessage("submitting e-Claims");
                return new RequestResponse();
            } //-- beforeBackgroundThread()

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // One request carries the keys of all invoices.
                AccountEntryDBKey[] keys = new AccountEntryDBKey[advices.length];
                for (int i = 0; i < advices.length; i++) {
                    keys[i] = advices[i].getDBKey();
                }
                BillingCRG.SubmitInvoicesOnlineCR request = new BillingCRG.SubmitInvoicesOnlineCR(keys);
                RequestResponse response = BillingClient.issueRequest(request);
                return response;
            } //-- inBackgroundThread()

            @Override
            public void afterBackgroundThread(ActionEvent e)
            {
            }
        }; //-- AbstractThreadedAction
        return action;
    } //-- createInvoicesSubmitAction
    
    
    
    public IAfterAction createUpdateSubmittedAdviceStatusAfterAction(
            final LookAndFeelTable transTable,
            final ItemTableModel<AccountEntry> transTableModel)
    {
        return new AfterActionAdapter()
        {
            @Override
            public void performFailureUIAction(RequestResponse actionResponse)
            {
                // On failure the detail, when present, is read as [advice key, Byte status]; the
                // matching entry gets that status back and the table repaints. A detail of any
                // other shape fails the cast.
                Object[] keyAndStatus = (Object[]) actionResponse.getDetail();
                if (keyAndStatus != null) {
                    AccountEntryDBKey adviceKey = (AccountEntryDBKey) keyAndStatus[0];
                    Byte status = (Byte) keyAndStatus[1];
                    AccountEntry entry = transTableModel
                            .getItemForKey(adviceKey);
                    if (entry != null) {
                        entry.setStatus(status);
                        transTable.repaint();
                    }
                }
            } //-- performFailureUIAction()

            @Override
            public void performSuccessUIAction(RequestResponse actionResponse)
            {
                AccountInfoUpdate infoUpdate;
                Object result = actionResponse.getDetail();
                // The success detail is either an array, of which only the first update is used,
                // or a single AccountInfoUpdate; anything else fails the cast.
                if (result instanceof AccountInfoUpdate[]) {
                    AccountInfoUpdate[] infoUpdates = (AccountInfoUpdate[]) result;
                    infoUpdate = infoUpdates[0];
                }
                else {
                    infoUpdate = (AccountInfoUpdate) result;
                }
                // Updated entries replace the rows with matching keys; entries not already in the
                // table are ignored.
                AccountEntry[] updatedEntries = infoUpdate.getUpdatedEntries();
                if (updatedEntries != null) {
                    for (AccountEntry updatedEntry : updatedEntries) {
                        int row = transTableModel.getItemRowForKey(updatedEntry.getDBKey());
                        if (row >= 0) {
                            transTableModel.replaceItem(row, updatedEntry);
                        }
                    }
                }
                // New entries are appended; nothing checks for an existing row with the same key.
                AccountEntry[] newEntries = infoUpdate.getNewEntries();
                if (newEntries != null) {
                    for (AccountEntry entry : newEntries) {
                        transTableModel.addItem(entry);
                    }
                }
            } //-- performSuccessUIAction()

        }; //-- IAfterAction

    } //-- createUpdateSubmittedAdviceStatusAfterAction()

    public IAfterAction createUpdateTableModelAfterAction(
            final ItemTableModel<AccountEntry> transTableModel)
    {
        return new AfterActionAdapter()
        {
            @Override
            public void performSuccessUIAction(RequestResponse actionResponse)
            {
                AccountInfoUpdate infoUpdate;
                Object result = actionResponse.getDetail();
                if (result instanceof AccountInfoUpdate[]) {
                    AccountInfoUpdate[] infoUpdates = (AccountInfoUpdate[]) result;
                    infoUpdate = infoUpdates[0];
                }
                else if (result instanceof AccountInfoUpdate) {
                    infoUpdate = (AccountInfoUpdate) result;
                }
                else {
                    // Details of other types are ignored instead of failing the cast.
                    return;
                }
                AccountEntry[] updatedEntries = infoUpdate.getUpdatedEntries();
                if (updatedEntries != null) {
                    for (AccountEntry updatedEntry : updatedEntries) {
                        int row = transTableModel.getItemRowForKey(updatedEntry.getDBKey());
                        if (row >= 0) {
                            transTableModel.replaceItem(row, updatedEntry);
                        }
                    }
                }
                AccountEntry[] newEntries = infoUpdate.getNewEntries();
                if (newEntries != null) {
                    for (AccountEntry entry : newEntries) {
                        transTableModel.addItem(entry);
                    }
                }
            } //-- performSuccessUIAction()

            @Override
            public void performFailureUIAction(RequestResponse actionResponse)
            {
                Object detail = actionResponse.getDetail();
                // Only an Object[] detail is handled, read as [key, Byte status].
                if (!(detail instanceof Object[])) {
                    return;
                }
                Object[] keyAndStatus = (Object[]) detail;
                AccountEntryDBKey key = (AccountEntryDBKey) keyAndStatus[0];
                Byte status = (Byte) keyAndStatus[1];
                AccountEntry entry = transTableModel.getItemForKey(key);
                entry.setStatus(status);
                int row = transTableModel.getItemRowForKey(key);
                // Refreshes only that row instead of repainting the whole table.
                transTableModel.fireTableRowsUpdated(row, row);
            } //-- performFailureUIAction()

        }; //-- IAfterAction

    } //-- createUpdateTableModelAfterAction()
} //-- class FinancialTransactionActionProvider
