package com.dordenia.server.web.paypal.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Do UATP authorization required paraments.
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
 *         &lt;element name="DoUATPAuthorizationRequest" type="{urn:ebay:api:PayPalAPI}DoUATPAuthorizationRequestType"/>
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
    "doUATPAuthorizationRequest"
})
@XmlRootElement(name = "DoUATPAuthorizationReq")
public class DoUATPAuthorizationReq {

    // This wrapper has an anonymous type (name ""), and as the root element it is what gets
    // marshalled directly. Its single child is required, but a null value is omitted rather than
    // rejected.
    @XmlElement(name = "DoUATPAuthorizationRequest", required = true)
    protected DoUATPAuthorizationRequestType doUATPAuthorizationRequest;

    /**
     * Gets the value of the doUATPAuthorizationRequest property.
     * 
     * @return
     *     possible object is
     *     {@link DoUATPAuthorizationRequestType }
     *     
     */
    public DoUATPAuthorizationRequestType getDoUATPAuthorizationRequest() {
        return doUATPAuthorizationRequest;
    }

    /**
     * Sets the value of the doUATPAuthorizationRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link DoUATPAuthorizationRequestType }
     *     
     */
    public void setDoUATPAuthorizationRequest(DoUATPAuthorizationRequestType value) {
        this.doUATPAuthorizationRequest = value;
    }

}
