/*
 * Shows the resources of one selected resource type in a popup list, and its context menu offers
 * add, edit, compensation and delete actions. setResourceTypeOfNewResources stores the type and
 * loads that type's resource keys through a threaded action. The add and edit dialogs merge the
 * returned resource's key into the list, re-sort it by name and restore the earlier selection.
 * mResourceType is shared state: loading uses it, and adding refuses to run while it is null. The
 * compensation action is enabled from the constructor flags or from read authorization for the
 * resource.
 */
package com.dordenia.client.resource;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.ActionTabbedPanel;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.PopUpListPanel;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.CompensationObjectAction;
import com.dordenia.client.custom.action.DeleteObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.resource.CompensationRateScheduleExtendedDBKey;
import com.dordenia.remote.resource.CompensationStatementAdviceDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

public class ResourceListPanel extends PopUpListPanel
{
	private static final long serialVersionUID = 1L;
	Frame mParent;
	/**
	 * When true, the Rates tab is offered whatever the per-resource read authorization.
	 */
	private boolean mDisplayCompensationRateSchedulePanel;
	/**
	 * When true, the Statements tab is offered whatever the per-resource read authorization.
	 */
	private boolean mDisplayCompensationStatementPanel;
	ResourceType mResourceType = null;

	public ResourceListPanel(Frame parent, int listRendererWidth,
			boolean isDisplayCompensationRateSchedulePanel,
			boolean isDisplayCompensationStatementPanel)
	{
		super("Resources of Selected Type", new ResourceListCellRenderer(
				listRendererWidth));
		mParent = parent;
		mDisplayCompensationRateSchedulePanel = isDisplayCompensationRateSchedulePanel;
		mDisplayCompensationStatementPanel = isDisplayCompensationStatementPanel;
		setOpaque(false);
	}

	public void setResourceTypeOfNewResources(ResourceType type)
	{
		mResourceType = type;
		// The action has an empty name because it is only fired from code, never shown.
		Action action = new AbstractThreadedAction(this, "")
		{
			private static final long serialVersionUID = 1L;
			private Collection<ResourceDBKey> mResourceKeys;

			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{
				return super.beforeBackgroundThread(e);
			}

			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception
			{
				// A null type yields a null key collection, which then clears the list.
				if (mResourceType == null)
				{
					mResourceKeys = null;
				}
				else
				{
					// The stored type is read when the background step runs, not when the action
					// is built.
					mResourceKeys = ResourceClient
					        .getResourceKeysForType(mResourceType.getDBKey());
				}
				return super.inBackgroundThread(e);
			}

			public void afterBackgroundThread(ActionEvent e)
			{
				setListItems(mResourceKeys);
			}
		};
		// The load is started at once with a null event.
		action.actionPerformed(null);
	}

	protected InternalPopUpMenu createItemSelectedMenu(Object item)
	{
		InternalPopUpMenu menu = new InternalPopUpMenu();
		// Menu entries keep the order of the action array.
		Action[] actions = createItemSelectedActions(item);
		for (int i = 0; i < actions.length; i++)
			menu.add(actions[i]);
		return menu;
	}

	/**
	 * @wbp.factory
	 */
	protected Action[] createItemSelectedActions(Object item)
	{
		// The cast assumes every list item is a ResourceDBKey, which holds for the lists set by
		// this class.
		ResourceDBKey resourceKey = (ResourceDBKey) item;
		return new Action[] { createAddAction(),
				createEditAction(resourceKey),
				createCompensationRateScheduleAction(resourceKey),
				createDeleteAction(resourceKey) };
	}

	/**
	 * With nothing selected, adding is the only action offered.
	 */
	protected Action[] createNoItemSelectedActions()
	{
		return new Action[] { createAddAction() };
	}

