package com.dordenia.server.gateway.hcai.generated.hcai;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Amounts by category of service.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherInsuranceLineType", propOrder = {
    "chiropractic",
    "physiotherapy",
    "massageTherapy",
    "otherService",
    "total"
})
public class OtherInsuranceLineType {

    // Each category amount is optional, and an absent element leaves its field null, so a sum must
    // skip or default nulls. BigDecimal keeps the scale of the XML text, so "100.00" stays at two
    // decimal places.
    @XmlElement(name = "Chiropractic")
    protected BigDecimal chiropractic;
    @XmlElement(name = "Physiotherapy")
    protected BigDecimal physiotherapy;
    @XmlElement(name = "MassageTherapy")
    protected BigDecimal massageTherapy;
    @XmlElement(name = "OtherService")
    protected BigDecimal otherService;
    // Total is a ProposedApprovedType, not a BigDecimal, and nothing here derives it from the four
    // categories. For example, with chiropractic 100.00 and physiotherapy 50.00, Total stays null
    // until a caller sets one with proposed 150.00.
    @XmlElement(name = "Total")
    protected ProposedApprovedType total;

    /**
     * Gets the value of the chiropractic property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getChiropractic() {
        return chiropractic;
    }

    /**
     * Sets the value of the chiropractic property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setChiropractic(BigDecimal value) {
        this.chiropractic = value;
    }

    /**
     * Gets the value of the physiotherapy property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPhysiotherapy() {
        return physiotherapy;
    }

    /**
     * Sets the value of the physiotherapy property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPhysiotherapy(BigDecimal value) {
        this.physiotherapy = value;
    }

    /**
     * Gets the value of the massageTherapy property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMassageTherapy() {
        return massageTherapy;
    }

    /**
     * Sets the value of the massageTherapy property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMassageTherapy(BigDecimal value) {
        this.massageTherapy = value;
    }

    /**
     * Gets the value of the otherService property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getOtherService() {
        return otherService;
    }

    /**
     * Sets the value of the otherService property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setOtherService(BigDecimal value) {
        this.otherService = value;
    }

    /**
     * Gets the value of the total property.
     * 
     * @return
     *     possible object is
     *     {@link ProposedApprovedType }
     *     
     */
    public ProposedApprovedType getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProposedApprovedType }
     *     
     */
    public void setTotal(ProposedApprovedType value) {
        this.total = value;
    }

}
