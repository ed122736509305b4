package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DBKeyDualListPane;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberSelector;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.RepeatPatternPanel;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.custom.time.TimeField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.patient.ProcedureTableControl;
import com.dordenia.client.patient.SearchAllPatientControl;
import com.dordenia.client.patient.TreatmentPlanListCellRenderer;
import com.dordenia.client.patient.TreatmentPlanPanel;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ScheduleAnnotationListCellRenderer;
import com.dordenia.client.workflow.TaskListCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.PatientAppointmentParametersValue;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskExtendedDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Panel for booking a new <code>Appointment</code> or editing an existing one.
 */
class AppointmentPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	DateField mDateField = new DateField(true, true);
    DateField mRecallDateField = new DateField(true, true);
    TimeField mTimeField = new TimeField();
    DBKeyComboBox mLocationComboBox = null;
    DBKeyComboBox mAppointmentTypeKeyComboBox = null;
    DBKeyComboBox mPlanComboBox = null;
    private SearchResourceControl mWithResourceCtrl;
    private SearchResourceControl mAlsoWithResourceCtrl;
    PersistentObjectComboBox mScheduleAnnotationsCombo;
    JCheckBox mUseAppointmentDurationBox = new JCheckBox("Use Default", true);
    NumberSelector mDurationSelector = new NumberSelector(3, 0, 1, 1);
    JTextArea mNewTextArea = new TabFocusTextArea(3, 6);
	JEditorPane mMemoPane = new JEditorPane("text/rtf", "");
    DBKeyDualListPane mTaskPane;
    ProcedureTableControl mProcedureTableControl;
    NumberField mPriceField = new NumberField(5, 2, false);
    JCheckBox mUseDefaultPriceBox = new JCheckBox("Use Default", true);

    SearchAllPatientControl mSearchCombo;
    RepeatPatternPanel mRepeatPanel;
    Collection<AppointmentType> mAppointmentTypes;
    GregorianCalendar mStartDateTime;
    boolean mEditMode;
    boolean mDefaultProcedureCreationAndPriceLookupActive = true;
    private JLabel mConfirmationDateTimeField;
    private JLabel mReminderDateTimeField;
    private JLabel mEStatusField;
    private static LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS);
    private static Color mGradientColorLt = lnfDefaults.hiBackground();
    private static Color mGradientColorDk = lnfDefaults.lowBackground();
    private int mBookingInterval;
    private String mOriginalMemo;
    private AppointmentTypeDBKey mPreviousTypeKey;
    // whether the edited appointment already had related procedures
    private boolean mPrevProcs;
    // set when the selected appointment type has changed
    private boolean mTypeChanged;

    public boolean isPrevProcs() {
        return mPrevProcs;
    }

    public boolean isTypeChanged() {
        return mTypeChanged;
    }

    /** Creates new AppointmentPanel */
    private AppointmentPanel(Collection<?> initialPatientKeys, PatientExtendedDBKey initialSelectedPatientKey,
                             Appointment appointment, TaskExtendedDBKey[] unappointedTaskKeys,
                             TreatmentPlanDBKey[] planKeys,
                             ResourceDBKey resourceKey, ClinicLocationDBKey locKey, GregorianCalendar startDateTime, int bookingInterval) {
        mEditMode = appointment != null;
        mPreviousTypeKey = null;
        mPrevProcs = false;
        mBookingInterval = bookingInterval;
        mTypeChanged = false;
        mStartDateTime = startDateTime;
        Collection<AppointmentType> types = Arrays.asList(AppointmentClient.getAppointmentTypes());
        mAppointmentTypes = types;

        setLayout(new BorderLayout(5, 5));
        add("Center", createTopPanel());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));

        mOriginalMemo = "";
        mMemoPane.setText(mOriginalMemo);
        mNewTextArea.setText("");

        Collection<ClinicLocationDBKey> locationKeys = ClinicClient.getClinicLocationKeys();
        Collection<ResourceDBKey> bookableResourceKeys = ResourceClient.getBookableResourceKeys(true);

        if (!mEditMode) {
            mSearchCombo = new SearchAllPatientControl(initialPatientKeys, initialSelectedPatientKey, 70, mGradientColorLt, mGradientColorDk);
        }
        add("South", createBottomPanel(mSearchCombo, locationKeys, bookableResourceKeys));
        if (mEditMode) {
            setTreatmentPlanKeys(planKeys);
            setAppointment(appointment, unappointedTaskKeys);
            // lock out editable fields if posted
            setEditMode(appointment.isCharged());
        } else {
            setBookedResource(resourceKey);
            setLocation(locKey);
            setStartTime(startDateTime);
            filterTypeComboBasedOnResources();

            PatientExtendedDBKey initialPatientKey = this.getSelectedPatientKey();
            if (initialPatientKey != null) {
                PatientAppointmentParametersValue parameters = initialPatientKey.getAppointmentParameters();
                TreatmentPlanDBKey[] patientPlanKeys = parameters.getTreatmentPlanKeysActive();
                setTreatmentPlanKeys(patientPlanKeys);
                // choose the treatment plan based on the booked resource
                TreatmentPlanDBKey mostRecentPlanKey = parameters.getMostRecentTreatmentPlanKey();
                TreatmentPlanDBKey tPlanKey = calculateTreatmentPlanBasedonResource(patientPlanKeys, mostRecentPlanKey, resourceKey);
                setTreatmentPlanKey(tPlanKey);
                setAppointmentTypeKey(parameters.getMostRecentAppointmentTypeKey());
                setUnappointedTaskKeys(parameters.getUnappointedTaskKeys());
            }

            // default to type-based duration
            setDuration(calculateDuration(getAppointmentType(), mBookingInterval));

            // set our price, then add the action listener
            Price defaultPrice = retrieveInitialDefaultPrice(resourceKey, locKey);
            setPrice(0);
            if (defaultPrice != null) {
                setPrice(defaultPrice.getAmountInCents());
            }
        }
        addListeners();
    }

    public AppointmentPanel(Collection<?> initialPatientKeys, PatientExtendedDBKey initialSelectedPatientKey,
                            ResourceDBKey resourceKey, ClinicLocationDBKey locKey, GregorianCalendar startDateTime, int bookingInterval) {
        this(initialPatientKeys, initialSelectedPatientKey, null, null, null, resourceKey, locKey, startDateTime, bookingInterval);
    }

    public AppointmentPanel(Appointment appointment, TaskExtendedDBKey[] unappointedTaskKeys, TreatmentPlanDBKey[] planKeys, int bookingInterval) {
        this(null, null, appointment, unappointedTaskKeys, planKeys, null, null, null, bookingInterval);
    }

    private Price retrieveInitialDefaultPrice(ResourceDBKey resourceKey, ClinicLocationDBKey locKey) {

        TreatmentPlanDBKey planKey = getTreatmentPlanKey();
        AppointmentTypeDBKey typeKey = getAppointmentTypeKey();
        // calculate default price in real-time
        ResourceTypeDBKey resourceTypeKey = (resourceKey == null) ? null : resourceKey.getTypeKey();
        ClientRequest cr = new BillingCRG.ReadPriceForSpecsCR(planKey, typeKey, locKey, resourceKey, resourceTypeKey);
        RequestResponse response = SchedulingClient.issueRequest(cr);
        if (response.isOkay()) {
            return (Price) response.getDetail();
        } else {
            return null;
        }
    }

    private void setEditMode(boolean isPosted) {
        mDateField.setEnabled(!isPosted);
        mTimeField.setEnabled(!isPosted);
        mWithResourceCtrl.setEnabled(!isPosted);
        mAlsoWithResourceCtrl.setEnabled(!isPosted);
        mUseAppointmentDurationBox.setEnabled(!isPosted);
        mDurationSelector.setEnabled((!isPosted) && (!mUseAppointmentDurationBox.isSelected()));
        mPlanComboBox.setEnabled(!isPosted);
        mAppointmentTypeKeyComboBox.setEnabled(!isPosted);
        mLocationComboBox.setEnabled(!isPosted);
        mPriceField.setEnabled((!isPosted) && (!mUseDefaultPriceBox.isSelected()));
        mUseDefaultPriceBox.setEnabled(!isPosted);
    }

    AppointmentType getAppointmentTypeFor(AppointmentTypeDBKey key) {
        Iterator<AppointmentType> it = mAppointmentTypes.iterator();
        AppointmentType next;
        while (it.hasNext()) {
            next = it.next();
            if (next.getDBKey().equals((DBKey) key)) {
                return next;
            }
        }
        return null;
    }

    Collection<AppointmentTypeDBKey> getAppointmentTypeKeysFor(Collection<AppointmentType> appointmentTypes) {
        Collection<AppointmentTypeDBKey> keys = new ArrayList<AppointmentTypeDBKey>(appointmentTypes.size());
        Iterator<AppointmentType> it = appointmentTypes.iterator();
        while (it.hasNext()) {
            keys.add((it.next()).getDBKey());
        }
        return keys;
    }

    private JPanel createTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.add(Box.createVerticalStrut(3));
        // setup memo tabs
        JTabbedPane tabbedPane = new JTabbedPane();
        topPanel.add(tabbedPane);
        JScrollPane newTextScroll = new JScrollPane(mNewTextArea,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // only use change history if the clinic has it enabled
        Clinic clinic = ClinicClient.getClinic();
        if (clinic.isViewAppointmentMemoChangeHistory()) {
            JScrollPane memoScroll = new JScrollPane(mMemoPane,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // lock edits otherwise previous values can be changed
            mMemoPane.setEditable(false);
            mMemoPane.setBackground(new Color(245, 245, 245));
            mMemoPane.setPreferredSize(new Dimension(0, 80));

            JSplitPane memoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, newTextScroll, memoScroll);
            memoSplitPane.setDividerLocation(70);
            tabbedPane.add("Memo", memoSplitPane);
        } else {
            tabbedPane.add("Memo", newTextScroll);
        }

        topPanel.add(Box.createVerticalStrut(3));
        if (mStartDateTime != null) {
            GregorianCalendar startDateTime = mStartDateTime;
            mRepeatPanel = new RepeatPatternPanel(startDateTime, true);
            tabbedPane.add("Recurring", mRepeatPanel);
        }
        boolean hasPatientHistoryWorkflow =
                UtilityClient.checkAuthForReadByPatient(new TreatmentPlanDBKey())
                        && UtilityClient.checkAuthForReadByPatient(new WorkOrderDBKey());
        mTaskPane = new DBKeyDualListPane("Possible Tasks", "Required Tasks", new ArrayList(), new ArrayList(),
                new TaskListCellRenderer(TaskListCellRenderer.APPOINTMENT));
        if (hasPatientHistoryWorkflow) {
            mTaskPane.setVisibleRowCount(5);
            tabbedPane.add("Tasks", mTaskPane);
        }
        topPanel.add(Box.createVerticalStrut(3));
        if(mEditMode) {
        	tabbedPane.add("e-Status", createEStatusPanel());
        }
        // table is initially empty, will load Procedures on call
        mProcedureTableControl = new ProcedureTableControl(1, null, null, null, null);
        mProcedureTableControl.initBeforeData();
        mProcedureTableControl.getDataInBackground();
        mProcedureTableControl.initAfterData();
        // if lacking authorization read procedures, just don't add the tab at all
        if (!mEditMode && UtilityClient.checkAuthForRead(new AppointmentProcedureDBKey())) {
            tabbedPane.add("Procedures", mProcedureTableControl.getComponent());
        }
        return topPanel;
    }

    private JPanel createEStatusPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC},
            new RowSpec[] {
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC}));

        JLabel estatusLabel = new JLabel();
        estatusLabel.setText("e-Status:");
        panel.add(estatusLabel, new CellConstraints(2, 2));

        mEStatusField = new JLabel();
        
        panel.add(mEStatusField, new CellConstraints(4, 2));

        JLabel ereminderLabel = new JLabel();
        ereminderLabel.setText("Reminder Sent:");
        panel.add(ereminderLabel, new CellConstraints(2, 4));
        
        mReminderDateTimeField = new JLabel();
        panel.add(mReminderDateTimeField, new CellConstraints(4, 4));
        
        JLabel econfirmationLabel = new JLabel();
        econfirmationLabel.setText("Confirmation Received:");
        panel.add(econfirmationLabel, new CellConstraints(2, 6));
        
        mConfirmationDateTimeField = new JLabel();
        panel.add(mConfirmationDateTimeField, new CellConstraints(4, 6));
        
        return panel;
    }    

    private JPanel createBottomPanel(SearchAllPatientControl searchCombo,
                                     Collection<?> clinicLocationKeys,
                                     Collection<?> bookableResourceKeys) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
        panel.add("West", createBottomLeftBox(clinicLocationKeys, bookableResourceKeys));
        panel.add("East", createBottomRightBox(bookableResourceKeys));
        JPanel southPanel = new JPanel();
        BoxLayout layout = new BoxLayout(southPanel, BoxLayout.Y_AXIS);
        southPanel.setLayout(layout);
        
        // Locator combo
        if (searchCombo != null) {
            JPanel searchPanel = new JPanel();
            BoxLayout searchLayout = new BoxLayout(searchPanel, BoxLayout.X_AXIS);
            searchPanel.setLayout(searchLayout);
            searchPanel.add(Box.createHorizontalStrut(5));
            searchPanel.add(searchCombo.getComponent());
            searchPanel.add(Box.createHorizontalGlue());
            southPanel.add(searchPanel);
            southPanel.add(Box.createVerticalStrut(5));
        }

        mAppointmentTypeKeyComboBox = new DBKeyComboBox(getAppointmentTypeKeysFor(mAppointmentTypes),
                new AppointmentTypeListCellRenderer(37), false);
        
        ScheduleAnnotation[] mScheduleAnnotations = UtilityClient.getAppointmentScheduleAnnotations(true);
        mScheduleAnnotationsCombo = new PersistentObjectComboBox(new ScheduleAnnotationListCellRenderer(), new NamedListCellRenderer(12), true);
    
        for(int i = 0; i<mScheduleAnnotations.length; i++) {
        	mScheduleAnnotationsCombo.addItem(mScheduleAnnotations[i]);
        }
        
        Box appointmentBox = Box.createHorizontalBox();
        appointmentBox.add(new JLabel("Type:"));
        appointmentBox.add(Box.createHorizontalStrut(27));
        appointmentBox.add(mAppointmentTypeKeyComboBox);
        appointmentBox.add(Box.createHorizontalGlue());
        appointmentBox.add(new JLabel("Label and Colour:"));
        appointmentBox.add(Box.createHorizontalStrut(7));
        appointmentBox.add(mScheduleAnnotationsCombo);
        southPanel.add(appointmentBox);
        
        panel.add("South", southPanel);
        panel.validate();
        return panel;
    }

    private Box createBottomLeftBox(Collection<?> clinicLocationKeys, Collection<?> bookableResourceKeys) {
        JLabel dateLabel = new JLabel("Date:");
        JLabel locationLabel = new JLabel("Location:");
        String tPlanTitle = TreatmentPlanTablePanel.getTitleLabel();
        JLabel planLabel = new JLabel(tPlanTitle + ":");
        JLabel withLabel = new JLabel("With:");
        JLabel timeLabel = new JLabel("Time:");
        // equate all labels
        dateLabel.setPreferredSize(locationLabel.getPreferredSize());
        planLabel.setPreferredSize(locationLabel.getPreferredSize());
        withLabel.setPreferredSize(locationLabel.getPreferredSize());

        Box dateBox = Box.createHorizontalBox();
        dateBox.add(dateLabel);
        dateBox.add(Box.createHorizontalStrut(5));
        dateBox.add(mDateField);
        dateBox.add(Box.createHorizontalStrut(8));
        dateBox.add(timeLabel);
        dateBox.add(Box.createHorizontalStrut(5));
        dateBox.add(mTimeField);
        dateBox.add(Box.createHorizontalGlue());


        int rendererColSize = 20;
        mLocationComboBox = new DBKeyComboBox(clinicLocationKeys, new ClinicLocationListCellRenderer(rendererColSize), false);
        Box locationBox = Box.createHorizontalBox();
        locationBox.add(locationLabel);
        locationBox.add(Box.createHorizontalStrut(5));
        locationBox.add(mLocationComboBox);
        locationBox.add(Box.createHorizontalGlue());

        mPlanComboBox = new DBKeyComboBox(null, new TreatmentPlanListCellRenderer(rendererColSize), "<new>");
        Box planBox = Box.createHorizontalBox();
        planBox.add(planLabel);
        planBox.add(Box.createHorizontalStrut(5));
        planBox.add(mPlanComboBox);
        planBox.add(Box.createHorizontalGlue());
        
        Box withBox = Box.createHorizontalBox();
        withBox.add(withLabel);
        withBox.add(Box.createHorizontalStrut(5));
        Resource resourceWithValues = new Resource();
        new ArchiveStatus();
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
        resourceWithValues.setBookable(true);
        Resource resourceWithFilters = new Resource();
        new ArchiveStatus();
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
        resourceWithFilters.setBookable(true);
        mWithResourceCtrl = new SearchResourceControl("With Search",
                resourceWithValues, // values
                resourceWithFilters, // filters
                10,
                24,
                true,
                false,
                false,
                false,
                null,
                true,
                true);
        mWithResourceCtrl.replaceAllItems(bookableResourceKeys);
        withBox.add(mWithResourceCtrl.getComponent());
        withBox.add(Box.createHorizontalGlue());

        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(5));
        box.add(dateBox);
        box.add(Box.createVerticalStrut(5));
        if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
            box.add(locationBox);
        } else {
            box.add(new JLabel(" "));
        }
        box.add(Box.createVerticalStrut(5));
        if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
            box.add(planBox);
        }
        box.add(Box.createVerticalStrut(5));
        box.add(withBox);
        box.add(Box.createVerticalGlue());
        return box;
    }

    private Box createBottomRightBox(Collection<?> bookableResourceKeys) {
        JLabel durationLabel = new JLabel("Mins:");
        JLabel priceLabel = new JLabel("Price:");
        JLabel recallLabel = new JLabel("Recall:");
        JLabel alsoLabel = new JLabel("Also:");
        // equate all labels
        durationLabel.setPreferredSize(recallLabel.getPreferredSize());
        priceLabel.setPreferredSize(recallLabel.getPreferredSize());
        alsoLabel.setPreferredSize(recallLabel.getPreferredSize());

            Box durationBox = Box.createHorizontalBox();
            durationBox.add(Box.createHorizontalGlue());
            durationBox.add(durationLabel);
            durationBox.add(Box.createHorizontalStrut(5));
            durationBox.add(mDurationSelector);
            durationBox.add(Box.createHorizontalStrut(9));
            durationBox.add(mUseAppointmentDurationBox);
            durationBox.add(Box.createHorizontalGlue());

        Box priceBox = Box.createHorizontalBox();
        priceBox.add(priceLabel);
        priceBox.add(Box.createHorizontalStrut(5));
        priceBox.add(mPriceField);
        mPriceField.setEnabled(false);
        priceBox.add(Box.createHorizontalStrut(0));
        priceBox.add(mUseDefaultPriceBox);
        priceBox.add(Box.createHorizontalGlue());

        Box recallBox = Box.createHorizontalBox();
        recallBox.add(recallLabel);
        recallBox.add(Box.createHorizontalStrut(5));
        recallBox.add(mRecallDateField);
        recallBox.add(Box.createHorizontalGlue());

        Box withBox = Box.createHorizontalBox();
        withBox.add(alsoLabel);
        withBox.add(Box.createHorizontalStrut(5));
        Resource resourceWithValues = new Resource();
        new ArchiveStatus();
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
        resourceWithValues.setBookable(true);
        Resource resourceWithFilters = new Resource();
        new ArchiveStatus();
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
        resourceWithFilters.setBookable(true);
        mAlsoWithResourceCtrl = new SearchResourceControl("Also Search",
                resourceWithValues, // values
                resourceWithFilters, // filters
                10,
                12,
                true,
                false,
                false,
                false,
                null,
                true,
                true);
        mAlsoWithResourceCtrl.replaceAllItems(bookableResourceKeys);
        withBox.add(mAlsoWithResourceCtrl.getComponent());
        withBox.add(Box.createHorizontalGlue());

        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(5));
        box.add(durationBox);
        box.add(Box.createVerticalStrut(5));
        if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
            box.add(priceBox);
        }
        box.add(Box.createVerticalStrut(5));
        box.add(recallBox);
        box.add(Box.createVerticalStrut(5));
        box.add(withBox);
        box.add(Box.createVerticalGlue());
        return box;
    }

    private void addListeners() {
        // add main combo listener - change price, procedures
        final JCheckBox useDefaultPriceBox = mUseDefaultPriceBox;
        final NumberField priceField = mPriceField;
        AbstractThreadedAction priceProcListener = new AbstractThreadedAction(this, "") {
            private static final long serialVersionUID = 1L;
            // state carried from the before step through the background and after steps
            AppointmentType mType = null;
            TreatmentPlanDBKey mTPlanKey = null;
            AppointmentTypeDBKey mTypeKey = null;
            ClinicLocationDBKey mLocKey = null;
            ResourceDBKey mRenderingProKey = null;
            ResourceTypeDBKey mProTypeKey = null;
            Price mPrice = null;
            DayDate mRenderingDay = null;
            DayDateTime mApptStartTime = null;
            Procedure[] mProcs = null;
            boolean mUpdatePrice = false;
            boolean mUpdateProcs = false;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                // lookups are suspended while other listeners reset the selections
                if (!mDefaultProcedureCreationAndPriceLookupActive) {
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                }
                boolean isDefaultPriceBoxEvent = (e == null) ? false : (e.getSource() == useDefaultPriceBox);
                // check if user has procedure auth before accessing procedures
                mUpdateProcs = UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())
                        && !isDefaultPriceBoxEvent; // disallow price checkbox one-off event to update procedures
                if (useDefaultPriceBox.isEnabled()) {
                    // only look up the price while the default price is used
                    if (useDefaultPriceBox.isSelected()) {
                        priceField.setEnabled(false);
                        mUpdatePrice = true;
                    } else {
                        priceField.setEnabled(true);
                        mUpdatePrice = false;
                    }
                }
                if (mUpdatePrice || mUpdateProcs) {
                    mType = getAppointmentType();
                    // flag if type has changed, save this type if it exists
                    if ((getAppointmentTypeKey() == null || !getAppointmentTypeKey().equals(mPreviousTypeKey)) && (mType != null)) {
                        mTypeChanged = true;
                        mPreviousTypeKey = mType.getDBKey();
                    }
                    if (mType == null) {
                        if (mUpdateProcs) {
                            mProcedureTableControl.setProcedures(null);
                        }
                        if (mUpdatePrice) {
                            setPrice(0);
                        }
                        return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                    } else {
                        mTPlanKey = getTreatmentPlanKey();
                        mTypeKey = mType.getDBKey();
                        mLocKey = getClinicLocationKey();
                        mRenderingProKey = getRenderingProviderKey();
                        mProTypeKey = (mRenderingProKey == null) ? null : mRenderingProKey.getTypeKey();
                        DayDate startDay = mDateField.getDayDate();
                        startDay = (startDay == null) ? new DayDate(new Date()) : startDay;
                        mRenderingDay = startDay;
                        mApptStartTime = new DayDateTime(startDay, mTimeField.getTime());
                        if (mUpdateProcs) {
                            mProcedureTableControl.setProcOwnerSpecs(mTPlanKey, mLocKey, mRenderingProKey, mRenderingDay);
                        }
                    }
                    return new RequestResponse(); // continue to background thread
                } else {
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                }
            }

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                RequestResponse response = new RequestResponse();
                if (mUpdatePrice) {
                    response = priceInBackgroundThread(e);
                }
                if (!response.isOkay()) {
                    return response;
                }
                if (mUpdateProcs) {
                    response = procsInBackgroundThread(e);
                    if (response.isOkay()) {
                        mProcs = (Procedure[]) response.getDetail();
                    }
                }
                return response;
            }

            @Override
            public void afterBackgroundThread(ActionEvent e) {
                if (mUpdatePrice) {
                    priceAfterBackgroundThread(e);
                }
                if (mUpdateProcs) {
                    procsAfterBackgroundThread(e);
                }
            }

            public RequestResponse priceInBackgroundThread(ActionEvent e) throws Exception {
                ClientRequest cr = new BillingCRG.ReadPriceForSpecsCR(
                        mTPlanKey,
                        mTypeKey,
                        mLocKey,
                        mRenderingProKey,
                        mProTypeKey,
                        null,
                        null);
                RequestResponse response = SchedulingClient.issueRequest(cr);
                if (!response.isOkay()) {
                    return response;
                }
                mPrice = (Price) response.getDetail();
                return response;
            }

            public void priceAfterBackgroundThread(ActionEvent e) {
                if (mPrice == null) {
                    setPrice(0);
                } else {
                    setPrice(mPrice.getAmountInCents());
                }
            }

            public RequestResponse procsInBackgroundThread(ActionEvent e) throws Exception {
                Procedure[] procCopies;
                if (mType == null) {
                    mProcs = null;
                    return new RequestResponse();
                }
                // without a plan, copy the type's default procedures;
                // otherwise prepare trial procedures for the plan
                if (mTPlanKey == null) {
                    procCopies = Procedure.clone(mType.getDefaultProcedures());
                    return new RequestResponse(procCopies);
                } else {
                    ClientRequest cr = new PatientCRG.PrepareTrialProceduresCR(
                            mTPlanKey,
                            mType.getDBKey(),
                            mLocKey,
                            mRenderingProKey,
                            mProTypeKey,
                            mApptStartTime);
                    RequestResponse response = SchedulingClient.issueRequest(cr);
                    return response;
                }
            }

            public void procsAfterBackgroundThread(ActionEvent e) {
                mProcedureTableControl.setProcedures(mProcs);
            }
        };
        priceProcListener.setSkipIntermediateEvents(true);

        mUseAppointmentDurationBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (mUseAppointmentDurationBox.isSelected()) {
                    mDurationSelector.setEnabled(false);
                    setDuration(calculateDuration(
                            getAppointmentType(), mBookingInterval));
                } else {
                    mDurationSelector.setEnabled(true);
                }
            }
        });

        mAppointmentTypeKeyComboBox.addActionListener(priceProcListener);
        mPlanComboBox.addActionListener(priceProcListener);
        mLocationComboBox.addActionListener(priceProcListener);
        useDefaultPriceBox.addActionListener(priceProcListener);

        // add duration listeners - change duration
        ActionListener durationListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (mUseAppointmentDurationBox.isSelected()) {
                    setDuration(calculateDuration(
                            getAppointmentType(), mBookingInterval));
                }
            }
        };
        // add providers listener - change the provider list
        ActionListener locationListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Collection<ResourceDBKey> resourceKeys =
                        ResourceClient.getBookableProviderKeys(true);
                mWithResourceCtrl.replaceAllItems(resourceKeys);
            }
        };
        mAppointmentTypeKeyComboBox.addActionListener(durationListener);
        mPlanComboBox.addActionListener(durationListener);
        mLocationComboBox.addActionListener(durationListener);
        mLocationComboBox.addActionListener(locationListener);

        ActionListener dateFieldListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GregorianCalendar newStartDay = mDateField.getDate();
                if (newStartDay != null) {
                    RepeatPatternPanel rPanel = mRepeatPanel;
                    if (rPanel != null)
                        rPanel.resetStartDay(newStartDay);
                }
            }
        };
        mDateField.addDateChangeListener(dateFieldListener);

        // if edit mode, give memo focus
        if (mEditMode) {
            this.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent event) {
                    mNewTextArea.requestFocus();
                }

                public void focusLost(FocusEvent event) {
                }
            });
        } else {
            // fire the price, procedures event listener for their initial causes and update the
            // related components
            priceProcListener.actionPerformed(null);
            // give focus to the patient search
            this.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent event) {
                    mSearchCombo.getComponent().requestFocus();
                }

                public void focusLost(FocusEvent event) {
                }
            });

            // filter the type options when with/also change accordingly
            ActionListener resourceListener = new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // before firing the filter, grab the selected type
                    AppointmentTypeDBKey selectedTypeKey = (AppointmentTypeDBKey) mAppointmentTypeKeyComboBox.getSelectedDBKey();

                    // turn off the price, procedures lookups while the selections are reset
                    mDefaultProcedureCreationAndPriceLookupActive = false;

                    filterTypeComboBasedOnResources();

                    // choose the patient's plan based on new provider criteria
                    ResourceDBKey proKey = getRenderingProviderKey();
                    PatientExtendedDBKey patientKey = getSelectedPatientKey();
                    if (patientKey != null) {
                        PatientAppointmentParametersValue parameters = patientKey.getAppointmentParameters();
                        TreatmentPlanDBKey[] patientPlanKeys = parameters.getTreatmentPlanKeysActive();
                        TreatmentPlanDBKey mostRecentPlanKey = parameters.getMostRecentTreatmentPlanKey();
                        TreatmentPlanDBKey tPlanKey = calculateTreatmentPlanBasedonResource(patientPlanKeys, mostRecentPlanKey, proKey);
                        setTreatmentPlanKey(tPlanKey);
                    }

                    // reenable the price, procedures lookups
                    mDefaultProcedureCreationAndPriceLookupActive = true;

                    mAppointmentTypeKeyComboBox.setSelectedItem(selectedTypeKey, false);

                }
            };
            mWithResourceCtrl.addActionListener(resourceListener);
            mAlsoWithResourceCtrl.addActionListener(resourceListener);

			// shows the busy indicator while the patient search is running
			ActionListener searchListener = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (event.getActionCommand() == "Busy on") {
						BusyComponent.startBusy("searching...");
					} else if (event.getActionCommand() == "Busy off") {
						BusyComponent.endBusy();
					}
				}
			};
			mSearchCombo.addActionListener(searchListener);

			// loading a patient will fill both the plans and
			// appointment/procedure creation parameters
			ActionListener patientLoadedListener = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					PatientExtendedDBKey patientKey = getSelectedPatientKey();
					if (patientKey != null) {
						// change plans, turn off price/procedure lookups, same
						// thing as when resource is changed
						mDefaultProcedureCreationAndPriceLookupActive = false;
						PatientAppointmentParametersValue parameters = patientKey
								.getAppointmentParameters();
						TreatmentPlanDBKey[] patientPlanKeys = parameters
								.getTreatmentPlanKeysActive();
						setTreatmentPlanKeys(patientPlanKeys);
						TreatmentPlanDBKey mostRecentPlanKey = parameters
								.getMostRecentTreatmentPlanKey();
						ResourceDBKey proKey = getRenderingProviderKey();
						TreatmentPlanDBKey tPlanKey = calculateTreatmentPlanBasedonResource(
								patientPlanKeys, mostRecentPlanKey, proKey);
						setTreatmentPlanKey(tPlanKey);
						// enable price/procedure lookup and update price/procs
						// as well as plan
						mDefaultProcedureCreationAndPriceLookupActive = true;
						setAppointmentTypeKey(parameters
								.getMostRecentAppointmentTypeKey());
						setUnappointedTaskKeys(parameters
								.getUnappointedTaskKeys());
					}
				}
			};
			mSearchCombo.addActionListener(patientLoadedListener);
        }
    }
    // resets the appointment type filter
    // if one provider selected, any qualifying type is allowed
    // if both providers selected, only types requiring both, or all if none
    // selected

    void filterTypeComboBasedOnResources() {
        Collection<AppointmentTypeDBKey> selectedAppointmentTypeKeys = calculateTypesBasedOnResources();
        if (selectedAppointmentTypeKeys.size() == 0) {
            mAppointmentTypeKeyComboBox.replaceAllItems(Arrays.asList(new Object[]{"n/a"}));
        } else {
            mAppointmentTypeKeyComboBox.replaceAllItems(selectedAppointmentTypeKeys);
        }

    }

    // identifies the treatment plan that should be picked based on the
    // rendering provider
    TreatmentPlanDBKey calculateTreatmentPlanBasedonResource(TreatmentPlanDBKey[] planKeys, TreatmentPlanDBKey mostRecentPlanKey, ResourceDBKey proKey) {
        if (proKey == null) {
            return mostRecentPlanKey;
        }
        ResourceTypeDBKey rendProTypeKey = proKey.getTypeKey();
        // keep the most recent plan if it is open and matches the provider type
        DayDate today = new DayDate(new Date());
        if ((mostRecentPlanKey != null)
                && rendProTypeKey.equals(mostRecentPlanKey.getManagingProTypeKey())
                && (!mostRecentPlanKey.isClosed(today))) {
            return mostRecentPlanKey;
        }
        // otherwise we will get the most recent back if no matches and at
        // least one available
        TreatmentPlanDBKey nextPlanKey;
        TreatmentPlanDBKey bestPlanKey = null;
        TreatmentPlanDBKey mostRecentOpenPlanKey = null;
        for (TreatmentPlanDBKey treatmentPlanKey : planKeys) {
            nextPlanKey = treatmentPlanKey;
            // first priority: open plans of matching type
            if (!nextPlanKey.isClosed(today)) {
                if (rendProTypeKey.equals(nextPlanKey.getManagingProTypeKey())) {
                    if ((bestPlanKey == null) || DayDate.toLong(bestPlanKey.getOpenedDay()) < DayDate.toLong(nextPlanKey.getOpenedDay())) {
                        bestPlanKey = nextPlanKey;
                    }
                } else {
                    // second. most recent open plans of nonmatching type
                    if ((mostRecentOpenPlanKey == null) || DayDate.toLong(mostRecentOpenPlanKey.getOpenedDay()) < DayDate.toLong(nextPlanKey.getOpenedDay())) {
                        mostRecentOpenPlanKey = nextPlanKey;
                    }
                }
            }
        }
        if (bestPlanKey != null) {
            return bestPlanKey;
        } else {
            if (mostRecentPlanKey != null) {
                // returns most recent even if closed
                return mostRecentPlanKey;
            } else {
                // returns most recent open nonmatching plan if there is one
                return mostRecentOpenPlanKey;
            }
        }
    }

    private Collection<AppointmentTypeDBKey> calculateTypesBasedOnResources() {
        ResourceDBKey withProKey = (ResourceDBKey) mWithResourceCtrl.getSelectedKey();
        ResourceDBKey alsoWithProKey = (ResourceDBKey) mAlsoWithResourceCtrl.getSelectedKey();
        Collection<AppointmentTypeDBKey> selectedAppointmentTypeKeys;
        if (withProKey == null && alsoWithProKey == null) {
            selectedAppointmentTypeKeys = this.getAppointmentTypeKeysFor(mAppointmentTypes);
        } else if (alsoWithProKey == null) {
            selectedAppointmentTypeKeys = this.getAppointmentTypeKeysFor(selectTypes(withProKey));
        } else if (withProKey == null) {
            selectedAppointmentTypeKeys = this.getAppointmentTypeKeysFor(selectTypes(alsoWithProKey));
        } else {
            selectedAppointmentTypeKeys = this.getAppointmentTypeKeysFor(selectTypes(withProKey, alsoWithProKey));
        }
        return selectedAppointmentTypeKeys;
    }

    private Collection<AppointmentType> selectTypes(ResourceDBKey proKey) {
        Collection<AppointmentType> selectedAppointmentTypes = new ArrayList<AppointmentType>(mAppointmentTypes.size());
        AppointmentType next;
        // add appointment types requiring the specific resource or its resource type
        for (Iterator<AppointmentType> i = mAppointmentTypes.iterator(); i.hasNext(); ) {
            next = i.next();
            if (next.requires(proKey)) {
                // specific resource required
                selectedAppointmentTypes.add(next);
            } else if (next.requires(proKey.getTypeKey())) {
                // resource type match
                selectedAppointmentTypes.add(next);
            }
        }
        return selectedAppointmentTypes;
    }

    // selects appointment types based on at least two resource common requirements
    private Collection<AppointmentType> selectTypes(ResourceDBKey proKey, ResourceDBKey alsoProKey) {
        Collection<AppointmentType> selectedAppointmentTypes = new ArrayList<AppointmentType>(mAppointmentTypes.size());
        AppointmentType next;
        for (Iterator<AppointmentType> i = mAppointmentTypes.iterator(); i.hasNext(); ) {
            next = i.next();
            // how many requirements?
            ResourceDBKey[] specificReqs = next.getRequiredResourceKeys();
            ResourceTypeDBKey[] nonspecificReqs = next.getRequiredResourceTypeKeys();
            if ((specificReqs.length + nonspecificReqs.length) < 2) {
                continue;
            }
            if (next.requires(proKey)) {
                if (next.requires(alsoProKey)) {
                    // both specific resources required
                    selectedAppointmentTypes.add(next);
                } else if (next.requires(alsoProKey.getTypeKey())) {
                    // requires first resource and second resource type
                    selectedAppointmentTypes.add(next);
                }
            } else if (next.requires(proKey.getTypeKey())) { // requires first resource type
                if (next.requires(alsoProKey)) {
                    selectedAppointmentTypes.add(next);
                } else {
                    Collection<ResourceTypeDBKey> withoutProTypeKey = new ArrayList<ResourceTypeDBKey>(Arrays.asList(nonspecificReqs));
                    withoutProTypeKey.remove(DBKey.get(Arrays.asList(nonspecificReqs), proKey.getTypeKey()));
                    if (DBKey.contains(withoutProTypeKey, alsoProKey.getTypeKey())) {
                        selectedAppointmentTypes.add(next);
                    }
                }
            }

        }
        return selectedAppointmentTypes;
    }

    public PatientExtendedDBKey getSelectedPatientKey() {
        return (PatientExtendedDBKey) mSearchCombo.getSelectedKey();
    }

    public Collection<?> getPatientKeys() {
        return this.mSearchCombo.getItems();
    }

    void setTreatmentPlanKeys(TreatmentPlanDBKey[] planKeys) {
        mPlanComboBox.setModel(new DefaultComboBoxModel(planKeys));
    }

    public Collection<TaskDBKey> getSelectedTaskKeys() {
        ArrayList<TaskDBKey> keys = new ArrayList<TaskDBKey>(mTaskPane.getSelected().size());
        keys.addAll(mTaskPane.getSelected());
        return keys;
    }

    public Collection<?> getUnselectedTaskKeys() {
        return mTaskPane.getUnselected();
    }

    private void setAppointment(Appointment appointment, TaskExtendedDBKey[] unappointedTaskKeys) {
        GregorianCalendar calendar = appointment.getStartTime();
        mDateField.setDate(calendar);
        Time time = new Time(calendar.get(GregorianCalendar.HOUR_OF_DAY), calendar.get(GregorianCalendar.MINUTE));
        mTimeField.setTime(time);
        mLocationComboBox.setSelectedItem(appointment.getClinicLocationKey());
        ResourceDBKey withKey = getBestResourceKey(appointment, null);
        ResourceDBKey alsoWithKey = getBestResourceKey(appointment, withKey);
        mWithResourceCtrl.setSelectedItem(withKey);
        mAlsoWithResourceCtrl.setSelectedItem(alsoWithKey);
        AppointmentTypeDBKey typeKey = appointment.getTypeKey();
        filterTypeComboBasedOnResources();
        mAppointmentTypeKeyComboBox.setSelectedItem(typeKey, true);
        mPreviousTypeKey = typeKey;
        mOriginalMemo = appointment.getRawMemo();
        Clinic clinic = ClinicClient.getClinic();
        if (clinic.isViewAppointmentMemoChangeHistory()) {
            renderMemo(mMemoPane, mOriginalMemo);
            mMemoPane.setCaretPosition(0);
        } else {
            // fill it in without the change history highlighting
            mNewTextArea.setText(mOriginalMemo);
            mNewTextArea.setCaretPosition(0);
        }
        Task[] apptTasks = appointment.getTasks();
        apptTasks = apptTasks == null ? new Task[0] : apptTasks;
        TaskExtendedDBKey[] apptTaskKeys = new TaskExtendedDBKey[apptTasks.length];
        for (int i = 0; i < apptTasks.length; i++) {
            apptTaskKeys[i] = apptTasks[i].getExtendedDBKey();
        }
        setTaskKeys(unappointedTaskKeys, apptTaskKeys);
        TreatmentPlanDBKey planKey = appointment.getTreatmentPlanKey();
        mPlanComboBox.setSelectedItem(planKey, true);

        mPrevProcs = appointment.isHasRelatedProcedures();

        setDuration(appointment.getDuration());
        mUseAppointmentDurationBox.setSelected(
                (appointment.getDuration() == calculateDuration(
                        getAppointmentType(), mBookingInterval)));
        setPrice(appointment.getPrice());
        mUseDefaultPriceBox.setSelected(appointment.isHasDefaultPrice());

        mEStatusField.setIcon(RendererFactory.getAppointmentEStatusIcon(appointment.getEStatus()));
        mReminderDateTimeField.setText(DateField.formatDateTime(appointment.getEReminderSentDate(), "---"));
        mConfirmationDateTimeField.setText(DateField.formatDateTime(appointment.getEConfirmationReceivedDate(), "---"));        
        mRecallDateField.setDate(appointment.getRecallDay());

        ScheduleAnnotation annotation = appointment.getAnnotation();
        if(annotation != null) {
        	mScheduleAnnotationsCombo.setSelectedItem(annotation);
        }
    }

    // renders change history into a graphically-enhanced text pane
    private void renderMemo(JEditorPane memoPane, String rawMemo) {
        StyleContext context = new StyleContext();
        DefaultStyledDocument doc = new DefaultStyledDocument(context);
        memoPane.setDocument(doc);

        String fontFamilyName = mNewTextArea.getFont().getFamily();
        SimpleAttributeSet boldAttSet = new SimpleAttributeSet();
        StyleConstants.setBold(boldAttSet, true);
        StyleConstants.setFontFamily(boldAttSet, fontFamilyName);

        SimpleAttributeSet plainAttSet = new SimpleAttributeSet();
        StyleConstants.setFontFamily(plainAttSet, fontFamilyName);

        // char 1 starts and char 2 ends a bold header
        String delimiters = String.valueOf(((char) 1)) + ((char) 2);
        StringTokenizer tokenizer = new StringTokenizer(rawMemo, delimiters, true);
        String token;
        boolean isBoldingText = false;
        int textPos = 0;
        try {
            while (tokenizer.hasMoreTokens()) {
                token = tokenizer.nextToken();
                if (token.charAt(0) == ((char) 1)) {
                    isBoldingText = true;
                } else if (token.charAt(0) == ((char) 2)) {
                    isBoldingText = false;
                } else {
                    if (isBoldingText) {
                        doc.insertString(textPos, token, boldAttSet);
                    } else {
                        doc.insertString(textPos, token, plainAttSet);
                    }
                    textPos += token.length();
                }
            }
        } catch (BadLocationException ex) {
        }
    }


    // picks the rendering provider, else a provider, else any resource other than the excluded one
    private ResourceDBKey getBestResourceKey(Appointment apt, ResourceDBKey notThisResourceKey) {
        ResourceDBKey renderingProKey = apt.getRenderingProviderKey();
        ResourceDBKey[] resourceKeys = apt.getResourceKeys();
        if (resourceKeys.length == 0) {
            return null;
        } else if (renderingProKey != null
                && !renderingProKey.equals(notThisResourceKey)) {
            return renderingProKey;
        } else {
            ResourceDBKey nextKey;
            Resource next;
            ResourceDBKey any = null;
            for (int i = 0; i < resourceKeys.length; i++) {
                nextKey = resourceKeys[i];
                if (!nextKey.equals(notThisResourceKey)) {
                    next = ResourceClient.getLocalResource(nextKey);
                    if (next.isProvider()) {
                        return nextKey;
                    } else {
                        any = nextKey;
                    }
                }
            }
            return any;
        }
    }

    public void setUnappointedTaskKeys(TaskExtendedDBKey[] keys) {
        setTaskKeys(keys, new TaskExtendedDBKey[0]);
    }

    private void setTaskKeys(TaskExtendedDBKey[] unappointedTaskKeys, TaskExtendedDBKey[] requiredTaskKeys) {
        Collection<TaskExtendedDBKey> allTaskKeys = new ArrayList<TaskExtendedDBKey>(unappointedTaskKeys.length);
        for (int i = 0; i < unappointedTaskKeys.length; i++) {
            allTaskKeys.add(unappointedTaskKeys[i]);
        }
        allTaskKeys.addAll(Arrays.asList(requiredTaskKeys));
        mTaskPane.setOptions(allTaskKeys, requiredTaskKeys);
    }

    void setBookedResource(ResourceDBKey proKey) {
        if (proKey != null) {
            mWithResourceCtrl.setSelectedItem(proKey);
        }
    }

    public ResourceDBKey getRenderingProviderKey() {
        ResourceDBKey renderingProKey = null;
        ResourceDBKey bookedProKey = getBookedResourceKey();
        if (bookedProKey != null &&
                ResourceClient.getLocalResource(bookedProKey).isProvider()) {
            renderingProKey = bookedProKey;
        } else {
            ResourceDBKey otherBookedProKey = getOtherBookedResourceKey();
            if (otherBookedProKey != null &&
                    ResourceClient.getLocalResource(otherBookedProKey).isProvider()) {
                renderingProKey = otherBookedProKey;
            }
        }
        return renderingProKey;
    }

    public ResourceDBKey getBookedResourceKey() {
        return (ResourceDBKey) mWithResourceCtrl.getSelectedKey();
    }

    public ResourceDBKey getOtherBookedResourceKey() {
        return (ResourceDBKey) mAlsoWithResourceCtrl.getSelectedKey();
    }

    private ClinicLocation getClinicLocation() {
        ClinicLocation loc = ClinicClient.getLocalClinicLocation(getClinicLocationKey());
        if (loc == null) {
            SchedulingClient.printMessage("AppointmentPanel unable to load clinic location: " + getClinicLocationKey());
        }
        return loc;
    }

    public ClinicLocationDBKey getClinicLocationKey() {
        return (ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
    }

    public void setDurationWithSelectedCellCount(int numberOfCellsSelected) {

        if (numberOfCellsSelected > 1) {
            mUseAppointmentDurationBox.setSelected(false);
            mDurationSelector.setEnabled(true);
            setDuration(mBookingInterval * numberOfCellsSelected);
        } else {
            mUseAppointmentDurationBox.setSelected(true);
            mDurationSelector.setEnabled(false);

        }
    }

    void setLocation(ClinicLocationDBKey locationKey) {
        if (locationKey != null && mLocationComboBox.containsItem(locationKey)) {
            mLocationComboBox.setSelectedItem(locationKey);
        }
    }

    public TreatmentPlanDBKey getTreatmentPlanKey() {
        return (TreatmentPlanDBKey) mPlanComboBox.getSelectedDBKey();
    }

    void setTreatmentPlanKey(TreatmentPlanDBKey planKey) {
        if (planKey == null) {
            if (mPlanComboBox.getItemCount() > 0) {
                mPlanComboBox.setSelectedIndex(0);
            }
        } else {
            mPlanComboBox.setSelectedItem(planKey, false);
        }
    }

    public String calculateMemo() {
        StringBuilder bldr = new StringBuilder();
        Clinic clinic = ClinicClient.getClinic();
        if (clinic.isViewAppointmentMemoChangeHistory()) {

            if (!StringUtilities.isBlank(mNewTextArea.getText())) {
                // append line to show change info
                // start with a control char that will be our start marker, for now choosing char 1
                bldr.append('\u0001');
                ClinicUser user = SchedulingClient.getUser();
                ResourceDBKey[] resourceKeys = user.getRelatedResourceKeys();
                if (ArrayUtilities.isEmpty(resourceKeys)) {
                    // cannot find usefull description of the user, no resource
                    bldr.append(user.getEmailAddress());
                } else {
                    Resource resource = ResourceClient.getLocalResource(resourceKeys[0]);
                    if (resource == null) {
                        // unexpected...
                        bldr.append(user.getEmailAddress());
                    } else {
                        EntityName resourceName = resource.getEntityName();
                        String name = EntityNameTableCellRenderer.renderName(resourceName, false, false);
                        bldr.append(name);
                    }
                }
                bldr.append(", ");
                DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                        DateFormat.SHORT);
                bldr.append(format.format(new Date()));
                // control char 2 is our stop marker
                bldr.append('\u0002');
                bldr.append(StringUtilities.LINE_SEPARATOR);
                bldr.append(mNewTextArea.getText());
                // if original change history, add a DB-friendly line separator after it
                if (mOriginalMemo.length() > 0) {
                    bldr.append(StringUtilities.LINE_SEPARATOR);
                    bldr.append(StringUtilities.LINE_SEPARATOR);
                }
            }
            bldr.append(mOriginalMemo);
        } else {
            bldr.append(mNewTextArea.getText());
        }
        return bldr.toString();
    }

    public void setStartTime(GregorianCalendar date) {
        if (date == null) {
            mDateField.clear();
            mTimeField.clear();
        } else {
            mDateField.setDate(date.getTime());
            Time time = new Time(date.get(GregorianCalendar.HOUR_OF_DAY), date.get(GregorianCalendar.MINUTE));
            mTimeField.setTime(time);
        }
        // reset procedure owner specs
        TreatmentPlanDBKey tPlanKey = getTreatmentPlanKey();
        ClinicLocationDBKey locKey = getClinicLocationKey();
        ResourceDBKey renderingProKey = getRenderingProviderKey();
        DayDate renderingDay = mDateField.getDayDate();
        // check if user has procedure auth
        if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
            mProcedureTableControl.setProcOwnerSpecs(tPlanKey, locKey,
                    renderingProKey, renderingDay);
        }
    }

    AppointmentTypeDBKey getAppointmentTypeKey() {
        return (AppointmentTypeDBKey) mAppointmentTypeKeyComboBox.getSelectedDBKey();
    }

    public AppointmentType getAppointmentType() {
        return getAppointmentTypeFor(getAppointmentTypeKey());
    }

    void setAppointmentTypeKey(AppointmentTypeDBKey typeKey) {
        if (typeKey == null) {
            if (mAppointmentTypeKeyComboBox.getItemCount() > 0) {
                mAppointmentTypeKeyComboBox.setSelectedIndex(0);
            }
        } else {
            mAppointmentTypeKeyComboBox.setSelectedItem(typeKey, false);

        }
    }

    boolean hasValidDate() {
        return mDateField.hasDate();
    }

    boolean hasValidTime() {
        return mTimeField.hasTime();
    }

    String getDateErrorMessage() {
        return mDateField.getErrorMessage("");
    }

    String getTimeErrorMessage() {
        return "invalid time";
    }

    public GregorianCalendar getTime() {
        GregorianCalendar date = mDateField.getDate();
        Time time = mTimeField.getTime();
        date.set(GregorianCalendar.HOUR_OF_DAY, time.getHour());
        date.set(GregorianCalendar.MINUTE, time.getMinute());
        return date;
    }

    public int getNumberOfOccurrences() {
        return mRepeatPanel.getNumberOfOccurrences();
    }

    public int getDuration() {
        return mDurationSelector.getValue();
    }

    void setDuration(int duration) {
        int minimum = mBookingInterval;
        int maxValue = 1440; //i.e. 1 day
        maxValue = maxValue - (maxValue % minimum);
        int interval = mBookingInterval;
        mDurationSelector.setRangeAndInterval(minimum, maxValue, interval);
        mDurationSelector.setValue(duration);
    }

    public int getPrice() {
        return mPriceField.getCentsValue();
    }

    void setPrice(int priceInCents) {
        mPriceField.setCentsValue(priceInCents);
    }

    public boolean isHasDefaultPrice() {
        return mUseDefaultPriceBox.isSelected();
    }

    private int calculateDuration(AppointmentType type, int bookingInterval) {
        // appointment type can be null
        int duration = ((type == null) ? bookingInterval : type.getDuration());
        return ((duration % bookingInterval) == 0) ? duration : ((duration / bookingInterval) * bookingInterval) + bookingInterval;
    }

    public Procedure[] getDefaultProcedures() {
        // do not create procedures if customer is standalone or if readdenied
        if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
                && UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
            return mProcedureTableControl.getProcedures();
        } else {
            return null;
        }
    }

    public DayDate getRecallDay() {
        return mRecallDateField.getDayDate();
    }

    void setRecallDay(DayDate recallDay) {
        mRecallDateField.setDate(recallDay);
    }

    public GregorianCalendar getSelectedStartDay() {
        return mRepeatPanel.getSelectedStartDay();
    }

    public GregorianCalendar getSelectedEndDay() {
        return mRepeatPanel.getSelectedEndDay();
    }

    public RepeatPattern getRepeatPattern() {
        return mRepeatPanel.getRepeatPattern();
    }

    public RepeatPatternPanel getRepeatPatternPanel() {
        return mRepeatPanel;
    }

    public ScheduleAnnotation getAnnotation() {
    	return (ScheduleAnnotation)mScheduleAnnotationsCombo.getSelectedPersistentObject(); 
    }

    public boolean hasInvalidEndDate() {
        if (mRepeatPanel.isEndByDate()) {
            GregorianCalendar lastDay = mRepeatPanel.getSelectedStartDay();
            lastDay.add(GregorianCalendar.MONTH, 12);
            GregorianCalendar endDay = mRepeatPanel.getSelectedEndDay();
            if (endDay == null) {
                ExceptionHandler.showMessage(
                        this,
                        "no until date entered");
                return true;
            }
            if (endDay.after(lastDay)) {
                ExceptionHandler.showMessage(
                        this,
                        "until date must be within twelve months of the start date");
                return true;
            }
        } else if (mRepeatPanel.isEndAfter()) {
            int numOfOccurrences = mRepeatPanel.getNumberOfOccurrences();
            if (numOfOccurrences < 1) {
                ExceptionHandler.showMessage(
                        this,
                        "no number of occurrences entered");
                return true;
            }
        }
        return false;
    }

    public boolean hasEditErrors(PatientDBKey patientKey) {
        if (patientKey == null) {
            ExceptionHandler.showMessage(
                    this,
                    "no patient selected");
            return true;
        } else if (!hasValidDate()) {
            ExceptionHandler.showMessage(
                    this,
                    getDateErrorMessage());
            return true;
        } else if (!hasValidTime()) {
            ExceptionHandler.showMessage(
                    this,
                    getTimeErrorMessage());
            return true;
        } else {
            AppointmentType type = getAppointmentType();
            if (type == null) {
                ExceptionHandler.showMessage(
                        this,
                        "no type selected");
                return true;
            } else if (getBookedResourceKey() == null &&
                    getOtherBookedResourceKey() == null) {
                ExceptionHandler.showMessage(
                        this,
                        "must select at least one resource");
                return true;
            }
            ClinicLocation location = getClinicLocation();
            if (location == null) {
                ExceptionHandler.showMessage(
                        this,
                        "no location selected");
                return true;
            }
            GregorianCalendar apptTime = getTime();
            int hours = apptTime.get(GregorianCalendar.HOUR_OF_DAY);
            int minutes = apptTime.get(GregorianCalendar.MINUTE);

            Time bookingTime = new com.dordenia.remote.util.Time(hours, minutes);
            boolean validBookingTime = true;
            int minutesAfterMidnight = (bookingTime.getHour() * 60) + bookingTime.getMinute();
            int timeMod = minutesAfterMidnight % mBookingInterval;
            int baseMod = 0 % mBookingInterval;
            validBookingTime = (timeMod == baseMod);

            if (!validBookingTime) {
                ExceptionHandler.showMessage(
                        this,
                        "time not consistent with booking values");
                return true;
            }
            if (StringUtilities.isBlank(mPriceField.getText())) {
                ExceptionHandler.showMessage(
                        this,
                        "no price");
                return true;
            }
            TreatmentPlanDBKey planKey = getTreatmentPlanKey();
            if (planKey == null) {

                ResourceDBKey proKey = getBookedResourceKey();
                PersonalName pName = patientKey.getPersonalName();
                String title = "Create " + TreatmentPlanTablePanel.getTitleLabel() + " for " + PersonalNameTableCellRenderer.renderName(pName, false);
                boolean isDisplayFinancial =
                        CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPayerClaims();
                TreatmentPlanPanel panel = new TreatmentPlanPanel(patientKey, isDisplayFinancial);
                panel.setDefaultProKey(proKey);
                IAfterAction afterAction =
                        new AfterActionAdapter() {
                                public void performSuccessUIAction(RequestResponse actionResponse) {
                                    TreatmentPlan plan = (TreatmentPlan) actionResponse.getDetail();
                                    if (plan.getExtendedDBKey().isClosed(new DayDate(new Date()))) {
                                        ExceptionHandler.showMessage(AppointmentPanel.this, "appointment can not be added to a discharged treatment plan");
                                    } else {
                                        PatientClient.updateKeyAddTreatmentPlan(
                                                plan.getPatientKey(),
                                                plan.getDBKey());
                                        TreatmentPlanDBKey newPlanKey = plan.getDBKey();
                                        mPlanComboBox.addItem(newPlanKey);
                                        setTreatmentPlanKey(newPlanKey);
                                    }
                                }
                            };
                ActionPanelDialog.createInstance(this, title, panel, afterAction);
                return true;
            }
        }
        return false;
    }

    public String formatResponseErrorMessage(RequestResponse response) {
        DateFormat sDateFormatter = DateFormat.getDateInstance(DateFormat.LONG);
        DateFormat sTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        StringBuffer buffer = new StringBuffer(100);
        java.util.Date apptDate = getTime().getTime();
        StringBuffer timeLocBuf = new StringBuffer(50);
        timeLocBuf.append(" on ");
        timeLocBuf.append(sDateFormatter.format(apptDate));
        timeLocBuf.append(" at ");
        timeLocBuf.append(sTimeFormatter.format(apptDate));
        timeLocBuf.append(" in ");
        timeLocBuf.append(getClinicLocation().getName());
        // unavailable resource case
        if (response.getDetail() instanceof ResourceDBKey) {
            ResourceDBKey key = (ResourceDBKey) response.getDetail();
            buffer.append(EntityNameTableCellRenderer.renderName(key.getEntityName(), false, false));
            buffer.append(" is not available ");
            buffer.append(timeLocBuf.toString());
        } else if (response.getDetail() instanceof ResourceTypeDBKey) {
            ResourceTypeDBKey key = (ResourceTypeDBKey) response.getDetail();
            buffer.append("no ");
            buffer.append(key.getName());
            buffer.append(" available ");
            buffer.append(timeLocBuf.toString());
        } else {
            buffer.append(ExceptionHandler.getErrorMessageString(response));
        }
        return buffer.toString();
    }
}
