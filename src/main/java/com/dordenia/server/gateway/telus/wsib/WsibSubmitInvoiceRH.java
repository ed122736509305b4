/*
 * Submits an invoice for adjudication, overriding only the SOAP action property and the builder
 * and otherwise using the shared WSIB flow. Replies other than the two acknowledgement types reach
 * the parent's processResponse, which returns null.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.util.Logger;

public class WsibSubmitInvoiceRH extends WsibRH {

	/**
	 * Must be set, or getSoapAction throws PersistenceException before any request is sent.
	 */
	private final static String WSIB_ACTION_KEY = "com.dordenia.server.gateway.telus.wsib.submit.invoice.action";

	public WsibSubmitInvoiceRH(Logger logger, InvoicePrintAdapter adapter) {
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
		return new WsibInvoiceAdjudicationMessageBuilder(adapter);
	}

}
