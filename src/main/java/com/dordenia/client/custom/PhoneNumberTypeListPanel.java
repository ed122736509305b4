/*
 * List panel with a pop-up menu for phone number types, rendered by name. Add and edit open a
 * PhoneNumberTypePanel inside an ActionPanelDialog; edit passes it the selected type. Delete is a
 * threaded action: it confirms on the calling thread, then removes the type through UtilityClient
 * in the background. The actions are built once and cached, but the menu is rebuilt on each
 * request. cacheChanged reloads every type from UtilityClient and restores the selection.
 */
package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.PhoneNumberTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class PhoneNumberTypeListPanel extends PopUpListPanel {
  private static final long serialVersionUID = 1L;
  
  private Action addAction = null;
  private Action editAction = null;
  private Action deleteAction = null;

  public PhoneNumberTypeListPanel() {
    super(new NamedListCellRenderer(30));
  }
  
  /**
   * A new menu each time, so createItemSelectedActions resets the enabled state of edit and delete
   * for this item.
   */
  protected InternalPopUpMenu createItemSelectedMenu(Object item) {
    InternalPopUpMenu menu = new InternalPopUpMenu();
    Action[] actions = createItemSelectedActions(item);
    for (int i=0; i<actions.length; i++)
      menu.add(actions[i]);
  
    return (menu);

  }  // createItemSelectedMenu

  protected Action[] createItemSelectedActions(Object item)
  {
    return (new Action[] { createAddAction(),
                           createEditAction(item),
                           createDeleteAction(item) });

  }  // createItemSelectedActions

  protected Action[] createNoItemSelectedActions()
  {
    return (new Action[] { createAddAction() });

  }  // createNoItemSelectedActions

  private Action createAddAction()
  {
    if (addAction == null)
    {
      addAction = new AddObjectAction()
      {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
          PhoneNumberTypePanel panel = new PhoneNumberTypePanel();
          // A panel with no type puts the dialog in create mode.
          ActionPanelDialog.createInstance(PhoneNumberTypeListPanel.this, "Create Type", panel, null);
        }

      };
    }

    return (addAction);

  }  // createAddAction

  private Action createEditAction(Object item)
  {
    if (editAction == null)
    {
      editAction = new EditObjectAction()
      {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
          PhoneNumberType type = (PhoneNumberType)PhoneNumberTypeListPanel.this.getList().getSelectedValue();
          // The panel is given the selected type, so it edits that object.
          PhoneNumberTypePanel panel = new PhoneNumberTypePanel(type);
          ActionPanelDialog.createInstance(PhoneNumberTypeListPanel.this, "Edit Type", panel, null);
        }

      };
    }

    editAction.setEnabled(item != null);
    return (editAction);

  }  // createEditAction

  private Action createDeleteAction(Object item) {
    if (deleteAction == null) {
      Icon deleteIcon = ClientConfigurationAdapter.getFullIcon("icon.delete");
      deleteAction = new AbstractThreadedAction(this, "Delete", deleteIcon) {
        private static final long serialVersionUID = 1L;
        // Set in beforeBackgroundThread and read in inBackgroundThread, carrying the selected type
        // from one phase to the next.
        PhoneNumberType mType;

        public RequestResponse beforeBackgroundThread(ActionEvent e) {
          mType = (PhoneNumberType)PhoneNumberTypeListPanel.this.getList().getSelectedValue();
          int confirmation =
            DeleteConfirmationDialog.show(mType.getName(), PhoneNumberTypeListPanel.this);
          // Any answer other than yes returns a response marked CANCELLED_BY_USER.
          if (confirmation == JOptionPane.YES_OPTION)
            return (new RequestResponse());
          else
            return (new RequestResponse(RequestResponse.CANCELLED_BY_USER)); // canceled by the user
        }  // beforeBackgroundThread

        public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
          // The server response is returned as is for the threaded action to handle.
          RequestResponse response = UtilityClient.deletePhoneNumberType(mType);
          return (response);
        }  // inBackgroundThread

        // Nothing is done afterwards, so the list itself is not changed by this action.
        public void afterBackgroundThread(ActionEvent e) {
        }
      };
    }

    deleteAction.setEnabled(item != null);
    return (deleteAction);

  }  // createDeleteAction

  public void cacheChanged(CacheEvent event) {
    int eventType = event.getEventType();
    // The list reloads for events whose key is a PhoneNumberTypeDBKey, or whose event type is 1.
    if ( (event.getTypeKey() instanceof PhoneNumberTypeDBKey) || (eventType == 1) ) {
      // The selection is saved first because setListItems replaces the list contents; it is
      // selected again afterwards.
      Object item = getSelectedValue();
      setListItems(UtilityClient.getPhoneNumberTypes());
      if (item != null)
        setSelectedValue(item);
    }
  
  }  // cacheChanged

}  // PhoneNumberTypeListPanel class
