package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT610401CA.PaymentIntent complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401CA.PaymentIntent">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="effectiveTime" type="{urn:hl7-org:v3}TS" minOccurs="0"/>
 *         &lt;element name="amt" type="{urn:hl7-org:v3}MO"/>
 *         &lt;element name="credit" type="{urn:hl7-org:v3}FICR_MT610401CA.Credit" minOccurs="0"/>
 *         &lt;element name="reasonOf" type="{urn:hl7-org:v3}FICR_MT610401CA.Reason2" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401CA.PaymentIntent", propOrder = {
    "effectiveTime",
    "amt",
    "credit",
    "reasonOf"
})
public class FICRMT610401CAPaymentIntent {

    protected TS effectiveTime;
    @XmlElement(required = true)
    protected MO amt;
    @XmlElementRef(name = "credit", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT610401CACredit> credit;
    protected List<FICRMT610401CAReason2> reasonOf;

    /**
     * Gets the value of the effectiveTime property.
     *
     * @return
     *     possible object is
     *     {@link TS }
     *
     */
    public TS getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * Sets the value of the effectiveTime property.
     *
     * @param value
     *     allowed object is
     *     {@link TS }
     *
     */
    public void setEffectiveTime(TS value) {
        this.effectiveTime = value;
    }

    /**
     * Gets the value of the amt property.
     *
     * @return
     *     possible object is
     *     {@link MO }
     *
     */
    public MO getAmt() {
        return amt;
    }

    /**
     * Sets the value of the amt property.
     *
     * @param value
     *     allowed object is
     *     {@link MO }
     *
     */
    public void setAmt(MO value) {
        this.amt = value;
    }

    /**
     * Gets the value of the credit property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CACredit }{@code >}
     *
     */
    public JAXBElement<FICRMT610401CACredit> getCredit() {
        return credit;
    }

    /**
     * Sets the value of the credit property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT610401CACredit }{@code >}
     *
     */
    public void setCredit(JAXBElement<FICRMT610401CACredit> value) {
        this.credit = value;
    }

    /**
     * Gets the value of the reasonOf property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the reasonOf property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReasonOf().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FICRMT610401CAReason2 }
     *
     *
     */
    public List<FICRMT610401CAReason2> getReasonOf() {
        if (reasonOf == null) {
            reasonOf = new ArrayList<FICRMT610401CAReason2>();
        }
        return this.reasonOf;
    }

}
