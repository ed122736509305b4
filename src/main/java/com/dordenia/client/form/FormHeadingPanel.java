/*
 * A Swing panel that creates or edits a FormHeading through a text field, an indentation spinner
 * and a flow-sheet checkbox. Controls are built in initBeforeData and filled from the given
 * heading in initAfterData. getEditErrorMessage rejects blank text, and issueActionRequest returns
 * the result without contacting the server.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.form.FormHeading;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class FormHeadingPanel
extends JPanel
implements IActionPanel
{
	/**
	 * A null heading means a new heading is created when the action is issued.
	 */
	public FormHeadingPanel(FormHeading itemToDisplay)
	{
		mDisplayedItem = itemToDisplay;
	}

	public FormHeadingPanel()
	{
		this(null);
	}

	public void initBeforeData()
	{
		createLayout();
	}

	private JCheckBox mFlowSheetCheckBox;
	private JSpinner mIndentSpinner = null;
	private JTextField mTextField = null;
	private FormHeading mDisplayedItem = null;

	/**
	 * Rows 2, 4 and 6 hold text, indentation and flow sheet; the text field spans columns 4 to 6.
	 */
	private void createLayout()
	{
		FormLayout layout = new FormLayout(
				new ColumnSpec[] {
						FormFactory.UNRELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
						new ColumnSpec("max(25dlu;default)"),
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec("max(70dlu;default):grow(1.0)"),
						FormFactory.UNRELATED_GAP_COLSPEC},
						new RowSpec[] {
								FormFactory.UNRELATED_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,              
								FormFactory.UNRELATED_GAP_ROWSPEC,                               
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.UNRELATED_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.UNRELATED_GAP_ROWSPEC});

		setLayout(layout);


		JLabel textLabel = new JLabel();

		textLabel.setText("Text:");
		add(textLabel, new CellConstraints(2, 2));

		JLabel tabsLabel = new JLabel();

		tabsLabel.setText("Text Tab:");
		add(tabsLabel, new CellConstraints(2, 4));

		mTextField = new JTextField(55);
		add(mTextField, new CellConstraints(4, 2, 3, 1));

		mIndentSpinner = new JSpinner();
		add(mIndentSpinner, new CellConstraints(4, 4));

		// A default JSpinner uses a SpinnerNumberModel starting at 0 with no bounds, so this cast
		// holds; the minimum of 0 set below blocks negative indentation.
		SpinnerNumberModel indentModel =
			(SpinnerNumberModel) mIndentSpinner.getModel();

		JLabel flowsheetLabel = new JLabel();

		flowsheetLabel.setText("Flow Sheet:");
		add(flowsheetLabel, new CellConstraints(2, 6, CellConstraints.DEFAULT,
				CellConstraints.FILL));

		// Starts ticked, so new headings are included on flow sheets unless cleared.
		mFlowSheetCheckBox = new JCheckBox("", true);
		add(mFlowSheetCheckBox, new CellConstraints(4, 6));
		indentModel.setMinimum(new Integer(0));
	}

	public RequestResponse getDataInBackground()
	{
		return new RequestResponse();
	}

	public Object getDisplayedItem()
	{

		return mDisplayedItem;
	}

	/**
	 * Text that trims to empty, such as three spaces, is rejected.
	 */
	public String getEditErrorMessage()
	{
		if (mTextField.getText().trim().length() == 0)
		{
			return "missing text";
		}

		return null;
	}

	public JComponent getComponent()
	{
		return this;
	}

	public void initAfterData()
	{
		// New headings keep the starting values: empty text, indentation 0 and the box ticked.
		if (mDisplayedItem != null)
		{
			mTextField.setText(mDisplayedItem.getText());
			mIndentSpinner.setValue(new Integer(
					mDisplayedItem.getIndentation()));
			mFlowSheetCheckBox.setSelected(
					mDisplayedItem.isIncludeOnFlowSheets());
		}
	}

	public RequestResponse issueActionRequest()
	{
		// The spinner's number model holds Integer values, which unbox here.
		int indentation = (Integer) mIndentSpinner.getValue();
		boolean displayOnFlowSheets = mFlowSheetCheckBox.isSelected();
		// Saved untrimmed; only the check in getEditErrorMessage trims.
		String text = mTextField.getText();

		// no need to go to the server to update the data
		if (mDisplayedItem == null)
		{
			FormHeading heading = new FormHeading(true,
					indentation,
					displayOnFlowSheets,
					text);

			return new RequestResponse(heading);
		}

		// Changes the given heading in place, so the caller receives the same object back.
		mDisplayedItem.setIncludeOnFlowSheets(displayOnFlowSheets);
		mDisplayedItem.setIndentation(indentation);
		mDisplayedItem.setText(text);

		return new RequestResponse(mDisplayedItem);
	}
}
