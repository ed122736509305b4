package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT510401CA.FormRole complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT510401CA.FormRole">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="playingForm" type="{urn:hl7-org:v3}FICR_MT510401CA.Form" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT510401CA.FormRole", propOrder = {
    "playingForm"
})
public class FICRMT510401CAFormRole {

    @XmlElementRef(name = "playingForm", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT510401CAForm> playingForm;

    /**
     * Gets the value of the playingForm property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT510401CAForm }{@code >}
     *
     */
    public JAXBElement<FICRMT510401CAForm> getPlayingForm() {
        return playingForm;
    }

    /**
     * Sets the value of the playingForm property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT510401CAForm }{@code >}
     *
     */
    public void setPlayingForm(JAXBElement<FICRMT510401CAForm> value) {
        this.playingForm = value;
    }

}
