package com.dordenia.client.appointment;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.admin.GenericAdminPanel;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListPanel;
import com.dordenia.client.clinic.EditClinicDialog;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.CodeTypeTablePanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.patient.ProcedureCodeTableControl;
import com.dordenia.client.patient.ProcedureQuantityMeasureTableControl;
import com.dordenia.client.patient.TreatmentAdminPanel;
import com.dordenia.client.schedShare.HealthAwareQAPanel;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.DischargeReasonCodeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.ServicePlaceCodeDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.RequestResponse;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Builds the Swing actions for the administration screens. Each cached screen has its own dialog
 * field, so at most one dialog of each kind is held at a time. Its field is cleared when that
 * dialog's action succeeds or fails, and the next invocation then builds a fresh panel.
 */
public class ActionProvider {

	/**
	 * Starts null and is dereferenced by the Clinic Locations success handler and the clinic
	 * details action, so it must be assigned before either action fires.
	 */
	AppointmentManagerGUI mAMG = null;
	
	/**
	 * Owner frame passed to every dialog created through ActionPanelDialog.
	 */
	JFrame mParent;
	
	JDialog mTreatmentAdminDialog = null;
	
	JDialog mClinicLocationsAdminDialog = null;
	JDialog mIcdCodeAdminDialog = null;
	JDialog mProcModAdminDialog = null;
	JDialog mDischargeReasonsAdminDialog = null;
	JDialog mProcCodeAdminDialog = null;
	JDialog mServicePlaceAdminDialog = null;
	JDialog mProcMeasureAdminDialog = null;
	JDialog mBodyAreaAdminDialog = null;
	JDialog mInjuryAdminDialog = null;
	JDialog mHealthAwareQADialog = null;
		
	
	// create action listener for managing Clinic Locations	
	private Action actionAdminClinicLocations() {
		Action action = new AbstractAction("Clinic Locations") {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		// The dialog is created lazily, and only when none is open, so repeated clicks
	    		// reuse one dialog.
	    		if ( mClinicLocationsAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ClinicLocationDBKey(), new ClinicLocationListPanel());
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mClinicLocationsAdminDialog = null; }
        				@Override
        				public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
        					// Cleared first so that a later invocation builds a new dialog even if
        					// the refresh below returns early.
        					mClinicLocationsAdminDialog = null;
        					// The display profile is "reset", and the current clinic location changed.
        					if ( ! SchedulingClient.isServerConnected() ) { return new RequestResponse(); }
        					// The resource keys and current location must be captured before
        					// forceProfileReset. Read afterwards, they would come from the reset
        					// profile and the user's selection would be lost.
        					ResourceDBKey[] resourceKeys = SchedulingClient.getScheduleDisplayProfile().getResourceKeys();
        					ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
        					SchedulingClient.forceProfileReset();
        					// Only the resource keys are restored as they were; the location is
        					// re-read below instead, so that edits to it take effect.
        					SchedulingClient.getScheduleDisplayProfile().setResourceKeys(resourceKeys);
        					// get current clinic location
        					Clinic clinicKey = ClinicClient.getClinic();
        					// Looks up the pre-reset location under the current clinic's key to
        					// get its edited record.
        					ClinicCRG.ReadClinicLocationCR getClinic = new ClinicCRG.ReadClinicLocationCR(location, clinicKey.getDBKey());
        					RequestResponse resp = SchedulingClient.issueRequest(getClinic);
        					// On a failed read the current location is not set from the server,
        					// and the profile keeps whatever the reset left.
        					if ( resp.isOkay() ) {
        					    // The cast relies on an okay response carrying a ClinicLocation as
        					    // its detail.
        					    ClinicLocation newLocation = (ClinicLocation)resp.getDetail();
        					    SchedulingClient.getScheduleDisplayProfile().setCurrentLocation(newLocation);
        					}
        					return new RequestResponse();
        				}
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        			    	// These UI refreshes depend on the profile having been rebuilt by the
        			    	// background step above.
        			    	scheduleHolderDisplayProfileChanged();
        			    	SchedulingClient.updateLogonStatus();
        			    	mAMG.mNavGUI.clinicLocationChanged();
        			    }
    				};
    				// Assigned here so a second click while the dialog is open takes the re-show
    				// branch below.
    				mClinicLocationsAdminDialog = ActionPanelDialog.createInstance(mParent, "Clinic Locations", panel, afterAction, false, false);
	    		}
	    		else {
	    			// Passing null to setLocationRelativeTo centres the dialog on the screen
	    			// instead of on the owner frame. The dialog is then re-shown and raised rather
	    			// than built again.
	    			mClinicLocationsAdminDialog.setLocationRelativeTo(null);
	    			mClinicLocationsAdminDialog.setVisible(true);
	    			mClinicLocationsAdminDialog.toFront();
	    		}
		  	}
		};
		// Tooltip text; the constructor argument above is the menu or button label.
		action.putValue(Action.SHORT_DESCRIPTION, "Clinic Locations Administration");
		return action;
	}
	
	
	// create action listener for HealthAware QA process
	private Action actionHealthAwareQA() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.healthaware");
		Action action = new AbstractAction("HealthAware QA", icon) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mHealthAwareQADialog == null ) {
    				// This panel is keyed on clinic location records like the Clinic Locations
    				// screen, but its success does not touch the display profile.
    				GenericAdminPanel panel = new GenericAdminPanel(new ClinicLocationDBKey(), new HealthAwareQAPanel());
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mHealthAwareQADialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mHealthAwareQADialog = null; 
        			    }
    				};
    				mHealthAwareQADialog = ActionPanelDialog.createInstance(mParent, "HealthAware QA", panel, afterAction, false, false);
	    		}
	    		else {
	    			mHealthAwareQADialog.setLocationRelativeTo(null);
	    			mHealthAwareQADialog.setVisible(true);
	    			mHealthAwareQADialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "HealthAware QA");
		return action;
	}
	
	
	// create action listener for Clinic details screen	
	private Action createAdminClinicAction() {
		String orgTitle = ClientConfigurationAdapter.getTextValue("organization.title");
		// The label comes from configuration. A null title would show as "null Details", since
		// string concatenation turns null into that text.
		Action action = new AbstractAction(orgTitle + " Details") {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(ActionEvent e) {
				Clinic clinic = ClinicClient.getClinic();
				// No reference is kept, so unlike the other screens each invocation constructs a
				// new dialog.
				new EditClinicDialog(mAMG.getMainFrame(), clinic);
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Clinic Administration");
		return action;
	}
	
	
	// create action listener for editing Treatments
	private Action createAdminTreatmentAction() {
		// Popup menu icon, while the HealthAware action uses a toolbar icon, which matches where
		// each action is expected to appear.
		Icon icon = ClientConfigurationAdapter.getPopupMenuItemIcon("icon.admin.treatment");
		Action action = new AbstractAction("Treatment", icon) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mTreatmentAdminDialog == null ) {
    				TreatmentAdminPanel panel = new TreatmentAdminPanel();
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mTreatmentAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        			    	mTreatmentAdminDialog = null; 
        			    }
    				};
    				mTreatmentAdminDialog = ActionPanelDialog.createInstance(mParent, "Treatment", panel, afterAction, false, false);
	    		}
	    		else {
	    			mTreatmentAdminDialog.setLocationRelativeTo(null);
	    			mTreatmentAdminDialog.setVisible(true);
	    			mTreatmentAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Treatment Administration");
		return action;
	}
	
	
	// create action listener for editing Procedure Codes
	private Action createAdminProcCodeAction() {
		// Declared final so the inner action class can read it. One string serves as the label,
		// the dialog title and the tooltip prefix, so they stay in step.
		final String title = "Procedure Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mProcCodeAdminDialog == null ) {
    				// The admin panel and its table each get their own key instance rather than
    				// sharing one.
    				GenericAdminPanel panel = new GenericAdminPanel(new ProcedureCodeDBKey(), 
    						new ProcedureCodeTableControl("Procedure", 400, new ProcedureCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mProcCodeAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mProcCodeAdminDialog = null; 
        			    }
    				};
    				mProcCodeAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mProcCodeAdminDialog.setLocationRelativeTo(null);
	    			mProcCodeAdminDialog.setVisible(true);
	    			mProcCodeAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	
	
	// create action listener for editing Injury codes
	private Action createAdminInjuryAction() {
		// Same single-dialog pattern as the other code tables; only the key type and the labels
		// differ.
		final String title = "Nature of Injury Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mInjuryAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new InjuryNatureCodeDBKey(), 
    						new CodeTypeTablePanel("Nature of Injury", 400, new InjuryNatureCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mInjuryAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mInjuryAdminDialog = null; 
        			    }
    				};
    				mInjuryAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mInjuryAdminDialog.setLocationRelativeTo(null);
	    			mInjuryAdminDialog.setVisible(true);
	    			mInjuryAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	
	
	// create action listener for editing Body Area Codes
	private Action createAdminBodyAreaAction() {
		final String title = "Body Area Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mBodyAreaAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new BodyAreaCodeDBKey(), 
    						new CodeTypeTablePanel("Body Area", 400, new BodyAreaCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mBodyAreaAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mBodyAreaAdminDialog = null; 
        			    }
    				};
    				mBodyAreaAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mBodyAreaAdminDialog.setLocationRelativeTo(null);
	    			mBodyAreaAdminDialog.setVisible(true);
	    			mBodyAreaAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}


	// create action listener for editing Procedure Quantity Measure Codes
	private Action createAdminProcMeasureAction() {
		final String title = "Procedure Measure Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mProcMeasureAdminDialog == null ) {
    				// The table control is a wrapper whose panel is handed over, unlike the code
    				// tables, which are panels themselves.
    				GenericAdminPanel panel = new GenericAdminPanel(new ProcedureQuantityMeasureTypeDBKey(), 
    						new ProcedureQuantityMeasureTableControl(400).getPanel());
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mProcMeasureAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mProcMeasureAdminDialog = null; 
        			    }
    				};
    				mProcMeasureAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mProcMeasureAdminDialog.setLocationRelativeTo(null);
	    			mProcMeasureAdminDialog.setVisible(true);
	    			mProcMeasureAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}

	
	// create action listener for editing Place of Service Codes
	private Action createAdminServicePlaceAction() {
		// The label and tooltip say "Service Place" while the method name says place of service;
		// the key type is what decides which table is edited.
		final String title = "Service Place Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mServicePlaceAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ServicePlaceCodeDBKey(), 
    						new CodeTypeTablePanel("Service Place", 400, new ServicePlaceCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mServicePlaceAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mServicePlaceAdminDialog = null; 
        			    }
    				};
    				mServicePlaceAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mServicePlaceAdminDialog.setLocationRelativeTo(null);
	    			mServicePlaceAdminDialog.setVisible(true);
	    			mServicePlaceAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	
	
	// create action listener for editing ICD Codes
	private Action createAdminIcdCodeAction() {
		// Labelled "Diagnostic Codes" but backed by the ICD key type.
		final String title = "Diagnostic Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mIcdCodeAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new IcdCodeDBKey(), 
    						new CodeTypeTablePanel("Diagnostic Code", 400, new IcdCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mIcdCodeAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mIcdCodeAdminDialog = null; 
        			    }
    				};
    				mIcdCodeAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mIcdCodeAdminDialog.setLocationRelativeTo(null);
	    			mIcdCodeAdminDialog.setVisible(true);
	    			mIcdCodeAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	
	
	// create action listener for editing Discharge Reason Codes
	private Action createAdminDischargeReasonAction() {
		final String title = "Discharge Reasons";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mDischargeReasonsAdminDialog == null ) {
    				// Cleared on both outcomes like the other code tables, so a failed save never
    				// leaves a stale dialog cached.
    				GenericAdminPanel panel = new GenericAdminPanel(new DischargeReasonCodeDBKey(),
    						new CodeTypeTablePanel("Discharge Reason", 400, new DischargeReasonCodeDBKey(), 8, 40)); 
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mDischargeReasonsAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mDischargeReasonsAdminDialog = null; 
        			    }
    				};
    				mDischargeReasonsAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mDischargeReasonsAdminDialog.setLocationRelativeTo(null);
	    			mDischargeReasonsAdminDialog.setVisible(true);
	    			mDischargeReasonsAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}


	// create action listener for editing Procedure Modifier Codes
	private Action createAdminProcModAction() {
		final String title = "Procedure Modifier Codes";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override	
			public void actionPerformed(final ActionEvent e) {
	    		if ( mProcModAdminDialog == null ) {
    				GenericAdminPanel panel = new GenericAdminPanel(new ProcedureModCodeDBKey(), 
    						new CodeTypeTablePanel("Proc. Modifier", 400, new ProcedureModCodeDBKey(), 8, 40));
    				IAfterAction afterAction = new AfterActionAdapter() {
        			    public void performFailureUIAction(RequestResponse actionResponse) { mProcModAdminDialog = null; }
        				@Override
        			    public void performSuccessUIAction(RequestResponse actionResponse) { 
        					mProcModAdminDialog = null; 
        			    }
    				};
    				mProcModAdminDialog = ActionPanelDialog.createInstance(mParent, title, panel, afterAction, false, false);
	    		}
	    		else {
	    			mProcModAdminDialog.setLocationRelativeTo(null);
	    			mProcModAdminDialog.setVisible(true);
	    			mProcModAdminDialog.toFront();
	    		}
		  	}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title + " Administration");
		return action;
	}
	

}
