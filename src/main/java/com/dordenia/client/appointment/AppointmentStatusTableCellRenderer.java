/*
 * Renders an appointment status byte as an icon in a table cell, with the status name as its
 * tooltip, and fixes the column to the configured status icon width. customize takes the icon from
 * RendererFactory and the name from getStatusName, which other code can also call directly.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Basic table renderer of an Appointment's status (non-editable).
 */

public class AppointmentStatusTableCellRenderer extends LookAndFeelTableCellRenderer {
    private static final String STATUS_NAME_INITIAL = "Booked";
    private static final String STATUS_NAME_CONFIRMED = "Confirmed";
    private static final String STATUS_NAME_PATIENT_ADMITTED = "Arrived";
    private static final String STATUS_NAME_NO_SHOW = "No Show";
    private static final String STATUS_NAME_CANCELLED = "Cancelled";
    private static final String STATUS_NAME_COMPLETE = "Complete";
    private static final String STATUS_NAME_REBOOKED = "Rebooked";

    /**
     * Maps status codes 0 through 6 to display names, and any other value, including negative
     * bytes, yields "Unknown". For example, 5 gives "Arrived" and 3 gives "Rebooked".
     */
    public static final String getStatusName(byte status) {
        switch (status) {
            case 0:
                return STATUS_NAME_INITIAL;
            case 2:
                return STATUS_NAME_CANCELLED;
            case 1:
                return STATUS_NAME_CONFIRMED;
            case 5:
                return STATUS_NAME_PATIENT_ADMITTED;
            case 6:
                return STATUS_NAME_COMPLETE;
            case 3:
                return STATUS_NAME_REBOOKED;
            case 4:
                return STATUS_NAME_NO_SHOW;
            default:
                return "Unknown";
        }
    }

    /// CONSTRUCTORS ///

    AppointmentStatusTableCellRenderer(boolean showFocus) {
        super(showFocus);
    }

    // METHODS TO CUSTOMIZE CELL RENDERING ///

    protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Values that are not Byte, including null, leave the cell's icon and tooltip untouched.
        if (value instanceof Byte) {
            byte status = ((Byte) value).byteValue();
            Icon statusIcon = RendererFactory.getAppointmentStatusIcon(status);
            setIcon(statusIcon);

            setToolTipText(isSelected, getStatusName(status));
        }
    }

    /// DEFAULT COLUMN SIZE ///
    public int getPreferredColumnWidth() {
        // Preferred, maximum and minimum all return the same value, so the column stays exactly
        // the icon width plus two. A configured width of 16 gives a fixed width of 18.
        return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
    }

    public int getMaximumColumnWidth() {
        return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
    }

    public int getMinimumColumnWidth() {
        return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
    }

}
