/*
 * Combines a time text field and an AM/PM combo box into one panel that reads and writes a 24-hour
 * Time. setTime splits the hour between the 12-hour text and the combo. getTime parses the text
 * and adds twelve hours for PM. actionPerformed moves the combo when a typed space fills in the
 * current time.
 */
package com.dordenia.client.custom.time;

import com.dordenia.remote.util.Time;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * A component in which the user may enter a time of day. It is implemented in
 * terms of a TimeTextField and a combo box to indicate AM or PM. Typing a
 * space into the empty time field fills in the current time.
 */
public class TimeField extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	DateFormat timeFormatter = new SimpleDateFormat ("hh:mm");

	TimeTextField mTimeField;
	JComboBox mAMPMBox;

	public TimeField ()
	{
		init ();
		// init must run first, since it creates the text field that this line reaches through the
		// field directly; the listener lets a filled-in current time choose AM or PM.
		mTimeField.addNowListener (this);
		mTimeField.addFocusListener (new SelectOnFocus ());
	}

	public TimeField (Time time)
	{
		this ();
		setTime (time);
	}

	public void setEnabled (boolean enabled)
	{
		getTimeTextField ().setEnabled (enabled);
		getAMPMBox ().setEnabled (enabled);
	}

	JComboBox getAMPMBox ()
	{
		if (mAMPMBox == null)
		{
			String [] times =
			{
			 "AM", "PM"
			};
			mAMPMBox = new JComboBox<String> (times);
			// Capping the maximum at the preferred size stops the X-axis BoxLayout from stretching
			// the combo.
			mAMPMBox.setMaximumSize (mAMPMBox.getPreferredSize ());
		}
		return mAMPMBox;
	}

	public void init ()
	{
		setOpaque (false);
		setLayout (new BoxLayout (this, BoxLayout.X_AXIS));

		add (getTimeTextField ());
		add (Box.createRigidArea (new Dimension (5, 0)));
		add (getAMPMBox ());
		add (Box.createHorizontalGlue ());

	}

	public void setTime (Time newTime)
	{
		if (newTime == null)
		{
			clear ();
			return;
		}
		int hour = newTime.getHour ();
		// Hours 12 to 23 select PM and 0 or 24 select AM, so 14:05 shows as "02:05" PM and 0:30 as
		// "12:30" AM.
		int amPMIndex = (hour >= 12 && hour != 24) ? 1 : 0;
		getAMPMBox ().setSelectedIndex (amPMIndex);
		int minute = newTime.getMinute ();
		getTimeTextField ().setTime (hour, minute);
	}

	public Time getTime ()
	{
		// With a ParsePosition the parse returns null rather than throwing; "hh" without an AM/PM
		// marker reads "12" as hour 0 and "02" as hour 2.
		Date date = timeFormatter.parse (getTimeTextField ().getText (),
		 new ParsePosition (0));

		if (date == null) return null;

		GregorianCalendar calendar = new GregorianCalendar ();
		calendar.setTime (date);

		if (getAMPMBox ().getSelectedItem ().equals ("PM"))
		{
			// So "02:05" PM gives 14:05 and "12:30" PM gives 12:30.
			calendar.add (Calendar.HOUR_OF_DAY, 12);
		}

		return new Time (calendar.get (Calendar.HOUR_OF_DAY), calendar
		 .get (Calendar.MINUTE));
	}

	public boolean hasValidValue ()
	{
		//field can be either blank or contain a valid time value
		if ((!getTimeTextField ().getText ().equals ("")) && getTime () == null)
		{
			return false;
		}
		return true;
	}

	public boolean hasTime ()
	{
		if (getTime () != null) return true;
		return false;
	}

	public void clear ()
	{
		getTimeTextField ().clear ();
		getAMPMBox ().setSelectedIndex (0);
	}

	private TimeTextField getTimeTextField ()
	{
		if (mTimeField == null)
		{
			mTimeField = new TimeTextField ();
		}
		return mTimeField;
	}

	public void actionPerformed (ActionEvent e)
	{
		String command = e.getActionCommand ();
		// Both AM constants are the literal "AM", so the interned strings match with ==; any other
		// command selects PM.
		if (command == TimeTextField.AM_COMMAND)
			mAMPMBox.setSelectedIndex (0);
		else
			mAMPMBox.setSelectedIndex (1);
	}

	class SelectOnFocus extends FocusAdapter
	{
		public void focusGained (FocusEvent fe)
		{
			// Selecting all on focus lets the next keystroke replace the whole time.
			Object object = fe.getSource ();
			if (object instanceof JTextComponent)
			{
				((JTextComponent) object).selectAll ();
			}
		}
	}
}
