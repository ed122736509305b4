/*
 * List cell renderer that shows a clinic location's name whether the list holds
 * ClinicLocationDBKey keys or ClinicLocation objects; customize sets no text for any other value.
 * The no-argument constructor uses a width of 20 columns.
 */
package com.dordenia.client.clinic;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;

import javax.swing.JList;

public class ClinicLocationListCellRenderer extends LookAndFeelListCellRenderer {
    public ClinicLocationListCellRenderer(int sizeInColumns) {
        super(sizeInColumns);
    }
    public ClinicLocationListCellRenderer() {
        super(20);
    }

    public void customize(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        if (value instanceof ClinicLocationDBKey) {
            ClinicLocationDBKey key = (ClinicLocationDBKey)value;
            setText(key.getName());
        } else if (value instanceof ClinicLocation) {
            ClinicLocation location = (ClinicLocation)value;
            setText(location.getName());
        }
    }
}
