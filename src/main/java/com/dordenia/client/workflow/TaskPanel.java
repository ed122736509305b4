/*
 * Provides the dialog panel used to create a new workflow task or edit an existing one, following
 * the IActionPanel lifecycle. initBeforeData builds the Swing components. getDataInBackground
 * loads lookup lists, the task itself, prices and the patient's appointments. initAfterData copies
 * that data into the controls and only then attaches the listeners, so filling the controls does
 * not trigger repricing. getEditErrorMessage validates the form, and issueActionRequest sends
 * either a create request or an update request, depending on whether a task was loaded. Its fields
 * carry state between these phases, so each phase depends on the earlier ones having run.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.AppointmentListCellRenderer;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.MultiLineToolTip;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.PersistentObjectDualListPane;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.patient.ProcedureTableControl;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.TaskProcedureDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;

/**
 * Form for one task. A null mTaskKey selects the create path and a non-null one the edit path, and
 * that choice shapes which tabs appear, which fields are locked and which request is finally
 * issued.
 */
class TaskPanel implements IActionPanel
{
    /**
     * Sentinel string placed as the first entry of the department combo ahead of the real loaded
     * resource keys, and selected when data is first shown.
     */
    private static final String ALL = "All";
    /**
     * Fixed preferred and maximum size (85 by 25 pixels) given to every status panel label, so the
     * fields in each column start at the same x position.
     */
    private static final Dimension LABEL_SIZE = new Dimension(85, 25);
    /**
     * Root component assembled in createLayout and handed out by getComponent; it stays null until
     * initBeforeData has run.
     */
    private JPanel mPanel;

    /**
     * Created inside createStatusPanel rather than directly in createLayout, so createLayout must
     * have run before addListeners captures it.
     */
    private PersistentObjectComboBox mTaskStatusTypeCombo;
    private PersistentObjectComboBox mTaskTypeCombo;
    private PersistentObjectComboBox mAppointmentCombo;
    /**
     * Created inside createDetailsPanel and filled with the four AnatomicalPositionOption entries
     * in initAfterData; an empty selection is sent as position NONE.
     */
    private PersistentObjectComboBox mPlacementPositionCombo;
    /**
     * Search control restricted to active resources flagged as task performers; its selection
     * becomes the task's technician.
     */
    private SearchResourceControl mTechnicianCtrl;
    /**
     * Search control over providers; its selection is the task's sponsor and also feeds the price
     * and procedure lookups in priceSpecListener.
     */
    private SearchResourceControl mSponsorCtrl;
    /**
     * Department filter holding ALL plus the loaded resource keys; changing it replaces the items
     * of the task type combo.
     */
    private DBKeyComboBox mLoadedResourceCombo;
    /**
     * Toggles whether the task type and department combos can be used; its text always names the
     * action the next click would perform.
     */
    private JToggleButton mTaskTypeSelectionButton;
    /**
     * Read-only display of the selected task type's description, shortened with "..." to fit its
     * width, with the full text wrapped into a multi-line tooltip.
     */
    private JTextField mTaskTypeDescriptionField;
    private JTextField mSerialNumberField;
    private NumberField mQuantityField;
    /**
     * Unit price, read and written in cents through getCentsValue and setCentsValue.
     */
    private NumberField mPriceField;
    private NumberField mDurationField;
    /**
     * While selected, the price field is disabled and priceSpecListener writes a computed price
     * into it; when this box itself is disabled (charged tasks), no price is computed at all.
     */
    private JCheckBox mUseDefaultPriceBox;
    private DateField mRequestedDateField;
    private DateField mStartDateField;
    private DateField mCompletionDateField;
    private DateField mScheduledDateField;
    /**
     * Earliest start date for the task, shown on the Dependencies tab next to the prerequisite
     * list.
     */
    private DateField mPrerequisiteDateField;
    private JTextArea mDetailsArea = new TabFocusTextArea(5, 30);
    private JTextArea mNotesArea = new TabFocusTextArea(4, 30);
    private JCheckBox mBillableCheckBox;
    private JCheckBox mHighPriorityCheckBox;
    /**
     * Dual list whose right side holds the prerequisite tasks; each selected entry is a Task whose
     * key is sent with the request.
     */
    private PersistentObjectDualListPane mPrerequisiteTasksPane;
    /**
     * Procedure table for the task. It is shown as a tab only for new patient tasks, its
     * procedures drive the summed price in priceSpecListener, and they are sent only with a create
     * request.
     */
    private ProcedureTableControl mProcedureTableControl = new ProcedureTableControl(1, null, null, null, null);

    /**
     * Lookup results loaded by getDataInBackground and consumed by initAfterData to fill the
     * combos and search controls.
     */
    private Collection mTechnicianKeys = null;
    private LoadedResourceDBKey[] mLoadedResourceKeys = null;
    private Collection mTaskTypes = null;
    private Collection mProviderKeys = null;
    private Collection<TaskStatusType> mTaskStatusTypes = null;
    private ArrayList mAppointments = null;
    /**
     * Tasks offered as possible prerequisites, supplied by the constructor and shown as options in
     * the Dependencies tab.
     */
    private Collection mPrerequisiteTasks = null;
    /**
     * Price read during loading. For a new task it is the default for the first task type and the
     * in-house provider; for an edited task it is the task's price. initAfterData uses it only for
     * new tasks, with null meaning 0 cents.
     */
    private Price mInitPrice = null;

    /**
     * Null means a new task is being created; otherwise getDataInBackground reads this task from
     * the server.
     */
    private TaskDBKey mTaskKey;
    /**
     * Task loaded for editing, or null for a new task. Its nullness chooses between create and
     * update in issueActionRequest, and it also turns off automatic procedure updates in
     * priceSpecListener.
     */
    private Task mTask;
    /**
     * The patient's in-house provider, used as the default sponsor, for the initial price lookup
     * and for the procedure owner specs of a new task.
     */
    private ResourceDBKey mPatientInHouseProKey = null;
    /**
     * Package-visible work order key, replaced by the loaded task's work order when editing; while
     * it is null, priceSpecListener cancels every run.
     */
    WorkOrderDBKey mWorkOrderKey;
    /**
     * Patient of the treatment plan, taken from the constructor or from the loaded task's plan;
     * when non-null, appointments are loaded and the Procedures tab may be shown.
     */
    private PatientDBKey mPatientKey;
    private TreatmentPlanDBKey mTreatmentPlanKey;

  /**
   * Wraps an AnatomicalPosition as a NamedType so the placement combo can render and return it;
   * its ID is the position's int value and its name the position's string form.
   */
  class AnatomicalPositionOption extends NamedType
    {
        private static final long serialVersionUID = 1L;
        private AnatomicalPosition mAnatomicalPosition;

        public AnatomicalPositionOption(AnatomicalPosition anatomicalPosition)
        {
            super(anatomicalPosition.toInt(), ArchiveStatus.ACTIVE, anatomicalPosition.toString(), null, null);
            mAnatomicalPosition = anatomicalPosition;
        }

        public AnatomicalPosition getAnatomicalPosition()
        {
            return mAnatomicalPosition;
        }
    }

