/*
 * Draws account entry statuses in a JTable as small fixed-size shape icons with tooltips. A status
 * arrives either as a bare Byte index or as a Status that adds a custom description and a
 * head-office-bills flag. Both forms go through renderStatus, which looks up the icon by status
 * and flag and picks the tooltip. The static icon table and getStatusIcon are also used by
 * AccountEntryStatusListCellRenderer, so the index range here holds for both renderers. Column
 * widths are fixed to the icon size plus a small margin.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.util.ShapeIconParm;

import java.awt.Color;

import javax.swing.JTable;

public class AccountEntryStatusTableCellRenderer extends LookAndFeelTableCellRenderer {
	/**
	 * Pairs a status index with an optional description and head-office flag, and sorts all
	 * non-head-office statuses before head-office ones, each group by ascending index.
	 */
	public static class Status implements Comparable<Status> {
		private byte mIndex;
		private String mDescription;
		private boolean mHeadOfficeBills;

		public Status(byte statusIndex, String description) {
			this(statusIndex, description, false);
		}

		public Status(byte statusIndex, String description, boolean headOfficeBills) {
			super();
			this.mIndex = statusIndex;
			this.mDescription = description;
			this.mHeadOfficeBills = headOfficeBills;
		}

		public byte getIndex() {
			return mIndex;
		}

		public String getDescription() {
			return mDescription;
		}

		public boolean isHeadOfficeBills() {
			return mHeadOfficeBills;
		}

		@Override
		public int compareTo(Status o) {
			// Byte subtraction stays within -255 to 255, so it cannot overflow. Example: index 5
			// without the flag against index 2 with it returns -1 because the flags differ; 5
			// against 2 with equal flags returns 3.
			if (this.mHeadOfficeBills == o.mHeadOfficeBills)
				return (this.mIndex - o.mIndex);
			return this.mHeadOfficeBills ? 1 : -1;
		}

	}

	/**
	 * Icon width and height in pixels; the column widths below are derived from it.
	 */
	static final int ICON_SIZE = 13;

	/**
	 * Fill colour given to the head-office variant of each status icon.
	 */
	static final Color HEAD_OFFICE_BILLS_COLOR = new Color(80, 220, 80);

	static final ShapeIcon PENDING_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.OVAL, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(),
					0));
	static final ShapeIcon PENDING_PRINTED_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.PRINTED_PAGE_CIRCLE,
			ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
	static final ShapeIcon PENDING_EDI_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.LIGHTENING_BOLT_CIRCLE,
			ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
	static final ShapeIcon SENT_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.RECTANGLE, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
	static final ShapeIcon SENT_PRINTED_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.PRINTED_PAGE, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
	static final ShapeIcon SUBMITTED_EDI_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.LIGHTENING_BOLT, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
	static final ShapeIcon APPROVED_PENDING_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_SIZE,
			ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), Color.WHITE.getRGB(),"A"));
	static final ShapeIcon DENIED_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.OVAL_PUNCH_OUT_4, ICON_SIZE, ICON_SIZE, Color.WHITE.getRGB(), 0,"D"));
	static final ShapeIcon PARTIALLY_APPROVED_PENDING_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL_PUNCH_OUT_2,
			ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0,""));
	static final ShapeIcon PARTIALLY_APPROVED_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.OVAL_PUNCH_OUT_2, ICON_SIZE, ICON_SIZE, Color.white.getRGB(), 0,""));
	static final ShapeIcon PARTIALLY_PAID_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.ARC_HALF, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
	static final ShapeIcon OVER_PAID_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_SIZE,
			ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), Color.WHITE.getRGB(),"O"));
	static final ShapeIcon NOT_INVOICED_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_SIZE,
			ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0, "?"));
	static final ShapeIcon CANCELLED_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.OVAL_PUNCH_OUT_4, ICON_SIZE, ICON_SIZE, Color.white.getRGB(), 0));
	static final ShapeIcon COMPLETE_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.NO_SHAPE, ICON_SIZE, ICON_SIZE, 0,
			Color.LIGHT_GRAY.getRGB(),false));
	static final ShapeIcon DEFAULT_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.RECTANGLE, ICON_SIZE, ICON_SIZE, Color.black.getRGB(),
			Color.white.getRGB(), "?"));

	// indexed by status, then by whether head office bills
	private static final ShapeIcon[][] STATUS_ICONS = new ShapeIcon[15][2];
	static {
		// Column 0 holds the plain icon and column 1 the head-office variant from withFillColor;
		// statuses 8 to 11 reuse the same icon in both columns, so the flag makes no visible
		// difference for them.
		final Color color = HEAD_OFFICE_BILLS_COLOR;
		STATUS_ICONS[0] = new ShapeIcon[] { PENDING_ICON,
				PENDING_ICON.withFillColor(color) };
		STATUS_ICONS[1] = new ShapeIcon[] { PENDING_PRINTED_ICON,
				PENDING_PRINTED_ICON.withFillColor(color) };
		STATUS_ICONS[2] = new ShapeIcon[] { PENDING_EDI_ICON,
				PENDING_EDI_ICON.withFillColor(color) };
		STATUS_ICONS[3] = new ShapeIcon[] { SENT_ICON,
				SENT_ICON.withFillColor(color) };
		STATUS_ICONS[4] = new ShapeIcon[] { SENT_PRINTED_ICON,
				SENT_PRINTED_ICON.withFillColor(color) };
		STATUS_ICONS[5] = new ShapeIcon[] { SUBMITTED_EDI_ICON,
				SUBMITTED_EDI_ICON.withFillColor(color) };
		STATUS_ICONS[6] = new ShapeIcon[] { APPROVED_PENDING_ICON,
				APPROVED_PENDING_ICON.withFillColor(color) };
		STATUS_ICONS[7] = new ShapeIcon[] { PARTIALLY_APPROVED_PENDING_ICON,
				PARTIALLY_APPROVED_PENDING_ICON.withFillColor(color) };
		STATUS_ICONS[8] = new ShapeIcon[] { PARTIALLY_APPROVED_ICON,
				PARTIALLY_APPROVED_ICON };
		STATUS_ICONS[9] = new ShapeIcon[] { DENIED_ICON,
				DENIED_ICON };
		STATUS_ICONS[10] = new ShapeIcon[] { CANCELLED_ICON,
				CANCELLED_ICON };
		STATUS_ICONS[11] = new ShapeIcon[] { COMPLETE_ICON,
				COMPLETE_ICON };
		STATUS_ICONS[12] = new ShapeIcon[] { PARTIALLY_PAID_ICON,
				PARTIALLY_PAID_ICON.withFillColor(color) };
		STATUS_ICONS[13] = new ShapeIcon[] { NOT_INVOICED_ICON,
				NOT_INVOICED_ICON.withFillColor(color) };
		STATUS_ICONS[14] = new ShapeIcon[] { OVER_PAID_ICON,
				OVER_PAID_ICON.withFillColor(color) };
	}

	/**
	 * Default tooltips by status index, used when no custom description is given.
	 */
	private static final String[] STATUS_TOOL_TIPS = new String[15];
	static {
		STATUS_TOOL_TIPS[0] = "Incomplete";
		STATUS_TOOL_TIPS[1] = "Printed";
		STATUS_TOOL_TIPS[2] = "Pending electronic submission";
		STATUS_TOOL_TIPS[3] = "Sent";
		STATUS_TOOL_TIPS[4] = "Printed & Sent";
		STATUS_TOOL_TIPS[5] = "Submitted electronically";
		STATUS_TOOL_TIPS[6] = "Approved but unpaid";
		STATUS_TOOL_TIPS[7] = "Partially approved but unpaid";
		STATUS_TOOL_TIPS[8] = "Partially approved";
		STATUS_TOOL_TIPS[9] = "Denied";
		STATUS_TOOL_TIPS[10] = "Cancelled";
		STATUS_TOOL_TIPS[11] = "Completed";
		STATUS_TOOL_TIPS[12] = "Partially paid";
		// The invoice title is read from BillingClient once, when this class is initialised, and
		// the tooltip keeps that value.
		STATUS_TOOL_TIPS[13] = "Not yet on " + BillingClient.getInvoiceTitle();
		STATUS_TOOL_TIPS[14] = "Overpaid";
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for any status outside 0 to 14; both renderers catch
	 * it to fall back to DEFAULT_ICON.
	 */
	static ShapeIcon getStatusIcon(byte status, boolean headOfficeBills) {
		return STATUS_ICONS[status][headOfficeBills ? 1 : 0];
	}

	public AccountEntryStatusTableCellRenderer(boolean showFocus) {
		super(showFocus);
	}

	@Override
	protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A bare Byte always renders as the non-head-office icon with the default tooltip; values
		// of any other type set neither icon nor tooltip here.
		if (value instanceof Byte) {
			renderStatus((Byte) value, isSelected, null, false);
		} else if (value instanceof Status) {
			Status status = (Status) value;
			byte statusIndex = status.getIndex();

			renderStatus(statusIndex, isSelected, status.getDescription(), status.isHeadOfficeBills());
		}
	}

	private void renderStatus(byte index, boolean isSelected, String customToolTip, boolean headOfficeBills) {
		try {
			setIcon(getStatusIcon(index, headOfficeBills));
			// A null, empty or whitespace-only description falls back to the status's default
			// tooltip.
			if (customToolTip == null || customToolTip.trim().length() == 0)
				setToolTipText(isSelected, AccountEntryStatusTableCellRenderer.STATUS_TOOL_TIPS[index]);
			else
				setToolTipText(isSelected, customToolTip);
		} catch (ArrayIndexOutOfBoundsException e) { // unknown status index
			// Unknown index: show DEFAULT_ICON and clear the tooltip.
			setIcon(AccountEntryStatusTableCellRenderer.DEFAULT_ICON);
			setToolTipText(isSelected, null);
		}
	}

	@Override
	public int getPreferredColumnWidth() {
		// 13 plus 2 gives a 15-pixel column; the preferred, minimum and maximum widths all return
		// this same value.
		return AccountEntryStatusTableCellRenderer.ICON_SIZE + 2;
	}

	/*
	 * For now if you use this class assume width is the icon size + 2. If you
	 * make a change for a new shape icon overriding getter.
	 */

	@Override
	public int getMaximumColumnWidth() {
		return AccountEntryStatusTableCellRenderer.ICON_SIZE + 2;
	}
	
	@Override
	public int getMinimumColumnWidth() {
		return AccountEntryStatusTableCellRenderer.ICON_SIZE + 2;
	}

}
