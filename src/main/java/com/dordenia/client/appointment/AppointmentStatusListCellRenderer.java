package com.dordenia.client.appointment;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * ListCellRenderer that provides a sizeable way to demonstrate the various
 * statuses of an apppointment.
 */
public class AppointmentStatusListCellRenderer extends
		LookAndFeelListCellRenderer {

	/** Constructor. */
	AppointmentStatusListCellRenderer() {
		super(2, false);

	}

	/**
	 * Customize the appearance of the icon, icon text and tooltip to be
	 * displayed for the given column value.
	 * 
	 * @see LookAndFeelListCellRenderer#customize(JList list, Object value, int
	 *      index, boolean isSelected, boolean cellHasFocus)
	 */
	@Override
	protected void customize(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {

		// expect a byte value representing the status
		if (value instanceof Byte) {
			// A status outside what RendererFactory holds ends in the catch below. That shows
			// status 0's icon and text with no tooltip.
			try {
				// retrieve the appropriate icon for that status
				byte status = ((Byte) value).byteValue();
				Icon statusIcon = RendererFactory
						.getAppointmentStatusIcon(status);
				setIcon(statusIcon);

				// get the text representation of that status and set that as
				// the icon text
				String statusText = RendererFactory
						.getAppointmentStatusText(status);
				setIconText(statusText);

				// get the tooltip text for the status
				String toolTipText = AppointmentStatusTableCellRenderer
						.getStatusName(status);
				// The tooltip comes from the table renderer, so list and table show the same
				// status name.
				setToolTipText(toolTipText);

			} catch (ArrayIndexOutOfBoundsException e) {
				// fall back to the icon of the default status
				setIcon(RendererFactory.getAppointmentStatusIcon((byte) 0));

				// fall back to the text of the default status
				setIconText(RendererFactory
						.getAppointmentStatusText((byte) 0));

				// no tooltip text
				setToolTipText(null);
			}
		}
	}

	/**
	 * Sets the text displayed in the icon label to the given value.
	 * 
	 * @param text
	 *            a value for the text.
	 */
	public void setIconText(String text) {
		// The icon text goes on mIconLabel, a label separate from the icon set by setIcon.
		mIconLabel.setText(text);
	}

}
