/*
 * Formats Integer, Long, Float and Double table cells as text. For a selected cell, it shows the
 * sum of that column over all selected rows as a tooltip. customize picks one of two formatting
 * paths by whether mNumberField is null. The six-argument constructor leaves it null, so
 * NumberFormat is used with optional grouping and fixed fraction digits. The other constructors
 * build one NumberField that every cell of this renderer reuses. The public static render
 * overloads give the same text outside a table.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.custom.NumberField;

import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class NumberTableCellRenderer extends LookAndFeelTableCellRenderer {
//
// Static Helper Methods for Rendering Other Types of Objects to a Format Equivalent to the One Provided by [render].
// The Variations with [numberField] Provided Can Offer Better Performance over Repeated Calls for the Same NumberField (Typically Same Thread Use).
//

private static String render(NumberField numberField, Long number, boolean zeroAsBlank, int minimumDigits) {
	long longValue = number.longValue();
	// Zero with zeroAsBlank gives an empty cell before any padding, so minimumDigits never turns
	// it into zeros.
	if (zeroAsBlank && longValue == 0) {
		return "";
	}
	// The shared field is set and then read back, so one field must not be used by concurrent
	// callers. The field holds int values only, so a value outside the int range is written whole.
	String s;
	if (longValue == (int) longValue) {
		numberField.setIntValue((int) longValue);
		s = numberField.getText();
	} else {
		s = Long.toString(longValue);
	}
	// Pads with leading zeros up to minimumDigits; text already that long or longer is returned
	// unchanged. Example: text "42" with minimumDigits 5 gets three zeros inserted at the front,
	// giving "00042".
	if (s.length() < minimumDigits) {
		StringBuffer buf = new StringBuffer(minimumDigits);
		buf.append(s);
		int diff = minimumDigits-s.length();
		for (int i=diff; i>0; i--) {
			buf.insert(0, '0');
		}
		s = buf.toString();	
		return s;
	}
	else {
		return s;
	}
}

private static String render(NumberField numberField, Integer number, boolean zeroAsBlank, int minimumDigits) {
	// Widens the Integer to Long so both types share the int-range check and the padding above.
	return render(numberField, new Long(number.longValue()), zeroAsBlank, minimumDigits);
}

public static String render(Long number, boolean zeroAsBlank, int minimumDigits, int fractionalDigits) {
	// Builds a new NumberField with the requested fraction digits for this single call; the
	// Integer overload below differs only by the value type.
	return render(new NumberField(10, fractionalDigits, true), number, zeroAsBlank, minimumDigits);
}

public static String render(Integer number, boolean zeroAsBlank, int minimumDigits, int fractionalDigits) {
	return render(new NumberField(10, fractionalDigits, true), number, zeroAsBlank, minimumDigits);
}

private static String render(NumberField numberField, Double number, boolean zeroAsBlank, int minimumDigits) {
	float floatValue = number.floatValue();
	// The zero test uses the value narrowed to float; the full Double is then written to the field
	// and padded the same way as longs.
	if (zeroAsBlank && floatValue == 0) {
		return "";
	}
	numberField.setDoubleValue(number);
	String s = numberField.getText();
	if (s.length() < minimumDigits) {
		StringBuffer buf = new StringBuffer(minimumDigits);
		buf.append(s);
		int diff = minimumDigits-s.length();
		for (int i=diff; i>0; i--) {
			buf.insert(0, '0');
		}
		s = buf.toString();	
		return s;
	}
	else {
		return s;
	}
}

private static String render(NumberField numberField, Float number, boolean zeroAsBlank, int minimumDigits) {
	// Widens to Double so Float values share the double formatting and padding.
	return render(numberField, new Double(number.doubleValue()), zeroAsBlank, minimumDigits);
}

public static String render(Float number, boolean zeroAsBlank, int minimumDigits, int fractionalDigits) {
	return render(new NumberField(10, fractionalDigits, true), number, zeroAsBlank, minimumDigits);
}

public static String render(Number number, boolean zeroAsBlank, int minimumDigits, int fractionalDigits, boolean useThousandsSeparator) {
	// Zero is tested on doubleValue, so an Integer 0, a Long 0 and a Double 0.0 all blank the
	// cell. A new NumberFormat in the default locale is built on each call.
	if (number.doubleValue() == 0 && zeroAsBlank) return "";
	NumberFormat numberFormat = NumberFormat.getNumberInstance();
	numberFormat.setGroupingUsed(useThousandsSeparator);
	// minimumDigits counts the fraction digits too, so the integer part gets what remains.
	// Example: minimumDigits 5 and fractionalDigits 2 give at least three integer digits, so 7.5
	// becomes "007.50". Equal minimum and maximum fraction digits fix the count, rounding or
	// padding as needed.
	numberFormat.setMinimumIntegerDigits(minimumDigits-fractionalDigits);
	numberFormat.setMinimumFractionDigits(fractionalDigits);
	numberFormat.setMaximumFractionDigits(fractionalDigits);
	return numberFormat.format(number);
}

//
// Members
//

private NumberField mNumberField;
private boolean mZeroAsBlank;
private boolean mUseThousandsSeparator;
private int mPreferredWidth;
private int mMinimumDigits;
private int mFractionalDigits;

//
// Constructor
//

public NumberTableCellRenderer(boolean showFocus, boolean zeroAsBlank, int preferredWidth, int minimumDigits, int fractionalDigits, boolean useThousandsSeparator) {
	super((byte)1, showFocus);
	mZeroAsBlank = zeroAsBlank;
	mPreferredWidth = preferredWidth;
	// A null field makes customize take the NumberFormat path, which reads the fraction digits and
	// separator flag set here.
	mNumberField = null;
	mMinimumDigits = minimumDigits;
	mFractionalDigits = fractionalDigits;
	mUseThousandsSeparator = useThousandsSeparator;
}

public NumberTableCellRenderer(boolean showFocus, boolean zeroAsBlank, int preferredWidth, int minimumDigits, int fractionalDigits) {
	super((byte)1, showFocus);
	mZeroAsBlank = zeroAsBlank;
	mPreferredWidth = preferredWidth;
	mMinimumDigits = minimumDigits;
	// This path formats through the shared NumberField, so customize never reads mFractionalDigits
	// or mUseThousandsSeparator, and they are left unset.
	mNumberField = new NumberField(10, fractionalDigits, true);
}

public NumberTableCellRenderer(boolean showFocus, boolean zeroAsBlank) {
	// Defaults: preferred width 100, no zero padding and no fraction digits.
	this(showFocus, zeroAsBlank, 100, 0, 0);
}

//
// LookAndFeelTableCellRenderer Methods
//

protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	// total stays null for any other value type, which clears the tooltip in setToolTip; such
	// values also get no text set here.
	Number total = null;
	if (value instanceof Integer) {
		Integer number = (Integer)value;
		String s = (mNumberField == null) ?
			render(number, mZeroAsBlank, mMinimumDigits, mFractionalDigits, mUseThousandsSeparator) :
			render(mNumberField, number, mZeroAsBlank, mMinimumDigits);
		setText(s);
		// The sum is computed only for a selected cell, over every selected row of this column, so
		// each selected cell repeats that work when painted.
		if (isSelected) total = calculateTotalSelectedInteger(table, column);
	} else if (value instanceof Long) {
		Long number = (Long)value;
		String s = (mNumberField == null) ?
			render(number, mZeroAsBlank, mMinimumDigits, mFractionalDigits, mUseThousandsSeparator) :
			render(mNumberField, number, mZeroAsBlank, mMinimumDigits);
		setText(s);
		if (isSelected) total = calculateTotalSelectedLong(table, column);
	} else if (value instanceof Float) {
		Float number = (Float)value;
		String s = (mNumberField == null) ?
			render(number, mZeroAsBlank, mMinimumDigits, mFractionalDigits, mUseThousandsSeparator) :
			render(mNumberField, number, mZeroAsBlank, mMinimumDigits);
		setText(s);
		if (isSelected) total = calculateTotalSelectedFloat(table, column);
	} else if (value instanceof Double) {
		Double number = (Double)value;
		String s = (mNumberField == null) ?
			render(number, mZeroAsBlank, mMinimumDigits, mFractionalDigits, mUseThousandsSeparator) :
			render(mNumberField, number, mZeroAsBlank, mMinimumDigits);
		setText(s);
		if (isSelected) total = calculateTotalSelectedDouble(table, column);
	}
	setToolTip(total, isSelected);
}

private void setToolTip(Number total, boolean isSelected) {
	if (total == null) {
		setToolTipText(isSelected, null);
	} else {
		// The sum shows with grouping, no fraction digits and at least one integer digit, after a
		// leading space. Example: a total of 1234.6 gives " 1,235 Selected Sum" in a locale using
		// comma grouping.
		String totalText = render(total, false, 1, 0, true);
		StringBuffer buf = new StringBuffer(20);
		buf.append(' ');
		buf.append(totalText);
		buf.append(" Selected Sum");
		setToolTipText(isSelected, buf.toString());
	}
}

/**
 * Accumulates in a long so a column of large int values does not overflow int. Cells that are not
 * Integer, including null, are skipped.
 */
