/*
 * Edits one compensation schedule rate: the user picks a treatment type, a matching treatment, a
 * rate type of fixed or percentage, and an amount. The panel expects calls in this order:
 * initBeforeData builds the form and its listeners, getDataInBackground loads the lists of
 * treatments, initAfterData fills the lists and shows any existing rate, getEditErrorMessage
 * checks the input, and issueActionRequest returns a new rate. The treatment cell of the form is
 * shared: the listeners swap which component sits there, and validation and the request both read
 * the treatment from whatever component is shown.
 */
package com.dordenia.client.resource;

import com.dordenia.client.appointment.AppointmentClient;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.ChargeTypeTableCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.workflow.WorkFlowClient;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edit a single compensation schedule rate.
 */

class CompensationRateScheduleRatePanel implements IActionPanel {
    /**
     * Built by createLayout and returned by getComponent, so it stays null until initBeforeData
     * has run.
     */
    private JPanel mPanel;
    private JComboBox mTreatmentTypeCombo;
    private DBKeyComboBox mApptTypeCombo;
    private DBKeyComboBox mTaskTypeCombo;
    private DBKeyComboBox mProductTypeCombo;
    private SearchCodeControl mProcCodeControl;
    /**
     * The listener on the treatment type combo replaces this component, and getTreatmentTypeKey
     * reads it, so a selection left in a hidden combo is ignored.
     */
    JComponent mDisplayedTreatmentComponent;    // one of mApptTypeCombo, mTaskTypeCombo, mProductTypeCombo or mProcCodeControl.getComponent()
    private JLabel mProcCodeDescriptionLabel;

    // non-GUI fields
    private AppointmentTypeDBKey[] mAppointmentTypeKeys;
    /**
     * These lists are filled by getDataInBackground, which replaces a null result with an empty
     * array so that initAfterData can always wrap them.
     */
    private TaskTypeDBKey[] mTaskTypeKeys;
    private ProductChargeTypeDBKey[] mProductChargeTypeKeys;
    private ProcedureCode[] mProcedureCodes;

    private JRadioButton mAmountButton;
    private JRadioButton mPercentButton;
    private NumberField mAmountField;

    /**
     * The rate being edited, or null for a new rate; issueActionRequest builds a new object
     * instead of changing this one.
     */
    private CompensationRateScheduleRate mRate;

    /**
     * Only stores the rate; no Swing component exists until initBeforeData.
     */
    CompensationRateScheduleRatePanel(CompensationRateScheduleRate inRate) {
        mRate = inRate;
    }

    /**
     * Opens the panel on a new rate, which initAfterData shows as an Appointment with no rate type
     * chosen.
     */
    CompensationRateScheduleRatePanel() {
        this(null);
    }

    /**
     * Grid cells alternate between gap and content, so components sit at indices 2, 4, 6 and 8;
     * for example "4, 4, 3, 1" places a component at column 4, row 4 and spans it over columns 4
     * to 6.
     */
    private void createLayout() {
        JPanel jPanel1 = new JPanel();

        jPanel1.setLayout(new FormLayout(new ColumnSpec[]{FormFactory.RELATED_GAP_COLSPEC, FormFactory
                .DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory
                .RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, FormFactory
                .DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,}, new RowSpec[]{FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory
                .RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory
                .DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC}));

        JLabel jLabel5 = new JLabel();
        jLabel5.setText("Treatment Type:");
        jPanel1.add(jLabel5, new CellConstraints("2, 2"));

        // The procedure control and its description label are created only with read permission on
        // procedure codes, so without it mProcCodeControl stays null. The label sits at column 8,
        // to the right of the treatment cell.
        if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
            mProcCodeControl = new SearchCodeControl("Procedure", new ProcedureCodeDBKey(-1), 20, 40, true, true);
            mProcCodeDescriptionLabel = new JLabel();
            jPanel1.add(mProcCodeDescriptionLabel, new CellConstraints("8, 4"));
        }

