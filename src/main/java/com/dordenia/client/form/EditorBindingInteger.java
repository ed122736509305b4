package com.dordenia.client.form;

import com.dordenia.client.custom.NumberField;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleInteger;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.util.Debug;

import java.awt.Color;
import java.awt.Component;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Elements of type "Integer" are handled (editing) by this class, using a <code>NumberField</code> to
 * show the value.
 */
public class EditorBindingInteger implements IElementEditorBinding {
	private ElementEntry mEntry;
	private NumberField mEditor;
	private FormElement mFormElement;
	private Color mNormalBackground = null;
	/**
	 * The bounds default to the full int range, so a style without a min or max never reports too
	 * low or too high.
	 */
	private int mMin = Integer.MIN_VALUE;
	private int mMax = Integer.MAX_VALUE;

	/**
	 * Create an instance of this class which implements <code>IElementEditorBinding</code> for an
	 * element with an integer style.
	 * @param type the style that the element is using.
	 * @param element the element on the form.
	 * @param entry the user-entered value of the element obtained from the form XML.
	 * @param useDefaultValue whether or not to use the default value contained in the style (true), or
	 * to use the value in <code>entry</code>.
	 */
	public EditorBindingInteger (ElementStyleInteger type, FormElement element, ElementEntry entry,
			boolean useDefaultValue) {
		mEntry = entry;
		mFormElement = element;
		Integer current = null;
		try {
			current = (Integer)entry.getValue();
		} catch (ClassCastException e) {
			Debug.println("Expected Integer form value for Element Entry ID <" + entry.getElementId() + 
					".  Got <" + entry.getValue().getClass() + "> with value <" + entry.getValue() + ">");
		}
		initialize (type, current, useDefaultValue);
	}
	private void initialize (ElementStyleInteger type, Integer current, boolean useDefaultValue) {
		Integer min = type.getMin();
		mMin = (min == null ? Integer.MIN_VALUE : min.intValue());
		Integer max = type.getMax();
		mMax = (max == null ? Integer.MAX_VALUE : max.intValue());
		mEditor = new NumberField(7, 0, true);
		mEditor.setBackground(FormLayoutPanel.BACKGROUND);
		// Each branch leaves the editor text and the entry matching; a null value shows as empty
		// text.
		if (useDefaultValue) {
			Integer defaultValue = type.getDefaultValue();
			if (defaultValue == null) {
				mEditor.setText("");
				mEntry.setValueWithoutNotification(null);
			} else {
				mEditor.setIntValue(defaultValue.intValue());
				mEntry.setValueWithoutNotification(defaultValue);
			}
		} else {
			if (current == null) {
				mEditor.setText("");
				mEntry.setValueWithoutNotification(null);
			} else {
				mEditor.setIntValue(current.intValue());
				mEntry.setValueWithoutNotification(current);
			}
		}
		final NumberField field = mEditor;
		final ElementEntry entry = mEntry;
		// Registered only after the initial text is set, so loading does not call setValue.
		// Inserts and removals both go through changedUpdate.
		mEditor.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				if (field.hasValidValue()) {
					entry.setValue (new Integer(field.getIntValue()));
				} else {
					entry.setValue (null);
				}
				// Passing false re-checks the bounds and clears a warning, but never flags an
				// empty required field while typing.
				getErrorMessage(false);	// remove highlight if okay
			}
			public void insertUpdate (DocumentEvent e) {
				changedUpdate(e);
			}
			public void removeUpdate (DocumentEvent e) {
				changedUpdate(e);
			}
		});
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
		Integer value = (Integer) mEntry.getValue();
		if (mNormalBackground == null) {
			// The normal color is taken on the first call and restored by later calls that find no
			// error.
			mNormalBackground = mEditor.getFieldBackground();
		}
		if (value != null) {
			int valueInt = value.intValue();
			// The range check runs whenever a value is present, independent of isErrorIfRequired.
			// With min 1 and max 10, 0 gives too low, 11 gives too high, and 1 and 10 pass.
			if (valueInt < mMin) {
				mEditor.setFieldBackground(HospitalLookAndFeel.WARNING_COLOR);
				return mFormElement.getText() + ": too low";
			} else if (valueInt > mMax) {
				mEditor.setFieldBackground(HospitalLookAndFeel.WARNING_COLOR);
				return mFormElement.getText() + ": too high";
			}
		}
		// Reached only with a null or in-range value. A null value is an error only when
		// isErrorIfRequired asks for it.
		if (mFormElement.isRequired() && value == null && isErrorIfRequired) {
			mEditor.setFieldBackground(HospitalLookAndFeel.WARNING_COLOR);
			return mFormElement.getText() + ": required entry";
		}
		mEditor.setFieldBackground(mNormalBackground);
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
		return 0;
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
