package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Information about the payee.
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

    // facilityRegistryID is a primitive int. It defaults to 0, is always written even if never
    // set, and reads as 0 when the element is missing, so 0 cannot be told apart from an absent
    // value.
    @XmlElement(name = "FacilityRegistryID")
    protected int facilityRegistryID;
    // Both of these are required. A null is omitted on marshal without any error unless a schema
    // is set on the marshaller.
    @XmlElement(name = "MakeChequePayableTo", required = true)
    protected String makeChequePayableTo;
    @XmlElement(name = "ConflictOfInterest", required = true)
    protected ConflictOfInterestType conflictOfInterest;

    /**
     * Gets the value of the facilityRegistryID property.
     * 
     */
    public int getFacilityRegistryID() {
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
