package com.dordenia.client.patient;

import com.dordenia.client.appointment.AppointmentTablePanelMin;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The TreatmentPlanFlowDownPanelMin is a JPanel containing a JTabbedPane
 * with a single Appointments tab, which shows the appointments of the
 * selected treatment plan.
 * <p>
 * The main public method is:
 * <ul>
 * <li> setPatient -- Shows the appointments of the given patient's most
 * recent treatment plan.
 * </ul>
 */
public class TreatmentPlanFlowDownPanelMin extends JPanel implements ITreatmentPlanFlowDownPanel {
	
	private static final long serialVersionUID = 1L;
	/** Constant id for initial appointment view */
	private final String APPOINTMENT_TAB_TITLE = "Appointments";
	
	/** tab containing the appointments & related materials */
	JTabbedPane mTabPane = new JTabbedPane();
	
	/** container for appointment panel */
	JPanel mAppointmentsPanel = null;
	
	/**
	 * Created by createLayout during construction, so it is set before any setter can run.
	 */
	AppointmentTablePanelMin mAppointmentTablePanel;
	Patient mPatient = null;
	Frame mParent;
	
	/**
	 * Constructor that calls private methods to build the panel contents and add listeners.
	 */
	public TreatmentPlanFlowDownPanelMin(Frame parent) {

		super();
		mParent = parent; // save the parent for later reference.
		
		// Must run before any setter, since they all use the table panel created here.
		createLayout(parent);
		addListeners(parent);
	}
	
