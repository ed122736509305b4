package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{urn:hl7-org:v3}FICR_IN630104CA" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}FICR_IN630204CA" minOccurs="0"/>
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
    "ficrin630104CA",
    "ficrin630204CA"
})
@XmlRootElement(name = "FICR_IN620104CAResponse")
public class FICRIN620104CAResponse {

    @XmlElement(name = "FICR_IN630104CA")
    protected FICRIN630104CA ficrin630104CA;
    @XmlElement(name = "FICR_IN630204CA")
    protected FICRIN630204CA ficrin630204CA;

    /**
     * Gets the value of the ficrin630104CA property.
     *
     * @return
     *     possible object is
     *     {@link FICRIN630104CA }
     *
     */
    public FICRIN630104CA getFICRIN630104CA() {
        return ficrin630104CA;
    }

    /**
     * Sets the value of the ficrin630104CA property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRIN630104CA }
     *
     */
    public void setFICRIN630104CA(FICRIN630104CA value) {
        this.ficrin630104CA = value;
    }

    /**
     * Gets the value of the ficrin630204CA property.
     *
     * @return
     *     possible object is
     *     {@link FICRIN630204CA }
     *
     */
    public FICRIN630204CA getFICRIN630204CA() {
        return ficrin630204CA;
    }

    /**
     * Sets the value of the ficrin630204CA property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRIN630204CA }
     *
     */
    public void setFICRIN630204CA(FICRIN630204CA value) {
        this.ficrin630204CA = value;
    }

}
