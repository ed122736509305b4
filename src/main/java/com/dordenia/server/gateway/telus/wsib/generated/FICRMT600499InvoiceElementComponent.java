package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600499.InvoiceElementComponent complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.InvoiceElementComponent", propOrder = {
    "invoiceElementDetail"
})
public class FICRMT600499InvoiceElementComponent {

    @XmlElement(required = true)
    protected FICRMT600499InvoiceElementDetail invoiceElementDetail;

    /**
     * Gets the value of the invoiceElementDetail property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499InvoiceElementDetail }
     *     
     */
    public FICRMT600499InvoiceElementDetail getInvoiceElementDetail() {
        return invoiceElementDetail;
    }

    /**
     * Sets the value of the invoiceElementDetail property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499InvoiceElementDetail }
     *     
     */
    public void setInvoiceElementDetail(FICRMT600499InvoiceElementDetail value) {
        this.invoiceElementDetail = value;
    }

}
