/*
 * Builds the option form for a provider charge report, collecting a posted location, a rendering
 * provider, a detailed or summary choice, an unpaid-only flag and a date range, and turns those
 * choices into a print. The panel is driven through its IActionPanel methods in a set order.
 * initBeforeData builds the widgets and the location listener. getDataInBackground fetches the
 * location and provider keys into fields. initAfterData loads those keys into the controls, so it
 * needs the fetch to have run first. issueActionRequest reads the current selections, builds a
 * ProviderChargeByPatientPrintBuilder, keeps it in mPrintBuilder and asks it for the print.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ProviderChargeByPatientReportPanel extends JPanel implements IActionPanel {

    /**
     * Supplies the preset range buttons and the free range editor, and is the source of the start
     * and end days and of the validation message.
     */
    private DateRangeControl mDateRangeControl;
    private JRadioButton mDetailedButton;
    private JRadioButton mSummaryButton;
    private JCheckBox mUnpaidOnlyBox;
    private SearchResourceControl mProviderCtrl;
    private DBKeyComboBox mLocationComboBox;
    /**
     * getDataInBackground fills these and initAfterData reads them; a location change replaces
     * mProKeys again.
     */
    private Collection mLocationKeys = null; // initial service values
    private Collection mProKeys = null;
    private IPrintBuilder mPrintBuilder;
    /**
     * Read only in initAfterData, so it must be set before that call to decide whether the
     * location list offers "<all>".
     */
    private boolean mHasGlobalAccountEntryAuth = false;

    private void createLayout() {
        setOpaque(false);
        // Odd columns and odd rows are gaps. Column 2 holds right-aligned labels 65dlu wide, and
        // columns 4, 6, 8 and 10 hold controls, so a span such as (4, 2, 7, 1) covers columns 4
        // through 10. Content sits on the even rows.
        this.setLayout(new FormLayout(
                new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("right:65dlu"),
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("max(30dlu;default)"),
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        ColumnSpec.decode("max(30dlu;default)"),
                        FormFactory.RELATED_GAP_COLSPEC },
                new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("default"),
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC, }));

        JLabel postedLocationLabel = new JLabel();
        postedLocationLabel.setText("Posted Location:");
        this.add(postedLocationLabel, new CellConstraints(2, 2));

        JLabel renderingProviderLabel = new JLabel();
        renderingProviderLabel.setText("Rendering Provider:");
        this.add(renderingProviderLabel, new CellConstraints(2, 4));

        // report summary type
        ButtonGroup summaryButtonGroup = new ButtonGroup();
        JLabel summarylabel = new JLabel("Summary Type:");
        this.add(summarylabel, new CellConstraints(2, 6));
        mDetailedButton = new JRadioButton("Detailed", true);
        mDetailedButton.setOpaque(false);
        this.add(mDetailedButton, new CellConstraints(4, 6));
        summaryButtonGroup.add(mDetailedButton);
        mSummaryButton = new JRadioButton("Summary");
        mSummaryButton.setOpaque(false);
        this.add(mSummaryButton, new CellConstraints(6, 6));
        summaryButtonGroup.add(mSummaryButton);

        // unpaid charges only
        JLabel paidLabel = new JLabel("Exclude Paid Charges:");
        this.add(paidLabel, new CellConstraints(2, 8));
        mUnpaidOnlyBox = new JCheckBox();
        mUnpaidOnlyBox.setOpaque(false);
        this.add(mUnpaidOnlyBox, new CellConstraints(4, 8));

        JLabel postedDatedLabel = new JLabel();
        postedDatedLabel.setText("Effective:");
        this.add(postedDatedLabel, new CellConstraints(2, 10));

        mLocationComboBox = new DBKeyComboBox();
        mLocationComboBox.setOpaque(false);
        mLocationComboBox.setRenderer(new ClinicLocationListCellRenderer());
        this.add(mLocationComboBox, new CellConstraints(4, 2, 7, 1));

        // provider internal only
        Resource resourceWithValues = new Resource();
        resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
        resourceWithValues.setProvider(true);
        resourceWithValues.setExternal(false);
        Resource resourceWithFilters = new Resource();
        resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
        resourceWithFilters.setProvider(true);
        resourceWithFilters.setExternal(true);
        mProviderCtrl = new SearchResourceControl("Rendering Provider Resource Search", resourceWithValues, resourceWithFilters, 15, 20, true, false, false, false, null, true, true);
        this.add(mProviderCtrl.getComponent(), new CellConstraints(4, 4, 7, 1));

        // The range starts at last month. The preset buttons fill rows 10 and 12, and the free
        // range editor spans columns 6 to 10 beside the other-dates button on row 14.
        mDateRangeControl = new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_LAST_MONTH);
        this.add(mDateRangeControl.getLastMonthButton(), new CellConstraints(4, 10));
        this.add(mDateRangeControl.getMonthToDateButton(), new CellConstraints(6, 10));
        this.add(mDateRangeControl.getRecentButton(), new CellConstraints(8, 10));
        this.add(mDateRangeControl.getLastYearButton(), new CellConstraints(4, 12));
        this.add(mDateRangeControl.getYearToDateButton(), new CellConstraints(6, 12, 3, 1));
        this.add(mDateRangeControl.getOtherDatesButton(), new CellConstraints(4, 14));
        this.add(mDateRangeControl.createDateRangeComponent(), new CellConstraints(6, 14, 5, 1));
    }

    private void addListeners() {
        mLocationComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Every location selection reloads the provider choices for the newly selected
                // key, so the provider list follows the location.
                refilterResources((ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey());
            }
        });
    }

    @Override
    public void initBeforeData() {
        createLayout();
        // Must follow createLayout, because the listener is attached to mLocationComboBox, which
        // createLayout creates.
        addListeners();
    }

    public void refilterResources(ClinicLocationDBKey locKey) {
        // refilter resources for selected location
        mProKeys = ResourceClient.getInternalProviderKeys(locKey);
        mProviderCtrl.replaceAllItems(mProKeys);
    }

    @Override
    public RequestResponse getDataInBackground() {
        // Fetches every clinic location and every internal provider key with no location filter.
        // The keys are only stored, and a default response is always returned.
        mLocationKeys = ClinicClient.getClinicLocationKeys();
        mProKeys = ResourceClient.getInternalProviderKeys();

        return new RequestResponse();
    }

    @Override
    public Object getDisplayedItem() {
        return null;
    }

    @Override
    public String getEditErrorMessage() {
        // "start" and "end" are the names the date control uses for the two ends in its message.
        String errMsg = mDateRangeControl.getErrorMessage("start", "end");
        return errMsg;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void initAfterData() {
        // The "<all>" entry is offered only with global account entry authorisation; otherwise
        // null is passed as its text. mLocationKeys must already be set by getDataInBackground, or
        // toArray fails on null.
        String locAllText = mHasGlobalAccountEntryAuth ? "<all>" : null;
        mLocationComboBox.setModel(new DefaultComboBoxModel(mLocationKeys.toArray()), locAllText);
        // Preselects the user's default entry location.
        ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
        mLocationComboBox.setSelectedItem(userLocKey, false);
        mProviderCtrl.replaceAllItems(mProKeys);
    }

    @Override
    public RequestResponse issueActionRequest() {
        String layoutName = "Provider Charges";
        // The selections are read when the action fires, so later changes on the form only take
        // effect on the next request.
        ClinicLocationDBKey locKey = (ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
        DayDate startDay = mDateRangeControl.getStartDay();
        DayDate endDay = mDateRangeControl.getEndDay();
        ResourceDBKey proKey = (ResourceDBKey) mProviderCtrl.getSelectedKey();
        try {
            // layoutName is that same literal, so this branch is the one taken.
            if (layoutName == "Provider Charges") {
                // The builder is stored before createPrint, so getPrintBuilder returns it even
                // when createPrint answers with a warning or error.
                mPrintBuilder = new ProviderChargeByPatientPrintBuilder(layoutName, locKey, startDay, endDay, proKey, getSummaryType(), isUnpaidChargesOnly());
                return mPrintBuilder.createPrint();
            }
            else {
                return new RequestResponse(RequestResponse.OTHER_ERROR, "invalid report layout");
            }
        }
        catch (Exception e) {
            // An exception from building or printing is logged and returned as a SYSTEM_ERROR
            // response holding the exception, so callers get a response rather than a throw.
            Debug.print(e);
            return new RequestResponse(RequestResponse.SYSTEM_ERROR, e);
        }
    }

    /**
     * Null until issueActionRequest has run.
     */
    public IPrintBuilder getPrintBuilder() {
        return mPrintBuilder;
    }

    private String getSummaryType() {
        // Yields "Detail" when Detailed is selected and "SummaryByPatient" when Summary is
        // selected.
        return mDetailedButton.isSelected() ? "Detail" : "SummaryByPatient";
    }

    private boolean isUnpaidChargesOnly() {
        return mUnpaidOnlyBox.isSelected();
    }

    public void setHasGlobalAccountEntryAuth(boolean hasGlobalAccountEntryAuth) {
        mHasGlobalAccountEntryAuth = hasGlobalAccountEntryAuth;
    }

}
