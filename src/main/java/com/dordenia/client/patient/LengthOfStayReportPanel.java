/*
 * Collects the parameters for a length of stay report (clinic location, chosen diagnostic codes, a
 * plan-opened date range, a plan-closed date range and a plan status) and turns them into a
 * printed report. The caller runs initBeforeData to build the controls, then getDataInBackground
 * to fetch location keys and ICD codes, then initAfterData to load them into the combo box and
 * dual list. getEditErrorMessage validates the inputs. issueActionRequest queries the server for
 * LengthOfStayDetail rows and hands them to a LengthOfStayPrintBuilder, which getPrintBuilder then
 * returns. setHasGlobalAccountEntryAuth only has an effect when it is called before initAfterData.
 */
package com.dordenia.client.patient;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PersistentObjectDualListPane;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.LengthOfStayDetail;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/*
 * This panel is used to select parameters for the length of stay reports.
 */
public class LengthOfStayReportPanel extends JPanel implements IActionPanel
{
	/**
	 * Both range controls start at last month; createLayout places each control's buttons, its
	 * all-dates box and its date component in separate grid cells.
	 */
	private DateRangeControl mClosedDateRangeCtrl;
	private DateRangeControl mOpenedDateRangeCtrl;
	private JRadioButton mDontCareStatusRadioButton;
	private JRadioButton mClosedOnlyRadioButton;
	private JRadioButton mOpenOnlyRadioButton;
	/**
	 * Makes the three status radio buttons mutually exclusive, so exactly one status value is
	 * derived in issueActionRequest.
	 */
	private ButtonGroup mStatusButtonGroup = new ButtonGroup();

	private PersistentObjectDualListPane mIcdPane;
	private DBKeyComboBox mLocationComboBox; 

	/**
	 * Null until getDataInBackground fills it; initAfterData calls toArray on it, so that order
	 * must hold.
	 */
	private Collection mLocationKeys = null;
	/**
	 * May stay null; initAfterData swaps in an empty array so the dual list still gets a list.
	 */
	private IcdCode[] mIcdCodes = null;

	/**
	 * A null layout name makes getEditErrorMessage always fail, so a panel built with the
	 * no-argument constructor can never pass validation.
	 */
	private String mLayoutName = null;

	/**
	 * Set in issueActionRequest only after the query returns rows; it is assigned before
	 * createPrint runs, so it holds the builder even when printing throws.
	 */
	private IPrintBuilder mPrintBuilder;
	/**
	 * Read only in initAfterData, where it decides whether the location combo gets the "<all>"
	 * text.
	 */
	private boolean mHasGlobalAccountEntryAuth = false;

	public LengthOfStayReportPanel(String layoutName)
	{
		mLayoutName = layoutName;
	}

	public LengthOfStayReportPanel()
	{
		this(null);
	}

	/*
	 * initBeforeData creates the GUI to display to the user - this is called before data is retrieved from the
	 * server and may not access data
	*/
	public void initBeforeData()
	{
		createLayout();
		addListeners();
	}

	private void createLayout()
	{
		setOpaque(false);
		// Odd columns and rows are gaps. Labels sit in column 2 and controls in columns 4 to 10.
		// Content rows are 2 for location, 4 for codes, 6 to 10 for the opened range, 12 to 16 for
		// the closed range and 18 for status.
		setLayout(new FormLayout(
				new ColumnSpec[] {
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec("right:60dlu"),
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec("max(60dlu;default)"),
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec("max(30dlu;default)"),
						FormFactory.UNRELATED_GAP_COLSPEC
				},
				new RowSpec[] {
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.NARROW_LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC
				}));


		mLocationComboBox = new DBKeyComboBox();
		mLocationComboBox.setOpaque(false);
		mLocationComboBox.setRenderer(new ClinicLocationListCellRenderer());
		// A span of 7 starting at column 4 covers columns 4 through 10, the full width of the
		// control area.
		add(mLocationComboBox, new CellConstraints(4, 2, 7, 1));


		mIcdPane = new PersistentObjectDualListPane("Available", "Selected",null, null,
				new NamedListCellRenderer(8), new Dimension(50,100));
		add(mIcdPane, new CellConstraints(4, 4, 7, 1));

		// Opened Date Range Control
		mOpenedDateRangeCtrl = new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_LAST_MONTH);
		// Each range control takes three rows: last month, month-to-date and all dates; last year
		// and year-to-date; then other dates beside the editable range component.
		add(mOpenedDateRangeCtrl.getLastMonthButton(), new CellConstraints(4, 6));
		add(mOpenedDateRangeCtrl.getMonthToDateButton(), new CellConstraints(6, 6, 3, 1));
		add(mOpenedDateRangeCtrl.getAllDatesCheckBox(), new CellConstraints(10, 6));
		add(mOpenedDateRangeCtrl.getLastYearButton(), new CellConstraints(4, 8));
		add(mOpenedDateRangeCtrl.getYearToDateButton(), new CellConstraints(6, 8, 3, 1));
		add(mOpenedDateRangeCtrl.getOtherDatesButton(), new CellConstraints(4, 10));
		add(mOpenedDateRangeCtrl.createDateRangeComponent(), new CellConstraints(6, 10, 5, 1)); 

