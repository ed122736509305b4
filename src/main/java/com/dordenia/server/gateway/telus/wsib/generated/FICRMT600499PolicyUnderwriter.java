package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600499.PolicyUnderwriter complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.PolicyUnderwriter", propOrder = {
    "underwriter"
})
public class FICRMT600499PolicyUnderwriter {

    @XmlElement(required = true)
    protected FICRMT600499CarrierRole underwriter;

    /**
     * Gets the value of the underwriter property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499CarrierRole }
     *     
     */
    public FICRMT600499CarrierRole getUnderwriter() {
        return underwriter;
    }

    /**
     * Sets the value of the underwriter property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499CarrierRole }
     *     
     */
    public void setUnderwriter(FICRMT600499CarrierRole value) {
        this.underwriter = value;
    }

}
