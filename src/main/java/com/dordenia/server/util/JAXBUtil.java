package com.dordenia.server.util;

import java.io.OutputStream;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static JAXB helpers that rethrow every checked JAXB or parser exception as a RuntimeException.
 */
public class JAXBUtil {
    /**
     * Created on first use by getDocumentBuilderFactory and shared after that.
     */
    private static DocumentBuilderFactory dbf;

    protected JAXBUtil() {
    }

    /**
     * Creates an instance of {@link JAXBElement JAXBElement<Y>} using the constructor
     * {@link JAXBElement#JAXBElement(QName, Class, Object) JAXBElement<Y>(QName, Class, Y)}.
     *
     * @param qname the qualified name
     * @param type the object type of the {@link JAXBElement}
     * @param object the object to be returned by {@link JAXBElement#getValue()}
     *
     * @return a {@link JAXBElement}
     */
    public static <Y> JAXBElement<Y> createJAXBElement(
        final QName qname,
        final Class<Y> type,
        final Y object) {

        JAXBElement<Y> jaxb = new JAXBElement<Y>(qname, type, object);

        return jaxb;
    }

    /**
     * Creates an instance of {@link JAXBElement JAXBElement<Y>} using the constructor
     * {@link JAXBElement#JAXBElement(QName, Class, Object) JAXBElement<Y>(QName, Class, Y)} and method
     * {@link JAXBElement#setNil(boolean) setNil(boolean)}.
     *
     * @param qname the qualified name
     * @param type the object type of the {@link JAXBElement}
     * @param object the object to be returned by {@link JAXBElement#getValue()}
     * @param isNil the nil flag of the element
     *
     * @return a {@link JAXBElement}
     */
    public static <Y> JAXBElement<Y> createJAXBElement(
        final QName qname,
        final Class<Y> type,
        final Y object,
        final boolean isNil) {

        JAXBElement<Y> jaxb = new JAXBElement<Y>(qname, type, object);
        // A nil element is marshalled with xsi:nil="true".
        jaxb.setNil(isNil);

        return jaxb;
    }

    /**
     * Creates and returns an instance of {@link JAXBElement JAXBElement<Y>}.
     *
     * @param namespaceURI to be used for the local {@link QName}
     * @param localPart to be used for the local {@link QName}
     * @param type the object type of the {@link JAXBElement}
     * @param object the instance of the class <code>type</code>
     * @param isNil the nil flag of the element
     *
     * @return a {@link JAXBElement}
     */
    public static <Y> JAXBElement<Y> createJAXBElement(
        final String namespaceURI,
        final String localPart,
        final Class<Y> type,
        final Y object,
        final boolean isNil) {

        JAXBElement<Y> jaxb =
            new JAXBElement<Y>(
                new QName(namespaceURI, localPart),
                type,
                object);

        jaxb.setNil(isNil);

        return jaxb;
    }

    /**
     * Creates an instance of {@link JAXBElement JAXBElement<Y>} that is not nil.
     *
     * @param namespaceURI to be used for the local {@link QName}
     * @param localPart to be used for the local {@link QName}
     * @param type the object type of the {@link JAXBElement}
     * @param object the object to be returned by {@link JAXBElement#getValue()}
     *
     * @return a {@link JAXBElement}
     */
    public static <Y> JAXBElement<Y> createJAXBElement(
        final String namespaceURI,
        final String localPart,
        final Class<Y> type,
        final Y object) {

        return createJAXBElement(namespaceURI, localPart, type, object, false);
    }

    /**
     * Marshals into a new DOM Document built by the shared namespace-aware factory.
     */
    public static Document marshal(final JAXBContext jaxbContext, Object jaxbElement) {
        Document doc;

        try {
            DocumentBuilder db = JAXBUtil.getDocumentBuilderFactory().newDocumentBuilder();
            doc = db.newDocument();
            Marshaller m = jaxbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m.marshal(jaxbElement, doc);
        }
        catch (JAXBException e) {
            throw new RuntimeException(e);
        }
        catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }
        return doc;
    }

    /**
     * Dumps the given element, formatted, to standard output.
     */
    public static void debug(final JAXBContext jaxbContext, Object jaxbElement) {
        // Writes formatted XML to standard output.
        marshal(jaxbContext, jaxbElement, System.out, true);
    }

    public static void marshal(final JAXBContext jaxbContext, Object jaxbElement, OutputStream os) {
        // Writes the XML unformatted.
        marshal(jaxbContext, jaxbElement, os, false);
    }

    public static void marshal(final JAXBContext jaxbContext, Object jaxbElement, OutputStream os, boolean formatted) {
        try {
            Marshaller m = jaxbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formatted);
            m.marshal(jaxbElement, os);
        }
        catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object unmarshal(final JAXBContext jaxbContext, URL url) {
        Object jaxbElement;
        try {
            Unmarshaller u = jaxbContext.createUnmarshaller();
            //  parse without resolving external entities
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Namespace awareness is required so that JAXB can bind elements by their qualified
            // names.
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature is parser specific. A parser that does not recognize it throws a
            // SAXException, which is rethrown below as a RuntimeException.
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(),
                new InputSource(url.toExternalForm()));
            jaxbElement = u.unmarshal(source);
        }
        catch (JAXBException e) {
            throw new RuntimeException(e);
        }
        catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }
        catch (SAXException e) {
            throw new RuntimeException(e);
        }
        return jaxbElement;
    }

    /**
     * contextPath is a colon-separated list of package names. A new context is built on each call.
     */
    public static JAXBContext getJAXBContext(final String contextPath) {
        try {
            return JAXBContext.newInstance(contextPath);
        }
        catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    public static DocumentBuilderFactory getDocumentBuilderFactory() {
        if (dbf == null) {
            dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps the element namespaces when marshalling into documents
            // from this factory.
            dbf.setNamespaceAware(true);
        }
        return dbf;
    }
}
