package com.dordenia.client.security;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Login form for new and existing users. It remembers the last e-mail and customer IDs in a
 * properties file in the user's home directory.
 */
public class LogonPanel implements IActionPanel {
	private static final String LOCAL_PROPERTY_FILE_COMMENT = "Acme Clinic Software (copyright Acme).";
	/**
	 * Resolved once, when the class loads. Later changes to user.home are not seen.
	 */
	private static final String LOCAL_PROPERTIES_FILE_DIRECTORY = System.getProperty("user.home");
	private static final String LOCAL_PROPERTIES_FILE_NAME = "clinicserver.properties";
	private static final String LOCAL_TEST_PROPERTIES_FILE_NAME = "clinicserver.test.properties";
	private static final String CUSTOMER_ID_LAST_KEY = "customer.id.last";
	private static final String USER_EMAIL_LAST_KEY = "user.email.last";
	private static final String CUSTOMER_IDS_KEY = "customer.ids";
	private String mCustomerIdLast = null;
	private String mUserIdLast = null;
	private String[] mCustomerIds = null;
	private String mCustomerId = null;

	private JPanel mPanel;
	private JPanel mPasswordMorePanel;
	private JButton mCustomerToggle;
	private JPanel mCustomerPanel;
	private JTextField mUserIdField;
	private JPasswordField mUserPasswordField;
	private JLabel mUserPasswordLabel;
	private JButton mForgotPasswordButton;
	private JCheckBox mNewPasswordCheckBox;
	private JComboBox mCustomerIDCombo;
	private JRadioButton mNewUserButton;
	private JRadioButton mExistingUserButton;
	
	private JComponent mFocusTarget = null;

	/**
	 * The code base argument is ignored. Saved values are read later, in getDataInBackground.
	 */
	public LogonPanel(URL ignoredCodeBase) {
	}

	/**
	 * A non-null customerCode makes initAfterData open the internal panel with that ID filled in.
	 */
	public LogonPanel(URL ignoredCodeBase, String customerEmail, String customerCode) {
		mCustomerId = customerCode;
		mUserIdLast = customerEmail;
	}
	
	private void createLayout() {
		mPanel = new JPanel();
		// Columns 2 and 4 hold labels and fields. Rows: 2 user type, 4 e-mail, 6 password, 8
		// internal panel, 10 change-password and toggle, 12 forgot password. A span of 3 columns
		// covers columns 2 through 4.
		mPanel.setLayout(new FormLayout(
				new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, // 2
																								// User
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, // 4
																						// User
																						// Id
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, // 6
																						// User
																						// Password
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, }));

		mNewUserButton = new JRadioButton("New User");
		mExistingUserButton = new JRadioButton("Existing User");
		ButtonGroup userGroup = new ButtonGroup();
		userGroup.add(mNewUserButton);
		userGroup.add(mExistingUserButton);
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
		btnPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnPanel.add(mNewUserButton);
		btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		btnPanel.add(mExistingUserButton);
		mPanel.add(btnPanel, new CellConstraints(2, 2, 3, 1));

		JLabel userIdLabel = new JLabel();
		userIdLabel.setText("E-mail:");
		mPanel.add(userIdLabel, new CellConstraints(2, 4));
		mUserIdField = new JTextField(15);
		if (mUserIdLast != null) {
			mUserIdField.setText(mUserIdLast);
		}

		mPanel.add(mUserIdField, new CellConstraints(4, 4));

		mUserPasswordLabel = new JLabel();
		mUserPasswordLabel.setText("Password:");
		mPanel.add(mUserPasswordLabel, new CellConstraints(2, 6));
		mUserPasswordField = new JPasswordField(15);
		mPanel.add(mUserPasswordField, new CellConstraints(4, 6));

