/*
 * Builds a Swing panel for querying payer (funder) account entries by payer, posting location,
 * effective date range, entry types, statuses and who bills the transfer, and shows the results in
 * a FunderAccountEntryTablePanel. Its IThreadedComponent lifecycle runs in order: initBeforeData
 * builds the controls and their sync listeners, getDataInBackground loads payer keys, location
 * keys and the payer query authorization, and initAfterData fills the combo boxes, attaches the
 * combo listeners and sets mControlsInitialized. The GO action reads the controls in
 * beforeBackgroundThread, issues the request in inBackgroundThread and fills the table in
 * afterBackgroundThread. setCriteria and runQuery drive the same controls and action from outside,
 * but only after initAfterData has run.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberDualListPane;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Owns one JPanel holding every control; the package-private fields are shared with the query
 * action and listeners created in addListeners and initAfterData.
 */
public class FunderAccountPanel implements IThreadedComponent {

	private JPanel mPanel;
	private JLabel mMessageLabel;

	FunderAccountEntryTablePanel mTablePanel;
	DBKeyComboBox mFunderComboBox;
	DBKeyComboBox mLocationComboBox;
	DateRangeControl mEffectiveDateRangeControl;
	NumberDualListPane mTypeList;
	NumberDualListPane mStatusList;
	private JCheckBox mSelectedPendingStatesCheckBox;
	private JCheckBox mSelectedAllStatesCheckBox;
	private JCheckBox mSelectedAllTypesCheckBox;
	private JRadioButton mHandledByClinicLocationRadioButton;
	private JRadioButton mHandledByHeadOfficeRadioButton;
	private JRadioButton mHandledByBoth;
	private JButton mQueryButton;
	
	/**
	 * Taken from the single authorization check in getDataInBackground and passed to both the
	 * location combo and the table panel in initAfterData.
	 */
	private boolean mHasGlobalFunderAuth = false;
	/**
	 * Null until getDataInBackground loads it; initAfterData reads it, so it must not run before a
	 * successful load.
	 */
	private FunderDBKey[] mFunderKeys=null;
	private Collection<ClinicLocationDBKey> mLocationKeys=null;
	/**
	 * Guards setCriteria and runQuery; it is set only as the last step of initAfterData, once the
	 * combos are filled and their listeners attached.
	 */
	private boolean mControlsInitialized=false;
	/**
	 * The fixed set of status bytes that the Pending check box selects; order does not matter
	 * because it is only compared by size and containsAll.
	 */
	private static final Byte[] PENDING_STATES=new Byte[]{new Byte((byte) 6), new Byte((byte) 7), new Byte((byte) 13),new Byte((byte) 14), new Byte((byte) 12),
			  new Byte((byte) 2),new Byte((byte) 1),new Byte((byte) 0),new Byte((byte) 4),new Byte((byte) 3),new Byte((byte) 5)};

	/**
	 * Returns true only when the selection is exactly the pending set. With all eleven pending
	 * states selected it returns true. With those eleven plus one more, the size is 12 and it
	 * returns false. With ten of them, containsAll fails. Null returns false.
	 */
	private static boolean isPendingSelection(Collection<?> states) {
		return states != null && states.size() == PENDING_STATES.length
				&& states.containsAll(Arrays.asList(PENDING_STATES));
	}

	/**
	 * Grid of the main panel: odd columns and rows are gaps, and content sits in even cells. Row 2
	 * holds the payer, 4 the location, 6 the date range, 8 the type and status lists, 10 the
	 * handled-by choice, 12 the GO button, 14 the table and 16 the message. Row 14 is the only
	 * content row that grows vertically, so the table takes any extra height.
	 */
	private void createLayout() {
		LNFDefaults defaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
		mPanel = new GradientPanel(defaults.hiBackground(), defaults.lowBackground());
		mPanel.setLayout(new FormLayout(
				new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow(1.0)"),
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow(1.0)"),
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,

						FormFactory.UNRELATED_GAP_ROWSPEC, RowSpec.decode("fill:default"),
						FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
						RowSpec.decode("fill:default:grow(1.0)"),
						FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC }));

