/*
 * Formats Date, Calendar and DayDateTime cells with DateField's date-time format. The column
 * prefers 130 pixels on Windows and 150 elsewhere, with a maximum of 160.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.util.DayDateTime;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;

public class DateTimeTableCellRenderer extends LookAndFeelTableCellRenderer {
    public DateTimeTableCellRenderer(final boolean showFocus) {
        super(showFocus);
    }
    
    protected void customize(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                             final int row, final int column) {
        // Values of other types leave the text unchanged by this method.
        if (value instanceof Date) {
            setText(DateField.getDateTimeFormat().format((Date)value));
        } else if (value instanceof Calendar) {
            // A Calendar is formatted through the instant returned by getTime.
            setText(DateField.getDateTimeFormat().format(((Calendar)value).getTime()));
        } else if (value instanceof DayDateTime) {
            setText(DateField.getDateTimeFormat().format(((DayDateTime)value).toDate()));
        }
    }
    
    public int getPreferredColumnWidth() {
        return isWindowsOS() ? 130 : 150;
    }
    
    public int getMaximumColumnWidth() {
        return 160;
    }

    public int getMinimumColumnWidth() {
        return 10;
    }
}
