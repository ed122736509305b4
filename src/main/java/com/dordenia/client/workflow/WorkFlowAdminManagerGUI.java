/*
 * Admin screen whose tabs depend on the user's rights. initBeforeData creates an empty tabbed
 * pane. getDataInBackground checks admin rights for task types, task status types and work order
 * status types, and calls the matching list loaders only for granted ones. initAfterData then adds
 * one tab per granted type, so getComponent returns a pane that stays empty until then.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkOrderStatusTypeDBKey;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * GUI used for managing Task Types and Work Order and Task Status Types.
 */
public class WorkFlowAdminManagerGUI implements IThreadedComponent {

	private JTabbedPane mTabbedPane;
	private boolean mHasTaskTypePermission;
	private boolean mHasTaskStatusTypePermission;
	private boolean mHasWorkOrderStatusTypePermission;

	/**
	 * Default Constructor.
	 */
	public WorkFlowAdminManagerGUI() {
	}

	/**
	 * Initializes the GUI.
	 */
	@Override
	public void initBeforeData() {
		mTabbedPane = new JTabbedPane();
	}

	@Override
	public RequestResponse getDataInBackground() {
		// The array order sets the result indices: 0 is task types, 1 task status types, 2 work
		// order status types. The assignments below depend on it.
		IDBKey[] keys = new IDBKey[] { new TaskTypeDBKey(), new TaskStatusTypeDBKey(), new WorkOrderStatusTypeDBKey() };
		boolean[] results = UtilityClient.checkAuthForAdmin(keys);

		mHasTaskTypePermission = results[0];
		mHasTaskStatusTypePermission = results[1];
		mHasWorkOrderStatusTypePermission = results[2];

		// The loaders' return values are discarded, and this method returns a new RequestResponse
		// whatever they return.
		if (mHasTaskTypePermission)
			WorkFlowClient.getTaskTypes();
		if (mHasTaskStatusTypePermission)
			WorkFlowClient.getTaskStatusTypes();
		if (mHasWorkOrderStatusTypePermission)
			WorkFlowClient.getWorkOrderStatusTypes();

		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		if (mHasTaskTypePermission) {
			JPanel panel;
			panel = new TaskTypeListPanel();
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// Tab titles are built from the shared task or work order title label plus a suffix.
			mTabbedPane.addTab(TaskTablePanel.getTitleLabel() + " Types", panel);
		}

		if (mHasTaskStatusTypePermission) {
			JPanel panel2;
			panel2 = new TaskStatusTypeListPanel();
			panel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			mTabbedPane.addTab(TaskTablePanel.getTitleLabel() + " Status Types", panel2);
		}

		if (mHasWorkOrderStatusTypePermission) {
			JPanel panel3;
			panel3 = new WorkOrderStatusTypeListPanel();
			panel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			mTabbedPane.addTab(WorkOrderTablePanel.getTitleLabel() + " Status Types", panel3);
		}
	}

	/**
	 * Gets the GUI component.
	 * 
	 * @return GUI component.
	 */
	@Override
	public JComponent getComponent() {
		return mTabbedPane;
	}
}
