/*
 * Shows a patient's treatment plans in the top half of a vertical split and, below them, tabs for
 * work orders and tasks, appointments, procedures, payer advices, form entries and read-only
 * notes. Every tab except Notes is built only when the user may read that kind of record.
 * Selecting a plan fills the notes text and reloads only the visible tab. Switching tabs reloads
 * the newly visible tab for the same plan. setPatient loads the plans and can select the most
 * recent open plan and its newest work order, caching that fetch for the next work order refresh.
 */
package com.dordenia.client.patient;

import com.dordenia.client.DBEventPoller;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.AppointmentTablePanel;
import com.dordenia.client.billing.FunderAccountAdviceTablePanel;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.form.FormClient;
import com.dordenia.client.form.FormEntryTablePanel;
import com.dordenia.client.workflow.TaskTablePanel;
import com.dordenia.client.workflow.WorkOrderTablePanel;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.IFunderAccountAdvice;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IDBEventListener;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The top component is the plan table and the bottom component is the tab pane; the
 * ITreatmentPlanFlowDownPanel methods drive selection from outside.
 */
public class TreatmentPlanFlowDownPanel extends JSplitPane implements ITreatmentPlanFlowDownPanel {

	private static final long serialVersionUID = 1L;

	/* Constants */
	private final String APPOINTMENT_TAB_TITLE = "Appointments";

	private final String PROCEDURE_TAB_TITLE = "Procedures";

	private final String FORM_ENTRY_TAB_TITLE = "PoC Form Entries";

	/**
	 * Built from the two table labels, so labels "X" and "Y" give the title "Xs and Ys".
	 */
	private final String WORK_ORDER_TAB_TITLE = WorkOrderTablePanel.getTitleLabel() + "s" + " and "
	        + TaskTablePanel.getTitleLabel() + "s";

	private final String FUNDER_ADVICE_TAB_TITLE = "Payer";

	private final String NOTES_TAB_TITLE = "Notes";

	private final String EVALUATION_TITLE = "Evaluation";

	private final String DIAGNOSES_TITLE = "Diagnoses";

	/* Display components */
	JTabbedPane mTabPane = new JTabbedPane();
	
	/**
	 * Stays null unless workflow read is authorized, and doubles as the flag for whether the work
	 * order and task tables exist.
	 */
	JSplitPane mWorkFlowPanel = null;
	
	/**
	 * Null when appointment read is not authorized; setSelectedAppointment and showAppointmentTab
	 * are then no-ops.
	 */
	JPanel mAppointmentsPanel = null;
	
	JPanel mFormEntriesPanel = null;
	
	JPanel mFunderAdvicesPanel = null;
	
	/**
	 * Built under the appointment authorization, not a separate one; the tab also needs
	 * appointment-procedure read rights.
	 */
	JPanel mProcedureKeysPanel = null;

	TreatmentPlanTablePanel mTreatmentPlanTablePanel;
	
	AppointmentTablePanel mAppointmentTablePanel;
	
	FormEntryTablePanel mFormEntryTablePanel;
	
	FunderAccountAdviceTablePanel mFunderAdviceTablePanel;
	
	ProcedureKeyTablePanel mProcedureKeysTablePanel;

	WorkOrderTablePanel mWorkOrderTablePanel;

	TaskTablePanel mTaskTablePanel;

	/**
	 * Read-only area of 5 rows by 75 columns, filled from the selected plan's evaluation, notes
	 * and diagnoses.
	 */
	TabFocusTextArea mNotesArea = new TabFocusTextArea(5, 75);

	/* The patient */
	Patient mPatient = null;

	/* The owner */
	Frame mParent;

	/**
	 * Holds work orders fetched by setPatient so the next refreshWorkOrderTable for that plan
	 * reuses them; entries are removed when used, so later refreshes fetch again.
	 */
	Map<TreatmentPlanExtendedDBKey, WorkOrder[]> mWorkOrdersCache = new HashMap<TreatmentPlanExtendedDBKey, WorkOrder[]>();

