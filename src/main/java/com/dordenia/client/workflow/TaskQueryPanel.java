/*
 * Swing panel that lets a user filter workflow tasks by type, status, department, location, three
 * date ranges and the charged and billable flags, send one query to the server and show the
 * results in a sortable list. Built with a task array instead, it shows just those tasks without
 * the filter controls. The constructor only records the mode: initBeforeData builds the layout,
 * getDataInBackground fetches reference data and the query authorisation, and initAfterData fills
 * the combos or the list from what was fetched, so they must run in that order. The result list is
 * the shared state: sort buttons reorder it, its selection feeds the task detail tabs, and a
 * right-click menu offers actions on the clicked task that update the list afterwards. Requests to
 * show a patient's task are passed out to registered request listeners.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.FontManager;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.IRequestListener;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DBObjectList;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.ExternalDocumentTableDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.client.patient.DisplayPatientTaskEvent;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskExtendedDBKey;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TaskQueryPanel extends JPanel implements IThreadedComponent {
	private static final long serialVersionUID = 1L;
	/**
	 * Two entries shown by the charged and billable filter combos. The query action reads those
	 * combos by selected index, not by value: index 0 means no filter, index 1 the No parameter
	 * and any other index the Yes parameter.
	 */
	private static final String[] NO_YES_OPTIONS = { "No", "Yes" };
	/**
	 * Shared by every panel and read each time a label or message is built, so a change through
	 * the setters reaches only strings built afterwards. Per-instance fields such as the query
	 * action name and the work order sort button fix the value when a panel is constructed.
	 */
	static String sTaskTitleLabel = "Task";
	static String sWorkOrderTitleLabel = "Work Order";

	/**
	 * A null label is ignored, so the previous label stays in effect.
	 */
	public static void setTaskTitleLabel(String label) {
		if (label != null) {
			sTaskTitleLabel = label;
		}
	}

	public static String getPanelTitle() {
		return sTaskTitleLabel;
	}

	/**
	 * Null is ignored here as well; the label is used by the delete, copy and go-to actions and by
	 * the work order sort button.
	 */
	public static void setWorkOrderTitleLabel(String label) {
		if (label != null) {
			sWorkOrderTitleLabel = label;
		}
	}

	private static final String REQUESTED_TITLE = "Requested";
	private static final String APPOINTMENT_TITLE = "Appt";
	private static final String SCHEDULED_TITLE = "Sched";
	private static final String TYPE_TITLE = "Type";
	private static final String STATUS_TITLE = "Status";
	private static final String WORK_ORDER_TITLE = "WO#";
	private static final String PATIENT_TITLE = "Client";

	/**
	 * The single status line under the results; showMessage sets its text and colours, and the
	 * query action reports counts and errors through it.
	 */
	private JLabel mMessageLabel = new JLabel(" ");
	/**
	 * Holds the tasks on show and is the state most actions share: queries and sort buttons
	 * replace its contents, the edit, status and delete actions update single items, and the print
	 * actions read all items back.
	 */
	DBObjectList mQueryResultsList;
	/**
	 * Created only by createTopPane, so it stays null in display-only mode; the list selection
	 * listener checks for that before passing on the selected task.
	 */
	TaskTabbedPanePanel mTaskTabbedPanePanel;
	/**
	 * These combos and the date fields below are created only in createTopPane, which runs only in
	 * query mode; the query action, reached only through that pane's GO button, reads them
	 * directly.
	 */
	PersistentObjectComboBox mTaskTypeComboBox;
	PersistentObjectComboBox mTaskStatusComboBox;
	PersistentObjectComboBox mLoadedResourceComboBox;
	DBKeyComboBox mClinicLocationComboBox;
	JComboBox mChargedComboBox = new DBKeyComboBox(Arrays.asList(NO_YES_OPTIONS), LookAndFeelListCellRenderer
			.createDefaultRenderer(3, false), true);
	JComboBox mBillableComboBox = new DBKeyComboBox(Arrays.asList(NO_YES_OPTIONS), LookAndFeelListCellRenderer
			.createDefaultRenderer(3, false), true);

	/**
	 * Grouped by prepareSortCriteria, so at most one is selected, and date sort starts selected.
	 * They are built in both modes but shown and wired only in query mode.
	 */
	JRadioButton mSortByWorkOrderCheckBox = new JRadioButton(sWorkOrderTitleLabel);
	JRadioButton mSortByTaskDateCheckBox = new JRadioButton("Sched/Appt/Requested", true);
	JRadioButton mSortByRequestorCheckBox = new JRadioButton("Requestor");

	/**
	 * Loaded by getDataInBackground in both modes; fills the status combo in query mode and
	 * supplies the status entries of every task popup menu.
	 */
	Collection mTaskStatusTypes;
	DateField mStartDueDateField;
	DateField mEndDueDateField;
	DateField mStartRequestDateField;
	DateField mEndRequestDateField;
	DateField mStartScheduledDateField;
	DateField mEndScheduledDateField;
	/**
	 * True when the constructor got no task array; decides whether the filter pane is built,
	 * whether reference lists are loaded and whether Add appears in popup menus.
	 */
	private boolean mCreateControlPanel;
	/**
	 * Set from the task query authorisation check in getDataInBackground and read once in
	 * initAfterData for the location combo.
	 */
	private boolean mHasGlobalTaskAuth = false;
	/**
	 * Kept in registration order; a listener added twice is notified twice, and remove drops only
	 * its first entry.
	 */
	ArrayList mRequestListeners = new ArrayList();
	/**
	 * sort tasks by Scheduled date, then Appointment date, then Requested date
	 */
	Comparator mByDateComparator = new Comparator() {
		// The first key is the scheduled date, falling back to the appointment date. For example,
		// a task with only an appointment on 5 March sorts after one scheduled on 4 March. Equal
		// first keys then compare appointment dates alone, and finally requested dates. before()
		// and after() are both false for equal dates, which is what lets ties fall through to the
		// next key.
		public int compare(Object targetA, Object targetB) {
			Task taskA = (Task) targetA;
			Task taskB = (Task) targetB;
			Date schedDateA = getSchedDate(taskA); // see getSchedDate in inner class for null rules
			Date schedDateB = getSchedDate(taskB);
			if (schedDateA.before(schedDateB)) {
				return -1;
			} else if (schedDateA.after(schedDateB)) {
				return 1;
			}
			Date apptDateA = getAppointmentDate(taskA);
			Date apptDateB = getAppointmentDate(taskB);
			if (apptDateA.before(apptDateB)) {
				return -1;
			} else if (apptDateA.after(apptDateB)) {
				return 1;
			}
			Date reqDateA = taskA.getDateRequested();
			Date reqDateB = taskB.getDateRequested();
			// A task without a requested date goes ahead of a task that has one. Two tasks
			// without one are equal.
			if (reqDateA == null) {
				return reqDateB == null ? 0 : -1;
			} else if (reqDateB == null) {
				return 1;
			}
			return reqDateA.compareTo(reqDateB);
		}

		public boolean equals(Object o) {
			return super.equals(o);
		}

		/**
		 * convenience method to handle nulls. If the scheduled date is not null then it's used. Otherwise, the
		 * appointment is used. If there is no appointment, the oldest possible date is returned.
		 */
		private Date getSchedDate(Task task) {
			Date schedDate = task.getDateScheduled();
			Date apptDate = task.getDateDue();
			if (schedDate == null) {
				schedDate = apptDate;
				if (apptDate == null) {
					schedDate = new Date(Long.MIN_VALUE); // place with the oldest
				}
			}
			return schedDate;
		}

		/**
		 * convenience method to handle null dates.
		 */
		private Date getAppointmentDate(Task task) {
			Date apptDate = task.getDateDue();
			if (apptDate == null) {
				apptDate = new Date(Long.MIN_VALUE);
			}
			return apptDate;
		}
	};

	Comparator mByWorkOrderComparator = new Comparator() {
		// Uses explicit comparisons, which cannot overflow as idA minus idB could for IDs far
		// apart. A task without a work order gets -1 and so sorts before any task with a
		// non-negative ID.
		public int compare(Object targetA, Object targetB) {
			int idA = getWorkOrderID((Task) targetA);
			int idB = getWorkOrderID((Task) targetB);
			if (idA < idB) {
				return -1;
			} else if (idA > idB) {
				return 1;
			}
			return 0;
		}

		public boolean equals(Object o) {
			return super.equals(o);
		}

		private int getWorkOrderID(Task task) {
			WorkOrderDBKey wo = task.getWorkOrderKey();
			return wo == null ? -1 : wo.getID();
		}
	};
	Comparator mByRequestorComparator = new Comparator() {
		// String.compareTo orders by character code, so the order is case-sensitive. A task
		// without a sponsor renders as the empty string and sorts before every named one.
		public int compare(Object targetA, Object targetB) {
			String nameA = getRequestorName((Task) targetA);
			String nameB = getRequestorName((Task) targetB);
			return nameA.compareTo(nameB);
		}

		public boolean equals(Object o) {
			return super.equals(o);
		}

		private String getRequestorName(Task task) {
			ResourceDBKey sponsorKey = task.getSponsorKey();
			if (sponsorKey == null) {
				return "";
			}
			return EntityNameTableCellRenderer.renderName(sponsorKey.getEntityName(), true, false);
		}

	};

	/**
	 * Its name is built from the task label when the panel is constructed. On GO it checks each
	 * date field, then that no range runs backwards, then that some criterion is set. Only then
	 * does it clear the list and send a single query. Any failed check shows a message and returns
	 * before the list is touched.
	 */
	Action mQueryLoadsAction = new AbstractAction("Query " + sTaskTitleLabel + "s") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(java.awt.event.ActionEvent event) {
			TaskType type;
			TaskStatusType status;
			LoadedResource resource;
			ClinicLocationDBKey locKey;
			Date startDate;
			Date endDate;
			Date startDueDate;
			Date endDueDate;
			Date startScheduledDate;
			Date endScheduledDate;

			// validate the entries
			if (!mStartRequestDateField.hasValidValue()) {
				showMessage(mStartRequestDateField.getErrorMessage("start request"), true);
				return;
			} else if (!mEndRequestDateField.hasValidValue()) {
				showMessage(mEndRequestDateField.getErrorMessage("end request"), true);
				return;
			} else if (!mStartDueDateField.hasValidValue()) {
				showMessage(mStartDueDateField.getErrorMessage("start appointment"), true);
				return;
			} else if (!mEndDueDateField.hasValidValue()) {
				showMessage(mEndDueDateField.getErrorMessage("end appointment"), true);
				return;
			} else if (!mStartScheduledDateField.hasValidValue()) {
				showMessage(mStartScheduledDateField.getErrorMessage("start scheduled"), true);
				return;
			} else if (!mEndScheduledDateField.hasValidValue()) {
				showMessage(mEndScheduledDateField.getErrorMessage("end scheduled"), true);
				return;
			}
			type = (TaskType) mTaskTypeComboBox.getSelectedPersistentObject();
			status = (TaskStatusType) mTaskStatusComboBox.getSelectedPersistentObject();
			resource = (LoadedResource) mLoadedResourceComboBox.getSelectedPersistentObject();
			locKey = (ClinicLocationDBKey) mClinicLocationComboBox.getSelectedDBKey();
			// An empty field gives null, leaving that side of the range unset in the request.
			startDate = mStartRequestDateField.hasDate() ? mStartRequestDateField.getDate().getTime() : null;
			endDate = mEndRequestDateField.hasDate() ? mEndRequestDateField.getDate().getTime() : null;
			startDueDate = mStartDueDateField.hasDate() ? mStartDueDateField.getDate().getTime() : null;
			endDueDate = mEndDueDateField.hasDate() ? mEndDueDateField.getDate().getTime() : null;
			startScheduledDate = mStartScheduledDateField.hasDate() ? mStartScheduledDateField.getDate().getTime()
					: null;
			endScheduledDate = mEndScheduledDateField.hasDate() ? mEndScheduledDateField.getDate().getTime() : null;
			// Order is checked only when both ends are present, and equal start and end dates pass
			// because after() is false for them. Focus goes to the start field of the offending
			// pair.
			if (startDate != null && endDate != null && startDate.after(endDate)) {
				showMessage("request dates are in wrong order", true);
				mStartRequestDateField.requestFocus();
				return;
			}
			if (startDueDate != null && endDueDate != null && startDueDate.after(endDueDate)) {
				showMessage("Due dates are in wrong order", true);
				mStartDueDateField.requestFocus();
				return;
			}
			if (startScheduledDate != null && endScheduledDate != null && startScheduledDate.after(endScheduledDate)) {
				showMessage("Scheduled dates are in wrong order", true);
				mStartScheduledDateField.requestFocus();
				return;
			}

			// Null means the request carries no charged filter, and it counts as an empty
			// criterion in the check further down.
			Byte charged = null;
			int idx = mChargedComboBox.getSelectedIndex();
			if (idx == 0) {
				charged = null;
			} else if (idx == 1) {
				charged = WorkFlowCRG.NO_PARM;
			} else {
				charged = WorkFlowCRG.YES_PARM;
			}

			Byte billable = null;
			idx = mBillableComboBox.getSelectedIndex();
			if (idx == 0) {
				billable = null;
			} else if (idx == 1) {
				billable = WorkFlowCRG.NO_PARM;
			} else {
				billable = WorkFlowCRG.YES_PARM;
			}

			// Twelve criteria are checked, and the query is refused only when every one is null,
			// so an unrestricted query is never sent.
			if (startDate == null && endDate == null && startDueDate == null && endDueDate == null
					&& startScheduledDate == null && endScheduledDate == null && resource == null && type == null
					&& status == null && charged == null && billable == null && locKey == null) {
				showMessage("No criteria selected", true);
				return;
			}
			// Cleared before the request, so a failed query leaves the list empty rather than
			// showing the previous results.
			mQueryResultsList.deleteAllItems();
			RequestResponse response = SchedulingClient.issueRequest(new WorkFlowCRG.QueryTaskCR(type, status, resource,
					startDate, endDate, startDueDate, endDueDate, startScheduledDate, endScheduledDate, charged,
					billable, locKey));
			if (response.isOkay()) {
				// The detail is read as a Collection of tasks. Its size goes into the status line,
				// for example "12 Tasks found" with the default label, and refreshQueryResultsList
				// sorts a copy by the active button before display.
				Collection tasks = (Collection) response.getDetail();
				showMessage(tasks.size() + " " + sTaskTitleLabel + "s found", false);
				refreshQueryResultsList(tasks);
			} else {
				ExceptionHandler.showMessage(TaskQueryPanel.this, response);
			}
		}
	};

	/**
	 * Tasks for display-only mode, already in date order; initAfterData puts them in the list.
	 */
	private Task[] mTasksToDisplay = null;

	/**
	 * 
	 * @param tasksToDisplay
	 *            null if we should create the Control Panel for query
	 */
	public TaskQueryPanel(Task[] tasksToDisplay) {
		// Arrays.sort reorders the caller's array in place, so the caller sees the date order too.
		// Nothing visual is built here; createLayout runs later from initBeforeData.
		this.mCreateControlPanel = tasksToDisplay == null;
		if (tasksToDisplay != null) {
			Arrays.sort(tasksToDisplay, mByDateComparator);
			mTasksToDisplay = tasksToDisplay;
		}
	}

	public TaskQueryPanel() {
		this(null);
	}

	/**
	 * Struts space the panes. The top pane is added only in query mode, so in display-only mode
	 * the filter widgets and task tabs are never created.
	 */
	void createLayout() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createVerticalStrut(10));
		if (mCreateControlPanel) {
			add(createTopPane());
			add(Box.createVerticalStrut(10));
		}
		add(createBottomPane());
		add(Box.createVerticalStrut(5));
	}

	/**
	 * Creates the widgets the query action reads and lays out the criteria in two columns. It
	 * places the sort buttons beside the task detail tabs and wires GO to the query action.
	 */
	JPanel createTopPane() {
		this.mStartDueDateField = new DateField();
		this.mEndDueDateField = new DateField();
		this.mStartRequestDateField = new DateField();
		this.mEndRequestDateField = new DateField();
		this.mStartScheduledDateField = new DateField();
		this.mEndScheduledDateField = new DateField();
		this.mTaskTypeComboBox = new PersistentObjectComboBox(new NamedListCellRenderer(30), true);
		this.mTaskStatusComboBox = new PersistentObjectComboBox(new NamedListCellRenderer(30), true);
		this.mLoadedResourceComboBox = new PersistentObjectComboBox(new NamedListCellRenderer(30), true);
		this.mClinicLocationComboBox = new DBKeyComboBox(new NamedListCellRenderer(30));
		// left column
		Box topBox = Box.createHorizontalBox();
		Box leftBox = Box.createVerticalBox();
		leftBox.add(createComboCriteria("Type:", mTaskTypeComboBox));
		leftBox.add(createComboCriteria("Status:", mTaskStatusComboBox));
		leftBox.add(createComboCriteria("Department:", mLoadedResourceComboBox));
		leftBox.add(createComboCriteria("Location:", mClinicLocationComboBox));
		topBox.add(leftBox);
		topBox.add(Box.createHorizontalStrut(30));

		// right column
		Box rightBox = Box.createVerticalBox();
		rightBox.add(createDateCriteria(" Requested", mStartRequestDateField, mEndRequestDateField));
		rightBox.add(createDateCriteria(" Appointed", mStartDueDateField, mEndDueDateField));
		rightBox.add(createDateCriteria(" Scheduled", mStartScheduledDateField, mEndScheduledDateField));
		rightBox.add(createComboCriteria("Charged:", mChargedComboBox, "Billable:", mBillableComboBox));
		topBox.add(rightBox);
		// sort criteria and task details row
		Box middleBox = Box.createHorizontalBox();
		middleBox.add(Box.createHorizontalStrut(10));
		ButtonGroup radioGroup = new ButtonGroup();
		mSortByWorkOrderCheckBox.setOpaque(false);
		mSortByTaskDateCheckBox.setOpaque(false);
		mSortByRequestorCheckBox.setOpaque(false);
		prepareSortCriteria(radioGroup, mSortByWorkOrderCheckBox);
		prepareSortCriteria(radioGroup, mSortByTaskDateCheckBox);
		prepareSortCriteria(radioGroup, mSortByRequestorCheckBox);
		Box sortCriteriaBox = Box.createVerticalBox();
		sortCriteriaBox.add(Box.createVerticalStrut(5));
		sortCriteriaBox.add(new JLabel("Sort by"));
		sortCriteriaBox.add(Box.createVerticalStrut(3));
		sortCriteriaBox.add(mSortByWorkOrderCheckBox);
		sortCriteriaBox.add(Box.createVerticalStrut(3));
		sortCriteriaBox.add(mSortByTaskDateCheckBox);
		sortCriteriaBox.add(Box.createVerticalStrut(3));
		sortCriteriaBox.add(mSortByRequestorCheckBox);
		middleBox.add(sortCriteriaBox);
		// Each sort button re-sorts the items already shown without a new query, so a change of
		// order applies at once to the current results, including edits made since.
		mSortByWorkOrderCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				refreshQueryResultsList(mQueryResultsList.getItems());
			}
		});
		mSortByTaskDateCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				refreshQueryResultsList(mQueryResultsList.getItems());
			}
		});
		mSortByRequestorCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				refreshQueryResultsList(mQueryResultsList.getItems());
			}
		});
		mTaskTabbedPanePanel = new TaskTabbedPanePanel();
		mTaskTabbedPanePanel.setOpaque(false);
		// A fixed 600 by 90 preferred and maximum size stops the box layout from stretching the
		// tabs across the row.
		Dimension d = new Dimension(600, 90);
		mTaskTabbedPanePanel.setMaximumSize(d);
		mTaskTabbedPanePanel.setPreferredSize(d);
		middleBox.add(mTaskTabbedPanePanel);
		JButton queryButton = ButtonManager.createButton("GO");
		queryButton.addActionListener(mQueryLoadsAction);
		// bottom
		Box bottomBox = Box.createHorizontalBox();
		bottomBox.add(Box.createHorizontalGlue());
		bottomBox.add(queryButton);
		bottomBox.add(Box.createHorizontalGlue());
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(topBox);
		panel.add(middleBox);
		panel.add(Box.createVerticalStrut(10));
		panel.add(bottomBox);
		panel.setBorder(BorderFactory.createTitledBorder("Controls"));
		return panel;
	}

	/**
	 * Create a labelled criteria row that is used by createTopPane();
	 */
	private Box createComboCriteria(String title, JComponent component) {
		// A fixed 75 by 25 label keeps the combos of every left-column row starting at the same x
		// position, whatever the label text.
		Dimension d = new Dimension(75, 25);
		Box box = Box.createHorizontalBox();
		JLabel typeLabel = new JLabel(title);
		typeLabel.setMaximumSize(d);
		typeLabel.setPreferredSize(d);
		box.add(typeLabel);
		box.add(component);

		return box;
	}

	/**
	 * Create a row of two labelled criteria that is used by createTopPane();
	 */
	private Box createComboCriteria(String title, JComponent component, String title2, JComponent component2) {
		// Labels here are not fixed-size. Glue on both ends centres the two label-and-combo pairs,
		// and the 21 and 84 pixel struts set the gaps within and between them.
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		JLabel typeLabel = new JLabel(title);
		box.add(typeLabel);
		box.add(Box.createHorizontalStrut(21));
		box.add(component);
		box.add(Box.createHorizontalStrut(84));
		JLabel typeLabel2 = new JLabel(title2);
		box.add(typeLabel2);
		box.add(Box.createHorizontalStrut(5));
		box.add(component2);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	private Box createDateCriteria(String title, JComponent start, JComponent end) {
		// A fixed 130 by 17 label aligns the start fields of the three date rows. The title gets "
		// Between:" appended, giving for example " Requested Between:".
		Dimension d = new Dimension(130, 17);
		Box box = Box.createHorizontalBox();
		JLabel titleLabel = new JLabel(title + " Between:");
		titleLabel.setMaximumSize(d);
		titleLabel.setPreferredSize(d);
		box.add(titleLabel);
		box.add(start);
		box.add(new JLabel("and"));
		box.add(end);
		return box;
	}

	/**
	 * Prepare a sort radio button for the sort criteria box in createTopPane();
	 */
	private void prepareSortCriteria(ButtonGroup group, JRadioButton component) {
		// Joining the shared group makes the buttons mutually exclusive, and the fixed 170 by 17
		// size gives all three the same width in the vertical box.
		group.add(component);
		Dimension dim = new Dimension(170, 17);
		component.setMaximumSize(dim);
		component.setPreferredSize(dim);
	}

	public JPanel createBottomPane() {
		// Builds the result list with its status line; in display-only mode this is the whole
		// panel. The list starts empty and is filled by a query, by initAfterData or by the sort
		// buttons.
		mQueryResultsList = new DBObjectList(new Vector(), new TaskListCellRenderer(TaskListCellRenderer.QUERY));
		// Popup triggers go to popUp, which works out the task under the pointer.
		mQueryResultsList.addMouseListener(new MousePopupEventListener() {
			protected void popUp(MouseEvent e) {
				TaskQueryPanel.this.popUp(e);
			}
		});
		mQueryResultsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				Task task = (Task) mQueryResultsList.getSelectedValue();
				// may be null
				if (mTaskTabbedPanePanel != null) {
					mTaskTabbedPanePanel.setTask(task);
				}
			}
		});
		// A prototype value lets the list take its cell size from one value instead of measuring
		// each task.
		mQueryResultsList.setPrototypeCellValue(new String());
		// Single selection keeps exactly one task for the detail tabs and for the popup actions.
		mQueryResultsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane resultsScroll = new JScrollPane(mQueryResultsList);
		// As the column header view, the heading label scrolls sideways together with the list
		// rows.
		resultsScroll.setColumnHeaderView(this.createQueryHeadingsLabel());
		resultsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Box messageBox = Box.createHorizontalBox();
		messageBox.add(Box.createHorizontalGlue());
		messageBox.add(mMessageLabel);
		messageBox.add(Box.createHorizontalGlue());
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add("Center", resultsScroll);
		panel.add("South", messageBox);
		return panel;
	}

	/**
	 * Create the headings for the query list.
	 */
	JLabel createQueryHeadingsLabel() {
		// Each title is followed by one space plus padding, so headings start at fixed character
		// columns: Requested at 0, Sched at 12, Appt at 26, Type at 42, Status at 56, WO# at 69,
		// Client at 77 and the last title at 94. Changing a title's length shifts every later
		// heading unless its padding changes by the same amount.
		StringBuffer buffer = new StringBuffer(60);
		// padding aligns the headings with the monospaced list columns
		buffer.append(REQUESTED_TITLE);
		buffer.append(' ');
		buffer.append("  ");
		buffer.append(SCHEDULED_TITLE);
		buffer.append(' ');
		buffer.append("        ");
		buffer.append(APPOINTMENT_TITLE);
		buffer.append(' ');
		buffer.append("           ");
		buffer.append(TYPE_TITLE);
		buffer.append(' ');
		buffer.append("         ");
		buffer.append(STATUS_TITLE);
		buffer.append(' ');
		buffer.append("      ");
		buffer.append(WORK_ORDER_TITLE);
		buffer.append(' ');
		buffer.append("    ");
		buffer.append(PATIENT_TITLE);
		buffer.append(' ');
		buffer.append("          ");
		buffer.append(REQUESTED_TITLE);
		JLabel label = new JLabel(buffer.toString());
		String monoFontName = FontManager.getMonospacedFontName();
		// Only the font family changes, to monospaced, which the fixed character padding needs;
		// style and size follow the panel's font.
		label.setFont(new Font(monoFontName, getFont().getStyle(), getFont().getSize()));
		return label;
	}

	/**
	 * Refresh the data in the query panel.
	 */
	void refreshQueryResultsList(Collection results) {
		// Copies first, so the caller's collection is never reordered; for the sort buttons that
		// collection is the list's own items. With no button selected, the copy keeps the given
		// order.
		ArrayList sortedResults = new ArrayList(results);
		// if one sort is selected then sort the items before it is displayed
		if (mSortByWorkOrderCheckBox.isSelected()) {
			Collections.sort(sortedResults, mByWorkOrderComparator);
		} else if (mSortByTaskDateCheckBox.isSelected()) {
			Collections.sort(sortedResults, mByDateComparator);
		} else if (mSortByRequestorCheckBox.isSelected()) {
			Collections.sort(sortedResults, mByRequestorComparator);
		}
		// display them in the list
		mQueryResultsList.setListData(sortedResults.toArray());
	}

	/**
	 * Set a message in the panel's message label.
	 */
	void showMessage(String message, boolean errorFlag) {
		// Errors show red on white and other messages black on the panel background; a label's
		// background shows only when the label is opaque.
		mMessageLabel.setForeground(errorFlag ? Color.red : Color.black);
		mMessageLabel.setBackground(errorFlag ? Color.white : this.getBackground());
		mMessageLabel.setText(message);
	}

	/**
	 * Display a popup menu if applicable.
	 */
	final void popUp(MouseEvent event) {
		// JList.locationToIndex returns the nearest cell rather than -1 for points past the last
		// row, so -1 comes from an empty list and leads to the generic menu. Otherwise the nearest
		// task is selected, which also feeds the detail tabs when present, before its menu is
		// shown.
		int index;
		Point indexPoint;
		indexPoint = new Point(event.getX(), event.getY());
		index = mQueryResultsList.locationToIndex(indexPoint);
		if (index == -1) {
			JPopupMenu menu = createPopupMenu();
			menu.show(mQueryResultsList, event.getX(), event.getY());
		} else {
			Task task = (Task) mQueryResultsList.getModel().getElementAt(index);
			mQueryResultsList.setSelectedIndex(mQueryResultsList.locationToIndex(indexPoint));
			JPopupMenu menu = createPopupMenu(task);
			menu.show(mQueryResultsList, event.getX(), event.getY());
		}
		// Marks the event consumed so later listeners that check isConsumed can skip it.
		event.consume();
	}

	/**
	 * Create a pop-up menu if applicable.
	 */
	private JPopupMenu createPopupMenu(Task task) {
		// A new menu is built on each popup, so every action holds the clicked task. Entries that
		// need a work order (go-to, copy and the work order prints) appear only when the task has
		// one. Documents appears only when the user may read external documents.
		JMenu taskMenu;
		JMenu printPreviewMenu;
		JPopupMenu menu = new InternalPopUpMenu();
		menu.add(new EditTaskAction(task));
		if (UtilityClient.checkAuthForReadByPatient(new ExternalDocumentDBKey())) {
			menu.add(createDocumentsAction(task));
		}
		if (task.getWorkOrderKey() != null) {
			ViewTaskAction viewAction = new ViewTaskAction(task);
			menu.add(viewAction);
		}
		menu.addSeparator();
		// Relies on mTaskStatusTypes from getDataInBackground. Only complete, override or default
		// statuses become entries, each its own action, in the loaded order.
		Iterator it = this.mTaskStatusTypes.iterator();
		while (it.hasNext()) {
			TaskStatusType st = (TaskStatusType) it.next();
			if (st.isComplete() || st.isOverride() || st.isDefault()) {
				menu.add(new ChangeTaskStatusAction(task, st));
			}
		}
		menu.addSeparator();
		// the "other" menu
		taskMenu = new JMenu("Other");
		menu.add(taskMenu);
		// Add is offered only in query mode.
		if (mCreateControlPanel) {
			taskMenu.add(new CreateTaskAction());
		}
		taskMenu.add(new DeleteTaskAction(task));
		if (task.getWorkOrderKey() != null) {
			taskMenu.add(new CopyWorkOrderOfTaskAction(task));
		}
		// print preview
		Frame parentFrame = getParentFrame();
		printPreviewMenu = new JMenu("Print Preview");
		// The same actions appear twice: true here builds preview entries, and false in the Print
		// menu below sends straight to the printer. parentFrame may be null when the panel is not
		// inside a Frame, and is passed on as it is.
		printPreviewMenu.add(WorkFlowActionProvider.createPrintTaskAction(parentFrame, task.getDBKey(), true));
		printPreviewMenu.add(new PrintTaskListAction(true));
		printPreviewMenu.add(new PrintBriefTaskListAction(true));
		WorkOrderDBKey woKey = task.getWorkOrderKey();
		if (woKey != null) {
			printPreviewMenu.add(WorkFlowActionProvider
					.createPrintWorkOrderAction(parentFrame, woKey, "3 Inch", true));
			printPreviewMenu.add(WorkFlowActionProvider.createPrintWorkOrderAction(parentFrame, woKey, "Full", true));
			printPreviewMenu.add(WorkFlowActionProvider.createPrintWorkOrderAction(parentFrame, woKey, "Quote", true));
		}
		menu.add(printPreviewMenu);
		// real print (send to the printer, skipping print preview)
		JMenu printMenu = new JMenu("Print");
		printMenu.add(WorkFlowActionProvider.createPrintTaskAction(parentFrame, task.getDBKey(), false));
		printMenu.add(new PrintTaskListAction(false));
		printMenu.add(new PrintBriefTaskListAction(false));
		if (woKey != null) {
			printMenu.add(WorkFlowActionProvider.createPrintWorkOrderAction(parentFrame, woKey, "3 Inch", false));
			printMenu.add(WorkFlowActionProvider.createPrintWorkOrderAction(parentFrame, woKey, "Full", false));
			printMenu.add(WorkFlowActionProvider.createPrintWorkOrderAction(parentFrame, woKey, "Quote", false));
		}
		menu.add(printMenu);
		return menu;
	}

	Frame getParentFrame() {
		// getTopLevelAncestor may give a Frame, another window, an applet, or null when the panel
		// is not shown; only a Frame is returned.
		Container parent = this.getTopLevelAncestor();
		return (parent instanceof Frame) ? (Frame) parent : null;
	}

	/**
	 * Create a non-task specific pop-up menu, if applicable.
	 */
	private JPopupMenu createPopupMenu() {
		// Reached when popUp finds no row, which happens for an empty list. The print entries need
		// items, so only Add can appear there, and only in query mode.
		JPopupMenu menu = new InternalPopUpMenu();
		if (mCreateControlPanel) {
			menu.add(new CreateTaskAction());
		}
		if (mQueryResultsList.getItems().size() > 0) {
			menu.add(new PrintTaskListAction(true));
			menu.add(new PrintTaskListAction(false));
			menu.add(new PrintBriefTaskListAction(true));
			menu.add(new PrintBriefTaskListAction(false));
		}
		return menu;
	}

	public void addRequestListener(IRequestListener listener) {
		this.mRequestListeners.add(listener);
	}
	
	public void removeRequestListener(IRequestListener listener) {
		this.mRequestListeners.remove(listener);
	}
	
	public void removeAllRequestListeners() {
		this.mRequestListeners.clear();
	}

	/**
	 * Calls each listener in order on the caller's thread, and one that throws stops the rest.
	 * Changing the listener list from inside a callback can make the iterator throw
	 * ConcurrentModificationException.
	 */
	void notifyRequestListeners(Object type) {
		Iterator it = mRequestListeners.iterator();
		while (it.hasNext()) {
			((IRequestListener) it.next()).actionRequested(type);
		}
	}

	// IThreadedComponent Interface (must be public)
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Builds the layout before any data arrives; initAfterData later fills the combos created
	 * here, so this must run first.
	 */
	public void initBeforeData() {
		createLayout();
	}

	/**
	 * Reference lists held between the background load and initAfterData; they stay null in
	 * display-only mode.
	 */
	private Collection mTaskTypes = null;
	private Collection mLoadedResources = null;
	private Collection mClinicLocationKeys = null;

	/**
	 * Loads status types in both modes because task popup menus use them; the other lists load
	 * only in query mode. The first null result stops the method with an error, leaving later
	 * fields null and the authorisation flag false.
	 */
	public RequestResponse getDataInBackground() {
		mTaskStatusTypes = WorkFlowClient.getTaskStatusTypes();
		if (mTaskStatusTypes == null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load task status types");
		}
		if (mCreateControlPanel) {
			mTaskTypes = WorkFlowClient.getTaskTypes();
			if (mTaskTypes == null) {
				return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load task types");
			}
			mLoadedResources = WorkFlowClient.getLoadedResources();
			if (mLoadedResources == null) {
				return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load departments");
			}
			mClinicLocationKeys = ClinicClient.getClinicLocationKeys();
			if (mClinicLocationKeys == null) {
				return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load locations");
			}
		}
		// A single key is checked, so index 0 holds the task query result; being authorised for
		// every location sets mHasGlobalTaskAuth.
		IDBKey[] queryPermissionKeys = new IDBKey[] { new TaskDBKey() };
		AuthCheckResult[] authCheckResults = UtilityClient.checkAuthForQuery(queryPermissionKeys);
		this.mHasGlobalTaskAuth = authCheckResults[0].isAuthorizedForAllLocation();		
		return new RequestResponse();
	}

	@SuppressWarnings("unchecked")
	public void initAfterData() {
		// In query mode the combos take the loaded collections. Otherwise the constructor's tasks
		// go straight into the list in their date order, regardless of the sort buttons.
		if (mCreateControlPanel) {
			mTaskTypeComboBox.replaceAllItems(mTaskTypes);
			mTaskStatusComboBox.replaceAllItems(mTaskStatusTypes);
			mLoadedResourceComboBox.replaceAllItems(mLoadedResources);
			Object[] locKeys = mClinicLocationKeys.toArray();
			// The second argument is "n/a" only for users allowed to query tasks at every
			// location, and null otherwise.
			mClinicLocationComboBox.setModel(new DefaultComboBoxModel(locKeys), mHasGlobalTaskAuth ? "n/a" : null);
		} else if (mTasksToDisplay != null) {
			mQueryResultsList.setListData(mTasksToDisplay);
		}
	}

	/**
	 * Reads the keys of documents stored for the task and opens a table of them. The heading is
	 * the task type name, with " for " and the patient name appended when the task has a work
	 * order; the patient is reached through the task's treatment plan key.
	 */
	private Action createDocumentsAction(Task selectedTask) {
		return new AbstractAction("Documents") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(java.awt.event.ActionEvent event) {
				RequestResponse response = SchedulingClient
						.issueRequest(new UtilCRG.ReadExternalDocumentKeysForOwnerCR(selectedTask.getDBKey()));
				if (response.isOkay()) {
					ExternalDocumentExtendedDBKey[] keys = (ExternalDocumentExtendedDBKey[]) response.getDetail();
					String ownerDescription = selectedTask.getTypeKey().getName();
					if (selectedTask.getWorkOrderKey() != null) {
						String patientName = EntityNameTableCellRenderer.renderName(selectedTask
								.getTreatmentPlanKey().getPatientKey().getEntityName(), false, false);
						ownerDescription += (" for " + patientName);
					}
					new ExternalDocumentTableDialog(getParentFrame(), ownerDescription, selectedTask.getDBKey(), keys);
				} else {
					ExceptionHandler.showMessage(TaskQueryPanel.this, response);
				}
			}
		};
	}

	/**
	 * Delete this task.
	 */
	class DeleteTaskAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		Task mTask;

		DeleteTaskAction(Task task) {
			super("Delete " + sTaskTitleLabel);
			this.mTask = task;
		}

		/**
		 * Builds a description such as "<type> task (Work Order# <number>) requested on <date> by
		 * <name>" for the confirmation, leaving out the date and name parts when they are absent.
		 * Only a dialog result of 0 sends the delete, and the item leaves the list only when the
		 * server reports success.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			StringBuffer taskName = new StringBuffer(100);
			taskName.append(mTask.getTypeKey().getName());
			taskName.append(' ');
			taskName.append(sTaskTitleLabel.toLowerCase());
			taskName.append(" (");
			taskName.append(sWorkOrderTitleLabel);
			taskName.append("# ");
			WorkOrderDBKey woKey = mTask.getWorkOrderKey();
			taskName.append(woKey == null ? " None" : SequenceNumberTableCellRenderer.render(woKey.getSequenceNumber()));
			taskName.append(") requested");
			Date requested = mTask.getDateRequested();
			if (requested != null) {
				taskName.append(" on ");
				taskName.append(DateField.getDateFormat().format(requested));
			}
			ResourceDBKey sponsorKey = mTask.getSponsorKey();
			if (sponsorKey != null) {
				taskName.append(" by ");
				// shorter name
				String name = EntityNameTableCellRenderer.renderName(sponsorKey.getEntityName(), false, true);
				taskName.append(name);
			}
			int result = DeleteConfirmationDialog.show(taskName.toString(), TaskQueryPanel.this);
			if (result == 0) {
				RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(mTask.getDBKey()));
				if (response.isOkay()) {
					mQueryResultsList.deleteItem(mTask);
				} else {
					ExceptionHandler.showMessage(TaskQueryPanel.this, response);
				}
			}
		}
	}

	/**
	 * Copy the work order of this task to the clipboard.
	 */
	class CopyWorkOrderOfTaskAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		Task mTask;

		CopyWorkOrderOfTaskAction(Task task) {
			super("Copy " + sWorkOrderTitleLabel + " of " + sTaskTitleLabel);
			this.mTask = task;
		}

		/**
		 * Stores the key in the static clipboard field on WorkOrderDBKey. The action is offered
		 * only for tasks with a work order, and a null key leaves the clipboard unchanged.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			WorkOrderDBKey woKey = mTask.getWorkOrderKey();
			if (woKey != null) {
				WorkOrderDBKey.sClipboardKey = woKey;
			}
		}
	}

	/**
	 * Edit this task in a dialog.
	 */
	class EditTaskAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		Task mTask;
		// used only when this WO has a patient
		PatientDBKey mPatientKey;

		/**
		 * mPatientKey stays null unless the work order read succeeds, which is how the after
		 * action knows there is no patient to update.
		 */
		EditTaskAction(Task task) {
			super("Edit " + sTaskTitleLabel);
			this.mTask = task;
		}

		/**
		 * For a task on a work order, reads that order first to collect its other tasks as
		 * possible prerequisites and to get the patient for the dialog title. If that read fails,
		 * no dialog opens.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			WorkOrderDBKey workOrderKey = mTask.getWorkOrderKey();
			PersonalName patientName = null;
			Collection potentialPrerequisites = new ArrayList();
			StringBuffer titleBuf = new StringBuffer();
			titleBuf.append("Edit ");
			titleBuf.append(TaskTablePanel.getTitleLabel());
			if (workOrderKey != null) {
				RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(workOrderKey));
				if (response.isOkay()) {
					WorkOrder workOrder = (WorkOrder) response.getDetail();
					Iterator it = workOrder.getTasks().iterator();
					while (it.hasNext()) {
						Task next = (Task) it.next();
						// Task.equals decides which entry is the edited task, so the task is left
						// out of its own prerequisites.
						if (!next.equals(mTask)) {
							potentialPrerequisites.add(next);
						}
					}
					mPatientKey = workOrder.getTreatmentPlanExtendedDBKey().getPatientKey();
					patientName = mPatientKey.getPersonalName();
					titleBuf.append(" for ");
					titleBuf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
				} else {
					ExceptionHandler.showMessage(TaskQueryPanel.this, sWorkOrderTitleLabel.toLowerCase(), response);
					return;
				}
			}
			TaskPanel panel = new TaskPanel(potentialPrerequisites, mTask.getDBKey());
			IAfterAction afterAction = new AfterActionAdapter() {
				public void performSuccessUIAction(RequestResponse actionResponse) {
					Task updatedTask = (Task) actionResponse.getDetail();
					updateActivePatientList(mPatientKey, updatedTask);
					// Replaces the old object only if it is still listed, since another action may
					// have deleted or replaced it while the dialog was open; the repaint follows
					// either way.
					if (mQueryResultsList.hasItem(mTask)) {
						mQueryResultsList.replaceItem(mTask, updatedTask);
					}
					mQueryResultsList.repaint();
				}

				private void updateActivePatientList(PatientDBKey patientKey, Task task) {
					// A null key means the work order read never ran, so there is no patient task
					// list to change.
					if (patientKey == null) {
						return; // OK. This task does not have a patient so nothing to do.
					} else {
						TaskExtendedDBKey taskKey = task.getExtendedDBKey();
						// only add to the patient's tasks if no appointment exists
						if (task.getAppointmentKey() == null) {
							PatientClient.updateKeyAddTask(patientKey, taskKey);
						} else {
							PatientClient.updateKeyRemoveTask(patientKey, taskKey);
						}
					}
				}
			};
			ActionPanelDialog.createInstance(TaskQueryPanel.this, titleBuf.toString(), panel, afterAction, false, true);
		}
	}

	/**
	 * Create a new task after displaying and validating a dialog.
	 */
	class CreateTaskAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		CreateTaskAction() {
			super("Add " + sTaskTitleLabel);
		}

		public void actionPerformed(java.awt.event.ActionEvent event) {
			// Opens an empty task dialog. On success the new task is appended, selected and
			// scrolled into view, without re-sorting the list.
			TaskPanel panel = new TaskPanel();
			StringBuffer titleBuf = new StringBuffer();
			titleBuf.append("Edit ");
			titleBuf.append(TaskTablePanel.getTitleLabel());
			IAfterAction afterAction = new AfterActionAdapter() {
				public void performSuccessUIAction(RequestResponse actionResponse) {
					Task newTask = (Task) actionResponse.getDetail();
					mQueryResultsList.addItem(newTask);
					mQueryResultsList.setSelectedValue(newTask, true);
					mQueryResultsList.repaint();
				}
			};
			ActionPanelDialog.createInstance(TaskQueryPanel.this, titleBuf.toString(), panel, afterAction, false, true);
		}
	}

	class ViewTaskAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		Task mTask;

		ViewTaskAction(Task task) {
			super("Go to " + sTaskTitleLabel);
			this.mTask = task;
		}

		/**
		 * Needs a work order to locate the task. It clears the selection, records the patient as
		 * last accessed, and notifies listeners with the patient, plan, work order and task keys.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			try {
				WorkOrderDBKey workOrderKey = mTask.getWorkOrderKey();
				if (workOrderKey == null) {
					ExceptionHandler.showMessage(TaskQueryPanel.this, "no " + sWorkOrderTitleLabel.toLowerCase());
					return;
				}
				mQueryResultsList.clearSelection();
				TreatmentPlanDBKey planKey = mTask.getTreatmentPlanKey();
				PatientDBKey patientKey = planKey.getPatientKey();
				// A failed patient lookup is shown but does not stop the notification below.
				RequestResponse response = PatientClient.getPatientExtendedKey(patientKey);
				if (response.isOkay()) {
					PatientClient.setLastAccessedPatientKey((PatientExtendedDBKey) response.getDetail());
				} else {
					ExceptionHandler.showMessage(TaskQueryPanel.this, "patient key", response);
				}
				// notify listeners
				notifyRequestListeners(new DisplayPatientTaskEvent(patientKey, planKey, workOrderKey, mTask.getDBKey()));
			} catch (Exception e) {
				// Any exception from the steps above is shown as a "go to" error instead of
				// leaving the action.
				ExceptionHandler.showMessage(TaskQueryPanel.this, e, "go to");
			}
		}
	}

	class ChangeTaskStatusAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		Task mTask;
		TaskStatusType mStatusType;

		ChangeTaskStatusAction(Task task, TaskStatusType statusType) {
			super("Set to " + statusType.getName());
			this.mTask = task;
			this.mStatusType = statusType;
		}

		/**
		 * Changes the status on the task object itself before sending the update. A complete
		 * status stamps the current time, and any other status clears the completion date. On
		 * success the server's returned task replaces the old one in the list.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			mQueryResultsList.clearSelection();
			TaskStatusTypeDBKey oldStatusKey = mTask.getStatusKey();
			Date oldDateCompleted = mTask.getDateCompleted();
			mTask.setStatusKey(mStatusType.getDBKey());
			if (mStatusType.isComplete()) {
				mTask.setDateCompleted(new Date());
			} else {
				mTask.setDateCompleted(null);
			}
			RequestResponse response = SchedulingClient.issueRequest(new WorkFlowCRG.UpdateTaskCR(this.mTask));
			if (response.isOkay()) {
				mQueryResultsList.replaceItem(this.mTask, response.getDetail());
			} else {
				// On failure the previous status key and completion date are put back on the same
				// object, which is still the one shown in the list.
				mTask.setStatusKey(oldStatusKey);
				mTask.setDateCompleted(oldDateCompleted);
				ExceptionHandler.showMessage(TaskQueryPanel.this, response);
			}
			mQueryResultsList.repaint();
		}
	}

	/**
	 * Builds the full list print in the background step and prints or previews it in the last
	 * step. mBuilder carries the built print from one step to the next, so the background step
	 * must run first.
	 */
	class PrintTaskListAction extends AbstractThreadedAction {
		private static final long serialVersionUID = 1L;
		boolean mShowPreview;
		IPrintBuilder mBuilder;

		PrintTaskListAction(boolean showPreview) {
			super(TaskQueryPanel.this, "Full " + sTaskTitleLabel + " List");
			this.mShowPreview = showPreview;
		}

		@Override
		public RequestResponse beforeBackgroundThread(ActionEvent e) {
			Collection listItems = mQueryResultsList.getItems();
			// Gives an error response for an empty list and an okay response otherwise.
			if (listItems.isEmpty()) {
				return new RequestResponse(RequestResponse.OTHER_ERROR, "nothing to print");
			}
			return new RequestResponse();
		}

		@Override
		public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
			Collection listItems = mQueryResultsList.getItems();
			// Reads the list items again when the background step runs, so changes made after the
			// first check are included.
			mBuilder = new TaskPrintBuilder("List", listItems);
			mBuilder.createPrint();
			return new RequestResponse();
		}

		@Override
		public void afterBackgroundThread(ActionEvent e) {
			// mShowPreview picks between preview and direct printing of the built report.
			PrintManager.printReport(TaskQueryPanel.this, mBuilder, this.mShowPreview);
		}
	}

	/**
	 * Same flow as the full list action, using the "BriefList" builder name and the "Small" menu
	 * label.
	 */
	class PrintBriefTaskListAction extends AbstractThreadedAction {
		private static final long serialVersionUID = 1L;
		boolean mShowPreview;
		IPrintBuilder mBuilder;

		PrintBriefTaskListAction(boolean showPreview) {
			super(TaskQueryPanel.this, "Small " + sTaskTitleLabel + " List");
			this.mShowPreview = showPreview;
		}

		@Override
		public RequestResponse beforeBackgroundThread(ActionEvent e) {
			Collection listItems = mQueryResultsList.getItems();
			if (listItems.isEmpty()) {
				return new RequestResponse(RequestResponse.OTHER_ERROR, "nothing to print");
			}
			return new RequestResponse();
		}

		@Override
		public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
			Collection listItems = mQueryResultsList.getItems();
			mBuilder = new TaskPrintBuilder("BriefList", listItems);
			mBuilder.createPrint();
			return new RequestResponse();
		}

		@Override
		public void afterBackgroundThread(ActionEvent e) {
			PrintManager.printReport(TaskQueryPanel.this, mBuilder, this.mShowPreview);
		}
	}

}
