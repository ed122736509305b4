package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PayeeType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayeeType", propOrder = {
    "facilityRegistryID",
    "makeChequePayableTo",
    "conflictOfInterest"
})
public class PayeeType {

    // A primitive int is always marshalled, and an unset value is written as 0. A missing element
    // on unmarshal also leaves 0, so the two cases cannot be told apart.
    @XmlElement(name = "FacilityRegistryID")
    protected int facilityRegistryID;
    // Required by the schema, but the setter accepts null, and the element is then omitted on
    // output.
    @XmlElement(name = "MakeChequePayableTo", required = true)
    protected String makeChequePayableTo;
    @XmlElement(name = "ConflictOfInterest", required = true)
    protected ConflictOfInterestType conflictOfInterest;

    /**
     * Gets the value of the facilityRegistryID property.
     * 
     */
    public int getFacilityRegistryID() {
        // Returns 0 when the value was never set.
        return facilityRegistryID;
    }

    /**
     * Sets the value of the facilityRegistryID property.
     * 
     */
    public void setFacilityRegistryID(int value) {
        this.facilityRegistryID = value;
    }

    /**
     * Gets the value of the makeChequePayableTo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMakeChequePayableTo() {
        return makeChequePayableTo;
    }

    /**
     * Sets the value of the makeChequePayableTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMakeChequePayableTo(String value) {
        this.makeChequePayableTo = value;
    }

    /**
     * Gets the value of the conflictOfInterest property.
     * 
     * @return
     *     possible object is
     *     {@link ConflictOfInterestType }
     *     
     */
    public ConflictOfInterestType getConflictOfInterest() {
        return conflictOfInterest;
    }

    /**
     * Sets the value of the conflictOfInterest property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConflictOfInterestType }
     *     
     */
    public void setConflictOfInterest(ConflictOfInterestType value) {
        this.conflictOfInterest = value;
    }

}
