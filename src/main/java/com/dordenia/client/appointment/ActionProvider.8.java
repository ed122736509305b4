package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.appointment.cache.PatientCache;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.customer.CustomerSearchPane;
import com.dordenia.client.customer.reconciliation.PaymentsSearchPane;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.DisplayPatientEvent;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.patient.PatientCreationView;
import com.dordenia.client.patient.PatientInfoManagerGUI;
import com.dordenia.client.patient.PatientLookUpDialog;
import com.dordenia.client.patient.TreatmentPlanPanel;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.client.patient.search.AdvancedClientSearchPane;
import com.dordenia.client.patient.search.SearchActionPanelDialog;
import com.dordenia.client.security.LogonPanel;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.PricePackageAuthRuleSet.PricePackageLevel;
import com.dordenia.remote.patient.PatientCRG.ReadPatientClinicLocationCR;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/*
 * Provides Actions for AppointmentManagerGUI.
 */
public class ActionProvider {

	
	/**
	 * Null until assigned. Every action below dereferences it, so it must be set before any of
	 * them runs.
	 */
	AppointmentManagerGUI mAMG = null;
	JFrame mParent;
	URL mServerURL;
	
	/**
	 * The appointment book title is read from configuration once per provider and used in the
	 * window action's name.
	 */
	final String aptTitle = ClientConfigurationAdapter.getTextValue("appointment.book.title");
	
