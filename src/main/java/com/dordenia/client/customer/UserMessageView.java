package com.dordenia.client.customer;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.time.DayDateTimeField;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.UserMessage;
import com.dordenia.remote.customer.UserMessageDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Action panel to view and edit information about a <code>UserMessage</code>.
 */
public class UserMessageView implements IActionPanel
{
	// constant for types of messages that can be made
	private final String[] PRIORITY_OPTIONS = {
			"<select>", "Urgent", "Operational", "Marketing"
	};

	/**
	 * Stays null until initBeforeData builds the panel, so getComponent returns null if called
	 * before that.
	 */
	private JPanel mPanel;
	private UserMessageDBKey mUserMessageKey = null; // null when no existing message is given
	/**
	 * Set only by getDataInBackground on an okay response. It stays null for a new message or a
	 * failed read, and initAfterData then leaves the fields blank.
	 */
	private UserMessage mUserMessage = null; // message to display/edit

	// components of GUI
	private JTextField mNameField;
	private DayDateTimeField mExpirationDayDateTimeField;
	private JEditorPane mContentsField;
	private JCheckBox mPreviewCheckBox;
	private String mRawContents = null; // plain text kept while preview shows it as HTML
	/**
	 * Index 0 is the "<select>" placeholder. Indices 1 to 3 map to the stored priorities "Urgent",
	 * "OpInfo" and "MarketInfo", in both initAfterData and issueActionRequest.
	 */
	private JComboBox mTypeComboBox;

	/**
	 * Creates new <code>UserMessageView</code>
	 * @param userMessageKey the database key of the user message to display
	 */
	public UserMessageView(UserMessageDBKey userMessageKey)
	{
		mUserMessageKey = userMessageKey;
	}

	/**
	 * Creates new <code>UserMessageView</code> with no user message key
	 */
	public UserMessageView()
	{
		this(null);
	}

