package com.dordenia.server.gateway.telus.eclaims.handlers;

import com.dordenia.remote.util.Debug;
import com.dordenia.server.util.XMLUtil;

import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.ws.ProtocolException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

public class PrintingSOAPHandler implements SOAPHandler<SOAPMessageContext> {

	@Override
	public boolean handleMessage(SOAPMessageContext context) {
		
		try {
			doHandleMessage(context);
		}
		catch(Exception e) {
			// Unlike the file handler, any failure is rethrown as ProtocolException, which aborts
			// the exchange.
			throw new ProtocolException(e);
		}
		
		return true;
	}

	private void doHandleMessage(SOAPMessageContext context) throws SOAPException {
		
		// The outbound property must be present. Unboxing a missing value throws
		// NullPointerException, which surfaces as ProtocolException.
		boolean isRequest = ((Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)).booleanValue();
		SOAPMessage soapMessage = context.getMessage();

		if(soapMessage != null) {

			SOAPPart soapPart = soapMessage.getSOAPPart();
			if(soapPart != null) {
				
				String prefix = isRequest ? "REQUEST: " : "RESPONSE: ";
				// The direction label goes on its own line, ahead of the message.
				System.out.println(prefix);
				
				XMLUtil.prettyPrint(soapPart, System.out);
			} else {
				Debug.print("SOAPPart is null");
			}	
		}
	}
	
	/**
	 * Prints the fault message the same way as a regular message.
	 */
	@Override
	public boolean handleFault(SOAPMessageContext context) {
		try {
			doHandleMessage(context);
		}
		catch(Exception e) {
			throw new ProtocolException(e);
		}
				
		return true;
	}

	@Override
	public void close(MessageContext context) {

	}

	@Override
	public Set<QName> getHeaders() {

		return null;
	}
}
