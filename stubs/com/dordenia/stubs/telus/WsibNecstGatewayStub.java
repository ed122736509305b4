// Stands in for the Emergis NeCST gateway of WSIB (Ontario Workplace Safety and Insurance Board)
// that the WSIB gateway (com.dordenia.server.gateway.telus.wsib) calls with SAAJ: one SOAP
// endpoint on localhost (JDK HTTP server + SAAJ) taking usip3 requests whose necst element holds
// the HL7 message as text, and answering usip3Response with the HL7 reply as text in results.
// Not the real adjudicator: a submitted invoice (FICR_IN600201) is accepted (MCCI_IN000004, AA)
// and queued; each poll (MCCI_IN100001) or poll next (MCCI_IN100004) hands out one queued invoice
// as an adjudication result (FICR_IN610601) with every line adjudicated at its submitted amount,
// or an accept acknowledgement when nothing is waiting; a nullify (FICR_IN620201) takes the
// invoice off the queue and is confirmed (FICR_IN630201, AA); poll stop (MCCI_IN100003) is
// acknowledged. Start with
//   java -cp <classes>:<dependency jars> com.dordenia.stubs.telus.WsibNecstGatewayStub [port]
// (port 8182 by default); the address to configure is printed.
package com.dordenia.stubs.telus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WsibNecstGatewayStub {

	private static final String HL7 = "urn:hl7-org:v3";
	private static final String NECST = "http://necst.emergis.com/message/";
	private static final String ROOT = "2.16.840.1.113883.4.3.57";

	/** A submitted invoice line as read from the request. */
	private static class Line {
		String id, code, quantity, unitPrice, netAmount;
	}

	/** A submitted invoice waiting to be handed out by a poll. */
	private static class Invoice {
		String number, claimId, amount;
		List<Line> lines = new ArrayList<Line>();
	}

	private final LinkedList<Invoice> waiting = new LinkedList<Invoice>();
	private int references = 5000000;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8182;
		final WsibNecstGatewayStub stub = new WsibNecstGatewayStub();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/wsib", exchange -> stub.handle(exchange));
		server.start();
		System.out.println("WSIB (Emergis NeCST) stand-in ready");
		System.out.println("com.dordenia.server.gateway.telus.wsib.url=http://localhost:" + port + "/wsib");
	}

	private void handle(HttpExchange exchange) {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			MimeHeaders headers = new MimeHeaders();
			headers.addHeader("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
			SOAPMessage request;
			try (InputStream in = exchange.getRequestBody()) {
				request = MessageFactory.newInstance().createMessage(headers, in);
			}
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			String necst = childText(firstElement(request.getSOAPBody()), "necst");
			Document hl7 = parse(necst);
			String answer = answer(hl7.getDocumentElement());
			System.out.println("WSIB stub: SOAPAction " + action + ", " + interaction(hl7.getDocumentElement()) + " -> "
					+ interaction(parse(answer).getDocumentElement()));

			SOAPMessage response = MessageFactory.newInstance().createMessage();
			SOAPElement usip3Response = response.getSOAPBody().addChildElement("usip3Response", "soapsdk4", NECST);
			usip3Response.addChildElement("results").addTextNode(answer);
			response.saveChanges();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.writeTo(out);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, out.size());
			try (OutputStream os = exchange.getResponseBody()) {
				out.writeTo(os);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private synchronized String answer(Element message) throws Exception {
		String interaction = interaction(message);
		String messageId = attr(child(message, "id"), "extension");
		if ("FICR_IN600201".equals(interaction)) {
			Invoice invoice = readInvoice(message);
			waiting.add(invoice);
			System.out.println("WSIB stub: invoice " + invoice.number + " (" + invoice.lines.size() + " lines, "
					+ invoice.amount + ") queued for the next poll");
			return acknowledgement("MCCI_IN000004", messageId, "AA");
		} else if ("FICR_IN620201".equals(interaction)) {
			String number = attr(child(path(message, "controlActProcess", "subject", "cancelInvoiceRequest"), "id"), "extension");
			for (Iterator<Invoice> i = waiting.iterator(); i.hasNext();) {
				if (i.next().number.equals(number)) {
					i.remove();
				}
			}
			System.out.println("WSIB stub: invoice " + number + " nullified");
			return acknowledgement("FICR_IN630201", messageId, "AA");
		} else if ("MCCI_IN100001".equals(interaction) || "MCCI_IN100004".equals(interaction)) {
			if (waiting.isEmpty()) {
				return acknowledgement("MCCI_IN000004", messageId, "AA");
			}
			return adjudication(messageId, waiting.removeFirst());
		} else if ("MCCI_IN100003".equals(interaction)) {
			return acknowledgement("MCCI_IN000004", messageId, "AA");
		}
		return acknowledgement("MCCI_IN000004", messageId, "AE");
	}

	private Invoice readInvoice(Element message) {
		Element request = path(message, "controlActProcess", "subject", "invoiceAdjudicationRequest");
		Invoice invoice = new Invoice();
		invoice.number = attr(child(request, "id"), "extension");
		invoice.amount = attr(child(request, "amt"), "value");
		Element order = path(request, "reasonOf", "justifiedInvoiceElementOrder");
		for (Element component : children(order, "component")) {
			Element detail = child(component, "InvoiceElementDetail");
			Line line = new Line();
			line.id = attr(child(detail, "id"), "extension");
			line.code = attr(child(detail, "code"), "code");
			line.quantity = attr(child(child(detail, "unitQuantity"), "numerator"), "value");
			line.unitPrice = attr(child(child(detail, "unitPriceAmt"), "numerator"), "value");
			line.netAmount = attr(child(detail, "netAmt"), "value");
			invoice.lines.add(line);
		}
		invoice.claimId = attr(child(path(order, "coverage", "coveringCoverageEvent", "beneficiary", "coveredParty"), "id"),
				"extension");
		return invoice;
	}

	private String acknowledgement(String interaction, String targetMessageId, String typeCode) throws Exception {
		Document doc = newDocument();
		Element root = header(doc, interaction);
		Element ack = add(root, "acknowledgement");
		add(ack, "typeCode").setAttribute("code", typeCode);
		add(add(ack, "targetMessage"), "id").setAttribute("extension", targetMessageId);
		if (!"AA".equals(typeCode)) {
			add(add(add(ack, "acknowledgementAnnotation"), "text"), "reference")
					.setAttribute("value", "Unknown interaction");
		}
		return write(doc);
	}

	private String adjudication(String targetMessageId, Invoice invoice) throws Exception {
		Document doc = newDocument();
		Element root = header(doc, "FICR_IN610601");
		Element ack = add(root, "acknowledgement");
		add(ack, "typeCode").setAttribute("code", "AA");
		add(add(ack, "targetMessage"), "id").setAttribute("extension", targetMessageId);
		Element results = add(add(add(root, "controlActProcess"), "subject"), "invoiceAdjudicationResults");
		Element amt = add(results, "amt");
		amt.setAttribute("currency", "CAD");
		amt.setAttribute("value", invoice.amount);
		Element element = add(add(results, "reasonOf"), "justifiedInvoiceElement");
		id(element, invoice.number);
		add(element, "statusCode").setAttribute("code", "completed");
		add(add(element, "author"), "time").setAttribute("value", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		for (Line line : invoice.lines) {
			Element detail = add(add(element, "component"), "AdjudicatedInvoiceElementDetail");
			id(detail, line.id);
			add(detail, "code").setAttribute("code", line.code);
			add(add(detail, "unitQuantity"), "numerator").setAttribute("value", line.quantity);
			add(add(detail, "unitPriceAmt"), "numerator").setAttribute("value", line.unitPrice);
			Element netAmt = add(detail, "netAmt");
			netAmt.setAttribute("currency", "CAD");
			netAmt.setAttribute("value", line.netAmount);
			adjustment(detail);
		}
		Element coveredParty = add(add(add(add(element, "coverage"), "coveringCoverageEvent"), "beneficiary"), "coveredParty");
		id(coveredParty, invoice.claimId);
		adjustment(element);
		System.out.println("WSIB stub: invoice " + invoice.number + " handed out as adjudicated at " + invoice.amount);
		return write(doc);
	}

	private void adjustment(Element parent) {
		Element event = add(add(parent, "outcomeOf"), "priorInvoiceAdjustmentEvent");
		id(event, String.valueOf(++references));
		add(event, "code").setAttribute("code", "AS");
	}

	private Element header(Document doc, String interaction) {
		Element root = doc.createElementNS(HL7, interaction);
		doc.appendChild(root);
		id(root, UUID.randomUUID().toString());
		add(root, "creationTime").setAttribute("value", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		Element interactionId = add(root, "interactionId");
		interactionId.setAttribute("extension", interaction);
		interactionId.setAttribute("root", ROOT);
		return root;
	}

	private static void id(Element parent, String extension) {
		if (parent == null) {
			return;
		}
		Element id = add(parent, "id");
		if (extension != null) {
			id.setAttribute("extension", extension);
		}
		id.setAttribute("root", ROOT);
	}

	private static Element add(Element parent, String name) {
		Element e = parent.getOwnerDocument().createElementNS(HL7, name);
		parent.appendChild(e);
		return e;
	}

	private static Document newDocument() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().newDocument();
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private static String write(Document doc) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}

	private static String interaction(Element message) {
		return attr(child(message, "interactionId"), "extension");
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? null : e.getTextContent();
	}

	/** first child element with the local name, whatever its namespace */
	private static Element child(Element parent, String name) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(localName(n))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent != null) {
			NodeList nodes = parent.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element && name.equals(localName(nodes.item(i)))) {
					list.add((Element) nodes.item(i));
				}
			}
		}
		return list;
	}

	private static Element path(Element parent, String... names) {
		Element e = parent;
		for (String name : names) {
			e = child(e, name);
		}
		return e;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst(".*:", "");
	}

	private static String attr(Element e, String name) {
		return e == null ? "" : e.getAttribute(name);
	}
}
