/*
 * Provides a text field with a browse button in a FormLayout panel; clicking the button opens a
 * JFileChooser and writes the chosen absolute path into the field. The field's text is the only
 * record of the chosen file: getFile parses it, and the chooser starts at that file, or at the
 * default directory when the field is blank. Callers place getComponent() in their own layout. The
 * directory-only flag is read on every click, so it can be changed after construction.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

// A text field with a button that opens a file chooser to fill in the field.
public class FileFieldControl {
	private JPanel mPanel;
	JTextField mTextField;
	private JButton mFindButton;
	private String mActionTitle;
	/**
	 * Starting folder when the field is blank; after each approved choice it becomes the chooser's
	 * current directory, so the next browse from a blank field resumes there.
	 */
	File mDefaultDirectory;
	private boolean mSelectDirectory;
	
	public FileFieldControl(JButton findButton, String actionTitle, File defaultDirectory) {
		mActionTitle = actionTitle;
		mDefaultDirectory = defaultDirectory;
		mFindButton = findButton;
		createLayout();
		addListeners();
	}
	
	public FileFieldControl(JButton findButton, String actionTitle) {
		this(findButton, actionTitle, null);
	}
		
	public FileFieldControl(JButton findButton) {
		this (findButton, "Select");
	}
	
	public FileFieldControl() {
		this (null);
	}

	public void setEnabled(boolean enabled) {
		mFindButton.setEnabled(enabled);
		mTextField.setEnabled(enabled);
	}
	
	public void setVisible(boolean isVisible) {
		mPanel.setVisible(isVisible);
	}
	
	public boolean isVisible() {
		return mPanel.isVisible();
	}
	
	/**
	 * The three columns are a growing field, a related gap and a left-aligned button; the default
	 * CellConstraints put the field in column 1, row 1, and the button goes in column 3.
	 */
	private void createLayout() {
		mPanel = new JPanel();
		mPanel.setLayout(new FormLayout(
				new ColumnSpec[] {
						ColumnSpec.decode("default:grow(1.0)"),
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("left:default")},
					new RowSpec[] {
						FormFactory.DEFAULT_ROWSPEC}));
		mTextField = new JTextField();
		mTextField.setColumns(10);
		mPanel.add(mTextField, new CellConstraints());
		// A "Find..." button is created only when none was passed in; this has to run before
		// addListeners, which attaches to mFindButton.
		mFindButton = (mFindButton == null) ? new JButton("Find...") : mFindButton;
		mPanel.add(mFindButton, new CellConstraints(3, 1));
	}
	
	private void addListeners() {
		final String actionTitle = mActionTitle;
		final JPanel panel = mPanel;
		mFindButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
		        chooser.setDialogTitle(actionTitle);
		        chooser.setMultiSelectionEnabled(false);
				chooser.setFileSelectionMode(isSelectDirectory() ?
					JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
				// The field text is read again on each click, so typed or setFile paths are
				// honoured.
				File file = getFile();
				if(file == null) {
					chooser.setCurrentDirectory(mDefaultDirectory);
				} else {
					chooser.setSelectedFile(file);
				}
				int result = chooser.showDialog(panel, actionTitle);
	            if (result == JFileChooser.APPROVE_OPTION) {
	                File selected = chooser.getSelectedFile();
	                mTextField.setText(selected.getAbsolutePath());
	                mDefaultDirectory = chooser.getCurrentDirectory();
	            }
			}
		});
	}
	
	public JComponent getComponent() {
		return mPanel;
	}
	
	/**
	 * Uses the same blank test as getFile, so isBlank() is true exactly when getFile() returns
	 * null.
	 */
	public boolean isBlank() {
		return StringUtilities.isBlank(mTextField.getText());
	}
	
	public File getFile() {
		String filePath = mTextField.getText();
		return StringUtilities.isBlank(filePath) ? null : new File(filePath);
	}
	/**
	 * A null file clears the field.
	 */
	public void setFile(File file) {
		if(file == null) {
			mTextField.setText("");
		} else {
			mTextField.setText(file.getAbsolutePath());
		}
	}
	
	public String getActionTitle() {
		return mActionTitle;
	}
	public File getDefaultDirectory() {
		return mDefaultDirectory;
	}
	public boolean isSelectDirectory() {
		return mSelectDirectory;
	}
	public void setSelectDirectory(boolean directorySelection) {
		mSelectDirectory = directorySelection;
	}
}
