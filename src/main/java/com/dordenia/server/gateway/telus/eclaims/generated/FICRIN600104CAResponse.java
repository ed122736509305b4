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
 *         &lt;element ref="{urn:hl7-org:v3}FICR_IN610104CA"/>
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
    "ficrin610104CA"
})
@XmlRootElement(name = "FICR_IN600104CAResponse")
public class FICRIN600104CAResponse {

    @XmlElement(name = "FICR_IN610104CA", required = true)
    protected FICRIN610104CA ficrin610104CA;

    /**
     * Gets the value of the ficrin610104CA property.
     *
     * @return
     *     possible object is
     *     {@link FICRIN610104CA }
     *
     */
    public FICRIN610104CA getFICRIN610104CA() {
        return ficrin610104CA;
    }

    /**
     * Sets the value of the ficrin610104CA property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRIN610104CA }
     *
     */
    public void setFICRIN610104CA(FICRIN610104CA value) {
        this.ficrin610104CA = value;
    }

}
