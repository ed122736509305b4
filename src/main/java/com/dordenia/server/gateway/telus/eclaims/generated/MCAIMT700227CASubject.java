package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MCAI_MT700227CA.Subject complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MCAI_MT700227CA.Subject">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="detectedIssueEvent" type="{urn:hl7-org:v3}COCT_MT260022CA.DetectedIssueEvent"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCAI_MT700227CA.Subject", propOrder = {
    "detectedIssueEvent"
})
public class MCAIMT700227CASubject {

    @XmlElement(required = true)
    protected COCTMT260022CADetectedIssueEvent detectedIssueEvent;

    /**
     * Gets the value of the detectedIssueEvent property.
     *
     * @return
     *     possible object is
     *     {@link COCTMT260022CADetectedIssueEvent }
     *
     */
    public COCTMT260022CADetectedIssueEvent getDetectedIssueEvent() {
        return detectedIssueEvent;
    }

    /**
     * Sets the value of the detectedIssueEvent property.
     *
     * @param value
     *     allowed object is
     *     {@link COCTMT260022CADetectedIssueEvent }
     *
     */
    public void setDetectedIssueEvent(COCTMT260022CADetectedIssueEvent value) {
        this.detectedIssueEvent = value;
    }

}