	private Action createAddAction()
	{
		Action addAction = new AddObjectAction()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				// The type is checked on click rather than when the menu is built, so this action
				// is never disabled.
				if (mResourceType == null)
				{
					ExceptionHandler.showMessage(ResourceListPanel.this,
							"must select a resource type first");
					return;
				}
				boolean isUsingNewFeb2012AppointmentBookLayout = SchedulingClient
						.getUser()
						.isUsingNewFeb2012AppointmentBookLayout();
				IAfterAction afterAction = new AfterActionAdapter()
				{
					public void performSuccessUIAction(
							RequestResponse actionResponse)
					{
						Resource resource = (Resource) actionResponse
								.getDetail();
						// The selection is captured before the list is replaced so that it can be
						// restored afterwards.
						Object item = getSelectedValue();
						ArrayList<ResourceDBKey> newList = new ArrayList<ResourceDBKey>(
								getItems());
						// The new key is appended without a duplicate check and then sorted into
						// place by name.
						newList.add(resource.getDBKey());
						Collections.sort(newList, INamed.BY_NAME_ASCENDING);
						setListItems(newList);
						if (item != null)
							setSelectedValue(item);
					}
				};
				ResourcePanel panel = new ResourcePanel(
						isUsingNewFeb2012AppointmentBookLayout, mResourceType.getDBKey());
				
		       ActionPanelDialog.createInstance(
						ResourceListPanel.this, "Create Resource", panel,
						afterAction);
				
			}
		};
		return addAction;
	}

	private Action createEditAction(ResourceDBKey resourceKey)
	{
		Action editAction = new EditObjectAction()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				boolean isUsingNewFeb2012AppointmentBookLayout = SchedulingClient
						.getUser()
						.isUsingNewFeb2012AppointmentBookLayout();
				ResourcePanel panel = new ResourcePanel(resourceKey, isUsingNewFeb2012AppointmentBookLayout);
				IAfterAction afterAction = new AfterActionAdapter()
				{
					public void performSuccessUIAction(
							RequestResponse actionResponse)
					{
						Resource resource = (Resource) actionResponse
								.getDetail();
						Object item = getSelectedValue();
						ArrayList<ResourceDBKey> newList = new ArrayList<ResourceDBKey>(
								getItems());
						// The old key is removed first, so an edited (possibly renamed) resource
						// appears once, at its new sorted position.
						DBKey.removeElement(newList, resource.getDBKey());
						newList.add(resource.getDBKey());
						Collections.sort(newList, INamed.BY_NAME_ASCENDING);
						setListItems(newList);
						if (item != null)
							setSelectedValue(item);
					}
				};
				ActionPanelDialog.createInstance(
						ResourceListPanel.this, "Edit Resource", panel,
						afterAction);
			}
		};
		// Edit is disabled when no resource key was given.
		editAction.setEnabled(resourceKey != null);
		return editAction;
	}

	private Action createCompensationRateScheduleAction(
			ResourceDBKey resourceKey)
	{
		String title = "Compensation";

		// The authorization checks run each time the menu is built, not when the action is
		// clicked.
		final boolean isDisplayCompensationRateSchedulePanel = mDisplayCompensationRateSchedulePanel
				|| UtilityClient.checkAuthForRead(
						new CompensationRateScheduleExtendedDBKey(),
						resourceKey);
		final boolean isDisplayCompensationStatementPanel = mDisplayCompensationStatementPanel
				|| UtilityClient.checkAuthForRead(
						new CompensationStatementAdviceDBKey(), resourceKey);

		Action compensationAction = new CompensationObjectAction()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				Action action = new AbstractThreadedAction(
						ResourceListPanel.this, "Compensation")
				{
					private static final long serialVersionUID = 1L;
					private CompensationRateScheduleExtendedDBKey[] mRateScheduleKeys = null;

					public RequestResponse inBackgroundThread(ActionEvent e)
							throws Exception
					{
						// The full resource is fetched so its provider and external flags can be
						// checked.
						RequestResponse response = ResourceClient
								.getResource(resourceKey.getID());
						if (!response.isOkay())
						{
							return response;
						}
						Resource resource = (Resource) response.getDetail();
						// Only internal providers pass; non-providers and external resources get
						// an OTHER_ERROR response.
						if (!resource.isProvider() || resource.isExternal())
						{
							return new RequestResponse(
									RequestResponse.OTHER_ERROR,
									"not an internal practitioner");
						}
						mRateScheduleKeys = resource
								.getCompensationRateScheduleKeys();
						return response;
					}

					public void afterBackgroundThread(ActionEvent e)
					{
						List<IActionPanel> panelList = new ArrayList<IActionPanel>();
						List<String> panelTitleList = new ArrayList<String>();
						// Tabs are added in flag order, so a single true flag gives a one-tab
						// dialog.
						if (isDisplayCompensationRateSchedulePanel)
						{
							panelTitleList.add("Rates");
							panelList
									.add(new CompensationRateScheduleTablePanel(
											resourceKey, mRateScheduleKeys));
						}
						if (isDisplayCompensationStatementPanel)
						{
							panelTitleList.add("Statements");
							panelList.add(new CompensationAccountPanel(
									resourceKey));
						}
						IActionPanel[] panels = panelList
								.toArray(new IActionPanel[panelList.size()]);
						String[] tabTitles = panelTitleList
								.toArray(new String[panelTitleList.size()]);
						ActionTabbedPanel tabbedPane = new ActionTabbedPanel(
								panels, tabTitles);
						ActionPanelDialog
								.createInstance(ResourceListPanel.this,
										"Compensation", tabbedPane, null, false,
										false);
					}
				};
				action.actionPerformed(e);
			}
		};

		// Enabled only when at least one of the two tabs would be shown.
		compensationAction.setEnabled(isDisplayCompensationRateSchedulePanel
                || isDisplayCompensationStatementPanel);

        return compensationAction;
	}

	private Action createDeleteAction(ResourceDBKey resourceKey)
	{
		Action deleteAction = new DeleteObjectAction()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				// Deletes the key currently selected in the list; this local variable shadows the
				// method parameter.
				ResourceDBKey resourceKey = (ResourceDBKey) getList()
						.getSelectedValue();
				String name = EntityNameTableCellRenderer.renderName(resourceKey
						.getEntityName(), false, true);
				// Any return value other than 0 leaves the resource in place.
				int confirmation = DeleteConfirmationDialog.show(name,
						mParent);
				if (confirmation == 0)
				{
					// The delete request runs directly in actionPerformed, not on a background
					// thread.
					RequestResponse response = ResourceClient
							.deleteResource(resourceKey);
					if (response.isOkay())
					{
						// Only a successful response removes the key from the list; a failure
						// shows the response instead.
						deleteListItem(resourceKey);
					}
					else
					{
						ExceptionHandler.showMessage(
								ResourceListPanel.this, response);
					}
				}
			}
		};
		deleteAction.setEnabled(resourceKey != null);
		return deleteAction;
	}

	/**
	 * Cache events are ignored, so the list changes only through this panel's own actions and
	 * setResourceTypeOfNewResources.
	 */
	public void cacheChanged(CacheEvent event)
	{
	}

}
