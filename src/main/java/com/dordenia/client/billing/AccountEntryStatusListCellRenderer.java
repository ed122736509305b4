/*
 * Renders an account entry status byte in a Swing list as its icon and, when built with renderText
 * set, a text label. Icons come from AccountEntryStatusTableCellRenderer's table, always the
 * non-head-office variant, so list and table show the same shapes; the completed status is shown
 * as an outlined copy of the table's icon.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.ShapeIcon;

import javax.swing.Icon;
import javax.swing.JList;

public class AccountEntryStatusListCellRenderer extends LookAndFeelListCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Set once by the constructor; false gives an icon-only cell.
	 */
	private boolean renderingTextLabel;

	AccountEntryStatusListCellRenderer(boolean renderText) {
		super(3, false);
		renderingTextLabel = renderText;
	}

	/**
	 * Built on the first request for the completed status and then shared by all instances.
	 */
	private static ShapeIcon sOutlinedCompleteStatusIcon = null;
	
	public static Icon render(Byte status) {
		if (status == null) {
			return AccountEntryStatusTableCellRenderer.DEFAULT_ICON;
		}
		try {
			byte type = status.byteValue();
			// 11 is the completed status
			if (status.byteValue() == 11) {
				if (sOutlinedCompleteStatusIcon == null) {
					ShapeIcon completeIcon = AccountEntryStatusTableCellRenderer.getStatusIcon(type, false);
					sOutlinedCompleteStatusIcon = new ShapeIcon(completeIcon);
					sOutlinedCompleteStatusIcon.setOutline(true);
				}
				return sOutlinedCompleteStatusIcon;
			}
			else {
				ShapeIcon icon = AccountEntryStatusTableCellRenderer.getStatusIcon(type, false);
				return icon;
			}
		} catch (ArrayIndexOutOfBoundsException e) {	
			return AccountEntryStatusTableCellRenderer.DEFAULT_ICON;
		}
	}

	@Override
	protected void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof java.lang.Byte) {
			setIcon(render((Byte)value));
			if (renderingTextLabel) {
				String label = "";
				// Values outside 0 to 14 match no case and leave the label empty.
				switch ((Byte)value) {
					case 0:
					label = "Pending";
					break;
					case 1:
					label = "Pending printed";
					break;
					case 2:
					label = "Pending EDI";
					break;
					case 3:
					label = "Sent";
					break;
					case 4:
					label = "Sent printed";
					break;
					case 5:
					label = "Submitted EDI";
					break;
					case 6:
					label = "Approved";
					break;
					case 7:
					label = "Partially approved pending";
					break;
					case 8:
					label = "Partially approved";
					break;
					case 9:
					label = "Denied";
					break;
					case 10:
					label = "Cancelled";
					break;
					case 11:
					label = "Completed";
					break;
					case 12:
					label = "Partially paid";
					break;
					case 13:
					label = "Not invoiced";
					break;
					case 14:
					label = "Over paid";
					break;
				}
				setText(label);
			}
		}
	}
}
