/*
 * Writes faults, plain strings and whole SOAP messages to the Logger given at construction. It is
 * not a JAX-WS handler, so callers invoke its methods directly.
 */
package com.dordenia.server.gateway.telus.wsib.handlers;

import com.dordenia.server.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class WSIBLoggingHandler {
	private Logger mLogger = null;
	
	public WSIBLoggingHandler(Logger logger){
		this.mLogger = logger;
	}
	
	// log the fault that occurred
	public void handleFault( Throwable t) {
		mLogger.println(t);
	}
	
	public void handleMessage( String message) {
		mLogger.println(message);
	}
	
	public void handleMessage( SOAPMessage message, boolean isRequest) {
		logSOAPMessage(message, isRequest);		
	}

	void logSOAPMessage(SOAPMessage msg, boolean isRequest) {
		StringBuffer logMsg = new StringBuffer();
		logMsg.append(isRequest ? "REQ" : "RES");
		logMsg.append(' ');
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			msg.writeTo(stream);
			
			// Bytes are decoded with the platform default charset. The regex below then replaces
			// the text of any password element, so <ns:password>abc</ns:password> is logged as
			// <ns:password>****</ns:password>.
			logMsg.append(new String(stream.toByteArray()));
			// keep passwords out of the log
			String logText = logMsg.toString().replaceAll("(<(?:[\\w.-]+:)?password\\b[^>]*>)[^<]*(</(?:[\\w.-]+:)?password>)", "$1****$2");
			// Removing line breaks keeps each message on a single log line.
			mLogger.println(logText.replaceAll("\\r?\\n", ""));
		} catch (SOAPException e) {
			mLogger.println("unable to write SOAP message - " + e, false, true);
		} catch (IOException e) {
			mLogger.println("unable to write SOAP message - " + e, false, true);
		}
	}
}
