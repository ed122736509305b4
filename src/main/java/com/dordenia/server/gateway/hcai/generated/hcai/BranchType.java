package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BranchType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BranchType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="InsurerBranchID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="BranchName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="BranchStatus" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BranchType", propOrder = {
    "insurerBranchID",
    "branchName",
    "branchStatus"
})
public class BranchType {

    // All three elements are required plain strings. BranchStatus is not restricted to a fixed set
    // of values on the Java side. propOrder fixes the output order to ID, name, status.
    @XmlElement(name = "InsurerBranchID", required = true)
    protected String insurerBranchID;
    @XmlElement(name = "BranchName", required = true)
    protected String branchName;
    @XmlElement(name = "BranchStatus", required = true)
    protected String branchStatus;

    /**
     * Gets the value of the insurerBranchID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInsurerBranchID() {
        return insurerBranchID;
    }

    /**
     * Sets the value of the insurerBranchID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInsurerBranchID(String value) {
        this.insurerBranchID = value;
    }

    /**
     * Gets the value of the branchName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBranchName() {
        return branchName;
    }

    /**
     * Sets the value of the branchName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBranchName(String value) {
        this.branchName = value;
    }

    /**
     * Gets the value of the branchStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBranchStatus() {
        return branchStatus;
    }

    /**
     * Sets the value of the branchStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBranchStatus(String value) {
        this.branchStatus = value;
    }

}
