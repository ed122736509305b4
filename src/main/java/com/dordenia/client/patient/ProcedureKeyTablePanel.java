/*
 * Shows the procedures of one procedure holder in a sortable table and rebuilds the table's popup
 * menu each time the selection settles, offering add, edit, charge, combined charge, reverse
 * charge and delete according to the action-limit flags. Used as a dialog panel, initBeforeData
 * builds the layout, getDataInBackground reads the holder's procedure keys into a temporary array,
 * initAfterData moves them into the table, and startPostInitGUIAction may open the charge dialog
 * for a preset procedure. The after-action of each menu action patches the rows it touched with
 * keys reread from the server. The holder key must be set before loading data or building a menu
 * with the add action.
 */
package com.dordenia.client.patient;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.ProcedureChargePanel;
import com.dordenia.client.billing.ProcedureCombinedChargePanel;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IActionPanelWithPostInit;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.IChargeOwnerDBKey;
import com.dordenia.remote.patient.IProcedureHolderDBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Table panel of the procedures of a procedure holder, with popup menu
 * actions on them.
 */
public class ProcedureKeyTablePanel implements IActionPanelWithPostInit {
	private JPanel mPanel;
	private ProcedureKeyTableControl mTableControl;
	private IProcedureHolderDBKey mProcedureHolderKey;
	/**
	 * Holds the keys read by getDataInBackground only until initAfterData hands them to the table
	 * and clears the field.
	 */
	private ProcedureExtendedDBKey[] mTempLoadingKeys;
	/**
	 * When set, startPostInitGUIAction looks for this procedure among the loaded rows and opens
	 * its charge dialog straight away.
	 */
	private ProcedureDBKey mChargeOnOpenProcedureKey;

	/**
	 * All flags start false, so until setActionLimits is called createBasicMenu returns null and
	 * item menus hold no actions.
	 */
	private boolean mAllowEditAction;
	private boolean mAllowCellEditing;
	private boolean mAllowAddAction;
	private boolean mAllowFinancialActions;
	private boolean mAllowDeleteAction;

	/**
	 * Creates the layout and registers the listeners.
	 */
	public void initLayout(int height) {
		// createLayout must run first, because addListeners attaches to the table control that
		// createLayout creates.
		createLayout(height);
		addListeners();
	}

	public void setChargeOnOpenProcedureKey(ProcedureDBKey key) {
		mChargeOnOpenProcedureKey = key;
	}

	/**
	 * Creates a panel where getting items will expand to fill all space
	 */
	private void createLayout(int height) {
		mPanel = new JPanel();
		mPanel.setLayout(new BorderLayout(1, 3));

		// The cell-editing flag is read here once; a later setActionLimits call pushes any change
		// to the existing control.
		mTableControl = new ProcedureKeyTableControl(height, mAllowCellEditing);
		mPanel.add(mTableControl.getScrollPane(), BorderLayout.CENTER);

		setBasicMenu();
	}

