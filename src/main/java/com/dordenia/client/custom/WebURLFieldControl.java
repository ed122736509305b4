package com.dordenia.client.custom;

import com.dordenia.client.ClientUtilities;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class WebURLFieldControl {

	private JPanel mPanel;

	private JButton mOpenButton;

	private JTextField mTextField;

	/**
	 * A null button is allowed; createLayout then substitutes a default "Open..." button.
	 */
	public WebURLFieldControl(JButton gotoButton) {
		mOpenButton = gotoButton;
		createLayout();
		addListeners();
	}

	/**
	 * Enabling turns the button on even if the current text is not a URL; the button state is only
	 * recomputed on the next edit.
	 */
	public void setEnabled(boolean enabled) {
		mOpenButton.setEnabled(enabled);
		mTextField.setEnabled(enabled);
	}

	public void setVisible(boolean isVisible) {
		mPanel.setVisible(isVisible);
	}

	public boolean isVisible() {
		return mPanel.isVisible();
	}

	private void createLayout() {
		mPanel = new JPanel();

		// Three columns: a growing column for the field, a standard gap, and a left-aligned column
		// for the button.
		mPanel.setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec("default:grow(1.0)"),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("left:default"), },
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, }));

		mTextField = new JTextField();
		mTextField.setColumns(10);
		// Default constraints put the field in column 1, row 1, the growing column.
		mPanel.add(mTextField, new CellConstraints());

		// Use the supplied button if there is one, otherwise create a default one.
		mOpenButton = mOpenButton == null ? new JButton("Open...") : mOpenButton;

		// Starts disabled because the field starts empty and getURL returns null for blank text.
		mOpenButton.setEnabled(false);
		mPanel.add(mOpenButton, new CellConstraints(3, 1));

	}

	private void addListeners() {
		// Final locals so the anonymous listeners below can capture them.
		final JButton openButton = mOpenButton;
		final JTextField textField = mTextField;
		mOpenButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String urlString = textField.getText();
				if (urlString != null) {
					ClientUtilities.openWebDocument(urlString,
							WebURLFieldControl.this.getComponent());
				}
			}
		});
		mTextField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				// Insert and remove events delegate here, so every edit re-evaluates the button.
				openButton.setEnabled(getURL() != null);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
		});
	}

	public JComponent getComponent() {
		return mPanel;
	}

	/**
	 * Blank text counts as valid, so the field is optional; otherwise the text must yield a URL
	 * through getURL, including the prefix fallback.
	 */
	public boolean isValidValue() {
		String address = mTextField.getText();
		if (StringUtilities.isBlank(address)) {
			return true;
		}

		if (getURL() != null) {
			return true;
		}
		return false;
	}

	public URL getURL() {
		String address = mTextField.getText();
		if (StringUtilities.isBlank(address)) {
			return null;
		}

		try {
			URL url = new URL(address);
			return url;
		} catch (MalformedURLException e) {
			// If not, might be missing protocol, try adding it.
			try {
				address = "http://" + address;
				URL url = new URL(address);
				return url;
			} catch (MalformedURLException err) {

			}
		}
		return null;
	}

	/**
	 * Setting the text fires document events, so the button's enabled state follows the new value;
	 * null clears the field.
	 */
	public void setURL(URL url) {
		if (url == null) {
			mTextField.setText("");
		} else {
			mTextField.setText(url.toExternalForm());
		}
	}
}
