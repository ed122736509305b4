/*
 * Renders table cells holding one IAbbreviated value, or an array of them, as abbreviation text,
 * and reports fixed column widths given at construction. The static renderConcatenated handles the
 * array case and can also be called on its own.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.remote.util.IAbbreviated;

import javax.swing.JTable;

public class AbbreviatedTypeTableCellRenderer extends LookAndFeelTableCellRenderer {
    private int mPreferredWidth;
    private int mMaxWidth;
    private int mMinWidth;
    
    /**
     * Returns an empty string for null or empty input. For abbreviations "A", "B", "C" the loop
     * starts with "A" and appends "; B" and "; C", giving "A; B; C". A null element throws.
     */
    public static String renderConcatenated(final IAbbreviated[] abbreviated) {
        if (abbreviated == null || abbreviated.length == 0) {
            return "";
        } else {
            StringBuffer buf = new StringBuffer(abbreviated[0].getAbbr());
            for (int i = 1; i < abbreviated.length; i++) {
                buf.append("; ");
                buf.append(abbreviated[i].getAbbr());
            }
            return buf.toString();
        }
    }
    
    public AbbreviatedTypeTableCellRenderer(final boolean showFocus, final int preferredWidth, final int maxWidth,
                                            final int minWidth) {
        super((byte) 0, showFocus);
        mPreferredWidth = preferredWidth;
        mMaxWidth = maxWidth;
        mMinWidth = minWidth;
    }
    
    public AbbreviatedTypeTableCellRenderer(final boolean showFocus) {
        // Defaults give a preferred width of 100, a maximum of 400 and a minimum of 10.
        this(showFocus, 100, 400, 10);
    }
    
    protected void customize(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                             final int row, final int column) {
        // Values of other types do not reach setText here.
        if (value instanceof IAbbreviated) {
            final IAbbreviated abbr = (IAbbreviated)value;
            setText(abbr.getAbbr());
        } else if (value instanceof IAbbreviated[]) {
            setText(renderConcatenated((IAbbreviated[])value));
        }
    }
    
    public int getPreferredColumnWidth() {
        return mPreferredWidth;
    }
    
    public int getMaximumColumnWidth() {
        return mMaxWidth;
    }
    
    public int getMinimumColumnWidth() {
        return mMinWidth;
    }
}
