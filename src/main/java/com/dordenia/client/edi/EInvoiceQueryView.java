/*
 * Shows a Swing screen where the user picks an EDI agent and a creation-date range, then queries
 * that agent's e-invoice submissions and responses and lists them in two tables. The
 * IThreadedComponent lifecycle drives it in this order: initBeforeData builds the panel, agent
 * combo, date control and GO button; getDataInBackground loads the country and province, every
 * agent key and a default agent; initAfterData adds the tables, fills the combo and wires the
 * button. Each field initAfterData reads is set by one of the two earlier steps. The GO action
 * then runs in three phases that share the chosen agent and the result arrays.
 */
package com.dordenia.client.edi;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.ClientUtilities;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.edi.EInvoiceResponseExtendedDBKey;
import com.dordenia.remote.edi.EInvoiceSubmissionExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * an EDI e-invoice query/reporting view
 */
public class EInvoiceQueryView implements IThreadedComponent
{

	private JButton mGoButton;
	private EInvoiceSubmissionKeyTablePanel mSubmissionTable;
	private EInvoiceResponseKeyTablePanel mAdjudicationTable;
	private DBKeyComboBox mAgentCombo;
	private DateRangeControl mDateRangeControl;
	private JPanel mPanel;

	/**
	 * Every agent key loaded in the background step; swapped for an empty array when the server
	 * returns none, so the combo fill and the offline scan in initAfterData get a non-null array.
	 */
	private EAgentExtendedDBKey[] mEAgentKeys;
	/**
	 * Stays null unless the lookup finds an agent that is active and not online; null leaves the
	 * combo with no default selection.
	 */
	private EAgentDBKey mDefaultEAgentKey;

	/**
	 * Resolved once in the background step and passed to the responses table when it is built.
	 */
	private CountryCode mCountryCode;
	private ProvinceCode mProvinceCode;

	/**
	 * @see com.dordenia.client.custom.IThreadedComponent#getDataInBackground()
	 */
	@Override
	public RequestResponse getDataInBackground()
	{
		// The clinic's default location is only used for its address's province, which together
		// with the country picks the ProvinceCode.
		ClinicLocation loc = ClinicClient.getClinic().getDefaultLocation();

		// Falls back to the customer's country when the clinic yields no default country.
		mCountryCode = CountryUtils.getDefaultCountryCodeForClinic();
		if (mCountryCode == null) {
			mCountryCode = CustomerClient.getCustomerClient().getCountry();
		}
		mProvinceCode = ProvinceCode.get(mCountryCode, loc.getAddress().getProvince());

		ClientRequest cr = new UtilCRG.ReadObjectKeysCR(new EAgentDBKey(), true);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		// A failed request is handed straight back, so the default-agent lookup below never runs.
		if (!response.isOkay()) { return response; }
		mEAgentKeys = (EAgentExtendedDBKey[]) response.getDetail();
		mEAgentKeys = mEAgentKeys == null ? new EAgentExtendedDBKey[0] : mEAgentKeys;

		ClinicLocationDBKey entryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		//no funder is given; the agent is looked up by the user's entry location
		ClientRequest eAgentCR = new EdiCRG.ReadEAgentForFunderCR(null, entryLocKey);
		response = SchedulingClient.issueRequest(eAgentCR);
		if (!response.isOkay()) { return response; }
		// May be null when no agent is found for the entry location.
		EAgentExtendedDBKey defaultKey = (EAgentExtendedDBKey) response.getDetail();

		//setDefaultEAgentKey: only an active, offline agent becomes the default
		if (defaultKey != null && defaultKey.isActive() && !defaultKey.isOnline()) {
			mDefaultEAgentKey = defaultKey;
		}

		// The value returned is the response from the default-agent lookup, not the agent list.
		return response;
	}

	/**
	 * @see com.dordenia.client.custom.IThreadedComponent#getComponent()
	 */
	@Override
	public JComponent getComponent()
	{
		return mPanel;
	}

