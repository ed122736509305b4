package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600499.PaymentRequestReason complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.PaymentRequestReason", propOrder = {
    "justifiedInvoiceElementOrder"
})
public class FICRMT600499PaymentRequestReason {

    @XmlElement(required = true)
    protected FICRMT600499InvoiceElementGroup justifiedInvoiceElementOrder;

    /**
     * Gets the value of the justifiedInvoiceElementOrder property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499InvoiceElementGroup }
     *     
     */
    public FICRMT600499InvoiceElementGroup getJustifiedInvoiceElementOrder() {
        return justifiedInvoiceElementOrder;
    }

    /**
     * Sets the value of the justifiedInvoiceElementOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499InvoiceElementGroup }
     *     
     */
    public void setJustifiedInvoiceElementOrder(FICRMT600499InvoiceElementGroup value) {
        this.justifiedInvoiceElementOrder = value;
    }

}