		// Closed Date Range Control
		mClosedDateRangeCtrl = new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_LAST_MONTH);
		add(mClosedDateRangeCtrl.getLastMonthButton(), new CellConstraints(4, 12));
		add(mClosedDateRangeCtrl.getMonthToDateButton(), new CellConstraints(6, 12, 3, 1));
		add(mClosedDateRangeCtrl.getAllDatesCheckBox(), new CellConstraints(10, 12));
		add(mClosedDateRangeCtrl.getLastYearButton(), new CellConstraints(4, 14));
		add(mClosedDateRangeCtrl.getYearToDateButton(), new CellConstraints(6, 14, 3, 1));
		add(mClosedDateRangeCtrl.getOtherDatesButton(), new CellConstraints(4, 16));
		add(mClosedDateRangeCtrl.createDateRangeComponent(), new CellConstraints(6, 16, 5, 1));

		JLabel locationLabel = new JLabel();
		locationLabel.setText("Location:");
		add(locationLabel, new CellConstraints(2, 2));

		JLabel icdCodeLabel = new JLabel();
		icdCodeLabel.setText("Diagnostic Codes:");
		add(icdCodeLabel, new CellConstraints(2, 4));

		JLabel planOpenedLabel = new JLabel();
		planOpenedLabel.setText("Plan Opened:");
		add(planOpenedLabel, new CellConstraints(2, 6));

		JLabel planClosedLabel = new JLabel();
		planClosedLabel.setText("Plan Closed:");
		add(planClosedLabel, new CellConstraints(2, 12));

		JLabel planStatusLabel = new JLabel();
		planStatusLabel.setText("Plan Status:");
		add(planStatusLabel, new CellConstraints(2, 18));

		mDontCareStatusRadioButton = new JRadioButton();
		mStatusButtonGroup.add(mDontCareStatusRadioButton);
		mDontCareStatusRadioButton.setText("Don't Care");
		mDontCareStatusRadioButton.setOpaque(false);
		add(mDontCareStatusRadioButton, new CellConstraints(10, 18));

		mClosedOnlyRadioButton = new JRadioButton();
		mStatusButtonGroup.add(mClosedOnlyRadioButton);
		mClosedOnlyRadioButton.setText("Closed Only");
		mClosedOnlyRadioButton.setOpaque(false);
		add(mClosedOnlyRadioButton, new CellConstraints(4, 18));

		mOpenOnlyRadioButton = new JRadioButton();
		mStatusButtonGroup.add(mOpenOnlyRadioButton);
		mOpenOnlyRadioButton.setText("Open Only");
		mOpenOnlyRadioButton.setOpaque(false);
		add(mOpenOnlyRadioButton, new CellConstraints(6, 18));

		// Closed Only is the default, so status 0 is sent unless the user picks another option.
		mClosedOnlyRadioButton.setSelected(true);
	}
	

	private void addListeners() {}

	/*
	 * getDataInBackground is implemented to issue all server requests necessary for display.
	 * Do not access data obtained here until initAfterData() is called.
	*/
	public RequestResponse getDataInBackground()
	{
		// Runs off the UI thread, so results are only stored in fields; initAfterData applies them
		// to the Swing controls.
		mLocationKeys = ClinicClient.getClinicLocationKeys();
		mIcdCodes =
				(IcdCode[])UtilityClient.getCodeTypes(new IcdCodeDBKey(-1), true, true);
		return new RequestResponse();
	}

	public Object getDisplayedItem()
	{
		return null; // not expected to be used
	}

	private boolean hasDateRangeError(DayDate startDay, DayDate endDay)
	{
		// A missing bound means an open-ended range, so it is never an error; for example, a start
		// of the 5th and an end of the 1st returns true.
		if ((startDay == null) || (endDay == null))
			return false;

		return startDay.after(endDay);
	}

	/**
	 * getEditErrorMessage is called after data edits, to check for any changes, and for disabling
	 * of the OK button. Must return null if okay.
	 */
	public String getEditErrorMessage() // called after data edits
	{
		String errMsg;

		// The opened range is checked before the closed range, and the layout last, so only the
		// first problem found is reported.
		errMsg = mOpenedDateRangeCtrl.getErrorMessage("plan opened start", "plan opened end");
		if (errMsg != null)
			return errMsg;

		errMsg = mClosedDateRangeCtrl.getErrorMessage("plan closed start", "plan closed end");
		if (errMsg != null)
			return errMsg;

		if (mLayoutName == null)
			return "report layout not selected";

		return null;
	}

	public JComponent getComponent()
	{
		return this;
	}

	/**
	 * initAfterData is called after all server requests have been completed.
	 */
	public void initAfterData()
	{
		// The "<all>" text is offered only to users with global account entry authority; otherwise
		// null is passed.
		String locAllText = (mHasGlobalAccountEntryAuth) ? "<all>" : null;
		mLocationComboBox.setModel(new DefaultComboBoxModel(mLocationKeys.toArray()), locAllText);
		// Preselects the user's default entry location from SchedulingClient.
		ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
		mLocationComboBox.setSelectedItem(userLocKey, false);

		// Guards against a null code fetch so Arrays.asList never receives null.
		IcdCode[] codes = (mIcdCodes == null) ? (new IcdCode[0]) : mIcdCodes;
		mIcdPane.setOptions(Arrays.asList(codes), (Object[])null);
	}

 	/*
	 * issueActionRequest is called when the user presses OK in the dialog.
	 * If this panel is used as the create dialog panel, issueActionRequest
	 * performs the generation of the requested print.
	 */
	public RequestResponse issueActionRequest()
	{
		// When no key is selected, loc stays null, and the null key is passed both to the query
		// and to the print builder.
		ClinicLocationDBKey locKey = (ClinicLocationDBKey)mLocationComboBox.getSelectedDBKey();
		ClinicLocation loc = null;
		if (locKey != null)
		{
			RequestResponse response = ClinicClient.getClinicLocation(locKey);
			// A failed location read is tagged with the location name and returned before any
			// report query is issued.
			if (!response.isOkay())
			{
				response.setDetail("posted location " + locKey.getName());
				return response;
			}
			loc = (ClinicLocation)response.getDetail();
		}

		Collection icdCodes = mIcdPane.getSelected();
		// The selected codes are copied into a typed array, because both the request and the print
		// builder take IcdCode[].
		IcdCode[] icdCodeArray = (IcdCode[])icdCodes.toArray(new IcdCode[icdCodes.size()]);

		DayDate startOpenedDay = mOpenedDateRangeCtrl.getStartDay();
		DayDate endOpenedDay = mOpenedDateRangeCtrl.getEndDay();

		DayDate startClosedDay = mClosedDateRangeCtrl.getStartDay();
		DayDate endClosedDay = mClosedDateRangeCtrl.getEndDay();
		
		// 0 = closed only, 1 = open only, 2 = don't care
		int status = (mClosedOnlyRadioButton.isSelected()) ? 0 :
					(mOpenOnlyRadioButton.isSelected()) ? 1 :
					2;

		// The status sent is chosen from the radios as described above; for example, Open Only
		// selected gives 1.
		RequestResponse response = SchedulingClient.issueRequest(
				new PatientCRG.QueryLengthOfStayDetailCR(locKey, icdCodeArray,
						startOpenedDay, endOpenedDay, startClosedDay, endClosedDay, status));
		if (!response.isOkay())
		{
			response.setDetail("length of stay details");
			return response;
		}
		LengthOfStayDetail[] entries = (LengthOfStayDetail[])response.getDetail();
		// An empty or null result becomes a WARNING response, and no print builder is created.
		if ((entries == null) || (entries.length == 0))
			return new RequestResponse(RequestResponse.WARNING, "no treatment plans selected");

		// The builder gets the same location, codes and date bounds that were used for the query,
		// so the print matches the filter.
		mPrintBuilder = new LengthOfStayPrintBuilder(mLayoutName, loc, icdCodeArray,
			startOpenedDay, endOpenedDay, startClosedDay, endClosedDay, entries);
		try
		{
			mPrintBuilder.createPrint();

			return new RequestResponse();
		}
		catch (Exception e)
		{
			// Any exception from createPrint is wrapped in a SYSTEM_ERROR response instead of
			// being thrown to the dialog.
			return new RequestResponse(RequestResponse.SYSTEM_ERROR, e);
		}
	}

	public IPrintBuilder getPrintBuilder()
	{
		return mPrintBuilder;
	}

	/**
	 * This must be called before initAfterData to affect the location list.
	 */
	public void setHasGlobalAccountEntryAuth(boolean hasGlobalAccountEntryAuth)
	{
		mHasGlobalAccountEntryAuth = hasGlobalAccountEntryAuth;		
	}
}
