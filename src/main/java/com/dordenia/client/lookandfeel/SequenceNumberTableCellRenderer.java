/*
 * Renders Integer cells as sequence numbers zero-padded to six digits. It can optionally decode a
 * never-invoiced flag from the value's last digit and show such numbers in parentheses.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.custom.NumberField;

import javax.swing.JTable;

public class SequenceNumberTableCellRenderer extends LookAndFeelTableCellRenderer {

//
// Constants
//

private static final int MINIMUM_INVOICE_SEQUENCE_DIGITS = 6;

//
// Static Helper Method
//

public static String render(Integer number) {
	// Always uses the plain form, without parentheses.
	return render(number.intValue(), false);
}

private static String render(int intValue,  boolean isNeverInvoiced) {
  NumberField NUMBER_FIELD = new NumberField(10, 0, false);
  NUMBER_FIELD.setIntValue(intValue);
  String s = NUMBER_FIELD.getText();
  StringBuffer buf = new StringBuffer(8);
  if (isNeverInvoiced) buf.append('(');
  buf.append(s);
  // Zeros go after the opening parenthesis when one is present, so 42 becomes "000042", or
  // "(000042)" when never invoiced. Numbers of six or more digits get no padding.
  if (s.length() < MINIMUM_INVOICE_SEQUENCE_DIGITS) {
    int diff = (MINIMUM_INVOICE_SEQUENCE_DIGITS-s.length());
    for (int i=diff; i>0; i--) {
      if (isNeverInvoiced) {
        buf.insert(1, '0');
      } else {
        buf.insert(0, '0');
      }
    }
  }
  if (isNeverInvoiced) buf.append(')');
  s = buf.toString();
  return s;
}
//
// Members
//

private int mPreferredWidth;
private boolean mShowNeverInvoiced;

//
// Constructor
//

public SequenceNumberTableCellRenderer(boolean showFocus, int preferredWidth, boolean showNeverInvoiced) {
  super((byte)1, showFocus);
  mPreferredWidth = preferredWidth;
  mShowNeverInvoiced = showNeverInvoiced;
}

public SequenceNumberTableCellRenderer(boolean showFocus, int preferredWidth) {
  this(showFocus, preferredWidth, false);
}

public SequenceNumberTableCellRenderer(boolean showFocus) {
  // The default preferred width is 100.
  this(showFocus, 100);
}

//
// LookAndFeelTableCellRenderer Methods
//

protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
  if (value instanceof Integer) {
    Integer number = (Integer)value;
    if (mShowNeverInvoiced) {
      // The value carries the sequence times ten plus one digit, and any nonzero last digit marks
      // it as never invoiced. Example: 4231 gives sequence 423, and since 4230 differs from 4231
      // the text is "(000423)"; 4230 gives "000423".
      int seqPlus = (number.intValue()/10);
      String s = render(seqPlus, ((seqPlus*10) != number.intValue()));
      setText(s);
    } else {
      // Without the flag, the whole value is the sequence number.
      int seqPlus = number.intValue();
      String s = render(seqPlus, false);
      setText(s);
    }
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
