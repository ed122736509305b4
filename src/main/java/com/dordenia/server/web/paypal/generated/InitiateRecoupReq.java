package com.dordenia.server.web.paypal.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Inititiate recoup required paraments.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="InitiateRecoupRequest" type="{urn:ebay:api:PayPalAPI}InitiateRecoupRequestType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "initiateRecoupRequest"
})
@XmlRootElement(name = "InitiateRecoupReq")
public class InitiateRecoupReq {

    // Root element with an anonymous type. The single required child is not validated, and a null
    // is omitted when marshalled.
    @XmlElement(name = "InitiateRecoupRequest", required = true)
    protected InitiateRecoupRequestType initiateRecoupRequest;

    /**
     * Gets the value of the initiateRecoupRequest property.
     * 
     * @return
     *     possible object is
     *     {@link InitiateRecoupRequestType }
     *     
     */
    public InitiateRecoupRequestType getInitiateRecoupRequest() {
        return initiateRecoupRequest;
    }

    /**
     * Sets the value of the initiateRecoupRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link InitiateRecoupRequestType }
     *     
     */
    public void setInitiateRecoupRequest(InitiateRecoupRequestType value) {
        this.initiateRecoupRequest = value;
    }

}
