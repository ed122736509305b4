/*
 * Popup list of appointment type keys with add, edit and delete actions. When an item is selected
 * the menu offers all three actions, otherwise only add. Each action is built on first use, kept
 * in a field and reused; edit and delete are re-enabled each time according to whether an item is
 * present. Add and edit open an AppointmentTypePanel in a dialog coloured with gradient colours
 * from the look-and-feel defaults. Delete asks for confirmation and then deletes the type in the
 * background. cacheChanged reloads the keys whenever a cache event concerns appointment types or
 * has event type 1, and keeps the previous selection.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.CacheEvent;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class AppointmentTypeListPanel extends PopUpListPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Read once in the constructor and passed to every add or edit dialog.
	 */
	private Color mGradientColorLt; 
	private Color mGradientColorDk; 
	
	/**
	 * Cached actions, created on first request and shared by every menu built afterwards.
	 */
	private Action addAction = null;
	private Action editAction = null;
	private Action deleteAction = null;
		
	public AppointmentTypeListPanel() {
		super(new AppointmentTypeListCellRenderer(30));
		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
		mGradientColorLt = lnfDefaults.hiBackground();
		mGradientColorDk = lnfDefaults.lowBackground();
	}
	
	@Override
	protected InternalPopUpMenu createItemSelectedMenu(Object item) {
		
		InternalPopUpMenu menu = new InternalPopUpMenu();
		Action[] actions = createItemSelectedActions(item);
		for(int i = 0; i < actions.length; i++)
			menu.add(actions[i]);
		return menu;
	}
	
	@Override
	protected Action[] createItemSelectedActions(Object item) {
		// Menu order is add, edit, delete.
		return new Action[]{createAddAction(), createEditAction(item), createDeleteAction(item)};
	}
	
	@Override
	protected Action[] createNoItemSelectedActions() {
		return new Action[]{createAddAction()};
	}
	
	private Action createAddAction() {
		
		if(addAction == null) {
			addAction = new AddObjectAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					
					IActionPanel panel = new AppointmentTypePanel();
					ActionPanelDialog.createInstance(AppointmentTypeListPanel.this, 
							"Add Appointment Type", panel, null, 
							mGradientColorLt, mGradientColorDk);
				}
			};
		}
		return addAction;
	}
	
	private Action createEditAction(Object item) {
		
		if(editAction == null) {
			editAction = new EditObjectAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					
					// Because the action is shared, it reads the list's selection at click time
					// instead of the item it was built with.
					AppointmentTypeDBKey typeKey = (AppointmentTypeDBKey)getList().getSelectedValue();
			
					IActionPanel panel = new AppointmentTypePanel(typeKey);
					ActionPanelDialog.createInstance(AppointmentTypeListPanel.this, 
							"Edit Appointment Type", panel, null, 
							mGradientColorLt, mGradientColorDk);
				}
			};
		}
		
		// Enabled state is refreshed each time a menu is built, since the action object is reused.
		editAction.setEnabled(item != null);
		
		return editAction;	
	}
	
	private Action createDeleteAction(Object item) {
		
		if(deleteAction == null) {
			
			Icon deleteIcon = ClientConfigurationAdapter.getFullIcon("icon.delete");
			deleteAction = new AbstractThreadedAction(this, "Delete", deleteIcon) {
				
				private static final long serialVersionUID = 1L;
				AppointmentTypeDBKey mTypeKey;
				
				public RequestResponse beforeBackgroundThread(ActionEvent e) {
					
					// The key to delete is the list's selection when the action runs; its name is
					// shown in the confirmation dialog.
					mTypeKey = (AppointmentTypeDBKey)getList().getSelectedValue();
					int confirmation = DeleteConfirmationDialog.show(mTypeKey.getName(), AppointmentTypeListPanel.this);
					if(confirmation == JOptionPane.YES_OPTION)
						return new RequestResponse();
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
				
				public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
					
					RequestResponse response = AppointmentClient.deleteAppointmentType(mTypeKey);
					
					return response;
				}
				
				// No UI work follows the delete in this action itself.
				public void afterBackgroundThread(ActionEvent e) {}
			};
		}
		
		deleteAction.setEnabled(item != null);
		
		return deleteAction;
	}

	public void cacheChanged(CacheEvent event) {
		
		if((event.getTypeKey() instanceof AppointmentTypeDBKey) || 
				event.getEventType() == 1) {
			// Keeps the current selection, reloads all type keys, and re-selects the old item only
			// if one was selected.
			Object item = getSelectedValue();
			setListItems(AppointmentClient.getAppointmentTypeKeys());
			if(item != null)
				setSelectedValue(item);
		}
	}
}