		JLabel payerLabel = new JLabel("Payer");
		mPanel.add(payerLabel, new CellConstraints(2, 2));
		mFunderComboBox = new DBKeyComboBox(new FunderListCellRenderer(), true);
		// Spanning 15 columns from column 4 reaches column 18, the last content column, so the
		// combo lines up with the right edge of the date row.
		mPanel.add(mFunderComboBox, new CellConstraints(4, 2, 15, 1));

		// next line
		JLabel postedToLabel = new JLabel("Posted To");
		mPanel.add(postedToLabel, new CellConstraints(2, 4));
		mLocationComboBox = new DBKeyComboBox(new NamedListCellRenderer(30),true);
		mPanel.add(mLocationComboBox, new CellConstraints(4, 4, 15, 1));

		// next line....

		mEffectiveDateRangeControl = new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_RECENT);
		JLabel postedLabel = new JLabel("Effective");
		mPanel.add(postedLabel, new CellConstraints(2, 6));
		mPanel.add(mEffectiveDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 6));

		mPanel.add(mEffectiveDateRangeControl.getRecentButton(), new CellConstraints(6, 6));
		mPanel.add(mEffectiveDateRangeControl.getMonthToDateButton(), new CellConstraints(8, 6));
		mPanel.add(mEffectiveDateRangeControl.getLastMonthButton(), new CellConstraints(10, 6));
		mPanel.add(mEffectiveDateRangeControl.getYearToDateButton(), new CellConstraints(12, 6));
		mPanel.add(mEffectiveDateRangeControl.getLastYearButton(), new CellConstraints(14, 6));
		mPanel.add(mEffectiveDateRangeControl.getOtherDatesButton(), new CellConstraints(16, 6));
		mPanel.add(mEffectiveDateRangeControl.getAllDatesCheckBox(),
				new CellConstraints(18, 6, CellConstraints.LEFT, CellConstraints.TOP));

		// Copies the type options into a list of its own for the dual list pane.
		ArrayList<Number> allTypes = new ArrayList<Number>(Arrays.asList(AccountEntry.TYPES));
		// Orders types by their rendered display name rather than by byte value, so the list reads
		// alphabetically as the user sees it.
		Comparator<Number> typeComp = new Comparator<Number>() {
			@Override
			public int compare(Number o1, Number o2) {
				byte type1 = o1.byteValue();
				byte type2 = o2.byteValue();
				String name1 = AccountEntryTypeTableCellRenderer.render(type1);
				String name2 = AccountEntryTypeTableCellRenderer.render(type2);
				return name1.compareTo(name2);
			}
		};
		JPanel typesPanel = new JPanel();
		typesPanel.setOpaque(false);
		typesPanel.setLayout(new FormLayout(
				new ColumnSpec[] { ColumnSpec.decode("default:grow(1.0)"), FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("default:grow(1.0)"), },
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, RowSpec.decode("fill:default:grow(1.0)"), }));

		JLabel typeLabel = new JLabel("Type");
		typesPanel.add(typeLabel, new CellConstraints(1, 1));
		mSelectedAllTypesCheckBox = new JCheckBox("All", false);
		mSelectedAllTypesCheckBox.setOpaque(false);
		typesPanel.add(mSelectedAllTypesCheckBox, new CellConstraints(3, 1, CellConstraints.RIGHT, CellConstraints.CENTER));
		// Starts with nothing selected; the All check box clicked at the end of addListeners then
		// selects every type.
		mTypeList = new NumberDualListPane(null,null,allTypes, new ArrayList(), new AccountEntryTypeListCellRenderer(3), typeComp, false, new Dimension(200, 100));
		mTypeList.setVisibleRowCount(5);
		typesPanel.add(mTypeList, new CellConstraints(1, 2, 3, 1));
		mPanel.add(typesPanel, new CellConstraints(2, 8, 7, 1, CellConstraints.LEFT, CellConstraints.TOP));

		// Orders statuses by byte value. The cast requires every option to be a Byte; any other
		// Number would throw ClassCastException.
		Comparator<Number> statusComp = new Comparator<Number>() {
			@Override
			public int compare(Number o1, Number o2) {
				return ((Byte) o1).compareTo((Byte) o2);
			}
		};
		JPanel statusPanel = new JPanel();
		statusPanel.setOpaque(false);
		statusPanel.setLayout(new FormLayout(
				new ColumnSpec[] { ColumnSpec.decode("default:grow(1.0)"), FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, },
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, RowSpec.decode("fill:default:grow(1.0)"), }));

		JLabel statusLabel = new JLabel("Status");
		statusPanel.add(statusLabel, new CellConstraints(1, 1));
		mSelectedPendingStatesCheckBox = new JCheckBox("Pending", false);
		mSelectedPendingStatesCheckBox.setOpaque(false);
		statusPanel.add(mSelectedPendingStatesCheckBox, new CellConstraints(3, 1, CellConstraints.RIGHT, CellConstraints.CENTER));
		mSelectedAllStatesCheckBox = new JCheckBox("All", false);
		mSelectedAllStatesCheckBox.setOpaque(false);
		statusPanel.add(mSelectedAllStatesCheckBox, new CellConstraints(5, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		List<Number> allStates = new ArrayList<Number>(Arrays.asList(AccountEntry.STATES));
		mStatusList = new NumberDualListPane(null, null, allStates, new ArrayList(), new AccountEntryStatusListCellRenderer(true), statusComp, false, new Dimension(200, 100));
		mStatusList.setVisibleRowCount(5);
		statusPanel.add(mStatusList, new CellConstraints(1, 2, 5, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		// Starts in column 10 and spans 9 columns to column 18, beside the type panel that covers
		// columns 2 through 8.
		mPanel.add(statusPanel, new CellConstraints(10, 8, 9, 1, CellConstraints.LEFT, CellConstraints.TOP));

		mPanel.add(getHandledByFilterPanel(), new CellConstraints(2, 10, 17, 1));

		mQueryButton = ButtonManager.createButton("GO");
		mPanel.add(mQueryButton, new CellConstraints(8, 12));

		mTablePanel = new FunderAccountEntryTablePanel();
		mPanel.add(mTablePanel, new CellConstraints(2, 14, 17, 1));
		mMessageLabel = new JLabel();
		mPanel.add(mMessageLabel, new CellConstraints(6, 16, 10, 1));
	}
	
	/**
	 * Builds the handled-by row. Its three radio buttons share a ButtonGroup, so selecting one
	 * clears the others. Both starts selected, which the query maps to PayHandlerType.ANY.
	 */
	private JPanel getHandledByFilterPanel() {
		JPanel handledByFilterPanel = new JPanel();
		handledByFilterPanel.setOpaque(false);
		handledByFilterPanel.setLayout(new FormLayout(
			new ColumnSpec[] {
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
			},
			new RowSpec[] {
				FormFactory.DEFAULT_ROWSPEC,
			}
		));
		
		JLabel handledByLabel = new JLabel("Show transfers to be billed by:");
		handledByFilterPanel.add(handledByLabel, new CellConstraints(1, 1));
		
		mHandledByClinicLocationRadioButton = new JRadioButton("Clinic Location", false);
		mHandledByClinicLocationRadioButton.setOpaque(false);
		handledByFilterPanel.add(mHandledByClinicLocationRadioButton, new CellConstraints(3,1));
		
		mHandledByHeadOfficeRadioButton = new JRadioButton("Head Office", false);
		mHandledByHeadOfficeRadioButton.setOpaque(false);
		handledByFilterPanel.add(mHandledByHeadOfficeRadioButton, new CellConstraints(5,1));
		
		mHandledByBoth = new JRadioButton("Both", true);
		mHandledByBoth.setOpaque(false);
		handledByFilterPanel.add(mHandledByBoth, new CellConstraints(7,1));
		
		ButtonGroup handledByButtonGroup = new ButtonGroup();
		handledByButtonGroup.add(mHandledByClinicLocationRadioButton);
		handledByButtonGroup.add(mHandledByHeadOfficeRadioButton);
		handledByButtonGroup.add(mHandledByBoth);
		
		return handledByFilterPanel;
	}

	/**
	 * Must run after createLayout, because it captures the controls into finals used by the
	 * anonymous listeners. The check boxes and the two dual lists keep each other in step in both
	 * directions.
	 */
	private void addListeners() {

		final JCheckBox selectPendingCheckBox = mSelectedPendingStatesCheckBox;
		final JCheckBox selectAllStatesCheckBox = mSelectedAllStatesCheckBox;
		final JCheckBox selectAllTypesCheckBox = mSelectedAllTypesCheckBox;
		final NumberDualListPane statusList = mStatusList;
		final NumberDualListPane typeList = mTypeList;

		mQueryButton.addActionListener(new AbstractThreadedAction(getComponent(), "Query") {
			// These fields hold a snapshot of the criteria taken in beforeBackgroundThread, so the
			// background request does not read Swing controls.
			FunderDBKey mFunderKey;
			ClinicLocationDBKey mLocationKey;
			DayDate mStartDay;
			DayDate mEndDay;
			Byte[] mTypes;
			Byte[] mStates;
			PayHandlerType mPayHandlerType;
			AccountEntry[] mEntries;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// Date validation runs first, so an invalid range returns an error before the
				// message or table is touched.
				String errMsg = mEffectiveDateRangeControl.getErrorMessage("start", "end");
				if (errMsg != null) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, errMsg);
				}

				showMessage("", false);
				mFunderKey = (FunderDBKey) mFunderComboBox.getSelectedDBKey();
				// The table panel is told which payer and location are being queried before its
				// rows are cleared.
				mTablePanel.setOwnerKey(mFunderKey);
				mLocationKey = (ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
				mTablePanel.setClinicLocationKeyQueried(mLocationKey);
				mTablePanel.clearTableItems();
				mStartDay = mEffectiveDateRangeControl.getStartDay();
				mEndDay = mEffectiveDateRangeControl.getEndDay();

				// No types or all types selected: query without a type filter
				Collection<?> selectedTypeList = mTypeList.getSelected();
				mTypes = selectedTypeList.toArray(new Byte[selectedTypeList.size()]);
				// Only counts are compared. For example, zero selected gives null, every one of
				// AccountEntry.TYPES selected gives null, and three selected gives a three-element
				// array. This assumes the selection only holds entries from TYPES.
				mTypes = ((mTypes.length == 0) || mTypes.length == AccountEntry.TYPES.length ? null : mTypes);

				// No statuses or all statuses selected: query without a status filter
				Collection<?> selectedStatusList = mStatusList.getSelected();
				mStates = selectedStatusList.toArray(new Byte[selectedStatusList.size()]);
				mStates = ((mStates.length == 0) || mStates.length == AccountEntry.STATES.length ? null : mStates);
				
				// When Both is selected, the else branch sends ANY.
				if (mHandledByClinicLocationRadioButton.isSelected()) {
					mPayHandlerType = PayHandlerType.CLINIC;
				}
				else if (mHandledByHeadOfficeRadioButton.isSelected()) {
					mPayHandlerType = PayHandlerType.HEAD_OFFICE;
				}
				else {
					mPayHandlerType = PayHandlerType.ANY;
				}

				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) {
			    // Built only from the snapshot fields. A response that is not okay is returned
			    // as-is, without reading its detail.
			    RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.QueryFunderAccountEntriesCR(mFunderKey,
						mLocationKey, mStartDay, mEndDay, mTypes, mStates, mPayHandlerType));
			    if (!response.isOkay()) {
			    	return response;
			    }
				// On success the response detail is expected to be an AccountEntry array.
				mEntries = (AccountEntry[]) response.getDetail();
				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {
				// Passes the queried start and end days to the table as dates along with the rows.
				mTablePanel.setTableItems(mEntries);
				mTablePanel.setSelectedFromDate(DayDate.toDate(mStartDay));
				mTablePanel.setSelectedToDate(DayDate.toDate(mEndDay));
			}
		});

		// user selected All PendingStates
		selectPendingCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selecting Pending unticks All and replaces the status selection with exactly
				// PENDING_STATES. Unticking it clears the status selection by passing null.
				if (selectPendingCheckBox.isSelected()) {
					selectAllStatesCheckBox.setSelected(false);
					statusList.setSelected(PENDING_STATES);
				} else {
					statusList.setSelected((Collection) null);
				}
			}
		});

		// user selected All States
		selectAllStatesCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Mirrors the Pending box. Ticking All unticks Pending and selects every option,
				// and unticking clears the selection.
				if (selectAllStatesCheckBox.isSelected()) {
					selectPendingCheckBox.setSelected(false);
					statusList.setSelected(statusList.getAllOptions());
				} else {
					statusList.setSelected((Collection) null);
				}
			}
		});

		// user selected All Types
		selectAllTypesCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (selectAllTypesCheckBox.isSelected()) {
					typeList.setSelected(typeList.getAllOptions());
				} else {
					typeList.setSelected((Collection) null);
				}
			}
		});

		// user selected one or more statuses.
		statusList.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Recomputes both check boxes from the actual selection, so manual edits keep them
				// truthful. Removing one state from a full selection unticks All, and a selection
				// equal to the pending set ticks Pending.
				Collection selectedStates = statusList.getSelected();
				selectPendingCheckBox.setSelected(isPendingSelection(selectedStates));

				Collection unselectedStates = statusList.getUnselected();
				// All counts as selected when nothing is left unselected; a null unselected
				// collection is treated the same as an empty one.
				selectAllStatesCheckBox.setSelected((unselectedStates == null || unselectedStates.size() == 0));
			}
		});

		// user selected one or more types.
		typeList.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same rule as for statuses: All is ticked only when no type remains unselected.
				Collection unselected = typeList.getUnselected();
				selectAllTypesCheckBox.setSelected((unselected == null || unselected.size() == 0));
			}
		});

		// start with all statuses and all types selected
		selectAllStatesCheckBox.doClick();
		selectAllTypesCheckBox.doClick();

	}

	/**
	 * Errors show red on white. Other messages show black on the panel background, and an empty
	 * message clears the label.
	 */
	void showMessage(String message, boolean error) {
		mMessageLabel.setForeground(error ? Color.red : Color.black);
		mMessageLabel.setBackground(error ? Color.white : getComponent().getBackground());
		mMessageLabel.setText(message);
	}
	
	/**
	 * Always resets the choice to Both, even when enabling, so disabling the radios leaves the
	 * query at PayHandlerType.ANY.
	 */
	void setHandledBySelectionEnabled(boolean enabled) {
		mHandledByClinicLocationRadioButton.setEnabled(enabled);
		mHandledByHeadOfficeRadioButton.setEnabled(enabled);
		mHandledByBoth.setEnabled(enabled);
		mHandledByBoth.setSelected(true);
	}
	
	// Sets the query criteria explicitly
	public void setCriteria(FunderQueryCriteria criteria) {
		// Requires initAfterData to have completed; before that the combos have no items to
		// select.
		if (!mControlsInitialized) {
			throw new IllegalStateException("Controls are not initialized yet, call initAfterData() method first");
		}
		
		if (criteria.getDatesRange() != null) {
			mEffectiveDateRangeControl.setRange(criteria.getDatesRange());
		}
		
		if (criteria.getFunderDBKey() != null) {
			mFunderComboBox.setSelectedItem(criteria.getFunderDBKey());
		}
		
		if (criteria.getClinicLocDbKey() != null) {
			mLocationComboBox.setSelectedItem(criteria.getClinicLocDbKey());
		}
		
		if (criteria.getPayHandlerType() != null) {
			switch (criteria.getPayHandlerType()) {
				case ANY: mHandledByBoth.setSelected(true); break;
				case CLINIC: mHandledByClinicLocationRadioButton.setSelected(true); break;
				case HEAD_OFFICE: mHandledByHeadOfficeRadioButton.setSelected(true); break;
			}		
		}
		
		if (criteria.getTypes() != null) {
			mTypeList.setSelected(criteria.getTypes());
			
			Collection unselected = mTypeList.getUnselected();
			mSelectedAllTypesCheckBox.setSelected((unselected == null || unselected.size() == 0));
		}
		
		if (criteria.getStatuses() != null) {
			mStatusList.setSelected(criteria.getStatuses());
			mSelectedPendingStatesCheckBox.setSelected(isPendingSelection(mStatusList.getSelected()));

			Collection unselected = mStatusList.getUnselected();
			mSelectedAllStatesCheckBox.setSelected((unselected == null || unselected.size() == 0));		
		}
	}
	
	// Runs the query with the current criteria
	public void runQuery() {
		if (!mControlsInitialized) {
			throw new IllegalStateException("Controls are not initialized yet, call initAfterData() method first");
		}

		mQueryButton.doClick();
	}
	
	// interface implementation
	
	@Override
	public JComponent getComponent() {
		return mPanel;
	}
	
	@Override
	public void initBeforeData() {
		// Layout must come first because addListeners reads the controls that createLayout
		// creates.
		createLayout();
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground() {
		// If either key list fails to load, this returns an error response and skips the
		// authorization check.
		mFunderKeys = BillingClient.getFunderKeys(false);
		if (mFunderKeys == null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load payers");
		}

		mLocationKeys = ClinicClient.getClinicLocationKeys();
		if (mLocationKeys == null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load locations");
		}
		// Checks query permission for a single FunderDBKey, so result index 0 belongs to that key.
		// Global payer authorization means it is authorized for every location.
		IDBKey[] queryPermissionKeys=new IDBKey[] {new FunderDBKey()};
		AuthCheckResult[] authCheckResults=UtilityClient.checkAuthForQuery(queryPermissionKeys);
		mHasGlobalFunderAuth=authCheckResults[0].isAuthorizedForAllLocation();
		
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		// Uses the keys loaded by getDataInBackground. The table gets the combo's initial payer
		// before any listener exists.
		mFunderComboBox.replaceAllItems(Arrays.asList(mFunderKeys));
		mLocationComboBox.replaceAllItems(mLocationKeys, mHasGlobalFunderAuth);
		
		mTablePanel.setGlobalAccountEntryAuth(mHasGlobalFunderAuth);
		
		FunderDBKey funderKey=(FunderDBKey)mFunderComboBox.getSelectedDBKey();
		mTablePanel.setOwnerKey(funderKey);

		// Preselects the user's default entry location. The combo listeners are attached only
		// after these initial selections, so the initial selections cannot trigger them.
		ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
		mLocationComboBox.setSelectedItem(userLocKey, false);
		ClinicLocationDBKey locationKey = (ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
		mTablePanel.setClinicLocationKeyQueried(locationKey);

		// On a location change, the table is told the new location. The handled-by radios stay
		// enabled only if that location shows head-office bills on payment plans, and they stay
		// enabled when no location is chosen. setHandledBySelectionEnabled then resets the choice
		// to Both.
		mLocationComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				ClinicLocationDBKey locationKey = (ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
				mTablePanel.setClinicLocationKeyQueried(locationKey);
				boolean handlersSelectEnabled = true;
				if (locationKey != null) {
					ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation(locationKey);
					handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
				}
				setHandledBySelectionEnabled(handlersSelectEnabled);
			}
		});

		mFunderComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				FunderDBKey funderKey = (FunderDBKey) mFunderComboBox.getSelectedDBKey();
				mTablePanel.setOwnerKey(funderKey);
			}

		});
		
		// Set last, so setCriteria and runQuery work only once the combos are filled and every
		// listener is in place.
		mControlsInitialized=true;
	}

}
