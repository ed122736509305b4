/*
 * Shows task types in a pop-up list panel and supplies context-menu actions to create, edit and
 * delete them. Add and edit open an ActionPanelDialog around a TaskTypePanel. The dialog uses
 * gradient colours read from the look-and-feel defaults when this panel is built. Delete asks for
 * confirmation and then calls WorkFlowClient. The actions are created once and cached; each time a
 * menu is built, edit and delete are enabled or disabled from the selection. cacheChanged reloads
 * the whole task-type collection from WorkFlowClient and re-applies the previous selection.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.CacheEvent;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.Action;

/** Special implementation of PopUpListPanel for a list of task types. */
public class TaskTypeListPanel extends PopUpListPanel {

    private static final long serialVersionUID = 1L;

    /** Menu items. */
    private Action addAction = null;
    /**
     * Built on first use and reused for every menu afterwards.
     */
    private Action editAction = null;
    private Action deleteAction = null;

    /** Gradient colors for the action panel dialogs. */
    private Color mGradientColorLt;
    /**
     * Both colours are read once in the constructor, so later look-and-feel changes do not reach
     * dialogs opened from this panel.
     */
    private Color mGradientColorDk;

    /**
     * These initializers run once per instance, after the superclass constructor and before the
     * constructor body, each calling its client at that point.
     */
    Collection<?> mLoadedResources = WorkFlowClient.getLoadedResources();
    Collection<?> mTaxTypeKeys = BillingClient.getTaxTypeKeys();


    /** Default constructor. */
    public TaskTypeListPanel() {
        super(new TaskTypeListCellRenderer(30));

		// get the LAF defaults
		LNFDefaults lnf = ApplicationManager.getLnfDefaults();

		// The light and dark ends of the gradient are passed unchanged to every dialog that the
		// add and edit actions open.
		mGradientColorLt = lnf.hiBackground();
		mGradientColorDk = lnf.lowBackground();
	}


    /* Overridden to create a menu with the proper menu items for the selected item. */
    protected InternalPopUpMenu createItemSelectedMenu(Object selectedItem){
        InternalPopUpMenu menu = new InternalPopUpMenu();
        Action[] actions = createItemSelectedActions(selectedItem);
        // Menu entries appear in array order: add, then edit, then delete.
        for(int i=0; i<actions.length; i++) menu.add(actions[i]);
        return menu;
    }


    /* Overridden to create every action. */
    protected Action[] createItemSelectedActions(Object selectedItem){
        // Add is always offered; the selectedItem only decides whether edit and delete are
        // enabled.
        Action[] actions = new Action[]{
                createAddAction(), createEditAction(selectedItem), createDeleteAction(selectedItem) };
        return actions;
    }


    /* Overridden to create only the add action. */
    protected Action[] createNoItemSelectedActions(){
        Action[] actions = new Action[]{ createAddAction() };
        return actions;
    }


    /* Creates the action to add a task type. */
    private Action createAddAction(){
        if(addAction == null){
            addAction = new AddObjectAction(){
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent e) {
                    // A TaskTypePanel built without a key serves as the create form, while the
                    // edit action passes a key.
                    IActionPanel panel = new TaskTypePanel();
                    // The label comes from TaskTablePanel; for example, a label of Task gives the
                    // title "Create Task Type".
                    String title = "Create " + TaskTablePanel.getTitleLabel() + " Type";
                    ActionPanelDialog.createInstance(TaskTypeListPanel.this, title, panel,
                            null, mGradientColorLt, mGradientColorDk);
                }
            };
        }
        return addAction;
    }


    /* Creates the action to edit a task type. */
    private Action createEditAction(Object selectedItem){
        if(editAction == null){
            editAction = new EditObjectAction(){
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent e) {
                    // Uses the list's selection when the action fires, not the selectedItem from
                    // menu construction; the panel receives only the key and works from that.
                    TaskType taskType = (TaskType)getList().getSelectedValue();
                    TaskTypeDBKey key = taskType.getDBKey();
                    IActionPanel panel = new TaskTypePanel(key);
					String title = "Edit " + TaskTablePanel.getTitleLabel() + " Type";
                    ActionPanelDialog.createInstance(TaskTypeListPanel.this, title, panel,
                            null, mGradientColorLt, mGradientColorDk);
                }
            };
        }
        // Re-evaluated on every call, so a cached action still reflects the current selection.
        editAction.setEnabled(selectedItem != null);
        return editAction;
    }


    /* Creates the action to delete a task type. */
    private Action createDeleteAction(Object selectedItem){
        if(deleteAction == null){
            deleteAction = new DeleteObjectAction(){
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent e){
                    // The confirmation and any error message are parented on the top-level window
                    // only when it is a Frame; otherwise they get null.
                    Container parent = getTopLevelAncestor();
                    Frame dialogParent = (parent instanceof Frame) ? (Frame)parent : null;
                    TaskType taskType = (TaskType)getList().getSelectedValue();
                    // Only a return of 0 from the confirmation sends the delete request, which is
                    // addressed by a key built from the type's ID.
                    int choice = DeleteConfirmationDialog.show(taskType.getName(), dialogParent);
                    if(choice == 0){
                        RequestResponse response = WorkFlowClient.deleteTaskType(
                                new TaskTypeDBKey(taskType.getID()));
                        // Success is silent here; only a failed response is shown.
                        if(!response.isOkay()) ExceptionHandler.showMessage(dialogParent, response);
                    }
                }
            };
        }
        deleteAction.setEnabled(selectedItem != null);
        return deleteAction;
    }


    /* Overridden to handle TaskType changes in the cache. */
    public void cacheChanged(CacheEvent event){
        // Refreshes for task-type keys, or for any event of type 1 regardless of its key.
        if(event.getTypeKey() instanceof TaskTypeDBKey
                || event.getEventType() == 1){
            Object selectedItem = getSelectedValue();
            // The full collection is set without filtering; the earlier selection, captured first,
            // is then re-applied if there was one.
            setListItems(WorkFlowClient.getTaskTypes());
            if(selectedItem != null) setSelectedValue(selectedItem);
        }
    }


}
