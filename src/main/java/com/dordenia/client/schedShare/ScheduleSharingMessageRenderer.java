/*
 * Maps the message code of a ScheduleSharingMessage to a fixed English sentence, one per known
 * error code.
 */
package com.dordenia.client.schedShare;

import com.dordenia.remote.schedShare.ScheduleSharingMessage;

/**
 * Turns a ScheduleSharingMessage into text.
 */
public class ScheduleSharingMessageRenderer
{
    /**
     * A null message renders as an empty string, and an unknown code renders as "???".
     */
    public static String render (final ScheduleSharingMessage msg)
    {
	if (msg == null) return "";
	// The buffer starts with room for 50 characters and grows for longer sentences; exactly one
	// append runs per call, since each case ends in break and the default ends the switch.
	StringBuffer buf = new StringBuffer (50);
	int code = msg.getMessageCode();
	switch (code) {
	    case ScheduleSharingMessage.GATEWAY_ERROR : {
		buf.append ("schedule sharing service is not available");
		break;
	    }
	    case ScheduleSharingMessage.ACTIVATE_ERROR : {
		buf.append ("schedule sharing activation was refused");
		break;
	    }
	    case ScheduleSharingMessage.RECEIVE_COMMANDS_ERROR : {
		buf.append ("schedule sharing commands could not be received");
		break;
	    }
	    case ScheduleSharingMessage.SUBMIT_PROVIDERS_ERROR : {
		buf.append ("providers could not be submitted for schedule sharing");
		break;
	    }
	    case ScheduleSharingMessage.SUBMIT_AVAILABILITY_ERROR : {
		buf.append ("availability could not be submitted for schedule sharing");
		break;
	    }
	    default : buf.append ("???");
	}
	return buf.toString();
    }
}
