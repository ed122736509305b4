/*
 * A Swing form collects the filters for a provider charges report: posted location, rendering
 * provider, detailed or summary type, an unpaid-only flag and an effective date range.
 * initBeforeData builds the widgets and then the location listener. getDataInBackground fetches
 * location and internal provider keys into fields, and initAfterData loads those fields into the
 * combo box and provider search control, so it must run after the fetch. issueActionRequest turns
 * the current selections into a ProviderChargePrintBuilder and creates the print. Choosing another
 * location re-queries the providers for that location.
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

/**
 * Panel used for the generation of the provider charges report. It provides
 * fields for selecting the following filters: posted location, rendering
 * provider, summary type, unpaid charges only and effective interval.
 *
 */
public class ProviderChargeReportPanel extends JPanel implements IActionPanel
{
	private DateRangeControl mDateRangeControl;
	private JRadioButton mDetailedButton;
	private JRadioButton mSummaryButton;
	private JCheckBox mUnpaidOnlyBox;
	private SearchResourceControl mProviderCtrl;
	private DBKeyComboBox mLocationComboBox;
	/**
	 * Filled by getDataInBackground and read by initAfterData; it stays null until the fetch has
	 * run.
	 */
	private Collection mLocationKeys = null;
	/**
	 * Holds all internal provider keys after getDataInBackground, but refilterResources overwrites
	 * it with the keys for one location.
	 */
	private Collection mProKeys = null;
	/**
	 * Set on every issueActionRequest that reaches the builder; null before the first request.
	 */
	private IPrintBuilder mPrintBuilder;
	/**
	 * Read only in initAfterData, so it must be set before that call for the "<all>" location
	 * entry to appear.
	 */
	private boolean mHasGlobalAccountEntryAuth = false;


