package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             Totals for proposed, and approved amounts summarized by insurer (MOH, Outside Insurers and AISI)
 *           
 * 
 * <p>Java class for SimpleInsurerTotalsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SimpleInsurerTotalsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MOH" type="{http://hcai.ca}BasicProposedApprovedType"/>
 *         &lt;element name="OtherInsurers" type="{http://hcai.ca}BasicProposedApprovedType"/>
 *         &lt;element name="AutoInsurerTotal" type="{http://hcai.ca}BasicProposedApprovedType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SimpleInsurerTotalsType", propOrder = {
    "moh",
    "otherInsurers",
    "autoInsurerTotal"
})
public class SimpleInsurerTotalsType {

    // The three totals are required and each is a BasicProposedApprovedType. Nothing here derives
    // AutoInsurerTotal from MOH and OtherInsurers, so callers must set it themselves. The field is
    // moh while the accessors are getMOH and setMOH; propOrder uses the field name.
    @XmlElement(name = "MOH", required = true)
    protected BasicProposedApprovedType moh;
    @XmlElement(name = "OtherInsurers", required = true)
    protected BasicProposedApprovedType otherInsurers;
    // A null total is omitted when marshalling, despite required=true.
    @XmlElement(name = "AutoInsurerTotal", required = true)
    protected BasicProposedApprovedType autoInsurerTotal;

    /**
     * Gets the value of the moh property.
     * 
     * @return
     *     possible object is
     *     {@link BasicProposedApprovedType }
     *     
     */
    public BasicProposedApprovedType getMOH() {
        return moh;
    }

    /**
     * Sets the value of the moh property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicProposedApprovedType }
     *     
     */
    public void setMOH(BasicProposedApprovedType value) {
        this.moh = value;
    }

    /**
     * Gets the value of the otherInsurers property.
     * 
     * @return
     *     possible object is
     *     {@link BasicProposedApprovedType }
     *     
     */
    public BasicProposedApprovedType getOtherInsurers() {
        return otherInsurers;
    }

    /**
     * Sets the value of the otherInsurers property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicProposedApprovedType }
     *     
     */
    public void setOtherInsurers(BasicProposedApprovedType value) {
        this.otherInsurers = value;
    }

    /**
     * Gets the value of the autoInsurerTotal property.
     * 
     * @return
     *     possible object is
     *     {@link BasicProposedApprovedType }
     *     
     */
    public BasicProposedApprovedType getAutoInsurerTotal() {
        return autoInsurerTotal;
    }

    /**
     * Sets the value of the autoInsurerTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicProposedApprovedType }
     *     
     */
    public void setAutoInsurerTotal(BasicProposedApprovedType value) {
        this.autoInsurerTotal = value;
    }

}