	Action appointmentManager = new AbstractAction(aptTitle + " Window") {
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt) {
			JInternalFrame frame = mAMG.getScheduleFrame();
			frame.moveToFront();
			frame.requestFocus();
			try {
				// A vetoed selection is only logged, and the navigation tab is still switched.
				frame.setSelected(true);
			}
			catch(PropertyVetoException pve) {
				Debug.println(pve);
			}
			mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(0);
		}
	};

	private Action createHelpAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.help");
		Action action = new AbstractThreadedAction(getParentFrame(), "Help", icon) {
			private static final long serialVersionUID = 1L;
			// Written in the background thread and read afterwards on the UI thread. A null value
			// means no URL is configured for the level.
			private String mHelpUrl;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				PricePackageLevel level = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().getLevel();
				// Builds a per-level key. For example, security code "ABC" looks up
				// "help.url.abc".
				String levelCode = level.getSecurityCode().toLowerCase();
				mHelpUrl = ClientConfigurationAdapter.getTextValue("help.url." + levelCode);
				return new RequestResponse();
			}
			public void afterBackgroundThread(ActionEvent event) {
				// A missing URL gets a message instead of a browse attempt.
				if(mHelpUrl == null) {
					ExceptionHandler.showMessage(mParent, "Sorry, help not available");
					return;
				}
				try {
					java.awt.Desktop.getDesktop().browse(new URI(mHelpUrl));
				}
				catch(Exception e) {
					ExceptionHandler.showMessage(mParent, e, "help display");
					Debug.println(e);
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Display Help Topics");
		return action;
	}
	
	
	private Action createProLayoutAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.pro.layout");
		Action proLayout = new AbstractAction("Practitioner", icon) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				try {
					setProfessionalLayoutView();
				}
				catch(Exception e) {
					ExceptionHandler.showMessage(mParent, e, "Practitioner View");
				}
			}
		};

		proLayout.putValue(Action.SHORT_DESCRIPTION, "Practitioner View");

		return proLayout;
	}

	private Action createGoToTodayAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.today");
		Action goToToday = new AbstractAction("Today", icon) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				BusyComponent.startBusy("loading...");
				
				// Deferred to a later event so the busy indicator can show before the time change
				// runs on the event thread. endBusy follows in the same runnable.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						TimeController.setTime(new GregorianCalendar());
						BusyComponent.endBusy();
						ExceptionHandler.displayIfServerConnectionError();
					}
				});
			}
		};
		
		goToToday.putValue(Action.SHORT_DESCRIPTION, "Go to Today");
		
		return goToToday;
	}

	
	Action printDirectAppointmentCard = null;
	Action printPreviewAppointmentCard = null;

	/**
	 * Built lazily, so each getter hands out one shared instance.
	 */
	@Deprecated
	private Action getPrintDirectApptCardAction() {
		if(printDirectAppointmentCard == null) {
			printDirectAppointmentCard = createPrintCardAction("Print Card", false);
		}
		return printDirectAppointmentCard;
	}

	@Deprecated
	private Action getPrintPreviewApptCardAction() {
		
		if(printPreviewAppointmentCard == null) {
			printPreviewAppointmentCard = createPrintCardAction("Print Preview Card", true);
		}
		
		return printPreviewAppointmentCard;
	}
	
	@Deprecated
	private Action createPrintCardAction(String actionName, boolean isPreview) {
		return new AbstractThreadedAction(mParent, actionName) {
			private static final long serialVersionUID = 1L;
			Appointment mSelectedAppt;
			AppointmentPrintBuilder mPrintBuilder;
			
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mSelectedAppt = mAMG.getScheduleHolder().getSelectedAppointment();
				// With no appointment selected, a code 27 response is returned and no query is
				// made.
				if(mSelectedAppt == null) {
					return new RequestResponse(27, "no appointment selected");
				}

				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				DayDateTime now = new DayDateTime(new Date());
				
				// Appointments for the patient starting now, with null passed as the end.
				RequestResponse response = PatientClient.getAppointmentsForPatient(mSelectedAppt.getPatientKey(), now, null);
				
				if(!response.isOkay()) {
					response.setDetail("appointments via client folder");
					return response;
				}
				
				Appointment [] appts = (Appointment [])response.getDetail();
				
				// 10 is only an initial capacity. The list grows as needed.
				ArrayList<Appointment> apptList = new ArrayList<Appointment>(10);
				
				for(int iAppt = 0; iAppt < appts.length; iAppt++) {
					Appointment nextAppt = appts[iAppt];
					
					// Only appointments with status 0 or 1 go on the card.
					if(nextAppt.getStatus() == 0 ||
						nextAppt.getStatus() == 1) 
					{
						apptList.add(nextAppt);
					}
				}
				
				// An empty result ends with code 27 and nothing is printed.
				if(apptList.size() == 0) {
					return new RequestResponse(27, "no future appointments to print");
				}
				
				Appointment [] apptArray = apptList.toArray(new Appointment[apptList.size()]); 
				
				//Loading Patient Clinic Location
				response = SchedulingClient.issueRequest(new ReadPatientClinicLocationCR(mSelectedAppt.getPatientKey()));
				if(!response.isOkay()) {
					response.setDetail("clinic location settings");
					return response;
				}
				ClinicLocation location = (ClinicLocation) response.getDetail(); 
				

				PersonalName patientName = mSelectedAppt.getPatientKey().getPersonalName();
				mPrintBuilder = new AppointmentPrintBuilder("Card", patientName, location.getDBKey(), apptArray);
				
				
				// The print is built here in the background, so the UI thread only prints or
				// previews it.
				mPrintBuilder.createPrint();
				
				return new RequestResponse();
			}
			
			public void afterBackgroundThread(ActionEvent e) {
				// isPreview picks a preview over direct printing.
				PrintManager.printReport(mParent, mPrintBuilder, isPreview);

			}
		};
	}

	
	Action createOpenPatientFileAction() {
		// The selection is read when the action is built, not when it runs. With nothing selected
		// this returns null, and callers must check for that.
		Appointment selectedAppt = mAMG.getScheduleHolder().getSelectedAppointment();

		if(selectedAppt == null) {
			return null;
		}
		
		PatientDBKey patientKey = selectedAppt.getPatientKey();
		
		// The key is cached before the folder action is built.
		PatientCache.getInstance().put(patientKey);

		return createOpenPatientFileAction(mAMG.getScheduleHolder(), new DisplayPatientEvent(patientKey));
	}

	public Action createOpenPatientFileAction(JComponent parent, PatientDBKey patientKey) {
		return createOpenPatientFileAction(parent, new DisplayPatientEvent(patientKey));
	}

	public Action createOpenPatientFileAction(JComponent parent, final DisplayPatientEvent event) {
		return new AbstractThreadedAction(parent, "View Client Folder") {
			private static final long serialVersionUID = 1L;
			PatientExtendedDBKey mPatientKey;
			
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse response = PatientClient.getPatientExtendedKey(event.getPatientKey());
				if(!response.isOkay()) {
					return response;
				}
				
				mPatientKey = (PatientExtendedDBKey)response.getDetail();
				return super.inBackgroundThread(e);
			}
			public void afterBackgroundThread(ActionEvent e) {
				mAMG.getMainFrame().toFront();
				mAMG.getMainFrame().requestFocus();
				// Recorded before the folder is shown. The Open Recent lookup passes this key to
				// its dialog as the last accessed client.
				PatientClient.setLastAccessedPatientKey(mPatientKey);
				// The navigation tab switches only if the patient manager accepted the event.
				if(mAMG.getPatientManager().actionRequested(event)) {
					mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(1);
				}
			}
			
		};
	}
	

	public Action createEditTreatmentPlanAction() {
		// Captured at build time, so the action edits this appointment's plan even if the
		// selection changes later. Returns null when nothing is selected.
		final Appointment selectedAppt = mAMG.getScheduleHolder().getSelectedAppointment();

		if(selectedAppt == null) {
			return null;
		}

		return new AbstractAction("Edit " + TreatmentPlanTablePanel.getTitleLabel()) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				TreatmentPlanDBKey planKey = selectedAppt.getTreatmentPlanKey();
				
				PersonalName pName = planKey.getPatientKey().getPersonalName();
				
				String title = "Edit " + TreatmentPlanTablePanel.getTitleLabel() + " for "  
					+ PersonalNameTableCellRenderer.renderName(pName, false);
				
				boolean isDisplayFinancial = CustomerClient.getCustomerClient().
					getPricePackageAuthRuleSetOfClinic().isIncludesPayerClaims();
				
				TreatmentPlanPanel panel = new TreatmentPlanPanel(planKey, isDisplayFinancial);
				
				// must do special after action to handle possible change of patient key.
				IAfterAction afterAction = new AfterActionAdapter() {
					public void performSuccessUIAction(RequestResponse actionResponse) {
						TreatmentPlan plan = (TreatmentPlan)actionResponse.getDetail();
						PatientClient.updateKey(plan.getPatientKey(), plan.getDBKey());
					}
				};
				
				ActionPanelDialog.createInstance(mAMG.getScheduleHolder(), title, panel, afterAction);
			}
		};
	}

	private Action createOpenPatientAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.open.client");
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), "Open Recent", icon) {
			private static final long serialVersionUID = 1L;

			PatientLookUpDialog mPatientLookupDialog = null;
			Icon mFrameIcon = null;
			// Volatile because the background thread clears it while the UI thread reads and sets
			// it.
			volatile boolean mIsProcessing = false;

			private Collection<?> mActiveKeys;
			
			public RequestResponse beforeBackgroundThread(ActionEvent event) {
				
				// Guards against re-entry: a second click while a lookup is loading or opening is
				// refused with code 24. The flag is cleared on a failed load, when the dialog
				// opens, or when no dialog was built.
				if(mIsProcessing) {
					return new RequestResponse(24);
				}
				
				mIsProcessing = true;
				mAMG.getPatientManager().moveToFront();
				try {
					mAMG.getPatientManager().setSelected(true);
				}
				catch(PropertyVetoException pve) {
					Debug.println(pve);
				}

				// A dialog left from an earlier run is disposed before a new one replaces the
				// field.
				if(mPatientLookupDialog != null) {
					mPatientLookupDialog.dispose();
				}
				
				return new RequestResponse();
			}
			
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				
				// The icon is loaded once, on the first run, and reused after that.
				if(mFrameIcon == null) {
					mFrameIcon = ClientConfigurationAdapter.getFrameIcon("icon.open.client");
				}
				
				RequestResponse response = PatientClient.getActivePatientKeys();
				
				if(!response.isOkay()) {
					mIsProcessing = false;
					return response;
				}
				
				mActiveKeys = (Collection<?>)response.getDetail();
				
				return response;
			}
			
			public void afterBackgroundThread(ActionEvent e) {
				try {
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
					
					Color ltColor = lnfDefaults.hiBackground();
					Color dkColor = lnfDefaults.lowBackground();
					mPatientLookupDialog = new PatientLookUpDialog(mAMG.getDesktopPane(), mActiveKeys,
							PatientClient.getLastAccessedPatientKey(),ltColor, dkColor);
					
					mPatientLookupDialog.setFrameIcon(mFrameIcon);
					
					mPatientLookupDialog.addInternalFrameListener(
						new InternalFrameAdapter() {
							public void internalFrameClosed(InternalFrameEvent event) {
								// Only a successful close with a non-null selected key opens a
								// client.
								if(mPatientLookupDialog != null && mPatientLookupDialog.isSuccessful()) {
									
									PatientExtendedDBKey patientKey = mPatientLookupDialog.getSelectedKey();
									
									if(patientKey != null) {
										
										// The key is registered with PatientClient and the cache
										// before the client is displayed.
										PatientClient.putKey(patientKey);
										PatientCache.getInstance().put(patientKey);
										
										PatientInfoManagerGUI pim = mAMG.getPatientManager();
										pim.actionRequested(new DisplayPatientEvent(patientKey));
									}
								}
								// Cleared after every close, successful or not, so the next run
								// does not dispose a dialog that is already closed.
								mPatientLookupDialog = null;
							}
						});
					
					mPatientLookupDialog.addInternalFrameListener(
						new InternalFrameAdapter() {
							// Re-enables the action only once the dialog is really on screen.
							public void internalFrameOpened(InternalFrameEvent e) {
								mIsProcessing = false;
							}
						});
				}
				finally {
					// Runs even if building the dialog threw. A null dialog means nothing will
					// ever fire internalFrameOpened, so the flag is cleared here or every later
					// click would be refused.
					if(mPatientLookupDialog == null) {
						mIsProcessing = false;
					}
					else {
						mPatientLookupDialog.setVisible(true);
						mPatientLookupDialog.requestFocus();
						mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(1);
					}
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Open Recent Client.");
		
		return action;
	}
	

	private Action getCreateClientAction() {
		
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.create.client");
	    
	    Action action = new AbstractAction("Create Client", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				mAMG.getPatientManager().moveToFront();
				
				// on success, display the newly created client
				AfterActionAdapter after = new AfterActionAdapter() {
					public void performSuccessUIAction(RequestResponse actionResponse) {
						PatientExtendedDBKey patientKey = (PatientExtendedDBKey)actionResponse.getDetail();
						
						if(patientKey != null) {
							PatientClient.putKey(patientKey);
							PatientCache.getInstance().put(patientKey);
							
							PatientInfoManagerGUI pim = mAMG.getPatientManager();
							pim.actionRequested(new DisplayPatientEvent(patientKey));
						}
					}
				};
				
				ClinicLocationDBKey defaultLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
				
				// New clients start at the user's default entry location, with the other fields
				// left blank.
				PatientCreationView panel = new PatientCreationView(defaultLocKey,"", "", "", null, null);
				
				
				// The dialog constructor is chosen by the type of the patient manager's top-level
				// window.
				Container parent =  mAMG.getPatientManager().getTopLevelAncestor();
					
				if(parent instanceof Frame) {
					new ActionPanelDialog((Frame)parent, "Create Client", panel, after, true);
				}
				else if(parent instanceof Dialog) {
					new ActionPanelDialog((Dialog)parent, "Create Client", panel, after, true);
				}
				else {
					new ActionPanelDialog((Dialog)parent, "Create Client", panel, after, true);
				}
			}
		};
		
		action.putValue(Action.SHORT_DESCRIPTION, "Create New Client");
		
		return action;
		
	}
	
	 private Action getCustomerAccountAction() {
	    	Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.customer.account");
	    	String title = "Customer Accounts";
	    	Action action = new AbstractAction(title, icon) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					CustomerSearchPane.openSearchDialog(getParentFrame(), "Customer Accounts");
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION, "Customer Accounts");
			return action;
		}
	    
	    private Action getPaymentReconciliationAction() {
	    	Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.payment.reconciliation");
	    	String title = "Reconciliation";
	    	Action action = new AbstractAction(title, icon) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					// The action title doubles as the dialog title.
					PaymentsSearchPane.openInternalDialog(mAMG.getDesktopPane(), 
							title, "icon.payment.reconciliation");
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION, "Reconciliation");
			return action;
	    }
	    
		private Action getSearchClientAction() {
			
			Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.search.client");
		    
		    Action action = new AbstractAction("Search Clients", icon) {
				private static final long serialVersionUID = 1L;
	
				public void actionPerformed(ActionEvent e) {
					mAMG.getPatientManager().moveToFront();
					
					// on success, display the first client found
					AfterActionAdapter after = new AfterActionAdapter() {
						public void performSuccessUIAction(RequestResponse actionResponse) {
							Collection<PatientExtendedDBKey> clients = (Collection<PatientExtendedDBKey>)actionResponse.getDetail();
							// Only the first client found is displayed. A null or empty result
							// shows nothing.
							if(clients != null && clients.size() > 0) {
								PatientExtendedDBKey patientKey = clients.iterator().next();
								PatientClient.putKey(patientKey);
								PatientCache.getInstance().put(patientKey);
								
								PatientInfoManagerGUI pim = mAMG.getPatientManager();
								pim.actionRequested(new DisplayPatientEvent(patientKey));
							}
						}
					};
					
					IActionPanel panel = new AdvancedClientSearchPane();
					


					Container parent =  mAMG.getPatientManager().getTopLevelAncestor();
					
					if(parent instanceof Frame) {
						new SearchActionPanelDialog((Frame)parent, "Search Clients", panel, after, true);
					}
					else {
						new SearchActionPanelDialog((Dialog)parent, "Search Clients", panel, after, true);
					}
				}
			};
			
			action.putValue(Action.SHORT_DESCRIPTION, "Search Clients");
			
			return action;
			
		}

	public Action createLogonAction() {
		
		Icon icon = ClientConfigurationAdapter.getFullIcon("icon.logon");
		
		// Captured when the action is built, so this is the preference of the user signed in
		// before this logon.
		final String layoutPreference =	SchedulingClient.getUser().getAppointmentBookLayoutPreference();
		
		Action action = new AbstractAction("Logon", icon) {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt) {

				LogonPanel logonPanel = new LogonPanel(mServerURL);
				
				IAfterAction afterAction = new AfterActionAdapter() {
					@Override
					public RequestResponse performSuccessBackgroundAction(
						RequestResponse actionResponse) {
						
						// The earlier preference is copied onto the newly logged-on user before
						// the configuration is reloaded, so the layout carries over the logon.
						SchedulingClient.getUser().setAppointmentBookLayoutPreference(layoutPreference);
						
						mAMG.initializeConfiguredByProperties();
						
						mAMG.getPatientManager().loadUserOptions();
						
						return new RequestResponse();
					}
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse) {
						mAMG.getPatientManager().clearPatient();
						scheduleHolderDisplayProfileChanged();
					}
				};

				ActionPanelDialog.createInstance(mAMG.getMainFrame(), "Logon", logonPanel, afterAction, false, true);
			}
		};
		
		action.putValue(Action.SHORT_DESCRIPTION, "Logon");
		
		return action;
	}
	
}
