/*
 * Renders code types and code type keys as their name, with the description as tooltip where one
 * exists, using fixed column widths given at construction.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.ICodeTypeExtendedDBKey;

import javax.swing.JTable;

public class CodeTypeTableCellRenderer extends LookAndFeelTableCellRenderer {
    private int mPreferredWidth;
    private int mMaxWidth;
    private int mMinWidth;
    
    public CodeTypeTableCellRenderer(final boolean showFocus, final int preferredWidth, final int maxWidth,
                                     final int minWidth) {
        super((byte) 0, showFocus);
        mPreferredWidth = preferredWidth;
        mMaxWidth = maxWidth;
        mMinWidth = minWidth;
    }

    public CodeTypeTableCellRenderer(final boolean showFocus) {
        // Defaults give a preferred width of 100, a maximum of 400 and a minimum of 10.
        this(showFocus, 100, 400, 10);
    }

    protected void customize(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                             final int row, final int column) {
        // Both start null, so a value of any other type clears the text and tooltip instead of
        // keeping a previous cell's.
        String name = null;
        String tip = null;
        if (value instanceof CodeType) {
            CodeType codeType = (CodeType)value;
            name = codeType.getName();
            tip = codeType.getDescription();
        } else if (value instanceof ICodeTypeExtendedDBKey) {
            ICodeTypeExtendedDBKey key = (ICodeTypeExtendedDBKey)value;
            name = key.getName();
            tip = key.getDescription();
        } else if (value instanceof ICodeTypeDBKey) {
            ICodeTypeDBKey key = (ICodeTypeDBKey)value;
            name = key.getName();
        }
        setText(name);
        setToolTipText(isSelected, tip);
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
