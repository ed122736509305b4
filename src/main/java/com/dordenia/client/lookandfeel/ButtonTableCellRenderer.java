/*
 * Supplies one shared button as the renderer component for FindAppointmentInfo values and returns
 * null for anything else. Column widths are fixed at 100 preferred, 500 maximum and 10 minimum.
 */
package com.dordenia.client.lookandfeel;

import com.dordenia.client.appointment.FindAppointmentInfo;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;

public class ButtonTableCellRenderer implements IItemTableCellRenderer {
    private JButton mButton;

    public ButtonTableCellRenderer(final JButton button) {
        mButton = button;
    }
    
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                   final boolean hasFocus, final int row, final int col) {
        // The same JButton instance is returned for every matching cell, so its current state is
        // what each such cell paints.
        if (value instanceof FindAppointmentInfo) {
            return mButton;
        } else {
            return null;
        }
    }
    
    public int getPreferredColumnWidth() {
        return 100;
    }
    
    public int getMaximumColumnWidth() {
        return 500;
    }
    
    public int getMinimumColumnWidth() {
        return 10;
    }
}
