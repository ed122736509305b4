/*
 * Sets a list cell's text to a tax type's name, whether the value is a full TaxType or only its
 * TaxTypeDBKey; values of any other class get no text from this method.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;

import javax.swing.JList;

public class TaxTypeListCellRenderer extends LookAndFeelListCellRenderer {

	public TaxTypeListCellRenderer(int size) {
		super(size, false);
	}
	
	public TaxTypeListCellRenderer() {
		// Uses a size of 30 when none is given.
		this(30);
	}
	
	public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof TaxType) {
			TaxType type = (TaxType) value;
			setText(type.getName());
		} else if (value instanceof TaxTypeDBKey) {
			TaxTypeDBKey key = (TaxTypeDBKey) value;
			setText(key.getName());
		}
	}
}
