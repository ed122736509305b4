package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly and ignores these accessors.
 * propOrder puts the comments before the additional elements, and every name in it must match a
 * field or creating the context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "goodsAndServicesComments",
    "additionalElements"
})
@XmlRootElement(name = "OtherGoodsAndServices")
public class OtherGoodsAndServices {

    @XmlElement(name = "GoodsAndServicesComments")
    protected String goodsAndServicesComments;
    // This is typed as Object, so any element content can land here, and callers must check the
    // runtime type before casting.
    @XmlElement(name = "AdditionalElements")
    protected Object additionalElements;

    /**
     * Gets the value of the goodsAndServicesComments property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGoodsAndServicesComments() {
        return goodsAndServicesComments;
    }

    /**
     * Sets the value of the goodsAndServicesComments property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGoodsAndServicesComments(String value) {
        this.goodsAndServicesComments = value;
    }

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
