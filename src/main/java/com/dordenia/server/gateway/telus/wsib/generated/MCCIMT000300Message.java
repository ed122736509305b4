package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MCCI_MT000300.Message complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCI_MT000300.Message", propOrder = {
    "id",
    "acceptAckCode",
    "applicationAckCode",
    "acknowledgement"
})
public class MCCIMT000300Message {

    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected MessageAcceptAckCode acceptAckCode;
    protected MessageApplicationAckCode applicationAckCode;
    @XmlElement(required = true)
    protected MCCIMT000300Acknowledgement acknowledgement;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link II }
     *     
     */
    public II getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link II }
     *     
     */
    public void setId(II value) {
        this.id = value;
    }

    /**
     * Gets the value of the acceptAckCode property.
     * 
     * @return
     *     possible object is
     *     {@link MessageAcceptAckCode }
     *     
     */
    public MessageAcceptAckCode getAcceptAckCode() {
        return acceptAckCode;
    }

    /**
     * Sets the value of the acceptAckCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageAcceptAckCode }
     *     
     */
    public void setAcceptAckCode(MessageAcceptAckCode value) {
        this.acceptAckCode = value;
    }

    /**
     * Gets the value of the applicationAckCode property.
     * 
     * @return
     *     possible object is
     *     {@link MessageApplicationAckCode }
     *     
     */
    public MessageApplicationAckCode getApplicationAckCode() {
        return applicationAckCode;
    }

    /**
     * Sets the value of the applicationAckCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageApplicationAckCode }
     *     
     */
    public void setApplicationAckCode(MessageApplicationAckCode value) {
        this.applicationAckCode = value;
    }

    /**
     * Gets the value of the acknowledgement property.
     * 
     * @return
     *     possible object is
     *     {@link MCCIMT000300Acknowledgement }
     *     
     */
    public MCCIMT000300Acknowledgement getAcknowledgement() {
        return acknowledgement;
    }

    /**
     * Sets the value of the acknowledgement property.
     * 
     * @param value
     *     allowed object is
     *     {@link MCCIMT000300Acknowledgement }
     *     
     */
    public void setAcknowledgement(MCCIMT000300Acknowledgement value) {
        this.acknowledgement = value;
    }

}
