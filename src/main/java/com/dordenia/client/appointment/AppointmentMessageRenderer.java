/*
 * Turns an appointment message's numeric code into an English sentence for display. A null message
 * gives an empty string, codes 1 to 16 each have their own text, and any other code gives "???".
 * Only code 15 reads the message detail, and it expects an Object array holding a key and then a
 * type name.
 */
package com.dordenia.client.appointment;

import com.dordenia.remote.appointment.AppointmentMessage;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;

public class AppointmentMessageRenderer
{

	public AppointmentMessageRenderer()
	{}

	public static String render(AppointmentMessage msg)
	{
		if (msg == null)
			return "";

		StringBuffer buf = new StringBuffer(50);

		int code = msg.getMessageCode();
		switch (code)
		{
			case 1 :
				buf.append("no reminder sender E-mail address for this location");
				break;

			case 2 :
				buf.append("appointment reminders are disabled for this location");
				break;

			case 3 :
				buf.append("no E-mail address for this client");
				break;
				
			case 4 :
				buf.append("appointment reminders are disabled for this client");
				break;
				
			case 5 :
				buf.append("appointment is in the past");
				break;
				
			case 6 :
				buf.append("until date must be within 12 months");
				break;
				
			case 7 :
				buf.append("recurring appointments requires either an end date or the number of occurrences");
				break;

			case 8 :
				buf.append("daily maximum appointment reminders limit (2) for this practitioner exceeded");
				break;

			case 9 :
				buf.append("appointment requires a bookable practitioner");
				break;

			case 10 :
				buf.append("the selected resource can not be used for a self-booked appointment");
				break;

			case 11 :
				buf.append("the selected location can not be used for a self-booked appointment");
				break;

			case 12 :
				buf.append("self-booking of appointments is not enabled");
				break;

			case 13 :
				buf.append("the selected appointment type can not be used for a self-booked appointment");
				break;

			case 14 :
				buf.append("the selected resource(s) can not be booked for the selected appointment type");
				break;

			case 15 :
			{
				// The detail must be an array with at least two elements, a DBKey followed by a
				// String; any other shape throws a ClassCastException or an
				// ArrayIndexOutOfBoundsException.
				Object[] details = (Object[]) msg.getMessageDetail();
				DBKey key = (DBKey) details[0];
				String typeName = (String) details[1];
				buf.append(typeName);
				buf.append(" will not be available for PencilThat until ");
				// A resource type is worded as "at least one <name>" and a single resource by its
				// own name. Any other key, null included, falls to the generic resource wording.
				// For example, type "Checkup" with a resource named "Room A" gives "Checkup will
				// not be available for … until Room A is available for …".
				if (key instanceof ResourceTypeDBKey)
				{
					buf.append("at least one ");
					buf.append(key.getName());
					buf.append(" is available for PencilThat");
				}
				else if (key instanceof ResourceDBKey)
				{
					buf.append(key.getName());
					buf.append(" is available for PencilThat");
				}
				else
				{
					buf.append("at least one resource is available for PencilThat");
				}
			}
			break;

			case 16 :
				buf.append("can not delete an appointment with completed PoC form entries");
				break;

			// A code outside 1 to 16 still gives visible text instead of an empty string.
			default :
				buf.append("???");
				break;
		}

		return buf.toString();
	}
}
