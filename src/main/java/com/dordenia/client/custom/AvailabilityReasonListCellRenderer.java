/*
 * Renders schedule annotations in a list by name, accepting either a ScheduleAnnotationDBKey or a
 * full ScheduleAnnotation; for any other value customize does not set the text. The no-argument
 * constructor sizes the cell at 20 columns.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;

import javax.swing.JList;

public class AvailabilityReasonListCellRenderer extends LookAndFeelListCellRenderer {

    public AvailabilityReasonListCellRenderer(int sizeInColumns) {
        super(sizeInColumns);
    }

    public AvailabilityReasonListCellRenderer() {
        super(20);
    }

    /** Change the elements displayed in the list.
     */
    public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value instanceof ScheduleAnnotationDBKey) {
            ScheduleAnnotationDBKey key = (ScheduleAnnotationDBKey)value;
            setText(key.getName());
        }
        else if (value instanceof ScheduleAnnotation) {
            ScheduleAnnotation location = (ScheduleAnnotation)value;
            setText(location.getName());
        }
    }
}
