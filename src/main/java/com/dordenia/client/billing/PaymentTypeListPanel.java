/*
 * Lists payment types and gives them a right-click menu to add, edit or delete a type. Each of the
 * three actions is created once, stored in a field and reused by every menu. Each time Edit or
 * Delete is added to a menu, it is enabled or disabled according to the item the menu was opened
 * for. Edit and delete act on the list's current selection, calling the billing client and then
 * showing a dialog or an error message. Cache events for payment types reload the list while
 * keeping the current selection.
 */
package com.dordenia.client.billing;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class PaymentTypeListPanel extends PopUpListPanel {
	private static final long serialVersionUID = 1L;
	private Action addAction = null;
	private Action editAction = null;
	private Action deleteAction = null;

	public PaymentTypeListPanel() {
		super(new NamedListCellRenderer(20+10));
	}

	/**
	 * @see com.dordenia.client.custom.PopUpListPanel#createItemSelectedMenu(Object)
	 */
	protected InternalPopUpMenu createItemSelectedMenu(Object item) {

	 	InternalPopUpMenu menu = new InternalPopUpMenu();
		
		// Items are added in the order Add, Edit, Delete.
		Action[] actions = createItemSelectedActions(item);
		for (int i = 0; i < actions.length; i++) {
			menu.add(actions[i]);
		}
		
		return menu;
	}

	/**
	 * @see com.dordenia.client.custom.PopUpListPanel#createItemSelectedActions(Object)
	 */
	protected Action[] createItemSelectedActions(Object item) {
		return new Action[] {
			createAddAction(),
			createEditAction(item),
			createDeleteAction(item)
		};
	}
	
	/**
	 * @see com.dordenia.client.custom.PopUpListPanel#createNoItemSelectedActions()
	 */
	protected Action[] createNoItemSelectedActions() {
		return new Action[]{ createAddAction() };
	}

	/**
	 * Creates an action that when selected opens the
	 * Create Payment Type Dialog.
	 */
	private Action createAddAction() {
		// Built on first use and cached, so each menu gets the same Add action instance.
		if (addAction==null) {
			addAction = new AddObjectAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					Container parent = PaymentTypeListPanel.this.getTopLevelAncestor();
					Frame parentFrame = parent instanceof Frame ? (Frame)parent : null;
					new CreatePaymentTypeDialog(parentFrame);
				}
							
			};
		}
				
		return addAction;				
	}

	private Action createEditAction(Object item) {
		if (editAction==null) {
			editAction = new EditObjectAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					Container parent = PaymentTypeListPanel.this.getTopLevelAncestor();
					Frame parentFrame = parent instanceof Frame ? (Frame)parent : null;
					// Uses the list selection at the moment of the click, not the item given when
					// the menu was built, and loads the full PayType before opening the edit
					// dialog.
					PayTypeDBKey key = (PayTypeDBKey)getList().getSelectedValue();
					RequestResponse response = BillingClient.getPaymentType(key);
					if (response.isOkay()) {
						PayType paymentType = (PayType)response.getDetail();
						new EditPaymentTypeDialog(parentFrame,paymentType);
					}
					else ExceptionHandler.showMessage(parentFrame,response);
				}
							
			};
		}
		
		// Enabled state is reset on each call, since the one cached action serves menus opened
		// with and without an item.
		editAction.setEnabled(item!=null);
			
		return editAction;				
	}

	/**
	 * Creates an action that when selected deletes the
	 * selected payment type after confirmation.
	 */
	private Action createDeleteAction(Object item) {
		if (deleteAction==null) {
			deleteAction = new DeleteObjectAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					Container parent = PaymentTypeListPanel.this.getTopLevelAncestor();
					Frame parentFrame = parent instanceof Frame ? (Frame)parent : null;
					PayTypeDBKey key = (PayTypeDBKey)getList().getSelectedValue();

					// The key's name is shown in the confirmation; 0 means the user confirmed.
					int confirmation = DeleteConfirmationDialog.show(key.getName(),parentFrame);
					
					if(confirmation==0){
						RequestResponse response = BillingClient.deletePaymentType(key);
						if (!response.isOkay()) ExceptionHandler.showMessage(parentFrame,response);
					}
				}
							
			};
		}
		
		deleteAction.setEnabled(item!=null);
			
		return deleteAction;				
	}

	/**
	 * @see com.dordenia.client.ICacheListener#cacheChanged(CacheEvent)
	 */
	public void cacheChanged(CacheEvent event) {
		// Reloads on any event whose type key is a PayTypeDBKey, or on any event of type 1; the
		// earlier selection is restored only if there was one.
		if (event.getTypeKey() instanceof PayTypeDBKey || event.getEventType() == 1) {
			Object item = getSelectedValue();
			setListItems(BillingClient.getPaymentTypeKeys());
			if (item!=null) setSelectedValue(item);
		}
	}
}
