/*
 * Draws list cells as the name of an appointment type, whether the value is a full AppointmentType
 * or only its key. For any other value, this method leaves the text unchanged. The no-argument
 * constructor uses an icon width of 15.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;

import javax.swing.JList;

@SuppressWarnings("serial")
public class AppointmentTypeListCellRenderer extends LookAndFeelListCellRenderer {

	public AppointmentTypeListCellRenderer(int iconWidth) {
		super(iconWidth);
	}
	
	public AppointmentTypeListCellRenderer() {
		super(15);
	}
	
	public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if(value instanceof AppointmentType)
			setText(((AppointmentType)value).getName());
		else if(value instanceof AppointmentTypeDBKey)
			setText(((AppointmentTypeDBKey)value).getName());
	}
}