	/**
	 * Only this panel is toggled; Swing does not pass this on to the child table.
	 */
	public void setEnabled(boolean enable){		
		super.setEnabled(enable);		
	}
	
	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#setPatient(
	 * 	com.dordenia.remote.patient.Patient, boolean)
	 */
	public RequestResponse setPatient(Patient patient, boolean recentPlanFirst) {
		RequestResponse response;
		
		// Stored before the lookup, so getPatient returns this patient even if the lookup fails.
		mPatient = patient;
		if (patient == null) {
			//Nullify the current records
			mAppointmentTablePanel.setAppointments(null);
			return new RequestResponse();//Null request complete
		}	
		response = PatientClient.getPatientExtendedKey(patient == null ? null : patient.getDBKey());
	
		
		// On failure the table still shows the previously selected plan's appointments.
		if(!response.isOkay()){
			return response;
		}
		
		//Set the patient's current/most recent Treatment Plan as the selected Treatment Plan
		PatientExtendedDBKey patKey = (PatientExtendedDBKey)response.getDetail();
		// A null plan key clears the table.
		setSelectedTreatmentPlan(patKey.getAppointmentParameters().getMostRecentTreatmentPlanKey());

		// This is the patient lookup response. Appointment errors are shown in a message instead.
		return response;
	}
	
	/**
	 * Sets the current/selected treatment plan by key.
	 * @param planKey selected treatment plan, may be <code>null</code>
	 */
	public void setSelectedTreatmentPlan(TreatmentPlanDBKey planKey) {
		refreshAppointmentTable(planKey);
	}
	
	/**
	 * Sets the current/selected treatment plan.
	 * @param plan selected treatment plan, may be <code>null</code>
	 */
	public void setSelectedTreatmentPlan(TreatmentPlan plan) {
		// The cast picks the key overload; a bare null would be ambiguous between the two.
		if (plan == null) {
			setSelectedTreatmentPlan((TreatmentPlanDBKey)null);
		} else {
			setSelectedTreatmentPlan(plan.getDBKey());			
		}
	}
	
	/**
	 * Sets the selection in the table to the specified appointment.
	 * @param appointmentKey new selection, may be <code>null</code>
	 */
	public void setSelectedAppointment(AppointmentDBKey appointmentKey) {
		mAppointmentTablePanel.setSelected(appointmentKey);
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#setSelectedWorkOrder(
	 * 	com.dordenia.remote.workflow.WorkOrderDBKey)
	 */
	public void setSelectedWorkOrder(WorkOrderDBKey workOrderKey) {
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#setSelectedTask(
	 * 	com.dordenia.remote.workflow.TaskDBKey)
	 */
	public void setSelectedTask(TaskDBKey taskKey) {
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#showWorkOrderTab()
	 */
	public void showWorkOrderTab() {
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#showAppointmentTab()
	 */
	public void showAppointmentTab() {
	}
	
	/**
	 * Returns the patient currently displayed in this panel.
	 * @return patient currently displayed, may be <code>null</code>
	 */
	Patient getPatient() {
		return mPatient;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#getSelectedWorkOrder()
	 */
	public WorkOrder getSelectedWorkOrder() {
		// This panel holds no work orders or tasks.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#getSelectedTask()
	 */
	public Task getSelectedTask() {
		return null;
	}
	
	/**
	 * Inserts the appointment table into the JPanel area.
	 */
	private void createLayout(Frame parent) {
		
		// Spacer panel at the top
		JPanel treatmentPanel = new JPanel();
		treatmentPanel.setLayout(new BoxLayout(treatmentPanel, BoxLayout.X_AXIS));
		treatmentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// The spacer holds only struts, 1 and 5 pixels wide, inside a 2-pixel border.
		treatmentPanel.add(Box.createHorizontalStrut(1));
		treatmentPanel.add(Box.createHorizontalStrut(5));


		// Set up the Appointment panel area which is a JPanel in the JTabbed Pane. 
		mAppointmentsPanel = new JPanel();
		mAppointmentTablePanel = new AppointmentTablePanelMin(parent);
		mAppointmentsPanel.setLayout(new BoxLayout(mAppointmentsPanel, BoxLayout.X_AXIS));
		mAppointmentsPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		mAppointmentsPanel.add(Box.createHorizontalStrut(1));
		mAppointmentsPanel.add(mAppointmentTablePanel);
		mAppointmentsPanel.add(Box.createHorizontalStrut(5));
		// This is the only tab, which is why the show*Tab methods do nothing.
		mTabPane.addTab(APPOINTMENT_TAB_TITLE, mAppointmentsPanel);	

		
		// Layout complete.  
		this.setLayout(new BorderLayout(1, 1));
		this.add(treatmentPanel, BorderLayout.NORTH);
		this.add(mTabPane, BorderLayout.CENTER);
	}
	
	/**
	 * Adds the listeners for this panel; there are none.
	 */
	private void addListeners(Frame parent) {
	}
	
	/**
	 * Handles refreshing the appointment table.
	 * If <code>planKey</code> is non-null, that treatment plan's appointments are displayed;
	 * otherwise an empty table is displayed. A blank table is also displayed if
	 * the client fails to retrieve appointments from the server. 
	 * 
	 * @param planKey treatment plan to display appointments, may be <code>null</code> to display nothing
	 */
	private void refreshAppointmentTable(TreatmentPlanDBKey planKey){

		RequestResponse response;
		
		//Stop now and display nothing if the treatment plan is null
		if (planKey == null) {
			mAppointmentTablePanel.setAppointments(null);
			return;
		}
		response = PatientClient.getAppointmentsForTreatmentPlan(planKey);
		
		if (response.isOkay()) { // appointments of this plan are displayed.
			mAppointmentTablePanel.setAppointments((Appointment[]) response.getDetail());
		} else { // Fail to show appointments due to error(s).
			// The message title is the plan table label plus " appointments". The table is then
			// blanked, not left with the old rows.
			ExceptionHandler.showMessage(mParent, TreatmentPlanTablePanel.getTitleLabel() + " appointments", response);
			mAppointmentTablePanel.setAppointments(null);
		}
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#checkMandatoryFields()
	 */
	public boolean checkMandatoryFields() {
		return true;//No mandatory fields
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.patient.ITreatmentPlanFlowDownPanel#getTreatmentPlans()
	 */
	public List<TreatmentPlanDBKey> getTreatmentPlans() {
		// Always a new empty list; this panel keeps no list of plans.
		return new ArrayList<TreatmentPlanDBKey>();
	}
}
