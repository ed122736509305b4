/*
 * Shows Float cell values as percentages. For a selected cell, it puts the percentage sum of the
 * column's selected rows in the tooltip.
 */
package com.dordenia.client.lookandfeel;

import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PercentageTableCellRenderer extends LookAndFeelTableCellRenderer {
//
// Constants
//

private static final NumberFormat PERCENTAGE_FORMAT = NumberFormat.getPercentInstance();

//
// Static Helper Method for Rendering Other Percentage Objects to a Format Equivalent to the One Provided by [render].
//

public static String render(float percent, boolean zeroAsBlank) {
	if (zeroAsBlank && percent == 0) {
		return "";
	}
	return PERCENTAGE_FORMAT.format(percent);
}

//
// Members
//

private boolean mZeroAsBlank;
private int mPreferredWidth;

//
// Constructor
//

public PercentageTableCellRenderer(boolean showFocus, boolean zeroAsBlank, int preferredWidth) {
	super((byte)1, showFocus);
	mZeroAsBlank = zeroAsBlank;
	mPreferredWidth = preferredWidth;
}

public PercentageTableCellRenderer(boolean showFocus, boolean zeroAsBlank) {
	// The default preferred width is 50.
	this(showFocus, zeroAsBlank, 50);
}

//
// LookAndFeelTableCellRenderer Methods
//

protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	if (value instanceof Float) {
		float percent = ((Float)value).floatValue();
		setText(render(percent, mZeroAsBlank));
	} 
	
	// The tooltip sum is built for any selected cell, even one whose own value was not a Float,
	// and non-Float cells in the selected rows add nothing. Example: selected values 0.1 and 0.2
	// sum to about 0.3, shown as "30% Selected Sum".
	if (isSelected) {
		int[] rows = table.getSelectedRows();
		TableModel model = table.getModel();
		float total = 0;
		for (int i=rows.length-1; i>=0; i--) {
			Object v = model.getValueAt(table.convertRowIndexToModel(rows[i]), table.convertColumnIndexToModel(column));
			if (v instanceof Float) total += ((Float)v).floatValue();
		}
		String totalText = render(total, false);
		StringBuffer buf = new StringBuffer(20);
		buf.append(totalText);
		buf.append(" Selected Sum");
		setToolTipText(isSelected, buf.toString());
	} else {
		setToolTipText(false, null);
	}
}

public int getPreferredColumnWidth() {
	return mPreferredWidth;
}

public int getMaximumColumnWidth() {
    return 150;
  }

public int getMinimumColumnWidth() {
    return 10;
  }

}
