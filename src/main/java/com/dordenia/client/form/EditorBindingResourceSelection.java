package com.dordenia.client.form;

import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementStyleResourceSelection;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Binds a resource-selection element to a SearchResourceControl, with the entry holding a
 * ResourceDBKey or null. There is no useDefaultValue choice here, so the editor always starts from
 * the entry's own value.
 */
public class EditorBindingResourceSelection implements IElementEditorBinding {
	ElementEntry mEntry;
	private JComponent mEditor;
	private Color mNormalBackground = null;
	private FormElement mElement;

	public EditorBindingResourceSelection (ElementStyleResourceSelection type, FormElement element,
			ElementEntry entry) {
		mEntry = entry;
		mElement = element;
		ResourceDBKey current = null;
		try {
			current = (ResourceDBKey)entry.getValue();
		} catch (ClassCastException e) {
			// Reached only for a non-null value of another type. current stays null, so the
			// control starts with nothing selected and the entry is reset to null.
			Debug.println("Expected ResourceDBKey form value for Element Entry ID <" + entry.getElementId() + 
					".  Got <" + entry.getValue().getClass() + "> with value <" + entry.getValue() + ">");
		}
		initialize (type, current);
	}
	private void initialize (ElementStyleResourceSelection type, ResourceDBKey currentKey) {
		boolean isInternal = type.isInternalValue();
		boolean isPerson = type.isPersonValue();
		boolean isPro = type.isProviderValue();
		boolean isRef = type.isRefersValue();
		boolean isSelfBook = type.isSelfBookableValue();
		boolean isSupervisor = type.isSupervisorValue();
		boolean isTaskPref = type.isTaskPerformerValue();
		boolean isAdjusts = type.isAdjustsClaimsValue();
		boolean isBook = type.isBookableValue();
		boolean isOrders = type.isOrdersValue();

		// The candidate resources are fetched once, here, from the style's flags. The list is not
		// refreshed for the life of this binding.
		Resource[] selections = ResourceClient.getResources (
				isPro, isPro, 
				isRef, isRef,
				isBook, isBook,
				isSupervisor, isSupervisor,
				isPerson, isPerson,
				isOrders, isOrders,
				isInternal, !isInternal,
				true, true,
				isTaskPref, isTaskPref,
				isAdjusts, isAdjusts, isSelfBook, isSelfBook,
				false, false, false, false);
		ResourceDBKey[] keys = ResourceClient.getKeys(selections);
		// Two template resources built from the style flags are given to the control as its value
		// and filter templates. Both are marked active.
		Resource resourceWithValues = new Resource();
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE); 
		resourceWithValues.setExternal(!isInternal);
		resourceWithValues.setPerson(isPerson);
		resourceWithValues.setProvider(isPro);
		resourceWithValues.setRefers(isRef);
		resourceWithValues.setSelfBook(isSelfBook);
		resourceWithValues.setSupervises(isSupervisor);
		resourceWithValues.setTaskPerformer(isTaskPref);
		resourceWithValues.setAdjustsClaims(isAdjusts);
		resourceWithValues.setBookable(isBook);
		resourceWithValues.setOrders(isOrders);
		Resource resourceWithFilters = new Resource();
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE); 
		resourceWithFilters.setExternal(isInternal);
		resourceWithFilters.setPerson(isPerson);
		resourceWithFilters.setProvider(isPro);
		resourceWithFilters.setRefers(isRef);
		resourceWithFilters.setSelfBook(isSelfBook);
		resourceWithFilters.setSupervises(isSupervisor);
		resourceWithFilters.setTaskPerformer(isTaskPref);
		resourceWithFilters.setAdjustsClaims(isAdjusts);
		resourceWithFilters.setBookable(isBook);
		resourceWithFilters.setOrders(isOrders);

		// Stores the starting key in the entry before the control is built, without going through
		// setValue.
		mEntry.setValueWithoutNotification(currentKey);
		final SearchResourceControl ctl = new SearchResourceControl (
				"Search Resources", resourceWithValues, resourceWithFilters, 20, 30, true, false, false, 
				false, null, true, false);
		ctl.replaceAllItems(keys);
		ctl.setSelectedItem(currentKey, true);
		// Added after the initial selection, so setSelectedItem does not feed back into the entry.
		// A cleared selection stores null, which getErrorMessage reports for a required element.
		ctl.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				ResourceDBKey sel = (ResourceDBKey)ctl.getSelectedKey();
				if (sel == null) 
					mEntry.setValue(null);
				else
					mEntry.setValue(sel);
			}
		});
		mEditor = ctl.getComponent();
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
		ResourceDBKey value = (ResourceDBKey) mEntry.getValue();
		if (mNormalBackground == null)
			mNormalBackground = mEditor.getBackground();
		// Only a missing value is checked; any selected key passes.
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
