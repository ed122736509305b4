package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="acknowledgement" type="{urn:hl7-org:v3}MCCI_MT002300CA.Acknowledgement"/>
 *         &lt;element name="controlActEvent" type="{urn:hl7-org:v3}FICR_IN110304CA.MCAI_MT700227CA.ControlActEvent" minOccurs="0"/>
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
    "id",
    "acknowledgement",
    "controlActEvent"
})
@XmlRootElement(name = "FICR_IN110304CA")
public class FICRIN110304CA {

    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected MCCIMT002300CAAcknowledgement acknowledgement;
    @XmlElementRef(name = "controlActEvent", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRIN110304CAMCAIMT700227CAControlActEvent> controlActEvent;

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
     * Gets the value of the acknowledgement property.
     *
     * @return
     *     possible object is
     *     {@link MCCIMT002300CAAcknowledgement }
     *
     */
    public MCCIMT002300CAAcknowledgement getAcknowledgement() {
        return acknowledgement;
    }

    /**
     * Sets the value of the acknowledgement property.
     *
     * @param value
     *     allowed object is
     *     {@link MCCIMT002300CAAcknowledgement }
     *
     */
    public void setAcknowledgement(MCCIMT002300CAAcknowledgement value) {
        this.acknowledgement = value;
    }

    /**
     * Gets the value of the controlActEvent property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRIN110304CAMCAIMT700227CAControlActEvent }{@code >}
     *
     */
    public JAXBElement<FICRIN110304CAMCAIMT700227CAControlActEvent> getControlActEvent() {
        return controlActEvent;
    }

    /**
     * Sets the value of the controlActEvent property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRIN110304CAMCAIMT700227CAControlActEvent }{@code >}
     *
     */
    public void setControlActEvent(JAXBElement<FICRIN110304CAMCAIMT700227CAControlActEvent> value) {
        this.controlActEvent = value;
    }

}
