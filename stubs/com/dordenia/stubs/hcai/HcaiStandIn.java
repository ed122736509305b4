// Stands in for the outside HCAI NeCST web service ({http://tempuri.org/}Service, operations
// SendNeCSTMessage, GetFacilityInfo and GetInsurerList), which cannot be had: a plain SOAP endpoint on
// localhost for trying the program.
package com.dordenia.stubs.hcai;

import com.dordenia.server.gateway.hcai.generated.hcai.Facilities;
import com.dordenia.server.gateway.hcai.generated.hcai.InsurerList;
import com.dordenia.server.gateway.hcai.service.FaultExceptionDetail;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessageResponse;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.BindingType;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.Addressing;
import javax.xml.ws.soap.SOAPBinding;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Serves the WSHttpBinding_IService port on http://localhost:PORT/hcai/Service.svc, described by
 * the WSDL shipped in com/dordenia/server/gateway/hcai/wsdl/Service.wsdl and served at ...?wsdl
 * with this address. Every SOAP message in and out is printed.
 * <p>
 * Each NeCST message is answered from what it carries, as HCAI would:
 * <ul>
 * <li>FICR_IN600204UV02 (an OCF21B/OCF21C invoice) or FICR_IN300204UV02 (an OCF18/OCF23
 * estimate): an accepting FICR_IN610204UV02 acknowledgement naming the submitted document's
 * sequence number and a new HCAI document number. The document is kept for an adjuster
 * response.</li>
 * <li>MCCI_IN102001 (a poll for adjuster responses): the adjuster response of the oldest kept
 * document not yet acknowledged, approving every submitted line in full (FICR_IN610304UV02 for
 * an invoice, FICR_IN310304UV02 for an estimate), or MCCI_IN000002UV01 when none waits.</li>
 * <li>MCCI_IN000002UV01 (an acknowledgement of an adjuster response): the document it names is
 * dropped, and an accepting MCCI_IN000002UV01 is returned.</li>
 * </ul>
 * Anything else is answered with a FaultExceptionDetail fault. Documents are kept in memory only.
 * <p>
 * GetFacilityInfo answers the Facilities document kept for the signing-on user name (the
 * WS-Security UsernameToken) in hcai-registry.xml beside this class, GetInsurerList that file's
 * InsurerList; a user name not in the file gets a fault.
 * <p>
 * Usage: HcaiStandIn [port] (default 8091).
 */
@WebService(endpointInterface = "com.dordenia.server.gateway.hcai.service.IService",
    targetNamespace = "http://tempuri.org/", serviceName = "Service", portName = "WSHttpBinding_IService")
@BindingType(SOAPBinding.SOAP12HTTP_BINDING)
@Addressing(enabled = true, required = false)
public class HcaiStandIn implements IService
{
    private static final String HL7 = "urn:hl7-org:v3";
    private static final String WSDL = "/com/dordenia/server/gateway/hcai/wsdl/Service.wsdl";
    private static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    private static final String USER = "hcai.user";

    /** A document submitted earlier, waiting for its adjuster response to be acknowledged. */
    private static class Submitted
    {
        String interaction;
        String form;
        String sequenceNumber;
        String hcaiDocumentNumber;
        String total;
        /** Group label to its lines, each line {id, amount}, in submitted order. */
        Map<String, List<String[]>> groups = new LinkedHashMap<String, List<String[]>>();
    }

    private final List<Submitted> mWaiting = new ArrayList<Submitted>();
    private int mNextDocumentNumber = 1;
    private final Element mRegistry = parse(new InputSource(HcaiStandIn.class.getResource("hcai-registry.xml").toString()));

