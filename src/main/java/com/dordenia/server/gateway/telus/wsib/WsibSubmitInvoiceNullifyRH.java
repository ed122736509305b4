/*
 * Handles the invoice-nullify request. The SOAP action comes from its own system property, and the
 * message is built by an invoice-nullify builder over the adapter. Replies whose interactionId
 * extension is not one of the two acknowledgement types come to processResponse here.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.GatewaySubmissionResponse.ErrorDetail;
import com.dordenia.remote.gateway.GatewaySubmissionResponse.PaymentStatus;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.util.DOMUtils;
import com.dordenia.server.util.Logger;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;

public class WsibSubmitInvoiceNullifyRH extends WsibRH {

	/**
	 * Must be set; otherwise getSoapAction throws PersistenceException, and since the parent
	 * resolves the action before opening a connection, nothing is sent.
	 */
	private final static String WSIB_ACTION_KEY = "com.dordenia.server.gateway.telus.wsib.submit.invoice.nullify.action";

	public WsibSubmitInvoiceNullifyRH(Logger logger, InvoicePrintAdapter adapter) {
		super(logger, adapter);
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
		// A new builder per call, so each message gets its own creation time.
		return new WsibInvoiceNullifyMessageBuilder(adapter);
	}

	@Override
	protected Object processResponse(Node rootNode, String responseType) {

		GatewaySubmissionResponse gwResponse = new GatewaySubmissionResponse();
		gwResponse.setEAgentName(super.getEAgentName());

		String requestMessageIdentifier = "";
		String responseMessageIdentifier = "";
		// Defaults to "AR" so a reply without a typeCode is rejected.
		String responseCode = "AR";

		Node id = DOMUtils.getFirstChild(rootNode, "id");
		if (id != null) {
			responseMessageIdentifier = DOMUtils.getAttributeValue(id, "extension");
		}

		Node acknowledgement = DOMUtils.getFirstChild(rootNode, "acknowledgement");
		if (acknowledgement != null) {
			Node typeCode = DOMUtils.getFirstChild(acknowledgement, "typeCode");
			if (typeCode != null) {
				responseCode = DOMUtils.getAttributeValue(typeCode, "code");
			}

			Node targetMessage = DOMUtils.getFirstChild(acknowledgement, "targetMessage");
			if (targetMessage != null) {
				Node targetMessageId = DOMUtils.getFirstChild(targetMessage, "id");
				if (targetMessageId != null) {
					requestMessageIdentifier = DOMUtils.getAttributeValue(targetMessageId, "extension");
				}
			}

			Node acknowledgementAnnotation = DOMUtils.getFirstChild(acknowledgement, "acknowledgementAnnotation");
			if (acknowledgementAnnotation != null) {
				List<ErrorDetail> errors = new LinkedList<ErrorDetail>();
				Node text = DOMUtils.getFirstChild(acknowledgementAnnotation, "text");
				if (text != null) {
					List<Node> textChildren = DOMUtils.getChildNodes(text, "reference");
					for (Node textChild : textChildren) {
						String errorMsg = DOMUtils.getAttributeValue(textChild, "value");
						errors.add(new ErrorDetail(errorMsg));
					}
				}
				// Error details are set only when at least one reference value was found.
				if (errors.size() > 0) {
					gwResponse.setDetails(errors.toArray(new ErrorDetail[0]));
				}
			}
		}

		// Only "AA" counts as success with ACTIVE status and "Canceled" text; "AR", "AE" and any
		// other code give REJECTED with a null response.
		if ("AA".equals(responseCode)) {
			gwResponse.setSubmissionSuccessful(true);
			gwResponse.setStatus(PaymentStatus.ACTIVE);
			gwResponse.setResponse("Canceled");
		} else if ("AR".equals(responseCode)) {
			gwResponse.setSubmissionSuccessful(false);
			gwResponse.setStatus(PaymentStatus.REJECTED);
			gwResponse.setResponse(null);
		} else if ("AE".equals(responseCode)) {
			gwResponse.setSubmissionSuccessful(false);
			gwResponse.setStatus(PaymentStatus.REJECTED);
			gwResponse.setResponse(null);
		} else {
			gwResponse.setSubmissionSuccessful(false);
			gwResponse.setStatus(PaymentStatus.REJECTED);
			gwResponse.setResponse(null);
		}

		gwResponse.setRequestMessageUUID(requestMessageIdentifier);
		gwResponse.setResponseMessageUUID(responseMessageIdentifier);

		return gwResponse;
	}

}
