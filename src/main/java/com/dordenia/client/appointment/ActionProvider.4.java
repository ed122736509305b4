package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.admin.GenericAdminPanel;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.billing.PaymentTypeListPanel;
import com.dordenia.client.billing.PriceScheduleKeyTableControl;
import com.dordenia.client.billing.TaxTypeListPanel;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.CodeTypeTablePanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.edi.EAgentKeyTableControl;
import com.dordenia.client.query.EODReportWizard;
import com.dordenia.client.query.ReportManager;
import com.dordenia.client.resource.LicensingBodiesTableControl;
import com.dordenia.client.workflow.LoadedResourceListPanel;
import com.dordenia.client.workflow.WorkOrderStatusTypeListPanel;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.PriceScheduleExtendedDBKey;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.edi.AdjudicationExplanationCodeDBKey;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.resource.LicensingBody;
import com.dordenia.remote.resource.LicensingBodyDBKey;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
import com.dordenia.remote.workflow.WorkOrderStatusTypeDBKey;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.Collection;
import java.util.LinkedList;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Builds the Swing actions for admin and report windows. mAMG must be set before any create method
 * runs, because each one calls mAMG.getMainFrame() at construction. Each admin dialog field holds
 * the one open instance; a non-null value means the dialog is still live.
 */
public class ActionProvider {

	javax.swing.JFrame mParent;
	AppointmentManagerGUI mAMG = null;

	JDialog mAdminResourceLicensingBodiesDialog = null;
	/**
	 * Loads all licensing bodies in the background on every invocation, then shows the single
	 * admin dialog.
	 */
	private Action createAdminResourceLicensingBodiesAction() {
		final String title = "Resource Licensing Bodies";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title) {
			private static final long serialVersionUID = 1L;
			Collection<LicensingBody> mLicensingBodies = null;

			public RequestResponse inBackgroundThread(final ActionEvent evt) throws Exception {
				if (mLicensingBodies != null) {
					mLicensingBodies.clear();
				}

				// A failed search is not reported: the list is left empty and a fresh default
				// response is returned, so the dialog still opens with no rows.
				RequestResponse licensingBodyResponse = SchedulingClient.issueRequest(new ResourceCRG.SearchLicensingBodiesCR());
				if (licensingBodyResponse.isOkay()) {
					mLicensingBodies = new LinkedList<LicensingBody>();
					LicensingBody[] licensingBodies = (LicensingBody[]) licensingBodyResponse.getDetail();
					for (int i=0; i<licensingBodies.length; i++) {
						mLicensingBodies.add(licensingBodies[i]);
					}
				} else {
					mLicensingBodies = new LinkedList<LicensingBody>();
				}
				return new RequestResponse();
			}

			public void afterBackgroundThread(final ActionEvent evt) {
				// A null field means no dialog is open. Both after-action callbacks clear the
				// field, so closing with success or failure lets the next invocation build a fresh
				// dialog. Otherwise the existing dialog is re-centred on screen and raised.
				if (mAdminResourceLicensingBodiesDialog == null) {
					LicensingBodiesTableControl ctrl = new LicensingBodiesTableControl(0);
					ctrl.setLicensingBodies(mLicensingBodies);

					javax.swing.JPanel contentPane = ctrl.getPanel();
					contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					GenericAdminPanel panel = new GenericAdminPanel(
							new LicensingBodyDBKey(),
							contentPane);
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mAdminResourceLicensingBodiesDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mAdminResourceLicensingBodiesDialog = null;
						}
					};

					mAdminResourceLicensingBodiesDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					// Passing null to setLocationRelativeTo centres the dialog on the screen
					// rather than on mParent.
					mAdminResourceLicensingBodiesDialog.setLocationRelativeTo(null);
					mAdminResourceLicensingBodiesDialog.setVisible(true);
					mAdminResourceLicensingBodiesDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Resource Licensing Bodies Administration");
		return action;
	}

