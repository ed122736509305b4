package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceInformationType complex type.
 * 
 * <pre>{@code
 * <complexType name="InvoiceInformationType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="InvoiceNumber" type="{}InvoiceNumberType" minOccurs="0"/>
 *         <element name="FirstInvoice" type="{}YesNoType"/>
 *         <element name="LastInvoice" type="{}YesNoType"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceInformationType", propOrder = {
    "invoiceNumber",
    "firstInvoice",
    "lastInvoice"
})
public class InvoiceInformationType {

    // Optional. InvoiceNumberType is carried as a plain String with no check of its schema rules.
    @XmlElement(name = "InvoiceNumber")
    protected String invoiceNumber;
    // Both flags are required YesNoType values written as strings. Nothing here relates them, so
    // this class accepts any pairing, including both set.
    @XmlElement(name = "FirstInvoice", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType firstInvoice;
    @XmlElement(name = "LastInvoice", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType lastInvoice;

    /**
     * Gets the value of the invoiceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Sets the value of the invoiceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInvoiceNumber(String value) {
        this.invoiceNumber = value;
    }

    /**
     * Gets the value of the firstInvoice property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getFirstInvoice() {
        return firstInvoice;
    }

    /**
     * Sets the value of the firstInvoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setFirstInvoice(YesNoType value) {
        this.firstInvoice = value;
    }

    /**
     * Gets the value of the lastInvoice property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getLastInvoice() {
        return lastInvoice;
    }

    /**
     * Sets the value of the lastInvoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setLastInvoice(YesNoType value) {
        this.lastInvoice = value;
    }

}