	public TreatmentPlanFlowDownPanel(Frame parent, boolean isTPlansEditOnly, boolean isDisplayPaymentPlans) {
		super(JSplitPane.VERTICAL_SPLIT);
		mParent = parent;
		// Array order matters: index 0 is workflow, 1 appointments, 2 forms, 3 billing, and the
		// createLayout call below reads the results by those indexes.
		IDBKey[] authKeys = new IDBKey[] { new WorkOrderDBKey(), new AppointmentDBKey(), new FormEntryDBKey(),
		        				new AccountEntryDBKey()};
		boolean[] authResults = UtilityClient.checkAuthForReadByPatient(authKeys);
		createLayout(parent, authResults[1], authResults[2], authResults[0], authResults[3], isTPlansEditOnly, isDisplayPaymentPlans);
		// Listeners are attached after createLayout because they reference the table panels it
		// creates, some of which exist only when authorized.
		addListeners(parent);
	}

	/****** START INTERFACE *****/
	@Override
    public RequestResponse setPatient(Patient patient, boolean selectMostRecentPlan) {
		// The patient is stored before the plan load so that getPatient already returns it even
		// when the load fails and the method returns early.
		mPatient = patient;
		RequestResponse tpResponse = mTreatmentPlanTablePanel.setPatientKey(patient == null ? null : patient.getDBKey());
		if (!tpResponse.isOkay()) {
			return tpResponse;
		}
		TreatmentPlanExtendedDBKey[] planKeys = mTreatmentPlanTablePanel.getTreatmentPlanKeys();
		// Automatic selection happens only when asked for, with a patient and at least one plan.
		if (!selectMostRecentPlan || patient == null || planKeys.length <= 0) {
			return tpResponse;
		}
		TreatmentPlanExtendedDBKey mostRecentPlanKey = null;
		DayDate mostRecentOpenDay = null;
		DayDate today = new DayDate(new Date());
		// First pass skips plans closed as of today and keeps the latest opened day; before is
		// strict, so on a tie the earlier plan in the array wins. Open plans opened on days 3 and
		// 7 select the day-7 plan.
		for (int iPlan = 0; iPlan < planKeys.length; iPlan++) {
			TreatmentPlanExtendedDBKey nextPlanKey = planKeys[iPlan];
			if (nextPlanKey.isClosed(today)) {
				continue;
			}
			if (mostRecentOpenDay == null
			        || mostRecentOpenDay.before(nextPlanKey.getOpenedDay())) {
				mostRecentPlanKey = nextPlanKey;
				mostRecentOpenDay = nextPlanKey.getOpenedDay();
			}
		}
		// If every plan is closed, the second pass picks the latest opened plan among all. While
		// the running day is null, each plan replaces the candidate; after that, plans with no
		// opened day are skipped.
		if (mostRecentPlanKey == null) {
			for (int iPlan = 0; iPlan < planKeys.length; iPlan++) {
				TreatmentPlanExtendedDBKey nextPlanKey = planKeys[iPlan];
				if (mostRecentOpenDay == null
				        || (nextPlanKey.getOpenedDay() != null && mostRecentOpenDay.before(nextPlanKey.getOpenedDay()))) {
					mostRecentPlanKey = nextPlanKey;
					mostRecentOpenDay = nextPlanKey.getOpenedDay();
				}
			}
		}
		WorkOrderDBKey mostRecentWorkOrderKey = null;
		if (mostRecentPlanKey != null ) {
			// Work orders are fetched only when the workflow tab exists and the plan key reports
			// at least one work order.
			if (mWorkFlowPanel != null && mostRecentPlanKey.getWorkOrdersCount()>0) {
				RequestResponse woResponse = PatientClient.getWorkOrdersForTreatmentPlan(mostRecentPlanKey);
				if (woResponse.isOkay()) {
					WorkOrder[] wos = (WorkOrder[]) woResponse.getDetail();
					WorkOrder mostRecentWorkOrder = wos.length == 0 ? null : wos[0];
					// The newest is found by comparing creation values; the comparison is strict,
					// so of equal values the earliest in the array stays.
					for (int iWO = 1; iWO < wos.length; iWO++) {
						WorkOrder nextWorkOrder = wos[iWO];
						if (mostRecentWorkOrder.getCreation() < nextWorkOrder.getCreation()) {
							mostRecentWorkOrder = nextWorkOrder;
						}
					}
					mostRecentWorkOrderKey = mostRecentWorkOrder == null ? null : mostRecentWorkOrder.getDBKey();
					// Caching the array lets the refresh triggered by selecting the plan show
					// these work orders without a second server request.
					mWorkOrdersCache.put(mostRecentPlanKey, wos);
				} else {
					ExceptionHandler.showMessage(mParent, WorkOrderTablePanel.getTitleLabel() + 's', woResponse);
				}
			}
		}
		if (mostRecentPlanKey != null) {
			setSelectedTreatmentPlan(mostRecentPlanKey);
			// If the entry is still cached, the selection did not consume it (for example, another
			// tab is visible), so the work order table is filled directly before its row is
			// selected.
			if (mWorkOrdersCache.containsKey(mostRecentPlanKey)) {
				refreshWorkOrderTable(mostRecentPlanKey);
			}
			if (mostRecentWorkOrderKey != null) {
				// This must follow the plan selection, because setSelectedWorkOrder throws when a
				// key is given and no plan is selected.
				setSelectedWorkOrder(mostRecentWorkOrderKey);
			}
		}
		return tpResponse;
	}

