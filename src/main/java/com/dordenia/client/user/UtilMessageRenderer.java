package com.dordenia.client.user;

import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.UtilMessage;

/**
 * Renders utility messages as text.
 */
public class UtilMessageRenderer {
    
    /**
	 * Renders the utility message info
	 * @param msg utility message
	 * return a text representing the utility message
	 */
	public static String render(UtilMessage msg) {
		// A null message renders as an empty string.
		if (msg == null) return "";  // incorrect usage
		StringBuffer buf = new StringBuffer(50);
		int code = msg.getMessageCode();
		Object detail = msg.getMessageDetail();
		switch (code) {
		case 1: {
			buf.append("invalid E-mail");
			// The address follows a colon only when the detail is an EmailAddress; otherwise only
			// the label is shown.
			if (detail instanceof EmailAddress) {
				buf.append(": ");
				buf.append(((EmailAddress)detail).getAddress());
			}
			break;
		} case 2: {
			buf.append("invalid alternate E-mail");
			if (detail instanceof EmailAddress) {
				buf.append(": ");
				buf.append(((EmailAddress)detail).getAddress());
			}
			break;
		} default: {
			// Unknown codes render as "???".
			buf.append("???");
			break;
		}
		}
		return buf.toString();
	}

}
