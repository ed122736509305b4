package com.dordenia.server.util;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The identifiers (OIDs) and addresses the clinic server quotes in e-claim messages, read from an
 * XML document in which each value is the text of an element named after its key, e.g.
 * &lt;comp_OID&gt;...&lt;/comp_OID&gt;.
 */
public class OIDRegistry {

    private final Document mDocument;

    /**
     * Reads the whole document at once. A document that cannot be read throws
     * IllegalStateException.
     */
    public OIDRegistry(InputSource source) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            mDocument = builder.parse(source);
        }
        catch (ParserConfigurationException e) {
            throw new IllegalStateException("Unable to read OID registry " + source.getSystemId(), e);
        }
        catch (SAXException e) {
            throw new IllegalStateException("Unable to read OID registry " + source.getSystemId(), e);
        }
        catch (IOException e) {
            throw new IllegalStateException("Unable to read OID registry " + source.getSystemId(), e);
        }
    }

    /**
     * @return the trimmed text of the first element named key, or null if there is none
     */
    public String getValue(String key) {
        NodeList nodes = mDocument.getElementsByTagName(key);
        if (nodes.getLength() == 0) {
            return null;
        }
        Node node = nodes.item(0);
        return node.getTextContent().trim();
    }
}
