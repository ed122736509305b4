package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT500401CA.Component complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT500401CA.Component">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sequenceNumber" type="{urn:hl7-org:v3}INT"/>
 *         &lt;element name="invoiceElementDetail" type="{urn:hl7-org:v3}FICR_MT500401CA.InvoiceElementDetail"/>
 *       &lt;/sequence>
 *       &lt;attribute name="typeCode" type="{urn:hl7-org:v3}ActRelationshipHasComponent" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT500401CA.Component", propOrder = {
    "sequenceNumber",
    "invoiceElementDetail"
})
public class FICRMT500401CAComponent {

    @XmlElement(required = true)
    protected INT sequenceNumber;
    @XmlElement(required = true)
    protected FICRMT500401CAInvoiceElementDetail invoiceElementDetail;
    @XmlAttribute(name = "typeCode", required = true)
    protected ActRelationshipHasComponent typeCode;

    /**
     * Gets the value of the sequenceNumber property.
     *
     * @return
     *     possible object is
     *     {@link INT }
     *
     */
    public INT getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Sets the value of the sequenceNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link INT }
     *
     */
    public void setSequenceNumber(INT value) {
        this.sequenceNumber = value;
    }

    /**
     * Gets the value of the invoiceElementDetail property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT500401CAInvoiceElementDetail }
     *
     */
    public FICRMT500401CAInvoiceElementDetail getInvoiceElementDetail() {
        return invoiceElementDetail;
    }

    /**
     * Sets the value of the invoiceElementDetail property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT500401CAInvoiceElementDetail }
     *
     */
    public void setInvoiceElementDetail(FICRMT500401CAInvoiceElementDetail value) {
        this.invoiceElementDetail = value;
    }

    /**
     * Gets the value of the typeCode property.
     *
     * @return
     *     possible object is
     *     {@link ActRelationshipHasComponent }
     *
     */
    public ActRelationshipHasComponent getTypeCode() {
        return typeCode;
    }

    /**
     * Sets the value of the typeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link ActRelationshipHasComponent }
     *
     */
    public void setTypeCode(ActRelationshipHasComponent value) {
        this.typeCode = value;
    }

}
