package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InsurerTotalsType complex type.
 * 
 * <pre>{@code
 * <complexType name="InsurerTotalsType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="MOH" type="{}ProposedApprovedType"/>
 *         <element name="OtherInsurers" type="{}ProposedApprovedType"/>
 *         <element name="GST" type="{}ProposedApprovedType"/>
 *         <element name="PST" type="{}ProposedApprovedType"/>
 *         <element name="AutoInsurerTotal" type="{}BasicProposedApprovedType"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InsurerTotalsType", propOrder = {
    "moh",
    "otherInsurers",
    "gst",
    "pst",
    "autoInsurerTotal"
})
public class InsurerTotalsType {

    // All five totals are required, and propOrder writes them in the order MOH, OtherInsurers,
    // GST, PST, AutoInsurerTotal. The field names are lowercase while element and accessor names
    // keep the uppercase forms, and propOrder must list the field names.
    @XmlElement(name = "MOH", required = true)
    protected ProposedApprovedType moh;
    @XmlElement(name = "OtherInsurers", required = true)
    protected ProposedApprovedType otherInsurers;
    @XmlElement(name = "GST", required = true)
    protected ProposedApprovedType gst;
    @XmlElement(name = "PST", required = true)
    protected ProposedApprovedType pst;
    // Unlike the four totals above, this uses BasicProposedApprovedType. Nothing in this class
    // derives it from the other totals, so it must be set explicitly.
    @XmlElement(name = "AutoInsurerTotal", required = true)
    protected BasicProposedApprovedType autoInsurerTotal;

    /**
     * Gets the value of the moh property.
     * 
     * @return
     *     possible object is
     *     {@link ProposedApprovedType }
     *     
     */
    public ProposedApprovedType getMOH() {
        return moh;
    }

    /**
     * Sets the value of the moh property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProposedApprovedType }
     *     
     */
    public void setMOH(ProposedApprovedType value) {
        this.moh = value;
    }

    /**
     * Gets the value of the otherInsurers property.
     * 
     * @return
     *     possible object is
     *     {@link ProposedApprovedType }
     *     
     */
    public ProposedApprovedType getOtherInsurers() {
        return otherInsurers;
    }

    /**
     * Sets the value of the otherInsurers property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProposedApprovedType }
     *     
     */
    public void setOtherInsurers(ProposedApprovedType value) {
        this.otherInsurers = value;
    }

    /**
     * Gets the value of the gst property.
     * 
     * @return
     *     possible object is
     *     {@link ProposedApprovedType }
     *     
     */
    public ProposedApprovedType getGST() {
        return gst;
    }

    /**
     * Sets the value of the gst property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProposedApprovedType }
     *     
     */
    public void setGST(ProposedApprovedType value) {
        this.gst = value;
    }

    /**
     * Gets the value of the pst property.
     * 
     * @return
     *     possible object is
     *     {@link ProposedApprovedType }
     *     
     */
    public ProposedApprovedType getPST() {
        return pst;
    }

    /**
     * Sets the value of the pst property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProposedApprovedType }
     *     
     */
    public void setPST(ProposedApprovedType value) {
        this.pst = value;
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
