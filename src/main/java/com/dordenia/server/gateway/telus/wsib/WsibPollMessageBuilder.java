package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.server.context.ContextHolder;
import com.dordenia.server.context.IContext;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 * This class implements WSIB poll request message building logic. A poll carries no invoice: it
 * asks the WSIB mailbox of the submitter for the next waiting adjudication result of one benefit
 * group. The submitter id comes from the context, where the gateway stores it for poll calls.
 */
public class WsibPollMessageBuilder extends WsibSOAPMessageBuilder {
	
	protected Integer messageId;
	protected String benefitGroup;
	
	public WsibPollMessageBuilder(Integer messageId, String benefitGroup) {
		super();
		this.messageId = messageId;
		this.benefitGroup = benefitGroup;
	}
	
	/**
	 * Polls have no adapter, so the provider id is the submitter id stored by the gateway.
	 */
	@Override
	protected String getProviderId() {
		IContext ctx = ContextHolder.getContext();
		return (String) ctx.get(TelusWsibHandlerResolver.WS_SECURITY_SUBMITTER_PROPERTY);
	}
	
	/**
	 * @return the HL7 interaction id of this poll message
	 */
	protected String getInteractionId() {
		return TelusWsibConstants.INV_POLL_REQ_INTERRACTION_ID;
	}
	
	/**
	 * @return the name of the transmission wrapper element of this poll message
	 */
	protected String getMessageTag() {
		return TelusWsibConstants.TAG_MCCIMT100100;
	}
	
	@Override
	protected void buildMessage(SOAPMessage message) throws Exception {
		// Same envelope as the invoice requests: a single usip3 child in the body.
		SOAPPart sp = message.getSOAPPart();
		SOAPEnvelope se = sp.getEnvelope();
		SOAPBody sb = se.getBody();
		
		// usip3
		sb.addChildElement(this.createUsip3());
	}
	
	/**
	 * Constructs WSIB specific usip3 element.
	 * @return SOAPElement corresponding to usip3 element
	 * @throws Exception
	 */
	private SOAPElement createUsip3() throws Exception {
		SOAPElement usip3 = getSoapFactory().createElement(
				TelusWsibConstants.TAG_USIP3, "soapsdk4", "http://necst.emergis.com/message/");
		
		IContext ctx = ContextHolder.getContext();
		String username = (String) ctx.get(TelusWsibHandlerResolver.WS_SECURITY_USERNAME_PROPERTY);
		String password = (String) ctx.get(TelusWsibHandlerResolver.WS_SECURITY_PASSWORD_PROPERTY);
		
		SOAPElement usernameElem = usip3.addChildElement(TelusWsibConstants.TAG_USERNAME);
		usernameElem.addTextNode(username);
		
		SOAPElement passwordElem = usip3.addChildElement(TelusWsibConstants.TAG_PASSWORD);
		passwordElem.addTextNode(password);
		
		SOAPElement providerIdElem = usip3.addChildElement(TelusWsibConstants.TAG_PROVIDER_ID);
		providerIdElem.addTextNode(this.getProviderId());
		
		SOAPElement pollMessage = this.createPollMessage();
		String pollMessageContent = serialize(pollMessage);
		// Same 38-character XML declaration cut and schemaLocation rewrite as the invoice requests.
		pollMessageContent = pollMessageContent.substring(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>".length());
		pollMessageContent = pollMessageContent.replaceAll("xmlns:schemaLocation", "xsi:schemaLocation");
		
		SOAPElement necstElem = usip3.addChildElement(TelusWsibConstants.TAG_NECST);
		necstElem.addTextNode(pollMessageContent);
		
		return usip3;
	}
	
	/**
	 * Constructs the poll message container: header, sender and receiver, then the attention lines
	 * naming the benefit group and the trading partner.
	 * @return SOAPElement corresponding to the poll message
	 * @throws Exception
	 */
	private SOAPElement createPollMessage() throws Exception {
		String messageTag = this.getMessageTag();
		SOAPElement pollMessage = getSoapFactory().createElement(messageTag);
		pollMessage.addNamespaceDeclaration("", "urn:hl7-org:v3");
		pollMessage.addNamespaceDeclaration("voc", "urn:hl7-org:v3/voc");
		pollMessage.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		pollMessage.addNamespaceDeclaration("schemaLocation", 
				"urn:hl7-org:v3 ../files-prod/" + messageTag.substring(0, messageTag.indexOf('.')) + ".xsd");
		
		// The message id is the running poll number kept by the caller.
		pollMessage.addChildElement(this.createID(String.valueOf(this.messageId)));
		
		SOAPElement creationTime = pollMessage.addChildElement(TelusWsibConstants.TAG_CREATION_TIME);
		creationTime.addAttribute(this.createName(TelusWsibConstants.ATTR_VALUE), 
				TelusWsibUtils.createDateString(this.getCreationTime(), true));
		
		SOAPElement versionId = pollMessage.addChildElement(TelusWsibConstants.TAG_VERSION_ID);
		versionId.addTextNode(TelusWsibConstants.HL7_VERSION);
		
		SOAPElement interactionId = pollMessage.addChildElement(TelusWsibConstants.TAG_INTERACTION_ID);
		interactionId.addAttribute(this.createName(TelusWsibConstants.ATTR_EXTENSION), this.getInteractionId());
		interactionId.addAttribute(this.createName(TelusWsibConstants.ATTR_ROOT), this.getRootOID());
		
		SOAPElement processingCode = pollMessage.addChildElement(TelusWsibConstants.TAG_PROCESSING_CODE);
		processingCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), "P");
		
