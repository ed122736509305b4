package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT510401CA.Trigger2 complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT510401CA.Trigger2">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="adjudicationResultRequiredAct" type="{urn:hl7-org:v3}FICR_MT510401CA.AdjudicationResultRequiredAct"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT510401CA.Trigger2", propOrder = {
    "adjudicationResultRequiredAct"
})
public class FICRMT510401CATrigger2 {

    @XmlElement(required = true)
    protected FICRMT510401CAAdjudicationResultRequiredAct adjudicationResultRequiredAct;

    /**
     * Gets the value of the adjudicationResultRequiredAct property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT510401CAAdjudicationResultRequiredAct }
     *
     */
    public FICRMT510401CAAdjudicationResultRequiredAct getAdjudicationResultRequiredAct() {
        return adjudicationResultRequiredAct;
    }

    /**
     * Sets the value of the adjudicationResultRequiredAct property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT510401CAAdjudicationResultRequiredAct }
     *
     */
    public void setAdjudicationResultRequiredAct(FICRMT510401CAAdjudicationResultRequiredAct value) {
        this.adjudicationResultRequiredAct = value;
    }

}
