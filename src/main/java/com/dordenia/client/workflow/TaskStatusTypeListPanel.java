/*
 * Shows task status types in a pop-up list panel and supplies the context-menu actions to add,
 * edit and delete them. The menu builders ask for actions that are created once and cached in
 * fields. Edit and delete are enabled or disabled on every call, depending on whether an item is
 * selected. When fired, the actions read the list's current selection, go through WorkFlowClient
 * to fetch or delete, and report failures through ExceptionHandler. cacheChanged reloads the list
 * from WorkFlowClient, keeps only user-accessible types and re-applies the previous selection.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

/** Special implementation of PopUpListPanel for a list of task status types. */
public class TaskStatusTypeListPanel extends PopUpListPanel {

    private static final long serialVersionUID = 1L;

    /** Menu items. */
    private Action addAction = null;
    /**
     * Each action is built on first request and then reused for every later menu, so only its
     * enabled flag changes between menus.
     */
    private Action editAction = null;
    private Action deleteAction = null;


    /** Default constructor. */
    public TaskStatusTypeListPanel() {
        // Items are drawn by a TaskStatusTypeListCellRenderer created with 30 as its length
        // argument.
        super(new TaskStatusTypeListCellRenderer(30));
    }


    /* Overridden to create a menu with the proper menu items for the selected item. */
    protected InternalPopUpMenu createItemSelectedMenu(Object selectedItem){
        InternalPopUpMenu menu = new InternalPopUpMenu();
        // Menu entries appear in array order: add, then edit, then delete.
        Action[] actions = createItemSelectedActions(selectedItem);
        for(int i=0; i<actions.length; i++) menu.add(actions[i]);
        return menu;
    }


    /* Overridden to create every action. */
    protected Action[] createItemSelectedActions(Object selectedItem){
        // Add is always offered; edit and delete receive the selectedItem only to set their
        // enabled state.
        Action[] actions = new Action[]{
                createAddAction(), createEditAction(selectedItem), createDeleteAction(selectedItem) };
        return actions;
    }


    /* Overridden to create only the add action. */
    protected Action[] createNoItemSelectedActions(){
        Action[] actions = new Action[]{ createAddAction() };
        return actions;
    }


    /* Creates the action to add a task status type. */
    private Action createAddAction(){
        if(addAction == null){
            addAction = new AddObjectAction(){
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent e) {
                    try{
                        // The dialog is parented on the top-level window only if that window is a
                        // Frame; inside a JDialog or with no ancestor the parent is null.
                        Container parent = getTopLevelAncestor();
                        Frame dialogParent = (parent instanceof Frame) ? (Frame)parent : null;
                        CreateTaskStatusTypeDialog dlg = new CreateTaskStatusTypeDialog(dialogParent);
                    }
                    catch(Exception ex){
                        // Any exception from building the dialog is reported against this panel
                        // instead of escaping the event handler.
                        ExceptionHandler.showMessage(TaskStatusTypeListPanel.this, ex);
                    }
                }
            };
        }
        return addAction;
    }


    /* Creates the action to edit a task status type. */
    private Action createEditAction(Object selectedItem){
        if(editAction == null){
            editAction = new EditObjectAction(){
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent e) {
                    // Reads the list's selection at the moment the action fires, not the
                    // selectedItem passed when the menu was built; the action is disabled when
                    // nothing was selected.
                    TaskStatusType statusType = (TaskStatusType)getList().getSelectedValue();
                    // A fresh copy is fetched from the server by ID, so the dialog edits the
                    // stored state rather than a possibly stale list entry; a failed response is
                    // shown instead of opening the dialog.
                    RequestResponse response = WorkFlowClient.getTaskStatusType(
                            new TaskStatusTypeDBKey(statusType.getID()));
                    if(response.isOkay()){
                        Container parent = getTopLevelAncestor();
                        Frame dialogParent = (parent instanceof Frame) ? (Frame)parent : null;
                        statusType = (TaskStatusType)response.getDetail();
                        EditTaskStatusTypeDialog dlg = new EditTaskStatusTypeDialog(dialogParent, statusType);
                    }
                    else ExceptionHandler.showMessage(TaskStatusTypeListPanel.this, response);
                }
            };
        }
        // Runs on every call, even when the cached action is returned, so the enabled state tracks
        // the latest selection.
        editAction.setEnabled(selectedItem != null);
        return editAction;
    }


    /* Creates the action to delete a task status type. */
    private Action createDeleteAction(Object selectedItem){
        if(deleteAction == null){
            deleteAction = new DeleteObjectAction(){
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent e){
                    TaskStatusType statusType = (TaskStatusType)getSelectedValue();
                    // The prompt names the item, e.g. "task status type Open" for a type named
                    // Open; only a return of 0 sends the delete request.
                    int choice = DeleteConfirmationDialog.show(
                            "task status type " + statusType.getName(), TaskStatusTypeListPanel.this);
                    if(choice == 0){
                        RequestResponse response = WorkFlowClient.deleteTaskStatusType(
                                new TaskStatusTypeDBKey(statusType.getID()));
                        // A successful delete shows nothing here; only failures are reported.
                        if(!response.isOkay()) ExceptionHandler.showMessage(TaskStatusTypeListPanel.this, response);
                    }
                }
            };
        }
        deleteAction.setEnabled(selectedItem != null);
        return deleteAction;
    }


    /* Overridden to handle TaskStatusType changes in the cache. */
    public void cacheChanged(CacheEvent event){
        // Reloads for any event whose type key is a TaskStatusTypeDBKey, or for any event of type
        // 1 whatever its key.
        if(event.getTypeKey() instanceof TaskStatusTypeDBKey
                || event.getEventType() == 1){
            // The selection is captured before setListItems replaces the contents, so it can be
            // re-applied afterwards.
            Object selectedItem = getSelectedValue();
            Collection<TaskStatusType> coll = (Collection<TaskStatusType>)WorkFlowClient.getTaskStatusTypes();
            List<TaskStatusType> list = new ArrayList<TaskStatusType>();
            for(TaskStatusType item : coll){
                // Types not marked user-accessible are left out, so they never appear here and
                // cannot be picked for edit or delete from this list.
                if(item.isUserAccessible()) list.add(item);
            }
            setListItems(list);
            if(selectedItem != null) setSelectedValue(selectedItem);
        }
    }


}