	@Override
    public List<TreatmentPlanDBKey> getTreatmentPlans() {
		// Copies the keys into a new list, so changes to the returned list do not reach the table.
		List<TreatmentPlanDBKey> plans = new ArrayList<>();
		TreatmentPlanExtendedDBKey[] keys = mTreatmentPlanTablePanel.getTreatmentPlanKeys();
		for (int i = 0; i < keys.length; i++) {
			plans.add(keys[i]);
		}
		return plans;
	}

	@Override
    public void setSelectedTreatmentPlan(TreatmentPlanDBKey planKey) {
		// Only a null key triggers a direct refresh here, clearing the visible tab.
		mTreatmentPlanTablePanel.setSelected(planKey);
		if (planKey == null) {
			refreshTables(null);
		}
	}

	/**
	 * The cast on null picks the TreatmentPlanDBKey overload; without it the call would be
	 * ambiguous between the two overloads.
	 */
	public void setSelectedTreatmentPlan( TreatmentPlan plan ) {
		
		if ( plan == null ) {
			setSelectedTreatmentPlan( (TreatmentPlanDBKey) null );
		}
		else {
			setSelectedTreatmentPlan( plan.getDBKey() );
		}
	}
	
	@Override
    public void setSelectedAppointment(AppointmentDBKey appointmentKey) {
		// Does nothing without the appointment tab; a null key is always allowed, but a non-null
		// key needs a selected plan or a RuntimeException is thrown.
		if (mAppointmentsPanel != null) {
			TreatmentPlanExtendedDBKey selectedPlanKey = mTreatmentPlanTablePanel.getSelected();
			if (appointmentKey != null && selectedPlanKey == null) {
				throw new RuntimeException("attempt to select appointment without selecting an plan");
			}
			mAppointmentTablePanel.setSelected(appointmentKey);
		}
	}

	@Override
    public void setSelectedWorkOrder(WorkOrderDBKey workOrderKey) {
		// Same rule as for appointments: a non-null work order key needs a selected plan, and
		// without the workflow tab the call does nothing.
		if (mWorkFlowPanel != null) {
			TreatmentPlanExtendedDBKey selectedPlanKey = mTreatmentPlanTablePanel.getSelected();
			if (workOrderKey != null && selectedPlanKey == null) {
				throw new RuntimeException("attempt to select work order without selecting an plan");
			}
			mWorkOrderTablePanel.setSelected(workOrderKey);
		}
	}
	
	@Override
    public void setSelectedTask(TaskDBKey taskKey) {
		// A task can only be selected under a selected work order; a null key is allowed to clear.
		if (mWorkFlowPanel != null) {
			WorkOrder selectedWorkOrder = mWorkOrderTablePanel.getSelected();
			if (taskKey != null && selectedWorkOrder == null) {
				throw new RuntimeException("attempt to select task without selecting work order");
			}
			mTaskTablePanel.setSelected(taskKey);
		}
	}

	@Override
    public void showWorkOrderTab() {
		// Ignored when the workflow tab was never created.
		if (mWorkFlowPanel != null) {
			mTabPane.setSelectedComponent(mWorkFlowPanel);
		}
	}

