/*
 * Shows a summary of a recurring appointment series for one patient and location, and books the
 * dates the user keeps. The constructor only stores the booking details. initBeforeData builds the
 * form. getDataInBackground turns the appointment type into a copy tied to the chosen providers
 * and asks the scheduling server to check the series. initAfterData fills the table and shows the
 * conflict and overbook text. issueActionRequest sends the rows marked booked as one
 * AppointmentGroup. The calls share mApptType, which is replaced by the customized copy, and
 * mAppointments, the server's per-date result, so they must run in that order.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentGroup;
import com.dordenia.remote.appointment.AppointmentInfo;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.workflow.TaskDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** View summarizing the recurring appointments to be booked. */
public class RecurringAppointmentSummaryPanel implements IActionPanel {
    /**
     * Root component, created by createLayout; it stays null until initBeforeData has run, and the
     * error dialogs in the other methods are parented on it.
     */
    private JPanel mPanel;

    // Booking information
    private PersonalName mName;
    private TreatmentPlanDBKey mTreatmentPlan;
    private ResourceDBKey mProvider;
    private ResourceDBKey mOtherProvider;
    private ResourceDBKey mRendererProvider;
    private AppointmentType mApptType;
    private boolean mOverbook;
    private ClinicLocationDBKey mLocation;
    /**
     * Passed only to the table panel constructor; the dates actually checked come from mStartDay,
     * mEndDay, mStartTime, mEndTime and mRepeatPattern.
     */
    private GregorianCalendar mApptTime;
    private DayDate mStartDay;
    private DayDate mEndDay;
    private Time mStartTime;
    private Time mEndTime;
    private RepeatPattern mRepeatPattern;
    private Procedure[] mProcedures;
    /**
     * Applied to the appointment type copy in prepareAppointmentType and sent again in the
     * AppointmentGroup.
     */
    private int mDuration;
    private int mNumOfOccurrences;
    private String mMemo;
    private Collection<TaskDBKey> mTaskKeys;
    private int mPrice;
    private boolean mIsHasDefaultPrice;
    private DayDate mRecallDay;
    
    // Table info
    private AppointmentInfo[] mAppointments;

    // Annotation for the appointments
    private ScheduleAnnotation mAnnotation;
    
    /**
     * Empty until populateTable counts at least one conflicting date.
     */
    private JLabel mUnavailableLabel;
    /**
     * The two instruction labels start hidden and are shown together only when a conflict exists.
     */
    private JLabel mOverbookInstructionsLabel;
    private JLabel mOverbookInstructions2Label;
    private RecurringApptSummaryTablePanel mSummaryTable;
    
    /**
     * Only stores the arguments; no request is sent here. mName and mLocation must be non-null
     * because createLayout reads them to build the heading.
     */
    public RecurringAppointmentSummaryPanel(TreatmentPlanDBKey plan,
            ResourceDBKey provider, ResourceDBKey otherProvider,
            AppointmentType type, Procedure[] procedures, int duration, 
            String memo, Collection<TaskDBKey> taskKeys, int price,
            boolean isHasDefaultPrice, DayDate recallDay, boolean overbook,
            ClinicLocationDBKey location, GregorianCalendar apptTime, 
            DayDate startDay, DayDate endDay, Time startTime, Time endTime, 
            int numOfOccurrences, RepeatPattern repeatPattern, 
            PersonalName name, ResourceDBKey rendererProvider,
            ScheduleAnnotation annotation)
    {
        mTreatmentPlan = plan;
        mProvider = provider; mOtherProvider = otherProvider; 
        mRendererProvider = rendererProvider;
        mApptType = type; mProcedures = procedures; mDuration = duration; 
        mMemo = memo; mTaskKeys = taskKeys; mPrice = price; 
        mIsHasDefaultPrice = isHasDefaultPrice; mRecallDay = recallDay;
        mOverbook = overbook; mLocation = location; mApptTime = apptTime; 
        mStartDay = startDay; mEndDay = endDay; 
        mStartTime = startTime; mEndTime = endTime;
        mNumOfOccurrences = numOfOccurrences; mRepeatPattern = repeatPattern;
        mName = name;
        mAnnotation = annotation;
    }

    public void initBeforeData() {
        createLayout();
    }

