/*
 * Binds the subject element that links the control act to its payload. An optional
 * contextConductionInd comes first, followed by six payment-message elements, each held as a
 * JAXBElement in the urn:hl7-org:v3 namespace. Each JAXBElement carries the element's qualified
 * name along with its value, and the element name must match a declaration known to the JAXB
 * context. The type, typeCode, contextControlCode, id and idref fields are written as attributes.
 * The control act holds one instance of this class through setSubject, and callers read the
 * payload through whichever getter matches the message they expect.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCAI_MT700201.Subject2", propOrder = {
    "contextConductionInd",
    "invoiceAdjudicationRequest",
    "invoiceAdjudicationResults",
    "cancelInvoiceRequest",
    "cancelInvoiceResults",
    "payment",
    "paymentAdviceDetail"
})
public class MCAIMT700201Subject2 {

    // Plain optional element. A null value leaves it out of the output.
    protected BL contextConductionInd;
    // @XmlElementRef means the element's name and type come from a JAXB element declaration, so
    // the JAXBElement's name must match invoiceAdjudicationRequest in urn:hl7-org:v3 for the value
    // to marshal.
    @XmlElementRef(name = "invoiceAdjudicationRequest", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT600499PaymentRequest> invoiceAdjudicationRequest;
    @XmlElementRef(name = "invoiceAdjudicationResults", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT610499PaymentIntent> invoiceAdjudicationResults;
    @XmlElementRef(name = "cancelInvoiceRequest", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT620199PaymentRequest> cancelInvoiceRequest;
    @XmlElementRef(name = "cancelInvoiceResults", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT630199PaymentRequest> cancelInvoiceResults;
    @XmlElementRef(name = "payment", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT700199Payment> payment;
    @XmlElementRef(name = "paymentAdviceDetail", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT710199Payment> paymentAdviceDetail;
    // Whitespace in the value is collapsed on reading, so a value with padding comes back trimmed.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Each entry is one token of a space-separated attribute value.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // Has no collapsing adapter, so this value keeps whatever whitespace the attribute contained.
    @XmlAttribute(name = "contextControlCode")
    protected String contextControlCode;
    // @XmlID key for this subject. idref attributes in the same document that point here resolve
    // to this object.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    public BL getContextConductionInd() {
        return contextConductionInd;
    }

    public void setContextConductionInd(BL value) {
        this.contextConductionInd = value;
    }

    // Returns the wrapper, not the payload. A null result means the element was absent, and
    // otherwise getValue() yields the payment request, which may be null when the wrapper is
    // marked nil.
    public JAXBElement<FICRMT600499PaymentRequest> getInvoiceAdjudicationRequest() {
        return invoiceAdjudicationRequest;
    }

    // The JAXBElement passed in should carry the invoiceAdjudicationRequest name in
    // urn:hl7-org:v3, since that name is what gets written.
    public void setInvoiceAdjudicationRequest(JAXBElement<FICRMT600499PaymentRequest> value) {
        this.invoiceAdjudicationRequest = value;
    }

    public JAXBElement<FICRMT610499PaymentIntent> getInvoiceAdjudicationResults() {
        return invoiceAdjudicationResults;
    }

    public void setInvoiceAdjudicationResults(JAXBElement<FICRMT610499PaymentIntent> value) {
        this.invoiceAdjudicationResults = value;
    }

    public JAXBElement<FICRMT620199PaymentRequest> getCancelInvoiceRequest() {
        return cancelInvoiceRequest;
    }

    public void setCancelInvoiceRequest(JAXBElement<FICRMT620199PaymentRequest> value) {
        this.cancelInvoiceRequest = value;
    }

    public JAXBElement<FICRMT630199PaymentRequest> getCancelInvoiceResults() {
        return cancelInvoiceResults;
    }

    public void setCancelInvoiceResults(JAXBElement<FICRMT630199PaymentRequest> value) {
        this.cancelInvoiceResults = value;
    }

    // Same wrapper pattern as the other payload getters: check for null first, then call
    // getValue().
    public JAXBElement<FICRMT700199Payment> getPayment() {
        return payment;
    }

    public void setPayment(JAXBElement<FICRMT700199Payment> value) {
        this.payment = value;
    }

    public JAXBElement<FICRMT710199Payment> getPaymentAdviceDetail() {
        return paymentAdviceDetail;
    }

    public void setPaymentAdviceDetail(JAXBElement<FICRMT710199Payment> value) {
        this.paymentAdviceDetail = value;
    }

    // The ActRelationship fallback is returned only to Java callers. The null field means no type
    // attribute is marshalled.
    public String getType() {
        if (type == null) {
            return "ActRelationship";
        } else {
            return type;
        }
    }

    public void setType(String value) {
        this.type = value;
    }

    // Lazily created live list. Adding entries here changes the typeCode attribute that is
    // written.
    public List<String> getTypeCode() {
        if (typeCode == null) {
            typeCode = new ArrayList<String>();
        }
        return this.typeCode;
    }

    public String getContextControlCode() {
        return contextControlCode;
    }

    public void setContextControlCode(String value) {
        this.contextControlCode = value;
    }

    public String getIdAttrib() {
        return idAttrib;
    }

    public void setIdAttrib(String value) {
        this.idAttrib = value;
    }

    public Object getIdref() {
        return idref;
    }

    // Takes any object that has an @XmlID value. That id string is what the marshaller writes into
    // the idref attribute.
    public void setIdref(Object value) {
        this.idref = value;
    }

}