    @Resource
    private WebServiceContext mContext;

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        String address = "http://localhost:" + port + "/hcai/Service.svc";
        URL wsdl = HcaiStandIn.class.getResource(WSDL);
        Endpoint endpoint = Endpoint.create(new HcaiStandIn());
        List<Source> metadata = new ArrayList<Source>();
        metadata.add(new StreamSource(wsdl.openStream(), wsdl.toExternalForm()));
        endpoint.setMetadata(metadata);
        List<Handler> chain = new ArrayList<Handler>();
        chain.add(new PrintingHandler());
        endpoint.getBinding().setHandlerChain(chain);
        endpoint.publish(address);
        System.out.println("HCAI stand-in at " + address + "?wsdl");
    }

    @Override
    public synchronized SendNeCSTMessageResponse.SendNeCSTMessageResult sendNeCSTMessage(SendNeCSTMessage.NeCSTXml neCSTXml)
        throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage
    {
        Object any = neCSTXml == null ? null : neCSTXml.getAny();
        if (!(any instanceof Element))
        {
            throw fault("100", "The NeCST message is empty");
        }
        Element message = (Element) any;
        String interaction = message.getLocalName();
        String reply;
        if ("FICR_IN600204UV02".equals(interaction) || "FICR_IN300204UV02".equals(interaction))
        {
            reply = submit(message, interaction);
        }
        else if ("MCCI_IN102001".equals(interaction))
        {
            // A poll gets the oldest kept document's response at once, from one queue shared by
            // every user name. The real service answers only once an insurer's adjuster has acted,
            // and only with the documents of the polling facility.
            reply = mWaiting.isEmpty() ? acknowledge(null) : adjusterResponse(mWaiting.get(0));
        }
        else if ("MCCI_IN000002UV01".equals(interaction))
        {
            String documentNumber = attribute(first(first(first(message, "acknowledgement"), "targetMessage"), "id"), "extension");
            for (Submitted document : mWaiting)
            {
                if (document.hcaiDocumentNumber.equals(documentNumber))
                {
                    mWaiting.remove(document);
                    System.out.println("adjuster response for " + documentNumber + " acknowledged");
                    break;
                }
            }
            reply = acknowledge(documentNumber);
        }
        else
        {
            throw fault("101", "Unsupported NeCST message " + interaction);
        }
        SendNeCSTMessageResponse.SendNeCSTMessageResult result = new SendNeCSTMessageResponse.SendNeCSTMessageResult();
        result.setAny(parse(new InputSource(new StringReader(reply))));
        return result;
    }

    @Override
    public Facilities getFacilityInfo() throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage
    {
        return (Facilities) unmarshal(first(user(), "Facilities"));
    }

    @Override
    public InsurerList getInsurerList() throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage
    {
        user();
        return (InsurerList) unmarshal(first(mRegistry, "InsurerList"));
    }

    /** The registry entry of the signing-on user name. */
    private Element user() throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage
    {
        // Only the UsernameToken user name picks the registry entry; its password is never read,
        // so any password passes for a listed name, whereas the real HCAI service authenticates
        // the sign-on before answering.
        String name = (String) mContext.getMessageContext().get(USER);
        for (Element user : children(mRegistry, "user"))
        {
            if (user.getAttribute("name").equals(name))
            {
                System.out.println("registry query of " + name);
                return user;
            }
        }
        throw fault("102", "Unknown user " + name);
    }

    private static Object unmarshal(Element document)
    {
        try
        {
            return JAXBContext.newInstance(Facilities.class, InsurerList.class).createUnmarshaller().unmarshal(document);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the submitted document and accepts it. */
    private String submit(Element message, String interaction)
    {
        Submitted document = new Submitted();
        document.interaction = interaction;
        Element paymentRequest = first(first(first(message, "controlActProcess"), "subject"), "paymentRequest");
        document.sequenceNumber = attribute(first(paymentRequest, "id"), "extension");
        document.total = attribute(first(paymentRequest, "amt"), "value");
        for (String form : new String[] { "OCF21B", "OCF21C", "OCF18", "OCF23" })
        {
            if (message.getElementsByTagNameNS(HL7, form).getLength() > 0)
            {
                document.form = form;
            }
        }
        collectGroups(first(first(paymentRequest, "reasonOf"), "invoiceElementGroup"), document.groups);
        document.hcaiDocumentNumber = String.format("HCAI%07d", mNextDocumentNumber++);
        mWaiting.add(document);
        System.out.println(interaction + " " + document.form + " sequence number " + document.sequenceNumber
            + " total " + document.total + " accepted as " + document.hcaiDocumentNumber + ", lines " + describe(document.groups));
        return "<FICR_IN610204UV02 xmlns=\"urn:hl7-org:v3\">" + acknowledgement("AA", document) + "</FICR_IN610204UV02>";
    }

    /**
     * Collects the lines of the labelled goods and services groups: the details directly in the
     * group, and the summary detail of each Session group (not its SessionData procedures).
     */
    private static void collectGroups(Element group, Map<String, List<String[]>> groups)
    {
        for (Element component : children(group, "component"))
        {
            Element inner = first(component, "invoiceElementGroup");
            String label = attribute(first(inner, "id"), "extension");
            if (label != null && label.endsWith("GoodsAndServices") || "PAFReimbursableFees".equals(label))
            {
                List<String[]> lines = new ArrayList<String[]>();
                collectLines(inner, lines);
                groups.put(label, lines);
                collectGroups(inner, groups);
            }
        }
    }

    private static void collectLines(Element group, List<String[]> lines)
    {
        for (Element component : children(group, "component"))
        {
            Element detail = first(component, "invoiceElementDetail");
            Element inner = first(component, "invoiceElementGroup");
            if (detail != null)
            {
                lines.add(new String[] { attribute(first(detail, "id"), "extension"), attribute(first(detail, "netAmt"), "value") });
            }
            else if ("Session".equals(attribute(first(inner, "id"), "extension")))
            {
                collectLines(inner, lines);
            }
        }
    }

    /** The adjuster response approving every line of the document in full. */
    private String adjusterResponse(Submitted document)
    {
        // Every line is approved at its submitted amount, so approved totals always equal
        // submitted ones. A real adjuster response can also reduce or deny lines.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        StringBuilder xml = new StringBuilder();
        boolean invoice = "FICR_IN600204UV02".equals(document.interaction);
        String root = invoice ? "FICR_IN610304UV02" : "FICR_IN310304UV02";
        xml.append('<').append(root).append(" xmlns=\"urn:hl7-org:v3\">");
        xml.append(acknowledgement("AA", document));
        xml.append("<controlActProcess><subject><paymentIntent><reasonOf>");
        if (invoice)
        {
            // The invoice response carries a summary group and the adjudicated invoice group,
            // whose id root ends in 3.30.3.
            xml.append("<adjudicatedInvoiceElementGroup><id root=\"2.16.840.1.113883.3.30.1\" extension=\"")
                .append(document.hcaiDocumentNumber).append("\"/><netAmt value=\"").append(document.total)
                .append("\" currency=\"CAD\"/></adjudicatedInvoiceElementGroup>");
            xml.append("<adjudicatedInvoiceElementGroup><id root=\"2.16.840.1.113883.3.30.3\" extension=\"")
                .append(document.form).append("\"/><netAmt value=\"").append(document.total).append("\" currency=\"CAD\"/>");
            xml.append("<component><adjudicatedInvoiceElementDetail><code code=\"").append(document.form).append("\">")
                .append(qualifier("Document_Status", "Approved")).append(qualifier("ClaimFormReceived", "Yes"))
                .append(qualifier("ClaimFormReceivedDate", today)).append("</code><netAmt value=\"").append(document.total)
                .append("\" currency=\"CAD\"/></adjudicatedInvoiceElementDetail></component>");
            for (Map.Entry<String, List<String[]>> group : document.groups.entrySet())
            {
                xml.append("<component>").append(group(group.getKey(), group.getValue())).append("</component>");
            }
            xml.append("</adjudicatedInvoiceElementGroup>");
        }
        else
        {
            boolean paf = "OCF23".equals(document.form);
            xml.append("<adjudicatedInvoiceElementGroup><id root=\"2.16.840.1.113883.3.30.3\" extension=\"")
                .append(document.form).append("\"/><netAmt value=\"").append(document.total).append("\" currency=\"CAD\"/>");
            xml.append("<component><adjudicatedInvoiceElementDetail><code code=\"").append(document.form).append("\">")
                .append(qualifier("Document_Status", paf ? "Responded" : "Approved"))
                .append("</code><netAmt value=\"").append(document.total)
                .append("\" currency=\"CAD\"/></adjudicatedInvoiceElementDetail></component>");
            double linesTotal = 0;
            StringBuilder proposed = new StringBuilder();
            for (Map.Entry<String, List<String[]>> group : document.groups.entrySet())
            {
                for (String[] line : group.getValue())
                {
                    linesTotal += line[1] == null ? 0 : Double.parseDouble(line[1]);
                }
                if ("ProposedGoodsAndServices".equals(group.getKey()))
                {
                    continue;
                }
                String component = "<component>" + group(group.getKey(), group.getValue()) + "</component>";
                if (paf && "OtherGoodsAndServices".equals(group.getKey()))
                {
                    xml.append(component);
                }
                else
                {
                    proposed.append(component);
                }
            }
            if (proposed.length() > 0)
            {
                xml.append("<component><adjudicatedInvoiceElementGroup><id root=\"2.16.840.1.113883.3.30.3\" ")
                    .append("extension=\"ProposedGoodsAndServices\"/><netAmt value=\"").append(document.total)
                    .append("\" currency=\"CAD\"/>").append(proposed).append("</adjudicatedInvoiceElementGroup></component>");
            }
            if (paf)
            {
                // The pre-approved framework amount is what the lines do not account for.
                double preApproved = Math.max(0, Double.parseDouble(document.total) - linesTotal);
                xml.append("<component><adjudicatedInvoiceElementGroup><id root=\"2.16.840.1.113883.3.30.3\" ")
                    .append("extension=\"PreApproved\"/><netAmt value=\"").append(String.format("%.2f", preApproved))
                    .append("\" currency=\"CAD\"/></adjudicatedInvoiceElementGroup></component>");
            }
            xml.append("</adjudicatedInvoiceElementGroup>");
        }
        xml.append("</reasonOf></paymentIntent></subject></controlActProcess>");
        xml.append("</").append(root).append('>');
        System.out.println("adjuster response for " + document.hcaiDocumentNumber + " (" + document.form
            + " sequence number " + document.sequenceNumber + "): everything approved");
        return xml.toString();
    }

    private static String group(String label, List<String[]> lines)
    {
        StringBuilder xml = new StringBuilder();
        double total = 0;
        for (String[] line : lines)
        {
            String amount = line[1] == null ? "0.00" : line[1];
            total += Double.parseDouble(amount);
            xml.append("<component><adjudicatedInvoiceElementDetail><id root=\"2.16.840.1.113883.3.30.3\" extension=\"")
                .append(line[0]).append("\"/><code code=\"Approved\"/><netAmt value=\"").append(amount)
                .append("\" currency=\"CAD\"/><outcomeOf><adjudicationResult/></outcomeOf></adjudicatedInvoiceElementDetail></component>");
        }
        return "<adjudicatedInvoiceElementGroup><id root=\"2.16.840.1.113883.3.30.3\" extension=\"" + label
            + "\"/><netAmt value=\"" + String.format("%.2f", total) + "\" currency=\"CAD\"/>" + xml
            + "</adjudicatedInvoiceElementGroup>";
    }

    private static String qualifier(String name, String value)
    {
        return "<qualifier><name code=\"" + name + "\"/><value code=\"" + value + "\"/></qualifier>";
    }

    /** Names the document by its sequence number; the detail carries the HCAI document number. */
    private static String acknowledgement(String typeCode, Submitted document)
    {
        return "<acknowledgement><typeCode code=\"" + typeCode + "\"/><targetMessage><id root=\"2.16.840.1.113883.3.30.3\" extension=\""
            + document.sequenceNumber + "\"/></targetMessage><acknowledgementDetail><text>" + document.hcaiDocumentNumber
            + "</text><location>HCAI_Document_Number</location></acknowledgementDetail></acknowledgement>";
    }

    /** An accepting MCCI_IN000002UV01, naming the acknowledged document when there is one. */
    private static String acknowledge(String documentNumber)
    {
        return "<MCCI_IN000002UV01 xmlns=\"urn:hl7-org:v3\" ITSVersion=\"XML_1.0\"><id root=\"2.16.840.1.113883.3.30.1.1\"/>"
            + "<creationTime value=\"" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "\"/>"
            + "<interactionId root=\"2.16.840.1.113883.3.30\" extension=\"MCCI_IN000002\"/>"
            + "<processingCode code=\"P\"/><processingModeCode code=\"P\"/><acceptAckCode code=\"NE\"/>"
            + "<sender><device><id root=\"2.16.840.1.113883.3.30.1.1\"/></device></sender>"
            + (documentNumber == null ? "" : "<acknowledgement><typeCode code=\"AA\"/><targetMessage><id root=\"2.16.840.1.113883.3.30.1.1\" extension=\""
                + documentNumber + "\"/></targetMessage></acknowledgement>")
            + "</MCCI_IN000002UV01>";
    }

    private static String describe(Map<String, List<String[]>> groups)
    {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String[]>> group : groups.entrySet())
        {
            text.append(group.getKey()).append('[');
            for (String[] line : group.getValue())
            {
                text.append(' ').append(line[0]).append('=').append(line[1]);
            }
            text.append(" ] ");
        }
        return text.toString();
    }

    private static IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage fault(String code, String text)
    {
        System.out.println("fault " + code + " " + text);
        FaultExceptionDetail detail = new FaultExceptionDetail();
        detail.setErrorCode(code);
        detail.setErrorMessage(text);
        return new IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage(text, detail);
    }

    private static Element parse(InputSource xml)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(xml).getDocumentElement();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static List<Element> children(Element parent, String localName)
    {
        List<Element> found = new ArrayList<Element>();
        if (parent != null)
        {
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
            {
                if (node instanceof Element && localName.equals(node.getLocalName()))
                {
                    found.add((Element) node);
                }
            }
        }
        return found;
    }

    private static Element first(Element parent, String localName)
    {
        List<Element> found = children(parent, localName);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String attribute(Element element, String name)
    {
        return element == null || !element.hasAttribute(name) ? null : element.getAttribute(name);
    }

    /**
     * Prints each SOAP message, in and out, on one line; declares the WS-Security header understood
     * and hands the user name of an incoming one to the service.
     */
    private static class PrintingHandler implements SOAPHandler<SOAPMessageContext>
    {
        @Override
        public boolean handleMessage(SOAPMessageContext context)
        {
            print(context, "");
            if (!Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)))
            {
                NodeList user = context.getMessage().getSOAPPart().getElementsByTagNameNS(WSSE, "Username");
                context.put(USER, user.getLength() == 0 ? null : user.item(0).getTextContent());
                context.setScope(USER, MessageContext.Scope.APPLICATION);
            }
            return true;
        }

        @Override
        public boolean handleFault(SOAPMessageContext context)
        {
            print(context, " FAULT");
            return true;
        }

        private static void print(SOAPMessageContext context, String kind)
        {
            boolean outbound = Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY));
            try
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                context.getMessage().writeTo(out);
                System.out.println((outbound ? "SENT" : "RECEIVED") + kind + " " + out.toString("UTF-8").replaceAll("\\r?\\n\\s*", "")
                    .replaceAll("(<(?:[\\w.-]+:)?Password\\b[^>]*>)[^<]*", "$1****"));
            }
            catch (Exception e)
            {
                System.out.println("cannot print message: " + e);
            }
        }

        @Override
        public void close(MessageContext context)
        {
        }

        @Override
        public Set<QName> getHeaders()
        {
            Set<QName> headers = new HashSet<QName>();
            headers.add(new QName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security"));
            return Collections.unmodifiableSet(headers);
        }
    }
}
