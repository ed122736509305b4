/*
 * Renders list cells for appointment entries. A database key shows its start date-time and type
 * name. A full appointment shows its date, time and type name, coloured by whether it is late, and
 * can carry a status summary icon. The constructors all reach the (size, showStatusIcon) one, and
 * customize chooses its branch by the type of the value it is given.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;

import java.awt.Color;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JList;

public class AppointmentListCellRenderer extends LookAndFeelListCellRenderer
{

	public AppointmentListCellRenderer(int size, boolean showStatusIcon)
	{
		super(size, true);
		mShowStatusIcon = showStatusIcon;
	}
	
	
	public AppointmentListCellRenderer(int size)
	{
		this(size, false);
	}

	
	public AppointmentListCellRenderer(boolean showStatusIcon)
	{
		// Without an explicit size, the size is 15.
		this(15, showStatusIcon);
	}
	
	
	public AppointmentListCellRenderer()
	{
		this(15);
	}
	
	

	
	@Override
	public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// A key carries only a start time and a type name, so it gets text but no colour and no
		// icon; any other kind of value gets no text from this method.
		if (value instanceof AppointmentDBKey)
		{
			AppointmentDBKey key = (AppointmentDBKey) value;
			StringBuffer buf = new StringBuffer(20);		
	
			Date start = key.getStartTime();
			buf.append(createFormatedDateTime(start));
			buf.append("   ");
			buf.append(key.getTypeName());
			setText(buf.toString());
		}
		else if (value instanceof Appointment)
		{
			Appointment appt = (Appointment) value;
			
			// The separator before the type name is two spaces here, while the key branch uses
			// three.
			String description = getDescription(appt);

			// set either confirmed or late color
			setForegroundColor(appt);
			
			// The status icon is set only when the flag is on, so with the flag off the cell shows
			// whatever icon the superclass leaves.
			if (mShowStatusIcon)
				setIcon(RendererFactory.getAppointmentStatusSummaryIcon(appt));
			
			setText(description);
			
		}
		
	}
	
  

	/**
	 * Builds the text from the start calendar: the date, one space, the time, two spaces, then the
	 * name of the appointment's type key.
	 */
	public String getDescription(Appointment appt)
	{
		
		StringBuffer buf = new StringBuffer(20);
		
		GregorianCalendar start = appt.getStartTime();
		buf.append(createFormatedDate(start));
		buf.append(' ');
		buf.append(createFormatedTime(start));
		
		buf.append("  ");
		
		buf.append(appt.getTypeKey().getName());
		

		return buf.toString();
	}
	
	
	
	/**
	 * Late appointments take the look and feel's alert colour; any appointment that is not late is
	 * drawn in CONFIRMED_COLOR, blue.
	 */
	protected void setForegroundColor(Appointment appt)
	{
		if (appt.isLate())
			setForeground(HospitalLookAndFeel.ALERT_COLOR);
		else
			setForeground(CONFIRMED_COLOR);
	}
	
	
	/**
	 * Set once by the constructor and read by customize for Appointment values only.
	 */
	private boolean mShowStatusIcon;


	private static final Color CONFIRMED_COLOR = Color.blue;
	
}
