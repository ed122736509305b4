/*
 * Builds a Swing form for setting calendar availability over a period, either for the clinic and
 * its locations (clinic mode) or for resources, with a choice of which resources it covers. The
 * constructor reads scheduling data through the client singletons and fills the time-slot and
 * reason combos. It then lays the rows out with a JGoodies FormLayout, choosing rows by mode, and
 * adds listeners that keep the online self-booking choice and the appointment-type list in step
 * with the chosen scope and availability. Callers read the user's choices back through the public
 * getters, and packWindow resizes the enclosing window whenever a section is shown or hidden.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DualListPane;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.PersistentObjectDualListPane;
import com.dordenia.client.custom.RepeatPatternPanel;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

/**
 * Only collects input and applies nothing itself; every getter reads the live state of its
 * widgets, so results reflect whatever the user left selected when the getter is called.
 */
public class AvailabilityPanel extends JPanel {
    private static final long       serialVersionUID            = 1L;
    private static final String     ALL_DAY_CHOICE              = "All Day";
    /**
     * Button text listing the selected resources that is longer than this many characters is
     * shortened in addEntitySelectionText.
     */
    private static final int        MAX_RESOURCE_SELECTION_LENGTH = 50;
    /**
     * Used only by formatTime together with TIME_FORMAT_CAL; the pattern gives an hour without a
     * leading zero, two-digit minutes and an AM/PM marker with no space.
     */
    private final DateFormat        TIME_FORMAT                 = new SimpleDateFormat("h:mmaa");
    /**
     * Keeps the date it was created with; formatTime changes only its hour and minute, so it
     * serves purely to turn a Time into a time of day.
     */
    private final GregorianCalendar TIME_FORMAT_CAL             = new GregorianCalendar();
    /**
     * Static and so shared by every panel; it writes the abbreviated month, two-digit day and
     * year, separated by commas and followed by a trailing comma.
     */
    private static final SimpleDateFormat DATE_FORMAT                 = new SimpleDateFormat("MMM dd,yyyy,");
    /**
     * Loaded once, when the class is initialised, and shown inside the self-booking label box.
     */
    private static Icon             bookOnlineLabelIco          = ClientConfigurationAdapter.getFullIcon("icon.label.book.online");

    /**
     * Start and end times passed to the constructor; the whole-day test in createCommonFields
     * reads them.
     */
    private Time                    mSelectedStartTime;
    private Time                    mSelectedEndTime;
    /**
     * Only set when the passed period is not the whole day; it then holds the same text shown in
     * mTimeField.
     */
    private String                  mSelectedTimeText;
    /**
     * Field initialisers run before the constructor body, so the profile's current location is
     * always queried; a positive bookingInterval argument then replaces this value before the time
     * slots are built.
     */
    private int                     mBookingInterval            = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation().getBookingInterval();

    /**
     * Fixed at construction; its name is appended to the resource button text and it defines the
     * location scope for the practitioner buttons.
     */
    private ClinicLocationDBKey     mSelectedLocationKey;

    // UI
    JLabel                          mOnDateLabel                = new JLabel();
    /**
     * Shows either the All Day text or a "start - end" range built by createCommonFields.
     */
    JLabel                          mTimeField                  = new JLabel();
    /**
     * Selected and disabled by createCommonFields when the whole day was passed in; while it is
     * selected, getStartTime and getEndTime return 0:00 and 24:00 whatever the time combos show.
     */
    private JCheckBox               mAllDayBox                  = new JCheckBox(ALL_DAY_CHOICE);
    JRadioButton                    mAvailableButton            = new JRadioButton("Available");
    JRadioButton                    mUnavailableButton          = new JRadioButton("Unavailable");
    /**
     * Scope buttons for resource mode. The two practitioner buttons stay null in clinic mode and
     * when the user may not create schedule time revisions, which is why every listener and lookup
     * tests them for null first.
     */
    JRadioButton                    mResourceButton;         
    JRadioButton                    mAllPractitionersLocationButton;         
    JRadioButton                    mAllPractitionersOrgButton;
    JRadioButton                    mMSBAvailableButton         = new JRadioButton("Available");
    JRadioButton                    mMSBUnavailableButton       = new JRadioButton("Unavailable");
    /**
     * Second pair of radio buttons, selecting whether self-booking applies to all appointment
     * types or only to the ones chosen in mAppointmentTypesListPane.
     */
    JRadioButton                    mAllAppointmentTypesButton  = new JRadioButton("For all Appointment Types");
    JRadioButton                    mSpecificAppointmentTypesButton  = new JRadioButton("For Specified Appointment Types");
    /**
     * Starts with no options; updateAppointmentTypesList fills it from the server, and it stays
     * hidden until specific appointment types are requested.
     */
    DualListPane                    mAppointmentTypesListPane   = new PersistentObjectDualListPane("Appointment Types Offered",
                                                                    "Appointment Types to be made Available",Collections.EMPTY_LIST, Collections.EMPTY_LIST,new AppointmentTypeListCellRenderer(),
                                                                    NamedType.BY_NAME_ASCENDING, false);
    /**
     * These three combos are built in createCommonFields, which the constructor calls before
     * createLayout adds them and attaches listeners.
     */
    DBKeyComboBox                   mClinicLocationCombo;
    PersistentObjectComboBox        mResourceReasonCombo;
    PersistentObjectComboBox        mClinicReasonCombo;
    private JCheckBox               mShowClinicReason           = new JCheckBox("Show Reason in calendar");
    private JCheckBox               mShowResourceReason         = new JCheckBox("Show Reason in calendar");
    private JCheckBox               mShowDescription            = new JCheckBox("Show Description in calendar");
    /**
     * Created in createLayout; while it is unchecked, mRepeatPanel is hidden and getRepeatPattern
     * builds a single-weekday pattern instead of reading the panel.
     */
    private JCheckBox               mRepeatPanelCheckBox;
    private RepeatPatternPanel      mRepeatPanel;
    JTextArea                       mDescriptionArea;
    JScrollPane                     scrollPane;
    
