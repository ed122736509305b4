/*
 * Shows one button that opens a two-list dialog for choosing tax types, then stores the choice and
 * tells registered listeners. A click turns the current selection into keys and builds
 * SelectTaxTypesDialog under the button's top-level window. Once setVisible returns and the dialog
 * reports success, the returned keys are resolved to TaxType objects through BillingClient.
 * Storing them refreshes the button text and fires a "TaxChange" event. The button reads the
 * single selected type's name, or "Tax" when none or several are chosen.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.custom.ActionDialog;
import com.dordenia.client.custom.DBKeyDualListPane;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/** Support component for selecting tax types. */
public class TaxTypeSelector {
	/**
	 * Offers every tax type key from BillingClient as Available, with the passed keys as Selected;
	 * invokeAction always returns true, so accepting adds no check of its own.
	 */
	static class SelectTaxTypesDialog extends ActionDialog {
		DBKeyDualListPane mDualListPane;

		public SelectTaxTypesDialog(Dialog parent, TaxTypeDBKey[] selectedTaxTypeKeys) {
			super(parent, "Select Tax Types");
			createLayout(selectedTaxTypeKeys);
		}

		public SelectTaxTypesDialog(Frame parent, TaxTypeDBKey[] selectedTaxTypeKeys) {
			super(parent, "Select Tax Types");
			createLayout(selectedTaxTypeKeys);
		}

		private void createLayout(TaxTypeDBKey[] selectedTaxTypeKeys) {
			Collection taxTypes = BillingClient.getTaxTypeKeys();
			// Arrays.asList wraps the given array without copying it, and that list seeds the
			// Selected side.
			Collection selected = Arrays.asList(selectedTaxTypeKeys);
			TaxTypeListCellRenderer renderer = new TaxTypeListCellRenderer();
			mDualListPane = new DBKeyDualListPane("Available", "Selected", taxTypes, selected, renderer);

			setContentPane(mDualListPane);
		}

		protected boolean invokeAction() {
			return true;
		}

		public TaxTypeDBKey[] getSelectedKeys() {
			Collection selected = mDualListPane.getSelected();
			// Sizing the array to the collection lets toArray fill it in place, and the cast holds
			// because the runtime array type is TaxTypeDBKey[].
			TaxTypeDBKey[] selectedKeys = (TaxTypeDBKey[]) selected.toArray(new TaxTypeDBKey[selected.size()]);

			return selectedKeys;
		}
	}

	private JButton mTaxButton;
	/**
	 * Null until the first successful dialog or setSelectedTaxTypes call; updateButtonLabel and
	 * getSelectedTaxTypeKeys both treat null as no selection.
	 */
	private TaxType[] mSelectedTaxTypes = null;
	private ArrayList mActionListeners = new ArrayList();

	/** Creates a new instance of TaxTypeSelector. */
	public TaxTypeSelector() {
		createLayout();
		addListeners();
	}

	private void createLayout() {
		mTaxButton = ButtonManager.createButton("");
		updateButtonLabel();
	}

	private void addListeners() {
		final JButton taxButton = mTaxButton;

		mTaxButton.addActionListener(new AbstractAction("") {
			public void actionPerformed(ActionEvent e) {
				TaxTypeDBKey[] selectedTaxTypeKeys = TaxType.getKeys(getSelectedTaxTypes());
				Container w = taxButton.getTopLevelAncestor();
				SelectTaxTypesDialog dialog;

				// The dialog is owned by whichever Dialog or Frame holds the button; if it is
				// neither, a null Frame owner is used.
				if (w instanceof Dialog) {
					dialog = new SelectTaxTypesDialog((Dialog) w, selectedTaxTypeKeys);
					dialog.setVisible(true);
				} else if (w instanceof Frame) {
					dialog = new SelectTaxTypesDialog((Frame) w, selectedTaxTypeKeys);
					dialog.setVisible(true);
				} else {
					// shouldn't get here!
					dialog = new SelectTaxTypesDialog((Frame) null, selectedTaxTypeKeys);
					dialog.setVisible(true);
				}

				// Cancelling leaves the stored types and the listeners untouched; on success the
				// keys are resolved to full TaxType objects before they are stored.
				if (dialog.isSuccessful()) {
					selectedTaxTypeKeys = dialog.getSelectedKeys();
					setSelectedTaxTypes(BillingClient.getTaxTypes(selectedTaxTypeKeys));
					notifyActionListeners();
				}
			}
		});
	}

	JButton getTaxButton() {
		return mTaxButton;
	}

	TaxType[] getSelectedTaxTypes() {
		return mSelectedTaxTypes;
	}

	TaxTypeDBKey[] getSelectedTaxTypeKeys() {
		TaxType[] types = mSelectedTaxTypes;

		// Returns null rather than an empty array when nothing was ever set, so callers see the
		// two cases differently.
		if (types == null) {
			return null;
		} else {
			TaxTypeDBKey[] keys = new TaxTypeDBKey[types.length];

			for (int i = 0; i < keys.length; i++) {
				keys[i] = types[i].getDBKey();
			}

			return keys;
		}
	}

	void setSelectedTaxTypes(TaxType[] selectedTaxTypes) {
		mSelectedTaxTypes = selectedTaxTypes;
		updateButtonLabel();
	}

	void updateButtonLabel() {
		// For example, two selected types show "Tax", while exactly one shows that type's name.
		if ((mSelectedTaxTypes == null) || (mSelectedTaxTypes.length != 1)) {
			mTaxButton.setText("Tax");
		} else {
			String name = mSelectedTaxTypes[0].getName();
			mTaxButton.setText(name);
		}
	}

	public void addActionListener(ActionListener listener) {
		// Duplicates are ignored, so each listener gets one event per change.
		if (!mActionListeners.contains(listener)) {
			mActionListeners.add(listener);
		}
	}

	public void removeActionListener(ActionListener listener) {
		if (mActionListeners.contains(listener)) {
			mActionListeners.remove(listener);
		}
	}

	void notifyActionListeners() {
		// The event source is this selector, not the button.
		ActionEvent event = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"TaxChange");
		Iterator it = mActionListeners.iterator();

		while (it.hasNext()) {
			((ActionListener) it.next()).actionPerformed(event);
		}
	}
}
