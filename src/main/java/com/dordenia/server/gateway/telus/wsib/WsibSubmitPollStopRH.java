/*
 * Sends the stop request for a WSIB poll. It uses the same system-property check for the SOAP
 * action as the poll handler, but under its own key, and builds a WsibPollStopMessageBuilder from
 * the message id and benefit group given to the constructor.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.util.Logger;

public class WsibSubmitPollStopRH extends WsibRH {

	private static final String WSIB_ACTION_KEY = "com.dordenia.server.gateway.telus.wsib.submit.poll.stop.action";
	
	private String benefitGroup;
	private Integer currentMessageId;
	
	public WsibSubmitPollStopRH(Logger logger, Integer messageId, String benefitGroup) {
		super(logger);
		this.benefitGroup = benefitGroup;
		currentMessageId = messageId;
	}	
	
	/**
	 * An unset or invalid value under the stop key throws a PersistenceException with OTHER_ERROR.
	 */
	protected String getSoapAction() throws PersistenceException {
		String SOAP_ACTION = System
				.getProperty(WSIB_ACTION_KEY);
		if (!StringUtilities.isValid(SOAP_ACTION)) {
			throw new PersistenceException(new RequestResponse(
					RequestResponse.OTHER_ERROR,
					"WSIB action not defined!"));
		}
		return SOAP_ACTION;
	}

	protected WsibSOAPMessageBuilder getSoapMessageBuilder() {
		return new WsibPollStopMessageBuilder(currentMessageId, benefitGroup);
	}
}
