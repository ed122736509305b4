package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600401CA.Reason2 complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT600401CA.Reason2">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="invoiceElementGroup" type="{urn:hl7-org:v3}FICR_MT600401CA.InvoiceElementGroup"/>
 *       &lt;/sequence>
 *       &lt;attribute name="typeCode" type="{urn:hl7-org:v3}cs" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600401CA.Reason2", propOrder = {
    "invoiceElementGroup"
})
public class FICRMT600401CAReason2 {

    @XmlElement(required = true)
    protected FICRMT600401CAInvoiceElementGroup invoiceElementGroup;
    @XmlAttribute(name = "typeCode", required = true)
    protected String typeCode;

    /**
     * Gets the value of the invoiceElementGroup property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT600401CAInvoiceElementGroup }
     *
     */
    public FICRMT600401CAInvoiceElementGroup getInvoiceElementGroup() {
        return invoiceElementGroup;
    }

    /**
     * Sets the value of the invoiceElementGroup property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT600401CAInvoiceElementGroup }
     *
     */
    public void setInvoiceElementGroup(FICRMT600401CAInvoiceElementGroup value) {
        this.invoiceElementGroup = value;
    }

    /**
     * Gets the value of the typeCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Sets the value of the typeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTypeCode(String value) {
        this.typeCode = value;
    }

}