	Action patientInfoManager = new AbstractAction("Client Folder Window") {

		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent evt) {

			// setSelected can be vetoed. A veto is only logged, and the navigation tab is still
			// switched.
			JInternalFrame frame = mAMG.getPatientManager();
			frame.moveToFront();
			frame.requestFocus();
			try {
				frame.setSelected(true);
			} catch (PropertyVetoException e) {
				Debug.println(e);
			}
			mAMG.getNavigationManagerGUI().getNavigationPane().setSelectedIndex(1);

		}
	};

	/**
	 * Opens the reports window, or brings an existing one forward when activateInternalFrame
	 * reports that a frame already exists.
	 */
	private Action createReportsAction() {
		javax.swing.Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.reports");
		final String title = "Reports";
		// The fetched list reaches the table only when the dialog is first built. If the dialog is
		// already open, the else branch just re-shows it and the list fetched here is ignored.
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title, icon) {
			private static final long serialVersionUID = 1L;
			private IThreadedComponent mPanel;
			@Override
			public RequestResponse beforeBackgroundThread(final ActionEvent evt) {
				// When an existing frame was activated, this returns RequestResponse(24) instead
				// of the default response, and mPanel keeps its previous value.
				boolean frameExists = activateInternalFrame(title);
				if (frameExists) {
					// The reports window is already open
					return new RequestResponse(24);
				} else {
					mPanel = new ReportManager();
					mPanel.initBeforeData();
					return new RequestResponse();
				}
			}

			public RequestResponse inBackgroundThread(final ActionEvent evt) throws Exception {
				return mPanel.getDataInBackground();
			}

			public void afterBackgroundThread(final ActionEvent evt) {
				mPanel.initAfterData();
				// The literal here must stay equal to title, because activateInternalFrame is
				// given title when it looks for an already open window.
				JInternalFrame frame =
					createInternalFrame("Reports", "icon.reports", mPanel.getComponent());
				frame.setVisible(true);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Display Reports Window");
		return action;

	}
	/**
	 * Shows the End of Day wizard on the desktop pane, replacing any wizard left from an earlier
	 * invocation.
	 */
	private Action createEODReportsAction() {
		javax.swing.Icon icon = ClientConfigurationAdapter.getToolbarIcon("icon.eod.reports");
		final String title = "End of Day";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title, icon) {
			private static final long serialVersionUID = 1L;
			EODReportWizard mWizard = null;
			javax.swing.Icon mFrameIcon = null;
			volatile boolean mIsProcessing = false;
			private Collection<?> mActiveKeys;
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent event) {
				// Each invocation disposes the previous wizard before a new one is built, so only
				// one exists at a time.
				if (mWizard != null) {
					mWizard.dispose();
				}
				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(final ActionEvent evt) throws Exception {
				// The frame icon is looked up once and reused on later invocations of this action.
				if (mFrameIcon == null) {
					mFrameIcon = ClientConfigurationAdapter.getFrameIcon("icon.eod.reports");
				}
				return new RequestResponse();
			}

			public void afterBackgroundThread(final ActionEvent evt) {
				try {
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
					java.awt.Color ltColor = lnfDefaults.hiBackground();
					java.awt.Color dkColor = lnfDefaults.lowBackground();
					mWizard = new EODReportWizard(
							mAMG.getDesktopPane(),
							ltColor,
							dkColor);
					mWizard.setFrameIcon(mFrameIcon);
					// Clearing mWizard on close means a later invocation does not dispose a frame
					// that has already gone.
					mWizard.addInternalFrameListener(new InternalFrameAdapter() {
						public void internalFrameClosed(InternalFrameEvent e) {
							mWizard = null;
						}
					});

					mWizard.addInternalFrameListener(new InternalFrameAdapter() {
						public void internalFrameOpened(InternalFrameEvent e) {
							mIsProcessing = false;
						}});

				} finally {
					if (mWizard != null) {
						mWizard.setVisible(true);
						mWizard.requestFocus();
					}
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "End of Day");
		return action;
	}

	JDialog mResourceDepartmentAdminDialog = null;
	private Action createAdminResourceDepartment() {
		final String title = "Departments";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				// This action runs entirely on the event thread, with no background load; the list
				// panel is built fresh each time a new dialog is created.
				if (mResourceDepartmentAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new LoadedResourceDBKey(),
							new LoadedResourceListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mResourceDepartmentAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mResourceDepartmentAdminDialog = null;
						}
					};

					mResourceDepartmentAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mResourceDepartmentAdminDialog.setLocationRelativeTo(null);
					mResourceDepartmentAdminDialog.setVisible(true);
					mResourceDepartmentAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Departments Administration");
		return action;
	}

	JDialog mEclaimCodeAdminDialog = null;
	private Action createAdminEclaimCode() {
		final String title = "e-Claim Explanation Codes";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title) {
			private static final long serialVersionUID = 1L;

			public void afterBackgroundThread(final ActionEvent evt) {
				if (mEclaimCodeAdminDialog == null) {
					// The table is built from AdjudicationExplanationCodeDBKey, while the admin
					// panel is keyed by EAgentDBKey. There is no background step, so the dialog is
					// built directly on the event thread.
					javax.swing.JPanel codeTablePanel =
						new CodeTypeTablePanel("e-Claim Explanation",
								400,
								new AdjudicationExplanationCodeDBKey(),
								7,
								40);
					codeTablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					GenericAdminPanel panel = new GenericAdminPanel(
							new EAgentDBKey(),
							codeTablePanel);
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mEclaimCodeAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mEclaimCodeAdminDialog = null;
						}
					};

					mEclaimCodeAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mEclaimCodeAdminDialog.setLocationRelativeTo(null);
					mEclaimCodeAdminDialog.setVisible(true);
					mEclaimCodeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "e-Claim Explanation Codes Administration");
		return action;
	}

	JDialog mPriceScheduleAdminDialog = null;
	private Action createAdminPriceSchedule() {
		final String title = "Price Lists";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title) {
			private static final long serialVersionUID = 1L;

			PriceScheduleExtendedDBKey[] mPriceScheduleKeys = null;
			// This runs on every invocation, even when the dialog already exists. The server
			// response is returned as is, so a failure reaches the threaded action, while the
			// table still gets an empty array rather than null.
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse resp = SchedulingClient.issueRequest(
						new UtilCRG.ReadObjectKeysCR(new PriceScheduleExtendedDBKey(), false)
				);
				if (resp.isOkay()) {
					mPriceScheduleKeys = (PriceScheduleExtendedDBKey[]) resp.getDetail();
				} else {
					mPriceScheduleKeys = new PriceScheduleExtendedDBKey[0];
				}
				return resp;
			}

			public void afterBackgroundThread(final ActionEvent evt) {
				if (mPriceScheduleAdminDialog == null) {
					PriceScheduleKeyTableControl ctl =
						new PriceScheduleKeyTableControl(400);
					ctl.setPriceScheduleKeys(mPriceScheduleKeys);
					ctl.getPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					GenericAdminPanel panel = new GenericAdminPanel(
							new PriceScheduleExtendedDBKey(),
							ctl.getPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mPriceScheduleAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mPriceScheduleAdminDialog = null;
						}
					};

					mPriceScheduleAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mPriceScheduleAdminDialog.setLocationRelativeTo(null);
					mPriceScheduleAdminDialog.setVisible(true);
					mPriceScheduleAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Price Lists Administration");
		return action;
	}

	JDialog mEclaimAgentAdminDialog = null;
	private Action createAdminEclaimAgent() {
		final String title = "e-Claims Agents";
		Action action = new AbstractThreadedAction(mAMG.getMainFrame(), title) {
			private static final long serialVersionUID = 1L;

			EAgentExtendedDBKey[] mAgentKeys = null;
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// The agent keys are fetched once per action instance and then reused. A dialog
				// rebuilt after the previous one closed shows the first fetch, not the current
				// server state.
				if (mAgentKeys == null) {
					RequestResponse resp = SchedulingClient.issueRequest(
							new UtilCRG.ReadObjectKeysCR(new EAgentDBKey(), false)
					);
					if (resp.isOkay()) {
						mAgentKeys = (EAgentExtendedDBKey[]) resp.getDetail();
					} else {
						mAgentKeys = new EAgentExtendedDBKey[0];
					}
					return resp;
				} else {
					return new RequestResponse();
				}
			}

			public void afterBackgroundThread(ActionEvent evt) {
				if (mEclaimAgentAdminDialog == null) {
					EAgentKeyTableControl ctl =
						new EAgentKeyTableControl(0);
					ctl.setEAgentKeys(mAgentKeys);
					javax.swing.JPanel eAgentKeyTablePanel = ctl.getPanel();
					eAgentKeyTablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					GenericAdminPanel panel = new GenericAdminPanel(
							new EAgentDBKey(),
						eAgentKeyTablePanel);
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mEclaimAgentAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mEclaimAgentAdminDialog = null;
						}
					};

					mEclaimAgentAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mEclaimAgentAdminDialog.setLocationRelativeTo(null);
					mEclaimAgentAdminDialog.setVisible(true);
					mEclaimAgentAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "e-Claims Agents Administration");
		return action;
	}

	JDialog mPaymentTypeAdminDialog = null;
	private Action createAdminPaymentType() {
		final String title = "Payment Types";
		Action action = new AbstractAction(title) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPaymentTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new PayTypeDBKey(),
							new PaymentTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mPaymentTypeAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mPaymentTypeAdminDialog = null;
						}
					};
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
					java.awt.Color hiColor = lnfDefaults.hiBackground();
					java.awt.Color loColor = lnfDefaults.lowBackground();
					// This is the only admin dialog here that is given look-and-feel colours; the
					// others use the six-argument factory.
					mPaymentTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false,
							hiColor,
							loColor);
				} else {
					mPaymentTypeAdminDialog.setLocationRelativeTo(null);
					mPaymentTypeAdminDialog.setVisible(true);
					mPaymentTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Payment Types Administration");
		return action;
	}

	JDialog mTaxTypeAdminDialog = null;
	private Action createAdminTaxType() {
		final String title = "Tax Types";
		Action action = new AbstractAction(title) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mTaxTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new TaxTypeDBKey(),
							new TaxTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mTaxTypeAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mTaxTypeAdminDialog = null;
						}
					};

					mTaxTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mTaxTypeAdminDialog.setLocationRelativeTo(null);
					mTaxTypeAdminDialog.setVisible(true);
					mTaxTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Tax Types Administration");
		return action;
	}
	JDialog mWorkflowOrderAdminDialog = null;
	private Action createAdminWorkflowOrder() {
		final String title = "Work Order Status Types";
		Action action = new AbstractAction(title) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mWorkflowOrderAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new WorkOrderStatusTypeDBKey(),
							new WorkOrderStatusTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(RequestResponse actionResponse) {
							mWorkflowOrderAdminDialog = null;
						}
						public void performSuccessUIAction(RequestResponse actionResponse) {
							mWorkflowOrderAdminDialog = null;
						}
					};

					mWorkflowOrderAdminDialog = ActionPanelDialog.createInstance(
							mParent,
							title,
							panel,
							afterAction,
							false,
							false);
				} else {
					mWorkflowOrderAdminDialog.setLocationRelativeTo(null);
					mWorkflowOrderAdminDialog.setVisible(true);
					mWorkflowOrderAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Work Order Status Types Administration");
		return action;
	}


}