    // dependent variables
    private boolean                 mIsClinic                   = false;
    /**
     * The keys the constructor received; getResourceEntityKeys returns this very array while the
     * single-resource scope is selected.
     */
    private ResourceDBKey[]         mSelectedResourceKeys;
    /**
     * Placeholder combos, replaced in createCommonFields by combos that hold the generated time
     * slots.
     */
    private JComboBox         				mStartTimeIntervalComboBox=new JComboBox();
    private JComboBox         				mEndTimeIntervalComboBox=new JComboBox();
    
    /**
     * @param parent
     * @param startDay -
     *            start date of period
     * @param endDay -
     *            end date of period
     * @param startTime -
     *            start time of period each day
     * @param endTime -
     *            end time of period each day
     * @param bookingInterval -
     *            interval of the time choices in minutes, ignored unless positive
     * @param resourceKeys -
     *            resources to apply availability to
     * @param selectedLocationKey
     * @param isClinic -
     *            true when availability is set for the clinic rather than for resources
     * @param isUsingNewFeb2012AppointmentBookLayout -
     *            false by default on old Appointment Book, true, when used on the new Appointment Book.
     */

    public AvailabilityPanel(Frame parent,GregorianCalendar startDay, GregorianCalendar endDay,
                    Time startTime, Time endTime,int bookingInterval, ResourceDBKey[] resourceKeys,ClinicLocationDBKey selectedLocationKey,
                    boolean isClinic, boolean isUsingNewFeb2012AppointmentBookLayout) {
        super();
        mIsClinic = isClinic;
        mSelectedResourceKeys = resourceKeys;
        mSelectedLocationKey=selectedLocationKey;
        // otherwise the booking interval of the schedule display profile's location is used
        if (bookingInterval > 0){mBookingInterval = bookingInterval;}
        // Order matters: the booking interval must be settled before createCommonFields builds the
        // time slots, and the combos and repeat panel must exist before createLayout places them
        // and adds listeners to them.
        createCommonFields(startDay,startTime,endTime);
        mRepeatPanel = new RepeatPatternPanel(startDay,false);
        createLayout(isUsingNewFeb2012AppointmentBookLayout);
    }

