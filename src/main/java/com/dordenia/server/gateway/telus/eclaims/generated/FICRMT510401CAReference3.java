package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT510401CA.Reference3 complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT510401CA.Reference3">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="invoiceElementDetail" type="{urn:hl7-org:v3}FICR_MT510401CA.InvoiceElementDetail" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT510401CA.Reference3", propOrder = {
    "invoiceElementDetail"
})
public class FICRMT510401CAReference3 {

    @XmlElementRef(name = "invoiceElementDetail", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT510401CAInvoiceElementDetail> invoiceElementDetail;

    /**
     * Gets the value of the invoiceElementDetail property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT510401CAInvoiceElementDetail }{@code >}
     *
     */
    public JAXBElement<FICRMT510401CAInvoiceElementDetail> getInvoiceElementDetail() {
        return invoiceElementDetail;
    }

    /**
     * Sets the value of the invoiceElementDetail property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT510401CAInvoiceElementDetail }{@code >}
     *
     */
    public void setInvoiceElementDetail(JAXBElement<FICRMT510401CAInvoiceElementDetail> value) {
        this.invoiceElementDetail = value;
    }

}
