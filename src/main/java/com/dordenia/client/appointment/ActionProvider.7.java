package com.dordenia.client.appointment;

import com.dordenia.client.admin.GenericAdminPanel;
import com.dordenia.client.admin.ServerMonitorView;
import com.dordenia.client.billing.BalanceQueryPanel;
import com.dordenia.client.billing.FinancialQueryPanel;
import com.dordenia.client.billing.FunderAccountPanel;
import com.dordenia.client.billing.FunderQueryCriteria;
import com.dordenia.client.billing.ReferralSummaryQueryPanel;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.BasicFrame;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.customer.UserMessageView;
import com.dordenia.client.edi.EInvoiceQueryView;
import com.dordenia.client.form.FormAdminPanel;
import com.dordenia.client.patient.TreatmentPlanQueryView;
import com.dordenia.client.user.UserAdminView;
import com.dordenia.client.workflow.LoadQueryPanel;
import com.dordenia.client.workflow.TaskQueryPanel;
import com.dordenia.client.workflow.WorkFlowAdminManagerGUI;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.customer.UserMessageDBKey;
import com.dordenia.remote.util.RequestResponse;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

// Builds the menu and toolbar actions for the administration, query and appointment windows.
public class ActionProvider {

	/**
	 * Must be set before any threaded action is created, because the factory methods read its main
	 * frame when the action is built, not when it is clicked.
	 */
	AppointmentManagerGUI mAMG = null;
    /**
     * Owner of the appointment type and form administration dialogs.
     */
    JFrame mParent;

	/** The workflow administration frame, null while it is closed */
	JFrame mWorkFlowAdminManagerGUI = null;
	
	/** Dialogs displayed for admin windows */
	JDialog mAppointmentTypesDialog = null;
	JDialog mFormAdminDialog = null;

