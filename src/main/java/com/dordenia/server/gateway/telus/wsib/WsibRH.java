/*
 * Sends one SOAP request to the WSIB endpoint and turns the reply into a gateway response object.
 * getRequestPayload reads the endpoint URL from a system property and gets the SOAP action and the
 * message builder from subclass hooks. It then builds and logs the request, calls the endpoint
 * with a SOAPAction header, and logs and wraps the reply. convertToTarget takes the first element
 * in the SOAP body and parses the text of that element's first child element as an embedded XML
 * document. It dispatches on the extension of that document's interactionId: two fixed extensions
 * go to processAcknowledgement, and any other goes to the processResponse hook.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.GatewaySubmissionResponse.ErrorDetail;
import com.dordenia.remote.gateway.GatewaySubmissionResponse.PaymentStatus;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.hcai.IRequestHandler;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.telus.wsib.handlers.WSIBLoggingHandler;
import com.dordenia.server.util.DOMUtils;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.XMLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Subclasses supply the SOAP action and the builder. Only the two-argument constructor sets
 * adapter, so the one-argument form leaves it null.
 */
public abstract class WsibRH implements IRequestHandler {

	/**
	 * System property holding the endpoint URL; getSoapURL throws PersistenceException with
	 * OTHER_ERROR when it is unset or fails StringUtilities.isValid.
	 */
	private final static String WSIB_ENDPOINT_URL_KEY = "com.dordenia.server.gateway.telus.wsib.url";
	/**
	 * Parsed with Boolean.valueOf, so only a case-insensitive "true" enables file logging; for
	 * example "TRUE" enables it and "yes" leaves it off.
	 */
	private final static String WSIB_FILE_LOGGING_KEY = "com.dordenia.server.gateway.telus.wsib.filelogging.enabled";

	protected InvoicePrintAdapter adapter;

	/**
	 * Receives the request and response messages and every fault caught in this class.
	 */
	protected WSIBLoggingHandler mLoggingHandler;

	public WsibRH(Logger logger) {
		mLoggingHandler = new WSIBLoggingHandler(logger);
	}

	public WsibRH(Logger logger, InvoicePrintAdapter adapter) {
		this.adapter = adapter;
		mLoggingHandler = new WSIBLoggingHandler(logger);
	}

	@Override
	public Package getResponseClassPackage() {
		return null;
	}

	protected String getEAgentName() {
		return EAgentName.TELUS_WSIB.value();
	}

	protected String getSoapURL() throws PersistenceException {

		String soapURL = System.getProperty(WSIB_ENDPOINT_URL_KEY);
		if (!StringUtilities.isValid(soapURL)) {
			mLoggingHandler.handleMessage("WSIB endpoint URL not defined!");
			throw new PersistenceException(new RequestResponse(RequestResponse.OTHER_ERROR,
					"WSIB endpoint URL not defined!"));
		}
		return soapURL;
	}

	protected boolean isFileLoggingEnabled() {
		// Defaults to false when the property is absent or not valid, so file logging is opt-in.
		Boolean fileLoggingEnabled = Boolean.FALSE;
		String loggingEnabledProperty = System.getProperty(WSIB_FILE_LOGGING_KEY);
		if (StringUtilities.isValid(loggingEnabledProperty)) {
			fileLoggingEnabled = Boolean.valueOf(loggingEnabledProperty);
		}
		return fileLoggingEnabled;
	}

	protected abstract String getSoapAction() throws PersistenceException;

	protected abstract WsibSOAPMessageBuilder getSoapMessageBuilder();

