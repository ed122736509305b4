package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ChargePrintAdapter;
import com.dordenia.server.context.ContextHolder;
import com.dordenia.server.context.IContext;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 * This class implements WSIB invoice nullify (cancel invoice) message building logic. The message
 * names the invoice by the same invoice number the adjudication request was sent with.
 */
public class WsibInvoiceNullifyMessageBuilder extends WsibSOAPMessageBuilder {
	
	public WsibInvoiceNullifyMessageBuilder(InvoicePrintAdapter adapter) {
		super(adapter);
	}
	
	@Override
	protected void buildMessage(SOAPMessage message) throws Exception {
		// Same envelope as the adjudication request: a single usip3 child in the body.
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
		
		SOAPElement mccimt000100Message = this.createMCCIMT000100Message();
		String mccimt000100MessageContent = serialize(mccimt000100Message);
		// Same 38-character XML declaration cut and schemaLocation rewrite as the adjudication
		// request.
		mccimt000100MessageContent = mccimt000100MessageContent.substring(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>".length());
		mccimt000100MessageContent = mccimt000100MessageContent.replaceAll("xmlns:schemaLocation", "xsi:schemaLocation");
		
		SOAPElement necstElem = usip3.addChildElement(TelusWsibConstants.TAG_NECST);
		necstElem.addTextNode(mccimt000100MessageContent);
		
		return usip3;
	}
	
	/**
	 * Constructs an MCCI_MT000100 message container carrying the cancel invoice request (as a
	 * control act process).
	 * @return SOAPElement corresponding to MCCI_MT000100.Message
	 * @throws Exception
	 */
	private SOAPElement createMCCIMT000100Message() throws Exception {
		SOAPElement mccimt000100Message = getSoapFactory().createElement(TelusWsibConstants.TAG_MCCIMT000100);
		mccimt000100Message.addNamespaceDeclaration("", "urn:hl7-org:v3");
		mccimt000100Message.addNamespaceDeclaration("voc", "urn:hl7-org:v3/voc");
		mccimt000100Message.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		mccimt000100Message.addNamespaceDeclaration("schemaLocation", 
				"urn:hl7-org:v3 ../files-prod/MCCI_MT000100.xsd");
		
		mccimt000100Message.addChildElement(this.createID(
				String.valueOf(this.adapter.getEAgentNextEInvoiceSubmissionRecordExternalID())));
		
		SOAPElement creationTime = mccimt000100Message.addChildElement(TelusWsibConstants.TAG_CREATION_TIME);
		creationTime.addAttribute(this.createName(TelusWsibConstants.ATTR_VALUE), 
				TelusWsibUtils.createDateString(this.getCreationTime(), true));
		
		SOAPElement versionId = mccimt000100Message.addChildElement(TelusWsibConstants.TAG_VERSION_ID);
		versionId.addTextNode(TelusWsibConstants.HL7_VERSION);
		
		SOAPElement interactionId = mccimt000100Message.addChildElement(TelusWsibConstants.TAG_INTERACTION_ID);
		interactionId.addAttribute(this.createName(TelusWsibConstants.ATTR_EXTENSION), 
				TelusWsibConstants.INV_NULLIFY_REQ_INTERRACTION_ID);
		interactionId.addAttribute(this.createName(TelusWsibConstants.ATTR_ROOT), this.getRootOID());
		
		SOAPElement processingCode = mccimt000100Message.addChildElement(TelusWsibConstants.TAG_PROCESSING_CODE);
		processingCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), "P");
		
