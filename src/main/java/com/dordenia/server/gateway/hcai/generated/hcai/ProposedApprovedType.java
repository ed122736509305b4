package com.dordenia.server.gateway.hcai.generated.hcai;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Basic proposed and approved type.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProposedApprovedType", propOrder = {
    "proposed",
    "approved"
})
public class ProposedApprovedType {

    // Proposed is required. BigDecimal keeps the scale of the XML text, so "150.00" and "150.0"
    // read as values whose equals() is false. Compare amounts with compareTo, which gives 0 for
    // these two.
    @XmlElement(name = "Proposed", required = true)
    protected BigDecimal proposed;
    // Approved is optional and null until the element is read or set. Check it before reading
    // LineCost or ReasonCodeGroup.
    @XmlElement(name = "Approved")
    protected Approved approved;

    /**
     * Gets the value of the proposed property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getProposed() {
        return proposed;
    }

    /**
     * Sets the value of the proposed property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setProposed(BigDecimal value) {
        this.proposed = value;
    }

    /**
     * Gets the value of the approved property.
     * 
     * @return
     *     possible object is
     *     {@link Approved }
     *     
     */
    public Approved getApproved() {
        return approved;
    }

    /**
     * Sets the value of the approved property.
     * 
     * @param value
     *     allowed object is
     *     {@link Approved }
     *     
     */
    public void setApproved(Approved value) {
        this.approved = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "lineCost",
        "reasonCodeGroup"
    })
    public static class Approved {

        // Both LineCost and ReasonCodeGroup are optional, so an Approved holding neither is valid
        // here. Nothing here ties LineCost to Proposed or checks that it is no larger than
        // Proposed.
        @XmlElement(name = "LineCost")
        protected BigDecimal lineCost;
        @XmlElement(name = "ReasonCodeGroup")
        protected ReasonCodeGroupType reasonCodeGroup;

        /**
         * Gets the value of the lineCost property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getLineCost() {
            return lineCost;
        }

        /**
         * Sets the value of the lineCost property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setLineCost(BigDecimal value) {
            this.lineCost = value;
        }

        /**
         * Gets the value of the reasonCodeGroup property.
         * 
         * @return
         *     possible object is
         *     {@link ReasonCodeGroupType }
         *     
         */
        public ReasonCodeGroupType getReasonCodeGroup() {
            return reasonCodeGroup;
        }

        /**
         * Sets the value of the reasonCodeGroup property.
         * 
         * @param value
         *     allowed object is
         *     {@link ReasonCodeGroupType }
         *     
         */
        public void setReasonCodeGroup(ReasonCodeGroupType value) {
            this.reasonCodeGroup = value;
        }

    }

}
