/*
 * Shows PhoneNumber cells as number-and-extension text through PhoneField, and offers a static
 * lookup of one phone part by component id.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.custom.PhoneField;
import com.dordenia.remote.util.PhoneNumber;

import java.text.NumberFormat;

import javax.swing.JTable;

public class PhoneNumberTableCellRenderer extends LookAndFeelTableCellRenderer {
//
// Constants
//

public static final int COMPONENT_ID_AREA = 0;
public static final int COMPONENT_ID_EXCHANGE = 1;
public static final int COMPONENT_ID_LOCAL = 2;
public static final int COMPONENT_ID_EXTENSION = 3;

//
// Static Helper Method
//

public static String renderPhoneComponent(PhoneNumber phone, int id) {
	if (phone == null) {
		return null;
	}
	NumberFormat format = NumberFormat.getIntegerInstance();
	format.setGroupingUsed(false);
	// A null phone, or an id other than the four COMPONENT_ID constants, yields null; otherwise
	// the matching part is returned as the PhoneNumber getter gives it.
	switch (id) {
		case COMPONENT_ID_AREA: {
			return phone.getAreaCode();
		}
		case COMPONENT_ID_EXCHANGE: {
			return phone.getExchange();
		}
		case COMPONENT_ID_LOCAL: {
			return phone.getLocal();
		}
		case COMPONENT_ID_EXTENSION: {
			return phone.getExtension();
		}
		default: {
			return null;
		}
	}
}

//
// Constructor
//

public PhoneNumberTableCellRenderer(boolean showFocus) {
	super((byte)0, showFocus);
}

//
// LookAndFeelTableCellRenderer Methods
//

protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	// Values that are not PhoneNumber get no text set here.
	if (value instanceof PhoneNumber) {
		PhoneNumber phone = (PhoneNumber)value;
		setText(PhoneField.formatNumberAndExtension(phone));
	}
}

public int getPreferredColumnWidth() {
	// The preferred width is narrower, 90 instead of 110, when isWindowsOS reports true.
	return isWindowsOS() ? 90 : 110;
}

public int getMaximumColumnWidth() {
    return 150;
  }

public int getMinimumColumnWidth() {
    return 10;
  }

}