	@Override
	public RequestResponse getRequestPayload(IService service)
			throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage, JAXBException,
			DatatypeConfigurationException, ParserConfigurationException, PersistenceException {

		// These three are resolved before the try block, so a missing URL or action reaches the
		// caller as the getter's own PersistenceException rather than being rewrapped by the catch
		// below.
		final String soapURL = getSoapURL();
		final String soapAction = getSoapAction();
		final WsibSOAPMessageBuilder builder = getSoapMessageBuilder();
		// One UUID per call, shared by the request and response log file names so the pair can be
		// matched.
		final String uuid = UUID.randomUUID().toString();
		SOAPConnection soapConnection = null;

		try {

			SOAPMessage soapMessage = builder.buildSoapMessage();
			debug(soapMessage, true);
			if (isFileLoggingEnabled()) {
				logToFile(soapMessage, uuid, true);
			}
			mLoggingHandler.handleMessage(soapMessage, true);

			// Create SOAP Connection
			SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
			soapConnection = soapConnectionFactory.createConnection();

			// Add SOAPAction header to the request
			MimeHeaders headers = soapMessage.getMimeHeaders();
			// The SOAPAction MIME header carries the subclass's action string to the endpoint.
			headers.addHeader("SOAPAction", soapAction);

			// Blocking request-reply call to the configured URL.
			SOAPMessage soapResponse = soapConnection.call(soapMessage, soapURL);

			debug(soapResponse, false);
			if (isFileLoggingEnabled()) {
				logToFile(soapResponse, uuid, false);
			}
			mLoggingHandler.handleMessage(soapResponse, false);

			return new RequestResponse(soapResponse);

		} catch (Exception e) {
			// Any failure in building, debugging, logging or sending is reported to the handler
			// and rethrown as PersistenceException with OTHER_ERROR.
			mLoggingHandler.handleFault(e);
			throw new PersistenceException(new RequestResponse(RequestResponse.OTHER_ERROR, e));
		} finally {
			// The connection is closed on every path; a close failure is only logged, so it never
			// replaces the returned result or the exception already thrown.
			if (soapConnection != null) {
				try {
					soapConnection.close();
				} catch (Exception e) {
					mLoggingHandler.handleFault(e);
				}
			}
		}
	}

	/**
	 * Prints the full message to standard output only when Debug is enabled; the response label
	 * begins with a newline to separate it from the request dump.
	 */
	private void debug(SOAPMessage message, boolean isRequest) throws Exception {
		if (Debug.isEnabled()) {
			System.out.println(isRequest ? "REQUEST:" : "\nRESPONSE:");
			message.writeTo(System.out);
			System.out.println("");
		}
	}