	/**
	 * Creates the GUI for the <code>UserMessageView</code>
	 */
	private void createLayout()
	{
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		mPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.UNRELATED_GAP_COLSPEC,
				ColumnSpec.decode("right:default"),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("230dlu:grow"),
				FormFactory.UNRELATED_GAP_COLSPEC, },
			new RowSpec[] {
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow"),
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,}));

		JLabel lblName = new JLabel("Name:");
		mPanel.add(lblName, "2, 2, right, default");

		mNameField = new JTextField();
		mPanel.add(mNameField, "4, 2, fill, default");
		mNameField.setColumns(10);

		JLabel label_2 = new JLabel("Expiration:");
		mPanel.add(label_2, "2, 4, right, default");

		mExpirationDayDateTimeField = new DayDateTimeField();
		mPanel.add(mExpirationDayDateTimeField, "4, 4, fill, default");

		JLabel label_1 = new JLabel("Type:");
		mPanel.add(label_1, "2, 6, right, default");

		mTypeComboBox = new JComboBox<>(PRIORITY_OPTIONS);
		mPanel.add(mTypeComboBox, "4, 6, fill, default");

		JLabel label = new JLabel("Message:");
		mPanel.add(label, "2, 8");

		mContentsField = new JEditorPane();
		mContentsField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		JScrollPane scrollPane = new JScrollPane(mContentsField, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		mPanel.add(scrollPane, "4, 8, fill, fill");

		mPreviewCheckBox = new JCheckBox("View Preview", false);
		mPanel.add(mPreviewCheckBox, "4, 10");
	}

	/**
	 * Adds the listeners for the <code>UserMessageView</code>
	 */
	private void addListeners()
	{
		// Final locals so the anonymous listeners below can capture the components.
		final JCheckBox previewCheckBox = mPreviewCheckBox;
		final JEditorPane contentsField = mContentsField;
		// add action listener to check-box
		previewCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Read the text before switching content type. Changing the content type installs
				// a new editor kit and an empty document, so the text must be saved first and set
				// again.
				String contents = previewCheckBox.isSelected() ? contentsField.getText() : mRawContents;
				if (previewCheckBox.isSelected())
				{
					mRawContents = contents;
					// editor pane set to non-editable and HTML content-type
					contentsField.setEditable(false);
					// HTML links only raise hyperlink events while the pane is not editable.
					// Preview mode is therefore both read-only and the only mode where links work.
					contentsField.setContentType("text/html");
					contentsField.setText(contents);
				}
				else
				{
					contentsField.setEditable(true);
					contentsField.setContentType("text/plain");
					contentsField.setText(contents);
				}
			}
		});

		// add hyperlink listener to HTML content-type text pane
		contentsField.addHyperlinkListener(new HyperlinkListener()
		{
			@Override
			public void hyperlinkUpdate(HyperlinkEvent event)
			{
				// Only clicks open a link; hover enter and exit events are ignored.
				if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					URL target = event.getURL();
					if (target == null)
					{
						SchedulingClient.printMessage("Unable to display user message: link cannot be resolved");
					}
					else if (Desktop.isDesktopSupported())
					{
						try
						{
							// Opens the link in the system browser. Failures are printed through
							// SchedulingClient, never thrown to the caller.
							Desktop.getDesktop().browse(target.toURI());
						}
						catch (URISyntaxException err)
						{
							SchedulingClient.printMessage("Unable to display user message: "
									+ err.getClass().getSimpleName() + " " + err.getMessage());
						}
						catch (IOException err)
						{
							SchedulingClient.printMessage("Unable to display user message: "
									+ err.getClass().getSimpleName() + " " + err.getMessage());
						}
					}
					else
					{
						SchedulingClient.printMessage("Unable to display user message since Desktop is not supported");
					}
				}
			}
		});
	}

	/**
	 * Initializes GUI before data is received from server. Note: construction should complete
	 * gracefully with no data values provided.
	 */
	@Override
	public void initBeforeData()
	{
		// Layout must come first because addListeners registers on the components it creates.
		createLayout();
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground()
	{
		// With no key no request is issued, and mUserMessage stays null.
		if (mUserMessageKey != null)
		{
			ClientRequest cr = new CustomerCRG.ReadUserMessageCR(mUserMessageKey);
			RequestResponse response = SchedulingClient.issueRequest(cr);
			if (response.isOkay())
			{
				// On failure the response is still returned unchanged so the caller can report it.
				mUserMessage = (UserMessage) response.getDetail();
			}
			return response;
		}
		else // no message key
		{
			return new RequestResponse(); // return okay response to allow editing
		}
	}

	/**
	 * Initializes GUI after data is received from server. Note: no data values may be available,
	 * which is okay.
	 */
	@Override
	public void initAfterData()
	{
		// With no message loaded, every field keeps its blank default and the type stays at
		// "<select>".
		if (mUserMessage != null)
		{
			mNameField.setText(mUserMessage.getName());
			mExpirationDayDateTimeField.setDayDateTime(mUserMessage.getExpirationDayDateTime());
			mContentsField.setText(mUserMessage.getContents());
			String priority = mUserMessage.getPriority();
			// Stored values differ from the labels: "OpInfo" shows as "Operational" and
			// "MarketInfo" as "Marketing". Any other value, including null, selects the
			// placeholder. getEditErrorMessage then rejects it until a type is chosen.
			if ("Urgent".equals(priority))
			{
				mTypeComboBox.setSelectedIndex(1);
			}
			else if ("OpInfo".equals(priority))
			{
				mTypeComboBox.setSelectedIndex(2);
			}
			else if ("MarketInfo".equals(priority))
			{
				mTypeComboBox.setSelectedIndex(3);
			}
			else
			{
				mTypeComboBox.setSelectedIndex(0);
			}
		}
	}

	@Override
	public JComponent getComponent()
	{
		return mPanel;
	}

	/**
	 * Returns the data object (if any) being displayed by this <code>IActionPanel</code>. This
	 * should be the <code>Object</code> being "acted on".
	 * 
	 * @return data object being displayed, if any, or null.
	 */
	@Override
	public Object getDisplayedItem()
	{
		return mUserMessage;
	}

	/**
	 * Returns error message appropriate to edit errors in fields, like missing data, invalid data,
	 * etc.
	 * 
	 * @return error message about data entered for editing if errors found, else returns null.
	 */
	@Override
	public String getEditErrorMessage()
	{
		// make sure name is not missing
		if (StringUtilities.isBlank(mNameField.getText().trim()))
		{
			return "name is missing";
		}

		// check that expiration date is valid
		if (!mExpirationDayDateTimeField.hasValidValue())
		{
			return "invalid expiration";
		}

		// make sure expiration is after current time
		DayDateTime exp = mExpirationDayDateTimeField.getDayDateTime();
		// A null expiration passes this check. "after" is strict, so an expiration equal to the
		// current instant counts as past.
		if (exp != null && !exp.after(new DayDateTime(new Date())))
		{
			return "expiration is in the past";
		}

		// make sure message type is selected
		if (mTypeComboBox.getSelectedIndex() == 0)
		{
			return "must select message type";
		}

		return null; // no error found in data to be edited
	}

	/**
	 * Issues the update request for the displayed message and returns the response.
	 * 
	 * @return request response from issuing action request.
	 */
	@Override
	public RequestResponse issueActionRequest()
	{
		// store changes into database
		String name = mNameField.getText().trim();
		// May be null, since the validation above lets a null expiration through.
		DayDateTime expirationDayDateTime = mExpirationDayDateTimeField.getDayDateTime();
		String contents = mPreviewCheckBox.isSelected() ? mRawContents : mContentsField.getText();
		// is this a new message?
		if (mUserMessage == null)
		{
			// creation of new user messages is not implemented
			throw new RuntimeException("message creation not implemented");
		}

		// update user message fields based on GUI entry
		mUserMessage.setName(name);
		// The loaded message is changed in place before the request is sent. If the request fails,
		// the displayed item still holds the edited values.
		mUserMessage.setExpirationDayDateTime(expirationDayDateTime);
		mUserMessage.setContents(contents);

		// get index from type combo-box to determine priority
		int priorityIndex = mTypeComboBox.getSelectedIndex();
		// Must mirror the mapping in initAfterData. Index 0 is rejected by getEditErrorMessage, so
		// the exception below is reached only if this runs without that check. By then name,
		// expiration and contents have already been set.
		if (priorityIndex == 1)
		{
			mUserMessage.setPriority("Urgent");
		}
		else if (priorityIndex == 2)
		{
			mUserMessage.setPriority("OpInfo");
		}
		else if (priorityIndex == 3)
		{
			mUserMessage.setPriority("MarketInfo");
		}
		else
		{
			throw new RuntimeException("invalid priority selection index: " + priorityIndex);
		}

		ClientRequest cr = new CustomerCRG.UpdateUserMessageCR(mUserMessage);
		RequestResponse response = SchedulingClient.issueRequest(cr);

		return response; // return response from issuing request
	}
}
