package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_IN610104CA.MCAI_MT700227CA.Subject2 complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_IN610104CA.MCAI_MT700227CA.Subject2">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="paymentIntent" type="{urn:hl7-org:v3}FICR_MT610401CA.PaymentIntent"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_IN610104CA.MCAI_MT700227CA.Subject2", propOrder = {
    "paymentIntent"
})
public class FICRIN610104CAMCAIMT700227CASubject2 {

    @XmlElement(required = true)
    protected FICRMT610401CAPaymentIntent paymentIntent;

    /**
     * Gets the value of the paymentIntent property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT610401CAPaymentIntent }
     *
     */
    public FICRMT610401CAPaymentIntent getPaymentIntent() {
        return paymentIntent;
    }

    /**
     * Sets the value of the paymentIntent property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT610401CAPaymentIntent }
     *
     */
    public void setPaymentIntent(FICRMT610401CAPaymentIntent value) {
        this.paymentIntent = value;
    }

}