	private void logToFile(SOAPMessage soapMessage, String uuid, boolean isRequest) {
		StringBuilder filename = new StringBuilder("Telus-WSIB-");
		String datePattern = "yyyyMMdd-HHmmss";
		// Name pattern is Telus-WSIB-<yyyyMMdd-HHmmss>-uuid-<uuid>-Request.xml (or -Response.xml)
		// in java.io.tmpdir; the timestamp is taken separately for each file, so only the UUID
		// reliably pairs them.
		filename.append((new SimpleDateFormat(datePattern).format(new Date(System.currentTimeMillis())))).append("-");
		filename.append("uuid-").append(uuid).append("-");
		filename.append((isRequest ? "Request" : "Response")).append(".xml");

		File file = new File(System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + filename);
		Debug.println(file.toString());

		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			soapMessage.writeTo(out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Converts the XML response from the WSIB gateway into a response object
	 */
	@Override
	public final Object convertToTarget(Object unmarshalled) {

		// The cast requires a SOAPMessage; any other type throws ClassCastException.
		SOAPMessage soapResponse = (SOAPMessage) unmarshalled;
		SOAPElement usip3Response = null;

		try {
			SOAPBody soapBody = soapResponse.getSOAPBody();

			// Takes the first child that is a SOAPElement, skipping text nodes such as whitespace
			// between elements.
			for (Iterator<?> i = soapBody.getChildElements(); i.hasNext();) {
				Object o = i.next();
				if (SOAPElement.class.isAssignableFrom(o.getClass())) {
					usip3Response = (SOAPElement) o;
					break;
				}
			}
		} catch (Exception e) {
			// A failure reading the body is logged and swallowed, leaving usip3Response null so
			// the method returns null below.
			mLoggingHandler.handleFault(e);
			e.printStackTrace();
		}

		String xmlResponse = null;
		if (usip3Response != null) {

			// The first element child of the body element holds the real reply as text, an XML
			// document embedded inside the SOAP response.
			for (Iterator<?> i = usip3Response.getChildElements(); i.hasNext();) {
				Object o = i.next();
				if (SOAPElement.class.isAssignableFrom(o.getClass())) {
					SOAPElement resultsElement = (SOAPElement) o;
					xmlResponse = resultsElement.getTextContent();
					break;
				}
			}
		}

		// An absent or empty payload yields null rather than an error.
		if (StringUtilities.isValid(xmlResponse)) {

			Document doc = null;

			try {
				doc = XMLUtil.parseXML(xmlResponse);
			} catch (Exception e) {
				mLoggingHandler.handleFault(e);
				throw new RuntimeException(e);
			}

			Node rootNode = doc.getFirstChild();
			Node interactionId = DOMUtils.getFirstChild(rootNode, "interactionId");
			if (interactionId != null) {
				String extension = DOMUtils.getAttributeValue(interactionId, "extension");
				// Both fixed extensions use the shared acknowledgement parser; any other extension
				// is passed as responseType to processResponse, which returns null here unless a
				// subclass overrides it.
				if ("MCCI_IN000004".equalsIgnoreCase(extension)) {
					return processAcknowledgement(rootNode);
				} else if ("MCCI_IN100005".equalsIgnoreCase(extension)) {
					return processAcknowledgement(rootNode);
				} else {
					return processResponse(rootNode, extension);
				}
			} else {
				// A payload with no interactionId cannot be routed, so it is logged and turned
				// into a RuntimeException.
				mLoggingHandler.handleMessage("Cannot determine the response type!");
				throw new RuntimeException("Cannot determine the response type!");
			}
		} else {
			return null;
		}
	}

	/**
	 * Response identifier comes from the root id extension, request identifier from
	 * acknowledgement/targetMessage/id, the result code from acknowledgement/typeCode, and one
	 * error detail from each reference value under acknowledgementAnnotation/text.
	 */
	protected GatewaySubmissionResponse processAcknowledgement(Node rootNode) {
		GatewaySubmissionResponse gwResponse = new GatewaySubmissionResponse();
		gwResponse.setEAgentName(getEAgentName());

		String requestMessageIdentifier = "";
		String responseMessageIdentifier = "";
		// Defaults to "AR", so a reply without a typeCode is treated as rejected.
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
				// Details are set only when at least one reference was found, so an annotation
				// without references leaves them unset.
				if (errors.size() > 0) {
					gwResponse.setDetails(errors.toArray(new ErrorDetail[0]));
				}
			}
		}
		// Only "AA" marks the submission successful with ACTIVE status; "AR", "AE" and any other
		// code give unsuccessful with REJECTED.
		if ("AA".equals(responseCode)) {
			gwResponse.setSubmissionSuccessful(true);
			gwResponse.setStatus(PaymentStatus.ACTIVE);
		} else if ("AR".equals(responseCode)) {
			gwResponse.setSubmissionSuccessful(false);
			gwResponse.setStatus(PaymentStatus.REJECTED);
		} else if ("AE".equals(responseCode)) {
			gwResponse.setSubmissionSuccessful(false);
			gwResponse.setStatus(PaymentStatus.REJECTED);
		} else {
			gwResponse.setSubmissionSuccessful(false);
			gwResponse.setStatus(PaymentStatus.REJECTED);
		}

		// Both identifiers stay empty strings when their elements are absent.
		gwResponse.setRequestMessageUUID(requestMessageIdentifier);
		gwResponse.setResponseMessageUUID(responseMessageIdentifier);

		return gwResponse;
	}

	/**
	 * To be overriden by subclasses.
	 *
	 * @param rootNode
	 * @param responseType
	 * @return the object as would be returned by response handler
	 */
	protected Object processResponse(Node rootNode, String responseType) {
		return null;
	}

}
