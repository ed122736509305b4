package com.dordenia.client.form;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleDay;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Elements of type "Day" are handled (editing) by this class.
 */
public class EditorBindingDay implements IElementEditorBinding {

	/**
	 * The entry this editor writes to. The constructor overwrites its stored value with whatever
	 * value the editor starts with.
	 */
	ElementEntry mEntry;
	private DateField mEditor;
	/**
	 * Taken from the editor on the first getErrorMessage call and restored whenever the checks
	 * pass. That first call should therefore come before any warning color is set.
	 */
	private Color mNormalBackground = null;
	private FormElement mElement;
	
	/**
	 * Create an instance of this class which implements <code>IElementEditorBinding</code> for an
	 * element with a day style.
	 * @param type the style that the element is using.
	 * @param element the element on the form.
	 * @param entry the user-entered value of the element obtained from the form XML.
	 * @param useDefaultValue whether or not to use the default value contained in the style (true), or
	 * to use the value in <code>entry</code>.
	 */
	public EditorBindingDay (ElementStyleDay type, FormElement element, ElementEntry entry, 
			boolean useDefaultValue) {
		mEntry = entry;
		mElement = element;
		DayDate current = null;
		try {
			current = (DayDate)entry.getValue();
		} catch (ClassCastException e) {
			// Reached only for a non-null value of another type, since casting null never throws.
			// current then stays null, so with useDefaultValue false the editor starts empty and
			// the entry is reset to null.
			Debug.println("Expected DayDate form value for Element Entry ID <" + entry.getElementId() + 
					".  Got <" + entry.getValue().getClass() + "> with value <" + entry.getValue() + ">");
		}
		initialize (type, current, useDefaultValue);
	}
		
	private void initialize (ElementStyleDay type, DayDate current, boolean useDefaultValue) {
		final DateField field = new DateField((Frame) null, true, true);
		mEditor = field;
		DayDate value;
		if (useDefaultValue) {
			value = type.getDefaultValue();
		} else {
			value = current;
		}
		field.setDate(value);
		// Keeps the entry equal to what the editor shows, whether the style default, the current
		// value or null, without going through setValue.
		mEntry.setValueWithoutNotification(value);
		
		// Added after setDate so the initial value is not passed back to the entry as a user
		// change.
		field.addDateChangeListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				mEntry.setValue (field.getDayDate());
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
		DayDate value = (DayDate) mEntry.getValue();
		if (mNormalBackground == null)
			mNormalBackground = mEditor.getBackground();
		// Checked before the required rule and regardless of isErrorIfRequired. Text the field
		// cannot read as a date is always an error, whatever value the entry still holds.
		if (!mEditor.hasValidValue()) {
			mEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);
			return mElement.getText() + ": invalid date";
		}
		if (mElement.isRequired() && value == null && isErrorIfRequired) {
			mEditor.setBackground(HospitalLookAndFeel.WARNING_COLOR);
			return mElement.getText() + ": required entry";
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