	/**
	 * @see com.dordenia.client.custom.IThreadedComponent#initAfterData()
	 */
	@Override
	public void initAfterData()
	{

		//Add "Responses" Table
		mAdjudicationTable = new EInvoiceResponseKeyTablePanel(mCountryCode, mProvinceCode, 150);
		// Column 2, row 14, spanning 11 columns (2 to 12), so the table fills the width inside the
		// outer gaps; row 14 is a growing row, so the table takes spare height.
		mPanel.add(mAdjudicationTable, new CellConstraints(2, 14, 11, 1));
		JLabel eclaimAdjudicationsLabel = DefaultComponentFactory.getInstance().createTitle("Responses");
		mPanel.add(eclaimAdjudicationsLabel, new CellConstraints(2, 13, 3, 1));

		//Add date range control
		mPanel.add(mDateRangeControl.getMonthToDateButton(), new CellConstraints(6, 4));
		mPanel.add(mDateRangeControl.getLastMonthButton(), new CellConstraints(8, 4));
		mPanel.add(mDateRangeControl.getYearToDateButton(), new CellConstraints(10, 4));
		mPanel.add(mDateRangeControl.getLastYearButton(), new CellConstraints(12, 4));

		// The submissions table is always created and handed to the listeners, even when the loop
		// below never adds it to the panel.
		mSubmissionTable = new EInvoiceSubmissionKeyTablePanel(150);
		mAgentCombo.replaceAllItems(Arrays.asList(mEAgentKeys));
		mAgentCombo.setSelectedItem(mDefaultEAgentKey, true);

		// The Submissions section is added once, for the first agent that is not online; break
		// stops a second add of the same components. Agents [online, offline, offline] add it
		// once, at the second key, and all-online agents add nothing.
		for (EAgentExtendedDBKey key : mEAgentKeys) {
			if (!key.isOnline()) {
				addSubmissionTableToLayout();
				break;
			}
		}

		// Must run last, because the listener copies the table fields, which are only assigned
		// above.
		addListeners();
	}

	/**
	 * @see com.dordenia.client.custom.IThreadedComponent#initBeforeData()
	 */
	@Override
	public void initBeforeData()
	{
		createBaseLayout();
	}

	/**
	 * This method initializes mPanel
	 */
	private void createBaseLayout()
	{
		LNFDefaults d = ApplicationManager.getLnfDefaults();
		mPanel = new GradientPanel(d.hiBackground(), d.lowBackground());
		// Thirteen columns and fifteen rows. Even columns 2 to 12 hold components between gap
		// columns, and only column 12 grows. Rows 11 and 14 are fill-and-grow rows for the
		// submissions and responses tables. Rows 2, 4, 6 and 8 hold the agent, date, GO and
		// separator rows.
		mPanel.setLayout(new FormLayout(new ColumnSpec[] { FormFactory.UNRELATED_GAP_COLSPEC,
		        FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
		        FormFactory.UNRELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,
		        FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
		        FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow(1.0)"),
		        FormFactory.UNRELATED_GAP_COLSPEC, }, new RowSpec[] { FormFactory.PARAGRAPH_GAP_ROWSPEC,
		        FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
		        FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.UNRELATED_GAP_ROWSPEC,
		        FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
		        RowSpec.decode("fill:default:grow(1.0)"), FormFactory.PARAGRAPH_GAP_ROWSPEC,
		        FormFactory.DEFAULT_ROWSPEC, RowSpec.decode("fill:default:grow(1.0)"),
		        FormFactory.UNRELATED_GAP_ROWSPEC, }));

		JLabel agentLabel = new JLabel();
		agentLabel.setText("Agent");
		mPanel.add(agentLabel, new CellConstraints(2, 2));

		mAgentCombo = new DBKeyComboBox(new NamedListCellRenderer(50), false);
		// Spans columns 4 to 12, so the combo stretches with the growing column 12.
		mPanel.add(mAgentCombo, new CellConstraints(4, 2, 9, 1));

		JLabel dateLabel = new JLabel();
		dateLabel.setText("Created");
		mPanel.add(dateLabel, new CellConstraints(2, 4));

		// Ranges reach back into the past only, and the control starts at month-to-date.
		boolean hasPastRange = true;
		boolean hasFutureRange = false;
		mDateRangeControl = new DateRangeControl(hasPastRange, hasFutureRange,
		        DateRangeControl.DATE_RANGE.INIT_MTD);
		mPanel.add(mDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 4));