	@Override
    public void showAppointmentTab() {
		if (mAppointmentsPanel != null) {
			mTabPane.setSelectedComponent(mAppointmentsPanel);
		}
	}
	
	/****** END INTERFACE *****/
	
	Patient getPatient() {
		return mPatient;
	}

	/**
	 * Returns null when workflow read is not authorized, since the work order table does not exist
	 * then.
	 */
	public WorkOrder getSelectedWorkOrder() {
		if (mWorkFlowPanel == null) {
			return null;
		}
		return mWorkOrderTablePanel.getSelected();
	}

	/**
	 * Returns null when workflow read is not authorized, since the task table does not exist then.
	 */
	public Task getSelectedTask() {
		if (mWorkFlowPanel == null) {
			return null;
		}
		return mTaskTablePanel.getSelectedValue();
	}

	/**
	 * Tabs are added in this order: work orders, appointments, procedures, payer, form entries,
	 * then Notes, which is always added, so the pane never ends up empty.
	 */
	private void createLayout(Frame parent, boolean authAppt, boolean authForms, boolean authWorkflow,
	        boolean authBilling, boolean isTPlansEditOnly, boolean isDisplayPaymentPlans) {
		mTreatmentPlanTablePanel = new TreatmentPlanTablePanel(parent, isTPlansEditOnly, isDisplayPaymentPlans);
		if (authAppt) {
			mAppointmentsPanel = new JPanel();
			mAppointmentTablePanel = new AppointmentTablePanel(parent);
			mAppointmentsPanel.setLayout(new BoxLayout(mAppointmentsPanel, BoxLayout.X_AXIS));
			mAppointmentsPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			mAppointmentsPanel.add(Box.createHorizontalStrut(1));
			mAppointmentsPanel.add(mAppointmentTablePanel);
		}
		if (authForms) {
			mFormEntriesPanel = new JPanel();
			mFormEntryTablePanel = new FormEntryTablePanel();
			mFormEntriesPanel.setLayout(new BoxLayout(mFormEntriesPanel, BoxLayout.X_AXIS));
			mFormEntriesPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			mFormEntriesPanel.add(Box.createHorizontalStrut(1));
			mFormEntriesPanel.add(mFormEntryTablePanel);
		}
		if (authWorkflow) {
			mWorkFlowPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			final JPanel workOrderPanel = new JPanel();
			workOrderPanel.setLayout(new BoxLayout(workOrderPanel, BoxLayout.X_AXIS));
			workOrderPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			workOrderPanel.add(Box.createHorizontalStrut(1));
			mWorkOrderTablePanel = new WorkOrderTablePanel(parent);
			workOrderPanel.add(mWorkOrderTablePanel);
			final JPanel taskPanel = new JPanel();
			taskPanel.setLayout(new BoxLayout(taskPanel, BoxLayout.X_AXIS));
			taskPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			taskPanel.add(Box.createHorizontalStrut(1));
			mTaskTablePanel = new TaskTablePanel(parent);
			taskPanel.add(mTaskTablePanel);
			// Copied into a local so the anonymous listener captures the task table itself rather
			// than reading the field later.
			TaskTablePanel taskTablePanel = mTaskTablePanel;
			IDBEventListener listener = new IDBEventListener() {

				@Override
				public void handle(DBEvent event) {
					// Only task update events are passed on to the task table
					if (event.getEventType() != 2) {
						return;
					}
					// Each target object is cast to Task below, so any event whose type key is not
					// a task key must be dropped first.
					if (!(event.getTypeKey() instanceof TaskDBKey)) {
						return;
					}
					for (PersistentObject obj : event.getTargetObjects()) {
						Task task = (Task) obj;
						taskTablePanel.receiveUpdatedTask(task);
					}
				}
				
			};
			DBEventPoller.addEventListener(listener);
			mWorkFlowPanel.setTopComponent(workOrderPanel);
			mWorkFlowPanel.setBottomComponent(taskPanel);
			mTabPane.addTab(WORK_ORDER_TAB_TITLE, mWorkFlowPanel);
		}
		if (authBilling) {
			mFunderAdvicesPanel = new JPanel();
			mFunderAdviceTablePanel = new FunderAccountAdviceTablePanel();
			mFunderAdvicesPanel.setLayout(new BoxLayout(mFunderAdvicesPanel, BoxLayout.X_AXIS));
			mFunderAdvicesPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			mFunderAdvicesPanel.add(Box.createHorizontalStrut(1));
			mFunderAdvicesPanel.add(mFunderAdviceTablePanel);
		}
		// The procedure panel reuses the appointment authorization; the billing authorization is
		// passed as the last action limit.
		if(authAppt) {
			mProcedureKeysPanel = new JPanel();
			mProcedureKeysTablePanel = new ProcedureKeyTablePanel();
			mProcedureKeysTablePanel.initLayout(JSplitPane.VERTICAL_SPLIT);
			mProcedureKeysTablePanel.setActionLimits(true, false, false, true, authBilling);
			mProcedureKeysPanel.setLayout(new BoxLayout(mProcedureKeysPanel, BoxLayout.X_AXIS));
			mProcedureKeysPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			mProcedureKeysPanel.add(Box.createHorizontalStrut(1));
			mProcedureKeysPanel.add(mProcedureKeysTablePanel.getComponent());
		}
		mNotesArea.setEditable( false );
		if (mAppointmentsPanel != null) {
			mTabPane.addTab(APPOINTMENT_TAB_TITLE, mAppointmentsPanel);
		}
		// The procedure panel may be built yet not shown if reading appointment procedures is not
		// authorized.
		if (mProcedureKeysPanel != null && UtilityClient.checkAuthForRead(new AppointmentProcedureDBKey())) {
			mTabPane.addTab(PROCEDURE_TAB_TITLE, mProcedureKeysPanel);
		}
		if (mFunderAdvicesPanel != null) {
			mTabPane.addTab(FUNDER_ADVICE_TAB_TITLE, mFunderAdvicesPanel);
		}
		if (mFormEntriesPanel != null) {
			mTabPane.addTab(FORM_ENTRY_TAB_TITLE, mFormEntriesPanel);
		}
		mTabPane.addTab(NOTES_TAB_TITLE, wrapTextArea(mNotesArea));

		setTopComponent(mTreatmentPlanTablePanel);
		setBottomComponent(mTabPane);
		// The plan table gets the first 100 pixels of the split.
		setDividerLocation(100);
	}

