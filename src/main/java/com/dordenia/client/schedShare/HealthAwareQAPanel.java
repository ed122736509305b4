/*
 * Swing panel that drives the schedule sharing requests by hand, in a fixed order. Activate sends
 * the activation code and writes the returned token into the token field. Receive Commands sends
 * that token and refills the command list, and picking a list entry copies its id into the command
 * ID field. The two submit buttons then send the token and that id. The text fields are the only
 * state the four actions share: each action reads them in beforeBackgroundThread, keeps copies in
 * its own fields, issues one SchedulingClient request in inBackgroundThread and updates the panel
 * in afterBackgroundThread.
 */
package com.dordenia.client.schedShare;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.remote.appointment.ResourceTimeSlot;
import com.dordenia.remote.schedShare.IScheduleSharingCommand;
import com.dordenia.remote.schedShare.ScheduleSharingCRG;
import com.dordenia.remote.schedShare.SubmitAvailabilityCommand;
import com.dordenia.remote.schedShare.SubmitProvidersCommand;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Test panel for the HealthAware schedule sharing requests: activates the clinic with a code,
 * receives the pending commands with the returned token and answers a chosen command by
 * submitting the providers or the availability.
 */
public class HealthAwareQAPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JTextField mActivationCodeField;
	private JTextField mAuthTokenField;
	private JTextField mCommandIdField;
	/**
	 * Backing model of mCommandList; only the receive action fills it, and it replaces everything
	 * shown before.
	 */
	private DefaultListModel<IScheduleSharingCommand> mCommandListModel;
	private JList<IScheduleSharingCommand> mCommandList;

	public HealthAwareQAPanel()
	{
		createLayout();
	}

	private void createLayout()
	{
		mActivationCodeField = new JTextField(20);
		mAuthTokenField = new JTextField(20);
		mCommandIdField = new JTextField(20);

		mCommandListModel = new DefaultListModel<IScheduleSharingCommand>();
		mCommandList = new JList<IScheduleSharingCommand>(mCommandListModel);
		// Single selection, so exactly one command id at a time can reach the command ID field.
		mCommandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mCommandList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{
				// The default renderer is handed the text from getCommandText instead of the
				// command object, so the label shows that text rather than the command's toString.
				return super.getListCellRendererComponent(list, getCommandText((IScheduleSharingCommand) value),
						index, isSelected, cellHasFocus);
			}
		});
		// Choosing a command fills its id in, so the submit buttons answer that command.
		mCommandList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				IScheduleSharingCommand command = mCommandList.getSelectedValue();
				// Events fired while the selection is still changing are skipped, and so is a null
				// selection, which occurs when a receive clears the list; for a command of an
				// unknown type getCommandId gives null and the field is emptied.
				if (!e.getValueIsAdjusting() && command != null) {
					mCommandIdField.setText(getCommandId(command));
				}
			}
		});

		JButton activateButton = new JButton(createActivateAction());
		JButton receiveButton = new JButton(createReceiveCommandsAction());
		JButton submitProvidersButton = new JButton(createSubmitProvidersAction());
		JButton submitAvailabilityButton = new JButton(createSubmitAvailabilityAction());

		// Five columns: right-aligned labels, a 4dlu gap, fields at least 160px wide that take all
		// extra width, a gap and the buttons. Nine rows alternate content and gaps; row 5 holds
		// the list, at least 80px high and the only row that grows, and an 8dlu gap sets the
		// button bar in row 9 apart.
		FormLayout layout = new FormLayout("right:pref,4dlu,max(160px;default):grow(1.0),4dlu,pref",
				"pref,4dlu,pref,4dlu,fill:80px:grow(1.0),4dlu,pref,8dlu,pref");
		PanelBuilder builder = new PanelBuilder(layout, this);
		CellConstraints cc = new CellConstraints();
		builder.add(new JLabel("Activation Code:"), cc.xy(1, 1));
		builder.add(mActivationCodeField, cc.xy(3, 1));
		builder.add(activateButton, cc.xy(5, 1));
		builder.add(new JLabel("Authentication Token:"), cc.xy(1, 3));
		builder.add(mAuthTokenField, cc.xy(3, 3));
		builder.add(receiveButton, cc.xy(5, 3));
		// Top alignment keeps the label level with the first list entry instead of centring it
		// beside the growing list.
		builder.add(new JLabel("Commands:"), cc.xy(1, 5, "right, top"));
		// Spanning columns 3 to 5 gives the list the width of the field column and the button
		// column together.
		builder.add(new JScrollPane(mCommandList), cc.xyw(3, 5, 3));
		builder.add(new JLabel("Command ID:"), cc.xy(1, 7));
		builder.add(mCommandIdField, cc.xy(3, 7));
		// The submit buttons sit at the right end of a bar that spans all five columns.
		builder.add(ButtonBarFactory.buildRightAlignedBar(submitProvidersButton, submitAvailabilityButton), cc.xyw(1, 9, 5));
	}

	private AbstractThreadedAction createActivateAction()
	{
		return new AbstractThreadedAction(this, "Activate") {
			private static final long serialVersionUID = 1L;
			// Values kept on the action between its three steps; they persist on the action
			// instance from one click to the next.
			private String mAuthCode;
			private String mAuthToken;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{
				mAuthCode = mActivationCodeField.getText().trim();
				if (mAuthCode.length() == 0) {
					// The text is trimmed first, so a blank or whitespace-only code is refused
					// before any request is sent.
					return new RequestResponse(27, "must specify an activation code");
				}
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				RequestResponse response = SchedulingClient.issueRequest(new ScheduleSharingCRG.ActivateClinicCR(mAuthCode));
				// On failure the response goes back unchanged, and mAuthToken keeps the value of
				// an earlier successful run, or null on the first run.
				if (!response.isOkay()) return response;
				// The server answers with the authentication token for the later requests.
				mAuthToken = (String) response.getDetail();
				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e)
			{
				mAuthTokenField.setText(mAuthToken);
			}
		};
	}

	private AbstractThreadedAction createReceiveCommandsAction()
	{
		return new AbstractThreadedAction(this, "Receive Commands") {
			private static final long serialVersionUID = 1L;
			private String mAuthToken;
			private List<IScheduleSharingCommand> mCommands;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{
				// Only the token field is read here; the activation code and command ID fields
				// play no part in receiving.
				mAuthToken = mAuthTokenField.getText().trim();
				if (mAuthToken.length() == 0) {
					return new RequestResponse(27, "must specify an authentication token");
				}
				return new RequestResponse();
			}

			@Override
			@SuppressWarnings("unchecked")
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				RequestResponse response = SchedulingClient.issueRequest(new ScheduleSharingCRG.ReceiveCommandsCR(mAuthToken));
				if (!response.isOkay()) return response;
				// The unchecked cast checks nothing about the elements; a null detail leaves
				// mCommands null, which the after step treats like an empty list.
				mCommands = (List<IScheduleSharingCommand>) response.getDetail();
				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e)
			{
				// The list shows only the commands of the last receive.
				mCommandListModel.clear();
				// The command ID field is emptied along with the list, so a submit cannot reuse an
				// id from the previous list.
				mCommandIdField.setText(null);
				if (mCommands != null) {
					for (IScheduleSharingCommand command : mCommands) {
						mCommandListModel.addElement(command);
					}
				}
				// Covers both a null result and an empty one, since either leaves the model empty.
				if (mCommandListModel.isEmpty()) {
					JOptionPane.showMessageDialog(HealthAwareQAPanel.this, "No schedule sharing commands received.");
				}
			}
		};
	}

	private AbstractThreadedAction createSubmitProvidersAction()
	{
		return new AbstractThreadedAction(this, "Submit Providers") {
			private static final long serialVersionUID = 1L;
			private String mAuthToken;
			private String mCommandId;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{
				mAuthToken = mAuthTokenField.getText().trim();
				mCommandId = mCommandIdField.getText().trim();
				// Both submit actions share this check on the trimmed texts, so they refuse the
				// same inputs with the same messages.
				return checkCommandFields(mAuthToken, mCommandId);
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				// No providers are given, so the server sends all of the clinic's schedule
				// sharing providers.
				return SchedulingClient.issueRequest(new ScheduleSharingCRG.SubmitProvidersCR(mAuthToken, mCommandId));
			}

			@Override
			public void afterBackgroundThread(ActionEvent e)
			{
				JOptionPane.showMessageDialog(HealthAwareQAPanel.this, "Providers submitted.");
			}
		};
	}

	private AbstractThreadedAction createSubmitAvailabilityAction()
	{
		return new AbstractThreadedAction(this, "Submit Availability") {
			private static final long serialVersionUID = 1L;
			private String mAuthToken;
			private String mCommandId;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{
				mAuthToken = mAuthTokenField.getText().trim();
				mCommandId = mCommandIdField.getText().trim();
				return checkCommandFields(mAuthToken, mCommandId);
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				// The server passes the time slots on as given; the client has none to offer, so
				// the command is answered with an empty availability.
				return SchedulingClient.issueRequest(new ScheduleSharingCRG.SubmitAvailabilityCR(mAuthToken, mCommandId,
						new ArrayList<ResourceTimeSlot>()));
			}

			@Override
			public void afterBackgroundThread(ActionEvent e)
			{
				JOptionPane.showMessageDialog(HealthAwareQAPanel.this, "Availability submitted.");
			}
		};
	}

	/**
	 * Returns only the first failure: with both fields empty the message names the token, not the
	 * command id.
	 */
	private static RequestResponse checkCommandFields(String authToken, String commandId)
	{
		if (authToken.length() == 0) {
			return new RequestResponse(27, "must specify an authentication token");
		}
		if (commandId.length() == 0) {
			return new RequestResponse(27, "must specify a command ID");
		}
		return new RequestResponse();
	}

	/**
	 * Null for a command type this panel does not know.
	 */
	private static String getCommandId(IScheduleSharingCommand command)
	{
		if (command instanceof SubmitProvidersCommand) {
			return ((SubmitProvidersCommand) command).getId();
		}
		if (command instanceof SubmitAvailabilityCommand) {
			return ((SubmitAvailabilityCommand) command).getId();
		}
		return null;
	}

	/**
	 * Text for one list entry, for example "Submit Providers [" + id + "]". Availability commands
	 * also show their start date, end date and provider ids through string concatenation, and any
	 * other value shows String.valueOf, which is "null" for null.
	 */
	private static String getCommandText(IScheduleSharingCommand command)
	{
		if (command instanceof SubmitProvidersCommand) {
			return "Submit Providers [" + getCommandId(command) + "]";
		}
		if (command instanceof SubmitAvailabilityCommand) {
			SubmitAvailabilityCommand saCommand = (SubmitAvailabilityCommand) command;
			return "Submit Availability [" + getCommandId(command) + "] " + saCommand.getStartDate() + " - "
					+ saCommand.getEndDate() + " providers " + saCommand.getProviderIds();
		}
		return String.valueOf(command);
	}
}
