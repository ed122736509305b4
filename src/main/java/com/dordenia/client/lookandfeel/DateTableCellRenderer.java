/*
 * Formats Date, DayDate and DayDateTime cells with DateField's shared date format and sets the
 * column width by operating system.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;

import java.util.Date;

import javax.swing.JTable;

public class DateTableCellRenderer extends LookAndFeelTableCellRenderer {
    public DateTableCellRenderer(final boolean showFocus) {
        super(showFocus);
    }
    
    protected void customize(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                             final int row, final int column) {
        // Values of other types leave the text unchanged by this method.
        if (value instanceof Date) {
            setText(DateField.getDateFormat().format((Date)value));
        } else if (value instanceof DayDate) {
            setText(DateField.getDateFormat().format(((DayDate)value).toDate()));
        } else if (value instanceof DayDateTime) {
            setText(DateField.getDateFormat().format(((DayDateTime)value).toDate()));
        }
    }
    
    public int getPreferredColumnWidth() {
        // Preferred and maximum are both 80 on Windows and 86 elsewhere, while the minimum stays
        // 10.
        return isWindowsOS() ? 80 : 86;
    }
    
    public int getMaximumColumnWidth() {
        return isWindowsOS() ? 80 : 86;
    }

    public int getMinimumColumnWidth() {
        return 10;
    }
}