        String[] validTypes = ChargeTypeTableCellRenderer.getChargeTypeNames();
        // The listener in addListeners picks a treatment component by matching the selected name
        // against "Appointment", "Task", "Product" and "Procedure".
        mTreatmentTypeCombo = new JComboBox<>(validTypes);
        jPanel1.add(mTreatmentTypeCombo, "4, 2, 1, 1");

        JLabel jLabel = new JLabel();
        jLabel.setText("Treatment:");
        jPanel1.add(jLabel, new CellConstraints("2, 4"));

        mApptTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(40));
        mTaskTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(40));
        mProductTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(40));
        jPanel1.add(mApptTypeCombo, "4, 4, 3, 1");
        // The appointment combo is shown first, which matches the default treatment type set in
        // initAfterData for a new rate.
        mDisplayedTreatmentComponent = mApptTypeCombo;

        JLabel lblRateType = new JLabel("Rate Type:");
        jPanel1.add(lblRateType, "2, 6");

        mAmountButton = new JRadioButton("Fixed");
        jPanel1.add(mAmountButton, "4, 6");

        mPercentButton = new JRadioButton("Percentage");
        jPanel1.add(mPercentButton, "6, 6");

        // The group makes the two buttons exclusive, and neither starts selected, so
        // getEditErrorMessage asks for a choice before a new rate can pass.
        ButtonGroup group = new ButtonGroup();
        group.add(mAmountButton);
        group.add(mPercentButton);

        JLabel jLabel1 = new JLabel();
        jLabel1.setText("Amount:");
        jPanel1.add(jLabel1, "2, 8");

        // One field holds both kinds of value: it is read as cents when Fixed is selected and as a
        // percentage when Percentage is selected.
        mAmountField = new NumberField(10, 2, false);
        jPanel1.add(mAmountField, "4, 8, 1, 1");

        jPanel1.doLayout();

        mPanel = jPanel1;
    }

    private void addListeners() {
        // Final local copies let the anonymous classes use the components.
        // mDisplayedTreatmentComponent is still read as a field because it changes with each swap.
        final JComboBox treatmentTypeCombo = mTreatmentTypeCombo;
        final DBKeyComboBox apptTypeCombo = mApptTypeCombo;
        final DBKeyComboBox taskTypeCombo = mTaskTypeCombo;
        final DBKeyComboBox productTypeCombo = mProductTypeCombo;
        final SearchCodeControl procCodeControl = mProcCodeControl;
        final JPanel panel = mPanel;

        treatmentTypeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Each branch removes the shown component, adds the chosen one to the same cell
                // and calls validate so that the form lays out again. The inequality guard skips
                // this work when the chosen component is already shown.
                if (treatmentTypeCombo.getSelectedItem() == "Appointment") {
                    if (mDisplayedTreatmentComponent != apptTypeCombo) {
                        panel.remove(mDisplayedTreatmentComponent);
                        panel.add(apptTypeCombo, new CellConstraints("4, 4, 3, 1"));
                        mDisplayedTreatmentComponent = apptTypeCombo;
                        panel.validate();
                    }
                } else if (treatmentTypeCombo.getSelectedItem() == "Task") {
                    if (mDisplayedTreatmentComponent != taskTypeCombo) {
                        panel.remove(mDisplayedTreatmentComponent);
                        panel.add(taskTypeCombo, new CellConstraints("4, 4, 3, 1"));
                        mDisplayedTreatmentComponent = taskTypeCombo;
                        panel.validate();
                    }
                } else if (treatmentTypeCombo.getSelectedItem() == "Product") {
                    if (mDisplayedTreatmentComponent != productTypeCombo) {
                        panel.remove(mDisplayedTreatmentComponent);
                        panel.add(productTypeCombo, new CellConstraints("4, 4, 3, 1"));
                        mDisplayedTreatmentComponent = productTypeCombo;
                        panel.validate();
                    }
                } else if (treatmentTypeCombo.getSelectedItem() == "Procedure") {
                    if (mDisplayedTreatmentComponent != procCodeControl.getComponent()) {
                        panel.remove(mDisplayedTreatmentComponent);
                        panel.add(procCodeControl.getComponent(), new CellConstraints("4, 4, 3, 1"));
                        mDisplayedTreatmentComponent = procCodeControl.getComponent();
                        panel.validate();
                    }
                }
            }
        });

        final NumberField amountField = mAmountField;
        class AmountListener implements ActionListener, DocumentListener {
            public void actionPerformed(ActionEvent evt) { updateAmountFields(); }

            public void changedUpdate(DocumentEvent evt) { updateAmountFields(); }

            public void insertUpdate(DocumentEvent evt) { updateAmountFields(); }

            public void removeUpdate(DocumentEvent evt) { updateAmountFields(); }

            private void updateAmountFields() {
                if (amountField.hasValidValue()) {
                    int amount = amountField.getCentsValue();
                    NumberField dollarField = new NumberField(10, 2, true);
                    dollarField.setCentsValue(amount);
                }
            }
        }
        AmountListener amountListener = new AmountListener();
        amountField.getDocument().addDocumentListener(amountListener);

        // This uses the same permission check as createLayout, so the listener is attached only
        // when the control and its label exist.
        if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
            final JLabel procCodeDescriptionLabel = mProcCodeDescriptionLabel;
            procCodeControl.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Shows the description of the chosen procedure code in the label beside the
                    // treatment cell.
                    ProcedureCode code = (ProcedureCode) procCodeControl.getSelectedPersistentObject();
                    if (code == null) {
                        // Empty text is set when the selection is cleared, so no stale
                        // description stays attached.
                        procCodeDescriptionLabel.setText("");
                    } else {
                        procCodeDescriptionLabel.setText(code.getDescription());
                    }
                }
            });
        }
    }

    /**
     * Returns the first failing message, or null when every check passes. For example, Percentage
     * with 150 passes the earlier checks and fails on the limit of 100, while Fixed with 150
     * passes; exactly 100 percent is accepted because the test is strictly greater than 100.
     */
    public String getEditErrorMessage() {
        if (getTreatmentTypeKey() == null) {
            return "Missing treatment";
        }
        if (!mPercentButton.isSelected() && !mAmountButton.isSelected()) {
            return "Select type of rate: Fixed or Percentage";
        }
        if (!mAmountField.hasValidValue()) {
            return "Invalid amount";
        }
        // A negative value is rejected for both rate types, and zero is allowed.
        if (mAmountField.getDoubleValue() < 0.) {
            return "amount must not be negative";
        }
        if (mPercentButton.isSelected() && (mAmountField.getFloatValue() > 100f)) {
            return "percentage must not be greater than 100";
        }
        return null;
    }

    /**
     * This must run before initAfterData, which fills the combos created here. addListeners comes
     * second because it captures the components that createLayout builds.
     */
    public void initBeforeData() {
        createLayout();
        addListeners();
    }

    /**
     * Procedure codes are fetched only with read permission and are otherwise left as an empty
     * array. The method always returns an empty response.
     */
    public RequestResponse getDataInBackground() {
        mAppointmentTypeKeys = AppointmentClient.getAppointmentTypeKeys();
        mTaskTypeKeys = WorkFlowClient.getTaskTypeKeys();
        mProductChargeTypeKeys = BillingClient.getProductChargeTypeKeys(true);

        if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
            mProcedureCodes = (ProcedureCode[]) UtilityClient.getCodeTypes(new ProcedureCodeDBKey(), true, true);
        }

        // insure no null references
        mAppointmentTypeKeys = (mAppointmentTypeKeys == null) ? new AppointmentTypeDBKey[0] : mAppointmentTypeKeys;
        mTaskTypeKeys = (mTaskTypeKeys == null) ? new TaskTypeDBKey[0] : mTaskTypeKeys;
        mProductChargeTypeKeys = (mProductChargeTypeKeys == null) ? new ProductChargeTypeDBKey[0] : mProductChargeTypeKeys;
        mProcedureCodes = (mProcedureCodes == null) ? new ProcedureCode[0] : mProcedureCodes;

        return new RequestResponse();
    }

    /**
     * The lists are filled before anything is selected, so the rate's key can be found among the
     * items. The treatment type is set before the treatment because setting the combo fires its
     * action listener, which shows the matching component.
     */
    public void initAfterData() {
        mApptTypeCombo.replaceAllItems(Arrays.asList(mAppointmentTypeKeys));
        mTaskTypeCombo.replaceAllItems(Arrays.asList(mTaskTypeKeys));
        mProductTypeCombo.replaceAllItems(Arrays.asList(mProductChargeTypeKeys));
        if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
            mProcCodeControl.replaceAllItems(mProcedureCodes);
        }

        // A new rate gets only the default treatment type; the rate type and the amount are left
        // empty for the user.
        if (mRate == null) {
            mTreatmentTypeCombo.setSelectedItem("Appointment");
        } else {
            IChargeableTypeKey typeKey = mRate.getChargeableTypeKey();
            if (typeKey instanceof AppointmentTypeDBKey) {
                mTreatmentTypeCombo.setSelectedItem("Appointment");
                mApptTypeCombo.setSelectedItem(typeKey, true);
            } else if (typeKey instanceof TaskTypeDBKey) {
                mTreatmentTypeCombo.setSelectedItem("Task");
                mTaskTypeCombo.setSelectedItem(typeKey, true);
            } else if (typeKey instanceof ProductChargeTypeDBKey) {
                mTreatmentTypeCombo.setSelectedItem("Product");
                mProductTypeCombo.setSelectedItem(typeKey, true);
            } else if (typeKey instanceof ProcedureCodeDBKey && UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
                mTreatmentTypeCombo.setSelectedItem("Procedure");
                ProcedureCode code = new ProcedureCode(typeKey.getID(),
                        ArchiveStatus.ACTIVE, typeKey.getName(), "", false, false, "", null, null, null);
                mProcCodeControl.setSelectedItem(code, true);
            }

            // A fixed rate loads its amount in cents, and any other rate loads its percentage into
            // the same field.
            if (mRate.isFixedRate()) {
                mAmountButton.setSelected(true);
                mAmountField.setCentsValue(mRate.getFixedAmountInCents());
            } else {
                mPercentButton.setSelected(true);
                mAmountField.setFloatValue(mRate.getPercent());
            }
        }
    }

    /**
     * Returns the rate passed to the constructor, unchanged by anything entered in the form.
     */
    public Object getDisplayedItem() {
        return mRate;
    }

    public JComponent getComponent() {
        return mPanel;
    }

    /**
     * A DBKeyComboBox in the cell means an appointment, task or product key; any other component
     * is the procedure control. The method returns null when nothing is selected.
     */
    private IChargeableTypeKey getTreatmentTypeKey() {
        if (mDisplayedTreatmentComponent instanceof DBKeyComboBox) {
            return (IChargeableTypeKey) ((DBKeyComboBox) mDisplayedTreatmentComponent).getSelectedDBKey();
        }
        ProcedureCode code = (ProcedureCode) mProcCodeControl.getSelectedPersistentObject();
        return (code == null) ? null : code.getDBKey();
    }

    /**
     * Exactly one of the amount and the percent comes from the field, and the other is zero. For
     * example, Percentage with 15 gives an amount of 0 and a percent of 15. The input is not
     * checked again here.
     */
    public RequestResponse issueActionRequest() {
        IChargeableTypeKey chargeKey = getTreatmentTypeKey();
        int amount = mAmountButton.isSelected() ? mAmountField.getCentsValue() : 0;
        float percent = mPercentButton.isSelected() ? mAmountField.getFloatValue() : 0f;
        CompensationRateScheduleRate rate =
                new CompensationRateScheduleRate(amount, percent, chargeKey);
        return new RequestResponse(rate);
    }
}