		SOAPElement processingModeCode = pollMessage.addChildElement(TelusWsibConstants.TAG_PROCESSING_MODE_CODE);
		processingModeCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), "T");
		
		SOAPElement acceptAckCode = pollMessage.addChildElement(TelusWsibConstants.TAG_ACCEPT_ACK_CODE);
		acceptAckCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), TelusWsibConstants.ACCEPT_ACK_CODE_NE);
		
		pollMessage.addChildElement(this.createCommunicationFunctionRcv());
		
		pollMessage.addChildElement(this.createCommunicationFunctionSnd());
		
		SOAPElement acknowledgement = this.createAcknowledgement();
		if (acknowledgement != null) {
			pollMessage.addChildElement(acknowledgement);
		}
		
		pollMessage.addChildElement(this.createAttentionLine(TelusWsibConstants.ATTN_LINE_BENEFITGR, this.benefitGroup));
		
		pollMessage.addChildElement(this.createAttentionLine(TelusWsibConstants.ATTN_LINE_TPID, 
				TelusWsibConstants.TRADING_NETWORK_ID));

		return pollMessage;
	}
	
	/**
	 * The first poll of a session acknowledges nothing.
	 * @return null here; subclasses return the acknowledgement of the previous poll message
	 * @throws Exception
	 */
	protected SOAPElement createAcknowledgement() throws Exception {
		return null;
	}
	
	/**
	 * Constructs a communication function rcv element, which identifies the intended
	 * message receiver application.
	 * @return SOAPElement corresponding to communicationFunctionRcv element
	 * @throws Exception
	 */
	private SOAPElement createCommunicationFunctionRcv() throws Exception {
		SOAPElement communicationFunctionRcv = getSoapFactory().createElement(TelusWsibConstants.TAG_COMMUNICATION_FUNCTION_RCV);
		
		SOAPElement typeCode = communicationFunctionRcv.addChildElement(TelusWsibConstants.TAG_TYPE_CODE);
		typeCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), "RCV");
		
		SOAPElement deviceRcv = communicationFunctionRcv.addChildElement(TelusWsibConstants.TAG_DEVICE_RCV);
		deviceRcv.addAttribute(this.createName(TelusWsibConstants.ATTR_CLASS_CODE), TelusWsibConstants.DEVICE_RCV_CLASS_CODE);
		deviceRcv.addAttribute(this.createName(TelusWsibConstants.ATTR_DETERMINER_CODE), 
				TelusWsibConstants.DEVICE_RCV_DETERMINER_CODE);
		deviceRcv.addChildElement(this.createID(TelusWsibConstants.DEVICE_RCV_ID));
		
		return communicationFunctionRcv;
	}
	
	/**
	 * Constructs a communication function snd element, which identifies the application from 
	 * which the message was sent.
	 * @return SOAPElement corresponding to communicationFunctionSnd element
	 * @throws Exception
	 */
	private SOAPElement createCommunicationFunctionSnd() throws Exception {
		SOAPElement communicationFunctionSnd = getSoapFactory().createElement(TelusWsibConstants.TAG_COMMUNICATION_FUNCTION_SND);
		
		SOAPElement typeCode = communicationFunctionSnd.addChildElement(TelusWsibConstants.TAG_TYPE_CODE);
		typeCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), "SND");

		SOAPElement deviceSnd = communicationFunctionSnd.addChildElement(TelusWsibConstants.TAG_DEVICE_SND);
		deviceSnd.addAttribute(this.createName(TelusWsibConstants.ATTR_CLASS_CODE), TelusWsibConstants.DEVICE_SND_CLASS_CODE);
		deviceSnd.addAttribute(this.createName(TelusWsibConstants.ATTR_DETERMINER_CODE), 
				TelusWsibConstants.DEVICE_SND_DETERMINER_CODE);
		deviceSnd.addChildElement(this.createID(this.getProviderId()));

		return communicationFunctionSnd;
	}
	
	/**
	 * Constructs an attentionLine element carrying one keyword.
	 * @param keyword keyword code, BENEFITGR or TPID
	 * @param text keyword value
	 * @return SOAPElement corresponding to attentionLine element
	 * @throws Exception
	 */
	private SOAPElement createAttentionLine(String keyword, String text) throws Exception {
		SOAPElement attentionLine = getSoapFactory().createElement(TelusWsibConstants.TAG_ATTENTION_LINE);
		attentionLine.addAttribute(this.createName(TelusWsibConstants.ATTR_ASSOC), TelusWsibConstants.ATTN_LINE_ASSOC);
		attentionLine.addAttribute(this.createName(TelusWsibConstants.ATTR_TYPE), TelusWsibConstants.ATTN_LINE_TYPE);

		SOAPElement keywordText = attentionLine.addChildElement(TelusWsibConstants.TAG_KEYWORD_TEXT);
		keywordText.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), keyword);
		keywordText.addTextNode(text);

		return attentionLine;
	}
	
}
