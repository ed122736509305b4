/*
 * Builds a Swing panel that searches billing account entries by entry and posting location,
 * effective and provided date ranges, posting user, entry types, statuses, payment type and who
 * handles the bill, then shows the matches in a FinancialQueryTablePanel. The panel follows the
 * IThreadedComponent sequence: initBeforeData builds the widgets and wires listeners,
 * getDataInBackground loads location keys, payment types, authorisation and defaults, and
 * initAfterData pours them into the combo boxes. The GO button runs a threaded action that reads
 * the filters, issues a QueryAccountEntriesCR through SchedulingClient and loads the returned
 * entries into the table. Listeners keep the All and Pending checkboxes in step with the dual
 * lists, and the location combos decide whether the handled-by radio buttons are enabled.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberDualListPane;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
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
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Fields prefixed mHeadOfficeBills and the loaded key collections are written by
 * getDataInBackground and later read on the UI side, so they carry state between the loading
 * phases and the listeners.
 */
public class FinancialQueryPanel implements IThreadedComponent {
	private JPanel mPanel;
	private JLabel mMessageLabel = new JLabel(" ");
	
    /**
     * Result table; its entries are cleared before each query and replaced when the query
     * finishes.
     */
    FinancialQueryTablePanel mTablePanel;

    /**
     * Created with an "<All>" item; a null selected key from either location combo counts as no
     * location filter in the query's criteria check.
     */
    DBKeyComboBox mEntryLocationComboBox;
    DBKeyComboBox mOwnerLocationComboBox;
    DBKeyComboBox mPayTypeComboBox;

	private SearchResourceControl mUserResourceCtrl;	
	DateRangeControl mEffectiveDateRangeControl;
	DateRangeControl mProvidedDateRangeControl;

	NumberDualListPane mTypeList;	
	NumberDualListPane mStatusList;

	private JButton mQueryButton;
	private JCheckBox mSelectedPendingStatesCheckBox;
	private JCheckBox mSelectedAllStatesCheckBox;
	private JCheckBox mSelectedAllTypesCheckBox;
	private JRadioButton mHandledByClinicLocationRadioButton;
	private JRadioButton mHandledByHeadOfficeRadioButton;
	private JRadioButton mHandledByBoth;
	
    /**
     * Stays null until getDataInBackground succeeds; initAfterData passes it to both location
     * combos.
     */
    private Collection mLocationKeys = null;
    private Collection mPaymentKeys = null;
	private ResourceDBKey[] mUserResourceKeys;
	/**
	 * Read from the first auth check result; it decides the second argument of the owner combo's
	 * replaceAllItems (the entry combo always gets true) and is forwarded to the table panel.
	 */
	private boolean mHasGlobalAccountEntryAuth = false;	
	/**
	 * These two flags are ORed to enable the handled-by radio buttons; each is recomputed when its
	 * location combo changes.
	 */
	private boolean mHeadOfficeBillsSupportedByOwnerLoc = false;	
	private boolean mHeadOfficeBillsSupportedByEntryLoc = false;	
    /**
     * Filled from SchedulingClient.getDefaultEntryLocationKey and preselected in the owner
     * ("Posted To") combo.
     */
    private ClinicLocationDBKey mDefaultOwnerLocation;

