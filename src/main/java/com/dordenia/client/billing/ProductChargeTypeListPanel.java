/*
 * Shows the product charge types as a list with a pop-up menu of add, edit and delete actions.
 * Each action is created once on first use and then reused, with edit and delete re-enabled or
 * disabled on every request according to whether an item is selected. When a charge type cache
 * event arrives, the list is reloaded from BillingClient and the previous selection is restored.
 */
package com.dordenia.client.billing;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * A pop up list panel that display the charge types.
 */
public class ProductChargeTypeListPanel extends PopUpListPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until first requested, then reused by every menu and action array.
	 */
	private Action addAction = null;
	private Action editAction = null;
	private Action deleteAction = null;

	/**
	 * Creates a new charge type list.
	 */
	public ProductChargeTypeListPanel() {
		super(new NamedListCellRenderer(30));
	}

	/* 
	 * @see ListPanel#createItemSelectedMenu()
	 */
	@Override
	protected InternalPopUpMenu createItemSelectedMenu(Object item) {
		// Built from createItemSelectedActions so the menu always shows add, edit and delete in
		// that order.
		InternalPopUpMenu menu = new InternalPopUpMenu();
		Action[] actions = createItemSelectedActions(item);
		for (int i = 0; i < actions.length; i++) {
			menu.add(actions[i]);
		}
		return menu;
	}

	/* 
	 * @see ListPanel#createItemSelectedActions()
	 */
	@Override
	protected Action[] createItemSelectedActions(Object item) {
		// Add is never disabled here; edit and delete are enabled only when item is non-null.
		return new Action[] {
			createAddAction(),
			createEditAction(item),
			createDeleteAction(item)
		};
	}

	/* 
	 * @see ListPanel#createNoItemSelectedActions()
	 */
	@Override
	protected Action[] createNoItemSelectedActions() {
		return new Action[] {
			createAddAction()
		};
	}

	/**
	 * Creates or retrieves the action that can add new product charge types.
	 * 
	 * @return the new action.
	 */
	private Action createAddAction() {
		// Created once, so every menu shares the same action instance.
		if (addAction == null) {
			addAction = new AddObjectAction() {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent e) {
					ProductChargeTypePanel panel = new ProductChargeTypePanel();
					ActionPanelDialog.createInstance(ProductChargeTypeListPanel.this, "Create Product Charge Type", panel);
				}
			};
		}
		return addAction;
	}

	/**
	 * Creates or retrieves the action that can edit product charge types.
	 * 
	 * @return the new action.
	 */
	private Action createEditAction(Object item) {
		if (editAction == null) {
			editAction = new EditObjectAction() {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent e) {
					// Uses the list's selection at click time, not the item the action was last
					// configured with.
					ProductChargeTypeDBKey key = (ProductChargeTypeDBKey)getList().getSelectedValue();
					ProductChargeTypePanel panel = new ProductChargeTypePanel(key);
					ActionPanelDialog.createInstance(ProductChargeTypeListPanel.this, "Edit Product Charge Type", panel);
				}
			};
		}
		// Reset on every call because the single shared instance was configured for the previous
		// item.
		editAction.setEnabled(item != null);
		return editAction;
	}

	/**
	 * Creates or retrieves the action that can delete product charge types.
	 * 
	 * @return the new action.
	 */
	private Action createDeleteAction(Object item) {
		if (deleteAction == null) {
			deleteAction = new DeleteObjectAction() {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent e) {
					Container parent = getTopLevelAncestor();
					// The parent frame is null when the panel is not inside a Frame, for example
					// when it is hosted in a dialog.
					Frame parentFrame = parent instanceof Frame ? (Frame)parent : null;
					ProductChargeTypeDBKey key = (ProductChargeTypeDBKey)getList().getSelectedValue();

					int confirmation = DeleteConfirmationDialog.show(key.getName(), parentFrame);
					// Only a result of 0 proceeds with the delete; a failed delete shows its
					// message and a successful one shows nothing here.
					if (confirmation == 0) {
						RequestResponse response = BillingClient.deleteProductChargeType(key);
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

	/* 
	 * @see com.dordenia.client.CacheListener#cacheChanged(com.dordenia.client.CacheEvent)
	 */
	@Override
	public void cacheChanged(CacheEvent event) {
		// Reloads for charge type key events or for events of type 1; the selection is captured
		// before the reload and restored only if one existed.
		if (event.getTypeKey() instanceof ProductChargeTypeDBKey || event.getEventType() == 1) {
			Object item = getSelectedValue();
			setListItems(BillingClient.getProductChargeTypeKeys());
			if (item != null) {
				setSelectedValue(item);
			}
		}
	}
}
