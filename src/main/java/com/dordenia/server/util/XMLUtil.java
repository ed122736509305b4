package com.dordenia.server.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parsing and printing of the XML the gateways exchange.
 */
public class XMLUtil {

    private XMLUtil() {
    }

    /**
     * Parses XML text into a namespace aware document. The gateway messages carry no DOCTYPE, so
     * text with one is refused, and no entity or DTD it names is read.
     */
    public static Document parseXML(String xml) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Writes the node (a whole document such as a SOAP part, or one element) indented, as UTF-8.
     * The stream is left open. A node that cannot be written throws IllegalStateException.
     */
    public static void prettyPrint(Node node, OutputStream out) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(node), new StreamResult(out));
            out.flush();
        }
        catch (TransformerException e) {
            throw new IllegalStateException("Unable to print XML", e);
        }
        catch (IOException e) {
            throw new IllegalStateException("Unable to print XML", e);
        }
    }
}
