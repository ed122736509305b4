/*
 * Builds a form for requesting invoice creation: a location combo, either a dual list of payers or
 * a fixed single payer, and a treatment date range. The constructor lays out the controls.
 * getDataInBackground fetches location and funder keys into fields, and initAfterData reads them
 * back to fill the combo and the dual list, so it needs that call first. getEditErrorMessage
 * validates the input, and issueActionRequest packs the selections into one
 * CreateAllInvoiceAdvicesCR sent through SchedulingClient. Whether mFunderKey is null decides, in
 * every method, between the multi-payer and single-payer paths.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DBKeyDualListPane;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class InvoicesCreationPanel implements IActionPanel {
	private DBKeyComboBox mLocCombo;
	private DBKeyDualListPane mFunderDualPane;
    private DateRangeControl mDateRangeCntl;
    private FunderDBKey mFunderKey;
    /**
     * Raw collection filled by getDataInBackground and turned into an array for the combo model in
     * initAfterData.
     */
    private Collection mLocKeys;
    private ClinicLocationDBKey mEntryLocKey;
    private FunderDBKey[] mFunderKeys;
	/**
	 * When true, the location combo is given an extra "<all>" entry.
	 */
	private boolean mGlobalAccountEntryAuth;
    private JPanel mPanel;

    public InvoicesCreationPanel (ClinicLocationDBKey entryLocKey,
            FunderDBKey funderKey,
            boolean hasGlobalAccountEntryAuth) {
        mFunderKey = funderKey;
        mEntryLocKey = entryLocKey;
        mGlobalAccountEntryAuth = hasGlobalAccountEntryAuth;

        createLayout (funderKey);
    }

    private void createLayout (FunderDBKey funderKey) {
        mPanel = new JPanel();
        mPanel.setOpaque (false);
        // Grid with labels in column 2 and controls in columns 4 and 6, where column 6 absorbs
        // extra width; content rows are 2, 4 and 6, separated by gap rows.
        mPanel.setLayout (new FormLayout (
                new ColumnSpec[] {
                        FormFactory.UNRELATED_GAP_COLSPEC, // left margin
                        FormFactory.DEFAULT_COLSPEC, // labels
                        FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec ("default:grow(1.0)"),
                        FormFactory.UNRELATED_GAP_COLSPEC, // right margin
                },
                new RowSpec[] {
                		FormFactory.UNRELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC, // location
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC, // payers
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC, // date range
                        FormFactory.UNRELATED_GAP_ROWSPEC,
                }
                ));
        // Location
        JLabel locLabel = new JLabel ("Location", SwingConstants.RIGHT);
        mPanel.add (locLabel, new CellConstraints (2, 2));
        mLocCombo = new DBKeyComboBox (new ClinicLocationListCellRenderer());
        // Spans three columns (4 to 6), so the combo stretches with the growing column.
        mPanel.add (mLocCombo, new CellConstraints (4, 2, 3, 1));
        // Payers/Payer
        if (funderKey == null) {
        	// List of Payers
        	JLabel funderLabel = new JLabel ("Payers", SwingConstants.RIGHT);
        	mPanel.add (funderLabel, new CellConstraints (2, 4));
        	mFunderDualPane = new DBKeyDualListPane ("Available", "Selected", null,
        			null, new NamedListCellRenderer (25) /* maxNameWidth */);
        	mPanel.add (mFunderDualPane, new CellConstraints (4, 4, 3, 1));
        } else {
        	// single payer
        	JLabel funderLabel = new JLabel ("Payer", SwingConstants.RIGHT);
        	mPanel.add (funderLabel, new CellConstraints (2, 4));
        	JLabel funderNameLabel = new JLabel (funderKey.getName(), SwingConstants.LEFT);
        	mPanel.add (funderNameLabel, new CellConstraints (4, 4, 3, 1));
        }
        // Date range
        JLabel dateRangeLabel = new JLabel ("For Treatments", SwingConstants.RIGHT);
        mPanel.add (dateRangeLabel, new CellConstraints (2, 6));
        mDateRangeCntl = new DateRangeControl();
        mPanel.add (mDateRangeCntl.createDateRangeComponent(), new CellConstraints (4, 6));
        mPanel.add (mDateRangeCntl.getAllDatesCheckBox(), new CellConstraints (6, 6,
        		CellConstraints.LEFT, CellConstraints.DEFAULT));
        // Clearing the box first means doClick always toggles it to checked and fires its action
        // listeners as a user click would, so the control starts in its all-dates state.
        mDateRangeCntl.getAllDatesCheckBox().setSelected (false);
        mDateRangeCntl.getAllDatesCheckBox().doClick();
    }

	public JComponent getComponent() {
		return mPanel;
	}

    public void initBeforeData() {
    	// NA
    }

	public RequestResponse getDataInBackground() {
		// Results are only stored here; the returned response is a fresh empty one, and the
		// controls are filled later in initAfterData.
		mLocKeys = ClinicClient.getClinicLocationKeys();
		mFunderKeys = BillingClient.getFunderKeys (true);
		return new RequestResponse();
	}

    @SuppressWarnings("unchecked")
	public void initAfterData() {
		// Init location combo.
        mLocCombo.setModel (new DefaultComboBoxModel (mLocKeys.toArray()),
        		mGlobalAccountEntryAuth ? "<all>" : null);
        // Preselects the location the panel was opened for.
        mLocCombo.setSelectedItem (mEntryLocKey);
        // Init funder dual list if a single payer is not indicated.
        if (mFunderKey == null) {
            // Every fetched funder starts in the available list with nothing selected, so the user
            // must pick at least one before validation passes.
            Collection<FunderDBKey> funderKeys = Arrays.asList (mFunderKeys);
        	mFunderDualPane.setOptions (funderKeys, new ArrayList());
        }
    }

    public DayDate getStartDay () {
        return mDateRangeCntl.getStartDay();
    }

    public DayDate getEndDay () {
        return mDateRangeCntl.getEndDay();
    }

    public Object getDisplayedItem() {
        return null;
    }

	public String getEditErrorMessage() {
		// The payer check runs first; only if it passes is the date range asked for its own error
		// text.
		if (mFunderKey == null && mFunderDualPane.getSelected().isEmpty())
			return "must select at least one payer";

        return mDateRangeCntl.getErrorMessage("start date", "end date");
    }

    public RequestResponse issueActionRequest() {
        FunderDBKey[] funderKeys = getSelectedFunderKeys();
        DayDate startDay = mDateRangeCntl.getStartDay();
        DayDate endDay = mDateRangeCntl.getEndDay();
        // The array always has exactly one element, which is null when the combo reports no
        // selected key.
        ClinicLocationDBKey[] ownerLocKeys =  { getSelectedLocationKey() };
        ClinicLocationDBKey entryLocKey = mEntryLocKey;
        IClientRequest request = new BillingCRG.CreateAllInvoiceAdvicesCR (funderKeys,
                startDay, endDay, ownerLocKeys, entryLocKey, new DayDate (new Date()));
        RequestResponse response = SchedulingClient.issueRequest (request);

        return response;
    }

    /////////////////////////////////////////////////////////////////////
    // private functions
    /////////////////////////////////////////////////////////////////////

    private FunderDBKey[] getSelectedFunderKeys() {
        if (mFunderKey == null) {
        	Collection selected = mFunderDualPane.getSelected();
            // Passing a presized FunderDBKey array makes toArray return that typed array instead
            // of Object[], so the cast succeeds.
            return (FunderDBKey[]) selected.toArray (new FunderDBKey[selected.size()]);
        } else
            return new FunderDBKey[] {mFunderKey};
    }

    /**
     * @return the selected location or null if none
     */
    private ClinicLocationDBKey getSelectedLocationKey() {
        return (ClinicLocationDBKey)mLocCombo.getSelectedDBKey();
    }
}
