/*
 * Shows the list of form types and gives it a context menu to add, edit, duplicate and delete a
 * type. Add and edit open a FormTypePanel in an ActionPanelDialog, duplicate sends a request on a
 * background thread, and delete goes through the standard delete action with
 * FormClient.updateFormTypes. Each action and the selected-item menu is built once and kept in a
 * field, so later calls reuse the same objects and only reset their enabled state. The list is
 * refilled from FormClient whenever a cache event concerns form types.
 */
package com.dordenia.client.form;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.Icon;

public class FormTypeListPanel extends PopUpListPanel
{
    private static final long serialVersionUID=1L;
    private Action addAction=null;
    private Action editAction=null;
    private Action duplicateAction=null;
    private Action deleteAction=null;
    private InternalPopUpMenu mItemSelectedMenu=null;

    public FormTypeListPanel(Frame parent)
    {
        super(new NamedListCellRenderer(30),8);
    }

    public FormTypeListPanel()
    {
        this(null);
    }

    /**
     * Returns null when nothing is selected, because JList.getSelectedValue gives null then and
     * the cast passes null through.
     */
    protected DBKey getItemToDeleteKey()
    {
        FormTypeDBKey key=(FormTypeDBKey)getList().getSelectedValue();
        return key;
    }

    /**
     * Deletion uses the same FormClient.updateFormTypes channel that FormTypePanel uses to create
     * and update types, with the key wrapped in a generic delete request.
     */
    protected RequestResponse issueDeleteActionRequest(DBKey itemToDeleteKey)
    {
        return FormClient.updateFormTypes(new UtilCRG.DeleteObjectCR(itemToDeleteKey));
    }

    protected IAfterAction getDeletionAfterAction()
    {
        return null;
    }

    /**
     * Only FormTypeDBKey items get a menu, and any other item yields null. The menu and its
     * actions are built on the first such item and then reused for every later one, so
     * createItemSelectedActions runs just once per panel.
     */
    protected InternalPopUpMenu createItemSelectedMenu(Object item)
    {
        if (item instanceof FormTypeDBKey)
        {
            if (mItemSelectedMenu==null)
            {
                mItemSelectedMenu=new InternalPopUpMenu();
                Action[] actions=createItemSelectedActions(item);
                for (int i=0;i<actions.length;i++)
                {
                    mItemSelectedMenu.add(actions[i]);
                }
            }
            return mItemSelectedMenu;
        }
        return null;
    }

    /**
     * Add comes first and needs no item. Edit, duplicate and delete are enabled only when the item
     * is non-null.
     */
    protected Action[] createItemSelectedActions(Object item)
    {
        return new Action[]{createAddAction(),
                createEditAction(item),
                createDuplicateAction(item),
                createDeleteAction(item)};
    }

    protected Action[] createNoItemSelectedActions()
    {
        return new Action[]{createAddAction()};
    }

    /**
     * Lazily created and shared by the selected and no-selection menus, so both menus hold the
     * same Action instance.
     */
    private Action createAddAction()
    {
        if (addAction==null)
        {
            addAction=new AddObjectAction(){
                private static final long serialVersionUID=1L;

                public void actionPerformed(ActionEvent e)
                {
                    FormTypePanel creationPanel=new FormTypePanel();
                    ActionPanelDialog.createInstance(FormTypeListPanel.this,"Create Type",creationPanel,null);
                }
            };
        }
        return addAction;
    }

    private Action createEditAction(Object item)
    {
        if (editAction==null)
        {
            editAction=new EditObjectAction(){
                private static final long serialVersionUID=1L;

                // Reads the list's selection at click time rather than the item the menu was built
                // for, so the dialog edits whatever is selected now.
                public void actionPerformed(ActionEvent e)
                {
                    FormTypeDBKey key=(FormTypeDBKey)getList().getSelectedValue();
                    FormTypePanel editPanel=new FormTypePanel(key);
                    ActionPanelDialog.createInstance(FormTypeListPanel.this,"Edit Type",editPanel,null);
                }
            };
        }
        editAction.setEnabled(item!=null);
        return editAction;
    }

    /**
     * The shared action object is created once, and each call only updates its enabled flag from
     * the item passed in.
     */
    private Action createDuplicateAction(Object item)
    {
        if (duplicateAction==null)
        {
            Icon duplicateIcon=ClientConfigurationAdapter.getFullIcon("icon.duplicate");
            duplicateAction=new AbstractThreadedAction(this,
                    "Duplicate", // display text
                    duplicateIcon) // icon
            {
                private static final long serialVersionUID=1L;
                private FormTypeDBKey mKey;

                public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
                {
                    ClientRequest cr=new FormCRG.DuplicateFormTypeCR(mKey);
                    return SchedulingClient.issueRequest(cr);
                }

                // Captures the selected key before the background step runs, so the worker never
                // reads the Swing list itself. The empty RequestResponse lets the action go ahead.
                public RequestResponse beforeBackgroundThread(ActionEvent e)
                {
                    mKey=(FormTypeDBKey)getList().getSelectedValue();
                    return new RequestResponse();
                }

                public void afterBackgroundThread(ActionEvent e)
                {
                    // all of the work is done in the background thread
                }
            };
        }
        duplicateAction.setEnabled(item!=null);
        return duplicateAction;
    }

    private Action createDeleteAction(Object item)
    {
        if (deleteAction==null)
        {
            deleteAction=createStandardDeleteAction();
        }
        deleteAction.setEnabled(item!=null);
        return deleteAction;
    }

    /**
     * Refetches every form type key rather than patching a single entry, so adds, edits,
     * duplicates and deletes all show up the same way.
     */
    public void cacheChanged(CacheEvent event)
    {
        // event type 1 reloads the whole list
        if (event.getTypeKey() instanceof FormTypeDBKey||event.getEventType()==1)
            setListItems(Arrays.asList(FormClient.getFormTypeKeys()));
    }
}
