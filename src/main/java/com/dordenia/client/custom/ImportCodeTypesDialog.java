/*
 * Lets a user pick a delimited text file of codes, parse it into rows of strings, and send those
 * rows to the server as one import request. invokeAction, overriding ActionDialog, runs readFile
 * and then importCodes and stops at the first failure. readFile fills mParsedCodeValues,
 * importCodes sends it, and a successful response fills mUpdatedCodeTypes, which
 * getUpdatedCodeTypes returns. The delimiter buttons, skip-first-row box, update-option combo and
 * active box are read only when the action runs, so their state at that moment decides both the
 * parse and the request.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ImportCodeTypesDialog extends ActionDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Limits the chooser to names ending in csv or txt in any letter case, while still listing
	 * directories so the user can move between folders.
	 */
	public class CodeFileFilter extends FileFilter {

		public boolean accept(final File f) {

			if (f.isDirectory()) {
				return true;
			}

			final String extension = getExtension(f);
			if (extension != null) {
				if (extension.equals("csv")) {
					return true;
				}
				if (extension.equals("txt")) {
					return true;
				}
				return false;
			}
			return false;
		}

		public String getDescription() {
			return "Code Files (*.csv, *.txt)";
		}

		/**
		 * Returns the text after the last dot in lower case, or null; i > 0 rejects a name whose
		 * only dot is its first character, such as ".csv", and the upper bound rejects a trailing
		 * dot, so "codes." gives null and "Codes.CSV" gives "csv".
		 */
		private String getExtension(final File f) {
			String ext = null;
			final String s = f.getName();
			final int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1) {
				ext = s.substring(i + 1).toLowerCase();
			}
			return ext;
		}

	}

	JButton mOpenFileButton = new JButton(" Browse... ");

	JButton mImportButton = new JButton(" Import Codes ");

	JComboBox mDelimeterComboBox = new JComboBox();

	/**
	 * Item order matters: importCodes turns the selected index 0, 1 or 2 into the update type sent
	 * to the server.
	 */
	JComboBox mUpdateOption = new JComboBox();

	/**
	 * Checked by default, so codes are sent as ACTIVE unless the user clears it.
	 */
	JCheckBox mInitiallyActive = new JCheckBox("", true);

	/**
	 * When checked, readFile discards the file's first line before parsing.
	 */
	JCheckBox mHeaderCheck = new JCheckBox("", false);

	JRadioButton mCommaButton = new JRadioButton("Comma", true);

	JRadioButton mSemiColonButton = new JRadioButton("Semi-Colon");

	JRadioButton mTabButton = new JRadioButton("Tab");

	JRadioButton mOtherButton = new JRadioButton("Other");

	/**
	 * Holds the four delimiter buttons so only one can be selected; Comma starts selected.
	 */
	ButtonGroup mDelimeterGroup = new ButtonGroup();

	/**
	 * Delimiter for the Other choice, used literally and possibly several characters long; it is
	 * emptied whenever Other is not selected.
	 */
	JTextField mOtherTextField = new JTextField(2);

	JTextField mFileNameTextField = new JTextField(23);

	/**
	 * Server result of the last successful import; stays null until one succeeds.
	 */
	CodeType[] mUpdatedCodeTypes;

	ICodeTypeDBKey mICodeTypeDBKey;

	/**
	 * One row per non-blank line, split into columns whose count can differ between rows; column 0
	 * is trimmed and upper-cased. Replaced only when readFile succeeds.
	 */
	String[][] mParsedCodeValues;

	public ImportCodeTypesDialog(final Frame parent, final String type,
			final ICodeTypeDBKey codeTypeDBKey) {
		super(parent, "");
		initialize(type, codeTypeDBKey);
	}

	public ImportCodeTypesDialog(final Dialog parent, final String type,
			final ICodeTypeDBKey codeTypeDBKey) {
		super(parent, "");
		initialize(type, codeTypeDBKey);
	}
	
	/**
	 * Shared by both constructors: builds the form as a vertical stack of label-and-field rows,
	 * keeps the key sent with the import, and wires the browse and delimiter buttons.
	 */
	private void initialize(final String type, final ICodeTypeDBKey codeTypeDBKey){
		this.setTitle("Import " + type + "s");

		final JLabel delimeterLabel = new JLabel(" Delimeter: ");
		final JLabel headerLabel = new JLabel(" Skip First Row: ");
		final JLabel activeLabel = new JLabel(" Mark Codes as Active: ");
		final JLabel updateLabel = new JLabel(" Update Option: ");
		final JLabel fileLabel = new JLabel(" File: ");

		final Box formatBox = Box.createVerticalBox();

		// Every label is given the preferred size of the widest caption, so all fields start in
		// one column.
		final Dimension preferredSize = activeLabel.getPreferredSize();

		mDelimeterGroup.add(mCommaButton);
		mDelimeterGroup.add(mSemiColonButton);
		mDelimeterGroup.add(mTabButton);
		mDelimeterGroup.add(mOtherButton);

		addField(formatBox, delimeterLabel, mCommaButton, preferredSize);
		addField(formatBox, new JLabel(), mSemiColonButton, preferredSize);
		addField(formatBox, new JLabel(), mTabButton, preferredSize);
		addField(formatBox, new JLabel(), mOtherButton, mOtherTextField,
				preferredSize);

		addField(formatBox, headerLabel, mHeaderCheck, preferredSize);
		mUpdateOption.addItem("Update existing codes, add remaining codes");
		mUpdateOption.addItem("Ignore existing codes, add remaining codes");
		mUpdateOption
				.addItem("Reject all if any new codes exist, otherwise add all codes");
		addField(formatBox, updateLabel, mUpdateOption, preferredSize);
		addField(formatBox, activeLabel, mInitiallyActive, preferredSize);
		addField(formatBox, fileLabel, mFileNameTextField, mOpenFileButton,
				preferredSize);

		this.mICodeTypeDBKey = codeTypeDBKey;

		// Sets the starting state: with Comma selected, the Other field begins disabled and grey.
		enableDisableOtherTextField();

		mOpenFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				searchForFile();
			}
		});

		// Each delimiter button re-runs the check, because selecting any button in the group also
		// deselects Other.
		mCommaButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				enableDisableOtherTextField();
			}
		});

		mSemiColonButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				enableDisableOtherTextField();
			}
		});

		mTabButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				enableDisableOtherTextField();
			}
		});

		mOtherButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				enableDisableOtherTextField();
			}
		});

		this.setContentPane(formatBox);
	}

	void addField(final Box box, final JLabel label, final JComponent field,
			final Dimension preferredSize) {
		box.add(Box.createRigidArea(new Dimension(0, 5)));
		box.add(createFieldBox(label, field, preferredSize));
	}

	/**
	 * Lays out label, a 10-pixel gap and the field, capping the field at 110 by 21 pixels; the
	 * trailing glue keeps the row packed to the left.
	 */
	Box createFieldBox(final JLabel label, final JComponent field,
			final Dimension preferredSize) {
		label.setPreferredSize(preferredSize);
		final Box box = Box.createHorizontalBox();
		box.add(label);
		box.add(Box.createRigidArea(new Dimension(10, 0)));
		field.setMaximumSize(new Dimension(110, 21));
		box.add(field);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	void addField(final Box box, final JLabel label, final JComponent field1,
			final JComponent field2, final Dimension preferredSize) {
		box.add(Box.createRigidArea(new Dimension(0, 5)));
		box.add(createFieldBox(label, field1, field2, preferredSize));
	}

	/**
	 * Same as the single-field row with a second 10-pixel gap and capped field; used for Other
	 * with its text box and File with Browse.
	 */
	Box createFieldBox(final JLabel label, final JComponent field1,
			final JComponent field2, final Dimension preferredSize) {
		label.setPreferredSize(preferredSize);
		final Box box = Box.createHorizontalBox();
		box.add(label);
		box.add(Box.createRigidArea(new Dimension(10, 0)));
		field1.setMaximumSize(new Dimension(110, 21));
		box.add(field1);
		box.add(Box.createRigidArea(new Dimension(10, 0)));
		field2.setMaximumSize(new Dimension(110, 21));
		box.add(field2);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	void addField(final Box box, final JComponent field1,
			final JComponent field2, final Dimension preferredSize) {
		box.add(Box.createRigidArea(new Dimension(0, 5)));
		box.add(createFieldBox(field1, field2, preferredSize));
	}

	Box createFieldBox(final JComponent field1, final JComponent field2,
			final Dimension preferredSize) {
		final Box box = Box.createHorizontalBox();
		box.add(Box.createRigidArea(new Dimension(5, 0)));
		field1.setMaximumSize(new Dimension(110, 21));
		box.add(field1);
		box.add(Box.createRigidArea(new Dimension(5, 0)));
		field2.setMaximumSize(new Dimension(110, 21));
		box.add(field2);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	/**
	 * Leaving Other clears its text, so a typed delimiter is lost if the user picks another button
	 * and then returns to Other.
	 */
	public void enableDisableOtherTextField() {
		if (mOtherButton.isSelected()) {
			mOtherTextField.setEnabled(true);
			mOtherTextField.setBackground(Color.WHITE);
		} else {
			mOtherTextField.setEnabled(false);
			mOtherTextField.setText("");
			mOtherTextField.setBackground(Color.LIGHT_GRAY);
		}
	}

	/**
	 * Only an approved choice replaces the file field; cancelling leaves any typed path as it was.
	 */
	public void searchForFile() {
		final JFileChooser fc = new JFileChooser();
		final CodeFileFilter ff = new CodeFileFilter();
		fc.setFileFilter(ff);
		final int returnVal = fc.showOpenDialog(new JFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			this.mFileNameTextField.setText(fc.getSelectedFile()
					.getAbsolutePath());
		}
	}

	/**
	 * Shows an error dialog and returns false when the file is missing, the Other delimiter is
	 * empty or reading throws. Blank lines are skipped, and a line that splits into zero parts,
	 * such as ",," with comma, is dropped because String.split removes trailing empty strings.
	 */
	private boolean readFile() {
		final ArrayList<String[]> parsedValues = new ArrayList<String[]>();
		// Starts non-null so the loop runs when no header is skipped; after the header read, null
		// here means the file was empty and no rows are read.
		String line = "";
		int lineCount = 0;
		try {
			final File file = new File(mFileNameTextField.getText());
			if (!file.exists()) {
				JOptionPane.showMessageDialog(null, "File not found.",
						"File not found", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			final FileReader reader = new FileReader(file);
			final BufferedReader in = new BufferedReader(reader);

			String delimeter = "";
			if (mCommaButton.isSelected()) {
				delimeter = ",";
			} else if (mSemiColonButton.isSelected()) {
				delimeter = ";";
			} else if (mTabButton.isSelected()) {
				delimeter = "\t";
			} else {
				delimeter = mOtherTextField.getText();
				if (delimeter.length() == 0) {
					// The reader is already open at this point, so it is closed before returning.
					in.close();
					JOptionPane.showMessageDialog(null, "No delimeter entered.",
							"Error parsing file", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			if (mHeaderCheck.isSelected()) {
				line = in.readLine();
			}
			while (line != null) {
				line = in.readLine();
				lineCount++;
				if (line == null) {
					break;
				}
				if (line.trim().length() > 0) {
					// the delimiter is taken literally, not as a regex
					final String[] split = line.split(Pattern.quote(delimeter));
					if (split.length > 0) {
						parsedValues.add(split);
					}
				}
			}
			in.close();

		} catch (final Exception e) {
			// Reports the counter and the last line read so the user can check whether the
			// delimiter suits the file.
			JOptionPane.showMessageDialog(null,
					"Error parsing file around line " + lineCount
							+ ", containing:\n    " + line
							+ "\n \n It is likely an error with the "
							+ "chosen delimeter.", "Error parsing file",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		mParsedCodeValues = new String[parsedValues.size()][];
		for (int i = 0; i < parsedValues.size(); i++) {
			mParsedCodeValues[i] = parsedValues.get(i);
			// Normalises the code column, so " abc " becomes "ABC"; a line that starts with the
			// delimiter gives an empty first column.
			mParsedCodeValues[i][0] = mParsedCodeValues[i][0].toUpperCase()
					.trim();
		}
		return true;
	}

	/**
	 * Maps the form to the request: combo index to update type 0, 1 or 2, with any index past 1
	 * becoming 2, and the checkbox to ACTIVE or INACTIVE. On success the response detail is cast
	 * to CodeType[]; a refused response and a thrown exception are both shown to the user and give
	 * false.
	 */
	private boolean importCodes() {
		try {
			final byte updateType;

			if (mUpdateOption.getSelectedIndex() == 0) {
				updateType = 0;
			} else if (mUpdateOption.getSelectedIndex() == 1) {
				updateType = 1;
			} else {
				updateType = 2;
			}

			final ArchiveStatus status;
			if (mInitiallyActive.isSelected()) {
				status = ArchiveStatus.ACTIVE;
			} else {
				status = ArchiveStatus.INACTIVE;
			}

			final UtilCRG.ImportCodeTypesCR rqst = new UtilCRG.ImportCodeTypesCR(
					mICodeTypeDBKey, status, updateType, mParsedCodeValues);

			final RequestResponse response = SchedulingClient.issueRequest(rqst);
			if (response.isOkay()) {
				mUpdatedCodeTypes = (CodeType[]) response.getDetail();
				return true;
			}
			ExceptionHandler.showMessage(this, response);
			return false;
		} catch (final Exception e) {
			ExceptionHandler.showMessage(this, e, "creation");
			return false;
		}

	}

	/**
	 * Returns true only when both steps succeed; a parse failure means no request is sent.
	 */
	@Override
	protected boolean invokeAction() {

		if (!readFile()) {
			return false;
		}
		if (!importCodes()) {
			return false;
		}

		return true;
	}

	public CodeType[] getUpdatedCodeTypes() {
		return mUpdatedCodeTypes;
	}

}
