package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600499.InvoiceElementReason complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.InvoiceElementReason", propOrder = {
    "justifiedAct"
})
public class FICRMT600499InvoiceElementReason {

    @XmlElement(required = true)
    protected FICRMT600499InvoiceElementReason.JustifiedAct justifiedAct;

    /**
     * Gets the value of the justifiedAct property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499InvoiceElementReason.JustifiedAct }
     *     
     */
    public FICRMT600499InvoiceElementReason.JustifiedAct getJustifiedAct() {
        return justifiedAct;
    }

    /**
     * Sets the value of the justifiedAct property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499InvoiceElementReason.JustifiedAct }
     *     
     */
    public void setJustifiedAct(FICRMT600499InvoiceElementReason.JustifiedAct value) {
        this.justifiedAct = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "billableClinicalService"
    })
    public static class JustifiedAct {

        @XmlElement(required = true)
        protected COCTMT290000BillableClinicalService billableClinicalService;

        /**
         * Gets the value of the billableClinicalService property.
         * 
         * @return
         *     possible object is
         *     {@link COCTMT290000BillableClinicalService }
         *     
         */
        public COCTMT290000BillableClinicalService getBillableClinicalService() {
            return billableClinicalService;
        }

        /**
         * Sets the value of the billableClinicalService property.
         * 
         * @param value
         *     allowed object is
         *     {@link COCTMT290000BillableClinicalService }
         *     
         */
        public void setBillableClinicalService(COCTMT290000BillableClinicalService value) {
            this.billableClinicalService = value;
        }

    }
}
