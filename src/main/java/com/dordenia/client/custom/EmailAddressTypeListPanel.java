/*
 * Lists the available e-mail address types and reloads them through UtilityClient whenever a
 * matching cache event arrives, keeping the current selection. The popup menu offers add and edit,
 * which open an ActionPanelDialog around an EmailAddressTypePanel. It also offers delete, which
 * runs as an AbstractThreadedAction: the selected type is confirmed first and then deleted through
 * UtilityClient in the background thread. The three actions are created once and cached, and edit
 * and delete are enabled or disabled again on each request.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.CacheEvent;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.EmailAddressTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class EmailAddressTypeListPanel extends PopUpListPanel
{
    
    private static final long serialVersionUID = 1L;
    private Action addAction = null;
    private Action editAction = null;
    private Action deleteAction = null;

    public EmailAddressTypeListPanel() 
    {
        super(new NamedListCellRenderer(30));
    }
    
    /**
     * Reloads when the event carries an EmailAddressTypeDBKey or has event type 1.
     */
    public void cacheChanged(CacheEvent evt)
    {
        // reload the types, keeping the current selection
        if ((evt.getTypeKey() instanceof EmailAddressTypeDBKey)
            || (evt.getEventType() == 1))
        {
            // The selection is read before the list is replaced so it can be set again afterwards;
            // with nothing selected, no reselection is tried.
            Object item = getSelectedValue();
            setListItems(UtilityClient.getEmailAddressTypes());
            if (item != null) 
            {
                setSelectedValue(item);
            }
        }
    }
    
    protected InternalPopUpMenu createItemSelectedMenu(Object item)
    {
        // A new menu is built on each call, so it always reflects the enabled state set for the
        // given item.
        InternalPopUpMenu menu = new InternalPopUpMenu();
        Action[] actions = createItemSelectedActions(item);
        for (int i = 0; i < actions.length; i++) 
        {
            menu.add(actions[i]);
        }
        return menu; 
    }



    protected Action[] createItemSelectedActions(Object item)
    {
        // Edit and delete are enabled only when item is non-null.
        return new Action[] {createAddAction(), 
                createEditAction(item),
                createDeleteAction(item)};
    }

    protected Action[] createNoItemSelectedActions()
    {
        return new Action[] {createAddAction()};
    }

    private Action createAddAction() 
    {
        if (addAction == null) {
            addAction = 
                new AddObjectAction() 
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) 
                {
                    // A panel with no type makes the dialog create a new type rather than update
                    // an existing one.
                    EmailAddressTypePanel panel = new EmailAddressTypePanel();
                    LNFDefaults lnfDefaults =
                        ApplicationManager.getLnfDefaults();
                    ActionPanelDialog.createInstance(EmailAddressTypeListPanel.this, 
                        "Create Type", panel, null, 
                        lnfDefaults.hiBackground(), 
                        lnfDefaults.lowBackground());
                }
            };
        }
        return addAction;
    }
    private Action createEditAction(Object item) 
    {
        if (editAction == null) {
            editAction = 
                new EditObjectAction() 
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) 
                {
                    // Edits the list's current selection; the item passed to createEditAction only
                    // sets the enabled state.
                    EmailAddressType type =
                        (EmailAddressType) getList().getSelectedValue();
                    EmailAddressTypePanel panel = 
                        new EmailAddressTypePanel(type);
                    LNFDefaults lnfDefaults =
                        ApplicationManager.getLnfDefaults();
                    ActionPanelDialog.createInstance(EmailAddressTypeListPanel.this, 
                        "Edit Type", panel, null, 
                        lnfDefaults.hiBackground(), 
                        lnfDefaults.lowBackground());
                }
            };
        }

        editAction.setEnabled(item != null);
        return editAction;
    }
    private Action createDeleteAction(Object item) 
    {
        if (deleteAction == null) 
        {
            // The icon is loaded once, when the delete action is first built.
            Icon deleteIcon =
                ClientConfigurationAdapter.getFullIcon(
                "icon.delete");
            deleteAction = 
                new AbstractThreadedAction(this, "Delete", deleteIcon) 
            {
                private static final long serialVersionUID = 1L;
                // Carries the selected type from beforeBackgroundThread to inBackgroundThread, so
                // those two calls must run in that order.
                EmailAddressType mType;

                public RequestResponse beforeBackgroundThread(ActionEvent evt) 
                {
                    // The selection is taken before the confirmation dialog so that the prompt can
                    // name the type.
                    mType = 
                        (EmailAddressType)
                        getList().getSelectedValue();
                    int confirmation = 
                        DeleteConfirmationDialog.show(mType.getName(), 
                            EmailAddressTypeListPanel.this);
                    if (confirmation == JOptionPane.YES_OPTION) 
                    {
                        return new RequestResponse();
                    }
                    // delete not confirmed: return a response
                    // that stops the action
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                }
                public RequestResponse inBackgroundThread(ActionEvent evt)
                throws Exception
                {
                    // The response from UtilityClient is returned unchanged for the threaded
                    // action to handle.
                    RequestResponse response = UtilityClient.deleteEmailAddressType(mType);
                    return response;
                }
                public void afterBackgroundThread(ActionEvent evt) 
                {
                }
            };
        }

        // Recomputed on each call, because the action is cached but the item varies.
        deleteAction.setEnabled(item != null);

        return deleteAction;
    }
    
} // EmailAddressTypeListPanel
