/*
 * Wraps one appointment as the values of a printed appointment list row, each getter turning part
 * of it into an Image or a String. Status and lateness icons become images, either straight from
 * an ImageIcon or from a half-size copy of a ShapeIcon; an icon of any other kind gives null. Both
 * times use one date-time format, fetched when the adapter is built.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.EntityName;

import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AppointmentListPrintAdapter
{

	public AppointmentListPrintAdapter(Appointment entry, boolean printPatient)
	{
		mEntry = entry;
		mPrintPatient = printPatient;
	}

	
  
	
	public Image getStatus()
	{
		// The icon is looked up by the status value alone.
		Icon statusIcon = RendererFactory.getAppointmentStatusIcon(mEntry.getStatus());
		
		if (statusIcon instanceof ImageIcon)
		{
			ImageIcon imageIcon = (ImageIcon) statusIcon;
			return imageIcon.getImage();
		}
		else if (statusIcon instanceof ShapeIcon)
		{
			// print a half-size copy of the ShapeIcon
			ShapeIcon icon =  new ShapeIcon((ShapeIcon) statusIcon);
			// Only the copy is shrunk, so the icon RendererFactory handed out keeps its size; the
			// division is integer, so a 16x16 icon prints 8x8 and a 15 becomes 7.
			icon.setIconHeight(icon.getIconHeight() / 2);
			icon.setIconWidth(icon.getIconWidth() / 2);
			
			return icon.getImage();
		}
		else
			return null;
	}

	
	public Image getIsLate()
	{	
		// An appointment that is not late gives a null icon, which fails both instanceof tests, so
		// the method returns null.
		Icon lateIcon = mEntry.isLate() ? RendererFactory.getAppointmentLateIcon() : null;		
		if (lateIcon instanceof ImageIcon)
		{
			ImageIcon imageIcon = (ImageIcon) lateIcon;
			return imageIcon.getImage();
		}
		else if (lateIcon instanceof ShapeIcon)
		{
			// print a half-size copy of the ShapeIcon
			ShapeIcon icon =  new ShapeIcon((ShapeIcon) lateIcon);
			icon.setIconHeight(icon.getIconHeight() / 2);
			icon.setIconWidth(icon.getIconWidth() / 2);
			
			return icon.getImage();
		}
		else
			return null;
	}

	
	
	
	public String getStartTime()
	{
		// The start calendar is turned into a Date because the formatter takes a Date.
		return mDateTimeFormat.format(mEntry.getStartTime().getTime());
	}

	
	
	public String getType()
	{
		return mEntry.getTypeKey().getName();
	}


	public String getPro()
	{
		ResourceDBKey proKey = mEntry.getRenderingProviderKey();
		// A missing provider key and a key with no name both print "n/a".
		EntityName proName = (proKey == null) ? null : proKey.getEntityName();
		return (proName == null) ? "n/a" : EntityNameTableCellRenderer.renderName(proName, false, false);
	}
	

	public String getPatient()
	{
		// With patient printing off, the value is null rather than empty text.
		if (!mPrintPatient)
			return null;
		else
			return EntityNameTableCellRenderer.renderName(mEntry.getPatientKey().getEntityName());
	}
	
	public String getPrintedDateTime()
	{
		StringBuffer buf = new StringBuffer(20);
		buf.append("Printed ");
		// The current clock time is read each time this getter is called, not when the adapter is
		// built.
		buf.append(mDateTimeFormat.format(new Date()));
		buf.append("    ");
		return buf.toString();
	}

	public String getClinicLocation()
	{
		// With no clinic location the result is an empty string, never null.
		String locationName = "";
		ClinicLocationDBKey clinicLocationKey = mEntry.getClinicLocationKey();
		if (clinicLocationKey != null)
		{
			locationName = clinicLocationKey.getEntityName().getSimple();
		}
		return locationName;
	}
	
	

	
	private Appointment mEntry;
	/**
	 * The constructor always overwrites this true default with its own argument.
	 */
	private boolean mPrintPatient = true;
	
	
	private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();


}
