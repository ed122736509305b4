/*
 * Lists departments with a pop-up menu offering add, edit and delete. Each action is built once
 * and reused across menus, and its enabled state is reset on every request for the item under the
 * menu. cacheChanged reloads the list from WorkFlowClient and keeps the earlier selection.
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
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.LoadedResourceDBKey;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class LoadedResourceListPanel
	extends PopUpListPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Created on first use by the matching create method and reused after that.
	 */
	private Action addAction = null;

	private Action editAction = null;

	private Action deleteAction = null;

	Frame mParent;

	private LoadedResourceListPanel(Frame parent, LoadedResourceListCellRenderer renderer)
	{
		super(renderer);
		mParent = parent;
	}

	public LoadedResourceListPanel(Frame parent)
	{
		this(parent, new LoadedResourceListCellRenderer());
	}

	public LoadedResourceListPanel()
	{
		// With a null parent, the create, edit and delete dialogs get a null frame.
		this(null);
	}

	public LoadedResourceListPanel(
		Frame parent,
		int rendererWidth)
		{
		this(parent, new LoadedResourceListCellRenderer(rendererWidth));
	}

	protected InternalPopUpMenu createItemSelectedMenu(Object item)
	{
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
		return new Action[] {
			createAddAction(),
			createEditAction(item),
			createDeleteAction(item) };
	}

	protected Action[] createNoItemSelectedActions()
	{
		return new Action[] { createAddAction()};
	}

	private Action createAddAction()
	{
		if (addAction == null)
		{
			addAction = new AddObjectAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e)
				{
					new CreateLoadedResourceDialog(mParent);
				}
			};
		}
		return addAction;
	}

	private Action createEditAction(Object item)
	{
		if (editAction == null)
		{
			editAction = new EditObjectAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e)
				{
					// The shared action reads the list's current selection rather than keeping the
					// item from the menu that first built it.
					LoadedResource item = (LoadedResource)getList().getSelectedValue();
					new EditLoadedResourceDialog(mParent, item);
				}
			};
		}
		// Enabled state is set on every call, because the same action instance serves every menu.
		editAction.setEnabled(item != null);
		return editAction;
	}

	private Action createDeleteAction(Object item)
	{
		if (deleteAction == null)
		{
			deleteAction = new DeleteObjectAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e)
				{
					LoadedResource item = (LoadedResource)getList().getSelectedValue();
					int confirmation =
						DeleteConfirmationDialog.show(item.getName(), mParent);
					// The server delete runs only on YES. A failed response is shown against the
					// parent frame.
					if (confirmation == JOptionPane.YES_OPTION)
					{
						RequestResponse response;
						response = WorkFlowClient.deleteLoadedResource(item.getDBKey());
						if (!response.isOkay())
						{
							ExceptionHandler.showMessage(mParent, response);
						}
					}
				}
			};
		}
		deleteAction.setEnabled(item != null);
		return deleteAction;
	}

	public void cacheChanged(CacheEvent event)
	{
		// Reloads when the event concerns a LoadedResourceDBKey or when its event type equals 1.
		if (event.getTypeKey() instanceof LoadedResourceDBKey || event.getEventType() == 1)
		{
			// The selection is saved before setListItems replaces the items and then set again on
			// the new list.
			Object item = getSelectedValue();
			setListItems(WorkFlowClient.getLoadedResources());
			if (item != null)
			{
				setSelectedValue(item);
			}
		}

	}
}
