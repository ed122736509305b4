package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT610401CA.AdjudicatedInvoiceElementDetail complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401CA.AdjudicatedInvoiceElementDetail">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="code" type="{urn:hl7-org:v3}CV"/>
 *         &lt;element name="netAmt" type="{urn:hl7-org:v3}MO"/>
 *         &lt;element name="outcomeOf" type="{urn:hl7-org:v3}FICR_MT610401CA.Outcome"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401CA.AdjudicatedInvoiceElementDetail", propOrder = {
    "code",
    "netAmt",
    "outcomeOf"
})
public class FICRMT610401CAAdjudicatedInvoiceElementDetail {

    @XmlElement(required = true)
    protected CV code;
    @XmlElement(required = true)
    protected MO netAmt;
    @XmlElement(required = true)
    protected FICRMT610401CAOutcome outcomeOf;

    /**
     * Gets the value of the code property.
     *
     * @return
     *     possible object is
     *     {@link CV }
     *
     */
    public CV getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value
     *     allowed object is
     *     {@link CV }
     *
     */
    public void setCode(CV value) {
        this.code = value;
    }

    /**
     * Gets the value of the netAmt property.
     *
     * @return
     *     possible object is
     *     {@link MO }
     *
     */
    public MO getNetAmt() {
        return netAmt;
    }

    /**
     * Sets the value of the netAmt property.
     *
     * @param value
     *     allowed object is
     *     {@link MO }
     *
     */
    public void setNetAmt(MO value) {
        this.netAmt = value;
    }

    /**
     * Gets the value of the outcomeOf property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT610401CAOutcome }
     *
     */
    public FICRMT610401CAOutcome getOutcomeOf() {
        return outcomeOf;
    }

    /**
     * Sets the value of the outcomeOf property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT610401CAOutcome }
     *
     */
    public void setOutcomeOf(FICRMT610401CAOutcome value) {
        this.outcomeOf = value;
    }

}
