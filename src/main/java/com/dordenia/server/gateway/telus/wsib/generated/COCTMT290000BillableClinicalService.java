package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COCT_MT290000.BillableClinicalService complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT290000.BillableClinicalService", propOrder = {
    "code",
    "effectiveTime",
    "performer",
    "location"
})
public class COCTMT290000BillableClinicalService {

    @XmlElement(required = true)
    protected CE code;
    @XmlElement(required = true)
    protected IVLTS effectiveTime;
    protected COCTMT290000ResponsibleProvider performer;
    protected COCTMT290000ServiceLocation location;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link CE }
     *     
     */
    public CE getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link CE }
     *     
     */
    public void setCode(CE value) {
        this.code = value;
    }

    /**
     * Gets the value of the effectiveTime property.
     * 
     * @return
     *     possible object is
     *     {@link IVLTS }
     *     
     */
    public IVLTS getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * Sets the value of the effectiveTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link IVLTS }
     *     
     */
    public void setEffectiveTime(IVLTS value) {
        this.effectiveTime = value;
    }

    /**
     * Gets the value of the performer property.
     * 
     * @return
     *     possible object is
     *     {@link COCTMT290000ResponsibleProvider }
     *     
     */
    public COCTMT290000ResponsibleProvider getPerformer() {
        return performer;
    }

    /**
     * Sets the value of the performer property.
     * 
     * @param value
     *     allowed object is
     *     {@link COCTMT290000ResponsibleProvider }
     *     
     */
    public void setPerformer(COCTMT290000ResponsibleProvider value) {
        this.performer = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link COCTMT290000ServiceLocation }
     *     
     */
    public COCTMT290000ServiceLocation getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link COCTMT290000ServiceLocation }
     *     
     */
    public void setLocation(COCTMT290000ServiceLocation value) {
        this.location = value;
    }

}
