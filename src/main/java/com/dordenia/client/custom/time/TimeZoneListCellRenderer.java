package com.dordenia.client.custom.time;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.util.StringUtilities;

import java.util.TimeZone;

import javax.swing.JList;

/**
 * Renders time zones in a list together with their raw offset in hours,
 * since by default they look like only names.
 */
public class TimeZoneListCellRenderer extends LookAndFeelListCellRenderer
{
	private static final int HOUR_MS = 1000 * 60 * 60;
	/**
	 * Transform a time zone to a string representation
	 * @param zone
	 * @return string representation
	 */
	private static String render (TimeZone zone)
	{
		StringBuilder buf = new StringBuilder (30);
		// Gives the offset in tenths of an hour, truncated toward zero. For +5:30, 19,800,000 ms
		// gives 55 tenths and "5.5", while +5:45 shows as "5.7". The raw offset ignores daylight
		// saving.
		String offset = Float.toString (zone.getRawOffset () * 10 / HOUR_MS / 10f);
		offset = StringUtilities.bringToSize (offset, 5, false);
		buf.append (offset);
		buf.append ("  ");
		buf.append (zone.getID ());
		return buf.toString ();
	}
	public TimeZoneListCellRenderer (int width)
	{
		super (width);
	}
	public TimeZoneListCellRenderer ()
	{
		this (30);
	}

	/**
	 * Customize each time zone in the list to show its offset and ID
	 */
	public void customize (JList list, Object value, 
	 int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value instanceof TimeZone)
		{
			TimeZone zone = (TimeZone)value;
			setText (render (zone));
		}
		else if (value instanceof String)
		{
			String timeZoneID = (String)value;
			// Unknown IDs resolve to GMT, so they render with offset 0.0.
			TimeZone zone = TimeZone.getTimeZone (timeZoneID);
			setText (render (zone));
		}
	}
}