    /**
     * Action for Appointment Type Administration
     */
    private Action createAdminAppointmentTypesAction() {
        String desc = "Appointment Types";
        Action action =
            new AbstractAction(desc) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt) {
					// One appointment types dialog at a time; the field is cleared by the
					// after-action callbacks so that the next click builds a fresh dialog.
					if (mAppointmentTypesDialog == null) {
						GenericAdminPanel gap = new GenericAdminPanel(new AppointmentTypeDBKey(), new AppointmentTypeListPanel());
						IAfterAction afterAction = new AfterActionAdapter() {
							public void performFailureUIAction(RequestResponse actionResponse) {
								// Cleared on failure as well as on success, so a failed action
								// never leaves a stale dialog that the else branch would re-show.
								mAppointmentTypesDialog = null;
							}
							public void performSuccessUIAction(RequestResponse actionResponse) {
								mAppointmentTypesDialog = null;
							}
						};
						mAppointmentTypesDialog = 
							ActionPanelDialog.createInstance(mParent, "Appointment Types", gap, afterAction, false, false);
					} else {
						// Centres the existing dialog on the screen before bringing it back to the
						// front.
						mAppointmentTypesDialog.setLocationRelativeTo(null);
						mAppointmentTypesDialog.setVisible(true);
						mAppointmentTypesDialog.toFront();
					}
				}
            };

        action.putValue(Action.SHORT_DESCRIPTION, desc);
        return action;
    }

    /**
     * Action for workflow Administration
     */
    private Action createAdminWorkflowAction() {
        String desc = "Workflow Administration";
        Icon icon = ClientConfigurationAdapter.getPopupMenuItemIcon("icon.admin.workflow");
        Action action =
            new AbstractAction("Workflow", icon) {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent evt) {
					// One workflow administration frame at a time: the first click builds it,
					// later clicks re-show the one still held in the field.
					if (mWorkFlowAdminManagerGUI == null) {
						mWorkFlowAdminManagerGUI = new BasicFrame(new WorkFlowAdminManagerGUI());
						mWorkFlowAdminManagerGUI.addWindowListener(new WindowAdapter() {
							// Only a disposed frame reaches windowClosed, so a frame that is
							// merely hidden stays referenced and is shown again by the next click.
							public void windowClosed(WindowEvent evt) { mWorkFlowAdminManagerGUI = null; }
						});
					} else {
						showFrame(mWorkFlowAdminManagerGUI);
					}
				}
			};

        action.putValue(Action.SHORT_DESCRIPTION, desc);
        return action;
    }

    /**
     * Action for Form Administration
     */
    private Action createAdminFormsAction() {
        String desc = "PoC Forms Administration";
        Icon icon = ClientConfigurationAdapter.getPopupMenuItemIcon("icon.admin.forms");
        Action action =
            new AbstractAction("PoC Forms", icon) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt) {
					// Same single-instance rule as the appointment types dialog: reuse while held,
					// rebuild after either callback clears the field.
					if (mFormAdminDialog == null) {
						FormAdminPanel fap = new FormAdminPanel();
						IAfterAction afterAction = new AfterActionAdapter() {
							public void performFailureUIAction(RequestResponse actionResponse) {
								mFormAdminDialog = null;
							}
							public void performSuccessUIAction(RequestResponse actionResponse) {
								mFormAdminDialog = null;
							}
						};
						mFormAdminDialog = 
							ActionPanelDialog.createInstance(mParent, "PoC Forms", fap, afterAction, false, false);
					} else {
						mFormAdminDialog.setLocationRelativeTo(null);
						mFormAdminDialog.setVisible(true);
						mFormAdminDialog.toFront();
					}
				}
			};
        action.putValue(Action.SHORT_DESCRIPTION, desc);
        return action;
    }

	/**
	 * Create the action that opens the user administration window
	 */
	private Action createAdminUsersAction() {
		final String desc = "User Administration";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), desc) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// The title is the key for the "already open" check, so it must equal the title
				// passed to createInternalFrame below; otherwise every click opens another copy.
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					// With a window of this title already open, it is brought forward and a
					// response with code 24 is returned in place of the default one; no new panel
					// is built.
					return new RequestResponse(24);
				} else {
					// Built and prepared before the background step; getDataInBackground then
					// loads its data and initAfterData finishes it once that step is done.
					mPanel = new UserAdminView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				// The window is created only after the data step, so it never appears without its
				// data.
				JInternalFrame frame = createInternalFrame(desc, "icon.admin.users", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}
	
	/**
	 * Display the Server Monitor
	 */
	private Action createAdminServerClinicsAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.admin.server.monitor");
		final String desc = "Clinics";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), desc, icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// Keyed by "Clinics", so this window and the Server Monitor window are tracked
				// separately even though both show a ServerMonitorView.
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new ServerMonitorView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.admin.server.monitor", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, "Display User Sessions");
		return query;
	}

	/**
	 * Display the Server Monitor
	 */
	private Action createAdminServerMonitorAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.admin.server.monitor");
		final String desc = "Server Monitor";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), desc, icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new ServerMonitorView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.admin.server.monitor", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, "Display User Sessions");
		return query;
	}

	/**
	 * Administration: Maintenance of user messages
	 */
	@SuppressWarnings("unused")
	private Action createAdminUserMessagesAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.admin.user.messages");
		final String desc = "User Messages";
		Action action = new AbstractAction(desc, icon) {
			public void actionPerformed(ActionEvent e) {
				// A new dialog is opened on every click; nothing here keeps a reference to it.
				IActionPanel actionPanel = new UserMessageView(new UserMessageDBKey(0));
				ActionPanelDialog.createInstance(mAMG.getDesktopPane(), desc, actionPanel);
			}
		};
		return action;
	}

	/**
	 * This calls up the client query window.
	 */
	private Action createPatientQueryAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.patient.query");
		final String desc = "Client Query";
		// The button text "Clients" differs from the window title "Client Query"; the title alone
		// drives the already-open check.
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Clients", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new TreatmentPlanQueryView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.patient.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * This calls up the e-Claims query window.
	 */
	private Action createEClaimQueryAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.eclaim.query");
		final String desc = "e-Claims Query";
		// The title "e-Claims Query", not the button text, identifies the open window.
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "e-Claims", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new EInvoiceQueryView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = 
					createInternalFrame(desc, "icon.eclaim.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

    /**
     * Appointment Booking System: Open query window.
     */
    private Action createAppointmentQueryAction() {
        Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.appt.query");
		final String desc = "Appointment Query";
		// The title "Appointment Query" identifies the open window; "Appointments" is only the
		// button text.
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Appointments", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new AppointmentQueryView();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.appt.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
    }

	/**
	 * Create the load query
	 */
	private Action createLoadQueryAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.load.query");
		final String desc = "Load Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Load", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new LoadQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.load.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}
	
	/**
	 * Brings up the task query
	 */
	private Action createTaskQueryAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.task.query");
		final String desc = "Task Query";
		// The title "Task Query" identifies the open window; a second click activates it rather
		// than adding a second listener.
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Task", icon) {
			private static final long serialVersionUID = 1L;
			private TaskQueryPanel mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new TaskQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				// The panel is copied into a final local so that the close listener below removes
				// the listener from this window's panel, even if a later click has reassigned
				// mPanel.
				final TaskQueryPanel panel = mPanel;
				panel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.task.query", panel.getComponent());
				frame.setVisible(true);
				// Added only after the window is shown and paired with the removal on close, so
				// the patient manager never keeps a panel whose window is gone.
				panel.addRequestListener(mAMG.getPatientManager());
				frame.addInternalFrameListener(new InternalFrameAdapter() {
					// Fires only once the internal frame is actually closed, not when it is merely
					// hidden or iconified.
					public void internalFrameClosed(InternalFrameEvent e) {
						panel.removeRequestListener(mAMG.getPatientManager());
					}
				});
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * Create the financial query
	 */
	private Action createFinancialQueryAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.financial.query");
		final String desc = "Financial Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Financial", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new FinancialQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.financial.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}
	
	/**
	 * Create the balance query
	 */
	private Action createBalanceQueryAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.balance.query");
		final String desc = "Balance Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Balance", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent evt) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new BalanceQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				mPanel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.balance.query", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * Create the referral query
	 */
	private Action createReferalQueryAction() {
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.referral.query");
		final String desc = "Referrals Query";
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), "Referrals", icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new ReferralSummaryQueryPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				// A local copy of the panel, used for the rest of this step.
				IThreadedComponent panel = mPanel;
				panel.initAfterData();
				JInternalFrame frame = createInternalFrame(desc, "icon.referral.query", panel.getComponent());
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * Create the query that brings up the funder accounts
	 * @see #createPayerAccountAction(Icon, FunderQueryCriteria, boolean)
	 */
	public Action createPayerAccountAction() {
		// Opens with empty criteria and without running the query; the user starts the search.
		Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.funder.account");
		FunderQueryCriteria info = new FunderQueryCriteria();
		boolean runOnStart = false;
		return createPayerAccountAction(icon, info, runOnStart);
	}

	/**
	 * Create the query that brings up the funder accounts
	 * @param icon the icon of the action
	 * @param fqc the criteria for the query
	 * @param runOnStart run the query when the window opens
	 */
	public Action createPayerAccountAction(Icon icon, final FunderQueryCriteria fqc, final boolean runOnStart) {
		// The same title is used for every payer account action, so at most one such window is
		// open, whatever criteria or run flag the action was built with.
		final String desc = "Open Payer Accounts";
		// Here the button text and the window title are the same string.
		Action query = new AbstractThreadedAction(mAMG.getMainFrame(), desc, icon) {
			private static final long serialVersionUID = 1L;
			private FunderAccountPanel mPanel;
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				boolean frameExists = activateInternalFrame(desc);
				if (frameExists) {
					return new RequestResponse(24);
				} else {
					mPanel = new FunderAccountPanel();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = mPanel.getDataInBackground();
				return resp;
			}
			public void afterBackgroundThread(ActionEvent e) {
				FunderAccountPanel panel = mPanel;
				panel.initAfterData();
				// A null criteria object leaves the panel's own default criteria in place.
				if (fqc != null) {
					// Criteria are applied after initAfterData and before runQuery, so the query,
					// if run, uses these criteria and not the panel's defaults.
					panel.setCriteria(fqc);
				}
				if (runOnStart) {
					panel.runQuery();
				}
				JInternalFrame frame = createInternalFrame(desc, "icon.funder.account", panel.getComponent());
				// Packed before being shown so the window opens at the preferred size of the
				// panel.
				frame.pack();
				frame.setVisible(true);
			}
		};
		query.putValue(Action.SHORT_DESCRIPTION, desc);
		return query;
	}

	/**
	 * Read from the client configuration once, when the provider is constructed.
	 */
	final String aptTitle = ClientConfigurationAdapter.getTextValue("appointment.book.title");

}
