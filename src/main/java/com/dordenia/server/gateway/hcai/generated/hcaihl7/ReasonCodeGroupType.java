package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReasonCodeGroupType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ReasonCodeGroupType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ReasonCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ReasonCodeDesc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OtherReasonCodeDesc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReasonCodeGroupType", propOrder = {
    "reasonCode",
    "reasonCodeDesc",
    "otherReasonCodeDesc"
})
public class ReasonCodeGroupType {

    // All three elements are optional. Each field stays null when its element is missing and is
    // omitted from the output when null. propOrder fixes the order as ReasonCode, ReasonCodeDesc,
    // OtherReasonCodeDesc.
    @XmlElement(name = "ReasonCode")
    protected String reasonCode;
    @XmlElement(name = "ReasonCodeDesc")
    protected String reasonCodeDesc;
    // OtherReasonCodeDesc is a separate element from ReasonCodeDesc. Nothing here ties it to a
    // particular ReasonCode value or fills one field from the other.
    @XmlElement(name = "OtherReasonCodeDesc")
    protected String otherReasonCodeDesc;

    /**
     * Gets the value of the reasonCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReasonCode() {
        return reasonCode;
    }

    /**
     * Sets the value of the reasonCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReasonCode(String value) {
        this.reasonCode = value;
    }

    /**
     * Gets the value of the reasonCodeDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReasonCodeDesc() {
        return reasonCodeDesc;
    }

    /**
     * Sets the value of the reasonCodeDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReasonCodeDesc(String value) {
        this.reasonCodeDesc = value;
    }

    /**
     * Gets the value of the otherReasonCodeDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOtherReasonCodeDesc() {
        return otherReasonCodeDesc;
    }

    /**
     * Sets the value of the otherReasonCodeDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOtherReasonCodeDesc(String value) {
        this.otherReasonCodeDesc = value;
    }

}
