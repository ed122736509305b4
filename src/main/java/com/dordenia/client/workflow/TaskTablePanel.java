/*
 * Shows the tasks of one work order in a sortable Swing table and offers actions on them through a
 * right-click menu. setValues stores the patient and work order and fills the model, sorted by
 * creation time. The popup listener turns the selected view rows into model rows and builds a menu
 * whose entries depend on how many rows are selected and on their charged state. Each action
 * captures its tasks and model rows when the menu is built, sends requests or opens a dialog, and
 * on success writes the resulting task back into the model at those rows. Actions read mPatient
 * and mWorkOrder when they run, so those fields reflect the latest setValues call.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.VariformIntegration;
import com.dordenia.client.VariformIntegration.StartScanRequest;
import com.dordenia.client.VariformIntegration.StartScanResponse;
import com.dordenia.client.VariformIntegration.SubmitOrderRequest;
import com.dordenia.client.VariformIntegration.SubmitOrderResponse;
import com.dordenia.client.VariformIntegration.VariformResponse;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.TaskChargePanel;
import com.dordenia.client.billing.TaskCombinedChargePanel;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.AttachmentsPanel;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.ChargedStatusTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskExtendedDBKey;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

public class TaskTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so the label is shared by every panel. It supplies the first column title when a
	 * panel is built and appears in the dialog titles, which call getTitleLabel each time.
	 * setTitleLabel ignores null, so the label is never null.
	 */
	private static String sTitleLabel = "Task";
    
	public static void setTitleLabel(String titleLabel) {
		if (titleLabel != null) sTitleLabel = titleLabel;
	}

	public static String getTitleLabel() { return sTitleLabel; }

	
	
	
	/**
	 * Copied from sTitleLabel when the panel is constructed, so a later setTitleLabel call changes
	 * the column header only for panels created afterwards. The order must match CELL_RENDERERS
	 * and the column switch in getValueAt.
	 */
	private final String COLUMN_TITLES[] =
		{
			sTitleLabel, "Status", "H", "C", "Details", "Price", "Scheduled"
			};
		/**
		 * One renderer per column index, in the same order as COLUMN_TITLES. The array is static,
		 * so all panels share these renderer instances.
		 */
		private static final LookAndFeelTableCellRenderer CELL_RENDERERS[] =
		   {
			   LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 200),
			   LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 200),
			   new BooleanLookAndFeelTableCellRenderer(false),
			   new ChargedStatusTableCellRenderer(false),
			   LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 50, 700),
			   new MoneyTableCellRenderer(false, false),
			   new DateTableCellRenderer(false)
			   };

		 /**
		  * Null until setValues supplies a work order; the Add action checks it before use.
		  */
		 WorkOrder mWorkOrder;
		 Patient mPatient;
	  	LookAndFeelTable mTaskTable;
	  	Frame mParent;
	  	TaskTableModel mTableModel;

		/**
		 * Holds one Task per row in model order. The table may be sorted, so every caller converts
		 * view rows through the sorter model before indexing here.
		 */
		class TaskTableModel extends ItemTableModel<Task>
		{
	    private static final long serialVersionUID = 1L;

	    public TaskTableModel()
	    {
	    	super(Task.class);
	    }
	    
			public Object getValueAt(int row, int column)
			{
				// A row past the end yields an empty cell instead of an exception, for example
				// when a repaint follows a clear.
				if (row >= getRowCount())
						return null;
					Task entry = getItemAtRow(row);
		    	Object cellValue = null;
		    	switch (column)
		    	{
		    	case 0:
		        cellValue = entry.getTypeKey().getName();
		        break;
		    	case 1:
		    		cellValue = entry.getStatusKey().getName();
		    	break;
		      case 2:
		        // Wrapped as Boolean so the boolean renderer for column 2 and the charged-status
		        // renderer for column 3 receive an object they can display.
		        cellValue = new Boolean(entry.isHighPriority());
		        break;
		      case 3:
		      	cellValue = new Boolean(entry.isCharged());
		      	break;
		      case 4:
		      	cellValue = entry.getDetails();
		      	break;
		      case 5:
		        // Boxed as Integer for the money renderer.
		        cellValue = new Integer(entry.getUnitPrice());
		        break;
		      case 6:
		      	cellValue = entry.getDateScheduled();
		      	break;
		      // Any column outside 0 to 6 shows an empty cell.
		      default:
		        break;
		      }
		    return cellValue;
			}
			
			/**
			 * The column count follows the titles array, so adding a column means extending
			 * COLUMN_TITLES, CELL_RENDERERS and the switch together.
			 */
			public int getColumnCount() { return COLUMN_TITLES.length; }
		}
	  
	  
	  public TaskTablePanel(Frame parent)
	  {
	  	super(new BorderLayout(1, 3));
	  	mParent = parent;
	  	
	  	mTableModel = new TaskTableModel();
			mTaskTable = new LookAndFeelTable(mTableModel,
					mTableModel.createColumnModel(CELL_RENDERERS, null, 
				COLUMN_TITLES, false, 60), 50);
		  // The listener only builds and shows the menu. Every action it offers receives model
		  // rows captured at this moment, not view rows.
		  MouseListener mouseListener = new MousePopupEventListener() {
	  				
				protected void popUp(MouseEvent event) {
					int[] rows = mTaskTable.getSelectedRows();
					JPopupMenu menu;
					// The rows[0] >= 0 test treats a selection that reports a negative index the
					// same as no selection at all.
					if (rows.length != 0 && rows[0] >= 0) {
						// Converts the view indices to model indices because sorting can reorder
						// the rows. For example, view row 0 may hold model row 4 after a sort.
						int modelRows[] = mTaskTable.getSorterModel().modelIndices(rows);
						menu = createItemSelectedMenu(modelRows);
					} else {
						// With nothing selected, the menu offers only Add.
						menu = new InternalPopUpMenu();
						addBasicPopupMenuOption(menu);
					}
					menu.show(TaskTablePanel.this, event.getX(), event.getY());
					// Consuming the event keeps other listeners on the table from handling the
					// same popup trigger.
					event.consume();
				}
	  				
	  		};
	  		mTaskTable.addMouseListener(mouseListener);
	  		
	  		add(mTaskTable.getScrollPane(),BorderLayout.CENTER);
	  }
	  
	  
    /**
     * A null key clears the selection. Otherwise the method scans model rows from the last to the
     * first and selects and scrolls to the first match by ID. If no row matches, the selection is
     * left as it was.
     */
    public void setSelected(TaskDBKey taskKey)
    {
    	if (taskKey == null)
    	{
    		mTaskTable.getSelectionModel().clearSelection();
    		return;
    	}
    	int id = taskKey.getID();
    	Task[] tasks = mTableModel.getItems();
    	for (int modelRow = tasks.length - 1; modelRow >= 0; --modelRow)
    		if (tasks[modelRow].getID() == id)
    		{
    			int row = mTaskTable.getSorterModel().modelIndexToViewIndex(modelRow);
    			mTaskTable.getSelectionModel().setSelectionInterval(row, row);
    			mTaskTable.scrollToRow(row);
    			return;
    		}
    }
    
    /**
     * Uses the table's first selected view row, so with a multi-row selection only that row's task
     * is returned. Returns null when nothing is selected.
     */
    public Task getSelectedValue()
    {
      int row = mTaskTable.getSelectedRow();
      if (row < 0)
        return null;
  		int modelRow = mTaskTable.getSorterModel().modelIndex(row);
      return mTableModel.getItemAtRow(modelRow);
    }
    
    public void addRowSelectionListener(ListSelectionListener listener)
    {
      mTaskTable.getSelectionModel().addListSelectionListener(listener);
    }
    
    public void addTableModelListener(TableModelListener listener)
    {
      mTableModel.addTableModelListener(listener);
    }
    
    /**
     * Add is the first entry in every popup, whatever the selection.
     */
    void addBasicPopupMenuOption(JPopupMenu menu)
    {
    	menu.add(this.createAddAction());
    }
    
    /**
     * With more than one row selected, the menu adds Reverse Charge only when every task is
     * charged and Combined Charge only when none is. For example, two charged tasks and one
     * uncharged task set both flags to false, so the menu keeps only Add.
     */
    protected JPopupMenu createItemSelectedMenu(int[] modelRows) {
    	JPopupMenu menu;
    	menu = new InternalPopUpMenu();
    	addBasicPopupMenuOption(menu);
    	if (modelRows.length != 1) {
    		boolean allCharged = true, allNotCharged = true;
    		Task[] selectedTasks = new Task[modelRows.length];
    		
    		for (int i = 0; i < selectedTasks.length; ++i) {
    			selectedTasks[i] = mTableModel.getItemAtRow(modelRows[i]);
    			allCharged = allCharged && selectedTasks[i].isCharged();
    			allNotCharged = allNotCharged && !selectedTasks[i].isCharged();
    		}
    		if (allCharged) {
    			menu.addSeparator();
    			menu.add(this.createReverseChargeAction(selectedTasks, modelRows));
    		} else if (allNotCharged) {
    			menu.addSeparator();
    			menu.add(this.createPostAction(selectedTasks, modelRows));
    		}
    		return menu;
    	}
  		// A single selection gets Edit, Attachments (when permitted), Delete, Print Preview,
  		// Print, and either Charge or Reverse Charge depending on the charged flag.
  		Task selectedTask = mTableModel.getItemAtRow(modelRows[0]);
    	menu.addSeparator();
    	menu.add(this.createEditAction(selectedTask, modelRows[0]));
			// Attachments appears only when the read-authorisation check passes for a freshly
			// created document key.
			if(UtilityClient.checkAuthForReadByPatient(new ExternalDocumentDBKey()))
				menu.add(this.createDocumentsAction(selectedTask));
    	menu.add(this.createDeleteAction(selectedTask, modelRows[0]));
    	menu.add(this.createPrintAction(selectedTask, true));
    	menu.add(this.createPrintAction(selectedTask, false));
    	if (selectedTask.isCharged()) {
    		menu.add(this.createReverseChargeAction(selectedTask, modelRows[0]));
    	} else {
    		menu.add(this.createChargeAction(selectedTask, modelRows[0]));
    	}
    	// Scan actions are offered only for task types that track an external order and only while
    	// the task is in its default status.
    	if (isExternalOrderTask(selectedTask) &&
    			selectedTask.getStatusKey().isDefault()) {
    		menu.addSeparator();
    		// An existing order file switches the entry from Start Scan to Reorder.
    		if (containsExternalOrderFile(selectedTask)) {	        		
        	menu.add(this.createReorderAction(selectedTask));
    		} else {
        	menu.add(this.createStartScanAction(selectedTask));
    		}
    	}
    	return menu;
    }
    
    /**
     * Looks up the task type each time the menu is built. A failed lookup counts as not an
     * external-order task, so the scan entries are simply left out.
     */
    private boolean isExternalOrderTask(Task task) {
    	RequestResponse resp = WorkFlowClient.getTaskType(task.getTypeKey());
    	if (!resp.isOkay()) return false;
    	TaskType taskType = (TaskType)resp.getDetail();
    	return taskType.isTracksExternalOrder();
    }
    
    /**
     * Compares the exact file name, case-sensitively, against each attached external document key.
     * The method returns on the first match.
     */
    private boolean containsExternalOrderFile(Task task) {
    	for (ExternalDocumentExtendedDBKey docKey : task.getExternalDocumentKeys()) {
    		if ("order.vzip".equals(docKey.getExternalFileName())) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Base class for the Variform3D actions. actionPerformed marks the UI busy, then runs the
     * subclass's sendRequest on a new thread so the event thread is not blocked while the external
     * program responds.
     */
    private abstract class VariformAction extends AbstractAction {
    	private static final long serialVersionUID = 1L;
    	
    	protected final Task mTask;
    	
    	public VariformAction(String name, Task task) {
    		super(name);
    		mTask = task;
    	}
    	
    	public void actionPerformed(ActionEvent e) {
    		BusyComponent.startBusy();
  			new Thread() {
  				public void run() {
  	    		try {
  	    			// Any exception from sendRequest, including the RuntimeExceptions thrown by
  	    			// the helper methods below, skips the status check and lands in one of the
  	    			// catch blocks.
  	    			final VariformResponse resp = sendRequest();
  	    			SwingUtilities.invokeLater(new Runnable() {
									public void run() {
  			    			// A response that is not okay is logged with its HTTP status on the
  			    			// event thread. Any user-facing message comes from sendRequest itself.
  			    			if (!resp.isOkay()) {
  			    				SchedulingClient.printMessage("Variform3D returned HTTP status " + resp.getResponseCode());
  			    			}
									}
  	    			});
  	    		} catch (ConnectException ex) {
  	    			ex.printStackTrace();
  	    			// A refused connection gets its own message pointing at the local Variform3D
  	    			// installation. Every other exception is shown through the generic handler.
  	    			ExceptionHandler.showMessage(mParent, "Please check that Variform3D is installed and running on this computer.");
  	    		} catch (Exception ex) {
  	    			ex.printStackTrace();
  	    			ExceptionHandler.showMessage(mParent, ex);
  	    		} finally {
  	    			// endBusy runs in the finally block through invokeLater, so each startBusy is
  	    			// balanced on the event thread whether the request succeeded or threw.
  	    			SwingUtilities.invokeLater(new Runnable() {
									public void run() {
  	  	    			BusyComponent.endBusy();
									}
  	    			});
  	    		}
  				}
  			}.start();
    	}
    	
    	/**
    	 * Runs on the background thread. Implementations build and send the request and return the
    	 * response for the status check in actionPerformed.
    	 */
    	public abstract VariformResponse sendRequest() throws Exception;
    	
    	/**
    	 * Finds the first status whose name equals "Scan Requested", ignoring case, sets it on the
    	 * task and saves the task. Either failure shows a message and throws, which aborts the
    	 * rest of sendRequest.
    	 */
    	protected void updateTaskStatus() {
    		Collection<TaskStatusType> allTaskStatusTypes = WorkFlowClient.getTaskStatusTypes();
    		TaskStatusType scanRequested = null;
    		for (TaskStatusType statusType : allTaskStatusTypes) {
    			if (statusType.getName().equalsIgnoreCase("Scan Requested")) {
    				scanRequested = statusType;
    				break;
    			}
    		}
  			if (scanRequested == null) {
  				ExceptionHandler.showMessage(mParent, "Error: task status type 'Scan Requested' could not be found.");
  				throw new RuntimeException("Error: task status type 'Scan Requested' could not be found.");
  			}
  			// The status key is changed on the shared Task object before the update request is
  			// sent.
  			mTask.setStatusKey(scanRequested.getDBKey());
    		RequestResponse response = SchedulingClient.issueRequest(new WorkFlowCRG.UpdateTaskCR(mTask));
    		if (!response.isOkay()) {
    	    ExceptionHandler.showMessage(mParent, response);
    	    throw new RuntimeException("could not update task status");
    		}
    	}
    	
    	/**
    	 * Registers the task's external order and returns the tracking URL that the server sends
    	 * back as the response detail. On failure it shows a message and throws.
    	 */
    	protected String requestOrderTrackingUrl() {
    		RequestResponse response = SchedulingClient.issueRequest(new WorkFlowCRG.RegisterExternalOrderCR(mTask.getDBKey()));
    		if (!response.isOkay()) {
    	    ExceptionHandler.showMessage(mParent, response);
    	    throw new RuntimeException("could not get order tracking URL");
    		}
    		return (String)response.getDetail();
    	}
    	
    	/**
    	 * Reads the treatment plan referenced by the task and returns its patient weight. A failed
    	 * read throws without showing a message, so the user sees the generic exception message
    	 * from actionPerformed.
    	 */
    	protected String getPatientWeight() {
    		UtilCRG.ReadObjectCR req = new UtilCRG.ReadObjectCR(mTask.getTreatmentPlanKey());
    		RequestResponse resp = SchedulingClient.issueRequest(req);
    		if (!resp.isOkay()) {
    			throw new RuntimeException("could not load treatment plan from task");
    		}
    		TreatmentPlan tPlan = (TreatmentPlan)resp.getDetail();
    		return tPlan.getPatientWeight();
    	}
    }
    
    /**
     * Start Scan: gets a tracking URL, collects the patient name, weight and technician, and sends
     * a start-scan request. On success it moves the task to Scan Requested and updates the
     * patient's task keys. mPatient must be set.
     */
    private Action createStartScanAction(final Task task) {
    	return new VariformAction("Start Scan", task) {
  			private static final long serialVersionUID = 1L;
  			
  			public VariformResponse sendRequest() throws Exception {
    			String orderTrackingUrl = requestOrderTrackingUrl();
    			String patientName = mPatient.getFirstName() + " " + mPatient.getLastName();
    			String patientWeight = getPatientWeight();
    			// A blank weight is sent as null. For example, "  " becomes null, while "70" is
    			// kept as it is.
    			if (patientWeight != null && patientWeight.trim().length() == 0) patientWeight = null;
    			String technicianName = null;
    			// The technician name is taken from the key itself and stays null when the task
    			// has no technician.
    			if (mTask.getTechnicianKey() != null) technicianName = mTask.getTechnicianKey().getName();
    			StartScanResponse resp = (StartScanResponse)VariformIntegration.send(
    					new StartScanRequest(orderTrackingUrl, patientName, patientWeight, null,
    							technicianName));
    			if (resp.isOkay()) {
    				updateTaskStatus();
    				updateActivePatientList(task);
    			} else {
    				// SCAN_IN_PROGRESS gets a specific message asking the user to close open work
    				// in Variform3D. Every other error type gets a general message, and both cases
    				// are logged with type and details.
    				switch (resp.getErrorType()) {
    				case SCAN_IN_PROGRESS:
	    				ExceptionHandler.showMessage(mParent, "Please finish and close any files or operations currently in progress in Variform3D, and try again.");
	    				break;
    				default:
    					ExceptionHandler.showMessage(mParent, "An error occurred while starting Variform3D.");
    					break;
    				}
    				SchedulingClient.printMessage("Variform3D error type: " + resp.getErrorType());
    				SchedulingClient.printMessage("Variform3D error details: " + resp.getErrorDetails());
    			}
    			// The response is returned even on error, so actionPerformed also logs its HTTP
    			// status when it is not okay.
    			return resp;
    		}
    	};
    }
    
    /**
     * Reorder: submits an order whose previous-file address is derived from the tracking URL. For
     * a tracking URL U, the second argument is U + "/getPreviousOrderFile".
     */
    private Action createReorderAction(Task t) {
    	return new VariformAction("Reorder", t) {
  			private static final long serialVersionUID = 1L;

  			public VariformResponse sendRequest() throws Exception {
    			String orderTrackingUrl = requestOrderTrackingUrl();
    			String patientName = mPatient.getFirstName() + " " + mPatient.getLastName();
    			SubmitOrderResponse resp = (SubmitOrderResponse)VariformIntegration.send(
    					new SubmitOrderRequest(orderTrackingUrl, orderTrackingUrl + "/getPreviousOrderFile", patientName));
    			// On success the same follow-up as Start Scan runs: the status moves to Scan
    			// Requested and the patient's task keys are updated.
    			if (resp.isOkay()) {
    				updateTaskStatus();
    				updateActivePatientList(mTask);
    			} else {
    				switch (resp.getErrorType()) {
    				case SCAN_IN_PROGRESS:
	    				ExceptionHandler.showMessage(mParent, "Please finish and close any files or operations currently in progress in Variform3D, and try again.");
	    				break;
    				default:
    					ExceptionHandler.showMessage(mParent, "An error occurred while starting Variform3D.");
    					break;
    				}
    				SchedulingClient.printMessage("Variform3D error type: " + resp.getErrorType());
    				SchedulingClient.printMessage("Variform3D error details: " + resp.getErrorDetails());
    			}
    			return resp;
  			}
    	};
    }
  		
  		/**
  		 * Opens a non-modal attachments dialog for the task.
  		 */
  		private Action createDocumentsAction(final Task selectedTask)
  		{
  			return new AbstractAction("Attachments")
  			{
  				private static final long serialVersionUID = 1L;
  				
  				public void actionPerformed(ActionEvent e)
  				{
  					final AttachmentsPanel apptPanel = new AttachmentsPanel(
  						selectedTask.getDBKey(),
  						null, null, mParent);
  					apptPanel.setChargeOnOpenProcedureKey(null);
  					StringBuffer buf = new StringBuffer(50);
  					buf.append("Task Attachments for ");
  					// The dialog title uses the patient's first, middle and last names when a
  					// patient is set, and otherwise the task type name.
  					if(mPatient == null)
  						buf.append(selectedTask.getTypeKey().getName());
  					else
  					{
  						PersonalName name = mPatient.getPersonalName();
  						buf.append(name.getFirst());
  						buf.append(' ');
  						buf.append(name.getMiddle());
  						buf.append(' ');
  						buf.append(name.getLast());
  					}
  					// The dialog is parented to the appointment manager's main frame rather than
  					// to mParent.
  					new ActionPanelDialog(
  						AppointmentManagerGUI.getInstance().getMainFrame(),
  						buf.toString(), apptPanel, null, false, false);
  				}
  			};
  		}
  		
  		private Action createChargeAction(final Task selectedTask, final int modelRow) {
  			return new AbstractAction("Charge")
  			{
  				private static final long serialVersionUID = 1L;
  				
  				public void actionPerformed(ActionEvent e) {
  					if (selectedTask == null) ExceptionHandler.showMessage(mParent, "no task selected");
  					if (selectedTask.isCharged()) ExceptionHandler.showMessage(mParent, "task already charged");

  					// The charge panel works from the task's key. On success the after-action
  					// takes the task from the panel, marks it charged, replaces it at the captured
  					// model row and reselects that row in view order.
  					final TaskChargePanel panel = new TaskChargePanel(mParent, selectedTask.getDBKey());
  					IAfterAction afterAction =
  						new AfterActionAdapter() {
  					  public void performSuccessUIAction(RequestResponse actionResponse) {
  					  	Task task = panel.getTask();
  					  	task.setCharged(true);
  					  	mTableModel.replaceItem(modelRow, task);
  					  	int selectedRow = mTaskTable.getSorterModel().modelIndexToViewIndex(modelRow);
	            			mTaskTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
  					  }
  					};
  					// The dialog colours come from the payers module's look-and-feel defaults.
  					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
  					Color hiColor = lnfDefaults.hiBackground();
  					Color loColor = lnfDefaults.lowBackground();
  					
  					new ActionPanelDialog(mParent, "Charge " + getTitleLabel(), panel, afterAction, true, true, hiColor, loColor);
  				}
  			};
  		}
    	
    	/**
    	 * Single-task form: the confirmation message names the task type, and the task and its row
    	 * are wrapped in one-element arrays.
    	 */
    	private Action createReverseChargeAction(final Task selectedTask, final int modelRow)
    	{
    		String taskName = selectedTask.getTypeKey().getName();
    		String confirmationMessage = "Reverse charge of " + taskName + "?";
    	
    		return createReverseChargeAction(new Task[] { selectedTask }, new int[] { modelRow }, confirmationMessage);
    	}

    	/**
    	 * Multi-task form with a generic confirmation message.
    	 */
    	private Action createReverseChargeAction(final Task[] selectedTasks, final int[] modelRows)
    	{
    		String confirmationMessage = "Reverse charge of selected tasks?";
    	
    		return createReverseChargeAction(selectedTasks, modelRows, confirmationMessage);
    	}
    	
    	/**
    	 * After the user confirms, cancels the charges owned by the selected tasks for the current
    	 * patient. On success every row in the table is re-read from the server, not only the
    	 * selected ones, so all charged flags reflect the server's state.
    	 */
    	private Action createReverseChargeAction(final Task[] selectedTasks, final int[] modelRows, final String confirmationMessage)
    	{
    		return new AbstractAction("Reverse Charge")
    		{
				private static final long serialVersionUID = 1L;
				
				public void actionPerformed(ActionEvent e)
    			{
    				String title = "Reverse Charge Confirmation";
    				int result = JOptionPane.showConfirmDialog(
    					mParent, confirmationMessage, title, JOptionPane.OK_CANCEL_OPTION);
    				if(result == JOptionPane.OK_OPTION)
    				{
    					TaskDBKey[] taskKeys = new TaskDBKey[selectedTasks.length];
    					
    					for(int i = 0; i < selectedTasks.length; i++) {
    						taskKeys[i] = selectedTasks[i].getDBKey();
    					}
    					
    					// mPatient must be set here, because its key identifies the charge owner.
    					RequestResponse response = BillingClient.issueRequest(
    							new BillingCRG.CancelChargesByOwnerCR(mPatient.getDBKey(), taskKeys));
    					if (response.isOkay())
    					{
    						// reload every task so the table shows the current charge state
    						int taskCount = mTableModel.getRowCount();
    						for(int i = 0; i < taskCount; i++)
								{
									Task next = mTableModel.getItemAtRow(i);
									// A failed re-read shows a message naming that task's type and
									// moves on, leaving the old row in place.
									response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(next.getDBKey()));
									if(response.isOkay())
									{
										Task task = (Task)response.getDetail();
										mTableModel.replaceItem(i, task);
									}
									else
										ExceptionHandler.showMessage(mParent, "task " + next.getTypeKey().getName(),
											response);
								}
    					} else ExceptionHandler.showMessage(mParent, response);
    				}
    			}
    		};
    	}
    	
    	/**
    	 * Combined Charge: opens one charge panel for all the selected task keys.
    	 */
    	private Action createPostAction(final Task[] selectedTasks, final int[] modelRows)
    	{
    		return new AbstractAction("Combined Charge")
    		{
				private static final long serialVersionUID = 1L;
				
				public void actionPerformed(ActionEvent e)
    			{
    				TaskDBKey[] taskKeys = new TaskDBKey[selectedTasks.length];
    				for (int i = 0; i < taskKeys.length; ++i) {
    					taskKeys[i] = selectedTasks[i].getDBKey();
    				}
    				final TaskCombinedChargePanel panel = new TaskCombinedChargePanel(mParent, taskKeys);
    				IAfterAction afterAction =
    					new AfterActionAdapter() {
    				// On success the local Task objects are marked charged and written back at
    				// their captured model rows without being re-read from the server.
    				public void performSuccessUIAction(RequestResponse actionResponse) {
    					for (int i = 0; i < selectedTasks.length; ++i) {
    						selectedTasks[i].setCharged(true);
    						mTableModel.replaceItem(modelRows[i], selectedTasks[i]);
    					}
    				}
    				};
    				LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
    				Color hiColor = lnfDefaults.hiBackground();
    				Color loColor = lnfDefaults.lowBackground();
    				
    				new ActionPanelDialog(mParent, "Charge Multiple " + getTitleLabel() + "s", panel, afterAction, true, true, hiColor, loColor);
    			}
    		};
    	}
    	
  		/**
  		 * After confirmation, deletes the task on the server. Only on success does it remove the
  		 * task's key from the patient through PatientClient and then delete the captured model
  		 * row. mPatient must be set.
  		 */
  		private Action createDeleteAction(final Task selectedTask, final int modelRow)
  		{
  			return new AbstractAction("Delete")
  			{
  				private static final long serialVersionUID = 1L;
  				
  				public void actionPerformed(ActionEvent e)
  				{
  					String message = selectedTask.getTypeKey().getName() + " " + getTitleLabel();
  					int result = DeleteConfirmationDialog.show(message, mParent);
  					if (result == JOptionPane.OK_OPTION)
  					{
  						RequestResponse response = SchedulingClient.issueRequest(
  							new UtilCRG.DeleteObjectCR(selectedTask.getDBKey()));
  						if (response.isOkay())
  						{
  				  		PatientDBKey patientKey = 
                 mPatient.getDBKey();
							TaskExtendedDBKey taskKey = selectedTask.getExtendedDBKey();
  				  		PatientClient.updateKeyRemoveTask(patientKey, taskKey);
  							mTableModel.deleteItem(modelRow);
  						}
  						else
  							ExceptionHandler.showMessage(mParent, response);					
  					}
  				}
  			};
  		}
  	  
  		/**
  		 * Does nothing without a patient. A task with no appointment key is added to the patient's
  		 * task keys, and one with an appointment key is removed from them.
  		 */
  		void updateActivePatientList(Task task) {
  			if (mPatient == null) return;
  			
  			PatientDBKey patientKey = mPatient.getDBKey();
  			TaskExtendedDBKey taskKey = task.getExtendedDBKey();
      	if (task.getAppointmentKey() == null) {
      		PatientClient.updateKeyAddTask(patientKey, taskKey);
      	} else {
      		PatientClient.updateKeyRemoveTask(patientKey, taskKey);              		
      	}
  		}

  		/**
  		 * Threaded print action. The background step re-reads the task from the server and builds
  		 * a "BriefReport" print from the current work order, patient and fresh task. The after
  		 * step prints it, with or without preview.
  		 */
  		private Action createPrintAction(final Task selectedTask, final boolean showPreview){
				AbstractThreadedAction action =
					new AbstractThreadedAction(mParent, showPreview ? "Print Preview" : "Print") {
					private static final long serialVersionUID = 1L;
						
					// Carries the builder from the background step to afterBackgroundThread.
					IPrintBuilder mBuilder;
						
					public RequestResponse beforeBackgroundThread(ActionEvent e) {
						return new RequestResponse();
					}
						
					public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
						RequestResponse response = SchedulingClient.issueRequest(
								new UtilCRG.ReadObjectCR(selectedTask.getDBKey()));
						// A failed read returns that response right away, before any builder is
						// created.
						if (!response.isOkay()) return response;
						Task task = (Task)response.getDetail();
							
						mBuilder = new TaskPrintBuilder("BriefReport", mWorkOrder, mPatient, task);

						mBuilder.createPrint();
							
						return new RequestResponse();
					}
					
					public void afterBackgroundThread(ActionEvent e) {
						PrintManager.printReport(mParent, mBuilder, showPreview);
					}

				};
				
				return action;
			}
  		  		
  		/**
  		 * Opens the task editor. The prerequisite candidates are every other task currently in the
  		 * table, compared with equals.
  		 */
  		private Action createEditAction(final Task selectedTask, final int modelRow)
  		{
  			return new AbstractAction("Edit")
  			{
  				private static final long serialVersionUID = 1L;
  				
  				public void actionPerformed(ActionEvent e)
  				{
  					Collection<Task> potentialPrerequisites = new ArrayList<Task>();
  					Task[] tasks = mTableModel.getItems();
  					for (int i = 0; i < tasks.length; ++i) {
  						Task next = tasks[i];
  						if (!next.equals(selectedTask)) {
  							potentialPrerequisites.add(next);
  						}
  					}
  					final TaskPanel panel = new TaskPanel(potentialPrerequisites, selectedTask.getDBKey());
  					final PersonalName patientName = (mPatient == null) ? null : mPatient.getPersonalName();
  					StringBuffer titleBuf = new StringBuffer();
  					titleBuf.append("Edit ");
  					titleBuf.append(getTitleLabel());
  					if (patientName != null) {
  						titleBuf.append(" for ");
  						titleBuf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
  					}
  					
  					IAfterAction afterAction =
  						new AfterActionAdapter() {
  							// the work order shown when the dialog opened
  							final WorkOrder mDialogWorkOrder = mWorkOrder;
  					  public void performSuccessUIAction(RequestResponse actionResponse) {
  					  	Task editedTask = (Task)actionResponse.getDetail();
  					  	updateActivePatientList(editedTask);
  					  	// The comparison is by reference. If another work order is now shown, the
  					  	// table is left alone, but the patient's task keys are still updated.
  					  	if (mDialogWorkOrder == mWorkOrder) {
  					  		mTableModel.replaceItem(modelRow, editedTask);
    		  			int selectedRow = mTaskTable.getSorterModel().modelIndexToViewIndex(modelRow);
    		  			mTaskTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
  					  	}
  					  }
  					};
  					
  					ActionPanelDialog.createInstance(TaskTablePanel.this, titleBuf.toString(), panel, afterAction, false, true);
  				}
  			};
  		}
  		
  		/**
  		 * Opens the editor for a new task in the current work order. Without a work order it only
  		 * shows a message.
  		 */
  		private Action createAddAction()
  		{
  			return new AbstractAction("Add")
  			{
  				private static final long serialVersionUID = 1L;
  				
  				public void actionPerformed(ActionEvent e)
  				{
  					if(mWorkOrder == null) {
  						ExceptionHandler.showMessage(mParent, WorkOrderTablePanel.getTitleLabel() + " not selected");
  						return;
  					}
  					// The in-house professional defaults to the treatment plan's managing provider
  					// and falls back to the patient's in-house professional when that provider is
  					// null.
  					ResourceDBKey inProKey = 
  						mWorkOrder.getTreatmentPlanExtendedDBKey().getManagingProviderKey();

  					if (inProKey == null && mPatient != null) {
  						inProKey = mPatient.getInHouseProfessionalKey();
  					}
  					
  					// Every task currently in the table is offered as a possible prerequisite.
  					Collection<Task> potentialPrerequisites = 
  						new ArrayList<Task>(Arrays.asList(mTableModel.getItems()));

  					WorkOrderDBKey woKey = (mWorkOrder == null) ? null : mWorkOrder.getDBKey();
  					TreatmentPlanExtendedDBKey tPlanKey = 
  						(mWorkOrder == null) ? null : mWorkOrder.getTreatmentPlanExtendedDBKey();
  					final TaskPanel panel = new TaskPanel(potentialPrerequisites, inProKey, woKey, tPlanKey);
  					final PersonalName patientName = (mPatient == null) ? null : mPatient.getPersonalName();
  					StringBuffer titleBuf = new StringBuffer();
  					titleBuf.append("Create ");
  					titleBuf.append(getTitleLabel());
  					if (patientName != null) {
  						titleBuf.append(" for ");
  						titleBuf.append(PersonalNameTableCellRenderer.renderName(patientName, false));
  					}
  					
  					IAfterAction afterAction =
  						new AfterActionAdapter() {
  							// the work order shown when the dialog opened
  							final WorkOrder mDialogWorkOrder = mWorkOrder;
  					  public void performSuccessUIAction(RequestResponse actionResponse) {
  					  	Task newTask = (Task)actionResponse.getDetail();
  					  	updateActivePatientList(newTask);
  					  	// The new row is added, then located in the model and selected in view
  					  	// order, but only if the same work order is still displayed.
  					  	if (mDialogWorkOrder == mWorkOrder) {
  					  		mTableModel.addItem(newTask);
    		  			int modelRow = mTableModel.getRowOfItem(newTask);
    		  			int row = mTaskTable.getSorterModel().modelIndexToViewIndex(modelRow);
    		  			mTaskTable.getSelectionModel().setSelectionInterval(row, row);
  					  	}
  					  }
  					};
  					
  					ActionPanelDialog.createInstance(TaskTablePanel.this, titleBuf.toString(), panel, afterAction, false, true);
  				}
  			};
  		}
  		
  		/**
  		 * A null work order empties the table. Otherwise the task array is sorted in place by
  		 * creation date and time before it becomes the model's contents.
  		 */
  		public void setValues(Patient patient, WorkOrder workOrder) {
  			mPatient = patient;
  			mWorkOrder = workOrder;
  			if (workOrder == null)
  				mTableModel.clear();
  			else
  			{
  				Task[] tasks = workOrder.getTaskArray();
  				Arrays.sort(tasks, PersistentObject.BY_CREATION_DATE_TIME);
  				mTableModel.setItems(tasks);
  			}
  		}
  		
  		/**
  		 * Replaces the row whose key matches the updated task. Null tasks and tasks not found in
  		 * the table are ignored.
  		 */
  		public void receiveUpdatedTask(Task updatedTask) {
    		if(updatedTask == null)
    			return;
    		TaskDBKey taskKey = updatedTask.getDBKey();
    		int row = mTableModel.getItemRowForKey(taskKey);
    		if(row >= 0)
    			mTableModel.replaceItem(row, updatedTask);
    	}
}
