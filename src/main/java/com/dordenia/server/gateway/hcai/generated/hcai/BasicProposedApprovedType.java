package com.dordenia.server.gateway.hcai.generated.hcai;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BasicProposedApprovedType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BasicProposedApprovedType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Proposed" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Approved" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BasicProposedApprovedType", propOrder = {
    "proposed",
    "approved"
})
public class BasicProposedApprovedType {

    // Required, while Approved is optional. A null Approved leaves that element out. Neither value
    // is rounded or rescaled in this class.
    @XmlElement(name = "Proposed", required = true)
    protected BigDecimal proposed;
    @XmlElement(name = "Approved")
    protected BigDecimal approved;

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
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getApproved() {
        return approved;
    }

    /**
     * Sets the value of the approved property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setApproved(BigDecimal value) {
        this.approved = value;
    }

}
