/*
 * Popup list of funder keys offering add, edit and delete. Each action is built once and kept in a
 * field, and on every menu build edit and delete are enabled only when an item is given. Edit
 * loads the full Funder from BillingClient before opening the dialog, and delete asks for
 * confirmation first. When the cache reports a funder change, the list reloads its keys from
 * BillingClient and restores the previous selection.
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
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class FunderListPanel extends PopUpListPanel {
	private static final long serialVersionUID = 1L;
	private Action addAction = null;
	private Action editAction = null;
	private Action deleteAction = null;

	public FunderListPanel() {
		super(new FunderListCellRenderer(25));
	}

	/**
	 * Menu order follows createItemSelectedActions: add, then edit, then delete.
	 */
	protected InternalPopUpMenu createItemSelectedMenu(Object item) {
		InternalPopUpMenu menu = new InternalPopUpMenu();
		Action[] actions = createItemSelectedActions(item);
		for (int i = 0; i < actions.length; ++i)
			menu.add(actions[i]);
		return menu;
	}

	protected Action[] createItemSelectedActions(Object item) {
		return new Action[] { createAddAction(), createEditAction(item), createDeleteAction(item) };
	}

	protected Action[] createNoItemSelectedActions() {
		return new Action[] { createAddAction() };
	}

	private Action createAddAction() {
		// Created on first call; later calls return the same instance, so every menu shares one
		// action.
		if (addAction == null) {
			addAction = new AddObjectAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					Frame parentFrame = null;
					// Dialogs get the top-level Frame as owner, or null when the panel's top-level
					// ancestor is not a Frame.
					Container parent = getTopLevelAncestor();
					if (parent instanceof Frame)
						parentFrame = (Frame) parent;

					new CreateFunderDialog(parentFrame);
				}
			};
		}
		return addAction;
	}

	private Action createEditAction(Object item) {
		if (editAction == null) {
			editAction = new EditObjectAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					Frame parentFrame = null;
					Container parent = getTopLevelAncestor();

					if (parent instanceof Frame)
						parentFrame = (Frame) parent;

					try {
						// The list holds FunderDBKey values, not full funders, so the Funder is
						// fetched first. A response that is not okay is shown and stops the edit;
						// any exception is logged and reported as a payer retrieval failure.
						FunderDBKey key = (FunderDBKey) getList().getSelectedValue();
						RequestResponse response = BillingClient.getFunder(key);
						if (!response.isOkay()) {
							ExceptionHandler.showMessage(parentFrame, response);
							return;
						}

						Funder funder = (Funder) response.getDetail();
						new EditFunderDialog(parentFrame, funder);
					} catch (Exception ex) {
						Debug.println(ex);
						ExceptionHandler.showMessage(parentFrame, ex, "payer retrieval");
						return;
					}
				}
			};
		}
		// Enabled state is reset on each call, so a null item disables edit in the menu being
		// built.
		editAction.setEnabled(item != null);
		return editAction;
	}

	private Action createDeleteAction(Object item) {
		if (deleteAction == null) {
			deleteAction = new DeleteObjectAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					Frame parentFrame = null;
					Container parent = getTopLevelAncestor();

					if (parent instanceof Frame)
						parentFrame = (Frame) parent;

					FunderDBKey key = (FunderDBKey) getList().getSelectedValue();

					// Only YES goes on to delete; any other answer cancels.
					int confirmation = DeleteConfirmationDialog.show(key.getName(), parentFrame);
					if (confirmation != JOptionPane.YES_OPTION)
						return;

					RequestResponse response = BillingClient.deleteFunder(key);

					// Only a failed response is reported; a success shows no message.
					if (!response.isOkay()) {
						ExceptionHandler.showMessage(parentFrame, response);
					}
				}
			};
		}
		deleteAction.setEnabled(item != null);
		return deleteAction;
	}

	@Override
	public void cacheChanged(CacheEvent event) {
		// Reloads on any event whose type key is a FunderDBKey, or whose event type is 1. The
		// selection is read before the list is replaced and set again afterwards.
		if (event.getTypeKey() instanceof FunderDBKey || event.getEventType() == 1) {
			Object item = getSelectedValue();
			setListItems(BillingClient.getFunderKeys(false));

			if (item != null)
				setSelectedValue(item);
		}
	}

}
