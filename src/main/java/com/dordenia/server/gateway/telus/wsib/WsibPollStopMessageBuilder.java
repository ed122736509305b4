package com.dordenia.server.gateway.telus.wsib;

/**
 * Poll message ending the poll session. It acknowledges the previous poll message like the next
 * poll does, but asks for nothing further.
 */
public class WsibPollStopMessageBuilder extends WsibPollNextMessageBuilder {
	
	public WsibPollStopMessageBuilder(Integer messageId, String benefitGroup) {
		super(messageId, benefitGroup);
	}
	
	@Override
	protected String getInteractionId() {
		return TelusWsibConstants.INV_POLL_STOP_REQ_INTERRACTION_ID;
	}
	
}
