package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT510401CA.Reason2 complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT510401CA.Reason2">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="adjudicatedInvoiceElementGroup" type="{urn:hl7-org:v3}FICR_MT510401CA.AdjudicatedInvoiceElementGroup"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT510401CA.Reason2", propOrder = {
    "adjudicatedInvoiceElementGroup"
})
public class FICRMT510401CAReason2 {

    @XmlElement(required = true)
    protected FICRMT510401CAAdjudicatedInvoiceElementGroup adjudicatedInvoiceElementGroup;

    /**
     * Gets the value of the adjudicatedInvoiceElementGroup property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT510401CAAdjudicatedInvoiceElementGroup }
     *
     */
    public FICRMT510401CAAdjudicatedInvoiceElementGroup getAdjudicatedInvoiceElementGroup() {
        return adjudicatedInvoiceElementGroup;
    }

    /**
     * Sets the value of the adjudicatedInvoiceElementGroup property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT510401CAAdjudicatedInvoiceElementGroup }
     *
     */
    public void setAdjudicatedInvoiceElementGroup(FICRMT510401CAAdjudicatedInvoiceElementGroup value) {
        this.adjudicatedInvoiceElementGroup = value;
    }

}
