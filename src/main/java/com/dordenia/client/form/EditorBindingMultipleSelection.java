package com.dordenia.client.form;

import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.form.CodedSelection;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleMultipleSelection;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Elements of type "Multiple Selection" (list or check boxes) are handled (editing) by this class.
 */
public class EditorBindingMultipleSelection implements IElementEditorBinding {
	ElementEntry mEntry;
	private JComponent mEditor;
	private Color mNormalBackground = null;
	private FormElement mElement;
	private boolean mUseList;
	private Integer mMinSelections = null;
	private Integer mMaxSelections = null;

	/**
	 * Create an instance of this class which implements <code>IElementEditorBinding</code> for an
	 * element with a multi-selection style.
	 * @param type the style that the element is using.
	 * @param element the element on the form.
	 * @param entry the user-entered value of the element obtained from the form XML.
	 * @param useDefaultValue whether or not to use the default value contained in the style (true), or
	 * to use the value in <code>entry</code>.
	 */
	public EditorBindingMultipleSelection (ElementStyleMultipleSelection type, FormElement element, ElementEntry entry, 
			boolean useDefaultValue) {
		mEntry = entry;
		mElement = element;
		String[] current = null;
		try {
			current = (String[])entry.getValue();
		} catch (ClassCastException e) {
			Debug.println("Expected String[] form value for Element Entry ID <" + entry.getElementId() + 
					".  Got <" + entry.getValue().getClass() + "> with value <" + entry.getValue() + ">");
		}
		initialize (type, current, useDefaultValue);
	}
	/**
	 * The entry keeps the raw array, which may be null. codeList is never null, so the editor
	 * builders need no null check.
	 */
	private void initialize (ElementStyleMultipleSelection type, String[] currentCodes, boolean useDefaultValue) {
		CodedSelection[] selections = type.getSelections();
		mMinSelections = type.getMinimumSelections();
		mMaxSelections = type.getMaximumSelections();
		int visibleRows = type.getVisibleRowCount();
		mUseList = type.isUseListEditor();
		List<String> codeList;
		if (useDefaultValue) {
			String[] defaultValue = type.getDefaultSelectionCodes();
			codeList = (defaultValue == null) ? new ArrayList<String>() : Arrays.asList(defaultValue);
			mEntry.setValueWithoutNotification(defaultValue);
		} else {
			codeList = (currentCodes == null) ? new ArrayList<String>() : Arrays.asList(currentCodes);
			mEntry.setValueWithoutNotification(currentCodes);
		}
		// isUseListEditor selects a JList; otherwise each shown selection gets one check box in a
		// single column.
		if (mUseList) {
			initializeList (selections, visibleRows, codeList);
		} else {
			initializeCheckBoxes (selections, codeList);
		}
	}
	private void initializeList (CodedSelection[] selections, int visibleRows, List<String> currentCodeList) {
		DefaultListModel listModel = new DefaultListModel();
		int modelCount = 0;
		final JList list = new JList(listModel);
		int longestDescriptionWidth = CodedSelectionListCellRenderer.calculateLargestDescriptionWidth(selections);
		list.setCellRenderer(new CodedSelectionListCellRenderer(longestDescriptionWidth, false));
		list.setVisibleRowCount(visibleRows);
		// Sized for the case where every current code matches a selection. copyOf below trims it
		// to the codes actually found.
		int[] selectedIndices = new int[currentCodeList.size()];
		int selectedCount = 0;
		// For example, with current codes A and C and selections A active, B inactive, C inactive,
		// D active, the model is A, C, D and the selected indices are 0 and 1. Current codes with
		// no matching selection are never shown, so they drop out of the entry on the first user
		// change.
		for (int i = 0; i < selections.length; i ++) {
			CodedSelection next = selections[i];
			// selected entries are always shown, inactive ones only if selected
			if (currentCodeList.contains(next.getCode())) {
				listModel.add(modelCount ++, next);
				selectedIndices[selectedCount ++] = modelCount - 1;				
			} else if (next.isActive()) {
				listModel.add(modelCount ++, next);				
			}
		}
		// Set before the listener is added, so restoring the selection does not call setValue.
		list.setSelectedIndices(Arrays.copyOf(selectedIndices, selectedCount));
		list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged (ListSelectionEvent e) {
				// The value is rebuilt from the whole selection in list order. An empty selection
				// stores an empty array, not null.
				Object[] values = list.getSelectedValues();
				String[] codes = new String[values.length];
				for (int i = 0; i < values.length; i ++) {
					CodedSelection next = (CodedSelection)values[i];
					codes[i] = next.getCode();
				}
				mEntry.setValue (codes);
			}
		});
		mEditor = list;
	}
	private void initializeCheckBoxes (CodedSelection[] selections, List<String> currentCodeList) {
		// Zero rows and one column, so the grid grows by one row per check box.
		JPanel panel = new JPanel (new GridLayout(0, 1));
		panel.setBackground (FormLayoutPanel.BACKGROUND);
		final ArrayList<JCheckBox> checkBoxList = new ArrayList<JCheckBox>(selections.length);
		// Kept parallel to checkBoxList: index i in both lists refers to the same selection.
		final ArrayList<String> checkBoxCodeList = new ArrayList<String>(selections.length);
		ActionListener listener = new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < checkBoxList.size(); i ++) {
					JCheckBox next = checkBoxList.get(i);
					if (next.isSelected()) {
						list.add(checkBoxCodeList.get(i));
					}
				}
				mEntry.setValue (list.toArray(new String[list.size()]));
			}
		};
		for (int i = 0; i < selections.length; i ++) {
			CodedSelection next = selections[i];
			JCheckBox checkBox = null;
			if (currentCodeList.contains(next.getCode())) {
				checkBox = new JCheckBox (next.getDescription(), true);
			} else if (next.isActive()) {
				checkBox = new JCheckBox (next.getDescription());
			}
			if (checkBox != null) {
				// Transparent so the panel background, including the warning color set by
				// getErrorMessage, shows behind each box.
				checkBox.setOpaque(false);
				checkBox.addActionListener(listener);
				checkBoxList.add(checkBox);
				checkBoxCodeList.add(next.getCode());
				panel.add(checkBox);
			}
		}
		mEditor = panel;
	}
	/**
	 * Access the <code>ElementEntry</code> object that the editor represents.
	 * @return the entry.
	 */
	public ElementEntry getEntry() {
		return mEntry;
	}
	/**
	 * Access the component that shows the value of the element, and possibly allowing the
	 * user to edit it.  This class could have generated a variety of choices for editing:
	 * a text field, a simple spinner, a date.
	 * @return the component.
	 */
	public Component getEditor() {
		return mEditor;
	}
	/**
	 * Check the element for required entries, min/max checks, and anything else appropriate for the
	 * data content.  The editor itself must be highlighted.
	 * @param isErrorIfRequired will provide an error message if the value is null and the element was
	 * identified as required.  For GUI purposes, if the user has entered a value and then deletes it, 
	 * either due to any reason or just in playing around, that is an error.  But when first loading up a 
	 * form (with no data values), that is not an error.
	 * @return <code>null</code> if there is no error.  Otherwise a string with the message to show.
	 */
	public String getErrorMessage (boolean isErrorIfRequired) {
		String[] value = (String[]) mEntry.getValue();
		if (mNormalBackground == null)
			mNormalBackground = mEditor.getBackground();
		// Too few selections is checked only for a required element with isErrorIfRequired set.
		// After any user change the value is an array, never null, so an emptied choice is flagged
		// only when mMinSelections is set.
		if (mElement.isRequired() && isErrorIfRequired) {
			if (value == null) {
				mEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);
				return mElement.getText() + ": required entry";
			}
			if (mMinSelections != null) {
				if (value.length < mMinSelections.intValue()) {
					mEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);
					return mElement.getText() + ": not enough selections";
				}
			}
		}
		// The maximum always applies. With a maximum of 2, three checked codes give too many
		// selections.
		if (mMaxSelections != null && value != null) {
			if (value.length > mMaxSelections.intValue()) {
				mEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);
				return mElement.getText() + ": too many selections";
			}
		}
		mEditor.setBackground(mNormalBackground);
		return null;
	}
	/**
	 * Indicates if the component editor wants to be placed along with the caption (ELEMENT_CAPTION_LEFT),
	 * or to have the caption placed in the grid row (ELEMENT_CAPTION_DIFFERENT_ROW).  In many cases,
	 * if the field wants many rows (e.g., a multi-selection list), the caption will get placed in the
	 * first row of a two-row TDI panel with the component in the second row.  If the field wants to make
	 * the caption be along with a text field with maybe two rows under another text field with
	 * two more rows, this method decides on the placement scheme.
	 * @return {@link IElementEditorBinding.ELEMENT_CAPTION_LEFT} when using the design of having the
	 * label first followed by the component, as in an invoice; or
	 * {@link IElementEditorBinding.ELEMENT_CAPTION_DIFFERENT_ROW} when using the standard grid design
	 * and placing the component in a different row under the label.
	 */
	public byte getEditorPlacement() {
		return (mEditor instanceof JPanel ? (byte) 1 : (byte) 0);
	}
	/**
	 * If there was some notification of a form element being modified elsewhere, rewire the entry
	 * in this element editor binding to the corresponding one in the new array.
	 * @param type the new form type.
	 * @param elementEntries the new element entries.
	 */
	public void formElementEntryUpdated (FormType type, ElementEntry[] elementEntries, ElementEntry elementInQuestion) {
	}
}
