package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProposedApprovedType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProposedApprovedType", propOrder = {
    "proposed",
    "approved"
})
public class ProposedApprovedType {

    // BigDecimal keeps its scale when written as plain decimal text. For example, new
    // BigDecimal("12.50") is written as 12.50, not 12.5.
    @XmlElement(name = "Proposed", required = true)
    protected BigDecimal proposed;
    // Optional. When null, only Proposed is written.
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
        // Check for null before reading the line cost or reason codes.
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
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "lineCost",
        "reasonCodeGroup"
    })
    public static class Approved {

        // Both fields of Approved are optional. A non-null Approved whose fields are both null
        // still marshals as an empty Approved element.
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