    /**
     * All public constructors funnel into this one. The patient key is derived from the plan key,
     * so a null plan leaves both the patient and the plan unset.
     */
    private TaskPanel(Collection prerequisiteTasks, TaskDBKey taskKey, ResourceDBKey inHouseProKey, WorkOrderDBKey workOrderKey,
            TreatmentPlanExtendedDBKey tPlanKey)
    {
        mPatientInHouseProKey = inHouseProKey;
        mPrerequisiteTasks = prerequisiteTasks;
        mTaskKey = taskKey;
        mWorkOrderKey = workOrderKey;
        mPatientKey = (tPlanKey == null) ? null : tPlanKey.getPatientKey();
        mTreatmentPlanKey = tPlanKey;
    }

    /**
     * Constructor for editing. The work order, patient and plan are not passed in;
     * getDataInBackground fills the work order and patient key from the loaded task.
     */
    public TaskPanel(Collection prerequisiteTasks, TaskDBKey taskKey)
    {
        this(prerequisiteTasks, taskKey, null, null, null);
    }

    /**
     * Constructor for a new task under a work order, optionally tied to a patient's treatment plan
     * and in-house provider.
     */
    public TaskPanel(Collection prerequisiteTasks, ResourceDBKey inHouseProKey, WorkOrderDBKey workOrderKey, TreatmentPlanExtendedDBKey tPlanKey)
    {
        this(prerequisiteTasks, null, inHouseProKey, workOrderKey, tPlanKey);
    }

    /**
     * Constructor with no keys and no prerequisite options. It takes the new-task path, but with
     * no work order key it skips the initial price read, and priceSpecListener cancels its runs.
     */
    public TaskPanel()
    {
        this(new ArrayList(), null, null, null, null);
    }

    /**
     * Builds every control and the tab layout. It must run before initAfterData and addListeners,
     * which assume the combos and fields exist; it is called from initBeforeData.
     */
    private void createLayout()
    {
        // Starts selected with the text "Disable", which matches the enabled state of the task
        // type and department combos.
        mTaskTypeSelectionButton = new JToggleButton("Disable", true);
        // Overrides tooltip creation so the line separators that fillFieldsWithTypeData puts into
        // the tooltip text are shown as separate lines.
        mTaskTypeDescriptionField = new TextFieldNoGrow(28)
        {
            @Override
            public JToolTip createToolTip()
            {
                MultiLineToolTip toolTip = new MultiLineToolTip();
                toolTip.setComponent(this);
                return toolTip;
            }
        };
        // Border, opacity, enabled and editable are all turned off so the field looks like plain
        // text but can still show a tooltip and be given a caret position.
        mTaskTypeDescriptionField.setBorder(null);
        mTaskTypeDescriptionField.setOpaque(false);
        mTaskTypeDescriptionField.setEnabled(false);
        mTaskTypeDescriptionField.setEditable(false);
        Font normalFont = mTaskTypeDescriptionField.getFont();
        // Derives a plain style from the field's own font, removing any bold or italic while
        // keeping the family and size.
        mTaskTypeDescriptionField.setFont(normalFont.deriveFont(Font.PLAIN));
        mUseDefaultPriceBox = new JCheckBox("Use Default", true);
        mQuantityField = new NumberField(6, 2, false);
        mPriceField = new NumberField(6, 2, false);
        mDurationField = new NumberField(6, 0, false);
        mDetailsArea = new TabFocusTextArea(5, 30);
        mNotesArea = new TabFocusTextArea(4, 30);
        mBillableCheckBox = new JCheckBox("", false);
        mHighPriorityCheckBox = new JCheckBox("", false);
        mTaskTypeCombo = new PersistentObjectComboBox(new TaskTypeListCellRenderer(20));
        mLoadedResourceCombo = new DBKeyComboBox(new LoadedResourceListCellRenderer(20));
        mRequestedDateField = new DateField();
        mStartDateField = new DateField();
        mCompletionDateField = new DateField();
        mScheduledDateField = new DateField();
        mPrerequisiteDateField = new DateField();
        // Seven columns: a minimal margin, the label column, an 8dlu gap, the combo column, a
        // related gap, a growing column for the toggle button and description, and a trailing gap.
        // The five rows alternate gap, content, gap, content, gap, so content sits in rows 2 and
        // 4.
        FormLayout topPanelLayout = new FormLayout(new ColumnSpec[] {
          FormFactory.MIN_COLSPEC, ColumnSpec.decode("left:default"), ColumnSpec.decode("8dlu"), ColumnSpec.decode("left:default"),
          FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow(1.0)"), FormFactory.RELATED_GAP_COLSPEC, },
          new RowSpec[] {
            FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
            FormFactory.RELATED_GAP_ROWSPEC, });
        JPanel topPanel = new JPanel(topPanelLayout);
        JLabel resourceLabel = new JLabel("Department: ");
        JLabel typeLabel = new JLabel("Task Type: ");
        // CellConstraints are one-based (column, row), so (2,2) is the department label and (6,4)
        // is the description field in the growing column.
        topPanel.add(resourceLabel, new CellConstraints(2, 2));
        topPanel.add(mLoadedResourceCombo, new CellConstraints(4, 2));
        topPanel.add(mTaskTypeSelectionButton, new CellConstraints(6, 2, CellConstraints.LEFT, CellConstraints.DEFAULT));
        topPanel.add(typeLabel, new CellConstraints(2, 4));
        topPanel.add(mTaskTypeCombo, new CellConstraints(4, 4));
        topPanel.add(mTaskTypeDescriptionField, new CellConstraints(6, 4));
        JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.add(topPanel);

        // Two identical templates for active task performers, given to the search control as its
        // value template and its filter template.
        Resource technicianWithValues = new Resource();
        technicianWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
        technicianWithValues.setTaskPerformer(true);
        Resource technicianWithFilters = new Resource();
        technicianWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
        technicianWithFilters.setTaskPerformer(true);
        mTechnicianCtrl = new SearchResourceControl("Technician Resource Search", technicianWithValues, technicianWithFilters, 15, 20, true,
                false, false, false, null, true, true);

        // The two provider templates differ only in the external flag: false in the values
        // template and true in the filters template.
        Resource providersWithValues = new Resource();
        providersWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
        providersWithValues.setProvider(true);
        providersWithValues.setExternal(false);
        Resource providersWithFilters = new Resource();
        providersWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
        providersWithFilters.setProvider(true);
        providersWithFilters.setExternal(true);
        mSponsorCtrl = new SearchResourceControl("Requested By Resource Search", providersWithValues, providersWithFilters, 15, 20, true, false,
                false, false, null, false, true);
        mAppointmentCombo = new PersistentObjectComboBox(new AppointmentListCellRenderer(), true);

        JPanel taskInfoPanel = new JPanel(new GridBagLayout());
        // The top selector panel, the status panel and the details panel are stacked in rows 1 to
        // 3 of a GridBag, each with its own insets.
        GridBag.add(taskInfoPanel, topPanel, 1, 1, 1, 1, 2, 10, 1, 0, new Insets(20, 16, 20,
                16));
        GridBag.add(taskInfoPanel, createStatusPanel(), 1, 2, 1, 1, 2, 10, 1, 0, new Insets(10,
                16, 20, 16));
        GridBag.add(taskInfoPanel, createDetailsPanel(), 1, 3, 1, 1, 1, 10, 1, 1, new Insets(10,
                16, 0, 16));
        // Initializes the procedure table's components before its component may be added as a tab
        // below.
        mProcedureTableControl.initBeforeData();
        JTabbedPane pane = new JTabbedPane(JTabbedPane.TOP);
        pane.addTab("Task Info", taskInfoPanel);
        pane.addTab("Dependencies", createPrerequisitePanel());
        
        // Procedures tab only for new tasks of a patient
        if(UtilityClient.checkAuthForRead(new TaskProcedureDBKey()) && (mTaskKey == null) && (mPatientKey != null))
        {
            pane.add("Procedures", mProcedureTableControl.getComponent());                                                      

        }
        // Opens on the Task Info tab whatever tabs were added.
        pane.setSelectedIndex(0);
        panel.add(pane);
        mPanel = panel;
    }

    /**
     * Wires the control listeners; it is called last in initAfterData. Field values are copied
     * into finals here, so taskTypes keeps the collection loaded by getDataInBackground.
     */
    private void addListeners()
    {
        // these are final because they're used in an inner class below
        final DBKeyComboBox loadedResourceCombo = mLoadedResourceCombo;
        final PersistentObjectComboBox taskTypeCombo = mTaskTypeCombo;
        final Collection taskTypes = mTaskTypes;
        final JToggleButton taskTypeSelectionButton = mTaskTypeSelectionButton;
        final PersistentObjectComboBox taskStatusTypeCombo = mTaskStatusTypeCombo;
        final DateField completionDateField = mCompletionDateField;
        final SearchResourceControl renderingProCtrl = mSponsorCtrl;
        final NumberField priceField = mPriceField;
        final JCheckBox useDefaultPriceBox = mUseDefaultPriceBox;
        final TreatmentPlanDBKey treatmentPlanKey = mTreatmentPlanKey;
        final DateField scheduledDateField = mScheduledDateField;
        final DateField requestedDateField = mRequestedDateField;
        final PersistentObjectComboBox appointmentCombo = mAppointmentCombo;

        // Filters task types by department. A null selected key restores the full list, and any
        // other key fetches that resource's types through WorkFlowClient and replaces the combo
        // items.
        mLoadedResourceCombo.addActionListener(new ActionListener() // when the user changes the
                // loadedResource
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        LoadedResourceDBKey resourceKey = null;
                        Object selection = loadedResourceCombo.getSelectedDBKey();
                        if (selection == null)
                            // reset list of tasks to their original value
                            taskTypeCombo.replaceAllItems(taskTypes);
                        else
                        {
                            resourceKey = (LoadedResourceDBKey) selection;
                            TaskType[] taskTypesForResource = WorkFlowClient.getTaskTypesFor(resourceKey);
                            taskTypeCombo.replaceAllItems(Arrays.asList(taskTypesForResource)); // adjust
                                                                                                // taskTypes
                                                                                                // to
                                                                                                // this
                                                                                                // resourceKey
                        }
                    }
                });

