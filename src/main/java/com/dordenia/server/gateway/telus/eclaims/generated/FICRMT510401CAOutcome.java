package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT510401CA.Outcome complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT510401CA.Outcome">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="adjudicationResult" type="{urn:hl7-org:v3}FICR_MT510401CA.AdjudicationResult"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT510401CA.Outcome", propOrder = {
    "adjudicationResult"
})
public class FICRMT510401CAOutcome {

    @XmlElement(required = true)
    protected FICRMT510401CAAdjudicationResult adjudicationResult;

    /**
     * Gets the value of the adjudicationResult property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT510401CAAdjudicationResult }
     *
     */
    public FICRMT510401CAAdjudicationResult getAdjudicationResult() {
        return adjudicationResult;
    }

    /**
     * Sets the value of the adjudicationResult property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT510401CAAdjudicationResult }
     *
     */
    public void setAdjudicationResult(FICRMT510401CAAdjudicationResult value) {
        this.adjudicationResult = value;
    }

}
