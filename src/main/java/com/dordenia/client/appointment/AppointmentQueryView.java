/*
 * Builds a Swing search form for appointments and shows the matching rows in an
 * AppointmentQueryTablePanel below the criteria. The constructor lays out the controls, and
 * initBeforeData attaches the listeners. getDataInBackground then fetches locations, appointment
 * types, practitioners, diagnostic codes and the query permission into fields, and initAfterData
 * loads those fields into the controls, so the fetch must finish before initAfterData runs. The
 * clinic's price-package flags decide which optional controls are created at all. The query action
 * checks the same flags again before reading those controls, because a control that was never
 * created stays null. On GO, the action turns the control values into one QueryAppointmentsCR
 * request and puts the returned array into the table panel.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.form.FormClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.Debug;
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
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class AppointmentQueryView implements IThreadedComponent {

   /**
    * These exact String instances are the combo box items, and the query action compares
    * selections to them with == rather than equals, so the items must stay these same constants.
    */
   private final static String NO = "No";
   private final static String YES = "Yes";
   private final static String ANY = "n/a";
   private final static String INCOMPLETE = "Incomplete";
   private final static String COMPLETE = "Complete";

   private GradientPanel mPanel;

   /**
    * The colours are static but are set by every constructor call, so each new view overwrites
    * them for all instances before building its own GradientPanel.
    */
   private static Color mGradientColorLt;
   private static Color mGradientColorDk;
   /**
    * The fields below are written by getDataInBackground and read by initAfterData, and
    * mInHouseProKeys is also replaced by refilterResources when the location changes.
    */
   private Collection<ClinicLocationDBKey> mLocationKeys;
   private AppointmentTypeDBKey[] mApptTypesKeys;
   private Collection<ResourceDBKey> mInHouseProKeys;
   /**
    * Comes from the query authorization check for appointments and is passed to the location combo
    * box together with the location keys.
    */
   private boolean mHasGlobalQueryAppointmentPermission;
   /**
    * Loaded only when the price package includes multiple treatment plans, otherwise it stays
    * null, and initAfterData reads it under the same check.
    */
   private CodeType[] mIcdCodes;

   /**
    * Created only when multiple locations are included, so it is null otherwise, and addListeners
    * and the query action both guard against that.
    */
   DBKeyComboBox mLocationComboBox;
   DBKeyComboBox mApptTypeComboBox;
   SearchResourceControl mApptProCtrl;
   SearchResourceControl mPatientProCtrl;
   JComboBox mApptStatusComboBox;
   JComboBox mApptEStatusComboBox;
   /**
    * Exists only with patient billing, and its item order (n/a, No, Yes) is what the query
    * action's index mapping relies on.
    */
   JComboBox mChargedStatusComboBox;
   JLabel mMessageField;
   DateRangeControl mBookedDateRangeControl;
   DateRangeControl mRecallDateRangeControl;
   JButton mQueryButton;
   /**
    * Built when the field is initialised for every view, but its combo box is added to the panel
    * and filled only when treatment plans are included.
    */
   SearchCodeControl mIcdCodeControl = new SearchCodeControl("Diagnostic Code", new IcdCodeDBKey(), 6, 40, true, true, true);
   /**
    * The three form-filter controls exist only when the price package includes admin forms.
    */
   JComboBox mFormStatusComboBox;
   JCheckBox mFormStatusNotCheckBox;
   DBKeyComboBox mFormTypeComboBox;
   /**
    * Always created and read by every query, but added to the panel only in debug mode, so
    * otherwise its default of true is what gets sent.
    */
   JCheckBox mUseSQLCheckBox;
   AppointmentQueryTablePanel mQueryTablePanel;

   /**
    * Reads every criteria control, rejects a bad booked date range or a query with no criteria,
    * issues the request, and then fills the table and the message line.
    */
   Action mQueryAction = new AbstractAction("Query") {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
         // Only the booked range is validated here, and an error message cancels the query before
         // any request is made.
         String dateError = mBookedDateRangeControl.getErrorMessage("start", "end");
         if (dateError != null) {
            showMessage(dateError);
            return;
         }
         // The flags are read fresh on each query, and each one decides whether the matching
         // optional control can be read or must be treated as no filter.
         boolean isMultipleLocations = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations();
         boolean isMultipleTreatmentPlans = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans();
         boolean isPatientBilling = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling();
         boolean isForms = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesAdminForm();
         Date startBookedDate = mBookedDateRangeControl.getStartDate();
         Date endBookedDate = mBookedDateRangeControl.getEndDate();
         Date startRecallDate = mRecallDateRangeControl.getStartDate();
         Date endRecallDate = mRecallDateRangeControl.getEndDate();
         // Without multiple locations there is no location combo, so the user's default entry
         // location is used as the location criterion.
         ClinicLocationDBKey locationKey = isMultipleLocations ? (ClinicLocationDBKey)mLocationComboBox.getSelectedDBKey() : SchedulingClient.getDefaultEntryLocationKey();
         // The table panel is told which location was queried before the request is issued,
         // whatever the outcome.
         mQueryTablePanel.setQueriedLocationKey(locationKey);
         // Index 0 (n/a) gives null, meaning no charge filter, index 1 (No) gives
         // UNCHARGED_QUERY_PARM and index 2 (Yes) gives CHARGED_QUERY_PARM, so selecting "No" asks
         // only for uncharged appointments.
         int chargedStatusIndex = isPatientBilling ? mChargedStatusComboBox.getSelectedIndex() : 0;
         Byte chargedStatus = (chargedStatusIndex == 0) ? null :
            (chargedStatusIndex == 1) ? AppointmentCRG.UNCHARGED_QUERY_PARM : AppointmentCRG.CHARGED_QUERY_PARM;
         // Only a Byte selection from the state list becomes a filter, and any other selection,
         // including null, leaves the status unfiltered.
         Object statusSelection = mApptStatusComboBox.getSelectedItem();
         Byte status = (statusSelection instanceof Byte) ? (Byte)statusSelection : null;
         Object eStatusSelection = mApptEStatusComboBox.getSelectedItem();
         Byte eStatus = (eStatusSelection instanceof Byte) ? (Byte)eStatusSelection : null;
         ResourceDBKey apptProKey = (ResourceDBKey)mApptProCtrl.getSelectedKey();
         ResourceDBKey patProKey = (ResourceDBKey)mPatientProCtrl.getSelectedKey();
         AppointmentTypeDBKey apptTypeKey = (AppointmentTypeDBKey)mApptTypeComboBox.getSelectedDBKey();
         // Without admin forms these fall back to no filter: the Not box counts as unchecked and
         // the status counts as n/a.
         boolean formStatusNot = isForms ? mFormStatusNotCheckBox.isSelected() : false;
         Object selectedFormStatus = isForms ? mFormStatusComboBox.getSelectedItem() : ANY;
         // n/a gives null (no filter), Complete gives TRUE and Incomplete gives FALSE, and
         // formStatusNot travels separately to invert it.
         Boolean formCompleteStatus = (selectedFormStatus == ANY) ? null :
            new Boolean(selectedFormStatus == COMPLETE);
         FormTypeDBKey formTypeKey = isForms
               ? (FormTypeDBKey)mFormTypeComboBox.getSelectedDBKey() : null;
         // The selected object is a full IcdCode, and only its key is sent, so an empty selection
         // gives a null key.
         IcdCode icdCode = isMultipleTreatmentPlans ? (IcdCode)mIcdCodeControl.getSelectedPersistentObject() : null;
         IcdCodeDBKey icdCodeKey = (icdCode == null) ? null : icdCode.getDBKey();
         // The Not and Use SQL checkboxes are not criteria, so a query whose only input is one of
         // those still counts as empty and is refused.
         if ((startBookedDate == null) && (endBookedDate == null) &&
               (startRecallDate == null) && (endRecallDate == null) && (locationKey == null) &&
               (apptProKey == null) && (patProKey == null) && (apptTypeKey == null) &&
               (chargedStatus == null) && (status == null) && (eStatus == null) &&
               (formCompleteStatus == null) && (formTypeKey == null) &&
               (icdCodeKey == null)) {
            showMessage("No criteria selected");
            return;
         }

         // Either end of a range may be null, and the TimeSlot carries that through to the request
         // as is.
         TimeSlot dateBookedRange = new TimeSlot(startBookedDate, endBookedDate);
         TimeSlot dateRecallRange = new TimeSlot(startRecallDate, endRecallDate);
         boolean isUseSQL = mUseSQLCheckBox.isSelected();
         // The request is issued directly inside the action handler, so the handler returns only
         // after the response has arrived.
         RequestResponse response = SchedulingClient.issueRequest(
               new AppointmentCRG.QueryAppointmentsCR(locationKey, chargedStatus,
                                                      apptProKey, patProKey,
                                                      apptTypeKey, dateBookedRange, dateRecallRange,
                                                      status, eStatus,
                                                      formStatusNot, formCompleteStatus, formTypeKey,
                                                      icdCodeKey, isUseSQL));
         // On success the detail is the result array, so 12 matches fill the table with 12 rows
         // and show "12 Appointments".
         if (response.isOkay()) {
            AppointmentQueryValue[] queryValues = (AppointmentQueryValue[])response.getDetail();
            setItems(queryValues);
            showMessage(queryValues.length + " Appointments");
         } else {
            // On failure the table keeps its previous rows, and the error is shown relative to
            // this view's panel.
            ExceptionHandler.showMessage(getComponent(), response);
         }
      }
   };

   /**
    * The colours must be set before createLayout, because the GradientPanel is built from them.
    */
   public AppointmentQueryView() {
      LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
      mGradientColorLt = lnfDefaults.hiBackground();
      mGradientColorDk = lnfDefaults.lowBackground();
      createLayout();
   }

   @Override
   public JComponent getComponent() {
      return mPanel;
   }

   @Override
   public void initBeforeData() {
      addListeners();
   }

   @Override
   public RequestResponse getDataInBackground() {
      mLocationKeys = ClinicClient.getClinicLocationKeys();
      mApptTypesKeys = AppointmentClient.getAppointmentTypeKeys();
      // Practitioners are loaded for the default entry location, which is also the location that
      // initAfterData preselects in the location combo.
      ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
      mInHouseProKeys = ResourceClient.getBookableResourceKeysByLocation(userLocKey);
      // This flag check matches the one in initAfterData, so mIcdCodes is read only when it was
      // loaded here.
      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
         mIcdCodes =  UtilityClient.getCodeTypes(new IcdCodeDBKey(-1), true, true);
      }

      //Check for global query for the AppointmentCRG
      IDBKey[] queryPermissionKeys = {new AppointmentDBKey()};
      // A single key is checked, so result index 0 belongs to the appointment key.
      AuthCheckResult[] authCheckResults = UtilityClient.checkAuthForQuery(queryPermissionKeys);
      mHasGlobalQueryAppointmentPermission = authCheckResults[0].isAuthorizedForAllLocation();
      return new RequestResponse();
   }

   /**
    * Called from the location combo's listener with the newly selected location, and it reloads
    * the bookable practitioners for that location into both practitioner controls.
    */
   public void refilterResources(ClinicLocationDBKey locKey) {
      // filter practioners based on new location key
      mInHouseProKeys = ResourceClient.getBookableResourceKeysByLocation(locKey);
      mApptProCtrl.replaceAllItems(mInHouseProKeys);
      mPatientProCtrl.replaceAllItems(mInHouseProKeys);
      // Now, if only one practitioner, select it
      if (mInHouseProKeys != null && mInHouseProKeys.size() == 1) {
         // When exactly one practitioner remains, it is preselected in both the client and the
         // appointment practitioner controls, for example at a location with a single bookable
         // resource.
         mApptProCtrl.setSelectedItem(mInHouseProKeys.iterator().next());
         mPatientProCtrl.setSelectedItem(mInHouseProKeys.iterator().next());
      }
   }

   @Override
   public void initAfterData() {
      // The location combo is filled only when it exists, and the user's default entry location
      // becomes its selection.
      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
         mLocationComboBox.replaceAllItems(mLocationKeys, mHasGlobalQueryAppointmentPermission);
         ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
         mLocationComboBox.setSelectedItem(userLocKey, false);
      }
      // Arrays.asList needs a non-null array, so this depends on getDataInBackground having loaded
      // the appointment types.
      mApptTypeComboBox.replaceAllItems(Arrays.asList(mApptTypesKeys));
      mApptProCtrl.replaceAllItems(mInHouseProKeys);
      mPatientProCtrl.replaceAllItems(mInHouseProKeys);
      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
         mIcdCodeControl.replaceAllItems(mIcdCodes);
      }
   }

   /**
    * FormLayout indices are 1-based, and the odd columns and rows are gap specs, so components go
    * in even cells. Rows 2 to 16 hold the criteria (location, type, booked, recall, status/form,
    * e-confirmation, charged, diagnostic code), row 18 holds GO, the growing row 20 holds the
    * table, and row 22 holds the message.
    */
   void createLayout() {
      mPanel = new GradientPanel(mGradientColorLt, mGradientColorDk);
      mPanel.setLayout(new FormLayout(
         new ColumnSpec[] {
            FormFactory.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("left:default"),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            ColumnSpec.decode("left:70dlu"),
            FormFactory.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("right:max(17dlu;default)"),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            ColumnSpec.decode("left:max(10dlu;default)"),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.DEFAULT_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.DEFAULT_COLSPEC,
            FormFactory.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("left:max(17dlu;default)"),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.DEFAULT_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.DEFAULT_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.DEFAULT_COLSPEC,
            FormFactory.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("default:grow(1.0)"),
            FormFactory.RELATED_GAP_COLSPEC,
         },
         new RowSpec[] {
            FormFactory.RELATED_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.NARROW_LINE_GAP_ROWSPEC,
            RowSpec.decode("top:default"),
            FormFactory.UNRELATED_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.PARAGRAPH_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.PARAGRAPH_GAP_ROWSPEC,
            RowSpec.decode("fill:default:grow(1.0)"),
            FormFactory.RELATED_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.RELATED_GAP_ROWSPEC,
         }
      ));

      // The label is always created but added only together with the location combo.
      JLabel locationLabel = new JLabel();
      locationLabel.setText("Location");
      mPanel.add(new JLabel("Type"), new CellConstraints("2, 4, left, center"));
      mPanel.add(new JLabel("Booked"), new CellConstraints("2, 6, left, center"));
      mPanel.add(new JLabel("Recall"), new CellConstraints("2, 8, left, center"));
      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
         // Spans columns 4 through 16, the same width as the type combo in the row below.
         mLocationComboBox = new DBKeyComboBox(new ClinicLocationListCellRenderer(25));
         mPanel.add(locationLabel, new CellConstraints(2, 2));
         mPanel.add(mLocationComboBox, new CellConstraints(4, 2, 13, 1));
      }
      mApptTypeComboBox = new DBKeyComboBox(new AppointmentTypeListCellRenderer(25), true);
      mPanel.add(mApptTypeComboBox, new CellConstraints(4, 4, 13, 1));
      // The booked range starts at today, while the recall range below starts with all dates.
      mBookedDateRangeControl = new DateRangeControl(true, false,
         DateRangeControl.DATE_RANGE.INIT_TODAY);
      mBookedDateRangeControl.setOpaque(false);
      // The range fields span columns 4 to 8, the preset buttons fill columns 10 to 18, and the
      // all-dates checkbox sits in column 20.
      mPanel.add(mBookedDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 6, 5, 1));
      mPanel.add(mBookedDateRangeControl.getMonthToDateButton(), new CellConstraints(10, 6, 1, 1));
      mPanel.add(mBookedDateRangeControl.getLastMonthButton(), new CellConstraints(12, 6, 1, 1));
      mPanel.add(mBookedDateRangeControl.getYearToDateButton(), new CellConstraints(14, 6, 1, 1));
      mPanel.add(mBookedDateRangeControl.getLastYearButton(), new CellConstraints(16, 6, 1, 1));
      mPanel.add(mBookedDateRangeControl.getOtherDatesButton(), new CellConstraints(18, 6, 1, 1));
      mPanel.add(mBookedDateRangeControl.getAllDatesCheckBox(), new CellConstraints(20, 6, 1, 1));
      // Uses the same column layout as the booked range, one criteria row lower.
      mRecallDateRangeControl = new DateRangeControl(true, false,
         DateRangeControl.DATE_RANGE.INIT_ALL_DATES);
      mRecallDateRangeControl.setOpaque(false);
      mPanel.add(mRecallDateRangeControl.createDateRangeComponent(), new CellConstraints(4, 8, 5, 1));
      mPanel.add(mRecallDateRangeControl.getMonthToDateButton(), new CellConstraints(10, 8, 1, 1));
      mPanel.add(mRecallDateRangeControl.getLastMonthButton(), new CellConstraints(12, 8, 1, 1));
      mPanel.add(mRecallDateRangeControl.getYearToDateButton(), new CellConstraints(14, 8, 1, 1));
      mPanel.add(mRecallDateRangeControl.getLastYearButton(), new CellConstraints(16, 8, 1, 1));
      mPanel.add(mRecallDateRangeControl.getOtherDatesButton(), new CellConstraints(18, 8, 1, 1));
      mPanel.add(mRecallDateRangeControl.getAllDatesCheckBox(), new CellConstraints(20, 8, 1, 1));

      JLabel label = new JLabel("Client Practitioner");
      mPanel.add(label, new CellConstraints("8, 12, default, center"));
      // Both templates ask for active, bookable resources, one as preset values and one as search
      // filters for the control.
      Resource resourceWithValues = new Resource();
      resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
      resourceWithValues.setBookable(true);
      Resource resourceWithFilters = new Resource();
      resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
      resourceWithFilters.setBookable(true);
      mPatientProCtrl = new SearchResourceControl("Rendering Client Practitioner Search",
                                                  resourceWithValues, resourceWithFilters, 15, 21,
                                                  true, false, false, false, null, true, true);
      mPanel.add(mPatientProCtrl.getComponent(), new CellConstraints(10, 12, 7, 1));

      //Appointment Practitioner
      mPanel.add(new JLabel("Appointment Practitioner"), new CellConstraints("8, 14, default, center"));
      // New template objects are built so that the appointment practitioner control does not share
      // Resource instances with the client practitioner control.
      resourceWithValues = new Resource();
      resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
      resourceWithValues.setBookable(true);
      resourceWithFilters = new Resource();
      resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
      resourceWithFilters.setBookable(true);
      mApptProCtrl = new SearchResourceControl("Rendering Appointment Practitioner Search",
                                               resourceWithValues, resourceWithFilters, 15, 21,
                                               true, false, false, false, null, true, true);
      mPanel.add(mApptProCtrl.getComponent(), new CellConstraints(10, 14, 7, 1));

      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
         mPanel.add(new JLabel("Charged"), new CellConstraints("2, 14, default, center"));
         // The item order is fixed, because the query action maps the selected index (0, 1, 2)
         // rather than the selected text.
         mChargedStatusComboBox = new JComboBox<String>(new String[] {ANY, NO, YES});
         // Caps the width while keeping the natural height, and the preferred size is replaced
         // again further down.
         mChargedStatusComboBox.setMaximumSize(
            new Dimension(1, mChargedStatusComboBox.getPreferredSize().height));
         mPanel.add(mChargedStatusComboBox, new CellConstraints(4, 14,
            CellConstraints.LEFT, CellConstraints.DEFAULT));
      }

      mPanel.add(new JLabel("Status"), new CellConstraints("2, 10, left, center"));
      // The items are the entries of Appointment.STATES, which the query action accepts as a
      // filter only when the selection is a Byte.
      mApptStatusComboBox = new DBKeyComboBox(Arrays.asList(Appointment.STATES),
                                              new AppointmentStatusListCellRenderer(), true, false);
      mPanel.add(mApptStatusComboBox, new CellConstraints(4, 10));
      JLabel estatusLabel = new JLabel();
      estatusLabel.setText("e-Confirmation");
      mPanel.add(estatusLabel, new CellConstraints(2, 12));

      mApptEStatusComboBox = new DBKeyComboBox(Arrays.asList(Appointment.E_STATES),
                                               new AppointmentEStatusListCellRenderer(), true, false);
      mPanel.add(mApptEStatusComboBox, new CellConstraints(4, 12));

      // The status and charged combos take the e-confirmation combo's preferred size, so the
      // controls stacked in column 4 line up.
      mApptStatusComboBox.setPreferredSize(mApptEStatusComboBox.getPreferredSize());
      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling())
         mChargedStatusComboBox.setPreferredSize(mApptEStatusComboBox.getPreferredSize());

      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
         JLabel tplanIcdCodeLabel = new JLabel();
         // The label begins with a configured treatment-plan title followed by " Diagnostic Code".
         String tPlanLabelTitle = ClientConfigurationAdapter.getTextValue("custom.label.tplan.title");
         tplanIcdCodeLabel.setText(tPlanLabelTitle + " Diagnostic Code");
         mPanel.add(tplanIcdCodeLabel, new CellConstraints(2, 16));
         // Only the code control's combo box is placed, in column 4 of row 16.
         JComboBox icdCodeComboBox = mIcdCodeControl.getComboBox();
         mPanel.add(icdCodeComboBox, new CellConstraints(4, 16, 1, 1, 
            CellConstraints.LEFT, CellConstraints.DEFAULT));
      }

      // Use SQL is hidden UNLESS we are in debug mode
      mUseSQLCheckBox = new JCheckBox("Use SQL", true);  // default to true
      mUseSQLCheckBox.setOpaque(false);    // We want the gradient panel color
      // When the box is hidden the user cannot clear it, so every query sends its default value of
      // true.
      if (Debug.isEnabled()) {
         mPanel.add(mUseSQLCheckBox, new CellConstraints(20, 16, 1, 1));
      }

      if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesAdminForm()) {
         JLabel formTypeLabel = new JLabel();
         formTypeLabel.setText("Form Type");
         mPanel.add(formTypeLabel, new CellConstraints(8, 10));
         mFormStatusNotCheckBox = new JCheckBox();
         mFormStatusNotCheckBox.setOpaque(false);
         mFormStatusNotCheckBox.setText("Not");
         mPanel.add(mFormStatusNotCheckBox, new CellConstraints(10, 10));
         // Object items are used so that the selection is one of the String constants themselves,
         // which the query action compares by reference.
         mFormStatusComboBox = new JComboBox<Object>(new Object[]{ANY, INCOMPLETE, COMPLETE});
         mPanel.add(mFormStatusComboBox, new CellConstraints(12, 10,
            CellConstraints.FILL, CellConstraints.DEFAULT));
         mFormTypeComboBox = new DBKeyComboBox(new NamedListCellRenderer(20), true);
         // Form types are fetched right here while the layout is built, unlike the other lists,
         // which arrive through getDataInBackground.
         mFormTypeComboBox.replaceAllItems(Arrays.asList(FormClient.getFormTypeKeys()));
         mPanel.add(mFormTypeComboBox, new CellConstraints(14, 10, 3, 1));
      }

      //Query Button and Panel

      mQueryButton = ButtonManager.createButton("GO");
      // The GO button spans columns 2 through 17, and its listener is attached later in
      // addListeners.
      mPanel.add(mQueryButton, new CellConstraints(2, 18, 16, 1, CellConstraints.CENTER, CellConstraints.CENTER));

      // The table panel is always present and receives results only through setItems.
      mQueryTablePanel = new AppointmentQueryTablePanel();
      // The table spans columns 2 to 23 in row 20, the only row that grows, so it takes any extra
      // height.
      mPanel.add(mQueryTablePanel, new CellConstraints(2, 20, 22, 1));

      mMessageField = new JLabel();
      mPanel.add(mMessageField, new CellConstraints(2, 22, 22, 1, CellConstraints.CENTER, CellConstraints.CENTER));
   }

   /**
    * Writes to the message line under the table and replaces any earlier message.
    */
   public void showMessage(String msg) {
      mMessageField.setText(msg);
   }

   private void addListeners() {
      // Clicking GO runs mQueryAction.
      mQueryButton.addActionListener(mQueryAction);

      // The anonymous listener below reads the combo through this local, which holds the combo as
      // it exists when the listeners are attached.
      final DBKeyComboBox mLocationCombo = mLocationComboBox;

      // subscribe to changes of the location combo box, which exists only for multiple locations
      if (mLocationComboBox != null) {
         // Each action event from the location combo refilters both practitioner controls to the
         // newly selected location.
         mLocationComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               ClinicLocationDBKey locKey = (ClinicLocationDBKey) mLocationCombo.getSelectedDBKey();
               refilterResources(locKey);
            }
         });
      }
   }

   /**
    * Returns whatever rows the table panel currently holds, which is the last successful query's
    * result or whatever setItems last put there.
    */
   public AppointmentQueryValue[] getItems() {
      return mQueryTablePanel.getItems();
   }

   /**
    * Used by the query action after a successful response, and it replaces the rows in the table
    * panel.
    */
   public void setItems(AppointmentQueryValue[] items) {
      mQueryTablePanel.setItems(items);
   }

}
