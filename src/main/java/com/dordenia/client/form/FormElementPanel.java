/*
 * Edits a single form element through a panel lifecycle: the constructor stores the element to
 * edit (null means a new one), initBeforeData builds the widgets and listeners,
 * getDataInBackground loads the element type keys, and initAfterData fills the type list and
 * copies the element's state into the widgets. getEditErrorMessage validates the text, and
 * issueActionRequest reads every widget back, either building a new FormElement or updating the
 * stored one. initBeforeData must run before initAfterData and issueActionRequest, because those
 * use the widgets it creates, and getDataInBackground must fill the key array before initAfterData
 * puts it into the combo box.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class FormElementPanel extends JPanel implements IActionPanel {
	private JCheckBox	mUseInCalculationsCheckBox;
	private JCheckBox	mOrdinalCheckBox;
	private JSpinner	mOrdinalSpinner;
	private JCheckBox	mFlowSheetCheckBox;
	private JCheckBox	mRequiredCheckBox;
	private DBKeyComboBox	mTypeComboBox;
	private JSpinner	mIndentSpinner;
	private JTextField	mTextField;

	
	
	/**
	 * Filled by getDataInBackground and used only as the combo box model in initAfterData.
	 */
	private ElementTypeDBKey[]	mElementTypeKeys	= null;

	/**
	 * Null means add mode; otherwise issueActionRequest updates this same instance in place.
	 */
	private FormElement	mDisplayedItem;

	/**
	 * Create the panel.
	 */
	public FormElementPanel(FormElement itemToDisplay) {
		mDisplayedItem = itemToDisplay;
	}
	public FormElementPanel() {
		this(null);
	}
	//-----------------------------------------------------------------------------
	public void initBeforeData() {
		// Listeners are attached after the layout because they capture the widgets that
		// createLayout assigns.
		createLayout();
		addListeners();
	}
	//-----------------------------------------------------------------------------
	private void createLayout() {
		// FormLayout indices are 1-based, so components sit in the even columns 2, 4, 6 and 8 and
		// the even rows 2 to 14, with the odd tracks as gaps; column 8 is the only one that grows.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.UNRELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec("max(25dlu;default)"),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("max(25dlu;default)"),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("max(100dlu;default):grow(1.0)"),
				FormFactory.UNRELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				new RowSpec("default"),
				FormFactory.UNRELATED_GAP_ROWSPEC,}));
		
		JLabel textLabel = new JLabel();
		textLabel.setText("Text");
		add(textLabel, new CellConstraints(2, 4));
		
		JLabel tabsLabel = new JLabel();
		tabsLabel.setText("Text Tab:");
		add(tabsLabel, new CellConstraints(2, 6));
		
		JLabel typeLabel = new JLabel();
		typeLabel.setText("Type:");
		add(typeLabel, new CellConstraints(2, 8));
		
		mTextField = new JTextField();
		// Spans five columns (4 through 8) so the text field stretches across to the growing
		// column.
		add(mTextField, new CellConstraints(4, 4, 5, 1));
		
		mIndentSpinner = new JSpinner();
		add(mIndentSpinner, new CellConstraints(4, 6));
		// A plain JSpinner has a SpinnerNumberModel with value 0, so a minimum of 0 keeps the
		// current value valid and blocks negative indents.
		SpinnerNumberModel indentModel = (SpinnerNumberModel) mIndentSpinner.getModel();
		indentModel.setMinimum(new Integer(0));
		
		mTypeComboBox = new DBKeyComboBox(new NamedListCellRenderer(50));
		add(mTypeComboBox, new CellConstraints(4, 8, 5, 1));
		
		JLabel requiredLabel = new JLabel();
		requiredLabel.setText("Required:");
		add(requiredLabel, new CellConstraints(2, 10));
		
		mRequiredCheckBox = new JCheckBox();
		add(mRequiredCheckBox, new CellConstraints(4, 10));
		
		JLabel flowsheetLabel = new JLabel();
		flowsheetLabel.setText("Flow Sheet:");
		add(flowsheetLabel, new CellConstraints(2, 12));
		
		mFlowSheetCheckBox = new JCheckBox();
		// New elements default to appearing on flow sheets; initAfterData overrides this for an
		// existing element.
		mFlowSheetCheckBox.setSelected(true);
		add(mFlowSheetCheckBox, new CellConstraints(4, 12));
		
		JLabel ordinalLabel = new JLabel();
		ordinalLabel.setText("Ordinal:");
		add(ordinalLabel, new CellConstraints(2, 2));
		
		mOrdinalSpinner = new JSpinner();
		// The ordinal checkbox sits in column 4 and the spinner beside it in column 6, so both
		// share row 2.
		add(mOrdinalSpinner, new CellConstraints(6, 2));
		
		SpinnerNumberModel model = (SpinnerNumberModel) mOrdinalSpinner.getModel();
		
		mOrdinalCheckBox = new JCheckBox();
		add(mOrdinalCheckBox, new CellConstraints(4, 2));
		Integer minOrd = new Integer(1);
		// The value is raised from the default 0 to 1 before the minimum becomes 1, so the model
		// never holds a value below its minimum.
		mOrdinalSpinner.setValue(minOrd);
		model.setMinimum(minOrd);
		
		JLabel useInCalculationsLabel = new JLabel();
		useInCalculationsLabel.setText("Use In Calculations:");
		add(useInCalculationsLabel, new CellConstraints(2, 14));
		
		mUseInCalculationsCheckBox = new JCheckBox();
		add(mUseInCalculationsCheckBox, new CellConstraints(4, 14));
	}
	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	private void addListeners() {
		// Establish effects of checkboxes
		{
			final JCheckBox ordCheckBox = mOrdinalCheckBox;
			final JSpinner ordSpinner = mOrdinalSpinner;
			mOrdinalCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ordSpinner.setEnabled(ordCheckBox.isSelected());
				}
			});
			// The ordinal starts disabled to match the unchecked checkbox; the listener above and
			// initAfterData keep the two in step afterwards.
			ordSpinner.setEnabled(false);
		}
		// Element Type combo-box listener
		{
			final JComboBox typeCombo = mTypeComboBox;
			final JCheckBox calcCheckBox = mUseInCalculationsCheckBox;
			// Changing the type both enables and ticks "Use In Calculations" when the type allows
			// it, and disables and clears it when it does not, so an unusable type can never be
			// submitted as counted in calculations.
			mTypeComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ElementTypeDBKey typeKey = (ElementTypeDBKey)typeCombo.getSelectedItem();
					// Guards against an empty selection, such as an empty model, where there is no
					// type to read the flag from.
					if (typeKey != null) {
						boolean canBeUsed = typeKey.isCanBeUsedInCalculations();
						calcCheckBox.setEnabled(canBeUsed);
						calcCheckBox.setSelected(canBeUsed); // Select the box depending on
							// whether or not this
							// type can be used in calc's
					}
				}
			});
		}
	}
	//-----------------------------------------------------------------------------
	public RequestResponse getDataInBackground() {
		// Only on success is the detail stored; on failure the response is still returned so the
		// caller can report it, and mElementTypeKeys stays null.
		RequestResponse response = FormClient.getElementTypeKeys();
		if (response.isOkay()) {
			mElementTypeKeys = (ElementTypeDBKey[])response.getDetail();
		}
		return response;
	}
	//-----------------------------------------------------------------------------
	public Object getDisplayedItem() {
		return mDisplayedItem;
	}
	//-----------------------------------------------------------------------------
	public String getEditErrorMessage() {
		// Whitespace-only text such as "   " trims to length 0 and is rejected; a null return
		// means the input is acceptable.
		if (mTextField.getText().trim().length() == 0) {
			return "missing text";
		}
		return null;
	}
	//-----------------------------------------------------------------------------
	public JComponent getComponent() {
		return this;
	}
	//-----------------------------------------------------------------------------
	public void initAfterData() {
		// The combo box is given its model here rather than in createLayout because the keys only
		// exist after getDataInBackground.
		mTypeComboBox.setModel(new DefaultComboBoxModel(mElementTypeKeys));
		
		if (mDisplayedItem != null) { // Valid displayed item, initialize to present state
			mTextField.setText(mDisplayedItem.getText());
			mIndentSpinner.setValue(new Integer(mDisplayedItem.getIndentation()));
			mTypeComboBox.setSelectedItem(mDisplayedItem.getTypeKey(), true);
			mRequiredCheckBox.setSelected(mDisplayedItem.isRequired());
			mFlowSheetCheckBox.setSelected(mDisplayedItem.isIncludeOnFlowSheets());
			// Set after the type is selected, so the element's stored flag takes precedence over
			// whatever the type listener may have selected.
			mUseInCalculationsCheckBox.setSelected(mDisplayedItem.isIncludeInCalculations());
			Integer ord = mDisplayedItem.getOrdinal();
			boolean hasOrd = (ord != null);
			// A null ordinal leaves the checkbox unticked and the spinner disabled at its default
			// of 1.
			mOrdinalCheckBox.setSelected(hasOrd);
			mOrdinalSpinner.setEnabled(hasOrd);
			if (hasOrd) {
				mOrdinalSpinner.setValue(ord);
			}
			// The type of an existing element cannot be changed, so issueActionRequest sends back
			// the type selected above.
			mTypeComboBox.setEnabled(false);
		}
	}
	//-----------------------------------------------------------------------------
	public RequestResponse issueActionRequest() {
		// Get all of the data out of the UI fields
		String text = mTextField.getText().trim();
		// The cast relies on the spinner's number model holding Integer values.
		int indent = ((Integer)mIndentSpinner.getValue()).intValue();
		ElementTypeDBKey typeKey = (ElementTypeDBKey)mTypeComboBox.getSelectedDBKey();
		boolean required = mRequiredCheckBox.isSelected();
		boolean includeOnFlowSheet = mFlowSheetCheckBox.isSelected();
		// When the checkbox is unticked the ordinal is sent as null, whatever number the spinner
		// still shows.
		Integer ordinal = mOrdinalCheckBox.isSelected() ? ((Integer)mOrdinalSpinner.getValue())
				: null;
		boolean useInCalc = mUseInCalculationsCheckBox.isSelected();
		// In add mode a new FormElement is wrapped in the response and mDisplayedItem stays null.
		if (mDisplayedItem == null) { // Need to add an element
			FormElement el = new FormElement(true, indent, includeOnFlowSheet, ordinal, text,
					required, useInCalc, typeKey);
			return new RequestResponse(el);
		}
		// In edit mode the same object returned by getDisplayedItem is mutated, so every holder of
		// that reference sees the new values.
		mDisplayedItem.setOrdinal(ordinal);
		mDisplayedItem.setText(text);
		mDisplayedItem.setIndentation(indent);
		mDisplayedItem.setTypeKey(typeKey);
		mDisplayedItem.setRequired(required);
		mDisplayedItem.setIncludeOnFlowSheets(includeOnFlowSheet);
		mDisplayedItem.setIncludeInCalculations(useInCalc);
		return new RequestResponse(mDisplayedItem);
	}
}
