package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT610401CA.Outcome complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401CA.Outcome">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="adjudicationResult" type="{urn:hl7-org:v3}FICR_MT610401CA.AdjudicationResult"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401CA.Outcome", propOrder = {
    "adjudicationResult"
})
public class FICRMT610401CAOutcome {

    @XmlElement(required = true)
    protected FICRMT610401CAAdjudicationResult adjudicationResult;

    /**
     * Gets the value of the adjudicationResult property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT610401CAAdjudicationResult }
     *
     */
    public FICRMT610401CAAdjudicationResult getAdjudicationResult() {
        return adjudicationResult;
    }

    /**
     * Sets the value of the adjudicationResult property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT610401CAAdjudicationResult }
     *
     */
    public void setAdjudicationResult(FICRMT610401CAAdjudicationResult value) {
        this.adjudicationResult = value;
    }

}
