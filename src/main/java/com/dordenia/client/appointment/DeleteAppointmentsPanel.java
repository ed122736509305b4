/*
 * Holds a fixed set of appointment delete entries and shows them in a check-box table.
 * initBeforeData must run first, since it builds the table that initAfterData fills and that
 * getTable and issueActionRequest read. No data is loaded from the server. On the action, the keys
 * of the checked rows are sent in one delete request.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentDeleteInfo;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeleteAppointmentsPanel implements IActionPanel
{
	private JPanel mPanel;
	private DeleteAppointmentTablePanel mDeleteApptTable;
	private AppointmentDeleteInfo[] mDeleteAppts;

	/**
	 * The entries are only stored here; they reach the table in populateTable, once the layout
	 * exists.
	 */
	public DeleteAppointmentsPanel(AppointmentDeleteInfo[] deleteAppts)
	{
		mDeleteAppts = deleteAppts;
	}

	/**Called in foreground. Called prior to request for data sent to server. */
	public void initBeforeData()
	{
		createLayout();
	}

	/**
	 * The two labels stack vertically, and the table sits between glue and 10-pixel struts so that
	 * it stays centred horizontally.
	 */
	private void createLayout()
	{
		mPanel = new JPanel();
		mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));
		mPanel.add(Box.createVerticalStrut(10));
		JLabel deleteApptLabel = new JLabel("Select the appointment you wish");
		JLabel deleteApptLabel2 = new JLabel("to delete and click 'OK'.");
		mPanel.add(deleteApptLabel);
		mPanel.add(deleteApptLabel2);
		mPanel.add(Box.createVerticalStrut(10));

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.X_AXIS));
		mDeleteApptTable = new DeleteAppointmentTablePanel();
		tablePanel.add(Box.createHorizontalStrut(10));
		tablePanel.add(Box.createHorizontalGlue());
		tablePanel.add(mDeleteApptTable);
		tablePanel.add(Box.createHorizontalGlue());
		tablePanel.add(Box.createHorizontalStrut(10));
		mPanel.add(tablePanel);
	}

	/**Return the panel component. */
	public JComponent getComponent()
	{
		return mPanel;
	}

	/**
	 * Returns a new response without contacting the server, so initAfterData works only from the
	 * entries passed to the constructor.
	 */
	public RequestResponse getDataInBackground()
	{
		return new RequestResponse();
	}

	public Object getDisplayedItem()
	{
		return mPanel;
	}

	public String getEditErrorMessage()
	{
		return null;
	}

	public void initAfterData()
	{
		populateTable();
	}

	public void populateTable()
	{
		mDeleteApptTable.setItems(mDeleteAppts);
	}

	public LookAndFeelTable getTable()
	{
		return mDeleteApptTable.getTable();
	}

	/**
	 * Reads the check-box column through getItems rather than the row selection, so highlighted
	 * but unchecked rows are not deleted. The list may be empty, and the request is issued in that
	 * case too.
	 */
	public RequestResponse issueActionRequest()
	{
		AppointmentDeleteInfo[] appts = mDeleteApptTable.getItems();
		ArrayList<AppointmentDBKey> checked = new ArrayList<>();

		for (int i = 0; i < appts.length; i++)
		{
			if (appts[i].isSelected())
				checked.add(appts[i].getAppointmentKey());
		}

		checked.trimToSize();
		AppointmentDBKey[] checkedAppts = new AppointmentDBKey[checked.size()];
		checkedAppts = checked.toArray(checkedAppts);

		RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectsCR(checkedAppts));

		return response;
	}
}
