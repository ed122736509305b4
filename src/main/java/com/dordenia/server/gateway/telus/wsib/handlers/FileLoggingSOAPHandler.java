package com.dordenia.server.gateway.telus.wsib.handlers;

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

import org.w3c.dom.Document;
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
		final SOAPBody body = soapMessage.getSOAPBody();
		final SOAPPart soapPart = soapMessage.getSOAPPart();
		
		String uuid = null;
		
		// The results text is itself an XML document and is re-parsed only to find the id
		// extension. A parse error or a missing extension attribute is caught and leaves uuid
		// null.
		final NodeList results= body.getElementsByTagName("results");
		if(results != null && results.getLength() > 0) {

			final Node resultNode = results.item(0);
			final String xmlResult = resultNode.getTextContent();
			try {
				final Document doc = XMLUtil.parseXML(xmlResult);
				final Node rootNode = doc.getFirstChild();
				final NodeList children = rootNode.getChildNodes();
				
				for(int i = 0; i < children.getLength(); i++) {
					final Node child = children.item(i);
					
					// Matches the literal qualified name with the "prefix0" prefix, ignoring case.
					// An id under any other prefix is not found.
					if(child.getNodeName().equalsIgnoreCase("prefix0:id")) {
						uuid = child.getAttributes().getNamedItem("extension").getNodeValue();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String fileName = null;
		if(uuid != null) {
			// Example: "yyyyMMdd-HHmmss-id-ABC123-Response.xml".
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
		final SOAPBody soapBody = soapMessage.getSOAPBody();

		String messageId = "Unknown";
		// The child list also holds whitespace text nodes, whose local name is null, so only
		// element nodes are compared. If the id has no extension attribute, an exception reaches
		// handleMessage and no request file is written.
		final NodeList messageNodes = soapBody.getElementsByTagNameNS("http://necst.emergis.com/message/", "MCCI_MT000100.Message");
		if(messageNodes != null && messageNodes.getLength() > 0) {
			final Node messageNode = messageNodes.item(0);
			final NodeList children = messageNode.getChildNodes();
			for(int i = 0; i < children.getLength(); i++) {
				final Node childNode = children.item(i);
				if(childNode.getNodeType() == Node.ELEMENT_NODE) {
					if(childNode.getLocalName().equals("id")) {
						messageId = childNode.getAttributes().getNamedItem("extension").getNodeValue();
						break;
					}
				}
			}
		}
		
		// messageId stays "Unknown" when no id element was found.
		final String fileName = getDateFormat().format(new Date(System.currentTimeMillis())) + "-id-" + messageId + "-Request.xml";
		writeMessage(soapPart, fileName);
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
