/*
 * Maps a resource message's numeric code to fixed English text; only code 1 uses the detail, read
 * as a user key whose name is appended in parentheses.
 */
package com.dordenia.client.resource;

import com.dordenia.remote.resource.ResourceMessage;
import com.dordenia.remote.user.UserDBKey;

/**
 * Turns a ResourceMessage into text.
 *
 *
 */
public class ResourceMessageRenderer
{
    public static String render (final ResourceMessage msg)
    {
	// A null message yields an empty string instead of throwing.
	if (msg == null) return "";
	StringBuffer buf = new StringBuffer (50);
	int code = msg.getMessageCode();
	Object detail = msg.getMessageDetail();
	switch (code) {
	    case 1 : {
		UserDBKey key = (UserDBKey) detail;
		buf.append ("can not be deleted while linked to a user (");
		buf.append (key.getName());
		buf.append (")");
		break;
	    }
	    case 2: {
		buf.append 
		    ("end of period must be after previous statement date");
		break;
	    }
	    // Any code other than 1 or 2 renders as "???".
	    default : buf.append ("???");
	}
	return buf.toString();
    }
}
