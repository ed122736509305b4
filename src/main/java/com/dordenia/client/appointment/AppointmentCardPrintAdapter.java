/*
 * Wraps one appointment and supplies its date, start hour and provider short name as strings for
 * printing an appointment card.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.EntityName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AppointmentCardPrintAdapter {
	
	/**
	 * The "h:mm" pattern has no am/pm marker; getHour appends one itself.
	 */
	private static DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm");
	private static DateFormat DATE_FORMAT = new SimpleDateFormat("MMM d E");
	
	private Appointment mEntry;
	
	public AppointmentCardPrintAdapter(Appointment entry) {
		mEntry = entry;
	}
	
	public String getDate() {
		return DATE_FORMAT.format(mEntry.getStartTime().getTime());
	}
	
	public String getHour() {
		GregorianCalendar cal = mEntry.getStartTime();
		// Hours 0 to 11 give "am" and 12 to 23 give "pm", so a 14:05 start prints "2:05pm".
		String amOrPM = cal.get(Calendar.HOUR_OF_DAY) < 12 ? "am" : "pm";
		return TIME_FORMAT.format(cal.getTime()) + amOrPM;
	}
	
	/**
	 * The rendering provider is looked up locally first. If there is no key or no local match, the
	 * name of the first resource key is used, otherwise "None".
	 */
	public String getPro() {
		Resource pro = mEntry.getRenderingProviderKey() == null ? null : ResourceClient.getLocalResource(
				mEntry.getRenderingProviderKey());
		EntityName proName = null;
		
		if (pro == null) {
			ResourceDBKey[] resourceKeys = mEntry.getResourceKeys();
			
			if (resourceKeys != null && resourceKeys.length > 0)
				proName = resourceKeys[0].getEntityName();
			else
				proName = new EntityName("None");
		    
		} else
			proName = pro.getEntityName();
		
	    String name = EntityNameTableCellRenderer.renderName(proName, false, false).trim();
	    // Only the text before the first space is kept, so a two-word rendered name prints just
	    // its first word.
	    int spacePos = name.indexOf(' ');
	    if (spacePos > -1) {
	    	name = name.substring(0, spacePos);
	    }
		return name;
	}
}