		JPanel goPanel = new JPanel();
		// Left non-opaque so the gradient background shows around the GO button.
		goPanel.setOpaque(false);
		mPanel.add(goPanel, new CellConstraints(2, 6, 11, 1));

		mGoButton = ButtonManager.createButton("GO");
		goPanel.add(mGoButton);

		JSeparator separator = new JSeparator();
		mPanel.add(separator, new CellConstraints(2, 8, 11, 1));

	}

	/**
	 * Puts the title in row 10 and the table in growing row 11; it reads mSubmissionTable, so it
	 * must be called after that table is created.
	 */
	private void addSubmissionTableToLayout()
	{

		//Add "Submission" Table
		JLabel eclaimSubmissionsLabel = DefaultComponentFactory.getInstance().createTitle("Submissions");
		mPanel.add(eclaimSubmissionsLabel, new CellConstraints(2, 10, 3, 1));
		mPanel.add(mSubmissionTable, new CellConstraints(2, 11, 11, 1));

	}

	/**
	 * Add listeners to control the UI.
	 */
	private void addListeners()
	{
		//Make variables explicitly final so that it is obvious that the values do not change during execution of the anonymous class.
		final EInvoiceSubmissionKeyTablePanel submissionTable = mSubmissionTable;
		final EInvoiceResponseKeyTablePanel adjudicationTable = mAdjudicationTable;

		final DBKeyComboBox agentCombo = mAgentCombo;
		final DateRangeControl dateRangeField = mDateRangeControl;
		// The anonymous action keeps the chosen agent and the query results in its own fields, so
		// the three phases pass data without touching the view's fields.
		mGoButton.addActionListener(new AbstractThreadedAction(getComponent(), "") {
			EAgentDBKey mAgentKey;
			EInvoiceSubmissionExtendedDBKey[] mSubKeys;
			EInvoiceResponseExtendedDBKey[] mRepKeys;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{

				// Both tables are given the selected agent, even a null one, before the null check
				// below.
				mAgentKey = (EAgentDBKey) agentCombo.getSelectedDBKey();
				if (submissionTable != null) {
					submissionTable.setEAgentKey(mAgentKey);
				}
				adjudicationTable.setEAgentKey(mAgentKey);

				// With no agent selected, a cancelled response is returned and no query is built.
				if (mAgentKey == null) { return new RequestResponse(RequestResponse.CANCELLED_BY_USER); }
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				Date startDate = dateRangeField.getStartDate();
				Date endDate = dateRangeField.getEndDate();
				// Moves the end date to the last millisecond of its day so records created on the
				// end day still match. An end of the 31st at midnight becomes 23:59:59.999 on the
				// 31st.
				ClientUtilities.setToLastMillisecondOfDay(endDate);
				ClientRequest cr = new EdiCRG.QueryEInvoiceSubmissionsAndResponsesCR(mAgentKey, startDate, endDate);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				if (!response.isOkay()) { return response; }
				// The detail is a two-element array of key arrays: index 0 holds submissions and
				// index 1 holds responses.
				IDBKey[][] keys = (IDBKey[][]) response.getDetail();
				mSubKeys = (EInvoiceSubmissionExtendedDBKey[]) keys[0];
				mRepKeys = (EInvoiceResponseExtendedDBKey[]) keys[1];
				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e)
			{
				// The results stored by the background phase are pushed into the tables.
				if (submissionTable != null) {
					submissionTable.setItems(mSubKeys);
				}
				adjudicationTable.setItems(mRepKeys);
			}
		});

	}
}
