package com.dordenia.client.appointment;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.admin.GenericAdminPanel;
import com.dordenia.client.billing.FunderListPanel;
import com.dordenia.client.billing.ProductChargeTypeListPanel;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.AvailabilityReasonListPanel;
import com.dordenia.client.custom.EmailAddressTypeListPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.PersonalNameTitleTypeListPanel;
import com.dordenia.client.custom.PhoneNumberTypeListPanel;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.customer.PackageSelectionPanel;
import com.dordenia.client.form.ElementTypeListPanel;
import com.dordenia.client.form.FormTypeListPanel;
import com.dordenia.client.workflow.TaskStatusTypeListPanel;
import com.dordenia.client.workflow.TaskTypeListPanel;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.util.EmailAddressTypeDBKey;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumberTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import java.awt.Color;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Builds the Swing actions behind the admin and subscription menu entries. Each admin action keeps
 * at most one dialog per field and reuses it while that field is non-null.
 */
public class ActionProvider {

	/**
	 * Owner passed to every dialog and message box these actions open.
	 */
	JFrame mParent;

	/**
	 * Each of these fields holds the dialog its action last opened, or null once that dialog's
	 * after-action has run. A non-null value means the next click re-shows the dialog instead of
	 * building a new one.
	 */
	JDialog mPayerAdminDialog = null;

	JDialog mWorkflowTaskAdminDialog = null;

	JDialog mWorkflowStatusAdminDialog = null;

	JDialog mPocFormAdminDialog = null;

	JDialog mPocElementAdminDialog = null;

	JDialog mPhoneTypeAdminDialog = null;

	JDialog mChargeTypeAdminDialog = null;

	JDialog mEmailTypeAdminDialog = null;

	JDialog mSalutationAdminDialog = null;

	JDialog mReasonAdminDialog = null;

	/**
	 * Shared by actionPackageSelection and actionSubscription. Whichever ran last decides which
	 * dialog a later Subscribe click re-shows.
	 */
	JDialog mPackageSelectionDialog = null;