    /**
     * Adds rows top to bottom through a PanelBuilder bound to this panel, then attaches listeners.
     * Resource mode gets the scope, self-booking and appointment-type rows; clinic mode gets the
     * location row (multi-location plans only) and the clinic reason row with its show-reason box.
     */
    private void createLayout(boolean isUsingNewFeb2012AppointmentBookLayout) {
        mTimeField.setMinimumSize(new Dimension(300, 21));
         
        // Column 1 holds the right-aligned labels, even columns are 2dlu gaps and odd columns 3 to
        // 13 hold controls; a span of getColumnCount() - 2, i.e. 11, runs from column 3 to column
        // 13.
        String colSpecs = "default,2dlu,pref,2dlu,pref,2dlu,pref:grow,2dlu,"
                + "pref:grow,2dlu,pref:grow,2dlu,pref:grow";
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(colSpecs);
        PanelBuilder builder = new PanelBuilder(layout, this);
        // Each later section appends a gap row and then a content row, so currentRow moves by 2;
        // it starts at 1 for the pref row appended next.
        int currentRow = 1;

        builder.appendRow("pref");

        // Resource mode only: builds the scope radio buttons, or hides the single one when the
        // user may not choose a wider scope.
        if (!mIsClinic){
            // Confirming availability button selection
            boolean mResourceCheck = UtilityClient.checkAuthForCreate(new ScheduleTimeRevisionDBKey());
            String orgTitle = ClientConfigurationAdapter.getTextValue("organization.title");
            
            mResourceButton = new JRadioButton();
            ButtonGroup resourceGroup = new ButtonGroup();
            resourceGroup.add(mResourceButton);
            if(mResourceCheck){
                // Needs a non-null selectedLocationKey, since its name is read here and again in
                // addEntitySelectionText.
                String pracLocButText = new StringBuilder("All practitioners in ").append(mSelectedLocationKey.getName()).toString();
                mAllPractitionersLocationButton = new JRadioButton(pracLocButText);
                mAllPractitionersOrgButton=new JRadioButton(new StringBuilder("All practitioners in whole ").append(orgTitle).toString());
                resourceGroup.add(mAllPractitionersLocationButton);
                // Selected directly rather than clicked, before any listener exists, so no
                // self-booking check runs yet.
                mResourceButton.setSelected(true);
                addEntitySelectionText(mSelectedResourceKeys,mResourceButton);
                
                JLabel forLabel = new JLabel("For:");
                // The label sits alone in column 1, aligned right; the button spans columns 3 to
                // 13.
                builder.add(forLabel, cc.xyw(1, currentRow, 1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
                builder.add(mResourceButton, cc.xyw(3,currentRow, builder.getColumnCount() - 2));// selected resources
                
                builder.appendGlueRow();
                builder.appendRow("pref");
                currentRow += 2;
                
                builder.add(mAllPractitionersLocationButton,cc.xyw(3,currentRow,builder.getColumnCount() - 2));
                
                // The organisation-wide button is always created for authorised users, but it only
                // joins the group and the layout on multi-location plans; otherwise it can never
                // be selected, so its listener never fires.
                if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()){
                	resourceGroup.add(mAllPractitionersOrgButton);
                	builder.appendGlueRow();
                    builder.appendRow("pref");
                    currentRow += 2;
                    builder.add(mAllPractitionersOrgButton,cc.xyw(3,currentRow,builder.getColumnCount() - 2));
                }
                
                // Closes the scope block with a gap row and a fresh row for the availability
                // buttons.
                builder.appendRelatedComponentsGapRow();
                builder.appendRow("pref");
                currentRow += 2;
            }else{
                // Selects the hidden button so that getResourceEntityKeys returns the passed keys;
                // no listener is attached yet, so only the selection changes. In this branch
                // currentRow stays 1, so the availability row takes the first row.
                mResourceButton.doClick();
                addEntitySelectionText(mSelectedResourceKeys,mResourceButton); 
                mResourceButton.setVisible(false);
            }
            
            
            
        }

        ButtonGroup availableGroup = new ButtonGroup();
        availableGroup.add(mAvailableButton);
        availableGroup.add(mUnavailableButton);
        // Available is the default, set before the listeners are added.
        mAvailableButton.setSelected(true);

        JLabel availableLabel = new JLabel("Set Calendar as:");

        builder.add(availableLabel, cc.xyw(1,currentRow, 1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
        builder.add(mAvailableButton, cc.xy(3,currentRow));
        builder.add(mUnavailableButton, cc.xy(5,currentRow));
        builder.appendRelatedComponentsGapRow();
        builder.appendRow("pref");
        currentRow += 2;
       
        // checking for clinic, location and resource(s)'s self-booking status
        final boolean clinicSelfBook = ClinicClient.getClinic().isSelfBook();
        final boolean clinicLocationSelfBook = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation().isSelfBook();
        // This is computed once, from the resources passed in, for the initial state. The
        // Available and scope listeners check the scope chosen at that moment.
        final boolean resourceSelfBook=this.checkResourceSelfBookStatus(mSelectedResourceKeys);
        
        // Final so the listeners below can hide the whole label, icon included, when the customer
        // account does not allow self-booking.
        final Box onlineBookingLabelBox = Box.createHorizontalBox();
        JLabel selfbooklabel=new JLabel("Set ");
        onlineBookingLabelBox.add(selfbooklabel);
        onlineBookingLabelBox.add(new JLabel(bookOnlineLabelIco));
        onlineBookingLabelBox.add(new JLabel(" as:"));
        
        // Only resource mode offers the self-booking choice and the appointment-type selection.
        if (!mIsClinic){
            builder.add(onlineBookingLabelBox,cc.xyw(1,currentRow,1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
            // Self-Book Available Buttons
            ButtonGroup selfbookButtonGroup = new ButtonGroup();
            selfbookButtonGroup.add(mMSBAvailableButton);
            selfbookButtonGroup.add(mMSBUnavailableButton);
            mMSBAvailableButton.setSelected(true);
            builder.add(mMSBAvailableButton, cc.xy(3,currentRow));
            builder.add(mMSBUnavailableButton, cc.xy(5,currentRow));

            ButtonGroup apptTypesButtonGroup = new ButtonGroup();
            apptTypesButtonGroup.add(this.mAllAppointmentTypesButton);
            apptTypesButtonGroup.add(this.mSpecificAppointmentTypesButton);
            mAllAppointmentTypesButton.setSelected(true);

            // On the old layout both type buttons stay disabled; the listeners re-enable them only
            // with the same flag, so they never become usable there.
            if (!isUsingNewFeb2012AppointmentBookLayout) {
                mAllAppointmentTypesButton.setEnabled(false);
                mSpecificAppointmentTypesButton.setEnabled(false);
                mAllAppointmentTypesButton.setToolTipText("This feature only accessible on the new appointment book layout");
                mSpecificAppointmentTypesButton.setToolTipText("This feature only accessible on the new appointment book layout");
            }

            builder.appendGlueRow();
            builder.appendRow("pref");
            currentRow += 2;

            // All types spans columns 3 to 5; the specific-types button spans columns 7 to 13.
            builder.add(mAllAppointmentTypesButton, cc.xyw(3,currentRow,3));
            builder.add(mSpecificAppointmentTypesButton, cc.xyw(7,currentRow,builder.getColumnCount() - 6));



            builder.appendRelatedComponentsGapRow();
            builder.appendRow("pref");
            currentRow += 2;

            // Three visible rows keep the dual list compact within the form.
            mAppointmentTypesListPane.setVisibleRowCount(3);

            builder.add(mAppointmentTypesListPane, cc.xyw(3,currentRow,builder.getColumnCount() - 2));
            // Stays hidden until the specific-types listener shows it, and is hidden again by the
            // all-types listener.
            mAppointmentTypesListPane.setVisible(false);

            builder.appendRelatedComponentsGapRow();
            builder.appendRow("pref");
            currentRow += 2;

        } else if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()){
            JLabel locationLabel = new JLabel("Location:");
            builder.add(locationLabel, cc.xyw(1,currentRow,1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
            // Span 10 covers columns 3 to 12.
            builder.add(mClinicLocationCombo, cc.xyw(3,currentRow,10));
            builder.appendRelatedComponentsGapRow();
            builder.appendRow("pref");
            currentRow += 2;
        }

        // Start and End Times
        JLabel fromLabel = new JLabel("Between:");
        Box timeListComboBox  = Box.createHorizontalBox();
        timeListComboBox.add(mStartTimeIntervalComboBox);
        timeListComboBox.add(new JLabel(" and "));
        timeListComboBox.add(mEndTimeIntervalComboBox);
        builder.add(fromLabel, cc.xyw(1,currentRow, 1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
        // Both time combos sit in one horizontal box spanning columns 3 to 7.
        builder.add(timeListComboBox, cc.xyw(3,currentRow, 5));

        builder.appendRelatedComponentsGapRow();
        builder.appendRow("pref");
        currentRow += 2;

        // In clinic mode the reason combo spans columns 3 to 12 and column 13 holds its
        // show-reason check box; in resource mode the combo spans columns 3 to 7.
        if (mIsClinic) {
            JLabel clinicReasonLabel = new JLabel("Label and Colour:");
            builder.add(clinicReasonLabel, cc.xyw(1,currentRow, 1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
            builder.add(mClinicReasonCombo, cc.xyw(3,currentRow,10));
            builder.add(mShowClinicReason, cc.xy(13,currentRow));
        } else {
            JLabel resourceReasonLabel = new JLabel("Label and Colour:");
            builder.add(resourceReasonLabel, cc.xyw(1,currentRow, 1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
            builder.add(mResourceReasonCombo, cc.xyw(3,currentRow,5));
        }

        builder.appendRelatedComponentsGapRow();
        builder.appendRow("pref");
        currentRow += 2;
            
        // Three rows high and one column wide; the real width comes from the layout span, and with
        // word wrapping and no horizontal scroll bar long text wraps rather than widening the
        // form.
        mDescriptionArea = new JTextArea(3,1);
        mDescriptionArea.setWrapStyleWord(true);
        mDescriptionArea.setLineWrap(true);
        
        scrollPane = new JScrollPane(mDescriptionArea);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        JLabel descriptionLabel = new JLabel("Description:");
        builder.add(descriptionLabel, cc.xyw(1,currentRow, 1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
        builder.add(scrollPane, cc.xyw(3,currentRow, builder.getColumnCount()- 2));

        builder.appendGlueRow();
        builder.appendRow("pref");
        currentRow += 2;

        builder.add(this.mShowDescription, cc.xyw(3,currentRow, 5));

        builder.appendRelatedComponentsGapRow();
        builder.appendRow("pref");
        currentRow += 2;

        // Starts unchecked, matching the repeat panel being hidden just below.
        mRepeatPanelCheckBox = new JCheckBox("Repeat", false);
        builder.add(mRepeatPanelCheckBox,cc.xyw(1,currentRow,1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        builder.appendRelatedComponentsGapRow();
        builder.appendRow("pref");
        currentRow += 2;

        mRepeatPanel.setVisible(false);
        // The repeat panel spans every column, label column included.
        builder.add(mRepeatPanel,cc.xyw(1,currentRow,builder.getColumnCount()));

        builder.setDefaultDialogBorder();

        // Add listeners for enabling/disabling buttons depending on interaction
        if (!mIsClinic) {
            // Appointment availability
            mAvailableButton.addActionListener(new ActionListener() {

                // Re-checks self-booking for the scope chosen now, with one request per resource
                // in it. If the account, clinic, current location and every resource allow it,
                // self-booking is enabled and defaulted to Available; otherwise the self-booking
                // buttons keep the state the last listener left them in.
                public void actionPerformed(ActionEvent e) {

                	if (!getCustomerAccount().isSelfBook()){
                        onlineBookingLabelBox.setVisible(false);
                        mMSBAvailableButton.setVisible(false);
                        mMSBUnavailableButton.setVisible(false);
                        
                    }else if (checkResourceSelfBookStatus(getResourceEntityKeys()) && clinicLocationSelfBook && clinicSelfBook){
                        mMSBAvailableButton.setEnabled(true);
                        mMSBUnavailableButton.setEnabled(true);
                        mMSBAvailableButton.doClick();

                        mAllAppointmentTypesButton.setEnabled(isUsingNewFeb2012AppointmentBookLayout);
                        mSpecificAppointmentTypesButton.setEnabled(isUsingNewFeb2012AppointmentBookLayout);
                    }

                }
            });
            
            // Unavailable time cannot be self-booked: the self-booking choice is forced to
            // Unavailable and locked, and the type choice goes back to all types.
            mUnavailableButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                
                    if (!getCustomerAccount().isSelfBook()){
                        onlineBookingLabelBox.setVisible(false);
                        mMSBAvailableButton.setVisible(false);
                        mMSBUnavailableButton.setVisible(false);
                    }else{
                        mMSBUnavailableButton.doClick(); // Setting the unavailable button as default
                        mMSBAvailableButton.setEnabled(false);
                        mMSBUnavailableButton.setEnabled(false);

                        // Clicking fires the all-types listener below, which hides the type list,
                        // clears its selection and repacks the window.
                        mAllAppointmentTypesButton.doClick();
                        mAllAppointmentTypesButton.setEnabled(false);
                        mSpecificAppointmentTypesButton.setEnabled(false);
                    }
                }
            });

            // Hides the type list and clears any chosen types, so getSelectedAppointmentTypes then
            // returns an empty array.
            mAllAppointmentTypesButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    mAppointmentTypesListPane.setVisible(false);
                    mAppointmentTypesListPane.setSelected((Collection)null);
                    packWindow();
                }
            });
            // Choosing specific appointment types shows the list of the types offered
            mSpecificAppointmentTypesButton.addActionListener(new ActionListener() {

                // Reloads the offered types for the current scope every time it is chosen, then
                // grows the window to fit the list.
                public void actionPerformed(ActionEvent e) {

                    mAppointmentTypesListPane.setVisible(true);
                    updateAppointmentTypesList();
                    packWindow();
                }
            });

            // Sets the initial self-booking state from the flags gathered above. Self-booking is
            // offered only when the account, clinic, current location and all passed resources
            // allow it; otherwise it is fixed at Unavailable. The self-booking buttons have no
            // listeners, so these clicks only change the selection.
            if (!getCustomerAccount().isSelfBook()){
            	onlineBookingLabelBox.setVisible(false);
            	mMSBAvailableButton.setVisible(false);
                mMSBUnavailableButton.setVisible(false);
            }else if (!resourceSelfBook || !clinicLocationSelfBook || !clinicSelfBook){
                mMSBUnavailableButton.doClick(); // Setting the unavailable button as default
                mMSBAvailableButton.setEnabled(false);
                mMSBUnavailableButton.setEnabled(false);

            }else{
                mMSBAvailableButton.setEnabled(true);
                mMSBUnavailableButton.setEnabled(true);
            	mMSBAvailableButton.doClick();

                // On the old layout this passes false and the type buttons stay disabled.
                mAllAppointmentTypesButton.setEnabled(isUsingNewFeb2012AppointmentBookLayout);
                mSpecificAppointmentTypesButton.setEnabled(isUsingNewFeb2012AppointmentBookLayout);
            }

            // On a scope change, re-checks self-booking for the newly covered resources and
            // enables it only when availability is still set to Available; then reloads the type
            // list, which is left empty unless specific types are selected.
            mResourceButton.addActionListener(new ActionListener() {
            
                public void actionPerformed(ActionEvent e) {

                    boolean checkSelfBook = checkResourceSelfBookStatus(getResourceEntityKeys());

                    if (!getCustomerAccount().isSelfBook()){
                        onlineBookingLabelBox.setVisible(false);
                        mMSBAvailableButton.setVisible(false);
                        mMSBUnavailableButton.setVisible(false);                               
                    }else

                    if (checkSelfBook && clinicLocationSelfBook && clinicSelfBook && !mUnavailableButton.isSelected()){
                        mMSBAvailableButton.setEnabled(true);
                        mMSBUnavailableButton.setEnabled(true);
                        mMSBAvailableButton.doClick();
                    }else{
                        mMSBUnavailableButton.doClick(); // Setting the unavailable button as default
                        mMSBAvailableButton.setEnabled(false);
                        mMSBUnavailableButton.setEnabled(false);
                    }

                    updateAppointmentTypesList();
                }

            });

            // Same handling as the single-resource scope, but the check covers every bookable
            // provider at the selected location.
            if (mAllPractitionersLocationButton != null){
                mAllPractitionersLocationButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                        boolean checkSelfBook = checkResourceSelfBookStatus(getResourceEntityKeys());

                        if (!getCustomerAccount().isSelfBook()){
                            onlineBookingLabelBox.setVisible(false);
                            mMSBAvailableButton.setVisible(false);
                            mMSBUnavailableButton.setVisible(false);                                 
                        }else
                        if (checkSelfBook && clinicLocationSelfBook && clinicSelfBook && !mUnavailableButton.isSelected()){
                            mMSBAvailableButton.setEnabled(true);
                            mMSBUnavailableButton.setEnabled(true);
                            mMSBAvailableButton.doClick();
                        }else{
                            mMSBUnavailableButton.doClick(); // Setting the unavailable button as default
                            mMSBAvailableButton.setEnabled(false);
                            mMSBUnavailableButton.setEnabled(false);
                        }
                        
                        updateAppointmentTypesList();
                    }
            
                });
            }
            
            // Same handling again; here the check covers every bookable provider in the
            // organisation, with one resource request each.
            if (mAllPractitionersOrgButton != null){
                mAllPractitionersOrgButton.addActionListener(new ActionListener() {
                
                    public void actionPerformed(ActionEvent e) {
                    
                        boolean checkSelfBook = checkResourceSelfBookStatus(getResourceEntityKeys());
                        
                        if (!getCustomerAccount().isSelfBook()){
                            onlineBookingLabelBox.setVisible(false);
                            mMSBAvailableButton.setVisible(false);
                            mMSBUnavailableButton.setVisible(false);                                 
                        }else
                        if (checkSelfBook && clinicLocationSelfBook && clinicSelfBook && !mUnavailableButton.isSelected()){
                            mMSBAvailableButton.setEnabled(true);
                            mMSBUnavailableButton.setEnabled(true);
                            mMSBAvailableButton.doClick();
                        }else{
                            mMSBUnavailableButton.doClick(); // Setting the unavailable button as default
                            mMSBAvailableButton.setEnabled(false);
                            mMSBUnavailableButton.setEnabled(false);
                        }
                        
                        updateAppointmentTypesList();
                    }
                
                });
            	
            }
            

        }

        // Description area
        mShowDescription.setEnabled(true);
        // Any key press in the description turns the show-description box on as enabled.
        mDescriptionArea.addKeyListener(new KeyListener(){
                        public void keyTyped(KeyEvent e){ mShowDescription.setEnabled( true ); }
                        public void keyPressed(KeyEvent e){ mShowDescription.setEnabled( true ); }
                        public void keyReleased(KeyEvent e){ mShowDescription.setEnabled( true ); }
        });

        // Repeat
        mRepeatPanelCheckBox.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ mRepeatPanel.setVisible(mRepeatPanelCheckBox.isSelected());packWindow();} });

        // Clinic reason
        mShowClinicReason.setEnabled(false);
        // The clinic show-reason box is usable only while a reason is selected, since there is
        // nothing to show otherwise.
        mClinicReasonCombo.addActionListener(new ActionListener(){ 
                        public void actionPerformed(ActionEvent e){ 
                                        if(mClinicReasonCombo.getSelectedPersistentObject() == null){mShowClinicReason.setEnabled(false);
                                        } else { mShowClinicReason.setEnabled(true);} }}
        );

        // Resource reason
        mShowResourceReason.setEnabled(true );
        // The resource show-reason box starts enabled and is disabled whenever the reason
        // selection is cleared.
        mResourceReasonCombo.addActionListener(new ActionListener(){ 
                        public void actionPerformed(ActionEvent e){
                                        if(mResourceReasonCombo.getSelectedPersistentObject() == null){
                                               mShowResourceReason.setEnabled( false );
                                        } else { mShowResourceReason.setEnabled( true );} }}
        );

    }

    /**
     * Copies the hour and minute into the shared calendar and formats it; for example 13:05 gives
     * 1:05PM in an English locale. The 24:00 end of day sets HOUR_OF_DAY to 24, which the lenient
     * calendar rolls over to 12:00AM.
     */
    private String formatTime(Time time)// formats in 8:00AM style
    {
        // only the hour and minute of the calendar are used
        TIME_FORMAT_CAL.set(Calendar.HOUR_OF_DAY, time.getHour());
        TIME_FORMAT_CAL.set(Calendar.MINUTE, time.getMinute());
        return TIME_FORMAT.format(TIME_FORMAT_CAL.getTime());
    }

    /**
     * Builds the location combo, both reason combos and the two time combos, and sets the initial
     * time display. The time choices come from the display profile's visible hours at
     * mBookingInterval spacing, not from the period passed in.
     */
    private void createCommonFields(GregorianCalendar startDay,Time startTime, Time endTime){
        Dimension size = new Dimension(300, 21);
        mClinicLocationCombo = new DBKeyComboBox(
            ClinicClient.getClinicLocationKeys(),new ClinicLocationListCellRenderer(), "All Locations");

        mClinicLocationCombo.setMinimumSize(size);
        mClinicLocationCombo.setSelectedItem(mSelectedLocationKey,true);

        // Annotations are fetched once and split by their applies-to flags; an annotation marked
        // for both clinic and resource appears in both combos.
        Collection<ScheduleAnnotation> reasons =
                java.util.Arrays.asList(UtilityClient.getScheduleAnnotations(false));

        mClinicReasonCombo=new PersistentObjectComboBox(new ScheduleAnnotationListCellRenderer(), new NamedListCellRenderer(30), true);
        Collection<ScheduleAnnotation> clinicAnnotations = this.filterClinicAvailabilityReasons(reasons);

        mClinicReasonCombo.replaceAllItems(clinicAnnotations);

        mResourceReasonCombo=new PersistentObjectComboBox(new ScheduleAnnotationListCellRenderer(), new NamedListCellRenderer(30),true);
        Collection<ScheduleAnnotation> resourceAnnotations = this.filterResourceAvailabilityReasons(reasons);
        mResourceReasonCombo.replaceAllItems(resourceAnnotations);

        // on date label
        mOnDateLabel.setText(DATE_FORMAT.format(startDay.getTime()));
        mSelectedStartTime = startTime;
        mSelectedEndTime = endTime;
        

        Time displayedStartTime = SchedulingClient.getScheduleDisplayProfile().getStartTime();
        Time displayedEndTime = SchedulingClient.getScheduleDisplayProfile().getEndTime();
        // One array backs both combos, so start and end offer exactly the same slots.
        Time[] times = createComboBoxTimes(displayedStartTime,displayedEndTime,mBookingInterval);
        mStartTimeIntervalComboBox = new JComboBox(times);
        
        // A single renderer shared by both time combos; it reuses one label and copies the font
        // and colours of a combo's editor text field so the rows look like an editable combo's
        // rows.
        ListCellRenderer timeListCellRenderer = new ListCellRenderer()
        {
            private JLabel mField = new JLabel();
            private JTextComponent mTemplate = (JTextComponent)new JComboBox().getEditor().getEditorComponent();
            {
                mField.setBorder(null);
                mField.setHorizontalAlignment(SwingConstants.CENTER);
                Font font = mTemplate.getFont();
                mField.setFont(font);
                mField.setOpaque(true);
            }

            public Component getListCellRendererComponent(JList list, Object value,int index, boolean isSelected, boolean cellHasFocus)
            {
                // Any value that is not a Time is shown as "?".
                if(value instanceof Time){
                    String timeStr = formatTime((Time)value);
                    mField.setText(timeStr);
                }else{
                    mField.setText("?");}

                mField.setBackground(isSelected ? mTemplate.getSelectionColor(): mTemplate.getBackground());
                mField.setForeground(isSelected ? mTemplate.getSelectedTextColor(): mTemplate.getForeground());
                return mField;
            }
        };

        mStartTimeIntervalComboBox.setRenderer(timeListCellRenderer);
        mEndTimeIntervalComboBox = new JComboBox(times);
        mEndTimeIntervalComboBox.setRenderer(timeListCellRenderer);
        
        // Start at 0 minutes and end at 24 * 60 = 1440 minutes means the whole day: the All Day
        // box is set and locked, and the combos keep their default first entry.
        if (mSelectedStartTime.toMinutes()==0 && mSelectedEndTime.toMinutes()==24*60){//midnight
            mAllDayBox.setSelected(true);
            mAllDayBox.setEnabled( false );
            mTimeField.setText(ALL_DAY_CHOICE);
        }else{
        	mAllDayBox.setSelected(false);
            StringBuffer buf = new StringBuffer( 30 );
            buf.append(formatTime(startTime));
            buf.append(" - ");
            buf.append(formatTime(endTime));
            mSelectedTimeText = buf.toString();
            mTimeField.setText( mSelectedTimeText );
            // A non-editable JComboBox only selects an item equal to one of its entries, so a time
            // that is not on the slot grid leaves the first slot selected.
            mStartTimeIntervalComboBox.setSelectedItem(startTime);
            mEndTimeIntervalComboBox.setSelectedItem(endTime);
        }
    }

    /**
     * Keeps, in their original order, the annotations flagged as applying to the clinic or a
     * location; the result is a new list, so the input collection is left unchanged.
     */
    private Collection<ScheduleAnnotation> filterClinicAvailabilityReasons(final Collection<ScheduleAnnotation> reasons){
        ArrayList<ScheduleAnnotation> keys = new ArrayList<ScheduleAnnotation>(reasons.size());

        for(Iterator it = reasons.iterator();it.hasNext();){
            ScheduleAnnotation reason = (ScheduleAnnotation)it.next();
            if (reason.isAppliesClinicOrLocation() == true){keys.add(reason);}
        }
        return keys;
    }
    
    /**
     * Same as the clinic filter, but keeps the annotations flagged as applying to resources.
     */
    private Collection<ScheduleAnnotation> filterResourceAvailabilityReasons(final Collection<ScheduleAnnotation> reasons){
        ArrayList<ScheduleAnnotation> keys = new ArrayList<ScheduleAnnotation>(reasons.size());

        for(Iterator it = reasons.iterator();it.hasNext();){
            ScheduleAnnotation reason = (ScheduleAnnotation)it.next();
            if (reason.isAppliesResource() == true){keys.add(reason);}
        }
        return keys;
    }
    
    /**
     * The button text joins the names with ", " and adds " at " with the location name. The
     * tooltip puts each name on its own line, each followed by ", ".
     */
    private void addEntitySelectionText(EntityDBKey[] keys, JRadioButton comp){
        
        StringBuffer entityList = new StringBuffer(100);
        StringBuffer entityListTooltip = new StringBuffer(100);
        
        if (keys!=null){
            for (int i = 0; i < keys.length; i++){
                entityList.append(keys[i].getName());
                entityListTooltip.append(keys[i].getName());
                entityListTooltip.append(", ");

                if (keys.length > i + 1){
                    entityList.append(", ");
                    entityListTooltip.append(StringUtilities.LINE_SEPARATOR);
                }
            }
            // Over 50 characters, everything from index 10 up to but excluding the last character
            // is removed before "..." is added, so the text keeps its first 10 characters and its
            // final character.
            if (entityList.length()>MAX_RESOURCE_SELECTION_LENGTH){
                entityList.delete(10,entityList.length()-1);
                entityList.append("...");
            }
            entityList.append(" at ");
            entityList.append(mSelectedLocationKey.getName());
        }
        // Removes the comma of the trailing ", " after the last name: with two names the tooltip
        // goes from "A, ⏎B, " to "A, ⏎B ".
        if (mIsClinic==false) entityListTooltip.deleteCharAt(entityListTooltip.length() - 2);
        comp.setToolTipText(entityListTooltip.toString());
        comp.setText(entityList.toString());
    }

    /**
     * Fetches each resource with one request. It returns false at the first resource that does not
     * allow self-booking, and also on a failed request after showing the error. A null or empty
     * array counts as allowed.
     */
    private boolean checkResourceSelfBookStatus(EntityDBKey[] keys){
        if (keys != null){
            for (int i = 0; i < keys.length; i++){
                RequestResponse response = ResourceClient.getResource(keys[i].getID());

                if (response.isOkay()){

                    Resource resourceSelfBookCheck = (Resource)response.getDetail();
                    if (resourceSelfBookCheck.isSelfBook()==false) return resourceSelfBookCheck.isSelfBook();
                }else{
                    ExceptionHandler.showMessage(this,"checking self-booking status of resource", response);
                    return false;
                }
            }
            return true;
        }
        return true;
    }
    
    /**
     * Rebuilds the dual list's options for the current scope when specific types are selected. In
     * every other case, and when the request fails, it leaves both sides empty; no earlier choice
     * is kept, since the selected side is always passed empty.
     */
    private void updateAppointmentTypesList()
    {        
        List<AppointmentType> allOptions = new LinkedList<AppointmentType>();
        List<AppointmentType> selectedOptions = new LinkedList<AppointmentType>();

        if (this.mSpecificAppointmentTypesButton.isSelected())
        {
            ClientRequest cr = null;
            // The single-resource scope asks for the types of the passed resources.
            if (this.mResourceButton != null && this.mResourceButton.isSelected())
            {
                cr = new AppointmentCRG.ReadAppointmentTypesForResourcesCR(mSelectedResourceKeys);
            }
            else if (this.mAllPractitionersLocationButton != null && this.mAllPractitionersLocationButton.isSelected())
            {
                // The location scope uses the bookable resources of the selected location; a null
                // result becomes an empty array so the request is still built.
                ResourceDBKey[] locationResources = ResourceClient.getBookableResourceKeysForLocation(mSelectedLocationKey, true);
                locationResources = (locationResources == null ? new ResourceDBKey[0] : locationResources);
                cr = new AppointmentCRG.ReadAppointmentTypesForResourcesCR(locationResources);
            }
            else if (this.mAllPractitionersOrgButton != null && this.mAllPractitionersOrgButton.isSelected())
            {
                // The organisation scope asks for the clinic's appointment types.
                cr = new AppointmentCRG.ReadAppointmentTypesForClinicCR(false);
            }

            if (cr != null)
            {
                RequestResponse response = SchedulingClient.issueRequest(cr);
                // A failed response is not reported here; the list simply stays empty.
                if (response.isOkay())
                {
                    AppointmentType[] appointmentTypes = (AppointmentType[])response.getDetail();
                    // A null detail adds nothing.
                    allOptions.addAll(appointmentTypes != null ? Arrays.asList(appointmentTypes) : new LinkedList<AppointmentType>());
                }
            }
        }
        
        this.mAppointmentTypesListPane.setOptions(allOptions, selectedOptions);
    }

    /**
     * Obtains the customer account related to the owner that had logged on.
     *
     * @return the customer account of the owner.
     */
    private CustomerAccount getCustomerAccount(){
        // Read on each call, so every check sees the account's current self-booking flag.
        return CustomerClient.getCustomerClient().getCustomerAccountOfClinic();
    }

// ------------ get methods ---------------
    public Time getStartTime(){
        // With All Day set, the result spans 0:00 to 24:00 whatever the combo shows.
        if (mAllDayBox.isSelected())
            return new Time(0, 0);
        // Otherwise the selected slot, which may be the first entry if the initial time was not on
        // the grid.
        return (Time)mStartTimeIntervalComboBox.getSelectedItem();
    }

    public Time getEndTime(){
        if (mAllDayBox.isSelected())
            return new Time(24, 0);
        return (Time)mEndTimeIntervalComboBox.getSelectedItem();
    }

    /**
     * Wraps the selected location key in a one-element array, or returns null when the combo has
     * no key selected.
     */
    public EntityDBKey[] getClinicLocationEntityKeys(){
            ClinicLocationDBKey location = (ClinicLocationDBKey)mClinicLocationCombo.getSelectedDBKey();
            if (location != null){
                return new EntityDBKey[]{(ClinicLocationDBKey)mClinicLocationCombo.getSelectedDBKey()};
            }else{
            return null;}
    }

    /**
     * Resolves the chosen scope to resource keys: the passed keys, the bookable providers of the
     * selected location, or the bookable providers across all locations. It returns null when no
     * scope button is selected.
     */
    public EntityDBKey[] getResourceEntityKeys(){
        ResourceDBKey[] resources=null;
        if (mResourceButton.isSelected()){
            return mSelectedResourceKeys;
        }else if(this.mAllPractitionersLocationButton!=null && mAllPractitionersLocationButton.isSelected()){
            resources = ResourceClient.getBookableProviderKeysForLocation(mSelectedLocationKey, true);
            return resources;
        }else if(this.mAllPractitionersOrgButton!=null && this.mAllPractitionersOrgButton.isSelected()){
            // A null location asks for providers across the whole organisation.
            resources = ResourceClient.getBookableProviderKeysForLocation(null,true);
            return resources;
        }else{return null;}
    }

    /**
     * Create the timeslots in the dropdown list.
     *
     * @return The time slots in an array
     */
    public Time[] createComboBoxTimes(Time displayedStartTime, Time displayedEndTime, int intervalTime){
        ArrayList<Time> times = new ArrayList<Time>();
        Time midnight = new Time(24, 0);
        for (Time tempTime = displayedStartTime; !tempTime.after(displayedEndTime); tempTime = Time.getAdvancedTime(tempTime,intervalTime)){
            times.add(tempTime);
            // The list stops once 24:00 has been added, so no slot after the end of the day is
            // offered.
            if (tempTime.equals(midnight)){
                break;
            }
        }
        return times.toArray(new Time[times.size()]);
    }

    /**
     * Returns the key given to the constructor, not the location combo's current selection.
     */
    public ClinicLocationDBKey getSelectedClinicLocationKey(){
        return mSelectedLocationKey;
    }

    /**
     * Null when no clinic reason is selected; otherwise the selected annotation's key.
     */
    public ScheduleAnnotationDBKey getClinicAvailabilityReasonKey(){
            ScheduleAnnotation schedAnn = (ScheduleAnnotation)mClinicReasonCombo.getSelectedPersistentObject();
            return (schedAnn == null)?null:schedAnn.getDBKey();
    }

    /**
     * Null when no resource reason is selected; otherwise the selected annotation's key.
     */
    public ScheduleAnnotationDBKey getResourceAvailabilityReasonKey(){
        ScheduleAnnotation schedAnn =
                (ScheduleAnnotation)mResourceReasonCombo.getSelectedPersistentObject();
        return (schedAnn == null)?null:schedAnn.getDBKey();
    }

    /**
     * @return the entered description text
     */
    public String getDescription(){
        return mDescriptionArea.getText();
    }

    /**
     * Converts the dual list's chosen types to keys in the list's order; a null selection gives an
     * empty array, not null.
     */
    public AppointmentTypeDBKey[] getSelectedAppointmentTypes(){
        Collection<AppointmentType> selectedTypes = this.mAppointmentTypesListPane.getSelected();
        AppointmentTypeDBKey[] appointmentTypes = selectedTypes == null ? new AppointmentTypeDBKey[0] : new AppointmentTypeDBKey[selectedTypes.size()];
        
        if (selectedTypes != null){
            // Starts at -1 because the index is incremented before each store, so the first key
            // goes into slot 0.
            int i = -1;
            for (AppointmentType appointmentType : selectedTypes)
            {
                appointmentTypes[++i] = appointmentType.getDBKey();
            }
        }
        return appointmentTypes;
    }

    /**
     * Resizes the enclosing window to fit sections that were shown or hidden; it does nothing
     * while the panel is not inside a Window.
     */
    public void packWindow()
    {
        Container c = getTopLevelAncestor();
        if(c instanceof Window)
        {
            Window w = (Window)c;
        
            w.pack();
        }
        
    }

    public boolean isShowResourceReason(){
        return mShowResourceReason.isSelected();
    }

    public boolean isShowClinicReason(){
        return mShowClinicReason.isSelected();
    }

    public boolean isShowDescription(){
        return mShowDescription.isSelected();
    }

    public boolean isSetAvailable(){
        return mAvailableButton.isSelected();
    }
    
    /**
     * True only when the account allows self-booking and Available is chosen under self-booking;
     * the buttons' state alone is not enough, since they can still be selected while hidden.
     */
    public boolean isSelfBookAvailable(){
        if(this.getCustomerAccount().isSelfBook() && mMSBAvailableButton.isSelected()){   
            return true;
        }else{
            return false;
        }
    }

    /**
     * Start day, end day and occurrence count always come from the repeat panel, even while Repeat
     * is unchecked.
     */
    public GregorianCalendar getSelectedStartDay(){
        return mRepeatPanel.getSelectedStartDay();
    }

    public GregorianCalendar getSelectedEndDay(){
        return mRepeatPanel.getSelectedEndDay();
    }

    public int getNumberOfOccurrences(){
        return mRepeatPanel.getNumberOfOccurrences();
    }

    /**
     * Without Repeat, it returns a weekly pattern, every 1 week, for the start day's weekday only;
     * for example a Wednesday start sets only the Wednesday flag.
     */
    public RepeatPattern getRepeatPattern(){
        if (mRepeatPanelCheckBox.isSelected()){
            return mRepeatPanel.getRepeatPattern();
        }else{
            int freq = 1;
            int dayOfWeek = getSelectedStartDay().get(Calendar.DAY_OF_WEEK);
            return new RepeatPatternWeeklyDay(freq,
                            (Calendar.SUNDAY == dayOfWeek),
                            (Calendar.MONDAY == dayOfWeek),
                            (Calendar.TUESDAY == dayOfWeek),
                            (Calendar.WEDNESDAY == dayOfWeek),
                            (Calendar.THURSDAY == dayOfWeek),
                            (Calendar.FRIDAY == dayOfWeek),
                            (Calendar.SATURDAY == dayOfWeek));
        }
    }

    public boolean isEndByDate(){
        return mRepeatPanel.isEndByDate();}

    public boolean isEndAfter(){
        return mRepeatPanel.isEndAfter();}

    // -- custom renderers --
    class AppointmentTypeListCellRenderer implements ListCellRenderer 
    {
        /**
         * Loaded each time a renderer is created; the field initialiser creates one for the dual
         * list pane.
         */
        private Icon msbEnabled = ClientConfigurationAdapter.getSmallIcon("icon.msb.availability");
        /**
         * Builds a new panel for each cell, with the name on the left and, for self-bookable
         * types, the self-booking icon on the right. String values are shown as plain text; other
         * values give an empty panel with the selection background.
         */
        public Component getListCellRendererComponent(JList list,Object value, int index, boolean isSelected,boolean cellHasFocus)
        {   
            JPanel itemPane = new JPanel();
            itemPane.setLayout(new BorderLayout(10,0));
            itemPane.setBackground( isSelected? list.getSelectionBackground() : list.getBackground() );
            
            if (value instanceof AppointmentType)
            {
                AppointmentType item = (AppointmentType)value;
                itemPane.add(new JLabel(item.getName(), SwingConstants.LEFT),BorderLayout.WEST);                
            // Add the msb icon if the appointment type is self-bookable
                if (item.isSelfBook()){
                    itemPane.add(new JLabel(msbEnabled),BorderLayout.EAST);
                }
               
            }
            else if (value instanceof String)
            {
                String item = (String) value;
                itemPane.add(new JLabel(item, SwingConstants.LEFT),BorderLayout.WEST);
            }
            
           return itemPane;                
        }

    }
    
}
