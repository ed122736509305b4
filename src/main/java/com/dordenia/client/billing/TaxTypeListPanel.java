/*
 * Lists tax type keys from BillingClient and offers add, edit and delete through a pop-up menu.
 * Each action is created once and cached, then re-enabled on each call according to whether an
 * item is under the menu, while the action itself works on the list's current selection. Edit
 * loads the full TaxType before opening its dialog, and delete asks for confirmation first;
 * failures are shown through ExceptionHandler. A cache event for tax types reloads the keys and
 * restores the prior selection.
 */
package com.dordenia.client.billing;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class TaxTypeListPanel extends PopUpListPanel {
	private static final long serialVersionUID = 1;

	private Action addAction = null;
	private Action editAction = null;
	private Action deleteAction = null;
	
	public TaxTypeListPanel() {
		super(new TaxTypeListCellRenderer());
	}

	/**
	 * Builds a fresh menu each time but reuses the cached actions, so their enabled state is the
	 * one just set for this item.
	 */
	protected InternalPopUpMenu createItemSelectedMenu(Object item) {
		InternalPopUpMenu menu = new InternalPopUpMenu();
		Action[] actions = createItemSelectedActions(item);
		for (int i=0; i < actions.length; i++) {
			menu.add(actions[i]);
		}
		return menu;
	}
	
	protected Action[] createItemSelectedActions(Object item) {
		return new Action[] {
			createAddAction(),
			createEditAction(item),
			createDeleteAction(item),
		};
	}
	
	/**
	 * With nothing selected, only adding is offered.
	 */
	protected Action[] createNoItemSelectedActions() {
		return new Action[] {
			createAddAction()
		};
	}
	
	private Action createAddAction() {
		if (addAction == null) {
			addAction = new AddObjectAction() {
			private static final long serialVersionUID = 1;
				public void actionPerformed(ActionEvent e) {
					Container parent = getTopLevelAncestor();
					// A null frame is passed when the top-level ancestor is not a Frame, such as a
					// dialog or no window at all.
					Frame parentFrame = (parent instanceof Frame ? (Frame) parent : null);
					new CreateTaxTypeDialog(parentFrame);
				}
			};
		}
		return addAction;
	}

	private Action createEditAction(Object item) {
		if (editAction == null) {
			editAction = new EditObjectAction() {
			private static final long serialVersionUID = 1;
				public void actionPerformed(ActionEvent e) {
					Container parent = getTopLevelAncestor();
					Frame parentFrame = (parent instanceof Frame ? (Frame) parent : null);
					// The selected value is cast to TaxTypeDBKey, matching the keys that
					// cacheChanged loads into the list.
					TaxTypeDBKey key = (TaxTypeDBKey) getList().getSelectedValue();
					RequestResponse response = BillingClient.getTaxType(key);
					if (response.isOkay()) {
						TaxType taxType = (TaxType) response.getDetail();
						new EditTaxTypeDialog(parentFrame, taxType);
					} else {
						ExceptionHandler.showMessage(parentFrame, response);
					}
				}
			};
		}
		// Only the enabled flag depends on item; the action itself reads the list selection when
		// it runs.
		editAction.setEnabled(item != null);
		return editAction;
	}

	private Action createDeleteAction(Object item) {
		if (deleteAction == null) {
			deleteAction = new DeleteObjectAction() {
			private static final long serialVersionUID = 1;
				public void actionPerformed(ActionEvent e) {
					Container parent = getTopLevelAncestor();
					Frame parentFrame = (parent instanceof Frame ? (Frame) parent : null);
					
					TaxTypeDBKey key = (TaxTypeDBKey) getList().getSelectedValue();
					// The key's name is what the confirmation dialog shows.
					int confirmation = DeleteConfirmationDialog.show(key.getName(), parentFrame);
					
					// 0 means the deletion was confirmed
					if (confirmation == 0) {
						RequestResponse response = BillingClient.deleteTaxType(key);
						if (!response.isOkay()) {
							ExceptionHandler.showMessage(parentFrame, response);
						}
					}
				}
			};
		}
		deleteAction.setEnabled(item != null);
		return deleteAction;
	}
	
	public void cacheChanged(CacheEvent event) {
		// Reacts to tax type changes and to any event whose event type is 1; other events leave
		// the list untouched.
		if (event.getTypeKey() instanceof TaxTypeDBKey ||
			event.getEventType() == 1) {
			Object item = getSelectedValue();
			setListItems(BillingClient.getTaxTypeKeys());
			if (item != null) {
				// Reselects the previous item after the list contents are replaced.
				setSelectedValue(item);
			}
		}
	}

}