	/**
	 * Creates the layout for the panel.
	 */
	private void createLayout()
	{
		setOpaque(false);
		// The 11 columns and 17 rows alternate gaps with content, so widgets sit at even indexes;
		// for example (4, 2, 7, 1) spans content columns 4, 6, 8 and 10 plus the gaps between
		// them.
		setLayout(new FormLayout(
            new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("right:65dlu"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(30dlu;default)"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(30dlu;default)"),
				FormFactory.RELATED_GAP_COLSPEC,
            },
            new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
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
				FormFactory.RELATED_GAP_ROWSPEC,
            }));

		JLabel postedLocationLabel = new JLabel();
		postedLocationLabel.setText("Posted Location:");
		add(postedLocationLabel,  new CellConstraints(2, 2));

		JLabel renderingProviderLabel = new JLabel();
		renderingProviderLabel.setText("Rendering Provider:");
		add(renderingProviderLabel,  new CellConstraints(2, 4));

		// The button group lets only one of Detailed or Summary be selected. Detailed starts
		// selected, so getSummaryType returns "Detail" until the user switches.
		ButtonGroup summaryButtonGroup = new ButtonGroup();
		JLabel summarylabel = new JLabel("Summary Type:");
		add(summarylabel,  new CellConstraints(2, 6));
		mDetailedButton = new JRadioButton("Detailed",true );
		mDetailedButton.setOpaque(false);
		add(mDetailedButton,  new CellConstraints(4, 6));
		summaryButtonGroup.add(mDetailedButton);
		mSummaryButton = new JRadioButton("Summary");
		mSummaryButton.setOpaque(false);
		add(mSummaryButton,  new CellConstraints(6, 6));
		summaryButtonGroup.add(mSummaryButton);
		JLabel paidLabel = new JLabel("Exclude Paid Charges:");
		add(paidLabel,  new CellConstraints(2, 8));
		mUnpaidOnlyBox = new JCheckBox();
		mUnpaidOnlyBox.setOpaque(false);
		add(mUnpaidOnlyBox,  new CellConstraints(4, 8));
		JLabel dateLabel = new JLabel();
		dateLabel.setText("Effective:");
		add(dateLabel,  new CellConstraints(2, 10));
		mLocationComboBox = new DBKeyComboBox();
		mLocationComboBox.setOpaque(false);
		mLocationComboBox.setRenderer(new ClinicLocationListCellRenderer());
		add(mLocationComboBox,  new CellConstraints(4, 2, 7, 1));
		// Both templates describe active providers and differ only in the external flag. They are
		// passed as the first and second Resource arguments of the search control below.
		Resource resourceWithValues = new Resource();
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithValues.setProvider(true);
		resourceWithValues.setExternal(false);

		Resource resourceWithFilters = new Resource();
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithFilters.setProvider(true);
		resourceWithFilters.setExternal(true);

		// The provider list this control starts with is replaced from mProKeys in initAfterData
		// and again in refilterResources.
		mProviderCtrl = new SearchResourceControl( "Rendering Provider Resource Search"
                                                ,resourceWithValues
                                                ,resourceWithFilters
                                                ,15
                                                ,20
                                                ,true
                                                ,false
                                                ,false
                                                ,false
                                                ,null
                                                ,true
                                                ,true);
		add(mProviderCtrl.getComponent(),  new CellConstraints(4, 4, 7, 1));

		// The range starts at last month. Each range button gets its own cell, and the custom
		// range editor spans content columns 6 to 10 of row 14.
		mDateRangeControl = new DateRangeControl( true
                                               ,false
                                               ,DateRangeControl.DATE_RANGE.INIT_LAST_MONTH );
		add(mDateRangeControl.getLastMonthButton(),  new CellConstraints(4, 10));
		add(mDateRangeControl.getMonthToDateButton(),  new CellConstraints(6, 10));
		add(mDateRangeControl.getRecentButton(),  new CellConstraints(8, 10));
		add(mDateRangeControl.getLastYearButton(),  new CellConstraints(4, 12));
		add(mDateRangeControl.getYearToDateButton(),  new CellConstraints( 6, 12, 3, 1));
		add(mDateRangeControl.getOtherDatesButton(),  new CellConstraints(4, 14));
		add(mDateRangeControl.createDateRangeComponent(),  new CellConstraints(6, 14, 5, 1));
	}



	/**
	 * Adds listeners for this panel and its components.
	 */
	private void addListeners()
	{
		// Each selection change passes the selected key to refilterResources, which reloads the
		// provider control for that location.
		mLocationComboBox.addActionListener( new ActionListener()
        {
			@Override
            public void actionPerformed(ActionEvent e)
            {
				refilterResources(
					(ClinicLocationDBKey)
					mLocationComboBox.getSelectedDBKey());
			}
		});
	}



	/** Does not create the layout first. */
	public ProviderChargeReportPanel()
	{
	}



	@Override
	public void initBeforeData()
	{
		// createLayout must come first because addListeners attaches to the combo box that
		// createLayout creates.
		createLayout();
		addListeners();
	}



	/**
	 * Filter the internal provider resources by the given location.
	 */
	public void refilterResources(ClinicLocationDBKey locKey)
	{
		// Queries the providers for this location only, replacing both the cached key list and the
		// items shown in the provider control.
		mProKeys = ResourceClient.getInternalProviderKeys(locKey);
		mProviderCtrl.replaceAllItems(mProKeys);
	}



	@Override
	public RequestResponse getDataInBackground()
	{
		// Only stores keys in fields without touching widgets; initAfterData moves them into the
		// controls afterwards.
		mLocationKeys = ClinicClient.getClinicLocationKeys();
		mProKeys = ResourceClient.getInternalProviderKeys();
		return new RequestResponse();
	}



	@Override
	public Object getDisplayedItem()
	{
		return null;
	}



	@Override
	public String getEditErrorMessage()
	{
		// Validation is delegated to the date range control, which is given "start" and "end" as
		// the names to use in its message.
		String errMsg = mDateRangeControl.getErrorMessage("start", "end");
		return errMsg;
	}



	@Override
	public JComponent getComponent()
	{
		return this;
	}




	@Override
	public void initAfterData()
	{
		// A null entry text means the combo box gets no "<all>" choice, so without global
		// authorization the user must pick a specific location.
		String locAllText = mHasGlobalAccountEntryAuth? "<all>" : null;
		mLocationComboBox.setModel(
			new DefaultComboBoxModel(mLocationKeys.toArray()), locAllText);
		// Preselects the user's default entry location from the scheduling client.
		ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
		mLocationComboBox.setSelectedItem(userLocKey, false);

		// Reset the rendering provider resource list.
		mProviderCtrl.replaceAllItems(mProKeys);
	}



	@Override
	public RequestResponse issueActionRequest()
	{
		String layoutName = "Provider Charges";

		// Whatever the controls return, including null for no selection, is passed unchanged to
		// the builder.
		ClinicLocationDBKey locKey =
			(ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
		DayDate startDay = mDateRangeControl.getStartDay();
		DayDate endDay = mDateRangeControl.getEndDay();
		ResourceDBKey proKey = (ResourceDBKey) mProviderCtrl.getSelectedKey();

		try
		{
			if (layoutName == "Provider Charges")
			{
				// The builder is stored before createPrint runs, so getPrintBuilder returns it
				// even when createPrint reports an error.
				mPrintBuilder = new ProviderChargePrintBuilder(
												layoutName,
												locKey,
												startDay,
												endDay,
												proKey,
												getSummaryType(),
												isUnpaidChargesOnly());
				return mPrintBuilder.createPrint();
			}
			else
			{
				return
					new RequestResponse
						( RequestResponse.OTHER_ERROR
						, "invalid report layout");
			}
		}
		catch(Exception e)
		{
			// Any exception from building or printing is logged and turned into a SYSTEM_ERROR
			// response, so this method returns instead of throwing.
			Debug.print(e);
			return new RequestResponse(RequestResponse.SYSTEM_ERROR, e);
		}
	}



	/**
	 * @return the print builder used with the last selected report layout.
	 */
	public IPrintBuilder getPrintBuilder()
	{
		return mPrintBuilder;
	}



	private String getSummaryType()
	{
		// Yields "Detail" or "SummaryByCharge", the same strings as DETAIL_TYPE and
		// SUMMARY_TYPE_BY_CHARGE in ProviderPaymentPrintBuilder; this panel never produces
		// "SummaryByPayment".
		return mDetailedButton.isSelected()? "Detail":"SummaryByCharge";
	}



	/**
	 * @return whether only unpaid charges are to be reported.
	 */
	private boolean isUnpaidChargesOnly()
	{
		return (mUnpaidOnlyBox.isSelected());
	}



	/**
	 * Sets the 'security level' for this panel instance; determines
	 * whether or not the user is allowed to select the &lt;all&gt;
	 * locations option.
	 */
	public void setHasGlobalAccountEntryAuth
											(boolean hasGlobalAccountEntryAuth)
	{
		mHasGlobalAccountEntryAuth = hasGlobalAccountEntryAuth;
	}
}
