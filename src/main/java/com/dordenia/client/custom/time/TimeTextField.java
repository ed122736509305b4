/*
 * Shows a time as 12-hour "hh:mm" text in a five-column field whose TimePatternDocument checks
 * each keystroke. setTime builds four digits that the document splits around ":", and getHour and
 * getMinutes read the digits back from fixed offsets.
 */
package com.dordenia.client.custom.time;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field that allows a time to be entered in an HH:MM text entry field.
 * It is implemented using a TimePatternDocument, which restricts what can be
 * entered in the field.
 */
public class TimeTextField extends JTextField
{
	public final static String AM_COMMAND = "AM";
	public final static String PM_COMMAND = "PM";

	public final static String TIME_TEXT_PATTERN = "hh:mm";
	public final static String TIME_TEXT_SEPARATOR = ":";

	private final static int FIELD_WIDTH = 5;

	private TimePatternDocument mTimeDocument;

	public TimeTextField ()
	{
		super (FIELD_WIDTH);
	}

	public TimeTextField (int hour, int minutes)
	{
		super (FIELD_WIDTH);
		setTime (hour, minutes);
	}

	public Dimension getMaximumSize ()
	{
		// Matching the preferred size keeps the panel's BoxLayout from stretching the field.
		return getPreferredSize ();
	}

	public void setTime (int hour, int minutes)
	{
		StringBuffer buf = new StringBuffer (10);
		if (hour == 0)
		{
			// Hour 0 becomes 12 and 13 to 23 lose twelve, so (0, 5) gives "1205" and (14, 30)
			// gives "0230".
			hour = 12;
		}
		else if (hour > 12)
		{
			hour -= 12;
		}

		if (hour < 10) buf.append ("0");
		buf.append (hour);

		if (minutes < 10) buf.append ("0");
		buf.append (minutes);

		super.setText (buf.toString ());
	}

	public void clear ()
	{
		getTimeDocument ().clear ();
	}

	public int getHour ()
	{
		return Integer.parseInt (super.getText ().substring (0, 2));
	}

	public int getMinutes ()
	{
		// An empty or short text throws StringIndexOutOfBoundsException here and in getHour.
		return Integer.parseInt (super.getText ().substring (3, 5));
	}

	public Document createDefaultModel ()
	{
		// JTextField's constructor calls this, so the document exists before addNowListener uses
		// mTimeDocument directly; the field has no initializer, so that value is kept.
		return getTimeDocument ();
	} //createDefaultModel

	private TimePatternDocument getTimeDocument ()
	{
		if (mTimeDocument == null)
		{
			mTimeDocument = new TimePatternDocument (this, TIME_TEXT_PATTERN,
			 TIME_TEXT_SEPARATOR);
		}
		return mTimeDocument;
	}

	public void addNowListener (ActionListener listener)
	{
		mTimeDocument.addNowListener (listener);
	}

	public void removeNowListener (ActionListener listener)
	{
		mTimeDocument.removeNowListener (listener);
	}
}
