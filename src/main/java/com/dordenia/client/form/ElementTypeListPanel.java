/*
 * Shows the available element types as a popup-enabled list of keys and offers add, edit and
 * delete actions on them. The three actions are created lazily, each at most once, and then
 * reused; the edit and delete actions are enabled only when an item is given. A single popup menu
 * for a selected ElementTypeDBKey is built on first use and returned for every later selection.
 * cacheChanged reloads all type keys from FormClient, and delete requests go through
 * FormClient.updateElementTypes.
 */
package com.dordenia.client.form;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;

/**
 * A class for listing the element types available.
 */
public class ElementTypeListPanel extends PopUpListPanel {
  private static final long serialVersionUID = 1L;

  private Action addAction = null;

  private Action editAction = null;

  private Action deleteAction = null;

  private InternalPopUpMenu mItemSelectedMenu = null;

  /**
   * Constructor for the panel that lists element types
   */
  public ElementTypeListPanel() {
    super(new NamedListCellRenderer(30), 8);
  }

  @Override
  protected InternalPopUpMenu createItemSelectedMenu(Object item) {
    if (item instanceof ElementTypeDBKey) {
      // The menu and its actions are built only on the first call, so later selections reuse the
      // same menu without evaluating the item again.
      if (mItemSelectedMenu == null) {
        mItemSelectedMenu = new InternalPopUpMenu();
        Action[] actions = createItemSelectedActions(item);
        for (int i = 0; i < actions.length; i++) {
          mItemSelectedMenu.add(actions[i]);
        }
      }
      return mItemSelectedMenu;
    }
    // Items that are not element-type keys get no menu.
    return null;
  }

  @Override
  protected Action[] createItemSelectedActions(Object item) {
    // The array order (add, edit, delete) sets the order of the entries in the item menu.
    return new Action[] { createAddAction(), createEditAction(item), createDeleteAction(item) };
  }

  @Override
  protected Action[] createNoItemSelectedActions() {
    return new Action[] { createAddAction() };
  }

  private Action createAddAction() {
    if (addAction == null) {
      addAction = new AddObjectAction() {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
          ElementTypePanel creationPanel = new ElementTypePanel();
          // An ElementTypePanel built without a key opens the dialog in create mode.
          ActionPanelDialog.createInstance(ElementTypeListPanel.this, "Create Type", creationPanel, null);
        }
      };
    }
    return addAction;
  }

  private Action createEditAction(Object item) {
    if (editAction == null) {
      editAction = new EditObjectAction() {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
          // The key comes from the list's selection when the action runs, not from the item the
          // action was built for.
          ElementTypeDBKey key = (ElementTypeDBKey) ElementTypeListPanel.this.getList().getSelectedValue();
          ElementTypePanel editPanel = new ElementTypePanel(key);
          ActionPanelDialog.createInstance(ElementTypeListPanel.this, "Edit Type", editPanel, null);
        }
      };
    }
    // The shared action is enabled or disabled each time it is requested, based on whether an item
    // is present.
    editAction.setEnabled(item != null);
    return editAction;
  }

  private Action createDeleteAction(Object item) {
    if (deleteAction == null) {
      deleteAction = createStandardDeleteAction();
    }
    deleteAction.setEnabled(item != null);
    return deleteAction;
  }

  @Override
  protected DBKey getItemToDeleteKey() {
    // The key of the current list selection is the one to delete.
    ElementTypeDBKey key = (ElementTypeDBKey) getList().getSelectedValue();
    return key;
  }

  @Override
  protected RequestResponse issueDeleteActionRequest(DBKey itemToDeleteKey) {
    // The key is wrapped in a DeleteObjectCR and sent through the element-type update channel.
    return FormClient.updateElementTypes(new UtilCRG.DeleteObjectCR(itemToDeleteKey));
  }

  @Override
  protected IAfterAction getDeletionAfterAction() {
    // No follow-up action runs after a deletion.
    return null;
  }

  @Override
  public void cacheChanged(CacheEvent event) {
    /*
     * This listener is invoked when changes are detected to the cache. If the change involved element types, or the event type is 1, the list is reloaded.
     */
    if (event.getTypeKey() instanceof ElementTypeDBKey || event.getEventType() == 1) {
      // All keys are fetched again rather than patched, so the list matches the server's current
      // set.
      RequestResponse response = FormClient.getElementTypeKeys();
      // On a failed response the list keeps its previous items.
      if (response.isOkay()) {
        // The response detail is cast to an ElementTypeDBKey array.
        setListItems(Arrays.asList((ElementTypeDBKey[]) response.getDetail()));
      }
    }
  }
}