    private void createLayout() {
        // Create user interface components
        mPanel = new JPanel();
        // One content column sits between two gap columns. Content rows 2, 4, 6, 7 and 9 hold the
        // heading, the conflict count, the two instruction lines and the table. Rows 6 and 7 have
        // no gap between them, so the two labels read as one sentence.
        mPanel.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC
            },
            new RowSpec[] {
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
            	FormFactory.DEFAULT_ROWSPEC, 
            	FormFactory.RELATED_GAP_ROWSPEC,
            	FormFactory.DEFAULT_ROWSPEC, 
            	FormFactory.DEFAULT_ROWSPEC,
            	FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC
            }
        ));
        
        JLabel bookApptLabel = new JLabel();
        // The heading is built from the patient's first and last name and the clinic location
        // name, joined by single spaces.
        String bookApptTxt = new StringBuilder(
                "Book the following appointments for ").append(
                mName.getFirst()).append(" ").append(
                mName.getLast()).append(" in ").append(
                mLocation.getName()).toString();
        bookApptLabel.setText(bookApptTxt);
        mPanel.add(bookApptLabel, new CellConstraints(2, 2));

        mUnavailableLabel = new JLabel();
        mPanel.add(mUnavailableLabel, new CellConstraints(2, 4));
        
        String overbookInstructions =
            "You may Overbook an Unavailable time by selecting the " +
            "corresponding";
        mOverbookInstructionsLabel = new JLabel(overbookInstructions);
        mOverbookInstructionsLabel.setVisible(false);
        mPanel.add(mOverbookInstructionsLabel, new CellConstraints(2, 6));
        overbookInstructions = 
            "checkbox or click the Find button for the next available time.";
        mOverbookInstructions2Label = new JLabel(overbookInstructions);
        mOverbookInstructions2Label.setVisible(false);
        mPanel.add(mOverbookInstructions2Label, new CellConstraints(2, 7));

        // The table gets the mApptType held when the layout is built, before getDataInBackground
        // swaps in the customized copy. The table uses it only for the Find searches.
        mSummaryTable = new RecurringApptSummaryTablePanel(
                mLocation,  mApptTime, mApptType, mProvider, mOtherProvider, 
                mDuration);
        mPanel.add(mSummaryTable, new CellConstraints(2, 9));
    }
    
    public JComponent getComponent() {
        return mPanel;
    }

    /**
     * Returns null after showing a dialog when the type cannot be customized. Otherwise it returns
     * the server's check response, and on success keeps the per-date AppointmentInfo array for
     * populateTable.
     */
    public RequestResponse getDataInBackground() {
        try {
            // If a provider cannot serve this type, customizeAppointmentType throws
            // IllegalArgumentException; the catch below shows its message.
            RequestResponse response = prepareAppointmentType(mApptType,
                    mProvider, mOtherProvider, mDuration);
            if (!response.isOkay()) {
                ExceptionHandler.showMessage(mPanel, response);
                return null;
            }
            mApptType = (AppointmentType)response.getDetail();
        } catch (IllegalArgumentException e) {
            ExceptionHandler.showMessage(mPanel, e.getMessage());
            return null;
        }

        // The check is sent with the customized type, so its requirements name the specific
        // providers rather than only their resource types.
        RequestResponse response = SchedulingClient.issueRequest(
                new AppointmentCRG.CheckAppointmentGroupCR(mTreatmentPlan,
                        mProvider, mApptType, mOverbook, mLocation, mStartDay, 
                        mEndDay, mStartTime,  mEndTime, mRepeatPattern,  
                        mNumOfOccurrences));
        // A failed check is handed back unchanged and mAppointments keeps its earlier value.
        if (!response.isOkay()) {
            return response;
        }
        mAppointments = (AppointmentInfo[])response.getDetail();
        return response;
    }

    public Object getDisplayedItem() {
        return mPanel;
    }
    
    public String getEditErrorMessage() {
        return null;
    }
    
    public void initAfterData() {
        populateTable();
    }
    
    /**
     * Sets the rows and counts the dates whose conflict reason is non-null, the same test the
     * table uses for the Unavailable status. For example, 3 conflicts gives "There are 3 dates
     * with a status of Unavailable.". With 0 conflicts the labels are left as they are.
     */
    public void populateTable() {
        mSummaryTable.setItems(mAppointments);
        String unavailableText = "";
        int conflicts = 0;
        
        for (int i = 0; i < mAppointments.length; i++) {
            if (mAppointments[i].getConflictReason() != null) {
                conflicts++;
            }
        }
        
        if (conflicts > 0) {
            if (conflicts == 1) {
                unavailableText = "There is 1 date with a status of "
                        + "Unavailable.";   
            }
            else {
                unavailableText = new StringBuilder().append(
                        "There are ").append(conflicts).append(
                        " dates with a status of Unavailable.").toString();
            }
            
            mUnavailableLabel.setText(unavailableText);
            mOverbookInstructionsLabel.setVisible(true);
            mOverbookInstructions2Label.setVisible(true);
        }
    }

    public LookAndFeelTable getTable() {
        return mSummaryTable.getTable();
    }

    /**
     * Books only the rows whose booked flag is set. The flag is set by the Book checkbox, the
     * header checkbox or a successful Find. Rows are taken in model order, not in the sorted view
     * order.
     */
    public RequestResponse issueActionRequest() {
        AppointmentInfo[] appts = mSummaryTable.getItems();
        
        ArrayList<AppointmentInfo> checked = 
                new ArrayList<AppointmentInfo>();

        for (int i = 0; i < appts.length; i++) {
            if (appts[i].isBooked()) {
                checked.add(appts[i]);
            }
        }
        
        checked.trimToSize();
        // toArray fills this exactly sized array, so checkedAppts holds exactly the booked rows,
        // possibly none.
        AppointmentInfo[] checkedAppts =
                new AppointmentInfo[checked.size()];        

        checkedAppts = checked.toArray(checkedAppts);
        
        // The group's start is the series start day and start time, not the time of any single
        // row, which a Find may have moved.
        DayDateTime startDayTime = new DayDateTime(mStartDay, mStartTime);

        // The group names mRendererProvider, while the check request used mProvider.
        AppointmentGroup appointmentGroup = new AppointmentGroup(
                mLocation, startDayTime, mRendererProvider, mTreatmentPlan, 
                mProcedures, mApptType, mDuration, mMemo, mTaskKeys, mPrice, 
                mIsHasDefaultPrice, mRecallDay, checkedAppts);

        RequestResponse response = SchedulingClient.issueRequest(
                new AppointmentCRG.createAppointmentGroupCR(appointmentGroup,
                        mAnnotation, AppointmentSource.CS_MAIN));

        // A failure whose detail is an AppointmentInfo array means some chosen times became
        // unavailable. The table is refilled with the server's array so the user can overbook or
        // Find again. Any other failure shows the server's message. The response is returned in
        // every case.
        if (!response.isOkay()) {
            if (response.getDetail() instanceof AppointmentInfo[]) {
                ExceptionHandler.showMessage(mPanel,
                "There are times which are Unavailable");
                mAppointments = (AppointmentInfo[])response.getDetail();
                if (mAppointments != null) {
                    populateTable();
                }
            }
            else {
                ExceptionHandler.showMessage(mPanel, response); 
            }
        }
        else {
            return response;
        }
        return response;
    }

    /**
     * Customizes a copy of an appointment type to use the specified
     * providers and duration.
     * @param type - the appointment type to use
     * @param proKey - the provider to customize the appointment type to
     * @param otherProKey the other provider, if any
     * @param duration the duration to set
     * @return a response holding the customized copy
     */
    private RequestResponse prepareAppointmentType(AppointmentType type, 
            ResourceDBKey proKey, ResourceDBKey otherProKey, 
            int duration) {
        // The type is cloned so the caller's type is not changed. The provider is applied first,
        // then the other provider, and the given duration replaces the type's own.
        AppointmentType typeCopy = (AppointmentType)type.clone();
        if (proKey != null)
            typeCopy = customizeAppointmentType(typeCopy, proKey);
        if (otherProKey != null)
            typeCopy = customizeAppointmentType(typeCopy, otherProKey);
        typeCopy.setDuration(duration);
        return new RequestResponse(typeCopy);
    }

    /**
     * Customizes the provided appointment type to use the specified 
     * resource.
     * @param type the appointment to customize
     * @param resourceKey the key of the resource to customize to
     * @return the customized appointment type
     * @throws IllegalArgumentException if the resource does not provide this 
     * type of appointment
     */
    private AppointmentType customizeAppointmentType(
            AppointmentType type, ResourceDBKey resourceKey) 
    throws IllegalArgumentException {
        // Check to see if appointment type requires resource
        if (type.requires(resourceKey)) {
            // The type already names this exact resource, so it is returned unchanged.
            return type;
        }

        Resource resource 
            = ResourceClient.getLocalResource(resourceKey);
        // If the type does not name the resource directly, the resource's type decides whether it
        // can fill a slot.
        ResourceTypeDBKey resourceTypeKey = resource.getTypeKey();

        // Check to see if appointment type requires type
        if (type.requires(resourceTypeKey)) {
            // Work on list copies of both requirement arrays so a key can be removed or added
            // before they are written back to the type.
            ArrayList<ResourceTypeDBKey> requiredTypeKeys = 
                new ArrayList<ResourceTypeDBKey>(Arrays.asList(
                        type.getRequiredResourceTypeKeys()));
            ArrayList<ResourceDBKey> requiredResourceKeys = 
                new ArrayList<ResourceDBKey>(Arrays.asList(
                        type.getRequiredResourceKeys()));
            // Only the first matching type key is swapped for the resource key. For example,
            // required types [A, B] with a resource of type A become types [B], and the resource
            // key is appended to the required resources. The return right after the remove means
            // the iteration never continues over the changed list.
            for (ResourceTypeDBKey next: requiredTypeKeys) {
                if (resourceTypeKey.equals(next)) {
                    // Delete the type key and add the resource key
                    requiredTypeKeys.remove(next);
                    ResourceTypeDBKey[] typeKeys = requiredTypeKeys.
                           toArray(new ResourceTypeDBKey[
                                    requiredTypeKeys.size()]);
                    type.setRequiredResourceTypeKeys(typeKeys);  
                    requiredResourceKeys.add(resourceKey);
                    ResourceDBKey[] resourceKeys =
                        requiredResourceKeys.toArray(new ResourceDBKey[
                             requiredResourceKeys.size()]);
                    type.setRequiredResourceKeys(resourceKeys);
                    
                    // The type is changed in place. Callers pass the copy made in
                    // prepareAppointmentType. If no required key matches, control falls through to
                    // the exception, whose message uses the resource's rendered name.
                    return type;
                }
            }
        }
            
        // Throw an exception
        throw new IllegalArgumentException(new StringBuilder(
                String.valueOf(EntityNameTableCellRenderer.renderName(
                resource.getEntityName(), false, false))).append(
                " does not provide this type of "
            + "appointment")
            .toString());
    }
}
