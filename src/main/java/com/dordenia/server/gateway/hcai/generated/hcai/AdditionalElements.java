package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AdditionalElements complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalElements", propOrder = {
    "additionalElements"
})
public class AdditionalElements {

    // Typed Object, so nothing on the Java side limits what is stored here. When the field is
    // null, no AdditionalElements element is written.
    @XmlElement(name = "AdditionalElements")
    protected Object additionalElements;

    /**
     * Gets the value of the additionalElements property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getAdditionalElements() {
        return additionalElements;
    }

    /**
     * Sets the value of the additionalElements property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setAdditionalElements(Object value) {
        this.additionalElements = value;
    }

}
