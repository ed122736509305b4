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
 *         &lt;element ref="{urn:hl7-org:v3}FICR_IN110304CA"/>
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
    "ficrin110304CA"
})
@XmlRootElement(name = "FICR_IN100204CAResponse")
public class FICRIN100204CAResponse {

    @XmlElement(name = "FICR_IN110304CA", required = true)
    protected FICRIN110304CA ficrin110304CA;

    /**
     * Gets the value of the ficrin110304CA property.
     *
     * @return
     *     possible object is
     *     {@link FICRIN110304CA }
     *
     */
    public FICRIN110304CA getFICRIN110304CA() {
        return ficrin110304CA;
    }

    /**
     * Sets the value of the ficrin110304CA property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRIN110304CA }
     *
     */
    public void setFICRIN110304CA(FICRIN110304CA value) {
        this.ficrin110304CA = value;
    }

}
