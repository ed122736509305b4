package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT510401CA.DirectTarget complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT510401CA.DirectTarget">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="formRole" type="{urn:hl7-org:v3}FICR_MT510401CA.FormRole"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT510401CA.DirectTarget", propOrder = {
    "formRole"
})
public class FICRMT510401CADirectTarget {

    @XmlElement(required = true)
    protected FICRMT510401CAFormRole formRole;

    /**
     * Gets the value of the formRole property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT510401CAFormRole }
     *
     */
    public FICRMT510401CAFormRole getFormRole() {
        return formRole;
    }

    /**
     * Sets the value of the formRole property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT510401CAFormRole }
     *
     */
    public void setFormRole(FICRMT510401CAFormRole value) {
        this.formRole = value;
    }

}
