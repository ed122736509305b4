package com.dordenia.server.gateway.telus.wsib;

import javax.xml.soap.SOAPElement;

/**
 * Poll message asking for the next waiting result. It acknowledges the previous poll message of
 * the session (the message id one below its own) and otherwise equals the first poll.
 */
public class WsibPollNextMessageBuilder extends WsibPollMessageBuilder {
	
	public WsibPollNextMessageBuilder(Integer messageId, String benefitGroup) {
		super(messageId, benefitGroup);
	}
	
	@Override
	protected String getInteractionId() {
		return TelusWsibConstants.INV_POLL_NEXT_REQ_INTERRACTION_ID;
	}
	
	@Override
	protected String getMessageTag() {
		return TelusWsibConstants.TAG_MCCIMT100200;
	}
	
	/**
	 * Constructs the acknowledgement of the previous poll message.
	 * @return SOAPElement corresponding to acknowledgement element
	 * @throws Exception
	 */
	@Override
	protected SOAPElement createAcknowledgement() throws Exception {
		SOAPElement acknowledgement = getSoapFactory().createElement(TelusWsibConstants.TAG_ACKNOWLEDGEMENT);
		
		SOAPElement typeCode = acknowledgement.addChildElement(TelusWsibConstants.TAG_TYPE_CODE);
		typeCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), TelusWsibConstants.RESPONSE_TYPE_CODE_AA);
		
		SOAPElement targetMessage = acknowledgement.addChildElement(TelusWsibConstants.TAG_TARGET_MESSAGE);
		targetMessage.addChildElement(this.createID(String.valueOf(this.messageId.intValue() - 1)));
		
		return acknowledgement;
	}
	
}
