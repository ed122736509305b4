/*
 * Form, run as an IActionPanel, for creating or editing a compensation rate schedule: a location
 * combo, a four-row table of default rates and a table of per-charge rates. The methods depend on
 * being called in sequence: initBeforeData builds the widgets, getDataInBackground loads the
 * location keys and, when a schedule key was given, the schedule, and initAfterData fills the
 * widgets from those fields. getEditErrorMessage rejects duplicate charge types, and
 * issueActionRequest then sends either a create request or an update of the loaded schedule.
 * Pasting reuses the edit path for loading but the create path for saving.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.CompensationRateSchedule;
import com.dordenia.remote.resource.CompensationRateScheduleDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class CompensationRateSchedulePanel implements IActionPanel {
    private JPanel mPanel;
    private DBKeyComboBox mLocationCombo;
    private CompensationRateScheduleRateTableControl mCompensationRateDefaultTableCtrl;
    private CompensationRateScheduleRateTableControl mCompensationRateTableCtrl;

    private Collection<?> mLocationKeys;
    /**
     * Key of the schedule to load; null when adding a new schedule, in which case nothing is read
     * and saving always creates.
     */
    private CompensationRateScheduleDBKey mScheduleKey;
    private CompensationRateSchedule mSchedule;
    private ResourceDBKey mResourceKey;
    /**
     * When true the loaded schedule is only a template: the location stays editable and saving
     * creates a new schedule.
     */
    private boolean mPastingSchedule;

    CompensationRateSchedulePanel(ResourceDBKey resourceKey, CompensationRateScheduleDBKey scheduleKey, boolean isPastingSchedule) {
        mResourceKey = resourceKey;
        mScheduleKey = scheduleKey;
        mPastingSchedule = isPastingSchedule;
    }


    /**
     * Add form: no schedule key, so default rates start blank and saving creates a new schedule.
     */
    CompensationRateSchedulePanel(ResourceDBKey resourceKey) {
        this(resourceKey, null, false);
    }

    private void createLayout() {
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("max(100dlu;pref):grow(1.0)"),
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("max(100dlu;pref):grow(1.0)"),
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("max(80dlu;pref):grow(1.0)"),
                FormFactory.RELATED_GAP_COLSPEC
            },
            new RowSpec[] {
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.PARAGRAPH_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC
            }
        ));

        mLocationCombo = new DBKeyComboBox(new NamedListCellRenderer(30));
        JLabel locLabel = new JLabel();
        locLabel.setText("Location:");
        panel.add(locLabel, new CellConstraints("2, 2"));
        mLocationCombo = new DBKeyComboBox(new NamedListCellRenderer(40), false);
        panel.add(mLocationCombo, new CellConstraints("4, 2, 3, 1"));

        JLabel defaultRatesLabel = new JLabel();
        defaultRatesLabel.setText("Default Rates:");
        panel.add(defaultRatesLabel, new CellConstraints("2, 4"));
        mCompensationRateDefaultTableCtrl = new CompensationRateScheduleRateTableControl(65, false, false);
        panel.add(mCompensationRateDefaultTableCtrl.getPanel(), new CellConstraints("2, 6, 3, 1, fill, default"));

        JLabel ratesLabel = new JLabel();
        ratesLabel.setText("Rates:");
        panel.add(ratesLabel, new CellConstraints("2, 8"));
        mCompensationRateTableCtrl = new CompensationRateScheduleRateTableControl(0, true, true);
        panel.add(mCompensationRateTableCtrl.getPanel(), new CellConstraints("2, 10, 7, 1, fill, default"));

        mPanel = panel;
    }

    private void addListeners() {
    }

    /**
     * Rates are sorted with BY_CHARGE_TYPE_BY_CHARGE_NAME and only neighbours are compared, so
     * this relies on that ordering placing equal chargeable type keys together. The first matching
     * pair stops the loop and its second rate names the error. With types A, B, B the pair at
     * index 1 and 2 matches, giving "duplicate rate for B". With zero or one rate the loop never
     * runs and null means no error.
     */
    @Override
    public String getEditErrorMessage() {
        CompensationRateScheduleRate duplicateRate = null;
        CompensationRateScheduleRate[] rates = mCompensationRateTableCtrl.getRates();
        Arrays.sort(rates, CompensationRateScheduleRate.BY_CHARGE_TYPE_BY_CHARGE_NAME);
        for (int i = 0, endIndex = rates.length - 1; i < endIndex && duplicateRate == null; i++) {
            CompensationRateScheduleRate rateA = rates[i];
            CompensationRateScheduleRate rateB = rates[i+1];
            if (DBKey.equals(rateA.getChargeableTypeKey(), rateB.getChargeableTypeKey())) {
                duplicateRate = rateB;
            }
        }
        if (duplicateRate != null) {
            return new StringBuilder().append("duplicate rate for ").append(duplicateRate.getChargeableTypeKey().getName()).toString();
        }
        return null;
    }

    @Override
    public void initBeforeData() {
        this.createLayout();
        this.addListeners();
    }

    @Override
    public RequestResponse getDataInBackground() {
        // Location keys are fetched on each open so the combo reflects the current clinic
        // locations.
        mLocationKeys = ClinicClient.getClinicLocationKeys();
        if (mScheduleKey != null) {
            ClientRequest cr = new UtilCRG.ReadObjectCR(mScheduleKey);
            RequestResponse response = SchedulingClient.issueRequest(cr);
            // A failed read is returned as is and mSchedule stays null, so nothing from a
            // half-loaded schedule reaches the widgets.
            if (!response.isOkay()) {
                return response;
            }
            mSchedule = (CompensationRateSchedule) response.getDetail();
            return response;
        }
        return new RequestResponse();
    }

    @Override
    public void initAfterData() {
        mLocationCombo.replaceAllItems(mLocationKeys);
        CompensationRateScheduleRate[] defaultRates;
        // Nothing loaded: four blank default rates, one per charge kind, and an empty rates table.
        if (mSchedule == null) {
            defaultRates = new CompensationRateScheduleRate[] {
                new CompensationRateScheduleRate(0, 0.0f, null),
                new CompensationRateScheduleRate(0, 0.0f, null),
                new CompensationRateScheduleRate(0, 0.0f, null),
                new CompensationRateScheduleRate(0, 0.0f, null)
            };
        } else {
            mLocationCombo.setSelectedItem(mSchedule.getLocationKey());
            // The location can be changed only when pasting; editing an existing schedule keeps
            // its location fixed.
            mLocationCombo.setEnabled(mPastingSchedule);
            // Index order is appointment type, task type, procedure code, product charge type;
            // issueActionRequest reads indices 0 to 3 in this same order.
            defaultRates = new CompensationRateScheduleRate[] {
                mSchedule.getAppointmentTypeDefaultRate(),
                mSchedule.getTaskTypeDefaultRate(),
                mSchedule.getProcedureCodeDefaultRate(),
                mSchedule.getProductChargeTypeDefaultRate()
            };
            mCompensationRateTableCtrl.setRates(mSchedule.getRates());
        }
        // Each default row gets a key of its charge kind built with -1 and an empty name,
        // replacing any key the loaded rate carried, so row position and kind always agree.
        defaultRates[0].setChargeableTypeKey(new AppointmentTypeDBKey(-1, ""));
        defaultRates[1].setChargeableTypeKey(new TaskTypeDBKey(-1, ""));
        defaultRates[2].setChargeableTypeKey(new ProcedureCodeDBKey(-1, ""));
        defaultRates[3].setChargeableTypeKey(new ProductChargeTypeDBKey(-1, ""));
        mCompensationRateDefaultTableCtrl.setRates(defaultRates);
    }

    @Override
    public Object getDisplayedItem() {
        return mSchedule;
    }

    @Override
    public JComponent getComponent() {
        return mPanel;
    }

    @Override
    public RequestResponse issueActionRequest() {
        // All values are taken from the widgets, so edits in the form are what get saved.
        ClinicLocationDBKey locKey = (ClinicLocationDBKey) mLocationCombo.getSelectedDBKey();
        CompensationRateScheduleRate apptDefaultRate = mCompensationRateDefaultTableCtrl.getRates()[0];
        CompensationRateScheduleRate taskTypeDefaultRate = mCompensationRateDefaultTableCtrl.getRates()[1];
        CompensationRateScheduleRate procCodeDefaultRate = mCompensationRateDefaultTableCtrl.getRates()[2];
        CompensationRateScheduleRate productChargeTypeRate = mCompensationRateDefaultTableCtrl.getRates()[3];
        CompensationRateScheduleRate[] rates = mCompensationRateTableCtrl.getRates();

        // Adding and pasting both create a new ACTIVE schedule under mResourceKey; when pasting,
        // the copied schedule is not modified.
        if (mSchedule == null || mPastingSchedule) {
            CompensationRateSchedule parm = new CompensationRateSchedule(
                ArchiveStatus.ACTIVE, locKey,
                apptDefaultRate, taskTypeDefaultRate, procCodeDefaultRate, productChargeTypeRate, rates
            );
            ClientRequest cr = new ResourceCRG.CreateCompensationRateScheduleCR(mResourceKey, parm);
            return SchedulingClient.issueRequest(cr);
        } else {
            // Edit path: the loaded schedule object is changed in place with the form values and
            // sent as an update.
            mSchedule.setLocationKey(locKey);
            mSchedule.setAppointmentTypeDefaultRate(apptDefaultRate);
            mSchedule.setTaskTypeDefaultRate(taskTypeDefaultRate);
            mSchedule.setProcedureCodeDefaultRate(procCodeDefaultRate);
            mSchedule.setProductChargeTypeDefaultRate(productChargeTypeRate);
            mSchedule.setRates(rates);
            ClientRequest cr = new ResourceCRG.UpdateCompensationRateScheduleCR(mSchedule);
            return SchedulingClient.issueRequest(cr);
        }
    }
}
