package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600401CA.Predecessor complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT600401CA.Predecessor">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="invoiceElementCrossReference" type="{urn:hl7-org:v3}FICR_MT600401CA.InvoiceElementCrossReference"/>
 *       &lt;/sequence>
 *       &lt;attribute name="typeCode" type="{urn:hl7-org:v3}set_cs" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600401CA.Predecessor", propOrder = {
    "invoiceElementCrossReference"
})
public class FICRMT600401CAPredecessor {

    @XmlElement(required = true)
    protected FICRMT600401CAInvoiceElementCrossReference invoiceElementCrossReference;
    @XmlAttribute(name = "typeCode", required = true)
    protected List<String> typeCode;

    /**
     * Gets the value of the invoiceElementCrossReference property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT600401CAInvoiceElementCrossReference }
     *
     */
    public FICRMT600401CAInvoiceElementCrossReference getInvoiceElementCrossReference() {
        return invoiceElementCrossReference;
    }

    /**
     * Sets the value of the invoiceElementCrossReference property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT600401CAInvoiceElementCrossReference }
     *
     */
    public void setInvoiceElementCrossReference(FICRMT600401CAInvoiceElementCrossReference value) {
        this.invoiceElementCrossReference = value;
    }

    /**
     * Gets the value of the typeCode property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeCode property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypeCode().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getTypeCode() {
        if (typeCode == null) {
            typeCode = new ArrayList<String>();
        }
        return this.typeCode;
    }

}
