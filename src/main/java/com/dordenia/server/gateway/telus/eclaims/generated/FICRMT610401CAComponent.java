package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT610401CA.Component complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401CA.Component">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="adjudicatedInvoiceElementGroup" type="{urn:hl7-org:v3}FICR_MT610401CA.AdjudicatedInvoiceElementGroup" minOccurs="0"/>
 *         &lt;element name="adjudicatedInvoiceElementDetail" type="{urn:hl7-org:v3}FICR_MT610401CA.AdjudicatedInvoiceElementDetail" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="nullFlavor" type="{urn:hl7-org:v3}NullFlavor" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401CA.Component", propOrder = {
    "adjudicatedInvoiceElementGroup",
    "adjudicatedInvoiceElementDetail"
})
public class FICRMT610401CAComponent {

    @XmlElementRef(name = "adjudicatedInvoiceElementGroup", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementGroup> adjudicatedInvoiceElementGroup;
    @XmlElementRef(name = "adjudicatedInvoiceElementDetail", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementDetail> adjudicatedInvoiceElementDetail;
    @XmlAttribute(name = "nullFlavor")
    protected NullFlavor nullFlavor;

    /**
     * Gets the value of the adjudicatedInvoiceElementGroup property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicatedInvoiceElementGroup }{@code >}
     *
     */
    public JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementGroup> getAdjudicatedInvoiceElementGroup() {
        return adjudicatedInvoiceElementGroup;
    }

    /**
     * Sets the value of the adjudicatedInvoiceElementGroup property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicatedInvoiceElementGroup }{@code >}
     *
     */
    public void setAdjudicatedInvoiceElementGroup(JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementGroup> value) {
        this.adjudicatedInvoiceElementGroup = value;
    }

    /**
     * Gets the value of the adjudicatedInvoiceElementDetail property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicatedInvoiceElementDetail }{@code >}
     *
     */
    public JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementDetail> getAdjudicatedInvoiceElementDetail() {
        return adjudicatedInvoiceElementDetail;
    }

    /**
     * Sets the value of the adjudicatedInvoiceElementDetail property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicatedInvoiceElementDetail }{@code >}
     *
     */
    public void setAdjudicatedInvoiceElementDetail(JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementDetail> value) {
        this.adjudicatedInvoiceElementDetail = value;
    }

    /**
     * Gets the value of the nullFlavor property.
     *
     * @return
     *     possible object is
     *     {@link NullFlavor }
     *
     */
    public NullFlavor getNullFlavor() {
        return nullFlavor;
    }

    /**
     * Sets the value of the nullFlavor property.
     *
     * @param value
     *     allowed object is
     *     {@link NullFlavor }
     *
     */
    public void setNullFlavor(NullFlavor value) {
        this.nullFlavor = value;
    }

}
