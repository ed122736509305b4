package com.dordenia.client.custom.search;

import com.dordenia.client.custom.validation.ErrorsList;

import javax.swing.JComponent;

/**
 * The search form a user interacts with to perform a search.
 * There is no specific restriction on the type of component that may back the form implementation.
 * You may use a JPanel, a JDialog, a JInternalFrame, etc. Just ensure that when adding to
 * presentation it behaves well inside a JScrollPane.
 *
 */
public interface SearchForm {
	
	/**
	 * Validate the search form. Validations specific to the form should only check if
	 * the specified data is valid (this may include some business checks).
	 * No attempt is made here to perform multi form validations. This type of validations
	 * may be performed by the hosting client code.
	 * ErrorsList may return null if no error occurred.
	 * @return
	 */
	public ErrorsList validate();
	
	/**
	 * Clear all fields on the form.
	 *
	 */
	public void clear();
	
	/**
	 * The component backing the form to be used by pane.
	 * @return
	 */
	public JComponent getPresentation();

}
