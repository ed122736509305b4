/*
 * Renders an e-invoice submission status as a small icon in a table cell. A Byte status of 0, 1 or
 * 2 selects the pending, sending or delivered icon, and any other byte value, negative ones
 * included, shows a question-mark box. Column widths are fixed to the configured icon width.
 */
package com.dordenia.client.edi;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.util.ShapeIconParm;

import java.awt.Color;

import javax.swing.JTable;

public class EInvoiceSubmissionStatusTableCellRenderer extends LookAndFeelTableCellRenderer 
	{
	/**
	 * Read once from client configuration when the class loads; it sizes every icon and all three
	 * column widths.
	 */
	static final int ICON_SIZE = ClientConfigurationAdapter.getIntValue("status.icon.width");
	static final ShapeIcon PENDING_ICON = new ShapeIcon(new ShapeIconParm(
		ShapeIconParm.OVAL, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
	static final ShapeIcon SENDING_ICON = new ShapeIcon(new ShapeIconParm(
		ShapeIconParm.ARC_HALF, ICON_SIZE, ICON_SIZE, HospitalLookAndFeel.STATUS_ICON_COLOR.getRGB(), 0));
	static final ShapeIcon DELIVERED_ICON = new ShapeIcon(new ShapeIconParm(
		ShapeIconParm.NO_SHAPE, ICON_SIZE, ICON_SIZE, 0, 0));
	static final ShapeIcon DEFAULT_ICON = new ShapeIcon(new ShapeIconParm(
		ShapeIconParm.RECTANGLE, ICON_SIZE, ICON_SIZE, Color.black.getRGB(), Color.white.getRGB(), "?"));
	/**
	 * Indexed directly by the status byte, so the array order defines which code shows which icon.
	 */
	static final ShapeIcon[] STATUS_ICONS = new ShapeIcon[3];
	
	static 
		{
		STATUS_ICONS[0] = PENDING_ICON;
		STATUS_ICONS[1] = SENDING_ICON;
		STATUS_ICONS[2] = DELIVERED_ICON;
		}	// static
	
	EInvoiceSubmissionStatusTableCellRenderer(boolean showFocus) 
		{
		super(showFocus);
		}	// EInvoiceSubmissionStatusTableCellRenderer ()

	protected void customize(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) 
		{
		// Values other than Byte leave the icon untouched here.
		if (value instanceof Byte) 
			{
			byte status = ((Byte) value).byteValue ();
			try 
				{
				// An out-of-range status such as 3 or -1 throws, and the catch falls back to
				// DEFAULT_ICON.
				setIcon(STATUS_ICONS[status]);
				} catch (ArrayIndexOutOfBoundsException e) 
					{
					setIcon(DEFAULT_ICON);
					}	// catch
			}	// if ()
		}	// customize ()
	
	public int getPreferredColumnWidth() { return ICON_SIZE; }
	public int getMaximumColumnWidth() { return ICON_SIZE; }
	public int getMinimumColumnWidth() { return ICON_SIZE; }
	}	// class EInvoiceSubmissionStatusTableCellRenderer