	/* Listeners callback when the user selects a row or a tab, or when the view changes */
	private void addListeners(final Frame parent) {

		mTreatmentPlanTablePanel.addRowSelectionListener(new ListSelectionListener() {

			@Override
            public void valueChanged(ListSelectionEvent evt) {
				// Adjusting events are skipped so the tab reloads once per final selection rather
				// than on every intermediate change.
				if (evt.getValueIsAdjusting()) {
					return;
				}
				TreatmentPlanExtendedDBKey planKey = mTreatmentPlanTablePanel.getSelected();
				if (planKey == null) {
					mNotesArea.setText("");
				} else {
					// Builds three sections, Evaluation, Notes and Diagnoses, each as a heading
					// with a colon, a blank line, the plan's text, and then two blank lines before
					// the next section.
					StringBuffer buf = new StringBuffer();
					buf.append(EVALUATION_TITLE);
					buf.append(':');
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(planKey.getEvaluation());
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(NOTES_TAB_TITLE);
					buf.append(':');
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(planKey.getNotes());
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(DIAGNOSES_TITLE);
					buf.append(':');
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(planKey.getDiagnoses());
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					buf.append(StringUtilities.LINE_SEPARATOR);
					mNotesArea.setText(buf.toString());
				}
				// Only the visible tab is reloaded; other tabs catch up through the tab change
				// listener.
				refreshTables(planKey);
			}
		});

		// Listener when table changes; clear if rows deleted
		mTreatmentPlanTablePanel.addTableModelListener(new TableModelListener() {

			@Override
            public void tableChanged(TableModelEvent event) {
				int tableEventType = event.getType();
				// On row deletion the notes and the visible tab are cleared; other table changes
				// leave them as they are.
				if (tableEventType == TableModelEvent.DELETE) {
					mNotesArea.setText("");
					refreshTables(null);
				}
			}
		});

		if (mWorkFlowPanel != null) {
			mWorkOrderTablePanel.addRowSelectionListener(new ListSelectionListener() {

				@Override
                public void valueChanged(ListSelectionEvent event) {
					if (event.getValueIsAdjusting()) {
						return;
					}
					// The selected work order is read again from the server by ID and sequence
					// number so the task table gets a fresh copy; on failure the table's own copy
					// is used after the message.
					WorkOrder workOrder = mWorkOrderTablePanel.getSelected();
					if (workOrder != null) {
						RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(
						        new WorkOrderDBKey(workOrder.getID(), new Integer(workOrder.getSequenceNumber()))));
						if (response.isOkay()) {
							workOrder = (WorkOrder) response.getDetail();
						} else {
							ExceptionHandler.showMessage(parent, response);
						}
					}
					// A null work order, meaning no selection, clears the task table.
					mTaskTablePanel.setValues(getPatient(), workOrder);
				}
			});

			// Listener when work order table changes; clear if rows deleted
			mWorkOrderTablePanel.addTableModelListener(new TableModelListener() {

				@Override
                public void tableChanged(TableModelEvent event) {
					int tableEventType = event.getType();
					if (tableEventType == TableModelEvent.DELETE) {
						// Deleting work order rows empties the task table, since its work order
						// may be gone.
						mTaskTablePanel.setValues(getPatient(), null);
					}
				}
			});
		}

