package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600499.InvoiceElementCoverage complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.InvoiceElementCoverage", propOrder = {
    "coveringCoverageEvent"
})
public class FICRMT600499InvoiceElementCoverage {

    @XmlElement(required = true)
    protected FICRMT600499PolicyOrAccount coveringCoverageEvent;

    /**
     * Gets the value of the coveringCoverageEvent property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499PolicyOrAccount }
     *     
     */
    public FICRMT600499PolicyOrAccount getCoveringCoverageEvent() {
        return coveringCoverageEvent;
    }

    /**
     * Sets the value of the coveringCoverageEvent property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499PolicyOrAccount }
     *     
     */
    public void setCoveringCoverageEvent(FICRMT600499PolicyOrAccount value) {
        this.coveringCoverageEvent = value;
    }

}
