/*
 * Popup list panel that lists clinic location keys and builds context-menu actions to add, edit
 * and delete them. The actions offered depend on whether the clinic's price package includes
 * multiple locations; without that, a selected item gets only Edit and an empty selection gets no
 * actions. Each action object is built once per panel and reused, with its enabled state reset
 * from the current item on every request. cacheChanged reloads the keys from ClinicClient and
 * restores the previous selection.
 */
package com.dordenia.client.clinic;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class ClinicLocationListPanel extends PopUpListPanel {

	private static final long serialVersionUID = 1L;
    private Action addAction = null;
    private Action editAction = null;
    private Action deleteAction = null;

    public ClinicLocationListPanel() {
		super(new ClinicLocationListCellRenderer(30));
	}
        
	protected InternalPopUpMenu createItemSelectedMenu(Object item) {
		InternalPopUpMenu menu = new InternalPopUpMenu();
		Action[] actions = createItemSelectedActions(item);
		// Menu entries appear in the order createItemSelectedActions returns them.
		for (int i=0;i<actions.length;++i) {
			menu.add(actions[i]);
		}
		return menu;
	}
	
	protected Action[] createItemSelectedActions(Object item) {

		if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
    		return new Action[] {
    				createAddAction(),
    				createEditAction(item),
    				createDeleteAction(item)
    		};
		}
		else {
    		return new Action[] {
    				createEditAction(item)
    		};
		}
	}

	protected Action[] createNoItemSelectedActions() {
			
		if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
			return new Action[] {
					createAddAction()
			};
		}
		else {
			// Returns null rather than an empty array when multiple locations are not included.
			return null;
		}
	}

	private Action createAddAction() {
        // Built once per panel; later calls return the same action.
        if (addAction == null) {
            addAction = new AddObjectAction() {
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent e) {
                    ClinicLocationPanel actionPanel = new  ClinicLocationPanel();
                    ActionPanelDialog.createInstance(ClinicLocationListPanel.this, "Create Clinic Location", actionPanel, null);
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
                    // The selection is read when the action fires, not taken from the item passed
                    // in at creation, so the dialog edits whatever is selected at that moment. The
                    // cast relies on the list holding ClinicLocationDBKey items, as cacheChanged
                    // sets them.
                    ClinicLocationDBKey locationKey = (ClinicLocationDBKey)getList().getSelectedValue();
                    ClinicLocationPanel actionPanel = new  ClinicLocationPanel(locationKey);
                    ActionPanelDialog.createInstance(ClinicLocationListPanel.this, "Edit Clinic Location", actionPanel, null);
                }
            };
        }
        // The enabled state is refreshed on every call even though the action object is cached.
        editAction.setEnabled(item != null);
        return editAction;
    }

	private Action createDeleteAction(Object item) {
        if (deleteAction == null) {
        	Icon deleteIcon = ClientConfigurationAdapter.getFullIcon("icon.delete");
            deleteAction = new AbstractThreadedAction(this, "Delete", deleteIcon) {
                private static final long serialVersionUID = 1L;
                
        		private ClinicLocationDBKey mLocationKey;
                
                public RequestResponse beforeBackgroundThread(ActionEvent e) {
        			// Runs before the background step and stores the selected key in mLocationKey
        			// for inBackgroundThread to delete. A dialog result of 0 proceeds; any other
        			// value returns a cancelled response.
        			mLocationKey = (ClinicLocationDBKey)getList().getSelectedValue();
                    int confirmation = DeleteConfirmationDialog.show(mLocationKey.getName(), ClinicLocationListPanel.this);
                    if (confirmation == 0) 	
                        return new RequestResponse();
                    else 
                        return new RequestResponse(RequestResponse.CANCELLED_BY_USER); // cancelled				
        		}

                public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                   RequestResponse response = ClinicClient.deleteClinicLocation(mLocationKey);
                    return response;
                }

                public void afterBackgroundThread(ActionEvent e) {
                }            
            };
        }
        deleteAction.setEnabled(item != null);
        return deleteAction;
    }

    //**************** UI update methods *******************

    public void cacheChanged(CacheEvent event) {
        // Reloads on any location cache event or when the event type is 1. The selection is saved
        // first and, if there was one, set again after the list items are replaced.
        if (event.getTypeKey() instanceof ClinicLocationDBKey || event.getEventType() == 1) {
        	Object item = getSelectedValue();
            setListItems(ClinicClient.getClinicLocationKeys());
            if (item != null)
                setSelectedValue(item);
        }
    }
}
