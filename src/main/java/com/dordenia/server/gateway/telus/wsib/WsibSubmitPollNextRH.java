/*
 * Requests the next polled message, reusing its parent's state and response handling and
 * overriding only the SOAP action property and the message builder.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.util.Logger;

public class WsibSubmitPollNextRH extends WsibSubmitPollRH {

	/**
	 * Must be set, or getSoapAction throws PersistenceException before any request is sent.
	 */
	private final static String WSIB_ACTION_KEY = "com.dordenia.server.gateway.telus.wsib.submit.poll.next.action";

	public WsibSubmitPollNextRH(Logger logger, Integer messageId, String benefitGroup) {
		super(logger, messageId, benefitGroup);
	}

	@Override
	protected String getSoapAction() throws PersistenceException {
		String soapAction = System.getProperty(WSIB_ACTION_KEY);
		if (!StringUtilities.isValid(soapAction)) {
			throw new PersistenceException(
					new RequestResponse(RequestResponse.OTHER_ERROR, "WSIB action not defined!"));
		}
		return soapAction;
	}

	@Override
	protected WsibSOAPMessageBuilder getSoapMessageBuilder() {
		// Builds from the inherited currentMessageId and benefitGroup fields, read fresh on each
		// call.
		return new WsibPollNextMessageBuilder(currentMessageId, benefitGroup);
	}
}