	// UI
	private void createLayout() {
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		mPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
        
		FormLayout layout = new FormLayout(
				new ColumnSpec[] {FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow(1.0)"),
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow(1.0)"),
						FormFactory.RELATED_GAP_COLSPEC},
				new RowSpec[] {FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:default"),
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:default:grow(1.0)"),
						FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC});
		mPanel.setLayout(layout);
		
		//add in entry clinic location quers
		JLabel enteredAtLabel = new JLabel("Entered At");
		mPanel.add(enteredAtLabel, new CellConstraints(2, 2));
		
		mEntryLocationComboBox = new DBKeyComboBox(new LinkedList(), new NamedListCellRenderer(70), 
                "<All>");
		// A span of 15 columns starting at column 4 stretches the combo through column 18, the
		// last content column.
		mPanel.add(mEntryLocationComboBox, new CellConstraints(4, 2, 15, 1));

		// adds lone clinic owner location query
		JLabel postedToLabel = new JLabel("Posted To");
		mPanel.add(postedToLabel, new CellConstraints(2, 4));
		
		mOwnerLocationComboBox = new DBKeyComboBox(new LinkedList(), new NamedListCellRenderer(70), 
                "<All>");
		mPanel.add(mOwnerLocationComboBox, new CellConstraints(4, 4, 15, 1));

		//add in effective datebetween quers
		JLabel effectiveLabel = new JLabel("Effective");
		mPanel.add(effectiveLabel, new CellConstraints(2, 6));
		
		// The effective range is built with INIT_RECENT while the provided range below uses
		// INIT_NONE; otherwise the two controls are built and laid out the same way.
		mEffectiveDateRangeControl = 
            new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_RECENT);
		
