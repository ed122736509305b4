package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT610401CA.PertinentInformation1 complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401CA.PertinentInformation1">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="adjudicationResultReason" type="{urn:hl7-org:v3}FICR_MT610401CA.AdjudicationResultReason" minOccurs="0"/>
 *         &lt;element name="adjudicationResultInformation" type="{urn:hl7-org:v3}FICR_MT610401CA.AdjudicationResultInformation" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401CA.PertinentInformation1", propOrder = {
    "adjudicationResultReason",
    "adjudicationResultInformation"
})
public class FICRMT610401CAPertinentInformation1 {

    @XmlElementRef(name = "adjudicationResultReason", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT610401CAAdjudicationResultReason> adjudicationResultReason;
    @XmlElementRef(name = "adjudicationResultInformation", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT610401CAAdjudicationResultInformation> adjudicationResultInformation;

    /**
     * Gets the value of the adjudicationResultReason property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicationResultReason }{@code >}
     *
     */
    public JAXBElement<FICRMT610401CAAdjudicationResultReason> getAdjudicationResultReason() {
        return adjudicationResultReason;
    }

    /**
     * Sets the value of the adjudicationResultReason property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicationResultReason }{@code >}
     *
     */
    public void setAdjudicationResultReason(JAXBElement<FICRMT610401CAAdjudicationResultReason> value) {
        this.adjudicationResultReason = value;
    }

    /**
     * Gets the value of the adjudicationResultInformation property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicationResultInformation }{@code >}
     *
     */
    public JAXBElement<FICRMT610401CAAdjudicationResultInformation> getAdjudicationResultInformation() {
        return adjudicationResultInformation;
    }

    /**
     * Sets the value of the adjudicationResultInformation property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicationResultInformation }{@code >}
     *
     */
    public void setAdjudicationResultInformation(JAXBElement<FICRMT610401CAAdjudicationResultInformation> value) {
        this.adjudicationResultInformation = value;
    }

}
