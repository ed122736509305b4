/*
 * Base for WSIB SOAP message builders: buildSoapMessage creates an empty message from the
 * inherited factory, lets the subclass fill it through buildMessage, then saves changes before
 * returning it. Helpers build id elements whose root joins a fixed dotted prefix with the
 * adapter's submitter id, keep one creation time per builder, and serialize an element to a
 * string.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.server.util.AbstractSOAPMessageBuilder;

import java.io.StringWriter;
import java.util.Date;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/*
 * Base class for WSIB SOAP body builders
 */
public abstract class WsibSOAPMessageBuilder extends AbstractSOAPMessageBuilder {

	private Date creationTime;
	/**
	 * Must be set through the one-argument constructor before getProviderId or getRootOID is used;
	 * otherwise those calls throw NullPointerException.
	 */
	protected InvoicePrintAdapter adapter;

	public WsibSOAPMessageBuilder() {
	}

	public WsibSOAPMessageBuilder(InvoicePrintAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final SOAPMessage buildSoapMessage() throws Exception {
		SOAPMessage message = getMessageFactory().createMessage();
		buildMessage(message);
		// saveChanges runs after the subclass has filled the message so the message reflects its
		// final content.
		message.saveChanges();
		return message;
	}

	protected abstract void buildMessage(SOAPMessage message) throws Exception;

	protected String getProviderId() {
		return adapter.getEAgentSubmitterExternalID();
	}

	protected String getRootOID() {
		// The submitter external id is appended to the fixed prefix; an id of 123 gives the prefix
		// followed directly by 123.
		return "2.16.840.1.113883.4.3.57." + getProviderId();
	}

	protected SOAPElement createID(String extension) throws Exception {
		return createID(extension, getRootOID());
	}

	protected SOAPElement createID(String extension, String root) throws Exception {

		SOAPElement id = getSoapFactory().createElement("id");

		id.addAttribute(createName("extension"), extension);
		id.addAttribute(createName("root"), root);

		return id;
	}

	protected Date getCreationTime() {
		// Set lazily on first use and then reused, so every timestamp taken from one builder
		// agrees.
		if (creationTime == null) {
			creationTime = new Date();
		}
		return creationTime;
	}

	protected static String serialize(SOAPElement element) throws Exception {

		TransformerFactory tf = TransformerFactory.newInstance();
		// A default Transformer copies the element unchanged into the string.
		Transformer trans = tf.newTransformer();

		StringWriter sw = new StringWriter();
		trans.transform(new DOMSource(element), new StreamResult(sw));
		return sw.toString();
	}

}