private Long calculateTotalSelectedInteger(JTable table, int column) {
	int[] rows = table.getSelectedRows();
	TableModel model = table.getModel();
	long total = 0;
	for (int i=rows.length-1; i>=0; i--) {
		// Selected rows and the column are view indices, so both are converted before reading the
		// model, keeping sums right under sorting or column reordering.
		Object v = model.getValueAt(table.convertRowIndexToModel(rows[i]), table.convertColumnIndexToModel(column));
		if (v instanceof Integer) total += ((Integer)v).intValue();
	}
	return new Long(total);
}

private Long calculateTotalSelectedLong(JTable table, int column) {
	int[] rows = table.getSelectedRows();
	TableModel model = table.getModel();
	long total = 0;
	for (int i=rows.length-1; i>=0; i--) {
		Object v = model.getValueAt(table.convertRowIndexToModel(rows[i]), table.convertColumnIndexToModel(column));
		// Null cells are skipped. A cell of another type throws ClassCastException, which is
		// caught so that cell adds nothing.
		try {
			if (v != null) total += ((Long)v).longValue();
		} catch (ClassCastException e) { }
	}
	return new Long(total);
}

private Double calculateTotalSelectedFloat(JTable table, int column) {
	int[] rows = table.getSelectedRows();
	TableModel model = table.getModel();
	double total = 0;
	for (int i=rows.length-1; i>=0; i--) {
		Object v = model.getValueAt(table.convertRowIndexToModel(rows[i]), table.convertColumnIndexToModel(column));
		try {
			// Float cells are summed in double for the tooltip total.
			if (v != null) total += ((Float)v).doubleValue();
		} catch (ClassCastException e) { }
	}
	return new Double(total);
}

private Double calculateTotalSelectedDouble(JTable table, int column) {
	int[] rows = table.getSelectedRows();
	TableModel model = table.getModel();
	double total = 0;
	for (int i=rows.length-1; i>=0; i--) {
		Object v = model.getValueAt(table.convertRowIndexToModel(rows[i]), table.convertColumnIndexToModel(column));
		try {
			if (v != null) total += ((Double)v).doubleValue();
		} catch (ClassCastException e) { }
	}
	return new Double(total);
}

public int getPreferredColumnWidth() {
	return mPreferredWidth;
}

/**
 * These bounds are fixed for every instance: the column may shrink to 10 and grow to 150, whatever
 * preferred width was passed in.
 */
public int getMaximumColumnWidth() {
    return 150;
  }

public int getMinimumColumnWidth() {
    return 10;
  }

}