		SOAPElement processingModeCode = mccimt000100Message.addChildElement(TelusWsibConstants.TAG_PROCESSING_MODE_CODE);
		processingModeCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), "T");
		
		SOAPElement acceptAckCode = mccimt000100Message.addChildElement(TelusWsibConstants.TAG_ACCEPT_ACK_CODE);
		acceptAckCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), TelusWsibConstants.ACCEPT_ACK_CODE_AL);
		
		SOAPElement applicationAckCode = mccimt000100Message.addChildElement(TelusWsibConstants.TAG_APPLICATION_ACK_CODE);
		applicationAckCode.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), 
				TelusWsibConstants.APPLICATION_ACCEPT_ACK_CODE_AL);
		
		mccimt000100Message.addChildElement(this.createCommunicationFunctionRcv());
		
		mccimt000100Message.addChildElement(this.createCommunicationFunctionSnd());
		
		// Children are written in call order, so the attention lines come before controlActProcess
		// as MCCI_MT000100.Message has them.
		mccimt000100Message.addChildElement(this.createAttentionLine1());
		
		mccimt000100Message.addChildElement(this.createAttentionLine2());
		
		mccimt000100Message.addChildElement(this.createControlActProcess());

		return mccimt000100Message;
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
		deviceSnd.addChildElement(this.createID(this.getProviderId()));

		return communicationFunctionSnd;
	}
	
	/**
	 * Constructs a controlActProcess element, which contains the cancel invoice request payload.
	 * @return SOAPElement corresponding to controlActProcess element
	 * @throws Exception
	 */
	private SOAPElement createControlActProcess() throws Exception {
		SOAPElement controlActProcess = getSoapFactory().createElement(TelusWsibConstants.TAG_CONTROL_ACT_PROCESS);
		controlActProcess.addChildElement(this.createID(TelusWsibConstants.TRADING_NETWORK_ID));
		
		SOAPElement effectiveTime = controlActProcess.addChildElement(TelusWsibConstants.TAG_EFFECTIVE_TIME);
		effectiveTime.addAttribute(this.createName(TelusWsibConstants.ATTR_VALUE), 
				TelusWsibUtils.createDateString(this.getCreationTime(), true));
		
		SOAPElement subject = controlActProcess.addChildElement(TelusWsibConstants.TAG_SUBJECT);
		subject.addChildElement(this.createCancelInvoiceRequest());
		
		return controlActProcess;
	}
	
	/**
	 * Constructs a cancelInvoiceRequest element naming the invoice to nullify by the invoice number
	 * it was submitted with, together with its total.
	 * @return SOAPElement corresponding to cancelInvoiceRequest element
	 * @throws Exception
	 */
	private SOAPElement createCancelInvoiceRequest() throws Exception {
		SOAPElement cancelInvoiceRequest = getSoapFactory().createElement(TelusWsibConstants.TAG_CANCEL_INVOICE_REQUEST);
		
		cancelInvoiceRequest.addChildElement(this.createID(this.adapter.getInvoiceNumber().toString()));
		
		SOAPElement amt = cancelInvoiceRequest.addChildElement(TelusWsibConstants.TAG_AMT);
		amt.addAttribute(this.createName(TelusWsibConstants.ATTR_CURRENCY), "CAD");
		amt.addAttribute(this.createName(TelusWsibConstants.ATTR_VALUE), 
				TelusWsibUtils.formatMoney(this.adapter.getTotalNetAmount().doubleValue()));
		
		return cancelInvoiceRequest;
	}
	
	/**
	 * Constructs an attentionLine element indicating benefit group (Physio or Chiro), chosen from
	 * the charges the same way as for the adjudication request.
	 * @return SOAPElement corresponding to attentionLine element
	 * @throws Exception
	 */
	private SOAPElement createAttentionLine1() throws Exception {
		SOAPElement attentionLine = getSoapFactory().createElement(TelusWsibConstants.TAG_ATTENTION_LINE);
		attentionLine.addAttribute(this.createName(TelusWsibConstants.ATTR_ASSOC), TelusWsibConstants.ATTN_LINE_ASSOC);
		attentionLine.addAttribute(this.createName(TelusWsibConstants.ATTR_TYPE), TelusWsibConstants.ATTN_LINE_TYPE);
		
		// The first charge with a recognized rendering provider type decides; Physio otherwise.
		String benefitGroup = TelusWsibConstants.ATTN_LINE_BENEFITGR_PHYSIO;
		for(ChargePrintAdapter charge : this.adapter.getCharges()) {
			String renderingProviderTypeAbbr = charge.getRenderingProviderTypeAbbr();
			if("Chiro".equalsIgnoreCase(renderingProviderTypeAbbr)
					|| "DC".equalsIgnoreCase(renderingProviderTypeAbbr)) {
				benefitGroup = TelusWsibConstants.ATTN_LINE_BENEFITGR_CHIRO;
				break;
			}
			else if("Physio".equalsIgnoreCase(renderingProviderTypeAbbr)
					|| "PT".equalsIgnoreCase(renderingProviderTypeAbbr)) {
				benefitGroup = TelusWsibConstants.ATTN_LINE_BENEFITGR_PHYSIO;
				break;
			}
		}
		
		SOAPElement keywordText = attentionLine.addChildElement(TelusWsibConstants.TAG_KEYWORD_TEXT);
		keywordText.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), TelusWsibConstants.ATTN_LINE_BENEFITGR);
		keywordText.addTextNode(benefitGroup);
		
		return attentionLine;
	}
	
	/**
	 * Constructs an attentionLine element carrying the TPID keyword.
	 * @return SOAPElement corresponding to attentionLine element
	 * @throws Exception
	 */
	private SOAPElement createAttentionLine2() throws Exception {
		SOAPElement attentionLine = getSoapFactory().createElement(TelusWsibConstants.TAG_ATTENTION_LINE);
		attentionLine.addAttribute(this.createName(TelusWsibConstants.ATTR_ASSOC), TelusWsibConstants.ATTN_LINE_ASSOC);
		attentionLine.addAttribute(this.createName(TelusWsibConstants.ATTR_TYPE), TelusWsibConstants.ATTN_LINE_TYPE);

		SOAPElement keywordText = attentionLine.addChildElement(TelusWsibConstants.TAG_KEYWORD_TEXT);
		keywordText.addAttribute(this.createName(TelusWsibConstants.ATTR_CODE), TelusWsibConstants.ATTN_LINE_TPID);
		keywordText.addTextNode(TelusWsibConstants.TRADING_NETWORK_ID);

		return attentionLine;
	}
	
}