	private void addListeners() {
		final ProcedureKeyTableControl tableControl = mTableControl;
		tableControl.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while a selection is being dragged, so the menu is
				// rebuilt once per finished change.
				if (e.getValueIsAdjusting()) {
					return;
				}

				int rowCount = tableControl.getSelectedRowCount();
				// A fresh menu is built on every change because each action captures the selected
				// rows and keys at build time.
				if (rowCount < 1) { // Basic Menu
					tableControl.setComponentPopupMenu(createBasicMenu());
				} else {
					// need to get the model rows because tableControl using a
					// sorted model
					int[] modelRows = tableControl.getSelectedModelRows();
					tableControl.setComponentPopupMenu(createItemSelectedMenu(modelRows));
				}
			}
		});
	}

	private void setBasicMenu() {
		JPopupMenu popupMenu = createBasicMenu();
		mTableControl.setComponentPopupMenu(popupMenu);
	}

	public void setActionLimits(boolean allowEditAction, boolean allowCellEditing, boolean allowAddAction,
			boolean allowDeleteAction, boolean allowFinancialActions) {
		mAllowEditAction = allowEditAction;
		mAllowCellEditing = allowCellEditing;
		mAllowAddAction = allowAddAction;
		mAllowDeleteAction = allowDeleteAction;
		mAllowFinancialActions = allowFinancialActions;

		// Before initLayout there is no table control, and the stored flag is picked up when
		// createLayout builds it.
		if (mTableControl != null) {
			mTableControl.setAllowCellEdits(mAllowCellEditing);
		}
	}

	public void setProcedureHolderKey(IProcedureHolderDBKey key) {
		mProcedureHolderKey = key;
		if (mTableControl != null) {
			// Resets the popup to the basic menu so no item menu still refers to rows of the
			// previous holder.
			mTableControl.clearSelection();
			setBasicMenu();
		}
	}

	public void setProcedureKeys(ProcedureExtendedDBKey[] procKeys) {
		mTableControl.setItems(procKeys);
	}

	public void clearProcedureKeys() {
		mTableControl.setItems(null);
	}

	public void setSelected(ProcedureExtendedDBKey procKey) {
		mTableControl.setSelected(procKey);
	}

	/**
	 * Returns null when adding is not allowed, which leaves the table with no popup menu at all.
	 */
	JPopupMenu createBasicMenu() {
		if (mAllowAddAction) {
			JPopupMenu menu = new InternalPopUpMenu();
			addAddAction(menu);
			return menu;
		}
		return null;
	}

	private void addAddAction(JPopupMenu menu) {
		final ProcedureKeyTableControl tableControl = mTableControl;
		IAfterAction afterAction = new AfterActionAdapter() {
			@Override
			public void performSuccessUIAction(RequestResponse actionResponse) {
				// The detail of a successful add response is the new procedure's key, which is
				// appended as a row.
				ProcedureExtendedDBKey key = (ProcedureExtendedDBKey) actionResponse.getDetail();
				tableControl.addItem(key);
			}
		};

		// The holder key is cast to an owner key, so a holder key that is not also an
		// IProcedureOwnerDBKey throws ClassCastException when the menu is built.
		Action addAction = PatientActionProvider.getProvider().createProcedureAddAction(mPanel,
				(IProcedureOwnerDBKey) mProcedureHolderKey, afterAction);
		menu.add(addAction);
	}

	private void addEditAction(JPopupMenu menu, final int row, final ProcedureExtendedDBKey selectedKey) {
		final ProcedureKeyTableControl tableControl = mTableControl;
		IAfterAction updateAfterAction = new AfterActionAdapter() {
			@Override
			public void performSuccessUIAction(RequestResponse actionResponse) {
				ProcedureExtendedDBKey changed = (ProcedureExtendedDBKey) actionResponse.getDetail();
				// Replaces the model row captured when the menu was built with the edited key from
				// the response.
				tableControl.replaceItem(row, changed);
			}
		};

		menu.add(PatientActionProvider.getProvider().createProcedureEditAction(mPanel, selectedKey, updateAfterAction));
	}

	private void addChargeAction(JPopupMenu menu, final int row, final ProcedureExtendedDBKey selectedKey) {

		menu.add(new AbstractAction("Charge") {
			@Override
			public void actionPerformed(ActionEvent e) {
				chargeProcedure(row, selectedKey);
			}
		});
	}

	/**
	 * Opens the charge dialog for one procedure; after a successful charge the background step
	 * rereads the Procedure and takes its extended key, and the UI step puts that key into the
	 * given model row so the row shows the new charged state.
	 */
	void chargeProcedure(final int row, final ProcedureDBKey selectedKey) {
		final ProcedureKeyTableControl tableControl = mTableControl;
		ProcedureChargePanel chargePanel = new ProcedureChargePanel(selectedKey);
		IAfterAction afterAction = new AfterActionAdapter() {
			ProcedureExtendedDBKey mProcedureKey;

			@Override
			public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
				RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(selectedKey));
				if (response.isOkay()) {
					mProcedureKey = ((Procedure) response.getDetail()).getExtendedDBKey();
				}

				return response;
			}

			@Override
			public void performSuccessUIAction(RequestResponse actionResponse) {
				tableControl.replaceItem(row, mProcedureKey);
			}
		};

		// The dialog uses the payers module's high and low background colours.
		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
		Color hiColor = lnfDefaults.hiBackground();
		Color loColor = lnfDefaults.lowBackground();
		ActionPanelDialog.createInstance(mPanel, "Charge Procedure", chargePanel, afterAction, true, true, hiColor, loColor);
	}

	private void addCombinedChargeAction(JPopupMenu menu, final int[] rows,
			final ProcedureExtendedDBKey[] selectedKeys) {
		final ProcedureKeyTableControl tableControl = mTableControl;
		final JComponent parent = mPanel;
		menu.add(new AbstractAction("Combined Charge") {
			@Override
			public void actionPerformed(ActionEvent e) {
				ProcedureCombinedChargePanel chargePanel = new ProcedureCombinedChargePanel(selectedKeys);
				IAfterAction afterAction = new AfterActionAdapter() {
					ProcedureExtendedDBKey[] mProcedureKeys = selectedKeys; // in
																			// case
																			// details
																			// fails

					@Override
					public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
						RequestResponse response = SchedulingClient
								.issueRequest(new PatientCRG.ReadProcedureKeysCR(selectedKeys));
						if (response.isOkay()) {
							mProcedureKeys = (ProcedureExtendedDBKey[]) response.getDetail();
						}

						return response;
					}

					@Override
					public void performSuccessUIAction(RequestResponse actionResponse) {
						// Pairs rows[i] with mProcedureKeys[i], so the keys reread for
						// selectedKeys are expected in the same order as the selected rows.
						for (int i = 0; i < rows.length; i++) {
							tableControl.replaceItem(rows[i], mProcedureKeys[i]);
						}
					}
				};

				ActionPanelDialog.createInstance(parent, "Charge Combined Procedures", chargePanel, afterAction);
			}
		});
	}

	private void addReverseChargeAction(JPopupMenu menu, final ProcedureExtendedDBKey selectedKey) {
		final ProcedureKeyTableControl tableControl = mTableControl;
		final JComponent parent = mPanel;

		// Reverse charge asks for confirmation, cancels the procedure's charges through the
		// billing client, rereads the keys of the whole table and then reloads every row.
		menu.add(new AbstractThreadedAction(mPanel, "Reverse Charge") {
			ProcedureExtendedDBKey[] mProcKeys;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				PatientDBKey patientKey = selectedKey.getTreatmentPlanKey().getPatientKey();
				String patientName = PersonalNameTableCellRenderer.renderName(patientKey.getPersonalName(), false);
				String procName = selectedKey.getCodeExtendedKey().getName();
				String message = "Reverse charge of " + procName + " procedure for " + patientName + "?";
				String title = "Reverse Charge Confirmation";
				// Takes a snapshot of all rows before the background step, so the reread covers
				// the whole table and not only the reversed procedure.
				mProcKeys = tableControl.getItems();
				int result = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION);
				// The dialog offers OK and Cancel; JOptionPane.OK_OPTION and YES_OPTION are both
				// 0, so this tests for OK.
				if (result == JOptionPane.YES_OPTION) {
					return new RequestResponse();
				}

				return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				PatientDBKey patientKey = selectedKey.getTreatmentPlanKey().getPatientKey();
				// The procedure key itself serves as the charge owner whose charges are cancelled.
				IChargeOwnerDBKey[] apptKeys = new IChargeOwnerDBKey[] { selectedKey };
				RequestResponse response = BillingClient
						.issueRequest(new BillingCRG.CancelChargesByOwnerCR(patientKey, apptKeys));
				if (response.isOkay()) {
					// on success requery for the charged keys
					response = SchedulingClient.issueRequest(new PatientCRG.ReadProcedureKeysCR(mProcKeys));
					if (response.isOkay()) {
						mProcKeys = (ProcedureExtendedDBKey[]) response.getDetail();
					}
				}

				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {
				// Replaces the whole list; if the reread was not okay mProcKeys still holds the
				// snapshot taken before the request.
				tableControl.setItems(mProcKeys);
			}
		});
	}

	/**
	 * Delete confirms on the first step, deletes the keys at the captured model rows in the
	 * background step, then removes those rows from the table.
	 */
	private void addDeleteAction(JPopupMenu menu, final int[] modelRows) {
		final ProcedureKeyTableControl tableControl = mTableControl;
		final JComponent parent = mPanel;

		menu.add(new AbstractThreadedAction(mPanel, "Delete") {
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				String prompt;

				// One row is named in the prompt; several rows share a generic prompt.
				if (modelRows.length == 1) {
					ProcedureExtendedDBKey selectedKey = tableControl.getItemsAtRows(modelRows)[0];
					prompt = selectedKey.getName() + " procedure";
					int result = DeleteConfirmationDialog.show(prompt, parent);
					if (result == JOptionPane.YES_OPTION) {
						return new RequestResponse();
					}
				} else {
					prompt = "selected procedures";
					int result = DeleteConfirmationDialog.show(prompt, parent);
					if (result == JOptionPane.YES_OPTION) {
						return new RequestResponse();
					}
				}

				return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				ProcedureExtendedDBKey[] keys = tableControl.getItemsAtRows(modelRows);
				RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectsCR(keys));
				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {
				// Rows are removed by the model indices captured when the menu was built.
				tableControl.deleteItems(modelRows);
			}
		});
	}

	/**
	 * Create a menu for the different options
	 */
	JPopupMenu createItemSelectedMenu(int[] modelRows) {
		// Example with financial actions allowed: one uncharged row gets Charge and Combined
		// Charge, one charged row gets Reverse Charge, and three rows with the second one charged
		// get no Combined Charge.
		ProcedureKeyTableControl tableControl = mTableControl;
		JPopupMenu menu = new InternalPopUpMenu();
		if (mAllowAddAction) {
			addAddAction(menu);
			menu.addSeparator();
		}

		if (modelRows.length == 1) {
			int row = modelRows[0];
			ProcedureExtendedDBKey selectedKey = tableControl.getItemsAtRows(modelRows)[0];

			if (mAllowEditAction) {
				addEditAction(menu, row, selectedKey);
			}

			if (mAllowFinancialActions) {
				if (selectedKey.isCharged()) {
					addReverseChargeAction(menu, selectedKey);
				} else {
					addChargeAction(menu, row, selectedKey);
					ProcedureExtendedDBKey[] selectedKeys = { selectedKey };
					addCombinedChargeAction(menu, modelRows, selectedKeys);
				}
			}

			if (mAllowDeleteAction) {
				addDeleteAction(menu, modelRows);
			}
		} else { // more than one item
			if (mAllowFinancialActions) {
				// if none of the selections are charged then enable the combine
				// charge function

				boolean allUncharged = true;
				ProcedureExtendedDBKey[] selectedKeys = tableControl.getItemsAtRows(modelRows);
				// Stops at the first charged procedure, since one charged item is enough to
				// withhold the combined charge.
				for (int i = 0; i < selectedKeys.length && allUncharged; i++) {
					allUncharged = !selectedKeys[i].isCharged();
				}
				if (allUncharged) {
					addCombinedChargeAction(menu, modelRows, selectedKeys);
				}
			}

			if (mAllowDeleteAction) {
				addDeleteAction(menu, modelRows);
			}
		}
		return menu;
	}

	/*
	 * Methods used for use in dialogs
	 */
	@Override
	public void initBeforeData() {
		// Passes a height of 0 to the table control.
		initLayout(0);
	}

	@Override
	public RequestResponse getDataInBackground() {
		// Without a holder key there is nothing to read, so loading fails with an error response.
		if (mProcedureHolderKey == null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no key for retrieving procedures");
		}

		ClientRequest cr = new PatientCRG.ReadProcedureKeysForHolderCR(mProcedureHolderKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (!response.isOkay()) {
			return response;
		}

		// The keys are kept for initAfterData instead of being put into the table in this step.
		mTempLoadingKeys = (ProcedureExtendedDBKey[]) response.getDetail();
		return response;
	}

	@Override
	public void initAfterData() {
		setProcedureKeys(mTempLoadingKeys);
		mTempLoadingKeys = null;
	}

	@Override
	public void startPostInitGUIAction() {
		// Scans the loaded keys for one equal to the preset procedure key, then charges it at that
		// item's row; nothing happens if no row matches.
		if (mChargeOnOpenProcedureKey != null) {
			ProcedureExtendedDBKey[] keys = mTableControl.getItems();
			for (int i = 0; i < keys.length; i++) {
				if (keys[i].equals(mChargeOnOpenProcedureKey)) {
					int row = mTableControl.getRowOfItem(keys[i]);
					chargeProcedure(row, mChargeOnOpenProcedureKey);
					break;
				}
			}
		}
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public String getEditErrorMessage() {
		// The panel has no input of its own to validate, so it reports no error and
		// issueActionRequest returns a default response.
		return null;
	}

	@Override
	public RequestResponse issueActionRequest() {
		return new RequestResponse();
	}

	@Override
	public Object getDisplayedItem() {
		return null;
	}
}
