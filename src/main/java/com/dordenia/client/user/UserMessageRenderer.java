/*
 * Turns a user message's numeric code into an English sentence, adding a name from the message
 * detail when the detail is the key type that code expects. Codes 1 to 13 have their own text; any
 * other code gives "???", and a null message gives an empty string.
 */
package com.dordenia.client.user;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.user.UserMessage;
import com.dordenia.remote.user.UserTypeDBKey;

/**
 * Renders user messages as text.
 *
 */
public class UserMessageRenderer {
    
    /**
	 * Renders the user message info
	 * @param msg user message
	 * return a text representing the user message
	 */
	public static String render(UserMessage msg) {
		if (msg == null) return "";  // incorrect usage
		StringBuffer buf = new StringBuffer(50);
		int code = msg.getMessageCode();
		Object detail = msg.getMessageDetail();
		// Codes 5 to 8 and 10 to 13 ignore the detail entirely.
		switch (code) {
		case 1: {
			buf.append("more than one user type assigned to ");
			// A detail of another type, or null, leaves the name out, since instanceof is false
			// for null.
			if (detail instanceof ClinicLocationDBKey) {
				buf.append(((ClinicLocationDBKey)detail).getName());
			} else {
				buf.append(" a location");
			}
			break;
		} case 2: {
			buf.append("location ");
			// The trailing space is added only together with a name, so a key named North gives
			// "location North not found" and no key gives "location not found".
			if (detail instanceof ClinicLocationDBKey) {
				buf.append(((ClinicLocationDBKey)detail).getName());
				buf.append(' ');
			}
			buf.append("not found");
			break;
		} case 3: {
			buf.append("user type ");
			if (detail instanceof UserTypeDBKey) {
				buf.append(((UserTypeDBKey)detail).getName());
				buf.append(' ');
			}
			buf.append("not found");
			break;
		} case 4: {
			buf.append("E-mail ");
			// Codes 4 and 9 take the name from a UserDBKey detail in the same way.
			if (detail instanceof UserDBKey) {
				buf.append(((UserDBKey)detail).getName());
				buf.append(' ');
			}
			buf.append("is already in use");
			break;
		}
		case 5: {
			buf.append("user E-mail already exists");
			break;
		} case 6: {
			buf.append("Unable to delete the last user in the clinic");
			break;
		} case 7: {
			buf.append("Unable to delete user id of current session");
			break;
		} case 8: {
			buf.append("Unable to deactivate user id of current session");
			break;
		} case 9: {
			buf.append("User ");
			if (detail instanceof UserDBKey) {
				buf.append(((UserDBKey)detail).getName());
				buf.append(' ');
			}
			buf.append("not found");
			break;
		} case 10: {
			buf.append("This user ID is not register as a member");
			break;
		} case 11: {
			buf.append("No clinic exists for specified customer.");
			break;
		} case 12: {
			buf.append("administrator can not change email, name or password of users with PencilThat access");
			break;
		} case 13: {
			buf.append("administrator can not change email, name or password of users with access to multiple clinics");
			break;
		} default: {
			buf.append("???");
				break;
			}
		}
		return buf.toString();
	}

}
