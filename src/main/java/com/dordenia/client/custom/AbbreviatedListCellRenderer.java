package com.dordenia.client.custom;

import com.dordenia.remote.util.IAbbreviated;

import javax.swing.JList;

/**
 * Renders list entries that are {@link IAbbreviated} by their abbreviation.
 */
public class AbbreviatedListCellRenderer extends LookAndFeelListCellRenderer {
	
	/**
	 * @param size
	 */
	public AbbreviatedListCellRenderer(int size) {
		super(size);
	}
	
	/**
	 * @see com.dordenia.client.custom.LookAndFeelListCellRenderer#customize(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Values that are not IAbbreviated, null included, are left as this method found them;
		// only abbreviated values get their abbreviation as text.
		if (value instanceof IAbbreviated) {
			setText(((IAbbreviated)value).getAbbr());
		}	
	}	
}
