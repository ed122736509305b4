package com.dordenia.client.resource;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * This class represents the resource type list panel.
 *
 *
 */
public class ResourceTypeListPanel extends PopUpListPanel
{
    // for Serializable
    private static final long serialVersionUID = 1L;

    private Action addAction = null;
    private Action editAction = null;
    private Action deleteAction = null;
    /**
     * Owner of the create, edit and delete dialogs and of the delete confirmation.
     */
    Frame mParent;

    /**
     * Constructor.
     */
    private ResourceTypeListPanel (final Frame parent, final ResourceTypeListCellRenderer cellRenderer) 
    {
	super ("Resource Types", cellRenderer);
	this.mParent = parent;
	setOpaque(false);
    }

    /**
     * Constructor with integer (width).
     */
    public ResourceTypeListPanel (final Frame parent, final int width)
    {
	this (parent, new ResourceTypeListCellRenderer (width));
    }

    /**
     * Override the ancestor method that creates a menu that
     * is displayed as a pop-up menu when a user right clicks
     * on a non-empty area of the panel.
     * @param selectedItem the item that is selected when the
     * click is done.
     */
    protected InternalPopUpMenu createItemSelectedMenu 
	(final Object selectedItem)
    {
	// Menu items appear in the order add, edit, delete.
	final InternalPopUpMenu menu = new InternalPopUpMenu();
	final Action[] actions = createItemSelectedActions (selectedItem);
	for (int i=0; i<actions.length; i++) {
	    menu.add (actions[i]);
	}
	return menu;
    }

    /**
     * Create the item selected actions, which can be used 
     * in a menu or toolbar.
     */
    protected Action[] createItemSelectedActions(final Object item)
    {
	return new Action[] 
	    {createAddAction(), 
	     createEditAction (item),
	     createDeleteAction (item)};
    }

    /**
     * Create the actions to be used in a menu or toolbar
     * when no item is selected in the list.
     */
    protected Action[] createNoItemSelectedActions() 
    {
	return new Action[] {createAddAction()};
    }

    /**
     * Create the "add" action.
     * This method makes sure that the same action is always
     * returned.
     */
    private Action createAddAction()
    {
	// Built once and reused, so every menu shares this single Action instance and its enabled
	// state.
	if (this.addAction == null) {
	    this.addAction = new AddObjectAction() {
		    private static final long serialVersionUID = 1L;
		    public void actionPerformed(final ActionEvent e) {
			final IActionPanel panel = new ResourceTypePanel();
			new ActionPanelDialog 
			    (mParent, "Create Resource Type", panel, null);
		    }
		};
	}
	return this.addAction;
    }

    /**
     * Create the "edit" action.
     * This method makes sure that the same action is always
     * returned.
     * @param item the item for which the menu is being shown.
     */
    private Action createEditAction (final Object item)
    {
	if (this.editAction == null) {
	    this.editAction = new EditObjectAction() {
		    private static final long serialVersionUID = 1L;
		    public void actionPerformed(final ActionEvent e) {
			// Reads the list's selection when the action fires, not the item the menu was built
			// for.
			final ResourceType item = (ResourceType)
			    getList().getSelectedValue();
			final IActionPanel panel = new ResourceTypePanel (item);
			new ActionPanelDialog 
			    (mParent, "Edit Resource Type", panel, null);
		    }
		};
	}
	// Enabled state is reset on every menu build. Because the instance is shared, the most recent
	// build decides it for all menus.
	this.editAction.setEnabled (item != null);
	return this.editAction;
    }

    /**
     * Create the "delete" action.
     * This method makes sure that the same action is always
     * returned.
     * @param item the item for which the menu is being shown.
     */
    private Action createDeleteAction (final Object item)
    {
	if (this.deleteAction == null) {
	    this.deleteAction = new DeleteObjectAction() {
		    private static final long serialVersionUID = 1L;
		    public void actionPerformed(final ActionEvent e) {
			ResourceType item = (ResourceType)
			    getList().getSelectedValue();
			int confirmation = DeleteConfirmationDialog.show 
			    (item.getName(), mParent);
			// Only a confirmation value of 0 goes ahead with the delete. Any other answer does
			// nothing.
			if (confirmation == 0) {
			    RequestResponse response = ResourceClient.deleteResourceType 
				(item.getDBKey());
			    // Only failures are reported here; this method does not reload the list.
			    if (!response.isOkay()) 
				ExceptionHandler.showMessage 
				    (ResourceTypeListPanel.this, response);
			}
		    }
		};
	}
	this.deleteAction.setEnabled (item != null);
	return this.deleteAction;
    }

    /**
     * Handle relevant notifications from the client cache.
     * (Specifically, when an object of the relevant type is added,
     * deleted, or modified)
     */
    public void cacheChanged (final CacheEvent event) 
    {
	// Reloads on any resource-type event, and on event type 1 whatever its key. The selection is
	// captured before the items are replaced so it can be restored afterwards.
	if (event.getTypeKey() instanceof ResourceTypeDBKey ||
	    event.getEventType() == 1) {
	    // Get selected item, if one is selected
	    final Object item = getSelectedValue();

	    // Refresh list
	    setListItems (ResourceClient.getResourceTypes());

	    // Re-select item
	    if (item != null) setSelectedValue (item);
	}
    }

}
