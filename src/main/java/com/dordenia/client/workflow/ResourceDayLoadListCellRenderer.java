/*
 * Formats each ResourceDayLoad row as the weekday, month, two-digit day of month and year. Next
 * comes the load as hours:minutes and, when the resource has a LoadCapacity, that weekday's
 * capacity in the same form. Loads and capacities are whole minutes, split with integer division.
 * Other values leave the text the base class set.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.remote.workflow.ResourceDayLoad;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JList;

public class ResourceDayLoadListCellRenderer extends LookAndFeelListCellRenderer
{
	public ResourceDayLoadListCellRenderer(int size)
	{
		super(size, true);
	}

	public void customize(JList jList, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value instanceof ResourceDayLoad)
		{
			setText(createText((ResourceDayLoad)value));
		}
	}

	private String createText(ResourceDayLoad dayLoad)
	{
		// The day and month names come from fixed English strings, whatever the default locale is.
		GregorianCalendar loadCal = new GregorianCalendar();
		int loadHours, loadMinutes, capacity, capacityHours, capacityMinutes;
		LoadCapacity loadCapacity;
		StringBuffer textBuffer;

		loadCal.setTime(dayLoad.getDate());
		// Example: a load of 125 minutes gives 125 / 60 = 2 hours and 125 − 120 = 5 minutes, which
		// formatTwoDigits shows as 2:05.
		loadHours = dayLoad.getLoad() / 60;
		loadMinutes = dayLoad.getLoad() - (loadHours * 60);
		textBuffer = new StringBuffer(40);
		textBuffer.append(' ');
		textBuffer.append(getDayString(loadCal));
		textBuffer.append(' ');
		textBuffer.append(getMonthString(loadCal));
		textBuffer.append(' ');
		textBuffer.append(formatTwoDigits(loadCal.get(Calendar.DAY_OF_MONTH)));
		textBuffer.append(", ");
		textBuffer.append(loadCal.get(Calendar.YEAR));
		textBuffer.append("    ");
		textBuffer.append(bringToSize(String.valueOf(loadHours), 5, false));
		textBuffer.append(":");
		textBuffer.append(formatTwoDigits(loadMinutes));
		loadCapacity = dayLoad.getResource().getLoadCapacity();
		if (loadCapacity != null)
		{
			textBuffer.append("    ");
			// Capacity is looked up for the weekday of the load's date. In LoadQueryPanel,
			// refreshQueryResultsList copies the queried department's capacity onto each row
			// first.
			capacity = loadCapacity.getDayCapacity(LoadCapacity.getDayOfWeek(loadCal));
			capacityHours = capacity / 60;
			capacityMinutes = capacity - (capacityHours * 60);
			textBuffer.append(bringToSize(String.valueOf(capacityHours), 5, false));
			textBuffer.append(":");
			textBuffer.append(formatTwoDigits(capacityMinutes));
		}
		return textBuffer.toString();
	}

	private String getDayString(GregorianCalendar calendar)
	{
		int day = calendar.get(Calendar.DAY_OF_WEEK);

		switch (day)
		{
			case Calendar.SUNDAY :
				return "Sun";
			case Calendar.MONDAY :
				return "Mon";
			case Calendar.TUESDAY :
				return "Tue";
			case Calendar.WEDNESDAY :
				return "Wed";
			case Calendar.THURSDAY :
				return "Thu";
			case Calendar.FRIDAY :
				return "Fri";
			case Calendar.SATURDAY :
				return "Sat";
			default :
				// GregorianCalendar only returns SUNDAY through SATURDAY here, so this branch only
				// guards.
				throw new RuntimeException("ResourceDayLoadListCellRender: invalid day of week from Calendar (" + day + ")");
		}
	}

	private String getMonthString(GregorianCalendar calendar)
	{
		int month = calendar.get(Calendar.MONTH);

		switch (month)
		{
			case Calendar.JANUARY :
				return "Jan";
			case Calendar.FEBRUARY :
				return "Feb";
			case Calendar.MARCH :
				return "Mar";
			case Calendar.APRIL :
				return "Apr";
			case Calendar.MAY :
				return "May";
			case Calendar.JUNE :
				return "Jun";
			case Calendar.JULY :
				return "Jul";
			case Calendar.AUGUST :
				return "Aug";
			case Calendar.SEPTEMBER :
				return "Sep";
			case Calendar.OCTOBER :
				return "Oct";
			case Calendar.NOVEMBER :
				return "Nov";
			case Calendar.DECEMBER :
				return "Dec";
			default :
				throw new RuntimeException("ResourceDayLoadListCellRender: invalid month from Calendar (" + month + ")");
		}

	}

	/**
	 * Values 0 to 9 get a leading zero, so 5 becomes "05", and values above 9 are returned
	 * unchanged.
	 */
	private String formatTwoDigits(int value)
	{
		String result = String.valueOf(value);

		if (value > 9)
		{
			return result;
		}
		return new StringBuffer().append('0').append(result).toString();
	}
}
