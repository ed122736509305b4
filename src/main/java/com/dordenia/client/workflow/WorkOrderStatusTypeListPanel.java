/*
 * Shows the work order status types in a popup-enabled list and offers add, edit and delete
 * actions on them. Each of the three actions is built once per panel and then reused; every menu
 * request only re-enables edit and delete according to whether an item is selected. Edit and
 * delete read the list's current selection when they fire and send their requests through
 * WorkFlowClient. cacheChanged reloads the whole list from WorkFlowClient and restores the earlier
 * selection.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.WorkOrderStatusType;
import com.dordenia.remote.workflow.WorkOrderStatusTypeDBKey;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class WorkOrderStatusTypeListPanel extends PopUpListPanel
{
  private static final long serialVersionUID = 1L;

  private Action addAction     = null;
  private Action editAction    = null;
  private Action deleteAction  = null;

  public WorkOrderStatusTypeListPanel()
  {
    super(new NamedListCellRenderer(30));
  }

  /**
   * Wraps the selected-item actions in a popup menu, keeping the fixed order add, edit, delete.
   */
  protected InternalPopUpMenu createItemSelectedMenu(Object selected)
  {
    InternalPopUpMenu menu = new InternalPopUpMenu();

    Action[] actions = createItemSelectedActions(selected);
    for (int i = 0; i < actions.length; i++)
      menu.add(actions[i]);
    return menu;
  } // end of method createItemSelectedMenu()

  protected Action[] createItemSelectedActions(Object selected)
  {
    return new Action[] { createAddAction(),
                          createEditAction(selected),
                          createDeleteAction(selected) };
  }

  protected Action[] createNoItemSelectedActions()
  {
    return new Action[] { createAddAction() };
  }

  private Action createAddAction()
  {
    // Created on first use and cached, so every menu this panel builds shares one add action
    // instance.
    if (addAction == null)
    {
      addAction = new AddObjectAction()
      {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
          try
          {
            Container parent = getTopLevelAncestor();
            // The dialog gets a null owner when the panel's top-level ancestor is not a Frame, for
            // example a dialog or no window at all.
            Frame parentFrame = (parent instanceof Frame) ?
                                 (Frame) parent : null;
            new CreateWorkOrderStatusTypeDialog(parentFrame);
          }
          catch (Exception ex)
          {
            ExceptionHandler.showMessage(WorkOrderStatusTypeListPanel.this, ex);
          }
        }
      };
    }
    return addAction;
  }

  private Action createEditAction(Object selected)
  {
    if (editAction == null)
    {
      editAction = new EditObjectAction()
      {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
          // The action instance is cached and reused across menus, so it reads the list selection
          // at firing time rather than the selected argument given to createEditAction.
          WorkOrderStatusType statusType = (WorkOrderStatusType)
                                 getList().getSelectedValue();
          // Fetches a fresh copy from the server by ID, so the dialog edits current data rather
          // than the possibly stale list entry. On failure the response is shown and no dialog
          // opens.
          RequestResponse response = WorkFlowClient.getWorkOrderStatusType(new WorkOrderStatusTypeDBKey(statusType.getID()));
          if (response.isOkay())
          {
            Container parent = getTopLevelAncestor();
            Frame parentFrame = (parent instanceof Frame) ?
                                 (Frame) parent : null;
            statusType = (WorkOrderStatusType) response.getDetail();
            new EditWorkOrderStatusTypeDialog(parentFrame, statusType);
          }
          else
          {
            ExceptionHandler.showMessage(WorkOrderStatusTypeListPanel.this, response);
          }
        }
      };
    }
    // Re-evaluated on every call because the action instance is cached; a null selection disables
    // it.
    editAction.setEnabled(selected != null);
    return editAction;
  }

  private Action createDeleteAction(Object selected)
  {
    if (deleteAction == null)
    {
      deleteAction = new DeleteObjectAction()
      {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
          WorkOrderStatusType type = (WorkOrderStatusType)
                                 getList().getSelectedValue();
          int confirmation = DeleteConfirmationDialog.show(type.getName(),
                               WorkOrderStatusTypeListPanel.this);

          // Nothing is sent unless the user answers yes. A failed delete is reported, and a
          // successful one shows nothing here.
          if (confirmation == JOptionPane.YES_OPTION)
          {
            RequestResponse response = WorkFlowClient.deleteWorkOrderStatusType(new WorkOrderStatusTypeDBKey(type.getID()));
            if (!response.isOkay())
            {
              ExceptionHandler.showMessage(WorkOrderStatusTypeListPanel.this, response);
            }
          }
        }
      };
    }
    deleteAction.setEnabled(selected != null);
    return deleteAction;
  }

  //
  // Cache change listener
  public void cacheChanged(CacheEvent e)
  {
    // Reloads on any change keyed by a status type key, or whenever the event type equals 1
    // regardless of the key.
    if (e.getTypeKey() instanceof WorkOrderStatusTypeDBKey || e.getEventType() == 1)
    {
       // The selected item is saved before the reload and put back afterwards, so a change
       // elsewhere keeps the user's place. Nothing is restored when no item was selected.
       Object item = getSelectedValue();
       setListItems(WorkFlowClient.getWorkOrderStatusTypes());
       if (item != null)
         setSelectedValue(item);
    }
  } // end of method cacheChanged()

} // end of class WorkOrderStatusTypeListPanel