		// Changing tabs reloads the newly visible tab for the current plan, which is how tabs
		// hidden during a plan selection get their data.
		mTabPane.getModel().addChangeListener(new ChangeListener() {

			@Override
            public void stateChanged(ChangeEvent e) {
				refreshTables(mTreatmentPlanTablePanel.getSelected());
			}
		});

	}

	/* Refreshes the screen, based on the current plan and tab */
	void refreshTables(TreatmentPlanDBKey selectedPlanKey) {

		// With no tabs there is nothing to refresh; a negative selected index is treated as the
		// first tab.
		if (mTabPane.getTabCount() == 0) { return; }
		int index = mTabPane.getSelectedIndex();
		if (index < 0) {
			index = 0;
		}
		// The title decides the loader; the Notes tab has no branch because its text is set when
		// the plan is selected.
		String title = mTabPane.getTitleAt(index);
		if (title.equals(WORK_ORDER_TAB_TITLE)) {
			refreshWorkOrderTable(selectedPlanKey);
		} else if (title.equals(APPOINTMENT_TAB_TITLE)) {
			refreshAppointmentTable(selectedPlanKey);
		} else if (title.equals(FORM_ENTRY_TAB_TITLE)) {
			refreshFormEntryTable(selectedPlanKey);
		} else if (title.equals(FUNDER_ADVICE_TAB_TITLE)) {
			refreshFunderAdviceTable(selectedPlanKey);
		} else if (title.equals(PROCEDURE_TAB_TITLE)) {
			refreshProcedureKeyTable(selectedPlanKey);
		}
	}

	/* Updates the tab's data for the current plan */
	private void refreshWorkOrderTable(TreatmentPlanDBKey planKey) {

		// Clear if no plan
		if (planKey == null) {
			// With no plan, both the work order and task tables are emptied.
			mWorkOrderTablePanel.setWorkOrders(null, null);
			mTaskTablePanel.setValues(getPatient(), null);
			return;
		}

		// A cached array is used once and then removed, so a later refresh of the same plan asks
		// the server again.
		if (mWorkOrdersCache.containsKey(planKey)) {
			WorkOrder[] workOrders = mWorkOrdersCache.get(planKey);
			mWorkOrdersCache.remove(planKey);
			mWorkOrderTablePanel.setWorkOrders(planKey, workOrders);
			return;
		}

		// Load work orders
		RequestResponse response = PatientClient.getWorkOrdersForTreatmentPlan(planKey);
		if (response.isOkay()) {
			mWorkOrderTablePanel.setWorkOrders(planKey, (WorkOrder[]) response.getDetail());
		} else {
			ExceptionHandler.showMessage(mParent, TreatmentPlanTablePanel.getTitleLabel() + " "
			        + WorkOrderTablePanel.getTitleLabel() + 's', response);
			// On failure the table keeps the plan key but shows no work orders.
			mWorkOrderTablePanel.setWorkOrders(planKey, null);
		}
	}

	/* Updates the tab's data for the current plan */
	private void refreshAppointmentTable(TreatmentPlanDBKey planKey) {

		// Clear if no plan
		if (planKey == null) {
			// With no plan, the appointment table is emptied.
			mAppointmentTablePanel.setAppointments(null);
			return;
		}

		// Load appointments
		RequestResponse response = PatientClient.getAppointmentsForTreatmentPlan(planKey);
		if (response.isOkay()) {
			mAppointmentTablePanel.setAppointments((Appointment[]) response.getDetail());
		} else {
			ExceptionHandler.showMessage(mParent, TreatmentPlanTablePanel.getTitleLabel() + " appointments", response);
			mAppointmentTablePanel.setAppointments(null);
		}
	}

	/* Updates the tab's data for the current treatment plan */
	private void refreshFormEntryTable(TreatmentPlanDBKey planKey) {

		// Owner, entry keys and patient are all cleared so the form entry panel holds no link to a
		// previous plan.
		if (planKey == null) {
			mFormEntryTablePanel.setOwnerKey(null);
			mFormEntryTablePanel.setFormEntryKeys(null);
			mFormEntryTablePanel.setPatientKey(null);
			return;
		}
		RequestResponse response = FormClient.getFormEntryKeysOfOwner(planKey);
		if (response.isOkay()) {
			// Owner and patient are set on both success and failure, so the panel stays tied to
			// the plan even when its entries could not be loaded.
			mFormEntryTablePanel.setOwnerKey(planKey);
			mFormEntryTablePanel.setFormEntryKeys((FormEntryDBKey[]) response.getDetail());
			mFormEntryTablePanel.setPatientKey(planKey.getPatientKey());
		} else {
			ExceptionHandler.showMessage(mParent, TreatmentPlanTablePanel.getTitleLabel() + " form entries", response);
			mFormEntryTablePanel.setOwnerKey(planKey);
			mFormEntryTablePanel.setFormEntryKeys(null);
			mFormEntryTablePanel.setPatientKey(planKey.getPatientKey());
		}
	}

	/* Updates the tab's data for the current plan */
	private void refreshFunderAdviceTable(TreatmentPlanDBKey planKey) {

		// Clear if no plan
		if (planKey == null) {
			// With no plan, the payer advices are cleared.
			mFunderAdviceTablePanel.clearFunderAdvices();
			return;
		}

		// Load funder advices
		ClientRequest cr = new BillingCRG.ReadFunderAdvicesForTreatmentPlanCR(planKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (response.isOkay()) {
			// The plan key is passed along with the advices to the payer table.
			mFunderAdviceTablePanel.setFunderAdvices((IFunderAccountAdvice[]) response.getDetail(), planKey);
		} else {
			ExceptionHandler.showMessage(mParent, TreatmentPlanTablePanel.getTitleLabel() + " payer entries",
			        response);
			mFunderAdviceTablePanel.clearFunderAdvices();
		}
	}

	/* Updates the tab's data for the current treatment plan */
	private void refreshProcedureKeyTable(TreatmentPlanDBKey planKey) {

		// With no plan, the procedure keys are cleared.
		if (planKey == null) {
			mProcedureKeysTablePanel.clearProcedureKeys();
			return;
		}
		ClientRequest cr = new PatientCRG.ReadProcedureKeysForHolderCR(planKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (response.isOkay()) {
			// Loads the procedure keys held by the plan; on failure the message is shown and the
			// table is cleared.
			mProcedureKeysTablePanel.setProcedureKeys(((ProcedureExtendedDBKey[]) response.getDetail()));
		} else {
			ExceptionHandler.showMessage(mParent, TreatmentPlanTablePanel.getTitleLabel() + " procedures", response);
			mProcedureKeysTablePanel.clearProcedureKeys();
		}
	}

	// Wraps a text area in a vertically scrolling pane
	private JComponent wrapTextArea(JComponent textArea) {
		// Scrolling is vertical only, so long notes wrap in width and scroll in height.
		JScrollPane pane = new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
		        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return pane;
	}

	@Override
	public boolean checkMandatoryFields() {
		// Mandatory field checks cover only the plan table; the tabs are not checked.
		return mTreatmentPlanTablePanel.checkMandatoryFields();
	}
}
