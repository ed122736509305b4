/*
 * Builds a treatment-plan search screen: a form of filters (location, practitioners, marketing
 * referral, birthday month, funding stream, first and last booked treatment dates, discharge
 * status) above a results table and a summary label. It follows the threaded component lifecycle.
 * initBeforeData builds the controls and wires their listeners, getDataInBackground loads
 * location, practitioner and referral keys into fields, and initAfterData copies those keys into
 * the controls, so each step relies on the one before it. Several controls exist only when the
 * clinic's price package rule set enables multiple locations, multiple treatment plans or admin
 * workflow, and later uses of those controls check the same flags. Pressing GO clears the table,
 * turns the filters into one QueryTreatmentPlansCR on a background thread, records the active
 * filters on the table and then loads the returned rows, after which a table model listener
 * rewrites the client and plan counts.
 */
package com.dordenia.client.patient;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps every form control in a field so the GO action and the table listener can read the chosen
 * filters; fields for controls tied to a disabled feature stay null.
 */
public class TreatmentPlanQueryView implements IThreadedComponent {

  private JLabel mMessageLabel;
  private static final String OPTION_APPT = "Appointments";
  private static final String OPTION_TASK = "Tasks";
  /**
   * Label of the no-filter entry at index 0 of both the birthday and funding stream combos; the GO
   * action compares the funding stream selection to it to send no cause.
   */
  private String NA = "n/a";
  /**
   * Choices of the Treatments combo; only OPTION_APPT is tested, so any other selection sends
   * false for appointment treatments.
   */
  private static final String[] TREATMENT_OPTIONS = {OPTION_APPT, OPTION_TASK};

  private JButton mGoButton;
  private TreatmentPlanQueryTablePanel mResultsTable;
  private DBKeyComboBox mLocationCombo;
  private SearchResourceControl mReferringMarketingResourceCtrl;
  private SearchResourceControl mPatientProCtrl;
  private SearchResourceControl mManagingProCtrl;
  private JCheckBox mShowAllPlanBox;
  private ButtonGroup mDischargedButtonGroup;
  private JRadioButton mDischargedEitherButton;
  private JRadioButton mDischargedYesButton;
  private JRadioButton mDischargedNoButton;
  private JComboBox mTreatmentCombo;
  private JComboBox mInjuryCausesCombo;
  private JCheckBox mShowIncompleteMandatoryBox;
  private DateRangeControl mLastTreatmentDateRangeControl;
  private DateRangeControl mFirstTreatmentDateRangeControl;
  private DateRangeControl mDischargedDateRangeControl;
  private JComboBox mBirthdayMonthCombo;
  /**
   * Starts checked and is placed on the form only when Debug is enabled, so outside Debug runs the
   * request always gets true for useSQL.
   */
  private JCheckBox mUseSqlCheckBox;
  private JPanel mPanel;

  /**
   * Filled by getDataInBackground only when multiple locations are enabled, and read by
   * initAfterData only under that same condition; otherwise it stays null.
   */
  private ClinicLocationDBKey[] mClinicLocationKeys;
  /**
   * Active internal practitioner keys, loaded in every configuration and used as the item list of
   * both the client and the managing practitioner controls.
   */
  private ResourceDBKey[] mInternalProviderKeys;
  /**
   * Referring resource keys, loaded and used only when multiple treatment plans are enabled.
   */
  private ResourceDBKey[] mReferringResourceKeys;

  /**
   * Both gradient colors are static, so they come from the look-and-feel defaults current when the
   * class is loaded.
   */
  private static Color mGradientColorLt = ApplicationManager.getLnfDefaults().hiBackground();
  private static Color mGradientColorDk = ApplicationManager.getLnfDefaults().lowBackground();

  /**
   * Builds the UI components and attaches their listeners.
   */
  @Override
  public void initBeforeData() {
    // createLayout has to run first, because addListeners copies the control fields into final
    // locals and would otherwise capture nulls.
    createLayout();
    addListeners();
  }