	/**
	 * Opens the task status type editor. All the createAdmin methods below follow this same
	 * build-once, re-show-later pattern.
	 */
	private Action createAdminWorkflowStatus() {
		String title = "Task Status Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				// Build a panel and dialog only when none is cached, so repeated clicks don't
				// stack copies of the same editor.
				if (mWorkflowStatusAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new TaskStatusTypeDBKey(),
							new TaskStatusTypeListPanel());
					// Clearing the field on both success and failure is what lets the next click
					// build a fresh dialog. Without it, the else branch would keep re-showing a
					// finished dialog.
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mWorkflowStatusAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mWorkflowStatusAdminDialog = null;
						}
					};
					mWorkflowStatusAdminDialog = ActionPanelDialog
							.createInstance(mParent, title, panel,
									afterAction, false, false);
				} else {
					// Passing null centres the dialog on the screen, not over mParent. toFront
					// follows setVisible so an already visible dialog hidden behind other windows
					// is raised.
					mWorkflowStatusAdminDialog.setLocationRelativeTo(null);
					mWorkflowStatusAdminDialog.setVisible(true);
					mWorkflowStatusAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Task Status Types"
				+ " Administration");
		return action;
	}

	private Action createAdminWorkflowTask() {
		String title = "Task Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mWorkflowTaskAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new TaskTypeDBKey(), new TaskTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mWorkflowTaskAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mWorkflowTaskAdminDialog = null;
						}
					};
					mWorkflowTaskAdminDialog = ActionPanelDialog
							.createInstance(mParent, title, panel, afterAction,
									false, false);
				} else {
					mWorkflowTaskAdminDialog.setLocationRelativeTo(null);
					mWorkflowTaskAdminDialog.setVisible(true);
					mWorkflowTaskAdminDialog.toFront();
				}
			}
		};
		action
				.putValue(Action.SHORT_DESCRIPTION, "Task Types"
						+ " Administration");
		return action;
	}

	/**
	 * The label and tooltip here are just "Types", with no form prefix.
	 */
	private Action createAdminPocForm() {
		String title = "Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPocFormAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new FormTypeDBKey(), new FormTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPocFormAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPocFormAdminDialog = null;
						}
					};
					mPocFormAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mPocFormAdminDialog.setLocationRelativeTo(null);
					mPocFormAdminDialog.setVisible(true);
					mPocFormAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Types" + " Administration");
		return action;
	}

	private Action createAdminPocElement() {
		String title = "Element Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPocElementAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new ElementTypeDBKey(), new ElementTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPocElementAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPocElementAdminDialog = null;
						}
					};
					mPocElementAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mPocElementAdminDialog.setLocationRelativeTo(null);
					mPocElementAdminDialog.setVisible(true);
					mPocElementAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Element Types"
				+ " Administration");
		return action;
	}

	private Action createAdminPhoneType() {
		String title = "Phone Number Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPhoneTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new PhoneNumberTypeDBKey(),
							new PhoneNumberTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPhoneTypeAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPhoneTypeAdminDialog = null;
						}
					};
					mPhoneTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mPhoneTypeAdminDialog.setLocationRelativeTo(null);
					mPhoneTypeAdminDialog.setVisible(true);
					mPhoneTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Phone Number Types"
				+ " Administration");
		return action;
	}

	/**
	 * Unlike the others, this one carries a toolbar icon. It uses the same literal for label,
	 * dialog title and tooltip, so all three must be changed together.
	 */
	private Action createAdminPayer() {
		Icon icon = ClientConfigurationAdapter
				.getToolbarIcon("icon.payer.add");
		Action action = new AbstractAction("Payers Administration", icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mPayerAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new FunderDBKey(), new FunderListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPayerAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPayerAdminDialog = null;
						}
					};
					mPayerAdminDialog = ActionPanelDialog.createInstance(
							mParent, "Payers Administration", panel,
							afterAction, false, false);
				} else {
					mPayerAdminDialog.setLocationRelativeTo(null);
					mPayerAdminDialog.setVisible(true);
					mPayerAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Payers Administration");
		return action;
	}

	private Action createAdminChargeType() {
		String title = "Product Charge Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mChargeTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new ProductChargeTypeDBKey(),
							new ProductChargeTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mChargeTypeAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mChargeTypeAdminDialog = null;
						}
					};
					mChargeTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mChargeTypeAdminDialog.setLocationRelativeTo(null);
					mChargeTypeAdminDialog.setVisible(true);
					mChargeTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Product Charge Types"
				+ " Administration");
		return action;
	}

	private Action createAdminEmailType() {
		String title = "E-mail Types";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mEmailTypeAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new EmailAddressTypeDBKey(),
							new EmailAddressTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mEmailTypeAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mEmailTypeAdminDialog = null;
						}
					};
					mEmailTypeAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mEmailTypeAdminDialog.setLocationRelativeTo(null);
					mEmailTypeAdminDialog.setVisible(true);
					mEmailTypeAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "E-mail Types"
				+ " Administration");
		return action;
	}

	private Action createAdminSalutation() {
		String title = "Salutations";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mSalutationAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new PersonalNameTitleTypeDBKey(),
							new PersonalNameTitleTypeListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mSalutationAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mSalutationAdminDialog = null;
						}
					};
					mSalutationAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mSalutationAdminDialog.setLocationRelativeTo(null);
					mSalutationAdminDialog.setVisible(true);
					mSalutationAdminDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, "Salutation"
				+ " Administration");
		return action;
	}

	/**
	 * Opens the package panel with isPurchaseRequested false. This always builds a new dialog,
	 * even when one is already stored, and overwrites mPackageSelectionDialog.
	 */
	private Action actionPackageSelection() {
		String title = "Subscription Selection";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				CustomerAccount customerAccount = CustomerClient
						.getCustomerClient().getCustomerAccountOfClinic();
				boolean isPurchaseRequested = false;
				PackageSelectionPanel panel = new PackageSelectionPanel(
						isPurchaseRequested, customerAccount);

				IAfterAction afterAction = new AfterActionAdapter() {
					public void performFailureUIAction(
							RequestResponse actionResponse) {
						mPackageSelectionDialog = null;
					}

					public void performSuccessUIAction(
							RequestResponse actionResponse) {
						mPackageSelectionDialog = null;
					}
				};

				// Confirm, cancel and help buttons, in that order. The help button is the only one
				// given a second argument.
				JButton[] actions = new JButton[] {
						ButtonManager
								.createClickableIconButton(ClientConfigurationAdapter
										.getFullIcon("icon.package.confirm")),
						ButtonManager
								.createClickableIconButton(ClientConfigurationAdapter
										.getFullIcon("icon.package.cancel")),
						ButtonManager
								.createClickableIconButton(
										ClientConfigurationAdapter
												.getFullIcon("icon.package.help"),
										"http://help.example/?page_id=1501")
				};

				// This overload takes the button array and two colours instead of the two booleans
				// used by the admin dialogs.
				mPackageSelectionDialog = ActionPanelDialog
						.createInstance(mParent, title, panel, afterAction,
								actions, false, Color.white, Color.white);
			}
		};

		action.putValue(Action.SHORT_DESCRIPTION, title);
		return action;
	}

	/**
	 * Opens the same package panel with isPurchaseRequested true, but only for accounts that have
	 * a payment processor code.
	 */
	private Action actionSubscription() {
		String title = "Subscribe";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				String paymentProcessorCode = CustomerClient
						.getCustomerClient().getCustomerAccountOfClinic()
						.getPaymentProcessorCode();
				// A null or blank processor code means no purchase can be made here. The user gets
				// a contact message instead, and the stored dialog is neither read nor changed.
				if (StringUtilities.isBlank(paymentProcessorCode)) {
					String partnerId = CustomerClient.getCustomerClient()
							.getCustomerAccountOfClinic().getPartnerId();
					String salesEmail = ClientConfigurationAdapter
							.getTextValue("subscription.help.email");
					String msg = "To subscribe, please contact " 
							+ salesEmail
							+ "      ";
					// This local title shadows the outer "Subscribe" only inside this block. The
					// dialog created below still uses "Subscribe".
					String title = "Subscription" + " (" + partnerId + ")";
					Icon icon = ClientConfigurationAdapter
							.getFullIcon("icon.product.logo");
					JOptionPane.showMessageDialog(mParent, msg, title,
							JOptionPane.INFORMATION_MESSAGE, icon);
					return;
				}

				// If a dialog is already stored, even one opened by actionPackageSelection with
				// isPurchaseRequested false, it is re-shown as is.
				if (mPackageSelectionDialog == null) {
					CustomerAccount customerAccount = CustomerClient
							.getCustomerClient().getCustomerAccountOfClinic();
					boolean isPurchaseRequested = true;
					PackageSelectionPanel panel = new PackageSelectionPanel(
							isPurchaseRequested, customerAccount);

					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mPackageSelectionDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mPackageSelectionDialog = null;
						}
					};

					// Same button set and order as in actionPackageSelection.
					JButton[] actions = new JButton[] {
							ButtonManager
									.createClickableIconButton(ClientConfigurationAdapter
											.getFullIcon("icon.package.confirm")),
							ButtonManager
									.createClickableIconButton(ClientConfigurationAdapter
											.getFullIcon("icon.package.cancel")),
							ButtonManager
									.createClickableIconButton(
											ClientConfigurationAdapter
													.getFullIcon("icon.package.help"),
											"http://help.example/?page_id=1501")
					};

					mPackageSelectionDialog = ActionPanelDialog
							.createInstance(mParent, title, panel,
									afterAction, actions, false, Color.white,
									Color.white);
				} else {
					mPackageSelectionDialog.setLocationRelativeTo(null);
					mPackageSelectionDialog.setVisible(true);
					mPackageSelectionDialog.toFront();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, title);
		return action;
	}

	/**
	 * The panel pairs ScheduleAnnotationDBKey with AvailabilityReasonListPanel under the label
	 * "Labels and Colours".
	 */
	private Action createAdminAvailabilityReason() {
		String title = "Labels and Colours";
		Action action = new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if (mReasonAdminDialog == null) {
					GenericAdminPanel panel = new GenericAdminPanel(
							new ScheduleAnnotationDBKey(),
							new AvailabilityReasonListPanel());
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performFailureUIAction(
								RequestResponse actionResponse) {
							mReasonAdminDialog = null;
						}

						public void performSuccessUIAction(
								RequestResponse actionResponse) {
							mReasonAdminDialog = null;
						}
					};
					mReasonAdminDialog = ActionPanelDialog.createInstance(
							mParent, title, panel, afterAction, false, false);
				} else {
					mReasonAdminDialog.setLocationRelativeTo(null);
					mReasonAdminDialog.setVisible(true);
					mReasonAdminDialog.toFront();
				}
			}
		};
		// The tooltip text differs from the label, so renaming one doesn't change the other.
		action.putValue(Action.SHORT_DESCRIPTION, "Reason Administration");
		return action;
	}

}
