package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>代表了病人与卫生保健提供者之间一次相遇的详细信息
 * 
 * <p>Java class for PatientEncounter complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PatientEncounter", propOrder = {
    "admissionReferralSourceCode",
    "lengthOfStayQuantity",
    "dischargeDispositionCode",
    "acuityLevelCode",
    "preAdmitTestInd",
    "specialCourtesiesCode",
    "specialAccommodationCode"
})
public class PatientEncounter
    extends Act
{

    // Written after all inherited Act elements in propOrder sequence; null single-valued fields
    // are left out.
    protected PatientEncounterAdmissionReferralSourceCode admissionReferralSourceCode;
    // Held as a PQ object and passed through unchanged; no range or unit check is made here.
    protected PQ lengthOfStayQuantity;
    protected PatientEncounterDischargeDispositionCode dischargeDispositionCode;
    protected PatientEncounterAcuityLevelCode acuityLevelCode;
    // Null omits the element.
    protected BL preAdmitTestInd;
    // Each entry becomes one repeated element, written in list order; duplicates are kept.
    protected List<PatientEncounterSpecialCourtesiesCode> specialCourtesiesCode;
    // Same as specialCourtesiesCode: one element per entry in list order, after
    // specialCourtesiesCode.
    protected List<PatientEncounterSpecialAccommodationCode> specialAccommodationCode;

    /**
     * Gets the value of the admissionReferralSourceCode property.
     * 
     * @return
     *     possible object is
     *     {@link PatientEncounterAdmissionReferralSourceCode }
     *     
     */
    public PatientEncounterAdmissionReferralSourceCode getAdmissionReferralSourceCode() {
        return admissionReferralSourceCode;
    }

    /**
     * Sets the value of the admissionReferralSourceCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientEncounterAdmissionReferralSourceCode }
     *     
     */
    public void setAdmissionReferralSourceCode(PatientEncounterAdmissionReferralSourceCode value) {
        // No validation; null removes the element from output.
        this.admissionReferralSourceCode = value;
    }

    /**
     * Gets the value of the lengthOfStayQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link PQ }
     *     
     */
    public PQ getLengthOfStayQuantity() {
        return lengthOfStayQuantity;
    }

    /**
     * Sets the value of the lengthOfStayQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link PQ }
     *     
     */
    public void setLengthOfStayQuantity(PQ value) {
        this.lengthOfStayQuantity = value;
    }

    /**
     * Gets the value of the dischargeDispositionCode property.
     * 
     * @return
     *     possible object is
     *     {@link PatientEncounterDischargeDispositionCode }
     *     
     */
    public PatientEncounterDischargeDispositionCode getDischargeDispositionCode() {
        return dischargeDispositionCode;
    }

    /**
     * Sets the value of the dischargeDispositionCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientEncounterDischargeDispositionCode }
     *     
     */
    public void setDischargeDispositionCode(PatientEncounterDischargeDispositionCode value) {
        this.dischargeDispositionCode = value;
    }

    /**
     * Gets the value of the acuityLevelCode property.
     * 
     * @return
     *     possible object is
     *     {@link PatientEncounterAcuityLevelCode }
     *     
     */
    public PatientEncounterAcuityLevelCode getAcuityLevelCode() {
        return acuityLevelCode;
    }

    /**
     * Sets the value of the acuityLevelCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientEncounterAcuityLevelCode }
     *     
     */
    public void setAcuityLevelCode(PatientEncounterAcuityLevelCode value) {
        this.acuityLevelCode = value;
    }

    /**
     * Gets the value of the preAdmitTestInd property.
     * 
     * @return
     *     possible object is
     *     {@link BL }
     *     
     */
    public BL getPreAdmitTestInd() {
        return preAdmitTestInd;
    }

    /**
     * Sets the value of the preAdmitTestInd property.
     * 
     * @param value
     *     allowed object is
     *     {@link BL }
     *     
     */
    public void setPreAdmitTestInd(BL value) {
        this.preAdmitTestInd = value;
    }

    /**
     * Gets the value of the specialCourtesiesCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the specialCourtesiesCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSpecialCourtesiesCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PatientEncounterSpecialCourtesiesCode }
     * 
     * 
     */
    public List<PatientEncounterSpecialCourtesiesCode> getSpecialCourtesiesCode() {
        // Creating the list on demand means the getter never returns null; an empty list writes no
        // elements.
        if (specialCourtesiesCode == null) {
            specialCourtesiesCode = new ArrayList<PatientEncounterSpecialCourtesiesCode>();
        }
        return this.specialCourtesiesCode;
    }

    /**
     * Gets the value of the specialAccommodationCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the specialAccommodationCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSpecialAccommodationCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PatientEncounterSpecialAccommodationCode }
     * 
     * 
     */
    public List<PatientEncounterSpecialAccommodationCode> getSpecialAccommodationCode() {
        // Same lazy creation: the getter never returns null, and entries added to the returned
        // list are marshalled.
        if (specialAccommodationCode == null) {
            specialAccommodationCode = new ArrayList<PatientEncounterSpecialAccommodationCode>();
        }
        return this.specialAccommodationCode;
    }

}