  /**
   * Get the data for this view from the application server.
   *
   * @return Status of whether call succeeded
   */
  @Override
  public RequestResponse getDataInBackground() {
    // Get the list of clinic locations.
    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
      // A null collection means the lookup failed and is reported as OTHER_ERROR with a message
      // rather than treated as an empty list.
      Collection<ClinicLocationDBKey> locKeys = ClinicClient.getClinicLocationKeys();
      if (locKeys == null) {
        return new RequestResponse(RequestResponse.OTHER_ERROR,
                                   "unable to get clinic locations");
      }
      // Copying into an array sized from the collection fixes the list that initAfterData later
      // shows; an empty collection gives an empty array and an empty combo list.
      mClinicLocationKeys = new ClinicLocationDBKey[locKeys.size()];
      locKeys.toArray(mClinicLocationKeys);
    }

    // Get the list of active practitioners.
    Collection<ResourceDBKey> proKeys = ResourceClient.getInternalProviderKeys(true);
    // Practitioners are loaded in every configuration because the client practitioner control is
    // always on the form; a failure here returns at once, leaving any location keys already stored
    // in place.
    if (proKeys == null) {
      return new RequestResponse(RequestResponse.OTHER_ERROR,
                                 "unable to get internal practitioner");
    }
    mInternalProviderKeys = new ResourceDBKey[proKeys.size()];
    proKeys.toArray(mInternalProviderKeys);

    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
      // This lookup already returns an array, so it is stored as returned, and a null result is
      // the failure case.
      mReferringResourceKeys = ResourceClient.getReferringResourceKeys(true);
      if (mReferringResourceKeys == null) {
        return new RequestResponse(RequestResponse.OTHER_ERROR,
                                   "unable to get referring resources");
      }
    }

    // Reached only when every list this configuration needs has been loaded.
    return new RequestResponse();
  }

  /**
   * @return component to be displayed
   */
  @Override
  public JComponent getComponent() {
    // Returns the panel built by createLayout, so it is null until initBeforeData has run;
    // addListeners passes it to the GO action as its component.
    return mPanel;
  }

  /**
   * Initializes the data-dependent fields with the data loaded in getDataInBackground()
   */
  @Override
  public void initAfterData() {
    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
      // Relies on getDataInBackground having run under the same flag and filled
      // mClinicLocationKeys; the user's default entry location becomes the initial choice.
      mLocationCombo.replaceAllItems(Arrays.asList(mClinicLocationKeys));
      mLocationCombo.setSelectedItem(SchedulingClient.getUser().getDefaultEntryLocationKey());
    }

    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
      // The managing practitioner list reuses the internal practitioner keys, the same items the
      // client practitioner control receives below.
      mManagingProCtrl.replaceAllItems(Arrays.asList(mInternalProviderKeys));
      mReferringMarketingResourceCtrl.replaceAllItems(Arrays.asList(mReferringResourceKeys));
    }

    // The client practitioner control exists in every configuration, so it is filled without a
    // flag check.
    mPatientProCtrl.replaceAllItems(Arrays.asList(mInternalProviderKeys));
  }

  /**
   * Creates the user interface components
   */
  private void createLayout() {
    // Columns alternate gap and content: even columns 2 to 20 hold controls, columns 6 and 8 are
    // fixed at 51dlu and column 20 takes spare width. Rows follow the same pattern, with row 23
    // growing to give the results table the spare height and row 25 holding the message, so a span
    // of 19 from column 2 reaches column 20.
    mPanel = new GradientPanel(mGradientColorLt, mGradientColorDk);
    mPanel.setLayout(new FormLayout(new ColumnSpec[]{FormFactory.UNRELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
      ColumnSpec.decode("51dlu"),
      FormFactory.RELATED_GAP_COLSPEC,
      ColumnSpec.decode("51dlu"),
      FormFactory.RELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
      FormFactory.DEFAULT_COLSPEC,
      FormFactory.RELATED_GAP_COLSPEC,
      ColumnSpec.decode("default:grow(1.0)"),
      FormFactory.UNRELATED_GAP_COLSPEC},
                                           new RowSpec[]{FormFactory.PARAGRAPH_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.UNRELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.UNRELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.UNRELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC,
      RowSpec.decode("default"),
      FormFactory.UNRELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.UNRELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.UNRELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.UNRELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      RowSpec.decode("fill:default:grow(1.0)"),
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC}));

    // add the location field if there are multiple.
    JLabel label = new JLabel();
    label.setText("Location");
    // Built in every configuration because the GO action reads its selection unconditionally, but
    // placed on the panel only when multiple locations are enabled.
    mLocationCombo = new DBKeyComboBox(new NamedListCellRenderer(50), true);
    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
      mPanel.add(label, new CellConstraints(2, 2));
      // A span of 13 columns from column 4 ends at column 16.
      mPanel.add(mLocationCombo, new CellConstraints(4, 2, 13, 1));
    }

    // Patient practitioner search control
    label = new JLabel();
    label.setText("Client Practitioner");
    mPanel.add(label, new CellConstraints(2, 4));

    // The two Resource templates differ only in their external setting and are shared by the
    // client and managing practitioner controls.
    Resource resourceWithValues = new Resource();
    resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
    resourceWithValues.setProvider(true);
    resourceWithValues.setExternal(false);

    Resource resourceWithFilters = new Resource();
    resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
    resourceWithFilters.setProvider(true);
    resourceWithFilters.setExternal(true);

    mPatientProCtrl = new SearchResourceControl("Practitioner Search", resourceWithValues, resourceWithFilters, 15, 31, true, false, false, false, null, true, true);
    mPanel.add(mPatientProCtrl.getComponent(), new CellConstraints(4, 4, 7, 1));

    // managing practitioner search control
    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
      label = new JLabel();
      label.setText("Managing Practitioner");
      // The label spans columns 12 to 14 and is right aligned so it sits against the control that
      // starts at column 16.
      mPanel.add(label, new CellConstraints(12, 4, 3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

      mManagingProCtrl = new SearchResourceControl("Managing Practitioner Search", resourceWithValues, resourceWithFilters, 15, 31, true, false, false, false, null, true, true);
      mPanel.add(mManagingProCtrl.getComponent(), new CellConstraints(16, 4, 5, 1));

      // Marketing Referring Resource search controls
      label = new JLabel();
      label.setText("Marketing Referral");
      mPanel.add(label, new CellConstraints(2, 6));


      // New objects are assigned here rather than the earlier ones being changed, so the templates
      // already handed to the practitioner controls keep their provider settings.
      resourceWithValues = new Resource();
      resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
      resourceWithValues.setRefers(true);

      resourceWithFilters = new Resource();
      resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
      resourceWithFilters.setRefers(true);

      // The province of the user's default entry location is passed to the referral search
      // control.
      ProvinceCode provinceCode = SchedulingClient.getDefaultEntryLocationProvinceCode();

      mReferringMarketingResourceCtrl = new SearchResourceControl("Marketing Referral Search", resourceWithValues,
                                                                  resourceWithFilters, 15, 31, true, true, true, false,
                                                                  provinceCode, true, false);
      mPanel.add(mReferringMarketingResourceCtrl.getComponent(), new CellConstraints(4, 6, 7, 1));
    }

    // Birthday
    label = new JLabel();
    label.setText("Birthday");
    mPanel.add(label, new CellConstraints(14, 6, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    // n/a takes index 0, so each month's index is one above its zero-based number; the GO action
    // subtracts one and gets -1 for n/a.
    String[] months = {NA, "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    mBirthdayMonthCombo = new JComboBox(months);
    mBirthdayMonthCombo.setBackground(Color.WHITE);
    // Thirteen rows show n/a plus all twelve months without scrolling.
    mBirthdayMonthCombo.setMaximumRowCount(13);
    mPanel.add(mBirthdayMonthCombo, new CellConstraints(16, 6, 3, 1));
    
    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesAdminWorkFlow()) {
      label = new JLabel();
      label.setText("Treatments");
      mPanel.add(label, new CellConstraints(2, 8));
      // Built only when admin workflow is enabled; without it the GO action always queries
      // appointment treatments.
      mTreatmentCombo = new JComboBox(TREATMENT_OPTIONS);
      mTreatmentCombo.setBackground(Color.WHITE);
      mPanel.add(mTreatmentCombo, new CellConstraints(4, 8, 3, 1));
    }




    JLabel causeLabel = new JLabel("Funding Stream");
    // After n/a and all, each entry is an InjuryCause label, which the GO action maps back to its
    // code through InjuryCause.matchLabel.
    String[] causes = {NA, "all", InjuryCause.MOTOR_VEHICLE_ACCIDENT.getLabel(), InjuryCause.WORK_RELATED_INJURY.getLabel(), InjuryCause.GOVERNMENT.getLabel(), InjuryCause.THIRD_PARTY.getLabel(), InjuryCause.PRIVATE.getLabel(), InjuryCause.OTHER.getLabel()};
    mInjuryCausesCombo = new JComboBox(causes);
    mInjuryCausesCombo.setBackground(Color.WHITE);
    mShowIncompleteMandatoryBox = new JCheckBox("Only Clients With Missing Fields");
    mShowIncompleteMandatoryBox.setOpaque(false);
    mPanel.add(causeLabel, new CellConstraints(10, 8, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    mPanel.add(mInjuryCausesCombo, new CellConstraints(12, 8, 3, 1));
    mPanel.add(mShowIncompleteMandatoryBox, new CellConstraints(16, 8, 5, 1));

    // Date for the first treatment
    label = new JLabel();
    label.setText("First Booked Tx");
    mPanel.add(label, new CellConstraints(2, 10));

    // The first and last booked controls share constructor arguments and layout in rows 10 and 12,
    // and the GO action reads a start and end day from each.
    mFirstTreatmentDateRangeControl = new DateRangeControl(true, false);
    mFirstTreatmentDateRangeControl.setOpaque(false);
    mPanel.add(mFirstTreatmentDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 10, 5, 1));
    mPanel.add(mFirstTreatmentDateRangeControl.getMonthToDateButton(), new CellConstraints(10, 10));
    mPanel.add(mFirstTreatmentDateRangeControl.getLastMonthButton(), new CellConstraints(12, 10));
    mPanel.add(mFirstTreatmentDateRangeControl.getYearToDateButton(), new CellConstraints(14, 10));
    mPanel.add(mFirstTreatmentDateRangeControl.getLastYearButton(), new CellConstraints(16, 10));
    mPanel.add(mFirstTreatmentDateRangeControl.getOtherDatesButton(), new CellConstraints(18, 10));
    mPanel.add(mFirstTreatmentDateRangeControl.getAllDatesCheckBox(), new CellConstraints(20, 10));

    // Date for the last treatment
    label = new JLabel();
    label.setText("Last Booked Tx");
    mPanel.add(label, new CellConstraints(2, 12));

    mLastTreatmentDateRangeControl = new DateRangeControl(true, false);
    mLastTreatmentDateRangeControl.setOpaque(false);
    mPanel.add(mLastTreatmentDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 12, 5, 1));
    mPanel.add(mLastTreatmentDateRangeControl.getMonthToDateButton(), new CellConstraints(10, 12));
    mPanel.add(mLastTreatmentDateRangeControl.getLastMonthButton(), new CellConstraints(12, 12));
    mPanel.add(mLastTreatmentDateRangeControl.getYearToDateButton(), new CellConstraints(14, 12));
    mPanel.add(mLastTreatmentDateRangeControl.getLastYearButton(), new CellConstraints(16, 12));
    mPanel.add(mLastTreatmentDateRangeControl.getOtherDatesButton(), new CellConstraints(18, 12));
    mPanel.add(mLastTreatmentDateRangeControl.getAllDatesCheckBox(), new CellConstraints(20, 12));
    
    // Discharge controls and the show-all box exist only with multiple treatment plans; their
    // fields stay null otherwise, and addListeners and the GO action check the same flag before
    // using them.
    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
      // Discharged date(s)
      label = new JLabel();
      label.setText("Discharged");
      mPanel.add(label, new CellConstraints(2, 14));

      mDischargedButtonGroup = new ButtonGroup();
      mDischargedEitherButton = new JRadioButton();
      mDischargedEitherButton.setOpaque(false);
      mDischargedButtonGroup.add(mDischargedEitherButton);
      mDischargedEitherButton.setText("Don't Care");
      // Don't Care starts selected, which is why addListeners starts with the discharge date range
      // disabled.
      mDischargedEitherButton.setSelected(true);
      mPanel.add(mDischargedEitherButton, new CellConstraints(4, 14));

      mDischargedNoButton = new JRadioButton();
      mDischargedNoButton.setOpaque(false);
      mDischargedNoButton.setText("No");
      mDischargedButtonGroup.add(mDischargedNoButton);
      mPanel.add(mDischargedNoButton, new CellConstraints(6, 14));

      mDischargedYesButton = new JRadioButton();
      mDischargedYesButton.setOpaque(false);
      mDischargedButtonGroup.add(mDischargedYesButton);
      mDischargedYesButton.setText("Yes");
      mPanel.add(mDischargedYesButton, new CellConstraints(8, 14, 3, 1));

      // Unlike the two treatment ranges, this one gets an INIT_MTD initial range.
      mDischargedDateRangeControl = new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_MTD);
      mDischargedDateRangeControl.setOpaque(false);
      mPanel.add(mDischargedDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 16, 5, 1));
      mPanel.add(mDischargedDateRangeControl.getMonthToDateButton(), new CellConstraints(10, 16));
      mPanel.add(mDischargedDateRangeControl.getLastMonthButton(), new CellConstraints(12, 16));
      mPanel.add(mDischargedDateRangeControl.getYearToDateButton(), new CellConstraints(14, 16));
      mPanel.add(mDischargedDateRangeControl.getLastYearButton(), new CellConstraints(16, 16));
      mPanel.add(mDischargedDateRangeControl.getOtherDatesButton(), new CellConstraints(18, 16));
      mPanel.add(mDischargedDateRangeControl.getAllDatesCheckBox(), new CellConstraints(20, 16));

      // Show Plan - Request
      label = new JLabel();
      label.setText("Detail");
      mPanel.add(label, new CellConstraints(2, 18));

      // Unchecked by default, so only the first plan of each client is requested until it is
      // ticked.
      mShowAllPlanBox = new JCheckBox("Show All Matching " + TreatmentPlanTablePanel.getTitleLabel() + "s of each Client", false);
      mShowAllPlanBox.setOpaque(false);
      mPanel.add(mShowAllPlanBox, new CellConstraints(4, 18, 13, 1));  
    }
    
      // Go button
    JPanel goPanel = new JPanel();
    // The button sits in its own JPanel, whose default FlowLayout centres it across the 19-column
    // span.
    mPanel.add(goPanel, new CellConstraints(2, 20, 19, 1));
    goPanel.setOpaque(false);
    mGoButton = ButtonManager.createButton("GO");
    goPanel.add(mGoButton);

    // Result table
    mResultsTable = new TreatmentPlanQueryTablePanel(150);
    // Row 23 is the only row that grows vertically, so the table takes any extra height.
    mPanel.add(mResultsTable, new CellConstraints(2, 23, 19, 1));

    // Message
    mMessageLabel = new JLabel("", SwingConstants.CENTER);
    mMessageLabel.setText("");
    mPanel.add(mMessageLabel, new CellConstraints(2, 25, 19, 1));

    // Debug only options
    mUseSqlCheckBox = new JCheckBox("Use SQL", true);
    mUseSqlCheckBox.setOpaque(false);

    // The checkbox is always created because the GO action always reads it; it is added to the
    // form only in Debug runs.
    if (Debug.isEnabled()) {
      mPanel.add(mUseSqlCheckBox, new CellConstraints(20, 18));
    }
  }

  /**
   * Adds the needed listeners
   */
  private void addListeners() {

    // passed to the anonymous listener
    final TreatmentPlanQueryTablePanel resultsTable = mResultsTable;
    final DBKeyComboBox locationCombo = mLocationCombo;
    // Null without multiple treatment plans; each reader checks isMultipleTPlans first.
    final JCheckBox showAllPlanBox = mShowAllPlanBox;
    final JCheckBox useSqlCheckBox = mUseSqlCheckBox;
    // Holds the Treatments combo, which is null without admin workflow and read only when
    // isWorkFlow is true.
    final JComboBox lastTreatmentCombo = mTreatmentCombo;
    final JLabel messageLabel = mMessageLabel;
    final DateRangeControl firstTreatmentDateRangeControl = mFirstTreatmentDateRangeControl;
    final DateRangeControl lastTreatmentDateRangeControl = mLastTreatmentDateRangeControl;
    final DateRangeControl dischargedDateRangeControl = mDischargedDateRangeControl;

    final JComboBox birthdayCombo = mBirthdayMonthCombo;

    final JRadioButton dischargedYesButton = mDischargedYesButton;
    final JRadioButton dischargedEitherButton = mDischargedEitherButton;
    // The flags are read once here and captured by the listeners, which keep these values for the
    // life of the view.
    final boolean isMultipleTPlans = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans();
    final boolean isWorkFlow = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesAdminWorkFlow();
        
    // Enable/disable the discharged date range button.
    if (isMultipleTPlans) {
      // Starts disabled to match the initial Don't Care choice; only Yes enables it, which agrees
      // with the GO action reading discharge dates only for Yes.
      dischargedDateRangeControl.setEnabled(false);

      mDischargedEitherButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          dischargedDateRangeControl.setEnabled(false);
        }
      });


      mDischargedYesButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          dischargedDateRangeControl.setEnabled(true);
        }
      });


      mDischargedNoButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          dischargedDateRangeControl.setEnabled(false);
        }
      });
    }

    // Add a listener to the table model so the message label follows changes in the number of rows in the table.
    TableModelListener tableModelListener = new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        PatientDBKey lastPatientKey = null;
        int patientCount = 0;

        // Count the number of patients represented in the treatment plans.
        TreatmentPlanQueryValue[] queryValues = resultsTable.getItems();
        // Counts each change of patient key while walking the rows, so a client is counted once
        // only when its rows are adjacent, which the GO action's sort ensures when all plans are
        // requested. For keys A, A, B the walk from the end sees B (1), A (2), then A again,
        // giving 2. The first comparison is against null, which equals treats as unequal, so any
        // non-empty table counts at least one client.
        for (int i = queryValues.length - 1; i >= 0; --i) {
          TreatmentPlanQueryValue next = queryValues[i];
          PatientDBKey nextPatientKey = next.getPatientKey();
          if (!nextPatientKey.equals(lastPatientKey)) {
            ++patientCount;
            lastPatientKey = nextPatientKey;
          }
        }

        StringBuffer buf = new StringBuffer(100);
        // With 2 clients over 3 rows and show-all ticked, the text reads 2 Clients, four spaces,
        // then 3 and the plan title label with an s; otherwise only the client count appears.
        buf.append(NumberFormat.getIntegerInstance().format(patientCount));
        buf.append(" Clients");
        if (isMultipleTPlans && showAllPlanBox.isSelected()) {
          buf.append("    ");
          buf.append(NumberFormat.getIntegerInstance().format(queryValues.length));
          buf.append(" ");
          buf.append(TreatmentPlanTablePanel.getTitleLabel());
          buf.append('s');
        }
        messageLabel.setText(buf.toString());
        messageLabel.validate();
      }
    };
    // Registered on the table panel so that changes to its rows recompute the summary label.
    resultsTable.addTableModelListener(tableModelListener);

    // The GO button should attempt to query for Treatment Plans that match the criteria.
    mGoButton.addActionListener(new AbstractThreadedAction(getComponent(), "") {
      // Carries the fetched rows from the background step to afterBackgroundThread, and is reset
      // to null before each run.
      TreatmentPlanQueryValue[] mQueryValues;

      @Override
      public RequestResponse beforeBackgroundThread(ActionEvent e) {
        // Old results and the summary are cleared before the query starts, so earlier rows are not
        // shown while new criteria are being run.
        resultsTable.clearItems();
        messageLabel.setText("");
        messageLabel.validate();
        mQueryValues = null;
        return new RequestResponse();
      }

      @Override
      public RequestResponse inBackgroundThread(ActionEvent e)
              throws Exception {
        //  extract the parameters
        ClinicLocationDBKey locationKey = (ClinicLocationDBKey) locationCombo.getSelectedDBKey();
        ResourceDBKey patientProviderKey = (ResourceDBKey) mPatientProCtrl.getSelectedKey();
        // Managing practitioner and referral filters exist only with multiple plans; otherwise
        // null is sent for both.
        ResourceDBKey managingProviderKey = isMultipleTPlans ? (ResourceDBKey) mManagingProCtrl.getSelectedKey() : null;
        ResourceDBKey referringMarketingResourceKey =
          (isMultipleTPlans ? (ResourceDBKey) mReferringMarketingResourceCtrl.getSelectedKey() : null);
        // Without admin workflow there is no Treatments combo, so appointment treatments are
        // assumed.
        boolean useApptTreatments = isWorkFlow ? lastTreatmentCombo.getSelectedItem().equals(OPTION_APPT) : true;
        String injuryCause = (String) mInjuryCausesCombo.getSelectedItem();
        // n/a sends no cause. The combo's all entry matches All when case is ignored and is sent
        // as the literal text, and any other label is replaced by its InjuryCause code.
        if(NA.equals(injuryCause)) {
          injuryCause = null;
        } else if(!"All".equalsIgnoreCase(injuryCause)) { // we are looking for a specific cause, and not ALL
          InjuryCause cause = InjuryCause.matchLabel(injuryCause);
          injuryCause = cause.getCode(); // look for causes by code instead of label.
        }
        boolean showIncompleteMandatoryFields = mShowIncompleteMandatoryBox.isSelected();

        DayDate firstTreatmentStartDay = firstTreatmentDateRangeControl.getStartDay();
        DayDate firstTreatmentEndDay = firstTreatmentDateRangeControl.getEndDay();

        DayDate lastTreatmentStartDay = lastTreatmentDateRangeControl.getStartDay();
        DayDate lastTreatmentEndDay = lastTreatmentDateRangeControl.getEndDay();

        //  Birthday month criteria
        int birthMonthIndex = birthdayCombo.getSelectedIndex();
        String birthMonthString = (String) birthdayCombo.getSelectedItem();
        // January at index 1 gives 0 and December at index 12 gives 11; n/a at index 0 gives -1,
        // which is still sent and keeps Birthday out of the queried parameters.
        int birthMonthCalendarValue = birthMonthIndex - 1;

        // Don't Care leaves all three discharge values null, No sends FALSE with no dates, and Yes
        // sends TRUE plus the discharge range; the null checks below allow either end of a range
        // to be empty.
        Boolean dischargedParm = null;
        DayDate dischargedStartDay = null;
        DayDate dischargedEndDay = null;

        // Determine if we are looking for discharged, not discharged, or don't care
        if (isMultipleTPlans && !dischargedEitherButton.isSelected()) {
          if (dischargedYesButton.isSelected()) {
            dischargedParm = Boolean.TRUE;
            dischargedStartDay = dischargedDateRangeControl.getStartDay();
            dischargedEndDay = dischargedDateRangeControl.getEndDay();
          } else {
            dischargedParm = Boolean.FALSE;
          }
        }
        
        // Without multiple plans there is no show-all box, so every plan is requested; the request
        // receives the negation as its first-plan-only flag.
        boolean allPlans = !isMultipleTPlans || showAllPlanBox.isSelected();
        
        // First set some table information and log the parms
        resultsTable.setQueriedLocationKey(locationKey);
        // The queried parameters are rebuilt from empty on each run, and most filters are added
        // only when set, so the table lists just the criteria in use.
        resultsTable.clearQueryParms();

        if (locationKey != null) {
          resultsTable.addQueriedParm("Location", locationKey.getEntityName());
        }

        if (patientProviderKey != null) {
          resultsTable.addQueriedParm("Client Practitioner", patientProviderKey.getEntityName());
        }


        if (managingProviderKey != null) {
          resultsTable.addQueriedParm("Managing Practitioner", managingProviderKey.getEntityName());
        }

        if (referringMarketingResourceKey != null) {
          resultsTable.addQueriedParm("Marketing Referral", referringMarketingResourceKey.getEntityName());
        }

        // Put the Treatments parms in a table
        resultsTable.addQueriedParm("Treatments", new Boolean(useApptTreatments));


        // Put First dates treatment into the table
        if (firstTreatmentStartDay != null || firstTreatmentEndDay != null) {
          // Either end alone is enough to record the range; a missing end stays null in the array.
          DayDate[] treatmentDays = {firstTreatmentStartDay, firstTreatmentEndDay};
          resultsTable.addQueriedParm("First Booked", treatmentDays);
        }


        // Put Last dates treatment into the table
        if (lastTreatmentStartDay != null || lastTreatmentEndDay != null) {
          DayDate[] treatmentDays = {lastTreatmentStartDay, lastTreatmentEndDay};
          resultsTable.addQueriedParm("Last Booked", treatmentDays);
        }

        // Birthday month criteria
        if (birthMonthCalendarValue >= 0) {
          resultsTable.addQueriedParm("Birthday", birthMonthString);
        }

        if (isMultipleTPlans) {
          // Load the table with the discharged plan information
          if (!dischargedEitherButton.isSelected()) {
            // Recorded as TRUE for Yes and FALSE for No.
            String parmName = "Discharged";
            resultsTable.addQueriedParm(parmName, new Boolean(dischargedYesButton.isSelected()));
          }

          // Load the table with the discharged dates
          if ((dischargedStartDay != null) || (dischargedEndDay != null)) {
            DayDate[] dischargeDays = {dischargedStartDay, dischargedEndDay};
            resultsTable.addQueriedParm("Discharged During", dischargeDays);
          }
        }

        // Always recorded, under the print builder's QUERY_PARM_ALL_PLANS key.
        resultsTable.addQueriedParm(TreatmentPlanQueryValuePrintBuilder.QUERY_PARM_ALL_PLANS, new Boolean(allPlans));

        boolean useSQL = useSqlCheckBox.isSelected();

        // All filters travel in one request, with unset filters passed as the code above left
        // them: null, or -1 for the birth month.
        ClientRequest cr =
                new PatientCRG.QueryTreatmentPlansCR(locationKey,
                                                     patientProviderKey,
                                                     managingProviderKey,
                                                     useApptTreatments,
                                                     injuryCause,
                                                     showIncompleteMandatoryFields,
                                                     firstTreatmentStartDay,
                                                     firstTreatmentEndDay,
                                                     lastTreatmentStartDay,
                                                     lastTreatmentEndDay,
                                                     dischargedParm,
                                                     dischargedStartDay,
                                                     dischargedEndDay,
                                                     !allPlans,     // fetch first plan only
                                                     referringMarketingResourceKey,
                                                     birthMonthCalendarValue,
                                                     -1,
                                                     useSQL);

        //  Execute the request
        RequestResponse response = SchedulingClient.issueRequest(cr);

        // A failed response is returned unchanged and mQueryValues stays null.
        if (!response.isOkay()) {
          return response;
        }

        // Load the plans returned
        mQueryValues = (TreatmentPlanQueryValue[]) response.getDetail();

        // In the case where we asked for *all* Plans, we need to sort the list
        if (allPlans) {
          // Sorting puts each client's rows together, which the summary listener needs to count
          // clients; with first plan only, the rows keep the order in which they were returned.
          Arrays.sort(mQueryValues, TreatmentPlanQueryValue.BY_PATIENT_KEY_BY_FIRST_TREATMENT_DAY);
        }

        return response;
      }

      // Hands the fetched rows to the table; the table model listener then rewrites the summary
      // from them.
      @Override
      public void afterBackgroundThread(ActionEvent e) {
        // Store them in the table
        resultsTable.setItems(mQueryValues);
      }
    });

  }
}
