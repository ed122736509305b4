package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The four amounts are written in this order, then Total. None is required, so a null amount is
 * omitted from the output.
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

    // BigDecimal keeps the scale as received, so 45.50 round-trips as 45.50 rather than becoming
    // 45.5 as a double would.
    @XmlElement(name = "Chiropractic")
    protected BigDecimal chiropractic;
    @XmlElement(name = "Physiotherapy")
    protected BigDecimal physiotherapy;
    @XmlElement(name = "MassageTherapy")
    protected BigDecimal massageTherapy;
    @XmlElement(name = "OtherService")
    protected BigDecimal otherService;
    // Total is a ProposedApprovedType, not a number, and this class never derives it from the four
    // amounts above. Keeping it consistent with them is up to whoever fills the line.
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
        // This stores the reference itself rather than a copy, so later changes to that object
        // show up in this line.
        this.total = value;
    }

}
