/*
 * A Swing panel where the user picks a posted location, a rendering provider, a summary type and
 * an effective date range, and which turns those choices into a provider payment print. It is
 * driven through IActionPanel in this order: initBeforeData builds the controls and the location
 * listener, getDataInBackground loads location and provider keys into fields, initAfterData pushes
 * those keys into the controls, and issueActionRequest reads the selections and builds a
 * ProviderPaymentPrintBuilder. Choosing another location reloads the provider list for that
 * location. mPrintBuilder keeps the last builder so getPrintBuilder can return it afterwards.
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

public class ProviderPaymentReportPanel extends JPanel implements IActionPanel{

	// layout variables
	private JRadioButton mChargeSummaryButton;
	private JRadioButton mPaymentSummaryButton;
	private JRadioButton mDetailedButton;
	private DateRangeControl mDateRangeControl;
	private SearchResourceControl mProviderCtrl;
	private DBKeyComboBox mLocationComboBox;
	private JCheckBox mUseSQLCheckBox;

	/**
	 * Stays null until getDataInBackground runs; initAfterData calls toArray on it, so it must run
	 * after the load.
	 */
	private Collection mLocationKeys = null;
    /**
     * Overwritten both by the full internal provider load and by refilterResources for one
     * location.
     */
    private Collection mProKeys = null;

    /**
     * Assigned only in issueActionRequest and null before the first request; it is set before
     * createPrint runs, so it stays assigned even if createPrint throws.
     */
    private IPrintBuilder mPrintBuilder;
    /**
     * Read only in initAfterData, so the setter must be called before that to decide whether an
     * "<all>" location entry is offered.
     */
    private boolean mHasGlobalAccountEntryAuth = false;

	/**
	 * The form has 11 columns and 15 rows, and the odd indices are gaps, so labels sit in column
	 * 2, controls start at column 4, and content rows are 2, 4, and so on up to 14.
	 */
	private void createLayout() {
		setOpaque(false);
		setLayout(new FormLayout(
				new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("right:60dlu"),
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("max(30dlu;default)"),
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("max(30dlu;default):grow(1.0)"),
						FormFactory.RELATED_GAP_COLSPEC,},
				new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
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
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, }));

		JLabel postedLocationLabel = new JLabel();
		postedLocationLabel.setText("Posted Location:");
		add(postedLocationLabel, new CellConstraints(2, 2));

		JLabel renderingProviderLabel = new JLabel();
		renderingProviderLabel.setText("Rendering Provider:");
		add(renderingProviderLabel, new CellConstraints(2, 4));

		JLabel summaryTypeLabel = new JLabel();
		summaryTypeLabel.setText("Summary Type:");
		add(summaryTypeLabel, new CellConstraints(2, 6));

		// Detailed starts selected and the group keeps the three buttons exclusive, so
		// getSummaryType always sees at most one of them selected.
		ButtonGroup summaryTypeButtonGroup = new ButtonGroup();
		mDetailedButton = new JRadioButton("", true);
		mDetailedButton.setText("Detailed");
		mDetailedButton.setOpaque(false);
		add(mDetailedButton, new CellConstraints(4, 6));
		summaryTypeButtonGroup.add(mDetailedButton);

		mPaymentSummaryButton = new JRadioButton();
		mPaymentSummaryButton.setText("By Payment Type");
		mPaymentSummaryButton.setOpaque(false);
		add(mPaymentSummaryButton, new CellConstraints(6, 6));
		summaryTypeButtonGroup.add(mPaymentSummaryButton);

		mChargeSummaryButton = new JRadioButton();
		mChargeSummaryButton.setText("By Charge Description");
		mChargeSummaryButton.setOpaque(false);
		// Spans columns 8 to 10 so the longer label can reach the growing last column.
		add(mChargeSummaryButton, new CellConstraints(8, 6, 3, 1));
		summaryTypeButtonGroup.add(mChargeSummaryButton);

		mLocationComboBox = new DBKeyComboBox();
		mLocationComboBox.setRenderer(new ClinicLocationListCellRenderer(25));
		add(mLocationComboBox, new CellConstraints(4, 2, 7, 1));

		// The two resource templates differ only in the external flag, false here and true in the
		// second one, and both are handed to the search control.
		Resource resourceWithValues = new Resource();
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithValues.setProvider(true);
		resourceWithValues.setExternal(false);
		Resource resourceWithFilters = new Resource();
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithFilters.setProvider(true);
		resourceWithFilters.setExternal(true);
		mProviderCtrl = new SearchResourceControl("Rendering Provider Resource Search", resourceWithValues, resourceWithFilters, 15, 20, true, false, false, false, null, true, true);
		add(mProviderCtrl.getComponent(), new CellConstraints(4, 4, 7, 1));

		// date range
		mDateRangeControl = new DateRangeControl(true, false,  DateRangeControl.DATE_RANGE.INIT_LAST_MONTH);
		JLabel postedDatedLabel = new JLabel();
		postedDatedLabel.setText("Effective:");
		add(postedDatedLabel, new CellConstraints(2, 8));
		add(mDateRangeControl.getLastMonthButton(), new CellConstraints(4, 8));
		add(mDateRangeControl.getMonthToDateButton(), new CellConstraints(6, 8));
		add(mDateRangeControl.getRecentButton(), new CellConstraints(8, 8));

		add(mDateRangeControl.getLastYearButton(), new CellConstraints(4, 10));
		add(mDateRangeControl.getYearToDateButton(), new CellConstraints(6, 10, 3, 1));

		add(mDateRangeControl.getOtherDatesButton(), new CellConstraints(4, 12));
		add(mDateRangeControl.createDateRangeComponent(), new CellConstraints(6, 12, 5, 1));

		// specialised controls
		mUseSQLCheckBox = new JCheckBox("Use SQL", true);
		mUseSQLCheckBox.setOpaque(false);
		if (Debug.isEnabled())
			add(mUseSQLCheckBox, new CellConstraints(6, 14));
	}
	/**
	 * Every location change refills the provider control with the providers for the newly selected
	 * location key.
	 */
	private void addListeners() {
		mLocationComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refilterResources((ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey());
			}
		});
	}

	/**
	 * The layout must come first because the listener reads mLocationComboBox, which createLayout
	 * creates.
	 */
	public void initBeforeData() {
		createLayout();
		addListeners();
	}

    /**
     * Replaces both mProKeys and the control's items with the internal providers for locKey.
     */
    public void refilterResources(ClinicLocationDBKey locKey) {
        mProKeys = ResourceClient.getInternalProviderKeys(locKey);
        mProviderCtrl.replaceAllItems(mProKeys);
    }

	/**
	 * Loads all clinic location keys and all internal provider keys into fields for initAfterData,
	 * and returns a RequestResponse built with no arguments.
	 */
	public RequestResponse getDataInBackground() {
		mLocationKeys = ClinicClient.getClinicLocationKeys();
        mProKeys = ResourceClient.getInternalProviderKeys();
		return new RequestResponse();
	}

	public Object getDisplayedItem() {
		return null;
	}

  	/**
  	 * Validation is left entirely to the date range control, with "start" and "end" as the field
  	 * names in its message.
  	 */
  	public String getEditErrorMessage() {
        String errMsg = mDateRangeControl.getErrorMessage("start", "end");
        return errMsg;
    }

	public JComponent getComponent() {
		return this;
	}

	/**
	 * The "<all>" entry is passed only with global account entry authority; otherwise null is
	 * passed. The user's default entry location is then selected.
	 */
	public void initAfterData() {
		String locAllText = mHasGlobalAccountEntryAuth ? "<all>" : null;
        mLocationComboBox.setModel(new DefaultComboBoxModel(mLocationKeys.toArray()), locAllText);
        ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
        mLocationComboBox.setSelectedItem(userLocKey, false);

        // This runs last, so the provider control ends up showing the full list from
        // getDataInBackground.
        mProviderCtrl.replaceAllItems(mProKeys);
    }

    /**
     * Reads every selection, builds a fresh print builder and returns createPrint's response; any
     * exception is printed through Debug and returned as a SYSTEM_ERROR response.
     */
    public RequestResponse issueActionRequest() {
        String layoutName = "Provider Payments";
        ClinicLocationDBKey locKey = (ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
        DayDate startDay = mDateRangeControl.getStartDay();
        DayDate endDay = mDateRangeControl.getEndDay();
        ResourceDBKey proKey = (ResourceDBKey) mProviderCtrl.getSelectedKey();

        boolean useSQL = mUseSQLCheckBox.isSelected();
        try {
            if (layoutName == "Provider Payments") {
                mPrintBuilder = new ProviderPaymentPrintBuilder(layoutName, locKey, startDay, endDay, proKey
                        , getSummaryType(), useSQL);
            } else {
                return new RequestResponse(RequestResponse.OTHER_ERROR, "invalid report layout");
            }
            return mPrintBuilder.createPrint();
        } catch (Exception e) {
        	Debug.print(e);
            return new RequestResponse(RequestResponse.SYSTEM_ERROR, e);
        }
    }

    public IPrintBuilder getPrintBuilder() {
        return mPrintBuilder;
    }

    /**
     * Maps the radio buttons to a summary type string: Detailed gives "Detail", By Payment Type
     * gives "SummaryByPayment", and any other state falls through to "SummaryByCharge".
     */
    private String getSummaryType() {
        return mDetailedButton.isSelected() ? "Detail" : (mPaymentSummaryButton.isSelected() ?
                "SummaryByPayment" : "SummaryByCharge");
    }

    public void setHasGlobalAccountEntryAuth(boolean hasGlobalAccountEntryAuth) {
    	mHasGlobalAccountEntryAuth = hasGlobalAccountEntryAuth;
    }
}
