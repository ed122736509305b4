package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT510401CA.AdjudicatedInvoiceElementGroup complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT510401CA.AdjudicatedInvoiceElementGroup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="statusCode" type="{urn:hl7-org:v3}CS" minOccurs="0"/>
 *         &lt;element name="netAmt" type="{urn:hl7-org:v3}MO"/>
 *         &lt;element name="component" type="{urn:hl7-org:v3}FICR_MT510401CA.Component" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="outcomeOf" type="{urn:hl7-org:v3}FICR_MT510401CA.Outcome"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT510401CA.AdjudicatedInvoiceElementGroup", propOrder = {
    "statusCode",
    "netAmt",
    "component",
    "outcomeOf"
})
public class FICRMT510401CAAdjudicatedInvoiceElementGroup {

    protected CS statusCode;
    @XmlElement(required = true)
    protected MO netAmt;
    protected List<FICRMT510401CAComponent> component;
    @XmlElement(required = true)
    protected FICRMT510401CAOutcome outcomeOf;

    /**
     * Gets the value of the statusCode property.
     *
     * @return
     *     possible object is
     *     {@link CS }
     *
     */
    public CS getStatusCode() {
        return statusCode;
    }

    /**
     * Sets the value of the statusCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CS }
     *
     */
    public void setStatusCode(CS value) {
        this.statusCode = value;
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
     * Gets the value of the component property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the component property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getComponent().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FICRMT510401CAComponent }
     *
     *
     */
    public List<FICRMT510401CAComponent> getComponent() {
        if (component == null) {
            component = new ArrayList<FICRMT510401CAComponent>();
        }
        return this.component;
    }

    /**
     * Gets the value of the outcomeOf property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT510401CAOutcome }
     *
     */
    public FICRMT510401CAOutcome getOutcomeOf() {
        return outcomeOf;
    }

    /**
     * Sets the value of the outcomeOf property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT510401CAOutcome }
     *
     */
    public void setOutcomeOf(FICRMT510401CAOutcome value) {
        this.outcomeOf = value;
    }

}