        // Reacts only to SELECTED, not to the DESELECTED event Swing fires for the previous item,
        // so the type defaults are filled once per change.
        taskTypeCombo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    TaskType taskType = (TaskType) taskTypeCombo.getSelectedPersistentObject();
                    fillFieldsWithTypeData(taskType);
                }
            }
        });

        // Keeps both combos' enabled state and the button text in step with the toggle; the
        // repaint refreshes the combo's rendering after the enabled change.
        taskTypeSelectionButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                if (taskTypeSelectionButton.isSelected())
                {
                    taskTypeCombo.setEnabled(true);
                    loadedResourceCombo.setEnabled(true);
                    taskTypeSelectionButton.setText("Disable");
                }
                else
                {
                    taskTypeCombo.setEnabled(false);
                    loadedResourceCombo.setEnabled(false);
                    taskTypeSelectionButton.setText("Enable");
                }
                taskTypeCombo.repaint();
            }
        });

        // Picking a complete status fills the completion date with now only if it is empty, so a
        // date already entered is kept. Picking any other status, or none, clears it; for example,
        // moving from a complete status back to an open one erases the completion date.
        taskStatusTypeCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                Object selected = taskStatusTypeCombo.getSelectedItem();
                TaskStatusType type = (TaskStatusType) selected;
                if (type != null && type.isComplete())
                {
                    if (completionDateField.getDate() == null)
                        completionDateField.setDate(new Date());
                }
                else
                    completionDateField.setDate((Date) null);
            }
        });

        // Keeps the procedure table's owner specs in line with the appointment: the rendering day
        // is the appointment's service day, or the requested date when no appointment is selected.
        Action apptSelectionListener = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                Appointment appt = (Appointment) appointmentCombo.getSelectedPersistentObject();
                ResourceDBKey selectedProKey = (ResourceDBKey) renderingProCtrl.getSelectedKey();
                DayDate renderingDay = (appt == null) ? requestedDateField.getDayDate() : appt.getServiceDay();

                mProcedureTableControl.setProcOwnerSpecs(treatmentPlanKey, null, selectedProKey, renderingDay);
            }
        };

        appointmentCombo.addActionListener(apptSelectionListener);        

        // Recomputes procedures and price whenever the pricing inputs change.
        // beforeBackgroundThread reads the controls and can cancel the run, inBackgroundThread
        // issues the server requests, and afterBackgroundThread writes the results back. The
        // instance fields below carry values between these three steps.
        AbstractThreadedAction priceSpecListener = new AbstractThreadedAction(getComponent(), "")
        {
            private TaskType mSelectedTaskType = null;
            private ResourceDBKey mSelectedProKey = null;
            private Price mPrice = null;
            private boolean mUpdateProcs, mUpdatePrice;
            private Procedure[] mProcs = null;
            private DayDateTime mProvidedDayTime = null;

            // Snapshots the controls and decides what to refresh. Procedures are refreshed only
            // for a new task, with procedure code read authority, when the event came from the
            // task type combo (the initial null event never qualifies). Price is refreshed only
            // while the use-default box is enabled and selected. The price field's enabled state
            // is updated before the cancel checks, so it follows the checkbox even on cancelled
            // runs.
            public RequestResponse beforeBackgroundThread(ActionEvent event)
            {
                mSelectedProKey = (ResourceDBKey) renderingProCtrl.getSelectedKey();

                DayDate renderingDay = requestedDateField.getDayDate();
                Appointment relatedAppt = (Appointment) appointmentCombo.getSelectedPersistentObject();
                if (relatedAppt != null)
                    renderingDay = relatedAppt.getServiceDay();
                mProcedureTableControl.setProcOwnerSpecs(treatmentPlanKey, null, mSelectedProKey, renderingDay);
                mUpdateProcs = (mTask == null) && UtilityClient.checkAuthForRead(new ProcedureCodeDBKey()) && (event != null)
                        && (event.getSource().equals(taskTypeCombo));
                // Keeps the table's current procedures, so that a price-only run sums what the
                // user already has in the table.
                mProcs = mProcedureTableControl.getProcedures();
                if (!useDefaultPriceBox.isEnabled())
                    mUpdatePrice = false;
                else if (useDefaultPriceBox.isSelected())
                {
                    priceField.setEnabled(false);
                    mUpdatePrice = true;
                }
                else
                {
                    priceField.setEnabled(true);
                    mUpdatePrice = false;
                }

                // Returning CANCELLED_BY_USER stops the run when there is no work order, no task
                // type, or nothing to refresh.
                if (mWorkOrderKey == null)
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                mSelectedTaskType = (TaskType) taskTypeCombo.getSelectedPersistentObject();
                if (mSelectedTaskType == null)
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                if (!mUpdatePrice && !mUpdateProcs)
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                // Procedures are prepared for the scheduled date when one is set, and otherwise
                // for the requested date.
                mProvidedDayTime = (scheduledDateField.getDayDateTime() == null) ? requestedDateField.getDayDateTime() : scheduledDateField.getDayDateTime();
                return new RequestResponse();
            }

            // Refreshes procedures first, so that the price step sees the fresh list. With no
            // procedures, an edited task that has related procedures keeps its stored unit price;
            // otherwise the server's price for the work order, type, provider and provider type is
            // read. With procedures, the price is their summed cost.
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                TaskTypeDBKey taskTypeKey = mSelectedTaskType.getDBKey();
                ResourceTypeDBKey proTypeKey = (mSelectedProKey == null) ? null : mSelectedProKey.getTypeKey();
                if (mSelectedTaskType == null)
                {
                    if (mUpdateProcs)
                        mProcs = null;
                    if (mUpdatePrice)
                        mPrice = null;
                    return new RequestResponse();
                }

                // A failed procedure request is returned as is, leaving mProcs unchanged and the
                // price step skipped.
                if (mUpdateProcs)
                {
                    RequestResponse response = procsInBackgroundThread(e, proTypeKey);
                    if (!response.isOkay())
                        return response;
                    mProcs = (Procedure[]) response.getDetail();
                }

                if (mUpdatePrice)
                {
                    if (mProcs == null || ArrayUtilities.isEmpty(mProcs))
                    {
                        if ((mTask != null) && (mTask.isHasRelatedProcedures()))
                        {
                            mPrice = new Price(mTask.getUnitPrice(), null, true);
                            return new RequestResponse();
                        }
                        else
                        {
                            ClientRequest cr = new BillingCRG.ReadPriceForSpecsCR(mWorkOrderKey, taskTypeKey, mSelectedProKey, proTypeKey);
                            RequestResponse response = SchedulingClient.issueRequest(cr);
                            if (!response.isOkay())
                                return response;
                            mPrice = (Price) response.getDetail();
                            return response;
                        }
                    }
                    else
                    {
                        // price is the sum of the procedure prices
                        int price = 0;
                        for (Procedure proc : mProcs)
                            price += (int) Math.round(proc.getPrice() * proc.getQuantity());
                        mPrice = new Price(price, null, true);
                        return new RequestResponse();
                    }
                }
                return new RequestResponse();
            }

            // Asks the server to prepare trial procedures for the treatment plan, task type,
            // provider, provider type and service time; the caller casts the response detail to
            // Procedure[].
            public RequestResponse procsInBackgroundThread(ActionEvent e, ResourceTypeDBKey proTypeKey) throws Exception
            {
                if (mSelectedTaskType == null)
                {
                    mProcs = null;
                    return new RequestResponse();
                }

                ClientRequest cr = new PatientCRG.PrepareTrialProceduresCR(treatmentPlanKey, mSelectedTaskType.getDBKey(),
                        null, mSelectedProKey, proTypeKey, mProvidedDayTime);
                RequestResponse response = SchedulingClient.issueRequest(cr);
                return response;

            }

            // Writes the results back into the table and the price field; a null price is shown as
            // 0 cents.
            public void afterBackgroundThread(ActionEvent e)
            {
                if (mUpdateProcs)
                {
                    // avoid recursive call ...
                    mProcedureTableControl.removeActionListener(this);
                    mProcedureTableControl.setProcedures(mProcs);
                    mProcedureTableControl.addActionListener(this);

                }

                if (mUpdatePrice)
                {
                    if (mPrice == null)
                        priceField.setCentsValue(0);
                    else
                        priceField.setCentsValue(mPrice.getAmountInCents());
                }
            }
        };
        priceSpecListener.setSkipIntermediateEvents(true);
        // Four sources trigger repricing: the task type, the requesting provider, the use-default
        // box and edits in the procedure table.
        taskTypeCombo.addActionListener(priceSpecListener);
        renderingProCtrl.addActionListener(priceSpecListener);
        useDefaultPriceBox.addActionListener(priceSpecListener);
        mProcedureTableControl.addActionListener(priceSpecListener);
        // Runs once with a null event right after wiring; mUpdateProcs is false for a null event,
        // so at most the price is refreshed.
        priceSpecListener.actionPerformed(null);
    }

    /**
     * Fills the type-dependent defaults. The quantity is always reset to 1.0; a null type clears
     * duration, billable and description. Otherwise, if the description is wider than the field,
     * the text that fits is cut by two more characters and "..." is appended. For example, if
     * "Crown prep upper" fits only as "Crown prep u", the field shows "Crown prep..." (its last
     * two characters dropped before the dots).
     */
    void fillFieldsWithTypeData(TaskType taskType)
    {
        mQuantityField.setText("1.0"); // default quantity for all task types
        if (taskType == null)
        {
            mDurationField.setText("");
            mBillableCheckBox.setSelected(false);
            mTaskTypeDescriptionField.setText("");
            mTaskTypeDescriptionField.setToolTipText(null);
        }
        else
        {
            mDurationField.setIntValue(taskType.getDuration());
            mBillableCheckBox.setSelected(taskType.isBillable());
            String description = taskType.getDescription();
            mTaskTypeDescriptionField.setText(description);
            int fieldWidth = mTaskTypeDescriptionField.getWidth();
            Font font = mTaskTypeDescriptionField.getFont();
            String choppedDescr = StringUtilities.substringToFitWidth(description, font, fieldWidth);
            // A width of 0 means the field has not been laid out, and the full description is
            // shown unshortened.
            String preparedDescr = (description.equals(choppedDescr) || fieldWidth == 0) ? description : choppedDescr.substring(0,
                    choppedDescr.length() - 2)
                    + "...";
            mTaskTypeDescriptionField.setText(preparedDescr);
            // Moves the caret to the start so the beginning of the text is what shows, not its
            // end.
            mTaskTypeDescriptionField.setCaretPosition(0);
            if (StringUtilities.isBlank(description))
                mTaskTypeDescriptionField.setToolTipText(null);
            else
            {
                // Wraps the tooltip at the field's width, or at 350 pixels before layout, and
                // joins the lines with line separators for the MultiLineToolTip.
                fieldWidth = (fieldWidth == 0) ? 350 : fieldWidth; // field not laid out yet
                String[] descrLines = StringUtilities.lineWrapUsingWords(description, font, fieldWidth);
                String wrappedDescr = StringUtilities.join(StringUtilities.LINE_SEPARATOR, descrLines);
                mTaskTypeDescriptionField.setToolTipText(wrappedDescr);
            }
        }
    }

    /**
     * Builds two label-and-field columns side by side, separated by a 20 pixel strut: requester,
     * request date, appointment, technician and duration on the left; status, dates and priority
     * on the right.
     */
    private JPanel createStatusPanel()
    {
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
        Box verticalBox = Box.createVerticalBox();

        JLabel requestedByLabel = new JLabel("Requested By:");
        JLabel requestedDateLabel = new JLabel("Requested On:");
        JLabel apptLabel = new JLabel("Appt:");
        JLabel statusLabel = new JLabel("Status:");
        JLabel startDateLabel = new JLabel("Start Date:");
        JLabel completionDateLabel = new JLabel("Completion:");
        JLabel scheduledDateLabel = new JLabel("Scheduled:");
        JLabel highPriorityLabel = new JLabel("High Priority:");
        JLabel technicianLabel = new JLabel("Performed By:");
        JLabel durationLabel = new JLabel("Duration:");

        requestedByLabel.setMaximumSize(LABEL_SIZE);
        requestedByLabel.setPreferredSize(LABEL_SIZE);
        requestedDateLabel.setMaximumSize(LABEL_SIZE);
        requestedDateLabel.setPreferredSize(LABEL_SIZE);
        apptLabel.setMaximumSize(LABEL_SIZE);
        apptLabel.setPreferredSize(LABEL_SIZE);
        statusLabel.setMaximumSize(LABEL_SIZE);
        statusLabel.setPreferredSize(LABEL_SIZE);
        startDateLabel.setMaximumSize(LABEL_SIZE);
        startDateLabel.setPreferredSize(LABEL_SIZE);
        completionDateLabel.setMaximumSize(LABEL_SIZE);
        completionDateLabel.setPreferredSize(LABEL_SIZE);
        scheduledDateLabel.setMaximumSize(LABEL_SIZE);
        scheduledDateLabel.setPreferredSize(LABEL_SIZE);
        highPriorityLabel.setMaximumSize(LABEL_SIZE);
        highPriorityLabel.setPreferredSize(LABEL_SIZE);
        technicianLabel.setMaximumSize(LABEL_SIZE);
        technicianLabel.setPreferredSize(LABEL_SIZE);
        durationLabel.setMaximumSize(LABEL_SIZE);
        durationLabel.setPreferredSize(LABEL_SIZE);

        verticalBox.add(createFieldBox(requestedByLabel, mSponsorCtrl.getComponent()));
        verticalBox.add(createFieldBox(requestedDateLabel, mRequestedDateField));
        verticalBox.add(createFieldBox(apptLabel, mAppointmentCombo));
        verticalBox.add(createFieldBox(technicianLabel, mTechnicianCtrl.getComponent()));
        verticalBox.add(createFieldBox(durationLabel, mDurationField));
        statusPanel.add(verticalBox);
        statusPanel.add(Box.createHorizontalStrut(20));

        mTaskStatusTypeCombo = new PersistentObjectComboBox(new NamedListCellRenderer(12));

        verticalBox = Box.createVerticalBox();
        verticalBox.add(createFieldBox(statusLabel, mTaskStatusTypeCombo));
        verticalBox.add(createFieldBox(startDateLabel, mStartDateField));
        verticalBox.add(createFieldBox(completionDateLabel, mCompletionDateField));
        verticalBox.add(createFieldBox(scheduledDateLabel, mScheduledDateField));
        verticalBox.add(createFieldBox(highPriorityLabel, mHighPriorityCheckBox));
        statusPanel.add(verticalBox);
        return statusPanel;
    }

    /**
     * Lays out one row as label, 2 pixel gap and field; the optional trailing glue absorbs extra
     * width so the pair stays left-aligned.
     */
    private Box createFieldBox(JLabel label, Component field, boolean glue)
    {
        Box box = Box.createHorizontalBox();
        box.add(label);
        box.add(Box.createHorizontalStrut(2));
        box.add(field);
        if (glue)
            box.add(Box.createHorizontalGlue());
        return box;
    }

    /**
     * Convenience overload that always adds trailing glue.
     */
    private Box createFieldBox(JLabel label, Component field)
    {
        return createFieldBox(label, field, true);
    }

    /**
     * Builds the details and notes text areas, the billing row (billable, price per unit,
     * use-default, quantity) and the placement and serial number row, stacked vertically with
     * fixed struts.
     */
    private JPanel createDetailsPanel()
    {
        JLabel detailsLabel = new JLabel("Details:  ");
        JLabel notesLabel = new JLabel("Notes:  ");
        Dimension labelSize = detailsLabel.getPreferredSize();
        // Gives the notes label the details label's preferred size, so both text areas start at
        // the same x position.
        notesLabel.setPreferredSize(labelSize);
        notesLabel.setMinimumSize(labelSize);
        // The vertical scrollbar is always shown and horizontal scrolling is disabled, so the
        // areas keep a fixed width and long lines wrap or scroll vertically.
        JScrollPane detailsPane = new JScrollPane(mDetailsArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane notesPane = new JScrollPane(mNotesArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        Box detailsBox = Box.createHorizontalBox();
        detailsBox.add(detailsLabel);
        detailsBox.add(detailsPane);
        Box notesBox = Box.createHorizontalBox();
        notesBox.add(notesLabel);
        notesBox.add(notesPane);

        JLabel billableLabel = new JLabel("Billable: ");
        JLabel priceLabel = new JLabel("Price:");
        JLabel perUnitLabel = new JLabel("per unit");
        JLabel quantityLabel = new JLabel("Quantity: ");
        JLabel unitsLabel = new JLabel("units  ");

        Box billingBox = Box.createHorizontalBox();
        billingBox.add(billableLabel);
        billingBox.add(mBillableCheckBox);
        billingBox.add(Box.createHorizontalStrut(10));
        billingBox.add(priceLabel);
        billingBox.add(mPriceField);
        billingBox.add(Box.createHorizontalStrut(2));
        billingBox.add(perUnitLabel);
        billingBox.add(Box.createHorizontalStrut(2));
        billingBox.add(mUseDefaultPriceBox);

        billingBox.add(Box.createHorizontalStrut(10));
        billingBox.add(quantityLabel);
        billingBox.add(mQuantityField);
        billingBox.add(unitsLabel);
        billingBox.add(Box.createHorizontalGlue());

        JLabel positionLabel = new JLabel("Placement: ");
        mPlacementPositionCombo = new PersistentObjectComboBox(new NamedListCellRenderer(2), true);
        JLabel serialNumberLabel = new JLabel("Serial#: ");
        mSerialNumberField = new TextFieldNoGrow(15);
        
        Box quantityAndPositionBox = Box.createHorizontalBox();
        quantityAndPositionBox.add(positionLabel);
        quantityAndPositionBox.add(Box.createHorizontalStrut(1));
        quantityAndPositionBox.add(mPlacementPositionCombo);
        quantityAndPositionBox.add(Box.createHorizontalStrut(13));
        quantityAndPositionBox.add(serialNumberLabel);
        quantityAndPositionBox.add(Box.createHorizontalStrut(1));
        quantityAndPositionBox.add(mSerialNumberField);
        quantityAndPositionBox.add(Box.createHorizontalGlue());
        					
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(2));
        panel.add(detailsBox);
        panel.add(notesBox);
        panel.add(Box.createVerticalStrut(12));
        panel.add(billingBox);
        panel.add(Box.createVerticalStrut(8));
        panel.add(quantityAndPositionBox);
        panel.add(Box.createVerticalStrut(13));

        return panel;
    }

    /**
     * Builds the Dependencies tab: the "must not start before" date above a dual list that starts
     * empty; its options are set in initAfterData from mPrerequisiteTasks.
     */
    private JPanel createPrerequisitePanel()
    {
        mPrerequisiteTasksPane = new PersistentObjectDualListPane("Tasks", "Dependencies", new ArrayList(), new ArrayList(), 
                new TaskListCellRenderer(TaskListCellRenderer.TASK));
        JPanel panel = new JPanel();
        BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
        panel.setLayout(layout);
        Box topBox = Box.createHorizontalBox();
        topBox.add(Box.createHorizontalStrut(30));
        topBox.add(new JLabel("Must not start before:"));
        topBox.add(Box.createHorizontalStrut(10));
        topBox.add(mPrerequisiteDateField);
        topBox.add(Box.createHorizontalGlue());
        panel.add(topBox);
        panel.add(mPrerequisiteTasksPane);
        return panel;
    }

    /**
     * Null when no type is selected; getEditErrorMessage tests this first.
     */
    private TaskTypeDBKey getTaskTypeKey()
    {
        TaskType type = (TaskType) mTaskTypeCombo.getSelectedPersistentObject();
        return (type == null) ? null : type.getDBKey();
    }

    /**
     * Reads the raw selected item and casts it, since the status combo is filled with
     * TaskStatusType objects.
     */
    private TaskStatusTypeDBKey getTaskStatusTypeKey()
    {
        TaskStatusType type = (TaskStatusType) mTaskStatusTypeCombo.getSelectedItem();
        return (type == null) ? null : type.getDBKey();
    }

    private double getQuantity()
    {
        // An empty field yields 0; getEditErrorMessage checks hasValidValue on this field.
        Double quantityDouble = mQuantityField.getDoubleValue();
        return (quantityDouble == null) ? 0 : quantityDouble.doubleValue(); // mQuantityField.getDoubleValue() is only valid if mQuantityField.hasValidValue() !!!
    }

    /**
     * The value is in cents, as stored on the task and in the create request.
     */
    private int getUnitPrice()
    {
        return mPriceField.getCentsValue(); // mPriceField.getCentsValue() is only valid if mPriceField.hasValidValue() !!!
    }

    /**
     * Each date getter converts the field's calendar to a Date and passes null through for an
     * empty field.
     */
    private Date getDateRequested()
    {
        GregorianCalendar cal = getCalendarRequested();
        return cal == null ? null : cal.getTime();
    }

    private Date getDateStarted()
    {
        GregorianCalendar cal = getCalendarStarted();
        return cal == null ? null : cal.getTime();
    }

    private Date getDateCompleted()
    {
        GregorianCalendar cal = getCalendarCompleted();
        return cal == null ? null : cal.getTime();
    }

    private Date getDateScheduled()
    {
        GregorianCalendar cal = getCalendarScheduled();
        return cal == null ? null : cal.getTime();
    }

    private GregorianCalendar getCalendarRequested()
    {
        return mRequestedDateField.getDate();
    }

    private GregorianCalendar getCalendarStarted()
    {
        return mStartDateField.getDate();
    }

    private GregorianCalendar getCalendarCompleted()
    {
        return mCompletionDateField.getDate();
    }

    private GregorianCalendar getCalendarScheduled()
    {
        return mScheduledDateField.getDate();
    }

    private AppointmentDBKey getAppointmentKey()
    {
        Appointment appt = (Appointment) mAppointmentCombo.getSelectedPersistentObject();
        return (appt == null) ? null : appt.getDBKey();
    }

    private String getDetails()
    {
        return mDetailsArea.getText();
    }

    private String getNotes()
    {
        return mNotesArea.getText();
    }

    private boolean isBillable()
    {
        return mBillableCheckBox.isSelected();
    }

    private boolean isHighPriority()
    {
        return mHighPriorityCheckBox.isSelected();
    }

    private int getDuration()
    {
        return mDurationField.getIntValue();
    }

    /**
     * Builds an array with one key per selected Task, in the pane's iteration order; an empty
     * selection gives an empty array, not null.
     */
    private TaskDBKey[] getPrerequisiteTaskKeys()
    {
        Collection selected = mPrerequisiteTasksPane.getSelected();
        TaskDBKey[] keys = new TaskDBKey[selected.size()];
        int i = 0;
        for (Iterator it = selected.iterator(); it.hasNext();)
        {
            Task task = (Task) it.next();
            keys[i++] = task.getDBKey();
        }
        return keys;
    }

    private Date getDatePrerequisite()
    {
        GregorianCalendar cal = mPrerequisiteDateField.getDate();
        return cal == null ? null : cal.getTime();
    }

    /**
     * Package-visible accessors for the selected technician and sponsor keys, used here when
     * building requests.
     */
    ResourceDBKey getTechnicianKey()
    {
        return (ResourceDBKey) mTechnicianCtrl.getSelectedKey();
    }

    ResourceDBKey getSponsorKey()
    {
        return (ResourceDBKey) mSponsorCtrl.getSelectedKey();
    }

    // ---------------- IActionPanel implementation -----------------//
    public Object getDisplayedItem()
    {
        // Null for a new task.
        return mTask;
    }

    public JComponent getComponent()
    {
        return mPanel;
    }

    /**
     * Builds the components only; data is loaded afterwards by getDataInBackground.
     */
    public void initBeforeData()
    {
        createLayout();
    }

    /**
     * Loads everything the form shows and returns the first failed response, if any. A new task
     * with a work order and at least one task type gets a default price for the first type and the
     * in-house provider. An edited task is read first, then its patient, work order and stored
     * price are taken from it. Status types are filtered, appointments are loaded newest first,
     * and the procedure table's own load result is the final return value.
     */
    public RequestResponse getDataInBackground()
    {
        mTechnicianKeys = ResourceClient.getTechnicianKeys(true);
        
        mLoadedResourceKeys = WorkFlowClient.getLoadedResourceKeys();
        mTaskTypes = WorkFlowClient.getTaskTypes();
        mProviderKeys = ResourceClient.getInternalProviderKeys(true);
        if (mTaskKey == null)
        {
            if (mWorkOrderKey != null)
            {
                if (mTaskTypes != null && !mTaskTypes.isEmpty())
                {
                    // Uses the first type in the collection's iteration order for the initial
                    // price lookup.
                    TaskTypeDBKey initTaskTypeKey = ((TaskType) mTaskTypes.iterator().next()).getDBKey();
                    ResourceDBKey initProKey = mPatientInHouseProKey;
                    ResourceTypeDBKey initTypeProKey = initProKey == null ? null : initProKey.getTypeKey();
                    ClientRequest cr = new BillingCRG.ReadPriceForSpecsCR(mWorkOrderKey, initTaskTypeKey, initProKey, initTypeProKey);
                    RequestResponse response = SchedulingClient.issueRequest(cr);
                    if (!response.isOkay())
                        return response;
                    mInitPrice = (Price) response.getDetail();
                }
            }
        }
        else
        {
            // read the task
            RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(mTaskKey));
            if (!response.isOkay())
                return response;
            mTask = (Task) response.getDetail();
            TreatmentPlanDBKey tPlanKey = mTask.getTreatmentPlanKey();
            mPatientKey = (tPlanKey == null) ? null : tPlanKey.getPatientKey();
            mWorkOrderKey = mTask.getWorkOrderKey();

            ClientRequest cr = new BillingCRG.ReadPriceForTaskCR(mTaskKey);
            response = SchedulingClient.issueRequest(cr);
            if (!response.isOkay())
                return response;
            mInitPrice = (Price) response.getDetail();
        }

        mTaskStatusTypes = new ArrayList<TaskStatusType>();
        for (TaskStatusType status : (Collection<TaskStatusType>) WorkFlowClient.getTaskStatusTypes())
        {
            // The match is by ID, so a status that users normally cannot pick stays selectable
            // when it is the task's current one.
            if (status.isUserAccessible() || (mTask != null && mTask.getStatusKey().getID() == status.getID())) // always add type of this task
                mTaskStatusTypes.add(status);
        }
        mAppointments = new ArrayList();
        if (mPatientKey != null)
        {
            RequestResponse response = PatientClient.getAppointmentsForPatient(mPatientKey, null, null);
            if (!response.isOkay())
                return response;
            mAppointments.addAll(Arrays.asList((Appointment[]) response.getDetail()));
            // Sorted by start date and time descending, so the newest appointments come first in
            // the combo.
            Collections.sort(mAppointments, Appointment.BY_START_DATE_TIME_DESCENDING);
        }
        return  mProcedureTableControl.getDataInBackground();
    }

    /**
     * Copies the loaded data into the controls, presets values for a new task or restores them
     * from the edited task, and finally attaches the listeners. It uses
     * mLoadedResourceKeys.length, so getDataInBackground must have set that array.
     */
    public void initAfterData()
    {
        // Capacity is one more than the number of keys, to leave room for the ALL sentinel.
        ArrayList resourcesPlusAll = new ArrayList(mLoadedResourceKeys.length + 1);
        resourcesPlusAll.add(ALL);
        resourcesPlusAll.addAll(Arrays.asList(mLoadedResourceKeys));
        mLoadedResourceCombo.replaceAllItems(resourcesPlusAll);
        mLoadedResourceCombo.setSelectedItem(ALL);
        mTaskTypeCombo.replaceAllItems(mTaskTypes); // display all task types
        mTechnicianCtrl.replaceAllItems(mTechnicianKeys); // display all technicians
        mSponsorCtrl.replaceAllItems(mProviderKeys); // display all providers

        mAppointmentCombo.replaceAllItems(mAppointments); // all appointments
        mTaskStatusTypeCombo.replaceAllItems(mTaskStatusTypes);
        mPrerequisiteTasksPane.setOptions(mPrerequisiteTasks, new ArrayList());

        // Offers four positions; NONE is not listed, because an empty selection stands for it both
        // here and in issueActionRequest.
        AnatomicalPositionOption inj[] = {
          new AnatomicalPositionOption(new AnatomicalPosition(AnatomicalPosition.POSITION.NEUTRAL)),
          new AnatomicalPositionOption(new AnatomicalPosition(AnatomicalPosition.POSITION.BOTH)),
          new AnatomicalPositionOption(new AnatomicalPosition(AnatomicalPosition.POSITION.RIGHT)),
          new AnatomicalPositionOption(new AnatomicalPosition(AnatomicalPosition.POSITION.LEFT)), };
        mPlacementPositionCombo.replaceAllItems(Arrays.asList(inj));

        // New task: select the first status marked as default, set the requested date to today,
        // pick the in-house provider as sponsor (or the first provider when none is known), enable
        // type selection and start from the initial default price with manual price entry
        // disabled.
        if (mTask == null)
        {
            for (Iterator it = mTaskStatusTypes.iterator(); it.hasNext();)
            {
                TaskStatusType next = (TaskStatusType) it.next();
                if (next.isDefault())
                {
                    mTaskStatusTypeCombo.setSelectedItem(next); // select the default for a new task
                    break;
                }
            }

            mRequestedDateField.setDate(new Date());
            if (mPatientInHouseProKey == null)
            {
                if (mSponsorCtrl.getItemCount() > 0)
                    mSponsorCtrl.setSelectedIndex(0);
            }
            else
                mSponsorCtrl.setSelectedItem(mPatientInHouseProKey, true); // default to patient's in-house provider
            mAppointmentCombo.setSelectedIndex(0);
            mTaskTypeSelectionButton.setSelected(true); // enable the task type selection element
            mTaskTypeCombo.setEnabled(true); // enable task type display so user can change it
            mLoadedResourceCombo.setEnabled(true); // enable filter by resource
            mTaskTypeSelectionButton.setText("Disable");
            mPrerequisiteDateField.clear();

            // for a task that doesn't yet exist, the default price is the init value
            mPriceField.setCentsValue((mInitPrice == null) ? 0 : mInitPrice.getAmountInCents());
            mUseDefaultPriceBox.setSelected(true); // default to using the default price
            mPriceField.setEnabled(false);

            // Applies the defaults of whatever type the combo now shows.
            TaskType taskType = (TaskType) mTaskTypeCombo.getSelectedPersistentObject();
            fillFieldsWithTypeData(taskType);
            mProcedureTableControl.initAfterData();
            // Uses the in-house provider and the requested day as the initial procedure owner
            // specs.
            mProcedureTableControl.setProcOwnerSpecs(mTreatmentPlanKey, null, mPatientInHouseProKey, mRequestedDateField.getDayDate());
            mPlacementPositionCombo.setSelectedItem(null);
        }
        else
        // modification
        {
            // get the data fields from the task and place them into controls.
            Task task = mTask;
            mSponsorCtrl.setSelectedItem(task.getSponsorKey());

            mTaskTypeCombo.setSelectedItem(task.getTypeKey());
            // This has to come before quantity, billable and duration are restored below, because
            // fillFieldsWithTypeData overwrites those three with the type's defaults.
            fillFieldsWithTypeData((TaskType) mTaskTypeCombo.getSelectedPersistentObject());

            mTaskStatusTypeCombo.setSelectedItem(task.getStatusKey());
            mRequestedDateField.setDate(task.getDateRequested());
            if (task.getAppointmentKey() == null)
                mAppointmentCombo.setSelectedIndex(0);
            else
                mAppointmentCombo.setSelectedItem(task.getAppointmentKey());
            mStartDateField.setDate(task.getDateStarted());
            mCompletionDateField.setDate(task.getDateCompleted());
            mScheduledDateField.setDate(task.getDateScheduled());

            mDetailsArea.setText(task.getDetails());
            mNotesArea.setText(task.getNotes());
            mBillableCheckBox.setSelected(task.isBillable());
            // Once a task is charged, billable, quantity, price and use-default can no longer be
            // edited.
            mBillableCheckBox.setEnabled(!task.isCharged());
            mQuantityField.setDoubleValue(new Double(task.getBillableQuantity()));
            mQuantityField.setEnabled(!task.isCharged());
            mPriceField.setCentsValue(task.getUnitPrice());
            mUseDefaultPriceBox.setSelected(task.isHasDefaultPrice());
            // Price is typed by hand only when the task does not use the default price and is not
            // charged.
            mPriceField.setEnabled(!task.isHasDefaultPrice() && !task.isCharged());
            // Disabling this box makes priceSpecListener set mUpdatePrice to false, so a charged
            // task's price is never recomputed.
            mUseDefaultPriceBox.setEnabled(!task.isCharged());

            mHighPriorityCheckBox.setSelected(task.isHighPriority());
            mDurationField.setIntValue(task.getDuration());
            mPrerequisiteTasksPane.setSelected(task.getPrerequisiteTaskKeys());

            mPrerequisiteDateField.setDate(task.getDatePrerequisite());
            if (task.getTechnicianKey() != null)
                mTechnicianCtrl.setSelectedItem(task.getTechnicianKey());

            mTaskTypeSelectionButton.setSelected(false); // don't allow changing the task type unless user selects this as a conscious decision
            mTaskTypeSelectionButton.setText("Enable");
            mTaskTypeCombo.setEnabled(false);
            mLoadedResourceCombo.setEnabled(false);

            AnatomicalPosition injPos = task.getPlacementPosition();
            // A null position or NONE is shown as an empty selection.
            if (injPos == null || injPos.getPosition().equals(AnatomicalPosition.POSITION.NONE))
                mPlacementPositionCombo.setSelectedItem(null);
            else
                mPlacementPositionCombo.setSelectedItem(new AnatomicalPositionOption(injPos));
            mPlacementPositionCombo.setEnabled(!task.isCharged());
            mSerialNumberField.setText(task.getSerialNumber());
            mSerialNumberField.setEnabled(!task.isCharged());
        }
        // Attached only after all controls are filled, so none of the values set above fire
        // listeners; the final line of addListeners then runs one pricing pass itself.
        addListeners();
    }

    /**
     * Returns the message for the first invalid field, checked in this fixed order, or null when
     * the form is valid. Date fields build their own message from the word passed in.
     */
    public String getEditErrorMessage()
    {
        if (getTaskTypeKey() == null)
            return "no task type selected";
        if (!mQuantityField.hasValidValue())
            return "invalid quantity";
        if (!mPriceField.hasValidValue())
            return "invalid price";
        if (!mRequestedDateField.hasValidValue())
            return mRequestedDateField.getErrorMessage("request");
        if (!mStartDateField.hasValidValue())
            return mStartDateField.getErrorMessage("start");
        if (!mCompletionDateField.hasValidValue())
            return mCompletionDateField.getErrorMessage("completion");
        if (!mScheduledDateField.hasValidValue())
            return mScheduledDateField.getErrorMessage("scheduled");
        if (!mDurationField.hasValidValue())
            return "invalid duration";
        if (!mPrerequisiteDateField.hasValidValue())
            return mPrerequisiteDateField.getErrorMessage("dependency");
        return null;
    }

    /**
     * Sends the form. A new task becomes one CreateTaskCR including the procedures. An existing
     * task has its fields set on mTask, which is then sent in an UpdateTaskCR; procedures are not
     * part of the update. An empty placement is sent as NONE, and a blank serial number as null.
     */
    public RequestResponse issueActionRequest()
    {
        double quantity = getQuantity();
        int unitPrice = getUnitPrice();
        boolean hasDefaultPrice = mUseDefaultPriceBox.isSelected();
        AnatomicalPositionOption anaPos = (AnatomicalPositionOption) mPlacementPositionCombo.getSelectedPersistentObject();
        AnatomicalPosition anatomicalPosition = (anaPos == null) ? new AnatomicalPosition(AnatomicalPosition.POSITION.NONE)  : anaPos
                .getAnatomicalPosition();
        Procedure[] procedures = mProcedureTableControl.getProcedures();
        String serialNumber = StringUtilities.isBlank(mSerialNumberField.getText()) ?  null : mSerialNumberField.getText();
        if (mTask == null)
        {
            // The arguments are positional and must follow the CreateTaskCR constructor's order.
            RequestResponse response = SchedulingClient.issueRequest(new WorkFlowCRG.CreateTaskCR(getTaskTypeKey(), getDetails(), getDateRequested(),
                    getDateStarted(), getDateCompleted(), getDateScheduled(), getDuration(), getNotes(), isHighPriority(), isBillable(), // billable
                    unitPrice, hasDefaultPrice, quantity, getTaskStatusTypeKey(), mWorkOrderKey, getPrerequisiteTaskKeys(), 
                    getDatePrerequisite(),  null, getAppointmentKey(), getTechnicianKey(), "", serialNumber, getSponsorKey(), 
                    anatomicalPosition, procedures));
            return response;
        }
        else
        {
            // mTask itself is modified before the request is issued, so it holds the edited values
            // even if the update request fails.
            Task task = mTask;
            task.setTypeKey(getTaskTypeKey());
            task.setStatusKey(getTaskStatusTypeKey());
            task.setDateRequested(getDateRequested());
            task.setDateStarted(getDateStarted());
            task.setDateCompleted(getDateCompleted());
            task.setDateScheduled(getDateScheduled());
            task.setAppointmentKey(getAppointmentKey());
            task.setDetails(getDetails());
            task.setNotes(getNotes());
            task.setBillable(isBillable());
            task.setBillableQuantity(getQuantity());
            task.setUnitPrice(getUnitPrice());
            task.setHasDefaultPrice(hasDefaultPrice);
            task.setHighPriority(isHighPriority());
            task.setDuration(getDuration());
            task.setPrerequisiteTaskKeys(getPrerequisiteTaskKeys());
            task.setDatePrerequisite(getDatePrerequisite());
            task.setTechnicianKey(getTechnicianKey());
            task.setSponsorKey(getSponsorKey());
            task.setPlacementPosition(anatomicalPosition);
            task.setSerialNumber(serialNumber);
            RequestResponse response = SchedulingClient.issueRequest(new WorkFlowCRG.UpdateTaskCR(task));
            return response;
        }
    }
}
