package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Patient complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Patient", propOrder = {
    "confidentialityCode",
    "veryImportantPersonCode"
})
public class Patient
    extends Role
{

    // These two elements are written after the inherited Role elements, confidentialityCode first,
    // as fixed by propOrder.
    protected PatientConfidentialityCode confidentialityCode;
    // Null omits the element.
    protected PatientVeryImportantPersonCode veryImportantPersonCode;

    /**
     * Gets the value of the confidentialityCode property.
     * 
     * @return
     *     possible object is
     *     {@link PatientConfidentialityCode }
     *     
     */
    public PatientConfidentialityCode getConfidentialityCode() {
        return confidentialityCode;
    }

    /**
     * Sets the value of the confidentialityCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientConfidentialityCode }
     *     
     */
    public void setConfidentialityCode(PatientConfidentialityCode value) {
        // Null clears the value, and the element is then left out when marshalling.
        this.confidentialityCode = value;
    }

    /**
     * Gets the value of the veryImportantPersonCode property.
     * 
     * @return
     *     possible object is
     *     {@link PatientVeryImportantPersonCode }
     *     
     */
    public PatientVeryImportantPersonCode getVeryImportantPersonCode() {
        return veryImportantPersonCode;
    }

    /**
     * Sets the value of the veryImportantPersonCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientVeryImportantPersonCode }
     *     
     */
    public void setVeryImportantPersonCode(PatientVeryImportantPersonCode value) {
        // Null clears the value, and the element is then left out when marshalling.
        this.veryImportantPersonCode = value;
    }

}
