/*
 * Renders byte gender codes in a JList as short labels: 1 shows "M", 2 shows "F", and 0, any other
 * code or any non-Byte value shows "n/a". getName is static, so the same mapping can be used
 * outside a list.
 */
package com.dordenia.client.custom;

import javax.swing.JList;

public class GenderCodeListCellRenderer extends LookAndFeelListCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final String UNKNOWN = "n/a";
	private static final String MALE = "M";
	private static final String FEMALE = "F";

	public static final String getName(byte code) {
		switch(code) {
			case 0 : return UNKNOWN;
			case 1 : return MALE;
			case 2 : return FEMALE;
			default : return UNKNOWN;

		}
	}
	public GenderCodeListCellRenderer(int size) {
		super(size, true);
	}
	public GenderCodeListCellRenderer() {
		this(2);
	}
	public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if(value instanceof Byte) {
			byte code = ((Byte) value).byteValue();
			setText(getName(code));
		}
		else
			setText(UNKNOWN);
	}
}
