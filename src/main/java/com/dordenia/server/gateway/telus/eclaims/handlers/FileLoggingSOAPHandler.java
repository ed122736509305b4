package com.dordenia.server.gateway.telus.eclaims.handlers;

import com.dordenia.remote.util.Debug;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.XMLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes every request, response and fault to a file in the temp directory. Names are built from a
 * second-resolution timestamp, so two messages with the same id in the same second overwrite each
 * other.
 */
public class FileLoggingSOAPHandler implements SOAPHandler<SOAPMessageContext> {
	/**
	 * The application logger
	 */
	static final Logger mLogger = Logger.getDefaultLogger();
	
	/**
	 * Prefix put in front of the names of all the files that are created;
	 * this can be used to name a folder, or to give a prefix
	 * to the files (i.e. logcategory/ or foo_)
	 */
	private String prefix;
	
	/**
	 * The constructor for the class
	 */
	public FileLoggingSOAPHandler() {
		prefix = "";
	}
	
	/**
	 * The constructor for the class that takes in a prefix 
	 * @param prefix prefix to use for log files
	 */
	public FileLoggingSOAPHandler(String prefix) {
		this.prefix = prefix;
	}
	
	/**
	 * The main handler function that deals with processing the message
	 */
	@Override
	public boolean handleMessage(SOAPMessageContext context) {
		
		// The property may be absent; null is handled as inbound.
		final Boolean outboundProperty = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
		
		// Every exception is only logged and true is always returned, so a logging problem never
		// stops the exchange.
		try {
			if(outboundProperty != null && outboundProperty) {
				handleOutboundMessage(context);
			} else {
				handleInboundMessage(context);
			}
		} catch(Exception e) {
			mLogger.println(e);
		}
		return true;
	}
	
	/**
	 * Function that handles inbound messages (responses from the ws)
	 * @param context the context that holds the response
	 * @throws SOAPException exception thrown
	 */
	private void handleInboundMessage(SOAPMessageContext context) throws SOAPException {
		final SOAPMessage soapMessage = context.getMessage();
		final SOAPPart soapPart = soapMessage.getSOAPPart();

		final String uuid = getInteractionId(soapMessage.getSOAPBody());

		String fileName = null;
		if(uuid != null) {
			// Example: "yyyyMMdd-HHmmss-id-1A2B...-Response.xml".
			fileName = getDateFormat().format(new Date(System.currentTimeMillis())) + "-id-" + uuid + "-Response.xml";
		} else {
			fileName = getDateFormat().format(new Date(System.currentTimeMillis())) + "-Unknown-Response.xml";
		}

		writeMessage(soapPart, fileName);
	}
	
	/**
	 * Function that handles outbound messages (requests to the ws)
	 * @param context the context that holds the request
	 * @throws SOAPException exception thrown
	 */
	private void handleOutboundMessage(SOAPMessageContext context) throws SOAPException {
		final SOAPMessage soapMessage = context.getMessage();
		final SOAPPart soapPart = soapMessage.getSOAPPart();

		String messageId = getInteractionId(soapMessage.getSOAPBody());
		if(messageId == null) {
			messageId = "Unknown";
		}

		final String fileName = getDateFormat().format(new Date(System.currentTimeMillis())) + "-id-" + messageId + "-Request.xml";
		writeMessage(soapPart, fileName);
	}
	
	/**
	 * Reads the root of the HL7 message id, the "id" child of the interaction that is the
	 * first element of the body (the response wrapper's message in case of a response).
	 * @param body the SOAP body
	 * @return the id root, or null if there is none
	 */
	private String getInteractionId(SOAPBody body) {
		final NodeList ids = body.getElementsByTagNameNS("urn:hl7-org:v3", "id");
		if(ids != null && ids.getLength() > 0) {
			final Node root = ids.item(0).getAttributes().getNamedItem("root");
			if(root != null && root.getNodeValue().length() > 0) {
				return root.getNodeValue();
			}
		}
		return null;
	}
	
	@Override
	public boolean handleFault(SOAPMessageContext context) {
		final SOAPMessage soapMessage = context.getMessage();
		try {
			final SOAPBody body = soapMessage.getSOAPBody();
			final SOAPFault fault = body.getFault();
			final String fileName = getDateFormat().format(new Date(System.currentTimeMillis())) + "-Fault.xml";
			writeMessage(fault, fileName);
		} catch (SOAPException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	@Override
	public void close(MessageContext context) {
	}
	
	@Override
	public Set<QName> getHeaders() {
		// null declares that this handler understands no SOAP headers.
		return null;
	}
	
	/**
	 * Helper function that writes the message (node) to disk. The nodes filepath
	 * will be the temporary directory + prefix(if available) + fileName
	 * @param node the node to write out to disk
	 * @param fileName the name of the output file
	 */
	private void writeMessage(Node node, String fileName) {
		// Refuses names that carry a path part, so ids taken from messages cannot place the file
		// outside the temp directory. For example, "x-id-../a-Request.xml" has the name
		// "a-Request.xml" and is rejected. prefix is not checked.
		if(!fileName.equals(new File(fileName).getName())) {
			mLogger.println("invalid message log file name - " + fileName);
			return;
		}
		// prefix may name a subfolder such as "logcategory/". That folder must already exist,
		// because FileOutputStream does not create directories; otherwise nothing is written.
		final File file = new File(System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + prefix + fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			XMLUtil.prettyPrint(node, out);
			Debug.println(file.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if(out != null) { 
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Helper function that returns the SimpleDateFormat used as the fileName prefix
	 * @return simple date format
	 */
	private SimpleDateFormat getDateFormat() {
		// A new instance is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyyMMdd-HHmmss");
	}
}
