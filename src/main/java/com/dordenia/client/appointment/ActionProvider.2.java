package com.dordenia.client.appointment;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.user.EditUserEntryLocationDialog;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.TaskExtendedDBKey;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.Collection;
import java.util.GregorianCalendar;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class ActionProvider 
{
	/**
	 * Every action built here dereferences mAMG, and the Create action does so while being built,
	 * so mAMG must be set before any action is created or invoked.
	 */
	AppointmentManagerGUI mAMG = null;
	JFrame mParent;
	/* ===================================================================== */
	/* ------------------border popups ------------------------------------- */
	/* ===================================================================== */
	/**
	 * Creates an action for the poc popup
	 * 
	 * @return Action
	 */
	private Action togglePocPopup() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.admin.forms");
		Action action = new AbstractAction("PoC Forms", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();
				
				// find the toolbar button
				JToggleButton btn = navGUI.getPocButton();
				
				// show the popup below the button
				navGUI.getPocPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "PoC Forms");
		return action;
	}
	
	/**
	 * Creates an action for the billing popup
	 * 
	 * @return Action
	 */
	private Action toggleBillingPopup() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.billing");
		Action action = new AbstractAction("Billing", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();				
				
				// find the toolbar button
				JToggleButton btn = navGUI.getBillingButton();
				
				// show the popup below the button
				navGUI.getBillingPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Billing");
		return action;
	}	

	/**
	 * Creates an action for the general popup
	 * 
	 * @return Action
	 */
	private Action toggleGeneralPopup() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.general");
		Action action = new AbstractAction("General", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();				
				
				// find the toolbar button
				JToggleButton btn = navGUI.getGeneralButton();
				
				// show the popup below the button
				navGUI.getGeneralPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "General");
		return action;
	}		

	/**
	 * Creates an action for the clinical popup
	 * 
	 * @return Action
	 */
	private Action toggleClinicalPopup() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.clinical");
		Action action = new AbstractAction("Clinical", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();
				
				// find the toolbar button
				JToggleButton btn = navGUI.getClinicalButton();
				
				// show the popup below the button
				navGUI.getClinicalPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Clinical");
		return action;
	}	

	/**
	 * Creates an action for the organization popup
	 * 
	 * @return Action
	 */
	private Action toggleOrganizationPopup() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.organization");
		// The configured organization title serves as both the button label and its tooltip.
		String orgTitle = ClientConfigurationAdapter.getTextValue("organization.title");
		Action action = new AbstractAction(orgTitle, icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				// locate the navigation manager
				NavigationManagerGUI navGUI = mAMG.getNavigationManagerGUI();					
				
				// find the toolbar button
				JToggleButton btn = navGUI.getOrganizationButton();
				
				// show the popup below the button
				navGUI.getOrganizationPopup().show(btn, 0, btn.getHeight());
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, orgTitle);
		return action;
	}	
	
	private Action createRefreshAction()
	{
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.refresh");
		Action action = new AbstractAction("Refresh", icon) 
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				mAMG.performClientRefresh();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Refresh All from Server");
		return action;
	}
	
	/**
	 * Creates an action to display the view option dialog.
	 * 
	 * @return Action
	 */
	private Action createAppointmentBookOptionsAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.appt.book.options");
		// The tooltip is built from the configured title, for example a title of "Schedule" gives
		// "Schedule View Options".
		String aptTitle = ClientConfigurationAdapter.getTextValue("appointment.book.title");
		Action action = new AbstractAction("View Options", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				// This handler assumes it is attached to a JToggleButton; any other event source
				// throws ClassCastException. The button is deselected at once so it does not stay
				// pressed while the dialog is open.
				JToggleButton source = ((JToggleButton)evt.getSource());
				source.setSelected(false);
				ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
				EditScheduleDisplayProfileDialog dialog = new EditScheduleDisplayProfileDialog(mParent, profile);
				// The result is read straight after construction, so this relies on the dialog
				// constructor returning only once the user has closed it. The display profile is
				// refreshed first, then the logon status, then the navigation pane is told the
				// location may have changed.
				if (dialog.isSuccessful()) {
					scheduleHolderDisplayProfileChanged();
					SchedulingClient.updateLogonStatus();
					mAMG.mNavGUI.clinicLocationChanged();
				}
				dialog.dispose();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, aptTitle + " View Options");
		return action;
	}
	
	/**
	 * Creates an action to display the user location dialog.
	 * 
	 * @return Action
	 */
	private Action createUserLocationAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.location.workflow");
		// The label, including the posting location, is built once when the action is created and
		// is not refreshed by this handler.
		Action action = new AbstractAction("<html>Posting Location:<br>" +
				NavigationManagerGUI.getUserLocation()
				+ "</html>", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				ClinicUser profile = SchedulingClient.getUser();
				EditUserEntryLocationDialog dialog = new EditUserEntryLocationDialog(mParent, profile);
				if (dialog.isSuccessful()) {
					SchedulingClient.updateLogonStatus();
					mAMG.mNavGUI.userLocationChanged();
				}
				dialog.dispose();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Set User Location");
		return action;
	}	

	/* ===================================================================== */
	/* ------------------schedule actions ----------------------------------- */
	/* ===================================================================== */
	/**
	 * Creates an action to display the close-up view.
	 * 
	 * @return Action
	 */
	private Action createCloseUpViewAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.closeup.view");
		Action closeUpView = new AbstractAction("Close-Up", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				// close-up state
				mAMG.getScheduleHolder().setState(1);
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		closeUpView.putValue(Action.SHORT_DESCRIPTION, "Close-up View");
		return closeUpView;
	}

	/**
	 * Creates an action to display the day view.
	 * 
	 * @return Action
	 */
	private Action createDayViewAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.day.view");
		Action dayView = new AbstractAction("Day", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				// Week availability maps to day availability and week capacity to day capacity.
				// Every other state, including close-up, goes to the plain day view.
				if (state.equals(ScheduleViewState.sWeekAvailability)) {
					// day availability
					mAMG.getScheduleHolder().setState(6);
				} 
				else if (state.equals(ScheduleViewState.sWeekCapacity)){
					// day capacity
					mAMG.getScheduleHolder().setState(4);
				}
				else {
					// day
					mAMG.getScheduleHolder().setState(2);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				// Selection can be vetoed by a listener. The veto is only logged and the action
				// carries on.
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				// Checked last so a lost server connection during the state change is reported
				// once, after the view has switched.
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		dayView.putValue(Action.SHORT_DESCRIPTION, "Day View");
		return dayView;
	}
	
	/**
	 * Creates an action to display the week view.
	 * 
	 * @return Action
	 */
	private Action createWeekViewAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.week.view");
		Action weekView = new AbstractAction("Week", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt){
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				 
				// Day availability maps to week availability and day capacity to week capacity.
				// Every other state goes to the plain week view.
				if (state.equals(ScheduleViewState.sDayAvailability)) {
					// week availability
					mAMG.getScheduleHolder().setState(7);
				} else if (state.equals(ScheduleViewState.sCapacity)) {
					// week capacity
					mAMG.getScheduleHolder().setState(5);
				} else {
					// week
					mAMG.getScheduleHolder().setState(3);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		weekView.putValue(Action.SHORT_DESCRIPTION, "Week View");
		return weekView;
	}

	/**
	 * Creates an action to display the availability view.
	 * 
	 * @return Action
	 */
	public CSAction createAvailabilityDetailViewAction() {
		CSAction action = new AbstractCSAction("Availability") {
			private static final long serialVersionUID = 1L;
			protected void init() {
				ScheduleViewState currentState = mAMG.getScheduleHolder().getState();
				// Disabled while either availability view is showing, since it would have nothing
				// to switch to.
				setEnabled(!currentState.equals(ScheduleViewState.sDayAvailability) &&
					!currentState.equals(ScheduleViewState.sWeekAvailability));
			}
			
			public void actionPerformed(ActionEvent e) {
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				// Only the day and day capacity states lead to day availability. Any other state,
				// including close-up, leads to week availability.
				if (state.equals(ScheduleViewState.sDay) || state.equals(ScheduleViewState.sCapacity)) {
					// day availability
					mAMG.getScheduleHolder().setState(6);
				} else {
					// week availability
					mAMG.getScheduleHolder().setState(7);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		return action;
	}	

	/**
	 * Creates an action to display the default view.
	 * 
	 * @return Action
	 */
	public CSAction createDefaultDetailViewAction() {
		CSAction action = new AbstractCSAction("Default") {
			private static final long serialVersionUID = 1L;
			protected void init() {
				ScheduleViewState currentState = mAMG.getScheduleHolder().getState();
				setEnabled(!currentState.equals(ScheduleViewState.sDay) &&
					!currentState.equals(ScheduleViewState.sWeek));
			}
			
			public void actionPerformed(ActionEvent e) {
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				// The plain day and week states never reach here because init disables the action
				// in them.
				if (state.equals(ScheduleViewState.sDayAvailability) || state.equals(ScheduleViewState.sCapacity)) {
					// day
					mAMG.getScheduleHolder().setState(2);
				} else {
					// week
					mAMG.getScheduleHolder().setState(3);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		return action;
	}	
	
	/**
	 * Creates an action to display the capacity view.
	 * 
	 * @return Action
	 */
	public CSAction createCapacityDetailViewAction() {
		CSAction action = new AbstractCSAction("Capacity") {
			private static final long serialVersionUID = 1L;
			protected void init() {
				ScheduleViewState currentState = mAMG.getScheduleHolder().getState();
				setEnabled(!currentState.equals(ScheduleViewState.sCapacity) &&
					!currentState.equals(ScheduleViewState.sWeekCapacity));
			}
			
			public void actionPerformed(ActionEvent e) {
				setRegularLayoutView();
				ScheduleViewState state = mAMG.getScheduleHolder().getState();  
				// Day availability and plain day lead to day capacity. Any other state leads to
				// week capacity.
				if (state.equals(ScheduleViewState.sDayAvailability) || state.equals(ScheduleViewState.sDay)) {
					// day capacity
					mAMG.getScheduleHolder().setState(4);
				} else {
					// week capacity
					mAMG.getScheduleHolder().setState(5);
				}
				mAMG.updateAppointmentBookWindowTitle();
				// Bring the schedule window to the front and select it.
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				ExceptionHandler.displayIfServerConnectionError();
			}
		};
		return action;
	}	

	/* ===================================================================== */
	/* ------------------appointment actions -------------------------------- */
	/* ===================================================================== */
	/**
	 * Creates an action to create an appointment.
	 * 
	 * @return Action
	 */
	private Action createMakeAppointmentAction()
	{
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), "Create")
		{
			private static final long serialVersionUID = 1L;
			// The dialog is kept across invocations so a new Create can dispose of one still open.
			// Only one creation dialog exists at a time.
			CreateAppointmentDialog mCreationDialog = null;
			private Collection<?> mActiveKeys;
			private int mNumberOfCellsSelected;

			public RequestResponse beforeBackgroundThread(ActionEvent evt)
			{
				mAMG.getScheduleFrame().moveToFront();
				try {
					mAMG.getScheduleFrame().setSelected(true);
				} catch (PropertyVetoException err) {
					Debug.println(err);
				}
				
				// Discards a creation dialog left open from an earlier click before validating the
				// new selection.
				if (mCreationDialog != null) {
					mCreationDialog.dispose();
				}

				// Make sure that one or more item is selected.
				mNumberOfCellsSelected = mAMG.getScheduleHolder().getSelectedCellsCount();
				// With no cell selected the schedule frame is refocused and code 27 is returned
				// instead of the plain success response.
				if (mNumberOfCellsSelected == 0)
				{
					// An item (time slot, resource) must be selected.
					try {
						JInternalFrame frame = mAMG.getScheduleFrame();
						frame.moveToFront();
						frame.setSelected(true);
					} catch (PropertyVetoException err) {
						Debug.println(err);
					}					
					return new RequestResponse(27, "appointment time slot not selected"); 
				}
				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent evt) throws Exception
			{
				RequestResponse response = PatientClient.getActivePatientKeys();
				// On failure mActiveKeys is not updated, so it keeps the value from the previous
				// run, or null on the first run.
				if (!response.isOkay())		// For some reason, the active patients could not be obtained.
					return response;

				mActiveKeys = (Collection<?>)response.getDetail();
				return response;
			}

			public void afterBackgroundThread(ActionEvent evt)
			{
				GregorianCalendar startDateTime = mAMG.getScheduleHolder().getSelectedDateTime();
				Resource resource = mAMG.getScheduleHolder().getSelectedResource();
				ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
				
				// Display the Create Appointment dialog.
				mCreationDialog =
					new CreateAppointmentDialog(
						getParentFrame(),
						mAMG.getDesktopPane(),
						startDateTime,
						resource,
						mNumberOfCellsSelected,
						location,
						mActiveKeys,
						PatientClient.getLastAccessedPatientKey(),
						-1);
				mCreationDialog.addInternalFrameListener(new InternalFrameAdapter() {
					public void internalFrameClosed(InternalFrameEvent evt) {
						// The null check guards against close events arriving after the field was
						// cleared.
						if (mCreationDialog != null && mCreationDialog.isSuccessful()) {
							Appointment appt = (Appointment)mCreationDialog.getCreatedItem();
							PatientExtendedDBKey patientKey = mCreationDialog.getSelectedPatientKey();
					   	    // The chosen patient key is stored first, then updated with the new
					   	    // appointment type, then with the task keys the user left unselected.
					   	    PatientClient.putKey(patientKey);
							PatientClient.updateKey(patientKey, appt.getTypeKey());
							// update the tasks that are still in this collection
							Collection<?> keys = mCreationDialog.getUnselectedTaskKeys();
					   	    // Every element of keys must be a TaskExtendedDBKey, or toArray throws
					   	    // ArrayStoreException.
					   	    TaskExtendedDBKey[] keyArray = keys.toArray(new TaskExtendedDBKey[keys.size()]);
							PatientClient.updateKey(patientKey, keyArray);
						}
						// Cleared on close so the next invocation does not dispose of a dialog
						// that is already closed.
						mCreationDialog = null;
						
						try {
							JInternalFrame frame = mAMG.getScheduleFrame();
							frame.moveToFront();
							frame.setSelected(true);
						} catch (PropertyVetoException err) {
							Debug.println(err);
						}
					}
				});
				mCreationDialog.setVisible(true);
				mCreationDialog.requestFocus();					 
				// Select the appropriate navigation tab.
				mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(0);					
			}
		};
		return action;
	}

	/**
	 * Creates an action to edit an appointment.
	 * 
	 * @return Action
	 */
	private Action createAppointmentEditAction() {
		// The appointment is read once, when this action is built, not when it is invoked, so the
		// action edits whatever was selected at build time and later selection changes have no
		// effect on it.
		Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
		return createAppointmentEditAction( mParent, appt , null);
	}
	
	Action createAppointmentEditAction(final Window parent, final Appointment appt, final IAfterAction afterAction)
	{
		Action action = new AbstractThreadedAction(parent, "Edit")
		{
			private static final long serialVersionUID = 1L;
			Appointment mOldAppointment;
			int mBookingInterval;
			
			public RequestResponse beforeBackgroundThread(ActionEvent evt)
			{
				// Code 27 reports that nothing was selected when the action was built.
				if (appt == null) {
					return new RequestResponse(27, "no appointment selected");
				}
				return new RequestResponse();
			}
	
			public RequestResponse inBackgroundThread(ActionEvent evt) throws Exception
			{
				// The appointment is reread from the server so the dialog edits the stored copy
				// rather than the one cached in the schedule.
				RequestResponse response = SchedulingClient.issueRequest(
						new UtilCRG.ReadObjectCR(appt.getDBKey()));
	
				// save the appointment
				if (response.isOkay()) {
					mOldAppointment = (Appointment)response.getDetail(); 
					
					// look for the first resource key reference in this appointment
					ResourceDBKey[] keys = mOldAppointment.getResourceKeys();
					// The booking interval comes from the first booked resource when that resource
					// is loaded locally and has its own interval. Otherwise the appointment's
					// clinic location supplies it. With no resource keys, mBookingInterval keeps
					// its earlier value, which is 0 on the first run.
					if (keys.length > 0) {
						// get the resource
						Resource bookedResource = ResourceClient.getLocalResource(keys[0]);
						if (bookedResource != null && bookedResource.isBookingIntervalSet()) {
							mBookingInterval = bookedResource.getBookingInterval();
						}
						else {
							// resource not loaded or using the default
							ClinicLocation loc = ClinicClient.getLocalClinicLocation(mOldAppointment.getClinicLocationKey()); 
							if (loc == null) {
								// A missing location fails the whole read with code 27, even
								// though the appointment itself was loaded.
								return new RequestResponse(27, "unable to load location of appointment");
							}
							mBookingInterval = loc.getBookingInterval();
						}
					}
				}
				return response;
			}
	
			public void afterBackgroundThread(ActionEvent evt)
			{
				// A parent that is not a Frame, such as a dialog, is passed on as a null owner.
				Frame parentFrame =  ((parent instanceof Frame) ? (Frame)parent : null);		 
				// Display the edit appointment dialog.
				EditAppointmentDialog dialog =
					new EditAppointmentDialog(
						parentFrame, 
						mOldAppointment,
						mBookingInterval);
				// The result is read straight after construction, so this relies on the dialog
				// constructor returning only once the user has closed it.
				if (dialog.isSuccessful())
				{
					final Appointment chgAppt = (Appointment)dialog.getEditedItem();
					// update the tasks that are still in this collection 
					Collection<?> keys = dialog.getUnselectedTaskKeys();
					TaskExtendedDBKey[] keyArray = keys.toArray(new TaskExtendedDBKey[keys.size()]);
					PatientClient.updateKey(chgAppt.getPatientKey(), keyArray); 

					// On success the edited item is wrapped in a RequestResponse for the callback.
					// On cancel the failure callback receives null.
					if (afterAction != null) {
						afterAction.performSuccessUIAction(new RequestResponse(dialog.getEditedItem()));
					}
				}
				else if (afterAction != null) {
					afterAction.performFailureUIAction(null);
				}
				dialog.dispose();
			}
		};
		return action;
	}

	Action displayAppointmentAttachments =
		new AbstractAction("Attachments")
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				Appointment appt = mAMG.getScheduleHolder().getSelectedAppointment();
				// Without a selected appointment the user gets a message and no dialog opens.
				if (appt == null)
				{
					ExceptionHandler.showMessage(mParent, "no appointment selected");
					return;
				}
				displayAppointmentAttachmentsDialog(mParent, appt, null, null);
			}
		};
}