		mCustomerPanel = new JPanel();
		mCustomerPanel.setVisible(false);
		mCustomerPanel.setLayout(new FormLayout(
				new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,// 2
																								// ID
						FormFactory.RELATED_GAP_ROWSPEC, }));

		mCustomerPanel.setBorder(BorderFactory.createTitledBorder("Internal Use Only"));

		JLabel customerIdLabel = new JLabel();
		customerIdLabel.setText("ID:");
		mCustomerPanel.add(customerIdLabel, new CellConstraints(2, 2));
		mCustomerIDCombo = new JComboBox();
		mCustomerIDCombo.setEditable(true);
		mCustomerIDCombo.setPreferredSize(new Dimension(200, 25));
		mCustomerPanel.add(mCustomerIDCombo, new CellConstraints(4, 2));
		mPanel.add(mCustomerPanel, new CellConstraints(2, 8, 3, 1));

		mPasswordMorePanel = new JPanel();
		mPasswordMorePanel.setLayout(new FormLayout("left:pref, 25px, right:pref", // columns
				"pref")); // rows

		mNewPasswordCheckBox = new JCheckBox("Change Password", false);
		mPasswordMorePanel.add(mNewPasswordCheckBox, new CellConstraints(1, 1));
		mCustomerToggle = new JButton("+");
		mCustomerToggle.setBorder(null);
		mCustomerToggle.setContentAreaFilled(false);
		mCustomerToggle.setForeground(Color.BLUE);
		mCustomerToggle.setActionCommand("toggle");
		// Not focusable, so clicking the toggle does not take focus from the field being typed in.
		mCustomerToggle.setFocusable(false);
		mCustomerToggle.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mPasswordMorePanel.add(mCustomerToggle, new CellConstraints(3, 1));
		mPanel.add(mPasswordMorePanel, new CellConstraints(4, 10));

		mForgotPasswordButton = ButtonManager.createClickableIconButton("<html><u>Forgot your password?</u></html>");
		mForgotPasswordButton.setForeground(Color.blue);
		mPanel.add(mForgotPasswordButton, new CellConstraints(4, 12));

	}

	/**
	 * Set when the combo editor text matches a saved ID. It stays set only until the next key
	 * release, so only a Delete pressed right after choosing an entry removes it.
	 */
	boolean mCustomerIdSelectedForDeletion = false;

	private void addListeners() {
		// Wait for the parent window to become visible, then set the initial focus.
		new Thread(new WindowLocker(mPanel)).start();

		final JPanel passwordMore = mPasswordMorePanel;
		final JPasswordField userPasswordField = mUserPasswordField;
		final JLabel userPasswordLabel = mUserPasswordLabel;
		final JCheckBox newPasswordCheckBox = mNewPasswordCheckBox;
		final JTextField userEmail = mUserIdField;
		mNewPasswordCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				mFocusTarget = userEmail;
				packWindow();
			}

		});

		final JRadioButton newUserButton = mNewUserButton;
		newUserButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if (newUserButton.isSelected()) {
					userPasswordField.setVisible(false);
					userPasswordLabel.setVisible(false);
					mForgotPasswordButton.setVisible(false);
					newPasswordCheckBox.setVisible(false);
					// Cleared so that a password typed earlier is not sent with a new-user logon.
					// The existing-user branch does not restore it.
					userPasswordField.setText(null);
					passwordMore.setVisible(false);
					
					mFocusTarget = userEmail;
					packWindow();
				}
			}
		});
		final JRadioButton existingUserButton = mExistingUserButton;
		existingUserButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if (existingUserButton.isSelected()) {
					userPasswordField.setVisible(true);
					userPasswordLabel.setVisible(true);
					newPasswordCheckBox.setVisible(true);
					mForgotPasswordButton.setVisible(true);
					passwordMore.setVisible(true);
					
					mFocusTarget = userEmail;
					packWindow();
				}
			}
		});
		mCustomerToggle.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if ("toggle".equals(e.getActionCommand())) {
					if (mCustomerPanel.isVisible()) {
						mCustomerPanel.setVisible(false);
					}

					else {
						// Add history customer ids
						List<String> customers = new ArrayList<>();
						if (mCustomerIds != null) {
							customers.addAll(Arrays.asList(mCustomerIds));
						}
						if (mCustomerId != null) {
							customers.add(mCustomerId);
						}

						// Change combo box selection
						if (customers.size() > 0) {
							DefaultComboBoxModel model = new DefaultComboBoxModel(customers.toArray());
							mCustomerIDCombo.setModel(model);
						}

						// The constructor's customer code takes precedence over the last saved ID.
						if (mCustomerId != null) {
							mCustomerIDCombo.getEditor().setItem(mCustomerId);
						} else if (mCustomerIdLast != null) {
							mCustomerIDCombo.getEditor().setItem(mCustomerIdLast);
						}

						mCustomerPanel.setVisible(true);
						mFocusTarget = mCustomerIDCombo;
					}
					packWindow();
				}
			}

		});

		FocusListener markAllListener = new FocusListener() {

			@Override
			public void focusLost(FocusEvent event) {

			}

			@Override
			public void focusGained(FocusEvent event) {
				// This also works for the password field, because JPasswordField extends
				// JTextField.
				JTextField field = (JTextField) event.getSource();
				field.selectAll();
			}
		};
		mUserIdField.addFocusListener(markAllListener);
		mUserPasswordField.addFocusListener(markAllListener);
		
		final JComboBox customerIDCombo = mCustomerIDCombo;
		mCustomerIDCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Keep track of if user has selected the saved customer ids
				int count = customerIDCombo.getItemCount();
				String editedItem = (String) customerIDCombo.getEditor().getItem();
				for (int i = 0; i < count; i++) {
					// The comparison ignores case, so "abc" typed in the editor matches a saved
					// "ABC".
					if (editedItem.equalsIgnoreCase((String) customerIDCombo.getItemAt(i))) {
						customerIDCombo.getEditor().selectAll();
						mCustomerIdSelectedForDeletion = true;
						break;
					}
				}
			}

		});

		mCustomerIDCombo.getEditor().getEditorComponent().addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE && mCustomerIdSelectedForDeletion) {
					removeCustomerId((String) customerIDCombo.getSelectedItem());
				}
				mCustomerIdSelectedForDeletion = false;
			}

			@Override
			public void keyPressed(KeyEvent e) {

			}
		});
		
		mForgotPasswordButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The connection settings come from system properties and must be in place before
				// the dialog sends its request.
				Properties customerProps = loadCustomerProperties();
				ClientConfigurationAdapter.setProperties(customerProps);
				
				ActionPanelDialog.createInstance(getComponent(), "Forgot Password", new ForgotPasswordPanel(getUserID(), getCustomerID()),
						new AfterActionAdapter() {
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse) {
						JOptionPane.showMessageDialog(getComponent(), "E-mail sent successfully.");
						// After one successful send the link is disabled for the life of this
						// panel.
						mForgotPasswordButton.setForeground(Color.GRAY);
						mForgotPasswordButton.setEnabled(false);
					}
				}, true, true);
			}
			
		});

	}

	String getUserID() {
		return mUserIdField.getText();
	}

	String getCustomerID() {
		// Null when the internal panel is hidden or its editor is empty. A hidden panel means no
		// customer ID is sent, whatever the combo holds.
		String customerID = (mCustomerPanel.isVisible() ? (String) mCustomerIDCombo.getEditor().getItem() : null);
		if (customerID == null || customerID.length() < 1) {
			customerID = null;
		}
		return customerID;
	}

	void packWindow() {
		// Pack is only called when the top-level ancestor is a Window. In every case this ends in
		// updateFocusInWindow, which works out the focus target again.
		Container c = mPanel.getTopLevelAncestor();
		if (c instanceof Window) {
			Window w = (Window) c;
			w.pack();
		}
		updateFocusInWindow();
	}

	@Override
	public String getEditErrorMessage() {
		return null;
	}

	@Override
	public RequestResponse issueActionRequest() {
		
		// The customer ID is only taken when the internal use panel is shown.
		String customerID = getCustomerID();

		// Initialize all the necessary properties for network connection and
		// RMI
		Properties customerProps = loadCustomerProperties();
		// This must run before the three getTextValue calls below, which read the values just set.
		ClientConfigurationAdapter.setProperties(customerProps);

		// Notes on performing a user logon:
		// 1) Password being passed to RMI might be null - altered from
		// pre-password model.
		// 2) If password is not null, it was picked from the standard user name
		// and password fields.
		String userName = getUserName();
		Password password = getUserPassword();
		// A new user logs on with a fixed temporary password and is always put into
		// change-password mode.
		Password newPassword = mNewUserButton.isSelected() ? new Password("TEMPORARY") : null;
		
		// Always log in with new login of the new user selected
		if(newPassword != null) {
			mNewPasswordCheckBox.setSelected(true);
		}
		
		// Extract additional information from the customer properties
		String hostName = ClientConfigurationAdapter.getTextValue("java.rmi.server.hostname");
		String rmiServerName = ClientConfigurationAdapter.getTextValue("java.rmi.server.serverName");
		// With no port configured, 0 is parsed. Only text that is not a number fails, and it
		// returns code 27 without contacting the server.
		String rmiPortString = ClientConfigurationAdapter.getTextValue("java.rmi.server.port",
				"0");
		int rmiPort = 0;
		try {
			rmiPort = Integer.parseInt(rmiPortString);
		} catch (NumberFormatException e) {
			SchedulingClient.printMessage("Invalid port: " + rmiPortString);
			return new RequestResponse(27,
					"invalid server port: " + rmiPortString);
		}

		// Perform the actual logon.
		RequestResponse response = SchedulingClient.logonRMI(hostName, rmiPort, rmiServerName, userName, password, newPassword,
				customerID, mNewPasswordCheckBox.isSelected());
		
		// If the response comes back okay, here is where we
		// set the global access profile. Note that other global
		// settings may be passed back here as well.
		if (response.isOkay()) {
			// Each customer property is a name and value pair: the name is in
			// the first slot of the array, the value in the second.
			LogonResponse detail = (LogonResponse) response.getDetail();
			for (String[] array : detail.getCustomerProperties()) {
				// Each entry is a name/value pair. Values set here replace any with the same name,
				// including those loaded from system properties above.
				ClientConfigurationAdapter.setProperty(array[0], array[1]);
			}
			// Local history is written only after a successful logon.
			updateLocalProperties(customerID);
			// A user whose password is to be changed (Change Password ticked, a new user's first
			// logon, a temporary password) is asked for the new one.
			if (detail.getLoggedInUser().isPasswordChangeRequired()) {
				ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
					@Override
					public void run() {
						// Owned by the window that opened the logon dialog, which closes next.
						ActionPanelDialog.createInstance(((Window) mPanel.getTopLevelAncestor()).getOwner(),
								"Change Password", new ChangePasswordPanel(), null, true, true);
					}
				});
			}
			
			return response;
		} else {
			return response;
		}
	}

	/**
	 * After a successful login, we need to update the local properties so that,
	 * should the user need to log in again, we can put text in the fields and
	 * make it as easy on them as possible.
	 * 
	 * @param customerID
	 */
	private void updateLocalProperties(String customerID) {

		// Dud object which use to save field entries to the properties file.
		Properties localProps = new Properties();

		// Save the current user name.
		String loggedInUserID = mUserIdField.getText();
		localProps.put(USER_EMAIL_LAST_KEY, loggedInUserID);
		ClientConfigurationAdapter.setProperty("last.successful.login.id", loggedInUserID);

		if (customerID != null) {
			// Save the newly entered company name as the last company name to
			// log into.
			localProps.put(CUSTOMER_ID_LAST_KEY, customerID);

			// Add the current customer ID to the list if it is not there yet.
			String commaDelimIds;
			// Example: if ["a","b"] already contains "b", the stored value stays "a,b". Adding "c"
			// gives "a,b,c".
			if (mCustomerIds != null && Arrays.asList(mCustomerIds).contains(customerID)) {
				commaDelimIds = toCommaDelimString(mCustomerIds, null);
			} else {
				commaDelimIds = toCommaDelimString(mCustomerIds, customerID);
			}
			localProps.put(CUSTOMER_IDS_KEY, commaDelimIds);

			// Rebuild the in memory list of the strings, resync the combo box.
			mCustomerIds = toStringArray(commaDelimIds);

			// runInEventDispatchThreadNowOrLater needs final objects
			final String[] updatedCustomerIds = mCustomerIds;
			final JComboBox custIdCombo = mCustomerIDCombo;
			// The combo is rebuilt on the event thread, because this method can be reached from a
			// background request.
			ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
				@Override
				public void run() {
					custIdCombo.setModel(new DefaultComboBoxModel(updatedCustomerIds));
					custIdCombo.setSelectedItem(customerID);
				}
			});
		} else {
			// No customer ID was given, so the saved last ID and list are written back unchanged.
			if (mCustomerIdLast != null) {
				localProps.put(CUSTOMER_ID_LAST_KEY, mCustomerIdLast);
			}
			if (mCustomerIds != null) {
				localProps.put(CUSTOMER_IDS_KEY, toCommaDelimString(mCustomerIds, null));
			}
		}

		try {
			saveLocalProperties(localProps);
		} catch (IOException e) {
			SchedulingClient.printMessage("Local customer properties could not be saved: " + e.getClass().getName()
					+ ", " + e.getMessage());
		}
	}

	void removeCustomerId(String customerID) {
		// Dud object which use to save field entries to the properties file.
		Properties localProps = new Properties();

		// Save last customer ID
		if (customerID.equalsIgnoreCase(mCustomerIdLast)) {
			// Properties cannot hold null values, so a cleared last ID is stored as an empty
			// string.
			mCustomerIdLast = "";
		}
		localProps.put(USER_EMAIL_LAST_KEY, mUserIdField.getText());
		localProps.put(CUSTOMER_ID_LAST_KEY, mCustomerIdLast);

		// Save the current customer ID in the list
		ArrayList<String> ids = new ArrayList<String>(Arrays.asList(mCustomerIds));
		// This removal is case-sensitive, unlike the match in the combo listener that enables it.
		ids.remove(customerID);
		mCustomerIds = ids.toArray(new String[ids.size()]);
		String commaDelimIds = toCommaDelimString(mCustomerIds, null);
		localProps.put(CUSTOMER_IDS_KEY, commaDelimIds);

		// Rebuild the in memory list of the strings, resync the combo box.
		mCustomerIds = toStringArray(commaDelimIds);

		// runInEventDispatchThreadNowOrLater needs final objects
		final String[] updatedCustomerIds = mCustomerIds;
		final JComboBox custIdCombo = mCustomerIDCombo;
		ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
			@Override
			public void run() {
				custIdCombo.setModel(new DefaultComboBoxModel(updatedCustomerIds));
				custIdCombo.setSelectedItem(null);
			}
		});

		try {
			saveLocalProperties(localProps);
		} catch (IOException e) {
			SchedulingClient.printMessage("Local customer properties could not be saved: " + e.getClass().getName()
					+ ", " + e.getMessage());
		}
	}

	private Properties loadCustomerProperties() {
		Properties props = new Properties();

		String value = System.getProperty("java.rmi.server.hostname");
		if (value != null) {
			props.put("java.rmi.server.hostname", value);
		}
		SchedulingClient.printMessage(String.format("Customer property [%1$s]: %2$s",
				"java.rmi.server.hostname", props.get("java.rmi.server.hostname")));

		value = System.getProperty("java.rmi.server.serverName");
		if (value != null) {
			props.put("java.rmi.server.serverName", value);
		}
		SchedulingClient.printMessage(String.format("Customer property [%1$s]: %2$s",
				"java.rmi.server.serverName", props.get("java.rmi.server.serverName")));

		// The default "0" means the port key is always present. The two keys above may be logged
		// as null.
		value = System.getProperty("java.rmi.server.port", "0");
		if (value != null) {
			props.put("java.rmi.server.port", value);
		}
		SchedulingClient.printMessage(String.format("Customer property [%1$s]: %2$s",
				"java.rmi.server.port", props.get("java.rmi.server.port")));

		value = System.getProperty("sun.rmi.transport.tcp.responseTimeout");
		if (value != null) {
			props.put("sun.rmi.transport.tcp.responseTimeout", value);
		}
		SchedulingClient.printMessage(String.format("Customer property [%1$s]: %2$s",
				"sun.rmi.transport.tcp.responseTimeout",
				props.get("sun.rmi.transport.tcp.responseTimeout")));

		return props;
	}

	/**
	 * Save the local properties to a file in the user's home directory. In this
	 * case we are differentiating between clinicserver.properties and
	 * clinicserver.test.properties for the console debugging mode.
	 * 
	 * @param props
	 * @throws IOException
	 */
	private void saveLocalProperties(Properties props) throws IOException {
		// Debug mode uses the test file. loadLocalProperties builds the name the same way, so each
		// mode reads back what it wrote.
		String fileName = LOCAL_PROPERTIES_FILE_DIRECTORY + File.separatorChar
				+ (Debug.isEnabled() ? LOCAL_TEST_PROPERTIES_FILE_NAME : LOCAL_PROPERTIES_FILE_NAME);
		SchedulingClient.printMessage("Saving customer names to " + fileName);
		// FileOutputStream truncates the existing file before the properties are stored.
		try (OutputStream fileOutputStream = new FileOutputStream(fileName)) {
			props.store(fileOutputStream, LOCAL_PROPERTY_FILE_COMMENT);
		}
	}

	public String getUserName() {
		return mUserIdField.getText();
	}

	private Password getUserPassword() {
		String pass = new String(mUserPasswordField.getPassword());
		// An empty password field becomes null, and the logon is then sent without a password.
		if ("".equals(pass)) {
			return null;
		}
		return new Password(pass);
	}

	@Override
	public RequestResponse getDataInBackground() {

		try {
			// Attempt to load the previously entered properties.
			Properties localProps = loadLocalProperties();
			// A successful load replaces the e-mail given to the constructor, with null if the key
			// is absent.
			mCustomerIdLast = localProps.getProperty(CUSTOMER_ID_LAST_KEY);
			mUserIdLast = localProps.getProperty(USER_EMAIL_LAST_KEY);
			String commaDelimString = localProps.getProperty(CUSTOMER_IDS_KEY, "");
			mCustomerIds = toStringArray(commaDelimString);
		} catch (IOException e) {
			// If there is a file missing problem, or some other IO exception,
			// nothing will be filled in.
			mCustomerIds = new String[0];
		}
		// The panel always opens, whatever happened while loading.
		return new RequestResponse(); // Always successful
	}

	/**
	 * Load the previously saved local entries.
	 * 
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private Properties loadLocalProperties() throws FileNotFoundException, IOException {
		String fileName = LOCAL_PROPERTIES_FILE_DIRECTORY + File.separatorChar
				+ (Debug.isEnabled() ? LOCAL_TEST_PROPERTIES_FILE_NAME : LOCAL_PROPERTIES_FILE_NAME);
		SchedulingClient.printMessage("Loading customer names from " + fileName);

		Properties props = new Properties();
		try (InputStream fileInputStream = new FileInputStream(fileName)) {
			props.load(fileInputStream);
		}

		return props;
	}

	private String[] toStringArray(String commaDelimString) {
		// StringTokenizer skips empty tokens. "a,,b," gives ["a","b"], and "" gives an empty
		// array.
		StringTokenizer toker = new StringTokenizer(commaDelimString, ",");

		ArrayList<String> names = new ArrayList<String>();
		while (toker.hasMoreElements()) {
			String next = toker.nextToken();
			names.add(next);
		}

		return names.toArray(new String[names.size()]);
	}

	private String toCommaDelimString(String[] strings, String newItem) {
		// Example: null or [] with "x" gives "x". With a null item it gives "".
		if (strings == null || strings.length == 0)
			return (newItem == null ? "" : newItem);

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < strings.length; i++) {
			buf.append(strings[i]);
			// Every ID is followed by a comma. The last comma is either removed or followed by the
			// new item.
			buf.append(',');
		}

		// Remove last comma if we aren't adding a new item. Otherwise, add that
		// sucker to the end, as long as it isn't there already.
		if (newItem == null) {
			buf.deleteCharAt(buf.length() - 1);
		} else {
			// Commas are stripped from the new item so it stays a single token. Example: "x,y" is
			// stored as "xy".
			newItem = newItem.replaceAll(",", "");
			// This is a substring test on the joined text, not a whole-ID match.
			if (buf.indexOf(newItem) < 0) {
				buf.append(newItem);
			}
		}
		return buf.toString();
	}

	@Override
	public Object getDisplayedItem() {
		return null;
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public void initAfterData() {
		
		// The layout may have been built before the saved e-mail was read.
		if (mUserIdLast != null) {
			mUserIdField.setText(mUserIdLast);
		}
		// The toggle is clicked before the user-type button, so the internal panel is visible when
		// the window is packed and focus is set.
		if(mCustomerId != null) {
			mCustomerToggle.doClick();
			mExistingUserButton.doClick();
			mFocusTarget = mUserIdField;
		}
		else {
			// With no remembered e-mail, the form starts in new-user mode.
			if(mUserIdLast == null) {
				mNewUserButton.doClick();
			}
			else {
				mExistingUserButton.doClick();
			}
			updateFocusInWindow();
		}

	}

	@Override
	public void initBeforeData() {
		// The listeners keep references to the components, so the layout must be built first.
		createLayout();
		addListeners();
	}

	/**
	 * Instead of the performRequest in background, we need to have an available
	 * method that we can return to as often as needed to focus any of the
	 * fields that need to be filled out.
	 */
	protected void updateFocusInWindow() {
		// The target set by earlier callers is always recomputed here. An empty e-mail always
		// wins. Otherwise an existing user goes to the internal ID when it is shown, or else to an
		// empty password unless change-password is checked.
		mFocusTarget = mUserIdField;
		if(mNewUserButton.isSelected()) {
			String userEmail = mUserIdField.getText();
			if(userEmail == null || userEmail.length() <= 0) {
				mFocusTarget = mUserIdField;
			}
		}
		else {
			String userEmail = mUserIdField.getText();
			if(userEmail == null || userEmail.length() <= 0) {
				mFocusTarget = mUserIdField;
			}
			else {
				String password = new String(mUserPasswordField.getPassword());
				if(password == null || password.length() <= 0) {
					if(mCustomerPanel.isVisible()) {
						mFocusTarget = mCustomerIDCombo;
					}
					if(!mNewPasswordCheckBox.isSelected()) {
						if(mCustomerPanel.isVisible()) {
							mFocusTarget = mCustomerIDCombo;
						}
						else {
							mFocusTarget = mUserPasswordField;
						}
					}
				}
				else {
					if(mCustomerPanel.isVisible()) {
						mFocusTarget = mCustomerIDCombo;
					}
				}
			}
		}
		
		if(mFocusTarget != null) {
			mFocusTarget.requestFocusInWindow();
			// The text is selected only for text fields, which includes the password field. The
			// combo gets focus without a selection.
			if(JTextField.class.isAssignableFrom(mFocusTarget.getClass())) {
				((JTextComponent)mFocusTarget).selectAll();
			}
		}
	}

	private class WindowLocker implements Runnable {
		private JComponent childComponent;

		public WindowLocker(JComponent child) {
			childComponent = child;
		}

		@Override
		public void run() {
			// Polls every 50 ms. An interrupt stops the wait but still sets the focus.
			while (lockParentWindow(childComponent) == null) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
					break;
				}
			}

			// The window is showing; focus the field that needs input, on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateFocusInWindow();
				}
			});
		}

		private Window lockParentWindow(Container childComponent) {
			Container child = childComponent;

			// Find a window.
			while (child != null) {
				// Walks up the parents to the first Window. A panel with no window ancestor
				// returns null and keeps the poll going.
				if (Window.class.isAssignableFrom(child.getClass()))
					break;
				child = child.getParent();
			}

			// Only a visible window counts as found.
			Window window = (Window) child;
			return window != null && window.isVisible() ? window : null;
		}
	}

}