		// The range editor sits in column 4, the preset buttons fill columns 6 to 16, and the
		// all-dates checkbox sits top-left in column 18.
		mPanel.add(mEffectiveDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 6));
		mPanel.add(mEffectiveDateRangeControl.getRecentButton(), new CellConstraints(6, 6));
		mPanel.add(mEffectiveDateRangeControl.getMonthToDateButton(), new CellConstraints(8, 6));
		mPanel.add(mEffectiveDateRangeControl.getLastMonthButton(), new CellConstraints(10, 6));
		mPanel.add(mEffectiveDateRangeControl.getYearToDateButton(), new CellConstraints(12, 6));
		mPanel.add(mEffectiveDateRangeControl.getLastYearButton(), new CellConstraints(14, 6));
		mPanel.add(mEffectiveDateRangeControl.getOtherDatesButton(), new CellConstraints(16, 6));
        mPanel.add(mEffectiveDateRangeControl.getAllDatesCheckBox(), 
				new CellConstraints(18, 6, CellConstraints.LEFT, CellConstraints.TOP));

		//add in provided datebetween quers
		JLabel providedLabel = new JLabel("Provided");
		mPanel.add(providedLabel, new CellConstraints(2, 8));
		
		mProvidedDateRangeControl = 
            new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_NONE);

		mPanel.add(mProvidedDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 8));
		mPanel.add(mProvidedDateRangeControl.getRecentButton(), new CellConstraints(6, 8));
		mPanel.add(mProvidedDateRangeControl.getMonthToDateButton(), new CellConstraints(8, 8));
		mPanel.add(mProvidedDateRangeControl.getLastMonthButton(), new CellConstraints(10, 8));
		mPanel.add(mProvidedDateRangeControl.getYearToDateButton(), new CellConstraints(12, 8));
		mPanel.add(mProvidedDateRangeControl.getLastYearButton(), new CellConstraints(14, 8));
		mPanel.add(mProvidedDateRangeControl.getOtherDatesButton(), new CellConstraints(16, 8));
        mPanel.add(mProvidedDateRangeControl.getAllDatesCheckBox(), 
				new CellConstraints(18, 8, CellConstraints.LEFT, CellConstraints.TOP));

		// user resource filter
        Resource resourceWithValues = new Resource();
        resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
        resourceWithValues.setRelatedUser(new UserDBKey(-1));

        Resource resourceWithFilters = new Resource();
        resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);

        mPanel.add(new JLabel("Posted By"), 
				new CellConstraints(2, 10));
        // The key selected here becomes mUserResourceKey in the query; its choices are replaced in
        // initAfterData with the keys loaded in the background.
        mUserResourceCtrl = new SearchResourceControl("Posting Resource Search",
                resourceWithValues, resourceWithFilters, 15, 20,
                true, false, 
				false, //dont show resource, just user
				false, 
				null, //use default resource type (active)
                true, true);
		new DBKeyComboBox(new NamedListCellRenderer(15), true);
		mPanel.add(mUserResourceCtrl.getComponent(), 
				new CellConstraints(4, 10));

    	// add in entry type and status quers
        ArrayList<Number> allTypes = new ArrayList<Number>(java.util.Arrays.asList(AccountEntry.TYPES));        
        // Orders types by their rendered display names rather than by numeric value, so the type
        // list reads alphabetically.
        Comparator<Number> typeComp = new Comparator<Number>() {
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
		typesPanel.setLayout(
				   new FormLayout(
				               new ColumnSpec[] {ColumnSpec.decode("default:grow(1.0)"), 
				            		   			 FormFactory.RELATED_GAP_COLSPEC, 
				            		   			 ColumnSpec.decode("default:grow(1.0)")},
				               new RowSpec[] {FormFactory.DEFAULT_ROWSPEC, 
				            		   		  RowSpec.decode("fill:default:grow(1.0)")}));
		JLabel typeLabel = new JLabel("Type");
        typesPanel.add(typeLabel, new CellConstraints(1,1));

        mSelectedAllTypesCheckBox = new JCheckBox("All", false);
        mSelectedAllTypesCheckBox.setOpaque(false);
        typesPanel.add(mSelectedAllTypesCheckBox, 
        		new CellConstraints(3,1, CellConstraints.RIGHT, CellConstraints.CENTER));
		
		// The list pane receives every type as an option plus an empty list, and uses typeComp to
		// order its entries.
		mTypeList = new NumberDualListPane(null, null, allTypes, new ArrayList(),
                new AccountEntryTypeListCellRenderer(7), typeComp, false, new Dimension(170, 60));
        mTypeList.setVisibleRowCount(3);
        typesPanel.add(mTypeList,
                new CellConstraints(1,2,3,1));
       
        // Casts straight to Byte, so every value in AccountEntry.STATES must be a Byte or this
        // comparator and the toArray(new Byte[...]) in the query throw ClassCastException.
        Comparator<Number> statusComp = new Comparator<Number>() {
        	public int compare(Number o1, Number o2) {
        		return ((Byte)o1).compareTo((Byte)o2);
        	}
        };
        
        // (scrol) pane extent is controlled by row and col span in layout statement, not the 
        // preferred size. So preferred size is the minimum size
		JPanel statusPanel = new JPanel();
		statusPanel.setOpaque(false);
        statusPanel.setLayout(
        				new FormLayout(
        						new ColumnSpec[] {ColumnSpec.decode("default:grow(1.0)"), 
        								          FormFactory.RELATED_GAP_COLSPEC, 
        								          FormFactory.DEFAULT_COLSPEC, 
        								          FormFactory.RELATED_GAP_COLSPEC,
        								          FormFactory.DEFAULT_COLSPEC},
        						new RowSpec[] {FormFactory.DEFAULT_ROWSPEC, 
        									   RowSpec.decode("fill:default:grow(1.0)")}));
        JLabel statusLabel = new JLabel("Status");
        statusPanel.add(statusLabel, new CellConstraints(1,1));
		
        mSelectedPendingStatesCheckBox = new JCheckBox("Pending", false);
        mSelectedPendingStatesCheckBox.setOpaque(false);
        statusPanel.add(mSelectedPendingStatesCheckBox, 
        		new CellConstraints(3, 1, CellConstraints.RIGHT, CellConstraints.CENTER));
        
        mSelectedAllStatesCheckBox = new JCheckBox("All", false);
        mSelectedAllStatesCheckBox.setOpaque(false);
        statusPanel.add(mSelectedAllStatesCheckBox,
        		new CellConstraints(5, 1, CellConstraints.LEFT, CellConstraints.CENTER));
        
        List<Number> allStates = new ArrayList<Number>(java.util.Arrays.asList(AccountEntry.STATES));
        mStatusList = new NumberDualListPane(null, null, allStates, new ArrayList(), 
        		new AccountEntryStatusListCellRenderer(true), statusComp, false, new Dimension(190, 60));
        mStatusList.setVisibleRowCount(3);
        statusPanel.add(mStatusList, 
        		new CellConstraints(1,2, 5, 1, CellConstraints.LEFT, CellConstraints.CENTER));

        // create a single component for both panels
		FormLayout selectorsPaneLayout = new FormLayout(
		        "pref:grow, 15dlu, pref:grow", 
		        "pref");
		selectorsPaneLayout.setRowGroups(new int[][]{{1}});		
		JPanel selectorsPane = new JPanel();
		selectorsPane.setOpaque(false);
		selectorsPane.setLayout(selectorsPaneLayout);        
		
		CellConstraints cc = new CellConstraints();
		selectorsPane.add(typesPanel, cc.xy(1,1));			
        selectorsPane.add(statusPanel, cc.xy(3,1));			

        // add the panel to the main panel
        mPanel.add(selectorsPane, 				
        		new CellConstraints(2,12, 18,1, CellConstraints.LEFT, CellConstraints.TOP));        
        
        // payment type query
        JLabel payTypeLabel = new JLabel("Payment Type");
        mPanel.add(payTypeLabel, new CellConstraints(2,14));
        
        mPayTypeComboBox = new DBKeyComboBox(new NamedListCellRenderer(15));
        mPanel.add(mPayTypeComboBox, new CellConstraints(4,14));

        // distribution type query
        mPanel.add(getHandledByFilterPanel(), new CellConstraints(8,14, 12, 1));
        
        // do it
		mQueryButton = 
			ButtonManager.createButton("GO");
		
		mPanel.add(mQueryButton, 
				new CellConstraints(8, 16));       

		//add in results table and message       
		mTablePanel = new FinancialQueryTablePanel(true);
		mPanel.add(mTablePanel, 
				new CellConstraints(2, 18, 17, 1));
		
		mMessageLabel = new JLabel();
		mPanel.add(mMessageLabel, new CellConstraints(6, 20, 10, 1));		
	}


    /**
     * Builds the handled-by filter row. The three radio buttons share a ButtonGroup, so selecting
     * one clears the others, and "Both" starts selected. At query time Clinic Location maps to
     * PayHandlerType.CLINIC, Head Office to HEAD_OFFICE, and anything else to ANY.
     */
    private JPanel getHandledByFilterPanel() {
		JPanel handledByFilterPanel = new JPanel();
        handledByFilterPanel.setOpaque(false);
        
        handledByFilterPanel.setLayout(
                new FormLayout(
                        new ColumnSpec[] {FormFactory.DEFAULT_COLSPEC, 
                        				  FormFactory.RELATED_GAP_COLSPEC,
                                          FormFactory.DEFAULT_COLSPEC, 
                                          FormFactory.RELATED_GAP_COLSPEC,
                                          FormFactory.DEFAULT_COLSPEC, 
                                          FormFactory.RELATED_GAP_COLSPEC,
                                          FormFactory.DEFAULT_COLSPEC},
                        new RowSpec[] {FormFactory.DEFAULT_ROWSPEC}));
        
		JLabel handledByLabel = new JLabel("Show transfers to be billed by:");
		handledByFilterPanel.add(handledByLabel, 
				new CellConstraints(1, 1));
        
        mHandledByClinicLocationRadioButton = new JRadioButton("Clinic Location", false);
        mHandledByClinicLocationRadioButton.setOpaque(false);
        handledByFilterPanel.add(mHandledByClinicLocationRadioButton, 
                new CellConstraints(3, 1));

        mHandledByHeadOfficeRadioButton = new JRadioButton("Head Office", false);
        mHandledByHeadOfficeRadioButton.setOpaque(false);
        handledByFilterPanel.add(mHandledByHeadOfficeRadioButton, 
                new CellConstraints(5, 1));
		
		mHandledByBoth = new JRadioButton("Both", true);
		mHandledByBoth.setOpaque(false);
		handledByFilterPanel.add(mHandledByBoth, 
				new CellConstraints(7, 1));
        
        ButtonGroup handledByButtonGroup = new ButtonGroup();
        handledByButtonGroup.add(mHandledByClinicLocationRadioButton);
        handledByButtonGroup.add(mHandledByHeadOfficeRadioButton);
		handledByButtonGroup.add(mHandledByBoth);
		
		return handledByFilterPanel;
	}

	
	// listeners
	private void addListeners() {
		final JCheckBox selectPendingCheckBox = mSelectedPendingStatesCheckBox;
		final JCheckBox selectAllStatesCheckBox = mSelectedAllStatesCheckBox;
		final JCheckBox selectAllTypesCheckBox = mSelectedAllTypesCheckBox;
        final NumberDualListPane statusList = mStatusList;
        final NumberDualListPane typeList = mTypeList;
        // Fixed set of status values that the Pending checkbox selects and that isPendingStates
        // compares against; because the comparison checks size and membership, the order of this
        // array does not matter.
        final Byte[] pendingStates = new Byte[] {
        		new Byte((byte) 6), 
        		new Byte((byte) 7),
        		new Byte((byte) 13),
        		new Byte((byte) 14),
        		new Byte((byte) 12),
        		new Byte((byte) 2),
        		new Byte((byte) 1),
        		new Byte((byte) 0),
        		new Byte((byte) 4),
        		new Byte((byte) 3), 
        		new Byte((byte) 5)
        };
        		
		// query
		mQueryButton.addActionListener(
			new AbstractThreadedAction(getComponent(), "Query") {
				private static final long serialVersionUID = 1L;

				ClinicLocationDBKey mEntryLocKey;
				ClinicLocationDBKey mOwnerLocKey;
				DayDateTime mStartDateTime;
				DayDateTime mEndDateTime;
				DayDateTime mStartProvidedDateTime;
				DayDateTime mEndProvidedDateTime;
				Byte[] mTypes;			
				Byte[] mStates;
                                PayTypeDBKey mPayTypeKey;
                                AccountEntry[] mEntries;
                                ResourceDBKey mUserResourceKey;
			    PayHandlerType mPayHandlerType;
                
				// Returns an OTHER_ERROR response, without touching the table, when the effective
				// range is invalid or no filter is set; otherwise it clears the table and message
				// and returns a default response.
				public RequestResponse beforeBackgroundThread(ActionEvent e) {
				    // validate effective date range
	            	String errMsg = mEffectiveDateRangeControl.getErrorMessage("start", "end");
	            	if (errMsg != null) {
	            		return new RequestResponse(RequestResponse.OTHER_ERROR, errMsg);
	            	}

	            	// get params
	            	mEntryLocKey = (ClinicLocationDBKey) mEntryLocationComboBox.getSelectedDBKey();
					mOwnerLocKey = (ClinicLocationDBKey) mOwnerLocationComboBox.getSelectedDBKey();
	            	
	            	mStartDateTime = mEffectiveDateRangeControl.getStartDayTime();
	            	mEndDateTime = mEffectiveDateRangeControl.getEndDayTime();

	            	mStartProvidedDateTime = mProvidedDateRangeControl.getStartDayTime();
	            	mEndProvidedDateTime = mProvidedDateRangeControl.getEndDayTime();
                                
                    // if nothing or everything is selected, treat as if the user
	            	// did not enter anything
	            	Collection selectedTypeList = mTypeList.getSelected();
	            	mTypes = (Byte[])selectedTypeList.toArray(new Byte[selectedTypeList.size()]);
	            	mTypes = ((mTypes.length != 0) && (mTypes.length != AccountEntry.TYPES.length))?
	            			mTypes : null;

	            	// Statuses use the same none-or-all-means-null rule as types, so choosing
	            	// every status through the All checkbox sends no status filter.
	            	Collection selectedStatusList = mStatusList.getSelected();
	            	mStates =  (Byte[])selectedStatusList.toArray(new Byte[selectedStatusList.size()]);
	            	mStates = ((mStates.length != 0) && (mStates.length != AccountEntry.STATES.length))?
	            			mStates : null;

	            	mPayTypeKey = (PayTypeDBKey)mPayTypeComboBox.getSelectedDBKey();

	                mUserResourceKey = (ResourceDBKey) mUserResourceCtrl.getSelectedKey();
                    
					// The query is refused only when every filter is null. The pay handler choice
					// is not part of this check, so a handled-by selection alone does not count as
					// a criterion.
					if (mEntryLocKey == null && mOwnerLocKey == null && mStartDateTime == null && mEndDateTime == null 
                            && mStartProvidedDateTime == null && mEndProvidedDateTime == null && mTypes == null 
                            && mStates == null && mPayTypeKey == null && mUserResourceKey == null) {
                    	return new RequestResponse(RequestResponse.OTHER_ERROR, "no criteria selected");
                    }

					if (mHandledByClinicLocationRadioButton.isSelected()) {
						mPayHandlerType = PayHandlerType.CLINIC;						
					} else if  (mHandledByHeadOfficeRadioButton.isSelected())	{					
						mPayHandlerType = PayHandlerType.HEAD_OFFICE;
					} else {
						mPayHandlerType = PayHandlerType.ANY;												
					}

	            	// set display
                	mTablePanel.setAccountEntries(new AccountEntry[0]);
	            	System.gc();
					
					showMessage("", false);
					
					return new RequestResponse();
				}
				
				// Converts the four date-times to day dates and sends every filter in one
				// QueryAccountEntriesCR. A response that is not okay is returned as is and leaves
				// mEntries unchanged.
				public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {                    
					DayDate startEffectiveDay = DayDateTime.toDayDate(mStartDateTime);
					DayDate endEffectiveDay = DayDateTime.toDayDate(mEndDateTime);

					DayDate startProvidedDay = DayDateTime.toDayDate(mStartProvidedDateTime);
					DayDate endProvidedDay = DayDateTime.toDayDate(mEndProvidedDateTime);

                    RequestResponse response = SchedulingClient.issueRequest(
                            new BillingCRG.QueryAccountEntriesCR(
                                    mEntryLocKey, mOwnerLocKey, 
                                    mTypes, mPayTypeKey,
                                    startEffectiveDay, endEffectiveDay, 
                                    startProvidedDay, endProvidedDay,
									mStates, 
                                    mUserResourceKey,
									mPayHandlerType
                                    ));
                    
                    if (!response.isOkay()) {
						return response;
                    }

                    // The okay response's detail is expected to be an AccountEntry array; any
                    // other type throws ClassCastException here.
                    mEntries = (AccountEntry[]) response.getDetail();
					
					return response;
				}
                
				// Re-reads the location combos and effective dates when this runs rather than
				// using the values captured before the request, so the table's location and date
				// labels reflect the widgets as they are at completion.
				public void afterBackgroundThread(ActionEvent e) {
					mTablePanel.setAccountEntries(mEntries);
					mTablePanel.setSelectedEntryClinicLocationKey(
							(ClinicLocationDBKey) mEntryLocationComboBox.getSelectedDBKey());
					mTablePanel.setSelectedOwnerClinicLocationKey(
							(ClinicLocationDBKey) mOwnerLocationComboBox.getSelectedDBKey());
					mTablePanel.setSelectedFromDate(mEffectiveDateRangeControl.getStartDate());
					mTablePanel.setSelectedToDate(mEffectiveDateRangeControl.getEndDate());
				}
			});        

	    // pendingStates
		selectPendingCheckBox.addActionListener(            
			new ActionListener() {
	            // Checking Pending clears All and selects exactly the pending states; unchecking
	            // it clears the whole status selection, not just the pending states.
	            public void actionPerformed(ActionEvent e) {
	            	if (selectPendingCheckBox.isSelected()) {
	            		selectAllStatesCheckBox.setSelected(false);            		
	        			statusList.setSelected(pendingStates);
	            	} else {
	        			statusList.setSelected((Collection)null);	            		            		
	            	}
	            }
	        }
		);
		
		// all states listener
		selectAllStatesCheckBox.addActionListener(
			new ActionListener() {
				// Checking All clears Pending and selects every status option; unchecking it
				// clears the selection.
				public void actionPerformed(ActionEvent e) {
                    if (selectAllStatesCheckBox.isSelected()) {
                    	selectPendingCheckBox.setSelected(false);
            			statusList.setSelected(statusList.getAllOptions());          
                    } else {
            			statusList.setSelected((Collection)null);	            		            		
                    }
                }
            }
		);
		
		// select all types list
		selectAllTypesCheckBox.addActionListener(
			new ActionListener() {
				// Types have no Pending shortcut, so this checkbox only selects every type option
				// or none.
				public void actionPerformed(ActionEvent e) {
                    if (selectAllTypesCheckBox.isSelected()) {
                    	typeList.setSelected(typeList.getAllOptions());
                    } else {
                    	typeList.setSelected((Collection)null);
                    }
                }
            }
		);
		
		// status list
		statusList.addActionListener(
			new ActionListener() {
                // True only for an exact match. For example, the 11 pending states plus one more
                // fail the size test, and 11 states with one pending state missing fail the
                // contains loop.
                private boolean isPendingStates(Collection states) {
                	if (states == null) {
                		return false;
                	}
                	
                	if (states.size() != pendingStates.length) {
                		return false;    		
                	}
                	
                	// make sure every pending state is selected
                	for (Byte status: pendingStates) {
                		if (!states.contains(status)) {
                			return false;
                		}
                	}
                    return true;
                }
                                
				// Re-derives both checkboxes after every list change. JCheckBox.setSelected does
				// not fire an ActionEvent, so these updates do not re-enter the checkbox listeners
				// above.
				public void actionPerformed(ActionEvent e) {
                	// if the selected states are all the pending states, select the pending
                	// checkbox
                    Collection selectedStates = statusList.getSelected();
                    selectPendingCheckBox.setSelected(isPendingStates(selectedStates));
                    
                    // if everything is selected, explicitly select the all status check box
                    Collection unselectedStates = statusList.getUnselected();
                    // All is checked when nothing is left unselected, where a null unselected
                    // collection counts as empty.
                    selectAllStatesCheckBox.setSelected((unselectedStates == null 
                            || unselectedStates.size() == 0));
                }
            }
		);
		
		// same for types
		typeList.addActionListener(
			new ActionListener() {
				// Mirrors the status rule: All types is checked exactly when no type remains
				// unselected.
				public void actionPerformed(ActionEvent e) {
                    // if everything is selected, explicitly select the all types check box
                    Collection unselected = typeList.getUnselected();
                    selectAllTypesCheckBox.setSelected((unselected == null 
                            || unselected.size() == 0));
                }
            }
		);
		
		// set default to all
		selectAllStatesCheckBox.doClick();
		selectAllTypesCheckBox.doClick();
		
        // enables the handled-by selection depending on the selected locations
		ActionListener clinicChangeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// 1. determine if bills routed through head office...
				DBKeyComboBox comboBox = (DBKeyComboBox)e.getSource();
				
				// if location is selected, check locally
				ClinicLocationDBKey locationKey = (ClinicLocationDBKey)comboBox.getSelectedDBKey();
				boolean handlersSelectEnabled = false;
				if (locationKey != null) {
					ClinicLocation clinicLocation = 
						ClinicClient.getLocalClinicLocation(locationKey);
					
					if (clinicLocation != null) {
						handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();						
					}
				} else {
					handlersSelectEnabled = true;					
				}
				
				// 2. set owner vs location...
                if (comboBox == mOwnerLocationComboBox) {
    				mHeadOfficeBillsSupportedByOwnerLoc = handlersSelectEnabled;										
                } else {
					mHeadOfficeBillsSupportedByEntryLoc = handlersSelectEnabled;					
                }
                
                // 3. update overall status
                boolean headOfficeBillsEnabled = mHeadOfficeBillsSupportedByOwnerLoc || 
					mHeadOfficeBillsSupportedByEntryLoc;
                setHandledBySelectionEnabled(headOfficeBillsEnabled);
			}
		};
		mOwnerLocationComboBox.addActionListener(clinicChangeListener);
		mEntryLocationComboBox.addActionListener(clinicChangeListener);

	}
	
	/**
	 * Errors show in red on white, while other messages show in black on the panel's own
	 * background colour.
	 */
	void showMessage(String message, boolean error) {
		mMessageLabel.setForeground(error? Color.red : Color.black);
		mMessageLabel.setBackground(error? Color.white : mPanel.getBackground());
		mMessageLabel.setText(message);
	}

    /**
     * Also forces "Both" back on every time, so any location change drops an earlier Clinic or
     * Head Office choice, and the disabled state always queries with PayHandlerType.ANY.
     */
    void setHandledBySelectionEnabled(boolean enabled) {
        mHandledByClinicLocationRadioButton.setEnabled(enabled);
        mHandledByHeadOfficeRadioButton.setEnabled(enabled);
		mHandledByBoth.setEnabled(enabled);
		mHandledByBoth.setSelected(true);
    }
	
    /**
     * Only the table panel is disposed here.
     */
    public void dispose() {
    	mTablePanel.dispose();
    }
    /**
     * Returns null until createLayout has run inside initBeforeData.
     */
    public JComponent getComponent() {
    	return mPanel;
    }
	
	// IThreadedComponent interface
	public void initBeforeData() {
		// The order matters: addListeners reads the widgets and calls getComponent, both of which
		// createLayout must set up first.
		createLayout();
		addListeners();
	}
	
	/**
	 * Loads everything initAfterData needs. It returns an OTHER_ERROR response and stops if the
	 * location keys or the payment type keys come back null; the authorisation, resource and
	 * default-location results are not checked for null.
	 */
	public RequestResponse getDataInBackground() {
        mLocationKeys = ClinicClient.getClinicLocationKeys();

        if (mLocationKeys == null) { 
        	return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load locations");
        }

    		mPaymentKeys = BillingClient.getPaymentTypeKeys();
    		if (mPaymentKeys == null) {
    			return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load payment types");

    		}

		// One permission key is checked, so authCheckResults[0] is its result.
		IDBKey[] queryPermissionKeys = {new AccountEntryDBKey()};
		AuthCheckResult[] authCheckResults = UtilityClient.checkAuthForQuery(queryPermissionKeys);
		mHasGlobalAccountEntryAuth = authCheckResults[0].isAuthorizedForAllLocation();

		mUserResourceKeys = ResourceClient.getUserRelatedResourceKeys(true);

		// The default entry location key becomes the preselected owner location.
		mDefaultOwnerLocation = SchedulingClient.getDefaultEntryLocationKey();
		
    	// get and set head office bills supported
		if (mDefaultOwnerLocation != null) {
			ClinicLocation ownerLocation = ClinicClient.getLocalClinicLocation(mDefaultOwnerLocation);
			mHeadOfficeBillsSupportedByOwnerLoc = ownerLocation != null
					&& ownerLocation.isShowHeadOfficeBillsOnPaymentPlans();
		}

		// Matches the listener's rule for a combo showing "<All>", which is how the entry combo
		// starts.
		mHeadOfficeBillsSupportedByEntryLoc = true;
        
		return new RequestResponse();				
	}			

	
	/**
	 * Fills the combos with the loaded keys, preselects the default owner location and passes the
	 * authorisation flag to the table panel; it relies on getDataInBackground having succeeded.
	 */
	public void initAfterData() {
        mEntryLocationComboBox.replaceAllItems(mLocationKeys, true);     
        mOwnerLocationComboBox.replaceAllItems(mLocationKeys, mHasGlobalAccountEntryAuth);

        mOwnerLocationComboBox.setSelectedItem(mDefaultOwnerLocation, false);

        mPayTypeComboBox.replaceAllItems(mPaymentKeys, true);
        // The posting-user control is limited to the user-related resource keys loaded in the
        // background.
        mUserResourceCtrl.replaceAllItems(mUserResourceKeys);
				
		mTablePanel.setGlobalAccountEntryAuth(mHasGlobalAccountEntryAuth);		
	}

}
